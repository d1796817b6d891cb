/*
 * Turns ad campaigns into download jobs for the image loader, hands them to the shared
 * CacheRequestManager, and marks each campaign as Caching once its jobs are queued. One shared
 * instance offers four entry points: banner, immersive, general (interstitial, icon, native,
 * video, rewarded) and rewarded-only. Every job gets a maximum cache age from getCacheDuration,
 * chosen by campaign type. Each job is wrapped in a CacheRequest bound to a queue: the rewarded
 * cache queue in cacheRewardedAd, the general cache queue everywhere else. Results reach callers
 * through the callback classes in this package or through callbacks nested in CacheRequestManager,
 * and download starts reach them through the listener classes.
 */
package ads.cache;

import android.text.TextUtils;

import com.draviza.sdk.CacheRequestManager;
import com.draviza.sdk.CampaignCacheCallback;
import com.draviza.sdk.CampaignDownloadListener;
import com.draviza.sdk.DisplayUtils;
import com.draviza.sdk.SdkSettings;
import com.draviza.sdk.bannerads.CABannerSize;
import com.draviza.sdk.immersiveads.ImmersiveAdAspectRatioSize;
import com.draviza.sdk.model.BannerCampaign;
import com.draviza.sdk.model.BaseCampaign;
import com.draviza.sdk.model.CacheRequest;
import com.draviza.sdk.model.ImmersiveImageCampaign;
import com.draviza.sdk.model.ImmersiveVideoCampaign;
import com.draviza.sdk.model.RewardedCampaign;
import com.draviza.sdk.model.VideoCampaign;
import com.guardanis.imageloader.CAImageRequest;
import com.guardanis.imageloader.CAVideoRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.SdkLogger;

public class AdCacheManager {

    public static AdCacheManager instance;

    /**
     * Returns the single shared instance, creating it on the first call; every entry point below
     * is reached through this object.
     */
    public static AdCacheManager getInstance() {
        if (instance == null) {
            instance = new AdCacheManager();
        }
        return instance;
    }

	/**
	 * Maps a campaign type to the longest time, in milliseconds, a downloaded file may stay
	 * cached. The value is read from SdkSettings on each call, so a changed setting applies to
	 * requests built afterwards. Interstitial and video share the default, and immersive image and
	 * video share one value. Any other type, including null, falls through to the default. For
	 * example, REWARDEDAD returns SdkSettings.rewardedCacheDurationMs.
	 */
	public final long getCacheDuration(BaseCampaign.CampaignType campaignType) {
		if (campaignType == BaseCampaign.CampaignType.INTERSTITIALAD || campaignType == BaseCampaign.CampaignType.VIDEOAD) {
			return SdkSettings.defaultCacheDurationMs;
		}

		if (campaignType == BaseCampaign.CampaignType.REWARDEDAD) {
            return SdkSettings.rewardedCacheDurationMs;
		}

		if (campaignType == BaseCampaign.CampaignType.BANNERAD) {
            return SdkSettings.bannerCacheDurationMs;
		}

		if (campaignType == BaseCampaign.CampaignType.NATIVEAD) {
            return SdkSettings.nativeCacheDurationMs;
		}
        if (campaignType == BaseCampaign.CampaignType.ICONAD) {
            return SdkSettings.iconCacheDurationMs;
        }
        if (campaignType == BaseCampaign.CampaignType.IMMERSIVE_IMAGE || campaignType == BaseCampaign.CampaignType.IMMERSIVE_VIDEO) {
            return SdkSettings.immersiveCacheDurationMs;
        }

		return SdkSettings.defaultCacheDurationMs;
	}

	/**
	 * Queues one image download for the creative that matches the given banner size, then marks
	 * the campaign Caching for that size only. The campaign must be a BannerCampaign, or the casts
	 * throw ClassCastException. A null or empty creative URL for the size queues nothing, fires no
	 * callback and leaves the state untouched. Success and failure go to the banner callbacks in
	 * this package, which forward to the caller's CampaignCacheCallback.
	 */
	public void cacheBannerAd(BaseCampaign campaign, CABannerSize bannerSize, CampaignCacheCallback callback, CampaignDownloadListener downloadStartListener) {
        String imageUrl = ((BannerCampaign) campaign).getCreativeUrl(bannerSize);

        if (!TextUtils.isEmpty(imageUrl)) {
            CAImageRequest downloadMainImageRequest = new CAImageRequest(SdkSettings.appContext);
            downloadMainImageRequest.setRequiredImageWidth(DisplayUtils.getScreenWidth(SdkSettings.appContext));
            downloadMainImageRequest.setSuccessCallback(new BannerImageSuccessCallback(campaign, callback));
            downloadMainImageRequest.setErrorCallback(new BannerImageErrorCallback(callback));
            downloadMainImageRequest.setDownloadStartListener(new BannerDownloadListener(downloadStartListener, campaign));
            downloadMainImageRequest.setTargetUrl(imageUrl);
            downloadMainImageRequest.setMaxCacheDurationMs(getCacheDuration(campaign.getCampaignType()));
            // The request is tagged with the campaign's own type and bound to the general cache
            // queue before the manager receives it.
            CacheRequest imageCache = new CacheRequest(CacheRequestManager.getInstance().getCacheQueue(), downloadMainImageRequest, campaign.getCampaignType());
            CacheRequestManager.getInstance().addRequest(imageCache);
            ((BannerCampaign) campaign).setCampaignStateForSize(BaseCampaign.CampaignState.Caching, bannerSize);
            SdkLogger.getInstance().logDebug("tagResponse", "Url formed is :" + imageUrl);
        }
    }

	/**
	 * Picks either one image job or one video job by campaign type; each reports to the matching
	 * immersive callbacks and then marks the campaign Caching for the given aspect ratio. A type
	 * other than IMMERSIVE_IMAGE or IMMERSIVE_VIDEO matches neither branch, so nothing is queued
	 * and no state changes. The campaign must be the matching ImmersiveImageCampaign or
	 * ImmersiveVideoCampaign for the cast that sets its state.
	 */
	public void cacheImmersiveAd(BaseCampaign campaign, CampaignCacheCallback immersiveAdCacheCallback, CampaignDownloadListener listener, ImmersiveAdAspectRatioSize aspectRatioSize) {
		String creativeUrl = campaign.getImmersiveAdCreativeUrl(aspectRatioSize);
		if(campaign.getCampaignType() == BaseCampaign.CampaignType.IMMERSIVE_IMAGE) {
			CAImageRequest downloadMainImageRequest = new CAImageRequest(SdkSettings.appContext);
			downloadMainImageRequest.setRequiredImageWidth(DisplayUtils.getScreenWidth(SdkSettings.appContext));
			downloadMainImageRequest.setSuccessCallback(new ImmersiveImageSuccessCallback(campaign, immersiveAdCacheCallback));
			downloadMainImageRequest.setErrorCallback(new ImmersiveImageErrorCallback(campaign, immersiveAdCacheCallback));
			downloadMainImageRequest.setDownloadStartListener(new ImmersiveImageDownloadListener(listener, campaign));
			downloadMainImageRequest.setTargetUrl(creativeUrl);
			downloadMainImageRequest.setMaxCacheDurationMs(getCacheDuration(campaign.getCampaignType()));
			CacheRequest imageCache = new CacheRequest(CacheRequestManager.getInstance().getCacheQueue(), downloadMainImageRequest, BaseCampaign.CampaignType.IMMERSIVE_IMAGE);
			CacheRequestManager.getInstance().addRequest(imageCache);
			((ImmersiveImageCampaign)campaign).setCampaignStateForSize(BaseCampaign.CampaignState.Caching, aspectRatioSize);
			SdkLogger.getInstance().logDebug("tagCt","Url formed is :"+ creativeUrl);
		} else if(campaign.getCampaignType() == BaseCampaign.CampaignType.IMMERSIVE_VIDEO) {
			// Video jobs set no required width; only the URL, the callbacks, the start listener
			// and the cache age are set.
			CAVideoRequest downloadVideoRequest = new CAVideoRequest(SdkSettings.appContext);
			downloadVideoRequest.setTargetUrl(creativeUrl);
			downloadVideoRequest.setSuccessCallback(new ImmersiveVideoSuccessCallback(campaign, immersiveAdCacheCallback));
			downloadVideoRequest.setErrorCallback(new ImmersiveVideoErrorCallback(campaign, immersiveAdCacheCallback));
			downloadVideoRequest.setDownloadStartListener(new ImmersiveVideoDownloadListener(listener, campaign));
			downloadVideoRequest.setMaxCacheDurationMs(getCacheDuration(campaign.getCampaignType()));
			CacheRequest videoCacheRequest = new CacheRequest(CacheRequestManager.getInstance().getCacheQueue(), downloadVideoRequest, BaseCampaign.CampaignType.IMMERSIVE_VIDEO);
			CacheRequestManager.getInstance().addRequest(videoCacheRequest);
			((ImmersiveVideoCampaign)campaign).setCampaignStateForSize(BaseCampaign.CampaignState.Caching, aspectRatioSize);
			SdkLogger.getInstance().logDebug("tagCt","Url formed is :"+ creativeUrl);
		}
	}

    /**
     * Queues every download a general campaign needs and marks it Caching. An image-only campaign
     * gets one image job per key of its image path map, and each job reports both success and
     * failure to ImageCampaignCacheCallback. A campaign with a video URL gets image jobs plus one
     * video job, all reporting to VideoCampaignCacheCallback.
     */
    public void cacheCampaign(BaseCampaign campaign, final CampaignDownloadListener listener)
    {
		// Returns early when nothing is left to fetch: a video campaign whose main image and video
		// are both cached, or an interstitial, icon or native campaign whose main image is cached.
		// Rewarded campaigns never return early here, and in the video case both flags are set to
		// true again before returning.
		if (campaign.getCampaignType() == BaseCampaign.CampaignType.VIDEOAD && campaign.isCampaignMainImageCached() && ((VideoCampaign) campaign).isVideoCached()) {
			((VideoCampaign)campaign).setIsCampaignMainImageCached(true);
			((VideoCampaign) campaign).setVideoCached(true);
			return;
		} else if ((campaign.getCampaignType() == BaseCampaign.CampaignType.INTERSTITIALAD || campaign.getCampaignType() == BaseCampaign.CampaignType.ICONAD|| campaign.getCampaignType() == BaseCampaign.CampaignType.NATIVEAD) && campaign.isCampaignMainImageCached()) {
			return;
		}

        // Only the keys of this map are used, each as a download URL; the values are ignored. An
        // empty map queues no image jobs.
        HashMap<String, Object> imageUrlsList = campaign.getImagePathsMap();
        String videoUrl = "";
        // Types other than video and rewarded keep the empty string, so they always take the
        // image-only route; a video or rewarded campaign whose URL is null or empty takes it too.
        if (campaign.getCampaignType() == BaseCampaign.CampaignType.VIDEOAD) {
            videoUrl = ((VideoCampaign) campaign).getVideoUrl();
        } else if (campaign.getCampaignType() == BaseCampaign.CampaignType.REWARDEDAD) {
            videoUrl = ((RewardedCampaign) campaign).getVideoUrl();
        }
        if (videoUrl == null || videoUrl.equals("")) {
            //if it is not a video ad we will take different route to cache
			if (imageUrlsList.size() > 0) {
				for (Map.Entry<String, Object> entry : imageUrlsList.entrySet()) {
					String key = entry.getKey();
					CAImageRequest downloadImageRequest = new CAImageRequest(SdkSettings.appContext);
					downloadImageRequest.setRequiredImageWidth(DisplayUtils.getScreenWidth(SdkSettings.appContext));
					downloadImageRequest.setSuccessCallback(new CacheRequestManager.ImageCampaignCacheCallback(campaign));
					downloadImageRequest.setErrorCallback(new CacheRequestManager.ImageCampaignCacheCallback(campaign));
					downloadImageRequest.setDownloadStartListener(new ImageDownloadListener(listener,campaign));
					downloadImageRequest.setTargetUrl(key);
					downloadImageRequest.setMaxCacheDurationMs(getCacheDuration(campaign.getCampaignType()));
					CacheRequest imageCache = new CacheRequest(CacheRequestManager.getInstance().getCacheQueue(), downloadImageRequest, campaign.getCampaignType());
					CacheRequestManager.getInstance().addRequest(imageCache);
					SdkLogger.getInstance().logDebug("tagResponse","Url formed is :"+key);

					// The state is set inside the loop, so an image-only campaign with an empty
					// map keeps the state it had before.
					campaign.setCampaignState(BaseCampaign.CampaignState.Caching);
				}
			}
        } else {
            if (imageUrlsList.size() > 0) {
                for (Map.Entry<String, Object> entry : imageUrlsList.entrySet()) {
                    String key = entry.getKey();
                    CAImageRequest downloadImageRequest = new CAImageRequest(SdkSettings.appContext);
                    downloadImageRequest.setRequiredImageWidth(DisplayUtils.getScreenWidth(SdkSettings.appContext));
                    downloadImageRequest.setSuccessCallback(new CacheRequestManager.VideoCampaignCacheCallback(campaign));
                    downloadImageRequest.setErrorCallback(new CacheRequestManager.VideoCampaignCacheCallback(campaign));
                    downloadImageRequest.setTargetUrl(key);
                    downloadImageRequest.setMaxCacheDurationMs(getCacheDuration(campaign.getCampaignType()));
                    // In this route every job is tagged VIDEOAD, even for a rewarded campaign, and
                    // goes to the general cache queue; the image jobs here carry no start
                    // listener.
                    CacheRequest imageCache = new CacheRequest(CacheRequestManager.getInstance().getCacheQueue(), downloadImageRequest, BaseCampaign.CampaignType.VIDEOAD);
                    CacheRequestManager.getInstance().addRequest(imageCache);
                    SdkLogger.getInstance().logDebug("tagResponse", "Url formed is :" + key);
                }
            }

            //cache the video file itself
            CAVideoRequest downloadVideoRequest = new CAVideoRequest(SdkSettings.appContext);
            downloadVideoRequest.setTargetUrl(videoUrl);
            downloadVideoRequest.setSuccessCallback(new CacheRequestManager.VideoCampaignCacheCallback(campaign));
            downloadVideoRequest.setErrorCallback(new CacheRequestManager.VideoCampaignCacheCallback(campaign));
			// Only the video job carries the caller's start listener, so only its start reaches
			// the caller.
			downloadVideoRequest.setDownloadStartListener(new VideoDownloadListener(listener, campaign));
            downloadVideoRequest.setMaxCacheDurationMs(getCacheDuration(campaign.getCampaignType()));
            //make an object to identify this request
            CacheRequest videoCacheRequest = new CacheRequest(CacheRequestManager.getInstance().getCacheQueue(), downloadVideoRequest, BaseCampaign.CampaignType.VIDEOAD);
            CacheRequestManager.getInstance().addRequest(videoCacheRequest);

            campaign.setCampaignState(BaseCampaign.CampaignState.Caching);
        }
    }

    /**
     * Builds the same image-plus-video job set as the video route of cacheCampaign, but on the
     * rewarded cache queue, tagged REWARDEDAD, and submitted as one batch. Any type other than
     * REWARDEDAD keeps the empty URL, as does a rewarded campaign whose URL is null or empty; the
     * method then returns without queuing anything or changing state.
     */
    public void cacheRewardedAd(BaseCampaign campaign, final CampaignDownloadListener listener) {

        HashMap<String, Object> imageUrlsList = campaign.getImagePathsMap();
		// Jobs are gathered here and handed over in one addRequests call instead of one addRequest
		// per job.
		List<CacheRequest> imageCaches = new ArrayList<>();

        String videoUrl = "";
        if (campaign.getCampaignType() == BaseCampaign.CampaignType.REWARDEDAD) {
            videoUrl = ((RewardedCampaign) campaign).getVideoUrl();
        }
        if (videoUrl != null && !videoUrl.equals("")) {
            if (imageUrlsList.size() > 0) {
                for (Map.Entry<String, Object> entry : imageUrlsList.entrySet()) {
                    String key = entry.getKey();
                    CAImageRequest downloadImageRequest = new CAImageRequest(SdkSettings.appContext);
                    downloadImageRequest.setRequiredImageWidth(DisplayUtils.getScreenWidth(SdkSettings.appContext));
                    downloadImageRequest.setSuccessCallback(new CacheRequestManager.VideoCampaignCacheCallback(campaign));
                    downloadImageRequest.setErrorCallback(new CacheRequestManager.VideoCampaignCacheCallback(campaign));
                    downloadImageRequest.setTargetUrl(key);
                    downloadImageRequest.setMaxCacheDurationMs(getCacheDuration(campaign.getCampaignType()));
					// Images are only collected here; nothing reaches the manager until the cached
					// check below has passed.
					imageCaches.add(new CacheRequest(CacheRequestManager.getInstance().getRewardedCacheQueue(), downloadImageRequest, BaseCampaign.CampaignType.REWARDEDAD));
                    SdkLogger.getInstance().logDebug("tagResponse", "Url formed is :" + key);
                }
            }

            //cache the video file itself
            CAVideoRequest downloadVideoRequest = new CAVideoRequest(SdkSettings.appContext);
            downloadVideoRequest.setTargetUrl(videoUrl);
            downloadVideoRequest.setSuccessCallback(new CacheRequestManager.VideoCampaignCacheCallback(campaign));
            downloadVideoRequest.setErrorCallback(new CacheRequestManager.VideoCampaignCacheCallback(campaign));
			downloadVideoRequest.setDownloadStartListener(new RewardedVideoDownloadListener(listener, campaign));
            downloadVideoRequest.setMaxCacheDurationMs(getCacheDuration(campaign.getCampaignType()));
            //make an object to identify this request
            CacheRequest videoCacheRequest = new CacheRequest(CacheRequestManager.getInstance().getRewardedCacheQueue(), downloadVideoRequest, BaseCampaign.CampaignType.REWARDEDAD);

			// This check runs after every request is built. When both the main image and the video
			// are cached, the built requests are dropped, nothing is submitted and the state is
			// left as it was.
			if (campaign.isCampaignMainImageCached() && ((RewardedCampaign) campaign).isVideoCached()) {
				((RewardedCampaign)campaign).setIsCampaignMainImageCached(true);
				((RewardedCampaign) campaign).setVideoCached(true);
				return;
			}

			imageCaches.add(videoCacheRequest);
			// The video job was appended last, so the batch holds the images in map iteration
			// order and then the video; with two image URLs, the array passed holds three
			// requests.
			CacheRequestManager.getInstance().addRequests(imageCaches.toArray(new CacheRequest[0]));

            campaign.setCampaignState(BaseCampaign.CampaignState.Caching);
        }
    }
}
