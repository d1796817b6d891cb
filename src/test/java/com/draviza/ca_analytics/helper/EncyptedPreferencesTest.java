/*
 * Checks that EncyptedPreferences returns every value exactly as it was put, including the empty
 * string. It also checks that the backing "ca_analytics_preference" file holds the key and value
 * in encoded form, and that putting null removes the entry, so the default comes back.
 */
package com.draviza.ca_analytics.helper;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EncyptedPreferencesTest {

    @Test
    public void putThenGetReturnsTheValueStoredEncodedAndNullRemovesIt() {
        Context context = RuntimeEnvironment.getApplication();
        EncyptedPreferences preferences = new EncyptedPreferences();
        preferences.init(context);
        // Each value overwrites the same key, so every read checks the latest put rather than an
        // earlier one.
        for (String value : new String[] {"a", "ab", "abc", ""}) {
            preferences.put("key", value);
            assertEquals(value, preferences.getString("key", "default"));
        }
        preferences.put("key", "ab");
        // Reads the raw preferences file to show that neither the key nor the value is stored as
        // plain text. Both expected strings are tied to the encoding, so changing the encoding
        // changes them.
        assertEquals("zYWIa", context.getSharedPreferences("ca_analytics_preference", Context.MODE_PRIVATE).getString("za2V5c", null));
        preferences.put("key", null);
        assertEquals("default", preferences.getString("key", "default"));
    }
}
