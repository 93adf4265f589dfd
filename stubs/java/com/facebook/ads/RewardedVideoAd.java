/* Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): written from the adapters' calls. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** A rewarded video: loads for a well-formed placement id; a loaded ad plays once to the end. */
public class RewardedVideoAd implements Ad {
    private static final int LOADED = 0;
    private static final int FAILED = 1;
    private static final int IMPRESSION = 2;
    private static final int COMPLETED = 3;
    private static final int CLOSED = 4;

    private final String placementId;
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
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
        post(IMPRESSION);
        post(COMPLETED);
        post(CLOSED);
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
                RewardedVideoAdListener l = listener;
                if (l == null) {
                    return;
                }
                switch (event) {
                    case LOADED:
                        l.onAdLoaded(RewardedVideoAd.this);
                        break;
                    case FAILED:
                        l.onError(RewardedVideoAd.this, AdError.forPlacement(placementId));
                        break;
                    case IMPRESSION:
                        l.onLoggingImpression(RewardedVideoAd.this);
                        break;
                    case COMPLETED:
                        l.onRewardedVideoCompleted();
                        break;
                    default:
                        l.onRewardedVideoClosed();
                        break;
                }
            }
        });
    }
}
