/*
 * Shows a screen whose single button acts like the back key, with the same consent dialog and link
 * menu as ImageLoadingActivity2.
 */
package com.eltara.backpack_mod_mcpe;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class InfoActivity extends AppCompatActivity {


    /**
     * Holds the same key and file name as ImageLoadingActivity2, so consent recorded on either
     * screen lands in one preferences entry.
     */
    private static final String CONSENT_SHOWN_KEY = "W4nuiyqgatf";


    public static final String MYPREFS_INF_GDPR = "wgltg79hafp2mbl8i";


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.zeau4zxj6w6nruqs7, menu);
        return true;
    }



    @Override
    public void onBackPressed() {
        // The ad SDK hook runs first, because super.onBackPressed by default finishes the
        // activity.
        StartAppAd.onBackPressed(this);

        super.onBackPressed();


    }

    /**
     * Passes the choice and the current time to the SDK, then marks the dialog as shown even when
     * consent is refused. commit() blocks until the write ends.
     */
    private void saveConsent(boolean granted) {
        // Pass consent to StartApp SDK
        StartAppSDK.setUserConsent(this,
                "pas",
                System.currentTimeMillis(),
                granted);

        // Mark that consent dialog has been shown
        SharedPreferences prefs = getSharedPreferences(MYPREFS_INF_GDPR, Context.MODE_PRIVATE);
        prefs.edit()
                .putBoolean(CONSENT_SHOWN_KEY, true)
                .commit();
    }


    /**
     * Yes and no both store the answer. A cancel stores false only when a callback is given, and
     * the menu passes null, so a cancel from the menu records nothing.
     */
    private void showConsentDialog(final Runnable onDismissed) {
        // Create dialog with custom layout
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
        final View dialogView = getLayoutInflater().inflate(R.layout.anvgacaajiqimqi, null);

        final Button noBtn = dialogView.findViewById(R.id.yey8g6x);
        final Button yesBtn = dialogView.findViewById(R.id.Glufd52rdrrg4z);

        dialog.setContentView(dialogView);

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (onDismissed != null) {
                    onDismissed.run();
                    saveConsent(false);
                }
            }
        });

        noBtn.setOnClickListener(view -> {
            if (onDismissed != null) onDismissed.run();

            saveConsent(false);

            dialog.dismiss();
        });

        yesBtn.setOnClickListener(view -> {
            if (onDismissed != null) onDismissed.run();
            saveConsent(true);

            dialog.dismiss();
        });

        // Show the dialog
        dialog.show();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ypvvjwvl3m);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Button backButton = findViewById(R.id.hdx424pdo5rigxn);

        // Set OnClickListener to handle the button click
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routing through onBackPressed makes this button run the same ad SDK hook as the
                // system back key.
                onBackPressed(); // Call onBackPressed() to go back to the previous screen
            }
        });

    }


    /**
     * Any failure while showing the dialog or opening the link is ignored. The method returns true
     * even for ids it does not handle.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.Zosuiu2qi:
                try {
                    showConsentDialog(null);
                } catch (Exception exception) {
                }
                break;
            case R.id.qfvns8a:

                Uri uri = Uri.parse(getString(R.string.hpmpmvc4dggnwda));
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception exception) {
                }
                break;
        }
        return true;
    }
}
