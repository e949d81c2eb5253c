/*
 * Stand-in for the sydedex map SDK: layout of a view pinned to a map point; the alignment is a
 * Gravity telling which side of the view sits on the point (the map's own edges without a point).
 */
package com.sydedex.mapapi.map;

import android.view.ViewGroup;

import com.sydedex.mapapi.core.GeoPoint;

public class k extends ViewGroup.LayoutParams {
    public GeoPoint point;
    public int alignment;

    public k(int width, int height, GeoPoint point, int alignment) {
        super(width, height);
        this.point = point;
        this.alignment = alignment;
    }
}
