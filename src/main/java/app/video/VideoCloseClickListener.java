/*
 * Click listener that finishes the video activity it holds, closing that screen when its view is
 * clicked.
 */
package app.video;

import android.view.View;

import com.draviza.sdk.videoads.VideoActivity;

public class VideoCloseClickListener implements View.OnClickListener {
    public final VideoActivity activity;

    public VideoCloseClickListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
