/*
 * Callback through which CAManager tells an adapter whether SDK start-up succeeded; CANative uses
 * it to replay a parked load.
 */
package com.draviza.mediation.listeners;

public interface AdNetworkInitializeListener {
    void onAdNetworkInitialized(boolean success);
}
