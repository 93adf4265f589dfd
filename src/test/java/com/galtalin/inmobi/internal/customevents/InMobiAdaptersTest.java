/*
 * Checks the InMobi banner, interstitial and video adapters. It covers a successful load (and
 * show, where the format has one) for each format, the consent data each format passes to the SDK,
 * and a no-fill failure when the placement key is absent. Tests share one event list, the
 * application context and a settings object. The helpers build single-key maps, plus server extras
 * that pair an app id with one placement key. The consent test reads messages logged under the SDK
 * tag through Robolectric's log shadow instead of reading the recorded callbacks.
 */
package com.galtalin.inmobi.internal.customevents;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.galtalin.base.ads.AdapterEvents;
import com.galtalin.base.ads.adsettings.XmAdSettings;
import com.galtalin.base.ads.internal.banner.CustomEventBanner.CustomEventBannerListener;
import com.galtalin.base.ads.internal.interstitial.CustomEventInterstitial.CustomEventInterstitialListener;
import com.galtalin.base.ads.internal.utils.SharedPrefUtil;
import com.galtalin.base.ads.internal.video.CustomEventVideo.CustomEventVideoListener;

import eu.evrezo.speedracingultimate3free.GameTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(GameTestRunner.class)
public class InMobiAdaptersTest {
    private final List<String> ev = new ArrayList<String>();
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final XmAdSettings settings = new XmAdSettings();

    private <T> T rec(Class<T> type) {
        return AdapterEvents.recorder(type, ev);
    }

    /**
     * This is generic so the same helper builds both the Object-valued size map and the
     * String-valued id maps. It returns a mutable HashMap so callers can add more keys.
     */
    private static <V> Map<String, V> map(String key, V value) {
        Map<String, V> m = new HashMap<String, V>();
        m.put(key, value);
        return m;
    }

    /**
     * Pairs the fixed app id with the given placement key, using a fixed placement value. The
     * no-fill test passes "x", which gives extras with an app id but none of the placement keys
     * the success tests use.
     */
    private static Map<String, String> ids(String key) {
        Map<String, String> m = map("aNAppId", "4028cb8b2c3a0b45012c9f7b5c3a0a1b");
        m.put(key, "1431977751489005");
        return m;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerLoads() {
        // The cast makes V resolve to Object, so the next line can add ad_height with an Integer
        // value.
        Map<String, Object> size = map("ad_width", (Object) 320);
        size.put("ad_height", 50);
        new CustomEventBannerInMobi().loadBanner(ctx, rec(CustomEventBannerListener.class), size,
                ids("banner_placement_id"), settings);
        idle();
        assertEquals(asList("onBannerLoaded:CustomEventBannerInMobi"), ev);
    }

    @Test
    public void interstitialLoadsAndShows() {
        CustomEventInterstitialInMobi ad = new CustomEventInterstitialInMobi();
        ad.loadInterstitial(ctx, rec(CustomEventInterstitialListener.class), new HashMap<String, Object>(),
                ids("interstitial_placement_id"), settings);
        idle();
        ad.showInterstitial();
        idle();
        String t = ":CustomEventInterstitialInMobi";
        // Each expected entry is the callback name followed by the adapter class after a colon.
        assertEquals(asList("onInterstitialLoaded" + t, "onInterstitialShown" + t, "onInterstitialDismissed" + t), ev);
    }

    @Test
    public void videoLoadsAndShows() {
        CustomEventVideoInMobi ad = new CustomEventVideoInMobi();
        ad.load(ctx, rec(CustomEventVideoListener.class), new HashMap<String, Object>(), ids("video_placement_id"),
                settings);
        idle();
        ad.show();
        idle();
        String t = ":CustomEventVideoInMobi";
        assertEquals(asList("onVideoAdLoaded" + t, "onVideoAdOpened" + t, "onVideoAdClosed" + t), ev);
    }

    @Test
    public void everyFormatHandsTheSdkBothGdprFlags() {
        // Saves the GDPR settings through SharedPrefUtil before any load, so all three loads see
        // the same stored values.
        SharedPrefUtil.saveGDPRSettings(ctx, true, false);
        Map<String, Object> size = map("ad_width", (Object) 320);
        size.put("ad_height", 50);
        new CustomEventBannerInMobi().loadBanner(ctx, rec(CustomEventBannerListener.class), size,
                ids("banner_placement_id"), settings);
        new CustomEventInterstitialInMobi().loadInterstitial(ctx, rec(CustomEventInterstitialListener.class),
                size, ids("interstitial_placement_id"), settings);
        new CustomEventVideoInMobi().load(ctx, rec(CustomEventVideoListener.class), size, ids("video_placement_id"),
                settings);
        List<String> consents = new ArrayList<String>();
        // Each log message is cut at its first opening brace, keeping only the JSON object. A
        // message without a brace would make indexOf return -1, and substring would then throw.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InMobiSdk")) {
            consents.add(item.msg.substring(item.msg.indexOf('{')));
        }
        String consent = "{\"gdpr_consent_available\":false,\"gdpr\":\"1\"}";
        // Three equal entries, one per format, in load order. An extra or missing log entry under
        // the tag fails the check.
        assertEquals(asList(consent, consent, consent), consents);
    }

    @Test
    public void missingPlacementIdFailsWithNoFill() {
        // The empty local extras also leave the banner without a size.
        Map<String, Object> none = new HashMap<String, Object>();
        new CustomEventBannerInMobi().loadBanner(ctx, rec(CustomEventBannerListener.class), none, ids("x"), settings);
        new CustomEventInterstitialInMobi().loadInterstitial(ctx, rec(CustomEventInterstitialListener.class), none,
                ids("x"), settings);
        new CustomEventVideoInMobi().load(ctx, rec(CustomEventVideoListener.class), none, ids("x"), settings);
        // No drain runs before this check, so each failure is recorded during its load call, in
        // the order of the calls.
        assertEquals(asList("onBannerFailedToLoad:CustomEventBannerInMobi:NETWORK_NO_FILL",
                "onInterstitialFailedToLoad:CustomEventInterstitialInMobi:NETWORK_NO_FILL",
                "onVideoAdFailedToLoad:CustomEventVideoInMobi:NETWORK_NO_FILL"), ev);
    }
}
