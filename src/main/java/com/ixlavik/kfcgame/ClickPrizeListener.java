package com.ixlavik.kfcgame;

import android.view.View;

/**
 * On the home page, the button of an unlocked top prize: goes on as if that prize had been picked
 * in the Christmas pack (request 101), so a logged-in player goes to the draw and anyone else is
 * sent to log in first.
 */
public class ClickPrizeListener implements View.OnClickListener {
	private final HomePageActivity activity;

	public ClickPrizeListener(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onActivityResult(101, activity.prizeState, null);
	}
}
