package com.ixlavik.kfcgame;

import com.ixlavik.kfcgame.net.LotteryRequest;

import org.json.JSONObject;

/**
 * State of the 微单相机 prize: buckets given so far (num) against the number that unlocks it
 * (target). While locked, the home page shows that progress. When it is unlocked it is shown so
 * and the next prize is asked for.
 */
public class CameraCallback implements LotteryRequest.Callback {
	private final HomePageActivity activity;

	public CameraCallback(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		JSONObject content = LotteryRequest.content(response);
		int target = content.optInt("target");
		int num = content.optInt("num");
		if (num < target) {
			activity.showLockedPrize(target, num, 4);
		} else {
			activity.showUnlockedPrize(target);
			activity.loadDslrPrizes();
		}
	}
}
