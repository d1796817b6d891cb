// Stand-in for the house-ad SDK: its settings.
package com.draviza.sdk;

import android.content.Context;

public class SdkSettings {
    public static Context appContext;
    /** The user's consent to personalised ads; the stand-in serves only the campaigns it was given. */
    public static boolean userConsent;
    public static long defaultCacheDurationMs = 24 * 60 * 60 * 1000L;
    public static long rewardedCacheDurationMs = defaultCacheDurationMs;
    public static long bannerCacheDurationMs = defaultCacheDurationMs;
    public static long nativeCacheDurationMs = defaultCacheDurationMs;
    public static long iconCacheDurationMs = defaultCacheDurationMs;
    public static long immersiveCacheDurationMs = defaultCacheDurationMs;
    /** How often a shown icon ad looks for another campaign. */
    public static long iconRefreshMs = 30 * 1000L;
}
