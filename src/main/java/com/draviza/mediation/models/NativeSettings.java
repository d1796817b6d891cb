/*
 * A scene's native ad config: on/off, networks in order, a fail-over network and the size as ints.
 */
package com.draviza.mediation.models;

import com.draviza.mediation.constants.AdNetworkNameNative;

public class NativeSettings {
    public boolean enabled;
    public AdNetworkNameNative failOverNetwork;
    public AdNetworkNameNative[] networks;
    public int width;
    public int height;
}
