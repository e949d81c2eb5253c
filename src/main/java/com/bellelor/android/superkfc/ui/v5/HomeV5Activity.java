/*
 * Shows the stored home data at once and updates it from network replies. onCreate wires the
 * views, shows what HomeManager already holds, starts the splash overlay and posts MSG_CREATED,
 * whose handling sends the home, feed, user, location and config requests. IHttpRep replies reach
 * the screen through home_handler, which switches on the MSG_ codes, drops messages once isActive
 * is false and rebuilds homeRvItemList, the adapter's only data. Side handlers order startup: the
 * pop-up and upgrade check wait for splash end plus onHomeCreated, the "option" deep link waits
 * out rnOpenTimer, and the LBS request waits for the unique id. Broadcasts and the elder and
 * message-box observers route outside events into the same methods.
 */
package com.bellelor.android.superkfc.ui.v5;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dianping.logan.Logan;
import com.google.gson.Gson;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.IServiceHomeRvListListener;
import com.hp.belderia.service.IUIManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.OnTwoLevelListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.RequestListener;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.interfaces.IViewStatesObserver;
import com.bellelor.android.superkfc.presenter.HomeV6HeaderViewPresenter;
import com.bellelor.android.superkfc.services.AddressManager;
import com.bellelor.android.superkfc.services.AppUpgraderManager;
import com.bellelor.android.superkfc.services.BytedanceLivePlayerManager;
import com.bellelor.android.superkfc.services.CommonManager;
import com.bellelor.android.superkfc.services.Games99Manager;
import com.bellelor.android.superkfc.services.HomeElderManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.HomePopupadManager;
import com.bellelor.android.superkfc.services.LocationNetworkManager;
import com.bellelor.android.superkfc.services.LoganManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.services.LuckyDragManager;
import com.bellelor.android.superkfc.services.NavigatorManager;
import com.bellelor.android.superkfc.services.ReactNativeManager;
import com.bellelor.android.superkfc.ui.AppUpgraderActivity;
import com.bellelor.android.superkfc.ui.CommonSelectDialog;
import com.bellelor.android.superkfc.ui.HomeEvaluateActivity;
import com.bellelor.android.superkfc.ui.HomeEvaluateActivity2;
import com.bellelor.android.superkfc.ui.HomeV5AppprivacyActivity;
import com.bellelor.android.superkfc.ui.LuckyDragActivity;
import com.bellelor.android.superkfc.ui.RNBundleSetActivity;
import com.bellelor.android.superkfc.ui.SecondFloorVideoActivity;
import com.bellelor.android.superkfc.ui.v2.ClassicsYumFooter;
import com.bellelor.android.superkfc.ui.v2.TwoLevelYumHeader;
import com.bellelor.android.superkfc.ui.v6.HomeBaseActivity;
import com.bellelor.android.superkfc.ui.v6.HomeV6HeaderView;
import com.bellelor.android.superkfc.vo.City;
import com.bellelor.android.superkfc.vo.CouponCity;
import com.bellelor.android.superkfc.vo.HomeMerger;
import com.bellelor.android.superkfc.vo.LuckyDrag;
import com.bellelor.android.superkfc.vo.Store;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.bellelor.android.superkfc.vo.ViewObserverEvent;
import com.bellelor.android.superkfc.vo.ViewObserverType;
import com.bellelor.android.superkfc.widget.YumLottieAnimationView;
import com.bellelor.android.superkfc.widget.tabbar.BottomTabBar;
import com.bellelor.brandkfc.services.IKFCUIManager;
import com.bellelor.brandkfc.vo.MobiletMetaResponse;
import com.bellelor.logan.LoganType;
import com.bellelor.logan.LoganUtils;
import com.bellelor.logan.SourceType;
import com.bellelor.logan.YumSendLogRunnable;
import com.bellelor.android.superkfc.utils.SytemUtil;
import com.pelverix.android.common2.core.manager.BaseActivityManager;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.datapreload.DataPreload;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.kfc.android.elder.ElderManager;
import com.pelverix.kfc.android.elder.interfaces.ElderHomeService;
import com.pelverix.kfc.android.homeprovider.HomeProvider;
import com.pelverix.kfc.android.homeprovider.interfaces.IElderSwitchObserver;
import com.pelverix.kfc.android.homeprovider.model.AdNewLaunch;
import com.pelverix.kfc.android.homeprovider.model.ElderSwitchSource;
import com.pelverix.kfc.android.homeprovider.model.ElderSwitchType;
import com.pelverix.kfc.android.homeprovider.model.HomeApp;
import com.pelverix.kfc.android.homeprovider.model.Survey;
import com.pelverix.permission.PermissionsUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import cn.jpush.phonegap.JPushPlugin;

/**
 * The home screen the splash opens: the header (HomeV6HeaderView and its presenter) above the feed
 * cards built by HomeManager, the bottom tabs, the pull-down second floor, the home pop-up and the
 * deep link the splash hands over in the "option" extra. It is also the elder home's service.
 */
public class HomeV5Activity extends HomeBaseActivity implements ElderHomeService {

    // 1 while a gift download waits for a log-in, 3 once it happened; SysContainerDialg reads and
    // resets it.
    public static int birthType = 0;

    /**
     * Set to this at the start of onCreate; every manager call and anonymous callback below passes
     * it as the Context or Activity, and CommonManager is given the same reference.
     */
    public HomeV5Activity homeActivity;
    // Set in onCreate and cleared in onDestroy; callbacks arriving while false are dropped.
    public boolean isActive = false;
    /**
     * The first store of the last nearby-store reply, or null before one arrives or when the
     * search fails or finds none; requests below send its code, distance and coordinates as empty
     * strings while it is null.
     */
    public Store nearStore;
    // V+ push message kept for the RN page that the ACTION_JPUSH_RN broadcast opens.
    public JSONObject vpayPushMsg = null;
    /**
     * Stays empty until the unique-id reply writes it; only user_uniqueidHandler reads it.
     */
    String userUniqueId = "";

    /**
     * Reloaded from LoginManager in onCreate, onHomeCreated, onUserLogin, onResume and
     * order_chance_decr; null means no one is logged in, and requests that take a token then send
     * an empty one or are skipped.
     */
    private UserLogin userLogin;
    /**
     * Looked up before initView because the header presenter receives it there; if the lookup
     * throws, the presenter is given null.
     */
    private IUIManager uiManager;
    /**
     * Null until home_rnCouponCity gets a non-empty reply; isRnCouponCity answers false while it
     * is null.
     */
    private CouponCity couponCity;
    /**
     * Set by navPush and read by navPop, so NavigatorManager sees the same id on create and on
     * destroy.
     */
    private String appId;
    /**
     * Replaced by the display width when that is positive; feed holders get half of it as their
     * column width and the elder home view gets all of it.
     */
    private int mScreenWidth = 1080;

    SmartRefreshLayout smartRefreshLayout_home;
    TwoLevelYumHeader homev5_TwoLevelHeader;
    ImageView homev5_secondfloor_iv;
    YumLottieAnimationView homev5_luckydrag_lottie;
    WrapRecyclerView homev5_recyclerview;
    BottomTabBar homev5_tabbar;
    RelativeLayout homev5_elder_container;
    ImageView homev5_messagebox_iv;

    HomeV6HeaderView mHomeV6HeaderView;
    HomeV6HeaderViewPresenter mHomeV6HeaderViewPresenter;
    HomeRvAdapter mHomeRvAdapter;
    // What the feed shows: the fixed cards first, then the feed cards.
    final List<HomeRvItem> homeRvItemList = new ArrayList<>();
    /**
     * Feed cards from the AI pages: page 1 swaps in a new copy, later pages append. While it is
     * empty, buildHomeRvList falls back to the stored feed.
     */
    private List<HomeRvItem> feedRvItemList = new ArrayList<>();
    /**
     * Number of the last page MSG_FEEDS delivered; load more asks for the one after it.
     */
    private int feedsPage = 0;
    /**
     * Starts true so load more stays off until a first page reports that more pages exist.
     */
    private boolean isFeedsLastPage = true;

    /**
     * Set true only in refreshLuckyDrag and false when the home data has no lucky game; it decides
     * what the second floor opens and whether a pull plays the lottie.
     */
    boolean isLuckydrag = false;
    /**
     * Guards moving() so the lottie is started once per pull; stopMove clears it for the next
     * pull.
     */
    boolean isPlayingLucky = false;
    /**
     * Read from HomeManager each time the second floor is set up, and cleared by
     * ACTION_FINISH_SECOND_VIDEO so the video screen is not chosen again until the next home data.
     */
    boolean isShowSecondFloorVideoView = false;
    // True after a release that went to the second floor, so the refresh started by that release
    // is ended without reloading.
    boolean isToFirstFloor = false;

    /**
     * Set at the end of onHomeCreated; together with isSplashADEnd it opens the one-time pop-up
     * and upgrade check.
     */
    private boolean isHomeOnCreate = false;
    /**
     * Set when timerSendcodeHandler gets what 0, from continueSplash or from ACTION_SPLASH_END.
     */
    private boolean isSplashADEnd = false;
    /**
     * Set before the pop-up and upgrade run, so later messages to timerSendcodeHandler do nothing,
     * even if that run threw.
     */
    private boolean isDotimerSendcode = false;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * show it.
     */
    private long touchTime = 0L;

    /**
     * Registered in initReceiver and unregistered in onDestroy.
     */
    BroadcastReceiver mCommandReceiver;
    /**
     * Thread of the current rnOpenTimer wait; a new wait and onDestroy both interrupt it.
     */
    Thread rnOpenThread;
    /**
     * The upgrade dialog on screen; either button sets it back to null.
     */
    CommonSelectDialog upgradeApkDialogBuilder;

    /**
     * The what values of home_handler, one case each; replies pass their data in obj and a page
     * number or card position in arg1.
     */
    private static final int MSG_CREATED = 1;
    private static final int MSG_MERGER = 2;
    private static final int MSG_FEEDS = 3;
    private static final int MSG_LIST = 4;
    private static final int MSG_ABTEST = 5;
    private static final int MSG_POPUP = 6;
    private static final int MSG_UPGRADE = 7;
    private static final int MSG_LAW = 8;
    private static final int MSG_LUCKY = 9;
    private static final int MSG_LOCATION = 10;
    private static final int MSG_STORES = 11;
    private static final int MSG_SURVEY = 12;
    private static final int MSG_LOGAN = 13;
    private static final int MSG_GC = 14;

    // Every network callback posts here, so the UI is touched on the main thread only.
    private Handler home_handler = new Handler() {
        // The no-argument Handler binds to the Looper of the thread creating the activity, so this
        // runs there. The isActive check drops replies landing after onDestroy, and the Throwable
        // catch keeps a bad cast or a null inside a reply from ending the app.
        @Override
        public void handleMessage(Message msg) {
            if (!isActive) {
                return;
            }
            try {
                switch (msg.what) {
                    case MSG_CREATED:
                        onHomeCreated();
                        break;
                    // Sent after the home-data request whether it worked or not, so the pull-down
                    // spinner always ends; the screen is then redrawn from whatever merger
                    // HomeManager now holds and the lucky game is checked again.
                    case MSG_MERGER:
                        if (smartRefreshLayout_home != null) {
                            smartRefreshLayout_home.finishRefresh();
                        }
                        showHomeData();
                        luckyDrag_index_json();
                        break;
                    // obj is {items, isLastPage} and arg1 the page number. Page 1 or less replaces
                    // the feed with a copy; a later page appends, e.g. 10 cards on page 3 grow the
                    // list by 10, set feedsPage to 3 and make the next load more ask for page 4.
                    case MSG_FEEDS: {
                        Object[] page = (Object[]) msg.obj;
                        List<HomeRvItem> items = (List<HomeRvItem>) page[0];
                        if (msg.arg1 <= 1) {
                            feedRvItemList = new ArrayList<>(items);
                        } else {
                            feedRvItemList.addAll(items);
                        }
                        feedsPage = msg.arg1;
                        isFeedsLastPage = (Boolean) page[1];
                        // Ends the footer animation; load more stays enabled only while the server
                        // reports more pages.
                        smartRefreshLayout_home.finishLoadMore();
                        smartRefreshLayout_home.setEnableLoadMore(!isFeedsLastPage);
                        buildHomeRvList();
                        break;
                    }
                    case MSG_LIST:
                        buildHomeRvList();
                        break;
                    // obj is the flags array from setHomePageAbTestData: a 1 at index 0 means the
                    // common part changed, so observers refresh and the cards are rebuilt; a 1 at
                    // index 1 asks for the personal part.
                    case MSG_ABTEST: {
                        int[] flags = (int[]) msg.obj;
                        if (flags[0] == 1) {
                            notifyViewStates(new ViewObserverEvent(ViewObserverType.ABTEST_UI_REFRESH, null));
                            buildHomeRvList();
                        }
                        if (flags[1] == 1) {
                            adflow_personal3();
                        }
                        break;
                    }
                    // isActive is always true at this point, since inactive messages were dropped
                    // above; the ad's id goes along with the ad itself.
                    case MSG_POPUP:
                        AdNewLaunch adNewLaunch = (AdNewLaunch) msg.obj;
                        HomePopupadManager.getInstance().openHomeDynameTrackDialog(homeActivity, isActive, 5, adNewLaunch.getId(), adNewLaunch);
                        break;
                    // arg1 carries the numeric code, 2024 or 2025, that checkAppUpgrader filtered
                    // for, and meta.data is non-null because that filter checked it; a null
                    // message becomes an empty string.
                    case MSG_UPGRADE:
                        MobiletMetaResponse meta = (MobiletMetaResponse) msg.obj;
                        String message = meta.errorMessage == null ? "" : meta.errorMessage;
                        upgradeApkDialog(msg.arg1, message, meta.data.apkContainerUrl);
                        break;
                    // obj is the update time from getPopLawUpdateTime, handed to the privacy
                    // screen as its updateTime extra.
                    case MSG_LAW:
                        Intent lawIntent = new Intent(homeActivity, HomeV5AppprivacyActivity.class);
                        lawIntent.putExtra("updateTime", (String) msg.obj);
                        startActivity(lawIntent);
                        break;
                    case MSG_LUCKY:
                        refreshLuckyDrag((LuckyDrag) msg.obj);
                        break;
                    case MSG_LOCATION:
                        onLocation((AMapLocation) msg.obj);
                        break;
                    // obj is the store list, or null when the search failed or its reply code was
                    // not 0. A null or empty list clears nearStore and the header city is
                    // refreshed with null; a found store is saved with its city and passed to the
                    // elder home first.
                    case MSG_STORES:
                        List<Store> stores = (List<Store>) msg.obj;
                        nearStore = stores != null && stores.size() > 0 ? stores.get(0) : null;
                        if (nearStore != null) {
                            HomeManager.getInstance().saveNearShopAndCity(homeActivity, nearStore);
                            HomeElderManager.getInstance().setHomeElderNearShop(homeActivity,
                                    HomeManager.getInstance().getNearShop(nearStore), nearStore.getCode());
                        }
                        mHomeV6HeaderViewPresenter.refreshCity(nearStore);
                        break;
                    // arg1 is the survey card's position and obj its fresh vote list; only that
                    // row is redrawn, and only when updateHomeRvListBySuvey returns true.
                    case MSG_SURVEY:
                        if (HomeManager.getInstance().updateHomeRvListBySuvey(homeRvItemList, (List<Survey>) msg.obj, msg.arg1)) {
                            homev5_recyclerview.notifyItemChanged(msg.arg1);
                        }
                        break;
                    case MSG_LOGAN:
                        LoganManager.getInstance().pushHome(homeActivity);
                        break;
                    // Arrives 2.5 seconds after ACTION_SYSTEM_GC.
                    case MSG_GC:
                        CommonManager.getInstance().SystemGC();
                        break;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    // The home pop-up and the upgrade check wait for both the end of the splash ad (what 0) and
    // the end of onHomeCreated, and run once.
    private Handler timerSendcodeHandler = new Handler() {
        // what 0 records the splash end; any other what, such as the 1 from onHomeCreated, only
        // re-runs the check. Whichever of the two events comes last starts the pop-up request and
        // the upgrade check, and the done flag is set first so a second arrival cannot repeat
        // them.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                isSplashADEnd = true;
            }
            if (!isDotimerSendcode && isActive && isHomeOnCreate && isSplashADEnd) {
                isDotimerSendcode = true;
                try {
                    appPopAiV5();
                    checkAppUpgrader();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    };

    // DelayedRnOpenRunnable posts 1 here a second after rnOpenTimer, once the home is up.
    Handler rnOpenHandler = new Handler() {
        // Reopens HomeManager.canOpenRN, which rnOpenTimer closed, before initModule opens the
        // linked page; the isActive check drops a message that arrives after onDestroy.
        @Override
        public void handleMessage(Message msg) {
            if (isActive && msg.what == 1) {
                try {
                    HomeManager.getInstance().canOpenRN = true;
                    initModule();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    };

    // UniqueIdHttpRep posts 0 once it has stored userUniqueId, then the LBS ordering request runs.
    Handler user_uniqueidHandler = new Handler() {
        // Needs a logged-in user; with userLogin null the LBS request is skipped, and the token
        // used is the one held when the message arrives.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0 && userLogin != null) {
                lbsOrdering(userLogin.getToken(), userUniqueId);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_v5);
        // The order below matters: homeActivity and isActive are set before anything can post,
        // uiManager and mScreenWidth before initView and showHomeMode read them, and initView
        // before showHomeData fills its views. A Throwable stops the rest of the setup but leaves
        // the activity open.
        try {
            homeActivity = this;
            // Other code reaches the home through CommonManager; onDestroy clears it only while it
            // still points here.
            CommonManager.getInstance().homeActivity = homeActivity;
            isActive = true;
            // The elder home calls back the ElderHomeService methods below; onDestroy unregisters
            // only if this is still the registered service.
            ElderManager.getInstance().setElderHomeService(this);
            navPush();
            try {
                uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // A reported width of 0 keeps the 1080 default.
            DisplayMetrics dm = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            if (dm.widthPixels > 0) {
                mScreenWidth = dm.widthPixels;
            }
            userLogin = LoginManager.getInstance().geUserLogin(homeActivity);

            initView();
            initReceiver();
            // The RN bundle list, which every RN page (links, menus, coupons) is opened by.
            ReactNativeManager.getInstance().init_ext_getInfo(homeActivity);
            // Removed again in onDestroy.
            HomeProvider.addElderSwitchObserver(elderSwitchObserver);
            // Places the message-box icon whenever the header sends MESSAGE_BOX_DOWN.
            addViewStatesObserver(messageBoxObserver);
            // Elder mode is chosen before any data is drawn, so in elder mode the feed is hidden
            // from the start.
            showHomeMode();
            // Draws the stored home data right away; the network versions arrive later through
            // MSG_MERGER and MSG_FEEDS.
            showHomeData();
            TCAgent.onPageStart(homeActivity, "app_kfcapp_homepage_pageview");

            // Either starts the splash overlay or, with no splash ad, reports its end at once.
            continueSplash();
            // With a splash ad still showing, the home's requests start two seconds later.
            home_handler.sendEmptyMessageDelayed(MSG_CREATED,
                    StringUtils.isNotEmpty(HomeManager.getInstance().splash_addurl) ? 2000 : 0);
            // The home log push goes out eight seconds after creation, whatever the splash is
            // doing.
            home_handler.sendEmptyMessageDelayed(MSG_LOGAN, 8000);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Only builds views and listeners; nothing is loaded here, and homeRvItemList is still empty
     * when the adapter is set.
     */
    private void initView() {
        homev5_recyclerview = (WrapRecyclerView) findViewById(R.id.homev5_recyclerview);
        smartRefreshLayout_home = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout_home);
        homev5_TwoLevelHeader = (TwoLevelYumHeader) findViewById(R.id.homev5_TwoLevelHeader);
        homev5_secondfloor_iv = (ImageView) findViewById(R.id.homev5_secondfloor_iv);
        homev5_luckydrag_lottie = (YumLottieAnimationView) findViewById(R.id.homev5_luckydrag_lottie);
        homev5_tabbar = (BottomTabBar) findViewById(R.id.homev5_tabbar);
        homev5_elder_container = (RelativeLayout) findViewById(R.id.homev5_elder_container);
        homev5_messagebox_iv = (ImageView) findViewById(R.id.homev5_messagebox_iv);

        // header
        mHomeV6HeaderView = new HomeV6HeaderView(homeActivity);
        // Full span makes the header one row across both columns of the two-column staggered grid.
        StaggeredGridLayoutManager.LayoutParams headerParams = new StaggeredGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerParams.setFullSpan(true);
        mHomeV6HeaderView.setLayoutParams(headerParams);
        mHomeV6HeaderViewPresenter = new HomeV6HeaderViewPresenter(homeActivity, mHomeV6HeaderView);
        mHomeV6HeaderViewPresenter.setUiManager(uiManager);

        // feed
        homev5_recyclerview.setLayoutManager(new WrapContentStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        homev5_recyclerview.addHeaderView(mHomeV6HeaderView);
        mHomeRvAdapter = new HomeRvAdapter();
        homev5_recyclerview.setAdapter(mHomeRvAdapter);
        // Video playback is picked only when scrolling comes to rest, not on each scroll step.
        homev5_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    playVisibleVideo();
                }
            }
        });

        // pull to refresh, load more and the second floor
        homev5_TwoLevelHeader.setOnTwoLevelListener(new OnTwoLevelListener() {
            // Returning false keeps the refresh layout from opening its own second level.
            @Override
            public boolean onTwoLevel(RefreshLayout refreshLayout) {
                // The second floor is another screen, opened from moveToMax.
                return false;
            }
        });
        // The header reports the pull here: moving plays the lucky lottie once per pull, stopMove
        // rearms it, and moveToMax opens the second floor.
        homev5_TwoLevelHeader.setIMove(new TwoLevelYumHeader.IMove() {
            @Override
            public void moving() {
                if (isLuckydrag && !isPlayingLucky) {
                    isPlayingLucky = true;
                    refreshLuckyDragUI(true);
                }
            }

            @Override
            public void stopMove() {
                isPlayingLucky = false;
            }

            @Override
            public void moveToMax() {
                // The flag must be set before the refresh callback fires; onRefresh clears it, so
                // only one refresh is skipped per trip upstairs.
                isToFirstFloor = true;
                smartRefreshLayout_home.finishRefresh();
                openSecondFloor();
            }
        });
        smartRefreshLayout_home.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A normal pull reloads the home data and feed page 1 and refreshes the header's
                // user and gold parts; the fixed cards are not asked for again. The spinner ends
                // when MSG_MERGER arrives.
                if (isToFirstFloor) {
                    isToFirstFloor = false;
                    refreshLayout.finishRefresh();
                } else {
                    home_merger_v();
                    home_feeds(1);
                    mHomeV6HeaderViewPresenter.refreshUser();
                    mHomeV6HeaderViewPresenter.refreshAdVgoldUI();
                }
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // At the last page the footer closes at once; otherwise it stays open until
                // MSG_FEEDS or the feed error path closes it.
                if (isFeedsLastPage) {
                    refreshLayout.finishLoadMore();
                } else {
                    home_feeds(feedsPage + 1);
                }
            }
        });
        // The footer is white and load more starts disabled; MSG_FEEDS turns it on when a page
        // reports more.
        ClassicsYumFooter classicsYumFooter = new ClassicsYumFooter(homeActivity);
        classicsYumFooter.setBackgroundColor(Color.WHITE);
        smartRefreshLayout_home.setRefreshFooter(classicsYumFooter);
        classicsYumFooter.initFooter(homeActivity);
        smartRefreshLayout_home.setEnableLoadMore(false);
        smartRefreshLayout_home.setEnableScrollContentWhenLoaded(true);
        smartRefreshLayout_home.setEnableFooterFollowWhenLoadFinished(true);

        // bottom tabs
        homev5_tabbar.init(new BottomTabBar.OnTabChangeListener() {
            @Override
            public void onTabChange(int index) {
                // Navigation for each tab index lives in HomeManager; this class only forwards the
                // index.
                HomeManager.getInstance().tabBarClickGoto(homeActivity, index);
            }
        });
        // Index 0 is the home tab.
        homev5_tabbar.setCurrentTab(0);

        homev5_messagebox_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the icon, returns the list to its top and tells the header to unfold the
                // strip again.
                homev5_messagebox_iv.setVisibility(View.GONE);
                homev5_recyclerview.scrollToPosition(0);
                notifyViewStates(new ViewObserverEvent(ViewObserverType.MESSAGE_BOX_UP, null));
            }
        });
    }

    /**
     * Fills the header, the tabs, the second floor and the feed from the home data held by
     * HomeManager (what the splash stored, or the last refresh).
     */
    private void showHomeData() {
        // With no merger held yet, the header, tabs and second floor keep their current state, but
        // the card list is still rebuilt.
        try {
            HomeMerger homeMerger = HomeManager.getInstance().getHomeMerger(homeActivity);
            if (homeMerger != null) {
                mHomeV6HeaderViewPresenter.setData(homeMerger);
                homev5_tabbar.build(homeActivity);
                initSecondFloor(homeMerger);
            }
            buildHomeRvList();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The fixed cards (HomeManager's fixed list, or its default cards before one has loaded) and
     * then the feed cards (the AI pages, or the feed the splash stored).
     */
    private void buildHomeRvList() {
        // Builds the new list aside, then swaps the contents of homeRvItemList in place, because
        // the adapter and the survey listener index into that same object; the whole adapter is
        // then redrawn.
        List<HomeRvItem> list = new ArrayList<>();
        List<HomeRvItem> fixedList = HomeManager.getInstance().getHomeFixedList();
        if (fixedList != null && fixedList.size() > 0) {
            list.addAll(fixedList);
        } else {
            list.addAll(HomeManager.getInstance().getDefaultHomeRvList());
        }
        if (feedRvItemList.size() > 0) {
            list.addAll(feedRvItemList);
        } else {
            // Mode 1 with no JSON reads the stored feed rather than a reply; with nothing stored
            // only the fixed or default cards remain.
            String feedsJson = HomeManager.getInstance().home_feeds_json_data(homeActivity, null, 1);
            if (StringUtils.isNotEmpty(feedsJson)) {
                list.addAll(HomeManager.getInstance().getHomeRvItemList(homeActivity, feedsJson));
            }
        }
        homeRvItemList.clear();
        homeRvItemList.addAll(list);
        mHomeRvAdapter.notifyDataSetChanged();
    }

    private void onHomeCreated() {
        // Requests bound to a token (validity, comment, unique id, V+ registration) run only when
        // one exists; the rest run for every user.
        userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
        mHomeV6HeaderViewPresenter.refreshUser();
        mHomeV6HeaderViewPresenter.refreshAdVgoldUI();
        mHomeV6HeaderViewPresenter.refreshCity(nearStore);
        if (userLogin != null && userLogin.getToken() != null) {
            user_token_valid(userLogin.getToken());
            order_comment(userLogin.getToken());
            user_uniqueid(userLogin.getToken());
            LoginManager.getInstance().registVPayWithToken(homeActivity, userLogin.getPhone(), userLogin.getToken());
        }
        appconfig_switch();
        home_rnCouponCity();
        getAbtestplatform();
        // Fixed cards and feed page 1 are asked for separately and each reply rebuilds the list on
        // its own, so either may show first.
        adflow_feeds_fixed();
        home_feeds(1);
        luckyDrag_index_json();
        lawPrivacy();
        // Requests sent after MSG_STORES carry the near store's code; those sent before it, as
        // here, go with an empty code.
        aMapLocation();
        HomeElderManager.getInstance().setHomeElderCityInfo(homeActivity);
        HomeElderManager.getInstance().setHomeElderUserInfo(homeActivity);
        HomeElderManager.getInstance().switchElderCarePop(homeActivity);
        // Starts the one-second wait before the "option" deep link is handled.
        rnOpenTimer();

        // Set only after every request above has been sent, so the pop-up request always follows
        // them.
        isHomeOnCreate = true;
        // The splash may have ended before this ran; its message was refused then, so check again.
        timerSendcodeHandler.sendEmptyMessage(1);
    }

    // The splash ad overlay; its end (ACTION_SPLASH_END) lets the home pop-up show.
    private void continueSplash() {
        // With no splash ad URL, or if starting the splash throws, the end is reported at once so
        // the pop-up gate does not wait for an ACTION_SPLASH_END that never comes.
        try {
            if (StringUtils.isNotEmpty(HomeManager.getInstance().splash_addurl)) {
                IKFCUIManager iKFCUIManager = (IKFCUIManager) BeldeRia.singleton().getServiceLocator().lookupService("KFCUI_SERVICE");
                iKFCUIManager.startSplash(homeActivity, "", null);
            } else {
                timerSendcodeHandler.sendEmptyMessage(0);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            timerSendcodeHandler.sendEmptyMessage(0);
        }
    }

    // Each call restarts the one-second wait, so only the latest one opens the linked page.
    public void rnOpenTimer() {
        // Only while active; canOpenRN stays false from here until rnOpenHandler sets it again.
        if (isActive) {
            HomeManager.getInstance().canOpenRN = false;
            try {
                if (rnOpenThread != null) {
                    rnOpenThread.interrupt();
                }
                DelayedRnOpenRunnable delayedRnOpenRunnable = new DelayedRnOpenRunnable();
                delayedRnOpenRunnable.outer = this;
                rnOpenThread = new Thread(delayedRnOpenRunnable);
                rnOpenThread.start();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the page the splash was asked for (the "option" extra), once: the extra is removed
     * after it has been handled.
     */
    public void initModule() {
        try {
            // The extra is removed before parsing, so a malformed string is dropped too and never
            // tried again.
            String jsonStr = getIntent().getStringExtra("option");
            getIntent().removeExtra("option");
            if (StringUtils.isEmpty(jsonStr)) {
                return;
            }
            JSONObject option = new JSONObject(jsonStr);
            // Without pageiconsph_id, the first key present of code, type and action decides the
            // page; e.g. {"pageiconsph_type":"1","pageiconsph_param":"p"} opens p through
            // openReactActivityOrGrid, while a type other than "1" or an unknown code opens
            // nothing.
            if (!JSONUtils.isJsonHasKey(option, "pageiconsph_id")) {
                if (JSONUtils.isJsonHasKey(option, "pageiconsph_code")) {
                    String pageiconsph_code = option.getString("pageiconsph_code");
                    if ("1243".equals(pageiconsph_code)) {
                        HomeManager.getInstance().openMembershipCode_Rn_Default(homeActivity);
                    } else if ("appPreorder".equals(pageiconsph_code)) {
                        HomeManager.getInstance().openPreorderNew(homeActivity);
                    } else if ("appDelivery".equals(pageiconsph_code)) {
                        HomeManager.getInstance().openDeliveryNew(homeActivity);
                    }
                } else if (JSONUtils.isJsonHasKey(option, "pageiconsph_type")) {
                    if ("1".equals(option.getString("pageiconsph_type")) && JSONUtils.isJsonHasKey(option, "pageiconsph_param")) {
                        HomeManager.getInstance().openReactActivityOrGrid(homeActivity, option.getString("pageiconsph_param"));
                    }
                } else if (JSONUtils.isJsonHasKey(option, "pageiconsph_action")) {
                    HomeManager.getInstance().thirdOPenAction(homeActivity, option.getString("pageiconsph_action"));
                }
            }
            // Checked on its own, so the way back to the source app shows even when an id was
            // present or no page opened.
            if (JSONUtils.isJsonHasKey(option, "pageiconsph_sourceAppDeeplink")) {
                HomeManager.getInstance().showThirdBack(homeActivity, option.getString("pageiconsph_sourceAppDeeplink"));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /*=========================== home data ===========================*/

    public void home_merger_v() {
        // Two steps: this reply yields a HomeApp with its version, then home_merger_json fetches
        // the data for it. Every failure path posts MSG_MERGER, so a pull-down refresh always
        // ends.
        HomeManager.getInstance().home_merger_vV2(homeActivity, 3000, 3000, new IHttpRep() {
            @Override
            public void onError(String[] error) {
                home_handler.sendEmptyMessage(MSG_MERGER);
            }

            @Override
            public void onComplete(String data) {
                HomeApp homeApp = HomeManager.getInstance().getHomeApp(homeActivity, data);
                if (homeApp != null) {
                    home_merger_json(homeApp);
                } else {
                    home_handler.sendEmptyMessage(MSG_MERGER);
                }
            }
        });
    }

    private void home_merger_json(final HomeApp homeApp) {
        HomeManager.getInstance().home_merger_jsonV2(homeActivity, homeApp, 3000, 3000, new IHttpRep() {
            @Override
            public void onError(String[] error) {
                home_handler.sendEmptyMessage(MSG_MERGER);
            }

            @Override
            public void onComplete(String data) {
                // The first step's version goes with the reply; a non-empty result replaces
                // HomeManager's merger before MSG_MERGER redraws, and an empty one keeps the old
                // merger.
                String s = HomeManager.getInstance().gethome_mergerJson(homeActivity, data, 2, homeApp.getVersion());
                if (StringUtils.isNotEmpty(s)) {
                    HomeManager.getInstance().setHomeMerger(HomeManager.getInstance().gethome_merger(homeActivity, s));
                    getAbtestplatform();
                }
                home_handler.sendEmptyMessage(MSG_MERGER);
            }
        });
    }

    /**
     * Page 1 replaces the feed cards, later pages are added. With the AI switch off the feed is
     * the template the splash fetched, refreshed the same way.
     */
    public void home_feeds(final int page) {
        if (HomeManager.getInstance().getHomeAiSwitch(homeActivity)) {
            String token = "";
            String phone = "";
            String userCode = "";
            // A failure while reading tpsu leaves the user code empty but keeps the token and
            // phone already read.
            try {
                if (userLogin != null) {
                    token = userLogin.getToken();
                    phone = userLogin.getPhone();
                    if (userLogin.getTpsu() != null) {
                        userCode = userLogin.getTpsu().getString("userCode");
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // The server takes a first-page flag and a zero-based index: page 1 goes as (true, 0),
            // page 3 as (false, 2).
            HomeManager.getInstance().getHomeFeedsForAi(homeActivity, token, phone, userCode,
                    nearStore == null ? "" : nearStore.getCode(), page <= 1, page - 1, new IHttpRep() {
                        @Override
                        public void onError(String[] error) {
                            // post runs the Runnable directly instead of through handleMessage, so
                            // the isActive check does not apply; onDestroy's
                            // removeCallbacksAndMessages drops any still queued.
                            home_handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    smartRefreshLayout_home.finishLoadMore();
                                }
                            });
                        }

                        @Override
                        public void onComplete(String result) {
                            String[] feeds = HomeManager.getInstance().homeFeeds_Json(homeActivity, result);
                            if ("0".equals(feeds[0])) {
                                List<HomeRvItem> items = HomeManager.getInstance().getHomeRvItemList(homeActivity, feeds[1], feeds[4]);
                                // Last page unless the reply says more exist: !feeds[2] ||
                                // feeds[3], with Boolean.valueOf true only for "true" in any case.
                                // So ("true", "false") means more pages, while "false" or null in
                                // feeds[2] means last page.
                                Message msg = home_handler.obtainMessage(MSG_FEEDS, page, 0,
                                        new Object[]{items, !Boolean.valueOf(feeds[2]) || Boolean.valueOf(feeds[3])});
                                home_handler.sendMessage(msg);
                            } else {
                                // A non-zero code takes the error path, which only closes the
                                // footer.
                                onError(feeds);
                            }
                        }
                    });
        } else if (page <= 1) {
            // With the AI switch off only page 1 is fetched, and the stored template is replaced
            // only when isUpdateFeedsJson accepts the reply's version; errors keep the old one,
            // and later pages request nothing.
            HomeManager.getInstance().home_feeds_v(homeActivity, new IHttpRep() {
                @Override
                public void onError(String[] error) {
                }

                @Override
                public void onComplete(String data) {
                    HomeApp homeApp = HomeManager.getInstance().getFeedsApp(homeActivity, data);
                    if (homeApp != null && HomeManager.getInstance().isUpdateFeedsJson(homeActivity, homeApp.getVersion())) {
                        HomeManager.getInstance().setFeedsJsonVersion(homeActivity, homeApp.getVersion());
                        HomeManager.getInstance().home_feeds_json(homeActivity, homeApp, new IHttpRep() {
                            @Override
                            public void onError(String[] error) {
                            }

                            @Override
                            public void onComplete(String json) {
                                // Mode 2 stores the fetched template; MSG_LIST then shows it only
                                // while no AI feed cards are held.
                                HomeManager.getInstance().home_feeds_json_data(homeActivity, json, 2);
                                home_handler.sendEmptyMessage(MSG_LIST);
                            }
                        });
                    }
                }
            });
        }
    }

    // The fixed cards at the top of the feed.
    public void adflow_feeds_fixed() {
        String token = "";
        String phone = "";
        try {
            if (userLogin != null) {
                token = userLogin.getToken();
                phone = userLogin.getPhone();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Sends the new city id and the near store code. On code "0" with a list, the fixed cards
        // are replaced, the list rebuilt and the A/B test asked again; errors and other codes keep
        // the current fixed cards, or the defaults if none loaded.
        HomeManager.getInstance().adflow_feeds_fixed(homeActivity, token, phone, HomeManager.getInstance().getNewCityId(homeActivity),
                nearStore == null ? "" : nearStore.getCode(), new IHttpRep() {
                    @Override
                    public void onError(String[] error) {
                    }

                    @Override
                    public void onComplete(String result) {
                        String[] fixed = HomeManager.getInstance().adflow_feeds_fixed_Json(homeActivity, result);
                        if ("0".equals(fixed[0])) {
                            List<HomeRvItem> list = HomeManager.getInstance().getAdflowFeedsFixed1(homeActivity, fixed[1], fixed[2]);
                            if (list != null) {
                                HomeManager.getInstance().setHomeFixedList(list);
                                home_handler.sendEmptyMessage(MSG_LIST);
                                getAbtestplatform();
                            }
                        }
                    }
                });
    }

    // A/B test of the home: the common part refills the header, the personal part replaces cards.
    // Asked again whenever new home data or fixed cards come, as they replace what it had filled in.
    public void getAbtestplatform() {
        // Without a login an empty token is sent; the reply's flags reach MSG_ABTEST on the main
        // thread.
        HomeManager.getInstance().getAbtestplatform(homeActivity, userLogin == null ? "" : userLogin.getToken(), new IHttpRep() {
            @Override
            public void onError(String[] error) {
            }

            @Override
            public void onComplete(String result) {
                int[] flags = HomeManager.getInstance().setHomePageAbTestData(homeActivity, result);
                home_handler.sendMessage(home_handler.obtainMessage(MSG_ABTEST, flags));
            }
        });
    }

    private void adflow_personal3() {
        HomeManager.getInstance().adflow_personal3(homeActivity, userLogin == null ? "" : userLogin.getToken(), new IHttpRep() {
            @Override
            public void onError(String[] error) {
            }

            @Override
            public void onComplete(String result) {
                // Rebuilds only when setHomePagePersonal3Data returns true.
                if (HomeManager.getInstance().setHomePagePersonal3Data(homeActivity, result)) {
                    home_handler.sendEmptyMessage(MSG_LIST);
                }
            }
        });
    }

    public void home_rnCouponCity() {
        HomeManager.getInstance().home_rnCouponCityV2(homeActivity, new IHttpRep() {
            @Override
            public void onError(String[] error) {
            }

            @Override
            public void onComplete(String result) {
                // An empty reply keeps the previous coupon cities.
                if (StringUtils.isNotEmpty(result)) {
                    couponCity = HomeManager.getInstance().getCouponCitys(homeActivity, result);
                }
            }
        });
    }

    // True when the current city is one of the cities whose coupons open in RN.
    public boolean isRnCouponCity() {
        // Each listed city is compared with the current city id read in mode 1; e.g. cities
        // {"a","b"} with current "b" return true, and an empty or absent list returns false.
        if (couponCity != null && couponCity.getCities() != null && couponCity.getCities().length > 0) {
            for (int i = 0; i < couponCity.getCities().length; i++) {
                if (couponCity.getCities()[i].equals(HomeManager.getInstance().getCityId(homeActivity, null, 1))) {
                    return true;
                }
            }
        }
        return false;
    }

    /*=========================== user ===========================*/

    public void user_token_valid(String token) {
        LoginManager.getInstance().user_token_validV2(homeActivity, token, new IHttpRep() {
            @Override
            public void onError(String[] error) {
            }

            @Override
            public void onComplete(String response) {
                String[] valid = LoginManager.getInstance().getUserTokenValidJson(homeActivity, response, 2);
                // Code "0" means valid: the check time is saved, then TOKEN_VALID goes to the view
                // observers on the main thread. Other codes change nothing here.
                if ("0".equals(valid[0])) {
                    // the header asks for the user's data only within 15 minutes of a valid check
                    LoginManager.getInstance().saveTokenValidTime(homeActivity);
                    home_handler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyViewStates(new ViewObserverEvent(ViewObserverType.TOKEN_VALID, null));
                        }
                    });
                }
            }
        });
    }

    // The order-comment request, at most as often as isdo_order_comment allows; its reply is not
    // used here.
    public void order_comment(String token) {
        // The timestamp is saved before the request, so a failed request still waits for the next
        // allowed time.
        if (HomeManager.getInstance().isdo_order_comment(homeActivity)) {
            SmartStorageManager.setProperty("KEY_ORDERCOMMENT_TS", String.valueOf(System.currentTimeMillis()), homeActivity);
            HomeManager.getInstance().order_commentV2(homeActivity, token, new IHttpRep() {
                @Override
                public void onError(String[] error) {
                }

                @Override
                public void onComplete(String response) {
                }
            });
        }
    }

    public void user_uniqueid(String token) {
        // outer gives the reply handler this activity to work on.
        UniqueIdHttpRep uniqueIdHttpRep = new UniqueIdHttpRep();
        uniqueIdHttpRep.outer = this;
        HomeManager.getInstance().user_uniqueid(homeActivity, token, uniqueIdHttpRep);
    }

    public void lbsOrdering(String token, String userUniqueId) {
        HomeManager.getInstance().lbsOrdering(homeActivity, token, userUniqueId, new IHttpRep() {
            @Override
            public void onError(String[] error) {
            }

            @Override
            public void onComplete(String response) {
                // The reply is handed to HomeManager in mode 2; nothing on screen changes.
                HomeManager.getInstance().get_lbsOrdering(homeActivity, response, 2);
            }
        });
    }

    // The LBS ordering request without a unique id; its reply carries the delivery init data.
    public void ext_initLBS(String token) {
        LbsInitHttpRep lbsInitHttpRep = new LbsInitHttpRep();
        lbsInitHttpRep.outer = this;
        // Same request as lbsOrdering but with a null unique id; LbsInitHttpRep handles the reply
        // with this activity as outer.
        HomeManager.getInstance().lbsOrdering(homeActivity, token, null, lbsInitHttpRep);
    }

    // Delivery preload after a location fix, at most every 15 minutes.
    public void deliverypreload() {
        try {
            // The stored LBS ordering data is removed before the new request goes out; without a
            // login the token is empty.
            if (HomeManager.getInstance().isTimeForDeliverypreloadByMinutes(homeActivity, 15)) {
                SmartStorageManager.removeProperty("KEY_KFC_lbsOrdering", homeActivity);
                ext_initLBS(userLogin != null && StringUtils.isNotEmpty(userLogin.getToken()) ? userLogin.getToken() : "");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // The app switches HomeManager reads (one-click log-in, delivery strategy); the stored ones when offline.
    private void appconfig_switch() {
        HomeManager.getInstance().appconfig_switchV2(homeActivity, new IHttpRep() {
            @Override
            public void onError(String[] error) {
                // An error falls back to the stored switches in mode 1 and a reply is parsed in
                // mode 2, so HomeManager gets a map either way.
                HomeManager.getInstance().setAppConfigSwitchMap(HomeManager.getInstance().getAppconfigSwitchMap(homeActivity, "", 1));
            }

            @Override
            public void onComplete(String response) {
                HomeManager.getInstance().setAppConfigSwitchMap(HomeManager.getInstance().getAppconfigSwitchMap(homeActivity, response, 2));
            }
        });
    }

    // What a log-in or registration changes on the home.
    private void onUserLogin() {
        SmartStorageManager.removeProperty("KEY_MPSTAG_RESP", homeActivity);
        SmartStorageManager.removeProperty("KEY_MPSTAG_TS", homeActivity);
        userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
        mHomeV6HeaderViewPresenter.refreshUser();
        mHomeV6HeaderViewPresenter.refreshAdVgoldUI();
        // Without a token only the header is refreshed; with one, the same token requests as
        // onHomeCreated run, plus the log phone, the elder user info and a fresh feed page 1 for
        // the new user.
        if (userLogin != null && userLogin.getToken() != null) {
            user_token_valid(userLogin.getToken());
            order_comment(userLogin.getToken());
            user_uniqueid(userLogin.getToken());
            LoginManager.getInstance().registVPayWithToken(homeActivity, userLogin.getPhone(), userLogin.getToken());
            LoganUtils.setPhoneNo(userLogin.getPhone());
            HomeElderManager.getInstance().setHomeElderUserInfo(homeActivity);
            home_feeds(1);
        }
    }

    /*=========================== location ===========================*/

    public void aMapLocation() {
        try {
            // Only coarse location is checked. Results with a non-zero error code are dropped, and
            // none are posted once the activity is inactive.
            if (PermissionsUtil.hasPermission(homeActivity, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                LocationNetworkManager.getInstance().initAMapLocation(homeActivity, new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation aMapLocation) {
                        if (isActive && aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                            home_handler.sendMessage(home_handler.obtainMessage(MSG_LOCATION, aMapLocation));
                        }
                    }
                });
                LocationNetworkManager.getInstance().startLocation();
            } else {
                // Without the permission the last stored location is used.
                home_handler.sendMessage(home_handler.obtainMessage(MSG_LOCATION, null));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void onLocation(AMapLocation location) {
        try {
            // A null location reads the stored one in mode 1; a new result is parsed in mode 2.
            // Code "0" gives latitude at index 1 and longitude at index 2, and a non-number there
            // throws into the catch below.
            String[] rq_location = location == null
                    ? LocationNetworkManager.getInstance().getAMapLocation(homeActivity, null, 1)
                    : LocationNetworkManager.getInstance().getAMapLocation(homeActivity, location, 2);
            if (rq_location != null && "0".equals(rq_location[0])) {
                final Double lat = Double.valueOf(rq_location[1]);
                final Double lon = Double.valueOf(rq_location[2]);
                // deliverypreload limits itself to once in 15 minutes, so every result may call
                // it.
                deliverypreload();
                DataPreload.preloadAll(homeActivity, userLogin == null ? null : userLogin.getToken(), lat, lon);
                // Coordinates go in lon, lat order here, and the same 10000.0 bound is passed to
                // the search and to getStores_amap. A failed request or a non-zero code posts
                // null, which clears nearStore.
                AddressManager.getInstance().stores_amapV2(homeActivity, null, lon, lat, null, 1, 1, null, 10000.0, new IHttpRep() {
                    @Override
                    public void onError(String[] error) {
                        home_handler.sendMessage(home_handler.obtainMessage(MSG_STORES, null));
                    }

                    @Override
                    public void onComplete(String response) {
                        String[] rq_store = AddressManager.getInstance().getStoreJson_amap(homeActivity, response, 2);
                        List<Store> stores = null;
                        if ("0".equals(rq_store[0])) {
                            stores = AddressManager.getInstance().getStores_amap(homeActivity, rq_store[1], lat, lon, 10000.0, null);
                        }
                        home_handler.sendMessage(home_handler.obtainMessage(MSG_STORES, stores));
                    }
                });
            }
            // Runs whether or not a location was found.
            HomeManager.getInstance().tdGps(homeActivity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Outside the try, so location updates stop after every handled result, even one that
        // threw; aMapLocation starts them again.
        LocationNetworkManager.getInstance().stopLocation();
    }

    /*=========================== pop-ups ===========================*/

    // The home pop-up: the first item of the AI pop-up list not yet shown to this user.
    public void appPopAiV5() {
        String token = "";
        String phone = "";
        String userCode = "";
        try {
            if (userLogin != null) {
                token = userLogin.getToken();
                phone = userLogin.getPhone();
                if (userLogin.getTpsu() != null) {
                    userCode = userLogin.getTpsu().getString("userCode");
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Store code, distance and coordinates go as empty strings while nearStore is null, as it
        // still is if the store search has not finished. Only code "0" with a non-null ad posts
        // MSG_POPUP.
        HomeManager.getInstance().appPopAiV5(homeActivity, token, phone, userCode,
                nearStore == null ? "" : nearStore.getCode(),
                nearStore == null || nearStore.getDistance() == null ? "" : String.valueOf(nearStore.getDistance()),
                nearStore == null ? "" : String.valueOf(nearStore.getLat()),
                nearStore == null ? "" : String.valueOf(nearStore.getLon()), new IHttpRep() {
                    @Override
                    public void onError(String[] error) {
                    }

                    @Override
                    public void onComplete(String result) {
                        String[] pop = HomeManager.getInstance().appPopAiV5_Json(homeActivity, result);
                        if ("0".equals(pop[0])) {
                            AdNewLaunch adNewLaunch = HomeManager.getInstance().getPopAiV5AdNewLaunch(homeActivity, pop[1], pop[2]);
                            if (adNewLaunch != null) {
                                home_handler.sendMessage(home_handler.obtainMessage(MSG_POPUP, adNewLaunch));
                            }
                        }
                    }
                });
    }

    // Updated privacy terms are confirmed again on HomeV5AppprivacyActivity.
    public void lawPrivacy() {
        HomeManager.getInstance().common_keyUpdateTime(homeActivity, new IHttpRep() {
            @Override
            public void onError(String[] error) {
            }

            @Override
            public void onComplete(String result) {
                String[] law = HomeManager.getInstance().getkeyUpdateTimeGson(homeActivity, result, 2);
                // The privacy screen opens only for code "0" and when isPopLawUpdate accepts the
                // time in law[1].
                if ("0".equals(law[0]) && HomeManager.getInstance().isPopLawUpdate(homeActivity, law[1])) {
                    home_handler.sendMessage(home_handler.obtainMessage(MSG_LAW,
                            HomeManager.getInstance().getPopLawUpdateTime(homeActivity, law[1])));
                }
            }
        });
    }

    private void checkAppUpgrader() {
        AppUpgraderManager.getInstance().mos_mobile_mobiletMetaByServerV2(homeActivity, new IHttpRep() {
            @Override
            public void onError(String[] errors) {
            }

            @Override
            public void onComplete(String rst) {
                try {
                    if (StringUtils.isNotEmpty(rst)) {
                        // Only codes "2024" and "2025" with a non-empty apkContainerUrl post the
                        // dialog; any other code, or a parse error, shows nothing. E.g. "2025"
                        // posts arg1 2025, and the dialog shows the server message alone.
                        MobiletMetaResponse meta = new Gson().fromJson(rst, MobiletMetaResponse.class);
                        if (meta != null && meta.data != null && StringUtils.isNotEmpty(meta.data.apkContainerUrl)
                                && ("2024".equals(meta.errorCode) || "2025".equals(meta.errorCode))) {
                            home_handler.sendMessage(home_handler.obtainMessage(MSG_UPGRADE, Integer.valueOf(meta.errorCode), 0, meta));
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 2024 forces the upgrade: either answer closes the app. 2025 only offers it.
    private void upgradeApkDialog(final int code, String msg, final String url) {
        // second() opens AppUpgraderActivity with {"url": url} the first time this URL is offered
        // and records it, and sends the user to the app market on later offers. Both buttons clear
        // upgradeApkDialogBuilder; for 2024 both also close every other activity and finish the
        // home.
        try {
            CommonSelectDialog.ISelectDialog iSelectDialog = new CommonSelectDialog.ISelectDialog() {
                @Override
                public void first() {
                    upgradeApkDialogBuilder = null;
                    if (code == 2024) {
                        BaseActivityManager.getInstance().popAllActivityExceptOne(HomeV5Activity.class);
                        finish();
                    }
                }

                @Override
                public void second() {
                    if (HomeManager.getInstance().isFirstShowUpgradeApkData(homeActivity, url)) {
                        Intent intent = new Intent(homeActivity, AppUpgraderActivity.class);
                        JSONObject js_option = new JSONObject();
                        try {
                            js_option.put("url", url);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        intent.putExtra("option", js_option.toString());
                        startActivity(intent);
                        HomeManager.getInstance().putUpgradeApkData(homeActivity, url);
                    } else {
                        HomeManager.getInstance().gotoAppMarket(homeActivity);
                    }
                    upgradeApkDialogBuilder = null;
                    if (code == 2024) {
                        BaseActivityManager.getInstance().popAllActivityExceptOne(HomeV5Activity.class);
                        finish();
                    }
                }
            };
            if (code == 2024) {
                // The forced dialog puts the installed version name before the server message.
                String promptString = "当前版本号" + DeviceUtils.getVersionName(homeActivity) + "。" + msg;
                upgradeApkDialogBuilder = CommonSelectDialog.show(homeActivity, false, false, "升级版本", promptString, "取消", "确定", iSelectDialog);
            } else {
                upgradeApkDialogBuilder = CommonSelectDialog.show(homeActivity, false, false, "发现新版本", msg, "取消", "确定", iSelectDialog);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Push messages: a link, an order to rate, an app link, or a V+ message for the RN pages.
     */
    public void jpushShowMsg(String msg) {
        try {
            // Keys are tried in the order jpushType, action, info, and the first present decides;
            // a jpushType other than "1" does nothing, even when an action is present too.
            if (StringUtils.isEmpty(msg)) {
                return;
            }
            JSONObject js_extra = new JSONObject(msg);
            if (JSONUtils.isJsonHasKey(js_extra, "jpushType")) {
                if ("1".equals(js_extra.get("jpushType").toString())) {
                    HomeManager.getInstance().openSysContainer(homeActivity, js_extra.getString("jumpUrl"), true);
                }
            } else if (JSONUtils.isJsonHasKey(js_extra, "action")) {
                // action holds a JSON string. Type 0 opens an order rating only with a uuid and an
                // order id and when isOpenEvaluate accepts the uuid; the brand check picks
                // HomeEvaluateActivity or HomeEvaluateActivity2.
                JSONObject js_action = new JSONObject(js_extra.getString("action"));
                Integer js_type = HomeManager.getInstance().getActionType(js_action);
                if (js_type != null && js_type == 0) {
                    String uuid = HomeManager.getInstance().getActionUuid(js_action);
                    String orderId = HomeManager.getInstance().getActionOrderId(js_action);
                    String nps = HomeManager.getInstance().getActionNps(js_action);
                    if (StringUtils.isNotEmpty(uuid) && StringUtils.isNotEmpty(orderId)
                            && HomeManager.getInstance().isOpenEvaluate(homeActivity, uuid)) {
                        Intent intent = new Intent(homeActivity, HomeManager.getInstance().isBrandKFC(js_action)
                                ? HomeEvaluateActivity.class : HomeEvaluateActivity2.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("iuuid", uuid);
                        bundle.putString("orderId", orderId);
                        bundle.putString("nps", nps);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else if (JSONUtils.isJsonHasKey(js_action, "url") && js_action.getString("url").contains("kfcapplinkurl://t")) {
                    HomeManager.getInstance().sysSchemeAction(homeActivity, js_action,
                            HomeManager.getInstance().getParseUriJsonByJson(homeActivity, js_action));
                }
            } else if (JSONUtils.isJsonHasKey(js_extra, "info")) {
                // The info string holds an object with a msg object; it is kept in vpayPushMsg and
                // broadcast as a string.
                JSONObject js_msg = new JSONObject(js_extra.getString("info")).getJSONObject("msg");
                vpayPushMsg = js_msg;
                Intent intent = new Intent("ACTION_JPUSH_RN");
                intent.putExtra("msg", js_msg.toString());
                sendBroadcast(intent);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /*=========================== second floor ===========================*/

    private void initSecondFloor(HomeMerger homeMerger) {
        try {
            // The image loads only with a path, while the video flag is read again either way.
            if (homeMerger.getSecondFloor() != null && StringUtils.isNotEmpty(homeMerger.getSecondFloor().getPath())) {
                Glide.with(homeActivity).load(homeMerger.getSecondFloor().getPath()).centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(homev5_secondfloor_iv);
            }
            isShowSecondFloorVideoView = HomeManager.getInstance().isShowSecondFloorVideoView(homeActivity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // Lucky drag takes the second floor's place when the home data has a lucky game.
    public void luckyDrag_index_json() {
        try {
            HomeMerger homeMerger = HomeManager.getInstance().getHomeMerger(homeActivity);
            // No lucky game turns lucky mode off and shows the plain second-floor image; otherwise
            // the game file is fetched, and an error falls back to the stored game in mode 1.
            if (homeMerger == null || homeMerger.getLuckyGame() == null || StringUtils.isEmpty(homeMerger.getLuckyGame().getJsonFile())) {
                isLuckydrag = false;
                homev5_luckydrag_lottie.setVisibility(View.GONE);
                homev5_secondfloor_iv.setVisibility(View.VISIBLE);
                return;
            }
            LuckyDragManager.getInstance().luckyDrag_index(homeActivity, homeMerger.getLuckyGame().getJsonFile(), new IHttpRep() {
                @Override
                public void onError(String[] error) {
                    onLuckyDrag(LuckyDragManager.getInstance().getLuckyDrag(homeActivity, "", 1));
                }

                @Override
                public void onComplete(String response) {
                    onLuckyDrag(LuckyDragManager.getInstance().getLuckyDrag(homeActivity, response, 2));
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void onLuckyDrag(LuckyDrag luckyDrag) {
        // A game without draw JSON is ignored, so lucky mode is never switched on without it.
        if (luckyDrag != null && StringUtils.isNotEmpty(luckyDrag.getDrawJson())) {
            home_handler.sendMessage(home_handler.obtainMessage(MSG_LUCKY, luckyDrag));
        }
    }

    private void refreshLuckyDrag(LuckyDrag luckyDrag) {
        isLuckydrag = true;
        LuckyDragManager.getInstance().setLuckyDrag(luckyDrag);
        // The drag animation (1) and draw animation (2) reach the header only when
        // isToUpdateDrawJson returns true; the lottie is then shown and loaded without playing
        // until a pull.
        if (LuckyDragManager.getInstance().isToUpdateDrawJson(homeActivity, luckyDrag.getDragJson(), 1)) {
            mHomeV6HeaderViewPresenter.luckyDrag_drawJosn(luckyDrag.getDragJson(), 1);
        }
        if (LuckyDragManager.getInstance().isToUpdateDrawJson(homeActivity, luckyDrag.getDrawJson(), 2)) {
            mHomeV6HeaderViewPresenter.luckyDrag_drawJosn(luckyDrag.getDrawJson(), 2);
        }
        homev5_secondfloor_iv.setVisibility(View.GONE);
        homev5_luckydrag_lottie.setVisibility(View.VISIBLE);
        refreshLuckyDragUI(false);
    }

    private void refreshLuckyDragUI(boolean isPlay) {
        try {
            LuckyDrag luckyDrag = LuckyDragManager.getInstance().getLuckyDrag(homeActivity);
            // isPlay true comes from a pull and starts the animation; false only loads it.
            if (isLuckydrag && luckyDrag != null) {
                LuckyDragManager.getInstance().playLottie(homeActivity, homev5_luckydrag_lottie, luckyDrag.getDragJson(), isPlay, false, null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // Pulled past the second floor, or asked for by a link (ACTION_HOME_SECONDFLOW).
    private void openSecondFloor() {
        try {
            // Lucky drag wins over the video, and the video over HomeManager's own second floor.
            if (isLuckydrag) {
                startActivity(new Intent(homeActivity, LuckyDragActivity.class));
            } else if (isShowSecondFloorVideoView) {
                startActivity(new Intent(homeActivity, SecondFloorVideoActivity.class));
            } else {
                HomeManager.getInstance().gotoSecondFloor(homeActivity);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // Starts the video of the first fully visible feed card.
    private void playVisibleVideo() {
        try {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) homev5_recyclerview.getLayoutManager();
            // Takes the smaller of the first and last span's first positions minus 1, floored at
            // 0, and the larger of their last positions capped at the list size. E.g. first {3,4}
            // and last {8,9} with 20 items pass 2 and 9.
            int[] first = layoutManager.findFirstVisibleItemPositions(null);
            int[] last = layoutManager.findLastVisibleItemPositions(null);
            int firstItem = Math.max(Math.min(first[0], first[first.length - 1]) - 1, 0);
            int lastItem = Math.max(last[0], last[last.length - 1]);
            BytedanceLivePlayerManager.getInstance().getPlayerView(homeActivity, homev5_recyclerview, homeRvItemList,
                    firstItem, Math.min(lastItem, homeRvItemList.size()));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /*=========================== elder home ===========================*/

    // Elder mode shows the elder home (with its own tabs) in place of the feed and tabs.
    private void showHomeMode() {
        try {
            // Each call builds a fresh elder view after removing the old one, so repeat calls do
            // not stack views. Leaving elder mode empties the container and calls
            // ElderManager.onDestroy before the feed and tabs return.
            if (HomeElderManager.getInstance().isElderActive(homeActivity)) {
                homev5_elder_container.removeAllViews();
                homev5_elder_container.addView(ElderManager.getInstance().getElderHomeView(homeActivity, mScreenWidth),
                        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                homev5_elder_container.setVisibility(View.VISIBLE);
                smartRefreshLayout_home.setVisibility(View.GONE);
                homev5_tabbar.setVisibility(View.GONE);
            } else {
                homev5_elder_container.setVisibility(View.GONE);
                homev5_elder_container.removeAllViews();
                ElderManager.getInstance().onDestroy();
                smartRefreshLayout_home.setVisibility(View.VISIBLE);
                homev5_tabbar.setVisibility(View.VISIBLE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // The switch dialog raised from this native home applies its choice here.
    private final IElderSwitchObserver elderSwitchObserver = new IElderSwitchObserver() {
        @Override
        public void switchAction(ElderSwitchSource source, ElderSwitchType elderSwitchType) {
            // Only switches raised from the native home are applied; OPEN turns elder mode on and
            // any other type off, and city and user info are set before the view is rebuilt.
            if (source == ElderSwitchSource.NATIVE_HOME) {
                HomeProvider.setElderActive(homeActivity, elderSwitchType == ElderSwitchType.OPEN);
                HomeElderManager.getInstance().setHomeElderCityInfo(homeActivity);
                HomeElderManager.getInstance().setHomeElderUserInfo(homeActivity);
                showHomeMode();
            }
        }

        @Override
        public void closeAction(ElderSwitchSource source, ElderSwitchType elderSwitchType) {
            // Closing the dialog is recorded for any source.
            HomeElderManager.getInstance().setElderCarePopAction(homeActivity);
        }

        @Override
        public void detailAction(ElderSwitchSource source, ElderSwitchType elderSwitchType) {
        }

        @Override
        public void pageLoadAction(ElderSwitchSource source, ElderSwitchType elderSwitchType) {
        }
    };

    /**
     * These service methods forward to HomeManager or the header presenter, using the activity the
     * elder home passes or this one.
     */
    @Override
    public void tabBarElderClickGoto(Activity activity, int intemindex) {
        HomeManager.getInstance().tabBarElderClickGoto(activity, intemindex);
    }

    @Override
    public void gotoAdNewLaunch(AdNewLaunch adNewLaunch) {
        HomeManager.getInstance().gotoAdNewLaunch(homeActivity, adNewLaunch);
    }

    @Override
    public void gotoLogin() {
        HomeManager.getInstance().gotoLogin(homeActivity);
    }

    @Override
    public void recoverHome() {
        // Turning elder mode off and calling showHomeMode brings the feed and tabs back.
        HomeProvider.setElderActive(homeActivity, false);
        showHomeMode();
    }

    @Override
    public void gotoRnBundleSetActivity() {
        startActivity(new Intent(homeActivity, RNBundleSetActivity.class));
    }

    @Override
    public void selectCity() {
        // Opens the same city list the header uses.
        mHomeV6HeaderViewPresenter.common_cities();
    }

    @Override
    public void sysSchemeAction(JSONObject js_data) {
        HomeManager.getInstance().sysSchemeAction(homeActivity, js_data,
                HomeManager.getInstance().getParseUriJsonByJson(homeActivity, js_data));
    }

    /*=========================== message box ===========================*/

    // The header's expiring-rights strip folds into the message box icon (MESSAGE_BOX_DOWN with
    // its screen position); tapping the icon unfolds it again (MESSAGE_BOX_UP).
    private final IViewStatesObserver messageBoxObserver = new IViewStatesObserver() {
        @Override
        public void notify(ViewObserverEvent event) {
            // Only MESSAGE_BOX_DOWN is handled here; MESSAGE_BOX_UP comes from the icon's own tap.
            if (event.getType() != ViewObserverType.MESSAGE_BOX_DOWN) {
                return;
            }
            try {
                int[] location = (int[]) event.getData();
                int[] root = new int[2];
                ((View) homev5_messagebox_iv.getParent()).getLocationOnScreen(root);
                // The event carries screen coordinates; subtracting the parent's screen position
                // places the icon inside its parent, e.g. (300, 900) with the parent at (0, 75)
                // gives (300, 825). The image loads only when the home data has a message box, but
                // the icon is shown either way.
                homev5_messagebox_iv.setX(location[0] - root[0]);
                homev5_messagebox_iv.setY(location[1] - root[1]);
                HomeMerger homeMerger = HomeManager.getInstance().getHomeMerger(homeActivity);
                if (homeMerger != null && homeMerger.getMessageBox() != null) {
                    Glide.with(homeActivity).load(homeMerger.getMessageBox().getPath())
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(homev5_messagebox_iv);
                }
                homev5_messagebox_iv.setVisibility(View.VISIBLE);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    /*=========================== feed adapter ===========================*/

    // A survey voted on is refreshed from the server; a coupon claimed leads to the card bag.
    private final IServiceHomeRvListListener homeRvListListener = new IServiceHomeRvListListener() {
        @Override
        public void gotoSurvey(final int position) {
            // position indexes homeRvItemList and must be a survey card, else the cast throws into
            // the catch. The same position goes back in MSG_SURVEY so that row is the one updated.
            try {
                UserLogin login = LoginManager.getInstance().geUserLogin(homeActivity);
                HomeRvItemSurvey survey = (HomeRvItemSurvey) homeRvItemList.get(position);
                HomeManager.getInstance().home_getVoteInfoByToken(homeActivity, login == null ? "" : login.getToken(),
                        survey.getAdNewLaunch().getMktId(), new IHttpRep() {
                            @Override
                            public void onError(String[] error) {
                            }

                            @Override
                            public void onComplete(String data) {
                                String[] voteInfo = HomeManager.getInstance().get_voteInfo(homeActivity, data, 2);
                                if ("0".equals(voteInfo[0])) {
                                    List<Survey> surveys = HomeManager.getInstance().getSurveyList(homeActivity, voteInfo[1]);
                                    if (surveys != null) {
                                        home_handler.sendMessage(home_handler.obtainMessage(MSG_SURVEY, position, 0, surveys));
                                    }
                                }
                            }
                        });
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void gotoCoupon(int position) {
            // Any coupon card opens the card bag; the position is not used.
            HomeManager.getInstance().openCardBag(homeActivity);
        }
    };

    /**
     * Reads homeRvItemList directly. The view type is each item's getType, e.g. 8 for
     * HomeRvItemPinProduct, holders get half the screen width (540 for 1080), and attach and
     * detach are passed on to the holder.
     */
    class HomeRvAdapter extends RecyclerView.Adapter<HomeRvItemHolder> {
        @Override
        public int getItemViewType(int position) {
            return homeRvItemList.get(position).getType();
        }

        @Override
        public HomeRvItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return HomeRvItemHolderFactory.getItemHolder(homeActivity, parent, viewType, mScreenWidth / 2);
        }

        @Override
        public void onBindViewHolder(HomeRvItemHolder holder, int position) {
            holder.setData(position, homeRvItemList.get(position), homeRvListListener);
        }

        @Override
        public int getItemCount() {
            return homeRvItemList.size();
        }

        @Override
        public void onViewAttachedToWindow(HomeRvItemHolder holder) {
            super.onViewAttachedToWindow(holder);
            holder.onViewAttachedToWindow();
        }

        @Override
        public void onViewDetachedFromWindow(HomeRvItemHolder holder) {
            super.onViewDetachedFromWindow(holder);
            holder.onViewDetachedFromWindow();
        }
    }

    /*=========================== receivers ===========================*/

    public void initReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_USER_LOGIN");
        intentFilter.addAction("ACTION_USER_REGIST");
        intentFilter.addAction("ACTION_CITY_SELECT");
        intentFilter.addAction("ACTION_HOME_BACK");
        intentFilter.addAction("ACTION_RESTART");
        intentFilter.addAction("ACTION_CONTAINER_CLOSE");
        intentFilter.addAction("ACTION_CONTAINER_CLOSE_2");
        intentFilter.addAction("ACTION_MSG_CLOSE");
        intentFilter.addAction("ACTION_SPLASH_END");
        intentFilter.addAction("ACTION_DOWN_GIFT_1");
        intentFilter.addAction("ACTION_DOWN_GIFT_2");
        intentFilter.addAction("ACTION_GAMES99_DECR");
        intentFilter.addAction("ACTION_SYSTEM_GC");
        intentFilter.addAction("ACTION_H5_JUMPURI");
        intentFilter.addAction("ACTION_RNWEBVIEW_JUMPURI");
        intentFilter.addAction("ACTION_FINISH_SECOND_VIDEO");
        intentFilter.addAction("ACTION_HOME_SECONDFLOW");
        // The whole handler sits in one try, so a bad extra, such as a non-JSON option on
        // ACTION_H5_JUMPURI, is logged and ignored.
        mCommandReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    String action = intent.getAction();
                    if ("ACTION_USER_LOGIN".equals(action)) {
                        onUserLogin();
                        // A login ending the gift flow moves birthType from 1 to 3; other logins
                        // leave it as it is.
                        if (birthType == 1) {
                            birthType = 3;
                        }
                    } else if ("ACTION_USER_REGIST".equals(action)) {
                        // Registration also stores a tag entry under the new phone and sets
                        // birthType to 3 whether or not a gift was waiting.
                        onUserLogin();
                        if (userLogin != null) {
                            SmartStorageManager.setProperty("KEYTAG_" + userLogin.getPhone(), "{BALLTAGSTAUS:false}", homeActivity);
                        }
                        birthType = 3;
                    } else if ("ACTION_CITY_SELECT".equals(action)) {
                        onCitySelected();
                    } else if ("ACTION_HOME_BACK".equals(action)) {
                        // HOME_BACK keeps the home and drops every other activity; RESTART also
                        // finishes the home.
                        BaseActivityManager.getInstance().popAllActivityExceptOne(HomeV5Activity.class);
                    } else if ("ACTION_RESTART".equals(action)) {
                        BaseActivityManager.getInstance().popAllActivityExceptOne(HomeV5Activity.class);
                        finish();
                    } else if ("ACTION_CONTAINER_CLOSE".equals(action) || "ACTION_CONTAINER_CLOSE_2".equals(action)) {
                        // Only the first close action clears needReInitRN; both refresh the
                        // header's user part.
                        if ("ACTION_CONTAINER_CLOSE".equals(action)) {
                            HomeManager.getInstance().needReInitRN = false;
                        }
                        mHomeV6HeaderViewPresenter.refreshUser();
                    } else if ("ACTION_MSG_CLOSE".equals(action)) {
                        mHomeV6HeaderViewPresenter.refreshUser();
                    } else if ("ACTION_SPLASH_END".equals(action)) {
                        timerSendcodeHandler.sendEmptyMessage(0);
                    } else if ("ACTION_DOWN_GIFT_1".equals(action)) {
                        // Gift 1 marks a pending log-in before opening the login; gift 2 opens the
                        // card bag and resets the mark.
                        birthType = 1;
                        HomeManager.getInstance().gotoLogin(homeActivity);
                    } else if ("ACTION_DOWN_GIFT_2".equals(action)) {
                        HomeManager.getInstance().openCardBag(homeActivity);
                        birthType = 0;
                    } else if ("ACTION_GAMES99_DECR".equals(action)) {
                        order_chance_decr(intent.getStringExtra("option"));
                    } else if ("ACTION_SYSTEM_GC".equals(action)) {
                        home_handler.sendEmptyMessageDelayed(MSG_GC, 2500);
                    } else if ("ACTION_H5_JUMPURI".equals(action)) {
                        // The option JSON gives both the action and the parsed URI data.
                        JSONObject json = new JSONObject(intent.getStringExtra("option"));
                        HomeManager.getInstance().sysSchemeAction(homeActivity, HomeManager.getInstance().getNewTpaction(homeActivity, json),
                                HomeManager.getInstance().getParseUriJsonByJson(homeActivity, json));
                    } else if ("ACTION_RNWEBVIEW_JUMPURI".equals(action)) {
                        // Only logs the option string with a new random id; nothing opens.
                        SourceType souceType = new SourceType();
                        souceType.setU(intent.getStringExtra("option"));
                        souceType.setSid(UUID.randomUUID().toString());
                        LoganUtils.writeLog(souceType, LoganType.LoganTypeOther0, false);
                    } else if ("ACTION_FINISH_SECOND_VIDEO".equals(action)) {
                        isShowSecondFloorVideoView = false;
                    } else if ("ACTION_HOME_SECONDFLOW".equals(action)) {
                        openSecondFloor();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        };
        SytemUtil.registerOwnReceiver(this, mCommandReceiver, intentFilter);
    }

    private void order_chance_decr(String jsonStr) {
        try {
            // Needs a token, a non-empty option and a uuid key; the reply is ignored.
            userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
            if (userLogin != null && StringUtils.isNotEmpty(userLogin.getToken()) && StringUtils.isNotEmpty(jsonStr)) {
                JSONObject option = new JSONObject(jsonStr);
                if (JSONUtils.isJsonHasKey(option, "uuid")) {
                    Games99Manager.getInstance().order_chance_decr(homeActivity, option.getString("uuid"), userLogin.getToken(), new RequestListener() {
                        @Override
                        public void onError(HttpException e) {
                        }

                        @Override
                        public void onComplete(String response) {
                        }
                    });
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // A new city: its home data, feed, coupon cities and nearby store.
    private void onCitySelected() {
        try {
            // The city comes from stored data in mode 1, and KEY_HOME_TS is removed before the
            // reloads. The header is refreshed with the old nearStore first; aMapLocation then
            // finds the new store and MSG_STORES refreshes it again.
            City city = HomeManager.getInstance().getCity(homeActivity, null, 1);
            if (city != null) {
                LoganUtils.setCity(city.getName());
            }
            SmartStorageManager.removeProperty("KEY_HOME_TS", homeActivity);
            mHomeV6HeaderViewPresenter.refreshCity(nearStore);
            HomeElderManager.getInstance().setHomeElderCityInfo(homeActivity);
            home_merger_v();
            adflow_feeds_fixed();
            home_feeds(1);
            home_rnCouponCity();
            aMapLocation();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // 1001 is the city list the header's city opens; 1002 the scanner of the top entries.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            // Only RESULT_OK results with extras are used. 1002 results holding the app-link
            // scheme are parsed as JSON, ones starting with http open in the container, others are
            // ignored; super runs in every case.
            if (resultCode == RESULT_OK && intent != null && intent.getExtras() != null) {
                String rst = intent.getExtras().getString("result");
                if (requestCode == 1001) {
                    HomeManager.getInstance().saveCity(homeActivity, rst);
                    onCitySelected();
                } else if (requestCode == 1002 && StringUtils.isNotEmpty(rst)) {
                    if (rst.contains("kfcapplinkurl://t")) {
                        JSONObject js_rst = new JSONObject(rst);
                        HomeManager.getInstance().sysSchemeAction(homeActivity, js_rst,
                                HomeManager.getInstance().getParseUriJsonByJson(homeActivity, js_rst));
                    } else if (rst.startsWith("http")) {
                        HomeManager.getInstance().openSysContainer(homeActivity, rst, true);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /*=========================== lifecycle ===========================*/

    // Reached again through FLAG_ACTIVITY_CLEAR_TOP (splash, tabs, RN and web "go home"): a new
    // option opens its page once the home is up again.
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent lets initModule read the new option once rnOpenTimer below restarts its wait.
        // The tab bar is reset to the home tab, and the list scrolls to the top only when the
        // intent has tabBarClickhome_index.
        setIntent(intent);
        try {
            homev5_tabbar.setCurrentTab(0).build(homeActivity);
            if (intent.hasExtra("tabBarClickhome_index")) {
                homev5_recyclerview.scrollToPosition(0);
            }
            showHomeMode();
            rnOpenTimer();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // A pending push message is handled once, then cleared so the next resume does not
            // repeat it.
            if (JPushPlugin.notificationMsg != null) {
                jpushShowMsg(JPushPlugin.notificationMsg);
                JPushPlugin.notificationMsg = null;
            }
            HomeManager.getInstance().checkReStart(homeActivity);
            HomeManager.getInstance().cleanBackgroundTime(homeActivity);
            // canOpenRN is opened on every resume.
            HomeManager.getInstance().canOpenRN = true;
            HomeElderManager.getInstance().onResume(homeActivity);
            BytedanceLivePlayerManager.getInstance().onResumePlay(true);
            userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
            // The log phone is empty without a token.
            LoganUtils.setPhoneNo(userLogin != null && userLogin.getToken() != null ? userLogin.getPhone() : "");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // The background time recorded here is cleared again by onResume.
            HomeManager.getInstance().setBackgroundTime(homeActivity);
            LocationNetworkManager.getInstance().stopLocation();
            BytedanceLivePlayerManager.getInstance().onPause();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // super runs in its own try so a failure there does not skip the cleanup. isActive
            // goes false first, then both main handlers are emptied and the wait thread
            // interrupted, so queued replies are dropped; shared registrations are cleared only if
            // they still point to this activity, so a newer home keeps its own.
            super.onDestroy();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            isActive = false;
            navPop();
            home_handler.removeCallbacksAndMessages(null);
            timerSendcodeHandler.removeCallbacksAndMessages(null);
            if (rnOpenThread != null) {
                rnOpenThread.interrupt();
            }
            if (mCommandReceiver != null) {
                unregisterReceiver(mCommandReceiver);
            }
            HomeProvider.removeElderSwitchObserver(elderSwitchObserver);
            HomeElderManager.getInstance().onDestroy(homeActivity);
            if (ElderManager.getInstance().getElderHomeService() == this) {
                ElderManager.getInstance().setElderHomeService(null);
            }
            if (CommonManager.getInstance().homeActivity == this) {
                CommonManager.getInstance().homeActivity = null;
            }
            BytedanceLivePlayerManager.getInstance().stopPlay();
            BytedanceLivePlayerManager.getInstance().cancelBannerTask();
            LocationNetworkManager.getInstance().destroyLocation();
            IKFCUIManager iKFCUIManager = (IKFCUIManager) BeldeRia.singleton().getServiceLocator().lookupService("KFCUI_SERVICE");
            iKFCUIManager.stopSplash(homeActivity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // Page-end tracking has its own try so it runs even if the cleanup above failed.
            TCAgent.onPageEnd(homeActivity, "app_kfcapp_homepage_pageview");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // A second back press within two seconds leaves the app.
    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // A press 2000 ms or more after the last toast shows it again and restarts the window; a
        // closer one finishes the home and ends the process. E.g. presses at 10000 and 11500 exit,
        // at 10000 and 12500 show the toast twice. The first press also broadcasts
        // close_permissions_activity.
        if ((currentTime - touchTime) >= 2000L) {
            Toast.makeText(this, "再按一次退出肯德基", Toast.LENGTH_SHORT).show();
            touchTime = currentTime;
            sendBroadcast(new Intent("close_permissions_activity"));
            // the day's logs go to the server before the user may leave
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
        // The fixed id "HomeActivity" is both name and id for NavigatorManager; navPop removes it
        // with the same id.
        appId = "HomeActivity";
        NavigatorManager.getInstance().onActivityCreate(this, appId, "t3", appId, null);
    }

    private void navPop() {
        NavigatorManager.getInstance().onActivityDestroy(appId, homeActivity);
    }
}
