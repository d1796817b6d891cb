/*
 * Starts the house-ad SDK once for every DraviZa adapter and relays what it reports. initialize
 * collects listeners and moves myState from None to Initializing. The SDK then calls
 * onInitialized, which sets InitSucceeded or InitFailed and calls notifyInitialized for the
 * waiting adapters. The SDK's interstitial callbacks set isAdLoaded on the static-interstitial
 * adapter found in DraviZa's adapters map, then forward the event to DraviZa. getCAInstance
 * returns null until initialize first runs.
 */
package com.draviza.mediation.draviza;

import android.app.Activity;

import com.draviza.mediation.AdNetwork;
import com.draviza.mediation.AdNetworkManager;
import com.draviza.mediation.CALogManager;
import com.draviza.mediation.DraviZa;
import com.draviza.mediation.constants.AdFormat;
import com.draviza.mediation.constants.AdNetworkName;
import com.draviza.mediation.constants.AdNetworkState;
import com.draviza.mediation.constants.RequestState;
import com.draviza.mediation.listeners.AdNetworkInitializeListener;
import com.draviza.sdk.AppItUpAndroidPlugin;
import com.draviza.sdk.model.BaseCampaign;

/**
 * Shared house-ad SDK setup for the DraviZa adapters; one instance per process through Instance().
 * It also hears the SDK's static interstitial events and passes them to that adapter and DraviZa.
 */
public class CAManager extends AdNetworkManager implements AppItUpAndroidPlugin.Listener
{
    public static CAManager instance = null;
    private AppItUpAndroidPlugin caInstance;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * one.
     */
    public static CAManager Instance()
    {
        if(instance == null)
        {
            instance = new CAManager();
        }
        return instance;
    }

    public void initialize(Activity activity, String appId, boolean consent, AdNetworkInitializeListener adNetworkInitializeListener)
    {
        // Null is skipped, and a listener already in the list is not added twice, so an adapter
        // that calls initialize again is still notified once.
        if(adNetworkInitializeListener != null && !adNetworkInitializeListeners.contains(adNetworkInitializeListener))
        {
            adNetworkInitializeListeners.add(adNetworkInitializeListener);
        }
        // Only the first call starts the SDK; appId and consent of later calls are ignored.
        if(myState == AdNetworkState.None)
        {
            myState = AdNetworkState.Initializing;
            // Passing this as the plugin's listener is what routes onInitialized and the ad
            // callbacks below back into this object.
            caInstance = new AppItUpAndroidPlugin(activity, appId, consent, this);
        }
    }

    public AppItUpAndroidPlugin getCAInstance()
    {
        return caInstance;
    }

    @Override
    public void onInitialized(boolean success)
    {
        CALogManager.Instance().Log(CALogManager.LogType.INFO, CAManager.class.getSimpleName(), "onInitialized", "success ", "" + success);
        // Either result moves the state away from None, so a later initialize never restarts the
        // SDK, even after a failure.
        myState = success ? AdNetworkState.InitSucceeded : AdNetworkState.InitFailed;
        notifyInitialized();
    }

    /**
     * When no static-interstitial adapter is registered, nothing is marked, and the callbacks
     * still reach DraviZa.
     */
    private void setInterstitialState(RequestState state)
    {
        AdNetwork adapter = DraviZa.Instance().adapters.get(AdNetworkName.CONSOLIADSSTATICINTERSTITIAL);
        if(adapter != null)
        {
            adapter.isAdLoaded = state;
        }
    }

    @Override
    public void onAdLoadSuccess(String placement, BaseCampaign campaign)
    {
        // The adapter's state is set before DraviZa hears the event, so whatever DraviZa does in
        // response already sees it.
        setInterstitialState(RequestState.Completed);
        DraviZa.Instance().onAdLoadSuccess(AdNetworkName.CONSOLIADSSTATICINTERSTITIAL, AdFormat.STATICINTERSTITIAL);
    }

    @Override
    public void onAdLoadFailed(String placement, String message)
    {
        CALogManager.Instance().Log(CALogManager.LogType.INFO, CAManager.class.getSimpleName(), "onAdLoadFailed", message, placement);
        setInterstitialState(RequestState.Failed);
        DraviZa.Instance().onAdLoadFailed(AdNetworkName.CONSOLIADSSTATICINTERSTITIAL, AdFormat.STATICINTERSTITIAL);
    }

    @Override
    public void onInterstitialShown(String placement)
    {
        // A shown ad is used up, so the adapter returns to Idle and needs a new load.
        setInterstitialState(RequestState.Idle);
        DraviZa.Instance().onAdShowSuccess(AdNetworkName.CONSOLIADSSTATICINTERSTITIAL, AdFormat.STATICINTERSTITIAL);
    }

    /**
     * Clicks and closes leave isAdLoaded alone; only load and show results change it.
     */
    @Override
    public void onInterstitialClicked(String placement)
    {
        DraviZa.Instance().onAdClick(AdNetworkName.CONSOLIADSSTATICINTERSTITIAL, AdFormat.STATICINTERSTITIAL);
    }

    @Override
    public void onInterstitialClosed(String placement)
    {
        DraviZa.Instance().onAdClosed(AdNetworkName.CONSOLIADSSTATICINTERSTITIAL, AdFormat.STATICINTERSTITIAL);
    }
}
