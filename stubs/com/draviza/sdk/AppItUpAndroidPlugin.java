// Stand-in for the house-ad SDK: the SDK object; loads and shows static interstitial, icon and native ads from the campaigns it was given.
package com.draviza.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.draviza.sdk.iconads.CAIconAdListener;
import com.draviza.sdk.iconads.IconAdController;
import com.draviza.sdk.interstitialads.InterstitialActivity;
import com.draviza.sdk.model.BaseCampaign;
import com.draviza.sdk.nativeads.NativeAd;
import com.draviza.sdk.nativeads.NativeAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Initialising it with an empty app id fails. Loads fail when the placement has no campaign of
 * the kind or its creatives cannot be cached.
 */
public class AppItUpAndroidPlugin {

    public interface Listener extends CAAdLoadListener {
        void onInitialized(boolean success);

        void onInterstitialShown(String placement);

        void onInterstitialClicked(String placement);

        void onInterstitialClosed(String placement);
    }

    private final Listener listener;
    private final Map<String, BaseCampaign> interstitials = new HashMap<>();

    /** Reports the result to the listener later on the main thread. */
    public AppItUpAndroidPlugin(Activity activity, String appId, boolean consent, final Listener listener) {
        this.listener = listener;
        SdkSettings.appContext = activity.getApplicationContext();
        SdkSettings.userConsent = consent;
        final boolean valid = appId != null && !appId.trim().isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitialized(valid));
    }

    public void loadStaticInterstitial(String placement) {
        new CampaignRequest(placement, BaseCampaign.CampaignType.INTERSTITIALAD, false, new CAAdLoadListener() {
            @Override
            public void onAdLoadSuccess(String placement, BaseCampaign campaign) {
                interstitials.put(placement, campaign);
                listener.onAdLoadSuccess(placement, campaign);
            }

            @Override
            public void onAdLoadFailed(String placement, String message) {
                listener.onAdLoadFailed(placement, message);
            }
        }).load();
    }

    public boolean isStaticInterstitialLoaded(int placement) {
        return interstitials.containsKey("" + placement);
    }

    /** Shows the loaded interstitial once; false when none is loaded for the placement. */
    public boolean showStaticInterstitial(String placement, Activity activity) {
        BaseCampaign campaign = interstitials.remove(placement);
        if (campaign == null) {
            return false;
        }
        InterstitialActivity.show(activity, placement, campaign, listener);
        return true;
    }

    public IconAdController showIconAd(ViewGroup parent, String sceneId, CAIconAdListener iconListener) {
        IconAdController controller = new IconAdController(parent, sceneId, iconListener);
        controller.load();
        return controller;
    }

    public void loadNativeAd(String sceneId, final NativeAdListener nativeListener) {
        new CampaignRequest(sceneId, BaseCampaign.CampaignType.NATIVEAD, false, new CAAdLoadListener() {
            @Override
            public void onAdLoadSuccess(String placement, BaseCampaign campaign) {
                nativeListener.onAdLoaded(new NativeAd(campaign, nativeListener));
            }

            @Override
            public void onAdLoadFailed(String placement, String message) {
                nativeListener.onAdFailedToLoad(placement, message);
            }
        }).load();
    }
}
