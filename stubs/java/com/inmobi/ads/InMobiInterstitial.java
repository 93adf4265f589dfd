/* Stand-in for the InMobi SDK (an ad service, not rebuilt): written from the adapters' calls. */
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/** Each callback goes to the listener set when it runs; a cleared listener stops them. */
public class InMobiInterstitial {
    /**
     * No network or screen is involved here: a positive placement id fills, and show puts up no ad
     * but only posts will-display, displayed and dismissed callbacks to the main looper.
     */
    private static final int LOADED = 0, FAILED = 1, WILL_DISPLAY = 2, DISPLAYED = 3, DISMISSED = 4;

    private final long placementId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener2 listener;
    private boolean ready;

    public interface InterstitialAdListener2 {
        void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus requestStatus);
        void onAdReceived(InMobiInterstitial ad);
        void onAdLoadSucceeded(InMobiInterstitial ad);
        void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object> rewards);
        void onAdDisplayFailed(InMobiInterstitial ad);
        void onAdWillDisplay(InMobiInterstitial ad);
        void onAdDisplayed(InMobiInterstitial ad);
        void onAdInteraction(InMobiInterstitial ad, Map<Object, Object> params);
        void onAdDismissed(InMobiInterstitial ad);
        void onUserLeftApplication(InMobiInterstitial ad);
    }

    public InMobiInterstitial(Context context, long placementId, InterstitialAdListener2 listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setInterstitialAdListener(InterstitialAdListener2 listener) {
        this.listener = listener;
    }

    public void setKeywords(String keywords) {
        /* targeting only: no effect on the fill */
    }

    public void load() {
        post(InMobiAdRequestStatus.check(placementId) == null ? LOADED : FAILED);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * The real SDK opens a full-screen ad here; this stub displays nothing and only posts the
     * callbacks.
     */
    public void show() {
        if (ready) {
            ready = false;
            post(WILL_DISPLAY);
            post(DISPLAYED);
            post(DISMISSED);
        }
    }

    private void post(final int event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                InterstitialAdListener2 l = listener;
                if (l == null) {
                    return;
                }
                InMobiInterstitial ad = InMobiInterstitial.this;
                switch (event) {
                    case LOADED:
                        ready = true;
                        l.onAdReceived(ad);
                        l.onAdLoadSucceeded(ad);
                        break;
                    case FAILED:
                        l.onAdLoadFailed(ad, InMobiAdRequestStatus.check(placementId));
                        break;
                    case WILL_DISPLAY:
                        l.onAdWillDisplay(ad);
                        break;
                    case DISPLAYED:
                        l.onAdDisplayed(ad);
                        break;
                    default:
                        l.onAdDismissed(ad);
                        break;
                }
            }
        });
    }
}
