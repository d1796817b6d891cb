package com.draviza.ca_analytics.net;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.draviza.ca_analytics.ApplicationConstants;
import com.draviza.ca_analytics.helper.DeviceUtils;

/**
 * Sends the SDK's analytics requests through Volley.
 *
 */
public class VolleyWebService {

    /**
     * Instance member for webservice class
     */
    public static VolleyWebService instance;

	public static String TAG = "info_Network_Analytics";

    /**
     * Public method to get the instance of VolleyWebService class
     */
    public static VolleyWebService getWebService() {
        // Created on the first call; later calls share that one instance.
        if (instance == null)
            instance = new VolleyWebService();

        return instance;
    }


    /**
     * This method is used to record download and install.
     * The result is delivered to the given listener.
     *
     * @param tag Tag of the request in the request queue
     * @param context Application context
     * @param packageName Package name of requesting app
     * @param deviceId Unique device ID
     * @param isMac Value sent as "is_mac"
     * @param isDownloadClick Whether the device info is added to the request
     * @param listener Network response listener
     */
    public void recordDownload(final String tag, final Context context, final String packageName, final String deviceId, final int isMac, final boolean isDownloadClick, final NetworkResponseListener listener) {
        StringRequest request = new StringRequest(StringRequest.RequestMethod.POST,
                NetworkConstants.REQUESTCODE_DOWNLOAD_COUNT, new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                // The cast holds because parseNetworkResponse always delivers a String on success.
                listener.onResponse((String) response);
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error);
            }
        });

        // The int is boxed and, not being a special key, is sent quoted, so 1 becomes
        // "is_mac":"1". Null packageName or deviceId values are silently left out.
        request.addPostParameter("is_mac", isMac);
        request.addPostParameter("package", packageName);
        request.addPostParameter("uniqueDeviceID", deviceId);
        request.addPostParameter("osID", "41");
        request.addPostParameter("uniqueDeviceID", deviceId);
        request.addPostParameter("sdkVersion", ApplicationConstants.sdkVersion);

        // Added after the fixed fields, so any key the device info shares with them replaces the
        // value set above.
        if(isDownloadClick) {
            request.addPostHashTable(DeviceUtils.getInstance().getDeviceInfo(context));
        }

        VolleyClient.getInstance(context).addToRequestQueue(request, tag);
    }
}
