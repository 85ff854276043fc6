/* Stand-in for BGAPhotoPicker 2.0's BGASortableNinePhotoLayout (cn.bingoogolapple.photopicker.widget):
   an editable grid of up to nine photos, each with a "×" delete corner, plus a "+" tile while there is
   room; taps go to the Delegate. A long press moves a photo one place earlier (the sort). */
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

public class BGASortableNinePhotoLayout extends PhotoGrid {
    private static final int MAX_ITEM_COUNT = 9;

    public interface Delegate {
        void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models);

        void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models);

        void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models);

        void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models);
    }

    private Delegate mDelegate;

    public BGASortableNinePhotoLayout(Context context) {
        this(context, null);
    }

    public BGASortableNinePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        refresh();
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public int getMaxItemCount() {
        return MAX_ITEM_COUNT;
    }

    public void addMoreData(ArrayList<String> data) {
        if (data != null) mData.addAll(data);
        refresh();
    }

    public void removeItem(int position) {
        mData.remove(position);
        refresh();
    }

    @Override
    protected void addTiles() {
        for (int i = 0; i < mData.size(); i++) {
            final int position = i;
            FrameLayout tile = new FrameLayout(getContext());
            tile.addView(photo(mData.get(i)));
            TextView delete = text("×", 16);
            tile.addView(delete, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            tile.setOnClickListener(v -> {
                if (mDelegate != null) mDelegate.onClickNinePhotoItem(this, v, position, mData.get(position), mData);
            });
            delete.setOnClickListener(v -> {
                if (mDelegate != null) mDelegate.onClickDeleteNinePhotoItem(this, v, position, mData.get(position), mData);
            });
            tile.setOnLongClickListener(v -> {
                if (position == 0) return false;
                Collections.swap(mData, position, position - 1);
                refresh();
                if (mDelegate != null) mDelegate.onNinePhotoItemExchanged(this, position, position - 1, mData);
                return true;
            });
            addView(tile);
        }
        if (mData.size() < MAX_ITEM_COUNT) {
            TextView add = text("+", 40);
            add.setOnClickListener(v -> {
                if (mDelegate != null) mDelegate.onClickAddNinePhotoItem(this, v, mData.size(), mData);
            });
            addView(add);
        }
    }

    private TextView text(String text, int size) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(size);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0x88000000);
        view.setGravity(Gravity.CENTER);
        view.setPadding(12, 0, 12, 0);
        return view;
    }
}
