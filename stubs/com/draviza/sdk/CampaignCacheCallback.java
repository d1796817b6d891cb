// Stand-in for the house-ad SDK (the maker's ad service): result of caching a campaign's creatives.
package com.draviza.sdk;

public interface CampaignCacheCallback {
    void onCacheSuccess();

    void onCacheFailure();
}
