/* Stand-in for XBanner's page transformers (com.stx.xhb.xbanner.transformers): the two effects the
   app picks, as ViewPager page transformers. */
package com.stx.xhb.xbanner.transformers;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public enum Transformer implements ViewPager.PageTransformer {
    // Pages fade in and out as they slide.
    Alpha {
        @Override
        public void transformPage(View page, float position) {
            page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
        }
    },
    // The outgoing page stays in place and shrinks under the incoming one.
    ZoomStack {
        @Override
        public void transformPage(View page, float position) {
            if (position < 0 && position > -1) {
                float scale = 1f + position * 0.3f;
                page.setTranslationX(-position * page.getWidth());
                page.setScaleX(scale);
                page.setScaleY(scale);
                page.setAlpha(1f + position);
            } else {
                page.setTranslationX(0);
                page.setScaleX(1f);
                page.setScaleY(1f);
                page.setAlpha(1f);
            }
            page.setTranslationZ(position);
        }
    }
}
