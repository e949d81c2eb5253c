/*
 * Shows a floating game-find view over the foreground activity for a task payload and records load
 * and click events with TCAgent. On click it also posts a traffic record to the ai clickstream
 * endpoint. One JSONObject serves every step: the click handler reads its "page" and "task" for
 * the event map, then ai_trafficData_clv fills it with device, location and time fields, drops
 * "page" and "task", and sends it. mWindowManager tracks the window, and hideGameFind removes it.
 */
package com.bellelor.android.superkfc.services;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.hp.belderia.config.ServiceConfig;
import com.belderia.android.device.DeviceTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.utils.OppoSytemUtil;
import com.bellelor.android.superkfc.utils.SytemUtil;
import com.bellelor.android.superkfc.widget.game.GameFindWindowManager;
import com.bellelor.utils.okhttp.OkHttpSignUtils;
import com.pelverix.android.common2.date.DateUtils;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.android.httpapi.utils.HeadSignUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.x23lib.X23Lib;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class GameFindManager {

    /**
     * The one instance, created lazily by getInstance under the class lock; it also holds the
     * current window.
     */
    private static GameFindManager gameFindManager = null;
    /**
     * A second showGameFind replaces this reference without removing the earlier window, so
     * hideGameFind then reaches only the newer one.
     */
    GameFindWindowManager mWindowManager;

    /** 单例模式，获取实例 */
    public synchronized static GameFindManager getInstance() {
        if (gameFindManager == null) {
            gameFindManager = new GameFindManager();
        }
        return gameFindManager;
    }

    public void showGameFind(final Activity context, final JSONObject jsonObject) {
        try {
            if (jsonObject != null) {

                // The view is shown only while the app is in the foreground and the activity is
                // not finishing; otherwise the case is only logged.
                if (SytemUtil.isAppOnForeground(context)) {
                    LogUtils.i("applog", "GameFindWindowManager---background false");
                    if (context == null || context.isFinishing()) {
                        LogUtils.i("applog", "GameFindWindowManager---topactivity false");
                    } else {
                        mWindowManager = new GameFindWindowManager(context);
                        mWindowManager.addGameView(context);
                        mWindowManager.gameClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                // This call removes "page" and "task" from jsonObject, so the
                                // click event values are read before it. The load event records
                                // their original values.
                                final Map clickMap = getTCMapTongClassValue(jsonObject);
                                do_ai_trafficData_clv(context, jsonObject);
                                mWindowManager.remove();

                                TCAgent.onEvent(context, "app_kfcapp_supertaskobjectivepage_tongclassmate_click", null, clickMap);
                            }
                        });
                        //展示统计
                        TCAgent.onEvent(context, "app_kfcapp_supertaskobjectivepage_tongclassmate_load", null, getTCMapTongClassValue(jsonObject));
                    }
                } else {
                    LogUtils.i("applog", "GameFindWindowManager---background true");
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void hideGameFind(final Activity context) {
        try {
            // With no window shown this only clears the field.
            if (mWindowManager != null) {
                mWindowManager.remove();
            }
            mWindowManager = null;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    private void do_ai_trafficData_clv(Context context, JSONObject jsonObject) {
        try {
            // The answer is only logged; nothing on screen depends on it.
            ai_trafficData_clv(context, jsonObject, new IHttpRep() {
                @Override
                public void onComplete(String json) {
                    LogUtils.i("applog", "GameFindWindowManager---ai_trafficData_clv onComplete ," + json);
                }

                @Override
                public void onError(String[] error) {
                    LogUtils.i("applog", "GameFindWindowManager---ai_trafficData_clv onError ," + error[1]);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * ai点击流
     */
    private void ai_trafficData_clv(Context context, JSONObject json_traffic, IHttpRep iOKHttpRep) {
        try {
            String serviceUrl = ServiceConfig.getDynamicadAppAdUrl() + "/ai/v2/trafficData/clv";

            try {

                // Coordinates stay 0 unless the location call succeeds with "0" in result[0]; any
                // failure there leaves them at 0.
                Double gpsLat = 0D;
                Double gpsLng = 0D;
                try {
                    String[] result = LocationNetworkManager.getInstance().getAMapLocation(context, null, 1);

                    if (Integer.valueOf(result[0]) == 0) {
                        gpsLat = Double.valueOf(result[1]);
                        gpsLng = Double.valueOf(result[2]);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A fresh guid on each send. These puts overwrite any same-named keys already in
                // the payload.
                json_traffic.put("guid", UUID.randomUUID().toString());
                json_traffic.put("version", "2.0");
                json_traffic.put("userIdConfigs", "");
                json_traffic.put("platform", "android");
                String mobileType = OppoSytemUtil.getSystemModel();
                json_traffic.put("mobileType", mobileType);
                json_traffic.put("mobileBrand", OppoSytemUtil.getDeviceBrand());
                json_traffic.put("mobileOS", DeviceTools.getSystemVersion());
                json_traffic.put("pcOS", "");
                json_traffic.put("pcBrowser", "");
                json_traffic.put("wechatVersion", "");
                json_traffic.put("alipayVersion", "");
                json_traffic.put("deviceConfigs", "");
                json_traffic.put("appName", "kfcapp");
                json_traffic.put("appVersion", DeviceUtils.getVersionName(context));
                json_traffic.put("appConfigs", "");
                json_traffic.put("ip", HomeManager.getInstance().getLocalIp(context));
                json_traffic.put("gpsLat", gpsLat);
                json_traffic.put("gpsLng", gpsLng);
                // The "page" set here is removed a few lines below, so the sent record carries no
                // "page" key.
                json_traffic.put("page", "");
                json_traffic.put("eventDuration", "");
                json_traffic.put("pageDuration", "");
                json_traffic.put("eventTime", DateUtils.getTimestamp() + "");
                json_traffic.put("eventTimestamp", DateUtils.getTimestamp() + "");
                json_traffic.put("campaignId", "");
                json_traffic.put("spotId", "");
                json_traffic.put("uniqueId", "");
                json_traffic.put("experimentId", "");
                json_traffic.put("scenarioId", "");
                json_traffic.put("aiConfigs", "");
                json_traffic.put("sessionId", X23Lib.getSessionid() + "");

                try {
                    // Removes the task identifiers after the click map has already copied them;
                    // errors here are ignored.
                    if (JSONUtils.isJsonHasKey(json_traffic, "page")) {
                        json_traffic.remove("page");
                    }
                    if (JSONUtils.isJsonHasKey(json_traffic, "task")) {
                        json_traffic.remove("task");
                    }
                } catch (Throwable e) {
                    e.getMessage();
                }


                LogUtils.i("applog", "GameFindWindowManager-------ai_trafficData_clv data =  " + json_traffic.toString());
            } catch (Exception e1) {
                // A failure part-way through filling the payload is printed, and the partly filled
                // payload is still sent below.
                e1.printStackTrace();
            }

            JSONObject params = new JSONObject();
            params.put("httpParams", json_traffic);
            params.put("headersParams", new JSONObject());


            // POST with 3,000 ms timeouts, signed over the endpoint path and the same body that is
            // sent.
            HttpApi.httpRequest(HttpApi.generateRequestId(), serviceUrl, "POST", params,
                    new OkHttpDefaultParam(context, 3000, 3000, OkHttpSignUtils.isUrlSSLList(context, serviceUrl),
                            HeadSignUtils.getSignPostMap("/ai/v2/trafficData/clv", json_traffic)), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each absent key becomes "", so the map always holds both "page" and "task".
     */
    public Map getTCMapTongClassValue(JSONObject jsonObject) {
        Map map = new HashMap();
        try {

            if (JSONUtils.isJsonHasKey(jsonObject, "page")) {
                map.put("page", jsonObject.getString("page"));
            } else {
                map.put("page", "");
            }
            if (JSONUtils.isJsonHasKey(jsonObject, "task")) {
                map.put("task", jsonObject.getString("task"));
            } else {
                map.put("task", "");
            }
        }catch (Exception e){
            e.printStackTrace();
        }


        return map;
    }


}
