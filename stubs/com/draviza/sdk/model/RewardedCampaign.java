// Stand-in for the house-ad SDK: a rewarded video campaign with its images and video.
package com.draviza.sdk.model;

public class RewardedCampaign extends BaseCampaign {
    public RewardedCampaign(String campaignId, String videoUrl, String... imageUrls) {
        super(campaignId, CampaignType.REWARDEDAD, imageUrls);
        this.videoUrl = videoUrl;
    }
}
