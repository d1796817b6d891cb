/*
 * Handles the result of a refresh load for an IconAdController. A campaign whose main image is
 * already cached becomes the controller's refreshedCampaign and is announced to the delegate on a
 * new thread. An uncached campaign or a failed load both end in onRefreshFailed.
 */
package app.ads.refresh;

import android.util.Log;

import com.draviza.sdk.CAAdLoadListener;
import com.draviza.sdk.iconads.IconAdController;
import com.draviza.sdk.model.BaseCampaign;

public class BannerRefreshLoadListener implements CAAdLoadListener {

    private final IconAdController iconAd;

    public BannerRefreshLoadListener(IconAdController controller) {
        iconAd = controller;
    }

    @Override
    public void onAdLoadSuccess(String sceneId, BaseCampaign campaign) {

        if (campaign.isCampaignMainImageCached()) {
            iconAd.refreshedCampaign = campaign;
            if (iconAd.iconAdDelegate != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again inside the thread because the delegate can be cleared
                        // between the outer check and the moment the thread runs.
                        if (iconAd.iconAdDelegate != null) {
                            iconAd.iconAdDelegate.iconAdRefreshEvent(iconAd.sceneId);
                        }
                    }
                }).start();
            }
        } else {
            iconAd.onRefreshFailed();
        }

    }

    @Override
    public void onAdLoadFailed(String sceneId, String message) {
        Log.e("BannerAd", "Failed to refresh draviza Banner ad because not any cached campaign found");
        iconAd.onRefreshFailed();
    }
}
