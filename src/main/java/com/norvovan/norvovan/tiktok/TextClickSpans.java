package com.norvovan.norvovan.tiktok;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable span of text that shows a grey background while pressed (see TextMovementMethods).
 */
public abstract class TextClickSpans extends ClickableSpan {
    private boolean pressed;

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.bgColor = pressed ? 0x33000000 : 0;
        ds.setUnderlineText(false);
    }
}
