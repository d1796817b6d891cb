/*
 * Timer task that drives periodic icon refreshes. A pending skipNextRefresh flag swallows exactly
 * one tick. Otherwise a new icon campaign request is made only when the icon view is visible and
 * the device has a network connection, and IconRefreshLoadListener applies the result.
 */
package app.ads.refresh;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.draviza.sdk.CampaignRequest;
import com.draviza.sdk.SdkUtils;
import com.draviza.sdk.iconads.IconAdViewController;
import com.draviza.sdk.model.BaseCampaign;

import java.util.TimerTask;

import logging.SdkLogger;

public class IconRefreshTimerTask extends TimerTask
{

	private final IconAdViewController iconAd;

	public IconRefreshTimerTask(IconAdViewController controller)
	{
		iconAd = controller;
	}


	@Override
	public void run() {
		// The refresh is handled on the main thread.
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run() {
				// The flag is cleared as it is used, so each setting skips only one tick.
				if (iconAd.skipNextRefresh)
				{
					iconAd.skipNextRefresh = false;
				} else {
					Log.d("IconAd", "Icon refresh timer reached");

					if (SdkUtils.isViewVisible(iconAd.iconView)) {
						if (!SdkUtils.isNetworkAvailable(iconAd.container.context)) {
							SdkLogger.getInstance().log("refreshIconCampaign", "In refreshIconCampaign Device not connected to internet", SdkLogger.LogLevel.DEBUG, SdkLogger.LogTarget.ALL);
						} else {
							new CampaignRequest(iconAd.placement, BaseCampaign.CampaignType.ICONAD, false, new IconRefreshLoadListener(iconAd)).load();
						}
					} else {
						Log.e("IconAd", "Failed to refresh draviza icon ad because view is not visible");
					}
				}
			}
		});

	}
}
