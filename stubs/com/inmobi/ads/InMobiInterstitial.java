// Stand-in for the InMobi SDK's interstitial: fills unless its placement is refused (InMobiStandIn.refused), shows as a full-screen dialog; closing it unlocks the reward, then dismisses.
package com.inmobi.ads;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiStandIn;

import java.util.HashMap;

public class InMobiInterstitial {
    private final Context context;
    private final long placementId;
    private final InterstitialAdEventListener listener;
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        InMobiStandIn.post(new Runnable() {
            @Override
            public void run() {
                ready = !InMobiStandIn.refused.contains(placementId);
                if (ready) {
                    listener.onAdLoadSucceeded(InMobiInterstitial.this, new AdMetaInfo());
                } else {
                    listener.onAdLoadFailed(InMobiInterstitial.this, new InMobiAdRequestStatus("No fill"));
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        ready = false;
        InMobiStandIn.show(context, "InMobi ad " + placementId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(InMobiInterstitial.this, new HashMap<Object, Object>());
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Every dismissal unlocks rewards, with an empty map and whatever the placement,
                // while InMobi reports rewards only for rewarded placements.
                listener.onRewardsUnlocked(InMobiInterstitial.this, new HashMap<Object, Object>());
                listener.onAdDismissed(InMobiInterstitial.this);
            }
        });
        listener.onAdDisplayed(this, new AdMetaInfo());
    }
}
