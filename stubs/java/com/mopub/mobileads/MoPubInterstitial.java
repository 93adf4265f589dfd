/* Stand-in for the MoPub SDK (an ad service, not rebuilt): written from the adapters' calls. */
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** Each callback goes to the listener set when it runs; destroy or a cleared listener stops them. */
public class MoPubInterstitial {
    /**
     * Loads here make no network request: any non-empty ad unit id fills, while a null or empty
     * one fails with MISSING_AD_UNIT_ID, all reported on the main looper.
     */
    private static final int LOADED = 0, FAILED = 1, SHOWN = 2, DISMISSED = 3;

    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;
    private boolean ready;
    private boolean destroyed;

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);
        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);
        void onInterstitialShown(MoPubInterstitial interstitial);
        void onInterstitialClicked(MoPubInterstitial interstitial);
        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setTesting(boolean testing) {
        /* the stand-in serves the same ad either way */
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        post(adUnitId == null || adUnitId.isEmpty() ? FAILED : LOADED);
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    /**
     * The real SDK opens a full-screen ad here; this stub displays nothing and only posts shown,
     * then dismissed.
     */
    public void show() {
        if (isReady()) {
            ready = false;
            post(SHOWN);
            post(DISMISSED);
        }
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private void post(final int event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                InterstitialAdListener l = listener;
                if (l == null || destroyed) {
                    return;
                }
                switch (event) {
                    case LOADED:
                        ready = true;
                        l.onInterstitialLoaded(MoPubInterstitial.this);
                        break;
                    case FAILED:
                        l.onInterstitialFailed(MoPubInterstitial.this, MoPubErrorCode.MISSING_AD_UNIT_ID);
                        break;
                    case SHOWN:
                        l.onInterstitialShown(MoPubInterstitial.this);
                        break;
                    default:
                        l.onInterstitialDismissed(MoPubInterstitial.this);
                        break;
                }
            }
        });
    }
}
