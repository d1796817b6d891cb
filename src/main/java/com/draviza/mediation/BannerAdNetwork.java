/*
 * Replays a deferred banner load. When the inherited pending flag is set, it clears the flag and
 * calls loadBanner with the stored activity, banner view and size.
 */
package com.draviza.mediation;

import androidx.annotation.Keep;

import com.draviza.mediation.bannerads.CAMediatedBannerView;
import com.draviza.mediation.constants.BannerSize;

@Keep
public abstract class BannerAdNetwork extends AdNetwork
{
    public CAMediatedBannerView pendingMediatedBannerView;
    public BannerSize pendingBannerSize;

    public void loadRecentBanner() {
        if (pendingRequest.isPending) {
            // The flag is cleared before loading, so each stored request is replayed at most once.
            pendingRequest.isPending = false;
            CALogManager.Instance().Log(CALogManager.LogType.INFO, this.getClass().getSimpleName(), "loadRecentBanner", "Loading recent request for ", "" + networkName);
            loadBanner(pendingActivity, pendingMediatedBannerView,pendingBannerSize);
        }
    }

}
