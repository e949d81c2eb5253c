package com.bellelor.android.superkfc.services;

import android.content.Context;
import com.hp.belderia.config.ServiceConfig;
import com.belderia.android.device.DeviceTools;
import com.bellelor.android.superkfc.ui.v5.HomeRvItem;
import com.bellelor.android.superkfc.ui.v5.HomeRvItemBannerOne;
import com.bellelor.android.superkfc.ui.v5.HomeRvItemCoupon;
import com.bellelor.android.superkfc.ui.v5.HomeRvItemFlashSaleProduct;
import com.bellelor.android.superkfc.ui.v5.HomeRvItemRedboxProduct;
import com.bellelor.android.superkfc.ui.v5.HomeRvItemSurvey;
import com.bellelor.android.superkfc.ui.v5.HomeRvItemThemeAd;
import com.bellelor.android.superkfc.ui.v5.HomeRvItemVmallProduct;
import com.bellelor.android.superkfc.utils.OppoSytemUtil;
import com.bellelor.android.superkfc.vo.HomeMerger;
import com.bellelor.android.superkfc.vo.TabSelecter;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.bellelor.utils.okhttp.OkHttpSignUtils;
import com.pelverix.android.common2.date.DateUtils;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.android.httpapi.utils.HeadSignUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.kfc.android.homeprovider.model.AdNewLaunch;
import com.pelverix.x23lib.X23Lib;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;
import org.json.JSONObject;

/**
 * Holds the merged home layout and per-session ad values. Most methods catch their own exceptions
 * and fall back to a default (false, true, 0 or a fixed link) instead of throwing.
 */
public class HomeManager {
    /**
     * Assigned in setAdflowHomeFixedList and read by openDeliveryTopFlow, which uses it as it
     * stands and does not reload it.
     */
    private HomeMerger home_merger = null;
    /**
     * Fallback experiment and unique ids for trafficData; an ad's own non-empty values take
     * precedence.
     */
    String experimentId = "";
    String uniqueId = "";
    /**
     * Cache for the device token; it is fetched again on every call for as long as it stays empty.
     */
    public String deviceIdTemp = "";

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
                for (int i = 0; i < getHomeFixedList().size(); i++) {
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
     * Weeks start on Monday (2 is Calendar.MONDAY), and 3 is Calendar.WEEK_OF_YEAR. Returns 0 if
     * this fails.
     */
    public int getWeekofyearByDatestr() {
        int weekofyear = 0;
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setFirstDayOfWeek(2);
            calendar.setTime(new Date());
            weekofyear = calendar.get(3);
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
}
