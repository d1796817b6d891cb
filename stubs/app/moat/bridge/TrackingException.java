// Stand-in for the Moat SDK's bridge helper (TrackingException) that app.moat.bridge uses but the fragment lacks (Moat is not served).
package app.moat.bridge;

import android.util.Log;

/**
 * A tracking failure. report() logs it, so a tracking fault never reaches the app.
 */
public class TrackingException extends Exception {
    public TrackingException(String message) {
        super(message);
    }

    public static void report(Exception e) {
        Log.w("MoatBridge", "Tracking failed", e);
    }
}
