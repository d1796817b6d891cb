// Stand-in for the house-ad SDK: the video ad's screen; its close and skip buttons and hide timer are the app.video classes.
package com.draviza.sdk.videoads;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import app.video.VideoCloseClickListener;
import app.video.VideoHideViewTimer;
import app.video.VideoSkipClickListener;

/**
 * Plays the video named by the "videoUrl" extra. The "Ad" label (t) hides after a few seconds;
 * skip (x) ends the video early; close appears when the video has ended.
 */
public class VideoActivity extends Activity {
    public static final String EXTRA_VIDEO_URL = "videoUrl";
    public static final long LABEL_MS = 3000;

    public VideoView video;
    public View t;
    public View x;
    public Button closeButton;
    /** set when the video was skipped */
    public boolean C;
    /** set when the video played to its end */
    public boolean completed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        video = new VideoView(this);
        root.addView(video, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        TextView label = new TextView(this);
        label.setText("Ad");
        label.setTextColor(Color.WHITE);
        t = label;
        root.addView(t, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        Button skip = new Button(this);
        skip.setText("Skip");
        skip.setOnClickListener(new VideoSkipClickListener(this));
        x = skip;
        root.addView(x, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        closeButton = new Button(this);
        closeButton.setText("Close");
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(new VideoCloseClickListener(this));
        root.addView(closeButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
        video.setOnCompletionListener(mp -> d());
        video.setVideoURI(Uri.parse(getIntent().getStringExtra(EXTRA_VIDEO_URL)));
        video.start();
        new VideoHideViewTimer(this, LABEL_MS, 1000).start();
    }

    /** Ends the video (played out, or skipped when C is set) and offers the close button. */
    public void d() {
        completed = !C;
        video.stopPlayback();
        closeButton.setVisibility(View.VISIBLE);
    }
}
