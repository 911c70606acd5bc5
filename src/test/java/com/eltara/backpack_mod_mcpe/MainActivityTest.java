/*
 * Tests MainActivity's launch against SettingsServer from stubs, bound to the port taken from the
 * app's settings URL string and serving a temporary folder that holds one answer file. Each launch
 * waits in awaitResponse until the activity's countryInfo field is set, which marks that the
 * answer has been handled on the main thread. The tests then check the consent dialog and its
 * stored flag, the link dialog the answer describes, the no-network error dialog, the menu items
 * and buttons, and that an answer arriving after the screen is destroyed shows nothing. stopServer
 * runs after every test so the next one can bind the same port again.
 */
package com.eltara.backpack_mod_mcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import settingsserver.SettingsServer;

/** J1-J3, J5, J6: the launch screen against the settings server replacement in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The test application; its shared preferences and strings are the ones the activity reads.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by serveFor or by a test's own HttpServer; stays null in tests that start none, which
     * stopServer allows for.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
    }

    /** Starts the replacement on the port of the app's setting, answering these lines for appId. */
    private void serveFor(String appId, String... lines) throws Exception {
        // Each call makes a fresh temporary folder, so a file written for one test is never served
        // in another.
        Path folder = Files.createTempDirectory("settings");
        // Writes the answer as <appId>.txt, the file name SettingsServer looks up for the i query
        // value; lines are joined with "\n" and no trailing newline.
        Files.write(folder.resolve(appId + ".txt"), String.join("\n", lines).getBytes());
        // Only the port of the URL string is used; the server always binds the loopback address.
        server = SettingsServer.start(Uri.parse(app.getString(R.string.ohmevckoglutdxa)).getPort(), folder);
    }

    private void serve(String... lines) throws Exception {
        // Serves under the Qjc9owkde string, the id a request must carry to get a 200; serveFor
        // with any other id leaves requests with a 404.
        serveFor(app.getString(R.string.Qjc9owkde), lines);
    }

    /** Waits for the worker thread's answer and lets the main thread handle it. */
    static void awaitResponse(MainActivity activity) throws InterruptedException {
        // Waits up to ten seconds of real time. Sleeping gives the worker thread time to answer,
        // and idling the main looper lets the activity handle what it posted.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (activity.countryInfo == null && System.nanoTime() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails here if countryInfo stayed null; noNetworkShowsTheErrorDialogWhoseOkCloses relies
        // on that null to show no request was made.
        assertNotNull("no settings response", activity.countryInfo);
    }

    private MainActivity launch() throws InterruptedException {
        // setup() takes the activity through create, start and resume before polling begins.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitResponse(activity);
        return activity;
    }

    private boolean consentStored() {
        // Reads the flag the consent dialog writes. Mode 0 is MODE_PRIVATE, and a missing flag
        // reads as false.
        return app.getSharedPreferences("wgltg79hafp2mbl8i", 0).getBoolean("W4nuiyqgatf", false);
    }

    private static Dialog consentDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The consent dialog is recognised by its view Glufd52rdrrg4z. If no dialog was shown,
        // getLatestDialog gives null and this line throws NullPointerException rather than failing
        // an assertion.
        assertNotNull(dialog.findViewById(R.id.Glufd52rdrrg4z));
        return dialog;
    }

    /** Lets the link dialog, posted 291 ms after the splash call, show. */
    private static AlertDialog linkDialog(String title, String message) {
        // Advances the paused main looper's clock by 300 ms, past the 291 ms delay, so the posted
        // dialog has been shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title is read through appcompat's alertTitle id because the dialog is the androidx
        // AlertDialog cast above.
        assertEquals(title, ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    private static void selectMenuItem(MainActivity activity, int id) {
        // A PopupMenu supplies a real Menu for the activity to fill, so onOptionsItemSelected gets
        // a genuine MenuItem without an action bar.
        PopupMenu popup = new PopupMenu(activity, activity.findViewById(R.id.bxtxixn));
        activity.onCreateOptionsMenu(popup.getMenu());
        activity.onOptionsItemSelected(popup.getMenu().findItem(id));
    }

    @Test
    public void consentForFlaggedCountryThenServerDialogOpensItsLink() throws Exception {
        // Six lines: status "3", country info "1:FR", an extra line, then the link dialog's title,
        // message and link. Per the test names, the 1 in "1:FR" flags the country for consent,
        // while "0:US" in the next test does not.
        serve("3", "1:FR", "extra", "Update", "A new version is out", "market://details?id=x.y");
        MainActivity activity = launch();

        assertEquals("1:FR", activity.countryInfo);
        // Clicking Glufd52rdrrg4z must store the consent flag before the link dialog is checked.
        consentDialog().findViewById(R.id.Glufd52rdrrg4z).performClick();
        assertTrue(consentStored());

        linkDialog("Update", "A new version is out").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles before reading the started intent, so a start posted by the button's handler is
        // counted too.
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=x.y", view.getDataString());
    }

    @Test
    public void unflaggedCountryGetsTheServerDialogWithoutConsent() throws Exception {
        serve("3", "0:US", "", "Title", "Message", "market://details?id=x.y");
        launch();

        linkDialog("Title", "Message");
        // Exactly one dialog was shown, the link dialog, with no consent dialog before it.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertFalse(consentStored());
    }

    @Test
    public void storedAnswerSkipsTheConsentDialog() throws Exception {
        // commit() writes synchronously, so the flag is in place before the activity is launched.
        app.getSharedPreferences("wgltg79hafp2mbl8i", 0).edit().putBoolean("W4nuiyqgatf", true).commit();
        // Status "0" with empty dialog lines; with consent already stored, no dialog may show even
        // after a full second.
        serve("0", "1:DE", "", "", "", "");
        launch();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void withoutAnAnswerTheLocaleDecides() throws Exception {
        // No server is running for this first launch, so countryInfo comes from the locale: de-rDE
        // gives "1:DE" and a consent dialog.
        RuntimeEnvironment.setQualifiers("de-rDE");
        assertEquals("1:DE", launch().countryInfo);
        consentDialog();

        // The server knows only another app id: 404, and the defaults stand.
        serveFor("other_app", "3", "0:US", "", "Title", "Message", "market://details?id=x.y");
        RuntimeEnvironment.setQualifiers("en-rUS");
        ShadowDialog.reset();
        // With en-rUS and a 404, the default is "0:US", and no dialog follows within a second.
        assertEquals("0:US", launch().countryInfo);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void statusLineAloneLeavesEmptyCountryInfoAndNoDialog() throws Exception {
        // A file holding only the status gives countryInfo "", which is not null, so awaitResponse
        // still returns.
        serve("0");
        MainActivity activity = launch();

        assertEquals("", activity.countryInfo);
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void noNetworkShowsTheErrorDialogWhoseOkCloses() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the activity shows the error dialog with title Yeajoit and
        // message G4fd8th instead of answering.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.G4fd8th),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(app.getString(R.string.Yeajoit),
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The real sleep gives a request time to set countryInfo, so the null check below shows
        // none was made.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertNull("no request is made", activity.countryInfo);
    }

    @Test
    public void consentButtonAndMenuItemAskAgain() throws Exception {
        MainActivity activity = launch();

        // Menu item Zosuiu2qi shows the consent dialog again; cancelling it must leave the flag
        // unset.
        selectMenuItem(activity, R.id.Zosuiu2qi);
        consentDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(consentStored());

        activity.findViewById(R.id.bxtxixn).performClick();
        Dialog dialog = consentDialog();
        // Unlike cancel, yey8g6x stores the flag and closes the dialog.
        dialog.findViewById(R.id.yey8g6x).performClick();
        assertTrue(consentStored());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void linkButtonAndMenuItemOpenTheLink() throws Exception {
        MainActivity activity = launch();
        // Both button f8crbx6rtjtwgmqd and menu item qfvns8a must open the hpmpmvc4dggnwda string
        // as an ACTION_VIEW data URI.
        String link = app.getString(R.string.hpmpmvc4dggnwda);

        activity.findViewById(R.id.f8crbx6rtjtwgmqd).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(link, view.getDataString());

        selectMenuItem(activity, R.id.qfvns8a);
        assertEquals(link, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backButtonCloses() throws Exception {
        MainActivity activity = launch();
        activity.findViewById(R.id.Dc6je6h5iy).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAnswerAfterBackShowsNoDialogOnTheClosedScreen() throws Exception {
        // This server holds its answer until the screen is closed.
        CountDownLatch closed = new CountDownLatch(1);
        // Binds the same loopback port as SettingsServer, but its handler blocks on the latch for
        // up to ten seconds. The answer can therefore only arrive after back and destroy.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                Uri.parse(app.getString(R.string.ohmevckoglutdxa)).getPort()), 0);
        server.createContext("/", exchange -> {
            try {
                closed.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
            // Status "3" with "1:FR" would bring the consent and link dialogs on a live screen, so
            // their absence below is meaningful.
            byte[] body = "3\n1:FR\n\nTitle\nMessage\nmarket://details?id=x.y".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.Dc6je6h5iy).performClick();
        // The lifecycle is driven to destroyed before the latch is released, so the answer reaches
        // a closed screen.
        controller.pause().stop().destroy();
        closed.countDown();

        // countryInfo being set shows the late answer was handled. The 300 ms idle then passes the
        // 291 ms delay, so any link dialog would have shown.
        awaitResponse(controller.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
