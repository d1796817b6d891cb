// Stand-in for the house-ad SDK: queues creative downloads and records them on their campaign.
package com.draviza.sdk;

import android.graphics.drawable.Drawable;

import com.draviza.sdk.model.BaseCampaign;
import com.draviza.sdk.model.CacheRequest;
import com.guardanis.imageloader.CAImageRequest;
import com.guardanis.imageloader.CAVideoRequest;

public class CacheRequestManager {

    private static CacheRequestManager instance;
    private final CacheQueue cacheQueue = new CacheQueue();
    private final CacheQueue rewardedCacheQueue = new CacheQueue();

    public static CacheRequestManager getInstance() {
        if (instance == null) {
            instance = new CacheRequestManager();
        }
        return instance;
    }

    public CacheQueue getCacheQueue() {
        return cacheQueue;
    }

    public CacheQueue getRewardedCacheQueue() {
        return rewardedCacheQueue;
    }

    public void addRequest(CacheRequest request) {
        request.queue.add(request);
    }

    public void addRequests(CacheRequest... requests) {
        for (CacheRequest request : requests) {
            addRequest(request);
        }
    }

    public static class ImageCampaignCacheCallback implements CAImageRequest.ImageSuccessCallback, CAImageRequest.ImageErrorCallback {
        final BaseCampaign campaign;

        public ImageCampaignCacheCallback(BaseCampaign campaign) {
            this.campaign = campaign;
        }

        @Override
        public void onImageReady(CAImageRequest request, Drawable drawable) {
            campaign.onCreativeDownloaded(true, request.getTargetUrl());
        }

        @Override
        public void onImageLoadingFailure(CAImageRequest request, Throwable error) {
            campaign.onCreativeDownloaded(false, request.getTargetUrl());
        }
    }

    public static class VideoCampaignCacheCallback extends ImageCampaignCacheCallback implements CAVideoRequest.VideoSuccessCallback, CAVideoRequest.VideoErrorCallback {
        public VideoCampaignCacheCallback(BaseCampaign campaign) {
            super(campaign);
        }

        @Override
        public void onVideoDownloaded(CAVideoRequest request) {
            campaign.onCreativeDownloaded(true, request.getTargetUrl());
        }

        @Override
        public void onVideoFailed(CAVideoRequest request) {
            campaign.onCreativeDownloaded(false, request.getTargetUrl());
        }
    }
}
