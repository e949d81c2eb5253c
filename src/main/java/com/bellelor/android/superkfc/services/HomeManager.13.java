package com.bellelor.android.superkfc.services;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import com.hp.belderia.config.ServiceConfig;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.ui.v5.HomeRvItem;
import com.bellelor.android.superkfc.ui.v5.HomeRvItemBannerOne;
import com.bellelor.android.superkfc.ui.v5.HomeRvItemThemeAd;
import com.bellelor.android.superkfc.vo.HomeMerger;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.bellelor.brandkfc.R;
import com.bellelor.brandkfc.SplashAct;
import com.pelverix.android.common2.date.DateUtils;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.kfc.android.homeprovider.model.AdNewLaunch;
import com.pelverix.permission.PermissionsUtil;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helper for home-page data: cached configuration, pop-up ad choice, restart timing, location
 * logging, preload timing and default grid items.
 */
public class HomeManager {

    private HomeMerger home_merger = null;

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


    public String[] WhiteListHosts = null;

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

    /**
     * Session id linking one permission record from loganGps to the next location result from
     * loganGpsValue.
     */
    String locationSid = null;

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

}
