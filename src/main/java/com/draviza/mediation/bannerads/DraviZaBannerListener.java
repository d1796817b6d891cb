/*
 * Callbacks an app implements to hear when a banner is shown, refreshed or clicked; a click
 * carries a URL.
 */
package com.draviza.mediation.bannerads;

public interface DraviZaBannerListener {
    void onBannerAdShownEvent();

    void onBannerAdRefreshEvent();

    void onBannerAdClickEvent(String url);
}
