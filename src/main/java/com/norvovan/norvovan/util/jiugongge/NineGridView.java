/*
 * Shows a list of picture URLs as a grid of square ImageViews. setUrls rebuilds the children and
 * starts each image load through GlideUtil. onMeasure sizes every cell from the width it is given,
 * and onLayout places the cells row by row. A tap on a cell passes that cell's index and the whole
 * list to the callback.
 */
package com.norvovan.norvovan.util.jiugongge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Up to nine pictures in square cells, three to a row; a tap reports the picture's index.
 */
public class NineGridView extends ViewGroup {
    /**
     * Space between cells in raw pixels, with no density scaling. The same gap is used between
     * columns and between rows.
     */
    private static final int GAP = 6;
    private List<String> urls = new ArrayList<>();
    private Callback callback;

    public interface Callback {
        void onClickPictureListener(int index, List<String> urls);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * A null list is kept as an empty one, so the grid has no children and measures to zero
     * height. Only the first nine URLs get a cell, but the callback still receives the full list,
     * and the index it reports is also that URL's position in the list.
     */
    public void setUrls(List<String> urls) {
        this.urls = urls == null ? new ArrayList<>() : urls;
        removeAllViews();
        for (int i = 0; i < Math.min(this.urls.size(), 9); i++) {
            // Copied into a final local so that each click lambda captures its own cell's index
            // rather than the loop counter.
            final int index = i;
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onClickPictureListener(index, this.urls);
                }
            });
            addView(image);
            GlideUtil.load(this.urls.get(i), image);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Worked example: a width of 312 gives cells of (312 - 12) / 3 = 100 pixels. Four pictures
        // make (4 + 2) / 3 = 2 rows, so the measured height is 2 * 100 + 6 = 206. Integer division
        // can leave a few spare pixels at the right edge.
        int width = MeasureSpec.getSize(widthSpec);
        int cell = (width - 2 * GAP) / 3;
        int rows = (getChildCount() + 2) / 3;
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        setMeasuredDimension(width, rows == 0 ? 0 : rows * cell + (rows - 1) * GAP);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Coordinates are relative to this view, so l and t are not needed. With 100-pixel
            // cells, child 4 sits in column 1 and row 1, at x = 106, y = 106.
            int x = (i % 3) * (child.getMeasuredWidth() + GAP);
            int y = (i / 3) * (child.getMeasuredHeight() + GAP);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }
}
