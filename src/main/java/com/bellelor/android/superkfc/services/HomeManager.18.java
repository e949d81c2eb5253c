package com.bellelor.android.superkfc.services;

import android.app.Activity;
import android.content.Context;
import com.hp.belderia.config.ServiceConfig;
import com.belderia.android.device.DeviceTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.ui.v5.HomeRvItem;
import com.bellelor.android.superkfc.ui.v5.HomeRvItemSurvey;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.bellelor.brandkfc.AppProps;
import com.bellelor.utils.okhttp.OkHttpSignUtils;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.android.httpapi.utils.HeadSignUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.kfc.android.homeprovider.model.HomeApp;
import com.pelverix.kfc.android.homeprovider.model.Survey;
import com.pelverix.x23lib.X23Lib;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页 接口 管理类
 */
public class HomeManager {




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



}
