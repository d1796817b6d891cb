/*
 * Holds static settings: the notification channel ID and the address of the newspaper list.
 */
package com.belbetec.uaenews.utils;

public class Config {

    public static String NOTIFICATION_CHANNEL_ID = "101";
    public static String NEWS_URL_PREFIX = "https://feeds.example/main.php?country=";
    public static String COUNTRY_CODE = "myanmar";
    /**
     * Computed once when the class loads, so later changes to the prefix or the code leave it
     * unchanged.
     */
    public static String NEWSPAPERS_URL = NEWS_URL_PREFIX + COUNTRY_CODE;

}
