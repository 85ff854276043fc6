/*
 * Handles touches on a TextView so a tap on a TextClickSpans span shows it pressed and selected on
 * finger down, then fires its click on finger up. The span hit on ACTION_DOWN is kept in a field
 * for the rest of the gesture, and isSpanClick records whether the down landed on one. Every event
 * is then passed to Touch for scrolling.
 */
package com.norvovan.norvovan.tiktok;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.view.MotionEvent;
import android.widget.TextView;

public class TextMovementMethods extends LinkMovementMethod {

    /**
     * Span found at ACTION_DOWN; it is set back to null when the gesture ends, so the next gesture
     * starts fresh.
     */
    private TextClickSpans mTextClickSpan;
    private boolean isSpanClick;

    public boolean isSpanClick() {
        return isSpanClick;
    }

    public void setSpanClick(boolean spanClick) {
        isSpanClick = spanClick;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mTextClickSpan = getTextSpan(widget, buffer, event);
            if (mTextClickSpan != null) {
                setSpanClick(true);
                mTextClickSpan.setPressed(true);
                Selection.setSelection(buffer,
                        buffer.getSpanStart(mTextClickSpan),
                        buffer.getSpanEnd(mTextClickSpan));
            } else {
                setSpanClick(false);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mTextClickSpan != null) {
                mTextClickSpan.onClick(widget);
                mTextClickSpan.setPressed(false);
                mTextClickSpan = null;
            }
            Selection.removeSelection(buffer);
        } else if (event.getAction() != MotionEvent.ACTION_MOVE) {
            if (mTextClickSpan != null) {
                if (event.getAction() != MotionEvent.ACTION_CANCEL) {
                    mTextClickSpan.onClick(widget);
                }
                mTextClickSpan.setPressed(false);
                mTextClickSpan = null;
            }
            Selection.removeSelection(buffer);
        }
        return Touch.onTouchEvent(widget, buffer, event);

    }

    /**
     * Maps the touch point into layout coordinates by subtracting padding and adding scroll, then
     * finds the character offset under it. For example, x=50 with left padding 10 and scrollX 0
     * gives x=40. Returns the first span at that offset, or null.
     */
    private TextClickSpans getTextSpan(TextView textView, Spannable spannable, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        x -= textView.getTotalPaddingLeft();
        y -= textView.getTotalPaddingTop();
        x += textView.getScrollX();
        y += textView.getScrollY();
        Layout layout = textView.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        TextClickSpans[] textClickSpans = spannable.getSpans(off, off, TextClickSpans.class);
        if (textClickSpans.length > 0) {
            return textClickSpans[0];
        }
        return null;
    }
}
