package com.bellelor.android.superkfc.services;

import android.app.Activity;
import android.content.Context;
import com.hp.belderia.config.ServiceConfig;
import com.belderia.android.device.DeviceTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.vo.City;
import com.bellelor.brandkfc.AppProps;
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
import com.pelverix.wifiauth.services.WifiAuthManager;
import com.pelverix.x23lib.X23Lib;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Home-screen requests with their response parsers, plus small flags kept in SmartStorageManager.
 * Every method catches its own exceptions and falls back to a default instead of throwing.
 */
public class HomeManager {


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

}
