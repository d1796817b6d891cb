// Stand-in for the house-ad SDK: holds the privacy-policy link it was given.
package com.draviza.sdk;

public class b_2 {
    public static String v;
}
