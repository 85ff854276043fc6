/* Stand-in for AMap's BitmapDescriptor (com.amap.api.maps; the served 3D map needs native GL code Robolectric lacks): a marker image. */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
