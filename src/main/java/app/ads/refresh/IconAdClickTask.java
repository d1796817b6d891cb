/*
 * Runnable that reports a click to the controller's delegate, passing the scene id and the
 * campaign's redirection product id; without a delegate it does nothing.
 */
package app.ads.refresh;

import com.draviza.sdk.iconads.IconAdController;

public class IconAdClickTask implements Runnable
{
	private final IconAdController iconAd;


	public IconAdClickTask(IconAdController controller) {
		iconAd = controller;
	}

	@Override
	public void run() {

		if (iconAd.iconAdDelegate != null) {
            iconAd.iconAdDelegate.iconAdClicked(
                    iconAd.sceneId,
                    iconAd.campaign.getRedirectionProductId()
			);
		}
	}
}
