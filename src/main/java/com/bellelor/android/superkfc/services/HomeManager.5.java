package com.bellelor.android.superkfc.services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.hp.belderia.Utils;
import com.hp.belderia.config.ServiceConfig;
import com.belderia.android.device.DeviceTools;
import com.belderia.android.device.StringTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.ui.SysContainerActivity;
import com.bellelor.android.superkfc.ui.SysContainerDialg;
import com.bellelor.android.superkfc.utils.JSONTools;
import com.bellelor.android.superkfc.vo.ActionParam;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.bellelor.utils.okhttp.OkHttpSignUtils;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.android.httpapi.utils.HeadSignUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.codepush.Codepush;
import com.pelverix.toast.widget.Toast;
import java.net.URLEncoder;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeManager  {

    /**
     * uniqueid  保存
     */
    public String[] getUser_UniqueIdJson(Context context, String json) {
        String[] result = null;
        String id = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getString("error").equals("null")) {
                id = jsonObject.getJSONObject("body").toString();
                SmartStorageManager.setProperty("DELIVERY_initial", id, context);
            } else {
                result = new String[]{"100000", ""};
                return result;
            }
            if (StringUtils.isNotEmpty(id)) {
                result = new String[]{"0", id};
                return result;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        result = new String[]{"100000", ""};
        return result;
    }

    /**
     * uniqueid  获取
     */
    public String getUser_UniqueIdStr(Context context, String json) {
        String id = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            id = jsonObject.getString("userUniqueId");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return id;
    }

    /**
     * LBS 请求接口
     */
    public void lbsOrdering(final Context context, String token, String userUniqueId, IHttpRep iHttpRep) {
        try {
            String url = ServiceConfig.getKBMWOS() + "/KBMWOS/login/lbsOrdering";

            //传参
            JSONObject class_app = new JSONObject();
            try {
                Double latitude = 0.0;//纬度
                Double longitude = 0.0;//经度
                try {
                    String locations[] = LocationNetworkManager.getInstance().getAMapLocation(context, null, 1);

                    int locationflag = Integer.valueOf(locations[0]).intValue();
                    if (locationflag == 0) {
                        latitude = Double.valueOf(locations[1]);
                        longitude = Double.valueOf(locations[2]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    JSONObject location_class = new JSONObject();
                    location_class.put("x", longitude);
                    location_class.put("y", latitude);
                    class_app.put("webLBSOrdering", location_class);

                    if (StringUtils.isNotEmpty(userUniqueId)) {
                        class_app.put("userUniqueId", userUniqueId);
                    }
                    if (StringUtils.isNotEmpty(token)) {
                        class_app.put("token", token);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

            //请求参数包装
            JSONObject json_send = new JSONObject();
            json_send.put("httpParams", class_app);
            JSONObject headParamsJsonA = new JSONObject();
            json_send.put("headersParams", headParamsJsonA);
            String requestId = HttpApi.generateRequestId();
            String api = "/KBMWOS/login/lbsOrdering";
            boolean isHttp = OkHttpSignUtils.isUrlSSLList(context, url);
            OkHttpDefaultParam okHttpDefaultParam = new OkHttpDefaultParam(context, 10000, 10000, isHttp, OkHttpSignUtils.getSignmap_postMethodRN(class_app, api));
            HttpApi.httpRequest(requestId, url, "POST", json_send, okHttpDefaultParam, iHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * LBS 请求结果    flag   1 读取缓存 0 解析联网结果
     */
    public String[] get_lbsOrdering(Context context, String json, int flag) {
        String[] result = null;
        if (flag == 1) {
            json = SmartStorageManager.getProperty("KEY_KFC_lbsOrdering", context);
            result = new String[]{"0", json};
            return result;
        } else {
            try {
                JSONObject jsonobj = new JSONObject(json);
                LogUtils.i("applog", "------get_lbsOrdering,error," + jsonobj.get("error"));
                LogUtils.i("applog", "------get_lbsOrdering,body," + jsonobj.get("body"));
                LogUtils.i("applog", "------get_lbsOrdering,body," + (jsonobj.isNull("error") && !jsonobj.isNull("body")));
                if (jsonobj.isNull("error") && !jsonobj.isNull("body")) {
                    JSONObject obj_body = jsonobj.getJSONObject("body");
                    json = obj_body.toString();

                    String json_old = SmartStorageManager.getProperty("KEY_KFC_lbsOrdering", context);
                    if (StringUtils.isEmpty(json_old)) {
                        LogUtils.i("applog", "------KEY_KFC_lbsOrdering,save,");
                        SmartStorageManager.setProperty("KEY_KFC_lbsOrdering", jsonobj.toString(), context);
                        SmartStorageManager.setProperty("KEY_KFC_tn_lbsOrdering", String.valueOf(System.currentTimeMillis()), context);
                    }

                    result = new String[]{"0", json};
                } else {
                    result = new String[]{"100000", ""};
                }
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        result = new String[]{"100000", ""};
        return result;
    }


    /**
     * 解析并缓存 LBS 初始化结果    flag   1 读取缓存 0 解析联网结果
     */
    public String[] get_ext_initLBS(Context context, String json, int flag) {
        String[] result = null;
        if (flag == 1) {
            json = SmartStorageManager.getProperty("KEY_KFC_lbsOrdering", context);
            result = new String[]{"0", json};
            return result;
        } else {
            try {
                JSONObject jsonobj = new JSONObject(json);
                LogUtils.i("applog", "------get_ext_initLBS,error," + jsonobj.get("error"));
                LogUtils.i("applog", "------get_ext_initLBS,body," + jsonobj.get("body"));
                LogUtils.i("applog", "------get_ext_initLBS,body," + (jsonobj.isNull("error") && !jsonobj.isNull("body")));
                if (jsonobj.isNull("error") && !jsonobj.isNull("body")) {
                    JSONObject obj_body = jsonobj.getJSONObject("body");
                    json = obj_body.toString();

                    String json_old = SmartStorageManager.getProperty("KEY_KFC_lbsOrdering", context);
                    if (StringUtils.isEmpty(json_old)) {
                        LogUtils.i("applog", "------get_ext_initLBS,save,");
                        SmartStorageManager.setProperty("KEY_KFC_lbsOrdering", jsonobj.toString(), context);
                        SmartStorageManager.setProperty("KEY_KFC_tn_lbsOrdering", String.valueOf(System.currentTimeMillis()), context);
                        TCAgent.onEvent(context, "app_kfcd_sysopen_deliverypreload", null);
                        SmartStorageManager.setProperty("KEY_KFC_tnnative_lbsOrdering", String.valueOf(System.currentTimeMillis()), context);

                        JSONObject body_json = jsonobj.getJSONObject("body");
                        if (JSONUtils.isJsonHasKey(body_json, "initResponse")) {
                            SmartStorageManager.setProperty("DELIVERY_initial", body_json.getJSONObject("initResponse").toString(), context);
                            LogUtils.i("applog", "------get_ext_initLBS,initResponse," + body_json.getJSONObject("initResponse").toString());
                        }
                    }

                    result = new String[]{"0", json};
                } else {
                    result = new String[]{"100000", ""};
                }
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        result = new String[]{"100000", ""};
        return result;
    }


    /**
     * 预加载数据请求
     */
    public void preload_itme_http(final Context context, String appId, String url, JSONObject class_app, String token, IHttpRep iHttpRep) {
        try {
            String api = StringTools.getURLMethod(url);
            //传参
            JSONObject class_app_temp = new JSONObject();
            if (StringUtils.isNotEmpty(token)) {
                class_app_temp.put("token", token);
            }
            JSONObject appBody = new JSONObject();
            JSONObject json_headIfno = null;
            try {
                Double latitude = 0.0;//纬度
                Double longitude = 0.0;//经度
                try {
                    String locations[] = LocationNetworkManager.getInstance().getAMapLocation(context, null, 1);

                    int locationflag = Integer.valueOf(locations[0]).intValue();
                    if (locationflag == 0) {
                        latitude = Double.valueOf(locations[1]);
                        longitude = Double.valueOf(locations[2]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                JSONObject location_class = new JSONObject();
                location_class.put("lng", longitude);
                location_class.put("lat", latitude);
                appBody.put("geoLocation", location_class);

                try {
                    String DeploymentKey = Codepush.getDeploymentKeyByCode(context, appId);
                    String DeploymentPath = Codepush.getBundlePath(context, DeploymentKey);

                    JSONObject json_bundleInfo = new JSONObject();
                    if (StringUtils.isEmpty(DeploymentPath)) {
                        String localPath = Codepush.getLocalBundlePath(context, DeploymentKey);
                        if (StringUtils.isNotEmpty(localPath)) {
                            json_bundleInfo = Codepush.getInfoJsonLocal(context, localPath);
                        }
                    } else {
                        json_bundleInfo = Codepush.getInfoJson2(context, DeploymentKey);
                    }
                    LogUtils.i("applog", "------preload_itme_http,appId=" + appId + ",json_bundleInfo=" + json_bundleInfo.toString());
                    appBody.put("bundleInfo", json_bundleInfo);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                try {
                    JSONObject json_headbIfno = Codepush.getInfoJsonHeadBody(context, appId);
                    try {
                        JSONObject json_bodyIfno = Codepush.getInfoJsonBody(json_headbIfno, class_app);
                        if (json_bodyIfno != null) {
                            appBody = JSONTools.mergeJSONObject(appBody, json_bodyIfno);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    try {
                        json_headIfno = Codepush.getInfoJsonHead(json_headbIfno);
                        if (json_headIfno == null) {
                            json_headIfno = new JSONObject();
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            class_app_temp.put("body", appBody);

            LogUtils.i("applog", "------preload_itme_http,json_coupons_cat," + appBody.toString());

            //请求参数包装
            String requestId = HttpApi.generateRequestId();
            JSONObject json_send = new JSONObject();
            json_send.put("httpParams", class_app_temp);
            json_send.put("headersParams", json_headIfno);
            String method = "POST";
            boolean isHttp = OkHttpSignUtils.isUrlSSLList(context, url);
            OkHttpDefaultParam okHttpDefaultParam = new OkHttpDefaultParam(context, 10000, 10000, isHttp, HeadSignUtils.getSignPostMap(api, class_app_temp));
            HttpApi.httpRequest(requestId, url, method, json_send, okHttpDefaultParam, iHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 预加载结果缓存   flag   1 读取缓存 0 保存联网结果
     */
    public String[] get_preload_itme_http(Context context, String json, int flag, String appId, String PAGE_MODULE) {
        String[] result = null;
        if (flag == 1) {
            json = SmartStorageManager.getProperty("KEY_KFC_RN_" + appId + PAGE_MODULE, context);
            result = new String[]{"0", json};
        } else {
            try {
                if (StringUtils.isNotEmpty(json)) {
                    JSONObject jsonobj = new JSONObject();
                    long tn = System.currentTimeMillis();
                    try {
                        JSONObject obj_body = new JSONObject(json);
                        jsonobj.put("data", obj_body);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        jsonobj.put("data", json);
                    }
                    jsonobj.put("time", tn);

                    SmartStorageManager.setProperty("KEY_KFC_RN_" + appId + PAGE_MODULE, (jsonobj.toString()), context);
                    SmartStorageManager.setProperty("KEY_KFC_RN_TN_" + appId + PAGE_MODULE, String.valueOf(tn), context);
                    result = new String[]{"0", ""};
                } else {
                    result = new String[]{"100000", ""};
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = new String[]{"100000", ""};
            }
        }
        return result;
    }


    /**
     * 距上次预加载是否已超过 intervals 分钟
     */
    public boolean isTimeForPreloadItme(Context context, String appId, String PAGE_MODULE, int intervals) {
        boolean runAPI_PRELOAD = false;
        try {
            if (StringUtils.isEmpty(SmartStorageManager.getProperty("KEY_KFC_RN_TN_" + appId + PAGE_MODULE, context))) {
                runAPI_PRELOAD = true;
                return runAPI_PRELOAD;
            }
            String tnStirng_coupon = SmartStorageManager.getProperty("KEY_KFC_RN_TN_" + appId + PAGE_MODULE, context);
            if (StringUtils.isNotEmpty(tnStirng_coupon)) {
                double tn = System.currentTimeMillis();
                double tnOldEnd = Double.valueOf(tnStirng_coupon) + intervals * 60 * 1000;
                if (!(tn < tnOldEnd)) {
                    runAPI_PRELOAD = true;
                }
            } else {
                runAPI_PRELOAD = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            runAPI_PRELOAD = true;
        }
        return runAPI_PRELOAD;
    }

    /**
     * 是否在时间有效期内
     */
    public boolean isActPreloadItme(long startT, long endT) {
        boolean runAPI_PRELOAD = false;
        try {
            long tn = System.currentTimeMillis();
            if (tn > startT && tn < endT) {
                runAPI_PRELOAD = true;
                return runAPI_PRELOAD;
            }
        } catch (Exception e) {
            e.printStackTrace();
            runAPI_PRELOAD = true;
        }
        return runAPI_PRELOAD;
    }

    /**
     * 按 actionType 执行对应的跳转事件
     */
    public void sysAction(final Context context, JSONObject json_action, ActionParam actionParam) {


        try {
            LogUtils.i("applog", "------sysAction," + json_action.toString());
            try {
                if (!actionParam.needTitle) {
                    Boolean showTitleBar = getShowTitleBar(json_action);
                    //设置 标题显示
                    if (showTitleBar != null) {
                        actionParam.isShowTitle = showTitleBar;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Integer actionType = getActionType(json_action);
            if (actionType != null && actionType == 0) {
                //打开HTML
                String urlStr = getActionUrl(json_action);
                if (StringUtils.isNotEmpty(urlStr)) {
                    try {
                        String deviceId = DeviceTools.getDeviceToken(context);
                        String cityCode = "";
                        if (getCityName(context, null, 1) != null) {
                            cityCode = getCityName(context, null, 1);
                        }

                        if (StringUtils.isNotEmpty(cityCode)) {
                            cityCode = URLEncoder.encode(cityCode, "UTF-8");
                        }
                        String token = "";
                        UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
                        if (userLogin != null && userLogin.getToken() != null) {
                            token = userLogin.getToken();
                        }
                        String httpauth = deviceId + token;
                        String xx = httpauth.substring(1, 2);
                        String yy = httpauth.substring(3, 4);
                        String zz = httpauth + xx + yy;
                        String smart_http_auth = Utils.stringToMD5(ServiceConfig.getMwosSec() + zz);
                        String storeCodetemp = "";
                        if (StringUtils.isNotEmpty(actionParam.storeCode)) {
                            storeCodetemp = actionParam.storeCode;
                        }
                        String brandid = "";
                        if (userLogin != null) {
                            if (StringUtils.isNotEmpty(userLogin.getId())) {
                                brandid = userLogin.getId();
                            }
                        }
                        urlStr = urlStr.replace("${deviceId}", deviceId).replace("${token}", token).replace("${auth}", smart_http_auth).replace("${citycode}", cityCode).replace("${storeCode}", storeCodetemp).replace("${brandid}", brandid);
                        LogUtils.i("applog", "------\u5916\u94fe\u5730\u5740," + getActionUrl(json_action));
                        openSysContainer(context, urlStr, actionParam.isShowTitle, actionParam);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else if (actionType != null && actionType == 1) {
                JSONObject json_params = json_action.getJSONObject("params");
                String imgurl = json_params.getString("pic");
                gotoSysImageShowActivity(context, actionParam.name, imgurl);
            } else if (actionType != null && actionType == 2) {
                Toast.makeText(context, "敬请期待！", 0).show();
            } else if (actionType != null && actionType == 3) {
                Toast.makeText(context, "敬请期待！", 0).show();
            } else if (actionType != null && actionType == 4) {
                Toast.makeText(context, "敬请期待！", 0).show();
            } else if (actionType != null && actionType == 5) {
                boolean appInstall = Utils.isInstallAPP(context, getAndroidUrl(json_action));
                if (appInstall) {
                    openApp(context, getAndroidUrl(json_action), getAndroidClassURL(json_action), getJsonParams(json_action));
                } else {
                    openOtherBrowser(context, getActionUrl(json_action));
                }

            } else if (actionType != null && actionType == 6) {
                try {
                    UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
                    if (userLogin == null || userLogin.getToken() == null) {
                        gotoLogin(context);
                    } else {
                        JSONObject json_params = json_action.getJSONObject("params");
                        String funId = json_params.getString("funId");
                        if (funId != null && funId.equals("MEMBER_RECRUIT")) {
                            Intent intent_messageCenter = new Intent("ACTION_USER_LOGIN");
                            context.sendBroadcast(intent_messageCenter);
                        } else {
                            String urlStr = json_params.getString("svcRoot");
                            String token = "";
                            String birthday = "";
                            try {
                                if (StringUtils.isNotEmpty(userLogin.getToken())) {
                                    token = userLogin.getToken();
                                }
                                if (StringUtils.isNotEmpty(userLogin.getBirthday())) {
                                    birthday = userLogin.getBirthday();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            urlStr = urlStr.replace("${from}", "SUPERAPP").replace("${token}", token).replace("${birthday}", birthday);
                            if (StringUtils.isNotEmpty(urlStr)) {
                                openSysContainer(context, urlStr, actionParam.isShowTitle, actionParam);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (actionType != null && actionType == 7) {
                try {
                    String urlStr = getActionUrl(json_action);
                    if (StringUtils.isNotEmpty(urlStr)) {
                        if (urlStr.contains("kfcapplinkurl://menu/pageiconsph?")) {
                            int index = urlStr.indexOf("?");
                            String params = urlStr.substring(index + 1);
                            openReactActivityOrGrid(context, params);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (actionType != null && actionType == 8) {
                try {
                    String urlStr = getActionUrl(json_action);
                    if (StringUtils.isNotEmpty(urlStr)) {
                        if (urlStr.contains("kfcapplinkurl://menu/pageiconsph?")) {
                            int index = urlStr.indexOf("?");
                            String params = urlStr.substring(index + 1);
                            openReactActivityOrGrid(context, params);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openSysContainer(final Context context, String urlStr, boolean isshowTitle, String title) {
        openSysContainer(context, urlStr, isshowTitle, title, null);
    }

    public void openSysContainer(final Context context, String urlStr, boolean isshowTitle) {
        openSysContainer(context, urlStr, isshowTitle, "详情");
    }

    public void openSysContainer(final Context context, String urlStr, boolean isshowTitle, String title, Integer isOpeningSelect) {
        try {
            Intent intent = new Intent(context, SysContainerActivity.class);
            intent.putExtra("url", urlStr);
            intent.putExtra("isShowTitle", isshowTitle);
            intent.putExtra("title", title);
            intent.putExtra("type", 0);
            if (isOpeningSelect != null) {
                intent.putExtra("isOpeningSelect", isOpeningSelect.intValue());
            }
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void openSysContainer(final Context context, String urlStr, boolean isshowTitle, ActionParam actionParam) throws Exception {
        Intent intent = new Intent(context, SysContainerActivity.class);
        intent.putExtra("url", urlStr);
        intent.putExtra("isShowTitle", isshowTitle);
        intent.putExtra("title", "详情");

        try {
            if (actionParam != null) {
                Integer sysType = actionParam.sysType;
                if (sysType != null) {
                    intent.putExtra("type", sysType.intValue());
                } else {
                    intent.putExtra("type", 0);
                }
            } else {
                intent.putExtra("type", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (actionParam != null) {
            try {
                JSONObject extraParam = actionParam.extraParam;
                if (extraParam != null) {
                    intent.putExtra("extraParam", extraParam.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        context.startActivity(intent);
    }

    public void openSysContainer(final Context context, String urlStr, String title, JSONObject actionShare) throws Exception {

        try {
            boolean isshowTitle = false;
            if (StringUtils.isNotEmpty(title)) {
                isshowTitle = true;
            } else {
                title = "";
            }
            Intent intent = new Intent(context, SysContainerActivity.class);

            urlStr = CommonManager.getInstance().formatUrl(context, urlStr);

            intent.putExtra("url", urlStr);
            intent.putExtra("isShowTitle", isshowTitle);
            intent.putExtra("title", title);
            intent.putExtra("type", 0);
            if (actionShare != null) {
                intent.putExtra("actionShare", actionShare.toString());
            }
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public void openLocalContainer(final Context context, String urlStr, boolean isshowTitle, String title) throws Exception {
        Intent intent = new Intent(context, SysContainerActivity.class);
        intent.putExtra("url", urlStr);
        intent.putExtra("isShowTitle", isshowTitle);
        intent.putExtra("title", title);
        intent.putExtra("type", 1);
        context.startActivity(intent);
    }


    public void openLocalContainerDialog(final Context context, String urlStr, String uuid) {
        try {
            Intent intent = new Intent(context, SysContainerDialg.class);
            intent.putExtra("url", urlStr);
            intent.putExtra("isShowTitle", false);
            intent.putExtra("title", "");
            intent.putExtra("type", 1);
            intent.putExtra("uuid", uuid);
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否使用 H5 手势 (GesSwitch 配置)
     */
    public boolean isUseH5ges(Activity context) {
        boolean bool_result = false;
        try {
            bool_result = HomeManager.getInstance().getAppConfigKeyValue3(context, HomeManager.getInstance().getAppConfigSwitchMap(context), "GesSwitch");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bool_result;
    }

}
