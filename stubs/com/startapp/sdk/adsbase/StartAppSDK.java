/*
 * init and setUserConsent have empty bodies, ignoring all arguments.
 */
package com.startapp.sdk.adsbase;

import android.content.Context;

/**
 * Stand-in for the StartApp ad SDK's entry point (an ad service, not served by any registry). It
 * shows no ads and sends nothing; it only lets the app's calls run.
 */
public final class StartAppSDK {

    private StartAppSDK() {
    }

    public static void init(Context context, String appId, boolean returnAds) {
    }

    public static void setUserConsent(Context context, String consentType, long timestamp,
                                      boolean enabled) {
    }
}
