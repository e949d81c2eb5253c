package com.bellelor.android.superkfc.services;

import android.content.Context;

import com.bellelor.brandkfc.AppProps;
import com.hp.belderia.config.ServiceConfig;
import com.bellelor.utils.okhttp.OkHttpSignUtils;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;

import org.json.JSONObject;

public class KidsManager {
    private static KidsManager homeManager;

    public static synchronized KidsManager getInstance() {
        if (homeManager == null) {
            homeManager = new KidsManager();
        }
        return homeManager;
    }

    /**
     * Posts json_registered as httpParams, with empty headers, to /shares/wx/app using two 10,000
     * ms timeouts. The reply goes to iOKHttpRep. If building the request throws, the callback is
     * never invoked.
     */
    public void shares_wx_app(final Context context, JSONObject json_registered, final IHttpRep iOKHttpRep) {
        try {
            String url = AppProps.singleton().getServerAllUrl() + "/shares/wx/app";

            JSONObject jsonObject = new JSONObject();
            JSONObject httpParams = json_registered;

            JSONObject headersParams = new JSONObject();
            jsonObject.put("httpParams", httpParams);
            jsonObject.put("headersParams", headersParams);
            // The signature covers the same params object and url that are sent, so both must be
            // final before this line.
            OkHttpDefaultParam okHttpParam = new OkHttpDefaultParam(context, 1000 * 10, 1000 * 10, true, OkHttpSignUtils.getSignmap_2(httpParams, url));

            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", jsonObject, okHttpParam, iOKHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---- The birthday party order page, which the home screens open ----
    public String getBirthdayPartyOrder() {
        return ServiceConfig.getBackend() + "/CRM/superapp_wechat/birthdayParty/order.html";
    }
}
