/*
 * Starts the InMobi SDK once for every InMobi ad format that needs it. A lazily created shared
 * instance collects initialize listeners from its callers and calls InMobiSdk.init only while the
 * state is None. When the SDK calls back, the state moves from Initializing to InitSucceeded or
 * InitFailed, and then notifyInitialized runs for the collected listeners. A caller that arrives
 * while startup is under way is only added to the listener list.
 */
package com.draviza.mediation.inmobi;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.draviza.mediation.AdNetworkManager;
import com.draviza.mediation.CALogManager;
import com.draviza.mediation.DraviZa;
import com.draviza.mediation.constants.AdNetworkState;
import com.draviza.mediation.listeners.AdNetworkInitializeListener;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;

import org.json.JSONException;
import org.json.JSONObject;

public class CAInmobi extends AdNetworkManager implements SdkInitializationListener
{

    public static final String SDK_VERSION ="9.2.1";
    public static CAInmobi instance;
    public static CAInmobi Instance() {
        if (instance == null) {
            instance = new CAInmobi();
        }
        return instance;
    }

    public void initialize(Activity activity, String appID, Boolean gdprConsent, AdNetworkInitializeListener adNetworkInitializeListener)
    {

        // Each listener is registered once, so a repeated initialize call from the same caller
        // does not make it hear the result twice.
        if (!adNetworkInitializeListeners.contains(adNetworkInitializeListener)) {
            adNetworkInitializeListeners.add(adNetworkInitializeListener);
        }
        // Only the None state starts the SDK. In Initializing, InitSucceeded or InitFailed the
        // call just registers the listener, so a failed start is not retried here.
        if (myState == AdNetworkState.None)
        {
            myState = AdNetworkState.Initializing;
            JSONObject consentObject = new JSONObject();

            try {
                consentObject.put("gdpr_consent_available", gdprConsent);
                // GDPR
                consentObject.put("gdpr", "1");
            } catch(JSONException e) {
                e.printStackTrace();
            }

            if(DraviZa.Instance().ChildDirected) {

                InMobiSdk.setAgeGroup(InMobiSdk.AgeGroup.BELOW_18);
            }

            InMobiSdk.init(activity, appID, consentObject, this);
            myState = AdNetworkState.Initializing;
        }

    }


    
    @Override
    public void onInitializationComplete(@Nullable Error error) {
        // A null error means the SDK started. In both branches the state is set before
        // notifyInitialized, so anything it triggers reads the final state.
        if (error != null) {
            //failed
            CALogManager.Instance().Log(CALogManager.LogType.INFO,
                    CAInmobi.class.getSimpleName(),
                    "onError initialize",
                    "",error.getMessage());
            myState = AdNetworkState.InitFailed;
            notifyInitialized();
        } else {
            //success
            CALogManager.Instance().Log(CALogManager.LogType.INFO,
                    CAInmobi.class.getSimpleName(),
                    "onSuccess initialize",
                    "","");
            myState = AdNetworkState.InitSucceeded;
            notifyInitialized();
        }
    }
}
