/*
 * Swaps a newly loaded icon campaign into an IconAdViewController when its main image is already
 * cached. Otherwise, and on load failure, it only logs and leaves the controller unchanged.
 */
package app.ads.refresh;

import android.util.Log;

import com.draviza.sdk.CAAdLoadListener;
import com.draviza.sdk.CampaignManager;
import com.draviza.sdk.iconads.IconAdViewController;
import com.draviza.sdk.model.BaseCampaign;
import com.draviza.sdk.model.IconCampaign;
import com.guardanis.imageloader.CAImageRequest;

import logging.SdkLogger;

public class IconRefreshLoadListener implements CAAdLoadListener
{

	private final IconAdViewController iconAd;


	public IconRefreshLoadListener(IconAdViewController controller) {
		iconAd = controller;
	}

	@Override
	public void onAdLoadSuccess(String sceneId, BaseCampaign campaign) {
		if (campaign.isCampaignMainImageCached()) {

			// Release must come first because it uses the old campaign, which the next lines
			// overwrite; the new campaign is then reserved for the same placement.
			CampaignManager.getInstance().releaseCampaign(iconAd.campaign, iconAd.placement);
			CampaignManager.getInstance().reserveCampaign(campaign.getCampaignId(), iconAd.placement);
			iconAd.campaign = (IconCampaign) campaign;
			iconAd.applyCampaign();
			// shown is reset for the new campaign before the image request, which reads imageUrl
			// after applyCampaign has run.
			iconAd.shown = false;
			CAImageRequest.create(iconAd.iconView)
					.setTargetUrl(iconAd.imageUrl)
					.execute();
			iconAd.updateView(true);
		} else {
			SdkLogger.getInstance().log("refreshIconCampaign", "In Refresh IconAd: campaign is not cached", SdkLogger.LogLevel.DEBUG, SdkLogger.LogTarget.ALL);
		}

	}

	@Override
	public void onAdLoadFailed(String sceneId, String message) {
		Log.e("refreshIconCampaign", "Failed to refresh draviza icon ad because not any cached campaign found");
	}
}
