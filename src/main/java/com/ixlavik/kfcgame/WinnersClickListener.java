/*
 * Starts the winners screen with a plain startActivity, so unlike the home page's requests 101 and
 * 102, nothing comes back as a result.
 */
package com.ixlavik.kfcgame;

import android.content.Intent;
import android.view.View;

import com.ixlavik.kfcgame.ui.WinnersActivity;

/**
 * On the home page, opens the list of winners.
 */
public class WinnersClickListener implements View.OnClickListener {
	private final HomePageActivity activity;

	public WinnersClickListener(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, WinnersActivity.class));
	}
}
