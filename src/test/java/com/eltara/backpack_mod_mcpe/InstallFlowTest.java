/*
 * Drives the four install screens (ImageLoadingActivity, ImageLoadingActivity2, SetupActivity and
 * LoadingActivity), each opened with the extras a backpack menu sends. The first three share one
 * script, runsBothPhasesThenOpens: check the title and image, click start, then poll with real
 * sleeps and main-looper idles until the next button shows. It then checks both bars and labels at
 * 100 and clicks next, comparing the started intent's extras with those sent. LoadingActivity runs
 * without a click, and its button finishes the screen. The rating dialog is checked only on the
 * first ImageLoadingActivity visit, and ShadowDialog.reset clears it before the second.
 */
package com.eltara.backpack_mod_mcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J8-J11 and the rating dialog (J13): the four install screens, as a backpack menu opens them. */
@RunWith(RobolectricTestRunner.class)
public class InstallFlowTest {

    /**
     * Builds both the intent each screen is opened with and, in runsBothPhasesThenOpens, the
     * expected extras for the next screen. The title checks rely on the item name "Big Backpack"
     * set here.
     */
    private static Intent extras(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("B1tbtemhoiszh1r", "2").putExtra("rstluvavje8", "for")
                .putExtra("iw0nfxngutau", "5").putExtra("n0kmhydafipsa", "Big Backpack");
    }

    /**
     * Goes through NavigationTest.open, which idles the main looper after setup, so anything the
     * screen posted on creation, such as the rating dialog, has run before the test looks.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return NavigationTest.open(screen, extras(screen));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Polls up to 1000 times with 5 ms sleeps, about five seconds of real time. Each turn idles
     * the main looper so work posted to it is handled. The final assertion fails the test if the
     * view never became visible.
     */
    private static void awaitVisible(Activity activity, int id) throws InterruptedException {
        for (int i = 0; i < 1000 && activity.findViewById(id).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
    }

    /**
     * Shows the title and the menu's asset image, runs both phases from the start button, checks
     * their end state, then presses the next button: the screen is reset and the next one started
     * with the same extras.
     */
    private static void runsBothPhasesThenOpens(Activity activity, int titlePrefix, int start,
                                                Class<?> next) throws InterruptedException {
        // The expected title is the screen's prefix string, one space, then the item name from the
        // extras.
        assertEquals(activity.getString(titlePrefix) + " Big Backpack", text(activity, R.id.gvmmb5oas));
        // The casts assume the image view holds a BitmapDrawable; any other drawable fails with
        // ClassCastException rather than an assertion message.
        assertNotNull(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.ss0icsvxxnm7ghgd))
                .getDrawable()).getBitmap());
        // The next button fx83nmyo stays invisible until both phases end, which is the signal
        // awaitVisible waits for.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.fx83nmyo).getVisibility());

        activity.findViewById(start).performClick();
        // Start is disabled right after the click and is still disabled at the end, so a second
        // run cannot begin until next re-enables it.
        assertFalse(activity.findViewById(start).isEnabled());
        awaitVisible(activity, R.id.fx83nmyo);
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.cxxkkhjmnxhte3u)).getProgress());
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.amz7essbvazap44)).getProgress());
        assertEquals("100% OK", text(activity, R.id.Qpsrwhllarkxz7wyl));
        assertEquals("100% OK", text(activity, R.id.rti0bvcbdj6lred));
        assertFalse(activity.findViewById(start).isEnabled());

        // Clicking next must re-enable start and clear the second bar and label before the next
        // screen is started.
        activity.findViewById(R.id.fx83nmyo).performClick();
        assertTrue(activity.findViewById(start).isEnabled());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.cxxkkhjmnxhte3u).getVisibility());
        assertEquals("", text(activity, R.id.rti0bvcbdj6lred));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(next.getName(), started.getComponent().getClassName());
        // Rebuilds the same four extras for the next class and compares each key, so a dropped or
        // changed extra fails with that key as the message.
        Intent sent = extras(next);
        for (String key : sent.getExtras().keySet()) {
            assertEquals(key, sent.getStringExtra(key), started.getStringExtra(key));
        }
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string; a Button
     * counts, since it extends TextView. Returns null when nothing matches, so a caller's
     * performClick on it throws NullPointerException.
     */
    private static View findByText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findByText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void imageLoadingRatesOnFirstVisitThenOpensTheSecondScreen() throws Exception {
        ImageLoadingActivity activity = open(ImageLoadingActivity.class);
        // The latest dialog is the one shown while open ran. It is recognised as the rating dialog
        // by the app name and the "Rate" button found in its decor view.
        Dialog rating = ShadowDialog.getLatestDialog();
        View root = rating.getWindow().getDecorView();
        assertNotNull(findByText(root, activity.getString(R.string.app_name)));
        findByText(root, "Rate").performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.eltara.backpack_mod_mcpe", store.getDataString());

        // Clears the recorded dialogs so the null check after the second visit sees only dialogs
        // shown during that visit.
        ShadowDialog.reset();
        runsBothPhasesThenOpens(open(ImageLoadingActivity.class), R.string.Kbtgqudgwngi,
                R.id.rpa6q1dgl6ibzl4yc, ImageLoadingActivity2.class);
        assertNull("the rating dialog shows on the first visit only", ShadowDialog.getLatestDialog());
    }

    @Test
    public void secondScreenRunsThenOpensSetup() throws Exception {
        runsBothPhasesThenOpens(open(ImageLoadingActivity2.class), R.string.I5praylt5yedjcn,
                R.id.Jguqesy, SetupActivity.class);
    }

    @Test
    public void setupRunsThenOpensLoading() throws Exception {
        runsBothPhasesThenOpens(open(SetupActivity.class), R.string.Szqdw8n,
                R.id.Rfbhorfk1zzcd, LoadingActivity.class);
    }

    @Test
    public void loadingRunsByItselfThenContinueGoesBack() throws Exception {
        LoadingActivity activity = open(LoadingActivity.class);
        // No click is needed here: the phase begins when the screen opens, and hdx424pdo5rigxn
        // becomes visible when it ends.
        awaitVisible(activity, R.id.hdx424pdo5rigxn);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Hibedvgvym8l).getVisibility());
        // The status text is a prefix string, the item name and a suffix string joined with single
        // spaces, e.g. prefix + " Big Backpack " + suffix.
        assertEquals(activity.getString(R.string.Bcrz8tlvr) + " Big Backpack "
                + activity.getString(R.string.i4ievgahdnkt8), text(activity, R.id.Hibedvgvym8l));
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.cxxkkhjmnxhte3u)).getProgress());
        assertEquals("100% OK", text(activity, R.id.Qpsrwhllarkxz7wyl));

        activity.findViewById(R.id.hdx424pdo5rigxn).performClick();
        assertTrue(activity.isFinishing());
    }
}
