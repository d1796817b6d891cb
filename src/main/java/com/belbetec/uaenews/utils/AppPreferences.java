/*
 * Reads and writes the app's user settings in two private SharedPreferences files. The settings
 * file holds the notification switch. The translation file holds the translate switch, the chosen
 * language name and code, and a language status flag. Each call opens its file by name from
 * PreferencesKeys, so callers need only a Context. Writes use apply(), which updates the in-memory
 * values at once and saves to disk in the background.
 */
package com.belbetec.uaenews.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {


    /*
     * This function sets the notification support for app
     * */
    public static void setNotificationPre(Context context, boolean preference) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PreferencesKeys.SETTINGS_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PreferencesKeys.NOTIFICATION, preference);
        editor.apply();
    }

    /*
     * This function gets the notification support status
     * */
    public static boolean getNotificationPre(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PreferencesKeys.SETTINGS_PREF, Context.MODE_PRIVATE);
        // Defaults to true, so notifications stay on until the user saves false.
        return sharedPreferences.getBoolean(PreferencesKeys.NOTIFICATION, true);
    }

    /*
     * This function set the translation status
     * */
    public static void setTranslateStatus(Context context, boolean status) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PreferencesKeys.TRANSLATE_LANGUAGE_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PreferencesKeys.TRANSLATE_STATUS, status);
        editor.apply();
    }

    /*
     * This function get the translation status
     * */
    public static boolean getTranslateStatus(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PreferencesKeys.TRANSLATE_LANGUAGE_PREFS, Context.MODE_PRIVATE);
        // Defaults to false, so translation is off until it is set.
        return sharedPreferences.getBoolean(PreferencesKeys.TRANSLATE_STATUS, false);
    }

    /*
     * This function set the Language for translation
     * */
    public static void setTranslateLanguage(Context context, String language, String languageCode, boolean languageStatus) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PreferencesKeys.TRANSLATE_LANGUAGE_PREFS, Context.MODE_PRIVATE);
        // All three values go through one editor and one apply(), so they are committed together
        // and a reader does not see the new language paired with the old code.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PreferencesKeys.TRANSLATION_LANGUAGE, language);
        editor.putString(PreferencesKeys.TRANSLATION_LANGUAGE_CODE, languageCode);
        editor.putBoolean(PreferencesKeys.TRANSLATE_LANGUAGE_STATUS, languageStatus);
        editor.apply();
    }

    /*
     * this function gets the Language for translation
     * */
    public static String getTranslationLanguage(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PreferencesKeys.TRANSLATE_LANGUAGE_PREFS, Context.MODE_PRIVATE);
        // Falls back to "Default" when no language has been saved.
        return sharedPreferences.getString(PreferencesKeys.TRANSLATION_LANGUAGE, PreferencesKeys.DEFAULT_LANGUAGE);
    }

    /*
     * This function gets the language code for translation
     * */
    public static String getTranslationLanguageCode(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PreferencesKeys.TRANSLATE_LANGUAGE_PREFS, Context.MODE_PRIVATE);
        // Falls back to "auto" when no code has been saved.
        return sharedPreferences.getString(PreferencesKeys.TRANSLATION_LANGUAGE_CODE, PreferencesKeys.TRANSLATION_LANGUAGE_DEFAULT_CODE);
    }

    /*
     * This function gets the Language status saved
     * */
    public static boolean getLanguageStatus(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PreferencesKeys.TRANSLATE_LANGUAGE_PREFS, Context.MODE_PRIVATE);
        // Reads the flag written by setTranslateLanguage, which is separate from the switch set by
        // setTranslateStatus; both default to false.
        return sharedPreferences.getBoolean(PreferencesKeys.TRANSLATE_LANGUAGE_STATUS, false);
    }


}
