package com.bellelor.android.superkfc.vo;

/**
 * One view-state change of the home page, with the data that goes with it (for example the
 * on-screen position of an icon).
 */
public class ViewObserverEvent {
	private final ViewObserverType type;
	private final Object data;

	public ViewObserverEvent(ViewObserverType type, Object data) {
		this.type = type;
		this.data = data;
	}

	public ViewObserverType getType() {
		return type;
	}

	public Object getData() {
		return data;
	}
}
