/*
 * Process-wide switches for the server environment, debug mode, mock responses and use of cached
 * mediation. All are mutable static fields whose defaults are the live, non-debug settings.
 */
package com.draviza.mediation.constants;

public class AppConfig {

    public enum Environment { LIVE, NOORI, SHEEDA }

    public static Environment environment = Environment.LIVE;
    public static boolean debugEnabled = false;
    public static boolean useMockResponse = false;
    public static boolean ignoreCachedMediation = false;
    /** When set, ApiEndpoint uses this base URL instead of the environment's host (tests, local runs). */
    public static String baseUrl = null;
}
