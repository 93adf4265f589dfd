/*
 * Stand-in for the GaltaLin mediation SDK (an ad service, not rebuilt), written from its callers.
 * The full-screen ad: the interstitial adapters, then the video adapters, of the settings.
 */
package com.galtalin.base.ads;

import android.content.Context;

import com.galtalin.base.ads.adsettings.XmAdSettings;
import com.galtalin.base.ads.internal.common.Waterfall;
import com.galtalin.base.ads.internal.interstitial.CustomEventInterstitial;
import com.galtalin.base.ads.internal.video.CustomEventVideo;
import com.galtalin.base.ads.internal.video.VideoAdapterCalls;

import java.util.HashMap;

public class XmFullscreenAd {
    private XmFullScreenAdListener adListener;
    private XmFullscreenAdVideoPlayBackListener playBackListener;
    private final Waterfall waterfall;

    public XmFullscreenAd(final Context context) {
        waterfall = new Waterfall(context, "interstitial", "video") {
            @Override
            protected boolean start(Object adapter, HashMap<String, String> serverExtras, XmAdSettings adSettings) {
                Relay relay = new Relay(adapter);
                if (adapter instanceof CustomEventInterstitial) {
                    ((CustomEventInterstitial) adapter).loadInterstitial(context, relay, new HashMap<String, Object>(), serverExtras, adSettings);
                } else if (adapter instanceof CustomEventVideo) {
                    VideoAdapterCalls.load((CustomEventVideo) adapter, context, relay, serverExtras, adSettings);
                } else {
                    return false;
                }
                return true;
            }

            @Override
            protected void show(Object adapter) {
                if (adapter instanceof CustomEventInterstitial) {
                    ((CustomEventInterstitial) adapter).showInterstitial();
                } else {
                    VideoAdapterCalls.show((CustomEventVideo) adapter);
                }
            }

            @Override
            protected void invalidate(Object adapter) {
                if (adapter instanceof CustomEventInterstitial) {
                    ((CustomEventInterstitial) adapter).onInvalidate();
                } else {
                    VideoAdapterCalls.invalidate((CustomEventVideo) adapter, context);
                }
            }

            @Override
            protected void allFailed(String tag, XmErrorCode errorCode) {
                if (adListener != null) {
                    adListener.onFullScreenAdFailedToLoad(tag, errorCode);
                }
            }

            @Override
            protected void expired(String tag) {
                if (adListener != null) {
                    adListener.onFullScreenAdExpiring(tag);
                }
            }
        };
    }

    public void setFullScreenAdListener(XmFullScreenAdListener adListener) {
        this.adListener = adListener;
    }

    public void setVideoPlayBackListener(XmFullscreenAdVideoPlayBackListener playBackListener) {
        this.playBackListener = playBackListener;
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
        playBackListener = null;
    }

    /** Forwards the current adapter's events; an interstitial and a video adapter report alike. */
    private final class Relay implements CustomEventInterstitial.CustomEventInterstitialListener,
            CustomEventVideo.CustomEventVideoListener {
        private final Object adapter;

        Relay(Object adapter) {
            this.adapter = adapter;
        }

        private XmFullScreenAdListener ad() {
            return waterfall.isCurrent(adapter) ? adListener : null;
        }

        private XmFullscreenAdVideoPlayBackListener video() {
            return waterfall.isCurrent(adapter) ? playBackListener : null;
        }

        @Override
        public void onInterstitialLoaded(String tag) {
            if (waterfall.isCurrent(adapter)) {
                waterfall.loaded(tag);
                if (adListener != null) adListener.onFullScreenAdLoaded(tag);
            }
        }

        @Override
        public void onInterstitialFailedToLoad(String tag, XmErrorCode errorCode) {
            if (waterfall.isCurrent(adapter)) {
                waterfall.failed(tag, errorCode);
            }
        }

        @Override
        public void onInterstitialShown(String tag) {
            if (ad() != null) ad().onFullScreenAdShown(tag);
        }

        @Override
        public void onInterstitialClicked(String tag) {
            if (ad() != null) ad().onFullScreenAdClicked(tag);
        }

        @Override
        public void onInterstitialDismissed(String tag) {
            if (ad() != null) ad().onFullScreenAdDismissed(tag);
        }

        @Override
        public void onInterstitialLeaveApplication(String tag) {
            if (ad() != null) ad().onFullScreenAdLeaveApplication(tag);
        }

        @Override
        public void onVideoAdLoaded(String tag) {
            onInterstitialLoaded(tag);
        }

        @Override
        public void onVideoAdFailedToLoad(String tag, XmErrorCode errorCode) {
            onInterstitialFailedToLoad(tag, errorCode);
        }

        @Override
        public void onVideoAdOpened(String tag) {
            onInterstitialShown(tag);
        }

        @Override
        public void onVideoAdStartedPlaying(String tag) {
            if (video() != null) video().onFullScreenVideoAdStartedPlaying(tag);
        }

        @Override
        public void onVideoAdFailedToPlay(String tag, XmErrorCode errorCode) {
            if (video() != null) video().onFullScreenVideoAdFailedToPlay(tag, errorCode);
        }

        @Override
        public void onVideoAdClicked(String tag) {
            onInterstitialClicked(tag);
        }

        @Override
        public void onVideoAdComplete(String tag) {
            if (video() != null) video().onFullScreenVideoAdComplete(tag);
        }

        @Override
        public void onVideoAdClosed(String tag) {
            onInterstitialDismissed(tag);
        }

        @Override
        public void onVideoAdLeftApplication(String tag) {
            onInterstitialLeaveApplication(tag);
        }
    }
}
