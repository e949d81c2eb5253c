/*
 * Fetches and caches the preload config and turns it into PreloadItems. preload_all sends a GET to
 * DataPreload.getPreloadAllUrl. get_preload_all either reads the cached JSON (type 1), or parses
 * and caches a fresh reply and falls back to the cache. getPreloadItems expects an object that
 * maps app codes to arrays of item objects, and keeps only items whose switch is on.
 */
package com.pelverix.android.datapreload.httpapi;

import android.content.Context;

import com.google.gson.Gson;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.datapreload.DataPreload;
import com.pelverix.android.datapreload.model.PreloadItem;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.storage.BigDataStorageUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreloadJsonApi {



    /*预加载 接口配置 获取接口数组*/
    public void preload_all(final Context context, IHttpRep onHttpRequestListener_preload_all) {
        try {
            String urlP = DataPreload.getPreloadAllUrl();
            LogUtils.i("applog", "------preload_all url," + urlP);

            JSONObject json_params = new JSONObject();
            // A GET sends empty params and headers.
            json_params.put("httpParams", new JSONObject());//get方法不带
            json_params.put("headersParams", new JSONObject());
            // Unlike item requests, this one passes no signature map.
            HttpApi.httpRequest(HttpApi.generateRequestId(),urlP, "GET", json_params, new OkHttpDefaultParam(context, 3000, 3000, true, null), onHttpRequestListener_preload_all);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取 接口配置数据 或缓存
     * @param context context
     * @param response response
     * @param type type
     * @return str[]
     */
    public String[] get_preload_all(final Context context, String response,int type) {
        // Type 1 ignores response and returns whatever is cached.
        if (type == 1) {
            String data_1 =  BigDataStorageUtils.getData(context,"com.pelverix.android.datapreload", "DataPreload_KEY_preload_all");
            return new String[]{"0", data_1};
        }
        String[] result = new String[2];
        try {
            // A null or non-JSON reply throws, and the cached copy is returned instead. result[0]
            // is "0" in both branches, so callers tell success by whether result[1] is empty.
            JSONObject json_data = new JSONObject(response);
            BigDataStorageUtils.setData(context,"com.pelverix.android.datapreload", "DataPreload_KEY_preload_all", json_data.toString());
            result[0] = "0";
            // Re-serialised from the parsed object, so the cache and the result hold the same
            // normalised JSON.
            result[1] = json_data.toString();
        } catch (Throwable e) {
            e.printStackTrace();
            String data_2 =  BigDataStorageUtils.getData(context,"com.pelverix.android.datapreload", "DataPreload_KEY_preload_all");
            result[0] = "0";
            result[1] = data_2;
        }
        return result;
    }

    /**
     * 循环配置 获取接口数组
     * @param context context
     * @param res_coupons_cat res_coupons_cat
     * @return List
     */
    public List<PreloadItem> getPreloadItems(final Context context, String res_coupons_cat) {
        List<PreloadItem> items = new ArrayList<>();
        try {
            JSONObject json_data = new JSONObject(res_coupons_cat);
            // Example: {"app1":[{…},{…}],"app2":[]} gives up to two items, both for app1, and none
            // for app2.
            Iterator iterator = json_data.keys();
            while (iterator.hasNext()) {
                // The try is per key, so a key whose value is not an array is skipped without
                // losing the other apps.
                try {
                    String appCode = (String) iterator.next();
                    JSONArray jsonArray_pages = json_data.getJSONArray(appCode);
                    if (jsonArray_pages != null && jsonArray_pages.length() > 0) {
                        for (int i = 0; i < jsonArray_pages.length(); i++) {
                            JSONObject json_res_coupon = jsonArray_pages.getJSONObject(i);
                            PreloadItem item = getPreloadItem(context, json_res_coupon, appCode);
                            // If getPreloadItem returned null, this throws. The per-key catch then
                            // drops that item and the rest of that key's array.
                            if(item.isTpswitch()){//只加在开关开的接口
                                items.add(item);
                            }

                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * item 赋值
     * @param context context
     * @param res_coupon res_coupon
     * @param appCode appCode
     */
    public PreloadItem getPreloadItem(final Context context, JSONObject res_coupon , String appCode){
        PreloadItem item = null;
        try {
            // Gson fills fields by name. switch and body are then read with org.json and replace
            // whatever Gson set.
            item =  new Gson().fromJson(res_coupon.toString(),PreloadItem.class);
            try {
                if (JSONUtils.isJsonHasKey(res_coupon, "switch")) {
                    boolean tpswitch = res_coupon.getBoolean("switch");
                    item.setTpswitch(tpswitch);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                if (JSONUtils.isJsonHasKey(res_coupon, "body")) {
                    JSONObject tpBody = res_coupon.getJSONObject("body");
                    item.setTpbody(tpBody);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            try {
                if (StringUtils.isNotEmpty(appCode)) {
                    // appId is taken from the enclosing key and replaces any appId in the item
                    // JSON.
                    item.setAppId(appCode);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // null if the Gson parse throws.
        return item;
    }

}
