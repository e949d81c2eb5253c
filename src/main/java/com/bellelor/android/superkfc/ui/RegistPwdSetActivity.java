/*
 * Handles the last registration step: it collects a password and a city for the phone number and
 * SMS code passed from the previous screen, then submits the registration. The submit button
 * validates the input, and user_registerRC sends the encrypted password. user_register_response
 * turns the server reply into result codes and posts them to user_registerHandler. Two of those
 * codes start a captcha check through GTManager, and a passed check resubmits to a second endpoint
 * that feeds the same response path. City choice goes through a search list or a location lookup,
 * but submission only accepts a city saved in HomeManager. Risk-control sensor collection starts
 * in initData, and its data is posted once, on submit or else on destroy.
 */
package com.bellelor.android.superkfc.ui;

import com.bellelor.android.superkfc.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.geetest.android.sdk.GTManager;
import com.githang.statusbar.StatusBarCompat;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IUIManager;
import com.msec.idss.framework.sdk.SDKEntry;
import com.belderia.android.device.DeviceTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LocationNetworkManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.utils.DesUtil;
import com.bellelor.android.superkfc.utils.MyConfigToastUtil;
import com.bellelor.android.superkfc.vo.City;
import com.bellelor.android.superkfc.vo.ToastMessage;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.bellelor.brandkfc.AppProps;
import com.bellelor.mos.atmobile.uiwidget.SearchListActivity;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.toast.widget.Toast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegistPwdSetActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Self reference that inner classes and callbacks use as the Activity and Context.
	 */
	RegistPwdSetActivity registPwdSetActivity;

	private ImageView login_verify2_iv_1;
	/**
	 * Starts true so the password field begins masked; setPwdSee flips it on each tap of the eye
	 * icon.
	 */
	private boolean isEyeclose = true;// 是否已隐藏密码
	private Button regist_set_pwd_btn;// 注册

	private TextView city_tv;// 城市
	private EditText set_regist_pwd_edit;// 输入密码

	CommonSelectDialog commonSelectDialog;
	String nickname = "";
	String birthday = "";
	private String gender = "";
	/**
	 * phone and smsCode come from the intent's option JSON; psw is set on submit and reused by the
	 * captcha resubmission and by getUserLoginJson.
	 */
	String phone;
	String psw;
	String smsCode;

	private IUIManager uiManager;
	/**
	 * Becomes true once sensor data has been posted, so onDestroy does not post it a second time.
	 */
	boolean isSDKEntryCollect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_regist_pwd_set);
		registPwdSetActivity = this;

		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.button_bg));
		uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
		// isActive is inherited; user_register_image checks it before showing a captcha, and
		// onDestroy clears it.
		isActive = true;
		isEyeclose = true;

		// initView must run first because initData writes to city_tv, which initView looks up.
		initView();
		initData();

		TCAgent.onPageStart(registPwdSetActivity, "APP3_RegInfoComplete_PageView");// 统计完善注册信息页面的Track

	}

	private void initView() {
		((TextView) findViewById(R.id.tv_header_title)).setText("完善注册信息");
		findViewById(R.id.iv_header_left).setVisibility(View.GONE);

		findViewById(R.id.layout_switch_cities).setOnClickListener(this);
		findViewById(R.id.btnGoBack).setOnClickListener(this);
		findViewById(R.id.layout_location_msg).setOnClickListener(this);

		login_verify2_iv_1 = (ImageView) findViewById(R.id.login_verify2_iv_1);// 显示或隐藏密码
		login_verify2_iv_1.setOnClickListener(this);
		city_tv = (TextView) findViewById(R.id.city_tv);
		set_regist_pwd_edit = (EditText) findViewById(R.id.set_regist_pwd_edit);// 输入密码

		// Shows the soft keyboard for the password field after a 500 ms delay.
		openPhoneEdit();

		regist_set_pwd_btn = (Button) findViewById(R.id.regist_set_pwd_btn);// 注册
		regist_set_pwd_btn.setOnClickListener(this);

		set_regist_pwd_edit.addTextChangedListener(new TextWatcher() {//当密码输入 时 改变按钮背景图
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				
				// The button looks active only when a city is saved and the text is longer than 5
				// characters: "abc12" (5) keeps btn_login_pre, "abc123" (6) switches to
				// btn_main_login. The length cap of 16 is enforced only at submit.
				City city = HomeManager.getInstance().getCity(baseActivity, null, 1);
				if(city == null || city.getName() == null){
					regist_set_pwd_btn.setBackgroundResource(R.drawable.btn_login_pre);
				}else{
					String info = s.toString();
					if (!TextUtils.isEmpty(info) && info.length() > 5) {
						regist_set_pwd_btn.setBackgroundResource(R.drawable.btn_main_login);
					} else {
						regist_set_pwd_btn.setBackgroundResource(R.drawable.btn_login_pre);
					}
				}
				
			}
		});
		
		

	}

	/**
	 * Receives city-list results posted by common_cities; it always dismisses the busy dialog that
	 * common_cities opened before acting on the code.
	 */
	private Handler cityHandler = new Handler() {
		public void handleMessage(Message msg) {
			uiManager.stopBusyDialog(registPwdSetActivity);
			switch (msg.what) {
			case 0:
				String j_cities = (String) msg.obj;
				j_cities = HomeManager.getInstance().cityJson(registPwdSetActivity, j_cities);
				doOpenSearchList(j_cities);
				break;
			case 100000:
				// common_cities never attaches obj to its error message, so that path always shows
				// the generic network-error text.
				if (msg.obj == null || !StringUtils.isNotEmpty((String) msg.obj)) {
					Toast.makeText(baseActivity, "网络请求出错，请重试！", android.widget.Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(baseActivity, (String) msg.obj, android.widget.Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	private void initData() {
		try {
			// Sets up the captcha manager before user_register_image can call startCustomVerify.
			GTManager.getInstance().initGT(registPwdSetActivity);

			initSDKEntry();

			// Without a saved city, the label shows a fixed default name but nothing is saved, so
			// checkCompleteData still rejects submission until a city is chosen.
			City city = HomeManager.getInstance().getCity(baseActivity, null, 1);
			if (city == null || city.getName() == null) {
				city_tv.setText("上海");
			} else {
				city_tv.setText(city.getName());
			}

			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				String opt = extras.getString("option");
				// A missing "phone" or "smsCode" key makes getString throw; the catch below then
				// also skips initNonces.
				if (opt != null && opt != "") {
					JSONObject optObj = new JSONObject(opt);
					phone = optObj.getString("phone");
					smsCode = optObj.getString("smsCode");
				}
			}

			LoginManager.getInstance().initNonces();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化设备风控SDK并开始传感器采集
	 */
	public void initSDKEntry() {
		try {
			// Starts the risk-control SDK with an empty option map, then starts sensor collection
			// on the application; failures are only printed.
			SDKEntry.INSTANCE(registPwdSetActivity).start(null, new HashMap());
			SDKEntry.INSTANCE(registPwdSetActivity).startSensorCollector(registPwdSetActivity.getApplication());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void openPhoneEdit() {//输入密码默认打开手机小键盘
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) set_regist_pwd_edit.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(set_regist_pwd_edit, 0);
			}

		}, 500);
	}

	@Override
	public void onClick(View v) {
		// Routes every click registered in initView; ids that are not listed fall through to the
		// default case and do nothing.
		switch (v.getId()) {
		case R.id.login_verify2_iv_1://显示或隐藏密码

			setPwdSee();

			break;

		case R.id.regist_set_pwd_btn://完成注册

			checkCompleteData();

			break;

		case R.id.btnGoBack://返回

			openCommonSelectDialog();

			break;

		case R.id.layout_location_msg://重新定位

			aMapLocation();

			break;

		case R.id.layout_switch_cities://点击切换城市

			common_cities();

			break;

		default:
			break;

		}
	}

	/**
	 * 返回对话框
	 */
	private void openCommonSelectDialog() {
		TCAgent.onEvent(registPwdSetActivity, "APP3_RegInfoComplete_Back_Click", "APP3_RegInfoComplete_Back_Click");// 统计完善注册信息页面的点击返回
		// Stops any dialog still open so that repeated back presses leave only one on screen.
		if (commonSelectDialog != null)
			commonSelectDialog.stop();

		CommonSelectDialog.ISelectDialog iSelectDialog = new CommonSelectDialog.ISelectDialog() {

			@Override
			public void second() {

			}

			@Override
			public void first() {
				// The first choice closes the page and abandons registration; second() does
				// nothing, leaving the user on this page.
				registPwdSetActivity.finish();
			}
		};
		commonSelectDialog = CommonSelectDialog.show(registPwdSetActivity, false, true, "为了您的账户安全，请完善注册信息", null, "放弃注册",
				"确定", iSelectDialog);
	}

	private void checkCompleteData() {

		TCAgent.onEvent(registPwdSetActivity, "APP3_RegInfoComplete_Confirm_Click",
				"APP3_RegInfoComplete_Confirm_Click");// 统计完成注册信息页面的点击完成

		psw = set_regist_pwd_edit.getText().toString();
		// Length must be 6 to 16: a 5-character entry is rejected here even though the text
		// watcher allowed nothing shorter than 6 to look active.
		if (psw == null || psw.length() < 6 || psw.length() > 16) {
			Toast.makeText(registPwdSetActivity, "请输入6-16位由数字，字母或符号组成的密码", android.widget.Toast.LENGTH_SHORT).show();
			return;
		}
		// contains is case-sensitive: "a+b12345" and "myupdate1" are rejected, while "Updated1"
		// passes.
		if (psw.contains("|") || psw.contains("%") || psw.contains("<") || psw.contains(">") || psw.contains("+")
				|| psw.contains("script") || psw.contains("src") || psw.contains("select") || psw.contains("update")
				|| psw.contains("delete") || psw.contains("insert")) {
			Toast.makeText(registPwdSetActivity, "请勿输入特殊字符", android.widget.Toast.LENGTH_SHORT).show();
			return;
		}

		// The city must be saved through HomeManager; text shown only by setCityLocation does not
		// satisfy this check.
		City city = HomeManager.getInstance().getCity(baseActivity, null, 1);
		if (city == null || city.getName() == null) {
			Toast.makeText(registPwdSetActivity, "请选择一个城市", android.widget.Toast.LENGTH_SHORT).show();
			return;
		}

		// nickname, gender and birthday keep their empty-string defaults; the null slots are
		// email, birth year, photo, photo path and the three social-login fields.
		user_registerRC(phone, smsCode, null, nickname, gender, null, birthday, psw, null, null, null, null, null);
	}

	private void setPwdSee() {// 显示或隐藏密码

		try {
			if (isEyeclose) {

				login_verify2_iv_1.setImageResource(R.drawable.eye_disable);
				// Plain text shows the password; clearFocus is called after each input-type
				// change.
				set_regist_pwd_edit.setInputType(InputType.TYPE_CLASS_TEXT);
				set_regist_pwd_edit.clearFocus();// 显示密码
				isEyeclose = false;
			} else {
				login_verify2_iv_1.setImageResource(R.drawable.eye_default);
				// Masked web-password variation restores the hidden state.
				set_regist_pwd_edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
				set_regist_pwd_edit.clearFocus();// 隐藏密码
				isEyeclose = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void common_cities() {
		TCAgent.onEvent(registPwdSetActivity, "APP3_RegInfoComplete_City_Click", "APP3_RegInfoComplete_City_Click");// 统计完善注册信息页面的点击切换城市

		// The busy dialog opened here is dismissed by cityHandler for both outcomes.
		registPwdSetActivity.runOnUiThread(new Runnable() {// 显示加载框
			public void run() {
				uiManager.showBusyDialog(registPwdSetActivity, "数据加载中...", null);
			}
		});

		String[] outcomeCitysArray = HomeManager.getInstance().getCommonCitiesJson(baseActivity, null, 1);
		LogUtils.i("applog", "common_cities------onError-2," + Arrays.toString(outcomeCitysArray));
		// The array holds a numeric code at index 0 and the city JSON at index 1; a non-numeric
		// code makes valueOf throw out of the click handler.
		Integer errorOfCitys = Integer.valueOf(outcomeCitysArray[0]);
		if (errorOfCitys == 0) {
			Message message = new Message();
			message.what = 0;
			message.obj = outcomeCitysArray[1];
			cityHandler.sendMessage(message);
		} else {
			Message message = new Message();
			message.what = 100000;
			cityHandler.sendMessage(message);
		}
	}

	public boolean doOpenSearchList(String j_cities) {
		try {
			JSONArray data = new JSONArray();
			// Wrapping in a JSONArray and reading index 0 yields the same object, so the extra
			// option carries the re-serialised city JSON.
			data.put(new JSONObject(j_cities));
			JSONObject obj = data.getJSONObject(0);
			Intent intent = new Intent(registPwdSetActivity, SearchListActivity.class);
			intent.putExtra("option", obj.toString());
			// Request code 1001 is matched in onActivityResult.
			registPwdSetActivity.startActivityForResult(intent, 1001);
			return true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (1001 == requestCode) {
			if (resultCode == RESULT_OK) {
				try {
					String rst = data.getExtras().getString("result");
					LogUtils.i("applog","------onActivityResult,"+rst);
					// Parses the returned string with mode 2, unlike the null/mode-1 lookups
					// elsewhere; a null city leaves the label unchanged, but the result is still
					// saved.
					City city = HomeManager.getInstance().getCity(registPwdSetActivity, rst, 2);
					if (city == null || city.getName() == null) {
						
					} else {
						city_tv.setText(city.getName());
					}
					handleSearchList(rst);
					
					// Broadcasts the city change after it has been saved.
					Intent intent = new Intent("ACTION_CITY_SELECT");
	                sendBroadcast(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void handleSearchList(String rst) {
		try {
			// Saves the city first, then sets the push alias to the device token and the tag set
			// to the one city name; a null city or an exception returns before the key removal
			// below.
			HomeManager.getInstance().saveCity(baseActivity, rst);
			City city = HomeManager.getInstance().getCity(baseActivity, rst, 2);
			if (city == null) {
				return;
			}
			Set<String> sets = new HashSet<String>();
			sets.add(city.getName());
			// 调用JPush API设置Alias和Tags
			JPushInterface.setAliasAndTags(getApplicationContext(), DeviceTools.getDeviceToken(baseActivity), sets, null);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		try {
			// Removes these five stored keys after a city change; any failure is ignored.
			SmartStorageManager.removeProperty("KEY_ADD_TS", baseActivity);
			SmartStorageManager.removeProperty("KEY_HOME_TS", baseActivity);
			SmartStorageManager.removeProperty("KEY_PAGEICONSPH_TS", baseActivity);
			SmartStorageManager.removeProperty("KEY_STORES_TS", baseActivity);
			SmartStorageManager.removeProperty("KEY_USERMSGCOUNT_TS", baseActivity);
		} catch (Exception e) {
		}
	}
	
	/***********************************************************
	 * 用户注册
	 **********************************************************/
	public void user_registerRC(String phone, String smsCode, String email, String nickname, String gender,
			String bYear, String birthday, String pwd, String photo, String photoPath, String sns, String snsUID,
			String snsToken) {

		try {
			registPwdSetActivity.runOnUiThread(new Runnable() {
				public void run() {
					uiManager.showBusyDialog(registPwdSetActivity, "数据加载中...", null);
				}
			});

			// Set before posting so onDestroy does not post the sensor data again.
			isSDKEntryCollect = true;
			LoginManager.getInstance().updateUcUUID(registPwdSetActivity);
			SDKEntry.INSTANCE(registPwdSetActivity).postSensorBack();
			// url_a is used only to build the ToastMessage in user_register_response.
			String url_a = AppProps.singleton().getServerWeiUrl() + "/user/register2";
			IHttpRep httpRepR = new IHttpRep() {
				@Override
				public void onError(String[] response) {
					// Sends 100000 with no obj; user_registerHandler has no case for it, so it
					// only closes the busy dialog.
					LogUtils.i("applog", "------onError,user_registerRC," + response[1]);
					Message message = new Message();
					message.what = 100000;
					user_registerHandler.sendMessage(message);
				}

				@Override
				public void onComplete(String str) {
					LogUtils.i("applog", "------------onComplete,user_registerRC");
					user_register_response(str, url_a);
				}
			};
			// The password is encrypted with DesUtil before it is handed to LoginManager.
			LoginManager.getInstance().user_registerRCV2(registPwdSetActivity, phone, smsCode, email, nickname, gender,
					bYear, birthday, DesUtil.encrypt(pwd), photo, photoPath, sns, snsUID, snsToken, httpRepR);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Handles registration outcomes on the main thread; every message first closes the busy
	 * dialog, and codes without a case do nothing more.
	 */
	private Handler user_registerHandler = new Handler() {
		public void handleMessage(Message msg) {
			uiManager.stopBusyDialog(registPwdSetActivity);
			switch (msg.what) {
			case 0:
				// Success broadcasts the registration and closes the page.
				Intent intent = new Intent("ACTION_USER_REGIST");
				sendBroadcast(intent);
				finish();
				break;
			case 100001:
				try {
					// Shows any server-configured toast for the reply, using the endpoint and the
					// raw response.
					ToastMessage em = (ToastMessage)msg.obj;
					MyConfigToastUtil.showToast(registPwdSetActivity,em.getUrl(), em.getResponse());
				} catch (Throwable e) {
					e.printStackTrace();
				}
				break;
			// Both captcha codes need a non-empty event id; 5910060 starts check type 1 and
			// 5910061 starts type 2.
			case 5910060:
				String user_register_image = (String) msg.obj;
				if (user_register_image != null && !user_register_image.equals("")) {
					user_register_image(user_register_image, 1);
				}
				break;
			case 5910061:
				String user_register_image1 = (String) msg.obj;
				if (user_register_image1 != null && !user_register_image1.equals("")) {
					user_register_image(user_register_image1, 2);
				}
				break;
			}
		}
	};

	public void user_register_image(final String event_id, final int rt) {
		try {
			// The captcha is skipped once onDestroy has cleared isActive.
			if (isActive) {
				GTManager.getInstance().startCustomVerify(registPwdSetActivity, rt, new GTManager.IGTDialogResult() {
					@Override
					public void success(Map<String, String> params, JSONObject json_object_data,
							JSONObject response_error) {
						LogUtils.i("applog", "------success,");
						// Adds the check type and event id to the captcha result before
						// resubmitting, so the server receives both with the rest of the form.
						params.put("rt", rt + "");
						if (event_id != null) {
							params.put("event_id", event_id);
						}
						user_register_imageSuccess(params);
					}

					@Override
					public void fail() {
						LogUtils.i("applog", "------fail,");
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void user_register_imageSuccess(final Map<String, String> params) {
		registPwdSetActivity.runOnUiThread(new Runnable() {
			public void run() {
				uiManager.showBusyDialog(registPwdSetActivity, "数据加载中...", null);
			}
		});

		// The resubmission goes to a separate endpoint, but its reply is parsed by the same
		// user_register_response.
		String url_a = AppProps.singleton().getServerWeiUrl() + "/svc/to/user/register2";
		IHttpRep httpRepSR = new IHttpRep() {
			@Override
			public void onError(String[] response) {
				LogUtils.i("applog", "------svcto_user_register------onError," + response[1]);
				// On error this path only closes the busy dialog and shows no message.
				uiManager.stopBusyDialog(registPwdSetActivity);
			}

			@Override
			public void onComplete(String str) {
				LogUtils.i("applog", "------svcto_user_register------onComplete");
				uiManager.stopBusyDialog(registPwdSetActivity);
				user_register_response(str, url_a);
			}
		};

		LoginManager.getInstance().svcto_user_registerV2(registPwdSetActivity, params, phone, smsCode, null, nickname,
				gender, null, birthday, DesUtil.encrypt(psw), null, null, null, null, null, httpRepSR);
	}

	public void user_register_response(String mResp, String url_a) {
		// Returns [code, payload]; the password is passed along with the response.
		String[] errorOfLogin = LoginManager.getInstance().getUserLoginJson(registPwdSetActivity, mResp, 2, psw);
		Integer codeOfLogin = Integer.valueOf(errorOfLogin[0]);
		if(codeOfLogin == 0){
			UserLogin userLogin = LoginManager.getInstance().getUserLogin(errorOfLogin[1]);
			// Code 0 without a token in the parsed login is treated as failure (100000).
			if (userLogin == null || !StringUtils.isNotEmpty(userLogin.getToken())) {
				Message message = new Message();
				message.what = 100000;
				user_registerHandler.sendMessage(message);
			} else {
				Message message = new Message();
				message.what = 0;
				user_registerHandler.sendMessage(message);
			}
		} else if (codeOfLogin == 5910060) {
			Message message = new Message();
			message.what = 5910060;
			message.obj = errorOfLogin[1];
			user_registerHandler.sendMessage(message);
		} else if (codeOfLogin == 5910061) {
			Message message = new Message();
			message.what = 5910061;
			message.obj = errorOfLogin[1];
			user_registerHandler.sendMessage(message);
		} else if (codeOfLogin == 5910100) {
			Message message = new Message();
			message.what = 5910100;
			message.obj = errorOfLogin[1];
			user_registerHandler.sendMessage(message);
		} else {
			Message message = new Message();
			message.what = 100000;
			message.obj = errorOfLogin[1];
			user_registerHandler.sendMessage(message);
		}
		// Always queued after the outcome message; the handler processes them in order, so the
		// toast follows any finish or captcha start.
		try {
			Message message = new Message();
			message.what = 100001;
			message.obj = new ToastMessage(url_a, mResp);
			user_registerHandler.sendMessage(message);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens the abandon dialog instead of leaving the page.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			openCommonSelectDialog();
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 当前定位按钮
	 */
	public void aMapLocation() {
		TCAgent.onEvent(registPwdSetActivity, "APP3_RegInfoComplete_Relocate_Click",
				"APP3_RegInfoComplete_Relocate_Click");// 统计完善注册信息页面的点击重新定位
		// The handler is created on the main thread, so the location lookup in it runs there.
		Message message = new Message();
		message.what = 0;
		aMapLocationHandler.sendMessage(message);
	}

	private Handler aMapLocationHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String[] outcomeLocationArray = LocationNetworkManager.getInstance().getAMapLocation(registPwdSetActivity,
						null, 1);
				// On code 0, index 3 carries the city name shown in the label; it is not saved, so
				// submission still needs a city chosen from the list.
				Integer errorOfLocation = Integer.valueOf(outcomeLocationArray[0]);
				if (errorOfLocation == 0) {// 0-定位成功
					setCityLocation(outcomeLocationArray[3]);
				} else {
					Toast.makeText(registPwdSetActivity, "定位当前城市失败", android.widget.Toast.LENGTH_SHORT).show();
				}
				break;
			case 100000:
				Toast.makeText(registPwdSetActivity, "定位当前城市失败", android.widget.Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	private void setCityLocation(String rst_value) {
		try {
			// Only non-empty names replace the label.
			if (StringUtils.isNotEmpty(rst_value)) {
				
			if (!TextUtils.isEmpty(rst_value))
				city_tv.setText(rst_value);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Posts the sensor data only if submit never did.
		if (!isSDKEntryCollect) {// 未提交过传感器数据时补交
			isSDKEntryCollect = true;
			SDKEntry.INSTANCE(registPwdSetActivity).postSensorBack();
		}
		
		TCAgent.onPageEnd(registPwdSetActivity, "APP3_RegInfoComplete_PageView");// 统计完善注册信息页面的Track
		
		// Clearing isActive stops a late captcha callback path from showing a dialog.
		isActive = false;
	}
}
