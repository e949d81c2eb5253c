/*
 * Stand-in for the sydedex map SDK: something drawn over the map, in the map's projection.
 */
package com.sydedex.mapapi.map;

import android.graphics.Canvas;

public abstract class Overlay {

    public abstract void draw(Canvas canvas, MapView mapView);

    /**
     * A tap at (x, y) in the map view's pixels; true when this overlay took it.
     */
    public boolean onTap(int x, int y, MapView mapView) {
        return false;
    }
}
