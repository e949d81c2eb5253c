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

public class HomeManager {
    private static HomeManager homeManager;
    private static String jpushRegId;
    HomeGesPopupDialog homeGesPopupDialog;
    private HomeMerger home_merger = null;
    public boolean isInitRN = false;
    public boolean canOpenRN = true;
    public String splash_addurl = null;
    public boolean isLocationCache = false;
    public String[] WhiteListHosts = null;
    public boolean needReInitRN = false;
    public String rnDownContent = "主bundle热更新情况：无更新";
    String locationSid = null;
    public int mlastId = 0;
    public boolean canMore = true;
    boolean isConnectRelaGridId = false;
    List<String> personalKeyList = new ArrayList<>();
    List<String> aiKeyList = new ArrayList<>();
    private List<HomeRvItem> homeFixedList = null;
    String experimentId = "";
    String uniqueId = "";
    public Map<String, String> appConfigSwitchMap;
    public String deviceIdTemp = "";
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
}
