/*
 * Reads roundness, consumption and the system-window insets from the platform WindowInsets held by
 * PlatformInsets. Each call reads the platform object again, so nothing is cached here.
 */
package insets;

import android.view.WindowInsets;

import androidx.core.graphics.Insets;

/** Round, consumed and system-window insets, as the platform gives them from API 20. */
public class Api20Impl extends PlatformInsets {
  public Api20Impl(WindowInsetsCompat insets, WindowInsets windowInsets) {
    super(insets, windowInsets);
  }

  @Override
  public boolean isRound() {
    return windowInsets.isRound();
  }

  @Override
  public boolean isConsumed() {
    return windowInsets.isConsumed();
  }

  @Override
  public Insets getSystemInsets() {
    // The four sides are read one at a time and joined in left, top, right, bottom order.
    return Insets.of(
        windowInsets.getSystemWindowInsetLeft(),
        windowInsets.getSystemWindowInsetTop(),
        windowInsets.getSystemWindowInsetRight(),
        windowInsets.getSystemWindowInsetBottom());
  }
}
