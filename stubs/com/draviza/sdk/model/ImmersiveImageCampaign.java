// Stand-in for the house-ad SDK: an immersive image campaign for one aspect ratio.
package com.draviza.sdk.model;

import com.draviza.sdk.immersiveads.ImmersiveAdAspectRatioSize;

public class ImmersiveImageCampaign extends BaseCampaign {
    public ImmersiveImageCampaign(String campaignId, ImmersiveAdAspectRatioSize size, String imageUrl) {
        super(campaignId, CampaignType.IMMERSIVE_IMAGE, imageUrl);
        this.size = size;
    }
}
