/*
 * Shows one item's picture and a title, counts a progress bar from 0 to 100 on a worker thread,
 * and then shows the title and a continue button that leaves through the back path. The item,
 * section, volume and page names come from intent extras, and the last three name the asset image.
 * The worker sleeps between steps and hands each update to a main-thread Handler; the worker
 * increments the counter field and the posted updates read it. The options menu opens an
 * ad-consent dialog, whose choice goes to the ad SDK and is flagged in shared preferences, or
 * opens a link taken from resources.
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

import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class LoadingActivity extends AppCompatActivity {
    /**
     * Both constants hold the same values as in SetupActivity, so a consent choice made on either
     * screen lands in the same preferences file under the same key.
     */
    private static final String SHARED_MYPREFS_DLG_GDPR_SHWN = "W4nuiyqgatf";
    public static final String MYPREFS_INF_GDPR = "wgltg79hafp2mbl8i";
    private TextView titleText, percentText;
    /**
     * The worker thread increments this field, the posted updates read it on the main thread, and
     * it is reset to 0 only by the run's last post.
     */
    private int progressCount = 0;
    private ProgressBar progressBar;
    /**
     * A no-argument Handler binds to the looper of the thread that creates it. The activity is
     * built on the main thread, so every post from the worker runs where views may be touched.
     */
    private Handler handler = new Handler();
    String sectionName, itemName, volumeName, pageName;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.zeau4zxj6w6nruqs7, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // The ad SDK is told about the back press before the default back handling runs.
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }


    /**
     * The choice and the current time go to the ad SDK. commit() then writes the shown flag
     * synchronously before returning.
     */
    private void setConsent(boolean consent) {
        StartAppSDK.setUserConsent(this, "pas", System.currentTimeMillis(), consent);
        getSharedPreferences(MYPREFS_INF_GDPR, Context.MODE_PRIVATE).edit()
                .putBoolean(SHARED_MYPREFS_DLG_GDPR_SHWN, true)
                .commit();

    }

    /**
     * Returns null when the asset cannot be opened, because the IOException is only printed. It
     * also returns null when decoding yields nothing. The caller passes that null straight to the
     * ImageView, which then shows no picture.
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
     * Each button runs the callback if one is given, records consent (true for personalized, false
     * otherwise) and dismisses the dialog. A cancel records a refusal only when a callback exists,
     * so with the null callback passed from the menu a cancel stores nothing.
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

        setContentView(R.layout.ixk9k063nvo3fqse);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        titleText = findViewById(R.id.Hibedvgvym8l);
        pageName = getIntent().getStringExtra("iw0nfxngutau");
        percentText = findViewById(R.id.Qpsrwhllarkxz7wyl);
        sectionName = getIntent().getStringExtra("B1tbtemhoiszh1r");
        ImageView imageView = findViewById(R.id.ss0icsvxxnm7ghgd);
        itemName = getIntent().getStringExtra("n0kmhydafipsa");
        progressBar = findViewById(R.id.cxxkkhjmnxhte3u);
        titleText.setText(getString(R.string.Bcrz8tlvr) + " " + itemName + " " + getString(R.string.i4ievgahdnkt8));
        volumeName = getIntent().getStringExtra("rstluvavje8");
        // The asset name joins section, volume and page in that order. A missing extra joins as the
        // text "null", so no asset is found and the image stays empty. The extra keys must match
        // the ones SetupActivity puts.
        Bitmap bmp = loadAssetBitmap(this, "img/qzeodwzulcr6fsdg" + sectionName + volumeName + pageName + ".jpg");
        imageView.setImageBitmap(bmp);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);


        final Button continueButton = findViewById(R.id.hdx424pdo5rigxn);
        // The title text is already set, but it stays hidden until the run's last post shows it
        // together with the continue button.
        titleText.setVisibility(View.INVISIBLE);

        continueButton.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        percentText.setVisibility(View.VISIBLE);

        // simulated progress with random delays
        Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {
                // A run is an 838 ms pause, then 100 steps of 7 to 158 ms each (6 plus 1 to 152).
                // That takes about 1.5 to 16.6 seconds, or roughly 9.1 seconds on average.
                SystemClock.sleep(838);
                while (progressCount < 100) {
                    if (isDestroyed()) return;
                    Random random = new Random();
                    SystemClock.sleep(6);
                    SystemClock.sleep(random.nextInt(152) + 1);
                    progressCount++;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progressCount);
                            percentText.setText(String.valueOf(progressCount) + getString(R.string.s20vwj8ov0hubx) + " " + itemName);
                        }
                    });
                }
                // This post is queued behind every step's post, so "100% OK" replaces the last
                // percentage shown. Only here does the continue button become visible.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        percentText.setText("100% OK");
                        progressCount = 0;
                        titleText.setVisibility(View.VISIBLE);

                        continueButton.setVisibility(View.VISIBLE);

                    }
                });
            }
        };
        // The worker thread keeps the sleeps off the main thread. It starts once per onCreate, so
        // a recreated activity starts a fresh run.
        // A run stops at its next step once its activity is destroyed.
        new Thread(progressRunnable).start();




        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress widgets are cleared first; onBackPressed then sends the exit
                // through the ad SDK hook as well.
                progressBar.setVisibility(View.INVISIBLE);
                percentText.setVisibility(View.INVISIBLE);
                percentText.setText("");

                onBackPressed();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        final Intent intent;

        // True is returned for every item, including ids matched by neither branch.
        if (id == R.id.Zosuiu2qi) {
            try {
                showConsentDialog(null);
            } catch (Exception e) {
                // failure to show the dialog is ignored
            }
        } else if (id == R.id.qfvns8a) {
            // If no app can handle the URI, startActivity throws and the catch below takes it.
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
