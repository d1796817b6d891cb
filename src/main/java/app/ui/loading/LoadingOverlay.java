/*
 * Dimmed, full-window overlay with a centered, indeterminate spinner. It starts hidden. attachTo
 * makes it visible and adds it to the target view's root view, and onLayout then centers the
 * spinner within the overlay's bounds.
 */
package app.ui.loading;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.mopub.common.Preconditions;
import com.mopub.common.util.Dips;

public class LoadingOverlay extends ViewGroup {

    @NonNull
    public final ProgressBar progressBar;

    public int indicatorSize;

    public LoadingOverlay(@NonNull Context context) {
        super(context);

        // These parameters, which fill the parent, are the ones the root view uses when attachTo
        // adds the overlay.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);

        setVisibility(View.GONE);
        setBackgroundColor(Color.BLACK);
        // Alpha 180 of 255 makes the black background about 70% opaque.
        getBackground().setAlpha(180);

        progressBar = new ProgressBar(context);
        // 25 dp converted to pixels. It is used as a half-size, so the spinner's box is 50 dp
        // across.
        indicatorSize = Dips.asIntPixels(25.0F, getContext());
        progressBar.setIndeterminate(true);

        addView(progressBar);
    }

    public boolean attachTo(@NonNull final View targetView) {
        Preconditions.checkNotNull(targetView);

        // Attach the overlay to the root view so it covers the whole window.
        final View rootView = targetView.getRootView();
        // Returns false, leaving the overlay hidden and detached, when the root is not a
        // ViewGroup.
        if (rootView == null || !(rootView instanceof ViewGroup)) {
            return false;
        }

        final ViewGroup decorView = (ViewGroup) rootView;

        setVisibility(View.VISIBLE);
        // Takes the root's current size at once; the next layout pass can replace it.
        setMeasuredDimension(rootView.getWidth(), rootView.getHeight());
        // The overlay must not already have a parent here, because addView throws
        // IllegalStateException if it does.
        decorView.addView(this);

        // Request a fresh layout pass.
        forceLayout();

        return true;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The spinner is only placed when the bounds change. For example, with bounds 0..1080 by
        // 0..1920 and indicatorSize 50, the center is (540, 960) and the box spans 490..590 by
        // 910..1010.
        if (changed) {
            final int mid_h = (left + right) / 2;
            final int mid_v = (top + bottom) / 2;
            progressBar.layout(mid_h - indicatorSize, mid_v - indicatorSize, mid_h + indicatorSize, mid_v + indicatorSize);
        }
    }
}
