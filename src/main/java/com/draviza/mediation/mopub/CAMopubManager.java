/*
 * Keeps one process-wide MoPub SDK setup shared by the MoPub banner and interstitial classes.
 * initialize records each caller's listener and starts the SDK only from the None state.
 * onInitializationFinished applies the stored consent choice, marks the state as succeeded and
 * calls notifyInitialized.
 */
package com.draviza.mediation.mopub;

import android.app.Activity;

import com.draviza.mediation.AdNetworkManager;
import com.draviza.mediation.CALogManager;
import com.draviza.mediation.constants.AdNetworkState;
import com.draviza.mediation.listeners.AdNetworkInitializeListener;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;

public class CAMopubManager extends AdNetworkManager implements SdkInitializationListener
{
    public static final String SDK_VERSION = "5.18.0";
    /**
     * Only the value passed with the first initialize call that starts the SDK is kept. Later
     * calls do not change it.
     */
    public boolean consentGranted = true;
    public static CAMopubManager instance = null;
    public static CAMopubManager Instance()
    {
        // Created on the first call, and the same object is returned afterwards.
        if(instance == null)
        {
            instance = new CAMopubManager();
        }
        return instance;
    }
    public void initialize(Activity activity, String appId, boolean consentGranted, AdNetworkInitializeListener adNetworkInitializeListener)
    {
        if(adNetworkInitializeListener != null)
        {
            // Listeners are added on every call, including calls made after setup has started or
            // finished.
            adNetworkInitializeListeners.add(adNetworkInitializeListener);
        }

        // The SDK setup is started only once. Later calls only add their listener.
        if(myState == AdNetworkState.None)
        {
            this.consentGranted = consentGranted;
            SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(appId).build();
            MoPub.initializeSdk(activity, sdkConfiguration, this);
            myState = AdNetworkState.Initializing;
        }
    }

    @Override
    public void onInitializationFinished()
    {
        // Consent is applied only after the SDK reports that setup is finished, and before
        // listeners are notified.
        if(consentGranted)
        {
            MoPub.getPersonalInformationManager().grantConsent();
        }
        else 
        {
            MoPub.getPersonalInformationManager().revokeConsent();
        }
        CALogManager.Instance().Log(CALogManager.LogType.INFO, CAMopubManager.class.getSimpleName(), "onSuccess initialize", "", "");
        myState = AdNetworkState.InitSucceeded;
        notifyInitialized();
    }
}
