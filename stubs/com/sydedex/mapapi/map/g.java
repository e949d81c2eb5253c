/*
 * Stand-in for the sydedex map SDK: the map's controller (b: center on a point, c: zoom level).
 */
package com.sydedex.mapapi.map;

import com.sydedex.mapapi.core.GeoPoint;

public class g {
    private final MapView mapView;

    g(MapView mapView) {
        this.mapView = mapView;
    }

    public void b(GeoPoint center) {
        mapView.setCenter(center);
    }

    public void c(int zoom) {
        mapView.setZoom(zoom);
    }
}
