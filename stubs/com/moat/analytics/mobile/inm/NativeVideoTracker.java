// Stand-in for Moat's NativeVideoTracker (ad-tracking SDK, not served): app/moat/bridge/NoOpVideoTracker implements it.
package com.moat.analytics.mobile.inm;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;

import java.util.Map;

public interface NativeVideoTracker {
    void changeTargetView(View view);

    void dispatchEvent(MoatAdEvent moatAdEvent);

    void removeListener();

    void removeVideoListener();

    void setActivity(Activity activity);

    void setListener(TrackerListener trackerListener);

    void setPlayerVolume(Double volume);

    void setVideoListener(VideoTrackerListener videoTrackerListener);

    void stopTracking();

    boolean trackVideoAd(Map<String, String> adIds, MediaPlayer mediaPlayer, View view);
}
