/*
 * Reads the calling method's name from a fresh stack trace, for log lines.
 */
package com.draviza.mediation.helper;

public class DeviceUtils {

    /** The name of the method that called getMethodName, for log lines. */
    public static String getMethodName() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        // Index 0 is getMethodName itself and index 1 its caller; a shorter trace gives an empty
        // string.
        return stack.length > 1 ? stack[1].getMethodName() : "";
    }
}
