/*
 * Button for the call to action, buildable in code or from XML; CAUtils.resetAdView does not touch
 * it.
 */
package com.draviza.mediation.nativeads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A native ad's call-to-action button.
 */
public class CACallToActionView extends Button {

    public CACallToActionView(Context context) {
        super(context);
    }

    public CACallToActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
