/*
 * Keeps one Volley RequestQueue for the whole app. getInstance builds the object on its first call
 * and stores that call's Context. The queue is created from that Context's application context.
 * Later calls return the same instance and ignore the Context they pass.
 */
package com.belbetec.uaenews.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class MySingleton {

    public static MySingleton INSTANCE;
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
    public RequestQueue requestQueue;

    public MySingleton(Context context) {
        appContext = context;
        requestQueue = getRequestQueue();
    }

    /**
     * synchronized so two threads calling at the same moment cannot build two instances.
     */
    public static synchronized MySingleton getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new MySingleton(context);
        }
        return INSTANCE;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // getApplicationContext() is key, it keeps you from leaking the
            // Activity or BroadcastReceiver if someone passes one in.
            requestQueue = Volley.newRequestQueue(appContext.getApplicationContext());
        }
        return requestQueue;
    }

}
