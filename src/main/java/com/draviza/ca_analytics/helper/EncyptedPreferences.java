/*
 * Stores string pairs in the ca_analytics_preference SharedPreferences, with both key and value
 * Base64-encoded. When useSuffixEncoding is on, encode drops the '=' padding and appends a, b or c
 * for one, two or zero padding characters. It also puts a z in front. getString undoes this: it
 * removes the first and last characters and restores the padding before decoding. init must run
 * before put or getString, because both use preferences directly.
 */
package com.draviza.ca_analytics.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

public class EncyptedPreferences {

    public static EncyptedPreferences instance = null;
    public SharedPreferences preferences;
    /**
     * encode and getString both read this flag, so it must have the same value when a pair is read
     * as when it was written; otherwise the encoded key differs and getString returns the default.
     */
    public boolean useSuffixEncoding = true;

    public static EncyptedPreferences getInstance() {
        if (instance == null) {
            instance = new EncyptedPreferences();
        }
        return instance;
    }

    public void init(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("ca_analytics_preference", Context.MODE_PRIVATE);
        }
    }

    public void put(String key, String value) {
        if (value == null) {
            // A null value removes the entry instead of storing it.
            preferences.edit().remove(this.encode(key)).apply();
        } else {
            preferences.edit().putString(this.encode(key), this.encode(value)).apply();
        }
    }

    public String getString(String key, String defaultValue) {
        if (!preferences.contains(this.encode(key))) {
            return defaultValue;
        }
        String decoded = "";
        String input = preferences.getString(this.encode(key), "");
        // put("k", "") stores "zc": dropping z leaves "c", marker c adds no padding, and the empty
        // input decodes to "".
        if (input.length() > 0) {
            try {
                if (useSuffixEncoding) {
                    // Anything shorter than the z prefix plus the marker decodes as empty.
                    if (input.length() < 2) {
                        input = "";
                    } else {
                        // Example: "ab" is stored as "zYWIa"; dropping z gives "YWIa", and marker
                        // a turns it into "YWI=", which decodes to "ab".
                        input = input.substring(1);
                        char suffix = input.charAt(input.length() - 1);
                        input = input.substring(0, input.length() - 1);
                        if (suffix == 'a') {
                            input = input + "=";
                        } else if (suffix == 'b') {
                            input = input + "==";
                        }
                    }
                }
                byte[] bytes;
                if (useSuffixEncoding) {
                    bytes = Base64.decode(input.getBytes(), Base64.NO_WRAP);
                } else {
                    bytes = Base64.decode(input.getBytes(), Base64.DEFAULT);
                }
                // Any decoding error is caught and printed, and the result stays empty.
                decoded = new String(bytes, "utf-8");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return decoded;
    }

    public final String encode(String input) {
        try {
            byte[] bytes = input.getBytes("utf-8");
            String encoded;
            if (useSuffixEncoding) {
                // NO_WRAP keeps the output on one line; the DEFAULT flag used in the other branch
                // can insert line breaks.
                encoded = new String(Base64.encode(bytes, Base64.NO_WRAP), "utf-8");
            } else {
                encoded = new String(Base64.encode(bytes, Base64.DEFAULT), "utf-8");
            }
            if (useSuffixEncoding) {
                // Strip the '=' padding and record its length in a trailing marker
                int equalCount = 0;
                while (encoded.length() > 0 && encoded.charAt(encoded.length() - 1) == '=') {
                    encoded = encoded.substring(0, encoded.length() - 1);
                    equalCount++;
                }
                if (equalCount == 2) {
                    encoded = encoded + "b";
                } else if (equalCount == 1) {
                    encoded = encoded + "a";
                } else {
                    encoded = encoded + "c";
                }
                // This leading z is what getString removes with substring(1).
                encoded = "z" + encoded;
            }
            input = encoded;
        } catch (Exception e) {
            e.printStackTrace();
            // If encoding fails, an empty string is returned in place of the encoded text.
            return "";
        }
        return input;
    }
}
