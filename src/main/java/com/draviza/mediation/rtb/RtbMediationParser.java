package com.draviza.mediation.rtb;

import com.draviza.mediation.constants.AdFormat;
import com.draviza.mediation.constants.InteractiveAdType;
import com.draviza.mediation.constants.InterstitialAdType;
import com.draviza.mediation.constants.RewardedAdType;
import com.draviza.mediation.helper.CAUtils;
import com.draviza.mediation.models.AdScene;
import com.draviza.mediation.models.InteractiveSettings;
import com.draviza.mediation.models.InterstitialSettings;
import com.draviza.mediation.models.RTBMediationDetail;
import com.draviza.mediation.models.RewardedSlots;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Turns an RTB JSON response into an AdScene for one slot and reports success or failure to
 * RtbRequestTracker.
 */
public class RtbMediationParser
{
    public static RtbMediationParser instance;
    public static RtbMediationParser getInstance()
    {
        if(instance==null)
        {
            instance = new RtbMediationParser();
        }
        return instance;
    }

    public void parseResponse(String rtbResponse, AdFormat adType, int slotIndex)
    {
        // A null response produces no callback at all, so the slot's state stays as it was.
        if(rtbResponse!=null )
        {
            RTBMediationDetail rtbDetails = null;
            try
            {
                rtbDetails = new Gson().fromJson(rtbResponse,RTBMediationDetail.class);
            }
            catch (JsonParseException e)
            {
                // A malformed body is handled as an empty one: the slot is marked failed below.
            }
            if (rtbDetails != null)
            {
                rtbDetails.printDetail();
            }
            AdScene rtbAdScene = null;
            // This is a substring match on message, so any message containing "completed" counts.
            // An empty or malformed body or a missing sequences list leads to markFailed.
            if (rtbDetails != null && rtbDetails.message != null && rtbDetails.message.contains("completed") && rtbDetails.sequences!=null )
            {

                if(adType==AdFormat.INTERSTITIAL && rtbDetails.sequences.size() > 0)
                {
                    // The scene is created before the ad list is checked. A first sequence with no
                    // interstitial ads is therefore still reported as completed, with interstitialSettings
                    // left null.
                    rtbAdScene = new AdScene();
                    // only the first sequence is used
                    RTBMediationDetail.Sequence sequence = rtbDetails.sequences.get(0);
                    if(sequence.interstitialAds != null && sequence.interstitialAds.size()>0)
                    {
                        int count = sequence.interstitialAds.size();
                        rtbAdScene.interstitialSettings = new InterstitialSettings();
                        rtbAdScene.interstitialSettings.networks = new InterstitialAdType[count];
                        // Order is kept: networks[i] comes from the i-th adID in the first sequence.
                        for(int index=0;index<count;index++)
                        {
                            int adId = CAUtils.convertStringToInt(sequence.interstitialAds.get(index).adID);
                            rtbAdScene.interstitialSettings.networks[index] = InterstitialAdType.fromInteger(adId);
                        }
                    }
                }
                else if( adType==AdFormat.REWARDED && rtbDetails.sequences.size() > 0)
                {
                    rtbAdScene = new AdScene();
                    RTBMediationDetail.Sequence sequence = rtbDetails.sequences.get(0);
                    if(sequence.rewardedAds != null && sequence.rewardedAds.size()>0)
                    {
                        int count = sequence.rewardedAds.size();
                        rtbAdScene.rewardedSlots = new RewardedSlots();
                        rtbAdScene.rewardedSlots.networks = new RewardedAdType[count];
                        for(int index=0;index<count;index++)
                        {
                            int adId = CAUtils.convertStringToInt(sequence.rewardedAds.get(index).adID);
                            rtbAdScene.rewardedSlots.networks[index] = RewardedAdType.fromInteger(adId);
                        }
                    }
                }else if( adType==AdFormat.INTERACTIVE && rtbDetails.sequences.size() > 0)
                {
                    rtbAdScene = new AdScene();
                    RTBMediationDetail.Sequence sequence = rtbDetails.sequences.get(0);
                    if(sequence.interactiveAds != null && sequence.interactiveAds.size()>0)
                    {
                        int count = sequence.interactiveAds.size();
                        rtbAdScene.interactiveSettings = new InteractiveSettings();
                        rtbAdScene.interactiveSettings.networks = new InteractiveAdType[count];
                        for(int index=0;index<count;index++)
                        {
                            int adId = CAUtils.convertStringToInt(sequence.interactiveAds.get(index).adID);
                            rtbAdScene.interactiveSettings.networks[index] = InteractiveAdType.fromInteger(adId);
                        }
                    }
                }
            }

            RtbRequestTracker tracker = RtbRequestTracker.getInstance();
            // A null scene covers an empty or malformed body, a non-completed message, no
            // sequences, an empty sequences list, or a format other than these three. In the last
            // case markFailed returns without notifying.
            if(rtbAdScene!=null)
            {
                tracker.markCompleted(adType,slotIndex,rtbAdScene);
            }else
            {
                tracker.markFailed(adType,slotIndex);
            }
        }
    }
}
