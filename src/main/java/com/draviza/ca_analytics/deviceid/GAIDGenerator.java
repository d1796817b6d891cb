/*
 * Singleton that starts a GaidAsyncTask holding only weak references to the context and the
 * delegate. It also offers a static helper that hashes the device's ANDROID_ID with
 * HashStringHelper.MD5.
 */
package com.draviza.ca_analytics.deviceid;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.draviza.ca_analytics.helper.HashStringHelper;

import java.lang.ref.WeakReference;

public class GAIDGenerator {

    public static GAIDGenerator instance = null;
    public static String TAG = "GAIDGenerator";

    public static GAIDGenerator getInstance(){
        if(instance == null){
            instance = new GAIDGenerator();
        }
        return instance;
    }
    public void generateGAID(Context context, GAIDResponseDelegate gaidResponseDelegate){
        // Weak references keep the pending task from holding the context and the delegate
        // reachable.
        WeakReference<Context> reference = new WeakReference<>(context);
        WeakReference<GAIDResponseDelegate> weakReferenceDelegate = new WeakReference<>(gaidResponseDelegate);
        GaidAsyncTask task = new GaidAsyncTask(reference,weakReferenceDelegate);
        task.execute("");
    }

    public static String generateUniqueDeviceID(Context context){
        // Returns null if reading or hashing throws, an empty string if ANDROID_ID is null, and
        // otherwise the MD5 result.
        String uniqueID = null;
        try {
            String deviceID = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if(deviceID != null){
                uniqueID = HashStringHelper.MD5(deviceID);
                Log.d(TAG,"To MD5 Hash "+uniqueID);
            }
            else{
                uniqueID = "";
                Log.d(TAG,"Unable to convert ID into MD5 because UniqueID is null");
            }
        }catch (Exception ex){
            Log.d(TAG,"generateIDs failed "+ex.getMessage());
        }
        return uniqueID;
    }
}
