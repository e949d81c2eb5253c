package com.bellelor.android.superkfc.ui.v2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.RequestListener;
import com.smart.sdk.android.http.net.RequestV2Listener;
import com.smart.sdk.android.lang.StringUtils;
import com.smart.sdk.android.okhttp.IOKHttpRep;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LocationNetworkManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.services.LuckyDragManager;
import com.bellelor.android.superkfc.ui.HomeDowngiftDialog;
import com.bellelor.android.superkfc.ui.HomeDynameTrackDialog;
import com.bellelor.android.superkfc.ui.LuckyDragActivity;
import com.bellelor.android.superkfc.ui.SecondFloorVideoActivity;
import com.bellelor.android.superkfc.utils.LottieUtil;
import com.pelverix.kfc.android.homeprovider.model.AdNewLaunch;
import com.bellelor.android.superkfc.vo.CrmCouponDld;
import com.bellelor.android.superkfc.vo.DynamicadTrac;
import com.pelverix.kfc.android.homeprovider.model.HomeApp;
import com.bellelor.android.superkfc.vo.LuckyDrag;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.bellelor.android.superkfc.widget.YumLottieAnimationView;

@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class HomeV2Activity extends FragmentActivity {
    public HomeV2Activity homeActivity;
    private UserLogin userLogin;
    HomeDowngiftDialog homeDowngiftDialog;
    // Gates every dialog and every location message in this class.
    public boolean isActive;
    /**
     * oppo-定制弹框
     */
    HomeDowngiftDialog homeOppogiftDialog;
    /**
     * oppo-专供广告信息
     */
    AdNewLaunch adNewLaunchOP;
    /**
     * oppo-基础信息
     */
    HomeApp homeOpApp;
    /**
     * 开机广告弹框
     */
    HomeDynameTrackDialog homeDynameTrackDialog;
    DynamicadTrac dynamicadTrac;
    /**
     * 幸运翻牌
     */
    LuckyDrag luckyDrag;
    // Gates refreshLuckyDragUI; while false, the animation is never loaded.
    boolean isLuckydrag = false;
    private View view_02;

    /**
     * 高德定位
     */
    private class AddressHolder {
        public AMapLocation location;
        public boolean    isopenfirst;
        public int        WHAT_DID;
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
        String mad_coupon_dld_json_local = HomeManager.getInstance().getMadCouponDldProperty(homeActivity, "", 1);
        return mad_coupon_dld_json_local;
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
                    dynamicadTrac = HomeManager.getInstance().getDynamicadTracByBody(homeActivity, str_body);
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
                            HomeManager.getInstance().savePopAdForPeopleList(homeActivity, type, numsize,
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
        LuckyDragManager.getInstance().luckyDrag_index(homeActivity, url, new RequestV2Listener() {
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
        LuckyDragManager.getInstance().luckyDrag_index(homeActivity, url, new RequestV2Listener() {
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
                    if (StringUtils.isNotEmpty(LuckyDragManager.getInstance().getDragJsonFilePath
                            (homeActivity))) {
                        if (StringUtils.isNotEmpty(LuckyDragManager.getInstance().getDragJsonContent
                                (homeActivity))) {
                            LottieUtil.loadLottieFromJson(homeActivity, (YumLottieAnimationView) view_02.findViewById
                                    (2131231737), LuckyDragManager.getInstance()
                                    .getDragJsonContent(homeActivity),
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
        HomeManager.getInstance().appAd_1pn(homeActivity, mToken, HomeManager.getInstance().mlastId, new RequestV2Listener() {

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
}
