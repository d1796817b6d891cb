// Stand-in for the AdColony SDK's app options: the GDPR consent the app gives.
package com.adcolony.sdk;

public class AdColonyAppOptions {
    public String gdprConsentString;

    public AdColonyAppOptions setGDPRConsentString(String consent) {
        gdprConsentString = consent;
        return this;
    }
}
