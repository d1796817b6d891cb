/*
 * Implements NativeVideoTracker with methods that do nothing, so video ad code can keep its calls
 * while no measurement takes place. Views, events, volume and listeners passed in are dropped, not
 * stored.
 */
package app.moat.bridge;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;

import com.moat.analytics.mobile.inm.MoatAdEvent;
import com.moat.analytics.mobile.inm.NativeVideoTracker;
import com.moat.analytics.mobile.inm.TrackerListener;
import com.moat.analytics.mobile.inm.VideoTrackerListener;

import java.util.Map;

public class NoOpVideoTracker implements NativeVideoTracker {
    @Override public void changeTargetView(View view) { }
    @Override public void dispatchEvent(MoatAdEvent moatAdEvent) { }
    @Override public void removeListener() { }
    @Override public void removeVideoListener() { }
    @Override public void setActivity(Activity activity) { }
    @Override public void setListener(TrackerListener trackerListener) { }
    @Override public void setPlayerVolume(Double aDouble) { }
    @Override public void setVideoListener(VideoTrackerListener videoTrackerListener) { }
    @Override public void stopTracking() { }
    /**
     * Returns false for every input, null included, because the map, player and view are never
     * read.
     */
    @Override public boolean trackVideoAd(Map<String, String> map, MediaPlayer mediaPlayer, View view) {
        return false;
    }
}
