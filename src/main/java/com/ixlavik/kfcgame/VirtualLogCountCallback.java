package com.ixlavik.kfcgame;

import com.ixlavik.kfcgame.net.LotteryRequest;

import org.json.JSONObject;

/**
 * Answer of the count of all virtual prizes given. Once it is in, the home page asks for the
 * state of the top prizes, the iPad first.
 */
public class VirtualLogCountCallback implements LotteryRequest.Callback {
	private final HomePageActivity activity;

	public VirtualLogCountCallback(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		activity.loadPadPrizes();
	}
}
