/*
 * Loads launch-ad data through HomeManager, falls back to the second getAdLaunch call when the
 * first reports no data, and when data exists downloads the chosen image. Both request callbacks
 * post message 0 (data found) or 100000 (none) to a handler; only 0 does anything. The handler
 * takes the response stored under KEY_ADD_RESP, picks a path from it, downloads it and saves the
 * URL under KEY_SPL_ADDURL. Construct it with the home activity, then call initAction.
 */
package com.bellelor.android.superkfc.services;

import android.os.Handler;
import android.os.Message;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IStorageManager;
import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.RequestListener;
import com.pelverix.android.common2.lang.StringUtils;
import com.bellelor.android.superkfc.ui.HomeActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdLaunchManager {
	HomeActivity homeActivity;
	
	IStorageManager smgr;

	
	public AdLaunchManager(HomeActivity activity) {
		this.homeActivity = activity;
		// Looked up once here; both the handler and getADUrl read and write through it.
		this.smgr = (IStorageManager)BeldeRia.singleton().getServiceLocator()
				.lookupService("STORAGE_SERVICE");
	}

	public void initAction() {
		// 闪屏图片
		ad_launch();
	}
	
	public void ad_launch() {

		HomeManager.getInstance().ad_launch(homeActivity,
				new RequestListener() {

					public void onComplete(String jsonStr) {
						String[] res_ad_launch = HomeManager.getInstance()
								.getAdLaunch(homeActivity, jsonStr, 2, "launch");
						// The first element "0" means data is present; Integer.valueOf throws
						// NumberFormatException if that element is not numeric.
						if (Integer.valueOf(res_ad_launch[0]) == 0) {// 有数据显示
							Message msg = new Message();
							msg.what = 0;
							ad_launchHandler.sendMessage(msg);
						} else {
							String[] res_ad_launch_local = HomeManager.getInstance()
									.getAdLaunch(homeActivity, null, 1, "launch");
							if (Integer.valueOf(res_ad_launch_local[0]) == 0) {// 有数据显示
								Message msg = new Message();
								msg.what = 0;
								ad_launchHandler.sendMessage(msg);
							} else {
								Message msg = new Message();
								// 100000 matches no case in the handler, so when neither source
								// has data nothing happens.
								msg.what = 100000;
								ad_launchHandler.sendMessage(msg);
							}
						}

					}

					public void onError(HttpException e) {
						String[] res_ad_launch = HomeManager.getInstance()
								.getAdLaunch(homeActivity, null, 1, "launch");
						if (Integer.valueOf(res_ad_launch[0]) == 0) {// 有数据显示
							Message msg = new Message();
							msg.what = 0;
							ad_launchHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 100000;
							ad_launchHandler.sendMessage(msg);
						}
					}

				}, "launch");

	}
	
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds this manager, so
	 * messages run there.
	 */
	private Handler ad_launchHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String linkResultDataURL = null;
				// Reads the stored response property rather than anything carried in the message.
				String adUrl = getADUrl(smgr.getProperty("KEY_ADD_RESP"));
				if (StringUtils.isNotEmpty(adUrl)) {
					CouponManager.getInstance().loadDownImage(
							homeActivity, homeActivity.downloadMgr,
							homeActivity.isActive, null,
							null, adUrl, 0,
							null, null);

					// Saved only when a non-empty URL was found, so an earlier value is kept
					// otherwise.
					smgr.setProperty("KEY_SPL_ADDURL", adUrl);
				}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * 根据返回结果，取出URL
	 */
	private String getADUrl(String content) {
		try {
			if (StringUtils.isNotEmpty(content)) {
				JSONObject js_data = new JSONObject(content);
				// getJSONArray throws if either key is missing; the catch below then makes the
				// method return null.
				JSONArray ar_country = js_data.getJSONArray("country");
				JSONArray ar_local = js_data.getJSONArray("local");
				String guide_firstime = smgr
						.getProperty("KEY_GUIDE_FIRSTTIME");
				// Without KEY_GUIDE_FIRSTTIME set, no URL is returned even when paths exist.
				if (guide_firstime != null) {
					String path_1 = null;
					// Only element 0 is used, and "local" wins over "country": for
					// {"country":[{"path":"a"}],"local":[]} the local array is empty, so "a" is
					// picked and passed to getHttpUrlByUrl.
					if (ar_local != null && ar_local.length() > 0) {
						// 地方图
						JSONObject js_ar_local = ar_local.getJSONObject(0);
						path_1 = js_ar_local.getString("path");
					} else if (ar_country != null && ar_country.length() > 0) {
						// 中华图
						JSONObject js_ar_country = ar_country.getJSONObject(0);
						path_1 = js_ar_country.getString("path");
					}
					if (StringUtils.isNotEmpty(path_1)) {
						path_1 = CouponManager.getInstance().getHttpUrlByUrl(path_1);
						return path_1;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
