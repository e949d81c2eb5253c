/*
 * Measures the activity_main_rl_contain layout once the window gains focus, by which point layout
 * has run. It stores the width and height as JSON under KEY_SCREEN_DIMENSIONS and returns the same
 * JSON in the "dimensions" extra with RESULT_OK. A zero height or any error returns
 * RESULT_CANCELED with nothing stored. In every case the activity finishes itself on that first
 * focus callback, with no transition.
 */
package com.bellelor.android.superkfc.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.bellelor.android.superkfc.R;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;

import org.json.JSONObject;

public class ScreenActivity extends Activity {
	ScreenActivity screenActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_screen);
		screenActivity = this;
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		try {
			super.onWindowFocusChanged(hasFocus);
			RelativeLayout activity_main_rl_contain = (RelativeLayout) findViewById(R.id.activity_main_rl_contain);
			JSONObject json = new JSONObject();
			// 只有大于0的获取才准确
			int activity_main_rl_contain_h = activity_main_rl_contain.getHeight();
			// Nothing is stored in this case, and the logged JSON below is the empty object "{}".
			if (activity_main_rl_contain_h == 0) {
				Intent intent = new Intent();
				setResult(RESULT_CANCELED, intent);
			} else {
				// For example, a 1080 x 1920 container yields {"width":1080,"height":1920}.
				json.put("width", activity_main_rl_contain.getWidth());
				json.put("height", activity_main_rl_contain_h);
				SmartStorageManager.setProperty("KEY_SCREEN_DIMENSIONS", json.toString(), screenActivity);
				Intent intent = new Intent();
				intent.putExtra("dimensions", json.toString());
				setResult(RESULT_OK, intent);
			}
			LogUtils.i("applog", "------ScreenActivity," + json.toString());
		} catch (Throwable e) {
			e.printStackTrace();
			Intent intent = new Intent();
			setResult(RESULT_CANCELED, intent);
		}
		// Reached on every path, so the activity closes after the first focus change whether or
		// not the measurement succeeded.
		finish();
		// Zero animations make the measuring activity close without a visible transition.
		overridePendingTransition(0, 0);
	}
}
