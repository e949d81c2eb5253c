package com.ixlavik.kfcgame;

import android.content.Intent;
import android.view.View;

import com.ixlavik.kfcgame.ui.GameActivity;

/**
 * On the home page, starts the gift rain game; its result comes back as request 102.
 */
public class StartClickListener implements View.OnClickListener {
	private final HomePageActivity activity;

	public StartClickListener(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityForResult(new Intent(activity, GameActivity.class), 102);
	}
}
