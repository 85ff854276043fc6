/* Stand-in for AMap's CameraUpdateFactory (com.amap.api.maps; the served 3D map needs native GL code Robolectric lacks). */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdateFactory {
    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(target, zoom);
    }
}
