// Stand-in for the AdColony SDK (com.adcolony.sdk.AdColony): the ad service is not rebuilt; only the zones given to configure are served, unless refused (AdColonyStandIn.refused).
package com.adcolony.sdk;

import android.app.Activity;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AdColony {
    static Activity activity;
    static final Set<String> zones = new HashSet<>();

    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
        if (activity == null || TextUtils.isEmpty(appId) || zoneIds.length == 0) {
            return false;
        }
        AdColony.activity = activity;
        zones.addAll(Arrays.asList(zoneIds));
        return true;
    }

    /**
     * Fills only configured zones not in AdColonyStandIn.refused, where AdColony would request ads
     * from its service.
     */
    public static boolean requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener) {
        AdColonyStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (zones.contains(zoneId) && !AdColonyStandIn.refused.contains(zoneId)) {
                    listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener));
                } else {
                    listener.onRequestNotFilled(new AdColonyZone(zoneId));
                }
            }
        });
        return true;
    }
}
