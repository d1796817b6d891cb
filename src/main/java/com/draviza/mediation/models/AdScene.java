/*
 * Groups the per-format network settings for one placeholder; every settings field is null until
 * filled.
 */
package com.draviza.mediation.models;

import com.draviza.mediation.constants.PlaceholderName;

/**
 * The ad networks configured for one placeholder, per format, in show order.
 */
public class AdScene {
    public PlaceholderName placeholderName;
    public InterstitialSettings interstitialSettings;
    public StaticInterstitialSettings staticInterstitialSettings;
    public RewardedSlots rewardedSlots;
    public InteractiveSettings interactiveSettings;
    public NativeSettings nativeSettings;
    public BannerSettings bannerSettings;
    public IconSettings iconSettings;
    public AppOpenSettings appOpenSettings;
    /** When set, interstitials of this scene are served by the static interstitial networks. */
    public boolean isStaticInterstitial;

    /**
     * Plain setter; the field is public and can also be set directly.
     */
    public void setStaticInterstitial(boolean isStaticInterstitial) {
        this.isStaticInterstitial = isStaticInterstitial;
    }
}
