/*
 * Receives position updates from MapLocator's registrations and passes each to
 * LocationResultCallback through uiHandler. Provider status changes are ignored.
 */
package com.sydedex.apps;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;

/**
 * Hands each new position to the callback on the main thread.
 */
class MapLocationListener implements LocationListener {

	private final Handler uiHandler;
	private final LocationResultCallback callback;

	MapLocationListener(RestaurantMap activity, Handler uiHandler, LocationResultCallback callback) {
		this.uiHandler = uiHandler;
		this.callback = callback;
	}

	@Override
	public void onLocationChanged(final Location location) {
		// Whatever thread LocationManager delivers on, the callback runs on uiHandler's looper,
		// where it may touch views and the activity's fields.
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onLocation(location);
			}
		});
	}

	/**
	 * Enable and disable events are ignored. Providers are only checked when MapLocator.start
	 * runs.
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
