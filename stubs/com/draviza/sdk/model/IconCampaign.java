// Stand-in for the house-ad SDK: an icon campaign with one image.
package com.draviza.sdk.model;

public class IconCampaign extends BaseCampaign {
    public IconCampaign(String campaignId, String imageUrl) {
        super(campaignId, CampaignType.ICONAD, imageUrl);
    }
}
