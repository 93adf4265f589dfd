/* Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): written from the adapters' calls. */
package com.facebook.ads;

import android.content.Context;

/** A full-screen ad: loads for a well-formed placement id; a loaded ad shows once. */
public class InterstitialAd extends FullScreenAd<InterstitialAdListener> {
    private static final int DISPLAYED = 2;
    private static final int DISMISSED = 3;

    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    public void show() {
        show(DISPLAYED, DISMISSED);
    }

    @Override
    void deliver(InterstitialAdListener l, int event) {
        if (event == DISPLAYED) {
            l.onInterstitialDisplayed(this);
        } else {
            l.onInterstitialDismissed(this);
        }
    }
}
