// Stand-in for Moat's NativeDisplayTracker (ad-tracking SDK, not served): app/moat/bridge/NoOpDisplayTracker implements it.
package com.moat.analytics.mobile.inm;

import android.app.Activity;

public interface NativeDisplayTracker {
    enum MoatUserInteractionType { }

    void removeListener();

    void reportUserInteractionEvent(MoatUserInteractionType moatUserInteractionType);

    void setActivity(Activity activity);

    void setListener(TrackerListener trackerListener);

    void startTracking();

    void stopTracking();
}
