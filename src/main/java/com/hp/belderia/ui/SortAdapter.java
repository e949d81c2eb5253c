/*
 * Serves SortModel rows from a list it holds by reference; updateList swaps that list and redraws.
 * Each row is built in code as a letter header over a name. The header shows only on the first row
 * with that letter, found by a linear scan in getPositionForSection, which the side bar's listener
 * also uses to jump. Rows with a null or empty sort letter count under "#".
 */
package com.hp.belderia.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the search list. The first row of each letter shows the letter above the name; the
 * letters are the sections the side bar jumps to.
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {

	private final Context mContext;
	private List<SortModel> list;

	public SortAdapter(Context context, List<SortModel> list) {
		this.mContext = context;
		this.list = list;
	}

	public void updateList(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		TextView letter;
		TextView name;
		if (view == null) {
			LinearLayout row = new LinearLayout(mContext);
			row.setOrientation(LinearLayout.VERTICAL);
			int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics());
			letter = new TextView(mContext);
			letter.setBackgroundColor(Color.parseColor("#FFEEEEEE"));
			letter.setPadding(pad, pad / 2, pad, pad / 2);
			name = new TextView(mContext);
			name.setPadding(pad, pad, pad, pad);
			name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			row.addView(letter);
			row.addView(name);
			// The two text views go into the tag so a recycled row skips building and finds them
			// again.
			row.setTag(new TextView[] { letter, name });
			view = row;
		} else {
			TextView[] holder = (TextView[]) view.getTag();
			letter = holder[0];
			name = holder[1];
		}
		SortModel model = list.get(position);
		String sortLetter = letterOf(model);
		// With letters A, A, B the headers show on positions 0 and 2; this scans the list again
		// for every row drawn.
		if (position == getPositionForSection(sortLetter.charAt(0))) {
			letter.setVisibility(View.VISIBLE);
			letter.setText(sortLetter);
		} else {
			letter.setVisibility(View.GONE);
		}
		name.setText(model.getName());
		return view;
	}

	private static String letterOf(SortModel model) {
		String letter = model.getSortLetter();
		return letter == null || letter.length() == 0 ? "#" : letter;
	}

	/** The first row of the letter, or -1 when no row has it. */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < list.size(); i++) {
			// Only the first character of the letter is compared, as a char code, against the
			// section.
			if (letterOf(list.get(i)).charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return letterOf(list.get(position)).charAt(0);
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
