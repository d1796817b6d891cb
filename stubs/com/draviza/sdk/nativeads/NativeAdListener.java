// Stand-in for the house-ad SDK: events of a native ad.
package com.draviza.sdk.nativeads;

public interface NativeAdListener {
    void onAdFailedToLoad(String sceneId, String errorMessage);

    void onAdClicked(String campaignId);

    void onAdClosed();

    void onAdLoaded(NativeAd nativeAd);

    void onLoggingImpression();
}
