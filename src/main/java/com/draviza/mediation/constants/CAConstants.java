/*
 * SDK version values: a display string and a numeric id string.
 */
package com.draviza.mediation.constants;

public class CAConstants {
    public static final String DraviZaVersion = "1.0.0";
    public static final String sdkVersionID = "100";
}
