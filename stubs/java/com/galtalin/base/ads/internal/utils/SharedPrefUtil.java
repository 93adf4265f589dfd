/*
 * Stand-in for the GaltaLin mediation SDK (an ad service, not rebuilt): helpers the adapters call.
 */
package com.galtalin.base.ads.internal.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/** The GDPR flags that GaltaLin.updateGDPRSettings stores, and Vungle's saved values. */
public final class SharedPrefUtil {
    private static final String PREFS = "galtalin_prefs";
    private static final String GDPR_COUNTRY = "gdpr_country";
    private static final String GDPR_ACCEPTED = "gdpr_accepted";
    private static final String VUNGLE_INIT = "xm_vungle_init";
    private static final String[] VUNGLE_PLACEMENT_KEYS = {"xm_vungle_rwd_placement_id", "xm_vungle_video_placement_id"};

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveGDPRSettings(Context context, boolean gdprCountry, boolean gdprAccepted) {
        prefs(context).edit().putBoolean(GDPR_COUNTRY, gdprCountry).putBoolean(GDPR_ACCEPTED, gdprAccepted).apply();
    }

    public static boolean getGDPRCountryStatus(Context context) {
        return prefs(context).getBoolean(GDPR_COUNTRY, false);
    }

    public static boolean getWasGDPRAcceptedStatus(Context context) {
        return prefs(context).getBoolean(GDPR_ACCEPTED, false);
    }

    public static void saveVunglePlacementId(Context context, String key, String placementId) {
        prefs(context).edit().putString(key, placementId).apply();
    }

    public static List<String> getVunglePlacementIds(Context context) {
        List<String> ids = new ArrayList<>();
        for (String key : VUNGLE_PLACEMENT_KEYS) {
            String id = prefs(context).getString(key, null);
            if (id != null) {
                ids.add(id);
            }
        }
        return ids;
    }

    public static void saveVungleInitStatus(Context context, boolean initialized) {
        prefs(context).edit().putBoolean(VUNGLE_INIT, initialized).apply();
    }

    public static boolean getVungleInitStatus(Context context) {
        return prefs(context).getBoolean(VUNGLE_INIT, false);
    }
}
