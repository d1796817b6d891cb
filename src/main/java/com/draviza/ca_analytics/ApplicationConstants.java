/*
 * Holds the analytics SDK version string in a mutable static field.
 */
package com.draviza.ca_analytics;

public class ApplicationConstants {

    public static String sdkVersion = "1.0";
}
