// Stand-in for the house-ad SDK: a campaign made from the creative URLs it is given.
package com.draviza.sdk.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.draviza.sdk.CampaignCacheCallback;

/**
 * The first image URL is the main image. Each image in the map is false until it is cached; a
 * video campaign also needs its video. Sized campaigns (banner, immersive) hold one creative for
 * one size.
 */
public class BaseCampaign {

    public enum CampaignType { INTERSTITIALAD, VIDEOAD, REWARDEDAD, BANNERAD, NATIVEAD, ICONAD, IMMERSIVE_IMAGE, IMMERSIVE_VIDEO }

    public enum CampaignState { Idle, Caching, Cached, Failed }

    private final String campaignId;
    private final CampaignType campaignType;
    private final String mainImageUrl;
    private final HashMap<String, Object> imagePaths = new HashMap<>();
    protected String videoUrl;
    protected Object size;
    private boolean videoCached;
    public CampaignState state = CampaignState.Idle;
    public String redirectionProductId;
    /** Told once when the campaign's creatives are all cached or one of them failed. */
    public final List<CampaignCacheCallback> cacheCallbacks = new ArrayList<>();

    public BaseCampaign(String campaignId, CampaignType campaignType, String... imageUrls) {
        this.campaignId = campaignId;
        this.campaignType = campaignType;
        this.redirectionProductId = campaignId;
        this.mainImageUrl = imageUrls.length > 0 ? imageUrls[0] : null;
        for (String url : imageUrls) {
            imagePaths.put(url, false);
        }
    }

    public String getCampaignId() {
        return campaignId;
    }

    public CampaignType getCampaignType() {
        return campaignType;
    }

    public String getRedirectionProductId() {
        return redirectionProductId;
    }

    public HashMap<String, Object> getImagePathsMap() {
        return imagePaths;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public Object getSize() {
        return size;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isCampaignMainImageCached() {
        return Boolean.TRUE.equals(imagePaths.get(mainImageUrl));
    }

    public void setIsCampaignMainImageCached(boolean cached) {
        imagePaths.put(mainImageUrl, cached);
    }

    public boolean isVideoCached() {
        return videoCached;
    }

    public void setVideoCached(boolean videoCached) {
        this.videoCached = videoCached;
    }

    public boolean isCached() {
        return !imagePaths.containsValue(false) && (videoUrl == null || videoCached);
    }

    public void setCampaignState(CampaignState state) {
        this.state = state;
    }

    public String getCreativeUrl(Object size) {
        return size == this.size ? (videoUrl != null ? videoUrl : mainImageUrl) : null;
    }

    public String getImmersiveAdCreativeUrl(Object size) {
        return getCreativeUrl(size);
    }

    public boolean isImmersiveCached(Object size) {
        return size == this.size && isCached();
    }

    public void setCampaignStateForSize(CampaignState state, Object size) {
        if (size == this.size) {
            this.state = state;
        }
    }

    /**
     * Records one creative's download; the campaign becomes Failed on the first failure and
     * Cached when nothing is left to fetch, and its cache callbacks are then told once.
     */
    public void onCreativeDownloaded(boolean success, String url) {
        if (url.equals(videoUrl)) {
            videoCached = success;
        } else if (imagePaths.containsKey(url)) {
            imagePaths.put(url, success);
        }
        if (!success || isCached()) {
            state = success ? CampaignState.Cached : CampaignState.Failed;
            List<CampaignCacheCallback> callbacks = new ArrayList<>(cacheCallbacks);
            cacheCallbacks.clear();
            for (CampaignCacheCallback callback : callbacks) {
                if (success) {
                    callback.onCacheSuccess();
                } else {
                    callback.onCacheFailure();
                }
            }
        }
    }
}
