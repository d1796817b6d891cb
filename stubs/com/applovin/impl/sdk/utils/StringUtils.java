// Stand-in for AppLovin's StringUtils (ad SDK): a valid string is neither null nor empty.
package com.applovin.impl.sdk.utils;

public class StringUtils {
    public static boolean isValidString(String value) {
        return value != null && !value.isEmpty();
    }
}
