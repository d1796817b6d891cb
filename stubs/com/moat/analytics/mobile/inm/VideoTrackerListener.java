// Stand-in for Moat's VideoTrackerListener (ad-tracking SDK, not served): NoOpVideoTracker only takes and drops one.
package com.moat.analytics.mobile.inm;

public interface VideoTrackerListener {
}
