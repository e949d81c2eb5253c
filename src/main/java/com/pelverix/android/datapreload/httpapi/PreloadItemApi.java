/*
 * Builds and sends the POST for one preload item, then caches its reply. preload_itme_http
 * collects into one parameter object: the token, coordinates, Codepush bundle info, the device id,
 * and a body merged from the Codepush config and the item's own body. It takes headers from the
 * Codepush config, signs with the URL path and sends through HttpApi. get_preload_itme_http stores
 * each reply with a timestamp through DataPreload, and stores the success timestamp only for an
 * errorCode of 0.
 */
package com.pelverix.android.datapreload.httpapi;

import android.content.Context;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.datapreload.DataPreload;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.android.httpapi.utils.HeadSignUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.codepush.Codepush;

import java.util.Iterator;

import org.json.JSONObject;

public class PreloadItemApi {

    /**
     * 预加载单个接口数据
     *
     * @param context                            context
     * @param appId                              appId
     * @param urlP                               urlP
     * @param extBody                            extBody
     * @param token                              token
     * @param lat                                lat
     * @param lon                                lon
     * @param onHttpRequestListener_tpCouponsJson 请求回调
     */
    public void preload_itme_http(final Context context, String appId, String urlP, JSONObject extBody,
                                  String token, double lat, double lon, IHttpRep onHttpRequestListener_tpCouponsJson) {
        try {
            String urlMethod = getURLMethod(urlP);
            JSONObject json_bundleInfo = new JSONObject();
            JSONObject json_coupons_param = new JSONObject();
            if (StringUtils.isNotEmpty(token)) {
                // The token goes at the top level of the params, not inside the body.
                json_coupons_param.put("token", token);
            }
            JSONObject json_geoLocation = new JSONObject();
            JSONObject json_coupons_body = new JSONObject();
            JSONObject json_coupons_head = null;
            JSONObject json_body_merge = null;
            // A failure anywhere in this block keeps whatever was filled in so far, and the
            // request is still sent.
            try {
                json_geoLocation.put("lng", lon);
                json_geoLocation.put("lat", lat);
                json_coupons_body.put("geoLocation", json_geoLocation);
                try {
                    String codePush_deploymentKey = Codepush.getDeploymentKeyByCode(context, appId);
                    String bundlePath2 = Codepush.getBundlePath(context, codePush_deploymentKey);
                    // With no downloaded bundle path, the local default bundle's info is used. If
                    // that path is also empty, bundleInfo stays an empty object.
                    if (StringUtils.isEmpty(bundlePath2)) {
                        String localBundlePatch = Codepush.getLocalBundlePath(context, codePush_deploymentKey);/*默认包路径*/
                        if (StringUtils.isNotEmpty(localBundlePatch)) {
                            json_bundleInfo = Codepush.getInfoJsonLocal(context, localBundlePatch);
                        }
                    } else {
                        json_bundleInfo = Codepush.getInfoJson2(context, codePush_deploymentKey);/*default 当前版本*/
                    }
                    LogUtils.i("applog", "------preload_itme_http,appId=" + appId + ",json_bundleInfo=" + json_bundleInfo.toString());
                    json_coupons_body.put("bundleInfo", json_bundleInfo);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                try {
                    JSONObject aacCoupons = Codepush.getInfoJsonHeadBody(context, appId);
                    try {
                        // This merged body is used twice: once into the body here, and once into
                        // the top-level params further down.
                        json_body_merge = Codepush.getInfoJsonBody(aacCoupons, extBody); /*merge*/
                        if (json_body_merge != null) {
                            // mergeJSONObject changes json_coupons_body in place. Keys from the
                            // merged body overwrite existing ones, geoLocation and bundleInfo
                            // included.
                            json_coupons_body = mergeJSONObject(json_coupons_body, json_body_merge);
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    try {
                        JSONObject aacHead = Codepush.getInfoJsonHead(aacCoupons);/*获取 中台配置信息*/
                        // Gives an empty header object when the config has none. If
                        // getInfoJsonHead throws, json_coupons_head stays null.
                        if (aacHead == null) {
                            aacHead = new JSONObject();
                        }
                        json_coupons_head = aacHead;
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // geoLocation and bundleInfo end up both inside body and at the top level.
            json_coupons_param.put("body", json_coupons_body);
            json_coupons_param.put("geoLocation", json_geoLocation);
            json_coupons_param.put("bundleInfo", json_bundleInfo);
            if (StringUtils.isNotEmpty(DataPreload.getDeviceId())) {
                json_coupons_param.put("deviceId", DataPreload.getDeviceId());
            }
            if (json_body_merge != null) {
                // Keys from the merged body also replace top-level fields of the same name, such
                // as token or deviceId.
                json_coupons_param = mergeJSONObject(json_coupons_param, json_body_merge); /*merge*/
            }
            // 日志中不输出token
            JSONObject json_log = new JSONObject(json_coupons_param.toString());
            json_log.remove("token");
            LogUtils.i("applog", "------preload_itme_http,json_coupons_cat," + json_log.toString());
            JSONObject json_params = new JSONObject();
            json_params.put("httpParams", json_coupons_param);
            // With a null head, org.json's put drops headersParams instead of storing null.
            json_params.put("headersParams", json_coupons_head);
            // The signature is computed over the same param object that is sent as httpParams.
            HttpApi.httpRequest(HttpApi.generateRequestId(),urlP, "POST", json_params, new OkHttpDefaultParam(context, 10000, 10000, true, HeadSignUtils.getSignPostMap(urlMethod, json_coupons_param)), onHttpRequestListener_tpCouponsJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public String getURLMethod(String url) {
        String method = "";
        try {
            String hostAndPath = url.substring(url.indexOf("//") + 2, url.length());
            method = hostAndPath.substring(hostAndPath.indexOf("/"));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return method;
    }

    /**
     * merge
     *
     * @param json1 json1
     * @param json2 json2
     * @return json1（为空时为新对象），已合并json2的键值
     */
    public JSONObject mergeJSONObject(JSONObject json1, JSONObject json2) {
        // json1 is changed in place and returned, not copied; a null json1 is replaced by a new
        // object.
        JSONObject json_return = new JSONObject();
        if (json1 != null) {
            json_return = json1;
        }
        if (json2 == null) {
            return json_return;
        }
        try {
            String ketname = "";
            // A shallow copy: json2's values overwrite same-named keys in the result.
            for (Iterator it = json2.keys(); it.hasNext(); ) {
                ketname = it.next().toString();
                json_return.put(ketname, json2.get(ketname));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json_return;
    }


    /**
     * 预加载接口数据处理
     * @param context context
     * @param response response
     * @param type type
     * @param appId appId
     * @param key key
     * @return str[]
     */
    public String[] get_preload_itme_http(final Context context, String response, int type, String appId, String key) {
        // Type 1 ignores response and returns the cached data.
        if (type == 1) {
            String time_data = DataPreload.getRNData(context,appId,key);
            return new String[]{"0", time_data};
        }
        String[] result = new String[2];
        try {
            if (StringUtils.isNotEmpty(response)) {

                /*缓存返回数据及时间戳*/
                JSONObject o = new JSONObject();
                long nowTime = System.currentTimeMillis();

                JSONObject dataJson = null;
                try {
                    // A reply that is not JSON is stored under "data" as the raw string.
                    dataJson = new JSONObject(response);
                    o.put("data",dataJson);
                } catch (Throwable e) {
                    e.printStackTrace();
                    o.put("data",response);
                }

                // The stored record has the form {"data":…,"time":millis} and is written for every
                // non-empty reply, whatever its errorCode.
                o.put("time",nowTime);
                DataPreload.setRNData(context,appId,key,o.toString());

                /*返回值判断存时间戳，判断是否为请求接口成功*/
                try {
                    // A missing errorCode throws and is caught, so only replies with errorCode 0
                    // update the TN timestamp. Other replies leave the interval check open.
                    if(dataJson != null && dataJson.getInt("errorCode") == 0){
                        DataPreload.setRNTN(context,appId,key,String.valueOf(nowTime));
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                // result[1] is always "" here; DataPreloadImpl ignores the returned array.
                result[0] = "0";
                result[1] = "";
                return result;
            } else {
                // "100000" marks a null or empty reply, and also an exception while storing.
                result[0] = "100000";
                result[1] = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            result[0] = "100000";
            result[1] = "";
        }
        return result;
    }

}
