/*
 * Every static call has an empty body and ignores its arguments.
 */
package com.startapp.sdk.adsbase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.startapp.sdk.ads.splash.SplashConfig;

/**
 * Stand-in for the StartApp ad SDK's ad calls (an ad service, not served by any registry). No
 * splash or interstitial is ever shown.
 */
public final class StartAppAd {

    private StartAppAd() {
    }

    public static void onBackPressed(Context context) {
    }

    public static void disableSplash() {
    }

    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
    }

    public static void setAutoInterstitialPreferences(AutoInterstitialPreferences preferences) {
    }

    public static void enableAutoInterstitial() {
    }

    public static void disableAutoInterstitial() {
    }
}
