// Stand-in for Moat's WebAdTracker (ad-tracking SDK, not served): app/moat/bridge/NoOpWebAdTracker implements it.
package com.moat.analytics.mobile.inm;

import android.app.Activity;

public interface WebAdTracker {
    void removeListener();

    void setActivity(Activity activity);

    void setListener(TrackerListener trackerListener);

    void startTracking();

    void stopTracking();
}
