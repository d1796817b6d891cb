/*
 * Pairs a network's numeric id with its SDK version, for the list of networks built into the app.
 */
package com.draviza.mediation.models;

/**
 * An ad network whose adapter is linked into the app, with its SDK version (serialised by Gson).
 */
public class IntegratedAdNetwork {
    public int adNetworkID;
    public String sdkVersion;

    public IntegratedAdNetwork(int adNetworkID, String sdkVersion) {
        this.adNetworkID = adNetworkID;
        this.sdkVersion = sdkVersion;
    }
}
