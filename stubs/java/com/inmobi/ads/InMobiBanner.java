/* Stand-in for the InMobi SDK (an ad service, not rebuilt): written from the adapters' calls. */
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import java.util.Map;

/** A banner view; load reports to the listener that is set when the callback runs. */
public class InMobiBanner extends FrameLayout {
    /**
     * Loads here make no network request: a positive placement id always fills and any other
     * fails, reported on the main looper, and no ad content is ever drawn.
     */
    private final long placementId;
    private BannerAdListener listener;

    public interface BannerAdListener {
        void onAdLoadSucceeded(InMobiBanner ad);
        void onAdLoadFailed(InMobiBanner ad, InMobiAdRequestStatus requestStatus);
        void onAdDisplayed(InMobiBanner ad);
        void onAdDismissed(InMobiBanner ad);
        void onAdInteraction(InMobiBanner ad, Map<Object, Object> params);
        void onUserLeftApplication(InMobiBanner ad);
        void onAdRewardActionCompleted(InMobiBanner ad, Map<Object, Object> rewards);
    }

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
    }

    public void setBannerSize(int widthDp, int heightDp) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth(Math.round(widthDp * density));
        setMinimumHeight(Math.round(heightDp * density));
    }

    public void setListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void setEnableAutoRefresh(boolean enabled) {
        /* one load per call either way */
    }

    public void load() {
        final InMobiAdRequestStatus failure = InMobiAdRequestStatus.check(placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (failure == null) {
                    listener.onAdLoadSucceeded(InMobiBanner.this);
                } else {
                    listener.onAdLoadFailed(InMobiBanner.this, failure);
                }
            }
        });
    }
}
