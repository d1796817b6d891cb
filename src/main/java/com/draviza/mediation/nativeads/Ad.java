/*
 * Holder handed to DraviZaNativeListener.onNativeAdLoaded. nativeAd is typed Object, so the
 * adapter in network casts it back, as CANative.registerViewForInteraction does to NativeAd.
 */
package com.draviza.mediation.nativeads;

import com.draviza.mediation.AdNetwork;

/**
 * A loaded native ad: the network's own ad object, the adapter that loaded it and the app's
 * listener.
 */
public class Ad {
    private final Object nativeAd;
    /**
     * Public so the caller can reach the adapter that must render this ad.
     */
    public final AdNetwork network;
    private final DraviZaNativeListener listener;

    public Ad(Object nativeAd, AdNetwork network, DraviZaNativeListener listener) {
        this.nativeAd = nativeAd;
        this.network = network;
        this.listener = listener;
    }

    public Object getNativeAd() {
        return nativeAd;
    }

    public DraviZaNativeListener getListener() {
        return listener;
    }
}
