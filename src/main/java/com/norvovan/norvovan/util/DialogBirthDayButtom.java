/*
 * Builds its whole view in code: a title, a DatePicker and a confirm button stacked vertically in
 * a dialog. The dialog stays hidden until show is called. The only way out with a value is the
 * confirm button, which closes the dialog and passes the picked date to the subclass.
 */
package com.norvovan.norvovan.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * A bottom dialog with a date wheel under a title; confirming hands the date ("yyyy-MM-dd") to
 * {@link #btnPickByTake}.
 */
public abstract class DialogBirthDayButtom {
    private final Dialog dialog;

    public DialogBirthDayButtom(Activity activity, String title) {
        dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, 24, 0, 24);
        DatePicker picker = new DatePicker(activity);
        // No future day can be picked.
        picker.setMaxDate(System.currentTimeMillis());
        Button confirm = new Button(activity);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            // The dialog is closed before the callback, so a callback that opens another screen
            // never finds it still showing.
            dialog.dismiss();
            // DatePicker months count from 0, hence the +1, so month index 0 becomes "01". A fixed
            // locale keeps the digits ASCII with zero padding.
            btnPickByTake(String.format(Locale.CHINA, "%04d-%02d-%02d",
                    picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()));
        });
        root.addView(titleView);
        root.addView(picker);
        root.addView(confirm);
        dialog.setContentView(root);
        // getWindow can return null, so the gravity is set only when a window exists.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    public abstract void btnPickByTake(String date);

    public void show() {
        dialog.show();
    }
}
