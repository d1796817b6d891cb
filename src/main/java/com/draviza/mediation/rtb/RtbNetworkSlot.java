/*
 * Tracks auto-mediation request progress for one placeholder, keeping one RequestState per format,
 * each starting Idle.
 */
package com.draviza.mediation.rtb;

import com.draviza.mediation.constants.PlaceholderName;
import com.draviza.mediation.constants.RequestState;

/**
 * RTB request state of one scene, per format.
 */
public class RtbNetworkSlot {
    public PlaceholderName placeholderName;
    public RequestState interstitialState = RequestState.Idle;
    public RequestState rewardedState = RequestState.Idle;
    public RequestState interactiveState = RequestState.Idle;

    /**
     * Only the placeholder is set here; all three states keep their Idle start.
     */
    public RtbNetworkSlot(PlaceholderName placeholderName) {
        this.placeholderName = placeholderName;
    }
}
