package com.ixlavik.kfcgame;

import android.content.Intent;
import android.view.View;

import com.ixlavik.kfcgame.ui.GameRulesActivity;

/**
 * On the home page, opens the rules of the game.
 */
public class RuleClickListener implements View.OnClickListener {
	private final HomePageActivity activity;

	public RuleClickListener(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, GameRulesActivity.class));
	}
}
