/*
 * Interactive ad networks; fromInteger(18) gives SUPERSONICOFFERWALL, and ids of networks not
 * listed here give NONE.
 */
package com.draviza.mediation.constants;

/**
 * Interactive ad networks of a scene, by AdNetworkName server id.
 */
public enum InteractiveAdType {
    NONE, SUPERSONICOFFERWALL, MINTEGRALVIDEO;

    public static InteractiveAdType fromInteger(int value) {
        return AdNetworkName.inFormat(InteractiveAdType.class, value, NONE);
    }
}
