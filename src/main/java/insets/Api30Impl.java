/*
 * Extends Api29Impl with two lookups keyed by a platform WindowInsets.Type mask, which goes to the
 * platform unchanged.
 */
package insets;

import android.view.WindowInsets;

import androidx.core.graphics.Insets;

/** Adds insets and visibility per type, taking the platform's type masks, from API 30. */
public class Api30Impl extends Api29Impl {
  /** Assigned in the static block; reading it loads this class. */
  public static final int API30_INIT_TOKEN;

  static {
    // The token is assigned here rather than at its declaration, so it is not a compile-time
    // constant. The compiler cannot inline it, and a read really loads the class.
    API30_INIT_TOKEN = 0;
  }

  public Api30Impl(WindowInsetsCompat insets, WindowInsets windowInsets) {
    super(insets, windowInsets);
  }

  @Override
  public Insets getInsetsForType(int typeMask) {
    return Insets.toCompatInsets(windowInsets.getInsets(typeMask));
  }

  @Override
  public boolean isVisible(int type) {
    return windowInsets.isVisible(type);
  }
}
