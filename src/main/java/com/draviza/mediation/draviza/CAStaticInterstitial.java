/*
 * Runs DraviZa's own static interstitial through the shared CAManager. initialize marks the
 * adapter ready and starts CAManager if needed. requestAd either loads through CAManager's
 * instance or, while CAManager is still starting, stores the placeholder as the single pending
 * request. onAdNetworkInitialized then replays that request or reports it as failed. A second
 * request made before CAManager is ready overwrites the stored placeholder, so only the latest one
 * is replayed. showAd takes no placeholder and uses the inherited shownForPlaceholder.
 */
package com.draviza.mediation.draviza;

import android.app.Activity;

import com.draviza.mediation.AdNetwork;
import com.draviza.mediation.CALogManager;
import com.draviza.mediation.DraviZa;
import com.draviza.mediation.constants.AdFormat;
import com.draviza.mediation.constants.AdNetworkName;
import com.draviza.mediation.constants.PlaceholderName;
import com.draviza.mediation.constants.RequestState;
import com.draviza.mediation.listeners.AdNetworkInitializeListener;

/**
 * DraviZa's own interstitial adapter. It passes itself to CAManager as the init listener, so
 * requests made before CAManager is ready are replayed from onAdNetworkInitialized.
 */
public class CAStaticInterstitial extends AdNetwork implements AdNetworkInitializeListener
{
    @Override
    public void onAdNetworkInitialized(boolean success) {
        if(pendingRequest.isPending)
        {
            // The flag is cleared first, so the stored request is used exactly once, whether
            // initialization succeeded or not.
            pendingRequest.isPending = false;
            if(success)
            {
                CALogManager.Instance().Log(CALogManager.LogType.INFO, CAStaticInterstitial.class.getSimpleName(),"onNetworkManagerInitialized", "requestAd called for pending placeholder ",""+pendingRequest.placeholderName);
                requestAd(pendingRequest.placeholderName);
            }else
            {
                // When initialization fails, the queued request is reported to DraviZa as a load
                // failure under the CONSOLIADSSTATICINTERSTITIAL name.
                DraviZa.Instance().onAdLoadFailed(AdNetworkName.CONSOLIADSSTATICINTERSTITIAL, AdFormat.STATICINTERSTITIAL);
            }
        }
    }

    @Override
    public boolean initialize(boolean isPersonalizedConsent, Activity activity) {
        CALogManager.Instance().Log(CALogManager.LogType.INFO, CAStaticInterstitial.class.getSimpleName(), "initialize", "called ",adIDs.get("appID"));
        // Repeat calls skip the setup and return true.
        if(!isInitialized)
        {
            isInitialized = true;
            if(!CAManager.Instance().isInitialized()) {
                CAManager.Instance().initialize(activity,adIDs.get("appID"),isPersonalizedConsent,this);
            }
        }
        return isInitialized;
    }

    @Override
    public void requestAd(PlaceholderName placeholderName)
    {
        if(!isInitialized)
        {
            CALogManager.Instance().Log(CALogManager.LogType.INFO, CAStaticInterstitial.class.getSimpleName(),"requestAd", ""+networkName+" not initialized","");
            DraviZa.Instance().onAdLoadFailed(AdNetworkName.CONSOLIADSSTATICINTERSTITIAL, AdFormat.STATICINTERSTITIAL);
            return;
        }

        // Adapter initialization alone is not enough here. While CAManager is not initialized,
        // nothing is loaded or reported now, and the placeholder waits for onAdNetworkInitialized.
        if(!CAManager.Instance().isInitialized())
        {
            CALogManager.Instance().Log(CALogManager.LogType.INFO, CAStaticInterstitial.class.getSimpleName(),"requestAd", "adding in pending ","");
            pendingRequest.isPending = true;
            pendingRequest.placeholderName = placeholderName;
            return;
        }


        // Requested is set only on the path that actually calls loadStaticInterstitial.
        isAdLoaded = RequestState.Requested;
        CALogManager.Instance().Log(CALogManager.LogType.INFO, CAStaticInterstitial.class.getSimpleName(), "requestAd", "called ", "reached");
        DraviZa.Instance().saveAdNetworkRequest(this);
        CAManager.Instance().getCAInstance().loadStaticInterstitial(""+placeholderName.getValue());
    }

    @Override
    public boolean isAdAvailable(PlaceholderName placeholderName)
    {
        // Both the adapter state and CAManager's own loaded check for this placeholder value must
        // agree before the ad counts as available.
        return (isAdLoaded == RequestState.Completed && CAManager.Instance().getCAInstance().isStaticInterstitialLoaded(placeholderName.getValue()));
    }

    @Override
    public boolean showAd(Activity currentActivity)
    {
        if (CAManager.Instance().getCAInstance() == null)
        {
            CALogManager.Instance().Log(CALogManager.LogType.INFO, CAStaticInterstitial.class.getSimpleName(), "load ad", "failed to call load", "AppItUpAndroidPlugin is null");
            return false;
        } else {
            // The placeholder value is turned into a string with string concatenation, matching
            // the form used in loadStaticInterstitial.
            return CAManager.Instance().getCAInstance().showStaticInterstitial(""+shownForPlaceholder.getValue(), currentActivity);
        }
    }

    @Override
    public boolean isInitialized()
    {
        return isInitialized && CAManager.Instance().isInitialized();
    }
}
