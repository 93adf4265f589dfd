/* Stand-in for the Tappx SDK (an ad service, not rebuilt): written from the adapters' calls. */
package com.tappx.sdk.android;

public enum TappxAdError {
    INVALID_KEY
}
