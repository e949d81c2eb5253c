/*
 * Requests a balance from the common service over a signed POST and unwraps the reply in two
 * steps. getHttpData takes the "data" object out of the raw response, then getHttpApiModel reads
 * its "balance" string. Failures collapse to code "-1" or balance "0" rather than throwing.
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

public class BalanceApi {

	public void httpRequest(Context mContext, JSONObject json_http_params, IHttpRep iOKHttpRep) {
		try {
			String url_str = ElderServiceConfig.getServerCommonUrl() + "/egc/balance";


			JSONObject request = new JSONObject();
			// Body params go under httpParams with empty extra headers. The signature map is built
			// from the same path and params, so both "/egc/balance" strings and the params must
			// match.
			request.put("httpParams", json_http_params);
			request.put("headersParams", new JSONObject());

			HttpApi.httpRequest(HttpApi.generateRequestId(), url_str, "POST",  request, new OkHttpDefaultParam(mContext, 10000, 10000, true
					,HeadSignUtils.getSignPostMap("/egc/balance",json_http_params)),iOKHttpRep);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public HttpData getHttpData(Context mContext,HttpDataSource httpDataSource,String modelString) {
		// Nothing is cached for this API, so a LOCAL source always gets the failure code "-1".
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

	public String getHttpApiModel(String modelString) {
        	String balance ="0";

		try {
			// A missing key or a malformed string falls back to "0", so callers cannot tell a real
			// zero from a failure.
			balance = new JSONObject(modelString).getString("balance");
		} catch (Throwable e) {
			e.printStackTrace();
			balance = "0";
		}

		return balance;
		}

}
