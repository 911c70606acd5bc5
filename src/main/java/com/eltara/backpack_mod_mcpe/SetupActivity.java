/*
 * Shows an item's picture and title, and a start button that runs two progress phases, one after
 * the other, on a worker thread. Once both phases reach 100 an open button appears; tapping it
 * resets the screen and starts LoadingActivity with the same four extras this activity received.
 * Every view update is posted from the worker through a main-thread Handler, and the counter
 * fields are shared between the two threads. The consent dialog, its preference flag, the asset
 * loader and the options menu work as in LoadingActivity.
 */
package com.eltara.backpack_mod_mcpe;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.startapp.sdk.adsbase.StartAppSDK;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class SetupActivity extends AppCompatActivity {
    /**
     * These values match LoadingActivity's, so both screens read and write the same consent flag.
     */
    private static final String SHARED_MYPREFS_DLG_GDPR_SHWN = "W4nuiyqgatf";
    public static final String MYPREFS_INF_GDPR = "wgltg79hafp2mbl8i";
    private ProgressBar progressBar, secondProgressBar;
    private TextView titleText, percentText, secondPercentText;
    /**
     * Each counter runs from 0 to 100 during its phase. The worker increments it, and the main
     * thread resets it to 0 at the end of the phase and again in the open button's handler.
     */
    private int progressCount = 0;
    /**
     * Because it is created on the main thread, every post from the worker updates views there.
     */
    private Handler handler = new Handler();
    private int secondProgressCount = 0;
    private Button startButton, openButton;
    String sectionName, itemName, volumeName, pageName;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.zeau4zxj6w6nruqs7, menu);
        return true;
    }

    /**
     * The ad SDK gets the choice with the current time, then commit() stores the shown flag
     * synchronously.
     */
    private void setConsent(boolean consent) {
        StartAppSDK.setUserConsent(this, "pas", System.currentTimeMillis(), consent);
        getSharedPreferences(MYPREFS_INF_GDPR, Context.MODE_PRIVATE).edit()
                .putBoolean(SHARED_MYPREFS_DLG_GDPR_SHWN, true)
                .commit();

    }

    /**
     * An asset that is missing or cannot be decoded gives null. The ImageView then shows nothing,
     * and the screen still opens.
     */
    public static Bitmap loadAssetBitmap(Context context, String assetName) {
        Bitmap bitmap = null;
        AssetManager assetManager = context.getResources().getAssets();

        try {
            InputStream istr = assetManager.open(assetName);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }


    /**
     * A button press records true or false and dismisses the dialog. A cancel records false only
     * when a callback was passed, and the menu passes null.
     */
    private void showConsentDialog(final Runnable callback) {

        final Dialog dialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);

        View myView = getLayoutInflater().inflate(R.layout.anvgacaajiqimqi, null);
        Button personalizedAdsButton = myView.findViewById(R.id.Glufd52rdrrg4z);
        Button notPersonalizedAdsButton = myView.findViewById(R.id.yey8g6x);
        dialog.setContentView(myView);


        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (callback != null) {
                    callback.run();
                    setConsent(false);
                }
            }
        });


        notPersonalizedAdsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.run();
                }
                setConsent(false);
                dialog.dismiss();
            }
        });

        personalizedAdsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.run();
                }
                setConsent(true);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.oprrk2sygg7vrxm9);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        secondPercentText = findViewById(R.id.rti0bvcbdj6lred);
        titleText = findViewById(R.id.gvmmb5oas);
        pageName = getIntent().getStringExtra("iw0nfxngutau");
        startButton = findViewById(R.id.Rfbhorfk1zzcd);
        percentText = findViewById(R.id.Qpsrwhllarkxz7wyl);
        sectionName = getIntent().getStringExtra("B1tbtemhoiszh1r");
        openButton = findViewById(R.id.fx83nmyo);
        ImageView imageView = findViewById(R.id.ss0icsvxxnm7ghgd);
        secondProgressBar = findViewById(R.id.amz7essbvazap44);
        itemName = getIntent().getStringExtra("n0kmhydafipsa");

        progressBar = findViewById(R.id.cxxkkhjmnxhte3u);
        titleText.setText(getString(R.string.Szqdw8n) + " " + itemName);
        volumeName = getIntent().getStringExtra("rstluvavje8");
        // Section, volume and page join in that order. A missing extra joins as "null", giving an
        // asset that fails to load and an empty image.
        Bitmap bmp = loadAssetBitmap(this, "img/qzeodwzulcr6fsdg" + sectionName + volumeName + pageName + ".jpg");
        imageView.setImageBitmap(bmp);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);


        // The open button stays hidden until the second phase's last post shows it.
        openButton.setVisibility(View.INVISIBLE);


        // two simulated progress phases with random delays
        final Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {
                // Phase one is an 812 ms pause, then 100 steps of 7 to 163 ms (6 plus 1 to 157),
                // which totals about 1.5 to 17.1 seconds.
                SystemClock.sleep(812);
                while (progressCount < 100) {
                    Random random = new Random();
                    SystemClock.sleep(6);
                    SystemClock.sleep(random.nextInt(157) + 1);
                    progressCount++;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progressCount);
                            percentText.setText(String.valueOf(progressCount) + getString(R.string.Orlrpbqrbzwrp4py) + " " + itemName);
                        }
                    });
                }
                // This post is queued behind every step update, so "100% OK" replaces the final
                // percentage. Resetting the counter here lets the next start count from 0.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        percentText.setText("100% OK");
                        progressCount = 0;
                    }
                });
                // There is a 1730 ms gap before the second bar and its text are made visible.
                SystemClock.sleep(1730);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        secondProgressBar.setVisibility(View.VISIBLE);
                        secondPercentText.setVisibility(View.VISIBLE);
                    }
                });


                // Phase two has 100 steps of 4 to 138 ms (3 plus 1 to 135), about 0.4 to 13.8
                // seconds in all.
                while (secondProgressCount < 100) {
                    Random random = new Random();
                    SystemClock.sleep(3);
                    SystemClock.sleep(random.nextInt(135) + 1);
                    secondProgressCount++;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            secondProgressBar.setProgress(secondProgressCount);
                            secondPercentText.setText(String.valueOf(secondProgressCount) + getString(R.string.Vegozzvpbowlgm) + " " + itemName);
                        }
                    });
                }
                // The open button appears only in this last post, after every phase-two update has
                // been queued ahead of it.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        openButton.setVisibility(View.VISIBLE);
                        secondPercentText.setText("100% OK");
                        secondProgressCount = 0;
                    }
                });
            }
        };


        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both bars are zeroed so that a repeat run does not start out showing the
                // previous run's full bars.
                progressBar.setProgress(0);
                secondProgressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                percentText.setVisibility(View.VISIBLE);
                startButton.setBackgroundResource(R.drawable.dozzye7rfyus);
                // With the button disabled, one tap starts at most one worker. Only the open
                // button's handler enables it again, and that button appears only after a run's
                // last post.
                startButton.setEnabled(false);
                openButton.setVisibility(View.INVISIBLE);

                // Each tap starts a fresh thread on the same runnable. The runnable reads the
                // counter fields, which the end-of-phase posts have left at 0 by this point.
                new Thread(progressRunnable).start();
            }
        });


        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen returns to its pre-start state: counters at zero, texts empty, the
                // start button enabled with its other background, and all progress widgets hidden.
                progressCount = 0;
                secondProgressCount = 0;
                percentText.setText("");
                secondPercentText.setText("");
                startButton.setBackgroundResource(R.drawable.fsf8zue);
                startButton.setEnabled(true);
                openButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                secondProgressBar.setVisibility(View.INVISIBLE);
                percentText.setVisibility(View.INVISIBLE);
                secondPercentText.setVisibility(View.INVISIBLE);
                // LoadingActivity reads the same four keys; renaming one here without the other
                // loses that value there. Its image path needs section, volume and page.
                Intent intent = new Intent(SetupActivity.this, LoadingActivity.class);
                // The values forwarded are the ones this activity received, so any that were
                // missing arrive as null there too.
                intent.putExtra("n0kmhydafipsa", itemName);
                intent.putExtra("rstluvavje8", volumeName);
                intent.putExtra("iw0nfxngutau", pageName);
                intent.putExtra("B1tbtemhoiszh1r", sectionName);

                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        final Intent intent;

        // The menu handling matches LoadingActivity's and returns true for every item.
        if (id == R.id.Zosuiu2qi) {
            try {
                showConsentDialog(null);
            } catch (Exception e) {
                // failure to show the dialog is ignored
            }
        } else if (id == R.id.qfvns8a) {
            // A URI that no app can handle makes startActivity throw, and the catch below absorbs
            // it.
            String url = getString(R.string.hpmpmvc4dggnwda);
            Uri uri = Uri.parse(url);
            try {
                intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
                // failure to open the link is ignored
            }
        }
        return true;
    }
}
