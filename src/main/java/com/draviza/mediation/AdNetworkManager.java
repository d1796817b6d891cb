/*
 * Base for a network SDK's shared manager. isInitialized is true only in the InitSucceeded state,
 * and notifyInitialized tells every registered listener whether that state was reached.
 */
package com.draviza.mediation;

import com.draviza.mediation.constants.AdNetworkState;
import com.draviza.mediation.listeners.AdNetworkInitializeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of a network SDK's shared manager: its init state and the adapters waiting for it.
 */
public class AdNetworkManager {
    public List<AdNetworkInitializeListener> adNetworkInitializeListeners = new ArrayList<>();
    public AdNetworkState myState = AdNetworkState.None;

    public boolean isInitialized() {
        return myState == AdNetworkState.InitSucceeded;
    }

    public void notifyInitialized() {
        // The loop runs over a copy, so a listener can unregister itself inside the callback
        // without a ConcurrentModificationException.
        for (AdNetworkInitializeListener listener : new ArrayList<>(adNetworkInitializeListeners)) {
            listener.onAdNetworkInitialized(myState == AdNetworkState.InitSucceeded);
        }
    }
}
