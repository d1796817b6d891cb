/*
 * Icon sizes; fromInteger falls back to Medium for ids outside 0 to 2.
 */
package com.draviza.mediation.constants;

/**
 * Server icon size ids are the ordinals.
 */
public enum IconSize {
    Small, Medium, Large;

    public static IconSize fromInteger(int value) {
        return value >= 0 && value < values().length ? values()[value] : Medium;
    }
}
