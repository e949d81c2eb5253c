/*
 * Runnable that, when run, stops the locator held by the given RestaurantMap activity.
 */
package com.sydedex.apps;

/**
 * Stops the map's position updates.
 */
class StopLocatorTask implements Runnable {

	private final RestaurantMap activity;

	StopLocatorTask(RestaurantMap activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.locator.stop();
	}
}
