// Stand-in for the MoPub SDK 5.18.0 (com.mopub.common.MoPub): the ad service is not rebuilt; initialisation finishes on the main thread.
package com.mopub.common;

import android.content.Context;

import com.mopub.common.privacy.PersonalInfoManager;

public class MoPub {
    private static final PersonalInfoManager personalInfoManager = new PersonalInfoManager();

    public static void initializeSdk(Context context, SdkConfiguration configuration, final SdkInitializationListener listener) {
        // The configuration is ignored; the kept context shows rewarded ads, so call this first.
        MoPubStandIn.context = context;
        MoPubStandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationFinished();
            }
        });
    }

    public static PersonalInfoManager getPersonalInformationManager() {
        return personalInfoManager;
    }
}
