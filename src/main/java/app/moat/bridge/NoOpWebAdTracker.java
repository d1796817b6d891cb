/*
 * Supplies a WebAdTracker whose lifecycle and listener methods all do nothing, so web ad code can
 * start and stop tracking without measuring.
 */
package app.moat.bridge;

import android.app.Activity;

import com.moat.analytics.mobile.inm.TrackerListener;
import com.moat.analytics.mobile.inm.WebAdTracker;

public class NoOpWebAdTracker implements WebAdTracker {
    @Override public void removeListener() { }
    @Override public void setActivity(Activity activity) { }
    @Override public void setListener(TrackerListener trackerListener) { }
    @Override public void startTracking() { }
    @Override public void stopTracking() { }
}
