/* Stand-in for the MoPub SDK (an ad service, not rebuilt): written from the adapters' calls. */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    MISSING_AD_UNIT_ID
}
