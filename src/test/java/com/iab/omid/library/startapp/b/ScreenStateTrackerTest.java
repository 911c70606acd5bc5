/*
 * Drives the screen-state tracker b, a singleton got from b.a(), with real screen broadcasts. The
 * test calls a(context) and a(listener) before b(), after which d() reports true. Each broadcast
 * is delivered by idling the main looper, and the told list records every state the listener
 * hears. The @After call c() stops the shared singleton even when an assertion failed midway, so
 * the next test starts over.
 */
package com.iab.omid.library.startapp.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** J14: the screen-state tracker follows screen broadcasts until it is stopped. */
@RunWith(RobolectricTestRunner.class)
public class ScreenStateTrackerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Boolean> told = new ArrayList<>();

    @After
    public void stop() {
        b.a().c();
    }

    private void send(String action) {
        context.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tellsTheListenerOfChangesUntilStopped() {
        b tracker = b.a();
        tracker.a(context);
        tracker.a(told::add);
        tracker.b();
        assertTrue(tracker.d());

        send(Intent.ACTION_SCREEN_OFF);
        assertEquals(List.of(false), told);
        assertFalse(tracker.d());
        send(Intent.ACTION_SCREEN_ON);
        send(Intent.ACTION_USER_PRESENT);
        // SCREEN_ON after OFF reports true; USER_PRESENT then reports nothing because the state is
        // already true.
        assertEquals("a repeated state tells nothing", List.of(false, true), told);

        send(Intent.ACTION_SCREEN_OFF);
        tracker.c();
        assertTrue("c() resets the state", tracker.d());
        // After c() no receiver remains registered, so the two later broadcasts add nothing to
        // told.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
        send(Intent.ACTION_SCREEN_ON);
        send(Intent.ACTION_SCREEN_OFF);
        assertEquals(List.of(false, true, false), told);
    }
}
