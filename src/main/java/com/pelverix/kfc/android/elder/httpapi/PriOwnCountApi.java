/*
 * Fetches a user's available-offer count with a signed GET to the coupon server's /crm/priOwnCount
 * path. Unlike the other request classes here, the caller supplies the header object. getHttpData
 * keeps the reply's "data" object as JSON text. getHttpApiModel reads "totalCount" from that text
 * as a string.
 */
package com.pelverix.kfc.android.elder.httpapi;

import android.content.Context;

import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.HttpData;
import com.pelverix.android.httpapi.HttpDataSource;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.android.httpapi.utils.HeadSignUtils;
import com.pelverix.kfc.android.elder.config.ElderServiceConfig;

import org.json.JSONObject;

/**
 * 爱心卡中的优惠券数量
 */

public class PriOwnCountApi {


    // 获取用户可用优惠的个数
    public void httpRequest(Context context, JSONObject json_http_params, JSONObject json_head, IHttpRep iOKHttpRep) {
        try {
            String mHttpApiUrl = ElderServiceConfig.getServerAddress_coupon() + "/crm/priOwnCount";
            JSONObject requestModel = new JSONObject();
            requestModel.put("httpParams", json_http_params);
            requestModel.put("headersParams", json_head);
            // The signature is computed over /crm/priOwnCount and json_http_params only; the
            // caller's json_head is not part of getSignGetMap's input.
            HttpApi.httpRequest(HttpApi.generateRequestId(), mHttpApiUrl, "GET", requestModel, new OkHttpDefaultParam(context, 3000, 3000,
                    true, HeadSignUtils.getSignGetMap("/crm/priOwnCount", json_http_params)), iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Here "data" must be a JSON object; a missing key or an array throws inside getJSONObject and
     * ends as "-1".
     */
    @SuppressWarnings("MissingPermission")
    public HttpData getHttpData(Context context, HttpDataSource httpDataSource, String strResp) {

        if (httpDataSource == HttpDataSource.LOCAL) {
            return new HttpData("-1", "");
        }

        try {
            JSONObject jsonObject = new JSONObject(strResp);
            JSONObject data = jsonObject.getJSONObject("data");
            if (data != null) {
                return new HttpData("0", data.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return new HttpData("-1", "");
    }

    /**
     * Always returns a string and never throws. For example, {"totalCount":3} gives "3", while bad
     * JSON or a missing key gives "0".
     */
    public String getHttpApiModel(String strResp) {
        String reuslt;
        try {
            reuslt = "" + new JSONObject(strResp).getInt("totalCount");
        } catch (Throwable e) {
            e.printStackTrace();
            reuslt = "0";
        }
        return reuslt;
    }
}
