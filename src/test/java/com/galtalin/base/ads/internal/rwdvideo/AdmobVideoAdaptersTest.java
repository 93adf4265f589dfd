package com.galtalin.base.ads.internal.rwdvideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galtalin.admob.internal.customevents.CustomEventRewardedVideoAdmob;
import com.galtalin.base.ads.XmRewardItem;
import com.galtalin.base.ads.adsettings.XmAdSettings;
import com.galtalin.base.ads.internal.rwdvideo.CustomEventRewardedVideo.CustomEventRewardedVideoListener;

import eu.evrezo.speedracingultimate3free.GameTestRunner;

import java.lang.reflect.Proxy;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(GameTestRunner.class)
public class AdmobVideoAdaptersTest {
    @Test
    public void rewardedLoadsShowsAndRewards() {
        List<String> ev = new ArrayList<>();
        Class<CustomEventRewardedVideoListener> c = CustomEventRewardedVideoListener.class;
        CustomEventRewardedVideoListener l = c.cast(Proxy.newProxyInstance(c.getClassLoader(),
                new Class<?>[]{c}, (p, m, a) -> {
                    ev.add(m.getName() + ":" + a[0] + (a.length > 1 && a[1] instanceof XmRewardItem
                            ? ":" + ((XmRewardItem) a[1]).getAmount() : ""));
                    return null;
                }));
        String t = "CustomEventRewardedVideoAdmob";
        CustomEventRewardedVideo ad = new CustomEventRewardedVideoAdmob();
        ad.load(RuntimeEnvironment.getApplication(), l, null,
                Collections.singletonMap("rewarded_video_adunit_id", "ca-app-pub-1/2"), new XmAdSettings());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("onRwdVideoAdLoaded:" + t), ev);
        ad.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("onRwdVideoAdLoaded:" + t, "onRwdVideoAdOpened:" + t, "onRwdVideoAdStartedPlaying:" + t,
                "onRwdVideoAdComplete:" + t + ":1", "onRwdVideoAdClosed:" + t), ev);
    }
}
