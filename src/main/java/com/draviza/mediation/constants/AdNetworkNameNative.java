/*
 * Native ad networks; fromInteger maps a server id through AdNetworkName, so 9 gives
 * CONSOLIADSNATIVE and any non-native id gives NONE.
 */
package com.draviza.mediation.constants;

/**
 * Native ad networks of a scene, by AdNetworkName server id.
 */
public enum AdNetworkNameNative {
    NONE, CONSOLIADSNATIVE, ADMOBNATIVEAD, APPLOVINNATIVE, FACEBOOKNATIVE, STARTAPPNATIVE, MOPUBNATIVE, MINTEGRALNATIVE;

    public static AdNetworkNameNative fromInteger(int value) {
        return AdNetworkName.inFormat(AdNetworkNameNative.class, value, NONE);
    }
}
