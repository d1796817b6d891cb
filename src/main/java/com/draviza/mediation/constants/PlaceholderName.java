/*
 * Names the scenes the server configures ads for; the ordinal is the server id.
 */
package com.draviza.mediation.constants;

/**
 * Placeholders (scenes) the server configures; the server id (seqTitleID) is getValue(). An
 * unknown id gives null, so it never takes the place of Default.
 */
public enum PlaceholderName {
    Default, MainMenu, Article, Settings, Exit;

    public int getValue() {
        return ordinal();
    }

    public static PlaceholderName fromInteger(int value) {
        // Example: 4 gives Exit, while 5 or -1 gives null, so callers must check for null.
        return value >= 0 && value < values().length ? values()[value] : null;
    }
}
