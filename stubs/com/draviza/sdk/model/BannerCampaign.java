// Stand-in for the house-ad SDK: a banner campaign with one creative for one size.
package com.draviza.sdk.model;

import com.draviza.sdk.bannerads.CABannerSize;

public class BannerCampaign extends BaseCampaign {
    public BannerCampaign(String campaignId, CABannerSize size, String imageUrl) {
        super(campaignId, CampaignType.BANNERAD, imageUrl);
        this.size = size;
    }
}
