/*
 * Extends Api28Impl with three more kinds of insets. Each is read from the wrapped platform object
 * and turned into the compat Insets type by Insets.toCompatInsets.
 */
package insets;

import android.view.WindowInsets;

import androidx.core.graphics.Insets;

/** Adds the gesture and tappable-element insets, which the platform gives from API 29. */
public class Api29Impl extends Api28Impl {
  public Api29Impl(WindowInsetsCompat insets, WindowInsets windowInsets) {
    super(insets, windowInsets);
  }

  @Override
  public Insets getSystemGestureInsets() {
    return Insets.toCompatInsets(windowInsets.getSystemGestureInsets());
  }

  /**
   * The compat name getMandatoryInsets maps to the platform's mandatory system gesture insets.
   */
  @Override
  public Insets getMandatoryInsets() {
    return Insets.toCompatInsets(windowInsets.getMandatorySystemGestureInsets());
  }

  @Override
  public Insets getTappableInsets() {
    return Insets.toCompatInsets(windowInsets.getTappableElementInsets());
  }
}
