/*
 * Banner states a CAMediatedBannerView can record; SHOWN is the only one.
 */
package com.draviza.mediation.constants;

public enum BannerState {
    SHOWN
}
