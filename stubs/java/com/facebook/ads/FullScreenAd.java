/* Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): written from the adapters' calls. */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** What the full-screen ads share: a load for a well-formed placement id; a loaded ad shows once. */
abstract class FullScreenAd<L extends AdListener> implements Ad {
    static final int LOADED = 0;
    static final int FAILED = 1;

    private final String placementId;
    private L listener;
    private boolean loaded;
    private boolean destroyed;

    FullScreenAd(String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    public void loadAd() {
        post(AdError.forPlacement(placementId) == null ? LOADED : FAILED);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Posts, in order, the events of a show. */
    void show(int... events) {
        if (!loaded) {
            return;
        }
        loaded = false;
        for (int event : events) {
            post(event);
        }
    }

    @Override
    public void destroy() {
        destroyed = true;
        loaded = false;
        listener = null;
    }

    /** Tells the listener of an event of a show. */
    abstract void deliver(L listener, int event);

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
                L l = listener;
                if (l == null) {
                    return;
                }
                if (event == LOADED) {
                    l.onAdLoaded(FullScreenAd.this);
                } else if (event == FAILED) {
                    l.onError(FullScreenAd.this, AdError.forPlacement(placementId));
                } else {
                    deliver(l, event);
                }
            }
        });
    }
}
