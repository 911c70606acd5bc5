/*
 * The Builder fills one Bundle, and build() hands it to a new dialog as its arguments;
 * onCreateDialog later reads each key back. Any key the Builder never set reads as 0, which gives
 * fully transparent colours, zero preset stars and no header icon. The star value is only
 * displayed and is never read back, so the rate button does the same thing whatever rating is
 * chosen.
 */
package com.androidsx.rateme;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * A small working replacement for the rating dialog library (not served by any registry), with
 * the members the app calls. It shows the app icon and name, a row of stars, and a rate button
 * that opens the app's store page; the close icon dismisses it. Its views are made in code, so it
 * needs no resources of its own. The builder's values travel as fragment arguments, so the dialog
 * survives being recreated.
 */
public class RateMeDialog extends DialogFragment {

    private static final String PACKAGE_NAME = "package-name";
    private static final String APP_NAME = "app-name";
    private static final String STARS = "stars";
    private static final String ICON = "icon";
    private static final String HEADER_BACKGROUND = "header-background";
    private static final String BODY_BACKGROUND = "body-background";
    private static final String BODY_TEXT = "body-text";
    private static final String CLOSE_COLOR = "close-color";
    private static final String RATE_TEXT = "rate-text";
    private static final String RATE_BACKGROUND = "rate-background";
    private static final String RATE_PRESSED_BACKGROUND = "rate-pressed-background";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final String appName = args.getString(APP_NAME);

        LinearLayout header = new LinearLayout(getActivity());
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setBackgroundColor(args.getInt(HEADER_BACKGROUND));
        if (args.getInt(ICON) != 0) {
            ImageView icon = new ImageView(getActivity());
            icon.setImageResource(args.getInt(ICON));
            header.addView(icon);
        }
        TextView title = new TextView(getActivity());
        title.setText(appName);
        title.setTextColor(args.getInt(CLOSE_COLOR));
        header.addView(title, new LinearLayout.LayoutParams(0, -2, 1));
        ImageView close = new ImageView(getActivity());
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setColorFilter(args.getInt(CLOSE_COLOR));
        close.setContentDescription("Close");
        close.setOnClickListener(v -> dismiss());
        header.addView(close);

        LinearLayout body = new LinearLayout(getActivity());
        body.setOrientation(LinearLayout.VERTICAL);
        body.setBackgroundColor(args.getInt(BODY_BACKGROUND));
        body.addView(header);
        TextView text = new TextView(getActivity());
        text.setText("Do you like " + appName + "? Rate it in the store.");
        text.setTextColor(args.getInt(BODY_TEXT));
        body.addView(text);
        RatingBar stars = new RatingBar(getActivity());
        stars.setNumStars(5);
        stars.setStepSize(1);
        stars.setRating(args.getInt(STARS));
        body.addView(stars, new LinearLayout.LayoutParams(-2, -2));

        Button rate = new Button(getActivity());
        rate.setText("Rate");
        rate.setTextColor(args.getInt(RATE_TEXT));
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed},
                new ColorDrawable(args.getInt(RATE_PRESSED_BACKGROUND)));
        background.addState(new int[0], new ColorDrawable(args.getInt(RATE_BACKGROUND)));
        rate.setBackground(background);
        rate.setOnClickListener(v -> {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + args.getString(PACKAGE_NAME))));
            dismiss();
        });
        body.addView(rate);

        return new AlertDialog.Builder(getActivity()).setView(body).create();
    }

    public static class Builder {

        private final Bundle args = new Bundle();

        public Builder(String packageName, String appName) {
            args.putString(PACKAGE_NAME, packageName);
            args.putString(APP_NAME, appName);
        }

        public Builder setDefaultNumberOfStars(int stars) {
            args.putInt(STARS, stars);
            return this;
        }

        public Builder showAppIcon(int iconResId) {
            args.putInt(ICON, iconResId);
            return this;
        }

        public Builder setHeaderBackgroundColor(int color) {
            args.putInt(HEADER_BACKGROUND, color);
            return this;
        }

        public Builder setBodyBackgroundColor(int color) {
            args.putInt(BODY_BACKGROUND, color);
            return this;
        }

        public Builder setBodyTextColor(int color) {
            args.putInt(BODY_TEXT, color);
            return this;
        }

        public Builder setIconCloseColorFilter(int color) {
            args.putInt(CLOSE_COLOR, color);
            return this;
        }

        public Builder setRateButtonTextColor(int color) {
            args.putInt(RATE_TEXT, color);
            return this;
        }

        public Builder setRateButtonBackgroundColor(int color) {
            args.putInt(RATE_BACKGROUND, color);
            return this;
        }

        public Builder setRateButtonPressedBackgroundColor(int color) {
            args.putInt(RATE_PRESSED_BACKGROUND, color);
            return this;
        }

        public RateMeDialog build() {
            RateMeDialog dialog = new RateMeDialog();
            dialog.setArguments(args);
            return dialog;
        }
    }
}
