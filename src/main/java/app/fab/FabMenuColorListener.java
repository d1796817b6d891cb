/*
 * Sets a floating action menu's background color on each animator frame, using the animated
 * integer as alpha with fixed red, green and blue channels.
 */
package app.fab;

import android.animation.ValueAnimator;
import android.graphics.Color;

import com.github.clans.fab.FloatingActionMenu;

public class FabMenuColorListener implements ValueAnimator.AnimatorUpdateListener {
    public final FloatingActionMenu menu;
    public final int red;
    public final int green;
    public final int blue;

    public FabMenuColorListener(FloatingActionMenu menu, int red, int green, int blue) {
        this.menu = menu;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Values should stay within 0 to 255 because Color.argb packs each channel into one byte
        // of the result.
        Integer color = (Integer) animation.getAnimatedValue();
        this.menu.setBackgroundColor(Color.argb(color, this.red, this.green, this.blue));
    }
}
