/*
 * Mirrors the server's mediation config JSON: app-level settings, a list of ad ids by type and a
 * list of sequences with per-format network details. Flags and sizes arrive as text and have to be
 * parsed by readers. Only nativeEnabled, bannerEnabled and IconAdsDetails.enabled are real
 * booleans.
 */
package com.draviza.mediation.models;

import java.util.List;

/**
 * The mediation config the server sends (parsed by Gson: field names are the JSON keys).
 */
public class AppMediationDetail {
    public String message;
    public String mediationMode;
    public String childDirected;
    public String isRtb;
    public String supportURL;
    public String gpMoreAppsURL;
    public String gpRateUsURL;
    public String appID;
    public String region;
    public String sessionToken;
    public String adsQueueType;
    public String isHideAds;
    public List<Sequences> sequences;
    public List<ADIDS> adIDsDetail;

    /**
     * One ad id for one AdValueType number and OS; AdIdConfig has one field per such number.
     */
    public static class ADIDS {
        /**
         * A number held as text.
         */
        public String adValueType;
        public String OS;
        public String adValue;
    }

    public static class AdDetail {
        public String adID;
    }

    public static class BannerAdsDetails {
        public String adID;
    }

    public static class NativeAdsDetails {
        public String adID;
    }

    public static class IconAdsDetails {
        public String adID;
        public String size;
        /**
         * A JSON boolean; Gson leaves it false when the key is absent, as it does nativeEnabled
         * and bannerEnabled.
         */
        public boolean enabled;
    }

    public static class Sequences {
        public String seqTitleID;
        public String isFirstSkip;
        public String isFirstSkipStaticInterstitial;
        public String isFirstSkipRewardedVideo;
        public String isFirstSkipInteractive;
        public String isStaticInterstitial;
        public String failOverAdID;
        public String failOverAdIDRewardedVideo;
        public String failOverAdIDInteractive;
        public String failOverAdIDBanner;
        public String failOverAdIDNative;
        public List<AdDetail> staticInterstitialAdsDetail;
        public List<AdDetail> interstitialAdsDetail;
        public List<AdDetail> appOpenAdsDetail;
        public List<AdDetail> rewardedVideoAdsDetail;
        public List<AdDetail> interactiveAdsDetail;
        public List<NativeAdsDetails> nativeAdsDetail;
        /**
         * Native size as text; CAUtils.getIntFromString would give 0 for a missing or non-numeric
         * value.
         */
        public String nativeWidth;
        public String nativeHeight;
        public boolean nativeEnabled;
        /**
         * A single object, where the other formats have lists.
         */
        public IconAdsDetails iconAdsDetail;
        public List<BannerAdsDetails> bannerAdsDetail;
        public String bannerSize;
        public String bannerPosition;
        public boolean bannerEnabled;
    }
}
