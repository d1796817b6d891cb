/*
 * Keeps one SharedPreferences handle in a static field and reads and writes strings and ints
 * through it.
 */
package com.draviza.mediation.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored values (cached config, app id, session token), in the app's shared
 * preferences. init(Context) must run first (DraviZa.initialize does it).
 */
public class PrefsHelper {
    /**
     * Null until init runs, so calling any other method first throws NullPointerException.
     */
    public static SharedPreferences prefs;

    public static void init(Context context) {
        // The application context keeps the handle from holding on to the activity it was given.
        prefs = context.getApplicationContext().getSharedPreferences("draviza_mediation", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background, but the new value can be read from prefs at
        // once.
        prefs.edit().putString(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }
}
