/*
 * Stand-in for the GaltaLin mediation SDK (an ad service, not rebuilt), written from its callers.
 * Reads the mediation settings that the app ships in its assets.
 */
package com.galtalin.base.ads.internal.common;

import android.content.Context;

import com.galtalin.base.ads.internal.utils.XMCELog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class MediationSettings {
    public static final String FILE = "galtalin_settings.json";

    /** One adapter or initializer: its class name and the server parameters it gets. */
    public static final class Entry {
        public final String className;
        public final HashMap<String, String> params = new HashMap<>();

        Entry(JSONObject json) {
            className = json.optString("class");
            JSONObject values = json.optJSONObject("params");
            if (values != null) {
                for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    params.put(key, values.optString(key));
                }
            }
        }
    }

    /** The entries of the named lists, in the order they are given. */
    public static List<Entry> entries(Context context, String... lists) {
        List<Entry> entries = new ArrayList<>();
        JSONObject settings = read(context);
        for (String list : lists) {
            JSONArray array = settings.optJSONArray(list);
            for (int i = 0; array != null && i < array.length(); i++) {
                entries.add(new Entry(array.optJSONObject(i)));
            }
        }
        return entries;
    }

    private static JSONObject read(Context context) {
        try (InputStream in = context.getAssets().open(FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            XMCELog.e("GaltaLin", "no mediation settings: " + e);
            return new JSONObject();
        }
    }
}
