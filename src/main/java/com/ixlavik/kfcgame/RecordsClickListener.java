package com.ixlavik.kfcgame;

import android.content.Intent;
import android.view.View;

import com.ixlavik.kfcgame.view.Top10Activity;

/**
 * On the home page, opens the list of the best game records.
 */
public class RecordsClickListener implements View.OnClickListener {
	private final HomePageActivity activity;

	public RecordsClickListener(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, Top10Activity.class));
	}
}
