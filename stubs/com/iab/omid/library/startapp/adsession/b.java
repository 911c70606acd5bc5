/*
 * Holds one StatePublisher whose a(boolean) ignores the state.
 */
package com.iab.omid.library.startapp.adsession;

/**
 * Stand-in for one of the ad SDK's ad sessions (an ad service). e() gives the part that is told
 * whether the screen is on; nothing here shows or measures an ad.
 */
public class b {

    /** Takes the screen state pushed by the screen-state tracker. */
    public static class StatePublisher {
        public void a(boolean screenOn) {
        }
    }

    private final StatePublisher publisher = new StatePublisher();

    public StatePublisher e() {
        return publisher;
    }
}
