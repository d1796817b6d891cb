/*
 * Handles a skip click by setting the activity's flag C, calling its d method, and then hiding its
 * view x.
 */
package app.video;

import android.view.View;

import com.draviza.sdk.videoads.VideoActivity;

public class VideoSkipClickListener implements View.OnClickListener {
    public final VideoActivity activity;

    public VideoSkipClickListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // C is set first so that it is already true when d() runs.
        this.activity.C = true;
        this.activity.d();
        this.activity.x.setVisibility(View.GONE);
    }
}
