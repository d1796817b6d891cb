/*
 * Collects the SharedPreferences file names and the keys used inside them, grouped into settings,
 * subscription and translation.
 */
package com.belbetec.uaenews.utils;

public class PreferencesKeys {

    /*...Settings preferences...*/
    public static final String SETTINGS_PREF = "SETTINGS_PREF";
    /**
     * Changing a file name or key string makes the app look in a new place, so values saved under
     * the old string are no longer read.
     */
    public static final String NOTIFICATION = "NOTIFICATION";

    /*...Subscription Preferences...*/
    public static final String SUBSCRIPTION_PREF = "subscriptionpref";
    public static final String SUBSCRIPTION_STATUS = "SUBSCRIPTION_STATUS";
    public static final String SUBSTOKENID = "substokenid";
    public static final String SUBSPRODUCTID = "subsproductid";
    public static final String SUBSTIMESTAMP = "substimestamp";
    public static final String SUBS_DATA_TITLE = "SUBS_DATA_TITLE";
    public static final String SUBS_DATA_DESCRIPTION = "SUBS_DATA_DESCRIPTION";
    public static final String SUBS_DATA_PRICE = "SUBS_DATA_PRICE";
    public static final String SUBS_EXPIRY_TIME = "SUBS_EXPIRY_TIME";
    public static final String SUBS_INFO = "SUBS_INFO";


    public static final String SUBSCRIPTION_DATA = "subsdata";


    /*...Translation Preferences...*/
    public static final String TRANSLATE_LANGUAGE_PREFS = "languageprefs";
    public static final String TRANSLATION_LANGUAGE = "language";
    public static final String TRANSLATION_LANGUAGE_CODE = "languagecode";
    /**
     * This and DEFAULT_LANGUAGE are not keys: they are the fallback values AppPreferences returns
     * when nothing has been saved.
     */
    public static final String TRANSLATION_LANGUAGE_DEFAULT_CODE = "auto";
    public static final String DEFAULT_LANGUAGE = "Default";
    /**
     * These are separate keys in the same translation file: TRANSLATE_LANGUAGE_STATUS is written
     * along with the language, and TRANSLATE_STATUS by the on/off switch.
     */
    public static final String TRANSLATE_LANGUAGE_STATUS = "languagestatus";
    public static final String TRANSLATE_STATUS = "translatestatus";


}
