package com.bellelor.android.superkfc.services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.ui.v5.HomeV5Activity;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.kfc.android.elder.ElderManager;
import org.json.JSONObject;

import java.util.Locale;

public class HomeManager {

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

}
