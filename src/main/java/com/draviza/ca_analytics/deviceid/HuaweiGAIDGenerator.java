/*
 * Asks HmsInstanceId for the Huawei AAID and reports a hashed ANDROID_ID to the delegate however
 * the request ends. On success the AAID is only written to the log. delegate.success receives
 * generateUniqueDeviceID(context), the same value the failure listener passes to delegate.failure.
 * The delegate can therefore tell the outcome only by which method is called.
 * generateUniqueDeviceID here matches the helper in GAIDGenerator.
 */
package com.draviza.ca_analytics.deviceid;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.draviza.ca_analytics.helper.HashStringHelper;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.aaid.entity.AAIDResult;

public class HuaweiGAIDGenerator {

    public static HuaweiGAIDGenerator instance = null;
    /**
     * TAG has the same value as in GAIDGenerator, so logs from both classes appear under one tag.
     */
    public static String TAG = "GAIDGenerator";

    public static HuaweiGAIDGenerator getInstance(){
        if(instance == null){
            instance = new HuaweiGAIDGenerator();
        }
        return instance;
    }
    /**
     * The delegate is called only from the success and failure listeners, never directly by this
     * method.
     */
    public void generateGAIDForHuawei(final Context context, final GAIDResponseDelegate gaidResponseDelegate){
        HmsInstanceId instanceId = HmsInstanceId.getInstance(context);
        instanceId.getAAID().addOnSuccessListener(new OnSuccessListener<AAIDResult>() {
            @Override
            public void onSuccess(AAIDResult aaidResult) {
                String result = aaidResult.getId();
                Log.d(TAG,"getAAID success = "+result);
                gaidResponseDelegate.success(generateUniqueDeviceID(context));
                Log.d(TAG, "getAAID success = "+result);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                gaidResponseDelegate.failure(generateUniqueDeviceID(context));
                Log.d(TAG,"getAAID failed = "+e);
            }
        });

    }

    public static String generateUniqueDeviceID(Context context){
        // The result stays null if reading or hashing throws; the result is empty if ANDROID_ID is
        // null.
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
