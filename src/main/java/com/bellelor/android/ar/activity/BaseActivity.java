package com.bellelor.android.ar.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.bellelor.android.superkfc.utils.SytemUtil;

/**
 * Base of the AR screens: each one closes when the AR part is left, which MainActivity announces
 * with the broadcast "com.example.exitsystem.system_exit".
 */
public class BaseActivity extends Activity {
	public static final String ACTION_EXIT = "com.example.exitsystem.system_exit";

	private final BroadcastReceiver exitReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SytemUtil.registerOwnReceiver(this, exitReceiver, new IntentFilter(ACTION_EXIT));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(exitReceiver);
		super.onDestroy();
	}
}
