package com.bellelor.android.superkfc.ui.v2;

import android.annotation.SuppressLint;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adhoc.adhocsdk.AdhocTracker;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.sdk.android.device.DeviceUtils;
import com.smart.sdk.android.lang.StringUtils;
import com.smart.sdk.android.okhttp.IOKHttpRep;
import com.smart.sdk.android.storage.SmartStorageManager;
import com.belderia.android.date.DateTools;
import com.belderia.android.lang.DoubleTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.CouponManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.utils.LottieUtil;
import com.pelverix.kfc.android.homeprovider.model.AdNewLaunch;
import com.pelverix.kfc.android.homeprovider.model.AdNewLaunchCaseB;
import com.bellelor.android.superkfc.vo.CouponCity;
import com.pelverix.kfc.android.homeprovider.model.HomeApp;
import com.pelverix.android.datapreload.model.PreloadItem;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.bellelor.android.superkfc.widget.GridViewExtend;
import com.bellelor.android.superkfc.widget.YumLottieAnimationView;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

@SuppressLint({ "ClickableViewAccessibility", "NewApi" })
public class HomeV2Activity extends FragmentActivity {

    public HomeV2Activity homeActivity;
    private UserLogin userLogin;
    // Defaults used for sizing until real screen values are set.
    int mScreenWidth = 1080;
    int mScreenDpWidth = 320;

    private View view_01;
    private View view_02;
    CouponCity couponCity;
    Map<String, String> appConfigSwitchMap;
    // Set by the config and location steps; deliverypreload runs only when both are true.
    boolean isAppConfigSwitchMap = false;
    boolean isAmapDone = false;
    List<PreloadItem> preloadItems = null;

    HomeApp homeApp;

    // Message.what codes for both home merger handlers.
    private static final int HOME_MERGER_SUCCESS = 0;
    private static final int HOME_MERGER_ERROR = 100000;

    public void myVgoldClick() {
        try {
            // Also checks the stored userLogin without reloading it first.
            if(null == userLogin){
                HomeManager.getInstance().gotoLogin(homeActivity);
            } else{
                HomeManager.getInstance().openvGold(homeActivity);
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
            HomeManager.getInstance().openMyOrderList(homeActivity);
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
                    HomeManager.getInstance().gotoMycodeActivity(homeActivity);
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
                if (HomeManager.getInstance().isInitLBSphone(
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
            if (HomeManager.getInstance()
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
            HomeManager.getInstance().preload_all(homeActivity, new IOKHttpRep() {

                @Override
                public void onError(String[] reString) {
                    // On error the cached preload list is read (mode 1). On success the fresh
                    // response is parsed (mode 2). Either way, 10010 is sent when list data was
                    // found and 10011 when it was not.
                    String[] rq_crm_gold = HomeManager.getInstance().get_preload_all(homeActivity, null, 1);
                    if (StringUtils.isNotEmpty(rq_crm_gold[1])) {
                        preloadItems = HomeManager.getInstance().getPreloadItems(homeActivity, rq_crm_gold[1]);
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
                    String[] rq_crm_gold = HomeManager.getInstance().get_preload_all(homeActivity, reString, 2);
                    if (StringUtils.isNotEmpty(rq_crm_gold[1])) {
                        preloadItems = HomeManager.getInstance().getPreloadItems(homeActivity, rq_crm_gold[1]);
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
                // Unit 2 is TypedValue.COMPLEX_UNIT_SP. With the default mScreenDpWidth of 320,
                // 320 * 10 / 360 is about 8.89, which intValue truncates to 8 sp.
                home_item_text.setTextSize(2, Double.valueOf(mScreenDpWidth *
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
                                                null, HomeManager.getInstance().getTCMapIconAndId(adNewLaunch.getTitle(), adNewLaunch.getId() + ""));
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

}
