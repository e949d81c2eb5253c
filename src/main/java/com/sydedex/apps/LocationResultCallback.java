package com.sydedex.apps;

import android.location.Location;

/**
 * A new position: marks it on the map, centers there while the user has not moved the map, and
 * looks its address up for the info line.
 */
class LocationResultCallback {

	private final RestaurantMap activity;

	LocationResultCallback(RestaurantMap activity) {
		this.activity = activity;
	}

	void onLocation(Location location) {
		if (location == null) {
			return;
		}
		activity.lastLocation = location;
		activity.locationOverlay.setLocation(location);
		if (activity.centerPending && activity.ready) {
			activity.centerOnLocation(location);
		}
		if (activity.infoView != null) {
			activity.searchAddressAt(location.getLatitude(), location.getLongitude(), activity);
		}
	}
}
