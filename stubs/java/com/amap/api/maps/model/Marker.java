/* Stand-in for AMap's Marker (com.amap.api.maps; the served 3D map needs native GL code Robolectric lacks): a marker on the map. */
package com.amap.api.maps.model;

public class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public MarkerOptions getOptions() {
        return options;
    }
}
