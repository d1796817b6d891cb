// Stand-in for the house-ad SDK: result of caching a campaign's creatives.
package com.draviza.sdk;

public interface CampaignCacheCallback {
    void onCacheSuccess();

    void onCacheFailure();
}
