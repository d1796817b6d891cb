/*
 * Handles the result of a reload for an immersive ad. When isImmersiveCached accepts the ad's
 * field a, the campaign is stored in the ad's field l and the delegate gets a refresh event on a
 * new thread. Otherwise, and on any load failure, the ad's b method runs instead.
 */
package app.immersive;

import android.util.Log;

import com.draviza.sdk.CAAdLoadListener;
import com.draviza.sdk.immersiveads.DravizaSdkUnityImmersiveAdDelegate;
import com.draviza.sdk.immersiveads.a_2;
import com.draviza.sdk.model.BaseCampaign;

public class ImmersiveLoadListener implements CAAdLoadListener {
    public final a_2 ad;

    public ImmersiveLoadListener(a_2 ad) {
        this.ad = ad;
    }

    @Override
    public void onAdLoadSuccess(String placementId, BaseCampaign campaignResponse) {
        if (campaignResponse.isImmersiveCached(this.ad.a)) {
            this.ad.l = campaignResponse;
            if (this.ad.immersiveAdDelegate != null) {
                // The delegate is read again and null-checked inside the thread because it may
                // change between this check and the thread's run.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        DravizaSdkUnityImmersiveAdDelegate delegate = ad.immersiveAdDelegate;
                        if (delegate != null) {
                            delegate.immersiveAdRefreshEvent(ad.f);
                        }
                    }
                }).start();
            }
        } else {
            this.ad.b();
        }
    }

    @Override
    public void onAdLoadFailed(String placementId, String errorMessage) {
        // placementId and errorMessage are ignored, so every failure logs the same tag and text.
        Log.e("BannerAd", "Failed to refresh draviza Banner ad because not any cached campaign found");
        ad.b();
    }

}
