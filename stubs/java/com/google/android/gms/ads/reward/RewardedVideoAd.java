/* Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): written from the adapters' calls. */
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

/**
 * A rewarded video (from MobileAds.getRewardedVideoAdInstance). A load reports loaded (or failed,
 * for an empty or malformed ad unit id); show of a loaded ad reports opened, started, the reward
 * (one "reward") and closed, and uses the ad up. Destroy stops all callbacks.
 */
public final class RewardedVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public RewardedVideoAd(Context context) {
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        final boolean valid = AdRequest.isValidAdUnitId(adUnitId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                loaded = valid;
                if (listener == null) {
                    return;
                }
                if (valid) {
                    listener.onRewardedVideoAdLoaded();
                } else {
                    listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        for (int i = 0; i < 4; i++) {
            final int step = i;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (destroyed || listener == null) {
                        return;
                    }
                    if (step == 0) {
                        listener.onRewardedVideoAdOpened();
                    } else if (step == 1) {
                        listener.onRewardedVideoStarted();
                    } else if (step == 2) {
                        listener.onRewarded(new RewardItem("reward", 1));
                    } else {
                        listener.onRewardedVideoAdClosed();
                    }
                }
            });
        }
    }

    /** Nothing plays in the stand-in, so there is nothing to pause. */
    public void pause(Context context) {
    }

    public void resume(Context context) {
    }

    public void destroy(Context context) {
        destroyed = true;
        loaded = false;
        listener = null;
    }
}
