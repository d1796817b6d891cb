/*
 * Runs MoPub interstitials for DraviZa. initialize stores the activity and starts the shared
 * CAMopubManager SDK setup once, with this object as the init listener. requestAd queues a single
 * placeholder until onAdNetworkInitialized replays it, or creates a new MoPubInterstitial that
 * uses this class as its ad listener. The MoPub callbacks update isAdLoaded and forward load,
 * show, click and close events to DraviZa.
 */
package com.draviza.mediation.mopub;

import android.app.Activity;
import android.text.TextUtils;

import com.draviza.mediation.AdNetwork;
import com.draviza.mediation.CALogManager;
import com.draviza.mediation.DraviZa;
import com.draviza.mediation.constants.AdFormat;
import com.draviza.mediation.constants.AdNetworkName;
import com.draviza.mediation.constants.PlaceholderName;
import com.draviza.mediation.constants.RequestState;
import com.draviza.mediation.listeners.AdNetworkInitializeListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class CAMopubInterstitial extends AdNetwork implements MoPubInterstitial.InterstitialAdListener, AdNetworkInitializeListener
{
    /**
     * Replaced on every request made after the SDK is ready, and null before the first one.
     */
    public MoPubInterstitial interstitialAd;
    /**
     * Stored by initialize, and used for every interstitial that requestAd creates.
     */
    public Activity activity;

    @Override
    public String getSdkVersion() {
        return CAMopubManager.SDK_VERSION;
    }

    @Override
    public boolean initialize(boolean consentGranted, Activity activity)
    {
        this.activity = activity;
        // The ad unit ID must be non-empty and not "-1" once trimmed. The same ID is used to build
        // the SDK configuration.
        if(!TextUtils.isEmpty(adIDs.get("adUnitID")) && !adIDs.get("adUnitID").trim().equals("-1"))
        {
            CALogManager.Instance().Log(CALogManager.LogType.INFO, CAMopubInterstitial.class.getSimpleName(), "initialize", "called , adUnit: ", adIDs.get("adUnitID"));

            if(!isInitialized)
            {
                isInitialized = true;
                if (!CAMopubManager.Instance().isInitialized())
                {
                    CAMopubManager.Instance().initialize(activity, adIDs.get("adUnitID"), consentGranted, this);
                }
            }
        }
        else
        {
            CALogManager.Instance().Log(CALogManager.LogType.INFO, CAMopubInterstitial.class.getSimpleName(), "initialize", "Failed to call initialize", adIDs.get("adUnitID"));
        }
        return isInitialized;
    }

    @Override
    public boolean isInitialized() {
        // True only when this class accepted its ID and the shared SDK has finished its setup.
        return isInitialized && CAMopubManager.Instance().isInitialized();
    }

    @Override
    public void onAdNetworkInitialized(boolean isSuccess) {
        if(pendingRequest.isPending)
        {
            // Cleared before the replay, so requestAd starts from a clean state.
            pendingRequest.isPending = false;
            if(isSuccess)
            {  CALogManager.Instance().Log(CALogManager.LogType.INFO, CAMopubInterstitial.class.getSimpleName(), "onNetworkManagerInitialized", "requestAd called for pending placeholder ", "" + pendingRequest.placeholderName);
                requestAd( pendingRequest.placeholderName);
            }
            else
            {
                DraviZa.Instance().onAdLoadFailed(AdNetworkName.MOPUBINTERSTITIAL, AdFormat.INTERSTITIAL);
            }
        }
    }

    @Override
    public void requestAd(PlaceholderName placeholderName) {
        // The isInitialized field only means initialize accepted an ID, so the SDK state is
        // checked next.
        if(!isInitialized )
        {
            CALogManager.Instance().Log(CALogManager.LogType.INFO, CAMopubInterstitial.class.getSimpleName(), "requestAd", networkName+" not initialized", "");
            DraviZa.Instance().onAdLoadFailed(AdNetworkName.MOPUBINTERSTITIAL, AdFormat.INTERSTITIAL);

            return;
        }


        if (!CAMopubManager.Instance().isInitialized()) {
            CALogManager.Instance().Log(CALogManager.LogType.INFO, CAMopubInterstitial.class.getSimpleName(), "requestAd", "adding in pending ", "" );
            pendingRequest.isPending = true;
            // Only one placeholder is kept, and a later request before the SDK is ready overwrites
            // it.
            pendingRequest.placeholderName = placeholderName;
        }
        else
        {
            DraviZa.Instance().saveAdNetworkRequest(this);
            // Marked Requested before the load, so the state is set before the SDK's load
            // callbacks update it to Completed or Failed.
            isAdLoaded = RequestState.Requested;
            interstitialAd = new MoPubInterstitial(this.activity, adIDs.get("adUnitID"));
            interstitialAd.setInterstitialAdListener(this);
            interstitialAd.load();
        }

    }
    @Override
    public boolean showAd(Activity activity) {
        // Unlike isAdAvailable, this does not check for null, so it depends on requestAd having
        // created interstitialAd. Its activity argument is not used.
        if (interstitialAd.isReady()) {
            interstitialAd.show();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isAdAvailable(PlaceholderName placeholderName) {
        if(interstitialAd == null)
        {
            return false;
        }
        return interstitialAd.isReady();
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial)
    {
        // The state is set before DraviZa is notified, so a show triggered from that notification
        // sees Completed.
        isAdLoaded = RequestState.Completed;
        DraviZa.Instance().onAdLoadSuccess(AdNetworkName.MOPUBINTERSTITIAL, AdFormat.INTERSTITIAL);
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {
        CALogManager.Instance().Log(CALogManager.LogType.INFO, CAMopubInterstitial.class.getSimpleName(), "onAdLoadFailed Callback", "Failed to load ad with error", moPubErrorCode.name());
        isAdLoaded = RequestState.Failed;
        DraviZa.Instance().onAdLoadFailed(AdNetworkName.MOPUBINTERSTITIAL, AdFormat.INTERSTITIAL);

    }

    @Override
    public void onInterstitialShown(MoPubInterstitial moPubInterstitial)
    {
        DraviZa.Instance().onAdShowSuccess(AdNetworkName.MOPUBINTERSTITIAL, AdFormat.INTERSTITIAL);

    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial moPubInterstitial)
    {
        DraviZa.Instance().onAdClick(AdNetworkName.MOPUBINTERSTITIAL, AdFormat.INTERSTITIAL);

    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial)
    {
        DraviZa.Instance().onAdClosed(AdNetworkName.MOPUBINTERSTITIAL, AdFormat.INTERSTITIAL);
    }
}
