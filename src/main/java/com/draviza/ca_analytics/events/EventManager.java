/*
 * Sends a download report through VolleyWebService. When the response text contains the success
 * phrase, it sets downloadRecorded in the CA_ANALYTICS preferences, which CAAnalytics.init reads
 * to skip later reports.
 */
package com.draviza.ca_analytics.events;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.VolleyError;
import com.draviza.ca_analytics.net.NetworkResponseListener;
import com.draviza.ca_analytics.net.VolleyWebService;

public class EventManager {

    public static EventManager instance = null;

    public static EventManager getInstance() {
        if (instance == null) {
            instance = new EventManager();
        }
        return instance;
    }

    public void recordDownloadEvent(final Context context, final String appId, final String adID, int isMac){
        VolleyWebService.getWebService().recordDownload("recordDownloadEvent", context, appId, adID, isMac, true, new NetworkResponseListener() {
            @Override
            public void onResponse(String response) {
                Log.w("CAAnalytics", "onResponse: " + response);
                // This is a substring check on the raw response; any other response, or an error,
                // leaves the flag unset, so the report is sent again on a later init.
                if(response.contains("Download recorded successfully")){
                    Log.w("CAAnalytics", "Download Recorded");
                    SharedPreferences.Editor editor = context.getSharedPreferences("CA_ANALYTICS", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("downloadRecorded",true);
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background.
                    editor.apply();
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.w("CAAnalytics", "onError: " + error.getMessage());
            }
        });
    }

}
