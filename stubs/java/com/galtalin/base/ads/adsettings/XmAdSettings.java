/*
 * Stand-in for the GaltaLin mediation SDK (an ad service, not rebuilt): the adapter contract,
 * written from the adapters that extend it.
 */
package com.galtalin.base.ads.adsettings;

import org.json.JSONObject;

public class XmAdSettings {
    private boolean testing;
    private final JSONObject targetingParams = new JSONObject();

    public boolean isTesting() {
        return testing;
    }

    /** Audience targeting (e.g. "age") that network adapters pass on; empty unless filled. */
    public JSONObject getTargetingParams() {
        return targetingParams;
    }
}
