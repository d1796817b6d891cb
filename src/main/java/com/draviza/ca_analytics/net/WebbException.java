/*
 * Unchecked wrapper that lets a checked exception travel upward as a RuntimeException.
 */
package com.draviza.ca_analytics.net;

public class WebbException extends RuntimeException {

    public WebbException(Exception exception) {
        super(exception);
    }
}
