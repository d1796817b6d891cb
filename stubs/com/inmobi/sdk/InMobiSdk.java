// Stand-in for the InMobi SDK 9.2.1 (com.inmobi.sdk.InMobiSdk): the ad service is not rebuilt; init finishes on the main thread, failing when InMobiStandIn.initError is set.
package com.inmobi.sdk;

import android.content.Context;

import org.json.JSONObject;

public class InMobiSdk {
    public static AgeGroup ageGroup;

    public static void init(Context context, String accountId, JSONObject consent, final SdkInitializationListener listener) {
        InMobiStandIn.post(new Runnable() {
            @Override
            public void run() {
                // The account id and consent are never read, whereas InMobi checks the account id.
                listener.onInitializationComplete(InMobiStandIn.initError == null ? null : new Error(InMobiStandIn.initError));
            }
        });
    }

    public static void setAgeGroup(AgeGroup group) {
        ageGroup = group;
    }

    public enum AgeGroup {
        BELOW_18
    }
}
