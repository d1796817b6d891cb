/*
 * A scene's banner config: on/off, networks in order, a fail-over network, and size and position.
 */
package com.draviza.mediation.models;

import com.draviza.mediation.constants.BannerNetwork;
import com.draviza.mediation.constants.BannerPosition;
import com.draviza.mediation.constants.BannerSize;

public class BannerSettings {
    public boolean enabled;
    public BannerNetwork failOverNetwork;
    public BannerNetwork[] networks;
    public BannerSize size;
    public BannerPosition position;
}
