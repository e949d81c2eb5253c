/*
 * Shows a pull-to-refresh list of stores near the device's location, or in a city the user picks,
 * and lets the user search them by keyword. A load request starts in aMapLocation or in the search
 * and city-pick paths, resolves coordinates through LocationNetworkManager, then calls
 * stores_amap, whose network callback posts the parsed list to storesHandler. storesHandler
 * replaces the static stores list that the adapter reads and tells listViewHandler to end the
 * refresh and load-more states. The isFrashing flag gates these steps so only one load runs at a
 * time, and the search radius ir starts at 10000 and grows by 3000 on each load-more.
 */
package com.bellelor.android.superkfc.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IDownloadManager;
import com.hp.belderia.service.IUIManager;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.AddressManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LocationNetworkManager;
import com.bellelor.android.superkfc.vo.City;
import com.bellelor.android.superkfc.vo.Store;
import com.bellelor.android.superkfc.widget.PullDownAddrView;
import com.bellelor.android.superkfc.widget.PullDownAddrView.OnPullDownListener;
import com.bellelor.mos.atmobile.uiwidget.SearchListActivity;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.permission.PermissionListener;
import com.pelverix.permission.PermissionsUtil;
import com.pelverix.toast.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressListActivity extends BaseActivity {
	/**
	 * Holds this activity so anonymous handlers and listeners can pass it as a Context.
	 */
	AddressListActivity addressListActivity;

	RelativeLayout address_list_rt_1;
	RelativeLayout address_list_rt_2;
	TextView address_list_tv_11;
	EditText address_list_tv_12;

	private ListView mListView_1;
	private PullDownAddrView pullDownAddrView;
	private BannerListAdapter bannerListAdapter;
	private boolean isActive = false;

	IDownloadManager downloadMgr = null;

	public final class BannerViewHolder {

	}

	public class AddressViewHolder {
		public TextView address_list_tv_1;
		public TextView address_list_tv_2;
		public TextView address_list_tv_3;
		public TextView address_list_tv_4;
		RelativeLayout address_list_ll_1;
		public int position;
	}

	private IUIManager uiManager;

	/**
	 * Static store list that storesHandler replaces on every successful load and that
	 * BannerListAdapter reads directly; null until the first result arrives, when the adapter
	 * counts zero rows.
	 */
	public static List<Store> stores;

	/**
	 * Load-in-progress gate checked by aMapLocation and stores_amap; it is cleared by
	 * aMapLocationHandler, storesHandler, the empty-keyword path and the explicit search paths, so
	 * a new request can proceed.
	 */
	private boolean isFrashing = false;

	/**
	 * True until aMapLocationHandler first gets a cached location, so the located city is compared
	 * with the saved city only once.
	 */
	private boolean isFirst;
	/**
	 * Coordinates for the current load; aMapLocation nulls them, and the handler branches only
	 * start a search while latLocal is still null, which stops a second search for the same round.
	 */
	private Double latLocal;
	private Double lonLocal;
	/**
	 * 1 searches around the device location; onActivityResult sets 2 after a city is picked, which
	 * makes stores_amap require a keyword and send the city name.
	 */
	private int searchType = 1;
	private City searchCity = null;
	String ikeywords = null;
	String ifilter = null;

	/**
	 * Radius values in metres, since the empty-result toast divides ir by 1000 to show kilometres.
	 */
	public static final Double mx = 3000.0;
	public static final Double init_ir = 10000.0;

	/**
	 * Message payload shared by the handlers; WHAT_DID carries the list-view code (0 load, 1
	 * refresh, 2 more) through to the search.
	 */
	private class AddressHolder {
		public int WHAT_DID;
		public AMapLocation location;
		public String filter;
		public List<Store> list;
	}

	/**
	 * Ends the list widget's loading state matching msg.what after refreshing the adapter: 0 load,
	 * 1 refresh, 2 more.
	 */
	private Handler listViewHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int WHAT_DID = msg.what;

			switch (WHAT_DID) {
			case 0:
				bannerListAdapter.notifyDataSetChanged();
				pullDownAddrView.notifyDidLoad();
				break;
			case 1:
				bannerListAdapter.notifyDataSetChanged();
				pullDownAddrView.notifyDidRefresh();
				break;
			case 2:
				bannerListAdapter.notifyDataSetChanged();
				pullDownAddrView.notifyDidMore();
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Resolves coordinates for a queued load and starts the store search; it runs on the main
	 * thread, clears isFrashing first so stores_amap is not blocked, and stops location updates at
	 * the end whatever the outcome.
	 */
	private Handler aMapLocationHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			isFrashing = false;
			
			AddressHolder storeHolder = (AddressHolder) msg.obj;
			
			int WHAT_DID = msg.what;

			switch (WHAT_DID) {
			case 0:
				String filter = storeHolder.filter;
				try {
					// Mode 1 asks for the cached location; status "0" in element 0 means success,
					// with latitude in element 1, longitude in element 2 and city name in element
					// 3.
					String[] rq_location = LocationNetworkManager.getInstance()
							.getAMapLocation(addressListActivity, null, 1);
					if (Integer.valueOf(rq_location[0]) == 0) {
						// On the first fix, if the saved city and the located city do not contain
						// each other by name, a known located city replaces the shown city label;
						// every branch then runs the same radius step and search.
						if (isFirst) {
							City city = HomeManager.getInstance().getCity(baseActivity, null, 1);
							if (!(city != null && city.getName() != null && rq_location[3] != null
									&& (city.getName().contains(rq_location[3]) || rq_location[3]
											.contains(city.getName())))) {
								JSONObject city_json = null;
								if (rq_location[3] != null) {
									city_json = HomeManager.getInstance()
											.getCityByName(baseActivity, rq_location[3]);
								}
								if (city_json != null) {
									aMapLocationAlertDialog(rq_location[3], rq_location, city_json);

									if (latLocal == null) {
										latLocal = Double.valueOf(rq_location[1]);
										lonLocal = Double.valueOf(rq_location[2]);

										// Radius step: 0 becomes init_ir, so a refresh searches
										// 10000 m; otherwise each load-more adds 3000, giving
										// 13000 and then 16000.
										if (ir == 0) {
											ir = init_ir;

										} else {
											ir = ir + 1000 * 3;

										}

										stores_amap(ikeywords, lonLocal, latLocal, ir, storeHolder.WHAT_DID, HomeManager
											.getInstance().getCityName(addressListActivity, null, 1),filter);
									}
								} else {
									if (latLocal == null) {
										latLocal = Double.valueOf(rq_location[1]);
										lonLocal = Double.valueOf(rq_location[2]);

										if (ir == 0) {
											ir = init_ir;

										} else {
											ir = ir + 1000 * 3;

										}

										stores_amap(ikeywords, lonLocal, latLocal, ir, storeHolder.WHAT_DID, HomeManager
											.getInstance().getCityName(addressListActivity, null, 1),filter);
									}

								}
							} else {
								if (latLocal == null) {
									latLocal = Double.valueOf(rq_location[1]);
									lonLocal = Double.valueOf(rq_location[2]);

									if (ir == 0) {
										ir = init_ir;

									} else {
										ir = ir + 1000 * 3;

									}

									stores_amap(ikeywords, lonLocal, latLocal, ir, storeHolder.WHAT_DID, HomeManager
										.getInstance().getCityName(addressListActivity, null, 1),filter);
								}
							}

							isFirst = false;
						} else {
							if (latLocal == null) {
								latLocal = Double.valueOf(rq_location[1]);
								lonLocal = Double.valueOf(rq_location[2]);

								if (ir == 0) {
									ir = init_ir;

								} else {
									ir = ir + 1000 * 3;

								}

								stores_amap(ikeywords, lonLocal, latLocal, ir, storeHolder.WHAT_DID, HomeManager
									.getInstance().getCityName(addressListActivity, null, 1),filter);
							}
						}
					} else {
						// With no cached location, the fix delivered by the location listener is
						// used in mode 2, and that fix's own city name is sent to the search.
						try {
							AMapLocation aMapLocation = storeHolder.location;
							if (aMapLocation != null) {
								String[] rq_location1 = LocationNetworkManager.getInstance()
										.getAMapLocation(addressListActivity, aMapLocation, 2);
								if (Integer.valueOf(rq_location1[0]) == 0) {
									if (latLocal == null) {
										latLocal = Double.valueOf(rq_location1[1]);
										lonLocal = Double.valueOf(rq_location1[2]);

										if (ir == 0) {
											ir = init_ir;

										} else {
											ir = ir + 1000 * 3;

										}

										stores_amap(ikeywords, lonLocal, latLocal, ir, storeHolder.WHAT_DID, rq_location1[3],filter);
									}

								}
							} else {
								listViewHandler.obtainMessage(1).sendToTarget();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			// Failure code: ends both refresh and load-more states and shows a location-failure
			// toast.
			case 100000:
				listViewHandler.obtainMessage(1).sendToTarget();
				listViewHandler.obtainMessage(2).sendToTarget();

				Toast.makeText(addressListActivity, "定位失败，请确定网络数据是打开的！", android.widget.Toast.LENGTH_SHORT).show();
				LogUtils.i("applog", "------aMapLocationHandler,定位失败:");
				break;
			default:
				break;
			}

			LocationNetworkManager.getInstance().stopLocation();
		}
	};
	
	/**
	 * Current search radius in metres; 0 means the next aMapLocation round starts over at init_ir.
	 */
	Double ir = 0.0;

	/**
	 * Receives search results; every message, success or error, ends both refresh and load-more
	 * states, closes the busy dialog and clears isFrashing.
	 */
	private Handler storesHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			AddressHolder storeHolder = (AddressHolder) msg.obj;
			int WHAT_DID = msg.what;

			switch (WHAT_DID) {
			case 0:
				// Replaces the list outright, so a load-more shows the wider-radius result set
				// rather than appending to the old rows.
				stores = storeHolder.list;
				if (searchType == 1) {
					// Only nearby searches report an empty result, quoting the radius in km, e.g.
					// ir 13000 gives 13.0.
					if (stores.size() == 0) {
						Toast.makeText(addressListActivity, "您附近" + ir / 1000 + "公里内没有肯德基餐厅，您可以上拉扩大范围继续搜索", android.widget.Toast.LENGTH_LONG)
								.show();
					}
				}
				LogUtils.i("applog", "------stores.size()," + stores.size());
				break;
			case 100000:

				Toast.makeText(addressListActivity, "网络请求出错，请重试！", android.widget.Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}

			LogUtils.i("applog", "------WHAT_DID," + storeHolder.WHAT_DID);
			listViewHandler.obtainMessage(1).sendToTarget();
			listViewHandler.obtainMessage(2).sendToTarget();

			uiManager.stopBusyDialog(addressListActivity);

			isFrashing = false;
			
		}
	};

	/**
	 * Handles the common-cities lookup: on success it turns the raw city data into the search-list
	 * JSON and opens the picker, and on error it shows msg.obj or a default network-error message.
	 */
	private Handler cityHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			uiManager.stopBusyDialog(baseActivity);

			int WHAT_DID = msg.what;

			switch (WHAT_DID) {
			case 0:

				String j_cities = (String) msg.obj;

				String city_json = HomeManager.getInstance().cityJson(baseActivity,
						j_cities);

				doOpenSearchList(city_json);
				break;
			case 100000:
				String ret = msg.obj != null && StringUtils.isNotEmpty((String) msg.obj) ? (String) msg.obj
						: "网络请求出错，请重试！";
				Toast.makeText(baseActivity, ret, android.widget.Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_address_list);
		addressListActivity = this;
		// Services are looked up by name from the BeldeRia locator; uiManager must be set before
		// any handler runs, because each one closes the busy dialog through it.
		downloadMgr = (IDownloadManager) BeldeRia.singleton().getServiceLocator()
		.lookupService("DOWNLOAD_SERVICE");
		uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator()
		.lookupService("UI_SERVICE");

		isActive = true;
		isFirst = true;
		searchType = 1;
		searchCity = null;
		// Views must be bound before initData, which writes the city label and starts the first
		// load through aMapLocation.
		initView();
		initView_1();
		initData();

		initPermissions();
	}

	/**
	 * Asks for coarse and fine location; only when both are granted does it register the listener
	 * and start locating.
	 */
	private void initPermissions() {
		PermissionsUtil.requestPermission(getApplication(), Long.valueOf(172800000L), new PermissionListener() {
			
			@Override
			public void permissionGranted(@NonNull String[] permissions) {
				LocationNetworkManager.getInstance().initAMapLocation(addressListActivity, new AMapLocationListener() {
					
					@Override
					public void onLocationChanged(AMapLocation arg0) {
						// Fixes arriving after onDestroy are dropped.
						if (!isActive) {
							return;
						}
						
						AMapLocation amapLocation = arg0;
						if (amapLocation != null) {
							// Only error code 0 fixes are forwarded; the holder's WHAT_DID keeps
							// its default 0 and filter stays null.
							if (amapLocation.getErrorCode() == 0) {
								// 定位成功回调信息，设置相关消息
								Message msg = new Message();
								msg.what = 0;
								AddressHolder  storeHolder =new AddressHolder();
								storeHolder.location = amapLocation;
								msg.obj = storeHolder;
								
								aMapLocationHandler.sendMessage(msg);
							}
						}
					}
				});
				
				LocationNetworkManager.getInstance().startLocation();
			}
			
			@Override
			public void permissionDenied(@NonNull String[] permissions) {
				Toast.makeText(addressListActivity, "无法获取附近门店，请您查看定位权限是否已打开", android.widget.Toast.LENGTH_SHORT).show();
			}
		}, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
	}

	private void initView() {
		address_list_tv_12 = (EditText) findViewById(R.id.address_list_tv_12);
		address_list_tv_11 = (TextView) findViewById(R.id.address_list_tv_11);

		address_list_rt_1 = (RelativeLayout) findViewById(R.id.address_list_rt_1);
		address_list_rt_2 = (RelativeLayout) findViewById(R.id.address_list_rt_2);

		findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.btn_map_layout).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(addressListActivity, AddressMainActivity.class);
				startActivity(it);
			}
		});

		// Opens the common-city picker through common_cities.
		findViewById(2131296303).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				common_cities();
			}
		});

		// Keyword search: it runs only when text is entered and a cached location exists,
		// otherwise nothing happens. It resets isFrashing to override any pending load, resets the
		// radius to 10000, drops the intent filter and loads as a refresh (code 1).
		findViewById(R.id.address_list_bn_13).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ikeywords = address_list_tv_12.getText().toString();
				if (StringUtils.isNotEmpty(ikeywords)) {
					String[] rq_location = LocationNetworkManager.getInstance().getAMapLocation(addressListActivity,
							null, 1);
					if (Integer.valueOf(rq_location[0]) == 0) {
						isFrashing = false;
						latLocal = Double.valueOf(rq_location[1]);
						lonLocal = Double.valueOf(rq_location[2]);

						addressListActivity.runOnUiThread(new Runnable() {
							public void run() {
								uiManager.showBusyDialog(addressListActivity, "数据加载中...", null);
							}
						});
						ir = 10_000D;
						ifilter = null;
						stores_amap(ikeywords, lonLocal, latLocal, ir, 1,
								HomeManager.getInstance().getCityName(addressListActivity, null, 1),null);

					}
				} else {
					Toast.makeText(addressListActivity, "请输入后再查询", android.widget.Toast.LENGTH_SHORT).show();
				}

			}
		});
		// The keyboard search action repeats the search button logic and returns true to consume
		// it; other actions fall through.
		address_list_tv_12.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 如果actionId是搜索的id，则进行下一步的操作
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 处理事件
					ikeywords = address_list_tv_12.getText().toString();
					if (StringUtils.isNotEmpty(ikeywords)) {
						String[] rq_location = LocationNetworkManager.getInstance().getAMapLocation(addressListActivity,
								null, 1);
						if (Integer.valueOf(rq_location[0]) == 0) {
							isFrashing = false;
							latLocal = Double.valueOf(rq_location[1]);
							lonLocal = Double.valueOf(rq_location[2]);

							addressListActivity.runOnUiThread(new Runnable() {
								public void run() {
									uiManager.showBusyDialog(addressListActivity, "数据加载中...", null);
								}
							});
							ir = 10_000D;
							ifilter = null;
							stores_amap(ikeywords, lonLocal, latLocal, ir, 1,
									HomeManager.getInstance().getCityName(addressListActivity, null, 1),null);

						}
					} else {
						Toast.makeText(addressListActivity, "请输入后再查询", android.widget.Toast.LENGTH_SHORT).show();
					}
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Shows the saved city, reads an optional "keywords" value from the "option" extra JSON as the
	 * filter, then starts the first load as a refresh.
	 */
	private void initData() {
		City city = HomeManager.getInstance().getCity(baseActivity, null, 1);
		if (city != null && city.getName() != null) {
			address_list_tv_11.setText(city.getName());
		}

		try {
			Intent intent = getIntent();
			Bundle e = intent.getExtras();
			if (e != null && e.containsKey("option")) {
				String json = e.getString("option");
				if (StringUtils.isNotEmpty(json)) {
					JSONObject result = new JSONObject(json);

					if (JSONUtils.isJsonHasKey(result, "keywords")) {
						ifilter = result.getString("keywords");
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		aMapLocation(1, ifilter);
	}

	private void initView_1() {
		pullDownAddrView = (PullDownAddrView) findViewById(R.id.pull_down_view);

		// Pull-down clears the keyword, filter and radius, so the next round restarts at 10000 m;
		// pull-up keeps the filter and widens the radius by 3000.
		pullDownAddrView.setOnPullDownListener(new OnPullDownListener() {

			@Override
			public void onRefresh() {
				LogUtils.i("applog", "------onRefresh,");
				address_list_tv_12.setText("");
				ikeywords = null;
				ifilter = null;
				ir = 0.0;
				aMapLocation(1, null);
			}

			@Override
			public void onMore() {
				LogUtils.i("applog", "------onMore,");
				aMapLocation(2, ifilter);
			}
		});

		// The list rows handle their own clicks, so list-level selection is disabled and the
		// selector made transparent.
		mListView_1 = pullDownAddrView.getListView();
		pullDownAddrView.getListView().setClickable(false);
		pullDownAddrView.getListView().setSelector(new ColorDrawable(0));
		bannerListAdapter = new BannerListAdapter(this);
		mListView_1.setAdapter(bannerListAdapter);
		pullDownAddrView.enableAutoFetchMore(true, 1);

	}

	/**
	 * Starts a load round; it is ignored while another is running. After the first fix it searches
	 * at once from the cached location, then always queues a message to aMapLocationHandler, which
	 * skips a second search because the coordinates are already set.
	 */
	public void aMapLocation(int WHAT_DID, String filter) {

		if (isFrashing)
			return;
		isFrashing = true;

		latLocal = null;
		lonLocal = null;

		if (isFirst == false) {
			String[] rq_location = LocationNetworkManager.getInstance().getAMapLocation(addressListActivity, null, 1);
			if (Integer.valueOf(rq_location[0]) == 0) {
				isFrashing = false;
				latLocal = Double.valueOf(rq_location[1]);
				lonLocal = Double.valueOf(rq_location[2]);

				if (ir == 0) {
					ir = init_ir;

				} else {
					ir = ir + 1000 * 3;

				}

				stores_amap(ikeywords, lonLocal, latLocal, ir, WHAT_DID,
						HomeManager.getInstance().getCityName(addressListActivity, null, 1),filter);
			}

		}

		Message msg = new Message();
		msg.what = 0;
		AddressHolder storeHolder = new  AddressHolder();
		storeHolder.WHAT_DID = WHAT_DID;
		storeHolder.filter = filter;
		
		msg.obj = storeHolder;
		aMapLocationHandler.sendMessage(msg);
	}

	/**
	 * Only updates the city label with the located city name when it is non-empty; the coordinate
	 * and city arguments are not read.
	 */
	private void aMapLocationAlertDialog(String aMapCity, final String[] rq_location, final JSONObject city_json) {
		if (aMapCity != null && StringUtils.isNotEmpty(aMapCity)) {
			address_list_tv_11.setText(aMapCity);
		}
	}

	/**
	 * Runs the store query and posts the outcome to storesHandler. In city mode an empty keyword
	 * box clears the list and shows the empty layout instead of querying. The city name goes to
	 * the service only in city mode with a picked city, and the query asks for page 1 with size
	 * 100.
	 */
	public void stores_amap(String keywords, final Double lon, final Double lat, final Double range, final int WHAT_DID,
			String city,final String filter) {

		if (isFrashing)
			return;
		isFrashing = true;

		// Shows the list layout and hides the empty layout by default, the reverse of the
		// empty-keyword case below.
		address_list_rt_1.setVisibility(View.VISIBLE);
		address_list_rt_2.setVisibility(View.INVISIBLE);

		if (searchType == 2) {
			ikeywords = address_list_tv_12.getText().toString();
			if (StringUtils.isEmpty(ikeywords)) {
				address_list_rt_1.setVisibility(View.INVISIBLE);
				address_list_rt_2.setVisibility(View.VISIBLE);
				
				stores = new ArrayList<>();
				
				uiManager.stopBusyDialog(addressListActivity);
				isFrashing = false;
				listViewHandler.obtainMessage(1).sendToTarget();
				listViewHandler.obtainMessage(2).sendToTarget();
				return;
			}
			keywords = ikeywords;
		}

		AddressManager.getInstance().stores_amapV2(addressListActivity,
				(searchType == 2 && searchCity != null) ? searchCity.getName() : null, lon, lat, keywords, 100,
				1,filter, range,
				new IHttpRep() {

					@Override
					public void onError(String[] result) {
						LogUtils.i("applog", "------onError,stores_amap," + result[1]);
						// On a network error this falls back to the stored store JSON (mode 1). If
						// that lookup's status is not "0", an error message is sent.
						String[] rq_stores = AddressManager.getInstance().getStoreJson_amap(addressListActivity, null,
								1);
						if (Integer.valueOf(rq_stores[0]) == 0) {
							List<Store> list = AddressManager.getInstance().getStores_amap(addressListActivity, rq_stores[1], lat,
									lon, range,filter);
							if (list != null) {
								Message msg = new Message();
								msg.what = 0;
								AddressHolder storeHolder = new AddressHolder();
								storeHolder.WHAT_DID = WHAT_DID;
								storeHolder.list = list;
								msg.obj = storeHolder;
								storesHandler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 100000;
								AddressHolder storeHolder = new AddressHolder();
								storeHolder.WHAT_DID = WHAT_DID;
								msg.obj = storeHolder;
								storesHandler.sendMessage(msg);
							}

						} else {
							Message msg = new Message();
							msg.what = 100000;
							AddressHolder storeHolder = new AddressHolder();
							storeHolder.WHAT_DID = WHAT_DID;
							msg.obj = storeHolder;
							storesHandler.sendMessage(msg);
						}

					}

					@Override
					public void onComplete(String result) {
						LogUtils.i("applog", "------------onComplete,stores_amap," + result);
						// Mode 2 parses the fresh response; if its status is not "0", the stored
						// JSON from mode 1 is tried before reporting an error.
						String[] rq_stores = AddressManager.getInstance().getStoreJson_amap(addressListActivity, result,
								2);
						if (Integer.valueOf(rq_stores[0]) == 0) {
							List<Store> list = AddressManager.getInstance().getStores_amap(addressListActivity, rq_stores[1], lat,
									lon, range,filter);
							if (list != null) {
								Message msg = new Message();
								msg.what = 0;
								AddressHolder storeHolder = new AddressHolder();
								storeHolder.WHAT_DID = WHAT_DID;
								storeHolder.list = list;
								msg.obj = storeHolder;
								storesHandler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 100000;
								AddressHolder storeHolder = new AddressHolder();
								storeHolder.WHAT_DID = WHAT_DID;
								msg.obj = storeHolder;
								storesHandler.sendMessage(msg);
							}
						} else {
							String[] rq_stores1 = AddressManager.getInstance().getStoreJson_amap(addressListActivity,
									null, 1);
							if (Integer.valueOf(rq_stores1[0]) == 0) {
								List<Store> list = AddressManager.getInstance().getStores_amap(addressListActivity, rq_stores1[1],
										lat, lon, range,filter);
								if (list != null) {
									Message msg = new Message();
									msg.what = 0;
									AddressHolder storeHolder = new AddressHolder();
									storeHolder.WHAT_DID = WHAT_DID;
									storeHolder.list = list;
									msg.obj = storeHolder;
									storesHandler.sendMessage(msg);
								} else {
									Message msg = new Message();
									msg.what = 100000;
									AddressHolder storeHolder = new AddressHolder();
									storeHolder.WHAT_DID = WHAT_DID;
									msg.obj = storeHolder;
									storesHandler.sendMessage(msg);
								}

							} else {
								Message msg = new Message();
								msg.what = 100000;
								AddressHolder storeHolder = new AddressHolder();
								storeHolder.WHAT_DID = WHAT_DID;
								msg.obj = storeHolder;
								storesHandler.sendMessage(msg);
							}

						}

					}
				});
	}

	/**
	 * Reads common cities from local data (mode 1) and forwards them to cityHandler; the error
	 * message carries no text, so the default message is shown.
	 */
	public void common_cities() {
		String[] rq_stores = HomeManager.getInstance().getCommonCitiesJson(baseActivity, null, 1);
		LogUtils.i("applog", "common_cities------onError-2," + Arrays.toString(rq_stores));
		if (Integer.valueOf(rq_stores[0]) == 0) {
			Message msg = new Message();
			msg.what = 0;
			msg.obj = rq_stores[1];
			cityHandler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = 100000;
			cityHandler.sendMessage(msg);
		}

	}

	/**
	 * Re-serializes the city JSON into the "option" extra and opens SearchListActivity with
	 * request code 1001; it returns false if the string does not parse.
	 */
	public boolean doOpenSearchList(String j_cities) {

		try {
			JSONArray jcArr = new JSONArray();

			JSONObject result = new JSONObject(j_cities);

			jcArr.put(result);

			JSONObject jObj = jcArr.getJSONObject(0);

			Intent it = new Intent(baseActivity, SearchListActivity.class);
			it.putExtra("option", jObj.toString());
			baseActivity.startActivityForResult(it, 1001);
			return true;
		} catch (Exception err) {
			err.printStackTrace();
		}
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A picked city (result JSON parsed in mode 2) switches to city mode. It refreshes
		// coordinates from the cached fix if one exists, resets isFrashing and the radius to
		// 10000, and then reloads as a refresh.
		if (1001 == requestCode && resultCode == RESULT_OK) {
			try {
				Bundle bundle = data.getExtras();
				String option = bundle.getString("result");

				LogUtils.i("applog", "------onActivityResult," + option);

				searchCity = HomeManager.getInstance().getCity(baseActivity, option, 2);

				if (searchCity != null && searchCity.getName() != null) {
					address_list_tv_11.setText(searchCity.getName());
				}

				String[] rq_location = LocationNetworkManager.getInstance().getAMapLocation(addressListActivity, null,
						1);
				if (Integer.valueOf(rq_location[0]) == 0) {
					latLocal = Double.valueOf(rq_location[1]);
					lonLocal = Double.valueOf(rq_location[2]);
				}
				
				isFrashing = false;

				ir = 10_000D;

				addressListActivity.runOnUiThread(new Runnable() {
					public void run() {
						uiManager.showBusyDialog(addressListActivity, "数据加载中...", null);
					}
				});

				// searchType must be set before stores_amap, since that method reads it to require
				// a keyword and to send the city name.
				searchType = 2;
				stores_amap(null, lonLocal, latLocal, ir, 1,
						HomeManager.getInstance().getCityName(addressListActivity, null, 1),null);

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Clearing isActive makes the location listener ignore any late callbacks.
		isActive = false;

		LocationNetworkManager.getInstance().destroyLocation();
	}

	/**
	 * Adapter over the static stores list; row count follows stores, and getItem returns the
	 * position, not the Store.
	 */
	private class BannerListAdapter extends BaseAdapter {
		private Context mContext;

		public BannerListAdapter(Context c) {
			mContext = c;
		}

		@Override
		public int getCount() {
			return stores != null ? stores.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			try {
				AddressViewHolder holder = null;
				// Rows are inflated once and their views cached in an AddressViewHolder tag for
				// reuse.
				if (convertView == null) {
					convertView = LayoutInflater.from(mContext).inflate(R.layout.address_listview_single, null);

					TextView address_list_tv_1 = (TextView) convertView.findViewById(R.id.address_list_tv_1);
					TextView address_list_tv_2 = (TextView) convertView.findViewById(R.id.address_list_tv_2);
					TextView address_list_tv_3 = (TextView) convertView.findViewById(R.id.address_list_tv_3);
					TextView address_list_tv_4 = (TextView) convertView.findViewById(R.id.address_list_tv_4);
					RelativeLayout address_list_ll_1 = (RelativeLayout) convertView
							.findViewById(R.id.address_list_ll_1);

					holder = new AddressViewHolder();
					holder.address_list_tv_1 = address_list_tv_1;
					holder.address_list_tv_2 = address_list_tv_2;
					holder.address_list_tv_3 = address_list_tv_3;
					holder.address_list_tv_4 = address_list_tv_4;
					holder.address_list_ll_1 = address_list_ll_1;

					convertView.setTag(holder);
				} else {
					holder = (AddressViewHolder) convertView.getTag();
				}

				holder.position = position;

				if (stores != null && stores.get(position) != null) {
					Store store = stores.get(position);
					holder.address_list_tv_1.setText(store.getName());
					holder.address_list_tv_2.setText(store.getAddr());
					// A first distance element of "-1" hides both distance views; any other value
					// is shown in the fourth text view.
					String[] distances = AddressManager.getInstance().getListDistance(store);
					if (StringUtils.isNotEmpty(distances[0]) && distances[0].equals("-1")) {
						holder.address_list_tv_3.setVisibility(View.INVISIBLE);
						holder.address_list_tv_4.setVisibility(View.INVISIBLE);
					} else {
						holder.address_list_tv_4.setText(distances[0]);
						holder.address_list_tv_3.setVisibility(View.VISIBLE);
						holder.address_list_tv_4.setVisibility(View.VISIBLE);
					}

				}

				// The click listener is re-bound on every bind so it captures the current
				// position, and it passes the store as JSON in the "store" extra.
				holder.address_list_ll_1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent it = new Intent(addressListActivity, AddressShopActivity.class);
						StringBuffer buf = new StringBuffer();
						buf.append(AddressManager.getInstance().getStoreJson(stores.get(position)).toString());
						it.putExtra("store", buf.toString());
						startActivity(it);
					}
				});
			} catch (Throwable err) {
				err.printStackTrace();
			}

			return convertView;
		}
	}
}
