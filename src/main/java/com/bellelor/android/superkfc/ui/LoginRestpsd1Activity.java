/*
 * Implements the first step of a password reset. The user enters a phone number and passes a
 * Geetest challenge to get an SMS code. The user then submits that code to get a token, which goes
 * on to LoginRestpsd2Activity. Request results arrive as Message objects whose what code is 0 for
 * success, 100000 for failure (with optional text in obj) or 1 or 2 for other outcomes, and
 * per-request Handlers turn them into toasts, dialogs or navigation. Sending a code runs smscode,
 * then GtAppDlgTask, then openGtTest, then smscode_response, which also starts a 60-second resend
 * countdown. The isActive flag, set in onCreate and cleared in onDestroy, stops that countdown and
 * its button updates.
 */
package com.bellelor.android.superkfc.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.geetest.android.sdk.Geetest;
import com.geetest.android.sdk.GtDialog;
import com.hp.belderia.R;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IUIManager;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.common2.graphics.BitmapUtils;
import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.RequestListener;
import com.pelverix.android.common2.lang.StringUtils;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.vo.Smscode;
import com.bellelor.android.superkfc.vo.UserPhoneVerify;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds the phone number and step as screen state; the Handler fields are created with the
 * activity on the main thread, so their handleMessage bodies run there whatever thread sends to
 * them.
 */
public class LoginRestpsd1Activity extends BaseActivity{
	EditText regist_step1_et1;
	EditText regist_step2_et4;
	LinearLayout login_verify_rl4 ;
	EditText regist_step1_et2;
	Button regist_step1_bt1;
	Button regist_step1_bt2;
	Button login_verify2_bt2;
	/**
	 * Set in onCreate and used as the Context inside anonymous listeners and handlers, where a
	 * bare this would name the inner object.
	 */
	LoginRestpsd1Activity loginRestpsd1Activity;
	private IUIManager uiManager;
	/**
	 * Starts at 1 in onCreate and becomes 2 once an image captcha is shown.
	 */
	private int step;
	/**
	 * Read from the phone field by each button before a request, or from the launch extra in
	 * initData; openGtTest and the image dialog receive it as a parameter.
	 */
	private String phone;
	 private Handler loginHandler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	        	// Each handler closes the busy dialog first, so whichever branch runs, the spinner
	        	// shown before the request goes away.
	        	uiManager.stopBusyDialog(loginRestpsd1Activity);
	            switch (msg.what) {
	            case 0:
	                // Code 0 moves straight on to requesting an SMS code.
	                smscode();
	                break;
	            case 1:
	            	Toast.makeText(loginRestpsd1Activity,"用户未注册，请先注册！",Toast.LENGTH_SHORT).show();
	            	break;
	            // Codes 1 and 2 show the same not-registered toast.
	            case 2:
	            	Toast.makeText(loginRestpsd1Activity,"用户未注册，请先注册！",Toast.LENGTH_SHORT).show();
	            	break;
	            // Failure code: msg.obj, when it is a non-empty String, is shown as the message;
	            // otherwise a generic network-error toast appears.
	            case 100000:
	            	Toast.makeText(loginRestpsd1Activity,msg.obj!=null && StringUtils.isNotEmpty((String)msg.obj)?(String)msg.obj:"网络请求出错，请重试！",Toast.LENGTH_SHORT).show();
	            	break;
	            }
	        }
	    };
	    
	    // 短信验证
	    private Handler smscodeHandler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	        	uiManager.stopBusyDialog(loginRestpsd1Activity);
	            switch (msg.what) {
	            case 0:
	            	Toast.makeText(loginRestpsd1Activity,"已发送短信验证码，请注意接收！",Toast.LENGTH_SHORT).show();
	            	break;
	            case 1:
	            	// Code 1 means the SMS was not sent and a picture captcha is wanted instead;
	            	// the captcha arrives as a string that BitmapUtils turns into a Bitmap.
	            	Smscode smscode=(Smscode)msg.obj;
	            	if(smscode.getCaptcha()!=null&&!"".equals(smscode.getCaptcha())){
	                Bitmap bitmap =  BitmapUtils.stringtoBitmap(smscode.getCaptcha());
	                openPicDialog(bitmap,phone);
	            	step=2;
	                Toast.makeText(loginRestpsd1Activity,"请输入图片验证码！",Toast.LENGTH_SHORT).show();
	            	}else{
	                	Toast.makeText(loginRestpsd1Activity,"网络请求出错，请重试！",Toast.LENGTH_SHORT).show();
	            	}
	            	break;
	            
	            case 100000:
	            	Toast.makeText(loginRestpsd1Activity,msg.obj!=null && StringUtils.isNotEmpty((String)msg.obj)?(String)msg.obj:"网络请求出错，请重试！",Toast.LENGTH_SHORT).show();
	            	break;
	            }
	        }
	    };
	   //极验验证
		private GtAppDlgTask mGtAppDlgTask;

		/**
		 * Created with the activity as its context; GtAppDlgTask reads its gt, challenge, success,
		 * userid and server-status values after checkServer returns.
		 */
		private Geetest captcha = new Geetest(this);
	    //用户手机号验证
	    private Handler user_phone_verifyHandler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	        	uiManager.stopBusyDialog(loginRestpsd1Activity);
	            switch (msg.what) {
	            case 0:
	            	// Only reached when onComplete saw a non-empty result, which is passed on as
	            	// the token.
	            	UserPhoneVerify userPhoneVerify =(UserPhoneVerify)msg.obj;
	                gotoLoginRestpsd2Activity(userPhoneVerify.getResult());
	            	break;
	            case 100000:
	            	Toast.makeText(loginRestpsd1Activity,msg.obj!=null && StringUtils.isNotEmpty((String)msg.obj)?(String)msg.obj:"网络请求出错，请重试！",Toast.LENGTH_SHORT).show();
	            	break;
	            }
	        }
	    };
	    
	    /**
	     * The current image-captcha dialog, kept so a new one can stop the old one first.
	     */
	    LoginVerify2ProgressDialog dlg;
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	    	super.onCreate(savedInstanceState);
	    	setContentView(2130903228);
	    	loginRestpsd1Activity=this;
	        uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator()
	                .lookupService("UI_SERVICE");
	       step=1;
	       // initView must run before initData, because initData may write the phone into
	       // regist_step1_et1 and start a request right away.
	       isActive=true;
	        // 初始化控件
	       initView();
		   // 初始化数据
	        initData();
	    }
	    
	    private void initView(){
	    	regist_step1_et1=(EditText)findViewById(R.id.regist_step1_et1);
	    	regist_step2_et4=(EditText)findViewById(R.id.regist_step2_et4);
	    	login_verify_rl4=(LinearLayout)findViewById(R.id.login_verify_rl4);
	    	regist_step1_et2=(EditText)findViewById(R.id.regist_step1_et2);
	    	// A non-blank code hides the send button bt1 and shows the submit button bt2, and
	    	// clearing the field brings bt1 back; a single space keeps bt1, since trim() leaves
	    	// length 0. The buttons are looked up below, but the watcher only runs on later edits,
	    	// by which time both are set.
	    	regist_step1_et2.addTextChangedListener(new TextWatcher(){

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					String scode=s.toString();
					if (scode!=null&&scode!=""&&scode.trim().length()>0) {
						regist_step1_bt1.setVisibility(View.GONE);
						regist_step1_bt2.setVisibility(View.VISIBLE);
						
					}else{
						regist_step1_bt1.setVisibility(View.VISIBLE);
						regist_step1_bt2.setVisibility(View.GONE);
					}
				}});
	    	regist_step1_bt1=(Button)findViewById(R.id.regist_step1_bt1);
	    	regist_step1_bt1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					phone=regist_step1_et1.getText().toString().trim();
					// Accepts exactly 11 characters starting with 1 after trimming: " 12345678901
					// " passes, while "2345678901" (10 characters) shows the wrong-number toast.
					if (phone!=null&&phone.length()==11&&phone.startsWith("1")){
						smscode();
					}else{
						Toast.makeText(loginRestpsd1Activity,"请输入正确的手机号码",Toast.LENGTH_SHORT).show();
					}
				}
			});
	    	regist_step1_bt2=(Button)findViewById(R.id.regist_step1_bt2);
	    	regist_step1_bt2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					phone=regist_step1_et1.getText().toString().trim();
					if (phone!=null&&phone.length()==11&&phone.startsWith("1")){
						String scode=regist_step1_et2.getText().toString();
						// The code must be longer than 2 characters: "ab" gets the wrong-code
						// toast, "abc" goes on to user_phone_verify.
						if (scode!=null&&scode!=""&&scode.length()>2) {
							user_phone_verify();
							
						}else{
							Toast.makeText(loginRestpsd1Activity,"验证码错误",Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(loginRestpsd1Activity,"请输入正确的手机号码",Toast.LENGTH_SHORT).show();
					}
				}
			});
	    	login_verify2_bt2=(Button)findViewById(R.id.login_verify2_bt2);
	    	// Same phone check and SMS request as regist_step1_bt1, from a second button.
	    	login_verify2_bt2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					phone=regist_step1_et1.getText().toString().trim();
					if (phone!=null&&phone.length()==11&&phone.startsWith("1")){
					smscode();
					}else{
						Toast.makeText(loginRestpsd1Activity,"请输入正确的手机号码",Toast.LENGTH_SHORT).show();
					}
				}
			});
			View common_iv_back = findViewById(R.id.common_iv_back);
			common_iv_back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
	    }
	    
	    private void initData() {
	    	try{
	    		// initNonces runs before any request this screen can fire, including the one this
	    		// method itself may start.
	    		LoginManager.getInstance().initNonces();
	    		Bundle bundle = getIntent().getExtras();
	    		// The caller may pass an option extra holding JSON such as
	    		// {"phone":"12345678901"}; a non-empty phone is prefilled and a code request
	    		// starts at once. A parse error or a missing phone key throws, is printed, and
	    		// leaves the screen empty.
	    		if(bundle!=null&&bundle.containsKey("option")){
	    			
	    			String jsonStr=bundle.getString("option");
	    			if(jsonStr !=null&&jsonStr !=""){
	    			JSONObject jsonObj = new JSONObject(jsonStr);
	    			phone=jsonObj.getString("phone");
	    			if (StringUtils.isNotEmpty(phone)) {
	    				regist_step1_et1.setText(phone);
	    				smscode();
					}
	    		}}
	    	}catch(Exception e){
	    		e.printStackTrace();
	    	}
	    }

	    private void openPicDialog(Bitmap bitmap,String phone) {
	        // Stopping the previous dialog first keeps at most one image captcha on screen.
	        if (dlg != null)
	            dlg.stop();
	        dlg = LoginVerify2ProgressDialog.show(loginRestpsd1Activity, true, bitmap,phone);
	    }
	    
	   // 短信验证码请求结果
	    public void smscode_response(String response){
	    	// The countdown starts whatever the result. The parsed pair holds a status in element
	    	// 0 that must be 0, and in element 1 either the payload for Smscode or, on failure,
	    	// the text for the error toast.
	    	timerSendcode();//重新发送按钮倒计时60秒
	    	String[] rq_registered=LoginManager.getInstance().getSmscodeJson(loginRestpsd1Activity, response, 2);
	            if (Integer.valueOf(rq_registered[0])==0) {
	            	Smscode smscode=LoginManager.getInstance().getSmscode(rq_registered[1]);
	            	// sent true means the SMS went out (code 0); sent false with a captcha image
	            	// asks for the picture check (code 1); sent false without one is a failure
	            	// with no text. A null Smscode posts no message at all.
	            	if(smscode!=null&&smscode.getSent()){
	            		Message msg = new Message();
	                    msg.what = 0;
	                    smscodeHandler.sendMessage(msg);
	            	}else if(smscode!=null&&(!smscode.getSent())){
	            		if(smscode.getCaptcha()!=null&&!"".equals(smscode.getCaptcha())){
	            		Message msg = new Message();
	                    msg.what = 1;
	                    msg.obj =smscode;
	                    smscodeHandler.sendMessage(msg);
	            		}else{
	                		Message msg = new Message();
	                        msg.what = 100000;
	                        smscodeHandler.sendMessage(msg);
	            		}
	            	
	            	}
	            }else{
	            	Message msg = new Message();
	                msg.what = 100000;
	                msg.obj =rq_registered[1];
	                smscodeHandler.sendMessage(msg);
	            }
	    }
	    
	    public void smscode(){
	    	// Each call starts a new task and keeps the latest in mGtAppDlgTask. The busy dialog
	    	// shown here is closed by the task's failure branch or by a listener on the challenge
	    	// dialog. runOnUiThread lets this be called from any thread and runs at once when
	    	// already on the main thread.
	    	GtAppDlgTask mGtAppDlgTask = new GtAppDlgTask();
			this.mGtAppDlgTask = mGtAppDlgTask;
			mGtAppDlgTask.execute();
			
	    		loginRestpsd1Activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						uiManager.showBusyDialog(loginRestpsd1Activity, "数据加载中...", null);
					}
				});
	    }
	    /**
		 * 创建极验二次验证对话框
		 */
		public void openGtTest(Context ctx, String id, String challenge, boolean success, final String userid,final int gtServerStatus,final String phone) {
			// Shows the challenge dialog built from the values checkServer fetched; cancel, close
			// and ready all close the busy dialog, and only a successful result goes on to the SMS
			// request.
			GtDialog dialog = new GtDialog(ctx, R.style.dialog_user_translucent,id, challenge, success);
			//设置关闭监听
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					uiManager.stopBusyDialog(loginRestpsd1Activity);
				}
			});
			//设置二次验证监听
			dialog.setGtListener(new GtDialog.GtListener() {
				@Override
				public void gtResult(boolean success, String result) {
					uiManager.stopBusyDialog(loginRestpsd1Activity);
					// A successful result is JSON with geetest_challenge, geetest_validate and
					// geetest_seccode, sent with the userid and the server status as a decimal
					// string (1 becomes "1").
					if (success) {
						try {
							JSONObject res_json = new JSONObject(result);
							Map<String, String> params = new HashMap<>();
							params.put("gtChallenge", res_json.getString("geetest_challenge"));
							params.put("gtValidate", res_json.getString("geetest_validate"));
							params.put("gtSeccode", res_json.getString("geetest_seccode"));
							params.put("userid", userid);
							params.put("gtServerStatus", gtServerStatus+"");
				    		loginRestpsd1Activity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									uiManager.showBusyDialog(loginRestpsd1Activity, "数据加载中...", null);
								}
							});
							// svcto_smscode returns the response body directly, so the busy dialog
							// is closed and the response parsed right after it, inside this
							// listener.
							String response=LoginManager.getInstance().svcto_smscode(loginRestpsd1Activity, params,phone, null, 1);
							uiManager.stopBusyDialog(loginRestpsd1Activity);
							smscode_response(response);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void gtCallClose() {
					uiManager.stopBusyDialog(loginRestpsd1Activity);
				}

				@Override
				public void gtCallReady(Boolean status) {
					uiManager.stopBusyDialog(loginRestpsd1Activity);
				}
			});
		}
	    /**
	     * checkServer runs off the main thread; onPostExecute runs on the main thread, so it can
	     * open the dialog or toast directly, and it passes the phone value current at that moment.
	     */
	    private class GtAppDlgTask extends AsyncTask<Void, Void, Boolean> {

			@Override
			protected Boolean doInBackground(Void... params) {
				return captcha.checkServer();
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (result) {
					openGtTest(LoginRestpsd1Activity.this, captcha.getGt(), captcha.getChallenge(), captcha.getSuccess(), captcha.getUserid(),captcha.getGtServerStatus(),phone);
				} else {
					//输出API1失败原因
					Toast.makeText(getBaseContext(), captcha.getErrorMsg(), Toast.LENGTH_SHORT).show();
					// This branch must close the busy dialog itself because no challenge dialog
					// will be shown to do it.
					uiManager.stopBusyDialog(loginRestpsd1Activity);
				}
			}
		}
	    // 用户手机号验证
	    public void user_phone_verify() {
    		loginRestpsd1Activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					uiManager.showBusyDialog(loginRestpsd1Activity, "数据加载中...", null);
				}
			});
            // Sends the trimmed phone and code; onError and every onComplete branch post to
            // user_phone_verifyHandler, which closes the busy dialog.
            LoginManager.getInstance().user_phone_verify(loginRestpsd1Activity, phone, regist_step1_et2.getText().toString().trim(), new RequestListener(){
                @Override
                public void onError(HttpException e) {
                    Message msg = new Message();
                    msg.what = 100000;
                    user_phone_verifyHandler.sendMessage(msg);
                }
                @Override
                public void onComplete(String response) {
                	// Same pair rule as smscode_response: status 0 plus a UserPhoneVerify with a
                	// non-empty result is success; an empty result is a failure with no text; a
                	// non-zero status puts the server text in obj.
                	String[] rq_registered=LoginManager.getInstance().getUserPhoneVerifyJson(loginRestpsd1Activity, response,2);
    	            if (Integer.valueOf(rq_registered[0])==0) {
    	            	UserPhoneVerify userPhoneVerify=LoginManager.getInstance().getUserPhoneVerify(rq_registered[1]);
    	            	if(userPhoneVerify!=null&&StringUtils.isNotEmpty(userPhoneVerify.getResult())){
    	            		Message msg = new Message();
    	                    msg.what = 0;
    	                    msg.obj =userPhoneVerify;
    	                    user_phone_verifyHandler.sendMessage(msg);
    	            	}else{
    	            		Message msg = new Message();
    	                    msg.what = 100000;
    	                    user_phone_verifyHandler.sendMessage(msg);
    	            	}
    	            }else{
    	            	Message msg = new Message();
    	                msg.what = 100000;
    	                msg.obj =rq_registered[1];
    	                user_phone_verifyHandler.sendMessage(msg);
    	            }
                }
            });
        
    }
	    
	    public void gotoLoginRestpsd2Activity(String token) {
	        Intent intent = new Intent(loginRestpsd1Activity,
	                LoginRestpsd2Activity.class);
	        // Passes the token from the verify step, together with the phone field, as the option
	        // extra.
	        intent.putExtra("option", this.getOption(token));
	        startActivity(intent);
	    }

	    public String getOption(String token) {
	        // Builds, for example, {"phone":"12345678901","token":"abc"}; if building throws, the
	        // exception is printed and null is returned.
	        String option = null;
	        try {
	            JSONObject object = new JSONObject();
	            object.put("phone", regist_step1_et1.getText().toString());
	            object.put("token", token);
	            option = object.toString();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return option;
	    }
	    
	    private Handler timerSendcodeHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			// Ignores ticks once the activity is destroyed, so no view is touched after onDestroy.
			if(isActive){
			try {
				switch (msg.what) {
				case 1:
					// obj carries the boxed remaining seconds from timerSendcode. At 0 the send
					// button gets back its resource label and background and is enabled; any other
					// value, e.g. 42, shows "(42)重新发送" and keeps it disabled.
					int seconds = (int)msg.obj;
					if(seconds==0){
						regist_step1_bt1.setText(2131231070);
						regist_step1_bt1.setBackgroundResource(2130837892);
						regist_step1_bt1.setEnabled(true);
					}else{
						regist_step1_bt1.setText("("+seconds+")重新发送");
						regist_step1_bt1.setBackgroundResource(2130838509);
						regist_step1_bt1.setEnabled(false);
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			}
		}
		};
	    /**
	     * Posts one tick per second from its own thread, counting 60, 59 down to 0, which is 61
	     * messages over about a minute, and stops early once isActive turns false.
	     */
	    public void timerSendcode() {
            new Thread(new Runnable(){
                @Override
                public void run() {
					try{
						if(isActive){
                        int i=60;
                        while (i>=0&&isActive){
                        	// A new Message is built for each tick because a sent Message belongs
                        	// to the queue until it is handled.
                        	Message msg = new Message();
                        	msg.what = 1;
                        	msg.obj = i;
					    	timerSendcodeHandler.sendMessage(msg);
                            Thread.sleep(1000);
                            i--;
                        }
						}
					}catch(Exception e){
                        e.printStackTrace();
					}
                }
            }).start();
	    }
	    
	    /**
	     * Declared false and set true in onCreate; both the countdown thread and its handler read
	     * it.
	     */
	    private boolean isActive = false;

		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Clearing the flag ends the countdown loop within a second and stops its button
			// updates.
			isActive=false;
		}
	   
	   }
