// Stand-in for the house-ad SDK: told when a campaign's creative download starts.
package com.draviza.sdk;

import com.draviza.sdk.model.BaseCampaign;

public interface CampaignDownloadListener {
    void onDownloadStarted(BaseCampaign campaign);
}
