package com.bellelor.android.superkfc.ui.v2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.dfqin.grantor.PermissionsUtil;
import com.google.gson.Gson;
import com.msec.idss.framework.sdk.SDKEntry;
import com.smart.sdk.android.core.manager.BaseActivityManager;
import com.smart.sdk.android.json.JSONUtils;
import com.smart.sdk.android.lang.StringUtils;
import com.smart.sdk.android.okhttp.IOKHttpRep;
import com.smart.sdk.android.storage.SmartStorageManager;
import com.belderia.android.device.DeviceTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.AppUpgraderManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.ui.AppUpgraderActivity;
import com.bellelor.android.superkfc.ui.CommonSelectDialog;
import com.bellelor.android.superkfc.ui.HomeEvaluateActivity;
import com.bellelor.android.superkfc.ui.HomeEvaluateActivity2;
import com.bellelor.android.superkfc.vo.ActionParam;
import com.bellelor.android.superkfc.vo.City;
import com.pelverix.kfc.android.homeprovider.model.ExpiredRights;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.bellelor.brandkfc.vo.MobiletMetaResponse;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class HomeV2Activity extends FragmentActivity {

    // Every method uses this as its Context, so it must be set before any of them runs.
    public HomeV2Activity homeActivity;

    private View view_02;

    RelativeLayout homev2_view_me_rt_16;
    TextView homev2_view_me_tv_2;

    String rn_pageiconsph_param = null;
    JSONObject rn_js_action = null;

    //过期权益 视图部分
    List<ExpiredRights> expiredRightsList;

    LinearLayout home_view_me_expiredRightsContainer;

    ViewFlipper home_view_me_expiredRights_viewflipper;

    // Both dialog references are cleared from their button callbacks once the user answers.
    CommonSelectDialog upgradeApkDialog2024Builder;
    CommonSelectDialog upgradeApkDialog2025Builder;

    AlertDialog.Builder aMapAlertDialog;

    // This becomes true once an evaluation push with both uuid and orderId has been handled.
    boolean hasHomeEvaluate = false;

    public JSONObject vpayPushMsg = null;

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
                            TCAgent.onEvent(homeActivity,"app_kfcapp_homepage_torenew_click",null,HomeManager.getInstance().getExpiredRightsTCMapKeyValue(expiredRightsList.get(finalI).getRemindCode()));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                home_view_me_expiredRights_viewflipper.addView(item);
                // One pageview event is sent per item when the views are built, not each time an
                // item flips into view.
                TCAgent.onEvent(homeActivity,"app_kfcapp_homepage_newsbox_pageview",null,HomeManager.getInstance().getExpiredRightsTCMapKeyValue(expiredRightsList.get(i).getRemindCode()));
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
            String promptString = "当前版本号" + DeviceTools.getVersionName(homeActivity) + "。" + msg;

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


}
