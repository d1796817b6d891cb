// Stand-in for the house-ad SDK: one queued creative download.
package com.draviza.sdk.model;

import com.draviza.sdk.CacheQueue;
import com.guardanis.imageloader.CAImageRequest;
import com.guardanis.imageloader.CAVideoRequest;

public class CacheRequest {
    public CacheQueue queue;
    public CAImageRequest imageRequest;
    public CAVideoRequest videoRequest;
    public BaseCampaign.CampaignType campaignType;

    public CacheRequest(CacheQueue queue, CAImageRequest imageRequest, BaseCampaign.CampaignType campaignType) {
        this.queue = queue;
        this.imageRequest = imageRequest;
        this.campaignType = campaignType;
    }

    public CacheRequest(CacheQueue queue, CAVideoRequest videoRequest, BaseCampaign.CampaignType campaignType) {
        this.queue = queue;
        this.videoRequest = videoRequest;
        this.campaignType = campaignType;
    }
}
