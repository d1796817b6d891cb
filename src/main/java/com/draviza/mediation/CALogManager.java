/*
 * Formats each SDK log line as class.method: message value and writes it under one tag. The
 * singleton's logEnabled flag is shared by every caller, so one EnableLog call switches INFO and
 * DEV output for the whole SDK.
 */
package com.draviza.mediation;

import android.util.Log;

/**
 * The SDK's log. INFO and DEV lines show only while logging is on (DraviZa.EnableLog, set by the
 * config's test mode); ERROR lines always show.
 */
public class CALogManager {

    public enum LogType { INFO, ERROR, DEV }

    public static final String TAG = "DraviZa";
    private static CALogManager instance;
    public boolean logEnabled = false;

    public static CALogManager Instance() {
        if (instance == null) {
            instance = new CALogManager();
        }
        return instance;
    }

    public void Log(LogType type, String className, String methodName, String message, String value) {
        // For example, class DraviZa, method initialize, message "no package info" and value "x"
        // give "DraviZa.initialize: no package info x".
        String line = className + "." + methodName + ": " + message + " " + value;
        if (type == LogType.ERROR) {
            Log.e(TAG, line);
        } else if (logEnabled) {
            // DEV lines go to the info level, the same as INFO lines.
            Log.i(TAG, line);
        }
    }

    /** Log for values that may be null or fail to print, such as server bodies. */
    public void SafeLog(LogType type, String className, String methodName, String message, Object value) {
        try {
            // String.valueOf turns a null value into "null" instead of throwing. A toString that
            // throws is caught below and becomes a warning instead of reaching the caller.
            Log(type, className, methodName, message, String.valueOf(value));
        } catch (Exception e) {
            Log.w(TAG, "SafeLog failed: " + e);
        }
    }

    public static void printWarningMessage(String message) {
        Log.w(TAG, message);
    }
}
