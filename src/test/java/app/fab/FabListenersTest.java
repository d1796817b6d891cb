/*
 * Exercises the floating action menu listeners against a real menu: the click listener toggles the
 * menu open and shut, and both colour listeners turn an animator's value into the menu's
 * background alpha over a fixed RGB.
 */
package app.fab;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.github.clans.fab.FloatingActionMenu;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FabListenersTest {
    private final FloatingActionMenu menu = new FloatingActionMenu(RuntimeEnvironment.getApplication());

    @Test
    public void clickTogglesTheMenu() {
        FabMenuToggleClickListener listener = new FabMenuToggleClickListener(menu);
        listener.onClick(menu);
        // A second of looper time lets the toggle's posted work and animation finish before the
        // open state is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(menu.isOpened());
        listener.onClick(menu);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(menu.isOpened());
    }

    @Test
    public void animatedAlphaColoursTheMenu() {
        ValueAnimator.AnimatorUpdateListener[] listeners = {
                new FabMenuColorListener(menu, 10, 20, 30), new FabMenuColorFadeListener(menu, 10, 20, 30)};
        for (ValueAnimator.AnimatorUpdateListener listener : listeners) {
            ValueAnimator animator = ValueAnimator.ofInt(0, 200);
            animator.addUpdateListener(listener);
            // At fraction 0.5 the default accelerate-decelerate interpolator still gives 0.5, so
            // ofInt(0, 200) yields 100, the expected alpha over RGB 10, 20, 30.
            animator.setCurrentFraction(0.5f);
            assertEquals(Color.argb(100, 10, 20, 30), ((ColorDrawable) menu.getBackground()).getColor());
            // Resets the background so the second listener's result is not just what the first one
            // left.
            menu.setBackgroundColor(0);
        }
    }
}
