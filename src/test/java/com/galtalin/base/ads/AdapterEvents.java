package com.galtalin.base.ads;

import android.view.View;

import java.lang.reflect.Proxy;
import java.util.List;

/**
 * A listener for adapter tests that records each call as "event:tag", then ":code" for a failure
 * or ":type=amount" for a reward (a banner's view is left out).
 */
public final class AdapterEvents {
    public static <T> T recorder(Class<T> listener, List<String> events) {
        return listener.cast(recorder(events, listener));
    }

    /** One recorder for several listener interfaces; keep it referenced where an adapter holds it weakly. */
    public static Object recorder(List<String> events, Class<?>... listeners) {
        return Proxy.newProxyInstance(AdapterEvents.class.getClassLoader(), listeners, (p, m, a) -> {
            String event = m.getName() + ":" + a[0];
            if (a.length > 1 && !(a[1] instanceof View)) {
                event += ":" + (a[1] instanceof XmRewardItem
                        ? ((XmRewardItem) a[1]).getType() + "=" + ((XmRewardItem) a[1]).getAmount() : a[1]);
            }
            events.add(event);
            return null;
        });
    }
}
