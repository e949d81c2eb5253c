/*
 * Asks the code-push server for app metadata, sending the platform, the installed version name and
 * fixed mobilet and localVer values in a POST signed with HeadSignUtils. The result goes to the
 * caller's IHttpRep. mas_mobile_mobiletMetaByServer wraps the same call and blocks on a latch
 * until a callback fires.
 */
package com.bellelor.android.superkfc.services;

import android.app.Activity;

import com.hp.belderia.config.ServiceConfig;
import com.bellelor.utils.okhttp.OkHttpSignUtils;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.android.httpapi.utils.HeadSignUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUpgraderManager {
	private static AppUpgraderManager appUpgraderManager;

	/**
	 * Lazy singleton; synchronized so that concurrent first calls share one instance.
	 */
	public synchronized static AppUpgraderManager getInstance() {
		if (appUpgraderManager == null) {
			appUpgraderManager = new AppUpgraderManager();
		}
		return appUpgraderManager;
	}

	/**
	 * Any exception while building or sending the request is caught and no callback is invoked, so
	 * a waiting caller only returns after its timeout.
	 */
	public void mos_mobile_mobiletMetaByServerV2(Activity context, IHttpRep iOKHttpRep) {
		try {
			String url_path = "/mos/mobile/mobiletMetaByServer";
			String url = ServiceConfig.getCodePushUrl() + url_path;
			JSONObject param = new JSONObject();
			try {
				param.put("platform", "android");
				param.put("localContainerVer", DeviceUtils.getVersionName(context));
				param.put("mobilet", "brandKFC");
				param.put("localVer", "900000");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			JSONObject jsonParam = new JSONObject();
			jsonParam.put("httpParams", param);
			jsonParam.put("headersParams", new JSONObject());
			int connTimeout = 10 * 1000;
			int readTimeout = 10 * 1000;
			OkHttpDefaultParam okHttpDefaultParam = new OkHttpDefaultParam(context, connTimeout, readTimeout, OkHttpSignUtils.isUrlSSLList(context, url),
					HeadSignUtils.getSignPostMap(url_path, param));
			HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", jsonParam, okHttpDefaultParam, iOKHttpRep);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ---- The waiting form that the old home screen calls from its own thread ----
	/** The answer of mos_mobile_mobiletMetaByServerV2, waited for; null on an error or after 20 s. */
	public String mas_mobile_mobiletMetaByServer(Activity context) {
		// A one-slot array lets the anonymous callback store the response, since Java lambdas and
		// inner classes can only capture effectively final locals.
		final String[] result = new String[1];
		final CountDownLatch done = new CountDownLatch(1);
		mos_mobile_mobiletMetaByServerV2(context, new IHttpRep() {
			@Override
			public void onComplete(String response) {
				result[0] = response;
				done.countDown();
			}

			@Override
			public void onError(String[] error) {
				// An error releases the latch without setting result, so the caller gets null
				// right away instead of waiting the full time.
				done.countDown();
			}
		});
		try {
			// The boolean from await is ignored. After a timeout or an interrupt the method
			// returns whatever result holds at that moment.
			done.await(20, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return result[0];
	}
}
