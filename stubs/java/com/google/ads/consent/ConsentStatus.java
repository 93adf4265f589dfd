/* Stand-in for Google's consent SDK (not rebuilt): written from EUConsent's calls. */
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
