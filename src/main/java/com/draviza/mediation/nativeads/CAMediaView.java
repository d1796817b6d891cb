/*
 * FrameLayout slot; CANative renders the ad image here when one is given, and CAUtils.resetAdView
 * clears its children.
 */
package com.draviza.mediation.nativeads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Slot for a native ad's main image or video.
 */
public class CAMediaView extends FrameLayout {

    public CAMediaView(Context context) {
        super(context);
    }

    public CAMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
