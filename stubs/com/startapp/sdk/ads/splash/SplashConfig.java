/*
 * setTheme ignores its argument, returning this.
 */
package com.startapp.sdk.ads.splash;

/**
 * Stand-in for the StartApp ad SDK's splash settings (an ad service, not served by any registry).
 * No splash is shown, so the theme is not kept.
 */
public class SplashConfig {

    public enum Theme {
        DEEP_BLUE
    }

    public SplashConfig setTheme(Theme theme) {
        return this;
    }
}
