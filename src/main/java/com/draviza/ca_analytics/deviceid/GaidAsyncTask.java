/*
 * Runs the blocking advertising-id lookup on AsyncTask's background thread and reports the result
 * on the main thread through the delegate. The context and the delegate are both held weakly, so a
 * finished screen can be collected while the lookup runs. If either is gone when the result
 * arrives, nothing is reported at all, not even failure.
 */
package com.draviza.ca_analytics.deviceid;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.lang.ref.WeakReference;

/**
 * Reads the Google advertising id off the main thread. Success reports the id; when it cannot be
 * read (no Google Play services, for one), failure reports GAIDGenerator's hashed ANDROID_ID.
 */
public class GaidAsyncTask extends AsyncTask<String, Void, String> {

    public WeakReference<Context> context;
    public WeakReference<GAIDResponseDelegate> delegate;

    public GaidAsyncTask(WeakReference<Context> context, WeakReference<GAIDResponseDelegate> delegate){
        this.context = context;
        this.delegate = delegate;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            // Every exception becomes null, which onPostExecute reports as failure with the
            // fallback id.
            return AdvertisingIdClient.getAdvertisingIdInfo(context.get()).getId();
        }catch (Exception ex){
            Log.d(GAIDGenerator.TAG,"getAdvertisingIdInfo failed "+ex);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String adID) {
        GAIDResponseDelegate gaidResponseDelegate = delegate.get();
        if(gaidResponseDelegate == null || context.get() == null){
            return;
        }
        if(adID != null){
            gaidResponseDelegate.success(adID);
        }else{
            gaidResponseDelegate.failure(GAIDGenerator.generateUniqueDeviceID(context.get()));
        }
    }
}
