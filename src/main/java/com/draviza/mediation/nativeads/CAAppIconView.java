/*
 * ImageView for the app icon, buildable in code or from XML; CAUtils.resetAdView does not touch
 * it.
 */
package com.draviza.mediation.nativeads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A native ad's app icon.
 */
public class CAAppIconView extends ImageView {

    public CAAppIconView(Context context) {
        super(context);
    }

    public CAAppIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
