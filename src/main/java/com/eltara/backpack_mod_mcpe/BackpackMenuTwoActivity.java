/*
 * Shows the second portrait menu, in which each of six buttons opens ImageLoadingActivity with the
 * extras "2", "for", the button's position from "1" to "6", and one string resource. From the
 * action bar menu the user can open a URI read from a string resource via ACTION_VIEW, or bring up
 * a full-screen consent dialog. Accepting or denying there passes the choice and the current time
 * to StartAppSDK.setUserConsent and then sets a flag in private shared preferences. The back
 * button in the layout calls onBackPressed, as the system back key does, and that method notifies
 * StartAppAd before the default handling runs.
 */
package com.eltara.backpack_mod_mcpe;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

public class BackpackMenuTwoActivity extends AppCompatActivity {

    /**
     * Same preferences file name as in the other two menu activities, so the flag written here
     * lands in one file shared by all three.
     */
    public static final String MYPREFS_INF_GDPR = "wgltg79hafp2mbl8i";
    /**
     * saveConsent sets this key to true after both accept and deny, so it shows only that the
     * dialog was answered.
     */
    private static final String SHARED_MYPREFS_DLG_GDPR_SHWN = "W4nuiyqgatf";



    /**
     * Returning true displays the inflated menu; item taps are handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.zeau4zxj6w6nruqs7, menu);
                return true;
    }

    /**
     * The system back key and the layout's back button both arrive here. The StartAppAd hook goes
     * first, then the default handling, which normally finishes this activity.
     */
    public void onBackPressed() {
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }

    /**
     * Gives the ad SDK the choice, the fixed label "pas" and the current time in milliseconds,
     * then stores the flag; both steps happen for either answer.
     */
    private void saveConsent(boolean consent) {
        StartAppSDK.setUserConsent(BackpackMenuTwoActivity.this,
                "pas",
                System.currentTimeMillis(),
                consent);

        // commit() performs the write synchronously on the UI thread, and the returned boolean is
        // not used.
        getSharedPreferences(MYPREFS_INF_GDPR, MODE_PRIVATE)
                .edit()
                .putBoolean(SHARED_MYPREFS_DLG_GDPR_SHWN, true)
                .commit();
    }

    /**
     * Shows the dialog and returns immediately; the listeners act on the choice later. A non-null
     * callback runs ahead of saving for both buttons and for cancel, and null skips it.
     */
    private void showConsentDialog(final Runnable callback) {
        final Dialog dialog = new Dialog(BackpackMenuTwoActivity.this, android.R.style.Theme_Light_NoTitleBar);
        // Inflating without a parent discards the root's layout params; the dialog attaches the
        // view in setContentView.
        View view = this.getLayoutInflater().inflate(R.layout.anvgacaajiqimqi, null);
        View.OnClickListener btnListener;

        // These ids are looked up in the dialog's inflated view, since the buttons are not in the
        // activity's layout.
        Button btnAccept = view.findViewById(R.id.Glufd52rdrrg4z);

        Button btnDeny = view.findViewById(R.id.yey8g6x);
        dialog.setContentView(view);

        // Cancelling saves a refusal only when a callback exists; with none, consent and the flag
        // are both left as they were.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                /** Called when the dialog is cancelled, e.g. by tapping outside it or pressing back. */
                if (callback != null) {
                    callback.run();
                    saveConsent(false);
                }
            }
        });

        // Deny listener: callback if present, then consent false, then dismiss. dismiss() does not
        // call the cancel listener, so only one refusal is saved.
        btnListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.run();
                }
                /** When user declines consent in dialog. */
                saveConsent(false);
                dialog.dismiss();

            }
        };
        // The listener is bound at this point, so the reassignment below for accept does not
        // affect the deny button.
        btnDeny.setOnClickListener(btnListener);

        // Accept listener: identical steps to deny except that consent is saved as true.
        btnListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.run();
                }
                /** When user accepts consent in dialog. */
                saveConsent(true);
                dialog.dismiss();
            }
        };
        btnAccept.setOnClickListener(btnListener);

        // show() returns immediately, so the dialog remains open after this method ends.
        dialog.show();
    }

    /**
     * Connects the back button and six page buttons. Every findViewById result is dereferenced
     * unchecked, so a missing id in the layout makes onCreate throw.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v7qyzst146v);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Button backButton = findViewById(R.id.hdx424pdo5rigxn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        Button page1 = findViewById(R.id.ohtz3wclw);
        Button page2 = findViewById(R.id.jghwfyo);
        Button page3 = findViewById(R.id.ugqbvqs2nqz);
        Button page4 = findViewById(R.id.ng050yn);
        Button page5 = findViewById(R.id.goroh7mwxpibqz);
        Button page6 = findViewById(R.id.fpb8unxlnnkbz);


        // Each listener creates its own intent; only the third extra differs between buttons. For
        // example, page2 sends "2", "for", "2" and the text of R.string.Emwlk7ktw.
        page1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BackpackMenuTwoActivity.this, ImageLoadingActivity.class);
                intent.putExtra("B1tbtemhoiszh1r", "2");
                intent.putExtra("rstluvavje8", "for");
                intent.putExtra("iw0nfxngutau", "1");
                // The resource text is fetched when the button is tapped, not when onCreate runs.
                intent.putExtra("n0kmhydafipsa", getString(R.string.Emwlk7ktw));
                startActivity(intent);
            }
        });


        page2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BackpackMenuTwoActivity.this, ImageLoadingActivity.class);
                intent.putExtra("B1tbtemhoiszh1r", "2");
                intent.putExtra("rstluvavje8", "for");
                intent.putExtra("iw0nfxngutau", "2");
                intent.putExtra("n0kmhydafipsa", getString(R.string.Emwlk7ktw));
                startActivity(intent);
            }
        });

        page3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BackpackMenuTwoActivity.this, ImageLoadingActivity.class);
                intent.putExtra("B1tbtemhoiszh1r", "2");
                intent.putExtra("rstluvavje8", "for");
                intent.putExtra("iw0nfxngutau", "3");
                intent.putExtra("n0kmhydafipsa", getString(R.string.Emwlk7ktw));
                startActivity(intent);
            }
        });

        page4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BackpackMenuTwoActivity.this, ImageLoadingActivity.class);
                intent.putExtra("B1tbtemhoiszh1r", "2");
                intent.putExtra("rstluvavje8", "for");
                intent.putExtra("iw0nfxngutau", "4");
                intent.putExtra("n0kmhydafipsa", getString(R.string.Emwlk7ktw));
                startActivity(intent);
            }
        });


        page5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BackpackMenuTwoActivity.this, ImageLoadingActivity.class);
                intent.putExtra("B1tbtemhoiszh1r", "2");
                intent.putExtra("rstluvavje8", "for");
                intent.putExtra("iw0nfxngutau", "5");
                intent.putExtra("n0kmhydafipsa", getString(R.string.Emwlk7ktw));
                startActivity(intent);
            }
        });
        page6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BackpackMenuTwoActivity.this, ImageLoadingActivity.class);
                intent.putExtra("B1tbtemhoiszh1r", "2");
                intent.putExtra("rstluvavje8", "for");
                intent.putExtra("iw0nfxngutau", "6");
                intent.putExtra("n0kmhydafipsa", getString(R.string.Emwlk7ktw));
                startActivity(intent);
            }
        });

    }


    /**
     * Every item, including ids matched by neither case, is reported as handled, so the superclass
     * handler is never reached.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.qfvns8a: {
                // Without an app able to view this URI, startActivity throws
                // ActivityNotFoundException, and the catch turns the tap into a no-op.
                Uri uri = Uri.parse(getString(R.string.hpmpmvc4dggnwda));
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    return true;
                } catch (Exception err) {
                    return true;
                }
            }
            case R.id.Zosuiu2qi: {
                try {
                    // No callback is passed, so a choice is saved only through the two buttons;
                    // cancelling this dialog stores nothing.
                    showConsentDialog(null);
                    return true;
                } catch (Exception err) {
                    return true;
                }
            }


        }
        // Reached only by ids outside both cases, because each case returns; those items also
        // count as handled.
        return true;

    }
}
