/*
 * Runs a phone-and-password login screen. The two text watchers and refreshButton keep the submit
 * button blue only while the phone field has 11 characters, the password field has 6 to 16 and the
 * agreement box is ticked. actionDone checks the same things again before calling user_loginRC,
 * which sends the phone and the DesUtil-encrypted password through LoginManager. The reply codes
 * become Message objects for user_loginHandler, which routes them to success, error toasts, a
 * verification challenge, another login screen or an external page. A passed challenge re-submits
 * through smscode_imageSuccess into the same user_login_response, and a broadcast receiver closes
 * this screen after a login or registration broadcast.
 */
package com.bellelor.android.superkfc.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.geetest.android.sdk.GTManager;
import com.githang.statusbar.StatusBarCompat;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.config.ServiceConfig;
import com.hp.belderia.service.IUIManager;
import com.msec.idss.framework.sdk.SDKEntry;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.utils.DesUtil;
import com.bellelor.android.superkfc.utils.KeybordS;
import com.bellelor.android.superkfc.utils.MyConfigToastUtil;
import com.bellelor.android.superkfc.vo.ToastMessage;
import com.bellelor.brandkfc.AppProps;
import com.bellelor.brandkfc.R;
import com.bellelor.android.superkfc.utils.SytemUtil;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.common2.core.manager.BaseActivityManager;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.toast.widget.Toast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 密码登录
 */
@SuppressLint("HandlerLeak")
public class LoginVerityPwdActivity extends BaseActivity implements OnClickListener {

	/** 全局的activity */
	LoginVerityPwdActivity loginVerityPwdActivity;

	/** 登录广播 */
	BroadcastReceiver loginCommandReceiver;
	/** uiManager */
	private IUIManager uiManager;
	/** 电话号码 */
	private String phone;
	/** 密码 */
	private String pwd;

	/** 步骤 */
	private int step;

	/**
	 * Set to true by user_loginRC when it posts the sensor data back; onDestroy posts it only
	 * while this is still false, so a screen closed without any login attempt still posts it once.
	 */
	boolean isSDKEntryCollect;

	EditText login_verify_hpone_et1;// 登录输入手机号
	EditText regist_step2_et2;// 密码输入框
	Button login_verify2_bt1;// 完成按钮

	/**
	 * Agreement state toggled by login_phone_auth_img; both the blue button background and
	 * actionDone require it to be true.
	 */
	boolean isChecked = false;
	ImageView login_phone_auth_img;

	/**
	 * While true, the password field uses the web-password input type; the eye icon flips it
	 * together with the input type.
	 */
	private boolean isEyeclose = true;// 是否闭眼状态
	/**
	 * Counts 400007 replies for this activity instance and is never reset; the first two clear the
	 * password field, and the third and every later one open the forgot-password screen instead.
	 */
	private int loginErrorCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.login_verify_step2);
		loginVerityPwdActivity = this; // 全局的activity

		// 获取uiManager
		uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");

		int color = getResources().getColor(R.color.common_grey);
		StatusBarCompat.setStatusBarColor(this, color);

		// isActive comes from BaseActivity; user_login_image starts a challenge only while it is
		// true, and onDestroy sets it back to false.
		isActive = true;
		isEyeclose = true;

		// initView assigns the view fields used by the watchers and the handler, initData prepares
		// the sensor SDK, the nonces and the challenge manager before any submit, and the receiver
		// registered last is unregistered in onDestroy.
		this.initView();
		this.initData();
		this.initReceiver();
		// Starts the page timing that onDestroy ends with onPageEnd under the same page name.
		TCAgent.onPageStart(loginVerityPwdActivity, "APP3_PWLoginPage_PageView");
	}

	/**
	 * Binds the views and attaches every listener; the phone field also gets a keyboard request
	 * that fires 500 ms later through openPhoneEdit.
	 */
	private void initView() {
		((TextView) this.findViewById(R.id.login_regist_tv)).setText("密码登录");
		((TextView) this.findViewById(R.id.login_verify_tv)).setText("验证码登录");
		findViewById(R.id.login_verify_tv).setOnClickListener(this);
		findViewById(R.id.login_forgetpwd_tv).setOnClickListener(this);
		findViewById(R.id.login_back_iv).setOnClickListener(this);
		((ImageView) findViewById(R.id.login_back_iv)).setImageResource(R.drawable.icon_back_d);
		login_verify_hpone_et1 = (EditText) this.findViewById(R.id.login_verify_hpone_et1);
		openPhoneEdit();

		regist_step2_et2 = (EditText) this.findViewById(R.id.regist_step2_et2);
		login_verify2_bt1 = (Button) this.findViewById(R.id.login_verify2_bt1);
		login_verify2_bt1.setOnClickListener(this);

		login_verify_hpone_et1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Rule: blue only if the phone has exactly 11 characters, the password 6 to 16 and
				// isChecked is true. For example, a 10-character phone keeps the button grey
				// whatever the password is. Only the background changes, so taps still reach
				// actionDone, which validates on its own.
				String str = s.toString();
				if (!TextUtils.isEmpty(str)) {
					if (str.length() == 11) {
						String pwd = regist_step2_et2.getText().toString();
						if (!TextUtils.isEmpty(pwd) && pwd.length() >= 6 && pwd.length() <= 16) {
							if (isChecked) {
								login_verify2_bt1.setBackgroundResource(R.drawable.btn_2_blue_select_5);
							} else {
								login_verify2_bt1.setBackgroundResource(R.drawable.btn_2_grey_select_5);
							}
						} else {
							login_verify2_bt1.setBackgroundResource(R.drawable.btn_2_grey_select_5);
						}
					} else {
						login_verify2_bt1.setBackgroundResource(R.drawable.btn_2_grey_select_5);
					}
				} else {
					login_verify2_bt1.setBackgroundResource(R.drawable.btn_2_grey_select_5);
				}
			}
		});

		regist_step2_et2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same rule as the phone watcher, seen from the password side; a 5-character
				// password keeps the button grey even with an 11-character phone and a ticked box.
				String str = s.toString();
				if (!TextUtils.isEmpty(str)) {
					if (str.length() >= 6 && str.length() <= 16) {
						String phone = login_verify_hpone_et1.getText().toString();
						if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
							if (isChecked) {
								login_verify2_bt1.setBackgroundResource(R.drawable.btn_2_blue_select_5);
							} else {
								login_verify2_bt1.setBackgroundResource(R.drawable.btn_2_grey_select_5);
							}
						} else {
							login_verify2_bt1.setBackgroundResource(R.drawable.btn_2_grey_select_5);
						}
					} else {
						login_verify2_bt1.setBackgroundResource(R.drawable.btn_2_grey_select_5);
					}
				} else {
					login_verify2_bt1.setBackgroundResource(R.drawable.btn_2_grey_select_5);
				}

			}
		});

		// The icon swaps the password field between plain TYPE_CLASS_TEXT, which shows the
		// characters, and TYPE_CLASS_TEXT with TYPE_TEXT_VARIATION_WEB_PASSWORD, which masks them;
		// isEyeclose records the current mode.
		final ImageView login_verify2_iv_1 = (ImageView) this.findViewById(R.id.login_verify2_iv_1);
		login_verify2_iv_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (isEyeclose) {// 改成看得到的方式
						login_verify2_iv_1.setImageResource(R.drawable.nosee_open);
						regist_step2_et2.setInputType(InputType.TYPE_CLASS_TEXT);
						regist_step2_et2.clearFocus();
						isEyeclose = false;
					} else {// 改成看不见的方式
						login_verify2_iv_1.setImageResource(R.drawable.nosee_close);
						regist_step2_et2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
						regist_step2_et2.clearFocus();
						isEyeclose = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		login_phone_auth_img = (ImageView) this.findViewById(R.id.login_phone_auth_img);
		login_phone_auth_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isChecked) {
					login_phone_auth_img.setImageResource(R.drawable.common_ic_unselect);
					isChecked = false;
				} else {
					login_phone_auth_img.setImageResource(R.drawable.common_ic_select);
					isChecked = true;
				}
				// Text watchers do not fire when only the checkbox changes, so the button colour
				// is recomputed here.
				refreshButton();
			}
		});

		//开启wow
		this.findViewById(R.id.login_agreement_01).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					// Any exception thrown while opening the agreement page is only printed, and
					// the screen stays as it is.
					HomeManager.getInstance().openSysContainer(loginVerityPwdActivity,ServiceConfig.getRegist_WOW() , true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		//开启隐私政策
		this.findViewById(R.id.login_agreement_02).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					HomeManager.getInstance().openSysContainer(loginVerityPwdActivity,"https://appcommon.vendor.example/common/index.html#/protocolPack/pages/protocol/index/index?brand=brand&key=lawPrivacy&hideTitle=false" , true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		//开启会员条款
		this.findViewById(R.id.login_agreement_03).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					HomeManager.getInstance().openSysContainer(loginVerityPwdActivity,"https://login.vendor.example/CRM/superapp_wechat/lawprivacy.html?type=wowAgreement&from=app" , true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Same three conditions as the watchers, in one expression; the password needs no empty check
	 * because its length test already rejects an empty string.
	 */
	private void refreshButton() {
		try {
			String phone = login_verify_hpone_et1.getText().toString();
			String pwd = regist_step2_et2.getText().toString();
			if (!TextUtils.isEmpty(phone) && phone.length() == 11 && pwd.length() >= 6 && pwd.length() <= 16 && isChecked) {
				login_verify2_bt1.setBackgroundResource(R.drawable.btn_2_blue_select_5);
			} else {
				login_verify2_bt1.setBackgroundResource(R.drawable.btn_2_grey_select_5);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 广播监听
	 */
	public void initReceiver() {
		// Both actions run the same steps: pop every other activity down to this one, set
		// RESULT_OK and finish. user_loginHandler sends ACTION_USER_LOGIN on success, so a
		// successful login closes this screen through this receiver.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_USER_LOGIN");
		intentFilter.addAction("ACTION_USER_REGIST");
		loginCommandReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				LogUtils.i("applog", "------intent.getAction()," + intent.getAction());
				if (intent.getAction().equals("ACTION_USER_LOGIN")) {// 登录
					BaseActivityManager.getInstance().popAllActivityUntilOne(loginVerityPwdActivity);
					loginVerityPwdActivity.setResult(Activity.RESULT_OK, null);
					finish();
				} else if (intent.getAction().equals("ACTION_USER_REGIST")) {// 注册
					BaseActivityManager.getInstance().popAllActivityUntilOne(loginVerityPwdActivity);
					loginVerityPwdActivity.setResult(Activity.RESULT_OK, null);
					finish();
				}
			}
		};
		SytemUtil.registerOwnReceiver(this, loginCommandReceiver, intentFilter);
	}

	/**
	 * The three calls share one try block, so an exception from initNonces skips initGT;
	 * initSDKEntry catches its own errors.
	 */
	private void initData() {
		try {
			initSDKEntry();// 初始化神盾SDK
			LoginManager.getInstance().initNonces();// 初始化防重放
			GTManager.getInstance().initGT(loginVerityPwdActivity);// 初始化极验
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void initSDKEntry() {

		try {
			// Starts the SDK with a null first argument and an empty map, then starts sensor
			// collection; the collected data is posted back in user_loginRC or, failing that, in
			// onDestroy.
			SDKEntry.INSTANCE(loginVerityPwdActivity).start(null, new HashMap());

			// 开始传感器数据采集
			SDKEntry.INSTANCE(loginVerityPwdActivity).startSensorCollector(loginVerityPwdActivity.getApplication());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 点击登录按钮
	 */
	private void actionDone() {
		// The checks run in a fixed order (phone, password length, agreement), and only the first
		// one that fails shows a toast. For example, an 11-character phone starting with 1 plus a
		// 5-character password gets the password toast even when the agreement is unticked.
		TCAgent.onEvent(loginVerityPwdActivity, "APP3_PWLoginPage_Login_Click", "APP3_PWLoginPage_Login_Click");
		// Kept in fields because user_loginRC, smscode_imageSuccess and the handler's redirects
		// all read phone and pwd later.
		phone = login_verify_hpone_et1.getText().toString();
		if (phone != null && phone.length() == 11 && phone.startsWith("1")) {// 是否为手机号
			pwd = regist_step2_et2.getText().toString();
			if (pwd == null || pwd.length() < 6 || pwd.length() > 16) {
				Toast.makeText(loginVerityPwdActivity, "请输入6-16位由数字，字母或符号组成的密码", android.widget.Toast.LENGTH_SHORT).show();
			} else {
				if (!isChecked) {
					Toast.makeText(loginVerityPwdActivity, "请同意示例会员相关协议", android.widget.Toast.LENGTH_SHORT).show();
				} else {
					try {
						user_loginRC();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			Toast.makeText(loginVerityPwdActivity, "请输入正确的手机号码", android.widget.Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		// Tapping code login or back simply finishes this screen, so the activity below it shows
		// again.
		switch (v.getId()) {
			case R.id.login_verify_tv:// 跳转到验证码登录界面
				TCAgent.onEvent(loginVerityPwdActivity, "APP3_PWLoginPage_CodeLogin_Click", "APP3_PWLoginPage_CodeLogin_Click");
				loginVerityPwdActivity.finish();
				break;

			case R.id.login_forgetpwd_tv:// 跳转到忘记密码界面
				// The phone is passed on only when it passes the same test as actionDone (11
				// characters, leading 1); otherwise the forgot-password screen opens without an
				// option extra.
				phone = login_verify_hpone_et1.getText().toString();
				if (phone != null && phone.length() == 11 && phone.startsWith("1")) {// 是否为手机号
					gotoLoginForgetPwdActivity(phone, null);
				} else {
					gotoLoginForgetPwdActivity(null, null);
				}
				break;
			// 登录
			case R.id.login_verify2_bt1:
				actionDone();
				break;

			// 返回
			case R.id.login_back_iv:
				TCAgent.onEvent(loginVerityPwdActivity, "APP3_PWLoginPage_Close_Click", "APP3_PWLoginPage_Close_Click");
				loginVerityPwdActivity.finish();
				break;
		}
	}

	/**
	 * 处理返回消息
	 */
	private Handler user_loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Created during construction on the main thread, so it runs on the main looper and
			// network callbacks can post view changes here. Every message first stops the busy
			// dialog, including the 100001 message that follows each parsed response.
			uiManager.stopBusyDialog(loginVerityPwdActivity);
			switch (msg.what) {
				case 0:// 登录成功
					Intent intent = new Intent("ACTION_USER_LOGIN");
					sendBroadcast(intent);
					step = 1;
					break;
				// msg.obj can be null here (for example, a success code without a user sends
				// none), so the toast is shown only when a ToastMessage is attached.
				case 100000:// 登录失败
					KeybordS.closeKeybord(regist_step2_et2, loginVerityPwdActivity);
					step = 1;
					try {
						if (msg.obj != null) {
							ToastMessage toastMessage = (ToastMessage) msg.obj;
							MyConfigToastUtil.showToast(loginVerityPwdActivity, toastMessage.getUrl(), toastMessage.getResponseErr());
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
					break;
				// user_login_response sends this after every branch; it passes the request URL and
				// the raw response text to MyConfigToastUtil.showToast.
				case 100001:
					try {
						ToastMessage toastMessage = (ToastMessage) msg.obj;
						MyConfigToastUtil.showToast(loginVerityPwdActivity, toastMessage.getUrl(), toastMessage.getResponse());
					} catch (Throwable e) {
						e.printStackTrace();
					}
					break;
				// 5910060 and 5910061 both start the challenge with resultCodes[1] as event_id,
				// using rt 1 and rt 2 respectively; a null or empty value starts nothing.
				case 5910060:
					String errorMessage = (String) msg.obj;
					if (errorMessage != null && !errorMessage.equals("")) {
						// 先进行极验验证
						user_login_image(errorMessage, 1);
					}
					break;
				case 5910061:
					String errorMessage1 = (String) msg.obj;
					if (errorMessage1 != null && !errorMessage1.equals("")) {
						// 先进行极验验证
						user_login_image(errorMessage1, 2);
					}
					break;

				// 5910080 and 400008 both open LoginSecurityActivity with errorCode 400008 in the
				// option extra and finish this screen; 5910100 only stops the busy dialog.
				case 5910080:
					// 跳转到验证页面
					gotoLoginVerityCodeActivity(phone, 400008);
					break;
				case 5910100:
					break;
				case 400008:// 跳转到验证页面
					gotoLoginVerityCodeActivity(phone, 400008);
					break;
				// Opens the forgot-password screen with the phone prefilled and leaves this screen
				// open underneath it.
				case 400003:// 需要重新设置密码
					step = 1;
					gotoLoginForgetPwdActivity(phone, null);
					break;
				case 400151:// 接口400151
					gotoUrl_400151((String) msg.obj);
					break;
				case 400007:// 接口400007
					step = 1;
					// Example: the first and second 400007 clear the password and ask for the
					// keyboard again after 500 ms, and the third opens forgot-password with the
					// phone.
					loginErrorCount ++;
					if(loginErrorCount >= 3){// 去密码找回
						gotoLoginForgetPwdActivity(phone, null);
					}else{
						regist_step2_et2.setText("");
						openPwdEdit();
					}
					break;
				default:
					step = 1;
					break;
			}
		}
	};

	/**
	 * 登录-V2
	 */
	public void user_loginRC() {
		// Shows the busy dialog through runOnUiThread, marks the sensor data as posted, refreshes
		// the UC UUID, posts the sensor data, then sends the request. The url string only labels
		// the ToastMessage payloads and is not passed to user_loginRCV2.
		try {
			// 数据加载
			loginVerityPwdActivity.runOnUiThread(new Runnable() {
				public void run() {

					uiManager.showBusyDialog(loginVerityPwdActivity, "数据加载中...", null);
				}
			});

			// 加载服务子业务
			{
				isSDKEntryCollect = true;
				LoginManager.getInstance().updateUcUUID(loginVerityPwdActivity);
				SDKEntry.INSTANCE(loginVerityPwdActivity).postSensorBack();
				final String url = AppProps.singleton().getServerWeiUrl() + "/user/login2";
				LoginManager.getInstance().user_loginRCV2(loginVerityPwdActivity, phone, DesUtil.encrypt(pwd), null, null, new IHttpRep() {

					@Override
					public void onError(String[] error) {
						LogUtils.i("applog", "------onError,user_loginRC," + error[1]);
						try {
							// A transport error becomes message 100000, carrying the URL and the
							// error array for the toast.
							Message msg = new Message();
							msg.what = 100000;
							msg.obj = new ToastMessage(url, error);
							user_loginHandler.sendMessage(msg);
						} catch (Throwable e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onComplete(String response) {
						LogUtils.i("applog", "------------onComplete,user_loginRC," + response);

						// user_login_response only builds and sends messages, so every view change
						// still happens on the handler's thread.
						user_login_response(response,url);

					}
				});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 登录的处理
	 */
	public void user_login_response(String response, String url) {
		Log.d("response", response);
		// Element 0 is parsed as an integer code and chooses the branch below; element 1 carries
		// the detail passed on with most codes, and element 2 carries the page address used for
		// 400151.
		String[] resultCodes = LoginManager.getInstance().getUserLoginJson(loginVerityPwdActivity, response, 2, pwd);
		LogUtils.i("applog", "user_login------------onComplete-2," + Arrays.toString(resultCodes));
		// Each known code is sent as a message with the same what. Code 0 becomes 0 only when
		// getUserLogin(resultCodes[1]) is non-null and 100000 otherwise, and any unlisted code
		// becomes 100000 carrying resultCodes[1]. For example, code 400151 sends resultCodes[2],
		// which the handler opens as a page.
		if (Integer.valueOf(resultCodes[0]).intValue() == 0) {// 登录成功
			if (LoginManager.getInstance().getUserLogin(resultCodes[1]) != null) {
				Message msg = new Message();
				msg.what = 0;
				user_loginHandler.sendMessage(msg);

			} else {
				Message msg = new Message();
				msg.what = 100000;
				user_loginHandler.sendMessage(msg);
			}
		} else if (Integer.valueOf(resultCodes[0]).intValue() == 400003) {
			Message msg = new Message();
			msg.what = 400003;
			msg.obj = resultCodes[1];
			user_loginHandler.sendMessage(msg);

		} else if (Integer.valueOf(resultCodes[0]).intValue() == 400008) {
			Message msg = new Message();
			msg.what = 400008;
			msg.obj = resultCodes[1];
			user_loginHandler.sendMessage(msg);
		} else if (Integer.valueOf(resultCodes[0]).intValue() == 400151) {// 打开外部页面
			Message msg = new Message();
			msg.what = 400151;
			msg.obj = resultCodes[2];
			user_loginHandler.sendMessage(msg);
		} else if (Integer.valueOf(resultCodes[0]).intValue() == 5910060) {
			Message msg = new Message();
			msg.what = 5910060;
			msg.obj = resultCodes[1];
			user_loginHandler.sendMessage(msg);
		} else if (Integer.valueOf(resultCodes[0]).intValue() == 5910061) {
			Message msg = new Message();
			msg.what = 5910061;
			msg.obj = resultCodes[1];
			user_loginHandler.sendMessage(msg);
		}  else if (Integer.valueOf(resultCodes[0]).intValue() == 5910080) {
			Message msg = new Message();
			msg.what = 5910080;
			msg.obj = resultCodes[1];
			user_loginHandler.sendMessage(msg);
		} else if (Integer.valueOf(resultCodes[0]).intValue() == 5910100) {
			Message msg = new Message();
			msg.what = 5910100;
			msg.obj = resultCodes[1];
			user_loginHandler.sendMessage(msg);
		}
		else if (Integer.valueOf(resultCodes[0]).intValue() == 400007) {// 400007
			Message msg = new Message();
			msg.what = 400007;
			user_loginHandler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = 100000;
			msg.obj = resultCodes[1];
			user_loginHandler.sendMessage(msg);
		}

		// Runs after whichever branch was taken, so every parsed response produces two handler
		// messages: the routed code, then 100001 with the raw response.
		try {
			Message msg = new Message();
			msg.what = 100001;
			msg.obj = new ToastMessage(url, response);
			user_loginHandler.sendMessage(msg);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 极验验证
	 *
	 * @param event_id
	 * @param rt
	 */
	public void user_login_image(final String event_id, final int rt) {
		// Nothing starts once isActive is false, so a challenge code arriving after onDestroy
		// opens no dialog. fail only logs, and the busy dialog has already been stopped by the
		// handler.
		try {
			if (isActive) {
				GTManager.getInstance().startCustomVerify(loginVerityPwdActivity, rt, new GTManager.IGTDialogResult() {

					@Override
					public void success(Map<String, String> validateparams, JSONObject jsono1, JSONObject jsono2) {
						LogUtils.i("applog", "------success,");
						// 获取表单参数进行二次验证
						validateparams.put("rt", "" + rt);
						if (event_id != null) {
							validateparams.put("event_id", event_id);
						}
						smscode_imageSuccess(validateparams);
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

	/**
	 * Re-sends the stored phone and encrypted password with the challenge parameters to
	 * /svc/to/user/login2. Both callbacks stop the busy dialog and then use the same message
	 * routing as the first request, so another challenge code starts another round.
	 */
	public void smscode_imageSuccess(final Map<String, String> validateparams) {
		// 数据加载
		loginVerityPwdActivity.runOnUiThread(new Runnable() {
			public void run() {
				uiManager.showBusyDialog(loginVerityPwdActivity, "数据加载中...", null);
			}
		});

		// 加载服务子业务
		{
			final String url = AppProps.singleton().getServerWeiUrl() + "/svc/to/user/login2";
			LoginManager.getInstance().svcto_loginV2(loginVerityPwdActivity, validateparams, phone,  DesUtil.encrypt(pwd), null, new IHttpRep() {

				@Override
				public void onError(String[] error) {
					LogUtils.i("applog", "------svcto_login------onError," + error[1]);
					uiManager.stopBusyDialog(loginVerityPwdActivity);

					try {
						Message msg = new Message();
						msg.what = 100000;
						msg.obj = new ToastMessage(url, error);
						user_loginHandler.sendMessage(msg);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onComplete(String response) {
					LogUtils.i("applog", "------svcto_login------onComplete," + response);
					uiManager.stopBusyDialog(loginVerityPwdActivity);// 加载完毕
					user_login_response(response, url);
				}
			});
		}
	}

	/**
	 * 去设置密码的页面
	 *
	 * @param phoneParam
	 */
	public void gotoLoginForgetPwdActivity(String phoneParam, Integer errorCodeParam) {
		// The option extra is added only for a non-empty phone; unlike
		// gotoLoginVerityCodeActivity, this method leaves the current screen open.
		Intent intent = new Intent(loginVerityPwdActivity, LoginForgetPwdActivity.class);
		if (StringUtils.isNotEmpty(phoneParam)) {
			intent.putExtra("option", getLoginVerityCodeActivityOption(phoneParam, errorCodeParam));
		}
		this.startActivity(intent);
	}

	/**
	 * 去到手机验证码验证页面
	 *
	 * @param phoneParam
	 */
	public void gotoLoginVerityCodeActivity(String phoneParam, Integer errorCodeParam) {
		// Carries the same option JSON as the forgot-password path, then finishes this screen
		// after starting the next one.
		Intent intent = new Intent(loginVerityPwdActivity, LoginSecurityActivity.class);
		if (StringUtils.isNotEmpty(phoneParam)) {
			intent.putExtra("option", getLoginVerityCodeActivityOption(phoneParam, errorCodeParam));
		}
		this.startActivity(intent);
		loginVerityPwdActivity.finish();
	}

	/**
	 * 获取jsonObject
	 *
	 * @param phoneParam
	 * @param errorCodeParam
	 * @return
	 */
	public String getLoginVerityCodeActivityOption(String phoneParam, Integer errorCodeParam) {
		// Example: a phone with errorCode 400008 gives a JSON object holding both keys, while a
		// null code leaves errorCode out. If building the JSON throws, the result is null and the
		// extra is stored as null.
		try {
			JSONObject jsonObject = new JSONObject();
			if (StringUtils.isNotEmpty(phoneParam)) {
				jsonObject.put("phone", phoneParam);
			}
			if (errorCodeParam != null) {
				jsonObject.put("errorCode", errorCodeParam.intValue());
			}
			return jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * 执行接口-400151
	 *
	 * @param externalUrl
	 */
	public void gotoUrl_400151(String externalUrl) {
		// Opens the address from resultCodes[2] in the app's container; any exception is only
		// printed.
		try {
			HomeManager.getInstance().openSysContainer(loginVerityPwdActivity, externalUrl, true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 打开键盘
	 */
	private void openPhoneEdit() {
		// showSoftInput runs on the Timer's own thread 500 ms after the call, not during initView;
		// each call creates a new Timer.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) login_verify_hpone_et1.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(login_verify_hpone_et1, 0);
			}
		}, 500);
	}

	private void openPwdEdit() {
		// Called after a cleared 400007 attempt so the keyboard returns to the emptied password
		// field after the same 500 ms delay.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) regist_step2_et2.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(regist_step2_et2, 0);
			}
		}, 500);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Posts the sensor data if no login attempt did so, unregisters the receiver, ends the
		// page timing and clears isActive. All of this sits in one try block, so an exception from
		// postSensorBack skips the unregister and the remaining steps.
		super.onDestroy();
		try {
			if (!isSDKEntryCollect) {
				isSDKEntryCollect = true;
				SDKEntry.INSTANCE(loginVerityPwdActivity).postSensorBack();
			}

			if (loginCommandReceiver != null) {
				unregisterReceiver(loginCommandReceiver);
			}
			TCAgent.onPageEnd(loginVerityPwdActivity, "APP3_PWLoginPage_PageView");
			isActive = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
