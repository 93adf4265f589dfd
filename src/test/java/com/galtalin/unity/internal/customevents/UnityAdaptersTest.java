package com.galtalin.unity.internal.customevents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.galtalin.base.ads.AdapterEvents;
import com.galtalin.base.ads.internal.rwdvideo.CustomEventRewardedVideo.CustomEventRewardedVideoListener;
import com.galtalin.base.ads.internal.video.CustomEventVideo.CustomEventVideoListener;

import eu.evrezo.speedracingultimate3free.GameTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(GameTestRunner.class)
public class UnityAdaptersTest {
    private final List<String> events = new ArrayList<String>();
    /** A field, because the adapters hold it weakly. */
    private final Object listener = AdapterEvents.recorder(events,
            CustomEventVideoListener.class, CustomEventRewardedVideoListener.class);
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static Map<String, String> extras(String placementKey, String placementId) {
        Map<String, String> m = new HashMap<String, String>();
        m.put("aNAppId", "1234567");
        if (placementKey != null)
            m.put(placementKey, placementId);
        return m;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The loaded tag names the placement only on the first load, which initializes the SDK.
    @Test
    public void videoLoadsAndPlays() {
        CustomEventVideoUnity ad = new CustomEventVideoUnity();
        ad.load(activity, (CustomEventVideoListener) listener, null, extras("video", "video"), null);
        idle();
        assertTrue(events.remove(0).startsWith("onVideoAdLoaded:CustomEventVideoUnity"));
        ad.show();
        idle();
        String t = ":CustomEventVideoUnity:video";
        assertEquals(Arrays.asList("onVideoAdOpened" + t, "onVideoAdStartedPlaying" + t,
                "onVideoAdComplete" + t, "onVideoAdClosed" + t), events);
    }

    @Test
    public void rewardedLoadsPlaysAndRewards() {
        CustomEventRewardedVideoUnity ad = new CustomEventRewardedVideoUnity();
        ad.load(activity, (CustomEventRewardedVideoListener) listener, null,
                extras("rewarded_video", "rewardedVideo"), null);
        idle();
        assertTrue(events.remove(0).startsWith("onRwdVideoAdLoaded:CustomEventRewardedVideoUnity"));
        ad.show();
        idle();
        String t = ":CustomEventRewardedVideoUnity:rewardedVideo";
        assertEquals(Arrays.asList("onRwdVideoAdOpened" + t, "onRwdVideoAdStartedPlaying" + t,
                "onRwdVideoAdComplete" + t + ":completed=1", "onRwdVideoAdClosed" + t), events);
    }

    @Test
    public void missingPlacementFailsWithNoFill() {
        new CustomEventVideoUnity().load(activity, (CustomEventVideoListener) listener, null, extras(null, null), null);
        new CustomEventRewardedVideoUnity().load(activity, (CustomEventRewardedVideoListener) listener, null,
                extras(null, null), null);
        assertEquals(Arrays.asList("onVideoAdFailedToLoad:CustomEventVideoUnity:NETWORK_NO_FILL",
                "onRwdVideoAdFailedToLoad:CustomEventRewardedVideoUnity:NETWORK_NO_FILL"), events);
    }
}
