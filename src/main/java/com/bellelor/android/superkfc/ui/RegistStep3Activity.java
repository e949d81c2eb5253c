/*
 * Runs a one-screen phone registration form. The user asks for an SMS code, then enters the code,
 * a password, agreement, city and optional nickname, gender and birthday, and submits. Requests go
 * through LoginManager and HomeManager. Each result is reduced to a status code plus a payload and
 * posted as a Message to a Handler that updates the UI and stops the busy dialog. When a request
 * returns 5910060, a Geetest check runs in an AsyncTask, a GtDialog is shown, and the answer is
 * sent again with the same request. Picking a city opens SearchListActivity for a result, then
 * stores the city and resets push tags.
 */
package com.bellelor.android.superkfc.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.geetest.android.sdk.Geetest;
import com.geetest.android.sdk.GtDialog;
import com.hp.belderia.R;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.config.ServiceConfig;
import com.hp.belderia.service.IResourceManager;
import com.hp.belderia.service.IUIManager;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.RequestListener;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.vo.City;
import com.bellelor.android.superkfc.vo.Smscode;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.bellelor.mos.atmobile.uiwidget.SearchListActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegistStep3Activity extends BaseActivity{
	
	/**
	 * Self reference set in onCreate. The handlers, listeners and captcha callbacks use it as the
	 * Context and as the target for busy-dialog calls, so it is null until onCreate runs.
	 */
	RegistStep3Activity registStep3Activity;
	private IUIManager uiManager;
	/**
	 * Starts true, so the password field is masked. Only the eye icon listener flips it, together
	 * with the field's input type.
	 */
	private boolean isEyeclose = true;//密码是否隐藏
	
	/**
	 * True while the three optional-info rows and their dividers are GONE. The arrow icon listener
	 * flips it and the visibility together.
	 */
	private boolean isHidInfo = true;//选填信息是否隐藏
	/**
	 * Changed only by the agreement radio icon. The submit listener stops with a toast while this
	 * is false.
	 */
	private boolean isChecked;//是否已同意条款
	
	TextView regist_step3_tv5;
	TextView regist_step3_tv7;
	TextView regist_step3_tv9;
	
	/**
	 * Shows the chosen city's name. It is filled by initData on start and by onActivityResult
	 * after a pick.
	 */
	TextView regist_step3_tv15;//城市
	
	ImageView regist_step2_iv9;// step2 是否同意
	
	EditText regist_step2_et1;// 手机号码
	
	EditText regist_step3_pwd; //密码
	EditText regist_step3_pwd2; 
	
	/**
	 * Stays hidden while the resend countdown runs. It is shown again when the counter reaches 0.
	 */
	TextView regist_step3_tv_11; // 获取验证码
	TextView regist_step3_tv_12; // 重新发送  XX 秒
	
	TextView regist_step3_tv_13; // 男
	TextView regist_step3_tv_13b;
	
	TextView regist_step3_tv_14; // 女
	TextView regist_step3_tv_14b;
	
	EditText regist_step3_nickname; //昵称
	
	/**
	 * Set from the phone field by both the get-code and submit listeners. The captcha tasks and
	 * getOption read this field, not the text box.
	 */
	private String phone;
	/**
	 * These form values are saved by the submit listener before user_registerRC is called.
	 * GtAppDlgTask_user_register reads them again if the captcha path is taken.
	 */
	String smsCode;
	String psw;
	/**
	 * onCreate sets it to "" and only toSexF sets "M" or "F", so a user who never taps a gender
	 * sends an empty string.
	 */
	private String gender;
	String birthday;
	String nickname;

	
	
	
	/**
	 * Handles login-flow status codes: 0 opens LoginBysms1Activity with the phone, 1 and 2 request
	 * the SMS code again through smscode, and 100000 shows the server text or a generic network
	 * error. These Handlers are created while the activity is constructed on the main thread, so
	 * they run there even when a request callback posts from another thread.
	 */
	private Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			uiManager.stopBusyDialog(registStep3Activity);
			switch (msg.what) {
			case 0:
				gotoLoginBysms1Activity();
				break;
			case 1:
				smscode();// 重试
				break;
			case 2:
				smscode();// 重试
				break;
			case 100000:
				// The same fallback rule is used by every handler here: a non-empty String in
				// msg.obj is shown as is, and a null or empty one shows the generic retry text.
				Toast.makeText(registStep3Activity, null!=msg.obj&&StringUtils.isNotEmpty((String)msg.obj)?(String)msg.obj:"网络请求出错，请重试！", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		} 
	};	
	
	/**
	 * Holds the captcha task for the SMS-code flow. The registration flow has its own task and
	 * Geetest instance, so the two challenges keep separate state.
	 */
	private GtAppDlgTask mGtAppDlgTask;
	private Geetest captcha = new Geetest(this);
	/**
	 * doInBackground calls checkServer off the UI thread, which fills in the challenge values.
	 * onPostExecute runs on the main thread and either opens the captcha dialog with those values
	 * or shows the error and drops the busy dialog that smscode_image raised.
	 */
	class GtAppDlgTask extends AsyncTask<Void, Void, Boolean> {
	    @Override
	    protected Boolean doInBackground(Void... params) {
	        return captcha.checkServer(); // 检查服务器准备情况
	    }

	    @Override
	    protected void onPostExecute(Boolean result) {
	        if (result) {
	            openGtTest(RegistStep3Activity.this, captcha.getGt(), captcha.getChallenge(), captcha.getSuccess(),captcha.getUserid(),captcha.getGtServerStatus(),phone);
	        } else {
	            Toast.makeText(getBaseContext(),captcha.getErrorMsg(), Toast.LENGTH_SHORT).show();
	            uiManager.stopBusyDialog(registStep3Activity);
	        }
	    }
	}
	
	/**
	 * Final stage of every SMS-code request. 0 starts the 60-second resend countdown and confirms
	 * the send, 1 reports a failed send, 5910060 starts the captcha path, 5910100 shows the
	 * account-warning toast, and 100000 shows the server message or the generic error.
	 */
	private Handler smscodeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			uiManager.stopBusyDialog(registStep3Activity);
			switch (msg.what) {
			case 0:
				timerSendcode();
				Toast.makeText(registStep3Activity, "已发送短信验证码，请注意接收！", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(registStep3Activity, "发送验证码出错！", Toast.LENGTH_SHORT).show();
				break;
			case 5910060:
				smscode_image();// 验证防刷
				break;
			case 5910100:// abuse
				Toast.makeText(registStep3Activity, "尊敬的用户，您的账号存在异常，如有疑问请联系客服4000-000-000", Toast.LENGTH_SHORT).show();
				break;
			case 100000:
				Toast.makeText(registStep3Activity, null!=msg.obj&&StringUtils.isNotEmpty((String)msg.obj)?(String)msg.obj:"网络请求出错，请重试！", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		} 
	};
	
	/**
	 * Draws the resend countdown from the Integer posted by timerSendcode. A nonzero value hides
	 * the get-code button and shows the resend label with the seconds. 0 restores the button.
	 * Messages that arrive while the inherited isActive flag is false are dropped.
	 */
	private Handler timerSendcodeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!isActive) {	
			} else {
				switch (msg.what) {
				case 1:
					try{
						// msg.obj is already a count of seconds, so dividing by 1 leaves it as is.
						// For example, 45 shows the resend label followed by 45 and the seconds
						// unit.
						long millisUntilFinished = (Integer)msg.obj/1;//剩余秒数
						if( millisUntilFinished == 0 ){
							regist_step3_tv_11.setVisibility(View.VISIBLE);//"获取验证码"
							regist_step3_tv_12.setVisibility(View.INVISIBLE);//"重新发送"
						}else {
							regist_step3_tv_11.setVisibility(View.INVISIBLE);//"获取验证码"
							regist_step3_tv_12.setVisibility(View.VISIBLE);//"重新发送"
							regist_step3_tv_12.setText("重新发送" + millisUntilFinished + "秒");
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}
		} 
	};
	
	
	/**
	 * Receives the common-cities result from common_cities. On 0, cityJson turns the response text
	 * into list options, which doOpenSearchList passes to the city picker. 100000 carries no obj
	 * from its sender, so it always shows the generic error.
	 */
	private Handler cityHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			uiManager.stopBusyDialog(registStep3Activity);
			switch (msg.what) {
			case 0:
				String rq_common_cities_in = (String) msg.obj;
				String j_cities_in = HomeManager.getInstance().cityJson(registStep3Activity, rq_common_cities_in);
				doOpenSearchList(j_cities_in);
				break;
			case 100000:
				Toast.makeText(baseActivity,  null!=msg.obj&&StringUtils.isNotEmpty((String)msg.obj)?(String)msg.obj:"网络请求出错，请重试！", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		} 
	};
	
	/**
	 * Final stage of registration. On 0 it broadcasts ACTION_USER_REGIST, confirms success and
	 * closes the screen. 5910060 starts the captcha path for registration, and the other codes
	 * show toasts as in smscodeHandler.
	 */
	private Handler user_registerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			uiManager.stopBusyDialog(registStep3Activity);
			switch (msg.what) {
			case 0:
				Intent intent = new Intent("ACTION_USER_REGIST");
				sendBroadcast(intent);
				
				Toast.makeText(registStep3Activity, "注册成功", Toast.LENGTH_SHORT).show();
				registStep3Activity.finish();
				break;
			case 5910060:
				user_register_image();// 验证防刷
				break;
			case 5910100:// abuse
				Toast.makeText(registStep3Activity, "尊敬的用户，您的账号存在异常，如有疑问请联系客服4000-000-000", Toast.LENGTH_SHORT).show();
				break;
			case 100000:
				Toast.makeText(registStep3Activity,  null!=msg.obj&&StringUtils.isNotEmpty((String)msg.obj)?(String)msg.obj:"网络请求出错，请重试！", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		} 
	};
	
	/**
	 * Registration version of GtAppDlgTask. On a ready server it opens the registration captcha
	 * dialog with the form values saved at submit time. The nulls fill the email, year, photo and
	 * social-login slots, as in the first request.
	 */
	class GtAppDlgTask_user_register extends AsyncTask<Void, Void, Boolean> {
	    @Override
	    protected Boolean doInBackground(Void... params) {
	        return captcha_user_register.checkServer(); // 检查服务器准备情况
	    }

	    @Override
	    protected void onPostExecute(Boolean result) {
	        if (result) {
	            openGtTest_user_register(RegistStep3Activity.this, captcha_user_register.getGt(), captcha_user_register.getChallenge(), captcha_user_register.getSuccess(),captcha_user_register.getUserid(),captcha_user_register.getGtServerStatus(),phone,smsCode,null,nickname,gender,null,birthday,psw,null,null,null,null,null);
	        } else {
	            Toast.makeText(getBaseContext(),captcha_user_register.getErrorMsg(), Toast.LENGTH_SHORT).show();
	            
	            uiManager.stopBusyDialog(registStep3Activity);
	        }
	    }
	}
	
	private GtAppDlgTask_user_register gtAppDlgTask_user_register;

	/**
	 * Created as a field with this Activity as its context. It is used only by the registration
	 * captcha task and the dialog it opens.
	 */
	private Geetest captcha_user_register = new Geetest(this);
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// setTheme comes after super.onCreate but before setContentView, so the layout is inflated
		// with the Holo Light no-action-bar theme on SDK 13 and later.
		if(Build.VERSION.SDK_INT >= 13){
			setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
		}
		setContentView(R.layout.regist_step3);
		
		registStep3Activity = this;
		
		isChecked = false;
		isHidInfo = true;
		isEyeclose = true;
		gender = "";
		
		// Looked up before initView so that every later showBusyDialog and stopBusyDialog call has
		// a manager.
		uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
		
		// initView must come first because it assigns regist_step3_tv15, which initData writes to.
		initView();

		initData();
		

        
        // Page tracking starts here and is ended by the matching onPageEnd in onDestroy.
        TCAgent.onPageStart(registStep3Activity, "Register_pageView");
	}

	
	
	/**
	 * Binds views and their click listeners. Some listeners read fields assigned further down,
	 * such as the phone and code fields, which works because no click can arrive before onCreate
	 * returns.
	 */
	private void initView(){
		
		RelativeLayout regist_step2_rl11 = (RelativeLayout)findViewById(R.id.regist_step2_rl11);
		// Submit button. Each check runs in order, and the first failure shows a toast and returns
		// before anything is sent.
		regist_step2_rl11.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				TCAgent.onEvent(registStep3Activity, "REG_Registnow_Click", "REG_Registnow_Click");
                
				phone = regist_step2_et1.getText().toString();
				// Accepts only 11 characters starting with "1". A 10-digit entry, or one starting
				// with 2, is rejected.
				if (phone == null || phone.length()!=11 || !phone.startsWith("1")){
					Toast.makeText(registStep3Activity, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
					return;
				}
				
				smsCode = regist_step3_pwd.getText().toString();
				// The code must have at least 3 characters: "12" is rejected and "123" passes.
				// regist_step3_pwd is the SMS-code field despite its name.
				if (!StringUtils.isNotEmpty(smsCode) || smsCode.length()<=2 ){
					Toast.makeText(registStep3Activity, "验证码错误", Toast.LENGTH_SHORT).show();
					return;
				}
				
				if (!isChecked) {
					Toast.makeText(registStep3Activity, "请同意注册使用条款", Toast.LENGTH_SHORT).show();
					return;
				}
				
				psw = regist_step3_pwd2.getText().toString();
				// Length must be 6 to 16 inclusive, so a 5-character password fails and a
				// 16-character one passes.
				if (psw == null || psw.length()<6 || psw.length()>16){
					Toast.makeText(registStep3Activity, "请输入6-16位由数字，字母或符号组成的密码", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// These are plain substring tests, so a password such as "mysrc123" is rejected
				// because it contains "src".
				if (psw.contains("|")|| psw.contains("%")|| psw.contains("<")|| psw.contains(">")|| psw.contains("+")
						|| psw.contains("script")|| psw.contains("src")|| psw.contains("select")|| psw.contains("update")|| psw.contains("delete")|| psw.contains("insert")) {
					Toast.makeText(registStep3Activity, "请勿输入特殊字符", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// Uses the same city lookup as initData. A city must already be stored before
				// registration is sent.
				City city_1 = HomeManager.getInstance().getCity(baseActivity, null, 1);
				if (city_1==null || city_1.getName() == null) {
					Toast.makeText(registStep3Activity, "请选择一个城市", Toast.LENGTH_SHORT).show();
					return;
				}
				
				nickname = regist_step3_nickname.getText().toString();
				// Nickname is optional. The banned characters are checked first, then the length,
				// so a 13-character nickname with no banned character is rejected for length.
				if (nickname != null && nickname.length()>0) {
					if ( nickname.contains("|")|| nickname.contains("%")|| nickname.contains("<")|| nickname.contains(">")|| nickname.contains("+")) {
						Toast.makeText(registStep3Activity, "请勿输入特殊字符", Toast.LENGTH_SHORT).show();
						return;
					}else if (nickname != null && nickname.length()>12) {
						Toast.makeText(registStep3Activity, "请勿超出12个字符", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				
				
				String bYear = regist_step3_tv5.getText().toString();
				String bMonth = regist_step3_tv7.getText().toString();
				String bDate = regist_step3_tv9.getText().toString();
				// setDateYMD fills all three birthday labels together, so a non-empty year means
				// month and day are set too. Single-digit parts get a leading zero: 1990, 3, 5
				// gives "19900305".
				if(StringUtils.isNotEmpty(bYear)){
					birthday = bYear + (bMonth.length()!=2?"0" + bMonth:bMonth) + (bDate.length()!=2?"0" + bDate:bDate);
					
					try{
						Date nowDate = new Date();
						SimpleDateFormat formatter_2 = new SimpleDateFormat("yyyyMMdd");
						Date birthday_3 = formatter_2.parse(birthday);
						// A date after the current moment is rejected. A parse failure is only
						// printed, and submission continues with the built string.
						if (birthday_3.getTime() > nowDate.getTime()) {
							Toast.makeText(registStep3Activity, "生日输入不合法，请重新输入", Toast.LENGTH_SHORT).show();
							return;
						}
					}catch(Exception e){
						e.printStackTrace();
					}             
				}
				
				// By user_registerRC's parameter order, the nulls are email, bYear, photo,
				// photoPath, sns, snsUID and snsToken.
				user_registerRC(phone,smsCode,null,nickname,gender,null,birthday,psw,null,null,null,null,null);	
			}
		});
		
		RelativeLayout regist_step3_rl_8 = (RelativeLayout)findViewById(R.id.regist_step3_rl_8);
		regist_step3_rl_8.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Opens the birthday date picker.
				showDialog(DATE_DIALOG_ID);
			}
		});		
		
		TextView regist_step2_tv11 = (TextView)findViewById(R.id.regist_step2_tv11);//注册协议
		regist_step2_tv11.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				try{
					// The agreement and privacy links open inside the app's own container. Any
					// exception is printed and the tap does nothing.
					HomeManager.getInstance().openSysContainer(registStep3Activity, "https://login.app.example/CRM/superapp_wechat/lawprivacy.html?type=agreement&from=app", true); 
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});	
		
		TextView regist_step2_tv10 = (TextView)findViewById(R.id.regist_step2_tv10);//隐私政策
		regist_step2_tv10.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				try{
					HomeManager.getInstance().openSysContainer(registStep3Activity, "https://login.app.example/CRM/superapp_wechat/lawprivacy.html?from=app", true); 
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		
		TextView regist_step2_tv17 = (TextView)findViewById(R.id.regist_step2_tv17);
		regist_step2_tv17.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				try{
					// Opens the address taken from ServiceConfig in the same in-app container.
					HomeManager.getInstance().openSysContainer(registStep3Activity, ServiceConfig.getRegist_WOW(), true); 
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		regist_step2_iv9 = (ImageView)findViewById(R.id.regist_step2_iv9);
		// Agreement toggle. The icon and isChecked always change together, so the picture matches
		// what the submit check sees.
		regist_step2_iv9.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if( isChecked ){	  
					regist_step2_iv9.setImageResource(R.drawable.iv_radio);// 未选中
					isChecked = false;
				}else{
					regist_step2_iv9.setImageResource(R.drawable.iv_radio2);// 已选中
					isChecked = true;
				}
				
			}
		});
		
		View regist_step3_rl_18 = findViewById(R.id.regist_step3_rl_18);//选择常驻城市
		// Loads the common cities and opens the city picker.
		regist_step3_rl_18.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				common_cities();
			}
		});
		
		TextView regist_step2_tv8 = (TextView)findViewById(R.id.regist_step2_tv8);
		// Alpha 128 of 255 makes this near-white text about half transparent.
		regist_step2_tv8.setTextColor(Color.argb(128, 252, 252, 252));
		
		View common_iv_back = findViewById(R.id.common_iv_back);
		common_iv_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				 registStep3Activity.finish();
			}
		});	
		
		// Declared final so the arrow listener below can show or hide these optional-info rows.
		final View regist_step3_v_11 = findViewById(R.id.regist_step3_v_11);
		final View regist_step3_v_12 = findViewById(R.id.regist_step3_v_12);
		final View regist_step3_v_13 = findViewById(R.id.regist_step3_v_13);
		
		final View regist_step3_rt_11 = findViewById(R.id.regist_step3_rt_11);
		final View regist_step3_rt_12 = findViewById(R.id.regist_step3_rt_12);
		final View regist_step3_rt_13 = findViewById(R.id.regist_step3_rt_13);
		
		final ImageView regist_step3_iv_11 = (ImageView)findViewById(R.id.regist_step3_iv_11);
		regist_step3_iv_11.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				try {
					if ( isHidInfo ) {
						// Each branch swaps the arrow icon and sets all six views to the same
						// state, so the rows never end up half shown.
						regist_step3_iv_11.setImageResource(R.drawable.iv_hide);
						isHidInfo = false;
						
						regist_step3_v_11.setVisibility(View.VISIBLE);
						regist_step3_v_12.setVisibility(View.VISIBLE);
						regist_step3_v_13.setVisibility(View.VISIBLE);
						regist_step3_rt_11.setVisibility(View.VISIBLE);
						regist_step3_rt_12.setVisibility(View.VISIBLE);
						regist_step3_rt_13.setVisibility(View.VISIBLE);
						
					} else {
						regist_step3_iv_11.setImageResource(R.drawable.iv_hide2);
						isHidInfo = true;
						
						regist_step3_v_11.setVisibility(View.GONE);
						regist_step3_v_12.setVisibility(View.GONE);
						regist_step3_v_13.setVisibility(View.GONE);
						regist_step3_rt_11.setVisibility(View.GONE);
						regist_step3_rt_12.setVisibility(View.GONE);
						regist_step3_rt_13.setVisibility(View.GONE);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		
		regist_step3_tv_11 = (TextView)findViewById(R.id.regist_step3_tv_11);
		// Get-code button. It checks the phone the same way as submit, then sends the request. Any
		// exception from starting the request is printed.
		regist_step3_tv_11.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				
				TCAgent.onEvent(registStep3Activity, "REG_Getcode_Click", "REG_Getcode_Click");
                
				phone = regist_step2_et1.getText().toString();
				if (phone == null || phone.length()!=11 || !phone.startsWith("1")){
					Toast.makeText(registStep3Activity, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
					return;
				}
				else{
					try{
						smscodeRC();	
					}catch(Exception e){
						e.printStackTrace();
					}
				}	
			}
		});
		regist_step3_tv_12 = (TextView)findViewById(R.id.regist_step3_tv_12);		
		
		final ImageView login_verify2_iv_1 = (ImageView)findViewById(R.id.login_verify2_iv_1);
		// Eye toggle. TYPE_CLASS_TEXT alone shows the password as plain text, and adding
		// TYPE_TEXT_VARIATION_WEB_PASSWORD masks it again. Focus is cleared after each switch.
		login_verify2_iv_1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				try {
					if (isEyeclose) {
						login_verify2_iv_1.setImageResource(R.drawable.iv_eyesopen);
						regist_step3_pwd2.setInputType(InputType.TYPE_CLASS_TEXT);
						regist_step3_pwd2.clearFocus();
						isEyeclose = false;
					} else {
						login_verify2_iv_1.setImageResource(R.drawable.iv_eyeclose);
						regist_step3_pwd2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
						regist_step3_pwd2.clearFocus();
						isEyeclose = true;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});	
		
		regist_step3_tv_13 = (TextView)findViewById(R.id.regist_step3_tv_13);//男
		regist_step3_tv_13b = (TextView)findViewById(R.id.regist_step3_tv_13b);
		// Tapping the male option's b view passes false, which selects male. The female option
		// below passes true.
		regist_step3_tv_13b.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				toSexF( false );
			}
		});
		
		regist_step3_tv_14 = (TextView)findViewById(R.id.regist_step3_tv_14);//女
		regist_step3_tv_14b = (TextView)findViewById(R.id.regist_step3_tv_14b);
		regist_step3_tv_14b.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				toSexF( true );
			}
		});

		regist_step3_pwd = (EditText)findViewById(R.id.regist_step3_pwd);//短信验证码
		// The password field read into psw on submit and switched by the eye icon.
		regist_step3_pwd2 = (EditText)findViewById(R.id.regist_step3_pwd2);
		regist_step2_et1 = (EditText)findViewById(R.id.regist_step2_et1);//手机号码
		regist_step3_nickname = (EditText)findViewById(R.id.regist_step3_nickname);
		
		regist_step3_tv5 = (TextView)findViewById(R.id.regist_step3_tv5);
		regist_step3_tv7 = (TextView)findViewById(R.id.regist_step3_tv7);
		regist_step3_tv9 = (TextView)findViewById(R.id.regist_step3_tv9);
		
		regist_step3_tv15 = (TextView)findViewById(R.id.regist_step3_tv15);
		
		
	}	
	
	/**
	 * Fills in the city label from the stored city if there is one. Failures are printed, and the
	 * label keeps its layout text.
	 */
	private void initData(){
		try{
			City city_1 = HomeManager.getInstance().getCity(baseActivity, null, 1);
			if (city_1!=null && city_1.getName() != null) {
				regist_step3_tv15.setText(city_1.getName());
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Swaps the two views of each gender pair so one option shows as selected, and sets gender to
	 * "F" for true or "M" for false.
	 */
	private void toSexF(boolean isF){
		try {
			if( isF ){
				regist_step3_tv_13.setVisibility(View.INVISIBLE);
				regist_step3_tv_13b.setVisibility(View.VISIBLE);
				regist_step3_tv_14.setVisibility(View.VISIBLE);
				regist_step3_tv_14b.setVisibility(View.INVISIBLE);
				gender = "F";
			}else{
				regist_step3_tv_13.setVisibility(View.VISIBLE);
				regist_step3_tv_13b.setVisibility(View.INVISIBLE);
				regist_step3_tv_14.setVisibility(View.INVISIBLE);
				regist_step3_tv_14b.setVisibility(View.VISIBLE);
				gender = "M";
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	

	
	/**
	 * Opens LoginBysms1Activity with the phone as JSON in the "option" extra.
	 */
	public void gotoLoginBysms1Activity(){
	    	
        Intent intent = new Intent(registStep3Activity, LoginBysms1Activity.class);
        intent.putExtra("option", getOption());
		startActivity(intent);
	}
	
	/**
	 * Builds text such as {"phone":"..."}. org.json's put drops a key given a null value, so a
	 * null phone gives "{}". If building fails, the method returns null.
	 */
	public String getOption(){
        String option = null;
        try {
	        JSONObject options = new JSONObject();
	        options.put("phone", phone);
	        option = options.toString();
        }catch(Exception e){
        	e.printStackTrace();
        }
        return option;
	}
	
    /**
     * Posts the busy dialog to the UI thread, then sends the SMS request. A transport error
     * becomes code 100000 with no text. A reply goes through smscode_response, which posts to
     * smscodeHandler, and that handler stops the dialog.
     */
    public void smscodeRC(){  	
		registStep3Activity.runOnUiThread(new Runnable() {
			public void run() {
				uiManager.showBusyDialog(registStep3Activity, "数据加载中...", null);
			}
		});	
		
    	LoginManager.getInstance().smscodeRC(registStep3Activity, phone, null, 0, new RequestListener() {
			public void onError(HttpException e) {
				Message msg = new Message();
				msg.what = 100000;
				smscodeHandler.sendMessage(msg);
			}
			
			public void onComplete(String response) {
				smscode_response(response);
			}
		});
    }	
    
    /**
     * Same flow as smscodeRC, but through LoginManager.smscode. loginHandler calls it again for
     * codes 1 and 2.
     */
    public void smscode(){  	
		registStep3Activity.runOnUiThread(new Runnable() {
			public void run() {
				uiManager.showBusyDialog(registStep3Activity, "数据加载中...", null);
			}
		});	
		
    	LoginManager.getInstance().smscode(registStep3Activity, phone, null, 0, new RequestListener() {
			public void onError(HttpException e) {
				Message msg = new Message();
				msg.what = 100000;
				smscodeHandler.sendMessage(msg);
			}
			
			public void onComplete(String response) {
				smscode_response(response);
			}
		});
    }	
    
    /**
     * Starts the server check and shows the busy dialog. The task's failure branch or the captcha
     * dialog's callbacks dismiss it later.
     */
    public void smscode_image(){   
		mGtAppDlgTask = new GtAppDlgTask();
        mGtAppDlgTask.execute();
		
		registStep3Activity.runOnUiThread(new Runnable() {
			public void run() {
				uiManager.showBusyDialog(registStep3Activity, "数据加载中...", null);
			}
		});	
    }
    
    
    
	/**
	 * Shows the captcha dialog for the SMS flow. Cancel, close and ready each stop the busy
	 * dialog. A successful answer is sent together with the phone.
	 */
	public void openGtTest(Context ctx, String id, String challenge, boolean success,final String userid,final int gtServerStatus,final String phone) {
		GtDialog dialog = new GtDialog(ctx, R.style.dialog_user_translucent, id, challenge, success);
		
		
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {    
            @Override
            public void onCancel(DialogInterface dialog) {
                uiManager.stopBusyDialog(registStep3Activity);
            }	
        });
		dialog.setGtListener(new GtDialog.GtListener() {
            @Override
            public void gtResult(boolean success, String result) {
                //验证反馈的结果
            	uiManager.stopBusyDialog(registStep3Activity);
                if (success) {
                	try{
                        // The three geetest_ keys must all be in the result JSON. A missing one
                        // throws, and the error is only printed, so no request is sent.
                        JSONObject res_json = new JSONObject(result);
                        
                        Map<String,String> params=new HashMap<>();
                        params.put("gtChallenge", res_json.getString("geetest_challenge"));
                    	params.put("gtValidate", res_json.getString("geetest_validate"));
                    	params.put("gtSeccode", res_json.getString("geetest_seccode"));	
                    	params.put("userid", userid);
                    	params.put("gtServerStatus", ""+gtServerStatus);
                    	
                    	registStep3Activity.runOnUiThread(new Runnable() {
                			public void run() {
                				uiManager.showBusyDialog(registStep3Activity, "数据加载中...", null);
                			}
                		});	
                		// svcto_smscode returns the reply text directly rather than through a
                		// listener, so it goes through smscode_response here. A second 5910060
                		// there starts another captcha round.
                		String response = LoginManager.getInstance().svcto_smscode(registStep3Activity, params, phone, null, 0);
                		uiManager.stopBusyDialog(registStep3Activity);
                		smscode_response(response);
                        
                	}catch(Exception e){
                		e.printStackTrace();
                	}
                }
            }

            @Override
            public void gtCallClose() {
            	uiManager.stopBusyDialog(registStep3Activity);
            }

            @Override
            public void gtCallReady(Boolean status) {
            	uiManager.stopBusyDialog(registStep3Activity);
            }
        });	
	}
    
    /**
     * getSmscodeJson returns a pair: element 0 is a numeric status and element 1 is the payload on
     * success or a message otherwise. Each status becomes one smscodeHandler message.
     */
    public void smscode_response(String response){
		String rq_registered_in = "";
		String[] rq_registered = LoginManager.getInstance().getSmscodeJson(registStep3Activity, response, 2);
    	if( Integer.valueOf(rq_registered[0]) == 0) {
			rq_registered_in = rq_registered[1]; 
			
			Smscode smscode = LoginManager.getInstance().getSmscode(rq_registered_in);
			// Success needs both a parsed Smscode and its sent flag. Otherwise the generic
			// send-failure code 1 is posted.
			if (smscode!=null && smscode.getSent()) {
				Message msg = new Message();
				msg.what = 0;// 验证码已发送，请查收！
				smscodeHandler.sendMessage(msg);
			}else{
				Message msg = new Message();
				msg.what = 1;// 发送验证码出错！
				smscodeHandler.sendMessage(msg);
			}
    	} else if (Integer.valueOf(rq_registered[0]) == 5910060) {
			Message msg = new Message();
			msg.what = 5910060;// 验证防刷
			msg.obj = rq_registered[1];
			smscodeHandler.sendMessage(msg);
    	} else if (Integer.valueOf(rq_registered[0]) == 5910100) {// abuse
			Message msg = new Message();
			msg.what = 5910100;
			msg.obj = rq_registered[1];
			smscodeHandler.sendMessage(msg);
    	} else {
			Message msg = new Message();
			msg.what = 100000;
			msg.obj = rq_registered[1];
			smscodeHandler.sendMessage(msg);
    	}
    }
    
    /**
     * Starts a background thread that posts the counter from 60 down to 0, sleeping one second
     * after each. That is 61 messages, about a minute. Each successful send starts its own thread.
     */
    public void timerSendcode() {
    	new Thread(new Runnable() {
    		public void run() {
				try {
					if( isActive ){
						for (int i = 60; i >= 0; i--) {
							if( !isActive ){
								// Setting i to -1 ends the loop: the next decrement makes it -2,
								// which fails the i >= 0 test, so no more messages are sent.
								i=-1;
							}
							else{
								Message msg = new Message();
								msg.what = 1;
								msg.obj = i;
								timerSendcodeHandler.sendMessage(msg);
								Thread.sleep(1000);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
    	}).start();
    }  
    
    /**
     * Shows the busy dialog, then reads the common-cities result on the calling thread. That is
     * the main thread when called from the city row's listener. The result goes to cityHandler,
     * which stops the dialog.
     */
    public void common_cities(){  	
		registStep3Activity.runOnUiThread(new Runnable() {
			public void run() {
				uiManager.showBusyDialog(registStep3Activity, "数据加载中...", null);
			}
		});	
		
		String[] rq_common_cities_in = HomeManager.getInstance().getCommonCitiesJson(baseActivity, null, 1);
		if( Integer.valueOf(rq_common_cities_in[0]) == 0) {
			Message msg = new Message();
			msg.what = 0;
			msg.obj = rq_common_cities_in[1];
			cityHandler.sendMessage(msg);
		}else {
			Message msg = new Message();
			msg.what = 100000;
			cityHandler.sendMessage(msg);
		}
    }	
    /**
     * Parses the options text into a JSON object and launches SearchListActivity with request code
     * 1001, which onActivityResult matches. Returns false and launches nothing if the text is not
     * a valid JSON object.
     */
    public boolean doOpenSearchList(String j_cities_in){
		boolean success = false;
		try{
			JSONArray args = new JSONArray();
			args.put(new JSONObject(j_cities_in));
			JSONObject options = args.getJSONObject(0);
			
			Intent i = new Intent(registStep3Activity, SearchListActivity.class);
			i.putExtra("option", options.toString());
			registStep3Activity.startActivityForResult(i, 1001);
			success = true;
		}catch(Exception e){
			e.printStackTrace();
		}
		return success;
    }
    
    /**
     * Sends the registration request after posting the busy dialog. A transport error becomes
     * 100000 for user_registerHandler, and a reply goes to user_register_response.
     */
    public void user_registerRC(
    		String phone,
    		String smsCode,
    		String email,
    		String nickname,
    		String gender,
    		String bYear,
    		String birthday,        
            String pwd,
            String photo,  
            String photoPath,
            String sns,
            String snsUID,
            String snsToken
            ){  	
		registStep3Activity.runOnUiThread(new Runnable() {
			public void run() {
				uiManager.showBusyDialog(registStep3Activity, "数据加载中...", null);
			}
		});		
		
    	LoginManager.getInstance().user_registerRC(registStep3Activity, phone, smsCode, email, nickname, gender, bYear, birthday, pwd, photo, photoPath, sns, snsUID, snsToken, new RequestListener() {
			public void onError(HttpException e) {
				Message msg = new Message();
				msg.what = 100000;
				user_registerHandler.sendMessage(msg);
			}
			
			public void onComplete(String response) {
				user_register_response( response );
			}
		});
    }	 
    /**
     * getUserLoginJson is also given the saved psw. Status 0 counts as success only when the
     * parsed UserLogin has a non-empty token. Otherwise code 100000 is posted with no text, so the
     * generic error shows.
     */
    public void user_register_response(String response){
		String rq_registered_in = "";
		String[] rq_registered = LoginManager.getInstance().getUserLoginJson(registStep3Activity, response, 2, psw);
    	if( Integer.valueOf(rq_registered[0]) == 0) {
			rq_registered_in = rq_registered[1]; 
			
			UserLogin userLogin_in = LoginManager.getInstance().getUserLogin(rq_registered_in);
			if (userLogin_in!=null && StringUtils.isNotEmpty(userLogin_in.getToken())) {
				Message msg = new Message();
				msg.what = 0;
				user_registerHandler.sendMessage(msg);
			}else{
				Message msg = new Message();
				msg.what = 100000;
				user_registerHandler.sendMessage(msg);
			}
    	} else if (Integer.valueOf(rq_registered[0]) == 5910060) {
			Message msg = new Message();
			msg.what = 5910060;// 验证防刷
			msg.obj = rq_registered[1];
			user_registerHandler.sendMessage(msg);
    	} else if (Integer.valueOf(rq_registered[0]) == 5910100) {// abuse
			Message msg = new Message();
			msg.what = 5910100;
			msg.obj = rq_registered[1];
			user_registerHandler.sendMessage(msg);
    	} else {
			Message msg = new Message();
			msg.what = 100000;
			msg.obj = rq_registered[1];
			user_registerHandler.sendMessage(msg);
    	}
    }
    
    /**
     * Registration version of smscode_image. It starts the server check and shows the busy dialog
     * until the captcha dialog or the task's failure branch stops it.
     */
    public void user_register_image(){   
    	gtAppDlgTask_user_register = new GtAppDlgTask_user_register();
    	gtAppDlgTask_user_register.execute();
		
		registStep3Activity.runOnUiThread(new Runnable() {
			public void run() {
				uiManager.showBusyDialog(registStep3Activity, "数据加载中...", null);
			}
		});	
    }
    
    /**
     * Shows the registration captcha dialog. A successful answer sends the registration again with
     * the captcha values, and the reply goes through user_register_response like a normal submit.
     */
    public void openGtTest_user_register(
    		Context ctx, 
    		String id, 
    		String challenge, 
    		boolean success,
    		final String userid,
    		final int gtServerStatus,
    		final String phone,
    		final String smsCode,
    		final String email,
            final String nickname,
            final String gender,
            final String bYear,
            final String birthday,        
            final String pwd,
            final String photo,  
            final String photoPath,
            final String sns,
            final String snsUID,
            final String snsToken
    		) {
		GtDialog dialog = new GtDialog(ctx, R.style.dialog_user_translucent, id, challenge, success);
		
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                uiManager.stopBusyDialog(registStep3Activity);
            }	
            
        });
        
		dialog.setGtListener(new GtDialog.GtListener() {
            @Override
            public void gtResult(boolean success, String result) {
                //验证反馈的结果
            	uiManager.stopBusyDialog(registStep3Activity);
                if (success) {
                	try{
                        JSONObject res_json = new JSONObject(result);
                        
                        Map<String,String> params=new HashMap<>();
                        params.put("gtChallenge", res_json.getString("geetest_challenge"));
                    	params.put("gtValidate", res_json.getString("geetest_validate"));
                    	params.put("gtSeccode", res_json.getString("geetest_seccode"));	
                    	params.put("userid", userid);
                    	params.put("gtServerStatus", ""+gtServerStatus);
                    	
                    	registStep3Activity.runOnUiThread(new Runnable() {
                			public void run() {
                				uiManager.showBusyDialog(registStep3Activity, "数据加载中...", null);
                			}
                		});	
                		// The password sent here is the psw field saved at submit time. The other
                		// values are the ones passed into this method.
                		String response = LoginManager.getInstance().svcto_user_register(registStep3Activity, params,
                				
                				phone,
                				smsCode,
                				null,
                				nickname,
                				gender,
                				null,
                				birthday,        
                				psw,
                				null,  
                				null,
                				null,
                				null,
                				null
                				);
                		uiManager.stopBusyDialog(registStep3Activity);
                		user_register_response(response);
                        
                	}catch(Exception e){
                		e.printStackTrace();
                	}
                }
            }

            @Override
            public void gtCallClose() {
            	uiManager.stopBusyDialog(registStep3Activity);
            }

            @Override
            public void gtCallReady(Boolean status) {
            	uiManager.stopBusyDialog(registStep3Activity);
            }
        });	
	}
	
    
	/**
	 * IDs passed to showDialog and handled in onCreateDialog. Only DATE_DIALOG_ID is requested, by
	 * the birthday row.
	 */
	static final int DATE_DIALOG_ID 	= 0;
	static final int TIME_DIALOG_ID		= 1;
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog 			dialog = null;
		switch (id) {			
			case DATE_DIALOG_ID:
				c = Calendar.getInstance();
				dialog = new DatePickerDialog(this, 
							new DatePickerDialog.OnDateSetListener() {
                                // DatePicker months count from 0. setDateYMD adds 1 for display.
                                public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                                	setDateYMD(year,month,dayOfMonth);
	                            }
	                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
				break;
			case TIME_DIALOG_ID:
				c = Calendar.getInstance();
                dialog = new TimePickerDialog(
								this, 
								new TimePickerDialog.OnTimeSetListener() {
		                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		                            }
                            }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false);
                break;	
		}
		return dialog;
	}

	/**
	 * Writes the labels without zero padding: year 1990, month 2 and day 5 show "1990", "3" and
	 * "5". The submit listener pads them to "19900305".
	 */
	public void setDateYMD(int year,int month,int dayOfMonth) {
		regist_step3_tv5.setText( year + "" );
    	regist_step3_tv7.setText( (month+1) + "" );
    	regist_step3_tv9.setText( dayOfMonth + "" );
	}
	
	/**
	 * Holds the current time when a picker dialog is built, and gives the picker its starting
	 * values.
	 */
	private Calendar c 				= null;
	
	/**
	 * Saves the chosen city, looks it up again, and registers this device with JPush: the alias is
	 * the device id and the only tag is the city name. After that it removes five cached timestamp
	 * keys. A null city or any error returns early, so the keys are left in place.
	 */
	public void handleSearchList(String rst) {
		try {
			// 存储所选城市
			HomeManager.getInstance().saveCity(baseActivity, rst);
			City city_2 = HomeManager.getInstance().getCity(baseActivity, rst, 2);
			if (city_2==null) {
				return;
			}
			
			Set<String> set = new HashSet<String>();
			set.add(city_2.getName());
			IResourceManager resMgr = (IResourceManager) BeldeRia.singleton().getServiceLocator().lookupService("RESOURCE_SERVICE");
	        JPushInterface.setAliasAndTags(getApplicationContext(), resMgr.getContainerInfo().getDeviceId(), set, null);
        }catch(Exception e) {
        	e.printStackTrace();
        	return;
        }
        
        //清除缓存
        try{
        	SmartStorageManager.removeProperty("KEY_ADD_TS", baseActivity);
        	SmartStorageManager.removeProperty("KEY_HOME_TS", baseActivity);
        	SmartStorageManager.removeProperty("KEY_PAGEICONSPH_TS", baseActivity);
        	SmartStorageManager.removeProperty("KEY_STORES_TS", baseActivity);
        	SmartStorageManager.removeProperty("KEY_USERMSGCOUNT_TS", baseActivity);
        }catch(Exception e){}
    }
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// 1001 is the request code doOpenSearchList uses. Cancelled results and other codes only
		// reach super.
		if (1001 == requestCode) {
			if (resultCode == RESULT_OK) {
				try{
					Bundle bd = intent.getExtras();
					String rst = bd.getString("result");
					
	        		// The label is updated before handleSearchList, so it shows the new city even
	        		// if saving or push tagging then fails.
	        		City city_2 = HomeManager.getInstance().getCity(registStep3Activity, rst, 2);
		    		if (city_2!=null && city_2.getName()!=null) {
		    			regist_step3_tv15.setText(city_2.getName());
		    		}
		    		
		    		handleSearchList(rst);
		    		
	        		// ACTION_CITY_SELECT is broadcast after every OK result that gets this far,
	        		// even when handleSearchList returned early.
	        		Intent intent_2 = new Intent("ACTION_CITY_SELECT");
	        		sendBroadcast(intent_2);
        		} catch (Exception e) {
        			e.printStackTrace();
        		}
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	
    @Override 
    protected void onDestroy() {
        super.onDestroy(); 

        // Ends the page tracking started in onCreate.
        TCAgent.onPageEnd(registStep3Activity, "Register_pageView");
    }
}
