package com.bellelor.android.superkfc.services;

import android.app.Activity;
import android.content.Context;
import com.hp.belderia.config.ServiceConfig;
import com.belderia.android.device.DeviceTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.vo.HomeMerger;
import com.bellelor.android.superkfc.vo.UserLogin;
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
import com.pelverix.android.scan.Scan;
import com.pelverix.kfc.android.homeprovider.model.AdNewLaunch;
import com.pelverix.realip.services.ClientRealIpManager;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

/**
 * Opens home-page entries. Each open* method uses the entry configured in home_merger when one is
 * present, and otherwise falls back to a fixed kfcapplinkurl default. The getTCMap* helpers build
 * event maps that leave out empty values. Most methods catch their own exceptions and only print
 * them.
 */
public class HomeManager {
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

    //卡包首页
    private HomeMerger home_merger = null;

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
}
