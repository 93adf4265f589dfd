/*
 * Tests the MoPub video and rewarded video adapters through their protected load and show. A real
 * activity from Robolectric is the context; each test loads with an ad unit id under the adapter's
 * key, drains the main looper, shows, drains again and checks the recorded sequence. A load whose
 * id sits under the wrong key must fail synchronously.
 */
package com.galtalin.base.ads.internal.adnetworks.mopub;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.galtalin.base.ads.AdapterEvents;
import com.galtalin.base.ads.adsettings.XmAdSettings;
import com.galtalin.base.ads.internal.rwdvideo.CustomEventRewardedVideo.CustomEventRewardedVideoListener;
import com.galtalin.base.ads.internal.video.CustomEventVideo.CustomEventVideoListener;

import eu.evrezo.speedracingultimate3free.GameTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** In the adapters' package, where their protected load/show can be called as the core calls them. */
@RunWith(GameTestRunner.class)
public class MoPubAdaptersTest {
    private final List<String> ev = new ArrayList<String>();
    /**
     * Built and set up once per test, since JUnit makes a new instance for each test method.
     */
    private final Activity act = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Empty local extras, passed to every load.
     */
    private final Map<String, Object> local = new HashMap<String, Object>();

    private <T> T rec(Class<T> type) {
        return AdapterEvents.recorder(type, ev);
    }

    /**
     * Server extras holding a fixed id under the given key; any other key leaves the adapter with
     * no id.
     */
    private static Map<String, String> id(String key) {
        Map<String, String> m = new HashMap<String, String>();
        m.put(key, "b195f8dd8ded45fe847ad89ed1d016da");
        return m;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void videoLoadsAndShows() {
        CustomEventVideoMopub ad = new CustomEventVideoMopub();
        ad.load(act, rec(CustomEventVideoListener.class), local, id("video_adunit_id"), new XmAdSettings());
        idle();
        ad.show();
        idle();
        String t = ":CustomEventVideoMopub";
        assertEquals(asList("onVideoAdLoaded" + t, "onVideoAdOpened" + t, "onVideoAdClosed" + t), ev);
    }

    @Test
    public void rewardedLoadsShowsAndRewards() {
        CustomEventRewardedVideoMopub ad = new CustomEventRewardedVideoMopub();
        ad.load(act, rec(CustomEventRewardedVideoListener.class), local, id("rewarded_video_adunit_id"),
                new XmAdSettings());
        idle();
        ad.show();
        idle();
        String t = ":CustomEventRewardedVideoMopub";
        // The reward is recorded as type=amount, here type reward and amount 1.
        assertEquals(asList("onRwdVideoAdLoaded" + t, "onRwdVideoAdStartedPlaying" + t,
                "onRwdVideoAdComplete" + t + ":reward=1", "onRwdVideoAdClosed" + t), ev);
    }

    @Test
    public void missingAdUnitIdFailsWithNoFill() {
        // Key x is not the adapter's key, so load fails before any idle, even with null settings.
        new CustomEventVideoMopub().load(act, rec(CustomEventVideoListener.class), local, id("x"), null);
        new CustomEventRewardedVideoMopub().load(act, rec(CustomEventRewardedVideoListener.class), local, id("x"),
                null);
        assertEquals(asList("onVideoAdFailedToLoad:CustomEventVideoMopub:NETWORK_NO_FILL",
                "onRwdVideoAdFailedToLoad:CustomEventRewardedVideoMopub:NETWORK_NO_FILL"), ev);
    }
}
