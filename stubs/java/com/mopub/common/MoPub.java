/* Stand-in for the MoPub SDK (an ad service, not rebuilt): written from the adapters' calls. */
package com.mopub.common;

import android.app.Activity;
import android.content.Context;

import com.mopub.common.privacy.PersonalInfoManager;

public final class MoPub {
    private static PersonalInfoManager personalInfoManager;

    private MoPub() {
    }

    /** The adapters pass no initialization listener (null); nothing is called back. */
    public static void initializeSdk(Context context, SdkConfiguration configuration, Object initializationListener) {
        if (personalInfoManager == null) {
            personalInfoManager = new PersonalInfoManager();
        }
    }

    /** Null until the SDK has been initialized. */
    public static PersonalInfoManager getPersonalInformationManager() {
        return personalInfoManager;
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }
}
