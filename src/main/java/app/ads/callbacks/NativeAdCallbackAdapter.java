/*
 * Relays native ad SDK callbacks for one request to DraviZa and to the request's listener. A load
 * failure is logged and passed to DraviZa together with the request's activity and listener. A
 * load success is reported first, then handed to the listener as an Ad built from the SDK ad, the
 * request's outer object and its listener. The closing and impression callbacks do nothing.
 */
package app.ads.callbacks;

import com.draviza.mediation.CALogManager;
import com.draviza.mediation.DraviZa;
import com.draviza.mediation.draviza.CANative;
import com.draviza.mediation.constants.AdFormat;
import com.draviza.mediation.constants.AdNetworkName;
import com.draviza.mediation.nativeads.Ad;
import com.draviza.sdk.nativeads.NativeAd;
import com.draviza.sdk.nativeads.NativeAdListener;

public class NativeAdCallbackAdapter implements NativeAdListener
{

    private final CANative.NativeRequest owner;

    public NativeAdCallbackAdapter(CANative.NativeRequest request) {
        owner = request;
    }


    @Override
    public void onAdFailedToLoad(String sceneId, String errorMessage) {
        CALogManager.Instance().Log(
                CALogManager.LogType.INFO,
                NativeAdCallbackAdapter.class.getSimpleName(),
                "onAdLoadFailed Callback",
                errorMessage,
                "failed to get ad on scene" + sceneId);

        DraviZa.Instance().onNativeLoadFailed(AdNetworkName.CONSOLIADSNATIVE, owner.activity, owner.listener);
    }

    @Override
    public void onAdClicked(String campaignId) {
        DraviZa.Instance().onAdClickForDraviZa(AdNetworkName.CONSOLIADSNATIVE, AdFormat.NATIVE, campaignId);
        // Unlike the load-failure path, this calls the listener directly, so the request must
        // carry a non-null listener.
        owner.listener.onNativeAdClicked(campaignId);
    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdLoaded(NativeAd nativeAd) {

        DraviZa.Instance().onAdLoadSuccess(AdNetworkName.CONSOLIADSNATIVE, AdFormat.NATIVE);
        Ad ad = new Ad(nativeAd, owner.outer, owner.listener);
        owner.listener.onNativeAdLoaded(ad);
    }

    @Override
    public void onLoggingImpression() {

    }
}
