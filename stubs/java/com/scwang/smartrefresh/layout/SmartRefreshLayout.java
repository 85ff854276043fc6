/* Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout): a layout around one content view.
   Dragging down while the content is at its top and letting go past the header's height refreshes; dragging up
   at its bottom, or scrolling a RecyclerView to its last row, loads more. The header or footer stays in view
   until finishRefresh() or finishLoadmore(). */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.core.view.ScrollingView;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;
    private final int edge;
    private final int slop;
    private ClassicsHeader header;
    private ClassicsFooter footer;
    private OnRefreshLoadmoreListener listener;
    private boolean enableRefresh = true, enableLoadmore = true, overScrollDrag = true;
    private int state = IDLE;
    private View target;
    private float downY;
    /** 1 while the user pulls down, -1 while pulling up. */
    private int pull;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        edge = (int) (60 * getResources().getDisplayMetrics().density);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Takes only a ClassicsHeader and returns nothing in this stub, whereas SmartRefreshLayout's
     * setRefreshHeader takes any RefreshHeader and returns the layout for chaining;
     * setRefreshFooter below differs in the same way.
     */
    public void setRefreshHeader(ClassicsHeader header) {
        removeView(this.header);
        this.header = header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, edge));
    }

    public void setRefreshFooter(ClassicsFooter footer) {
        removeView(this.footer);
        this.footer = footer;
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, edge));
    }

    public void setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        this.listener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    /** Whether the content can be dragged past its edge where refresh or load-more is off. */
    public void setEnableOverScrollDrag(boolean enable) {
        overScrollDrag = enable;
    }

    @Override
    public void finishRefresh() {
        if (state == REFRESHING) stop(true);
    }

    public void finishLoadmore() {
        if (state == LOADING) stop(false);
    }

    private void stop(boolean top) {
        state = IDLE;
        // Snaps the header or footer out of sight at once in this stub, whereas SmartRefreshLayout
        // animates it back over a short time after finishRefresh or finishLoadmore.
        scrollTo(0, 0);
        mark(top, 0);
    }

    private void mark(boolean top, int s) {
        if (top && header != null) header.setState(s);
        if (!top && footer != null) footer.setState(s);
    }

    private void start(boolean refresh) {
        if (state != IDLE || listener == null || !(refresh ? enableRefresh : enableLoadmore)) return;
        state = refresh ? REFRESHING : LOADING;
        scrollTo(0, refresh ? -edge : edge);
        mark(refresh, 2);
        if (refresh) listener.onRefresh(this);
        else listener.onLoadmore(this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (header != null) header.layout(0, -edge, right - left, 0);
        if (footer != null) footer.layout(0, bottom - top, right - left, bottom - top + edge);
        if (target == null && getChildCount() > 0) {
            target = find(getChildAt(0));
            if (target instanceof RecyclerView) {
                ((RecyclerView) target).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView view, int dx, int dy) {
                        if (view.canScrollVertically(-1) && !view.canScrollVertically(1)) start(false);
                    }
                });
            }
        }
    }

    /** The view that scrolls the content vertically. */
    private static View find(View v) {
        if (v instanceof RecyclerView) {
            RecyclerView.LayoutManager manager = ((RecyclerView) v).getLayoutManager();
            if (manager != null && manager.canScrollVertically()) return v;
        } else if (v instanceof ScrollingView || v instanceof AbsListView || v instanceof ScrollView) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return track(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        track(e);
        return true;
    }

    private boolean track(MotionEvent e) {
        float dy = e.getY() - downY;
        View content = target != null ? target : getChildAt(0);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                pull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pull == 0 && state == IDLE && content != null && Math.abs(dy) > slop) {
                    int dir = dy > 0 ? 1 : -1;
                    if (!content.canScrollVertically(-dir) && (overScrollDrag || (dir > 0 ? enableRefresh : enableLoadmore))) {
                        pull = dir;
                        downY = e.getY();
                        dy = 0;
                    }
                }
                if (pull != 0) {
                    int offset = (int) Math.max(0, dy * pull / 2);
                    scrollTo(0, -offset * pull);
                    mark(pull > 0, offset >= edge && (pull > 0 ? enableRefresh : enableLoadmore) ? 1 : 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pull != 0) {
                    boolean refresh = pull > 0;
                    boolean far = Math.abs(getScrollY()) >= edge && e.getActionMasked() == MotionEvent.ACTION_UP;
                    pull = 0;
                    stop(refresh);
                    if (far) start(refresh);
                    return true;
                }
                break;
        }
        return pull != 0;
    }
}
