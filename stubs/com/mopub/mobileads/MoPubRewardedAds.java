// Stand-in for the MoPub SDK's rewarded ads: fill unless the ad unit is refused (MoPubStandIn.refused); an ad watched to its close earns the reward.
package com.mopub.mobileads;

import android.content.DialogInterface;
import android.view.View;

import com.mopub.common.MoPubReward;
import com.mopub.common.MoPubStandIn;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MoPubRewardedAds {
    private static final Set<String> loaded = new HashSet<>();
    private static MoPubRewardedAdListener listener;

    public static void setRewardedAdListener(MoPubRewardedAdListener rewardedAdListener) {
        listener = rewardedAdListener;
    }

    public static void loadRewardedAd(final String adUnitId) {
        MoPubStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (MoPubStandIn.refused.contains(adUnitId)) {
                    listener.onRewardedAdLoadFailure(adUnitId, MoPubErrorCode.NO_FILL);
                } else {
                    loaded.add(adUnitId);
                    listener.onRewardedAdLoadSuccess(adUnitId);
                }
            }
        });
    }

    public static boolean hasRewardedAd(String adUnitId) {
        return loaded.contains(adUnitId);
    }

    public static void showRewardedAd(final String adUnitId) {
        loaded.remove(adUnitId);
        // Shows on the context kept by MoPub.initializeSdk; before that call it is null.
        MoPubStandIn.show(MoPubStandIn.context, "MoPub rewarded " + adUnitId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRewardedAdClicked(adUnitId);
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Any close counts as completion, so a dismissed ad still earns the reward; MoPub
                // rewards only after playback ends.
                listener.onRewardedAdCompleted(Collections.singleton(adUnitId), new MoPubReward());
                listener.onRewardedAdClosed(adUnitId);
            }
        });
        listener.onRewardedAdStarted(adUnitId);
    }
}
