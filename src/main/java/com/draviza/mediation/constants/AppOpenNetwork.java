/*
 * App open networks; fromInteger(1) gives ADMOBAPPOPENAD and every other id gives NONE.
 */
package com.draviza.mediation.constants;

/**
 * App open networks of a scene, by AdNetworkName server id.
 */
public enum AppOpenNetwork {
    NONE, ADMOBAPPOPENAD;

    public static AppOpenNetwork fromInteger(int value) {
        return AdNetworkName.inFormat(AppOpenNetwork.class, value, NONE);
    }
}
