/*
 * Gson model of an auto-mediation response: a message plus sequences holding interstitial,
 * rewarded and interactive ad lists.
 */
package com.draviza.mediation.models;

import com.draviza.mediation.CALogManager;

import java.util.List;

/**
 * An auto-mediation (RTB) response (parsed by Gson).
 */
public class RTBMediationDetail {
    public String message;
    public List<Sequence> sequences;

    public static class Sequence {
        public List<AppMediationDetail.AdDetail> interstitialAds;
        public List<AppMediationDetail.AdDetail> rewardedAds;
        public List<AppMediationDetail.AdDetail> interactiveAds;
    }

    /**
     * Logs the message and the number of sequences; a null list counts as 0, so it can run before
     * sequences is filled.
     */
    public void printDetail() {
        CALogManager.Instance().Log(CALogManager.LogType.INFO, RTBMediationDetail.class.getSimpleName(), "printDetail",
                "message " + message, "sequences " + (sequences == null ? 0 : sequences.size()));
    }
}
