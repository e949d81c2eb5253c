package com.hp.belderia.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Choosing an entry records its text and its position in the given texts, then leaves the list
 * as the back key does, which returns that position as "choice".
 */
public class ItemClickListener implements AdapterView.OnItemClickListener {

	private final SearchListAct activity;
	private final String[] texts;

	public ItemClickListener(SearchListAct activity, String[] texts) {
		this.activity = activity;
		this.texts = texts;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SortModel model = (SortModel) activity.adapter.getItem(position);
		activity.selectedText = model.getName();
		activity.choice = activity.indexOfSelected(texts, activity.selectedText);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
