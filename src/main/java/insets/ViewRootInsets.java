/*
 * Each call asks the view again and builds a new wrapper. A null view throws NullPointerException
 * at the first line.
 */
package insets;

import android.view.View;
import android.view.WindowInsets;

public final class ViewRootInsets {
  /** Wraps the view's root window insets; null when it has none. */
  public static WindowInsetsCompat getRootWindowInsets(View view) {
    WindowInsets insets = view.getRootWindowInsets();
    return insets == null ? null : new WindowInsetsCompat(insets);
  }
}
