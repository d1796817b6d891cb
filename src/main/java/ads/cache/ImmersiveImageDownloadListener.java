/*
 * Forwards the download-start signal of the image job queued by cacheImmersiveAd to the caller's
 * listener, together with the campaign; a null listener drops the signal.
 */
package ads.cache;

import com.draviza.sdk.CampaignDownloadListener;
import com.draviza.sdk.model.BaseCampaign;
import com.guardanis.imageloader.CADownloadStartListener;

public class ImmersiveImageDownloadListener implements CADownloadStartListener
{
    public final CampaignDownloadListener listener;
    public final BaseCampaign campaign;

    public ImmersiveImageDownloadListener(CampaignDownloadListener listener, BaseCampaign campaign) {
        this.listener = listener;
        this.campaign = campaign;
    }

    @Override
    public void onDownloadStarted() {
        if(listener != null)
            listener.onDownloadStarted(campaign);
    }
}
