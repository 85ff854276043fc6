/* Stand-in for Android-PickerView 4.1 (com.bigkoo.pickerview.view.BasePickerView): a Dialog at the
   bottom of the screen holding either the app's own layout (setLayoutRes, handed to its
   CustomListener) or a cancel / title / confirm bar, above a row of NumberPicker wheels. */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

/**
 * Shows a Dialog pinned to the bottom of the screen; addWheel appends each wheel to the row under
 * the bar or custom layout, with the width shared equally. The wheels are platform NumberPickers
 * rather than the library's own drawn wheel view.
 */
public abstract class BasePickerView {
    protected final PickerOptions mOptions;
    private final Dialog mDialog;
    private final LinearLayout mWheelRow;

    protected BasePickerView(PickerOptions options) {
        mOptions = options;
        Context context = options.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        if (options.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(options.layoutRes, root, false);
            root.addView(custom);
            if (options.customListener != null) options.customListener.customLayout(custom);
        } else {
            LinearLayout bar = new LinearLayout(context);
            TextView cancel = barText(bar, "取消", options.cancelColor, 0);
            barText(bar, options.titleText, Color.BLACK, 1).setGravity(Gravity.CENTER);
            TextView submit = barText(bar, "确定", Color.BLUE, 0);
            cancel.setOnClickListener(v -> dismiss());
            submit.setOnClickListener(v -> {
                returnData();
                dismiss();
            });
            root.addView(bar);
        }
        mWheelRow = new LinearLayout(context);
        root.addView(mWheelRow);
        mDialog = new Dialog(context);
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static TextView barText(LinearLayout bar, String text, int color, float weight) {
        TextView view = new TextView(bar.getContext());
        view.setText(text);
        view.setTextColor(color);
        view.setPadding(30, 30, 30, 30);
        bar.addView(view, new LinearLayout.LayoutParams(weight == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : 0,
                ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    protected NumberPicker addWheel() {
        NumberPicker wheel = new NumberPicker(mOptions.context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // NumberPicker gained setTextSize and setTextColor only in API 29, so on older versions
        // the wheels keep the platform's text size and colour, unlike the library's wheels.
        if (Build.VERSION.SDK_INT >= 29) {
            if (mOptions.textSize > 0) {
                wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mOptions.textSize,
                        mOptions.context.getResources().getDisplayMetrics()));
            }
            if (mOptions.textColorCenter != 0) wheel.setTextColor(mOptions.textColorCenter);
        }
        mWheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** Shows texts on a wheel whose values are the indexes 0..n-1, keeping index when it fits. */
    protected static void setTexts(NumberPicker wheel, List<String> texts, int index) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, texts.size() - 1));
        if (!texts.isEmpty()) wheel.setDisplayedValues(texts.toArray(new String[0]));
        wheel.setValue(Math.max(0, Math.min(index, texts.size() - 1)));
    }

    /** Hands the wheels' current selection to the listener given to the builder. */
    public abstract void returnData();

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
