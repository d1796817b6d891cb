/*
 * A scene's icon ad config: on/off, a size and a single network rather than a list.
 */
package com.draviza.mediation.models;

import com.draviza.mediation.constants.IconNetwork;
import com.draviza.mediation.constants.IconSize;

public class IconSettings {
    public boolean enabled;
    public IconNetwork network;
    public IconSize size;
}
