/*
 * Static interstitial networks; fromInteger matches by name through AdNetworkName.
 */
package com.draviza.mediation.constants;

/**
 * Static interstitial networks of a scene, by AdNetworkName server id.
 */
public enum StaticInterstitialNetwork {
    NONE, CONSOLIADSSTATICINTERSTITIAL, ADMOBSTATICINTERSTITIAL, UNITYADSSTATICINTERSTITIAL, ADCOLONYSTATICINTERSTITIAL, MINTEGRALSTATICINTERSTITIAL;

    /**
     * Example: 29 gives ADCOLONYSTATICINTERSTITIAL, while 27, plain ADCOLONY, gives NONE.
     */
    public static StaticInterstitialNetwork fromInteger(int value) {
        return AdNetworkName.inFormat(StaticInterstitialNetwork.class, value, NONE);
    }
}
