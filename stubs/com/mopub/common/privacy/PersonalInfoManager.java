// Stand-in for the MoPub SDK's consent manager: keeps the consent the app gives.
package com.mopub.common.privacy;

public class PersonalInfoManager {
    public boolean consentGranted;

    public void grantConsent() {
        consentGranted = true;
    }

    public void revokeConsent() {
        consentGranted = false;
    }
}
