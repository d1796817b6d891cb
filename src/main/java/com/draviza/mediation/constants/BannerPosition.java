/*
 * Where a banner sits on screen; fromInteger maps 0 to Top and 1 or any other id to Bottom.
 */
package com.draviza.mediation.constants;

/**
 * Server banner position ids are the ordinals.
 */
public enum BannerPosition {
    Top, Bottom;

    public static BannerPosition fromInteger(int value) {
        return value >= 0 && value < values().length ? values()[value] : Bottom;
    }
}
