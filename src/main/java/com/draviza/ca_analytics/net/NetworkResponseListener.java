/*
 * Callback for a network request: either the response body as a string or the Volley error.
 */
package com.draviza.ca_analytics.net;

import com.android.volley.VolleyError;

public interface NetworkResponseListener {

    void onResponse(String response);

    void onError(VolleyError error);
}
