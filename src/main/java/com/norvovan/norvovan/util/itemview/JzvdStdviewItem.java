package com.norvovan.norvovan.util.itemview;

import android.content.Context;
import android.util.AttributeSet;

import com.ceshi.jzvideo.jzvds.JzvdStd;

/**
 * The standard video player as a feed row's video: it also keeps which row and which post it shows.
 */
public class JzvdStdviewItem extends JzvdStd {
    private Context itemContext;
    private int position;
    private String informationId;

    public JzvdStdviewItem(Context context) {
        super(context);
    }

    public JzvdStdviewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItem(Context context, int position) {
        this.itemContext = context;
        this.position = position;
    }

    public void setData(String informationId) {
        this.informationId = informationId;
    }
}
