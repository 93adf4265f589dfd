/* Stand-in for the MoPub SDK (an ad service, not rebuilt): written from the adapters' calls. */
package com.mopub.common.privacy;

public final class PersonalInfoManager {
    private boolean consentGranted;

    public void grantConsent() {
        consentGranted = true;
    }

    public void revokeConsent() {
        consentGranted = false;
    }
}
