/* Stand-in for the Tappx SDK (an ad service, not rebuilt): written from the adapters' calls. */
package com.tappx.sdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** A full-screen ad; a load with a non-empty key without whitespace succeeds, posted to the main looper. */
public class TappxInterstitial {
    /**
     * Loads make no network request and ignore the request's test flag: a non-empty key without
     * whitespace fills, and show puts nothing on screen, only posting shown then dismissed
     * callbacks.
     */
    private final String key;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TappxInterstitialListener listener;
    private boolean ready;
    private boolean destroyed;

    public TappxInterstitial(Context context, String key) {
        this.key = key;
    }

    public void setListener(TappxInterstitialListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loadAd(new AdRequest());
    }

    public void loadAd(AdRequest adRequest) {
        final boolean valid = key != null && key.matches("\\S+");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                ready = valid;
                if (valid) {
                    listener.onInterstitialLoaded(TappxInterstitial.this);
                } else {
                    listener.onInterstitialLoadFailed(TappxInterstitial.this, TappxAdError.INVALID_KEY);
                }
            }
        });
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    /** Reports shown, then dismissed; the ad is used up. */
    public void show() {
        if (!isReady()) {
            return;
        }
        ready = false;
        post(true);
        post(false);
    }

    private void post(final boolean shown) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (shown) {
                    listener.onInterstitialShown(TappxInterstitial.this);
                } else {
                    listener.onInterstitialDismissed(TappxInterstitial.this);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
