/*
 * Drives the StartApp rewarded video adapter through one load and one show under Robolectric, and
 * checks the whole recorded callback sequence in order. Each listener callback is recorded into a
 * list. The main looper is drained after each step, so callbacks posted there run before the next
 * step and before the assertion.
 */
package com.galtalin.base.ads.internal.rwdvideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.galtalin.base.ads.AdapterEvents;
import com.galtalin.base.ads.adsettings.XmAdSettings;
import com.galtalin.startapp.internal.customevents.CustomEventRewardedVideoStartApp;

import eu.evrezo.speedracingultimate3free.GameTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(GameTestRunner.class)
public class StartAppVideoAdaptersTest {
    /**
     * The recorder appends one entry per callback to this list. JUnit builds a new test instance
     * per test, so each test starts with an empty list.
     */
    private final List<String> ev = new ArrayList<>();

    @Test
    public void rewardedLoadsShowsAndRewards() {
        CustomEventRewardedVideo ad = new CustomEventRewardedVideoStartApp();
        ad.load(Robolectric.buildActivity(Activity.class).get(),
                AdapterEvents.recorder(CustomEventRewardedVideo.CustomEventRewardedVideoListener.class, ev),
                new HashMap<String, Object>(), Collections.singletonMap("aNAppId", "201"), new XmAdSettings());
        // Without this drain, any callback posted to the main looper during load would not have
        // run before show is called.
        shadowOf(Looper.getMainLooper()).idle();
        ad.show();
        shadowOf(Looper.getMainLooper()).idle();
        // The adapter reports the reward with no reward item.
        String t = ":CustomEventRewardedVideoStartApp";
        // Comparing the list's toString checks order and count at once. Each entry joins the
        // callback name, the adapter class and any argument with colons.
        assertEquals("[onRwdVideoAdLoaded" + t + ", onRwdVideoAdOpened" + t + ", onRwdVideoAdComplete" + t + ":null, onRwdVideoAdClosed" + t + "]",
                ev.toString());
    }
}
