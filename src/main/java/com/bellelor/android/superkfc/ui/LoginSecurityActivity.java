/*
 * Runs a phone-number and SMS-code login screen: the user enters an 11-digit number, requests a
 * code, then submits both through LoginManager. Network callbacks turn each reply into a numeric
 * status and post it to one of two Handlers: smscodeHandler for the code request and
 * user_smsLoginHandler for the login. Depending on the status, these Handlers show a toast, start
 * a 60-second resend countdown, open a GTManager captcha (which resends the same request with
 * extra parameters) or show a register prompt. A successful login sends an ACTION_USER_LOGIN
 * broadcast, which this activity's own receiver catches; it then asks BaseActivityManager to pop
 * activities and finishes with RESULT_OK. The isActive flag is set in onCreate and cleared in
 * onDestroy, and it stops the countdown thread, countdown updates and captcha starts once the
 * screen is gone.
 */
package com.bellelor.android.superkfc.ui;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.geetest.android.sdk.GTManager;
import com.githang.statusbar.StatusBarCompat;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IUIManager;
import com.msec.idss.framework.sdk.SDKEntry;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.utils.KeybordS;
import com.bellelor.android.superkfc.vo.Smscode;
import com.bellelor.android.superkfc.utils.SytemUtil;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.common2.core.manager.BaseActivityManager;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.toast.widget.Toast;
import com.pelverix.toast.widget.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Passes itself as the click listener for every tappable view, so onClick dispatches on the view
 * id.
 */
public class LoginSecurityActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Self reference used as the Context and listener inside anonymous classes; it is assigned
     * first in onCreate and is null before then.
     */
    LoginSecurityActivity loginSecurityActivity;
    Button login_verify2_bt1;
    EditText login_verify_hpone_et1,login_restpsd_et2;
   TextView regist_step3_tv_11,regist_step3_tv_12;

    /**
     * Phone number read by checkPhone or checkLogin; the captcha retries (smscode_imageSuccess,
     * user_smsLoginSuccess) send this field, so they target the number from the last request, not
     * the current text.
     */
    private String phone;
    private String smsCode;

    /**
     * Holds the code passed to user_smsLogin_image so the captcha success callback can submit it;
     * a later call overwrites it.
     */
    private String msmsCode;

    private IUIManager uiManager;
    BroadcastReceiver loginCommandReceiver;

    /**
     * Set to true when a request has already posted sensor data with postSensorBack; onDestroy
     * posts only while it is still false.
     */
    boolean isSDKEntryCollect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before initView, because the listeners registered there receive this field.
        this.loginSecurityActivity=this;
        setContentView(R.layout.activity_login_verify2);
        StatusBarCompat.setStatusBarColor(this, loginSecurityActivity.getResources().getColor(R.color.main_bg_color));
        // Looks up the busy-dialog service by name from the BeldeRia service locator; the cast
        // assumes the registered service implements IUIManager.
        uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
        // Set before initData, because initData can already request a code, and the countdown and
        // captcha code check this flag.
        isActive=true;
        initView();
        initReceiver();
        // Runs after initView because it writes into login_verify_hpone_et1 and may call
        // checkPhone, which reads the views.
        initData();

        // Paired with TCAgent.onPageEnd under the same page name in onDestroy.
        TCAgent.onPageStart(loginSecurityActivity,"APP3_LoginPage_PageView");
    }

    /**
     * True between onCreate and onDestroy. The countdown loop, its Handler, smscode_image and
     * user_smsLogin_image all return early or stop once it is false.
     */
    private boolean isActive = false;

    private void initView() {

             TextView tv_title = (TextView) findViewById(R.id.tv_title);
            tv_title.setText("安全验证");
            findViewById(R.id.tv_confirm).setVisibility(View.INVISIBLE);
            login_verify_hpone_et1= (EditText) findViewById(R.id.login_verify_hpone_et1);

            login_restpsd_et2= (EditText) findViewById(R.id.login_restpsd_et2);

            //获取短信验证码
            regist_step3_tv_11=(TextView)findViewById(R.id.regist_step3_tv_11);
            // Send/resend link; while the countdown runs it is INVISIBLE, so it takes no taps, and
            // regist_step3_tv_12 shows the remaining seconds instead.
            regist_step3_tv_11.setOnClickListener(loginSecurityActivity);

            regist_step3_tv_12=(TextView)findViewById(R.id.regist_step3_tv_12);
            regist_step3_tv_12.setOnClickListener(loginSecurityActivity);


            login_verify2_bt1=(Button)findViewById(R.id.login_verify2_bt1);
            login_verify2_bt1.setOnClickListener(loginSecurityActivity);

            // The back image closes the screen through onClick without calling setResult, so the
            // caller gets the default RESULT_CANCELED.
            findViewById(R.id.main_title_back_img).setOnClickListener(loginSecurityActivity);
            //关闭键
            ImageView iv_back = (ImageView) findViewById(R.id.main_title_back_img);
            iv_back.setImageResource(R.drawable.supersaving_navi_back_bt);

            findViewById(R.id.tv_confirm).setOnClickListener(loginSecurityActivity);

        // Colours the send link active only when exactly 11 characters are entered. The login
        // button turns red only if the code field also has more than 2 characters: 11 digits plus
        // "1234" gives selector_red_btn, while 11 digits plus "12" keeps supersaving_regist_bt.
        // Only the background changes; the button stays clickable, and checkLogin validates again.
        login_verify_hpone_et1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                String textString =s.toString();
                if(!TextUtils.isEmpty( textString)){
                    if(textString.length()==11){
                        regist_step3_tv_11.setTextColor(loginSecurityActivity.getResources().getColor(R.color.main_content_title_color));
                        String login_restpsd_et2String= login_restpsd_et2.getText().toString();
                        if(!TextUtils.isEmpty( login_restpsd_et2String)&&login_restpsd_et2String.length()>2){
                            login_verify2_bt1.setBackgroundResource(R.drawable.selector_red_btn);
                        }else {
                            login_verify2_bt1.setBackgroundResource(R.drawable.supersaving_regist_bt);
                        }
                    }else {
                        regist_step3_tv_11.setTextColor(loginSecurityActivity.getResources().getColor(R.color.not_select));
                        login_verify2_bt1.setBackgroundResource(R.drawable.supersaving_regist_bt);
                    }
                }else {
                    regist_step3_tv_11.setTextColor(loginSecurityActivity.getResources().getColor(R.color.not_select));
                    login_verify2_bt1.setBackgroundResource(R.drawable.supersaving_regist_bt);
                }
            }
        });

        // Mirrors the phone watcher, so the button state is right whichever field changes last. A
        // 2-character code leaves the button grey here, yet it passes checkLogin, which rejects
        // only codes shorter than 2.
        login_restpsd_et2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                String et11String =s.toString();
                if(!TextUtils.isEmpty( et11String)) {
                    if (et11String.length() > 2) {
                        String hpone_et_String = login_verify_hpone_et1.getText().toString();
                        if (!TextUtils.isEmpty(hpone_et_String) && hpone_et_String.length() == 11) {
                            login_verify2_bt1.setBackgroundResource(R.drawable.selector_red_btn);
                        } else {
                            login_verify2_bt1.setBackgroundResource(R.drawable.supersaving_regist_bt);
                        }
                    } else {
                        login_verify2_bt1.setBackgroundResource(R.drawable.supersaving_regist_bt);
                    }
                }else {
                    login_verify2_bt1.setBackgroundResource(R.drawable.supersaving_regist_bt);
                }

            }
        });

    }


    /**
     * Both actions are handled the same way: pop activities through BaseActivityManager with this
     * screen as the argument, set RESULT_OK and finish. This screen's own login path sends
     * ACTION_USER_LOGIN from user_smsLoginHandler, which is how a successful login closes it.
     */
    public void initReceiver(){
        IntentFilter intentFilter =new IntentFilter();
        intentFilter.addAction("ACTION_USER_LOGIN");//登录
        intentFilter.addAction("ACTION_USER_REGIST");//注册
        loginCommandReceiver =new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtils.i("applog", "------intent.getAction(),"+ intent.getAction());
                if(intent.getAction().equals("ACTION_USER_LOGIN")){//登录
                    BaseActivityManager.getInstance().popAllActivityUntilOne(loginSecurityActivity);
                    loginSecurityActivity.setResult(RESULT_OK,null);
                    finish();
                }else if(intent.getAction().equals("ACTION_USER_REGIST")){//注册
                    BaseActivityManager.getInstance().popAllActivityUntilOne(loginSecurityActivity);
                    loginSecurityActivity.setResult(RESULT_OK,null);
                    finish();
                }
            }
        };
        // The receiver is kept in a field so that onDestroy can unregister it.
        SytemUtil.registerOwnReceiver(this, loginCommandReceiver, intentFilter);
    }


    /**
     * The optional "option" extra is a JSON string with a "phone" key. When present, the number is
     * prefilled and checkPhone requests a code at once. If "phone" is absent, getString throws
     * JSONException; the catch below then also skips initNonces and initGT.
     */
    private void initData() {
        try {
            //初始化sdk数据采集
            initSDKEntry();
            // Same "option" key that gotoRegistPwdSetActivity writes with getOption.
            Bundle data=this.getIntent().getExtras();
            if(data!=null) {
                String option = data.getString("option");
                if (option != null && !option.equals("")) {
                    JSONObject optionJson = new JSONObject(option);
                    phone = optionJson.getString("phone");
                    login_verify_hpone_et1.setText(phone);
                    checkPhone();
                }
            }

            LoginManager.getInstance().initNonces();
            // GTManager is initialised with this activity here, before smscode_image or
            // user_smsLogin_image call startCustomVerify.
            GTManager.getInstance().initGT(loginSecurityActivity);//初始化极验验证码
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     初始化sdk数据采集
     */
    public void initSDKEntry(){
        try {
            // Every exception is caught and only printed, so a collection failure does not stop
            // the screen from opening.
            SDKEntry.INSTANCE(loginSecurityActivity).start(null, new HashMap());
            SDKEntry.INSTANCE(loginSecurityActivity).startSensorCollector(getApplication());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Called from timerSendcode just after the phone field is made unfocusable; a one-shot Timer
     * waits 500 ms before asking the input method to show the keyboard for the code field.
     */
    private void openCodeEdit(){

        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager)login_restpsd_et2
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(login_restpsd_et2, 0);
            }
        }, 500);
    }

    @Override
    public void onClick(View view) {
        // regist_step3_tv_11 sends a code, debounced by isFastClick; regist_step3_tv_12 is the
        // countdown label, and tapping it only repeats that a code was sent.
        switch (view.getId()){
            case R.id.regist_step3_tv_11://重新发送
                if(!isFastClick()) {
                    checkPhone();
                }
                break;

            case R.id.regist_step3_tv_12:

                // The message says the code was already sent, so no request is made while the
                // countdown runs.
                Toast.makeText(loginSecurityActivity,"验证码已发送",android.widget.Toast.LENGTH_SHORT).show();

                break;

            case R.id.login_verify2_bt1://登录
                checkLogin();
                break;

            case R.id.main_title_back_img://叉叉
                TCAgent.onEvent(loginSecurityActivity, "APP3_LoginPage_Close_Click", "APP3_LoginPage_Close_Click");
                finish();
                break;
        }
    }
    /**
     * Static, so the last-click time is shared by every instance of this activity.
     */
    private static long lastClickTime;
    /**
     * Records every call, including rejected ones, and returns true if less than 1000 ms passed
     * since the previous call. Taps at t, t+800 and t+1500 ms return false, true, true, because
     * the third tap is only 700 ms after the second.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean fast = time - lastClickTime < 1000;
        lastClickTime = time;
        return fast;
    }

    /**
     * At most one dialog is kept; openCommonSelectDialog calls stop on the previous one before
     * showing another.
     */
    CommonLoginTipsDialog commonSelectDialog;
    /**
     * Shown for login status 400009, which the comment in user_smsLoginHandler marks as
     * unregistered. It hides the keyboard first; its "确定" button leads to gotoRegistPwdSetActivity
     * with the typed phone number and code.
     */
    private void openCommonSelectDialog(){
        if(KeybordS.isSoftInputShow(loginSecurityActivity)){
            KeybordS.hintKeyboard(loginSecurityActivity);
        }
        if(commonSelectDialog!=null){
            commonSelectDialog.stop();
        }
        CommonLoginTipsDialog.ISelectDialog iSelectDialog=new CommonLoginTipsDialog.ISelectDialog(){
            @Override
            public void first()  {
                gotoRegistPwdSetActivity();
            }
        };
        commonSelectDialog= CommonLoginTipsDialog.show(loginSecurityActivity,false,true,"确定",iSelectDialog);
    }

    /**
     * 登录校验
     */
    private void checkLogin() {

        // Checks run in this order: empty phone, phone not 11 characters, empty code, code shorter
        // than 2. The first failure shows a toast and returns. Only lengths are checked, so any 11
        // characters pass as a phone number.
        TCAgent.onEvent(loginSecurityActivity, "APP3_LoginPage_Login_Click", "APP3_LoginPage_Login_Click");

        phone = login_verify_hpone_et1.getText().toString();
        smsCode=login_restpsd_et2.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(loginSecurityActivity, "请输入手机号码", android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        if(phone.length()!=11){
            Toast.makeText(loginSecurityActivity, "手机号码输入错误，请重新输入", android.widget.Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(smsCode)) {
            Toast.makeText(loginSecurityActivity, "请输入验证码", android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        if(smsCode.length()<2){
            Toast.makeText(loginSecurityActivity, "验证码输入错误，请重新输入", android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        // Both values were just stored in the fields, which the captcha retry path later reads.
        user_smsLoginRC(phone,smsCode);
    }


    /**
     * The analytics event depends on the link text: after a countdown ends it reads "重新发送", so a
     * resend is logged; before that, a first send is logged. The event is logged even when the
     * validation below then fails.
     */
    private void checkPhone(){
        if(!TextUtils.isEmpty( regist_step3_tv_11.getText().toString())&& regist_step3_tv_11.getText().toString().contains("重新")) {
            TCAgent.onEvent(loginSecurityActivity, "APP3_LoginPage_Resend_Click", "APP3_LoginPage_Resend_Click");
        }else {
            TCAgent.onEvent(loginSecurityActivity, "APP3_LoginPage_SendCode_Click", "APP3_LoginPage_SendCode_Click");
        }
        phone = login_verify_hpone_et1.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(loginSecurityActivity, "请输入手机号码", android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        if(phone.length()!=11){
            Toast.makeText(loginSecurityActivity, "手机号码输入错误，请重新输入", android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        smscodeRC();
    }

    /**
     * Marks sensor data as posted and updates the UUID before asking for a code. onError posts
     * 100000 without an obj, so the generic network message is shown; onComplete hands the reply
     * to smscode_response.
     */
    public void smscodeRC(){

        try {

            isSDKEntryCollect=true;
            LoginManager.getInstance().updateUcUUID(loginSecurityActivity);
            SDKEntry.INSTANCE(loginSecurityActivity).postSensorBack();

            LoginManager.getInstance().smscodeRCV2(loginSecurityActivity,
                    phone, null,null,new IHttpRep() {
                        @Override
                        public void onError(String[] result) {
                            LogUtils.i("applog", "------onError,smscodeRC,"+ result[1]);
                            Message message = new Message();
                            message.what = 100000;
                            smscodeHandler.sendMessage(message);
                        }

                        @Override
                        public void onComplete( String responses) {
                            LogUtils.i("applog", "------------onComplete,smscodeRC," + responses);
                            smscode_response(responses);
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Created at field initialisation on the main thread, so its toasts and view changes run there
     * whichever thread a network callback uses. It handles 0 (start the countdown), 1 (the reply
     * says no code was sent), 100000 (other failures), 5910100 (fixed account warning), and
     * 5910060/5910061 (captcha with rt 1 or 2).
     */
    private Handler smscodeHandler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    timerSendcode();
                    Toast.makeText(loginSecurityActivity, "已发送短信验证码，请注意接收！", android.widget.Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Toast.makeText(loginSecurityActivity, "发送验证码出错！", android.widget.Toast.LENGTH_SHORT).show();
                    break;
                case 100000:
                    // Shows msg.obj when it is a non-empty string, otherwise a fixed network-error
                    // message; the onError path sends no obj, so it always gets the fixed text.
                    Toast.makeText(loginSecurityActivity, msg.obj!=null&&StringUtils.isNotEmpty((String)msg.obj) ? (String) msg.obj : "网络请求出错，请重试！", android.widget.Toast.LENGTH_SHORT).show();
                    break;
               case 5910100:

                    ToastUtils.show(loginSecurityActivity,   "抱歉，您的账号可能存在异常，请稍后再试。");
                    break;
                case 5910060:
                    //图片验证码
                    String onceToken= (String)msg.obj;
                    if(onceToken!=null&&!onceToken.equals("")){
                        // An empty or null token skips the captcha without any message.
                        smscode_image(onceToken,1);
                    }
                    break;
                case 5910061:
                    //图片验证码
                    String onceToken2= (String)msg.obj;
                    if(onceToken2!=null&&!onceToken2.equals("")){
                        smscode_image(onceToken2,2);
                    }
                    break;
            }
        }
    };


    /**
     * results[0] is a numeric status string and results[1] the payload; Integer.valueOf throws
     * NumberFormatException on a non-numeric status. Status "0" gives what 0 only if the parsed
     * Smscode reports getSent() as true, otherwise what 1. Statuses 5910060, 5910061 and 5910100
     * pass results[1] as obj; any other status gives 100000 with results[1] as the toast text.
     */
    public void smscode_response(String responses){
        String[] results=LoginManager.getInstance().getSmscodeJson(loginSecurityActivity, responses,2);
        if(Integer.valueOf(results[0])==0){//短信验证码发送
            Smscode smscode =LoginManager.getInstance().getSmscode(results[1]);
            if(smscode!=null&&smscode.getSent()){
                Message message = new Message();
                message.what = 0;
                smscodeHandler.sendMessage(message);
            }else {
                Message message = new Message();
                message.what = 1;
                smscodeHandler.sendMessage(message);
            }
        }else if(Integer.valueOf(results[0])==5910060){//图片验证码
            Message message = new Message();
            message.what = 5910060;
            message.obj=results[1];
            smscodeHandler.sendMessage(message);
        }else if(Integer.valueOf(results[0])==5910061){
            Message message = new Message();
            message.what = 5910061;
            message.obj=results[1];
            smscodeHandler.sendMessage(message);
        }else  if(Integer.valueOf(results[0])==5910100){
            Message message = new Message();
            message.what = 5910100;
            message.obj=results[1];
            smscodeHandler.sendMessage(message);
        }else {
            Message message = new Message();
            message.what = 100000;
            message.obj=results[1];
            smscodeHandler.sendMessage(message);
        }
    }



    /**
     * Locks the phone field so the number cannot change while a code is pending, opens the code
     * keyboard, then starts a worker thread. Each call starts a new thread.
     */
    public void timerSendcode(){

        login_verify_hpone_et1.setFocusable(false);
        login_verify_hpone_et1.setFocusableInTouchMode(false);

        openCodeEdit();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The worker posts 61 ticks, 60 down to 0, one second apart. It checks
                    // isActive on each tick, so it stops within about a second after onDestroy.
                    if(isActive) {
                        int i = 60;
                        for (; i >= 0; i--) {
                            if(!isActive){
                                break;
                            }
                            Message message = new Message();
                            message.what = 1;
                            message.obj=i;
                            timerSendcodeHandler.sendMessage(message);
                            Thread.sleep(1000);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //60s验证码倒数
    private Handler timerSendcodeHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (!isActive) {
                return;
            }
            switch (msg.what){
                case 1:
                    try {
                        // obj is the loop counter i, autoboxed to Integer when the worker posted
                        // it.
                        int number = (Integer) msg.obj;
                        if (number == 0) {//停止
                            regist_step3_tv_11.setVisibility(View.VISIBLE);
                            regist_step3_tv_11.setText("重新发送");

                            regist_step3_tv_12.setVisibility(View.INVISIBLE);
                            login_verify_hpone_et1.setFocusable(false);
                            login_verify_hpone_et1.setFocusableInTouchMode(false);

                        } else {
                            regist_step3_tv_11.setVisibility(View.INVISIBLE);

                            regist_step3_tv_12.setVisibility(View.VISIBLE);
                            regist_step3_tv_12.setText("重新发送(" +number+")");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * 弹出图片验证码，验证成功后重新请求短信验证码
     */
    public void smscode_image(final String onceToken,final int rt){

        try {
            if(isActive) {
                GTManager.getInstance().startCustomVerify(loginSecurityActivity, rt, new GTManager.IGTDialogResult() {

                    //验证成功
                    @Override
                    public void success(Map<String, String> map, JSONObject re, JSONObject resStr) {
                        LogUtils.i("applog", "------success,");
                        // Adds "rt" (1 or 2, from the status) and "event_id" (the token from the
                        // rejected reply) to the captcha result map before the code request is
                        // sent again. A failed captcha only logs, so the user has to tap send
                        // again.
                        map.put("rt", rt + "");
                        if (onceToken != null) {
                            map.put("event_id", onceToken);
                        }
                        smscode_imageSuccess(map);
                    }

                    //验证失败
                    @Override
                    public void fail() {
                        LogUtils.i("applog", "------fail,");
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * runOnUiThread shows the busy dialog on the main thread whichever thread calls this. Both
     * callbacks close the dialog; onError shows no message.
     */
    public void smscode_imageSuccess(final Map<String,String> dd){

        loginSecurityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uiManager.showBusyDialog(loginSecurityActivity, "数据加载中...", null);
            }
        });
        LoginManager.getInstance().svcto_smscodeV2(loginSecurityActivity, dd,
                phone, null, null,new IHttpRep() {
            @Override
            public void onError(String[] result) {
                LogUtils.i("applog", "------svcto_smscode------onError," + result[1]);
                uiManager.stopBusyDialog(loginSecurityActivity);
            }

            @Override
            public void onComplete(String responses) {
                LogUtils.i("applog", "------svcto_smscode------onComplete," + responses);
                uiManager.stopBusyDialog(loginSecurityActivity);
                // The reply goes through the same parser as a first request, so another captcha
                // status starts another captcha.
                smscode_response(responses);
            }
        });
    }

    /**
     * 短信验证码登录
     */
    public void user_smsLoginRC(final String phone,String smsCode){

        try {
            loginSecurityActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    uiManager.showBusyDialog(loginSecurityActivity, "数据加载中...", null);
                }
            });

            isSDKEntryCollect=true;
            LoginManager.getInstance().updateUcUUID(loginSecurityActivity);
            SDKEntry.INSTANCE(loginSecurityActivity).postSensorBack();
            // onError posts 100000 without an obj, which leads to the generic network message.
            LoginManager.getInstance().user_smsLoginRCV2(loginSecurityActivity, phone, smsCode,new IHttpRep() {
                @Override
                public void onError(String[] result) {
                    LogUtils.i("applog", "------onError,user_smsLoginRC," + result[1]);
                    Message message = new Message();
                    message.what = 100000;
                    user_smsLoginHandler.sendMessage(message);
                }

                @Override
                public void onComplete(String responses) {
                    LogUtils.i("applog", "------------onComplete,user_smsLoginRC," + responses);
                    smsLogin_response(responses);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Passes the typed phone number and code as the "option" extra, the same key initData reads.
     */
    public void gotoRegistPwdSetActivity(){
        Intent intent = new Intent(loginSecurityActivity, RegistPwdSetActivity.class);
        intent.putExtra("option",getOption());
        startActivity(intent);
    }

    /**
     * Returns null if building the JSON throws, in which case the extra is stored as null.
     */
    public String getOption(){
        try {
            JSONObject option = new JSONObject();
            option.put("phone",login_verify_hpone_et1.getText().toString());
            option.put("smsCode",login_restpsd_et2.getText().toString());
            return option.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }



    /**
     * Stops the busy dialog before handling any message. Status 0 broadcasts ACTION_USER_LOGIN;
     * 5910060 and 5910061 read the code field again and start the login captcha; 400009 opens the
     * register prompt.
     */
    private Handler user_smsLoginHandler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            uiManager.stopBusyDialog(loginSecurityActivity);
            switch (msg.what){
                //登陆
                case 0:
                    // The broadcast is caught by this activity's own receiver from initReceiver,
                    // which finishes the screen with RESULT_OK.
                    Intent intent1 = new Intent("ACTION_USER_LOGIN");
                    loginSecurityActivity.sendBroadcast(intent1);
                    break;
                case 100000:
                    Toast.makeText(loginSecurityActivity, msg.obj!=null&&StringUtils.isNotEmpty((String)msg.obj) ? (String) msg.obj : "网络请求出错，请重试！", android.widget.Toast.LENGTH_SHORT).show();
                    break;
               case 5910100:
                    ToastUtils.show(baseActivity,  "抱歉，您的账号可能存在异常，请稍后再试。");
                    break;
                case 5910060:
                    //图片验证码
                    String onceToken= (String)msg.obj;
                    if(onceToken!=null&&!onceToken.equals("")){
                        String smsCode=login_restpsd_et2.getText().toString();
                        // The code is read from the field now, so it is whatever the user has
                        // typed since the login was submitted.
                        user_smsLogin_image(smsCode,onceToken,1);
                    }
                    break;
                case 5910061:
                    //图片验证码
                    String onceToken2= (String)msg.obj;
                    if(onceToken2!=null&&!onceToken2.equals("")){
                        String smsCode=login_restpsd_et2.getText().toString();
                        user_smsLogin_image(smsCode,onceToken2,2);
                    }
                    break;
                case 400009:
                    //未注册
                    openCommonSelectDialog();
                    break;
            }
        }
    };






    /**
     * Stores the code in msmsCode before starting the captcha. On success, the map gets "rt" and
     * "event_id", as in smscode_image, and the login is sent again with it.
     */
    public void user_smsLogin_image(String smsCode,final String onceToken,final int rt){

        msmsCode=smsCode;
        try {
            if(isActive) {
                GTManager.getInstance().startCustomVerify(loginSecurityActivity, rt, new GTManager.IGTDialogResult() {

                    //验证成功
                    @Override
                    public void success(Map<String, String> map, JSONObject re, JSONObject resStr) {
                        LogUtils.i("applog", "------success,");
                        map.put("rt", rt + "");
                        if (onceToken != null) {
                            map.put("event_id", onceToken);
                        }
                        // smsCode is not final, so the callback reads the msmsCode field instead;
                        // a second call before this one succeeds would replace it.
                        user_smsLoginSuccess(map,msmsCode);
                    }

                    //验证失败
                    @Override
                    public void fail() {
                        LogUtils.i("applog", "------fail,");
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends the phone field rather than reading the input again, so the number is the one from the
     * last checkLogin. The busy dialog is closed in both callbacks, and a failed request only
     * logs.
     */
    public void user_smsLoginSuccess(final Map<String,String> dd,String smsCode){

        loginSecurityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uiManager.showBusyDialog(loginSecurityActivity, "数据加载中...", null);
            }
        });
        LoginManager.getInstance().svcto_user_smsLoginV2(loginSecurityActivity, dd,
                phone, smsCode, new IHttpRep() {
                    @Override
                    public void onError(String[] result) {
                        LogUtils.i("applog", "------svcto_user_smsLogin------onError," + result[1]);
                        uiManager.stopBusyDialog(loginSecurityActivity);
                    }

                    @Override
                    public void onComplete(String responses) {
                        LogUtils.i("applog", "------svcto_user_smsLogin------onComplete," + responses);
                        uiManager.stopBusyDialog(loginSecurityActivity);
                        smsLogin_response(responses);
                    }
                });
    }

    /**
     * Uses the same status mapping as smscode_response, plus 400009. Status 0 counts as success
     * only if getUserLogin returns non-null; otherwise it posts 100000 with no obj. For example,
     * status "400009" gives what 400009, which opens openCommonSelectDialog.
     */
    public void smsLogin_response(String responses) {
        String[] results=LoginManager.getInstance().getUserLoginJson(loginSecurityActivity,responses,2,null);
        if(Integer.valueOf(results[0])==0){//登陆成功

            Object dObject =LoginManager.getInstance().getUserLogin(results[1]);
            if(dObject!=null){
                Message message = new Message();
                message.what = 0;
                user_smsLoginHandler.sendMessage(message);
            }else {
                Message message = new Message();
                message.what = 100000;
                user_smsLoginHandler.sendMessage(message);
            }
        }else if(Integer.valueOf(results[0])==5910060){//图片验证码
            Message message = new Message();
            message.what = 5910060;
            message.obj=results[1];
            user_smsLoginHandler.sendMessage(message);
        }else if(Integer.valueOf(results[0])==5910061){
            Message message = new Message();
            message.what = 5910061;
            message.obj=results[1];
            user_smsLoginHandler.sendMessage(message);
        }else  if(Integer.valueOf(results[0])==5910100){
            Message message = new Message();
            message.what = 5910100;
            message.obj=results[1];
            user_smsLoginHandler.sendMessage(message);
        } else if(Integer.valueOf(results[0])==400009){
            //未注册
            Message message = new Message();
            message.what = 400009;
            message.obj=results[1];
            user_smsLoginHandler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 100000;
            message.obj=results[1];
            user_smsLoginHandler.sendMessage(message);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Posts sensor data only if no request did so, then unregisters the receiver, ends the page
     * analytics and clears isActive. An exception in an earlier step skips the later ones,
     * including clearing isActive.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if(isSDKEntryCollect==false) {//关闭页面时收集
                isSDKEntryCollect=true;
                SDKEntry.INSTANCE(loginSecurityActivity).postSensorBack();
            }
            if (loginCommandReceiver != null) {
                unregisterReceiver(loginCommandReceiver);
            }
            TCAgent.onPageEnd(loginSecurityActivity,"APP3_LoginPage_PageView");
            isActive = false;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
