// Stand-in for the house-ad SDK: a video campaign with its images and video.
package com.draviza.sdk.model;

public class VideoCampaign extends BaseCampaign {
    public VideoCampaign(String campaignId, String videoUrl, String... imageUrls) {
        super(campaignId, CampaignType.VIDEOAD, imageUrls);
        this.videoUrl = videoUrl;
    }
}
