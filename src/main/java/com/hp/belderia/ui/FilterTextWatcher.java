/*
 * Passes the whole current text to the search list's filter on every change, so the list is
 * refiltered per keystroke; the before and after callbacks do nothing.
 */
package com.hp.belderia.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the search list as the filter text changes.
 */
public class FilterTextWatcher implements TextWatcher {

	private final SearchListAct activity;

	public FilterTextWatcher(SearchListAct activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.filter(s.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
