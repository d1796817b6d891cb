/*
 * Handles a failed immersive video download. It marks the creative as not downloaded on the
 * ImmersiveVideoCampaign, keyed by the job URL with spaces removed, and logs at INFO level. It
 * then reports failure to the caller's callback; unlike the image error callback, it receives no
 * cause.
 */
package ads.cache;

import com.draviza.sdk.CampaignCacheCallback;
import com.draviza.sdk.model.BaseCampaign;
import com.draviza.sdk.model.ImmersiveVideoCampaign;
import com.guardanis.imageloader.CAVideoRequest;

import logging.SdkLogger;

public class ImmersiveVideoErrorCallback implements CAVideoRequest.VideoErrorCallback {
    public final BaseCampaign campaign;
    public final CampaignCacheCallback callback;

    public ImmersiveVideoErrorCallback(BaseCampaign campaign, CampaignCacheCallback callback) {
        this.campaign = campaign;
        this.callback = callback;
    }

    @Override
    public void onVideoFailed(CAVideoRequest job) {
        ((ImmersiveVideoCampaign) campaign).onCreativeDownloaded(false, job.getTargetUrl().toString().replace(" ", ""));
        SdkLogger.getInstance().log("tagCt", "Failed to download ImmersiveVideo Camapign file from url " + job.getTargetUrl(), SdkLogger.LogLevel.INFO, SdkLogger.LogTarget.ALL);
        // The failure is already recorded on the campaign, whether or not a callback is present.
        if (callback != null) {
            callback.onCacheFailure();
        }

    }
}
