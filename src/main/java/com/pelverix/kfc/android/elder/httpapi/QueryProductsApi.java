/*
 * Queries product entries with a signed POST to the dynamic-ad server's /fada/adaptation/query
 * path. getHttpData keeps the reply's "body" array as JSON text, but only when the array has
 * elements. getHttpApiModel then maps each element of that text to an ElderProduct through Gson.
 */
package com.pelverix.kfc.android.elder.httpapi;

import android.content.Context;

import com.google.gson.Gson;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.HttpData;
import com.pelverix.android.httpapi.HttpDataSource;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.android.httpapi.utils.HeadSignUtils;
import com.pelverix.kfc.android.elder.config.ElderServiceConfig;
import com.pelverix.kfc.android.elder.model.ElderProduct;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryProductsApi {

    public void httpRequest(Context context, JSONObject json_http_params, IHttpRep iOKHttpRep) {
        try {
            String mHttpApiUrl = ElderServiceConfig.getDynamicadAppAdUrl() + "/fada/adaptation/query";
            JSONObject requestModel = new JSONObject();
            requestModel.put("httpParams", json_http_params);
            JSONObject headParams = new JSONObject();
            requestModel.put("headersParams", headParams);
            // Because this is a POST, the signature comes from getSignPostMap over the same path
            // and params; switching the method would need the GET variant instead.
            HttpApi.httpRequest(HttpApi.generateRequestId(), mHttpApiUrl, "POST", requestModel, new OkHttpDefaultParam(context, 3000, 3000, true, HeadSignUtils.getSignPostMap("/fada/adaptation/query", json_http_params)), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("MissingPermission")
    public HttpData getHttpData(Context context, HttpDataSource httpDataSource, String strResp) {
        if (httpDataSource == HttpDataSource.LOCAL) {
            return new HttpData("-1", "");
        }

        try {
            JSONArray jsonArray = new JSONObject(strResp).getJSONArray("body");
            // Unlike OhOrderApi, an empty "body" array counts as failure here: "[]" yields "-1".
            if (jsonArray != null && jsonArray.length() > 0) {
                return new HttpData("0", jsonArray.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new HttpData("-1", "");
    }


    /**
     * Returns an empty list for text that is not a JSON array. If getElderProduct fails for an
     * element, the null it returns is added in that element's place.
     */
    public List<ElderProduct> getHttpApiModel(String strResp) {
        List<ElderProduct> elederProducts = new ArrayList<>();

        try {
            JSONArray jsonResultArray = new JSONArray(strResp);
            if (jsonResultArray.length() > 0) {
                for (int i = 0; i < jsonResultArray.length(); i++) {
                    JSONObject adNewLaunchJsonObject = jsonResultArray.getJSONObject(i);
                    // getJSONObject throws for a non-object element, which ends the loop while
                    // keeping the products added so far.
                    elederProducts.add(getElderProduct(adNewLaunchJsonObject));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return elederProducts;
    }

    /**
     * Gson matches JSON keys to ElderProduct's field names (price, pic, productId and so on) and
     * ignores unknown keys. Returns null when conversion fails.
     */
    public ElderProduct getElderProduct(JSONObject js_adNewLaunch) {
        ElderProduct product = null;
        try {
            product = new Gson().fromJson(js_adNewLaunch.toString(), ElderProduct.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return product;
    }
}
