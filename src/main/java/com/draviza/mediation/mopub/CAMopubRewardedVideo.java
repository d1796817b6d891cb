/*
 * Connects MoPub rewarded ads to the mediation layer. initialize records the ad unit ID and starts
 * the shared SDK setup. requestAd either parks the request for onAdNetworkInitialized or loads
 * through the static MoPubRewardedAds API after registering this object as its listener. MoPub
 * callbacks are filtered by ad unit ID and turned into DraviZa events, while isAdLoaded tracks
 * Requested, Completed or Failed. Availability and showing both defer to MoPub's own record of a
 * loaded ad for the unit.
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
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedAdListener;
import com.mopub.mobileads.MoPubRewardedAds;

import java.util.Set;

public class CAMopubRewardedVideo extends AdNetwork implements MoPubRewardedAdListener, AdNetworkInitializeListener {
    /**
     * Empty until initialize accepts an ID; every callback compares against it.
     */
    public String adUnitId="";

    @Override
    public boolean initialize(boolean consentGranted, final Activity activity)
    {
        if (!TextUtils.isEmpty(adIDs.get("adUnitID")) && !adIDs.get("adUnitID").trim().equals("-1"))
        {
            CALogManager.Instance().Log(CALogManager.LogType.INFO, CAMopubRewardedVideo.class.getSimpleName(), "initialize", "called , adUnit: ", adIDs.get("adUnitID"));
            if(!isInitialized){
                // Captured only on the first accepted call, so later config changes are ignored.
                adUnitId = adIDs.get("adUnitID");
                isInitialized = true;
                if(!CAMopubManager.Instance().isInitialized())
                {
                    CAMopubManager.Instance().initialize(activity, adUnitId, consentGranted, CAMopubRewardedVideo.this);
                }
            }
        }
        else {
            CALogManager.Instance().Log(CALogManager.LogType.INFO, CAMopubRewardedVideo.class.getSimpleName(), "initialize", "Failed to call initialize", adIDs.get("adUnitID"));
        }
        return isInitialized;
    }

    @Override
    public boolean isInitialized() {
        return isInitialized && CAMopubManager.Instance().isInitialized();
    }

    @Override
    public boolean isAdAvailable(PlaceholderName placeholderName)
    {
        // Asks MoPub directly for the unit and ignores both placeholderName and isAdLoaded.
        if (MoPubRewardedAds.hasRewardedAd(adUnitId)) {
            return true;
        }
        return false;
    }

    @Override
    public void requestAd(PlaceholderName placeholderName)
    {
        if (!isInitialized)
        {
            CALogManager.Instance().Log(CALogManager.LogType.INFO, CAMopubRewardedVideo.class.getSimpleName(), "requestAd", networkName + " not initialized", "");
            DraviZa.Instance().onAdLoadFailed(AdNetworkName.MOPUBREWARDEDVIDEO, AdFormat.REWARDED);
            return;
        }

        if(!CAMopubManager.Instance().isInitialized())
        {
            // the request is replayed once the MoPub SDK has finished initializing
            CALogManager.Instance().Log(CALogManager.LogType.INFO, CAMopubRewardedVideo.class.getSimpleName(), "requestAd", "adding in pending ", "");
            pendingRequest.isPending = true;
            pendingRequest.placeholderName = placeholderName;
        }
        else{
            // Set before loading so the state is already Requested when a load callback arrives.
            isAdLoaded = RequestState.Requested;
            // Registered on every request so the result of this load is delivered to this object.
            MoPubRewardedAds.setRewardedAdListener(this);
            DraviZa.Instance().saveAdNetworkRequest(this);
            MoPubRewardedAds.loadRewardedAd(adUnitId);
        }
    }

    @Override
    public boolean showAd(Activity activity)
    {
        // Returns false without calling MoPub when no ad is ready; the caller decides what to do
        // next.
        if (MoPubRewardedAds.hasRewardedAd(adUnitId)) {
            MoPubRewardedAds.showRewardedAd(adUnitId);
            return true;
        }
        return false;
    }


    @Override
    public void onRewardedAdLoadSuccess(String adUnitId) {

        // Callbacks for other ad units leave this adapter's state unchanged.
        if (adUnitId.equals(this.adUnitId))
        {
            isAdLoaded = RequestState.Completed;
            DraviZa.Instance().onAdLoadSuccess(AdNetworkName.MOPUBREWARDEDVIDEO, AdFormat.REWARDED);
        }
    }

    @Override
    public void onRewardedAdLoadFailure(String adUnitId, MoPubErrorCode errorCode)
    {
        // Logged for any unit, before the ID filter is applied.
        CALogManager.Instance().Log(CALogManager.LogType.INFO, CAMopubRewardedVideo.class.getSimpleName(), "onAdLoadFailed Callback", "Failed to load ad with error", errorCode.name());
        if (adUnitId.equals(this.adUnitId))
        {
            isAdLoaded = RequestState.Failed;
            DraviZa.Instance().onAdLoadFailed(AdNetworkName.MOPUBREWARDEDVIDEO, AdFormat.REWARDED);
        }
    }

    @Override
    public void onRewardedAdStarted(String adUnitId) {
        if (adUnitId.equals(this.adUnitId))
        {
            // The start of playback is what counts as a successful show.
            DraviZa.Instance().onAdShowSuccess(AdNetworkName.MOPUBREWARDEDVIDEO, AdFormat.REWARDED);
        }
    }

    @Override
    public void onRewardedAdShowError(String adUnitId, MoPubErrorCode errorCode)
    {
        adUnitId.equals(this.adUnitId);
    }

    @Override
    public void onRewardedAdClicked(String adUnitId) {
        if (adUnitId.equals(this.adUnitId))
        {
            DraviZa.Instance().onAdClick(AdNetworkName.MOPUBREWARDEDVIDEO, AdFormat.REWARDED);

        }
    }

    @Override
    public void onRewardedAdClosed(String adUnitId) {
        if (adUnitId.equals(this.adUnitId))
        {

            DraviZa.Instance().onAdClosed(AdNetworkName.MOPUBREWARDEDVIDEO, AdFormat.REWARDED);
        }
    }

    @Override
    public void onRewardedAdCompleted(Set<String> adUnitIds, MoPubReward reward) {

        // The reward names a set of units, so completion is reported at most once for this
        // adapter's unit.
        for (String adUnitId : adUnitIds) {
            if (adUnitId.equals(this.adUnitId))
                DraviZa.Instance().onRewardedVideoAdCompleted(AdNetworkName.MOPUBREWARDEDVIDEO);
        }
    }

    @Override
    public void onAdNetworkInitialized(boolean initializedSuccesful)
    {
        // Only a parked request is replayed. The flag is cleared first so that requestAd, now
        // seeing the manager ready, loads instead of parking again.
        if(pendingRequest.isPending)
        {
            pendingRequest.isPending = false;
            if(initializedSuccesful)
            {
                CALogManager.Instance().Log(CALogManager.LogType.INFO, CAMopubRewardedVideo.class.getSimpleName(), "onNetworkManagerInitialized", "requestAd called for pending placeholder ", pendingRequest.placeholderName+ "");
                requestAd(pendingRequest.placeholderName);
            }
            else
            {
                // A failed SDK setup turns the parked request into a load failure.
                DraviZa.Instance().onAdLoadFailed(AdNetworkName.MOPUBREWARDEDVIDEO, AdFormat.REWARDED);
            }
        }
    }

}
