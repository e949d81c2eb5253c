package com.hp.belderia.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * The title bar's back arrow: leaves the search list as the back key does.
 */
public class BackClickListener implements View.OnClickListener {

	private final SearchListAct activity;

	public BackClickListener(SearchListAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
