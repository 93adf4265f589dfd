/*
 * Stand-in for the GaltaLin mediation SDK (an ad service, not rebuilt), written from its callers.
 * The banner: a view that holds the banner of the first adapter that loads.
 */
package com.galtalin.base.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.galtalin.base.ads.adsettings.XmAdSettings;
import com.galtalin.base.ads.internal.banner.CustomEventBanner;
import com.galtalin.base.ads.internal.common.Waterfall;

import java.util.HashMap;
import java.util.Map;

public class XmAdView extends FrameLayout {
    private XmBannerType bannerType = XmBannerType.BANNER;
    private XmBannerAdListener adListener;
    private final Waterfall waterfall;

    public XmAdView(Context context) {
        super(context);
        waterfall = new Waterfall(context, "banner") {
            @Override
            protected boolean start(Object adapter, HashMap<String, String> serverExtras, XmAdSettings adSettings) {
                if (!(adapter instanceof CustomEventBanner)) {
                    return false;
                }
                Map<String, Object> localExtras = new HashMap<>();
                localExtras.put("ad_width", bannerType.getWidth());
                localExtras.put("ad_height", bannerType.getHeight());
                ((CustomEventBanner) adapter).loadBanner(context, new Relay(adapter), localExtras, serverExtras, adSettings);
                return true;
            }

            @Override
            protected void show(Object adapter) {
            }

            @Override
            protected void invalidate(Object adapter) {
                ((CustomEventBanner) adapter).onInvalidate();
            }

            @Override
            protected void allFailed(String tag, XmErrorCode errorCode) {
                if (adListener != null) {
                    adListener.onBannerFailedToLoad(tag, errorCode);
                }
            }

            @Override
            protected void expired(String tag) {
            }
        };
    }

    public void setXmBannerType(XmBannerType bannerType) {
        this.bannerType = bannerType;
    }

    public void setAdListener(XmBannerAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(XmAdSettings adSettings) {
        waterfall.load(adSettings);
    }

    public void destroy() {
        waterfall.stop();
        removeAllViews();
        adListener = null;
    }

    private final class Relay implements CustomEventBanner.CustomEventBannerListener {
        private final Object adapter;

        Relay(Object adapter) {
            this.adapter = adapter;
        }

        private XmBannerAdListener listener() {
            return waterfall.isCurrent(adapter) ? adListener : null;
        }

        @Override
        public void onBannerLoaded(String tag, View view) {
            if (waterfall.isCurrent(adapter)) {
                removeAllViews();
                if (view != null && view.getParent() == null) {
                    addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                }
                if (adListener != null) {
                    adListener.onBannerLoaded(tag);
                }
            }
        }

        @Override
        public void onBannerFailedToLoad(String tag, XmErrorCode errorCode) {
            if (waterfall.isCurrent(adapter)) {
                waterfall.failed(tag, errorCode);
            }
        }

        @Override
        public void onBannerClicked(String tag) {
            if (listener() != null) listener().onBannerClicked(tag);
        }

        @Override
        public void onBannerExpanded(String tag) {
            if (listener() != null) listener().onBannerExpanded(tag);
        }

        @Override
        public void onBannerCollapsed(String tag) {
            if (listener() != null) listener().onBannerCollapsed(tag);
        }

        @Override
        public void onLeaveApplication(String tag) {
            if (listener() != null) listener().onLeaveApplication(tag);
        }
    }
}
