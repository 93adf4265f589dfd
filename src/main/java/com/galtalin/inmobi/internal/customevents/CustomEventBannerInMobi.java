/*
 * Adapts InMobi banners to the CustomEventBanner contract. loadBanner reads the placement and app
 * ids and the requested size, starts the SDK with GDPR consent read from shared preferences, and
 * sends one banner request with auto refresh off. The inner BannerAdListener passes SDK events on
 * to the stored CustomEventBannerListener and reports every load failure as NETWORK_NO_FILL.
 * onInvalidate releases the banner and clears the listener, after which the null checks drop any
 * callback that would pass an event on.
 */
package com.galtalin.inmobi.internal.customevents;

import android.content.Context;
import android.util.Log;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.sdk.InMobiSdk;
import com.galtalin.base.ads.XmErrorCode;
import com.galtalin.base.ads.adsettings.XmAdSettings;
import com.galtalin.base.ads.internal.banner.CustomEventBanner;
import com.galtalin.base.ads.internal.utils.ProguardTarget;
import com.galtalin.base.ads.internal.utils.SharedPrefUtil;
import com.galtalin.base.ads.internal.utils.XMCELog;
import com.galtalin.inmobi.internal.util.InMobiAdUtils;

import java.util.Map;

import org.json.JSONException;

public final class CustomEventBannerInMobi extends CustomEventBanner {

    private CustomEventBannerListener listener;
    private Context context;
    private final String logTag = CustomEventBannerInMobi.class.getSimpleName();
    private Map<String, Object> adParams;
    private Map<String, String> placementParams;
    private String placementId;
    private String appId;
    private int adWidth, adHeight;

    /**
     * Static, so all instances share these two flags; each loadBanner call overwrites them from
     * shared preferences just before they go to InMobiSdk.init.
     */
    private static boolean gdprCountry = false;
    private static boolean gdprAccepted = false;
    /**
     * Set only in loadBanner when both ids are present; otherwise it stays null, which
     * onInvalidate checks for.
     */
    private InMobiBanner banner;

    private final class BannerAdListener implements InMobiBanner.BannerAdListener {
        @Override
        public void onAdLoadSucceeded(InMobiBanner ad) {
            XMCELog.d(logTag, "InMobi banner ad loaded successfully.");
            if (listener != null) {
                // The loaded InMobiBanner itself is passed on, so the caller receives the view it
                // has to display.
                listener.onBannerLoaded(logTag, ad);
            }
        }

        @Override
        public void onAdLoadFailed(InMobiBanner ad, InMobiAdRequestStatus requestStatus) {
            XMCELog.e(logTag, "InMobi banner ad failed to load." + requestStatus.getMessage());
            if (listener != null) {
                // The SDK's status message only goes to the log; the caller sees NETWORK_NO_FILL
                // whatever the cause.
                listener.onBannerFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
            }
        }

        @Override
        public void onAdDisplayed(InMobiBanner inMobiBanner) {
            XMCELog.d(logTag, "InMobi banner ad displayed successfully.");
        }

        @Override
        public void onAdDismissed(InMobiBanner inMobiBanner) {
            XMCELog.d(logTag, "InMobi banner ad dismissed.");
            if (listener != null) {
                listener.onBannerCollapsed(logTag);
            }
        }

        @Override
        public void onAdInteraction(InMobiBanner inMobiBanner, Map<Object, Object> map) {
            XMCELog.d(logTag, "InMobi banner ad interaction.");
            if (listener != null) {
                listener.onBannerClicked(logTag);
            }
        }

        @Override
        public void onUserLeftApplication(InMobiBanner inMobiBanner) {
            XMCELog.d(logTag, "InMobi banner ad - user left application.");
            if (listener != null) {
                listener.onLeaveApplication(logTag);
            }
        }

        @Override
        public void onAdRewardActionCompleted(InMobiBanner inMobiBanner, Map<Object, Object> map) {
            XMCELog.d(logTag, "InMobi banner ad onAdRewardActionCompleted.");
        }
    }

    /**
     * Both banner_placement_id and aNAppId must be in placementParams, or the listener gets
     * NETWORK_NO_FILL and the SDK is never called. adParams must hold ad_width and ad_height whose
     * string forms parse as int, for example 320 and 50.
     */
    @Override
    @ProguardTarget
    public final void loadBanner(Context context, CustomEventBannerListener listener,
                                 Map<String, Object> adParams, Map<String, String> placementParams,
                                 XmAdSettings settings) {

        this.context = context;
        this.listener = listener;
        this.adParams = adParams;
        this.placementParams = placementParams;

        boolean canRequest = this.placementParams.containsKey("banner_placement_id") &&
                this.placementParams.containsKey("aNAppId");

        if (canRequest) {
            placementId = placementParams.get("banner_placement_id");
            appId = placementParams.get("aNAppId");
            adWidth = Integer.parseInt(adParams.get("ad_width").toString());
            adHeight = Integer.parseInt(adParams.get("ad_height").toString());

            gdprCountry = SharedPrefUtil.getGDPRCountryStatus(this.context);
            gdprAccepted = SharedPrefUtil.getWasGDPRAcceptedStatus(this.context);
            // The SDK is started on every load, before the banner is built, so consent always
            // reflects the stored GDPR answers as of this call.
            InMobiSdk.init(context, appId, InMobiAdUtils.buildGdprConsent(gdprAccepted, gdprCountry));

            // The placement id arrives as a string and is parsed to a long for the SDK
            // constructor, for example "1234" becomes 1234L.
            banner = new InMobiBanner(this.context, Long.parseLong(placementId));
            banner.setBannerSize(adWidth, adHeight);
            // Location and age are set on InMobiSdk as a whole, not on this banner object.
            InMobiSdk.setLocation(InMobiAdUtils.getLocation(settings));

            // If age is missing from the targeting JSON, or is not an integer, a JSONException is
            // thrown; it is logged and the load goes on without age.
            try {
                InMobiSdk.setAge(settings.getTargetingParams().getInt("age"));
            } catch (JSONException e) {
                Log.e(logTag, "loadBanner: InMobi targeting issues");
            }

            banner.setListener(new BannerAdListener());
            // With auto refresh off, the SDK does not swap in new ads on its own timer; the caller
            // gets a fresh ad by calling loadBanner again.
            banner.setEnableAutoRefresh(false);

            // A synchronous exception from load is reported the same way as an SDK load failure.
            try {
                banner.load();
            } catch (Exception e) {
                if (this.listener != null) {
                    this.listener.onBannerFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
                }
            }

        } else {
            if (this.listener != null) {
                this.listener.onBannerFailedToLoad(logTag, XmErrorCode.NETWORK_NO_FILL);
            }
        }

    }

    /**
     * Invalidates the SDK banner if one was created, then nulls the listener so later SDK
     * callbacks reach no one.
     */
    @Override
    public final void onInvalidate() {
        XMCELog.d(logTag, "onInvalidate");
        if (banner != null) {
            banner.invalidate();
        }
        listener = null;
    }



}
