/* Stand-in for com.ceshi.jzvideo's JzvdStd (JiaoZiVideoPlayer 7.x standard player): the 6.x standard player of
   Jzvd, with its cover image under the 7.x name. */
package com.ceshi.jzvideo.jzvds;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class JzvdStd extends Jzvd {
    public ImageView posterImageView;

    public JzvdStd(Context context) {
        super(context);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        posterImageView = thumbImageView;
    }
}
