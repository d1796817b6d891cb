/*
 * Exposes AppConfig.debugEnabled as a constant in the network package.
 */
package com.draviza.mediation.network;

import com.draviza.mediation.constants.AppConfig;

public class DebugFlags {

	public static final boolean debugEnabled = AppConfig.debugEnabled;
}
