package com.ixlavik.kfcgame;

import com.ixlavik.kfcgame.net.LotteryRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Winners of the top prizes (dslr, camera, pad): added to the home page's winner lines.
 */
public class SantaWinnerCallback implements LotteryRequest.Callback {
	private final HomePageActivity activity;

	public SantaWinnerCallback(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		try {
			activity.loadPrizeLists(LotteryRequest.content(response));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
