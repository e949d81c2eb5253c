package com.sydedex.apps;

import android.view.MotionEvent;
import android.view.View;

/**
 * Once the user moves the map, it no longer jumps to the user's position.
 */
class MapTouchListener implements View.OnTouchListener {

	private final RestaurantMap activity;

	MapTouchListener(RestaurantMap activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			activity.centerPending = false;
		}
		return false;
	}
}
