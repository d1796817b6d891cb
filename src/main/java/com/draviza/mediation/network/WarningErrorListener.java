/*
 * Logs a failed request's message as a warning. Errors without a message are ignored.
 */
package com.draviza.mediation.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.draviza.mediation.CALogManager;

public class WarningErrorListener implements Response.ErrorListener{


    @Override
    public void onErrorResponse(VolleyError error) {

        if (error != null && error.getMessage() != null) {
            CALogManager.printWarningMessage(error.getMessage());
        }
    }
}
