// Stand-in for the house-ad SDK: an immersive image ad; its refresh and click run ImmersiveLoadListener and ImmersiveClickRunnable.
package com.draviza.sdk.immersiveads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.draviza.sdk.CampaignRequest;
import com.draviza.sdk.model.BaseCampaign;
import com.guardanis.imageloader.CAImageRequest;

import app.immersive.ImmersiveClickRunnable;
import app.immersive.ImmersiveLoadListener;
import logging.SdkLogger;

public class a_2 {
    public DravizaSdkUnityImmersiveAdDelegate immersiveAdDelegate;
    /** placement */
    public final String f;
    public final ImmersiveAdAspectRatioSize a;
    /** the campaign loaded last */
    public BaseCampaign l;
    /** the campaign shown */
    public BaseCampaign g_3;
    public final ImageView view;

    public a_2(Context context, String placement, ImmersiveAdAspectRatioSize size, DravizaSdkUnityImmersiveAdDelegate delegate) {
        f = placement;
        a = size;
        immersiveAdDelegate = delegate;
        view = new ImageView(context);
    }

    /** Loads another campaign for the placement; the delegate hears of it when it is cached. */
    public void refresh() {
        new CampaignRequest(f, BaseCampaign.CampaignType.IMMERSIVE_IMAGE, false, new ImmersiveLoadListener(this)).load();
    }

    /** Shows the loaded campaign; a tap then reports its click. */
    public void show() {
        g_3 = l;
        CAImageRequest.create(view).setTargetUrl(g_3.getImmersiveAdCreativeUrl(a)).execute();
        view.setOnClickListener(v -> new Handler(Looper.getMainLooper()).post(new ImmersiveClickRunnable(this)));
    }

    /** A failed refresh keeps the campaign shown. */
    public void b() {
        SdkLogger.getInstance().log("ImmersiveAd", "Refresh failed for " + f, SdkLogger.LogLevel.INFO, SdkLogger.LogTarget.LOCAL);
    }
}
