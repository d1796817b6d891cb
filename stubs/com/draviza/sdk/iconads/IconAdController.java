// Stand-in for the house-ad SDK: an icon ad placed by the plugin; its load and click run BannerRefreshLoadListener and IconAdClickTask.
package com.draviza.sdk.iconads;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.draviza.sdk.CampaignRequest;
import com.draviza.sdk.model.BaseCampaign;
import com.draviza.sdk.model.IconCampaign;

import app.ads.refresh.BannerRefreshLoadListener;
import app.ads.refresh.IconAdClickTask;

public class IconAdController {
    public final String sceneId;
    public BaseCampaign campaign;
    public BaseCampaign refreshedCampaign;
    public IconDelegate iconAdDelegate;
    public final IconAdViewController view;
    private final CAIconAdListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public IconAdController(ViewGroup parent, final String sceneId, final CAIconAdListener listener) {
        this.sceneId = sceneId;
        this.listener = listener;
        view = new IconAdViewController(parent, sceneId, listener);
        view.iconView.setOnClickListener(v -> {
            campaign = view.campaign;
            main.post(new IconAdClickTask(this));
        });
        // The delegate turns refresh and click events into the listener's calls.
        iconAdDelegate = new IconDelegate() {
            @Override
            public void iconAdRefreshEvent(String id) {
                main.post(() -> {
                    boolean first = view.campaign == null;
                    campaign = refreshedCampaign;
                    view.show((IconCampaign) campaign);
                    if (!first) {
                        // A refresh just done makes the timer skip its next turn.
                        view.skipNextRefresh = true;
                        listener.didRefreshIconAd(campaign.getCampaignId());
                    }
                });
            }

            @Override
            public void iconAdClicked(String id, String productId) {
                listener.didClickIconAd(id, productId);
            }
        };
    }

    /** Loads a campaign for the scene; the first one is shown, later ones replace it. */
    public void load() {
        new CampaignRequest(sceneId, BaseCampaign.CampaignType.ICONAD, false, new BannerRefreshLoadListener(this)).load();
    }

    /** Nothing shown yet means the icon cannot be displayed; otherwise the current one stays. */
    public void onRefreshFailed() {
        if (view.campaign == null) {
            listener.didFailedToDisplayIconAd(sceneId, "No cached icon campaign");
        }
    }
}
