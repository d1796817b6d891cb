/*
 * Holds the release type, a mutable static that starts as LIVE.
 */
package com.draviza.ca_analytics.debug;

public class Debug {

    public enum ReleaseType {
        LIVE, NOORI, SHEEDA,
    }

    public static ReleaseType releaseType = ReleaseType.LIVE;
}
