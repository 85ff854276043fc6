/* Stand-in for AMap's MapView (com.amap.api.maps; the served 3D map needs native GL code Robolectric lacks): a plain
   FrameLayout with no tiles that places each marker (its image and title) where the camera (Web Mercator) puts it. */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

/**
 * Camera moves reach this view only as requestLayout calls from AMap, so onLayout works out every
 * marker's offset again from the camera target and zoom; markers are plain child views here, not
 * drawn on a GL map as in AMap's own view.
 */
public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(232, 239, 230));
    }

    public AMap getMap() {
        return map;
    }

    /**
     * These lifecycle calls do nothing here, while AMap's MapView needs them to run its map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.markers.clear();
        removeAllViews();
    }

    void show(Marker marker) {
        MarkerOptions options = marker.getOptions();
        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        if (options.getIcon() != null) {
            ImageView icon = new ImageView(getContext());
            icon.setImageBitmap(options.getIcon().getBitmap());
            item.addView(icon);
        }
        if (options.getTitle() != null) {
            TextView title = new TextView(getContext());
            title.setText(options.getTitle());
            item.addView(title);
        }
        item.setTag(marker);
        addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        double[] center = project(map.target);
        for (int i = 0; i < getChildCount(); i++) {
            View item = getChildAt(i);
            LatLng position = ((Marker) item.getTag()).getOptions().getPosition();
            if (position == null) continue;
            double[] p = project(position);
            // the marker's bottom centre points at its position
            item.setTranslationX((float) (p[0] - center[0]));
            item.setTranslationY((float) (p[1] - center[1] - item.getHeight() / 2.0));
        }
    }

    /** Web Mercator pixels at the camera's zoom (256 dp tiles). */
    private double[] project(LatLng p) {
        double world = 256 * Math.pow(2, map.zoom) * getResources().getDisplayMetrics().density;
        double sin = Math.sin(Math.toRadians(p.latitude));
        return new double[]{(p.longitude + 180) / 360 * world,
                (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world};
    }
}
