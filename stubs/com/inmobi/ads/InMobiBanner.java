// Stand-in for the InMobi SDK's banner: a real View that fills unless its placement is refused (InMobiStandIn.refused) and, once loaded, loads again every InMobiStandIn.refreshMillis.
package com.inmobi.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.sdk.InMobiStandIn;

import java.util.HashMap;

public class InMobiBanner extends FrameLayout {
    private final long placementId;
    private BannerAdEventListener listener;
    private boolean destroyed;
    private final Runnable load = new Runnable() {
        @Override
        public void run() {
            if (destroyed) {
                return;
            }
            if (InMobiStandIn.refused.contains(placementId)) {
                listener.onAdLoadFailed(InMobiBanner.this, new InMobiAdRequestStatus("No fill"));
                return;
            }
            postDelayed(load, InMobiStandIn.refreshMillis);
            // Fetch and load succeed together in one main-thread task with empty AdMetaInfo, and
            // no ad request goes over the network as in the InMobi SDK.
            listener.onAdFetchSuccessful(InMobiBanner.this, new AdMetaInfo());
            listener.onAdLoadSucceeded(InMobiBanner.this, new AdMetaInfo());
        }
    };

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
        TextView ad = new TextView(context);
        ad.setText("InMobi banner");
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(Color.rgb(150, 40, 40));
        ad.setTextColor(Color.WHITE);
        addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(InMobiBanner.this, new HashMap<Object, Object>());
            }
        });
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void load() {
        InMobiStandIn.post(load);
    }

    public void destroy() {
        destroyed = true;
        removeCallbacks(load);
    }
}
