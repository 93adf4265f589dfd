/*
 * Covers the StartApp video adapter's load, show and close sequence. It also covers the no-fill
 * failure that both StartApp adapters report when the server extras lack the app id. Both tests
 * share one event list and one Robolectric activity per test instance. The rec helper ties any
 * listener interface to that list, so callbacks from different adapter types land in one ordered
 * record.
 */
package com.galtalin.base.ads.internal.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.galtalin.base.ads.AdapterEvents;
import com.galtalin.base.ads.adsettings.XmAdSettings;
import com.galtalin.base.ads.internal.rwdvideo.CustomEventRewardedVideo.CustomEventRewardedVideoListener;
import com.galtalin.startapp.internal.customevents.CustomEventRewardedVideoStartApp;
import com.galtalin.startapp.internal.customevents.CustomEventVideoStartApp;

import eu.evrezo.speedracingultimate3free.GameTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(GameTestRunner.class)
public class StartAppVideoAdaptersTest {
    private final List<String> ev = new ArrayList<>();
    /**
     * The activity is built but never set up or started, and it is passed to the adapters as their
     * context.
     */
    private final Activity act = Robolectric.buildActivity(Activity.class).get();

    /**
     * Returns a listener of the given type whose callbacks append to ev. This lets a test mix
     * video and rewarded listeners and still see one combined order.
     */
    private <T> T rec(Class<T> c) {
        return AdapterEvents.recorder(c, ev);
    }

    @Test
    public void videoLoadsShowsAndCloses() {
        CustomEventVideo ad = new CustomEventVideoStartApp();
        ad.load(act, rec(CustomEventVideo.CustomEventVideoListener.class), new HashMap<String, Object>(),
                Collections.singletonMap("aNAppId", "201"), new XmAdSettings());
        shadowOf(Looper.getMainLooper()).idle();
        ad.show();
        shadowOf(Looper.getMainLooper()).idle();
        String t = ":CustomEventVideoStartApp";
        // Unlike the rewarded adapter's complete entry, the plain video's complete entry carries
        // no argument.
        assertEquals("[onVideoAdLoaded" + t + ", onVideoAdOpened" + t + ", onVideoAdComplete" + t
                + ", onVideoAdClosed" + t + "]", ev.toString());
    }

    @Test
    public void missingAppIdIsNoFill() {
        Map<String, String> none = new HashMap<>();
        // Local extras and settings are both null. No looper drain runs before the assertion, so
        // each failure must already be recorded by the time its load call returns.
        new CustomEventVideoStartApp().load(act, rec(CustomEventVideo.CustomEventVideoListener.class), null, none,
                null);
        new CustomEventRewardedVideoStartApp().load(act, rec(CustomEventRewardedVideoListener.class), null, none,
                null);
        // The entries follow the order of the two load calls: the video failure first, then the
        // rewarded one.
        assertEquals("[onVideoAdFailedToLoad:CustomEventVideoStartApp:NETWORK_NO_FILL, "
                + "onRwdVideoAdFailedToLoad:CustomEventRewardedVideoStartApp:NETWORK_NO_FILL]", ev.toString());
    }
}
