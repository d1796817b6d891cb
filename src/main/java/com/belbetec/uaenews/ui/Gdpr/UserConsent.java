/*
 * Asks the Google consent SDK for the user's consent status and turns it into the saved
 * preference. Outside the EEA it saves personalized ads and clears the consent-button flag. Inside
 * the EEA, or when the location is unknown, it loads the consent form and saves a known status
 * into GdprPreferences. The request is asynchronous, so results arrive in the listener callbacks.
 * The form is kept on the instance's consentForm field, and its event listener is built on the
 * same instance. Each outcome, success or failure, reaches SettingActivity.dismissProgressbar,
 * either directly or through loadConsentForm.
 */
package com.belbetec.uaenews.ui.Gdpr;

import android.content.Context;
import android.util.Log;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belbetec.uaenews.ui.activities.SettingActivity;

import app.gdpr.consent.ConsentFormEventListener;

import java.net.MalformedURLException;
import java.net.URL;

public class UserConsent  {

  public Context context;
  public ConsentForm consentForm;

  public FirebaseAnalytics analytics;

  /**
   * The stored context is reused later by the listener callbacks and by loadConsentForm.
   */
  public UserConsent(Context context) {
    this.context = context;
    this.analytics = FirebaseAnalytics.getInstance(this.context);
  }

  public void checkConsentStatus() {
    String[] publisherIds = {"pub-0000000000000000"};
    ConsentInformation consentInformation = ConsentInformation.getInstance(context);

    consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
      @Override
      public void onConsentInfoUpdated(ConsentStatus consentStatus) {

        // User's consent status successfully updated.
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);

        // True both when the request comes from the EEA and when the SDK cannot tell, so both
        // cases go through the consent form.
        if (consentInformation.isRequestLocationInEeaOrUnknown()) {

          loadConsentForm(UserConsent.this);

          // The UNKNOWN case saves nothing, so whatever value was saved earlier stays, or the
          // UNKNOWN default if none was.
          switch (consentStatus) {
            case PERSONALIZED:
              Log.i("ConsentForm", " Status Personalized Ads");
              GdprPreferences.setUserConsentInfo(GdprPreferencesKeys.PERSONALIZED_ADS, context);
              break;

            case NON_PERSONALIZED:
              Log.i("ConsentForm", " Status Non-personalized Ads");
              GdprPreferences.setUserConsentInfo(GdprPreferencesKeys.NON_PERSONALIZED_ADS, context);
              break;

            case UNKNOWN:
              Log.i("ConsentForm", " Status UNKNOWN");
              loadConsentForm(UserConsent.this);
              break;
          }
        } else {
          // User is outside EEA, show Personalized Ads
          Log.i("ConsentForm", "Not in EU, displaying normal ads");
          GdprPreferences.setUserConsentInfo(GdprPreferencesKeys.PERSONALIZED_ADS, context);
          // Users outside the EEA get false under the consent-button flag.
          GdprPreferences.setUpdateConsentButtonStatus(context,false);

          SettingActivity.dismissProgressbar();
        }
      }

      @Override
      public void onFailedToUpdateConsentInfo(String errorDescription) {
        // User's consent status failed to update.
        Log.i("ConsentForm", "ConsentStatusFailed: " + errorDescription);
        SettingActivity.dismissProgressbar();

      }
    });

  }

  /**
   * Static, so it works on whichever UserConsent it is given: it replaces that instance's
   * consentForm and starts loading it, with personalized and non-personalized options and the
   * form's events going to a ConsentFormEventListener built on the same instance.
   */
  public static void loadConsentForm(UserConsent userConsent) {
    SettingActivity.dismissProgressbar();

    // Privacy policy shown in the consent form
    URL url = null;
    // If the URL cannot be parsed, the stack trace is printed and url stays null when it reaches
    // the builder.
    try {
      url = new URL("http://www.newsapp.example/privacy-policy/");
    } catch (MalformedURLException e) {
      e.printStackTrace();
    }

    userConsent.consentForm = new ConsentForm.Builder(userConsent.context, url)
        .withListener(new ConsentFormEventListener(userConsent)).withPersonalizedAdsOption()
        .withNonPersonalizedAdsOption()
        .build();

    // Load the consent form
    userConsent.consentForm.load();
  }


}
