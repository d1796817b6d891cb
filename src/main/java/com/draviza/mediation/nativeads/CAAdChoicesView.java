/*
 * Slot for the ad-choices mark, buildable in code or from XML; CAUtils.resetAdView empties it
 * before a new ad.
 */
package com.draviza.mediation.nativeads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Slot for the network's ad-choices mark in a native ad.
 */
public class CAAdChoicesView extends FrameLayout {

    public CAAdChoicesView(Context context) {
        super(context);
    }

    public CAAdChoicesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
