/*
 * Parses the restaurant list once in the constructor into matching arrays of points and ids. draw
 * and onTap then walk those arrays, and drawMarker's box serves for both drawing and hit-testing.
 * The popup's button click is the only path that ends the activity.
 */
package com.sydedex.apps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import com.sydedex.mapapi.core.GeoPoint;
import com.sydedex.mapapi.map.MapView;
import com.sydedex.mapapi.map.Overlay;
import com.sydedex.mapapi.map.k;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The restaurants of the options ({lat, lng, id}), each drawn with the restaurant marker. Tapping
 * one opens the popup over it; its button ends the map with {action:1, id}.
 */
class RestaurantOverlay extends Overlay {

	private final Drawable marker;
	private final View popupView;
	private final RestaurantMap activity;
	private final GeoPoint[] points;
	private final String[] ids;

	RestaurantOverlay(Context context, Drawable marker, View popupView, double lng, MapView mapView,
					  RestaurantMap activity, JSONArray overlays) {
		this.marker = marker;
		this.popupView = popupView;
		this.activity = activity;
		// A null array gives zero restaurants, so nothing is drawn and no tap matches.
		int n = overlays == null ? 0 : overlays.length();
		points = new GeoPoint[n];
		ids = new String[n];
		for (int i = 0; i < n; i++) {
			JSONObject restaurant = overlays.optJSONObject(i);
			// An entry that is not an object leaves a null point and id, which draw and onTap
			// skip.
			if (restaurant != null) {
				// A missing lat or lng defaults to 0, so such a restaurant sits at that 0
				// coordinate.
				points[i] = new GeoPoint((int) (restaurant.optDouble("lat", 0) * 1e6), (int) (restaurant.optDouble("lng", 0) * 1e6));
				ids[i] = restaurant.optString("id");
			}
		}
	}

	@Override
	public void draw(Canvas canvas, MapView mapView) {
		if (marker == null) {
			return;
		}
		for (GeoPoint point : points) {
			if (point != null) {
				LocationOverlay.drawMarker(canvas, marker, mapView.toPixels(point));
			}
		}
	}

	@Override
	public boolean onTap(int x, int y, MapView mapView) {
		if (marker == null) {
			return false;
		}
		int w = marker.getIntrinsicWidth();
		int h = marker.getIntrinsicHeight();
		for (int i = 0; i < points.length; i++) {
			if (points[i] == null) {
				continue;
			}
			Point p = mapView.toPixels(points[i]);
			// The same box drawMarker fills, with inclusive edges. Example: for a 40x60 marker at
			// (100,200), x from 80 to 120 and y from 140 to 200 hit. Where markers overlap, the
			// earliest one in the list wins.
			if (x >= p.x - w / 2 && x <= p.x + w / 2 && y >= p.y - h && y <= p.y) {
				showPopup(mapView, points[i], ids[i]);
				return true;
			}
		}
		// A tap away from every marker hides the popup and returns false, so the map still handles
		// the tap.
		popupView.setVisibility(View.GONE);
		return false;
	}

	private void showPopup(MapView mapView, GeoPoint point, final String id) {
		popupView.setLayoutParams(new k(-2, -2, point, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		popupView.setVisibility(View.VISIBLE);
		// Clears the popup's own listener. When the button exists, only the button acts; when it
		// is missing, the whole popup gets the listener.
		popupView.setOnClickListener(null);
		View button = popupView.findViewById(com.yek.android.kfc.activitys.R.id.restaurant_bt1);
		(button != null ? button : popupView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Example: the id "42" gives the result text {action:1,id:'42'}.
				intent.putExtra("result", "{action:1,id:'" + id + "'}");
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
		});
		// Asks for a new layout so the popup moves to the tapped point.
		mapView.requestLayout();
	}
}
