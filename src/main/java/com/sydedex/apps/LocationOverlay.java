/*
 * Draws a single marker at the last position given to setLocation; nothing is drawn before the
 * first one. drawMarker is shared with RestaurantOverlay so both kinds of marker sit the same way.
 */
package com.sydedex.apps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.view.View;

import com.sydedex.mapapi.core.GeoPoint;
import com.sydedex.mapapi.map.MapView;
import com.sydedex.mapapi.map.Overlay;

/**
 * The user's position, drawn with the user's marker.
 */
class LocationOverlay extends Overlay {

	private final Drawable marker;
	private final MapView mapView;
	private GeoPoint point;

	LocationOverlay(Context context, Drawable marker, View popupView, MapView mapView) {
		this.marker = marker;
		this.mapView = mapView;
	}

	void setLocation(Location location) {
		// Degrees times 1e6 become whole microdegrees, truncated toward zero. Example: 31.2304
		// becomes 31230400.
		point = new GeoPoint((int) (location.getLatitude() * 1e6), (int) (location.getLongitude() * 1e6));
		// Redraws the map so draw picks up the new point.
		mapView.invalidate();
	}

	@Override
	public void draw(Canvas canvas, MapView mapView) {
		if (point != null && marker != null) {
			drawMarker(canvas, marker, mapView.toPixels(point));
		}
	}

	/**
	 * The marker's bottom middle sits on the point.
	 */
	static void drawMarker(Canvas canvas, Drawable marker, Point p) {
		int w = marker.getIntrinsicWidth();
		int h = marker.getIntrinsicHeight();
		// Example: w=40, h=60 and p=(100,200) give the bounds (80,140,120,200). An odd width loses
		// a pixel, because w/2 rounds down on both sides.
		marker.setBounds(p.x - w / 2, p.y - h, p.x + w / 2, p.y);
		marker.draw(canvas);
	}
}
