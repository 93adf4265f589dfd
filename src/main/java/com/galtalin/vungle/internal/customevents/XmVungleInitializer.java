/*
 * Reads an ad network config map and saves each rewarded and video placement ID through
 * SharedPrefUtil under its own preference key, logging each value it finds. The adapters in this
 * package later pass the placement list from SharedPrefUtil to Vungle.init. initCallback logs init
 * outcomes to both Log and standard output.
 */
package com.galtalin.vungle.internal.customevents;

import android.content.Context;
import android.util.Log;

import com.vungle.warren.InitCallback;
import com.galtalin.base.ads.internal.common.initialization.XmAdNetworkInitializer;
import com.galtalin.base.ads.internal.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XmVungleInitializer implements XmAdNetworkInitializer {

    /**
     * These fields can be switch case labels because each is final and set from a string literal,
     * which makes it a constant variable; removing final would stop the switch from compiling.
     */
    private final String appIdKey = "aNAppId";
    private final String rewardedPlacementIdKey = "rewarded_placement_id";
    private final String videoPlacementIdKey = "video_placement_id";


    private final String logTag = "vungle init";

    @Override
    public void initialize(final Context context , HashMap<String, String> config) {
        Log.d(logTag, "initialize");
        String appId = null;
        String placementId = null;

        List placementIds = new ArrayList();

        // A null or empty config is skipped without error, so nothing is saved.
        if (config != null && config.size() > 0) {
            // HashMap iteration order is not fixed, so when both placement keys are present, which
            // one placementId holds at the end is not fixed either; each value is still saved
            // under its own key.
            for (Map.Entry<String, String> entry : config.entrySet()) {
                // Keys that match none of the cases are ignored.
                switch (entry.getKey()) {
                    case appIdKey:
                        appId = entry.getValue();
                        Log.d(logTag, "vungleAppId = " + appId);
                        break;
                    case rewardedPlacementIdKey:
                        placementId = entry.getValue();
                        placementIds.add(placementId);
                        SharedPrefUtil.saveVunglePlacementId(context, "xm_vungle_rwd_placement_id", placementId);
                        Log.d(logTag, "rw video placementId = " + placementId);
                        break;
                    case videoPlacementIdKey:
                        placementId = entry.getValue();
                        placementIds.add(placementId);
                        SharedPrefUtil.saveVunglePlacementId(context, "xm_vungle_video_placement_id", placementId);
                        Log.d(logTag, "video placementId = " + placementId);
                        break;
                }
            }
        }
    }

    // Logs the outcome of `Vungle.init`
    private InitCallback initCallback = new InitCallback() {
        @Override
        public void onSuccess() {
            Log.d(logTag, "vungle: init_success");
            System.out.println("**V: init_onSuccess");
        }

        // Raised when `Vungle.init` fails
        @Override
        public void onError(Throwable throwable) {
            Log.d(logTag, "vungle: init_failure: " + throwable.getMessage());
            System.out.println("**V: init_onError: " + throwable.getMessage());
        }

        // Raised when an auto-cached ad becomes available
        @Override
        public void onAutoCacheAdAvailable(String placementId) {
            Log.d(logTag, "vungle: reward_loaded");
            System.out.println("**V: reward_loaded");
        }
    };
}
