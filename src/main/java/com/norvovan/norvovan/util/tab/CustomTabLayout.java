package com.norvovan.norvovan.util.tab;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * The home page's tab strip: a material TabLayout (its Tab and OnTabSelectedListener are used
 * under this name).
 */
public class CustomTabLayout extends TabLayout {
    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
