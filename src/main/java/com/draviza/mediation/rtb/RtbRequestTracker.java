/*
 * Records, for each slot, whether the latest RTB request for the interstitial, rewarded or
 * interactive format completed or failed, and passes each recorded outcome to DraviZa. initSlots
 * must run before markCompleted or markFailed, because both index slots directly by slotId. Slot i
 * is built from slotConfig[i].
 */
package com.draviza.mediation.rtb;

import com.draviza.mediation.DraviZa;
import com.draviza.mediation.constants.AdFormat;
import com.draviza.mediation.constants.RequestState;
import com.draviza.mediation.models.AdScene;

/**
 * Holds the RTB request state per slot and format, then forwards each outcome to DraviZa.
 */
public class RtbRequestTracker
{
    public static RtbRequestTracker instance;

    public RtbNetworkSlot[] slots;

    public static RtbRequestTracker getInstance()
    {
        if(instance==null)
        {
            instance = new RtbRequestTracker();
        }
        return instance;
    }

    public void initSlots(AdScene[] slotConfig)
    {
        // Each call replaces the whole array, so earlier states are dropped.
        slots = new RtbNetworkSlot[slotConfig.length];
        for(int index=0;index<slotConfig.length;index++)
        {
            // Only each scene's placeholderName is kept in the slot.
            slots[index] = new RtbNetworkSlot(slotConfig[index].placeholderName);
        }
    }

    public void markCompleted(AdFormat rtbProviderType,int slotId,AdScene adScene)
    {
        // slotId must lie in 0..slots.length-1. For example, with 3 configured scenes, slotId 3
        // throws ArrayIndexOutOfBoundsException.
        RtbNetworkSlot networkSlot = slots[slotId];

        switch (rtbProviderType) {
            case INTERSTITIAL:
                networkSlot.interstitialState = RequestState.Completed;
                break;
            case REWARDED:
                networkSlot.rewardedState = RequestState.Completed;
                break;
            case INTERACTIVE:
                networkSlot.interactiveState = RequestState.Completed;
                break;
            // Formats other than these three change no state, and DraviZa is not notified.
            default:
                return;
        }

        DraviZa.Instance().onGetRTBSuccess(rtbProviderType,slotId,adScene);
    }


    public void markFailed(AdFormat rtbProviderType,int slotId)
    {
        RtbNetworkSlot networkSlot = slots[slotId];
        switch (rtbProviderType) {
            case INTERSTITIAL:
                networkSlot.interstitialState = RequestState.Failed;
                break;
            case REWARDED:
                networkSlot.rewardedState = RequestState.Failed;
                break;
            case INTERACTIVE:
                networkSlot.interactiveState = RequestState.Failed;
                break;
            default:
                return;
        }
        // This is reached only for the three handled formats, after the slot's state is set to
        // Failed.
        DraviZa.Instance().onGetRTBFail(rtbProviderType,slotId);
    }

}
