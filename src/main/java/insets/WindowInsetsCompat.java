/*
 * Wraps a platform WindowInsets in an implementation object, chosen once at construction from
 * Build.VERSION.SDK_INT, and delegates equality and hashing to that object. Before any instance
 * exists, the static block reads an init token from the class that matches the running level.
 * fromWindowInsets builds the wrapper. When the view is attached, it also copies the root insets,
 * the root view and the system UI visibility into the implementation.
 */
package insets;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.util.Objects;

public final class WindowInsetsCompat {

  public final WindowInsetsImpl impl;

  // Loads the static state of the implementation used on this API level.
  static {
    int i = Build.VERSION.SDK_INT;
    if (i >= 34) {
      int token = Api34Impl.API34_INIT_TOKEN;
    } else if (i >= 30) {
      int token = Api30Impl.API30_INIT_TOKEN;
    } else {
      // INIT_TOKEN is assigned in a static block, so it is not a constant, and reading it runs
      // WindowInsetsImpl's static initializer here.
      int token = WindowInsetsImpl.INIT_TOKEN;
    }
  }

  public WindowInsetsCompat(WindowInsets insets) {
    int i = Build.VERSION.SDK_INT;
    // Levels are tested from highest down: level 32 fails 34, passes 31 and gets Api31Impl, and
    // anything below 28 gets Api20Impl.
    if (i >= 34) {
      this.impl = new Api34Impl(this, insets);
    } else if (i >= 31) {
      this.impl = new Api31Impl(this, insets);
    } else if (i >= 30) {
      this.impl = new Api30Impl(this, insets);
    } else if (i >= 29) {
      this.impl = new Api29Impl(this, insets);
    } else if (i >= 28) {
      this.impl = new Api28Impl(this, insets);
    } else {
      this.impl = new Api20Impl(this, insets);
    }
  }

  public static WindowInsetsCompat fromWindowInsets(WindowInsets insets, View view) {
    WindowInsetsCompat windowInsets = new WindowInsetsCompat(Objects.requireNonNull(insets));
    if (view != null && view.isAttachedToWindow()) {
      int token = ViewInsetsSupport.INIT_TOKEN;
      WindowInsetsCompat rootWindowInsets = ViewRootInsets.getRootWindowInsets(view);
      WindowInsetsImpl thisImpl = windowInsets.impl;
      thisImpl.setRootWindowInsets(rootWindowInsets);
      thisImpl.setRootView(view.getRootView());
      thisImpl.setSystemUiVisibility(view.getWindowSystemUiVisibility());
    }
    return windowInsets;
  }

  public final WindowInsets toWindowInsets() {
    // The base impl made by the no-argument constructor gives null here.
    if (impl instanceof PlatformInsets) {
      return ((PlatformInsets) impl).windowInsets;
    }
    return null;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof WindowInsetsCompat)) {
      return false;
    }
    WindowInsetsCompat that = (WindowInsetsCompat) o;
    return Objects.equals(impl, that.impl);
  }

  @Override
  public final int hashCode() {
    return impl == null ? 0 : impl.hashCode();
  }

  public WindowInsetsCompat() {
    this.impl = new WindowInsetsImpl(this);
  }
}
