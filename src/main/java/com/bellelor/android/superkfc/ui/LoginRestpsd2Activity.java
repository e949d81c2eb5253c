/*
 * Drives a screen that either resets a password or logs in with an SMS code, chosen by the
 * errorCode in the launch intent's "option" JSON, where 400008 selects SMS login and anything else
 * selects reset. Button listeners check the input and call LoginManager. Each reply is parsed into
 * a status and text, turned into a Message and posted to a Handler for that request, which closes
 * the busy dialog and reacts on the main thread. Status 5910060 runs a Geetest server check in an
 * AsyncTask, opens a GtDialog, and resubmits the request with the captcha fields. A successful
 * reset returns a token that user_token exchanges for a login, and both login paths end by
 * broadcasting "ACTION_USER_LOGIN".
 */
package com.bellelor.android.superkfc.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.geetest.android.sdk.Geetest;
import com.geetest.android.sdk.GtDialog;
import com.hp.belderia.R;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IUIManager;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.RequestListener;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.vo.Smscode;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.bellelor.android.superkfc.vo.UserResetpwd;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录|重置密码
 *
 */

public class LoginRestpsd2Activity extends BaseActivity {

    /**
     * Set to this in onCreate and used as the Context for toasts, busy dialogs and LoginManager
     * calls, including inside anonymous listeners and tasks.
     */
    LoginRestpsd2Activity loginRestpsd2Activity;
    /**
     * Looked up in onCreate before initView and initData, because every request path shows and
     * stops the busy dialog through it.
     */
    private IUIManager uiManager;
    //获取短信验证码
    TextView regist_step3_tv_11;
    //重新发送xx秒
    TextView regist_step3_tv_12;
    /**
     * Recreated on each captcha prompt in smscode_image, since an AsyncTask instance can be
     * executed only once.
     */
    private GtAppDlgTask mGtAppDlgTask;
    /**
     * et2 holds the SMS code and et3 the password. They are assigned at the end of initView, after
     * the listeners that read them, which works because those listeners only read the fields when
     * clicked.
     */
    EditText login_restpsd_et2, login_restpsd_et3;
    EditText login_verify_hpone_et1;
    //验证码、密码
    String  smsCode, pwd;
    /**
     * Confirm button; initData may change its text when the screen is in SMS-login mode.
     */
    Button login_verify2_bt1;
    //是否闭眼图标 闭眼密码不可见
    private boolean isEyeclose=true;
    /**
     * Stays null unless the option JSON has "errorCode". onCreate, the confirm click and onDestroy
     * all branch on it, so it must be settled by initData before the page-tracking call below.
     */
    Integer errorCodeLogin=null;
    TextView login_resetpsd2_tv1;

    /**
     * Captcha task for the reset flow, paired with the separate captcha_user_register Geetest
     * instance.
     */
    private GtAppDlgTask_user_register gtAppDlgTask_user_register;

    /**
     * Shared by the SMS-code and SMS-login captcha tasks; its getters return what the last
     * checkServer call loaded, so they are read only after checkServer returns true.
     */
    private Geetest captcha = new Geetest(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout given by a raw resource id.
        setContentView(2130903229);
        loginRestpsd2Activity =this;
        // Resolved from the service locator under the key "UI_SERVICE".
        uiManager= (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
        // Set before initData, because initData can request a code at once, and the countdown that
        // follows a successful send only runs while isActive is true.
        isActive =true;
        isEyeclose=true;
        // Must run before initData, which writes into the views that initView looks up.
        initView();
        initData();

        // The page name chosen here must match the one ended in onDestroy, and both depend on
        // errorCodeLogin not changing after initData.
        if(errorCodeLogin!=null&&errorCodeLogin==400008) {
            //埋点
            TCAgent.onPageStart(loginRestpsd2Activity,"Verify_pageView");
        }else{
            //埋点
            TCAgent.onPageStart(loginRestpsd2Activity,"ResetPwd_pageView");
        }
    }


    /**
     * Binds the confirm, get-code, password-eye and back controls, then looks up the input fields.
     */
    private void initView(){
        login_verify2_bt1=(Button) findViewById(R.id.login_verify2_bt1);
        login_verify2_bt1.setOnClickListener(new View.OnClickListener() {
            // Validation runs in order (phone, then code, then password length, then forbidden
            // text), and only the first failed check shows a toast.
            @Override
            public void onClick(View arg0) {
                //埋点
                if(errorCodeLogin!=null&&errorCodeLogin==400008){
                    TCAgent.onEvent(loginRestpsd2Activity,"SYS_Verify_Click", "SYS_Verify_Click");
                }else {
                    TCAgent.onEvent(loginRestpsd2Activity,"PW_Confirm_Click", "PW_Confirm_Click");
                }
                // Re-read on every click, so edits made after a prefilled phone are used.
                phone=login_verify_hpone_et1.getText().toString();
                // Accepts exactly 11 characters starting with "1"; the other characters are not
                // checked to be digits. A 10-character value or one starting with "2" is rejected.
                if (phone!=null&&phone.length()==11&&phone.startsWith("1")) {
                    smsCode = login_restpsd_et2.getText().toString();
                    if ((StringUtils.isNotEmpty(smsCode))) {
                        // Codes of three or more characters pass. A code of "12" gets the same
                        // error toast as an empty code.
                        if(smsCode.length()>2) {
                            pwd = login_restpsd_et3.getText().toString();
                            // Length 6 to 16 inclusive. This check also runs in SMS-login mode,
                            // where the password field is disabled and the value is not sent to
                            // the login request.
                            if (pwd != null && pwd.length() >= 6 && pwd.length() <= 16) {
                                // Substring checks are case-sensitive: "Select1" passes but
                                // "updated1" is rejected because it contains "update".
                                if (pwd.contains("|")||pwd.contains("%")||pwd.contains("<")||pwd.contains(">")||pwd.contains("+")||pwd.contains("script")||pwd.contains("src")||pwd.contains("select")||pwd.contains("update")||pwd.contains("delete")||pwd.contains("insert")) {
                                    Toast.makeText(loginRestpsd2Activity, "请勿输入特殊字符",
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    // In SMS-login mode only the phone and code go to the server;
                                    // otherwise the new password is sent with them.
                                    if(errorCodeLogin!=null&&errorCodeLogin==400008) {
                                        user_smsLoginRC(phone, smsCode);
                                    }else {
                                        user_resetpwdRC(phone, smsCode, pwd);
                                    }
                                }
                            } else {

                                Toast.makeText(loginRestpsd2Activity, "请输入6-16位由数字，字母或符号组成的密码",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(loginRestpsd2Activity, "验证码错误",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(loginRestpsd2Activity, "验证码错误",
                                Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(loginRestpsd2Activity, "请输入正确的手机号码",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });


        //获取短信验证码
        regist_step3_tv_11=(TextView) findViewById(R.id.regist_step3_tv_11);
        // Uses the same phone rule as the confirm button before asking for a code; smscodeRC is
        // wrapped so a thrown exception is only printed.
        regist_step3_tv_11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //埋点
                TCAgent.onEvent(loginRestpsd2Activity,"PW_Getcode_Click", "PW_Getcode_Click");
                phone=login_verify_hpone_et1.getText().toString();
                if (phone!=null&&phone.length()==11&&phone.startsWith("1")) {
                    try {
                        smscodeRC();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    Toast.makeText(loginRestpsd2Activity, "请输入正确的手机号码",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Countdown label, shown in place of the get-code link while a resend is blocked.
        regist_step3_tv_12=(TextView) findViewById(R.id.regist_step3_tv_12);
        // Declared final so the anonymous listener can change its icon.
        final ImageView login_verify2_iv_1=(ImageView) findViewById(R.id.login_verify2_iv_1);
        login_verify2_iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // isEyeclose true means the text is hidden. Switching to plain TYPE_CLASS_TEXT
                    // shows the characters, the other branch restores the web-password variation,
                    // and the flag flips so the next tap reverses the change.
                    if (isEyeclose) {
                        login_verify2_iv_1.setImageResource(2130837936);
                        login_restpsd_et3.setInputType(InputType.TYPE_CLASS_TEXT);
                        login_restpsd_et3.clearFocus();
                        isEyeclose = false;
                    } else {
                        login_verify2_iv_1.setImageResource(2130837935);
                        login_restpsd_et3.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD | InputType.TYPE_CLASS_TEXT);
                        login_restpsd_et3.clearFocus();
                        isEyeclose = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Back only finishes the activity; onDestroy then stops any countdown.
        View common_iv_back=findViewById(R.id.common_iv_back);
        common_iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginRestpsd2Activity.this.finish();
            }
        });
        // Found after the listeners are set, but before any click or initData can use them.
        login_verify_hpone_et1=(EditText) findViewById(R.id.login_verify_hpone_et1);//手机号码
        login_restpsd_et2=(EditText) findViewById(R.id.login_restpsd_et2);//验证码
        login_restpsd_et3=(EditText) findViewById(R.id.login_restpsd_et3);//输入密码
        login_resetpsd2_tv1=(TextView) findViewById(R.id.login_resetpsd2_tv1);

    }

    /**
     * Reads "option" from the intent extras as a JSON string. Each key is optional, and any
     * exception is printed and leaves the fields and mode set so far.
     */
    private void initData() {
        try {
            //获取传递过来的参数
            Bundle bundle = getIntent().getExtras();
            // With no extras or no "option" key, the screen stays in reset mode with empty fields.
            if (bundle != null) {
                if (bundle.containsKey("option")) {
                    String jsonStr = bundle.getString("option");
                    if(StringUtils.isNotEmpty(jsonStr)) {
                        JSONObject option = new JSONObject(jsonStr);
                        //手机号码
                        if (JSONUtils.isJsonHasKey(option, "phone")) {
                            phone = option.getString("phone");
                            if (StringUtils.isNotEmpty(phone)) {
                                login_verify_hpone_et1.setText(phone);
                                // A valid prefilled phone requests a code as soon as the screen
                                // opens, before the user taps anything.
                                if(phone!=null&&phone.length()==11&&phone.startsWith("1")) {
                                    try {
                                        smscodeRC();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }else{
                                    Toast.makeText(loginRestpsd2Activity, "请输入正确的手机号码",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        //密码
                        if (JSONUtils.isJsonHasKey(option, "pwd")) {
                            // Prefills the password field; the confirm click reads it again from
                            // the field rather than using this value.
                            pwd = option.getString("pwd");
                            if (StringUtils.isNotEmpty(pwd)) {
                                login_restpsd_et3.setText(pwd);
                            }
                        }
                        //errorCode
                        if (JSONUtils.isJsonHasKey(option, "errorCode")) {
                            // Read after the phone, so a code may already have been requested by
                            // the time the mode is known. A non-numeric value throws into the
                            // outer catch and leaves errorCodeLogin null, which means reset mode.
                            errorCodeLogin = option.getInt("errorCode");
                            if(errorCodeLogin!=null&&errorCodeLogin==400008) {
                                // Texts use raw string ids. The phone and password fields are
                                // disabled so that only the code can be edited in SMS-login mode.
                                login_resetpsd2_tv1.setText(2131230944);
                                login_verify2_bt1.setText(2131230847);
                                //禁用手机号码
                                login_verify_hpone_et1.setEnabled(false);
                                //禁用密码
                                login_restpsd_et3.setEnabled(false);
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Requests an SMS code for the phone field. The busy dialog is posted with runOnUiThread so
     * the method can be called from any thread. On a network error, what 100000 is sent with no
     * text, so the default toast appears.
     */
    public void smscodeRC() {
        loginRestpsd2Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uiManager.showBusyDialog(loginRestpsd2Activity, "数据加载中...", null);
            }
        });
        LoginManager.getInstance().smscodeRC(loginRestpsd2Activity, phone, null,1,new RequestListener() {

            @Override
            public void onError(HttpException e) {
                Message msg = new Message();
                msg.what = 100000;
                smscodeHandler.sendMessage(msg);
            }

            @Override
            public void onComplete(String response) {
                // The reply is passed to smscode_response, which turns its status into a message
                // for smscodeHandler.
                smscode_response(response);
            }

        });
    }

    /**
     * 设置显示图灵验证码
     */
    public void smscode_image() {
        // smscode_image is reached from smscodeHandler on the main thread, so runOnUiThread below
        // runs at once and the busy dialog shows before the task's onPostExecute can run.
        mGtAppDlgTask = new GtAppDlgTask();
        mGtAppDlgTask.execute();
        loginRestpsd2Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uiManager.showBusyDialog(loginRestpsd2Activity, "数据加载中...", null);
            }
        });

    }

    //手机号码
    private String phone;
    //短信验证码
    private String msmsCode;

    /**
     * Runs checkServer off the main thread. On true it opens the captcha dialog with the values
     * captcha loaded; on false it shows captcha's error text and closes the busy dialog.
     */
    class GtAppDlgTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            return captcha.checkServer();
        }
        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                openGtTest(
                        LoginRestpsd2Activity.this,
                        captcha.getGt(),
                        captcha.getChallenge(),
                        captcha.getSuccess(),
                        captcha.getUserid(),
                        captcha.getGtServerStatus(),
                        phone);

            } else {
                Toast.makeText(getBaseContext(), captcha.getErrorMsg(),Toast.LENGTH_SHORT).show();
                uiManager.stopBusyDialog(loginRestpsd2Activity);
            }
        }
    }


    /**
     * Builds the captcha dialog for the SMS-code request. Cancel, close and ready each close the
     * busy dialog. On a successful check, the three geetest_* fields from the result JSON, the
     * userid and the server status are sent again with the phone. A failed check does nothing
     * beyond closing the busy dialog.
     */
    public void openGtTest(Context ctx, String id, String challenge,
                           boolean success,
                           final String userid, final int gtServerStatus,
                           final String phone) {
        final GtDialog dialog = new GtDialog(ctx, R.style.dialog_user_translucent,
                id, challenge, success);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                uiManager.stopBusyDialog(loginRestpsd2Activity);
                //中途退出
            }
        });
        dialog.setGtListener(new GtDialog.GtListener() {
            @Override
            public void gtResult(boolean success, String result) {
                uiManager.stopBusyDialog(loginRestpsd2Activity);
                if (success) {// 验证成功
                    String response = null;
                    try {
                        JSONObject res_json = new JSONObject(result);
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("gtChallenge",res_json.getString("geetest_challenge"));
                        params.put("gtValidate",res_json.getString("geetest_validate"));
                        params.put("gtSeccode",res_json.getString("geetest_seccode"));
                        params.put("userid", userid);
                        // Sent as a decimal string; for example, status 1 becomes "1".
                        params.put("gtServerStatus", gtServerStatus + "");
                        loginRestpsd2Activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                uiManager.showBusyDialog(loginRestpsd2Activity, "数据加载中...", null);
                            }
                        });
                        // Returns the reply directly instead of through a RequestListener, so the
                        // busy dialog is stopped and the reply parsed right after this returns.
                        response = LoginManager.getInstance().svcto_smscode(loginRestpsd2Activity, params,phone,null,1);
                        uiManager.stopBusyDialog(loginRestpsd2Activity);
                        smscode_response(response);

                    } catch (Exception e) {
                        // A JSON parse or request exception is reported as what 100000 with no
                        // text, which shows the default network-error toast.
                        e.printStackTrace();
                        Message msg = new Message();
                        msg.what = 100000;
                        smscodeHandler.sendMessage(msg);
                    }
                }
            }
            @Override
            public void gtCallClose() {
                uiManager.stopBusyDialog(loginRestpsd2Activity);
            }

            @Override
            public void gtCallReady(Boolean status) {
                uiManager.stopBusyDialog(loginRestpsd2Activity);
            }

        });
    }


    /**
     * 短信结果
     * @param response
     */
    public void smscode_response(String response){
        // getSmscodeJson returns a pair: index 0 is a numeric status string and index 1 is the
        // payload or server text. Integer.valueOf throws if the status is not numeric.
        String[] rq_registered= LoginManager.getInstance().getSmscodeJson(loginRestpsd2Activity, response,2);
        // Status 0 with a parsed Smscode whose getSent is true sends what 0, which starts the
        // countdown. Status 0 with nothing sent sends what 1, which shows the send-error toast.
        if(Integer.valueOf(rq_registered[0])==0){
            Smscode smscode=  LoginManager.getInstance().getSmscode(rq_registered[1]);
            if(smscode!=null&&smscode.getSent()){
                Message msg = new Message();
                msg.what= 0;
                smscodeHandler.sendMessage(msg);
            }else{
                Message msg = new Message();
                msg.what= 1;
                smscodeHandler.sendMessage(msg);
            }
        }else if (Integer.valueOf(rq_registered[0])==5910060){
            //图灵验证码
            Message msg = new Message();
            // Status 5910060 routes to smscode_image to show the captcha.
            msg.what= 5910060;
            msg.obj=rq_registered[1];
            smscodeHandler.sendMessage(msg);
        }else if (Integer.valueOf(rq_registered[0])==5910100){
            //账号异常
            Message msg = new Message();
            msg.what= 5910100;
            msg.obj=rq_registered[1];
            smscodeHandler.sendMessage(msg);
        }else {

            // Any other status, for example 5910200, becomes what 100000 carrying the server text,
            // which the handler shows if it is not empty.
            Message msg = new Message();
            msg.what= 100000;
            msg.obj=rq_registered[1];
            smscodeHandler.sendMessage(msg);
        }
    }


    /**
     * True from onCreate until onDestroy. It gates both the countdown thread and its handler so
     * that neither touches views after the screen is gone.
     */
    private boolean isActive =false;

    /**
     * Starts a new thread on each call that posts 61 ticks, from 60 down to 0, one per second.
     * Each call starts its own thread.
     */
    public  void  timerSendcode(){

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(isActive) {
                        for (int i = 60; i >= 0; i--) {
                            if(isActive){
                                Message msg = new Message();
                                msg.what= 1;
                                msg.obj=i;
                                timerSendcodeHandler.sendMessage(msg);
                                // The sleep comes after the send, so the 60 tick appears at once
                                // and the 0 tick, which restores the get-code link, arrives about
                                // 60 seconds later.
                                Thread.sleep(1000);
                            }else{
                                break;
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
     * Created on the main thread when the field is set, so its messages run there. Every message
     * first closes the busy dialog, then the what value chooses the reaction.
     */
    private Handler smscodeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            uiManager.stopBusyDialog(loginRestpsd2Activity);
            switch (msg.what) {
                case 0:
                    //发送成功
                    timerSendcode();
                    Toast.makeText(loginRestpsd2Activity, "已发送短信验证码，请注意接收！",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    //发送失败
                    Toast.makeText(loginRestpsd2Activity, "发送验证码出错！",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 5910100:
                    Toast.makeText(loginRestpsd2Activity, "尊敬的用户，您的账号存在异常，如有疑问请联系客服4000-123-456",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 5910060:
                    //图灵验证码
                    smscode_image();
                    break;
                case 100000:
                    // Used when msg.obj is null or empty; for example, the onError paths send no
                    // obj.
                    String errorText = "网络请求出错，请重试！";
                    if (msg.obj != null && StringUtils.isNotEmpty((String) msg.obj)) {
                        errorText = (String) msg.obj;
                    }
                    Toast.makeText(loginRestpsd2Activity, errorText,
                            Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Ignores ticks once isActive is false. Tick 0 brings back the get-code link, and any other
     * tick shows the remaining seconds, for example "重新发送45秒".
     */
    private Handler timerSendcodeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(isActive) {
                switch (msg.what) {
                    case 1:
                        try {
                            // The obj is the autoboxed loop counter from timerSendcode.
                            int num = (int) msg.obj;
                            if(num==0){
                                //显示获取验证码
                                regist_step3_tv_11.setVisibility(View.VISIBLE);
                                regist_step3_tv_12.setVisibility(View.INVISIBLE);
                            }else{
                                //隐藏获取验证码
                                regist_step3_tv_11.setVisibility(View.INVISIBLE);
                                regist_step3_tv_12.setVisibility(View.VISIBLE);
                                regist_step3_tv_12.setText("重新发送" + num + "秒");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    };



    //重置密码
    public void user_resetpwdRC(String phone,String smsCode,String newPwd) {
        // Sends the phone, SMS code and new password to reset. Network errors become what 100000
        // on user_resetpwdHandler, and replies are parsed by user_resetpwd_response.
        loginRestpsd2Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uiManager.showBusyDialog(loginRestpsd2Activity, "数据加载中...", null);
            }
        });
        LoginManager.getInstance().user_resetpwdRC(loginRestpsd2Activity, phone, smsCode, newPwd, new RequestListener() {

            @Override
            public void onError(HttpException e) {
                Message msg = new Message();
                msg.what = 100000;
                user_resetpwdHandler.sendMessage(msg);
            }

            @Override
            public void onComplete(String response) {
                user_resetpwd_response(response);
            }

        });
    }

    /**
     * 重置密码
     * @param response
     */
    public void user_resetpwd_response(String response){
        // Status 0 counts as success only if the parsed UserResetpwd has a non-null token, and the
        // object is passed in msg.obj for user_token. Statuses 5910060 and 5910100 are handled as
        // in smscode_response, and everything else becomes 100000 with the server text.
        String[] rq_registered= LoginManager.getInstance().getUserResetpwdJson(loginRestpsd2Activity, response,2);
        if(Integer.valueOf(rq_registered[0])==0){
            UserResetpwd userResetpwd=  LoginManager.getInstance().getUserResetpwd(rq_registered[1]);
            if(userResetpwd!=null&&userResetpwd.getToken()!=null){
                Message msg = new Message();
                msg.what = 0;
                msg.obj=userResetpwd;
                user_resetpwdHandler.sendMessage(msg);
            }else{
                Message msg = new Message();
                msg.what = 100000;
                user_resetpwdHandler.sendMessage(msg);
            }
        }else if (Integer.valueOf(rq_registered[0])==5910060){
            //图灵验证码
            Message msg = new Message();
            msg.what= 5910060;
            msg.obj=rq_registered[1];
            user_resetpwdHandler.sendMessage(msg);
        }else if (Integer.valueOf(rq_registered[0])==5910100){
            //账号异常
            Message msg = new Message();
            msg.what= 5910100;
            msg.obj=rq_registered[1];
            user_resetpwdHandler.sendMessage(msg);
        }else{

            Message msg = new Message();
            msg.what = 100000;
            msg.obj=rq_registered[1];
            user_resetpwdHandler.sendMessage(msg);
        }
    }

    /**
     * On success it logs in with the returned token. 5910060 opens the reset captcha, 5910100
     * shows the account notice, and 100000 shows the server text or the default.
     */
    private Handler user_resetpwdHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            uiManager.stopBusyDialog(loginRestpsd2Activity);
            switch (msg.what) {
                case 0:
                    try {
                        UserResetpwd userResetpwd = (UserResetpwd) msg.obj;
                        user_token(userResetpwd.getToken());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 100000:
                    String errorText = "网络请求出错，请重试！";
                    if (msg.obj != null && StringUtils.isNotEmpty((String) msg.obj)) {
                        errorText = (String) msg.obj;
                    }
                    Toast.makeText(baseActivity, errorText,
                            Toast.LENGTH_SHORT).show();
                    break;
                case 5910100:
                    Toast.makeText(baseActivity, "尊敬的用户，您的账号存在异常，如有疑问请联系客服4000-123-456",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 5910060:
                    //图灵验证码
                    user_resetpwd_image();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Starts the reset captcha check. The busy dialog shows at once because this runs on the main
     * thread from user_resetpwdHandler.
     */
    public void user_resetpwd_image() {
        gtAppDlgTask_user_register = new GtAppDlgTask_user_register();
        gtAppDlgTask_user_register.execute();
        loginRestpsd2Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uiManager.showBusyDialog(loginRestpsd2Activity, "数据加载中...", null);
            }
        });
    }
    /**
     * A separate Geetest instance, so the reset captcha does not share state with the shared
     * captcha used by the SMS flows.
     */
    private Geetest captcha_user_register = new Geetest(this);

    class GtAppDlgTask_user_register extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            return captcha_user_register.checkServer();
        }
        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                // Passes the phone, smsCode and pwd fields as they were left by the last confirm
                // click.
                openGtTest_user_register(
                        loginRestpsd2Activity,
                        captcha_user_register.getGt(),
                        captcha_user_register.getChallenge(),
                        captcha_user_register.getSuccess(),
                        captcha_user_register.getUserid(),
                        captcha_user_register.getGtServerStatus(),
                        phone,smsCode,pwd);

            } else {
                Toast.makeText(getBaseContext(), captcha_user_register.getErrorMsg(),Toast.LENGTH_SHORT).show();
                uiManager.stopBusyDialog(loginRestpsd2Activity);
            }
        }
    }


    /**
     * Like openGtTest, but the captcha fields are resubmitted through svcto_user_resetpwd and the
     * reply goes back through user_resetpwd_response. Exceptions here are only printed, and no
     * error message is posted.
     */
    public void openGtTest_user_register(Context ctx, String id, String challenge,
                                         boolean success,
                                         final String userid, final int gtServerStatus,
                                         final String phone, final String smsCode, final String newPwd) {
        final GtDialog dialog = new GtDialog(ctx, R.style.dialog_user_translucent,
                id, challenge, success);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                uiManager.stopBusyDialog(loginRestpsd2Activity);
                //中途退出
            }
        });
        dialog.setGtListener(new GtDialog.GtListener() {
            @Override
            public void gtResult(boolean success, String result) {
                uiManager.stopBusyDialog(loginRestpsd2Activity);
                if (success) {// 验证成功
                    String response = null;
                    try {
                        JSONObject res_json = new JSONObject(result);
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("gtChallenge",res_json.getString("geetest_challenge"));
                        params.put("gtValidate",res_json.getString("geetest_validate"));
                        params.put("gtSeccode",res_json.getString("geetest_seccode"));
                        params.put("userid", userid);
                        params.put("gtServerStatus", gtServerStatus + "");
                        loginRestpsd2Activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                uiManager.showBusyDialog(loginRestpsd2Activity, "数据加载中...", null);
                            }
                        });
                        // Returns the reply synchronously. If it again asks for a captcha,
                        // user_resetpwd_response sends 5910060 and the captcha is shown again.
                        response = LoginManager.getInstance().svcto_user_resetpwd(loginRestpsd2Activity, params,phone,smsCode,pwd);
                        uiManager.stopBusyDialog(loginRestpsd2Activity);
                        user_resetpwd_response(response);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void gtCallClose() {
                uiManager.stopBusyDialog(loginRestpsd2Activity);
            }

            @Override
            public void gtCallReady(Boolean status) {
                uiManager.stopBusyDialog(loginRestpsd2Activity);
            }

        });
    }


    /**
     * 短信登录结果
     * @param response
     */
    public void smsLogin_response(String response){
        // Parsed with a null password argument. Status 0 succeeds when a UserLogin can be built,
        // and no payload is passed on because the handler only broadcasts.
        String[] rq_registered= LoginManager.getInstance().getUserLoginJson(loginRestpsd2Activity, response,2,null);
        if(Integer.valueOf(rq_registered[0])==0){
            UserLogin userLogin=  LoginManager.getInstance().getUserLogin(rq_registered[1]);
            if(userLogin!=null){
                Message msg = new Message();
                msg.what= 0;
                user_smsLoginHandler.sendMessage(msg);
            }else{
                Message msg = new Message();
                msg.what= 100000;
                user_smsLoginHandler.sendMessage(msg);
            }
        }else if (Integer.valueOf(rq_registered[0])==5910060){
            //图灵验证码
            Message msg = new Message();
            msg.what= 5910060;
            msg.obj=rq_registered[1];
            user_smsLoginHandler.sendMessage(msg);
        }else if (Integer.valueOf(rq_registered[0])==5910100){
            //账号异常
            Message msg = new Message();
            msg.what= 5910100;
            msg.obj=rq_registered[1];
            user_smsLoginHandler.sendMessage(msg);
        }else {

            Message msg = new Message();
            msg.what= 100000;
            msg.obj=rq_registered[1];
            user_smsLoginHandler.sendMessage(msg);
        }
    }

    /**
     * Success broadcasts "ACTION_USER_LOGIN". For a captcha request, the code is re-read from the
     * field at that moment and handed to user_smsLogin_image.
     */
    private Handler user_smsLoginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            uiManager.stopBusyDialog(loginRestpsd2Activity);
            switch (msg.what) {
                case 0:
                    Intent intent=new Intent("ACTION_USER_LOGIN");
                    sendBroadcast(intent);
                    break;
                case 5910100:
                    Toast.makeText(baseActivity, "尊敬的用户，您的账号存在异常，如有疑问请联系客服4000-123-456",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 5910060:
                    //图灵验证码
                    String smsCode = login_restpsd_et2.getText().toString();
                    user_smsLogin_image(smsCode);
                    break;
                case 100000:
                    //获取用户信息出错
                    String  errorText="网络请求出错，请重试！";
                    if (msg.obj!=null&&StringUtils.isNotEmpty((String) msg.obj)) {
                        errorText = (String)msg.obj;
                    }
                    Toast.makeText(loginRestpsd2Activity, errorText,
                            Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 用token登录
     * @param token
     */
    public void user_token(String token){
        // Exchanges the reset token for a login. Any non-zero status, including 5910060, becomes
        // what 100000 with the server text, because this path has no captcha branch.
        baseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uiManager.showBusyDialog(baseActivity, "数据加载中...", null);
            }
        });
        LoginManager.getInstance().user_token(baseActivity,token, new RequestListener() {

            @Override
            public void onError(HttpException e) {
                Message msg = new Message();
                msg.what = 100000;
                user_tokenHandler.sendMessage(msg);
            }

            @Override
            public void onComplete(String response) {
                // Passes the pwd field as the password argument, unlike smsLogin_response, which
                // passes null.
                String[] rq_registered= LoginManager.getInstance().getUserLoginJson(baseActivity, response,2,pwd);
                if(Integer.valueOf(rq_registered[0])==0){

                    UserLogin userLogin=  LoginManager.getInstance().getUserLogin(rq_registered[1]);
                    if(userLogin!=null){
                        Message msg = new Message();
                        msg.what= 0;
                        user_tokenHandler.sendMessage(msg);
                    }else{
                        Message msg = new Message();
                        msg.what= 100000;
                        user_tokenHandler.sendMessage(msg);
                    }
                }else {
                    Message msg = new Message();
                    msg.what= 100000;
                    msg.obj=rq_registered[1];
                    user_tokenHandler.sendMessage(msg);
                }
            }

        });
    }
    /**
     * Closes the busy dialog, then either broadcasts the login or shows the error text or the
     * default message.
     */
    private Handler user_tokenHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            uiManager.stopBusyDialog(baseActivity);
            switch (msg.what) {
                case 0:
                    Intent intent=new Intent("ACTION_USER_LOGIN");
                    sendBroadcast(intent);
                    break;
                case 100000:
                    //获取用户信息出错
                    String  errorText="网络请求出错，请重试！";
                    if (msg.obj!=null&&StringUtils.isNotEmpty((String) msg.obj)) {
                        errorText = (String)msg.obj;
                    }
                    Toast.makeText(baseActivity, errorText,
                            Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Ends the same page name that onCreate started. Clearing isActive stops the countdown thread
     * within about one second and makes the timer handler ignore ticks still queued.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(errorCodeLogin!=null&&errorCodeLogin==400008) {
            //埋点
            TCAgent.onPageEnd(loginRestpsd2Activity,"Verify_pageView");
        }else{
            //埋点
            TCAgent.onPageEnd(loginRestpsd2Activity,"ResetPwd_pageView");
        }
        isActive =false;
    }



    /**
     * 短信登录时显示图灵验证码
     */
    public void user_smsLogin_image(String smsCode) {
        // The task starts before msmsCode is set. That order holds only because this method runs
        // on the main thread, where onPostExecute cannot run until it returns.
        mGtAppDlgTask_user_smsLogin = new GtAppDlgTask_user_smsLogin();
        mGtAppDlgTask_user_smsLogin.execute();
        msmsCode=smsCode;
        loginRestpsd2Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uiManager.showBusyDialog(loginRestpsd2Activity, "数据加载中...", null);
            }
        });
    }
    /**
     * Recreated for each captcha prompt, because an AsyncTask cannot be executed twice.
     */
    private GtAppDlgTask_user_smsLogin mGtAppDlgTask_user_smsLogin;




    /**
     * Reuses the shared captcha instance. Its onPostExecute reads msmsCode and the phone field at
     * the time it runs.
     */
    class GtAppDlgTask_user_smsLogin extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            return captcha.checkServer();
        }
        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                openGt_user_smsLogin(
                        LoginRestpsd2Activity.this,
                        captcha.getGt(),
                        captcha.getChallenge(),
                        captcha.getSuccess(),
                        captcha.getUserid(),
                        captcha.getGtServerStatus(),
                        phone,msmsCode);

            } else {
                Toast.makeText(getBaseContext(), captcha.getErrorMsg(),Toast.LENGTH_SHORT).show();
                uiManager.stopBusyDialog(loginRestpsd2Activity);
            }
        }
    }


    /**
     * Like openGtTest, but the captcha fields are resubmitted with the phone and code through
     * svcto_user_smsLogin, and the reply goes back through smsLogin_response. Exceptions are only
     * printed.
     */
    public void openGt_user_smsLogin(Context ctx, String id, String challenge,
                                     boolean success,
                                     final String userid, final int gtServerStatus,
                                     final String phone ,final String smsCode) {
        final GtDialog dialog = new GtDialog(ctx, R.style.dialog_user_translucent,
                id, challenge, success);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                uiManager.stopBusyDialog(loginRestpsd2Activity);
                //中途退出
            }
        });
        dialog.setGtListener(new GtDialog.GtListener() {
            @Override
            public void gtResult(boolean success, String result) {
                uiManager.stopBusyDialog(loginRestpsd2Activity);
                if (success) {// 验证成功
                    String response = null;
                    try {
                        JSONObject res_json = new JSONObject(result);
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("gtChallenge",res_json.getString("geetest_challenge"));
                        params.put("gtValidate",res_json.getString("geetest_validate"));
                        params.put("gtSeccode",res_json.getString("geetest_seccode"));
                        params.put("userid", userid);
                        params.put("gtServerStatus", gtServerStatus + "");
                        loginRestpsd2Activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                uiManager.showBusyDialog(loginRestpsd2Activity, "数据加载中...", null);
                            }
                        });
                        // Returns the reply synchronously; the busy dialog is stopped before the
                        // reply is parsed and any handler message is posted.
                        response = LoginManager.getInstance().svcto_user_smsLogin(loginRestpsd2Activity, params,phone,smsCode);
                        uiManager.stopBusyDialog(loginRestpsd2Activity);
                        smsLogin_response(response);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void gtCallClose() {
                uiManager.stopBusyDialog(loginRestpsd2Activity);
            }

            @Override
            public void gtCallReady(Boolean status) {
                uiManager.stopBusyDialog(loginRestpsd2Activity);
            }

        });
    }

    //短信验证码登录
    public void user_smsLoginRC(String phone,String smsCode) {
        // Logs in with the phone and SMS code. Network errors become what 100000 with no text on
        // user_smsLoginHandler.
        loginRestpsd2Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uiManager.showBusyDialog(loginRestpsd2Activity, "数据加载中...", null);
            }
        });
        // Replies go to smsLogin_response, which can route back to user_smsLogin_image when the
        // server asks for a captcha.
        LoginManager.getInstance().user_smsLoginRC(loginRestpsd2Activity, phone, smsCode, new RequestListener() {

            @Override
            public void onError(HttpException e) {
                Message msg = new Message();
                msg.what = 100000;
                user_smsLoginHandler.sendMessage(msg);
            }

            @Override
            public void onComplete(String response) {
                smsLogin_response(response);
            }

        });
    }
}
