package com.bellelor.android.superkfc.vo;

/**
 * Kinds of view-state change the home page tells its observers about.
 */
public enum ViewObserverType {
	ABTEST_UI_REFRESH,
	MESSAGE_BOX_UP,
	MESSAGE_BOX_DOWN,
	TOKEN_VALID
}
