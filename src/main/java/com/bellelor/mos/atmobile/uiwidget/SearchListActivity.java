/*
 * Shows a searchable city picker built from the JSON "option" extra and hands the chosen city's
 * JSON back to the caller as the "result" extra. onCreate builds the views and starts a location
 * request. It then parses the hot cities and regular items into Content rows sorted by
 * PinyinComparator, keeps the unfiltered copy in originitem, and binds listitem to MyAdapter with
 * a SideBar letter index. Typing rebuilds listitem in place from originitem by name or pinyin
 * substring. Location results pass from the AMapLocationListener through aMapLocationHandler into
 * setCityLocation, which matches the located name against the list and fills the tappable location
 * row.
 */
package com.bellelor.mos.atmobile.uiwidget;

import com.bellelor.mos.atmobile.R;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IStorageManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LocationNetworkManager;
import com.bellelor.android.superkfc.vo.City;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.permission.PermissionsUtil;
import com.pelverix.toast.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every exit path that finishes the picker first calls removeDialogText, because the index overlay
 * lives in the WindowManager rather than in the content view.
 */
public class SearchListActivity extends Activity {

	private ListView list;
	private JSONObject object;
	private int orderType;
	private String title;
	/**
	 * Parallel arrays indexed by position in the "items" array: display name, id as a string, and
	 * keyword list.
	 */
	private String[] city;
	private String[] id;
	private String[][] keywords;
	/**
	 * Full sorted list of hot and regular rows; filtering always starts again from it.
	 */
	private ArrayList<Content> originitem;
	/**
	 * The exact list instance held by the adapter, so it is cleared and refilled in place rather
	 * than reassigned.
	 */
	private ArrayList<Content> listitem;

	private SideBar indexBar;
	private EditText searchText;
	private KeyboardBasedFrameLayout mKeyboardBasedFrameLayout;
	private ImageView clearBtn;
	private ImageView backBtn;
	private MyAdapter adapter;
	/**
	 * Floating letter overlay that SideBar writes into while the user drags along the index.
	 */
	private TextView mDialogText;
	private WindowManager mWindowManager;
	/**
	 * Filled from the optional "cancelable" flag; when false, the back button is hidden and back
	 * presses are ignored.
	 */
	private boolean isCancelable = true;
	private boolean isFirstCreate = false;

	private Handler mHandler;
	private List<Content> hotList = new ArrayList<Content>();

	/**
	 * Holds one (initially empty) list of child rows per entry of originitem, indexed by the same
	 * position.
	 */
	private List<List<Content>> subItemList;
	private Content cityContent;
	// 当前点击城市的位置
	private int curPointCityPosition;// 位置索引

	private TextView locationText;
	/**
	 * Row that matched the located city; tapping the location text selects it.
	 */
	private Content locationContent;
	private LinearLayout location_setting_lin;
	private LinearLayout search_refresh_lin;
	LinearLayout search_location;

	private TextView titleTxt;
	private View search_city_sidebar_view;
	private LinearLayout search_city_null_lin;
	SearchListActivity searchListActivity;
	/**
	 * True only between onResume and onPause; adapter refreshes are skipped outside that window.
	 */
	private boolean stillActive;

	/**
	 * When set, a successful location match selects that city at once without a tap.
	 */
	boolean isSelfGotoCitySelected = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {


		// Keeps the soft keyboard closed on entry even though the search field is on screen.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		super.onCreate(savedInstanceState);

		// requestWindowFeature must run before setContentView, which initView calls, or the window
		// rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		searchListActivity = this;
		// Order matters: initView must create backBtn before initListData may hide it, and
		// initData must create listitem before initListData fills it. Location messages posted
		// from initView are handled only after onCreate returns, so the list exists by then.
		initView();

		initData();

		initListData();
		draw();
		setViewListener();
		setTopItem();
	}

    @Override
    protected void onResume() {
        stillActive = true;
        super.onResume();
    }
    
	@Override
	protected void onPause() {
	    // Stops any running location request so callbacks do not arrive while the picker is
	    // hidden.
	    LocationNetworkManager.getInstance().stopLocation();
	    
	    stillActive = false;
		// If nothing has focus, getCurrentFocus returns null and the resulting exception is
		// swallowed.
		try {
			// 隐藏键盘
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), 0);
		} catch (Exception e) {
		}

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the location client after the activity is gone.
		LocationNetworkManager.getInstance().destroyLocation();
	}

	private void removeDialogText() {
		// Removing the overlay a second time throws because it is no longer attached; the catch
		// makes repeated calls harmless.
		try {
			mWindowManager.removeView(mDialogText);
		} catch (Exception e) {
		}
	}

	private void initView() {
		setContentView(R.layout.activity_search_list);
		titleTxt = (TextView) findViewById(R.id.titleTxt);

		locationText = (TextView) findViewById(R.id.search_location_txt);
		locationText.setText("正在定位当前城市…");
		locationText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Acts only once the text holds a real name, that is, neither empty nor the
				// placeholder set above.
				if (locationText.getText() != null && !locationText.getText().equals("")
						&& !locationText.getText().equals("正在定位当前城市…")) {
					if (locationContent != null)
						seachOK(locationContent);
				}
			}
		});

		indexBar = (SideBar) findViewById(R.id.sideBar);
		searchText = (EditText) findViewById(R.id.search);
		mKeyboardBasedFrameLayout = (KeyboardBasedFrameLayout) findViewById(R.id.searchlist_main);

		clearBtn = (ImageView) findViewById(R.id.search_clear);
		backBtn = (ImageView) findViewById(R.id.titleBackBtn);
		list = (ListView) findViewById(R.id.list);
		// Inflated with no parent because it is attached straight to the window below, not to the
		// layout.
		mDialogText = (TextView) LayoutInflater.from(this).inflate(
				R.layout.list_position, null);
		mDialogText.setVisibility(View.INVISIBLE);
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Not focusable and not touchable, so the overlay never steals input from the list
		// underneath.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		mWindowManager.addView(mDialogText, lp);
		indexBar.setTextView(mDialogText);

		search_location = (LinearLayout) findViewById(R.id.search_location);
		// Consumes clicks on the location block so they do not fall through to views behind it.
		search_location.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 仅拦截点击，不做处理
			}
		});

		search_city_null_lin = (LinearLayout) findViewById(R.id.search_city_null_lin);
		search_city_sidebar_view = findViewById(R.id.search_city_sidebar_view);
		search_refresh_lin = (LinearLayout) findViewById(R.id.search_refresh_lin);
		search_refresh_lin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtils.i("applog", "------search_refresh_iv,");
				aMapLocation();
			}
		});

		location_setting_lin = (LinearLayout) findViewById(R.id.location_setting_lin);
		location_setting_lin
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent();
							intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							// Request code 11 is matched in onActivityResult to retry location
							// after the user returns from settings.
							startActivityForResult(intent, 11);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
					}
				});
		
		aMapLocation();
	}

	private void initData() {
		listitem = new ArrayList<Content>();
		curPointCityPosition = -1;

		// Bound to the current (main) looper; the weak reference keeps queued messages from
		// holding the activity alive.
		mHandler = new MyHandler(Looper.myLooper(), new WeakReference<SearchListActivity>(this));
	}

	private void initListData() {
		try {
			Bundle extras = this.getIntent().getExtras();
			// A missing extras bundle or option string throws here and lands in the outer catch,
			// which cancels the picker.
			String option = extras.getString("option");
			object = new JSONObject(option);
			object.has("orderType");
			// orderType is set to 2 regardless of the option's contents, so the sub-item branches
			// below are the ones taken.
			orderType = 2;

			title = object.optString("title");

			LogUtils.i("applog", "------isCancelable,"+object.optBoolean("cancelable"));

			// optBoolean yields false when the key is absent, so an option without "cancelable"
			// produces a non-cancelable picker.
			isCancelable = object.optBoolean("cancelable");
			if (!isCancelable)
				backBtn.setVisibility(View.INVISIBLE);

			// getJSONArray throws when the key is missing, so both "hotCity" and "items" are
			// required for the picker to open.
			JSONArray jArrayHot = object.getJSONArray("hotCity");

			String hotTitle = getString(R.string.hot_city);
			Content contentItem = null;
			String letters = null;
			String name = null, cId = null, pinyin = null, data = null;
			if (jArrayHot != null) {
				int hotCityLen = jArrayHot.length();
				for (int i = 0; i < hotCityLen; i++) {
					JSONObject hotItemObj = jArrayHot.getJSONObject(i);
					name = hotItemObj.getString("name");
					cId = String.valueOf(hotItemObj.getInt("id"));
					pinyin = hotItemObj.getString("pinyin");
					data = hotItemObj.getString("data");
					// Hot-city rows use the localized hot-city label as their section letter and
					// their pinyin as the only keyword.
					contentItem = new Content(hotTitle, name, cId, new String[]{pinyin}, data);
					contentItem.setType(1);
					listitem.add(contentItem);
				}
			}

			JSONArray jArray = object.getJSONArray("items");

			int nLen = jArray.length();
			city = new String[nLen];
			id = new String[nLen];
			keywords = new String[nLen][];
			for (int i = 0; i < nLen; i++) {
				city[i] = jArray.getJSONObject(i).getString("name");
				id[i] = String.valueOf(jArray.getJSONObject(i).getInt("id"));

				pinyin = jArray.getJSONObject(i).getString("pinyin");
				// Each regular city gets one keyword, its pinyin, whose first character uppercased
				// becomes the section letter, e.g. "beijing" gives "B". An empty pinyin makes
				// substring throw; that is caught and the letter stays null.
				keywords[i] = new String[1];

				for (int j = 0; j < keywords[i].length; j++) {
					keywords[i][j] = pinyin;

					if (null == letters) {
						try {
							letters = keywords[i][j].substring(0, 1)
									.toUpperCase();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				data = jArray.getJSONObject(i).getString("data");
				contentItem = new Content(letters, city[i], id[i], keywords[i], data);
				contentItem.setType(1);
				listitem.add(contentItem);
				// Reset so the next city derives its own letter instead of inheriting this one.
				letters = null;

			}
			Collections.sort(listitem, new PinyinComparator(this));
			// ArrayList.clone is shallow: the two lists share the same Content objects but can be
			// filtered independently.
			originitem = (ArrayList<Content>) listitem.clone();

			// 当前点击城市的子区域插入
			if (2 == orderType) {
				// 初始化列表
				subItemList = new ArrayList<List<Content>>();
				// One empty child list per row, so subItemList.get(position) is always valid for
				// positions in the unfiltered list.
				for (int i = 0; i < originitem.size(); i++) {
					subItemList.add(new ArrayList<>());
				}
			}

			String cityName = null;
			if (!TextUtils.isEmpty(cityName)) {
				cityContent = findCityByCityId(cityName); // 定位该城市
			}
			try {
				// getBoolean returns false when the flag is absent.
				isSelfGotoCitySelected = extras.getBoolean("isSelfGotoCitySelected");
			} catch (Throwable e) {
				e.getMessage();
			}
		} catch (Throwable e) {
			// Any parse failure shows a toast (unless already finishing), removes the overlay and
			// returns RESULT_CANCELED.
			if (!isFinishing()) {
				Toast.makeText(this, "获取城市信息失败", android.widget.Toast.LENGTH_SHORT).show();
			}
			removeDialogText();
			setResult(RESULT_CANCELED, null);
			finish();
		}
	}

	private void draw() {
		titleTxt.setText(title);
		// Collects rows whose letter equals the hot-city label into hotList, which the adapter
		// receives separately.
		handleHeaderView(listitem);
		adapter = new MyAdapter(this, listitem, hotList);
		list.setAdapter(adapter);
		// Lets the letter index scroll this list to a section.
		indexBar.setListView(list);
	}

	private void handleHeaderView(ArrayList<Content> listitem2) {
		for (int i = 0; i < listitem2.size(); i++) {
			Content currentData = listitem2.get(i);
			if ("热门城市".equals(currentData.getLetter())) {
				hotList.add(currentData);
			}
		}
	}

	private void setViewListener() {

		searchText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Empty text restores the full list, hides the clear button and empty view, and
				// shows the location row again.
				if (TextUtils.isEmpty(s)) {
					generateData(null);
					clearBtn.setVisibility(View.INVISIBLE);
					adapter.notifyDataSetChanged();
					search_city_null_lin.setVisibility(View.INVISIBLE);
					search_city_sidebar_view.setVisibility(View.INVISIBLE);
					search_location.setVisibility(View.VISIBLE);
				} else {
					clearBtn.setVisibility(View.VISIBLE);
					generateData(s.toString());
					adapter.notifyDataSetChanged();

					try {
						// While filtering, the location row is hidden and the empty-result view
						// appears only when no row matched.
						search_location.setVisibility(View.GONE);
						if (listitem.size() > 0) {
							search_city_null_lin.setVisibility(View.INVISIBLE);
							search_city_sidebar_view.setVisibility(View.INVISIBLE);
						} else {
							search_city_null_lin.setVisibility(View.VISIBLE);
							search_city_sidebar_view.setVisibility(View.VISIBLE);
						}
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// The keyboard listener hides the letter index while the keyboard is in state 3 and shows
		// it again in state 2.
		mKeyboardBasedFrameLayout
				.setOnKeyboardStateChangeListener(new KeyboardStateChangeListener());

		clearBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing goes through message 2, whose handler sets empty text, which in turn
				// fires onTextChanged's empty branch.
				sendHandlerMsg(2);
			}
		});

		backBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				removeDialogText();
				setResult(RESULT_CANCELED, null);
				finish();
			}
		});

	}

	/**
	 * pos indexes the currently shown, possibly filtered, listitem; an out-of-range position is
	 * caught and ignored.
	 */
	public void cityOnClick(int pos) {

		try {
			seachOK(listitem.get(pos));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void seachOK(Content content) {
		IStorageManager storageManager = (IStorageManager) BeldeRia.singleton().getServiceLocator().lookupService("STORAGE_SERVICE");
		JSONObject cityequest = new JSONObject();
		try {
			// Looks up the original JSON entry again so the caller receives every field it
			// supplied. If no entry matches, obj is null, toString throws, and the catch returns
			// RESULT_CANCELED.
			JSONObject obj = getJSONObject(content);
			LogUtils.i("applog", "------seachOK," + obj.toString());
			Intent intent = new Intent();
			intent.putExtra("result", obj.toString());
			setResult(RESULT_OK, intent);
			removeDialogText();
			finish();
		} catch (Exception e) {
			removeDialogText();
			setResult(RESULT_CANCELED, null);
			finish();
		}
	}

	/**
	 * Re-parses the option and searches hot cities first, then regular items. A row is matched by
	 * id unless its id is empty or "0", in which case it is matched by name; e.g. a row with id
	 * "0" named "X" matches the first entry named "X". Returns null on no match or on any parse
	 * error.
	 */
	private JSONObject getJSONObject(Content content) throws JSONException {
		JSONObject obj = null;
		try {
			Bundle extras = this.getIntent().getExtras();
			String option = extras.getString("option");
			JSONObject object = new JSONObject(option);
			JSONArray jArrayHot = object.getJSONArray("hotCity");
			if (jArrayHot != null) {
				int hotCityLen = jArrayHot.length();
				JSONObject hotItemObj = null;
				String cId = null, name = null;
				for (int i = 0; i < hotCityLen; i++) {
					hotItemObj = jArrayHot.getJSONObject(i);

					if (StringUtils.isNotEmpty(content.getId()) && !content.getId().equals("0")) {
						cId = String.valueOf(hotItemObj.getInt("id"));
						if (content.getId().equals(cId)) {
							obj = hotItemObj;
							break;
						}
					} else {
						name = hotItemObj.getString("name");
						if (content.getName().equals(name)) {
							obj = hotItemObj;
							break;
						}
					}
				}
			}
			// 热门城市查找是否存在
			if(obj != null){
				return obj;
			}

			JSONArray jArray = object.getJSONArray("items");
			int nLen = jArray.length();
			city = new String[nLen];
			id = new String[nLen];
			keywords = new String[nLen][];
			for (int i = 0; i < nLen; i++) {
				JSONObject itemObj = jArray.getJSONObject(i);
				if (StringUtils.isNotEmpty(content.getId()) && !content.getId().equals("0")) {
					String cId = String.valueOf(itemObj.getInt("id"));
					if (content.getId().equals(cId)) {
						obj = itemObj;
						break;
					}
				} else {
					String name = itemObj.getString("name");
					if (content.getName().equals(name)) {
						obj = itemObj;
						break;
					}
				}

			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * When cityContent is set, records its position; under order type 2 it also inserts that
	 * city's non-empty child rows just after it, refreshes, and scrolls there. The recorded
	 * position tells generateData to strip the inserted rows later.
	 */
	private void setTopItem() {

		if (cityContent != null) {
			int position = listitem.indexOf(cityContent);
			if (1 == orderType) {
				if (position >= 0 && position < listitem.size())
					list.setSelection(position);
			} else if (2 == orderType) {
				if (position >= 0 && position < listitem.size()) {
					if (subItemList.get(position).size() != 0) {
						insertListItemToDestList(listitem,
								subItemList.get(position), position);
						sendHandlerMsg(1);
						list.setSelection(position);
					}
					curPointCityPosition = position;
				}
			}
		}
	}

	/**
	 * Locks on listitem so the refresh does not interleave with other code synchronized on the
	 * same list, and skips the refresh while the activity is not resumed.
	 */
	public synchronized void notifyAdapterDataChangedThreadSafely() {
		synchronized (listitem) {
			try {
				if(stillActive) {
					list.requestLayout();
					adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {

			}
		}
	}

	public void clearSearchTxt() {
		searchText.setText("");
	}

	@Override
	public void onBackPressed() {
		// A non-cancelable picker swallows back presses completely, leaving city selection as the
		// only way out.
		if (isCancelable) {
			try {
				removeDialogText();
			} catch (Exception e) {
			}
			setResult(RESULT_CANCELED, null);
			super.onBackPressed();
		}
	}

	/**
	 * Despite the parameter name, the argument is compared with each row's id; the first match in
	 * originitem is returned, or null.
	 */
	private Content findCityByCityId(String cityName) {
		if (!TextUtils.isEmpty(cityName) && null != originitem) {
			String name = null;
			for (Content content : originitem) {
				name = content.getId();
				if (cityName.equals(name)) {
					return content;
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * Rebuilds listitem in place from originitem. With a query, a row is kept when its name or any
	 * keyword contains the lowercased query as a contiguous substring: "bei" matches pinyin
	 * "beijing", while "bj" does not.
	 */
	private void generateData(String str) {
		// Must run before clear so inserted child rows from an expanded city are removed first,
		// then curPointCityPosition is reset.
		removeTempDistrictsFromList();
		curPointCityPosition = -1;
		String title = null;
		String keyword[] = null;
		listitem.clear();
		if (str != null) {
			String _str = str.toLowerCase();
			Content content = null;
			for (int i = 0, size = originitem.size(); i < size; i++) {
				content = originitem.get(i);
				title = content.getName();
				keyword = content.getKeywords();
				if (title.toLowerCase().indexOf(_str) != -1) {
					listitem.add(content);
				} else {
					boolean has = false;
					for (int j = 0; j < keyword.length; j++) {
						if (keyword[j].toLowerCase().indexOf(_str) != -1) {
							has = true;
							break;
						}
					}
					if (has)
						listitem.add(content);
				}
			}

			if (null != listitem && 0 != listitem.size()) {
				// Only the first row carries the search flag: true after filtering, false when the
				// full list is shown.
				listitem.get(0).setSearch(true);
			}
		} else {
			for (int i = 0, size = originitem.size(); i < size; i++) {
				listitem.add(originitem.get(i));
			}

			if (null != listitem && 0 != listitem.size()) {
				listitem.get(0).setSearch(false);
			}
		}
	}

	/**
	 * Type 2 marks inserted child rows; they exist only after a city was expanded, which is what
	 * curPointCityPosition records.
	 */
	private void removeTempDistrictsFromList() {
		if (curPointCityPosition != -1) {
			for (Iterator<Content> iterator = listitem.iterator(); iterator.hasNext();) {
				if (2 == iterator.next().getType()) {
					iterator.remove();
				}
			}
		}
	}

	/**
	 * Inserts src right after position, e.g. position 3 places the first child at index 4; invalid
	 * positions or null lists are ignored.
	 */
	private void insertListItemToDestList(List<Content> dest, List<Content> src, int position) {
		if (dest != null && src != null
				&& position >= 0 && position <= dest.size() - 1) {
			dest.addAll(position + 1, src);
		}
	}

	/**
	 * Message.obtain takes a message from the shared pool instead of allocating a new one.
	 */
	private void sendHandlerMsg(int what) {
		Message msg = Message.obtain();
		msg.what = what;
		mHandler.sendMessage(msg);
	}

	/**
	 * what 1 refreshes the adapter and what 2 clears the search text, both on the looper given at
	 * construction.
	 */
	private static class MyHandler extends Handler {

		private WeakReference<SearchListActivity> activityWeakRef;

		public MyHandler(Looper looper, WeakReference<SearchListActivity> ref) {
			super(looper);
			activityWeakRef = ref;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				activityWeakRef.get().notifyAdapterDataChangedThreadSafely();
				break;
			case 2:
				activityWeakRef.get().clearSearchTxt();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Maps keyboard state codes to index visibility; other states leave the index unchanged.
	 */
	private class KeyboardStateChangeListener implements
			KeyboardBasedFrameLayout.OnKeyboardStateChangeListener {

		@Override
		public void onKeyBoardStateChange(
				KeyboardBasedFrameLayout keyboardBasedFrameLayout, int state) {
			switch (state) {
			case 3:
				indexBar.setVisibility(View.INVISIBLE);
				break;
			case 2:
				indexBar.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Matches the located name against the current listitem in both directions, e.g. a located
	 * "Shenzhen City" contains the row name "Shenzhen", and keeps the first hit. When hotCity is
	 * null, a fixed placeholder string is matched instead and the label is not changed.
	 */
	private void setCityLocation(String hotCity) {

    	try {
    		String location_city = "x@x";
    		if(hotCity != null){
    			location_city = hotCity;
    		}
    		
        	if(listitem != null){
        		int x = 0;
        		while (x < listitem.size()){
        			Content cityc = listitem.get(x);
        			if(cityc.getName().contains(location_city)||location_city.contains(cityc.getName())){
        				locationContent = cityc;
        				break;
        			}
        			x++;
        		}
        	}
    		if(hotCity != null){
    			if(locationContent != null && StringUtils.isNotEmpty(locationContent.getName())){
    				locationText.setText(locationContent.getName());
    			}else{
    				locationText.setText(hotCity);
    			}
    		}
    		
        } catch (Exception e) {
        	e.printStackTrace();
        }
    	
    	// If the city stored by HomeManager differs from the located one and the location status
    	// at index 0 is 0, the located city is looked up by name and saved as the stored city.
    	try {
    		
    		// 高德定位当前城市
        	City aMapLocationCity = HomeManager.getInstance().getCity(searchListActivity, null, 1);
        	if(aMapLocationCity == null || aMapLocationCity.getName() == null || hotCity == null || !(aMapLocationCity.getName().contains(hotCity) || hotCity.contains(aMapLocationCity.getName()))){
        		int aMapLocation = 0;
        		aMapLocation = Integer.valueOf(LocationNetworkManager.getInstance().getAMapLocation(searchListActivity, null, 1)[0]);
        		if(aMapLocation == 0){
        			JSONObject cityObj = null;
        			if (StringUtils.isNotEmpty(hotCity)) {
        				cityObj = HomeManager.getInstance().getCityByName(searchListActivity, hotCity);
        			}
        			if(cityObj != null){
        				HomeManager.getInstance().saveCity2(searchListActivity, cityObj.toString());
        			}
        		}
        	}
        } catch (Exception e) {
        	e.printStackTrace();
        }
    	
    	try {
    		// Runs last so the auto-selection uses the locationContent found above.
    		if(isSelfGotoCitySelected){
    			if (locationContent != null) {
    				seachOK(locationContent);
    			}
    		}
        } catch (Throwable e) {
        	e.getMessage();
        }
    }

	// 定位当前城市
	private Handler aMapLocationHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					String cityNum[] = null;
					if(msg.obj != null){
						AMapLocation amapLocation = (AMapLocation) msg.obj;
						// Mode 2 processes the new fix and mode 1 reads what was stored. In the
						// returned array, index 0 is a status where 0 means success and index 3 is
						// the city name.
						cityNum = LocationNetworkManager.getInstance().getAMapLocation(searchListActivity, amapLocation, 2);
						LogUtils.i("applog", "------aMapLocationHandler,定位成功:("+amapLocation.getLatitude()+","+amapLocation.getLongitude()+")");
					}else{
						cityNum = LocationNetworkManager.getInstance().getAMapLocation(searchListActivity, null, 1);
					}
					if(Integer.valueOf(cityNum[0]) == 0){
						setCityLocation(cityNum[3]);
						LogUtils.i("applog", "------aMapLocationHandler,定位城市，"+cityNum[3]);
					}else{
						locationText.setText("定位当前城市失败");
						location_setting_lin.setVisibility(View.VISIBLE);
						search_refresh_lin.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 200000:
				try {
					locationText.setText("定位当前城市失败");
					location_setting_lin.setVisibility(View.VISIBLE);
					search_refresh_lin.setVisibility(View.GONE);
				} catch (Throwable e) {
					e.printStackTrace();
				}
				break;
			case 100000:
				try {
					// Falls back to a cached fix no older than 5*60*1000 = 300000 ms (five
					// minutes), re-posting it as what 0, or posting the failure code when none
					// exists.
					AMapLocation amapLocation = LocationNetworkManager.getInstance().getLastKnownLocation(searchListActivity, 5*60*1000);
					if(amapLocation != null){
						Message aMapLocationMsg = new Message();
						aMapLocationMsg.what = 0;
						aMapLocationMsg.obj = amapLocation;
						aMapLocationHandler.sendMessage(aMapLocationMsg);
					}else{
						Message aMapLocationMsg = new Message();
						aMapLocationMsg.what = 200000;
						aMapLocationHandler.sendMessage(aMapLocationMsg);
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
				break;
			}
			// Stops location after any message, so each request yields at most one update.
			LocationNetworkManager.getInstance().stopLocation();
		}
	};
	
	/**
	 * Starts a one-shot location request when HomeManager allows it and coarse location is
	 * granted; without permission it shows the failure text and the settings link. When
	 * initialization is not allowed, it posts what 0 with no fix so the handler reads the stored
	 * result.
	 */
	public void aMapLocation(){
		if(HomeManager.getInstance().isInitAMapLocation(searchListActivity)){
			if (PermissionsUtil.hasPermission(searchListActivity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
				LocationNetworkManager.getInstance().initAMapLocation(searchListActivity, new AMapLocationListener() {
				    @Override
				    public void onLocationChanged(AMapLocation aLocation) {
				    	// Error code 0 marks a usable fix; anything else routes to the
				    	// cached-location fallback.
				    	if (aLocation != null && aLocation.getErrorCode() == 0) {
				    		Message aMapLocationMsg = new Message();
				    		aMapLocationMsg.what = 0;
				    		aMapLocationMsg.obj = aLocation;
				    		aMapLocationHandler.sendMessage(aMapLocationMsg);
				    		try {
				    			LocationNetworkManager.getInstance().getAMapLocation(searchListActivity, aLocation, 2);
							} catch (Throwable e) {
								e.printStackTrace();
							}
				    	}else{
				    		Message aMapLocationMsg = new Message();
				    		aMapLocationMsg.what = 100000;
				    		aMapLocationHandler.sendMessage(aMapLocationMsg);
				    	}
				    }
				});
				LocationNetworkManager.getInstance().startLocation();
				// Swaps the settings link for the refresh button while a request is running.
				location_setting_lin.setVisibility(View.GONE);
				search_refresh_lin.setVisibility(View.VISIBLE);
			}else {
				locationText.setText("定位当前城市失败");
				location_setting_lin.setVisibility(View.VISIBLE);
				search_refresh_lin.setVisibility(View.GONE);
			}
		}else{
			Message aMapLocationMsg = new Message();
			aMapLocationMsg.what = 0;
			aMapLocationHandler.sendMessage(aMapLocationMsg);
		}
    }
	
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Back from location settings: the stored permission state is cleared and location is
		// requested again.
		if(11 == requestCode){
			try {// 清除定位权限
				HomeManager.getInstance().cleanLocationPermission(searchListActivity);
				aMapLocation();
            } catch (Throwable e) {
                e.printStackTrace();
            }
    	}
        super.onActivityResult(requestCode, resultCode, data);  
    }  

}
