/*
 * Null-safe tests for strings that may come from the server.
 */
package com.draviza.mediation.helper;

public class StringChecks {

    public static boolean isNotEmpty(String value) {
        return value != null && !value.isEmpty();
    }

    /** Has text other than blanks or the word null. */
    public static boolean isValid(String value) {
        // Both checks use the trimmed text: "  NULL " fails and " x " passes.
        return value != null && !value.trim().isEmpty() && !value.trim().equalsIgnoreCase("null");
    }
}
