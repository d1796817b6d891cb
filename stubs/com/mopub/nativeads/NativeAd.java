// Stand-in for the MoPub SDK's loaded native ad: rendered into a real View; an impression is reported once prepared, a tap is a click.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.common.MoPubStandIn;

public class NativeAd {
    private final MoPubStaticNativeAdRenderer renderer;
    private final String adUnitId;
    private MoPubNativeEventListener listener;

    NativeAd(MoPubStaticNativeAdRenderer renderer, String adUnitId) {
        this.renderer = renderer;
        this.adUnitId = adUnitId;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        this.listener = listener;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return renderer.createAdView(context, parent);
    }

    public void prepare(final View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        // Reports the impression on a posted task whatever the view's visibility, where MoPub
        // waits until the ad is seen on screen.
        MoPubStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onImpression(view);
                }
            }
        });
    }

    public void renderAdView(View view) {
        renderer.renderAdView(view, "MoPub native ad", "Ad unit " + adUnitId);
    }

    public void destroy() {
        listener = null;
    }

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }
}
