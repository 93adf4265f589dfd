/*
 * Drives the AppLovin rewarded adapter through load and show, reusing the recorder, id map,
 * settings and helpers of the AppLovin adapter test, and checks that loaded comes first and
 * opened, started, the reward and closed follow the show.
 */
package com.galtalin.base.ads.internal.rwdvideo;

import static com.galtalin.applovin.internal.customevents.AppLovinAdaptersTest.ID;
import static com.galtalin.applovin.internal.customevents.AppLovinAdaptersTest.S;
import static com.galtalin.applovin.internal.customevents.AppLovinAdaptersTest.ev;
import static com.galtalin.applovin.internal.customevents.AppLovinAdaptersTest.idle;
import static org.junit.Assert.assertEquals;

import com.galtalin.applovin.internal.customevents.AppLovinAdaptersTest.Rec;
import com.galtalin.applovin.internal.customevents.CustomEventRewardedVideoAppLovin;

import eu.evrezo.speedracingultimate3free.GameTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** In the base class's package, so the protected load and show are called as the core calls them. */
@RunWith(GameTestRunner.class)
public class AppLovinVideoAdaptersTest {
    @Test
    public void rewardedLoadsShowsRewardsAndCloses() {
        Rec r = new Rec();
        CustomEventRewardedVideo ad = new CustomEventRewardedVideoAppLovin();
        // Empty local extras, since a rewarded load needs no size.
        ad.load(RuntimeEnvironment.getApplication(), r, new HashMap<String, Object>(), ID, S);
        idle();
        assertEquals(ev("CustomEventRewardedVideoAppLovin", "loaded"), r.ev);
        ad.show();
        idle();
        // Rec writes the amount before the type: amount 1 and type coins give "reward 1 coins".
        assertEquals(ev("CustomEventRewardedVideoAppLovin", "loaded", "opened", "started", "reward 1 coins", "closed"), r.ev);
    }
}
