/*
 * Handles a finished immersive video download. It marks the creative as downloaded on the
 * ImmersiveVideoCampaign, keyed by the job URL with every space removed (so "v 1.mp4" becomes
 * "v1.mp4"), logs to all targets, then reports success to the caller's callback.
 */
package ads.cache;

import com.draviza.sdk.CampaignCacheCallback;
import com.draviza.sdk.model.BaseCampaign;
import com.draviza.sdk.model.ImmersiveVideoCampaign;
import com.guardanis.imageloader.CAVideoRequest;

import logging.SdkLogger;

public class ImmersiveVideoSuccessCallback implements CAVideoRequest.VideoSuccessCallback {
    public final BaseCampaign campaign;
    public final CampaignCacheCallback callback;

    public ImmersiveVideoSuccessCallback(BaseCampaign campaign, CampaignCacheCallback callback) {
        this.campaign = campaign;
        this.callback = callback;
    }

    @Override
    public void onVideoDownloaded(CAVideoRequest job) {

        ((ImmersiveVideoCampaign) campaign).onCreativeDownloaded(true, job.getTargetUrl().toString().replace(" ", ""));
        SdkLogger.getInstance().log("tagCt", "Successfully downloaded ImmersiveVideo Camapign file from url " + job.getTargetUrl(), SdkLogger.LogLevel.INFO, SdkLogger.LogTarget.ALL);
        // The campaign update above happens even when no callback was supplied.
        if (callback != null) {
            callback.onCacheSuccess();
        }

    }
}
