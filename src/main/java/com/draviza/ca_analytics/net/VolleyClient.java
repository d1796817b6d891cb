/*
 * Lazily creates one Volley RequestQueue for the process and tags each request added to it. The
 * queue is built from the application context, so it does not keep the first caller's activity
 * alive. The tag lets RequestQueue.cancelAll(tag) cancel all of one caller's requests together.
 */
package com.draviza.ca_analytics.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the SDK's one Volley request queue.
 */
public class VolleyClient {

    public static VolleyClient instance;
    public RequestQueue requestQueue;

    public static synchronized VolleyClient getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyClient();
            instance.requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return instance;
    }

    public void addToRequestQueue(Request request, String tag) {
        request.setTag(tag);
        requestQueue.add(request);
    }
}
