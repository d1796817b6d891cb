// Stand-in for the MoPub SDK's native ad loader: fills unless its ad unit is refused (MoPubStandIn.refused) or no renderer is registered.
package com.mopub.nativeads;

import android.content.Context;

import com.mopub.common.MoPubStandIn;

public class MoPubNative {
    private final String adUnitId;
    private final MoPubNativeNetworkListener listener;
    private MoPubStaticNativeAdRenderer renderer;

    /**
     * The context is not kept; nothing is requested over a network.
     */
    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubStaticNativeAdRenderer renderer) {
        this.renderer = renderer;
    }

    public void makeRequest() {
        MoPubStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (renderer == null || MoPubStandIn.refused.contains(adUnitId)) {
                    listener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
                } else {
                    listener.onNativeLoad(new NativeAd(renderer, adUnitId));
                }
            }
        });
    }

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }
}
