/* Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): written from the adapters' calls. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** A full-screen ad: loads for a well-formed placement id; a loaded ad shows once. */
public class InterstitialAd implements Ad {
    private static final int LOADED = 0;
    private static final int FAILED = 1;
    private static final int DISPLAYED = 2;
    private static final int DISMISSED = 3;

    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        post(AdError.forPlacement(placementId) == null ? LOADED : FAILED);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        post(DISPLAYED);
        post(DISMISSED);
    }

    @Override
    public void destroy() {
        destroyed = true;
        loaded = false;
        listener = null;
    }

    private void post(final int event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (event == LOADED) {
                    loaded = true;
                }
                InterstitialAdListener l = listener;
                if (l == null) {
                    return;
                }
                switch (event) {
                    case LOADED:
                        l.onAdLoaded(InterstitialAd.this);
                        break;
                    case FAILED:
                        l.onError(InterstitialAd.this, AdError.forPlacement(placementId));
                        break;
                    case DISPLAYED:
                        l.onInterstitialDisplayed(InterstitialAd.this);
                        break;
                    default:
                        l.onInterstitialDismissed(InterstitialAd.this);
                        break;
                }
            }
        });
    }
}
