/*
 * Handles failed requests built by sendRequest and reacts according to the request type captured
 * at construction. It logs the HTTP status when one is attached, then either reports a sync
 * failure to the callback or clears DraviZa's stats-in-progress flag.
 */
package com.draviza.mediation.network;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.draviza.mediation.CALogManager;
import com.draviza.mediation.DraviZa;
import com.draviza.mediation.helper.DeviceUtils;

public class StatsErrorListener implements Response.ErrorListener{

    private final int requestType;
    private final ModelType callback;

    public StatsErrorListener(int requestType, ModelType callback) {
        this.requestType = requestType;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // When the error carries no network response, as with a timeout or no connection, the
        // exception here is swallowed and only the steps below run.
        try {
            int code = error.networkResponse.statusCode;
            CALogManager.Instance().Log(CALogManager.LogType.INFO, this.getClass().getSimpleName(), DeviceUtils.getMethodName(),
                    "Volley Error Code :  ", code + "");
        }catch(Exception ex){

        }
        // request type 2 syncs the user app, 3 sends the stats on pause
        if(2==(requestType)){
            // The callback receives only the error's text, not the VolleyError itself.
            callback.onSyncError(error.toString());
        }
        else if(3==(requestType))
        {
            // Clearing the flag lets a later stats send start after this one failed.
            DraviZa.Instance().isStatsInProcess=false;
        }

        Log.d("onErrorResponse", error.toString());
    }
}
