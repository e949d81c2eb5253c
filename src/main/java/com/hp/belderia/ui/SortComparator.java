package com.hp.belderia.ui;

import java.util.Comparator;

/**
 * Orders the search list by group letter ("#" and entries without a letter first, as in the
 * side bar), then by name.
 */
public class SortComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		int byLetter = letter(o1).compareTo(letter(o2));
		if (byLetter != 0) {
			return byLetter;
		}
		String n1 = o1.getName() == null ? "" : o1.getName();
		String n2 = o2.getName() == null ? "" : o2.getName();
		return n1.compareTo(n2);
	}

	private static String letter(SortModel model) {
		return model.getSortLetter() == null ? "#" : model.getSortLetter();
	}
}
