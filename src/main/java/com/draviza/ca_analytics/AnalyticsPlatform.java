/*
 * Names the two analytics platforms and maps a stored integer back to one of them.
 */
package com.draviza.ca_analytics;

public enum AnalyticsPlatform {
    Google, Huawei;

    /**
     * 1 is Huawei; every other value is the default, Google.
     */
    public static AnalyticsPlatform fromInteger(int value) {
        return value == Huawei.ordinal() ? Huawei : Google;
    }
}
