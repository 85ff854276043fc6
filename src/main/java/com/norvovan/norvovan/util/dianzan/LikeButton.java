package com.norvovan.norvovan.util.dianzan;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * A like toggle (the feeds' listeners take it as their argument).
 */
public class LikeButton extends AppCompatCheckBox {
    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
