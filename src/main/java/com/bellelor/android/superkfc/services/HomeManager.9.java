package com.bellelor.android.superkfc.services;
import android.content.Context;
import android.content.Intent;
import com.google.gson.Gson;
import com.belderia.android.device.DeviceTools;
import com.belderia.android.device.StringTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.ui.AddressListActivity;
import com.bellelor.android.superkfc.ui.KidsParentInitActivity;
import com.bellelor.android.superkfc.ui.LoginVerityCodeActivity;
import com.bellelor.android.superkfc.ui.MsgActivity;
import com.bellelor.android.superkfc.vo.LuckyGame;
import com.bellelor.android.superkfc.vo.PageComponent;
import com.bellelor.android.superkfc.vo.TabSelecter;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.kfc.android.homeprovider.model.AdNewLaunch;
import com.pelverix.kfc.android.homeprovider.model.AdNewLaunchCaseB;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeManager {
    /**
     * gotoAdNewLaunch refreshes this via getAppConfigSwitchMap(context) before reading it, while
     * gotoLogin reads whatever value it holds at the time.
     */
    public Map<String, String> appConfigSwitchMap;//开关配置集合

    /**
     * 组件配置对象，一般包含一个大图 多个小图（一行多个）
     */
    public PageComponent getPageComponent(JSONObject js_pageComponent) {
        // Each key is read in its own try, so one bad field leaves the rest filled. Missing keys
        // keep the PageComponent defaults, and the result is never null.
        PageComponent pageComponent = new PageComponent();
        try {
            try {
                if (JSONUtils.isJsonHasKey(js_pageComponent, "id")) {
                    pageComponent.setId(js_pageComponent.getLong("id"));
                }// id
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (JSONUtils.isJsonHasKey(js_pageComponent, "title")) {
                    pageComponent.setTitle(js_pageComponent.getString("title"));
                }// title
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (JSONUtils.isJsonHasKey(js_pageComponent, "large")) {
                    pageComponent.setLarge(getAdNewLaunch(js_pageComponent.getJSONObject("large")));
                }// 大图
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (JSONUtils.isJsonHasKey(js_pageComponent, "small")) {
                    pageComponent.setSmall(getAdNewLaunchList(js_pageComponent.getJSONArray("small")));
                }// 小图
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (JSONUtils.isJsonHasKey(js_pageComponent, "rownum")) {
                    pageComponent.setRownum(js_pageComponent.getInt("rownum"));
                }// 如果需要两张小图一行，则rownum = 2 ,三张小图一行，则rownum = 3
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return pageComponent;
    }

    /**
     * Gson fills the plain fields, then the keys below are set again from the raw JSON. Returns
     * null if Gson fails. "action" is not in its own try: if it is not an object, the keys after
     * it are skipped, but the partly filled object is still returned.
     */
    public AdNewLaunch getAdNewLaunch(JSONObject js_adNewLaunch) {
        AdNewLaunch adNewLaunch = null;
        try {
            adNewLaunch = new Gson().fromJson(js_adNewLaunch.toString(), AdNewLaunch.class);
            if (JSONUtils.isJsonHasKey(js_adNewLaunch, "action")) {
                adNewLaunch.setTpaction(js_adNewLaunch.getJSONObject("action"));
            }
            try {
                if (JSONUtils.isJsonHasKey(js_adNewLaunch, "case_b")) {
                    adNewLaunch.setCaseb(getAdNewLaunchCaseB(js_adNewLaunch.getJSONObject("case_b")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (JSONUtils.isJsonHasKey(js_adNewLaunch, "versions")) {
                    adNewLaunch.setTpversions(js_adNewLaunch.getJSONObject("versions"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (JSONUtils.isJsonHasKey(js_adNewLaunch, "androidVersions")) {
                    adNewLaunch.setTpandroidVersions(js_adNewLaunch.getJSONObject("androidVersions"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (JSONUtils.isJsonHasKey(js_adNewLaunch, "jsonExtraValue")) {
                    adNewLaunch.setTpjsonExtraValue(js_adNewLaunch.getJSONObject("jsonExtraValue"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (JSONUtils.isJsonHasKey(js_adNewLaunch, "tabs")) {
                    adNewLaunch.setTabs(getSurveyList(js_adNewLaunch.getJSONArray("tabs")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (JSONUtils.isJsonHasKey(js_adNewLaunch, "products")) {
                    adNewLaunch.setFlashSaleProducts(getFlashSaleProducts(js_adNewLaunch.getJSONArray("products")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (JSONUtils.isJsonHasKey(js_adNewLaunch, "listPicAndLinks")) {
                    adNewLaunch.setvGoldAsMoneyList(getVGoldAsMoneys(js_adNewLaunch.getJSONArray("listPicAndLinks")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (JSONUtils.isJsonHasKey(js_adNewLaunch, "rateTime")) {
                    adNewLaunch.setTpRateTime(js_adNewLaunch.getJSONObject("rateTime"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (JSONUtils.isJsonHasKey(js_adNewLaunch, "picArray")) {
                    adNewLaunch.setTpicArray(js_adNewLaunch.getJSONArray("picArray"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return adNewLaunch;
    }

    /**
     * case_b的AdNewLaunch类
     */
    public AdNewLaunchCaseB getAdNewLaunchCaseB(JSONObject js_adNewLaunch) {
        // Returns null if the input cannot be parsed.
        AdNewLaunchCaseB adNewLaunch = null;
        try {
            adNewLaunch = new Gson().fromJson(js_adNewLaunch.toString(), AdNewLaunchCaseB.class);
            if (JSONUtils.isJsonHasKey(js_adNewLaunch, "action")) {
                adNewLaunch.setTpaction(js_adNewLaunch.getJSONObject("action"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adNewLaunch;
    }

    /**
     * A bad element stops the loop, and entries parsed before it are kept. Entries may be null,
     * since getAdNewLaunch returns null when parsing fails.
     */
    public List<AdNewLaunch> getAdNewLaunchList(JSONArray js_small) {
        List<AdNewLaunch> data = new ArrayList<AdNewLaunch>();
        try {
            for (int i = 0; i < js_small.length(); i++) {
                data.add(getAdNewLaunch(js_small.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 固定位置广告专用接口
     */
    public List<AdNewLaunch> getAdNewLaunchList_fix(JSONArray js_small) {
        // If an element parses to null, setFix throws and the loop stops. Entries added before
        // that point are still returned.
        List<AdNewLaunch> data = new ArrayList<AdNewLaunch>();
        try {
            for (int i = 0; i < js_small.length(); i++) {

                AdNewLaunch adNewLaunch = getAdNewLaunch(js_small.getJSONObject(i));
                adNewLaunch.setFix(true);

                data.add(adNewLaunch);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    // 获取同一广告推荐位推荐的 country 节点内容
    public List<AdNewLaunch> getAdNewLaunchCountry(JSONObject js_data) {
        List<AdNewLaunch> data = new ArrayList<AdNewLaunch>();
        try {
            if (JSONUtils.isJsonHasKey(js_data, "country")) {
                JSONArray js_country = js_data.getJSONArray("country");
                for (int i = 0; i < js_country.length(); i++) {
                    data.add(getAdNewLaunch(js_country.getJSONObject(i)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    // 获取同一广告推荐位推荐的 local 节点内容
    public List<AdNewLaunch> getAdNewLaunchLocal(JSONObject js_data) {
        List<AdNewLaunch> data = new ArrayList<AdNewLaunch>();

        try {
            if (JSONUtils.isJsonHasKey(js_data, "local")) {
                JSONArray js_country = js_data.getJSONArray("local");
                for (int i = 0; i < js_country.length(); i++) {
                    data.add(getAdNewLaunch(js_country.getJSONObject(i)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 获取普通的广告对象类(获取local节点 和获取country节点合并的广告数组)
     */
    public List<AdNewLaunch> getCommonAdNewLaunch(JSONObject js_data) {
        // Local entries come before country entries in the merged list. Each helper catches its
        // own errors, so a failure in one node affects only that node's part.
        List<AdNewLaunch> data = new ArrayList<AdNewLaunch>();
        try {
            List<AdNewLaunch> localData = getAdNewLaunchLocal(js_data);
            List<AdNewLaunch> countryData = getAdNewLaunchCountry(js_data);
            localData.addAll(countryData);
            data = localData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 导航栏 tab 对应的 对象
     */
    public TabSelecter getTabSelecter(JSONObject js_adNewLaunch) {
        // Returns null if the input cannot be parsed. "action" is kept as a raw JSONObject.
        TabSelecter adNewLaunch = null;
        try {
            adNewLaunch = new Gson().fromJson(js_adNewLaunch.toString(), TabSelecter.class);
            if (JSONUtils.isJsonHasKey(js_adNewLaunch, "action")) {
                adNewLaunch.setTpaction(js_adNewLaunch.getJSONObject("action"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adNewLaunch;
    }

    /**
     * 天天彩广告对象类（优先取 local 节点第一项，其次 country 节点第一项）
     */
    public LuckyGame getLuckyGame(JSONObject js_data) {
        // An empty or missing local array falls through to country. With neither, a default
        // LuckyGame is returned.
        LuckyGame data = new LuckyGame();
        JSONArray jsonArray = null;
        JSONObject jsonObject = null;
        try {
            if (JSONUtils.isJsonHasKey(js_data, "local")) {
                jsonArray = js_data.getJSONArray("local");
                if (jsonArray != null && jsonArray.length() > 0) {
                    jsonObject = jsonArray.getJSONObject(0);
                    data = new Gson().fromJson(jsonObject.toString(), LuckyGame.class);
                    return data;
                }
            }
            if (JSONUtils.isJsonHasKey(js_data, "country")) {
                jsonArray = js_data.getJSONArray("country");
                if (jsonArray != null && jsonArray.length() > 0) {
                    jsonObject = jsonArray.getJSONObject(0);
                    data = new Gson().fromJson(jsonObject.toString(), LuckyGame.class);
                    return data;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    //以下是 action 跳转的方法
    public void gotoMsg(Context context) {
        // The message center needs a logged-in user. Without one, the login flow is shown instead.
        try {
            if (LoginManager.getInstance().geUserLogin(context) == null) {
                gotoLogin(context);
            } else {
                Intent intent = new Intent(context, MsgActivity.class);
                context.startActivity(intent);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void gotoHomeSecondFlow(Context context) {
        try {
            // Catches Throwable, not only Exception, so no error from the broadcast reaches the
            // caller.
            context.sendBroadcast(new Intent("ACTION_HOME_SECONDFLOW"));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The entrance event fires before the switch check. One-click login runs only when
     * oneclickLogin_DC is on and the auth SDK initialises. Otherwise, or on any exception, the
     * verification-code login page opens.
     */
    public void gotoLogin(Context context) {
        try {
            TCAgent.onEvent(context, "app_kfcapp_oneclicklogin_loginentrance", null);
            if (getInstance().getAppConfigKeyValue3(context, appConfigSwitchMap, "oneclickLogin_DC")) {
                LogUtils.i("applog", "eLogin---开关打开oneclickLogin_DC");
                TCAgent.onEvent(context, "app_kfcapp_oneclickLogin_Type", null);
                if (MobileAuthChengDeManager.getInstance().initAuthSdkSuccess(context)) {
                    LogUtils.i("applog", "eLogin---初始化成功oneclickLogin_DC");
                    TCAgent.onEvent(context, "app_kfcapp_oneclickLogin_Type_yes", null);
                    MobileAuthChengDeManager.getInstance().getLoginMaskPhone(context);
                    TCAgent.onEvent(context, "app_kfcapp_android_oneclicklogin_netcheck_pass_loginentrance_1_dc", null);
                } else {
                    LogUtils.i("applog", "eLogin---初始化失败oneclickLogin_DC");
                    TCAgent.onEvent(context, "app_kfcapp_oneclickLogin_Type_no", null);
                    gotoDefaultLOgin(context);
                }

            } else {
                gotoDefaultLOgin(context);
                LogUtils.i("applog", "eLogin---开关关闭oneclickLogin_DC");
            }
        } catch (Exception ex) {
            LogUtils.i("applog", "eLogin---报错oneclickLogin_DC");
            gotoDefaultLOgin(context);
        }
    }

    public void gotoDefaultLOgin(Context context) {
        Intent intent = new Intent(context, LoginVerityCodeActivity.class);
        context.startActivity(intent);
    }

    /**
     * 广告跳转（判断是否需要登录）
     */
    public void gotoAdNewLaunch(Context context, AdNewLaunch adNewLaunch) {
        // Order of precedence for a click: the androidVersions action (only when
        // enableAndroidVersion is on), then the versions action, then the case_b experiment, then
        // the A flow. The first one that matches navigates and returns.
        JSONObject j_action = null;
        try {
            LoganManager.getInstance().loganTypeAdClick(adNewLaunch.getId() + "", adNewLaunch.getPositionId(), adNewLaunch.getAbVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            try {
                JSONObject android_versionSet = null;
                if (adNewLaunch.isEnableAndroidVersion() && adNewLaunch.getTpandroidVersions() != null) {//打开android版本判断开关
                    android_versionSet = adNewLaunch.getTpandroidVersions();
                    // Only the first key the iterator yields is tested. Any further version keys
                    // in the object are ignored.
                    Iterator<String> keys = android_versionSet.keys();//获取全部版本值
                    // 只判断第一个版本值
                    if (keys.hasNext()) {
                        String android_versionCode = keys.next();
                        if (DeviceTools.isNativeVersionIn(context, android_versionCode)) {//安卓：判断 版本号是否符合 （结果是单个）
                            j_action = android_versionSet.getJSONObject(android_versionCode).getJSONObject("action");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Version-matched actions go straight to sysSchemeAction, so they skip the needLogin
            // check that the A and B flows apply.
            if (j_action != null) {
                //跳转
                sysSchemeAction(context, getNewTpaction(context, j_action), getParseUriJsonByJson(context, j_action));
                setAdNewLaunchATD(context, adNewLaunch);
                return;
            }
            //没有命中版本继续往下走

            JSONObject hex_versionSet = null;
            try {
                if (adNewLaunch.getTpversions() != null) {
                    JSONObject versionSet = adNewLaunch.getTpversions();
                    Iterator<String> keys = versionSet.keys();//获取全部版本值
                    // 只判断第一个版本值
                    if (keys.hasNext()) {
                        String versionCode = keys.next();
                        if (DeviceTools.isVersionIn(context, versionCode)) {//判断 版本号是否符合 （结果是单个）
                            hex_versionSet = versionSet.getJSONObject(versionCode).getJSONObject("action");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (hex_versionSet != null) {
                //跳转
                sysSchemeAction(context, getNewTpaction(context, hex_versionSet), getParseUriJsonByJson(context, hex_versionSet));
                setAdNewLaunchATD(context, adNewLaunch);
                return;
            }
            //没有命中版本继续往下走

            if (adNewLaunch.getCaseb() != null) {
                //新策略命中则走实验版本 即：
                //1.有case_b字段
                //2.版本命中
                getAppConfigSwitchMap(context);
                // getAppConfigSwitchMap(context) runs just above this, so the switch map is
                // current before it is read. B is taken only when delivery_abnewstrategy is on,
                // its app version is non-empty and deliveryABnewstrategyRN accepts that version.
                // Every other outcome, including a null map, goes to A.
                if (appConfigSwitchMap != null) {
                    if (getInstance().getAppConfigKeyValue2(context, appConfigSwitchMap, "delivery_abnewstrategy")
                            && StringUtils.isNotEmpty(getInstance().getAppConfigKeyAppVer(context, appConfigSwitchMap, "delivery_abnewstrategy"))) {
                        if (deliveryABnewstrategyRN(context, getInstance().getAppConfigKeyAppVer(context, appConfigSwitchMap, "delivery_abnewstrategy"))) {
                            //跳转B
                            gotoAdNewLaunchB(context, adNewLaunch.getCaseb());
                            return;
                        } else {
                            //走A跳转
                            gotoAdNewLaunchA(context, adNewLaunch);
                            return;
                        }
                    } else {
                        if (!getInstance().getAppConfigKeyValue2(context, appConfigSwitchMap, "delivery_apphomescreen")) {
                            gotoAdNewLaunchA(context, adNewLaunch);
                            return;
                        } else {
                            //走A跳转
                            gotoAdNewLaunchA(context, adNewLaunch);
                            return;
                        }
                    }
                } else {
                    gotoAdNewLaunchA(context, adNewLaunch);
                    return;
                }
            } else {
                //走A跳转
                gotoAdNewLaunchA(context, adNewLaunch);
                return;
            }
        } catch (Exception e) {
            // Any exception lands here and runs the A flow, including one thrown from
            // gotoAdNewLaunchB.
            e.printStackTrace();
            //走A跳转
            gotoAdNewLaunchA(context, adNewLaunch);
        }
    }

    public void gotoAdNewLaunchA(Context context, AdNewLaunch adNewLaunch) {
        try {
            UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
            LogUtils.i("applog", "adhoc------a版本");
            if (userLogin == null && adNewLaunch.isNeedLogin()) {
                //跳转登陆页面
                gotoLogin(context);
            } else {
                //跳转到配置页面
                sysSchemeAction(context, getNewTpaction(context, adNewLaunch.getTpaction()), getParseUriJsonByJson(context, adNewLaunch.getTpaction()));
            }
            // Analytics fire on both branches, so a click that only opened login is still counted.
            setAdNewLaunchATD(context, adNewLaunch);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends two events per click when tdId is set. For example, tdId "home_banner" yields
     * "home_banner" plus either "home_banner_preload" or "home_banner_nopreload". Nothing is sent
     * when tdId is null.
     */
    public void setAdNewLaunchATD(Context context, AdNewLaunch adNewLaunch) {
        try {
            if (adNewLaunch.getTdId() != null) {
                TCAgent.onEvent(context, adNewLaunch.getTdId(), null);
                if (isClickDeliverypreload(context)) {
                    TCAgent.onEvent(context, adNewLaunch.getTdId() + "_preload", null);
                } else {
                    TCAgent.onEvent(context, adNewLaunch.getTdId() + "_nopreload", null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * B版本广告跳转
     */
    public void gotoAdNewLaunchB(Context context, AdNewLaunchCaseB adNewLaunchb) {
        // There is no catch here, so a throw propagates to gotoAdNewLaunch, which then runs the A
        // flow. The analytics events fire even when the user is sent to login.
        UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
        LogUtils.i("applog", "adhoc------b版本");
        if (userLogin == null && adNewLaunchb.isNeedLogin()) {
            //跳转登陆页面
            gotoLogin(context);
        } else {
            //跳转到配置页面
            sysSchemeAction(context, getNewTpaction(context, adNewLaunchb.getTpaction()), getParseUriJsonByJson(context, adNewLaunchb.getTpaction()));
        }
        if (adNewLaunchb.getTdId() != null) {
            TCAgent.onEvent(context, adNewLaunchb.getTdId(), null);
            if (isClickDeliverypreload(context)) {
                TCAgent.onEvent(context, adNewLaunchb.getTdId() + "_preload", null);
            } else {
                TCAgent.onEvent(context, adNewLaunchb.getTdId() + "_nopreload", null);
            }
        }
    }

    /**
     * Returns an empty JSONObject when the URL has no query part or parsing fails. The AB suffix
     * is handed to the parser along with the query.
     */
    public JSONObject getSchemeQueryJson(String url, Context context) {
        JSONObject js_parse = new JSONObject();
        String cText = "";
        try {
            cText = StringTools.getURLParam(url);
            if (StringUtils.isNotEmpty(cText)) {
                return js_parse = StringTools.getURLParamJSONObject(cText, getAddAbTestEndUrl(context));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return js_parse;
    }

    public JSONObject getNewTpaction(Context context, JSONObject js_action) {
        try {
            JSONObject js_newT = new JSONObject();
            String url = js_action.getString("url");
            if (StringUtils.isNotEmpty(url)) {
                if (url.startsWith("kfcapplinkurl://t2")) {
                    //body中h5的带portalSource节点
                    String body_h5 = "";
                    body_h5 = getBodyH5(js_action.getJSONObject("body"));
                    if (StringUtils.isNotEmpty(body_h5)) {
                        if (body_h5.contains("portalSource")) {
                            String cText = "";
                            String portalSource = "";
                            cText = StringTools.getURLParam(body_h5);
                            portalSource = StringTools.getURLParamValue(cText, "portalSource");
                            if (StringUtils.isNotEmpty(portalSource)) {
                                // The new value is the old one with the AB suffix appended, e.g.
                                // "home" + "9.0.0android" gives "home9.0.0android".
                                String new_body_h5 = StringTools.replacePortalSource(body_h5, "portalSource", portalSource + getAddAbTestEndUrl(context));
                                // The new object keeps only url and body, so other top-level keys
                                // of js_action are dropped. Body values are copied via getString,
                                // which turns non-string values into their string form.
                                js_newT.put("url", js_action.getString("url"));
                                JSONObject js_body = js_action.getJSONObject("body");
                                JSONObject js_new_body = new JSONObject();
                                Iterator it = js_body.keys();
                                while (it.hasNext()) {
                                    String type_body = it.next().toString();
                                    String value_body = js_body.getString(type_body);
                                    if (type_body.equals("h5")) {
                                        js_new_body.put(type_body, new_body_h5);
                                    } else {
                                        js_new_body.put(type_body, value_body);
                                    }
                                }
                                js_newT.put("body", js_new_body);
                                return js_newT;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return js_action;
    }

    // 获取AB实验传递的portalsource参数后缀
    public String getAddAbTestEndUrl(Context context) {
        // The suffix is the version name plus "android_preload" or "android", with no separator,
        // e.g. "9.0.0android_preload". If the lookup throws, it is an empty string, and appending
        // it leaves portalSource as it was.
        String portalSource = "";
        try {
            if (isClickDeliverypreload(context)) {
                portalSource = DeviceUtils.getVersionName(context) + "android_preload";
            } else {
                portalSource = DeviceUtils.getVersionName(context) + "android";
            }
        } catch (Exception e) {
            e.printStackTrace();
            portalSource = "";
        }
        return portalSource;
    }

    // 获取需要设置在新的portalSource上的网址
    public String getH5PortalSourceNewUrl(String oldUrl, Context context) {
        // Returns oldUrl unchanged when it has no non-empty portalSource value or when parsing
        // fails.
        try {
            if (oldUrl.contains("portalSource")) {
                String cText = "";
                String portalSource = "";
                cText = StringTools.getURLParam(oldUrl);
                portalSource = StringTools.getURLParamValue(cText, "portalSource");
                if (StringUtils.isNotEmpty(portalSource)) {
                    oldUrl = StringTools.replacePortalSource(oldUrl, "portalSource", portalSource + getAddAbTestEndUrl(context));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return oldUrl;
    }

    public void gotoAddressListActivity(Context ctx) {
        try {
            Intent intent = new Intent(ctx, AddressListActivity.class);
            ctx.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void gotoCouponMainActivity(Context ctx) {
        try {
            if (CommonManager.getInstance().homeActivity.isRnCouponCity()) {
                String coupon = "kfcapplinkurl://menu/pageiconsph?type=1&pagename=couponHome";
                coupon = coupon.substring(33);
                HomeManager.getInstance().openReactActivityOrGrid(ctx, coupon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //进入宝宝账户
    public void gotoKidsParentActivity(Context ctx) {
        Intent intent = new Intent(ctx, KidsParentInitActivity.class);
        ctx.startActivity(intent);
    }


    /**
     * Every navigation through here is recorded first, then dispatched with navType "2".
     */
    public void sysSchemeAction(final Context context, final JSONObject js_action, final JSONObject js_param) {
        NavigateRecorder.getInstance().record(js_action, js_param);
        sysSchemeAction(context, js_action, js_param, "2");
    }

    /**
     * Same recording as sysSchemeAction, but the caller chooses navType.
     */
    public void sysSchemeActionNav(final Context context, final JSONObject js_action, final JSONObject js_param, String navType) {
        NavigateRecorder.getInstance().record(js_action, js_param);
        sysSchemeAction(context, js_action, js_param, navType);
    }

}
