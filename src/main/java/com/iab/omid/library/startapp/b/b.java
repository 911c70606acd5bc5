package com.iab.omid.library.startapp.b;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

/**
 * Process-wide singleton that tracks whether the screen is on and pushes that flag to every ad
 * session and to one listener.
 */
public final class b {

    @SuppressLint("StaticFieldLeak")
    private static b a = new b();
    private Context b;
    private BroadcastReceiver c;
    boolean d;
    boolean e;
    a f;

    public interface a {
        void a(boolean state);
    }

    private b() {
    }

    public static b a() {
        return a;
    }

    /**
     * Every session gets true unless the last broadcast seen was SCREEN_OFF.
     */
    final void e() {
        boolean z = !this.e;
        for (com.iab.omid.library.startapp.adsession.b adSession : com.iab.omid.library.startapp.b.a.a().b()) {
            adSession.e().a(z);
        }
    }

    public final void a(@NonNull Context context) {
        this.b = context.getApplicationContext();
    }

    /**
     * a(Context) must run first, because this.b is used to register. d becomes true only after
     * registration, then e() sends the current state to the sessions at once.
     */
    public final void b() {
        this.c = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                // SCREEN_ON and USER_PRESENT both count as "on", so a USER_PRESENT that follows
                // SCREEN_ON changes nothing.
                boolean screenOff = "android.intent.action.SCREEN_OFF".equals(intent.getAction());
                // Only react to real changes; sessions and the listener are told while registered
                if (b.this.e != screenOff) {
                    b.this.e = screenOff;
                    if (b.this.d) {
                        b.this.e();
                        a listener = b.this.f;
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
        this.b.registerReceiver(this.c, intentFilter);
        this.d = true;
        e();
    }

    public final void a(a aVar) {
        this.f = aVar;
    }

    /**
     * Unregisters only when both a context and a receiver exist. The flags and the listener are
     * always reset.
     */
    public final void c() {
        BroadcastReceiver broadcastReceiver;
        Context context = this.b;
        if (!(context == null || (broadcastReceiver = this.c) == null)) {
            context.unregisterReceiver(broadcastReceiver);
            this.c = null;
        }
        this.d = false;
        this.e = false;
        this.f = null;
    }

    public final boolean d() {
        return !this.e;
    }
}
