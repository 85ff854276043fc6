/* Stand-in for Android-PickerView 4.1 (com.bigkoo.pickerview.view.TimePickerView): one NumberPicker
   per shown field (year, month, day, hour, minute, second); the day wheel follows the chosen month,
   and returnData() delivers the chosen Date, kept within the range, to OnTimeSelectListener. */
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] mWheels = new NumberPicker[6];
    private final int[] mMins = new int[6];
    private final Calendar mDate, mStart, mEnd;

    public TimePickerView(PickerOptions options) {
        super(options);
        mStart = options.startDate != null ? options.startDate : yearStart(1900);
        mEnd = options.endDate != null ? options.endDate : yearStart(2100);
        mDate = clamp(options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance());
        int[] maxs = {mEnd.get(Calendar.YEAR), 12, 31, 23, 59, 59};
        mMins[0] = mStart.get(Calendar.YEAR);
        mMins[1] = 1;
        mMins[2] = 1;
        for (int i = 0; i < 6; i++) {
            if (!options.type[i]) continue;
            mWheels[i] = addWheel();
            int value = mDate.get(FIELDS[i]) + (i == 1 ? 1 : 0);
            setTexts(mWheels[i], numbers(i, mMins[i], maxs[i]), value - mMins[i]);
            if (i < 2) mWheels[i].setOnValueChangedListener((wheel, from, to) -> fitDays());
        }
        fitDays();
    }

    private static Calendar yearStart(int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, 0, 1, 0, 0, 0);
        return calendar;
    }

    private Calendar clamp(Calendar date) {
        if (date.before(mStart)) return (Calendar) mStart.clone();
        if (date.after(mEnd)) return (Calendar) mEnd.clone();
        return date;
    }

    private List<String> numbers(int field, int min, int max) {
        List<String> texts = new ArrayList<>();
        for (int n = min; n <= max; n++) texts.add(n + mOptions.labels[field]);
        return texts;
    }

    private int value(int field) {
        if (mWheels[field] == null) return mDate.get(FIELDS[field]);
        return mMins[field] + mWheels[field].getValue() - (field == 1 ? 1 : 0);
    }

    private Calendar selected() {
        Calendar calendar = (Calendar) mDate.clone();
        calendar.set(value(0), value(1), 1, value(3), value(4), value(5));
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(value(2), calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return calendar;
    }

    private void fitDays() {
        if (mWheels[2] == null) return;
        int days = selected().getActualMaximum(Calendar.DAY_OF_MONTH);
        if (mWheels[2].getMaxValue() + 1 != days) setTexts(mWheels[2], numbers(2, 1, days), mWheels[2].getValue());
    }

    @Override
    public void returnData() {
        // The clicked view is always passed as null in this stub, unlike Android-PickerView, which
        // hands the listener the view that was clicked.
        if (mOptions.timeSelectListener != null) mOptions.timeSelectListener.onTimeSelect(clamp(selected()).getTime(), null);
    }
}
