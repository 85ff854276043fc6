/* Stand-in for com.ceshi.jzvideo's JzvdStdTikTok (the JiaoZiVideoPlayer demo's full-screen feed player): JzvdStd,
   started as soon as its page shows. */
package com.ceshi.jzvideo.tictok;

import android.content.Context;
import android.util.AttributeSet;

import com.ceshi.jzvideo.jzvds.JzvdStd;

public class JzvdStdTikTok extends JzvdStd {

    public JzvdStdTikTok(Context context) {
        super(context);
    }

    public JzvdStdTikTok(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startVideoAfterPreloading() {
        startVideo();
    }
}
