/*
 * Adapts InMobi interstitial ads to the mediation layer. initialize stores the activity and starts
 * the shared InMobi SDK through CAInmobi. requestAd then fails at once, parks the request until
 * the SDK reports back, or creates a new InMobiInterstitial and loads it. One
 * InterstitialEventHandler, created with the adapter, receives the callbacks of every interstitial
 * it loads; it forwards load, show, dismiss and click events to DraviZa and keeps isAdLoaded
 * current. showAd and isAdAvailable both rely on the SDK's isReady.
 */
package com.draviza.mediation.inmobi;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.draviza.mediation.AdNetwork;
import com.draviza.mediation.CALogManager;
import com.draviza.mediation.DraviZa;
import com.draviza.mediation.constants.AdFormat;
import com.draviza.mediation.constants.AdNetworkName;
import com.draviza.mediation.constants.PlaceholderName;
import com.draviza.mediation.constants.RequestState;
import com.draviza.mediation.listeners.AdNetworkInitializeListener;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.Map;

public class CAInmobiInterstitial extends AdNetwork implements AdNetworkInitializeListener
{

    /**
     * The activity from the last initialize call; requestAd builds every interstitial with it.
     */
    public Activity activity;
    /**
     * Created once with the adapter and shared by every interstitial that requestAd creates.
     */
    public InterstitialAdEventListener eventListener = new InterstitialEventHandler();
    public InMobiInterstitial interstitialAd;
    @Override
    public boolean initialize(boolean consent, Activity activity)
    {
        this.activity = activity;
        // An empty appID, or -1 after trimming, means the network is not configured, so no SDK
        // start is requested.
        if(!TextUtils.isEmpty(adIDs.get("appID")) && !adIDs.get("appID").trim().equals("-1")) {
            CALogManager.Instance().Log(CALogManager.LogType.INFO, CAInmobiInterstitial.class.getSimpleName(),
                    "initialize", "called ", adIDs.get("appID"));
            if (!isInitialized) {
                // Set before the SDK reports back; requestAd checks CAInmobi separately for
                // readiness.
                isInitialized = true;
                if (!CAInmobi.Instance().isInitialized()) {
                    CAInmobi.Instance().initialize(activity, adIDs.get("appID"), consent, this);
                }
            }
        }
        else
        {
            CALogManager.Instance().Log(CALogManager.LogType.INFO, CAInmobiInterstitial.class.getSimpleName(), "initialize",
                    "Failed to call initialize", adIDs.get("appID"));
        }
        return isInitialized;
    }

    @Override
    public boolean isAdAvailable(PlaceholderName placeholderName)
    {
        // The placeholder is not consulted; availability depends only on whether the latest
        // interstitial says it is ready.
        if(interstitialAd != null)
        {
            return interstitialAd.isReady();
        }
        else
        {
            return false;
        }
    }

    @Override
    public void onAdNetworkInitialized(boolean isSuccess)
    {
        if (pendingRequest.isPending)
        {
            // The flag is cleared in both outcomes, so the parked request is replayed or failed
            // once.
            pendingRequest.isPending = false;

            if (isSuccess)
            {
                CALogManager.Instance().Log(CALogManager.LogType.INFO, CAInmobiInterstitial.class.getSimpleName(),
                        "onNetworkManagerInitialized",
                        "requestAd called for pending placeholder ", "" +
                                pendingRequest.placeholderName);
                requestAd(pendingRequest.placeholderName);
            }
            else
            {
                DraviZa.Instance().onAdLoadFailed(AdNetworkName.INMOBIINTERSTITIAL,
                        AdFormat.INTERSTITIAL);
            }
        }
    }
    @Override
    public void requestAd(PlaceholderName placeholderName)
    {

        if (!isInitialized)
        {
            CALogManager.Instance().Log(CALogManager.LogType.INFO, CAInmobiInterstitial.class.getSimpleName(), "requestAd",
                    networkName + " not initialized", "");
            DraviZa.Instance().onAdLoadFailed(AdNetworkName.INMOBIINTERSTITIAL,AdFormat.INTERSTITIAL);
        }
        else
        {
            if (!CAInmobi.Instance().isInitialized())
            {
                CALogManager.Instance().Log(CALogManager.LogType.INFO, CAInmobiInterstitial.class.getSimpleName(),
                        "requestAd", "adding in pending ", "");
                // Only one placeholder is kept; a later request before the SDK is ready overwrites
                // it.
                pendingRequest.isPending = true;
                pendingRequest.placeholderName = placeholderName;
            }
            else
            {
                if(!TextUtils.isEmpty(adIDs.get("adUnitID")) && !adIDs.get("adUnitID").trim().equals("-1"))
                {

                    isAdLoaded = RequestState.Requested;

                    long placementId=0;
                    try
                    {
                        // On a parse failure only a log entry is written, and placementId stays 0,
                        // which is still used for the load.
                        placementId = Long.parseLong(adIDs.get("adUnitID"));

                    }catch (Exception ex)
                    {
                        CALogManager.Instance().Log(CALogManager.LogType.INFO, CAInmobiInterstitial.class.getSimpleName(),
                                "requestAd", "called ", "Unable To Parse Interstitial Video Plcement ");
                    }
                    DraviZa.Instance().saveAdNetworkRequest(this);
                    // Each request replaces the previous interstitial object, so showAd and
                    // isAdAvailable only look at the latest one.
                    interstitialAd = new InMobiInterstitial(activity, placementId, eventListener);
                    interstitialAd.load();

                }
                else
                {
                    CALogManager.Instance().Log(CALogManager.LogType.INFO, CAInmobiInterstitial.class.getSimpleName(), "requestAd",
                            "Failed to call requestAd", adIDs.get("appID"));
                    DraviZa.Instance().onAdLoadFailed(AdNetworkName.INMOBIINTERSTITIAL, AdFormat.INTERSTITIAL);
                }
            }
        }

    }



    @Override
    public boolean showAd(Activity activity)
    {
        // The activity argument is not used. false means no interstitial is ready to show.
        if(interstitialAd != null && interstitialAd.isReady())
        {
            interstitialAd.show();
            return true;
        }
        else
        {
            return false;
        }
    }



    @Override
    public String getSdkVersion()
    {
        return CAInmobi.SDK_VERSION;
    }


    private class InterstitialEventHandler extends InterstitialAdEventListener
    {
        @Override
        public void onAdLoadSucceeded(InMobiInterstitial advertisement,@NonNull AdMetaInfo info) {
            // Completed is recorded before DraviZa is told, so anything it does in response sees
            // the new state.
            isAdLoaded = RequestState.Completed;
            DraviZa.Instance().onAdLoadSuccess(AdNetworkName.INMOBIINTERSTITIAL,AdFormat.INTERSTITIAL);
        }

        @Override
        public void onAdLoadFailed(InMobiInterstitial advertisement, InMobiAdRequestStatus status) {
            CALogManager.Instance().Log(CALogManager.LogType.ERROR,
                    InterstitialEventHandler.class.getSimpleName(), "onAdLoadFailed Callback",
                    "Failed to load ad with error", status.getMessage());
            isAdLoaded = RequestState.Failed;
            DraviZa.Instance().onAdLoadFailed(AdNetworkName.INMOBIINTERSTITIAL, AdFormat.INTERSTITIAL);
        }

        @Override
        public void onAdDisplayed(InMobiInterstitial interstitial, @NonNull AdMetaInfo info) {
            DraviZa.Instance().onAdShowSuccess(AdNetworkName.INMOBIINTERSTITIAL, AdFormat.INTERSTITIAL);
        }

        @Override
        public void onAdDismissed(InMobiInterstitial interstitial) {
            DraviZa.Instance().onAdClosed(AdNetworkName.INMOBIINTERSTITIAL, AdFormat.INTERSTITIAL);
        }

        @Override
        public void onAdClicked(InMobiInterstitial advertisement, Map<Object, Object> params) {
            DraviZa.Instance().onAdClick(AdNetworkName.INMOBIINTERSTITIAL, AdFormat.INTERSTITIAL);
        }

    }
}
