/*
 * Countdown that hides a banner controller's ad view by setting it to GONE once millisInFuture has
 * elapsed; the ticks at countDownInterval do nothing.
 */
package app.ads.timer;

import android.os.CountDownTimer;
import android.view.View;

import com.draviza.sdk.bannerads.BannerAdController;

public class IconAdHideTimer extends CountDownTimer {

    private final BannerAdController banner;

    public IconAdHideTimer(BannerAdController controller, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        banner = controller;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

        banner.adView.setVisibility(View.GONE);
    }


}
