/*
 * Holds the platform WindowInsets that the Api*Impl subclasses read, plus three values set from
 * outside through the WindowInsetsImpl setters. The setters only assign, so a later call replaces
 * an earlier one.
 */
package insets;

import android.view.View;
import android.view.WindowInsets;

/**
 * Insets with a platform WindowInsets behind them. The root insets, root view and system UI
 * visibility stay null, null and 0 until they are set.
 */
public class PlatformInsets extends WindowInsetsImpl {
  /**
   * Final and set once in the constructor; every subclass getter reads it.
   */
  public final WindowInsets windowInsets;
  public WindowInsetsCompat rootWindowInsets;
  public View rootView;
  public int systemUiVisibility;

  public PlatformInsets(WindowInsetsCompat insets, WindowInsets windowInsets) {
    super(insets);
    this.windowInsets = windowInsets;
  }

  @Override
  public void setRootWindowInsets(WindowInsetsCompat rootWindowInsets) {
    this.rootWindowInsets = rootWindowInsets;
  }

  @Override
  public void setRootView(View v) {
    this.rootView = v;
  }

  @Override
  public void setSystemUiVisibility(int requestedVisibilities) {
    this.systemUiVisibility = requestedVisibilities;
  }
}
