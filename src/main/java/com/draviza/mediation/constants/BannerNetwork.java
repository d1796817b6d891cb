/*
 * Banner networks; fromInteger matches by AdNetworkName name, so 20 gives IRONSOURCEBANNER even
 * though its ordinal here is 4.
 */
package com.draviza.mediation.constants;

/**
 * Banner networks of a scene, by AdNetworkName server id.
 */
public enum BannerNetwork {
    NONE, CONSOLIADSBANNER, ADMOBBANNER, UNITYADSBANNER, IRONSOURCEBANNER, APPLOVINBANNER, FACEBOOKBANNER, STARTAPPBANNER, KIDOZBANNER,
    HUAWEIBANNER, MOPUBBANNER, MINTEGRALBANNER, INMOBIBANNERAD, PANGLEBANNER;

    public static BannerNetwork fromInteger(int value) {
        return AdNetworkName.inFormat(BannerNetwork.class, value, NONE);
    }
}
