/*
 * Reacts to the consent form's lifecycle callbacks using the form, analytics and context held by
 * the shared UserConsent object. When loading finishes it shows the form. When the form closes it
 * logs an analytics event, stores the chosen status as a preference key and sets the
 * update-consent button status to true.
 */
package app.gdpr.consent;

import android.os.Bundle;
import android.util.Log;

import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.belbetec.uaenews.ui.Gdpr.GdprPreferences;
import com.belbetec.uaenews.ui.Gdpr.GdprPreferencesKeys;
import com.belbetec.uaenews.ui.Gdpr.UserConsent;

/**
 * Listens to consent form events and stores the
 * consent status the user chose
 */
public class ConsentFormEventListener extends ConsentFormListener {

    public final UserConsent userConsent;

    public ConsentFormEventListener(UserConsent userConsent) {
        this.userConsent = userConsent;
    }

    @Override
    public void onConsentFormLoaded() {
        Log.i("ConsentForm", " Loaded");
        // The form is shown only from this callback, so it is never shown before it has loaded.
        userConsent.consentForm.show();
    }

    @Override
    public void onConsentFormOpened() {
        Log.i("ConsentForm", " opened");
    }

    @Override
    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {


        // The event is logged on every close, before the status is looked at and whatever it turns
        // out to be.
        Bundle bundle = new Bundle();
        bundle.putInt("consent_form_opened", 1);
        userConsent.analytics.logEvent("consent_form_event", bundle);

            Log.i("ConsentForm", " Event Send ");
        // Each of the three statuses maps to its own preference key; a status without a case
        // stores nothing.
        switch (consentStatus) {

            case UNKNOWN:
                Log.i("ConsentForm", " Form Unknown");
                GdprPreferences.setUserConsentInfo(GdprPreferencesKeys.UNKNOWN, userConsent.context);
                break;


            case NON_PERSONALIZED:
                Log.i("ConsentForm", " Form Non-personalized Ads");

                GdprPreferences.setUserConsentInfo(GdprPreferencesKeys.NON_PERSONALIZED_ADS, userConsent.context);
                break;

            case PERSONALIZED:
                Log.i("ConsentForm", " Form Personalized Ads");

                GdprPreferences.setUserConsentInfo(GdprPreferencesKeys.PERSONALIZED_ADS, userConsent.context);
                break;

        }

        // Set after every close, including when the status is UNKNOWN.
        GdprPreferences.setUpdateConsentButtonStatus(userConsent.context, true);


    }


    @Override
    public void onConsentFormError(String errorDescription) {
        // Errors are only logged; no status is stored and the button status is left as it was.
        Log.i("ConsentForm", " Err: " + errorDescription);


    }
}
