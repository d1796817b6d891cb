/*
 * Banner sizes; fromInteger falls back to Standard for ids outside 0 to 6.
 */
package com.draviza.mediation.constants;

/**
 * Server banner size ids are the ordinals: 1 = 320x50, 2 = 300x250, 3 = 468x60, 4 = 728x90, 6 = 320x100.
 */
public enum BannerSize {
    Smart, Standard, MediumRectangle, FullBanner, LeaderBoard, SkyScraper, LargeBanner;

    /**
     * Example: 7 or -1 gives Standard, the same result as id 1.
     */
    public static BannerSize fromInteger(int value) {
        return value >= 0 && value < values().length ? values()[value] : Standard;
    }
}
