/*
 * Works out at startup whether ads may be personalized and keeps the answer in static flags that
 * the ad classes read when they build requests. InitConsent asks the Google consent SDK for the
 * stored status and the request location. Outside the EEA, or with a known choice inside it, it
 * sets the flags and calls ContinueActivityPlayInit at once. With an unknown choice inside the EEA
 * it calls AskConsent, whose dialog records the choice and then resumes init when it is dismissed.
 */
package eu.evrezo.speedracingultimate3free;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

public class EUConsent
{
    static ConsentForm m_ConsentForm;
    /**
     * Set by the consent callbacks: true for an EEA or unknown location and after a failed lookup,
     * false outside the EEA.
     */
    public static boolean m_LocationEU = false;
    /**
     * Read by InterAd and RewardAd on each load, which add the non-personalized extra when it is
     * false. Starts true, and the unknown-consent path leaves it unchanged until a dialog button
     * sets it.
     */
    public static boolean m_PersonalizedAds = true;

    /**
     * Returns false once the update request is issued, leaving the rest of init to the callbacks.
     * Returns true if setting it up threw, in which case nothing here calls
     * ContinueActivityPlayInit.
     */
    public static boolean InitConsent(final ActivityPlay main_activity)
    {
        try
        {
            String[] publisherIds = {"pub-YOUR_PUBLISHER_ID"};

            ConsentInformation.getInstance(main_activity).requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener()
            {
                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus)
                {
                    // An unknown location is treated like the EEA, so those users also go through
                    // the consent path.
                    if (ConsentInformation.getInstance(main_activity).isRequestLocationInEeaOrUnknown())
                    {
                        m_LocationEU = true;

                        // A stored choice continues init immediately; UNKNOWN instead shows the
                        // dialog, which continues init itself when it closes.
                        if (consentStatus == ConsentStatus.PERSONALIZED)
                        {
                            m_PersonalizedAds = true;
                            main_activity.ContinueActivityPlayInit();
                        }
                        else if (consentStatus == ConsentStatus.NON_PERSONALIZED)
                        {
                            m_PersonalizedAds = false;
                            main_activity.ContinueActivityPlayInit();
                        }
                        else if (consentStatus == ConsentStatus.UNKNOWN)
                        {
                            AskConsent(main_activity);
                        }
                    }
                    else
                    {
                        // Outside the EEA no consent is asked, so ads stay personalized.
                        m_LocationEU = false;
                        m_PersonalizedAds = true;
                        main_activity.ContinueActivityPlayInit();
                    }
                }

                // A failed lookup still continues init, with the location unknown (counted as EU)
                // and no personalized ads.
                @Override
                public void onFailedToUpdateConsentInfo(String errorDescription)
                {
                    m_LocationEU = true;
                    m_PersonalizedAds = false;
                    main_activity.ContinueActivityPlayInit();
                }
            });
            return false;
        }
        catch (Throwable error)
        {
            return true;
        }
    }

    /**
     * Shows a modal yes/no dialog with a privacy-policy button. Each answer sets
     * m_PersonalizedAds, stores the status and dismisses the dialog, and the dismiss listener then
     * resumes init.
     */
    public static void AskConsent(final ActivityPlay main_activity)
    {
        try
        {
            // The buttons are built with null listeners and rewired in onShow, because a click
            // listener set directly on a button replaces the dialog's own auto-dismiss. Yes and no
            // dismiss explicitly, while the policy button leaves the dialog open.
            final AlertDialog alertDialog = new AlertDialog.Builder(main_activity, AlertDialog.THEME_HOLO_LIGHT)
                .setPositiveButton(R.string.gdpr_yes, null)
                .setNegativeButton(R.string.gdpr_no, null)
                .setNeutralButton(R.string.gdpr_url, null).create();

            // The back key and outside taps can't close the dialog, so it is dismissed only by yes
            // or no, after a choice has been stored.
            alertDialog.setCancelable(false);
            alertDialog.setTitle(R.string.app_name);
            alertDialog.setIcon(R.mipmap.ic_launcher);

            TextView textView = new TextView(main_activity);
            textView.setText(R.string.gdpr_text);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setTextColor(Color.rgb(64, 64, 128));
            alertDialog.setView(textView);


            // The buttons exist only once the dialog is shown, so they are styled and wired here
            // rather than before show.
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener()
            {
                @Override
                public void onShow(DialogInterface dialog)
                {
                    // Customize buttons
                    Button positiveButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                    positiveButton.setPadding(10, 10, 10, 15);
                    positiveButton.setGravity(Gravity.CENTER);
                    positiveButton.setTextColor(Color.rgb(51, 181, 229));
                    positiveButton.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            EUConsent.m_PersonalizedAds = true;
                            // Records the choice in ConsentInformation as well as in the local
                            // flag.
                            ConsentInformation.getInstance(main_activity).setConsentStatus(ConsentStatus.PERSONALIZED);
                            alertDialog.dismiss();
                        }
                    });

                    Button negativeButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE);
                    negativeButton.setPadding(10, 10, 10, 15);
                    negativeButton.setGravity(Gravity.CENTER);
                    negativeButton.setTextColor(Color.LTGRAY);
                    negativeButton.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            EUConsent.m_PersonalizedAds = false;
                            ConsentInformation.getInstance(main_activity).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                            alertDialog.dismiss();
                        }
                    });

                    Button neutralButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEUTRAL);
                    neutralButton.setPadding(10, 10, 10, 15);
                    neutralButton.setGravity(Gravity.CENTER);
                    neutralButton.setTextColor(Color.GRAY);
                    neutralButton.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Opens the policy without dismissing, so the user comes back to the
                            // same dialog to answer.
                            ActivityPlay.ap_OpenURL("http://studio.example/index.php/privacy-policy", false);
                        }
                    });
                }
            });

            // Both answer buttons lead here, so init resumes once for each answered dialog.
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialogInterface)
                {
                    main_activity.ContinueActivityPlayInit();
                }
            });
            alertDialog.show();

            // Customize title color and style
            int titleId = alertDialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null);
            if (titleId != 0)
            {
                TextView dialogTitle = alertDialog.findViewById(titleId);
                dialogTitle.setTextColor(Color.DKGRAY);
                dialogTitle.setGravity(Gravity.CENTER_HORIZONTAL);
                dialogTitle.setTextSize(20);
                dialogTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        }    // try
        catch (Throwable error)
        {
            // If the dialog can't be built or shown, init continues without a choice and
            // m_PersonalizedAds keeps its current value.
            main_activity.ContinueActivityPlayInit();
        }

    }
}
