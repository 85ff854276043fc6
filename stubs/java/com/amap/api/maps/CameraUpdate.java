/* Stand-in for AMap's CameraUpdate (com.amap.api.maps; the served 3D map needs native GL code Robolectric lacks): where the camera goes. */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
