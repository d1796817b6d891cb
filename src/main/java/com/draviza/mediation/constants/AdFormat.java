/*
 * The ad formats mediation serves, from full-screen interstitials to banners, natives and icons.
 */
package com.draviza.mediation.constants;

public enum AdFormat {
    INTERSTITIAL, STATICINTERSTITIAL, REWARDED, INTERACTIVE, BANNER, NATIVE, ICONAD
}
