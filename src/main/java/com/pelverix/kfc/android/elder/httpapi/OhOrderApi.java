/*
 * Requests order-status data with a signed GET to the common server's /oh/orderStatus path and
 * turns the reply into home-screen cards. httpRequest sends the request and hands the raw reply to
 * iOKHttpRep. getHttpData takes the reply's "data" array and packs it as JSON text into an
 * HttpData with code "0". getHttpApiModel parses that array text into ExpiredRights items tagged
 * ORDERSTATUS, each with a deep link to the order detail page.
 */
package com.pelverix.kfc.android.elder.httpapi;

import android.content.Context;

import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.HttpData;
import com.pelverix.android.httpapi.HttpDataSource;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.android.httpapi.utils.HeadSignUtils;
import com.pelverix.kfc.android.elder.config.ElderServiceConfig;
import com.pelverix.kfc.android.homeprovider.model.ExpiredRights;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OhOrderApi {

    public void httpRequest(Context context, JSONObject json_http_params, IHttpRep iOKHttpRep) {
        try {
            // The same path string is passed to HeadSignUtils.getSignGetMap below, so the URL path
            // and the signed path have to change together.
            String mHttpApiUrl = ElderServiceConfig.getServerCommonUrl() + "/oh/orderStatus";
            JSONObject requestModel = new JSONObject();
            requestModel.put("httpParams", json_http_params);
            // The headers object stays empty; the signed header map goes to OkHttpDefaultParam
            // instead.
            JSONObject headParams = new JSONObject();
            requestModel.put("headersParams", headParams);
            // The two numeric arguments are 10 * 1000 = 10 000 here, against 3000 in
            // PriOwnCountApi and QueryProductsApi.
            HttpApi.httpRequest(HttpApi.generateRequestId(), mHttpApiUrl, "GET", requestModel, new OkHttpDefaultParam(context, 10 * 1000,
                    10 * 1000, true, HeadSignUtils.getSignGetMap("/oh/orderStatus", json_http_params)), iOKHttpRep);
        } catch (Exception e) {
            // If the exception is thrown before HttpApi.httpRequest is reached, this method never
            // notifies iOKHttpRep.
            e.printStackTrace();
        }
    }

    // 外部通过errCode 是否等于0来判断是否请求成功

    @SuppressWarnings("MissingPermission")
    public HttpData getHttpData(Context context, HttpDataSource httpDataSource, String strResp) {

        // Replies from the LOCAL source are always reported as failure ("-1"), so only non-LOCAL
        // replies can produce cards.
        if (httpDataSource == HttpDataSource.LOCAL) {
            return new HttpData("-1", "");
        }

        try {
            JSONObject jsonObject = new JSONObject(strResp);
            // getJSONArray throws when "data" is missing or is not an array; the catch below then
            // turns that into the "-1" result.
            JSONArray ohOrderJson = jsonObject.getJSONArray("data");// "data"
            if (ohOrderJson != null) {
                // An empty "data" array still counts as success and yields "0" with "[]".
                return new HttpData("0", ohOrderJson.toString());// "data"
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return new HttpData("-1", "");
    }

    /**
     * Returns an empty list when the text is not a JSON array. An element that throws stops the
     * loop, but items already added are still returned. Elements whose "type" contains neither
     * "preorder" nor "delivery" are skipped.
     */
    public List<ExpiredRights> getHttpApiModel(String res_coupons_cat) {
        List<ExpiredRights> expiredRightsList = new ArrayList<>();

        try {
            JSONArray jsonResultArray = new JSONArray(res_coupons_cat);

            for (int i = 0; i < jsonResultArray.length(); i++) {

                JSONObject adNewLaunchJsonObject = jsonResultArray.getJSONObject(i);

                ExpiredRights expiredRights = new ExpiredRights();

                expiredRights.setRightType("ORDERSTATUS");
                // Missing statusDescription, statusName or message keys fall back to "", so these
                // three fields are never left unset.
                if(JSONUtils.isJsonHasKey(adNewLaunchJsonObject, "statusDescription"))
                {
                    expiredRights.setMainTitle(adNewLaunchJsonObject.getString("statusDescription"));
                }
                else
                {
                    expiredRights.setMainTitle("");
                }
                if(JSONUtils.isJsonHasKey(adNewLaunchJsonObject, "statusName"))
                {
                    expiredRights.setSubtitle(adNewLaunchJsonObject.getString("statusName"));
                }
                else
                {
                    expiredRights.setSubtitle("");
                }

                if(JSONUtils.isJsonHasKey(adNewLaunchJsonObject, "message"))
                {
                    expiredRights.setShowD(adNewLaunchJsonObject.getString("message"));
                }
                else
                {
                    expiredRights.setShowD("");
                }

                // Both keys are required: getString throws when one is missing, which drops this
                // element and every later one.
                String type = adNewLaunchJsonObject.getString("type");
                String orderId = adNewLaunchJsonObject.getString("orderId");


                // "preorder" is tested first, so a type that contains both words is treated as a
                // preorder.
                if(type.contains("preorder")) {
                    String pickupNumberString = "";

                    if(JSONUtils.isJsonHasKey(adNewLaunchJsonObject,"pickupNumber")) {
                        pickupNumberString = adNewLaunchJsonObject.getString("pickupNumber");
                    }
                    // promiseTime overrides pickupNumber when both keys exist. For example,
                    // pickupNumber "A12" with promiseTime "12:30" gives showE "12:30"; with
                    // neither key present, showE is "".
                    if(JSONUtils.isJsonHasKey(adNewLaunchJsonObject,"promiseTime")) {
                        pickupNumberString = adNewLaunchJsonObject.getString("promiseTime");
                    }
                    expiredRights.setShowE(pickupNumberString);
                    // orderId is appended without URL encoding. Preorders use type=1 and the
                    // preorder path; deliveries use type=0 and the delivery path.
                    expiredRights.setTargetUrl("kfcapplinkurl://t1/kfc-ordering-preorder/kfcOrderDetailsDetail?orderId=" + orderId + "&type=1");
                    expiredRightsList.add(expiredRights);
                }
                else if(type.contains("delivery")) {
                    // Without promiseTime, a delivery card never has setShowE called, unlike a
                    // preorder card, which always gets at least "".
                    if (JSONUtils.isJsonHasKey(adNewLaunchJsonObject, "promiseTime")) {
                        String pickupNumberString = adNewLaunchJsonObject.getString("promiseTime");
                        expiredRights.setShowE(pickupNumberString);
                    }
                    expiredRights.setTargetUrl("kfcapplinkurl://t1/kfc-ordering-delivery/kfcOrderDetailsDetail?orderId=" + orderId + "&type=0");

                    // Delivery cards show statusDescription in both title slots when it is
                    // non-empty, replacing the statusName subtitle.
                    if(StringUtils.isNotEmpty(expiredRights.getMainTitle())) {
                        expiredRights.setSubtitle(expiredRights.getMainTitle());
                    }
                    expiredRightsList.add(expiredRights);
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return expiredRightsList;
    }

}
