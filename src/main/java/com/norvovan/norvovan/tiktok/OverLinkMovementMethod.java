/*
 * A link movement method for TextViews that swallows finger-move touches unless the static
 * canScroll flag is set, and passes every other event to LinkMovementMethod.
 */
package com.norvovan.norvovan.tiktok;

import android.text.NoCopySpan;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class OverLinkMovementMethod extends LinkMovementMethod {
    //获取和设置textview的movementMethod（滑动事件响应）
    private static OverLinkMovementMethod sInstance;
    private static Object FROM_BELOW = new NoCopySpan.Concrete();
    /**
     * This flag is static, so it applies to every TextView using this class; while it is false,
     * ACTION_MOVE events are consumed and the text does not scroll.
     */
    public static boolean canScroll = false;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        //屏蔽TextView内容滑动事件
        if(event.getAction() == MotionEvent.ACTION_MOVE && !canScroll){//手指移动事件
            // Returning true marks the move as handled, so neither link handling nor scrolling
            // sees it.
            return true;
        }
        return super.onTouchEvent(widget, buffer, event);
    }
    //单例模式，保证只new一次
    public static MovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new OverLinkMovementMethod();
        }
        return sInstance;
    }
}
