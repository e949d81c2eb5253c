package com.sydedex.apps;

/**
 * Runs once the map has settled after opening: from then on it may center on the user.
 */
class DelayedStartTask implements Runnable {

	private final RestaurantMap activity;

	DelayedStartTask(RestaurantMap activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.ready = true;
		if (activity.centerPending && activity.lastLocation != null) {
			activity.centerOnLocation(activity.lastLocation);
		}
	}
}
