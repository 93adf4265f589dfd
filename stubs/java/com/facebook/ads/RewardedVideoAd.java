/* Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): written from the adapters' calls. */
package com.facebook.ads;

import android.content.Context;

/** A rewarded video: loads for a well-formed placement id; a loaded ad plays once to the end. */
public class RewardedVideoAd extends FullScreenAd<RewardedVideoAdListener> {
    private static final int IMPRESSION = 2;
    private static final int COMPLETED = 3;
    private static final int CLOSED = 4;

    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public void show() {
        show(IMPRESSION, COMPLETED, CLOSED);
    }

    @Override
    void deliver(RewardedVideoAdListener l, int event) {
        if (event == IMPRESSION) {
            l.onLoggingImpression(this);
        } else if (event == COMPLETED) {
            l.onRewardedVideoCompleted();
        } else {
            l.onRewardedVideoClosed();
        }
    }
}
