/*
 * Tests the AdMob banner, interstitial and rewarded video adapters. Each test loads one with the
 * application context, a recording listener and default settings, drains the main looper, and
 * compares the recorded callbacks in order. Loads without an ad unit id must fail at once, each
 * adapter with its own error code.
 */
package com.galtalin.admob.internal.customevents;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.galtalin.base.ads.AdapterEvents;
import com.galtalin.base.ads.adsettings.XmAdSettings;
import com.galtalin.base.ads.internal.banner.CustomEventBanner.CustomEventBannerListener;
import com.galtalin.base.ads.internal.interstitial.CustomEventInterstitial.CustomEventInterstitialListener;
import com.galtalin.base.ads.internal.rwdvideo.CustomEventRewardedVideo.CustomEventRewardedVideoListener;
import com.galtalin.base.ads.internal.video.CustomEventVideo.CustomEventVideoListener;

import eu.evrezo.speedracingultimate3free.GameTestRunner;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(GameTestRunner.class)
public class AdmobAdaptersTest {
    /**
     * Shared by every listener in a test; entries read "method:tag", with ":code" added for
     * failures.
     */
    private final List<String> ev = new ArrayList<>();
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final XmAdSettings s = new XmAdSettings();

    /**
     * A proxy listener that appends to ev.
     */
    private <T> T rec(Class<T> c) {
        return AdapterEvents.recorder(c, ev);
    }

    private void idle() {
        // Runs the queued main-looper work, so asynchronous load and show callbacks land before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerLoads() {
        // Width and height go in the local extras map, here 320 by 50.
        Map<String, Object> size = new HashMap<>();
        size.put("ad_width", 320);
        size.put("ad_height", 50);
        new CustomEventBannerAdmob().loadBanner(ctx, rec(CustomEventBannerListener.class), size,
                Collections.singletonMap("banner_adunit_id", "ca-app-pub-1/2"), s);
        idle();
        assertEquals(List.of("onBannerLoaded:CustomEventBannerAdmob"), ev);
    }

    @Test
    public void interstitialLoadsAndShows() {
        String t = "CustomEventInterstitialAdmob";
        CustomEventInterstitialAdmob ad = new CustomEventInterstitialAdmob();
        ad.loadInterstitial(ctx, rec(CustomEventInterstitialListener.class), null,
                Collections.singletonMap("interstitial_adunit_id", "ca-app-pub-1/2"), s);
        idle();
        assertEquals(List.of("onInterstitialLoaded:" + t), ev);
        // One drain after show is enough for both shown and dismissed to be recorded.
        ad.showInterstitial();
        idle();
        assertEquals(List.of("onInterstitialLoaded:" + t, "onInterstitialShown:" + t, "onInterstitialDismissed:" + t), ev);
    }

    @Test
    public void missingAdUnitIdsFailWithOwnCodes() {
        // Empty server extras, so none of the adapters finds its ad unit key.
        Map<String, String> none = Collections.emptyMap();
        new CustomEventBannerAdmob().loadBanner(ctx, rec(CustomEventBannerListener.class), null, none, s);
        new CustomEventInterstitialAdmob().loadInterstitial(ctx, rec(CustomEventInterstitialListener.class), null, none, s);
        new CustomEventVideoAdmob().load(ctx, rec(CustomEventVideoListener.class), null, none, s);
        new CustomEventRewardedVideoAdmob().load(ctx, rec(CustomEventRewardedVideoListener.class), null, none, s);
        // No idle before this check, so the failures must be reported synchronously inside load;
        // the video adapter alone reports INVALID_DATA.
        assertEquals(List.of("onBannerFailedToLoad:CustomEventBannerAdmob:NETWORK_NO_FILL",
                "onInterstitialFailedToLoad:CustomEventInterstitialAdmob:NETWORK_NO_FILL",
                "onVideoAdFailedToLoad:CustomEventVideoAdmob:INVALID_DATA",
                "onRwdVideoAdFailedToLoad:CustomEventRewardedVideoAdmob:NETWORK_NO_FILL"), ev);
    }
}
