package com.ixlavik.kfcgame;

import android.content.Intent;
import android.view.View;

import com.ixlavik.kfcgame.ui.ChristmasPackActivity;

/**
 * On the home page, opens the Christmas pack, where the player picks a top prize; the pick comes
 * back as request 101 with the prize type as result code.
 */
public class PrizeTypeClickListener implements View.OnClickListener {
	private final HomePageActivity activity;

	public PrizeTypeClickListener(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityForResult(new Intent(activity, ChristmasPackActivity.class), 101);
	}
}
