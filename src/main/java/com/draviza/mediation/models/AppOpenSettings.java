/*
 * Ordered app-open networks for a scene.
 */
package com.draviza.mediation.models;

import com.draviza.mediation.constants.AppOpenNetwork;

public class AppOpenSettings {
    public AppOpenNetwork[] networks;
}
