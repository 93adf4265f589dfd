package com.galtalin.inmobi.internal.util;

import android.location.Location;

import com.galtalin.base.ads.adsettings.XmAdSettings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the InMobi adapters hand to the InMobi SDK: the GDPR consent object and the targeting
 * (location, keywords) taken from the mediation settings' targeting params.
 */
public class InMobiAdUtils {

    /** Consent in InMobi's form: whether consent was given, and whether GDPR applies ("1"/"0"). */
    public static JSONObject buildGdprConsent(boolean consentGiven, boolean gdprApplies) {
        JSONObject consent = new JSONObject();
        try {
            consent.put("gdpr_consent_available", consentGiven);
            consent.put("gdpr", gdprApplies ? "1" : "0");
        } catch (JSONException e) {
            // put with a non-null key and a boolean or string value does not throw
        }
        return consent;
    }

    /** The "latitude"/"longitude" targeting params as a Location, or null when either is absent. */
    public static Location getLocation(XmAdSettings settings) {
        JSONObject params = settings == null ? null : settings.getTargetingParams();
        if (params == null || !params.has("latitude") || !params.has("longitude")) {
            return null;
        }
        Location location = new Location("targeting");
        location.setLatitude(params.optDouble("latitude"));
        location.setLongitude(params.optDouble("longitude"));
        return location;
    }

    /** The "keywords" targeting param, or null when absent. */
    public static String getKeywords(XmAdSettings settings) {
        JSONObject params = settings == null ? null : settings.getTargetingParams();
        return params == null || !params.has("keywords") ? null : params.optString("keywords");
    }
}
