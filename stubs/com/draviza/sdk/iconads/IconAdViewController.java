// Stand-in for the house-ad SDK: an icon ad's view; its timed refresh runs IconRefreshTimerTask.
package com.draviza.sdk.iconads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draviza.sdk.CampaignManager;
import com.draviza.sdk.SdkSettings;
import com.draviza.sdk.model.IconCampaign;
import com.guardanis.imageloader.CAImageRequest;

import java.util.Timer;

import app.ads.refresh.IconRefreshTimerTask;

public class IconAdViewController {

    public static class Container {
        public final Context context;
        public final ViewGroup parent;

        Container(ViewGroup parent) {
            this.context = parent.getContext();
            this.parent = parent;
        }
    }

    public IconCampaign campaign;
    public final String placement;
    public final ImageView iconView;
    public String imageUrl;
    public boolean shown;
    public boolean skipNextRefresh;
    public final Container container;
    private final CAIconAdListener listener;
    private Timer timer;

    public IconAdViewController(ViewGroup parent, String placement, CAIconAdListener listener) {
        this.container = new Container(parent);
        this.placement = placement;
        this.listener = listener;
        iconView = new ImageView(container.context);
        iconView.setVisibility(View.GONE);
        parent.addView(iconView);
    }

    public void applyCampaign() {
        imageUrl = campaign.getMainImageUrl();
    }

    /** Shows or hides the icon; the first showing of a campaign is reported as its display. */
    public void updateView(boolean visible) {
        iconView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible && !shown) {
            shown = true;
            listener.didDisplayIconAd(campaign.getCampaignId());
        }
    }

    /** Shows the campaign; the first time, reports its display and starts the refresh timer. */
    public void show(IconCampaign iconCampaign) {
        CampaignManager.getInstance().releaseCampaign(campaign, placement);
        CampaignManager.getInstance().reserveCampaign(iconCampaign.getCampaignId(), placement);
        campaign = iconCampaign;
        applyCampaign();
        CAImageRequest.create(iconView).setTargetUrl(imageUrl).execute();
        updateView(true);
        if (timer == null) {
            timer = new Timer(true);
            timer.schedule(new IconRefreshTimerTask(this), SdkSettings.iconRefreshMs, SdkSettings.iconRefreshMs);
        }
    }

    public void close() {
        if (timer != null) {
            timer.cancel();
        }
        container.parent.removeView(iconView);
        listener.didCloseIconAd(campaign == null ? null : campaign.getRedirectionProductId());
    }
}
