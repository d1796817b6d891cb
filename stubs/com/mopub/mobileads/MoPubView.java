// Stand-in for the MoPub SDK's banner: a real View that fills unless its ad unit is refused (MoPubStandIn.refused) and, once loaded, loads again every MoPubStandIn.refreshMillis.
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mopub.common.MoPubStandIn;
import com.mopub.common.util.Dips;

public class MoPubView extends FrameLayout {
    private String adUnitId;
    private BannerAdListener listener;
    private boolean destroyed;
    private final Runnable load = new Runnable() {
        @Override
        public void run() {
            if (destroyed) {
                return;
            }
            if (MoPubStandIn.refused.contains(adUnitId)) {
                listener.onBannerFailed(MoPubView.this, MoPubErrorCode.NO_FILL);
                return;
            }
            postDelayed(load, MoPubStandIn.refreshMillis);
            listener.onBannerLoaded(MoPubView.this);
        }
    };

    public MoPubView(Context context) {
        super(context);
        TextView ad = new TextView(context);
        ad.setText("MoPub banner");
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(Color.rgb(0, 90, 160));
        ad.setTextColor(Color.WHITE);
        addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBannerClicked(MoPubView.this);
            }
        });
    }

    public void setAdSize(MoPubAdSize adSize) {
        // Only sets a minimum height, e.g. HEIGHT_50 at density 2 gives 100 pixels; MATCH_VIEW
        // (-1) gives 0 and leaves the size to the layout, while MoPub also uses the size in its ad
        // request.
        setMinimumHeight(adSize.height < 0 ? 0 : Dips.asIntPixels(adSize.height, getContext()));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        MoPubStandIn.post(load);
    }

    public void destroy() {
        destroyed = true;
        removeCallbacks(load);
    }

    public enum MoPubAdSize {
        HEIGHT_50(50), HEIGHT_90(90), HEIGHT_250(250), MATCH_VIEW(-1);

        final int height;

        MoPubAdSize(int height) {
            this.height = height;
        }
    }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        /**
         * Never called by this stub; no banner here expands or collapses.
         */
        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }
}
