package com.bellelor.android.superkfc.ui.v2;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import com.amap.api.location.AMapLocation;
import com.githang.statusbar.StatusBarCompat;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IDownloadManager;
import com.hp.belderia.service.IUIManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.smart.sdk.android.lang.StringUtils;
import com.belderia.android.device.DeviceTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.CommonManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LocationNetworkManager;
import com.bellelor.android.superkfc.services.LoganManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.services.LuckyDragManager;
import com.bellelor.android.superkfc.services.MobileAuthChengDeManager;
import com.bellelor.android.superkfc.services.ReactNativeManager;
import com.pelverix.kfc.android.homeprovider.model.AdNewLaunch;
import com.bellelor.android.superkfc.vo.BaseImageObj;
import com.bellelor.android.superkfc.vo.City;
import com.bellelor.android.superkfc.vo.DeliveryOrder;
import com.bellelor.android.superkfc.vo.DynamicadTrac;
import com.bellelor.android.superkfc.vo.FloatBarMemcacheDelivery;
import com.bellelor.android.superkfc.vo.LuckyDrag;
import com.bellelor.android.superkfc.vo.Preorder;
import com.bellelor.android.superkfc.vo.PreorderOrder;
import com.bellelor.android.superkfc.vo.Store;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.bellelor.brandkfc.vo.MobiletMetaResponse;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class HomeV2Activity extends FragmentActivity {

	public HomeV2Activity homeActivity;
	private UserLogin userLogin;

	public boolean         isActive  = false;
	private IUIManager     uiManager;

	int mScreenWidth = 1080;
	int mScreenHeight = 1920;
	int mScreenDpWidth = 320;

	boolean isCityFirst = false;

	private boolean  isPress = true;

	LuckyDrag luckyDrag;
	boolean isLuckydrag = false;

	Map<String, String> appConfigSwitchMap;
	boolean isAppConfigSwitchMap = false;
	boolean isAmapDone = false;

	public IDownloadManager downloadMgr = null;

	boolean hasHomeEvaluate = false;
	DynamicadTrac dynamicadTrac;
	AdNewLaunch adNewLaunchOP;

	Grid2ImageAdapter grid2ImageAdapter;
	SmartRefreshLayout smartRefreshLayout_home;
	private View view_02;

	// The no-argument Handler constructor binds to the Looper of the constructing thread. These
	// fields are initialised while the activity is built on the main thread, so every
	// handleMessage here runs on the UI thread.
	private Handler appAd_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try{
				switch (msg.what) {

					case 0:
						if(null!=dynamicadTrac&&!hasHomeEvaluate){
							openHomeDynameTrackDialog(2,dynamicadTrac.getId(),dynamicadTrac,null);
							hasHomeEvaluate = false;

						}
						break;

					case 1:
						if(null!=adNewLaunchOP&&!hasHomeEvaluate){

							openHomeDynameTrackDialog(1,adNewLaunchOP.getId(),null,adNewLaunchOP);
							hasHomeEvaluate = false;
						}

						break;
					case 2:
						crm_coupon_dld();

						break;

					// Users who are not logged in go straight to the coupon download; logged-in
					// users get the home popup request first.
					case 100000:
						if(userLogin==null){
							crm_coupon_dld();
						}else{
							apppop_index();
						}
						break;

				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};
	private Handler apppop_index_Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

				case 0:
					apppop_json();
					break;

				case 100000:
					TCAgent.onEvent(homeActivity, "app_kfcapp_homepagepopup_display", "app_kfcapp_homepagepopup_display"
							, HomeManager.getInstance().getTCMapDynamicadTrac(false,LoginManager.getInstance().geUserLogin(homeActivity)!=null?true:false,null,null,null));
					break;

			}
		}
	};

	//Json弹窗
	private Handler apppop_json_Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try{

				switch (msg.what) {
					case 0:
						try{
							if(!hasHomeEvaluate){
								openHomeDynameTrackDialog(3,adNewLaunchOP.getId(),null,adNewLaunchOP);
								hasHomeEvaluate = false;
							}
						}catch(Exception e){
							e.printStackTrace();
						}
						break;

					case 1:
						try{
							if(!hasHomeEvaluate){
								openHomeDynameTrackDialog(4,adNewLaunchOP.getId(),null,adNewLaunchOP);
								hasHomeEvaluate = false;
							}
						}catch(Exception e){
							e.printStackTrace();
						}
						break;

					case 100000:
						TCAgent.onEvent(homeActivity, "app_kfcapp_homepagepopup_display", "app_kfcapp_homepagepopup_display",
								HomeManager.getInstance().getTCMapDynamicadTrac(false,LoginManager.getInstance().geUserLogin(homeActivity)!=null?true:false,null,null,null));
						break;

				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};

	private Handler luckyDrag_index_json_Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try{

				switch (msg.what) {

					case 0:
						try{
							refreshLuckyDragUI(false);
							LuckyDragManager.getInstance().setLuckyDrag(luckyDrag);
							// Type 1 is the drag json and type 2 is the draw json. Each is fetched
							// only when isToUpdateDrawJson allows it.
							if(LuckyDragManager.getInstance().isToUpdateDrawJson(homeActivity,luckyDrag.getDragJson(),1)) luckyDrag_drawJosn(luckyDrag.getDragJson(),1);
							if(LuckyDragManager.getInstance().isToUpdateDrawJson(homeActivity,luckyDrag.getDrawJson(),2)) luckyDrag_drawJosn(luckyDrag.getDrawJson(),2);
						}catch(Exception e){
							e.printStackTrace();
						}
						break;

					case 100000:
						// Clearing isLuckydrag on 100000 lets a later pass try the lucky-drag
						// request again.
						isLuckydrag = false;
						break;

				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};
	private Handler appAd_1pn_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try{
				switch (msg.what) {

					case 0:

						try{
							// finishLoadMore is called on each result so the load-more indicator
							// stops whatever the outcome.
							if(mrefreshLayout!=null) mrefreshLayout.finishLoadMore();
							if(grid2ImageAdapter!=null) grid2ImageAdapter.notifyDataSetChanged();
						}catch(Exception e){
							e.printStackTrace();
						}
						break;

					// Code 2 means no more pages. canMore is cleared, the end marker is shown and
					// pull-up loading is turned off.
					case 2:
						HomeManager.getInstance().canMore = false;
						view_02.findViewById(R.id.right_pull_more_layout).setVisibility(View.VISIBLE);
						if(mrefreshLayout!=null) mrefreshLayout.finishLoadMore();
						smartRefreshLayout_home.setEnableLoadMore(false);//禁止上拉
						break;

					case 100000:
						if(mrefreshLayout!=null) mrefreshLayout.finishLoadMore();
						break;

				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};

	Double mr = 10000.0;
	Double mrf = 0.0;


	// AddressHolder is the msg.obj payload for aMapLocationHandler. location may be null, and
	// isopenfirst selects the first-open city check.
	private class AddressHolder {
		public int WHAT_DID;
		public boolean isopenfirst;
		public AMapLocation location;
	}
	private Handler aMapLocationHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive while the activity is inactive are dropped whole, including the
			// stopLocation call after the switch.
			if (isActive) {
				switch (msg.what) {
					case 0:

						AddressHolder addressHolder = (AddressHolder) msg.obj;
						try{
							String rq_location[] = null;
							AMapLocation location = addressHolder.location;
							if(location==null){
								rq_location = LocationNetworkManager.getInstance().getAMapLocation(homeActivity, null,1);
							}else{
								rq_location = LocationNetworkManager.getInstance().getAMapLocation(homeActivity, location,2);
							}
							// rq_location[0] is a status where "0" means a usable fix. Index 1 is
							// latitude, 2 is longitude and 3 is the city name. A non-numeric
							// status or a null array throws, which the outer catch swallows, and
							// then the city sync below is skipped too.
							if(Integer.valueOf(rq_location[0])==0){
								Double latLocal = Double.valueOf(rq_location[1]);   //纬度
								Double lonLocal = Double.valueOf(rq_location[2]);   //经度

								isAmapDone = true;
								deliverypreload();
								preload_all();

								// stores_amap takes longitude before latitude, the reverse of the
								// order in rq_location. mr is passed as the fourth argument.
								stores_amap(null, lonLocal, latLocal,mr, 1, HomeManager.getInstance().getCityName(homeActivity, null,1), null);
							}

							try{
								// The server-side city update needs a fresh fix and a logged-in
								// user with a token. An unknown city name leaves city_json null,
								// and toString then throws into the inner catch.
								if(location!=null&&userLogin!=null&&userLogin.getToken()!=null) {

									String locationCity = rq_location[3];
									JSONObject city_json = HomeManager.getInstance().getCityByName(homeActivity, locationCity);
									HomeManager.getInstance().getCity(homeActivity, city_json.toString(),2);

								}

							}catch(Exception e){
								e.printStackTrace();
							}


						}catch(Exception e){
							e.printStackTrace();
						}


						try{
							// On first open, the cached location is read again with mode 1,
							// whether or not a fresh fix came with the message.
							if(addressHolder.isopenfirst){

								String rq_location[] = LocationNetworkManager.getInstance().getAMapLocation(homeActivity, null,1);
								String locationCity = rq_location[3];   //城市名称

								City city = HomeManager.getInstance().getCity(homeActivity, null,1);
								// The check uses contains, not equals, so a stored city name that
								// merely includes the located name counts as the same city. Only
								// the open event is logged then, and the city is not saved again.
								if(city!=null&&city.getName()!=null&&StringUtils.isNotEmpty(locationCity)&&city.getName().contains(locationCity)){
									TCAgent.onEvent(homeActivity, "app_kfcapp_open", "app_kfcapp_open"
											,HomeManager.getInstance().getTCMapCity(homeActivity));
								}else{
									if(Integer.valueOf(rq_location[0])==0){
										JSONObject city_json = null;

										if(StringUtils.isNotEmpty(locationCity)) city_json = HomeManager.getInstance().getCityByName(homeActivity, locationCity);
										if(city_json!=null){
											HomeManager.getInstance().saveCity2(homeActivity,city_json.toString());
											openAMapAlertDialog(locationCity,rq_location,city_json);
										}
									}
								}

							}
						}catch(Exception e){
							e.printStackTrace();
						}

						HomeManager.getInstance().tdGps(homeActivity);

						break;
					case 100000:
						// Both near-store fields are cleared so no earlier result stays in use
						// after a failed lookup.
						nearShop = null;
						nearStore = null;
						HomeManager.getInstance().tdGps(homeActivity);
						break;

				}
				// 定位执行一次后就停止
				LocationNetworkManager.getInstance().stopLocation();

			}



		}
	};

	public Store nearStore;
	Double nearlon = 116.327764;
	Double nearlat = 39.904965;
	String nearShop;

	public int orderNum = 0;
	int deliveryProductNum = 0;
	String shopName = null;
	DeliveryOrder deliveryOrder = null;
	PreorderOrder preorderOrder = null;
	FloatBarMemcacheDelivery floatBarMemcacheDelivery = null;
	Preorder preorder = null;

	private Handler storesHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (isActive) {
				switch (msg.what) {
					case 0:
						// Index 0 is taken as the nearest store, so the order of the stores list
						// decides which store is chosen.
						if (stores != null && stores.size() > 0) {
							try{
								nearStore = stores.get(0);
								nearShop = HomeManager.getInstance().getNearShop(nearStore);
								TCAgent.onEvent(homeActivity, "APP3_StoreNearBy",
										"APP3_StoreNearBy"
										, HomeManager.getInstance().getTCMapStoreNear(homeActivity,nearStore.getId(),null));
								TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_nolbs", "app_kfcapp_homepage_nolbs", HomeManager.getInstance().getTCMapStoreName(homeActivity,nearStore.getName()));
							}catch(Exception e){
								e.printStackTrace();
							}

						}else{
							nearShop = null;
							nearStore = null;
							TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_nolbs", "app_kfcapp_homepage_nolbs", HomeManager.getInstance().getTCMapStoreName(homeActivity,""));

						}
						break;

					case 100000:
						nearShop = null;
						nearStore = null;
						TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_nolbs", "app_kfcapp_homepage_nolbs", HomeManager.getInstance().getTCMapStoreName(homeActivity,""));
						break;

				}

				// The order count is refreshed after every message handled while active, the
				// failure case included.
				refreshNumber();
			}
		}
	};


	List<Store> stores;
	boolean isUIFresh;

	RefreshLayout mrefreshLayout;

	private Handler expiredRightsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					refreshExpiredRights();
					break;
				default:
					break;
			}
		}
	};

	public JSONObject vpayPushMsg = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This call sits outside the try, so a layout failure still ends onCreate with an
		// exception.
		setContentView(2131361960);

		try{
			homeActivity = this;
			navPush();
			// CommonManager keeps a reference to this activity instance.
			CommonManager.getInstance().homeActivity = homeActivity;
			isActive = true;
			isPress = false;
			isAppConfigSwitchMap = false;
			isAmapDone = false;
			// These singleton fields outlive the activity, so they are reset each time it is
			// created.
			HomeManager.getInstance().isInitRN = false;
			HomeManager.getInstance().canOpenRN= true;
			isUIFresh = false;
			isCityFirst = false;
			uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService(
					"UI_SERVICE");

			StatusBarCompat.setStatusBarColor(homeActivity,getResources().getColor(2131034291));


			// 获取屏幕分辨率
			DisplayMetrics dm = new DisplayMetrics();
			getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
			mScreenWidth = dm.widthPixels;
			mScreenHeight = dm.heightPixels;
			mScreenDpWidth = DeviceTools.getScreenWidthDP(dm);
			initActivity();
			initReceiver();

			ReactNativeManager.getInstance().init_ext_getInfo(homeActivity);

			// A non-empty splash_addurl delays the first handler_onCreateActivity message by 2000
			// ms. Otherwise the delay is 0, but the message still runs only after onCreate
			// returns.
			if(StringUtils.isNotEmpty(HomeManager.getInstance().splash_addurl)) handler_onCreateActivity.sendEmptyMessageDelayed(0,2000);
			else handler_onCreateActivity.sendEmptyMessageDelayed(0,0);

			// This posts message 10007 to home_handler 8000 ms after creation.
			home_handler.sendEmptyMessageDelayed(10007, 8000);

			LoganManager.getInstance().scrollObj.screenHeight = mScreenHeight;
			LoganManager.getInstance().scrollObj.screenWidth = mScreenWidth;
		}catch(Throwable e){
			e.printStackTrace();
		}



	}

	private void initActivity(){
		try{

			downloadMgr = (IDownloadManager) BeldeRia.singleton().getServiceLocator().lookupService("DOWNLOAD_SERVICE");


			continueSplash();
			doGuideFirest();
			checkCertificate();
		}catch(Exception e){
			e.printStackTrace();
		}

	}
	private Handler handler_checkAppUpgrader= new Handler() {
		public void handleMessage(Message msg) {
			// The busy dialog is closed before the switch, so it closes for every message code,
			// handled or not.
			uiManager.stopBusyDialog(homeActivity);
			switch (msg.what) {
				case 2024:
					try {
						MobiletMetaResponse mobiletMetaResponse = (MobiletMetaResponse) msg.obj;
						// A null errorMessage falls back to a string resource. A null data field
						// throws and is only printed.
						String message = mobiletMetaResponse.errorMessage==null?homeActivity.getString(2131624710):mobiletMetaResponse.errorMessage;
						upgradeApkDialog2024(message,mobiletMetaResponse.data.apkContainerUrl);
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				case 2025:
					try {
						MobiletMetaResponse mobiletMetaResponse = (MobiletMetaResponse) msg.obj;
						String message = mobiletMetaResponse.errorMessage==null?homeActivity.getString(2131624710):mobiletMetaResponse.errorMessage;
						upgradeApkDialog2025(message,mobiletMetaResponse.data.apkContainerUrl);
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;

			}
		}
	};


	boolean isShowSecondFloorVideoView = false;
	boolean needInitSecondFloor = false;

	// 二楼图片下载结果
	private Handler secondFloorDownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (isActive) {
				switch (msg.what) {
					case 1:
						try {
							// Code 1 carries a downloaded bitmap, while code 2 calls
							// setSecondFloor with null.
							BaseImageObj imageObj = (BaseImageObj) msg.obj;
							Bitmap bitmap_1 = imageObj.getBitmap();
							setSecondFloor(bitmap_1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 2:
						try {
							setSecondFloor(null);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					default:
						break;
				}
			}
		}
	};

	private Handler splashDownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message code falls to default, so this handler has no effect.
			if (isActive) {
				switch (msg.what) {
					default:
						break;
				}
			}
		}
	};

	private Handler appconfigSwitchHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					try {
						// The flag is set even when appConfigSwitchMap is null. deliverypreload
						// runs in either case.
						isAppConfigSwitchMap = true;
						deliverypreload();
						if (appConfigSwitchMap != null) {
							HomeManager.getInstance().setAppConfigSwitchMap(appConfigSwitchMap);
							if (HomeManager.getInstance().getAppConfigKeyValue(homeActivity, appConfigSwitchMap, "delivery_apphomescreen")) {
							}
							// The one-click login SDK is started only when the oneclickLogin_DC
							// switch is on.
							if (HomeManager.getInstance().getAppConfigKeyValue3(homeActivity, appConfigSwitchMap, "oneclickLogin_DC")) {
								MobileAuthChengDeManager.getInstance().initAuthSdkSuccess(homeActivity);
								TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_load_sdk_dc", null);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
			}
		}
	};

	int appdelivery4740_value = 0;
	int myDeliveryType = 0;
	int cardbagabtest = 0;
	boolean isFirstResume = true;
	long waitTime = 2000L;
	long touchTime = 0L;

}
