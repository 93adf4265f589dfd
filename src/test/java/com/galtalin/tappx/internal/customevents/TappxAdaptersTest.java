/*
 * Checks the Tappx banner and interstitial adapters. Both load with an app key, and the
 * interstitial then shows and is dismissed. Without the key, each fails with invalid data rather
 * than no fill. Tests share one event list, the application context and a one-entry key map. rec
 * binds a listener type to the list, and idle drains the main looper so posted callbacks run
 * before the assertions.
 */
package com.galtalin.tappx.internal.customevents;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.galtalin.base.ads.AdapterEvents;
import com.galtalin.base.ads.adsettings.XmAdSettings;
import com.galtalin.base.ads.internal.banner.CustomEventBanner.CustomEventBannerListener;
import com.galtalin.base.ads.internal.interstitial.CustomEventInterstitial.CustomEventInterstitialListener;

import eu.evrezo.speedracingultimate3free.GameTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(GameTestRunner.class)
public class TappxAdaptersTest {
    private final List<String> ev = new ArrayList<>();
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * This is the only server extra the success tests pass. It is an immutable single-entry map,
     * reused by both the banner and the interstitial.
     */
    private final Map<String, String> key = Collections.singletonMap("aNAppId", "k1");

    private <T> T rec(Class<T> c) {
        return AdapterEvents.recorder(c, ev);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerLoads() {
        Map<String, Object> size = new HashMap<>();
        size.put("ad_width", 320);
        size.put("ad_height", 50);
        new CustomEventBannerTappx().loadBanner(app, rec(CustomEventBannerListener.class), size, key,
                new XmAdSettings());
        idle();
        // Comparing toString checks for exactly one entry, so a duplicate loaded callback would
        // fail the test.
        assertEquals("[onBannerLoaded:CustomEventBannerTappx]", ev.toString());
    }

    @Test
    public void interstitialLoadsShowsAndCloses() {
        CustomEventInterstitialTappx ad = new CustomEventInterstitialTappx();
        ad.loadInterstitial(app, rec(CustomEventInterstitialListener.class), new HashMap<String, Object>(), key,
                new XmAdSettings());
        idle();
        ad.showInterstitial();
        idle();
        String t = ":CustomEventInterstitialTappx";
        assertEquals("[onInterstitialLoaded" + t + ", onInterstitialShown" + t + ", onInterstitialDismissed" + t + "]",
                ev.toString());
    }

    @Test
    public void missingKeyIsInvalidData() {
        Map<String, String> none = new HashMap<>();
        // Local extras and settings are both null here, alongside the empty server extras.
        new CustomEventBannerTappx().loadBanner(app, rec(CustomEventBannerListener.class), null, none, null);
        new CustomEventInterstitialTappx().loadInterstitial(app, rec(CustomEventInterstitialListener.class), null,
                none, null);
        // Tappx reports INVALID_DATA for a missing key, whereas the other networks' tests expect
        // NETWORK_NO_FILL. No drain precedes the check, so both failures arrive during their load
        // calls.
        assertEquals("[onBannerFailedToLoad:CustomEventBannerTappx:INVALID_DATA, "
                + "onInterstitialFailedToLoad:CustomEventInterstitialTappx:INVALID_DATA]", ev.toString());
    }
}
