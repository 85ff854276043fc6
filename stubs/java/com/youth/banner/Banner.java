/* Stand-in for youth Banner 1.4 (com.youth.banner.Banner): a ViewPager of ImageViews filled by the
   caller's ImageLoader; after start() it turns a page every 2 s while attached, wrapping round. */
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends ViewPager {
    private static final int INTERVAL = 2000;
    private final List<Object> mImages = new ArrayList<>();
    private ImageLoader mLoader;
    private boolean mStarted;
    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            // From the last image this slides back across every page to the first, whereas youth
            // Banner's loop lets the first image follow the last directly.
            if (mImages.size() > 1) setCurrentItem((getCurrentItem() + 1) % mImages.size(), true);
            schedule();
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner setImageLoader(ImageLoader loader) {
        mLoader = loader;
        return this;
    }

    public Banner setImages(List<?> images) {
        mImages.clear();
        if (images != null) mImages.addAll(images);
        return this;
    }

    public Banner start() {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (mLoader != null) mLoader.displayImage(getContext(), mImages.get(position), image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mStarted = true;
        schedule();
        return this;
    }

    private void schedule() {
        removeCallbacks(mStep);
        if (mStarted && isAttachedToWindow()) postDelayed(mStep, INTERVAL);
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
