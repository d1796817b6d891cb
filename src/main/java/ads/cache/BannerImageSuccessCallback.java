/*
 * Handles a finished banner image download. It records the creative as downloaded on the
 * BannerCampaign, keyed by the job URL with every space removed (so "a b.png" becomes "ab.png"),
 * logs locally, then reports success to the caller's callback.
 */
package ads.cache;

import android.graphics.drawable.Drawable;

import com.draviza.sdk.CampaignCacheCallback;
import com.draviza.sdk.model.BannerCampaign;
import com.draviza.sdk.model.BaseCampaign;
import com.guardanis.imageloader.CAImageRequest;

import logging.SdkLogger;

public class BannerImageSuccessCallback implements CAImageRequest.ImageSuccessCallback
{
	public final BaseCampaign campaign;
	public final CampaignCacheCallback callback;

	public BannerImageSuccessCallback(BaseCampaign campaign, CampaignCacheCallback callback)
	{
		this.campaign = campaign;
		this.callback = callback;
	}

	@Override
	public void onImageReady(CAImageRequest job, Drawable imageDrawable)
	{
		((BannerCampaign)campaign).onCreativeDownloaded(true, job.getTargetUrl().toString().replace(" ", ""));
		SdkLogger.getInstance().log("CacheManager", "Downloaded BANNER Camapign file from url "+job.getTargetUrl(),SdkLogger.LogLevel.INFO,SdkLogger.LogTarget.LOCAL);
		// The campaign is updated before the callback fires, and it is updated even when no
		// callback was given.
		if(callback!=null)
			callback.onCacheSuccess();

	}
}
