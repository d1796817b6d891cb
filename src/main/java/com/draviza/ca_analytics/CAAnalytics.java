/*
 * Singleton that, at most once per install, gets a device identifier and reports a download event
 * with it. init stores the application context and app id and stops if neither Wi-Fi nor mobile
 * data is connected. It then checks the downloadRecorded flag in the CA_ANALYTICS preferences. If
 * the flag is unset, it asks the Huawei or the default wrapper to produce an id and passes itself
 * as the GAIDResponseDelegate. Both delegate callbacks forward to
 * EventManager.recordDownloadEvent, which sets the flag once the server confirms the report.
 */
package com.draviza.ca_analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.draviza.ca_analytics.deviceid.AdvertisingIDAndroidWrapper;
import com.draviza.ca_analytics.deviceid.AdvertisingIDHuaweiAndroidWrapper;
import com.draviza.ca_analytics.deviceid.GAIDResponseDelegate;
import com.draviza.ca_analytics.events.EventManager;
import com.draviza.ca_analytics.helper.DeviceUtils;
import com.draviza.ca_analytics.logger.LogManager;

public class CAAnalytics implements GAIDResponseDelegate {

    public static CAAnalytics instance = null;
    public Context context;
    public String appId = "";
    public boolean initialized = false;

    public static CAAnalytics getInstance() {
        if (instance == null) {
            instance = new CAAnalytics();
        }
        return instance;
    }


    public void init(Context context, String appId,int analyticsPlatform){
        if(!initialized) {
            this.appId = appId;
            this.context = context.getApplicationContext();
            // initialized is set only after this check, so a call made while offline returns early
            // and a later init can try again.
            if (!DeviceUtils.networkAvailable(context)) {
                LogManager.getInstance().log("CAAnalytics", "Error : Device is not connected  to Internet", LogManager.LogLevel.ERROR, LogManager.LogTo.ALL);
                return;
            }
            initialized = true;
            SharedPreferences preferences = context.getSharedPreferences("CA_ANALYTICS", Context.MODE_PRIVATE);
            // Only EventManager writes this flag, and only on a confirmed response, so a failed
            // report is sent again the next time init runs in a new process.
            boolean downloadRecored = preferences.getBoolean("downloadRecorded", false);
            if(!downloadRecored) {
                // Any int that fromInteger does not map to Huawei uses the default wrapper.
                if(AnalyticsPlatform.Huawei == AnalyticsPlatform.fromInteger(analyticsPlatform)){
                    AdvertisingIDHuaweiAndroidWrapper.getInstance().generateAdvertisingIdForHuawei(context.getApplicationContext(), this);
                }else {
                    AdvertisingIDAndroidWrapper.getInstance().generateAdvertisingId(context.getApplicationContext(), this);
                }
            }
            else {
                Log.w("CAAnalytics", "Download Already Reported");
            }
        }
    }

    @Override
    public void success(String adID) {
        // The last argument is passed as isMac: 0 here on success, 1 in failure below, with the id
        // the delegate received in both cases.
        EventManager.getInstance().recordDownloadEvent(context,appId,adID,0);
    }

    @Override
    public void failure(String id) {
        EventManager.getInstance().recordDownloadEvent(context,appId,id,1);
    }
}
