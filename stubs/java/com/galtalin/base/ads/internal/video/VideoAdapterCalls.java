/*
 * Stand-in for the GaltaLin mediation SDK (an ad service, not rebuilt), written from its callers.
 * The core's way to the adapters' protected methods.
 */
package com.galtalin.base.ads.internal.video;

import android.content.Context;

import com.galtalin.base.ads.adsettings.XmAdSettings;

import java.util.HashMap;
import java.util.Map;

public final class VideoAdapterCalls {
    public static void load(CustomEventVideo adapter, Context context, CustomEventVideo.CustomEventVideoListener listener,
                            Map<String, String> serverExtras, XmAdSettings adSettings) {
        adapter.load(context, listener, new HashMap<String, Object>(), serverExtras, adSettings);
    }

    public static void show(CustomEventVideo adapter) {
        adapter.show();
    }

    public static void invalidate(CustomEventVideo adapter, Context context) {
        adapter.destroy(context);
        adapter.onInvalidate();
    }
}
