/*
 * Configures the AdColony SDK once per process and records in the inherited state whether
 * configuration succeeded. It then calls notifyInitialized, so adapters waiting on the setup can
 * proceed. Adapters share the single object returned by Instance().
 */
package com.draviza.mediation.adcolony;

import android.app.Activity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.draviza.mediation.AdNetwork;
import com.draviza.mediation.AdNetworkManager;
import com.draviza.mediation.CALogManager;
import com.draviza.mediation.constants.AdNetworkState;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared AdColony SDK setup for every AdColony adapter; one instance per process through Instance().
 */
public class CAAdColonyManager extends AdNetworkManager
{
    public static CAAdColonyManager instance = null;
    public static CAAdColonyManager Instance()
    {
        if(instance == null)
        {
            instance = new CAAdColonyManager();
        }
        return instance;
    }

    // Only the first call configures the SDK, with the valid ones of the zone ids it is given.
    public void initialize(Activity activity, String appId, boolean isPersonalizedConsent, String... zoneIds)
    {
        // Any state other than None, including InitFailed, makes later calls return at once, so a
        // failed configure is not retried here.
        if(myState != AdNetworkState.None)
        {
            return;
        }
        List<String> zones = new ArrayList<>();
        for (String zoneId : zoneIds)
        {
            if (AdNetwork.isValidId(zoneId))
            {
                zones.add(zoneId);
            }
        }
        // AdColony takes GDPR consent as a string: "1" for personalized consent, "0" otherwise.
        AdColonyAppOptions options = new AdColonyAppOptions().setGDPRConsentString(isPersonalizedConsent ? "1" : "0");
        boolean configured = AdColony.configure(activity, options, appId, zones.toArray(new String[0]));
        CALogManager.Instance().Log(CALogManager.LogType.INFO, CAAdColonyManager.class.getSimpleName(), "initialize", "configured ", "" + configured);
        // The return value of configure alone decides success or failure; this method never sets
        // an Initializing state.
        myState = configured ? AdNetworkState.InitSucceeded : AdNetworkState.InitFailed;
        notifyInitialized();
    }
}
