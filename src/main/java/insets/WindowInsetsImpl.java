/*
 * Provides the default inset behavior that version-specific subclasses build on. The three
 * inset-view getters hand back the owning wrapper. The gesture, mandatory and waterfall getters
 * route through getSystemInsets, so overriding that one method changes all four. Equality and
 * hashing compare five computed values rather than identity, so instances of different subclasses
 * with equal values count as equal.
 */
package insets;

import android.os.Build;
import android.view.View;

import androidx.core.graphics.Insets;

import java.util.Objects;

/**
 * Base implementation with no platform insets behind it. Every setter ignores its argument, every
 * type getter returns the shared Insets.NONE, and getDisplayCutout returns null.
 */
public class WindowInsetsImpl {
  /**
   * Assigned in the static block instead of inline, so it is not a compile-time constant, and
   * reading it from another class triggers this class's initialization.
   */
  public static final int INIT_TOKEN;

  public final WindowInsetsCompat insets;

  // Builds an empty set of insets with the builder for this API level and runs it through the
  // host getters once when the class is loaded.
  static {
    INIT_TOKEN = 0;
    // Builders are picked by the thresholds 34, 31, 30 and 29, with InsetsBuilder used below 29,
    // and the value at the end of the chain is discarded.
    int i = Build.VERSION.SDK_INT;
    (i >= 34
            ? new InsetsBuilderApi34()
            : i >= 31
                ? new InsetsBuilderApi31()
                : i >= 30
                    ? new InsetsBuilderApi30()
                    : i >= 29 ? new InsetsBuilderApi29() : new InsetsBuilder())
        .build()
        .impl
        .getInsets()
        .impl
        .getStableInsets()
        .impl
        .getSafeInsets();
  }

  public WindowInsetsImpl(WindowInsetsCompat insets) {
    this.insets = insets;
  }

  public WindowInsetsCompat getInsets() {
    return insets;
  }

  public WindowInsetsCompat getStableInsets() {
    return insets;
  }

  public WindowInsetsCompat getSafeInsets() {
    return insets;
  }

  public void setRootView(View v) {}

  public void setRootWindowInsets(WindowInsetsCompat rootWindowInsets) {}

  public void setOverrideInsets(Insets[] overrideInsets) {}

  public void setStableInsets(Insets typeInsets) {}

  public void setSystemUiVisibility(int requestedVisibilities) {}

  public DisplayCutoutCompat getDisplayCutout() {
    return null;
  }

  public boolean isRound() {
    return false;
  }

  public boolean isConsumed() {
    return false;
  }

  /**
   * Every type counts as visible, whatever mask is passed.
   */
  public boolean isVisible(int type) {
    return true;
  }

  public Insets getInsetsForType(int typeMask) {
    return Insets.NONE;
  }

  public Insets getSystemGestureInsets() {
    return getSystemInsets();
  }

  public Insets getMandatoryInsets() {
    return getSystemInsets();
  }

  public Insets getTappableInsets() {
    return Insets.NONE;
  }

  public Insets getSystemInsets() {
    return Insets.NONE;
  }

  public Insets getWaterfallInsets() {
    return getSystemInsets();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof WindowInsetsImpl)) {
      return false;
    }
    WindowInsetsImpl that = (WindowInsetsImpl) o;
    // Must use the same five values as hashCode so that equal objects hash alike.
    return isConsumed() == that.isConsumed()
        && isRound() == that.isRound()
        && Objects.equals(getSystemInsets(), that.getSystemInsets())
        && Objects.equals(getTappableInsets(), that.getTappableInsets())
        && Objects.equals(getDisplayCutout(), that.getDisplayCutout());
  }

  @Override
  public int hashCode() {
    return Objects.hash(
        isConsumed(), isRound(), getSystemInsets(), getTappableInsets(), getDisplayCutout());
  }
}
