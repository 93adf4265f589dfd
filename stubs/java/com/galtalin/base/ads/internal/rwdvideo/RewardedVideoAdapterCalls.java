/*
 * Stand-in for the GaltaLin mediation SDK (an ad service, not rebuilt), written from its callers.
 * The core's way to the adapters' protected methods.
 */
package com.galtalin.base.ads.internal.rwdvideo;

import android.content.Context;

import com.galtalin.base.ads.adsettings.XmAdSettings;

import java.util.HashMap;
import java.util.Map;

public final class RewardedVideoAdapterCalls {
    public static void load(CustomEventRewardedVideo adapter, Context context, CustomEventRewardedVideo.CustomEventRewardedVideoListener listener,
                            Map<String, String> serverExtras, XmAdSettings adSettings) {
        adapter.load(context, listener, new HashMap<String, Object>(), serverExtras, adSettings);
    }

    public static void show(CustomEventRewardedVideo adapter) {
        adapter.show();
    }

    public static void invalidate(CustomEventRewardedVideo adapter, Context context) {
        adapter.destroy(context);
        adapter.onInvalidate();
    }
}
