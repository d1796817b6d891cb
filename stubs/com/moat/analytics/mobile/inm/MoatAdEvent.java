// Stand-in for Moat's MoatAdEvent (ad-tracking SDK, not served): NoOpVideoTracker only takes and drops one.
package com.moat.analytics.mobile.inm;

public class MoatAdEvent {
}
