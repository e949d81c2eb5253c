/*
 * Shows a searchable, letter-indexed list built from JSON passed in the launching intent, and
 * returns a choice when the user backs out. onCreate parses the "items" extra into SortModel
 * entries. setupList then gives each entry a group letter, publishes the distinct sorted letters
 * to the sidebar, sorts the list and binds it to the adapter. Typing in the filter field calls
 * filter, which narrows the sorted items and refreshes the adapter. allItems is static and
 * replaced on every onCreate, so it holds the entries of the most recently created instance.
 */
package com.hp.belderia.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.hp.belderia.Layouts;
import com.hp.belderia.ViewIds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;

public class SearchListAct extends Activity {

	ListView listView;
	SortAdapter adapter;
	private SortComparator comparator;
	private SideBar sideBar;
	private TextView dialogView;
	private List<SortModel> items;
	private ClearEditText filterEdit;
	/**
	 * Options from the "text" extra; indexOfSelected searches this array rather than its argument.
	 */
	String[] texts = null;
	
	String selectedText;
	/**
	 * Static, so it outlives the activity, and each onCreate replaces it with a fresh list.
	 */
	public static List<SortModel> allItems = null;
	
	/**
	 * Sent back to the caller as a string on back; it stays -1 unless other code in the package
	 * sets it.
	 */
	int choice = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(Layouts.sm_searchlist);
		
		// The "text" extra must be a serialized String[], and getExtras is dereferenced directly,
		// so the activity expects to be started with extras.
		this.texts = (String[]) this.getIntent().getExtras().getSerializable("text");
		allItems = new ArrayList<SortModel>();

		String title = this.getIntent().getExtras().getString("title");
		String itemsjson = this.getIntent().getExtras().getString("items");
		
		  try {
			JSONArray jsonArray = new JSONArray(itemsjson);
			for (int i = 0; i < jsonArray.length(); i++) {
				SortModel country = new SortModel();
				country.setName(jsonArray.getJSONObject(i).getString("text"));
				// The index is the item's position in the JSON array, stored as text; the third
				// element gets "2".
				country.setIndex(i + "");

				String groupBy = jsonArray.getJSONObject(i).optString("groupBy", null);
				String key = jsonArray.getJSONObject(i).optString("key", null);
				// Missing or empty values are stored as null, so later code needs only
				// TextUtils.isEmpty.
				if (TextUtils.isEmpty(key)) {
					country.setKey(null);	
				} else {
					country.setKey(key);	
				}
				if (TextUtils.isEmpty(groupBy)) {
					country.setGroupBy(null);	
				} else {
					country.setGroupBy(groupBy);	
				}
				
				allItems.add(country);
				
			}
		} catch (JSONException e) {
			// A malformed element stops parsing at that point, but entries already added stay in
			// allItems and are still shown.
			logger().warn(e.toString(), e);
		}
		
		
		TextView titleView = (TextView) findViewById(ViewIds.searchlist_title);
		titleView.setText(title);
		
		findViewById(ViewIds.imageView_back).setOnClickListener(new BackClickListener(this));
		
		setupList(texts, allItems);
	}
	
	private static Logger logger() {
		return Logger.getLogger("SearchListAct");
	}

	private void setupList(String[] texts, List<SortModel> data){
		 // Uses the static allItems rather than the data argument. assignGroupLetters tags those
		 // same objects and returns that list, so items and allItems are one list.
		 items = assignGroupLetters(texts, allItems);
		 List<SortModel> SourceDateList = new ArrayList<SortModel>();
		 SourceDateList = items;

		 comparator = new SortComparator();
	       
		 List<String> list = new ArrayList<String>();
        for (int i=0; i<items.size(); i++) {
            list.add(items.get(i).getSortLetter());       
        }
        List<String> nlist = removeDuplicates(list);
        // sections is needed for the sidebar
        String[] sections = new String[nlist.size()];
        for (int i=0; i<nlist.size(); i++) {
            sections[i] = nlist.get(i);
        }
        // "#" sorts before letters in character order, so {"K","#","B"} becomes {"#","B","K"}.
        Arrays.sort(sections);
        // Published through a static field of SideBar rather than handed to the sideBar instance.
        SideBar.letters = sections;

        sideBar = (SideBar) findViewById(ViewIds.sidrbar);
        dialogView = (TextView) findViewById(ViewIds.dialog);
        sideBar.setTextView(dialogView);
   
        //set sidebar listener
        sideBar.setOnTouchingLetterChangedListener(new LetterTouchListener(this));
        
        //set list listener
        listView = (ListView) findViewById(ViewIds.country_lvcountry);
        listView.setOnItemClickListener(new ItemClickListener(this, texts));

        // The sort happens in place, so the unfiltered case in filter reuses this already sorted
        // list.
        Collections.sort(items, comparator);
        adapter = new SortAdapter(this, items);

        listView.setAdapter(adapter);
        filterEdit = (ClearEditText) findViewById(ViewIds.filter_edit);
        filterEdit.addTextChangedListener(new FilterTextWatcher(this));
	}
	
	// Looks up the stored selection in the stored texts; only the length of the given array is used.
	public int indexOfSelected(String[] texts, String selectedText){
		// Every match overwrites retIdx, so with duplicates the last position wins; -1 means
		// nothing matched.
		int retIdx = -1;
		for (int i=0; i<texts.length; i++) {
			if (this.texts[i].equals(this.selectedText)) {
			 retIdx = i;
			}	
		}
		return retIdx;	
	}
	
	/**
	 * Sets each SortModel's sort letter in place and returns the list it was given. For example,
	 * groupBy "beijing" gives "B", "9am" gives "#", and a null groupBy gives "#".
	 */
	private List<SortModel> assignGroupLetters(String[] texts, List<SortModel> data) {
		List<SortModel> gList = new ArrayList<SortModel>();
		String firstletter = "";
		for (int i=0; i<data.size(); i++) {

			String groupBy  = data.get(i).getGroupBy();
			if (!TextUtils.isEmpty(groupBy)) {
				firstletter = groupBy.substring(0, 1).toUpperCase(Locale.ENGLISH);
			}
			
			if (TextUtils.isEmpty(groupBy)) {
				data.get(i).setSortLetter("#");
			} else{
	            // A first character outside A-Z, such as a digit, is grouped under "#".
	            if (firstletter.matches("[A-Z]")) {
	                data.get(i).setSortLetter(firstletter.toUpperCase(Locale.ENGLISH));
	            } else {
	                data.get(i).setSortLetter("#");
	            }
			}	

		}
		return data;
	}
	
	void filter(String filterStr) {
        List<SortModel> filterDateList = new ArrayList<SortModel>();
 
        if (TextUtils.isEmpty(filterStr)) {
            // An empty filter restores the full list, which is sorted in place again below.
            filterDateList = items;
        } else {
            filterDateList.clear();
            for (SortModel country : items) {
            	String name = country.getName();
            	String firstname = " ";
            	// Only the last space-separated word of the key is matched, by prefix and ignoring
            	// case: key "New York" matches filter "yo" but not "ne". Items without a key keep
            	// " ", so a filter of one space matches them.
            	if (!TextUtils.isEmpty(country.getKey())) {
            		String[] words = country.getKey().split(" ");
                	firstname = words[words.length-1].toLowerCase(Locale.ENGLISH);
            	}
            	
                // The name test is a case-sensitive substring match, unlike the key test.
                if (name.indexOf(filterStr.toString()) != -1 || firstname.startsWith(filterStr.toString().toLowerCase(Locale.ENGLISH))) {
                    filterDateList.add(country);
                }
            }
        }

        // by name
        Collections.sort(filterDateList, comparator);
        adapter.updateList(filterDateList);
    }
	
	
	/**
	 * Keeps the first occurrence of each value in its original order, and rewrites the list passed
	 * in rather than returning a separate one.
	 */
	public static List<String> removeDuplicates(List<String> list) {
	    HashSet<String> set = new HashSet<String>();
	    List<String> newList = new ArrayList<String>();
	    for (String element : list) {
	        if (set.add(element)){
	            newList.add(element);
	        }
	    }
	    list.clear();
	    list.addAll(newList);
				
	    return list;
	}
	
    @Override                  
    public boolean onKeyDown(int keyCode, KeyEvent event)                   
    {                  
       // Only a first back press, not an auto-repeat, finishes with the result; other keys go to
       // default handling.
       if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {                   
           //按下BACK，同时没有重复
	       Intent intent = new Intent();
	       intent.putExtra("choice", String.valueOf(choice));
	       this.setResult(Activity.RESULT_OK, intent);
	       finish();          
           return true;                   
       }                   
       return super.onKeyDown(keyCode, event);                   
    }              
	
}
