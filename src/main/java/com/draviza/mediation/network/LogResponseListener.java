/*
 * Logs the server's reply to a request as a short info line instead of acting on it. It receives
 * the parsed MediationResponse, pulls out the text of a `message":"` field when one is present,
 * and falls back to logging the whole reply text.
 */
package com.draviza.mediation.network;

import com.android.volley.Response;
import com.draviza.mediation.CALogManager;
import com.draviza.mediation.helper.DeviceUtils;
import com.draviza.mediation.models.MediationResponse;

public class LogResponseListener implements Response.Listener
{

    @Override
    public void onResponse(Object response) {


        if (response!=null)
        {
            MediationResponse mediationResponse = (MediationResponse) response;
            // Only replies that carry response text are logged; a null response or null text
            // produces no log line.
            if(mediationResponse != null && mediationResponse.getResponse() != null) {


                String mRes = mediationResponse.getResponse();


                try {
                    // Example: `{"status":1,"message":"ok"}` splits into `{"status":1,"` and
                    // `ok"}`, and cutting the last piece at its first quote gives `ok`. With no
                    // marker, the whole text is the last piece and only the part before its first
                    // quote is logged.
                    String strArr[] = mRes.split("message\":\"");
                    String lastToken = strArr[strArr.length - 1];

                    if (lastToken != null && !lastToken.isEmpty()){
                        String lastTokenArr[] = lastToken.split("\"");


                        CALogManager.Instance().SafeLog(CALogManager.LogType.INFO, this.getClass().getSimpleName(), DeviceUtils.getMethodName(),
                                "response: ", "" + lastTokenArr[0]);
                    }


                    else{

                        CALogManager.Instance().SafeLog(CALogManager.LogType.INFO, this.getClass().getSimpleName(), DeviceUtils.getMethodName(),
                                "response: ", "" + mRes);

                    }
                }catch (Exception ex){

                    CALogManager.Instance().SafeLog(CALogManager.LogType.INFO, LogResponseListener.class.getSimpleName(), DeviceUtils.getMethodName(),
                            "response: ", "" + mRes);
                    CALogManager.printWarningMessage(ex.getMessage());

                }

            }
        }

    }


}
