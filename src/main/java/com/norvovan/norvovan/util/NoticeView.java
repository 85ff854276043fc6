/*
 * Rotates its text through a copied list. One self-reposting runnable advances an index modulo the
 * list size. start, attach and detach each cancel that runnable before anything else, so at most
 * one loop runs. A list of one shows that text statically, and an empty list shows blank.
 */
package com.norvovan.norvovan.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-line ticker: shows the texts given to start() one after another, three seconds each,
 * round and round.
 */
public class NoticeView extends AppCompatTextView {
    private final List<String> texts = new ArrayList<>();
    private int index;
    /**
     * Advances the index with wrap-around, so three texts go 0, 1, 2, 0. The callers schedule this
     * only when there are two or more texts, so the modulo never divides by zero.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            index = (index + 1) % texts.size();
            setText(texts.get(index));
            postDelayed(this, 3000);
        }
    };

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
    }

    public void start(List<String> list) {
        // Cancelling first keeps repeated start calls from stacking loops that would tick faster.
        removeCallbacks(next);
        texts.clear();
        // The texts are copied, so later changes to the caller's list do not affect the ticker.
        texts.addAll(list);
        index = 0;
        setText(texts.isEmpty() ? "" : texts.get(0));
        if (texts.size() > 1) {
            postDelayed(next, 3000);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattaching resumes from the current index rather than the first text.
        removeCallbacks(next);
        if (texts.size() > 1) {
            postDelayed(next, 3000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop while detached so the view does not keep posting to itself.
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
