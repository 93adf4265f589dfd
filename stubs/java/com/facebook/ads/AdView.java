/* Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): written from the adapters' calls. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** A banner: a View of the requested size (dp) that loads one ad for its placement id. */
public class AdView extends View implements Ad {
    private final String placementId;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        float density = context.getResources().getDisplayMetrics().density;
        setMinimumWidth(Math.round(adSize.width * density));
        setMinimumHeight(Math.round(adSize.height * density));
    }

    /** This stand-in never refreshes on its own, so there is nothing to turn off. */
    public void disableAutoRefresh() {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final AdError error = AdError.forPlacement(placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener l = listener;
                if (l == null) {
                    return;
                }
                if (error == null) {
                    l.onAdLoaded(AdView.this);
                } else {
                    l.onError(AdView.this, error);
                }
            }
        });
    }

    @Override
    public void destroy() {
        listener = null;
    }
}
