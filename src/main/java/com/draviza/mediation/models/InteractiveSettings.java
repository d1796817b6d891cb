/*
 * A scene's interactive ad config: networks in order, a fail-over type and the skipFirst flag.
 */
package com.draviza.mediation.models;

import com.draviza.mediation.constants.InteractiveAdType;

public class InteractiveSettings {
    public boolean skipFirst;
    public InteractiveAdType failOverNetwork;
    public InteractiveAdType[] networks;
}
