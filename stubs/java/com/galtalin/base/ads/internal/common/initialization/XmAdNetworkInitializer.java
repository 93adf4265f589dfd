/*
 * Stand-in for the GaltaLin mediation SDK (an ad service, not rebuilt): the adapter contract,
 * written from the adapters that extend it.
 */
package com.galtalin.base.ads.internal.common.initialization;

import android.content.Context;

import java.util.HashMap;

public interface XmAdNetworkInitializer {
    void initialize(Context context, HashMap<String, String> config);
}
