// Stand-in for the AdColony SDK's filled interstitial: shows once as a full-screen dialog over the configured activity.
package com.adcolony.sdk;

import android.content.DialogInterface;
import android.view.View;

public class AdColonyInterstitial {
    private final String zoneId;
    private final AdColonyInterstitialListener listener;
    private boolean shown;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public String getZoneID() {
        return zoneId;
    }

    public boolean show() {
        if (shown) {
            return false;
        }
        shown = true;
        AdColonyStandIn.show(AdColony.activity, "AdColony ad " + zoneId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClicked(AdColonyInterstitial.this);
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onClosed(AdColonyInterstitial.this);
            }
        });
        // onOpened fires here before show() returns; the AdColony SDK reports it later, once its
        // own ad activity has opened.
        listener.onOpened(this);
        return true;
    }
}
