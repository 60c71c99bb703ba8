/*
 * Overrides build to wrap a new platform object from an empty WindowInsets.Builder.
 */
package insets;

import android.view.WindowInsets;

/** Builds empty insets from the platform's builder, which exists from API 29. */
public class InsetsBuilderApi29 extends InsetsBuilder {
  @Override
  public WindowInsetsCompat build() {
    return new WindowInsetsCompat(new WindowInsets.Builder().build());
  }
}
