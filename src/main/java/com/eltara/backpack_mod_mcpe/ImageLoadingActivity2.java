/*
 * Shows one bundled image picked from four intent extras, then plays two timed progress bars in
 * turn before letting the user continue to SetupActivity with the same extras. The start button
 * launches a worker thread that sleeps for random intervals and posts each UI change through the
 * main-thread handler. The two counters are shared between that thread and the main thread, and
 * they are reset both by the final posts and by the continue button. The options menu can reopen
 * the consent dialog or open a link held in a string resource.
 */
package com.eltara.backpack_mod_mcpe;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class ImageLoadingActivity2 extends AppCompatActivity {


    /**
     * Set to true in the preferences file once the consent dialog has been answered, whether or
     * not consent was given.
     */
    private static final String CONSENT_SHOWN_KEY = "W4nuiyqgatf";

    private ProgressBar firstProgressBar, secondProgressBar;
    private TextView firstProgressText, secondProgressText, titleText;
    private Button startButton, continueButton;

    /**
     * Both counters run from 0 to 100. The worker thread writes them, and runnables posted to the
     * main thread read them.
     */
    private int firstProgressCount = 0;
    private int secondProgress = 0;
    /**
     * This constructor binds the handler to the looper of the thread that builds the activity,
     * which is the main thread, so every posted runnable can touch views.
     */
    private Handler handler = new Handler();

    String pageName;
    String sectionName;
    String itemName;
    String volumeName;
    /**
     * Holds the same value as InfoActivity's constant, so both activities read and write one
     * preferences file.
     */
    public static final String MYPREFS_INF_GDPR = "wgltg79hafp2mbl8i";


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.zeau4zxj6w6nruqs7, menu);
        return true;
    }



    @Override
    public void onBackPressed() {
        // The SDK hook runs before super.onBackPressed, because by default super finishes the
        // activity.
        StartAppAd.onBackPressed(this);

        super.onBackPressed();


    }

    /**
     * Hands the granted flag and the current time to the SDK, then records that the dialog was
     * shown. commit() writes synchronously on the calling thread.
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
     * Returns null when the asset cannot be opened, because the IOException is caught and printed.
     * It also returns null when the stream does not decode to an image.
     */
    public static Bitmap loadAssetBitmap(Context context, String fileName) {
        AssetManager assetManager = context.getResources().getAssets();
        Bitmap bitmap = null;

        try {
            InputStream inputStream = assetManager.open(fileName);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }


    /**
     * The yes and no buttons each run the callback, store the choice and dismiss the dialog. A
     * cancel, such as the back key, stores false only when a callback is given, so with null
     * nothing is recorded.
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
        setContentView(R.layout.ohwznofqzcg);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        firstProgressText = findViewById(R.id.Qpsrwhllarkxz7wyl);
        continueButton = findViewById(R.id.fx83nmyo);
        startButton = findViewById(R.id.Jguqesy);
        secondProgressText = findViewById(R.id.rti0bvcbdj6lred);
        titleText = findViewById(R.id.gvmmb5oas);
        ImageView mainImage = findViewById(R.id.ss0icsvxxnm7ghgd);
        firstProgressBar = findViewById(R.id.cxxkkhjmnxhte3u);
        secondProgressBar = findViewById(R.id.amz7essbvazap44);

        pageName = getIntent().getStringExtra("iw0nfxngutau");
        sectionName = getIntent().getStringExtra("B1tbtemhoiszh1r");
        itemName = getIntent().getStringExtra("n0kmhydafipsa");
        volumeName = getIntent().getStringExtra("rstluvavje8");

        // If the extra is absent, string concatenation appends the text "null".
        titleText.setText(getString(R.string.I5praylt5yedjcn) + " " + itemName);

        // The parts join in the order section, volume, page. For example, "a", "1" and "2" give
        // "img/qzeodwzulcr6fsdga12.jpg". If loading fails, the view gets a null bitmap and shows
        // no image.
        Bitmap assetBitmap = loadAssetBitmap(this, "img/qzeodwzulcr6fsdg" + sectionName + volumeName + pageName + ".jpg");
        mainImage.setImageBitmap(assetBitmap);
        mainImage.setAdjustViewBounds(true);
        mainImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

        continueButton.setVisibility(View.INVISIBLE);

        // Runs on a worker thread so the sleeps never block the UI. Each first-bar step waits 7 ms
        // plus 1 to 330 ms, because nextInt(330) yields 0 to 329. The first bar therefore takes
        // 0.8 to 33.7 seconds, about 17 seconds on average, after an initial 830 ms pause.
        final Runnable progressTask = new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(830);

                while (firstProgressCount < 100) {
                    Random rand = new Random();
                    SystemClock.sleep(7);
                    SystemClock.sleep(rand.nextInt(330) + 1);
                    firstProgressCount++;

                    // The posted runnable reads the field when it runs, not when it is posted, so
                    // the bar may skip values but ends at 100.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            firstProgressBar.setProgress(firstProgressCount);

                            firstProgressText.setText(firstProgressCount + getString(R.string.xczgkkxezfp2uxt) + " " + itemName);
                        }
                    });
                }

                // Posts run in order, so every earlier bar update runs before this reset to 0.
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        firstProgressText.setText("100% OK");

                        firstProgressCount = 0;
                    }
                });

                SystemClock.sleep(1740);


                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        secondProgressBar.setVisibility(View.VISIBLE);

                        secondProgressText.setVisibility(View.VISIBLE);

                    }
                });

                // Each step waits 4 ms plus 1 to 172 ms, so this bar takes 0.5 to 17.6 seconds.
                while (secondProgress < 100) {
                    Random rand = new Random();
                    SystemClock.sleep(4);
                    SystemClock.sleep(rand.nextInt(172) + 1);
                    secondProgress++;

                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            secondProgressBar.setProgress(secondProgress);

                            secondProgressText.setText(secondProgress + getString(R.string.Cgctklclwcmm) + " " + itemName);

                        }
                    });
                }

                // Continue stays hidden until this final post, after both bars have reached 100.
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        continueButton.setVisibility(View.VISIBLE);

                        secondProgressText.setText("100% OK");

                        secondProgress = 0;

                    }
                });
            }
        };



        // Disabling the button keeps one worker at a time. Each click starts a new thread from the
        // same runnable, which relies on the counters having been reset to 0.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                firstProgressBar.setProgress(0);

                secondProgressBar.setProgress(0);

                firstProgressBar.setVisibility(View.VISIBLE);

                firstProgressText.setVisibility(View.VISIBLE);
                startButton.setBackgroundResource(R.drawable.dozzye7rfyus);
                startButton.setEnabled(false);


                continueButton.setVisibility(View.INVISIBLE);

                new Thread(progressTask).start();
            }
        });



        // Restores the screen to its state before start, then passes all four extras to
        // SetupActivity under the same keys. This activity is not finished, so returning to it
        // shows the reset screen.
        continueButton.setOnClickListener(new View.OnClickListener() {
           @Override public void onClick(View v) {

               firstProgressCount = 0;
               secondProgress = 0;
               firstProgressText.setText("");
               secondProgressText.setText("");

               startButton.setBackgroundResource(R.drawable.fsf8zue);
               startButton.setEnabled(true);

               continueButton.setVisibility(View.INVISIBLE);

               firstProgressBar.setVisibility(View.INVISIBLE);

               secondProgressBar.setVisibility(View.INVISIBLE);

               firstProgressText.setVisibility(View.INVISIBLE);

               secondProgressText.setVisibility(View.INVISIBLE);

               Intent intent = new Intent(ImageLoadingActivity2.this, SetupActivity.class);
               intent.putExtra("n0kmhydafipsa", itemName);
               intent.putExtra("rstluvavje8", volumeName);
               intent.putExtra("iw0nfxngutau", pageName);
               intent.putExtra("B1tbtemhoiszh1r", sectionName);
               startActivity(intent);
            }
        });

    }


    /**
     * Exceptions are swallowed, for example when no app can handle the link. The method returns
     * true for every item, including ids it does not handle.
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
