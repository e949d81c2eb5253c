package com.bellelor.android.superkfc.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.domain.App;
import com.hp.belderia.domain.ContainerInfo;
import com.hp.belderia.service.IAppManager;
import com.hp.belderia.service.IResourceManager;
import com.hp.belderia.service.IStorageManager;
import com.calreto.sdk.SDKEntry;
import com.pelverix.android.common2.core.manager.BaseActivityManager;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.services.AppUpgraderManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.vo.ActionParam;
import com.bellelor.android.superkfc.vo.City;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.bellelor.brandkfc.AppProps;
import com.bellelor.brandkfc.AsynLogUser;
import com.bellelor.brandkfc.Constants;
import com.bellelor.brandkfc.SplashAct;
import com.bellelor.brandkfc.vo.LogObject;
import com.bellelor.brandkfc.vo.MobiletMetaResponse;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class HomeActivity extends FragmentActivity {

	public static HomeActivity homeActivity;


	AlertDialog.Builder builder;
	AlertDialog.Builder aMapAlertDialog;
	HomeEvaluateDialog homeEvaluateDialog;
	HomeEvaluateDialog2  homeEvaluateDialog2;

	private TextView home_view_me_tv_city;
	private AlertDialog pushDialog;

	boolean isInitRN = false;
	String rn_pageiconsph_param = null;
	public JSONObject vpayPushMsg = null;
	boolean hasHomeEvaluate = false;

	/**
	 * 跳转启动页
	 */
	private void gotoSplash() {
		// The 5 ms delay runs the switch on a later turn of the main loop. finish() follows
		// startActivity so this screen leaves the back stack once the splash screen takes over.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(homeActivity, SplashAct.class);
				startActivity(intent);
				finish();
			}
		}, 5);
	}

	/**
	 * 接收到消息后弹框
	 * 
	 * @param alert
	 *            对话框顶部显示的text
	 */
	public void openJpushDialog(String alert) {
		// The dialog is built once and reused. Only its title changes on each call, so the latest
		// alert replaces the earlier text and no second dialog stacks up.
		if (pushDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(2130837831);
			builder.setTitle(alert);
			builder.setPositiveButton(android.R.string.ok, null);
			pushDialog = builder.create();
			pushDialog.setCancelable(true);
		}
		// Any exception from showing the dialog is logged and swallowed, so a push message never
		// crashes the screen.
		try {
			pushDialog.setTitle(alert);
			pushDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void openHomeEvaluateDialog(String uid,String orderId) {
		if (HomeManager.getInstance().isOpenEvaluate(homeActivity, uid)) {
			// The previous evaluation dialog is stopped before the field is overwritten, so at
			// most one instance is held.
			if (homeEvaluateDialog != null) {
				homeEvaluateDialog.stop();
			}
			homeEvaluateDialog = HomeEvaluateDialog.show(homeActivity, false,
					uid,orderId);
		}
	}

	private void openHomeEvaluateDialog2(String uid,String orderId) {
		if (HomeManager.getInstance().isOpenEvaluate(homeActivity, uid)) {
			if (homeEvaluateDialog2 != null) {
				homeEvaluateDialog2.stop();
			}
			homeEvaluateDialog2 = HomeEvaluateDialog2.show(homeActivity, false,
					uid,orderId);
		}
	}

	/** 根据Msg信息判断是否显示jpush dialog */
	public void jpushShowMsg(String msg) {
		try {
			if (StringUtils.isNotEmpty(msg)) {
				JSONObject js_extra = new JSONObject(msg);

				// Keys are tested in a fixed priority: jpushType, adType, action, info, jpushMsg.
				// Only the first key present is handled, even if the message carries several.
				if (JSONUtils.isJsonHasKey(js_extra, "jpushType"))// 如果msg 中有jpushType字段
				{
					// A non-numeric jpushType throws here and is caught by the outer catch. Any
					// value other than 1 does nothing.
					if (Integer.valueOf(js_extra.get("jpushType").toString()) == 1)// 1：打开RC容器
					{
						String jumpUrl = js_extra.getString("jumpUrl");
						HomeManager.getInstance().openSysContainer(
								homeActivity, jumpUrl, true);
					}
				} else if (JSONUtils.isJsonHasKey(js_extra, "adType")) {
					try {
						String adType = js_extra.getString("adType");
						JSONObject js_action = js_extra.getJSONObject("action");
						String path = js_extra.getString("path");
						String title = js_extra.getString("title");
						String id = js_extra.getString("id");
						// Any missing key above throws before this point and is caught locally, so
						// no ad dialog opens. An empty path also skips the dialog.
						if (StringUtils.isNotEmpty(path)) {
							openHomeADDialog(title, path, js_action, adType, id);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (JSONUtils.isJsonHasKey(js_extra, "action"))// 如果msg 中有action字段
				{

					String action = js_extra.getString("action");

					try {

						// The action value is itself a JSON string, so it is parsed a second time.
						JSONObject js_action = new JSONObject(action);

						Integer js_type = HomeManager.getInstance()
								.getActionType(js_action);

						if (js_type != null && js_type == 7) {
							try {
								JSONObject js_params = js_action
										.getJSONObject("params");
								String url = js_params.getString("url");
								if (StringUtils.isNotEmpty(url)
										&& url.contains("kfcapplinkurl://menu/pageiconsph?")) {
									String param = url.substring(url.indexOf("?") + 1);
									rn_pageiconsph_param = param;
									if (isInitRN) {
										rn_pageiconsph_param = null;
										HomeManager.getInstance().openReactActivityOrGrid(
												homeActivity, param);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (js_type != null && js_type == 8) {
							try {
								JSONObject js_params = js_action
										.getJSONObject("params");
								String url = js_params.getString("url");
								if (StringUtils.isNotEmpty(url)
										&& url.contains("kfcapplinkurl://menu/pageiconsph?")) {
									String param = url.substring(url.indexOf("?") + 1);
									HomeManager.getInstance().openReactActivityOrGrid(
											homeActivity, param);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (js_type != null && js_type == 0) {
							String url = HomeManager.getInstance()
									.getActionUrl(js_action);
							String uuid = HomeManager.getInstance().getActionUuid(
									js_action);
							String orderId = HomeManager.getInstance().getActionOrderId(
									js_action);
							// An evaluation request needs both uuid and orderId, and it takes
							// precedence over a URL. hasHomeEvaluate is set even when
							// isOpenEvaluate later declines to show the dialog.
							if (StringUtils.isNotEmpty(uuid)
									&& StringUtils.isNotEmpty(orderId)) {
								hasHomeEvaluate = true;
								if (HomeManager.getInstance().isBrandKFC(
										js_action)) {
									openHomeEvaluateDialog(uuid,orderId);
								} else {
									openHomeEvaluateDialog2(uuid,orderId);
								}
							} else if (StringUtils.isNotEmpty(url)) {
								HomeManager.getInstance().sysAction(
										homeActivity,
										js_action,
										new ActionParam(
												false,
												"详情",
												HomeManager
														.getInstance()
														.getActionReplaceType(
																js_action)));
							}
						} else {
							// A null or unlisted action type falls through to the generic system
							// action.
							HomeManager.getInstance().sysAction(homeActivity,
									js_action,
									new ActionParam(false, "详情", HomeManager
											.getInstance()
											.getActionReplaceType(js_action)));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (JSONUtils.isJsonHasKey(js_extra, "info"))// 如果msg 中有info字段
				{

					// The info value is a JSON string. Its msg object is kept in vpayPushMsg and
					// broadcast as text on ACTION_JPUSH_RN.
					String info = js_extra.getString("info");
					JSONObject js_info = new JSONObject(info);
					JSONObject js_msg = js_info.getJSONObject("msg");

					vpayPushMsg = js_msg;

					Intent intent = new Intent("ACTION_JPUSH_RN");
					intent.putExtra("msg", js_msg.toString());
					sendBroadcast(intent);

				} else if (JSONUtils.isJsonHasKey(js_extra, "jpushMsg"))// 如果msg 中有jpushMsg字段
				{
					String jpushMsg = js_extra.getString("jpushMsg");
					openJpushDialog(jpushMsg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}



	/** 定位后提示切换城市 */
	private void openAMapAlertDialog(final AMapLocation location, String[] rq_location, final JSONObject city_json) {
		try {
			// The builder is reused while non-null and is reset only by the button handlers. Until
			// a button is pressed, the message keeps the city from the first call.
			if (null == aMapAlertDialog) {
				aMapAlertDialog = new AlertDialog.Builder(homeActivity);
				aMapAlertDialog.setCancelable(false);
				aMapAlertDialog.setMessage("定位你所在的城市为" + location.getCity()
						+ "，是否切换当前城市为" + location.getCity() + "？");
				aMapAlertDialog.setTitle("切换城市");
				aMapAlertDialog.setPositiveButton("【 不切换】",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialoginterface, int i) {
								aMapAlertDialog = null;
							}
						});

				// The switch action sits on the negative button and the keep action on the
				// positive one.
				aMapAlertDialog.setNegativeButton("【切换】",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialoginterface, int i) {
								try {
									String rst = city_json.toString();
									City city = HomeManager.getInstance()
											.getCity(homeActivity, rst, 2);
									if (city != null) {
										if (null != city.getName()) {
											home_view_me_tv_city.setText(city
													.getName());
										}
									}
									handleSearchList(rst);
									aMapAlertDialog = null;
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});

			}

			aMapAlertDialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 日志监控
	private void checkLogUser() {
		IStorageManager smgr = (IStorageManager) BeldeRia.singleton()
				.getServiceLocator().lookupService("STORAGE_SERVICE");
		// The first-run flag makes logUser run once. The flag is removed afterwards even if
		// logUser failed internally, because its errors are swallowed.
		String main_firsuser = smgr.getProperty("KEY_MAIN_FIRSTUSER");
		if (main_firsuser != null) {
			logUser();
			smgr.removeProperty("KEY_MAIN_FIRSTUSER");
		}
	}

	private void logUser() {
		try {
			IAppManager appMgr = (IAppManager) BeldeRia.singleton()
					.getServiceLocator().lookupService("APP_SERVICE");
			App app = appMgr.getApp(AppProps.singleton().getMobiletId());

			LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			Location location = null;
			try {
				if (locationManager != null) {
					// The last GPS fix is tried first, then the network fix. A SecurityException
					// leaves location null.
					location = locationManager
							.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					if (location == null)
						location = locationManager
								.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			}

			IResourceManager resMgr = (IResourceManager) BeldeRia
					.singleton().getServiceLocator()
					.lookupService("RESOURCE_SERVICE");
			ContainerInfo cinfo = resMgr.getContainerInfo();

			// When no fix is available, latitude and longitude are sent as -1.0. Any device type
			// other than "phone" is reported as "Tablet".
			LogObject logObject = LogObject.newLogUser(
					"",
					AppProps.singleton().getMobiletId(),
					cinfo.getDeviceId(),
					app.getVersion(),
					cinfo.getContainerVersion(),
					"Android",
					cinfo.getDeviceType().equals("phone") ? "Phone" : "Tablet",
					Constants.DEVICE_MODEL,
					getResources().getConfiguration().locale.toString(),
					Constants.DEVICE_OS_VERSION, cinfo.getScreenX(),
					cinfo.getScreenY(), cinfo.getDpi(),
					location != null ? location.getLatitude() : -1.0,
					location != null ? location.getLongitude() : -1.0);
			logObject.setAdid(cinfo.getDeviceId());
			logObject.setJpushRegId(JPushInterface.getRegistrationID(this));

			Gson gson = new Gson();
			final String logString = gson.toJson(logObject);

			// 异步线程上报
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						AsynLogUser asynLogUser = AsynLogUser
								.getInstance(homeActivity);
						asynLogUser
								.logUser(AppProps.singleton().getServerUrl(), logString);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// td
	private void doSysopen() {
		try {
			TCAgent.onEvent(homeActivity, "SYS_Open", "SYS_Open", getTCMap());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 获取数据 用户编码 设备id */
	private Map getTCMap() {
		UserLogin userLogin = LoginManager.getInstance().geUserLogin(
				homeActivity);
		IResourceManager resMgr = (IResourceManager) BeldeRia
				.singleton().getServiceLocator()
				.lookupService("RESOURCE_SERVICE");
		ContainerInfo cinfo = resMgr.getContainerInfo();

		// deviceid is always present. userCode is added only when a login with tpsu exists, and a
		// failure reading it leaves the map without that key.
		Map kv = new HashMap();
		try {
			if (userLogin != null)
				if (userLogin.getTpsu() != null)
					kv.put("userCode", userLogin.getTpsu().getString("userCode"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		kv.put("deviceid", cinfo.getDeviceId());
		return kv;
	}

	private void doRC() {
		try {
			String uuid = SDKEntry.INSTANCE(homeActivity).getuuid();
			// An empty uuid leaves any previously stored fingerprint unchanged.
			if(StringUtils.isNotEmpty(uuid))
			{
				SmartStorageManager.setProperty("KEY_RCFINGERPRINT",uuid, homeActivity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void checkAppUpgrader() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					String response = AppUpgraderManager.getInstance()
							.mas_mobile_mobiletMetaByServer(homeActivity);

					if (!TextUtils.isEmpty(response)) {
						Gson gson = new Gson();
						MobiletMetaResponse mobiletMetaResponse = gson
								.fromJson(response, MobiletMetaResponse.class);
						// A message is sent only when data.apkContainerUrl is non-empty. Only
						// error codes 2024 and 2025 are forwarded, with what set to the code, and
						// other codes are ignored.
						if (mobiletMetaResponse != null
								&& mobiletMetaResponse.data != null
								&& StringUtils
										.isNotEmpty(mobiletMetaResponse.data.apkContainerUrl)) {
							if (mobiletMetaResponse.errorCode.equals(String
									.valueOf(2024))) {
								Message msg = new Message();
								msg.obj = mobiletMetaResponse;
								msg.what = 2024;
								handler_checkAppUpgrader.sendMessage(msg);
							} else if (mobiletMetaResponse.errorCode
									.equals(String.valueOf(2025))) {
								Message msg = new Message();
								msg.obj = mobiletMetaResponse;
								msg.what = 2025;
								handler_checkAppUpgrader.sendMessage(msg);
							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	AlertDialog.Builder upgradeApkDialog2024Builder;

	// The builder being non-null blocks duplicate dialogs. The dialog cannot be cancelled, and
	// both buttons close every activity except this one and then finish this one. Confirm starts
	// the upgrader first.
	private void upgradeApkDialog2024(String msg, final String url) {
		if (null == upgradeApkDialog2024Builder) {

			final String promptString = msg;
			upgradeApkDialog2024Builder = new AlertDialog.Builder(homeActivity);
			upgradeApkDialog2024Builder.setCancelable(false);
			upgradeApkDialog2024Builder.setMessage(promptString);
			upgradeApkDialog2024Builder.setTitle("版本升级");
			upgradeApkDialog2024Builder.setPositiveButton("【确定】",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialoginterface,
								int i) {

							gotoAppUpgraderActivity(url);

							BaseActivityManager.getInstance()
									.popAllActivityExceptOne(HomeActivity.class);
							finish();

							upgradeApkDialog2024Builder = null;
						}
					});

			upgradeApkDialog2024Builder.setNegativeButton("【取消】",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialoginterface,
								int i) {

							BaseActivityManager.getInstance()
									.popAllActivityExceptOne(HomeActivity.class);
							finish();

							upgradeApkDialog2024Builder = null;
						}
					});
			upgradeApkDialog2024Builder.show();
		}

	}

	AlertDialog.Builder upgradeApkDialog2025Builder;

	// This dialog can be dismissed with back. That path does not reset the builder, so later calls
	// show nothing.
	private void upgradeApkDialog2025(final String msg, final String url) {
		if (null == upgradeApkDialog2025Builder) {

			upgradeApkDialog2025Builder = new AlertDialog.Builder(homeActivity);

			upgradeApkDialog2025Builder.setCancelable(true);
			upgradeApkDialog2025Builder.setMessage(msg);
			upgradeApkDialog2025Builder.setTitle("发现新版本");
			upgradeApkDialog2025Builder.setNegativeButton("【取消】",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialoginterface,
								int i) {

							upgradeApkDialog2025Builder = null;
						}
					});
			upgradeApkDialog2025Builder.setPositiveButton("【升级】",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialoginterface,
								int i) {
							gotoAppUpgraderActivity(url);

							upgradeApkDialog2025Builder = null;
						}
					});
			upgradeApkDialog2025Builder.show();
		}
	}

	public void gotoAppUpgraderActivity(String url) {
		Intent intent = new Intent(homeActivity, AppUpgraderActivity.class);
		intent.putExtra("option", getAppUpgraderOption(url));
		startActivity(intent);
	}

	// For url "x" the result is {"url":"x"}. It is null if building the JSON fails.
	public String getAppUpgraderOption(String url)
	{
		String s = null;
		try {
			JSONObject options = new JSONObject();
			options.put("url", url);
			s = options.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}
}
