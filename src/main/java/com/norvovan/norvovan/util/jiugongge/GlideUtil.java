package com.norvovan.norvovan.util.jiugongge;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Image loading for the picture grids: init keeps the application context Glide loads with.
 */
public class GlideUtil {
    private static Context context;

    public static void init(Context context) {
        GlideUtil.context = context.getApplicationContext();
    }

    static void load(String url, ImageView view) {
        Glide.with(context != null ? context : view.getContext()).load(url).into(view);
    }
}
