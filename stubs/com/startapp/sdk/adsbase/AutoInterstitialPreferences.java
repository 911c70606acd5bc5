/*
 * setSecondsBetweenAds ignores its argument, returning this.
 */
package com.startapp.sdk.adsbase;

/**
 * Stand-in for the StartApp ad SDK's interstitial settings (an ad service, not served by any
 * registry). No ad is shown, so the interval is not kept.
 */
public class AutoInterstitialPreferences {

    public AutoInterstitialPreferences setSecondsBetweenAds(int seconds) {
        return this;
    }
}
