/*
 * Checks that each of the three backpack menus starts ImageLoadingActivity from every one of its
 * six buttons. Each start carries four string extras: the menu's number, the fixed text "for", the
 * button's 1-based position and the menu's item string. Each menu is built once and its buttons
 * are clicked in order. The shadow's started-intent queue is read after every click, so each check
 * sees the intent that click started.
 */
package com.eltara.backpack_mod_mcpe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J7: each menu's six buttons open the install flow with its section, page and item name. */
@RunWith(RobolectricTestRunner.class)
public class BackpackMenuTest {

    @Test
    public void sixButtonsOpenImageLoadingWithTheMenusExtras() {
        Class<?>[] menus = {BackpackMenuOneActivity.class, BackpackMenuTwoActivity.class,
                BackpackMenuThreeActivity.class};
        int[] items = {R.string.Cpidpnnzgc4pm8y, R.string.Emwlk7ktw, R.string.t4owcbgwcdkra2nv1};
        int[] buttons = {R.id.ohtz3wclw, R.id.jghwfyo, R.id.ugqbvqs2nqz, R.id.ng050yn,
                R.id.goroh7mwxpibqz, R.id.fpb8unxlnnkbz};
        // m indexes menus and items in parallel, so items must list each menu's string in the same
        // order. The expected B1tbtemhoiszh1r extra is m + 1, so BackpackMenuTwoActivity must send
        // "2".
        for (int m = 0; m < menus.length; m++) {
            Activity menu = Robolectric.buildActivity(menus[m].asSubclass(Activity.class)).setup().get();
            // page is 1-based, so it is also the expected iw0nfxngutau extra, while page - 1 picks
            // the button: the fourth button, ng050yn, must send "4".
            for (int page = 1; page <= buttons.length; page++) {
                menu.findViewById(buttons[page - 1]).performClick();
                Intent started = shadowOf(menu).getNextStartedActivity();
                assertEquals(ImageLoadingActivity.class.getName(), started.getComponent().getClassName());
                assertEquals(String.valueOf(m + 1), started.getStringExtra("B1tbtemhoiszh1r"));
                assertEquals("for", started.getStringExtra("rstluvavje8"));
                assertEquals(String.valueOf(page), started.getStringExtra("iw0nfxngutau"));
                assertEquals(menu.getString(items[m]), started.getStringExtra("n0kmhydafipsa"));
            }
        }
    }
}
