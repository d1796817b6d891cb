/*
 * Handles a failed immersive image download. It marks the creative as not downloaded on the
 * ImmersiveImageCampaign, keyed by the job URL with spaces removed, and logs at INFO level to all
 * targets. It then reports failure to the caller's callback if one was given.
 */
package ads.cache;

import androidx.annotation.Nullable;

import com.draviza.sdk.CampaignCacheCallback;
import com.draviza.sdk.model.BaseCampaign;
import com.draviza.sdk.model.ImmersiveImageCampaign;
import com.guardanis.imageloader.CAImageRequest;

import logging.SdkLogger;

public class ImmersiveImageErrorCallback implements CAImageRequest.ImageErrorCallback
{
	public final CampaignCacheCallback callback;
	public final BaseCampaign campaign;

	public ImmersiveImageErrorCallback(BaseCampaign campaign, CampaignCacheCallback callback)
	{
		this.campaign = campaign;
		this.callback = callback;
	}

	@Override
	public void onImageLoadingFailure(CAImageRequest job, @Nullable Throwable cause)
	{
		((ImmersiveImageCampaign) campaign).onCreativeDownloaded(false, job.getTargetUrl().toString().replace(" ", ""));
		SdkLogger.getInstance().log("tagCt", "Failed to download ImmersiveImage Camapign file from url "+job.getTargetUrl(),SdkLogger.LogLevel.INFO,SdkLogger.LogTarget.ALL);
		// The campaign is marked before this point, so a null callback still leaves the failure
		// recorded.
		if(callback!=null)
			callback.onCacheFailure();
	}
}
