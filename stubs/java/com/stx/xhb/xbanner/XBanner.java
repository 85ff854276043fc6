/* Stand-in for XBanner 1.2.x (com.stx.xhb.xbanner): a ViewPager of ImageViews that the caller's
   XBannerAdapter fills, with item clicks, a page transformer and auto-play (on by default: a page
   every 5 s while attached, wrapping round). Tips are not shown; the page change speed is fixed. */
package com.stx.xhb.xbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.stx.xhb.xbanner.transformers.Transformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Is itself the ViewPager in this stub, whereas XBanner is a RelativeLayout that holds its own
 * ViewPager and indicator views.
 */
public class XBanner extends ViewPager {

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, int position);
    }

    private static final int INTERVAL = 5000;
    private final List<Object> mModels = new ArrayList<>();
    private XBannerAdapter mAdapter;
    private OnItemClickListener mListener;
    private boolean mAutoPlay = true;
    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            // From the last page this slides back across every page to the first, whereas
            // XBanner's loop lets the first page follow the last directly.
            if (mModels.size() > 1) setCurrentItem((getCurrentItem() + 1) % mModels.size(), true);
            schedule();
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mModels.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setOnClickListener(v -> {
                    if (mListener != null) mListener.onItemClick(XBanner.this, position);
                });
                if (mAdapter != null) mAdapter.loadBanner(XBanner.this, mModels.get(position), image, position);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void setData(List<?> models, List<String> tips) {
        mModels.clear();
        if (models != null) mModels.addAll(models);
        getAdapter().notifyDataSetChanged();
        schedule();
    }

    public void setmAdapter(XBannerAdapter adapter) {
        mAdapter = adapter;
        getAdapter().notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setPageTransformer(Transformer transformer) {
        setPageTransformer(true, transformer);
    }

    public void setPageChangeDuration(int duration) {
        // ViewPager's own smooth scroll turns the page; its speed is not adjustable.
    }

    public void startAutoPlay() {
        mAutoPlay = true;
        schedule();
    }

    public void stopAutoPlay() {
        mAutoPlay = false;
        removeCallbacks(mStep);
    }

    private void schedule() {
        removeCallbacks(mStep);
        if (mAutoPlay && isAttachedToWindow()) postDelayed(mStep, INTERVAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mStep);
        super.onDetachedFromWindow();
    }
}
