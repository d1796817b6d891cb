// Stand-in for AppLovin's endpoint helpers (ad SDK): URLs on the server that g_2.server names (this machine).
package com.applovin.impl.sdk.utils;

import com.applovin.impl.sdk.k_2;

import java.util.HashMap;
import java.util.Map;

public class g_2 {
    public static String server = "http://127.0.0.1:8080";

    /** The stand-in keeps no error statistics. */
    public static void a(int errorCode, k_2 sdk) {
    }

    public static String a(String endpoint, k_2 sdk) {
        return server + "/" + endpoint;
    }

    public static String b(String endpoint, k_2 sdk) {
        return a(endpoint, sdk);
    }

    public static Map<String, String> e(k_2 sdk) {
        return new HashMap<>();
    }
}
