/*
 * Tests the Vungle video and rewarded video adapters. Cases cover a full load and play of each,
 * reloading an ad from inside its own close callback, playing the rewarded ad after the video has
 * closed, no-fill on an empty or absent placement, and the initializer storing both placement ids.
 * One recorder implements both listener interfaces and appends to one event list. idle drains the
 * main looper so posted callbacks run before the assertions. secondPlay wraps that recorder in a
 * proxy that reloads on close, which tests a load issued while the previous play is ending.
 */
package com.galtalin.vungle.internal.customevents;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.galtalin.base.ads.AdapterEvents;
import com.galtalin.base.ads.internal.rwdvideo.CustomEventRewardedVideo.CustomEventRewardedVideoListener;
import com.galtalin.base.ads.internal.utils.SharedPrefUtil;
import com.galtalin.base.ads.internal.video.CustomEventVideo.CustomEventVideoListener;

import eu.evrezo.speedracingultimate3free.GameTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(GameTestRunner.class)
public class VungleAdaptersTest {
    private final List<String> events = new ArrayList<String>();
    /**
     * Held in a field so one recorder serves both adapters and the proxy that secondPlay wraps
     * around it.
     */
    private final Object listener = AdapterEvents.recorder(events,
            CustomEventVideoListener.class, CustomEventRewardedVideoListener.class);
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Pairs up alternating keys and values, and a repeated key keeps its last value. An odd number
     * of arguments throws ArrayIndexOutOfBoundsException when the loop reads the value for the
     * last key.
     */
    private static HashMap<String, String> config(String... keysAndValues) {
        HashMap<String, String> m = new HashMap<String, String>();
        for (int i = 0; i < keysAndValues.length; i += 2)
            m.put(keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void videoLoadsAndPlays() {
        CustomEventVideoVungle ad = new CustomEventVideoVungle();
        ad.load(context, (CustomEventVideoListener) listener, null,
                config("aNAppId", "app1", "video_placement_id", "VIDEO1"), null);
        idle();
        ad.show();
        idle();
        String t = ":CustomEventVideoVungle";
        assertEquals(Arrays.asList("onVideoAdLoaded" + t, "onVideoAdOpened" + t, "onVideoAdStartedPlaying" + t,
                "onVideoAdComplete" + t, "onVideoAdClosed" + t), events);
    }

    @Test
    public void rewardedLoadsAndPlays() {
        CustomEventRewardedVideoVungle ad = new CustomEventRewardedVideoVungle();
        ad.load(context, (CustomEventRewardedVideoListener) listener, null,
                config("aNAppId", "app1", "rewarded_placement_id", "REWARD1"), null);
        idle();
        ad.show();
        idle();
        String t = ":CustomEventRewardedVideoVungle";
        // The rewarded complete entry carries an argument, which is recorded as null here.
        assertEquals(Arrays.asList("onRwdVideoAdLoaded" + t, "onRwdVideoAdOpened" + t,
                "onRwdVideoAdStartedPlaying" + t, "onRwdVideoAdComplete" + t + ":null",
                "onRwdVideoAdClosed" + t), events);
    }

    /**
     * Plays an ad twice, loading it again from inside its close callback as the game does on
     * dismiss; returns what the second play reported.
     */
    private List<String> secondPlay(Consumer<Object> load, Runnable show) {
        // The proxy implements both listener interfaces and forwards each call unchanged to the
        // recorder. For any method whose name ends in AdClosed it then loads again, passing the
        // proxy itself as the listener, so every later close reloads as well.
        Object reloading = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {CustomEventVideoListener.class, CustomEventRewardedVideoListener.class}, (p, m, a) -> {
                    m.invoke(listener, a);
                    if (m.getName().endsWith("AdClosed"))
                        load.accept(p);
                    return null;
                });
        // The first load. One drain, then one show and one drain, make up the first play, whose
        // close triggers the reload.
        load.accept(reloading);
        idle();
        show.run();
        idle();
        // Drops everything from the first play, including any loaded entry from its reload. What
        // remains is only what the second show reports.
        events.clear();
        show.run();
        idle();
        // Returns the shared events list itself rather than a copy, so a later clear also empties
        // the returned list.
        return events;
    }

    @Test
    public void adLoadedAgainFromItsClosePlays() {
        CustomEventVideoVungle video = new CustomEventVideoVungle();
        String t = ":CustomEventVideoVungle";
        // The expected list ends with a loaded entry, which comes from the reload triggered inside
        // the second play's own close callback.
        assertEquals(Arrays.asList("onVideoAdOpened" + t, "onVideoAdStartedPlaying" + t, "onVideoAdComplete" + t,
                "onVideoAdClosed" + t, "onVideoAdLoaded" + t), secondPlay(l -> video.load(context,
                (CustomEventVideoListener) l, null, config("aNAppId", "app1", "video_placement_id", "VIDEO1"), null),
                video::show));
        events.clear();
        CustomEventRewardedVideoVungle rewarded = new CustomEventRewardedVideoVungle();
        t = ":CustomEventRewardedVideoVungle";
        assertEquals(Arrays.asList("onRwdVideoAdOpened" + t, "onRwdVideoAdStartedPlaying" + t,
                "onRwdVideoAdComplete" + t + ":null", "onRwdVideoAdClosed" + t, "onRwdVideoAdLoaded" + t),
                secondPlay(l -> rewarded.load(context, (CustomEventRewardedVideoListener) l, null,
                        config("aNAppId", "app1", "rewarded_placement_id", "REWARD1"), null), rewarded::show));
    }

    @Test
    public void closingTheVideoKeepsTheLoadedRewardedAd() {
        CustomEventVideoVungle video = new CustomEventVideoVungle();
        CustomEventRewardedVideoVungle rewarded = new CustomEventRewardedVideoVungle();
        video.load(context, (CustomEventVideoListener) listener, null,
                config("aNAppId", "app1", "video_placement_id", "VIDEO1"), null);
        rewarded.load(context, (CustomEventRewardedVideoListener) listener, null,
                config("aNAppId", "app1", "rewarded_placement_id", "REWARD1"), null);
        idle();
        // Closing the video must leave the rewarded ad loaded, so the rewarded show below plays
        // without a new load.
        video.show();
        idle();
        // Drops both loaded entries and the video's play, leaving only what the rewarded show
        // reports.
        events.clear();
        rewarded.show();
        idle();
        String t = ":CustomEventRewardedVideoVungle";
        assertEquals(Arrays.asList("onRwdVideoAdOpened" + t, "onRwdVideoAdStartedPlaying" + t,
                "onRwdVideoAdComplete" + t + ":null", "onRwdVideoAdClosed" + t), events);
    }

    @Test
    public void emptyOrMissingPlacementFailsWithNoFill() {
        // Both cases fail with no fill: the video gets an empty placement string, and the rewarded
        // ad gets no placement key at all. No drain runs before the check.
        new CustomEventVideoVungle().load(context, (CustomEventVideoListener) listener, null,
                config("aNAppId", "app1", "video_placement_id", ""), null);
        new CustomEventRewardedVideoVungle().load(context, (CustomEventRewardedVideoListener) listener, null,
                config("aNAppId", "app1"), null);
        assertEquals(Arrays.asList("onVideoAdFailedToLoad:CustomEventVideoVungle:NETWORK_NO_FILL",
                "onRwdVideoAdFailedToLoad:CustomEventRewardedVideoVungle:NETWORK_NO_FILL"), events);
    }

    @Test
    public void initializerStoresBothPlacements() {
        // Gives the initializer one map holding the app id and both placement keys.
        new XmVungleInitializer().initialize(context, config("aNAppId", "app1",
                "rewarded_placement_id", "REWARD1", "video_placement_id", "VIDEO1"));
        // The stored ids come back as a list, rewarded first and then video, and the check
        // compares that order exactly.
        assertEquals(Arrays.asList("REWARD1", "VIDEO1"), SharedPrefUtil.getVunglePlacementIds(context));
    }
}
