/* Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): written from the adapters' calls. */
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/** One ad request: the extras each mediation adapter class is given. */
public final class AdRequest {
    /** The code an ad reports when its ad unit id is empty or malformed. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private final Map<Class<?>, Bundle> networkExtras;

    private AdRequest(Map<Class<?>, Bundle> networkExtras) {
        this.networkExtras = networkExtras;
    }

    /**
     * An ad unit id has the form "ca-app-pub-PUBLISHER/UNIT"; anything else (or nothing) makes
     * the load fail with ERROR_CODE_INVALID_REQUEST.
     */
    public static boolean isValidAdUnitId(String adUnitId) {
        return adUnitId != null && adUnitId.startsWith("ca-app-pub-")
                && adUnitId.indexOf('/') > "ca-app-pub-".length();
    }

    public static final class Builder {
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new HashMap<>(networkExtras));
        }
    }
}
