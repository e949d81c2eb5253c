/*
 * Builds a vertical strip of tappable story images, each as tall as the usable screen, in three
 * stages. kids_storyexplore requests a HomeApp, and on success kids_storyexplore_Handler starts
 * merger_kids_storyexplore_json to fetch the entry list. If either request fails, the list is
 * parsed from whatever HomeManager.get_merger_kids_storyexplore_json returns for a null result.
 * merger_kids_storyexplore_json_Handler then measures the entries one message at a time, keeping
 * each size in widthMap and local storage, and calls initListView after the last one. The activity
 * registers with NavigatorManager on create and unregisters on destroy, and going back reopens an
 * earlier navigation entry.
 */
package com.bellelor.android.superkfc.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belderia.android.graphics.BitmapTools;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.NavigatorDataManager;
import com.bellelor.android.superkfc.services.NavigatorManager;
import com.pelverix.android.common2.IObject;
import com.pelverix.android.common2.lang.DoubleUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.kfc.android.homeprovider.model.AdNewLaunch;
import com.pelverix.kfc.android.homeprovider.model.HomeApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class KidsParentActivity extends Activity {
    /**
     * Holds this activity so the anonymous handlers and callbacks can pass it as a Context. It is
     * set in onCreate before any request starts.
     */
    private KidsParentActivity kidsParentActivity;
    /**
     * 导航标识
     */
    private String appId;
    /**
     * Display height in pixels minus the status bar. initListView uses it as the height of every
     * image row.
     */
    int mScreenHeight;
    /**
     * Container that initListView clears and refills with one inflated row per entry.
     */
    LinearLayout kids_activity_parent_rt_1;

    //数据层开始--------------------------------------------------------------------
    HomeApp homeApp;
    /**
     * Replaced wholesale by whichever response or fallback arrives. Its size bounds both the
     * measuring loop and the number of rows built.
     */
    List<AdNewLaunch> kids_storyexploreList = new ArrayList<AdNewLaunch>();
    //数据层结束--------------------------------------------------------------------

    private Handler kids_storyexplore_Handler = new Handler() {
        // Main-thread relay for the first request. What 0 means a HomeApp was parsed and starts
        // the second request. What 100000 falls to default, so nothing further happens.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    merger_kids_storyexplore_json();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Index of the next entry to measure. It advances after each entry even when parsing or
     * storing that entry's size throws.
     */
    int gridviewCount = 0;
    /**
     * Maps an Integer list index to a {width, height} array. It is created fresh in
     * kids_storyexplore. An entry missing here leaves that row at its layout size.
     */
    Map widthMap = null;
    /**
     * Measures entries strictly in list order by re-posting what 0 to itself after each one. Sizes
     * found in local storage continue immediately; the others continue only from BitmapTools'
     * callback.
     */
    private Handler merger_kids_storyexplore_json_Handler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 0:
                        if (gridviewCount < kids_storyexploreList.size()) {
                            try {
                                int[] w_h;
                                // The image URL is the storage key, and the stored value is the
                                // "width,height" text written by initArrayToString.
                                String image_wh = SmartStorageManager.getProperty(kids_storyexploreList.get(gridviewCount).getPath(), kidsParentActivity);
                                if (StringUtils.isNotEmpty(image_wh)) {
                                    try {
                                        w_h = stringToInitArray(image_wh);
                                        w_h.toString();
                                        widthMap.put(gridviewCount, w_h);
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                    // The next step is queued as a new main-thread message rather
                                    // than looped inline.
                                    gridviewCount++;
                                    Message message = new Message();
                                    message.what = 0;
                                    merger_kids_storyexplore_json_Handler.sendMessage(message);
                                } else {
                                    // No stored size: the loop pauses here until the callback
                                    // advances gridviewCount and posts the next step.
                                    BitmapTools.getBitmapWHByURL(kids_storyexploreList.get(gridviewCount).getPath(), new IObject() {
                                        @Override
                                        public void callback(Object object) {
                                            try {
                                                int[] image_wh = (int[]) object;
                                                // gridviewCount has not advanced yet, so the size is
                                                // stored under this entry's index.
                                                widthMap.put(gridviewCount, image_wh);
                                                SmartStorageManager.setProperty(kids_storyexploreList.get(gridviewCount).getPath(), initArrayToString(image_wh), kidsParentActivity);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            gridviewCount++;
                                            Message message = new Message();
                                            message.what = 0;
                                            merger_kids_storyexplore_json_Handler.sendMessage(message);
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Every entry has been visited. An empty list reaches this at once and
                            // builds zero rows.
                            initListView();
                        }
                        break;
                    // No-data signal from the request callbacks: no rows are built and the
                    // container stays as inflated.
                    case 100000:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kids_activity_parent);
        kidsParentActivity = this;
        //本地第一层导航
        navPush();

        // Rows are sized against the usable height, e.g. a 1920px display with a 63px status bar
        // gives mScreenHeight 1857.
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenHeight = dm.heightPixels;
        mScreenHeight = mScreenHeight - getStatusBarHeight();
        LogUtils.i("applog", "------mScreenHeight," + mScreenHeight);

        // The views must exist before data arrives, because initListView writes into
        // kids_activity_parent_rt_1 and the request results come back as later handler messages.
        initView();
        initData();
    }


    private void initView() {
        kids_activity_parent_rt_1 = (LinearLayout) findViewById(R.id.kids_activity_parent_rt_1);

        View common_back_btn = findViewById(R.id.common_back_btn);
        common_back_btn.setSoundEffectsEnabled(false);
        common_back_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                goBack();
            }
        });
    }

    private void initData() {
        kids_storyexplore();
    }

    public void kids_storyexplore() {
        // Fresh size map for this load, so widthMap holds only sizes found during it.
        widthMap = new HashMap();
        HomeManager.getInstance().kids_storyexplore(kidsParentActivity, new IHttpRep() {
            @Override
            public void onComplete(String result) {
                LogUtils.i("applog", "------------kids_storyexplore,onComplete," + result);
                // An empty response and an unparsable one both send 100000, which
                // kids_storyexplore_Handler ignores.
                if (!TextUtils.isEmpty(result)) {
                    homeApp = HomeManager.getInstance().getkids_storyexploreApp(kidsParentActivity, result);
                    if (homeApp != null) {
                        Message message = new Message();
                        message.what = 0;
                        kids_storyexplore_Handler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 100000;
                        kids_storyexplore_Handler.sendMessage(message);
                    }
                } else {
                    Message message = new Message();
                    message.what = 100000;
                    kids_storyexplore_Handler.sendMessage(message);
                }
            }

            @Override
            public void onError(String[] errorStr) {
                LogUtils.i("applog", "------kids_storyexplore,onError," + errorStr[1]);
                // On a failed first request the merge request is skipped. The list is built from
                // what HomeManager returns for a null result, 1 and an empty version; a null
                // string sends 100000 instead.
                String platformObjectStr2 = HomeManager.getInstance().get_merger_kids_storyexplore_json(kidsParentActivity, null, 1, "");
                LogUtils.i("applog", "------kids_storyexplore,onError-2," + platformObjectStr2);
                if (platformObjectStr2 != null && platformObjectStr2 != "") {
                    kids_storyexploreList = HomeManager.getInstance().getkids_storyexploreList(platformObjectStr2);
                    Message message = new Message();
                    message.what = 0;
                    merger_kids_storyexplore_json_Handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 100000;
                    merger_kids_storyexplore_json_Handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Second request, sent only after homeApp was parsed. Both outcomes end by handing
     * merger_kids_storyexplore_json_Handler a new list (what 0) or the no-data signal (what
     * 100000).
     */
    public void merger_kids_storyexplore_json() {
        HomeManager.getInstance().merger_kids_storyexplore_json(kidsParentActivity, homeApp, new IHttpRep() {

            @Override
            public void onError(String[] errorStr) {
                LogUtils.i("applog", "------merger_kids_storyexplore_json,onError," + errorStr[1]);
                String platformObjectStr2 = HomeManager.getInstance().get_merger_kids_storyexplore_json(kidsParentActivity, null, 1, "");
                LogUtils.i("applog", "------kids_storyexplore,onError-2," + platformObjectStr2);
                if (platformObjectStr2 != null && platformObjectStr2 != "") {
                    kids_storyexploreList = HomeManager.getInstance().getkids_storyexploreList(platformObjectStr2);
                    Message message = new Message();
                    message.what = 0;
                    merger_kids_storyexplore_json_Handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 100000;
                    merger_kids_storyexplore_json_Handler.sendMessage(message);
                }
            }

            @Override
            public void onComplete(String result) {
                LogUtils.i("applog", "------------merger_kids_storyexplore_json,onComplete," + result);
                // The success path passes the response with 2 and the HomeApp's version, where the
                // failure path passes null, 1 and an empty version.
                String platformObjectStr2 = HomeManager.getInstance().get_merger_kids_storyexplore_json(kidsParentActivity, result, 2, homeApp.getVersion());
                LogUtils.i("applog", "------------merger_kids_storyexplore_json,onComplete-2," + platformObjectStr2);
                if (platformObjectStr2 != null && platformObjectStr2 != "") {
                    kids_storyexploreList = HomeManager.getInstance().getkids_storyexploreList(platformObjectStr2);
                    Message message = new Message();
                    message.what = 0;
                    merger_kids_storyexplore_json_Handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 100000;
                    merger_kids_storyexplore_json_Handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Encodes a size from its first two elements as "width,height", e.g. {640, 1136} becomes
     * "640,1136".
     */
    private String initArrayToString(int[] image_wh) {
        return image_wh[0] + "," + image_wh[1];
    }

    /**
     * Inverse of initArrayToString: "640,1136" gives {640, 1136}. Text without a comma or with
     * non-numeric parts throws, which the caller catches.
     */
    private int[] stringToInitArray(String image_wh) {
        return new int[]{Integer.valueOf(image_wh.split(",")[0]), Integer.valueOf(image_wh.split(",")[1])};
    }

    /**
     * Rebuilds the container from scratch. Each image is tagged with its list index for the click
     * handler.
     */
    private void initListView() {
        try {
            kids_activity_parent_rt_1.removeAllViews();
            for (int i = 0; i < kids_storyexploreList.size(); i++) {
                View view = LayoutInflater.from(kidsParentActivity).inflate(R.layout.kids_activity_parent_item, null);
                ImageView kids_item_parent_img = (ImageView) view.findViewById(R.id.kids_item_parent_img);
                try {
                    // A missing size makes image_wh null, and the resulting exception is caught
                    // below, leaving the row at its layout size. A zero width also keeps the
                    // layout size.
                    int[] image_wh = (int[]) widthMap.get(i);
                    if (image_wh[0] != 0) {
                        // The cast requires the image's parent in kids_activity_parent_item to be
                        // a RelativeLayout.
                        RelativeLayout.LayoutParams layoutParams_growthBtn = (RelativeLayout.LayoutParams) kids_item_parent_img.getLayoutParams();
                        try {
                            int height = mScreenHeight;
                            //计算控件的宽
                            Double width = height * (DoubleUtils.divisionForInt(image_wh[0], image_wh[1]));
                            // intValue truncates the scaled width, so a computed 928.5 becomes
                            // 928. The height is set to the full mScreenHeight.
                            int width2 = width.valueOf(width).intValue();
                            //设置控件宽高
                            layoutParams_growthBtn.height = mScreenHeight;
                            layoutParams_growthBtn.width = width2;
                            //应用布局参数
                            kids_item_parent_img.setLayoutParams(layoutParams_growthBtn);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (StringUtils.isNotEmpty(kids_storyexploreList.get(i).getPath())) {
                    // DiskCacheStrategy.SOURCE makes Glide cache the original downloaded data.
                    // Rows with an empty path keep no image.
                    Glide.with(kidsParentActivity).load(kids_storyexploreList.get(i).getPath()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(kids_item_parent_img);
                }
                // The index tag, read at click time, identifies the entry instead of a captured
                // loop variable.
                kids_item_parent_img.setTag(i);
                kids_item_parent_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The entry is looked up in the current list when clicked; a failed
                            // lookup or navigation is caught and printed.
                            AdNewLaunch adNewLaunch = kids_storyexploreList.get((Integer) v.getTag());
                            HomeManager.getInstance().gotoAdNewLaunch(kidsParentActivity, adNewLaunch);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                kids_activity_parent_rt_1.addView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when the system dimen cannot be found or read. In that case mScreenHeight stays
     * the full display height.
     */
    private int getStatusBarHeight() {
        int result = 0;
        try {
            //获取状态栏高度的资源ID
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            result = getResources().getDimensionPixelSize(resourceId);
            LogUtils.i("applog", "------------getStatusBarHeight," + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reached when the activity is brought to front again. setIntent runs first so getIntent
     * returns the new extras. navType "1" asks NavigatorManager to navigate from here; any other
     * value or no extra does nothing.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.i("applog", "------KidsParentActivity,onNewIntent,");
        setIntent(intent);
        try {
            if (getIntent() != null) {
                String navType = getIntent().getStringExtra("navType");
                if (navType != null) {
                    if (navType.equals("1")) {
                        NavigatorManager.getInstance().navActivity(kidsParentActivity);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters from the navigation stack using the appId set in navPush, then sets result code
     * 0.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        navPop();
        setResult(0, null);
    }


    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * With more than two recorded navigation entries, opens the entry at count - 2 (e.g. 5 entries
     * opens index 3). With two or fewer it simply finishes. Errors are caught and printed.
     */
    private void goBack() {
        try {
            //返回，
            int count = NavigatorDataManager.getInstance().count();
            if (count > 2) {
                //获取浏览历史中的上一个页面
                JSONObject navObj = NavigatorDataManager.getInstance().get(count - 2);
                JSONObject out = HomeManager.getInstance().getDeParseUriJsonByJson(kidsParentActivity, navObj);
                NavigatorManager.getInstance().navActivity(kidsParentActivity, out, navObj);
            } else {
                finish();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //导航入栈----------------------------------------------------------------
    private void navPush() {
        // appId is also the key that navPop passes on destroy, so it must be set here during
        // onCreate.
        String name = "KidsParentActivity";
        appId = "KidsParentActivity";
        String model = "t3";
        NavigatorManager.getInstance().onActivityCreate(this, appId, model, name, null);
    }

    private void navPop() {
        NavigatorManager.getInstance().onActivityDestroy(appId, kidsParentActivity);
    }
}
