/*
 * Forwards the download-start signal of the video job in cacheCampaign's video route to the
 * caller's listener, together with the campaign; a null listener drops it.
 */
package ads.cache;

import com.draviza.sdk.CampaignDownloadListener;
import com.draviza.sdk.model.BaseCampaign;
import com.guardanis.imageloader.CADownloadStartListener;

public class VideoDownloadListener implements CADownloadStartListener
{
  public final CampaignDownloadListener listener;
  public final BaseCampaign campaign;

  public VideoDownloadListener(CampaignDownloadListener listener, BaseCampaign campaign) {
    this.listener = listener;
    this.campaign = campaign;
  }

  @Override
  public void onDownloadStarted() {
    if(listener != null)
      listener.onDownloadStarted(campaign);
  }
}
