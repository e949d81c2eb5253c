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
import com.smart.sdk.android.lang.StringUtils;
import com.smart.sdk.android.storage.SmartStorageManager;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.services.AddressManager;
import com.bellelor.android.superkfc.services.CommonManager;
import com.bellelor.android.superkfc.services.HomeManager;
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
    List<ExpiredRights> expiredRightsList;
    private LinearLayout flGalleryContainer;
    private GalleryPagerAdapter galleryPagerAdapter;
    Grid2ImageAdapter grid2ImageAdapter;
    GridImageAdapter gridImageAdapter;
    public HomeV2Activity homeActivity;
    HomeApp homeApp;
    HomeDowngiftDialog homeDowngiftDialog;
    HomeDynameTrackDialog homeDynameTrackDialog;
    HomeEvaluateDialog homeEvaluateDialog;
    HomeEvaluateDialog2 homeEvaluateDialog2;
    HomeApp homeOpApp;
    HomeDowngiftDialog homeOppogiftDialog;
    ImageView home_me_iv_1;
    ImageView home_me_iv_38;
    RelativeLayout home_me_rt_25;
    ScrollView home_me_sv_1;
    ImageView home_tip_cardbag_img;
    ImageView home_tip_vip_img;
    RelativeLayout home_tips_view;
    ImageView home_view1_iv_1;
    /**
     * 会员卡:expired
     */
    LinearLayout home_view_me_expiredRightsContainer;
    ViewFlipper home_view_me_expiredRights_viewflipper;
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
    boolean isToFirstFloor;
    boolean isUIFresh;
    YumLottieAnimationView lottieAnimationView_home_1;
    YumLottieAnimationView lottieAnimationView_home_2;
    YumLottieAnimationView lottieAnimationView_home_3;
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
    SmartRefreshLayout smartRefreshLayout_home;
    List<Store> stores;
    private IUIManager uiManager;
    CommonSelectDialog upgradeApkDialog2024Builder;
    CommonSelectDialog upgradeApkDialog2025Builder;
    private UserLogin userLogin;
    List<UserMsg> userMsgsAll;
    private ViewPager viewPager;
    private View view_01;
    private View view_02;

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

                HomeManager.getInstance().setGridViewLine(homeActivity, width_hs, width_rl, scrollX, homev2_view_me_iv_11);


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

    int touchCout = 0;
    float pointY = 0;
    boolean isToSecondFloor = false;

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

}
