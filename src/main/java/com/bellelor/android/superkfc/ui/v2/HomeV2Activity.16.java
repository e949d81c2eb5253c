package com.bellelor.android.superkfc.ui.v2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.phonegap.JPushPlugin;

import com.adhoc.adhocsdk.AdhocTracker;
import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dianping.logan.Logan;
import com.hp.belderia.BeldeRia;
import com.pelverix.android.common2.graphics.BitmapUtils;
import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.RequestListener;
import com.pelverix.android.common2.lang.StringUtils;
import com.smart.sdk.android.okhttp.IOKHttpRep;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.services.CommonManager;
import com.bellelor.android.superkfc.services.CouponManager;
import com.bellelor.android.superkfc.services.Games99Manager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LocationNetworkManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.services.NavigatorManager;
import com.bellelor.android.superkfc.ui.HomeDowngiftDialog;
import com.bellelor.android.superkfc.ui.HomeDynameTrackDialog;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.bellelor.android.superkfc.widget.GridViewExtend;
import com.bellelor.brandkfc.services.IKFCUIManager;
import com.bellelor.brandkfc.task.BannerTimerTask;
import com.bellelor.logan.LoganUtils;
import com.bellelor.logan.YumSendLogRunnable;
import java.util.HashMap;
import java.util.Map;

@SuppressLint({"NewApi", "ClickableViewAccessibility"}) public class HomeV2Activity extends FragmentActivity {

    private BannerTimerTask mBannerTimerTask;

    BroadcastReceiver mCommandReceiver;

    GridViewExtend home_view_me_gridview2;

    ImageView home_view1_iv_1,homev2_view_me_secondfloorIV_1;//二楼

    HomeDowngiftDialog homeDowngiftDialog;//下载礼券dialog
    HomeDynameTrackDialog homeDynameTrackDialog;//自动打标签dialog
    Map<String,String> appConfigSwitchMap;
    boolean isGridview2Init = false;
    boolean isGridview2_1Init = false;
    int oldGridview2Count =0;

    boolean isGridview2_moreInit = false;

    AlertDialog.Builder aMapAlertDialog;
    public boolean isActive = false;
    private UserLogin userLogin;
    private String appId;
    // Defaults used until the real screen size is assigned. Every height computed from width
    // depends on these.
    int mScreenWidth = 1080,mScreenHeight = 1920;

    private Map<Integer,Bitmap> bitmapMap ;

    public HomeV2Activity homeActivity;

    @SuppressLint("HandlerLeak") private Handler mps_tagHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    // what 0 reloads home_merger_v. Any exception is logged and swallowed so the
                    // handler keeps running.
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

    @SuppressLint("HandlerLeak") private Handler crm_tagHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
            }

        }
    };

    boolean isShowSecondFloorVideoView = false;
    boolean needInitSecondFloor = false;//是否需要初始化二楼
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
    int appdelivery4740_value = 0;
    int cardbagabtest = 0;
    @SuppressLint("HandlerLeak") private Handler splashDownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isActive) {
                switch (msg.what) {
                    default:
                        break;
                }
            }
        }
    };
    boolean isFirstResume = true;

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
        HomeManager.getInstance().customerLink_json(homeActivity, new IOKHttpRep() {

            @Override
            public void onError(String[] res) {
            }

            @Override
            public void onComplete(String res) {
                HomeManager.getInstance().saveCustomerLink(homeActivity, res);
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

    long touchTime = 0;
    long waitTime = 2000;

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

    private class AddressHolder {
        public int WHAT_DID;
        public boolean isopenfirst;
        public AMapLocation location;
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
                            HomeManager.getInstance().setSecondViewHeight(homeActivity, guide_grid, mScreenWidth, home_view_me_gridview2);
                        }
                    } else {
                        guide_grid = 1;// 设置固定高度
                        if (!isGridview2_1Init) {
                            isGridview2_1Init = true;
                            HomeManager.getInstance().setSecondViewHeight(homeActivity, guide_grid, mScreenWidth, home_view_me_gridview2);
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

    boolean isCityFirst = false;

    public class GalleryPagerAdapter extends PagerAdapter {
        public int getCount() {
            return getFloatbarCount();
        }

        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the view itself as the page key, so identity comparison is
            // enough.
            return arg0 == arg1;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        public Object instantiateItem(ViewGroup container, int position) {
            View view = getDetailView(position);
            container.addView(view);
            return view;
        }
    }

    boolean isLuckydrag = false;

}
