package com.draviza.ca_analytics.logger;

import android.util.Log;

/**
 * A singleton class to handle logging for the entire library. Currently, this is
 * just a wrapper over android.util.Log
 *
 */
public class LogManager {

    /**
     * Enum which defines logging type
     */
    public enum LogLevel {
        DEBUG, WARNING, ERROR, INFO,
    }

    /**
     * Enum that defines where to log
     */
    public enum LogTo {
        LOCAL, SENTRY, ALL,
    }

    /**
     * Instance member of logManager class.
     */
    public static LogManager instance;

    /**
     * Instance member that defines whether logging is active or not.
     */
    public boolean enabled = true;

    /**
     * Public method that can be called to get the instance of logManager class
     *
     * @return instance of logmanager class
     */
    public static LogManager getInstance() {
        // Created on the first call; every later call returns that same object.
        if (instance == null) {
            instance = new LogManager();
        }

        return instance;
    }

    /**
     * Prints a warning message to the log console with the tag 'CALogManager'.
     *
     * @param message message that we want to log
     */
    public static void printWarningMessage(String message) {
        // Static, so it bypasses the enabled flag and always writes under the tag "CALogManager".
        Log.w("CALogManager", message);
    }
    
    /**
     * Logs debug messages, checks for 4000 chunk length
     *
     * @param groupId group identifier
     * @param message contents of the message to be logged
     */
    public final void logDebugChunked(String groupId, String message) {
        // Logcat truncates long entries, so the text goes out in 4000-character pieces with one
        // recursive call per piece: 9000 characters log as 4000, 4000 and 1000. A null message
        // throws NullPointerException here.
        if (message.length() > 4000) {
            Log.d(groupId, message.substring(0, 4000));
            logDebugChunked(groupId, message.substring(4000));
        } else {
            Log.d(groupId, message);
        }
    }

    /**
     * Logs error messages, checks for 4000 chunk length
     *
     * @param groupId group identifier
     * @param message contents of the message to be logged
     */
    public final void logErrorChunked(String groupId, String message) {
        if (message.length() > 4000) {
            Log.e(groupId, message.substring(0, 4000));
            logErrorChunked(groupId, message.substring(4000));
        } else {
            Log.e(groupId, message);
        }
    }

    /**
     * Logs info messages, checks for 4000 chunk length
     *
     * @param groupId group identifier
     * @param message contents of the message to be logged
     */
    public final void logInfoChunked(String groupId, String message) {
        if (message.length() > 4000) {
            Log.i(groupId, message.substring(0, 4000));
            logInfoChunked(groupId, message.substring(4000));
        } else {
            Log.i(groupId, message);
        }
    }

    /**
     * Logs warning messages, checks for 4000 chunk length
     *
     * @param groupId group identifer
     * @param message contents of the message to be logged
     */
    public final void logWarningChunked(String groupId, String message) {
        if (message.length() > 4000) {
            Log.w(groupId, message.substring(0, 4000));
            logWarningChunked(groupId, message.substring(4000));
        } else {
            Log.w(groupId, message);
        }
    }

    /**
     * Logs message at requested level
     *
     * @param groupId  group identifier
     * @param logContent contents of the message to be logged
     * @param level message log level
     */
    public final void logAtLevel(String groupId, String logContent, LogLevel level) {
        // Only this path checks the flag; calling a chunked method directly logs even when
        // disabled.
        if (enabled) {
            switch (level) {
                case DEBUG:
                    logDebugChunked(groupId, logContent);
                    break;
                case INFO:
                    logInfoChunked(groupId, logContent);
                    break;
                case WARNING:
                    logWarningChunked(groupId, logContent);
                    break;
                case ERROR:
                    logErrorChunked(groupId, logContent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Method to initialize the logging
     *
     * @param enabled the debug flag is set to on or off which logs the logs.
     */
    public void initializeLogs(boolean enabled) {
        // Read only by logAtLevel, so it silences every route through log, safeLog and logAtLevel.
        this.enabled = enabled;
    }

    /**
     * Default method for logging local debug message
     *
     * @param groupId group identifer
     * @param message contents of the message to be logged
     */
    public void log(String groupId, String message) {
        // Shorthand for a DEBUG entry written to the local log.
        log(groupId, message, LogLevel.DEBUG, LogTo.LOCAL);
    }

    /**
     * Method for logging data (usually a JSON request reponse) locally
     *
     * @param groupId group identifer
     * @param message contents of the request message
     * @param data Actual Data
     * @param logLevel debug, error
     * @param logTo local, Sentry or all; only local and all are logged
     */
    public void safeLog(String groupId, String message, String data, LogLevel logLevel, LogTo logTo) {
        // SENTRY entries are dropped; LOCAL and ALL both end up in logcat. Message and data are
        // joined with " , ", so "Request Data : " and "{}" log as "Request Data :  , {}".
        switch (logTo) {
            case LOCAL:
            case ALL:
                logAtLevel(groupId, message + " , " + data, logLevel);
                break;
            default:
                break;
        }
    }

    /**
     * Method to log a message
     *
     * @param groupId group identifer
     * @param message contents of the message to be logged
     * @param logLevel log level
     * @param logTo local, Sentry or all; only local and all are logged
     */
    public void log(String groupId, String message, LogLevel logLevel, LogTo logTo) {
        // Same routing as safeLog: SENTRY alone writes nothing.
        switch (logTo) {
            case LOCAL:
            case ALL:
                logAtLevel(groupId, message, logLevel);
                break;
            default:
                break;
        }
    }

}
