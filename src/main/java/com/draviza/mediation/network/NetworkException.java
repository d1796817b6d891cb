/*
 * Unchecked exception that wraps another throwable as its cause.
 */
package com.draviza.mediation.network;

public class NetworkException extends RuntimeException {
    public NetworkException(Throwable cause) {
        super(cause);
    }
}
