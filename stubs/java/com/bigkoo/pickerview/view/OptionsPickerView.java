/* Stand-in for Android-PickerView 4.1 (com.bigkoo.pickerview.view.OptionsPickerView), unlinked
   mode: three independent NumberPicker wheels; a turn reports the indexes to the change listener
   and returnData() (the confirm button) delivers them to OnOptionsSelectListener. */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView extends BasePickerView {
    private final NumberPicker[] mWheels = new NumberPicker[3];

    public OptionsPickerView(PickerOptions options) {
        super(options);
        for (int i = 0; i < 3; i++) {
            mWheels[i] = addWheel();
            mWheels[i].setVisibility(View.GONE);
            mWheels[i].setOnValueChangedListener((wheel, from, to) -> {
                if (mOptions.optionsSelectChangeListener != null) {
                    mOptions.optionsSelectChangeListener.onOptionsSelectChanged(
                            mWheels[0].getValue(), mWheels[1].getValue(), mWheels[2].getValue());
                }
            });
        }
    }

    public void setNPicker(List<?> options1, List<?> options2, List<?> options3) {
        List<?>[] lists = {options1, options2, options3};
        for (int i = 0; i < 3; i++) {
            List<String> texts = new ArrayList<>();
            if (lists[i] != null) for (Object item : lists[i]) texts.add(String.valueOf(item));
            setTexts(mWheels[i], texts, 0);
            mWheels[i].setVisibility(texts.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        int[] options = {option1, option2, option3};
        for (int i = 0; i < 3; i++) {
            if (options[i] <= mWheels[i].getMaxValue()) mWheels[i].setValue(options[i]);
        }
    }

    @Override
    public void returnData() {
        if (mOptions.optionsSelectListener != null) {
            // The clicked view is always passed as null in this stub, unlike Android-PickerView,
            // which hands the listener the view that was clicked.
            mOptions.optionsSelectListener.onOptionsSelect(mWheels[0].getValue(), mWheels[1].getValue(),
                    mWheels[2].getValue(), null);
        }
    }
}
