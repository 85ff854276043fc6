/* Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout): the footer below the content, a text
   saying what a pull up does. */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class ClassicsFooter extends TextView {
    private static final String[] TEXTS = {"上拉加载更多", "释放立即加载", "正在加载..."};

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setState(0);
    }

    /** 0: pulling, 1: far enough to load on release, 2: loading. */
    public void setState(int state) {
        setText(TEXTS[state]);
    }
}
