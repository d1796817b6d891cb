// Stand-in for the house-ad SDK (the maker's ad service): result of a campaign request.
package com.draviza.sdk;

import com.draviza.sdk.model.BaseCampaign;

public interface CAAdLoadListener {
    void onAdLoadSuccess(String placement, BaseCampaign campaign);

    void onAdLoadFailed(String placement, String message);
}
