package com.bellelor.android.superkfc.services;

import android.app.Activity;
import android.content.Context;
import com.hp.belderia.config.ServiceConfig;
import com.belderia.android.device.DeviceTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.utils.okhttp.OkHttpSignUtils;
import com.pelverix.android.common2.date.DateUtils;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.android.httpapi.utils.HeadSignUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.kfc.android.homeprovider.model.AdNewLaunch;
import com.pelverix.kfc.android.homeprovider.model.HomeApp;
import com.pelverix.x23lib.X23Lib;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tracks which pop-up ads have been shown and builds the requests that fetch pop-up configs. The
 * shown-ad history is one JSON object stored under KEY_popAdForPeople_IDSV04. It holds one list
 * per flag: popAdForPeople (1), popAdForLaw (3), popAdForComm (4) and popAdForAi (5), plus
 * popAdForQRQM. Each list entry is a two-element array [id, millis when last shown].
 */
public class HomeManager {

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

}
