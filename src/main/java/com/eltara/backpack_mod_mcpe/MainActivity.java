/*
 * Drives the app's main screen. It starts an ad SDK, checks for a network, and fetches a few lines
 * of text from a configured service on a background thread. The answer returns to the main thread
 * in a Bundle sent through responseHandler. The handler stores it in fields, decides from
 * countryInfo whether a consent dialog is needed, and once consent is settled shows the ad splash
 * and, in one case, a dialog that opens a link given by the server. The consent answer is stored
 * in private preferences so later launches skip the dialog; the menu and a button can reopen it,
 * and other buttons open further screens or a fixed link.
 */
package com.eltara.backpack_mod_mcpe;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.startapp.sdk.ads.splash.SplashConfig;
import com.startapp.sdk.adsbase.AutoInterstitialPreferences;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class MainActivity extends AppCompatActivity {

    /**
     * Preference key of the boolean set to true once any consent answer is recorded;
     * requireConsent skips the dialog when it is set.
     */
    private static final String SHARED_MYPREFS_DLG_GDPR_SHWN = "W4nuiyqgatf";
    /**
     * Name of the private preferences file that holds that flag, used both when reading and when
     * writing it.
     */
    public static final String MYPREFS_INF_GDPR = "wgltg79hafp2mbl8i";

    /**
     * Written by responseHandler on the main thread and read later by linkDialogRunnable, so the
     * dialog shows the last server answer.
     */
    String linkUrl, dialogTitle, dialogMessage, extraText, countryInfo;
    /**
     * Assigned on the main thread in onCreate after the worker thread may already be running;
     * volatile lets the worker's spin loop see the assignment.
     */
    volatile Handler responseHandler;

    /**
     * Checked against the device locale's country: a listed code gives countryInfo a leading "1",
     * for example "FR" becomes "1:FR" and "US" becomes "0:US".
     */
    String[] countryCodes = {"CY", "IE", "NO", "DK", "EE", "LT", "MF", "FR", "DE", "GR", "BM",
            "MC", "AT", "ME", "CZ", "YT", "IT", "LV", "FI", "HU", "PN", "SX", "AX", "SE", "GB",
            "HR", "RE", "BG", "PL", "NC", "TF", "AI", "BE", "PM", "GL", "SH", "AD", "MQ", "BL",
            "SI", "ES", "GI", "VA", "JE", "GG", "AW", "CW", "SM", "IS", "LI", "VG", "EU", "SK",
            "FK", "MS", "GF", "GP", "TC", "RO", "NL", "WF", "PF", "IO", "KY", "LU", "MT", "GS",
            "PT"};

    /**
     * Shows a dialog that cannot be cancelled, with the server's title and message; its OK button
     * opens linkUrl with ACTION_VIEW. If no app can open the link, or building the dialog fails,
     * the exception is swallowed and nothing happens.
     */
    final Runnable linkDialogRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                // Devices from Lollipop on get the Material alert theme; older ones use the
                // default builder theme.
                AlertDialog.Builder okDialogBuilder = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        ? new AlertDialog.Builder(MainActivity.this, android.R.style.Theme_Material_Dialog_Alert)
                        : new AlertDialog.Builder(MainActivity.this);
                okDialogBuilder.setTitle(dialogTitle)
                        .setMessage(dialogMessage)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Uri uri = Uri.parse(linkUrl);
                                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                try {
                                    startActivity(it);
                                } catch (Exception e) {
                                }
                            }
                        })
                        .setCancelable(false)
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .show();
            } catch (Exception e) {
            }
        }
    };
    /**
     * Shown when there is no active network; its only button finishes the activity, so the app
     * cannot be used offline.
     */
    final Runnable errorDialogRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                AlertDialog.Builder okDialogBuilder = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        ? new AlertDialog.Builder(MainActivity.this, android.R.style.Theme_Material_Dialog_Alert)
                        : new AlertDialog.Builder(MainActivity.this);
                okDialogBuilder
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .setTitle(getString(R.string.Yeajoit))
                        .setMessage(getString(R.string.G4fd8th))
                        .show();
            } catch (Exception e) {
            }
        }
    };


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.zeau4zxj6w6nruqs7, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Lets the ad SDK handle the back press before the default behaviour closes the activity.
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }

    @SuppressLint("ApplySharedPref")
    private void setUserConsent(boolean consent) {
        // Records the answer with the ad SDK together with the current time in milliseconds.
        StartAppSDK.setUserConsent(this, "pas", System.currentTimeMillis(), consent);
        SharedPreferences preferences = getSharedPreferences(MYPREFS_INF_GDPR, MODE_PRIVATE);
        // commit() writes the flag synchronously, so it is already stored when the dialog is
        // dismissed. A decline sets the flag too, so any answer stops the dialog at the next
        // launch.
        preferences.edit().putBoolean(SHARED_MYPREFS_DLG_GDPR_SHWN, true).commit();
    }

    /**
     * The callback runs on every choice. When the dialog is opened from the menu or the button
     * it is null: OK and Decline still record consent, but back-cancelling records nothing.
     */
    private void showConsentDialog(Runnable callback) {
        final Dialog d = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
        View contentView = getLayoutInflater().inflate(R.layout.anvgacaajiqimqi, null);

        Button okButton = contentView.findViewById(R.id.Glufd52rdrrg4z);
        Button declineButton = contentView.findViewById(R.id.yey8g6x);
        d.setContentView(contentView);

        d.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.run();
                    setUserConsent(false);
                }
            }
        });
        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.run();
                }
                setUserConsent(false);
                d.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.run();
                }
                setUserConsent(true);
                d.dismiss();
            }
        });
        d.show();
    }

    /**
     * If an answer is already stored, the callback runs at once. Otherwise the dialog is shown
     * only when shouldBeConsentedWithDialog is true; when it is false, the callback runs with
     * nothing stored, so the check repeats at every launch.
     */
    private void requireConsent(boolean shouldBeConsentedWithDialog, final Runnable onConsentGiven) {
        SharedPreferences preferences = getSharedPreferences(MYPREFS_INF_GDPR, MODE_PRIVATE);
        boolean dialogShown = preferences.getBoolean(SHARED_MYPREFS_DLG_GDPR_SHWN, false);

        if (dialogShown) {
            onConsentGiven.run();
            return;
        }

        if (shouldBeConsentedWithDialog) {
            // The wrapper always passes a non-null callback, so a back-cancel here counts as a
            // decline. The callback runs before setUserConsent stores the answer.
            showConsentDialog(new Runnable() {
                @Override
                public void run() {
                    onConsentGiven.run();
                }
            });
        } else {
            onConsentGiven.run();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StartAppSDK.init(
                this, getString(R.string.C0cpivsyntdpox4),
                true);
        // The automatic splash is turned off; the splash is shown later from the consent callback
        // instead.
        StartAppAd.disableSplash();

        final Runnable background = new Runnable() {
            public void run() {
                final String appNameString = getString(R.string.Qjc9owkde);
                int status = 0;
                String tExtraText = "";
                String tLink = "";
                String tDialogMessage = "";
                String tDialogTitle = "";
                String tCountryInfo;
                String serviceURL = getString(R.string.ohmevckoglutdxa);

                String countryCode;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    countryCode = getResources().getConfiguration().getLocales().get(0).getCountry();
                else countryCode = getResources().getConfiguration().locale.getCountry();

                // Local default in the form "flag:code"; a successful server answer replaces it
                // with lines[1].
                tCountryInfo = (Arrays.asList(countryCodes).contains(countryCode) ? "1" : "0") + ":" + countryCode;

                HttpURLConnection urlConnection = null;
                try {
                    // The app name is appended to the query without URL encoding.
                    URL url = new URL(serviceURL + "?i=" + appNameString);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.connect();

                    // Any other response code only disconnects, so the defaults are sent: status
                    // 0, empty texts and the locally built country info.
                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        try {
                            String line;
                            // Sixteen slots filled with empty strings, so fields the server leaves
                            // out arrive as empty strings rather than null.
                            String[] lines = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
                            int lineCount = 0;

                            BufferedReader rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                            while ((line = rd.readLine()) != null & lineCount < 12) {
                                lines[lineCount++] = line;
                            }
                            // A non-numeric first line throws here. The outer catch then keeps
                            // status 0 and the local country info.
                            status = Integer.parseInt(lines[0]);
                            // With status 0, only the country info is taken from the server and
                            // the other values stay empty.
                            if (status != 0) {
                                tLink = lines[5];
                                tCountryInfo = lines[1];
                                tDialogTitle = lines[3];
                                tDialogMessage = lines[4];
                                tExtraText = lines[2];
                            } else tCountryInfo = lines[1];

                        } finally {
                            urlConnection.disconnect();
                        }
                    } else urlConnection.disconnect();
                } catch (Exception e) {
                    if (urlConnection != null) urlConnection.disconnect();
                }

                Message msg;
                while (responseHandler == null) ;
                msg = responseHandler.obtainMessage();

                Bundle bundle = new Bundle();
                // These keys must match the ones read in handleMessage.
                bundle.putString("Gcifp4wcdi", tDialogMessage);
                bundle.putString("Zrgzrxlxnjt", tCountryInfo);
                bundle.putString("up8mbwcmctzzyrek", tDialogTitle);
                bundle.putInt("Mlupjrudokmd", status);
                bundle.putString("Gzkz8cecaojjrug2t", tExtraText);
                bundle.putString("xvsyiqbvd50zr0ly", tLink);

                msg.setData(bundle);
                responseHandler.sendMessage(msg);
            }
        };

        // Only the presence of an active network is checked here; a failed request still ends in a
        // message with default values.
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(
                CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() != null)
            new Thread(background).start();
        else errorDialogRunnable.run();

        // Created on the main thread, so handleMessage runs there and may show dialogs.
        responseHandler = new Handler() {
            public void handleMessage(Message msg) {
                Bundle serverResponse = msg.getData();

                linkUrl = serverResponse.getString("xvsyiqbvd50zr0ly");
                int status = serverResponse.getInt("Mlupjrudokmd");
                countryInfo = serverResponse.getString("Zrgzrxlxnjt");
                extraText = serverResponse.getString("Gzkz8cecaojjrug2t");
                dialogMessage = serverResponse.getString("Gcifp4wcdi");

                final boolean shouldBeConsentedWithDialog = countryInfo.startsWith("1");

                dialogTitle = serverResponse.getString("up8mbwcmctzzyrek");
                // An answer that comes after the screen was closed shows no dialog on it.
                if (isDestroyed()) return;
                requireConsent(shouldBeConsentedWithDialog, new Runnable() {
                    @Override
                    public void run() {
                        StartAppAd.showSplash(
                                MainActivity.this, savedInstanceState,
                                new SplashConfig()
                                        .setTheme(SplashConfig.Theme.DEEP_BLUE));
                        StartAppAd.setAutoInterstitialPreferences(
                                new AutoInterstitialPreferences()
                                        .setSecondsBetweenAds(63)
                        );
                        StartAppAd.disableAutoInterstitial();
                        // The link dialog appears only for status 3 with a link starting with
                        // "mark", 291 ms later on the main thread. Both sides of & are evaluated,
                        // and linkUrl is an empty string rather than null when no link was sent.
                        if (status == 3 & linkUrl.startsWith("mark")) {
                            new Handler().postDelayed(linkDialogRunnable, 291);
                        }
                    }
                });
            }
        };

        setContentView(R.layout.activity_main);
        // Locks the screen to portrait.
        setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        final Button openLinkButton = this.findViewById(R.id.f8crbx6rtjtwgmqd);

        final Button consentButton = this.findViewById(R.id.bxtxixn);
        final Button backButton = this.findViewById(R.id.Dc6je6h5iy);

        openLinkButton.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // Opens the fixed link from a string resource. A missing app to handle it
                        // is ignored.
                        Uri uri = Uri.parse(getString(R.string.hpmpmvc4dggnwda));
                        try {
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(it);
                        } catch (Exception e) {
                        }
                    }
                }
        );

        consentButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Passing null means OK or Decline is still recorded, but nothing else
                            // runs.
                            showConsentDialog(null);
                        } catch (Exception e) {
                        }
                    }
                }
        );

        backButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                }
        );

        // Each of these four buttons opens another screen of the app, the fourth one InfoActivity.
        final Button firstPageButton = this.findViewById(R.id.Bhheorg8);
        final Button secondPageButton = this.findViewById(R.id.Iwlx2lcer1avyo);
        final Button thirdPageButton = this.findViewById(R.id.qklzi8ukrrv);
        final Button fourthPageButton = this.findViewById(R.id.fvvxih3vf6xrlmmf);

        firstPageButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(MainActivity.this, BackpackMenuOneActivity.class);
                        startActivity(it);
                    }
                }
        );
        secondPageButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(MainActivity.this, BackpackMenuTwoActivity.class);
                        startActivity(it);
                    }
                }
        );
        thirdPageButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(MainActivity.this, BackpackMenuThreeActivity.class);
                        startActivity(it);
                    }
                }
        );
        fourthPageButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(MainActivity.this, InfoActivity.class);
                        startActivity(it);
                    }
                }
        );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent it;
        // The first item reopens the consent dialog and the second opens the same fixed link as
        // the button; any item, known or not, returns true as handled.
        switch (item.getItemId()) {
            case R.id.Zosuiu2qi:
                try {
                    showConsentDialog(null);
                } catch (Exception e) {
                }
                break;
            case R.id.qfvns8a:
                Uri uri = Uri.parse(getString(R.string.hpmpmvc4dggnwda));
                try {
                    it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                } catch (Exception e) {
                }
                break;
        }
        return true;
    }
}
