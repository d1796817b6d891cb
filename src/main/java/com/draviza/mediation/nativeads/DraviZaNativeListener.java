/*
 * App callbacks for one native ad; CANative calls onNativeAdShown right after rendering.
 */
package com.draviza.mediation.nativeads;

public interface DraviZaNativeListener {
    void onNativeAdLoaded(Ad ad);

    void onNativeAdClicked(String url);

    void onNativeAdShown();

    void onNativeAdFailedToShow();
}
