/*
 * Lazily created singleton whose only job is to forward a request, with its context and
 * GAIDResponseDelegate unchanged, to HuaweiGAIDGenerator's shared instance. It is the counterpart
 * of AdvertisingIDAndroidWrapper.
 */
package com.draviza.ca_analytics.deviceid;

import android.content.Context;

public class AdvertisingIDHuaweiAndroidWrapper {

    public static AdvertisingIDHuaweiAndroidWrapper instance = null;

    public static AdvertisingIDHuaweiAndroidWrapper getInstance(){
        if(instance == null){
            instance = new AdvertisingIDHuaweiAndroidWrapper();
        }
        return instance;
    }

    public void generateAdvertisingIdForHuawei(Context context, GAIDResponseDelegate gaidResponseDelegate){
        HuaweiGAIDGenerator.getInstance().generateGAIDForHuawei(context, gaidResponseDelegate);
    }
}
