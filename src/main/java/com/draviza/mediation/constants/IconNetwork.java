/*
 * Icon ad networks; fromInteger(8) gives CONSOLIADSICONAD and any other id gives NONE.
 */
package com.draviza.mediation.constants;

/**
 * Icon ad networks of a scene, by AdNetworkName server id.
 */
public enum IconNetwork {
    NONE, CONSOLIADSICONAD;

    public static IconNetwork fromInteger(int value) {
        return AdNetworkName.inFormat(IconNetwork.class, value, NONE);
    }
}
