// Stand-in for Moat's TrackerListener (ad-tracking SDK, not served): the Moat no-op trackers only take and drop one.
package com.moat.analytics.mobile.inm;

public interface TrackerListener {
}
