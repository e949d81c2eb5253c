package com.bellelor.android.superkfc.services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.google.gson.Gson;
import com.hp.belderia.config.ServiceConfig;
import com.bellelor.android.superkfc.ui.HomeGesPopupDialog;
import com.bellelor.android.superkfc.ui.v5.HomeRvItem;
import com.bellelor.android.superkfc.vo.City;
import com.bellelor.android.superkfc.vo.CouponCity;
import com.bellelor.android.superkfc.vo.HomeMerger;
import com.bellelor.brandkfc.AppProps;
import com.bellelor.mos.atmobile.uiwidget.SearchListActivity;
import com.bellelor.utils.okhttp.OkHttpSignUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.android.httpapi.utils.HeadSignUtils;
import com.pelverix.android.log.LogUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import com.hp.belderia.Utils;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.vo.CrmGold;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.bellelor.android.superkfc.vo.UserMsg;
import com.pelverix.android.common2.json.JSONUtils;
import java.util.Collections;
import cn.jpush.android.api.JPushInterface;
import com.belderia.android.device.DeviceTools;
import com.bellelor.android.superkfc.vo.AdLaunch;
import com.bellelor.android.superkfc.vo.CommonLaw;
import com.bellelor.android.superkfc.vo.CommonQrjump;
import com.bellelor.android.superkfc.vo.EgcBalance;
import com.pelverix.android.common2.device.DeviceUtils;
import com.bellelor.android.superkfc.vo.CouponOffer;
import com.bellelor.android.superkfc.vo.CrmPlaceCoupon;
import com.bellelor.android.superkfc.vo.DeliveryEvaluate;
import com.bellelor.android.superkfc.vo.Evaluate;
import com.belderia.android.device.StringTools;
import com.bellelor.android.superkfc.ui.SysContainerActivity;
import com.bellelor.android.superkfc.ui.SysContainerDialg;
import com.bellelor.android.superkfc.utils.JSONTools;
import com.bellelor.android.superkfc.vo.ActionParam;
import com.pelverix.codepush.Codepush;
import com.pelverix.toast.widget.Toast;
import java.net.URLEncoder;
import org.json.JSONException;
import android.net.Uri;
import com.bellelor.android.superkfc.ui.SysContainer2Activity;
import com.bellelor.android.superkfc.ui.SysImageShowActivity;
import com.bellelor.android.superkfc.vo.Delivery;
import com.bellelor.android.superkfc.vo.DeliveryOrder;
import com.bellelor.android.superkfc.vo.Ecommerce;
import com.bellelor.android.superkfc.vo.FloatBarMemcacheDelivery;
import com.bellelor.android.superkfc.vo.HorizontalSign;
import com.bellelor.android.superkfc.vo.Preorder;
import com.bellelor.android.superkfc.vo.PreorderOrder;
import com.bellelor.android.superkfc.vo.Store;
import java.util.Date;
import android.Manifest;
import android.support.annotation.NonNull;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.msec.idss.framework.sdk.SDKEntry;
import com.bellelor.android.superkfc.interfaces.IPermissionHandler;
import com.pelverix.android.common2.date.DateUtils;
import com.pelverix.android.common2.lang.DoubleUtils;
import com.pelverix.android.common2.lang.FileUtils;
import com.pelverix.kfc.android.homeprovider.model.AdNewLaunch;
import com.pelverix.kfc.android.homeprovider.model.HomeApp;
import com.pelverix.permission.PermissionListener;
import com.pelverix.permission.PermissionsUtil;
import com.bellelor.android.superkfc.vo.PageComponent;
import com.bellelor.android.superkfc.ui.AddressListActivity;
import com.bellelor.android.superkfc.ui.KidsParentInitActivity;
import com.bellelor.android.superkfc.ui.LoginVerityCodeActivity;
import com.bellelor.android.superkfc.ui.MsgActivity;
import com.bellelor.android.superkfc.vo.LuckyGame;
import com.bellelor.android.superkfc.vo.TabSelecter;
import com.pelverix.kfc.android.homeprovider.model.AdNewLaunchCaseB;
import java.util.Iterator;
import android.os.Build;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.impl.TencentWeiXinService;
import java.net.URLDecoder;
import com.pelverix.android.scan.Scan;
import com.pelverix.realip.services.ClientRealIpManager;
import java.text.SimpleDateFormat;
import com.pelverix.x23lib.X23Lib;
import com.bellelor.android.superkfc.ui.v5.HomeRvItemBannerOne;
import com.bellelor.android.superkfc.ui.v5.HomeRvItemThemeAd;
import com.bellelor.brandkfc.R;
import com.bellelor.brandkfc.SplashAct;
import java.util.Random;
import java.util.UUID;
import com.bellelor.android.superkfc.vo.PreorderFloatingbar;
import com.pelverix.kfc.android.homeprovider.model.ExpiredRights;
import com.bellelor.android.superkfc.ui.v5.HomeRvItemCoupon;
import com.bellelor.android.superkfc.ui.v5.HomeRvItemFlashSaleProduct;
import com.bellelor.android.superkfc.ui.v5.HomeRvItemRedboxProduct;
import com.bellelor.android.superkfc.ui.v5.HomeRvItemSurvey;
import com.bellelor.android.superkfc.ui.v5.HomeRvItemVmallProduct;
import com.bellelor.android.superkfc.utils.OppoSytemUtil;
import java.util.Calendar;
import java.util.regex.Pattern;
import com.bellelor.android.superkfc.ui.v5.HomeRvItemBanner;
import com.bellelor.android.superkfc.ui.v5.HomeRvItemMenuProduct;
import com.pelverix.kfc.android.homeprovider.model.FlashSaleProduct;
import com.pelverix.kfc.android.homeprovider.model.Survey;
import com.pelverix.kfc.android.homeprovider.model.VGoldAsMoney;
import com.pelverix.wifiauth.services.WifiAuthManager;
import com.bellelor.android.superkfc.ui.v5.HomeRvItemPinProduct;
import com.bellelor.android.superkfc.ui.v5.HomeV5Activity;
import com.pelverix.kfc.android.elder.ElderManager;
import java.util.Locale;
import com.pelverix.android.httpapi.HttpApiConfig;
import com.smart.sdk.android.http.net.RequestListener;
import com.bellelor.android.superkfc.vo.BarcodeScpoint;
import com.bellelor.android.superkfc.vo.CrmCouponDld;
import com.bellelor.android.superkfc.vo.CrmTagOrdered;
import com.bellelor.android.superkfc.vo.DynamicadTrac;
import com.bellelor.android.superkfc.vo.Home;
import com.bellelor.android.superkfc.vo.HomeFirst;
import com.bellelor.android.superkfc.vo.OrderBirth;
import com.bellelor.android.superkfc.vo.PageIconsAll;
import com.bellelor.android.superkfc.vo.PageIconsPh;
import com.bellelor.android.superkfc.vo.Wow;
import com.bellelor.android.superkfc.vo.WifiAppauth;
import com.bellelor.android.superkfc.vo.WifiRegister;

/**
 * Builds requests to the common server and parses the replies into {code, payload} pairs, where
 * "0" means success. Passing type 1 to a parser ignores js_root and answers from local storage or
 * a fixed result.
 *
 * 首页service
 *
 * Opens home-page entries. Each open* method uses the entry configured in home_merger when one is
 * present, and otherwise falls back to a fixed kfcapplinkurl default. The getTCMap* helpers build
 * event maps that leave out empty values. Most methods catch their own exceptions and only print
 * them.
 *
 * Tracks which pop-up ads have been shown and builds the requests that fetch pop-up configs. The
 * shown-ad history is one JSON object stored under KEY_popAdForPeople_IDSV04. It holds one list
 * per flag: popAdForPeople (1), popAdForLaw (3), popAdForComm (4) and popAdForAi (5), plus
 * popAdForQRQM. Each list entry is a two-element array [id, millis when last shown].
 *
 * Helper for home-page data: cached configuration, pop-up ad choice, restart timing, location
 * logging, preload timing and default grid items.
 *
 * Holds the merged home layout and per-session ad values. Most methods catch their own exceptions
 * and fall back to a default (false, true, 0 or a fixed link) instead of throwing.
 *
 * Holds the current HomeMerger and the personal ad positions between the A/B request, its
 * personal3 follow-up, and the home list updates they drive.
 *
 * Turns home-feed JSON into model objects and recycler items, and sends subscribe requests. Every
 * method catches its own exceptions and returns an empty, null, "" or false result instead of
 * throwing.
 *
 * 首页 接口 管理类
 *
 * Home-screen requests with their response parsers, plus small flags kept in SmartStorageManager.
 * Every method catches its own exceptions and falls back to a default instead of throwing.
 */
public class HomeManager {
    private static HomeManager homeManager;
    private static String jpushRegId;
    HomeGesPopupDialog homeGesPopupDialog;
    //卡包首页
    private HomeMerger home_merger = null;
    public boolean isInitRN = false;
    public boolean canOpenRN = true;
    public String splash_addurl = null;
    /**
     * Read by gethome_merger to choose how app6_bootStrapAd is parsed.
     */
    public boolean isLocationCache = false;
    public String[] WhiteListHosts = null;
    public boolean needReInitRN = false;
    public String rnDownContent = "主bundle热更新情况：无更新";
    /**
     * Session id linking one permission record from loganGps to the next location result from
     * loganGpsValue.
     */
    String locationSid = null;
    public int mlastId = 0;
    public boolean canMore = true;
    /**
     * In this class the flag is only ever set to true, by feedsConnectGridId.
     */
    boolean isConnectRelaGridId = false;
    List<String> personalKeyList = new ArrayList<>();
    List<String> aiKeyList = new ArrayList<>();
    /**
     * Null until setHomeFixedList is called. The list reference is stored as given.
     */
    private List<HomeRvItem> homeFixedList = null;
    /**
     * Fallback experiment and unique ids for trafficData; an ad's own non-empty values take
     * precedence.
     */
    String experimentId = "";
    String uniqueId = "";
    /**
     * gotoAdNewLaunch refreshes this via getAppConfigSwitchMap(context) before reading it, while
     * gotoLogin reads whatever value it holds at the time.
     */
    public Map<String, String> appConfigSwitchMap;
    /**
     * Cache for the device token; it is fetched again on every call for as long as it stays empty.
     */
    public String deviceIdTemp = "";
    /**
     * Keys are the position ids from the personnalAd section of the last A/B result, and values
     * are their abversion. setHomePageAbTestData must run first, or adflow_personal3 sends an
     * empty positionId array and setHomePagePersonal3Data updates nothing.
     */
    Map<String, String> personnalAdMap = new HashMap<>();
    /**
     * Lazily created, shared instance. synchronized keeps concurrent first calls from creating
     * two.
     */
    public static synchronized HomeManager getInstance() {
        if (homeManager == null) {
            homeManager = new HomeManager();
        }

        return homeManager;
    }

    public void home_rnCouponCityV2(final Context context, IHttpRep iOKHttpRep) {
        try {
            // 查询卡券城市
            String reqURL = ServiceConfig.getHomeMergeUrl() + "rnCouponCity.json";
            // 封装头部参数
            JSONObject jsonHead = new JSONObject();
            // 封装请求参数
            JSONObject jsonBody = new JSONObject();

            JSONObject requestMap = new JSONObject();
            requestMap.put("httpParams", jsonBody);
            requestMap.put("headersParams", jsonHead);
            // 3 s connect and read timeouts. The body is empty and no signed header map is passed.
            OkHttpDefaultParam okHttpDefaultParam = new OkHttpDefaultParam(context, 3 * 1000, 3 * 1000, OkHttpSignUtils.isUrlSSLList(context,reqURL),null);
            HttpApi.httpRequest(HttpApi.generateRequestId(), reqURL, "GET", requestMap, okHttpDefaultParam, iOKHttpRep);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public CouponCity getCouponCitys(final Context context, String res_home_merger_v) {
        CouponCity couponCity = null;
        try {
            // An empty body or an HTML page is rejected without parsing and yields null. Parsing
            // into JSONObject first makes a non-object body throw and also yield null.
            if (StringUtils.isNotEmpty(res_home_merger_v) && !res_home_merger_v.contains("<html>")) {
                JSONObject j_home_merger = new JSONObject(res_home_merger_v);
                couponCity = new Gson().fromJson(j_home_merger.toString(), CouponCity.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return couponCity;
    }

    public void common_areaAddr(final Context context, IHttpRep iOKHttpRep) {
        try {
            String service_url = AppProps.singleton().getServerCommonUrl();
            service_url += "/common/areaAddr";
            // 封装头部参数
            JSONObject jsonHead = new JSONObject();
            // 封装请求参数
            JSONObject jsonBody = new JSONObject();

            try {

                // A stored ts that is not numeric makes Long.valueOf throw. The inner catch lets
                // the request go out without ts.
                String localts = SmartStorageManager.getProperty("KEY_COMMONAREAADDR_TS", context);
                if (localts != null && !localts.equals(""))
                    jsonBody.put("ts", Long.valueOf(localts));
            } catch (Exception e) {
                e.printStackTrace();
            }


            JSONObject requestMap = new JSONObject();
            requestMap.put("httpParams", jsonBody);
            requestMap.put("headersParams", jsonHead);
            // The signature is built from the same jsonBody, so ts must be added before this point
            // to be covered.
            OkHttpDefaultParam okHttpDefaultParam = new OkHttpDefaultParam(context, 3 * 1000, 3 * 1000, OkHttpSignUtils.isUrlSSLList(context,service_url),
                    HeadSignUtils.getSignGetMap("/common/areaAddr", jsonBody));
            HttpApi.httpRequest(HttpApi.generateRequestId(), service_url, "GET", requestMap, okHttpDefaultParam, iOKHttpRep);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 如果类型为1 直接取缓存
     * 如果类型不为1 解析服务器响应：ts与本地一致则返回 0,缓存；不一致则更新缓存并返回 0,data；
     * errCode不为0时返回 errCode,错误提示；解析失败返回 null
     */
    public String[] getCommonAreaAddr(final Context context, String errorResponse, int type) {
        // The cached value is null when nothing has been stored yet, and the status is still "0".
        if (type == 1)
            return new String[]{"0", SmartStorageManager.getProperty("KEY_COMMONAREA_RESP", context)};
        else {
            try {

                JSONObject j_perist_order = new JSONObject(errorResponse);
                int errcode = j_perist_order.getInt("errCode");
                JSONObject j_data = null;
                if (errcode == 0) {
                    j_data = j_perist_order.getJSONObject("data");
                    // getLong throws if "data" has no ts, so the method falls through to return
                    // null.
                    Long ts = j_data.getLong("ts");
                    String localts = SmartStorageManager.getProperty("KEY_COMMONAREAADDR_TS", context);


                    // The cached response is reused only when the stored ts equals the server ts
                    // as text, for example "1700" and 1700. Otherwise both keys are overwritten
                    // below.
                    if (localts != null && !localts.equals("") && localts.equals("" + ts)) {
                        return new String[]{"0", SmartStorageManager.getProperty("KEY_COMMONAREA_RESP", context)};

                    }
                    // The ts is written before the response; a later read compares against this
                    // value.
                    SmartStorageManager.setProperty("KEY_COMMONAREAADDR_TS", "" + ts, context);
                    SmartStorageManager.setProperty("KEY_COMMONAREA_RESP", j_data.toString(), context);
                    return new String[]{"0", j_data.toString()};

                } else {
                    return new String[]{"" + errcode, HomeManager.getInstance().getErrorTip(errcode, j_perist_order)};
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returned only when the response cannot be parsed. getCommonCitiesJson returns
        // {"100000",""} instead.
        return null;
    }

    public void common_citiesV2(final Context context, IHttpRep iOKHttpRep) {
        try {
            String service_url = AppProps.singleton().getServerCommonUrl() + "/emap/getAllCitys";
            // 封装头部参数
            JSONObject jsonHead = new JSONObject();
            // 封装请求参数
            JSONObject jsonBody = new JSONObject();

            JSONObject requestMap = new JSONObject();
            requestMap.put("httpParams", jsonBody);
            requestMap.put("headersParams", jsonHead);
            OkHttpDefaultParam okHttpDefaultParam = new OkHttpDefaultParam(context, 3 * 1000, 3 * 1000, OkHttpSignUtils.isUrlSSLList(context,service_url),
                    HeadSignUtils.getSignGetMap("/emap/getAllCitys", jsonBody));
            HttpApi.httpRequest(HttpApi.generateRequestId(), service_url, "GET", requestMap, okHttpDefaultParam, iOKHttpRep);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 如果类型为1 直接取缓存
     * 如果类型不为1 解析服务器响应：errCode为0则缓存并返回 0,data；否则返回 errCode,错误提示；
     * 解析失败返回 100000,""
     */
    public String[] getCommonCitiesJson(final Context context, String errorResponse, int type) {
        // The cached value may be null while the status is still "0". Callers that parse element 1
        // then throw and land in their own catch.
        if (type == 1)
            return new String[]{"0", SmartStorageManager.getProperty("KEY_CITIES", context)};
        else {
            try {
                JSONObject j_perist_order = new JSONObject(errorResponse);
                int errcode = j_perist_order.getInt("errCode");
                JSONObject j_data = null;
                if (errcode == 0) {
                    j_data = j_perist_order.getJSONObject("data");

                    SmartStorageManager.setProperty("KEY_CITIES", j_data.toString(), context);
                    return new String[]{"0", j_data.toString()};

                } else {
                    return new String[]{"" + errcode, HomeManager.getInstance().getErrorTip(errcode, j_perist_order)};
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Callers test element 0 against 0, so this failure code keeps them from parsing
                // element 1.
                return new String[]{"100000", ""};
            }
        }
    }

    /**
     * Returns true only after the activity has been started. Invalid JSON in j_cities gives false.
     */
    public boolean gotoSearchList(Activity activity, String j_cities, boolean isSelfGotoCitySelected, int REQ_CODE_SEARCHLIST) {
        try {
            JSONArray items = new JSONArray();
            // Wrapping in an array and reading index 0 yields the same object that was parsed.
            items.put(new JSONObject(j_cities));
            JSONObject j_option = items.getJSONObject(0);
            Intent intent = new Intent(activity, SearchListActivity.class);
            LogUtils.i("applog", "------gotoSearchList," + j_option.toString());
            intent.putExtra("option", j_option.toString());
            intent.putExtra("isSelfGotoCitySelected", isSelfGotoCitySelected);
            activity.startActivityForResult(intent, REQ_CODE_SEARCHLIST);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds the option JSON for SearchListActivity from a cities response whose "hotCities" and
     * "cities" are arrays of arrays shaped [id_new, id, name, pinyin]. Each entry's "data" is
     * reordered to [id, name, pinyin, id_new], the layout getCity reads back from KEY_CITY. For
     * example, ["5", 7, "A", "a"] becomes [7,"A","a",5]. Any exception, including a missing list
     * or a non-numeric first element, makes the whole method return null.
     */
    public String cityJson(final Context context, String res_common_cities) {
        try {
            String city_id = getCityId(context, null, 1);
            // The dialog can be dismissed only once a city has been saved under KEY_CITY. With
            // nothing saved, getCityId returns null.
            boolean cancelable = city_id != null && !city_id.equals("");

            JSONObject j_cities = new JSONObject(res_common_cities);
            JSONObject j_item = new JSONObject();
            j_item.put("title", "选择城市");
            j_item.put("cancelable", cancelable);
            j_item.put("egiftcard", false);
            JSONArray hotCity = new JSONArray();

            JSONArray hotCities = (JSONArray) j_cities.get("hotCities");
            for (int i = 0; i < hotCities.length(); i++) {
                JSONObject j_city = new JSONObject();
                JSONArray data_item = (JSONArray) hotCities.get(i);
                if (data_item.length() > 0)
                    j_city.put("id_new", data_item.get(0).toString());
                try {
                    // JSONArray.get never returns Java null; a JSON null comes back as
                    // JSONObject.NULL. Its text "null" then fails Long.valueOf, and the catch
                    // stores 0.
                    if (data_item.length() > 1)
                        j_city.put("id", data_item.get(1) != null ? Long.valueOf(data_item.get(1).toString()) : 0);
                } catch (Throwable throwable) {
                    j_city.put("id", 0);
                    throwable.printStackTrace();
                }
                if (data_item.length() > 2)
                    j_city.put("name", data_item.get(2));
                if (data_item.length() > 3)
                    j_city.put("pinyin", data_item.get(3));

                JSONArray data = new JSONArray();
                try {
                    if (data_item.length() > 1)
                        data.put(data_item.get(1) != null ? Long.valueOf(data_item.get(1).toString()) : 0);
                } catch (Throwable throwable) {
                    data.put(0);
                    throwable.printStackTrace();
                }
                if (data_item.length() > 2)
                    data.put(data_item.get(2).toString());
                if (data_item.length() > 3)
                    data.put(data_item.get(3).toString());
                // Unlike the id at index 1, this parse is not guarded. A non-numeric id_new ends
                // the loop through the outer catch.
                if (data_item.length() > 0)
                    data.put(Long.valueOf(data_item.get(0).toString()));
                if (data.length() > 0)
                    j_city.put("data", data.toString());

                hotCity.put(j_city);
            }
            j_item.put("hotCity", hotCity);

            JSONArray items = new JSONArray();
            JSONArray cities = (JSONArray) j_cities.get("cities");
            for (int i = 0; i < cities.length(); i++) {
                JSONObject j_city = new JSONObject();
                JSONArray data_item = (JSONArray) cities.get(i);

                //找出新的cityid
                if (data_item.length() > 0)
                    j_city.put("id_new", data_item.get(0).toString());


                try {
                    if (data_item.length() > 1)
                        j_city.put("id", data_item.get(1).toString().equals("null") ? 0 : Long.valueOf(data_item.get(1).toString()));
                } catch (Throwable throwable) {
                    j_city.put("id", 0);
                    throwable.printStackTrace();
                }
                if (data_item.length() > 2)
                    j_city.put("name", data_item.get(2));
                if (data_item.length() > 3)
                    j_city.put("pinyin", data_item.get(3));

                JSONArray data = new JSONArray();

                try {
                    if (data_item.length() > 1)
                        data.put(data_item.get(1).toString().equals("null") ? 0 : Long.valueOf(data_item.get(1).toString()));
                } catch (Throwable throwable) {
                    data.put(0);
                    throwable.printStackTrace();
                }
                if (data_item.length() > 2)
                    data.put(data_item.get(2).toString());
                if (data_item.length() > 3)
                    data.put(data_item.get(3).toString());
                if (data_item.length() > 0)
                    data.put(Long.valueOf(data_item.get(0).toString()));
                if (data.length() > 0)
                    j_city.put("data", data.toString());


                // getString throws when an entry has no name, which returns null for the whole
                // list. Entries with an empty name or the name "县" are dropped. Hot cities are not
                // filtered this way.
                if (!StringUtils.isNotEmpty(j_city.getString("name")) || j_city.getString("name").equals("县"))
                    continue;
                items.put(j_city);
            }
            j_item.put("items", items);

            return j_item.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks a name up in the cached city list only, checking hot cities first and returning the
     * first match. A match is a substring in either direction, so "AB" finds a stored "A" and "A"
     * finds "AB". An empty name matches the first entry. The result has the same shape as a
     * cityJson entry. It returns null when nothing matches or the cache is missing.
     */
    public JSONObject getCityByName(final Context context, String name) {
        try {
            String[] resCities = getCommonCitiesJson(context, null, 1);
            JSONObject j_cities = new JSONObject(resCities[1]);
            JSONArray items = new JSONArray();

            JSONArray hotCities = (JSONArray) j_cities.get("hotCities");
            for (int i = 0; i < hotCities.length(); i++) {
                JSONObject j_city = new JSONObject();
                JSONArray data_item = (JSONArray) hotCities.get(i);
                if (!((data_item.length() > 1 && String.valueOf(data_item.get(2)).contains(name)) || name.contains(String.valueOf(data_item.get(2)))))
                    continue;

                j_city = new JSONObject();


                if (data_item.length() > 0)
                    j_city.put("id_new", data_item.get(0).toString());
                try {
                    if (data_item.length() > 1)
                        j_city.put("id", data_item.get(1) != null ? Long.valueOf(data_item.get(1).toString()) : 0);
                } catch (Throwable throwable) {
                    j_city.put("id", 0);
                    throwable.printStackTrace();
                }
                if (data_item.length() > 2)
                    j_city.put("name", data_item.get(2));
                if (data_item.length() > 3)
                    j_city.put("pinyin", data_item.get(3));

                JSONArray data = new JSONArray();
                try {
                    if (data_item.length() > 1)
                        data.put(data_item.get(1) != null ? Long.valueOf(data_item.get(1).toString()) : 0);
                } catch (Throwable throwable) {
                    data.put(0);
                    throwable.printStackTrace();
                }
                if (data_item.length() > 2)
                    data.put(data_item.get(2).toString());
                if (data_item.length() > 3)
                    data.put(data_item.get(3).toString());
                if (data_item.length() > 0)
                    data.put(Long.valueOf(data_item.get(0).toString()));
                if (data.length() > 0)
                    j_city.put("data", data.toString());

                return j_city;

            }

            JSONArray cities = (JSONArray) j_cities.get("cities");
            for (int i = 0; i < cities.length(); i++) {
                JSONObject j_city = new JSONObject();
                JSONArray data_item = (JSONArray) cities.get(i);

                if (!(data_item.length() > 1 && (String.valueOf(data_item.get(2)).contains(name) || name.contains(String.valueOf(data_item.get(2))))))
                    continue;

                j_city = new JSONObject();

                //找出新的cityid
                if (data_item.length() > 0)
                    j_city.put("id_new", data_item.get(0).toString());


                try {
                    if (data_item.length() > 1)
                        j_city.put("id", data_item.get(1).toString().equals("null") ? 0 : Long.valueOf(data_item.get(1).toString()));
                } catch (Throwable throwable) {
                    j_city.put("id", 0);
                    throwable.printStackTrace();
                }
                if (data_item.length() > 2)
                    j_city.put("name", data_item.get(2));
                if (data_item.length() > 3)
                    j_city.put("pinyin", data_item.get(3));

                JSONArray data = new JSONArray();

                try {
                    if (data_item.length() > 1)
                        data.put(data_item.get(1).toString().equals("null") ? 0 : Long.valueOf(data_item.get(1).toString()));
                } catch (Throwable throwable) {
                    data.put(0);
                    throwable.printStackTrace();
                }
                if (data_item.length() > 2)
                    data.put(data_item.get(2).toString());
                if (data_item.length() > 3)
                    data.put(data_item.get(3).toString());
                if (data_item.length() > 0)
                    data.put(Long.valueOf(data_item.get(0).toString()));
                if (data.length() > 0)
                    j_city.put("data", data.toString());


                return j_city;

            }


        } catch (Exception e) {

            e.printStackTrace();
        }

        return null;
    }


    /**
     * getCity with flag 2 always parses res_common_cities. Its "data" field, the [id, name,
     * pinyin, id_new] array, is what gets stored. A null city throws inside the try, and nothing
     * is written.
     */
    public void saveCity(final Context context, String res_common_cities) {
        try {
            City city = getCity(context, res_common_cities, 2);
            SmartStorageManager.setProperty("KEY_CITY", new JSONArray(city.getData()).toString(), context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Writes the current city separately from KEY_CITY. getCity2 prefers this key.
     */
    public void saveCity2(final Context context, String res_common_cities) {
        try {
            LogUtils.i("applog", "------saveCity2," + res_common_cities);
            City city = getCity(context, res_common_cities, 2);
            SmartStorageManager.setProperty("KEY_CURRENT_CITY", new JSONArray(city.getData()).toString(), context);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public City getCity2(final Context context) {
        try {
            City city = null;

            Gson gson = new Gson();

            // Falls back to the KEY_CITY city when no current city has been saved.
            if (StringUtils.isNotEmpty(SmartStorageManager.getProperty("KEY_CURRENT_CITY", context))) {

                JSONArray j_city = new JSONArray(SmartStorageManager.getProperty("KEY_CURRENT_CITY", context));
                JSONObject j_item = new JSONObject();

                if (j_city.length() > 0)
                    j_item.put("id", j_city.get(0));
                if (j_city.length() > 1)
                    j_item.put("name", j_city.get(1));
                if (j_city.length() > 2)
                    j_item.put("pinyin", j_city.get(2));

                try {
                    if (j_city.length() > 3)
                        j_item.put("id_new", Long.valueOf(j_city.get(3).toString()));
                } catch (Throwable throwable) {
                    String msg = throwable.getMessage();
                    j_item.put("id_new", 0);
                }


                if (j_city.length() > 0)
                    j_item.put("data", j_city.toString());

                LogUtils.i("applog", "------getCity2.toString()," + j_item.toString());
                city = gson.fromJson(j_item.toString(), City.class);

            } else {
                city = getCity(context, null, 1);
            }

            return city;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    public String getCityId2(final Context context) {
        try {
            City city = null;

            city = getCity2(context);
            if (city != null)
                return city.getId() + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * With cityflag 1 and a saved KEY_CITY, this rebuilds the City from the stored array [id,
     * name, pinyin, id_new]. In every other case it parses res_common_cities as City JSON. It
     * returns null when neither source is available, and also when cityflag is null, because the
     * NPE is caught.
     */
    public City getCity(final Context context, String res_common_cities, Integer cityflag) {

        City city = null;
        try {

            Gson gson = new Gson();

            if (cityflag.intValue() == 1 && StringUtils.isNotEmpty(SmartStorageManager.getProperty("KEY_CITY", context))) {

                JSONArray j_city = new JSONArray(SmartStorageManager.getProperty("KEY_CITY", context));
                JSONObject j_item = new JSONObject();

                if (j_city.length() > 0)
                    j_item.put("id", j_city.get(0));
                if (j_city.length() > 1)
                    j_item.put("name", j_city.get(1));
                if (j_city.length() > 2)
                    j_item.put("pinyin", j_city.get(2));

                // An id_new that cannot be parsed as a long, including a JSON null, is stored as 0
                // rather than failing the whole read.
                try {
                    if (j_city.length() > 3)
                        j_item.put("id_new", Long.valueOf(j_city.get(3).toString()));
                } catch (Throwable throwable) {
                    String msg = throwable.getMessage();
                    j_item.put("id_new", 0);
                }


                // The raw stored array is kept as "data" so saveCity can write it back unchanged.
                if (j_city.length() > 0)
                    j_item.put("data", j_city.toString());

                LogUtils.i("applog", "------j_item.toString()," + j_item.toString());
                city = gson.fromJson(j_item.toString(), City.class);

            } else {
                if (res_common_cities != null)
                    city = gson.fromJson(res_common_cities, City.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return city;
    }

    public String getCityId(final Context context, String res_common_cities, Integer cityflag) {
        try {
            City city = null;

            city = getCity(context, res_common_cities, cityflag);
            if (city != null)
                return city.getId() + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getCityNewId(final Context context, String res_common_cities, Integer cityflag) {
        try {
            City city = null;

            city = getCity(context, res_common_cities, cityflag);
            if (city != null)
                return city.getId_new() + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getCityName(final Context context, String res_common_cities, Integer cityflag) {
        try {
            City city = null;

            city = getCity(context, res_common_cities, cityflag);
            // A null city throws here, and the catch turns it into a null name.
            return city.getName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Maps an old id (index 1) to its new id (index 0) by scanning only the cached "cities" list.
     * Ids are compared as text, so "12" matches the number 12. It returns "0" when no entry
     * matches or the cache cannot be read.
     */
    private String getNewCityId(Context activity, String old_cityid) {
        try {
            String[] resCities = HomeManager.getInstance().getCommonCitiesJson(activity, null, 1);
            LogUtils.i("applog", "common_cities------onError-2," + Arrays.toString(resCities));
            if (Integer.valueOf(resCities[0]) == 0) {
                JSONObject j_cities = new JSONObject(resCities[1]);
                JSONArray cities = j_cities.getJSONArray("cities");
                for (int i = 0; i < cities.length(); i++) {
                    JSONArray data_item = (JSONArray) cities.get(i);
                    if (data_item.get(1).toString().equals(old_cityid)) {
                        return data_item.get(0).toString();
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return "0";
    }

    public String getNewCityId(final Context context) {
        try {
            // The stored id_new wins whenever it is non-empty. Otherwise the old id is translated
            // through the cached list.
            String cityid = HomeManager.getInstance().getCityNewId(context, null, 1);
            if (StringUtils.isNotEmpty(cityid)) {
                return cityid;
            } else {
                return getNewCityId(context, HomeManager.getInstance().getCityId(context, null, 1));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return "0";
    }

    /**
     * 打开选择城市列表
     */
    public void doOpenSearchList(Context context) {
        try {
            String[] resCities = HomeManager.getInstance().getCommonCitiesJson(context, null, 1);
            LogUtils.i("applog", "common_cities------onError-2," + Arrays.toString(resCities));
            // Uses the cached list only. When the cache is empty, cityJson gets null and returns
            // null, the JSONObject below throws, and nothing opens.
            if (Integer.valueOf(resCities[0]) == 0) {
                String cityJson = cityJson(context, resCities[1]);

                JSONArray items = new JSONArray();
                items.put(new JSONObject(cityJson));
                JSONObject j_option = items.getJSONObject(0);
                Intent intent = new Intent(context, SearchListActivity.class);
                intent.putExtra("option", j_option.toString());
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void crm_goldV2(final Context context, String token, IHttpRep iOKHttpRep) {
        try {
            String service_url = AppProps.singleton().getServerCommonUrl() + "/vgold/gold";
            // 封装头部参数
            JSONObject jsonHead = new JSONObject();
            // 封装请求参数
            JSONObject jsonBody = new JSONObject();

            try {
                // The token is sent, and signed with the body, only when it is non-empty.
                if (StringUtils.isNotEmpty(token))
                    jsonBody.put("token", token);
            } catch (Exception e) {
                e.printStackTrace();
            }


            JSONObject requestMap = new JSONObject();
            requestMap.put("httpParams", jsonBody);
            requestMap.put("headersParams", jsonHead);
            // Uses longer 10 s timeouts than the other requests in this class.
            OkHttpDefaultParam okHttpDefaultParam = new OkHttpDefaultParam(context, 10 * 1000, 10 * 1000, OkHttpSignUtils.isUrlSSLList(context,service_url),
                    HeadSignUtils.getSignGetMap("/vgold/gold", jsonBody));
            HttpApi.httpRequest(HttpApi.generateRequestId(), service_url, "GET", requestMap, okHttpDefaultParam, iOKHttpRep);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/***CRM积分****/
	public String[] getCrmGoldJson(final Context context,String res_coupon,String userphone,int isOffline){

		if(isOffline == 1){
			res_coupon = SmartStorageManager.getProperty("KEY_K_GOLD_"+userphone, context);
		}else{
			try{
				JSONObject json = new JSONObject(res_coupon);
				JSONObject dataJson = json.getJSONObject("data");
				// The response is written under both the shared key and the per-phone key. Only
				// the per-phone key is read back here.
				SmartStorageManager.setProperty("KEY_K_GOLD",dataJson.toString(),context);
				SmartStorageManager.setProperty("KEY_K_GOLD_"+userphone,dataJson.toString(),context);
				res_coupon = dataJson.toString();
			}catch (Exception e){
				e.printStackTrace();
				res_coupon = SmartStorageManager.getProperty("KEY_K_GOLD_"+userphone, context);
			}
		}

		String[] str = new String[2];
		str[0] = "0";
		str[1] = res_coupon;
		return  str;

	}

	public CrmGold getCrmGold(String res_coupon){
		CrmGold crmGold = null;
		Gson gson = new Gson();
		try {
			crmGold = gson.fromJson(res_coupon,CrmGold.class);
		}catch (Exception e){
			e.printStackTrace();
		}

		return crmGold;
	}


	/***判断是否需要处理订单评论（一分钟内不重复）****/
	public Boolean isdo_order_comment(final Context context){
		Boolean isdo_order_comment = true;
		try{
			String jpush_id = getJpushRegId(context);
			if(StringUtils.isEmpty(jpush_id)){
				isdo_order_comment = false;
			}else{
				String ts = SmartStorageManager.getProperty("KEY_ORDERCOMMENT_TS", context);
				if(StringUtils.isNotEmpty(ts)){
					long last_ts = Long.valueOf(ts);
					if(System.currentTimeMillis() - last_ts < 60*1000){
						isdo_order_comment = false;
					}else{
						isdo_order_comment = true;
					}
				}else{
					isdo_order_comment = true;
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return isdo_order_comment;
	}




	/***用户消息****/
	public void user_msgV2(final Context context,String userphone, IHttpRep iHttpRep){
		try {
			String url = ServiceConfig.getMsgUrl() + "/user/msg";
			JSONObject requestParams =new JSONObject();
			try {
				String ts = SmartStorageManager.getProperty("KEY_USERMSG_TS", context);
				if (StringUtils.isNotEmpty(ts)){
					// ts is sent only once a response has been stored. The first request goes
					// without it.
					requestParams.put("ts", Long.valueOf(ts));
				}
				if (StringUtils.isNotEmpty(userphone)){
					requestParams.put("token", userphone);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			JSONObject params = new JSONObject();
			params.put("httpParams", requestParams);
			params.put("headersParams", new JSONObject());
			// The same requestParams object feeds both the query and the signature map, and the
			// signed path must equal the URL suffix. Change one and the other must follow.
			HttpApi.httpRequest(HttpApi.generateRequestId(), url, "GET",params, new OkHttpDefaultParam(context,10000,10000,OkHttpSignUtils.isUrlSSLList(context,url), HeadSignUtils.getSignGetMap("/user/msg",requestParams)), iHttpRep);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public String[] getUserMsgJson(final Context context,String res_coupon,int isOffline){

		if(isOffline == 1){
			res_coupon = SmartStorageManager.getProperty("KEY_USERMSG_RESP",context);
		}else{
			try {
				JSONObject dataJson = new JSONObject(res_coupon);
				JSONObject data = dataJson.getJSONObject("data");
				// getLong throws when "data" has no ts. The catch then falls back to the cached
				// body instead of the fresh one.
				Long ts = data.getLong("ts");
				String last_ts = SmartStorageManager.getProperty("KEY_USERMSG_TS", context);
				// The stored copy and KEY_USERMSG_TS change only when the server ts differs from
				// the stored one. An equal ts reuses the cached body, so a repeat response with
				// the same ts never overwrites it. The ts written here is the one user_msgV2 sends
				// next time.
				if(last_ts == null ||  last_ts.equals("") || !last_ts.equals(""+ts)){
					SmartStorageManager.setProperty("KEY_USERMSG_TS",""+ts,context);
					SmartStorageManager.setProperty("KEY_USERMSG_RESP",data.toString(),context);
					res_coupon = data.toString();
				}else{
					res_coupon = SmartStorageManager.getProperty("KEY_USERMSG_RESP",context);
				}
			}catch (Exception e){
				e.printStackTrace();
				res_coupon = SmartStorageManager.getProperty("KEY_USERMSG_RESP",context);
			}
		}

		String[] str = new String[2];
		str[0] = "0";
		str[1] = res_coupon;
		return  str;

	}

	public String[] getUserMsgJsonByPhone(final Context context, String userphone){
		String res_coupon = SmartStorageManager.getProperty(userphone+"KEY_USERMSG_RESP",context);
		String[] str = new String[2];
		str[0] = "0";
		str[1] = res_coupon;
		return  str;
	}

	public List<UserMsg> getUserMsgs(final Context context,String res_coupon){
		List<UserMsg> userMsgs = new ArrayList<>();
		try {
			JSONObject json = new JSONObject(res_coupon);
			JSONArray array = json.getJSONArray("msgs");
			for (int i=0;i<array.length();i++){
				// An element that fails to parse comes back as null and is still added. Sorting
				// can then throw, and the catch returns the list unsorted.
				UserMsg usermsg = getUserMsg(context,array.getJSONObject(i));
				userMsgs.add(usermsg);
			}
			// Sorting by UserMsg's natural order and then reversing leaves the list in descending
			// order.
			Collections.sort(userMsgs);
			Collections.reverse(userMsgs);
		}catch (Exception e){
			e.printStackTrace();
		}
		return userMsgs;
	}

	public UserMsg getUserMsg(final Context context,JSONObject usermsg){
		UserMsg userMsg = null;
		try {
			Gson gson = new Gson();
			userMsg = gson.fromJson(usermsg.toString(), UserMsg.class);
			if(JSONUtils.isJsonHasKey(usermsg,"action")){
				userMsg.setTpaction(usermsg.getJSONObject("action"));
			}

			if(JSONUtils.isJsonHasKey(usermsg,"newLinkAction")){
				// newLinkAction is applied after action, so it wins when both are present.
				// getUserMsgJson writes tpaction back under "newLinkAction" only, so a saved list
				// no longer carries "action".
				userMsg.setTpaction(usermsg.getJSONObject("newLinkAction"));
			}
			if (JSONUtils.isJsonHasKey(usermsg, "extraParam")){
				userMsg.setTpextraParam(usermsg.getJSONObject("extraParam"));
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return userMsg;
	}

	/**
	 * Entries of userMsgs_2 are kept as they are, along with their read and delete flags. Entries
	 * of userMsgs_1 are added only when their id is not in userMsgs_2, and each one added fires
	 * one SiteSms_Receive event. userMsgs_2 must not be null, because size() is called outside the
	 * try.
	 */
	public List<UserMsg> getLastList(final Context context,List<UserMsg> userMsgs_1,List<UserMsg> userMsgs_2){
		List<UserMsg> userMsgs_3 = new ArrayList<>();
		LogUtils.i("applog","------userMsgs_2.size(),"+userMsgs_2.size());
		if(userMsgs_2.size()>0){
			for(UserMsg userMsg:userMsgs_2){
				LogUtils.i("applog","------getLastList,userMsg,"+userMsg.toString());
				userMsgs_3.add(userMsg);
			}
		}

		LogUtils.i("applog","------userMsgs_3.size(),"+userMsgs_3.size());

		try{
			if (userMsgs_1!=null){
				for(UserMsg userMsg:userMsgs_1){
					if(!isContainsById(userMsgs_2,userMsg.getId())){
						userMsgs_3.add(userMsg);
						TCAgent.onEvent(context, "SiteSms_Receive", "SiteSms_Receive", getTCMapSiteSms(userMsg.getTitle(), userMsg.getId()));
					}
				}
			}
			Collections.sort(userMsgs_3);
			Collections.reverse(userMsgs_3);
		}catch (Exception e){
			e.printStackTrace();
		}

		return userMsgs_3;
	}


	/**
	 * Deleted messages are always dropped. With isNew set, read messages are dropped too.
	 */
	public List<UserMsg> getUnDeleteList(List<UserMsg> userMsgs_1,boolean isNew){
		List<UserMsg> userMsgs_3 = new ArrayList<>();
		try{
			if (userMsgs_1!=null&&userMsgs_1.size()>0){
				for(UserMsg userMsg:userMsgs_1){
					if(!userMsg.isDelete()){
						if (isNew){
							if (!userMsg.isRead()){
								userMsgs_3.add(userMsg);
							}
						}else {
							userMsgs_3.add(userMsg);
						}
					}
				}
			}
			Collections.sort(userMsgs_3);
			Collections.reverse(userMsgs_3);
		}catch (Exception e){
			e.printStackTrace();
		}

		return userMsgs_3;
	}

	/**
	 * Entries with a null id never match, so a null id always gives false.
	 */
	private boolean isContainsById(List<UserMsg> userMsgs_2,String id){
		boolean flag = false;
		try{
			for(UserMsg userMsg:userMsgs_2){
				if(userMsg.getId()!=null&&userMsg.getId().equals(id)){
						flag = true;
						break;
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return flag;
	}

	public void saveUserMsgList(final Context context,List<UserMsg> userMsgs_3,String userPhone){

		try{
			JSONObject data = new JSONObject();
			JSONArray userMsgArray = new JSONArray();
			for(UserMsg userMsg:userMsgs_3){
				LogUtils.i("applog","------saveUserMsgList,"+userMsg.toString());
				JSONObject msgJson = getUserMsgJson(userMsg);
				userMsgArray.put(msgJson);
			}
			data.put("msgs",userMsgArray);
			// The phone comes before the key name here, which makes this entry distinct from the
			// shared KEY_USERMSG_RESP. getUserMsgJsonByPhone reads it back.
			SmartStorageManager.setProperty(userPhone+"KEY_USERMSG_RESP",data.toString(),context);
		}catch(Exception ex){
			ex.printStackTrace();
		}

	}

	public void saveUserMsgList2(final Context context,List<UserMsg> userMsgs_3,String userPhone){

		try{
			JSONObject data = new JSONObject();
			JSONArray userMsgArray = new JSONArray();
			for(UserMsg userMsg:userMsgs_3){
				// This changes the caller's objects: every read message is marked deleted before
				// the list is stored.
				if (userMsg.isRead()){
					userMsg.setDelete(true);
				}
				LogUtils.i("applog","------saveUserMsgList,"+userMsg.toString());
				JSONObject msgJson = getUserMsgJson(userMsg);
				userMsgArray.put(msgJson);
			}
			data.put("msgs",userMsgArray);
			SmartStorageManager.setProperty(userPhone+"KEY_USERMSG_RESP",data.toString(),context);
		}catch(Exception ex){
			ex.printStackTrace();
		}

	}

	/*标记消息已读*/
	public void readUserMsg(List<UserMsg> userMsgs_3,String id){

		try{
			for(UserMsg userMsg:userMsgs_3){
				if(userMsg.getId()!=null&&userMsg.getId().equals(id)){
						userMsg.setRead(true);
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}

	}

	/*标记所有消息已读*/
	public void readUserMsgAll(List<UserMsg> userMsgs_3){

		try{
			for(UserMsg userMsg:userMsgs_3){
				userMsg.setRead(true);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}

	}


	public void deleteUserMsg(List<UserMsg> userMsgs_3,String id){

		try{
			for(UserMsg userMsg:userMsgs_3){
				if(userMsg.getId()!=null&&userMsg.getId().equals(id)){
					LogUtils.i("applog","------deleteUserMsg,"+id);
					userMsg.setDelete(true);
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}

	}

	/**
	 * Never returns null. If a put throws, the fields written up to that point are kept.
	 */
	public JSONObject getUserMsgJson(UserMsg userMsg){
		JSONObject usermsgJson = null;
		try{
			usermsgJson = new JSONObject();
			usermsgJson.put("id",userMsg.getId());
			usermsgJson.put("title",userMsg.getTitle());
			usermsgJson.put("content",userMsg.getContent());
			usermsgJson.put("time",userMsg.getTime());
			usermsgJson.put("read",userMsg.isRead());
			usermsgJson.put("newLinkAction",userMsg.getTpaction());
			usermsgJson.put("messageType",userMsg.getMessageType());
			usermsgJson.put("imgUrl",userMsg.getImgUrl());
			usermsgJson.put("isDelete",userMsg.isDelete());
			usermsgJson.put("extraParam",userMsg.getTpextraParam());
		}catch(Exception ex){
			ex.printStackTrace();
		}


		return usermsgJson;
	}


	public String getMsgTime(long time){
		return Utils.getStandardDate(time);
	}

	//TD事件统计
	public Map getTCMapSiteSms(String title,String id){
		Map map = new HashMap();

		// Both fields are set only when the title is non-empty. Otherwise the map is empty, and
		// the id is dropped too.
		if (StringUtils.isNotEmpty(title)){
			map.put("siteSms",title);
			map.put("msgId",id);
		}
		return map;
	}

	/**
	 * The key here is "userCode". Most other builders in this class use "usercode", so the two
	 * spellings reach the analytics events as different fields.
	 */
	public Map getTCMapUserCode(final Context context){
		UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
		Map map = new HashMap();

		try {
			if(userLogin!=null){
				if(userLogin.getTpsu()!=null){
					String usercode = userLogin.getTpsu().getString("userCode");
					map.put("userCode",usercode);
					LogUtils.i("applog","------usercode,"+usercode);
				}
			}

		}catch (Exception e){
			e.printStackTrace();
		}
		return map;
	}



	public Map getTCMapUserCodeNew(final Context context){
		UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
		Map map = new HashMap();

		try {
			if(userLogin!=null){
				if(userLogin.getTpsu()!=null){
					String usercode = userLogin.getTpsu().getString("userCode");
					map.put("usercode",usercode);
					LogUtils.i("applog","------usercode,"+usercode);
				}
			}

		}catch (Exception e){
			e.printStackTrace();
		}
		return map;
	}

	public Map getTCMapUserCode_loginstatus(final Context context){
		UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
		Map map = new HashMap();

		// "login" is set only when tpsu is present. If reading userCode throws, the map ends up
		// with no loginstatus at all.
		try {
			if(userLogin!=null){
				if(userLogin.getTpsu()!=null){
					String usercode = userLogin.getTpsu().getString("userCode");
					map.put("usercode",usercode);
					map.put("loginstatus","login");
					LogUtils.i("applog","------usercode,"+usercode);
				}else{
					map.put("loginstatus","logout");
				}
			}else{
				map.put("loginstatus","logout");
			}

		}catch (Exception e){
			e.printStackTrace();
		}
		return map;
	}



	public Map getTCMapUserCode_Cid_ActivityId(final Context context,String cid,String newActivityId){
		UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
		Map map = new HashMap();

		try {
			if(userLogin!=null){
				if(userLogin.getTpsu()!=null){
					String usercode = userLogin.getTpsu().getString("userCode");
					map.put("usercode",usercode);
					LogUtils.i("applog","------usercode,"+usercode);
				}
			}

			if (StringUtils.isNotEmpty(cid)){
				map.put("cid",cid);
			}
			if(StringUtils.isNotEmpty(newActivityId)){
				map.put("activityid",newActivityId);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return map;
	}

	public Map getTCMapPrime(final Context context,int type){
		UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
		Map map = new HashMap();
		try {
			if(userLogin!=null){
				if(userLogin.getTpsu()!=null){
					String usercode = userLogin.getTpsu().getString("userCode");
					map.put("usercode",usercode);
					LogUtils.i("applog","------usercode,"+usercode);
				}

			}

			// Types 1 to 5 each set primeid and primestatus. Any other type adds neither.
			if(type == 1){
				map.put("primeid",21);
				map.put("primestatus","inforce");
			}else if(type == 2){
				map.put("primeid",1);
				map.put("primestatus","inforce");
			}else if(type == 3){
				map.put("primeid",2);
				map.put("primestatus","inforce");
			}else if(type == 4){
				map.put("primeid",0);
				map.put("primestatus","neveropened");

			}else if(type == 5){
				map.put("primeid",0);
				map.put("primestatus","expired");

			}

		}catch (Exception e){
			e.printStackTrace();
		}
		return map;
	}

	public Map getTCMapCity(final Context context){
		UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
		// Name and id are looked up with cityType 1. A null result becomes "", so both keys are
		// always present.
		Integer cityType = 1;
		String cityNameTem = getCityName(context,null,cityType);
		String cityName = "";
		if(cityNameTem==null){
			cityName = "";
		}else{
			cityName = getCityName(context,null,cityType);
		}
		String cityId = "";
		if(getCityId(context,null,cityType)!=null){
			cityId = getCityId(context,null,cityType);
		}
		Map map = new HashMap();
		try {
			map.put("cityName",cityName);
			map.put("cityId",cityId);
			LogUtils.i("applog","------cityName="+cityName+"，cityId="+cityId);
			if(userLogin!=null){
				if(userLogin.getTpsu()!=null){
					String usercode = userLogin.getTpsu().getString("userCode");
					map.put("usercode",usercode);
					LogUtils.i("applog","------usercode,"+usercode );
				}

			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return map;
	}


	public Map getTCMapADCode(final Context context,String adName){
		UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
		Map map = new HashMap();

		try {
			if (StringUtils.isNotEmpty(adName)){
				map.put("AdName",adName);
			}
			if(userLogin!=null){
				if(userLogin.getTpsu()!=null){
					String usercode = userLogin.getTpsu().getString("userCode");
					map.put("userCode",usercode);
					LogUtils.i("applog","------usercode,"+usercode);
				}
			}

		}catch (Exception e){
			e.printStackTrace();
		}
		return map;
	}

	public Map getTCMapStoreName(final Context context,String storeName){
		UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
		Map map = new HashMap();
		try {
			// storename is always present and is "" when empty or null.
			if (StringUtils.isNotEmpty(storeName)){
				map.put("storename", storeName);
				LogUtils.i("applog","------storeName,"+storeName);
			}else{
				map.put("storename", "");
			}
			if(userLogin!=null){
				if(userLogin.getTpsu()!=null){
					String usercode = userLogin.getTpsu().getString("userCode");
					map.put("usercode",usercode);
					LogUtils.i("applog","------usercode,"+usercode);
				}
			}

		}catch (Exception e){
			e.printStackTrace();
		}
		return map;
	}

	public Map getTCMapDynamicadTrac(Context context,Boolean popup,boolean islogin,String type,String title,String id){
		UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
		Map map = new HashMap();
		try {
			if(popup!=null){
				map.put("popup", popup.booleanValue());
			}

			// logintype is always sent. popup is sent only when it is non-null.
			map.put("logintype",islogin);

			if(StringUtils.isNotEmpty(type)){
				map.put("adtype",type);
			}
			if (StringUtils.isNotEmpty(title)){
				map.put("title",title);
			}
			if(StringUtils.isNotEmpty(id)){
				map.put("id",id);
			}
			if(userLogin!=null){
				if(userLogin.getTpsu()!=null){
					String usercode = userLogin.getTpsu().getString("userCode");
					map.put("usercode",usercode);
					LogUtils.i("applog","------usercode,"+usercode);
				}
			}

		}catch (Exception e){
			e.printStackTrace();
		}
		return map;
	}

	public Map getTCMapIdCode(final Context context,String id){
		UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
		Map map = new HashMap();

		try {
			if (StringUtils.isNotEmpty(id)){
				map.put("id",id);
			}
			if(userLogin!=null){
				if(userLogin.getTpsu()!=null){
					String usercode = userLogin.getTpsu().getString("userCode");
					map.put("usercode",usercode);
					LogUtils.i("applog","------usercode,"+usercode);
				}
			}

		}catch (Exception e){
			e.printStackTrace();
		}
		return map;
	}

	public Map getTCMapIdCodeAndNum(final Context context,String id,String num){
		UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
		Map map = new HashMap();

		try {
			if (StringUtils.isNotEmpty(id)){
				map.put("id",id);
			}
			if (StringUtils.isNotEmpty(num)){
				map.put("num",num);
			}
			if(userLogin!=null){
				if(userLogin.getTpsu()!=null){
					String usercode = userLogin.getTpsu().getString("userCode");
					map.put("usercode",usercode);
					LogUtils.i("applog","------usercode,"+usercode);
				}
			}

		}catch (Exception e){
			e.printStackTrace();
		}
		return map;
	}

	public Map getTCMapFeeds(final Context context, int position, String id, String title){
		UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
		Map map = new HashMap();
		try {
			if (StringUtils.isNotEmpty(title)){
				map.put("title",title);
			}
			if(StringUtils.isNotEmpty(id)){
				map.put("id",id);
			}
			map.put("position",position);
			if(userLogin!=null){
				if(userLogin.getTpsu()!=null){
					String usercode = userLogin.getTpsu().getString("userCode");
					map.put("usercode",usercode);
					LogUtils.i("applog","------usercode,"+usercode);
				}
			}

		}catch (Exception e){
			e.printStackTrace();
		}
		return map;
	}

	public Map getTCMapFeeds(final Context context, int position,int scdpostion, String id, String title){
		UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
		Map map = new HashMap();
		try {
			if (StringUtils.isNotEmpty(title)){
				map.put("title",title);
			}
			if(StringUtils.isNotEmpty(id)){
				map.put("id",id);
			}
			map.put("position",position);
			// The key "scdpostion" is spelled as the events expect it and must stay unchanged.
			map.put("scdpostion",scdpostion);
			if(userLogin!=null){
				if(userLogin.getTpsu()!=null){
					String usercode = userLogin.getTpsu().getString("userCode");
					map.put("usercode",usercode);
					LogUtils.i("applog","------usercode,"+usercode);
				}
			}

		}catch (Exception e){
			e.printStackTrace();
		}
		return map;
	}

	public Map getTCMapGesOpen(final Context context,String iuuid,String orderId){
		UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
		Map map = new HashMap();

		try {
			if (StringUtils.isNotEmpty(iuuid)){
				map.put("iuuid",iuuid);
			}
			if (StringUtils.isNotEmpty(orderId)){
				map.put("orderId",orderId);
			}
			if(userLogin!=null){
				if(userLogin.getTpsu()!=null){
					String usercode = userLogin.getTpsu().getString("userCode");
					map.put("usercode",usercode);
					LogUtils.i("applog","------usercode,"+usercode);
				}
			}

		}catch (Exception e){
			e.printStackTrace();
		}
		return map;
	}

    /*
     * 按广告类型请求广告数据，附带城市、本地时间戳和 jpush 注册 ID
     */
    public void ad_launchV2(final Context context, IHttpRep iOKHttpRep, String res_adType) {

        try {
            // res_adType is appended as it is, so a null type gives the path "/ad/null".
            String KFC_Http_Path = "/ad/" + res_adType;

            String KFC_Http_Url = AppProps.singleton().getServerCommonUrl() + KFC_Http_Path;

            JSONObject js_data = new JSONObject();
            try {
                if (StringUtils.isNotEmpty(res_adType) && res_adType.equals("launch")) {
                    String KEY_ADD_TS = SmartStorageManager.getProperty("KEY_ADD_TS", context);
                    //获取cityId
                    String cityId = getCityId(context, null, 1);
                    if (cityId != null && !cityId.equals("")) {
                        js_data.put("cityId", Integer.valueOf(cityId));
                    }
                    if (KEY_ADD_TS != null && !KEY_ADD_TS.equals("")) {
                        js_data.put("ts", Long.valueOf(KEY_ADD_TS));
                    }
                }else if (StringUtils.isNotEmpty(res_adType) && res_adType.equals("homekmall")) {
                    String KEY_HOMEKMALL_TS = SmartStorageManager.getProperty("KEY_HOMEKMALL_TS", context);
                    //获取cityId
                    String cityId = getCityId(context, null, 1);
                    if (cityId != null && !cityId.equals("")) {
                        js_data.put("cityId", Integer.valueOf(cityId));
                    }
                    if (KEY_HOMEKMALL_TS != null && !KEY_HOMEKMALL_TS.equals("")) {
                        js_data.put("ts", Long.valueOf(KEY_HOMEKMALL_TS));
                    }
                } else if (StringUtils.isNotEmpty(res_adType) && res_adType.equals("appkrun")) {
                    // The appkrun and home requests send no ts, although their parsing still
                    // compares the returned ts with the stored one.
                    String cityId = getCityId2(context);
                    if (cityId != null && !cityId.equals("")) {
                        js_data.put("cityId", Integer.valueOf(cityId));
                    }
                } else if (StringUtils.isNotEmpty(res_adType) && res_adType.equals("home")) {
                    String cityId = getCityId2(context);
                    if (cityId != null && !cityId.equals("")) {
                        js_data.put("cityId", Integer.valueOf(cityId));
                    }
                }
                // deviceType and jpushId are sent for every ad type, including unrecognised ones.
                js_data.put("deviceType", "android");
                js_data.put("jpushId", getJpushRegId(context));
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONObject js_data_all = new JSONObject();
            try {
                js_data_all.put("httpParams", js_data);
                JSONObject js_head = new JSONObject();
                js_data_all.put("headersParams", js_head);

                // The signature map is built from the same js_data that is sent as httpParams, so
                // every parameter must be in js_data before this call.
                HttpApi.httpRequest(HttpApi.generateRequestId(), KFC_Http_Url, "GET", js_data_all, new OkHttpDefaultParam(context, 3000, 3000, OkHttpSignUtils.isUrlSSLList(context, KFC_Http_Url), HeadSignUtils.getSignGetMap(KFC_Http_Path, js_data)), iOKHttpRep);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //ad_launchV2 解析
    public String[] getAdLaunch(final Context context, String js_root, int type, String res_adType) {
        if (StringUtils.isNotEmpty(res_adType) && res_adType.equals("launch")) {
            if (type == 1) {
                return new String[]{"0", SmartStorageManager.getProperty("KEY_ADD_RESP", context)};
            }
            try {
                JSONObject jsonObject = new JSONObject(js_root);
                JSONObject data = jsonObject.getJSONObject("data");
                Long ts = data.getLong("ts");
                String KEY_ADD_TS = SmartStorageManager.getProperty("KEY_ADD_TS", context);
                // A matching ts returns the stored response before errCode is read, so even an
                // error body carrying the stored ts yields "0". The values are compared as text: a
                // server ts of 12345 matches only the stored string "12345".
                if (KEY_ADD_TS != null && !KEY_ADD_TS.equals("") && KEY_ADD_TS.equals("" + ts)) {
                    return new String[]{"0", SmartStorageManager.getProperty("KEY_ADD_RESP", context)};
                }
                int errCode = jsonObject.getInt("errCode");
                if (errCode == 0) {
                    // 更新本地数据
                    SmartStorageManager.removeProperty("KEY_ADD_INDEX", context);//更新索引
                    SmartStorageManager.setProperty("KEY_ADD_ISLOCAL", "1", context);
                    // This stored ts is sent back as the "ts" parameter by ad_launchV2 on the next
                    // launch request.
                    SmartStorageManager.setProperty("KEY_ADD_TS", "" + ts, context);
                    SmartStorageManager.setProperty("KEY_ADD_RESP", data.toString(), context);
                    return new String[]{"0", data.toString()};
                } else {
                    return new String[]{"" + errCode, HomeManager.getInstance().getErrorTip(errCode, jsonObject)};
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Malformed JSON, or a missing data or ts field, is reported as "0" with the
                // cached launch response, not as an error.
                return new String[]{"0", SmartStorageManager.getProperty("KEY_ADD_RESP", context)};
            }
        } else if (StringUtils.isNotEmpty(res_adType) && res_adType.equals("homekmall")) {
            if (type == 1) {
                return new String[]{"0", SmartStorageManager.getProperty("KEY_HOMEKMALL_RESP", context)};
            }
            try {
                JSONObject jsonObject = new JSONObject(js_root);
                JSONObject data = jsonObject.getJSONObject("data");
                Long ts = data.getLong("ts");
                String KEY_HOMEKMALL_TS = SmartStorageManager.getProperty("KEY_HOMEKMALL_TS", context);
                if (KEY_HOMEKMALL_TS != null && !KEY_HOMEKMALL_TS.equals("") && KEY_HOMEKMALL_TS.equals("" + ts)) {
                    return new String[]{"0", SmartStorageManager.getProperty("KEY_HOMEKMALL_RESP", context)};
                }
                int errCode = jsonObject.getInt("errCode");
                if (errCode == 0) {
                    // 更新本地数据

                    SmartStorageManager.setProperty("KEY_HOMEKMALL_TS", "" + ts, context);
                    SmartStorageManager.setProperty("KEY_HOMEKMALL_RESP", data.toString(), context);
                    return new String[]{"0", data.toString()};
                } else {
                    return new String[]{"" + errCode, HomeManager.getInstance().getErrorTip(errCode, jsonObject)};
                }
            } catch (Exception e) {
                e.printStackTrace();
                return new String[]{"0", SmartStorageManager.getProperty("KEY_HOMEKMALL_RESP", context)};
            }
        } else if (StringUtils.isNotEmpty(res_adType) && res_adType.equals("appkrun")) {
            // For appkrun and home, type 1 returns the "100000" pair instead of cached data, and
            // so does any parse failure.
            if (type == 1) {
                return new String[]{"100000", ""};
            }
            try {
                JSONObject jsonObject = new JSONObject(js_root);
                JSONObject data = jsonObject.getJSONObject("data");
                Long ts = data.getLong("ts");
                // This reads the appkrun timestamp key; the variable name matches the homekmall
                // branch, but the stored keys differ.
                String KEY_HOMEKMALL_TS = SmartStorageManager.getProperty("KEY_ADDAPPKRUN_TS", context);
                if (KEY_HOMEKMALL_TS != null && !KEY_HOMEKMALL_TS.equals("") && KEY_HOMEKMALL_TS.equals("" + ts)) {
                    return new String[]{"0", SmartStorageManager.getProperty("KEY_ADDAPPKRUN_RESP", context)};
                }
                int errCode = jsonObject.getInt("errCode");
                if (errCode == 0) {
                    // 更新本地数据

                    SmartStorageManager.setProperty("KEY_ADDAPPKRUN_TS", "" + ts, context);
                    SmartStorageManager.setProperty("KEY_ADDAPPKRUN_RESP", data.toString(), context);
                    return new String[]{"0", data.toString()};
                } else {
                    return new String[]{"" + errCode, HomeManager.getInstance().getErrorTip(errCode, jsonObject)};
                }
            } catch (Exception e) {
                e.printStackTrace();
                return new String[]{"100000", ""};
            }
        } else if (StringUtils.isNotEmpty(res_adType) && res_adType.equals("home")) {
            if (type == 1) {
                return new String[]{"100000", ""};
            }
            try {
                JSONObject jsonObject = new JSONObject(js_root);
                JSONObject data = jsonObject.getJSONObject("data");
                Long ts = data.getLong("ts");
                String KEY_ADDHOME_TS = SmartStorageManager.getProperty("KEY_ADDHOME_TS", context);
                if (KEY_ADDHOME_TS != null && !KEY_ADDHOME_TS.equals("") && KEY_ADDHOME_TS.equals("" + ts)) {
                    return new String[]{"0", SmartStorageManager.getProperty("KEY_ADDHOME_RESP", context)};
                }
                int errCode = jsonObject.getInt("errCode");
                if (errCode == 0) {
                    // 更新本地数据

                    SmartStorageManager.setProperty("KEY_ADDHOME_TS", "" + ts, context);
                    SmartStorageManager.setProperty("KEY_ADDHOME_RESP", data.toString(), context);
                    return new String[]{"0", data.toString()};
                } else {
                    return new String[]{"" + errCode, HomeManager.getInstance().getErrorTip(errCode, jsonObject)};
                }
            } catch (Exception e) {
                e.printStackTrace();
                return new String[]{"100000", ""};
            }
        }
        // Empty or unrecognised ad types fall through to the "100000" pair.
        return new String[]{"100000", ""};
    }

    public List<AdLaunch> getAdLaunchCountry(final Context context, String res_coupons_cat) {
        List<AdLaunch> mAdLaunchs = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(res_coupons_cat);
            JSONArray country = jsonObject.getJSONArray("country");
            // A non-object element throws and ends the loop, keeping the entries before it. An
            // entry that getAdLaunch cannot map is added as null.
            for (int k = 0; k < country.length(); k++) {
                mAdLaunchs.add(getAdLaunch(context, country.getJSONObject(k)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mAdLaunchs;
    }

    public List<AdLaunch> getAdLaunchLocal(final Context context, String res_coupons_cat) {
        List<AdLaunch> mAdLaunchs = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(res_coupons_cat);
            JSONArray local = jsonObject.getJSONArray("local");
            for (int k = 0; k < local.length(); k++) {
                mAdLaunchs.add(getAdLaunch(context, local.getJSONObject(k)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mAdLaunchs;
    }

    public AdLaunch getAdLaunch(final Context context, JSONObject js_iconsph) {
        AdLaunch mAdLaunch = null;
        try {
            Gson gson = new Gson();
            mAdLaunch = gson.fromJson(js_iconsph.toString(), AdLaunch.class);
            //tpaction
            if (JSONUtils.isJsonHasKey(js_iconsph, "action")) {
                // action is set from the raw JSONObject after Gson has mapped the rest of the
                // entry.
                mAdLaunch.setTpaction(js_iconsph.getJSONObject("action"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mAdLaunch;
    }

    public List<AdLaunch> getCommonAdLaunch(final Context context, String res_coupons_cat) {
        List<AdLaunch> mAdLaunchs = new ArrayList<>();
        try {
            // Local entries come first, then country ones. A response that lacks either array
            // contributes nothing for that array.
            mAdLaunchs = getAdLaunchLocal(context, res_coupons_cat);
            List<AdLaunch> mAdCountry = getAdLaunchCountry(context, res_coupons_cat);
            for (int i = 0; i < mAdCountry.size(); i++) {
                mAdLaunchs.add(mAdCountry.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mAdLaunchs;
    }


    /*
     * 上报设备 ID、jpush 注册 ID 和版本号
     */
    public void order_commentV2(final Context context, String res_kfc_token, IHttpRep iOKHttpRep) {

        try {
            String KFC_Http_Path = "/ges/jpushMsg";

            String KFC_Http_Url = AppProps.singleton().getServerCommonUrl() + KFC_Http_Path;

            JSONObject js_data = new JSONObject();
            try {
                // The token is left out when empty rather than sent blank.
                if (StringUtils.isNotEmpty(res_kfc_token)) {
                    js_data.put("token", res_kfc_token);
                }
                js_data.put("deviceId", DeviceTools.getDeviceToken(context));
                js_data.put("jpushId", HomeManager.getJpushRegId(context));
                js_data.put("version", DeviceUtils.getVersionName(context));
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONObject js_data_all = new JSONObject();
            try {
                js_data_all.put("httpParams", js_data);
                JSONObject js_head = new JSONObject();
                js_data_all.put("headersParams", js_head);

                HttpApi.httpRequest(HttpApi.generateRequestId(), KFC_Http_Url, "POST", js_data_all, new OkHttpDefaultParam(context, 3000, 3000, OkHttpSignUtils.isUrlSSLList(context, KFC_Http_Url), HeadSignUtils.getSignPostMap(KFC_Http_Path, js_data)), iOKHttpRep);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The registration ID is cached in a static field for the life of the process. An empty result
     * is not kept, so each call asks JPush again until it returns a non-empty ID. synchronized
     * stops concurrent first calls from racing on the field.
     */
    public static synchronized String getJpushRegId(Context mContext) {
        if (StringUtils.isEmpty(jpushRegId)) {
            jpushRegId = JPushInterface.getRegistrationID(mContext);
        }
        return jpushRegId;
    }

    /*
     * 请求 /common/law 数据，附带本地时间戳
     */
    public void common_lawV2(final Context context, IHttpRep iOKHttpRep) {

        try {
            String KFC_Http_Path = "/common/law";
            String KFC_Http_Url = AppProps.singleton().getServerCommonUrl() + KFC_Http_Path;
            JSONObject js_data = new JSONObject();
            try {
                String KEY_COMMONLAW_TS = SmartStorageManager.getProperty("KEY_COMMONLAW_TS", context);
                // ts is sent only when a law response has been stored before; a non-numeric stored
                // value is caught and the request goes out without ts.
                if (StringUtils.isNotEmpty(KEY_COMMONLAW_TS)) {
                    js_data.put("ts", Long.valueOf(KEY_COMMONLAW_TS));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject js_data_all = new JSONObject();
            try {
                js_data_all.put("httpParams", js_data);
                JSONObject js_head = new JSONObject();
                js_data_all.put("headersParams", js_head);
                HttpApi.httpRequest(HttpApi.generateRequestId(), KFC_Http_Url, "GET", js_data_all, new OkHttpDefaultParam(context, 3000, 3000, OkHttpSignUtils.isUrlSSLList(context, KFC_Http_Url), HeadSignUtils.getSignGetMap(KFC_Http_Path, js_data)), iOKHttpRep);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Type 1 returns the stored law response without parsing js_root.
     */
    public String[] getCommonLawJson(final Context context, String js_root, int type) {
        if (type == 1) {
            return new String[]{"0", SmartStorageManager.getProperty("KEY_COMMONLAW_RESP", context)};
        }

        try {
            JSONObject jsonObject = new JSONObject(js_root);
            // Unlike ad parsing, errCode is checked before the timestamp, so an error response
            // never returns the cached law data.
            int errCode = jsonObject.getInt("errCode");
            if (errCode == 0) {
                JSONObject data = jsonObject.getJSONObject("data");

                Long ts = data.getLong("ts");
                String KEY_COMMONLAW_TS = SmartStorageManager.getProperty("KEY_COMMONLAW_TS", context);
                if (KEY_COMMONLAW_TS != null && !KEY_COMMONLAW_TS.equals("") && KEY_COMMONLAW_TS.equals("" + ts)) {
                    return new String[]{"0", SmartStorageManager.getProperty("KEY_COMMONLAW_RESP", context)};
                }

                // 更新本地数据
                SmartStorageManager.setProperty("KEY_COMMONLAW_TS", "" + ts, context);
                SmartStorageManager.setProperty("KEY_COMMONLAW_RESP", data.toString(), context);

                return new String[]{"0", data.toString()};
            } else {
                return new String[]{"" + errCode, HomeManager.getInstance().getErrorTip(errCode, jsonObject)};
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure returns the stored law response with "0".
            return new String[]{"0", SmartStorageManager.getProperty("KEY_COMMONLAW_RESP", context)};
        }

    }

    public CommonLaw getCommonLaw(String res_coupon) {
        CommonLaw mCommomLaw = null;
        try {
            Gson gson = new Gson();
            mCommomLaw = gson.fromJson(res_coupon, CommonLaw.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mCommomLaw;
    }

    /*
     * 查询用户余额
     */
    public void egc_balanceV2(final Context context, String res_kfc_token, IHttpRep iOKHttpRep) {
        try {
            String KFC_Http_Path = "/egc/balance";

            String KFC_Http_Url = AppProps.singleton().getServerCommonUrl() + KFC_Http_Path;

            JSONObject js_data = new JSONObject();
            try {
                if (StringUtils.isNotEmpty(res_kfc_token)) {
                    js_data.put("token", res_kfc_token);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONObject js_data_all = new JSONObject();
            try {
                js_data_all.put("httpParams", js_data);
                JSONObject js_head = new JSONObject();
                js_data_all.put("headersParams", js_head);

                // Balance and qrjump pass 10000 to OkHttpDefaultParam, where the other requests
                // here pass 3000.
                HttpApi.httpRequest(HttpApi.generateRequestId(), KFC_Http_Url, "POST", js_data_all, new OkHttpDefaultParam(context, 10000, 10000, OkHttpSignUtils.isUrlSSLList(context, KFC_Http_Url), HeadSignUtils.getSignPostMap(KFC_Http_Path, js_data)), iOKHttpRep);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String[] egc_balanceJson(final Context context, String js_root, int type) {
        if (type == 1) {
            return new String[]{"100000", ""};
        }

        try {
            JSONObject jsonObject = new JSONObject(js_root);
            int errCode = jsonObject.getInt("errCode");
            if (errCode == 0) {
                JSONObject data = jsonObject.getJSONObject("data");
                // The balance is cached only on errCode 0 and removed on any other errCode; a
                // parse failure leaves the cache as it was.
                SmartStorageManager.setProperty("USER_BALANCE", data.toString(), context);
                return new String[]{"0", data.toString()};
            } else {
                SmartStorageManager.removeProperty("USER_BALANCE", context);
                return new String[]{"" + errCode, HomeManager.getInstance().getErrorTip(errCode, jsonObject)};
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new String[]{"100000", ""};
        }

    }

    public EgcBalance getEgcBalance(final Context context, String js_iconsph) {
        EgcBalance mEgcBalance = null;
        try {
            Gson gson = new Gson();
            mEgcBalance = gson.fromJson(js_iconsph, EgcBalance.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mEgcBalance;
    }

    /*
     * 提交扫码内容，获取跳转信息
     */
    public void common_qrjump(final Context context, String res_kfc_token, String res_qrc, IHttpRep iOKHttpRep) {
        try {
            String KFC_Http_Path = "/common/qrjump";

            String KFC_Http_Url = AppProps.singleton().getServerCommonUrl() + KFC_Http_Path;

            JSONObject js_data = new JSONObject();
            try {
                if (StringUtils.isNotEmpty(res_kfc_token)) {
                    js_data.put("token", res_kfc_token);
                }
                if (StringUtils.isNotEmpty(res_qrc)) {
                    js_data.put("qrc", res_qrc);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONObject js_data_all = new JSONObject();
            try {
                js_data_all.put("httpParams", js_data);
                JSONObject js_head = new JSONObject();
                js_data_all.put("headersParams", js_head);

                HttpApi.httpRequest(HttpApi.generateRequestId(), KFC_Http_Url, "POST", js_data_all, new OkHttpDefaultParam(context, 10000, 10000, OkHttpSignUtils.isUrlSSLList(context, KFC_Http_Url), HeadSignUtils.getSignPostMap(KFC_Http_Path, js_data)), iOKHttpRep);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String[] common_qrjumpJson(final Context context, String js_root, int type) {
        if (type == 1) {
            return new String[]{"100000", ""};
        }

        try {
            JSONObject jsonObject = new JSONObject(js_root);
            int errCode = jsonObject.getInt("errCode");
            if (errCode == 0) {
                JSONObject data = jsonObject.getJSONObject("data");
                // Qrjump data is returned without being stored.
                return new String[]{"0", data.toString()};
            } else {
                return new String[]{"" + errCode, HomeManager.getInstance().getErrorTip(errCode, jsonObject)};
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new String[]{"100000", ""};
        }

    }

    public CommonQrjump get_common_qrjumpJson(final Context context, String js_iconsph) {
        CommonQrjump mCommonQrjump = null;
        try {
            Gson gson = new Gson();
            mCommonQrjump = gson.fromJson(js_iconsph, CommonQrjump.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mCommonQrjump;
    }


    /*
     * 请求 App 开关配置，不带签名
     */
    public void appconfig_switchV2(final Context context, IHttpRep iOKHttpRep) {

        try {
            String KFC_Http_Url = ServiceConfig.getAppConfigUrl();
            JSONObject js_data = new JSONObject();
            JSONObject js_data_all = new JSONObject();
            try {
                js_data_all.put("httpParams", js_data);
                JSONObject js_head = new JSONObject();
                js_data_all.put("headersParams", js_head);
                // This request uses the app-config URL rather than the common server URL, and
                // passes null instead of a signature map.
                HttpApi.httpRequest(HttpApi.generateRequestId(), KFC_Http_Url, "GET", js_data_all, new OkHttpDefaultParam(context, 3000, 3000, OkHttpSignUtils.isUrlSSLList(context, KFC_Http_Url), null), iOKHttpRep);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Map<String, String> getAppconfigSwitchMap(final Context context, String js_root, int type) {
        if (type == 1) {
            return getAppconfigSwitchMap(SmartStorageManager.readProperty("KEY_APPCONFIG_SWITCH", context));
        }

        try {
            if (js_root != null && !js_root.equals("")) {
                // The raw text is persisted before it is parsed, so a body that is not a JSON
                // array is still stored, and later reads of it give an empty map.
                SmartStorageManager.persistProperty("KEY_APPCONFIG_SWITCH", js_root, context);
                return getAppconfigSwitchMap(js_root);
            } else {
                getAppconfigSwitchMap(SmartStorageManager.readProperty("KEY_APPCONFIG_SWITCH", context));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty js_root or a caught exception ends here, answering from the stored switch text.
        return getAppconfigSwitchMap(SmartStorageManager.readProperty("KEY_APPCONFIG_SWITCH", context));
    }

    public Map<String, String> getAppconfigSwitchMap(String js_root) {
        Map<String, String> mKsphMap = new HashMap<>();
        // Null or empty text gives an empty map, so every switch reads as off.
        if (js_root == null || js_root.equals("")) {
            return mKsphMap;
        }
        try {
            JSONArray jsonArray = new JSONArray(js_root);

            if (jsonArray.length() > 0) {

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                    // Each entry is stored whole as JSON text under its "key", and a repeated key
                    // keeps the last entry. An entry without "key" throws and ends the loop,
                    // keeping the entries already read.
                    mKsphMap.put(jsonObject2.getString("key"), jsonObject2.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mKsphMap;
    }

    public boolean getAppConfigKeyValue(Context context, Map<String, String> mKsphMap, String key) {
        if (mKsphMap != null) {
            try {
                String value = mKsphMap.get(key);
                if (value != null) {
                    JSONObject jsonObject = new JSONObject(value);
                    String value2 = jsonObject.getString("value");
                    String appVer = jsonObject.getString("appVer");
                    // The switch is on only when value is exactly "true" (a JSON boolean true also
                    // reads as "true") and the app version matches appVer. A missing value or
                    // appVer throws, which yields false.
                    if (value2 != null && value2.equals("true") && DeviceTools.isVersionIn(context, appVer)) {
                        LogUtils.i("applog", "------get_appconfig_switch-开关打开------," + key);
                        LogUtils.i("applog", "------get_appconfig_switch-开关版本号------," + appVer);
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    public boolean getAppConfigKeyValue2(Context context, Map<String, String> mKsphMap, String key) {
        if (mKsphMap != null) {
            try {
                String value = mKsphMap.get(key);
                if (value != null) {
                    JSONObject jsonObject = new JSONObject(value);
                    String value2 = jsonObject.getString("value");
                    LogUtils.i("applog", "------getAppConfigKeyValue2,key," + key + ",value," + value2);

                    // This works like getAppConfigKeyValue but ignores appVer, so an entry without
                    // appVer can still be on.
                    if (value2 != null && value2.equals("true")) {
                        LogUtils.i("applog", "------get_appconfig_switch-开关打开------," + key);
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

	/**
	 * Reads a JSON string stored under key and returns true only when its "value" is exactly the
	 * lowercase string "true". If "appVer" is present and non-empty, the installed version must
	 * also match it through DeviceTools.isVersionIn. For example, {"value":"true","appVer":""} is
	 * on for every version, and {"value":"TRUE"} is off. A missing entry, malformed JSON or a
	 * missing "value" all give false.
	 */
	public boolean getAppConfigKeyValue3(Context context, Map<String, String> mKusoulakeyValueMap, String key) {
		try {
			if (mKusoulakeyValueMap != null) {
				String value = mKusoulakeyValueMap.get(key);
				if (value != null) {
					JSONObject jsonobj = new JSONObject(value);
					String value2 = jsonobj.getString("value");
					String appVer = "";
					if (JSONUtils.isJsonHasKey(jsonobj,"appVer"))
						appVer = jsonobj.getString("appVer");
					LogUtils.i("applog", "------getAppConfigKeyValue3,key," + key + ",value," + value2);
					if (StringUtils.isNotEmpty(appVer)) {
						if (value2 != null && value2.equals("true") && DeviceTools.isVersionIn(context, appVer)) {
							LogUtils.i("applog", "------get_appconfig_switch-开关打开------," + key);
							return true;
						}
					} else // 默认不区分版本
					{
						if (value2 != null && value2.equals("true")) {
							LogUtils.i("applog", "------get_appconfig_switch-开关打开------," + key);
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public String getAppConfigKeyAppVer(Context context, Map<String, String> mKusoulakeyValueMap, String key) {
		try {
			if (mKusoulakeyValueMap != null) {
				String value = mKusoulakeyValueMap.get(key);
				if (value != null) {
					JSONObject jsonobj = new JSONObject(value);
					// Unlike getAppConfigKeyValue3, a missing "appVer" throws here, so the method
					// returns null rather than an empty string.
					String appVer = jsonobj.getString("appVer");
					LogUtils.i("applog", "------getAppConfigKeyAppVer,"+appVer);
					return appVer;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void crm_placeCoupon(final Context context,String token, String activityId,
			IHttpRep okHttpRep) {
		try {
			String urlServer = ServiceConfig.getServerAddress_coupon() + "/crm/placeCoupon";
			
			JSONObject postBody = new JSONObject();
			try {
				if (StringUtils.isNotEmpty(token)) {
					postBody.put("token", token);
				}
				if (StringUtils.isNotEmpty(activityId)) {
					postBody.put("activityId", activityId);
				}
			
			} catch (Exception e) {
				e.printStackTrace();
			}
			JSONObject requestServer = new JSONObject();
			requestServer.put("httpParams", postBody);
			requestServer.put("headersParams", new JSONObject());
			// The signature is computed from the path and the finished body, so it must come after
			// every put into postBody. Fields added afterwards would be sent but not signed.
			Map<String, String> mapHead = HeadSignUtils.getSignPostMap("/crm/placeCoupon", postBody);
			
			HttpApi.httpRequest(HttpApi.generateRequestId(), urlServer, "POST", requestServer, new OkHttpDefaultParam(	context, 10000, 10000,
					OkHttpSignUtils.isUrlSSLList(context, urlServer), mapHead), okHttpRep);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns {code, payload}. "0" carries the data object as a string, a server errCode carries
	 * its number and the tip text, and every other case uses "100000" with an empty payload. When
	 * iStatus is 1 the body is never parsed.
	 */
	public String[] getCrmPlaceCouponJson(final Context context, String json, int iStatus) {
		if (iStatus == 1) {
			return new String[] { "100000", "" };
		}
		try {

			JSONObject jsonObject = new JSONObject(json);
			int errCode = jsonObject.getInt("errCode");

			if (errCode == 0) {
				// A success response without a "data" object throws here and ends in the "100000"
				// result.
				String data = jsonObject.getJSONObject("data").toString();
				if (data == null || data == "")
					return new String[] { "100000", "" };
				return new String[] { "0", data };
			} else {
				return new String[] { "" + errCode, getInstance().getErrorTip(errCode, jsonObject) };
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new String[] { "100000", "" };
	}
	
	/**
	 * Returns null when Gson cannot map the data.
	 */
	public CrmPlaceCoupon getCrmPlaceCoupon(String data) {
		CrmPlaceCoupon crmPlaceCouponOBJ;
		try {
			crmPlaceCouponOBJ = new Gson().fromJson(data, CrmPlaceCoupon.class);
		} catch (Exception e) {
			e.printStackTrace();
			crmPlaceCouponOBJ = null;
		}
		return crmPlaceCouponOBJ;
	}

	/**
	 * The evaluation-URL calls wrap their payload in an interfaceName/methodName/data envelope and
	 * pass null in place of signed headers.
	 */
	public void evaluation_evaluationOffers(final Context context, String para, 
			IHttpRep okHttpRep) {
		try {
			String urlServer = ServiceConfig.getEvaluateUrl();
			JSONObject postBody = new JSONObject();
			try {
					postBody.put("interfaceName", "coupon");
					postBody.put("methodName", "couponInfo");
					JSONObject data = new JSONObject();
					data.put("uuid", para);
					data.put("channel", "jpush");
					data.put("brand", "KFC");
					postBody.put("data", data);
					LogUtils.i("applog","------request,getEvaluateOffer,"+postBody.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			JSONObject requestServer = new JSONObject();
			requestServer.put("httpParams", postBody);
			requestServer.put("headersParams", new JSONObject());
			
			HttpApi.httpRequest(HttpApi.generateRequestId(), urlServer, "POST", requestServer, new OkHttpDefaultParam(
					context,
					10000,
					10000,
					OkHttpSignUtils.isUrlSSLList(context, urlServer),
					null), okHttpRep);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String[] getEvaluation_offerJson(final Context context, String json, int iStatus) {
		if (iStatus == 1) {
			return new String[] { "100000", "" };
		}
		try {
			JSONObject jsonObject = new JSONObject(json);
			// A response with "success" false falls through to the generic "100000" result and
			// drops any server message. Compare getEvaluation_sendCouponInfoJson.
			boolean result = jsonObject.getBoolean("success");
			if (result) {
				String data = jsonObject.getJSONObject("data").toString();
				if (data == null || data == "")
					return new String[] { "100000", "" };
				return new String[] { "0", data };
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new String[] { "100000", "" };
	}
	
	/**
	 * Elements parsed before a failing one are kept, so a bad entry truncates the list rather than
	 * emptying it. A missing "couponList" gives an empty list, never null.
	 */
	public List<CouponOffer> getCouponOffers(String json) {
		List<CouponOffer> labelList = new ArrayList<CouponOffer>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray array = jsonObject.getJSONArray("couponList");
			for (int i = 0; i < array.length(); i++) {
				labelList.add(new Gson().fromJson(	array.getString(i),	CouponOffer.class));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return labelList;
	}
	
	//发送优惠信息evaluation->sendCouponInfo
	public void evaluation_sendCouponInfo(final Context context, String iuuid, String coupon_name, String coupon_id,
			IHttpRep okHttpRep) {
		try {
			String urlServer = ServiceConfig.getEvaluateUrl();
			JSONObject postBody = new JSONObject();
			try {				
					postBody.put("interfaceName", "coupon");
					postBody.put("methodName", "sendCouponInfo");
					JSONObject data = new JSONObject();
					data.put("uuid", iuuid);
					data.put("channel", "jpush");
					data.put("brand", "KFC");
					data.put("couponName", coupon_name);
					data.put("couponId", coupon_id);
					postBody.put("data", data);
					LogUtils.i("applog","------request,submitOffer,"+postBody.toString());
			} catch (Exception e) {
					e.printStackTrace();
			}
			
			JSONObject requestServer = new JSONObject();
			requestServer.put("httpParams", postBody);
			requestServer.put("headersParams", new JSONObject());
			
			HttpApi.httpRequest(HttpApi.generateRequestId(), urlServer, "POST", requestServer, new OkHttpDefaultParam(
					context,
					10000,
					10000,
					OkHttpSignUtils.isUrlSSLList(context, urlServer),
					null), okHttpRep);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String[] getEvaluation_sendCouponInfoJson(final Context context, String json, int iStatus) {
		if (iStatus == 1) {
			return new String[] { "100000", "" };
		}
		try {
			JSONObject jsonObject = new JSONObject(json);
			boolean result = jsonObject.getBoolean("success");
			if (result) {
				return new String[] { "0", "" };
			}else
			{
				// Unlike the other evaluation parsers, this one returns the server "message" text
				// when the call fails.
				return new String[] { "100000", jsonObject.getString("message") };
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new String[] { "100000", "" };
	}
	
	//评论接口evaluation->evaluationInfo
	public void evaluation_evaluationInfo(final Context context, String para, String displayNps,
			IHttpRep okHttpRep) {
		try {
			String urlServer = ServiceConfig.getEvaluateUrl();
			JSONObject postBody = new JSONObject();
			try {				
					postBody.put("interfaceName", "evaluation");
					postBody.put("methodName", "evaluationInfo");
					JSONObject data = new JSONObject();
					data.put("uuid", para);
					// The literal text "null" is treated like an empty value and leaves
					// "displayNps" out of the request.
					if (StringUtils.isNotEmpty(displayNps) && !displayNps.equals("null"))
						data.put("displayNps", displayNps);
					postBody.put("data", data);
			} catch (Exception e) {
					e.printStackTrace();
			}
			
			JSONObject requestServer = new JSONObject();
			requestServer.put("httpParams", postBody);
			requestServer.put("headersParams", new JSONObject());
			
			HttpApi.httpRequest(HttpApi.generateRequestId(), urlServer, "POST", requestServer, new OkHttpDefaultParam(
					context,
					10000,
					10000,
					OkHttpSignUtils.isUrlSSLList(context, urlServer),
					null), okHttpRep);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String[] getEvaluation_evaluationInfoJson(final Context context, String json, int iStatus) {
		if (iStatus == 1) {
			return new String[] { "100000", "" };
		}
		try {
			JSONObject jsonObject = new JSONObject(json);
			boolean result = jsonObject.getBoolean("success");
			if (result) {
				String data = jsonObject.getJSONObject("data").toString();
				if (data == null || data == "")
					return new String[] { "100000", "" };
				return new String[] { "0", data };
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new String[] { "100000", "" };
	}
	
	/**
	 * Always returns an Evaluate object, never null. Fields whose keys are missing or malformed
	 * are left unset.
	 */
	public Evaluate getEvaluate(String json) {
		Evaluate evaluate = new Evaluate();
		try {
			JSONObject jsonObject = new JSONObject(json);
		
			try {
				evaluate.setKfcAnswer(jsonObject.getString("kfcAnswer"));
			} catch (Exception e) {
				e.printStackTrace();
			}	
			try {
				// These three setters share one try block, so a missing "kfcAnswerInfo" also skips
				// "kfcEvaluation" and "levels". In getDeliveryEvaluate each field has its own
				// block instead.
				evaluate.setTpkfcAnswerInfo(jsonObject.getJSONObject("kfcAnswerInfo"));
				evaluate.setTpkfcEvaluation(jsonObject.getJSONObject("kfcEvaluation"));
				evaluate.setTplevels(jsonObject.getJSONArray("levels"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				evaluate.setNps(jsonObject.getJSONObject("nps"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return evaluate;
	}
	public void evaluation_deliveryEvaluationInfo(final Context context, String para, String displayNps, IHttpRep okHttpRep) {
		try {
			String urlServer = ServiceConfig.getEvaluateUrl();
			JSONObject postBody = new JSONObject();
			try {				
					postBody.put("interfaceName", "evaluation");
					postBody.put("methodName", "deliveryEvaluationInfo");
					JSONObject data = new JSONObject();
					data.put("uuid", para);
					if (StringUtils.isNotEmpty(displayNps) && !displayNps.equals("null"))
						data.put("displayNps", displayNps);
					postBody.put("data", data);
			} catch (Exception e) {
					e.printStackTrace();
			}
			JSONObject requestServer = new JSONObject();
			requestServer.put("httpParams", postBody);
			requestServer.put("headersParams", new JSONObject());
			HttpApi.httpRequest(HttpApi.generateRequestId(), urlServer, "POST", requestServer, new OkHttpDefaultParam(
					context,
					10000,
					10000,
					OkHttpSignUtils.isUrlSSLList(context, urlServer),
					null), okHttpRep);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public String[] evaluation_deliveryEvaluationInfoJson(final Context context, String json, int iStatus) {
		if (iStatus == 1) {
			return new String[] { "100000", "" };
		}
		try {
			JSONObject jsonObject = new JSONObject(json);
			boolean result = jsonObject.getBoolean("success");
			if (result) {
				String data = jsonObject.getJSONObject("data").toString();
				if (data == null || data == "")
					return new String[] { "100000", "" };
				return new String[] { "0", data };
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new String[] { "100000", "" };
	}

	/**
	 * Always returns a DeliveryEvaluate object. Each field is read independently, so one bad key
	 * does not drop the others.
	 */
	public DeliveryEvaluate getDeliveryEvaluate(String json) {
		DeliveryEvaluate evaluate = new DeliveryEvaluate();
		try {
			JSONObject jsonObject = new JSONObject(json);
		
			try {
				evaluate.setDeliveryAnswer(jsonObject.getString("deliveryAnswer"));
			} catch (Exception e) {
				e.printStackTrace();
			}	
			try {
				evaluate.setTpdeliveryAnswerInfo(jsonObject.getJSONObject("deliveryAnswerInfo"));
			} catch (Exception e) {
				e.printStackTrace();
			}	
			try {
				evaluate.setTpdeliveryEvaluation(jsonObject.getJSONObject("deliveryEvaluation"));
			} catch (Exception e) {
				e.printStackTrace();
			}	
			try {
				evaluate.setTplevels(jsonObject.getJSONArray("levels"));
			} catch (Exception e) {
				e.printStackTrace();
			}	
			try {
				evaluate.setTpriderlevels(jsonObject.getJSONArray("riderlevels"));
			} catch (Exception e) {
				e.printStackTrace();
			}	
			try {
				evaluate.setNps(jsonObject.getJSONObject("nps"));
			} catch (Exception e) {
				e.printStackTrace();
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
		return evaluate;
	}
	
	/**
	 * Posts an evaluation to /ges/evaluation; empty arguments are left out of the request.
	 */
	public void evaluation_updateEvaluation(final Context context, String token, String uuid, String orderId, String labelId, String levelId, String content
			,String npsId ,String npsAnswerId,IHttpRep okHttpRep) {
		try {
			String urlServer = 	AppProps.singleton().getServerCommonUrl()+ "/ges/evaluation";
		
			
			JSONObject postBody = new JSONObject();
			try {
				if (StringUtils.isNotEmpty(token)) {
					postBody.put("token", token);
				}
				if (StringUtils.isNotEmpty(uuid)) {
					postBody.put("uuid", uuid);
				}
				if (StringUtils.isNotEmpty(orderId)) {
					postBody.put("orderId", orderId);
				}
				if (StringUtils.isNotEmpty(labelId)) {
					postBody.put("labelId", labelId);
				}
				if (StringUtils.isNotEmpty(levelId)) {
					postBody.put("levelId", levelId);
				}
				if (StringUtils.isNotEmpty(content)) {
					postBody.put("content", content);
				}
				if (StringUtils.isNotEmpty(npsId)) {
					postBody.put("npsId", npsId);
				}
				// "displayNps" is sent as "2" only together with an "npsAnswerId". "sc" is always
				// sent as false, whatever the arguments.
				if (StringUtils.isNotEmpty(npsAnswerId)) {
					postBody.put("npsAnswerId", npsAnswerId);
					postBody.put("displayNps", "2");	
				}
				postBody.put("sc", false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			JSONObject requestServer = new JSONObject();
			requestServer.put("httpParams", postBody);
			requestServer.put("headersParams", new JSONObject());
			// Signed over the same postBody that is sent, so the two must stay the same object.
			Map<String, String>	mapHead = HeadSignUtils.getSignPostMap("/ges/evaluation",
					postBody);
	
			HttpApi.httpRequest(HttpApi.generateRequestId(), urlServer, "POST", requestServer,
					new OkHttpDefaultParam(context, 10000, 10000, OkHttpSignUtils.isUrlSSLList(context, urlServer),
							mapHead), okHttpRep);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String[] getEvaluation_updateEvaluationJson(final Context context, String json, int iStatus) {
		if (iStatus == 1) {
			return new String[] { "100000", "" };
		}
		try {
			JSONObject jsonObject = new JSONObject(json);
			int errCode = jsonObject.getInt("errCode");
			if (errCode == 0) {
				String data = jsonObject.getJSONObject("data").toString();
				// errCode 0 with an empty "data" string falls through to "100000".
				if (StringUtils.isNotEmpty(data))
					return new String[] { "0", data };
			} else {
				return new String[] { "" + errCode, getInstance().getErrorTip(errCode, jsonObject) };
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new String[] { "100000", "" };
	}
	
	/**
	 * Same contract as evaluation_updateEvaluation, plus the lowercase "riderlabelid" and
	 * "riderlevelid" keys, which are sent exactly as spelled.
	 */
	public void evaluation_updateDeliveryEvaluation(final Context context, String token, String uuid, String orderId, String labelId, String levelId, String riderlabelid, String riderlevelid, String content
			,String npsId ,String npsAnswerId,IHttpRep okHttpRep) {
		try {
			String urlServer = 	AppProps.singleton().getServerCommonUrl()+ "/ges/deliveryEvaluation";
			
			JSONObject postBody = new JSONObject();
			try {
				if (StringUtils.isNotEmpty(token)) {
					postBody.put("token", token);
				}
				if (StringUtils.isNotEmpty(uuid)) {
					postBody.put("uuid", uuid);
				}
				if (StringUtils.isNotEmpty(orderId)) {
					postBody.put("orderId", orderId);
				}
				if (StringUtils.isNotEmpty(labelId)) {
					postBody.put("labelId", labelId);
				}
				if (StringUtils.isNotEmpty(levelId)) {
					postBody.put("levelId", levelId);
				}
				if (StringUtils.isNotEmpty(riderlabelid)) {
					postBody.put("riderlabelid", riderlabelid);
				}
				if (StringUtils.isNotEmpty(riderlevelid)) {
					postBody.put("riderlevelid", riderlevelid);
				}
				if (StringUtils.isNotEmpty(content)) {
					postBody.put("content", content);
				}
				if (StringUtils.isNotEmpty(npsId)) {
					postBody.put("npsId", npsId);
				}
				if (StringUtils.isNotEmpty(npsAnswerId)) {
					postBody.put("npsAnswerId", npsAnswerId);
					postBody.put("displayNps", "2");	
				}
				postBody.put("sc", false);
				LogUtils.i("applog", "------evaluateUpdateDelivery json=," + postBody.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			JSONObject requestServer = new JSONObject();
			requestServer.put("httpParams", postBody);
			requestServer.put("headersParams", new JSONObject());
			// Built after postBody is complete so the signature covers every field that is sent.
			Map<String, String>	mapHead = HeadSignUtils.getSignPostMap("/ges/deliveryEvaluation",
					postBody);
	
			HttpApi.httpRequest(HttpApi.generateRequestId(), urlServer, "POST", requestServer,
					new OkHttpDefaultParam(context, 10000, 10000, OkHttpSignUtils.isUrlSSLList(context, urlServer),
							mapHead), okHttpRep);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void saveEvaluateUuidList(final Context context,String iuuid) {
		try {
			JSONObject jsonObject = null;
			String evaluateuuids = SmartStorageManager.getProperty("KEY_EVALUATE_UUIDS", context);	
			if (StringUtils.isNotEmpty(evaluateuuids)) {
				jsonObject = new JSONObject(evaluateuuids);
				JSONArray array = jsonObject.getJSONArray("iuuids");
				// Uuids are appended without a duplicate check and never removed, so the stored
				// list only grows. isOpenEvaluate tolerates repeats.
				array.put(iuuid);
				jsonObject.put("iuuids", array);
				SmartStorageManager.setProperty("KEY_EVALUATE_UUIDS", jsonObject.toString(), context);	
			}else{
				jsonObject = new JSONObject();
				JSONArray array = new JSONArray();
				array.put(iuuid);
				jsonObject.put("iuuids", array);
				// Created empty so that later getJSONArray("openiuuids") calls find the key
				// instead of throwing.
				jsonObject.put("openiuuids", new JSONArray());
				SmartStorageManager.setProperty("KEY_EVALUATE_UUIDS", jsonObject.toString(), context);	
			}
			LogUtils.i("applog", "------saveEvaluateUuidList,"+jsonObject);
			SmartStorageManager.setProperty("KEY_EVALUATE_UUIDS", jsonObject.toString(), context);
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void saveOpenEvaluateUuidList(final Context context,String iuuid) {
		try {
			JSONObject jsonObject = null;
			String evaluateuuids = SmartStorageManager.getProperty("KEY_EVALUATE_UUIDS", context);	
			if (StringUtils.isNotEmpty(evaluateuuids)) {
				jsonObject = new JSONObject(evaluateuuids);
				JSONArray array = jsonObject.getJSONArray("openiuuids");
				array.put(iuuid);
				jsonObject.put("openiuuids", array);
			}else{
				jsonObject = new JSONObject();
				// Created empty for the same reason, so isOpenEvaluate can read "iuuids" after the
				// first open.
				jsonObject.put("iuuids", new JSONArray());
				JSONArray array = new JSONArray();
				array.put(iuuid);
				jsonObject.put("openiuuids", array);
			}
			LogUtils.i("applog", "------saveOpenEvaluateUuidList,"+jsonObject);
			SmartStorageManager.setProperty("KEY_EVALUATE_UUIDS", jsonObject.toString(), context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// False once the uuid is stored in either "openiuuids" or "iuuids".
	public boolean isOpenEvaluate(final Context context,String iuuid) {
		try {
			JSONObject jsonObject = null;
			String evaluateuuids = SmartStorageManager.getProperty("KEY_EVALUATE_UUIDS", context);	
			if (StringUtils.isNotEmpty(evaluateuuids)) {
				jsonObject = new JSONObject(evaluateuuids);
				JSONArray array = jsonObject.getJSONArray("openiuuids");
				for (int i = 0; i < array.length(); i++) {
					String iuuids = array.getString(i);
					if (StringUtils.isNotEmpty(iuuids) && iuuids.equals(iuuid)) {
					   return false;
					}
				}
				int	iSameCount=0;
				JSONArray array2 = jsonObject.getJSONArray("iuuids");
				for (int i = 0; i < array2.length(); i++) {
					String iuuids = array2.getString(i);
					if (StringUtils.isNotEmpty(iuuids) && iuuids.equals(iuuid)) {
						iSameCount++;
					}
				}
				// A single match is enough; the count only records that a duplicate entry was
				// seen.
				if(iSameCount>=1)
					return false;							
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * When iStatus is 1, the last cached data is returned with code "0" and the response is not
	 * parsed. A successful response overwrites that cache before returning.
	 */
	public String[] getevaluateGamePicJson(final Context context, String json, int iStatus) {
		if (iStatus == 1) {
			return new String[] { "0", SmartStorageManager.getProperty("KEY_COMMONCITIES_EVALUATE_GAME_PIC", context) };
		}
		try {
			JSONObject jsonObject = new JSONObject(json);
			int errCode = jsonObject.getInt("errCode");
			if (errCode == 0) {
				String data = jsonObject.getJSONObject("data").toString();
				if (StringUtils.isNotEmpty(data)) {
					SmartStorageManager.setProperty("KEY_COMMONCITIES_EVALUATE_GAME_PIC", data, context);
					return new String[] { "0", data };
				}
			} else {
				return new String[] { "" + errCode, getInstance().getErrorTip(errCode, jsonObject) };
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new String[] { "100000", "" };
	}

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
     * uniqueid 请求接口: the delivery backend's initial call, answered as getUser_UniqueIdJson parses it
     */
    public void user_uniqueid(final Context context, String token, IHttpRep iHttpRep) {
        try {
            String api = "/KBMWOS/login/initial";
            String url = ServiceConfig.getKBMWOS() + api;
            JSONObject class_app = new JSONObject();
            if (StringUtils.isNotEmpty(token)) {
                class_app.put("token", token);
            }
            JSONObject json_send = new JSONObject();
            json_send.put("httpParams", class_app);
            json_send.put("headersParams", new JSONObject());
            boolean isHttp = OkHttpSignUtils.isUrlSSLList(context, url);
            OkHttpDefaultParam okHttpDefaultParam = new OkHttpDefaultParam(context, 10000, 10000, isHttp, OkHttpSignUtils.getSignmap_postMethodRN(class_app, api));
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", json_send, okHttpDefaultParam, iHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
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
                Toast.makeText(context, "敬请期待！", android.widget.Toast.LENGTH_SHORT).show();
            } else if (actionType != null && actionType == 3) {
                Toast.makeText(context, "敬请期待！", android.widget.Toast.LENGTH_SHORT).show();
            } else if (actionType != null && actionType == 4) {
                Toast.makeText(context, "敬请期待！", android.widget.Toast.LENGTH_SHORT).show();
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

    
    /**
     * 打开新的应用
     *
     * @param url 包名
     * @param classURL activity类
     * @param jsonParams 传给目标activity的参数
     */
    public void openApp(final Context context, String url, String classURL, JSONObject jsonParams ) throws Exception {
        Intent intent = new Intent();
        /* 指定intent要启动的类 */
        intent.setClassName(url, classURL);
        intent.putExtra("jsonParams", jsonParams.toString());
        /* 启动一个新的Activity */
        context.startActivity(intent);
    }
    
    public void openOtherBrowser(final Context activity, String url) throws Exception {
        Intent browserIntent = new Intent();
        browserIntent.setAction(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(url));
    	activity.startActivity(browserIntent);
	}
	

	public void open2SysContainer(final Context context, String sysUrl, boolean showTitleBar) throws Exception {
    	Intent hmI = new Intent(context, SysContainer2Activity.class);
    	hmI.putExtra("url", sysUrl);
    	hmI.putExtra("isShowTitle", showTitleBar);
        context.startActivity(hmI);
	}
    
    /*
     * 跳转类型: "type"
     */
    public Integer getActionType( JSONObject js_action) {

        try {
            return js_action.getInt("type");
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return null;
        
    }
    
    public String getActionUrl( JSONObject js_action) {
        
        try {
            return js_action.getJSONObject("params").getString("url");
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return null;
        
    }
    
    // "params" 中的 "uuid"
    public String getActionUuid( JSONObject js_action) {
        
        try {
            JSONObject jsonObj = js_action.getJSONObject("params");
            if(JSONUtils.isJsonHasKey(jsonObj,"uuid"))
                return jsonObj.getString("uuid");
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return null;
        
    }
    
    public String getActionOrderId( JSONObject js_action) {
        
        try {
            JSONObject jsonObj = js_action.getJSONObject("params");
            if(JSONUtils.isJsonHasKey(jsonObj,"orderId"))
                return jsonObj.getString("orderId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return null;
        
    }
    
    //    "brand": "DELIVERY",
    public String getActionBrand(JSONObject js_action) {
        try {
            JSONObject jsonObj = js_action.getJSONObject("params");
            if(JSONUtils.isJsonHasKey(jsonObj,"brand"))
                return jsonObj.getString("brand");
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return null;
        
    }
    
    
    public String getActionNps(JSONObject js_action) {
        String strVal = "";
        try {
            JSONObject jsonObj = js_action.getJSONObject("params");
            if(JSONUtils.isJsonHasKey(jsonObj,"displayNps"))
                strVal = jsonObj.getString("displayNps");
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        LogUtils.i("applog","------getActionNps ,"+strVal );
        return strVal;
        
    }
    
    
    public Boolean getShowTitleBar(JSONObject js_action) {
        try {
            JSONObject jsonObj = js_action.getJSONObject("params");
            if(JSONUtils.isJsonHasKey(jsonObj,"showTitleBar"))
                return jsonObj.getBoolean("showTitleBar");
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return null;
        
    }
    
    //            "android":{
    //            "url": 包名
    public String getAndroidUrl( JSONObject js_action) {
        
        try {
            return js_action.getJSONObject("params").getJSONObject("android").getString("url");
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return null;
        
    }
    //    "classURL": activity类
    public String getAndroidClassURL( JSONObject js_action) {
        
        try {
            return js_action.getJSONObject("params").getJSONObject("android").getString("classURL");
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return null;
        
    }
    
    public JSONObject getJsonParams(JSONObject js_action) {
        try {
            return js_action.getJSONObject("params").getJSONObject("android");
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return null;
    }
    
    public void gotoSysImageShowActivity(final Context context, String title, String picurl) {
        Intent restIntent = null;
        restIntent = new Intent(context, SysImageShowActivity.class);
        restIntent.putExtra("option", getSysImageShowOption(title, picurl));
        context.startActivity(restIntent);
    }
    
    /*
     * 获取图片展示页参数
     * name 导航栏标题
     * pic 图片
     */
    public String getSysImageShowOption(String title, String picurl) {
        
        String retStr = null;
        
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("name", title);
            jsObj.put("pic", picurl);
            
            retStr = jsObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return retStr;
    }
    
    /*
     * 解析 res_data 中的 delivery、preorder、horizontalSign
     */
    public Ecommerce getEcommerce(String res_data) {
        
        LogUtils.i("applog","------Ecommerce,"+res_data );
        
        if(!StringUtils.isNotEmpty(res_data))
            return null;
        
        Ecommerce mEcommerce = null;
        
        try {
            mEcommerce = new Ecommerce();
            
            JSONObject js_Ecommerce = new JSONObject(res_data);
            
            /* *******************解析delivery**********************/
            Delivery mDelivery = null;
            if (JSONUtils.isJsonHasKey(js_Ecommerce,"delivery")) {
                
                JSONObject js_delivery= js_Ecommerce.getJSONObject("delivery");
                
                
                mDelivery = new Delivery();
                
                //orderNum
                try {
                    mDelivery.setOrderNum(0);
                    if (JSONUtils.isJsonHasKey(js_delivery,"orderNum")) 
                        mDelivery.setOrderNum(js_delivery.getInt("orderNum"));
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                //productNum
                try {
                    mDelivery.setProductNum(0);
                    if (JSONUtils.isJsonHasKey(js_delivery,"productNum"))  
                        mDelivery.setProductNum(js_delivery.getInt("productNum"));
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                //deliveryOrder
                try {
                    if (JSONUtils.isJsonHasKey(js_delivery,"deliveryOrder") ) {
                        DeliveryOrder mDeliveryOrder = null;
                        try {
                            Gson gson = new Gson();
                            mDeliveryOrder = gson.fromJson(js_delivery.getJSONObject("deliveryOrder").toString(), DeliveryOrder.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mDelivery.setDeliveryOrder(mDeliveryOrder);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                //floatBarMemcacheDelivery
                try {
                    if (JSONUtils.isJsonHasKey(js_delivery,"floatBarMemcacheDelivery") ) {
                        FloatBarMemcacheDelivery mFloatBarDelivery = null;
                        try {
                            Gson gson = new Gson();
                            mFloatBarDelivery = gson.fromJson(js_delivery.getJSONObject("floatBarMemcacheDelivery").toString(), FloatBarMemcacheDelivery.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mDelivery.setFloatBarMemcacheDelivery(mFloatBarDelivery);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
            }
            
            mEcommerce.setDelivery(mDelivery);
            
            /* *******************解析preorder**********************/
            
            Preorder mPreorder = null;
            if(JSONUtils.isJsonHasKey(js_Ecommerce,"preorder")) {
                
                mPreorder = new Preorder();
                
                JSONObject js_preorder = js_Ecommerce.getJSONObject("preorder");
                
                //orderNum
                try {
                    mPreorder.setOrderNum(0);
                    
                    if (JSONUtils.isJsonHasKey(js_preorder,"orderNum"))  
                        mPreorder.setOrderNum(js_preorder.getInt("orderNum"));
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                //preorderNum
                try {
                    mPreorder.setPreorderNum(0);
                    
                    if (JSONUtils.isJsonHasKey(js_preorder,"preorderNum"))  
                        mPreorder.setPreorderNum(js_preorder.getInt("preorderNum"));
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                //shopName
                try {
                    
                    if (JSONUtils.isJsonHasKey(js_preorder,"shopName"))  
                        mPreorder.setShopName(js_preorder.getString("shopName"));
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                //preOrder
                try {
                    if (JSONUtils.isJsonHasKey(js_preorder,"preOrder") ) {
                        PreorderOrder mPreorderOrder = null;
                        try {
                            Gson gson = new Gson();
                            mPreorderOrder = gson.fromJson(js_preorder.getJSONObject("preOrder").toString(), PreorderOrder.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mPreorder.setPreOrder(mPreorderOrder);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                //takeFoodNo
                try {
                    
                    if (JSONUtils.isJsonHasKey(js_preorder,"takeFoodNo"))  
                        mPreorder.setTakeFoodNo(js_preorder.getString("takeFoodNo"));
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                
                //promiseTime
                try {
                    
                    if (JSONUtils.isJsonHasKey(js_preorder,"promiseTime"))  
                        mPreorder.setPromiseTime(js_preorder.getLong("promiseTime"));
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                //orderDate
                try {
                    
                    if (JSONUtils.isJsonHasKey(js_preorder,"orderDate"))  
                        mPreorder.setOrderDate(js_preorder.getLong("orderDate"));
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
    
                /*
                 * 可显示时间
                 */
                //showAvaiableTime
                try {
                    
                    if (JSONUtils.isJsonHasKey(js_preorder,"showAvaiableTime"))  
                        mPreorder.setShowAvaiableTime(js_preorder.getInt("showAvaiableTime"));
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                //signAvaiableTime
                try {
                    
                    if (JSONUtils.isJsonHasKey(js_preorder,"signAvaiableTime"))  
                        mPreorder.setSignAvaiableTime(js_preorder.getInt("signAvaiableTime"));
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //statusName
                try {
                    
                    if (JSONUtils.isJsonHasKey(js_preorder,"statusName"))  
                        mPreorder.setStatusName(js_preorder.getString("statusName"));
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                //bookingType
                try {
                    
                    if (JSONUtils.isJsonHasKey(js_preorder,"bookingType"))  
                        mPreorder.setBookingType(js_preorder.getInt("bookingType"));
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //orderURL
                try {
                    
                    if (JSONUtils.isJsonHasKey(js_preorder,"orderURL"))  
                        mPreorder.setOrderURL(js_preorder.getString("orderURL"));
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
    
                //floatingbarShopName
                try {
        
                    if (JSONUtils.isJsonHasKey(js_preorder,"floatingbarShopName"))
                        mPreorder.setFloatingbarShopName(js_preorder.getString("floatingbarShopName"));
        
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
            }
            mEcommerce.setPreorder(mPreorder);
            
            /* *******************解析horizontalSign**********************/
            
            //horizontalSign
            HorizontalSign mHorizontalSign = null;
            if (JSONUtils.isJsonHasKey(js_Ecommerce,"horizontalSign") ) {
                
                mHorizontalSign = new HorizontalSign();
                JSONObject js_HorizontalSign = js_Ecommerce.getJSONObject("horizontalSign");
                
                //closeType
                try {
                    mHorizontalSign.setCloseType(0);
                    if (JSONUtils.isJsonHasKey(js_HorizontalSign,"closeType"))
                        mHorizontalSign.setCloseType(js_HorizontalSign.getInt("closeType"));
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                //timeStamp
                try {
                    
                    if (JSONUtils.isJsonHasKey(js_HorizontalSign,"timeStamp"))
                        mHorizontalSign.setTimeStamp(js_HorizontalSign.getLong("timeStamp"));
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mEcommerce.setHorizontalSign(mHorizontalSign);
            
            
            
        } catch (Exception e) {
            e.printStackTrace();
        } 
        
        return mEcommerce;
        
    }
	
	/**
	 * 横幅是否已关闭，关闭后30分钟内有效
	 * 
	 */
	public boolean isHorizontalClose(final Context context) {

        try {
            String home_disp_data = SmartStorageManager.getProperty("HOME_DISPLAY_DATA", context);
            Ecommerce mEcommerce = getEcommerce(home_disp_data);
            
            if(mEcommerce!=null) {
                if (mEcommerce.getHorizontalSign() != null) {
                    HorizontalSign OrizontalSignOb = mEcommerce.getHorizontalSign();
    
                    if (OrizontalSignOb.getCloseType() != null) {
                        
                        if (OrizontalSignOb.getCloseType() == 1) { //关闭后30分钟内不会显示
    
                            long currenttime = new Date().getTime();
    
                            if (OrizontalSignOb.getTimeStamp() + 1800000L >= currenttime) {
                                return false;
                            }
    
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }
    
    /**
     * 清除横幅关闭标记
     */
    public void clearHorizontalClose(final Context context) {

        try {
            
            String home_disp_data = SmartStorageManager.getProperty("HOME_DISPLAY_DATA", context);
            
            if (StringUtils.isNotEmpty(home_disp_data)) {
                JSONObject js_home_disp_data = new JSONObject(home_disp_data);
                
                
                //horizontalSign
                
                js_home_disp_data.put("horizontalSign", new JSONObject());
                
                LogUtils.i("applog","------HOME_DISPLAY_DATA,"+js_home_disp_data.toString() );
                
                SmartStorageManager.setProperty("HOME_DISPLAY_DATA", js_home_disp_data.toString(), context);
            } 
        } catch (Exception e) {
            e.printStackTrace();
        }

	}
	
	//    解析url参数, 兼容pagename与id
    public void openReactActivityOrGrid(final Context mcontext, String url) {


        LogUtils.i("applog","openReactActivityOrGrid------param,"+url );
        
        try {
            
            if(ifURLParamContainsKey(url,"id") ) {
                
                LogUtils.i("applog","openReactActivityOrGrid------id,"+getURLParamValue(url,"id") );
                
            } else if(ifURLParamContainsKey(url,"pagename")) {
                
                try{
                    
                    String strPagename="";
                    
                    String[] arry1 = url.split("&");
                    
                    for(String pairs:arry1) {
                        
                        String[] arry2 = pairs.split("=");
                        
                        if(arry2.length>1) {
                            
                            LogUtils.i("applog","------arry2[0],"+arry2[0] );
                            LogUtils.i("applog","------arry2[1],"+arry2[1] );
                            
                            if(StringUtils.isNotEmpty(arry2[0])) {
                                if(arry2[0].equals("pagename")) {
                                    strPagename = arry2[1];
                                }
                            }
                        }
                        
                    }
                    
                    
                    JSONObject  js_action = new JSONObject();
                    js_action.put("url", "kfcapplinkurl://t1/main/" + strPagename+"?"+url);
                    js_action.put("body", new JSONObject());
                    sysSchemeAction(mcontext, js_action, getParseUriJsonByJson(mcontext, js_action));
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }

	public String getURLParamValue(String param, String key) {
		
		try {
			if(!StringUtils.isNotEmpty(key)) return null;
			
			if(!StringUtils.isNotEmpty(param)) return null;
    			
    		String[] arry1 = param.split("&");
    		for(String pairs:arry1) {
    			
    			String[] arry2 = pairs.split("=");
    			if(arry2.length>1) {
    				if(StringUtils.isNotEmpty(arry2[0])) {
        				if(arry2[0].trim().equals(key))
        					return arry2[1];
        			}
    				
    			}
    				
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
    
    public boolean ifURLParamContainsKey(String param, String key) {
        
        try {
            if(!StringUtils.isNotEmpty(key)) return false;
            
            if(!StringUtils.isNotEmpty(param)) return false;
            
            String[] arry1 = param.split("&");
            for(String pairs:arry1) {
                
                String[] arry2 = pairs.split("=");
                if(arry2.length>1) {
                    if(StringUtils.isNotEmpty(arry2[0])) {
                        if(arry2[0].trim().equals(key))
                            return true;
                    }
                    
                }
                
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return false;
    }
	
	/**
	 * 获取错误信息
	 */
    public String getErrorTip(int errCode, JSONObject errJson) {

        try {
            
            String msg = errJson.getString("errMsg");
            
            StringBuffer sb = new StringBuffer();
            sb.append(""+msg);
            sb.append("\n");
            sb.append(""+errCode);
            
            try {
                String errData = errJson.getString("errData");
                sb.append("\n");
                sb.append(""+errData);
                
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            return sb.toString();
            
        } catch (Exception e) {
            e.printStackTrace();
            return "\u7f51\u7edc\u8bf7\u6c42\u51fa\u9519\uff0c\u8bf7\u91cd\u8bd5\uff01";
        }
    }
    public String getErrorTip(String oauthError, JSONObject errJson) {

        try {
            
            String msg = errJson.getString("error_description");
            
            StringBuffer sb = new StringBuffer();
            sb.append(""+msg);
            sb.append("\n");
            sb.append(""+oauthError);
            
            try {
                String errData = errJson.getString("error_data");
                sb.append("\n");
                sb.append(""+errData);
                
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            return sb.toString();
            
        } catch (Exception e) {
            e.printStackTrace();
            return "\u7f51\u7edc\u8bf7\u6c42\u51fa\u9519\uff0c\u8bf7\u91cd\u8bd5\uff01";
        }
    }
    
    public String getErrDataEventId(int errCode, JSONObject errJson) {
        String errDataEventId = "";
        try {
            
            String errData = errJson.getString("errData");
            
            errDataEventId =  new JSONObject(errData).getString("data");
            
        }  catch (Exception e) {
            e.printStackTrace();
        }
        
        return errDataEventId;
    }
    
    /*
     * 返回 {错误码, 错误信息, errData.data.url}
     */
    public String[] getErrorUrl_400151(int errCode, JSONObject errJson) {

        
        String url = "";

        
        StringBuffer sb = new StringBuffer();
        try {
            
            String msg = errJson.getString("errMsg");
            sb.append(""+msg);
            sb.append("\n");
            sb.append(""+errCode);
            
            try {
                
                JSONObject jsErrData = errJson.getJSONObject("errData");
                JSONObject jsData = jsErrData.getJSONObject("data");
                url = jsData.getString("url");
                
                String id = jsErrData.getString("id");
                sb.append("\n");
                sb.append(""+id);
                
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return new String[] {""+errCode, sb.toString(), url};

    }
    
    public Boolean isBrandKFC(JSONObject js_action) {
        
        try {
            String strBrand = getActionBrand(js_action);
            
            if(  StringUtils.isNotEmpty(strBrand) && strBrand.equals("DELIVERY") )
                return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return true;
    }

    public String getNearShop(Store mStore) {
        
        float distance;
        String strNearShop;

        try {

            distance = mStore.getDistance();
            
            if (distance < 100) {
                distance = 100;
            }

            if(mStore.getName().length()>7) //门店名过长时截断
            {
                
                strNearShop = mStore.getName().substring(0, 7) + "... | " + String.format("%.2f", distance / (double) 1000) + "km";
            } else {
                strNearShop = mStore.getName() + " | " + String.format("%.2f", distance / (double) 1000) + "km";
            }

            return strNearShop;
            
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    
    }

    public void saveNearShopAndCity(final Context mcontext, Store mStore) {
        
//        {
//            "store":{
//                  "ts":100 
//                   mstore 
//                  },
//            "city":[
//                   cityitem
//                  ] 
//        }
        
        JSONObject js_CommonHome;
        
        try {
            
            String strCityJson = SmartStorageManager.getProperty("KEY_CITY", mcontext);
            String strCommonHome = SmartStorageManager.getProperty("KEY_COMMON_HOME", mcontext);
            
            if(StringUtils.isNotEmpty(strCommonHome)) {
                js_CommonHome = new JSONObject(strCommonHome);
            } else {
                js_CommonHome = new JSONObject();
            }
            
            if(StringUtils.isNotEmpty(strCityJson))
                js_CommonHome.put("city", new JSONArray(strCityJson));
            
            if(mStore!=null) {
                Gson mgson = new Gson();
                
                JSONObject  mstores = new JSONObject(mgson.toJson(AddressManager.getInstance().getStoreEmapByStore(mStore)));
                mstores.put("ts", new Date().getTime());
                
                js_CommonHome.put("store", mstores);
            }
            
            SmartStorageManager.setProperty("KEY_COMMON_HOME", js_CommonHome.toString(), mcontext);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        
    }


    /*
     * 把wosUrl中的变量换成对应的值
     */
    public String urlWildcard(final Context context, String wosUrl) {
        
        try {
            
            String strAuth;

            String strCityCode;
            String strCityCodeEncode ;
            String strDeviceId;
            String strToken;
            
            strDeviceId = DeviceTools.getDeviceToken(context);
            strCityCode = getCityName(context, null, 1);
            strCityCodeEncode = URLEncoder.encode(strCityCode!=null?getCityName(context, null, 1):"","UTF-8");
            UserLogin member = LoginManager.getInstance().geUserLogin(context);
            strToken = (member == null ? "" : (member.getToken()==null? "" : member.getToken()));
            strAuth = Utils.stringToMD5(ServiceConfig.getMwosSec() + strDeviceId + strToken + (strDeviceId + strToken).substring(1, 2) + (strDeviceId + strToken).substring(3, 4));
            
            
            wosUrl = wosUrl.replace("${deviceId}", strDeviceId).replace("${token}", strToken).replace("${auth}", strAuth).replace("${citycode}", strCityCodeEncode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        
        return wosUrl;
    }
	
	public String getFingerprint(final Context context) {
		try {
			String rcsdcid = SDKEntry.INSTANCE(context).getuuid();
			LogUtils.i("applog", "------getFingerprint,"+rcsdcid);
			// Each non-empty id from the SDK overwrites the persisted one; an empty id or an SDK
			// failure falls back to the last persisted value.
			if (StringUtils.isEmpty(rcsdcid)) {
				return SmartStorageManager.readProperty("KEY_rcsdcid", context);
			} else {
				SmartStorageManager.persistProperty("KEY_rcsdcid", rcsdcid, context);
				return rcsdcid;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return SmartStorageManager.readProperty("KEY_rcsdcid", context);
	}
	
	public JSONObject getDeviceInfoRN(Context context) {
		JSONObject deviceJson = new JSONObject();
		try {
			deviceJson.put("deviceId", DeviceTools.getDeviceToken(context));
			deviceJson.put("deviceType", "android");
			deviceJson.put("client_sec", ServiceConfig.getBrandClientSec());
			deviceJson.put("client_key", ServiceConfig.getBrandClientKey());
			
			JSONObject finger_printerJson = new JSONObject();
			finger_printerJson.put("key", "rcsdcid");
			finger_printerJson.put("value", getFingerprint(context));
			deviceJson.put("finger_printer", finger_printerJson);
			
			/** 获取设备唯一标识符 */
			deviceJson.put("talkingDataId", TCAgent.getDeviceId(context));
			deviceJson.put("jpushid", JPushInterface.getRegistrationID(context));
			deviceJson.put("currentContainerVer", DeviceUtils.getVersionName(context));
			// The trailing "/" is required by the consumer of sourceRoot.
			deviceJson.put("sourceRoot", FileUtils.getExternalDir(context, null, 0)+"/");//设备文件根目录，请以"/"结尾
			deviceJson.put("osVersion", DeviceUtils.getVERSIONRELEASE());//android 系统版本
			deviceJson.put("device", DeviceUtils.getMANUFACTURER() + " " + DeviceUtils.getMODEL());//设备型号
			deviceJson.put("appVersion", DeviceUtils.getVersionName(context));//app版本号
			deviceJson.put("platform", "Android");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return deviceJson;
	}
	
	public void putUpgradeApkData(Activity context, String apkUrl){
		try {
			JSONObject json = new JSONObject();
			json.put("version", DeviceUtils.getVersionName(context));
			json.put("apkUrl", apkUrl);
			SmartStorageManager.setProperty("KEY_MAIN_UPGRADEAPK", json.toString(), context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean isFirstShowUpgradeApkData(Activity context, String apkUrl){
		try {
			String upgradeApkInfo = SmartStorageManager.getProperty("KEY_MAIN_UPGRADEAPK", context);
			if(upgradeApkInfo != null && !upgradeApkInfo.equals("")){
				JSONObject json = new JSONObject(upgradeApkInfo);
				String version = json.getString("version");
				String apkUrlOld = json.getString("apkUrl");
				// Returns false only when both the app version and the apk url match what
				// putUpgradeApkData stored; anything else, including unparsable data, counts as a
				// first showing.
				if( version.equals(DeviceUtils.getVersionName(context)) && apkUrlOld.equals(apkUrl)){
					return false;
				}else{
					return true;
				}
			}else{
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}
	}
	
	public void gotoAppMarket(Activity context){
		try{
			Intent intent = new Intent();
			intent.setData(Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=com.yek.android.kfc.activitys"));//Url 就是你要打开的网址
			intent.setAction(Intent.ACTION_VIEW);
			context.startActivity(intent); //启动浏览器
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public boolean isShowUpgradeApkData(Activity context, int reminderTimesNew, String androidVersionNew){
		try{
			String upgradeApkInfo = SmartStorageManager.getProperty("KEY_UpgradeApk_Info", context);
			if(StringUtils.isNotEmpty(upgradeApkInfo)){
				JSONObject json = new JSONObject(upgradeApkInfo);
				if(json.getString("androidVersion").equals(androidVersionNew)){
					String reminderDate = json.getString("reminderDate");
					// At most one prompt per calendar day for the same Android version, whatever
					// the count.
					if(reminderDate.equals(DateUtils.getDataYMD()))
						return false;
					// reminderTimesNew acts as a cap. With a cap of 3 and 2 stored reminders the
					// prompt shows; after saveUpgradeApkData raises the count to 3 it no longer
					// does.
					if(reminderTimesNew <= json.getInt("reminderTimes")){
						return false;
					}else{
						return true;
					}
				}else{
					return true;
				}
			}else{
				return true;
			}
		}catch (Throwable e) {
			e.printStackTrace();
			return true;
		}
	}
	
	public void saveUpgradeApkData(Activity context, String androidVersionNew){
		try {
			String upgradeApkInfo = SmartStorageManager.getProperty("KEY_UpgradeApk_Info", context);
			JSONObject json = null;
			if(StringUtils.isNotEmpty(upgradeApkInfo)){
				json = new JSONObject(upgradeApkInfo);
				// The counter restarts at 1 when a new androidVersion arrives, so the cap in
				// isShowUpgradeApkData applies per version.
				if(json.getString("androidVersion").equals(androidVersionNew)){
					json.put("reminderTimes", json.getInt("reminderTimes") + 1);
				}else{
					json.put("reminderTimes", 1);
					json.put("androidVersion", androidVersionNew);
				}
				json.put("reminderDate", DateUtils.getDataYMD());
			}else{
				json = new JSONObject();
				json.put("reminderTimes", 1);
				json.put("reminderDate", DateUtils.getDataYMD());
				json.put("androidVersion", androidVersionNew);
			}
			SmartStorageManager.setProperty("KEY_UpgradeApk_Info", json.toString(), context);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 判断是否需要隐私授权弹窗，返回true需要，false不需要
	 */
	public boolean isAuthDialog(Context context) {
		try {
			String KEY_SPLASH_AUTH = SmartStorageManager.readProperty("KEY_SPLASH_AUTH", context);
			// Only the presence of the key matters; any stored value, even an empty one, means no
			// dialog.
			if (KEY_SPLASH_AUTH == null) {
				return true;
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}
	}
	
	/**
	 * 用户首次进入申请权限
	 */
	public void initHomePermission(Context context, final IPermissionHandler iPermissionHandler) {
		try {
			PermissionsUtil.requestPermission(context,
					172800000L,
					new PermissionsUtil.TipInfo(context.getString(2131755987), context.getString(2131755986)),
					new PermissionListener() {
						@Override
						public void permissionGranted(@NonNull String[] permissions) {
							iPermissionHandler.granted();
						}

						@Override
						public void permissionDenied(@NonNull String[] permissions) {
							iPermissionHandler.denied();
						}
					}, Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	};
	
	/**
	 * 每次清除定位权限
	 */
	public void cleanLocationPermission(Context context) {
		try {
			SmartStorageManager.removeProperty("KEY_LOCATION_requestPermission", context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean isInitAMapLocation(Context context) {
		boolean initAMapLocation = true;
		try {
			String locationTime = SmartStorageManager.getProperty("KEY_LOCATION_getTime", context);
			if (StringUtils.isNotEmpty(locationTime)) {
				// A non-numeric stored value throws here and leaves the default of true.
				long saveTime = Long.valueOf(locationTime);
				long currentTime = System.currentTimeMillis();
				long last = currentTime - saveTime;
				// 300000 ms is five minutes: a stored time within five minutes of now skips
				// initialization. A stored time later than now also gives a negative difference
				// and skips it.
				if ((currentTime - saveTime) < 300000) {
					initAMapLocation = false;
				}
				LogUtils.i("applog", "------定位 initAMapLocation="+initAMapLocation+"   时间差="+last);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return initAMapLocation;
	}
	
	public void setHomeMerger(HomeMerger home_merger) {
		this.home_merger = home_merger;
	}
	
	public HomeMerger getHomeMerger(final Context context) {
		try {
			// Loads from cache only while no merger is held; setHomeMerger replaces it directly.
			if (home_merger == null) {
				String res = gethome_mergerJson(context, null, 1, "");
				if(res != null && res != "") {
					home_merger = getInstance().gethome_merger(context, res);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return home_merger;
	}
	
	public Map<String, String> getAppConfigSwitchMap(final Context context) {
		try {
			// Reloads on every call; on an exception the previously held map is returned.
			appConfigSwitchMap = getInstance().getAppconfigSwitchMap(context, "", 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appConfigSwitchMap;
	}
	
	public void setAppConfigSwitchMap(Map<String, String> appconfigMap) {
		try {
			this.appConfigSwitchMap = appconfigMap;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setSecondCreenViewWidth(Context context, int visibilityNumber, int screenWidth, GridView gridView) {
		LinearLayout.LayoutParams linearParams;
		try {
			linearParams = (LinearLayout.LayoutParams) gridView.getLayoutParams();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		try {
			// Zero visible items collapses the grid to 0x0 with no columns.
			if (visibilityNumber == 0) {
				linearParams.width = 0;
				linearParams.height = 0;
				gridView.setNumColumns(0);
			} else {
				gridView.setNumColumns(visibilityNumber);
				try {
					// Each card is 137/360 of the screen width, truncated to int before
					// multiplying, so rounding happens per card; gaps are 12dp between cards only.
					// With screenWidth 1080, three visible cards and 12dp as 36px: 411 * 3 + 36 *
					// 2 = 1305.
					linearParams.width = Double.valueOf(screenWidth * DoubleUtils.divisionForInt(137, 360)).intValue() * visibilityNumber + DeviceUtils.dip2px(context, 12)*(visibilityNumber-1);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				try {
					// Height keeps a 178:137 ratio to the truncated card width; for a 411px card
					// that is 411 * 178 / 137 = 534.
					linearParams.height = Double.valueOf(Double.valueOf(screenWidth * DoubleUtils.divisionForInt(137, 360)).intValue() * DoubleUtils.divisionForInt(178, 137)).intValue();
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		try {
			gridView.setLayoutParams(linearParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setBannerViewLine(Context context, int count, LinearLayout linearLayout) {
		// When the child count already matches, the indicators are kept as they are and their
		// selection state is not reset.
		if (count == linearLayout.getChildCount()) {
			return;
		}
		try {
			RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams)linearLayout.getLayoutParams();
			if (count == 0) {
				linearParams.width = 0;
			} else {
				// Each indicator is 10dp wide with 4dp between them; for 3 indicators that is 30dp
				// + 8dp = 38dp.
				linearParams.width = DeviceUtils.dip2px(context, 10)*count+((DeviceUtils.dip2px(context, 4)*(count-1)));
			}
			linearLayout.setLayoutParams(linearParams);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			linearLayout.removeAllViews();
			for (int i = 0; i < count; i++) {
				// The first indicator gets the same image that bannerLineSelect gives the selected
				// position, so a fresh row starts with position 0 selected.
				if (i == 0) {
					ImageView imageView =  new ImageView(context);
					imageView.setImageResource(2131231230);
					LinearLayout.LayoutParams linearParam1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					linearParam1.width = DeviceUtils.dip2px(context, 10);
					linearParam1.height = DeviceUtils.dip2px(context, 2);
					linearParam1.leftMargin = 0;
					imageView.setLayoutParams(linearParam1);
					linearLayout.addView(imageView);
				} else {
					ImageView imageView =  new ImageView(context);
					imageView.setImageResource(2131231231);
					LinearLayout.LayoutParams linearParam1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					linearParam1.width = DeviceUtils.dip2px(context, 10);
					linearParam1.height = DeviceUtils.dip2px(context, 2);
					linearParam1.leftMargin = DeviceUtils.dip2px(context, 4);
					imageView.setLayoutParams(linearParam1);
					linearLayout.addView(imageView);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void bannerLineSelect(Context context, int position, LinearLayout linearLayout) {
		try {
			for (int i = 0; i < linearLayout.getChildCount(); i++) {
				// The cast relies on every child being an ImageView as built by setBannerViewLine.
				// A position outside the child range leaves every indicator unselected.
				ImageView imageView = (ImageView)linearLayout.getChildAt(i);
				if (i == position) {
					imageView.setImageResource(2131231230);
				} else {
					imageView.setImageResource(2131231231);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void kids_storyexplore(Context context, IHttpRep okHttpRep){
		try {
			String url = ServiceConfig.getKidsStoryexploreUrl() +"index.json";
			LogUtils.i("applog", "------kids_storyexplore url,"+url);
			JSONObject httpParams = new JSONObject();
			JSONObject params = new JSONObject();
			params.put("httpParams", httpParams);
			params.put("headersParams", new JSONObject());
			// Timeouts are fixed at 5000 ms here, while home_merger_vV2 takes them from the
			// caller.
			HttpApi.httpRequest(HttpApi.generateRequestId(), url, "GET", params, new OkHttpDefaultParam(context, 5000, 5000, OkHttpSignUtils.isUrlSSLList(context, url), null), okHttpRep);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public HomeApp getkids_storyexploreApp(final Context context, String res) {
		HomeApp homeApp = null;
		try {
			JSONObject json = new JSONObject(res);
			json = json.getJSONObject("kids_storyexplore");
			Gson gson = new Gson();
			homeApp = gson.fromJson(json.toString(), HomeApp.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return homeApp;
	}
	
	public void merger_kids_storyexplore_json(final Context context, HomeApp homeApp, IHttpRep okHttpRep) {
		try {
			String cityId = "0";
			if (scopeHasCityId(context, homeApp.getScope())) {
				cityId = getInstance().getCityId(context, null, 1);
			}
			// A scope without a city uses city id "0"; for version 5 the file is
			// kids_storyexplore_0_5.json.
			String cityIdkey = "kids_storyexplore_" + cityId + "_" + homeApp.getVersion() + ".json";
			String url = ServiceConfig.getKidsStoryexploreUrl() + cityIdkey;

			LogUtils.i("applog", "------merger_kids_storyexplore_json url,"+url); 
			JSONObject httpParams = new JSONObject();
			JSONObject params = new JSONObject();
			params.put("httpParams", httpParams);
			params.put("headersParams", new JSONObject());
			HttpApi.httpRequest(HttpApi.generateRequestId(), url, "GET", params, new OkHttpDefaultParam(context, 5000, 5000, OkHttpSignUtils.isUrlSSLList(context, url), null), okHttpRep);	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String get_merger_kids_storyexplore_json(final Context context, String res, int flag, String version) {
		try {
			// With flag 1 only the cached response is returned and res is ignored.
			if(flag == 1){
				return SmartStorageManager.getProperty("KEY_kids_storyexplore_RESP", context);
			}else{
				JSONObject json = new JSONObject(res);
				json = json.getJSONObject("data");
				
				String versionOld = SmartStorageManager.getProperty("KEY_kids_storyexplore_VS", context); 
				if(versionOld == null || versionOld.equals("")){
					SmartStorageManager.setProperty("KEY_kids_storyexplore_VS", version +"_"+ getInstance().getCityId(context, null, 1), context);
					SmartStorageManager.setProperty("KEY_kids_storyexplore_RESP", json.toString(), context);
					return json.toString();
				}else{
					// The stored stamp is version plus "_" plus city id, so a change to either
					// refreshes the cache. An unchanged stamp returns the cached response, not the
					// newly parsed one.
					if(versionOld.equals(version +"_"+ getInstance().getCityId(context, null, 1))){
						return SmartStorageManager.getProperty("KEY_kids_storyexplore_RESP", context);
					}else{
						SmartStorageManager.setProperty("KEY_kids_storyexplore_VS", version +"_"+ getInstance().getCityId(context, null, 1), context);
						SmartStorageManager.setProperty("KEY_kids_storyexplore_RESP", json.toString(), context);
						return json.toString();
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// Parse or storage failures fall back to the last cached response.
			return SmartStorageManager.getProperty("KEY_kids_storyexplore_RESP", context);
		}
	}
	
	public List<AdNewLaunch> getkids_storyexploreList(String result){
		List<AdNewLaunch> list = new ArrayList<AdNewLaunch>();
		try {
			// An empty result or a parse failure yields an empty list.
			if (StringUtils.isNotEmpty(result)) {
				JSONObject json = new JSONObject(result);
				JSONArray jsonArr = json.getJSONArray("kids_storyexplore_ad");
				return getAdNewLaunchList(jsonArr);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	public void home_merger_vV2(final Context context, int connectTimeout, int readTimeout, IHttpRep okHttpRep) {
		try {
			String url = ServiceConfig.getHomeMergeNew6Url() + "index.json";
			LogUtils.i("applog", "------home_merge url,"+url);
			JSONObject httpParams = new JSONObject();
			JSONObject params = new JSONObject();
			params.put("httpParams", httpParams);
			params.put("headersParams", new JSONObject());
			HttpApi.httpRequest(HttpApi.generateRequestId(), url, "GET", params, new OkHttpDefaultParam(context, connectTimeout, readTimeout, OkHttpSignUtils.isUrlSSLList(context, url), null), okHttpRep);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public HomeApp getHomeApp(final Context context, String res) {
		HomeApp homeApp = null;
		try {
			JSONObject json = new JSONObject(res);
			json = json.getJSONObject("apphome");
			Gson gson = new Gson();
			homeApp = gson.fromJson(json.toString(), HomeApp.class);
			try {
				// scopeGb is attached separately as a raw JSONObject; a failure here still returns
				// the app parsed by Gson.
				if (JSONUtils.isJsonHasKey(json, "scopeGb")) {
					homeApp.setTpscopeGb(json.getJSONObject("scopeGb"));
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return homeApp;
	}
	
	public HomeApp getHomeAppByKey(final Context context, String key, String res) {
		HomeApp homeApp = null;
		try {
			JSONObject json = new JSONObject(res);
			json = json.getJSONObject(key);
			Gson gson = new Gson();
			homeApp = gson.fromJson(json.toString(), HomeApp.class);
			try {
				// Same scopeGb handling as getHomeApp, but under a caller-supplied key.
				if (JSONUtils.isJsonHasKey(json, "scopeGb")) {
					homeApp.setTpscopeGb(json.getJSONObject("scopeGb"));
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return homeApp;
	}
	
	public HomeApp getFeedsApp(final Context context, String res) {
		HomeApp homeApp = null;
		try {
			JSONObject json = new JSONObject(res);
			json = json.getJSONObject("feeds");
			Gson gson = new Gson();
			homeApp = gson.fromJson(json.toString(), HomeApp.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return homeApp;
	}
	
	public void setFeedsJsonVersion(final Context context, String version){
		try {
			SmartStorageManager.setProperty("KEY_HOMEPAGE_FEEDS_VERSION", version, context);
		} catch (Throwable e) {
			e.getMessage();
		}
	}
	
	public boolean isUpdateFeedsJson(final Context context, String versionNew){
		try {
			String versionOld = SmartStorageManager.getProperty("KEY_HOMEPAGE_FEEDS_VERSION", context);
			// A missing or empty stored version, or any failure, means the feeds should be
			// updated.
			if (StringUtils.isNotEmpty(versionOld)) {
				if(versionOld.equals(versionNew)){
					return false;
				}else{
					return true;
				}
			}else{
				return true;
			}
		} catch (Throwable e) {
			e.getMessage();
		}
		
		return true;
	}
	
	public HomeApp getHomeAppChannel(String channelkey, String res) {
		HomeApp homeApp = null;
		try {
			JSONObject json = new JSONObject(res);
			json = json.getJSONObject(channelkey);
			Gson gson = new Gson();
			homeApp = gson.fromJson(json.toString(), HomeApp.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return homeApp;
	}
	
	/**
	 * 配置开关
	 */
	public HomeApp getConfigurationApp(final Context context, String res) {
		HomeApp homeApp = null;
		try {
			// An empty response gives null, without a parse attempt.
			if (StringUtils.isNotEmpty(res)) {
				JSONObject json = new JSONObject(res);
				json = json.getJSONObject("whiteList");
				Gson gson = new Gson();
				homeApp = gson.fromJson(json.toString(), HomeApp.class);
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
		return homeApp;
	}

	/**
	 * Builds the per-city home config file URL and starts the request. The result reaches the
	 * caller only through iOKHttpRep. Exceptions are printed and not rethrown.
	 */
	public void home_merger_jsonV2(final Context activity, HomeApp pVo,
			int pCONNECTION_TIMEOUT, int pREAD_TIMEOUT,
			IHttpRep iOKHttpRep) {
		try {

			String cityNewId = "0";
			// tpscopeGb must be a JSONObject for the three-argument call below to compile, so this
			// resolves to the JSONObject overload, which looks up the new city id as a key.
			// Outside that scope the file name uses city "0".
			if (scopeHasCityId(activity, pVo.getTpscopeGb())) {
				cityNewId = HomeManager.getInstance().getCityNewId(activity, null, 1);
			}
			// Any failure in the remap, including an Error, is caught, so the request still goes
			// out with the city id chosen above.
			try {
				// When the stored new city id is "0", the old city id is mapped through
				// getNewCityId. The result is used only if it is not "0" and is itself a key in
				// the scope.
				if (StringUtils.isNotEmpty(
						HomeManager.getInstance().getCityNewId(activity, null, 1))
						&& HomeManager.getInstance().getCityNewId(activity, null, 1)
								.equals("0")) {
					String new_cid = getNewCityId(activity, HomeManager
							.getInstance().getCityId(activity, null, 1));
					if (!new_cid.equals("0")
							&& scopeHasCityId(activity,
									pVo.getTpscopeGb(), new_cid))
						cityNewId = new_cid;
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}

			// For example, city "0" and version "12" give "apphome_0_12.json", which is appended
			// to the merge base URL.
			String fileName = "apphome_" + cityNewId + "_"
					+ pVo.getVersion();

			fileName += ".json";

			String url = ServiceConfig.getHomeMergeNew6Url() + fileName;
			LogUtils.i("applog", "------home_merger_json url," + url);

			// The request carries empty parameter and header objects, so it is a plain GET for the
			// file.
			JSONObject json = new JSONObject();
			json.put("httpParams", new JSONObject());
			json.put("headersParams", new JSONObject());

			HttpApi.httpRequest(HttpApi.generateRequestId(), url, "GET", json,
					new OkHttpDefaultParam(activity,
							pCONNECTION_TIMEOUT,
							pREAD_TIMEOUT, OkHttpSignUtils
									.isUrlSSLList(activity, url), null),
							iOKHttpRep);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns false when no city id is stored. A non-numeric city id throws NumberFormatException
	 * and a null array throws NullPointerException, and neither is caught here.
	 */
	public boolean scopeHasCityId(Context context,long[] scopeGb) {
			String city_id =  getInstance().getCityId(context, null, 1);
		if (StringUtils.isEmpty(city_id)) return false;
		Long tpscope = Long.valueOf(city_id);
		for (int i = 0; i < scopeGb.length; i++) {
				// Comparing the boxed Long with a primitive long unboxes it, so this is a numeric
				// comparison, not a reference one.
				if(tpscope == scopeGb[i]){
					return true;
				}
			}
		return false;
	}
	/**
	 * Matches the new city id against the keys of the scope object. An empty id never matches.
	 */
	public boolean scopeHasCityId(Context context,JSONObject scopeGb) {
		String city_id =  getInstance().getCityNewId(context, null, 1);
		if (StringUtils.isEmpty(city_id)) return false;
		if (JSONUtils.isJsonHasKey(scopeGb, city_id)) {
			return true;
			}
		return false;
	}
	/**
	 * 判断支持范围是否本地支持
	 * @param context
	 * @param scopeGb
	 * @param city_id
	 * @return
	 */
	public boolean scopeHasCityId(Context context,JSONObject scopeGb,String city_id) {
		if (StringUtils.isEmpty(city_id)) return false;
		if (JSONUtils.isJsonHasKey(scopeGb, city_id)) {
			return true;
			}
		return false;
		}

	/*****
	 * 首页配置接口
	 */
	public String gethome_mergerJson(Context activity,
			String pOKHttpResp, int pRespCode, final String version) {
		// A response code of 1 skips parsing and serves the last cached "data" object.
		if (pRespCode == 1) {
			return SmartStorageManager.getProperty("KEY_HOME_MERGERNEW_RESP",
					activity);
		} else {
			try {

				JSONObject json = new JSONObject(pOKHttpResp);
				JSONObject viewContentJsonObject = json
						.getJSONObject("data");

				// The stored stamp is version + "&" + city id, e.g. version "12" and city "3" give
				// "12&3". It is built from getCityId, not from the getCityNewId used for the
				// request file name.
				String vs = SmartStorageManager.getProperty("KEY_HOME_MERGERNEW_VS",activity);

				// 版本号加城市id一致时直接取缓存，否则更新缓存
				if(null==vs || vs.equals("") ||  !vs.equals(version+"&" +HomeManager.getInstance().getCityId(activity, null, 1))){
					// On a new stamp, the stamp, the "data" object and the full raw response are
					// all stored, and the fresh "data" is returned.
					SmartStorageManager.setProperty("KEY_HOME_MERGERNEW_VS",
							version+"&" +HomeManager.getInstance().getCityId(activity, null, 1), activity);
					SmartStorageManager.setProperty("KEY_HOME_MERGERNEW_RESP", viewContentJsonObject
							.toString(), activity);
					SmartStorageManager.setProperty("KEY_HOME", pOKHttpResp, activity);
					return viewContentJsonObject.toString();
				}else{
					// When the stamp matches, the cached "data" is returned and the body just
					// received is not used.
					return SmartStorageManager.getProperty("KEY_HOME_MERGERNEW_RESP",
							activity);
				}


			} catch (Exception e) {
				// A body that is not JSON or has no "data" object also falls back to the cache,
				// and no stored value is changed.
				e.printStackTrace();

				return SmartStorageManager.getProperty("KEY_HOME_MERGERNEW_RESP",
						activity);
			}
		}
	}

	/*****
	 * 返回首页配置
	 *
	 * @param activity
	 * @param contentObject
	 * @return
	 */
	public HomeMerger gethome_merger(final Context activity,
			String contentObject) {
		// Every section is parsed in its own try, so a malformed or mistyped entry drops only that
		// field. A body that is not a JSON object leaves an empty HomeMerger, and the method never
		// returns null.
		HomeMerger homeMerger = new HomeMerger();
		try {
			JSONObject single_json = new JSONObject(contentObject);

			// 送餐配置
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_delivery")) {
					homeMerger.setDelivery(getAdNewLaunch(single_json
							.getJSONObject("app6_delivery")));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			/**** 集合创建pageComponentlist *****/
			try {
				if (JSONUtils.isJsonHasKey(single_json, "homePageComponent")) {
					homeMerger
					.setHomePageComponent(getPageComponentList(single_json
									.getJSONArray("homePageComponent")));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				if (JSONUtils.isJsonHasKey(single_json, "coupon")) {
					homeMerger.setCoupon(getAdNewLaunch(single_json
							.getJSONObject("coupon")));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				if (JSONUtils.isJsonHasKey(single_json, "vpay")) {
					homeMerger.setVpay(getAdNewLaunch(single_json
							.getJSONObject("vpay")));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				if (JSONUtils.isJsonHasKey(single_json, "membershipCode")) {
					homeMerger.setMembershipCode(getAdNewLaunch(single_json
							.getJSONObject("membershipCode")));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_preorderSmall")) {
					homeMerger.setPreorderSmall(getAdNewLaunch(single_json
							.getJSONObject("app6_preorderSmall")));
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_bootStrapAd")) {

					List<AdNewLaunch> ads = null;

					// isLocationCache chooses the parser for the bootstrap ad. Either way only the
					// first ad is kept, and an empty list leaves the field unset.
					if(isLocationCache){
						ads = getCommonAdNewLaunch(single_json
								.getJSONObject("app6_bootStrapAd"));
					}else{
						ads = getAdNewLaunchCountry(single_json
								.getJSONObject("app6_bootStrapAd"));
					}

					if(ads.size() > 0) {
						homeMerger.setBootStrapAd(ads.get(0));
					}

				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_deliverySmall")) {
					homeMerger.setDeliverySmall(getAdNewLaunch(single_json
							.getJSONObject("app6_deliverySmall")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_secondFloor")) {
					List<AdNewLaunch> ads = getCommonAdNewLaunch(single_json
							.getJSONObject("app6_secondFloor"));
					if(ads.size() > 0) {
						homeMerger.setSecondFloor(ads.get(0));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (JSONUtils.isJsonHasKey(single_json, "cardBag")) {
					homeMerger.setCardBag(getAdNewLaunch(single_json
							.getJSONObject("cardBag")));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_preorder")) {
					homeMerger.setPreorder(getAdNewLaunch(single_json
							.getJSONObject("app6_preorder")));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// 会员-黄金
			try {
				if (JSONUtils.isJsonHasKey(single_json, "vGold")) {
					homeMerger.setvGold(getAdNewLaunch(single_json
							.getJSONObject("vGold")));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			/****
			 * 首页活动 **
			 ******/
			try {
				if (JSONUtils.isJsonHasKey(single_json, "headImg")) {
					homeMerger.setHeadImg(getAdNewLaunch(single_json
							.getJSONObject("headImg")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			/****
			 * 底部 **
			 ******/
			try {
				if (JSONUtils.isJsonHasKey(single_json, "bottomImg")) {
					homeMerger.setBottomImg(getAdNewLaunch(single_json
							.getJSONObject("bottomImg")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// KCoffee
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_kCoffee")) {
					homeMerger.setkCoffee(getAdNewLaunch(single_json
							.getJSONObject("app6_kCoffee")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// KCoffeeSmall
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_kCoffeeSmall")) {
					homeMerger.setkCoffeeSmall(getAdNewLaunch(single_json
							.getJSONObject("app6_kCoffeeSmall")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			/**** 系统维护中 配置 ****/
			try {
				if (JSONUtils
						.isJsonHasKey(single_json, "app6_systemMaintainNotice")) {
					homeMerger.setSystemMaintainNotice(getAdNewLaunch(single_json
							.getJSONObject("app6_systemMaintainNotice")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// luckyGame
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_luckyGame")) {
					homeMerger.setLuckyGame(getLuckyGame(single_json.getJSONObject("app6_luckyGame")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			/**** 活动 模块 ****/
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_top1")) {
					homeMerger.setTop1(getAdNewLaunch(single_json
							.getJSONObject("app6_top1")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_top2")) {
					homeMerger.setTop2(getAdNewLaunch(single_json
							.getJSONObject("app6_top2")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_top3")) {
					homeMerger.setTop3(getAdNewLaunch(single_json
							.getJSONObject("app6_top3")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_header1")) {
					homeMerger.setHeader1(getAdNewLaunch(single_json
							.getJSONObject("app6_header1")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_header2")) {
					homeMerger.setHeader2(getAdNewLaunch(single_json
							.getJSONObject("app6_header2")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_header3")) {
					homeMerger.setHeader3(getAdNewLaunch(single_json
							.getJSONObject("app6_header3")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			List<AdNewLaunch> app6_v_fixedConfig4 = null;
			// Both fixed1 sources share one try. A failure while parsing app6_fixed1VeryImport
			// therefore skips app6_fixed1 too and leaves fixed1 unset.
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_fixed1VeryImport")) {
					JSONArray appPromotionPO = single_json
							.getJSONArray("app6_fixed1VeryImport");
					List<AdNewLaunch> appPromotionPOList = getAdNewLaunchList_fix(appPromotionPO);
					if (appPromotionPOList.size() > 0) {
						app6_v_fixedConfig4 = new ArrayList<AdNewLaunch>();
						// More than 6 items means at least 7, so subList(0, 7) cannot run past the
						// end. Exactly 7 are kept and fixed1 is set here. With 1 to 6 items the
						// list is only collected, not set, so the block below can add to it.
						if (appPromotionPOList.size() > 6) {
							app6_v_fixedConfig4.addAll(appPromotionPOList
									.subList(0, 7));
							homeMerger.setFixed1(app6_v_fixedConfig4);
						} else {
							app6_v_fixedConfig4.addAll(appPromotionPOList);
						}
						// The flag is set whenever the very-important list is non-empty, whether
						// or not app6_fixed1 later adds items.
						homeMerger.setFixed1VeryImport(true);
					}
				}
				// The fallback list is read only while fixed1 is still unset, which happens when
				// the very-important list had 0 to 6 items. Very-important items stay first and
				// app6_fixed1 tops them up to 7 in total. For example, 3 very-important and 10
				// fixed1 items give 3 + 4 = 7. If app6_fixed1 is missing or empty, the
				// very-important items are used alone.
				if (homeMerger.getFixed1() == null) {
					if (JSONUtils.isJsonHasKey(single_json, "app6_fixed1")) {
						JSONArray appPromotionPO = single_json
								.getJSONArray("app6_fixed1");
						List<AdNewLaunch> appPromotionPOList = getAdNewLaunchList_fix(appPromotionPO);
						if (appPromotionPOList.size() > 0) {
							if (app6_v_fixedConfig4 == null)
								app6_v_fixedConfig4 = new ArrayList<AdNewLaunch>();
							for (int i = 0; i < appPromotionPOList.size()
									&& app6_v_fixedConfig4.size() < 7; i++) {
								app6_v_fixedConfig4.add(appPromotionPOList.get(i));
							}
							if (app6_v_fixedConfig4.size() > 0)
								homeMerger.setFixed1(app6_v_fixedConfig4);
						} else if (app6_v_fixedConfig4 != null
								&& app6_v_fixedConfig4.size() > 0)
							homeMerger.setFixed1(app6_v_fixedConfig4);
					} else if (app6_v_fixedConfig4 != null
							&& app6_v_fixedConfig4.size() > 0)
						homeMerger.setFixed1(app6_v_fixedConfig4);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_fixed2")) {
					JSONArray appPromotionPO = single_json
							.getJSONArray("app6_fixed2");
					List<AdNewLaunch> appPromotionPOList = getAdNewLaunchList_fix(appPromotionPO);
					if (appPromotionPOList.size() > 0)
						homeMerger.setFixed2(appPromotionPOList);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_fixed3")) {
					JSONArray appPromotionPO = single_json
							.getJSONArray("app6_fixed3");
					List<AdNewLaunch> appPromotionPOList = getAdNewLaunchList_fix(appPromotionPO);
					if (appPromotionPOList.size() > 0)
						homeMerger.setFixed3(appPromotionPOList);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_fixed4")) {
					JSONArray appPromotionPO = single_json
							.getJSONArray("app6_fixed4");
					List<AdNewLaunch> appPromotionPOList = getAdNewLaunchList_fix(appPromotionPO);
					if (appPromotionPOList.size() > 0)
						homeMerger.setFixed4(appPromotionPOList);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_fixed5")) {
					JSONArray appPromotionPO = single_json
							.getJSONArray("app6_fixed5");
					List<AdNewLaunch> appPromotionPOList = getAdNewLaunchList_fix(appPromotionPO);
					if (appPromotionPOList.size() > 0)
						homeMerger.setFixed5(appPromotionPOList);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// app6_tab1
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_tab1")) {
					homeMerger.setTabSelecter1(getTabSelecter(single_json
							.getJSONObject("app6_tab1")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// app6_tab2
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_tab2")) {
					homeMerger.setTabSelecter2(getTabSelecter(single_json
							.getJSONObject("app6_tab2")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// app6_tab3
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_tab3")) {
					homeMerger.setTabSelecter3(getTabSelecter(single_json
							.getJSONObject("app6_tab3")));
					// app6_tab3 is parsed twice, once for each setter.
					homeMerger.setTabSelecter3_normal(getTabSelecter(single_json
							.getJSONObject("app6_tab3")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// app6_tab4
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_tab4")) {
					homeMerger.setTabSelecter4(getTabSelecter(single_json
							.getJSONObject("app6_tab4")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_tab3_1")) {
					JSONArray appPromotionPO = single_json
							.getJSONArray("app6_tab3_1");
					// For these array-valued keys only the first element is used. An empty array
					// leaves the field unset.
					if (appPromotionPO.length() > 0) {
						homeMerger.setTabSelecter3_1(getTabSelecter(appPromotionPO
								.getJSONObject(0)));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_tab3_2")) {
					JSONArray appPromotionPO = single_json
							.getJSONArray("app6_tab3_2");
					if (appPromotionPO.length() > 0) {
						homeMerger.setTabSelecter3_2(getTabSelecter(appPromotionPO
								.getJSONObject(0)));

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// app6_tab5
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_tab5")) {
					homeMerger.setTabSelecter5(getTabSelecter(single_json
							.getJSONObject("app6_tab5")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			/**** 引导页 模块 ****/
			try {
				if (JSONUtils.isJsonHasKey(single_json, "guide")) {
					JSONArray appPromotionPO = single_json
							.getJSONArray("guide");
					if (appPromotionPO.length() > 0) {
						homeMerger.setGuide(getAdNewLaunch(appPromotionPO
								.getJSONObject(0)));
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}

			// vGoldAsMoney
			try {
				if (JSONUtils.isJsonHasKey(single_json, "vGoldAsMoney")) {
					JSONArray appPromotionPO = single_json.getJSONArray("vGoldAsMoney");
					if (appPromotionPO.length() > 0) {
						homeMerger.setvGoldAsMoney(getAdNewLaunch(appPromotionPO.getJSONObject(0)));
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}

			//app6_registerGift
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_registerGift")) {
					JSONArray appPromotionPO = single_json.getJSONArray("app6_registerGift");
					if (appPromotionPO.length() > 0) {
						homeMerger.setRegisterGift(getAdNewLaunch(appPromotionPO.getJSONObject(0)));
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}

			/**** 新版首页广告 ****/
			try {
				if (JSONUtils.isJsonHasKey(single_json, "headImgs")) {
					List<AdNewLaunch> appPromotionPOList = getAdNewLaunchList(single_json.getJSONArray("headImgs"));
					if (appPromotionPOList.size() > 0)
						homeMerger.setHeadImgs(appPromotionPOList);
				}
			}catch(Exception e) {
				e.printStackTrace();
			}
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_promotionalEvent")) {
					JSONArray appPromotionPO = single_json.getJSONArray("app6_promotionalEvent");
					if (appPromotionPO.length() > 0) {
						homeMerger.setPromotionalEvent(getAdNewLaunchList(appPromotionPO));
					}
				}
			}catch(Throwable e) {
				e.printStackTrace();
			}
			/**** app6_carePop 模块 ****/
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_carePop")) {
					// The care popup is kept as the raw JSONObject, not converted.
					homeMerger.setCarePop(single_json
							.getJSONObject("app6_carePop"));
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}

			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_messageBox")) {
					JSONArray appPromotionPO = single_json.getJSONArray("app6_messageBox");
					if (appPromotionPO.length() > 0) {
						homeMerger.setMessageBox(getAdNewLaunch(appPromotionPO.getJSONObject(0)));
					}
				}
			}catch(Throwable e) {
				e.printStackTrace();
			}

			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_bigPromotionGrid")) {
					List<AdNewLaunch> appPromotionPOList = getAdNewLaunchList(single_json.getJSONArray("app6_bigPromotionGrid"));
					if (appPromotionPOList.size() > 0)
						homeMerger.setBigPromotionGrid(appPromotionPOList);
				}
			}catch(Exception e) {
				e.printStackTrace();
			}
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_recommend")) {
					JSONArray appPromotionPO = single_json
							.getJSONArray("app6_recommend");
					// Fewer than 4 recommend items are filled out by followUpHomeJonsGrid, and an
					// empty list gets the default grid. If the key is absent the field stays
					// unset.
					List<AdNewLaunch> recommend = getAdNewLaunchList_fix(appPromotionPO);
					if (recommend.size() > 0) {
						homeMerger.setRecommend(recommend);
						if(recommend.size()<4){
							// 加入显示默认的活动
							homeMerger.setRecommend(followUpHomeJonsGrid(recommend));
						}else{
							homeMerger.setRecommend(recommend);
						}
					}else{
						homeMerger.setRecommend(getDefaultHomeJonsGrid());
					}
				}
			}catch(Exception e) {
				e.printStackTrace();
				// Any failure while reading app6_recommend also falls back to the default grid.
				homeMerger.setRecommend(getDefaultHomeJonsGrid());
			}

			//氛围图
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_atmosphere")) {
					JSONArray appPromotionPO = single_json.getJSONArray("app6_atmosphere");
					if (appPromotionPO.length() > 0) {
						homeMerger.setAtmosphere(getAdNewLaunch(appPromotionPO.getJSONObject(0)));
					}
				}
			}catch(Exception e) {
				e.printStackTrace();
			}

			//dian条
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_trabecula")) {
					JSONArray appPromotionPO = single_json.getJSONArray("app6_trabecula");
					if (appPromotionPO.length() > 0) {
						homeMerger.setTrabecula(getAdNewLaunch(appPromotionPO.getJSONObject(0)));
					}
				}
			}catch(Exception e) {
				e.printStackTrace();
			}

			setOldHomeSlots(activity, homeMerger, single_json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return homeMerger;
	}

	public List<PageComponent> getPageComponentList(
			JSONArray arr_homePageComponent) {
		// Items are added in order. A failure stops the loop and returns what was parsed so far,
		// never null.
		List<PageComponent> list = new ArrayList<PageComponent>();
		try {
			for (int i = 0; i < arr_homePageComponent.length(); i++) {
				list.add(getPageComponent(arr_homePageComponent
						.getJSONObject(i)));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return list;
	}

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

    //以下是--app-link定义部分
    /*系统默认跳转实现*/
    public void sysSchemeAction(final Context activity, final JSONObject js_action, final JSONObject js_param,String navType) {
        try {
            LogUtils.i("applog", "------getJSONObject,"+js_action.toString());
            String url = js_action.getString("url");
            if (StringUtils.isNotEmpty(url) && url.startsWith("kfcapplinkurl://t3")) {
                String page1 = "";
                if (url.contains("?")) {
                    page1 = url.substring(19, url.indexOf("?"));
                } else {
                    page1 = url.substring(19);
                }
                if (page1.equals("gesPopup")) {
                    if(JSONUtils.isJsonHasKey(js_action,"body")) {
                        openHomeGesPopupDialog(activity, js_action.getJSONObject("body"));
                    }
                } else if (page1.toLowerCase().equals("vipcode")) {

                } else if (page1.toLowerCase().equals("sitesms")) {
                    gotoMsg(activity);
                } else if (page1.toLowerCase().equals("coupon")) {
                    gotoCouponMainActivity(activity);
                } else if (page1.toLowerCase().equals("run")) {

                } else if (page1.toLowerCase().equals("nearby")) {
                    gotoAddressListActivity(activity);
                } else if (page1.toLowerCase().equals("wowgame")) {

                } else if (page1.toLowerCase().equals("kids")) {

                } else if (page1.toLowerCase().equals("live")) {

                } else if (page1.toLowerCase().equals("kidsexplore")) {
                    gotoKidsParentActivity(activity);
                } else if (page1.toLowerCase().equals("secondfloor")) {
                    gotoHomeSecondFlow(activity);
                } else if (page1.toLowerCase().equals("citylist")) {
                    doOpenSearchList(activity);
                }else if (page1.toLowerCase().equals("scan")) {
                    gotoMipcaActivityCapture((Activity)activity);
                }
            } else if (StringUtils.isNotEmpty(url) && url.startsWith("kfcapplinkurl://t2")) {
                String page1 = StringTools.getURLParamValue(StringTools.getURLParam(url), "title");
                if (StringUtils.isNotEmpty(page1)) {
                    page1 = URLDecoder.decode(page1, "UTF-8");
                }
                String page2 = "";
                try {
                    page2 = getBodyH5(js_action.getJSONObject("body"));
                    if (!StringUtils.isNotEmpty(page2)) {
                        page2 = "";
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                }
                JSONObject page3 = null;
                try {
                    page3 = getBodyShare(js_action.getJSONObject("body"));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                LogUtils.i("applog", "------url,go h5,"+page2);
                LogUtils.i("applog", "------url,go title,"+page1);
                if (StringUtils.isNotEmpty(page2)) {
                    getInstance().openSysContainer(activity, page2, page1, page3);
                }
            } else if (StringUtils.isNotEmpty(url) && url.startsWith("kfcapplinkurl://t1")) {
                //默认规定这个值由定义规则生成：kfcapplinkurl://t1/main/login
                //默认规定打开一个窗口,任何一个界面无需提前定义
                if(js_param!=null) {
                    openRNActivity(activity, getSchemeAppIdPage(url)[0],js_param,navType);
                }
            } else if (StringUtils.isNotEmpty(url) && url.startsWith("kfcapplinkurl://t5")) {
                String weChatId = StringTools.getURLPath(url);
                String urlmini = StringTools.getURLParam(url);
                String userName = StringTools.getURLParamValue(urlmini, "userName");
                String miniProgramType = StringTools.getURLParamValue(urlmini, "miniProgramType");
                Integer miniProgramTypeInt = null;
                try{
                    if (StringUtils.isNotEmpty(miniProgramType)) {
                        miniProgramTypeInt = Integer.valueOf(miniProgramType);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    ((TencentWeiXinService) BeldeRia.singleton().getServiceLocator().lookupService("TENCENT_WEIXIN_SERVICE")).wxLaunchMini(userName,weChatId,miniProgramTypeInt);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openRNActivity(Context activity, String appid,final JSONObject js_param,String navType){
        try {
            if (StringUtils.isNotEmpty(appid)&&appid.toLowerCase().contains("taro")){
                if (Build.VERSION.SDK_INT>=21) {
                    ReactNativeManager.getInstance().openRNActivity(activity, appid,js_param.toString(),navType);
                } else {
                    Toast.makeText(activity,
                            "本功能需要在Android 5.0以上运行", android.widget.Toast.LENGTH_SHORT).show();
                }
            }else{
                ReactNativeManager.getInstance().openRNActivity(activity, appid,js_param.toString(),navType);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public String getBodyH5(JSONObject js_body) {
        String url = "";
        try {
            LogUtils.i("applog", "------js_body,"+js_body.toString());
            url = js_body.getString("h5");
            LogUtils.i("applog", "------JPUSH_H5,"+url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    public JSONObject getBodyShare(JSONObject js_body) {
        JSONObject js = null;
        try {
            if (JSONUtils.isJsonHasKey(js_body,"share")) {
                LogUtils.i("applog", "------JPUSH_share,"+js_body.getJSONObject("share").toString());
                js = js_body.getJSONObject("share");
            }else{
                LogUtils.i("applog", "------JPUSH_share,null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return js;
    }

    //获取解析规则，t3固定页面 t2h5页面 t1RN页面
    public String getSchemeType(final String uri) {
        String page = "";
        try {
            if (StringUtils.isNotEmpty(uri) && uri.startsWith("kfcapplinkurl://t3")) {
                page = "t3";
            } else if (StringUtils.isNotEmpty(uri) && uri.startsWith("kfcapplinkurl://t2")) {
                page = "t2";
            } else if (StringUtils.isNotEmpty(uri) && uri.startsWith("kfcapplinkurl://t1")) {
                page = "t1";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return page;
    }

    private String[] getSchemeAppIdPage(final String url) {
        String appid = "";
        String page = "";
        String page1 = "";
        try {
            if (StringUtils.isNotEmpty(url) && url.startsWith("kfcapplinkurl://t1")) {
                if (url.startsWith("kfcapplinkurl://t1/") && url.contains("?")) {
                    page1 = url.substring(19, url.indexOf("?"));
                } else if (url.startsWith("kfcapplinkurl://t1/")) {
                    page1 = url.substring(19);
                }
                page = page1;
                if (!page1.contains("/")) {
                    //无页面路径时默认main
                    appid = "main";
                } else {
                    if (page1.contains("@")) {
                        appid = page1.split("@")[0].split("/")[0];
                        page = "@" + page1.split("@")[1];
                    } else {
                        appid = page1.split("/")[0];
                        page = page1.split("/")[1];
                    }
                }
            } else if (StringUtils.isNotEmpty(url) && url.startsWith("kfcapplinkurl://t2")) {
                appid = "H5ContainerActivity";
                page = "H5ContainerActivity";
            } else if (StringUtils.isNotEmpty(url) && url.startsWith("kfcapplinkurl://t3")) {
                if (url.startsWith("kfcapplinkurl://t3/") && url.contains("?")) {
                    page1 = url.substring(19, url.indexOf("?"));
                } else if (url.startsWith("kfcapplinkurl://t3/")) {
                    page1 = url.substring(19);
                }
                appid = page1;
                page = page1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String[]{appid, page};
    }


    public JSONObject getRNProps(final JSONObject readableMap) {
        JSONObject js = new JSONObject();
        try {
            LogUtils.i("applog", "------getRNProps,"+readableMap.toString());
            if (JSONUtils.isJsonHasKey(readableMap, "query")) {
                js = readableMap.getJSONObject("query");
            }
            if (JSONUtils.isJsonHasKey(readableMap, "body")) {
                js = JSONTools.mergeJSONObject(js, readableMap.getJSONObject("body"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return js;
    }

    public String getRNIndex(final JSONObject readableMap) {
        String title = "";
        try {
            LogUtils.i("applog", "------getRNIndex,"+readableMap.toString());
            if (JSONUtils.isJsonHasKey(readableMap, "page"))
                title = readableMap.getString("page");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return title;
    }

    public JSONObject getParseUriJsonByJson(final Context activity,final JSONObject readableMap) {

        JSONObject result = new JSONObject();
        try {
            LogUtils.i("applog", "------getParseUriJsonByJson,"+readableMap.toString());
            String page = "";
            try {
                if (JSONUtils.isJsonHasKey(readableMap, "url")) {
                    page = readableMap.getString("url");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String page2 = "";
            try {
                page2 = getSchemeType(page);
                result.put("type", page2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String[] appidAndPage = getSchemeAppIdPage(page);
                if (StringUtils.isNotEmpty(page2) && page2.equals("t2") && JSONUtils.isJsonHasKey(readableMap, "appId") && JSONUtils.isJsonHasKey(readableMap, "page")) {
                    result.put("appId", readableMap.getString("appId"));
                    result.put("page", readableMap.getString("page"));
                } else {
                    result.put("appId", appidAndPage[0]);
                    result.put("page", appidAndPage[1]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                result.put("query", getSchemeQueryJson(page,activity));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                result.put("body", JSONUtils.isJsonHasKey(readableMap, "body") ?readableMap.getJSONObject("body"): new JSONObject());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                JSONObject js_query = JSONTools.mergeJSONObject(new JSONObject(), getSchemeQueryJson(page,activity));
                result.put("params", JSONUtils.isJsonHasKey(readableMap, "body") ?JSONTools.mergeJSONObject(js_query,readableMap.getJSONObject("body")): js_query);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if(JSONUtils.isJsonHasKey(readableMap, "targetMsg")) {
                    result.put("targetMsg", readableMap.getJSONObject("targetMsg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.i("applog", "------getParseUriJsonByJson,"+result.toString());
        return result;
    }

    public JSONObject getDeParseUriJsonByJson(final Context activity,final JSONObject readableMap) {
        JSONObject result = new JSONObject();
        try {
            LogUtils.i("applog", "------getDeParseUriJsonByJson,"+readableMap.toString());
            String page = "";
            try {
                if (JSONUtils.isJsonHasKey(readableMap, "type")) {
                    page = readableMap.getString("type");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String pageid = "";
            try {
                if (JSONUtils.isJsonHasKey(readableMap, "page")) {
                    pageid = readableMap.getString("page");
                    if (StringUtils.isNotEmpty(page) && page.equals("t2")) {
                        result.put("page", pageid);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String appid = "";
            try {
                if (JSONUtils.isJsonHasKey(readableMap, "appId")) {
                    appid = readableMap.getString("appId");
                    if (StringUtils.isNotEmpty(page) && page.equals("t2")) {
                        result.put("appId", appid);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                result.put("url", mergeUrl(pageid, appid, page, JSONUtils.isJsonHasKey(readableMap, "query") ?readableMap.getJSONObject("query"): null));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                JSONObject js_body = new JSONObject();
                try {
                    if (JSONUtils.isJsonHasKey(readableMap, "body")) {
                        js_body=JSONTools.mergeJSONObject(js_body, readableMap.getJSONObject("body"));
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }
                try {
                    if (JSONUtils.isJsonHasKey(readableMap, "query")) {
                        js_body=JSONTools.mergeJSONObject(js_body, readableMap.getJSONObject("query"));
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }
                result.put("body", js_body);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if(JSONUtils.isJsonHasKey(readableMap, "targetMsg")){
                    result.put("targetMsg", readableMap.getJSONObject("targetMsg"));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.i("applog", "------getDeParseUriJsonByJson,"+result.toString());
        return result;
    }

    public WritableMap getParseUriMap(Context activity,ReadableMap readableMap){
        WritableMap result =  Arguments.createMap();
        try {
            LogUtils.i("applog", "------getParseUriMap,"+readableMap.toString());
            result =  JSONTools.getWritableMap(getParseUriJsonByJson(activity,JSONTools.toJSONObject(readableMap)));
        }catch (Throwable e){
            e.printStackTrace();
        }
        LogUtils.i("applog", "------getParseUriMap,"+result.toString());
        return result;
    }

    public WritableMap getDeParseUri(Context activity,ReadableMap readableMap){
        WritableMap result =  Arguments.createMap();
        try {
            LogUtils.i("applog", "------getDeParseUri,"+readableMap.toString());
            result =  JSONTools.getWritableMap(getDeParseUriJsonByJson(activity,JSONTools.toJSONObject(readableMap)));
        }catch (Exception e){
            e.printStackTrace();
        }
        LogUtils.i("applog", "------getDeParseUri,"+result.toString());
        return result;
    }


    public String mergeUrl(String pageid, String appid, String page, JSONObject rm_query) {
        String url = "";
        try {
            if (page.equals("t1")) {
                //t1
                url = "kfcapplinkurl://" + page + "/" + appid + "/" + pageid + mergeUrlQuery(rm_query);
            } else if (page.equals("t2")) {
                //t2
                url = "kfcapplinkurl://" + page + "/" + mergeUrlQuery(rm_query);
            } else if (page.equals("t3")) {
                //t3
                url = "kfcapplinkurl://" + page + "/" + appid + mergeUrlQuery(rm_query);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    public String mergeUrlQuery(JSONObject rm_query) {
        String page = "";
        try {
            if (rm_query != null) {
                final Iterator<String> iterator = rm_query.keys();
                while (iterator.hasNext()) {
                    try {
                        final String readableMapKey = iterator.next();
                        if (page == "") {
                            page = "?" + readableMapKey + "=" + rm_query.getString(readableMapKey);
                        } else {
                            page = page + "&" + readableMapKey + "=" + rm_query.getString(readableMapKey);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return page;
    }



    public String getBodyActionUrl(JSONObject js_body) {
        String url = "";
        try {
            if (js_body!=null) {
                if (JSONUtils.isJsonHasKey(js_body, "action")) {
                    JSONObject js_action = js_body.getJSONObject("action");
                    LogUtils.i("applog", "------js_action,"+js_action.toString());
                    if (JSONUtils.isJsonHasKey(js_action, "url")) {
                        url = js_action.getString("url");
                        LogUtils.i("applog", "------js_url,"+url);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    public String getUrlTitle(String url) {
        String page = "";
        try {
            LogUtils.i("applog", "------getUrlTitle,"+url);
            String urlmini = StringTools.getURLParam(url);
            if (StringUtils.isNotEmpty(urlmini)) {
                page = StringTools.getURLParamValue(urlmini, "title");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return page;
    }

    public void openHomeGesPopupDialog(final Context activity, JSONObject js_body) {
        try {
            if (isOpenGES(activity,js_body)) {
                if(homeGesPopupDialog!=null && activity!=null) {
                    homeGesPopupDialog.stop();
                }
                if (activity != null) {
                    homeGesPopupDialog = HomeGesPopupDialog.show(activity, true, js_body);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveOpenGES(final Context activity,String url) {
        try {
            String evaluategessuccess = SmartStorageManager.readProperty("KEY_EVALUATE_GES", activity);
            JSONArray evaluategessuccess_array = new JSONArray();
            if (StringUtils.isNotEmpty(evaluategessuccess)) {
                evaluategessuccess_array = new JSONArray(evaluategessuccess);
                evaluategessuccess_array.put(url);
            }else{
                evaluategessuccess_array.put(url);
            }
            LogUtils.i("applog", "------saveOpenGES," + evaluategessuccess_array.toString());
            SmartStorageManager.persistProperty("KEY_EVALUATE_GES", evaluategessuccess_array.toString(), activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isOpenGES(final Context activity,JSONObject js_body) {
        try {
            String evaluategessuccess = SmartStorageManager.readProperty("KEY_EVALUATE_GES", activity);
            if (StringUtils.isNotEmpty(evaluategessuccess)) {
                String url=getBodyActionBodyH5(js_body);
                JSONArray evaluategessuccess_array = new JSONArray(evaluategessuccess);
                for(int i=0;i<evaluategessuccess_array.length();i++){
                    String gsurl=evaluategessuccess_array.getString(i);
                    if(StringUtils.isNotEmpty(gsurl)&&gsurl.equals(url)){
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }
    /**
     * 获取一行广告图片
     *
     * @param js_body
     */
    public String getBodyPic(JSONObject js_body) {
        try {
            // A null js_body throws here, and the method returns "" just as for a missing "pic".
            LogUtils.i("applog", "------js_body," + js_body.toString());
            if (JSONUtils.isJsonHasKey(js_body, "pic")) {
                LogUtils.i("applog", "------JPUSH_PIC," + js_body.getString("pic"));
                return js_body.getString("pic");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取ah5
     *
     * @param js_body
     */
    public String getBodyActionBodyH5(JSONObject js_body) {
        try {
            // Each level must exist and be a JSON object; any other shape throws, is caught, and
            // gives "".
            if (js_body != null && JSONUtils.isJsonHasKey(js_body, "action")) {
                JSONObject js_action = js_body.getJSONObject("action");
                LogUtils.i("applog", "------js_action," + js_action.toString());
                if (JSONUtils.isJsonHasKey(js_action, "body")) {
                    JSONObject js_body_2 = js_action.getJSONObject("body");
                    LogUtils.i("applog", "------js_body_2," + js_body_2.toString());
                    if (JSONUtils.isJsonHasKey(js_body_2, "h5")) {
                        LogUtils.i("applog", "------JPUSH_H5," + js_body_2.getString("h5"));
                        return js_body_2.getString("h5");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public Map getTCMapBannerAndId(final Context context, String vv, String lable) {
        Map map = new HashMap();
        try {
            // Keys are left out for empty or null values, so the map may be empty.
            if (StringUtils.isNotEmpty(vv)) {
                map.put("banner", vv);
            }
            if (StringUtils.isNotEmpty(lable)) {
                map.put("id", lable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    public Map getTCMapTitleAndId(Context context, String vv, String lable) {
        // This lookup is outside the try, so anything it throws reaches the caller.
        UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
        Map map = new HashMap();
        try {
            if (userLogin != null && userLogin.getTpsu() != null) {
                // A missing "userCode" makes getString throw, and the title and id below are then
                // left out too.
                map.put("usercode", userLogin.getTpsu().getString("userCode"));
                LogUtils.i("applog", "------usercode," + userLogin.getTpsu().getString("userCode"));
            }
            if (StringUtils.isNotEmpty(vv)) {
                map.put("title", vv);
            }
            if (StringUtils.isNotEmpty(lable)) {
                map.put("id", lable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    public Map getTCMapTitleAndIdAndPosition(Context context, String vv, String lable, int position) {
        UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
        Map map = new HashMap();
        try {
            if (userLogin != null && userLogin.getTpsu() != null) {
                map.put("usercode", userLogin.getTpsu().getString("userCode"));
                LogUtils.i("applog", "------usercode," + userLogin.getTpsu().getString("userCode"));
            }
            if (StringUtils.isNotEmpty(vv)) {
                map.put("title", vv);
            }
            if (StringUtils.isNotEmpty(lable)) {
                map.put("id", lable);
            }
            // position is always put, even when no other key is.
            map.put("position", position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    public Map getTCMapKeyValue(String key, String lable) {
        Map map = new HashMap();
        try {
            // Returns an empty map unless both key and value are non-empty.
            if (StringUtils.isNotEmpty(key) && StringUtils.isNotEmpty(lable)) {
                map.put(key, lable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    public Map getTCMapBannerGroup(final Context context, String vv, String group, String lable) {
        Map map = new HashMap();
        try {
            if (StringUtils.isNotEmpty(vv)) {
                map.put("banner", vv);
            }
            if (StringUtils.isNotEmpty(group)) {
                map.put("group", group);
            }
            if (StringUtils.isNotEmpty(lable)) {
                map.put("id", lable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    public void openVpayHome_Default(final Context mcontext) {
        try {
            // The wallet page needs a signed-in user; without one the login page opens instead.
            if (LoginManager.getInstance().geUserLogin(mcontext) == null) {
                gotoLogin(mcontext);
            } else {
                JSONObject js_action = new JSONObject();
                String url = "";
                url = "kfcapplinkurl://t1/walletHome";
                js_action.put("url", url);
                JSONObject js_param = getParseUriJsonByJson(mcontext, js_action);
                sysSchemeAction(mcontext, js_action, js_param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefers the card-bag entry from home_merger. A null field, a null entry or a throw inside
     * all end in the default page.
     */
    public void openCardBag(final Context mcontext) {
        try {
            if (home_merger != null && home_merger.getCardBag() != null) {
                AdNewLaunch tp = home_merger.getCardBag();
                getInstance().gotoAdNewLaunch(mcontext, tp);
            } else {
                openCardBag_Default(mcontext);
            }
        } catch (Exception e) {
            e.printStackTrace();
            openCardBag_Default(mcontext);
        }
    }

    public void openCardBag_Default(final Context mcontext) {
        try {
            if (LoginManager.getInstance().geUserLogin(mcontext) == null) {
                gotoLogin(mcontext);
            } else {
                JSONObject js_action = new JSONObject();
                String url = "";
                url = "kfcapplinkurl://t1/KFC_Taro_1/kfcCardBagHome";
                js_action.put("url", url);
                JSONObject js_param = getParseUriJsonByJson(mcontext, js_action);
                sysSchemeAction(mcontext, js_action, js_param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //资产整合页面- rn 版本 --会员码
    public void openMembershipCode_Rn_Default(final Context mcontext) {
        try {
            if (LoginManager.getInstance().geUserLogin(mcontext) == null) {
                gotoLogin(mcontext);
            } else {
                JSONObject js_action = new JSONObject();
                String url = "";
                url = "kfcapplinkurl://t1/KFC_Taro_1/kfcAssetConsolidationHome?tab=0&animation=false&tabbar=true&tabbarIndex=4";
                js_action.put("url", url);
                JSONObject js_param = getParseUriJsonByJson(mcontext, js_action);
                sysSchemeAction(mcontext, js_action, js_param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void openDeliveryTop(final Context mcontext) {
        try {
            if (home_merger != null && home_merger.getDeliverySmall() != null) {
                AdNewLaunch tp = home_merger.getDeliverySmall();
                getInstance().gotoAdNewLaunch(mcontext, tp);

            } else {
                openDeliveryNew_Default(mcontext);
            }
        } catch (Exception e) {
            e.printStackTrace();
            openDeliveryNew_Default(mcontext);
        }
    }


    /**
     * 点菜集合入口
     *
     * @param mcontext
     */
    public void openDeliveryNew(final Context mcontext) {
        try {
            if (home_merger != null && home_merger.getDelivery() != null) {
                AdNewLaunch tp = home_merger.getDelivery();
                getInstance().gotoAdNewLaunch(mcontext, tp);
            } else {
                openDeliveryNew_Default(mcontext);
            }
        } catch (Exception e) {
            e.printStackTrace();
            openDeliveryNew_Default(mcontext);
        }
    }

    public void openDeliveryNew_Default(final Context mcontext) {
        // Unlike the wallet, card-bag and coupon defaults, delivery opens without a login check.
        try {
            JSONObject js_action = new JSONObject();
            String url = "";
            url = "kfcapplinkurl://t1/kfc-ordering-delivery/default";
            js_action.put("url", url);
            JSONObject js_param = getParseUriJsonByJson(mcontext, js_action);
            sysSchemeAction(mcontext, js_action, js_param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void openPreorderTop(final Context mcontext) {
        try {
            // Reads through getHomeMerger(mcontext), not the home_merger field, so this entry can
            // be used while the field is null.
            if (getInstance().getHomeMerger(mcontext) != null && getInstance().getHomeMerger(mcontext).getPreorderSmall() != null) {
                AdNewLaunch tp = getInstance().getHomeMerger(mcontext).getPreorderSmall();
                getInstance().gotoAdNewLaunch(mcontext, tp);
                //TalkingData 首页预订点击
                TCAgent.onEvent(mcontext, "app_kfcapp_homepage_preordertop_click", null, getTCMapKeyValue("id", tp.getId() + ""));
            } else {
                getInstance().openPreorderNew_Default(mcontext);
                //TalkingData 首页预订点击
                TCAgent.onEvent(mcontext, "app_kfcapp_homepage_preordertop_click", null);
            }
        } catch (Exception e) {
            // A throw falls back to the default page but sends no click event.
            e.printStackTrace();
            getInstance().openPreorderNew_Default(mcontext);
        }
    }

    public void openPreorderNew(final Context mcontext) {
        try {
            if (home_merger != null && home_merger.getPreorder() != null) {
                AdNewLaunch tp = home_merger.getPreorder();
                getInstance().gotoAdNewLaunch(mcontext, tp);
            } else {
                openPreorderNew_Default(mcontext);
            }
        } catch (Exception e) {
            e.printStackTrace();
            openPreorderNew_Default(mcontext);
        }
    }

    public void openPreorderNew_Default(final Context mcontext) {
        try {
            JSONObject js_action = new JSONObject();
            String url = "";
            url = "kfcapplinkurl://t1/kfc-ordering-preorder/default";
            js_action.put("url", url);
            JSONObject js_param = getParseUriJsonByJson(mcontext, js_action);
            sysSchemeAction(mcontext, js_action, js_param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 首页红色K-顶
     *
     * @param mcontext
     */
    public void openKCoffeeTop(final Context mcontext) {
        try {
            if (home_merger != null && home_merger.getkCoffeeSmall() != null) {
                AdNewLaunch tp = home_merger.getkCoffeeSmall();
                getInstance().gotoAdNewLaunch(mcontext, tp);
            } else {
                openKCoffee_Default(mcontext);
            }
        } catch (Exception e) {
            // This catch opens nothing, unlike openDeliveryTop and the others that retry their
            // default here.
            e.printStackTrace();
        }
    }

    /**
     * 首页红色K-中
     *
     * @param mcontext
     */
    public void openKCoffee(final Context mcontext) {
        try {
            if (home_merger != null && home_merger.getkCoffee() != null) {
                AdNewLaunch tp = home_merger.getkCoffee();
                getInstance().gotoAdNewLaunch(mcontext, tp);
            } else {
                openKCoffee_Default(mcontext);
            }
        } catch (Exception e) {
            // As in openKCoffeeTop, a throw here opens nothing.
            e.printStackTrace();
        }
    }

    public void openKCoffee_Default(final Context mcontext) {
        try {
            JSONObject js_action = new JSONObject();
            String url = "";
            url = "kfcapplinkurl://t1/kfc-ordering-multbrand/default?label=redK_p";
            js_action.put("url", url);
            JSONObject js_param = getParseUriJsonByJson(mcontext, js_action);
            sysSchemeAction(mcontext, js_action, js_param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * V金福利社
     *
     * @param mcontext
     */
    public void openvGold_Default(final Context mcontext) {
        try {
            if (LoginManager.getInstance().geUserLogin(mcontext) == null) {
                gotoLogin(mcontext);
            } else {
                JSONObject js_action = new JSONObject();
                String url = "";
                url = "kfcapplinkurl://t1/KFC_TARO_VMALL/jsonPage?name=Vjinfulishe";
                js_action.put("url", url);
                JSONObject js_param = getParseUriJsonByJson(mcontext, js_action);
                sysSchemeAction(mcontext, js_action, js_param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //首页top1
    public void openTop1(final Context mcontext) {
        try {
            // Top and header entries are used only when their tpaction is also set; an entry
            // without one counts as absent.
            if (home_merger != null && home_merger.getTop1() != null && home_merger.getTop1().getTpaction() != null) {
                AdNewLaunch tp = home_merger.getTop1();
                getInstance().gotoAdNewLaunch(mcontext, tp);
            } else {
                // Without a configured top1 entry, the red-packet page opens, behind the login
                // check.
                mysignClick(mcontext);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void mysignClick(Context mcontext) {
        try {
            if (LoginManager.getInstance().geUserLogin(mcontext) == null) {
                getInstance().gotoLogin(mcontext);
            } else {
                JSONObject js_action = new JSONObject();
                String url = "";
                url = "kfcapplinkurl://t1/KFC_Taro_RedPacket/@/kfc/orderRedpacket/index";
                js_action.put("url", url);
                JSONObject js_param = getParseUriJsonByJson(mcontext, js_action);
                sysSchemeAction(mcontext, js_action, js_param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //首页top2
    public void openTop2(final Activity mcontext) {
        try {
            if (home_merger != null && home_merger.getTop2() != null && home_merger.getTop2().getTpaction() != null) {
                AdNewLaunch tp = home_merger.getTop2();
                getInstance().gotoAdNewLaunch(mcontext, tp);
            } else {
                // Without a configured entry, or if opening it throws, top2 starts the scanner,
                // which is why this method takes an Activity.
                gotoMipcaActivityCapture(mcontext);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            gotoMipcaActivityCapture(mcontext);
        }
    }


    //启动扫码
    public boolean gotoMipcaActivityCapture(Activity homeActivity) {
        try {
            // The scan is started with the number 1002, and code that reacts to its result has to
            // use the same value.
            Scan.getLaunchScan().launchScan(homeActivity, 1002);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always returns false, whether or not the scan started.
        return false;
    }

    //首页top3
    public void openTop3(final Context mcontext) {
        try {
            if (home_merger != null && home_merger.getTop3() != null && home_merger.getTop3().getTpaction() != null) {
                AdNewLaunch tp = home_merger.getTop3();
                getInstance().gotoAdNewLaunch(mcontext, tp);
            } else {
                openDefault_top3(mcontext);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            openDefault_top3(mcontext);
        }
    }

    //首页header1
    public void openHeader1(final Context mcontext) {
        try {
            if (home_merger != null && home_merger.getHeader1() != null && home_merger.getHeader1().getTpaction() != null) {
                AdNewLaunch tp = home_merger.getHeader1();
                getInstance().gotoAdNewLaunch(mcontext, tp);
            } else {
                openvGold_Default(mcontext);

            }
        } catch (Throwable e) {
            e.printStackTrace();
            openvGold_Default(mcontext);
        }
    }

    //首页header2
    public void openHeader2(final Context mcontext) {
        try {
            if (home_merger != null && home_merger.getHeader2() != null && home_merger.getHeader2().getTpaction() != null) {
                AdNewLaunch tp = home_merger.getHeader2();
                getInstance().gotoAdNewLaunch(mcontext, tp);
            } else {
                openCoupon_Rn_Default(mcontext);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            openCoupon_Rn_Default(mcontext);
        }
    }

    //我的优惠券
    public void openCoupon_Rn_Default(final Context mcontext) {
        try {
            if (LoginManager.getInstance().geUserLogin(mcontext) == null) {
                gotoLogin(mcontext);
            } else {
                JSONObject js_action = new JSONObject();
                String url = "";
                url = "kfcapplinkurl://t1/KFC_Taro_1/kfcAssetConsolidationHome?tab=1";
                js_action.put("url", url);
                JSONObject js_param = getParseUriJsonByJson(mcontext, js_action);
                sysSchemeAction(mcontext, js_action, js_param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openDefault_top3(Context mcontext) {
        try {
            if (LoginManager.getInstance().geUserLogin(mcontext) == null) {
                gotoLogin(mcontext);
            } else {
                JSONObject js_action = new JSONObject();
                String url = "";
                url = "kfcapplinkurl://t2";
                js_action.put("url", url);
                JSONObject js_body = new JSONObject();
                // Builds an action whose body.h5 holds the web address, the same path that
                // getBodyActionBodyH5 reads back.
                url = "https://corp-portal.example/enterprise.wap/";
                js_body.put("h5", url);
                js_action.put("body", js_body);

                JSONObject js_param = getParseUriJsonByJson(mcontext, js_action);
                sysSchemeAction(mcontext, js_action, js_param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 首页header3
     *
     * @param mcontext
     */
    public void openHeader3(final Context mcontext) {
        try {
            if (home_merger != null && home_merger.getHeader3() != null && home_merger.getHeader3().getTpaction() != null) {
                AdNewLaunch tp = home_merger.getHeader3();
                getInstance().gotoAdNewLaunch(mcontext, tp);
            } else {
                openVpayHome_Default(mcontext);
            }
        } catch (Throwable e) {
            // A throw here opens nothing; no wallet fallback is tried.
            e.printStackTrace();
        }
    }


    public void openGridMore(final Context mcontext) {
        try {
            JSONObject js_action = new JSONObject();
            String url = "";
            url = "kfcapplinkurl://t1/KFC_Taro_1/@/kfc/mySetting/more";
            js_action.put("url", url);
            JSONObject js_param = getParseUriJsonByJson(mcontext, js_action);
            sysSchemeAction(mcontext, js_action, js_param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //v-prime
    public void openVipPrime(final Context mcontext) {
        try {
            JSONObject js_action = new JSONObject();
            String url = "";
            url = "kfcapplinkurl://t1/KFC_Taro_1/kfcPrimeUseHome?animation=false&tabbar=true&tabbarIndex=2";
            js_action.put("url", url);
            JSONObject js_param = getParseUriJsonByJson(mcontext, js_action);
            sysSchemeAction(mcontext, js_action, js_param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * url链接处理：http,https开头的用容器打开，其余按scheme或json动作处理
     *
     * @param mcontext
     * @param url
     */
    public void unDefaultUrlAction(Context mcontext, String url) {
        try {
            // A prefix of "http" also covers "https", so every web address goes to the container.
            if (!url.startsWith("http") && !url.startsWith("https")) {

                // Internal links are wrapped into an action with a single "url" key, the same
                // shape the *_Default methods build.
                if (url.startsWith("kfcapplinkurl:")) {
                    JSONObject js_action = new JSONObject();
                    js_action.put("url", url);
                    JSONObject js_param = getInstance().getParseUriJsonByJson(mcontext, js_action);
                    getInstance().sysSchemeAction(mcontext, js_action, js_param);
                } else {
                    // Anything else must be JSON action text. Text that is not JSON throws, is
                    // swallowed, and nothing opens.
                    JSONObject js_action = new JSONObject(url);
                    JSONObject js_param = getParseUriJsonByJson(mcontext, js_action);
                    sysSchemeAction(mcontext, js_action, js_param);
                }

            } else {
                getInstance().openSysContainer(mcontext, url, null, null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取user-Agent
     *
     * @param mcontext
     * @return
     */
    public String getHttpUserAgent(Context mcontext) {
        String user_agent;
        try {
            // A missing http.agent property shows up as the text "null" at the start, since string
            // concatenation turns null into that text.
            user_agent = System.getProperties().getProperty("http.agent") + " SuperKFC Mobile Android Client KFCSuperAPP v" + DeviceUtils.getVersionName(mcontext);
        } catch (Exception e) {
            // The fallback keeps the app marker but has no version number.
            user_agent = " SuperKFC Mobile Android Client KFCSuperAPP v";
            e.printStackTrace();
        }
        return user_agent;
    }

    /***
     * 获取真是ip地址
     * @return
     */
    public String getLocalIp(final Context mcontext) {
        String out_side_ip = "";
        try {
            // Returns "" when the lookup throws; otherwise it returns whatever the manager gives
            // back.
            out_side_ip = ClientRealIpManager.getInstance().getClientRealIp(mcontext);
            LogUtils.i("applog", "out_side_ip------------ip," + out_side_ip);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out_side_ip;
    }

    public void appAdV2(final Activity mcontext, String token, IHttpRep iHttpRep) {
        try {
            String from_url = ServiceConfig.getDynamicadAppAdUrl() + "/appAd5";

            JSONObject js_param = new JSONObject();
            try {
                Double lattitude = 0.0;
                Double longitude = 0.0;
                try {
                    String[] lclocationLocalGps = LocationNetworkManager.getInstance().getAMapLocation(mcontext, null, 1);
                    // Index 0 holds the status, and 0 means a usable fix; only then are indexes 1
                    // and 2 read as latitude and longitude. Any other status, a short array or a
                    // parse error leaves both at 0.0, and the inner catch lets the request go on.
                    if (Integer.valueOf(lclocationLocalGps[0]) == 0) {
                        lattitude = Double.valueOf(lclocationLocalGps[1]);
                        longitude = Double.valueOf(lclocationLocalGps[2]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String cityid = "";
                cityid = getInstance().getCityId(mcontext, null, 1);
                if (StringUtils.isNotEmpty(cityid)) {
                    // A city id that is not a whole number makes Integer.valueOf throw. The catch
                    // below then skips every field after this one, yet the request is still sent
                    // with the fields already put.
                    js_param.put("cityId", Integer.valueOf(cityid));
                }
                // 手机ts
                String ts = "";
                ts = SmartStorageManager.getProperty("KEY_HOME_appAd_TS", mcontext);
                if (StringUtils.isNotEmpty(ts)) {
                    // The stored ts must parse as a long. Otherwise the same early exit applies,
                    // and token, rawFeatures, clientTime and ip are all left out.
                    js_param.put("ts", Long.valueOf(ts));
                }

                //token
                if (StringUtils.isNotEmpty(token)) {
                    js_param.put("token", token);
                }

                long gmt_long = System.currentTimeMillis();
                // Formats the same instant as clientTime into 14 digits, from the four-digit year
                // down to seconds, in the device's default time zone, so the two fields agree.
                String gmtOccur = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(gmt_long));
                JSONObject js_rawFeatures = new JSONObject();

                js_rawFeatures.put("deviceType", "android");
                // Spaces are removed and the rest is upper-cased, so "ab c" is sent as "ABC".
                String model = DeviceUtils.getMODEL().replace(" ", "").trim();
                if (model == null || model.equals("")) {
                    model = model;
                } else {
                    model = model.toUpperCase();
                }
                js_rawFeatures.put("deviceModel", model);
                js_rawFeatures.put("osVersion", DeviceTools.getSystemVersion());
                js_rawFeatures.put("wifiName", DeviceUtils.getWiFiSSID(mcontext));
                js_rawFeatures.put("gmtOccur", gmtOccur);
                js_rawFeatures.put("appVersion", DeviceUtils.getVersionName(mcontext));
                int[] mLocation = DeviceTools.getCellLocation(mcontext);
                // Index 1 of the cell location is sent as lac and index 0 as cell.
                js_rawFeatures.put("lac", mLocation[1]);
                js_rawFeatures.put("cell", mLocation[0]);
                js_rawFeatures.put("memory", DeviceTools.getMemory(mcontext));
                js_rawFeatures.put("screenresolution", DeviceTools.getScreenDisplay(mcontext));
                js_rawFeatures.put("imei", DeviceTools.getDeviceToken(mcontext));
                js_rawFeatures.put("tdid", TCAgent.getDeviceId(mcontext));
                js_rawFeatures.put("lattitude", lattitude);
                js_rawFeatures.put("longitude", longitude);
                js_param.put("rawFeatures", js_rawFeatures);
                js_param.put("clientTime", gmt_long);

                js_param.put("isDebug", false);  //正式环境为false
                js_param.put("ip", getLocalIp(mcontext));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            JSONObject httpParams = new JSONObject();
            // The request body nests the parameters under "httpParams", next to an empty
            // "headersParams" object.
            httpParams.put("httpParams", js_param);
            httpParams.put("headersParams", new JSONObject());

            // The signature is computed over the same js_param object that is sent, with the same
            // "/appAd5" path appended to from_url. The two paths must change together, and
            // js_param must not be changed after this point.
            HttpApi.httpRequest(HttpApi.generateRequestId(), from_url, "POST", httpParams,
                    new OkHttpDefaultParam(mcontext, 3000, 3000, OkHttpSignUtils.isUrlSSLList(mcontext, from_url), HeadSignUtils.getSignPostMap("/appAd5", js_param)), iHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取appAd 内容，
     *
     * @param mcontext
     * @param result
     * @param appad_type 1: 取本地值；
     *                   其他：取接口返回的body，解析失败时取本地值
     * @return
     */
    public String get_appAd_json(final Context mcontext, String result, int appad_type) {
        String app_ad_json = "";
        String ad_index = "KEY_HOME_appAd_RESP";
        // Type 1 never parses result, so result may be null on this path.
        if (appad_type == 1) {
            app_ad_json = SmartStorageManager.getProperty(ad_index, mcontext);
        } else {
            try {
                // Any failure here, such as unparsable text or no "body" object, falls back to the
                // last response stored locally under KEY_HOME_appAd_RESP.
                JSONObject js_result = new JSONObject(result);
                JSONObject js_body = js_result.getJSONObject("body");
                app_ad_json = js_body.toString();
            } catch (Exception e) {
                e.printStackTrace();
                app_ad_json = SmartStorageManager.getProperty(ad_index, mcontext);
            }
        }
        return app_ad_json;
    }

    /**
     * Returns the first ad under info.popAdForPeople whose id is not yet in the flag-1 history,
     * with needRecord set. Returns null when info is not JSON, when the key is missing, or when
     * every ad has already been shown.
     */
    public AdNewLaunch getAdNewLaunchByBody(final Context context, String info) {

        AdNewLaunch adNewLaunch = null;

        try {
            JSONObject js_Info = new JSONObject(info);


            //是否弹出广告
            if (JSONUtils.isJsonHasKey(js_Info, "popAdForPeople")) {
                JSONArray js_popAdForPeople = js_Info.getJSONArray("popAdForPeople");
                List<AdNewLaunch> list = getAdNewLaunchList(js_popAdForPeople);
                for (int ia = 0; ia < list.size(); ia++) {
                    AdNewLaunch adNewLaunchForPeople = list.get(ia);
                    // Flag 1 is a lifetime check: once an id has been saved under flag 1, it is
                    // never picked here again.
                    boolean bolpopAdForPeople = isPopAdForPeople(context, 1, adNewLaunchForPeople.getId());
                    if (bolpopAdForPeople) {
                        adNewLaunch = adNewLaunchForPeople;
                        // Only ads picked here and in getPopAiV5AdNewLaunch get needRecord set;
                        // getDynamicadTracByBody leaves it untouched.
                        adNewLaunch.setNeedRecord(true);
                        break;
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return adNewLaunch;
    }

    /**
     * Gated by getHomeAiSwitch. With the switch off this returns null without parsing info.
     */
    public AdNewLaunch getAdNewLaunchByBodyForAi(final Context context, String info) {

        AdNewLaunch adNewLaunch = null;
        try {
            //AI 开关是否打开
            boolean wsswitch = getHomeAiSwitch(context);
            if (wsswitch) {
                adNewLaunch = getAdNewLaunchByBody(context, info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adNewLaunch;
    }


    /**
     * Unlike getAdNewLaunchByBody, popAdForQRQM is read as a single object, not a list.
     */
    public AdNewLaunch getDynamicadTracByBody(final Context context, String info) {

        AdNewLaunch adNewLaunch = null;

        try {
            JSONObject js_Info = new JSONObject(info);


            //是否弹出广告
            if (JSONUtils.isJsonHasKey(js_Info, "popAdForQRQM")) {
                JSONObject js_popAdForQRQM = js_Info.getJSONObject("popAdForQRQM");

                AdNewLaunch adNewLaunchForQRQM = getAdNewLaunch(js_popAdForQRQM);

                // The three-argument isPopAdForPeople reads no list for flag 2 and returns true
                // for it.
                boolean bolpopAdForQRQM = isPopAdForPeople(context, 2, adNewLaunchForQRQM.getId());
                if (bolpopAdForQRQM) {
                    adNewLaunch = adNewLaunchForQRQM;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return adNewLaunch;
    }


    /**
     * Makes sure the history object exists before any save, because the saves write nothing when
     * storage is empty.
     */
    public void initPopAdForPeopleList(final Context context) {

        try {
            String res_data = SmartStorageManager.getProperty("KEY_popAdForPeople_IDSV04", context);
            // With nothing stored, all five lists are written empty in one go.
            if (StringUtils.isEmpty(res_data)) {

                JSONObject js_data = new JSONObject();
                JSONArray popAppAdForHomeList = new JSONArray();
                JSONArray popAdForQRQMIdList = new JSONArray();
                JSONArray popAdForLawList = new JSONArray();
                JSONArray popAdForCommList = new JSONArray();
                JSONArray popAdForAiList = new JSONArray();

                js_data.put("popAdForPeople", popAppAdForHomeList);
                js_data.put("popAdForQRQM", popAdForQRQMIdList);
                js_data.put("popAdForLaw", popAdForLawList);
                js_data.put("popAdForComm", popAdForCommList);
                js_data.put("popAdForAi", popAdForAiList);
                SmartStorageManager.setProperty("KEY_popAdForPeople_IDSV04", js_data.toString(), context);

            } else {

                JSONObject js_data = new JSONObject(res_data);
                // Stored data without popAdForAi gets an empty list added, and the other lists are
                // kept as they are. Without it, getJSONArray("popAdForAi") throws in the flag-5
                // save and check, so the save is dropped and the check falls back to true.
                if (!JSONUtils.isJsonHasKey(js_data, "popAdForAi")) {
                    JSONArray popAdForAiList = new JSONArray();
                    js_data.put("popAdForAi", popAdForAiList);
                    SmartStorageManager.setProperty("KEY_popAdForPeople_IDSV04", js_data.toString(), context);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Records popID as shown now, for flag 1, 4 or 5. Nothing is written when storage is empty.
     * Any other flag rewrites the stored JSON unchanged.
     */
    public void savePopAdForPeopleList(final Context context, int flag, String popID) {
        try {
            String res_data = SmartStorageManager.getProperty("KEY_popAdForPeople_IDSV04", context);
            JSONObject js_data = null;
            if (StringUtils.isNotEmpty(res_data)) {
                js_data = new JSONObject(res_data);
                //已经弹出的广告—首页
                if (flag == 1) {
                    JSONArray popAppAdForHomeList = js_data.getJSONArray("popAdForPeople");
                    JSONArray new_popAppAdForHomeList = new JSONArray();
                    // Drops any earlier entry with the same id before appending, so each id
                    // appears once and the list stays ordered by last show, oldest first. Example:
                    // [["a",100],["b",200]] saved again with "a" at 300 becomes
                    // [["b",200],["a",300]].
                    for (int i = 0; i < popAppAdForHomeList.length(); i++) {
                        JSONArray pop = popAppAdForHomeList.getJSONArray(i);
                        String id = pop.getString(0);
                        if (!id.equals(popID)) {
                            new_popAppAdForHomeList.put(pop);
                        }
                    }

                    JSONArray pop = new JSONArray();
                    pop.put(popID);
                    pop.put(System.currentTimeMillis());
                    new_popAppAdForHomeList.put(pop);

                    js_data.put("popAdForPeople", new_popAppAdForHomeList);
                } else if (flag == 4) {
                    JSONArray popAppAdForCommList = js_data.getJSONArray("popAdForComm");
                    JSONArray new_popAppAdForCommList = new JSONArray();
                    for (int i = 0; i < popAppAdForCommList.length(); i++) {
                        JSONArray pop = popAppAdForCommList.getJSONArray(i);
                        String id = pop.getString(0);
                        if (!id.equals(popID)) {
                            new_popAppAdForCommList.put(pop);
                        }
                    }

                    JSONArray pop = new JSONArray();
                    pop.put(popID);
                    pop.put(System.currentTimeMillis());
                    new_popAppAdForCommList.put(pop);

                    js_data.put("popAdForComm", new_popAppAdForCommList);
                } else if (flag == 5) {
                    JSONArray popAppAdForAiList = js_data.getJSONArray("popAdForAi");
                    JSONArray new_popAppAdForAiList = new JSONArray();
                    for (int i = 0; i < popAppAdForAiList.length(); i++) {
                        JSONArray pop = popAppAdForAiList.getJSONArray(i);
                        String id = pop.getString(0);
                        if (!id.equals(popID)) {
                            new_popAppAdForAiList.put(pop);
                        }
                    }

                    JSONArray pop = new JSONArray();
                    pop.put(popID);
                    pop.put(System.currentTimeMillis());
                    new_popAppAdForAiList.put(pop);

                    js_data.put("popAdForAi", new_popAppAdForAiList);
                }
                // A missing list key throws before this line, so that call stores nothing.
                SmartStorageManager.setProperty("KEY_popAdForPeople_IDSV04", js_data.toString(), context);
            }
            LogUtils.i("applog", "------savePopAdForPeopleList," + js_data);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Same rewrite as the three-argument save, but for flags 3 and 4 only. rate and rateTime are
     * not used when saving.
     */
    public void savePopAdForPeopleList(final Context context, int flag, String popID, String rate, JSONObject rateTime) {
        try {
            String res_data = SmartStorageManager.getProperty("KEY_popAdForPeople_IDSV04", context);
            JSONObject js_data = null;
            if (StringUtils.isNotEmpty(res_data)) {
                js_data = new JSONObject(res_data);

                //已经弹出的广告—法律法规
                if (flag == 3) {
                    JSONArray popAppAdForLawList = js_data.getJSONArray("popAdForLaw");
                    JSONArray new_popAppAdForLawList = new JSONArray();
                    for (int i = 0; i < popAppAdForLawList.length(); i++) {
                        JSONArray pop = popAppAdForLawList.getJSONArray(i);
                        String id = pop.getString(0);
                        if (!id.equals(popID)) {
                            new_popAppAdForLawList.put(pop);
                        }
                    }

                    JSONArray pop = new JSONArray();
                    pop.put(popID);
                    pop.put(System.currentTimeMillis());
                    new_popAppAdForLawList.put(pop);

                    js_data.put("popAdForLaw", new_popAppAdForLawList);
                } else if (flag == 4) {
                    JSONArray popAppAdForCommList = js_data.getJSONArray("popAdForComm");
                    JSONArray new_popAppAdForCommList = new JSONArray();
                    for (int i = 0; i < popAppAdForCommList.length(); i++) {
                        JSONArray pop = popAppAdForCommList.getJSONArray(i);
                        String id = pop.getString(0);
                        if (!id.equals(popID)) {
                            new_popAppAdForCommList.put(pop);
                        }
                    }

                    JSONArray pop = new JSONArray();
                    pop.put(popID);
                    pop.put(System.currentTimeMillis());
                    new_popAppAdForCommList.put(pop);

                    js_data.put("popAdForComm", new_popAppAdForCommList);
                }
                SmartStorageManager.setProperty("KEY_popAdForPeople_IDSV04", js_data.toString(), context);
            }
            LogUtils.i("applog", "------savePopAdForPeopleList," + js_data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lifetime check. Returns false once popID is in the list for flag 1, 4 or 5, whatever its
     * timestamp. Returns true when nothing is stored, for any other flag, and on any parse error,
     * including a missing list key.
     */
    public boolean isPopAdForPeople(final Context context, int flag, String popID) {

        boolean bolFlag = true;
        try {
            String res_data = SmartStorageManager.getProperty("KEY_popAdForPeople_IDSV04", context);
            if (!StringUtils.isNotEmpty(res_data)) {
                return bolFlag;
            }
            JSONObject js_data = new JSONObject(res_data);


            if (flag == 1) {
                JSONArray popAppAdForHomeList = js_data.getJSONArray("popAdForPeople");
                for (int i = 0; i < popAppAdForHomeList.length(); i++) {
                    JSONArray pop = popAppAdForHomeList.getJSONArray(i);
                    String id = pop.getString(0);
                    // ts is read but not used for flag 1. getLong still throws on an entry without
                    // a numeric second element, and the whole check then returns true.
                    long ts = pop.getLong(1);
                    if (id.equals(popID)) {
                        return false;
                    }
                }
            }
            else if (flag == 4) {
                JSONArray popAppAdForCommList = js_data.getJSONArray("popAdForComm");
                for (int i = 0; i < popAppAdForCommList.length(); i++) {
                    JSONArray pop = popAppAdForCommList.getJSONArray(i);
                    String id = pop.getString(0);
                    long ts = pop.getLong(1);
                    if (id.equals(popID)) {
                        LogUtils.i("applog", "------popAdForComm_id," + id + ",popAdForComm_ts," + ts + ",if(popAdForComm_ts==-1)," + (ts == -1));
                        return false;
                    }
                }
            }
            else if (flag == 5) {
                JSONArray popAppAdForAiList = js_data.getJSONArray("popAdForAi");
                for (int i = 0; i < popAppAdForAiList.length(); i++) {
                    JSONArray pop = popAppAdForAiList.getJSONArray(i);
                    String id = pop.getString(0);
                    long ts = pop.getLong(1);
                    if (id.equals(popID)) {
                        LogUtils.i("applog", "------popAdForAi_id," + id + ",popAdForAi_ts," + ts + ",if(popAdForAi_ts==-1)," + (ts == -1));
                        return false;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return bolFlag;
    }


    //rate: "WholeLife" 只弹一次，否则每天最多弹一次
    //rateTime.weekDay: 0~6 对应周一～周日，-1 代表不限星期
    public boolean isPopAdForPeople(final Context context, int flag, String popID, String rate, JSONObject rateTime) {

        // Frequency check for flags 3 and 4. The weekday rule runs first and needs no stored
        // history, so an ad limited to another weekday is refused even if it was never shown.
        // After that, an id already in the list is refused forever when rate is "WholeLife", and
        // otherwise only when its last show is today. Other flags, empty storage and parse errors
        // give true.
        boolean bolFlag = true;
        try {

            if (rateTime != null && JSONUtils.isJsonHasKey(rateTime, "weekDay")) {
                int weekDay = rateTime.getInt("weekDay");
                // weekDay -1 skips this rule. A non-numeric weekDay makes getInt throw, and the
                // method then returns true.
                if (weekDay != -1 && !isWeekDay(weekDay)) {
                    return false;
                }
            }

            String res_data = SmartStorageManager.getProperty("KEY_popAdForPeople_IDSV04", context);
            LogUtils.i("applog", "------popAdForComm_id res_data=," + res_data);

            if (!StringUtils.isNotEmpty(res_data)) {
                return bolFlag;
            }
            JSONObject js_data = new JSONObject(res_data);

            if (flag == 3) {
                JSONArray popAppAdForLawList = js_data.getJSONArray("popAdForLaw");
                for (int i = 0; i < popAppAdForLawList.length(); i++) {
                    JSONArray pop = popAppAdForLawList.getJSONArray(i);
                    String id = pop.getString(0);
                    long ts = pop.getLong(1);
                    // A match that is neither WholeLife nor from today does not return. The loop
                    // continues, and since saves keep one entry per id the result is true.
                    if (id.equals(popID)) {
                        //已经弹过且为 WholeLife，不再弹出
                        if (StringUtils.isNotEmpty(rate) && rate.equals("WholeLife")) {
                            return false;
                        }
                        //每天只弹一次
                        boolean istoday = DateUtils.isToday(ts);
                        if (istoday) {
                            return false;
                        }
                    }
                }
            }
            else if (flag == 4) {
                JSONArray popAppAdForCommList = js_data.getJSONArray("popAdForComm");
                for (int i = 0; i < popAppAdForCommList.length(); i++) {
                    JSONArray pop = popAppAdForCommList.getJSONArray(i);
                    String id = pop.getString(0);
                    long ts = pop.getLong(1);
                    if (id.equals(popID)) {
                        LogUtils.i("applog", "------popAdForComm_id," + id + ",popAdForComm_ts," + ts + ",if(popAdForComm_ts==-1)," + (ts == -1));
                        //已经弹过且为 WholeLife，不再弹出
                        if (StringUtils.isNotEmpty(rate) && rate.equals("WholeLife")) {
                            return false;
                        }
                        //每天只弹一次
                        boolean istoday = DateUtils.isToday(ts);
                        if (istoday) {
                            return false;
                        }
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return bolFlag;
    }

    /**
     * Maps weekday 0..6 (Monday..Sunday) onto cur_weekday, which the comparison treats as 1 =
     * Sunday and 2..7 = Monday..Saturday. Monday: 0 + 2 = 2; Saturday: 5 + 2 = 7. Sunday needs its
     * own case because 6 + 2 = 8 never matches. Values outside 0..6 return false.
     */
    public boolean isWeekDay(int weekday) {

        boolean bolFlag = false;
        try {

            int cur_weekday = DateUtils.getWeekDay();
            if (weekday == 6) {
                if (cur_weekday == 1) {
                    bolFlag = true;
                }
            } else if (weekday + 2 == cur_weekday) {
                bolFlag = true;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return bolFlag;
    }

    public void appPopAiV5(final Activity context, String token, String phoneNo, String userCode, String storeCode
            , String storeDistance, String storeLattitude, String storeLongitude
            , IHttpRep iOKHttpRep) {
        try {

            String url = ServiceConfig.getDynamicadAppAdUrl() + "/app5/homepage/ai/popup";

            JSONObject jsParams = new JSONObject();

            // A failure while filling in features is caught here, so the request still goes out
            // with whatever fields were added before it.
            try {
                JSONObject context_ = new JSONObject();
                context_.put("experimentId", "");
                context_.put("isDebug", "false");
                jsParams.put("context", context_);

                // Latitude and longitude stay 0.0 unless the lookup returns code "0". In that case
                // entries 1 and 2 of the array are latitude and longitude.
                Double latitude = 0.0d;
                Double longitude = 0.0d;
                try {

                    String[] amaplocaiton = LocationNetworkManager.getInstance().getAMapLocation(context, null, 1);

                    int code = Integer.valueOf(amaplocaiton[0]);
                    if (code == 0) {
                        latitude = Double.valueOf(amaplocaiton[1]);
                        longitude = Double.valueOf(amaplocaiton[2]);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                JSONObject rawFeatures_ = new JSONObject();
                rawFeatures_.put("appVersion", DeviceUtils.getVersionName(context));
                int[] cells = DeviceTools.getCellLocation(context);
                rawFeatures_.put("cell", cells[0]);
                rawFeatures_.put("lac", cells[1]);
                String city = getInstance().getCityName(context, null, 1);
                if (StringUtils.isNotEmpty(city)) {
                    rawFeatures_.put("city", city);
                }
                String cityCode = getInstance().getNewCityId(context);
                if (StringUtils.isNotEmpty(cityCode)) {
                    rawFeatures_.put("cityCode", cityCode);
                }
                rawFeatures_.put("deviceType", "android");
                rawFeatures_.put("gmtOccur", "" + new Date().getTime());
                rawFeatures_.put("imei", DeviceTools.getDeviceToken(context));
                rawFeatures_.put("ip", getLocalIp(context));
                rawFeatures_.put("lattitude", latitude);
                rawFeatures_.put("longitude", longitude);
                rawFeatures_.put("memory", DeviceTools.getMemory(context));
                rawFeatures_.put("osVersion", DeviceTools.getSystemVersion());
                rawFeatures_.put("phoneNo", phoneNo);
                rawFeatures_.put("reservedFields1", "");
                rawFeatures_.put("reservedFields2", "");
                rawFeatures_.put("reservedFields3", "");
                String screenresolution = DeviceTools.getScreenDisplay(context);
                rawFeatures_.put("screenresolution", screenresolution);
                rawFeatures_.put("sessionId", "" + X23Lib.getSessionid());
                rawFeatures_.put("signature", "");
                rawFeatures_.put("storeCode", storeCode);
                rawFeatures_.put("storeDistance", storeDistance);
                rawFeatures_.put("storeLattitude", storeLattitude);
                rawFeatures_.put("storeLongitude", storeLongitude);
                String tdid = TCAgent.getDeviceId(context);
                rawFeatures_.put("tdid", tdid);
                rawFeatures_.put("temperature", "");
                // token, userCode, city and cityCode are left out when empty rather than sent as
                // "".
                if (StringUtils.isNotEmpty(token)) {
                    rawFeatures_.put("token", token);
                }
                if (StringUtils.isNotEmpty(userCode)) {
                    rawFeatures_.put("userCode", userCode);
                }
                String useragent = getHttpUserAgent(context);
                rawFeatures_.put("userAgent", useragent);
                rawFeatures_.put("weather", "");
                String openwifissid = DeviceUtils.getWiFiSSID(context);
                rawFeatures_.put("wifiName", openwifissid);

                jsParams.put("rawFeatures", rawFeatures_);

                //打印请求报文
                LogUtils.i("applog", "---apppop_appPopAiV5 jsParams---," + jsParams.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONObject tpjs = new JSONObject();
            tpjs.put("httpParams", jsParams);
            tpjs.put("headersParams", new JSONObject());

            // The header signature is built from the same jsParams object that is sent as
            // httpParams. The signed path must stay equal to the path appended to url above.
            HttpApi.httpRequest(
                    HttpApi.generateRequestId(), url, "POST", tpjs,
                    new OkHttpDefaultParam(context
                            , 3000
                            , 3000
                            , OkHttpSignUtils.isUrlSSLList(context, url)
                            , HeadSignUtils.getSignPostMap("/app5/homepage/ai/popup", jsParams)),
                    iOKHttpRep
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The length of the result depends on the outcome. It is ["0", items JSON, abVersion] for the
     * first HomePagePopup group under body.data.list that has non-empty items, and ["100000",
     * body.error] otherwise. It is ["100000", ""] when json does not parse or has no error field.
     * Callers must check para[0] before reading para[2].
     */
    public String[] appPopAiV5_Json(final Context context, String json) {
        try {

            JSONObject body = new JSONObject(json);

            //body.data.list 中 group 为 HomePagePopup 的 items 即弹窗数据
            JSONObject jsItems = body.getJSONObject("body");
            // org.json getJSONObject throws on a missing key, so a reply without body or data ends
            // in the outer catch.
            if (jsItems != null) {
                JSONObject js_data = jsItems.getJSONObject("data");

                try {
                    String abVersion = "";
                    // abVersion stays "" when the reply has none.
                    if (JSONUtils.isJsonHasKey(js_data, "abVersion")) {
                        abVersion = js_data.getString("abVersion");
                    }

                    JSONArray js_list = js_data.getJSONArray("list");
                    if (js_list != null && js_list.length() > 0) {
                        for (int i = 0; i < js_list.length(); i++) {
                            JSONObject tp_js_list = js_list.getJSONObject(i);
                            String group = tp_js_list.getString("group");
                            if (StringUtils.isNotEmpty(group) && group.equals("HomePagePopup")) {

                                JSONArray items = tp_js_list.getJSONArray("items");
                                if (items != null && items.length() > 0) {
                                    String[] para = new String[3];
                                    para[0] = "0";
                                    para[1] = items.toString();
                                    para[2] = abVersion;
                                    return para;
                                }
                            }
                        }
                    }
                } catch (Throwable tpe) {
                    // Errors in the list part are swallowed here, so a reply that carries an error
                    // field still reports it below.
                    tpe.getMessage();
                }
            }
            String contentforerrorMessage = body.getString("error");
            String[] para = new String[2];
            para[0] = "100000";
            para[1] = contentforerrorMessage;
            return para;

        } catch (Exception e) {
            e.printStackTrace();
        }
        String[] para = new String[2];
        para[0] = "100000";
        para[1] = "";
        return para;
    }


    /**
     * info is the items array text from appPopAiV5_Json. Returns the first item not yet in the
     * flag-5 history, with needRecord set and abVersion attached when not empty; otherwise null.
     * Catching Throwable also covers failures inside getAdNewLaunchList.
     */
    public AdNewLaunch getPopAiV5AdNewLaunch(Context context, String info, String abVersion) {
        AdNewLaunch adNewLaunch = null;
        try {
            JSONArray js_popAdForAi = new JSONArray(info);
            List<AdNewLaunch> list = getAdNewLaunchList(js_popAdForAi);
            for (int ia = 0; ia < list.size(); ia++) {
                AdNewLaunch adNewLaunchForPeople = list.get(ia);
                boolean bolpopAdForPeople = isPopAdForPeople(context, 5, adNewLaunchForPeople.getId());
                if (bolpopAdForPeople) {
                    adNewLaunch = adNewLaunchForPeople;
                    adNewLaunch.setNeedRecord(true);
                    if (StringUtils.isNotEmpty(abVersion)) {
                        adNewLaunch.setAbVersion(abVersion);
                    }
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return adNewLaunch;
    }


    public void apppop_indexV2(final Context context, IHttpRep iOKHttpRep) {

        try {

            // Base URLs are joined with no separator, so each ServiceConfig base must end with
            // "/".
            String url = ServiceConfig.getApppopNewUrl() + "index.json";
            JSONObject tpjs = new JSONObject();
            tpjs.put("httpParams", new JSONObject());
            tpjs.put("headersParams", new JSONObject());

            HttpApi.httpRequest(
                    HttpApi.generateRequestId(), url, "GET", tpjs,
                    new OkHttpDefaultParam(context
                            , 3000
                            , 3000
                            , OkHttpSignUtils.isUrlSSLList(context, url)
                            , null),
                    iOKHttpRep
            );

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void configuration_index(final Context context, IHttpRep iOKHttpRep) {

        try {

            String url = ServiceConfig.getConfigurationUrl() + "index.json";
            JSONObject tpjs = new JSONObject();
            tpjs.put("httpParams", new JSONObject());
            tpjs.put("headersParams", new JSONObject());

            // Configuration requests use 10000 for both timeouts; the pop-up requests use 3000.
            HttpApi.httpRequest(
                    HttpApi.generateRequestId(), url, "GET", tpjs,
                    new OkHttpDefaultParam(context
                            , 10000
                            , 10000
                            , OkHttpSignUtils.isUrlSSLList(context, url)
                            , null),
                    iOKHttpRep
            );

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void apppop_indexV2WithChannelId(final Context context, String channelId, IHttpRep iOKHttpRep) {

        try {

            String url = ServiceConfig.getApppopUrl() + channelId + "/index.json";
            JSONObject tpjs = new JSONObject();
            tpjs.put("httpParams", new JSONObject());
            tpjs.put("headersParams", new JSONObject());

            HttpApi.httpRequest(
                    HttpApi.generateRequestId(), url, "GET", tpjs,
                    new OkHttpDefaultParam(context
                            , 3000
                            , 3000
                            , OkHttpSignUtils.isUrlSSLList(context, url)
                            , null),
                    iOKHttpRep
            );

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void apppop_jsonV2(final Context context, HomeApp homeApp, IHttpRep iOKHttpRep) {

        try {

            // cityid stays "0" unless the scope includes the city. Example: version 12 gives
            // pop_0_12.json. This method uses getTpscopeGb and getCityNewId, while
            // configuration_json uses getScope and getCityId.
            String cityid = "0";
            if (scopeHasCityId(context, homeApp.getTpscopeGb())) {
                cityid = getInstance().getCityNewId(context, null, Integer.valueOf(1));
            }
            String filename = "pop_" + cityid + "_" + homeApp.getVersion() + ".json";

            String url = ServiceConfig.getApppopNewUrl() + filename;

            JSONObject tpjs = new JSONObject();
            tpjs.put("httpParams", new JSONObject());
            tpjs.put("headersParams", new JSONObject());

            HttpApi.httpRequest(
                    HttpApi.generateRequestId(), url, "GET", tpjs,
                    new OkHttpDefaultParam(context
                            , 3000
                            , 3000
                            , OkHttpSignUtils.isUrlSSLList(context, url)
                            , null),
                    iOKHttpRep
            );


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void configuration_json(final Context context, HomeApp homeApp, IHttpRep iOKHttpRep) {

        try {

            String cityid = "0";
            if (scopeHasCityId(context, homeApp.getScope())) {
                cityid = getInstance().getCityId(context, null, Integer.valueOf(1));
            }

            String filename = "whiteList_" + cityid + "_" + homeApp.getVersion() + ".json";

            String url = ServiceConfig.getConfigurationUrl() + filename;

            JSONObject tpjs = new JSONObject();
            tpjs.put("httpParams", new JSONObject());
            tpjs.put("headersParams", new JSONObject());

            HttpApi.httpRequest(
                    HttpApi.generateRequestId(), url, "GET", tpjs,
                    new OkHttpDefaultParam(context
                            , 10000
                            , 10000
                            , OkHttpSignUtils.isUrlSSLList(context, url)
                            , null),
                    iOKHttpRep
            );


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void apppop_jsonV2WithChannel(final Context context, HomeApp homeApp, String channelId, String cityIdStr, String platform, IHttpRep iOKHttpRep) {

        try {

            // Example: channelId "c1", platform "android", cityIdStr "021" and version 5 give
            // c1/android/c1_021_5.json. The values go into the path as given, with no encoding.
            String filename = channelId + "/" + platform + "/" + channelId + "_" + cityIdStr + "_" + homeApp.getVersion() + ".json";

            String url = ServiceConfig.getApppopUrl() + filename;

            JSONObject tpjs = new JSONObject();
            tpjs.put("httpParams", new JSONObject());
            tpjs.put("headersParams", new JSONObject());

            HttpApi.httpRequest(
                    HttpApi.generateRequestId(), url, "GET", tpjs,
                    new OkHttpDefaultParam(context
                            , 3000
                            , 3000
                            , OkHttpSignUtils.isUrlSSLList(context, url)
                            , null),
                    iOKHttpRep
            );


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * errorCode 1 returns "" without looking at json. Otherwise returns the "data" object as text,
     * or "" when json does not parse or has no object under data.
     */
    public String get_apppop_json(final Context context, String json, int errorCode, String errorMessage) {

        if (errorCode == 1) {

            return "";

        } else {

            try {

                JSONObject jsonObject = new JSONObject(json);
                JSONObject data = jsonObject.getJSONObject("data");

                return data.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return "";
    }

    /**
     * result[0] is always "0". With ky == 1 the cached configuration is returned without parsing
     * the object argument. Otherwise the "value" object is cached and becomes the whitelist
     * source. Any parse failure falls back to the last cached copy.
     */
    public String[] get_configuration_json(final Context context, String object, int ky) {

        String[] result = new String[2];
        result[0] = "0";

        if (ky == 1) {
            //读取缓存的白名单配置
            String m_res_data = SmartStorageManager.getProperty("KEY_configuration_whiteList_RESP", context);
            result[1] = m_res_data;
            return result;
        }
        try {
            //解析返回结果
            JSONObject jo = new JSONObject(object);
            //去除头信息
            JSONObject jobj_message = jo.getJSONObject("value");
            //缓存白名单配置
            SmartStorageManager.setProperty("KEY_configuration_whiteList_RESP", jobj_message.toString(), context);
            //返回信息
            getWhiteListHosts(context, jobj_message);//获取白名单
            result[1] = jobj_message.toString();
            return result;

        } catch (Exception e) {
            e.printStackTrace();
            String m_res_data = SmartStorageManager.getProperty("KEY_configuration_whiteList_RESP", context);
            result[1] = m_res_data;
        }
        return result;
    }

    /**
     * With a JSON object, only its "validDomain" is used; if that is empty or missing, the
     * fallback is ServiceConfig.WhiteListHosts, not the cached copy. With null, the order is the
     * in-memory array, then the stored configuration, then ServiceConfig.WhiteListHosts.
     */
    public String[] getWhiteListHosts(final Context context, JSONObject jo) {
        try {
            String whiteValidHost = "";
            if (jo != null) {
                whiteValidHost = jo.getString("validDomain");
                if (StringUtils.isNotEmpty(whiteValidHost)) {
                    // Splits on commas without trimming, so "a.com, b.com" keeps the leading space
                    // on the second host. The array is also kept in WhiteListHosts and served to
                    // later null-argument calls.
                    WhiteListHosts = whiteValidHost.split(",");
                    return WhiteListHosts;
                }
            } else {
                if (WhiteListHosts != null) {
                    return WhiteListHosts;
                } else {
                    // The stored value is the inner "value" object written by
                    // get_configuration_json, so "validDomain" sits at its top level.
                    String whiteListHosts = SmartStorageManager.getProperty("KEY_configuration_whiteList_RESP", context);
                    if (StringUtils.isNotEmpty(whiteListHosts)) {
                        jo = new JSONObject(whiteListHosts);
                        whiteValidHost = jo.getString("validDomain");
                        if (StringUtils.isNotEmpty(whiteValidHost)) {
                            WhiteListHosts = whiteValidHost.split(",");
                            return WhiteListHosts;
                        }
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return ServiceConfig.WhiteListHosts;
    }

    /**
     * Only popAdForLaw.counDef is considered, checked with type 3 and the ad's rate settings. The
     * first match is returned, otherwise null.
     */
    public AdNewLaunch getPopAdForLaw(final Context context, String res_data) {
        try {
            JSONObject jobj = new JSONObject(res_data);

            if (JSONUtils.isJsonHasKey(jobj, "popAdForLaw")) {
                JSONObject tp_popAdForLaw = jobj.getJSONObject("popAdForLaw");
                if (JSONUtils.isJsonHasKey(tp_popAdForLaw, "counDef")) {
                    JSONArray tp_popAdForLaw_countDefArr = tp_popAdForLaw.getJSONArray("counDef");
                    List<AdNewLaunch> popAdForLaw_countDeflist = getAdNewLaunchList(tp_popAdForLaw_countDefArr);
                    for (AdNewLaunch countDef_adLaunch : popAdForLaw_countDeflist) {
                        if (isPopAdForPeople(context, 3, countDef_adLaunch.getId(), countDef_adLaunch.getRate(), countDef_adLaunch.getTpRateTime())) {
                            return countDef_adLaunch;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Priority order: cityVeryImport, counVeryImport, popAdForComm.counDef, popAdForComm.cityDef.
     * The first ad that passes its checks wins. Returns null if none pass or the response does not
     * parse.
     */
    public AdNewLaunch getPopAdForComm(final Context context, String res_data) {
        try {
            JSONObject jobj = new JSONObject(res_data);

            // Own try block, so a malformed important-ad section still lets the regular pop-ups
            // below be tried.
            try {
                if (JSONUtils.isJsonHasKey(jobj, "cityVeryImport")) {
                    JSONArray tp_cityVeryImport_countdefArr = jobj.getJSONArray("cityVeryImport");
                    List<AdNewLaunch> cityVeryImportVeryList = getAdNewLaunchList(tp_cityVeryImport_countdefArr);
                    for (AdNewLaunch cityVeryImportVeryLaunch : cityVeryImportVeryList) {
                        if (isPopAdForPeople(context, 4, cityVeryImportVeryLaunch.getId()) ) {
                            // Important ads also need isCanShowPop. They are marked important and
                            // given the "Forever" lifetime.
                            if(isCanShowPop(context)) {
                                cityVeryImportVeryLaunch.setNeedRecord(true);
                                cityVeryImportVeryLaunch.setImportAd(true);
                                cityVeryImportVeryLaunch.setTimeToLiveType("Forever");
                                return cityVeryImportVeryLaunch;
                            }
                        }
                    }
                }

                if (JSONUtils.isJsonHasKey(jobj, "counVeryImport")) {
                    JSONArray tp_counVeryImport_countdefArr = jobj.getJSONArray("counVeryImport");
                    List<AdNewLaunch> counVeryImportdefList = getAdNewLaunchList(tp_counVeryImport_countdefArr);
                    for (AdNewLaunch counVeryImportDefLaunch : counVeryImportdefList) {
                        if (isPopAdForPeople(context, 4, counVeryImportDefLaunch.getId()) ) {
                            if(isCanShowPop(context)) {
                                counVeryImportDefLaunch.setNeedRecord(true);
                                counVeryImportDefLaunch.setImportAd(true);
                                counVeryImportDefLaunch.setTimeToLiveType("Forever");
                                return counVeryImportDefLaunch;
                            }
                        }
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }

            try {
                if (JSONUtils.isJsonHasKey(jobj, "popAdForComm")) {
                    JSONObject tp_popAdForComm = jobj.getJSONObject("popAdForComm");
                    if (JSONUtils.isJsonHasKey(tp_popAdForComm, "counDef")) {
                        JSONArray tp_popAdForComm_countDefArr = tp_popAdForComm.getJSONArray("counDef");
                        List<AdNewLaunch> popAdForComm_countDeflist = getAdNewLaunchList(tp_popAdForComm_countDefArr);
                        for (AdNewLaunch countDef_adLaunch : popAdForComm_countDeflist) {
                            // counDef entries are gated by their rate and rate time rather than by
                            // isCanShowPop, and keep their own lifetime.
                            if (isPopAdForPeople(context, 4, countDef_adLaunch.getId(), countDef_adLaunch.getRate(), countDef_adLaunch.getTpRateTime())) {
                                countDef_adLaunch.setNeedRecord(true);
                                return countDef_adLaunch;
                            }
                        }
                    }
                    if (JSONUtils.isJsonHasKey(tp_popAdForComm, "cityDef")) {
                        JSONArray tp_popAdForComm_cityDefArr = tp_popAdForComm.getJSONArray("cityDef");
                        List<AdNewLaunch> popAdForComm_cityDeflist = getAdNewLaunchList(tp_popAdForComm_cityDefArr);
                        for (AdNewLaunch cityDef_adLaunch : popAdForComm_cityDeflist) {
                            // cityDef entries use the id-only check plus isCanShowPop, like the
                            // important ads, but are not marked important.
                            if (isPopAdForPeople(context, 4, cityDef_adLaunch.getId())) {
                                if(isCanShowPop(context)) {
                                    cityDef_adLaunch.setNeedRecord(true);
                                    cityDef_adLaunch.setTimeToLiveType("Forever");
                                    return cityDef_adLaunch;
                                }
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
        return null;
    }

    /**
     * True only strictly inside the notice window; a start or end equal to now gives false. A null
     * home_merger or notice also gives false.
     */
    public boolean isShowSystemMaintainNotice() {
        try {
            if(home_merger.getSystemMaintainNotice()!=null){
                Date date = new Date();
                long nowDate = date.getTime();
                if(home_merger.getSystemMaintainNotice().getStartDate()<nowDate
                        &&home_merger.getSystemMaintainNotice().getEndDate()>nowDate){
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void checkReStart(final Context context) {
        try{
            String main_backgroundtime = SmartStorageManager.readProperty("KEY_MAIN_BACKGROUNDTIME", context);
            if(main_backgroundtime!=null) {
                long time = System.currentTimeMillis() - Long.valueOf(main_backgroundtime);
                LogUtils.i("applog", "------main_backgroundtime," + time);
                // 30 * 60 * 1000 = 1,800,000 ms, so the restart broadcast fires after more than 30
                // minutes in the background. Nothing happens when no time is stored; a non-numeric
                // value lands in the catch.
                if(time>(30 * 60 * 1000)){
                    Intent intent = new Intent("ACTION_RESTART");
                    context.sendBroadcast(intent);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Paired with checkReStart, which measures elapsed time from this stamp; cleanBackgroundTime
     * clears it so no restart is triggered.
     */
    public void setBackgroundTime(final Context context) {
        SmartStorageManager.persistProperty("KEY_MAIN_BACKGROUNDTIME", String.valueOf(System.currentTimeMillis()), context);
    }

    public void tdGps(final Activity context) {
        try {
            boolean tdSwitch = false;
            // Counts as on only when both the coarse location permission is granted and the
            // location service is enabled.
            if (PermissionsUtil.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                    && LocationNetworkManager.getInstance().isLocServiceEnable(context)) {
                TCAgent.onEvent(context,"homepage_gps_switch_yes_oppo",null,getTCMapUserCodeNew(context));
                tdSwitch = true;
            } else {
                TCAgent.onEvent(context,"homepage_gps_switch_no_oppo",null,getTCMapUserCodeNew(context));
                tdSwitch = false;
            }
            LogUtils.i("applog", "------定位开关,hasPermission=" + PermissionsUtil.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                    + "  isLocServiceEnable=" + LocationNetworkManager.getInstance().isLocServiceEnable(context));
            loganGps(tdSwitch);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void loganGps(boolean tdSwitch){
        try{
            // A fresh id on every permission check; the UUID plus current millis makes a collision
            // unlikely.
            locationSid = UUID.randomUUID().toString() + System.currentTimeMillis();//UUID
            LoganManager.getInstance().loganLocationPermission(locationSid, tdSwitch);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    //定位失败和成功获取定位后打点
    public void loganGpsValue(String locationPoint,Double latitude ,Double longitude,String errorMsg){
        try{
            // With no pending session, a new id is made so the result is still logged. The id is
            // cleared afterwards, so each id covers at most one result.
            if(StringUtils.isEmpty(locationSid)){
                locationSid = UUID.randomUUID().toString() + System.currentTimeMillis();//UUID
            }
            LoganManager.getInstance().loganLocation(locationSid, locationPoint, latitude, longitude, errorMsg);
            locationSid = null;
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * "usercode" is added only for a logged-in user with tpsu data. If reading it throws, the map
     * is still returned with the coordinates and p.
     */
    public Map getTCMapLatAndLon(final Context context,String longitude,String latitude,long p) {
        UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
        Map map = new HashMap();
        try {
            map.put("longitude", longitude);//经度
            map.put("latitude", latitude);//纬度
            map.put("p",p);
            LogUtils.i("applog", "------getTCMapLatAndLon-longitude," + longitude);
            LogUtils.i("applog", "------getTCMapLatAndLon-latitude," + latitude);
            if (userLogin != null&&userLogin.getTpsu()!=null) {
                map.put("usercode", userLogin.getTpsu().getString("userCode"));//usercode
                LogUtils.i("applog", "------usercode," + userLogin.getTpsu().getString("userCode"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    public Map getTCMapLatAndLonAndErrorcode(final Context context,String longitude,String latitude,int errorCode,long p) {
        UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
        Map map = new HashMap();
        try {
            map.put("longitude", longitude);//经度
            map.put("latitude", latitude);//纬度
            // Sent as a string, e.g. errorCode 12 becomes "12".
            map.put("msg", ""+errorCode);//msg
            map.put("p",p);
            LogUtils.i("applog", "------getTCMapLatAndLon-longitude," + longitude);
            LogUtils.i("applog", "------getTCMapLatAndLon-latitude," + latitude);
            if (userLogin != null&&userLogin.getTpsu()!=null) {
                map.put("usercode", userLogin.getTpsu().getString("userCode"));//usercode
                LogUtils.i("applog", "------usercode," + userLogin.getTpsu().getString("userCode"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    public void cleanBackgroundTime(final Context context) {
        SmartStorageManager.persistProperty("KEY_MAIN_BACKGROUNDTIME", null, context);
    }


    public void gotoSplash(final Context context, String launchType, Uri uri) {
        try {
            Intent intent = new Intent(context, SplashAct.class);
            // Extras are added only when present, so the splash screen sees neither an empty
            // launch type nor null data.
            if (StringUtils.isNotEmpty(launchType)) {
                intent.putExtra("launchType", launchType);
            }
            if (uri != null) {
                intent.setData(uri);
            }
            context.startActivity(intent);
            return;
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * True means the preload may run. With minutes = 15 and a stored time T, it returns false
     * until T + 900,000 ms. It returns true when no time is stored or the value does not parse.
     */
    public boolean isTimeForDeliverypreloadByMinutes(final Context context,int minutes) {
        try {
            String Time_v = SmartStorageManager.getProperty("KEY_KFC_tn_lbsOrdering", context);
            if (StringUtils.isNotEmpty(Time_v)) {
                double currentTime = System.currentTimeMillis();
                double changeTime = Double.valueOf(Time_v);
                double value_time = (minutes * 60 * 1000) + changeTime;//根据时间差判断是否查询
                // 属于配送预加载时间内 不能执行
                if (currentTime < value_time) {
                    return false;//属于配送预加载时间内 不能执行
                } else {
                    return true;
                }
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * True only if the "tnnative" stamp is from today, the "tn" stamp is under 15 minutes old and
     * a cached ordering value exists. The two stamps are different keys.
     */
    public boolean isClickDeliverypreload(final Context context) {
        try {
            String Time_n = SmartStorageManager.getProperty("KEY_KFC_tnnative_lbsOrdering", context);
            String value = SmartStorageManager.getProperty("KEY_KFC_lbsOrdering", context);
            if (StringUtils.isNotEmpty(Time_n)&&DateUtils.isToday(Long.valueOf(Time_n))
                    && !isTimeForDeliverypreloadByMinutes(context,15)&&StringUtils.isNotEmpty(value)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 随机生成指定范围内的整数
     *
     * @param max       指定的范围,生成结果不包括该值
     */
    public Integer getRandomNum(int max) {
        try {
            Random rand = new Random();     //生成随机数
            int  abc = rand.nextInt(max);   // 生成 0 到 max-1 的随机数
            return abc;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //配送预加载的 AB 策略，策略在间隔分钟内保持不变
    public boolean deliveryABnewstrategyRN (Context context, String RNinterval) {
        try {
            String value = SmartStorageManager.getProperty("KEY_KFC_tn_delivery_abnewstrategy", context);
            LogUtils.i("applog", "------tn_delivery_abnewstrategy," + value);
            if (StringUtils.isNotEmpty(value)) {
                int abnewstrategy = Integer.valueOf(value.split(",")[0]);//读取缓存的策略
                long abnewstrategyTime = Long.valueOf(value.split(",")[1]);//缓存动态策略的时间
                long rnIntervalTime = (Integer.valueOf(RNinterval.trim()) * 60 * 1000) + abnewstrategyTime;//根据动态策略+间隔时间和产生的时间判断是否更改策略
                // Any stored strategy other than 0 counts as true.
                if (System.currentTimeMillis() <= rnIntervalTime) {
                    if (abnewstrategy == 0) {
                        return false;
                    } else {
                        return true;
                    }
                }
            }

            // getRandomNum(2) never returns null, so the unboxing is safe from that side.
            int newstrategy = getRandomNum(2);//生成新的实验策略
            LogUtils.i("applog", "------setProperty tn_delivery_abnewstrategy," + newstrategy);
            SmartStorageManager.setProperty("KEY_KFC_tn_delivery_abnewstrategy", newstrategy + "," + System.currentTimeMillis(), context);

            return newstrategy == 0 ? false : true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    //默认的首页栏位，按顺序设置本地默认图标
    public List<AdNewLaunch> getDefaultHomeJonsGrid() {
        List<AdNewLaunch> launchList = new ArrayList();
        try {
            // One drawable per JSON entry, matched by index in sortRank order. The JSON array and
            // this array must keep the same length. An extra JSON entry would throw here and the
            // method would return an empty list.
            int[] resIdNew = new int[]{R.drawable.ic_home_holder_five_minredbox_one, R.drawable.ic_home_holder_five_minredbox_two,
                    R.drawable.ic_home_holder_five_minredbox_three, R.drawable.ic_home_holder_five_minredbox_four};

            String jonsarrStr = "[\n" +
                    "            {\n" +
                    "                \"componentType\":\"default\",\n" +
                    "                \"wholeLifeFlag\":true,\n" +
                    "                \"enableShowSecondFloor\":false,\n" +
                    "                \"positionType\":\"app6_recommend\",\n" +
                    "                \"endDate\":4081204020000,\n" +
                    "                \"sortRank\":1,\n" +
                    "                \"cityFlag\":false,\n" +
                    "                \"needLogin\":true,\n" +
                    "                \"title\":\"省钱红包\",\n" +
                    "                \"enableCaseB\":false,\n" +
                    "                \"newCityFlag\":true,\n" +
                    "                \"path\":\"https://static.example/uatfile/ad/20230315/0c1ac034f4fc4727ac0a942df8460442.png\",\n" +
                    "                \"specialTimePictureFlag\":false,\n" +
                    "                \"linkId\":17661,\n" +
                    "                \"subTitle\":\"V50天天抽\",\n" +
                    "                \"allTimesPop\":false,\n" +
                    "                \"positionId\":\"app6_recommend_1\",\n" +
                    "                \"tagType\":\"DEFTYPE\",\n" +
                    "                \"action\":{\n" +
                    "                    \"url\":\"kfcapplinkurl://t1/KFC_Taro_RedPacket/@/kfc/orderRedpacket/index\"\n" +
                    "                },\n" +
                    "                \"id\":\"67876587700\",\n" +
                    "                \"enableVersion\":false,\n" +
                    "                \"startDate\":1677642459282\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"componentType\":\"default\",\n" +
                    "                \"wholeLifeFlag\":true,\n" +
                    "                \"enableShowSecondFloor\":false,\n" +
                    "                \"positionType\":\"app6_recommend\",\n" +
                    "                \"endDate\":4081204200000,\n" +
                    "                \"sortRank\":2,\n" +
                    "                \"cityFlag\":false,\n" +
                    "                \"needLogin\":true,\n" +
                    "                \"title\":\"新品小红盒\",\n" +
                    "                \"enableCaseB\":false,\n" +
                    "                \"newCityFlag\":true,\n" +
                    "                \"path\":\"https://static.example/uatfile/ad/20230315/72a20031503f415d89f521b6be47f567.png\",\n" +
                    "                \"specialTimePictureFlag\":false,\n" +
                    "                \"linkId\":4740,\n" +
                    "                \"subTitle\":\"玩具上新啦\",\n" +
                    "                \"allTimesPop\":false,\n" +
                    "                \"positionId\":\"app6_recommend_2\",\n" +
                    "                \"tagType\":\"DEFTYPE\",\n" +
                    "                \"action\":{\n" +
                    "                    \"url\":\"kfcapplinkurl://t1/KFC_Taro_Redbox/kfcRedboxHome?fileName=Redbox\"\n" +
                    "                },\n" +
                    "                \"id\":\"67876604500\",\n" +
                    "                \"enableVersion\":false,\n" +
                    "                \"startDate\":1677642627183\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"componentType\":\"default\",\n" +
                    "                \"wholeLifeFlag\":true,\n" +
                    "                \"enableShowSecondFloor\":false,\n" +
                    "                \"positionType\":\"app6_recommend\",\n" +
                    "                \"endDate\":4089153120000,\n" +
                    "                \"sortRank\":3,\n" +
                    "                \"cityFlag\":false,\n" +
                    "                \"needLogin\":true,\n" +
                    "                \"title\":\"V金福利\",\n" +
                    "                \"enableCaseB\":false,\n" +
                    "                \"newCityFlag\":true,\n" +
                    "                \"path\":\"https://static.example/uatfile/ad/20230315/09ddfef1d8c44326ae6288aa3f337566.png\",\n" +
                    "                \"specialTimePictureFlag\":false,\n" +
                    "                \"linkId\":17758,\n" +
                    "                \"subTitle\":\"0元兑过瘾\",\n" +
                    "                \"allTimesPop\":false,\n" +
                    "                \"positionId\":\"app6_recommend_3\",\n" +
                    "                \"tagType\":\"DEFTYPE\",\n" +
                    "                \"action\":{\n" +
                    "                    \"url\":\"kfcapplinkurl://t1/KFC_TARO_VMALL/jsonPage?name=appvgold\"\n" +
                    "                },\n" +
                    "                \"id\":\"67876613800\",\n" +
                    "                \"enableVersion\":false,\n" +
                    "                \"startDate\":1677642720284\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"componentType\":\"default\",\n" +
                    "                \"wholeLifeFlag\":true,\n" +
                    "                \"enableShowSecondFloor\":false,\n" +
                    "                \"positionType\":\"app6_recommend\",\n" +
                    "                \"endDate\":4081204860000,\n" +
                    "                \"sortRank\":4,\n" +
                    "                \"cityFlag\":false,\n" +
                    "                \"needLogin\":true,\n" +
                    "                \"title\":\"牛堡会员日\",\n" +
                    "                \"enableCaseB\":false,\n" +
                    "                \"newCityFlag\":true,\n" +
                    "                \"path\":\"https://static.example/uatfile/ad/20230317/b747ae0718c04623a0d8576aff10b683.png\",\n" +
                    "                \"specialTimePictureFlag\":false,\n" +
                    "                \"linkId\":17727,\n" +
                    "                \"subTitle\":\"周二15.9元享\",\n" +
                    "                \"allTimesPop\":false,\n" +
                    "                \"positionId\":\"app6_recommend_4\",\n" +
                    "                \"tagType\":\"DEFTYPE\",\n" +
                    "                \"action\":{\n" +
                    "                    \"body\":{\n" +
                    "                        \"h5\":\"https://promo.example/wap/multiCoupons/h5/index.html#/multiCoupons/pages/multiCoupons/home/index?cid=28a63e8e153862234975\"\n" +
                    "                    },\n" +
                    "                    \"url\":\"kfcapplinkurl://t2/\"\n" +
                    "                },\n" +
                    "                \"id\":\"67876668700\",\n" +
                    "                \"enableVersion\":false,\n" +
                    "                \"startDate\":1677643270154\n" +
                    "            }\n" +
                    "        ]";
            JSONArray jonsarr = new JSONArray(jonsarrStr);
            List<AdNewLaunch> parsedList = getAdNewLaunchList(jonsarr);
            // Assumes getAdNewLaunchList keeps the array's order and count.
            for (int i = 0; i < parsedList.size(); i++) {
                parsedList.get(i).setDifaultIconId(resIdNew[i]);
            }
            return parsedList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return launchList;
    }

    /**
     * Order matters: one banner, then two theme ads at 4:3. If building fails partway, the items
     * added so far are still returned.
     */
    public List<HomeRvItem> getDefaultHomeRvList() {
        List<HomeRvItem> launchList = new ArrayList();
        try {

            HomeRvItemBannerOne items = new HomeRvItemBannerOne();
            AdNewLaunch classicArea_adLaunch = new AdNewLaunch();
            classicArea_adLaunch.setDifaultIconId(R.drawable.gi_bar_info_title);
            JSONObject action = new JSONObject();
            String kfcAssetConsolidationHome = "kfcapplinkurl://t1/KFC_Taro_1/kfcAssetConsolidationHome?tab=1";
            action.put("url",kfcAssetConsolidationHome);
            classicArea_adLaunch.setTpaction(action);
            items.setAdNewLaunch(classicArea_adLaunch);
            launchList.add(items);

            //小红盒
            HomeRvItemThemeAd item = new HomeRvItemThemeAd();
            AdNewLaunch classicArea_adLaunch1 = new AdNewLaunch();
            classicArea_adLaunch1.setDifaultIconId(R.drawable.gi_bar_holder_rightputz);
            JSONObject action1 = new JSONObject();
            String kfcRedboxHome = "kfcapplinkurl://t1/KFC_Taro_Redbox/kfcRedboxHome?fileName=Redbox";
            action1.put("url",kfcRedboxHome);
            classicArea_adLaunch1.setTpaction(action1);
            classicArea_adLaunch1.setPicScale("4:3");
            item.setAdNewLaunch(classicArea_adLaunch1);
            launchList.add(item);

            //V金福利
            HomeRvItemThemeAd item2 = new HomeRvItemThemeAd();
            AdNewLaunch classicArea_adLaunch2 = new AdNewLaunch();
            classicArea_adLaunch2.setDifaultIconId(R.drawable.gi_bar_bottomput);
            JSONObject action2 = new JSONObject();
            String Vjinfulishe = "kfcapplinkurl://t1/KFC_TARO_VMALL/jsonPage?name=Vjinfulishe";
            action2.put("url",Vjinfulishe);
            classicArea_adLaunch2.setTpaction(action2);
            classicArea_adLaunch2.setPicScale("4:3");
            item2.setAdNewLaunch(classicArea_adLaunch2);
            launchList.add(item2);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return launchList;
    }

    /**
     * Fills the caller's list in place, up to 4 items, with defaults whose title is not already
     * present, in default order. Example: given 2 items, one titled like default 2, defaults 1 and
     * 3 are appended, giving 4. A list that already has 4 or more gets nothing.
     */
    public List<AdNewLaunch> followUpHomeJonsGrid( List<AdNewLaunch> launchList){
        try{
            List<AdNewLaunch> launchListDefalut = getDefaultHomeJonsGrid();//默认的
            for(int i=0;i<launchListDefalut.size();i++){
                boolean istrue2 = false;
                for(int j=0;j<launchList.size();j++){
                    // Titles are compared from the default side, so a null title in the caller's
                    // list only fails to match.
                    if(launchListDefalut.get(i).getTitle().equals(launchList.get(j).getTitle())){
                        istrue2 = true;
                    }
                }
                if(!istrue2){
                    if(launchList.size() >= 4){
                        break;
                    }
                    launchList.add(launchListDefalut.get(i));//补位少的默认栏位
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return launchList;
    }

    public void get_expiredRightsV2(final Context context, String token, final IHttpRep callback) {
        try {
            // The token is sent only when non-empty. The same params object is both sent and
            // signed, so they always match. Any exception before httpRequest is swallowed, and in
            // that case the callback is never called.
            String url = AppProps.singleton().getServerCommonUrl()+"/lr/messageBox";

            JSONObject params = new JSONObject();
            try {
                if (StringUtils.isNotEmpty(token)) {
                    params.put("token", token);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject loginParams = new JSONObject();
            loginParams.put("httpParams",params);
            loginParams.put("headersParams",new JSONObject());


            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "GET", loginParams, new OkHttpDefaultParam(context, 10000, 10000, OkHttpSignUtils.isUrlSSLList(context, url), HeadSignUtils.getSignGetMap("/lr/messageBox", params)), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns {code, payload}. A transport failure and a parse failure both give {"100000", ""}.
     * On success the code is "0" and the payload is the "data" object as a string. Otherwise the
     * code is the server errCode with its tip.
     */
    public String[] getExpiredRightsJson(final Context context, final  String response, final int status) {
        //0 成功,1 失败
        if (status == 1) {
            return new String[]{"100000", ""};
        }
        int errCode;
        String data;
        try {
            JSONObject jsonRoot = new JSONObject(response);
            errCode = jsonRoot.getInt("errCode");
            if (errCode == 0) {
                data = jsonRoot.getJSONObject("data").toString();
                return new String[]{"0", data};
            } else {
                return new String[]{errCode + "", HomeManager.getInstance().getErrorTip(errCode, jsonRoot)};
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String[]{"100000", ""};
    }

    public List<ExpiredRights> getExpiredRights(Context context, String datas) {
        List<ExpiredRights> expiredRightsList = new ArrayList<>();
        List<ExpiredRights> orderStatusRightsList = new ArrayList<>();
        ExpiredRights expiredRights;
        try {
            JSONObject jsonRoot = new JSONObject(datas);
            JSONObject remote = jsonRoot.getJSONObject("remote");
            JSONArray dataList = remote.getJSONArray("dataList");
            for (int i = 0; i < dataList.length(); i++) {
                JSONObject js_daypart = dataList.getJSONObject(i);
                String rightType = js_daypart.getString("rightType");
                expiredRights = getExpiredRights(js_daypart);
                if (StringUtils.isNotEmpty(rightType) && rightType.equals("ORDERSTATUS")) {
                    orderStatusRightsList.add(expiredRights);
                }

                expiredRightsList.add(expiredRights);
            }
            try {
                // The raw dataList is cached, not the filtered result.
                SmartStorageManager.setProperty("KEY_HOME_FLOAT_BAR", dataList.toString(), context);
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When any entry has rightType ORDERSTATUS, only those entries are returned and the rest
        // are dropped. A missing rightType throws and ends the loop, so the lists hold only the
        // entries read before it and the cache write is skipped.
        if (orderStatusRightsList.size()>0) {
            return orderStatusRightsList;
        }
        return expiredRightsList;
    }

    /**
     * Returns null when Gson cannot map the object, so the caller's list can contain null entries.
     */
    public ExpiredRights getExpiredRights(JSONObject js_daypart) {
        ExpiredRights s_daypart = null;
        Gson gson = new Gson();
        try {
            s_daypart = gson.fromJson(js_daypart.toString(), ExpiredRights.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s_daypart;
    }

    /**
     * Keys are added only for non-empty arguments. "usercode" is added only when a login with tpsu
     * exists, so callers must allow for missing keys.
     */
    public Map getExpiredRightsTCMapKeyValue(Context context,String mainTitle,String rightType){
        UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
        Map usercodeMap = new HashMap();
        try {
            if (StringUtils.isNotEmpty(mainTitle)) {
                usercodeMap.put("mainTitle", mainTitle);
            }
            if (StringUtils.isNotEmpty(rightType)) {
                usercodeMap.put("rightType", rightType);
            }
            if (userLogin != null && userLogin.getTpsu() != null) {
                usercodeMap.put("usercode", userLogin.getTpsu().getString("userCode"));
                LogUtils.i("applog", "------usercode,"  + userLogin.getTpsu().getString("userCode"));
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        return usercodeMap;
    }

    /**
     * Stores the current time in milliseconds, which isShowExpiredRights compares against today.
     */
    public void deleteExpiredRights(Context ctx) {
        try {
            SmartStorageManager.setProperty("KEY_KFC_expiredRights_delete", String.valueOf(System.currentTimeMillis()), ctx);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The entry is hidden only if it was deleted earlier on the same day. A stored value that is
     * not a number throws here, which is caught, so the entry is shown.
     */
    public boolean isShowExpiredRights(final Context context){
        try {
            String date = SmartStorageManager.getProperty("KEY_KFC_expiredRights_delete", context);
            if (StringUtils.isNotEmpty(date)) {
                if (DateUtils.isToday(Long.valueOf(date))) {
                    return false;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }
    /**
     * 订单状态
     */
    public void get_expiredOrderOh(final Context context, String token, final IHttpRep callback) {
        try {
            String url = AppProps.singleton().getServerCommonUrl()+"/oh/orderStatus";
            JSONObject params = new JSONObject();
            try {
                if (StringUtils.isNotEmpty(token)) {
                    params.put("token", token);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject loginParams = new JSONObject();
            loginParams.put("httpParams",params);
            loginParams.put("headersParams",new JSONObject());

            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "GET", loginParams, new OkHttpDefaultParam(context, 10000, 10000, OkHttpSignUtils.isUrlSSLList(context, url), HeadSignUtils.getSignGetMap("/oh/orderStatus", params)), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same contract as getExpiredRightsJson, except that on success "data" is read as an array.
     */
    public String[] getExpiredOrderOhJson(final Context context, final  String response, final int status) {
        //0 成功,1 失败
        if (status == 1) {
            return new String[]{"100000", ""};
        }

        int errCode;
        JSONObject jsonRoot;
        String data;
        try {
            jsonRoot = new JSONObject(response);
            errCode = jsonRoot.getInt("errCode");
            if (errCode == 0) {
                data = jsonRoot.getJSONArray("data").toString();
                return new String[]{"0", data};
            } else {
                return new String[]{errCode + "", HomeManager.getInstance().getErrorTip(errCode, jsonRoot)};
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String[]{"100000", ""};
    }

    public List<ExpiredRights> getExpiredOhOrders(Context context,String datas) {
        List<ExpiredRights> list = new ArrayList<>();
        try {
            // Absent text fields are set to "" rather than left null, so the display code can read
            // them directly.
            JSONArray jsonArray = new JSONArray(datas);
            ExpiredRights expiredRights;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject js_daypart = jsonArray.getJSONObject(i);
                expiredRights = new ExpiredRights();
                expiredRights.setRightType("ORDERSTATUS");
                if (JSONUtils.isJsonHasKey(js_daypart, "statusDescription")) {
                    expiredRights.setMainTitle(js_daypart.getString("statusDescription"));
                } else {
                    expiredRights.setMainTitle("");
                }

                if (JSONUtils.isJsonHasKey(js_daypart, "statusName")) {
                    expiredRights.setSubtitle(js_daypart.getString("statusName"));
                } else {
                    expiredRights.setSubtitle("");
                }


                if (JSONUtils.isJsonHasKey(js_daypart, "message")) {
                    expiredRights.setShowD(js_daypart.getString("message"));
                } else {
                    expiredRights.setShowD("");
                }

                // 订单类型
                String type = js_daypart.getString("type");
                // 订单ID
                String oId = js_daypart.getString("orderId");
                // The "preorder" check runs first, so a type containing both words is treated as a
                // preorder. Types matching neither word are left out of the list but are still
                // cached below.
                if (type.contains("preorder")){
                    String showE = "";
                    //取餐号
                    if (JSONUtils.isJsonHasKey(js_daypart, "pickupNumber")) {
                        showE = js_daypart.getString("pickupNumber");
                    }
                    //承诺时间
                    if (JSONUtils.isJsonHasKey(js_daypart, "promiseTime")) {
                        showE = js_daypart.getString("promiseTime");
                    }
                    expiredRights.setShowE(showE);
                    expiredRights.setTargetUrl("kfcapplinkurl://t1/kfc-ordering-preorder/kfcOrderDetailsDetail?orderId=" + oId + "&type=1");
                    // With no statusName the entry switches to display version 2.
                    if (StringUtils.isEmpty(expiredRights.getSubtitle())){
                        expiredRights.setDisplayVersion(2);
                    }
                    list.add(expiredRights);
                } else if (type.contains("delivery")){
                    if (JSONUtils.isJsonHasKey(js_daypart, "promiseTime")) {
                        expiredRights.setShowE(js_daypart.getString("promiseTime"));
                    }
                    expiredRights.setTargetUrl("kfcapplinkurl://t1/kfc-ordering-delivery/kfcOrderDetailsDetail?orderId=" + oId + "&type=0");
                    if (StringUtils.isEmpty(expiredRights.getSubtitle())){
                        expiredRights.setDisplayVersion(2);
                    }
                    list.add(expiredRights);
                }

            }

            try {
                SmartStorageManager.setProperty("KEY_HOME_FLOAT_OH_BAR", jsonArray.toString(), context);
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 获取订单列表
     *
     * @param callback
     */
    public void get_floatingbar_order(final Context context, String token, final IHttpRep callback) {
        try {
            // Every request asks for type 0 and brand KFC_PRE. If building the map fails, params
            // stays an empty object and the request goes out unsigned for those fields.
            String url = AppProps.singleton().getCashierUrl()+"/cashier/order/searchOrderList";

            JSONObject params = new JSONObject();
            try {
                Map param = new HashMap();
                if (StringUtils.isNotEmpty(token)) {
                    param.put("token", token);
                }
                param.put("type", 0);
                param.put("brand", "KFC_PRE");

                params = new JSONObject(param);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject loginParams = new JSONObject();
            loginParams.put("httpParams",params);
            loginParams.put("headersParams",new JSONObject());

            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", loginParams, new OkHttpDefaultParam(context, 10000, 10000, OkHttpSignUtils.isUrlSSLList(context, url), HeadSignUtils.getSignPostMap("/cashier/order/searchOrderList", params)), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PreorderFloatingbar getFloatingbarOrder(final Context context, String datas) {

        PreorderFloatingbar preorderFloatingbar = null;
        try {
            JSONObject jsonRoot = new JSONObject(datas);
            int errCode = jsonRoot.getInt("errCode");
            if (errCode == 0) {
                JSONObject data = jsonRoot.getJSONObject("data");
                JSONArray js_Array = data.getJSONArray("datas");
                if (js_Array.length() > 0) {
                    List<PreorderFloatingbar> preorderFloatingbarList = new ArrayList<>();
                    for (int i = 0; i < js_Array.length(); i++) {
                        JSONObject js_daypart = js_Array.getJSONObject(i);
                        // 只保留状态为 212 或 214 且仍在浮窗显示时间内的订单
                        if ((js_daypart.getString("status").equals("212") || js_daypart.getString("status").equals("214"))
                                && inFloatingWindowShowTime(js_daypart.getLong("orderDate"))
                        ) {
                            PreorderFloatingbar preorderFloatingbarItem = getPreorderFloatingbar(js_daypart);
                            preorderFloatingbarList.add(preorderFloatingbarItem);
                        }
                    }
                    // If no order passed the status and time filter, the list is empty and this
                    // yields null, so the caller gets no floating bar.
                    preorderFloatingbar = getPreorderFloatingbar(preorderFloatingbarList);
                }
                // The unfiltered "datas" array is cached whenever errCode is 0, even when it is
                // empty or nothing qualified. On a non-zero errCode the cache is left as it was.
                try {
                    SmartStorageManager.setProperty("KEY_HOME_FLOAT_WINDOW", js_Array.toString(), context);
                } catch (Throwable e1) {
                    e1.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return preorderFloatingbar;
    }

    public PreorderFloatingbar getPreorderFloatingbar(JSONObject js_daypart) {
        PreorderFloatingbar s_daypart = null;
        Gson gson = new Gson();
        try {
            s_daypart = gson.fromJson(js_daypart.toString(), PreorderFloatingbar.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s_daypart;
    }

    /**
     * Maps status "212" to 1 and "214" to 2. Any other value gives 0, and so does null, because
     * the thrown exception is caught.
     */
    public int getfloatingWindowStatus(String status) {
        int statusNum = 0;
        try {
            if (status.equals("212")) {
                statusNum = 1;
            } else if (status.equals("214")) {
                statusNum = 2;
            }
        } catch (Throwable e) {
            e.getMessage();
        }
        return statusNum;
    }

    /**
     * 是否在浮窗显示时间内
     *
     * @return 下单时间后 45 分钟内返回 true
     */
    private boolean inFloatingWindowShowTime(Long showTime) {
        // The window is 45 * 60 * 1000 = 2,700,000 ms. For an order placed at 10:00 this is true
        // until just before 10:45 and false from 10:45 on, because the check is strict. A null
        // showTime throws on unboxing, which is caught and gives false.
        boolean inFloatingWindowTime = false;
        try {

            long nowTime = new Date().getTime();
            long floatingWindowTime = 45 * 60 * 1000;//45分钟

            if ((showTime + floatingWindowTime) > nowTime) {
                inFloatingWindowTime = true;
            }
        } catch (Throwable e) {
            e.getMessage();
        }
        return inFloatingWindowTime;
    }

    /**
     * Returns the order with the smallest orderDate, keeping the first one on ties because the
     * comparison is strict. An empty list makes get(0) throw, which is caught, so the result is
     * null.
     */
    public PreorderFloatingbar getPreorderFloatingbar(List<PreorderFloatingbar> preorderOrderList) {
        PreorderFloatingbar preorderFloatingbar = null;
        try {
            preorderFloatingbar = preorderOrderList.get(0);
            if (preorderOrderList.size() > 1) {
                for (int i = 0; i < preorderOrderList.size(); i++) {
                    if (preorderFloatingbar.getOrderDate() > preorderOrderList.get(i).getOrderDate()) {
                        preorderFloatingbar = preorderOrderList.get(i);
                    }
                }
            }

        } catch (Throwable e) {
            e.getMessage();
        }
        return preorderFloatingbar;
    }

    /**
     * The stored value is an array of {gridId, clickCount, clickTime}. Every entry whose gridId
     * matches is incremented, so duplicate entries are all counted.
     */
    public void recordGridClickId(String gId, Context ctx) {
        try {
            String s = SmartStorageManager.getProperty("KEY_RECORD_GRID_CLICK_NEW", ctx);
            JSONArray js_Array = null;
            boolean have = false;
            if (StringUtils.isNotEmpty(s)) {
                js_Array = new JSONArray(s);
                if (js_Array.length() > 0) {
                    for (int i = 0; i < js_Array.length(); i++) {
                        JSONObject js_daypart = js_Array.getJSONObject(i);
                        String Id = js_daypart.getString("gridId");
                        if (Id.equals(gId)) {
                            js_daypart.put("clickCount", js_daypart.getInt("clickCount") + 1);
                            js_daypart.put("clickTime", System.currentTimeMillis());
                            have = true;
                        }
                    }
                    // A new entry is added only inside the non-empty-array branch. A stored "[]"
                    // therefore writes nothing new.
                    if (!have) {
                        JSONObject js_daypart = new JSONObject();
                        js_daypart.put("gridId", gId);
                        js_daypart.put("clickCount", 1);
                        js_daypart.put("clickTime", System.currentTimeMillis());
                        js_Array.put(js_daypart);
                    }
                }
            } else {
                js_Array = new JSONArray();
                JSONObject js_daypart = new JSONObject();
                js_daypart.put("gridId", gId);
                js_daypart.put("clickCount", 1);
                js_daypart.put("clickTime", System.currentTimeMillis());
                js_Array.put(js_daypart);
            }
            SmartStorageManager.setProperty("KEY_RECORD_GRID_CLICK_NEW", js_Array.toString(), ctx);
            LogUtils.i("applog", "recordGridClick------ids ," + js_Array.toString());
            // This runs after the click list is saved, so the "last id" is updated only when the
            // save succeeded.
            recordGridClickIdLast(gId, ctx);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only a grid position of 4 or higher, counting from 0, is stored. If the id appears at
     * several positions, the last qualifying match is the one kept.
     */
    private void recordGridClickIdLast(String id, Context context) {
        try {
            for (int i = 0; i < getHomeMerger(context).getGrid().size(); i++) {
                if (getHomeMerger(context).getGrid().get(i).getId().equals(id)) {
                    if (i>3){//如果金刚位id是常用功能的前4个入口，那么不记录
                        SmartStorageManager.setProperty("KEY_RECORD_GRID_CLICK_LAST_ID", id, context);
                        LogUtils.i("applog", "recordGridClick------last_id ," + id);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public boolean isConnectRelaGridId() {
        return isConnectRelaGridId;
    }

    public void setConnectRelaGridId(boolean flag) {
        this.isConnectRelaGridId = flag;
    }

    /**
     * Stops at the first grid entry with this id. It records the click and raises the flag, and
     * returns whether the id was found.
     */
    public boolean feedsConnectGridId(String id, Context context) {
        boolean contain = false;
        try {
            for (int i = 0; i < getHomeMerger(context).getGrid().size(); i++) {
                if (getHomeMerger(context).getGrid().get(i).getId().equals(id)) {
                    LogUtils.i("applog", "recordGridClick------feeds id ," + id);
                    contain = true;
                    recordGridClickId(id, context);
                    setConnectRelaGridId(true);
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return contain;
    }
    public List<HomeRvItem> getHomeFixedList(){
        return homeFixedList;
    }
    public void setHomeFixedList(List<HomeRvItem> list){
        this.homeFixedList = list;
    }

    /**
     * Replaces the home entry whose position id matches with the given ad, looking in the fixed list,
     * the recommend grid, the promotional events, the second tab selecter and the top entries in turn.
     */
    public boolean setAdflowHomeFixedList(Context context, String positionId, AdNewLaunch adNewLaunch) {
        try {
            if (getHomeFixedList() != null && getHomeFixedList().size() > 0) {
                // Built once, before the loop, because at most one entry is replaced before
                // returning.
                HomeRvItem newItem = getHomeRvItem(context, adNewLaunch);
                // An ad that makes no item (an unknown type, a survey or coupon already done) replaces none.
                for (int i = 0; newItem != null && i < getHomeFixedList().size(); i++) {
                    // Each type code from 1 to 7 is cast to its own item class, so a type must
                    // always come with that class. Entries of any other type are skipped.
                    if (getHomeFixedList().get(i).getType() == 1) {
                        HomeRvItemSurvey survey = (HomeRvItemSurvey) getHomeFixedList().get(i);
                        if (StringUtils.isNotEmpty(survey.getAdNewLaunch().getPositionId())
                                && survey.getAdNewLaunch().getPositionId().equals(positionId)) {
                            getHomeFixedList().set(i, newItem);
                            LogUtils.i("applog", "home_adflow abtestplatform update " + positionId + "  title" + adNewLaunch.getTitle());
                            return true;
                        }
                    } else if (getHomeFixedList().get(i).getType() == 2) {
                        HomeRvItemCoupon coupon = (HomeRvItemCoupon) getHomeFixedList().get(i);
                        if (StringUtils.isNotEmpty(coupon.getAdNewLaunch().getPositionId())
                                && coupon.getAdNewLaunch().getPositionId().equals(positionId)) {
                            getHomeFixedList().set(i, newItem);
                            LogUtils.i("applog", "home_adflow abtestplatform update " + positionId + "  title" + adNewLaunch.getTitle());
                            return true;
                        }
                    } else if (getHomeFixedList().get(i).getType() == 3) {
                        HomeRvItemFlashSaleProduct flashSaleProduct = (HomeRvItemFlashSaleProduct) getHomeFixedList().get(i);
                        if (StringUtils.isNotEmpty(flashSaleProduct.getAdNewLaunch().getPositionId())
                                && flashSaleProduct.getAdNewLaunch().getPositionId().equals(positionId)) {
                            getHomeFixedList().set(i, newItem);
                            LogUtils.i("applog", "home_adflow abtestplatform update " + positionId + "  title" + adNewLaunch.getTitle());
                            return true;
                        }
                    } else if (getHomeFixedList().get(i).getType() == 4) {
                        HomeRvItemRedboxProduct redboxProduct = (HomeRvItemRedboxProduct) getHomeFixedList().get(i);
                        if (StringUtils.isNotEmpty(redboxProduct.getAdNewLaunch().getPositionId())
                                && redboxProduct.getAdNewLaunch().getPositionId().equals(positionId)) {
                            getHomeFixedList().set(i, newItem);
                            LogUtils.i("applog", "home_adflow abtestplatform update " + positionId + "  title" + adNewLaunch.getTitle());
                            return true;
                        }
                    } else if (getHomeFixedList().get(i).getType() == 5) {
                        HomeRvItemThemeAd themeAd = (HomeRvItemThemeAd) getHomeFixedList().get(i);
                        if (StringUtils.isNotEmpty(themeAd.getAdNewLaunch().getPositionId())
                                && themeAd.getAdNewLaunch().getPositionId().equals(positionId)) {
                            getHomeFixedList().set(i, newItem);
                            LogUtils.i("applog", "home_adflow abtestplatform update " + positionId + "  title" + adNewLaunch.getTitle());
                            return true;
                        }
                    } else if (getHomeFixedList().get(i).getType() == 6) {
                        HomeRvItemVmallProduct vmallProduct = (HomeRvItemVmallProduct) getHomeFixedList().get(i);
                        if (StringUtils.isNotEmpty(vmallProduct.getAdNewLaunch().getPositionId())
                                && vmallProduct.getAdNewLaunch().getPositionId().equals(positionId)) {
                            getHomeFixedList().set(i, newItem);
                            LogUtils.i("applog", "home_adflow abtestplatform update " + positionId + "  title" + adNewLaunch.getTitle());
                            return true;
                        }
                    } else if (getHomeFixedList().get(i).getType() == 7) {
                        HomeRvItemBannerOne bannerOne = (HomeRvItemBannerOne) getHomeFixedList().get(i);
                        if (StringUtils.isNotEmpty(bannerOne.getAdNewLaunch().getPositionId())
                                && bannerOne.getAdNewLaunch().getPositionId().equals(positionId)) {
                            getHomeFixedList().set(i, newItem);
                            LogUtils.i("applog", "home_adflow abtestplatform update " + positionId + "  title" + adNewLaunch.getTitle());
                            return true;
                        }
                    }
                }
            }
            // If the fixed-list scan above throws, the outer catch skips this grid step and the
            // promotional step, and goes straight to the tab selecter.
            try {
                if (getHomeMerger(context) != null && getHomeMerger(context).getRecommend() != null) {
                    for (int i = 0; i < getHomeMerger(context).getRecommend().size(); i++) {
                        if (StringUtils.isNotEmpty(getHomeMerger(context).getRecommend().get(i).getPositionId())
                                && getHomeMerger(context).getRecommend().get(i).getPositionId().equals(positionId)) {
                            getHomeMerger(context).getRecommend().set(i, adNewLaunch);
                            LogUtils.i("applog", "home_adflow abtestplatform update grid " + positionId + "  title" + adNewLaunch.getTitle());
                            return true;
                        }
                    }
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
            try {
                // This matches when positionId is part of "promotionalEvent" or contains it. An
                // empty positionId also matches, because every string contains the empty string. A
                // null positionId throws here, is caught, and the steps below also fail on it, so
                // the method returns false.
                if ("promotionalEvent".contains(positionId) || positionId.contains("promotionalEvent")) {
                    if (getHomeMerger(context).getPromotionalEvent() != null
                            && getHomeMerger(context).getPromotionalEvent().size() > 0) {
                        boolean replaced = false;
                        // Unlike the other lookups, this loop does not stop at the first match; it
                        // replaces every event with the same position id.
                        for (int i = 0; i < getHomeMerger(context).getPromotionalEvent().size(); i++) {
                            if (positionId.equals(getHomeMerger(context).getPromotionalEvent().get(i).getPositionId())) {
                                getHomeMerger(context).getPromotionalEvent().set(i, adNewLaunch);
                                replaced = true;
                            }
                        }
                        // no event with this position yet: append it
                        if (!replaced) {
                            getHomeMerger(context).getPromotionalEvent().add(adNewLaunch);
                        }
                    } else {
                        // A null or empty event list is replaced by a new list that holds only
                        // this ad.
                        List<AdNewLaunch> promotionalEvents = new ArrayList<>();
                        promotionalEvents.add(adNewLaunch);
                        getHomeMerger(context).setPromotionalEvent(promotionalEvents);
                    }
                    LogUtils.i("applog", "home_adflow abtestplatform update promotionalEvent " + positionId + "  title" + adNewLaunch.getTitle());
                    return true;
                }
            } catch (Throwable th) {
                th.getMessage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The field is refreshed here. If this call throws, the top-entry checks below use
            // whatever value the field held before.
            home_merger = getHomeMerger(context);
            if (home_merger.getTabSelecter2() != null && positionId.equals(home_merger.getTabSelecter2().getPositionId())) {
                // The ad's values are copied into the existing selecter instead of replacing it.
                // Its position id is kept when the ad has none.
                TabSelecter tabSelecter2 = home_merger.getTabSelecter2();
                tabSelecter2.setTpaction(adNewLaunch.getTpaction());
                tabSelecter2.setPath(adNewLaunch.getPath());
                tabSelecter2.setPath2(adNewLaunch.getPath2());
                tabSelecter2.setTitle(adNewLaunch.getTitle());
                tabSelecter2.setId(adNewLaunch.getId());
                tabSelecter2.setNeedLogin(adNewLaunch.isNeedLogin());
                if (StringUtils.isNotEmpty(adNewLaunch.getPositionId())) {
                    tabSelecter2.setPositionId(adNewLaunch.getPositionId());
                }
                home_merger.setTabSelecter2(tabSelecter2);
                return true;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        try {
            // Checked in a fixed order: top1, top2, top3, delivery, preorder, kCoffee. Only the
            // first match is replaced.
            if (home_merger.getTop1() != null && positionId.equals(home_merger.getTop1().getPositionId())) {
                home_merger.setTop1(adNewLaunch);
                LogUtils.i("applog", "abtestplatform------update top1, positionid = " + home_merger.getTop1().getPositionId());
                return true;
            }
            if (home_merger.getTop2() != null && positionId.equals(home_merger.getTop2().getPositionId())) {
                home_merger.setTop2(adNewLaunch);
                LogUtils.i("applog", "abtestplatform------update top2, positionid = " + home_merger.getTop2().getPositionId());
                return true;
            }
            if (home_merger.getTop3() != null && positionId.equals(home_merger.getTop3().getPositionId())) {
                home_merger.setTop3(adNewLaunch);
                LogUtils.i("applog", "abtestplatform------update top3, positionid = " + home_merger.getTop3().getPositionId());
                return true;
            }
            if (home_merger.getDelivery() != null && positionId.equals(home_merger.getDelivery().getPositionId())) {
                home_merger.setDelivery(adNewLaunch);
                LogUtils.i("applog", "abtestplatform------update Delivery, positionid = " + home_merger.getDelivery().getPositionId());
                return true;
            }
            if (home_merger.getPreorder() != null && positionId.equals(home_merger.getPreorder().getPositionId())) {
                home_merger.setPreorder(adNewLaunch);
                LogUtils.i("applog", "abtestplatform------update Preorder, positionid = " + home_merger.getPreorder().getPositionId());
                return true;
            }
            if (home_merger.getkCoffee() != null && positionId.equals(home_merger.getkCoffee().getPositionId())) {
                home_merger.setkCoffee(adNewLaunch);
                LogUtils.i("applog", "abtestplatform------update kCoffee, positionid = " + home_merger.getkCoffee().getPositionId());
                return true;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return false;
    }

    /**
     * Reports one display or click of an ad (chosen by click) as a POST to /ai/v2/trafficData. The
     * result is handed to iOKHttpRep.
     */
    public void adflow_ai_trafficData(final Context context, AdNewLaunch adNewLaunch, boolean click, IHttpRep iOKHttpRep) {
        try {
            String experimentId2 = "" + this.experimentId;
            String uniqueId2 = "" + this.uniqueId;
            String id = "";
            String rank = "";
            String positionType = "";
            String userCode = "";
            // These reads run in order. If one throws (for example, the userCode lookup), the
            // values after it keep their defaults, including the ad's experimentId and uniqueId.
            try {
                id = "" + adNewLaunch.getId();
                if (StringUtils.isNotEmpty(adNewLaunch.getRank())) {
                    rank = rank + adNewLaunch.getRank();
                }
                if (StringUtils.isNotEmpty(adNewLaunch.getPositionType())) {
                    positionType = adNewLaunch.getPositionType();
                }
                UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
                if (userLogin != null) {
                    userCode = userLogin.getTpsu().getString("userCode");
                }
                if (StringUtils.isNotEmpty(adNewLaunch.getExperimentId())) {
                    experimentId2 = adNewLaunch.getExperimentId();
                }
                if (StringUtils.isNotEmpty(adNewLaunch.getUniqueId())) {
                    uniqueId2 = adNewLaunch.getUniqueId();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String url = ServiceConfig.getDynamicadAppAdUrl() + "/ai/v2/trafficData";
            final JSONObject jsonAi = new JSONObject();
            Double lat = 0.0d;
            Double lng = 0.0d;
            String verLocation = "0";
            try {
                String[] getLocStrs = LocationNetworkManager.getInstance().getAMapLocation(context, null, 1);
                verLocation = getLocStrs[0];
                // Latitude and longitude are read only when the first element parses to 0.
                // Otherwise both are sent as 0.0.
                if (Integer.valueOf(verLocation).intValue() == 0) {
                    lat = Double.valueOf(getLocStrs[1]);
                    lng = Double.valueOf(getLocStrs[2]);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            try {
                jsonAi.put("guid", UUID.randomUUID().toString());
                jsonAi.put("version", "2.0");
                jsonAi.put("pipeline", "kfcapp.ai");
                jsonAi.put("userId", userCode);
                jsonAi.put("userIdType", "usercode");
                jsonAi.put("userIdConfigs", "");
                jsonAi.put("platform", "android");
                jsonAi.put("mobileType", OppoSytemUtil.getSystemModel());
                jsonAi.put("mobileBrand", OppoSytemUtil.getDeviceBrand());
                jsonAi.put("mobileOS", DeviceTools.getSystemVersion());
                jsonAi.put("pcOS", "");
                jsonAi.put("pcBrowser", "");
                jsonAi.put("wechatVersion", "");
                jsonAi.put("alipayVersion", "");
                jsonAi.put("deviceConfigs", "");
                jsonAi.put("appName", "kfcapp");
                jsonAi.put("appVersion", DeviceUtils.getVersionName(context));
                jsonAi.put("appConfigs", "");
                jsonAi.put("ip", getLocalIp(context));
                jsonAi.put("gpsLat", lat);
                jsonAi.put("gpsLng", lng);
                jsonAi.put("page", "");
                if (click) {
                    jsonAi.put("event", "app_kfcapp_ad_click");
                } else {
                    jsonAi.put("event", "app_kfcapp_ad_display");
                }
                JSONObject jsonData = new JSONObject();
                jsonData.put("contentType", positionType);
                jsonData.put("adId", id);
                jsonData.put("indexId", rank);
                // eventParams is sent as a JSON string, not a nested object.
                jsonAi.put("eventParams", jsonData.toString());
                jsonAi.put("eventDuration", "");
                jsonAi.put("pageDuration", "");
                // Each timestamp comes from its own call, so the two values can differ slightly.
                jsonAi.put("eventTime", "" + DateUtils.getTimestamp());
                jsonAi.put("eventTimestamp", "" + DateUtils.getTimestamp());
                jsonAi.put("campaignId", "");
                jsonAi.put("spotId", "");
                jsonAi.put("uniqueId", uniqueId2);
                jsonAi.put("experimentId", experimentId2);
                jsonAi.put("scenarioId", "");
                jsonAi.put("aiConfigs", "");
                jsonAi.put("sessionId", "" + X23Lib.getSessionid());
                LogUtils.i("applog", "home_adflow_ai_trafficData data =  " + jsonAi.toString());
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            // the request is sent even when the body could only be partly built
            try {
                JSONObject params = new JSONObject();
                params.put("httpParams", jsonAi);
                params.put("headersParams", new JSONObject());
                // The sign path must match the path suffix of url, and it is computed over the
                // same jsonAi body that is sent.
                HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", params, new OkHttpDefaultParam(context, 3000, 3000, OkHttpSignUtils.isUrlSSLList(context, url), HeadSignUtils.getSignPostMap("/ai/v2/trafficData", jsonAi)), iOKHttpRep);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        } catch (Exception e4) {
            e4.printStackTrace();
        }
    }

    /**
     * "[0-9]*" also matches the empty string, so "" returns true. Only ASCII digits count. A null
     * input throws, which is caught and returns false.
     */
    public boolean isNumeric(String num) {
        try {
            if (!Pattern.compile("[0-9]*").matcher(num).matches()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Weeks start on Monday. Returns 0 if this fails.
     */
    public int getWeekofyearByDatestr() {
        int weekofyear = 0;
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            calendar.setTime(new Date());
            weekofyear = calendar.get(Calendar.WEEK_OF_YEAR);
            LogUtils.i("applog", "------apppop_json,getWeekofyearByDatestr()=" + weekofyear);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return weekofyear;
    }

    /**
     * Allows the popup while the stored count for the current week is 2 or less. Together with
     * recordShowPop, that gives three showings per week: the count goes 1, 2, 3, and at 3 this
     * returns false. A different or missing stored week, a missing count, or a parse failure all
     * allow the popup.
     */
    public boolean isCanShowPop(Context context) {
        try {
            String weekStr = SmartStorageManager.getProperty("KEY_RECORD_WEEK", context);
            if (StringUtils.isNotEmpty(weekStr)) {
                // The stored week carries no year, so the same week number in a later year counts
                // as the same week.
                if (("" + getWeekofyearByDatestr()).equals(weekStr)) {
                    String count = SmartStorageManager.getProperty("KEY_RECORD_WEEK_COUNT", context);
                    if (!StringUtils.isNotEmpty(count) || Integer.valueOf(count).intValue() <= 2) {
                        return true;
                    }
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Adds one to the week's showing count and stops at 3. A stored count other than 1 or 2 is
     * left as it is. A non-numeric count throws and is caught, so nothing is written.
     */
    public void recordShowPop(Context context) {
        try {
            String weekStr = SmartStorageManager.getProperty("KEY_RECORD_WEEK", context);
            if (StringUtils.isNotEmpty(weekStr)) {
                if (("" + getWeekofyearByDatestr()).equals(weekStr)) {
                    String count = SmartStorageManager.getProperty("KEY_RECORD_WEEK_COUNT", context);
                    if (StringUtils.isNotEmpty(count)) {
                        int int_count = Integer.valueOf(count).intValue();
                        if (int_count == 1) {
                            SmartStorageManager.setProperty("KEY_RECORD_WEEK_COUNT", "2", context);
                        } else if (int_count == 2) {
                            SmartStorageManager.setProperty("KEY_RECORD_WEEK_COUNT", "3", context);
                        }
                    } else {
                        SmartStorageManager.setProperty("KEY_RECORD_WEEK_COUNT", "1", context);
                    }
                } else {
                    SmartStorageManager.setProperty("KEY_RECORD_WEEK", "" + getWeekofyearByDatestr(), context);
                    SmartStorageManager.setProperty("KEY_RECORD_WEEK_COUNT", "1", context);
                }
            } else {
                SmartStorageManager.setProperty("KEY_RECORD_WEEK", "" + getWeekofyearByDatestr(), context);
                SmartStorageManager.setProperty("KEY_RECORD_WEEK_COUNT", "1", context);
            }
            LogUtils.i("applog", "------apppop_json,recordShowPop() week=" + SmartStorageManager.getProperty("KEY_RECORD_WEEK", context) + ", week_count=" + SmartStorageManager.getProperty("KEY_RECORD_WEEK_COUNT", context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads All.APP.index.onlineServiceCard.body.h5 from the stored JSON. If the value is missing,
     * a key is absent or the JSON does not parse, the fixed link below is returned.
     */
    public String getCustomerLink(final Context context) {
        try {
            String value = SmartStorageManager.getProperty("onlineServiceCard", context);
            if (StringUtils.isNotEmpty(value)) {
                JSONObject response = new JSONObject(value);
                return response.getJSONObject("All").getJSONObject("APP").getJSONObject("index").getJSONObject("onlineServiceCard").getJSONObject("body").getString("h5");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "http://aiservices.shop.example/robot/onlineService.html?sysNum=YOUR_SYS_NUM&sourceId=349";
    }

    public String getDeviceIdTemp() {
        if (StringUtils.isEmpty(deviceIdTemp)) {
            deviceIdTemp = DeviceTools.getDeviceTokenTemp();
        }
        return deviceIdTemp;
    }

    /**
     * Scans the token from its end, skipping non-digits, and returns the two digits found last
     * once a third digit exists before them. For example, "x7a45" gives 45 and "05a1" gives 51.
     * Tokens with fewer than three digits, such as "ab2c3", give 0, and so do an empty token or
     * any exception. The result is always between 0 and 99.
     */
    public int getLastDeviceIdNumber2(Context context) {
        int lastNumber = 0;
        try {
            String deviceToken = getDeviceIdTemp();
            if (StringUtils.isNotEmpty(deviceToken)) {
                String subStr = "";
                int i = 0;
                while (i < deviceToken.length()) {
                    int t = i + 1;
                    String subStrTemp = deviceToken.substring(deviceToken.length() - t, deviceToken.length() - i);
                    if (isNumeric(subStrTemp)) {
                        // The return is checked before prepending, so a third digit must be
                        // reached before the two collected digits are returned.
                        if (StringUtils.isNotEmpty(subStr) && subStr.length() == 2) {
                            int lastNumber2 = Integer.valueOf(subStr).intValue();
                            LogUtils.i("applog", "------home_preorder_flow number," + lastNumber2);
                            return lastNumber2;
                        }
                        subStr = subStrTemp + subStr;
                    }
                    i = t;
                }
                return 0;
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return lastNumber;
        }
    }

    public void openDeliveryTopFlow(Context context) {
        try {
            // Clears caseb and tdId on the cached deliverySmall before opening. This is skipped
            // when the layout was never loaded into the field.
            if (!(this.home_merger == null || this.home_merger.getDeliverySmall() == null)) {
                this.home_merger.getDeliverySmall().setCaseb(null);
                this.home_merger.getDeliverySmall().setTdId("");
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        try {
            // If the first call throws, it is made once more. An exception from the second call is
            // not caught and reaches the caller.
            openDeliveryTop(context);
        } catch (Exception e) {
            e.printStackTrace();
            openDeliveryTop(context);
        }
    }

    /**
     * Clears caseb and tdId on the delivery entry before opening, in a separate try so a failed
     * reset still opens. If the open throws an Exception it is tried once more, and a second
     * failure reaches the caller.
     */
    public void openDeliveryFlow(final Context context) {
        try {
            if (home_merger != null && home_merger.getDelivery() != null) {
                home_merger.getDelivery().setCaseb(null);
                home_merger.getDelivery().setTdId("");
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
        try {
            HomeManager.getInstance().openDeliveryNew(context);
        } catch (Exception error) {
            error.printStackTrace();
            HomeManager.getInstance().openDeliveryNew(context);
        }
    }
    /**
     * Same reset-then-open pattern as openDeliveryFlow, for preorderSmall and openPreorderTop.
     */
    public void openPreorderTopFlow(final Context context) {
        try {
            if (home_merger != null && home_merger.getPreorderSmall() != null) {
                home_merger.getPreorderSmall().setCaseb(null);
                home_merger.getPreorderSmall().setTdId("");
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
        try {
            openPreorderTop(context);
        } catch (Exception error) {
            error.printStackTrace();
            openPreorderTop(context);
        }
    }
    /**
     * Same reset-then-open pattern, for preorder and openPreorderNew.
     */
    public void openPreorderNewFlow(final Context context) {
        try {
            if (home_merger != null && home_merger.getPreorder() != null) {
                home_merger.getPreorder().setCaseb(null);
                home_merger.getPreorder().setTdId("");
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
        try {
            HomeManager.getInstance().openPreorderNew(context);
        } catch (Exception error) {
            error.printStackTrace();
            HomeManager.getInstance().openPreorderNew(context);
        }
    }
    /**
     * Same reset-then-open pattern, for kCoffeeSmall and openKCoffeeTop.
     */
    public void openKCoffeeTopFlow(final Context context) {
        try {
            if (home_merger != null && home_merger.getkCoffeeSmall() != null) {
                home_merger.getkCoffeeSmall().setCaseb(null);
                home_merger.getkCoffeeSmall().setTdId("");
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
        try {
            HomeManager.getInstance().openKCoffeeTop(context);
        } catch (Exception error) {
            error.printStackTrace();
            HomeManager.getInstance().openKCoffeeTop(context);
        }
    }
    /**
     * Same reset-then-open pattern, for kCoffee and openKCoffee.
     */
    public void openKCoffeeFlow(final Context context) {
        try {
            if (home_merger != null && home_merger.getkCoffee() != null) {
                home_merger.getkCoffee().setCaseb(null);
                home_merger.getkCoffee().setTdId("");
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
        try {
            HomeManager.getInstance().openKCoffee(context);
        } catch (Exception error) {
            error.printStackTrace();
            HomeManager.getInstance().openKCoffee(context);
        }
    }

    /**
     * Uses the configured tab 2 tpaction when present, and myKgoldClick when the merger, the
     * selector or its tpaction is null, or when the scheme action throws.
     */
    public void openTab2Flow(final Activity context) {
        try {
            if (home_merger != null) {
                home_merger.getTabSelecter2();
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
        try {
            if (home_merger == null || home_merger.getTabSelecter2() == null || home_merger.getTabSelecter2().getTpaction() == null) {
                //如果上层没有配置跳转逻辑，则走默认跳转
                myKgoldClick(context);
            } else {
                // The same tpaction is passed twice, rewritten by getNewTpaction and parsed into
                // JSON by getParseUriJsonByJson.
                sysSchemeAction(context, getNewTpaction(context, home_merger.getTabSelecter2().getTpaction()), getParseUriJsonByJson(context, home_merger.getTabSelecter2().getTpaction()));
            }
        } catch (Throwable th) {
            th.printStackTrace();
            //跳转失败时走默认跳转
            myKgoldClick(context);
        }
    }

    /**
     * 跳二楼页面
     *
     * @param mcontext
     */
    public void gotoSecondFloor(final Activity mcontext) {
        // Does nothing when there is no merger or secondFloor entry, and any failure while opening
        // is swallowed.
        try {
            if (home_merger != null && home_merger.getSecondFloor() != null) {
                AdNewLaunch abNew = home_merger.getSecondFloor();
                HomeManager.getInstance().gotoAdNewLaunch(mcontext, abNew);
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    /**
     * A/B Test 获取首页内容
     */
    public void getAbtestplatform(final Activity context, String cookeToken, IHttpRep iOKHttpRep) {
        // Posts channel apphome6, cityCode, newCity and ruleParams (deviceId and an optional
        // token). Failures are only printed, so iOKHttpRep may never be called.
        try {
            String ABHomeContextUrl = AppProps.singleton().getABPlatformUrl() + "/abtest/kfc/adRouter";
            JSONObject params = new JSONObject();
            try {
                params.put("channel", "apphome6");
                // Prefers the new city id. The fallback maps the old id (mode 1) through
                // getNewCityId and only drops cityCode on its own failure.
                String storeCityId = HomeManager.getInstance().getCityNewId(context, null, 1);
                if (StringUtils.isNotEmpty(storeCityId)) {
                    // Integer.valueOf throws on a non-numeric id. The outer catch then skips
                    // ruleParams, yet the request is still sent with the partial params.
                    params.put("cityCode", Integer.valueOf(storeCityId));
                    params.put("newCity", true);
                } else {
                    try {
                        params.put("cityCode", Integer.valueOf(getNewCityId(context, HomeManager.getInstance().getCityId(context, null, Integer.valueOf(1)))));
                        params.put("newCity", true);
                    } catch (Throwable error) {
                        error.printStackTrace();
                    }
                }
                JSONObject jObject = new JSONObject();
                jObject.put("deviceId", DeviceTools.getDeviceToken(context));
                // The token is included only when non-empty, so anonymous requests carry deviceId
                // alone.
                if (StringUtils.isNotEmpty(cookeToken)) {
                    jObject.put("token", cookeToken);
                }
                params.put("ruleParams", jObject);
                LogUtils.i("applog", "abtestplatform------params," + params.toString());
            } catch (Exception error) {
                error.printStackTrace();
            }

            JSONObject reqParam = new JSONObject();
            reqParam.put("httpParams", params);
            reqParam.put("headersParams", new JSONObject());
            // The signed path must stay equal to the URL suffix, and the signature is computed
            // over the same params that are sent.
            HttpApi.httpRequest(HttpApi.generateRequestId(), ABHomeContextUrl, "POST", reqParam, new OkHttpDefaultParam(context, 3000, 3000, OkHttpSignUtils.isUrlSSLList(context, ABHomeContextUrl), HeadSignUtils.getSignPostMap("/abtest/kfc/adRouter", params)), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns {common, personnal, personnal3} flags, each 0 or 1, and only an errCode of 0 sets
     * any. The third is never set here. Example: commonAd {A}, personnalAd {B, C} gives map {B:
     * vB, C: vC} and [1, 1, 0] when A is placed, or [0, 1, 0] when it is not.
     */
    public int[] setHomePageAbTestData(final Context context, String abTestResult) {
        int common_sucflag = 0;
        int personnal_sucflag = 0;
        int personnal3_sucflag = 0;
        try {
            // Cleared before parsing, so positions from an earlier result are never requested
            // again. If parsing fails, the map stays empty or holds only the keys read before the
            // failure.
            personnalAdMap.clear();
            JSONObject dataJson = new JSONObject(abTestResult);
            if (dataJson.getInt("errCode") == 0) {
                JSONObject formatrightTest = dataJson.getJSONObject("data");
                //...........commonAd
                if (JSONUtils.isJsonHasKey(formatrightTest, "commonAd")) {
                    JSONObject commonAdJson = formatrightTest.getJSONObject("commonAd");
                    Iterator<String> keys = commonAdJson.keys();
                    String key = "";
                    while (keys.hasNext()) {
                        key = String.valueOf(keys.next());
                        // A non-object value throws and the outer catch ends the whole parse, but
                        // flags already set are still returned.
                        AdNewLaunch tmp = getAdNewLaunchForAbTest(commonAdJson.getJSONObject(key));
                        if (tmp != null) {
                            boolean result = setAdflowHomeFixedList(context, key, tmp);
                            if (result)
                                common_sucflag = 1;
                        }
                    }
                }
                //...........personnalAd
                if (JSONUtils.isJsonHasKey(formatrightTest, "personnalAd")) {
                    JSONObject personAdJson = formatrightTest.getJSONObject("personnalAd");
                    Iterator<String> keys = personAdJson.keys();
                    String key = "";
                    String abresult = "";
                    while (keys.hasNext()) {
                        key = String.valueOf(keys.next());
                        // Set as soon as personnalAd has any key, even when its abversion comes
                        // back empty.
                        personnal_sucflag = 1;
                        abresult = "" + getAbtestAbVersion(personAdJson.getJSONObject(key));
                        //记录广告位及其abversion，供personal3请求使用
                        personnalAdMap.put(key, abresult);
                    }
                }
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
        return new int[]{common_sucflag, personnal_sucflag, personnal3_sucflag};
    }

    /**
     * Returns null when adInfo is missing or building the ad throws. The abversion is attached
     * only after the ad is built.
     */
    private AdNewLaunch getAdNewLaunchForAbTest(JSONObject adJson) {
        AdNewLaunch result = null;
        try {
            result = getAdNewLaunch(adJson.getJSONObject("adInfo"));
            String abversion = getAbtestAbVersion(adJson);
            result.setAbVersion(abversion);
        } catch (Throwable error) {
            error.printStackTrace();
        }
        return result;
    }

    /**
     * Returns "" when abRuleResult or its bigData is absent, and that empty string is stored as
     * the abversion.
     */
    private String getAbtestAbVersion(JSONObject adJson) {
        String result = "";
        try {
            result = adJson.getJSONObject("abRuleResult").getString("bigData");
        } catch (Throwable error) {
            error.printStackTrace();
        }
        return result;
    }
    /**A/B Test 获取首页部分内容 第三次*/
    public void adflow_personal3(final Context context, String token, IHttpRep iOKHttpRep) {
        try {
            // Uses a different host from getAbtestplatform and longer timeouts, 10000 against
            // 3000.
            String personal3Url = ServiceConfig.getDynamicadAppAdUrl() + "/homePage/v3/personalAd";
            JSONObject params = new JSONObject();
            try {
                params.put("channel", "apphome6");
                if (StringUtils.isNotEmpty(token)) {
                    params.put("token", token);
                }
                JSONArray positionIdsArray = new JSONArray();
                // HashMap iteration gives positionId an unspecified order.
                for(String key:personnalAdMap.keySet()) {
                    positionIdsArray.put(key);
                }
                params.put("positionId", positionIdsArray);
            } catch (Exception error) {
                error.printStackTrace();
            }
            JSONObject reqParam = new JSONObject();
            reqParam.put("httpParams", params);
            reqParam.put("headersParams", new JSONObject());
            LogUtils.i("applog", "abtestplatform------personal3, Params = " + params.toString());
            // As in getAbtestplatform, the signed path and params must match the URL and body.
            HttpApi.httpRequest(HttpApi.generateRequestId(), personal3Url, "POST", reqParam, new OkHttpDefaultParam(context, 10000, 10000, OkHttpSignUtils.isUrlSSLList(context, personal3Url), HeadSignUtils.getSignPostMap("/homePage/v3/personalAd", params)), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Posts each position recorded in personnalAdMap with the abversion from the A/B result. When
     * the body has that key, the full ad is rebuilt and placed. Otherwise only the abversion of an
     * existing item is updated. Returns true if any position succeeded. A missing body, or a
     * failure on one key, ends the loop and keeps the result reached so far.
     */
    public boolean setHomePagePersonal3Data(final Context context, String homeContent) {
        boolean result = false;
        try {
            JSONObject dataJson = new JSONObject(homeContent).getJSONObject("body");
            for(String key:personnalAdMap.keySet()) {
                String abversion = personnalAdMap.get(key);
                if (JSONUtils.isJsonHasKey(dataJson, key)) {
                    AdNewLaunch tmp = getAdNewLaunch(dataJson.getJSONObject(key));
                    tmp.setAbVersion(abversion);
                    LogUtils.i("applog", "abtestplatform personal positionId = " +key+" ,abversio="+abversion);
                    boolean huk = setAdflowHomeFixedList(context, key, tmp);
                    if (huk) {
                        result = true;
                    }
                } else {
                    boolean huk = setAdflowHomeDataAbVersion(context, key, abversion);
                    if (huk) {
                        result = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    //针对接口返回data没有数据的时候，更新abversion
    public boolean setAdflowHomeDataAbVersion(final Context context, String positionIds, String abversion ) {
        //查询首页固定列表中是否存在该广告位
        try {
            if (getHomeFixedList() != null && getHomeFixedList().size() > 0) {
                for (int i = 0; i < getHomeFixedList().size(); i++) {
                    // The type codes 1 to 7 select the item class used in each cast below.
                    if (getHomeFixedList().get(i).getType() == 1) {
                        HomeRvItemSurvey tmpitem = (HomeRvItemSurvey) getHomeFixedList().get(i);
                        if (StringUtils.isNotEmpty(tmpitem.getAdNewLaunch().getPositionId()) && tmpitem.getAdNewLaunch().getPositionId().equals(positionIds)) {
                            ((HomeRvItemSurvey) getHomeFixedList().get(i)).getAdNewLaunch().setAbVersion(abversion);
                            LogUtils.i("applog", "abtestplatform abVsersion update " + positionIds + "  abVsersion=" + abversion);
                            return true;
                        }
                    } else if (getHomeFixedList().get(i).getType() == 2) {
                        HomeRvItemCoupon tmpitem = (HomeRvItemCoupon) getHomeFixedList().get(i);
                        if (StringUtils.isNotEmpty(tmpitem.getAdNewLaunch().getPositionId()) && tmpitem.getAdNewLaunch().getPositionId().equals(positionIds)) {
                            ((HomeRvItemCoupon) getHomeFixedList().get(i)).getAdNewLaunch().setAbVersion(abversion);
                            LogUtils.i("applog", "abtestplatform abVsersion update " + positionIds + "  abVsersion=" + abversion);
                            return true;
                        }
                    } else if (getHomeFixedList().get(i).getType() == 3) {
                        HomeRvItemFlashSaleProduct tmpitem = (HomeRvItemFlashSaleProduct) getHomeFixedList().get(i);
                        if (StringUtils.isNotEmpty(tmpitem.getAdNewLaunch().getPositionId()) && tmpitem.getAdNewLaunch().getPositionId().equals(positionIds)) {
                            ((HomeRvItemFlashSaleProduct) getHomeFixedList().get(i)).getAdNewLaunch().setAbVersion(abversion);
                            LogUtils.i("applog", "abtestplatform abVsersion update " + positionIds + "  abVsersion=" + abversion);
                            return true;
                        }
                    } else if (getHomeFixedList().get(i).getType() == 4) {
                        HomeRvItemRedboxProduct tmpitem = (HomeRvItemRedboxProduct) getHomeFixedList().get(i);
                        if (StringUtils.isNotEmpty(tmpitem.getAdNewLaunch().getPositionId()) && tmpitem.getAdNewLaunch().getPositionId().equals(positionIds)) {
                            ((HomeRvItemRedboxProduct) getHomeFixedList().get(i)).getAdNewLaunch().setAbVersion(abversion);
                            LogUtils.i("applog", "abtestplatform abVsersion update " + positionIds + "  abVsersion=" + abversion);
                            return true;
                        }
                    } else if (getHomeFixedList().get(i).getType() == 5) {
                        HomeRvItemThemeAd tmpitem = (HomeRvItemThemeAd) getHomeFixedList().get(i);
                        if (StringUtils.isNotEmpty(tmpitem.getAdNewLaunch().getPositionId()) && tmpitem.getAdNewLaunch().getPositionId().equals(positionIds)) {
                            ((HomeRvItemThemeAd) getHomeFixedList().get(i)).getAdNewLaunch().setAbVersion(abversion);
                            LogUtils.i("applog", "abtestplatform abVsersion update " + positionIds + "  abVsersion=" + abversion);
                            return true;
                        }
                    } else if (getHomeFixedList().get(i).getType() == 6) {
                        HomeRvItemVmallProduct tmpitem = (HomeRvItemVmallProduct) getHomeFixedList().get(i);
                        if (StringUtils.isNotEmpty(tmpitem.getAdNewLaunch().getPositionId()) && tmpitem.getAdNewLaunch().getPositionId().equals(positionIds)) {
                            ((HomeRvItemVmallProduct) getHomeFixedList().get(i)).getAdNewLaunch().setAbVersion(abversion);
                            LogUtils.i("applog", "abtestplatform abVsersion update " + positionIds + "  abVsersion=" + abversion);
                            return true;
                        }
                    } else if (getHomeFixedList().get(i).getType() == 7) {
                        HomeRvItemBannerOne tmpitem = (HomeRvItemBannerOne) getHomeFixedList().get(i);
                        if (StringUtils.isNotEmpty(tmpitem.getAdNewLaunch().getPositionId()) && tmpitem.getAdNewLaunch().getPositionId().equals(positionIds)) {
                            ((HomeRvItemBannerOne) getHomeFixedList().get(i)).getAdNewLaunch().setAbVersion(abversion);
                            LogUtils.i("applog", "abtestplatform abVsersion update " + positionIds + "  abVsersion=" + abversion);
                            return true;
                        }
                    }
                }
            }
            //查询grid是否存在该数据
            try {
                // Its own catch, so a failure in the grid still lets PromotionalEvent and the top
                // entries be checked.
                if (getHomeMerger(context) != null && getHomeMerger(context).getGrid() != null) {
                    for (int i = 0; i < getHomeMerger(context).getGrid().size(); i++) {
                        if (StringUtils.isNotEmpty(getHomeMerger(context).getGrid().get(i).getPositionId()) && getHomeMerger(context).getGrid().get(i).getPositionId().equals(positionIds)) {
                            getHomeMerger(context).getGrid().get(i).setAbVersion(abversion);
                            LogUtils.i("applog", "abtestplatform abVsersion update grid " + positionIds + "  abVsersion" + abversion);
                            return true;
                        }
                    }
                }
            } catch (Throwable error) {
                error.printStackTrace();
            }

            //查询PromotionalEvent是否存在该数据
            try {
                if (getHomeMerger(context) != null && getHomeMerger(context).getPromotionalEvent() != null) {
                    for (int i = 0; i < getHomeMerger(context).getPromotionalEvent().size(); i++) {
                        if (StringUtils.isNotEmpty(getHomeMerger(context).getPromotionalEvent().get(i).getPositionId()) && getHomeMerger(context).getPromotionalEvent().get(i).getPositionId().equals(positionIds)) {
                            getHomeMerger(context).getPromotionalEvent().get(i).setAbVersion(abversion);
                            LogUtils.i("applog", "abtestplatform abVsersion update PromotionalEvent " + positionIds + "  abVsersion" + abversion);
                            return true;
                        }
                    }
                }
            } catch (Throwable error) {
                error.getMessage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
            //返回data没有数据的顶部图片及各入口
        try {
            if (home_merger.getTop1() != null && positionIds.equals(home_merger.getTop1().getPositionId())) {
                home_merger.getTop1().setAbVersion(abversion);
                LogUtils.i("applog", "abtestplatform---abVsersion---update top1, positionid = " + home_merger.getTop1().getPositionId());
                return true;
            } else if (home_merger.getTop2() != null && positionIds.equals(home_merger.getTop2().getPositionId())) {
                home_merger.getTop2().setAbVersion(abversion);
                LogUtils.i("applog", "abtestplatform---abVsersion---update top2, positionid = " + home_merger.getTop2().getPositionId());
                return true;
            } else if (home_merger.getTop3() != null && positionIds.equals(home_merger.getTop3().getPositionId())) {
                home_merger.getTop3().setAbVersion(abversion);
                LogUtils.i("applog", "abtestplatform---abVsersion---update top3, positionid = " + home_merger.getTop3().getPositionId());
                return true;
            } else if (home_merger.getDelivery() != null && positionIds.equals(home_merger.getDelivery().getPositionId())) {
                home_merger.getDelivery().setAbVersion(abversion);
                LogUtils.i("applog", "abtestplatform---abVsersion---update Delivery, positionid = " + home_merger.getDelivery().getPositionId());
                return true;
            } else if (home_merger.getPreorder() != null && positionIds.equals(home_merger.getPreorder().getPositionId())) {
                home_merger.getPreorder().setAbVersion(abversion);
                LogUtils.i("applog", "abtestplatform---abVsersion---update Preorder, positionid = " + home_merger.getPreorder().getPositionId());
                return true;
            } else if (home_merger.getkCoffee() != null && positionIds.equals(home_merger.getkCoffee().getPositionId())) {
                home_merger.getkCoffee().setAbVersion(abversion);
                LogUtils.i("applog", "abtestplatform---abVsersion---update kCoffee, positionid = " + home_merger.getkCoffee().getPositionId());
                return true;
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
        return false;
    }

    private List<Survey> getSurveyList(JSONArray js_surveyandcoupon){
        List<Survey> surveys = new ArrayList<Survey>();
        try {
            // The loop stops at the first element that is not a JSON object, keeping entries read
            // before it. Objects Gson cannot map are added as null.
            for(int i=0;i<js_surveyandcoupon.length();i++){
                surveys.add(getSurvey(js_surveyandcoupon.getJSONObject(i)));
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return surveys;
    }

    /**
     * Returns null when Gson cannot map the object.
     */
    public Survey getSurvey(JSONObject js_adNewLaunch){
        Survey survey = null;
        try {
            survey = new Gson().fromJson(js_adNewLaunch.toString(), Survey.class);
        }catch (Throwable e){
            e.printStackTrace();
        }
        return survey;
    }

    private List<FlashSaleProduct> getFlashSaleProducts(JSONArray js_flashSaleProducts){
        List<FlashSaleProduct> flashSaleProducts = new ArrayList<FlashSaleProduct>();
        try {
            // Same stopping rule as getSurveyList: earlier products are kept, and unmappable ones
            // are added as null.
            for(int i=0;i<js_flashSaleProducts.length();i++){
                flashSaleProducts.add(getFlashSaleProduct(js_flashSaleProducts.getJSONObject(i)));
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return flashSaleProducts;
    }

    public FlashSaleProduct getFlashSaleProduct(JSONObject js_adNewLaunch){
        FlashSaleProduct flashSaleProduct = null;
        try {
            flashSaleProduct = new Gson().fromJson(js_adNewLaunch.toString(), FlashSaleProduct.class);
            // If "action" is present but is not an object, getJSONObject throws after parsing has
            // succeeded, so the product is returned without tpaction.
            if(JSONUtils.isJsonHasKey(js_adNewLaunch,"action")){
                flashSaleProduct.setTpaction(js_adNewLaunch.getJSONObject("action"));
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return flashSaleProduct;
    }

    private List<VGoldAsMoney> getVGoldAsMoneys(JSONArray js_vmallProductsList){
        List<VGoldAsMoney> vgoldAsMoneys = new ArrayList<VGoldAsMoney>();
        try {
            // Same stopping rule as getSurveyList: earlier entries are kept, and unmappable ones
            // are added as null.
            for(int i=0;i<js_vmallProductsList.length();i++){
                vgoldAsMoneys.add(geVGoldAsMoney(js_vmallProductsList.getJSONObject(i)));
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return vgoldAsMoneys;
    }

    public VGoldAsMoney geVGoldAsMoney(JSONObject js_adNewLaunch){
        VGoldAsMoney vgold = null;
        try {
            vgold = new Gson().fromJson(js_adNewLaunch.toString(), VGoldAsMoney.class);
            // If "action" is present but is not an object, the parsed object is still returned,
            // without tpaction.
            if(JSONUtils.isJsonHasKey(js_adNewLaunch,"action")){
                vgold.setTpaction(js_adNewLaunch.getJSONObject("action"));
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return vgold;
    }

    // Returns {code, data, isAi, lastPage, abVersion} on success, {code, error} otherwise.
    public String[] homeFeeds_Json(final Context context, String result){
        try {
            // The raw response is cached before any parsing, so even a result that fails to parse
            // below is stored under this key.
            SmartStorageManager.setProperty("KEY_HOMEPAGE_FEEDS",result,context);
            JSONObject json = new JSONObject(result);
            JSONObject body = json.getJSONObject("body");
            if(body != null){
                JSONObject data = body.getJSONObject("data");
                boolean isab = false;
                boolean lastpage = false;
                try {
                    // abType is matched case-insensitively, so "ai_rec" and "AI" both set isab. If
                    // abType is absent, getString throws here and both flags stay false.
                    if (body.getString("abType").toUpperCase().contains("AI")) {
                        isab = true;
                        // lastPageTag is read only for AI responses. Boolean.valueOf is true only
                        // for "true" in any case, so "1", "yes" or a missing tag leave it false.
                        lastpage = Boolean.valueOf(data.getString("lastPageTag"));
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }

                String abVersion = "";
                try {
                    if(JSONUtils.isJsonHasKey(body,"abVersion")){
                        abVersion = body.getString("abVersion");
                    }
                }catch (Throwable e){
                    e.getMessage();
                }


                // The flags travel as the strings "true" or "false". abVersion is "" when the body
                // has none or it cannot be read.
                return new String[]{"0",data.toString(),isab + "",lastpage + "",abVersion};
            }else {
                return new String[]{"100000",json.getString("error")};
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached when the result is not valid JSON, or when it lacks "body" or "data", since
        // getJSONObject throws on a missing key.
        return new String[]{"100000",""};
    }

    /**
     * Posts a subscribe event for the logged-in user, with templateId and scene under "extension".
     * The result arrives only through iOKHttpRep.
     */
    public void subscribe(final Context context,String eventType, String templateId, int scene, String openId, final IHttpRep iOKHttpRep){
        try {
            String httpUrl = AppProps.singleton().getServerChannelUrl() + "/collect/app/subscribe";
            JSONObject httpParams = new JSONObject();
            // A failure while filling these fields is swallowed, and the request is still sent
            // with whatever fields were set before it.
            try {
                httpParams.put("appId","YOUR_APP_ID");

                String usercode = "";
                try {
                    // usercode stays "" when nobody is logged in or the lookup throws, and the
                    // request goes out anyway with an empty userId.
                    UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
                    if(userLogin != null){
                        usercode = userLogin.getTpsu().getString("userCode");
                    }
                }catch (Throwable e){
                    e.getMessage();
                }

                httpParams.put("userIdType","usercode");
                httpParams.put("userId",usercode);

                if(StringUtils.isNotEmpty(eventType)) {
                    httpParams.put("eventType",eventType);
                }

                JSONObject userExt = new JSONObject();
                userExt.put("usercode",usercode);
                // The literal string "null" is treated the same as no openId.
                if(StringUtils.isNotEmpty(openId) && !openId.equals("null")){
                    userExt.put("openid",openId);
                }
                httpParams.put("userExt",userExt);
                JSONObject extension = new JSONObject();
                extension.put("templateId",templateId);
                extension.put("scene",scene);
                httpParams.put("extension",extension);

            }catch (Exception e){
                e.printStackTrace();
            }
            JSONObject headersParams = new JSONObject();
            JSONObject jo = new JSONObject();
            jo.put("httpParams", httpParams);
            jo.put("headersParams", headersParams);

            // The path given for signing is the same literal appended to httpUrl; change both
            // together. The signature is computed over httpParams only, not the wrapper jo.
            HttpApi.httpRequest(HttpApi.generateRequestId(), httpUrl, "POST", jo, new OkHttpDefaultParam(context,10000,10000, OkHttpSignUtils.isUrlSSLList(context,httpUrl),OkHttpSignUtils.getSignmap_forLive(httpParams,"/collect/app/subscribe")),iOKHttpRep);
        }catch (Exception e){
            // If anything before httpRequest throws, iOKHttpRep is never called.
            e.printStackTrace();
        }
    }

    public String getSecondFloorVideoLink(Context mcontext){
        String videoLink = "";
        try {
            if(getInstance().getHomeMerger(mcontext) != null
                    && getInstance().getHomeMerger(mcontext).getSecondFloor() != null
                    && getInstance().getHomeMerger(mcontext).getSecondFloor().getTpjsonExtraValue() != null){
                // getString throws when videoLink is missing. That case, and any null along the
                // chain, leaves the result as "".
                videoLink = getInstance().getHomeMerger(mcontext).getSecondFloor().getTpjsonExtraValue().getString("videoLink");
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return videoLink;
    }

    public boolean getRightSecondFloorVideoFormat(String videoLink){
        try {
            // contains() matches the extension anywhere in the link, including a query string, and
            // is case-sensitive: "a.mp4?x=1" is accepted, "a.MP4" is rejected. ".rm" already
            // covers ".rmvb", and ".mpeg" covers ".mpegts". A null link throws and gives false.
            if(videoLink.contains(".mp4") ||
            videoLink.contains(".flv") ||
            videoLink.contains(".asf") ||
            videoLink.contains(".rm") ||
            videoLink.contains(".rmvb") ||
            videoLink.contains(".hls") ||
            videoLink.contains(".mpeg") ||
            videoLink.contains(".mov") ||
            videoLink.contains(".avi") ||
            videoLink.contains(".flash") ||
            videoLink.contains(".mpegts") ||
            videoLink.contains(".m4s") ||
            videoLink.contains(".m3u8") ||
            videoLink.contains(".matroska")
            ){
                return true;
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Combines the link lookup and the extension check; any failure means no video view.
     */
    public boolean isShowSecondFloorVideoView(Context mcontext){
        try {
            String videoLink = getSecondFloorVideoLink(mcontext);
            // A link is shown only if it is non-empty and carries one of the recognised
            // extensions.
            if(StringUtils.isNotEmpty(videoLink) && getRightSecondFloorVideoFormat(videoLink)){
                return true;
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return false;
    }

    public HomeRvItem getHomeRvItem(final Context context,AdNewLaunch adNewLaunch){
        try {

            // Returns null for unknown types, for a survey or coupon already done for its mktId,
            // and whenever anything throws.
            if(StringUtils.isNotEmpty(adNewLaunch.getComponentType()) && adNewLaunch.getComponentType().equals("homePageFsad")){
                HomeRvItemBannerOne homeRvItemBannerOne = new HomeRvItemBannerOne();
                homeRvItemBannerOne.setAdNewLaunch(adNewLaunch);
                return homeRvItemBannerOne;
            }else if(StringUtils.isNotEmpty(adNewLaunch.getComponentType()) && adNewLaunch.getComponentType().equals("survey")
                    || adNewLaunch.getComponentType().equals("default")
                    ){
                try {
                    // If the isSurveyed check throws, the survey is left out as well.
                    if(!isSurveyed(context,adNewLaunch.getMktId())){
                        HomeRvItemSurvey homeRvItemSurvey = new HomeRvItemSurvey();
                        homeRvItemSurvey.setAdNewLaunch(adNewLaunch );
                        return homeRvItemSurvey;
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }else if(StringUtils.isNotEmpty(adNewLaunch.getComponentType()) && adNewLaunch.getComponentType().equals("coupon")){
                try {
                    if(!isCouponed(context,adNewLaunch.getMktId())){
                        HomeRvItemCoupon homeRvItemCoupon = new HomeRvItemCoupon();
                        homeRvItemCoupon.setAdNewLaunch(adNewLaunch);
                        return homeRvItemCoupon;
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }else if(StringUtils.isNotEmpty(adNewLaunch.getComponentType()) && (adNewLaunch.getComponentType().equals("flashSaleProducts")
                    || adNewLaunch.getComponentType().equals("vmallProductsList")
            )
                    ){
                HomeRvItemFlashSaleProduct homeRvItemFlashSaleProduct = new HomeRvItemFlashSaleProduct();
                homeRvItemFlashSaleProduct.setAdNewLaunch(adNewLaunch);
                return homeRvItemFlashSaleProduct;
            }else if(StringUtils.isNotEmpty(adNewLaunch.getComponentType()) && adNewLaunch.getComponentType().equals("redboxProducts")){
                HomeRvItemRedboxProduct homeRvItemRedboxProduct = new HomeRvItemRedboxProduct();
                homeRvItemRedboxProduct.setAdNewLaunch(adNewLaunch);
                return homeRvItemRedboxProduct;
            }else if(StringUtils.isNotEmpty(adNewLaunch.getComponentType()) && adNewLaunch.getComponentType().equals("themeAd")){
                HomeRvItemThemeAd homeRvItemThemeAd = new HomeRvItemThemeAd();
                homeRvItemThemeAd.setAdNewLaunch(adNewLaunch);
                return homeRvItemThemeAd;
            }else if(StringUtils.isNotEmpty(adNewLaunch.getComponentType()) && adNewLaunch.getComponentType().equals("newVmallProduct")){
                HomeRvItemVmallProduct homeRvItemVmallProduct = new HomeRvItemVmallProduct();
                homeRvItemVmallProduct.setAdNewLaunch(adNewLaunch);
                return homeRvItemVmallProduct;
            }else if(StringUtils.isNotEmpty(adNewLaunch.getComponentType()) && adNewLaunch.getComponentType().equals("newMenuProducts")){
                HomeRvItemMenuProduct homeRvItemMenuProduct = new HomeRvItemMenuProduct();
                homeRvItemMenuProduct.setAdNewLaunch(adNewLaunch);
                return homeRvItemMenuProduct;
            }
        }catch (Throwable e){
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Builds at most one item, whose kind is decided by the first entry in the list.
     */
    public List<HomeRvItem> getHomeRvItemList(final Context context, List<AdNewLaunch> adNewLaunces){
        List<HomeRvItem> homeRvItems = new ArrayList<>();
        try {

            // Only the first entry's componentType picks the branch. For "homePageFsad", every
            // entry of that type is gathered into one banner; other types wrap just the first
            // entry. An empty list throws on get(0) and comes back as an empty list.
            if(StringUtils.isNotEmpty(adNewLaunces.get(0).getComponentType()) && adNewLaunces.get(0).getComponentType().equals("homePageFsad")){
                List<AdNewLaunch> homePageFsad = new ArrayList<>();
                for(int i=0;i<adNewLaunces.size();i++) {
                    if (adNewLaunces.get(i).getComponentType().equals("homePageFsad")) {
                        homePageFsad.add(adNewLaunces.get(i));
                    }
                }
                if(homePageFsad.size()>0){
                    HomeRvItemBanner homeRvItemBanner = new HomeRvItemBanner();
                    homeRvItemBanner.setHomePageFsad(homePageFsad);
                    homeRvItems.add(homeRvItemBanner);
                    return homeRvItems;
                }
            }else if(StringUtils.isNotEmpty(adNewLaunces.get(0).getComponentType()) && adNewLaunces.get(0).getComponentType().equals("survey")
                    || adNewLaunces.get(0).getComponentType().equals("default")
                    ){
                try {
                    if(!isSurveyed(context,adNewLaunces.get(0).getMktId())){
                        HomeRvItemSurvey homeRvItemSurvey = new HomeRvItemSurvey();
                        homeRvItemSurvey.setAdNewLaunch(adNewLaunces.get(0) );
                        homeRvItems.add(homeRvItemSurvey);
                        return homeRvItems;
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }else if(StringUtils.isNotEmpty(adNewLaunces.get(0).getComponentType()) && adNewLaunces.get(0).getComponentType().equals("coupon")){
                try {
                    if(!isCouponed(context,adNewLaunces.get(0).getMktId())){
                        HomeRvItemCoupon homeRvItemCoupon = new HomeRvItemCoupon();
                        homeRvItemCoupon.setAdNewLaunch(adNewLaunces.get(0));
                        homeRvItems.add(homeRvItemCoupon);
                        return homeRvItems;
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }else if(StringUtils.isNotEmpty(adNewLaunces.get(0).getComponentType()) && (adNewLaunces.get(0).getComponentType().equals("flashSaleProducts")
                    || adNewLaunces.get(0).getComponentType().equals("vmallProductsList")
            )
                    ){
                HomeRvItemFlashSaleProduct homeRvItemFlashSaleProduct = new HomeRvItemFlashSaleProduct();
                homeRvItemFlashSaleProduct.setAdNewLaunch(adNewLaunces.get(0));
                homeRvItems.add(homeRvItemFlashSaleProduct);
                return homeRvItems;
            }else if(StringUtils.isNotEmpty(adNewLaunces.get(0).getComponentType()) && adNewLaunces.get(0).getComponentType().equals("redboxProducts")){
                HomeRvItemRedboxProduct homeRvItemRedboxProduct = new HomeRvItemRedboxProduct();
                homeRvItemRedboxProduct.setAdNewLaunch(adNewLaunces.get(0));
                homeRvItems.add(homeRvItemRedboxProduct);
                return homeRvItems;
            }else if(StringUtils.isNotEmpty(adNewLaunces.get(0).getComponentType()) && adNewLaunces.get(0).getComponentType().equals("themeAd")){
                HomeRvItemThemeAd homeRvItemThemeAd = new HomeRvItemThemeAd();
                homeRvItemThemeAd.setAdNewLaunch(adNewLaunces.get(0));
                homeRvItems.add(homeRvItemThemeAd);
                return homeRvItems;
            }else if(StringUtils.isNotEmpty(adNewLaunces.get(0).getComponentType()) && adNewLaunces.get(0).getComponentType().equals("newVmallProduct")){
                HomeRvItemVmallProduct homeRvItemVmallProduct = new HomeRvItemVmallProduct();
                homeRvItemVmallProduct.setAdNewLaunch(adNewLaunces.get(0));
                homeRvItems.add(homeRvItemVmallProduct);
                return homeRvItems;
            }else if(StringUtils.isNotEmpty(adNewLaunces.get(0).getComponentType()) && adNewLaunces.get(0).getComponentType().equals("newMenuProducts")){
                HomeRvItemMenuProduct homeRvItemMenuProduct = new HomeRvItemMenuProduct();
                homeRvItemMenuProduct.setAdNewLaunch(adNewLaunces.get(0));
                homeRvItems.add(homeRvItemMenuProduct);
                return homeRvItems;
            }
        }catch (Throwable e){
            e.printStackTrace();
        }

        return homeRvItems;
    }

    public List<HomeRvItem> getHomeRvItemList(final Context context, String result){
       return getHomeRvItemList(context, result, null);
    }

    /**
     * Builds one item per feed entry, in order, dropping unknown types and surveys or coupons
     * already done.
     */
    public List<HomeRvItem> getHomeRvItemList(final Context context, String result, String abVersion){
        List<HomeRvItem> homeRvItems = new ArrayList<>();
        // An exception outside the per-item try blocks ends the loop, but items already added are
        // kept and returned in feed order. A missing "feeds" array yields an empty list.
        try {
            JSONObject json = new JSONObject(result);
                JSONArray js_feeds = json.getJSONArray("feeds");
                List<AdNewLaunch> adNewLaunces =  getAdNewLaunchList(js_feeds);
                if(adNewLaunces.size()>0){
                    for(int i=0;i<adNewLaunces.size();i++){
                        try {
                            // Only a non-empty abVersion is stamped. The two-argument overload
                            // passes null, so each entry keeps its own value.
                            if(StringUtils.isNotEmpty(abVersion)){
                                adNewLaunces.get(i).setAbVersion(abVersion);
                            }
                        }catch (Throwable e){
                            e.printStackTrace();
                        }
                        // Unlike the list overload, each "homePageFsad" entry here becomes its own
                        // single-banner item instead of being grouped with the others.
                        if(StringUtils.isNotEmpty(adNewLaunces.get(i).getComponentType()) && adNewLaunces.get(i).getComponentType().equals("homePageFsad")){
                            HomeRvItemBannerOne homeRvItemBannerOne = new HomeRvItemBannerOne();
                            homeRvItemBannerOne.setAdNewLaunch(adNewLaunces.get(i));
                            homeRvItems.add(homeRvItemBannerOne);
                        }else if(StringUtils.isNotEmpty(adNewLaunces.get(i).getComponentType()) && (adNewLaunces.get(i).getComponentType().equals("survey")
                                || adNewLaunces.get(i).getComponentType().equals("default"))
                                ){
                            try {
                                if(!isSurveyed(context,adNewLaunces.get(i).getMktId())){
                                    HomeRvItemSurvey homeRvItemSurvey = new HomeRvItemSurvey();
                                    homeRvItemSurvey.setAdNewLaunch(adNewLaunces.get(i) );
                                    homeRvItems.add(homeRvItemSurvey);
                                }
                            }catch (Throwable e){
                                e.printStackTrace();
                            }
                        }else if(StringUtils.isNotEmpty(adNewLaunces.get(i).getComponentType()) && adNewLaunces.get(i).getComponentType().equals("coupon")){
                            try {
                                if(!isCouponed(context,adNewLaunces.get(i).getMktId())){
                                    HomeRvItemCoupon homeRvItemCoupon = new HomeRvItemCoupon();
                                    homeRvItemCoupon.setAdNewLaunch(adNewLaunces.get(i));
                                    homeRvItems.add(homeRvItemCoupon);
                                }
                            }catch (Throwable e){
                                e.printStackTrace();
                            }
                        }else if(StringUtils.isNotEmpty(adNewLaunces.get(i).getComponentType()) && (adNewLaunces.get(i).getComponentType().equals("flashSaleProducts")
                                || adNewLaunces.get(i).getComponentType().equals("vmallProductsList")
                                )
                                ){
                            HomeRvItemFlashSaleProduct homeRvItemFlashSaleProduct = new HomeRvItemFlashSaleProduct();
                            homeRvItemFlashSaleProduct.setAdNewLaunch(adNewLaunces.get(i));
                            homeRvItems.add(homeRvItemFlashSaleProduct);
                        }else if(StringUtils.isNotEmpty(adNewLaunces.get(i).getComponentType()) && adNewLaunces.get(i).getComponentType().equals("redboxProducts")){
                            HomeRvItemRedboxProduct homeRvItemRedboxProduct = new HomeRvItemRedboxProduct();
                            homeRvItemRedboxProduct.setAdNewLaunch(adNewLaunces.get(i));
                            homeRvItems.add(homeRvItemRedboxProduct);
                        }else if(StringUtils.isNotEmpty(adNewLaunces.get(i).getComponentType()) && adNewLaunces.get(i).getComponentType().equals("themeAd")){
                            HomeRvItemThemeAd homeRvItemThemeAd = new HomeRvItemThemeAd();
                            homeRvItemThemeAd.setAdNewLaunch(adNewLaunces.get(i));
                            homeRvItems.add(homeRvItemThemeAd);
                        }else if(StringUtils.isNotEmpty(adNewLaunces.get(i).getComponentType()) && adNewLaunces.get(i).getComponentType().equals("newVmallProduct")){
                            HomeRvItemVmallProduct homeRvItemVmallProduct = new HomeRvItemVmallProduct();
                            homeRvItemVmallProduct.setAdNewLaunch(adNewLaunces.get(i));
                            homeRvItems.add(homeRvItemVmallProduct);
                        }else if(StringUtils.isNotEmpty(adNewLaunces.get(i).getComponentType()) && adNewLaunces.get(i).getComponentType().equals("newMenuProducts")){
                            HomeRvItemMenuProduct homeRvItemMenuProduct = new HomeRvItemMenuProduct();
                            homeRvItemMenuProduct.setAdNewLaunch(adNewLaunces.get(i));
                            homeRvItems.add(homeRvItemMenuProduct);
                        }
                    }
                }
        }catch (Throwable e){
            e.printStackTrace();
        }

        return homeRvItems;
    }




    /**
     * Builds a POST body with "feeds", "ab" and "ai" sections and sends it to the dynamic ad host
     * with 3 * 1000 = 3000 for both values passed to OkHttpDefaultParam. Empty token, user code
     * and city values are left out rather than sent blank.
     */
    public void getHomeFeedsForAi(final Activity context,String token,String phone,String userCode,String storeCode,boolean homePageTag,int previousPage,IHttpRep iOKHttpRep) {

        String path_home = "/ai/v2/homepage/feeds";
        String url;
        JSONObject jsParams;

        try {
            url = ServiceConfig.getDynamicadAppAdUrl() + path_home;
            jsParams = new JSONObject();
        } catch (Exception e) {
            e.printStackTrace();
            // The callback is never called on this path, so a caller waiting for a response gets
            // none.
            return;
        }

        // a failure while filling the parameters still sends the request with what was built so far
        try {

            JSONObject feedsParam = new JSONObject();
            if (StringUtils.isNotEmpty(token)) {
                feedsParam.put("token", token);
            }
            String adFlowCityId = getInstance().getCityId(context, null,1);
            if (StringUtils.isNotEmpty(adFlowCityId)) {
                feedsParam.put("cityId",adFlowCityId);
            }
            feedsParam.put("timestamp", new Date().getTime());
            jsParams.put("feeds", feedsParam);

            JSONObject aiParam = new JSONObject();
            JSONObject contextParam = new JSONObject();
            contextParam.put("experimentId","");
            contextParam.put("isDebug","0");
            // Sections join jsParams in a fixed order: "feeds" first, then "ab", and "ai" only at
            // the very end. An exception partway keeps the earlier sections, drops the later ones,
            // and the request is still sent.
            aiParam.put("context", contextParam);

            JSONObject abParam = new JSONObject();
            abParam.put("deviceId", DeviceTools.getDeviceToken(context));
            jsParams.put("ab", abParam);
            // Latitude and longitude go out as 0.0 whenever the location lookup throws, fails to
            // parse or reports a status other than 0.
            Double lat= 0.0;
            Double lng= 0.0;

            try{

                // 定位
                String[] locResult = LocationNetworkManager.getInstance().getAMapLocation(context, null, 1);
                // Index 0 holds the status, where 0 means success. Indices 1 and 2 hold latitude
                // and longitude as text.
                if (Integer.valueOf(locResult[0]) == 0) {
                    lat = Double.valueOf(locResult[1]);
                    lng = Double.valueOf(locResult[2]);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            JSONObject rawfeaturesParam = new JSONObject();
            if (StringUtils.isNotEmpty(token)) {
                rawfeaturesParam.put("token", token);
            }
            if (StringUtils.isNotEmpty(userCode)) {
                rawfeaturesParam.put("userCode", userCode);
            }
            rawfeaturesParam.put("sessionId", X23Lib.getSessionid()+"");
            rawfeaturesParam.put("userAgent", getHttpUserAgent(context));
            rawfeaturesParam.put("osVersion", DeviceTools.getSystemVersion());
            rawfeaturesParam.put("appVersion", DeviceUtils.getVersionName(context));
            // Index 1 goes out as "lac" and index 0 as "cell".
            int[] cellLocation = DeviceTools.getCellLocation(context);
            rawfeaturesParam.put("lac",cellLocation[1]);
            rawfeaturesParam.put("cell",cellLocation[0]);
            String cityName = getInstance().getCityName(context, null,1);
            if (StringUtils.isNotEmpty(cityName)) {
                rawfeaturesParam.put("cityName", cityName);
            }
            String cityCode = getInstance().getNewCityId(context);
            if (StringUtils.isNotEmpty(cityCode)) {
                rawfeaturesParam.put("cityCode", cityCode);
            }
            // Both are sent as text, so true becomes "true" and page 2 becomes "2".
            rawfeaturesParam.put("homePageTag", homePageTag+ "");
            rawfeaturesParam.put("previousPage", previousPage+ "");
            rawfeaturesParam.put("deviceType", "android");
            rawfeaturesParam.put("version", "2");
            // Milliseconds are sent as text here, while feeds.timestamp goes out as a number.
            rawfeaturesParam.put("gmtOccur", (new Date().getTime())+"");
            rawfeaturesParam.put("imei", DeviceTools.getDeviceToken(context));
            rawfeaturesParam.put("ip", getLocalIp(context));
            rawfeaturesParam.put("lattitude", lat);
            rawfeaturesParam.put("longitude", lng);
            rawfeaturesParam.put("memory", DeviceTools.getMemory(context));
            rawfeaturesParam.put("screenresolution", DeviceTools.getScreenDisplay(context));
            rawfeaturesParam.put("storeCode", storeCode);
            rawfeaturesParam.put("tdid", TCAgent.getDeviceId(context));
            rawfeaturesParam.put("temperature", "");
            rawfeaturesParam.put("phoneNo", phone);
            rawfeaturesParam.put("wifiName", DeviceUtils.getWiFiSSID(context));
            rawfeaturesParam.put("weather", "");
            rawfeaturesParam.put("signature", "");
            rawfeaturesParam.put("reservedFields1", "");
            rawfeaturesParam.put("reservedFields2", "");
            rawfeaturesParam.put("reservedFields3", "");
            aiParam.put("rawFeatures", rawfeaturesParam);
            jsParams.put("ai", aiParam);

            LogUtils.i("applog","getHomeFeeds jsParams---,"+jsParams.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            JSONObject httpParamsJO = new JSONObject();
            httpParamsJO.put("httpParams", jsParams);
            httpParamsJO.put("headersParams",new JSONObject());
            // The signature map is computed from jsParams as it stands here, so every field must
            // be added before this call. Changing jsParams after signing would send a body that no
            // longer matches its signature.
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", httpParamsJO, new OkHttpDefaultParam(context, 3 * 1000, 3 * 1000, OkHttpSignUtils.isUrlSSLList(context, url), HeadSignUtils.getSignPostMap(path_home, jsParams)), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }





    /**
     * 获取 首页 信息流 js
     *
     * @param context
     */
    public void home_feeds_v(final Context context, IHttpRep iOKHttpRep) {

        try{

            String url = ServiceConfig.getHomeMergeNew5Url() + "feeds_index.json";

            LogUtils.i("applog", "------RecyclerView---getHomeFeeds()_v url," + url);

            JSONObject httpParamsJO = new JSONObject();
            httpParamsJO.put("httpParams",new JSONObject());
            httpParamsJO.put("headersParams",new JSONObject());
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "GET", httpParamsJO, new OkHttpDefaultParam(context, 10 * 1000, 10 * 1000, OkHttpSignUtils.isUrlSSLList(context, url), null), iOKHttpRep);
        }catch (Exception e){

            e.printStackTrace();
        }
    }


    /**
     * 获取 首页 信息流 json
     *
     * @param context
     */
    public void home_feeds_json(final Context context, HomeApp adflowHomeApp, IHttpRep iOKHttpRep) {

        try {

            // "0" is used unless the app's scope calls for a city id, so the city-wide file is
            // fetched by default. Example: city id 0 and version 12 fetch "feeds_0_12.json". A
            // null adflowHomeApp throws before any request, so the callback is not called.
            String cityId = "0";

            if (adflowHomeApp.getScope() != null && scopeHasCityId(context, adflowHomeApp.getScope())) {
                cityId = getInstance().getCityId(context, null,1);
            }

            String urlLocation = "feeds_" + cityId + "_" + adflowHomeApp.getVersion() + ".json";
            String url = ServiceConfig.getHomeMergeNew5Url() + urlLocation;

            LogUtils.i("applog", "------RecyclerView---getHomeFeeds()_json url," + url);

            JSONObject httpParamsJO = new JSONObject();
            httpParamsJO.put("httpParams",new JSONObject());
            httpParamsJO.put("headersParams",new JSONObject());
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "GET", httpParamsJO, new OkHttpDefaultParam(context, 10 * 1000, 10 * 1000, OkHttpSignUtils.isUrlSSLList(context, url), null), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 1 returns the cached copy and ignores data. Any other type parses data, caches its
     * "data" object and returns it. Any failure returns "" and leaves the cache untouched.
     */
    public String home_feeds_json_data(final Context context, String data,int type){

        try {

            if (type==1) {
                return SmartStorageManager.getProperty("KEY_HOMEPAGE_FEEDS_JSON", context);
            } else {
                JSONObject responseJO = new JSONObject(data);

                JSONObject bodyJO = responseJO.getJSONObject("data");

                // Only the inner "data" object is stored, so a type 1 read returns the same shape
                // as a fresh parse.
                SmartStorageManager.setProperty("KEY_HOMEPAGE_FEEDS_JSON",bodyJO.toString(),context);
                return bodyJO.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Replaces, in place, each survey tab whose id matches one in surveys; when several surveys
     * share an id, the last one wins. Any failure is swallowed, such as a position out of range or
     * a null tab id, and a non-survey item just returns false. The result still reports
     * replacements made before a failure.
     */
    public boolean updateHomeRvListBySuvey(List<HomeRvItem> list, List<Survey> surveys,int position) {

        boolean isUpdate = false;

        try{

            if (list.get(position)!=null && list.get(position) instanceof HomeRvItemSurvey) {

                HomeRvItemSurvey homeRvItemSurvey = (HomeRvItemSurvey)list.get(position);

                for (int i = 0; i < homeRvItemSurvey.getAdNewLaunch().getTabs().size(); i++) {

                    for(int j = 0; j < surveys.size(); j++) {

                        if (homeRvItemSurvey.getAdNewLaunch().getTabs().get(i).getId().equals(surveys.get(j).getId())) {
                            homeRvItemSurvey.getAdNewLaunch().getTabs().set(i,surveys.get(j));
                            isUpdate = true;
                            LogUtils.i("applog", "recyclerview_vote—getinfo------------更新数据列表, position = " + position);
                        }
                    }
                }
            }
        }catch (Throwable e){

            e.printStackTrace();
        }

        return isUpdate;
    }

    /**
     * True only when a user is logged in and surveyId is in the JSON array stored for that user's
     * phone. No login, no stored list, unparsable data or a null surveyId all give false.
     */
    public boolean isSurveyed(Context context, String surveyId) {

        boolean isSurveyToDelete = false;
        try{
            UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);

            if (userLogin!=null) {
                String idsjs = SmartStorageManager.getProperty("KEY_Survey_Ids_"+userLogin.getPhone(), context);

                if (StringUtils.isNotEmpty(idsjs)) {

                    JSONArray idsJa = new JSONArray(idsjs);

                    for (int i = 0; i < idsJa.length(); i++) {

                        if (surveyId.equals(idsJa.getString(i))) {
                            isSurveyToDelete = true;
                            LogUtils.i("applog", "recyclerview_vote------------已投票移除id, " + surveyId);
                            break;
                        }
                    }
                }
            }
        }catch (Throwable e){

            e.printStackTrace();
        }

        return isSurveyToDelete;
    }

    /**
     * 获取 投票 数据
     * @param mContext
     * @param data
     * @return
     */
    public List<Survey> getSurveyList(Context mContext, String data) {

        // Returns the parsed list only when at least one survey in it is already voted. A list
        // with no votes, and any parse failure, give null.
        try{

            JSONArray jsonArray = new JSONArray(data);

            List<Survey> list = getSurveyList(jsonArray);

            boolean issurved = false;
            for(int i = 0; i < list.size(); i++) {

                if (list.get(i).isVoted()) {
                    issurved = true;
                    break;
                }
            }

            if (issurved) {
                return list;
            }

        }catch (Throwable e){
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The key must match the one isSurveyed builds from the logged-in user's phone; a null phone
     * becomes "KEY_Survey_Ids_null". Ids are appended without a duplicate check. If the stored
     * text is not a JSON array, nothing is written and the new id is lost.
     */
    public void saveSurveyId(Context mContext, String phone, String surveyId) {

        String key = "KEY_Survey_Ids_"+phone;

        try{
            String idsjs = SmartStorageManager.getProperty(key, mContext);

            String jresult;

            if (StringUtils.isNotEmpty(idsjs)) {

                JSONArray idsJa = new JSONArray(idsjs);

                idsJa.put(surveyId);
                jresult = idsJa.toString();

                SmartStorageManager.setProperty(key,jresult,mContext);

                LogUtils.i("applog", "recyclerview_vote------------保存投票id成功, " + jresult);
            } else {
                JSONArray  jsa = new JSONArray();

                jsa.put(surveyId);
                jresult = jsa.toString();

                SmartStorageManager.setProperty(key,jresult,mContext);

                LogUtils.i("applog", "recyclerview_vote------------保存投票id成功, " + jresult);
            }

        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public void home_voteByToken(final Context context,String token,String voteId,String optionId,IHttpRep iOKHttpRep) {

        String url = "";

        try {

            url = AppProps.singleton().getServerLiveUrl() + "/vote/voteByToken";

            // If building the parameters fails, this empty object is still sent and signed.
            JSONObject httpParams = new JSONObject();

            try {
                Map<String, Object> params = new HashMap<>();

                if (StringUtils.isNotEmpty(token)) {
                    params.put("token", token);
                }

                if (StringUtils.isNotEmpty(voteId)) {
                    params.put("voteId", voteId);
                }

                if (StringUtils.isNotEmpty(optionId)) {

                    // The single option goes out as a one-element list under "optionIds".
                    List<String> optionIds = new ArrayList<>();
                    optionIds.add(optionId);

                    params.put("optionIds", optionIds);
                }

                httpParams = new JSONObject(params);
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONObject httpParamsJO = new JSONObject();
            httpParamsJO.put("httpParams", httpParams);
            httpParamsJO.put("headersParams",new JSONObject());
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", httpParamsJO, new OkHttpDefaultParam(context, 10 * 1000, 10 * 1000, OkHttpSignUtils.isUrlSSLList(context, url), OkHttpSignUtils.getSignmap_forLive(httpParams, "/vote/voteByToken")), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns {code, text}. On success that is "0" with the body object as JSON, and on a server
     * error it is the server's code with the tip from getErrorTip. Type 1 or any parse failure
     * gives {"100000", ""}.
     */
    public String[] get_vote(final Context context,String data,int type) {

        String[] badata = null;
        String error = "100000";
        String body = "";
        try {

            if (type==1) {
                badata = new String[]{error, body};
                return badata;
            }

            JSONObject responseJO = new JSONObject(data);
            error = responseJO.getString("error");
            // Android's org.json hands back a JSON null as the text "null", so an explicit null
            // error counts as success, the same as an empty one. A missing "error" key throws and
            // yields the generic failure.
            if (StringUtils.isEmpty(error) || (StringUtils.isNotEmpty(error) && error.equals("null"))) {
                error = "0";
                body = responseJO.getJSONObject("body").toString();
                badata = new String[]{error, body};
                if (StringUtils.isEmpty(body)) {
                    badata = new String[]{"100000", ""};
                }
            } else {
                body = getErrorTip(error, responseJO);
                badata = new String[]{error, body};
            }
        } catch (Exception e) {
            e.printStackTrace();
            badata = new String[]{"100000", ""};
        }

        return badata;
    }

    public void home_getVoteInfoByToken(final Context context,String token,String voteId,IHttpRep iOKHttpRep) {

        String url = "";

        try {

            url = AppProps.singleton().getServerLiveUrl() + "/vote/getVoteInfoByToken";

            JSONObject httpParams = new JSONObject();

            try {
                Map<String, Object> params = new HashMap<>();

                if (StringUtils.isNotEmpty(token)) {
                    params.put("token", token);
                }

                if (StringUtils.isNotEmpty(voteId)) {
                    params.put("voteId", voteId);
                }

                httpParams = new JSONObject(params);
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONObject httpParamsJO = new JSONObject();
            httpParamsJO.put("httpParams", httpParams);
            httpParamsJO.put("headersParams",new JSONObject());
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "GET", httpParamsJO, new OkHttpDefaultParam(context, 10 * 1000, 10 * 1000, OkHttpSignUtils.isUrlSSLList(context, url),OkHttpSignUtils.getSignmap_forLive_2(httpParams, "/vote/getVoteInfoByToken")), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same contract as get_vote, except that "body" must be a JSON array; an object there throws
     * and gives {"100000", ""}.
     */
    public String[] get_voteInfo(final Context context,String data,int type) {

        String[] badata = null;
        String error = "100000";
        String body = "";
        try {

            if (type==1) {
                badata = new String[]{error, body};
                return  badata;
            }

            JSONObject responseJO = new JSONObject(data);
            error = responseJO.getString("error");
            if (StringUtils.isEmpty(error) || (StringUtils.isNotEmpty(error) && error.equals("null"))) {
                error = "0";
                body = responseJO.getJSONArray("body").toString();
                badata = new String[]{error, body};
                if (StringUtils.isEmpty(body)) {
                    badata = new String[]{"100000", ""};
                }
            } else {
                body = getErrorTip(error, responseJO);
                badata = new String[]{error, body};
            }
        } catch (Exception e) {
            e.printStackTrace();
            badata = new String[]{"100000", ""};
        }

        return badata;
    }

    /**
     * Same lookup as isSurveyed, against the coupon id list stored for the logged-in phone.
     */
    public boolean isCouponed(Context context, String couponId) {
        boolean isCp = false;
        try{
            UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);

            if (userLogin!=null) {
                String idsjs = SmartStorageManager.getProperty("KEY_Coupon_Ids_" + userLogin.getPhone(), context);

                if (StringUtils.isNotEmpty(idsjs)) {

                    JSONArray idsJa = new JSONArray(idsjs);

                    for (int i = 0; i < idsJa.length(); i++) {

                        if (couponId.equals(idsJa.getString(i))) {
                            isCp = true;
                            LogUtils.i("applog", "recyclerview_vote------------已领券移除id, " + couponId);
                            break;
                        }
                    }
                }
            }
        }catch (Throwable e){

            e.printStackTrace();
        }

        return isCp;
    }

    /**
     * Same storage rules as saveSurveyId, under the "KEY_Coupon_Ids_" prefix that isCouponed
     * reads.
     */
    public void saveCouponId(Context mContext, String phone, String couponId) {

        String key = "KEY_Coupon_Ids_" +phone;

        try{
            String idsjs = SmartStorageManager.getProperty(key, mContext);

            String jresult;

            if (StringUtils.isNotEmpty(idsjs)) {

                JSONArray idsJa = new JSONArray(idsjs);

                idsJa.put(couponId);
                jresult = idsJa.toString();

                SmartStorageManager.setProperty(key,jresult,mContext);

                LogUtils.i("applog", "recyclerview_vote------------保存领劵id成功, " + jresult);
            } else {
                JSONArray  jsa = new JSONArray();

                jsa.put(couponId);
                jresult = jsa.toString();

                SmartStorageManager.setProperty(key,jresult,mContext);

                LogUtils.i("applog", "recyclerview_vote------------保存领券id成功, " + jresult);
            }

        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public void home_couponByToken(final Context context,String token,String wxcode,IHttpRep iOKHttpRep) {

        String url = "";

        try {

            url = AppProps.singleton().getServerMktUrl() + "/coupon/act/scanCoupons";

            JSONObject httpParams = new JSONObject();

            try {
                Map<String, Object> params = new HashMap<>();

                if (StringUtils.isNotEmpty(token)) {
                    params.put("token", token);
                }

                if (StringUtils.isNotEmpty(wxcode)) {
                    params.put("wxcode", wxcode);
                }

                params.put("forScanCode", true);
                params.put("deviceId", DeviceTools.getDeviceToken(context));

                httpParams = new JSONObject(params);
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONObject httpParamsJO = new JSONObject();
            JSONObject headersParams = new JSONObject();
            // A failure while reading these headers still sends the request with whatever headers
            // were set before it.
            try {
                headersParams.put("rcsdcid", SmartStorageManager.getProperty("KEY_RCFINGERPRINT", context));
                headersParams.put("rcsav", DeviceUtils.getVersionName(context));
            } catch (Exception e) {
                e.printStackTrace();
            }
            httpParamsJO.put("httpParams", httpParams);
            httpParamsJO.put("headersParams", headersParams);

            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", httpParamsJO, new OkHttpDefaultParam(context, 10 * 1000, 10 * 1000, OkHttpSignUtils.isUrlSSLList(context, url), OkHttpSignUtils.getSignmap_forLive(httpParams, "/coupon/act/scanCoupons")), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void home_couponByToken2(final Context context,String token,String mobile,String userCode,String wxcode,IHttpRep iOKHttpRep) {

        String url = "";

        try {

            url = AppProps.singleton().getServerMktUrl() + "/flashcoupon/secondkill/placeActivity2";

            JSONObject httpParams = new JSONObject();

            try {
                Map<String, Object> params = new HashMap<>();

                if (StringUtils.isNotEmpty(token)) {
                    params.put("token", token);
                }

                if (StringUtils.isNotEmpty(wxcode)) {
                    // The wxcode argument goes out under the name "cid".
                    params.put("cid", wxcode);
                }

                params.put("deviceCode", DeviceTools.getDeviceToken(context));
                params.put("brand", "KFC");
                params.put("userChannelId", 8);
                params.put("deviceId", DeviceTools.getDeviceToken(context));

                httpParams = new JSONObject(params);
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONObject httpParamsJO = new JSONObject();
            JSONObject headersParams = new JSONObject();
            try {
                headersParams.put("rcsdcid", SmartStorageManager.getProperty("KEY_RCFINGERPRINT", context));
                headersParams.put("rcsav", DeviceUtils.getVersionName(context));
            } catch (Exception e) {
                e.printStackTrace();
            }
            httpParamsJO.put("httpParams", httpParams);
            httpParamsJO.put("headersParams", headersParams);

            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", httpParamsJO, new OkHttpDefaultParam(context, 10 * 1000, 10 * 1000, OkHttpSignUtils.isUrlSSLList(context, url), OkHttpSignUtils.getSignmap_forLive(httpParams, "/secondkill/placeActivity2")), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取 劵包 数量
     *
     * @param context
     * @param iOKHttpRep
     */
    public void home_priOwnCount(final Context context,String token, IHttpRep iOKHttpRep) {

        String path_myPrivilegesCount = "/crm/priOwnCount";

        try {

            String url = ServiceConfig.getServerAddress_coupon() + path_myPrivilegesCount;

            JSONObject httpParams = new JSONObject();
            if (StringUtils.isNotEmpty(token)) {
                httpParams.put("token", token);
            }
            httpParams.put("type", 0);

            JSONObject headersParams = new JSONObject();
            try {
                headersParams.put("rcsdcid", SmartStorageManager.getProperty("KEY_RCFINGERPRINT", context));
                headersParams.put("rcsav", DeviceUtils.getVersionName(context));
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONObject httpParamsJO = new JSONObject();
            httpParamsJO.put("httpParams", httpParams);
            httpParamsJO.put("headersParams", headersParams);

            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "GET", httpParamsJO, new OkHttpDefaultParam(context, 3 * 1000, 3 * 1000, OkHttpSignUtils.isUrlSSLList(context, url), HeadSignUtils.getSignGetMap(path_myPrivilegesCount, httpParams)), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 优惠劵
    // ---------------------------------------------------------------------------------------------

    /**
     * Parses the user's coupon count response and caches the data on success.
     */
    public String[] priOwnCount_Json(final Context context, String dataS, int IsCacheS) {
        // IsCacheS 1 returns code "100000" with an empty message without parsing. Otherwise the
        // result is "0" with the data JSON, or the errCode with its tip, or "100000" with "" when
        // parsing fails.
        String[] resultStr = new String[2];
        if (IsCacheS == 1) {
            resultStr[0] = "100000";
            resultStr[1] = "";
            return resultStr;
        }

        try {
            JSONObject data = new JSONObject(dataS);

            int status = data.getInt("errCode");
            if (status == 0) {
                JSONObject dataResult = data.getJSONObject("data");
                SmartStorageManager.setProperty("USER_COUPON_COUNT", dataResult.toString(), context);
                resultStr[0] = "0";
                resultStr[1] = dataResult.toString();
            } else {

                // An error code drops the cached count; a parse failure leaves any cached count
                // untouched.
                SmartStorageManager.removeProperty("USER_COUPON_COUNT", context);
                resultStr[0] = status + "";
                resultStr[1] = HomeManager.getInstance().getErrorTip(status, data);
            }

        } catch (Exception e) {
            e.printStackTrace();
            resultStr[0] = "100000";
            resultStr[1] = "";
        }
        return resultStr;
    }

    /**
     * 获取用户优惠劵数量
     */
    public String getpriOwnCount(String dataStr) {
        String totalCount = "0";
        try {
            JSONObject dataResult = new JSONObject(dataStr);
            int count = dataResult.getInt("totalCount");
            totalCount = "" + count;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return totalCount;
    }

    public void homeV5_ai_switch(final Context context, String token, IHttpRep iOKHttpRep) {
        try {
            // Queries the switch under tagCode "kfc"; the token goes in only when non-empty.
            String url = AppProps.singleton().getServerCommonUrl() + "/vgold/switch/queryByTag";
            JSONObject paramObject = new JSONObject();
            try {
                Map<String, String> params = new HashMap<String, String>();
                if (StringUtils.isNotEmpty(token)) {
                    params.put("token", token);
                }
                params.put("tagCode", "kfc");

                paramObject = new JSONObject(params);

            } catch (Exception e) {
                e.printStackTrace();
            }


            JSONObject request = new JSONObject();
            request.put("httpParams", paramObject);
            request.put("headersParams", new JSONObject());
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "GET",
                    request, new OkHttpDefaultParam(context, 3000, 3000, OkHttpSignUtils.isUrlSSLList(context, url), HeadSignUtils.getSignGetMap("/vgold/switch/queryByTag", paramObject)), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean getHomeAiSwitch(final Context context, String response) {
        // Defaults to true: a non-zero errCode, a parse failure or a missing "kfc" flag all leave
        // the switch on.
        boolean is_exist = true;
        try {
            JSONObject resultJSON = new JSONObject(response);
            int errCode = resultJSON.getInt("errCode");
            if (errCode == 0) {
                JSONObject data = resultJSON.getJSONObject("data");
                is_exist = data.getBoolean("kfc");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return is_exist;
    }

    /***************************** 首页 AI开关缓存 *********************************/
    public boolean getHomeAiSwitch(final Context context) {
        // Unlike the response parser, the cached value defaults to false when nothing is stored.
        // Boolean.valueOf gives true only for "true", in any letter case.
        boolean is_exist = false;
        try {
            if (StringUtils.isNotEmpty(SmartStorageManager.getProperty("KEY_HOME_AI_SWITCH", context)))
                is_exist = Boolean.valueOf(SmartStorageManager.getProperty("KEY_HOME_AI_SWITCH", context));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return is_exist;
    }

    public void setHomeAiSwitch(final Context context, String isAi) {
        try {
            SmartStorageManager.setProperty("KEY_HOME_AI_SWITCH", isAi, context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * After this, the cached AI switch reads false until setHomeAiSwitch stores a value again.
     */
    public void cleanHomeSpCache(final Context context) {
        try {
            SmartStorageManager.removeProperty("KEY_HOME_AI_SWITCH", context);
            SmartStorageManager.removeProperty("KEY_HOME_FLOAT_BAR", context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**************************************************************************************************/
    /***************************** 记录首页每日显示开屏广告图ID *************************************/
    public void setSplashIdShowSp(final Context context, String id) {
        // Only one ID is kept. Recording a second ID on the same day replaces the first, which
        // then counts as not shown.
        try {
            SmartStorageManager.setProperty("KEY_HOME_SPLASH_AD_ID", id + "_" + DateUtils.getDataYMD(), context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public boolean showSplashIdToday(final Context context, String id) {
        boolean is_today = true;
        try {
            String ids = SmartStorageManager.getProperty("KEY_HOME_SPLASH_AD_ID", context);
            String today = DateUtils.getDataYMD();
            // The stored value joins the ID and the day with "_". It matches only the same ID on
            // the same day, so another ID, or the same ID on a later day, is shown again.
            if (StringUtils.isNotEmpty(ids) && ids.equals(id + "_" + today)) {
                is_today = false;    //如果之前已经保存了今天的图和今天的ID，则不显示
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return is_today;
    }

    public void common_messageNotify(final Context context, String token, String storeCode, float distance, IHttpRep iOKHttpRep) {

        try {
            String url = AppProps.singleton().getServerCommonUrl() + "/common/messageNotify";
            JSONObject paramObject = new JSONObject();
            try {
                if (StringUtils.isNotEmpty(token)) {
                    paramObject.put("token", token);
                }

                paramObject.put("brand", "KFC");//品牌 KFC PH
                // cityName and cityId are sent only when getCity returns a city.
                City city = getCity(context, null, 1);
                if (city != null) {
                    paramObject.put("cityName", "" + city.getName());
                    paramObject.put("cityId", getNewCityId(context));
                }

                String[] loc = new String[3];
                double longtude = 0.0;
                double latitude = 0.0;
                try {
                    loc = LocationNetworkManager.getInstance().getAMapLocation(context, null, 1);
                    // A non-zero status or any parse error keeps both coordinates at 0.0, which
                    // are then sent as "0.0". loc[1] is latitude and loc[2] is longitude.
                    if (Integer.valueOf(loc[0]) == 0) {
                        latitude = Double.valueOf(loc[1]);
                        longtude = Double.valueOf(loc[2]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                paramObject.put("lon", "" + longtude);
                paramObject.put("lat", "" + latitude);

                paramObject.put("deviceId", DeviceTools.getDeviceToken(context));
                paramObject.put("temDeviceId", getDeviceIdTemp());
                paramObject.put("jpushId", HomeManager.getJpushRegId(context));
                paramObject.put("appVersion", DeviceUtils.getVersionName(context));

                if (StringUtils.isNotEmpty(storeCode)) {
                    paramObject.put("storeCode", storeCode);
                }
                // distance goes in only when positive and storeCode only when non-empty, so zero
                // and empty values are left out of the request.
                if (distance > 0) {
                    paramObject.put("distance", distance);
                }
                // log a copy without the user token
                JSONObject logObject = new JSONObject(paramObject.toString());
                // The copy is rebuilt from text, so removing the token here leaves it in
                // paramObject, which is still sent.
                logObject.remove("token");
                LogUtils.i("applog", "messageNotify jsParams, " + logObject.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }

            // If any step in the inner block throws, the request is still sent with whatever
            // fields were put before it.
            JSONObject request = new JSONObject();
            request.put("httpParams", paramObject);
            request.put("headersParams", new JSONObject());
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST",
                    request, new OkHttpDefaultParam(context, 10000, 10000, OkHttpSignUtils.isUrlSSLList(context, url), HeadSignUtils.getSignPostMap("/common/messageNotify", paramObject)), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void common_keyUpdateTime(final Context context, IHttpRep iOKHttpRep) {
        try {
            // Asks for the update time of the "lawPrivacy" key, with no token.
            String url = AppProps.singleton().getServerCommonUrl() + "/common/keyUpdateTime";
            JSONObject paramObject = new JSONObject();
            try {
                paramObject.put("key", "lawPrivacy");

            } catch (Exception e) {
                e.printStackTrace();
            }


            JSONObject request = new JSONObject();
            request.put("httpParams", paramObject);
            request.put("headersParams", new JSONObject());
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "GET",
                    request, new OkHttpDefaultParam(context, 3000, 3000, OkHttpSignUtils.isUrlSSLList(context, url), HeadSignUtils.getSignGetMap("/common/keyUpdateTime", paramObject)), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String[] getkeyUpdateTimeGson(final Context context, String dataS, int IsCacheS) {
        // Same result shape as priOwnCount_Json, but nothing is cached.
        String[] resultStr = new String[2];
        if (IsCacheS == 1) {
            resultStr[0] = "100000";
            resultStr[1] = "";
            return resultStr;
        }

        try {
            JSONObject data = new JSONObject(dataS);

            int status = data.getInt("errCode");
            if (status == 0) {
                JSONObject dataResult = data.getJSONObject("data");

                resultStr[0] = "0";
                resultStr[1] = dataResult.toString();
            } else {
                resultStr[0] = status + "";
                resultStr[1] = HomeManager.getInstance().getErrorTip(status, data);
            }

        } catch (Exception e) {
            e.printStackTrace();
            resultStr[0] = "100000";
            resultStr[1] = "";
        }
        return resultStr;
    }

    /**
     * Pops only when isPop is 1 and either no time is stored yet or updateTime is strictly newer
     * than the stored one. For example, stored 1000 with updateTime 1200 pops, but 1000 again does
     * not. When it pops nothing is stored here, so it keeps popping until setPopLawUpdateTime
     * records the time.
     */
    public boolean isPopLawUpdate(final Context context, String dataS) {
        boolean isPop = false;
        try {
            JSONObject data = new JSONObject(dataS);
            Long updateTime = data.getLong("updateTime");
            int popUp = data.getInt("isPop");
            if (StringUtils.isNotEmpty(SmartStorageManager.getProperty("KEY_LAWPRIVACY_updateTime", context))) {
                // The stored value is read back with Long.valueOf, so a non-numeric value throws,
                // is swallowed, and the method returns false without storing anything.
                Long oldTime = Long.valueOf(SmartStorageManager.getProperty("KEY_LAWPRIVACY_updateTime", context));
                if (updateTime > oldTime && popUp == 1) {
                    isPop = true;
                }
            } else {
                if (popUp == 1) {
                    isPop = true;
                }
            }
            // Only a result of false records updateTime. An update sent with isPop 0 therefore
            // still moves the stored time forward, and an older or equal time can never pop later.
            if (!isPop) {
                SmartStorageManager.setProperty("KEY_LAWPRIVACY_updateTime", "" + updateTime, context);
            }
        } catch (Throwable e) {
            e.getMessage();
        }
        return isPop;
    }

    /**
     * Returns "" when updateTime is missing or the text does not parse.
     */
    public String getPopLawUpdateTime(final Context context, String dataS) {
        String updateTime = "";
        try {
            JSONObject data = new JSONObject(dataS);
            updateTime = "" + data.getLong("updateTime");
        } catch (Throwable e) {
            e.getMessage();
        }
        return updateTime;
    }

    public void setPopLawUpdateTime(Context context, String updateTime) {
        try {
            SmartStorageManager.setProperty("KEY_LAWPRIVACY_updateTime", updateTime, context);
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    /**
     * Registration failures are swallowed, so the caller gets no sign of them.
     */
    public void initKfcWifi(Activity context, String tel) {
        try {
            WifiAuthManager.getInstance().registWifiAuthWithPhone(context, "kfc", tel, ServiceConfig.isUAT, getHttpUserAgent(context));
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    /**
     * Each kind of animation has its own key, so showing the lucky-drag one does not hide the
     * image one for the day.
     */
    public boolean showSecondFloorAnimToday(final Context context, boolean isLuckyDrag) {
        boolean is_today = true;
        try {
            String type = "";
            if (isLuckyDrag) {
                type = SmartStorageManager.getProperty("KEY_HOME_SECOND_FLOOR_ANIM_LUCKYDRAG", context);
            } else {
                type = SmartStorageManager.getProperty("KEY_HOME_SECOND_FLOOR_ANIM_IMG", context);
            }
            String today = DateUtils.getDataYMD();
            if (StringUtils.isNotEmpty(type) && type.equals(today)) {
                is_today = false;    //今天已经显示过，则不显示
            }
            LogUtils.i("applog", "showSecondFloorAnim------showSecondFloorAnimToday(),isLuckyDrag=" + isLuckyDrag);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return is_today;
    }


    /**
     * Pairs with showSecondFloorAnimToday: storing today's date makes that check return false for
     * the same kind until the date changes.
     */
    public void setSecondFloorAnimTodaySp(final Context context, boolean isLuckyDrag) {
        try {
            String today = DateUtils.getDataYMD();
            if (isLuckyDrag) {
                SmartStorageManager.setProperty("KEY_HOME_SECOND_FLOOR_ANIM_LUCKYDRAG", today, context);
            } else {
                SmartStorageManager.setProperty("KEY_HOME_SECOND_FLOOR_ANIM_IMG", today, context);
            }
            LogUtils.i("applog", "showSecondFloorAnim------setSecondFloorAnimTodaySp(),isLuckyDrag=" + isLuckyDrag);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    // Picks an entry by the last two digits of the phone number
    public String getDefaultUserName(final Context context, String phoneNo) {
        try {
            String cacheJson = SmartStorageManager.getProperty("TaroEditUserHeader", context);
            if (StringUtils.isNotEmpty(cacheJson)) {
                JSONObject spJson = new JSONObject(cacheJson);
                JSONArray usernameArr = spJson.getJSONArray("username");
                if (usernameArr.length() > 0) {
                    // The last two characters of the phone number pick the entry modulo the array
                    // length. For example, tail "37" with 5 names gives index 37 % 5 = 2, and "07"
                    // gives 7. A number shorter than two characters or a non-digit tail throws,
                    // and "" is returned.
                    String telend2nd = phoneNo.substring(phoneNo.length() - 2, phoneNo.length());
                    JSONObject nameJson = usernameArr.getJSONObject((Integer.valueOf(telend2nd) % usernameArr.length()));
                    return nameJson.getString("name");
                }


            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getDefaultHeader(final Context context, String phoneNo) {
        try {
            String cacheJson = SmartStorageManager.getProperty("TaroEditUserHeader", context);
            if (StringUtils.isNotEmpty(cacheJson)) {
                JSONObject spJson = new JSONObject(cacheJson);
                JSONArray headerArr = spJson.getJSONArray("headerList");
                if (headerArr.length() > 0) {
                    String telend2nd = phoneNo.substring(phoneNo.length() - 2, phoneNo.length());
                    // Same selection rule as getDefaultUserName, so a phone number gets the name
                    // and the header at matching positions only when both arrays have the same
                    // length.
                    JSONObject headerJson = headerArr.getJSONObject((Integer.valueOf(telend2nd) % headerArr.length()));
                    return headerJson.getString("Picurl");
                }


            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Fetches cmsSetting_ plus phoneText plus ".json" from the CMS settings URL, with no
     * parameters and no sign map.
     */
    public void ruleconfig_jsonFile(final Context context, String phoneText, IHttpRep iOKHttpRep) {
        try {
            String filename = "cmsSetting_" + phoneText + ".json";
            String url = ServiceConfig.getCmsSettingJsonFileUrl() + filename;
            LogUtils.i("applog", "------cmsSetting url," + url);

            JSONObject request = new JSONObject();
            request.put("httpParams", new JSONObject());
            request.put("headersParams", new JSONObject());
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "GET",
                    request, new OkHttpDefaultParam(context, 3000, 3000, OkHttpSignUtils.isUrlSSLList(context, url), null), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a JSON object is stored. Invalid text or a top-level array throws before setProperty,
     * and the previous value under that key is kept.
     */
    public void cacheJsonFile(final Context context, String jsonstring, String preferencestring) {
        try {
            // parsing only validates the JSON before caching it
            JSONObject spJson = new JSONObject(jsonstring);
            SmartStorageManager.setProperty(preferencestring, jsonstring, context);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

// 首页运营活动抽奖
//------------------------------------------------------------------------
    public void home_drawByToken(final Context context, String token, String activityId, IHttpRep iOKHttpRep) {
        // token and activityId go in only when non-empty. This call is signed with
        // getSignmap_forLive, while the two check calls below use getSignmap_forLive_2.
        try {
            String url = AppProps.singleton().getServerMktUrl() + "/ld/lotteryDraw/v2/drawByToken";
            JSONObject paramObject = new JSONObject();
            try {
                Map<String, String> params = new HashMap<String, String>();
                if (StringUtils.isNotEmpty(token)) {
                    params.put("token", token);
                }
                if (StringUtils.isNotEmpty(activityId)) {
                    params.put("activityId", activityId);
                }
                paramObject = new JSONObject(params);

            } catch (Exception e) {
                e.printStackTrace();
            }


            JSONObject request = new JSONObject();
            request.put("httpParams", paramObject);
            request.put("headersParams", new JSONObject());
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST",
                    request, new OkHttpDefaultParam(context, 10000, 10000, OkHttpSignUtils.isUrlSSLList(context, url), OkHttpSignUtils.getSignmap_forLive(paramObject, "/ld/lotteryDraw/v2/drawByToken")), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Success is judged only by the presence of a "body" key, not by an error code. Otherwise, and
     * also on a parse failure, code "100000" is returned with the raw response text rather than an
     * empty message.
     */
    public String[] get_drawByToken(final Context context, String jsonString) {
        String[] resultStr = new String[2];
        try {
            JSONObject data = new JSONObject(jsonString);
            if (JSONUtils.isJsonHasKey(data, "body")) {
                JSONObject bodydata = data.getJSONObject("body");
                resultStr[0] = "0";
                resultStr[1] = bodydata.toString();
            } else {
                resultStr[0] = "100000";
                resultStr[1] = jsonString;
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultStr[0] = "100000";
            resultStr[1] = jsonString;
        }
        return resultStr;
    }

    // 首页摇摇券的校验
    // -----------------------------------------------------------------------
    public void home_shakeCoupon_check(final Context context, String token, String activityId, IHttpRep iOKHttpRep) {
        try {
            // Same parameters as home_drawByToken, but sent as GET.
            String url = AppProps.singleton().getServerMktUrl() + "/ld/lotteryDraw/v2/checkWithDetail";
            JSONObject paramObject = new JSONObject();
            try {
                Map<String, String> params = new HashMap<String, String>();
                if (StringUtils.isNotEmpty(token)) {
                    params.put("token", token);
                }
                if (StringUtils.isNotEmpty(activityId)) {
                    params.put("activityId", activityId);
                }
                paramObject = new JSONObject(params);

            } catch (Exception e) {
                e.printStackTrace();
            }


            JSONObject request = new JSONObject();
            request.put("httpParams", paramObject);
            request.put("headersParams", new JSONObject());
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "GET",
                    request, new OkHttpDefaultParam(context, 10000, 10000, OkHttpSignUtils.isUrlSSLList(context, url), OkHttpSignUtils.getSignmap_forLive_2(paramObject, "/ld/lotteryDraw/v2/checkWithDetail")), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isAlloweh_home_shakeCoupon(final Context context, String jsonstring) {
        // Defaults to true: a missing body, a missing isAllowed flag or unparsable text all count
        // as allowed.
        boolean isAlloweh = true;
        try {
            JSONObject data = new JSONObject(jsonstring);
            if (JSONUtils.isJsonHasKey(data, "body")) {
                JSONObject bodydata = data.getJSONObject("body");
                isAlloweh = bodydata.getBoolean("isAllowed");

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return isAlloweh;
    }

    // 	首页秒杀的校验
// -----------------------------------------------------------------------
    public void home_coupon_check(final Context context, String token, String wxcode, IHttpRep iOKHttpRep) {
        try {
            // token and wxcode go in only when non-empty.
            String url = AppProps.singleton().getServerMktUrl() + "/flashcoupon/secondkill/hasGetCoupon";
            JSONObject paramObject = new JSONObject();
            try {
                Map<String, String> params = new HashMap<String, String>();
                if (StringUtils.isNotEmpty(token)) {
                    params.put("token", token);
                }
                if (StringUtils.isNotEmpty(wxcode)) {
                    params.put("wxcode", wxcode);
                }
                paramObject = new JSONObject(params);

            } catch (Exception e) {
                e.printStackTrace();
            }


            JSONObject request = new JSONObject();
            request.put("httpParams", paramObject);
            request.put("headersParams", new JSONObject());
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "GET",
                    request, new OkHttpDefaultParam(context, 10000, 10000, OkHttpSignUtils.isUrlSSLList(context, url), OkHttpSignUtils.getSignmap_forLive_2(paramObject, "/secondkill/hasGetCoupon")), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isAlloweh_home_coupon(final Context context, String jsonstring) {
        // Defaults to false, and stays false when the body or its geted flag is missing or the
        // text does not parse.
        boolean isAlloweh = false;
        try {
            JSONObject data = new JSONObject(jsonstring);

            if (JSONUtils.isJsonHasKey(data, "body")) {
                JSONObject bodydata = data.getJSONObject("body");
                if (bodydata != null) {
                    isAlloweh = bodydata.getBoolean("geted");
                }

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return isAlloweh;
    }

    // 首页板位获取信息
    // -------------------------------------------------------------------------------------
    public void adflow_feeds_fixed(final Activity context, String token, String tel, String codeNew, String storecode, IHttpRep iOKHttpRep) {
        try {
            String url = ServiceConfig.getDynamicadAppAdUrl() + "/ai/v2/fixed/feeds-fixed";
            JSONObject paramObject = new JSONObject();
            try {
                JSONObject contextobj = new JSONObject();
                contextobj.put("experimentId", "");
                contextobj.put("isDebug", "false");
                paramObject.put("context", contextobj);

                String[] loc = new String[3];
                double longtude = 0.0;
                double latitude = 0.0;
                try {
                    // Same fallback as in common_messageNotify: the coordinates stay 0.0 unless
                    // the status is 0.
                    loc = LocationNetworkManager.getInstance().getAMapLocation(context, null, 1);
                    if (Integer.valueOf(loc[0]) == 0) {
                        latitude = Double.valueOf(loc[1]);
                        longtude = Double.valueOf(loc[2]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                JSONObject rawFeatures = new JSONObject();
                rawFeatures.put("appVersion", DeviceUtils.getVersionName(context));//app版本号
                // Index 0 is sent as cell and index 1 as lac.
                int[] cellsUdp = DeviceTools.getCellLocation(context);
                rawFeatures.put("cell", cellsUdp[0]);        //基站号
                rawFeatures.put("lac", cellsUdp[1]);            //位置区

                String cityName = HomeManager.getInstance().getCityName(context, null, 1);
                if (StringUtils.isNotEmpty(cityName)) {
                    rawFeatures.put("cityName", cityName);            //城市名称
                }
                String cityCode = HomeManager.getInstance().getCityNewId(context, null, 1);
                if (StringUtils.isNotEmpty(cityCode)) {
                    rawFeatures.put("cityCode", cityCode);            //城市编码
                }

                rawFeatures.put("previousPage", "0");                //上一个页面
                rawFeatures.put("homePageTag", "true");                //首页标签
                rawFeatures.put("deviceType", "android");            //设备类型

                // Milliseconds since the epoch, sent as a string.
                rawFeatures.put("gmtOccur", "" + new Date().getTime());    //时间
                rawFeatures.put("imei", DeviceTools.getDeviceToken(context));    //设备uuid
                rawFeatures.put("ip", getLocalIp(context));            //ip
                rawFeatures.put("lattitude", latitude);        //纬度
                rawFeatures.put("longitude", longtude);    //经度
                rawFeatures.put("memory", DeviceTools.getMemory(context));                    //内存
                rawFeatures.put("osVersion", DeviceTools.getSystemVersion());    //系统版本
                rawFeatures.put("phoneNo", tel);
                rawFeatures.put("reservedFields1", "");                                        //保留字段
                rawFeatures.put("reservedFields2", "");                                        //保留字段
                rawFeatures.put("reservedFields3", "");                                        //保留字段
                rawFeatures.put("screenresolution", DeviceTools.getScreenDisplay(context));    //分辨率
                rawFeatures.put("sessionId", X23Lib.getSessionid() + "");                    //sessionId
                rawFeatures.put("signature", "");                            //签名
                rawFeatures.put("storeCode", storecode);      //门店code
                rawFeatures.put("tdid", TCAgent.getDeviceId(context));                    //TalkingData设备ID

                rawFeatures.put("temperature", "");            //温度
                if (StringUtils.isNotEmpty(token)) {
                    rawFeatures.put("token", token);
                }
                if (StringUtils.isNotEmpty(codeNew)) {
                    rawFeatures.put("userCode", codeNew);                                        //userID
                }
                rawFeatures.put("userAgent", getHttpUserAgent(context));    //userAgent

                rawFeatures.put("weather", "");                                //天气

                String wifiSsid = DeviceUtils.getWiFiSSID(context);
                rawFeatures.put("wifiName", wifiSsid);                            //wifi名称

                paramObject.put("rawFeatures", rawFeatures);

                // log a copy without the user token
                JSONObject logObject = new JSONObject(paramObject.toString());
                // The token sits inside rawFeatures, so it is removed there; the copy leaves the
                // sent paramObject unchanged.
                logObject.getJSONObject("rawFeatures").remove("token");
                LogUtils.i("applog", "---adflow_feeds_fixed jsParams---," + logObject.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }


            JSONObject request = new JSONObject();
            request.put("httpParams", paramObject);
            request.put("headersParams", new JSONObject());
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST",
                    request, new OkHttpDefaultParam(context, 3000, 3000, OkHttpSignUtils.isUrlSSLList(context, url), HeadSignUtils.getSignPostMap("/ai/v2/fixed/feeds-fixed", paramObject)), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns {"0", items JSON, abVersion} only when body.list[0].items is non-empty; every other
     * outcome returns a two-element array starting with "100000", so callers must check the code
     * before reading index 2.
     */
    public String[] adflow_feeds_fixed_Json(Context mContext, String jsonData) {
        JSONArray jsonArrays = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            JSONObject bodyObject = jsonObject.getJSONObject("body");
            String abVersion = "";
            if (bodyObject != null) {
                // list
                try {
                    // abVersion is optional and stays "" when the key is absent.
                    if (JSONUtils.isJsonHasKey(bodyObject,"abVersion")) {
                        abVersion = bodyObject.getString("abVersion");
                    }
                    JSONArray listArrays = bodyObject.getJSONArray("list");
                    if (listArrays != null && listArrays.length() > 0) {
                        // items
                        JSONObject lObject = listArrays.getJSONObject(0);
                        jsonArrays = lObject.getJSONArray("items");
                        if (jsonArrays != null && jsonArrays.length() > 0) {
                            return new String[]{"0", jsonArrays.toString(),abVersion};
                        }
                    }
                } catch (Throwable e) {
                    // Any parse failure here is swallowed and falls through to the "100000" result
                    // below.
                    e.getMessage();
                }
            }
            // If the response has no "error" key, getString throws and the outer catch returns
            // {"100000", ""}.
            return new String[]{"100000", jsonObject.getString("error") + ""};
        } catch (Exception e) {
            e.printStackTrace();
            return new String[]{"100000", ""};
        }
    }

    /**
     * Returns null, never an empty list, when there are no items or parsing fails, so callers must
     * null-check.
     */
    public List<HomeRvItem> getAdflowFeedsFixed1(Context mContext, String homeFixedJson,String abVersion1) {
        List<HomeRvItem> homeRvItemLists = null;
        try {
            // Every launch is stamped with the same abVersion before conversion, so each resulting
            // item carries it.
            List<AdNewLaunch> lstAdNewLaunch = getAdNewLaunchList_fix(new JSONArray(homeFixedJson));
            if (lstAdNewLaunch.size() > 0) {
                for (int i = 0; i < lstAdNewLaunch.size(); i++) {
                    lstAdNewLaunch.get(i).setAbVersion(abVersion1);
                }
                homeRvItemLists = getHomeRvItemList(mContext, lstAdNewLaunch);
                if (homeRvItemLists.size() > 0) {
                    return homeRvItemLists;
                }
            }
        } catch (Throwable e) {
            e.getMessage();
        }
        return null;
    }

    /**
     * Any exception from the config lookup yields false.
     */
    public boolean isPinGroup(Activity context) {
        boolean isPingroup = false;
        try {
            isPingroup = getInstance().getAppConfigKeyValue3(context, getInstance().getAppConfigSwitchMap(context), "PinGroup");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isPingroup;
    }

    /**
     * No request is sent when the location lookup fails or latitude is exactly 0, because the
     * return inside the inner try leaves the whole method.
     */
    public void getNearestPinGroup(final Context mContext, final IHttpRep mIHttpRep) {
        try {
            String reqUrl = AppProps.singleton().getAppcampUrl() + "/group/getNearestPinGroup";
            JSONObject jsonParam = new JSONObject();
            try {
                Double mLatitude = 0.0d;
                Double mLongitude = 0.0d;
                try {
                    String[] currLoaction = LocationNetworkManager.getInstance().getAMapLocation(mContext, null, 1);
                    // Index 0 is a status code where 0 means success, with latitude at index 1 and
                    // longitude at index 2. A non-numeric status throws, is caught, and leaves
                    // latitude at 0.
                    if (Integer.valueOf(currLoaction[0]) == 0) {
                        mLatitude = Double.valueOf(currLoaction[1]);
                        mLongitude = Double.valueOf(currLoaction[2]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only latitude is tested, so a zero longitude with a non-zero latitude is still
                // sent.
                if (mLatitude == 0) {
                    return;
                }
                // Coordinates are sent as strings under the keys exactly as written here.
                jsonParam.put("longitude", mLongitude + "");
                jsonParam.put("latgitude", mLatitude + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject reqParams = new JSONObject();
            reqParams.put("httpParams", jsonParam);
            reqParams.put("headersParams", new JSONObject());
            // The signature is built from the same path and jsonParam as the request, so any
            // parameter must be added before this call or the two will not match.
            HttpApi.httpRequest(
                    HttpApi.generateRequestId(),
                    reqUrl,
                    "GET",
                    reqParams,
                    new OkHttpDefaultParam(mContext, 10000, 10000,
                            OkHttpSignUtils.isUrlSSLList(mContext, reqUrl),
                            HeadSignUtils.getSignGetMap("/group/getNearestPinGroup", jsonParam)), mIHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when errCode is not 0, when groupProcuct is empty, or when any required field,
     * including "group", is missing.
     */
    public HomeRvItemPinProduct getPinProductData(final Context mContext, String jsonData) {
        HomeRvItemPinProduct homeRvItemPinProduct = null;
        try {
            homeRvItemPinProduct = new HomeRvItemPinProduct();
            JSONObject jsonObject = new JSONObject(jsonData);
            if (jsonObject.getInt("errCode") == 0) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                JSONArray groupProductArrays = dataObject.getJSONArray("groupProcuct");
                if (groupProductArrays.length() > 0) {
                    List<FlashSaleProduct> lstPinProduct = new ArrayList<>();
                    for (int i = 0; i < groupProductArrays.length(); i++) {
                        // The size check runs before each add, so at most two products are kept;
                        // for example, five entries give the first two.
                        if (lstPinProduct.size() > 1) {
                            break;
                        }
                        JSONObject products = groupProductArrays.getJSONObject(i);
                        String productName = products.getString("productName");
                        String productPrice = products.getString("productPrice");
                        String productPic = "";
                        try {
                            // A missing productPics or "S" leaves the picture empty, and the
                            // product is still added with pic "".
                            JSONObject pics = products.getJSONObject("productPics");
                            productPic = pics.getString("S");
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        FlashSaleProduct pinProduct = new FlashSaleProduct();
                        if (StringUtils.isNotEmpty(productPic)) {
                            pinProduct.setPic(ServiceConfig.getPinGroupImgUrl() + productPic);
                        } else {
                            pinProduct.setPic("");
                        }
                        pinProduct.setTitle(productName);
                        pinProduct.setPresentPrice(productPrice);
                        lstPinProduct.add(pinProduct);
                    }
                    // group
                    JSONObject groupObject = dataObject.getJSONObject("group");
                    String tId = groupObject.getString("groupId");
                    String mktId = groupObject.getString("groupActivityCode");
                    int groupStatus = groupObject.getInt("groupStatus");
                    int groupMinNums = groupObject.getInt("groupMinNum");
                    int groupCurrentNum = groupObject.getInt("groupCurrentNum");
                    // clickCount 存入groupMinNum - groupCurrentNum
                    int clickCount = groupMinNums - groupCurrentNum;
                    AdNewLaunch adNewLaunch = new AdNewLaunch();
                    adNewLaunch.setTdId(tId);
                    adNewLaunch.setMktId(mktId);
                    // groupStatus is carried in adType as a string.
                    adNewLaunch.setAdType(groupStatus + "");
                    adNewLaunch.setClickCount(clickCount);
                    adNewLaunch.setFlashSaleProducts(lstPinProduct);
                    adNewLaunch.setId("PinGroup");
                    adNewLaunch.setPositionId("PinGroup");
                    // tpaction
                    JSONObject tpActionObject = new JSONObject("{\"url\":\"kfcapplinkurl://t1/kfc-ordering-delivery/default?groupBuy=Y&groupType=groupList&portalSource=group2\"}");
                    adNewLaunch.setTpaction(tpActionObject);
                    homeRvItemPinProduct.setAdNewLaunch(adNewLaunch);

                    // 获取地址
                    try {
                        try {
                            // A location failure does not discard the result; the location is
                            // simply left unset. The text is taken from index 9.
                            String[] currLoaction = LocationNetworkManager.getInstance().getAMapLocation(mContext, null, 1);
                            if (Integer.valueOf(currLoaction[0]) == 0) {
                                homeRvItemPinProduct.setLocation(currLoaction[9]);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } else {
                    // 没有数据
                    homeRvItemPinProduct = null;
                }
            } else {
                // 无数据
                homeRvItemPinProduct = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            homeRvItemPinProduct = null;
        }
        return homeRvItemPinProduct;
    }

    /**
     * The token is added only when non-empty; the request is still sent without it, with 3000 ms
     * timeouts.
     */
    public void user_queryPrimeInfoCommon(final Context mContext, String jsonToken, final IHttpRep mIHttpRep) {
        try {
            String reqUrl = AppProps.singleton().getServerPrimeUrl() + "/prime/queryPrimeInfoCommon";
            JSONObject jsonParam = new JSONObject();
            try {
                if (StringUtils.isNotEmpty(jsonToken)) {
                    jsonParam.put("token", jsonToken);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject reqParams = new JSONObject();
            reqParams.put("httpParams", jsonParam);
            reqParams.put("headersParams", new JSONObject());
            HttpApi.httpRequest(
                    HttpApi.generateRequestId(),
                    reqUrl,
                    "GET",
                    reqParams,
                    new OkHttpDefaultParam(mContext, 3000, 3000,
                            OkHttpSignUtils.isUrlSSLList(mContext, reqUrl),
                            HeadSignUtils.getSignGetMap("/prime/queryPrimeInfoCommon", jsonParam)), mIHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When isLocalCache is 1, jsonData is ignored and whatever is stored under KEY_HOME_PRIME_INFO
     * is returned with code "0", without checking that anything was stored.
     */
    public String[] getPrimeInfoCommonJson(final Context mContext, String jsonData, int isLocalCache) {
        JSONObject jsonObject = null;
        if (isLocalCache == 1) {
            String keyValue = SmartStorageManager.getProperty("KEY_HOME_PRIME_INFO", mContext);
            return new String[]{"0", keyValue};
        } else {
            try {
                jsonObject = new JSONObject(jsonData);
                int errCode = jsonObject.getInt("errCode");
                if (errCode == 0) {
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    String jsonObject_str = dataObject.toString();
                    if (StringUtils.isNotEmpty(jsonObject_str)) {
                        // The cache is written before returning, so the local reads in
                        // getPrimeVipType, getPrimeVipSaving and isPrimeVip see the latest data.
                        // Error responses leave the cache untouched.
                        SmartStorageManager.setProperty("KEY_HOME_PRIME_INFO", jsonObject_str, mContext);
                        return new String[]{"0", jsonObject_str};
                    }
                } else {
                    return new String[]{errCode + "", getInstance().getErrorTip(errCode, jsonObject)};
                }
                return new String[]{"100000", ""};
            } catch (Exception e) {
                e.printStackTrace();
                return new String[]{"100000", ""};
            }
        }
    }

    /**
     * Reads only the cached prime info. Separate loops give type 21 priority over 1, and 1 over 2,
     * regardless of array order; for example, [{2},{21}] returns 1. Any failure, including an
     * entry without primeMemberTypeId, returns 4.
     */
    public int getPrimeVipType(Context mContext) {
        try {
            String[] primeInfo = getPrimeInfoCommonJson(mContext, null, 1);
            if (Integer.valueOf(primeInfo[0]) == 0) {
                JSONObject vipObjectInfo = null;
                JSONObject jsonObject = new JSONObject(primeInfo[1]);
                if (JSONUtils.isJsonHasKey(jsonObject, "primeInfoCommons")) {
                    JSONArray primeInfoCommonsArrays = jsonObject.getJSONArray("primeInfoCommons");
                    if (primeInfoCommonsArrays.length() > 0) {
                        for (int i = 0; i < primeInfoCommonsArrays.length(); i++) {
                            vipObjectInfo = primeInfoCommonsArrays.getJSONObject(i);
                            if (vipObjectInfo.getInt("primeMemberTypeId") == 21) {
                                return 1;
                            }
                        }
                        for (int i = 0; i < primeInfoCommonsArrays.length(); i++) {
                            vipObjectInfo = primeInfoCommonsArrays.getJSONObject(i);
                            if (vipObjectInfo.getInt("primeMemberTypeId") == 1) {
                                return 2;
                            }
                        }
                        for (int i = 0; i < primeInfoCommonsArrays.length(); i++) {
                            vipObjectInfo = primeInfoCommonsArrays.getJSONObject(i);
                            if (vipObjectInfo.getInt("primeMemberTypeId") == 2) {
                                return 3;
                            }
                        }
                    }
                }
                // 过期
                if (JSONUtils.isJsonHasKey(jsonObject, "primeInfoExpireds")) {
                    JSONArray primeInfoCommonsArrays = jsonObject.getJSONArray("primeInfoExpireds");
                    if (primeInfoCommonsArrays.length() > 0) {
                        for (int i = 0; i < primeInfoCommonsArrays.length(); i++) {
                            vipObjectInfo = primeInfoCommonsArrays.getJSONObject(i);
                            if (vipObjectInfo.getInt("primeMemberTypeId") == 1) {
                                return 5;
                            }
                        }
                    }
                }
                // 未开通
                return 4;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 4;
    }

    /**
     * 获取指定会员类型的节省金额（saving / 100，保留一位小数）
     *
     * @param mContext
     * @param typeID   primeMemberTypeId
     * @return
     */
    public String getPrimeVipSaving(Context mContext, int typeID) {
        String primeSaving = "0";
        try {
            String[] primeInfo = getPrimeInfoCommonJson(mContext, null, 1);
            if (Integer.valueOf(primeInfo[0]) == 0) {
                JSONObject vipObjectInfo = null;
                JSONObject jsonObject = new JSONObject(primeInfo[1]);
                if (JSONUtils.isJsonHasKey(jsonObject, "primeInfoCommons")) {
                    JSONArray primeInfoCommonsArrays = jsonObject.getJSONArray("primeInfoCommons");
                    if (primeInfoCommonsArrays.length() > 0) {
                        for (int i = 0; i < primeInfoCommonsArrays.length(); i++) {
                            vipObjectInfo = primeInfoCommonsArrays.getJSONObject(i);
                            if (vipObjectInfo.getInt("primeMemberTypeId") == typeID) {
                                int saving = vipObjectInfo.getInt("saving");
                                return String.format("%.1f", saving / 100d);
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            primeSaving = "0";
        }
        return primeSaving;
    }

    /**
     * Only type 21 counts, matching the case where getPrimeVipType returns 1.
     */
    public boolean isPrimeVip(Context mContext) {
        try {
            String[] primeInfo = getPrimeInfoCommonJson(mContext, null, 1);
            if (Integer.valueOf(primeInfo[0]) == 0) {
                JSONObject vipObjectInfo = null;
                JSONObject jsonObject = new JSONObject(primeInfo[1]);
                if (JSONUtils.isJsonHasKey(jsonObject, "primeInfoCommons")) {
                    JSONArray primeInfoCommonsArrays = jsonObject.getJSONArray("primeInfoCommons");
                    if (primeInfoCommonsArrays.length() > 0) {
                        for (int i = 0; i < primeInfoCommonsArrays.length(); i++) {
                            vipObjectInfo = primeInfoCommonsArrays.getJSONObject(i);
                            if (vipObjectInfo.getInt("primeMemberTypeId") == 21) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
    public boolean isPrimeVipDay() {
        try {
            // 每月8日
            Date nowDate = new Date();
            // The day of the month comes from the device's default time zone; "08" parses to 8.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd");
            int day = Integer.parseInt(simpleDateFormat.format(nowDate));
            if (day == 8) {
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * The prebrand flag selects both brand and channel. orderTime is epoch milliseconds at call
     * time. The POST is signed over the same jsonParam.
     */
    public void menuProduct_infos(final Activity context,
                                  boolean isKfcPrebrand,
                                  String storeCode,
                                  JSONArray linkIds,
                                  final IHttpRep mIHttpRep) {
        try {
            String reqUrl = ServiceConfig.getDynamicadAppAdUrl() + "/fada/menu/wpil";
            JSONObject jsonParam = new JSONObject();
            try {
                jsonParam.put("storeCode", storeCode);
                jsonParam.put("linkIds", linkIds);
                jsonParam.put("orderTime", new Date().getTime());
                if (isKfcPrebrand) {// 预点餐brand
                    jsonParam.put("brand", "KFC_PRE");
                    jsonParam.put("channel", "13_2");
                } else {
                    jsonParam.put("brand", "KFC");
                    jsonParam.put("channel", "71");
                }
                LogUtils.i("applog", "---adflow---menuProudcts jsParams---," + jsonParam.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject reqParams = new JSONObject();
            reqParams.put("httpParams", jsonParam);
            reqParams.put("headersParams", new JSONObject());
            HttpApi.httpRequest(
                    HttpApi.generateRequestId(),
                    reqUrl,
                    "POST",
                    reqParams,
                    new OkHttpDefaultParam(context, 3000, 3000,
                            OkHttpSignUtils.isUrlSSLList(context, reqUrl),
                            HeadSignUtils.getSignPostMap("/fada/menu/wpil", jsonParam)), mIHttpRep);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only type 9 items are considered, and each is assumed to be a HomeRvItemMenuProduct. Only
     * the first flash-sale product's brand is compared, exactly. An exception, for example an
     * empty product list, stops the loop and returns the ids collected so far.
     */
    public JSONArray getMenuProductsLinkIds(List<HomeRvItem> mLstItem,boolean isKfcPrebrand) {
        JSONArray linkIds = new JSONArray();
        try {
            if (mLstItem.size() > 0) {
                for (int i = 0; i < mLstItem.size(); i++) {
                    if (mLstItem.get(i).getType() == 9) {
                        HomeRvItemMenuProduct item = (HomeRvItemMenuProduct) mLstItem.get(i);
                        if (isKfcPrebrand) {
                            // preKFC brand
                            if ("KFC_PRE".equals(item.getAdNewLaunch().getFlashSaleProducts().get(0).getBrand())) {
                                linkIds.put(item.getAdNewLaunch().getFlashSaleProducts().get(0).getProductId());
                            }
                        } else {
                            // KFC brand
                            if ("KFC".equals(item.getAdNewLaunch().getFlashSaleProducts().get(0).getBrand())) {
                                linkIds.put(item.getAdNewLaunch().getFlashSaleProducts().get(0).getProductId());
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return linkIds;
    }

    // 解析菜单商品价格信息
    public List<FlashSaleProduct> getMenuProducts(Context mContext,String mInfo){
        try {
            List<FlashSaleProduct> mFlashSaleProducts = null;
            JSONObject jsonObject = new JSONObject(mInfo);
            JSONArray jSonArrays_body = jsonObject.getJSONArray("body");
            if (jSonArrays_body != null && jSonArrays_body.length() > 0) {
                mFlashSaleProducts = new ArrayList<>();
                for (int i = 0; i < jSonArrays_body.length(); i++) {
                    String productId = "";
                    String price = "";
                    String priceDesc = "";
                    JSONObject json_item = jSonArrays_body.getJSONObject(i);
                    price = json_item.getString("price");
                    productId = json_item.getString("linkId");
                    String menuFlag = "";
                    try {
                        if (JSONUtils.isJsonHasKey(json_item,"menuFlag")) {
                            menuFlag = json_item.getString("menuFlag");
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    String menuFlagType = "";
                    try {
                        if (JSONUtils.isJsonHasKey(json_item,"menuFlagType")){
                            menuFlagType = json_item.getString("menuFlagType");
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    if (StringUtils.isNotEmpty(price) && !price.equals("0")) {
                        FlashSaleProduct item = new FlashSaleProduct();
                        item.setPresentPrice(price);
                        item.setProductId(productId);
                        if (StringUtils.isNotEmpty(menuFlag)) {
                            // Example: menuFlag "M" or "G", or "C" with menuFlagType "2", adds the
                            // "起" price suffix; "C" with any other type does not.
                            if (menuFlag.equals("M") || menuFlag.equals("G")) {
                                priceDesc = "起";
                            } else if (menuFlag.equals("C")) {// menuFlagType 2
                                if (StringUtils.isNotEmpty(menuFlagType)) {
                                    if (menuFlagType.equals("2")) {
                                        priceDesc = "起";
                                    }
                                }
                            }
                        }
                        if (StringUtils.isNotEmpty(priceDesc)) {
                            item.setPresentPriceDesc(priceDesc);
                        }
                        mFlashSaleProducts.add(item);
                    }
                }

                if (mFlashSaleProducts.size() > 0) {
                    return mFlashSaleProducts;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Every type 9 item whose first product id matches is updated, including duplicates. Returns
     * true if at least one match was found. An exception part-way through keeps the updates
     * already made.
     */
    public boolean updateMenuProducts(List<HomeRvItem> mLstItem,
                                      List<FlashSaleProduct> mFlashSaleProducts) {
        boolean isUpdate = false;
        try {
            if (mLstItem.size() > 0 && mFlashSaleProducts.size() > 0) {
                HomeRvItem item = null;
                for (int i = 0; i < mFlashSaleProducts.size(); i++) {
                    for (int j = 0; j < mLstItem.size(); j++) {
                        item = mLstItem.get(j);
                        if (item.getType()==9) {
                            HomeRvItemMenuProduct nearestItem = (HomeRvItemMenuProduct) item;
                            if (mFlashSaleProducts.get(i).getProductId().equals(nearestItem.getAdNewLaunch().getFlashSaleProducts().get(0).getProductId())) {
                                // 更新数据
                                nearestItem.getAdNewLaunch().getFlashSaleProducts().get(0)
                                        .setPresentPrice(mFlashSaleProducts.get(i).getPresentPrice());
                                // An empty new description leaves the existing description in
                                // place rather than clearing it.
                                if (StringUtils.isNotEmpty(mFlashSaleProducts.get(i).getPresentPriceDesc())) {
                                    nearestItem.getAdNewLaunch().getFlashSaleProducts().get(0)
                                            .setPresentPriceDesc(mFlashSaleProducts.get(i).getPresentPriceDesc());
                                }
                                isUpdate = true;
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return isUpdate;
    }
    public void openMenuProducts(final Context mcontext,String linkId,boolean isKfcPrebrand) {
        try {
            String urlStr = "";
            if (isKfcPrebrand) {
                // 预点餐
                urlStr = "kfcapplinkurl://t1/kfc-ordering-preorder/default"
                        +"?linkId="+linkId+"&opsType=2";
            } else {
                // KFC
                urlStr = "kfcapplinkurl://t1/kfc-ordering-delivery/default"
                        +"?linkId="+linkId+"&opsType=2";
            }
            // Builds the same {"url": ...} shape that thirdOPenAction uses for link-scheme
            // actions.
            JSONObject jsokfcURL = new JSONObject();
            jsokfcURL.put("url", urlStr);
            JSONObject parseUriJson_tp = getParseUriJsonByJson(mcontext, jsokfcURL);
            sysSchemeAction(mcontext, jsokfcURL, parseUriJson_tp);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void thirdOPenAction(Activity context,String pageiconsph_action) {
        thirdOPenAction(context, pageiconsph_action, null);
    }
    /**
     * Branch order: "http" (which also covers "https") opens the container, "kfcapplinkurl:" goes
     * to the scheme handler, and anything else must parse as a JSON navigation object; otherwise
     * the exception is swallowed and nothing opens.
     */
    public void thirdOPenAction(Activity context,
                                String pageiconsph_action,String kfcapplinkurl_rn) {
        LogUtils.i("applog", "scheme------home-action,"+ pageiconsph_action);
        if (StringUtils.isNotEmpty(pageiconsph_action)) {
            try {
                // The action is decoded once before the prefix tests, so encoded actions are
                // recognised. URLDecoder also turns "+" into a space.
                pageiconsph_action = URLDecoder.decode(pageiconsph_action, "UTF-8");
                if (pageiconsph_action.startsWith("http")
                        || pageiconsph_action.startsWith("https")) {
                    getInstance().openSysContainer(context, pageiconsph_action, null, null);
                } else if (pageiconsph_action.startsWith("kfcapplinkurl:")) {
                    JSONObject jsokfcURL = new JSONObject();
                    jsokfcURL.put("url", pageiconsph_action);
                    getInstance().sysSchemeAction(context, jsokfcURL,
                            getInstance().getParseUriJsonByJson(context, jsokfcURL));
                } else {
                    JSONObject navObj = new JSONObject(pageiconsph_action);
                    // kfcapplinkurl_rn applies only to the JSON branch and replaces any existing
                    // "body" in navObj.
                    if (StringUtils.isNotEmpty(kfcapplinkurl_rn)) {
                        JSONObject bodyObj = new JSONObject();
                        bodyObj.put("kfcapplinkurlParams",kfcapplinkurl_rn);
                        navObj.put("body", bodyObj);
                    }
                    LogUtils.i("applog", "scheme------home-action2," + navObj.toString());
                    getInstance().sysSchemeActionNav(context, navObj,
                            getInstance().getParseUriJsonByJson(context, navObj),"5");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 处理定制参数
    public Object[] getTabbarParam(JSONObject js_value) {
        boolean animation = true;
        boolean tabbar = false;
        int tabbarIndex = -1;
        try {
            if (js_value != null) {
                if (JSONUtils.isJsonHasKey(js_value, "query")) {
                    // Throws if "query" is not a JSON object. The outer catch then returns all
                    // three defaults and skips the log.
                    Object q_value = js_value.getJSONObject("query");
                    try {
                        if (q_value != null && JSONUtils.isJsonHasKey((JSONObject) q_value, "animation")) {
                            // Boolean.valueOf yields true only for "true", ignoring case; any
                            // other text, including "1", gives false.
                            animation = Boolean.valueOf(((JSONObject) q_value).getString("animation"));
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    try {
                        if (q_value != null && JSONUtils.isJsonHasKey((JSONObject) q_value, "tabbar")) {
                            tabbar = Boolean.valueOf(((JSONObject) q_value).getString("tabbar"));
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    try {
                        if (q_value != null && JSONUtils.isJsonHasKey((JSONObject) q_value, "tabbarIndex")) {
                            tabbarIndex = Integer.valueOf(((JSONObject) q_value).getString("tabbarIndex"));
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }

            LogUtils.i("applog", "------getTabbarParam,animation=" + animation + ",tabbar=" + tabbar + ",tabbarIndex=" + tabbarIndex);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        Object[] params = {animation, tabbar, tabbarIndex};
        return params;
    }

    /**
     * 点击tab首页处理逻辑
     */
    public void tabBarClickGoto(Activity homeActivity, int position) {
        try {

            if (position == 0) {
                try {
                    LoganManager.getInstance().loganTypeAdClick(getInstance().getHomeMerger(homeActivity).getTabSelecter1().getId(), getInstance().getHomeMerger(homeActivity).getTabSelecter1().getPositionId());
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                try {
                    // The navigator stack is popped before the activity finishes and the home
                    // screen restarts. Any activity other than HomeV5Activity finishes itself, so
                    // it does not stay under the home screen.
                    NavigatorDataManager.getInstance().popTo(0);
                    if (homeActivity instanceof HomeV5Activity) {
                    } else {
                        homeActivity.finish();
                    }

                    try {
                        Intent it = new Intent(homeActivity, HomeV5Activity.class);
                        // CLEAR_TOP removes the activities above an existing HomeV5Activity in the
                        // task, so the user lands back on that home screen.
                        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        it.putExtra("tabBarClickhome_index", "0");
                        homeActivity.startActivity(it);
                        // Zero resources turn off the transition animation, so switching tabs
                        // looks like staying on one screen.
                        homeActivity.overridePendingTransition(0, 0);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }

                    try {//统计
                        TCAgent.onEvent(homeActivity, "homepage_backhome_click", null, getInstance().getTCMapTitleAndId(homeActivity, "", ""));
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            } else if (position == 1) {
                try {
                    LoganManager.getInstance().loganTypeAdClick(getInstance().getHomeMerger(homeActivity).getTabSelecter2().getId(), getInstance().getHomeMerger(homeActivity).getTabSelecter2().getPositionId());

                } catch (Throwable t) {
                    t.printStackTrace();
                }
                try {
                    try {//统计
                        TCAgent.onEvent(homeActivity, "homepage_shoppingmall_click", null, getInstance().getTCMapTitleAndId(homeActivity, "", getInstance().getHomeMerger(homeActivity).getTabSelecter2().getId() + ""));
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    openTab2Flow(homeActivity);

                } catch (Throwable t) {
                    t.printStackTrace();
                }
            } else if (position == 2) {
                try {
                    LoganManager.getInstance().loganTypeAdClick(getInstance().getHomeMerger(homeActivity).getTabSelecter3().getId(), getInstance().getHomeMerger(homeActivity).getTabSelecter3().getPositionId());

                } catch (Throwable t) {
                    t.printStackTrace();
                }
                try {

                    try {//统计
                        TCAgent.onEvent(homeActivity, "homepage_premium_click", null, getInstance().getTCMapTitleAndId(homeActivity, "", getInstance().getHomeMerger(homeActivity).getTabSelecter3().getId() + ""));
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    gotoTab3(homeActivity);

                } catch (Throwable t) {
                    t.printStackTrace();
                }
            } else if (position == 3) {
                try {
                    LoganManager.getInstance().loganTypeAdClick(getInstance().getHomeMerger(homeActivity).getTabSelecter4().getId(), getInstance().getHomeMerger(homeActivity).getTabSelecter4().getPositionId());

                } catch (Throwable t) {
                    t.printStackTrace();
                }
                try {

                    try {//统计
                        TCAgent.onEvent(homeActivity, "homepage_mine_click", null, getInstance().getTCMapTitleAndId(homeActivity, "", getInstance().getHomeMerger(homeActivity).getTabSelecter4().getId() + ""));
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }

                    faceClick(homeActivity);

                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            else if (position == 4) {

                try {
                    LoganManager.getInstance().loganTypeAdClick(getInstance().getHomeMerger(homeActivity).getTabSelecter5().getId(), getInstance().getHomeMerger(homeActivity).getTabSelecter5().getPositionId());

                } catch (Throwable t) {
                    t.printStackTrace();
                }

                try {

                    gotoTab5(homeActivity);

                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void myKgoldClick(Activity context) {
        try {
            if (LoginManager.getInstance().geUserLogin(context) == null) {
                gotoLogin(context);
            } else {
                JSONObject action = new JSONObject();
                // The query keys animation, tabbar and tabbarIndex are the ones getTabbarParam
                // reads. The index here, 1, equals this tab's position; myOrderClick uses 2 and
                // faceClick uses 3.
                action.put("url", "kfcapplinkurl://t1/KFC_TARO_VMALL/jsonPage?name=home&animation=false&tabbar=true&tabbarIndex=" + 1);
                NavigatorManager.getInstance().navActivity(context, action, getParseUriJsonByJson(context, action));
                context.overridePendingTransition(0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the configured action for the third tab when one exists, and only that path checks
     * login here. A missing selector, a missing tpaction or any exception falls back to
     * myOrderClick.
     */
    public void gotoTab3(Activity context) {
        try {
            if (getInstance().getHomeMerger(context).getTabSelecter3() != null) {
                if (getInstance().getHomeMerger(context).getTabSelecter3().getTpaction() != null) {
                    if (LoginManager.getInstance().geUserLogin(context) == null) {
                        gotoLogin(context);
                    } else {
                        sysSchemeAction(context, getNewTpaction(context, getInstance().getHomeMerger(context).getTabSelecter3().getTpaction()), getParseUriJsonByJson(context, getInstance().getHomeMerger(context).getTabSelecter3().getTpaction()));
                    }
                } else {
                    myOrderClick(context);
                }
            } else {
                myOrderClick(context);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            myOrderClick(context);
        }
    }

    /**
     * Follows the same fallback rule as gotoTab3, but falls back to openMembershipCode_Rn_Default.
     */
    public void gotoTab5(Activity context) {
        try {
            if (getInstance().getHomeMerger(context).getTabSelecter5() != null) {
                if (getInstance().getHomeMerger(context).getTabSelecter5().getTpaction() != null) {
                    if (LoginManager.getInstance().geUserLogin(context) == null) {
                        gotoLogin(context);
                    } else {
                        sysSchemeAction(context, getNewTpaction(context, getInstance().getHomeMerger(context).getTabSelecter5().getTpaction()), getParseUriJsonByJson(context, getInstance().getHomeMerger(context).getTabSelecter5().getTpaction()));
                    }
                } else {
                    openMembershipCode_Rn_Default(context);
                }
            } else {
                openMembershipCode_Rn_Default(context);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            openMembershipCode_Rn_Default(context);
        }
    }

    public void myOrderClick(Activity context) {
        try {
            if (LoginManager.getInstance().geUserLogin(context) == null) {
                gotoLogin(context);

            } else {

                JSONObject action = new JSONObject();
                action.put("url", "kfcapplinkurl://t1/KFC_Taro_1/kfcPrimeUseHome?primeMemberTypeId=1&animation=false&tabbar=true&tabbarIndex=" + 2);
                NavigatorManager.getInstance().navActivity(context, action, getParseUriJsonByJson(context, action));
            }

            // Runs on both branches, so the login screen also opens without a transition.
            // myKgoldClick and faceClick call this only after navActivity.
            context.overridePendingTransition(0, 0);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Opens without a login check, unlike the other tab targets.
     */
    public void faceClick(Activity context) {
        try {
            JSONObject action = new JSONObject();
            action.put("url", "kfcapplinkurl://t1/KFC_Taro_1/kfcMySettingMe?animation=false&tabbar=true&tabbarIndex=" + 3);
            NavigatorManager.getInstance().navActivity(context, action, getParseUriJsonByJson(context, action));
            context.overridePendingTransition(0, 0);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void openMySettingUser(final Context mcontext) {
        try {
            if (LoginManager.getInstance().geUserLogin(mcontext) == null) {
                gotoLogin(mcontext);
            } else {
                JSONObject action = new JSONObject();
                action.put("url", "kfcapplinkurl://t1/KFC_Taro_1/kfcMySettingUser");
                // Passes through sysSchemeAction rather than navActivity, so callers may pass any
                // Context, not only an Activity.
                sysSchemeAction(mcontext, action, getParseUriJsonByJson(mcontext, action));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理长辈版tab点击
     */
    public void tabBarElderClickGoto(Activity homeActivity, int position) {
        try {
            if (position == 0) {//返回首页
                try {
                    NavigatorDataManager.getInstance().popTo(0);
                    if (homeActivity instanceof HomeV5Activity) {
                    } else {
                        homeActivity.finish();
                    }

                    try {
                        Intent it = new Intent(homeActivity, HomeV5Activity.class);
                        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        homeActivity.startActivity(it);
                        homeActivity.overridePendingTransition(0, 0);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }

                    try {//统计
                        TCAgent.onEvent(homeActivity, "app_kfcapp_conciseversion_homepage_click", null, ElderManager.getInstance().getTCMapUserCodeNew(homeActivity));
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            } else if (position == 1) {//我的

                try {
                    // When the elder home service is null, nothing opens, but the click event
                    // below is still sent.
                    if (ElderManager.getInstance().getElderHomeService() != null) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("url", "kfcapplinkurl://t1/KFC_Taro_Care/@/kfc/careUserCenter/home?animation=false&tabbar=true&tabbarIndex=1&containerStyle=elder");
                        ElderManager.getInstance().getElderHomeService().sysSchemeAction(jsonObject);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }

                try {//统计
                    TCAgent.onEvent(homeActivity, "app_kfcapp_conciseversion_my_click", null, ElderManager.getInstance().getTCMapUserCodeNew(homeActivity));
                } catch (Throwable t) {
                    t.printStackTrace();
                }

            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Gives false only when a stored version exists and differs from the running version name. If
     * nothing is stored, the versions are equal, or an error occurs, it gives true.
     */
    public boolean isUpDataApk(Activity homeActivity) {
        boolean hasUpDataApk = true;
        try {
            String lastversion_ = SmartStorageManager.getProperty("KEY_AppVersion", homeActivity);
            if (StringUtils.isNotEmpty(lastversion_) && !lastversion_.equals(DeviceUtils.getVersionName(homeActivity))) {
                hasUpDataApk = false;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return hasUpDataApk;
    }

    /**
     * Returns true only when the URL's host matches an entry in the white list. A null or empty
     * list, a URL with no host (such as a relative path) and any exception all give false.
     */
    public boolean isYumUrl(final Context context, String url) {
        try {
            String[] whiteListHosts = getWhiteListHosts(context, null);
            if (whiteListHosts != null && whiteListHosts.length > 0) {
                String host = Uri.parse(url).getHost();
                if (host == null) {
                    return false;
                }
                // Locale.ROOT keeps the lowercasing independent of the device locale; under a
                // Turkish locale "I" would not map to "i".
                host = host.toLowerCase(Locale.ROOT);
                for (String whiteListHost : whiteListHosts) {
                    if (whiteListHost != null && isHostMatch(host, whiteListHost)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Matches the host exactly or as a subdomain. A leading dot on the listed entry is dropped
     * first, so ".example.com" and "example.com" behave the same. The "." prepended before
     * endsWith keeps "badexample.com" from matching "example.com", while "a.example.com" still
     * matches.
     */
    private static boolean isHostMatch(String host, String listedHost) {
        String h = listedHost.trim().toLowerCase(Locale.ROOT);
        if (h.startsWith(".")) {
            h = h.substring(1);
        }
        // A blank or lone "." entry would otherwise reduce to a suffix that almost any host could
        // end with, so it is rejected instead.
        if (h.isEmpty()) {
            return false;
        }
        return host.equals(h) || host.endsWith("." + h);
    }

    public boolean filterSysContainer(String urcode) {
        return true;
    }

    public boolean isUseDeveloperSupport(final Context context, String bundleName) {
        return false;
    }

    public void showThirdBack(Activity self, String deeplink_str) {
    }

    // ---- Older home screens (HomeActivity, HomeV2Activity, HomeAllServicesActivity, WifiActivity) ----

    /** The old home data ("/home"); HomeActivity hands its last parse here. */
    public Home home;
    public HomeFirst home_first;

    /** Feeds an HttpApi result to a listener of the older HttpManager form. */
    private IHttpRep rep(final RequestListener listener) {
        return RequestListener.toHttpRep(listener);
    }

    /**
     * A signed request as common_lawV2 and egc_balanceV2 send it: params are name/value pairs, and
     * empty values are left out. When tsKey names a stored stamp, it goes along as "ts".
     */
    private void commonRequest(Context context, String host, String path, String method, String tsKey, IHttpRep rep, Object... params) {
        try {
            String url = host + path;
            JSONObject js_data = new JSONObject();
            for (int i = 0; i + 1 < params.length; i += 2) {
                if (params[i + 1] != null && !"".equals(params[i + 1])) {
                    js_data.put((String) params[i], params[i + 1]);
                }
            }
            try {
                String ts = tsKey == null ? null : SmartStorageManager.getProperty(tsKey, context);
                if (StringUtils.isNotEmpty(ts)) {
                    js_data.put("ts", Long.valueOf(ts));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject js_data_all = new JSONObject();
            js_data_all.put("httpParams", js_data);
            js_data_all.put("headersParams", new JSONObject());
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, method, js_data_all, new OkHttpDefaultParam(context, 10000, 10000, OkHttpSignUtils.isUrlSSLList(context, url),
                    "POST".equals(method) ? HeadSignUtils.getSignPostMap(path, js_data) : HeadSignUtils.getSignGetMap(path, js_data)), rep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses an {errCode, data} answer into {code, data}. With a key, data is stored under key +
     * "_RESP" and type 1 answers the stored copy; a "ts" in data is kept under key + "_TS" for the
     * next request, and an unchanged ts answers the stored copy, as getCommonLawJson does.
     */
    private String[] dataJson(Context context, String key, String response, int type) {
        if (type == 1) {
            return key == null ? new String[]{"100000", ""} : new String[]{"0", SmartStorageManager.getProperty(key + "_RESP", context)};
        }
        try {
            JSONObject json = new JSONObject(response);
            int errCode = json.getInt("errCode");
            if (errCode != 0) {
                return new String[]{"" + errCode, getErrorTip(errCode, json)};
            }
            String data = json.optString("data");
            if (key != null) {
                JSONObject js_data = json.optJSONObject("data");
                String ts = js_data != null && js_data.has("ts") ? js_data.getString("ts") : null;
                if (ts != null && ts.equals(SmartStorageManager.getProperty(key + "_TS", context))) {
                    return new String[]{"0", SmartStorageManager.getProperty(key + "_RESP", context)};
                }
                if (ts != null) {
                    SmartStorageManager.setProperty(key + "_TS", ts, context);
                }
                SmartStorageManager.setProperty(key + "_RESP", data, context);
            }
            return new String[]{"0", data};
        } catch (Exception e) {
            e.printStackTrace();
            return new String[]{"100000", ""};
        }
    }

    private String common() {
        return AppProps.singleton().getServerCommonUrl();
    }

    private String phone(Context context) {
        UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
        return userLogin == null ? "" : userLogin.getPhone();
    }

    public String[] getCrmGoldJson(final Context context, String res_coupon, int isOffline) {
        return getCrmGoldJson(context, res_coupon, phone(context), isOffline);
    }

    /** A web page with the title bar shown when a title is given. */
    public void openSysContainer(Context context, String urlStr, String title) {
        try {
            openSysContainer(context, urlStr, title, (JSONObject) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void common_law(Context context, RequestListener listener) {
        common_lawV2(context, rep(listener));
    }

    public void common_cities(Context context, RequestListener listener) {
        common_citiesV2(context, rep(listener));
    }

    public void home_rnCouponCity(Context context, RequestListener listener) {
        home_rnCouponCityV2(context, rep(listener));
    }

    public void crm_gold(Context context, String token, RequestListener listener) {
        crm_goldV2(context, token, rep(listener));
    }

    public void egc_balance(Context context, String token, RequestListener listener) {
        egc_balanceV2(context, token, rep(listener));
    }

    public void order_comment(Context context, String token, RequestListener listener) {
        order_commentV2(context, token, rep(listener));
    }

    public void ad_launch(Context context, RequestListener listener, String res_adType) {
        ad_launchV2(context, rep(listener), res_adType);
    }

    public void user_msg(Context context, String token, RequestListener listener) {
        user_msgV2(context, token, rep(listener));
    }

    public void common_qrjump(Context context, String token, String qrc, RequestListener listener) {
        common_qrjump(context, token, qrc, rep(listener));
    }

    public void lbsOrdering(Context context, String token, String userUniqueId, RequestListener listener) {
        lbsOrdering(context, token, userUniqueId, rep(listener));
    }

    /** 首页配置，按城市；ts 未变时沿用本地数据 */
    public void home(Context context, RequestListener listener) {
        commonRequest(context, common(), "/home", "GET", "KEY_HOME_TS", rep(listener), "cityId", getCityId(context, null, 1));
    }

    /** Type 1 answers the stored home data; "" when there is none or the answer failed. */
    public String getHomeJson(Context context, String response, int type) {
        String[] result = dataJson(context, "KEY_HOME", response, type);
        return "0".equals(result[0]) && result[1] != null ? result[1] : "";
    }

    public Home getHomeList(Context context, String res_home) {
        Home home = new Home();
        try {
            JSONObject js_home = new JSONObject(res_home);
            home.setImgSvr(js_home.optString("imgSvr", null));
            home.setDefaultStorePic(js_home.optString("defaultStorePic", null));
            home.setSvc(js_home.optBoolean("svc"));
            home.setSvcSms(js_home.optBoolean("svcSms", true));
            home.setPreorder(js_home.optJSONObject("preorder"));
            home.setKgold(js_home.optJSONObject("kgold"));
            home.setBalance(js_home.optJSONObject("balance"));
            home.setMwosExpress(js_home.optJSONObject("mwosExpress"));
            home.setPreorderExpress(js_home.optJSONObject("preorderExpress"));
            home.setPreOrder_Store(js_home.optJSONObject("preOrder_Store"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return home;
    }

    /** The "action" of a home section, or null. */
    public JSONObject getAction(JSONObject js_section) {
        return js_section == null ? null : js_section.optJSONObject("action");
    }

    public String getPicForMwos(JSONObject js_mwos) {
        return js_mwos == null ? null : js_mwos.optString("pic", null);
    }

    /** "params" 中的 "replaceType"，没有时为 null */
    public Integer getActionReplaceType(JSONObject js_action) {
        try {
            JSONObject jsonObj = js_action.getJSONObject("params");
            if (JSONUtils.isJsonHasKey(jsonObj, "replaceType"))
                return jsonObj.getInt("replaceType");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Like sysAction, but a web page (type 0) opens in SysContainer2Activity. */
    public void sys2Action(Context context, JSONObject json_action, ActionParam actionParam) {
        try {
            Integer actionType = getActionType(json_action);
            if (actionType != null && actionType == 0 && StringUtils.isNotEmpty(getActionUrl(json_action))) {
                open2SysContainer(context, getActionUrl(json_action), actionParam.isShowTitle);
            } else {
                sysAction(context, json_action, actionParam);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The K-gold list page: the url of the home's kgold action. */
    public String getKlist() {
        return getActionUrl(getAction(home == null ? null : home.getKgold()));
    }

    /** 全部服务图标，按城市 */
    public void page_icons_all(Context context, RequestListener listener) {
        commonRequest(context, common(), "/page/icons/all", "GET", "KEY_PAGEICONSPH_TS", rep(listener), "cityId", getCityId(context, null, 1));
    }

    public String[] getPageIconsAll(Context context, String response, int type) {
        return dataJson(context, "KEY_PAGEICONSPH", response, type);
    }

    /** Groups of the all-services page: {"pageIconsAll": [{typeName, pageIcons, advertiseIcons}]}. */
    public List<PageIconsAll> getPageIconsAll(Context context, String data) {
        List<PageIconsAll> list = new ArrayList<>();
        try {
            JSONArray js_groups = new JSONObject(data).getJSONArray("pageIconsAll");
            for (int i = 0; i < js_groups.length(); i++) {
                JSONObject js_group = js_groups.getJSONObject(i);
                PageIconsAll pageIconsAll = new Gson().fromJson(js_group.toString(), PageIconsAll.class);
                pageIconsAll.setTempPageIocns(getPageIconsPhs(js_group.optJSONArray("pageIcons")));
                pageIconsAll.setTempAdvertiseIocns(getPageIconsPhs(js_group.optJSONArray("advertiseIcons")));
                list.add(pageIconsAll);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    private List<PageIconsPh> getPageIconsPhs(JSONArray js_icons) throws JSONException {
        List<PageIconsPh> icons = new ArrayList<>();
        for (int i = 0; js_icons != null && i < js_icons.length(); i++) {
            JSONObject js_icon = js_icons.getJSONObject(i);
            PageIconsPh pageIconsPh = new Gson().fromJson(js_icon.toString(), PageIconsPh.class);
            pageIconsPh.setTpaction(js_icon.optJSONObject("action"));
            icons.add(pageIconsPh);
        }
        return icons;
    }

    /** Looks the icon up among the stored all-services icons; null when none matches. */
    public PageIconsPh getPageIconsPhByCode(Context context, String code) {
        for (PageIconsAll group : getPageIconsAll(context, getPageIconsAll(context, null, 1)[1])) {
            for (PageIconsPh icon : group.getTempPageIocns()) {
                if (code != null && code.equals(icon.getCode())) {
                    return icon;
                }
            }
        }
        return null;
    }

    public PageIconsPh getPageIconsPhById(Context context, Integer id) {
        for (PageIconsAll group : getPageIconsAll(context, getPageIconsAll(context, null, 1)[1])) {
            for (PageIconsPh icon : group.getTempPageIocns()) {
                if (id != null && id == icon.getId()) {
                    return icon;
                }
            }
        }
        return null;
    }

    /** The grid plays an icon's animation until the icon has been opened once. */
    public boolean isOpenAnimaton(Context context, String id) {
        String ids = SmartStorageManager.getProperty("KEY_OPEN_ANIMATON", context);
        return ids == null || !("," + ids + ",").contains("," + id + ",");
    }

    public void saveOpenAnimaton(Context context, String id) {
        if (isOpenAnimaton(context, id)) {
            String ids = SmartStorageManager.getProperty("KEY_OPEN_ANIMATON", context);
            SmartStorageManager.setProperty("KEY_OPEN_ANIMATON", StringUtils.isEmpty(ids) ? id : ids + "," + id, context);
        }
    }

    /** 领券弹窗 */
    public void crm_coupon_dldV2(Context context, String token, String mobileType, IHttpRep iOKHttpRep) {
        commonRequest(context, common(), "/crm/coupon/dld", "POST", null, iOKHttpRep, "token", token, "mobileType", mobileType);
    }

    public void crm_coupon_dld(Context context, String token, String mobileType, RequestListener listener) {
        crm_coupon_dldV2(context, token, mobileType, rep(listener));
    }

    /** A successful answer is kept; while it is kept, no new request is made. */
    public String[] getCrmCouponDldJson(Context context, String response, int type) {
        return dataJson(context, "KEY_CRMCOUPONDLD", response, type);
    }

    public String getCrmCouponDldProperty(Context context) {
        return SmartStorageManager.getProperty("KEY_CRMCOUPONDLD_RESP", context);
    }

    public CrmCouponDld getCrmCouponDld(String data) {
        try {
            return new Gson().fromJson(data, CrmCouponDld.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** The popup has been seen (or the coupon already taken): keep it, marked as not to open. */
    public void setCrmCouponDldRead(Context context) {
        CrmCouponDld crmCouponDld = getCrmCouponDld(getCrmCouponDldProperty(context));
        if (crmCouponDld == null) {
            crmCouponDld = new CrmCouponDld();
        }
        crmCouponDld.setNeedOpen(false);
        SmartStorageManager.setProperty("KEY_CRMCOUPONDLD_RESP", new Gson().toJson(crmCouponDld), context);
    }

    public void mad_coupon_dld(Context context, String token, String mobileType, RequestListener listener) {
        commonRequest(context, common(), "/mad/coupon/dld", "POST", null, rep(listener), "token", token, "mobileType", mobileType);
    }

    /** Type 1 answers the kept coupon data; type 2 keeps a successful answer. "" when none. */
    public String getMadCouponDldProperty(Context context, String response, int type) {
        String[] result = dataJson(context, "KEY_MADCOUPONDLD", response, type);
        return "0".equals(result[0]) && result[1] != null ? result[1] : "";
    }

    /** 用户标签 */
    public void mps_tagV2(Context context, String token, IHttpRep iOKHttpRep) {
        commonRequest(context, common(), "/mps/tag", "GET", "KEY_MPSTAG_TS", iOKHttpRep, "token", token);
    }

    public void mps_tag(Context context, String token, RequestListener listener) {
        mps_tagV2(context, token, rep(listener));
    }

    public String[] mps_tagJson(Context context, String response, int type) {
        return dataJson(context, "KEY_MPSTAG", response, type);
    }

    public boolean isLocalMps_tag(Context context) {
        return StringUtils.isNotEmpty(SmartStorageManager.getProperty("KEY_MPSTAG_RESP", context));
    }

    public String get_mps_tag(Context context) {
        try {
            return new JSONObject(SmartStorageManager.getProperty("KEY_MPSTAG_RESP", context)).optString("tag");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public void crm_tag(Context context, String token, String activityId, RequestListener listener) {
        commonRequest(context, common(), "/crm/tag", "POST", null, rep(listener), "token", token, "activityId", activityId);
    }

    public String[] getCrmTagJson(Context context, String response, int type) {
        return dataJson(context, null, response, type);
    }

    /** Reads "success" and keeps it for the logged-in phone. */
    public boolean getCrmTag(Context context, String data) {
        boolean success = false;
        try {
            success = new JSONObject(data).optBoolean("success");
            SmartStorageManager.setProperty("KEY_CRMTAG_" + phone(context), "" + success, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /** The kept answer for the logged-in phone; null when there is none yet. */
    public Boolean isCrmTag(Context context) {
        String value = SmartStorageManager.getProperty("KEY_CRMTAG_" + phone(context), context);
        return StringUtils.isEmpty(value) ? null : Boolean.valueOf(value);
    }

    public void crm_tagOrdered(Context context, String token, RequestListener listener) {
        commonRequest(context, common(), "/crm/tagOrdered", "GET", null, rep(listener), "token", token);
    }

    public String[] getCrmTagOrderedJson(Context context, String response, int type) {
        return dataJson(context, "KEY_CRMTAGORDERED", response, type);
    }

    public CrmTagOrdered getCrmTagOrdered(String data) {
        try {
            return new Gson().fromJson(data, CrmTagOrdered.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** 扫码得V金 */
    public void barcode_scpoint(Context context, String qrc, String token, RequestListener listener) {
        commonRequest(context, common(), "/barcode/scpoint", "POST", null, rep(listener), "qrc", qrc, "token", token);
    }

    public String[] getBarcodeScpointJson(Context context, String response, int type) {
        return dataJson(context, null, response, type);
    }

    public BarcodeScpoint getBarcodeScpoint(String data) {
        try {
            return new Gson().fromJson(data, BarcodeScpoint.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** 充值气泡提示 */
    public void bubbleHintTopUp(Context context, RequestListener listener) {
        commonRequest(context, common(), "/bubbleHint/topUp", "GET", "KEY_BUBBLEHINT_TS", rep(listener));
    }

    public String[] getBubbleHintTopUpJson(Context context, String response, int type) {
        return dataJson(context, "KEY_BUBBLEHINT", response, type);
    }

    public String getBubbleHintTopUpStr(String data) {
        try {
            return new JSONObject(data).optString("hint");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** 生日订单 */
    public void order_birth(Context context, String token, RequestListener listener) {
        commonRequest(context, common(), "/order/birth", "GET", null, rep(listener), "token", token);
    }

    /** A successful answer is kept for the rest of the day. */
    public String[] getOrderBirthJson(Context context, String response, int type) {
        String[] result = dataJson(context, "KEY_ORDERBIRTH", response, type);
        if (type != 1 && "0".equals(result[0])) {
            SmartStorageManager.setProperty("KEY_ORDERBIRTH_DAY", DateUtils.getDataYMD(), context);
        }
        return result;
    }

    public boolean isLocalOrder_birth(Context context) {
        return DateUtils.getDataYMD().equals(SmartStorageManager.getProperty("KEY_ORDERBIRTH_DAY", context));
    }

    public List<OrderBirth> getOrderBirths(String data) {
        List<OrderBirth> orderBirths = new ArrayList<>();
        try {
            JSONArray js_orders = new JSONArray(data);
            for (int i = 0; i < js_orders.length(); i++) {
                orderBirths.add(new Gson().fromJson(js_orders.getString(i), OrderBirth.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderBirths;
    }

    /** 门店 Wi-Fi 注册，返回上网用的 token */
    public void wifi_register(Context context, String phone, RequestListener listener) {
        commonRequest(context, common(), "/wifi/register", "POST", null, rep(listener), "phone", phone);
    }

    /** Type 1 answers the kept registration, which may be null. */
    public String[] get_wifi_register(Context context, String response, int type) {
        return dataJson(context, "KEY_WIFIREGISTER", response, type);
    }

    public WifiRegister getWifiRegister(String data) {
        try {
            return new Gson().fromJson(data, WifiRegister.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** 门店 Wi-Fi 认证，返回门户登录用的账号 */
    public void wifi_appauth(Context context, String token, RequestListener listener) {
        commonRequest(context, common(), "/wifi/appauth", "POST", null, rep(listener), "token", token);
    }

    public String[] get_wifi_appauth(Context context, String response, int type) {
        return dataJson(context, null, response, type);
    }

    public WifiAppauth getWifiAppauth(String data) {
        try {
            return new Gson().fromJson(data, WifiAppauth.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** The device's address as the server sees it, asked of the server's /realip. */
    public void getOutSideIpV2(Context context, IHttpRep iOKHttpRep) {
        commonRequest(context, HttpApiConfig.getBackend(), "/realip", "GET", null, iOKHttpRep, "appId", "kfc");
    }

    public void getOutSideIp(Context context, RequestListener listener) {
        getOutSideIpV2(context, rep(listener));
    }

    public String getOutSideIpStr(String response) {
        try {
            return new JSONObject(response).optString("ip");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** 按外网 IP 取城市/动态弹窗广告 */
    public void dynamicad_track(Context context, String ip, RequestListener listener) {
        commonRequest(context, ServiceConfig.getDynamicadAppAdUrl(), "/dynamicad/track", "POST", null, rep(listener), "ip", ip, "cityId", getCityId(context, null, 1));
    }

    /** The ad object of the answer, or "". */
    public String getDynamicad_trackJson(Context context, String response) {
        String[] result = dataJson(context, null, response, 2);
        return "0".equals(result[0]) ? result[1] : "";
    }

    public DynamicadTrac getDynamicadTrac(Context context, String data) {
        try {
            return HomeV2Manager.getInstance().getDynamicadTrac(context, new JSONObject(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Shown when it has an image and was not yet shown today (popup record type 2). */
    public boolean isShowDynamicadTracDialog(Context context, DynamicadTrac dynamicadTrac) {
        return dynamicadTrac != null && StringUtils.isNotEmpty(dynamicadTrac.getImagePath())
                && HomeV2Manager.getInstance().isPopAdForPeople(context, 2, dynamicadTrac.getId());
    }

    public boolean isCityTracDialog(DynamicadTrac dynamicadTrac) {
        return dynamicadTrac != null && "city".equals(dynamicadTrac.getAdType());
    }

    /** 预点餐流程配置 */
    public void get_home_preorder_flow(Context context, IHttpRep iOKHttpRep) {
        commonRequest(context, ServiceConfig.getHomeMergeNewUrl(), "preorder_flow.json", "GET", null, iOKHttpRep);
    }

    public void getHomePreorderFlowJson(Context context, String data) {
        SmartStorageManager.setProperty("KEY_HOME_PREORDER_FLOW", data, context);
    }

    public int getUserMsgUnReadCount(List<UserMsg> userMsgs) {
        int count = 0;
        for (UserMsg userMsg : userMsgs) {
            if (!userMsg.isRead()) {
                count++;
            }
        }
        return count;
    }

    /** The float-bar tip shows until it is read once. */
    public boolean isFirstShowFloatbar(Context context) {
        return StringUtils.isEmpty(SmartStorageManager.getProperty("KEY_FLOATBAR_TIPS_READ", context));
    }

    public void setFloatBarTipsRead(Context context) {
        SmartStorageManager.setProperty("KEY_FLOATBAR_TIPS_READ", "1", context);
    }

    /** Location is asked once until cleanLocationPermission clears the mark. */
    public boolean isLocationPermission(Context context) {
        return StringUtils.isEmpty(SmartStorageManager.getProperty("KEY_LOCATION_requestPermission", context));
    }

    public void setLocationPermission(Context context) {
        SmartStorageManager.setProperty("KEY_LOCATION_requestPermission", "1", context);
    }

    /** Non-empty values by name, plus the user's code when logged in (context not null). */
    private Map tcMap(Context context, Object... kv) {
        Map map = new HashMap();
        try {
            for (int i = 0; i + 1 < kv.length; i += 2) {
                if (kv[i + 1] != null && !"".equals(kv[i + 1])) {
                    map.put(kv[i], kv[i + 1]);
                }
            }
            UserLogin userLogin = context == null ? null : LoginManager.getInstance().geUserLogin(context);
            if (userLogin != null && userLogin.getTpsu() != null) {
                map.put("usercode", userLogin.getTpsu().getString("userCode"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    public Map getTCMapTitleCode(Context context, String title) {
        return getTCMapTitleAndId(context, title, null);
    }

    public Map getTCMapBannerNameCode(Context context, String banner) {
        return tcMap(context, "banner", banner);
    }

    public Map getTCMapCityAd(String title) {
        return tcMap(null, "title", title);
    }

    public Map getTCMapStoreNear(Context context, String storeId, String storeName) {
        return tcMap(context, "storeid", storeId, "storename", storeName);
    }

    public Map getTCMapFloatBarCode(boolean isDelivery, Integer bookingType) {
        return tcMap(null, "delivery", isDelivery, "bookingType", bookingType);
    }

    /**
     * The ad flow of HomeV2 (home_feeds_json_data): places each ad of "feeds" at its position id;
     * ads of positionType "personal" or "ai" are only listed for adflow_personal3 and adflow_ai.
     * Returns {placed, personal, ai} flags.
     */
    public int[] setHomePageAdFlowData(Context context, String data) {
        int[] codes = new int[3];
        try {
            personnalAdMap.clear();
            aiKeyList.clear();
            for (AdNewLaunch adNewLaunch : getAdNewLaunchList(new JSONObject(data).getJSONArray("feeds"))) {
                if ("personal".equals(adNewLaunch.getPositionType())) {
                    personnalAdMap.put(adNewLaunch.getPositionId(), "" + adNewLaunch.getAbVersion());
                    codes[1] = 1;
                } else if ("ai".equals(adNewLaunch.getPositionType())) {
                    aiKeyList.add(adNewLaunch.getPositionId());
                    codes[2] = 1;
                } else if (setAdflowHomeFixedList(context, adNewLaunch.getPositionId(), adNewLaunch)) {
                    codes[0] = 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return codes;
    }

    /** AI 推荐广告位，按 setHomePageAdFlowData 记下的位置 */
    public void adflow_ai(Context context, String token, String phone, IHttpRep iOKHttpRep) {
        commonRequest(context, ServiceConfig.getDynamicadAppAdUrl(), "/homePage/aiAd", "POST", null, iOKHttpRep,
                "channel", "apphome", "token", token, "phone", phone, "positionId", new JSONArray(aiKeyList));
    }

    /** Places the ads of the answer's "body" at the AI positions; true when any was placed. */
    public boolean setHomePageAiData(Context context, String data) {
        boolean result = false;
        try {
            JSONObject js_body = new JSONObject(data).getJSONObject("body");
            for (String key : aiKeyList) {
                if (JSONUtils.isJsonHasKey(js_body, key) && setAdflowHomeFixedList(context, key, getAdNewLaunch(js_body.getJSONObject(key)))) {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Adds the page of components in "body" to the home layout (as HomeV2Manager does for its
     * own): 1 when components came, 2 when there are no more. mlastId takes the last rownum.
     */
    public int setMoreHomePageComponent(Context context, String response_data) {
        try {
            JSONArray ja_body = new JSONObject(response_data).getJSONArray("body");
            if (ja_body.length() > 0) {
                List<PageComponent> arr_homePageComponent = getPageComponentList(ja_body);
                if (arr_homePageComponent.get(arr_homePageComponent.size() - 1).getRownum() != -1) {
                    mlastId = arr_homePageComponent.get(arr_homePageComponent.size() - 1).getRownum();
                }
                getHomeMerger(context).getHomePageComponent().addAll(arr_homePageComponent);
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 2;
    }

    // ---- Home group: the old home page's slots in the merged home data; the switch form the RN modules read ----

    /** Each slot under its own key: AdLaunch lists, the icon list, raw sections, large/small blocks. */
    private void setOldHomeSlots(Context context, HomeMerger homeMerger, JSONObject single_json) {
        homeMerger.setFs(getAdLaunchs(context, single_json.optJSONArray("fs")));
        homeMerger.setBanner(getAdLaunchs(context, single_json.optJSONArray("banner")));
        homeMerger.setAiAdv(getAdLaunchs(context, single_json.optJSONArray("aiAdv")));
        homeMerger.setNewDel(getAdLaunchs(context, single_json.optJSONArray("newDel")));
        try {
            homeMerger.setGridIcons(getPageIconsPhs(single_json.optJSONArray("gridIcons")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        homeMerger.setSayhi(single_json.optJSONObject("sayhi"));
        homeMerger.setMwos(single_json.optJSONObject("mwos"));
        homeMerger.setsAppPreorder(single_json.optJSONObject("sAppPreorder"));
        homeMerger.setKids(getWow(context, single_json.optJSONObject("kids")));
        homeMerger.setMall(getWow(context, single_json.optJSONObject("mall")));
        homeMerger.setWow(getWow(context, single_json.optJSONObject("wow")));
        homeMerger.setFunny(getWow(context, single_json.optJSONObject("funny")));
    }

    private List<AdLaunch> getAdLaunchs(Context context, JSONArray js_ads) {
        List<AdLaunch> adLaunchs = new ArrayList<>();
        for (int i = 0; js_ads != null && i < js_ads.length(); i++) {
            AdLaunch adLaunch = js_ads.optJSONObject(i) == null ? null : getAdLaunch(context, js_ads.optJSONObject(i));
            if (adLaunch != null) {
                adLaunchs.add(adLaunch);
            }
        }
        return adLaunchs;
    }

    private Wow getWow(Context context, JSONObject js_wow) {
        if (js_wow == null) {
            return null;
        }
        Wow wow = new Wow();
        wow.setLarge(getAdLaunchs(context, js_wow.optJSONArray("large")));
        wow.setSmall(getAdLaunchs(context, js_wow.optJSONArray("small")));
        return wow;
    }

    /**
     * A switch that is on when its "value" is "true", whatever its appVer: tensorflow_Switch keeps
     * its download limit in appVer (see getAppConfigKeyAppVer).
     */
    public boolean getAppConfigKeyValueForRN(Context context, Map<String, String> mKsphMap, String key) {
        return getAppConfigKeyValue2(context, mKsphMap, key);
    }
}
