package com.bellelor.android.superkfc.services;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import com.google.gson.Gson;
import com.hp.belderia.config.ServiceConfig;
import com.belderia.android.device.DeviceTools;
import com.bellelor.android.superkfc.vo.AdLaunch;
import com.bellelor.android.superkfc.vo.CommonLaw;
import com.bellelor.android.superkfc.vo.CommonQrjump;
import com.bellelor.android.superkfc.vo.EgcBalance;
import com.bellelor.brandkfc.AppProps;
import com.bellelor.utils.okhttp.OkHttpSignUtils;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.android.httpapi.utils.HeadSignUtils;
import com.pelverix.android.log.LogUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds requests to the common server and parses the replies into {code, payload} pairs, where
 * "0" means success. Passing type 1 to a parser ignores js_root and answers from local storage or
 * a fixed result.
 */
public class HomeManager {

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
    private static String jpushRegId;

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

}
