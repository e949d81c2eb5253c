/*
 * Orders Content entries by their letter: "@" first, "#" last, letters containing the
 * city_select_specil string before others, and plain string order for the rest. Any exception,
 * such as from a null letter, is printed and yields -1.
 */
package com.bellelor.mos.atmobile.uiwidget;

import android.content.Context;

import com.bellelor.mos.atmobile.R;

import java.util.Comparator;

/**
 * 按首字母对列表项排序
 * 
 */
public class PinyinComparator implements Comparator<Content> {
	private Context context;

	public PinyinComparator(Context context) {
		this.context = context;
	}

	@Override
	public int compare(Content o1, Content o2) {
		// Read from resources on every comparison through the stored Context.
		final String SPECI = context.getString(R.string.city_select_specil);
		try {
			// "@"排在最前面，"#"排在最后面
			if (o1.getLetter().equals(o2.getLetter())) {
				return 0;
			} else if (o1.getLetter().equals("@") || o2.getLetter().equals("#")) {
				return -1;
			} else if (o1.getLetter().equals("#") || o2.getLetter().equals("@")) {
				return 1;
			} else {
				// 含特殊标记的排在普通字母前面
				if (o1.getLetter().indexOf(SPECI) != -1
						&& o2.getLetter().indexOf(SPECI) == -1) {
					return -1;
				} else if (o1.getLetter().indexOf(SPECI) == -1
						&& o2.getLetter().indexOf(SPECI) != -1) {
					return 1;
				} else if (o1.getLetter().indexOf(SPECI) != -1
						&& o2.getLetter().indexOf(SPECI) != -1) {
					return 0;
				} else {
					return o1.getLetter().compareTo(o2.getLetter());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

}
