/*
 * Turns a RecyclerView into a pager. A PagerSnapHelper settles scrolling on one child. The layout
 * callbacks then drive the listener: onLayoutCompleted fires once per adapter, and an idle scroll
 * state reports the snapped page. A child detaching reports the page that left, using the sign of
 * the last scroll delta. The listener must be set before the first layout, or the initial callback
 * is skipped for that adapter.
 */
package com.norvovan.norvovan.tiktok;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A linear layout manager that pages one full-screen item at a time and reports to an
 * {@link OnViewPagerListener}: the first page laid out, each page that settles, each page that leaves.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {
    /**
     * The scroll state callback asks it which child the scroll settled on.
     */
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnViewPagerListener listener;
    private RecyclerView view;
    /**
     * Set once the first-layout callback is posted; onAdapterChanged clears it so a new adapter
     * reports again.
     */
    private boolean told;
    /**
     * The last scroll delta. Positive or zero means a scroll toward later positions, or no scroll
     * yet.
     */
    private int drift;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        this.view = view;
        snapHelper.attachToRecyclerView(view);
        // Removing first keeps a repeated attach from registering twice, which would report each
        // release twice.
        view.removeOnChildAttachStateChangeListener(this);
        view.addOnChildAttachStateChangeListener(this);
    }

    /** The first layout after an adapter is set tells the listener once. */
    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (listener != null && !told && getChildCount() > 0) {
            told = true;
            // Posted so the listener runs after the current layout pass instead of inside it.
            view.post(listener::onInitComplete);
        }
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        told = false;
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        if (listener != null) {
            listener.onPageRelease(drift >= 0, getPosition(view));
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        // Null when nothing is laid out, which skips the report for an empty list.
        View view = snapHelper.findSnapView(this);
        if (state == RecyclerView.SCROLL_STATE_IDLE && listener != null && view != null) {
            int position = getPosition(view);
            // The flag is true only on the last item; for example, with 10 items it is true at
            // position 9.
            listener.onPageSelected(position, position == getItemCount() - 1);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Recorded before delegating so a detach caused by this scroll sees its direction.
        drift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        drift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }
}
