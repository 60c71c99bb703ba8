/*
 * build returns a wrapper made by the no-argument constructor, holding no platform insets.
 */
package insets;

/** Builds empty insets, with no platform insets behind them. */
public class InsetsBuilder {
  public WindowInsetsCompat build() {
    return new WindowInsetsCompat();
  }
}
