/*
 * Runs the two-page home screen: a vertical pager whose first page shows the launch image and the
 * delivery and preorder entries, and whose second page holds the account header, icon grid,
 * banners and order float bars. onCreate reads cached home data, builds both pages and then starts
 * many requests through HomeManager, LoginManager and AddressManager. Each callback reduces the
 * reply to a status and a payload, falls back to the stored copy on failure, and posts a Message
 * to its own Handler, which updates views on the main thread. Login, city, push and container
 * events arrive through one BroadcastReceiver and re-run the same requests.
 */
package com.bellelor.android.superkfc.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.persistance.SMSQLiteOpenHelper;
import com.hp.belderia.persistance.WorkoutDao;
import com.hp.belderia.service.IDownloadManager;
import com.hp.belderia.service.IUIManager;
import com.pelverix.android.common2.graphics.BitmapUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.HomeV2Manager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.vo.BaseImageObj;
import com.bellelor.android.superkfc.vo.CouponCity;
import com.bellelor.android.superkfc.vo.CrmTagOrdered;
import com.bellelor.android.superkfc.vo.DynamicadTrac;
import com.bellelor.android.superkfc.vo.Home;
import com.pelverix.kfc.android.homeprovider.model.HomeApp;
import com.bellelor.android.superkfc.vo.HomeFirst;
import com.bellelor.android.superkfc.vo.HomeMerger;
import com.bellelor.android.superkfc.vo.PageIconsPh;
import com.bellelor.android.superkfc.vo.Store;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.bellelor.android.superkfc.vo.UserMsg;
import com.bellelor.android.superkfc.vo.WifiAppauth;
import com.bellelor.android.superkfc.widget.VerticalViewPager;
import com.bellelor.android.superkfc.widget.marquee.MarqueeView;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import com.amap.api.location.AMapLocation;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.LocationNetworkManager;
import com.bellelor.android.superkfc.vo.ActionParam;
import com.bellelor.android.superkfc.vo.AdLaunch;
import com.bellelor.android.superkfc.vo.City;
import com.bellelor.android.superkfc.vo.CommonQrjump;
import com.bellelor.android.superkfc.vo.CrmCouponDld;
import com.bellelor.android.superkfc.vo.CrmGold;
import com.bellelor.android.superkfc.vo.CrmPri;
import com.bellelor.android.superkfc.vo.EgcBalance;
import com.bellelor.android.superkfc.vo.OrderBirth;
import java.text.DecimalFormat;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Surface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.githang.statusbar.StatusBarCompat;
import com.iflytek.cloud.SpeechUtility;
import com.pelverix.android.common2.json.JSONUtils;
import com.bellelor.android.superkfc.reactnative.ReactNativeUtil;
import com.bellelor.android.superkfc.vo.DeliveryOrder;
import com.bellelor.android.superkfc.vo.FloatBarMemcacheDelivery;
import com.bellelor.android.superkfc.vo.Preorder;
import com.bellelor.android.superkfc.vo.PreorderOrder;
import com.bellelor.brandkfc.vo.MobiletMetaResponse;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import cn.jpush.phonegap.JPushPlugin;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.pelverix.android.common2.core.manager.BaseActivityManager;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.bellelor.android.superkfc.reactnative.ReactActivity;
import com.bellelor.android.superkfc.services.CouponManager;
import com.pelverix.android.scan.zxing.CaptureActivity;
import org.apache.commons.lang.StringEscapeUtils;
import android.graphics.BitmapFactory;
import android.view.animation.AnimationUtils;
import com.hp.belderia.service.IResourceManager;
import com.pelverix.android.common2.device.DeviceUtils;
import com.bellelor.android.superkfc.services.KidsPrepareManager;
import com.bellelor.brandkfc.AppProps;
import java.util.Calendar;
import java.util.UUID;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import com.bellelor.android.superkfc.services.KidsManager;
import android.os.Build;
import com.hp.belderia.vo.Workout;
import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.okhttp.IOKHttpRep;
import com.smart.sdk.android.http.net.RequestListener;
import com.belderia.android.device.DeviceTools;
import com.bellelor.android.shrunning.activity.SHRunSplashActivity;
import com.bellelor.android.superkfc.services.AddressManager;
import com.bellelor.android.superkfc.vo.CommonLaw;
import com.bellelor.android.superkfc.vo.WifiRegister;
import android.content.DialogInterface;
import com.belderia.android.date.DateTools;
import com.belderia.android.lang.DoubleTools;
import android.app.Activity;
import android.net.Uri;
import cn.jpush.android.api.JPushInterface;
import com.hp.belderia.Utils;
import com.bellelor.android.superkfc.vo.BarcodeScpoint;
import com.bellelor.mos.atmobile.uiwidget.SearchListActivity;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import org.json.JSONArray;
import com.bellelor.android.superkfc.utils.OppoSytemUtil;
import android.support.annotation.NonNull;
import com.amap.api.location.AMapLocationListener;
import com.bellelor.android.superkfc.vo.Delivery;
import com.bellelor.android.superkfc.vo.Ecommerce;
import java.util.Date;
import com.hp.belderia.config.ServiceConfig;
import java.text.SimpleDateFormat;
import android.location.Location;
import android.location.LocationManager;
import com.google.gson.Gson;
import com.hp.belderia.domain.App;
import com.hp.belderia.domain.ContainerInfo;
import com.hp.belderia.service.IAppManager;
import com.hp.belderia.service.IStorageManager;
import com.calreto.sdk.SDKEntry;
import com.bellelor.android.superkfc.services.AppUpgraderManager;
import com.bellelor.brandkfc.AsynLogUser;
import com.bellelor.brandkfc.Constants;
import com.bellelor.brandkfc.SplashAct;
import com.bellelor.brandkfc.vo.LogObject;
import java.util.HashMap;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.widget.BaseAdapter;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bellelor.android.superkfc.services.Games99Manager;
import com.bellelor.android.superkfc.widget.backAnimation.CubeLayout;
import com.bellelor.android.superkfc.utils.SytemUtil;
import java.util.Iterator;

/**
 * 首页
 *
 * ClickableViewAccessibility is suppressed because the scroll view's touch listener never calls
 * performClick. NewApi turns off lint's API-level checks for the whole class.
 *
 * 主页
 *
 * Screen that starts the home-page requests. Network callbacks never touch views; they post a
 * Message to a Handler, with what 0 for a result to show and 100000 for nothing to show.
 */
@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
@SuppressWarnings({ "rawtypes", "deprecation", "unused","unchecked"})
public class HomeActivity extends FragmentActivity
{
    // Starts true, is set false in onCreate, and becomes true again on any touch that reaches
    // touchListener. timerSendcodeHandler only moves to the second page while this is still false,
    // so touching the first page's entries or portrait during the 3.5-second wait keeps the user
    // on the first page.
    private boolean isPress = true;
    // Pages the order float bar on the second page. Its count comes from getFloatbarCount, which
    // is only ever 0 or 1, and the page is built fresh by getDetailView from the current
    // floatBarMemcacheDelivery and preorder fields. initView_2_pager therefore creates a new
    // adapter each time initData_2_pager has changed those fields.
    public class GalleryPagerAdapter extends PagerAdapter
    {
        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // getDetailView gives null when neither order source is set or when building the view
            // throws; an empty View is added instead so the pager always has a child to match
            // against the returned key.
            View view = getDetailView(position);
            if (view == null) {
                view = new View(container.getContext());
            }
            container.addView(view);
            return view;
        }

        @Override
        public int getCount()
        {
            return getFloatbarCount();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1)
        {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough here.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            View each = (View) object;
            container.removeView(each);
        }
    }

    // Tag stored on every grid cell built by GridImageAdapter. position lets gridViewHandler find
    // the cell whose icon finished downloading; on the trailing "more" cell only position is set
    // and the image and text fields stay null.
    private class GridViewHolder {
        public TextView home_item_text;
        public ImageView home_item_image;
        public int position;
    }
    private GalleryPagerAdapter galleryPagerAdapter;
    private LinearLayout flGalleryContainer;
    // Set to the running instance in onCreate before any request starts. Request callbacks,
    // handlers, dialogs and the manager singletons all use it as their Context, and other screens
    // can reach this activity through it.
    public static HomeActivity homeActivity = null;
    public static SysContainerBaseActivity sysContainerActivity = null;
    // True from onCreate until the first step of onDestroy. Handlers, the location listener,
    // timerSendcode and the dialog openers test it so that network, timer or location results
    // arriving after destruction has begun change nothing.
    public boolean isActive = false;
    private UserLogin userLogin;
	private ViewPager viewPager;// android-support-v4中的滑动组件
    private VerticalViewPager pager;
	private View view_02;
	private View view_01;
	ImageView home_main_iv_delivery;
	ImageView home_view_me_iv_delivery,home_view_me_iv_delivery_2;
	ImageView home_main_iv_hamburg;
	ImageView home_view_me_iv_hamburg,home_view_me_iv_hamburg_2;

	private ImageView home_main_iv_portrait;
	private ImageView home_view_me_iv_portrait;
	// Static state of the download-gift flow: ACTION_DOWN_GIFT_1 sets 1 before sending the user to
	// login, the login and register branches of the receiver set 3 after opening the icon with
	// code 1245, openHomeDowngiftDialog sets 2 for type 2, and ACTION_DOWN_GIFT_2 sets 0.
	public static int birthType = 0;
	private ImageView home_view_me_iv_hongbao;
    private View home_view_me_tips;
	View home_view_me_iv_ai;
	View home_view_me_iv_mail, home_view_me_iv_mail_2;
	TextView home_view_me_tv_ricehouse_2;
	TextView home_view_me_tv_send_2;
    Button home_view_me_ib_send_1, home_view_me_ib_send_2;
	TextView home_view_me_tv_login_2;
	TextView home_view_me_tv_login, home_view_me_tv_login_1;
	TextView home_view_me_tv_username;
	TextView home_view_me_tv_shopname_1, home_view_me_tv_shopname_2;
	TextView home_view_me_tv_balance;
	/** 消费积分 金额 */
	TextView home_view_me_tv_kgold;

	MarqueeView home_me_tv_marqueeView;
	ImageView home_me_arrow_down;

	RelativeLayout home_me_vmall_rt;
	// Home configuration from the stored copy (init_home) or from home(). Its balance, kgold and
	// express actions drive myYuClick, myKgoldClick and goOrientation, so those clicks only work
	// once one of the two has filled it.
	private Home home;
	// 首页描述数据
	HomeFirst home_first;

	LinearLayout home_view_me_birthContainer;

	private ImageView home_main_iv_arrow_up;
	// Placeholder sizes that onCreate replaces with the real display metrics before any layout is
	// sized. Every banner, tile and launch-image size below is derived from mScreenWidth, and the
	// launch image without a local file uses mScreenHeight.
	int mScreenWidth = 1080;
	int mScreenHeight = 1920;
	int mscreenWidthDip = 300;
    private LinearLayout home_ll_send, home_ll_10;
    ImageView home_me_iv_5;
    LinearLayout home_me_rt_2;
    RelativeLayout home_me_rt_3;
    RelativeLayout home_me_rt_4;
    RelativeLayout home_me_rt_7;
    RelativeLayout home_me_rt_8;
    ImageView home_me_iv_37;
    RelativeLayout home_me_rt_9;
    ImageView home_me_iv_13;
    TextView home_me_tv_11;
    RelativeLayout home_me_rt_12;
    ImageView home_me_iv_12;
    RelativeLayout home_me_rt_13;
    ImageView home_me_iv_14;
    RelativeLayout home_me_rt_14;
    ImageView home_me_iv_15;
    /** 充值提示 */
    TextView home_me_tv_16;
    RelativeLayout home_me_rt_1;
    ImageView home_me_iv_17;
    ImageView home_me_iv_31;
    TextView home_me_tv_9;
    RelativeLayout home_me_rt_18;
    ImageView home_me_iv_18;
    RelativeLayout home_me_rt_19;
    ImageView home_me_iv_19;
    RelativeLayout home_me_rt_20;
    RelativeLayout home_me_rt_21;
    ImageView home_me_iv_21;
    RelativeLayout home_me_rt_23;
    ImageView home_me_iv_23;
    ImageView home_me_iv_24;
	ImageView home_me_iv_k_banner;
    ImageView home_me_iv_32;

	ScrollView home_me_sv_1;

	View home_me_v_2;
	View home_me_v_3;

	RelativeLayout home_me_rt_26;

	TextView home_me_tv_8;

	TextView home_view_main_tv_1;
	ImageView home_view1_iv_1;
	LinearLayout home_me_rt_24;
	ImageView home_me_iv_33;
	RelativeLayout home_me_rt_25;
	ImageView home_me_iv_34;

    RelativeLayout home_me_rt_27;
    LinearLayout home_me_rt_30;
	RelativeLayout home_me_rt_34;
	RelativeLayout home_me_rt_35;

	RelativeLayout home_me_rt_28;
	RelativeLayout home_me_rt_29;
	ImageView home_me_vmall_iv_4;
	// vmall
	ImageView home_me_vmall_iv_2, home_me_vmall_iv_3, home_me_vmall_iv_5;

	RelativeLayout home_me_delicious_rt;
	ImageView home_me_delicious_iv_2, home_me_delicious_iv_3, home_me_delicious_iv_4;

	RelativeLayout home_view_me_rl1, home_view_me_rl3;
	TextView home_view_me_tv_1;
	private TextView home_view_me_tv_city;

	WebView wifi_activity_wb1;
	private Map<Integer, Bitmap> bitmapMap;

	GridImageAdapter gridImageAdapter;
	
	// Label text for the nearest store, built by HomeManager.getNearShop in storesHandler;
	// refreshNumber copies it into the labels of both pages and leaves them unchanged while it is
	// empty.
	String nearShop;

	// Nearest store from the latest store query: storesHandler sets it to the first element of
	// stores, and store or location failures set it to null. wifi_appauth reads its properties to
	// decide whether the portal login applies.
	public static Store nearStore;
	// Filled by the stores_amap callbacks and then read by storesHandler on the main thread after
	// they post.
	List<Store> stores;
	// couponCity is set by home_rnCouponCity, dynamicadTrac by dynamicad_track, and homeApp, the
	// data version reply, by home_merger_v before home_merger_json uses it.
	CouponCity couponCity;
	DynamicadTrac dynamicadTrac;
	HomeApp homeApp;
	
	// Doubles as an "already open" flag: user_token_validAlertDialog only builds and shows the
	// logout dialog while this is null, and each of its buttons sets it back to null, so repeated
	// 400001 results show one dialog.
	AlertDialog.Builder builder;
	// The city-switch and both upgrade builders follow the same rule: the opener skips while the
	// field is non-null, and the dialog buttons reset it to null.
	AlertDialog.Builder aMapAlertDialog;
	AlertDialog.Builder upgradeApkDialog2024Builder;
	AlertDialog.Builder upgradeApkDialog2025Builder;
	

	// ###crmCouponDld#################
	HomeADDialog homeADDialog;
	// Dialog handles kept so each opener can stop the previous instance or skip when one already
	// exists, and so closeAllDialog can stop the gift and tracking dialogs during onDestroy.
	HomeEvaluateDialog homeEvaluateDialog;
	HomeEvaluateDialog2 homeEvaluateDialog2;
	HomeDowngiftDialog homeDowngiftDialog;
	HomeDowngiftDialog homeOppogiftDialog;
	HomeDynameTrackDialog homeDynameTrackDialog;
	HomeMsgDialog homeMsgDialog;

	// Defaults to true in initActivity and can be turned off by the launch intent's option JSON.
	// True starts the 3.5-second auto-advance timer; false makes initData jump straight to the
	// second page.
	boolean isContinueSplash;

	BroadcastReceiver mCommandReceiver;

	// Grid icons from homeMerger.getGridIcons(), set in home_firstUIFresh. GridImageAdapter shows
	// one cell per entry plus a trailing "all services" cell, and the grid click listener and
	// gridViewHandler index into this list by cell position.
	private List<PageIconsPh> pageIconsPhs;
	
	 // Looked up as UI_SERVICE in onCreate. Several handlers stop its busy dialog, so it has to be
	 // set before any request can answer.
	 private IUIManager uiManager;
	
	// Shared by the two entry layouts and the portrait on the first page. It marks isPress on
	// every event and returns false, so the views' own click listeners still fire; only an upward
	// drag changes the page.
	View.OnTouchListener touchListener = new View.OnTouchListener() {
		/** 触摸，上一次的坐标X */
		int lastX;
		/** 触摸，上一次的坐标Y */
		int lastY;
		int left = 0, top = 0, right = 0, bottom = 0;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			isPress = true;
			int ea = event.getAction();
			switch (ea) {

			case MotionEvent.ACTION_DOWN:
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				break;

			case MotionEvent.ACTION_MOVE:
				// Deltas use raw screen coordinates, and lastX and lastY are advanced after each
				// move, so every event is measured against the previous one rather than the press
				// point.
				int dx = (int) event.getRawX() - lastX;
				int dy = (int) event.getRawY() - lastY;
				left = v.getLeft() + dx;
				top = v.getTop() + dy;
				right = v.getRight() + dx;
				bottom = v.getBottom() + dy;

				// dragging above the touched view switches to the second page
				if (event.getY() < 0)
				{
					setPagerCurrentItem(1);
				}
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();

				break;

			case MotionEvent.ACTION_UP:

				break;
			}
			// Returning false leaves the event unconsumed, which lets the touched view still
			// report its click.
			return false;
		}
	};

	// Only one confirmation prompt at a time: openCommonSelectDialog stops the previous one before
	// showing a new one.
	CommonSelectDialog commonSelectDialog;
	

	// Deferred deep link into the React Native layer. initModule and push action type 7 store the
	// parameter in rn_pageiconsph_param while isInitRN is false; the ACTION_APPMODULE_COMPLETE
	// broadcast sets isInitRN, opens the stored parameter once and clears it.
	boolean isInitRN = false;
	String rn_pageiconsph_param = null;


	// Last msg object taken from an "info" push in jpushShowMsg; the same object is also
	// rebroadcast as ACTION_JPUSH_RN.
	public JSONObject vpayPushMsg = null;
	
	// Receives the avatar that getUserPhoto downloads on a worker thread (what 1 with a
	// BaseImageObj) and applies it on the main thread. Recycled bitmaps and results arriving after
	// isActive is cleared are skipped.
	private Handler userPhotoHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {

			if (isActive){
				switch (msg.what) {

				case 1:
					BaseImageObj imageObj = (BaseImageObj) msg.obj;
					if (imageObj.getBitmap() != null
							&& !imageObj.getBitmap().isRecycled()) {
						setUserFace(imageObj.getBitmap());
					}
					break;
				default:
					break;

				}
			}
		}
	};

	// ▼滚动控件
	private Handler handler_home_me_sv_1_up = new Handler() {
		public void handleMessage(Message msg) {
			try {
				int scrollY = home_me_sv_1.getScrollY();
				setView2HeadAlpha(scrollY);
			
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	// State for the scroll view's pull-down gesture: touchCout counts consecutive downward moves
	// made while the scroll view sits at its top, and pointY holds the Y of the previous move.
	int touchCout = 0;
	float pointY = 0f;

	private Handler common_lawHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				default:
					break;
			}
		}
	};

	// Limits the register-then-authenticate loop: starting at 1, the first successful
	// wifi_register runs wifi_appauth and drops this to 0, so a later failed authentication that
	// registers again does not authenticate again in this activity.
	int wifiConnectCout = 1;
	private Handler wifi_wifi_register = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {

				case 0:
					if (wifiConnectCout > 0) {
						wifi_appauth();
						wifiConnectCout--;
					}

					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private Handler wifi_appauthHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {

				case 0:

					// msg.obj is the payload string from get_wifi_appauth. getWifiAppauth turns it
					// into the phone number and password, which are URL-encoded as UTF-8 into the
					// portal query; a password a&b becomes pwd=a%26b. The page loads in the
					// WebView set up in initPager.
					String html = (String) msg.obj;
					WifiAppauth wifiRegister = HomeManager.getInstance()
							.getWifiAppauth(html);
					String url = "http://portal.example/YUM_INTERFACE/appauth.html?phoneno="
							+ URLEncoder.encode(wifiRegister.getPhoneno(), "UTF-8")
							+ "&pwd="
							+ URLEncoder.encode(wifiRegister.getPwd(), "UTF-8");

					wifi_activity_wb1.loadUrl(url);
					Toast.makeText(HomeActivity.homeActivity, "已经连接上KFC FREE WIFI",
							Toast.LENGTH_SHORT).show();
					break;

				// what 1 means no stored registration and what 2 means the authentication request
				// failed; both register again with isImmediately true, and the register handler
				// only retries authentication while wifiConnectCout is still positive.
				case 1:
					if (userLogin != null
							&& StringUtils.isNotEmpty(userLogin.getPhone())) {
						wifi_register(userLogin.getPhone(), true);
					}
					break;
				case 2:
					if (userLogin != null
							&& StringUtils.isNotEmpty(userLogin.getPhone())) {
						wifi_register(userLogin.getPhone(), true);
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private AlertDialog pushDialog;


	// Shows or hides the red-packet icon from the tag query and stores the result as "true" or
	// "false" under KEY_DELIVERY_HONGBAO plus the phone. crm_tagOrdered reuses that stored value
	// and skips the request, and myDeliveryClick overwrites it with "false".
	private Handler crm_tagOrderedHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
				case 0:
					
					// Only what 0 reaches this branch; failure posts with 100000 fall to the
					// default branch and leave the icon as it was.
					CrmTagOrdered crmTagOrdered = (CrmTagOrdered) msg.obj;
					
					if (crmTagOrdered != null && crmTagOrdered.isSuccess()) {
						home_view_me_iv_hongbao.setVisibility(View.VISIBLE);
						userLogin = LoginManager.getInstance()
								.geUserLogin(
										HomeActivity.homeActivity);
						if (userLogin != null) {
							SmartStorageManager.setProperty(
									"KEY_DELIVERY_HONGBAO"
											+ userLogin.getPhone(),
									String.valueOf(crmTagOrdered
											.isSuccess()),
									HomeActivity.homeActivity);
						
						}
						
					}else{
						home_view_me_iv_hongbao.setVisibility(View.GONE);
						userLogin = LoginManager.getInstance()
								.geUserLogin(
										HomeActivity.homeActivity);
						if (userLogin != null) {
							SmartStorageManager.setProperty(
									"KEY_DELIVERY_HONGBAO"
											+ userLogin.getPhone(),
									String.valueOf(crmTagOrdered
											.isSuccess()),
									HomeActivity.homeActivity);
						
						}
					}
					
					
					
					break;
				default:
					break;

			}
		}
	};


	WorkoutDao workoutDao = null;
	// On a successful upload krun_workout posts the workout id here and the record is deleted from
	// the local table. The DAO is built lazily in the same way as in krun_workout, so either may
	// run first.
	private Handler krun_workoutHandler = new Handler() {
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			

				case 0:
					if (workoutDao == null) {
						SMSQLiteOpenHelper dbHelper = AddressManager
								.getInstance().getSMSQLiteOpenHelper(homeActivity);
						workoutDao = new WorkoutDao(dbHelper);
					}
					
					String id = (String) msg.obj;
					
					workoutDao.delete(id);

					break;

			}
		}
	};

	// what 0 means the token is valid and extends it at most once per calendar day through
	// isFistTokenExtend; 400001 opens the logout dialog. Every other code, including the 100000
	// network failure, is ignored, so an unreachable server does not log the user out.
	private Handler user_token_validHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				if (isFistTokenExtend()) {
					user_token_extend(userLogin.getToken());
				}
				break;
			case 400001:

				user_token_validAlertDialog();

				break;
			}
		}
	};

	// Messages from the latest user_msg reply or stored copy; user_msgHandler later replaces them
	// with the list merged with what is stored for the phone.
	List<UserMsg> userMsgsAll;
	// Runs after user_msg has put fresh or stored messages in userMsgsAll. It merges them with the
	// list stored for the current phone through getLastList, saves the result back for that phone,
	// and picks one of the two mail icons from the unread count.
	private Handler user_msgHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				if (userLogin != null
						&& StringUtils.isNotEmpty(userLogin
								.getPhone())) {
					String[] items = HomeManager.getInstance()
							.getUserMsgJsonByPhone(
									HomeActivity.homeActivity,
									userLogin.getPhone());
					// items[1] is the stored JSON for this phone; when it is empty userMsgsAll is
					// saved as received, without merging.
					if (StringUtils.isNotEmpty(items[1])) {
						List<UserMsg> userMsgs = HomeManager
								.getInstance().getUserMsgs(
										HomeActivity.homeActivity,
										items[1]);

						userMsgsAll = HomeManager.getInstance()
								.getLastList(
										HomeActivity.homeActivity,
										userMsgsAll, userMsgs);
					}

					HomeManager.getInstance().saveUserMsgList(
							HomeActivity.homeActivity,
							userMsgsAll, userLogin.getPhone());
					if (userMsgsAll != null) {

						int userMsgCout = HomeManager
								.getInstance()
								.getUserMsgUnReadCount(userMsgsAll);
						// With any unread message the second mail icon replaces the first; at zero
						// the first returns. Both icons open the same message screen through
						// myMsgClick.
						if (userMsgCout > 0) {
							home_view_me_iv_mail
									.setVisibility(View.GONE);
							home_view_me_iv_mail_2
									.setVisibility(View.VISIBLE);
						} else {
							home_view_me_iv_mail
									.setVisibility(View.VISIBLE);
							home_view_me_iv_mail_2
									.setVisibility(View.GONE);
						}
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	// Looked up in initActivity and passed to CouponManager.loadDownImage for the launch image and
	// for disabled grid icons.
	public IDownloadManager downloadMgr = null;
	
	 private Integer nowfirstViewY = 0;
	 private Integer nowLastViewY = 0;

	private GridView home_view_me_gridview1;

	private int[] grid_images = { 2130838438 };

	// Completes icon downloads that GridImageAdapter started for disabled icons. loadDownImage
	// posts what 1 with a BaseImageObj carrying the cell position; the loop only scans cells
	// currently attached to the grid, so an icon whose cell has been replaced is dropped.
	private Handler gridViewHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (isActive) {
				switch (msg.what) {

				case 1:
					try {
						BaseImageObj imageObj = (BaseImageObj) msg.obj;
						// find the grid cell that belongs to the loaded image
						for (int i = 0; i < home_view_me_gridview1.getChildCount(); i++) {
							View convertView = home_view_me_gridview1.getChildAt(i);
							if (convertView.getTag() != null) {
								GridViewHolder holder = (GridViewHolder) convertView.getTag();
								if (holder.position == imageObj.getPosition().intValue()) {
									ImageView imageView = holder.home_item_image;
									if (imageView != null && imageObj.getBitmap() != null
											&& !imageObj.getBitmap().isRecycled()) {
										imageView.setImageBitmap(imageObj.getBitmap());
										if (pageIconsPhs != null
												&& pageIconsPhs.get(holder.position) != null
												&& !pageIconsPhs.get(holder.position).isEnable()) {
											// disabled icons are shown in grey
											Bitmap bitmap_gray = BitmapUtils.getGreyBitmap(imageObj.getBitmap());
											if (bitmap_gray != null && !bitmap_gray.isRecycled()) {
												imageView.setImageBitmap(bitmap_gray);
											}
										} else if (imageObj.getBitmap() != null
												&& !imageObj.getBitmap().isRecycled()) {
											imageView.setImageBitmap(imageObj.getBitmap());
										}
									}
									break;
								}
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
		}
	};

	// 首页信息处理
	private Handler homeHandler = new Handler() {
		// Copies the current home field into HomeManager for other screens; every what code takes
		// the same path.
		public void handleMessage(Message msg) {
			HomeManager.getInstance().home = home;
			switch (msg.what) {
				default:
					break;
			}
		}
	};

    // 首页合体 数据 缓存对象
    HomeMerger homeMerger;

	
	// 首页混合数据版本处理Handler
	private Handler home_merger_v_Handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					home_merger_json();
					break;
			}
		}
	};

	// Carries results from the location listener and the store callbacks to their handlers:
	// isopenfirst tells aMapLocationHandler whether the result came from the launch-time request,
	// and WHAT_DID echoes the caller's code through stores_amap.
	private class AddressHolder {
		public boolean isopenfirst; // 是否初次打开
		public AMapLocation location;
		public int WHAT_DID;
	}
	// Final step of the chain: hands homeMerger to HomeManager on every message, then on what 0
	// redraws both sections of the second page. Failure codes publish the current, possibly
	// stored, merger but redraw nothing.
	private Handler home_merger_json_Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			HomeManager.getInstance().setHomeMerger(homeMerger);
			switch (msg.what) {
			case 0:
				home_firstUIFresh();
				home_secondUIFresh();
				break;
			}
		}
	};
	// Publishes home_first to HomeManager and redraws the first section on what 0.
	private Handler home_firstHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			HomeManager.getInstance().home_first = home_first;
			switch (msg.what) {
			case 0:
				home_firstUIFresh();
				break;
			}
		}
	};

	private Handler home_secondHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				home_secondUIFresh();
				break;
			}
		}
	};

	/**
	 * 首页 homekmall 广告，已展示过的不再展示
	 */
	private Handler ad_homekmallHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					String[] res_ad_homekmall = HomeManager.getInstance()
							.getAdLaunch(homeActivity, null, 1, "homekmall");
					// The ad is reread from the stored copy (mode 1) rather than passed in the
					// message, so the network path and the fallback path of ad_homekmall end in
					// the same read.
					if (Integer.valueOf(res_ad_homekmall[0]) == 0) {
						List<AdLaunch> adds = HomeManager.getInstance()
								.getCommonAdLaunch(homeActivity,
										res_ad_homekmall[1]);
						if (adds != null && adds.size() > 0) {
							String ts_homekmall = SmartStorageManager
									.getProperty("KEY_HOMEKMALL_TS", homeActivity);
							String ts_showkmall = SmartStorageManager
									.getProperty("KEY_SHOWKMAL_TS", homeActivity);
							if (StringUtils.isNotEmpty(ts_homekmall)
									&& StringUtils.isNotEmpty(ts_showkmall)) {
								if (ts_homekmall.equals(ts_showkmall)) {
									break;
								}
							}
							HomeActivity.this.showHomekmall(adds.get(0));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	private Handler cityHandler = new Handler() {
		// Ends the busy dialog opened by common_cities on every outcome. On success the city list
		// becomes the option JSON of the search screen, which returns its pick to onActivityResult
		// with request code 1001; on 100000 the message text, if any, is toasted, else a generic
		// network error.
		public void handleMessage(Message msg) {
			uiManager.stopBusyDialog(homeActivity);
			switch (msg.what) {
			case 0:
				String rq_common_cities = (String) msg.obj;
				String j_cities = HomeManager.getInstance().cityJson(
						homeActivity, rq_common_cities);
				HomeActivity.this.gotoSearchList(j_cities);
				break;
			case 100000:
				Toast.makeText(
						homeActivity,
						msg.obj != null
								&& StringUtils.isNotEmpty((String) msg.obj) ? (String) msg.obj
								: "网络请求出错，请重试！", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 扫描V金
	 */
	private Handler barcode_scpointHandler = new Handler() {

		// Outcome of a scanned points code: 0 opens the container at HomeManager.getKlist(), 1
		// means the server reported the scan as unsuccessful, 400030 means the code was already
		// scanned, and 100000 shows the server text or a generic error.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					HomeManager.getInstance().openSysContainer(
							homeActivity,
							HomeManager.getInstance().getKlist(), false);
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 1:
				Toast.makeText(homeActivity, "扫码获得V金失败",
						Toast.LENGTH_SHORT).show();
				break;
			case 100000:
				Toast.makeText(
						homeActivity,
						msg.obj == null ? "网络请求出错，请重试！" : (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			case 400030:
				Toast.makeText(homeActivity, "该V金已被扫描过",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	private Handler crm_goldHandler = new Handler() {
		// Formats the valid points with grouping and no decimals, so 12345 shows as "12,345" and 0
		// as "0"; a null value leaves the previous text on screen.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					CrmGold crmGold = (CrmGold) msg.obj;
					if (crmGold.getValid() != null) {
						DecimalFormat df = new DecimalFormat("###,##0");
						String valid = df.format(crmGold.getValid());
						home_view_me_tv_kgold.setText(valid);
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

	private Handler egc_balanceHandler = new Handler() {
		// The balance arrives as a string of hundredths. "0" shows 0.00 and hides the hint.
		// Otherwise it is divided by 100 and formatted with two decimals: "123456" gives 1,234.56,
		// and "50" gives .50, which the prefix step turns into 0.50. Balances above 0 and up to 30
		// request a top-up hint; a message without an object shows the R.string.egc text.
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					EgcBalance egcBalance = (EgcBalance) msg.obj;
					if (egcBalance != null
							&& StringUtils.isNotEmpty(egcBalance.getBalance())) {
						if (egcBalance.getBalance().equals("0")) {
							home_view_me_tv_balance.setText("0.00");
							home_me_tv_16.setVisibility(View.GONE);
							break;
						}
						DecimalFormat df = new DecimalFormat("###,###.00");
						double d_balance = Double.valueOf(egcBalance
								.getBalance()) / 100.0;
						String balance = df.format(d_balance);
						if (StringUtils.isNotEmpty(balance)
								&& balance.startsWith(".")) {
							balance = "0" + balance;
						}
						home_view_me_tv_balance.setText(balance);
						if (d_balance > 0.0 && d_balance <= 30.0) {
							bubbleHintTopUp();
						} else {
							home_me_tv_16.setVisibility(View.GONE);
						}
					} else {
						home_view_me_tv_balance.setText(R.string.egc);
						home_me_tv_16.setVisibility(View.INVISIBLE);
					}
					break;
				case 100000:
					home_view_me_tv_balance.setText(R.string.egc);
					home_me_tv_16.setVisibility(View.INVISIBLE);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	// 首页 充值 提示
	private Handler bubbleHintTopUpHandler = new Handler() {
		// Shows the top-up hint text under the balance only when a non-empty string arrives;
		// 100000 posts are ignored, keeping the visibility egc_balanceHandler set.
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					String bubblleHintTuStr = (String) msg.obj;
					if (bubblleHintTuStr != null
							&& StringUtils.isNotEmpty(bubblleHintTuStr)) {
						home_me_tv_16.setVisibility(View.VISIBLE);
						home_me_tv_16.setText(bubblleHintTuStr);
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private Handler common_qrjumpHandler = new Handler() {
		// Ends the busy dialog from common_qrjump. A resolved target on what 0 is routed like a
		// scan result; on every other code msg.obj is the original scanned text, so a failed
		// lookup still falls back to handling the raw code locally.
		public void handleMessage(Message msg) {
			try {
				uiManager.stopBusyDialog(homeActivity);
				switch (msg.what) {
				case 0:
					CommonQrjump commonQrjump = (CommonQrjump) msg.obj;
					if (commonQrjump != null
							&& StringUtils.isNotEmpty(commonQrjump.getTarget())) {
						handleMipcaActivityCapture(commonQrjump.getTarget());
					}
					break;
				default:
					String qrc = (String) msg.obj;
					if (StringUtils.isNotEmpty(qrc)) {
						handleMipcaActivityCapture(qrc);
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 首页合体信息气泡
	 */
	private Handler mps_tagHandler = new Handler() {
		// A successful tag fetch runs home_merger_v again, so the home data is requested anew;
		// home_secondUIFresh reads the stored tag to choose between the kids and the funny life
		// section.
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					home_merger_v();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	private Handler crm_tagHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				break;
			}
		};
	};

	private Handler crm_priHandler = new Handler() {

		// what 0 opens the member-code screen with the code taken from CrmPri, 1 tells the user
		// there is no member card, and 100000 shows the server text or a generic error.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					CrmPri crmPri = (CrmPri) msg.obj;
					String code = crmPri.getCode();
					gotoMycodeActivity(code);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(
							homeActivity,
							msg.obj != null
									&& StringUtils
											.isNotEmpty((String) msg.obj) ? (String) msg.obj
									: "网络请求出错，请重试！", Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				Toast.makeText(homeActivity, "您还没有会员卡",
						Toast.LENGTH_SHORT).show();
				break;
			case 100000:
				Toast.makeText(
						homeActivity,
						msg.obj != null
								&& StringUtils.isNotEmpty((String) msg.obj) ? (String) msg.obj
								: "网络请求出错，请重试！", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	private Handler link_detailHandler = new Handler() {

		// Runs a detail action: link_details[0] is the action JSON and link_details[1] the replace
		// type handed to ActionParam. order_birth's network error also posts 100000 here, so that
		// failure shows the error toast.
		public void handleMessage(Message msg) {
			uiManager.stopBusyDialog(homeActivity);
			switch (msg.what) {
			case 0:
				try {
					String[] link_details = (String[]) msg.obj;
					HomeManager
							.getInstance()
							.sysAction(
									homeActivity,
									new JSONObject(link_details[0]),
									new ActionParam(false, "详情", Integer
											.valueOf(link_details[1])));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 100000:
				Toast.makeText(
						homeActivity,
						msg.obj != null
								&& StringUtils.isNotEmpty((String) msg.obj) ? (String) msg.obj
								: "网络请求出错，请重试！", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 首页抵用券下载
	 */
	private Handler crm_coupon_dldHandler = new Handler() {
		// Gift-picture result from either crm_coupon_dld. Type 2 is used with a logged-in token
		// and also sets birthType to 2 inside openHomeDowngiftDialog; guests get type 1. Code
		// 400054 marks the gift as read in HomeManager.
		public void handleMessage(Message msg) {
			uiManager.stopBusyDialog(homeActivity);
			switch (msg.what) {
			case 0:
				try {
					CrmCouponDld crmCouponDld = (CrmCouponDld) msg.obj;
					if (userLogin != null && userLogin.getToken() != null) {
						openHomeDowngiftDialog(crmCouponDld.getPicPath(), 2);
					} else {
						openHomeDowngiftDialog(crmCouponDld.getPicPath(), 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 400054:
				try {
					HomeManager.getInstance().setCrmCouponDldRead(
							homeActivity);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};
	// isShowOppo holds back the regular gift dialog while the brand gift applies; isShowOppoNew
	// records that the guest form of the brand dialog was already opened, so mad_coupon_dldHandler
	// does not open the logged-in form too.
	private boolean isShowOppo;
	private boolean isShowOppoNew;

	private Handler mad_coupon_dldHandler = new Handler() {
		// what 0 means mad_coupon_dld received a usable response; it opens the brand gift dialog
		// in its logged-in form unless the guest form was already shown.
		public void handleMessage(Message msg) {
			uiManager.stopBusyDialog(homeActivity);
			switch (msg.what) {
			case 0:
				if (!isShowOppoNew) {
					openHomeOppogiftDialog(2, R.drawable.home_oppol);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 取得外网IP后进行动态广告追踪
	 */
	private Handler out_side_ipHandler = new Handler() {
		// A non-empty external IP string starts dynamicad_track; failures end the tracking chain
		// without any visible effect.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String outSideIp = (String) msg.obj;
				if (outSideIp != null && !outSideIp.equals("")) {
					dynamicad_track(outSideIp);
				}
				break;
			}
		}
	};

	// Set by jpushShowMsg when a push opens an evaluation dialog, so dynamicad_trackHandler skips
	// its popup instead of stacking a second dialog over it.
	boolean hasHomeEvaluate = false;// 首页满意度调研 标识

	/**
	 * 动态广告追踪结果，弹出对应对话框
	 */
	private Handler dynamicad_trackHandler = new Handler() {
		// The tracking popup opens only when dynamicad_track left a result and no evaluation
		// dialog was opened from a push.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (dynamicadTrac != null && !hasHomeEvaluate) {
					openHomeDynameTrackDialog(dynamicadTrac);
					hasHomeEvaluate = false;
				}
				break;
			}
		}
	};

	/**
	 * 订单生日提示
	 */
	private Handler order_birthHandler = new Handler() {
		// Shows the birthday-order entry when the list has at least one item and hides it for an
		// empty list and for every failure or unknown code; the list comes from order_birth,
		// stored or fetched.
		public void handleMessage(Message msg) {
			uiManager.stopBusyDialog(homeActivity);
			switch (msg.what) {
			case 0:
				try {
					@SuppressWarnings("unchecked")
					List<OrderBirth> orderBirths = (List<OrderBirth>) msg.obj;
					if (orderBirths.size() > 0) {
						home_view_me_birthContainer.setVisibility(View.VISIBLE);
					} else {
						home_view_me_birthContainer.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 100000:
				home_view_me_birthContainer.setVisibility(View.GONE);
				break;
			default:
				home_view_me_birthContainer.setVisibility(View.GONE);
				break;
			}
		}
	};

	/** ---------------------8 位置服务 开始 ------------------------- **/

	Double mr = 10000.0;
	Double mrf = 0.000000;
	/**
	 * 附近店铺信息
	 */
	private Handler aMapLocationHandler = new Handler() {
		// Handles one location result. First the position is converted through
		// LocationNetworkManager and stores within mr around it are queried under the saved city's
		// name. Then, for the launch-time request only, the saved city is compared with the
		// located one and a switch is offered when they differ. Location stops after every
		// message, so each aMapLocation call is answered here at most once.
		public void handleMessage(Message msg) {
			
			if(isActive){
			switch (msg.what) {
			case 0:
				AddressHolder addressHolder = (AddressHolder) msg.obj;
				try {
					AMapLocation location = addressHolder.location;

					String[] rq_location = LocationNetworkManager
							.getInstance().getAMapLocation(
									homeActivity, location,
									2
									);
					// Index 1 is read as latitude and index 2 as longitude; stores_amap takes
					// longitude first.
					if (Integer.valueOf(rq_location[0]) == 0) {
						Double latLocal = Double.valueOf(rq_location[1]);
						Double lonLocal = Double
								.valueOf(rq_location[2]);
						stores_amap(null, lonLocal, latLocal,
									mr, 1,
									HomeManager
									.getInstance()
									.getCityName(
											homeActivity,
											null, 1),
									null);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// The located city only has to appear inside the saved city name; a match logs
					// the open event and the break skips the switch prompt, while stopLocation
					// after the switch still runs.
					if (addressHolder.isopenfirst) {
						AMapLocation location = addressHolder.location;
						City city = HomeManager.getInstance().getCity(
								homeActivity, null, 1);
						if (city != null && city.getName() != null
								&& location != null
								&& location.getCity() != null
								&& city.getName().contains(
										location.getCity())) {
							TCAgent.onEvent(homeActivity,
									"APP3_APPOpen", "APP3_APPOpen",
									HomeManager.getInstance()
											.getTCMapCity(
													homeActivity));
							break;
						}
						String[] rq_location = LocationNetworkManager
								.getInstance().getAMapLocation(
										homeActivity, location,
										2);
						if (Integer.valueOf(rq_location[0]) == 0) {
							JSONObject city_json = null;
							if (location.getCity() != null) {
								city_json = HomeManager
										.getInstance()
										.getCityByName(
												homeActivity,
												location.getCity());
							}
							// saveCity2 stores the located city before the user answers; the
							// dialog's switch button then applies it fully through
							// handleSearchList.
							if (city_json != null) {
								HomeManager.getInstance().saveCity2(
										homeActivity,
										city_json.toString());

								openAMapAlertDialog(location, rq_location,
										city_json);
							}

						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 100000:
				// A failed location result clears the nearest store, so the store labels and
				// wifi_appauth stop relying on an earlier one.
				nearShop = null;
				nearStore = null;
				break;
			}
			// Runs for every message while active, so the location client stops after its first
			// answer.
			LocationNetworkManager.getInstance().stopLocation();
			}
			
		}
	};

	/**
	 * 附近店铺计算的默认坐标
	 */
	Double nearlon = 116.327764, nearlat = 39.904965;
	// Order matters: homeActivity and isActive must be set before any handler or request uses
	// them, the stored home data loads before the pages are built so the first draw has content,
	// initPager inflates view_01 and view_02 before initView_1 and initView_2 look up their
	// children, and initData starts requests only after every view field is bound. initModule runs
	// last so a deep link can use the loaded data.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.home_activity_main);
		homeActivity = HomeActivity.this;
		isActive = true;
		// Cleared here so the timer started from initActivity may auto-advance unless the user
		// touches the first page.
		isPress = false;
		isInitRN=false;
		this.uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
		StatusBarCompat.setStatusBarColor(homeActivity, getResources().getColor(R.color.greenf2));
		DisplayMetrics dm = new DisplayMetrics();
		// 获取屏幕分辨率
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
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
		// The React Native bridge is rebuilt only when its instance manager or root view is
		// absent, so a bridge that survived an earlier launch is reused.
		if(ReactNativeUtil.getmReactInstanceManager()==null||ReactNativeUtil.getReactRootView()==null){
			ReactNativeUtil.onDestroy();
			ReactNativeUtil.init(this);
		}
		initModule();
		SpeechUtility.createUtility(HomeActivity.this, "appid=5ab2fc85, engine_mode=msc");
		TCAgent.onPageStart(HomeActivity.this, "Home_pageView");
	}
	// Reads the launch options, starts the auto-advance timer unless the options turn it off,
	// records the guide time and checks the signing certificate.
	private void initActivity(){
		downloadMgr = (IDownloadManager) BeldeRia.singleton().getServiceLocator().lookupService("DOWNLOAD_SERVICE");

		isContinueSplash = true;

		try {
			// The launch intent may carry an option JSON; only its isContinueSplash flag is read
			// here, and a parse error keeps the default true.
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
		try {
			// A failure in either call is only logged, so onCreate continues.
			doGuideFirest();
			checkCertificate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void doGuideFirest(){
		// Writes the current time under KEY_GUIDE_FIRSTTIME on every launch.
		SmartStorageManager.setProperty("KEY_GUIDE_FIRSTTIME", String.valueOf(System.currentTimeMillis()), homeActivity);
	}

	private void checkCertificate() {
		// Takes the first signing certificate of this package and passes its bytes with "MD5" to
		// Utils.isSecurity; when that returns false the activity finishes. A lookup error is only
		// logged and the screen stays open.
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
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

	// Binds the first page and the vertical pager. view_01 and view_02 are inflated once here and
	// kept for the life of the activity; PagerViewAdapter shows them as positions 0 and 1, and
	// initView_1 and initView_2 bind their children afterwards.
	private void initPager() {

		home_main_iv_hamburg = (ImageView) findViewById(R.id.home_main_iv_hamburg);
		home_main_iv_delivery = (ImageView) findViewById(R.id.home_main_iv_delivery);
		// wifi_appauthHandler loads the portal login URL into this WebView; JavaScript is on and
		// every redirect is kept inside the same view.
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

		// The tags mark the two pages; the pager itself obtains them through getView by position.
		view_01.setTag(new Integer(1));
		view_02.setTag(new Integer(2));

		home_ll_send = (LinearLayout) findViewById(R.id.home_ll_send);
		home_ll_10 = (LinearLayout) findViewById(R.id.home_ll_10);

		PagerViewAdapter pagerAdapter = new PagerViewAdapter();
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(0);
		// 切换时变换背景
		pager.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {
			// Page 0 shows the portrait, the up arrow and the two bottom entry bars, and any other
			// page hides them. The status bar color follows the page too, and setView2HeadAlpha
			// changes it again while page 1 scrolls.
			@Override
			public void onPageSelected(int position) {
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

		// Both first-page entries log an analytics event and then open the delivery or preorder
		// action taken from homeMerger; touchListener is attached as well, so touching them also
		// stops the auto-advance.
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
					// faceClick runs first; which event is logged depends on whether a login was
					// loaded at that moment.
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
	private Handler storesHandler = new Handler() {
		// Takes the first element of stores as the nearest store and builds its label; an empty
		// list or a failure clears both. refreshNumber runs for every code so the labels always
		// follow the latest outcome.
		@Override
		public void handleMessage(Message msg) {
			if (!isActive) {
				return;
			}
			switch (msg.what) {
			case 0:
				if (stores != null && stores.size() > 0) {
					try {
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
			case 100000:
				nearShop = null;
				nearStore = null;
				break;
			}
			refreshNumber();
		}
	};
	// Back-press window for onBackPressed: touchTime holds the time of the last press that showed
	// the exit toast.
	long waitTime = 2000;
	long touchTime = 0;
	private Handler timerSendcodeHandler = new Handler() {
		// Fires once, 3.5 s after timerSendcode. It moves to the second page only when the user
		// has not touched the first page and the display is in its natural rotation. Then, while
		// active, it starts ad tracking and the gift-coupon requests, and finally starts a
		// launch-time location request when a city is already saved.
		@Override
		public void handleMessage(Message msg) {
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
				// The brand gift path needs isShowOppoActivity and no stored brand-gift response;
				// a guest then sees the guest form of that dialog at once.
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
					isShowOppo = false;
					if(userLogin!=null&&userLogin.getToken()!=null){
						crm_coupon_dld(userLogin.getToken());
					}else{
						crm_coupon_dld();
					}
				}
			}
			// Without a saved city the city picker started by initData comes first, so no
			// launch-time location request is made.
			City city = HomeManager.getInstance().getCity(homeActivity, null, 1);
			if (city != null && city.getName() != null)
				aMapLocation(true);
		}
	};
	// Float-bar state rebuilt by initData_2_pager from the stored HOME_DISPLAY_DATA: counts and
	// shop name for the labels in refreshNumber, the active delivery and preorder orders for the
	// floating entries, and the two float-bar sources for the gallery pager.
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
		// 2024 opens the non-cancelable upgrade dialog whose buttons both close the app's screens;
		// 2025 opens an optional one. Both show the server message or, when it is null, the
		// home_apk_get_faile string, and pass apkContainerUrl to the upgrader.
		@Override
		public void handleMessage(Message msg) {
			uiManager.stopBusyDialog(homeActivity);
			switch (msg.what) {
			case 2024:
				try {
					MobiletMetaResponse response = (MobiletMetaResponse) msg.obj;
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
		// Result of the launch-image download started in getSplashImage: what 1 carries the
		// bitmap, what 2 passes null so setSplashImage loads the image through Glide instead.
		@Override
		public void handleMessage(Message msg) {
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

	// Registers one receiver for the app's internal actions. Login and registration reload the
	// user and restart per-user requests, city selection reloads city data, container and message
	// closes refresh balances or the message icon, and push, gift, run, game and bridge-ready
	// actions each start their own flow.
	public void initReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_USER_LOGIN");
		intentFilter.addAction("ACTION_CITY_SELECT");
		intentFilter.addAction("ACTION_USER_REGIST");
		intentFilter.addAction("ACTION_HOME_BACK");
		intentFilter.addAction("ACTION_CONTAINER_CLOSE");
		intentFilter.addAction("ACTION_CONTAINER_CLOSE_2");
		intentFilter.addAction("ACTION_JPUSH_MSG");
		intentFilter.addAction("ACTION_MSG_CLOSE");
		intentFilter.addAction("ACTION_SPLASH_END");
		intentFilter.addAction("ACTION_DOWN_GIFT_1");
		intentFilter.addAction("ACTION_DOWN_GIFT_2");
		//运动跑
		intentFilter.addAction("ACTION_SHRUNNING_WORKOUT");
		//运动跑游戏结束，扣减机会次数
		intentFilter.addAction("ACTION_GAMES99_DECR");
		//应用初始化准备完成，可以openReactActivityOrGrid,如果有rn_pageiconsph_param
		intentFilter.addAction("ACTION_APPMODULE_COMPLETE");
		intentFilter.addAction("ACTION_SHOW_TRACK");
		// The branches compare the action string in turn, so at most one runs per broadcast;
		// onDestroy unregisters this receiver.
		mCommandReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Login moves to the second page, drops the stored MPS tag so mps_tag asks again,
				// reloads the user and then runs the per-user requests. userLogin is reread after
				// the login event is logged, so the calls below use the stored login.
				if (intent.getAction().equals("ACTION_USER_LOGIN")) {
					setPagerCurrentItem(1);

					//清空MPS
					SmartStorageManager.removeProperty("KEY_MPSTAG_RESP",HomeActivity.homeActivity);
					SmartStorageManager.removeProperty("KEY_MPSTAG_TS",HomeActivity.homeActivity);
					
					refreshUser();
					if (userLogin!=null && userLogin.getToken()!=null) {
						crm_gold(userLogin.getToken());
						
						if(isShowOppoActivity()){
							mad_coupon_dld(userLogin.getToken());
						}
						
						egc_balance(userLogin.getToken());
						crm_tagOrdered(userLogin.getToken());
						
						//TalkingData:登录
						TCAgent.onEvent(homeActivity, "SYS_Login", "SYS_Login", getTCMapForSYS_Regist());
						
						userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
						
						//TalkingData 登录事件
						TalkingDataAppCpa.onLogin(userLogin==null?"":userLogin.getId());
						order_comment(userLogin.getToken());
						
						wifi_register(userLogin.getPhone(), true);
						mps_tag(userLogin.getToken());
						
						//vpay注册
						LoginManager.getInstance().registVPayWithToken(homeActivity, userLogin.getPhone(), userLogin.getToken());
						
						//下载APP领取生日礼类型（由登录触发或者从游戏入口点登录）
						if (birthType == 1) {
							try {
								PageIconsPh pageIconsPh = HomeManager.getInstance().getPageIconsPhByCode(homeActivity, "1245");
								if (pageIconsPh!=null) {
									HomeManager.getInstance().sysAction(homeActivity, pageIconsPh.getTpaction(), new ActionParam(false, "详情"));
								}
								birthType = 3;
								HomeManager.getInstance().setCrmCouponDldRead(homeActivity);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else {
							crm_tag(userLogin.getToken(), "Tag001");
						}
					
						
					}
				} else if (intent.getAction().equals("ACTION_USER_REGIST")) {
					// Registration runs the same sequence as login, except that it seeds a KEYTAG_
					// entry for the phone, logs a register event, skips order_comment and does not
					// request Tag001.
					setPagerCurrentItem(1);

					//清空MPS
					SmartStorageManager.removeProperty("KEY_MPSTAG_RESP",HomeActivity.homeActivity);
					SmartStorageManager.removeProperty("KEY_MPSTAG_TS",HomeActivity.homeActivity);
					
					refreshUser();
					if (userLogin!=null && userLogin.getToken()!=null) {
						crm_gold(userLogin.getToken());
						
						if(isShowOppoActivity()){
							mad_coupon_dld(userLogin.getToken());
						}
						
						egc_balance(userLogin.getToken());
						crm_tagOrdered(userLogin.getToken());
						
						SmartStorageManager.setProperty("KEYTAG_"+userLogin.getPhone(), "{BALLTAGSTAUS:false}", context);
						
						//TalkingData:注册
						TCAgent.onEvent(homeActivity, "SYS_Regist", "SYS_Regist", getTCMapForSYS_Regist());
						
						userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
						
						//TalkingData 注册事件
						TalkingDataAppCpa.onRegister(userLogin==null?"":userLogin.getId());
						
						wifi_register(userLogin.getPhone(), true);
						mps_tag(userLogin.getToken());
						
						//vpay注册
						LoginManager.getInstance().registVPayWithToken(homeActivity, userLogin.getPhone(), userLogin.getToken());
						
						//下载APP领取生日礼类型（由登录触发或者从游戏入口点登录）
						if (birthType == 1) {
							try {
								PageIconsPh pageIconsPh = HomeManager.getInstance().getPageIconsPhByCode(homeActivity, "1245");
								if (pageIconsPh!=null) {
									HomeManager.getInstance().sysAction(homeActivity, pageIconsPh.getTpaction(), new ActionParam(false, "详情"));
								}
								birthType = 3;
								HomeManager.getInstance().setCrmCouponDldRead(homeActivity);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
					}
				} else if (intent.getAction().equals("ACTION_CITY_SELECT")) {
					// A city chosen on another screen reloads the city label, home data, merger,
					// ad and nearby stores; aMapLocation(false) refreshes stores without offering
					// a city switch.
					refreshCity();
					home();
					home_merger_v();
					ad_homekmall();
					aMapLocation(false);
				} else if (intent.getAction().equals("ACTION_HOME_BACK")) {
					// Closes every other activity so this screen is on top.
					BaseActivityManager.getInstance().popAllActivityExceptOne(HomeActivity.class);
				} else if (intent.getAction().equals("ACTION_CONTAINER_CLOSE")) {
					refreshUser();
					if (userLogin!=null && userLogin.getToken()!=null) {
						crm_gold(userLogin.getToken());
						egc_balance(userLogin.getToken());
						crm_tagOrdered(userLogin.getToken());
					}
				} else if (intent.getAction().equals("ACTION_CONTAINER_CLOSE_2")) {
					refreshUser();
					if (userLogin!=null && userLogin.getToken()!=null) {
						crm_gold(userLogin.getToken());
						egc_balance(userLogin.getToken());
						crm_tagOrdered(userLogin.getToken());
					}
				} else if (intent.getAction().equals("ACTION_JPUSH_MSG")) {
					// The push JSON is handled and JPushPlugin.notificationMsg cleared, so
					// onResume does not handle the same notification again.
					String jsonStr = intent.getExtras().getString("option");
					jpushShowMsg(jsonStr);
					JPushPlugin.notificationMsg = null;
				} else if(intent.getAction().equals("ACTION_MSG_CLOSE")){
					if (userLogin!=null && userLogin.getToken()!=null) {
						user_msg();
					}
				} else if(intent.getAction().equals("ACTION_SPLASH_END")){
					// Starts the 3.5-second auto-advance timer again.
					timerSendcode();
				}
				//从游戏入口发起下载APP领取生日礼
				else if(intent.getAction().equals("ACTION_DOWN_GIFT_1")){
					// The gift flow resumes in the login branch once login has finished and
					// birthType is still 1.
					birthType = 1;
					gotoLogin();
				}
				//从主页发起下载APP领取生日礼
				else if (intent.getAction().equals("ACTION_DOWN_GIFT_2")) {
					try {
						PageIconsPh pageIconsPh = HomeManager.getInstance().getPageIconsPhByCode(homeActivity, "1245");
						if (pageIconsPh!=null) {
							HomeManager.getInstance().sysAction(homeActivity, pageIconsPh.getTpaction(), new ActionParam(false, "详情"));
						}
						birthType = 0;
						HomeManager.getInstance().setCrmCouponDldRead(homeActivity);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				//运动跑
				else if(intent.getAction().equals("ACTION_SHRUNNING_WORKOUT")){
					try {
						krun_workout();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				//运动跑游戏结束，主动调用接口扣减机会次数
				else if(intent.getAction().equals("ACTION_GAMES99_DECR")){
					try {
						// Only a logged-in user with an option JSON holding uuid triggers the
						// decrement request; the reply is not examined.
						if (userLogin!=null && StringUtils.isNotEmpty(userLogin.getToken())) {
							Bundle bundle = intent.getExtras();
							String uuid = null;
							String jsonStr = null;
							if (bundle!=null && bundle.containsKey("option")) {
								jsonStr  = bundle.getString("option");
								if (jsonStr!=null && jsonStr!="") {
									JSONObject option = new JSONObject(jsonStr);
									if (JSONUtils.isJsonHasKey(option, "uuid")) {
										uuid = option.getString("uuid");
										order_chance_decr(uuid, userLogin.getToken());
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				//应用初始化准备完成，可以openReactActivityOrGrid,如果有rn_pageiconsph_param
				else if(intent.getAction().equals("ACTION_APPMODULE_COMPLETE")){
					try {
						// Marks the React Native layer ready and opens any deep link that arrived
						// before it was.
						isInitRN = true;
						if (StringUtils.isNotEmpty(rn_pageiconsph_param)) {
							HomeManager.getInstance().openReactActivityOrGrid(homeActivity, rn_pageiconsph_param);
							rn_pageiconsph_param = null;
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else if(intent.getAction().equals("ACTION_SHOW_TRACK")){
					if (dynamicadTrac!=null) {
						openHomeDynameTrackDialog(dynamicadTrac);
					}
				}
			}
		};
		SytemUtil.registerOwnReceiver(this, mCommandReceiver, intentFilter);
	}

	public void setPagerCurrentItem(int item) {
		// Skips the call when the page is already selected, so repeated triggers such as touch
		// moves and broadcasts do not request the same page again.
		if (pager.getCurrentItem() != item) {
			pager.setCurrentItem(item, true);
		}
	}

	public void refreshCity() {
		// Only the label changes; a missing city or name leaves the old text.
		City city = HomeManager.getInstance().getCity(homeActivity, null, 1);
		if (city != null) {
			if (city.getName() != null) {
				home_view_me_tv_city.setText(city.getName());
			}
		}
	}

	// Reloads the stored login and redraws the header for it. Logged in: hide the login prompts,
	// show the nickname or the default name, load the avatar and check messages. Guest: show the
	// login prompt, zero the points, reset the avatars, clear the coupon caches and rebuild the
	// float bars, which initData_2_pager empties without a user.
	public void refreshUser() {
		userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
		if (userLogin != null) {
			home_view_me_tv_login.setVisibility(View.GONE);
			home_view_me_tv_login_1.setVisibility(View.GONE);
			home_view_me_tv_login_2.setVisibility(View.GONE);

			home_view_me_tv_username.setVisibility(View.VISIBLE);
			if (userLogin.getNickname() != null && !"".equals(userLogin.getNickname())) {
				try {
					// The nickname is unescaped as HTML before display, so "a&amp;b" shows as
					// "a&b"; a failure leaves the previous text.
					String nickname = StringEscapeUtils.unescapeHtml(userLogin.getNickname());
					home_view_me_tv_username.setText(nickname);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				home_view_me_tv_username.setText("肯德基网友");
			}
			getUserPhoto(userLogin.getPhoto());
			user_msg();
		} else {
			home_view_me_tv_login.setVisibility(View.GONE);
			home_view_me_tv_login_1.setVisibility(View.VISIBLE);
			home_view_me_tv_login_2.setVisibility(View.GONE);

			home_view_me_tv_username.setVisibility(View.GONE);
			home_view_me_tv_kgold.setText("0");
			home_view_me_tv_balance.setText(R.string.t12);
			home_me_tv_16.setVisibility(View.INVISIBLE);
			home_main_iv_portrait.setImageResource(R.drawable.home_main_iv_portrait_2);
			home_view_me_iv_portrait.setImageResource(R.drawable.home_main_iv_portrait_2);
			CouponManager.getInstance().clearFavCoupon(homeActivity);
			CouponManager.getInstance().clearCardbagCount(homeActivity);
			initData_2_pager();
			initView_2_pager();
			refreshNumber();
		}
	}
	// An empty nearShop leaves both store labels as they are. deliveryProductNum 0 hides both
	// counters, while 3 shows "3" on both. An empty shop name shows the t21 string.
	public void refreshNumber() {
		try {
			if (StringUtils.isNotEmpty(nearShop)) {
				home_view_main_tv_1.setText(nearShop);
				home_view_me_tv_1.setText(nearShop);
			}
			
			if (deliveryProductNum==0) {
				home_view_me_ib_send_1.setVisibility(View.GONE);
				home_view_me_ib_send_2.setVisibility(View.GONE);
			}else {
				home_view_me_ib_send_1.setVisibility(View.VISIBLE);
				home_view_me_ib_send_1.setText(""+deliveryProductNum);
				
				home_view_me_ib_send_2.setVisibility(View.VISIBLE);
				home_view_me_ib_send_2.setText(""+deliveryProductNum);
			}
			if (StringUtils.isNotEmpty(shopName)) {
				home_view_me_tv_shopname_1.setText(shopName);
				home_view_me_tv_shopname_2.setText(shopName); 
			}else {
				home_view_me_tv_shopname_1.setText(R.string.t21);
				home_view_me_tv_shopname_2.setText(R.string.t21); 
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void gotoLogin() {
		Intent intent = new Intent(homeActivity, LoginVerityCodeActivity.class);
		startActivity(intent);
	}
	
	public void gotoRegist() {
		Intent intent = new Intent(homeActivity, LoginVerityCodeActivity.class);
		startActivity(intent);
	}

	public void gotoAi() {
		if (userLogin==null) {
			gotoLogin();
		}else{
			Intent intent = new Intent(homeActivity, ReactActivity.class);
			intent.putExtra("page", "aiuiHome");
			startActivity(intent);
		}
		
	}

	public void gotoMsg() {
		if (userLogin==null) {
			gotoLogin();
		}else{
			Intent intent = new Intent(homeActivity, MsgActivity.class);
			startActivity(intent);
		}
	}
	
	public void gotoMycodeActivity(String code) {
		// The member code travels as {"code": code} in the option extra built by getMycodeOption;
		// a JSON failure passes null.
		Intent intent = new Intent(homeActivity,MycodeActivity2.class);
		intent.putExtra("option",getMycodeOption(code));
		startActivity(intent);
	}
	
	public String getMycodeOption(String code){
		String mycodeOption = null;
		try {
			JSONObject options = new JSONObject();
			options.put("code", code);
			mycodeOption = options.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mycodeOption;
		
	}
	
	// Guests are sent to login and get false. Otherwise camera permission is requested and the
	// scanner opens with request code 1002, which onActivityResult hands to common_qrjump; true
	// only means the request was made.
	public boolean gotoMipcaActivityCapture() {
		try {
			if (userLogin==null) {
				gotoLogin();
				return false;
			}
			PermissionsUtil.requestPermission(getApplication(), new PermissionListener() {
				@Override
				public void permissionGranted(String[] permission) {
					//用户同意打开手机相机权限
					Intent i = new Intent(homeActivity, CaptureActivity.class);
					homeActivity.startActivityForResult(i, 1001+1);
				}
				@Override
				public void permissionDenied(String[] permission) {
					//用户拒绝同意打开手机相机权限
					Toast.makeText(homeActivity, "请去设置中，开启您的相机权限！", Toast.LENGTH_LONG).show();
				}
			}, Manifest.permission.CAMERA);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
		
	}
	
	public void gotoWifiActivity(){
		Intent intent = new Intent(homeActivity, WifiActivity.class);
		startActivity(intent);
	}

	// Both branches show a busy dialog and wait for KidsPrepareManager to call end(). Without
	// KEY_KIDSFIRST the video screen opens, otherwise the kids main screen with {"type": type};
	// end stops the busy dialog before starting the activity.
	public void gotoKids(int type) {
		String kids_firstime = SmartStorageManager.getProperty("KEY_KIDSFIRST",
				homeActivity);
		if (kids_firstime == null) {
			homeActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					uiManager.showBusyDialog(homeActivity, "数据加载中...", null);
				}
			});

			new KidsPrepareManager(homeActivity,
					new KidsPrepareManager.IKidsPrepare() {

						@Override
						public void progress() {
						}

						@Override
						public void end() {
							uiManager.stopBusyDialog(homeActivity);
							Intent intent = new Intent(homeActivity,
									KidsPlayVedioActivity.class);

							startActivity(intent);

						}
					});
		} else {
			homeActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					uiManager.showBusyDialog(homeActivity, "数据加载中...", null);
				}
			});

			new KidsPrepareManager(homeActivity,
					new KidsPrepareManager.IKidsPrepare() {

						@Override
						public void progress() {
						}

						@Override
						public void end() {
							uiManager.stopBusyDialog(homeActivity);
							Intent intent = new Intent(homeActivity,
									KidsMainActivity.class);
							intent.putExtra("option", getKidsMainActivityOption(type));
							startActivity(intent);

						}
					});
		}
	}

	public String getKidsMainActivityOption(int type) {
		String str = null;
		try {
			JSONObject json = new JSONObject();
			json.put("type", type);
			str = json.toString();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return str;
	}
	public void gotoHomeAllServicesActivity() {
		Intent intent = new Intent(homeActivity, HomeAllServicesActivity.class);
		startActivity(intent);
	}

	// Loads the avatar from the local cache, or downloads and caches it
	public void getUserPhoto(String pic) {

		String url;
		// A value without an http or https scheme is treated as a path under the resource base
		// URL, so "a/b.jpg" becomes the base plus "/a/b.jpg".
		if (pic == null || !(pic.startsWith("http://") || pic.startsWith("https://"))) {
			url = AppProps.singleton().getResAllUrl()
					+ "/" + pic;
		} else {
			url = pic;
		}
		// The property store maps the image URL to a local file path. A decodable file is shown at
		// once; an undecodable one drops the mapping so the next call downloads again.
		String kids_firstime = SmartStorageManager.getProperty(url, homeActivity);
		boolean result = false;
		if (kids_firstime != null) {
			result = true;
		}
		if (result) {
			String fileURL = kids_firstime;
			BitmapFactory.Options fOptions = new BitmapFactory.Options();
			Bitmap bitmap_1 = BitmapFactory
					.decodeFile(fileURL, fOptions);
			if (bitmap_1 == null) {
				SmartStorageManager.removeProperty(url, homeActivity);
			} else {
				if (bitmap_1 != null && !bitmap_1.isRecycled()) {
					setUserFace(bitmap_1);
				}
			}

		} else {
			// On a miss the image is fetched on a new thread, saved as a random-UUID .jpg in the
			// download folder, mapped to that path and handed to userPhotoHandler. A failed
			// download posts nothing, so the portrait stays unchanged.
			String fileType = ".jpg";

			IResourceManager resMgr = (IResourceManager) BeldeRia.singleton()
					.getServiceLocator().lookupService("RESOURCE_SERVICE");
			final String target = resMgr.getServiceInfo().getDownloadPath();
			final String fileName = UUID.randomUUID().toString() + fileType;
			final String targetFie = target + "/" + fileName;

			new Thread(new Runnable() {

				@Override
				public void run() {
					Bitmap bitmap_1 = BitmapUtils.getHttpBitmap(url);
					if (bitmap_1 != null) {
						try {
							BitmapUtils.saveImg(bitmap_1, target, fileName,
									false);
							SmartStorageManager.setProperty(url,
									targetFie, homeActivity);
						} catch (Exception e) {
							e.printStackTrace();
						}

						Message msg = new Message();
						BaseImageObj imgObj = new BaseImageObj();
						imgObj.setBitmap(bitmap_1);
						msg.what = 1;
						msg.obj = imgObj;
						userPhotoHandler.sendMessage(msg);
					}

				}
			}).start();
		}

	}

	private void setUserFace(Bitmap bitmap) {
		// The bitmap is cropped to a circle once and the same result fills both portraits.
		Bitmap bitmap1 = BitmapUtils.toCircleCorner(bitmap);
		if(bitmap1 != null && !bitmap1.isRecycled()) {
			home_main_iv_portrait.setImageBitmap(bitmap1);
			home_view_me_iv_portrait.setImageBitmap(bitmap1);
		}
	}

	private void initView_1() {
		home_view1_iv_1 = (ImageView) view_01.findViewById(R.id.home_view1_iv_1);
	}

	private int getMyViewHeight() {
		// Scroll offset of 224 dip, converted to pixels, past which the compact header
		// home_me_rt_1 appears.
		int tmp = DeviceUtils.dip2px(homeActivity, 224.0F);
		
		return tmp;
	}
	
	private int getSignViewHeight() {
		// Scroll offset of 51 dip below which the floating sign-in button is offered instead of
		// the header one.
		return DeviceUtils.dip2px(homeActivity, 51.0F);
	}

	// Driven by the scroll view's touch moves and the delayed handler. It toggles the compact
	// header at 224 dip, changes the status bar color at 92 dip while page 1 is shown, and swaps
	// the floating sign-in button for the header one at 51 dip. The floating one also needs
	// sign-in enabled and getTrakCount 0, meaning no active delivery or preorder order.
	private void setView2HeadAlpha(int scrollY) {
		if (scrollY < getMyViewHeight()) {
			home_me_rt_1.setVisibility(View.GONE);
		} else {
			home_me_rt_1.setVisibility(View.VISIBLE);
		}

		if (pager.getCurrentItem() == 1) {
			if (scrollY >= 0
					&& scrollY < DeviceUtils.dip2px(homeActivity, 92.0F)) {
				StatusBarCompat.setStatusBarColor(this, getResources()
						.getColor(2131558520));
			} else {
				StatusBarCompat.setStatusBarColor(this, getResources()
						.getColor(2131558526));
			}
		}
		if(scrollY < getSignViewHeight()) {
			if(homeMerger != null && homeMerger.isSignEnable()) {
				if(getTrakCount() == 0) {
					home_me_rt_35.setVisibility(View.VISIBLE);	
				} else {
					home_me_rt_35.setVisibility(View.GONE);
				}
				home_me_rt_35.setAnimation(AnimationUtils.makeInAnimation(homeActivity, false));
			}
			home_me_iv_37.setVisibility(View.GONE);
		} else {
			home_me_rt_35.setVisibility(View.GONE);
			home_me_rt_35.setAnimation(AnimationUtils.makeOutAnimation(homeActivity, true));
			if(homeMerger != null && homeMerger.isSignEnable()) {
				home_me_iv_37.setVisibility(View.VISIBLE);
			}
		}
	}

	// Picks the header background by the current hour of the day
	private void setHome_view_me_rl1Bg() {
		if(home_view_me_rl1 != null) {
			Calendar cd=Calendar.getInstance();
			int hour= cd.get(Calendar.HOUR_OF_DAY);
			// The six ranges cover every hour from 0 to 23 without gaps: 12:30 (hour 12) takes the
			// 11-13 background and 23:59 the 18-24 one.
			if(hour >=0 && hour <6) {
				home_view_me_rl1.setBackgroundResource(2130837891);
			} else if(hour >=6 && hour < 11) {
				home_view_me_rl1.setBackgroundResource(2130837886);
			} else if(hour >=11 && hour < 13) {
				home_view_me_rl1.setBackgroundResource(2130837887);
			} else if(hour >=13 && hour < 16) {
				home_view_me_rl1.setBackgroundResource(2130837888);
			} else if(hour >=16 && hour < 18) {
				home_view_me_rl1.setBackgroundResource(2130837889);
			} else if(hour >=18 && hour < 24) {
				home_view_me_rl1.setBackgroundResource(2130837890);
			}
		}
	}

	// Binds the second page's views from view_02 and wires their listeners. Most entries log an
	// analytics event and call one of the click methods below, which send guests to login where
	// needed. It ends by building the float bars, so the page is complete before initData runs.
	private void initView_2() {
		home_me_iv_37 = (ImageView) view_02.findViewById(R.id.home_me_iv_37);
		home_me_rt_35 = (RelativeLayout) view_02
				.findViewById(R.id.home_me_rt_35);
		home_me_rt_34 = (RelativeLayout) view_02
				.findViewById(R.id.home_me_rt_34);
		home_me_iv_31 = (ImageView) view_02.findViewById(R.id.home_me_iv_31);
		home_me_rt_30 = (LinearLayout) view_02
				.findViewById(R.id.home_me_rt_30);
		home_me_iv_23 = (ImageView) view_02.findViewById(R.id.home_me_iv_23);
		home_me_rt_27 = (RelativeLayout) view_02
				.findViewById(R.id.home_me_rt_27);
		home_me_rt_28 = (RelativeLayout) view_02
				.findViewById(R.id.home_me_rt_28);
		home_me_rt_29 = (RelativeLayout) view_02
				.findViewById(R.id.home_me_rt_29);
		home_me_rt_25 = (RelativeLayout) view_02
				.findViewById(R.id.home_me_rt_25);
		home_view_me_iv_hamburg = (ImageView) view_02
				.findViewById(R.id.home_view_me_iv_hamburg);
		home_view_me_iv_delivery = (ImageView) view_02
				.findViewById(R.id.home_view_me_iv_delivery);
		home_me_rt_26 = (RelativeLayout) view_02
				.findViewById(R.id.home_me_rt_26);
		home_me_tv_marqueeView = (MarqueeView) view_02
				.findViewById(R.id.home_me_tv_marqueeView);
		home_me_iv_21 = (ImageView) view_02.findViewById(R.id.home_me_iv_21);
		home_me_tv_9 = (TextView) view_02.findViewById(R.id.home_me_tv_9);
		home_me_tv_8 = (TextView) view_02.findViewById(R.id.home_me_tv_8);
		home_me_rt_14 = (RelativeLayout) view_02
				.findViewById(R.id.home_me_rt_14);
		home_me_iv_17 = (ImageView) view_02.findViewById(R.id.home_me_iv_17);
		home_me_iv_18 = (ImageView) view_02.findViewById(R.id.home_me_iv_18);
		home_me_iv_19 = (ImageView) view_02.findViewById(R.id.home_me_iv_19);
		home_me_iv_32 = (ImageView) view_02.findViewById(R.id.home_me_iv_32);
		home_me_iv_33 = (ImageView) view_02.findViewById(R.id.home_me_iv_33);
		home_me_iv_34 = (ImageView) view_02.findViewById(R.id.home_me_iv_34);
		home_me_rt_13 = (RelativeLayout) view_02
				.findViewById(R.id.home_me_rt_13);
		home_me_iv_12 = (ImageView) view_02.findViewById(R.id.home_me_iv_12);
		home_me_iv_13 = (ImageView) view_02.findViewById(R.id.home_me_iv_13);
		home_me_iv_14 = (ImageView) view_02.findViewById(R.id.home_me_iv_14);
		home_me_iv_15 = (ImageView) view_02.findViewById(R.id.home_me_iv_15);
		home_me_rt_24 = (LinearLayout) view_02
				.findViewById(R.id.home_me_rt_24);
		home_me_rt_12 = (RelativeLayout) view_02
				.findViewById(R.id.home_me_rt_12);
		home_me_tv_11 = (TextView) view_02.findViewById(R.id.home_me_tv_11);
		home_me_iv_24 = (ImageView) view_02.findViewById(R.id.home_me_iv_24);
		home_me_rt_23 = (RelativeLayout) view_02
				.findViewById(R.id.home_me_rt_23);
		home_view_me_rl3 = (RelativeLayout) view_02
				.findViewById(R.id.home_view_me_rl3);
		home_me_rt_7 = (RelativeLayout) view_02
				.findViewById(R.id.home_me_rt_7);
		home_me_rt_8 = (RelativeLayout) view_02
				.findViewById(R.id.home_me_rt_8);
		home_me_rt_9 = (RelativeLayout) view_02
				.findViewById(R.id.home_me_rt_9);
		home_me_rt_21 = (RelativeLayout) view_02
				.findViewById(R.id.home_me_rt_21);
		home_me_rt_20 = (RelativeLayout) view_02
				.findViewById(R.id.home_me_rt_20);
		home_me_rt_19 = (RelativeLayout) view_02
				.findViewById(R.id.home_me_rt_19);
		home_me_rt_18 = (RelativeLayout) view_02
				.findViewById(R.id.home_me_rt_18);
		home_view_me_rl1 = (RelativeLayout) view_02
				.findViewById(R.id.home_view_me_rl1);
		home_me_rt_1 = (RelativeLayout) view_02
				.findViewById(R.id.home_me_rt_1);
		home_me_rt_2 = (LinearLayout) view_02
				.findViewById(R.id.home_me_rt_2);
		home_me_rt_3 = (RelativeLayout) view_02
				.findViewById(R.id.home_me_rt_3);
		home_me_rt_4 = (RelativeLayout) view_02
				.findViewById(R.id.home_me_rt_4);
		home_view_me_iv_delivery_2 = (ImageView) view_02
				.findViewById(R.id.home_view_me_iv_delivery_2);
		home_view_me_tv_send_2 = (TextView) view_02
				.findViewById(R.id.home_view_me_tv_send_2);
		home_view_me_tv_ricehouse_2 = (TextView) view_02
				.findViewById(R.id.home_view_me_tv_ricehouse_2);
		home_view_me_iv_hamburg_2 = (ImageView) view_02
				.findViewById(R.id.home_view_me_iv_hamburg_2);
		home_me_v_2 = view_02.findViewById(R.id.home_me_v_2);
		home_me_v_3 = view_02.findViewById(R.id.home_me_v_3);
		home_me_sv_1 = (ScrollView) view_02.findViewById(com.bellelor.vpay.R.id.home_me_sv_1);
		home_me_iv_5 = (ImageView) view_02.findViewById(R.id.home_me_iv_5);
		home_me_iv_k_banner = (ImageView) view_02
				.findViewById(R.id.home_me_iv_k_banner);
		home_me_delicious_rt = (RelativeLayout) view_02
				.findViewById(R.id.home_me_delicious_rt);
		home_me_delicious_iv_2 = (ImageView) view_02
				.findViewById(R.id.home_me_delicious_iv_2);
		home_me_delicious_iv_3 = (ImageView) view_02
				.findViewById(R.id.home_me_delicious_iv_3);
		home_me_delicious_iv_4 = (ImageView) view_02
				.findViewById(R.id.home_me_delicious_iv_4);
		home_me_vmall_rt = (RelativeLayout) view_02
				.findViewById(R.id.home_me_vmall_rt);
		home_me_vmall_iv_2 = (ImageView) view_02
				.findViewById(R.id.home_me_vmall_iv_2);
		home_me_vmall_iv_3 = (ImageView) view_02
				.findViewById(R.id.home_me_vmall_iv_3);
		home_me_vmall_iv_4 = (ImageView) view_02
				.findViewById(R.id.home_me_vmall_iv_4);
		home_me_vmall_iv_5 = (ImageView) view_02
				.findViewById(R.id.home_me_vmall_iv_5);
		home_me_arrow_down = (ImageView) view_02
				.findViewById(R.id.home_me_arrow_down);
		Glide.with(homeActivity).load(R.drawable.arrow_down).asGif()
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.into(home_me_arrow_down);

		// Pulling down repeatedly while already at the top switches back to the first page
		home_me_sv_1.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// Each move that goes down while scrollY is 0 increments touchCout and any other
				// move resets it, so lifting after three or more consecutive pulls at the top
				// (touchCout > 2) returns to page 0. Returning false lets the scroll view keep
				// scrolling normally.
				case MotionEvent.ACTION_DOWN:
					touchCout = 0;
					pointY = 0;
					break;
				case MotionEvent.ACTION_UP:
					if (touchCout > 2) {
						setPagerCurrentItem(0);
					}
					// Two delayed posts re-check the scroll position after a fling has carried it
					// further than the last move.
					handler_home_me_sv_1_up.sendEmptyMessageDelayed(0, 200);
					handler_home_me_sv_1_up.sendEmptyMessageDelayed(0, 1000);
					break;
				case MotionEvent.ACTION_MOVE:
					int scrollY = v.getScrollY();
					if (pointY < event.getY() && scrollY == 0) {
						touchCout++;
					} else {
						touchCout = 0;
					}
					pointY = event.getY();
					setView2HeadAlpha(scrollY);
					break;
				}
				return false;
			}
		});

		home_view_me_ib_send_2 = (Button) view_02
				.findViewById(R.id.home_view_me_ib_send_2);
		home_view_me_tv_shopname_2 = (TextView) view_02
				.findViewById(R.id.home_view_me_tv_shopname_2);
		home_view_me_iv_hongbao = (ImageView) view_02
				.findViewById(R.id.home_view_me_iv_hongbao);
		home_view_me_tv_1 = (TextView) view_02.findViewById(R.id.home_view_me_tv_1);

		home_view_me_birthContainer = (LinearLayout) view_02.findViewById(R.id.home_view_me_birthContainer);
		// Opens the birthday-party order page from KidsManager in the container.
		home_view_me_birthContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					HomeManager.getInstance().openSysContainer(homeActivity, KidsManager.getInstance().getBirthdayPartyOrder(), true);
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		});

		home_view_me_gridview1 = (GridView) view_02.findViewById(R.id.home_view_me_gridview1);

		gridImageAdapter = new GridImageAdapter(this);
		home_view_me_gridview1.setAdapter(gridImageAdapter);
		home_view_me_gridview1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
									long arg3) {
				try {
					// The cell after the last icon opens the full services list
					if (pageIconsPhs.size() == position) {
						TCAgent.onEvent(homeActivity, "APP3_HS_AllService_Click", "APP3_HS_AllService_Click", HomeManager.getInstance().getTCMapUserCode(homeActivity));
						gotoHomeAllServicesActivity();
					} else if (pageIconsPhs != null
							&& pageIconsPhs.size() > position
							&& pageIconsPhs.get(position) != null) {
						// Marking the icon's animation as opened and redrawing the grid makes
						// GridImageAdapter draw it with the plain layout from then on, since the
						// adapter checks isOpenAnimaton.
						PageIconsPh pageIconsPh = pageIconsPhs.get(position);
						pageIconsPhClick(pageIconsPh);
						HomeManager.getInstance().saveOpenAnimaton(homeActivity, "" + pageIconsPh.getId());
						gridImageAdapter.notifyDataSetChanged();
						TCAgent.onEvent(homeActivity, "APP3_HS_" + pageIconsPh.getName() + "_Click", "APP3_HS_" + pageIconsPh.getName() + "_Click", HomeManager.getInstance().getTCMapUserCode(homeActivity));
					}
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		});

		// The floating and header sign-in buttons share mysignClick and differ only in the logged
		// event.
		home_me_rt_35.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					mysignClick();
					TCAgent.onEvent(homeActivity, "APP3_HS_SignIn_Click", "APP3_HS_SignIn_Click", HomeManager.getInstance().getTCMapUserCode(homeActivity));
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		});
		home_me_iv_37.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					mysignClick();
					TCAgent.onEvent(homeActivity, "APP3_My_SignIn_Click", "APP3_My_SignIn_Click", HomeManager.getInstance().getTCMapUserCode(homeActivity));
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		});

		RelativeLayout home_view_me_rl4 = (RelativeLayout) view_02.findViewById(R.id.home_view_me_rl4);
		home_view_me_rl4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					common_cities();
					TCAgent.onEvent(homeActivity, "APP3_HS_City_Click", "APP3_HS_City_Click", HomeManager.getInstance().getTCMapUserCode(homeActivity));
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		});
		home_view_me_tv_city = (TextView) view_02
				.findViewById(R.id.home_view_me_tv_city);
		home_view_me_tv_kgold = (TextView) view_02
				.findViewById(R.id.home_view_me_tv_kgold);
		home_view_me_tv_balance = (TextView) view_02
				.findViewById(R.id.home_view_me_tv_balance);
		home_me_tv_16 = (TextView) view_02.findViewById(R.id.home_me_tv_16);
		home_view_me_tv_login = (TextView) view_02
				.findViewById(R.id.home_view_me_tv_login);
		home_view_me_tv_login_1 = (TextView) view_02
				.findViewById(R.id.home_view_me_tv_login_1);
		home_view_me_tv_login_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					TCAgent.onEvent(homeActivity, "APP3_HS_Login_Click", "APP3_HS_Login_Click");
					gotoLogin();
				}catch (Exception e){
					e.printStackTrace();
				}

			}
		});
		home_view_me_tv_login_2 = (TextView) view_02
				.findViewById(R.id.home_view_me_tv_login_2);
		home_view_me_tv_login_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					TCAgent.onEvent(homeActivity, "APP3_HS_Regist_Click", "APP3_HS_Regist_Click");
					gotoRegist();
				}catch (Exception e){
					e.printStackTrace();
				}

			}
		});
		home_view_me_tv_username = (TextView) view_02
				.findViewById(R.id.home_view_me_tv_username);
		home_view_me_iv_portrait = (ImageView) view_02
				.findViewById(R.id.home_view_me_iv_portrait);
		home_view_me_iv_portrait.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					TCAgent.onEvent(homeActivity, "APP3_HS_MY_Click", "APP3_HS_MY_Click", HomeManager.getInstance().getTCMapUserCode(homeActivity));
					faceClick();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		home_me_rt_18.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(homeActivity, "APP3_HS_Delivery_Click", "APP3_HS_Delivery_Click", HomeManager.getInstance().getTCMapUserCode(homeActivity));
				myDeliveryClick();
			}
		});
		home_me_rt_3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(homeActivity, "APP3_HS_Top_Delivery_Click", "APP3_HS_Top_Delivery_Click", HomeManager.getInstance().getTCMapUserCode(homeActivity));
				myDeliveryClick();
			}
		});
		home_me_rt_23.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(homeActivity, "APP3_HS_DeliveryFloating_Click", "APP3_HS_DeliveryFloating_Click", HomeManager.getInstance().getTCMapUserCode(homeActivity));
				try {
					// deliveryOrder is kept only while its delivery time lies ahead, as
					// initData_2_pager decides.
					if (StringUtils.isNotEmpty(deliveryOrder.getUrl())) {
						HomeManager.getInstance().openSysContainer(homeActivity, deliveryOrder.getUrl(), false);
					}
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		});

		home_me_rt_19.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(homeActivity, "APP3_HS_PreOrder_Click", "APP3_HS_PreOrder_Click", HomeManager.getInstance().getTCMapUserCode(homeActivity));
				myPreOrderClick();
			}
		});

		home_me_rt_4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(homeActivity, "APP3_HS_Top_PreOrder_Click", "APP3_HS_Top_PreOrder_Click", HomeManager.getInstance().getTCMapUserCode(homeActivity));
				myPreOrderClick();
			}
		});
		home_me_rt_26.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(homeActivity, "APP3_HS_PreorderFloating_Click", "APP3_HS_PreorderFloating_Click", HomeManager.getInstance().getTCMapUserCode(homeActivity));
				try {
					if (StringUtils.isNotEmpty(preorderOrder.getUrl())) {
						HomeManager.getInstance().openSysContainer(homeActivity, preorderOrder.getUrl(), false);
					}
				} catch (Exception e){
					e.printStackTrace();
				}

			}
		});
		home_me_rt_20.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(homeActivity, "APP3_HS_KGold_Click", "APP3_HS_KGold_Click", HomeManager.getInstance().getTCMapUserCode(homeActivity));
				myVKgold();
			}
		});

		home_me_rt_7.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(homeActivity, "APP3_HS_BottomBar_KMAll_Click", "APP3_HS_BottomBar_KMAll_Click", HomeManager.getInstance().getTCMapUserCode(homeActivity));
				myKgoldClick();
			}
		});
		home_me_rt_21.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(homeActivity, "APP3_HS_Account_Click", "APP3_HS_Account_Click", HomeManager.getInstance().getTCMapUserCode(homeActivity));
				myYuClick();
			}
		});
		home_view_me_iv_ai = view_02.findViewById(R.id.home_view_me_iv_ai);
		home_view_me_iv_ai.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(homeActivity, "APP3_HS_KProfessor_Click", "APP3_HS_KProfessor_Click", HomeManager.getInstance().getTCMapUserCode(homeActivity));
				myAiClick();
			}
		});
		home_view_me_iv_mail = view_02.findViewById(R.id.home_view_me_iv_mail);
		home_view_me_iv_mail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(homeActivity, "APP3_HS_SiteSms_Click", "APP3_HS_SiteSms_Click", HomeManager.getInstance().getTCMapUserCode(homeActivity));
				myMsgClick();
			}
		});
		home_view_me_iv_mail_2 = view_02.findViewById(R.id.home_view_me_iv_mail_2);
		home_view_me_iv_mail_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(homeActivity, "APP3_HS_SiteSms_Click", "APP3_HS_SiteSms_Click", HomeManager.getInstance().getTCMapUserCode(homeActivity));
				myMsgClick();
			}
		});

		// Toggles the "more" drop-down menu
		home_me_iv_23.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					TCAgent.onEvent(homeActivity, "APP3_HS_More_Click", "APP3_HS_More_Click", HomeManager.getInstance().getTCMapUserCode(homeActivity));
					if (home_me_rt_25.getVisibility() == View.GONE) {
						home_me_rt_25.setVisibility(View.VISIBLE);
					} else {
						home_me_rt_25.setVisibility(View.GONE);
					}
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		});

		home_me_rt_27.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					TCAgent.onEvent(homeActivity, "APP3_HS_More_Scan_Click", "APP3_HS_More_Scan_Click", HomeManager.getInstance().getTCMapUserCode(homeActivity));
					// Each menu entry hides the drop-down before acting, so it is not left open
					// under the next screen.
					home_me_rt_25.setVisibility(View.GONE);
					gotoMipcaActivityCapture();
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		});
		home_me_rt_28.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					TCAgent.onEvent(homeActivity, "APP3_HS_More_CustomrService_Click", "APP3_HS_More_CustomrService_Click", HomeManager.getInstance().getTCMapUserCode(homeActivity));
					home_me_rt_25.setVisibility(View.GONE);
					myKefuClick();
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		});
		home_me_rt_29.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					TCAgent.onEvent(homeActivity, "APP3_HS_More_StoreNearby_Click", "APP3_HS_More_StoreNearby_Click", HomeManager.getInstance().getTCMapUserCode(homeActivity));
					home_me_rt_25.setVisibility(View.GONE);
					Intent intent = new Intent(homeActivity, AddressListActivity.class);
					startActivity(intent);
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		});

		home_me_rt_8.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(homeActivity, "APP3_HS_BottomBar_Order_Click", "APP3_HS_BottomBar_Order_Click", HomeManager.getInstance().getTCMapUserCode(homeActivity));
				myOrderClick();
			}
		});
		home_me_rt_9.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(homeActivity, "APP3_HS_BottomBar_My_Click", "APP3_HS_BottomBar_My_Click", HomeManager.getInstance().getTCMapUserCode(homeActivity));
				faceClick();
			}
		});

		// Float bars are built here as well as in onResume, so the second page has them before the
		// first resume.
		initData_2_pager();
		initView_2_pager();
	}
	// Routes a grid icon by its code. Most codes share one rule: a disabled icon shows its
	// disableTip, or an empty message, in HomeMsgDialog; an icon that needs login sends a guest to
	// login; otherwise the icon's tpaction runs through sysAction. The special codes open native
	// screens or React Native pages with parameters cut from the icon's URL.
	public void pageIconsPhClick(PageIconsPh pageIconsPh){
		try {
			
			// When the saved city is in the React Native coupon list the coupon home opens with
			// the query part "type=1&pagename=couponHome"; otherwise the native coupon screen
			// opens. This code has no enable or login check.
			if(pageIconsPh.getCode().equals("1231")){
				String rst="" ;
				if(isRnCouponCity()){
				 rst="kfcapplinkurl://menu/pageiconsph?type=1&pagename=couponHome";
				String param=rst.substring(rst.indexOf("?")+1);
				HomeManager.getInstance().openReactActivityOrGrid(homeActivity, param);
				}else{
					Intent intent = new Intent(homeActivity, CouponMainActivity.class);
					startActivity(intent);
				}
				
			}else if(pageIconsPh.getCode().equals("1238")){ //收货地址
				Intent intent = new Intent(homeActivity,AddressListActivity.class);
				startActivity(intent);
			}else if(pageIconsPh.getCode().equals("1243")){//我的二维码
				mycodeClick();
			}else if(pageIconsPh.getCode().equals("1241")){
				if(pageIconsPh.isEnable()){
					HomeManager.getInstance().sysAction(homeActivity, pageIconsPh.getTpaction(), new ActionParam(true, "详情"));
				}else{
            		openHomeMsgDialog(null, pageIconsPh.getDisableTip()==null?"":pageIconsPh.getDisableTip());
				}
			}else if(pageIconsPh.getCode().equals("1244")){
				if(pageIconsPh.isEnable()){					
					if(userLogin==null &&pageIconsPh.isNeedLogin()){
						gotoLogin();
					}else{
						// The tab is the single character after the first "tab=" in the icon URL:
						// "...?tab=3&x=1" gives "3", "tab=12" gives "1", and a URL without it
						// keeps "1".
						JSONObject action = new JSONObject();
						action.put("pageName", "CRM");
						String tab ="1";
						String url = pageIconsPh.getTpaction().getJSONObject("params").getString("url");
						if(url.indexOf("tab=")!=-1){
							tab = String.valueOf(url.split("tab=")[1].charAt(0));
							
						}
						action.put("tab", tab);
						
			           ReactNativeUtil.openRNActivity(this, action.toString());
					}
					
				}else{
            		openHomeMsgDialog(null, pageIconsPh.getDisableTip()==null?"":pageIconsPh.getDisableTip());
				}
			}else if(pageIconsPh.getCode().equals("888")){ //KRUN
				if(pageIconsPh.isEnable()){					
					if(userLogin==null &&pageIconsPh.isNeedLogin()){
						gotoLogin();
					}else{
						Intent intent = new Intent(this, SHRunSplashActivity.class);
						startActivity(intent);
					}
					
				}else{
            		openHomeMsgDialog(null, pageIconsPh.getDisableTip()==null?"":pageIconsPh.getDisableTip());
				}
			}else if(pageIconsPh.getCode().equals("1246")){
				if(pageIconsPh.isEnable()){					
					if(userLogin==null &&pageIconsPh.isNeedLogin()){
						gotoLogin();
					}else{
						HomeManager.getInstance().sysAction(homeActivity, pageIconsPh.getTpaction(), new ActionParam(false,"详情"));
					}
				}else{
					openHomeMsgDialog(null, pageIconsPh.getDisableTip()==null?"":pageIconsPh.getDisableTip());
				}
			}else if(pageIconsPh.getCode().equals("1245")){ //卡包
				if(pageIconsPh.isEnable()){
					if(userLogin == null &&pageIconsPh.isNeedLogin()){
						gotoLogin();
					}else{
						// The same extraction for cat, defaulting to "0" when the URL has no
						// "cat=".
						JSONObject action = new JSONObject();
						action.put("pageName", "CARDBAG");
						String cat = "0";
						String url = pageIconsPh.getTpaction().getJSONObject("params").getString("url");
						if(url.indexOf("cat=")!=-1){
							cat = String.valueOf(url.split("cat=")[1].charAt(0));
							
						}
						action.put("cat", cat);
						
			           ReactNativeUtil.openRNActivity(this, action.toString());
						
					}
					
				}else{
	            	openHomeMsgDialog(null, pageIconsPh.getDisableTip()==null?"":pageIconsPh.getDisableTip());
				}
			}else if(pageIconsPh.getCode().equals("1247")){
				if(pageIconsPh.isEnable()){					
					if(userLogin==null &&pageIconsPh.isNeedLogin()){
						gotoLogin();
					}else{
						HomeManager.getInstance().sysAction(homeActivity, pageIconsPh.getTpaction(), new ActionParam(false,"详情"));
					}
				}else{
            		openHomeMsgDialog(null, pageIconsPh.getDisableTip()==null?"":pageIconsPh.getDisableTip());
				}
			}else if(pageIconsPh.getCode().equals("1235")){
				if(pageIconsPh.isEnable()){					
					myOrderClick();
				}else{
            		openHomeMsgDialog(null, pageIconsPh.getDisableTip()==null?"":pageIconsPh.getDisableTip());
				}
			}else if(pageIconsPh.getCode().equals("1248")){
				if(pageIconsPh.isEnable()){					
					if(userLogin==null &&pageIconsPh.isNeedLogin()){
						gotoLogin();
					}else{
						// Android API level 18 is 4.3; older systems get the upgrade toast instead
						// of the action.
						if(Build.VERSION.SDK_INT >= 18){
							HomeManager.getInstance().sysAction(homeActivity, pageIconsPh.getTpaction(), new ActionParam(false,"详情"));
						}else{
							Toast.makeText(homeActivity, "请升级到安卓系统4.3版本以上，才能使用此功能！", Toast.LENGTH_SHORT).show();
						}
						
					}
				}else{
            		openHomeMsgDialog(null, pageIconsPh.getDisableTip()==null?"":pageIconsPh.getDisableTip());
				}
			}else if(pageIconsPh.getCode().equals("1356")){ //儿童乐园
				if(pageIconsPh.isEnable()){					
					if(userLogin==null &&pageIconsPh.isNeedLogin()){
						gotoLogin();
					}else{
						gotoKids(0);
					}
				}else{
            		openHomeMsgDialog(null, pageIconsPh.getDisableTip()==null?"":pageIconsPh.getDisableTip());
				}
			}else if(pageIconsPh.getCode().equals("1260")){ //Wifi连接
				if(pageIconsPh.isEnable()){					
					if(userLogin==null &&pageIconsPh.isNeedLogin()){
						gotoLogin();
					}else{
						gotoWifiActivity();
					}
				}else{
            		openHomeMsgDialog(null, pageIconsPh.getDisableTip()==null?"":pageIconsPh.getDisableTip());
				}
			}else{//其他功能 直接跳转
				if(pageIconsPh.isEnable()){					
					if(userLogin==null &&pageIconsPh.isNeedLogin()){
						gotoLogin();
					}else{
						HomeManager.getInstance().sysAction(homeActivity, pageIconsPh.getTpaction(), new ActionParam(false,"详情"));
					}
				}else{
	            	openHomeMsgDialog(null, pageIconsPh.getDisableTip()==null?"":pageIconsPh.getDisableTip());
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		// Fetches the legal text through HomeManager. Like most requests in this class, the reply
		// passes through a parser returning {status, payload}: mode 2 takes the network response,
		// and mode 1 with a null response is the stored fallback, as the error path shows. Status
		// "0" is success; results go to common_lawHandler.
		public void common_law(){
			HomeManager.getInstance().common_law(
				homeActivity,
					new RequestListener() {
						public void onError(HttpException e) {
							String[] rq_registered = HomeManager
									.getInstance().getCommonLawJson(homeActivity,
											null, 1);
							if (Integer.valueOf(rq_registered[0]) == 0)// 成功的情况
							{
								CommonLaw userMsgCount = HomeManager.getInstance().getCommonLaw(rq_registered[1]);
								if (userMsgCount != null) {
									Message msg = new Message();
									msg.obj = userMsgCount;
									msg.what = 0;
									common_lawHandler
									.sendMessage(msg);
								} else {
									Message msg = new Message();
									msg.what = 100000;
									common_lawHandler
									.sendMessage(msg);
								}
							} else // 异常的情况
							{
								Message msg = new Message();
								msg.what = 100000;
								msg.obj = rq_registered[1];
								common_lawHandler.sendMessage(msg);
							} 
						}

						public void onComplete(String response) {
							String[] rq_registered = HomeManager
									.getInstance().getCommonLawJson(homeActivity,
											response, 2);
							if (Integer.valueOf(rq_registered[0]) == 0)// 成功的情况
							{
								CommonLaw userMsgCount = HomeManager.getInstance().getCommonLaw(rq_registered[1]);
								if (userMsgCount != null) {
									Message msg = new Message();
									msg.obj = userMsgCount;
									msg.what = 0;
									common_lawHandler
									.sendMessage(msg);
								} else {
									Message msg = new Message();
									msg.what = 100000;
									common_lawHandler
									.sendMessage(msg);
								}
							} else {
								Message msg = new Message();
								msg.what = 100000;
								msg.obj = rq_registered[1];
								common_lawHandler
										.sendMessage(msg);
							}

						}

					});
		}

		// Decides whether to register the phone for the Wi-Fi portal. Without a stored
		// registration, or with one lacking a token, it registers; with a token it stops unless
		// isImmediately forces the request, which every caller in this class passes as true. The
		// reply goes to get_wifi_register in mode 2 before success is posted.
		public void wifi_register(String phone,boolean isImmediately){
			boolean isGO=false;
			try {
				String[] rq_registered = HomeManager
				.getInstance().get_wifi_register(
						homeActivity, null, 1);
				if (Integer.valueOf(rq_registered[0]) == 0)// 成功的情况
				{
					if(StringUtils.isEmpty(rq_registered[1])){
						isGO=true;
					}else{
						WifiRegister wifiRegister=HomeManager.getInstance().getWifiRegister(rq_registered[1]);
						if(wifiRegister==null || StringUtils.isEmpty(wifiRegister.getToken())){
							isGO=true;
						}
						if(wifiRegister!=null &&StringUtils.isNotEmpty(wifiRegister.getToken())){
							// already registered with a token: nothing to do here
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// isImmediately overrides the stored-token check, so the request is sent even when a
			// token exists.
			if(isImmediately){
				isGO=true;
			}
			if(!isGO){
				return;
			}
			try {
				HomeManager
							.getInstance()
							.wifi_register(
									homeActivity,phone,
									new RequestListener() {
										public void onError(HttpException e) {
											Message msg = new Message();
											msg.what = 100000;
											wifi_wifi_register
													.sendMessage(msg);
										
										}
	
										public void onComplete(String response) {
											HomeManager
													.getInstance().get_wifi_register(
															homeActivity,
													response, 2);
											
											Message msg = new Message();
											msg.what =0;
											wifi_wifi_register
											.sendMessage(msg);
	
										}
	
									});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Runs the portal login when the SSID contains the fixed network name and the nearest
		// store is unknown or lists "电信wifi" among its properties. With a stored token it
		// authenticates and posts 0 with the payload or 2 on failure; without a stored
		// registration it posts 1 so the handler registers first. A different SSID or a store
		// without that property posts 100000, which the handler ignores.
		public void wifi_appauth() {
			try {
				String SSID =DeviceUtils.getWiFiSSID(homeActivity);
				if(nearStore==null || (nearStore!=null &&nearStore.getProperties().contains("电信wifi"))){
					if(StringUtils.isNotEmpty(SSID) &&SSID.contains("KFC FREE WIFI")){
						String[] rq_registered = HomeManager
						.getInstance().get_wifi_register(
								homeActivity, null, 1);
						if (Integer.valueOf(rq_registered[0]) == 0 && StringUtils.isNotEmpty(rq_registered[1]))// 成功的情况
						{						
							WifiRegister wifiRegister=HomeManager.getInstance().getWifiRegister(rq_registered[1]);
							String token=wifiRegister.getToken(); 
								HomeManager
								.getInstance()
								.wifi_appauth(
										homeActivity,token,
										new RequestListener(){
											
					
											public void onError(HttpException e) {
												Message msg = new Message();
												msg.what = 2;
												msg.obj=e.getMessage();
												wifi_appauthHandler
														.sendMessage(msg);
					
											}
					
											public void onComplete(String response) {
												String[] rq_crm_gold = HomeManager
														.getInstance().get_wifi_appauth(homeActivity,
																response, 2);
												if (Integer.valueOf(rq_crm_gold[0]) == 0)
												{
													Message msg = new Message();
													msg.what = 0;
													msg.obj = rq_crm_gold[1];
													wifi_appauthHandler.sendMessage(msg);
												} else {
													Message msg = new Message();
													msg.what = 2;
													msg.obj = response;
													wifi_appauthHandler
															.sendMessage(msg);
												}
					
											}
					
										});
						} else {
							Message msg = new Message();
							msg.what = 1;
							wifi_appauthHandler.sendMessage(msg);
						}
					}else{
						Message msg = new Message();
						msg.what = 100000;
						wifi_appauthHandler
								.sendMessage(msg);
					}
				}else{
					if(nearStore!=null &&!nearStore.getProperties().contains("电信wifi")){
					Message msg = new Message();
					msg.what = 100000;
					wifi_appauthHandler
							.sendMessage(msg);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = 100000;
				wifi_appauthHandler
						.sendMessage(msg);
			}
		
		
		}
		
	// A stored KEY_DELIVERY_HONGBAO value for the phone decides the icon at once and skips the
	// request; only without one is the tag queried, and its error path reuses the stored reply.
	public void crm_tagOrdered(String token){
		boolean isQuery =true;
		try {
			userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
			if(userLogin!=null){
				String suc =SmartStorageManager.getProperty("KEY_DELIVERY_HONGBAO"+userLogin.getPhone(), homeActivity);
				if(StringUtils.isNotEmpty(suc)){
					isQuery =false;
					if(suc.equals("true")){
						home_view_me_iv_hongbao.setVisibility(View.VISIBLE);
					}else{
						home_view_me_iv_hongbao.setVisibility(View.GONE);
					}
				}
			}
		if(isQuery){
			HomeManager.getInstance().crm_tagOrdered(
				homeActivity,
				token,
					new RequestListener() {
						public void onError(HttpException e) {
							String[] rq_registered = HomeManager
									.getInstance().getCrmTagOrderedJson(homeActivity,
											null, 1);
							if (Integer.valueOf(rq_registered[0]) == 0)// 成功的情况
							{
								CrmTagOrdered userMsgCount = HomeManager.getInstance().getCrmTagOrdered(rq_registered[1]);
								if (userMsgCount != null) {
									Message msg = new Message();
									msg.obj = userMsgCount;
									msg.what = 0;
									crm_tagOrderedHandler
									.sendMessage(msg);
								} else {
									Message msg = new Message();
									msg.what = 100000;
									crm_tagOrderedHandler
									.sendMessage(msg);
								}
							} else {
								Message msg = new Message();
								msg.what = 100000;
								msg.obj = rq_registered[1];
								crm_tagOrderedHandler.sendMessage(msg);
							}
						}

						public void onComplete(String response) {
							String[] rq_registered = HomeManager
									.getInstance().getCrmTagOrderedJson(homeActivity,
											response, 2);
							if (Integer.valueOf(rq_registered[0]) == 0)// 成功的情况
							{
								CrmTagOrdered userMsgCount = HomeManager.getInstance().getCrmTagOrdered(rq_registered[1]);
								if (userMsgCount != null) {
									Message msg = new Message();
									msg.obj = userMsgCount;
									msg.what = 0;
									crm_tagOrderedHandler
									.sendMessage(msg);
								} else {
									Message msg = new Message();
									msg.what = 100000;
									crm_tagOrderedHandler
									.sendMessage(msg);
								}
							} else {
								Message msg = new Message();
								msg.what = 100000;
								msg.obj = rq_registered[1];
								crm_tagOrderedHandler
										.sendMessage(msg);
							}

						}

					});
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
	// Uploads one stored run chosen by getWorkout. A reply whose status is not 100000 sends the
	// workout id to krun_workoutHandler for deletion, so a failed upload keeps the record for the
	// next ACTION_SHRUNNING_WORKOUT.
	public void krun_workout(){
		if(workoutDao==null){
			SMSQLiteOpenHelper dbHelper=AddressManager.getInstance().getSMSQLiteOpenHelper(homeActivity);
			workoutDao=new WorkoutDao(dbHelper);
		}
		Workout workout= AddressManager.getInstance().getWorkout(workoutDao);
		if (workout!=null){
			AddressManager.getInstance().krun_workout(homeActivity,workout,new IOKHttpRep(){
				public void onComplete(String response) {
					try {
						String[] rsts=AddressManager.getInstance().getKrunWorkout(homeActivity, response, 2);
						if(Integer.valueOf(rsts[0])==100000){ //异常
							Message msg = new Message();
							msg.what = 100000;
				 
							krun_workoutHandler
									.sendMessage(msg);
						}else{ //成功
							Message msg = new Message();
							msg.what = 0;
							msg.obj=workout.getId();
							krun_workoutHandler
									.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				public void onError(String[] e) {
					Message msg = new Message();
					msg.what = 100000;
		 
					krun_workoutHandler
							.sendMessage(msg);
				}
			});
		}
	 
		
	}

	// Posts 0 for a valid token and otherwise the parser's status code itself as what, with its
	// message; network errors post 100000.
	public void user_token_valid(String token){
		LoginManager.getInstance().user_token_validV2(
				homeActivity,
				token,
					new IOKHttpRep() {
						public void onError(String[] e) {
							Message msg = new Message();
							msg.what = 100000;
							user_token_validHandler
									.sendMessage(msg);
						}

						public void onComplete(String response) {
							String[] userTokenValid = LoginManager
									.getInstance().getUserTokenValidJson(homeActivity,
											response, 2);
							if (Integer.valueOf(userTokenValid[0]) == 0)
							{
								Message msg = new Message();
								msg.what = 0;
								user_token_validHandler.sendMessage(msg);
								
							} else  {
								Message msg = new Message();
								msg.what = Integer.valueOf(userTokenValid[0]);
								msg.obj = userTokenValid[1];
								user_token_validHandler
										.sendMessage(msg);
								
							} 

						}

					});
	}

	// Both buttons clear the stored user and refresh the labels, and the negative one also opens
	// login; setCancelable(false) makes the user pick one.
	private void user_token_validAlertDialog() {
		if (builder == null) {
			builder = new AlertDialog.Builder(homeActivity);
			builder.setCancelable(false);
			builder.setMessage("你在其他地方登录，或者登录已过期。");
			builder.setTitle("用户登出提醒");
			builder.setNegativeButton("【重新登录】",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							gotoLogin();
							builder = null;
							clearUser();
							refreshNumber();
						}
					});
			builder.setPositiveButton("【忽略 】",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							builder = null;
							clearUser();
							refreshNumber();
						}
					});
			builder.show();// 显示对话框
		}
	}

	private void clearUser() {
		LoginManager.getInstance().clearUser(homeActivity);// 清除当前用户信息
		refreshUser();// 更新用户信息显示
	}
	
	// token 登录保活
	public void user_token_extend(String token) {
		// A successful reply replaces userLogin with the parsed login, or with the stored one when
		// parsing yields null; errors keep the current login.
		LoginManager.getInstance().user_token_extend(
				homeActivity, token, new IOKHttpRep() {
					@Override
					public void onComplete(String response) {
						String[] rq_registered = LoginManager.getInstance().getUserLoginJson(homeActivity, response, 2, "");

						if (Integer.valueOf(rq_registered[0]) == 0) {
							userLogin = LoginManager.getInstance().getUserLogin(rq_registered[1]);
							if (userLogin == null) {
								userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
							}
						} 
					}

					@Override
					public void onError(String[] e) {

					}
				});
	}

	// 判断是否是 每天第一次token_extend
	private boolean isFistTokenExtend() {
		// Compares today's date string from DateTools with the one stored under
		// KEY_HOME_TOKEN_EXTEND and stores today on a mismatch, so it returns true on the first
		// call of a day and false on later calls that day.
		boolean isFlag = false;
		String today = DateTools.getDataYMD();// 获取当前日期
		String yesterday = SmartStorageManager.getProperty(
				"KEY_HOME_TOKEN_EXTEND", homeActivity);
		if (TextUtils.isEmpty(yesterday) || !today.equals(yesterday)) {
			SmartStorageManager.setProperty("KEY_HOME_TOKEN_EXTEND", today, homeActivity);
			isFlag = true;
		}
		return isFlag;
	}

	//订单处理 是否需要 订单 商品评论
	public void order_comment(String token) {
		// isdo_order_comment decides whether a request is due. The timestamp is written before the
		// request, so a failed request is not repeated until that check passes again; the reply is
		// not used here.
		if (HomeManager.getInstance().isdo_order_comment(homeActivity)) {
			// 保存本次 订单评论 时间戳
			SmartStorageManager
					.setProperty("KEY_ORDERCOMMENT_TS",
							String.valueOf(System.currentTimeMillis()),
							homeActivity);
			HomeManager.getInstance().order_comment(homeActivity, token,
					new RequestListener() {
						@Override
						public void onComplete(String response) {
						}

						@Override
						public void onError(HttpException e) {

						}
					});
		}

	}
	
	// 用户通知 消息, 失败时读取本地缓存
	public void user_msg() {
		// A network reply is parsed in mode 2; when its status is not 0, or the request fails, the
		// stored copy from mode 1 is used. Each path sets userMsgsAll before posting to
		// user_msgHandler, which merges and saves it.
		if (userLogin != null && StringUtils.isNotEmpty(userLogin.getToken())) {
			HomeManager.getInstance().user_msg(
					homeActivity,
					userLogin.getToken(),
					new RequestListener() {
						@Override
						public void onComplete(String response) {
							String[] rq_registered = HomeManager.getInstance().getUserMsgJson(homeActivity, response, 2);
							if (Integer.valueOf(rq_registered[0]) == 0) {
								userMsgsAll = HomeManager.getInstance().getUserMsgs(homeActivity, rq_registered[1]);
								if (userMsgsAll != null) {
									Message msg = new Message();
									msg.what = 0;
									user_msgHandler.sendMessage(msg);
								} else {// 用户信息 异常
									Message msg = new Message();
									msg.what = 100000;
									user_msgHandler.sendMessage(msg);
								}
							} else {// 用户信息 异常
								rq_registered = HomeManager.getInstance()
										.getUserMsgJson(homeActivity, null, 1);
								if (Integer.valueOf(rq_registered[0]) == 0) {
									userMsgsAll = HomeManager.getInstance()
											.getUserMsgs(homeActivity,
													rq_registered[1]);
									if (userMsgsAll != null) {
										Message msg = new Message();
										msg.what = 0;
										user_msgHandler.sendMessage(msg);
									} else {
										Message msg = new Message();
										msg.what = 100000;
										user_msgHandler.sendMessage(msg);
									}
								}
							}
						}

						@Override
						public void onError(HttpException e) {
							String[] rq_registered = HomeManager.getInstance()
									.getUserMsgJson(homeActivity, null, 1);
							if (Integer.valueOf(rq_registered[0]) == 0) {
								userMsgsAll = HomeManager.getInstance()
										.getUserMsgs(homeActivity,
												rq_registered[1]);
								if (userMsgsAll != null) {
									Message msg = new Message();
									msg.what = 0;
									user_msgHandler.sendMessage(msg);
								} else {
									Message msg = new Message();
									msg.what = 100000;
									user_msgHandler.sendMessage(msg);
								}
							}
						}
					});
		}
	}
	//头像点击事件 - 设置
	public void faceClick(){
		// The avatar and "my" entries all open the React Native SETTING page, whether or not a
		// user is logged in.
		Intent intent = new Intent(this, ReactActivity.class);
		intent.putExtra("page", "SETTING");
		startActivity(intent);
	}
	//会员码点击事件 跳转到会员码详情
	public void mycodeClick() {
		// The stored login is reloaded first; the member code is the userCode field of its tpsu
		// JSON, and a login without tpsu gets a toast.
		userLogin = LoginManager.getInstance().geUserLogin(homeActivity);// 获取登陆用户信息
		if (userLogin == null) {
			gotoLogin();
		}else {
			try {
				if (userLogin != null && userLogin.getTpsu() != null) {
					gotoMycodeActivity(userLogin.getTpsu().getString("userCode"));
				} else {
					Toast.makeText(homeActivity, "您没有会员码", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	//签到
	public void mysignClick() {
		try {
			userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
			if (userLogin == null) {
				gotoLogin();
			} else {
				// Only the query after '?' is passed on, here "type=1&pagename=sign".
				String rst = "kfcapplinkurl://menu/pageiconsph?type=1&pagename=sign";
				String param = rst.substring(rst.indexOf("?") + 1);
				HomeManager.getInstance().openReactActivityOrGrid(homeActivity,
						param);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//余额点击事件 跳转到余额详情
	public void myYuClick() {
		try{
			if (userLogin == null) {
				gotoLogin();
			}else{
				// The balance action comes from the home configuration loaded by init_home or
				// home(); when no action is found nothing opens.
				JSONObject action = HomeManager.getInstance().getAction(home.getBalance());
				if (action != null) {
					HomeManager.getInstance().sysAction(homeActivity, action,new ActionParam(false, "详情"));
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	//消息点击事件 跳转到我的消息列表
	public void myMsgClick() {
		try{
			gotoMsg();
			TCAgent.onEvent(homeActivity, "HS_MSG_Click", "HS_MSG_Click");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	//AI助手点击
	public void myAiClick() {
		try{
			gotoAi();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	//客服
	public void myKefuClick(){
		try {
			userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
			if(userLogin != null){
				// Camera permission is requested before the service page opens; on grant the page
				// opens in the container titled 客服, on denial a toast asks the user to enable the
				// permission.
				PermissionsUtil.requestPermission(getApplication(),
						new PermissionListener() {
							@Override
							public void permissionGranted(String[] permission) {
								try{
									HomeManager.getInstance().openSysContainer(homeActivity,"http://aiservices.example/robot/onlineService.html?sysNum=1542364865373375&sourceId=349",false,"客服");
								}catch (Exception e){
									e.printStackTrace();
								}
							}

							@Override
							public void permissionDenied(String[] permission) {
								Toast.makeText(homeActivity,"请去设置中，开启您的相机权限！",Toast.LENGTH_LONG).show();
							}
						}, Manifest.permission.CAMERA);
			}else {
				gotoLogin();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//配送
	public void myDeliveryClick() {
		try{
			// Replace type 1 marks the delivery entry, while preorder uses 2. Writing "false" to
			// KEY_DELIVERY_HONGBAO makes the next crm_tagOrdered hide the red-packet icon without
			// asking the server.
			JSONObject action = HomeManager.getInstance().getAction(homeMerger.getMwos());
			if(action != null){
				HomeManager.getInstance().sysAction(homeActivity,action,new ActionParam(false, "详情",1));
			}
			
			if (userLogin != null) {// 配送 首页红色提示点处理
				SmartStorageManager.setProperty("KEY_DELIVERY_HONGBAO"
						+ userLogin.getPhone(), "false", homeActivity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//预点餐
	public void myPreOrderClick() {
		try{
			JSONObject action = HomeManager.getInstance().getAction(homeMerger.getsAppPreorder());
			if(action != null){
				HomeManager.getInstance().sysAction(homeActivity,action,new ActionParam(false, "详情",2));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//K金 点击事件
	public void myKgoldClick() {
		try {
			if (userLogin == null) {
				gotoLogin();
			}else {
				// The action is only checked for presence; the page opened is always the React
				// Native CRM page on tab 1.
				JSONObject action = HomeManager.getInstance().getAction(home.getKgold());
				if (action != null) {
					Intent intent = new Intent(this, ReactActivity.class);
					intent.putExtra("page", "CRM");
					intent.putExtra("tab", "1");
					startActivity(intent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//VKGOLD 点击事件
	public void myVKgold() {
		try {
			if (userLogin == null) {
				gotoLogin();
			} else {
				// Only the query part of the fixed app link is handed to openReactActivityOrGrid.
				String rst = "kfcapplinkurl://menu/pageiconsph?type=1&pagename=kMallCollection&pageId=collection_id_20181123";
				String param = rst.substring(rst.indexOf("?") + 1);
				HomeManager.getInstance().openReactActivityOrGrid(homeActivity,param);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//全部订单
	public void myOrderClick(){
		try {
			// 跳转到我的订单列表页面
			if (userLogin == null) {
				gotoLogin();
			} else {
				Intent intent = new Intent(this,ReactActivity.class);
				intent.putExtra("page", "orderHome");
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 查找XML文件布局View
	 */
	private View getView(int id){
		// Position 1 gives the second page; every other value, including 0, gives the first.
		View view = view_01;
		switch(id){
			case 0:
				view = view_01;
				break;
			case 1:
				view = view_02;
				break;
		}
		return view;
	}

	// -预加载首页配置信息
	public void init_home() {

		// Reads the stored home JSON synchronously, so home is available before home() replies
		// whenever a stored copy exists.
		String res_home = HomeManager.getInstance().getHomeJson(homeActivity,
				null, 1);
		if (res_home != null && res_home != "") {
			home = HomeManager.getInstance().getHomeList(homeActivity, res_home);
		}
	}

	// --加载首页配置信息,失败时读取本地缓存
	public void home() {
       // The network reply (mode 2) is used when it parses; otherwise the stored copy (mode 1).
       // Both outcomes post to homeHandler.
       HomeManager.getInstance().home(homeActivity, new RequestListener() {
            @Override
            public void onError(HttpException e) {
                String res_home = HomeManager.getInstance().getHomeJson(homeActivity, null, 1);
                if (res_home != null && res_home != "") {
                    home = HomeManager.getInstance().getHomeList(homeActivity, res_home);
                    Message msg = new Message();
                    msg.what = 0;
                    homeHandler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 100000;
                    homeHandler.sendMessage(msg);
                }
            }
            @Override
            public void onComplete(String response) {
            	String res_home = HomeManager.getInstance().getHomeJson(homeActivity, response ,2);
            	if(res_home != null && res_home != ""){
            		home = HomeManager.getInstance().getHomeList(homeActivity,res_home);
            		Message msg = new Message();
            		msg.what = 0;
            		homeHandler.sendMessage(msg);
				}else {//处理网络异常
					res_home = HomeManager.getInstance().getHomeJson(homeActivity, null, 1);
					if(res_home != null && res_home != ""){
						home = HomeManager.getInstance().getHomeList(homeActivity,res_home);
						Message msg = new Message();
						msg.what = 0;
						homeHandler.sendMessage(msg);
					}else {
						Message msg = new Message();
						msg.what = 100000;
						homeHandler.sendMessage(msg);
					}
				}
            }
        });
	}

	//rn 加载首页可用城市列表
	public void home_rnCouponCity() {
		// Stores the list of cities whose coupon page is the React Native one; an error leaves
		// couponCity unchanged, so isRnCouponCity stays false until a reply arrives.
		HomeManager.getInstance().home_rnCouponCity(homeActivity,
				new RequestListener() {
					@Override
					public void onComplete(String response) {
						if(!TextUtils.isEmpty(response)) {
							couponCity = HomeManager.getInstance().getCouponCitys(homeActivity,response);
						}
					}

					@Override
					public void onError(HttpException e) {
					}
				});
	}

	// --判断 CouponCity 城市是否是 RN 营销 城市
	private boolean isRnCouponCity() {
		// Compares each listed id with the saved city id in turn; a null or empty list gives
		// false.
		boolean isFlag = false;
		if (couponCity != null && couponCity.getCities() != null
				&& couponCity.getCities().length > 0) {
			for (int i = 0; i < couponCity.getCities().length; i++) {
				if (couponCity.getCities()[i].equals(HomeManager.getInstance()
						.getCityId(homeActivity, null, 1))) {
					isFlag = true;
					break;
				}
			}
		}
		return isFlag;
	}

	// 加载首页混合数据版本, 失败时读取本地混合数据
	public void home_merger_v(){
		// First step of the home-data chain: the version reply becomes homeApp and starts
		// home_merger_json through home_merger_v_Handler. When the request fails the stored merger
		// is drawn directly through home_merger_json_Handler, skipping the data download.
		HomeV2Manager.getInstance().home_merger_v(homeActivity,
				new RequestListener() {
					@Override
					public void onComplete(String response) {
						if(!TextUtils.isEmpty(response)) {
							homeApp = HomeManager.getInstance().getHomeApp(homeActivity,response);
							if(homeApp != null){
								Message msg = new Message();
								msg.what = 0;
								home_merger_v_Handler.sendMessage(msg);
							} else {// 数据 异常
								Message msg = new Message();
								msg.what = 100000;
								home_merger_v_Handler.sendMessage(msg);
							}
						} else {// 无数据
							Message msg = new Message();
							msg.what = 100000;
							home_merger_v_Handler.sendMessage(msg);
						}
					}

					@Override
					public void onError(HttpException e) {
						//异常获取默认数据
						String res_home_merger_json = HomeManager.getInstance().gethome_mergerJson(homeActivity, null, 1,"");
						if(res_home_merger_json != null && res_home_merger_json != ""){
							homeMerger = HomeManager.getInstance().gethome_merger(homeActivity,res_home_merger_json);
							Message msg = new Message();
							msg.what = 0;
							home_merger_json_Handler.sendMessage(msg);
						} else {// 数据 异常
							Message msg = new Message();
							msg.what = 100000;
							home_merger_json_Handler.sendMessage(msg);
						}
					}
				});
	}
	//查询本地 JSON 首页混合数据
	public void init_home_merger() {
		//预加载首页混合数据(中间数据+主要数据)
		String res_home_merger_json = HomeManager.getInstance().gethome_mergerJson(homeActivity, null, 1,"");
		// Only fills homeMerger; nothing is drawn until local_home_merger or a request posts to
		// home_merger_json_Handler.
		if(res_home_merger_json != null && res_home_merger_json != ""){
			homeMerger = HomeManager.getInstance().gethome_merger(homeActivity,res_home_merger_json);
		}
	}

	// Draws the stored merger right away when one exists, before any network reply, so the second
	// page shows stored content on launch.
	public void local_home_merger(){
		String res_home_merger_json = HomeManager.getInstance().gethome_mergerJson(homeActivity, null, 1,"");
		if(res_home_merger_json != null && res_home_merger_json != ""){
			homeMerger = HomeManager.getInstance().gethome_merger(homeActivity,res_home_merger_json);
			Message msg = new Message();
			msg.what = 0;
			home_merger_json_Handler.sendMessage(msg);
		}
	}

	/**
	 * 首页数据
	 */
	public void home_merger_json() {
		// Downloads the data for homeApp's version; the version string is passed to the mode-2
		// parser with the reply. An empty parse or an error falls back to the stored merger, and
		// every outcome posts to home_merger_json_Handler.
		HomeV2Manager.getInstance().home_merger_json(homeActivity, homeApp,new RequestListener() {

					@Override
					public void onError(HttpException e) {
						// 读取本地缓存，无网络时取本地缓存
						String res_home_merger_json = HomeManager
								.getInstance().gethome_mergerJson(
										homeActivity, null, 1, "");

						if (res_home_merger_json != null
								&& !res_home_merger_json.isEmpty()) {
							homeMerger = HomeManager.getInstance()
									.gethome_merger(homeActivity,
											res_home_merger_json);
							Message msg = new Message();
							msg.what = 0;
							home_merger_json_Handler.sendMessage(msg);

						} else {
							Message msg = new Message();
							msg.what = 100000;
							home_merger_json_Handler.sendMessage(msg);
						}

					}

					@Override
					public void onComplete(String response) {

						String res_home_merger_json = HomeManager
								.getInstance().gethome_mergerJson(
										homeActivity, response, 2,
										homeApp.getVersion());

						if (res_home_merger_json != null
								&& !res_home_merger_json.isEmpty()) {
							homeMerger = HomeManager.getInstance()
									.gethome_merger(homeActivity,
											res_home_merger_json);
							Message msg = new Message();
							msg.what = 0;
							home_merger_json_Handler.sendMessage(msg);

						} else {
							// 网络数据不可用时回退到本地缓存
							res_home_merger_json = HomeManager.getInstance()
									.gethome_mergerJson(homeActivity, null, 1,
											"");

							if (res_home_merger_json != null
									&& !res_home_merger_json.isEmpty()) {
								homeMerger = HomeManager.getInstance()
										.gethome_merger(homeActivity,
												res_home_merger_json);
								Message msg = new Message();
								msg.what = 0;
								home_merger_json_Handler.sendMessage(msg);

							} else {
								Message msg = new Message();
								msg.what = 100000;
								home_merger_json_Handler.sendMessage(msg);
							}

						}

					}
				});
	}

	
	// Redraws the upper part of the second page from homeMerger: launch image, icon grid, main and
	// assistant banners, greeting, and the delivery and preorder pictures. Every block checks
	// homeMerger itself, and one try covers them all, so an exception stops the blocks after it.
	@SuppressWarnings("deprecation")
	public void home_firstUIFresh() {
		try {
		//启动图
				getSplashImage();
			
				
			if (homeMerger != null) {
				pageIconsPhs = homeMerger.getGridIcons();

			}
			// pageIconsPhs was replaced above, and the adapter's count follows the new list on
			// this redraw.
			gridImageAdapter.notifyDataSetChanged();
			
			// banner
			if (homeMerger != null && homeMerger.getBanner().size() > 0) {

				// The banner spans 340/360 of the screen width with a 354:702 height-to-width
				// ratio; if divisionForInt returns the plain quotient, a 1080-pixel screen gives
				// about 1020 by 514 pixels.
				RelativeLayout.LayoutParams lp_amt_view1_tv_1 = (RelativeLayout.LayoutParams) home_me_iv_5
						.getLayoutParams();
				lp_amt_view1_tv_1.width = Double.valueOf(
						mScreenWidth
								* DoubleTools.divisionForInt(340, 360)
										.doubleValue()).intValue();
				lp_amt_view1_tv_1.height = Double.valueOf(
						lp_amt_view1_tv_1.width
								* DoubleTools.divisionForInt(354, 702)
										.doubleValue()).intValue();

				home_me_iv_5.setLayoutParams(lp_amt_view1_tv_1);
				Glide.with(homeActivity)
						.load(CouponManager.getInstance().getHttpUrlByUrl(
								homeMerger.getBanner().get(0).getPath()))
						.placeholder(R.drawable.ic_main_home)
						.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.into(home_me_iv_5);

				home_me_iv_5.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							TCAgent.onEvent(homeActivity,"APP3_HS_Banner_Click","APP3_HS_Banner_Click"
									,HomeManager.getInstance().getTCMapBannerNameCode(homeActivity,homeMerger.getBanner().get(0).getTitle()));
							
							HomeManager.getInstance()
									.sysAction(
											homeActivity,
											homeMerger.getBanner().get(0)
													.getTpaction(),
											new ActionParam(true,
													homeMerger.getBanner().get(0)
															.getTitle(), true));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

			}
			
			//K老师bannner图
			if (homeMerger != null && homeMerger.getAiAdv().size() > 0) {

				// Same width with a 160:705 ratio, about 1020 by 231 pixels on a 1080-pixel screen
				// under the same assumption.
				RelativeLayout.LayoutParams lp_amt_view1_tv_1 = (RelativeLayout.LayoutParams) home_me_iv_k_banner
						.getLayoutParams();
				lp_amt_view1_tv_1.width = Double.valueOf(
						mScreenWidth
								* DoubleTools.divisionForInt(340, 360)
										.doubleValue()).intValue();
				lp_amt_view1_tv_1.height = Double.valueOf(
						lp_amt_view1_tv_1.width
								* DoubleTools.divisionForInt(160, 705)
										.doubleValue()).intValue();

				home_me_iv_k_banner.setLayoutParams(lp_amt_view1_tv_1);
				Glide.with(homeActivity)
						.load(CouponManager.getInstance().getHttpUrlByUrl(
								homeMerger.getAiAdv().get(0).getPath()))
						.placeholder(R.drawable.ic_main_home)
						.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.into(home_me_iv_k_banner);

				home_me_iv_k_banner.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							TCAgent.onEvent(homeActivity,"APP3_HS_KProfessor_Banner_Click","APP3_HS_KProfessor_Banner_Click"
									,HomeManager.getInstance().getTCMapBannerNameCode(homeActivity,homeMerger.getAiAdv().get(0).getTitle()));
							
							HomeManager.getInstance()
									.sysAction(
											homeActivity,
											homeMerger.getAiAdv().get(0)
													.getTpaction(),
											new ActionParam(true,
													homeMerger.getAiAdv().get(0)
															.getTitle(), true));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

			}
			
			// 问候语：替换称谓和昵称占位符
			if (homeMerger != null && homeMerger.getSayhi()!=null) {
				try {
					if(JSONUtils.isJsonHasKey(homeMerger.getSayhi(), "msg")){
							// The placeholders are replaced in the server text: "Hi ${sex}${name}"
							// becomes "Hi 先生xy" for gender M and nickname xy. Any other non-empty
							// gender gives 女士, and a guest gets both placeholders replaced with
							// empty strings.
							String msg= homeMerger.getSayhi().getString("msg");
							String gender="",nickname="";
							if(StringUtils.isNotEmpty(msg)){
								if(userLogin!=null&&StringUtils.isNotEmpty(userLogin.getGender())){
									gender="女士";
									if(userLogin.getGender().equals("M")){
										gender="先生";
									}
								}
								if(userLogin!=null&&StringUtils.isNotEmpty(userLogin.getNickname())){
									// The nickname is HTML-unescaped before display, so "&amp;"
									// shows as "&".
									nickname=StringEscapeUtils.unescapeHtml(userLogin.getNickname());
								}

								msg=msg.replace("${sex}", gender).replace("${name}", nickname);
								home_me_tv_11.setText(msg);
							}
						
			             
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
	             

			}
			
			// 移动订单流程
			if (homeMerger != null && homeMerger.getMwos()!=null) {
				// The same picture is loaded into the delivery icons on both pages, each showing
				// the default drawable on error.
				String picPath=HomeManager.getInstance().getPicForMwos(homeMerger.getMwos());
				if(StringUtils.isNotEmpty(picPath)){
					Glide.with(homeActivity)
					.load(CouponManager.getInstance().getHttpUrlByUrl(picPath))
					.error(R.drawable.icon_ordering_delivery)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.into(home_view_me_iv_delivery);
					
					Glide.with(homeActivity)
					.load(CouponManager.getInstance().getHttpUrlByUrl(picPath))
					.error(R.drawable.icon_ordering_delivery)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.into(home_view_me_iv_delivery_2);
					
					Glide.with(homeActivity)
					.load(CouponManager.getInstance().getHttpUrlByUrl(picPath))
					.error(R.drawable.icon_ordering_delivery)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.into(home_main_iv_delivery);
				}
			}

			// 预约流程
			if (homeMerger != null && homeMerger.getsAppPreorder()!=null) {
				String picPath=HomeManager.getInstance().getPicForMwos(homeMerger.getsAppPreorder());
				if(StringUtils.isNotEmpty(picPath)){
					Glide.with(homeActivity)
					.load(CouponManager.getInstance().getHttpUrlByUrl(picPath))
					.error(R.drawable.icon_ordering_food)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(home_view_me_iv_hamburg);
					
					Glide.with(homeActivity)
					.load(CouponManager.getInstance().getHttpUrlByUrl(picPath))
					.error(R.drawable.icon_ordering_food)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(home_view_me_iv_hamburg_2);
					
					Glide.with(homeActivity)
					.load(CouponManager.getInstance().getHttpUrlByUrl(picPath))
					.error(R.drawable.icon_ordering_food)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(home_main_iv_hamburg);
					
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 * 首页新品、商城、WOW、生活区图片尺寸、加载及点击事件设置
	 */
	public void home_secondUIFresh() {

		// Redraws the lower sections from homeMerger: three new-item tiles, the mall block, the
		// WOW block, and a life block that is the kids variant when a stored MPS tag exists and
		// the funny variant otherwise. Each tile is sized from mScreenWidth and gets a click that
		// runs its tpaction and logs its position.
		try {
			if (null != homeMerger && homeMerger.getNewDel().size() > 0) {
				RelativeLayout.LayoutParams lp_amt_view1_tv_1 = (RelativeLayout.LayoutParams) home_me_delicious_iv_2.getLayoutParams();
				// Tiles are 110/360 of the screen wide and 290/224 of that tall, inside a row
				// 340/360 wide; with plain division a 1080-pixel screen gives tiles of about 330
				// by 427 pixels in a 1020-pixel row.
				int width_ = Double.valueOf(mScreenWidth * DoubleTools.divisionForInt(340, 360)).intValue();
				int width = Double.valueOf(mScreenWidth * DoubleTools.divisionForInt(110, 360)).intValue();
				int height = Double.valueOf(width * DoubleTools.divisionForInt(290, 224)).intValue();
				lp_amt_view1_tv_1.width = width;
				lp_amt_view1_tv_1.height = height;
				home_me_delicious_iv_2.setLayoutParams(lp_amt_view1_tv_1);
				Glide.with(homeActivity)
						.load(CouponManager.getInstance().getHttpUrlByUrl(homeMerger.getNewDel().get(0).getPath()))
						.placeholder(R.drawable.btn_default_400x216).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_me_delicious_iv_2);
				home_me_delicious_iv_2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						try {

							TCAgent.onEvent(homeActivity, "APP3_HS_New_Banner_Click", "New_Banner_Left", HomeManager.getInstance()
									.getTCMapBannerNameCode(homeActivity, homeMerger.getNewDel().get(0).getTitle()));
							HomeManager.getInstance().sysAction(homeActivity, homeMerger.getNewDel().get(0).getTpaction(),
									new ActionParam(true, homeMerger.getNewDel().get(0).getTitle(), true));

						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				});
				RelativeLayout.LayoutParams lp_amt_view1_tv_0 = (RelativeLayout.LayoutParams) home_me_delicious_rt.getLayoutParams();
				lp_amt_view1_tv_0.width = width_;
				home_me_delicious_rt.setLayoutParams(lp_amt_view1_tv_0);
				// The middle and right tiles are filled only when the list has a second and a
				// third entry; otherwise they keep their earlier content.
				if (homeMerger.getNewDel().size() > 1) {
					RelativeLayout.LayoutParams lp_amt_view1_tv_2 = (RelativeLayout.LayoutParams) home_me_delicious_iv_3.getLayoutParams();
					lp_amt_view1_tv_2.width = width;
					lp_amt_view1_tv_2.height = height;
					home_me_delicious_iv_3.setLayoutParams(lp_amt_view1_tv_2);
					Glide.with(homeActivity)
							.load(CouponManager.getInstance().getHttpUrlByUrl(homeMerger.getNewDel().get(1).getPath()))
							.placeholder(R.drawable.btn_default_400x216).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_me_delicious_iv_3);
					home_me_delicious_iv_3.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							try {

								TCAgent.onEvent(homeActivity, "APP3_HS_New_Banner_Click", "New_Banner_Middle", HomeManager.getInstance()
										.getTCMapBannerNameCode(homeActivity, homeMerger.getNewDel().get(1).getTitle()));
								HomeManager.getInstance().sysAction(homeActivity, homeMerger.getNewDel().get(1).getTpaction(),
										new ActionParam(true, homeMerger.getNewDel().get(1).getTitle(), true));

							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					});
				}
				if (homeMerger.getNewDel().size() > 2) {
					RelativeLayout.LayoutParams lp_amt_view1_tv_3 = (RelativeLayout.LayoutParams) home_me_delicious_iv_4.getLayoutParams();
					lp_amt_view1_tv_3.width = width;
					lp_amt_view1_tv_3.height = height;
					home_me_delicious_iv_4.setLayoutParams(lp_amt_view1_tv_3);
					Glide.with(homeActivity)
							.load(CouponManager.getInstance().getHttpUrlByUrl(homeMerger.getNewDel().get(2).getPath()))
							.placeholder(R.drawable.btn_default_400x216).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_me_delicious_iv_4);
					home_me_delicious_iv_4.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							try {

								TCAgent.onEvent(homeActivity, "APP3_HS_New_Banner_Click", "New_Banner_Right", HomeManager.getInstance()
										.getTCMapBannerNameCode(homeActivity, homeMerger.getNewDel().get(2).getTitle()));
								HomeManager.getInstance().sysAction(homeActivity, homeMerger.getNewDel().get(2).getTpaction(),
										new ActionParam(true, homeMerger.getNewDel().get(2).getTitle(), true));

							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					});
				}

			}

			if (null != homeMerger && null != homeMerger.getMall()) {
				RelativeLayout.LayoutParams lp_amt_view1_tv_1 = (RelativeLayout.LayoutParams) home_me_vmall_iv_2.getLayoutParams();
				// The large image is sized like the main banner; the three small squares below are
				// 110/360 of the screen wide, about 330 pixels on a 1080-pixel screen.
				int width = Double.valueOf(mScreenWidth * DoubleTools.divisionForInt(340, 360)).intValue();
				lp_amt_view1_tv_1.width = width;
				int height = Double.valueOf(width * DoubleTools.divisionForInt(354, 702)).intValue();
				lp_amt_view1_tv_1.height = height;
				home_me_vmall_iv_2.setLayoutParams(lp_amt_view1_tv_1);
				// The large image and its click are set only when the list is non-empty; the size
				// is applied either way.
				if (null != homeMerger.getMall().getLarge() && homeMerger.getMall().getLarge().size() > 0) {
					Glide.with(homeActivity)
							.load(CouponManager.getInstance().getHttpUrlByUrl(homeMerger.getMall().getLarge().get(0).getPath()))
							.placeholder(R.drawable.btn_default_400x216).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_me_vmall_iv_2);
					home_me_vmall_iv_2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							try {

								HomeManager.getInstance().sysAction(homeActivity, homeMerger.getMall().getLarge().get(0).getTpaction(),
										new ActionParam(true, homeMerger.getMall().getLarge().get(0).getTitle(), true));
								TCAgent.onEvent(homeActivity, "APP3_HS_VMall_Banner_Click", "VMall_TopBanner", HomeManager.getInstance()
										.getTCMapTitleCode(homeActivity, homeMerger.getMall().getLarge().get(0).getTitle()));

							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					});
				}
				RelativeLayout.LayoutParams lp_amt_view1_tv_0 = (RelativeLayout.LayoutParams) home_me_vmall_rt.getLayoutParams();
				lp_amt_view1_tv_0.width = width;
				home_me_vmall_rt.setLayoutParams(lp_amt_view1_tv_0);
				RelativeLayout.LayoutParams lp_amt_view1_tv_2 = (RelativeLayout.LayoutParams) home_me_vmall_iv_3.getLayoutParams();
				int width_1 = Double.valueOf(mScreenWidth * DoubleTools.divisionForInt(110, 360)).intValue();
				lp_amt_view1_tv_2.width = width_1;
				lp_amt_view1_tv_2.height = width_1;
				home_me_vmall_iv_3.setLayoutParams(lp_amt_view1_tv_2);
				if (null != homeMerger.getMall().getSmall() && homeMerger.getMall().getSmall().size() > 0) {
					Glide.with(homeActivity)
							.load(CouponManager.getInstance().getHttpUrlByUrl(homeMerger.getMall().getSmall().get(0).getPath()))
							.placeholder(R.drawable.btn_default_400x216).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_me_vmall_iv_3);
					home_me_vmall_iv_3.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							try {

								HomeManager.getInstance().sysAction(homeActivity, homeMerger.getMall().getSmall().get(0).getTpaction(),
										new ActionParam(true, homeMerger.getMall().getSmall().get(0).getTitle(), true));
								TCAgent.onEvent(homeActivity, "APP3_HS_VMall_Banner_Click", "VMall_Banner_Left", HomeManager.getInstance()
										.getTCMapADCode(homeActivity, homeMerger.getMall().getSmall().get(0).getTitle()));

							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					});
				}

				RelativeLayout.LayoutParams lp_amt_view1_tv_3 = (RelativeLayout.LayoutParams) home_me_vmall_iv_4.getLayoutParams();
				lp_amt_view1_tv_3.width = width_1;
				lp_amt_view1_tv_3.height = width_1;
				home_me_vmall_iv_4.setLayoutParams(lp_amt_view1_tv_3);
				if (null != homeMerger.getMall().getSmall() && homeMerger.getMall().getSmall().size() > 1) {
					Glide.with(homeActivity)
							.load(CouponManager.getInstance().getHttpUrlByUrl(homeMerger.getMall().getSmall().get(1).getPath()))
							.placeholder(R.drawable.btn_default_400x216).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_me_vmall_iv_4);
					home_me_vmall_iv_4.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							try {

								HomeManager.getInstance().sysAction(homeActivity, homeMerger.getMall().getSmall().get(1).getTpaction(),
										new ActionParam(true, homeMerger.getMall().getSmall().get(1).getTitle(), true));
								TCAgent.onEvent(homeActivity, "APP3_HS_VMall_Banner_Click", "VMall_Banner_Middle", HomeManager.getInstance()
										.getTCMapADCode(homeActivity, homeMerger.getMall().getSmall().get(1).getTitle()));

							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					});
				}

				RelativeLayout.LayoutParams lp_amt_view1_tv_4 = (RelativeLayout.LayoutParams) home_me_vmall_iv_5.getLayoutParams();
				lp_amt_view1_tv_4.width = width_1;
				lp_amt_view1_tv_4.height = width_1;
				home_me_vmall_iv_5.setLayoutParams(lp_amt_view1_tv_4);
				if (null != homeMerger.getMall().getSmall() && homeMerger.getMall().getSmall().size() > 2) {
					Glide.with(homeActivity)
							.load(CouponManager.getInstance().getHttpUrlByUrl(homeMerger.getMall().getSmall().get(2).getPath()))
							.placeholder(R.drawable.btn_default_400x216).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_me_vmall_iv_5);
					home_me_vmall_iv_5.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							try {

								HomeManager.getInstance().sysAction(homeActivity, homeMerger.getMall().getSmall().get(2).getTpaction(),
										new ActionParam(true, homeMerger.getMall().getSmall().get(2).getTitle(), true));
								TCAgent.onEvent(homeActivity, "APP3_HS_VMall_Banner_Click", "VMall_Banner_Right", HomeManager.getInstance()
										.getTCMapADCode(homeActivity, homeMerger.getMall().getSmall().get(2).getTitle()));

							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					});
				}

			}

			if (null != homeMerger && null != homeMerger.getWow()) {
				RelativeLayout.LayoutParams lp_amt_view1_tv_1 = (RelativeLayout.LayoutParams) home_me_iv_12.getLayoutParams();
				// The WOW block uses the same sizes as the mall block.
				int width = Double.valueOf(mScreenWidth * DoubleTools.divisionForInt(340, 360)).intValue();
				lp_amt_view1_tv_1.width = width;
				int height = Double.valueOf(width * DoubleTools.divisionForInt(354, 702)).intValue();
				lp_amt_view1_tv_1.height = height;
				home_me_iv_12.setLayoutParams(lp_amt_view1_tv_1);
				if (null != homeMerger.getWow().getLarge() && homeMerger.getWow().getLarge().size() > 0) {
					Glide.with(homeActivity).load(CouponManager.getInstance().getHttpUrlByUrl(homeMerger.getWow().getLarge().get(0).getPath()))
							.placeholder(R.drawable.btn_default_400x216).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_me_iv_12);
					home_me_iv_12.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							try {

								HomeManager.getInstance().sysAction(homeActivity, homeMerger.getWow().getLarge().get(0).getTpaction(),
										new ActionParam(true, homeMerger.getWow().getLarge().get(0).getTitle(), true));
								TCAgent.onEvent(homeActivity, "APP3_HS_WOW_Banner_Click", "WOW_TopBanner", HomeManager.getInstance()
										.getTCMapTitleCode(homeActivity, homeMerger.getWow().getLarge().get(0).getTitle()));
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					});
				}
				RelativeLayout.LayoutParams lp_amt_view1_tv_0 = (RelativeLayout.LayoutParams) home_me_rt_13.getLayoutParams();
				lp_amt_view1_tv_0.width = width;
				home_me_rt_13.setLayoutParams(lp_amt_view1_tv_0);
				RelativeLayout.LayoutParams lp_amt_view1_tv_2 = (RelativeLayout.LayoutParams) home_me_iv_13.getLayoutParams();
				int width_1 = Double.valueOf(mScreenWidth * DoubleTools.divisionForInt(110, 360)).intValue();
				lp_amt_view1_tv_2.width = width_1;
				lp_amt_view1_tv_2.height = width_1;
				home_me_iv_13.setLayoutParams(lp_amt_view1_tv_2);
				if (null != homeMerger.getWow().getSmall() && homeMerger.getWow().getSmall().size() > 0) {
					Glide.with(homeActivity)
							.load(CouponManager.getInstance().getHttpUrlByUrl(homeMerger.getWow().getSmall().get(0).getPath()))
							.placeholder(R.drawable.btn_default_400x216).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_me_iv_13);
					home_me_iv_13.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							try {

								HomeManager.getInstance().sysAction(homeActivity, homeMerger.getWow().getSmall().get(0).getTpaction(),
										new ActionParam(true, homeMerger.getWow().getSmall().get(0).getTitle(), true));
								TCAgent.onEvent(homeActivity, "APP3_HS_WOW_Banner_Click", "WOW_Banner_Left", HomeManager.getInstance()
										.getTCMapADCode(homeActivity, homeMerger.getWow().getSmall().get(0).getTitle()));
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					});
				}
				RelativeLayout.LayoutParams lp_amt_view1_tv_3 = (RelativeLayout.LayoutParams) home_me_iv_14.getLayoutParams();
				lp_amt_view1_tv_3.width = width_1;
				lp_amt_view1_tv_3.height = width_1;
				home_me_iv_14.setLayoutParams(lp_amt_view1_tv_3);
				if (null != homeMerger.getWow().getSmall() && homeMerger.getWow().getSmall().size() > 1) {
					Glide.with(homeActivity)
							.load(CouponManager.getInstance().getHttpUrlByUrl(homeMerger.getWow().getSmall().get(1).getPath()))
							.placeholder(R.drawable.btn_default_400x216).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_me_iv_14);
					home_me_iv_14.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							try {

								HomeManager.getInstance().sysAction(homeActivity, homeMerger.getWow().getSmall().get(1).getTpaction(),
										new ActionParam(true, homeMerger.getWow().getSmall().get(1).getTitle(), true));
								TCAgent.onEvent(homeActivity, "APP3_HS_WOW_Banner_Click", "WOW_Banner_Middle", HomeManager.getInstance()
										.getTCMapADCode(homeActivity, homeMerger.getWow().getSmall().get(1).getTitle()));
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					});
				}

				RelativeLayout.LayoutParams lp_amt_view1_tv_4 = (RelativeLayout.LayoutParams) home_me_iv_15.getLayoutParams();
				lp_amt_view1_tv_4.width = width_1;
				lp_amt_view1_tv_4.height = width_1;
				home_me_iv_15.setLayoutParams(lp_amt_view1_tv_4);
				if (null != homeMerger.getWow().getSmall() && homeMerger.getWow().getSmall().size() > 2) {
					Glide.with(homeActivity)
							.load(CouponManager.getInstance().getHttpUrlByUrl(homeMerger.getWow().getSmall().get(2).getPath()))
							.placeholder(R.drawable.btn_default_400x216).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_me_iv_15);
					home_me_iv_15.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							try {

								HomeManager.getInstance().sysAction(homeActivity, homeMerger.getWow().getSmall().get(2).getTpaction(),
										new ActionParam(true, homeMerger.getWow().getSmall().get(2).getTitle(), true));
								TCAgent.onEvent(homeActivity, "APP3_HS_WOW_Banner_Click", "WOW_Banner_Right", HomeManager.getInstance()
										.getTCMapADCode(homeActivity, homeMerger.getWow().getSmall().get(2).getTitle()));
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					});
				}
			}

			// A non-empty stored MPS tag switches the life block to the kids layout: the
			// three-tile row home_me_rt_34 shows and the two half-width images hide. Without a tag
			// the funny layout does the opposite.
			String tagValue = HomeManager.getInstance().get_mps_tag(homeActivity);

			if (StringUtils.isNotEmpty(tagValue)) {
				if (null != homeMerger && null != homeMerger.getKids()) {
					RelativeLayout.LayoutParams lp_amt_view1_tv_1 = (RelativeLayout.LayoutParams) home_me_iv_17.getLayoutParams();
					int width = Double.valueOf(mScreenWidth * DoubleTools.divisionForInt(340, 360)).intValue();
					lp_amt_view1_tv_1.width = width;
					int height = Double.valueOf(width * DoubleTools.divisionForInt(354, 702)).intValue();
					lp_amt_view1_tv_1.height = height;
					home_me_iv_17.setLayoutParams(lp_amt_view1_tv_1);
					if (null != homeMerger.getKids().getLarge() && homeMerger.getKids().getLarge().size() > 0) {
						Glide.with(homeActivity)
								.load(CouponManager.getInstance().getHttpUrlByUrl(homeMerger.getKids().getLarge().get(0).getPath()))
								.placeholder(R.drawable.btn_default_400x216).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_me_iv_17);
						home_me_iv_17.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {

								try {

									HomeManager.getInstance().sysAction(homeActivity, homeMerger.getKids().getLarge().get(0).getTpaction(),
											new ActionParam(true, homeMerger.getKids().getLarge().get(0).getTitle(), true));
									TCAgent.onEvent(homeActivity, "APP3_HS_Life_Banner_Click", "Life_TopBanner", HomeManager.getInstance()
											.getTCMapTitleCode(homeActivity, homeMerger.getKids().getLarge().get(0).getTitle()));

								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
						});
					}
					RelativeLayout.LayoutParams lp_amt_view1_tv_0 = (RelativeLayout.LayoutParams) home_me_rt_14.getLayoutParams();
					lp_amt_view1_tv_0.width = width;
					home_me_rt_14.setLayoutParams(lp_amt_view1_tv_0);

					RelativeLayout.LayoutParams lp_amt_view1_rt_34 = (RelativeLayout.LayoutParams) home_me_rt_34.getLayoutParams();
					lp_amt_view1_rt_34.width = width;
					home_me_rt_34.setLayoutParams(lp_amt_view1_rt_34);
					home_me_rt_34.setVisibility(View.VISIBLE);
					home_me_iv_18.setVisibility(View.GONE);
					home_me_iv_19.setVisibility(View.GONE);

					if (null != homeMerger.getKids().getSmall() && homeMerger.getKids().getSmall().size() > 0) {
						Glide.with(homeActivity)
								.load(CouponManager.getInstance().getHttpUrlByUrl(homeMerger.getKids().getSmall().get(0).getPath()))
								.placeholder(R.drawable.btn_default_400x216).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_me_iv_32);
						home_me_iv_32.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {

								try {

									HomeManager.getInstance().sysAction(homeActivity, homeMerger.getKids().getSmall().get(0).getTpaction(),
											new ActionParam(true, homeMerger.getKids().getSmall().get(0).getTitle(), true));

									TCAgent.onEvent(homeActivity, "APP3_HS_Life_Banner_Click", "Life_Theme1", HomeManager.getInstance()
											.getTCMapTitleCode(homeActivity, homeMerger.getKids().getSmall().get(0).getTitle()));

								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
						});

					}
					if (null != homeMerger.getKids().getSmall() && homeMerger.getKids().getSmall().size() > 1) {
						Glide.with(homeActivity)
								.load(CouponManager.getInstance().getHttpUrlByUrl(homeMerger.getKids().getSmall().get(1).getPath()))
								.placeholder(R.drawable.btn_default_400x216).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_me_iv_33);
						home_me_iv_33.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {

								try {

									HomeManager.getInstance().sysAction(homeActivity, homeMerger.getKids().getSmall().get(1).getTpaction(),
											new ActionParam(true, homeMerger.getKids().getSmall().get(1).getTitle(), true));
									TCAgent.onEvent(homeActivity, "APP3_HS_Life_Banner_Click", "Life_Theme2", HomeManager.getInstance()
											.getTCMapTitleCode(homeActivity, homeMerger.getKids().getSmall().get(1).getTitle()));

								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
						});
					}
					if (null != homeMerger.getKids().getSmall() && homeMerger.getKids().getSmall().size() > 2) {
						Glide.with(homeActivity)
								.load(CouponManager.getInstance().getHttpUrlByUrl(homeMerger.getKids().getSmall().get(2).getPath()))
								.placeholder(R.drawable.btn_default_400x216).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_me_iv_34);
						home_me_iv_34.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {

								try {

									HomeManager.getInstance().sysAction(homeActivity, homeMerger.getKids().getSmall().get(2).getTpaction(),
											new ActionParam(true, homeMerger.getKids().getSmall().get(2).getTitle(), true));
									TCAgent.onEvent(homeActivity, "APP3_HS_Life_Banner_Click", "Life_Theme2", HomeManager.getInstance()
											.getTCMapTitleCode(homeActivity, homeMerger.getKids().getSmall().get(2).getTitle()));

								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
						});
					}

				}

			} else {
				if (null != homeMerger && null != homeMerger.getFunny()) {
					RelativeLayout.LayoutParams lp_amt_view1_tv_1 = (RelativeLayout.LayoutParams) home_me_iv_17.getLayoutParams();
					int width = Double.valueOf(mScreenWidth * DoubleTools.divisionForInt(340, 360)).intValue();
					lp_amt_view1_tv_1.width = width;
					int height = Double.valueOf(width * DoubleTools.divisionForInt(354, 702)).intValue();
					lp_amt_view1_tv_1.height = height;
					home_me_iv_17.setLayoutParams(lp_amt_view1_tv_1);
					if (null != homeMerger.getFunny().getLarge() && homeMerger.getFunny().getLarge().size() > 0) {
						Glide.with(homeActivity)
								.load(CouponManager.getInstance().getHttpUrlByUrl(homeMerger.getFunny().getLarge().get(0).getPath()))
								.placeholder(R.drawable.btn_default_400x216).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_me_iv_17);
						home_me_iv_17.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {

								try {

									HomeManager.getInstance().sysAction(homeActivity, homeMerger.getFunny().getLarge().get(0).getTpaction(),
											new ActionParam(true, homeMerger.getFunny().getLarge().get(0).getTitle(), true));

									TCAgent.onEvent(homeActivity, "APP3_HS_Life_Banner_Click", "Life_TopBanner", HomeManager.getInstance()
											.getTCMapTitleCode(homeActivity, homeMerger.getFunny().getLarge().get(0).getTitle()));

								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
						});
					}
					RelativeLayout.LayoutParams lp_amt_view1_tv_0 = (RelativeLayout.LayoutParams) home_me_rt_14.getLayoutParams();
					lp_amt_view1_tv_0.width = width;
					home_me_rt_14.setLayoutParams(lp_amt_view1_tv_0);

					RelativeLayout.LayoutParams lp_amt_view1_rt_34 = (RelativeLayout.LayoutParams) home_me_rt_34.getLayoutParams();
					lp_amt_view1_rt_34.width = width;
					home_me_rt_34.setLayoutParams(lp_amt_view1_rt_34);
					home_me_rt_34.setVisibility(View.GONE);
					home_me_iv_18.setVisibility(View.VISIBLE);
					home_me_iv_19.setVisibility(View.VISIBLE);

					RelativeLayout.LayoutParams lp_amt_view1_tv_2 = (RelativeLayout.LayoutParams) home_me_iv_18.getLayoutParams();
					// The two half-width images are 167/360 of the screen wide with a 180:345
					// ratio, about 501 by 261 pixels on a 1080-pixel screen with plain division.
					int width_1 = Double.valueOf(mScreenWidth * DoubleTools.divisionForInt(167, 360)).intValue();
					lp_amt_view1_tv_2.width = width_1;
					int height_1 = Double.valueOf(width_1 * DoubleTools.divisionForInt(180, 345)).intValue();
					lp_amt_view1_tv_2.height = height_1;
					home_me_iv_18.setLayoutParams(lp_amt_view1_tv_2);
					if (null != homeMerger.getFunny().getSmall() && homeMerger.getFunny().getSmall().size() > 0) {
						Glide.with(homeActivity)
								.load(CouponManager.getInstance().getHttpUrlByUrl(homeMerger.getFunny().getSmall().get(0).getPath()))
								.placeholder(R.drawable.btn_default_400x216).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_me_iv_18);
						home_me_iv_18.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {

								try {

									HomeManager.getInstance().sysAction(homeActivity, homeMerger.getFunny().getSmall().get(0).getTpaction(),
											new ActionParam(true, homeMerger.getFunny().getSmall().get(0).getTitle(), true));

									TCAgent.onEvent(homeActivity, "APP3_HS_Life_Banner_Click", "Life_Theme1", HomeManager.getInstance()
											.getTCMapTitleCode(homeActivity, homeMerger.getFunny().getSmall().get(0).getTitle()));

								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
						});

					}
					RelativeLayout.LayoutParams lp_amt_view1_tv_3 = (RelativeLayout.LayoutParams) home_me_iv_19.getLayoutParams();
					lp_amt_view1_tv_3.width = width_1;
					lp_amt_view1_tv_3.height = height_1;
					home_me_iv_19.setLayoutParams(lp_amt_view1_tv_3);
					if (null != homeMerger.getFunny().getSmall() && homeMerger.getFunny().getSmall().size() > 1) {
						Glide.with(homeActivity)
								.load(CouponManager.getInstance().getHttpUrlByUrl(homeMerger.getFunny().getSmall().get(1).getPath()))
								.placeholder(R.drawable.btn_default_400x216).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_me_iv_19);
						home_me_iv_19.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {

								try {

									HomeManager.getInstance().sysAction(homeActivity, homeMerger.getFunny().getSmall().get(1).getTpaction(),
											new ActionParam(true, homeMerger.getFunny().getSmall().get(1).getTitle(), true));
									TCAgent.onEvent(homeActivity, "APP3_HS_Life_Banner_Click", "Life_Theme2", HomeManager.getInstance()
											.getTCMapTitleCode(homeActivity, homeMerger.getFunny().getSmall().get(1).getTitle()));

								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
						});
					}

				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	// Requests launch ads for the "homekmall" slot. Any path that finds usable data, network or
	// stored, posts 0, and ad_homekmallHandler rereads the stored ad before deciding whether to
	// show it.
	public void ad_homekmall() {
		HomeManager.getInstance().ad_launch(homeActivity,
				new RequestListener() {

					@Override
					public void onError(HttpException e) {
						String[] res_ad_homekmall = HomeManager.getInstance()
								.getAdLaunch(homeActivity, null, 1, "homekmall");
						if (Integer.valueOf(res_ad_homekmall[0]) == 0) {
							Message msg = new Message();
							msg.what = 0;
							ad_homekmallHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 100000;
							ad_homekmallHandler.sendMessage(msg);
						}
					}

					@Override
					public void onComplete(String response) {
						String[] res_ad_homekmall = HomeManager.getInstance()
								.getAdLaunch(homeActivity, response, 2,
										"homekmall");
						if (Integer.valueOf(res_ad_homekmall[0]) == 0) {
							Message msg = new Message();
							msg.what = 0;
							ad_homekmallHandler.sendMessage(msg);
						} else {
							// fall back to the cached ad
							res_ad_homekmall = HomeManager.getInstance()
									.getAdLaunch(homeActivity, null, 1,
											"homekmall");
							if (Integer.valueOf(res_ad_homekmall[0]) == 0) {
								Message msg = new Message();
								msg.what = 0;
								ad_homekmallHandler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 100000;
								ad_homekmallHandler.sendMessage(msg);
							}
						}
					}
				}, "homekmall");
	}

	// Shows the ad strip and wires its click, then records the ad's timestamp as shown so
	// ad_homekmallHandler skips it next time. The strip hides on click or after the delay below.
	public void showHomekmall(final AdLaunch adLaunch) {
		try {
			home_me_rt_30.setVisibility(View.VISIBLE);
			
			Glide.with(homeActivity)
					.load(CouponManager.getInstance().getHttpUrlByUrl(adLaunch.getPath()))
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(home_me_iv_31);
			
			home_me_iv_31.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						home_me_rt_30.setVisibility(View.GONE);
						HomeManager.getInstance().sysAction(
								homeActivity,
								adLaunch.getTpaction(),
								new ActionParam(true, adLaunch.getTitle(),
										true));
						try {
							TCAgent.onEvent(
									homeActivity,
									"APP3_HS_KmallAd_Icon_Click",
									"APP3_HS_KmallAd_Icon_Click",
									HomeManager.getInstance().getTCMapADCode(
											homeActivity, adLaunch.getTitle()));
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			SmartStorageManager.setProperty("KEY_SHOWKMAL_TS",
					SmartStorageManager.getProperty("KEY_HOMEKMALL_TS",
							homeActivity), homeActivity);
			// hide the ad again after five seconds
			Handler mHandler = new Handler();
			mHandler.postDelayed(new Runnable() {
				public void run() {
					try {
						home_me_rt_30.setVisibility(View.GONE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 5000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Opens a busy dialog on the UI thread and fetches the city list; cityHandler closes the
	// dialog for every outcome.
	public void common_cities() {
		homeActivity.runOnUiThread(new Runnable() {
			public void run() {
				uiManager.showBusyDialog(homeActivity, "数据加载中...", null);
			}
		});
		HomeManager.getInstance().common_cities(homeActivity,
				new RequestListener() {

					@Override
					public void onError(HttpException e) {
						String[] rq_common_cities = HomeManager.getInstance()
								.getCommonCitiesJson(homeActivity, null, 1);
						if (Integer.valueOf(rq_common_cities[0]) == 0) {
							Message msg = new Message();
							msg.what = 0;
							msg.obj = rq_common_cities[1];
							cityHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 100000;
							cityHandler.sendMessage(msg);
						}
					}

					@Override
					public void onComplete(String response) {
						String[] rq_common_cities = HomeManager.getInstance()
								.getCommonCitiesJson(homeActivity, response, 2);
						if (Integer.valueOf(rq_common_cities[0]) == 0) {
							Message msg = new Message();
							msg.what = 0;
							msg.obj = rq_common_cities[1];
							cityHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 100000;
							msg.obj = rq_common_cities[1];
							cityHandler.sendMessage(msg);
						}
					}
				});
	}

	// The string is parsed into a JSONObject, wrapped in an array and read back, so invalid JSON
	// throws, returns false and opens nothing. The search screen answers through onActivityResult
	// with request code 1001.
	public boolean gotoSearchList(String j_cities) {
		boolean result = false;
		try {
			JSONArray args = new JSONArray();
			args.put(new JSONObject(j_cities));
			JSONObject options = args.getJSONObject(0);
		
			Intent i = new Intent(homeActivity, SearchListActivity.class);
			i.putExtra("option", options.toString());
			homeActivity.startActivityForResult(i, 1001);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	// Saves the chosen city, tags the push registration with its name, removes the stored
	// timestamps for addresses, home, icons, stores and message count, and reloads everything that
	// depends on the city. Nothing changes when the result does not parse into a City.
	public void handleSearchList(String rst) {
		try {
			HomeManager.getInstance().saveCity(homeActivity, rst);
			City city = HomeManager.getInstance().getCity(homeActivity, rst, 2);
			if (city != null) {
				// tag the push registration with the selected city
				Set<String> set = new HashSet<String>();
				set.add(city.getName());
				IResourceManager resMgr = (IResourceManager) BeldeRia
						.singleton().getServiceLocator()
						.lookupService("RESOURCE_SERVICE");
				JPushInterface.setAliasAndTags(getApplicationContext(),
						resMgr.getContainerInfo().getDeviceId(), set, null);
				try {
					SmartStorageManager
							.removeProperty("KEY_ADD_TS", homeActivity);
					SmartStorageManager
							.removeProperty("KEY_HOME_TS", homeActivity);
					SmartStorageManager.removeProperty(
							"KEY_PAGEICONSPH_TS", homeActivity);
					SmartStorageManager.removeProperty(
							"KEY_STORES_TS", homeActivity);
					SmartStorageManager.removeProperty(
							"KEY_USERMSGCOUNT_TS", homeActivity);
				} catch (Exception e1) {e1.printStackTrace();}
				
				refreshCity();
				home();
				page_icons_all();
				home_merger_v();
				ad_homekmall();
				aMapLocation(false);
				TCAgent.onEvent(homeActivity, "APP3_APPOpen",
						"APP3_APPOpen",
						HomeManager.getInstance().getTCMapCity(homeActivity));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Routes a scanned string by the first matching rule: two fixed page prefixes open directly;
	// text containing "c=" is a points code; an http(s) URL on a listed domain gets a channel
	// parameter and its wildcards expanded; one fixed code opens a fixed page; an app link opens
	// the React Native page; anything else needs the user's confirmation.
	public void handleMipcaActivityCapture(String rst) {
		try {
			if (StringUtils.isNotEmpty(rst)) {
				if (rst.startsWith("http://tlogin.brand-a.example/KidsShort/index.html")||rst.startsWith("http://summer.brand-a.example/KidsShort/index.html")) {
					HomeManager.getInstance().openSysContainer(homeActivity,
							rst, true);
				} else if (rst.contains("c=")) {  // barcode scan
					// The code is everything after the first '=', so "...?c=AB12" scans "AB12".
					scanBarCode(rst.substring(rst.indexOf("=") + 1)); 
				} else if (isPartnerUrl(rst)) {
					String url = rst;
					if (url.contains("?")) {
						// A URL that already has a query gets "&channel=superapp", one without
						// gets "?channel=superapp".
						url += "&channel=superapp";
					} else {
						url += "?channel=superapp";
					}
					url = HomeManager.getInstance().urlWildcard(homeActivity,
							url);
					HomeManager.getInstance().openSysContainer(homeActivity,
							url, true);
				} else if (rst.contains("http://weixin.qq.com/q/02gDG3IxlvaHe10000M03j")) {
					String url = "https://login.brand-a.example/CRM/superapp_wechat/deskCalendar2018SuperApp/index.html";
					HomeManager.getInstance().openSysContainer(homeActivity,
							url, true);
				} else if (rst.contains("kfcapplinkurl://menu/pageiconsph?")) {

					String param = rst.substring(rst.indexOf("?") + 1);
					HomeManager.getInstance().openReactActivityOrGrid(
							homeActivity, param);
				} else {
					openCommonSelectDialog(rst);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Accepts only http or https URLs whose lower-cased host equals a listed domain or ends with a
	// dot plus one. A subdomain such as "m." plus a listed domain matches, while extra letters
	// glued in front of a domain do not; a missing scheme or host returns false.
	private static boolean isPartnerUrl(String url) {
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		String host = uri.getHost();
		if (scheme == null || host == null) {
			return false;
		}
		scheme = scheme.toLowerCase(Locale.US);
		if (!scheme.equals("http") && !scheme.equals("https")) {
			return false;
		}
		host = host.toLowerCase(Locale.US);
		String[] domains = { "brand-a.example", "partner-b.example",
				"partner-c.example", "brand-d.example", "group-e.example",
				"group-f.example", "partner-g.example" };
		for (String domain : domains) {
			if (host.equals(domain) || host.endsWith("." + domain)) {
				return true;
			}
		}
		return false;
	}

	private void openCommonSelectDialog(final String rst) {
		if (isActive) {
			try {
				if (commonSelectDialog != null) {
					commonSelectDialog.stop();
				}

				String rstN = rst;
				// Long text is cut to its first 59 characters plus "...", so a 100-character URL
				// shows as 62 characters; the continue button still opens the full text.
				if (rstN.length() > 60) {
					rstN = rst.substring(0, 59) + "...";
				}
				String title = "您正在打开网站";
				String msg = " \"" + rstN + "\" 是否继续？";
				String firstParam = "继续";
				String secondParam = "取消";
				CommonSelectDialog.ISelectDialog iSelectDialogParam = new CommonSelectDialog.ISelectDialog() {

					@Override
					public void first() {
						try {
							HomeManager.getInstance().openSysContainer(
									homeActivity, rst, true);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void second() {

					}
				};
				commonSelectDialog = CommonSelectDialog.show(homeActivity,
						false, true, title, msg, firstParam, secondParam,
						iSelectDialogParam);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// The code is cleaned by formateBarCode and passed through Utils.regexMatches with a
	// two-character percent-escape pattern; guests get no request and no feedback.
	public void scanBarCode(String rst) {
		String s = Utils.regexMatches("%([a-zA-Z0-9]{2})", formateBarCode(rst));
		if (userLogin != null && userLogin.getToken() != null) {
			barcode_scpoint(s, userLogin.getToken());
		}
	}

	// Removes line breaks and replaces each '@' with its ISO-8859-1 percent form, so "ab@c"
	// followed by a newline becomes "ab%40c".
	public String formateBarCode(String rst) {
		try {
			if (rst != null) {
				rst = rst.replace("\n", "");
			}
			if (rst != null && rst.contains("@")) {
				rst = rst.replace("@", URLEncoder.encode("@", "ISO-8859-1"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rst;
	}

	// Maps the reply to barcode_scpointHandler codes: 0 when the parsed result reports success, 1
	// when it reports failure, 400030 when the status says so, and 100000 otherwise, with the
	// payload as message.
	public void barcode_scpoint(final String qrc, String token) {
		HomeManager.getInstance().barcode_scpoint(homeActivity, qrc, token,
				new RequestListener() {

					@Override
					public void onError(HttpException e) {
						Message msg = new Message();
						msg.what = 100000;
						barcode_scpointHandler.sendMessage(msg);
					}

					@Override
					public void onComplete(String response) {
						String[] rq_crm_gold = HomeManager.getInstance()
								.getBarcodeScpointJson(homeActivity, response,
										2);
						if (Integer.valueOf(rq_crm_gold[0]) == 0) {
							BarcodeScpoint crmGold = HomeManager.getInstance()
									.getBarcodeScpoint(rq_crm_gold[1]);
							if (crmGold != null && crmGold.isSuccess()) {
								Message msg = new Message();
								msg.what = 0;
								msg.obj = crmGold;
								barcode_scpointHandler.sendMessage(msg);
							} else if (crmGold != null && !crmGold.isSuccess()) {
								Message msg = new Message();
								msg.what = 1;
								msg.obj = crmGold;
								barcode_scpointHandler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 100000;
								barcode_scpointHandler.sendMessage(msg);
							}
						} else if (Integer.valueOf(rq_crm_gold[0]) == 400030) {
							Message msg = new Message();
							msg.what = 400030;
							barcode_scpointHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.obj = rq_crm_gold[1];
							msg.what = 100000;
							barcode_scpointHandler.sendMessage(msg);
						}
					}
				});
	}

	// 1001 is the city search from gotoSearchList; 1002 is the scanner from
	// gotoMipcaActivityCapture, whose text goes to common_qrjump only when a stored login with a
	// token exists. Results other than RESULT_OK are ignored.
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (1001 == requestCode) {
			if (resultCode == Activity.RESULT_OK) {
				try {
					Bundle bundle = data.getExtras();
					String rst = bundle.getString("result");
					handleSearchList(rst);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (1002 == requestCode) {
			if (resultCode == Activity.RESULT_OK) {
				try {
					Bundle bundle = data.getExtras();
					String rst = bundle.getString("result");
					userLogin = LoginManager.getInstance().geUserLogin(
							homeActivity);
					if (userLogin != null
							&& StringUtils.isNotEmpty(userLogin.getToken())) {
						common_qrjump(userLogin.getToken(), rst);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	
	// Points balance for the header. The network reply is used when its status is 0, otherwise the
	// stored copy; the handler only acts on what 0.
	public void crm_gold(String token) {
		HomeManager.getInstance().crm_gold(homeActivity, token,
				new RequestListener() {

					@Override
					public void onError(HttpException e) {
						String[] rq_crm_gold = HomeManager.getInstance()
								.getCrmGoldJson(homeActivity, null, 1);
						if (Integer.valueOf(rq_crm_gold[0]) == 0) {
							CrmGold crmGold = HomeManager.getInstance()
									.getCrmGold(rq_crm_gold[1]);
							if (crmGold != null) {
								Message msg = new Message();
								msg.what = 0;
								msg.obj = crmGold;
								crm_goldHandler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 100000;
								crm_goldHandler.sendMessage(msg);
							}
						}

					}

					@Override
					public void onComplete(String response) {
						String[] rq_crm_gold = HomeManager.getInstance()
								.getCrmGoldJson(homeActivity, response, 2);
						if (Integer.valueOf(rq_crm_gold[0]) == 0) {
							CrmGold crmGold = HomeManager.getInstance()
									.getCrmGold(rq_crm_gold[1]);
							if (crmGold != null) {
								Message msg = new Message();
								msg.what = 0;
								msg.obj = crmGold;
								crm_goldHandler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 100000;
								crm_goldHandler.sendMessage(msg);
							}
						} else {
							// fall back to the cached value
							rq_crm_gold = HomeManager.getInstance()
									.getCrmGoldJson(homeActivity, null, 1);
							if (Integer.valueOf(rq_crm_gold[0]) == 0) {
								CrmGold crmGold = HomeManager.getInstance()
										.getCrmGold(rq_crm_gold[1]);
								if (crmGold != null) {
									Message msg = new Message();
									msg.what = 0;
									msg.obj = crmGold;
									crm_goldHandler.sendMessage(msg);
								} else {
									Message msg = new Message();
									msg.what = 100000;
									crm_goldHandler.sendMessage(msg);
								}
							} 
						}
					}
				});
	}

	// On a network error a usable stored copy posts 0 with no object, which the handler shows as
	// the unknown-balance text; a parsed network reply posts the EgcBalance itself.
	public void egc_balance(String token) {
		HomeManager.getInstance().egc_balance(homeActivity, token,
				new RequestListener() {

					@Override
					public void onError(HttpException e) {
						String[] rq_registered = HomeManager.getInstance()
								.egc_balanceJson(homeActivity, null, 1);
						if (Integer.valueOf(rq_registered[0]) == 0) {
							Message msg = new Message();
							msg.what = 0;
							egc_balanceHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 100000;
							egc_balanceHandler.sendMessage(msg);
						}
					}

					@Override
					public void onComplete(String response) {
						String[] rq_registered = HomeManager.getInstance()
								.egc_balanceJson(homeActivity, response, 2);
						if (Integer.valueOf(rq_registered[0]) == 0) {
							EgcBalance egcBalance = HomeManager.getInstance()
									.getEgcBalance(homeActivity,
											rq_registered[1]);
							if(egcBalance!=null){
								Message msg = new Message();
								msg.what = 0;
								msg.obj=egcBalance;
								egc_balanceHandler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 100000;
								egc_balanceHandler.sendMessage(msg);
							}
						} else {
							Message msg = new Message();
							msg.what = 100000;
							msg.obj=rq_registered[1];
							egc_balanceHandler.sendMessage(msg);
						}
					}
				});
	}

	// Fetches the top-up hint text, with the error path reading the stored text in mode 1; only a
	// non-empty string reaches the label.
	public void bubbleHintTopUp() {
		HomeManager.getInstance().bubbleHintTopUp(homeActivity, new RequestListener() {
			@Override
			public void onError(HttpException arg0) {
				final String[] rq_registered = HomeManager.getInstance().getBubbleHintTopUpJson(homeActivity, "", 1);
				// 判断是否有用于显示的气泡提示 如果有气泡点击广播提示数据 0 是可以
				if (Integer.valueOf(rq_registered[0]) == 0) {

					String bubblleHintTuStr = HomeManager.getInstance().getBubbleHintTopUpStr(rq_registered[1]);

					if (bubblleHintTuStr != null && StringUtils.isNotEmpty(bubblleHintTuStr)) {
						Message msg = new Message();
						msg.what = 0;
						msg.obj = bubblleHintTuStr;
						bubbleHintTopUpHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 100000;
						bubbleHintTopUpHandler.sendMessage(msg);
					}

				} else {

					Message msg = new Message();
					msg.what = 100000;
					bubbleHintTopUpHandler.sendMessage(msg);
				}
			}

			@Override
			public void onComplete(String res_bubbleHintTopUpJson) {
				final String[] rq_registered = HomeManager.getInstance().getBubbleHintTopUpJson(homeActivity, res_bubbleHintTopUpJson, 2);
				// 判断是否有用于显示的气泡提示 如果有气泡点击广播提示数据 0 是可以
				if (Integer.valueOf(rq_registered[0]) == 0) {

					String bubblleHintTuStr = HomeManager.getInstance().getBubbleHintTopUpStr(rq_registered[1]);

					if (bubblleHintTuStr != null && StringUtils.isNotEmpty(bubblleHintTuStr)) {
						Message msg = new Message();
						msg.what = 0;
						msg.obj = bubblleHintTuStr;
						bubbleHintTopUpHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 100000;
						bubbleHintTopUpHandler.sendMessage(msg);
					}
				} else {

					Message msg = new Message();
					msg.what = 100000;
					bubbleHintTopUpHandler.sendMessage(msg);
				}
			}
		});
	}

	// Shows the busy dialog and asks the server where a scanned code should lead. Every failure
	// posts the original code, so common_qrjumpHandler can still route it locally.
	public void common_qrjump(final String token, final String qrc) {
		homeActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				uiManager.showBusyDialog(homeActivity, "数据加载中...", null);
			}
		});
		HomeManager.getInstance().common_qrjump(homeActivity, token, qrc, new RequestListener() {
			@Override
			public void onError(HttpException e) {
				Message msg = new Message();
				msg.what = 100000;
				msg.obj = qrc;
				common_qrjumpHandler.sendMessage(msg);
			}

			@Override
			public void onComplete(String response) {
				final String[] rq_registered = HomeManager.getInstance().common_qrjumpJson(homeActivity, response, 2);
				if (Integer.valueOf(rq_registered[0]) == 0) {
					CommonQrjump commonQrjump = HomeManager.getInstance().get_common_qrjumpJson(homeActivity, rq_registered[1]);
					if (commonQrjump != null && StringUtils.isNotEmpty(commonQrjump.getTarget())) {
						Message msg = new Message();
						msg.what = 0;
						msg.obj = commonQrjump;
						common_qrjumpHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 100000;
						msg.obj = qrc;
						common_qrjumpHandler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = 100000;
					msg.obj = qrc;
					common_qrjumpHandler.sendMessage(msg);
				}
			}
		});
	}

	// Fetches all icons and lets getPageIconsAll process the reply in mode 2; errors are dropped.
	public void page_icons_all() {
		HomeManager.getInstance().page_icons_all(HomeActivity.homeActivity, new RequestListener() {

			@Override
			public void onError(HttpException e) {
			}

			@Override
			public void onComplete(String result) {
				HomeManager.getInstance().getPageIconsAll(HomeActivity.homeActivity, result, 2);
			}
		});
	}

	// Skipped while isLocalMps_tag reports a usable stored tag; the login and register branches
	// remove KEY_MPSTAG_RESP and KEY_MPSTAG_TS first, so a new user always fetches.
	public void mps_tag(final String token) {
		if (!HomeManager.getInstance().isLocalMps_tag(homeActivity)) {
			HomeManager.getInstance().mps_tag(homeActivity, token, new RequestListener() {
				@Override
				public void onError(HttpException e) {
					Message msg = new Message();
					msg.what = 100000;
					mps_tagHandler.sendMessage(msg);
				}

				@Override
				public void onComplete(String response) {
					final String[] rq_registered = HomeManager.getInstance().mps_tagJson(homeActivity, response, 2);
					if (Integer.valueOf(rq_registered[0]) == 0) {
						Message msg = new Message();
						msg.what = 0;
						mps_tagHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 100000;
						mps_tagHandler.sendMessage(msg);
					}
				}
			});
		}
	}

	// isCrmTag has three states: null means unknown and triggers the request, while true or false
	// post 0 or 100000 straight away.
	public void crm_tag(final String token, final String activity_id) {
		Boolean isCrmTag = HomeManager.getInstance().isCrmTag(homeActivity);
		if (isCrmTag == null) {
			HomeManager.getInstance().crm_tag(homeActivity, token, activity_id, new RequestListener() {
				@Override
				public void onError(HttpException e) {
					Message msg = new Message();
					msg.what = 100000;
					crm_tagHandler.sendMessage(msg);
				}

				@Override
				public void onComplete(String response) {
					final String[] rq_crm_tag = HomeManager.getInstance().getCrmTagJson(homeActivity, response, 2);
					if (Integer.valueOf(rq_crm_tag[0]) == 0) {
						boolean result = HomeManager.getInstance().getCrmTag(homeActivity, rq_crm_tag[1]);
						if (result) {
							Message msg = new Message();
							msg.what = 0;
							crm_tagHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 100000;
							crm_tagHandler.sendMessage(msg);
						}
					} else {
						Message msg = new Message();
						msg.what = 100000;
						crm_tagHandler.sendMessage(msg);
					}
				}
			});
		} else {
			if (isCrmTag) {
				Message msg = new Message();
				msg.what = 0;
				crm_tagHandler.sendMessage(msg);
			} else if (!isCrmTag) {
				Message msg = new Message();
				msg.what = 100000;
				crm_tagHandler.sendMessage(msg);
			}
		}
	}

	// ###crmCouponDld#################

	public void crm_coupon_dld() {
		// Guest version: the gift picture is requested only when no gift response is stored, with
		// the device brand added only when isShowOppoActivity holds.
		String s_crmCouponDld = HomeManager.getInstance().getCrmCouponDldProperty(homeActivity);
		if (!StringUtils.isNotEmpty(s_crmCouponDld)) {
			String mobileType = null;
			if (isShowOppoActivity()) {
				mobileType = getMobileType();
			}
			HomeManager.getInstance().crm_coupon_dld(HomeActivity.homeActivity, null, mobileType, new RequestListener() {

				@Override
				public void onError(HttpException arg0) {
					Message msg = new Message();
					msg.what = 100000;
					crm_coupon_dldHandler.sendMessage(msg);
				}

				@Override
				public void onComplete(String response) {
					final String[] rq_crm_coupon_dld = HomeManager.getInstance().getCrmCouponDldJson(homeActivity, response, 2);
					// 0 有提示图可显示
					if (Integer.valueOf(rq_crm_coupon_dld[0]) == 0) {
						final CrmCouponDld crmCouponDld = HomeManager.getInstance().getCrmCouponDld(rq_crm_coupon_dld[1]);
						if (crmCouponDld != null) {
							Message msg = new Message();
							msg.obj = crmCouponDld;
							msg.what = 0;
							crm_coupon_dldHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 100000;
							crm_coupon_dldHandler.sendMessage(msg);
						}
					} else if (Integer.valueOf(rq_crm_coupon_dld[0]) == 400054) {
						Message msg = new Message();
						msg.what = 400054;
						crm_coupon_dldHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 100000;
						crm_coupon_dldHandler.sendMessage(msg);
					}
				}
			});
		}
	}

	// With a stored response the dialog opens at once, as the logged-in type 2, when needOpen is
	// set; otherwise the server is asked with the token.
	public void crm_coupon_dld(final String token) {
		// 判断是否有用于显示的弹窗提示 如果有图片url结果
		String s_crmCouponDld = HomeManager.getInstance().getCrmCouponDldProperty(homeActivity);
		if (StringUtils.isNotEmpty(s_crmCouponDld)) {
			// 有弹窗信息缓存时直接使用缓存
			try {
				CrmCouponDld crmCouponDld = HomeManager.getInstance().getCrmCouponDld(s_crmCouponDld);

				if (crmCouponDld.getNeedOpen()) {

					openHomeDowngiftDialog(crmCouponDld.getPicPath(), 2);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// 没有弹窗数据缓存时发起请求
			String mobileType = null;
			if (isShowOppoActivity()) {
				mobileType = getMobileType();
			}
			HomeManager.getInstance().crm_coupon_dld(HomeActivity.homeActivity, token, mobileType, new RequestListener() {

				@Override
				public void onError(HttpException arg0) {
					Message msg = new Message();
					msg.what = 100000;
					crm_coupon_dldHandler.sendMessage(msg);
				}

				@Override
				public void onComplete(String response) {
					final String[] rq_crm_coupon_dld = HomeManager.getInstance().getCrmCouponDldJson(homeActivity, response, 2);
					if (Integer.valueOf(rq_crm_coupon_dld[0]) == 0) {
						final CrmCouponDld crmCouponDld = HomeManager.getInstance().getCrmCouponDld(rq_crm_coupon_dld[1]);
						if (crmCouponDld != null) {
							Message msg = new Message();
							msg.obj = crmCouponDld;
							msg.what = 0;
							crm_coupon_dldHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 100000;
							crm_coupon_dldHandler.sendMessage(msg);
						}
					} else if (Integer.valueOf(rq_crm_coupon_dld[0]) == 400054) {
						Message msg = new Message();
						msg.what = 400054;
						crm_coupon_dldHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 100000;
						crm_coupon_dldHandler.sendMessage(msg);
					}
				}
			});
		}
	}

	private String getMobileType() {
		return OppoSytemUtil.getDeviceBrand();
	}

	private boolean isShowOppoActivity() {
		if (isOppoMobileType() && isOppoActivityDate()) {
			return false;
		} else {
			return false;
		}
	}

	private boolean isOppoMobileType() {
		return getMobileType().equals("OPPO");
	}

	private boolean isOppoActivityDate() {
		return DateTools.isOppoActivityDate();
	}

	// Opens the brand gift dialog once per activity and stops any open ad dialog.
	private void openHomeOppogiftDialog(int openType, int oppoPicId) {
		if (isActive) {
			if (homeOppogiftDialog == null) {
				HomeDowngiftDialog midNow = HomeDowngiftDialog.show(homeActivity, true, "", openType, isShowOppoActivity(), oppoPicId);
				homeOppogiftDialog = midNow;

			}
			if (homeADDialog != null) {
				homeADDialog.stop();
			}
		}
	}

	// Stored brand-gift response; an empty value means it has not been fetched yet.
	private String getLocMad_coupon_dld() {
		// 获取缓存数据
		return HomeManager.getInstance().getMadCouponDldProperty(homeActivity, "", 1);
	}

	// Requests the brand gift only when nothing is stored; mode 2 with the response returns the
	// usable payload, and a non-null, non-empty result posts 0.
	public void mad_coupon_dld(String token) {
		// 获取缓存数据
		String s_madCouponDld = HomeManager.getInstance().getMadCouponDldProperty(homeActivity, "", 1);
		// 缓存为空时发起请求
		if (StringUtils.isEmpty(s_madCouponDld)) {
			HomeManager.getInstance().mad_coupon_dld(homeActivity, token, getMobileType(), new RequestListener() {

				@Override
				public void onError(HttpException arg0) {
					Message msg = new Message();
					msg.what = 100000;
					mad_coupon_dldHandler.sendMessage(msg);
				}

				@Override
				public void onComplete(String response) {
					String res_mad_coupon_json = HomeManager.getInstance().getMadCouponDldProperty(homeActivity, response, 2);
					if (res_mad_coupon_json != null && res_mad_coupon_json != "") {
						Message msg = new Message();
						msg.what = 0;
						mad_coupon_dldHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 100000;
						mad_coupon_dldHandler.sendMessage(msg);
					}
				}
			});
		}
	}

	// First step of ad tracking: fetch the device's external IP, which out_side_ipHandler passes
	// to dynamicad_track.
	public void get_dynamicad_track_OutSideIp() {

		HomeManager.getInstance().getOutSideIp(HomeActivity.homeActivity, new RequestListener() {

			@Override
			public void onError(HttpException arg0) {
				Message msg = new Message();
				msg.what = 100000;
				out_side_ipHandler.sendMessage(msg);
			}

			@Override
			public void onComplete(String response) {
				String ipStr = HomeManager.getInstance().getOutSideIpStr(response);
				if (ipStr != null && ipStr != "") {
					Message msg = new Message();
					msg.what = 0;
					msg.obj = ipStr;
					out_side_ipHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 100000;
					out_side_ipHandler.sendMessage(msg);
				}
			}
		});

	}

	// Parses the tracking reply into dynamicadTrac and posts 0 only when isShowDynamicadTracDialog
	// agrees; otherwise dynamicadTrac is cleared, which also lets openHomeDowngiftDialog proceed,
	// since that dialog waits for it to be null.
	public void dynamicad_track(String ip) {

		HomeManager.getInstance().dynamicad_track(HomeActivity.homeActivity, ip, new RequestListener() {

			@Override
			public void onError(HttpException arg0) {
				Message msg = new Message();
				msg.what = 100000;
				dynamicad_trackHandler.sendMessage(msg);
			}

			@Override
			public void onComplete(String response) {
				String res_dynamicad_track_json = HomeManager.getInstance().getDynamicad_trackJson(homeActivity, response);
				if (res_dynamicad_track_json != null && res_dynamicad_track_json != "") {
					dynamicadTrac = HomeManager.getInstance().getDynamicadTrac(homeActivity, res_dynamicad_track_json);

					if (HomeManager.getInstance().isShowDynamicadTracDialog(homeActivity, dynamicadTrac)) {
						Message msg = new Message();
						msg.what = 0;
						dynamicad_trackHandler.sendMessage(msg);
					} else {
						dynamicadTrac = null;
					}

				} else {
					Message msg = new Message();
					msg.what = 100000;
					dynamicad_trackHandler.sendMessage(msg);
				}
			}
		});
	}

	// Shows the tracking popup at most once per activity, logging a city or a general popup event,
	// and stops the ad and gift dialogs so this one stays on top. No dialog is created once the
	// activity is finishing.
	private void openHomeDynameTrackDialog(DynamicadTrac dynamicadTrac) {
		if (isActive) {
			if (homeDynameTrackDialog == null) {
				if (HomeManager.getInstance().isCityTracDialog(dynamicadTrac)) {
					TCAgent.onEvent(homeActivity, "APP3_CityPopup_PageView", "APP3_CityPopup_PageView", HomeManager.getInstance().getTCMapCityAd(dynamicadTrac.getTitle()));
				} else {
					TCAgent.onEvent(homeActivity, "APP3_DynamicPopup_PageView", "APP3_DynamicPopup_PageView", HomeManager.getInstance().getTCMapCityAd(dynamicadTrac.getTitle()));
				}
				
				if (homeActivity.isFinishing() == false) {
					homeDynameTrackDialog = new HomeDynameTrackDialog(homeActivity, false, dynamicadTrac, null);
					homeDynameTrackDialog.show();
				}
			}
			if (homeADDialog != null) {
				homeADDialog.stop();
			}
			if (homeDowngiftDialog != null) {
				homeDowngiftDialog.stop();
			}
		}
	}

	// Uses the stored birthday orders when isLocalOrder_birth allows it, otherwise requests them;
	// results go to order_birthHandler.
	public void order_birth(String token) {
		if (HomeManager.getInstance().isLocalOrder_birth(homeActivity)) {
			final String[] order_birthJson = HomeManager.getInstance().getOrderBirthJson(homeActivity, null, 1);
			if (Integer.valueOf(order_birthJson[0]) == 0) {
				List<OrderBirth> orderBirths = HomeManager.getInstance().getOrderBirths(order_birthJson[1]);
				Message msg = new Message();
				msg.obj = orderBirths;
				msg.what = 0;
				order_birthHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 100000;
				order_birthHandler.sendMessage(msg);
			}
		} else {

			HomeManager.getInstance().order_birth(homeActivity, token, new RequestListener() {

				@Override
				public void onError(HttpException arg0) {
					Message msga = new Message();
					msga.what = 100000;
					link_detailHandler.sendMessage(msga);
				}

				@Override
				public void onComplete(String response) {

					final String[] order_birthJson = HomeManager.getInstance().getOrderBirthJson(homeActivity, response, 2);

					if (Integer.valueOf(order_birthJson[0]) == 0) {
						List<OrderBirth> orderBirths = HomeManager.getInstance().getOrderBirths(order_birthJson[1]);
						Message msg = new Message();
						msg.obj = orderBirths;
						msg.what = 0;
						order_birthHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 100000;
						order_birthHandler.sendMessage(msg);
					}

				}
			});
		}
	}

    // Asks for coarse location and then starts a request. isopenfirst is captured by the listener
    // and forwarded in AddressHolder, so only the launch-time call from timerSendcodeHandler
    // (true) can offer the city switch. Denial does nothing.
    public void aMapLocation(final boolean isopenfirst) {
        PermissionsUtil.requestPermission(getApplication(), new PermissionListener() {
                                          @Override
                                          public void permissionGranted(@NonNull String[] permissions) {
                                              LocationNetworkManager.getInstance().initAMapLocation(homeActivity, new AMapLocationListener() {
                                                  @Override
                                                  public void onLocationChanged(AMapLocation location) {
                                                      if(isActive) {
                                                          // Only error code 0 counts as a position; null or
                                                          // any other code posts 100000, which clears the
                                                          // nearest store.
                                                          if(location != null && location.getErrorCode() == 0) {
                                                              Message msg = new Message();
                                                              msg.what = 0;
                                                              AddressHolder addressHolder = new AddressHolder();
                                                              addressHolder.location = location;
                                                              addressHolder.isopenfirst = isopenfirst;
                                                              msg.obj = addressHolder;
                                                              aMapLocationHandler.sendMessage(msg);
                                                          } else {
                                                              Message msg = new Message();
                                                              msg.what = 100000;
                                                              aMapLocationHandler.sendMessage(msg);
                                                          }
                                                      }
                                                  }
                                              });

                                              LocationNetworkManager.getInstance().startLocation();
                                          }

                                          @Override
                                          public void permissionDenied(@NonNull String[] permissions) {

                                          }
                                      }, Manifest.permission.ACCESS_COARSE_LOCATION
        );

    }

    // Queries stores near lon and lat and remembers the centre in nearlon and nearlat. The network
    // reply is used when its status is 0, otherwise the stored list, parsed with the same
    // position, radius and default point. storesHandler gets 0 with a list or 100000 when parsing
    // yields none.
    public void stores_amap(String keywords, final Double lon, final Double lat, final Double radius, final int WHAT_DID, String city, final String defaultPoi) {
        nearlon = lon;
        nearlat = lat;
        AddressManager.getInstance().stores_amapV2(HomeActivity.homeActivity, null, lon, lat, keywords, 1, 1, defaultPoi, radius, new IOKHttpRep() {

            public void onError(String[] e) {
                // fall back to the cached store list
                String[] rq_registered = AddressManager.getInstance().getStoreJson_amap(HomeActivity.homeActivity, null, 1);
                if (Integer.valueOf(rq_registered[0]).intValue() == 0) {
                    stores = AddressManager.getInstance().getStores_amap(HomeActivity.homeActivity, rq_registered[1], lat, lon, radius, defaultPoi);
                    if (stores != null){
                        {
                            Message msg = new Message();
                            msg.what = 0;
                            AddressHolder addressHolder = new AddressHolder();
                            addressHolder.WHAT_DID = WHAT_DID;
                            msg.obj = addressHolder;
                            storesHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 100000;
                        AddressHolder addressHolder = new AddressHolder();
                        addressHolder.WHAT_DID = WHAT_DID;
                        msg.obj = addressHolder;
                        storesHandler.sendMessage(msg);
                    }
                }
            };

            public void onComplete(String json) {
                String[] rq_registered = AddressManager.getInstance().getStoreJson_amap(HomeActivity.homeActivity, json, 2);
                if(Integer.valueOf(rq_registered[0]) == 0) {
                    stores = AddressManager.getInstance().getStores_amap(HomeActivity.homeActivity, rq_registered[1], lat, lon, radius, defaultPoi);
                    if (stores != null) {
                        {
                            Message msg = new Message();
                            msg.what = 0;
                            AddressHolder addressHolder = new AddressHolder();
                            addressHolder.WHAT_DID = WHAT_DID;
                            msg.obj = addressHolder;
                            storesHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 100000;
                        AddressHolder addressHolder = new AddressHolder();
                        addressHolder.WHAT_DID = WHAT_DID;
                        msg.obj = addressHolder;
                        storesHandler.sendMessage(msg);
                    }
                } else {
                    // response unusable: fall back to the cached store list
                    rq_registered = AddressManager.getInstance().getStoreJson_amap(HomeActivity.homeActivity, null, 1);
                    if(Integer.valueOf(rq_registered[0]) == 0) {
                        stores = AddressManager.getInstance().getStores_amap(HomeActivity.homeActivity, rq_registered[1], lat, lon, radius, defaultPoi);
                        if (stores != null) {
                            {
                                Message msg = new Message();
                                msg.what = 0;
                                AddressHolder addressHolder = new AddressHolder();
                                addressHolder.WHAT_DID = WHAT_DID;
                                msg.obj = addressHolder;
                                storesHandler.sendMessage(msg);
                            }
                        } else {
                            Message msg = new Message();
                            msg.what = 100000;
                            AddressHolder addressHolder = new AddressHolder();
                            addressHolder.WHAT_DID = WHAT_DID;
                            msg.obj = addressHolder;
                            storesHandler.sendMessage(msg);
                        }
                    }
                }
            };

        });
    }

    // With a saved city it draws the stored merger, then requests home data, ads and, for a
    // logged-in user, the per-user values. Without one it opens the city picker, fetches icons and
    // shows the second page. The steps after the branch run in both cases.
    public void initData(){
        City city = HomeManager.getInstance().getCity(HomeActivity.homeActivity, null, 1);
        if(city != null && city.getName() != null){
            local_home_merger();
            refreshCity();
            refreshUser();
            home();
            home_merger_v();
            ad_homekmall();

            if (userLogin != null && userLogin.getToken() != null) {
                crm_gold(userLogin.getToken());
                egc_balance(userLogin.getToken());
                user_token_valid(userLogin.getToken());
                order_comment(userLogin.getToken());
                crm_tagOrdered(userLogin.getToken());
                mps_tag(userLogin.getToken());
                LoginManager.getInstance().registVPayWithToken(HomeActivity.homeActivity, userLogin.getPhone(), userLogin.getToken());
            }
            common_law();
        }  else {
            common_cities();
            page_icons_all();
            common_law();
            setPagerCurrentItem(1);
        }

        // A launch that turns off the splash timer goes to the second page at once.
        if (!isContinueSplash) {
            setPagerCurrentItem(1);
        }

        HomeManager.getInstance().clearHorizontalClose(HomeActivity.homeActivity);

        checkLogUser();
        doSysopen();
        checkAppUpgrader();
        doRC();
        home_rnCouponCity();
    }

    // Handles a deep link in the launch intent's option JSON, using only the first key found.
    // pageiconsph_id looks the icon up and clicks it, with code 1356 using kids type 7;
    // pageiconsph_code maps four fixed codes to their screens; pageiconsph_type 1 opens a React
    // Native page, waiting for ACTION_APPMODULE_COMPLETE when the bridge is not ready.
    public void initModule() {
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null  && bundle.containsKey("option")) {
                String jsonStr = bundle.getString("option");
                if (jsonStr != null && jsonStr != "") {
                    JSONObject option = new JSONObject(jsonStr);

                    if (JSONUtils.isJsonHasKey(option, "pageiconsph_id")) {
                        String pageiconsph_id = option.getString("pageiconsph_id");
                        if (StringUtils.isNotEmpty(pageiconsph_id)) {
                            PageIconsPh temppageIconsPh =
                                HomeManager.getInstance().getPageIconsPhById(
                                    HomeActivity.homeActivity,
                                    Integer.valueOf(pageiconsph_id));
                            if (temppageIconsPh != null &&  temppageIconsPh != null) {
                                if (StringUtils.isNotEmpty(temppageIconsPh.getCode()) && temppageIconsPh.getCode().equals("1356")) {
                                    gotoKids(7);
                                } else {
                                    pageIconsPhClick(temppageIconsPh);
                                }
                            }
                        }
                    } else if (JSONUtils.isJsonHasKey(option, "pageiconsph_code")) {
                        String pageiconsph_code = option.getString("pageiconsph_code");
                        if (StringUtils.isNotEmpty(pageiconsph_code) && pageiconsph_code.equals("1356")) {
                            gotoKids(0);
                        } else if (StringUtils.isNotEmpty(pageiconsph_code) && pageiconsph_code.equals("1243")) {
                            mycodeClick();
                        } else if (StringUtils.isNotEmpty(pageiconsph_code) && pageiconsph_code.equals("appPreorder")) {
                            myPreOrderClick();
                        } else if (StringUtils.isNotEmpty(pageiconsph_code) && pageiconsph_code.equals("appDelivery")) {
                            myDeliveryClick();
                        }
                    } else if (JSONUtils.isJsonHasKey(option, "pageiconsph_type")) {
                        String pageiconsph_type = option.getString("pageiconsph_type");
                        if (StringUtils.isNotEmpty(pageiconsph_type) && pageiconsph_type.equals("1")) {
                            if (JSONUtils.isJsonHasKey(option, "pageiconsph_param")) {
                                String pageiconsph_param = option.getString("pageiconsph_param");
                                rn_pageiconsph_param = pageiconsph_param;
                                if(isInitRN) {
                                    rn_pageiconsph_param = null;
                                    HomeManager.getInstance().openReactActivityOrGrid(HomeActivity.homeActivity, pageiconsph_param);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    // Sleeps 3500 ms on a new thread, then posts what 1 if the activity is still active; each call
    // starts its own timer.
    public void timerSendcode(){
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(3500);
                    if(isActive) {
                        Message msg = new Message();
                        msg.what = 1;
                        timerSendcodeHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    // Stops any open message dialog before showing the new one, so only one is visible.
    private void openHomeMsgDialog(String title, String msg) {
        if (homeMsgDialog != null) {
            homeMsgDialog.stop();
        }
        homeMsgDialog = HomeMsgDialog.show(homeActivity, true, title, msg);
    }

    // Shown only while no tracking result is pending (dynamicadTrac null), at most once per
    // activity, and not while the brand gift applies. Type 2 sets birthType to 2 even when the
    // dialog is skipped because one already exists.
    private void openHomeDowngiftDialog(String picPath, int type){
        if(isActive) {
            if(dynamicadTrac == null) {
                if(type == 2) birthType = 2;
                if (homeDowngiftDialog == null && !isShowOppo) {
                    homeDowngiftDialog = HomeDowngiftDialog.show(homeActivity, true, picPath, type, false, 0);
                }
                if (homeADDialog != null) {
                    homeADDialog.stop();
                }
            }
        }
    }

    private void openHomeADDialog(String tittle, String path, JSONObject action, String adType, String id){
    }

    // Reads the cached home data and decides which delivery / preorder float bars are still shown.
    private void initData_2_pager() {
        // For a logged-in user every float-bar field is reset and rebuilt from the stored
        // HOME_DISPLAY_DATA; a guest only loses the two float-bar sources.
        if (userLogin != null) {
            orderNum = 0;
            deliveryProductNum = 0;
            shopName = null;
            deliveryOrder = null;
            preorderOrder = null;
            Ecommerce ecommerce = HomeManager.getInstance().getEcommerce(SmartStorageManager.getProperty("HOME_DISPLAY_DATA", HomeActivity.homeActivity));
            if (ecommerce != null) {
                Delivery delivery = ecommerce.getDelivery();
                preorder = ecommerce.getPreorder();
                if (delivery != null) {
                    deliveryProductNum = delivery.getProductNum();
                    orderNum = delivery.getOrderNum();
                    DeliveryOrder order = delivery.getDeliveryOrder();
                    // An order counts as active while its delivery time lies after now.
                    if (order != null && order.getDeliveryTime() != null && order.getDeliveryTime() > new Date().getTime()) {
                        deliveryOrder = order;
                    }
                    try {
                        FloatBarMemcacheDelivery floatBar = delivery.getFloatBarMemcacheDelivery();
                        if (floatBar != null) {
                            // The delivery float bar stays for showAvaiableTime seconds after the
                            // promise time: a promise at 12:00 with 600 s shows until 12:10,
                            // unless its status equals one of the two closing status names.
                            if (floatBar.getPromiseTime() + floatBar.getShowAvaiableTime() * 1000L > new Date().getTime()) {
                                if (!floatBar.getStatusName().equals("\u8ba2\u5355\u5df2\u53d6\u6d88")
                                        && !floatBar.getStatusName().equals("\u8ba2\u5355\u5b8c\u6210")) {
                                    floatBarMemcacheDelivery = floatBar;
                                } else {
                                    floatBarMemcacheDelivery = null;
                                }
                            } else {
                                floatBarMemcacheDelivery = null;
                            }
                        }
                    } catch (Exception e) {
                        floatBarMemcacheDelivery = null;
                        e.printStackTrace();
                    }
                }
                if (preorder != null) {
                    try {
                        // orderNum adds the preorder count to the delivery count.
                        orderNum += preorder.getOrderNum().intValue();
                        shopName = preorder.getShopName();
                        PreorderOrder order = preorder.getPreOrder();
                        if (order != null && order.getPreorderTime() != null && order.getPreorderTime() > new Date().getTime()) {
                            preorderOrder = order;
                        }
                        if (preorder.getPromiseTime() != null && preorder.getShowAvaiableTime() != null) {
                            // The preorder float bar uses the same time window but is dropped for
                            // any of three closing status names and when either time field is
                            // null; any exception drops it too.
                            if (preorder.getPromiseTime() + preorder.getShowAvaiableTime().intValue() * 1000 > new Date().getTime()) {
                                if (preorder.getStatusName().equals("\u8ba2\u5355\u5df2\u53d6\u6d88")
                                        || preorder.getStatusName().equals("\u5df2\u53d6\u6d88")
                                        || preorder.getStatusName().equals("\u5df2\u5b8c\u6210")) {
                                    preorder = null;
                                }
                            } else {
                                preorder = null;
                            }
                        } else {
                            preorder = null;
                        }
                    } catch (Exception e) {
                        preorder = null;
                        e.printStackTrace();
                    }
                }
            }
        } else {
            floatBarMemcacheDelivery = null;
            preorder = null;
        }
    }

    // Called from initView_2 and every onResume. It creates a new gallery adapter for the float
    // bars just rebuilt, forwards touches on the surrounding container to the pager, hides the
    // container when there is no float bar, and shows the first-time tip with the scroll view
    // moved to the top.
    private void initView_2_pager() {
        viewPager = (ViewPager) view_02.findViewById(R.id.view_02_pager);
        galleryPagerAdapter = new GalleryPagerAdapter();
        viewPager.setAdapter(galleryPagerAdapter); 
        viewPager
            .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public void onPageSelected(int page) {
                }

                public void onPageScrolled(int position,
                                           float positionOffset, int positionOffsetPixels) {
                    if (flGalleryContainer != null) {
                        flGalleryContainer.invalidate();
                    }
                }

                public void onPageScrollStateChanged(int state) {
                }
            });

        // Three pages kept off screen, with 30 pixels between pages.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(30);

        flGalleryContainer = (LinearLayout) view_02.findViewById(R.id.view_02_ll1);
        flGalleryContainer.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);

            }
        });


        if (getFloatbarCount() == 0){
            flGalleryContainer.setVisibility(View.GONE);
        } else {
            flGalleryContainer.setVisibility(View.VISIBLE);
            gridImageAdapter.notifyDataSetChanged();


        }

        home_view_me_tips = view_02.findViewById(R.id.home_view_me_tips);
        view_02.findViewById(R.id.home_view_me_lv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goneFloatBarTips();
            }
        });

        if(getFloatbarCount() > 0){
            boolean flag = HomeManager.getInstance().isFirstShowFloatbar(HomeActivity.homeActivity);
            if(flag){
                home_me_sv_1.fullScroll(ScrollView.FOCUS_UP);
                home_view_me_tips.setVisibility(View.VISIBLE);
            } else {
                home_view_me_tips.setVisibility(View.GONE);
            }
        } else {
            home_view_me_tips.setVisibility(View.GONE);
        }
    }

    // Records the tip as read through setFloatBarTipsRead and hides it; the tip layout and every
    // float-bar click call this.
    private void goneFloatBarTips(){
        HomeManager.getInstance().setFloatBarTipsRead(HomeActivity.homeActivity);
        home_view_me_tips.setVisibility(View.GONE);
    }

    // Encodes which active orders exist: 1 when a delivery order exists, with or without a
    // preorder; 2 for a preorder alone; 0 for none. setView2HeadAlpha only offers the floating
    // sign-in button at 0.
    public int getTrakCount(){
        int i = 0;
        if(deliveryOrder != null && preorderOrder != null){
            i = 1;
        } else if(deliveryOrder != null && preorderOrder == null){
            i = 1;
        } else if(deliveryOrder == null && preorderOrder != null){
            i = 2;
        }
        return i;
    }

    // 1 when either float-bar source exists, else 0; this is the gallery's page count, so both
    // sources share one page.
    public int getFloatbarCount(){
        int i = 0;
        if (floatBarMemcacheDelivery != null) {
            i = 1;
        } else if (preorder != null){
            i = 1;
        }
        return i;
    }


	//订单悬浮窗
	private  View getDetailView(int flag){			
		// Builds the single float-bar page. A lone delivery record uses the order layout, a lone
		// preorder the appointment layout, and when both exist the one with the later order date
		// wins. Any exception returns null, which GalleryPagerAdapter replaces with an empty view.
		View homeFloatBarView = null;
		try {
			SimpleDateFormat sdfhm = new SimpleDateFormat("HH:mm");//订单
			SimpleDateFormat sdfm = new SimpleDateFormat("MM月dd日");//预定
			//外卖订单样式
			if(floatBarMemcacheDelivery != null && preorder == null){
				homeFloatBarView = LayoutInflater.from(homeActivity).inflate(R.layout.home_float_bar_with_order, null);					

				TextView view1 = (TextView)homeFloatBarView.findViewById(R.id.home_view_me_12);
				// For the order booking type the time shows as HH:mm when the promise falls on
				// today and as month and day otherwise; other booking types always show HH:mm.
				if(floatBarMemcacheDelivery.getBookingType() == ServiceConfig.BookingType_Order){
					if(sdfm.format(floatBarMemcacheDelivery.getPromiseTime()).equals(sdfm.format(new Date()))){
						view1.setText(sdfhm.format(floatBarMemcacheDelivery.getPromiseTime()));
					}else{
						view1.setText(sdfm.format(floatBarMemcacheDelivery.getPromiseTime()));
					}
				}else{
					view1.setText(sdfhm.format(floatBarMemcacheDelivery.getPromiseTime()));
				}
				TextView view2 = (TextView)homeFloatBarView.findViewById(R.id.home_view_me_14);
				view2.setText(""+floatBarMemcacheDelivery.getItemCount());
				ImageView img4 = (ImageView)homeFloatBarView.findViewById(R.id.home_view_iv_101);
				img4.setImageResource(R.drawable.float_bar_ding_icon);
				TextView view5 = (TextView)homeFloatBarView.findViewById(R.id.home_view_me_19);
				view5.setText(R.string.home_shop_cart_float_btn);
				TextView me_mearly_price = (TextView)homeFloatBarView.findViewById(R.id.home_view_me_25);
				// The total fee is in hundredths and printed as a plain double, so 2350 shows
				// "23.5" and 2000 shows "20.0".
				me_mearly_price.setText(""+(floatBarMemcacheDelivery.getTotalFee().intValue()/100.0));

				//点击进入
				LinearLayout float_longClick = (LinearLayout) homeFloatBarView.findViewById(R.id.home_view_me_flGalleryContainer);
				float_longClick.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try {
							if(StringUtils.isNotEmpty(floatBarMemcacheDelivery.getOrderURL())){  
								TCAgent.onEvent(homeActivity, "APP3_HS_OrderFloatingBar_Click", "APP3_HS_OrderFloatingBar_Click", HomeManager.getInstance().getTCMapFloatBarCode(true,floatBarMemcacheDelivery.getBookingType()));
								HomeManager.getInstance().openSysContainer(homeActivity,floatBarMemcacheDelivery.getOrderURL(), false);
								goneFloatBarTips();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

			}else if(preorder != null && floatBarMemcacheDelivery == null){ //预定悬浮窗
				homeFloatBarView = LayoutInflater.from(homeActivity).inflate(R.layout.home_float_bar_with_appoint, null);
				final ImageView img4 = (ImageView)homeFloatBarView.findViewById(R.id.home_view_iv_101);
				TextView statename_tv = (TextView)homeFloatBarView.findViewById(R.id.home_view_me_23);
				TextView title_tv = (TextView)homeFloatBarView.findViewById(R.id.home_view_me_10);
				TextView typename_tv = (TextView)homeFloatBarView.findViewById(R.id.home_view_me_11);
				TextView detail_tv = (TextView)homeFloatBarView.findViewById(R.id.home_view_me_14);
				TextView view1 = (TextView)homeFloatBarView.findViewById(R.id.home_view_me_12);
				TextView takecode_tv = (TextView)homeFloatBarView.findViewById(R.id.home_view_me_22);
				RelativeLayout take_rel = (RelativeLayout)homeFloatBarView.findViewById(R.id.take_rel);
				RelativeLayout appoint_rel = (RelativeLayout)homeFloatBarView.findViewById(R.id.appoint_rel);
				TextView appoint_desc_tv = (TextView)homeFloatBarView.findViewById(R.id.appoint_desc_tv);
				TextView appoint_time_tv = (TextView)homeFloatBarView.findViewById(R.id.appoint_time_tv);

				LinearLayout float_longClick = (LinearLayout) homeFloatBarView.findViewById(R.id.home_view_me_flGalleryContainer);
				//点击进入
				float_longClick.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try {
							if(StringUtils.isNotEmpty(preorder.getOrderURL())){  
								TCAgent.onEvent(homeActivity, "APP3_HS_OrderFloatingBar_Click", "APP3_HS_OrderFloatingBar_Click", HomeManager.getInstance().getTCMapFloatBarCode(false,preorder.getBookingType()));
								HomeManager.getInstance().openSysContainer(homeActivity,preorder.getOrderURL(), false);
								goneFloatBarTips();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

				//店铺信息
				if(preorder.getFloatingbarShopName() != null && !(preorder.getFloatingbarShopName().equals(""))){
					title_tv.setText(preorder.getFloatingbarShopName());
					typename_tv.setVisibility(View.VISIBLE);
				}else{
					typename_tv.setVisibility(View.INVISIBLE);
				}
				// Delivery-type preorders show a pickup code for the two ready statuses; dine-in
				// preorders also show the appointment time or a sign-in prompt.
				statename_tv.setText(preorder.getStatusName());

				if(preorder.getBookingType() == ServiceConfig.BookingType_Delivery){
					//外卖
					appoint_rel.setVisibility(View.GONE);
					Glide.with(homeActivity)
					.load(R.drawable.order_open_waimai)
					.asGif()
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(img4);

					if(preorder.getStatusName().equals("已完成下单")){  //订单有取餐码
						take_rel.setVisibility(View.VISIBLE);
						detail_tv.setText("点击查看最新状态");
						takecode_tv.setText(preorder.getTakeFoodNo());
					}else if(preorder.getStatusName().equals("请取餐")){ //订单有取餐码
						take_rel.setVisibility(View.VISIBLE);
						detail_tv.setText("请至柜台取餐");
						takecode_tv.setText(preorder.getTakeFoodNo());
					}
					else{
						take_rel.setVisibility(View.GONE);
						detail_tv.setText("点击查看最新状态");
					}
				}else{ //预定
					Glide.with(homeActivity)
					.load(R.drawable.order_open_dine)
					.asGif()
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(img4);
					if(preorder.getStatusName().equals("待餐厅接单")){
						detail_tv.setText("点击查看最新状态");
						take_rel.setVisibility(View.GONE);
						appoint_rel.setVisibility(View.VISIBLE);
						appoint_desc_tv.setText("您的预约时间为");
						appoint_time_tv.setText(sdfhm.format(preorder.getPromiseTime()));
					}else if(preorder.getStatusName().equals("待签到配餐")){ //待签到配餐
						detail_tv.setText("请至餐厅签到");
						take_rel.setVisibility(View.GONE);
						appoint_rel.setVisibility(View.VISIBLE);
						// Sign-in opens signAvaiableTime seconds before the promise time: with a
						// 12:00 promise and 900 s, the appointment time shows until 11:45 and the
						// sign-in prompt after it.
						if(new Date().getTime() < (preorder.getPromiseTime() - preorder.getSignAvaiableTime()*1000)){
							appoint_desc_tv.setText("您的预约时间为");
							appoint_time_tv.setText(sdfhm.format(preorder.getPromiseTime()));
						}else{
							appoint_desc_tv.setText("已到预约时间");
							appoint_time_tv.setText("请签到");
						}

					}else if(preorder.getStatusName().equals("已完成下单")){//预定订单有取餐码
						detail_tv.setText("点击查看最新状态");
						take_rel.setVisibility(View.VISIBLE);
						appoint_rel.setVisibility(View.GONE);
						takecode_tv.setText(preorder.getTakeFoodNo());
					}else if(preorder.getStatusName().equals("请取餐")){ //预定订单有取餐码
						detail_tv.setText("请至柜台取餐");
						take_rel.setVisibility(View.VISIBLE);
						appoint_rel.setVisibility(View.GONE);
						takecode_tv.setText(preorder.getTakeFoodNo());
					}
					else{
						detail_tv.setText("点击查看最新状态");
						take_rel.setVisibility(View.GONE);
						appoint_rel.setVisibility(View.GONE);
					}
				}


			}else if(floatBarMemcacheDelivery != null && preorder != null){ //点餐与预定 都存在
				// Order dates are compared numerically; on a tie the preorder layout is used.
				if(floatBarMemcacheDelivery.getOrderDate() > preorder.getOrderDate()){ //点餐订单是最新下单
					homeFloatBarView = LayoutInflater.from(homeActivity).inflate(R.layout.home_float_bar_with_order, null);					

					TextView view1 = (TextView)homeFloatBarView.findViewById(R.id.home_view_me_12);
					// In this branch the order booking type always uses the month-and-day format.
					if(floatBarMemcacheDelivery.getBookingType() == ServiceConfig.BookingType_Order){
						view1.setText(sdfm.format(floatBarMemcacheDelivery.getPromiseTime()));
					}else{
						view1.setText(sdfhm.format(floatBarMemcacheDelivery.getPromiseTime()));
					}
					TextView view2 = (TextView)homeFloatBarView.findViewById(R.id.home_view_me_14);
					view2.setText(""+floatBarMemcacheDelivery.getItemCount());
					ImageView img4 = (ImageView)homeFloatBarView.findViewById(R.id.home_view_iv_101);
					img4.setImageResource(R.drawable.float_bar_ding_icon);
					TextView view5 = (TextView)homeFloatBarView.findViewById(R.id.home_view_me_19);
					view5.setText(R.string.home_shop_cart_float_btn);
					TextView me_mearly_price = (TextView)homeFloatBarView.findViewById(R.id.home_view_me_25);
					me_mearly_price.setText(""+(floatBarMemcacheDelivery.getTotalFee().intValue()/100.0));

					//点击进入
					LinearLayout float_longClick = (LinearLayout) homeFloatBarView.findViewById(R.id.home_view_me_flGalleryContainer);
					float_longClick.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							try {
								if(StringUtils.isNotEmpty(floatBarMemcacheDelivery.getOrderURL())){  
									TCAgent.onEvent(homeActivity, "APP3_HS_OrderFloatingBar_Click", "APP3_HS_OrderFloatingBar_Click", HomeManager.getInstance().getTCMapFloatBarCode(true,floatBarMemcacheDelivery.getBookingType()));
									HomeManager.getInstance().openSysContainer(homeActivity,floatBarMemcacheDelivery.getOrderURL(), false);
									goneFloatBarTips();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

				}else{ //预定是最新下单
					homeFloatBarView = LayoutInflater.from(homeActivity).inflate(R.layout.home_float_bar_with_appoint, null);
					final ImageView img4 = (ImageView)homeFloatBarView.findViewById(R.id.home_view_iv_101);
					TextView statename_tv = (TextView)homeFloatBarView.findViewById(R.id.home_view_me_23);
					TextView title_tv = (TextView)homeFloatBarView.findViewById(R.id.home_view_me_10);
					TextView typename_tv = (TextView)homeFloatBarView.findViewById(R.id.home_view_me_11);
					TextView detail_tv = (TextView)homeFloatBarView.findViewById(R.id.home_view_me_14);
					TextView view1 = (TextView)homeFloatBarView.findViewById(R.id.home_view_me_12);
					TextView takecode_tv = (TextView)homeFloatBarView.findViewById(R.id.home_view_me_22);
					RelativeLayout take_rel = (RelativeLayout)homeFloatBarView.findViewById(R.id.take_rel);
					RelativeLayout appoint_rel = (RelativeLayout)homeFloatBarView.findViewById(R.id.appoint_rel);
					TextView appoint_desc_tv = (TextView)homeFloatBarView.findViewById(R.id.appoint_desc_tv);
					TextView appoint_time_tv = (TextView)homeFloatBarView.findViewById(R.id.appoint_time_tv);

					//点击进入
					LinearLayout float_longClick = (LinearLayout) homeFloatBarView.findViewById(R.id.home_view_me_flGalleryContainer);
					float_longClick.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							try {
								if(StringUtils.isNotEmpty(preorder.getOrderURL())){  
									TCAgent.onEvent(homeActivity, "APP3_HS_OrderFloatingBar_Click", "APP3_HS_OrderFloatingBar_Click", HomeManager.getInstance().getTCMapFloatBarCode(false,preorder.getBookingType()));
									HomeManager.getInstance().openSysContainer(homeActivity,preorder.getOrderURL(), false);
									goneFloatBarTips();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

					//店铺信息
					if(preorder.getFloatingbarShopName() != null && !(preorder.getFloatingbarShopName().equals(""))){
						title_tv.setText(preorder.getFloatingbarShopName());
						typename_tv.setVisibility(View.VISIBLE);
					}else{
						typename_tv.setVisibility(View.INVISIBLE);
					}
					statename_tv.setText(preorder.getStatusName());

					if(preorder.getBookingType() == ServiceConfig.BookingType_Delivery){
						//外卖
						appoint_rel.setVisibility(View.GONE);
						Glide.with(homeActivity)
						.load(R.drawable.order_open_waimai)
						.asGif()
						.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.into(img4);

						if(preorder.getStatusName().equals("已完成下单")){  //订单有取餐码
							take_rel.setVisibility(View.VISIBLE);
							detail_tv.setText("点击查看最新状态");
							takecode_tv.setText(preorder.getTakeFoodNo());
						}else if(preorder.getStatusName().equals("请取餐")){ //订单有取餐码
							take_rel.setVisibility(View.VISIBLE);
							detail_tv.setText("请至柜台取餐");
							takecode_tv.setText(preorder.getTakeFoodNo());
						}
						else{
							take_rel.setVisibility(View.GONE);
							detail_tv.setText("点击查看最新状态");
						}
					}else{ //预定
						Glide.with(homeActivity)
						.load(R.drawable.order_open_dine)
						.asGif()
						.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.into(img4);
						if(preorder.getStatusName().equals("待餐厅接单")){
							detail_tv.setText("点击查看最新状态");
							take_rel.setVisibility(View.GONE);
							appoint_rel.setVisibility(View.VISIBLE);
							appoint_desc_tv.setText("您的预约时间为");
							appoint_time_tv.setText(sdfhm.format(preorder.getPromiseTime()));
						}else if(preorder.getStatusName().equals("待签到配餐")){ //待签到配餐
							detail_tv.setText("请至餐厅签到");
							take_rel.setVisibility(View.GONE);
							appoint_rel.setVisibility(View.VISIBLE);
							if(new Date().getTime() < (preorder.getPromiseTime() - preorder.getSignAvaiableTime()*1000)){
								appoint_desc_tv.setText("您的预约时间为");
								appoint_time_tv.setText(sdfhm.format(preorder.getPromiseTime()));
							}else{
								appoint_desc_tv.setText("已到预约时间");
								appoint_time_tv.setText("请签到");
							}

						}else if(preorder.getStatusName().equals("已完成下单")){//预定订单有取餐码
							detail_tv.setText("点击查看最新状态");
							take_rel.setVisibility(View.VISIBLE);
							appoint_rel.setVisibility(View.GONE);
							takecode_tv.setText(preorder.getTakeFoodNo());
						}else if(preorder.getStatusName().equals("请取餐")){ //预定订单有取餐码
							detail_tv.setText("请至柜台取餐");
							take_rel.setVisibility(View.VISIBLE);
							appoint_rel.setVisibility(View.GONE);
							takecode_tv.setText(preorder.getTakeFoodNo());
						}
						else{
							detail_tv.setText("点击查看最新状态");
							take_rel.setVisibility(View.GONE);
							appoint_rel.setVisibility(View.GONE);
						}
					}
				}
			}

		}catch(Exception e){
			// nothing to do
		} 

		return homeFloatBarView;
	}



	/**
	 * 记录后台运行的time
	 */
	private void setBackground(){
		// onPause writes the time here, and onResume reads it in checkReStart before
		// cleanBackground clears it.
		SmartStorageManager.setProperty("KEY_MAIN_BACKGROUNDTIME",String.valueOf(System.currentTimeMillis()), homeActivity);
	}


	/**
	 * 清除后台运行的time
	 */
	private void cleanBackground(){
		SmartStorageManager.setProperty("KEY_MAIN_BACKGROUNDTIME",null, homeActivity);
	}
	/**
	 * 前台回来是否需要跳转首页
	 */
	private void checkReStart(){
		// More than 30 minutes in the background (1,800,000 ms) restarts through the splash
		// screen; a shorter stay also restarts when the React Native bridge is gone. With no
		// stored time, as on the first resume, nothing happens.
		String main_backgroundtime = SmartStorageManager.getProperty("KEY_MAIN_BACKGROUNDTIME", homeActivity);
		if(main_backgroundtime != null){
			long nowtime = System.currentTimeMillis();
			long btime = Long.valueOf(main_backgroundtime);
			if((nowtime-btime) > 30*60*1000){ 
				//后台运行时间大于半小时 回去首页
				gotoSplash();
			}else{
				if(ReactNativeUtil.getmReactInstanceManager() != null && ReactNativeUtil.getReactRootView() != null){

				}else{
					gotoSplash();
				}
			}
		}
	}

	/**
	 * 跳转启动页
	 */
	private void gotoSplash() {
		// Posts the splash start 5 ms later on the main looper and finishes this activity after
		// starting it.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(homeActivity, SplashAct.class);
				startActivity(intent);
				finish();
			}
		}, 5);
	}

	/**
	 * 接收到消息后弹框
	 * 
	 * @param alert
	 *            对话框顶部显示的text
	 */
	public void openJpushDialog(String alert) {
		// The dialog is built once and reused; later pushes only replace its title.
		if (pushDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(2130837831);
			builder.setTitle(alert);
			builder.setPositiveButton(android.R.string.ok, null);
			pushDialog = builder.create();
			pushDialog.setCancelable(true);
		}
		try {
			pushDialog.setTitle(alert);
			pushDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void openHomeEvaluateDialog(String uid,String orderId) {
		// Shown only when isOpenEvaluate allows it for this uid; any older instance is stopped
		// first.
		if (HomeManager.getInstance().isOpenEvaluate(homeActivity, uid)) {
			if (homeEvaluateDialog != null) {
				homeEvaluateDialog.stop();
			}
			homeEvaluateDialog = HomeEvaluateDialog.show(homeActivity, false,
					uid,orderId);
		}
	}

	private void openHomeEvaluateDialog2(String uid,String orderId) {
		if (HomeManager.getInstance().isOpenEvaluate(homeActivity, uid)) {
			if (homeEvaluateDialog2 != null) {
				homeEvaluateDialog2.stop();
			}
			homeEvaluateDialog2 = HomeEvaluateDialog2.show(homeActivity, false,
					uid,orderId);
		}
	}

	/** 根据Msg信息判断是否显示jpush dialog */
	public void jpushShowMsg(String msg) {
		// Reads a push payload and acts on the first key present in this order: jpushType, adType,
		// action, info, jpushMsg.
		try {
			if (StringUtils.isNotEmpty(msg)) {
				JSONObject js_extra = new JSONObject(msg);

				if (JSONUtils.isJsonHasKey(js_extra, "jpushType"))// 如果msg 中有jpushType字段
				{
					// jpushType 1 opens jumpUrl in the container; other values are ignored.
					if (Integer.valueOf(js_extra.get("jpushType").toString()) == 1)// 1：打开RC容器
					{
						String jumpUrl = js_extra.getString("jumpUrl");
						HomeManager.getInstance().openSysContainer(
								homeActivity, jumpUrl, true);
					}
				} else if (JSONUtils.isJsonHasKey(js_extra, "adType")) {
					try {
						String adType = js_extra.getString("adType");
						JSONObject js_action = js_extra.getJSONObject("action");
						String path = js_extra.getString("path");
						String title = js_extra.getString("title");
						String id = js_extra.getString("id");
						if (StringUtils.isNotEmpty(path)) {
							openHomeADDialog(title, path, js_action, adType, id);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (JSONUtils.isJsonHasKey(js_extra, "action"))// 如果msg 中有action字段
				{

					String action = js_extra.getString("action");

					try {

						JSONObject js_action = new JSONObject(action);

						Integer js_type = HomeManager.getInstance()
								.getActionType(js_action);

						// Action type 7 opens an app link, deferred through rn_pageiconsph_param
						// until the React Native layer is ready; type 8 opens it at once; type 0
						// is an evaluation request when uuid and orderId are present and a URL
						// action otherwise; every other type goes to sysAction.
						if (js_type != null && js_type == 7) {
							try {
								JSONObject js_params = js_action
										.getJSONObject("params");
								String url = js_params.getString("url");
								if (StringUtils.isNotEmpty(url)
										&& url.contains("kfcapplinkurl://menu/pageiconsph?")) {
									String param = url.substring(url.indexOf("?") + 1);
									rn_pageiconsph_param = param;
									if (isInitRN) {
										rn_pageiconsph_param = null;
										HomeManager.getInstance().openReactActivityOrGrid(
												homeActivity, param);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (js_type != null && js_type == 8) {
							try {
								JSONObject js_params = js_action
										.getJSONObject("params");
								String url = js_params.getString("url");
								if (StringUtils.isNotEmpty(url)
										&& url.contains("kfcapplinkurl://menu/pageiconsph?")) {
									String param = url.substring(url.indexOf("?") + 1);
									HomeManager.getInstance().openReactActivityOrGrid(
											homeActivity, param);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (js_type != null && js_type == 0) {
							String url = HomeManager.getInstance()
									.getActionUrl(js_action);
							String uuid = HomeManager.getInstance().getActionUuid(
									js_action);
							String orderId = HomeManager.getInstance().getActionOrderId(
									js_action);
							if (StringUtils.isNotEmpty(uuid)
									&& StringUtils.isNotEmpty(orderId)) {
								// Setting hasHomeEvaluate keeps the ad-tracking popup from opening
								// over this dialog.
								hasHomeEvaluate = true;
								if (HomeManager.getInstance().isBrandKFC(
										js_action)) {
									openHomeEvaluateDialog(uuid,orderId);
								} else {
									openHomeEvaluateDialog2(uuid,orderId);
								}
							} else if (StringUtils.isNotEmpty(url)) {
								HomeManager.getInstance().sysAction(
										homeActivity,
										js_action,
										new ActionParam(
												false,
												"详情",
												HomeManager
														.getInstance()
														.getActionReplaceType(
																js_action)));
							}
						} else {
							HomeManager.getInstance().sysAction(homeActivity,
									js_action,
									new ActionParam(false, "详情", HomeManager
											.getInstance()
											.getActionReplaceType(js_action)));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (JSONUtils.isJsonHasKey(js_extra, "info"))// 如果msg 中有info字段
				{

					String info = js_extra.getString("info");
					JSONObject js_info = new JSONObject(info);
					JSONObject js_msg = js_info.getJSONObject("msg");

					// The msg object is kept and rebroadcast as ACTION_JPUSH_RN for the React
					// Native side.
					vpayPushMsg = js_msg;

					Intent intent = new Intent("ACTION_JPUSH_RN");
					intent.putExtra("msg", js_msg.toString());
					sendBroadcast(intent);

				} else if (JSONUtils.isJsonHasKey(js_extra, "jpushMsg"))// 如果msg 中有jpushMsg字段
				{
					String jpushMsg = js_extra.getString("jpushMsg");
					openJpushDialog(jpushMsg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}



	/** 定位后提示切换城市 */
	private void openAMapAlertDialog(final AMapLocation location, String[] rq_location, final JSONObject city_json) {
		// The builder is created once and kept until a button is pressed, so another located
		// result shows the same question again. Switching applies the located city through
		// handleSearchList, which reloads all city data.
		try {
			if (null == aMapAlertDialog) {
				aMapAlertDialog = new AlertDialog.Builder(homeActivity);
				aMapAlertDialog.setCancelable(false);
				aMapAlertDialog.setMessage("定位你所在的城市为" + location.getCity()
						+ "，是否切换当前城市为" + location.getCity() + "？");
				aMapAlertDialog.setTitle("切换城市");
				aMapAlertDialog.setPositiveButton("【 不切换】",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialoginterface, int i) {
								aMapAlertDialog = null;
							}
						});

				aMapAlertDialog.setNegativeButton("【切换】",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialoginterface, int i) {
								try {
									String rst = city_json.toString();
									City city = HomeManager.getInstance()
											.getCity(homeActivity, rst, 2);
									if (city != null) {
										if (null != city.getName()) {
											home_view_me_tv_city.setText(city
													.getName());
										}
									}
									handleSearchList(rst);
									aMapAlertDialog = null;
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});

			}

			aMapAlertDialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 日志监控
	private void checkLogUser() {
		// KEY_MAIN_FIRSTUSER acts as a one-shot flag: when present the device is logged once and
		// the key removed.
		IStorageManager smgr = (IStorageManager) BeldeRia.singleton()
				.getServiceLocator().lookupService("STORAGE_SERVICE");
		String main_firsuser = smgr.getProperty("KEY_MAIN_FIRSTUSER");
		if (main_firsuser != null) {
			logUser();
			smgr.removeProperty("KEY_MAIN_FIRSTUSER");
		}
	}

	private void logUser() {
		// Collects app, container and device data with the last known GPS position or, failing
		// that, the network one (-1.0 for both coordinates when there is none), serialises it with
		// Gson and sends it from a new thread.
		try {
			IAppManager appMgr = (IAppManager) BeldeRia.singleton()
					.getServiceLocator().lookupService("APP_SERVICE");
			App app = appMgr.getApp(AppProps.singleton().getMobiletId());

			LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			Location location = null;
			try {
				if (locationManager != null) {
					location = locationManager
							.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					if (location == null)
						location = locationManager
								.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			}

			IResourceManager resMgr = (IResourceManager) BeldeRia
					.singleton().getServiceLocator()
					.lookupService("RESOURCE_SERVICE");
			ContainerInfo cinfo = resMgr.getContainerInfo();

			LogObject logObject = LogObject.newLogUser(
					"",
					AppProps.singleton().getMobiletId(),
					cinfo.getDeviceId(),
					app.getVersion(),
					cinfo.getContainerVersion(),
					"Android",
					cinfo.getDeviceType().equals("phone") ? "Phone" : "Tablet",
					Constants.DEVICE_MODEL,
					getResources().getConfiguration().locale.toString(),
					Constants.DEVICE_OS_VERSION, cinfo.getScreenX(),
					cinfo.getScreenY(), cinfo.getDpi(),
					location != null ? location.getLatitude() : -1.0,
					location != null ? location.getLongitude() : -1.0);
			logObject.setAdid(cinfo.getDeviceId());
			logObject.setJpushRegId(JPushInterface.getRegistrationID(this));

			Gson gson = new Gson();
			final String logString = gson.toJson(logObject);

			// 异步线程上报
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						AsynLogUser asynLogUser = AsynLogUser
								.getInstance(homeActivity);
						asynLogUser
								.logUser(AppProps.singleton().getServerUrl(), logString);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// td
	private void doSysopen() {
		try {
			TCAgent.onEvent(homeActivity, "SYS_Open", "SYS_Open", getTCMap());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 获取数据 用户编码 设备id */
	private Map getTCMap() {
		// Analytics parameters: userCode from the login's tpsu JSON when available, plus the
		// device id.
		UserLogin userLogin = LoginManager.getInstance().geUserLogin(
				homeActivity);
		IResourceManager resMgr = (IResourceManager) BeldeRia
				.singleton().getServiceLocator()
				.lookupService("RESOURCE_SERVICE");
		ContainerInfo cinfo = resMgr.getContainerInfo();

		Map kv = new HashMap();
		try {
			if (userLogin != null)
				if (userLogin.getTpsu() != null)
					kv.put("userCode", userLogin.getTpsu().getString("userCode"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		kv.put("deviceid", cinfo.getDeviceId());
		return kv;
	}

	private void doRC() {
		// Stores the SDK's uuid under KEY_RCFINGERPRINT when it is non-empty.
		try {
			String uuid = SDKEntry.INSTANCE(homeActivity).getuuid();
			if(StringUtils.isNotEmpty(uuid))
			{
				SmartStorageManager.setProperty("KEY_RCFINGERPRINT",uuid, homeActivity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void checkAppUpgrader() {

		// Runs the metadata request on a background thread and posts only when data and
		// apkContainerUrl are present and errorCode is "2024" or "2025"; other codes show no
		// prompt.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					String response = AppUpgraderManager.getInstance()
							.mas_mobile_mobiletMetaByServer(homeActivity);

					if (!TextUtils.isEmpty(response)) {
						Gson gson = new Gson();
						MobiletMetaResponse mobiletMetaResponse = gson
								.fromJson(response, MobiletMetaResponse.class);
						if (mobiletMetaResponse != null
								&& mobiletMetaResponse.data != null
								&& StringUtils
										.isNotEmpty(mobiletMetaResponse.data.apkContainerUrl)) {
							if (mobiletMetaResponse.errorCode.equals(String
									.valueOf(2024))) {
								Message msg = new Message();
								msg.obj = mobiletMetaResponse;
								msg.what = 2024;
								handler_checkAppUpgrader.sendMessage(msg);
							} else if (mobiletMetaResponse.errorCode
									.equals(String.valueOf(2025))) {
								Message msg = new Message();
								msg.obj = mobiletMetaResponse;
								msg.what = 2025;
								handler_checkAppUpgrader.sendMessage(msg);
							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	private void upgradeApkDialog2024(String msg, final String url) {
		// Mandatory prompt: not cancelable, and both buttons close every other activity and finish
		// this one; only the confirm button starts the upgrader first.
		if (null == upgradeApkDialog2024Builder) {

			final String promptString = msg;
			upgradeApkDialog2024Builder = new AlertDialog.Builder(homeActivity);
			upgradeApkDialog2024Builder.setCancelable(false);
			upgradeApkDialog2024Builder.setMessage(promptString);
			upgradeApkDialog2024Builder.setTitle("版本升级");
			upgradeApkDialog2024Builder.setPositiveButton("【确定】",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialoginterface,
								int i) {

							gotoAppUpgraderActivity(url);

							BaseActivityManager.getInstance()
									.popAllActivityExceptOne(HomeActivity.class);
							finish();

							upgradeApkDialog2024Builder = null;
						}
					});

			upgradeApkDialog2024Builder.setNegativeButton("【取消】",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialoginterface,
								int i) {

							BaseActivityManager.getInstance()
									.popAllActivityExceptOne(HomeActivity.class);
							finish();

							upgradeApkDialog2024Builder = null;
						}
					});
			upgradeApkDialog2024Builder.show();
		}

	}

	private void upgradeApkDialog2025(final String msg, final String url) {
		// Optional prompt: cancelable, the cancel button only resets the builder, and the upgrade
		// button opens the upgrader with the URL.
		if (null == upgradeApkDialog2025Builder) {

			upgradeApkDialog2025Builder = new AlertDialog.Builder(homeActivity);

			upgradeApkDialog2025Builder.setCancelable(true);
			upgradeApkDialog2025Builder.setMessage(msg);
			upgradeApkDialog2025Builder.setTitle("发现新版本");
			upgradeApkDialog2025Builder.setNegativeButton("【取消】",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialoginterface,
								int i) {

							upgradeApkDialog2025Builder = null;
						}
					});
			upgradeApkDialog2025Builder.setPositiveButton("【升级】",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialoginterface,
								int i) {
							gotoAppUpgraderActivity(url);

							upgradeApkDialog2025Builder = null;
						}
					});
			upgradeApkDialog2025Builder.show();
		}
	}

	public void gotoAppUpgraderActivity(String url) {
		Intent intent = new Intent(homeActivity, AppUpgraderActivity.class);
		intent.putExtra("option", getAppUpgraderOption(url));
		startActivity(intent);
	}

	public String getAppUpgraderOption(String url)
	{
		String s = null;
		try {
			JSONObject options = new JSONObject();
			options.put("url", url);
			s = options.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	// Two fixed pages. instantiateItem adds the already inflated view for the position and returns
	// that same view as the key, and destroyItem removes it, so the pages are never re-inflated
	// and the view fields bound to them stay valid.
	class PagerViewAdapter extends PagerAdapter {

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
			container.removeView(HomeActivity.this.getView(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(HomeActivity.this.getView(position));
			return HomeActivity.this.getView(position);
		}
	}

	////////////////////////////////////////////////////////
	// 显示启动图：有本地图片时按屏宽缩放显示，否则通过Glide加载网络图片
	private void setSplashImage(Bitmap bitmap_1) {
		// A local bitmap is scaled to the screen width keeping its aspect: a 1200x800 bitmap on a
		// 1080-pixel screen gets height 1080*800/1200 = 720. Without one the view is sized to the
		// full screen and Glide loads the first launch image centre-cropped.
		if (bitmap_1 != null) {
			LinearLayout.LayoutParams ll_iv = (LinearLayout.LayoutParams) home_view1_iv_1.getLayoutParams();
			ll_iv.height = mScreenWidth * bitmap_1.getHeight() / bitmap_1.getWidth();
			ll_iv.width = mScreenWidth;
			home_view1_iv_1.setImageBitmap(bitmap_1);
			home_view1_iv_1.setLayoutParams(ll_iv);
			home_view1_iv_1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						AdLaunch adLaunch = homeMerger.getFs().get(0);
						HomeManager.getInstance().sysAction(homeActivity, adLaunch.getTpaction(),
								new ActionParam(true, homeMerger.getFs().get(0).getTitle(), true));
						TCAgent.onEvent(homeActivity, "APP3_FS_ADView_Click", "APP3_FS_ADView_Click",
								HomeManager.getInstance().getTCMapADCode(homeActivity, homeMerger.getFs().get(0).getTitle()));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			LinearLayout.LayoutParams ll_iv = (LinearLayout.LayoutParams) home_view1_iv_1.getLayoutParams();
			ll_iv.height = mScreenHeight;
			ll_iv.width = mScreenWidth;
			Glide.with(homeActivity)
					.load(CouponManager.getInstance().getHttpUrlByUrl(homeMerger.getFs().get(0).getPath()))
					.centerCrop()
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(new SimpleTarget<GlideDrawable>() {

						@Override
						public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
							home_view1_iv_1.setImageDrawable(resource);
						}
					});
		}
	}

	private void getSplashImage() {
		// The property store maps the launch image URL to a downloaded file; when one exists it is
		// decoded at screen width, otherwise loadDownImage downloads it and answers through
		// splashDownHandler.
		try {
			if (homeMerger != null && homeMerger.getFs().size() > 0) {
				String httpURL = homeMerger.getFs().get(0).getPath();
				if (StringUtils.isNotEmpty(httpURL)) {
					String fileURL = SmartStorageManager.getProperty(httpURL, homeActivity);
					if (StringUtils.isNotEmpty(fileURL)) {
						Bitmap bitmap_1 = BitmapUtils.getBitmapByWidth(fileURL, mScreenWidth);
						setSplashImage(bitmap_1);
					} else {
						// 本地没有缓存时下载启动图
						CouponManager.getInstance().loadDownImage(homeActivity, homeActivity.downloadMgr, homeActivity.isActive,
								null, null, httpURL, 0, null, splashDownHandler);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Map getTCMapForSYS_Regist() {
		UserLogin userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
		Map kv = new HashMap<>();
		if (userLogin != null) {
			try {
				kv.put("id", userLogin.getId());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return kv;
	}

	public void order_chance_decr(String uuid, String token) {
		Games99Manager.getInstance().order_chance_decr(homeActivity, uuid, token, new RequestListener() {

			@Override
			public void onError(HttpException e) {
			}

			@Override
			public void onComplete(String response) {
			}
		});
	}

	public void goOrientation() {
		// Landscape opens the express action from home when one is configured, else a fixed
		// download page, in the second container.
		try {
			JSONObject action = HomeManager.getInstance().getAction(home.getMwosExpress());
			if (action != null) {
				HomeManager.getInstance().sys2Action(homeActivity, action, new ActionParam(false, "详情", 1));
			} else {
				HomeManager.getInstance().open2SysContainer(homeActivity, "http://www.app.example/downloadapp.html", false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			goOrientation();
			break;
		}
	}

	@Override  
	public void onBackPressed() {
		// A second press within waitTime (2000 ms) finishes the activity and exits the process:
		// presses at 0 and 1500 ms exit, presses at 0 and 2500 ms only show the toast twice. Each
		// toast press also broadcasts close_permissions_activity.
		long currentTime = System.currentTimeMillis();  
	    if((currentTime - touchTime) >= waitTime) {  
	        Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();

	        touchTime = currentTime;  

	        Intent intent = new Intent("close_permissions_activity");
			sendBroadcast(intent);
	    }  
	    else {  
	    	this.finish();
	    	System.exit(0);
	    }  
	}
	
	// Grid of feature icons plus one trailing cell. getView inflates a fresh cell each time and
	// tags it with a GridViewHolder holding its position. Animated icons whose animation is still
	// pending use the two-face layout, others the plain one. Enabled icons load through Glide;
	// disabled ones are drawn grey from loadDownImage's returned bitmap, and a later download
	// reaches gridViewHandler.
	private class GridImageAdapter extends BaseAdapter {
		private Context mContext;  
		  
	    public GridImageAdapter(Context c) {  
	        mContext = c;  
	    }  
	  
	    @Override  
	    public int getCount() {  
	        // One extra cell after the icons: 8 icons give 9 cells, and position 8 is the "more"
	        // cell that the click listener sends to the all-services screen.
	        return pageIconsPhs!=null?pageIconsPhs.size()+1:0;
	    }  
	  
	    @Override  
	    public Object getItem(int position) {  
	        return null;  
	    }  
	  
	    @Override  
	    public long getItemId(int position) {
	        return 0;
	    }

	    @Override  
	    public View getView(int position, View convertView, ViewGroup parent) {  
	        try {  
	        	if (pageIconsPhs.size() == position) {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    convertView = inflater.inflate(R.layout.tool_notify_more, null);
					RelativeLayout layout = (RelativeLayout)convertView.findViewById(R.id.tool_notify_grid_layout);
	        		GridViewHolder gridViewHolder = new GridViewHolder();
                    convertView.setTag(gridViewHolder);
                    gridViewHolder.position = position;
                } else {
					// A position without an icon returns the incoming convertView unchanged.
					if (pageIconsPhs == null || pageIconsPhs.size() <= position || pageIconsPhs.get(position) == null) {
						return convertView;
					}

					PageIconsPh pageIconsPh = pageIconsPhs.get(position);
					// The grid click calls saveOpenAnimaton for the icon and redraws, after which
					// this check sends it to the plain layout.
					if (pageIconsPh.isAnimation() && HomeManager.getInstance().isOpenAnimaton(homeActivity,""+pageIconsPh.getId())) {
						LayoutInflater inflater = LayoutInflater.from(mContext);
						convertView = inflater.inflate(R.layout.tool_notify_grid_item_animation, null);
						RelativeLayout home_gridam_rt_1 = (RelativeLayout)convertView.findViewById(R.id.home_gridam_rt_1);
						RelativeLayout home_gridam_rt_2 = (RelativeLayout)convertView.findViewById(R.id.home_gridam_rt_2);
						ImageView home_item_image = (ImageView)convertView.findViewById(R.id.home_item_image);
						TextView home_item_text = (TextView)convertView.findViewById(R.id.home_item_text);
						TextView badgeText = (TextView)convertView.findViewById(R.id.badgeText);
						TextView extraText = (TextView)convertView.findViewById(R.id.extraText);
						convertView.findViewById(R.id.iVRecommend);
						convertView.findViewById(R.id.tVFrom);
						convertView.findViewById(R.id.tVRecommend);
						GridViewHolder gridViewHolder = new GridViewHolder();
						gridViewHolder.home_item_image = home_item_image;
						gridViewHolder.home_item_text = home_item_text;
						convertView.setTag(gridViewHolder);
						gridViewHolder.position = position;

						ImageView home_item_image_am = (ImageView)convertView.findViewById(R.id.home_item_image_am);
						TextView home_item_text_am = (TextView)convertView.findViewById(R.id.home_item_text_am);
						gridViewHolder.home_item_text.setText(pageIconsPh.getName());
						home_item_text_am.setText(pageIconsPh.getName());
						if (pageIconsPh.getIconPath() != null) {
							if(!pageIconsPh.isEnable()) {
								Bitmap bitmap = CouponManager.getInstance().loadDownImage(homeActivity,downloadMgr,isActive,null,null,pageIconsPh.getIconPath(),position,null,gridViewHandler);
								Bitmap bitmap_gray = BitmapUtils.getGreyBitmap(bitmap);
								if (bitmap_gray != null && !bitmap_gray.isRecycled()) {
									gridViewHolder.home_item_image.setImageBitmap(bitmap_gray);
								}
							} else {
								Glide.with(homeActivity)
										.load(CouponManager.getInstance().getHttpUrlByUrl(pageIconsPh.getIconPath()))
										.error(R.drawable.tool_home_notify_default_icon)
										.diskCacheStrategy(DiskCacheStrategy.SOURCE)
										.into(gridViewHolder.home_item_image);

								Glide.with(homeActivity)
										.load(CouponManager.getInstance().getHttpUrlByUrl(pageIconsPh.getIconPath()))
										.error(R.drawable.tool_home_notify_default_icon)
										.diskCacheStrategy(DiskCacheStrategy.SOURCE)
										.into(home_item_image_am);
							}
						}
						// CubeLayout animates between the two faces of the cell.
						CubeLayout cubeLayout = new CubeLayout(homeActivity);
						cubeLayout.viewAnimation(home_gridam_rt_1,home_gridam_rt_2);
					} else {
						LayoutInflater inflater = LayoutInflater.from(mContext);
						convertView = inflater.inflate(R.layout.tool_notify_grid_item, null);
						RelativeLayout layout = (RelativeLayout)convertView.findViewById(R.id.tool_notify_grid_layout);
						ImageView home_item_image = (ImageView)convertView.findViewById(R.id.home_item_image);
						TextView home_item_text = (TextView)convertView.findViewById(R.id.home_item_text);
						TextView badgeText = (TextView)convertView.findViewById(R.id.badgeText);
						TextView extraText = (TextView)convertView.findViewById(R.id.extraText);
						convertView.findViewById(R.id.iVRecommend);
						convertView.findViewById(R.id.tVFrom);
						convertView.findViewById(R.id.tVRecommend);
						GridViewHolder gridViewHolder = new GridViewHolder();
						gridViewHolder.home_item_image = home_item_image;
						gridViewHolder.home_item_text = home_item_text;
						convertView.setTag(gridViewHolder);
						gridViewHolder.position = position;
						gridViewHolder.home_item_text.setText(pageIconsPh.getName());
						if (pageIconsPh.getIconPath() != null) {
							if(!pageIconsPh.isEnable()) {
								Bitmap bitmap = CouponManager.getInstance().loadDownImage(homeActivity,downloadMgr,isActive,null,null,pageIconsPh.getIconPath(),position,null,gridViewHandler);
								Bitmap bitmap_gray = BitmapUtils.getGreyBitmap(bitmap);
								if (bitmap_gray != null && !bitmap_gray.isRecycled()) {
									gridViewHolder.home_item_image.setImageBitmap(bitmap_gray);
								}
							} else {
								Glide.with(homeActivity)
										.load(CouponManager.getInstance().getHttpUrlByUrl(pageIconsPh.getIconPath()))
										.error(R.drawable.tool_home_notify_default_icon)
										.diskCacheStrategy(DiskCacheStrategy.SOURCE)
										.into(gridViewHolder.home_item_image);
							}
						}
					}
				}
	        } catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;  
	    }  
	}
	// Order matters: a pending push notification is handled first, checkReStart must read the
	// background time before cleanBackground clears it, and the float bars are rebuilt before
	// refreshNumber uses their counts.
	@Override
	protected void onResume() {

        //极光推送，首次启动时调用onResume
        try {
            // JPushInterface.onResume is called only on the first resume ever, recorded under
            // KEY_PUSH_FIRSTTIME.
            String push_firstime = SmartStorageManager.readProperty("KEY_PUSH_FIRSTTIME",homeActivity);
            if (push_firstime == null) {
                SmartStorageManager.persistProperty("KEY_PUSH_FIRSTTIME", String.valueOf(System.currentTimeMillis()),homeActivity);
                JPushInterface.onResume(homeActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(JPushPlugin.notificationMsg != null) {
            jpushShowMsg(JPushPlugin.notificationMsg);
            JPushPlugin.notificationMsg = null;
        }

		super.onResume();

		checkReStart();
		cleanBackground();
		initData_2_pager();
		initView_2_pager();

		refreshNumber();
		setHome_view_me_rl1Bg();

		try {
            userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
			if (userLogin != null &&
					userLogin.getToken() != null) {
				order_comment(userLogin.getToken());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (userLogin != null &&
					userLogin.getToken() != null) {
				// Birthday orders are refreshed on every resume for a logged-in user; order_birth
				// uses the stored copy while isLocalOrder_birth allows it.
				order_birth(userLogin.getToken());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 屏幕非竖屏方向时进行横屏处理
		try {
			// Any rotation other than 0 is handled like a landscape change.
			if (getWindowManager().getDefaultDisplay().getRotation() != 0) {
				goOrientation();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public Resources getResources() {
	    // Every call resets the configuration to defaults, which keeps text size independent of
	    // the system font setting.
	    Resources res = super.getResources();
	    try {
	    /*
	     * 这个是设置字体大小不随系统设置改变的代码
	     */
	        Configuration config = new Configuration();
	        config.setToDefaults();
	        res.updateConfiguration(config,res.getDisplayMetrics() );
	    } catch (Exception e) {
			e.printStackTrace();
		}
	    return res ;
	}

	/*
	 * 1.关闭所有弹出窗
	 */
	private void closeAllDialog() {
		// Stops the gift dialog and dismisses the tracking popup so neither outlives the activity.
		try {
			if (homeDowngiftDialog != null) {
				homeDowngiftDialog.stop();
			}
			if (homeDynameTrackDialog != null) {
				homeDynameTrackDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/*
	 * 2.关闭所有Handler
	 */
	private void handlerClean() {
		// Only messages with what 0 are removed from these handlers.
		try {
			homeHandler.removeMessages(0);
			splashDownHandler.removeMessages(0);
			dynamicad_trackHandler.removeMessages(0);
			cityHandler.removeMessages(0);
			crm_coupon_dldHandler.removeMessages(0);
			home_merger_json_Handler.removeMessages(0);
			home_merger_v_Handler.removeMessages(0);
			aMapLocationHandler.removeMessages(0);
			timerSendcodeHandler.removeMessages(0);
			mad_coupon_dldHandler.removeMessages(0);
			crm_goldHandler.removeMessages(0);
			crm_tagHandler.removeMessages(0);
			order_birthHandler.removeMessages(0);
			mps_tagHandler.removeMessages(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		// Stores the background time for checkReStart and stops location updates.
		super.onPause();
		setBackground();
		LocationNetworkManager.getInstance().stopLocation();
	}

	@Override
	protected void onDestroy() {
		// isActive is cleared first so callbacks still running drop their results. Then dialogs
		// and queued messages are cleared, the receiver unregistered, held bitmaps recycled and
		// the location client destroyed.
		try {
			isActive = false;
			super.onDestroy();
			closeAllDialog();
			handlerClean();
			if (mCommandReceiver != null) {
				unregisterReceiver(mCommandReceiver);
			}

			// 清理图片
			if(bitmapMap !=null) {
				Iterator iterator = bitmapMap.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<Integer, Bitmap> entry = (Map.Entry) iterator.next();
					if (entry.getValue() != null) {
						entry.getValue().recycle();
					}
				}
			}
			LocationNetworkManager.getInstance().destroyLocation();

			TCAgent.onPageEnd(homeActivity, "Home_pageView");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
