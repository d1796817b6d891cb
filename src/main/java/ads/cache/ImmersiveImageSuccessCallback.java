/*
 * Handles a finished immersive image download. It marks the creative as downloaded on the
 * ImmersiveImageCampaign, keyed by the job URL with spaces removed (for example "x y.jpg" becomes
 * "xy.jpg"), logs to all targets, then reports success to the caller's callback.
 */
package ads.cache;

import android.graphics.drawable.Drawable;

import com.draviza.sdk.CampaignCacheCallback;
import com.draviza.sdk.model.BaseCampaign;
import com.draviza.sdk.model.ImmersiveImageCampaign;
import com.guardanis.imageloader.CAImageRequest;

import logging.SdkLogger;

public class ImmersiveImageSuccessCallback implements CAImageRequest.ImageSuccessCallback
{
	public final BaseCampaign campaign;
	public final CampaignCacheCallback callback;

	public ImmersiveImageSuccessCallback(BaseCampaign campaign, CampaignCacheCallback callback)
	{
		this.campaign = campaign;
		this.callback = callback;
	}

	@Override
	public void onImageReady(CAImageRequest job, Drawable imageDrawable)
	{
		((ImmersiveImageCampaign)campaign).onCreativeDownloaded(true, job.getTargetUrl().toString().replace(" ", ""));
		SdkLogger.getInstance().log("tagCt", "Successfully downloaded ImmersiveImage Camapign file from url "+job.getTargetUrl(),SdkLogger.LogLevel.INFO,SdkLogger.LogTarget.ALL);
		// The campaign update above runs even when no callback was supplied.
		if(callback!=null)
			callback.onCacheSuccess();

	}
}
