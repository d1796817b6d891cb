/*
 * Lists every ad network and turns server network ids into constants of the per-format enums by
 * matching constant names.
 */
package com.draviza.mediation.constants;

/**
 * Every ad network the SDK knows. getValue() is the id the mediation server uses for the network
 * (the adID of a sequence entry). The per-format enums (InterstitialAdType, BannerNetwork, ...)
 * name their constants after these, so one id maps to the same network in every format.
 */
public enum AdNetworkName {
    /**
     * NONE has ordinal 0, so server id 0 means no network.
     */
    NONE,
    ADMOBAPPOPENAD, ADMOBBANNER, ADMOBINTERSTITIAL, ADMOBNATIVEAD, ADMOBREWARDEDVIDEO, ADMOBSTATICINTERSTITIAL,
    CONSOLIADSSTATICINTERSTITIAL, CONSOLIADSICONAD, CONSOLIADSNATIVE, CONSOLIADSBANNER, DRAVIZA, CONSOLIADSREWARDEDVIDEO,
    UNITYADSSTATICINTERSTITIAL, UNITYADSBANNER, UNITYADSREWARDEDVIDEO, UNITYADS,
    SUPERSONICINTERSTITIAL, SUPERSONICOFFERWALL, SUPERSONICREWARDEDVIDEO, IRONSOURCEBANNER,
    APPLOVININTERSTITIAL, APPLOVINREWARDEDVIDEO, APPLOVINBANNER, APPLOVINNATIVE,
    CHARTBOOST, CHARTBOOSTREWARDEDVIDEO,
    ADCOLONY, ADCOLONYREWARDEDVIDEO, ADCOLONYSTATICINTERSTITIAL,
    TAPJOYADS, TAPJOYREWARDED,
    VUNGLEADS, VUNGLEREWARDED,
    FACEBOOKBANNER, FACEBOOKINTERSTITIAL, FACEBOOKNATIVE, FACEBOOKREWARDEDVIDEO,
    STARTAPPBANNER, STARTAPPINTERSTITIAL, STARTAPPNATIVE, STARTAPPREWARDEDVIDEO,
    KIDOZBANNER, KIDOZINTERSTITIAL, KIDOZREWARDEDVIDEO,
    HUAWEIBANNER, HUAWEIINTERSTITIAL, HUAWEIREWARDED,
    MOPUBBANNER, MOPUBINTERSTITIAL, MOPUBREWARDEDVIDEO, MOPUBNATIVE,
    MINTEGRALINTERSTITIAL, MINTEGRALBANNER, MINTEGRALNATIVE, MINTEGRALREWARDEDVIDEO, MINTEGRALSTATICINTERSTITIAL, MINTEGRALVIDEO,
    INMOBIBANNERAD, INMOBIINTERSTITIAL, INMOBIREWARDEDVIDEO,
    PANGLEBANNER, PANGLEINTERSTITIAL, PANGLEREWARDED;

    /**
     * The id is the ordinal, so inserting or reordering constants changes the server id of every
     * network after that point.
     */
    public int getValue() {
        return ordinal();
    }

    /**
     * The constant of a per-format enum named after the network with server id value, or none
     * when the id is unknown or the network has no constant in that format.
     */
    public static <T extends Enum<T>> T inFormat(Class<T> format, int value, T none) {
        // Ids outside the ordinal range, whether negative or too large, return none before any
        // array access.
        if (value < 0 || value >= values().length)
            return none;
        try {
            // Example: inFormat(BannerNetwork.class, 2, BannerNetwork.NONE) takes values()[2],
            // ADMOBBANNER, and returns BannerNetwork.ADMOBBANNER. Value 1 names ADMOBAPPOPENAD,
            // which BannerNetwork lacks, so valueOf throws and none is returned.
            return Enum.valueOf(format, values()[value].name());
        } catch (IllegalArgumentException e) {
            return none;
        }
    }
}
