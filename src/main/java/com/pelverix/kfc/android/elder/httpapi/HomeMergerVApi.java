/*
 * Fetches index.json under the home merge base with the caller's query params, unsigned and with
 * 3000 timeouts. getHttpData passes on only its "care" object, and getHttpApiModel maps that
 * object to a HomeApp. Unlike HomeMergerJsonApi, nothing is cached, so a LOCAL source always
 * returns code "-1".
 */
package com.pelverix.kfc.android.elder.httpapi;

import android.content.Context;

import com.google.gson.Gson;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.HttpBaseApi;
import com.pelverix.android.httpapi.HttpData;
import com.pelverix.android.httpapi.HttpDataSource;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.android.log.LogUtils;
import com.pelverix.kfc.android.elder.config.ElderServiceConfig;
import com.pelverix.kfc.android.homeprovider.model.HomeApp;

import org.json.JSONObject;

public class HomeMergerVApi extends HttpBaseApi {
	public void httpRequest(Context mContext, IHttpRep response, JSONObject http_params) {
		try {
			String url_str = ElderServiceConfig.getHomeMergeUrl() + "index.json";

			LogUtils.i("applog","---elder---home_merge_v url,"+url_str);

			JSONObject request = new JSONObject();
			request.put("httpParams", http_params);
			request.put("headersParams", new JSONObject());

			HttpApi.httpRequest(HttpApi.generateRequestId(), url_str, "GET",  request, new OkHttpDefaultParam(mContext, 3000, 3000, true,null),response);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public HttpData getHttpData(Context mContext,HttpDataSource httpDataSource,String modelString) {
		if(httpDataSource==HttpDataSource.LOCAL){
			return new HttpData("-1","");
		}
		try {
			// A missing "care" key or a non-JSON body gives "-1".
			JSONObject js_data = new JSONObject(modelString).getJSONObject("care");
			if(js_data!=null){
				return new HttpData("0",js_data.toString());
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return new HttpData("-1","");
	}

	public HomeApp getHttpApiModel(String modelString) {
		HomeApp homeApp =null;
		try {
			// Gson maps the plain fields, and scopeGb is attached afterwards as a raw JSONObject.
			// Invalid JSON leaves null. A failure reading scopeGb still returns the Gson result
			// without it.
			homeApp = new Gson().fromJson(modelString, HomeApp.class);
			JSONObject js_homeApp = new JSONObject(modelString);
			if (JSONUtils.isJsonHasKey(js_homeApp, "scopeGb")) {
				homeApp.setTpscopeGb(js_homeApp.getJSONObject("scopeGb"));
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return homeApp;
	}



}
