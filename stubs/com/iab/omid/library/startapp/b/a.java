/*
 * Singleton whose b() always returns an empty collection.
 */
package com.iab.omid.library.startapp.b;

import java.util.Collection;
import java.util.Collections;

/**
 * Stand-in for the ad SDK's registry of ad sessions (an ad service): the sessions that the
 * screen-state tracker b tells. This app opens no ad session, so there are none.
 */
public final class a {

    private static final a INSTANCE = new a();

    private a() {
    }

    public static a a() {
        return INSTANCE;
    }

    public Collection<com.iab.omid.library.startapp.adsession.b> b() {
        return Collections.emptyList();
    }
}
