package com.bellelor.android.superkfc.services;

import android.app.Activity;
import android.content.Context;
import com.hp.belderia.config.ServiceConfig;
import com.belderia.android.device.DeviceTools;
import com.bellelor.android.superkfc.ui.v5.HomeRvItemBannerOne;
import com.bellelor.android.superkfc.ui.v5.HomeRvItemCoupon;
import com.bellelor.android.superkfc.ui.v5.HomeRvItemFlashSaleProduct;
import com.bellelor.android.superkfc.ui.v5.HomeRvItemRedboxProduct;
import com.bellelor.android.superkfc.ui.v5.HomeRvItemSurvey;
import com.bellelor.android.superkfc.ui.v5.HomeRvItemThemeAd;
import com.bellelor.android.superkfc.ui.v5.HomeRvItemVmallProduct;
import com.bellelor.android.superkfc.vo.HomeMerger;
import com.bellelor.brandkfc.AppProps;
import com.bellelor.utils.okhttp.OkHttpSignUtils;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.android.httpapi.utils.HeadSignUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.kfc.android.homeprovider.model.AdNewLaunch;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the current HomeMerger and the personal ad positions between the A/B request, its
 * personal3 follow-up, and the home list updates they drive.
 */
public class HomeManager
{
    private HomeMerger home_merger = null;
    /**
     * Keys are the position ids from the personnalAd section of the last A/B result, and values
     * are their abversion. setHomePageAbTestData must run first, or adflow_personal3 sends an
     * empty positionId array and setHomePagePersonal3Data updates nothing.
     */
    Map<String, String> personnalAdMap = new HashMap<>();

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
}
