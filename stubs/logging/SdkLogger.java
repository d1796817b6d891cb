// Stand-in for the house-ad SDK: its logger; writes to the Android log only, nothing is sent.
package logging;

import android.util.Log;

public class SdkLogger {

    public enum LogLevel { DEBUG, INFO, WARNING }

    public enum LogTarget { LOCAL, ALL }

    private static final SdkLogger instance = new SdkLogger();

    public static SdkLogger getInstance() {
        return instance;
    }

    public void log(String tag, String message, LogLevel level, LogTarget target) {
        Log.println(level == LogLevel.WARNING ? Log.WARN : level == LogLevel.INFO ? Log.INFO : Log.DEBUG, tag, message);
    }

    public void logDebug(String tag, String message) {
        log(tag, message, LogLevel.DEBUG, LogTarget.LOCAL);
    }
}
