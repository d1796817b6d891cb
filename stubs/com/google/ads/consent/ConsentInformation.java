// Stand-in for Google's consent SDK (com.google.ads.consent): not served by Maven Central; keeps the consent status on the device.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The device's location and the outcome of the update request come from the settings below, which
 * a test or the start command sets. The answer comes later on the main thread, as the SDK's network
 * request's does.
 */
public class ConsentInformation {

    public static boolean inEea = false;
    /** The error the update request fails with; null when it succeeds. */
    public static String updateError = null;

    private final Context context;

    private ConsentInformation(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ConsentInformation getInstance(Context context) {
        // Makes a new object on each call, where the SDK hands back one shared instance.
        return new ConsentInformation(context);
    }

    /**
     * Ignores the publisher IDs, which the SDK sends with its request.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (updateError != null) {
                listener.onFailedToUpdateConsentInfo(updateError);
            } else {
                listener.onConsentInfoUpdated(getConsentStatus());
            }
        });
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return inEea;
    }

    /**
     * Package-private, unlike the SDK's public getConsentStatus and setConsentStatus, so code
     * outside this package cannot call them.
     */
    ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(context.getSharedPreferences("consent_sdk", Context.MODE_PRIVATE)
                .getString("status", ConsentStatus.UNKNOWN.name()));
    }

    void setConsentStatus(ConsentStatus status) {
        context.getSharedPreferences("consent_sdk", Context.MODE_PRIVATE).edit().putString("status", status.name()).apply();
    }
}
