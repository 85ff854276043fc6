/* Part of the BGAPhotoPicker 2.0 stand-in (cn.bingoogolapple.photopicker.widget): the square-tile
   grid, three to a row, that both nine-photo layouts build on; photos load with Glide. */
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

abstract class PhotoGrid extends ViewGroup {
    private static final int COLUMNS = 3;
    protected ArrayList<String> mData = new ArrayList<>();
    private final int mGap;
    private int mCell;

    PhotoGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void setData(ArrayList<String> data) {
        mData = data != null ? data : new ArrayList<>();
        refresh();
    }

    public int getItemCount() {
        return mData.size();
    }

    protected void refresh() {
        removeAllViews();
        addTiles();
    }

    protected abstract void addTiles();

    protected ImageView photo(String path) {
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(getContext()).load(path).into(image);
        return image;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        mCell = Math.max(0, (width - mGap * (COLUMNS - 1)) / COLUMNS);
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        int spec = MeasureSpec.makeMeasureSpec(mCell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).measure(spec, spec);
        setMeasuredDimension(width, rows * mCell + Math.max(0, rows - 1) * mGap);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = (i % COLUMNS) * (mCell + mGap);
            int top = (i / COLUMNS) * (mCell + mGap);
            child.layout(left, top, left + mCell, top + mCell);
        }
    }
}
