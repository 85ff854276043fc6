/* Stand-in for BGAPhotoPicker 2.0's BGANinePhotoLayout (cn.bingoogolapple.photopicker.widget): shows
   a post's photos as a grid of square tiles; a tap records the tile and tells the Delegate. All
   photos are shown, so the grid never needs expanding. */
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class BGANinePhotoLayout extends PhotoGrid {

    public interface Delegate {
        void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models);

        void onClickExpand(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models);
    }

    private Delegate mDelegate;
    private int mCurrentClickItemPosition;

    public BGANinePhotoLayout(Context context) {
        this(context, null);
    }

    public BGANinePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public ArrayList<String> getData() {
        return mData;
    }

    public String getCurrentClickItem() {
        return mData.get(mCurrentClickItemPosition);
    }

    public int getCurrentClickItemPosition() {
        return mCurrentClickItemPosition;
    }

    @Override
    protected void addTiles() {
        for (int i = 0; i < mData.size(); i++) {
            final int position = i;
            ImageView image = photo(mData.get(i));
            image.setOnClickListener(v -> {
                mCurrentClickItemPosition = position;
                if (mDelegate != null) mDelegate.onClickNinePhotoItem(this, v, position, mData.get(position), mData);
            });
            addView(image);
        }
    }
}
