/*
 * A scene's rewarded config: networks in order, a fail-over type and the skipFirst flag.
 */
package com.draviza.mediation.models;

import com.draviza.mediation.constants.RewardedAdType;

public class RewardedSlots {
    public boolean skipFirst;
    public RewardedAdType failOverNetwork;
    public RewardedAdType[] networks;
}
