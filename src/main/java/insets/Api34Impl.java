/*
 * Adds only a load token to Api31Impl. Because the token is assigned in the static block, it is
 * not an inlinable constant, so reading it loads the class.
 */
package insets;

import android.view.WindowInsets;

/** API 34 reads its insets as API 31 does. */
public class Api34Impl extends Api31Impl {
  /** Assigned in the static block; reading it loads this class. */
  public static final int API34_INIT_TOKEN;

  static {
    API34_INIT_TOKEN = 0;
  }

  public Api34Impl(WindowInsetsCompat insets, WindowInsets windowInsets) {
    super(insets, windowInsets);
  }
}
