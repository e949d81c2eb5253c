/*
 * Writes app analytics entries through LoganUtils.writeLog: ad exposures and clicks, page
 * lifecycle and memory readings, Cordova and React bridge calls, location results and
 * floating-message events, all from one shared instance returned by getInstance. Exposure methods
 * check adIds before writing, so each ad id is logged at most once per instance. The home-screen
 * methods turn ScrollObj measurements into indices of the HomeMerger lists and pass each visible
 * AdNewLaunch to LoganTypeAdShowing. Lifecycle and bridge methods tie a start entry to its later
 * entries by a generated sid kept in loganNativePerformanceCache, so the creating call must come
 * before the matching later call, or the later call writes nothing. Most entry points catch every
 * Throwable and only print it, so a logging failure does not reach the caller.
 */
package com.bellelor.android.superkfc.services;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.dianping.logan.Logan;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReadableMap;
import com.pelverix.android.common2.IObject;
import com.pelverix.android.common2.lang.StringUtils;
import com.belderia.android.device.DeviceTools;
import com.bellelor.android.superkfc.utils.ActivityNameUtils;
import com.bellelor.android.superkfc.utils.JSONTools;
import com.pelverix.kfc.android.homeprovider.model.AdNewLaunch;
import com.bellelor.android.superkfc.vo.HomeMerger;
import com.bellelor.android.superkfc.vo.ScrollObj;
import com.bellelor.logan.LoganType;
import com.bellelor.logan.LoganUtils;
import com.bellelor.logan.SourceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoganManager {

    //保留当前访问屏幕的点位
    public ScrollObj scrollObj = new ScrollObj();

    //广告曝光点位id（广告id）
    public List<String> adIds = new ArrayList<>();

    //广告曝光点位id（广告、组件id 用于首页）
    public List<String> adTestIds = new ArrayList<>();

    //保留是否上送home标志
    boolean isPushHome = false;

    //保留是否上送置底浮层标志
    boolean isPushFloating = false;

    //保留app模块生命周期打点状态, key -> {sid, resume, destroy, start, stop}
    private HashMap<String, String[]> loganNativePerformanceCache = new HashMap<>();

    //保留app模块Memory打点状态, key -> {sid, destroy}
    private HashMap<String, String[]> loganLoganTypeMemoryCache = new HashMap<>();

    /**
     * Created lazily by getInstance. Callers inside this class also reach it through
     * getInstance().
     */
    private static LoganManager loganManager = null;

    /**
     * Synchronized, so two threads calling for the first time at the same moment still get a
     * single instance.
     */
    public static synchronized LoganManager getInstance() {
        if (loganManager == null) {
            loganManager = new LoganManager();
        }
        return loganManager;
    }


    //保留广告展示点位 id
    public void pushAdId(String id) {
        // Appends without checking, so callers check isAdShowing first to keep the list free of
        // duplicates. A failure is printed and swallowed.
        try {
            adIds.add(id);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Returns false when the lookup throws, so such a failure lets the exposure be written.
     */
    public boolean isAdShowing(String id) {
        boolean result = false;
        try {
            result = adIds.contains(id);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return result;
    }

    //广告展示发打点
    public void LoganTypeAdShowing(AdNewLaunch adNewLaunch) {
        // Writes one exposure entry per distinct ad id. The id is recorded before the JSON is
        // built, so if building or writing fails, the id still counts as shown and is not tried
        // again. A null adNewLaunch is ignored.
        try {
            if (adNewLaunch != null && !isAdShowing(adNewLaunch.getId())) {
                pushAdId(adNewLaunch.getId());
                JSONObject souceType = new JSONObject();
                // A random UUID with the current milliseconds appended gives each entry its own
                // sid. The same pattern makes every sid in this class.
                souceType.put("sid", UUID.randomUUID().toString() + System.currentTimeMillis());
                souceType.put("id", String.valueOf(adNewLaunch.getId()));
                // The positionId key is left out when it is empty, unlike adJson, which always
                // writes it.
                if (StringUtils.isNotEmpty(adNewLaunch.getPositionId())) {
                    souceType.put("positionId", adNewLaunch.getPositionId());
                }
                LoganUtils.writeLog(souceType, LoganType.LoganTypeAdShowing, false);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    //保留广告展示点位 id Test
    public void pushTestAdId(String id) {
        // Appends unchecked, like pushAdId, but into the test list only.
        try {
            adTestIds.add(id);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Returns false if the lookup throws, like isAdShowing.
     */
    public boolean isTestAdShowing(String id) {
        boolean result = false;
        try {
            result = adTestIds.contains(id);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return result;
    }

    //广告展示发打点 Test
    public void LoganTypeAdShowingTest(String id) {
        // Exposure for a plain id gated by adTestIds, not adIds. It writes the same entry type as
        // real ads but with no positionId.
        try {
            if (StringUtils.isNotEmpty(id) && !isTestAdShowing(id)) {
                pushTestAdId(id);
                JSONObject souceType = new JSONObject();
                souceType.put("sid", UUID.randomUUID().toString() + System.currentTimeMillis());
                souceType.put("id", id);
                LoganUtils.writeLog(souceType, LoganType.LoganTypeAdShowing, false);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    //首页信息流打点
    public void pushHomePage(Context context) {
        // Item heights are read from the Context first. A failure there is caught on its own, so
        // the exposure pass below still runs with whatever values scrollObj already holds.
        try {
            getInstance().scrollObj.setHomeH1(context);
            getInstance().scrollObj.setPageH1(context);
            getInstance().scrollObj.setPageH2(context);
            getInstance().scrollObj.setPageH3(context);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        try {
            // With no vertical scroll nothing is logged here; the first screen's items are handled
            // by pushHome.
            if (scrollObj.homeScrollY != 0) {//如果有滚动
                HomeMerger homeMerger = HomeManager.getInstance().getHomeMerger(context);
                //首页信息流，单个广告
                AdNewLaunch adNewLaunch = null;
                // Picks the last feed component's first small ad, or its large ad if it has no
                // small ones, as a marker.
                if (homeMerger != null && homeMerger.getHomePageComponent() != null && homeMerger.getHomePageComponent().size() > 0) {
                    if (homeMerger.getHomePageComponent().get(homeMerger.getHomePageComponent().size() - 1).getSmall() != null && homeMerger.getHomePageComponent().get(homeMerger.getHomePageComponent().size() - 1).getSmall().size() > 0) {
                        adNewLaunch = homeMerger.getHomePageComponent().get(homeMerger.getHomePageComponent().size() - 1).getSmall().get(0);
                    } else {
                        adNewLaunch = homeMerger.getHomePageComponent().get(homeMerger.getHomePageComponent().size() - 1).getLarge();
                    }
                }

                //首页有值 && 首页没有多次曝光的情况，则记录广告服务
                if (adNewLaunch == null || !isAdShowing(adNewLaunch.getId())) {
                    // The pass runs only when home data exists and each listed measurement is
                    // nonzero.
                    if (homeMerger != null && homeMerger.getHomePageComponent() != null && homeMerger.getHomePageComponent().size() > 0 && scrollObj.screenHeight != 0 && scrollObj.homeScrollY != 0 && scrollObj.homeH1 != 0 && scrollObj.pageBigH != 0 && scrollObj.pageSmallH != 0) {//如果上述必要值都有
                        // Finds how far the bottom of the screen reaches past the header made of
                        // homeH1, grid and banner. Example: screenHeight 1800, homeScrollY 600,
                        // homeH1 1000, gridHeight 400, bannerHeight 300 gives 1800 + 600 - 1700 =
                        // 700.
                        int pageScrollY = scrollObj.screenHeight + scrollObj.homeScrollY - (scrollObj.homeH1 + scrollObj.gridHeight + scrollObj.bannerHeight);
                        // Less than 200 pixels of the feed on screen logs nothing.
                        if (pageScrollY > 200) {
                            // Counts the components fully on screen. With pageH1 300, 700 / 300 =
                            // 2, so components 0 and 1 are logged in full and 100 pixels of
                            // component 2 are left over.
                            int homePageSize = pageScrollY / scrollObj.pageH1;//商品区的大图的第几个的个数 home第一个下面的第几个
                            int pageScrollY_left = pageScrollY % scrollObj.pageH1;//剩余可见一半 homeY
                            // Each component fully on screen logs its large ad and up to its first
                            // two small ads. Each call is still de-duplicated by
                            // LoganTypeAdShowing.
                            for (int i = 0; i < homePageSize; i++) {
                                if (homeMerger.getHomePageComponent().get(i).getLarge() != null) {
                                    //广告服务
                                    LoganTypeAdShowing(homeMerger.getHomePageComponent().get(i).getLarge());
                                }

                                if (homeMerger.getHomePageComponent().get(i).getSmall() != null && homeMerger.getHomePageComponent().get(i).getSmall().size() > 0) {
                                    //广告服务
                                    LoganTypeAdShowing(homeMerger.getHomePageComponent().get(i).getSmall().get(0));
                                }

                                if (homeMerger.getHomePageComponent().get(i).getSmall() != null && homeMerger.getHomePageComponent().get(i).getSmall().size() > 1) {
                                    //广告服务
                                    LoganTypeAdShowing(homeMerger.getHomePageComponent().get(i).getSmall().get(1));
                                }
                            }

                            // The partly visible component at index homePageSize is checked
                            // against pageH3 first: if the leftover exceeds it, the large ad and
                            // up to two small ads are logged; otherwise, if the leftover exceeds
                            // pageH2, only the large ad is logged.
                            if (homeMerger.getHomePageComponent().size() > homePageSize && pageScrollY_left > scrollObj.pageH3) {
                                //广告服务
                                if (homeMerger.getHomePageComponent().get(homePageSize).getLarge() != null) {
                                    LoganTypeAdShowing(homeMerger.getHomePageComponent().get(homePageSize).getLarge());
                                }

                                if (homeMerger.getHomePageComponent().get(homePageSize).getSmall() != null && homeMerger.getHomePageComponent().get(homePageSize).getSmall().size() > 0) {
                                    //广告服务
                                    LoganTypeAdShowing(homeMerger.getHomePageComponent().get(homePageSize).getSmall().get(0));
                                }

                                if (homeMerger.getHomePageComponent().get(homePageSize).getSmall() != null && homeMerger.getHomePageComponent().get(homePageSize).getSmall().size() > 1) {
                                    //广告服务
                                    LoganTypeAdShowing(homeMerger.getHomePageComponent().get(homePageSize).getSmall().get(1));
                                }
                            } else if (homeMerger.getHomePageComponent().size() > homePageSize && pageScrollY_left > scrollObj.pageH2) {
                                //广告服务
                                if (homeMerger.getHomePageComponent().get(homePageSize).getLarge() != null) {
                                    LoganTypeAdShowing(homeMerger.getHomePageComponent().get(homePageSize).getLarge());
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    //商品区，水平滚动
    public void pushHomePageItem(Context context, int mposition) {
        // Refreshes item widths first, in its own try like pushHomePage, so a failure here does
        // not stop the pass below.
        try {
            getInstance().scrollObj.setPageW1(context);
            getInstance().scrollObj.setPageW2(context);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        try {
            // homeComponentMap holds the horizontal offset of the row at mposition. Offsets of 30
            // pixels or less, or no entry at all, log nothing.
            if (scrollObj.homeComponentMap.get(mposition) != null && scrollObj.homeComponentMap.get(mposition) > 30) {//如果有滚动
                // The last small ad of the row is the marker: once it has been logged, the rest of
                // the row is skipped.
                HomeMerger homeMerger = HomeManager.getInstance().getHomeMerger(context);
                //首页信息流，集合广告
                AdNewLaunch adNewLaunch = homeMerger.getHomePageComponent().get(mposition).getSmall().get(homeMerger.getHomePageComponent().get(mposition).getSmall().size() - 1);
                //首页没有多次曝光的情况，则记录广告服务
                if (!isAdShowing(adNewLaunch.getId())) {
                    if (scrollObj.screenWidth != 0 && scrollObj.pageW1 != 0) {//如果上述必要值都有
                        // The right edge of the screen, measured along the row. Example:
                        // screenWidth 1080 with an offset of 500 gives 1580; with pageW1 400, 1580
                        // / 400 = 3 items fit fully and 380 pixels are left over.
                        int pageScrollX = scrollObj.screenWidth + scrollObj.homeComponentMap.get(mposition);
                        int homePageSize = pageScrollX / scrollObj.pageW1;//商品区的大图的第几个的个数 home第一个下面的第几个
                        int pageScrollX_left = pageScrollX % scrollObj.pageW1;//剩余可见一半
                        // Starts at index 2, so items 0 and 1 are never logged by this loop. In
                        // the example only i = 2 runs, and only if the row has more than two small
                        // ads.
                        for (int i = 2; i < homePageSize; i++) {
                            if (homeMerger.getHomePageComponent().get(mposition).getSmall() != null && homeMerger.getHomePageComponent().get(mposition).getSmall().size() > i) {
                                //广告服务
                                LoganTypeAdShowing(homeMerger.getHomePageComponent().get(mposition).getSmall().get(i));
                            }
                        }

                        // The partly visible item at index homePageSize is logged only when the
                        // leftover (380 in the example) exceeds pageW2 and the row has that many
                        // items.
                        if (homeMerger.getHomePageComponent().get(mposition).getSmall().size() > homePageSize && pageScrollX_left > scrollObj.pageW2) {
                            //广告服务
                            LoganTypeAdShowing(homeMerger.getHomePageComponent().get(mposition).getSmall().get(homePageSize));
                        }
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    //首页grid打点，需分析左右滑动的临界值
    public void pushGrid(Context context) {
        try {
            // With no horizontal grid scroll nothing is logged here; the first five columns are
            // handled by pushHome.
            if (scrollObj.gridScrollX != 0) {//如果有滚动
                HomeMerger homeMerger = HomeManager.getInstance().getHomeMerger(context);
                //首页grid，第一行最后一个广告
                AdNewLaunch adNewLaunch = null;
                int size_mid = 0;
                if (homeMerger != null && homeMerger.getHomePageComponent() != null && homeMerger.getGrid().size() > 0) {
                    // The grid is split into two halves, and the first half holds the larger
                    // share. With 20 items the marker is index 9 and the second half starts at 10;
                    // with 11 items the marker is index 5 and the second half starts at 6.
                    if (homeMerger.getGrid().size() % 2 == 0) {
                        adNewLaunch = homeMerger.getGrid().get(homeMerger.getGrid().size() / 2 - 1);
                        size_mid = homeMerger.getGrid().size() / 2;
                    } else {
                        adNewLaunch = homeMerger.getGrid().get(homeMerger.getGrid().size() / 2);
                        size_mid = homeMerger.getGrid().size() / 2 + 1;
                    }
                }
                //首页没有多次曝光的情况，则记录广告服务
                if (adNewLaunch == null || !isAdShowing(adNewLaunch.getId())) {
                    // Needs more than 20 pixels of scroll, in addition to the grid data and screen
                    // width.
                    if (homeMerger != null && homeMerger.getGrid().size() > 0 && scrollObj.screenWidth != 0 && scrollObj.gridScrollX > 20) {//如果有滚动
                        // Each column is screenWidth / 5 wide. Example: screenWidth 1000 gives
                        // 200-pixel columns; gridScrollX 450 gives temp 2 and temp_left 50.
                        int temp = scrollObj.gridScrollX / (scrollObj.screenWidth / 5);
                        int temp_left = scrollObj.gridScrollX % (scrollObj.screenWidth / 5);
                        // Columns 0 to 4 count as seen at rest, so scrolled-in columns start at
                        // index 5. In the example, indices 5 and 6 of the first half are logged.
                        for (int i = 5; i < temp + 5; i++) {
                            if (homeMerger.getGrid().size() > i) {
                                LoganTypeAdShowing(homeMerger.getGrid().get(i));
                            }
                        }

                        // The same columns in the second half, offset by size_mid. With 20 items
                        // (size_mid 10) the example logs indices 15 and 16.
                        for (int i = size_mid + 5; i < temp + 5 + size_mid; i++) {
                            if (homeMerger.getGrid().size() > i) {
                                LoganTypeAdShowing(homeMerger.getGrid().get(i));
                            }
                        }

                        // A partly visible column counts once more than 2/15 of the screen width
                        // is showing, which is two thirds of a column. In the example 1000 * 2 /
                        // 15 = 133, so a leftover of 50 logs nothing more.
                        if (temp_left > scrollObj.screenWidth * 2 / 15) {
                            if (homeMerger.getGrid().size() > temp + 5) {
                                LoganTypeAdShowing(homeMerger.getGrid().get(temp + 5));
                            }

                            if (homeMerger.getGrid().size() > temp + 5 + size_mid) {
                                LoganTypeAdShowing(homeMerger.getGrid().get(temp + 5 + size_mid));
                            }
                        }
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    //首页banner打点
    public void pushBanner(Context context, int position) {
        try {
            // position indexes the banner list directly. An out-of-range position, or missing home
            // data, throws here and is only printed.
            HomeMerger homeMerger = HomeManager.getInstance().getHomeMerger(context);
            AdNewLaunch adNewLaunch = homeMerger.getHomePageFsad().get(position);
            if (adNewLaunch != null) {
                //广告服务
                LoganTypeAdShowing(adNewLaunch);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    //初次进入首页即将展示的物料上传
    public void pushHome(Context context) {
        try {
            // Runs once, and only after home data exists. On later calls the flag short-circuits
            // everything.
            if (!isPushHome) {
                HomeMerger homeMerger = HomeManager.getInstance().getHomeMerger(context);
                if (homeMerger != null) {
                    if (homeMerger.getvGold() != null) {
                        //广告服务
                        LoganTypeAdShowing(homeMerger.getvGold());
                    }
                    if (homeMerger.getMembershipCode() != null) {
                        //广告服务
                        LoganTypeAdShowing(homeMerger.getMembershipCode());
                    }
                    if (homeMerger.getCardBag() != null) {
                        //广告服务
                        LoganTypeAdShowing(homeMerger.getCardBag());
                    }
                    if (homeMerger.getCoupon() != null) {
                        //广告服务
                        LoganTypeAdShowing(homeMerger.getCoupon());
                    }
                    if (homeMerger.getVpay() != null) {
                        //广告服务
                        LoganTypeAdShowing(homeMerger.getVpay());
                    }
                    if (homeMerger.getDeliveryNew() != null) {
                        //广告服务
                        LoganTypeAdShowing(homeMerger.getDeliveryNew());
                    }
                    if (homeMerger.getPreorderNew() != null) {
                        //广告服务
                        LoganTypeAdShowing(homeMerger.getPreorderNew());
                    }
                    if (homeMerger.getkCoffee() != null) {
                        //广告服务
                        LoganTypeAdShowing(homeMerger.getkCoffee());
                    }
                    // Only the first banner is logged here; later banners are logged by pushBanner
                    // as they show.
                    if (homeMerger.getHomePageFsad().size() > 0) {
                        //广告服务
                        LoganTypeAdShowing(homeMerger.getHomePageFsad().get(0));
                    }
                    // Logs the first five items of the grid's first half, which match the columns
                    // pushGrid treats as seen at rest.
                    for (int i = 0; i < 5; i++) {
                        if (homeMerger.getGrid().size() > i) {
                            //广告服务
                            LoganTypeAdShowing(homeMerger.getGrid().get(i));
                        }
                    }

                    // Uses the same split rule as pushGrid, so both methods agree on where the
                    // second half starts. Example: 11 items gives size_mid 6.
                    int size_mid = 0;
                    if (homeMerger.getGrid().size() % 2 == 0) {
                        size_mid = homeMerger.getGrid().size() / 2;
                    } else {
                        size_mid = homeMerger.getGrid().size() / 2 + 1;
                    }
                    // Logs the first five items of the second half, bounded by the grid size.
                    for (int i = size_mid; i < size_mid + 5; i++) {
                        if (homeMerger.getGrid().size() > i) {
                            //广告服务
                            LoganTypeAdShowing(homeMerger.getGrid().get(i));
                        }
                    }

                    // Has its own try, so a failure in the test entries does not stop the flag
                    // below from being set.
                    try {
                        LoganTypeAdShowingTest("test1Logan");
                        LoganTypeAdShowingTest("test2Logan");
                        LoganTypeAdShowingTest("test3Logan");
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    // Not reached if anything above throws. The next call then repeats the walk,
                    // and adIds de-duplication keeps the ads already logged from being written
                    // twice.
                    isPushHome = true;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    //除首页打点外，首页的置底浮层
    public void pushFloating(Context context) {
        try {
            // Runs once, after home data exists, like pushHome. Each floating item that is present
            // is logged, and each is de-duplicated by adIds.
            if (!isPushFloating) {
                HomeMerger homeMerger = HomeManager.getInstance().getHomeMerger(context);
                if (homeMerger != null) {
                    if (homeMerger.getDeliverySmall() != null) {
                        LoganTypeAdShowing(homeMerger.getDeliverySmall());
                    }
                    if (homeMerger.getPreorderSmall() != null) {
                        LoganTypeAdShowing(homeMerger.getPreorderSmall());
                    }
                    if (homeMerger.getkCoffeeSmall() != null) {
                        LoganTypeAdShowing(homeMerger.getkCoffeeSmall());
                    }
                    isPushFloating = true;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void loganTypeStart(String sid) {
        // Writes only after CommonManager reports the SDK initialised. The caller supplies the
        // sid, so related entries can share it.
        try {
            if (CommonManager.getInstance().isInitSDK) {
                SourceType souceType = new SourceType();
                souceType.setSid(sid);
                LoganUtils.writeLog(souceType, LoganType.LoganTypeStart, false);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void loganAppActive(String sid) {
        // Same shape as loganTypeStart, with a different entry type.
        try {
            if (CommonManager.getInstance().isInitSDK) {
                SourceType souceType = new SourceType();
                souceType.setSid(sid);
                LoganUtils.writeLog(souceType, LoganType.LoganAppActive, false);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void loganINAppActive(String sid) {
        // Same shape as loganTypeStart, with a different entry type.
        try {
            if (CommonManager.getInstance().isInitSDK) {
                SourceType souceType = new SourceType();
                souceType.setSid(sid);
                LoganUtils.writeLog(souceType, LoganType.LoganINAppActive, false);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    public void onActivityCreated(Activity act) {
        try {
            // Three activity classes are skipped by exact class name. The memory block below
            // repeats the same filter, so neither block writes for them.
            if (CommonManager.getInstance().isInitSDK && !act.getClass().getName().equals("com.yek.android.kfc.activitys.wxapi.WXPayEntryActivity") && !act.getClass().getName().equals("com.yek.android.kfc.activitys.wxapi.WXEntryActivity") && !act.getClass().getName().equals("cn.jpush.android.service.JNotifyActivity")) {//过滤掉不需要的activity
                // A fresh sid for each creation. A second creation under the same toString() key
                // replaces the first entry.
                String sid = UUID.randomUUID().toString() + System.currentTimeMillis();
                // The resume marker and the other slots start out null, so the first resume after
                // this writes its entry.
                loganNativePerformanceCache.put(act.toString(), new String[]{sid, null, null, null, null});
                SourceType souceType = new SourceType();
                // "0" marks creation. The other methods write "1" for resume, "2" for destroy, "3"
                // for start, "4" for stop, and "5" and "6" for the TTI steps.
                souceType.setS("0");
                souceType.setU(ActivityNameUtils.getActivityName(act.getClass().getName()));
                souceType.setSid(sid);
                LoganUtils.writeLog(souceType, LoganType.LoganTypeNativePerformance, false);
            }
        } catch (Throwable t1) {
            t1.printStackTrace();
        }

        // In a separate try, so a failure in the performance entry does not stop the memory entry.
        try {
            if (CommonManager.getInstance().isInitSDK && !act.getClass().getName().equals("com.yek.android.kfc.activitys.wxapi.WXPayEntryActivity") && !act.getClass().getName().equals("com.yek.android.kfc.activitys.wxapi.WXEntryActivity") && !act.getClass().getName().equals("cn.jpush.android.service.JNotifyActivity")) {//过滤掉不需要的activity
                String sid = UUID.randomUUID().toString() + System.currentTimeMillis();
                loganLoganTypeMemoryCache.put(act.toString(), new String[]{sid, null});
                // The first three values of getMemoryInfo are written as d, n and o, here and
                // again at destruction.
                double[] memoryInfos = DeviceTools.getMemoryInfo();
                JSONObject souceType = new JSONObject();
                souceType.put("s", "0");
                souceType.put("sid", sid);
                souceType.put("u", ActivityNameUtils.getActivityName(act.getClass().getName()));
                souceType.put("d", memoryInfos[0]);
                souceType.put("n", memoryInfos[1]);
                souceType.put("o", memoryInfos[2]);
                LoganUtils.writeLog(souceType, LoganType.LoganTypeMemory, true);
            }
        } catch (Throwable t1) {
            t1.printStackTrace();
        }


    }

    public void onActivityResumed(Activity act) {
        try {
            if (CommonManager.getInstance().isInitSDK) {
                // Activities that were filtered out at creation, or created before the SDK was
                // initialised, have no entry and write nothing.
                String[] tempSpents = loganNativePerformanceCache.get(act.toString());
                if (tempSpents != null) {
                    String sid = tempSpents[0];
                    String spentResume = tempSpents[1];
                    // Only the first resume after creation writes. Example: create, resume, pause,
                    // resume writes "1" once, because slot 1 is "1" by the second resume.
                    if (StringUtils.isNotEmpty(sid) && spentResume == null) {
                        SourceType souceType = new SourceType();
                        souceType.setS("1");
                        souceType.setSid(sid);
                        LoganUtils.writeLog(souceType, LoganType.LoganTypeNativePerformance, false);
                        // Replaces the array rather than changing it in place, keeping the sid and
                        // the other slots.
                        loganNativePerformanceCache.put(act.toString(), new String[]{tempSpents[0], "1", tempSpents[2], tempSpents[3], tempSpents[4]});
                    }
                }
            }
        } catch (Throwable t1) {
            t1.printStackTrace();
        }
    }

    public void onActivityDestroyed(Activity act) {
        try {
            if (CommonManager.getInstance().isInitSDK) {
                // Writes "2" and then removes the entry, so any later start, stop, resume or TTI
                // call for this activity finds nothing and writes nothing.
                String[] tempSpents = loganNativePerformanceCache.get(act.toString());
                if (tempSpents != null) {
                    String sid = tempSpents[0];
                    String spentDestroy = tempSpents[2];
                    if (StringUtils.isNotEmpty(sid) && spentDestroy == null) {
                        SourceType souceType = new SourceType();
                        souceType.setS("2");
                        souceType.setSid(sid);
                        LoganUtils.writeLog(souceType, LoganType.LoganTypeNativePerformance, false);
                        loganNativePerformanceCache.remove(act.toString());
                    }
                }
            }
        } catch (Throwable t1) {
            t1.printStackTrace();
        }

        // Closes the memory entry opened at creation, with s "1" and fresh memory readings, and
        // then removes it, so it is written only once.
        try {
            if (CommonManager.getInstance().isInitSDK) {
                String[] tempSpents = loganLoganTypeMemoryCache.get(act.toString());
                if (tempSpents != null) {
                    String sid = tempSpents[0];
                    String spentDestroy = tempSpents[1];
                    if (StringUtils.isNotEmpty(sid) && spentDestroy == null) {
                        double[] memoryInfos = DeviceTools.getMemoryInfo();
                        JSONObject souceType = new JSONObject();
                        souceType.put("s", "1");
                        souceType.put("sid", sid);
                        souceType.put("d", memoryInfos[0]);
                        souceType.put("n", memoryInfos[1]);
                        souceType.put("o", memoryInfos[2]);
                        LoganUtils.writeLog(souceType, LoganType.LoganTypeMemory, true);
                        loganLoganTypeMemoryCache.remove(act.toString());
                    }
                }
            }
        } catch (Throwable t1) {
            t1.printStackTrace();
        }
    }

    public void onActivityStarted(Activity act) {
        try {
            if (CommonManager.getInstance().isInitSDK) {
                // Slot 3 is set only to null at creation and is kept by resume, so every start
                // between creation and destruction writes a "3" entry.
                String[] tempSpents = loganNativePerformanceCache.get(act.toString());
                if (tempSpents != null) {
                    String sid = tempSpents[0];
                    String spentStart = tempSpents[3];
                    if (StringUtils.isNotEmpty(sid) && spentStart == null) {
                        SourceType souceType = new SourceType();
                        souceType.setS("3");
                        souceType.setSid(sid);
                        LoganUtils.writeLog(souceType, LoganType.LoganTypeNativePerformance, false);
                    }
                }
            }
        } catch (Throwable t1) {
            t1.printStackTrace();
        }
    }

    public void onActivityStopped(Activity act) {
        try {
            if (CommonManager.getInstance().isInitSDK) {
                // Slot 4 likewise stays null, so every stop while the entry exists writes a "4"
                // entry.
                String[] tempSpents = loganNativePerformanceCache.get(act.toString());
                if (tempSpents != null) {
                    String sid = tempSpents[0];
                    String spentStop = tempSpents[4];
                    if (StringUtils.isNotEmpty(sid) && spentStop == null) {
                        SourceType souceType = new SourceType();
                        souceType.setS("4");
                        souceType.setSid(sid);
                        LoganUtils.writeLog(souceType, LoganType.LoganTypeNativePerformance, false);
                    }
                }
            }
        } catch (Throwable t1) {
            t1.printStackTrace();
        }
    }

    public void beforeCordovaExecute(String callbackId, String service, JSONArray args, String url) {

        try {
            if (CommonManager.getInstance().isInitSDK) {
                // Debug output only, when Logan's debug flag is set.
                if (Logan.sDebug) {
                    Log.e("applog", "------beforeCordovaExecute,plugName=" + url + ",action=" + service);
                }
                String sid = UUID.randomUUID().toString() + System.currentTimeMillis();
                // Without a callback id only the start entry is written, and nothing can be paired
                // with it later.
                if (callbackId != null) {
                    // A two-slot array in the same map as the activity entries. Slot 1 stays null
                    // until the entry is removed.
                    loganNativePerformanceCache.put(callbackId, new String[]{sid, null});
                }
                JSONObject souceType = new JSONObject();
                souceType.put("s", "0");
                souceType.put("sid", sid);
                // u is the current Cordova page URL held by LoganCordovaManager. m is the service,
                // o is the url argument and p is the raw argument array.
                souceType.put("u", com.pelverix.cordova.LoganCordovaManager.getInstance().cordovaUrl);
                souceType.put("m", service);
                souceType.put("o", url);
                souceType.put("p", args);
                LoganUtils.writeLog(souceType, LoganType.LoganTypeCDVPluginTrack, true);
            }
        } catch (Throwable t1) {
            t1.printStackTrace();
        }
    }


    public void afterCordovaExecute(String callbackId, Object res) {
        try {
            if (CommonManager.getInstance().isInitSDK) {
                // Unknown or null callback ids find no entry and write nothing.
                String[] tempSpents = loganNativePerformanceCache.get(callbackId);
                if (tempSpents != null) {
                    String sid = tempSpents[0];
                    String spentDestroy = tempSpents[1];
                    // Writes the result with s "1" and then removes the entry, so a second call
                    // with the same callback id writes nothing.
                    if (StringUtils.isNotEmpty(sid) && spentDestroy == null) {
                        JSONObject souceType = new JSONObject();
                        souceType.put("s", "1");
                        souceType.put("sid", sid);
                        souceType.put("r", res);
                        LoganUtils.writeLog(souceType, LoganType.LoganTypeCDVPluginTrack, true);
                        loganNativePerformanceCache.remove(callbackId);
                    }
                }
            }
        } catch (Throwable t1) {
            t1.printStackTrace();
        }
    }

    public void reactMethodExecute(Context context, String callbackId, String methodName, Object[] args, String className, String bundle) {
        // The Context is ignored; this just forwards to the five-argument overload.
        reactMethodExecute(callbackId, methodName, args, className, bundle);
    }

    /**
     * Start entry for a React bridge call, paired with resolveReactMethodExecute through
     * callbackId, in the same way as the Cordova pair.
     */
    public void reactMethodExecute(String callbackId, String methodName, Object[] args, String className, String bundle) {
        try {
            if (CommonManager.getInstance().isInitSDK) {
                if (Logan.sDebug) {
                    Log.e("applog", "------beforeReactMethod,plugName=" + className + ",method=" + methodName);
                }
                String sid = UUID.randomUUID().toString() + System.currentTimeMillis();
                // Without a callback id the call cannot be paired with its result later.
                if (callbackId != null) {
                    loganNativePerformanceCache.put(callbackId, new String[]{sid, null});
                }
                JSONArray argsArray = new JSONArray();
                // React maps, matched by exact class name, are converted to JSONObject. Other
                // non-null arguments are written as they are, and null arguments are dropped,
                // which shifts the positions of the ones after them.
                if (args != null && args.length > 0) {
                    for (Object arg : args) {
                        if (arg != null) {//其余不支持类型，原样输出
                            if (arg.getClass().getName().equals("com.facebook.react.bridge.ReadableNativeMap")) {
                                argsArray.put(JSONTools.toJSONObject((ReadableMap) arg));
                            } else {
                                argsArray.put(arg);
                            }
                        }
                    }
                }
                if (Logan.sDebug) {
                    Log.e("applog", "------beforeReactMethod,params," + argsArray.toString());
                }
                // A non-empty bundle name replaces the app id held by CommonManager in the b
                // field.
                String temp_rnAppId = CommonManager.getInstance().rnAppId;
                if (StringUtils.isNotEmpty(bundle)) {
                    temp_rnAppId = bundle;
                }
                JSONObject souceType = new JSONObject();
                souceType.put("s", "0");
                souceType.put("sid", sid);
                souceType.put("b", temp_rnAppId);
                souceType.put("m", methodName);
                souceType.put("o", className);
                souceType.put("p", argsArray);
                LoganUtils.writeLog(souceType, LoganType.LoganTypeRCTPluginTrack, true);
            }
        } catch (Throwable t1) {
            t1.printStackTrace();
        }
    }

    public void resolveReactMethodExecute(String callbackId, Object res) {
        try {
            if (CommonManager.getInstance().isInitSDK) {
                // The entry is looked up by callback id, as in afterCordovaExecute.
                String[] tempSpents = loganNativePerformanceCache.get(callbackId);
                if (tempSpents != null) {
                    String sid = tempSpents[0];
                    String spentDestroy = tempSpents[1];
                    // Writes the result with s "1" and then removes the entry, so each callback id
                    // is answered once.
                    if (StringUtils.isNotEmpty(sid) && spentDestroy == null) {
                        JSONObject souceType = new JSONObject();
                        souceType.put("s", "1");
                        souceType.put("sid", sid);
                        souceType.put("r", res);
                        LoganUtils.writeLog(souceType, LoganType.LoganTypeRCTPluginTrack, true);
                        loganNativePerformanceCache.remove(callbackId);
                    }
                }
            }
        } catch (Throwable t1) {
            t1.printStackTrace();
        }
    }

    // ---- Members the callers use in other forms: ad clicks, string ids, location, floating messages, TTI, React pages ----

    public void LoganTypeAdShowing(String id, String positionId) {
        // Forwards with no abVersion, which adJson then writes as "".
        LoganTypeAdShowing(id, positionId, null);
    }

    //广告展示打点，id 为空或 "0" 不记
    public void LoganTypeAdShowing(String id, String positionId, String abVersion) {
        try {
            // An empty id, or "0", is treated as no id. This overload shares adIds with the
            // AdNewLaunch overload, so an id logged through either one is not written again by the
            // other.
            if (StringUtils.isNotEmpty(id) && !id.equals("0") && !isAdShowing(id)) {
                // Recorded before the write, as in the AdNewLaunch overload.
                pushAdId(id);
                LoganUtils.writeLog(adJson(id, positionId, abVersion), LoganType.LoganTypeAdShowing, false);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void loganTypeAdClick(String id, String positionId) {
        // Forwards with no abVersion.
        loganTypeAdClick(id, positionId, null);
    }

    //广告点击打点，每次点击都记
    public void loganTypeAdClick(String id, String positionId, String abVersion) {
        try {
            // Clicks are not de-duplicated, so each call with a usable id writes an entry.
            if (StringUtils.isNotEmpty(id) && !id.equals("0")) {
                LoganUtils.writeLog(adJson(id, positionId, abVersion), LoganType.LoganTypeAdClick, false);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * A product inside an ad: an empty product id falls back to its linkId, and the product's
     * positionId is merged with the ad's.
     */
    public void loganTypeAdClick(String id, String positionId, String parentPositionId, String linkId, String abVersion) {
        // Example: id "", linkId "L9", positionId "p2", parentPositionId "a1" logs id "L9" with
        // positionId "a1-p2". An empty positionId gives "" whatever the parent is.
        loganTypeAdClick(StringUtils.isNotEmpty(id) ? id : linkId,
                StringUtils.isNotEmpty(positionId) ? getPositionIdMerge(positionId, parentPositionId) : "", abVersion);
    }

    /** The ad's positionId, "-", then the product's; the product's alone when the ad has none. */
    public String getPositionIdMerge(String positionId, String parentPositionId) {
        // Example: "p2" with parent "a1" gives "a1-p2"; with an empty or null parent it gives
        // "p2".
        return StringUtils.isNotEmpty(parentPositionId) ? parentPositionId + "-" + positionId : positionId;
    }

    private JSONObject adJson(String id, String positionId, String abVersion) throws Exception {
        // Empty or null positionId and abVersion are written as "", so both keys are always
        // present in ad entries built here.
        JSONObject souceType = new JSONObject();
        souceType.put("sid", UUID.randomUUID().toString() + System.currentTimeMillis());
        souceType.put("id", id);
        souceType.put("positionId", StringUtils.isNotEmpty(positionId) ? positionId : "");
        souceType.put("abVersion", StringUtils.isNotEmpty(abVersion) ? abVersion : "");
        return souceType;
    }

    //定位权限检查，与其后的定位结果共用 sid（s "0"）
    public void loganLocationPermission(String sid, boolean permission) {
        try {
            // Unlike the lifecycle methods, this does not check isInitSDK.
            JSONObject souceType = new JSONObject();
            souceType.put("s", "0");
            souceType.put("sid", sid);
            souceType.put("permission", permission);
            LoganUtils.writeLog(souceType, LoganType.LoganTypeLocation, false);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    //定位结果（s "1"）：成功时有经纬度，失败时有错误信息
    public void loganLocation(String sid, String locationPoint, Double latitude, Double longitude, String errorMsg) {
        try {
            // Also written without checking isInitSDK. org.json drops a key whose value is put as
            // null, so a failed result carries no coordinates and a successful one carries no
            // errorMsg.
            JSONObject souceType = new JSONObject();
            souceType.put("s", "1");
            souceType.put("sid", sid);
            souceType.put("locationPoint", locationPoint);
            souceType.put("latitude", latitude);
            souceType.put("longitude", longitude);
            souceType.put("errorMsg", errorMsg);
            LoganUtils.writeLog(souceType, LoganType.LoganTypeLocation, false);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /** Floating message id: rightType, then "_" ruleCode and "_" taskCode where given. */
    private String floatingMessageId(String rightType, String ruleCode, String taskCode) {
        // Example: rightType "R", ruleCode "", taskCode "T" gives "R_T". If all three are empty
        // the id is "", which the exposure and click methods then ignore.
        String id = StringUtils.isNotEmpty(rightType) ? rightType : "";
        if (StringUtils.isNotEmpty(ruleCode)) {
            id = id + "_" + ruleCode;
        }
        if (StringUtils.isNotEmpty(taskCode)) {
            id = id + "_" + taskCode;
        }
        return id;
    }

    public void pushFloatingMessage(String rightType, String ruleCode, String taskCode) {
        // Uses the ad exposure path with positionId "floatingbar", so each distinct message id is
        // logged once per instance.
        LoganTypeAdShowing(floatingMessageId(rightType, ruleCode, taskCode), "floatingbar");
    }

    public void clickFloatingMessage(String rightType, String ruleCode, String taskCode) {
        // A click entry for every call, with positionId "floatingbar".
        loganTypeAdClick(floatingMessageId(rightType, ruleCode, taskCode), "floatingbar");
    }

    /** Answers true once the page's content holds a laid-out, visible view that is no container. */
    public void ttiNativeData(Activity act, IObject iObject) {
        // Stays false if finding the content view or walking it throws, so the callback is still
        // called once with an answer.
        boolean drawn = false;
        try {
            drawn = hasDrawnView(act.findViewById(android.R.id.content));
        } catch (Throwable t) {
            t.printStackTrace();
        }
        iObject.callback(drawn);
    }

    private boolean hasDrawnView(View view) {
        // A hidden, gone or zero-sized view ends the search for its whole subtree.
        if (view == null || view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        // Any laid-out, visible view that is not a container counts as drawn content.
        if (!(view instanceof ViewGroup)) {
            return true;
        }
        ViewGroup group = (ViewGroup) view;
        // Depth first, stopping at the first drawn leaf. A container with no drawn descendants,
        // including an empty one, gives false.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (hasDrawnView(group.getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** Answers as ttiNativeData: the page has pixels once it holds a laid-out, visible view. */
    public void ttiPixelNativeData(Activity act, IObject iObject) {
        // Gives the same answer as ttiNativeData for the same page.
        ttiNativeData(act, iObject);
    }

    //首屏可交互（s "5"）与首屏有像素（s "6"），与页面的生命周期打点共用 sid
    public void onActivityTTI(Activity act) {
        // Writes "5" under the page's lifecycle sid.
        loganNativePerformanceStep(act, "5");
    }

    public void onActivityPixelTTI(Activity act) {
        // Writes "6" under the page's lifecycle sid.
        loganNativePerformanceStep(act, "6");
    }

    private void loganNativePerformanceStep(Activity act, String s) {
        try {
            // Needs the entry made at creation and not yet removed at destruction. No marker is
            // kept, so each call writes another entry.
            String[] tempSpents = loganNativePerformanceCache.get(act.toString());
            if (CommonManager.getInstance().isInitSDK && tempSpents != null && StringUtils.isNotEmpty(tempSpents[0])) {
                SourceType souceType = new SourceType();
                souceType.setS(s);
                souceType.setSid(tempSpents[0]);
                LoganUtils.writeLog(souceType, LoganType.LoganTypeNativePerformance, false);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /** No React page's ad exposures are kept here (see exposureViewData), so none are forgotten. */
    public void clearReactAdIds(String deploymentKey) {
    }

    /** React ad clicks are written by X23Service as they come; no click ids are kept here. */
    public void clearReactAdClickIds(String deploymentKey) {
    }

    /** Nothing in this tree marks a React view with an ad's exposure info, so there is nothing to report. */
    public void exposureViewData(Activity act, ReactRootView rootView, String appId) {
    }

}
