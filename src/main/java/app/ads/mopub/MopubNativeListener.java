/*
 * Receives MoPub native load results for one request. On failure it logs the error code and hands
 * the request's activity and listener to DraviZa's native failure handling. On success it keeps
 * the MoPub ad on the request, reports the load to DraviZa, and gives the listener an Ad built
 * from that stored ad.
 */
package app.ads.mopub;

import com.draviza.mediation.CALogManager;
import com.draviza.mediation.DraviZa;
import com.draviza.mediation.constants.AdFormat;
import com.draviza.mediation.constants.AdNetworkName;
import com.draviza.mediation.mopub.CAMopubNative;
import com.draviza.mediation.nativeads.Ad;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;

public class MopubNativeListener implements MoPubNative.MoPubNativeNetworkListener {

    private final CAMopubNative.NativeRequest owner;

    public MopubNativeListener(CAMopubNative.NativeRequest nativeRequest) {
        owner = nativeRequest;
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
        CALogManager.Instance().Log(
                CALogManager.LogType.INFO,
                MopubNativeListener.class.getSimpleName(),
                "onNativeFail",
                "Mopub Failed with ErrorCode ",
                errorCode + "");
        DraviZa.Instance().onNativeLoadFailed(AdNetworkName.MOPUBNATIVE, owner.activity, owner.listener);
    }

    @Override
    public void onNativeLoad(NativeAd nativeAd) {

        // Stored first so that the Ad built below reads the ad from the request's field, where it
        // remains after this callback returns.
        owner.nativeAd = nativeAd;
        DraviZa.Instance().onAdLoadSuccess(AdNetworkName.MOPUBNATIVE, AdFormat.NATIVE);
        Ad ad = new Ad(owner.nativeAd, owner.outer, owner.listener);
        owner.listener.onNativeAdLoaded(ad);
    }
}
