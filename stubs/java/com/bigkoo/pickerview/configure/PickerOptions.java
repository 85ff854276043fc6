/* Stand-in for Android-PickerView 4.1's settings holder (com.bigkoo.pickerview.configure): what the
   builders collect for the picker views. */
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Plain public fields that the builders fill and the views read; by default only the year, month
 * and day wheels are on, with empty labels.
 */
public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectListener optionsSelectListener;
    public OnOptionsSelectChangeListener optionsSelectChangeListener;
    public Calendar date, startDate, endDate;
    public int layoutRes;
    public CustomListener customListener;
    public boolean[] type = {true, true, true, false, false, false};
    public String[] labels = {"", "", "", "", "", ""};
    public int textSize;
    public int textColorCenter;
    public int cancelColor = Color.GRAY;
    public String titleText = "";

    public PickerOptions(Context context) {
        this.context = context;
    }
}
