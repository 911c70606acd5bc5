/*
 * Tracks screen on/off for the whole process through a single shared instance. a(Context) stores
 * the application context, b() registers a receiver for screen-off, screen-on and user-present
 * broadcasts, and c() unregisters it and resets all state. While registered, each change of state
 * makes e() push the screen-on flag to every element of a.a().b(), and then the optional listener
 * receives d().
 */
package com.iab.omid.library.startapp.b;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

public final class b {

    @SuppressLint("StaticFieldLeak")
    private static b instance = new b();
    private Context context;
    private BroadcastReceiver receiver;
    boolean registered;
    /**
     * Starts false, so d() reports the screen as on until a SCREEN_OFF broadcast arrives.
     */
    boolean screenOff;
    a listener;

    public interface a {
        void a(boolean state);
    }

    private b() {
    }

    public static b a() {
        return instance;
    }

    final void e() {
        // Sends the inverse of screenOff to each element that a.a().b() returns, through its
        // e().a(...).
        boolean screenOn = !this.screenOff;
        for (com.iab.omid.library.startapp.adsession.b adSession : com.iab.omid.library.startapp.b.a.a().b()) {
            adSession.e().a(screenOn);
        }
    }

    public final void a(@NonNull Context context) {
        // Keeps the application context rather than the given one, so the instance does not hold
        // an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * a(Context) must run first, because this.context is used to register. registered becomes
     * true only after registration, then e() sends the current state to the sessions at once.
     */
    public final void b() {
        this.receiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                // Any action other than SCREEN_OFF counts as on, so USER_PRESENT right after
                // SCREEN_ON makes no change.
                boolean screenOff = "android.intent.action.SCREEN_OFF".equals(intent.getAction());
                // Only react to real changes; sessions and the listener are told while registered
                if (b.this.screenOff != screenOff) {
                    b.this.screenOff = screenOff;
                    if (b.this.registered) {
                        b.this.e();
                        a listener = b.this.listener;
                        if (listener != null) {
                            listener.a(b.this.d());
                        }
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        intentFilter.addAction("android.intent.action.SCREEN_ON");
        intentFilter.addAction("android.intent.action.USER_PRESENT");
        this.context.registerReceiver(this.receiver, intentFilter);
        this.registered = true;
        e();
    }

    public final void a(a aVar) {
        this.listener = aVar;
    }

    /**
     * Works even when b() never ran. It also clears the listener and screenOff, so both must be
     * set again after a new b().
     */
    public final void c() {
        BroadcastReceiver broadcastReceiver;
        Context context = this.context;
        if (!(context == null || (broadcastReceiver = this.receiver) == null)) {
            context.unregisterReceiver(broadcastReceiver);
            this.receiver = null;
        }
        this.registered = false;
        this.screenOff = false;
        this.listener = null;
    }

    /**
     * True while no SCREEN_OFF has been seen since the last on-broadcast or reset.
     */
    public final boolean d() {
        return !this.screenOff;
    }
}
