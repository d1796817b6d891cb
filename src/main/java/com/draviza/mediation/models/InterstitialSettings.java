/*
 * A scene's interstitial config: networks in order, a fail-over type and the skipFirst flag.
 */
package com.draviza.mediation.models;

import com.draviza.mediation.constants.InterstitialAdType;

public class InterstitialSettings {
    public boolean skipFirst;
    public InterstitialAdType failOverNetwork;
    public InterstitialAdType[] networks;
}
