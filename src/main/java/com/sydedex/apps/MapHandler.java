package com.sydedex.apps;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows the address found for the user's position in the info line.
 */
class MapHandler extends Handler {

	static final int MSG_ADDRESS = 1;

	private final RestaurantMap activity;

	MapHandler(RestaurantMap activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == MSG_ADDRESS && activity.infoView != null) {
			activity.infoView.setText((String) msg.obj);
		}
	}
}
