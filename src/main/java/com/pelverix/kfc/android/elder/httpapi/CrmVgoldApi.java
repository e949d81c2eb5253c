/*
 * Fetches a "valid" count from the common service over a signed GET. getHttpData extracts the
 * response's "data" object, and getHttpApiModel reads "valid" from it as a Long. Any failure
 * becomes code "-1" or the value 0.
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

public class
CrmVgoldApi {

	public void httpRequest(Context mContext, JSONObject json_http_params, IHttpRep iOKHttpRep) {
		try {
			String url_str = ElderServiceConfig.getServerCommonUrl() + "/vgold/gold";


			JSONObject request = new JSONObject();
			request.put("httpParams", json_http_params);
			request.put("headersParams", new JSONObject());

			// For GET, the signature comes from getSignGetMap over the same path and params that
			// form the query.
			HttpApi.httpRequest(HttpApi.generateRequestId(), url_str, "GET",  request, new OkHttpDefaultParam(mContext, 10000, 10000, true
					, HeadSignUtils.getSignGetMap("/vgold/gold",json_http_params)),iOKHttpRep);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public HttpData getHttpData(Context mContext,HttpDataSource httpDataSource,String modelString) {
		// No local copy exists, so LOCAL always yields "-1".
		if(httpDataSource== HttpDataSource.LOCAL){
			return new HttpData("-1","");
		}
		try {
			JSONObject js_data = new JSONObject(modelString).getJSONObject("data");
			if(js_data!=null){
				return new HttpData("0",js_data.toString());
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return new HttpData("-1","");
	}

	public Long getHttpApiModel(String modelString) {
		Long valid =0l;

		try {
			// A missing or non-numeric "valid" gives 0, the same as a real zero.
			valid = new JSONObject(modelString).getLong("valid");
		} catch (Throwable e) {
			e.printStackTrace();
			valid = 0l;
		}

		return valid;
	}

}
