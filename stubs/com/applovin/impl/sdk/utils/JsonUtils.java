// Stand-in for AppLovin's JsonUtils (ad SDK): puts a value, ignoring a null key.
package com.applovin.impl.sdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static void putString(JSONObject json, String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // Only a null key fails; nothing is put.
        }
    }
}
