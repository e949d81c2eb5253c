/*
 * Starts the EasyAR engine with a key, shows a splash overlay and opens the AR scan screen from a
 * button. The splash is hidden by a delayed message to a main-thread handler, or at once when the
 * static flag is false. Pressing back sends an exit broadcast and then ends the whole process.
 */
package com.bellelor.android.ar.activity;

import com.bellelor.android.superkfc.R;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.easyar.engine.EasyAR3D;

public class MainActivity extends BaseActivity {
	
	private final String TAG = getClass().getSimpleName();

	private final String KEY = "YOUR_EASYAR_KEY";
	
	private RelativeLayout rlSplash;
	private Button btnArPreload;
	/**
	 * Public and static, so it lasts for the process lifetime and other code can set it false to
	 * skip the delayed splash.
	 */
	public static boolean flag = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		EasyAR3D.initialize(this, KEY);
		
		init();
	}
	
	private void init() {
		rlSplash = (RelativeLayout) findViewById(R.id.rl_splash);
		btnArPreload =  (Button) findViewById(R.id.btn_ar_preload);
		btnArPreload.setOnClickListener(mHandler);
		
		//延时隐藏闪屏
		Message msg = new Message();
		msg.what = 0;
		if(flag) {
			// The handler sleeps another 1000 ms after this 1000 ms delay, so the splash goes away
			// about 2 s after init.
			splashHandler.sendMessageDelayed(msg, 1000);
		}
		else {
			rlSplash.setVisibility(View.GONE);
		}
	}
	
	private View.OnClickListener mHandler = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_ar_preload:
				Intent arReloadIntent = new Intent(MainActivity.this, ArScanActivity.class);
				startActivity(arReloadIntent);
				break;
			default:
				Log.d(TAG, "no such case");
				break;
			}
		}
	};
	
	private Handler splashHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The sleep runs on the main thread, so the screen does not respond for this
				// second.
				SystemClock.sleep(1000);
				rlSplash.setVisibility(View.GONE);
				
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		//退出应用程序广播
		Intent exitIntent = new Intent();
		exitIntent.setAction("com.example.exitsystem.system_exit");
		sendBroadcast(exitIntent);
		// Kills the process after the broadcast is sent, instead of only finishing this activity.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
