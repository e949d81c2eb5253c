/*
 * Shows the stores near the user's location both as a swipeable page per store and as markers on
 * an AMap 2D map, keeping the selected page and the highlighted marker in step. On start, a
 * location status is read and the store list is taken from the static list held by
 * AddressListActivity. Results come back through Handler messages on the main thread:
 * storesHandler refreshes the pager and markers, and catViewHandler fills in tag icons that arrive
 * later. Selecting a page or tapping a marker redraws every marker, recentres the camera and
 * decides whether the preorder button is shown.
 */
package com.bellelor.android.superkfc.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.Utils;
import com.hp.belderia.service.IDownloadManager;
import com.hp.belderia.service.IUIManager;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.AddressManager;
import com.bellelor.android.superkfc.services.CouponManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LocationNetworkManager;
import com.bellelor.android.superkfc.vo.BaseImageObj;
import com.bellelor.android.superkfc.vo.BaseViewHolder;
import com.bellelor.android.superkfc.vo.Store;
import com.bellelor.android.superkfc.vo.StoreAttr;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.toast.widget.Toast;

import java.util.List;

import org.json.JSONObject;

/**
 * Screen activity; the MapView inside it needs each lifecycle callback forwarded, which the
 * overrides at the end do.
 */
public class AddressMainActivity extends BaseActivity {
	//获得当前类的对象
	AddressMainActivity addressMainActivity;
	// UI管理器
	private IUIManager uiManager;
	IDownloadManager downloadMgr = null;
	//页面
	private ViewPager viewPager;
	//高德地图
	private MapView mapView;
	/**
	 * Cached pixel size for tag icons, computed on first use by the getters below.
	 */
	private Integer catIconWidth, catIconHeight;
	/**
	 * Shared by the adapter, the markers and showWmos; the index into this list is the page
	 * position, the marker title and the first part of each icon position code.
	 */
	List<Store> stores;
	private GalleryPagerAdapter galleryPagerAdapter;
	private LinearLayout flGalleryContainer;
	/**
	 * Stay null until a location status of 0 is read; aMapLocationHandler loads stores only while
	 * latLocal is still null.
	 */
	private Double latLocal, lonLocal;
	/**
	 * Used only as a flag: non-null means the selected store offers ordering, so the order button
	 * is shown.
	 */
	JSONObject wmosaction;
	TextView address_main_tv_2, address_main_tv_3;
	LinearLayout address_main_ll_1;
	//选中的商店code
	String storeCode = "";

	//加载地址，并判断是否有外卖，有的话可以外卖点餐
	private Handler storesHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			// what 0 means the store list is ready, 100000 means the request failed; any other
			// value only refreshes the pager.
			switch (message.what) {
				// The first store is chosen by default, so marker 0 is drawn red and the order
				// button follows store 0.
				case 0:
					galleryPagerAdapter.notifyDataSetChanged();
					//高德地图
					addMarkersToMap(mapView.getMap(), 0, 14);
					//是否能够外卖
					showWmos(0);
					break;
				case 100000:
					galleryPagerAdapter.notifyDataSetChanged();
					Toast.makeText(addressMainActivity, "网络请求出错，请重试！", android.widget.Toast.LENGTH_SHORT)
							.show();
					break;
				default:
					galleryPagerAdapter.notifyDataSetChanged();
					break;
			}
		}
	};

	//刷新图片
	private Handler catViewHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			// Messages that arrive after onDestroy are dropped, because the pages they refer to
			// may be gone.
			if (!isActive) {
				return;
			}

			switch (message.what) {
				case 1:
					BaseImageObj bio = null;
					try {
						bio = (BaseImageObj) message.obj;
						//可见的刷新图片
						ImageView imageView = null;
						//页面ViewPage
						for (int i = 0; i < viewPager.getChildCount(); i++) {
							View sub = viewPager.getChildAt(i);
							// Only page views built by getDetailView carry an AddressViewHolder
							// tag; other children are skipped.
							if (sub.getTag() == null) {
								continue;
							}
							AddressViewHolder viewHolder = (AddressViewHolder) sub.getTag();
							if (viewHolder.address_main_ll_5 == null) {
								continue;
							}
							for (int j = 0; j < viewHolder.address_main_ll_5.getChildCount(); j++) {
								View dv = viewHolder.address_main_ll_5.getChildAt(j);
								BaseViewHolder iconViewHolder = (BaseViewHolder) dv.getTag();
								if (iconViewHolder == null) {
									continue;
								}
								// Matches the code set in getDetailView, e.g. page 2, tag 3 gives
								// 2*1000+3 = 2003. A page that is not currently attached is not
								// found, and the bitmap is then ignored.
								if (iconViewHolder.position == bio.getPosition()) {
									imageView = iconViewHolder.imageView;
									break;
								}
							}
						}
						// Exits the switch, so nothing is drawn when no visible icon has that
						// code.
						if (imageView == null) {
							break;
						}
						Bitmap bitmap = bio.getBitmap();
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
		}
	};

	private boolean isActive = false;
	/**
	 * Stops the busy dialog first, then handles what 0 (a location object was delivered) or what
	 * 100000 (no fix, so the last stored location from mode 1 is used).
	 */
	private Handler aMapLocationHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			//关闭长时间处理中
			uiManager.stopBusyDialog(addressMainActivity);

			AMapLocation location = null;
			String[] location1 = null;
			switch (message.what) {
				case 0:
					location = (AMapLocation) message.obj;
					location1 = LocationNetworkManager.getInstance().getAMapLocation(addressMainActivity, location, 2);
					// Element 0 is a status where 0 means success; elements 1 and 2 are latitude
					// and longitude as strings.
					if (Integer.valueOf(location1[0]) == 0) {
						// The store load runs only once; later location messages do not reload
						// when latLocal is already set.
						if (latLocal == null) {
							latLocal = Double.valueOf(location1[1]);
							lonLocal = Double.valueOf(location1[2]);
							stores(latLocal, lonLocal);
						}
					} else {
						Toast.makeText(addressMainActivity, "网络请求出错，请重试！", android.widget.Toast.LENGTH_SHORT).show();
					}
					LogUtils.i("applog", "------aMapLocationHandler,定位成功:(" + location.getLatitude() + "," + location.getLongitude() + ")");
					break;
				case 100000:
					location1 = LocationNetworkManager.getInstance().getAMapLocation(addressMainActivity, null, 1);
					if (Integer.valueOf(location1[0]) == 0) {
						if (latLocal == null) {
							latLocal = Double.valueOf(location1[1]);
							lonLocal = Double.valueOf(location1[2]);
							stores(latLocal, lonLocal);
						}
					} else {
						Toast.makeText(addressMainActivity, "网络请求出错，请重试！", android.widget.Toast.LENGTH_SHORT).show();
					}
					LogUtils.i("applog", "------aMapLocationHandler,定位失败:");
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置model
		setContentView(R.layout.f_home_address);
		// Kept so that anonymous listeners and handlers can pass the activity as a Context.
		addressMainActivity = this;
		// 获取UI管理器
		uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
		//下载服务
		downloadMgr = (IDownloadManager) BeldeRia.singleton().getServiceLocator().lookupService("DOWNLOAD_SERVICE");

		// Must be set before the icons load in getDetailView, because isActive is passed to the
		// image loader. The calls below run in order: location and stores first so the adapter has
		// a count, then the map, then the views, then initData, which needs the text views.
		isActive = true;

		//高德地图定位
		aMapLocation_init();
		//高德地图
		initMap(savedInstanceState);
		//初始化控件
		initView();
		//初始化控件名称
		initData();
	}

	//高德地图
	private void initMap(Bundle savedInstanceState) {
		mapView = (MapView) this.findViewById(R.id.foodmap_map);
		// Passes the saved state to the map, which requires this call before it can be used.
		mapView.onCreate(savedInstanceState);// 此方法必须重写

		//隐藏放大缩小等
		mapView.getMap().getUiSettings().setZoomControlsEnabled(false);

		//添加监听 自定义事件
		mapView.getMap().setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {

				// The marker title holds the store index set in addMarkersToMap; it redraws the
				// markers and moves the pager, whose page listener then redraws them again.
				addMarkersToMap(mapView.getMap(), Integer.valueOf(marker.getTitle()), 14);
				viewPager.setCurrentItem(Integer.valueOf(marker.getTitle()));
				return false;
			}
		});

		//初始化地图中间图钉
		String[] location1 = LocationNetworkManager.getInstance().getAMapLocation(addressMainActivity, null, 1);
		// Centres the map on the last known location at zoom 14 before any store is selected.
		if (Integer.valueOf(location1[0]) == 0) {
			moveCamera(mapView.getMap(), Double.valueOf(location1[1]), Double.valueOf(location1[2]), 14);
		}
	}

	//初始化控件
	private void initView() {

		address_main_tv_2 = (TextView) findViewById(R.id.address_main_tv_2);
		address_main_tv_3 = (TextView) findViewById(R.id.address_main_tv_3);
		address_main_ll_1 = (LinearLayout) findViewById(R.id.address_main_ll_1);
		viewPager = (ViewPager) findViewById(R.id.vp_home_address_toppager);
		//数据进行填充
		galleryPagerAdapter = new GalleryPagerAdapter();
		// The adapter reads stores each time it is asked, so a later notifyDataSetChanged picks up
		// a list loaded after this point.
		viewPager.setAdapter(galleryPagerAdapter);
		viewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
						if (flGalleryContainer != null) {
							flGalleryContainer.invalidate();
						}
					}


					@Override
					public void onPageSelected(int arg0) {
						LogUtils.i("applog", "------arg0," + arg0);
						// Keeps map and pager in sync: the selected page's store turns red and the
						// camera centres on it.
						addMarkersToMap(mapView.getMap(), arg0, 14);
						showWmos(arg0);
					}

				});

		//设置左右页面间距
		viewPager.setPageMargin(30);
		//将TOUCH事件传递个ViewPager
		flGalleryContainer = (LinearLayout) findViewById(R.id.ll_home_address_top);
		flGalleryContainer.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches on the wider container are forwarded to the pager, so neighbouring pages
				// shown in the margins can be swiped too.
				return viewPager.dispatchTouchEvent(event);
			}
		});

		findViewById(R.id.home_address_ll_5).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Broadcast only; handling of the back-to-home action is left to whoever registers
				// for it.
				Intent intent = new Intent("ACTION_HOME_BACK");
				sendBroadcast(intent);
			}
		});

		findViewById(R.id.home_address_ll_3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});


	}

	//判断是否有此服务（外卖，预定）
	public void showWmos(int i) {
		// Reset before the check, so any failure below, including an index outside the list,
		// leaves the button hidden.
		wmosaction = null;
		try {
			if (stores != null && stores.get(i) != null) {
				//判断是否有“点餐”
				Store vo = stores.get(i);
				List<StoreAttr> tempList = AddressManager.getInstance()
						.getStoreAttrs(vo);
				for (int j = 0; j < tempList.size(); j++) {
					StoreAttr subVo = tempList.get(j);
					if (StringUtils.isNotEmpty(subVo.getName())) {
						// A store allows preorder when any of its attribute names contains this
						// text; the first match stops the search and records the store code.
						if (subVo.getName().contains("点餐")) {
							try {
								storeCode = vo.getCode();
								wmosaction = new JSONObject();
								break;
							} catch (Exception e) {
								e.printStackTrace();
								break;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The click listener is set again on each selection; it opens the preorder screen and does
		// not pass the chosen store.
		if (wmosaction != null) {
			address_main_ll_1.setVisibility(View.VISIBLE);
			address_main_tv_3.setVisibility(View.VISIBLE);
			address_main_ll_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						HomeManager.getInstance().openPreorderNew(addressMainActivity);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			address_main_tv_3.setVisibility(View.INVISIBLE);
			address_main_ll_1.setVisibility(View.INVISIBLE);
		}
	}

	//地图 图钉
	private void addMarkersToMap(AMap aMap, int pos, Integer icon) {
		if (stores != null && aMap != null) {
			// All markers are removed and drawn again, so exactly one marker (the one at pos) is
			// red at a time.
			aMap.clear();

			/*高德地图图钉*/
			MarkerOptions markerOptions = null;
			for (int i = 0; i < stores.size(); i++) {
				Store store = stores.get(i);

				// When pos is outside the list no marker turns red and the camera does not move.
				if (i == pos) {
					moveCamera(aMap, store.getLat(), store.getLon(), icon);
					markerOptions = new MarkerOptions().anchor((float) 0.5, (float) 0.5).position(new LatLng(store.getLat(), store.getLon())).draggable(false);
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_red));
				} else {
					markerOptions = new MarkerOptions().anchor((float) 0.5, (float) 0.5).position(new LatLng(store.getLat(), store.getLon())).draggable(false);
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_custom_3));
				}
				// The index as a string, parsed back in onMarkerClick.
				markerOptions.title(i + "");
				aMap.addMarker(markerOptions);
			}
		}
		LogUtils.i("applog", "------aMap.getScalePerPixel()," + aMap.getScalePerPixel());
	}

	//定位到哪里
	private void moveCamera(AMap aMap, double lat, double log, Integer icon) {
		// The value called icon is used as the zoom level (14 at every call here); tilt is 30
		// degrees and bearing 0.
		aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(lat, log), icon, 30, 0)));
	}

	//初始化地址和地址下方门店数
	private void initData() {
		try {
			//加载附近门店
			aMapLocation();
			// The text comes from AddressManager, not from the location just read.
			address_main_tv_2.setText(AddressManager.getInstance().getAddresstime());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//高德加载附近店地址
	public void stores_init(final Double lata, final Double lona) {
		// The coordinates are not used; the list is the one already loaded by AddressListActivity.
		stores = AddressListActivity.stores;
	}

	//高德加载附近店地址
	public void stores(final Double lata, final Double lona) {
		try {
			//获取附近商店
			String[] result = AddressManager.getInstance().getStoreJson(addressMainActivity, null, 1);
			// A status of 0 from getStoreJson means the request succeeded; the list itself is
			// again read from AddressListActivity, and a null list is reported as an error. Any
			// exception leaves the method without sending a message.
			if (Integer.valueOf(result[0]) == 0) {
				stores = AddressListActivity.stores;
				if (stores != null) {
					Message message = new Message();
					message.what = 0;
					storesHandler.sendMessage(message);
				} else {
					Message message = new Message();
					message.what = 100000;
					storesHandler.sendMessage(message);
				}
			} else {
				Message message = new Message();
				message.what = 100000;
				storesHandler.sendMessage(message);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 商店ViewPage页面刷新
	 */
	public class GalleryPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Zero pages until stores is set.
			return stores != null ? stores.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself, so identity is enough.
			return arg0 == arg1;
		}

		@Override

		public Object instantiateItem(ViewGroup container, final int position) {
			// Pages are built fresh each time; notifyDataSetChanged alone does not rebuild pages
			// already created, since the default item position is unchanged.
			View detailView = getDetailView(position);
			container.addView(detailView);
			LogUtils.i("applog", "------container.getChildCount()," + container.getChildCount());
			return detailView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removing the view also removes it from the search in catViewHandler.
			container.removeView((View) object);
		}
	}

	/**
	 * Stored as the tag of each page view so catViewHandler can reach that page's row of tag
	 * icons.
	 */
	public final class AddressViewHolder extends BaseViewHolder {

		TextView address_main_tv_4;

		TextView address_main_tv_5;

		TextView address_main_tv_6;

		LinearLayout address_main_ll_5;
	}

	//获得页面VIEW
	private View getDetailView(final int position) {
		View res = null;
		try {
			LayoutInflater inflater = LayoutInflater.from(addressMainActivity);
			// Inflated without a parent; instantiateItem adds it to the pager.
			res = inflater.inflate(R.layout.f_home_address_cell, null);
			TextView address_main_tv_4 = (TextView) res.findViewById(R.id.address_main_tv_4);
			TextView address_main_tv_5 = (TextView) res.findViewById(R.id.address_main_tv_5);
			TextView address_main_tv_6 = (TextView) res.findViewById(R.id.address_main_tv_6);
			LinearLayout address_main_ll_5 = (LinearLayout) res.findViewById(R.id.address_main_ll_5);
			ImageView imageview_1 = (ImageView) res.findViewById(R.id.address_main_iv_2);
			//创建ViewHolder
			AddressViewHolder viewHolder = new AddressViewHolder();
			viewHolder.imageView = imageview_1;
			viewHolder.position = position;
			viewHolder.address_main_tv_4 = address_main_tv_4;
			viewHolder.address_main_tv_5 = address_main_tv_5;
			viewHolder.address_main_tv_6 = address_main_tv_6;
			viewHolder.address_main_ll_5 = address_main_ll_5;
			//填充数据
			if (stores != null && stores.get(position) != null) {
				Store vo = stores.get(position);
				viewHolder.address_main_tv_4.setText(vo.getName());
				viewHolder.address_main_tv_5.setText(vo.getAddr());
				viewHolder.address_main_tv_6.setText(AddressManager.getInstance().getWalkinfo(vo));
				List<StoreAttr> tempList = AddressManager.getInstance()
						.getStoreAttrs(vo);
				// One small icon-and-label view per store attribute is added to the row.
				for (int i = 0; i < tempList.size(); i++) {
					StoreAttr subVo = tempList.get(i);
					LayoutInflater mListContainer = getLayoutInflater();
					// The throwaway LinearLayout only supplies layout parameters for inflation;
					// attachToRoot is false.
					View view = mListContainer.inflate(R.layout.f_home_address_cell_cell,
							new LinearLayout(addressMainActivity), false);
					ImageView iconImageView = (ImageView) view
							.findViewById(R.id.address_main_iv_1);
					TextView iconTextView = (TextView) view
							.findViewById(R.id.address_main_tv_1);
					BaseViewHolder tmpHolder = new BaseViewHolder();
					tmpHolder.imageView = iconImageView;
					tmpHolder.textView = iconTextView;
					// 图标位置编码：页面位置 * 1000 + 标签序号
					tmpHolder.position = position * 1000 + i;
					// The code is page position * 1000 + attribute index, which stays unique while
					// a store has fewer than 1000 attributes.
					tmpHolder.textView.setText(subVo.getName());
					view.setTag(tmpHolder);
					//添加标签
					viewHolder.address_main_ll_5.addView(view);
					// A non-null result is shown at once; otherwise the icon stays empty unless a
					// later message to catViewHandler carries a bitmap for the same code.
					Bitmap bitmap = CouponManager.getInstance().loadDownImage(addressMainActivity,
							downloadMgr, isActive, getCatIconWidth(), getCatIconHeight(),
							subVo.getIcon(), tmpHolder.position, null, catViewHandler);
					if (bitmap != null) {
						tmpHolder.imageView.setImageBitmap(bitmap);
					}
				}
			}

			//设置ViewHolder
			res.setTag(viewHolder);

			//点击查看店全部信息
			res.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the store details, passing that store as a JSON string under the key
					// "store".
					Intent intent = new Intent(addressMainActivity, AddressShopActivity.class);
					intent.putExtra("store", AddressManager.getInstance().getStoreJson(stores.get(position)).toString());
					startActivity(intent);
				}
			});

		} catch (Exception e) {
		}
		return res;
	}

	public void aMapLocation_init() {
		// Runs before the views exist, so it only fills stores and sends no handler message.
		String[] location1 = LocationNetworkManager.getInstance().getAMapLocation(baseActivity, null, 1);
		if (Integer.valueOf(location1[0]) == 0) {
			latLocal = Double.valueOf(location1[1]);
			lonLocal = Double.valueOf(location1[2]);
			stores_init(latLocal, lonLocal);
		}
	}

	public void aMapLocation() {
		// Unlike aMapLocation_init, this goes through stores(), which messages storesHandler to
		// refresh the pager and markers.
		String[] location1 = LocationNetworkManager.getInstance().getAMapLocation(baseActivity, null, 1);
		if (Integer.valueOf(location1[0]) == 0) {
			latLocal = Double.valueOf(location1[1]);
			lonLocal = Double.valueOf(location1[2]);
			stores(latLocal, lonLocal);
		}
	}

	public Integer getCatIconWidth() {
		// Null or 0 triggers a fresh calculation, so a zero result is retried on the next call.
		if (catIconWidth == null || catIconWidth == 0) {
			catIconWidth = Utils.getWidthratePX(18f, addressMainActivity);
		}
		return catIconWidth;
	}

	public Integer getCatIconHeight() {
		if (catIconHeight == null || catIconHeight == 0) {
			// Uses the same width-based rate and value as the width, so the icons are square.
			catIconHeight = Utils.getWidthratePX(18f, addressMainActivity);
		}
		return catIconHeight;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The map is paused and resumed along with the activity.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared first, so handler messages still queued are ignored; the map and location
		// service are then released.
		isActive = false;
		//高德地图
		mapView.onDestroy();
		LocationNetworkManager.getInstance().destroyLocation();
	}
}
