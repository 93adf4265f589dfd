/*
 * Stand-in for the GaltaLin mediation SDK (an ad service, not rebuilt): the adapter contract,
 * written from the adapters that extend it.
 */
package com.galtalin.base.ads.internal.banner;

import android.content.Context;
import android.view.View;

import com.galtalin.base.ads.XmErrorCode;
import com.galtalin.base.ads.adsettings.XmAdSettings;

import java.util.Map;

public abstract class CustomEventBanner {
    public abstract void loadBanner(Context context, CustomEventBannerListener listener, Map<String, Object> localExtras,
                                    Map<String, String> serverExtras, XmAdSettings adSettings);

    public abstract void onInvalidate();

    public interface CustomEventBannerListener {
        void onBannerLoaded(String tag, View view);
        void onBannerFailedToLoad(String tag, XmErrorCode errorCode);
        void onBannerClicked(String tag);
        void onBannerExpanded(String tag);
        void onBannerCollapsed(String tag);
        void onLeaveApplication(String tag);
    }
}
