/*
 * Stand-in for the GaltaLin mediation SDK (an ad service, not rebuilt): the adapter contract,
 * written from the adapters that extend it.
 */
package com.galtalin.base.ads.internal.video;

import android.content.Context;

import com.galtalin.base.ads.XmErrorCode;
import com.galtalin.base.ads.adsettings.XmAdSettings;

import java.util.Map;

public abstract class CustomEventVideo {
    protected abstract void load(Context context, CustomEventVideoListener listener, Map<String, Object> localExtras,
                                 Map<String, String> serverExtras, XmAdSettings adSettings);

    protected abstract void show();

    protected abstract void pause(Context context);

    protected abstract void resume(Context context);

    protected abstract void destroy(Context context);

    protected abstract void onInvalidate();

    public interface CustomEventVideoListener {
        void onVideoAdLoaded(String tag);
        void onVideoAdFailedToLoad(String tag, XmErrorCode errorCode);
        void onVideoAdOpened(String tag);
        void onVideoAdStartedPlaying(String tag);
        void onVideoAdFailedToPlay(String tag, XmErrorCode errorCode);
        void onVideoAdClicked(String tag);
        void onVideoAdComplete(String tag);
        void onVideoAdClosed(String tag);
        void onVideoAdLeftApplication(String tag);
    }
}
