/*
 * Adds no behaviour to Api30Impl; its constructor only passes both arguments up.
 */
package insets;

import android.view.WindowInsets;

/** API 31 reads its insets as API 30 does. */
public class Api31Impl extends Api30Impl {
  public Api31Impl(WindowInsetsCompat insets, WindowInsets windowInsets) {
    super(insets, windowInsets);
  }
}
