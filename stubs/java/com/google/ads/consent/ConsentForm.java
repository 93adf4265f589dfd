/* Stand-in for Google's consent SDK (not rebuilt): written from EUConsent's calls. */
package com.google.ads.consent;

/** Google's own consent form; only named as a type (the game shows its own dialog). */
public final class ConsentForm {
    private ConsentForm() {
    }
}
