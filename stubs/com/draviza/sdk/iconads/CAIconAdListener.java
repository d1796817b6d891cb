// Stand-in for the house-ad SDK: events of an icon ad.
package com.draviza.sdk.iconads;

public interface CAIconAdListener {
    void didClickIconAd(String sceneId, String productId);

    void didCloseIconAd(String productId);

    void didDisplayIconAd(String campaignId);

    void didFailedToDisplayIconAd(String sceneId, String errorMessage);

    void didRefreshIconAd(String campaignId);
}
