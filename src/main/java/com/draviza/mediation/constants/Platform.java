/*
 * Store platforms, keyed by server OS id, where the ordinal is the id.
 */
package com.draviza.mediation.constants;

/**
 * The store the app runs on; the server sends it as an OS id with each ad id.
 */
public enum Platform {
    Google, Amazon, Huawei;

    public int getValue() {
        return ordinal();
    }

    public static Platform fromInteger(int value) {
        // Out-of-range ids give null rather than a default platform.
        return value >= 0 && value < values().length ? values()[value] : null;
    }
}
