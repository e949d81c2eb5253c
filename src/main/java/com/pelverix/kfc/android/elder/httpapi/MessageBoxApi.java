/*
 * Fetches the message box from the common service over a signed GET. getHttpData unwraps the
 * response's "data" object. getHttpApiModel walks remote.dataList and keeps, as ExpiredRights,
 * only the entries whose rightType is ORDERSTATUS. A LOCAL source always yields "-1", and parse
 * failures give "-1" or a shorter list.
 */
package com.pelverix.kfc.android.elder.httpapi;

import android.content.Context;

import com.google.gson.Gson;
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

public class MessageBoxApi {

	public void httpRequest(Context mContext, JSONObject json_http_params, IHttpRep iOKHttpRep) {
		try {
			String url_str = ElderServiceConfig.getServerCommonUrl() + "/lr/messageBox";


			JSONObject request = new JSONObject();
			request.put("httpParams", json_http_params);
			request.put("headersParams", new JSONObject());

			// The sign map uses the same path and params as the query, so both must change
			// together.
			HttpApi.httpRequest(HttpApi.generateRequestId(), url_str, "GET",  request, new OkHttpDefaultParam(mContext, 10000, 10000, true
					, HeadSignUtils.getSignGetMap("/lr/messageBox",json_http_params)),iOKHttpRep);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public HttpData getHttpData(Context mContext,HttpDataSource httpDataSource,String modelString) {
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

	/**
	 * Returns an empty list, never null, when remote or dataList is missing.
	 */
	public List<ExpiredRights> getHttpApiModel(String modelString) {
		List<ExpiredRights> expiredRightsList = new ArrayList<ExpiredRights>();
		try {
			JSONObject js_dayPartInfoBase= new JSONObject(modelString);
			JSONObject js_remote = js_dayPartInfoBase.getJSONObject("remote");
			JSONArray js_dataList = js_remote.getJSONArray("dataList");

			for(int i = 0 ;i < js_dataList.length();i++){
				JSONObject dataList = js_dataList.getJSONObject(i);
				// getString throws when an entry lacks rightType. The catch then ends the loop, so
				// later entries are dropped and earlier matches are kept.
				String rightType = dataList.getString("rightType");

				// Conversion runs for every entry, even ones discarded next. A failed conversion
				// adds null for a matching entry.
				ExpiredRights expiredRights = getExpiredRights(dataList);

				// The match is exact and case-sensitive. For example, rightType "ORDERSTATUS" is
				// kept, while "orderstatus" or "COUPON" is not.
				if(StringUtils.isNotEmpty(rightType) && rightType.equals("ORDERSTATUS")){
					expiredRightsList.add(expiredRights);
				}

			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return expiredRightsList;
	}

	/**
	 * Catches only Exception, so an Error from Gson reaches getHttpApiModel, whose Throwable catch
	 * stops the loop.
	 */
	public ExpiredRights getExpiredRights(JSONObject js_daypart){
		ExpiredRights expiredRights = null;
		try {
			expiredRights = new Gson().fromJson(js_daypart.toString(),ExpiredRights.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return expiredRights;
	}

}
