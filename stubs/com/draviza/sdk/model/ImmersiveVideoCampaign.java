// Stand-in for the house-ad SDK: an immersive video campaign for one aspect ratio.
package com.draviza.sdk.model;

import com.draviza.sdk.immersiveads.ImmersiveAdAspectRatioSize;

public class ImmersiveVideoCampaign extends BaseCampaign {
    public ImmersiveVideoCampaign(String campaignId, ImmersiveAdAspectRatioSize size, String videoUrl) {
        super(campaignId, CampaignType.IMMERSIVE_VIDEO);
        this.videoUrl = videoUrl;
        this.size = size;
    }
}
