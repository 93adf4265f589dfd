/*
 * Tests the AppLovin banner, interstitial and rewarded adapters against a hand-written listener
 * that logs each callback as "event:tag". The listener, the expected-list builder, the app id map,
 * the settings and the looper drain are public static so the rewarded test in another package
 * reuses them. Each test loads, drains the main looper, optionally shows or clicks, drains again,
 * and compares the whole event list.
 */
package com.galtalin.applovin.internal.customevents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.applovin.adview.AppLovinAdView;
import com.galtalin.base.ads.XmErrorCode;
import com.galtalin.base.ads.XmRewardItem;
import com.galtalin.base.ads.adsettings.XmAdSettings;
import com.galtalin.base.ads.internal.banner.CustomEventBanner;
import com.galtalin.base.ads.internal.interstitial.CustomEventInterstitial;
import com.galtalin.base.ads.internal.rwdvideo.CustomEventRewardedVideo;

import eu.evrezo.speedracingultimate3free.GameTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(GameTestRunner.class)
public class AppLovinAdaptersTest {
    /**
     * Server extras with the key under aNAppId; an empty map instead makes every adapter fail with
     * INVALID_DATA.
     */
    public static final Map<String, String> ID = Collections.singletonMap("aNAppId", "k3y_01");
    /**
     * One default settings object shared by all tests.
     */
    public static final XmAdSettings S = new XmAdSettings();

    /** Records "event:tag" for every callback of the three listeners. */
    public static class Rec implements CustomEventBanner.CustomEventBannerListener,
            CustomEventInterstitial.CustomEventInterstitialListener,
            CustomEventRewardedVideo.CustomEventRewardedVideoListener {
        /**
         * Events of all three listener kinds in call order; public so tests in other packages can
         * compare it.
         */
        public final List<String> ev = new ArrayList<>();
        /**
         * The last banner view delivered, so a test can check its type and click it.
         */
        View view;
        void add(String e, String t) { ev.add(e + ":" + t); }
        public void onBannerLoaded(String t, View v) { view = v; add("loaded", t); }
        /**
         * The error code goes between event and tag, e.g. "failed
         * INVALID_DATA:CustomEventBannerAppLovin".
         */
        public void onBannerFailedToLoad(String t, XmErrorCode c) { add("failed " + c, t); }
        public void onBannerClicked(String t) { add("clicked", t); }
        public void onBannerExpanded(String t) { add("expanded", t); }
        public void onBannerCollapsed(String t) { add("collapsed", t); }
        public void onLeaveApplication(String t) { add("left", t); }
        public void onInterstitialLoaded(String t) { add("loaded", t); }
        public void onInterstitialFailedToLoad(String t, XmErrorCode c) { add("failed " + c, t); }
        public void onInterstitialShown(String t) { add("shown", t); }
        public void onInterstitialClicked(String t) { add("clicked", t); }
        public void onInterstitialDismissed(String t) { add("dismissed", t); }
        public void onInterstitialLeaveApplication(String t) { add("left", t); }
        public void onRwdVideoAdLoaded(String t) { add("loaded", t); }
        public void onRwdVideoAdFailedToLoad(String t, XmErrorCode c) { add("failed " + c, t); }
        public void onRwdVideoAdOpened(String t) { add("opened", t); }
        public void onRwdVideoAdStartedPlaying(String t) { add("started", t); }
        public void onRwdVideoAdFailedToPlay(String t, XmErrorCode c) { add("playfailed " + c, t); }
        public void onRwdVideoAdClicked(String t) { add("clicked", t); }
        /**
         * Amount comes before type: amount 1 and type coins give "reward 1 coins:tag".
         */
        public void onRwdVideoAdComplete(String t, XmRewardItem r) { add("reward " + r.getAmount() + " " + r.getType(), t); }
        public void onRwdVideoAdClosed(String t) { add("closed", t); }
        public void onRwdVideoAdLeftApplication(String t) { add("left", t); }
    }

    /** The expected list: each event under the tag. */
    public static List<String> ev(String tag, String... events) {
        // ev("T", "loaded", "shown") yields ["loaded:T", "shown:T"], the same shape Rec.add
        // writes.
        List<String> l = new ArrayList<>();
        for (String e : events) l.add(e + ":" + tag);
        return l;
    }

    public static void idle() {
        // Runs every due main-looper task so asynchronous SDK callbacks arrive before asserting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerLoadsItsViewWhichReportsClicks() {
        Rec r = new Rec();
        Map<String, Object> size = new HashMap<>();
        size.put("ad_width", 320);
        size.put("ad_height", 50);
        new CustomEventBannerAppLovin().loadBanner(RuntimeEnvironment.getApplication(), r, size, ID, S);
        idle();
        // The delivered view must be the SDK's own ad view, and clicking it must add clicked
        // followed by left.
        assertTrue(r.view instanceof AppLovinAdView);
        r.view.performClick();
        assertEquals(ev("CustomEventBannerAppLovin", "loaded", "clicked", "left"), r.ev);
    }

    @Test
    public void bannerWithoutSizeFailsAndLoadsNothing() {
        Rec r = new Rec();
        // Empty local extras carry no width or height, so only an INVALID_AD_SIZE failure is
        // expected and no view is delivered.
        new CustomEventBannerAppLovin().loadBanner(RuntimeEnvironment.getApplication(), r, new HashMap<String, Object>(), ID, S);
        idle();
        assertEquals(ev("CustomEventBannerAppLovin", "failed INVALID_AD_SIZE"), r.ev);
    }

    @Test
    public void interstitialLoadsShowsAndCloses() {
        Rec r = new Rec();
        CustomEventInterstitial ad = new CustomEventInterstitialAppLovin();
        // Interstitials take no size, so empty local extras still load.
        ad.loadInterstitial(RuntimeEnvironment.getApplication(), r, new HashMap<String, Object>(), ID, S);
        idle();
        assertEquals(ev("CustomEventInterstitialAppLovin", "loaded"), r.ev);
        ad.showInterstitial();
        idle();
        assertEquals(ev("CustomEventInterstitialAppLovin", "loaded", "shown", "dismissed"), r.ev);
    }

    @Test
    public void missingAppIdFailsWithInvalidData() {
        Rec r = new Rec();
        Context c = RuntimeEnvironment.getApplication();
        Map<String, String> none = new HashMap<>();
        // Three loads share one recorder, so the entries follow the call order.
        new CustomEventBannerAppLovin().loadBanner(c, r, new HashMap<String, Object>(), none, S);
        new CustomEventInterstitialAppLovin().loadInterstitial(c, r, null, none, S);
        new CustomEventRewardedVideoAppLovin().load(c, r, null, none, S);
        idle();
        // Expected list built per adapter tag, in the same order as the loads.
        List<String> expected = ev("CustomEventBannerAppLovin", "failed INVALID_DATA");
        expected.addAll(ev("CustomEventInterstitialAppLovin", "failed INVALID_DATA"));
        expected.addAll(ev("CustomEventRewardedVideoAppLovin", "failed INVALID_DATA"));
        assertEquals(expected, r.ev);
    }
}
