/*
 * Connects one AdColony interstitial zone to the mediation flow. initialize reads the zone and app
 * IDs from adIDs and starts the shared CAAdColonyManager if it is not yet initialized. requestAd
 * asks AdColony for an interstitial in that zone. The nested listener stores the filled ad and
 * reports load, show, close and click events to DraviZa. loadedAd and isAdLoaded are the state
 * shared by requestAd, the callbacks and showAd, so showAd only succeeds after onRequestFilled has
 * run.
 */
package com.draviza.mediation.adcolony;

import android.app.Activity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.draviza.mediation.AdNetwork;
import com.draviza.mediation.CALogManager;
import com.draviza.mediation.DraviZa;
import com.draviza.mediation.constants.AdFormat;
import com.draviza.mediation.constants.AdNetworkName;
import com.draviza.mediation.constants.PlaceholderName;
import com.draviza.mediation.constants.RequestState;
import com.draviza.mediation.helper.DeviceUtils;

public class CAAdColonyStaticInterstitial extends AdNetwork
{
    public AdColonyInterstitial loadedAd = null;
    public String adUnitId=null;

    @Override
    public boolean initialize(boolean isPersonalizedConsent, Activity activity)  {
        // adUnitId is passed to AdColony as the zone ID, and each callback compares the event's
        // zone against it.
        adUnitId = adIDs.get("adUnitID");
        String appId = adIDs.get("appID");
        // When either ID fails isValidId, isInitialized is left unchanged, so the return value
        // reflects any earlier successful call.
        if(!(isValidId(adUnitId) && isValidId(appId)))
        {
            CALogManager.Instance().Log(CALogManager.LogType.INFO, CAAdColonyStaticInterstitial.class.getSimpleName(), "initialize", "Failed to call initialize", adIDs.get("appID"));
        }
        else {
            CALogManager.Instance().Log(CALogManager.LogType.INFO, CAAdColonyStaticInterstitial.class.getSimpleName(), "initialize", "called ", adIDs.get("appID"));
            // This is set before the manager starts, so isInitialized() also checks the manager
            // rather than trusting this flag alone.
            isInitialized = true;
            // The manager is shared by the AdColony adapters, so it is started only when it does
            // not yet report itself initialized.
            if (!CAAdColonyManager.Instance().isInitialized()) {
                CAAdColonyManager.Instance().initialize(activity, appId, isPersonalizedConsent,adIDs.get("adUnitID"), adIDs.get("extraID_1"), adIDs.get("extraID_2"), adIDs.get("extraID_3"));
            }
        }
        return isInitialized;
    }

    @Override
    public boolean isAdAvailable(PlaceholderName placeholderName)
    {
        // Both conditions are set together only in onRequestFilled, and showAd clears both, so a
        // shown or failed ad is never reported available.
        return (loadedAd !=null && isAdLoaded==RequestState.Completed);
    }

    @Override
    public boolean isInitialized()
    {
        return isInitialized && CAAdColonyManager.Instance().isInitialized();
    }

    @Override
    public void requestAd(PlaceholderName placeholderName) {
        if(!isInitialized)
        {
            CALogManager.Instance().Log(CALogManager.LogType.INFO, CAAdColonyStaticInterstitial.class.getSimpleName(),"requestAd", ""+networkName+" not initialized","");
            DraviZa.Instance().onAdLoadFailed(AdNetworkName.ADCOLONYSTATICINTERSTITIAL, AdFormat.STATICINTERSTITIAL);
            return;
        }

        CALogManager.Instance().Log(CALogManager.LogType.INFO, CAAdColonyStaticInterstitial.class.getSimpleName(), DeviceUtils.getMethodName(), "ADAPP_ID", adIDs.get("appID") + " & AD_UNIT_ID : "+adUnitId );
        // State becomes Requested and the adapter is saved with DraviZa before the asynchronous
        // request is sent.
        isAdLoaded = RequestState.Requested;
        DraviZa.Instance().saveAdNetworkRequest(this);
        AdColony.requestInterstitial(adUnitId, new AdColonyInterstitialCallbacks());
    }

    @Override
    public boolean showAd(Activity currentActivity)
    {
        // A null loadedAd means no fill has arrived or the ad was already shown, and false tells
        // the caller nothing was displayed.
        if(loadedAd !=null) {
            loadedAd.show();
            // A shown ad is used up, so it is no longer reported available.
            loadedAd = null;
            isAdLoaded = RequestState.Idle;
            return true;
        }
        return false;
    }

    /**
     * A new listener is created for each request, and each callback drops events whose zone ID
     * differs from adUnitId.
     */
    public class AdColonyInterstitialCallbacks extends AdColonyInterstitialListener
    {
        @Override
        public void onRequestFilled(AdColonyInterstitial ad)
        {
            if(ad.getZoneID().equals(adUnitId)) {

                loadedAd = ad;
                isAdLoaded = RequestState.Completed;
                DraviZa.Instance().onAdLoadSuccess(AdNetworkName.ADCOLONYSTATICINTERSTITIAL, AdFormat.STATICINTERSTITIAL);
            }
        }

        @Override
        public void onRequestNotFilled(AdColonyZone zone)
        {
            if(zone.getZoneID().equals(adUnitId)) {
                // loadedAd is not touched here, but the Failed state alone keeps isAdAvailable
                // false.
                isAdLoaded = RequestState.Failed;
                DraviZa.Instance().onAdLoadFailed(AdNetworkName.ADCOLONYSTATICINTERSTITIAL, AdFormat.STATICINTERSTITIAL);
                CALogManager.Instance().Log(CALogManager.LogType.INFO, AdColonyInterstitialCallbacks.class.getSimpleName(), "onAdLoadFailed Callback", "Failed to load ad with error", "");
                super.onRequestNotFilled(zone);
            }
        }

        @Override
        public void onOpened(AdColonyInterstitial ad)
        {
            if(ad.getZoneID().equals(adUnitId)) {
                DraviZa.Instance().onAdShowSuccess(AdNetworkName.ADCOLONYSTATICINTERSTITIAL, AdFormat.STATICINTERSTITIAL);
                super.onOpened(ad);
            }
        }

        @Override
        public void onClosed(AdColonyInterstitial ad)
        {
            if(ad.getZoneID().equals(adUnitId)) {
                DraviZa.Instance().onAdClosed(AdNetworkName.ADCOLONYSTATICINTERSTITIAL, AdFormat.STATICINTERSTITIAL);
                super.onClosed(ad);
            }
        }

        @Override
        public void onClicked(AdColonyInterstitial ad)
        {
            if(ad.getZoneID().equals(adUnitId)) {
                DraviZa.Instance().onAdClick(AdNetworkName.ADCOLONYSTATICINTERSTITIAL, AdFormat.STATICINTERSTITIAL);
                super.onClicked(ad);
            }
        }
    }
}
