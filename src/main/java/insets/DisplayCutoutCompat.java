/*
 * Holds one non-null platform cutout, since the private constructor is reached only through wrap,
 * which returns null for null. Equality and hashing both go to the wrapped cutout.
 */
package insets;

import android.view.DisplayCutout;

/** Wraps the platform's display cutout; equal when the cutouts are. */
public final class DisplayCutoutCompat {
  public final DisplayCutout cutout;

  private DisplayCutoutCompat(DisplayCutout cutout) {
    this.cutout = cutout;
  }

  /** Null when there is no cutout. */
  public static DisplayCutoutCompat wrap(DisplayCutout cutout) {
    return cutout == null ? null : new DisplayCutoutCompat(cutout);
  }

  @Override
  public boolean equals(Object o) {
    // instanceof is false for null, so equals(null) gives false without touching cutout.
    return o instanceof DisplayCutoutCompat && cutout.equals(((DisplayCutoutCompat) o).cutout);
  }

  @Override
  public int hashCode() {
    return cutout.hashCode();
  }
}
