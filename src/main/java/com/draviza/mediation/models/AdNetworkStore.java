/*
 * Static holders for the app version and SDK details sent to the server, with getters for the
 * version pair.
 */
package com.draviza.mediation.models;

/**
 * App and SDK facts sent with the server requests.
 */
public class AdNetworkStore {
    public static String appVersionName;
    public static String appVersionCode;
    public static String userSignature;
    public static String integratedNetworksJson;

    /**
     * Both getters return null until their fields are assigned.
     */
    public static String getInAppVersionName() {
        return appVersionName;
    }

    public static String getInAppVersionId() {
        return appVersionCode;
    }
}
