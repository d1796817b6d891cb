// Stand-in for Google's consent SDK (com.google.ads.consent): not served by Maven Central; the form shows no page.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

/**
 * Loading ends later on the main thread, as the SDK's page load does. Showing the form closes it at
 * once with the choice below, which a test or the start command sets.
 */
public class ConsentForm {

    public static ConsentStatus userChoice = ConsentStatus.NON_PERSONALIZED;

    private final Builder builder;

    private ConsentForm(Builder builder) {
        this.builder = builder;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (builder.privacyUrl == null) {
                builder.listener.onConsentFormError("No privacy policy URL");
            } else {
                builder.listener.onConsentFormLoaded();
            }
        });
    }

    /**
     * Runs whether or not load has finished, while the SDK's show reports an error through
     * onConsentFormError when the form is not loaded.
     */
    public void show() {
        builder.listener.onConsentFormOpened();
        ConsentStatus status = userChoice;
        if (status == ConsentStatus.PERSONALIZED && !builder.personalized
                || status == ConsentStatus.NON_PERSONALIZED && !builder.nonPersonalized) {
            status = ConsentStatus.UNKNOWN;
        }
        ConsentInformation.getInstance(builder.context).setConsentStatus(status);
        // userPrefersAdFree is always false here, since this Builder has no ad-free option as the
        // SDK's does.
        builder.listener.onConsentFormClosed(status, false);
    }

    public static class Builder {
        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener = new ConsentFormListener() {
        };
        private boolean personalized, nonPersonalized;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalized = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalized = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
