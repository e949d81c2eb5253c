/*
 * Connects a logged-in user to in-store wifi in two steps, registration and then authentication.
 * initData requires a stored login with a token, and wifi_register calls the registration service
 * only when no stored registration with a token is found. Its handler then calls wifi_appauth,
 * which onResume also calls each time the screen comes to the front. The isConecting and isSuccess
 * flags keep wifi_appauth to one attempt at a time and stop it after success. Every outcome
 * reaches wifi_appauthHandler on the main thread: what 0 for success, 100000 for a local failure,
 * 100001 for a server failure. That handler updates the status views and, on success, loads the
 * portal page in the WebView.
 */
package com.bellelor.android.superkfc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.common2.device.DeviceUtils;
import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.RequestListener;
import com.pelverix.android.common2.lang.StringUtils;
import com.belderia.android.device.DeviceTools;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.CommonManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.vo.Store;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.bellelor.android.superkfc.vo.WifiAppauth;
import com.bellelor.android.superkfc.vo.WifiRegister;

import java.net.URLEncoder;

public class WifiActivity extends BaseActivity {
	WifiActivity wifiActivity;
	private boolean isActive = false;
	ImageView wifi_activity_iv_1;
	TextView wifi_activity_tv2;
	RelativeLayout wifi_activity_rt_7;
	TextView wifi_activity_tv3;
	WebView wifi_activity_wb1;
	TextView wifi_activity_tv4;
	Button wifi_activity_bt1;
	WifiTermDialog wifiTermDialog;
	/**
	 * isConecting is true from the start of an attempt until wifi_appauthHandler runs, and
	 * isSuccess becomes true once a success is handled; wifi_appauth does nothing while either
	 * holds.
	 */
	private boolean isConecting;
	private boolean isSuccess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifi_activity);
		wifiActivity = this;
		isActive = true;
		isConecting = false;
		isSuccess = false;
		initView();
		initData();
	}

	private void initView() {
		wifi_activity_tv2 = (TextView) findViewById(R.id.wifi_activity_tv2);
		wifi_activity_iv_1 = (ImageView) findViewById(R.id.wifi_activity_iv_1);
		wifi_activity_tv3 = (TextView) findViewById(R.id.wifi_activity_tv3);
		wifi_activity_rt_7 = (RelativeLayout) findViewById(R.id.wifi_activity_rt_7);
		wifi_activity_wb1 = (WebView) findViewById(R.id.wifi_activity_wb1);
		// JavaScript and plugins are enabled for the authentication portal page loaded on success.
		wifi_activity_wb1.getSettings().setJavaScriptEnabled(true);
		wifi_activity_wb1.getSettings().setBuiltInZoomControls(false);
		wifi_activity_wb1.getSettings().setJavaScriptEnabled(true);
		wifi_activity_wb1.getSettings().setPluginState(WebSettings.PluginState.ON);
		// Every link is loaded inside this WebView, and returning true stops the system from
		// handing it to another app.
		wifi_activity_wb1.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		wifi_activity_wb1.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
				super.onShowCustomView(view, callback);
			}
		});
		View common_iv_back = this.findViewById(R.id.common_iv_back);
		common_iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		wifi_activity_tv4 = (TextView) findViewById(R.id.wifi_activity_tv4);
		wifi_activity_tv4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openWifiTermDialog();
			}
		});
		wifi_activity_bt1 = (Button) findViewById(R.id.wifi_activity_bt1);
		wifi_activity_bt1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(wifiActivity,
						WifiExplainActivity.class);
				wifiActivity.startActivity(intent);
			}
		});
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		// Without a stored login whose token is non-empty, a toast is shown and the screen
		// finishes; otherwise the login's phone is used for registration.
		try {
			UserLogin userLogin = LoginManager.getInstance().geUserLogin(
					wifiActivity);
			if (userLogin != null
					&& StringUtils.isNotEmpty(userLogin.getToken())) {
				this.wifi_register(userLogin.getPhone());
			} else {
				Toast.makeText(wifiActivity, "请先登录！", Toast.LENGTH_SHORT).show();
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 注册Wifi
	 * 
	 */
	public void wifi_register(String phone) {
		try {
			boolean isGO = false;
			try {
				// Mode 1 with a null response returns a pair: [0] is a flag parsed as an int and
				// [1] is a stored registration JSON. Only flag 0 with an empty [1], or with a
				// parsed WifiRegister lacking a token, sets isGO. Any other flag, or an exception
				// while reading, returns without a network call and leaves authentication to
				// onResume.
				String[] rq_registered = HomeManager.getInstance()
						.get_wifi_register(wifiActivity, null, 1);
				int flag_registered = Integer.valueOf(rq_registered[0]);
				if (flag_registered == 0) {
					if (StringUtils.isEmpty(rq_registered[1])) {
						isGO = true;
					} else {
						WifiRegister wifiRegister = HomeManager.getInstance()
								.getWifiRegister(rq_registered[1]);
						if (wifiRegister == null
								|| StringUtils.isEmpty(wifiRegister.getToken())) {
							isGO = true;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!isGO) {
				return;
			}
			// onError and onComplete both send what 0, so authentication is attempted either way;
			// onComplete first passes the response to get_wifi_register in mode 2.
			HomeManager.getInstance().wifi_register(wifiActivity, phone,
					new RequestListener() {
						@Override
						public void onError(HttpException e) {
							Message msg = new Message();
							msg.what = 0;
							wifi_registerHandler.sendMessage(msg);
						}
						@Override
						public void onComplete(String response) {
							HomeManager.getInstance().get_wifi_register(
									wifiActivity, response, 2);
							Message msg = new Message();
							msg.what = 0;
							wifi_registerHandler.sendMessage(msg);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only what 0 is sent to this handler in the code shown; any other value would just show the
	 * failure text.
	 */
	private Handler wifi_registerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				wifi_appauth();
				break;
			default:
				wifi_activity_tv2.setText(R.string.wifi_register_tv_4);
				break;
			}
		}
	};
	
	
	/**
	 * 注册Wifi--无线认证
	 * 
	 */
	public void wifi_appauth() {
		try{
			if(isConecting==false && isSuccess==false){
				// The flag is set before any check so that a second call, for example from
				// onResume, returns at once while this attempt is pending.
				isConecting = true;
				wifi_activity_tv2.setText(R.string.wifi_register_tv_2);
				wifi_activity_tv4.setVisibility(View.INVISIBLE);
				wifi_activity_bt1.setVisibility(View.INVISIBLE);
				wifi_activity_iv_1.setImageResource(R.drawable.wifi_ing);
				String SSID = DeviceUtils.getWiFiSSID(wifiActivity);
				// The nearest store comes from CommonManager's homeActivity. When one is known and
				// its properties lack the telecom wifi marker, the attempt fails locally with
				// 100000. When no store is known, the code falls through to the SSID check.
				Store nearStore = CommonManager.getInstance().homeActivity.nearStore;
				if (nearStore != null && (nearStore == null || !(nearStore.getProperties().contains("电信wifi")))) {
					Toast.makeText(wifiActivity, "未连接原因：该门店不是电信网关，目前不支持，敬请期待！",Toast.LENGTH_LONG).show();
					Message msg = new Message();
					msg.what = 100000;
					wifi_appauthHandler.sendMessage(msg);
				}else if (StringUtils.isNotEmpty(SSID) && SSID.contains("KFC FREE WIFI")) {
					String[] rq_registered = HomeManager.getInstance().get_wifi_register(wifiActivity, null, 1);
					int flag_registered = Integer.valueOf(rq_registered[0]);
					// Authentication needs flag 0 and a stored registration; its token is what the
					// network call sends. On first launch this can fail here while registration is
					// still running, and the registration handler then retries because both flags
					// are false again.
					if (flag_registered == 0 && StringUtils.isNotEmpty(rq_registered[1])){
						WifiRegister wifiRegister = HomeManager.getInstance().getWifiRegister(rq_registered[1]);
						String token = wifiRegister.getToken();
						HomeManager.getInstance().wifi_appauth(wifiActivity, token, new RequestListener() {
							@Override
							public void onError(HttpException e) {
								Message msg = new Message();
								msg.what = 100001;
								msg.obj = e.getMessage();
								wifi_appauthHandler.sendMessage(msg);
							}
							@Override
							public void onComplete(String response) {
								// Mode 2 parses the response: with flag 0, [1] is forwarded as the
								// success body; otherwise the whole raw response becomes the
								// failure message.
								String[] rq_crm_gold = HomeManager.getInstance().get_wifi_appauth(wifiActivity, response,2);
								int flag = Integer.valueOf(rq_crm_gold[0]);
								if (flag == 0) {
									Message msg = new Message();
									msg.what = 0;
									msg.obj = rq_crm_gold[1];
									wifi_appauthHandler.sendMessage(msg);
								} else {
									Message msg = new Message();
									msg.what = 100001;
									msg.obj = response;
									wifi_appauthHandler.sendMessage(msg);
								}
							}
						});
					}else{
						Toast.makeText(wifiActivity, "未连接原因：token不存在",Toast.LENGTH_LONG).show();
						Message msg = new Message();
						msg.what = 100000;
						wifi_appauthHandler.sendMessage(msg);
					}
				}else{
					Toast.makeText(wifiActivity, "未连接原因：没有连上KFC FREE WIFI",Toast.LENGTH_LONG).show();
					Message msg = new Message();
					msg.what = 100000;
					wifi_appauthHandler.sendMessage(msg);
				}
			}
		}catch (Exception e) {
			// The failure message matters because isConecting was already set. Without it, an
			// exception would leave that flag true and block every later attempt.
			e.printStackTrace();
			Toast.makeText(wifiActivity, "未连接原因：发送未知异常",Toast.LENGTH_LONG).show();
			Message msg = new Message();
			msg.what = 100000;
			wifi_appauthHandler.sendMessage(msg);
		}
	}
	
	private Handler wifi_appauthHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try{
				// isConecting is cleared first on every outcome so that the next onResume can
				// retry after a failure.
				isConecting = false;
				wifi_activity_tv4.setVisibility(View.VISIBLE);
				switch (msg.what) {
				case 0:
					wifi_activity_tv2.setText(R.string.wifi_register_tv_3);
					wifi_activity_rt_7.setVisibility(View.VISIBLE);
					wifi_activity_bt1.setVisibility(View.INVISIBLE);
					wifi_activity_iv_1.setImageResource(R.drawable.wifi_succeed);
					Store nearStore = CommonManager.getInstance().homeActivity.nearStore;
					if (nearStore != null && StringUtils.isNotEmpty(nearStore.getName())) {
						wifi_activity_tv3.setVisibility(View.VISIBLE);
						wifi_activity_tv3.setText("当前门店:" + nearStore.getName());
					} else {
						wifi_activity_tv3.setVisibility(View.INVISIBLE);
					}
					// The success body is parsed into WifiAppauth, and its phone and password are
					// URL-encoded as UTF-8 into the query of the portal page. isSuccess is set
					// only after loadUrl; if encoding throws, the catch skips it and a later
					// onResume retries.
					String webBody = (String) msg.obj;
					WifiAppauth wifiAppauth = HomeManager.getInstance().getWifiAppauth(webBody);
					String url = "http://portal.wifi.example/YUM_INTERFACE/appauth.html?phoneno="+ URLEncoder.encode(wifiAppauth.getPhoneno(), "UTF-8") + "&pwd="+ URLEncoder.encode(wifiAppauth.getPwd(), "UTF-8");
					wifi_activity_wb1.loadUrl(url);
					isSuccess = true;
					break;
				case 100000:
					wifi_activity_tv2.setText(R.string.wifi_register_tv_4);
					wifi_activity_rt_7.setVisibility(View.INVISIBLE);
					wifi_activity_bt1.setVisibility(View.VISIBLE);
					wifi_activity_iv_1.setImageResource(R.drawable.wifi_fail);
					// When DeviceTools reports mobile data, a note says so; otherwise the store
					// line is hidden.
					if(DeviceTools.isMobile(wifiActivity)){
						wifi_activity_tv3.setVisibility(View.VISIBLE);
						wifi_activity_tv3.setText("正在使用移动数据");
					}else{
						wifi_activity_tv3.setVisibility(View.INVISIBLE);
					}
					isSuccess = false;
					break;
				// Same failure display as 100000, preceded by a toast with the error text or raw
				// response carried in msg.obj.
				case 100001:
					Toast.makeText(wifiActivity, "未连接原因："+ (String) msg.obj,Toast.LENGTH_LONG).show();
					wifi_activity_tv2.setText(R.string.wifi_register_tv_4);
					wifi_activity_rt_7.setVisibility(View.INVISIBLE);
					wifi_activity_bt1.setVisibility(View.VISIBLE);
					wifi_activity_iv_1.setImageResource(R.drawable.wifi_fail);
					if(DeviceTools.isMobile(wifiActivity)){
						wifi_activity_tv3.setVisibility(View.VISIBLE);
						wifi_activity_tv3.setText("正在使用移动数据");
					}else{
						wifi_activity_tv3.setVisibility(View.INVISIBLE);
					}
					isSuccess = false;
					break;
				default:
					wifi_activity_tv2.setText(R.string.wifi_register_tv_4);
					wifi_activity_rt_7.setVisibility(View.INVISIBLE);
					wifi_activity_bt1.setVisibility(View.VISIBLE);
					wifi_activity_iv_1.setImageResource(R.drawable.wifi_fail);
					if(DeviceTools.isMobile(wifiActivity)){
						wifi_activity_tv3.setVisibility(View.VISIBLE);
						wifi_activity_tv3.setText("正在使用移动数据");
					}else{
						wifi_activity_tv3.setVisibility(View.INVISIBLE);
					}
					isSuccess = false;
					break;
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * A previous dialog is stopped before a new one is shown, so only one is held in
	 * wifiTermDialog.
	 */
	private void openWifiTermDialog() {
		try{
			if (wifiTermDialog != null) {
				wifiTermDialog.stop();
			}
			wifiTermDialog = WifiTermDialog.show(wifiActivity, true);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// This runs on every return to the front, including the first launch right after
			// onCreate; the flags in wifi_appauth turn repeat calls into no-ops.
			this.wifi_appauth();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isActive = false;
	}
}
