/*
 * Stand-in for the GaltaLin mediation SDK (an ad service, not rebuilt), written from its callers.
 * The rewarded video: the rewarded adapters of the settings.
 */
package com.galtalin.base.ads;

import android.content.Context;

import com.galtalin.base.ads.adsettings.XmAdSettings;
import com.galtalin.base.ads.internal.common.Waterfall;
import com.galtalin.base.ads.internal.rwdvideo.CustomEventRewardedVideo;
import com.galtalin.base.ads.internal.rwdvideo.RewardedVideoAdapterCalls;

import java.util.HashMap;

public class XmRewardedVideoAd {
    private XmRewardedVideoAdListener adListener;
    private final Waterfall waterfall;

    public XmRewardedVideoAd(final Context context) {
        waterfall = new Waterfall(context, "rewarded") {
            @Override
            protected boolean start(Object adapter, HashMap<String, String> serverExtras, XmAdSettings adSettings) {
                if (!(adapter instanceof CustomEventRewardedVideo)) {
                    return false;
                }
                RewardedVideoAdapterCalls.load((CustomEventRewardedVideo) adapter, context, new Relay(adapter), serverExtras, adSettings);
                return true;
            }

            @Override
            protected void show(Object adapter) {
                RewardedVideoAdapterCalls.show((CustomEventRewardedVideo) adapter);
            }

            @Override
            protected void invalidate(Object adapter) {
                RewardedVideoAdapterCalls.invalidate((CustomEventRewardedVideo) adapter, context);
            }

            @Override
            protected void allFailed(String tag, XmErrorCode errorCode) {
                if (adListener != null) {
                    adListener.onRwdVideoFailedToLoad(tag, errorCode);
                }
            }

            @Override
            protected void expired(String tag) {
                if (adListener != null) {
                    adListener.onRwdVideoExpiring(tag);
                }
            }
        };
    }

    public void setRewardedVideoAdListener(XmRewardedVideoAdListener adListener) {
        this.adListener = adListener;
    }

    public void load(XmAdSettings adSettings) {
        waterfall.load(adSettings);
    }

    public boolean isReady() {
        return waterfall.isReady();
    }

    public void show() {
        waterfall.show();
    }

    public void destroy() {
        waterfall.stop();
        adListener = null;
    }

    private final class Relay implements CustomEventRewardedVideo.CustomEventRewardedVideoListener {
        private final Object adapter;

        Relay(Object adapter) {
            this.adapter = adapter;
        }

        private XmRewardedVideoAdListener ad() {
            return waterfall.isCurrent(adapter) ? adListener : null;
        }

        @Override
        public void onRwdVideoAdLoaded(String tag) {
            if (waterfall.isCurrent(adapter)) {
                waterfall.loaded(tag);
                if (adListener != null) adListener.onRwdVideoLoaded(tag);
            }
        }

        @Override
        public void onRwdVideoAdFailedToLoad(String tag, XmErrorCode errorCode) {
            if (waterfall.isCurrent(adapter)) {
                waterfall.failed(tag, errorCode);
            }
        }

        @Override
        public void onRwdVideoAdOpened(String tag) {
            if (ad() != null) ad().onRwdVideoOpened(tag);
        }

        @Override
        public void onRwdVideoAdStartedPlaying(String tag) {
            if (ad() != null) ad().onRwdVideoStartedPlaying(tag);
        }

        @Override
        public void onRwdVideoAdFailedToPlay(String tag, XmErrorCode errorCode) {
            if (ad() != null) ad().onRwdVideoFailedToPlay(tag, errorCode);
        }

        @Override
        public void onRwdVideoAdClicked(String tag) {
            if (ad() != null) ad().onRwdVideoClicked(tag);
        }

        @Override
        public void onRwdVideoAdComplete(String tag, XmRewardItem rewardItem) {
            if (ad() != null) ad().onRwdVideoComplete(tag, rewardItem);
        }

        @Override
        public void onRwdVideoAdClosed(String tag) {
            if (ad() != null) ad().onRwdVideoClosed(tag);
        }

        @Override
        public void onRwdVideoAdLeftApplication(String tag) {
            if (ad() != null) ad().onRwdVideoLeftApplication(tag);
        }
    }
}
