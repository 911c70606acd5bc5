/*
 * Shows a bundled JPEG chosen by four intent extras, then plays two timed progress bars before
 * letting the user move on to ImageLoadingActivity2. The progress is only a delay: a background
 * thread sleeps random intervals, bumps shared counters and posts UI updates through the
 * main-thread handler. The options menu reopens an ad-consent dialog, which records the choice
 * with the StartApp SDK and in shared preferences, or opens a link. A rating dialog appears once,
 * guarded by a preference flag.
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

import com.androidsx.rateme.RateMeDialog;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class ImageLoadingActivity extends AppCompatActivity {

	private Button startButton,
			nextButton;

	private ProgressBar progressBar,
			secondProgressBar;

	private TextView progressText,
			titleView,
			secondProgressText;

	/**
	 * Written by the background thread and read by runnables posted to the UI thread; reset to 0
	 * once a run completes and again by the next button.
	 */
	private int progressCount = 0;

	/**
	 * Built with the activity on the main thread, so every post below runs on the UI thread.
	 */
	private Handler handler = new Handler();

	private int secondProgressCount = 0;

	String volumeName,
			title,
			sectionName,
			pageName;

	/**
	 * Preference keys: the first two name boolean flags, and the last two name the preference
	 * files that hold them.
	 */
	private static final String SHARED_MYPREFS_DLG_GDPR_SHWN = "W4nuiyqgatf";
	private static final String SHARED_MYPREFS_RTNG_SHWD = "Owzztwjkjki";
	public static final String MYPREFS_INF_GDPR = "wgltg79hafp2mbl8i";
	public static final String MYPREFS_RTNG = "mhfnxu8nd8uak6";


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu.
		getMenuInflater().inflate(R.menu.zeau4zxj6w6nruqs7, menu);
		return true;
	}

	/**
	 * Passes the choice and the current time to the SDK, then flags the dialog as shown; commit()
	 * writes synchronously before returning.
	 */
	private void saveConsent(boolean consent) {
		StartAppSDK.setUserConsent(this, "pas", System.currentTimeMillis(), consent);
		getSharedPreferences(MYPREFS_INF_GDPR, MODE_PRIVATE).edit().putBoolean(
				SHARED_MYPREFS_DLG_GDPR_SHWN, true).commit();
	}

	/**
	 * Returns null when the asset cannot be opened or decoded, and the caller passes that null
	 * straight to the ImageView.
	 */
	public static Bitmap loadAssetBitmap(Context context, String file){
		AssetManager assetManager = context.getResources().getAssets();
		InputStream istr = null;
		Bitmap bitmap = null;
		try{
			istr = assetManager.open(file);
			bitmap = BitmapFactory.decodeStream(istr);
			istr.close();
		}catch (IOException e){
			e.printStackTrace();
		}
		return bitmap;
	}

	private void showConsentDialog(final Runnable callback) {
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
		View dialogContent = getLayoutInflater().inflate(R.layout.anvgacaajiqimqi, null);
		Button accept = dialogContent.findViewById(R.id.Glufd52rdrrg4z);
		Button decline = dialogContent.findViewById(R.id.yey8g6x);
		dialog.setContentView(dialogContent);

		// Back-press cancel runs the callback and records a refusal, but only when a callback was
		// supplied.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				if (callback != null) {
					callback.run();
					saveConsent(false);
				}
			}
		});

		decline.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (callback != null) {
					callback.run();
				}
				// Decline records a refusal even with a null callback, unlike the cancel path
				// above.
				saveConsent(false);
				dialog.dismiss();
			}
		});

		accept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (callback != null) {
					callback.run();
				}
				saveConsent(true);
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.rgxqpnf1);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		progressText = findViewById(R.id.Qpsrwhllarkxz7wyl);
		progressBar = findViewById(R.id.cxxkkhjmnxhte3u);
		startButton = findViewById(R.id.rpa6q1dgl6ibzl4yc);
		ImageView imageView = findViewById(R.id.ss0icsvxxnm7ghgd);
		nextButton = findViewById(R.id.fx83nmyo);
		secondProgressBar = findViewById(R.id.amz7essbvazap44);
		secondProgressText = findViewById(R.id.rti0bvcbdj6lred);
		titleView = findViewById(R.id.gvmmb5oas);

		// These four keys must match the ones the next button forwards to ImageLoadingActivity2.
		title = getIntent().getStringExtra("n0kmhydafipsa");
		titleView.setText(getString(R.string.Kbtgqudgwngi) + " " + title);

		volumeName = getIntent().getStringExtra("rstluvavje8");

		pageName = getIntent().getStringExtra("iw0nfxngutau");

		sectionName = getIntent().getStringExtra("B1tbtemhoiszh1r");

		// The asset name is a fixed prefix followed by section, volume and page in that order; a
		// missing extra becomes the text "null" in the path.
		Bitmap original = loadAssetBitmap(
				ImageLoadingActivity.this, 
				"img/qzeodwzulcr6fsdg" + sectionName + volumeName + pageName + ".jpg");
		imageView.setImageBitmap(original);
		imageView.setAdjustViewBounds(true);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

		nextButton.setVisibility(View.INVISIBLE);

		// Runs off the UI thread because it blocks. Each first-bar step sleeps 7 ms plus 1–365 ms,
		// so 100 steps take about 0.8–37 s after a 707 ms start delay.
		final Runnable progressRunnable = () -> {
			SystemClock.sleep(707);
			while (progressCount < 100) {
				Random random = new Random();
				SystemClock.sleep(7);
				SystemClock.sleep(random.nextInt(365) + 1);
				progressCount++;
				handler.post(new Runnable() {
					public void run() {
						progressBar.setProgress(progressCount);
						progressText.setText(String.valueOf(progressCount) + getString(R.string.sgihl5yw)+ " " + title);
					}
				});
			}
			handler.post(new Runnable() {
				public void run() {
					progressText.setText("100% OK");
					// Zeroed here, inside a posted runnable, so updates queued earlier still read
					// their own values before the reset.
					progressCount = 0;
				}
			});
			// Pause between the two bars, then reveal the second bar on the UI thread.
			SystemClock.sleep(1688);
			handler.post(new Runnable() {
				public void run() {
					secondProgressBar.setVisibility(View.VISIBLE);
					secondProgressText.setVisibility(View.VISIBLE);
				}
			});
			// Second-bar steps sleep 4 ms plus 1–184 ms each, so 100 steps take about 0.5–18.8 s.
			while (secondProgressCount < 100) {
				Random random = new Random();
				SystemClock.sleep(4);
				SystemClock.sleep(random.nextInt(184) + 1);
				secondProgressCount++;
				handler.post(new Runnable() {
					public void run() {
						secondProgressBar.setProgress(secondProgressCount);
						secondProgressText.setText(String.valueOf(secondProgressCount) + getString(R.string.Iw33j6z)+ " " + title);
					}
				});
			}
			handler.post(new Runnable() {
				public void run() {
					// The next button appears only after both loops finish, so it gates moving on
					// until the full sequence has played.
					nextButton.setVisibility(View.VISIBLE);
					secondProgressText.setText("100% OK");
					secondProgressCount = 0;
				}
			});
		};
		
		// Disabling the button keeps a second thread from starting while one is running; only the
		// next button re-enables it.
		startButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View _view) {
				progressBar.setProgress(0);
				secondProgressBar.setProgress(0);
				progressBar.setVisibility(View.VISIBLE);
				progressText.setVisibility(View.VISIBLE);
				startButton.setBackgroundResource(R.drawable.dozzye7rfyus);
				startButton.setEnabled(false);
				nextButton.setVisibility(View.INVISIBLE);
				// Each click starts a fresh thread over the same runnable, relying on both
				// counters having been reset to 0.
				new Thread(progressRunnable).start();
			}
		});

		// The flag is set right after show(), so the rating dialog appears at most once per
		// install, whether or not the user rates.
		if (!getSharedPreferences(MYPREFS_RTNG, MODE_PRIVATE).getBoolean(SHARED_MYPREFS_RTNG_SHWD, false)) {
			final RateMeDialog rateMeDialog = new RateMeDialog.Builder(getPackageName(), getString(R.string.app_name))
					//Customize the dialog (stars, colors and icon):
					.setDefaultNumberOfStars(5)
					.setRateButtonTextColor(getResources().getColor(R.color.Dwwb9p54))
					.setIconCloseColorFilter(getResources().getColor(R.color.Inrl8mdtiu7ytrb))
					.setRateButtonBackgroundColor(getResources().getColor(R.color.Fmoqred6ps))
					.setBodyTextColor(getResources().getColor(R.color.Dwwb9p54))
					.setHeaderBackgroundColor(getResources().getColor(R.color.Rjqysjhnpx))
					.setRateButtonPressedBackgroundColor(getResources().getColor(R.color.Fmoqred6ps))
					.setBodyBackgroundColor(getResources().getColor(R.color.Inrl8mdtiu7ytrb))
					.showAppIcon(R.mipmap.ic_launcher)
					.build();
			rateMeDialog.show(getFragmentManager(), "custom-dialog");

			getSharedPreferences(MYPREFS_RTNG, MODE_PRIVATE).edit().putBoolean(
						SHARED_MYPREFS_RTNG_SHWD, true).commit();
		}

		StartAppAd.enableAutoInterstitial();

		// Restores the starting layout before leaving, so returning to this activity shows a fresh
		// start button.
		nextButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View _view) {
				progressCount = 0;
				secondProgressCount = 0;
				progressText.setText("");
				secondProgressText.setText("");
				startButton.setBackgroundResource(R.drawable.fsf8zue);
				startButton.setEnabled(true);
				nextButton.setVisibility(View.INVISIBLE);
				progressBar.setVisibility(View.INVISIBLE);
				secondProgressBar.setVisibility(View.INVISIBLE);
				progressText.setVisibility(View.INVISIBLE);
				secondProgressText.setVisibility(View.INVISIBLE);
				Intent imgLoadIntent = new Intent(ImageLoadingActivity.this, ImageLoadingActivity2.class);
				imgLoadIntent.putExtra("n0kmhydafipsa", title);
				imgLoadIntent.putExtra("rstluvavje8", volumeName);
				imgLoadIntent.putExtra("iw0nfxngutau", pageName);
				imgLoadIntent.putExtra("B1tbtemhoiszh1r", sectionName);
				startActivity(imgLoadIntent);
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Called with a null callback, so closing with back records nothing; only the two buttons
		// save a choice.
		if (id == R.id.Zosuiu2qi) {
			try {
				showConsentDialog(null);
			} catch (Exception exp) {
			}
		} else if (id == R.id.qfvns8a) {
			// Any failure, such as no app able to handle the link, is silently ignored.
			Uri link = Uri.parse(getString(R.string.hpmpmvc4dggnwda));
			try {
				final Intent intent = new Intent(Intent.ACTION_VIEW, link);
				startActivity(intent);
			} catch (Exception exp) {
			}
		}
		return true;
	}
}
