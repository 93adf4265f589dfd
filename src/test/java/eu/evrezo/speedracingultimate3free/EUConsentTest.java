/*
 * Tests of EUConsent's choice whether to show the consent dialog before the game starts, and of
 * what each dialog button stores. The outcome is read from EUConsent's static flags m_LocationEU
 * and m_PersonalizedAds and from whether ActivityPlay.mGLView exists; launch clears mGLView, so
 * null after launch means the dialog holds the game back. Network state, locale qualifiers and the
 * stored ConsentInformation status, set before each launch, pick the case.
 */
package eu.evrezo.speedracingultimate3free;

import static eu.evrezo.speedracingultimate3free.ActivityPlayTest.idle;
import static eu.evrezo.speedracingultimate3free.ActivityPlayTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(GameTestRunner.class)
public class EUConsentTest {
    /**
     * Returns the latest dialog only while it shows, so a dismissed one from an earlier launch
     * reads as no dialog.
     */
    private static AlertDialog dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void lookupDecidesWhetherToAsk() {
        // Preset to the opposite of the offline outcome, so the asserts prove the lookup set both
        // flags.
        EUConsent.m_LocationEU = false;
        EUConsent.m_PersonalizedAds = true;
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        // No active network: the test expects the EU case with non-personalized ads and no dialog.
        shadowOf(network).setActiveNetworkInfo(null);
        launch();
        assertNull(dialog());
        assertTrue(EUConsent.m_LocationEU);
        assertFalse(EUConsent.m_PersonalizedAds);
        assertNotNull(ActivityPlay.mGLView);

        // Restores the network; with the default US locale the player is not in the EU and gets
        // personalized ads.
        shadowOf(network).setActiveNetworkInfo(online);
        launch();
        assertNull(dialog());
        assertFalse(EUConsent.m_LocationEU);
        assertTrue(EUConsent.m_PersonalizedAds);
        assertNotNull(ActivityPlay.mGLView);

        // A German region with a stored NON_PERSONALIZED choice: EU, no dialog, non-personalized
        // ads.
        RuntimeEnvironment.setQualifiers("de-rDE");
        ConsentInformation.getInstance(RuntimeEnvironment.getApplication()).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        launch();
        assertNull(dialog());
        assertTrue(EUConsent.m_LocationEU);
        assertFalse(EUConsent.m_PersonalizedAds);
        assertNotNull(ActivityPlay.mGLView);

        // An UNKNOWN status in the EU brings the dialog and leaves mGLView null.
        ConsentInformation.getInstance(RuntimeEnvironment.getApplication()).setConsentStatus(ConsentStatus.UNKNOWN);
        launch();
        assertNotNull(dialog());
        assertNull(ActivityPlay.mGLView);
    }

    @Test
    public void dialogSavesTheChoiceAndGoesOn() {
        RuntimeEnvironment.setQualifiers("de-rDE");
        ActivityPlay activity = launch().get();
        // The neutral button opens the privacy policy and leaves the dialog up, since dialog() is
        // used again below.
        dialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("http://studio.example/index.php/privacy-policy", policy.getDataString());
        assertNull(ActivityPlay.mGLView);
        // The negative button stores non-personalized ads and lets the game start.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(dialog());
        assertFalse(EUConsent.m_PersonalizedAds);
        assertNotNull(ActivityPlay.mGLView);

        // The relaunch shows no dialog, so the choice was kept in ConsentInformation.
        launch();
        assertNull(dialog());
        assertFalse(EUConsent.m_PersonalizedAds);

        // Resets the status to UNKNOWN to ask again; the positive button then stores personalized
        // ads, which the next launch keeps.
        ConsentInformation.getInstance(RuntimeEnvironment.getApplication()).setConsentStatus(ConsentStatus.UNKNOWN);
        launch();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(EUConsent.m_PersonalizedAds);
        assertNotNull(ActivityPlay.mGLView);
        launch();
        assertNull(dialog());
        assertTrue(EUConsent.m_PersonalizedAds);
    }
}
