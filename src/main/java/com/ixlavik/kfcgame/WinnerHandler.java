package com.ixlavik.kfcgame;

import android.os.Handler;
import android.os.Message;

import com.ixlavik.kfcgame.model.PrizeItem;

/**
 * Shows the home page's winner lines one after the other, a new one every three seconds.
 * Message 0 shows the next line; it stops once the screen is released.
 */
public class WinnerHandler extends Handler {
	private static final long LINE_TIME = 3000;
	private final HomePageActivity activity;
	private int index;

	public WinnerHandler(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 0 || activity.prizeList == null || activity.winnerText == null
				|| activity.prizeList.isEmpty()) {
			return;
		}
		if (index >= activity.prizeList.size()) {
			index = 0;
		}
		PrizeItem item = activity.prizeList.get(index++);
		activity.winnerText.setText(item.getName() + " " + item.getText());
		removeMessages(0);
		sendEmptyMessageDelayed(0, LINE_TIME);
	}
}
