/*
 * Drives an SMS-code login screen where the user enters an 11-character phone number, requests a
 * code, types it and ticks an agreement toggle before submitting. Requests go through LoginManager
 * with IHttpRep callbacks. Each response is parsed into a status and a payload and posted as a
 * Message to smscodeHandler (sending the code) or user_smsLoginHandler (logging in), which update
 * the UI. Statuses 5910060 and 5910061 start a GTManager verification whose success resends the
 * request to a /svc/to endpoint with the extra params. A successful login broadcasts
 * ACTION_USER_LOGIN, which this activity's own receiver catches to close the screen, and isActive
 * stops the countdown and verification once the screen is destroyed.
 */
package com.bellelor.android.superkfc.ui;

import com.bellelor.android.superkfc.R;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.bellelor.android.superkfc.utils.KeybordS;
import com.bellelor.android.superkfc.utils.MyConfigToastUtil;
import com.bellelor.android.superkfc.vo.Smscode;
import com.bellelor.android.superkfc.vo.ToastMessage;
import com.bellelor.brandkfc.AppProps;
import com.bellelor.android.superkfc.utils.SytemUtil;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.common2.core.manager.BaseActivityManager;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.toast.widget.Toast;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class LoginVerityCodeActivity extends BaseActivity implements OnClickListener {
	
	/**
	 * Self-reference used by the anonymous listeners, handlers and callbacks as their Context; it
	 * is assigned first in onCreate so every later callback can use it.
	 */
	LoginVerityCodeActivity loginVerityCodeActivity;
	/**
	 * Looked up by service name in onCreate; supplies the busy dialog shown while a request is in
	 * flight.
	 */
	private IUIManager uiManager;
	EditText login_verify_hpone_et1;
	EditText login_restpsd_et2;
	/**
	 * Its text becomes "重新发送" when a countdown reaches zero, and checkPhone reads that text to
	 * choose which analytics event to send.
	 */
	TextView regist_step3_tv_11;
	/**
	 * Shown in place of regist_step3_tv_11 only while the countdown runs; tapping it just toasts
	 * that a code was sent.
	 */
	TextView regist_step3_tv_12;//重新发送到短信验证码
	/**
	 * The watchers and refreshButton swap its background between two drawables, but a click always
	 * reaches checkLogin, which does its own validation.
	 */
	Button login_verify2_bt1;//短信验证登陆
	/**
	 * Set from the input by checkLogin, checkPhone and initData; smscodeRC and both /svc/to
	 * requests send this field rather than reading the input again.
	 */
	private String phone;
	private String smsCode;
	/**
	 * Holds the code given to the most recent user_smsLogin_image call, so a later call overwrites
	 * what an earlier verification would submit.
	 */
	private String pendingSmsCode;
	
	/**
	 * Set true by every request that posts sensor data, so onDestroy posts once more only when no
	 * request did.
	 */
	boolean isSDKEntryCollect;//是否采集风控数据
	ImageView login_phone_auth_img;
	/**
	 * Agreement toggle state; while false the button keeps its disabled look and checkLogin
	 * refuses to submit.
	 */
	boolean isChecked = false;
	long[] mHits = null;
	/**
	 * Kept so that opening a new dialog stops the previous one first.
	 */
	CommonLoginTipsDialog commonSelectDialog;
	/**
	 * Registered in initReceiver and unregistered in onDestroy.
	 */
	BroadcastReceiver loginCommandReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.loginVerityCodeActivity = this;
		setContentView(2131493111);
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(2131099864));
		this.uiManager = (IUIManager)BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
		// Set before initData runs, because initData may start a code request, and the countdown
		// thread and verification flow do nothing while this is false.
		isActive = true;
		// initView must run before initData, which writes to the phone input and may call
		// checkPhone, which reads regist_step3_tv_11.
		initView();
		this.initReceiver();		
		this.initData();
		TCAgent.onPageStart(loginVerityCodeActivity, "APP3_LoginPage_PageView");
	}
	
	private void initView(){
		this.login_verify_hpone_et1 = (EditText) findViewById(R.id.login_verify_hpone_et1);
		// Only schedules the keyboard 500 ms later, so the view is attached by the time it is
		// shown.
		openPhoneEdit();
		this.login_restpsd_et2 = (EditText) findViewById(R.id.login_restpsd_et2);
		this.regist_step3_tv_11 = (TextView) findViewById(R.id.regist_step3_tv_11);
		this.regist_step3_tv_11.setOnClickListener(this);
		this.regist_step3_tv_12 = (TextView) findViewById(R.id.regist_step3_tv_12);
		this.regist_step3_tv_12.setOnClickListener(this);
		this.login_verify2_bt1 = (Button) findViewById(R.id.login_verify2_bt1);
		this.login_verify2_bt1.setOnClickListener(this);
		// The close button gets both a click listener and its image through the same id.
		findViewById(R.id.login_verify_close_btn02).setOnClickListener(this);
		ImageView close_iv = (ImageView) findViewById(R.id.login_verify_close_btn02);
		close_iv.setImageResource(2131231346);
		findViewById(R.id.login_verify_regist_select_tv01).setOnClickListener(this);
		
	    // The button gets its enabled look only when the phone is exactly 11 characters, the code
	    // is at least 3 characters and isChecked is true. For example, an 11-character number with
	    // code "12" keeps the disabled look, while code "123" with the box ticked switches it.
	    login_verify_hpone_et1.addTextChangedListener(new TextWatcher() {
	        @Override
	        public void onTextChanged(CharSequence s, int start, int before, int count) {
	        }

	        @Override
	        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	        }

	        @Override
	        public void afterTextChanged(Editable s) {
	            String edt = s.toString();
	            if (!TextUtils.isEmpty(edt)) {
	                // Only the length is checked; the characters are not checked to be digits.
	                if (edt.length() == 11){
	                	regist_step3_tv_11.setTextColor(getResources().getColor(2131099844));
	                	
	        	        String smsCode = login_restpsd_et2.getText().toString();
	        			if (TextUtils.isEmpty(smsCode) || smsCode.length() < 3 || !isChecked) {
	        				login_verify2_bt1.setBackgroundResource(2131231347);
	        			}else{
	        				login_verify2_bt1.setBackgroundResource(2131231066);
	        			}
	                } else {
	                	regist_step3_tv_11.setTextColor(getResources().getColor(2131099840));
	    				login_verify2_bt1.setBackgroundResource(2131231347);
	                }
	            } else {
	            	regist_step3_tv_11.setTextColor(getResources().getColor(2131099840));
					login_verify2_bt1.setBackgroundResource(2131231347);
	            }
	        }
	    });
	    
	    // Mirrors the phone watcher from the code side; length > 2 means the same 3-character
	    // minimum as the other checks.
	    login_restpsd_et2.addTextChangedListener(new TextWatcher() {
	        @Override
	        public void onTextChanged(CharSequence s, int start, int before, int count) {
	        }

	        @Override
	        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	        }

	        @Override
	        public void afterTextChanged(Editable s) {
	            String edt = s.toString();
	            if (!TextUtils.isEmpty(edt)) {
	                if (edt.length() > 2){
	                	String phone = login_verify_hpone_et1.getText().toString();
	        			if (TextUtils.isEmpty(phone) || (!TextUtils.isEmpty(phone) && phone.length() != 11) || !isChecked) {
	        				login_verify2_bt1.setBackgroundResource(2131231347);
	        			}else{
	        				login_verify2_bt1.setBackgroundResource(2131231066);
	        			}
	                } else {
	                	login_verify2_bt1.setBackgroundResource(2131231347);
	                }
	            } else {
	            	login_verify2_bt1.setBackgroundResource(2131231347);
	            }
	        }
	    });
		
		this.login_phone_auth_img = (ImageView) findViewById(R.id.login_phone_auth_img);
		// Flips both the image and isChecked, then calls refreshButton, because the text watchers
		// only react to text changes and would not update the button here.
		this.login_phone_auth_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					
				if(isChecked){
					login_phone_auth_img.setImageResource(2131230916);
					isChecked = false;
				}else{
					login_phone_auth_img.setImageResource(2131230918);
					isChecked = true;
				}
				refreshButton();
			}
		});
		// Each agreement link opens its page in an in-app container through HomeManager; any
		// exception is printed and the click has no other effect.
		findViewById(R.id.login_select_xieyi02_tv1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try{					
					HomeManager.getInstance().openSysContainer(loginVerityCodeActivity, ServiceConfig.getRegist_WOW(), true);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		findViewById(R.id.login_select_xieyi03_tv1).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try{
					HomeManager.getInstance().openSysContainer(loginVerityCodeActivity, "https://appcommon.example/common/index.html#/protocolPack/pages/protocol/index/index?brand=demo&key=lawPrivacy&hideTitle=false", true);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		findViewById(R.id.login_select_xieyi04_tv1).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try{
					HomeManager.getInstance().openSysContainer(loginVerityCodeActivity, "https://login.example/CRM/superapp_wechat/lawprivacy.html?type=wowAgreement&from=app", true);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		// An empty listener still makes the view clickable, so taps on it are consumed without
		// effect.
		findViewById(R.id.myregister_select_below_img).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		});
	}
	
	/**
	 * Applies both watchers' conditions in one check; used when only the toggle changed.
	 */
	private void refreshButton(){
		try{			
	        String phone = login_verify_hpone_et1.getText().toString();
	        String smsCode = login_restpsd_et2.getText().toString();
			if (TextUtils.isEmpty(phone) || (!TextUtils.isEmpty(phone) && phone.length() != 11) || TextUtils.isEmpty(smsCode) || smsCode.length() < 3 || !isChecked) {
				login_verify2_bt1.setBackgroundResource(2131231347);
			}else{
				login_verify2_bt1.setBackgroundResource(2131231066);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Both actions are handled the same way: popAllActivityUntilOne is called with this activity,
	 * RESULT_OK is set, the keyboard is hidden and the screen finishes. user_smsLoginHandler sends
	 * ACTION_USER_LOGIN on success, so a successful login closes the screen through this receiver.
	 */
	public void initReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_USER_LOGIN");
		filter.addAction("ACTION_USER_REGIST");

		loginCommandReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				LogUtils.i("applog", "------intent.getAction()," + intent.getAction());
				if (intent.getAction().equals("ACTION_USER_LOGIN")) {
					BaseActivityManager.getInstance().popAllActivityUntilOne(loginVerityCodeActivity);
					loginVerityCodeActivity.setResult(RESULT_OK);
					hintKeyBoard();		
					finish();						
				}else if (intent.getAction().equals("ACTION_USER_REGIST")) {
					BaseActivityManager.getInstance().popAllActivityUntilOne(loginVerityCodeActivity);
					loginVerityCodeActivity.setResult(RESULT_OK);
					hintKeyBoard();					
					finish();	
				}
			}
		};
		// 注册BroadcastReceiver
		SytemUtil.registerOwnReceiver(this, loginCommandReceiver, filter);
	}
	
	/**
	 * When the "option" extra holds JSON with a "phone" key, the number is filled in and a code is
	 * requested at once through checkPhone. getOption builds the same JSON shape. A missing
	 * "phone" key makes getString throw, and the catch then also skips initNonces and initGT.
	 */
	private void initData() {
		try {			
			initSDKEntry();
			
			Bundle bundle = this.getIntent().getExtras();
			if (bundle != null) {
				String option = bundle.getString("option");
				if (option != null && option != "") {
					JSONObject jObject = new JSONObject(option);
					this.phone = jObject.getString("phone");
					login_verify_hpone_et1.setText(phone);
					checkPhone();
				}
			}
			// 初始化nonce值
			LoginManager.getInstance().initNonces();
			GTManager.getInstance().initGT(loginVerityCodeActivity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Starts the SDKEntry session and its sensor collector; the data is posted later by
	 * postSensorBack in the request methods or in onDestroy.
	 */
	public void initSDKEntry(){
		try{
			SDKEntry.INSTANCE(loginVerityCodeActivity).start(null, new HashMap<String, Object>());
			
			// 传感器采集，用于获取设备的传感器信息
			SDKEntry.INSTANCE(loginVerityCodeActivity).startSensorCollector(loginVerityCodeActivity.getApplication());
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * The TimerTask runs on the Timer's own thread after 500 ms, not on the main thread.
	 */
	private void openPhoneEdit(){
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) login_verify_hpone_et1.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(login_verify_hpone_et1, 0);
			}
		}, 500);
	}
	
	/**
	 * Called when a countdown starts, to move the keyboard to the code input.
	 */
	private void openCodeEdit(){
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) login_restpsd_et2.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(login_restpsd_et2, 0);
			}
		}, 500);
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_verify_close_btn02:
			TCAgent.onEvent(loginVerityCodeActivity, "APP3_LoginPage_Close_Click", "APP3_LoginPage_Close_Click");
			this.finish();
			break;
		case R.id.login_verify_regist_select_tv01:// 密码登陆
			gotoLoginPwdSetActivity();
			break;			
		case R.id.login_verify2_bt1:
			checkLogin();
			break;
		case R.id.regist_step3_tv_11:
			// Taps that come within a second of the previous call are ignored.
			if (!isFastClick()) {
				checkPhone();
			}
			break;					
		case R.id.regist_step3_tv_12:
			Toast.makeText(loginVerityCodeActivity, "验证码已发送", android.widget.Toast.LENGTH_SHORT).show();
			break;		
		default:
			break;
		}
	}
	
	/**
	 * Static, so one timestamp is shared by every instance and every caller of isFastClick.
	 */
	private static long lastClickTime;
	
	/*
	 * 非法点击返回 true
	 * 合法点击返回 false
	 */
	public static boolean isFastClick() {
		long time = System.currentTimeMillis();
		boolean isFastClick = (time - lastClickTime) < 1000 ? true : false;
		lastClickTime = time;
		return isFastClick;
	}
	
	/*
	 * 打开公共的选择框
	 */
	private void openCommonSelectDialog(){	
		
		if(KeybordS.isSoftInputShow(loginVerityCodeActivity)){		
			KeybordS.hintKeyboard(loginVerityCodeActivity);
		}			
		if(commonSelectDialog != null){
			commonSelectDialog.stop();
		}
		CommonLoginTipsDialog.ISelectDialog selectDialog = new CommonLoginTipsDialog.ISelectDialog() {
			
			@Override
			public void first() {
				gotoRegistPwdSetActivity();
			}
		};
		this.commonSelectDialog = CommonLoginTipsDialog.show(loginVerityCodeActivity, false, true, "确定", selectDialog);
	}
		
	/**
	 * Checks run in a fixed order and the first failure shows a toast and returns. Here the code
	 * needs only 2 characters, so a 2-character code is submitted even though the button keeps its
	 * disabled look.
	 */
	private void checkLogin(){
			TCAgent.onEvent(loginVerityCodeActivity, "APP3_LoginPage_Login_Click", "APP3_LoginPage_Login_Click");
			this.phone = login_verify_hpone_et1.getText().toString();
			this.smsCode = login_restpsd_et2.getText().toString();
			if (TextUtils.isEmpty(phone)){
				MyConfigToastUtil.showToast(loginVerityCodeActivity, "请输入手机号码");
				return;
			}
			if (phone.length() != 11){
				Toast.makeText(loginVerityCodeActivity, "手机号码输入错误，请重新输入", android.widget.Toast.LENGTH_SHORT).show();
				return;
			}
		    if (TextUtils.isEmpty(smsCode)){
		    	Toast.makeText(loginVerityCodeActivity, "请输入验证码", android.widget.Toast.LENGTH_SHORT).show();
		        return;
		    }
		    if (smsCode.length() < 2){
		    	Toast.makeText(loginVerityCodeActivity, "验证码输入错误，请重新输入", android.widget.Toast.LENGTH_SHORT).show();
		        return;
		    }
		    if (!isChecked) {
		    	Toast.makeText(loginVerityCodeActivity, "请同意示例会员相关协议", android.widget.Toast.LENGTH_SHORT).show();
		    	return;
			}	
			user_smsLoginRC(phone, smsCode);
	}	
	
	/**
	 * The event depends on whether the link text contains "重新", which the countdown sets on
	 * reaching zero. The number is validated before any request is sent.
	 */
	private void checkPhone(){
		if(!TextUtils.isEmpty(regist_step3_tv_11.getText().toString())  && regist_step3_tv_11.getText().toString().contains("重新")){
			TCAgent.onEvent(loginVerityCodeActivity, "APP3_LoginPage_Resend_Click", "APP3_LoginPage_Resend_Click");
		}else{
			TCAgent.onEvent(loginVerityCodeActivity, "APP3_LoginPage_SendCode_Click", "APP3_LoginPage_SendCode_Click");
		}
		this.phone = login_verify_hpone_et1.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(loginVerityCodeActivity, "请输入手机号码", android.widget.Toast.LENGTH_SHORT).show();
			return;
		}
		if (phone.length() != 11){
			Toast.makeText(loginVerityCodeActivity, "手机号码输入错误，请重新输入", android.widget.Toast.LENGTH_SHORT).show();
			return;
		}
		smscodeRC();
	}
	
	/**
	 * The url is used only to label toasts; LoginManager builds the real request. UUID update and
	 * sensor posting happen before the request is sent.
	 */
	public void smscodeRC(){
		try {
			final String url = AppProps.singleton().getServerWeiUrl() + "/smscode";
			isSDKEntryCollect = true;
			LoginManager.getInstance().updateUcUUID(loginVerityCodeActivity);
			SDKEntry.INSTANCE(loginVerityCodeActivity).postSensorBack();
			LoginManager.getInstance().smscodeRCV2(loginVerityCodeActivity, phone, null, null, new IHttpRep() {

				@Override
				public void onError(final String[] err) {
					// Assumes err has at least two elements.
					LogUtils.i("applog", "------onError,smscodeRC," + err[1]);
					try {
						Message message = new Message();
						message.what = 100000;
						message.obj = new ToastMessage(url, err);	
						// The result is posted to the handler, which was created on the main
						// thread with the activity's fields, so the toast runs there.
						smscodeHandler.sendMessage(message);
					} catch (Throwable e1) {
						e1.printStackTrace();
					}				
				}

				@Override
				public void onComplete(String str) {
					LogUtils.i("applog", "------------onComplete,smscodeRC," + str);
					smscode_response(str, url);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Case 0 starts the countdown; 100000 and 100001 show error and raw-response toasts; 5910060
	 * and 5910061 start verification with rt 1 or 2 when an event id is present; 1, 5910100 and
	 * 100 do nothing.
	 */
	private Handler smscodeHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 0://getstart_broadcast
					timerSendcode();
					break;
				case 1://init_data
					break;
				case 100000:
					try{					
						if(msg.obj != null){
							ToastMessage toastMessage = (ToastMessage)msg.obj;
							MyConfigToastUtil.showToast(loginVerityCodeActivity, toastMessage.getUrl(),toastMessage.getResponseErr());
						}
					}catch(Throwable e){
						e.printStackTrace();
					}
					break;
				case 5910060:
					String event_id = (String)msg.obj;
					if(event_id != null && !event_id.equals("")){						
						smscode_image(event_id, 1);
					}
					break;	
				case 5910061:
					String event_id1 = (String)msg.obj;
					if(event_id1 != null && !event_id1.equals("")){						
						smscode_image(event_id1, 2);
					}
					break;
				case 5910100:
					break;					
				case 100001:
					try{					
						ToastMessage toastMessage = (ToastMessage)msg.obj;
						MyConfigToastUtil.showToast(loginVerityCodeActivity, toastMessage.getUrl(),toastMessage.getResponse());	
					}catch(Throwable e){
						e.printStackTrace();
					}
					break;	
				case 100:

					break;	
			}
		}
	};
	
	/**
	 * getSmscodeJson returns a status and a payload. The status goes through Integer.valueOf, so a
	 * non-numeric status throws into the caller's onComplete. For status "0" with getSent() true,
	 * what 0 starts the countdown. In every branch a 100001 message with the raw response follows
	 * the status message.
	 */
	public void smscode_response(String str, final String url){
		String[] smscodejson = LoginManager.getInstance().getSmscodeJson(loginVerityCodeActivity, str, 2);
		if(Integer.valueOf(smscodejson[0]) == 0){
			//成功
			Smscode smscode = LoginManager.getInstance().getSmscode(smscodejson[1]);
			if(smscode != null && smscode.getSent()){
				Message message = new Message();
				message.what = 0;
				smscodeHandler.sendMessage(message);
			}else{
				Message message = new Message();
				message.what = 1;
				smscodeHandler.sendMessage(message);
			}
		}else if(Integer.valueOf(smscodejson[0]) == 5910060){
			Message message = new Message();
			message.what = 5910060;
			message.obj = smscodejson[1];
			smscodeHandler.sendMessage(message);
		}else if(Integer.valueOf(smscodejson[0]) == 5910061){
			Message message = new Message();
			message.what = 5910061;
			message.obj = smscodejson[1];
			smscodeHandler.sendMessage(message);
		}else if(Integer.valueOf(smscodejson[0]) == 5910100){
			Message message = new Message();
			message.what = 5910100;
			message.obj = smscodejson[1];
			smscodeHandler.sendMessage(message);
		}else{
			Message message = new Message();
			message.what = 100000;
			message.obj = smscodejson[1];	
			smscodeHandler.sendMessage(message);
		}
		try {				
			Message message = new Message();
			message.what = 100001;
			message.obj = new ToastMessage(url, str);	
			smscodeHandler.sendMessage(message);
		}catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Ignores messages once isActive is false. At second 0 the send link comes back as "重新发送" and
	 * the phone input can take focus again; otherwise the label reads "重新发送(n)".
	 */
	private Handler timerSendcodeHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if(!isActive){
				return;
			}
			switch (msg.what) {
				case 1:
					try {
						int second = (Integer)msg.obj;
						if(second == 0){
							regist_step3_tv_11.setVisibility(View.VISIBLE);
							regist_step3_tv_11.setText("重新发送");
							regist_step3_tv_12.setVisibility(View.INVISIBLE);
							
							login_verify_hpone_et1.setFocusable(true);
							login_verify_hpone_et1.setFocusableInTouchMode(true);
						}else{
							regist_step3_tv_11.setVisibility(View.INVISIBLE);
							regist_step3_tv_12.setVisibility(View.VISIBLE);
							regist_step3_tv_12.setText("重新发送(" + second + ")");
						}						
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 100:
					break;
			}
		};
	};
	
	/**
	 * Locks the phone input so the number cannot change during the countdown, then a thread posts
	 * p = 60 down to 0, sleeping a second after each. That makes 61 messages, with "(60)" shown at
	 * once and the link restored after about 60 seconds. The loop stops early when isActive
	 * clears.
	 */
	public void timerSendcode() {
		
		login_verify_hpone_et1.setFocusable(false);
		login_verify_hpone_et1.setFocusableInTouchMode(false);
		
		openCodeEdit();
		
		new Thread(new Runnable() {
			public void run() {
				try {		
					if(!isActive){
						return;
					}
					for (int p = 60; p >= 0; p--) {
						if(!isActive){
							break;
						}
						Message message = new Message();
						message.what = 1;
						message.obj = p;
						timerSendcodeHandler.sendMessage(message);
						Thread.sleep(1000);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * rt is passed to startCustomVerify and added to the result params as "rt", with the event id
	 * beside it. Only success continues; fail just logs, leaving the send link as it was.
	 */
	public void smscode_image(final String event_id, final int rt) {		
		try {
			if(isActive){
				GTManager.getInstance().startCustomVerify(loginVerityCodeActivity, rt, new GTManager.IGTDialogResult() {
					@Override
					public void success(Map<String, String> params, JSONObject json1, JSONObject json2) {
						LogUtils.i("applog", "------success,");
						params.put("rt", "" + rt);
						if(event_id != null){
							params.put("event_id", event_id);
						}			
						smscode_imageSuccess(params);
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
	 * The busy dialog is shown through runOnUiThread because this may run off the main thread.
	 * Both callbacks stop it and reuse smscode_response, so another 5910060 or 5910061 starts a
	 * new verification.
	 */
	public void smscode_imageSuccess(final Map<String, String> map){
		loginVerityCodeActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				uiManager.showBusyDialog(loginVerityCodeActivity, "数据加载中...", null);
			}
		});
		final String url = AppProps.singleton().getServerWeiUrl() + "/svc/to/smscode";
		LoginManager.getInstance().svcto_smscodeV2(loginVerityCodeActivity, map, phone, null, null, new IHttpRep() {
			@Override
			public void onError(String[] err) {
				LogUtils.i("applog", "------svcto_smscode------onError," + err[1]);
				uiManager.stopBusyDialog(loginVerityCodeActivity);
				try {
					Message message = new Message();
					message.what = 100000;
					message.obj = new ToastMessage(url, err);	
					smscodeHandler.sendMessage(message);
				} catch (Throwable e1) {
					e1.printStackTrace();
				}
			}

			@Override
			public void onComplete(String str) {
				LogUtils.i("applog", "------svcto_smscode------onComplete," + str);
				uiManager.stopBusyDialog(loginVerityCodeActivity);
				smscode_response(str, url);
			}
		});
	}
	
	
	/**
	 * Follows the same pattern as smscodeRC for the login request. The busy dialog shown here is
	 * not stopped in the callbacks; user_smsLoginHandler stops it on every message.
	 */
	public void user_smsLoginRC(String phone, String smsCode){
		final String url = AppProps.singleton().getServerWeiUrl() + "/user/smsLogin";
		try {
			loginVerityCodeActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					uiManager.showBusyDialog(loginVerityCodeActivity, "数据加载中...", null);
				}
			});
			isSDKEntryCollect = true;
			LoginManager.getInstance().updateUcUUID(loginVerityCodeActivity);
			SDKEntry.INSTANCE(loginVerityCodeActivity).postSensorBack();
			LoginManager.getInstance().user_smsLoginRCV2(loginVerityCodeActivity, phone, smsCode, new IHttpRep() {

				@Override
				public void onError(final String[] err) {
					LogUtils.i("applog", "------onError,user_smsLoginRC," + err[1]);
					try {
						Message message = new Message();
						message.what = 100000;
						message.obj = new ToastMessage(url, err);	
						user_smsLoginHandler.sendMessage(message);
					} catch (Throwable e1) {
						e1.printStackTrace();
					}									
				}

				@Override
				public void onComplete(String str) {
					LogUtils.i("applog", "------------onComplete,user_smsLoginRC," + str);
					smsLogin_response(str, url);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//去注册
	public void gotoRegistPwdSetActivity() {
		Intent intent = new Intent(loginVerityCodeActivity, RegistPwdSetActivity.class);
		intent.putExtra("option", getOption());
		startActivity(intent);
	}
	
	//去密码登陆
	public void gotoLoginPwdSetActivity() {
		TCAgent.onEvent(loginVerityCodeActivity, "APP3_LoginPage_PassWordLogin_Click", "APP3_LoginPage_PassWordLogin_Click");
		Intent intent = new Intent(loginVerityCodeActivity, LoginVerityPwdActivity.class);
		intent.putExtra("option", getOption());
		startActivity(intent);
	}

	/**
	 * Builds JSON with "phone" and "smsCode" from the inputs; it returns null if building fails.
	 */
	public String getOption() {
		try {
			JSONObject jObject = new JSONObject();
			jObject.put("phone", login_verify_hpone_et1.getText().toString());
			jObject.put("smsCode", login_restpsd_et2.getText().toString());
			return jObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}	
	
	/**
	 * The success callback adds "rt" and "event_id" to the verification params and submits
	 * pendingSmsCode, not the argument captured at call time.
	 */
	public void user_smsLogin_image(String smsCode, final String event_id, final int rt) {
		pendingSmsCode = smsCode;
		try {
			if(isActive){
				GTManager.getInstance().startCustomVerify(loginVerityCodeActivity, rt, new GTManager.IGTDialogResult() {
					@Override
					public void success(Map<String, String> params, JSONObject json1, JSONObject json2) {
						LogUtils.i("applog", "------success,");
						params.put("rt", "" + rt);
						if(event_id != null){
							params.put("event_id", event_id);
						}			
						user_smsLoginSuccess(params, pendingSmsCode);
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
	 * Sends this.phone, last set by checkLogin, together with the given code and the verification
	 * params.
	 */
	public void user_smsLoginSuccess(final Map<String, String> map, String smsCode){
		final String url = AppProps.singleton().getServerWeiUrl() + "/svc/to/user/smsLogin";
		loginVerityCodeActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				uiManager.showBusyDialog(loginVerityCodeActivity, "数据加载中...", null);
			}
		});
		LoginManager.getInstance().svcto_user_smsLoginV2(loginVerityCodeActivity, map, phone, smsCode, new IHttpRep() {
			@Override
			public void onError(String[] err) {
				LogUtils.i("applog", "------svcto_user_smsLogin------onError," + err[1]);
				uiManager.stopBusyDialog(loginVerityCodeActivity);
				try {
					Message message = new Message();
					message.what = 100000;
					message.obj = new ToastMessage(url, err);	
					user_smsLoginHandler.sendMessage(message);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onComplete(String str) {
				LogUtils.i("applog", "------svcto_user_smsLogin------onComplete," + str);
				uiManager.stopBusyDialog(loginVerityCodeActivity);
				smsLogin_response(str, url);
			}
		});
	}
	
	/**
	 * Adds statuses 400009, which opens the registration dialog, and 400021, which does nothing,
	 * to those in smscode_response. Status 0 counts as success only when getUserLogin returns
	 * non-null; otherwise 100000 is posted with no payload, so no toast appears. A 100001 message
	 * with the raw response always follows.
	 */
	public void smsLogin_response(String str, final String url){ 
		String[] regjsonjson =  LoginManager.getInstance().getUserLoginJson(loginVerityCodeActivity, str, 2, null);
		if(Integer.valueOf(regjsonjson[0]) == 0){
			//登录成功
			if(LoginManager.getInstance().getUserLogin(regjsonjson[1]) != null){
				Message message = new Message();
				message.what = 0;
				user_smsLoginHandler.sendMessage(message);
			}else{
				Message message = new Message();
				message.what = 100000;
				user_smsLoginHandler.sendMessage(message);
			}
		}else if(Integer.valueOf(regjsonjson[0]) == 5910060){
			Message message = new Message();
			message.what = 5910060;
			message.obj = regjsonjson[1];
			user_smsLoginHandler.sendMessage(message);
		}else if(Integer.valueOf(regjsonjson[0]) == 5910061){
			Message message = new Message();
			message.what = 5910061;
			message.obj = regjsonjson[1];
			user_smsLoginHandler.sendMessage(message);
		}else if(Integer.valueOf(regjsonjson[0]) == 5910100){
			Message message = new Message();
			message.what = 5910100;
			message.obj = regjsonjson[1];
			user_smsLoginHandler.sendMessage(message);
		}else if(Integer.valueOf(regjsonjson[0]) == 400009){
			Message message = new Message();
			message.what = 400009;
			message.obj = regjsonjson[1];
			user_smsLoginHandler.sendMessage(message);
		}else if(Integer.valueOf(regjsonjson[0]) == 400021){
			Message message = new Message();
			message.what = 400021;
			message.obj = regjsonjson[1];
			user_smsLoginHandler.sendMessage(message);
		}else{
			Message message = new Message();
			message.what = 100000;
			message.obj = regjsonjson[1];	
			user_smsLoginHandler.sendMessage(message);
		}
		try {				
			Message message = new Message();
			message.what = 100001;
			message.obj = new ToastMessage(url, str);	
			user_smsLoginHandler.sendMessage(message);
		}catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	private Handler user_smsLoginHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Runs before the switch, so any login outcome dismisses the busy dialog.
			uiManager.stopBusyDialog(loginVerityCodeActivity);
			switch (msg.what) {
				case 0:
					Intent intent = new Intent("ACTION_USER_LOGIN");
					// Limited to this app's package; the receiver from initReceiver then closes
					// the screen.
					intent.setPackage(loginVerityCodeActivity.getPackageName());
					loginVerityCodeActivity.sendBroadcast(intent);
					break;
				case 1:
					break;
				case 2:
					break;
				case 3:
					break;
				case 100000:
					try{					
						if(msg.obj != null){
							ToastMessage toastMessage = (ToastMessage)msg.obj;
							MyConfigToastUtil.showToast(loginVerityCodeActivity, toastMessage.getUrl(),toastMessage.getResponseErr());
						}
					}catch(Throwable e){
						e.printStackTrace();
					}
					break;
				case 5910060:
					String event_id = (String)msg.obj;
					if(event_id != null && !event_id.equals("")){	
						// Reads the code currently in the input, not the one that was submitted.
						String smsCode = login_restpsd_et2.getText().toString();
						user_smsLogin_image(smsCode, event_id, 1);
					}
					break;	
					
				case 5910061:
					String event_id1 = (String)msg.obj;
					if(event_id1 != null && !event_id1.equals("")){	
						String smsCode = login_restpsd_et2.getText().toString();
						user_smsLogin_image(smsCode, event_id1, 2);
					}
					break;	
				case 400009:
					openCommonSelectDialog();
					break;
				case 400021:
					break;
				case 100001:
					try{					
						ToastMessage toastMessage = (ToastMessage)msg.obj;
						MyConfigToastUtil.showToast(loginVerityCodeActivity, toastMessage.getUrl(),toastMessage.getResponse());	
					}catch(Throwable e){
						e.printStackTrace();
					}
					break;
				case 100:
					
					break;
			}
		}
	};
	
	/**
	 *收起键盘 
	 */
	private void hintKeyBoard() {
		// Hides the keyboard only when a focused view with a window token exists.
		try{
			// 拿到InputMethodManager
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// 如果window上view获取焦点 && view不为空
			if (imm.isActive() && getCurrentFocus() != null) {
				// 拿到view的token 不为空
				if (getCurrentFocus().getWindowToken() != null) {
					// 表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * True between onCreate and onDestroy; checked by the countdown thread, timerSendcodeHandler
	 * and both verification starters.
	 */
	private boolean isActive = false;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {		
			// Sensor data is posted here only when no request already posted it.
			if(!isSDKEntryCollect){
				isSDKEntryCollect = true;
				SDKEntry.INSTANCE(loginVerityCodeActivity).postSensorBack();
			}
			// Two package-limited broadcasts are sent on every destroy, including after a
			// successful login.
			Intent intent = new Intent("ACTION_SYSTEM_GC");
			intent.setPackage(loginVerityCodeActivity.getPackageName());
			loginVerityCodeActivity.sendBroadcast(intent);
			Intent intent1 = new Intent("ACTION_USER_LOGIN_CANCLE");
			intent1.setPackage(loginVerityCodeActivity.getPackageName());
			loginVerityCodeActivity.sendBroadcast(intent1);
			if(loginCommandReceiver != null){ 
				unregisterReceiver(loginCommandReceiver);
			}	
			TCAgent.onPageEnd(loginVerityCodeActivity, "APP3_LoginPage_PageView");
			// Clearing this stops the countdown loop and makes timerSendcodeHandler ignore pending
			// updates.
			isActive = false;
			SmartStorageManager.removeProperty("LOGIN_AUTH_PHONE_RESP1", loginVerityCodeActivity);
			SmartStorageManager.removeProperty("LOGIN_AUTH_PHONE_RESP2", loginVerityCodeActivity);
			SmartStorageManager.removeProperty("LOGIN_AUTH_PHONE_RESP3", loginVerityCodeActivity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
