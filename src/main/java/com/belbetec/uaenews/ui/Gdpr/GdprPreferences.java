/*
 * Keeps the user's ad-consent choice and a consent-button flag in two private SharedPreferences
 * files, with static helpers that read each value back with a default when nothing has been saved
 * yet.
 */
package com.belbetec.uaenews.ui.Gdpr;

import android.content.Context;
import android.content.SharedPreferences;

public class GdprPreferences {

  public static void setUserConsentInfo(String statusKey, Context context) {
    // A key other than the three consent constants returns without writing, so this method only
    // ever stores one of those three strings.
    if (!statusKey.equals(GdprPreferencesKeys.NON_PERSONALIZED_ADS) &&
        !statusKey.equals(GdprPreferencesKeys.PERSONALIZED_ADS) &&
        !statusKey.equals(GdprPreferencesKeys.UNKNOWN)) {
      return;
    }

    SharedPreferences myInfo = context.getSharedPreferences(GdprPreferencesKeys.MY_GDPR_PREFS,
        Context.MODE_PRIVATE);
    SharedPreferences.Editor editInfo = myInfo.edit();
    editInfo.putString(GdprPreferencesKeys.PERSONALIZED_ENABLED, statusKey);
    // apply() updates the in-memory preferences at once and writes to disk in the background, so
    // getConsentStatus sees the new value right away.
    editInfo.apply();
  }

  public static String getConsentStatus(Context context) {
    // Gives UNKNOWN until a status has been saved.
    return context.getSharedPreferences(GdprPreferencesKeys.MY_GDPR_PREFS, Context.MODE_PRIVATE)
        .getString(GdprPreferencesKeys.PERSONALIZED_ENABLED, GdprPreferencesKeys.UNKNOWN);
  }

  public static void setUpdateConsentButtonStatus(Context context, boolean status) {
    SharedPreferences consent = context.getSharedPreferences(GdprPreferencesKeys.UPDATE_CONSENT_BUTTON_PREFS, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = consent.edit();
    editor.putBoolean(GdprPreferencesKeys.UPDATE_CONSENT_VALUE, status);
    editor.apply();
  }

  public static boolean getUpdateConsentButtonStatus(Context context) {
    SharedPreferences consentValue = context.getSharedPreferences(GdprPreferencesKeys.UPDATE_CONSENT_BUTTON_PREFS, Context.MODE_PRIVATE);
    // Reads false until setUpdateConsentButtonStatus has stored a value.
    return consentValue.getBoolean(GdprPreferencesKeys.UPDATE_CONSENT_VALUE, false);
  }

}
