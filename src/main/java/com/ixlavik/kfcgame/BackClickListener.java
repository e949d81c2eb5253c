package com.ixlavik.kfcgame;

import android.app.Activity;
import android.view.View;

/**
 * The back arrow of the title bar: acts as the back key of its screen.
 */
public class BackClickListener implements View.OnClickListener {
	private final Activity activity;

	public BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
