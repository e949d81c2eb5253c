package com.sydedex.apps;

import android.os.Handler;
import android.os.Looper;

/**
 * The main thread, where location answers are handled.
 */
class UiHandler extends Handler {

	UiHandler(RestaurantMap activity) {
		super(Looper.getMainLooper());
	}
}
