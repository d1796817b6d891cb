/*
 * Provides a display tracker whose every method returns at once and does nothing. Callers can hold
 * a NativeDisplayTracker and call it freely while nothing is measured.
 */
package app.moat.bridge;

import android.app.Activity;

import com.moat.analytics.mobile.inm.NativeDisplayTracker;
import com.moat.analytics.mobile.inm.TrackerListener;

public class NoOpDisplayTracker implements NativeDisplayTracker {
    @Override public void removeListener() { }
    @Override public void reportUserInteractionEvent(MoatUserInteractionType moatUserInteractionType) { }
    @Override public void setActivity(Activity activity) { }
    @Override public void setListener(TrackerListener trackerListener) { }
    /**
     * Starting and stopping record nothing, and any listener passed in is never stored.
     */
    @Override public void startTracking() { }
    @Override public void stopTracking() { }
}
