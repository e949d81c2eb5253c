package com.bellelor.android.superkfc.services;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;
import com.google.gson.Gson;
import com.hp.belderia.config.ServiceConfig;
import com.msec.idss.framework.sdk.SDKEntry;
import com.belderia.android.device.DeviceTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.interfaces.IPermissionHandler;
import com.bellelor.android.superkfc.vo.HomeMerger;
import com.bellelor.utils.okhttp.OkHttpSignUtils;
import com.pelverix.android.common2.date.DateUtils;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.DoubleUtils;
import com.pelverix.android.common2.lang.FileUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.android.log.LogUtils;
import com.pelverix.kfc.android.homeprovider.model.AdNewLaunch;
import com.pelverix.kfc.android.homeprovider.model.HomeApp;
import com.pelverix.permission.PermissionListener;
import com.pelverix.permission.PermissionsUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeManager {

	public Map<String, String> appConfigSwitchMap;
	private HomeMerger home_merger = null;
	
	public String getFingerprint(final Context context) {
		try {
			String rcsdcid = SDKEntry.INSTANCE(context).getuuid();
			LogUtils.i("applog", "------getFingerprint,"+rcsdcid);
			// Each non-empty id from the SDK overwrites the persisted one; an empty id or an SDK
			// failure falls back to the last persisted value.
			if (StringUtils.isEmpty(rcsdcid)) {
				return SmartStorageManager.readProperty("KEY_rcsdcid", context);
			} else {
				SmartStorageManager.persistProperty("KEY_rcsdcid", rcsdcid, context);
				return rcsdcid;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return SmartStorageManager.readProperty("KEY_rcsdcid", context);
	}
	
	public JSONObject getDeviceInfoRN(Context context) {
		JSONObject deviceJson = new JSONObject();
		try {
			deviceJson.put("deviceId", DeviceTools.getDeviceToken(context));
			deviceJson.put("deviceType", "android");
			deviceJson.put("client_sec", ServiceConfig.getBrandClientSec());
			deviceJson.put("client_key", ServiceConfig.getBrandClientKey());
			
			JSONObject finger_printerJson = new JSONObject();
			finger_printerJson.put("key", "rcsdcid");
			finger_printerJson.put("value", getFingerprint(context));
			deviceJson.put("finger_printer", finger_printerJson);
			
			/** 获取设备唯一标识符 */
			deviceJson.put("talkingDataId", TCAgent.getDeviceId(context));
			deviceJson.put("jpushid", JPushInterface.getRegistrationID(context));
			deviceJson.put("currentContainerVer", DeviceUtils.getVersionName(context));
			// The trailing "/" is required by the consumer of sourceRoot.
			deviceJson.put("sourceRoot", FileUtils.getExternalDir(context, null, 0)+"/");//设备文件根目录，请以"/"结尾
			deviceJson.put("osVersion", DeviceUtils.getVERSIONRELEASE());//android 系统版本
			deviceJson.put("device", DeviceUtils.getMANUFACTURER() + " " + DeviceUtils.getMODEL());//设备型号
			deviceJson.put("appVersion", DeviceUtils.getVersionName(context));//app版本号
			deviceJson.put("platform", "Android");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return deviceJson;
	}
	
	public void putUpgradeApkData(Activity context, String apkUrl){
		try {
			JSONObject json = new JSONObject();
			json.put("version", DeviceUtils.getVersionName(context));
			json.put("apkUrl", apkUrl);
			SmartStorageManager.setProperty("KEY_MAIN_UPGRADEAPK", json.toString(), context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean isFirstShowUpgradeApkData(Activity context, String apkUrl){
		try {
			String upgradeApkInfo = SmartStorageManager.getProperty("KEY_MAIN_UPGRADEAPK", context);
			if(upgradeApkInfo != null && !upgradeApkInfo.equals("")){
				JSONObject json = new JSONObject(upgradeApkInfo);
				String version = json.getString("version");
				String apkUrlOld = json.getString("apkUrl");
				// Returns false only when both the app version and the apk url match what
				// putUpgradeApkData stored; anything else, including unparsable data, counts as a
				// first showing.
				if( version.equals(DeviceUtils.getVersionName(context)) && apkUrlOld.equals(apkUrl)){
					return false;
				}else{
					return true;
				}
			}else{
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}
	}
	
	public void gotoAppMarket(Activity context){
		try{
			Intent intent = new Intent();
			intent.setData(Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=com.yek.android.kfc.activitys"));//Url 就是你要打开的网址
			intent.setAction(Intent.ACTION_VIEW);
			context.startActivity(intent); //启动浏览器
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public boolean isShowUpgradeApkData(Activity context, int reminderTimesNew, String androidVersionNew){
		try{
			String upgradeApkInfo = SmartStorageManager.getProperty("KEY_UpgradeApk_Info", context);
			if(StringUtils.isNotEmpty(upgradeApkInfo)){
				JSONObject json = new JSONObject(upgradeApkInfo);
				if(json.getString("androidVersion").equals(androidVersionNew)){
					String reminderDate = json.getString("reminderDate");
					// At most one prompt per calendar day for the same Android version, whatever
					// the count.
					if(reminderDate.equals(DateUtils.getDataYMD()))
						return false;
					// reminderTimesNew acts as a cap. With a cap of 3 and 2 stored reminders the
					// prompt shows; after saveUpgradeApkData raises the count to 3 it no longer
					// does.
					if(reminderTimesNew <= json.getInt("reminderTimes")){
						return false;
					}else{
						return true;
					}
				}else{
					return true;
				}
			}else{
				return true;
			}
		}catch (Throwable e) {
			e.printStackTrace();
			return true;
		}
	}
	
	public void saveUpgradeApkData(Activity context, String androidVersionNew){
		try {
			String upgradeApkInfo = SmartStorageManager.getProperty("KEY_UpgradeApk_Info", context);
			JSONObject json = null;
			if(StringUtils.isNotEmpty(upgradeApkInfo)){
				json = new JSONObject(upgradeApkInfo);
				// The counter restarts at 1 when a new androidVersion arrives, so the cap in
				// isShowUpgradeApkData applies per version.
				if(json.getString("androidVersion").equals(androidVersionNew)){
					json.put("reminderTimes", json.getInt("reminderTimes") + 1);
				}else{
					json.put("reminderTimes", 1);
					json.put("androidVersion", androidVersionNew);
				}
				json.put("reminderDate", DateUtils.getDataYMD());
			}else{
				json = new JSONObject();
				json.put("reminderTimes", 1);
				json.put("reminderDate", DateUtils.getDataYMD());
				json.put("androidVersion", androidVersionNew);
			}
			SmartStorageManager.setProperty("KEY_UpgradeApk_Info", json.toString(), context);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 判断是否需要隐私授权弹窗，返回true需要，false不需要
	 */
	public boolean isAuthDialog(Context context) {
		try {
			String KEY_SPLASH_AUTH = SmartStorageManager.readProperty("KEY_SPLASH_AUTH", context);
			// Only the presence of the key matters; any stored value, even an empty one, means no
			// dialog.
			if (KEY_SPLASH_AUTH == null) {
				return true;
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}
	}
	
	/**
	 * 用户首次进入申请权限
	 */
	public void initHomePermission(Context context, final IPermissionHandler iPermissionHandler) {
		try {
			PermissionsUtil.requestPermission(context,
					172800000L,
					new PermissionsUtil.TipInfo(context.getString(2131755987), context.getString(2131755986)),
					new PermissionListener() {
						@Override
						public void permissionGranted(@NonNull String[] permissions) {
							iPermissionHandler.granted();
						}

						@Override
						public void permissionDenied(@NonNull String[] permissions) {
							iPermissionHandler.denied();
						}
					}, Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	};
	
	/**
	 * 每次清除定位权限
	 */
	public void cleanLocationPermission(Context context) {
		try {
			SmartStorageManager.removeProperty("KEY_LOCATION_requestPermission", context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean isInitAMapLocation(Context context) {
		boolean initAMapLocation = true;
		try {
			String locationTime = SmartStorageManager.getProperty("KEY_LOCATION_getTime", context);
			if (StringUtils.isNotEmpty(locationTime)) {
				// A non-numeric stored value throws here and leaves the default of true.
				long saveTime = Long.valueOf(locationTime);
				long currentTime = System.currentTimeMillis();
				long last = currentTime - saveTime;
				// 300000 ms is five minutes: a stored time within five minutes of now skips
				// initialization. A stored time later than now also gives a negative difference
				// and skips it.
				if ((currentTime - saveTime) < 300000) {
					initAMapLocation = false;
				}
				LogUtils.i("applog", "------定位 initAMapLocation="+initAMapLocation+"   时间差="+last);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return initAMapLocation;
	}
	
	public void setHomeMerger(HomeMerger home_merger) {
		this.home_merger = home_merger;
	}
	
	public HomeMerger getHomeMerger(final Context context) {
		try {
			// Loads from cache only while no merger is held; setHomeMerger replaces it directly.
			if (home_merger == null) {
				String res = gethome_mergerJson(context, null, 1, "");
				if(res != null && res != "") {
					home_merger = getInstance().gethome_merger(context, res);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return home_merger;
	}
	
	public Map<String, String> getAppConfigSwitchMap(final Context context) {
		try {
			// Reloads on every call; on an exception the previously held map is returned.
			appConfigSwitchMap = getInstance().getAppconfigSwitchMap(context, "", 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appConfigSwitchMap;
	}
	
	public void setAppConfigSwitchMap(Map<String, String> appconfigMap) {
		try {
			this.appConfigSwitchMap = appconfigMap;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setSecondCreenViewWidth(Context context, int visibilityNumber, int screenWidth, GridView gridView) {
		LinearLayout.LayoutParams linearParams;
		try {
			linearParams = (LinearLayout.LayoutParams) gridView.getLayoutParams();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		try {
			// Zero visible items collapses the grid to 0x0 with no columns.
			if (visibilityNumber == 0) {
				linearParams.width = 0;
				linearParams.height = 0;
				gridView.setNumColumns(0);
			} else {
				gridView.setNumColumns(visibilityNumber);
				try {
					// Each card is 137/360 of the screen width, truncated to int before
					// multiplying, so rounding happens per card; gaps are 12dp between cards only.
					// With screenWidth 1080, three visible cards and 12dp as 36px: 411 * 3 + 36 *
					// 2 = 1305.
					linearParams.width = Double.valueOf(screenWidth * DoubleUtils.divisionForInt(137, 360)).intValue() * visibilityNumber + DeviceUtils.dip2px(context, 12)*(visibilityNumber-1);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				try {
					// Height keeps a 178:137 ratio to the truncated card width; for a 411px card
					// that is 411 * 178 / 137 = 534.
					linearParams.height = Double.valueOf(Double.valueOf(screenWidth * DoubleUtils.divisionForInt(137, 360)).intValue() * DoubleUtils.divisionForInt(178, 137)).intValue();
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		try {
			gridView.setLayoutParams(linearParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setBannerViewLine(Context context, int count, LinearLayout linearLayout) {
		// When the child count already matches, the indicators are kept as they are and their
		// selection state is not reset.
		if (count == linearLayout.getChildCount()) {
			return;
		}
		try {
			RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams)linearLayout.getLayoutParams();
			if (count == 0) {
				linearParams.width = 0;
			} else {
				// Each indicator is 10dp wide with 4dp between them; for 3 indicators that is 30dp
				// + 8dp = 38dp.
				linearParams.width = DeviceUtils.dip2px(context, 10)*count+((DeviceUtils.dip2px(context, 4)*(count-1)));
			}
			linearLayout.setLayoutParams(linearParams);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			linearLayout.removeAllViews();
			for (int i = 0; i < count; i++) {
				// The first indicator gets the same image that bannerLineSelect gives the selected
				// position, so a fresh row starts with position 0 selected.
				if (i == 0) {
					ImageView imageView =  new ImageView(context);
					imageView.setImageResource(2131231230);
					LinearLayout.LayoutParams linearParam1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					linearParam1.width = DeviceUtils.dip2px(context, 10);
					linearParam1.height = DeviceUtils.dip2px(context, 2);
					linearParam1.leftMargin = 0;
					imageView.setLayoutParams(linearParam1);
					linearLayout.addView(imageView);
				} else {
					ImageView imageView =  new ImageView(context);
					imageView.setImageResource(2131231231);
					LinearLayout.LayoutParams linearParam1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					linearParam1.width = DeviceUtils.dip2px(context, 10);
					linearParam1.height = DeviceUtils.dip2px(context, 2);
					linearParam1.leftMargin = DeviceUtils.dip2px(context, 4);
					imageView.setLayoutParams(linearParam1);
					linearLayout.addView(imageView);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void bannerLineSelect(Context context, int position, LinearLayout linearLayout) {
		try {
			for (int i = 0; i < linearLayout.getChildCount(); i++) {
				// The cast relies on every child being an ImageView as built by setBannerViewLine.
				// A position outside the child range leaves every indicator unselected.
				ImageView imageView = (ImageView)linearLayout.getChildAt(i);
				if (i == position) {
					imageView.setImageResource(2131231230);
				} else {
					imageView.setImageResource(2131231231);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void kids_storyexplore(Context context, IHttpRep okHttpRep){
		try {
			String url = ServiceConfig.getKidsStoryexploreUrl() +"index.json";
			LogUtils.i("applog", "------kids_storyexplore url,"+url);
			JSONObject httpParams = new JSONObject();
			JSONObject params = new JSONObject();
			params.put("httpParams", httpParams);
			params.put("headersParams", new JSONObject());
			// Timeouts are fixed at 5000 ms here, while home_merger_vV2 takes them from the
			// caller.
			HttpApi.httpRequest(HttpApi.generateRequestId(), url, "GET", params, new OkHttpDefaultParam(context, 5000, 5000, OkHttpSignUtils.isUrlSSLList(context, url), null), okHttpRep);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public HomeApp getkids_storyexploreApp(final Context context, String res) {
		HomeApp homeApp = null;
		try {
			JSONObject json = new JSONObject(res);
			json = json.getJSONObject("kids_storyexplore");
			Gson gson = new Gson();
			homeApp = gson.fromJson(json.toString(), HomeApp.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return homeApp;
	}
	
	public void merger_kids_storyexplore_json(final Context context, HomeApp homeApp, IHttpRep okHttpRep) {
		try {
			String cityId = "0";
			if (scopeHasCityId(context, homeApp.getScope())) {
				cityId = getInstance().getCityId(context, null, 1);
			}
			// A scope without a city uses city id "0"; for version 5 the file is
			// kids_storyexplore_0_5.json.
			String cityIdkey = "kids_storyexplore_" + cityId + "_" + homeApp.getVersion() + ".json";
			String url = ServiceConfig.getKidsStoryexploreUrl() + cityIdkey;

			LogUtils.i("applog", "------merger_kids_storyexplore_json url,"+url); 
			JSONObject httpParams = new JSONObject();
			JSONObject params = new JSONObject();
			params.put("httpParams", httpParams);
			params.put("headersParams", new JSONObject());
			HttpApi.httpRequest(HttpApi.generateRequestId(), url, "GET", params, new OkHttpDefaultParam(context, 5000, 5000, OkHttpSignUtils.isUrlSSLList(context, url), null), okHttpRep);	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String get_merger_kids_storyexplore_json(final Context context, String res, int flag, String version) {
		try {
			// With flag 1 only the cached response is returned and res is ignored.
			if(flag == 1){
				return SmartStorageManager.getProperty("KEY_kids_storyexplore_RESP", context);
			}else{
				JSONObject json = new JSONObject(res);
				json = json.getJSONObject("data");
				
				String versionOld = SmartStorageManager.getProperty("KEY_kids_storyexplore_VS", context); 
				if(versionOld == null || versionOld.equals("")){
					SmartStorageManager.setProperty("KEY_kids_storyexplore_VS", version +"_"+ getInstance().getCityId(context, null, 1), context);
					SmartStorageManager.setProperty("KEY_kids_storyexplore_RESP", json.toString(), context);
					return json.toString();
				}else{
					// The stored stamp is version plus "_" plus city id, so a change to either
					// refreshes the cache. An unchanged stamp returns the cached response, not the
					// newly parsed one.
					if(versionOld.equals(version +"_"+ getInstance().getCityId(context, null, 1))){
						return SmartStorageManager.getProperty("KEY_kids_storyexplore_RESP", context);
					}else{
						SmartStorageManager.setProperty("KEY_kids_storyexplore_VS", version +"_"+ getInstance().getCityId(context, null, 1), context);
						SmartStorageManager.setProperty("KEY_kids_storyexplore_RESP", json.toString(), context);
						return json.toString();
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// Parse or storage failures fall back to the last cached response.
			return SmartStorageManager.getProperty("KEY_kids_storyexplore_RESP", context);
		}
	}
	
	public List<AdNewLaunch> getkids_storyexploreList(String result){
		List<AdNewLaunch> list = new ArrayList<AdNewLaunch>();
		try {
			// An empty result or a parse failure yields an empty list.
			if (StringUtils.isNotEmpty(result)) {
				JSONObject json = new JSONObject(result);
				JSONArray jsonArr = json.getJSONArray("kids_storyexplore_ad");
				return getAdNewLaunchList(jsonArr);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	public void home_merger_vV2(final Context context, int connectTimeout, int readTimeout, IHttpRep okHttpRep) {
		try {
			String url = ServiceConfig.getHomeMergeNew6Url() + "index.json";
			LogUtils.i("applog", "------home_merge url,"+url);
			JSONObject httpParams = new JSONObject();
			JSONObject params = new JSONObject();
			params.put("httpParams", httpParams);
			params.put("headersParams", new JSONObject());
			HttpApi.httpRequest(HttpApi.generateRequestId(), url, "GET", params, new OkHttpDefaultParam(context, connectTimeout, readTimeout, OkHttpSignUtils.isUrlSSLList(context, url), null), okHttpRep);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public HomeApp getHomeApp(final Context context, String res) {
		HomeApp homeApp = null;
		try {
			JSONObject json = new JSONObject(res);
			json = json.getJSONObject("apphome");
			Gson gson = new Gson();
			homeApp = gson.fromJson(json.toString(), HomeApp.class);
			try {
				// scopeGb is attached separately as a raw JSONObject; a failure here still returns
				// the app parsed by Gson.
				if (JSONUtils.isJsonHasKey(json, "scopeGb")) {
					homeApp.setTpscopeGb(json.getJSONObject("scopeGb"));
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return homeApp;
	}
	
	public HomeApp getHomeAppByKey(final Context context, String key, String res) {
		HomeApp homeApp = null;
		try {
			JSONObject json = new JSONObject(res);
			json = json.getJSONObject(key);
			Gson gson = new Gson();
			homeApp = gson.fromJson(json.toString(), HomeApp.class);
			try {
				// Same scopeGb handling as getHomeApp, but under a caller-supplied key.
				if (JSONUtils.isJsonHasKey(json, "scopeGb")) {
					homeApp.setTpscopeGb(json.getJSONObject("scopeGb"));
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return homeApp;
	}
	
	public HomeApp getFeedsApp(final Context context, String res) {
		HomeApp homeApp = null;
		try {
			JSONObject json = new JSONObject(res);
			json = json.getJSONObject("feeds");
			Gson gson = new Gson();
			homeApp = gson.fromJson(json.toString(), HomeApp.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return homeApp;
	}
	
	public void setFeedsJsonVersion(final Context context, String version){
		try {
			SmartStorageManager.setProperty("KEY_HOMEPAGE_FEEDS_VERSION", version, context);
		} catch (Throwable e) {
			e.getMessage();
		}
	}
	
	public boolean isUpdateFeedsJson(final Context context, String versionNew){
		try {
			String versionOld = SmartStorageManager.getProperty("KEY_HOMEPAGE_FEEDS_VERSION", context);
			// A missing or empty stored version, or any failure, means the feeds should be
			// updated.
			if (StringUtils.isNotEmpty(versionOld)) {
				if(versionOld.equals(versionNew)){
					return false;
				}else{
					return true;
				}
			}else{
				return true;
			}
		} catch (Throwable e) {
			e.getMessage();
		}
		
		return true;
	}
	
	public HomeApp getHomeAppChannel(String channelkey, String res) {
		HomeApp homeApp = null;
		try {
			JSONObject json = new JSONObject(res);
			json = json.getJSONObject(channelkey);
			Gson gson = new Gson();
			homeApp = gson.fromJson(json.toString(), HomeApp.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return homeApp;
	}
	
	/**
	 * 配置开关
	 */
	public HomeApp getConfigurationApp(final Context context, String res) {
		HomeApp homeApp = null;
		try {
			// An empty response gives null, without a parse attempt.
			if (StringUtils.isNotEmpty(res)) {
				JSONObject json = new JSONObject(res);
				json = json.getJSONObject("whiteList");
				Gson gson = new Gson();
				homeApp = gson.fromJson(json.toString(), HomeApp.class);
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
		return homeApp;
	}

}
