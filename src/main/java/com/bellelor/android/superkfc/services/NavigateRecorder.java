/*
 * Remembers the most recently recorded navigation action and params. It reports the current app id
 * and page, preferring the top of the stack kept by NavigatorDataManager and falling back to the
 * recorded action.
 */
package com.bellelor.android.superkfc.services;

import org.json.JSONException;
import org.json.JSONObject;

public class NavigateRecorder {

	private JSONObject mCurrentAction;
	private JSONObject mCurrentParams;

	private static NavigateRecorder instance = new NavigateRecorder();

	public static NavigateRecorder getInstance() {
		return instance;
	}

	private NavigateRecorder() {
		
	}

	public void record(JSONObject action, JSONObject params)
	{
		mCurrentAction = action;
		mCurrentParams = params;
	}

	/**
	 * Always returns two elements, app id then page; a missing source or key leaves "" in that
	 * slot.
	 */
	public String[] getCurrentAppIdAndPage()
	{
		String[] result = new String[]{"", ""};

		JSONObject navPeak = NavigatorDataManager.getInstance().getTop();

		if (navPeak == null) {
			navPeak = mCurrentAction;
		}

		if (navPeak != null) {
			String appId = jsonGetStringNullIfNotExist(navPeak, "appId");
			String page = jsonGetStringNullIfNotExist(navPeak, "page");

			result[0] = appId == null ? "" : appId;
			result[1] = page == null ? "" : page;
		}

		return result;
	}

	/**
	 * Returns null when the key is absent or reading it throws.
	 */
	private String jsonGetStringNullIfNotExist(JSONObject jObj, String key) {
		String result = null;
		try
		{
			if (jObj.has(key)) {
				result = jObj.getString(key);
			}
		}
		catch (JSONException e){}
		return result;
	}
}
