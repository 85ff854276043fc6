/* Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout): the header above the content, a text
   saying what a pull down does. */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class ClassicsHeader extends TextView {
    private static final String[] TEXTS = {"下拉刷新", "释放立即刷新", "正在刷新..."};

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setState(0);
    }

    /** 0: pulling, 1: far enough to refresh on release, 2: refreshing. */
    public void setState(int state) {
        setText(TEXTS[state]);
    }
}
