/*
 * Each time the timer fires, posts an empty message with code 4097 to the handler passed in, so
 * the work runs on that handler's thread.
 */
package com.bellelor.brandkfc.task;

import android.os.Handler;

import java.util.TimerTask;

public class BannerTimerTask extends TimerTask {
	Handler handler;

	public BannerTimerTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.sendEmptyMessage(4097);
	}
}
