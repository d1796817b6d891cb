// Stand-in for the house-ad SDK: a loaded native ad; shows its image in the host's view.
package com.draviza.sdk.nativeads;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.draviza.sdk.model.BaseCampaign;
import com.guardanis.imageloader.CAImageRequest;

public class NativeAd {
    public final BaseCampaign campaign;
    private final NativeAdListener listener;

    public NativeAd(BaseCampaign campaign, NativeAdListener listener) {
        this.campaign = campaign;
        this.listener = listener;
    }

    /** Puts the ad's image into the container, logs the impression and reports taps as clicks. */
    public ImageView registerView(ViewGroup container) {
        ImageView image = new ImageView(container.getContext());
        CAImageRequest.create(image).setTargetUrl(campaign.getMainImageUrl()).execute();
        image.setOnClickListener(v -> listener.onAdClicked(campaign.getCampaignId()));
        container.addView(image);
        listener.onLoggingImpression();
        return image;
    }
}
