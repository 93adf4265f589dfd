package com.galtalin.base.ads.internal.adnetworks.mopub;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.galtalin.base.ads.XmRewardItem;
import com.galtalin.base.ads.adsettings.XmAdSettings;
import com.galtalin.base.ads.internal.rwdvideo.CustomEventRewardedVideo.CustomEventRewardedVideoListener;
import com.galtalin.base.ads.internal.video.CustomEventVideo.CustomEventVideoListener;

import eu.evrezo.speedracingultimate3free.GameTestRunner;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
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
    private final Activity act = Robolectric.buildActivity(Activity.class).setup().get();
    private final Map<String, Object> local = new HashMap<String, Object>();

    /** Records each listener call as "event:tag", plus ":code" for failures and ":type=amount" for rewards. */
    private <T> T rec(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method m, Object[] a) {
                Object x = a.length > 1 ? a[1] : null;
                ev.add(m.getName() + ":" + a[0] + (x instanceof Enum ? ":" + x : "")
                        + (x instanceof XmRewardItem ? ":" + ((XmRewardItem) x).getType() + "=" + ((XmRewardItem) x).getAmount() : ""));
                return null;
            }
        }));
    }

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
        assertEquals(asList("onRwdVideoAdLoaded" + t, "onRwdVideoAdStartedPlaying" + t,
                "onRwdVideoAdComplete" + t + ":reward=1", "onRwdVideoAdClosed" + t), ev);
    }

    @Test
    public void missingAdUnitIdFailsWithNoFill() {
        new CustomEventVideoMopub().load(act, rec(CustomEventVideoListener.class), local, id("x"), null);
        new CustomEventRewardedVideoMopub().load(act, rec(CustomEventRewardedVideoListener.class), local, id("x"),
                null);
        assertEquals(asList("onVideoAdFailedToLoad:CustomEventVideoMopub:NETWORK_NO_FILL",
                "onRwdVideoAdFailedToLoad:CustomEventRewardedVideoMopub:NETWORK_NO_FILL"), ev);
    }
}
