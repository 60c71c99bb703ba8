/*
 * Checks WindowInsetsCompat under Robolectric against platform WindowInsets built by hand. Each
 * getter of the chosen impl must echo what was set. fromWindowInsets must copy the root state from
 * an attached view and leave it null for a detached one. Wrappers of equal insets must be equal
 * and hash alike, and toWindowInsets must return the very object that was wrapped. bars builds the
 * shared fixture, whose only variable is the top inset.
 */
package insets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsets.Type;

import androidx.core.graphics.Insets;

import org.cyrora.aura_sheet.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WindowInsetsCompatTest {
  /**
   * Only the top side varies. bars(2) and bars(8) differ in one value, while two calls to bars(2)
   * give separate but equal platform objects.
   */
  static WindowInsets bars(int top) {
    return new WindowInsets.Builder()
        .setInsets(Type.systemBars(), android.graphics.Insets.of(1, top, 3, 4)).build();
  }

  @Test
  public void readsThePlatformInsets() {
    DisplayCutout cutout = new DisplayCutout(android.graphics.Insets.of(0, 9, 0, 0),
        null, new Rect(40, 0, 60, 9), null, null);
    WindowInsets platform = new WindowInsets.Builder()
        .setInsets(Type.systemBars(), android.graphics.Insets.of(1, 2, 3, 4))
        .setVisible(Type.statusBars(), true)
        .setInsets(Type.tappableElement(), android.graphics.Insets.of(0, 5, 0, 0))
        .setInsets(Type.systemGestures(), android.graphics.Insets.of(6, 0, 6, 0))
        .setInsets(Type.mandatorySystemGestures(), android.graphics.Insets.of(0, 0, 0, 7))
        .setDisplayCutout(cutout)
        .setRound(true)
        .build();
    // The impl is read directly, so each getter is tested without the wrapper in between.
    WindowInsetsImpl impl = new WindowInsetsCompat(platform).impl;
    assertEquals(Insets.of(1, 2, 3, 4), impl.getSystemInsets());
    assertEquals(Insets.of(0, 5, 0, 0), impl.getTappableInsets());
    assertEquals(Insets.of(6, 0, 6, 0), impl.getSystemGestureInsets());
    assertEquals(Insets.of(0, 0, 0, 7), impl.getMandatoryInsets());
    // The waterfall is expected to match the system bars, 1, 2, 3, 4, rather than anything from
    // the cutout set above.
    assertEquals(Insets.of(1, 2, 3, 4), impl.getWaterfallInsets());
    assertEquals(Insets.of(1, 2, 3, 4), impl.getInsetsForType(Type.systemBars()));
    assertTrue(impl.isVisible(Type.statusBars()));
    // Only statusBars was marked visible, and navigationBars is expected to read as not visible.
    assertFalse(impl.isVisible(Type.navigationBars()));
    assertTrue(impl.isRound());
    assertFalse(impl.isConsumed());
    // Wraps the same cutout again and compares by value, which relies on
    // DisplayCutoutCompat.equals going to the platform cutout.
    assertEquals(DisplayCutoutCompat.wrap(cutout), impl.getDisplayCutout());
    // Insets built with no cutout must give null, not an empty wrapper.
    assertNull(new WindowInsetsCompat(bars(2)).impl.getDisplayCutout());
  }

  @Test
  public void fromWindowInsetsCopiesTheRootStateOfAnAttachedView() {
    // A fully set-up activity has its decor view attached, so there is a root view and root insets
    // to copy.
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    View decor = activity.getWindow().getDecorView();
    PlatformInsets attached = (PlatformInsets) WindowInsetsCompat.fromWindowInsets(bars(2), decor).impl;
    assertSame(decor.getRootView(), attached.rootView);
    // Compared by equality rather than identity, because the test builds a second wrapper around
    // the same root insets.
    assertEquals(new WindowInsetsCompat(decor.getRootWindowInsets()), attached.rootWindowInsets);
    assertEquals(decor.getWindowSystemUiVisibility(), attached.systemUiVisibility);

    // A view made from the application alone is never attached, so there is no root state to copy.
    View loose = new View(RuntimeEnvironment.getApplication());
    PlatformInsets unattached = (PlatformInsets) WindowInsetsCompat.fromWindowInsets(bars(2), loose).impl;
    assertNull(unattached.rootView);
    assertNull(unattached.rootWindowInsets);
    // Null platform insets passed with a view are expected to throw NullPointerException rather
    // than give an empty wrapper.
    assertThrows(NullPointerException.class, () -> WindowInsetsCompat.fromWindowInsets(null, decor));
  }

  @Test
  public void equalInsetsGiveEqualWrappers() {
    assertEquals(new WindowInsetsCompat(bars(2)), new WindowInsetsCompat(bars(2)));
    assertEquals(new WindowInsetsCompat(bars(2)).hashCode(), new WindowInsetsCompat(bars(2)).hashCode());
    // Differing only in the top inset, 2 against 8, must already make the wrappers unequal.
    assertNotEquals(new WindowInsetsCompat(bars(2)), new WindowInsetsCompat(bars(8)));
  }

  @Test
  public void toWindowInsetsGivesThePlatformObjectBack() {
    WindowInsets platform = bars(2);
    // assertSame checks identity, so the wrapper must hand back the very platform object, not a
    // copy.
    assertSame(platform, new WindowInsetsCompat(platform).toWindowInsets());
    // A wrapper built without platform insets has none to return.
    assertNull(new WindowInsetsCompat().toWindowInsets());
  }
}
