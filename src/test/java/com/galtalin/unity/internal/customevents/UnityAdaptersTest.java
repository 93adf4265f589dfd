/*
 * Tests the Unity video and rewarded video adapters, which share the Unity SDK's static state.
 * Cases cover both adapters loading before the SDK answers, an empty game id, full plays,
 * destroying one adapter while the other plays, per-placement no-fill handling, and load failures
 * for a non-activity context or a missing placement. One recorder implements both listener
 * interfaces and appends to one event list. idle drains the main looper so SDK and adapter
 * callbacks posted there run before the assertions.
 */
package com.galtalin.unity.internal.customevents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.galtalin.base.ads.AdapterEvents;
import com.galtalin.base.ads.internal.rwdvideo.CustomEventRewardedVideo.CustomEventRewardedVideoListener;
import com.galtalin.base.ads.internal.video.CustomEventVideo.CustomEventVideoListener;
import com.unity3d.ads.UnityAds;

import eu.evrezo.speedracingultimate3free.GameTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

@RunWith(GameTestRunner.class)
public class UnityAdaptersTest {
    private final List<String> events = new ArrayList<String>();
    /** A field, because the adapters hold it weakly. */
    private final Object listener = AdapterEvents.recorder(events,
            CustomEventVideoListener.class, CustomEventRewardedVideoListener.class);
    /**
     * setup takes the activity through create, start and resume before the adapters receive it as
     * their context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Builds server extras with a fixed game id under aNAppId and, unless placementKey is null,
     * one placement entry. A null key leaves only the game id, which the missing-placement test
     * relies on.
     */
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

    /** The Unity SDK as a new app process finds it; Robolectric keeps static state between tests. */
    @Before
    public void sdkNotYetInitialized() {
        // Only this flag is reset. Any other static state in the SDK stays as the previous test
        // left it.
        ReflectionHelpers.setStaticField(UnityAds.class, "initialized", false);
    }

    /** Both adapters load before the SDK answers, the rewarded one first as GaltaLinAd.Init orders them. */
    private void loadBoth(String gameId) {
        Map<String, String> rewardedExtras = extras("rewarded_video", "rewardedVideo");
        Map<String, String> videoExtras = extras("video", "video");
        // Overwrites the fixed game id so the caller chooses it, including an empty one.
        rewardedExtras.put("aNAppId", gameId);
        videoExtras.put("aNAppId", gameId);
        new CustomEventRewardedVideoUnity().load(activity, (CustomEventRewardedVideoListener) listener, null,
                rewardedExtras, null);
        new CustomEventVideoUnity().load(activity, (CustomEventVideoListener) listener, null, videoExtras, null);
        // A single drain after both loads means both adapters are waiting when the SDK's answer is
        // delivered.
        idle();
    }

    @Test
    public void bothAdaptersAtOnceLoad() {
        loadBoth("1234567");
        // The video's loaded entry comes first even though the rewarded adapter loaded first. Only
        // the rewarded entry carries its placement name.
        assertEquals(Arrays.asList("onVideoAdLoaded:CustomEventVideoUnity",
                "onRwdVideoAdLoaded:CustomEventRewardedVideoUnity:rewardedVideo"), events);
    }

    @Test
    public void bothAdaptersAtOnceFailOnAnInvalidGameId() {
        loadBoth("");
        // The same SDK error text and no-fill code follow each adapter class. Here the rewarded
        // failure comes first, matching the load order.
        String error = "::INVALID_ARGUMENT,invalid game id: :NETWORK_NO_FILL";
        assertEquals(Arrays.asList("onRwdVideoAdFailedToLoad:CustomEventRewardedVideoUnity" + error,
                "onVideoAdFailedToLoad:CustomEventVideoUnity" + error), events);
    }

    // The loaded tag names the placement only on the first load, which initializes the SDK.
    @Test
    public void videoLoadsAndPlays() {
        CustomEventVideoUnity ad = new CustomEventVideoUnity();
        ad.load(activity, (CustomEventVideoListener) listener, null, extras("video", "video"), null);
        idle();
        // Only the prefix of the loaded entry is checked before it is removed. That way, the exact
        // check below covers only what show produced.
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
        // The rewarded complete entry carries completed=1 as its argument, whereas the plain
        // video's complete entry carries none.
        assertEquals(Arrays.asList("onRwdVideoAdOpened" + t, "onRwdVideoAdStartedPlaying" + t,
                "onRwdVideoAdComplete" + t + ":completed=1", "onRwdVideoAdClosed" + t), events);
    }

    @Test
    public void destroyingOneAdapterLeavesTheOtherItsEvents() {
        // loadBoth initializes the SDK first, so the two adapters created below load against an
        // SDK that is already up.
        loadBoth("1234567");
        CustomEventVideoUnity video = new CustomEventVideoUnity();
        CustomEventRewardedVideoUnity rewarded = new CustomEventRewardedVideoUnity();
        video.load(activity, (CustomEventVideoListener) listener, null, extras("video", "video"), null);
        rewarded.load(activity, (CustomEventRewardedVideoListener) listener, null,
                extras("rewarded_video", "rewardedVideo"), null);
        // Drops every loaded entry so the check sees only what the video's show produced.
        events.clear();
        video.show();
        // The rewarded adapter is destroyed and invalidated before the drain. The video's
        // callbacks arrive only during the drain, so this checks that they still reach the
        // recorder.
        rewarded.destroy(activity);
        rewarded.onInvalidate();
        idle();
        String t = ":CustomEventVideoUnity:video";
        assertEquals(Arrays.asList("onVideoAdOpened" + t, "onVideoAdStartedPlaying" + t,
                "onVideoAdComplete" + t, "onVideoAdClosed" + t), events);
        events.clear();
        // A fresh rewarded adapter is loaded after the destroy. Its loaded entry leads the
        // expected list, ahead of the play events.
        rewarded = new CustomEventRewardedVideoUnity();
        rewarded.load(activity, (CustomEventRewardedVideoListener) listener, null,
                extras("rewarded_video", "rewardedVideo"), null);
        rewarded.show();
        // This mirrors the first half: the video adapter is destroyed while the rewarded ad's show
        // is pending.
        video.destroy(activity);
        video.onInvalidate();
        idle();
        t = ":CustomEventRewardedVideoUnity:rewardedVideo";
        assertEquals(Arrays.asList("onRwdVideoAdLoaded:CustomEventRewardedVideoUnity", "onRwdVideoAdOpened" + t,
                "onRwdVideoAdStartedPlaying" + t, "onRwdVideoAdComplete" + t + ":completed=1",
                "onRwdVideoAdClosed" + t), events);
    }

    @Test
    public void noFillFailsOnlyTheWaitingLoadOfItsOwnPlacement() {
        CustomEventVideoUnity video = new CustomEventVideoUnity();
        video.load(activity, (CustomEventVideoListener) listener, null, extras("video", "video"), null);
        // The adapter's state-change callback is called directly, with no drain. A no-fill for
        // another placement records nothing, and only the one for "video" fails the waiting load.
        video.onUnityAdsPlacementStateChanged("rewardedVideo", UnityAds.PlacementState.READY,
                UnityAds.PlacementState.NO_FILL);
        video.onUnityAdsPlacementStateChanged("video", UnityAds.PlacementState.READY, UnityAds.PlacementState.NO_FILL);
        CustomEventRewardedVideoUnity rewarded = new CustomEventRewardedVideoUnity();
        rewarded.load(activity, (CustomEventRewardedVideoListener) listener, null,
                extras("rewarded_video", "rewardedVideo"), null);
        // No drain runs in this test. Yet the expected list holds the rewarded loaded entry and no
        // rewarded failure, so this no-fill, sent after that load, fails nothing.
        rewarded.onUnityAdsPlacementStateChanged("rewardedVideo", UnityAds.PlacementState.READY,
                UnityAds.PlacementState.NO_FILL);
        assertEquals(Arrays.asList("onVideoAdFailedToLoad:CustomEventVideoUnity:NETWORK_NO_FILL",
                "onRwdVideoAdLoaded:CustomEventRewardedVideoUnity"), events);
    }

    @Test
    public void aContextThatIsNoActivityFailsTheLoad() {
        // An application context replaces the activity. Both loads must fail with no fill, and no
        // drain runs before the check.
        new CustomEventVideoUnity().load(activity.getApplicationContext(), (CustomEventVideoListener) listener, null,
                extras("video", "video"), null);
        new CustomEventRewardedVideoUnity().load(activity.getApplicationContext(),
                (CustomEventRewardedVideoListener) listener, null, extras("rewarded_video", "rewardedVideo"), null);
        assertEquals(Arrays.asList("onVideoAdFailedToLoad:CustomEventVideoUnity:NETWORK_NO_FILL",
                "onRwdVideoAdFailedToLoad:CustomEventRewardedVideoUnity:NETWORK_NO_FILL"), events);
    }

    @Test
    public void missingPlacementFailsWithNoFill() {
        // extras(null, null) leaves only the game id, so neither adapter finds its placement.
        new CustomEventVideoUnity().load(activity, (CustomEventVideoListener) listener, null, extras(null, null), null);
        new CustomEventRewardedVideoUnity().load(activity, (CustomEventRewardedVideoListener) listener, null,
                extras(null, null), null);
        assertEquals(Arrays.asList("onVideoAdFailedToLoad:CustomEventVideoUnity:NETWORK_NO_FILL",
                "onRwdVideoAdFailedToLoad:CustomEventRewardedVideoUnity:NETWORK_NO_FILL"), events);
    }
}
