/*
 * Exercises the Facebook banner, interstitial, video and rewarded video adapters against their
 * recorded listener callbacks. All tests share one event list, the application context and one
 * settings object. rec binds a listener type to the list, and idle drains the main looper so
 * posted callbacks run. The success paths load with a placement id and, for the interstitial, also
 * show. The last test gives every adapter empty server extras and expects a no-fill failure from
 * each, in call order.
 */
package com.galtalin.facebook.internal.customevents;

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
public class FacebookAdaptersTest {
    private final List<String> ev = new ArrayList<>();
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * One default settings object is passed to every load in this class.
     */
    private final XmAdSettings s = new XmAdSettings();

    private <T> T rec(Class<T> c) {
        return AdapterEvents.recorder(c, ev);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerLoads() {
        // The banner load takes its size in the local extras under these two keys, here 320 by 50.
        Map<String, Object> size = new HashMap<>();
        size.put("ad_width", 320);
        size.put("ad_height", 50);
        new CustomEventBannerFacebook().loadBanner(ctx, rec(CustomEventBannerListener.class), size,
                Collections.singletonMap("banner_placement_id", "11_22"), s);
        idle();
        assertEquals(List.of("onBannerLoaded:CustomEventBannerFacebook"), ev);
    }

    @Test
    public void interstitialLoadsAndShows() {
        String t = "CustomEventInterstitialFacebook";
        CustomEventInterstitialFacebook ad = new CustomEventInterstitialFacebook();
        ad.loadInterstitial(ctx, rec(CustomEventInterstitialListener.class), null,
                Collections.singletonMap("interstitial_placement_id", "11_22"), s);
        idle();
        assertEquals(List.of("onInterstitialLoaded:" + t), ev);
        ad.showInterstitial();
        idle();
        // A single show followed by a single drain yields both shown and dismissed, with no
        // further call from the test.
        assertEquals(List.of("onInterstitialLoaded:" + t, "onInterstitialShown:" + t, "onInterstitialDismissed:" + t), ev);
    }

    @Test
    public void missingPlacementIdsFailWithNoFill() {
        // This map is empty and unmodifiable, so none of the four loads finds a placement key.
        Map<String, String> none = Collections.emptyMap();
        // The banner here also gets null local extras, so it has no size either.
        new CustomEventBannerFacebook().loadBanner(ctx, rec(CustomEventBannerListener.class), null, none, s);
        new CustomEventInterstitialFacebook().loadInterstitial(ctx, rec(CustomEventInterstitialListener.class), null, none, s);
        new CustomEventVideoFacebook().load(ctx, rec(CustomEventVideoListener.class), null, none, s);
        new CustomEventRewardedVideoFacebook().load(ctx, rec(CustomEventRewardedVideoListener.class), null, none, s);
        // No drain precedes this check, so each failure is recorded during its own load call, in
        // the order of those calls.
        assertEquals(List.of("onBannerFailedToLoad:CustomEventBannerFacebook:NETWORK_NO_FILL",
                "onInterstitialFailedToLoad:CustomEventInterstitialFacebook:NETWORK_NO_FILL",
                "onVideoAdFailedToLoad:CustomEventVideoFacebook:NETWORK_NO_FILL",
                "onRwdVideoAdFailedToLoad:CustomEventRewardedVideoFacebook:NETWORK_NO_FILL"), ev);
    }
}
