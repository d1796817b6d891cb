/*
 * Lazily created singleton whose only job is to forward an advertising-id request, with its
 * context and GAIDResponseDelegate unchanged, to GAIDGenerator's shared instance.
 */
package com.draviza.ca_analytics.deviceid;

import android.content.Context;

public class AdvertisingIDAndroidWrapper {

    public static AdvertisingIDAndroidWrapper instance = null;

    public static AdvertisingIDAndroidWrapper getInstance(){
        if(instance == null){
            instance = new AdvertisingIDAndroidWrapper();
        }
        return instance;
    }

    public void generateAdvertisingId(Context context, GAIDResponseDelegate gaidResponseDelegate){
        GAIDGenerator.getInstance().generateGAID(context, gaidResponseDelegate);
    }
}
