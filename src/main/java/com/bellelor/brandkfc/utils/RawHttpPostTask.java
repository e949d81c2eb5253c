package com.bellelor.brandkfc.utils;

import android.content.Context;

import com.hp.belderia.Utils;
import com.hp.belderia.config.ServiceConfig;
import com.pelverix.android.log.LogUtils;
import com.smart.sdk.android.http.auth.HttpParameters;
import com.smart.sdk.android.http.net.HttpManager;

import java.util.HashMap;
import java.util.Map;

/**
 * One POST of a raw text body to url, run on the caller's thread and signed as the app's other
 * requests (kbck, kbcts, kbsv over the url's method path and the body).
 */
public class RawHttpPostTask {

	private final String name;
	private final String url;
	private String data;

	public RawHttpPostTask(String name, String url) {
		this.name = name;
		this.url = url;
	}

	public void setData(String data) {
		this.data = data;
	}

	/**
	 * Posts body (or the data set before, when body is null) with the content type; returns the
	 * response body, or null when the request fails.
	 */
	public String execute(Context context, String contentType, String method, String body) {
		String content = body != null ? body : data;
		try {
			HttpParameters params = new HttpParameters();
			params.add("params-json", content);
			params.add("content-type", contentType);
			long ts = System.currentTimeMillis();
			Map<String, String> signMap = new HashMap<String, String>();
			signMap.put("kbck", ServiceConfig.getBrandClientKey());
			signMap.put("kbcts", ts + "");
			signMap.put("kbsv", Utils.stringToMD5(Utils.signatureCode(ts, method, content)));
			return HttpManager.requestAndHeadJsonNoThread(context, url, "POST", params, null,
					new HashMap<String, String>(), signMap);
		} catch (Exception e) {
			LogUtils.i("applog", "------" + name + ",failed," + e.getMessage());
			return null;
		}
	}
}
