/*
 * Adds the cutout on top of Api20Impl. Because wrap turns a platform null into null, a screen
 * without a cutout gives null.
 */
package insets;

import android.view.WindowInsets;

/** Adds the display cutout, which the platform gives from API 28. */
public class Api28Impl extends Api20Impl {
  public Api28Impl(WindowInsetsCompat insets, WindowInsets windowInsets) {
    super(insets, windowInsets);
  }

  @Override
  public DisplayCutoutCompat getDisplayCutout() {
    return DisplayCutoutCompat.wrap(windowInsets.getDisplayCutout());
  }
}
