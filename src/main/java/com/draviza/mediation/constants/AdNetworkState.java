/*
 * Setup states of an ad network SDK, starting at None and ending in failure or success.
 */
package com.draviza.mediation.constants;

public enum AdNetworkState {
    None, Initializing, InitFailed, InitSucceeded
}
