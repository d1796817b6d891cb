/*
 * Handles a failed banner image download by logging a warning that names the URL and reporting
 * failure to the caller's cache callback; the campaign itself is not updated here.
 */
package ads.cache;

import androidx.annotation.Nullable;

import com.draviza.sdk.CampaignCacheCallback;
import com.guardanis.imageloader.CAImageRequest;

import logging.SdkLogger;

public class BannerImageErrorCallback implements CAImageRequest.ImageErrorCallback
{
	public final CampaignCacheCallback callback;

	public BannerImageErrorCallback(CampaignCacheCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void onImageLoadingFailure(CAImageRequest job, @Nullable Throwable cause)
	{
		SdkLogger.getInstance().log("CacheManager", "Failed to download BANNER Camapign file from url "+job.getTargetUrl(),SdkLogger.LogLevel.WARNING,SdkLogger.LogTarget.ALL);
		// A null callback only skips the notification.
		if(callback!=null)
			callback.onCacheFailure();
	}
}
