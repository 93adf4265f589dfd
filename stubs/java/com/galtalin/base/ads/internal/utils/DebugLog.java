/*
 * Stand-in for the GaltaLin mediation SDK (an ad service, not rebuilt): helpers the adapters call.
 */
package com.galtalin.base.ads.internal.utils;

import android.util.Log;

public final class DebugLog {
    public static void log(String message) {
        Log.d("GaltaLin", message);
    }
}
