package com.norvovan.norvovan.util.tab;

import android.content.Context;
import android.graphics.Typeface;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A tab's title: bold and dark when its tab is selected, grey otherwise.
 */
public class MyTextView extends AppCompatTextView {
    public MyTextView(Context context) {
        super(context);
        setcolor(false);
    }

    public void setcolor(boolean selected) {
        setTextColor(selected ? 0xFF222222 : 0xFF999999);
        setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
    }
}
