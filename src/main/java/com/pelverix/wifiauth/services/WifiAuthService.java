package com.pelverix.wifiauth.services;

import android.content.Context;

import com.pelverix.android.httpapi.HttpApiConfig;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * wifi认证后台服务
 * Registers the user's phone number with the in-store Wi-Fi log-in server, so the store's
 * hotspot lets the phone in without a portal page. Each outcome is reported as a statistics
 * event through TCAgentONnEvent, which the app supplies.
 */
public abstract class WifiAuthService {

	public static final String EVENT_REGIST_SUCCESS = "wifiauth_regist_success";
	public static final String EVENT_REGIST_FAIL = "wifiauth_regist_fail";

	public abstract void TCAgentONnEvent(Context applicationContext, String detail);

	/**
	 * Blocking: call off the main thread. True when the server took the registration.
	 */
	boolean registWithPhone(Context context, String appId, String tel, boolean isUAT, String userAgent) {
		boolean ok = false;
		HttpURLConnection connection = null;
		String backend = HttpApiConfig.getBackend();
		try {
			JSONObject body = new JSONObject();
			body.put("appId", appId);
			body.put("phone", tel);
			body.put("env", isUAT ? "uat" : "release");
			connection = (HttpURLConnection) new URL(backend + "/wifiauth/regist").openConnection();
			connection.setConnectTimeout(8 * 1000);
			connection.setReadTimeout(10 * 1000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			if (userAgent != null) {
				connection.setRequestProperty("User-Agent", userAgent);
			}
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			ok = connection.getResponseCode() / 100 == 2;
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		TCAgentONnEvent(context, ok ? EVENT_REGIST_SUCCESS : EVENT_REGIST_FAIL);
		return ok;
	}
}
