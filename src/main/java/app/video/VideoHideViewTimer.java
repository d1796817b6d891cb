/*
 * Countdown that hides the activity's view t once the given time has run out. Because ticks are
 * ignored, countDownInterval only sets how often an empty callback fires.
 */
package app.video;

import android.os.CountDownTimer;
import android.view.View;

import com.draviza.sdk.videoads.VideoActivity;

public class VideoHideViewTimer extends CountDownTimer {
    public final VideoActivity activity;

    public VideoHideViewTimer(VideoActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        this.activity.t.setVisibility(View.GONE);
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
