/*
 * Stand-in for the GaltaLin mediation SDK (an ad service, not rebuilt): the adapter contract,
 * written from the adapters that extend it.
 */
package com.galtalin.base.ads.internal.rwdvideo;

import android.content.Context;

import com.galtalin.base.ads.XmErrorCode;
import com.galtalin.base.ads.XmRewardItem;
import com.galtalin.base.ads.adsettings.XmAdSettings;

import java.util.Map;

public abstract class CustomEventRewardedVideo {
    protected abstract void load(Context context, CustomEventRewardedVideoListener listener, Map<String, Object> localExtras,
                                 Map<String, String> serverExtras, XmAdSettings adSettings);

    protected abstract void show();

    protected abstract void pause(Context context);

    protected abstract void resume(Context context);

    protected abstract void destroy(Context context);

    protected abstract void onInvalidate();

    public interface CustomEventRewardedVideoListener {
        void onRwdVideoAdLoaded(String tag);
        void onRwdVideoAdFailedToLoad(String tag, XmErrorCode errorCode);
        void onRwdVideoAdOpened(String tag);
        void onRwdVideoAdStartedPlaying(String tag);
        void onRwdVideoAdFailedToPlay(String tag, XmErrorCode errorCode);
        void onRwdVideoAdClicked(String tag);
        void onRwdVideoAdComplete(String tag, XmRewardItem rewardItem);
        void onRwdVideoAdClosed(String tag);
        void onRwdVideoAdLeftApplication(String tag);
    }
}
