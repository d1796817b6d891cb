/*
 * Interstitial networks, including the house DRAVIZA network; fromInteger matches by name through
 * AdNetworkName.
 */
package com.draviza.mediation.constants;

/**
 * Interstitial networks of a scene, by AdNetworkName server id.
 */
public enum InterstitialAdType {
    NONE, DRAVIZA, ADMOBINTERSTITIAL, UNITYADS, SUPERSONICINTERSTITIAL, APPLOVININTERSTITIAL, CHARTBOOST, ADCOLONY, TAPJOYADS, VUNGLEADS,
    FACEBOOKINTERSTITIAL, STARTAPPINTERSTITIAL, KIDOZINTERSTITIAL, HUAWEIINTERSTITIAL, MOPUBINTERSTITIAL, MINTEGRALINTERSTITIAL, INMOBIINTERSTITIAL, PANGLEINTERSTITIAL;

    /**
     * Example: 11 gives DRAVIZA and 16 gives UNITYADS, while 13, a Unity static interstitial,
     * gives NONE.
     */
    public static InterstitialAdType fromInteger(int value) {
        return AdNetworkName.inFormat(InterstitialAdType.class, value, NONE);
    }
}
