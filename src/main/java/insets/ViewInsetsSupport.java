/*
 * Only a load token, set in the static block so readers cannot inline it.
 */
package insets;

public final class ViewInsetsSupport {
  /** Assigned in the static block; reading it loads this class. */
  public static final int INIT_TOKEN;

  static {
    INIT_TOKEN = 0;
  }
}
