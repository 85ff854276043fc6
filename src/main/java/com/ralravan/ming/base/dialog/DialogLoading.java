/*
 * Each Builder wraps one Dialog built in code: a dark box holding a ProgressBar and a text line,
 * on a transparent window with no dimming by default. show and hint check the dialog's state
 * first, so callers such as HttpUtils can call them without checking. The builder serves both as
 * the configuration and as the handle to the shown dialog.
 */
package com.ralravan.ming.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small modal spinner with an optional progress text.
 */
public class DialogLoading {

    public static class Builder {
        private final Activity activity;
        private final Dialog dialog;
        private final TextView percent;

        public Builder(Activity activity) {
            this.activity = activity;
            dialog = new Dialog(activity);
            // Not cancelable, so back presses and outside taps leave the dialog showing until hint
            // is called.
            dialog.setCancelable(false);
            LinearLayout box = new LinearLayout(activity);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            // 24dp in pixels, for example 72 at density 3.
            int pad = (int) (24 * activity.getResources().getDisplayMetrics().density);
            box.setPadding(pad, pad, pad, pad);
            // Alpha CC over black gives a mostly opaque dark panel.
            box.setBackgroundColor(0xCC000000);
            box.addView(new ProgressBar(activity));
            percent = new TextView(activity);
            percent.setTextColor(Color.WHITE);
            box.addView(percent);
            dialog.setContentView(box);
            if (dialog.getWindow() != null) {
                // The transparent window background means only the box is visible. A dim amount of
                // 0 leaves the screen behind undimmed unless alertBg is called.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setDimAmount(0f);
            }
        }

        /** Dims what lies behind the spinner. */
        public Builder alertBg() {
            if (dialog.getWindow() != null) {
                dialog.getWindow().setDimAmount(0.5f);
            }
            return this;
        }

        public Builder setPercent(String text) {
            percent.setText(text);
            return this;
        }

        public void show() {
            // Skipped while the activity is finishing, and skipped when the dialog is already
            // showing so repeated calls don't stack.
            if (!activity.isFinishing() && !dialog.isShowing()) {
                dialog.show();
            }
        }

        /**
         * Dismisses only while showing, so calling it twice, or before show, does nothing.
         */
        public void hint() {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
