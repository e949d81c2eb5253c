package com.hp.belderia.ui;

/**
 * Scrolls the search list to the first entry of the letter touched on the side bar.
 */
public class LetterTouchListener implements SideBar.OnTouchingLetterChangedListener {

	private final SearchListAct activity;

	public LetterTouchListener(SearchListAct activity) {
		this.activity = activity;
	}

	@Override
	public void onTouchingLetterChanged(String letter) {
		int position = activity.adapter.getPositionForSection(letter.charAt(0));
		if (position != -1) {
			activity.listView.setSelection(position);
		}
	}
}
