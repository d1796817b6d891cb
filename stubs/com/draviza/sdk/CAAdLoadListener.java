// Stand-in for the house-ad SDK: result of a campaign request.
package com.draviza.sdk;

import com.draviza.sdk.model.BaseCampaign;

public interface CAAdLoadListener {
    void onAdLoadSuccess(String placement, BaseCampaign campaign);

    void onAdLoadFailed(String placement, String message);
}
