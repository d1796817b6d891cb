/*
 * Fades a floating action menu's background on each animator frame, keeping the red, green and
 * blue given at construction and varying only the alpha.
 */
package app.fab;

import android.animation.ValueAnimator;
import android.graphics.Color;

import com.github.clans.fab.FloatingActionMenu;

public class FabMenuColorFadeListener implements ValueAnimator.AnimatorUpdateListener {
    public final FloatingActionMenu menu;
    public final int red;
    public final int green;
    public final int blue;

    public FabMenuColorFadeListener(FloatingActionMenu menu, int red, int green, int blue) {
        this.menu = menu;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must emit Integer values, and each one becomes the alpha channel, so 0 is
        // fully transparent and 255 fully opaque.
        Integer color = (Integer) animation.getAnimatedValue();
        this.menu.setBackgroundColor(Color.argb(color, this.red, this.green, this.blue));
    }
}
