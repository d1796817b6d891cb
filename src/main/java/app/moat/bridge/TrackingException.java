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
