/*
 * Wraps InMobi's interstitial object so DraviZa can treat it as a rewarded ad. initialize records
 * the activity and starts the shared CAInmobi SDK setup once, with this object as its listener.
 * requestAd either queues a single placeholder until that setup reports back through
 * onAdNetworkInitialized, or builds a fresh InMobiInterstitial and loads it. Every InMobi callback
 * goes through one shared listener that updates isAdLoaded and forwards the event to DraviZa.
 * showAd and isAdAvailable rely on InMobi's own readiness check rather than on isAdLoaded.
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

/**
 * Rewarded ad served through an InMobi interstitial object. Every event is forwarded to DraviZa
 * as INMOBIREWARDEDVIDEO with the REWARDED format.
 */
public class CAInmobiRewardedVideo extends AdNetwork implements AdNetworkInitializeListener
{
    /**
     * Set by initialize and used as the context for each InMobiInterstitial that requestAd builds.
     * showAd's activity argument is not used.
     */
    public Activity activity;
    /**
     * Replaced on each request that reaches the load step and null until then, which is why showAd
     * and isAdAvailable check it first.
     */
    public InMobiInterstitial interstitialAd;
    /**
     * A single listener instance is passed to every interstitial this class creates, so events
     * from a replaced object still land here.
     */
    public InterstitialAdEventListener interstitialListener = new InterstitialAdEventListener() {
        @Override
        public void onAdLoadSucceeded(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
            // The state is set before notifying DraviZa, so a show attempted from that callback
            // already sees Completed.
            isAdLoaded = RequestState.Completed;
            DraviZa.Instance().onAdLoadSuccess(AdNetworkName.INMOBIREWARDEDVIDEO, AdFormat.REWARDED);
    }

        @Override
        public void onAdLoadFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
            CALogManager.Instance().Log(CALogManager.LogType.ERROR, this.getClass().getSimpleName(), "onAdLoadFailed Callback", "Failed to load ad with error", inMobiAdRequestStatus.getMessage());
            // Marked Failed before DraviZa is told, so DraviZa sees the final state when it
            // reacts.
            isAdLoaded = RequestState.Failed;
            DraviZa.Instance().onAdLoadFailed(AdNetworkName.INMOBIREWARDEDVIDEO, AdFormat.REWARDED);

        }

        @Override
        public void onAdClicked(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull Map<Object, Object> map) {
            DraviZa.Instance().onAdClick(AdNetworkName.INMOBIREWARDEDVIDEO, AdFormat.REWARDED);

        }

        @Override
        public void onAdDismissed(@NonNull InMobiInterstitial inMobiInterstitial) {
            DraviZa.Instance().onAdClosed(AdNetworkName.INMOBIREWARDEDVIDEO, AdFormat.REWARDED);

        }

        @Override
        public void onAdDisplayed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
            DraviZa.Instance().onAdShowSuccess(AdNetworkName.INMOBIREWARDEDVIDEO, AdFormat.REWARDED);
        }

        @Override
        public void onRewardsUnlocked(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull Map<Object, Object> map) {
            // The reward unlock is reported as completion on its own; closing the ad is reported
            // separately by onAdDismissed.
            DraviZa.Instance().onRewardedVideoAdCompleted(AdNetworkName.INMOBIREWARDEDVIDEO);
        }
    };

    @Override
    public boolean initialize(boolean consentGranted, Activity activity){
        // Stored even when the appID check below fails.
        this.activity = activity;
        // The appID must be non-empty and not "-1" once trimmed, so " -1 " is rejected as well.
        if (!TextUtils.isEmpty(adIDs.get("appID")) && !adIDs.get("appID").trim().equals("-1"))
        {
            CALogManager.Instance().Log(CALogManager.LogType.INFO, CAInmobiRewardedVideo.class.getSimpleName(), "initialize", "called ", adIDs.get("appID"));

            if(!isInitialized)
            {
                isInitialized = true;
                // CAInmobi is shared, so its setup starts only if another caller has not already
                // started it. This object is its listener.
                if (!CAInmobi.Instance().isInitialized()) {
                    CAInmobi.Instance().initialize(activity, adIDs.get("appID"), consentGranted,this);
                }
            }
        }
        else
        {
            CALogManager.Instance().Log(CALogManager.LogType.INFO, CAInmobiRewardedVideo.class.getSimpleName(), "initialize", "Failed to call initialize", adIDs.get("appID"));
        }
        // After one accepted call this stays true, even if a later call gets an invalid appID.
        return isInitialized;
    }



    @Override
    public void onAdNetworkInitialized( boolean isSuccess) {
        if(pendingRequest.isPending)
        {
            // Cleared before requestAd runs, so the replayed request starts from a clean state.
            pendingRequest.isPending = false;
            if(isSuccess)
            {  CALogManager.Instance().Log(CALogManager.LogType.INFO, CAInmobiRewardedVideo.class.getSimpleName(), "onNetworkManagerInitialized", "requestAd called for pending placeholder ", "" + pendingRequest.placeholderName);
                 requestAd( pendingRequest.placeholderName);
            }
            else
            {
                DraviZa.Instance().onAdLoadFailed(AdNetworkName.INMOBIREWARDEDVIDEO, AdFormat.REWARDED);
            }
        }
    }

    @Override
    public void requestAd(PlaceholderName placeholderName) {

        // isInitialized only means initialize accepted an appID. Whether the SDK has finished is
        // checked separately below.
        if(!isInitialized )
        {
            CALogManager.Instance().Log(CALogManager.LogType.INFO, CAInmobiRewardedVideo.class.getSimpleName(), "requestAd", networkName+" not initialized", "");
            DraviZa.Instance().onAdLoadFailed(AdNetworkName.INMOBIREWARDEDVIDEO, AdFormat.REWARDED);

            return;
        }

        if (!CAInmobi.Instance().isInitialized())
        {
            CALogManager.Instance().Log(CALogManager.LogType.INFO, CAInmobiRewardedVideo.class.getSimpleName(), "requestAd", "adding in pending ", "" );
            pendingRequest.isPending = true;
            // Only one placeholder is kept. A second request before the SDK is ready replaces the
            // first.
            pendingRequest.placeholderName = placeholderName;
        } else {
            if (!TextUtils.isEmpty(adIDs.get("adUnitID")) && !adIDs.get("adUnitID").trim().equals("-1")) {
                isAdLoaded = RequestState.Requested;

                long id = 0;
                try
                {
                    // For example "12345" parses to 12345. Text such as "abc" throws, the error is
                    // logged, and the load goes ahead with id still 0.
                    id = Long.parseLong(adIDs.get("adUnitID"));
                }catch (Exception e)
                {
                    CALogManager.Instance().Log(CALogManager.LogType.INFO, CAInmobiRewardedVideo.class.getSimpleName(), "requestAd", "called ", "Unable To Parse Interstitial Video Plcement " );

                }

                DraviZa.Instance().saveAdNetworkRequest(this);
                interstitialAd = new InMobiInterstitial(activity, id, interstitialListener);
                interstitialAd.load();

            }
            else {
                CALogManager.Instance().Log(CALogManager.LogType.INFO, CAInmobiRewardedVideo.class.getSimpleName(), "requestAd", "Failed to call requestAd", adIDs.get("appID"));
                DraviZa.Instance().onAdLoadFailed(AdNetworkName.INMOBIREWARDEDVIDEO, AdFormat.REWARDED);
            }
        }

    }

    @Override
    public boolean showAd(Activity activity ) {
        if (interstitialAd != null) {
            // Returns false with no DraviZa event when nothing was requested or InMobi does not
            // report the ad as ready.
            if(interstitialAd.isReady())
            {
                interstitialAd.show();
                return true;

            }
        }
        return false;
    }

    @Override
    public boolean isAdAvailable(PlaceholderName placeholderName) {
        if(interstitialAd != null)
        {
            // The placeholder is ignored. Availability comes only from InMobi's isReady.
            return interstitialAd.isReady();
        }
        return false;
    }
}
