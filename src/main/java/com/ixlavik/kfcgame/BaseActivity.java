/*
 * Base screen for the game's activities: onCreate fixes a portrait full-screen window, creates a
 * RequestQueue and then calls the subclass's initViews, and onDestroy tears the queue down, sets
 * destroyed and calls onRelease. Subclasses also get small per-day integer preferences, keyed
 * through prefKey, and a helper that wraps game info into a share JSON string.
 */
package com.ixlavik.kfcgame;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.ixlavik.kfcgame.model.UserInfo;
import com.ixlavik.kfcgame.net.RequestQueue;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends FragmentActivity {
	protected boolean hasTitleBar;
	public boolean destroyed;
	public RequestQueue requestQueue;
	
	/**
	 * Read once when the activity is constructed, so preference keys keep the same day even if the
	 * activity stays open past midnight.
	 */
	protected final int dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
	
	protected int readIntPref(String key) {
		SharedPreferences preferences = getSharedPreferences("sharePreferences", Context.MODE_PRIVATE);
		// Keys are prefKey(key), e.g. "42" + "VIRTUAL" + 35 gives "42VIRTUAL35"; values therefore
		// start again at 0 each day, and 0 is returned when the key is absent.
		return preferences.getInt(prefKey(key), 0);
	}
	
	public void writeIntPref(String key, int value) {
		SharedPreferences preferences = getSharedPreferences("sharePreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putInt(prefKey(key), value);
		edit.commit();
	}

	/** The stored name of key for today: userId + key + day of year. */
	protected String prefKey(String key) {
		return UserInfo.userId + key + dayOfYear;
	}
	/**
	*初始化界面方法
	 */
	protected abstract void initViews();
	/**
	*释放资源方法
	 */
	protected abstract void onRelease();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Subclasses that want a title, such as TitleActivity, set hasTitleBar before calling this
		// method, because window features must be requested before any content is added.
		if (!hasTitleBar) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		// The queue is created before initViews so that subclasses can enqueue requests while
		// building their views.
		requestQueue = new RequestQueue();
		initViews();
	}

	public void onRequestResult(Exception error) {
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		requestQueue.a("");
		requestQueue.b();
		destroyed = true;
		onRelease();
		setContentView(R.layout.view_null);
	}
	
	/**
	 * Without content only gameInfo is written; with content the text, the path of the shared
	 * image and the link are added. A JSONException is printed, and whatever was put so far is
	 * returned.
	 */
	public String buildShareJson(JSONObject json, String content) {
		JSONObject shared = new JSONObject();
		try {
			shared.put("gameInfo", json);
			if (!TextUtils.isEmpty(content)) {
				shared.put("text", content);
				shared.put("image", UserInfo.imageDir + "/" + "Promo.png");
				shared.put("url", "http://m.promo.example/app/");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return shared.toString();
	}
	
}
