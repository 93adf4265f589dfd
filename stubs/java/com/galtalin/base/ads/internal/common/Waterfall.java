/*
 * Stand-in for the GaltaLin mediation SDK (an ad service, not rebuilt), written from its callers.
 * Tries the adapters of a format in order until one loads, and expires a loaded ad that is not
 * shown within an hour.
 */
package com.galtalin.base.ads.internal.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galtalin.base.ads.XmErrorCode;
import com.galtalin.base.ads.adsettings.XmAdSettings;
import com.galtalin.base.ads.internal.utils.XMCELog;

import java.util.HashMap;
import java.util.List;

public abstract class Waterfall {
    public static final long EXPIRY_MS = 60L * 60L * 1000L;

    protected final Context context;
    private final List<MediationSettings.Entry> entries;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private XmAdSettings adSettings;
    private int next;
    private Object current;
    private String loadedTag;
    private final Runnable expiry = new Runnable() {
        @Override
        public void run() {
            String tag = loadedTag;
            stop();
            expired(tag);
        }
    };

    protected Waterfall(Context context, String... lists) {
        this.context = context;
        this.entries = MediationSettings.entries(context, lists);
    }

    public final void load(XmAdSettings adSettings) {
        stop();
        this.adSettings = adSettings;
        next = 0;
        tryNext(null, XmErrorCode.NETWORK_NO_FILL);
    }

    private void tryNext(String tag, XmErrorCode errorCode) {
        while (next < entries.size()) {
            MediationSettings.Entry entry = entries.get(next++);
            try {
                current = Class.forName(entry.className).newInstance();
                if (start(current, new HashMap<>(entry.params), adSettings)) {
                    return;
                }
            } catch (Throwable e) {
                XMCELog.e("GaltaLin", entry.className + ": " + e);
            }
            current = null;
        }
        allFailed(tag, errorCode);
    }

    public final boolean isCurrent(Object adapter) {
        return adapter == current;
    }

    /** The current adapter failed to load: the next one is tried. */
    public final void failed(String tag, XmErrorCode errorCode) {
        Object adapter = current;
        current = null;
        if (adapter != null) {
            invalidate(adapter);
        }
        tryNext(tag, errorCode);
    }

    public final void loaded(String tag) {
        loadedTag = tag;
        handler.removeCallbacks(expiry);
        handler.postDelayed(expiry, EXPIRY_MS);
    }

    public final boolean isReady() {
        return loadedTag != null && current != null;
    }

    /** Shows the loaded ad; it no longer expires and is not ready again. */
    public final void show() {
        if (isReady()) {
            handler.removeCallbacks(expiry);
            loadedTag = null;
            show(current);
        }
    }

    public final void stop() {
        handler.removeCallbacks(expiry);
        loadedTag = null;
        Object adapter = current;
        current = null;
        if (adapter != null) {
            invalidate(adapter);
        }
    }

    /** Starts the adapter's load; false when the adapter is not of this format. */
    protected abstract boolean start(Object adapter, HashMap<String, String> serverExtras, XmAdSettings adSettings);

    protected abstract void show(Object adapter);

    protected abstract void invalidate(Object adapter);

    protected abstract void allFailed(String tag, XmErrorCode errorCode);

    protected abstract void expired(String tag);
}
