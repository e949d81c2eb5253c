package com.sydedex.apps;

import android.location.Address;

/**
 * Looks the address of a position up, off the main thread, and hands its text to the map's
 * handler.
 */
class AddressSearchTask implements Runnable {

	private final RestaurantMap activity;
	private final double lat;
	private final double lon;

	AddressSearchTask(RestaurantMap activity, double lat, double lon) {
		this.activity = activity;
		this.lat = lat;
		this.lon = lon;
	}

	@Override
	public void run() {
		try {
			activity.addresses = activity.geocoder.getFromLocation(lat, lon, 1);
			if (activity.addresses != null && !activity.addresses.isEmpty()) {
				Address address = activity.addresses.get(0);
				StringBuilder text = new StringBuilder();
				for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
					text.append(address.getAddressLine(i));
				}
				activity.handler.obtainMessage(MapHandler.MSG_ADDRESS, text.toString()).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
