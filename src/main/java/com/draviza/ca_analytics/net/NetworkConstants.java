/*
 * Builds the analytics endpoint URL from the current release type and a request code.
 * getRequestUrl picks a base server by Debug.releaseType and appends "/analytics/", and uriSetup
 * then adds the action path for the code.
 */
package com.draviza.ca_analytics.net;

import android.util.Log;

import com.draviza.ca_analytics.debug.Debug;

public class NetworkConstants {
    public static final String SHEEDA_SERVER_URL = "http://staging-two.example/staging/admin";
    public static final String NOORI_SERVER_URL = "http://staging-one.example/admin";
    public static String LIVE_SERVER_URL = "https://live-server.example/admin";

    public final static int REQUESTCODE_DOWNLOAD_COUNT = 1;

    public final static String SECURE_SCHEME_SUFFIX = "s";
    public final static String PLAIN_SCHEME_SUFFIX = "e";

    public final static int PORT = 80;
    public final static String APIVERSION = "api_v1";

    public static String getRequestUrl()
    {
        // If releaseType matches none of the three branches, the result is just "/analytics/".
        String url = "";

        if(Debug.releaseType == Debug.ReleaseType.LIVE) {
            url = LIVE_SERVER_URL;
        } else if(Debug.releaseType == Debug.ReleaseType.NOORI) {
            url = NOORI_SERVER_URL;
        } else if( Debug.releaseType == Debug.ReleaseType.SHEEDA ) {
            url = SHEEDA_SERVER_URL;
        }

        return url + "/analytics/";
    }

    public static String uriSetup(int requestCode) {
        String url = getRequestUrl();

        // Only REQUESTCODE_DOWNLOAD_COUNT adds a path, so with LIVE this yields LIVE_SERVER_URL
        // plus "/analytics/recordDownloads"; any other code returns the bare base.
        switch (requestCode) {
            case REQUESTCODE_DOWNLOAD_COUNT:
                url += "recordDownloads";
                break;
        }

        Log.d("ca_analytics", "SDK URL" + url);
        return url;
    }
}
