package com.bellelor.android.superkfc.ui;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.githang.statusbar.StatusBarCompat;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IDownloadManager;
import com.hp.belderia.service.IUIManager;
import com.iflytek.cloud.SpeechUtility;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.reactnative.ReactNativeUtil;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.vo.BaseImageObj;
import com.bellelor.android.superkfc.vo.City;
import com.bellelor.android.superkfc.vo.DeliveryOrder;
import com.bellelor.android.superkfc.vo.FloatBarMemcacheDelivery;
import com.bellelor.android.superkfc.vo.Preorder;
import com.bellelor.android.superkfc.vo.PreorderOrder;
import com.bellelor.android.superkfc.vo.Store;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.bellelor.android.superkfc.widget.VerticalViewPager;
import com.bellelor.brandkfc.vo.MobiletMetaResponse;
import java.util.List;
import org.json.JSONObject;

@SuppressLint({"NewApi", "ClickableViewAccessibility"})
@SuppressWarnings({ "rawtypes", "deprecation", "unused","unchecked"})
public class HomeActivity extends FragmentActivity{
	// This is set in onCreate and used as the context by the handlers and listeners below.
	public static HomeActivity homeActivity;
	public static Store nearStore;
	public boolean isActive = false;
	private VerticalViewPager pager;// 页卡内容
	private View view_01, view_02;
	private ImageView home_main_iv_portrait;
	private ImageView home_main_iv_arrow_up;
	TextView home_view_main_tv_1;
	Button home_view_me_ib_send_1;
	TextView home_view_me_tv_shopname_1;
	private LinearLayout home_ll_send;
	private LinearLayout home_ll_10;

	ImageView home_main_iv_hamburg;
	ImageView home_main_iv_delivery;
	WebView wifi_activity_wb1;
	// These 1080x1920 defaults hold only until onCreate reads the real display metrics.
	int mScreenWidth = 1080;
	int mScreenHeight = 1920;
	boolean isInitRN=false;
	
	public IDownloadManager downloadMgr =null;
	private IUIManager uiManager;
	private UserLogin userLogin;
	List<Store> stores;
	String nearShop;

	private boolean isShowOppo = false;
	private boolean isShowOppoNew = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.home_activity_main);
		homeActivity = HomeActivity.this;
		isActive = true;
		// The field starts as true. Resetting it here lets the timer handler switch to page 1
		// automatically until a touch sets it.
		isPress = false;
		isInitRN=false;
		this.uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
		StatusBarCompat.setStatusBarColor(homeActivity, getResources().getColor(R.color.greenf2));
		DisplayMetrics dm = new DisplayMetrics();
		// 获取屏幕分辨率
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// These are physical pixels for the orientation current at creation, and they are not
		// updated on rotation.
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		init_home();
		init_home_merger();

		initActivity();
		initPager();
		initReceiver();
		initView_1();
		initView_2();
		initData();
		// React Native is set up again only when either the instance manager or the root view is
		// missing. The old instance is torn down before init is called with this activity.
		if(ReactNativeUtil.getmReactInstanceManager()==null||ReactNativeUtil.getReactRootView()==null){
			ReactNativeUtil.onDestroy();
			ReactNativeUtil.init(this);
		}
		initModule();
		SpeechUtility.createUtility(HomeActivity.this, "appid=5ab2fc85, engine_mode=msc");
		TCAgent.onPageStart(HomeActivity.this, "Home_pageView");
	}

	boolean isContinueSplash;
	private void initActivity(){
		downloadMgr = (IDownloadManager) BeldeRia.singleton().getServiceLocator().lookupService("DOWNLOAD_SERVICE");

		// This defaults to true. Without an "option" extra, without the key, or when the JSON
		// fails to parse, the splash timer is started.
		isContinueSplash = true;

		try {
			final Bundle bundle = this.getIntent().getExtras();
			if (bundle != null && bundle.containsKey("option")) {
				final String jsonStr=bundle.getString("option");
				if (jsonStr != null && jsonStr != "") {
					final JSONObject jobj = new JSONObject(jsonStr);
					if (JSONUtils.isJsonHasKey(jobj, "isContinueSplash")) {
						isContinueSplash = jobj.getBoolean("isContinueSplash");
					} 
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (isContinueSplash) {
			continueSplash();
		}
		// Both calls share one try. If doGuideFirest throws, checkCertificate does not run.
		try {
			doGuideFirest();
			checkCertificate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void doGuideFirest(){
		// Each creation of this activity overwrites the stored value with the current time in
		// milliseconds.
		SmartStorageManager.setProperty("KEY_GUIDE_FIRSTTIME", String.valueOf(System.currentTimeMillis()), homeActivity);
	}

	private void checkCertificate() {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Only the first signing certificate is checked, and only a false result calls
			// finish(). Any exception, such as an empty signatures array, leaves the activity
			// running.
			Signature sig = pi.signatures[0];
			boolean falg = com.hp.belderia.Utils.isSecurity(sig.toByteArray(), "MD5");
			if (!falg) {
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void continueSplash() {
		timerSendcode();
	}

	private void initPager() {

		home_main_iv_hamburg = (ImageView) findViewById(R.id.home_main_iv_hamburg);
		home_main_iv_delivery = (ImageView) findViewById(R.id.home_main_iv_delivery);
		wifi_activity_wb1 = (WebView) findViewById(R.id.wifi_activity_wb1);
		WebSettings webSettings = wifi_activity_wb1
				.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// 设置支持jsvascript 支持js 必须开启
		webSettings.setBuiltInZoomControls(false);
		// 设置放大缩小显示的按钮
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		wifi_activity_wb1.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {// 当页面有跳转发生的时候回调此方法
				// Every navigation is loaded inside this WebView rather than handed to another
				// app. Returning true marks the URL as handled here.
				view.loadUrl(url);// 使WebView加载指定url对应的页面
				return true;// 返回一个boolean值，当为false时上述逻辑结束，URL的加载操作交给WebViewCore对象。当为true时，URL的加载操作由webView处理
			}
		});
		wifi_activity_wb1.setWebChromeClient(new WebChromeClient(){// 实现网页播放视频
			@Override  
			public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {  
				super.onShowCustomView(view, callback);  
			}  
		});

		home_view_me_ib_send_1 = (Button) findViewById(R.id.home_view_me_ib_send_1);
		home_view_me_tv_shopname_1 = (TextView) findViewById(R.id.home_view_me_tv_shopname_1);
		home_view_main_tv_1 = (TextView) findViewById(R.id.home_view_main_tv_1);

		// 两屏切换控件
		pager = (VerticalViewPager) findViewById(R.id.home_vp);

		LayoutInflater mInflater = getLayoutInflater();
		view_01 = mInflater.inflate(R.layout.home_view_me_01, null);// 页卡1
		view_02 = mInflater.inflate(R.layout.home_view_me, null);// 页卡2

		view_01.setTag(new Integer(1));
		view_02.setTag(new Integer(2));

		home_ll_send = (LinearLayout) findViewById(R.id.home_ll_send);
		home_ll_10 = (LinearLayout) findViewById(R.id.home_ll_10);

		PagerViewAdapter pagerAdapter = new PagerViewAdapter();
		pager.setAdapter(pagerAdapter);
		// The page-change listener is attached after this call, so selecting page 0 here does not
		// run it.
		pager.setCurrentItem(0);
		// 切换时变换背景
		pager.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The portrait and arrow views are looked up further down in this method. A change
				// that fires before then would throw and be swallowed by the catch below.
				try {
					switch (position) {
					case 0:
						home_main_iv_portrait.setVisibility(View.VISIBLE);
						home_main_iv_arrow_up.setVisibility(View.VISIBLE);
						home_ll_send.setVisibility(View.VISIBLE);
						home_ll_10.setVisibility(View.VISIBLE);
						break;
					default:
						home_ll_send.setVisibility(View.GONE);
						home_ll_10.setVisibility(View.GONE);
						home_main_iv_portrait.setVisibility(View.GONE);
						home_main_iv_arrow_up.setVisibility(View.GONE);
						break;
					}
					// Page 0 uses the same greenf2 status bar colour set in onCreate. Every other
					// page uses green0.
					if (position==0) { 

						StatusBarCompat.setStatusBarColor(homeActivity, getResources().getColor(R.color.greenf2));
					}else {
						StatusBarCompat.setStatusBarColor(homeActivity, getResources().getColor(R.color.green0));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// 第一页面事件
		RelativeLayout home_rl_sendricehouse_1 = (RelativeLayout) findViewById(R.id.home_rl_sendricehouse_1);

		home_rl_sendricehouse_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TCAgent.onEvent(homeActivity, "APP3_FS_Delivery_Click","APP3_FS_Delivery_Click", HomeManager.getInstance().getTCMapUserCode(homeActivity));
				myDeliveryClick();
			}
		});
		home_rl_sendricehouse_1.setOnTouchListener(touchListener);


		RelativeLayout home_rl_sendricehouse_2 = (RelativeLayout) findViewById(R.id.home_rl_sendricehouse_2);

		home_rl_sendricehouse_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TCAgent.onEvent(homeActivity, "APP3_FS_PreOrder_Click","APP3_FS_PreOrder_Click", HomeManager.getInstance().getTCMapUserCode(homeActivity));
				myPreOrderClick();
			}
		});
		home_rl_sendricehouse_2.setOnTouchListener(touchListener);



		home_main_iv_portrait = (ImageView) findViewById(R.id.home_main_iv_portrait);
		home_main_iv_portrait.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					faceClick();
					if (userLogin == null) {
						TCAgent.onEvent(homeActivity, "APP3_FS_Login_Click","APP3_FS_Login_Click");
					} else {
						TCAgent.onEvent(homeActivity, "APP3_FS_My_Click","APP3_FS_My_Click", HomeManager.getInstance().getTCMapUserCode(homeActivity));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		home_main_iv_portrait.setOnTouchListener(touchListener);
		
		/** 进入主界面动画标志 **/
		home_main_iv_arrow_up = (ImageView) findViewById(R.id.home_main_iv_arrow_up);
	   Glide.with(homeActivity).load(R.drawable.animtion0000).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_main_iv_arrow_up);
	}

	// There are always exactly two pages. The page view itself is the key returned by
	// instantiateItem, so isViewFromObject compares by identity.
	class PagerViewAdapter extends com.bellelor.android.superkfc.widget.PagerAdapter {
		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(getView(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			container.addView(getView(position));

			return getView(position);
		}
	}
	private Handler storesHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after the activity is inactive are dropped, including the
			// refreshNumber call.
			if (!isActive) {
				return;
			}
			switch (msg.what) {
			case 0:
				if (stores != null && stores.size() > 0) {
					try {
						// The first store in the list is taken as the nearby store. A null or
						// empty list clears both nearStore and nearShop.
						nearStore = stores.get(0);
						nearShop = HomeManager.getInstance().getNearShop(nearStore);
						TCAgent.onEvent(homeActivity, "APP3_StoreNearBy","APP3_StoreNearBy", HomeManager.getInstance().getTCMapStoreNear(homeActivity, nearStore.getId(), null));

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					nearShop = null;
					nearStore = null;
				}
				break;
			// Code 100000 also clears the nearby store. Any other code keeps it and still triggers
			// refreshNumber.
			case 100000:
				nearShop = null;
				nearStore = null;
				break;
			}
			refreshNumber();
		}
	};
	private boolean isPress = true;
	long waitTime = 2000;
	long touchTime = 0;
	private Handler timerSendcodeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The switch to page 1 needs the activity active, no press, and the natural ROTATION_0
			// orientation. The rest of this handler runs whatever msg.what is.
			if (isActive && !isPress) {
				switch (msg.what) {
				case 1:
					try {
						if (!isPress && getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_0) {
							setPagerCurrentItem(1);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}
			if(isActive){
				get_dynamicad_track_OutSideIp();
				// The dialog path runs only when isShowOppoActivity() holds and no local value
				// exists. A user with a token gets both coupon requests. Without a token, the
				// tokenless request runs and dialog type 1 opens.
				if(isShowOppoActivity()&&TextUtils.isEmpty(getLocMad_coupon_dld())){
					isShowOppo = true;
					if(userLogin!=null&&userLogin.getToken()!=null){
						crm_coupon_dld(userLogin.getToken());
						mad_coupon_dld(userLogin.getToken());
					}else{
						crm_coupon_dld();
						isShowOppoNew = true;
						openHomeOppogiftDialog(1,R.drawable.mad_dialog_img_2018);
					}
				}else{
					// In every other case isShowOppo is cleared and only the crm coupon request
					// runs, with or without a token.
					isShowOppo = false;
					if(userLogin!=null&&userLogin.getToken()!=null){
						crm_coupon_dld(userLogin.getToken());
					}else{
						crm_coupon_dld();
					}
				}
			}
			// The city check and location refresh run even when the activity is no longer active.
			City city = HomeManager.getInstance().getCity(homeActivity, null, 1);
			if (city != null && city.getName() != null)
				aMapLocation(true);
		}
	};
	public int orderNum = 0;
	int deliveryProductNum = 0;
	String shopName = null;
	DeliveryOrder deliveryOrder = null;
	PreorderOrder preorderOrder = null;
	FloatBarMemcacheDelivery floatBarMemcacheDelivery = null;
	Preorder preorder = null;

	/**
	 *  检测APP是否更新
	 */
	private Handler handler_checkAppUpgrader = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The busy dialog is stopped for every message, including codes that fall through to
			// default.
			uiManager.stopBusyDialog(homeActivity);
			switch (msg.what) {
			case 2024:
				try {
					MobiletMetaResponse response = (MobiletMetaResponse) msg.obj;
					// A null errorMessage falls back to the home_apk_get_faile string. A null
					// response or data throws inside the try, so no dialog appears.
					upgradeApkDialog2024(response.errorMessage == null ? homeActivity.getString(R.string.home_apk_get_faile) : response.errorMessage, response.data.apkContainerUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2025:
				try {
					MobiletMetaResponse response = (MobiletMetaResponse) msg.obj;
					upgradeApkDialog2025(response.errorMessage == null ? homeActivity.getString(R.string.home_apk_get_faile) : response.errorMessage, response.data.apkContainerUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}

		}
	};
	private Handler splashDownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Splash results that arrive after the activity is inactive are ignored.
			if (!isActive) {
				return;
			}
			switch (msg.what) {
			case 1:
				try {
					BaseImageObj obj=(BaseImageObj)msg.obj;
					Bitmap bitmap=obj.getBitmap();
					setSplashImage(bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			// Code 2 passes null to setSplashImage. Code 1 passes the downloaded bitmap.
			case 2:
				try {
					setSplashImage(null);
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			}
		}
	};
	private Handler ad_homeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			default:
				break;
			}
		}
	};

}
