/*
 * A scene's static interstitial config: networks in order, a fail-over network and the skipFirst
 * flag.
 */
package com.draviza.mediation.models;

import com.draviza.mediation.constants.StaticInterstitialNetwork;

public class StaticInterstitialSettings {
    public boolean skipFirst;
    public StaticInterstitialNetwork failOverNetwork;
    public StaticInterstitialNetwork[] networks;
}
