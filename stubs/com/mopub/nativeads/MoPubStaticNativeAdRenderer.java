// Stand-in for the MoPub SDK's static native renderer: inflates the bound layout, fills its texts and shows each image as a plain solid shape.
package com.mopub.nativeads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class MoPubStaticNativeAdRenderer {
    private final ViewBinder viewBinder;

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(viewBinder.layoutId, parent, false);
    }

    /**
     * Fills the call to action with a fixed "Open" and each image with a solid colour, where
     * MoPub's renderer uses the loaded ad's data.
     */
    void renderAdView(View view, String title, String text) {
        ((TextView) view.findViewById(viewBinder.titleId)).setText(title);
        ((TextView) view.findViewById(viewBinder.textId)).setText(text);
        ((TextView) view.findViewById(viewBinder.callToActionId)).setText("Open");
        ((ImageView) view.findViewById(viewBinder.iconImageId)).setImageDrawable(new ColorDrawable(Color.rgb(0, 90, 160)));
        ((ImageView) view.findViewById(viewBinder.mainImageId)).setImageDrawable(new ColorDrawable(Color.rgb(120, 170, 220)));
        ((ImageView) view.findViewById(viewBinder.privacyInformationIconImageId)).setImageDrawable(new ColorDrawable(Color.GRAY));
    }
}
