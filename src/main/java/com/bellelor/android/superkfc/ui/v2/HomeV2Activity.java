package com.bellelor.android.superkfc.ui.v2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hp.belderia.persistance.SMSQLiteOpenHelper;
import com.hp.belderia.persistance.WorkoutDao;
import com.hp.belderia.service.IUIManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.services.AddressManager;
import com.bellelor.android.superkfc.services.CommonManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.HomeV2Manager;
import com.pelverix.android.datapreload.httpapi.PreloadJsonApi;
import com.bellelor.android.superkfc.services.LoganManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.ui.CommonSelectDialog;
import com.bellelor.android.superkfc.ui.HomeDowngiftDialog;
import com.bellelor.android.superkfc.ui.HomeDynameTrackDialog;
import com.bellelor.android.superkfc.ui.HomeEvaluateDialog;
import com.bellelor.android.superkfc.ui.HomeEvaluateDialog2;
import com.pelverix.kfc.android.homeprovider.model.AdNewLaunch;
import com.bellelor.android.superkfc.vo.BaseImageObj;
import com.bellelor.android.superkfc.vo.City;
import com.bellelor.android.superkfc.vo.CouponCity;
import com.bellelor.android.superkfc.vo.CrmTagOrdered;
import com.bellelor.android.superkfc.vo.DynamicadTrac;
import com.pelverix.kfc.android.homeprovider.model.ExpiredRights;
import com.pelverix.kfc.android.homeprovider.model.HomeApp;
import com.bellelor.android.superkfc.vo.LuckyDrag;
import com.pelverix.android.datapreload.model.PreloadItem;
import com.bellelor.android.superkfc.vo.Store;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.bellelor.android.superkfc.vo.UserMsg;
import com.bellelor.android.superkfc.widget.GridViewExtend;
import com.bellelor.android.superkfc.widget.VerticalViewPager;
import com.bellelor.android.superkfc.widget.YumLottieAnimationView;
import com.bellelor.brandkfc.task.BannerTimerTask;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import org.json.JSONObject;
import android.widget.Toast;
import com.hp.belderia.service.IDownloadManager;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.vo.ActionParam;
import com.bellelor.android.superkfc.vo.AdLaunch;
import com.bellelor.android.superkfc.vo.CommonQrjump;
import com.bellelor.android.superkfc.vo.CrmCouponDld;
import com.bellelor.android.superkfc.vo.CrmGold;
import com.bellelor.android.superkfc.vo.CrmPri;
import com.bellelor.android.superkfc.vo.EgcBalance;
import com.bellelor.android.superkfc.vo.HomeMerger;
import java.text.DecimalFormat;
import android.os.Bundle;
import android.util.DisplayMetrics;
import com.amap.api.location.AMapLocation;
import com.githang.statusbar.StatusBarCompat;
import com.hp.belderia.BeldeRia;
import com.belderia.android.device.DeviceTools;
import com.bellelor.android.superkfc.services.LocationNetworkManager;
import com.bellelor.android.superkfc.services.LuckyDragManager;
import com.bellelor.android.superkfc.services.MobileAuthChengDeManager;
import com.bellelor.android.superkfc.services.ReactNativeManager;
import com.bellelor.android.superkfc.vo.DeliveryOrder;
import com.bellelor.android.superkfc.vo.FloatBarMemcacheDelivery;
import com.bellelor.android.superkfc.vo.Preorder;
import com.bellelor.android.superkfc.vo.PreorderOrder;
import com.bellelor.brandkfc.vo.MobiletMetaResponse;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import cn.jpush.phonegap.JPushPlugin;
import com.hp.belderia.Utils;
import com.pelverix.android.common2.core.manager.BaseActivityManager;
import com.pelverix.android.common2.json.JSONUtils;
import com.bellelor.brandkfc.services.IKFCUIManager;
import com.bellelor.logan.LoganType;
import com.bellelor.logan.LoganUtils;
import com.bellelor.logan.SourceType;
import java.util.UUID;
import android.graphics.BitmapFactory;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.graphics.BitmapUtils;
import com.belderia.android.graphics.BitmapTools;
import com.belderia.android.lang.FileTools;
import com.bellelor.android.superkfc.services.CouponManager;
import com.bellelor.android.superkfc.services.KidsPrepareManager;
import com.bellelor.android.superkfc.ui.KidsMainActivity;
import com.bellelor.android.superkfc.ui.KidsPlayVedioActivity;
import com.bellelor.brandkfc.AppProps;
import com.pelverix.android.scan.zxing.CaptureActivity;
import org.apache.commons.lang.StringEscapeUtils;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import com.scwang.smartrefresh.layout.api.OnTwoLevelListener;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.header.TwoLevelHeader;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.belderia.android.lang.DoubleTools;
import com.bellelor.android.superkfc.services.KidsManager;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import com.hp.belderia.vo.Workout;
import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.RequestListener;
import com.smart.sdk.android.okhttp.IOKHttpRep;
import com.belderia.android.date.DateTools;
import com.bellelor.android.superkfc.utils.LottieUtil;
import com.bellelor.android.superkfc.vo.CommonLaw;
import com.adhoc.adhocsdk.AdhocTracker;
import com.pelverix.kfc.android.homeprovider.model.AdNewLaunchCaseB;
import com.bellelor.android.superkfc.vo.PageComponent;
import com.bellelor.android.superkfc.widget.MarqueeTextView;
import cn.jpush.android.api.JPushInterface;
import com.bellelor.android.superkfc.utils.OppoSytemUtil;
import com.bellelor.android.superkfc.vo.BarcodeScpoint;
import com.bellelor.mos.atmobile.uiwidget.SearchListActivity;
import java.net.URI;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import org.json.JSONArray;
import android.Manifest;
import com.amap.api.location.AMapLocationListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.smart.sdk.android.http.net.RequestV2Listener;
import com.bellelor.android.superkfc.ui.LuckyDragActivity;
import com.bellelor.android.superkfc.ui.SecondFloorVideoActivity;
import com.bellelor.android.superkfc.vo.Delivery;
import com.bellelor.android.superkfc.vo.Ecommerce;
import java.util.Date;
import com.hp.belderia.config.ServiceConfig;
import java.text.SimpleDateFormat;
import com.google.gson.Gson;
import com.msec.idss.framework.sdk.SDKEntry;
import com.bellelor.android.superkfc.services.AppUpgraderManager;
import com.bellelor.android.superkfc.ui.AppUpgraderActivity;
import com.bellelor.android.superkfc.ui.HomeEvaluateActivity;
import com.bellelor.android.superkfc.ui.HomeEvaluateActivity2;
import java.util.HashMap;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Parcel;
import android.util.Log;
import android.view.Surface;
import android.widget.BaseAdapter;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dianping.logan.Logan;
import com.bellelor.android.superkfc.services.Games99Manager;
import com.bellelor.android.superkfc.services.NavigatorManager;
import com.bellelor.logan.YumSendLogRunnable;
import com.bellelor.android.superkfc.utils.SytemUtil;

/**
 * ClickableViewAccessibility is suppressed because several views get touch listeners that do not
 * call performClick.
 *
 * Activity that refreshes the home screen from the data returned by
 * HomeManager.getInstance().getHomeMerger(homeActivity). Every refresh method swallows its own
 * exceptions, so a missing field or a short list stops only the rest of that method's block and
 * never the activity.
 *
 * Activity that holds the two order sources for the home floating bar: floatBarMemcacheDelivery
 * and preorder. Either, both or neither may be null, and getDetailView picks the layout from that
 * combination.
 */
@SuppressLint({ "NewApi", "ClickableViewAccessibility"})
public class HomeV2Activity extends FragmentActivity {
    List<PreloadItem> preloadItems = null;

    private boolean isShowOppo = false;

    // 图片轮播
    public class GalleryPagerAdapter extends PagerAdapter {
        /**
         * The page view itself is returned as the key object, which is why isViewFromObject
         * compares by identity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = getDetailView(position);
            container.addView(view);
            return view;
        }

        /**
         * The page count comes from the float bar count each time the pager asks.
         */
        @Override
        public int getCount() {
            return getFloatbarCount();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * Only removes the view. Nothing is cached for reuse.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }

    // Static, so the value is shared by all instances and survives recreation of the activity.
    public static int birthType = 0;
    AlertDialog.Builder aMapAlertDialog;
    /**
     * oppo-专供广告信息
     */
    AdNewLaunch adNewLaunchOP;
    HomeApp adflowHomeApp;
    Map<String, String> appConfigSwitchMap;
    private String appId;
    BannerPagerAdapter bannerPagerAdapter;
    private Map<Integer, Bitmap> bitmapMap;
    AlertDialog.Builder builder;
    CommonSelectDialog commonSelectDialog;
    CouponCity couponCity;
    DynamicadTrac dynamicadTrac;
    //过期权益 视图部分
    List<ExpiredRights> expiredRightsList;
    /*******************************************************
     * 2.view
     *******************************************************/
    private LinearLayout flGalleryContainer;
    private GalleryPagerAdapter galleryPagerAdapter;
    Grid2ImageAdapter grid2ImageAdapter;
    GridImageAdapter gridImageAdapter;
    // Every method passes this field, not this, as the context, so it must be set before any of
    // them runs.
    public static HomeV2Activity homeActivity;
    HomeApp homeApp;
    HomeDowngiftDialog homeDowngiftDialog;
    /**
     * 开机广告弹框
     */
    HomeDynameTrackDialog homeDynameTrackDialog;
    HomeEvaluateDialog homeEvaluateDialog;
    HomeEvaluateDialog2 homeEvaluateDialog2;
    /**
     * oppo-基础信息
     */
    HomeApp homeOpApp;
    /**
     * oppo-定制弹框
     */
    HomeDowngiftDialog homeOppogiftDialog;
    ImageView home_me_iv_1;
    ImageView home_me_iv_38;
    RelativeLayout home_me_rt_25;
    // ＃＃＃＃＃＃＃＃＃＃＃＃＃ 首页弹层
    ScrollView home_me_sv_1;
    ImageView home_tip_cardbag_img;
    ImageView home_tip_vip_img;
    RelativeLayout home_tips_view;
    // View me
    ImageView home_view1_iv_1;
    /**
     * 会员卡:expired
     */
    LinearLayout home_view_me_expiredRightsContainer;
    ViewFlipper home_view_me_expiredRights_viewflipper;
    /** 九宫格 */
    GridViewExtend home_view_me_gridview1;
    GridViewExtend home_view_me_gridview2;
    ImageView home_view_me_iv_delivery_2;
    HorizontalScrollView home_view_me_rl3;
    ImageView homev2_view_me_iv_1;
    ImageView homev2_view_me_iv_10;
    ImageView homev2_view_me_iv_11;
    ImageView homev2_view_me_iv_13;
    ImageView homev2_view_me_iv_15;
    ImageView homev2_view_me_iv_2;
    ImageView homev2_view_me_iv_3;
    ImageView homev2_view_me_iv_3_kcoffee;
    ImageView homev2_view_me_iv_4;
    ImageView homev2_view_me_iv_6;
    ImageView homev2_view_me_iv_7;
    ImageView homev2_view_me_iv_8;
    ImageView homev2_view_me_iv_9;
    RelativeLayout homev2_view_me_rt_10;
    RelativeLayout homev2_view_me_rt_15;
    RelativeLayout homev2_view_me_rt_16;
    RelativeLayout homev2_view_me_rt_18;
    RelativeLayout homev2_view_me_rt_19;
    RelativeLayout homev2_view_me_rt_2;
    LinearLayout homev2_view_me_rt_6;
    RelativeLayout homev2_view_me_rt_7;
    LinearLayout homev2_view_me_rt_9;
    ImageView homev2_view_me_secondfloorIV_1;
    TextView homev2_view_me_tv_10;
    TextView homev2_view_me_tv_11;
    TextView homev2_view_me_tv_2;
    TextView homev2_view_me_tv_3;
    TextView homev2_view_me_tv_4;
    TextView homev2_view_me_tv_5;
    TextView homev2_view_me_tv_6;
    TextView homev2_view_me_tv_7;
    TextView homev2_view_me_tv_8;
    TextView homev2_view_me_tv_9;
    ViewPager homev2_view_me_vp_1;
    // True after a release that went to the second floor, so the refresh that release triggers is
    // ended without reloading.
    boolean isToFirstFloor;
    boolean isUIFresh;
    YumLottieAnimationView lottieAnimationView_home_1;
    YumLottieAnimationView lottieAnimationView_home_2;
    YumLottieAnimationView lottieAnimationView_home_3;
    /**
     * 幸运翻牌
     */
    LuckyDrag luckyDrag;
    private int mBannerPosition;
    private BannerTimerTask mBannerTimerTask;
    BroadcastReceiver mCommandReceiver;
    RefreshLayout mrefreshLayout;
    String nearShop;
    public Store nearStore;
    int pageScrolledPosition;
    private VerticalViewPager pager;
    Thread rnOpenThread;
    ClassicsYumHeader smartRefreshLayout_classicsHeader;
    // home
    SmartRefreshLayout smartRefreshLayout_home;
    List<Store> stores;
    private IUIManager uiManager;
    // Both dialog references are cleared from their button callbacks once the user answers.
    CommonSelectDialog upgradeApkDialog2024Builder;
    CommonSelectDialog upgradeApkDialog2025Builder;
    private UserLogin userLogin;
    List<UserMsg> userMsgsAll;
    private ViewPager viewPager;
    private View view_01;
    // Root view that holds most targets looked up with findViewById. It must be assigned before
    // the refresh methods run.
    private View view_02;

    // Gates both showing the logout dialog and the delayed post in rnOpenTimer.
    public boolean isActive = false;
    // Initial screen size values, used until real ones are assigned.
    int mScreenWidth = 1080;
    int mScreenHeight = 1920;
    int mScreenDpWidth = 320;
    boolean isCityFirst = false;
    boolean isHomeOnCreate = false;

    private Handler handler_onCreateActivity = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {

                initPager();
                initView_1();
                initView_2();

                initData();
                TCAgent.onPageStart(homeActivity, "app_kfcapp_homepage_pageview");
                TCAgent.onPageStart(homeActivity, "app_kfcapp_adview_pageview");

                // home ui fresh
                home_UIFresh();

                // City, user and ad refreshes run only when a stored city with a non-empty name
                // exists. The token-based requests below also need a logged-in user whose token is
                // not null.
                City city = HomeManager.getInstance().getCity(homeActivity, null, 1);
                if (city != null && StringUtils.isNotEmpty(city.getName())) {
                    refreshCity();
                    refreshUser();
                    ad_homekmall();
                    if (userLogin != null && userLogin.getToken() != null) {
                        crm_gold(userLogin.getToken());
                        egc_balance(userLogin.getToken());
                        user_token_valid(userLogin.getToken());
                        order_comment(userLogin.getToken());
                        crm_tagOrdered(userLogin.getToken());
                        mps_tag(userLogin.getToken());
                        LoginManager.getInstance().registVPayWithToken(
                                homeActivity, userLogin.getPhone(), userLogin.getToken());
                        get_expiredRights();

                    }
                }
                common_law();
                doSysopen();

                doRC();

                home_rnCouponCity();

                // 检查网络状态
                checkWifi();

                // 初始化各个模块
                initModule();

                // Set last, so the once-only block in timerSendcodeHandler never runs before every
                // init step above has been reached.
                isHomeOnCreate = true;
                // Creation may finish after the splash ad. In that case the splash end message
                // (what 0) has already arrived but was refused by the once-only check, so it is
                // re-triggered here. Any what other than 0 only re-checks the conditions.
                if (isSplashADEnd) {
                    timerSendcodeHandler.sendEmptyMessage(1);
                }

            } catch (Exception ex) {
                // Ignore
                ex.printStackTrace();
            }
        }
    };


    private boolean isPress = true;

    private boolean isDotimerSendcode = false;

    private boolean isSplashADEnd = false;
    private Handler timerSendcodeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    isSplashADEnd = true;

                    break;
            }

            // 只在首页创建完成后执行一次
            if (isDotimerSendcode == false && isActive && isHomeOnCreate) {
                try {
                    // The home ad request is made unless the oppo activity is shown and no local
                    // coupon download value exists. When no user is logged in, an empty token is
                    // sent.
                    if (!isShowOppoActivity() || !TextUtils.isEmpty(getLocMad_coupon_dld())) {
                        isShowOppo = false;
                        appAd(userLogin == null ? "" : userLogin.getToken());
                    }

                    // 检测APP更新
                    checkAppUpgrader();

                } catch (Exception ex) {
                    // ignore
                    ex.printStackTrace();
                } finally {
                    isDotimerSendcode = true;
                }

            }
        }
    };

    private Handler handler_home_pagerselect_1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {

                // Vertical paging is turned off only when the pager sits on page 1 and the last
                // scrolled position was also 1.
                if (pager.getCurrentItem() == 1) {
                    if (pageScrolledPosition == 1) {
                        pager.setPagingEnabled(false);

                    }

                }

            } catch (Exception ex) {
                // Ignore
                ex.printStackTrace();
            }
        }
    };

    String rn_pageiconsph_param = null;
    JSONObject rn_js_action = null;

    private Handler userPhotoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Photo messages that arrive after the activity is no longer active are dropped.
            if (isActive) {
                switch (msg.what) {
                    case 1:
                        //检查userface更新
                        BaseImageObj baseImageObj = (BaseImageObj) msg.obj;
                        // A recycled bitmap cannot be drawn, so it is skipped and the current face
                        // is kept.
                        if (baseImageObj.getBitmap() != null && !baseImageObj.getBitmap().isRecycled()) {
                            setUserFace(baseImageObj.getBitmap());
                        }

                        break;
                    case 2:
                        // 默认头像资源
                        Glide.with(homeActivity).load(Integer.valueOf(2131166076)).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(homev2_view_me_iv_3);

                        break;

                }
            }
        }


    };


    boolean isGridview2Init = false;

    /** 处理scrollView联动的Handler */
    private Handler handler_home_me_sv_1_up = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {

                int scrollY = home_me_sv_1.getScrollY();
                // The head alpha follows the vertical scroll offset read at the time the message
                // is handled.
                setView2HeadAlpha(scrollY);


            } catch (Exception ex) {
                // Ignore
                ex.printStackTrace();
            }

        }
    };
    private Handler handler_home_me_sv_2_up = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {

                int scrollX = home_view_me_rl3.getScrollX();
                int width_rl = home_view_me_rl3.getWidth();
                // Needs the scroll view to have a first child. Its measured width is the full
                // content width, compared with the visible width and scroll offset to place the
                // line indicator.
                int width_hs = home_view_me_rl3.getChildAt(0).getMeasuredWidth();

                HomeV2Manager.getInstance().setGridViewLine(homeActivity, width_hs, width_rl, scrollX, homev2_view_me_iv_11);


            } catch (Exception ex) {
                // Ignore
                ex.printStackTrace();
            }

        }
    };


    private Handler home_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 10001:
                        //展示gridview2图标层
                        if (grid2ImageAdapter == null) {
                            grid2ImageAdapter = new Grid2ImageAdapter(homeActivity);
                            home_view_me_gridview2.setAdapter(grid2ImageAdapter);
                            home_handler.sendEmptyMessageDelayed(10002, 500);
                            home_handler.sendEmptyMessageDelayed(10004, 600);

                        } else {
                            grid2ImageAdapter.notifyDataSetChanged();

                        }
                        break;
                    case 10002:
                        //展示 block
                        homev2_view_me_rt_7.setVisibility(View.VISIBLE);
                        break;
                    case 10003:
                        // A new adapter replaces the old one each time this message arrives.
                        gridImageAdapter = new GridImageAdapter(homeActivity);
                        home_view_me_gridview1.setAdapter(gridImageAdapter);

                        break;
                    case 10004:

                        //初始化second
                        initSecondFloor();
                        break;
                    case 10005:

                        home_me_sv_1.fullScroll(ScrollView.FOCUS_UP);
                        break;
                    case 10006:
                        CommonManager.getInstance().SystemGC();

                        break;
                    case 10007:
                        // Logan logging starts only if the activity is still active when this
                        // delayed message arrives.
                        if(isActive){
                            //初始化Logan 用于写日志
                            LoganManager.getInstance().pushHome(homeActivity);
                        }

                        break;
                    case 10010:
                        try {

                            // If preloadItems is null, or any single item throws, the loop stops
                            // and the remaining items are not preloaded. The Throwable is only
                            // printed.
                            for(PreloadItem item:preloadItems){
                                preload_item(item);
                            }

                        } catch (Throwable ex2) {
                            // Ignore
                            ex2.printStackTrace();
                        }
                        break;


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // touchCout and pointY track downward drags at the top of home_me_sv_1 and are reset on every
    // DOWN.
    int touchCout = 0;
    float pointY = 0;
    boolean isToSecondFloor = false;

    // Gates refreshLuckyDragUI; while false, the animation is never loaded.
    boolean isLuckydrag = false;
    boolean isPlayingLucky = false;
    private View.OnTouchListener clickStyleTouch = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            try {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.6f);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.setAlpha(1f);
                        break;

                    default:
                        // Any action other than DOWN, such as MOVE or CANCEL, restores full
                        // opacity, so a view is never left dimmed.
                        v.setAlpha(1f);

                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Returning false lets click and long-click listeners still receive the event.
            return false;
        }

    };


    // 用于存储广告页的标志以及数量
    boolean isBannerInit = false;
    int oldBannerCount = 0;

    // A Timer owns its own thread. Banner ticks go through bannerHandler so that page changes
    // happen on the main thread.
    private Timer timer_banner = new Timer();
    private boolean mIsUserTouched = false;

    Handler bannerHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Returning true marks the message as handled, so the Handler's own handleMessage is
            // not called.
            try {
                //未触摸轮播图时，自动轮播
                if (!mIsUserTouched) {
                    mBannerPosition = homev2_view_me_vp_1.getCurrentItem();
                    // The next page wraps at 10000: page 9999 moves to 0, and page 41 moves to 42.
                    // Auto-advance is skipped while the user is touching the banner.
                    mBannerPosition = (mBannerPosition + 1) % 10000;

                    homev2_view_me_vp_1.setCurrentItem(mBannerPosition);
                }
            } catch (Exception ex) {
                // Ignore
                ex.printStackTrace();
            }

            return true;
        }
    });

    // Message codes: 0 carries the parsed CommonLaw in obj. 100000 means failure, with obj either
    // null or the text from rq_registered[1].
    private Handler common_lawHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Every message is ignored.
                default:
                    return;
            }
        }
    };

    private Handler rnOpenHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isActive) {
                switch (msg.what) {
                    case 1:
                        try {
                            // Opening RN pages is enabled only while this activity is active.
                            // Messages after that leave the flag unchanged.
                            HomeManager.getInstance().canOpenRN = true;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                }
            }
        }
    };

    private Handler crm_tagOrderedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    CrmTagOrdered crmTagOrdered = (CrmTagOrdered) msg.obj;
                    if (crmTagOrdered != null && crmTagOrdered.isSuccess()) {
                        userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
                        if (userLogin != null) {
                            // The flag is stored per phone number, so each account keeps its own
                            // value. userLogin is re-read first because the login may have changed
                            // since the request started.
                            SmartStorageManager.setProperty("KEY_DELIVERY_HONGBAO" + userLogin.getPhone(),
                                    String.valueOf(crmTagOrdered.isSuccess()), homeActivity);
                        }
                        break;
                    }
                    // The failure path stores the same key, so a previous true value is
                    // overwritten.
                    userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
                    if (userLogin != null) {
                        SmartStorageManager.setProperty("KEY_DELIVERY_HONGBAO" + userLogin.getPhone(),
                                String.valueOf(crmTagOrdered.isSuccess()), homeActivity);
                    }
                    break;
            }
        }
    };

    WorkoutDao workoutDao = null;

    private Handler krun_workoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The DAO is created on the first delete and then reused. msg.obj must be the
                    // workout id as a String.
                    if (workoutDao == null) {
                        SMSQLiteOpenHelper dbHelper = AddressManager.getInstance().getSMSQLiteOpenHelper(homeActivity);
                        workoutDao = new WorkoutDao(dbHelper);
                    }
                    String id = (String) msg.obj;
                    workoutDao.delete(id);
                    break;
            }
        }
    };

    private Handler user_token_validHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The token is extended only on the first check that isFistTokenExtend allows.
                    // Code 400001 shows the invalid-token dialog instead.
                    if (userLogin != null && isFistTokenExtend()) {
                        user_token_extend(userLogin.getToken());
                    }
                    break;
                case 400001:
                    user_token_validAlertDialog();
                    break;
            }
        }
    };

	boolean needInitSecondFloor = false;

	// 消息是否刷新
	private Handler user_msgHandler = new Handler() {

		@Override
		public void handleMessage(Message message) {
			try {

				if (userLogin != null && StringUtils.isNotEmpty(userLogin.getPhone())) {
					String[] rq_registered = HomeManager.getInstance().getUserMsgJsonByPhone(homeActivity,
							userLogin.getPhone());
					// Index 1 holds the response body. New messages are merged into userMsgsAll
					// only when a body came back.
					if (StringUtils.isNotEmpty(rq_registered[1])) {
						List<UserMsg> userMsgList = HomeManager.getInstance().getUserMsgs(homeActivity,
								rq_registered[1]);
						List<UserMsg> newList = HomeManager.getInstance().getLastList(homeActivity, userMsgsAll,
								userMsgList);
						userMsgsAll = newList;
					}

					// Saved even when nothing new was fetched, so the stored list follows
					// userMsgsAll, which may still be null.
					HomeManager.getInstance().saveUserMsgList(homeActivity, userMsgsAll, userLogin.getPhone());

					// 消息是否刷新未查看的消息
					if (userMsgsAll != null) {
						int count = HomeManager.getInstance().getUserMsgUnReadCount(userMsgsAll);
						// Exactly one of the two icons is visible: iv_6 when there are unread
						// messages, iv_13 otherwise.
						if (count > 0) {
							homev2_view_me_iv_6.setVisibility(View.VISIBLE);
							homev2_view_me_iv_13.setVisibility(View.INVISIBLE);
						} else {
							homev2_view_me_iv_6.setVisibility(View.INVISIBLE);
							homev2_view_me_iv_13.setVisibility(View.VISIBLE);
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};
	String userUniqueId = "";

	private Handler user_uniqueidHandler = new Handler() {

		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case 0:
				try {
					if (userLogin != null) {
						// userUniqueId stays "" until something assigns it.
						lbsOrdering(userLogin.getToken(), userUniqueId);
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

	private Handler user_lbsOrdering = new Handler() {

		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case 0:

				break;

			default:
				break;
			}
		}

	};

	// Set by the config and location steps; deliverypreload runs only when both are true.
	boolean isAppConfigSwitchMap = false;
	boolean isAmapDone = false;
	private Integer nowfirstViewY = 0;
	private Integer nowLastViewY = 0;
	public IDownloadManager downloadMgr = null;
	// 用于存储九宫格的标志
	boolean isGridview1Init = false;
	int oldGridview1Count = 0;
	boolean isGridview2_1Init = false;
	boolean isGridview2_moreInit = false;
	int oldGridview2Count = 0;

	private Handler home_merger_v_Handler = new Handler() {

		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case 0:// 远程web获取成功
				home_merger_json();
				break;
			case 100000:// 远程web获取失败
				try {
					String res_home_merger_json = HomeManager.getInstance().gethome_mergerJson(homeActivity, null, 1,
							"");
					Message msg_json = new Message();

					// Remote fetch failed, so re-read the home merger JSON through
					// gethome_mergerJson and pass it on: a result goes to code 0 (render it), null
					// goes to 100000 (fall back to the cached merger).
					if (res_home_merger_json != null && res_home_merger_json != "") {
						msg_json.what = 0;
						home_merger_json_Handler.sendMessage(msg_json);
					} else {
						msg_json.what = 100000;
						home_merger_json_Handler.sendMessage(msg_json);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// checkWifi runs only when a refresh layout exists, together with stopping its
				// spinner.
				if (mrefreshLayout != null) {
					mrefreshLayout.finishRefresh();
					
					checkWifi();
				}
				break;

			default:
				break;
			}
		}

	};

	private Handler home_merger_json_Handler = new Handler() {

		@Override
		public void handleMessage(Message message) {
			try {
				switch (message.what) {
				case 0:// 处理成功，更新home
					try {
						
						// Rendering is gated by isUIFresh. The refresh spinner is still stopped
						// below either way.
						if (isUIFresh) {
							home_UIFresh();// 主方法
						}

						if (needInitSecondFloor) {
							initSecondFloor();
						}
					

						if (mrefreshLayout != null) {
							mrefreshLayout.finishRefresh();
							
							checkWifi();
						}
						

						// Resets the ad flow paging before home_adflow_v runs: start from id 0,
						// allow more pages, hide the footer and turn load-more back on.
						HomeManager.getInstance().mlastId = 0;
						HomeManager.getInstance().canMore = true;
						view_02.findViewById(R.id.footer).setVisibility(View.GONE);

						smartRefreshLayout_home.setEnableLoadMore(true);
						
						home_adflow_v();
					} catch (Exception e) {
						e.printStackTrace();
					}

					// This sits outside the inner try, so the home push still happens when the UI
					// refresh throws.
					LoganManager.getInstance().pushHome(homeActivity);
					break;
				case 100000:// 获取home缓存
					try {
						// Cache path: rebuild HomeMerger from gethome_merger with "{}", and render
						// only if a merger is available afterwards.
						HomeManager.getInstance()
								.setHomeMerger(HomeManager.getInstance().gethome_merger(homeActivity, "{}"));
						HomeMerger homeMerger = HomeManager.getInstance().getHomeMerger(homeActivity);
						if (homeMerger != null) {
							home_UIFresh();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					if (mrefreshLayout != null) {
						mrefreshLayout.finishRefresh();// 停止刷新--取消loading
						
						checkWifi();
					}
					break;

				default:
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	};

	// Created with the no-argument Handler, so it binds to the Looper of the thread that builds
	// the activity. Each response is handed back to that thread instead of being handled inside
	// the network callback.
	private Handler home_adflow_v_Handler = new Handler() {

		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case 0:// 远程web获取成功
				home_adflow_json();
				break;
			default:
				break;
			}
		}

	};

	private Handler home_adflow_json_Handler = new Handler() {

		@Override
		public void handleMessage(Message message) {
			try {
				switch (message.what) {
				case 0:
					try {
						adFlowUIFresh();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 1:// 个性化
					try {
						// Code 1 is the personalised ad flow and code 2 the AI ad flow. Each is
						// guarded separately so one failure doesn't reach the outer catch.
						adflow_personal();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 2:// AI
					try {
						adflow_ai();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				default:
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	};

	// Set when adflow_personal is called before a login exists, so the request can be made later.
	// Nothing here clears it once the request runs.
	boolean isNeedGetAdflowPersonal = false;

	private Handler home_adflow_ai_json_Handler = new Handler() {

		@Override
		public void handleMessage(Message message) {
			try {
				switch (message.what) {
				case 0:
					try {
						// The adapter may not exist yet. The AI traffic data is still processed.
						if (grid2ImageAdapter != null) {
							grid2ImageAdapter.notifyDataSetChanged();
						}
						aiTrafficData();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	};

	private Handler ad_homekmallHandler = new Handler() {

		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case 0:
				try {
					String[] res_ad_homekmall = HomeManager.getInstance().getAdLaunch(homeActivity, null, 1,
							"homekmall");
					// A non-numeric code throws NumberFormatException, which the catch below
					// absorbs, so nothing is shown.
					if (Integer.valueOf(res_ad_homekmall[0]) == 0) {
						List<AdLaunch> adds = HomeManager.getInstance().getCommonAdLaunch(homeActivity,
								res_ad_homekmall[1]);
						if (adds != null && adds.size() > 0) {
							String ts_homekmall = SmartStorageManager.getProperty("KEY_HOMEKMALL_TS", homeActivity);
							String ts_showkmall = SmartStorageManager.getProperty("KEY_SHOWKMAL_TS", homeActivity);
							// 同一批次已展示过则不再展示
							if (StringUtils.isNotEmpty(ts_homekmall) && StringUtils.isNotEmpty(ts_showkmall)
									&& ts_homekmall.equals(ts_showkmall)) {
								break;
							}
							// Only the first ad of the batch is shown.
							showHomekmall(adds.get(0));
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

	// 城市点餐
	private Handler cityHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Dismissed before the switch, so the busy dialog closes for success, error and
			// unknown codes alike.
			uiManager.stopBusyDialog(homeActivity);
			switch (msg.what) {
			case 0:
				String rq_common_cities = (String) msg.obj;
				String j_cities = HomeManager.getInstance().cityJson(homeActivity, rq_common_cities);
				gotoSearchList(j_cities);
				break;
			case 100000:
				Toast.makeText(homeActivity,
						(msg.obj != null && StringUtils.isNotEmpty((String) msg.obj)) ? (String) msg.obj : "网络请求出错，请重试！",
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}

		}

	};

	private Handler barcode_scpointHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					HomeManager.getInstance().openSysContainer(homeActivity, HomeManager.getInstance().getKlist(),
							false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1:
				Toast.makeText(homeActivity, "扫码获得V金失败", Toast.LENGTH_SHORT).show();
				break;
			case 400030:// 已被扫码
				Toast.makeText(homeActivity, "该V金已被扫描过", Toast.LENGTH_SHORT).show();
				break;
			case 100000:
				Toast.makeText(homeActivity, msg.obj == null ? "网络请求出错，请重试！" : (String) msg.obj, Toast.LENGTH_SHORT)
						.show();
				break;

			default:
				break;
			}
		}

	};

	private Handler crm_goldHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					CrmGold crmGold = (CrmGold) msg.obj;
					if (crmGold.getValid() != null) {
						// The pattern has grouping and no decimals. Example: 12345 gives "12,345",
						// 0 gives "0", and 1234.6 rounds to "1,235".
						DecimalFormat df = new DecimalFormat("###,##0");// 格式化小数
						String valid = df.format(crmGold.getValid());
						homev2_view_me_tv_10.setText(valid);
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

		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					EgcBalance egcBalance = (EgcBalance) msg.obj;
					if (egcBalance != null) {
						if (StringUtils.isNotEmpty(egcBalance.getBalance()) && !egcBalance.getBalance().equals("0")) {
							DecimalFormat df = new DecimalFormat("###,###.00");// 格式化小数
							// The balance arrives in cents. Example: "1234" gives 12.34 and "50"
							// gives 0.5. A balance of "0" never gets here because of the check
							// above.
							double d_balance = Double.valueOf(egcBalance.getBalance()) / 100.00;
							String balance = df.format(d_balance);// 返回的是String类型

							// The "###,###.00" pattern prints no leading zero for values under 1,
							// so 0.5 comes out as ".50" and is turned into "0.50" here.
							if (StringUtils.isNotEmpty(balance) && balance.startsWith(".")) {
								balance = "0" + balance;
							}

							// The top-up bubble shows only for a positive balance of 30.00 or
							// less, e.g. 3000 cents.
							if (d_balance > 0 && d_balance <= 30) {
								bubbleHintTopUp();
							}
						}
					}
					break;

				default:
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	private Handler bubbleHintTopUpHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					String bubblleHintTuStr = (String) msg.obj;

					if (bubblleHintTuStr != null && StringUtils.isNotEmpty(bubblleHintTuStr)) {
					}
					break;

				default:
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	private Handler common_qrjumpHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				// Dismissed first so the dialog closes even if handling the target throws.
				uiManager.stopBusyDialog(homeActivity);

				switch (msg.what) {
				case 0:
					CommonQrjump commonQrjump = (CommonQrjump) msg.obj;

					if (commonQrjump != null && StringUtils.isNotEmpty(commonQrjump.getTarget())) {
						handleMipcaActivityCapture(commonQrjump.getTarget());
					}
					break;

				default:
					// For any code other than 0, obj is taken as the raw scanned text and handled
					// directly.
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

	// Only what == 0 does anything here: it is sent when mps_tag succeeds and reloads the home
	// data. 100000 from the error paths is ignored.
	private Handler mps_tagHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			try {

				switch (msg.what) {
				case 0:
					// On success the home merger fetch starts, which leads to
					// home_merger_v_Handler.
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

	private Handler crm_tagHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				break;

			default:
				break;
			}
		}

	};

	private Handler crm_priHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {

					CrmPri crmPri = (CrmPri) msg.obj;

					crmPri.getCode();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(homeActivity,
							(msg.obj != null && StringUtils.isNotEmpty((String) msg.obj)) ? (String) msg.obj
									: "网络请求出错，请重试！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				Toast.makeText(homeActivity, "您还没有会员卡", Toast.LENGTH_SHORT).show();
				break;
			case 100000:
				Toast.makeText(homeActivity,
						(msg.obj != null && StringUtils.isNotEmpty((String) msg.obj)) ? (String) msg.obj : "网络请求出错，请重试！",
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}

	};

	private Handler link_detailHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			uiManager.stopBusyDialog(homeActivity);
			switch (msg.what) {
			case 0:
				try {
					String[] link_details = (String[]) msg.obj;
					// Index 0 is the action JSON and index 1 an integer parameter. A parse failure
					// is caught and the action is skipped.
					HomeManager.getInstance().sysAction(homeActivity, new JSONObject(link_details[0]),
							new ActionParam(false, "详情", Integer.valueOf(link_details[1])));

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 100000:
				Toast.makeText(homeActivity,
						(msg.obj != null && StringUtils.isNotEmpty((String) msg.obj)) ? (String) msg.obj : "网络请求出错，请重试！",
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}

		}

	};
	private boolean isShowOppoNew = false;

	private Handler mad_coupon_dldHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			uiManager.stopBusyDialog(homeActivity);
			switch (msg.what) {
			case 0:
				// The gift dialog opens only when isShowOppoNew is false.
				if (!isShowOppoNew) {
					openHomeOppogiftDialog(2, R.drawable.homepage_gift_url);
				}
				break;
			default:
				break;
			}
		}

	};

	private Handler out_side_ipHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String outSideIp = (String) msg.obj;

				if (StringUtils.isNotEmpty(outSideIp)) {
					// An empty result leaves the previously stored IP in place.
					SmartStorageManager.persistProperty("KEY_LOCALHOST_IP", outSideIp, homeActivity);
				}
				break;

			default:
				break;
			}
		}

	};

	private Handler crm_coupon_dldHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			uiManager.stopBusyDialog(homeActivity);
			switch (msg.what) {
			case 0:
				try {
					CrmCouponDld crmCouponDld = (CrmCouponDld) msg.obj;

					// Dialog type 2 when the user is logged in with a token, 1 otherwise.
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
				// Code 400054 marks the coupon download as read without opening any dialog.
				try {
					HomeManager.getInstance().setCrmCouponDldRead(homeActivity);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}

	};

	// This becomes true once an evaluation push with both uuid and orderId has been handled.
	boolean hasHomeEvaluate = false;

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

							openHomeDynameTrackDialog(1,Integer.valueOf(adNewLaunchOP.getId()),null,adNewLaunchOP);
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
							, HomeManager.getInstance().getTCMapDynamicadTrac(homeActivity,false,LoginManager.getInstance().geUserLogin(homeActivity)!=null?true:false,null,null,null));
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
								openHomeDynameTrackDialog(3,Integer.valueOf(adNewLaunchOP.getId()),null,adNewLaunchOP);
								hasHomeEvaluate = false;
							}
						}catch(Exception e){
							e.printStackTrace();
						}
						break;

					case 1:
						try{
							if(!hasHomeEvaluate){
								openHomeDynameTrackDialog(4,Integer.valueOf(adNewLaunchOP.getId()),null,adNewLaunchOP);
								hasHomeEvaluate = false;
							}
						}catch(Exception e){
							e.printStackTrace();
						}
						break;

					case 100000:
						TCAgent.onEvent(homeActivity, "app_kfcapp_homepagepopup_display", "app_kfcapp_homepagepopup_display",
								HomeManager.getInstance().getTCMapDynamicadTrac(homeActivity,false,LoginManager.getInstance().geUserLogin(homeActivity)!=null?true:false,null,null,null));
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
	// Centre of the most recent stores_amap query. These defaults hold only until the first call.
	Double nearlon = 116.327764;
	Double nearlat = 39.904965;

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

	// The no-argument Handler binds to the Looper of the thread that builds the activity. This
	// field initializer runs during construction, which is on the main thread for an activity.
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
			// CommonManager's home is HomeV5Activity, whose members its readers use; this older
			// screen keeps its own static homeActivity instead.
			// CommonManager.getInstance().homeActivity = homeActivity;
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


	//二楼视频成员变量
	boolean isShowSecondFloorVideoView = false;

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
	
	class PagerViewAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(HomeV2Activity.this.getView(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(HomeV2Activity.this.getView(position));
			return HomeV2Activity.this.getView(position);
		}

	}

	private void doGuideFirest(){
		SmartStorageManager.setProperty("KEY_GUIDE_FIRSTTIME", String.valueOf(System.currentTimeMillis()), homeActivity);
	}
	
	// closes the activity when the app signature fails the MD5 check
	private void checkCertificate() {
    	try {
			PackageManager pm = this.getPackageManager();
			PackageInfo info = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			Signature sig = info.signatures[0];
			if (!Utils.isSecurity(sig.toByteArray(), "MD5")) {
				this.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	private void continueSplash(){

		try{
			
			String httpURL=HomeManager.getInstance().splash_addurl;
			
			if(StringUtils.isNotEmpty(httpURL)){

				final IKFCUIManager iKFCUIManager= (IKFCUIManager) BeldeRia.singleton().getServiceLocator().lookupService("KFCUI_SERVICE"); 

				homeActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {	
						iKFCUIManager.startSplash(homeActivity, "", null);
					}
				});
				
			}else{
				timerSendcodeHandler.sendEmptyMessage(0);
			}			

		}catch(Exception ex){
			ex.printStackTrace();
		}

   }

   private void initPager() {
       try {

			pager = (VerticalViewPager) findViewById(R.id.vwp_basicnav_page);

			view_01 = getLayoutInflater().inflate(R.layout.activity_homev2_01, null);
			view_02 = getLayoutInflater().inflate(R.layout.activity_homev2_02, null);
			
			view_01.setTag(new Integer(1));
			view_02.setTag(new Integer(2));

			PagerViewAdapter pagerAdapter = new PagerViewAdapter();
			pager.setAdapter(pagerAdapter);
			pager.setCurrentItem(1);
			
			pager.setPagingEnabled(false);
			
			pageScrolledPosition=1;
			
			pager.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					try{
						if (position == 0) {
							if( HomeManager.getInstance().getHomeMerger(homeActivity) != null ){
								if( HomeManager.getInstance().getHomeMerger(homeActivity).getSecondFloor() != null  ){
									
									TCAgent.onEvent(HomeV2Activity.this.homeActivity, "app_kfcapp_homepage_gotosecondfloor_click", null,HomeManager.getInstance().getTCMapKeyValue("id", "" + HomeManager.getInstance().getHomeMerger(homeActivity).getSecondFloor().getId()));
									
									TCAgent.onEvent(HomeV2Activity.this.homeActivity, "app_kfcapp_homepage_gotosecondfloor_load", null,HomeManager.getInstance().getTCMapKeyValue("id", "" + HomeManager.getInstance().getHomeMerger(homeActivity).getSecondFloor().getId()));
									
								}else{
									TCAgent.onEvent(HomeV2Activity.this.homeActivity, "app_kfcapp_homepage_gotosecondfloor_click", null);
								}

							}else{
								TCAgent.onEvent(HomeV2Activity.this.homeActivity, "app_kfcapp_homepage_gotosecondfloor_click", null);
							}
							
							//增加二楼展示上传
							LoganManager.getInstance().LoganTypeAdShowing(HomeManager.getInstance().getHomeMerger(homeActivity).getSecondFloor());
							
						} else {
							
							handler_home_pagerselect_1.sendEmptyMessageDelayed(0, 1000);
							TCAgent.onEvent(HomeV2Activity.this.homeActivity, "app_kfcapp_homepage_refresh_click", null);
							
						}
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}

				@Override
				public void onPageScrolled(int position, float arg1,
						int arg2) {
					pageScrolledPosition=position;
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
					
				}
			});

       }catch(Exception ex){
           ex.printStackTrace();
       }

   }
    	    
	//-----接收系统广播
	public void initReceiver(){

		 IntentFilter   intentFilter=new   IntentFilter();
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
	     
	     intentFilter.addAction("ACTION_SHRUNNING_WORKOUT");
	     intentFilter.addAction("ACTION_GAMES99_DECR");
	     
	     intentFilter.addAction("ACTION_APPMODULE_COMPLETE");
	     
	     intentFilter.addAction("ACTION_SHOW_TRACK");
	     
	     intentFilter.addAction("ACTION_CLOSE_EVALUATE_DIALOG");
		 intentFilter.addAction("ACTION_RESTART");
		 intentFilter.addAction("ACTION_RN_DOWNCOMPLETE"); //RN下载回调
		 intentFilter.addAction("ACTION_RN_DOWNPROSSESS"); //RN下载进度
		 
		 intentFilter.addAction("ACTION_SYSTEM_GC");
		 intentFilter.addAction("ACTION_H5_JUMPURI");
		 intentFilter.addAction("ACTION_RNWEBVIEW_JUMPURI"); //LogEvent
		 intentFilter.addAction("ACTION_FINISH_SECOND_VIDEO"); //关闭FinishSecondVideo
		 
	     // 监听外部广播
			mCommandReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
						
						if(intent.getAction().equals("ACTION_USER_LOGIN")){
												
							setPagerCurrentItem(1);
							SmartStorageManager.removeProperty("KEY_MPSTAG_RESP",homeActivity);
							SmartStorageManager.removeProperty("KEY_MPSTAG_TS",homeActivity);
							refreshUser();
							
							if(userLogin != null && userLogin.getToken() != null){
								crm_gold(userLogin.getToken());	
								//mad_coupon_dld
								if(isShowOppoActivity()){
									mad_coupon_dld(userLogin.getToken());
								}
								
								egc_balance(userLogin.getToken());
								
								crm_tagOrdered(userLogin.getToken());
								
								//LogEvent
								TCAgent.onEvent(HomeV2Activity.this.homeActivity, "SYS_Login","SYS_Login",getTCMapForSYS_Regist());
								
								TCAgent.onEvent(HomeV2Activity.this.homeActivity, "APP3_LoginPage_LoginSuccess","APP3_LoginPage_LoginSuccess");
								
								HomeV2Activity.this.userLogin=LoginManager.getInstance().geUserLogin(HomeV2Activity.this.homeActivity); 
								
								order_comment(userLogin.getToken());
								
								mps_tag(userLogin.getToken());
								
								get_expiredRights();
								LoginManager.getInstance().registVPayWithToken(homeActivity, userLogin.getPhone(),userLogin.getToken());
								
								if(birthType==1){
									try{
										birthType=3;
									}catch(Exception ex){
										ex.printStackTrace();
									}
								}
								
								if(myDeliveryType == 1){
									myDeliveryClick();
								}
								
								try{
									JSONObject param=new JSONObject();
									param.put("cal1", "KFC-登录");
									param.put("cav1", 1);
									param.put("caid", 2);
									CommonManager.getInstance().getMzSiteSDK(homeActivity).trackSeniorEvent(param);
								}catch(Exception ex){
									ex.printStackTrace();
								}
								
								LoganUtils.setPhoneNo(userLogin.getPhone());
								
								if(isNeedGetAdflowPersonal){
									adflow_personal();
									isNeedGetAdflowPersonal=false;
								}
								
							}
							
						}else if(intent.getAction().equals("ACTION_USER_REGIST")){
							
							setPagerCurrentItem(1);
							SmartStorageManager.removeProperty("KEY_MPSTAG_RESP",homeActivity);
							SmartStorageManager.removeProperty("KEY_MPSTAG_TS",homeActivity);
							
							refreshUser();
							
							if(userLogin != null && userLogin.getToken() != null){
								
								crm_gold(userLogin.getToken());	
								
								//mad_coupon_dld
								if(isShowOppoActivity()){
									mad_coupon_dld(userLogin.getToken());
								}
								
								egc_balance(userLogin.getToken());
								
								crm_tagOrdered(userLogin.getToken());
								
								//tag标签
								SmartStorageManager.setProperty("KEYTAG_"+userLogin.getPhone(),"{BALLTAGSTAUS:false}", context);
								
								//LogEvent SYS_Regist
								TCAgent.onEvent(HomeV2Activity.this.homeActivity, "SYS_Regist","SYS_Regist",getTCMapForSYS_Regist());
								
								TCAgent.onEvent(HomeV2Activity.this.homeActivity, "APP3_LoginPage_LoginSuccess","APP3_LoginPage_LoginSuccess");
								
								HomeV2Activity.this.userLogin=LoginManager.getInstance().geUserLogin(HomeV2Activity.this.homeActivity); 
								
								mps_tag(userLogin.getToken());
								
								get_expiredRights();
								LoginManager.getInstance().registVPayWithToken(homeActivity, userLogin.getPhone(),userLogin.getToken());
								
								birthType=1;
								
								if(birthType==1){
									try{
										birthType=3;
									}catch(Exception ex){
										ex.printStackTrace();
									}
								}
								
								try{
									JSONObject param=new JSONObject();
									param.put("cal1", "KFC-注册");
									param.put("cav1", 1);
									param.put("caid", 1);
									CommonManager.getInstance().getMzSiteSDK(homeActivity).trackSeniorEvent(param);
								}catch(Exception ex){
									ex.printStackTrace();
								}
								
								LoganUtils.setPhoneNo(userLogin.getPhone());
								
								if(isNeedGetAdflowPersonal){
									adflow_personal();
									isNeedGetAdflowPersonal=false;
								}
								
							}
							
						}else if(intent.getAction().equals("ACTION_RESTART")){
							
							ReactNativeManager.getInstance().cleanReactActivity();
							
							BaseActivityManager.getInstance().popAllActivityExceptOne(HomeV2Activity.class);
							
							finish();

						}else if(intent.getAction().equals("ACTION_CITY_SELECT")){
							
							//更新城市
							refreshCity();
							
							home_merger_v();
							
							ad_homekmall();
							
							//更新定位位置
							aMapLocation(false);

						}else if(intent.getAction().equals("ACTION_HOME_BACK")){
							
							BaseActivityManager.getInstance().popAllActivityExceptOne(HomeV2Activity.class);
							
						}else if(intent.getAction().equals("ACTION_CONTAINER_CLOSE")){
							
							try{
								if(HomeManager.getInstance().needReInitRN){
									HomeManager.getInstance().needReInitRN=false;
								}

								refreshUser();
								
								if(userLogin != null && userLogin.getToken() != null){
									crm_gold(userLogin.getToken());
									egc_balance(userLogin.getToken());
									crm_tagOrdered(userLogin.getToken());

								}

							}catch(Exception ex){
								ex.printStackTrace();
							}
							
						}else if(intent.getAction().equals("ACTION_CONTAINER_CLOSE_2")){
							
							refreshUser();
							
							if(userLogin != null && userLogin.getToken() != null){
								crm_gold(userLogin.getToken());
								egc_balance(userLogin.getToken());
								crm_tagOrdered(userLogin.getToken());
							}
							
						}else if(intent.getAction().equals("ACTION_JPUSH_MSG")){
																
							String jsonStr = intent.getExtras().getString("option");
							jpushShowMsg(jsonStr);
							JPushPlugin.notificationMsg=null;
							
						}else if(intent.getAction().equals("ACTION_MSG_CLOSE")){
													
							if(userLogin != null && userLogin.getToken() != null){
								user_msg();
							}
							
						}else if(intent.getAction().equals("ACTION_SPLASH_END")){
							
							timerSendcodeHandler.sendEmptyMessage(0);
							
						}else if(intent.getAction().equals("ACTION_DOWN_GIFT_1")){
							
							birthType=1;
							
							HomeManager.getInstance().gotoLogin(HomeV2Activity.this.homeActivity);	
							
						}else if(intent.getAction().equals("ACTION_DOWN_GIFT_2")){
							
							try{
								//领取完成->直接到卡包，记录标志位
								HomeManager.getInstance().openCardBag(HomeV2Activity.this.homeActivity);	
								birthType=0;
								
							}catch(Exception ex){
								ex.printStackTrace();
							}
							
						}else if(intent.getAction().equals("ACTION_SHRUNNING_WORKOUT")){
						
							try {
								//上传krun-workout
								krun_workout();
							} catch (Exception e) {
								e.printStackTrace();
							}

						}else if(intent.getAction().equals("ACTION_GAMES99_DECR")){
						
							try {
								
								if(HomeV2Activity.this.userLogin != null && StringUtils.isNotEmpty(HomeV2Activity.this.userLogin.getToken())){
									
									Bundle bundle = intent.getExtras();
									
									if(bundle != null && bundle.containsKey("option")){
										
										String jsonStr = bundle.getString("option");   //pure json
										
										if(jsonStr != null && jsonStr != ""){
											JSONObject option=new JSONObject(jsonStr);
											
											if(JSONUtils.isJsonHasKey(option, "uuid")){
												String uuid=option.getString("uuid");
												
												order_chance_decr(uuid, HomeV2Activity.this.userLogin.getToken());
												
											}
											
										}
										
									}
								}
								
							} catch (Exception e) {
								e.printStackTrace();
							}

						}else if(intent.getAction().equals("ACTION_APPMODULE_COMPLETE")){
												
							try {
								
								HomeManager.getInstance().isInitRN=true;
																
								if(StringUtils.isNotEmpty(rn_pageiconsph_param)){
									
									HomeManager.getInstance().openReactActivityOrGrid(homeActivity,rn_pageiconsph_param);
									
									rn_pageiconsph_param=null;
								}else{
									
									if(rn_js_action != null){
										HomeManager.getInstance().sysSchemeAction(homeActivity,rn_js_action,
												HomeManager.getInstance().getParseUriJsonByJson(homeActivity, rn_js_action));
									}
																		
								}
								
							} catch (Exception e) {
								e.printStackTrace();
							}

						}else if(intent.getAction().equals("ACTION_CLOSE_EVALUATE_DIALOG")){
							
							try{
								if(homeEvaluateDialog!=null){
									if(homeEvaluateDialog.isShowing()){
										homeEvaluateDialog.dismiss();
									}
								}
								
								if(homeEvaluateDialog2!=null){
									if(homeEvaluateDialog2.isShowing()){
										homeEvaluateDialog2.dismiss();
									}
								}
							}catch(Exception ex){
								ex.printStackTrace();
							}

						}else if(intent.getAction().equals("ACTION_SYSTEM_GC")){
							
							home_handler.sendEmptyMessageDelayed(10006, 2500);
							
						}else if(intent.getAction().equals("ACTION_H5_JUMPURI")){
							
							try{
								
								String jsonStr = intent.getExtras().getString("option");
								JSONObject json=new JSONObject(jsonStr);
								
								HomeManager.getInstance().sysSchemeAction(homeActivity,HomeManager.getInstance().getNewTpaction(homeActivity,json),HomeManager.getInstance().getParseUriJsonByJson(homeActivity, json));

							}catch(Exception ex){
								ex.printStackTrace();
							}
							
						}
						else if(intent.getAction().equals("ACTION_RNWEBVIEW_JUMPURI")){
							
							try{
								
								String option = intent.getExtras().getString("option");
								
								SourceType souceType =  new SourceType();
								souceType.setU(option);
								souceType.setSid(UUID.randomUUID().toString());
								LoganUtils.writeLog(souceType, LoganType.LoganTypeOther0,false);

							}catch(Throwable ex){
								ex.printStackTrace();
							}
							
						}else if(intent.getAction().equals("ACTION_FINISH_SECOND_VIDEO")){
							try{
							    isShowSecondFloorVideoView = false;
							
							}catch(Throwable ex){
								ex.printStackTrace();
							}
						}

				}
			};
			
			SytemUtil.registerOwnReceiver(this, mCommandReceiver, intentFilter);
		
	}
	// Skips the call when the pager is already on that page, so no redundant smooth-scroll is
	// started.
	public void setPagerCurrentItem(int item) {
		if (this.pager.getCurrentItem() != item) {
			this.pager.setCurrentItem(item, true);
		}
	}

	// Keeps the previous label text when no city or no city name is returned.
	public void refreshCity() {
		City city = HomeManager.getInstance().getCity(homeActivity, null, 1);
		if (city != null && city.getName() != null)
			homev2_view_me_tv_2.setText(city.getName());
	}

	public void refreshUser() {
		userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
		if (userLogin != null) {
			homev2_view_me_rt_18.setVisibility(View.GONE);
			homev2_view_me_tv_10.setVisibility(View.VISIBLE);
			if (userLogin.getNickname() != null && userLogin.getNickname() != "") {
				try {
					StringEscapeUtils.unescapeHtml(userLogin.getNickname());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			getUserPhoto(userLogin.getPhoto());
			user_msg();
		} else {
			homev2_view_me_rt_18.setVisibility(View.VISIBLE);
			homev2_view_me_tv_10.setVisibility(View.GONE);
			homev2_view_me_tv_10.setText("0");
			homev2_view_me_iv_6.setVisibility(View.INVISIBLE);
			homev2_view_me_iv_13.setVisibility(View.VISIBLE);
			Glide.with(homeActivity).load(2131166076).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(homev2_view_me_iv_3);
			// The coupon caches are cleared before refreshNumber() below, so it reads a card bag
			// count of 0 and hides the badge for a logged-out user.
			CouponManager.getInstance().clearFavCoupon(homeActivity);
			CouponManager.getInstance().clearCardbagCount(homeActivity);
			initData_2_pager();
			initView_2_pager();
			refreshNumber();
		}
	}

	// Every step runs inside one try, so a failure on any view leaves the remaining labels
	// unchanged.
	public void refreshNumber() {
		try {
			if (StringUtils.isNotEmpty(nearShop))
				homev2_view_me_tv_3.setText(nearShop);
			if (deliveryProductNum == 0) {
			}
			if (StringUtils.isNotEmpty(shopName)) {
			}
			if (CouponManager.getInstance().getCardbagCount(homeActivity) == 0) {
				view_02.findViewById(2131231767).setVisibility(View.INVISIBLE);
			} else {
				view_02.findViewById(2131231767).setVisibility(View.VISIBLE);
				((TextView) view_02.findViewById(2131231767)).setText(CouponManager.getInstance().getCardbagCount(homeActivity) + "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Request code 1002 is how onActivityResult tells the scan result apart. This method always
	// returns false, whether or not the launch succeeded.
	public boolean gotoMipcaActivityCapture() {
		try {
			Intent i = new Intent(homeActivity, CaptureActivity.class);
			homeActivity.startActivityForResult(i, 1002);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	// Shows the busy dialog through runOnUiThread so this can be called from any thread. With no
	// KEY_KIDSFIRST property stored, it opens the video screen; otherwise it opens the kids main
	// screen with a JSON option.
	public void gotoKids(int type) {
		final String kids_firstime = SmartStorageManager.getProperty("KEY_KIDSFIRST", homeActivity);
		if (kids_firstime == null) {
			homeActivity.runOnUiThread(new Runnable() {
				public void run() {
					uiManager.showBusyDialog(homeActivity, "数据加载中...", null);
				}
			});
			new KidsPrepareManager(homeActivity, new KidsPrepareManager.IKidsPrepare() {
				public void progress() {
				}

				public void end() {
					uiManager.stopBusyDialog(homeActivity);
					Intent intent = new Intent(homeActivity, KidsPlayVedioActivity.class);
					startActivity(intent);
				}
			});
		} else {
			homeActivity.runOnUiThread(new Runnable() {
				public void run() {
					uiManager.showBusyDialog(homeActivity, "数据加载中...", null);
				}
			});
			new KidsPrepareManager(homeActivity, new KidsPrepareManager.IKidsPrepare() {
				public void progress() {
				}

				public void end() {
					uiManager.stopBusyDialog(homeActivity);
					Intent intent = new Intent(homeActivity, KidsMainActivity.class);
					intent.putExtra("option", getKidsMainActivityOption(type));
					startActivity(intent);
				}
			});
		}
	}

	// For example, a type of 3 yields {"type":3}. Null is returned only if building the JSON
	// throws.
	public String getKidsMainActivityOption(int type) {
		try {
			JSONObject optionOBId = new JSONObject();
			optionOBId.put("type", type);
			return optionOBId.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void getUserPhoto(String pic) {
		boolean isFileURL = false;
		String url;
		String target;
		String targetFie;
		String fileType = ".jpg";
		String fileName;
		if (pic != null && (pic.startsWith("http://") || pic.startsWith("https://"))) {
			url = pic;
		} else {
			url = AppProps.singleton().getResAllUrl() + "/" + pic;
		}
		String fileURL = SmartStorageManager.getProperty(url, homeActivity);
		if (fileURL != null) {
			isFileURL = true;
		}
		if (isFileURL) {
			// decodeFile returns null when the file is missing or undecodable.
			Bitmap bitmap = BitmapFactory.decodeFile(fileURL, new BitmapFactory.Options());
			if (bitmap == null) {
				// Dropping the stale mapping makes the next call download the photo again.
				SmartStorageManager.removeProperty(url, homeActivity);
			} else if (bitmap != null && !bitmap.isRecycled()) {
				setUserFace(bitmap);
			}
		} else {
			target = FileTools.getExternalDir(homeActivity, "downloads", 0);
			// A random UUID gives each download its own file, so earlier files are never
			// overwritten.
			fileName = UUID.randomUUID().toString() + fileType;
			targetFie = target + "/" + fileName;
			new Thread(new Runnable() {
				public void run() {
					Bitmap bitmap = BitmapUtils.getHttpBitmap(url);
					if (bitmap != null) {
						try {
							// A failed save only skips the caching step; the bitmap is still
							// posted for display below.
							BitmapUtils.saveImg(bitmap, target, fileName, false);
							SmartStorageManager.setProperty(url, targetFie, homeActivity);
						} catch (Exception e) {
							e.printStackTrace();
						}
						Message msg = new Message();
						BaseImageObj imageObj = new BaseImageObj();
						imageObj.setBitmap(bitmap);
						// what=1 carries the downloaded bitmap, and what=2 signals that no bitmap
						// was fetched.
						msg.what = 1;
						msg.obj = imageObj;
						userPhotoHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 2;
						userPhotoHandler.sendMessage(msg);
					}
				}
			}).start();
		}
	}
	// Exceptions are swallowed, so the view keeps its previous image when the conversion fails.
	private void setUserFace(final Bitmap bitmap) {
		try {
			Bitmap bitmap1 = BitmapTools.toFaceImage(bitmap);
			if (bitmap1 != null && !bitmap1.isRecycled()) {
				homev2_view_me_iv_3.setImageBitmap(bitmap1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView_1() {
		try {
			ImageView home_main_iv_arrow_up = (ImageView) view_01.findViewById(2131231505);
			Glide.with(homeActivity).load(2131165320).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_main_iv_arrow_up);
			home_view1_iv_1 = (ImageView) view_01.findViewById(2131231629);
			home_view1_iv_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Navigation happens only when a second-floor ad exists. If it is absent,
						// the event call below throws and is caught, so no event is sent.
						if (HomeManager.getInstance().getHomeMerger(homeActivity) != null && HomeManager.getInstance().getHomeMerger(homeActivity).getSecondFloor() != null) {
							AdNewLaunch adNewLaunch = HomeManager.getInstance().getHomeMerger(homeActivity).getSecondFloor();
							HomeManager.getInstance().gotoAdNewLaunch(homeActivity, adNewLaunch);
						}
						TCAgent.onEvent(homeActivity, "app_kfcapp_adview_click", null, HomeManager.getInstance().getTCMapBannerAndId(homeActivity, HomeManager.getInstance().getHomeMerger(homeActivity).getSecondFloor().getTitle(), HomeManager.getInstance().getHomeMerger(homeActivity).getSecondFloor().getId() + ""));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			home_main_iv_arrow_up.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						pager.setCurrentItem(1);
						TCAgent.onEvent(homeActivity, "app_kfcapp_adview_backtohomepage_click", null, HomeManager.getInstance().getTCMapKeyValue("id", HomeManager.getInstance().getHomeMerger(homeActivity).getSecondFloor().getId() + ""));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// This is 246 dp converted to pixels for the current screen, for example about 492 px at
	// density 2.0.
	private int getMyViewHeight() {
		return DeviceUtils.dip2px(homeActivity, 246.0F);
	}

	// Despite its name, this only switches visibility at the threshold. pushFloating runs on every
	// call at or past the threshold, not just once.
	private void setView2HeadAlpha(int scrollY) {
		if (scrollY < getMyViewHeight()) {
			view_02.findViewById(2131231552).setVisibility(View.GONE);
			home_me_iv_38.setVisibility(View.GONE);
			home_me_iv_1.setVisibility(View.VISIBLE);
		} else {
			view_02.findViewById(2131231552).setVisibility(View.VISIBLE);
			home_me_iv_38.setVisibility(View.VISIBLE);
			home_me_iv_1.setVisibility(View.GONE);
			LoganManager.getInstance().pushFloating(homeActivity);
		}
	}

	// One-shot: the flag is set before sending, so later scrolls never resend message 10001. A
	// zero delay queues it on the handler instead of running it inline.
	private void setGridview2Init(int scrollY) {
		try {
			if (!isGridview2Init) {
				if (scrollY > DeviceUtils.dip2px(homeActivity, 2.0F)) {
					isGridview2Init = true;
					home_handler.sendEmptyMessageDelayed(10001, 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// Looks up the home views in view_02, sizes them from mScreenWidth and mScreenDpWidth, and
	// wires the refresh, scroll, banner and click handlers. view_02 and homeActivity must be set
	// before this runs. The two pager init calls come last, after every view here is bound.
	private void initView_2()
	{
		homev2_view_me_rt_19 = (RelativeLayout) view_02.findViewById(R.id.homev2_view_me_rt_19);
		home_me_rt_25 = (RelativeLayout) view_02.findViewById(R.id.home_me_rt_25);
		homev2_view_me_tv_4 = (TextView) view_02.findViewById(R.id.homev2_view_me_tv_4);
		homev2_view_me_tv_5 = (TextView) view_02.findViewById(R.id.homev2_view_me_tv_5);
		homev2_view_me_tv_6 = (TextView) view_02.findViewById(R.id.homev2_view_me_tv_6);
		homev2_view_me_tv_7 = (TextView) view_02.findViewById(R.id.homev2_view_me_tv_7);
		// Starts each view setup on the first floor, so the first pull refreshes normally.
		isToFirstFloor = false;
		

		//网络异常 强制打开系统设置
		homev2_view_me_rt_16 = (RelativeLayout) view_02.findViewById(R.id.homev2_view_me_rt_16);
		homev2_view_me_rt_16.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Opens Wi-Fi settings only while there is no connection; with a connection
					// the tap does nothing.
					if (!DeviceTools.isNetworkConnected(homeActivity)){
						Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
						startActivity(wifiSettingsIntent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});


		// An empty listener still makes the view clickable, so taps on it stop here.
		view_02.findViewById(2131231683).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		lottieAnimationView_home_1 = (YumLottieAnimationView) view_02.findViewById(R.id.lottieAnimationView_home_1);
		lottieAnimationView_home_2 = (YumLottieAnimationView) view_02.findViewById(R.id.lottieAnimationView_home_2);
		lottieAnimationView_home_3 = (YumLottieAnimationView) view_02.findViewById(R.id.lottieAnimationView_home_3);

		homev2_view_me_rt_2 = (RelativeLayout) view_02.findViewById(R.id.homev2_view_me_rt_2);
		homev2_view_me_rt_15 = (RelativeLayout) view_02.findViewById(R.id.homev2_view_me_rt_15);
		homev2_view_me_tv_10 = (TextView) view_02.findViewById(R.id.homev2_view_me_tv_10);
		view_02.findViewById(2131231582).setSelected(true);
		home_me_iv_1 = (ImageView) view_02.findViewById(2131231515);
		home_me_iv_38 = (ImageView) view_02.findViewById(R.id.home_me_iv_38);
		
		
		
		homev2_view_me_secondfloorIV_1 = (ImageView) view_02.findViewById(R.id.homev2_view_me_secondfloorIV_1);

		try
		{
			smartRefreshLayout_classicsHeader = (ClassicsYumHeader) view_02
					.findViewById(R.id.smartRefreshLayout_classicsHeader);
			smartRefreshLayout_classicsHeader.initHeader(homeActivity);

			TwoLevelHeader homev2_view_me_TwoLevelHeader_1 = (TwoLevelHeader) view_02
					.findViewById(R.id.homev2_view_me_TwoLevelHeader_1);
			// Returning false declines the header's own two-level opening. Entering the second
			// floor is driven from onHeaderMoving instead.
			homev2_view_me_TwoLevelHeader_1.setOnTwoLevelListener(new OnTwoLevelListener()
			{
				@Override
				public boolean onTwoLevel(@NonNull RefreshLayout refreshLayout)
				{
					return false;
				}
			});

			smartRefreshLayout_home = (SmartRefreshLayout) view_02.findViewById(R.id.smartRefreshLayout_home);
			ClassicsYumFooter classicsYumFooter = new ClassicsYumFooter(homeActivity);
			classicsYumFooter.setBackgroundColor(Color.WHITE);
			smartRefreshLayout_home.setRefreshFooter(classicsYumFooter);
			classicsYumFooter.initFooter(homeActivity);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		// smartRefreshLayout_home is assigned inside the try above. These calls need that lookup
		// to have succeeded.
		smartRefreshLayout_home.setOnMultiPurposeListener(new SimpleMultiPurposeListener()
		{
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshlayout)
			{
				// The layout is kept in a field so the load can be ended outside this callback.
				// When canMore is false, the footer is finished right away so it does not stay in
				// its loading state.
				mrefreshLayout = refreshlayout;
				if (HomeManager.getInstance().canMore)
				{
					appAd_1pn();
				} else
				{
					refreshlayout.finishLoadMore(); // 结束加载更多
				}
			}

			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout)
			{
				// isToFirstFloor is true only after a release that went to the second floor. That
				// pull is consumed here once and the flag is cleared, so the next ordinary pull
				// reloads again.
				if (isToFirstFloor!=true){
					mrefreshLayout = refreshLayout;
					home_merger_v();
				}else {
					isToFirstFloor = false;
					refreshLayout.finishRefresh();
				}

			}

			@Override
			public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight,
					int extendHeight)
			{
				// Moves the pull-down bar rt_19 with the header. It hangs rt_19 just above rt_15's
				// bottom edge, then caps the offset so rt_19's bottom never passes the bottom of
				// the refresh layout. Example: offset 300, rt_19 height 200, rt_15 height 120
				// gives 220, used unless the layout is shorter than 420.
				homev2_view_me_rt_19.setTranslationY(Math.min(offset  -  homev2_view_me_rt_19.getHeight() +
						homev2_view_me_rt_15.getHeight(), smartRefreshLayout_home.getLayout().getHeight() - homev2_view_me_rt_19.getHeight()));

				// Above 5% pull while dragging, rt_19 replaces the top bar rt_15. rt_2 is shifted
				// up by rt_15's height and the scroll view down by the same amount, so the content
				// stays in place. The 0.01 reset below leaves a gap between 1% and 5%, so the two
				// states do not flip on every small move.
				if (isDragging && percent>0.05){
					homev2_view_me_rt_19.setVisibility(View.VISIBLE);
					homev2_view_me_rt_15.setVisibility(View.GONE);
					RelativeLayout.LayoutParams lp_homev2_view_me_rt_2 = (RelativeLayout.LayoutParams) homev2_view_me_rt_2.getLayoutParams();
					lp_homev2_view_me_rt_2.topMargin = -homev2_view_me_rt_15.getHeight();
					homev2_view_me_rt_2.setLayoutParams(lp_homev2_view_me_rt_2);

					SmartRefreshLayout.LayoutParams lp_home_me_sv_1 = (SmartRefreshLayout.LayoutParams) home_me_sv_1.getLayoutParams();
					lp_home_me_sv_1.topMargin = homev2_view_me_rt_15.getHeight();
					home_me_sv_1.setLayoutParams(lp_home_me_sv_1);
				}
				if (percent<0.01){
					homev2_view_me_rt_19.setVisibility(View.INVISIBLE);
					homev2_view_me_rt_15.setVisibility(View.VISIBLE);
					RelativeLayout.LayoutParams lp_homev2_view_me_rt_2 = (RelativeLayout.LayoutParams) homev2_view_me_rt_2.getLayoutParams();
					lp_homev2_view_me_rt_2.topMargin = 0;
					homev2_view_me_rt_2.setLayoutParams(lp_homev2_view_me_rt_2);

					SmartRefreshLayout.LayoutParams lp_home_me_sv_1 = (SmartRefreshLayout.LayoutParams) home_me_sv_1.getLayoutParams();
					lp_home_me_sv_1.topMargin = 0;
					home_me_sv_1.setLayoutParams(lp_home_me_sv_1);
				}
				// The second floor is armed only past 160% of header height while the finger is
				// down. It is disarmed only once the pull drops under 99%, so a drag that goes
				// past 1.6 and eases back to 1.2 stays armed.
				if (isDragging && percent>1.6){
					smartRefreshLayout_classicsHeader.setTitleText("欢迎进入二楼");
					isToSecondFloor = true;
				}
				if (percent<0.99){
					isToSecondFloor = false;
				}
				// On release with the second floor armed, all three branches restore the
				// first-floor layout. They set isToFirstFloor before finishRefresh, so the refresh
				// started by this same release takes the onRefresh branch that ends it without
				// calling home_merger_v.
				if (!isDragging && isToSecondFloor==true){
					if (isLuckydrag) {
						//彩蛋
						pager.setPagingEnabled(false);
						pager.setCurrentItem(1);
						homev2_view_me_rt_19.setVisibility(View.INVISIBLE);
						homev2_view_me_rt_15.setVisibility(View.VISIBLE);
						RelativeLayout.LayoutParams lp_homev2_view_me_rt_2 = (RelativeLayout.LayoutParams) homev2_view_me_rt_2.getLayoutParams();
						lp_homev2_view_me_rt_2.topMargin = 0;
						homev2_view_me_rt_2.setLayoutParams(lp_homev2_view_me_rt_2);

						SmartRefreshLayout.LayoutParams lp_home_me_sv_1 = (SmartRefreshLayout.LayoutParams) home_me_sv_1.getLayoutParams();
						lp_home_me_sv_1.topMargin = 0;
						home_me_sv_1.setLayoutParams(lp_home_me_sv_1);

						isToFirstFloor = true;
						isToSecondFloor = false;
						smartRefreshLayout_home.finishRefresh();
						gotoLuckyDraw();
					}else if (isShowSecondFloorVideoView){
						pager.setPagingEnabled(false);
						pager.setCurrentItem(1);
						homev2_view_me_rt_19.setVisibility(View.INVISIBLE);
						homev2_view_me_rt_15.setVisibility(View.VISIBLE);
						RelativeLayout.LayoutParams lp_homev2_view_me_rt_2 = (RelativeLayout.LayoutParams) homev2_view_me_rt_2.getLayoutParams();
						lp_homev2_view_me_rt_2.topMargin = 0;
						homev2_view_me_rt_2.setLayoutParams(lp_homev2_view_me_rt_2);

						SmartRefreshLayout.LayoutParams lp_home_me_sv_1 = (SmartRefreshLayout.LayoutParams) home_me_sv_1.getLayoutParams();
						lp_home_me_sv_1.topMargin = 0;
						home_me_sv_1.setLayoutParams(lp_home_me_sv_1);

						isToFirstFloor = true;
						isToSecondFloor = false;
						smartRefreshLayout_home.finishRefresh();
						gotoSecondFloorVideo();
					}else {
						//二楼
						pager.setPagingEnabled(true);
						pager.setCurrentItem(0);
						homev2_view_me_rt_19.setVisibility(View.INVISIBLE);
						homev2_view_me_rt_15.setVisibility(View.VISIBLE);
						RelativeLayout.LayoutParams lp_homev2_view_me_rt_2 = (RelativeLayout.LayoutParams) homev2_view_me_rt_2.getLayoutParams();
						lp_homev2_view_me_rt_2.topMargin = 0;
						homev2_view_me_rt_2.setLayoutParams(lp_homev2_view_me_rt_2);

						SmartRefreshLayout.LayoutParams lp_home_me_sv_1 = (SmartRefreshLayout.LayoutParams) home_me_sv_1.getLayoutParams();
						lp_home_me_sv_1.topMargin = 0;
						home_me_sv_1.setLayoutParams(lp_home_me_sv_1);

						isToFirstFloor = true;
						isToSecondFloor = false;
						smartRefreshLayout_home.finishRefresh();
					}
				}


				// isPlayingLucky makes refreshLuckyDragUI(true) run once per drag rather than on
				// every move event. It is cleared only when the drag ends, just below.
				if (isLuckydrag && isDragging && percent>0.06 && isPlayingLucky==false){

					isPlayingLucky = true;
					refreshLuckyDragUI(true);
				}
				if (isDragging==false){
					isPlayingLucky = false;
				}
			}
		});
		smartRefreshLayout_home.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
		smartRefreshLayout_home.setEnableFooterFollowWhenLoadFinished(true);

		homev2_view_me_iv_7 = (ImageView) view_02.findViewById(R.id.homev2_view_me_iv_7);
		homev2_view_me_iv_8 = (ImageView) view_02.findViewById(R.id.homev2_view_me_iv_8);
		homev2_view_me_iv_9 = (ImageView) view_02.findViewById(R.id.homev2_view_me_iv_9);
		homev2_view_me_iv_10 = (ImageView) view_02.findViewById(R.id.homev2_view_me_iv_10);

		RelativeLayout homev2_view_me_rt_11 = (RelativeLayout) view_02.findViewById(R.id.homev2_view_me_rt_11);
		homev2_view_me_rt_11.setOnTouchListener(clickStyleTouch);
		homev2_view_me_rt_11.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					// Navigation runs first. The analytics lookup sits in its own try, so a
					// missing wallet entry in the merged home data never stops the page from
					// opening. The same pattern is used for the coupon, card-bag and
					// membership-code buttons.
					HomeV2Manager.getInstance().openVpayHome(homeActivity);
					try
					{
						TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_wallet_click", null, HomeManager
								.getInstance().getTCMapKeyValue("id", "" + HomeManager.getInstance().getHomeMerger(homeActivity).getVpay().getId()));
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		RelativeLayout homev2_view_me_rt_12 = (RelativeLayout) view_02.findViewById(R.id.homev2_view_me_rt_12);
		homev2_view_me_rt_12.setOnTouchListener(clickStyleTouch);
		homev2_view_me_rt_12.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					HomeV2Manager.getInstance().openCoupon(homeActivity);
					try
					{
						TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_coupon_click", null, HomeManager
								.getInstance().getTCMapKeyValue("id", "" + HomeManager.getInstance().getHomeMerger(homeActivity).getCoupon().getId()));
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		RelativeLayout homev2_view_me_rt_13 = (RelativeLayout) view_02.findViewById(R.id.homev2_view_me_rt_13);
		homev2_view_me_rt_13.setOnTouchListener(clickStyleTouch);
		homev2_view_me_rt_13.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					HomeManager.getInstance().openCardBag(homeActivity);
					try
					{
						TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_cardbag_click", null, HomeManager
								.getInstance().getTCMapKeyValue("id", "" + HomeManager.getInstance().getHomeMerger(homeActivity).getCardBag().getId()));
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		RelativeLayout homev2_view_me_rt_14 = (RelativeLayout) view_02.findViewById(R.id.homev2_view_me_rt_14);
		homev2_view_me_rt_14.setOnTouchListener(clickStyleTouch);
		homev2_view_me_rt_14.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					HomeV2Manager.getInstance().openMembershipCode(homeActivity);
					try
					{
						TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_membercode_click", null, HomeManager
								.getInstance().getTCMapKeyValue("id", "" + HomeManager.getInstance().getHomeMerger(homeActivity).getMembershipCode().getId()));
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		// Text size scales with screen width in dp. Example: 320 × 10 / 360 = 8.89, truncated by
		// intValue to 8 sp; a 360 dp screen gives 10 sp.
		homev2_view_me_tv_4.setTextSize(
				TypedValue.COMPLEX_UNIT_SP,
				Double.valueOf(mScreenDpWidth * DoubleTools.divisionForInt(10, 360).doubleValue()).intValue());

		RelativeLayout.LayoutParams lp_homev2_view_me_iv_7 = (RelativeLayout.LayoutParams) homev2_view_me_iv_7
				.getLayoutParams();

		// Sizes on this screen are fractions of a 360-unit design width. Example: 1080 × 48 / 360
		// gives 144 px, used square for the four icons and as the width of the four entry buttons
		// below.
		int homev2_view_me_iv_7_width = Double.valueOf(mScreenWidth * DoubleTools.divisionForInt(48, 360).doubleValue())
				.intValue();

		lp_homev2_view_me_iv_7.width = homev2_view_me_iv_7_width;
		lp_homev2_view_me_iv_7.height = homev2_view_me_iv_7_width;
		homev2_view_me_iv_7.setLayoutParams(lp_homev2_view_me_iv_7);

		homev2_view_me_tv_5.setTextSize(
				TypedValue.COMPLEX_UNIT_SP,
				Double.valueOf(mScreenDpWidth * DoubleTools.divisionForInt(10, 360).doubleValue()).intValue());
		RelativeLayout.LayoutParams lp_homev2_view_me_iv_8 = (RelativeLayout.LayoutParams) homev2_view_me_iv_8
				.getLayoutParams();
		lp_homev2_view_me_iv_8.width = homev2_view_me_iv_7_width;
		lp_homev2_view_me_iv_8.height = homev2_view_me_iv_7_width;
		homev2_view_me_iv_8.setLayoutParams(lp_homev2_view_me_iv_8);

		homev2_view_me_tv_6.setTextSize(
				TypedValue.COMPLEX_UNIT_SP,
				Double.valueOf(mScreenDpWidth * DoubleTools.divisionForInt(10, 360).doubleValue()).intValue());
		RelativeLayout.LayoutParams lp_homev2_view_me_iv_9 = (RelativeLayout.LayoutParams) homev2_view_me_iv_9
				.getLayoutParams();
		lp_homev2_view_me_iv_9.width = homev2_view_me_iv_7_width;
		lp_homev2_view_me_iv_9.height = homev2_view_me_iv_7_width;
		homev2_view_me_iv_9.setLayoutParams(lp_homev2_view_me_iv_9);

		homev2_view_me_tv_7.setTextSize(
				TypedValue.COMPLEX_UNIT_SP,
				Double.valueOf(mScreenDpWidth * DoubleTools.divisionForInt(10, 360).doubleValue()).intValue());
		RelativeLayout.LayoutParams lp_homev2_view_me_iv_10 = (RelativeLayout.LayoutParams) homev2_view_me_iv_10
				.getLayoutParams();
		lp_homev2_view_me_iv_10.width = homev2_view_me_iv_7_width;
		lp_homev2_view_me_iv_10.height = homev2_view_me_iv_7_width;
		homev2_view_me_iv_10.setLayoutParams(lp_homev2_view_me_iv_10);

		RelativeLayout.LayoutParams lp_homev2_view_me_rt_11 = (RelativeLayout.LayoutParams) homev2_view_me_rt_11
				.getLayoutParams();
		lp_homev2_view_me_rt_11.width = homev2_view_me_iv_7_width;
		homev2_view_me_rt_11.setLayoutParams(lp_homev2_view_me_rt_11);

		RelativeLayout.LayoutParams lp_homev2_view_me_rt_12 = (RelativeLayout.LayoutParams) homev2_view_me_rt_12
				.getLayoutParams();
		lp_homev2_view_me_rt_12.width = homev2_view_me_iv_7_width;
		homev2_view_me_rt_12.setLayoutParams(lp_homev2_view_me_rt_12);

		RelativeLayout.LayoutParams lp_homev2_view_me_rt_13 = (RelativeLayout.LayoutParams) homev2_view_me_rt_13
				.getLayoutParams();
		lp_homev2_view_me_rt_13.width = homev2_view_me_iv_7_width;
		homev2_view_me_rt_13.setLayoutParams(lp_homev2_view_me_rt_13);

		RelativeLayout.LayoutParams lp_homev2_view_me_rt_14 = (RelativeLayout.LayoutParams) homev2_view_me_rt_14
				.getLayoutParams();
		lp_homev2_view_me_rt_14.width = homev2_view_me_iv_7_width;
		homev2_view_me_rt_14.setLayoutParams(lp_homev2_view_me_rt_14);

		view_02.findViewById(2131231570).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{

					TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_scan_click", null);
					home_me_rt_25.setVisibility(View.GONE);
					gotoMipcaActivityCapture();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		view_02.findViewById(2131231571).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{

					TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_customerservice_click", null);
					home_me_rt_25.setVisibility(View.GONE);
					myKefuClick();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		view_02.findViewById(2131231572).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{

					TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_storenearby_click", null);
					home_me_rt_25.setVisibility(View.GONE);
					HomeManager.getInstance().gotoAddressListActivity(homeActivity);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		view_02.findViewById(2131231731).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{

					try
					{
						// The right-top image list is read by fixed index: 2 for this button, 1
						// for messages and 0 for sign-in. A short list throws here. That is caught
						// by this inner try, so the menu toggle below still runs.
						if (HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg()!=null) {
							TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_more_click", null,
									HomeManager.getInstance().getTCMapKeyValue("id", "" +
											HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(2).getId()));
						}else {
							TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_more_click", null);
						}
					} catch (Exception e)
					{
						e.printStackTrace();
					}

					try
					{
						// Toggles the drop-down menu. Each of its three entries and any touch on
						// the main scroll view hide it again.
						if (home_me_rt_25.getVisibility()==View.GONE) {
							home_me_rt_25.setVisibility(View.VISIBLE);
						}else {
							home_me_rt_25.setVisibility(View.GONE);
						}
					} catch (Exception e)
					{
						e.printStackTrace();
					}

				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		homev2_view_me_iv_6 = (ImageView) view_02.findViewById(R.id.homev2_view_me_iv_6);
		homev2_view_me_iv_6.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					if (HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg()!=null) {
						TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_sitesms_click", null,
								HomeManager.getInstance().getTCMapKeyValue("id", "" +
										HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(1).getId()));
					}else {
						TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_sitesms_click", null);
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				myMsgClick();
			}
		});
		homev2_view_me_iv_13 = (ImageView) view_02.findViewById(R.id.homev2_view_me_iv_13);
		homev2_view_me_iv_13.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					if (HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg()!=null) {
						TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_sitesms_click", null,
								HomeManager.getInstance().getTCMapKeyValue("id", "" +
										HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(1).getId()));
					}else {
						TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_sitesms_click", null);
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				myMsgClick();
			}
		});
		view_02.findViewById(2131231723).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					if (HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg()!=null) {
						TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_signin_click", null,
								HomeManager.getInstance().getTCMapKeyValue("id", "" +
										HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(0).getId()));
					}else {
						TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_signin_click", null);
					}

				} catch (Exception e)
				{
					e.printStackTrace();
				}

				try
				{
					mysignClick();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		homev2_view_me_tv_2 = (TextView) view_02.findViewById(R.id.homev2_view_me_tv_2);


		view_02.findViewById(2131231746).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					common_cities();
					TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_city_click", null);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		homev2_view_me_tv_3 = (TextView) view_02.findViewById(R.id.homev2_view_me_tv_3);
		homev2_view_me_iv_3 = (ImageView) view_02.findViewById(R.id.homev2_view_me_iv_3);
		homev2_view_me_iv_3.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					if (userLogin == null)
					{
						TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_info_click", null,
								HomeManager.getInstance().getTCMapKeyValue("status", "unlogin"));
					} else
					{
						TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_info_click", null,
								HomeManager.getInstance().getTCMapKeyValue("status", "login"));
					}
					faceClick();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		RelativeLayout.LayoutParams lp_homev2_view_me_iv_3 = (RelativeLayout.LayoutParams) homev2_view_me_iv_3
				.getLayoutParams();

		// Avatar is 30/360 of screen width but at least 48 dp (it is tapped), square since the 30/30
		// ratio is 1. Example: 1080 px at density 3 gives 144 px, as 90 px is under 48 dp.
		int homev2_view_me_iv_3_width = Math.max(Double.valueOf(mScreenWidth * DoubleTools.divisionForInt(30, 360).doubleValue())
				.intValue(), DeviceUtils.dip2px(homeActivity, 48));

		lp_homev2_view_me_iv_3.width = homev2_view_me_iv_3_width;
		lp_homev2_view_me_iv_3.height = Double
				.valueOf(homev2_view_me_iv_3_width * DoubleTools.divisionForInt(30, 30).doubleValue()).intValue();
		homev2_view_me_iv_3.setLayoutParams(lp_homev2_view_me_iv_3);

		homev2_view_me_tv_2.setTextSize(
				TypedValue.COMPLEX_UNIT_SP,
				Double.valueOf(mScreenDpWidth * DoubleTools.divisionForInt(14, 360).doubleValue()).intValue());

		homev2_view_me_iv_4 = (ImageView) view_02.findViewById(R.id.homev2_view_me_iv_4);
		RelativeLayout.LayoutParams lp_homev2_view_me_iv_4 = (RelativeLayout.LayoutParams) homev2_view_me_iv_4
				.getLayoutParams();

		// Example: 1080 × 11 / 360 = 33 px wide and 33 × 6 / 11 = 18 px high.
		int homev2_view_me_iv_4_width = Double.valueOf(mScreenWidth * DoubleTools.divisionForInt(11, 360).doubleValue())
				.intValue();

		lp_homev2_view_me_iv_4.width = homev2_view_me_iv_4_width;
		lp_homev2_view_me_iv_4.height = Double
				.valueOf(homev2_view_me_iv_4_width * DoubleTools.divisionForInt(6, 11).doubleValue()).intValue();
		homev2_view_me_iv_4.setLayoutParams(lp_homev2_view_me_iv_4);

		homev2_view_me_tv_3.setTextSize(
				TypedValue.COMPLEX_UNIT_SP,
				Double.valueOf(mScreenDpWidth * DoubleTools.divisionForInt(9, 360).doubleValue()).intValue());

		homev2_view_me_rt_18 = (RelativeLayout) view_02.findViewById(R.id.homev2_view_me_rt_18);
		homev2_view_me_rt_18.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					HomeManager.getInstance().gotoLogin(homeActivity);
					TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_login_click", null);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		homev2_view_me_tv_10.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					myVgoldClick();
				
					TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_vgold_click", null);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		homev2_view_me_tv_11 = (TextView) view_02.findViewById(R.id.homev2_view_me_tv_11);
		homev2_view_me_tv_11.setTextSize(
				TypedValue.COMPLEX_UNIT_SP,
				Double.valueOf(mScreenDpWidth * DoubleTools.divisionForInt(15, 360).doubleValue()).intValue());

		homev2_view_me_iv_15 = (ImageView) view_02.findViewById(R.id.homev2_view_me_iv_15);

		{

			RelativeLayout.LayoutParams lp_homev2_view_me_iv_15 = (RelativeLayout.LayoutParams) homev2_view_me_iv_15
					.getLayoutParams();

			// Example: 1080 × 6 / 360 = 18 px wide and 18 × 9 / 6 = 27 px high.
			int homev2_view_me_iv_15_width = Double.valueOf(mScreenWidth * DoubleTools.divisionForInt(6, 360).doubleValue())
					.intValue();

			lp_homev2_view_me_iv_15.width = homev2_view_me_iv_15_width;
			lp_homev2_view_me_iv_15.height = Double
					.valueOf(homev2_view_me_iv_15_width * DoubleTools.divisionForInt(9, 6).doubleValue()).intValue();
			homev2_view_me_iv_15.setLayoutParams(lp_homev2_view_me_iv_15);

			homev2_view_me_tv_10.setTextSize(
					TypedValue.COMPLEX_UNIT_SP,
					Double.valueOf(mScreenDpWidth * DoubleTools.divisionForInt(20, 360).doubleValue()).intValue());
		}

		homev2_view_me_tv_8 = (TextView) view_02.findViewById(R.id.homev2_view_me_tv_8);
		homev2_view_me_tv_8.setTextSize(
				TypedValue.COMPLEX_UNIT_SP,
				Double.valueOf(mScreenDpWidth * DoubleTools.divisionForInt(11, 360).doubleValue()).intValue());
		homev2_view_me_tv_9 = (TextView) view_02.findViewById(R.id.homev2_view_me_tv_9);
		homev2_view_me_tv_9.setTextSize(
				TypedValue.COMPLEX_UNIT_SP,
				Double.valueOf(mScreenDpWidth * DoubleTools.divisionForInt(11, 360).doubleValue()).intValue());

		ImageView homev2_view_me_iv_14 = (ImageView) view_02.findViewById(R.id.homev2_view_me_iv_14);
		{
			RelativeLayout.LayoutParams lp_homev2_view_me_iv_14 = (RelativeLayout.LayoutParams) homev2_view_me_iv_14
					.getLayoutParams();

			// Example: 1080 × 14 / 360 = 42 px, square.
			int homev2_view_me_iv_14_width = Double.valueOf(mScreenWidth * DoubleTools.divisionForInt(14, 360).doubleValue())
					.intValue();
			lp_homev2_view_me_iv_14.width = homev2_view_me_iv_14_width;
			lp_homev2_view_me_iv_14.height = homev2_view_me_iv_14_width;
			homev2_view_me_iv_14.setLayoutParams(lp_homev2_view_me_iv_14);
		}

		{

			RelativeLayout.LayoutParams lp_homev2_view_me_rt_15 = (RelativeLayout.LayoutParams) homev2_view_me_rt_15
					.getLayoutParams();

			// The top bar's height is the avatar width plus 30 dp. Example: 144 px + 30 dp at
			// density 3 gives 234 px. The refresh header's topMargin uses the same value so the
			// header starts below the bar. onHeaderMoving also relies on rt_15's height.
			int homev2_view_me_rt_15_height = homev2_view_me_iv_3_width + DeviceUtils.dip2px(homeActivity, 30);
			lp_homev2_view_me_rt_15.height = homev2_view_me_rt_15_height;
			homev2_view_me_rt_15.setLayoutParams(lp_homev2_view_me_rt_15);

			RelativeLayout.LayoutParams lp_homev2_view_me_rt_2 = (RelativeLayout.LayoutParams) homev2_view_me_rt_2
					.getLayoutParams();
			// rt_2 spans the top bar, one row of 48/360 icons and 57 dp more.
			lp_homev2_view_me_rt_2.height = homev2_view_me_rt_15_height + homev2_view_me_iv_7_width + DeviceUtils
					.dip2px(homeActivity, 57);
			homev2_view_me_rt_2.setLayoutParams(lp_homev2_view_me_rt_2);

			RelativeLayout.LayoutParams lp_smartRefreshLayout_classicsHeader = (RelativeLayout.LayoutParams)smartRefreshLayout_classicsHeader.getLayoutParams();
			lp_smartRefreshLayout_classicsHeader.topMargin = homev2_view_me_rt_15_height;
			smartRefreshLayout_classicsHeader.setLayoutParams(lp_smartRefreshLayout_classicsHeader);
		}

		{

			homev2_view_me_iv_1 = (ImageView) view_02.findViewById(R.id.homev2_view_me_iv_1);
			RelativeLayout.LayoutParams lp_homev2_view_me_iv_1 = (RelativeLayout.LayoutParams) homev2_view_me_iv_1
					.getLayoutParams();

			// Tile width is 102/360 of screen width, and height keeps an 80:108 ratio. Example:
			// 1080 px gives 306 × 226, since the 226.67 is truncated.
			int homev2_view_me_iv_1_width = Double.valueOf(mScreenWidth * DoubleTools.divisionForInt(102, 360).doubleValue())
					.intValue();
			int homev2_view_me_iv_1_height = Double
					.valueOf(homev2_view_me_iv_1_width * DoubleTools.divisionForInt(80, 108).doubleValue()).intValue();

			lp_homev2_view_me_iv_1.width = homev2_view_me_iv_1_width;
			lp_homev2_view_me_iv_1.height = homev2_view_me_iv_1_height;
			homev2_view_me_iv_1.setLayoutParams(lp_homev2_view_me_iv_1);
			// The Lottie view is given the very same LayoutParams object as the image, so both
			// cover the same box. Any later change to this object resizes both.
			lottieAnimationView_home_1.setLayoutParams(lp_homev2_view_me_iv_1);
			homev2_view_me_iv_1.setOnTouchListener(clickStyleTouch);
			homev2_view_me_iv_1.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					try
					{
						myDeliveryClick();
						try
						{
							TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_delivery_click", null, HomeManager
									.getInstance().getTCMapKeyValue("id", "" + HomeManager.getInstance().getHomeMerger(homeActivity).getDeliveryNew().getId()));
						} catch (Exception e)
						{
							e.printStackTrace();
						}
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});

			homev2_view_me_iv_2 = (ImageView) view_02.findViewById(R.id.homev2_view_me_iv_2);
			RelativeLayout.LayoutParams lp_homev2_view_me_iv_2 = (RelativeLayout.LayoutParams) homev2_view_me_iv_2
					.getLayoutParams();
			lp_homev2_view_me_iv_2.width = homev2_view_me_iv_1_width;
			lp_homev2_view_me_iv_2.height = homev2_view_me_iv_1_height;
			homev2_view_me_iv_2.setLayoutParams(lp_homev2_view_me_iv_2);
			lottieAnimationView_home_2.setLayoutParams(lp_homev2_view_me_iv_2);
			homev2_view_me_iv_2.setOnTouchListener(clickStyleTouch);
			homev2_view_me_iv_2.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					HomeManager.getInstance().openPreorderNewFlow(homeActivity);
				}
			});

			homev2_view_me_iv_3_kcoffee = (ImageView) view_02.findViewById(R.id.homev2_view_me_iv_3_kcoffee);
			RelativeLayout.LayoutParams lp_homev2_view_me_iv_3_kcoffee = (RelativeLayout.LayoutParams) homev2_view_me_iv_3_kcoffee
					.getLayoutParams();
			lp_homev2_view_me_iv_3_kcoffee.width = homev2_view_me_iv_1_width;
			lp_homev2_view_me_iv_3_kcoffee.height = homev2_view_me_iv_1_height;
			homev2_view_me_iv_3_kcoffee.setLayoutParams(lp_homev2_view_me_iv_3_kcoffee);
			lottieAnimationView_home_3.setLayoutParams(lp_homev2_view_me_iv_3_kcoffee);
			homev2_view_me_iv_3_kcoffee.setOnTouchListener(clickStyleTouch);
			homev2_view_me_iv_3_kcoffee.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					try
					{
						HomeManager.getInstance().openKCoffee(homeActivity);
						try
						{
							TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_kcoffee_click", null, HomeManager.getInstance()
									.getTCMapKeyValue("id", "" + HomeManager.getInstance().getHomeMerger(homeActivity).getkCoffee().getId()));
						} catch (Exception e)
						{
							e.printStackTrace();
						}
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});

			LinearLayout homev2_view_me_rt_3 = (LinearLayout) view_02.findViewById(R.id.homev2_view_me_rt_3);
			RelativeLayout.LayoutParams lp_homev2_view_me_rt_3 = (RelativeLayout.LayoutParams) homev2_view_me_rt_3
					.getLayoutParams();
			// The row is 10 dp taller than the tiles it holds.
			lp_homev2_view_me_rt_3.height = homev2_view_me_iv_1_height + DeviceUtils.dip2px(homeActivity, 10);
			homev2_view_me_rt_3.setLayoutParams(lp_homev2_view_me_rt_3);
		}

		homev2_view_me_rt_10 = (RelativeLayout) view_02.findViewById(R.id.homev2_view_me_rt_10);
		homev2_view_me_iv_11 = (ImageView) view_02.findViewById(R.id.homev2_view_me_iv_11);
		home_view_me_rl3 = (HorizontalScrollView) view_02.findViewById(R.id.home_view_me_rl3);

		{
			RelativeLayout.LayoutParams lp_home_view_me_rl3 = (RelativeLayout.LayoutParams) home_view_me_rl3
					.getLayoutParams();

			// Two grid rows, each 44/360 of screen width plus 22 dp, plus 14 dp. Example: 1080 px
			// at density 3 gives (132 + 66) × 2 + 42 = 438 px. The same value is handed to
			// scrollObj.gridHeight.
			int home_view_me_rl3_height = (Double.valueOf(mScreenWidth * DoubleTools.divisionForInt(44, 360).doubleValue())
					.intValue() + DeviceUtils.dip2px(homeActivity, 22)) * 2 + DeviceUtils.dip2px(homeActivity,
							14);

			lp_home_view_me_rl3.height = home_view_me_rl3_height;
			home_view_me_rl3.setLayoutParams(lp_home_view_me_rl3);
			LoganManager.getInstance().scrollObj.gridHeight = home_view_me_rl3_height;
		}

		/** 首页中间按钮栏的滚动 */
		home_view_me_rl3.setOnTouchListener(new View.OnTouchListener()
		{// 监控触摸事件
			@Override
			public boolean onTouch(View view, MotionEvent event)
			{
				switch (event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_UP:
					handler_home_me_sv_2_up.sendEmptyMessageDelayed(0, 200);
					handler_home_me_sv_2_up.sendEmptyMessageDelayed(0, 1000);
					LoganManager.getInstance().pushGrid(homeActivity);
					break;
				case MotionEvent.ACTION_MOVE: // 移动
					int scroll_view_me_rl3 = view.getScrollX();

					int gridviewWidth = (view.getWidth());
					/** 控制HorizontalScrollView原位置和滚动 */
					int gridview1count = home_view_me_rl3.getChildAt(0).getMeasuredWidth();
					HomeV2Manager.getInstance().setGridViewLine(homeActivity, gridview1count, gridviewWidth, scroll_view_me_rl3,
							homev2_view_me_iv_11);
					// Like homeScrollY, gridScrollX keeps only the furthest horizontal scroll
					// reached.
					if(LoganManager.getInstance().scrollObj.gridScrollX<scroll_view_me_rl3){
						LoganManager.getInstance().scrollObj.gridScrollX = scroll_view_me_rl3;
					}
					break;
				default:
					break;
				}
				// Returning false leaves the event unconsumed, so the HorizontalScrollView still
				// scrolls itself.
				return false;
			}
		});

		home_view_me_gridview1 = (GridViewExtend) view_02.findViewById(R.id.home_view_me_gridview1);
		// Posted with a delay, so it runs after this method has finished binding the views below.
		home_handler.sendEmptyMessageDelayed(10003, 1500);

		{
			homev2_view_me_rt_7 = (RelativeLayout) view_02.findViewById(R.id.homev2_view_me_rt_7);

			home_view_me_gridview2 = (GridViewExtend) view_02.findViewById(R.id.home_view_me_gridview2);
		}
		home_handler.sendEmptyMessageDelayed(10001, 2000);

		{
			homev2_view_me_rt_9 = (LinearLayout) view_02.findViewById(R.id.homev2_view_me_rt_9);

			homev2_view_me_rt_6 = (LinearLayout) view_02.findViewById(R.id.homev2_view_me_rt_6);
			homev2_view_me_vp_1 = (ViewPager) view_02.findViewById(R.id.homev2_view_me_vp_1);
			LinearLayout.LayoutParams lp_homev2_view_me_vp_1 = (LinearLayout.LayoutParams) homev2_view_me_vp_1.getLayoutParams();

			// At 1080 px, the banner width 1080 × 329 / 360 is 987 px and is widened by 6 dp. The
			// height uses 987 alone: 987 × 123 / 343 = 353.9, truncated to 353. The same height is
			// stored as bannerHeight.
			int width = Double.valueOf(mScreenWidth * DoubleTools.divisionForInt(329, 360).doubleValue()).intValue();



			lp_homev2_view_me_vp_1.width = width + DeviceUtils.dip2px(homeActivity, 6);
			int lp_homev2_view_me_vp_1_height = Double
					.valueOf(width * DoubleTools.divisionForInt(123, 343).doubleValue()).intValue();
			lp_homev2_view_me_vp_1.height = Double
					.valueOf(width * DoubleTools.divisionForInt(123, 343).doubleValue()).intValue();
			homev2_view_me_vp_1.setLayoutParams(lp_homev2_view_me_vp_1);
			LoganManager.getInstance().scrollObj.bannerHeight = lp_homev2_view_me_vp_1_height;
		}
		bannerPagerAdapter = new BannerPagerAdapter();
		homev2_view_me_vp_1.setAdapter(bannerPagerAdapter);
		homev2_view_me_vp_1.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int arg0)
			{
				// arg0是position
				int selectPosition = arg0 % (HomeManager.getInstance().getHomeMerger(homeActivity).getHomePageFsad().size());
				HomeManager.getInstance().bannerLineSelect(homeActivity, selectPosition, homev2_view_me_rt_9);
				LoganManager.getInstance().pushBanner(homeActivity, selectPosition);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{

			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{

			}
		});
		// 记录用户是否正在触摸banner
		homev2_view_me_vp_1.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1)
			{

				int action = arg1.getAction();
				if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)
				{
					mIsUserTouched = true;
				} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				{
					mIsUserTouched = false;
				}
				// Returning false keeps paging working. mIsUserTouched only records that a finger
				// is on the banner between DOWN/MOVE and UP.
				return false;
			}
		});
		startBannerTimer();

		home_me_sv_1 = (ScrollView) view_02.findViewById(R.id.home_me_sv_1);
		home_me_sv_1.setOnTouchListener(new View.OnTouchListener() {// 监控触摸事件
			@Override
			public boolean onTouch(View view, MotionEvent event)
			{
				switch (event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					touchCout = 0;
					pointY = 0;
					home_me_rt_25.setVisibility(View.GONE);
					break;
				case MotionEvent.ACTION_UP:

					// touchCout counts consecutive move events where the finger goes down while
					// the list sits at scrollY 0. More than two such moves before release switches
					// the pager to item 0. pointY is reset to 0 on every DOWN, so the first move
					// of a gesture counts whenever its y is above 0.
					if (touchCout > 2)
					{
						setPagerCurrentItem(0);
					}

					// The scroll view keeps flinging after the finger lifts, so the position at
					// ACTION_UP is not final. Two delayed samples, at 200 ms and 1000 ms,
					// recompute the header alpha from the settled position.
					handler_home_me_sv_1_up.sendEmptyMessageDelayed(0, 200);
					handler_home_me_sv_1_up.sendEmptyMessageDelayed(0, 1000);
					home_me_rt_25.setVisibility(View.GONE);

					LoganManager.getInstance().pushHomePage(homeActivity);
					break;
				case MotionEvent.ACTION_MOVE: // 移动
					int scroll_height = view.getScrollY();
					if (pointY < event.getY() && scroll_height == 0)
					{
						touchCout++;
					} else
					{
						touchCout = 0;
					}
					pointY = event.getY();

					setView2HeadAlpha(scroll_height);
					setGridview2Init(scroll_height);
					// Only the deepest scroll position seen is stored, so scrolling back up never
					// lowers homeScrollY.
					if(LoganManager.getInstance().scrollObj.homeScrollY<scroll_height){
						LoganManager.getInstance().scrollObj.homeScrollY = scroll_height;
					}

					break;
				default:
					break;
				}
				// Returning false lets the ScrollView and the refresh layout still handle the
				// gesture; this listener only observes it.
				return false;
			}
		});

		/** tab点击 */
		{

			view_02.findViewById(2131231650).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					try
					{
						HomeManager.getInstance().openSysContainer(homeActivity, KidsManager.getInstance().getBirthdayPartyOrder(),
								true);
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});

			view_02.findViewById(2131231573).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					try
					{
						// Uses the configured delivery ad when the merged data has one, otherwise
						// the default delivery page. Any exception also falls back to the default.
						if (HomeManager.getInstance().getHomeMerger(homeActivity) != null && HomeManager.getInstance()
								.getHomeMerger(homeActivity).getDeliverySmall() != null)
						{
							AdNewLaunch adNewLaunch = HomeManager.getInstance().getHomeMerger(homeActivity).getDeliverySmall();
							HomeManager.getInstance().gotoAdNewLaunch(homeActivity, adNewLaunch);
							TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_deliverytop_click", null, HomeManager
									.getInstance().getTCMapKeyValue("id", "" + adNewLaunch.getId()));
						} else
						{
							HomeManager.getInstance().openDeliveryNew_Default(homeActivity);
							TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_deliverytop_click", null);
						}
					} catch (Exception e)
					{
						e.printStackTrace();

						HomeManager.getInstance().openDeliveryNew_Default(homeActivity);
					}
				}
			});

			view_02.findViewById(2131231580).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					HomeManager.getInstance().openPreorderTopFlow(homeActivity);
				}
			});

			view_02.findViewById(2131231586).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					try
					{
						// Same fallback as the delivery tab: the configured K-coffee ad if
						// present, otherwise the default page, including after an exception.
						if (HomeManager.getInstance().getHomeMerger(homeActivity) != null && HomeManager.getInstance().getHomeMerger(homeActivity)
								.getkCoffeeSmall() != null)
						{
							AdNewLaunch adNewLaunch = HomeManager.getInstance().getHomeMerger(homeActivity).getkCoffeeSmall();
							HomeManager.getInstance().gotoAdNewLaunch(homeActivity, adNewLaunch);
							TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_kcoffeetop_click", null, HomeManager
									.getInstance().getTCMapKeyValue("id", "" + adNewLaunch.getId()));
						} else
						{
							HomeManager.getInstance().openKCoffee_Default(homeActivity);
							TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_kcoffeetop_click", null);
						}
					} catch (Exception e)
					{
						e.printStackTrace();

						HomeManager.getInstance().openKCoffee_Default(homeActivity);
					}
				}
			});

			view_02.findViewById(2131231583).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					try
					{
						// Bottom tab images are read by fixed index: 0 back-to-top, 1 this tab, 2
						// orders, 3 profile. A failed lookup only skips the event; myKgoldClick
						// still runs.
						TCAgent.onEvent(homeActivity, "app_kfcapp_bottom_vmall_click", null, HomeManager.getInstance()
								.getTCMapKeyValue("id", "" + HomeManager.getInstance().getHomeMerger(homeActivity).getTabImg().get(1).getId()));
					} catch (Exception e)
					{
						e.printStackTrace();
					}

					myKgoldClick();
				}
			});

			view_02.findViewById(2131231584).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					try
					{
						TCAgent.onEvent(homeActivity, "app_kfcapp_bottom_rrder_click", null, HomeManager.getInstance()
								.getTCMapKeyValue("id", "" + HomeManager.getInstance().getHomeMerger(homeActivity).getTabImg().get(2).getId()));
					} catch (Exception e)
					{
						e.printStackTrace();
					}
					myOrderClick();
				}
			});

			view_02.findViewById(2131231585).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					try
					{
						TCAgent.onEvent(homeActivity, "app_kfcapp_bottom_my_click", null, HomeManager.getInstance()
								.getTCMapKeyValue("id", "" + HomeManager.getInstance().getHomeMerger(homeActivity).getTabImg().get(3).getId()));
					} catch (Exception e)
					{
						e.printStackTrace();
					}
					faceClick();
				}
			});

			home_me_iv_38.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					try
					{
						// Scrolls to the top, then swaps the back-to-top icon out for home_me_iv_1
						// and hides home_me_main. The tab image is then reloaded from path3 when
						// tab images exist.
						home_me_sv_1.fullScroll(HorizontalScrollView.FOCUS_UP);
						view_02.findViewById(R.id.home_me_main).setVisibility(View.GONE);
						home_me_iv_38.setVisibility(View.GONE);
						home_me_iv_1.setVisibility(View.VISIBLE);
						try
						{
							TCAgent.onEvent(homeActivity, "app_kfcapp_bottom_homepage_backtotop_click", null, HomeManager
									.getInstance().getTCMapKeyValue("id", "" + HomeManager.getInstance().getHomeMerger(homeActivity).getTabImg().get(0).getId()));
						} catch (Exception e)
						{
							e.printStackTrace();
						}
						if (HomeManager.getInstance().getHomeMerger(homeActivity).getTabImg() != null)
						{
							Glide.with(homeActivity).load(HomeManager.getInstance().getHomeMerger(homeActivity).getTabImg().get(0).getPath3())
									.error(2131166103).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_me_iv_38);
						}
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});

			home_me_iv_38.setOnLongClickListener(new View.OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
					// Not consuming the long press lets the gesture still end as a normal click.
					return false;
				}
			});
		}

		try
		{
			home_tips_view = (RelativeLayout) view_02.findViewById(R.id.home_tips_view);
			home_tip_cardbag_img = (ImageView) view_02.findViewById(R.id.home_tip_cardbag_img);
			home_tip_vip_img = (ImageView) view_02.findViewById(R.id.home_tip_vip_img);
			// The tip listeners are wired only while KEY_HOME_TIPS is unset. Tapping the card-bag
			// tip shows the VIP tip, and tapping that stores "true", so later launches take the
			// else branch.
			if (StringUtils.isEmpty(SmartStorageManager.getProperty("KEY_HOME_TIPS", homeActivity)))
			{
				home_tips_view.setVisibility(View.GONE);
				// An empty click listener makes the overlay consume taps, so they do not reach the
				// views beneath it.
				home_tips_view.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						return;
					}
				});
				home_tip_cardbag_img.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						home_tip_cardbag_img.setVisibility(View.GONE);
						home_tip_vip_img.setVisibility(View.VISIBLE);
						return;
					}
				});
				home_tip_vip_img.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						home_tips_view.setVisibility(View.GONE);
						SmartStorageManager.setProperty("KEY_HOME_TIPS", "true", homeActivity);
					}
				});
			} else
			{
				home_tips_view.setVisibility(View.GONE);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		// Runs only after all views above are found and sized.
		initData_2_pager();
		initView_2_pager();
	}

    private View getBannerView(int position) {
        View convertView=null;
        try{
            // The modulo wraps any position onto the banner list, so the pager can ask for indexes
            // past the end: with 4 banners, position 9 gives i = 1. An empty list divides by zero
            // and a null merger throws. Both land in the catch below, and the method then returns
            // null.
            int i=position%HomeManager.getInstance().getHomeMerger(homeActivity).getHomePageFsad().size();
            convertView = LayoutInflater.from(homeActivity).inflate(R.layout.v2_item_banner, null);
            ImageView homev2_banner_iv=(ImageView)convertView.findViewById(R.id.homev2_banner_iv);
            YumLottieAnimationView lottieAnimationView_home_banner_item=(YumLottieAnimationView)convertView.findViewById(R.id.lottieAnimationView_home_banner_item);

            RelativeLayout.LayoutParams lp_homev2_banner_iv=(RelativeLayout.LayoutParams) homev2_banner_iv.getLayoutParams();
            // The image is 329/360 of the screen width, and its height is 123/343 of that width.
            // At the default 1080 this is about 987 by 354, and intValue truncates.
            int width=Double.valueOf(mScreenWidth*(DoubleTools.divisionForInt(329,360))).intValue();
            lp_homev2_banner_iv.width=width;
            lp_homev2_banner_iv.height=Double.valueOf(width*(DoubleTools.divisionForInt(123,343))).intValue();
            homev2_banner_iv.setLayoutParams(lp_homev2_banner_iv);
            // Both views get the same LayoutParams instance, so the animation always covers
            // exactly the image area.
            lottieAnimationView_home_banner_item.setLayoutParams(lp_homev2_banner_iv);
            if(HomeManager.getInstance().getHomeMerger(homeActivity)!=null&&HomeManager.getInstance().getHomeMerger(homeActivity).getHomePageFsad()!=null&&HomeManager.getInstance().getHomeMerger(homeActivity).getHomePageFsad().size()>i){
                // A non-empty path is loaded as a URL. Otherwise the item's default icon resource
                // id is loaded.
                Glide.with(homeActivity).load(StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getHomePageFsad().get(i).getPath()) ? 
                CouponManager.getInstance().getHttpUrlByUrl(HomeManager.getInstance().getHomeMerger(homeActivity).getHomePageFsad().get(i).getPath()): Integer.valueOf(HomeManager.getInstance().getHomeMerger(homeActivity).getHomePageFsad().get(i).getDifaultIconId()))
                .placeholder(R.drawable.pct_banner_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(homev2_banner_iv);

                // The animation view is shown only when getFollowingAction is non-empty, and that
                // value is what gets loaded into it. Otherwise it is hidden.
                if(StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getHomePageFsad().get(i).getFollowingAction())){
                    lottieAnimationView_home_banner_item.setVisibility(View.VISIBLE);
                    LottieUtil.loadLottieFromNet(homeActivity, lottieAnimationView_home_banner_item, HomeManager.getInstance().getHomeMerger(homeActivity).getHomePageFsad().get(i).getFollowingAction(), true,true);
                }else{
                    lottieAnimationView_home_banner_item.setVisibility(View.GONE);
                }
            }

            // The wrapped index is captured, not the raw position. The click reads the list again
            // when clicked, so a shorter list by then throws inside get and is caught below. The
            // event name is 1-based: i = 0 gives "app_kfcapp_homepage_banner1_click".
            final int finalPosition = i;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (HomeManager.getInstance().getHomeMerger(homeActivity)!=null&&HomeManager.getInstance().getHomeMerger(homeActivity).getHomePageFsad()!=null){
                            AdNewLaunch adNewLaunch=HomeManager.getInstance().getHomeMerger(homeActivity).getHomePageFsad().get(finalPosition);
                            HomeManager.getInstance().gotoAdNewLaunch(homeActivity,adNewLaunch);
                            TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_banner"+(finalPosition+1)+"_click", null,HomeManager.getInstance().getTCMapKeyValue("banner",adNewLaunch.getTitle()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

        return convertView;
    }
    private void startBannerTimer(){
        try {
            // Recreates the timer if it has been set to null.
            if (timer_banner == null) {
                timer_banner = new Timer();
            }
            // A cancelled TimerTask cannot be scheduled again, so a fresh task is made each time.
            // Cancelling the old one first keeps a single task posting to bannerHandler. The first
            // tick comes 3000 ms after scheduling, then one every 3000 ms.
            if (mBannerTimerTask != null) {
                mBannerTimerTask.cancel();
            }
            mBannerTimerTask = new BannerTimerTask(bannerHandler);
            if (timer_banner != null && mBannerTimerTask != null) {
                timer_banner.schedule(mBannerTimerTask, 3000, 3000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // Both callbacks expect a two-element result where [0] is a numeric status, with 0 meaning
    // success, and [1] is the payload or message. Integer.valueOf throws if [0] is not numeric. On
    // error, the incoming array is replaced by a second parse with a null response and mode 1,
    // while the success path parses the response with mode 2.
    public void common_law() {
        HomeManager.getInstance().common_lawV2(homeActivity,new IOKHttpRep() {
            @Override
            public void onError(String[] rq_registered) {
                rq_registered = HomeManager.getInstance().getCommonLawJson(homeActivity, null, 1);
                if (Integer.valueOf(rq_registered[0]).intValue() == 0) {
                    CommonLaw userMsgCount = HomeManager.getInstance().getCommonLaw(rq_registered[1]);
                    if (userMsgCount != null) {
                        Message msg = new Message();
                        msg.obj = userMsgCount;
                        msg.what = 0;
                        common_lawHandler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 100000;
                        common_lawHandler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 100000;
                    msg.obj = rq_registered[1];
                    common_lawHandler.sendMessage(msg);
                }
            }

            @Override
            public void onComplete(String response) {
                String[] rq_registered = HomeManager.getInstance()
                        .getCommonLawJson(homeActivity, response, 2);
                if (Integer.valueOf(rq_registered[0]).intValue() == 0) {
                    CommonLaw userMsgCount = HomeManager.getInstance().getCommonLaw(rq_registered[1]);
                    if (userMsgCount != null) {
                        Message msg = new Message();
                        msg.obj = userMsgCount;
                        msg.what = 0;
                        common_lawHandler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 100000;
                        common_lawHandler.sendMessage(msg);
                    }

                } else {
                    Message msg = new Message();
                    msg.what = 100000;
                    msg.obj = rq_registered[1];
                    common_lawHandler.sendMessage(msg);
                }
            }
        });
    }
    // Each call interrupts the previous worker. Its sleep then throws InterruptedException and it
    // never posts, so only the most recent call reaches rnOpenHandler, one second later. canOpenRN
    // stays false until some other code sets it again.
    public void rnOpenTimer() {
        if (isActive) {
            HomeManager.getInstance().canOpenRN = false;
            try {
                if (rnOpenThread != null) {
                    rnOpenThread.interrupt();
                }
                rnOpenThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                            if (isActive) {
                                rnOpenHandler.sendEmptyMessage(1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                rnOpenThread.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // This also refreshes the userLogin field as a side effect. The request is skipped when the
    // stored property for this user's phone is non-empty.
    public void crm_tagOrdered(final String token) {
        try {
            boolean isQuery=true;
            userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
            if (userLogin != null) {
                String suc = SmartStorageManager.getProperty("KEY_DELIVERY_HONGBAO" + userLogin.getPhone(), homeActivity);
                if (StringUtils.isNotEmpty(suc)) {
                    isQuery=false;
                }
            }
            if(isQuery){
                HomeManager.getInstance().crm_tagOrdered(homeActivity,token,new RequestListener() {
                    @Override
                    public void onError(HttpException e) {
                        String[] rq_registered = null;
                        rq_registered = HomeManager.getInstance().getCrmTagOrderedJson(homeActivity, null, 1);
                        if (Integer.valueOf(rq_registered[0]).intValue() == 0) {
                            CrmTagOrdered userMsgCount = HomeManager.getInstance().getCrmTagOrdered(rq_registered[1]);
                            if (userMsgCount != null) {
                                Message msg = new Message();
                                msg.obj = userMsgCount;
                                msg.what = 0;
                                crm_tagOrderedHandler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = 100000;
                                crm_tagOrderedHandler.sendMessage(msg);
                            }
                        } else {
                            Message msg = new Message();
                            msg.what = 100000;
                            msg.obj = rq_registered[1];
                            crm_tagOrderedHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onComplete(String response) {
                        String[] rq_registered = null;
                        rq_registered = HomeManager.getInstance().getCrmTagOrderedJson(homeActivity, response, 2);
                        if (Integer.valueOf(rq_registered[0]).intValue() == 0) {
                            CrmTagOrdered userMsgCount = HomeManager.getInstance().getCrmTagOrdered(rq_registered[1]);
                            if (userMsgCount != null) {
                                Message msg = new Message();
                                msg.obj = userMsgCount;
                                msg.what = 0;
                                crm_tagOrderedHandler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = 100000;
                                crm_tagOrderedHandler.sendMessage(msg);
                            }
                        } else {
                            Message msg = new Message();
                            msg.what = 100000;
                            msg.obj = rq_registered[1];
                            crm_tagOrderedHandler.sendMessage(msg);
                        }
                    }});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // The DAO is built once and reused on later calls. Nothing is sent when getWorkout returns
    // null.
    public void krun_workout() {
        if(workoutDao==null){
            SMSQLiteOpenHelper dbHelper = AddressManager.getInstance().getSMSQLiteOpenHelper(homeActivity);
            workoutDao = new WorkoutDao(dbHelper);
        }
        final Workout workout=AddressManager.getInstance().getWorkout(workoutDao);
        if(workout!=null){
            AddressManager.getInstance().krun_workout(homeActivity, workout,new IOKHttpRep() {
                @Override
                public void onError(String[] e) {
                    Message msg = new Message();
                    msg.what = 100000;
                    krun_workoutHandler.sendMessage(msg);
                }

                @Override
                public void onComplete(String response) {
                    try {
                        String[] rq_registered = AddressManager.getInstance().getKrunWorkout(homeActivity, response, 2);
                        // Only status 100000 counts as failure here; any other status posts 0 with
                        // the workout id in obj.
                        if (Integer.valueOf(rq_registered[0]).intValue() == 100000) {
                            Message msg = new Message();
                            msg.what = 100000;
                            krun_workoutHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = workout.getId();
                            krun_workoutHandler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    // A non-zero server status becomes msg.what itself, with its text in obj. Transport errors
    // always post 100000, so the handler cannot tell them apart from a server status of 100000.
    public void user_token_valid(String token) {
        LoginManager.getInstance().user_token_validV2(homeActivity,token,new IOKHttpRep() {
            @Override
            public void onError(String[] rq_registered) {
                Message msg = new Message();
                msg.what = 100000;
                user_token_validHandler.sendMessage(msg);
            }

            @Override
            public void onComplete(String response) {
                String[] rq_registered = LoginManager.getInstance().getUserTokenValidJson(homeActivity, response, 2);
                if (Integer.valueOf(rq_registered[0]).intValue() == 0) {
                    Message msg = new Message();
                    msg.what = 0;
                    user_token_validHandler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = Integer.valueOf(rq_registered[0]).intValue();
                    msg.obj = rq_registered[1];
                    user_token_validHandler.sendMessage(msg);
                }
            }
        });
    }

    // The builder field doubles as a "dialog pending" flag. While it is non-null, further calls
    // return without building or showing anything, so at most one logout dialog exists. Both
    // buttons reset it to null so a later expiry can show a new one.
    private void user_token_validAlertDialog(){
        try{
            if(builder==null){
                builder = new AlertDialog.Builder(homeActivity);
                builder.setCancelable(false);
                builder.setMessage("你在其他地方登录，或者登录已过期。");
                builder.setTitle("用户登出提醒");
                builder.setNegativeButton("【重新登录】", new DialogInterface.OnClickListener() {
                    // setCancelable(false) leaves these two buttons as the only ways to close the
                    // dialog. Both clear the user through clearUser, which also runs refreshUser.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HomeManager.getInstance().gotoLogin(homeActivity);
                        builder=null;
                        clearUser();
                        refreshNumber();
                    }
                });
                builder.setPositiveButton("【忽略 】", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        builder=null;
                        clearUser();
                        refreshNumber();
                    }
                });
                // When the activity is not active, the builder is still created and kept. Later
                // calls then find it non-null and show nothing until it is reset to null.
                if(isActive==true){
                    builder.show();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void clearUser() {
        LoginManager.getInstance().clearUser(homeActivity);
        refreshUser();
    }

    // Returns true at most once per calendar day, as given by DateTools.getDataYMD. Today's date
    // is stored before returning, so a caller that gets true and then fails cannot get true again
    // until the date string changes. A first run with nothing stored returns true.
    private boolean isFistTokenExtend(){
        boolean resulte=false;
        String today=DateTools.getDataYMD();
        String yesterday=SmartStorageManager.getProperty("KEY_HOME_TOKEN_EXTEND",homeActivity);
        if(TextUtils.isEmpty(yesterday)||!today.equals(yesterday)){
            resulte=true;
            SmartStorageManager.setProperty("KEY_HOME_TOKEN_EXTEND",today,homeActivity);
        }
        return resulte;
    }

    // Errors are ignored. On success, the parsed login replaces userLogin, and if parsing yields
    // null, the stored login is read back instead.
    public void user_token_extend(String token) {
        LoginManager.getInstance().user_token_extend(homeActivity, token, new IOKHttpRep() {
            @Override
            public void onError(String[] e) {

            }

            @Override
            public void onComplete(String response) {
                String[] rq_registered = null;
                    rq_registered = LoginManager.getInstance().getUserLoginJson(homeActivity, response, 2, "");
                if (Integer.valueOf(rq_registered[0]).intValue() == 0) {
                    userLogin = LoginManager.getInstance().getUserLogin(rq_registered[1]);
                    if (userLogin == null) {
                        userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
                    }
                }
            }
        });
    }
    public void order_comment(String token){
        if(HomeManager.getInstance().isdo_order_comment(homeActivity)){
            // The timestamp is stored before the request, and both callbacks are empty. A failed
            // request therefore counts the same as a successful one.
            SmartStorageManager.setProperty("KEY_ORDERCOMMENT_TS",String.valueOf(System.currentTimeMillis()),homeActivity);
            HomeManager.getInstance().order_commentV2(homeActivity,token,new IOKHttpRep() {
                @Override
                public void onError(String[] rq_registered) {

                }

                @Override
                public void onComplete(String response) {

                }
            });
        }
    }
    // Needs a logged-in user with a non-empty token, otherwise nothing is sent. The result goes
    // into userMsgsAll rather than the message, and is overwritten with null when parsing yields
    // null.
    public void user_msg() {
        if (userLogin == null || StringUtils.isEmpty(userLogin.getToken())) {
            return;
        }
        HomeManager.getInstance().user_msgV2(homeActivity,userLogin.getToken(), new IOKHttpRep() {
            @Override
            public void onError(String[] rq_registered) {
                rq_registered = HomeManager.getInstance().getUserMsgJson(homeActivity, null, 1);
                if (Integer.valueOf(rq_registered[0]).intValue() == 0) {
                    userMsgsAll = HomeManager.getInstance().getUserMsgs(homeActivity, rq_registered[1]);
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
            @Override
            public void onComplete(String response) {
                String[] rq_registered = HomeManager.getInstance().getUserMsgJson(homeActivity, response, 2);
                if (Integer.valueOf(rq_registered[0]).intValue() == 0) {
                    userMsgsAll = HomeManager.getInstance().getUserMsgs(homeActivity, rq_registered[1]);
                    if (userMsgsAll != null) {
                        Message msg = new Message();
                        msg.what = 0;
                        user_msgHandler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 100000;
                        user_msgHandler.sendMessage(msg);
                    }

                } else {
                    // A non-zero status falls back to the mode-1 parse, as onError does. If that
                    // parse also fails, no message is posted at all.
                    rq_registered = HomeManager.getInstance().getUserMsgJson(homeActivity, null, 1);
                    if (Integer.valueOf(rq_registered[0]).intValue() == 0) {
                        userMsgsAll = HomeManager.getInstance().getUserMsgs(homeActivity, rq_registered[1]);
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
        });
    }
    public void lbsOrdering(String token,String userUniqueId) {
        HomeManager.getInstance().lbsOrdering(homeActivity, token,userUniqueId,new RequestListener() {
            @Override
            public void onError(HttpException e) {
                Message msg = new Message();
                msg.what = 100000;
                user_lbsOrdering.sendMessage(msg);
            }

            @Override
            public void onComplete(String response) {
                // The parse runs for its side effect only. Code 0 is posted whatever it returns.
                HomeManager.getInstance().get_lbsOrdering(homeActivity, response, 2);
                Message msg = new Message();
                msg.what = 0;
                user_lbsOrdering.sendMessage(msg);
            }
        });
    }

    public void ext_initLBS(String token) {
        HomeManager.getInstance().lbsOrdering(homeActivity,token,null,new IOKHttpRep() {
            @Override
            public void onError(String[] rq_registered) {

            }

            @Override
            public void onComplete(String replay) {
                HomeManager.getInstance().get_ext_initLBS(homeActivity, replay, 2);
            }
        });
    }


    public void faceClick() {
        ReactNativeManager.getInstance().openMainRNPageActivity(homeActivity,"SETTING",null);
        // Called directly after the navigation call, so that any activity it starts opens without
        // a transition animation.
        overridePendingTransition(0,0);
    }
    public void myKgoldClick(){
        try {
            if(userLogin==null){
                HomeManager.getInstance().gotoLogin(homeActivity);
            }else{
                HomeManager.getInstance().myKgoldClick(homeActivity);
                overridePendingTransition(0,0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Message.what codes for both home merger handlers.
    private static final int HOME_MERGER_SUCCESS = 0;
    private static final int HOME_MERGER_ERROR = 100000;

    public void myVgoldClick() {
        try {
            // Also checks the stored userLogin without reloading it first.
            if(null == userLogin){
                HomeManager.getInstance().gotoLogin(homeActivity);
            } else{
                HomeV2Manager.getInstance().openvGold(homeActivity);
                // Passing 0, 0 turns off the transition animation for the page just opened.
                overridePendingTransition(0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击进入我的订单页面
     */
    public void myOrderClick() {
        try {
            HomeManager.getInstance().myOrderClick(homeActivity);
            overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void mycodeClick() {
        // The login is reloaded on each click, so a login made since the page opened is seen.
        userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
        if(null == userLogin){
            HomeManager.getInstance().gotoLogin(homeActivity);
        } else{
            try {
                if (null == userLogin
                        || null == userLogin.getTpsu()) {
                    // A logged-in user without a tpsu value gets this message instead of the code
                    // page.
                    Toast.makeText(homeActivity, "您没有会员码", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    HomeV2Manager.getInstance().gotoMycodeActivity(homeActivity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 点击进入签到页面
     */
    public void mysignClick() {
        try {
            userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
            if(null == userLogin){
                HomeManager.getInstance().gotoLogin(homeActivity);
            } else{
                String rst = "kfcapplinkurl://menu/pageiconsph?type=1&pagename=sign";
                // Keeps only the query after '?', here "type=1&pagename=sign". With no '?',
                // indexOf gives -1 and the whole string is passed.
                String para = rst.substring(rst.indexOf("?") + 1);
                HomeManager.getInstance().openReactActivityOrGrid(homeActivity, para);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 点击进入消息中心
     */
    public void myMsgClick() {
        try {
            HomeManager.getInstance().gotoMsg(homeActivity);
            TCAgent.onEvent(homeActivity, "HS_MSG_Click",
                    "HS_MSG_Click");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 点击进入「在线客服」
     */
    public void myKefuClick() {
        try {
            userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
            if (null != userLogin) {
                try {
                    // Any failure opening the support page is caught here, so it never falls
                    // through to the login branch.
                    HomeManager.getInstance().openSysContainer(homeActivity,
                            HomeManager.getInstance().getCustomerLink(homeActivity), false, "客服");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                HomeManager.getInstance().gotoLogin(homeActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void myDeliveryClick() {
        try {
            HomeManager.getInstance().openDeliveryNew(homeActivity);
            // Uses the userLogin last loaded by another handler, not reloaded here. The "false"
            // flag is stored per phone number, so each account keeps its own value.
            if (userLogin != null) {
                SmartStorageManager.setProperty(
                        "KEY_DELIVERY_HONGBAO"
                                + userLogin.getPhone(), "false", homeActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deliverypreload() {
        try {
            try {
                // Runs only after both the app config switches and the location step have reported
                // in, whichever finishes last.
                if (isAppConfigSwitchMap && isAmapDone) {
                    // 9:15-10:30 之间不做配送预加载
                    if (DateTools.dateToDayBetween("9:15", "10:30")) {
                        return;
                    }
                    // Both flags are cleared before the preload starts, so one pair of "config
                    // ready" and "location ready" events triggers at most one preload. The
                    // time-window return above leaves them set, so a later call can still run.
                    isAppConfigSwitchMap = false;
                    isAmapDone = false;
                    if (HomeManager.getInstance().getAppConfigKeyValue2(
                            homeActivity,
                            appConfigSwitchMap,
                            "delivery_abnewstrategy")) {
                        // 配送预查
                        deliverypreloadByPhone();
                    }
                    else if (null != HomeManager.getInstance()
                            .getHomeMerger(homeActivity)
                            && null != HomeManager.getInstance()
                            .getHomeMerger(homeActivity).getDeliveryNew()) {
                        // Both A/B switches must be on, and the experiment flag must then be 1
                        // (default 0), before the preload runs on this path.
                        if (HomeManager.getInstance().getAppConfigKeyValue2(
                                homeActivity, appConfigSwitchMap,
                                "abtest_appdelivery4740")
                                && HomeManager.getInstance().getAppConfigKeyValue2(
                                        homeActivity, appConfigSwitchMap,
                                        "abtest_app_deliverypreload")) {
                            AdNewLaunch adNewLaunch = HomeManager
                                    .getInstance()
                                    .getHomeMerger(homeActivity)
                                    .getDeliveryNew();
                            AdNewLaunchCaseB caseb = adNewLaunch.getCaseb();
                            String experParam = caseb.getExperParam();
                            if (AdhocTracker.getFlag(experParam, 0) == 1) {
                                // 配送预查
                                deliverypreloadByPhone();
                            }
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deliverypreloadByPhone() {
        try {
            String v_token = "";
            boolean is_delivery_initLBSphone = false;
            if (userLogin != null
                    && StringUtils.isNotEmpty(userLogin.getToken())) {
                v_token = userLogin.getToken();
                if (HomeV2Manager.getInstance().isInitLBSphone(
                        HomeManager.getInstance().getAppConfigKeyAppVer(
                                homeActivity,
                                appConfigSwitchMap,
                                "delivery_initLBSphone"),
                        userLogin.getPhone())) {
                    is_delivery_initLBSphone = true;
                }
            } else {
                // Users who are not logged in always qualify and preload with an empty token.
                // Logged-in users qualify only when isInitLBSphone accepts their phone for the
                // configured app version.
                is_delivery_initLBSphone = true;
            }
            if (HomeV2Manager.getInstance()
                    .isTimeForDeliverypreload(homeActivity)
                    && is_delivery_initLBSphone) {
                // The stored KEY_KFC_lbsOrdering value is removed before a new location lookup
                // starts with the token.
                cleanDeliverypreload();
                ext_initLBS(v_token);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cleanDeliverypreload() {
        try {
            SmartStorageManager.removeProperty("KEY_KFC_lbsOrdering", homeActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void preload_all() {
            new PreloadJsonApi().preload_all(homeActivity, new IOKHttpRep() {

                @Override
                public void onError(String[] reString) {
                    // On error the cached preload list is read (mode 1). On success the fresh
                    // response is parsed (mode 2). Either way, 10010 is sent when list data was
                    // found and 10011 when it was not.
                    String[] rq_crm_gold = new PreloadJsonApi().get_preload_all(homeActivity, null, 1);
                    if (StringUtils.isNotEmpty(rq_crm_gold[1])) {
                        preloadItems = new PreloadJsonApi().getPreloadItems(homeActivity, rq_crm_gold[1]);
                        Message msg = new Message();
                        msg.what = 10010;
                        home_handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 10011;
                        home_handler.sendMessage(msg);
                    }
                }

                @Override
                public void onComplete(String reString) {
                    String[] rq_crm_gold = new PreloadJsonApi().get_preload_all(homeActivity, reString, 2);
                    if (StringUtils.isNotEmpty(rq_crm_gold[1])) {
                        preloadItems = new PreloadJsonApi().getPreloadItems(homeActivity, rq_crm_gold[1]);
                        Message msg = new Message();
                        msg.what = 10010;
                        home_handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 10011;
                        home_handler.sendMessage(msg);
                    }
                }
            });
    }

    public void preload_item(PreloadItem preloadItem) {
        try {
        // All three checks must pass: the item's own switch, its start/end window, and the minimum
        // interval since it last ran for this appId and key.
        if(preloadItem.isTpswitch()
                && HomeManager.getInstance().isActPreloadItme(preloadItem.getStartTs(), preloadItem.getEndTs())
                && HomeManager.getInstance().isTimeForPreloadItme(homeActivity, preloadItem.getAppId(), preloadItem.getKey(), preloadItem.getSinceLastTime())) {
        // Without a login or token the request goes out with an empty access token.
        String v_access_token = "";
        if (userLogin != null) {
            if (StringUtils.isNotEmpty(userLogin
                    .getToken())) {
                // 取得access_token
                v_access_token = userLogin.getToken();
            }
        }
        preload_itme_http(preloadItem.getUrl(), v_access_token, preloadItem.getTpbody(), preloadItem.getAppId(), preloadItem.getKey());
            }
        }catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void preload_itme_http(String urlP, String access_token, JSONObject json_coupons_cat, final String appId, final String key) {
            // Failures are ignored; only a completed response is stored, under appId and key.
            HomeManager.getInstance().preload_itme_http(homeActivity, appId, urlP, json_coupons_cat, access_token, new IOKHttpRep() {

                @Override
                public void onError(String[] reString) {
                }

                @Override
                public void onComplete(String reString) {
                    HomeManager.getInstance().get_preload_itme_http(homeActivity, reString, 2,
                            appId, key);
                }
            });
    }

    private View getView(int position) {
        View view = null;
        switch (position) {
            case 0:
                view = view_01;
                break;
            case 1:
                view = view_02;
                break;

            // Any position other than 1, including negative ones, maps to view_01.
            default:
                view = view_01;
                break;
        }
        return view;
    }

    public View getGridView(View convertView, final int position, ViewGroup parent) {
        try {
            HomeGridViewHolder_1 holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(homeActivity).inflate(
                        2131361962, null);
                ImageView home_item_image = (ImageView) convertView.findViewById(R.id.home_item_image);
                YumLottieAnimationView lottieAnimationView_home_item_image = (YumLottieAnimationView) convertView.findViewById(R.id.lottie_view);

                // 按比例 44/360
                RelativeLayout.LayoutParams lp_home_item_image = (RelativeLayout.LayoutParams) home_item_image.getLayoutParams();
                // Each tile is sized only when its view is first inflated; a recycled view keeps
                // its heights. The image height is 44/360 of mScreenWidth, so the default width of
                // 1080 gives 132 px.
                int home_item_image_height = Double.valueOf(mScreenWidth *
                        DoubleTools.divisionForInt(44, 360).doubleValue()).intValue();
                lp_home_item_image.height = home_item_image_height;
                home_item_image.setLayoutParams(lp_home_item_image);
                // The image and the Lottie view share one LayoutParams object, so the animation
                // always gets the same height and rules as the static icon.
                lottieAnimationView_home_item_image.setLayoutParams(lp_home_item_image);
                TextView home_item_text = (TextView) convertView.findViewById(R.id.home_item_text);
                // With the default mScreenDpWidth of 320,
                // 320 * 10 / 360 is about 8.89, which intValue truncates to 8 sp.
                home_item_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Double.valueOf(mScreenDpWidth *
                        DoubleTools.divisionForInt(10, 360).doubleValue()).intValue());

                // 图片高度 + 22dp
                View  homev2_grid_view_1 = convertView.findViewById(com.bellelor.vpay.R.id.homev2_grid_view_1);
                RelativeLayout.LayoutParams lp_homev2_grid_view_1 = (RelativeLayout.LayoutParams) homev2_grid_view_1.getLayoutParams();
                // The container is the image height plus 22 dp, leaving room for the title under
                // the icon. With 132 px of image this is 132 plus whatever 22 dp is on the device.
                lp_homev2_grid_view_1.height = home_item_image_height + DeviceUtils.dip2px(homeActivity, 22);
                homev2_grid_view_1.setLayoutParams(lp_homev2_grid_view_1);
                holder = new HomeGridViewHolder_1();
                holder.position = position;
                holder.home_item_image = home_item_image;
                holder.home_item_text = home_item_text;
                holder.lottieAnimationView_home_item_image = lottieAnimationView_home_item_image;
                    convertView.setTag(holder);
            } else
            {
                holder = (HomeGridViewHolder_1) convertView
                        .getTag();
            }
                // While the GridViewExtend is only measuring, binding is skipped: no text, image,
                // animation or listeners are set during that pass.
                if(((GridViewExtend)parent).isOnMeasure) {

                } else {

                    holder.home_item_text
                            .setText(HomeManager.getInstance()
                                    .getHomeMerger(homeActivity).getGrid().get(position).getTitle());
                        if (HomeManager.getInstance().getHomeMerger(homeActivity) != null
                            && HomeManager.getInstance().getHomeMerger(homeActivity).getGrid() != null
                            && StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getGrid().get(position).getPath())) {
                            Glide.with(homeActivity)
                                    .load(CouponManager.getInstance().getHttpUrlByUrl(HomeManager.getInstance().getHomeMerger(homeActivity).getGrid().get(position).getPath()))
                                    .error(2131166096)
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .into(holder.home_item_image);
                        } else {

                            Glide.with(homeActivity)
                                    .load(HomeManager.getInstance().getHomeMerger(homeActivity).getGrid().get(position).getDifaultIconId())
                                    .error(2131166096)
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .into(holder.home_item_image);
                        }
                    // The Lottie view is shown only when the item has a non-empty following
                    // action; otherwise it is GONE, so a recycled view never keeps an old
                    // animation.
                    if (HomeManager.getInstance().getHomeMerger(homeActivity) != null
                            && HomeManager.getInstance().getHomeMerger(homeActivity).getGrid() != null
                            && StringUtils.isNotEmpty(
                            HomeManager.getInstance().getHomeMerger(homeActivity).getGrid().get(position)
                                    .getFollowingAction())) {
                        holder.lottieAnimationView_home_item_image.setVisibility(View.VISIBLE);
                        LottieUtil.loadLottieFromNet(homeActivity, holder.lottieAnimationView_home_item_image
                                , HomeManager.getInstance().getHomeMerger(homeActivity).getGrid().get(position)
                                        .getFollowingAction(), true, true);
                    } else {
                        holder.lottieAnimationView_home_item_image.setVisibility(View.GONE);
                    }

                    convertView.setOnTouchListener(clickStyleTouch);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The grid is read again when the click happens, not when the tile
                                // was bound. The size check means a click on a position the
                                // current list no longer has does nothing.
                                if (HomeManager.getInstance().getHomeMerger(homeActivity).getGrid() != null
                                        && HomeManager.getInstance().getHomeMerger(homeActivity).getGrid().size() > position) {
                                    if (HomeManager.getInstance().getHomeMerger(homeActivity).getGrid().get(position) != null) {
                                        AdNewLaunch adNewLaunch = HomeManager.getInstance().getHomeMerger(homeActivity).getGrid().get(position);
                                        HomeManager.getInstance().gotoAdNewLaunch(homeActivity, adNewLaunch);
                                        TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_gridentrance_click",
                                                null, HomeManager.getInstance().getTCMapTitleAndId(homeActivity, adNewLaunch.getTitle(), adNewLaunch.getId() + ""));
                                        HomeManager.getInstance().recordGridClickId(adNewLaunch.getId(), homeActivity);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return convertView;
    }

    public void home_rnCouponCity() {
        HomeManager.getInstance().home_rnCouponCityV2(homeActivity, new IOKHttpRep() {

            @Override
            public void onError(String[] reString) {
            }

            @Override
            public void onComplete(String reString) {
                if (!TextUtils.isEmpty(reString)) {
                    couponCity = HomeManager.getInstance().getCouponCitys(homeActivity, reString);
                }
            }
        });
    }

    public boolean isRnCouponCity() {
        // False when no city list has been loaded yet or the list is empty. Otherwise true only if
        // the current city id equals one of the listed ids.
        if (couponCity != null
                && couponCity.getCities() != null
                && couponCity.getCities().length > 0) {
            for (int i = 0; i < couponCity.getCities().length; i++) {
                if (couponCity.getCities()[i].equals(HomeManager.getInstance().getCityId(homeActivity, null, 1))) {
                    return true;
                }
            }
        }
        return false;
    }


    public void home_merger_v() {
        HomeManager.getInstance().home_merger_vV2(homeActivity, 3000, 3000,
                new IOKHttpRep() {

                    @Override
                    public void onError(String[] reString) {
                        // 检查本地上一次是否有数据
                        String res_home_merger_json = HomeManager.getInstance()
                                .gethome_mergerJson(homeActivity, null, 1, "");
                        // Mode 1 with a null response reads the locally stored copy instead of
                        // parsing a network reply.
                        if (res_home_merger_json != null
                                && res_home_merger_json != "") {
                            HomeManager.getInstance().setHomeMerger(
                                    HomeManager.getInstance().gethome_merger(
                                            homeActivity, res_home_merger_json));
                            Message msg = new Message();
                            msg.what = HOME_MERGER_SUCCESS;
                            home_merger_json_Handler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = HOME_MERGER_ERROR;
                            home_merger_json_Handler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onComplete(String reString) {
                        // A non-empty body that does not parse into a HomeApp is reported as an
                        // error, the same as an empty body.
                        if (!TextUtils.isEmpty(reString)) {
                            homeApp = HomeManager.getInstance()
                                    .getHomeApp(homeActivity, reString);
                            if (homeApp != null) {
                                Message msg = new Message();
                                msg.what = HOME_MERGER_SUCCESS;
                                home_merger_v_Handler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = HOME_MERGER_ERROR;
                                home_merger_v_Handler.sendMessage(msg);
                            }
                        } else {
                            Message msg = new Message();
                            msg.what = HOME_MERGER_ERROR;
                            home_merger_v_Handler.sendMessage(msg);
                        }
                    }
                });
    }

    public void home_merger_json() {
        HomeManager.getInstance().home_merger_jsonV2(homeActivity, homeApp,
                3000, 3000, new IOKHttpRep() {

                    @Override
                    public void onError(String[] reString) {
                        // 检查本地上一次是否有数据
                        String res_home_merger_json = HomeManager.getInstance()
                                .gethome_mergerJson(homeActivity, null, 1, "");
                        // On a network error the last locally stored JSON is used, so the home
                        // page can still render offline. ERROR is sent only when nothing is
                        // stored.
                        if (res_home_merger_json != null
                                && res_home_merger_json != "") {
                            HomeManager.getInstance().setHomeMerger(
                                    HomeManager.getInstance().gethome_merger(
                                            homeActivity, res_home_merger_json));
                            Message msg = new Message();
                            msg.what = HOME_MERGER_SUCCESS;
                            home_merger_json_Handler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = HOME_MERGER_ERROR;
                            home_merger_json_Handler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onComplete(String reString) {
                        // needSecondFloorInit runs on every successful response, before the
                        // payload is checked.
                        needSecondFloorInit();
                        // 获取json，对比json的v号
                        String res_home_merger_json = HomeManager.getInstance()
                                .gethome_mergerJson(homeActivity, reString, 2,
                                        homeApp.getVersion());
                        if (res_home_merger_json != null
                                && res_home_merger_json != "") {
                            HomeManager.getInstance().setHomeMerger(
                                    HomeManager.getInstance().gethome_merger(
                                            homeActivity, res_home_merger_json));
                            Message msg = new Message();
                            msg.what = HOME_MERGER_SUCCESS;
                            home_merger_json_Handler.sendMessage(msg);
                        } else {
                            // If the fresh payload gives no usable JSON for this version, the last
                            // locally stored copy is used. ERROR is sent only when neither exists.
                            res_home_merger_json = HomeManager.getInstance()
                                    .gethome_mergerJson(homeActivity, null, 1,
                                            "");// 检查本地上一次是否有数据
                            if (res_home_merger_json != null
                                    && res_home_merger_json != "") {
                                HomeManager.getInstance().setHomeMerger(
                                        HomeManager.getInstance().gethome_merger(
                                                homeActivity,
                                                res_home_merger_json));
                                Message msg = new Message();
                                msg.what = HOME_MERGER_SUCCESS;
                                home_merger_json_Handler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = HOME_MERGER_ERROR;
                                home_merger_json_Handler.sendMessage(msg);
                            }
                        }
                    }
                });
    }

	// First step of the ad-flow chain. A parsed HomeApp is stored in adflowHomeApp before message
	// 0 is sent, and home_adflow_json reads it from there.
	public void home_adflow_v() {
		HomeManager.getInstance().home_feeds_v(homeActivity,
				new IOKHttpRep() {
					@Override
					public void onError(String[] data) {
						// On failure HomeManager is still called, with mode 1 and no data, unlike
						// the success path, which uses mode 2.
						HomeManager.getInstance().home_feeds_json_data(
								homeActivity, null, 1);
					}

					@Override
					public void onComplete(String data) {
						if (!TextUtils.isEmpty(data)) {
							adflowHomeApp = HomeManager.getInstance()
									.getHomeApp(homeActivity, data);
							// Message 0 is sent only when parsing gave a non-null HomeApp. This is
							// what lets home_adflow_json call adflowHomeApp.getVersion() without a
							// null check.
							if (adflowHomeApp != null) {
								Message message = new Message();
								message.what = 0;
								home_adflow_v_Handler.sendMessage(message);
							} else {
								Message message = new Message();
								message.what = 100000;
								home_adflow_v_Handler.sendMessage(message);
							}
						} else {
							Message message = new Message();
							message.what = 100000;
							home_adflow_v_Handler.sendMessage(message);
						}
					}
				});
	}

	public void home_adflow_json() {
		HomeManager.getInstance().home_feeds_json(homeActivity, adflowHomeApp,
				new IOKHttpRep() {
					@Override
					public void onError(String[] data) {
						Message message = new Message();
						message.what = 100000;
						home_adflow_json_Handler.sendMessage(message);
					}

					@Override
					public void onComplete(String data) {
						// The JSON step passes mode 2.
						String res_home_adflow_json = HomeManager
								.getInstance()
								.home_feeds_json_data(homeActivity, data, 2);
						if (StringUtils.isNotEmpty(res_home_adflow_json)) {
							// Each of the three flags is checked on its own, so one response can
							// send several messages (what 0, 1 and 2). For example, codes {1, 0,
							// 1} sends 0 and 2. An empty result sends nothing, not even the 100000
							// error message.
							int[] codes = HomeManager.getInstance()
									.setHomePageAdFlowData(homeActivity,
											res_home_adflow_json);
							if (codes[0] == 1) {
								Message message = new Message();
								message.what = 0;
								home_adflow_json_Handler.sendMessage(message);
							}
							if (codes[1] == 1) {
								Message message = new Message();
								message.what = 1;
								home_adflow_json_Handler.sendMessage(message);
							}
							if (codes[2] == 1) {
								Message message = new Message();
								message.what = 2;
								home_adflow_json_Handler.sendMessage(message);
							}
						}
					}
				});
	}
	public void adflow_personal() {
		// The personal request needs a token, so without a login no request is sent.
		if (userLogin == null) {
			isNeedGetAdflowPersonal = true;
		} else {
			HomeManager.getInstance().adflow_personal3(homeActivity,
					userLogin.getToken(), new IOKHttpRep() {
						@Override
						public void onError(String[] data) {
							Message message = new Message();
							message.what = 100000;
							home_adflow_json_Handler.sendMessage(message);
						}

						@Override
						public void onComplete(String data) {
							boolean isUpdateData = HomeManager.getInstance()
									.setHomePagePersonal3Data(homeActivity,
											data);
							// The UI is told to refresh only when HomeManager reports that the
							// stored personal data changed.
							if (isUpdateData) {
								Message message = new Message();
								message.what = 0;
								home_adflow_json_Handler.sendMessage(message);
							}
						}
					});
		}
	}

	public void adflow_ai() {
		// Unlike adflow_personal, this request goes out even with no login, carrying empty token
		// and phone strings.
		String token = "";
		String phoneNo = "";
		if (userLogin != null) {
			token = userLogin.getToken();
			phoneNo = userLogin.getPhone();
		}
		HomeManager.getInstance().adflow_ai(homeActivity, token,phoneNo,
				new IOKHttpRep() {
					@Override
					public void onError(String[] data) {
						Message message = new Message();
						message.what = 100000;
						home_adflow_ai_json_Handler.sendMessage(message);
					}

					@Override
					public void onComplete(String data) {
						boolean isUpdateData = HomeManager.getInstance()
								.setHomePageAiData(homeActivity, data);
						if (isUpdateData) {
							Message message = new Message();
							message.what = 0;
							home_adflow_ai_json_Handler.sendMessage(message);
						}
					}
				});
	}

	// Reports every component's large item, but the small items only when the first small item is
	// marked AI. That first item's flag decides for the whole list. All reports are sent with
	// click = false. One try covers the whole loop, so an exception on one component skips all the
	// ones after it.
	private void aiTrafficData() {
		try {
			for (int i = 0; i < HomeManager.getInstance()
					.getHomeMerger(homeActivity).getHomePageComponent().size(); i++) {
				adflow_ai_trafficData(
						homeActivity,
						HomeManager.getInstance().getHomeMerger(homeActivity)
								.getHomePageComponent().get(i).getLarge(),
						false);
				if (HomeManager.getInstance().getHomeMerger(homeActivity)
						.getHomePageComponent().get(i).getSmall().size() > 0) {
					if (HomeManager.getInstance().getHomeMerger(homeActivity)
							.getHomePageComponent().get(i).getSmall().get(0)
							.isAi()) {
						for (int j = 0; j < HomeManager.getInstance()
								.getHomeMerger(homeActivity)
								.getHomePageComponent().get(i).getSmall()
								.size(); j++) {
							adflow_ai_trafficData(
									homeActivity,
									HomeManager.getInstance()
											.getHomeMerger(homeActivity)
											.getHomePageComponent().get(i)
											.getSmall().get(j), false);
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// Only entries marked isAi are reported, and the server response is ignored. A null entry
	// throws inside the try and is only printed.
	public void adflow_ai_trafficData(final Context context,
			final AdNewLaunch adNewLaunch, final boolean click) {
		try {
			if (adNewLaunch.isAi()) {
				HomeManager.getInstance().adflow_ai_trafficData(context,
						adNewLaunch, click, new IOKHttpRep() {
							@Override
							public void onError(String[] data) {
							}

							@Override
							public void onComplete(String data) {
							}
						});
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void adFlowUIFresh() {
		try {
			// An adapter may not be built yet when data arrives, so each refresh is skipped while
			// it is null.
			if (gridImageAdapter != null) {
				gridImageAdapter.notifyDataSetChanged();
			}
			if (bannerPagerAdapter != null) {
				bannerPagerAdapter.notifyDataSetChanged();
			}

			if (grid2ImageAdapter != null) {
				grid2ImageAdapter.notifyDataSetChanged();
			}

			setSecondFloor(null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void home_preorder_flow() {
		// The result is handed to HomeManager, and failures are ignored, so the page keeps
		// whatever preorder data it already had.
		HomeManager.getInstance().get_home_preorder_flow(homeActivity,
				new IOKHttpRep() {
					@Override
					public void onError(String[] data) {
					}

					@Override
					public void onComplete(String data) {
						HomeManager.getInstance().getHomePreorderFlowJson(
								homeActivity, data);
					}
				});
	}

	public void home_UIFresh() {
		
		try {

			// Set before any section runs, so it stays true even if every section below fails.
			isUIFresh = true;
			
			// Every section has its own try, so one missing or malformed entry does not stop the
			// rest of the page from updating.
			try {
				initSplash();
				topUIFresh();
				tabUIFresh();
				systemMaintainNoticeUIFresh();
				buttonLottieViewPlay();
				
				if (gridImageAdapter != null) {
					gridImageAdapter.notifyDataSetChanged();
				}
				if (bannerPagerAdapter != null) {
					bannerPagerAdapter.notifyDataSetChanged();
				}
				if (grid2ImageAdapter != null) {
					grid2ImageAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}


			try {
				if (HomeManager.getInstance().getHomeMerger(homeActivity) != null
						&& HomeManager.getInstance()
								.getHomeMerger(homeActivity).getDeliveryNew() != null) {
					String path = HomeManager.getInstance()
							.getHomeMerger(homeActivity).getDeliveryNew()
							.getPath();
					// The image load and the load event happen only for a non-empty path. The
					// error drawable is shown if the download fails. DiskCacheStrategy.SOURCE
					// caches the original downloaded data, not the resized result.
					if (StringUtils.isNotEmpty(path)) {
						Glide.with(homeActivity)
								.load(CouponManager.getInstance()
										.getHttpUrlByUrl(path))
								.error(2131166069)
								.diskCacheStrategy(DiskCacheStrategy.SOURCE)
								.into(homev2_view_me_iv_1);
						TCAgent.onEvent(
								homeActivity,
								"app_kfcapp_homepage_delivery_load",
								null,
								HomeManager.getInstance().getTCMapKeyValue(
										"id",
										""
												+ HomeManager.getInstance()
														.getHomeMerger(
																homeActivity)
														.getDeliveryNew()
														.getId()));

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (HomeManager.getInstance().getHomeMerger(homeActivity) != null
						&& HomeManager.getInstance()
								.getHomeMerger(homeActivity).getPreorderNew() != null) {
					String path = HomeManager.getInstance()
							.getHomeMerger(homeActivity).getPreorderNew()
							.getPath();
					if (StringUtils.isNotEmpty(path)) {
						Glide.with(homeActivity)
								.load(CouponManager.getInstance()
										.getHttpUrlByUrl(path))
								.error(2131166097)
								.diskCacheStrategy(DiskCacheStrategy.SOURCE)
								.into(homev2_view_me_iv_2);
						TCAgent.onEvent(
								homeActivity,
								"app_kfcapp_homepage_preorder_load",
								null,
								HomeManager.getInstance().getTCMapKeyValue(
										"id",
										""
												+ HomeManager.getInstance()
														.getHomeMerger(
																homeActivity)
														.getPreorderNew()
														.getId()));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (HomeManager.getInstance().getHomeMerger(homeActivity) != null
						&& HomeManager.getInstance()
								.getHomeMerger(homeActivity).getkCoffee() != null) {
					String path = HomeManager.getInstance()
							.getHomeMerger(homeActivity).getkCoffee().getPath();
					if (StringUtils.isNotEmpty(path)) {
						Glide.with(homeActivity)
								.load(CouponManager.getInstance()
										.getHttpUrlByUrl(path))
								.error(2131165586)
								.diskCacheStrategy(DiskCacheStrategy.SOURCE)
								.into(homev2_view_me_iv_3_kcoffee);
						TCAgent.onEvent(
								homeActivity,
								"app_kfcapp_homepage_kcoffee_load",
								null,
								HomeManager.getInstance().getTCMapKeyValue(
										"id",
										""
												+ HomeManager.getInstance()
														.getHomeMerger(
																homeActivity)
														.getkCoffee().getId()));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {

				if (HomeManager.getInstance().getHomeMerger(homeActivity) != null
						&& HomeManager.getInstance()
								.getHomeMerger(homeActivity).getVpay() != null) {
					String path = HomeManager.getInstance()
							.getHomeMerger(homeActivity).getVpay().getPath();
					if (StringUtils.isNotEmpty(path)) {
						Glide.with(homeActivity)
								.load(CouponManager.getInstance()
										.getHttpUrlByUrl(path))
								.error(2131166089)
								.diskCacheStrategy(DiskCacheStrategy.SOURCE)
								.into(homev2_view_me_iv_7);
						// The title is set only together with a non-empty image path. An entry
						// with a title but no path leaves the old text in place.
						homev2_view_me_tv_4.setText(HomeManager.getInstance()
								.getHomeMerger(homeActivity).getVpay()
								.getTitle());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (HomeManager.getInstance().getHomeMerger(homeActivity) != null
						&& HomeManager.getInstance()
								.getHomeMerger(homeActivity).getCoupon() != null) {
					String path = HomeManager.getInstance()
							.getHomeMerger(homeActivity).getCoupon().getPath();
					if (StringUtils.isNotEmpty(path)) {
						Glide.with(homeActivity)
								.load(CouponManager.getInstance()
										.getHttpUrlByUrl(path))
								.error(2131166081)
								.diskCacheStrategy(DiskCacheStrategy.SOURCE)
								.into(homev2_view_me_iv_8);
						homev2_view_me_tv_5.setText(HomeManager.getInstance()
								.getHomeMerger(homeActivity).getCoupon()
								.getTitle());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (HomeManager.getInstance().getHomeMerger(homeActivity) != null
						&& HomeManager.getInstance()
								.getHomeMerger(homeActivity).getCardBag() != null) {
					String path = HomeManager.getInstance()
							.getHomeMerger(homeActivity).getCardBag().getPath();
					if (StringUtils.isNotEmpty(path)) {
						Glide.with(homeActivity)
								.load(CouponManager.getInstance()
										.getHttpUrlByUrl(path))
								.error(2131166079)
								.diskCacheStrategy(DiskCacheStrategy.SOURCE)
								.into(homev2_view_me_iv_9);
						homev2_view_me_tv_6.setText(HomeManager.getInstance()
								.getHomeMerger(homeActivity).getCardBag()
								.getTitle());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (HomeManager.getInstance().getHomeMerger(homeActivity) != null
						&& HomeManager.getInstance()
								.getHomeMerger(homeActivity)
								.getMembershipCode() != null) {
					String path = HomeManager.getInstance()
							.getHomeMerger(homeActivity).getMembershipCode()
							.getPath();
					if (StringUtils.isNotEmpty(path)) {
						Glide.with(homeActivity)
								.load(CouponManager.getInstance()
										.getHttpUrlByUrl(path))
								.error(2131166091)
								.diskCacheStrategy(DiskCacheStrategy.SOURCE)
								.into(homev2_view_me_iv_10);
						homev2_view_me_tv_7.setText(HomeManager.getInstance()
								.getHomeMerger(homeActivity)
								.getMembershipCode().getTitle());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (HomeManager.getInstance().getHomeMerger(homeActivity) != null
						&& HomeManager.getInstance()
								.getHomeMerger(homeActivity)
								.getDeliverySmall() != null) {
					String path = HomeManager.getInstance()
							.getHomeMerger(homeActivity).getDeliverySmall()
							.getPath();
					if (StringUtils.isNotEmpty(path)) {
						Glide.with(homeActivity)
								.load(CouponManager.getInstance()
										.getHttpUrlByUrl(path))
								.error(2131165575)
								.diskCacheStrategy(DiskCacheStrategy.SOURCE)
								.into(home_view_me_iv_delivery_2);
					}

					// For the small entries the title is checked separately from the path, and the
					// load event is sent whenever the entry exists, even if neither field is set.
					String title = HomeManager.getInstance()
							.getHomeMerger(homeActivity).getDeliverySmall()
							.getTitle();
					if (StringUtils.isNotEmpty(title)) {
						((TextView) view_02.findViewById(2131231700))
								.setText(title);
					}
					TCAgent.onEvent(
							homeActivity,
							"app_kfcapp_homepage_deliverytop_load",
							null,
							HomeManager.getInstance().getTCMapKeyValue(
									"id",
									""
											+ HomeManager.getInstance()
													.getHomeMerger(homeActivity)
													.getDeliverySmall().getId()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (HomeManager.getInstance().getHomeMerger(homeActivity) != null
						&& HomeManager.getInstance()
								.getHomeMerger(homeActivity)
								.getPreorderSmall() != null) {
					String path = HomeManager.getInstance()
							.getHomeMerger(homeActivity).getPreorderSmall()
							.getPath();
					if (StringUtils.isNotEmpty(path)) {
						Glide.with(homeActivity)
								.load(CouponManager.getInstance()
										.getHttpUrlByUrl(path))
								.error(2131165581)
								.diskCacheStrategy(DiskCacheStrategy.SOURCE)
								.into(((ImageView) view_02
										.findViewById(2131231674)));
					}
					String title = HomeManager.getInstance()
							.getHomeMerger(homeActivity).getPreorderSmall()
							.getTitle();
					if (StringUtils.isNotEmpty(title)) {
						((TextView) view_02
								.findViewById(2131231698))
								.setText(title);
					}
					TCAgent.onEvent(
							homeActivity,
							"app_kfcapp_homepage_preordertop_load",
							null,
							HomeManager.getInstance().getTCMapKeyValue(
									"id",
									""
											+ HomeManager.getInstance()
													.getHomeMerger(homeActivity)
													.getPreorderSmall().getId()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (HomeManager.getInstance().getHomeMerger(homeActivity) != null
						&& HomeManager.getInstance()
								.getHomeMerger(homeActivity)
								.getkCoffeeSmall() != null) {
					String path = HomeManager.getInstance()
							.getHomeMerger(homeActivity).getkCoffeeSmall()
							.getPath();
					if (StringUtils.isNotEmpty(path)) {
						Glide.with(homeActivity)
								.load(CouponManager.getInstance()
										.getHttpUrlByUrl(path))
								.error(2131165585)
								.diskCacheStrategy(DiskCacheStrategy.SOURCE)
								.into(((ImageView) view_02
										.findViewById(2131231676)));
					}
					String title = HomeManager.getInstance()
							.getHomeMerger(homeActivity).getkCoffeeSmall()
							.getTitle();
					if (StringUtils.isNotEmpty(title)) {
						((TextView) view_02
								.findViewById(2131231692))
								.setText(title);
					}
					TCAgent.onEvent(
							homeActivity,
							"app_kfcapp_homepage_kcoffeetop_load",
							null,
							HomeManager.getInstance().getTCMapKeyValue(
									"id",
									""
											+ HomeManager.getInstance()
													.getHomeMerger(homeActivity)
													.getkCoffeeSmall().getId()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (HomeManager.getInstance().getHomeMerger(homeActivity) != null
						&& HomeManager.getInstance()
								.getHomeMerger(homeActivity).getLuckyGame() != null) {
					// isLuckydrag becomes true only when the game has a JSON file and a named city
					// is found. If the game exists but either check fails, the value from the last
					// refresh is kept, because it is reset to false only when the game or the
					// merger is missing.
					if (StringUtils
							.isNotEmpty(HomeManager.getInstance()
									.getHomeMerger(homeActivity)
									.getLuckyGame().getJsonFile())) {
						City city = HomeManager.getInstance().getCity(
								homeActivity, null, 1);
						if (city != null && city.getName() != null) {
							luckyDrag_index_json(HomeManager.getInstance()
									.getHomeMerger(homeActivity)
									.getLuckyGame().getJsonFile());
							isLuckydrag = true;
						}
					}
				} else {
					isLuckydrag = false;
				}

				// show either the lucky game entry or the second floor image
				if (isLuckydrag) {
					homev2_view_me_secondfloorIV_1.setVisibility(View.GONE);
					view_02.findViewById(2131231763)
							.setVisibility(View.VISIBLE);
				} else {
					homev2_view_me_secondfloorIV_1.setVisibility(View.VISIBLE);
					view_02.findViewById(2131231763)
							.setVisibility(View.GONE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// appAd_1pn runs only while HomeManager's canMore flag is set.
				if (HomeManager.getInstance().canMore) {
					appAd_1pn();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}  
	}

    private void topUIFresh() {

        // Kept in its own try so that a failure while recolouring still lets the image loading
        // below run.
        try {
            if (HomeManager.getInstance().getHomeMerger(homeActivity).getHeadImg() != null) {
                String fontColor = HomeManager.getInstance().getHomeMerger(homeActivity).getHeadImg().getFontColor();
                if (fontColor != null) {
                    // Only the exact strings "Light" and "Dark" change anything. A null or any
                    // other value leaves the current colours and backgrounds as they are.
                    if ("Light".equals(fontColor)) {
                        homev2_view_me_tv_2.setTextColor(getResources().getColor(2131034203));
                        homev2_view_me_tv_3.setTextColor(getResources().getColor(2131034204));
                        homev2_view_me_tv_8.setTextColor(getResources().getColor(2131034203));
                        homev2_view_me_tv_9.setTextColor(getResources().getColor(2131034203));
                        homev2_view_me_tv_10.setTextColor(getResources().getColor(2131034203));
                        homev2_view_me_tv_7.setTextColor(getResources().getColor(2131034203));
                        homev2_view_me_tv_6.setTextColor(getResources().getColor(2131034203));
                        homev2_view_me_tv_5.setTextColor(getResources().getColor(2131034203));
                        homev2_view_me_tv_4.setTextColor(getResources().getColor(2131034203));
                        homev2_view_me_tv_11.setTextColor(getResources().getColor(2131034203));
                        homev2_view_me_iv_4.setBackgroundResource(2131166078);
                        homev2_view_me_iv_15.setBackgroundResource(2131166084);
                    } else if ("Dark".equals(fontColor)) {
                        homev2_view_me_tv_2.setTextColor(getResources().getColor(2131034201));
                        homev2_view_me_tv_3.setTextColor(getResources().getColor(2131034202));
                        homev2_view_me_tv_8.setTextColor(getResources().getColor(2131034201));
                        homev2_view_me_tv_9.setTextColor(getResources().getColor(2131034201));
                        homev2_view_me_tv_10.setTextColor(getResources().getColor(2131034201));
                        homev2_view_me_tv_7.setTextColor(getResources().getColor(2131034201));
                        homev2_view_me_tv_6.setTextColor(getResources().getColor(2131034201));
                        homev2_view_me_tv_5.setTextColor(getResources().getColor(2131034201));
                        homev2_view_me_tv_4.setTextColor(getResources().getColor(2131034201));
                        homev2_view_me_tv_11.setTextColor(getResources().getColor(2131034201));
                        homev2_view_me_iv_4.setBackgroundResource(2131166077);
                        homev2_view_me_iv_15.setBackgroundResource(2131166083);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Outer try covers the head image. If that throws, the inner block for the right-top
        // images is skipped too.
        try {
            if (HomeManager.getInstance().getHomeMerger(homeActivity).getHeadImg() != null) {
                Glide.with(homeActivity).load(HomeManager.getInstance().getHomeMerger(homeActivity).getHeadImg().getPath())
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(((ImageView) view_02.findViewById(R.id.view_me_iv_rightfloatimg)));
            }

            // The right-top list is read by index 0, 1 and 2. A list with fewer than three entries
            // throws at the first missing index, and the images after it are not loaded.
            try {
                if (HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg() != null) {
                    // Placeholder and error use the same drawable, so a slow or failed load shows
                    // the same fallback image.
                    Glide.with(homeActivity).load(HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(0).getPath())
                            .placeholder(2131166094).error(2131166094)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(((ImageView) view_02.findViewById(R.id.view_me_iv_rightfloat_sing)));
                    TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_signin_load", null,
                            HomeManager.getInstance().getTCMapKeyValue("id", HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(0).getId() + ""));
                }
                if (HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg() != null) {
                    Glide.with(homeActivity).load(HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(1).getPath())
                            .placeholder(2131166101).error(2131166101)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(homev2_view_me_iv_13);
                    TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_sitesms_load", null,
                            HomeManager.getInstance().getTCMapKeyValue("id", HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(1).getId() + ""));
                }
                // Entry 1 feeds both homev2_view_me_iv_13 and homev2_view_me_iv_6.
                if (HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg() != null) {
                    Glide.with(homeActivity).load(HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(1).getPath())
                            .placeholder(2131166101).error(2131166101)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(homev2_view_me_iv_6);
                    TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_sitesms_load", null,
                            HomeManager.getInstance().getTCMapKeyValue("id", HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(1).getId() + ""));
                }
                if (HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg() != null) {
                    Glide.with(homeActivity).load(HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(2).getPath())
                            .placeholder(2131166092).error(2131166092)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE).into((ImageView) view_02.findViewById(R.id.view_me_iv_rightfloatmore));
                    TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_more_load", null,
                            HomeManager.getInstance().getTCMapKeyValue("id", HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(2).getId() + ""));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Each tab picks getPath() when its indicator view is selected and getPath2() otherwise. It
    // needs at least four tab entries. With fewer, the first missing index throws, and the later
    // tabs keep their current images.
    private void tabUIFresh() {
        try {
            if (HomeManager.getInstance().getHomeMerger(homeActivity).getTabImg() != null) {
                // Tab entry 0 also feeds home_me_iv_38 through getPath3(), with an error image but
                // no placeholder.
                Glide.with(homeActivity).load(HomeManager.getInstance().getHomeMerger(homeActivity).getTabImg().get(0).getPath3())
                        .error(2131166103).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_me_iv_38);
            }
            // The selected state is read from a different view than the one loaded. home_vp_iv_1
            // drives home_me_iv_1, 5 drives 2, 6 drives 3 and 7 drives 4.
            boolean isHomePageIconSelected = view_02.findViewById(R.id.home_vp_iv_1).isSelected();
            if (HomeManager.getInstance().getHomeMerger(homeActivity).getTabImg() != null) {
                Glide.with(homeActivity).load(isHomePageIconSelected == true ?
                        HomeManager.getInstance().getHomeMerger(homeActivity).getTabImg().get(0).getPath() :
                        HomeManager.getInstance().getHomeMerger(homeActivity).getTabImg().get(0).getPath2())
                        .placeholder(2131166110).error(2131166110)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_me_iv_1);
            }

            boolean isVmallIconSelected = view_02.findViewById(R.id.home_vp_iv_5).isSelected();
            if (HomeManager.getInstance().getHomeMerger(homeActivity).getTabImg() != null) {
                Glide.with(homeActivity).load(isVmallIconSelected == true ?
                        HomeManager.getInstance().getHomeMerger(homeActivity).getTabImg().get(1).getPath() :
                        HomeManager.getInstance().getHomeMerger(homeActivity).getTabImg().get(1).getPath2())
                        .placeholder(2131166111).error(2131166111)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(((ImageView) view_02.findViewById(R.id.home_vp_iv_2)));
            }

            boolean isParentChildIconSelected = view_02.findViewById(R.id.home_vp_iv_6).isSelected();
            if (HomeManager.getInstance().getHomeMerger(homeActivity).getTabImg() != null) {
                Glide.with(homeActivity).load(isParentChildIconSelected == true ?
                        HomeManager.getInstance().getHomeMerger(homeActivity).getTabImg().get(2).getPath() :
                        HomeManager.getInstance().getHomeMerger(homeActivity).getTabImg().get(2).getPath2())
                        .placeholder(2131166113).error(2131166113)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(((ImageView) view_02.findViewById(R.id.home_vp_iv_3)));
            }

            boolean isMyIconSelected = view_02.findViewById(R.id.home_vp_iv_7).isSelected();
            if (HomeManager.getInstance().getHomeMerger(homeActivity).getTabImg() != null) {
                Glide.with(homeActivity).load(isMyIconSelected == true ?
                        HomeManager.getInstance().getHomeMerger(homeActivity).getTabImg().get(3).getPath()
                        : HomeManager.getInstance().getHomeMerger(homeActivity).getTabImg().get(3).getPath2())
                        .placeholder(2131166115).error(2131166115)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(((ImageView) view_02.findViewById(R.id.home_vp_iv_4)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Without a network connection the bar is always shown with a fixed string resource. With a
    // connection it is shown only when HomeManager reports a notice. This method never hides the
    // bar, so one shown earlier stays visible.
    private void systemMaintainNoticeUIFresh() {
        try {
            if (DeviceTools.isNetworkConnected(homeActivity)) {
                if (HomeManager.getInstance().isShowSystemMaintainNotice()) {
                    homev2_view_me_rt_16.setVisibility(View.VISIBLE);
                    ((MarqueeTextView) view_02.findViewById(R.id.home_notice_tv_content)).setText(HomeManager.getInstance().getHomeMerger(homeActivity).getSystemMaintainNotice().getTitle());
                }
            } else {
                homev2_view_me_rt_16.setVisibility(View.VISIBLE);
                ((MarqueeTextView) view_02.findViewById(R.id.home_notice_tv_content)).setText(getResources().getString(2131624394));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Only the merger itself is null-checked. Each section getter is dereferenced directly, so a
    // null section throws. All remaining animations after it are then skipped, because they share
    // one try.
    private void buttonLottieViewPlay() {
        try {
            if (HomeManager.getInstance().getHomeMerger(homeActivity) != null) {
                //外卖
                if (StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getDeliveryNew().getFollowingAction())) {
                    // Only the three large animation views switch between VISIBLE and GONE. The
                    // smaller ones are loaded when their action is non-empty and otherwise left
                    // untouched.
                    lottieAnimationView_home_1.setVisibility(View.VISIBLE);
                    LottieUtil.loadLottieFromNet(homeActivity,
                            lottieAnimationView_home_1, HomeManager.getInstance().getHomeMerger(homeActivity).getDeliveryNew().getFollowingAction(),
                            true, true);
                } else {
                    lottieAnimationView_home_1.setVisibility(View.GONE);
                }
                //预点餐
                if (StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getPreorderNew().getFollowingAction())) {
                    lottieAnimationView_home_2.setVisibility(View.VISIBLE);
                    LottieUtil.loadLottieFromNet(homeActivity,
                            lottieAnimationView_home_2, HomeManager.getInstance().getHomeMerger(homeActivity).getPreorderNew().getFollowingAction(),
                            true, true);
                } else {
                    lottieAnimationView_home_2.setVisibility(View.GONE);
                }
                // 即刻K咖
                if (StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getkCoffee().getFollowingAction())) {
                    // An IllegalStateException here is caught locally so the animations after this
                    // one still load. Any other exception still ends the whole method.
                    try {
                        lottieAnimationView_home_3.setVisibility(View.VISIBLE);
                        LottieUtil.loadLottieFromNet(homeActivity,
                                lottieAnimationView_home_3, HomeManager.getInstance().getHomeMerger(homeActivity).getkCoffee().getFollowingAction(),
                                true, true);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                } else {
                    lottieAnimationView_home_3.setVisibility(View.GONE);
                }
                //会员码
                if (StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getMembershipCode().getFollowingAction())) {
                    LottieUtil.loadLottieFromNet(homeActivity,
                            ((YumLottieAnimationView) view_02.findViewById(R.id.home_view_lottieAnimationView_2)), HomeManager.getInstance().getHomeMerger(homeActivity).getMembershipCode().getFollowingAction(),
                            true, true);
                }
                //卡包
                if (StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getCardBag().getFollowingAction())) {
                    LottieUtil.loadLottieFromNet(homeActivity,
                            ((YumLottieAnimationView) view_02.findViewById(R.id.home_view_lottieAnimationView_3)), HomeManager.getInstance().getHomeMerger(homeActivity).getCardBag().getFollowingAction(),
                            true, true);
                }
                //优惠券
                if (StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getCoupon().getFollowingAction())) {
                    LottieUtil.loadLottieFromNet(homeActivity,
                            ((YumLottieAnimationView) view_02.findViewById(R.id.home_view_lottieAnimationView_4)), HomeManager.getInstance().getHomeMerger(homeActivity).getCoupon().getFollowingAction(),
                            true, true);
                }
                //vpay
                if (StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getVpay().getFollowingAction())) {
                    LottieUtil.loadLottieFromNet(homeActivity,
                            ((YumLottieAnimationView) view_02.findViewById(R.id.home_view_lottieAnimationView_5)), HomeManager.getInstance().getHomeMerger(homeActivity).getVpay().getFollowingAction(),
                            true, true);
                }

                // 顶部右下浮动:更多
                if (StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(2).getFollowingAction())) {
                    LottieUtil.loadLottieFromNet(homeActivity,
                            ((YumLottieAnimationView) view_02.findViewById(R.id.view_me_lottieview_rightfloatmore)), HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(2).getFollowingAction(),
                            true, true);
                }

                // 顶部右上浮动:签到
                if (StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(0).getFollowingAction())) {
                    LottieUtil.loadLottieFromNet(homeActivity,
                            ((YumLottieAnimationView) view_02.findViewById(R.id.view_me_lottieview_rightfloat_sing)), HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(0).getFollowingAction(),
                            true, true);
                }
                // 顶部右中浮动
                if (StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(1).getFollowingAction())) {
                    LottieUtil.loadLottieFromNet(homeActivity,
                            ((YumLottieAnimationView) view_02.findViewById(R.id.view_me_lottieview_rightfloatvtsh)), HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(1).getFollowingAction(),
                            true, true);
                }
                // 外卖小
                if (StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getDeliverySmall().getFollowingAction())) {
                    LottieUtil.loadLottieFromNet(homeActivity,
                            ((YumLottieAnimationView) view_02.findViewById(R.id.home_view_lottieAnimationView_51)), HomeManager.getInstance().getHomeMerger(homeActivity).getDeliverySmall().getFollowingAction(),
                            true, true);
                }
                //预点餐
                if (StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getPreorderSmall().getFollowingAction())) {
                    LottieUtil.loadLottieFromNet(homeActivity,
                            ((YumLottieAnimationView) view_02.findViewById(R.id.home_view_lottieAnimationView_52)), HomeManager.getInstance().getHomeMerger(homeActivity).getPreorderSmall().getFollowingAction(),
                            true, true);
                }
                // 即刻K咖
                if (StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getkCoffeeSmall().getFollowingAction())) {
                    LottieUtil.loadLottieFromNet(homeActivity,
                            ((YumLottieAnimationView) view_02.findViewById(R.id.home_view_lottieAnimationView_6)), HomeManager.getInstance().getHomeMerger(homeActivity).getkCoffeeSmall().getFollowingAction(),
                            true, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // onError falls back to the locally stored launch data (null payload, mode 1). onComplete
    // first tries the fresh response (mode 2). If that does not yield 0, it checks the stored data
    // as a fallback. In every path the first array element must be a decimal integer string, or
    // Integer.valueOf throws.
    public void ad_homekmall() {
        HomeManager.getInstance().ad_launchV2(homeActivity, new IOKHttpRep() {
            @Override
            public void onError(String[] strings) {
                String[] res_ad_homekmall = HomeManager.getInstance().getAdLaunch(homeActivity, null, 1, "homekmall");
                if (Integer.valueOf(res_ad_homekmall[0]) == 0) {
                    // what = 0 is sent when the result is 0 and 100000 otherwise.
                    // ad_homekmallHandler decides what each code means.
                    Message message = new Message();
                    message.what = 0;
                    ad_homekmallHandler.sendMessage(message);
                } else {
                    Message message2 = new Message();
                    message2.what = 100000;
                    ad_homekmallHandler.sendMessage(message2);
                }
            }

            @Override
            public void onComplete(String s) {
                String[] res_ad_homekmall = HomeManager.getInstance().getAdLaunch(homeActivity, s, 2, "homekmall");
                if (Integer.valueOf(res_ad_homekmall[0]) == 0) {
                    Message message = new Message();
                    message.what = 0;
                    ad_homekmallHandler.sendMessage(message);
                } else {
                    // Only reached when the fresh response did not yield 0. A 0 from the stored
                    // data still sends what = 0.
                    int ad_startup_show = Integer.valueOf(HomeManager.getInstance().getAdLaunch(homeActivity, null, 1, "homekmall")[0]);
                    if (ad_startup_show == 0) {
                        Message message = new Message();
                        message.what = 0;
                        ad_homekmallHandler.sendMessage(message);
                    } else {
                        Message message2 = new Message();
                        message2.what = 100000;
                        ad_homekmallHandler.sendMessage(message2);
                    }
                }
            }
        }, "homekmall");
    }

    // Shows the container, loads the image and wires the click, then hides it again after 5000 ms.
    // adLaunch is captured by the listener and must not be null.
    public void showHomekmall(AdLaunch adLaunch) {
        try {
            view_02.findViewById(R.id.view_me_rt_homekmall).setVisibility(View.VISIBLE);
            Glide.with(homeActivity).load(CouponManager.getInstance().getHttpUrlByUrl(adLaunch.getPath())).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(((ImageView) view_02.findViewById(R.id.view_me_iv_homekmall)));
            // The click hides the container first, then runs the ad's action and then logs the
            // event. A failure in the action therefore skips the event but leaves the container
            // hidden.
            view_02.findViewById(R.id.view_me_iv_homekmall).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        view_02.findViewById(R.id.view_me_rt_homekmall).setVisibility(View.GONE);
                        HomeManager.getInstance().sysAction(homeActivity, adLaunch.getTpaction(), new ActionParam(true, adLaunch.getTitle(), true));
                        TCAgent.onEvent(homeActivity, "APP3_HS_KmallAd_Icon_Click", "APP3_HS_KmallAd_Icon_Click", HomeManager.getInstance().getTCMapADCode(homeActivity, adLaunch.getTitle()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Copies the value stored under KEY_HOMEKMALL_TS into KEY_SHOWKMAL_TS, using the two
            // key spellings exactly as written.
            SmartStorageManager.setProperty("KEY_SHOWKMAL_TS", SmartStorageManager.getProperty("KEY_HOMEKMALL_TS", homeActivity), homeActivity);

            // The no-argument Handler binds to the calling thread's Looper, so this method must
            // run on a thread that has one. The posted Runnable also holds view_02 for the 5
            // seconds.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Runs even if a click already hid the container. Setting GONE a second
                        // time has no further effect.
                        view_02.findViewById(R.id.view_me_rt_homekmall).setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 5000);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	private static final String[] BRAND_DOMAINS = { "brand-a.example",
			"brand-b.example", "brand-c.example", "brand-d.example",
			"brand-e.example", "brand-f.example", "brand-g.example",
			"brand-h.example" };

	// Accepts only http or https URLs whose host is one of BRAND_DOMAINS or a subdomain of one.
	// The "." prefix makes "shop.brand-a.example" match but not "xbrand-a.example". Any parse
	// failure gives false.
	private boolean isBrandUrl(String url) {
		try {
			URI uri = new URI(url);
			String scheme = uri.getScheme();
			String host = uri.getHost();
			if (scheme == null || host == null
					|| !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
				return false;
			}
			// Locale.US keeps lowercasing the same on every device locale, so the comparison
			// against the lowercase domain list holds.
			host = host.toLowerCase(Locale.US);
			for (String domain : BRAND_DOMAINS) {
				if (host.equals(domain) || host.endsWith("." + domain)) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	// The busy dialog goes through runOnUiThread so this can be called off the main thread.
	// Results reach cityHandler: what 0 carries the city JSON, 100000 marks failure.
	public void common_cities() {
		
		homeActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				uiManager.showBusyDialog(homeActivity, "数据加载中...", null);
			}
		});
		
		HomeManager.getInstance().common_citiesV2(homeActivity, new IOKHttpRep() {
			@Override
			public void onError(String[] response) {
				// On a network error the list is read with no response body (mode 1) rather than
				// giving up straight away.
				String[] rq_common_cities = HomeManager.getInstance()
						.getCommonCitiesJson(homeActivity, null, 1);
				if (Integer.valueOf(rq_common_cities[0]) == 0) {
					Message msg = new Message();
					msg.what = 0;
					msg.obj = rq_common_cities[1];
					cityHandler.sendMessage(msg);
				}else{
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
				}else{
					Message msg = new Message();
					msg.what = 100000;
					msg.obj = rq_common_cities[1];
					cityHandler.sendMessage(msg);
				}
			}

		});
	
	}
	
	
	// The JSONArray round trip only serves to parse j_cities as one JSON object. Input that does
	// not parse returns false and starts nothing. Request code 1001 must match the case in
	// onActivityResult.
	public boolean gotoSearchList(String j_cities) {
		boolean bln=false;
		try {
			JSONArray jsonArray=new JSONArray();
			jsonArray.put(new JSONObject(j_cities));
			JSONObject options = jsonArray.getJSONObject(0);
			
			Intent intent = new Intent(homeActivity, SearchListActivity.class);// 连接到新的Activity
			intent.putExtra("option", options.toString());
			homeActivity.startActivityForResult(intent, 1001);
			bln= true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bln;
	}

	// The old city must be read before saveCity overwrites it. isCityFirst marks the first ever
	// city choice.
	public void handleSearchList(String rst) {
		try {
			City cityOld=HomeManager.getInstance().getCity(homeActivity, null, 1);
			if (cityOld==null||cityOld.getName()==null) {
				isCityFirst=true;
			}

			HomeManager.getInstance().saveCity(homeActivity, rst);
			
			City city=HomeManager.getInstance().getCity(homeActivity, rst, 2);
			if (city!=null) {
				try {
					LoganUtils.setCity(city.getName());
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				Set<String> set=new HashSet<String>();
				set.add(city.getName());
				
				// The push tag set holds just the new city name.
				JPushInterface.setAliasAndTags(getApplicationContext(), DeviceTools.getDeviceToken(homeActivity), set, null);
			
				// These stored keys are removed before refreshCity and the reloads below, so those
				// calls do not reuse values kept for the previous city.
				try {
					SmartStorageManager.removeProperty("KEY_ADD_TS",
							homeActivity);

					SmartStorageManager
							.removeProperty("KEY_HOME_TS", homeActivity);
					SmartStorageManager.removeProperty(
							"KEY_PAGEICONSPH_TS", homeActivity);

					SmartStorageManager.removeProperty(
							"KEY_STORES_TS", homeActivity);

					SmartStorageManager.removeProperty(
							"KEY_USERMSGCOUNT_TS", homeActivity);
				} catch (Exception e) {
					e.printStackTrace();
				}

				refreshCity();
				home_merger_v();
				ad_homekmall();
				aMapLocation(false);
				
				TCAgent.onEvent(homeActivity,
						"app_kfcapp_open",
						"app_kfcapp_open",
						HomeManager.getInstance().getTCMapCity(
								homeActivity));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Branches are tested in order and the first match wins. Any scan containing "c=" is treated
	// as a barcode before the brand-domain test is reached. Empty or null input does nothing.
	public void handleMipcaActivityCapture(String rst) {
		try {
			if (StringUtils.isNotEmpty(rst)) {
				if (rst.contains("kfcapplinkurl://t")) {
					try {
						JSONObject js_rst = new JSONObject(rst);
						HomeManager.getInstance().sysSchemeAction(
								homeActivity,
								js_rst,
								HomeManager.getInstance()
										.getParseUriJsonByJson(homeActivity,
												js_rst));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (rst.startsWith("http://tlogin.brand-a.example/KidsShort/index.html")
						|| rst.startsWith("http://summer.brand-a.example/KidsShort/index.html")) {
					HomeManager.getInstance().openSysContainer(homeActivity, rst, true);
				} else if (rst.contains("c=")) {
					// Takes everything after the first "=" in the scan, e.g. "...?c=AB12" gives
					// "AB12".
					scanBarCode(rst.substring(rst.indexOf("=") + 1));
				} else if (rst.contains("kfcapplinkurl://menu/pageiconsph?")) {
					String param = rst.substring(rst.indexOf("?") + 1);
					HomeManager.getInstance().openReactActivityOrGrid(
							homeActivity, param);
				} else if (isBrandUrl(rst)) {
					String url = rst;
					if (url.contains("?")) {
						url += "&channel=superapp";
					} else {
						url += "?channel=superapp";
					}
					url = HomeManager.getInstance().urlWildcard(homeActivity, url);
					HomeManager.getInstance().openSysContainer(homeActivity, url, true);
				} else if (rst.contains("http://weixin.qq.com/q/02gDG3IxlvaHe10000M03j")) {
					String url = "https://login.brand-a.example/CRM/superapp_wechat/deskCalendar2018SuperApp/index.html";
					HomeManager.getInstance().openSysContainer(homeActivity, url, true);
				} else {
					openCommonSelectDialog(rst);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Shown only while the activity is active. Any earlier dialog is stopped first, so at most one
	// is open.
	private void openCommonSelectDialog(final String rst) {
		if (isActive) {
			try {
				if (commonSelectDialog != null) {
					commonSelectDialog.stop();
				}

				String rstN;
				rstN  = rst;
				// Only the displayed text is shortened: an 80-char scan shows its first 59 chars
				// plus "...". "继续" still opens the full rst.
				if (rstN .length() > 60) {
					rstN  = rst.substring(0, 59) + "...";
				}
				
				String title = "您正在打开网站";
				String msg =" \""+rstN +"\" 是否继续？";
				String firstParam = "继续";
				String secondParam = "取消";
				CommonSelectDialog.ISelectDialog iSelectDialogParam = new CommonSelectDialog.ISelectDialog() {

					@Override
					public void first() {
						try {
							HomeManager.getInstance().openSysContainer(homeActivity, rst, true);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void second() {
					}
				};
				commonSelectDialog = CommonSelectDialog.show(homeActivity,
						false, true, title, msg, firstParam,
						secondParam, iSelectDialogParam);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// Nothing is sent unless a logged-in user with a token is present.
	public void scanBarCode(String rst) {
		final String crm_id = Utils.regexMatches("%([a-zA-Z0-9]{2})",
				formateBarCode(rst));

		if (userLogin != null && userLogin.getToken() != null) {
			barcode_scpoint(crm_id, userLogin.getToken());
		}
	}

	// Strips line breaks and replaces "@" with its percent form "%40". Null passes through as
	// null.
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

	// barcode_scpointHandler codes: 0 means points accepted, 1 means the server answered but did
	// not succeed (both carry the BarcodeScpoint), 400030 is passed through as is, and 100000
	// covers the rest.
	public void barcode_scpoint(String qrc, String token) {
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
								.getBarcodeScpointJson(homeActivity, response, 2);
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

	// 1001 returns from the city search list and 1002 returns
	// a scan result. super is called after the switch for every request code.
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		try {
			switch (requestCode) {
			case 1001:
				if(resultCode == RESULT_OK) {
					try {
						String rst = intent.getExtras().getString("result");
						handleSearchList(rst);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 1002:
				if(resultCode == RESULT_OK) {
					try {
						String rst = intent.getExtras().getString("result");
						// The login is re-read here so a token obtained since the last read is
						// used. Without a token the scan is handled locally; with one the server
						// decides the jump first.
						userLogin = LoginManager.getInstance().geUserLogin(
								homeActivity);
						if (userLogin == null
								|| StringUtils.isEmpty(userLogin.getToken())) {
							handleMipcaActivityCapture(rst);
						} else {
							common_qrjump(userLogin.getToken(), rst);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.onActivityResult(requestCode, resultCode, intent);
	}

	// On success crm_goldHandler receives what 0 with a CrmGold, and a null CrmGold gives 100000.
	// If a fallback read (mode 1) also reports a non-zero status, no message is sent at all.
	public void crm_gold(String token) {

		HomeManager.getInstance().crm_goldV2(homeActivity, token, new IOKHttpRep() {
			@Override
			public void onError(String[] response) {
				String[] rq_crm_gold = HomeManager.getInstance().getCrmGoldJson(
						homeActivity, null, 1);

				if (Integer.valueOf(rq_crm_gold[0]) == 0) {
					CrmGold crmGold = HomeManager.getInstance().getCrmGold(
							rq_crm_gold[1]);
					if (crmGold != null) {
						Message msg = new Message();
						msg.what = 0;
						msg.obj = crmGold;
						crm_goldHandler.sendMessage(msg);
					}else {
						Message msg = new Message();
						msg.what = 100000;
						crm_goldHandler.sendMessage(msg);
					}
				}
			}

			@Override
			public void onComplete(String response) {
				String[] rq_crm_gold = HomeManager.getInstance().getCrmGoldJson(
						homeActivity, response, 2);
				if (Integer.valueOf(rq_crm_gold[0]) == 0) {
					CrmGold crmGold = HomeManager.getInstance().getCrmGold(
							rq_crm_gold[1]);
					if (crmGold != null) {
						Message msg = new Message();
						msg.what = 0;
						msg.obj = crmGold;
						crm_goldHandler.sendMessage(msg);
					}else {
						Message msg = new Message();
						msg.what = 100000;
						crm_goldHandler.sendMessage(msg);
					}
				}else {
					// The server answered with a non-zero status, so the data is read again
					// without the response body (mode 1).
					rq_crm_gold = HomeManager.getInstance().getCrmGoldJson(
							homeActivity, null, 1);
					if (Integer.valueOf(rq_crm_gold[0]) == 0) {
						CrmGold crmGold = HomeManager.getInstance().getCrmGold(
								rq_crm_gold[1]);
						if (crmGold != null) {
							Message msg = new Message();
							msg.what = 0;
							msg.obj = crmGold;
							crm_goldHandler.sendMessage(msg);
						}else {
							Message msg = new Message();
							msg.what = 100000;
							crm_goldHandler.sendMessage(msg);
						}
					}
				}
			}

		});
	}

	public void egc_balance(String token) {

		HomeManager.getInstance().egc_balanceV2(homeActivity, token, new IOKHttpRep() {
			@Override
			public void onError(String[] response) {
				// On a network error a success sends what 0 with no obj, so egc_balanceHandler
				// must accept a null obj.
				String[] rq_registered = HomeManager.getInstance().egc_balanceJson(
						homeActivity, null, 1);
				if (Integer.valueOf(rq_registered[0]) == 0) {
					Message msg = new Message();
					msg.what = 0;
					egc_balanceHandler.sendMessage(msg);
				}else {
					Message msg = new Message();
					msg.what = 100000;
					egc_balanceHandler.sendMessage(msg);
				}
			}

			@Override
			public void onComplete(String response) {
				String[] rq_registered = HomeManager.getInstance().egc_balanceJson(
						homeActivity, response, 2);
				if (Integer.valueOf(rq_registered[0]) == 0) {
					EgcBalance egcBalance = HomeManager.getInstance().getEgcBalance(
							homeActivity, rq_registered[1]);
					if (egcBalance != null) {
						Message msg = new Message();
						msg.what = 0;
						msg.obj = egcBalance;
						egc_balanceHandler.sendMessage(msg);
					}else {
						Message msg = new Message();
						msg.what = 100000;
						egc_balanceHandler.sendMessage(msg);
					}
				}else {
					Message msg = new Message();
					msg.what = 100000;
					msg.obj = rq_registered[1];
					egc_balanceHandler.sendMessage(msg);
				}
			}
		});
	}

	public void bubbleHintTopUp() {

		HomeManager.getInstance().bubbleHintTopUp(homeActivity, new RequestListener() {

			@Override
			public void onError(HttpException e) {
				// The error path reads with an empty body in mode 1. Both paths send 0 only for a
				// non-empty hint string, otherwise 100000.
				String[] rq_registered = HomeManager.getInstance()
						.getBubbleHintTopUpJson(homeActivity, "", 1);
				if (Integer.valueOf(rq_registered[0]) == 0) {
					String bubblleHintTuStr = HomeManager.getInstance()
							.getBubbleHintTopUpStr(rq_registered[1]);
					if (bubblleHintTuStr != null
							&& StringUtils.isNotEmpty(bubblleHintTuStr)) {
						Message msg = new Message();
						msg.what = 0;
						msg.obj = bubblleHintTuStr;
						bubbleHintTopUpHandler.sendMessage(msg);
					}else {
						Message msg = new Message();
						msg.what = 100000;
						bubbleHintTopUpHandler.sendMessage(msg);
					}
				}else {
					Message msg = new Message();
					msg.what = 100000;
					bubbleHintTopUpHandler.sendMessage(msg);
				}
			}

			@Override
			public void onComplete(String response) {
				String[] rq_registered = HomeManager.getInstance()
						.getBubbleHintTopUpJson(homeActivity, response, 2);
				if (Integer.valueOf(rq_registered[0]) == 0) {
					String bubblleHintTuStr = HomeManager.getInstance()
							.getBubbleHintTopUpStr(rq_registered[1]);
					if (bubblleHintTuStr != null
							&& StringUtils.isNotEmpty(bubblleHintTuStr)) {
						Message msg = new Message();
						msg.what = 0;
						msg.obj = bubblleHintTuStr;
						bubbleHintTopUpHandler.sendMessage(msg);
					}else {
						Message msg = new Message();
						msg.what = 100000;
						bubbleHintTopUpHandler.sendMessage(msg);
					}
				}else {
					Message msg = new Message();
					msg.what = 100000;
					bubbleHintTopUpHandler.sendMessage(msg);
				}
			}
		});
	}

	// Every failure message carries the original qrc as obj, so the handler still has the raw scan
	// to act on. Success needs a CommonQrjump with a non-empty target.
	public void common_qrjump(final String token, final String qrc) {
		
		
		homeActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				uiManager.showBusyDialog(homeActivity, "数据加载中...", null);
			}
		});

		HomeManager.getInstance().common_qrjump(homeActivity, token, qrc,
				new RequestListener() {
					@Override
					public void onError(HttpException e) {
						Message msg = new Message();
						msg.what = 100000;
						msg.obj = qrc;
						common_qrjumpHandler.sendMessage(msg);
					}

					@Override
					public void onComplete(String response) {
						String[] rq_registered = HomeManager.getInstance()
								.common_qrjumpJson(homeActivity, response, 2);
						if (Integer.valueOf(rq_registered[0]) == 0) {
							CommonQrjump commonQrjump = HomeManager.getInstance()
									.get_common_qrjumpJson(homeActivity,
											rq_registered[1]);
							if (commonQrjump != null
									&& StringUtils.isNotEmpty(commonQrjump
											.getTarget())) {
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

	public void mps_tag(String token) {

		// The request is skipped entirely when isLocalMps_tag reports true. In that case
		// mps_tagHandler receives nothing.
		if (!HomeManager.getInstance().isLocalMps_tag(homeActivity)) {

			HomeManager.getInstance().mps_tagV2(homeActivity, token, new IOKHttpRep() {
				@Override
				public void onComplete(String response) {
					String[] rq_registered = HomeManager.getInstance()
							.mps_tagJson(homeActivity, response, 2);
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

				@Override
				public void onError(String[] response) {
					Message msg = new Message();
					msg.what = 100000;
					mps_tagHandler.sendMessage(msg);
				}
			});
		}
	}

	private String getMobileType(){
	    return OppoSytemUtil.getDeviceBrand();
	}
	
	private boolean isShowOppoActivity(){
		if (isOppoMobileType() && isOppoActivityDate()) {
		}
		return false;
	}
	
	private boolean isOppoMobileType(){
		// The comparison with "OPPO" is case-sensitive.
		return getMobileType().equals("OPPO")?true:false;
	}
	
	private boolean isOppoActivityDate(){
		return DateTools.isOppoActivityDate();
	}

    private void openHomeOppogiftDialog(int type, int oppoPicId) {
        if (isActive && homeOppogiftDialog == null) {
            // Only one such dialog is created while the activity is active; later calls do nothing
            // while the field is set.
            homeOppogiftDialog = HomeDowngiftDialog.show(homeActivity, true, "", type, isShowOppoActivity(),
                    oppoPicId);
        }
    }

    private String getLocMad_coupon_dld() {
        return HomeManager.getInstance().getMadCouponDldProperty(homeActivity, "", 1);
    }

    public void mad_coupon_dld(String tmp_mad_couponIds) {
        String mad_coupon_dld_json_local = HomeManager.getInstance().getMadCouponDldProperty(homeActivity, "", 1);
        // When a local copy already exists, no request is made and no message is sent, so the
        // handler hears nothing.
        if (StringUtils.isEmpty(mad_coupon_dld_json_local)) {
            HomeManager.getInstance().mad_coupon_dld(homeActivity, tmp_mad_couponIds, getMobileType(), new RequestListener() {

                @Override
                public void onError(HttpException e) {
                    Message msg = new Message();
                    msg.what = 100000;
                    mad_coupon_dldHandler.sendMessage(msg);
                }

                @Override
                public void onComplete(String res_mad_coupon_json) {

                    String res_mad_coupon_json_in = HomeManager.getInstance().getMadCouponDldProperty(homeActivity,
                            res_mad_coupon_json, 2);
                    if (null != res_mad_coupon_json_in && res_mad_coupon_json_in != "") {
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

    // Codes sent: 0 with the IP string in obj, and 100000 when the request fails or the IP is
    // empty.
    public void get_dynamicad_track_OutSideIp() {
        HomeManager.getInstance().getOutSideIpV2(homeActivity, new IOKHttpRep() {
            @Override
            public void onError(String... response) {
                Message msg = new Message();
                msg.what = 100000;
                out_side_ipHandler.sendMessage(msg);
            }

            @Override
            public void onComplete(String response) {
                String res_out_side_ip = HomeManager.getInstance().getOutSideIpStr(response);
                if (null != res_out_side_ip && res_out_side_ip != "") {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = res_out_side_ip;
                    out_side_ipHandler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 100000;
                    out_side_ipHandler.sendMessage(msg);
                }
            }
        });
    }

    // 领券
    public void crm_coupon_dld() {
        String crm_coupon_dld_json_local = HomeManager.getInstance().getCrmCouponDldProperty(homeActivity);
        // A cached coupon result is reported as failure (100000) without a request, so the coupon
        // request runs only while nothing is cached.
        if (StringUtils.isNotEmpty(crm_coupon_dld_json_local)) {
            Message msg = new Message();
            msg.what = 100000;
            crm_coupon_dldHandler.sendMessage(msg);
        } else {
            String mPhone = null;
            // The phone model is sent only when isShowOppoActivity() is true; otherwise the
            // request gets null.
            if (isShowOppoActivity()) {
                mPhone = getMobileType();
            }
            HomeManager.getInstance().crm_coupon_dldV2(homeActivity, null, mPhone, new IOKHttpRep() {
                @Override
                public void onError(String... response) {
                    Message msg = new Message();
                    msg.what = 100000;
                    crm_coupon_dldHandler.sendMessage(msg);
                }

                @Override
                public void onComplete(String response) {
                    String[] rq_crm_coupon_dld = HomeManager.getInstance().getCrmCouponDldJson(homeActivity, response, 2);
                    if (Integer.valueOf(rq_crm_coupon_dld[0]).intValue() == 0) {
                        CrmCouponDld crmCouponDld = HomeManager.getInstance().getCrmCouponDld(rq_crm_coupon_dld[1]);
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
                    } else if (Integer.valueOf(rq_crm_coupon_dld[0]).intValue() == 400054) {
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

    public void appAd(final String tmp_mlastId) {
        HomeManager.getInstance().appAdV2(homeActivity, tmp_mlastId, new IOKHttpRep() {
            @Override
            public void onError(String... response) {
                Message msg = new Message();
                msg.what = 100000;
                appAd_handler.sendMessage(msg);
            }

            @Override
            public void onComplete(String response) {
                String str_body = HomeManager.getInstance().get_appAd_json(homeActivity, response, 2);
                if (StringUtils.isNotEmpty(str_body)) {
                    // The message carries no object; the parsed ad stays in dynamicadTrac, and the
                    // 1 branch leaves its result in adNewLaunchOP.
                    dynamicadTrac = HomeV2Manager.getInstance().getDynamicadTracByBody(homeActivity, str_body);
                    if (dynamicadTrac != null && StringUtils.isNotEmpty(dynamicadTrac.getImagePath())) {
                        Message msg = new Message();
                        msg.what = 0;
                        appAd_handler.sendMessage(msg);
                    } else {
                        // Codes sent by appAd: 0 means a dynamic ad with an image, 2 means no
                        // image and no login, 1 means a logged-in launch ad with a path, and
                        // 100000 means nothing to show.
                        if (userLogin == null) {
                            Message msg = new Message();
                            msg.what = 2;
                            appAd_handler.sendMessage(msg);
                        } else {
                            // userLogin is assigned only in appAd_1pn, so that call must run first
                            // for logged-in users to reach this launch-ad branch.
                            adNewLaunchOP = HomeManager.getInstance().getAdNewLaunchByBody(homeActivity, str_body);
                            if (adNewLaunchOP != null && StringUtils.isNotEmpty(adNewLaunchOP.getPath())) {
                                Message msg = new Message();
                                msg.what = 1;
                                appAd_handler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = 100000;
                                appAd_handler.sendMessage(msg);
                            }
                        }
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 100000;
                    appAd_handler.sendMessage(msg);
                }
            }
        });
    }

    // oppo弹窗基础信息
    public void apppop_index() {
        HomeManager.getInstance().apppop_indexV2(homeActivity, new IOKHttpRep() {
            @Override
            public void onError(String... response) {
                Message msg = new Message();
                msg.what = 100000;
                apppop_json_Handler.sendMessage(msg);
            }

            @Override
            public void onComplete(String response) {
                // An empty body or an unparsable app record both end in 100000.
                if (!TextUtils.isEmpty(response)) {
                    homeOpApp = HomeManager.getInstance().getHomeApp(homeActivity, response);
                    if (homeOpApp != null) {
                        Message msg = new Message();
                        msg.what = 0;
                        apppop_index_Handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 100000;
                        apppop_index_Handler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 100000;
                    apppop_index_Handler.sendMessage(msg);
                }
            }
        });
    }

    // oppo弹窗内容
    public void apppop_json() {
        HomeManager.getInstance().apppop_jsonV2(homeActivity, homeOpApp, new IOKHttpRep() {
            @Override
            public void onError(String... response) {
                Message msg = new Message();
                msg.what = 100000;
                apppop_json_Handler.sendMessage(msg);
            }

            @Override
            public void onComplete(String response) {
                String res_home_merger_json = HomeManager.getInstance().get_apppop_json(homeActivity, response, 2,
                        homeOpApp.getVersion());
                if (StringUtils.isNotEmpty(res_home_merger_json)) {
                    // The legal-notice pop is tried first (what 0), then the common pop (what 1).
                    // Each needs a non-empty path.
                    adNewLaunchOP = HomeManager.getInstance().getPopAdForLaw(homeActivity, res_home_merger_json);
                    if (adNewLaunchOP != null && StringUtils.isNotEmpty(adNewLaunchOP.getPath())) {
                        Message msg = new Message();
                        msg.what = 0;
                        apppop_json_Handler.sendMessage(msg);
                    } else {
                        adNewLaunchOP = HomeManager.getInstance().getPopAdForComm(homeActivity, res_home_merger_json);
                        if (adNewLaunchOP != null && StringUtils.isNotEmpty(adNewLaunchOP.getPath())) {
                            Message msg = new Message();
                            msg.what = 1;
                            apppop_json_Handler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 100000;
                            apppop_json_Handler.sendMessage(msg);
                        }
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 100000;
                    apppop_json_Handler.sendMessage(msg);
                }
            }
        });
    }

    private void openHomeDynameTrackDialog(int type, int numsize, DynamicadTrac dynamicadTrac,
                                           AdNewLaunch adNewLaunch) {
        try {
            if (isActive) {
                // Once homeDynameTrackDialog is set, later calls never open a second one, because
                // the shown code never clears it.
                if (homeDynameTrackDialog == null && !homeActivity.isFinishing() && isActive) {
                    boolean isDTrun = true;
                    if (adNewLaunch != null && adNewLaunch.isNeedRecord()) {
                        isDTrun = HomeManager.getInstance().isCanShowPop(homeActivity);
                    }
                    if (isDTrun) {
                        homeDynameTrackDialog = new HomeDynameTrackDialog(homeActivity, true, dynamicadTrac,
                                adNewLaunch);
                        homeDynameTrackDialog.show();
                        // The per-user pop record is saved for every launch ad shown, whether or
                        // not it needs recording.
                        if (adNewLaunch != null) {
                            HomeV2Manager.getInstance().savePopAdForPeopleList(homeActivity, type, numsize,
                                    adNewLaunch.getTimeToLiveType());
                        }
                        // The show limit is checked again after the dialog is shown, and the
                        // showing is recorded only while that check still passes.
                        if (adNewLaunch != null && adNewLaunch.isNeedRecord()) {
                            if (HomeManager.getInstance().isCanShowPop(homeActivity)) {
                                HomeManager.getInstance().recordShowPop(homeActivity);
                            }
                        }
                    }
                }
                // This stops the download-gift dialog whenever the activity is active, even when
                // no track dialog was opened on this call.
                if (homeDowngiftDialog != null) {
                    homeDowngiftDialog.stop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 幸运翻牌内容
    public void luckyDrag_index_json(String url) {
        LuckyDragManager.getInstance().luckyDrag_index(homeActivity, url, new IOKHttpRep() {
            @Override
            public void onError(String... response) {
                // On a failed request, mode 1 is called with an empty body, so any LuckyDrag it
                // returns comes from data LuckyDragManager already holds. Success still needs a
                // non-empty draw JSON.
                luckyDrag = LuckyDragManager.getInstance().getLuckyDrag(homeActivity, "", 1);
                if (luckyDrag != null) {
                    if (luckyDrag != null && StringUtils.isNotEmpty(luckyDrag.getDrawJson())) {
                        Message msg = new Message();
                        msg.what = 0;
                        luckyDrag_index_json_Handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 100000;
                        luckyDrag_index_json_Handler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 100000;
                    luckyDrag_index_json_Handler.sendMessage(msg);
                }
            }

            @Override
            public void onComplete(String response) {
                luckyDrag = LuckyDragManager.getInstance().getLuckyDrag(homeActivity, response, 2);
                if (luckyDrag != null) {
                    if (luckyDrag != null && StringUtils.isNotEmpty(luckyDrag.getDrawJson())) {
                        Message msg = new Message();
                        msg.what = 0;
                        luckyDrag_index_json_Handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 100000;
                        luckyDrag_index_json_Handler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 100000;
                    luckyDrag_index_json_Handler.sendMessage(msg);
                }
            }
        });
    }

    public void luckyDrag_drawJosn(final String url, final int types) {
        LuckyDragManager.getInstance().luckyDrag_index(homeActivity, url, new IOKHttpRep() {
            @Override
            public void onError(String... response) {

            }

            @Override
            public void onComplete(String response) {
                // The response is saved under both the url and types, and a failure is dropped
                // without any message.
                LuckyDragManager.getInstance().savedrawJson(homeActivity, url, response, types);
            }
        });
    }

    private void gotoLuckyDraw() {
        try {
            Intent intent = new Intent(homeActivity, LuckyDragActivity.class);
            // Launch failures are caught and printed, so the user stays on this screen.
            startActivity(intent);
            homeActivity.overridePendingTransition(2130771988, 2130771981);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 2层跳转
     */
    private void gotoSecondFloorVideo() {
        try {
            Intent intent = new Intent(homeActivity, SecondFloorVideoActivity.class);
            startActivity(intent);
            // overridePendingTransition has to follow startActivity directly to apply to this
            // transition.
            homeActivity.overridePendingTransition(2130771988, 2130771981);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新幸运翻牌动画
     *
     * @param isPlay
     */
    private void refreshLuckyDragUI(boolean isPlay) {

        try {
            // Nothing runs unless isLuckydrag is set. A missing view_02 or luckyDrag surfaces as
            // an exception, which is caught and printed.
            if (isLuckydrag) {
                try {
                    // The cached Lottie JSON is used only when both the file path and its content
                    // are non-empty. Otherwise the animation loads from the URL in luckyDrag, so
                    // luckyDrag must be set by then.
                    if (StringUtils.isNotEmpty(LuckyDragManager.getInstance().getDrawJsonFilePath
                            (homeActivity))) {
                        if (StringUtils.isNotEmpty(LuckyDragManager.getInstance().getDrawJsonContent
                                (homeActivity))) {
                            LottieUtil.loadLottieFromJson(homeActivity, (YumLottieAnimationView) view_02.findViewById
                                    (2131231737), LuckyDragManager.getInstance()
                                    .getDrawJsonContent(homeActivity),
                                    "KEY_LUCKY_DRAG_LOTTIE_CACHE_KEY", isPlay, false);
                        } else {
                            LottieUtil.loadLottieFromNet(homeActivity, (YumLottieAnimationView) view_02.findViewById
                                    (2131231737), luckyDrag.getDragJson(), isPlay, false);
                        }
                    } else {
                        LottieUtil.loadLottieFromNet(homeActivity, (YumLottieAnimationView) view_02.findViewById
                                (2131231737), luckyDrag.getDragJson(), isPlay, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void appAd_1pn() {
        String mToken = "";
        userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
        // A logged-out user is sent an empty token rather than null.
        if (userLogin != null && userLogin.getToken() != null) mToken = userLogin.getToken();
        HomeV2Manager.getInstance().appAd_1pn(homeActivity, mToken, HomeManager.getInstance().mlastId, new RequestV2Listener() {

            @Override
            public void onError(String... response) {
                Message msg = new Message();
                msg.what = 100000;
                appAd_1pn_handler.sendMessage(msg);
            }

            @Override
            public void onComplete(String response) {
                // Mapping: 1 becomes 0, 0 becomes 100000, and 2 stays 2. Any other value sends no
                // message at all.
                int intMore = HomeManager.getInstance().setMoreHomePageComponent(homeActivity, response);
                if (intMore == 1) {
                    Message msg = new Message();
                    msg.what = 0;
                    appAd_1pn_handler.sendMessage(msg);
                } else if (intMore == 0) {
                    Message msg = new Message();
                    msg.what = 100000;
                    appAd_1pn_handler.sendMessage(msg);
                } else if (intMore == 2) {
                    Message msg = new Message();
                    msg.what = 2;
                    appAd_1pn_handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * 高德定位
     *
     * @param isopenfirst
     */
    public void aMapLocation(final boolean isopenfirst) {
        // When this check fails, a 0 message is still posted with a null location, so the 0
        // handler must accept a missing location.
        if (HomeManager.getInstance().isLocationPermission(homeActivity)) {
            HomeManager.getInstance().setLocationPermission(homeActivity);
            try {
                // Without the coarse-location grant nothing is started and no message is posted.
                if (PermissionsUtil.hasPermission(homeActivity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    LocationNetworkManager.getInstance().initAMapLocation(homeActivity, new AMapLocationListener() {
                        @Override
                        public void onLocationChanged(AMapLocation aMapLocation) {
                            // Location callbacks arriving after the activity goes inactive are
                            // dropped.
                            if (isActive) {
                                // AMap reports success as error code 0; any other code or a null
                                // location is posted as failure.
                                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                                    Message msg = new Message();
                                    msg.what = 0;
                                    AddressHolder addressHolder = new AddressHolder();
                                    addressHolder.location = aMapLocation;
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
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (isActive) {
                Message msg = new Message();
                msg.what = 0;
                AddressHolder addressHolder = new AddressHolder();
                addressHolder.location = null;
                addressHolder.isopenfirst = isopenfirst;
                msg.obj = addressHolder;
                aMapLocationHandler.sendMessage(msg);
            }
        }
    }

	// Looks up stores around lon/lat and posts the result to storesHandler: what 0 when a store
	// list was parsed, 100000 when parsing gave null. The AddressHolder carries WHAT_DID back so
	// the handler can tell callers apart.
	public void stores_amap(String keywords, final Double lon, final Double lat, final Double r, final int WHAT_DID, String city, final String filter) {

		nearlon = lon;
		nearlat = lat;
		AddressManager.getInstance().stores_amapV2(homeActivity, null, lon, lat, keywords, 1, 1, filter, r, new IOKHttpRep() {

			@Override
			public void onError(String[] response) {
				// The error path re-reads with a null response and mode 1. If that status is not
				// 0, no message is posted, and the handler never hears back for this WHAT_DID.
				String[] rq_registered = AddressManager.getInstance().getStoreJson_amap(homeActivity, null, 1);
				if (Integer.valueOf(rq_registered[0]) == 0) {
					stores = AddressManager.getInstance().getStores_amap(homeActivity, rq_registered[1], lat, lon, r, filter);
					if (stores != null) {
						Message msg = new Message();
						msg.what = 0;
						AddressHolder addressHolder = new AddressHolder();
						addressHolder.WHAT_DID = WHAT_DID;
						msg.obj = addressHolder;
						storesHandler.sendMessage(msg);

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

			@Override
			public void onComplete(String response) {
				// Mode 2 parses the fresh response. If its status is not 0, the else branch falls
				// back to the same mode 1 read as onError.
				String[] rq_registered = AddressManager.getInstance().getStoreJson_amap(homeActivity, response, 2);
				if (Integer.valueOf(rq_registered[0]) == 0) {
					stores = AddressManager.getInstance().getStores_amap(homeActivity, rq_registered[1], lat, lon, r, filter);
					if (stores != null) {

						Message msg = new Message();
						msg.what = 0;
						AddressHolder addressHolder = new AddressHolder();
						addressHolder.WHAT_DID = WHAT_DID;
						msg.obj = addressHolder;
						storesHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 100000;
						AddressHolder addressHolder = new AddressHolder();
						addressHolder.WHAT_DID = WHAT_DID;
						msg.obj = addressHolder;
						storesHandler.sendMessage(msg);
					}
				} else {
					rq_registered = AddressManager.getInstance().getStoreJson_amap(homeActivity, null, 1);
					if (Integer.valueOf(rq_registered[0]) == 0) {
						stores = AddressManager.getInstance().getStores_amap(homeActivity, rq_registered[1], lat, lon, r, filter);
						if (stores != null) {
							Message msg = new Message();
							msg.what = 0;
							AddressHolder addressHolder = new AddressHolder();
							addressHolder.WHAT_DID = WHAT_DID;
							msg.obj = addressHolder;
							storesHandler.sendMessage(msg);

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

			}
		});
	}

	/*************************************************************
	 * 处理主数据
	 ***************************************************************/
	public void initData() {

		// Everything runs in one try, so an exception in any step skips all later steps, including
		// the delayed message.
		try {

			get_appconfig_switch();

			get_customerLink_json();

			home_preorder_flow();

			City city = HomeManager.getInstance().getCity(homeActivity, null, 1);
			// Without a stored city name, the location lookup and ad flows are skipped and
			// common_cities runs instead.
			if (city != null && city.getName() != null) {
				aMapLocation(true);
				String SPLASHHOMEDONE = SmartStorageManager.getProperty("KEY_KFC_SPLASHHOMEDONE", homeActivity);
				// An empty SPLASHHOMEDONE selects home_merger_v; any stored value selects
				// home_adflow_v.
				if (StringUtils.isEmpty(SPLASHHOMEDONE)) {
					home_merger_v();
				} else {
					home_adflow_v();
				}
			} else {
				common_cities();
			}
			HomeManager.getInstance().clearHorizontalClose(homeActivity);
			HomeManager.getInstance().initPopAdForPeopleList(homeActivity);

			get_dynamicad_track_OutSideIp();

			// Posts message 1 to timerSendcodeHandler 5.5 seconds after setup.
			timerSendcodeHandler.sendEmptyMessageDelayed(1, 5500);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*************************************************************
	 * 处理数据
	 ***************************************************************/
	public void initModule() {
		try {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				if (bundle.containsKey("option")) {
					String jsonStr = bundle.getString("option");

					if (jsonStr != null && jsonStr != "") {

						JSONObject option = new JSONObject(jsonStr);
						// Code, type and action are only read when pageiconsph_id is absent, and
						// only the first of them present is handled.
						if (!JSONUtils.isJsonHasKey(option, "pageiconsph_id")) {
							// ### 如果是code
							if (JSONUtils.isJsonHasKey(option, "pageiconsph_code")) {
								String pageiconsph_code = option.getString("pageiconsph_code");

								if (StringUtils.isNotEmpty(pageiconsph_code) && pageiconsph_code.equals("1356")) {
									gotoKids(0);
								} else if (StringUtils.isNotEmpty(pageiconsph_code) && pageiconsph_code.equals("1243")) {
									mycodeClick();
								} else if (StringUtils.isNotEmpty(pageiconsph_code) && pageiconsph_code.equals("appPreorder")) {
									HomeManager.getInstance().openPreorderNew(homeActivity);
								} else if (StringUtils.isNotEmpty(pageiconsph_code) && pageiconsph_code.equals("appDelivery")) {
									myDeliveryClick();
								}
							}
							// #### 钩子参数
							else if (JSONUtils.isJsonHasKey(option, "pageiconsph_type")) {
								String pageiconsph_type = option.getString("pageiconsph_type");

								if (StringUtils.isNotEmpty(pageiconsph_type) && pageiconsph_type.equals("1") && JSONUtils.isJsonHasKey(option, "pageiconsph_param")) {
									String pageiconsph_param = option.getString("pageiconsph_param");
									// rn_pageiconsph_param stays set only when isInitRN is false
									// at this point; otherwise it is cleared and opened at once.
									rn_pageiconsph_param = pageiconsph_param;
									if (HomeManager.getInstance().isInitRN) {
										rn_pageiconsph_param = null;
										HomeManager.getInstance().openReactActivityOrGrid(homeActivity, pageiconsph_param);
									}
								}
							} else if (JSONUtils.isJsonHasKey(option, "pageiconsph_action")) {
								try {
									String pageiconsph_action = option.getString("pageiconsph_action");
									HomeManager.getInstance().thirdOPenAction(homeActivity, pageiconsph_action);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}

						// The source app deep link is handled whether or not pageiconsph_id is
						// present.
						if (JSONUtils.isJsonHasKey(option, "pageiconsph_sourceAppDeeplink")) {
							String pageiconsph_sourceAppDeeplink = option.getString("pageiconsph_sourceAppDeeplink");
							HomeManager.getInstance().showThirdBack(homeActivity, pageiconsph_sourceAppDeeplink);
						}
					}
				}
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	// The dialog opens only while active, with no dynamicadTrac, no Oppo overlay and no earlier
	// dialog. birthType is static and becomes 2 for type 2 even when no dialog opens.
	private void openHomeDowngiftDialog(String imgPath, int type) {
		if (isActive) {
			if (dynamicadTrac == null) {
				if (type == 2) {
					birthType = 2;
				}
				if (homeDowngiftDialog == null && isShowOppo == false && isActive) {
					homeDowngiftDialog = HomeDowngiftDialog.show(homeActivity, true, imgPath, type, false, 0);
				}
			}
		}
	}

	/*******************************************************
	 * 1.刷新数据
	 *******************************************************/
	private void initData_2_pager() {
		try {
			if (userLogin == null) {
				userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (userLogin != null) {
			// floatBarMemcacheDelivery is not reset here. It keeps its previous value when
			// delivery or its float bar is absent.
			orderNum = 0;
			deliveryProductNum = 0;
			shopName = null;
			deliveryOrder = null;
			preorderOrder = null;

			String store_stores_json = SmartStorageManager.getProperty("HOME_DISPLAY_DATA", homeActivity);
			Ecommerce ecommerce = HomeManager.getInstance().getEcommerce(store_stores_json);
			if (ecommerce != null) {
				Delivery delivery = ecommerce.getDelivery();
				// ########## 预下单
				preorder = ecommerce.getPreorder();
				// ########## 外送
				if (delivery != null) {
					deliveryProductNum = delivery.getProductNum();
					orderNum = delivery.getOrderNum();
					// 外卖订单中提货订单
					DeliveryOrder tempDeliveryOrder = delivery.getDeliveryOrder();// 提货订单
					// A pickup order is kept only while its delivery time is still in the future.
					if (tempDeliveryOrder != null && tempDeliveryOrder.getDeliveryTime() != null && tempDeliveryOrder.getDeliveryTime() > new Date().getTime())
						deliveryOrder = tempDeliveryOrder;// 未过期的提货订单

					// 外送浮窗
					try {
						FloatBarMemcacheDelivery tempfloatBarMemcacheDelivery = delivery.getFloatBarMemcacheDelivery();
						// PromiseTime is in milliseconds and ShowAvaiableTime in seconds, hence
						// the 1000L factor. Any exception in this block, including a null status
						// name, clears the float bar.
						if (tempfloatBarMemcacheDelivery != null) {
							// 不在可用时间内的不显示
							if (tempfloatBarMemcacheDelivery.getPromiseTime() + tempfloatBarMemcacheDelivery.getShowAvaiableTime() * 1000L > new Date().getTime()) {
								// 已取消 已完成的不显示
								String statusName = tempfloatBarMemcacheDelivery.getStatusName();
								if (statusName.equals("订单已取消") || statusName.equals("订单完成")) {
									floatBarMemcacheDelivery = null;
								} else {
									floatBarMemcacheDelivery = tempfloatBarMemcacheDelivery;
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
				// ########## 预下单
				if (preorder != null) {
					try {
						// The preorder count is added before the time and status checks, so it
						// still counts when preorder is later cleared. For example, 2 delivery
						// orders plus 1 preorder gives orderNum 3.
						orderNum = orderNum + preorder.getOrderNum();
						shopName = preorder.getShopName();
						PreorderOrder tempPreorderOrder = preorder.getPreOrder();// 预下单的预下单订单
						if (tempPreorderOrder != null && tempPreorderOrder.getPreorderTime() != null && tempPreorderOrder.getPreorderTime() > new Date().getTime())
							preorderOrder = tempPreorderOrder;
						// Both times are required, and a missing one hides the preorder.
						// ShowAvaiableTime is in seconds: a promise time of 1,000,000 ms plus 60 s
						// stays visible until 1,060,000 ms.
						if (preorder.getPromiseTime() != null && preorder.getShowAvaiableTime() != null) {
							// 不在可用时间内的不显示
							if (preorder.getPromiseTime() + preorder.getShowAvaiableTime() * 1000 > new Date().getTime()) {
								// 已取消 已完成的不显示
								String statusName = preorder.getStatusName();
								if (statusName.equals("订单已取消") || statusName.equals("已取消") || statusName.equals("已完成")) {
									preorder = null;
								}
							} else {
								preorder = null;
							}
						} else
							preorder = null;
					} catch (Exception e) {
						// Any failure while reading the preorder hides it.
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

	// Visibility here depends on getFloatbarCount, which reads fields filled by initData_2_pager.
	private void initView_2_pager() {
		try {

			home_view_me_expiredRightsContainer = (LinearLayout) view_02.findViewById(R.id.home_view_me_expiredRightsContainer);
			home_view_me_expiredRights_viewflipper = (ViewFlipper) view_02.findViewById(R.id.home_view_me_expiredRights_viewflipper);
			if (userLogin == null) {
				home_view_me_expiredRightsContainer.setVisibility(View.GONE);
			}
			view_02.findViewById(R.id.home_view_me_expiredRights_btn).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					home_view_me_expiredRightsContainer.setVisibility(View.GONE);
					HomeManager.getInstance().deleteExpiredRights(homeActivity);
				}
			});

			viewPager = (ViewPager) view_02.findViewById(R.id.viewpager_gallery);
			galleryPagerAdapter = new GalleryPagerAdapter();

			viewPager.setAdapter(galleryPagerAdapter);

			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				public void onPageScrolled(int arg0, float arg1, int arg2) {

					// Redraws the container while pages scroll, since it draws around the pager.
					if (flGalleryContainer != null) {
						flGalleryContainer.invalidate();
					}

				}

				public void onPageScrollStateChanged(int arg0) {

				}

				public void onPageSelected(int arg0) {

				}

			});

			// Keeps up to 3 pages on each side alive; the margin is 30 px between pages.
			viewPager.setOffscreenPageLimit(3);
			viewPager.setPageMargin(30);

			flGalleryContainer = (LinearLayout) view_02.findViewById(R.id.fl_gallery_container);

			// Touches anywhere in the container are forwarded to the pager, so swipes outside its
			// bounds still page it.
			flGalleryContainer.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return viewPager.dispatchTouchEvent(event);
				}
			});
			if (getFloatbarCount() == 0) {
				flGalleryContainer.setVisibility(View.GONE);
			} else {
				flGalleryContainer.setVisibility(View.VISIBLE);
				// The expired rights banner is always hidden while the float bar is shown.
				home_view_me_expiredRightsContainer.setVisibility(View.GONE);
				if (gridImageAdapter != null)
					gridImageAdapter.notifyDataSetChanged();
			}
			if (getFloatbarCount() > 0 && HomeManager.getInstance().isFirstShowFloatbar(homeActivity)) {
				// 滚动到顶部
				home_me_sv_1.fullScroll(ScrollView.FOCUS_UP);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void goneFloatBarTips() {
		HomeManager.getInstance().setFloatBarTipsRead(homeActivity);
	}

	// Returns 0 or 1, so the pager never holds more than one page.
	public int getFloatbarCount() {
		if (floatBarMemcacheDelivery == null && preorder == null)
			return 0;
		return 1;
	}
    // Builds the floating bar view from whichever order is set. It returns null when both are
    // null. Any exception is swallowed and returns whatever was inflated so far, so the caller can
    // get a view with some fields left at their layout defaults. A null status name is one such
    // case, because the equals calls run on it. The position argument is not read.
    private View getDetailView(int position) {
        View convertView = null;
        try {
            // These formatters are created on each call and use the device's default locale and
            // time zone, so the times shown follow the phone's clock settings.
            SimpleDateFormat f = new SimpleDateFormat("HH:mm");
            SimpleDateFormat dayFormat=new SimpleDateFormat("MM月dd日");
            //外卖/预点餐
            if (floatBarMemcacheDelivery != null && preorder == null){
                // With a null parent, the root view's layout params are not applied until the
                // caller adds the view to a container.
                convertView = LayoutInflater.from(homeActivity).inflate(2131361949, null);
                TextView textView_time = (TextView) convertView.findViewById(2131231636);
                if(floatBarMemcacheDelivery.getBookingType()==ServiceConfig.BookingType_Order){
                    // A booked order shows only the time if its promise date is today, and the
                    // month and day otherwise. Today is decided by the formatted month and day
                    // only.
                    if(dayFormat.format(floatBarMemcacheDelivery.getPromiseTime()).equals(dayFormat.format(new Date()))){
                        textView_time.setText(f.format(floatBarMemcacheDelivery.getPromiseTime()));
                    }
                    else{
                        textView_time.setText(dayFormat.format(floatBarMemcacheDelivery.getPromiseTime()));
                    }
                }
                else{
                    textView_time.setText(f.format(floatBarMemcacheDelivery.getPromiseTime()));
                }
                TextView textView_count = (TextView) convertView.findViewById(2131231637);
                textView_count.setText(floatBarMemcacheDelivery.getItemCount()+"");
                ImageView img_logo = (ImageView) convertView.findViewById(2131231631);
                img_logo.setImageResource(2131165488);
                TextView textView_state = (TextView) convertView.findViewById(2131231639);
                textView_state.setText(2131624385);
                TextView textView_cash = (TextView) convertView.findViewById(2131231644);
                // The fee is divided by 100.0 and printed as a double. For example, 3550 shows as
                // "35.5" and 3500 as "35.0", with no fixed decimal count.
                textView_cash.setText(floatBarMemcacheDelivery.getTotalFee().intValue()/100.0+"");
                LinearLayout containerLayout = (LinearLayout) convertView.findViewById(2131231662);
                // The listener reads the floatBarMemcacheDelivery field when the click happens,
                // not when the view is bound. Reassigning the field changes what opens. If the
                // field is null at that point, the exception is caught below and nothing opens.
                containerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            // With an empty or null order URL, a click does nothing. No analytics
                            // event is sent and the tips stay visible.
                            if(StringUtils.isNotEmpty(floatBarMemcacheDelivery.getOrderURL())){
                                TCAgent.onEvent(homeActivity, "APP3_HS_OrderFloatingBar_Click", "APP3_HS_OrderFloatingBar_Click",
                                        HomeManager.getInstance().getTCMapFloatBarCode(true,floatBarMemcacheDelivery.getBookingType().intValue()));
                                TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_orderfloatingbar_click", null);

                                HomeManager.getInstance().openSysContainer(homeActivity,floatBarMemcacheDelivery.getOrderURL(),false);
                                // The tips are hidden only after the container has been asked to
                                // open, so a throw from openSysContainer leaves them shown.
                                goneFloatBarTips();
                            }
                        }
                        catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
            else if(preorder != null && floatBarMemcacheDelivery==null) {
                convertView = LayoutInflater.from(homeActivity).inflate(
                        2131361950, null);
                ImageView img_statuslogo = (ImageView)convertView.findViewById(2131231631);
                TextView txt_statename = (TextView)convertView.findViewById(2131231642);
                TextView txt_shopname = (TextView)convertView.findViewById(2131231634);
                TextView txt_mark = (TextView)convertView.findViewById(2131231635);
                TextView txt_time = (TextView)convertView.findViewById(2131231636);
                TextView txt_ptime = (TextView)convertView.findViewById(2131230820);
                TextView txt_getFoodCode = (TextView)convertView.findViewById(2131231641);
                RelativeLayout rll_getFoodCode = (RelativeLayout)convertView.findViewById(2131232575);
                RelativeLayout rll_ptime = (RelativeLayout)convertView.findViewById(2131230821);
                TextView txt_ptitle = (TextView)convertView.findViewById(2131231637);
                TextView txt_ptime_int = (TextView)convertView.findViewById(2131230822);

                LinearLayout layout_item = (LinearLayout) convertView.findViewById(2131231662);
                // Like the delivery listener, this one reads preorder at click time and does
                // nothing when its URL is empty.
                layout_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            if(StringUtils.isNotEmpty(preorder.getOrderURL())){
                                TCAgent.onEvent(homeActivity, "APP3_HS_OrderFloatingBar_Click", "APP3_HS_OrderFloatingBar_Click",
                                        HomeManager.getInstance().getTCMapFloatBarCode(false,preorder.getBookingType().intValue()));
                                TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_orderfloatingbar_click", null);

                                HomeManager.getInstance().openSysContainer(homeActivity,preorder.getOrderURL(),false);
                                goneFloatBarTips();
                            }
                        }
                        catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                //如果店名存在，就取店名，否则隐藏
                if (preorder.getFloatingbarShopName()!=null && !preorder.getFloatingbarShopName().equals("")){
                    txt_shopname.setText(preorder.getFloatingbarShopName());
                    txt_mark.setVisibility(View.VISIBLE);
                }else{
                    txt_mark.setVisibility(View.INVISIBLE);
                }
                txt_statename.setText(preorder.getStatusName());
                //外卖
                if (preorder.getBookingType() == ServiceConfig.BookingType_Delivery){
                    // Delivery preorders never show the appointment row. Only the dine-in branch
                    // below turns it on, depending on the status.
                    rll_ptime.setVisibility(View.GONE);
                    Glide.with(homeActivity)
                            .load(Integer.valueOf(2131165349))
                            .asGif()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(img_statuslogo);
                    //外卖：已完成下单或请取餐时显示取餐号
                    if (preorder.getStatusName().equals("已完成下单")){
                        rll_getFoodCode.setVisibility(View.VISIBLE);
                        txt_ptitle.setText("点击查看最新状态");
                        txt_getFoodCode.setText(preorder.getTakeFoodNo());
                    }else if (preorder.getStatusName().equals("请取餐")){
                        rll_getFoodCode.setVisibility(View.VISIBLE);
                        txt_ptitle.setText("请至柜台取餐");
                        txt_getFoodCode.setText(preorder.getTakeFoodNo());
                    }else {
                        rll_getFoodCode.setVisibility(View.GONE);
                        txt_ptitle.setText("点击查看最新状态");
                    }

                }else {//堂食预点
                    // Every dine-in status sets both optional rows explicitly, so a row never
                    // carries over a state from the layout.
                    Glide.with(homeActivity)
                            .load(Integer.valueOf(2131165350))
                            .asGif()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(img_statuslogo);
                    if (preorder.getStatusName().equals("待餐厅接单")){
                        txt_ptitle.setText("点击查看最新状态");
                        rll_getFoodCode.setVisibility(View.GONE);
                        rll_ptime.setVisibility(View.VISIBLE);
                        txt_ptime.setText("您的预约时间为");
                        txt_ptime_int.setText(f.format(preorder.getPromiseTime()));
                    }else if(preorder.getStatusName().equals("待签到配餐")){
                        txt_ptitle.setText("请至餐厅签到");
                        rll_getFoodCode.setVisibility(View.GONE);
                        rll_ptime.setVisibility(View.VISIBLE);
                        //签到开放前显示预约时间，之后提示签到
                        if (new Date().getTime() < preorder.getPromiseTime()-preorder.getSignAvaiableTime().intValue()*1000) {
                            txt_ptime.setText("您的预约时间为");
                            txt_ptime_int.setText(f.format(preorder.getPromiseTime()));
                        } else {
                            txt_ptime.setText("已到预约时间");
                            txt_ptime_int.setText("请签到");
                        }
                    }
                    else if (preorder.getStatusName().equals("已完成下单")){
                        txt_ptitle.setText("点击查看最新状态");
                        rll_getFoodCode.setVisibility(View.VISIBLE);
                        rll_ptime.setVisibility(View.GONE);
                        txt_getFoodCode.setText(preorder.getTakeFoodNo());
                    }else if (preorder.getStatusName().equals("请取餐")){
                        txt_ptitle.setText("请至柜台取餐");
                        rll_getFoodCode.setVisibility(View.VISIBLE);
                        rll_ptime.setVisibility(View.GONE);
                        txt_getFoodCode.setText(preorder.getTakeFoodNo());
                    }else{
                        txt_ptitle.setText("点击查看最新状态");
                        rll_getFoodCode.setVisibility(View.GONE);
                        rll_ptime.setVisibility(View.GONE);
                    }
                }
            }
           //外卖和预点餐的混合
            else if(floatBarMemcacheDelivery != null && preorder !=null){
                //下单时间相比较，只显示最新的。
                if(floatBarMemcacheDelivery.getOrderDate() > preorder.getOrderDate()){
                    convertView = LayoutInflater.from(homeActivity).inflate(2131361949, null);
                    TextView textView_time = (TextView) convertView.findViewById(2131231636);
                    // Unlike the delivery-only branch, a booked order here always shows the month
                    // and day, even when it is due today.
                    if(floatBarMemcacheDelivery.getBookingType()==ServiceConfig.BookingType_Order){
                        textView_time.setText(dayFormat.format(floatBarMemcacheDelivery.getPromiseTime()));
                    }
                    else{
                        textView_time.setText(f.format(floatBarMemcacheDelivery.getPromiseTime()));
                    }
                    TextView textView_count = (TextView) convertView.findViewById(2131231637);
                    textView_count.setText(floatBarMemcacheDelivery.getItemCount()+"");
                    ImageView img_logo = (ImageView) convertView.findViewById(2131231631);
                    img_logo.setImageResource(2131165488);
                    TextView textView_state = (TextView) convertView.findViewById(2131231639);
                    textView_state.setText(2131624385);
                    TextView textView_cash = (TextView) convertView.findViewById(2131231644);
                    textView_cash.setText(floatBarMemcacheDelivery.getTotalFee().intValue()/100.0+"");
                    LinearLayout containerLayout = (LinearLayout) convertView.findViewById(2131231662);
                    // Same click rules as the delivery-only listener: the field is read at click
                    // time, and an empty URL means no action.
                    containerLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try{
                                if(StringUtils.isNotEmpty(floatBarMemcacheDelivery.getOrderURL())){
                                    TCAgent.onEvent(homeActivity, "APP3_HS_OrderFloatingBar_Click", "APP3_HS_OrderFloatingBar_Click",
                                            HomeManager.getInstance().getTCMapFloatBarCode(true,floatBarMemcacheDelivery.getBookingType().intValue()));
                                    TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_orderfloatingbar_click", null);

                                    HomeManager.getInstance().openSysContainer(homeActivity,floatBarMemcacheDelivery.getOrderURL(),false);
                                    goneFloatBarTips();
                                }
                            }
                            catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                }
                else {
                    convertView = LayoutInflater.from(homeActivity).inflate(
                            2131361950, null);
                    ImageView img_statuslogo = (ImageView)convertView.findViewById(2131231631);
                    TextView txt_statename = (TextView)convertView.findViewById(2131231642);
                    TextView txt_shopname = (TextView)convertView.findViewById(2131231634);
                    TextView txt_mark = (TextView)convertView.findViewById(2131231635);
                    TextView txt_time = (TextView)convertView.findViewById(2131231636);
                    TextView txt_ptime = (TextView)convertView.findViewById(2131230820);
                    TextView txt_getFoodCode = (TextView)convertView.findViewById(2131231641);
                    RelativeLayout rll_getFoodCode = (RelativeLayout)convertView.findViewById(2131232575);
                    RelativeLayout rll_ptime = (RelativeLayout)convertView.findViewById(2131230821);
                    TextView txt_ptitle = (TextView)convertView.findViewById(2131231637);
                    TextView txt_ptime_int = (TextView)convertView.findViewById(2131230822);

                    LinearLayout layout_item = (LinearLayout) convertView.findViewById(2131231662);
                    // Same click rules as the preorder-only listener.
                    layout_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try{
                                if(StringUtils.isNotEmpty(preorder.getOrderURL())){
                                    TCAgent.onEvent(homeActivity, "APP3_HS_OrderFloatingBar_Click", "APP3_HS_OrderFloatingBar_Click",
                                            HomeManager.getInstance().getTCMapFloatBarCode(false,preorder.getBookingType().intValue()));
                                    TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_orderfloatingbar_click", null);

                                    HomeManager.getInstance().openSysContainer(homeActivity,preorder.getOrderURL(),false);
                                    goneFloatBarTips();
                                }
                            }
                            catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                    //如果店名存在，就取店名，否则隐藏
                    if (preorder.getFloatingbarShopName()!=null && !preorder.getFloatingbarShopName().equals("")){
                        txt_shopname.setText(preorder.getFloatingbarShopName());
                        txt_mark.setVisibility(View.VISIBLE);
                    }else{
                        txt_mark.setVisibility(View.INVISIBLE);
                    }
                    txt_statename.setText(preorder.getStatusName());
                    //外卖
                    if (preorder.getBookingType() == ServiceConfig.BookingType_Delivery){
                        rll_ptime.setVisibility(View.GONE);
                        Glide.with(homeActivity)
                                .load(Integer.valueOf(2131165349))
                                .asGif()
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .into(img_statuslogo);
                        //外卖：已完成下单或请取餐时显示取餐号
                        if (preorder.getStatusName().equals("已完成下单")){
                            rll_getFoodCode.setVisibility(View.VISIBLE);
                            txt_ptitle.setText("点击查看最新状态");
                            txt_getFoodCode.setText(preorder.getTakeFoodNo());
                        }else if (preorder.getStatusName().equals("请取餐")){
                            rll_getFoodCode.setVisibility(View.VISIBLE);
                            txt_ptitle.setText("请至柜台取餐");
                            txt_getFoodCode.setText(preorder.getTakeFoodNo());
                        }else {
                            rll_getFoodCode.setVisibility(View.GONE);
                            txt_ptitle.setText("点击查看最新状态");
                        }

                    }else {//堂食预点
                        Glide.with(homeActivity)
                                .load(Integer.valueOf(2131165350))
                                .asGif()
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .into(img_statuslogo);
                        if (preorder.getStatusName().equals("待餐厅接单")){
                            txt_ptitle.setText("点击查看最新状态");
                            rll_getFoodCode.setVisibility(View.GONE);
                            rll_ptime.setVisibility(View.VISIBLE);
                            txt_ptime.setText("您的预约时间为");
                            txt_ptime_int.setText(f.format(preorder.getPromiseTime()));
                        }else if(preorder.getStatusName().equals("待签到配餐")){
                            txt_ptitle.setText("请至餐厅签到");
                            rll_getFoodCode.setVisibility(View.GONE);
                            rll_ptime.setVisibility(View.VISIBLE);
                            //签到开放前显示预约时间，之后提示签到
                            if (new Date().getTime() < preorder.getPromiseTime()-preorder.getSignAvaiableTime().intValue()*1000) {
                                txt_ptime.setText("您的预约时间为");
                                txt_ptime_int.setText(f.format(preorder.getPromiseTime()));
                            } else {
                                txt_ptime.setText("已到预约时间");
                                txt_ptime_int.setText("请签到");
                            }
                        }
                        else if (preorder.getStatusName().equals("已完成下单")){
                            txt_ptitle.setText("点击查看最新状态");
                            rll_getFoodCode.setVisibility(View.VISIBLE);
                            rll_ptime.setVisibility(View.GONE);
                            txt_getFoodCode.setText(preorder.getTakeFoodNo());
                        }else if (preorder.getStatusName().equals("请取餐")){
                            txt_ptitle.setText("请至柜台取餐");
                            rll_getFoodCode.setVisibility(View.VISIBLE);
                            rll_ptime.setVisibility(View.GONE);
                            txt_getFoodCode.setText(preorder.getTakeFoodNo());
                        }else{
                            txt_ptitle.setText("点击查看最新状态");
                            rll_getFoodCode.setVisibility(View.GONE);
                            rll_ptime.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        return convertView;
    }
    // Asks for expired rights only when a user and a token are present. Otherwise nothing is
    // requested and expiredRightsList keeps its previous value.
    public void get_expiredRights(){
        if (userLogin != null&&userLogin.getToken()!=null) {
            HomeManager.getInstance().get_expiredRightsV2(homeActivity, userLogin.getToken(), new IOKHttpRep() {
                @Override
                public void onError(String[] result) {}
                @Override
                public void onComplete(String json) {
                    try{
                        // Element 0 is read as a status code, and 0 means the payload in element 1
                        // can be parsed. A non-numeric code throws, and the catch below swallows
                        // it.
                        String[] Arrays_userLogin = HomeManager.getInstance().getExpiredRightsJson(homeActivity, json,2);
                        if (Integer.valueOf(Arrays_userLogin[0])==0){
                            // The field is replaced before the size check, so an empty result
                            // still overwrites an earlier list but does not trigger a refresh.
                            expiredRightsList = HomeManager.getInstance().getExpiredRights(homeActivity, Arrays_userLogin[1]);
                            if (expiredRightsList.size()>0){
                                // Refreshing goes through expiredRightsHandler, so
                                // refreshExpiredRights runs on the handler's thread and not inside
                                // this network callback.
                                Message message=new Message();
                                message.what= 0;
                                expiredRightsHandler.sendMessage(message);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void refreshExpiredRights(){
        try {
            //有浮动栏时不显示过期权益
            if(getFloatbarCount() > 0){
                home_view_me_expiredRightsContainer.setVisibility(View.GONE);
                return;
            }

            //1. 判断是否开启了，没有开启就直接返回
            if (!HomeManager.getInstance().isShowExpiredRights(homeActivity)) {
                home_view_me_expiredRightsContainer.setVisibility(View.GONE);
                return;
            } else {
                home_view_me_expiredRightsContainer.setVisibility(View.VISIBLE);
            }

            //2.显示数据
            for (int i = 0; i < expiredRightsList.size(); i++) {
                // Inflating with a null parent means the root layout params of item_expired_rights
                // are not applied.
                View item = getLayoutInflater().inflate(R.layout.item_expired_rights, null);
                ImageView home_view_iv_102 = (ImageView) item.findViewById(R.id.home_view_iv_102);
                TextView home_view_me_28= (TextView) item.findViewById(R.id.home_view_me_28);
                TextView home_view_me_29= (TextView) item.findViewById(R.id.home_view_me_29);
                TextView home_view_me_30= (TextView) item.findViewById(R.id.home_view_me_30);
                RelativeLayout layout51=(RelativeLayout)item.findViewById(R.id.layout51);
                home_view_me_28.setText(expiredRightsList.get(i).getMainTitle());
                home_view_me_29.setText(expiredRightsList.get(i).getSubtitle());
                // An empty icon leaves the layout's default image, and a failed load shows the
                // fallback drawable.
                if(StringUtils.isNotEmpty(expiredRightsList.get(i).getIcon())){
                    Glide.with(homeActivity).load(expiredRightsList.get(i).getIcon()).error(R.drawable.ic_bg_v3_1112_2).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_view_iv_102);
                }
                // An empty targetBtn keeps the button text defined in the item layout.
                if(StringUtils.isNotEmpty(expiredRightsList.get(i).getTargetBtn())){
                    home_view_me_30.setText(expiredRightsList.get(i).getTargetBtn());
                }
                // This is a per-iteration copy, because the anonymous listener can only capture an
                // effectively final variable.
                int finalI = i;
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if(expiredRightsList.get(finalI).getTargetUrl().startsWith("http") || expiredRightsList.get(finalI).getTargetUrl().startsWith("https")){
                                HomeManager.getInstance().openSysContainer(homeActivity,expiredRightsList.get(finalI).getTargetUrl(), null);
                            }else {
                                JSONObject rcJsonObject = new JSONObject();
                                rcJsonObject.put("url",expiredRightsList.get(finalI).getTargetUrl());
                                HomeManager.getInstance().sysSchemeAction(homeActivity,rcJsonObject,HomeManager.getInstance().getParseUriJsonByJson(homeActivity,rcJsonObject));
                            }
                            // The event is sent after navigation, so it is skipped if opening the
                            // target throws.
                            TCAgent.onEvent(homeActivity,"app_kfcapp_homepage_torenew_click",null,HomeManager.getInstance().getExpiredRightsTCMapKeyValue(homeActivity, expiredRightsList.get(finalI).getRemindCode(), expiredRightsList.get(finalI).getRightType()));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                home_view_me_expiredRights_viewflipper.addView(item);
                // One pageview event is sent per item when the views are built, not each time an
                // item flips into view.
                TCAgent.onEvent(homeActivity,"app_kfcapp_homepage_newsbox_pageview",null,HomeManager.getInstance().getExpiredRightsTCMapKeyValue(homeActivity, expiredRightsList.get(i).getRemindCode(), expiredRightsList.get(i).getRightType()));
            }
            // Items flip every 3000 ms. A single item stays static because flipping starts only
            // for more than one.
            home_view_me_expiredRights_viewflipper.setFlipInterval(3000);
            if (expiredRightsList.size() > 1) {
                home_view_me_expiredRights_viewflipper.startFlipping();
            }
        }catch (Exception e){
            e.printStackTrace();
            // Any failure while building hides the whole block rather than showing a partly filled
            // one.
            home_view_me_expiredRightsContainer.setVisibility(View.GONE);
        }
    }

    // The dialog opens only when isOpenEvaluate allows it for this uid. The extras keys must match
    // what HomeEvaluateActivity reads.
    private void openHomeEvaluateDialog(String uid, String orderId, String nps) {
        boolean isOpenEvaluate = HomeManager.getInstance().isOpenEvaluate(homeActivity, uid);

        if(isOpenEvaluate){
            Intent intent = new Intent(homeActivity, HomeEvaluateActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("iuuid", uid);
            bundle.putString("orderId", orderId);
            bundle.putString("nps", nps);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    // This is the same as openHomeEvaluateDialog but targets HomeEvaluateActivity2, and it is
    // chosen when the action is not brand KFC.
    private void openHomeEvaluateDialog2(String uid, String orderId, String nps) {
        boolean isOpenEvaluate = HomeManager.getInstance().isOpenEvaluate(homeActivity, uid);

        if(isOpenEvaluate){
            Intent intent = new Intent(homeActivity, HomeEvaluateActivity2.class);
            Bundle bundle = new Bundle();
            bundle.putString("iuuid", uid);
            bundle.putString("orderId", orderId);
            bundle.putString("nps", nps);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }




    public void jpushShowMsg(String msg) {
        try {
            if (StringUtils.isNotEmpty(msg)) {
                JSONObject js_extra = new JSONObject(msg);
                // The keys are tested in order jpushType, adType, action, info, jpushMsg. A
                // message carrying several of them is handled only by the first match.
                if (JSONUtils.isJsonHasKey(js_extra, "jpushType")) {
                    if (!StringUtils.isEmpty(js_extra.get("jpushType").toString())) {
                        // A non-numeric jpushType throws NumberFormatException. The outer catch
                        // then drops the whole message.
                        int jpushType = Integer.valueOf(js_extra.get("jpushType").toString());        //1 有跳转链接

                        if (jpushType == 1) {
                            String jumpUrl = js_extra.getString("jumpUrl");
                            HomeManager.getInstance().openSysContainer(homeActivity, jumpUrl,true);
                        }
                    }

                } else if (JSONUtils.isJsonHasKey(js_extra, "adType")) {
                    //只读取字段，不做跳转
                    try {
                        String adType = js_extra.getString("adType");
                        JSONObject action = js_extra.getJSONObject("action");
                        String path = js_extra.getString("path");
                        String title = js_extra.getString("title");//HTML title
                        String id = js_extra.getString("id");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (JSONUtils.isJsonHasKey(js_extra, "action")) {
                    //从action 跳转
                    String action = js_extra.getString("action");
                    try {
                        JSONObject js_action = new JSONObject(action);
                        Integer js_type = HomeManager.getInstance().getActionType(js_action);
                        //type=7: RN页面
                        if (js_type != null && js_type == 7) {
                            try {
                                JSONObject js_params = js_action.getJSONObject("params");
                                String url = js_params.getString("url");
                                if (StringUtils.isNotEmpty(url)) {
                                    if (url.contains("kfcapplinkurl://menu/pageiconsph?")) {
                                        String param = url.substring(url.indexOf("?") + 1);
                                        // The param is cached first and cleared only when the RN
                                        // layer is already initialised. If it is not, the value
                                        // stays in this field for a later consumer, and a newer
                                        // push overwrites any earlier pending one.
                                        rn_pageiconsph_param = param;//缓存下rn_pageiconsph_param，等待RN初始化完毕打开
                                        if (HomeManager.getInstance().isInitRN) {
                                            rn_pageiconsph_param = null;
                                            HomeManager.getInstance().openReactActivityOrGrid(homeActivity, param);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (js_type != null && js_type == 8) {
                            try {
                                JSONObject js_params = js_action.getJSONObject("params");
                                String url = js_params.getString("url");
                                if (StringUtils.isNotEmpty(url)) {
                                    if (url.contains("kfcapplinkurl://menu/pageiconsph?")) {
                                        String param = url.substring(url.indexOf("?") + 1);
                                        HomeManager.getInstance().openReactActivityOrGrid(homeActivity, param);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (js_type != null && js_type == 0) {
                            //评价
                            String url = HomeManager.getInstance().getActionUrl(js_action);
                            final String uuid = HomeManager.getInstance().getActionUuid(js_action);
                            final String orderId = HomeManager.getInstance().getActionOrderId(js_action);
                            final String nps = HomeManager.getInstance().getActionNps(js_action);
                            // Evaluation needs both uuid and orderId. The flag is set even if
                            // isOpenEvaluate later keeps the screen closed.
                            if (StringUtils.isNotEmpty(uuid) && StringUtils.isNotEmpty(orderId)) {
                                hasHomeEvaluate = true;
                                if (HomeManager.getInstance().isBrandKFC(js_action)) {
                                    openHomeEvaluateDialog(uuid, orderId, nps);
                                } else {
                                    openHomeEvaluateDialog2(uuid, orderId, nps);
                                }
                            }
                        } else if (JSONUtils.isJsonHasKey(js_action, "url") && js_action.getString("url") != null
                                && js_action.getString("url").contains("kfcapplinkurl://t")) {
                            // This follows the same pending pattern as rn_pageiconsph_param. The
                            // action is kept until RN is initialised, or it is run now and the
                            // field is cleared.
                            rn_js_action = js_action;
                            if (HomeManager.getInstance().isInitRN) {
                                rn_js_action = null;
                                HomeManager.getInstance().sysSchemeAction(homeActivity, js_action, HomeManager.getInstance().getParseUriJsonByJson(homeActivity, js_action));
                            }
                        } else {
                            HomeManager.getInstance().sysAction(homeActivity, js_action, new ActionParam(false, "详情", HomeManager.getInstance().getActionReplaceType(js_action)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (JSONUtils.isJsonHasKey(js_extra, "info")) {
                    //V+的消息
                    String info = js_extra.getString("info");
                    JSONObject js_info = new JSONObject(info);
                    JSONObject js_msg = js_info.getJSONObject("msg");

                    // The message is stored before the broadcast, so a receiver reacting to the
                    // broadcast can already read vpayPushMsg.
                    vpayPushMsg = js_msg;

                    // RN-side listeners receive the "msg" extra as a JSON string, not as an
                    // object.
                    Intent intent = new Intent("ACTION_JPUSH_RN");
                    intent.putExtra("msg", js_msg.toString());
                    sendBroadcast(intent);

                } else if (JSONUtils.isJsonHasKey(js_extra, "jpushMsg")) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    private void openAMapAlertDialog(final String locationCity, String[] rq_location, final JSONObject city_json) {
        try {
            // The builder is reused while non-null. The message text and the captured city_json
            // come from the first call until a button resets the field, so later calls with
            // another city show the earlier one.
            if (aMapAlertDialog == null) {
                aMapAlertDialog = new AlertDialog.Builder(homeActivity);
                // The dialog is not cancelable, so it is dismissed only through one of the two
                // buttons, and both reset aMapAlertDialog.
                aMapAlertDialog.setCancelable(false);
                aMapAlertDialog.setMessage("定位你所在的城市为" + locationCity
                        + "，是否切换当前城市为" + locationCity + "？");
                aMapAlertDialog.setTitle("切换城市");

                // The positive button means "do not switch" and the negative button means
                // "switch"; the labels are swapped against the usual roles.
                aMapAlertDialog
                        .setPositiveButton(
                                "【 不切换】",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        aMapAlertDialog = null;
                                    }
                                });
                aMapAlertDialog
                        .setNegativeButton(
                                "【切换】",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        try {
                                            String rst = city_json.toString();
                                            City city = HomeManager.getInstance().getCity(homeActivity, rst, 2);
                                            if (city != null && city.getName() != null) {
                                                homev2_view_me_tv_2.setText(city.getName());
                                            }

                                            // The list is refreshed with the same JSON string that
                                            // produced the displayed city name.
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


    private void doSysopen() {
        try {
            TCAgent.onEvent(homeActivity, "SYS_Open", "SYS_Open", getTCMap());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    // userCode is added only for a logged-in user with tpsu data. gpsenabled falls back to false
    // if the permission check throws. deviceid is always present.
    private Map getTCMap() {
        UserLogin userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
        Map kv = new HashMap();
        if (userLogin != null) {
            try {
                if (userLogin.getTpsu() != null) {
                    kv.put("userCode", userLogin.getTpsu().getString("userCode"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        boolean gpsenabled = false;
        try {
            gpsenabled = PermissionsUtil.hasPermission(homeActivity, Manifest.permission.ACCESS_COARSE_LOCATION);
        } catch (Exception e) {
            e.printStackTrace();
        }
        kv.put("gpsenabled", gpsenabled);
        kv.put("deviceid", DeviceTools.getDeviceToken(homeActivity));
        return kv;
    }


    private void checkWifi() {
        try {
            //无网络时显示wifi提示
            if (DeviceTools.isNetworkConnected(homeActivity)) {
                view_02.findViewById(R.id.home_view_iv_wifi).setVisibility(View.GONE);

                if (HomeManager.getInstance().isShowSystemMaintainNotice()) {
                    homev2_view_me_rt_16.setVisibility(View.VISIBLE);
                } else {
                    homev2_view_me_rt_16.setVisibility(View.GONE);
                }


            } else {
                view_02.findViewById(R.id.home_view_iv_wifi).setVisibility(View.VISIBLE);
                homev2_view_me_rt_16.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void doRC() {
        try {
            String uuid = SDKEntry.INSTANCE(homeActivity).getuuid();
            // An empty uuid leaves any previously stored fingerprint unchanged.
            if (StringUtils.isNotEmpty(uuid)) {
                SmartStorageManager.setProperty("KEY_RCFINGERPRINT", uuid, homeActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    private void checkAppUpgrader() {
        AppUpgraderManager.getInstance().mos_mobile_mobiletMetaByServerV2(homeActivity, new IOKHttpRep() {
            @Override
            public void onError(String[] errors) {
                // A network error posts what=100000 with no obj attached.
                Message message = new Message();
                message.what = 100000;
                handler_checkAppUpgrader.sendMessage(message);
            }

            @Override
            public void onComplete(String rst) {
                try {
                    if (!TextUtils.isEmpty(rst)) {
                        Gson gson = new Gson();
                        MobiletMetaResponse mobiletMetaResponse = gson.fromJson(rst, MobiletMetaResponse.class);

                        if (mobiletMetaResponse != null && mobiletMetaResponse.data != null && StringUtils.isNotEmpty(mobiletMetaResponse.data.apkContainerUrl)) {

                            // Only error codes 2024 (forced) and 2025 (optional) are dispatched,
                            // and only when data.apkContainerUrl is non-empty. Any other response
                            // sends no message. A null errorCode throws here and is caught below.
                            if (mobiletMetaResponse.errorCode.equals(String.valueOf(2024))) {
                                //强制升级
                                Message message = new Message();
                                message.obj = mobiletMetaResponse;
                                message.what = 2024;
                                handler_checkAppUpgrader.sendMessage(message);
                            } else if (mobiletMetaResponse.errorCode.equals(String.valueOf(2025))) {
                                //弹升级对话框,
                                Message message = new Message();
                                message.obj = mobiletMetaResponse;
                                message.what = 2025;
                                handler_checkAppUpgrader.sendMessage(message);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void upgradeApkDialog2024(String msg, final String url) {

        try {
            // The current version is prefixed to the server text. For example, version "5.0.1"
            // gives "当前版本号5.0.1。" followed by msg.
            String promptString = "当前版本号" + DeviceUtils.getVersionName(homeActivity) + "。" + msg;

            CommonSelectDialog.ISelectDialog iSelectDialogParam = new CommonSelectDialog.ISelectDialog() {
                @Override
                public void first() {
                    //点击取消
                    try {
                        // In the forced-upgrade dialog both buttons close every other activity and
                        // finish this one, so the app cannot be used past this prompt.
                        BaseActivityManager.getInstance().popAllActivityExceptOne(HomeV2Activity.class);
                        finish();
                        upgradeApkDialog2024Builder = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void second() {
                    //点击确定
                    if (HomeManager.getInstance().isFirstShowUpgradeApkData(homeActivity, url)) {
                        gotoAppUpgraderActivity(url);
                        HomeManager.getInstance().putUpgradeApkData(homeActivity, url);
                    } else {
                        HomeManager.getInstance().gotoAppMarket(homeActivity);
                    }
                    BaseActivityManager.getInstance().popAllActivityExceptOne(HomeV2Activity.class);
                    finish();
                    upgradeApkDialog2024Builder = null;
                }
            };

            upgradeApkDialog2024Builder = CommonSelectDialog.show(homeActivity, false, false, "升级版本", promptString, "取消", "确定", iSelectDialogParam);
        } catch (Throwable e1) {
            e1.printStackTrace();
        }

    }


    private void upgradeApkDialog2025(String msg, final String url) {
        try {
            CommonSelectDialog.ISelectDialog iSelectDialogParam  = new CommonSelectDialog.ISelectDialog() {
                @Override
                public void first() {
                    //点击取消
                    try {
                        upgradeApkDialog2025Builder = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void second() {
                    try {
                        if (HomeManager.getInstance().isFirstShowUpgradeApkData(homeActivity, url)) {
                            gotoAppUpgraderActivity(url);
                            HomeManager.getInstance().putUpgradeApkData(homeActivity, url);
                        } else {
                            HomeManager.getInstance().gotoAppMarket(homeActivity);
                        }
                        upgradeApkDialog2025Builder = null;
                    } catch (Throwable e1) {
                        e1.printStackTrace();
                    }
                }
            };

            upgradeApkDialog2025Builder = CommonSelectDialog.show(homeActivity, false, false, "发现新版本", msg, "取消", "确定", iSelectDialogParam);
        } catch (Throwable e1) {
            e1.printStackTrace();
        }

    }

    public void gotoAppUpgraderActivity(String url) {
        Intent intent = new Intent(homeActivity, AppUpgraderActivity.class);
        intent.putExtra("option", getAppUpgraderOption(url));
        startActivity(intent);
    }


    // This builds {"url": url}. A null url removes the key and yields "{}", and a failure returns
    // null.
    public String getAppUpgraderOption(String url) {
        String result = null;
        try {
            JSONObject js_option = new JSONObject();
            js_option.put("url", url);
            result = js_option.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    private void initSecondFloor() {
        try {
            Log.i("applog", "------initSecondFloor,");
            // Skipped while isLuckydrag is set. Nothing changes when the merger or its second
            // floor is absent.
            if (!isLuckydrag) {
                if (HomeManager.getInstance().getHomeMerger(homeActivity) != null && HomeManager.getInstance().getHomeMerger(homeActivity).getSecondFloor() != null) {
                    String httpURL = HomeManager.getInstance().getHomeMerger(homeActivity).getSecondFloor().getPath();

                    if (StringUtils.isNotEmpty(httpURL)) {
                        // A stored local path means the image is already downloaded and is decoded
                        // at screen width. Otherwise a download is started and
                        // secondFloorDownHandler receives the result.
                        String fileURL = SmartStorageManager.getProperty(httpURL, homeActivity);
                        if (StringUtils.isNotEmpty(fileURL)) {
                            Bitmap bitmap = BitmapUtils.getBitmapByWidth(fileURL, mScreenWidth);
                            setSecondFloor(bitmap);
                        } else {
                            CouponManager.getInstance().loadDownImage(homeActivity, homeActivity.downloadMgr, homeActivity.isActive, null, null, httpURL, 0, null, secondFloorDownHandler);
                        }
                    }
                    // The video flag is updated only when merger data exists; otherwise the
                    // previous value is kept.
                    if (HomeManager.getInstance().isShowSecondFloorVideoView(homeActivity)) {
                        isShowSecondFloorVideoView = true;
                    } else {
                        isShowSecondFloorVideoView = false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void needSecondFloorInit() {
        // The merger is not loaded yet, so second floor setup is marked to run later.
        if (HomeManager.getInstance().getHomeMerger(homeActivity) == null) {
            needInitSecondFloor = true;
        }
    }

    //初始化闪屏广告
    private void initSplash() {
        try {
            if (HomeManager.getInstance().getHomeMerger(homeActivity) != null && HomeManager.getInstance().getHomeMerger(homeActivity).getBootStrapAd() != null && StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getBootStrapAd().getPath())) {
                String httpURL = HomeManager.getInstance().getHomeMerger(homeActivity).getBootStrapAd().getPath();
                if (StringUtils.isNotEmpty(httpURL)) {
                    String fileURL = SmartStorageManager.getProperty(httpURL, homeActivity);
                    // A cached splash needs no work here. Only an uncached one triggers a
                    // download.
                    if (StringUtils.isNotEmpty(fileURL)) {
                    } else {
                        CouponManager.getInstance().loadDownImage(homeActivity, homeActivity.downloadMgr, homeActivity.isActive, null, null, httpURL, 0, null, splashDownHandler);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setSecondFloor(Bitmap bitmap_1) {
        try {
            if (bitmap_1 != null) {
                LinearLayout.LayoutParams ll_iv = (LinearLayout.LayoutParams) home_view1_iv_1.getLayoutParams();
                // Height keeps the image's aspect ratio at full screen width. Multiplying before
                // dividing keeps integer precision, e.g. a 750x1334 image at width 1080 gives
                // 1080*1334/750 = 1920. A zero width throws and is swallowed by the catch below.
                ll_iv.height = mScreenWidth * bitmap_1.getHeight() / bitmap_1.getWidth();
                ll_iv.width = mScreenWidth;

                home_view1_iv_1.setImageBitmap(bitmap_1);
                home_view1_iv_1.setLayoutParams(ll_iv);

                RelativeLayout.LayoutParams ll_homev2_view_me_secondfloorIV_1 = (RelativeLayout.LayoutParams) homev2_view_me_secondfloorIV_1.getLayoutParams();

                ll_homev2_view_me_secondfloorIV_1.height = mScreenWidth * bitmap_1.getHeight() / bitmap_1.getWidth();
                ll_homev2_view_me_secondfloorIV_1.width = mScreenWidth;
                homev2_view_me_secondfloorIV_1.setImageBitmap(bitmap_1);
                homev2_view_me_secondfloorIV_1.setLayoutParams(ll_homev2_view_me_secondfloorIV_1);
            } else {
                LinearLayout.LayoutParams ll_iv = (LinearLayout.LayoutParams) home_view1_iv_1.getLayoutParams();
                ll_iv.height = mScreenHeight;
                ll_iv.width = mScreenWidth;
                // With no decoded bitmap, Glide loads the remote image centre-cropped and caches
                // the source data on disk. Both second floor views get the same drawable.
                Glide.with(homeActivity).load(CouponManager.getInstance().getHttpUrlByUrl(HomeManager.getInstance().getHomeMerger(homeActivity).getSecondFloor().getPath())).centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<GlideDrawable>() {

                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        home_view1_iv_1.setImageDrawable(resource);
                        homev2_view_me_secondfloorIV_1.setImageDrawable(resource);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Map getTCMapForSYS_Regist() {
        UserLogin userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
        Map kv = new HashMap();
        // Returns an empty map when nobody is logged in.
        if (userLogin != null) {
            try {
                kv.put("id", userLogin.getId());// profile id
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

    private void get_appconfig_switch() {
        HomeManager.getInstance().appconfig_switchV2(homeActivity, new IOKHttpRep() {

            @Override
            public void onError(String[] res) {
                // On failure the switch map is built from an empty response in mode 1; on success,
                // from the response in mode 2. Both post what 0 so the handler runs either way.
                appConfigSwitchMap = HomeManager.getInstance().getAppconfigSwitchMap(homeActivity, "", 1);
                Message msg = new Message();
                msg.what = 0;
                appconfigSwitchHandler.sendMessage(msg);
            }

            @Override
            public void onComplete(String res) {
                try {
                    appConfigSwitchMap = HomeManager.getInstance().getAppconfigSwitchMap(homeActivity, res, 2);
                    Message msg = new Message();
                    msg.what = 0;
                    appconfigSwitchHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void get_customerLink_json() {
        HomeManager.getInstance().ruleconfig_jsonFile(homeActivity, "onlineServiceCard", new IOKHttpRep() {

            @Override
            public void onError(String[] res) {
            }

            @Override
            public void onComplete(String res) {
                HomeManager.getInstance().cacheJsonFile(homeActivity, res, "onlineServiceCard");
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Varify which experiments I'm in
        AdhocTracker.getCurrentExperiments();
        // Both flags default to 0 when no experiment value is assigned.
        appdelivery4740_value = AdhocTracker.getFlag("appdelivery4740", 0).intValue();
        cardbagabtest = AdhocTracker.getFlag("cardbagabtest", 0).intValue();
    }

    public void goOrientation() {
        try {
            String url = "http://m.ordering.example/kfcmwos/imOrdering.do?type=quickOrder&channel=superapp&accesscode=BRAND_APP";
            HomeManager.getInstance().open2SysContainer(homeActivity, url, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //检测屏幕的方向：横屏时打开点餐页
        switch (newConfig.orientation) {
            // Landscape opens the ordering page; portrait does nothing.
            case Configuration.ORIENTATION_LANDSCAPE:
                goOrientation();
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        homeActivity = HomeV2Activity.this;
        try {
              /*
               * 设置首次启动app
               */
            String push_firstime = SmartStorageManager.readProperty("KEY_PUSH_FIRSTTIME", homeActivity);
            // The timestamp is written only when the key is absent, so JPushInterface.onResume
            // here runs only on the very first launch.
            if (push_firstime == null) {
                SmartStorageManager.persistProperty("KEY_PUSH_FIRSTTIME", String.valueOf(System.currentTimeMillis()), homeActivity);
                JPushInterface.onResume(homeActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //处理jpush推送消息
        if (JPushPlugin.notificationMsg != null) {
            jpushShowMsg(JPushPlugin.notificationMsg);
            JPushPlugin.notificationMsg = null;
        }
        // 检查进程是否被清理掉 调用重启
        HomeManager.getInstance().checkReStart(homeActivity);
        // 清空后台计时间
        HomeManager.getInstance().cleanBackgroundTime(homeActivity);

        try {
            // Any rotation other than ROTATION_0 opens the ordering page, matching the landscape
            // branch of onConfigurationChanged.
            if (this.getWindowManager().getDefaultDisplay().getRotation() != Surface.ROTATION_0) {
                goOrientation();
            }
            HomeManager.getInstance().canOpenRN = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The first resume only clears the flag. Pages, counts and the token-based refresh are
        // reloaded only on later resumes.
        if (isFirstResume) {
            isFirstResume = false;
        } else {
            initData_2_pager();
            initView_2_pager();
            //刷新 cpl 数量
            refreshNumber();
            try {
                userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
                if (userLogin != null && userLogin.getToken() != null) {
                    // 刷新cpl 接口
                    order_comment(userLogin.getToken());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // This reads the userLogin fetched just above. When there is no token, the phone
                // is cleared to an empty string instead of keeping the previous one.
                if (userLogin != null && userLogin.getToken() != null) {
                    LoganUtils.setPhoneNo(userLogin.getPhone());
                } else {
                    LoganUtils.setPhoneNo("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        try {
            Configuration config = new Configuration();
            config.setToDefaults();
            res.updateConfiguration(config, res.getDisplayMetrics());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    private void closeAllDialog() {
        try {
            // A dialog that is still showing keeps its reference after being stopped or dismissed.
            // Only one that is not showing is released.
            if (homeDowngiftDialog != null && homeDowngiftDialog.isShowing()) {
                homeDowngiftDialog.stop();
            } else {
                homeDowngiftDialog = null;
            }

            if (homeDynameTrackDialog != null && homeDynameTrackDialog.isShowing()) {
                homeDynameTrackDialog.dismiss();
            } else {
                homeDynameTrackDialog = null;
            }

            if (aMapAlertDialog != null) {
                aMapAlertDialog = null;
            }

            // lookupService result is used without a null check; a missing service ends in the
            // catch, and the dialogs above are already handled by then.
            IKFCUIManager iKFCUIManager = (IKFCUIManager) BeldeRia.singleton().getServiceLocator().lookupService("KFCUI_SERVICE");
            iKFCUIManager.stopSplash(homeActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handlerClean() {
        try {
            // Only messages with what == 0 are removed. Other codes queued on these handlers are
            // still delivered.
            secondFloorDownHandler.removeMessages(0);
            cityHandler.removeMessages(0);
            crm_coupon_dldHandler.removeMessages(0);
            home_merger_json_Handler.removeMessages(0);
            home_merger_v_Handler.removeMessages(0);
            aMapLocationHandler.removeMessages(0);
            timerSendcodeHandler.removeMessages(0);
            mad_coupon_dldHandler.removeMessages(0);
            crm_goldHandler.removeMessages(0);
            crm_tagHandler.removeMessages(0);
            mps_tagHandler.removeMessages(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        try {
            super.onSaveInstanceState(outState);
            Parcel parcel = Parcel.obtain();
            parcel.writeBundle(outState);

            int sizeInBytes = parcel.dataSize();
            parcel.recycle();

            // Measures the saved state by writing it to a Parcel after super has filled it. Past
            // 500000 bytes the whole bundle is dropped, so the state transaction stays well under
            // the binder size limit, at the cost of restoring with no saved view state. The parcel
            // is recycled before the size is compared.
            if (sizeInBytes > 500000) {
                //将bundle留空以避免操作系统崩溃
                outState.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // 保存后台计时间
            HomeManager.getInstance().setBackgroundTime(homeActivity);
            LocationNetworkManager.getInstance().stopLocation();
            Logan.f();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // super.onDestroy and the log flush sit in their own Throwable catch so the cleanup
            // below still runs if either fails.
            super.onDestroy();
            Logan.f();
        } catch (Throwable t) {
            t.printStackTrace();
        }

        try {
            // isActive is cleared first so download handlers that check it, like
            // splashDownHandler, ignore results that arrive during teardown.
            isActive = false;
            navPop();
            closeAllDialog();
            //清除handler来的消息
            handlerClean();
            if (mCommandReceiver != null) {
                unregisterReceiver(mCommandReceiver);
            }
            if (bitmapMap != null) {
                // Bitmaps are recycled only after the dialogs are closed. Any view still holding
                // one must not draw it afterwards.
                for (Map.Entry<Integer, Bitmap> entry : bitmapMap.entrySet()) {
                    if (entry.getValue() != null) {
                        (entry.getValue()).recycle();
                    }
                }
            }

            if (mBannerTimerTask != null) {
                mBannerTimerTask.cancel();
                mBannerTimerTask = null;
            }

            LocationNetworkManager.getInstance().destroyLocation();
            TCAgent.onPageEnd(homeActivity, "app_kfcapp_homepage_pageview");
            TCAgent.onPageEnd(homeActivity, "app_kfcapp_adview_pageview");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // touchTime starts at 0, so the first press always lands here. A second press within
        // waitTime (2000 ms) ends the activity and kills the process with System.exit(0).
        if ((currentTime - touchTime) >= waitTime) {
            Toast.makeText(this, "再按一次退出肯德基", Toast.LENGTH_SHORT).show();
            touchTime = currentTime;

            //关闭权限界面
            Intent intent = new Intent("close_permissions_activity");
            sendBroadcast(intent);
            //发送日志
            if (CommonManager.getInstance().isInitSDK) {
                Logan.f();
                YumSendLogRunnable.getInstance().loganSend(true);
            }
        } else {
            finish();
            System.exit(0);
        }
    }

    private void navPush() {
        appId = "HomeActivity";
        NavigatorManager.getInstance().onActivityCreate(this, appId, "t3", appId, null);
    }

    private void navPop() {
        // Uses the appId set by navPush, so it is null if navPush never ran.
        NavigatorManager.getInstance().onActivityDestroy(appId, homeActivity);

    }

    private class Grid2ImageAdapter extends BaseAdapter {
        private Context mContext;

        public Grid2ImageAdapter(Context c) {
            mContext = c;
        }

        public int getCount() {
            int guide_grid = 0;
            try {
                if (HomeManager.getInstance().getHomeMerger(homeActivity) != null && HomeManager.getInstance().getHomeMerger(homeActivity).getHomePageComponent() != null) {
                    guide_grid = HomeManager.getInstance().getHomeMerger(homeActivity).getHomePageComponent().size();
                }

                // 数量变化时重新设置高度
                if (oldGridview2Count != guide_grid) {
                    isGridview2_moreInit = false;
                }

                // 更新高度
                if (guide_grid != 0) {
                    // Until isGridview2Init is set, the grid reports a single item with a fixed
                    // height. After that, the height is recalculated only once per change in item
                    // count.
                    if (isGridview2Init) {
                        if (!isGridview2_moreInit) {
                            isGridview2_moreInit = true;
                            HomeV2Manager.getInstance().setSecondViewHeight(homeActivity, guide_grid, mScreenWidth, home_view_me_gridview2);
                        }
                    } else {
                        guide_grid = 1;// 设置固定高度
                        if (!isGridview2_1Init) {
                            isGridview2_1Init = true;
                            HomeV2Manager.getInstance().setSecondViewHeight(homeActivity, guide_grid, mScreenWidth, home_view_me_gridview2);
                        }
                    }
                }
                // getCount runs on every adapter refresh. The flag makes these two delayed 10005
                // messages, at 200 ms and 1000 ms, go out only once per time isCityFirst is set.
                if (isCityFirst) {
                    home_handler.sendEmptyMessageDelayed(10005, 200);
                    home_handler.sendEmptyMessageDelayed(10005, 1000);
                    isCityFirst = false;
                }

            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return guide_grid;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            HomeGrid2ItemView homeGrid2ItemView = new HomeGrid2ItemView(homeActivity, convertView, mScreenWidth, position, HomeManager.getInstance().getHomeMerger(homeActivity), parent);
            return homeGrid2ItemView.getView();
        }
    }

	/*
	 * 九宫格适配器
	 */
	private class GridImageAdapter extends BaseAdapter {
		private Context mContext;

		public GridImageAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			int i = 0;
			try {
				if(HomeManager.getInstance().getHomeMerger(homeActivity) != null && HomeManager.getInstance().getHomeMerger(homeActivity).getGrid() != null) {
					i = HomeManager.getInstance().getHomeMerger(homeActivity).getGrid().size();
				}
				
				// This works the same way as the banner count check, but for the grid.
				if(oldGridview1Count != i) {
					isGridview1Init = false;
				}
				
				if (i == 0) {
					home_view_me_rl3.setVisibility(View.GONE);
					homev2_view_me_rt_10.setVisibility(View.GONE);
				} else {
					if(!isGridview1Init) {
						isGridview1Init = true;
						home_view_me_rl3.setVisibility(View.VISIBLE);
						homev2_view_me_rt_10.setVisibility(View.VISIBLE);
						HomeV2Manager.getInstance().setGridViewWidth(i, mScreenWidth, home_view_me_gridview1);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return i;
		}

		@Override
		public Object getItem(int i){
			return null;
		}

		@Override
		public long getItemId(int i){
			return 0;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup viewgroup) {
			return getGridView(convertView, i, viewgroup);
		}

	}

	/** 广告切换 */
	public class BannerPagerAdapter extends PagerAdapter {

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View envelopPartnerItem = getBannerView(position);
			container.addView(envelopPartnerItem);
			return envelopPartnerItem;
		}

		@Override
		public int getCount() {
			int i = 0;
			try {
				
				if(HomeManager.getInstance().getHomeMerger(homeActivity) != null && HomeManager.getInstance().getHomeMerger(homeActivity).getHomePageFsad() != null) {
					i = HomeManager.getInstance().getHomeMerger(homeActivity).getHomePageFsad().size();
				}
				
				// When the count differs from oldBannerCount the flag is cleared, so the next call
				// shows the views again and rebuilds the line for the new count.
				if(oldBannerCount != i) {
					isBannerInit = false;
				}
				
				// An empty or missing ad list hides both banner views.
				if (i == 0) {
					homev2_view_me_rt_6.setVisibility(View.GONE);
					homev2_view_me_rt_9.setVisibility(View.GONE);
				} else {
					// The pager calls getCount often, so this flag limits the layout work to once
					// per count change.
					if(!isBannerInit) {
						isBannerInit = true;
						homev2_view_me_rt_6.setVisibility(View.VISIBLE);
						homev2_view_me_rt_9.setVisibility(View.VISIBLE);
						HomeManager.getInstance().setBannerViewLine(homeActivity, i, homev2_view_me_rt_9);
					}
				}
				
				// 多于一张广告时返回一个很大的页数
				i = i > 1 ? 10000 : i;
			} catch (Exception e) {
				// On any exception the count reached so far is returned, which is 0 if the merger
				// lookup fails.
				e.printStackTrace();
			}
			// For two or more ads this returns 10000, not the ad count, so the pager asks
			// getBannerView for positions far past the list size. Zero or one ad returns the real
			// count.
			return i;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View checkView = (View) object;
			container.removeView(checkView);
		}
	}

}
