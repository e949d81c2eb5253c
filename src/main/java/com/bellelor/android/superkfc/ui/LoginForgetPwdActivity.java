/*
 * Runs the first step of password recovery. The user enters a phone number of 11 characters
 * starting with "1", asks the server for an SMS code, and then sends the phone and typed code as a
 * JSON option extra to LoginForgetPwdSetNewActivity. A code request goes through smscodeRC, or
 * through smscode_imageSuccess after a GTManager challenge; both pass the server reply to
 * smscode_response, which turns its status into Messages for smscodeHandler. A sent code starts a
 * background countdown that posts each remaining second to timerSendcodeHandler. The isActive
 * flag, set in onCreate and cleared in onDestroy, stops the countdown and challenge once the
 * screen is gone.
 */
package com.bellelor.android.superkfc.ui;

import com.bellelor.android.superkfc.R;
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.geetest.android.sdk.GTManager;
import com.githang.statusbar.StatusBarCompat;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IUIManager;
import com.msec.idss.framework.sdk.SDKEntry;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.utils.MyConfigToastUtil;
import com.bellelor.android.superkfc.vo.Smscode;
import com.bellelor.android.superkfc.vo.ToastMessage;
import com.bellelor.brandkfc.AppProps;
import com.bellelor.android.superkfc.utils.SytemUtil;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.common2.core.manager.BaseActivityManager;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.toast.widget.Toast;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class LoginForgetPwdActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Created in initReceiver and unregistered in onDestroy only when it is non-null.
	 */
	BroadcastReceiver loginCommandReceiver;

    /**
     * Becomes true once smscodeRC has posted sensor data, so onDestroy does not post it a second
     * time.
     */
    boolean isSDKEntryCollect;
    

    private EditText login_verify_hpone_et1,login_restpsd_et2;

    private Button login_verify2_bt1;
    
    /**
     * Re-read from the phone field by checkPhone and checkGotoNext; both request paths send this
     * value rather than reading the field themselves.
     */
    private String phone;
    
    private String smsCode;
    
   
    
    /**
     * Static, so every instance of this screen shares one debounce clock for the send label.
     */
    private  static long lastClickTime = 0;    
    
    /**
     * Self-reference used as the Context and Activity argument inside the anonymous listeners,
     * handlers and callbacks below.
     */
    LoginForgetPwdActivity loginForgetPwdActivity;
    
    /**
     * Every busy dialog is shown and stopped through this service, so it must be looked up before
     * any request can start.
     */
    private IUIManager uiManager;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)

    {
        super.onCreate(savedInstanceState);
    	setContentView(2131493099);
   	
    	loginForgetPwdActivity = this;
    	

        
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(2131099864));
        
        
        // The lookup must come before initData, because a phone passed in the intent makes
        // initData call checkPhone, then smscodeRC, which uses uiManager.
        uiManager = (IUIManager)BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
        

        
        // Set before initData because the countdown and the challenge started from a prefilled
        // phone both check this flag.
        isActive = true;
        initView();
        initData();
        initReceiver();
        
        // Page tracking started here is ended by onPageEnd in onDestroy.
        TCAgent.onPageStart(loginForgetPwdActivity, "APP3_GetPW_PageView");
        
    }
    
    private void initView(){
        TextView title = (TextView)findViewById(R.id.title);
        title.setText("找回密码");

        View loginRight = findViewById(R.id.loginRight);
        loginRight.setVisibility(View.INVISIBLE);
        
        View layout_return = findViewById(R.id.layout_return);
        layout_return.setOnClickListener(this);
        
    	login_verify_hpone_et1=(EditText)findViewById(R.id.login_verify_hpone_et1);
	    
    	// Shows the keyboard for the phone field after a 500 ms timer delay, not at once.
    	openPhoneEdit();  	
    	
    	login_verify2_bt1=(Button)findViewById(R.id.login_verify2_bt1);
    	login_verify2_bt1.setOnClickListener(this);
	    
    	login_restpsd_et2=(EditText)findViewById(R.id.login_restpsd_et2);
    	
    	regist_step3_tv_12=(TextView)findViewById(R.id.regist_step3_tv_12);
        regist_step3_tv_11=(TextView)findViewById(R.id.regist_step3_tv_11);
        // The first label sends or resends the code; the second shows the countdown and only
        // answers clicks with a toast.
        regist_step3_tv_11.setOnClickListener(this);
        regist_step3_tv_12.setOnClickListener(this);
        
        // Only recolors the send label and swaps the next button's background; the button stays
        // clickable, so checkGotoNext repeats the checks on click.
        login_verify_hpone_et1.addTextChangedListener(new TextWatcher()

	    {

	        @Override

	        public void beforeTextChanged(CharSequence s, int start,

	                int count, int after)

	        {

	        }

	        

	        @Override

	        public void onTextChanged(CharSequence s, int start,

	                int before, int count)

	        {

	        }

	        

	        @Override

	        public void afterTextChanged(Editable s)

	        {
	            String sh = s.toString();
	            if (!TextUtils.isEmpty(sh)) {
	            	// Only the length counts here, so "23456789012" marks the label ready, but
	            	// checkPhone still rejects it for not starting with "1".
	            	if(sh.length()==11){
	            		regist_step3_tv_11.setTextColor(getResources().getColor(2131099844));
	            		
	            		String p2=login_restpsd_et2.getText().toString();
	            		// Uses the same code rule as checkGotoNext (more than 2 characters), so
	            		// the button background matches what a click would accept.
	            		if(!TextUtils.isEmpty(p2) && p2.length()>2){
	            			login_verify2_bt1.setBackgroundResource(2131231066);
	            	    }else{
	            	    	login_verify2_bt1.setBackgroundResource(2131231347);
	            	    }

	            	}else{
	            		regist_step3_tv_11.setTextColor(getResources().getColor(2131099840));
	            		login_verify2_bt1.setBackgroundResource(2131231347);
	            	}
	            	
	            }else{
	            	regist_step3_tv_11.setTextColor(getResources().getColor(2131099840));
	            	login_verify2_bt1.setBackgroundResource(2131231347);
	            }
            
	        }

	    });
        
        
        // Mirrors the phone watcher from the code field's side, so the button background tracks
        // both fields whichever one changes last.
        login_restpsd_et2.addTextChangedListener(new TextWatcher()

	    {

	        @Override

	        public void beforeTextChanged(CharSequence s, int start,

	                int count, int after)

	        {

	        }

	        

	        @Override

	        public void onTextChanged(CharSequence s, int start,

	                int before, int count)

	        {

	        }

	        

	        @Override

	        public void afterTextChanged(Editable s)

	        {
	            String sh = s.toString();
	            if (!TextUtils.isEmpty(sh)) {
	            	// For example "12" keeps the other background, while "123" with an
	            	// 11-character phone switches to the ready one.
	            	if(sh.length()>2){
	            		String p1=login_verify_hpone_et1.getText().toString();
	            		if(!TextUtils.isEmpty(p1) && p1.length()==11){
	            			login_verify2_bt1.setBackgroundResource(2131231066);
	            	    }else{
	            	    	login_verify2_bt1.setBackgroundResource(2131231347);
	            	    }
	            	}else{
	            		login_verify2_bt1.setBackgroundResource(2131231347);
	            	}
	            	
	            }else{
	            	login_verify2_bt1.setBackgroundResource(2131231347);
	            }
            
	        }

	    });
        
        
    }
    
    private void initData(){
    	// One try covers every step, so a JSON error in the option extra, such as a missing
    	// "phone" key, also skips initNonces and initGT.
    	try{
    		
    		initSDKEntry();
    		
    		// phone number handed over by the calling screen
    		Bundle extras = getIntent().getExtras();
    		if(extras != null){
    			String option = extras.getString("option");
    			if(option != null && !option.equals("")){
    				// The option extra is a JSON string; its "phone" value fills the field, and
    				// checkPhone then requests a code at once, with no tap needed.
    				JSONObject json = new JSONObject(option);
    				phone = json.getString("phone");
    				login_verify_hpone_et1.setText(phone);
    				checkPhone();
    			}
    		}
    		
    		// Runs before any request can reach LoginManager; it is reached only if the option
    		// parsing above did not throw.
    		LoginManager.getInstance().initNonces();
    		//滑动验证码
    		GTManager.getInstance().initGT(loginForgetPwdActivity);
    	
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
     
    
    
    public void initSDKEntry(){
    	try{
    		
    		// Sensor collection starts here; postSensorBack later sends it, from smscodeRC or from
    		// onDestroy.
    		SDKEntry.INSTANCE(loginForgetPwdActivity).start(null, new HashMap());
    		SDKEntry.INSTANCE(loginForgetPwdActivity).startSensorCollector(loginForgetPwdActivity.getApplication());
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    
    }
    
    

	public void initReceiver() {	      	        
	        IntentFilter intentFilter = new IntentFilter();
	        intentFilter.addAction("ACTION_USER_LOGIN");	 
	        
	        this.loginCommandReceiver = new BroadcastReceiver() {
	            @Override
	            public void onReceive(Context context, Intent intent) { 
	            	LogUtils.i("applog", "------intent.getAction()," + intent.getAction());
	                // The filter holds only this action, but the action is still checked before
	                // the stack is changed.
	                if(intent.getAction().equals("ACTION_USER_LOGIN")) {
	                	
	                	// Calls popAllActivityUntilOne with this screen, then sets RESULT_OK and
	                	// finishes it, so a login elsewhere in the app closes this flow.
	                	BaseActivityManager.getInstance().popAllActivityUntilOne(loginForgetPwdActivity);	
	                	
	                	loginForgetPwdActivity.setResult(Activity.RESULT_OK, null);
	                	finish();                	
	                }
	        	}
	        };
	        // Registered through SytemUtil but removed with the plain unregisterReceiver call in
	        // onDestroy.
	        SytemUtil.registerOwnReceiver(this, this.loginCommandReceiver, intentFilter);
			
	  }
 

    /**
     * Each call makes a new Timer, so its run method calls showSoftInput on that timer's thread.
     */
    private void openPhoneEdit() {
    	new Timer().schedule(new TimerTask() {
    		 
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) login_verify_hpone_et1.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(login_verify_hpone_et1, 0);
            }
    	},500);
    	
    }
    
    
    /**
     * Called from timerSendcode after the phone field is locked, moving the keyboard to the code
     * field once a code has been sent.
     */
    private void openCodeEdit() {
    	new Timer().schedule(new TimerTask() {

            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) login_restpsd_et2.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(login_restpsd_et2, 0);
            }
        }, 500);
    	
    }
    
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {            
        case R.id.layout_return:
        	TCAgent.onEvent(loginForgetPwdActivity, "APP3_GetPW_Back_Click", "APP3_GetPW_Back_Click");
    		// Leaves without setting a result, unlike the login broadcast, which sets RESULT_OK.
    		finish();		
			break;
        case R.id.login_verify2_bt1:
        	checkGotoNext();
        	break;
        case R.id.regist_step3_tv_11:
        	// Taps less than 1000 ms after the last one are dropped; isFastClick still updates
        	// lastClickTime, so taps at 0, 800 and 1600 ms keep only the first.
        	if(!isFastClick()){
        		checkPhone();
        	}
        	break;
        case R.id.regist_step3_tv_12:
        	// The countdown label never triggers a request; only the first label does, once the
        	// countdown has reached zero.
        	Toast.makeText(loginForgetPwdActivity, "请稍后再试", android.widget.Toast.LENGTH_SHORT).show();
        	break;

        }
    }
    
    
    /**
     * Returns true when less than 1000 ms have passed since the previous call, and records the
     * current time in every case.
     */
    public static boolean isFastClick() {    
        long time = System.currentTimeMillis();     
        boolean isFastClick = false;
        if ( time - lastClickTime < 1000 )     
        {     
        	isFastClick = true;
        }    
        lastClickTime = time;    
        return isFastClick;     
     }
  
    
    
    
    /**
     * Reads both fields again rather than trusting the background set by the watchers, and does
     * not check whether a code was ever requested.
     */
    private void checkGotoNext(){
    	
    	TCAgent.onEvent(loginForgetPwdActivity, "APP3_GetPW_Next_Click", "APP3_GetPW_Next_Click"); 
    	
      	phone=login_verify_hpone_et1.getText().toString();
      	// Only the length and the first character are checked; the SMS code itself is checked
      	// nowhere on this screen.
      	if(phone==null || phone.length()!=11 || !phone.startsWith("1")){
    		Toast.makeText(loginForgetPwdActivity, "请输入正确的手机号码", android.widget.Toast.LENGTH_SHORT).show();
      		return;
    	}
    	smsCode=login_restpsd_et2.getText().toString();
    	if(StringUtils.isNotEmpty(smsCode) && smsCode.length()>2){
    	   gotoSetNewPwdActivity(phone,smsCode);
    	}else{
    		Toast.makeText(loginForgetPwdActivity, "验证码错误", android.widget.Toast.LENGTH_SHORT).show();
    	}
    }
    
    
    /**
     * Starts the next screen without finishing this one; the option extra is left out when phone
     * is empty.
     */
    public void gotoSetNewPwdActivity(String phone,String smsCode){
    	
    	Intent intent = new Intent(loginForgetPwdActivity, LoginForgetPwdSetNewActivity.class); 
        if(StringUtils.isNotEmpty(phone)){	
            intent.putExtra("option", getSetNewPwdActivityOption(phone,smsCode));
        } 
        startActivity(intent);
    }
    
    /**
     * With a phone and code "1234" this gives a JSON object with "phone" and "smsCode" keys; an
     * empty value drops its key, and null is returned only if building fails.
     */
    public String getSetNewPwdActivityOption(String phone,String smsCode){
    	 try{
             JSONObject json= new JSONObject();	
             if(StringUtils.isNotEmpty(phone)){	
                 json.put("phone", phone);
             }
             if(StringUtils.isNotEmpty(smsCode)){	
                 json.put("smsCode", smsCode);
             }
             return json.toString();
         }catch(Exception e){
         	e.printStackTrace();
         }
         return null;
         
    }
    
    
    /**
     * Declared here but assigned in initView before any watcher or handler reads it.
     */
    TextView regist_step3_tv_11;
    
    TextView regist_step3_tv_12;
    
    private void checkPhone(){
    	
    	// The first label only contains 重新 after a countdown has ended, so this event counts
    	// resend taps, not first sends.
    	if(!TextUtils.isEmpty(regist_step3_tv_11.getText().toString()) && regist_step3_tv_11.getText().toString().contains("重新")){
    		TCAgent.onEvent(loginForgetPwdActivity, "APP3_GetPW_Resend_Click", "APP3_GetPW_Resend_Click"); 
    	}
    	
    	phone=login_verify_hpone_et1.getText().toString();
    	if(TextUtils.isEmpty(phone)){
    		Toast.makeText(loginForgetPwdActivity, "请输入手机号码", android.widget.Toast.LENGTH_SHORT).show();
    		
    		return;
    	}
    	
    	// The same phone rule as checkGotoNext, checked again here because this path sends the SMS
    	// request.
    	if(phone.length()!=11 || !phone.startsWith("1")){
    		Toast.makeText(loginForgetPwdActivity, "手机号码输入错误，请重新输入", android.widget.Toast.LENGTH_SHORT).show();
    		
    		return;
    	}
    	
    	
    	smscodeRC();
    }

    /**
     * Built during construction on the main thread, so its messages run there. It starts the
     * countdown on 0, shows the response toast on 100001, and starts a challenge on 5910060 or
     * 5910061; any other code only closes the busy dialog.
     */
    private Handler smscodeHandler = new Handler(){  
        @Override
        public void handleMessage(Message msg) {  
        	
        	// Stopping the dialog for every message means the trailing 100001 message closes it
        	// even when the status message does not.
        	uiManager.stopBusyDialog(loginForgetPwdActivity); 
        	
        	 switch(msg.what){                  
             case 0x000:
             	     timerSendcode();
             	     
             	     break;
	             case 100001:
	            	  try{
                      	    ToastMessage data=(ToastMessage)msg.obj;
                      	    MyConfigToastUtil.showToast(loginForgetPwdActivity,data.getUrl(),data.getResponse());
                      	  
                      	
                      }catch(Throwable e){
                      	e.printStackTrace();
                      }
               	       
            	 break;
                 case 5910060:
                	 // The obj is the second element from getSmscodeJson, passed on as the
                	 // challenge's event id; an empty value starts no challenge.
                	 String client_id=(String)msg.obj;
                 	 if(client_id!=null && !client_id.equals("")){
                  	       smscode_image(client_id,1);
                 	 }
                	
               	     break;
                 case 5910061:
                	 String client_id00=(String)msg.obj;
                 	 if(client_id00!=null && !client_id00.equals("")){
                	       smscode_image(client_id00,2);
                 	 }
               	     break;   
                
        	 }
        	
        }    
  	
	};
	
	
	
    /**
     * Shows the busy dialog, posts sensor data, then calls smscodeRCV2; the reply arrives later in
     * the callbacks below.
     */
    public void smscodeRC(){
  	  loginForgetPwdActivity.runOnUiThread(new Runnable() {
          @Override
          public void run() {	
          	uiManager.showBusyDialog(loginForgetPwdActivity,"数据加载中...", null);
          }
          }); 
          	
      	try{
      		// Set before postSensorBack, so onDestroy skips its own post even if this call throws.
      		isSDKEntryCollect = true;
    		 //更新UUID
            LoginManager.getInstance().updateUcUUID(loginForgetPwdActivity);
    		SDKEntry.INSTANCE(loginForgetPwdActivity).postSensorBack();		           
            
      		
            // Used only to label the toast that smscode_response queues.
            String url = AppProps.singleton().getServerWeiUrl()+"/smscode";
            IHttpRep smsCodeRep = new IHttpRep() {
            	
      		       @Override
                   public void onError(String[] response) {
                   LogUtils.i("applog", "------onError,smscodeRC," + response[1]);       

                   	Message msg = new Message();
                   	// Carries no obj; smscodeHandler just stops the busy dialog.
                   	msg.what = 100000;
                   	smscodeHandler.sendMessage(msg);
                   	
                   }
                   
                   @Override
                   public void onComplete(String response) {

                       LogUtils.i("applog", "------------onComplete,smscodeRC," + response);                  	   
                       // The callback may run off the main thread, so smscode_response only queues
                       // Messages and changes no view itself.
                       smscode_response(response,url);
                   }
              };
              
              LoginManager.getInstance().smscodeRCV2(loginForgetPwdActivity,phone,null,null,smsCodeRep);
        	
      		
      	}catch(Exception e){
      		e.printStackTrace();
      	}
    	  
    }  
    
    
    /**
     * Runs on the main thread from smscodeHandler. It locks the phone field so the number cannot
     * change during the countdown, moves the keyboard to the code field and starts the ticking
     * thread.
     */
    public void timerSendcode(){
    	
    	login_verify_hpone_et1.setFocusable(false);
    	login_verify_hpone_et1.setFocusableInTouchMode(false);
    	  
  	      openCodeEdit();
  	      
    	  new Thread(new Runnable(){
      	    

            	@Override

      	    public void run() {

      	    	try{
      	    	
                    Message msg;

      	    	    if(isActive){
      	    	    	
	      	    	    // Counts from 60 down to 0 inclusive, one tick a second: 61 messages, with
	      	    	    // 60 at the start and 0 about 60 seconds later.
	      	    	    for(int i=60 ;i>=0;i--){ 
	      	    	    	
	      	    	    	// Checked on every tick, so leaving the screen ends the thread within
	      	    	    	// about one second.
	      	    	    	if(!isActive){
	      	    	    		return;
	      	    	    	}
	                    	
	                        msg = new Message();
	                        msg.what = 0x001;	                      
	                        msg.obj = i;
	                        timerSendcodeHandler.sendMessage(msg);
	                        
	                        // An interruption lands in the catch below and ends the countdown
	                        // early, so the field may stay locked.
	                        Thread.sleep(1000);
	      	    	    }
                        
                    }
      	    	}catch(Exception e){
      	    		e.printStackTrace();
      	    	}

            

      	    }
	
      	 
    	  }).start();
    }
    
    
  
  	//计时器时间
  	
  	@SuppressLint("HandlerLeak")

  	private Handler timerSendcodeHandler = new Handler() {

          @Override

          public void handleMessage(Message msg) {

      	    // Ticks queued before onDestroy can still arrive afterwards; this check keeps them off
      	    // a screen that is gone.
      	    if(!isActive){
      	    	return;
      	    }
  	       if (msg.what == 0x001) {

  	           	try{

  	           		int time = (Integer) msg.obj;
  	           		// At zero the resend label returns and the phone field can be focused again;
  	           		// any other value shows the countdown, for example "重新发送(42)".
  	           		if (time == 0) {
  	           			regist_step3_tv_11.setVisibility(View.VISIBLE);
  	           			
  	           			regist_step3_tv_11.setText("重新发送");
  	           			
  	           			regist_step3_tv_12.setVisibility(View.INVISIBLE);
  	           			
  	           			login_verify_hpone_et1.setFocusable(true);
  	           			login_verify_hpone_et1.setFocusableInTouchMode(true);

  	           		} else {
  	           			regist_step3_tv_11.setVisibility(View.INVISIBLE);
  	           			regist_step3_tv_12.setVisibility(View.VISIBLE);
  	           			
  	  	           		regist_step3_tv_12.setText("重新发送(" +time+")");

  	           		}
  	           		
  	           	}catch(Exception e){
  	           		e.printStackTrace();
  	           	}

  	       }

  	    }

  	};

  	
  	/**
  	 * rt is 1 for status 5910060 and 2 for 5910061; event_id is the value the server sent with
  	 * that status.
  	 */
  	public void smscode_image(final String event_id,final int rt){
  		
    	  try{
    		  
      		if(isActive){
      			
    			  GTManager.getInstance().startCustomVerify(loginForgetPwdActivity, rt, new GTManager.IGTDialogResult(){
    						//判断验证结果
    						@Override
    						public void success(Map<String, String> verifyResult,JSONObject loadImageConfig,JSONObject validateResult){
    						 LogUtils.i("applog", "------success,");
    			
    						 // rt and event_id are added to the challenge's own result map before
    						 // it is sent as the second request.
    						 verifyResult.put("rt", rt+"");
    						 
    						 if(event_id!=null){
    			          		verifyResult.put("event_id", event_id); 
    			         	 }
    			             
    	
    			              smscode_imageSuccess(verifyResult);
    		
    						}
    						
    						@Override
    						public void fail(){
    							// Only logs: smscodeHandler already stopped the busy dialog before
    							// the challenge started, so no request or dialog is left open.
    							LogUtils.i("applog", "------fail,");
    			

    						}
    					
    					});
      		}
      			
		      
    	  }catch(Exception e){
    		  e.printStackTrace();
    	  }
    	  
    	  
      }
    
    
    /**
     * Unlike smscodeRC, both callbacks stop the busy dialog directly, and its error path posts no
     * Message.
     */
    public void smscode_imageSuccess(final Map<String, String> verifyResult){
    	
      	  loginForgetPwdActivity.runOnUiThread(new Runnable() {
              @Override
              public void run() {	
              	uiManager.showBusyDialog(loginForgetPwdActivity,"数据加载中...", null);
              }
              }); 
              
      	 String url = AppProps.singleton().getServerWeiUrl()+"/svc/to/smscode";
          IHttpRep loginRep = new IHttpRep() {
          	
               @Override
                public void onError(String[] response) {
                     LogUtils.i("applog", "------svcto_smscode------onError," + response[1]);
                    
         	          uiManager.stopBusyDialog(loginForgetPwdActivity);              	
                }
                
                @Override
                public void onComplete(String response) {

                	LogUtils.i("applog", "------svcto_smscode------onComplete," + response);
                    
         	          uiManager.stopBusyDialog(loginForgetPwdActivity); 
         
                    // Goes through the same status routing, so a repeated 5910060 or 5910061 reply
                    // starts another challenge.
                    smscode_response(response,url);	     
                }
            };
            
           LoginManager.getInstance().svcto_smscodeV2(loginForgetPwdActivity,verifyResult,phone,null,null,loginRep);
                    	
      
    }  
    
    
    /**
     * Element 0 from getSmscodeJson is read as an integer status and element 1 as the payload; a
     * non-numeric status throws from Integer.valueOf out to the calling callback.
     */
    public void smscode_response(String response,String url){
    	
	             String[] smscodeJson=LoginManager.getInstance().getSmscodeJson(loginForgetPwdActivity,response,2);                 
	             
	      	     // Status 0 starts the countdown only when the parsed Smscode says it was sent;
	      	     // otherwise 0x001 is posted, which smscodeHandler treats as dialog-close only.
	      	     if(Integer.valueOf(smscodeJson[0])==0){  	            	  
	      	           Smscode smscode=LoginManager.getInstance().getSmscode(smscodeJson[1]);                     
	                   
	                   if(smscode!=null && smscode.getSent()){  	                       
	                	    Message msg =  new Message();  
	                	    msg.what = 0x000;
	             	        smscodeHandler.sendMessage(msg);  	                     
	                   }else{  	                       
	               	       Message msg =  new Message();  
	               	       msg.what = 0x001;
	                	   smscodeHandler.sendMessage(msg);
	                   } 
	                   
	      	     }else  if(Integer.valueOf(smscodeJson[0])==5910060){ 	            	  

	      	    	   Message msg =  new Message();  
	         	       msg.what = 5910060;
	         	       msg.obj=smscodeJson[1];
	                   smscodeHandler.sendMessage(msg);

	      	     }else  if(Integer.valueOf(smscodeJson[0])==5910061){ 	            	  

	      	    	   Message msg =  new Message();  
	         	       msg.what = 5910061;
	         	       msg.obj=smscodeJson[1];
	                   smscodeHandler.sendMessage(msg);
	      	     
	      	     }else  if(Integer.valueOf(smscodeJson[0])==5910100){  	            	  

	      	    	   Message msg =  new Message();  
	         	       msg.what = 5910100;
	         	       msg.obj=smscodeJson[1];
	                   smscodeHandler.sendMessage(msg);
	                   
	      	     }else{ 
	      	    	 
	      	           Message msg =  new Message();  
	               	   msg.what = 100000;
	             	   msg.obj=smscodeJson[1];
	                   smscodeHandler.sendMessage(msg);
	      	     }
	      	     
	      	     
	      	    // Posted after every routing message, so each reply yields two Messages; the
	      	    // Looper handles them in order, status first, then the toast.
	      	    try{
	      	    	
	           	    Message msg = new Message();
	           	    msg.what = 100001;
	           	    msg.obj = new ToastMessage(url, response);
	           	    smscodeHandler.sendMessage(msg);
	           	    
                 }catch(Throwable e){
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
        try{
        	
        	//发送设备信息
			if(!isSDKEntryCollect){
			   // Posts sensor data once, only when smscodeRC never did.
			   isSDKEntryCollect = true;
			   
		       SDKEntry.INSTANCE(loginForgetPwdActivity).postSensorBack();
			}
	        if(loginCommandReceiver != null){
				// Removes the receiver so a later login broadcast cannot finish this destroyed
				// screen.
				unregisterReceiver(loginCommandReceiver);
			}
	        

	        
	        // Ends the page tracking that onCreate started.
	        TCAgent.onPageEnd(loginForgetPwdActivity, "APP3_GetPW_PageView");
        
            
            // Cleared last, so the countdown thread stops at its next tick and
            // timerSendcodeHandler ignores any ticks still queued.
            isActive = false;
           
        }catch(Throwable e){
        	e.printStackTrace();
        }
    }
    

   
}
