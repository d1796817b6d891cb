/*
 * FrameLayout that hosts a native ad and remembers the one view an adapter rendered into it.
 */
package com.draviza.mediation.nativeads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Host view of a native ad; the adapter renders the ad into it.
 */
public class CANativeAdView extends FrameLayout {
    /**
     * The view the adapter last rendered, so resetAdView can remove just that one; null when there
     * is none.
     */
    public android.view.View mChild;

    public CANativeAdView(Context context) {
        super(context);
    }

    public CANativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
