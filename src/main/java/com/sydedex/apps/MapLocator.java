/*
 * Registers one listener with the network and GPS providers that are enabled when start runs, and
 * removes it in stop. start always stops first, so calling it again replaces the registration.
 */
package com.sydedex.apps;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

/**
 * The device's position updates, from the network and GPS providers there are.
 */
class MapLocator {

	/**
	 * 5000 ms and 10 m are the minimum time and distance passed to requestLocationUpdates for both
	 * providers.
	 */
	private static final long MIN_TIME = 5 * 1000;
	private static final float MIN_DISTANCE = 10;

	private final LocationManager locationManager;
	private MapLocationListener listener;

	MapLocator(RestaurantMap activity) {
		locationManager = (LocationManager) activity.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * A null looper delivers on the calling thread's.
	 */
	void start(MapLocationListener pListener, Looper looper) {
		// Removes the previous listener first, so a second start does not leave the old one
		// registered.
		stop();
		listener = pListener;
		if (locationManager == null || listener == null) {
			return;
		}
		// A provider that is disabled now is skipped and is not picked up later unless start is
		// called again.
		for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
			try {
				if (locationManager.isProviderEnabled(provider)) {
					// Both providers may register the same listener, so the callback can get
					// positions from each of them mixed together.
					locationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, listener, looper);
				}
			} catch (SecurityException | IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}

	void stop() {
		if (locationManager != null && listener != null) {
			locationManager.removeUpdates(listener);
		}
	}
}
