// Stand-in for the house-ad SDK: a banner shown for a time; IconAdHideTimer hides it.
package com.draviza.sdk.bannerads;

import android.content.Context;
import android.widget.ImageView;

import com.draviza.sdk.model.BaseCampaign;
import com.guardanis.imageloader.CAImageRequest;

import app.ads.timer.IconAdHideTimer;

public class BannerAdController {
    public final ImageView adView;

    public BannerAdController(Context context, BaseCampaign campaign, CABannerSize size, long showMs) {
        adView = new ImageView(context);
        CAImageRequest.create(adView).setTargetUrl(campaign.getCreativeUrl(size)).execute();
        new IconAdHideTimer(this, showMs, showMs).start();
    }
}
