/*
 * Stand-in for the GaltaLin mediation SDK (an ad service, not rebuilt), written from its callers.
 * init runs the network initializers that the mediation settings name.
 */
package com.galtalin.base;

import android.app.Application;
import android.content.Context;

import com.galtalin.base.ads.internal.common.MediationSettings;
import com.galtalin.base.ads.internal.common.initialization.XmAdNetworkInitializer;
import com.galtalin.base.ads.internal.utils.SharedPrefUtil;
import com.galtalin.base.ads.internal.utils.XMCELog;

public final class GaltaLin {
    public static void init(Application application, String appId, String appKey) {
        XMCELog.d("GaltaLin", "init " + appId);
        for (MediationSettings.Entry entry : MediationSettings.entries(application, "initializers")) {
            try {
                ((XmAdNetworkInitializer) Class.forName(entry.className).newInstance()).initialize(application, entry.params);
            } catch (Exception e) {
                XMCELog.e("GaltaLin", entry.className + ": " + e);
            }
        }
    }

    public static void updateGDPRSettings(Context context, boolean gdprCountry, boolean gdprAccepted) {
        SharedPrefUtil.saveGDPRSettings(context, gdprCountry, gdprAccepted);
    }
}
