/*
 * Checks that MainActivity's four page buttons start the three backpack menus and InfoActivity,
 * that each started intent opens a screen with its expected view, and that InfoActivity's back
 * button finishes it. open is shared with InstallFlowTest.
 */
package com.eltara.backpack_mod_mcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J4: the launch screen's four page buttons open the three backpack menus and the info screen. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Builds the activity with the given intent and runs setup. It then idles the main looper so
     * work posted during creation has run before the caller looks.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void pageButtonsOpenTheMenusAndTheInfoScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(main.findViewById(R.id.Bhheorg8));
        int[] buttons = {R.id.Bhheorg8, R.id.Iwlx2lcer1avyo, R.id.qklzi8ukrrv, R.id.fvvxih3vf6xrlmmf};
        Class<?>[] screens = {BackpackMenuOneActivity.class, BackpackMenuTwoActivity.class,
                BackpackMenuThreeActivity.class, InfoActivity.class};
        // Every menu is recognised by its first button, ohtz3wclw, and InfoActivity by
        // hdx424pdo5rigxn.
        int[] screenViews = {R.id.ohtz3wclw, R.id.ohtz3wclw, R.id.ohtz3wclw, R.id.hdx424pdo5rigxn};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            Activity screen = open(screens[i].asSubclass(Activity.class), started);
            assertNotNull(screen.findViewById(screenViews[i]));
        }
        // Also waits for the settings answer MainActivity's launch asked for, failing if none
        // arrives within ten seconds.
        MainActivityTest.awaitResponse(main);
    }

    /** J12: the info screen's back button closes it. */
    @Test
    public void infoBackButtonCloses() {
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        info.findViewById(R.id.hdx424pdo5rigxn).performClick();
        assertTrue(info.isFinishing());
    }
}
