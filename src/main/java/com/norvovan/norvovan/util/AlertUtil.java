package com.norvovan.norvovan.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * One dialog at a time built from a layout: alertWindow shows it and hands back its view, so the
 * caller can wire the buttons; like a bottom sheet it takes the screen's width, so a row's weights
 * share it. dismissAlert closes it.
 */
public class AlertUtil {
    private static Dialog dialog;

    public static View alertWindow(Context context, int layoutId) {
        dismissAlert();
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        final Dialog shown = dialog;
        dialog.getWindow().getDecorView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (dialog == shown) {
                    dialog = null;
                }
            }
        });
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return view;
    }

    public static void dismissAlert() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
