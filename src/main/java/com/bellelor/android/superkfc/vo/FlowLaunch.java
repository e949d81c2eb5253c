/*
 * Holds settings for a launch flow: a button flag, a key, two inserting-code keys each paired with
 * a JSON action object, and a JSON object of citys. Fields are set and read one by one; button is
 * a primitive that starts false, while the rest start null.
 */
package com.bellelor.android.superkfc.vo;

import org.json.JSONObject;

public class FlowLaunch {
	/**是否需要显示按钮*/
	private boolean button;
	/**
	 * The A and B keys match insertingCodeAaction and insertingCodeBaction by letter only; nothing
	 * in this class links a key to its action.
	 */
	private String insertingCodeAKey;
	private String insertingCodeBKey;
	private String key;
	/**是否包含那些城市*/
	private JSONObject citys;
	/**点击之后做的动作*/
	private JSONObject insertingCodeAaction;
	/**点击之后做的动作*/
	private JSONObject insertingCodeBaction;
	public boolean isButton() {
		return button;
	}
	public void setButton(boolean button) {
		this.button = button;
	}
	public String getInsertingCodeAKey() {
		return insertingCodeAKey;
	}
	public void setInsertingCodeAKey(String insertingCodeAKey) {
		this.insertingCodeAKey = insertingCodeAKey;
	}
	public String getInsertingCodeBKey() {
		return insertingCodeBKey;
	}
	public void setInsertingCodeBKey(String insertingCodeBKey) {
		this.insertingCodeBKey = insertingCodeBKey;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public JSONObject getCitys() {
		return citys;
	}
	public void setCitys(JSONObject citys) {
		this.citys = citys;
	}
	public JSONObject getInsertingCodeAaction() {
		return insertingCodeAaction;
	}
	public void setInsertingCodeAaction(JSONObject insertingCodeAaction) {
		this.insertingCodeAaction = insertingCodeAaction;
	}
	public JSONObject getInsertingCodeBaction() {
		return insertingCodeBaction;
	}
	public void setInsertingCodeBaction(JSONObject insertingCodeBaction) {
		this.insertingCodeBaction = insertingCodeBaction;
	}
	
}
