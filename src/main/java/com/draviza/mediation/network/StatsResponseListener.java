/*
 * Passes each successful reply from sendRequest to MediationActionHandler together with its
 * request type. For type 3 stats sends, it then clears DraviZa's stats-in-progress flag.
 */
package com.draviza.mediation.network;

import com.android.volley.Response;
import com.draviza.mediation.DraviZa;
import com.draviza.mediation.models.MediationResponse;

public class StatsResponseListener implements Response.Listener {

    private final int requestType;

    public StatsResponseListener(int requestType) {
        this.requestType = requestType;
    }


    @Override
    public void onResponse(Object response) {
        MediationResponse mediationResponse = (MediationResponse) response;

        MediationActionHandler mediationActionHandler= MediationActionHandler.getInstance();

        // Exceptions from the handler are printed and swallowed, so the type 3 flag reset below
        // still runs after a failed action.
        try {
            mediationActionHandler.handleAction(mediationResponse, requestType);


        }catch(Exception ex) {
            ex.printStackTrace();
        }

        // request type 3 sends the stats on pause
        if(3==(requestType))
        {
            DraviZa.Instance().isStatsInProcess=false;
        }


    }

}
