/*
 * Drives the search list activity under Robolectric and checks the list it builds: order, section
 * lookup, filtering, and the result it sets when back is pressed. The launching intent carries a
 * title, an items extra and a text extra. The items extra is a JSON array of objects with text,
 * key and groupBy, and the text extra is the matching array of display names. The names helper
 * flattens the adapter into one string, so a whole list order is checked in a single assertion.
 */
package com.hp.belderia.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;

import com.hp.belderia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The UI service's search list: grouping, filtering and what leaving it returns. */
@RunWith(RobolectricTestRunner.class)
public class SearchListActTest {

    @Test
    public void entriesGroupByLetterFilterByNameOrTheKeysLastWordAndBackReturnsNoChoice() {
        Intent intent = new Intent();
        intent.putExtra("title", "门店");
        // Only the second object has no key and no groupBy. The other two group by their lowercase
        // spelling, so beijingzhan sorts before wangfujing.
        intent.putExtra("items", "[{\"text\":\"王府井店\",\"key\":\"Wang Fu Jing\",\"groupBy\":\"wangfujing\"},"
                + "{\"text\":\"无分组店\"},{\"text\":\"北京站店\",\"key\":\"Bei Jing Zhan\",\"groupBy\":\"beijingzhan\"}]");
        intent.putExtra("text", new String[]{"王府井店", "无分组店", "北京站店"});
        SearchListAct list = Robolectric.buildActivity(SearchListAct.class, intent).setup().get();

        // entries without a group come first under "#"
        assertEquals("无分组店 北京站店 王府井店", names(list.listView.getAdapter()));
        // Section B starts at position 1 because the ungrouped entry holds position 0 ahead of it.
        assertEquals(1, list.adapter.getPositionForSection('B'));
        // Both keys contain Jing, but only one entry is expected. Jing is the last word of Wang Fu
        // Jing, while Bei Jing Zhan ends in Zhan.
        list.filter("jing");
        assertEquals("王府井店", names(list.listView.getAdapter()));
        // This Chinese query matches on the entry's text, and only one text contains it.
        list.filter("北京");
        assertEquals("北京站店", names(list.listView.getAdapter()));

        // Back closes with no selection, yet the result code is still RESULT_OK. A caller has to
        // read the choice extra, here the string -1, to see that nothing was picked.
        list.findViewById(R.id.imageView_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals("-1", shadowOf(list).getResultIntent().getStringExtra("choice"));
    }

    @Test
    public void anEntryWhoseGroupStartsWithADigitIsListedUnderHash() {
        Intent intent = new Intent();
        intent.putExtra("title", "门店");
        // One groupBy begins with the digit 7, so it has no letter section.
        intent.putExtra("items", "[{\"text\":\"北京站店\",\"groupBy\":\"beijingzhan\"},{\"text\":\"七天店\",\"groupBy\":\"7tian\"}]");
        intent.putExtra("text", new String[]{"北京站店", "七天店"});
        SearchListAct list = Robolectric.buildActivity(SearchListAct.class, intent).setup().get();

        // The digit-led entry sorts ahead of the B entry, in the same place ungrouped entries
        // take.
        assertEquals("七天店 北京站店", names(list.listView.getAdapter()));
        assertEquals("#", ((SortModel) list.listView.getAdapter().getItem(0)).getSortLetter());
    }

    /**
     * Joins each adapter item's name, in adapter order, separated by single spaces. Every item is
     * cast to SortModel, and an empty adapter gives an empty string.
     */
    private static String names(ListAdapter adapter) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.append(i == 0 ? "" : " ").append(((SortModel) adapter.getItem(i)).getName());
        }
        return out.toString();
    }
}
