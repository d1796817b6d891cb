// Stand-in for the house-ad SDK: loads a campaign for a placement and caches its creatives.
package com.draviza.sdk;

import com.draviza.sdk.bannerads.CABannerSize;
import com.draviza.sdk.immersiveads.ImmersiveAdAspectRatioSize;
import com.draviza.sdk.model.BaseCampaign;

import ads.cache.AdCacheManager;

/**
 * Reports success once the campaign's creatives are cached (through AdCacheManager), and failure
 * when the placement has no campaign of the type or a creative cannot be fetched.
 */
public class CampaignRequest {

    private final String placement;
    private final BaseCampaign.CampaignType type;
    private final CAAdLoadListener listener;

    /** preload is not used by the stand-in. */
    public CampaignRequest(String placement, BaseCampaign.CampaignType type, boolean preload, CAAdLoadListener listener) {
        this.placement = placement;
        this.type = type;
        this.listener = listener;
    }

    public void load() {
        final BaseCampaign campaign = CampaignManager.getInstance().findCampaign(placement, type);
        if (campaign == null) {
            listener.onAdLoadFailed(placement, "No campaign for placement " + placement);
            return;
        }
        if (campaign.isCached()) {
            listener.onAdLoadSuccess(placement, campaign);
            return;
        }
        CampaignCacheCallback callback = new CampaignCacheCallback() {
            @Override
            public void onCacheSuccess() {
                listener.onAdLoadSuccess(placement, campaign);
            }

            @Override
            public void onCacheFailure() {
                listener.onAdLoadFailed(placement, "Creatives of campaign " + campaign.getCampaignId() + " not cached");
            }
        };
        // Sized creatives report through the callback given to AdCacheManager, the others
        // through the campaign.
        if (type == BaseCampaign.CampaignType.BANNERAD) {
            AdCacheManager.getInstance().cacheBannerAd(campaign, (CABannerSize) campaign.getSize(), callback, null);
        } else if (type == BaseCampaign.CampaignType.IMMERSIVE_IMAGE || type == BaseCampaign.CampaignType.IMMERSIVE_VIDEO) {
            AdCacheManager.getInstance().cacheImmersiveAd(campaign, callback, null, (ImmersiveAdAspectRatioSize) campaign.getSize());
        } else {
            boolean caching = campaign.state == BaseCampaign.CampaignState.Caching;
            campaign.cacheCallbacks.add(callback);
            if (type == BaseCampaign.CampaignType.REWARDEDAD && !caching) {
                AdCacheManager.getInstance().cacheRewardedAd(campaign, null);
            } else if (!caching) {
                AdCacheManager.getInstance().cacheCampaign(campaign, null);
            }
        }
    }
}
