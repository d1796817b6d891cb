/*
 * A FrameLayout that stands for the app's banner slot and carries the last banner state and the
 * listener for banner events; the two constructors let it be built in code or inflated from XML.
 */
package com.draviza.mediation.bannerads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.draviza.mediation.constants.BannerState;

/**
 * The app's banner slot; the banner adapters add their ad view into it.
 */
public class CAMediatedBannerView extends FrameLayout {
    private BannerState bannerState;
    /**
     * Null until setBannerListener is called, so getBannerListener can return null.
     */
    private DraviZaBannerListener bannerListener;

    public CAMediatedBannerView(Context context) {
        super(context);
    }

    public CAMediatedBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBannerState(BannerState bannerState) {
        this.bannerState = bannerState;
    }

    public DraviZaBannerListener getBannerListener() {
        return bannerListener;
    }

    public void setBannerListener(DraviZaBannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }
}
