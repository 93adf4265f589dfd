/* Stand-in for Google's consent SDK (not rebuilt): written from EUConsent's calls. */
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.LocaleList;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The user's consent status, kept in SharedPreferences (UNKNOWN until set), and whether the
 * device's country is in the EEA.
 */
public final class ConsentInformation {
    private static final String PREFS = "consent_prefs";
    private static final String STATUS = "consent_status";
    /** The EU's 27 countries, then Iceland, Liechtenstein and Norway. */
    private static final List<String> EEA = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK",
            "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT",
            "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO");

    private final Context context;

    private ConsentInformation(Context context) {
        this.context = context;
    }

    /** The state lives in SharedPreferences, so each call may hand out a new object. */
    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context.getApplicationContext());
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setConsentStatus(ConsentStatus status) {
        prefs().edit().putString(STATUS, status.name()).apply();
    }

    /**
     * Answers on the main looper: the device must be online, and a publisher id must be non-empty
     * and start with "pub-".
     */
    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        NetworkInfo network = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        String error = network == null || !network.isConnected() ? "No network connection" : null;
        if (error == null && (publisherIds == null || publisherIds.length == 0)) {
            error = "No publisher id";
        }
        for (int i = 0; error == null && i < publisherIds.length; i++) {
            String id = publisherIds[i];
            if (id == null || id.isEmpty() || !id.startsWith("pub-")) {
                error = "Invalid publisher id: " + id;
            }
        }
        final String reason = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (reason != null) {
                    listener.onFailedToUpdateConsentInfo(reason);
                } else {
                    listener.onConsentInfoUpdated(ConsentStatus.valueOf(
                            prefs().getString(STATUS, ConsentStatus.UNKNOWN.name())));
                }
            }
        });
    }

    /** True for an EEA country, or when the device's locale names no country. */
    public boolean isRequestLocationInEeaOrUnknown() {
        LocaleList locales = context.getResources().getConfiguration().getLocales();
        Locale locale = locales.isEmpty() ? Locale.getDefault() : locales.get(0);
        String country = locale.getCountry();
        return country.isEmpty() || EEA.contains(country);
    }
}
