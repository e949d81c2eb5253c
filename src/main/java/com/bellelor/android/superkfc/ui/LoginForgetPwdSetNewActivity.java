/*
 * The last step of a password reset. It shows the masked phone number handed over by the previous
 * screen, takes a new password of 6 to 16 characters, and submits it together with the SMS code.
 * The flow runs: initData reads the phone and code, checkData validates the password,
 * user_resetpwdRC submits, and user_resetpwd_response turns the reply into Message codes for
 * user_resetpwdHandler. Success yields a token that user_token exchanges for a login;
 * user_tokenHandler then broadcasts "ACTION_USER_LOGIN" and finishes. Codes 5910060 and 5910061
 * open a GTManager challenge, and passing it resubmits through user_resetpwd_imageSuccess into the
 * same parser.
 */
package com.bellelor.android.superkfc.ui;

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

import com.geetest.android.sdk.GTManager;
import com.githang.statusbar.StatusBarCompat;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IUIManager;
import com.msec.idss.framework.sdk.SDKEntry;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.utils.DesUtil;
import com.bellelor.android.superkfc.utils.KeybordS;
import com.bellelor.android.superkfc.utils.MyConfigToastUtil;
import com.bellelor.android.superkfc.vo.ToastMessage;
import com.bellelor.android.superkfc.vo.UserResetpwd;
import com.bellelor.brandkfc.AppProps;
import com.bellelor.brandkfc.R;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.toast.widget.Toast;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 忘记密码，设置新密码
 *
 */
public class LoginForgetPwdSetNewActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Looked up in onCreate and used by every busy dialog show and stop, so it must be set before
     * any submit.
     */
    private IUIManager uiManager;//uiManager服务
    private ImageView login_verify2_iv_1;
    private  EditText regist_step2_et2;
    /**
     * True while the password is masked; onClick flips it together with the input type and the eye
     * icon.
     */
    private boolean isEyeclose=true;
    private Button login_verify2_bt1;
    private TextView login_phone_tv;
    /**
     * phone and smsCode come from the intent's "option" JSON. pwd is the plain text stored by
     * checkData, then encrypted for each reset request and passed unencrypted to getUserLoginJson
     * after the token exchange.
     */
    private String phone,smsCode,pwd;
    /**
     * Kept so that opening a new confirm dialog can stop the previous one first.
     */
    CommonSelectDialog commonSelectDialog;//放弃确认弹框

    /**
     * Set once sensor data has been posted during a submit, so onDestroy does not post it a second
     * time.
     */
    boolean isSDKEntryCollect;
    /**
     * Self reference used as the Context inside anonymous callbacks and the Timer task.
     */
    LoginForgetPwdSetNewActivity loginForgetPwdSetNewActivity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493106);
        // Must be assigned before the next line and before initView, because both use it through
        // StatusBarCompat and openPhoneEdit's Timer task.
        loginForgetPwdSetNewActivity=this;
        StatusBarCompat.setStatusBarColor(loginForgetPwdSetNewActivity, getResources().getColor(2131099864));
        uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");

        // isActive gates user_resetpwd_image; onDestroy clears it, so a reply arriving after the
        // screen closes opens no challenge.
        isActive=true;
        isEyeclose=true;
        // initView runs first because initData writes the masked phone into login_phone_tv.
        initView();
        initData();
    }

    private void initView() {

        TextView tv = (TextView) findViewById(R.id.title_text);
        tv.setText("找回密码");

        View ivBack = findViewById(R.id.title_left_btn);
        // The title bar's own back button is hidden; backBtn handles back so the abandon dialog is
        // shown.
        ivBack.setVisibility(View.INVISIBLE);

        findViewById(R.id.backBtn).setOnClickListener(this);

        login_verify2_iv_1=(ImageView)findViewById(R.id.login_verify2_iv_1);
        login_verify2_iv_1.setOnClickListener(this);

        login_phone_tv=(TextView)findViewById(R.id.login_phone_tv);

        login_verify2_bt1=(Button) findViewById(R.id.login_verify2_bt1);
        login_verify2_bt1.setOnClickListener(this);

         regist_step2_et2=(EditText)findViewById(R.id.regist_step2_et2);
        openPhoneEdit();
        regist_step2_et2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The button background switches over the same 6 to 16 range that checkData
                // enforces; for example, 5 characters keep the second background. The button stays
                // clickable either way, and checkData still rejects bad lengths.
                String phoneStr = s.toString();
                //密码长度6-16位时切换按钮背景
                if (phoneStr != null && phoneStr.length() >= 6 && phoneStr.length() <= 16) {
                    login_verify2_bt1.setBackgroundResource(2131231066);
                } else {
                    login_verify2_bt1.setBackgroundResource(2131231347);
                }
            }
        });
    }

    private void openPhoneEdit() {
        // The keyboard request fires once, 500 ms later, on the Timer's own thread rather than the
        // UI thread.
        Timer timer = new Timer();
        timer.schedule(new java.util.TimerTask(){
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) regist_step2_et2.getContext().getSystemService(loginForgetPwdSetNewActivity.INPUT_METHOD_SERVICE);
                imm.showSoftInput(regist_step2_et2, 0);
            }
        }, 500);
    }

    private void initData() {
        // The whole setup sits in one try block. A malformed "option" string, or a missing "phone"
        // or "smsCode" key (getString throws JSONException), skips the rest, including initNonces
        // and initGT.
        try {
            initSDKEntry();
            Bundle bundle = getIntent().getExtras();
            if(bundle!=null){
                String  option= bundle.getString("option");
                if(option!=null&&!option.isEmpty()){
                    JSONObject optionJson=new JSONObject(option);
                    phone=optionJson.getString("phone");
                    smsCode=optionJson.getString("smsCode");
                    if(!TextUtils.isEmpty(phone)){
                        login_phone_tv.setText("为"+getPhone(phone)+"设置新的登录密码");
                    }
                }
            }
            // Nonces and the GT verifier are set up here so they are ready before any reset
            // request or challenge.
            LoginManager.getInstance().initNonces();
            GTManager.getInstance().initGT(loginForgetPwdSetNewActivity);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /** 初始化SDKEntry并开始传感器采集 **/
    public void initSDKEntry() {
        try {
            // The collector is started here, and its data is posted later by postSensorBack,
            // either on submit or in onDestroy, whichever comes first.
            SDKEntry.INSTANCE(loginForgetPwdSetNewActivity).start(null, new HashMap());
            SDKEntry.INSTANCE(loginForgetPwdSetNewActivity).startSensorCollector(loginForgetPwdSetNewActivity.getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 手机号第4-7位显示为*
     */
    private String getPhone(String p){
        // Numbers of 6 characters or fewer become "", so the label then reads with no number in
        // it.
        if(TextUtils.isEmpty(p)||p.length()<=6) return "";
        StringBuilder b = new StringBuilder();
        // Indices 3 to 6 are replaced. For example, "13812345678" becomes "138****5678", and a
        // 7-character "1234567" becomes "123****".
        for(int i=0;i<p.length();i++){
            char c = p.charAt(i);
            if(i>=3&&i<=6){
                b.append('*');
            }else{
                b.append(c);
            }
        }
        return b.toString();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backBtn:
                openCommonSelectDialog();
                break;


            case R.id.login_verify2_iv_1:
                try {
                    if(isEyeclose==true){
                        login_verify2_iv_1.setImageResource(2131231173);
                        // TYPE_CLASS_TEXT on its own shows plain text. Adding
                        // TYPE_TEXT_VARIATION_WEB_PASSWORD in the else branch masks it again.
                        regist_step2_et2.setInputType(InputType.TYPE_CLASS_TEXT);
                        regist_step2_et2.clearFocus();
                        isEyeclose=false;
                    }else{
                        login_verify2_iv_1.setImageResource(2131231172);
                        regist_step2_et2.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD|InputType.TYPE_CLASS_TEXT);
                        regist_step2_et2.clearFocus();
                        isEyeclose=true;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
            case R.id.login_verify2_bt1:
                checkData();
                break;
        }
    }


    private void openCommonSelectDialog() {
        //埋点 返回
        TCAgent.onEvent(loginForgetPwdSetNewActivity, "APP3_GetPW_Abandon_PageView", "APP3_GetPW_Abandon_PageView");

        // The keyboard is hidden first so that it does not sit over the dialog.
        if(KeybordS.isSoftInputShow(loginForgetPwdSetNewActivity)){
            KeybordS.hintKeyboard(loginForgetPwdSetNewActivity);
        }

        if(commonSelectDialog!=null){
            // Stops any dialog left from an earlier back press so dialogs do not stack.
            commonSelectDialog.stop();
        }

        CommonSelectDialog.ISelectDialog iSelectDialog = new CommonSelectDialog.ISelectDialog() {

            @Override
            public void first() {
                //埋点 放弃弹出框-取消
                TCAgent.onEvent(loginForgetPwdSetNewActivity, "APP3_GetPW_Abandon_Cancle_Click", "APP3_GetPW_Abandon_Cancle_Click");

            }

            @Override
            public void second() {
                //埋点 放弃弹出框-确定
                TCAgent.onEvent(loginForgetPwdSetNewActivity, "APP3_GetPW_Abandon_Confirm_Click", "APP3_GetPW_Abandon_Confirm_Click");

                // "放弃" is the only path here that closes the page without a completed reset.
                loginForgetPwdSetNewActivity.finish();
            }
        };
        commonSelectDialog= CommonSelectDialog.show(loginForgetPwdSetNewActivity
                ,false,true,"确定放弃设置新密码吗?",null,"取消","放弃",iSelectDialog);
    }



    /**
     * 校验填写的新密码
     */
    private void checkData() {
        //埋点 登录
        TCAgent.onEvent(loginForgetPwdSetNewActivity, "APP3_GetPW_Login_Click", "APP3_GetPW_Login_Click");
        // The length check runs before the blacklist, so "abc" gets the length toast even if it
        // holds a blocked word.
        pwd=regist_step2_et2.getText().toString();
        if (pwd==null||pwd.length() < 6 || pwd.length() > 16) {
            Toast.makeText(loginForgetPwdSetNewActivity,"请输入6-16位由数字，字母或符号组成的密码",android.widget.Toast.LENGTH_SHORT).show();
        } else if (pwd.contains("|")  ||
                pwd.contains("%") || pwd.contains("<") ||pwd.contains(">") ||
                pwd.contains("+") || pwd.contains("script") || pwd.contains("src") ||
                pwd.contains("select") || pwd.contains("update") || pwd.contains("delete") ||
                pwd.contains("insert")) {
            //含有特殊字符
            Toast.makeText(loginForgetPwdSetNewActivity,"请勿输入特殊字符",android.widget.Toast.LENGTH_SHORT).show();

        } else {
            user_resetpwdRC(phone, smsCode, pwd);
        }
    }


    /**
     * 忘记密码 设置新密码
     * @param phone
     */
    public void user_resetpwdRC(final String phone, final String smsCode, String pwd) {
        try {
            // The busy dialog is posted to the UI thread; it is stopped by user_resetpwdHandler
            // when any reply message arrives.
            loginForgetPwdSetNewActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    uiManager.showBusyDialog(loginForgetPwdSetNewActivity, "数据加载中...", null);
                }
            });

            //提交采集数据
            isSDKEntryCollect=true;
            LoginManager.getInstance().updateUcUUID(loginForgetPwdSetNewActivity);
            SDKEntry.INSTANCE(loginForgetPwdSetNewActivity).postSensorBack();

            // url is only carried into ToastMessage for MyConfigToastUtil; the request itself is
            // built by LoginManager.
            final String url = AppProps.singleton().getServerWeiUrl() + "/user/resetpwd2";
            // Only the encrypted form goes into the request, and pwd stays plain in the field.
            String encryptPWD = DesUtil.encrypt(pwd);
            LoginManager.getInstance().user_resetpwdRCV2(loginForgetPwdSetNewActivity, phone, smsCode, encryptPWD,new IHttpRep() {
                @Override
                public void onComplete(String result) {
                    LogUtils.i("applog", "------------onComplete,user_resetpwdRC");

                    user_resetpwd_response(result, url);
                }

                @Override
                public void onError(String[] errInfo) {
                    // Reads errInfo[1], so the error array is expected to have at least two
                    // entries.
                    LogUtils.i("applog", "------onError,user_resetpwdRC,"+errInfo[1]);
                    Message message = new Message();
                    // 100000 makes the handler do nothing but stop the busy dialog.
                    message.what = 100000;
                    user_resetpwdHandler.sendMessage(message);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created on the thread that builds the activity, so handleMessage runs there. Each message
     * stops the busy dialog first. A reply sends two messages, the outcome and then 100001, so the
     * dialog is stopped twice. Codes with no case here, such as 5910100 and 400021, only stop the
     * dialog.
     */
    private Handler user_resetpwdHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            uiManager.stopBusyDialog(loginForgetPwdSetNewActivity);
            switch (msg.what) {
                case 0:
                    try {
                        UserResetpwd obj = (UserResetpwd) msg.obj;
                        // A cast or null failure here is caught, so no login follows and the page
                        // stays open.
                        user_token(obj.getToken());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 100000:
                    break;
                case 100001:
                    try {
                        ToastMessage obj = (ToastMessage) msg.obj;
                        MyConfigToastUtil.showToast(loginForgetPwdSetNewActivity, obj.getUrl(), obj.getResponse());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                case 5910060:
                    String event_id = (String) msg.obj;
                    if (event_id != null&&!event_id.equals("")) {
                        // rt 1 and rt 2 select the challenge type passed to startCustomVerify;
                        // msg.obj carries the server's event id or data string.
                        user_resetpwd_image(event_id, 1);
                    }
                    break;
                case 5910061:
                    String data = (String) msg.obj;
                    if (data != null&&!data.equals("")) {
                        user_resetpwd_image(data, 2);
                    }
                    break;

            }
        }
    };

    /**
     * 获取用户的登录结果(使用最新的token)
     */
    public void user_token(String token) {

        // Unlike the reset path, this uses the inherited baseActivity as context.
        baseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uiManager.showBusyDialog(baseActivity, "数据加载中...", null);
            }
        });
        final String url = AppProps.singleton().getServerWeiUrl() + "/user/token";
        LoginManager.getInstance().user_token(baseActivity,token, new IHttpRep() {
            @Override
            public void onComplete(String result) {
                LogUtils.i("applog", "user_token------------onComplete");
                // The plain pwd and mode 2 are handed to getUserLoginJson. Element 0 is a numeric
                // status string and element 1 is the payload.
                String[] resultarray = LoginManager.getInstance().getUserLoginJson(baseActivity,result, 2,pwd);
                // Login counts as successful only when the status is 0 and getUserLogin returns
                // non-null. Everything else becomes 100000, which only stops the dialog.
                if (Integer.valueOf(resultarray[0]) == 0) {
                    if (LoginManager.getInstance().getUserLogin(resultarray[1]) != null) {
                        Message message = new Message();
                        message.what = 0;
                        user_tokenHandler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 100000;
                        user_tokenHandler.sendMessage(message);
                    }
                } else {
                    Message message = new Message();
                    message.what = 100000;
                    message.obj = resultarray[1];
                    user_tokenHandler.sendMessage(message);
                }

                try {
                    // Sent after the outcome message, so the toast is handled second in the queue.
                    Message message = new Message();
                    message.what = 100001;
                    message.obj = new ToastMessage(url, result);
                    user_tokenHandler.sendMessage(message);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String[] errInfo) {
                LogUtils.i("applog", "user_token------onError,"+errInfo[1]);
                Message message = new Message();
                message.what = 100000;
                user_tokenHandler.sendMessage(message);
            }
        });
    }

    private Handler user_tokenHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            uiManager.stopBusyDialog(baseActivity);
            switch (msg.what) {
                case 0:

                    // Other screens listening for this action learn that login finished; then this
                    // page closes.
                    Intent intent=new Intent("ACTION_USER_LOGIN");
                    sendBroadcast(intent);

                    loginForgetPwdSetNewActivity.finish();

                    break;
                case 100000:

                    break;
                case 100001:
                    try {
                        ToastMessage obj = (ToastMessage) msg.obj;
                        MyConfigToastUtil.showToast(loginForgetPwdSetNewActivity, obj.getUrl(), obj.getResponse());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
    };




    public void user_resetpwd_image(final String event_id,final int rt) {
        try {
            // Skipped once onDestroy has run, so no challenge is shown over a closed page.
            if (isActive) {
                GTManager.getInstance().startCustomVerify(loginForgetPwdSetNewActivity, rt, new GTManager.IGTDialogResult() {
                    @Override
                    public void success(Map<String, String> map, JSONObject json1, JSONObject json2) {
                        LogUtils.i("applog", "------success,");
                        // The verifier's result map is extended with rt and the server's event_id,
                        // and then resubmitted as request params.
                        map.put("rt", ""+rt);
                        if (event_id != null) {
                            map.put("event_id", event_id);
                        }
                        user_resetpwd_imageSuccess(map);
                    }

                    @Override
                    public void fail() {
                        // Failure only logs, since the busy dialog was already stopped when the
                        // verification code arrived.
                        LogUtils.i("applog", "------fail,");
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public void user_resetpwd_imageSuccess(final Map<String, String> params) {
        loginForgetPwdSetNewActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uiManager.showBusyDialog(loginForgetPwdSetNewActivity, "数据加载中...", null);
            }
        });
        // A different endpoint from the first submit; its reply goes through the same parser, so
        // it can trigger another challenge.
        final String url = AppProps.singleton().getServerWeiUrl() + "/svc/to/user/resetpwd2";

        String encryptPWD = DesUtil.encrypt(pwd);
        LoginManager.getInstance().svcto_user_resetpwdV2(loginForgetPwdSetNewActivity,params,phone, smsCode, encryptPWD,
                new IHttpRep() {
                    @Override
                    public void onComplete(String result) {
                        LogUtils.i("applog", "------svcto_user_resetpwd------onComplete");
                        // The dialog is stopped here directly. The parser's messages then stop it
                        // again, which the handler does for each message.
                        uiManager.stopBusyDialog(loginForgetPwdSetNewActivity);

                        user_resetpwd_response(result, url);
                    }

                    @Override
                    public void onError(String[] errInfo) {
                        LogUtils.i("applog", "------svcto_user_resetpwd------onError," + errInfo[1]);
                        uiManager.stopBusyDialog(loginForgetPwdSetNewActivity);
                    }
                });
    }

    public void user_resetpwd_response(String result, String url) {
        // Mode 2 is passed through unchanged. Element 0 is parsed with Integer.valueOf, so it has
        // to be numeric.
        String[] resultarray = LoginManager.getInstance().getUserResetpwdJson(loginForgetPwdSetNewActivity, result, 2);
        if (Integer.valueOf(resultarray[0]) == 0) {
            UserResetpwd user_resetpwd = LoginManager.getInstance().getUserResetpwd(resultarray[1]);
            // A reply with status 0 but no token is treated like a failure (100000).
            if (user_resetpwd != null && user_resetpwd.getToken() != null) {
                Message message = new Message();
                message.what = 0;
                message.obj = user_resetpwd;
                user_resetpwdHandler.sendMessage(message);
            } else {
                Message message = new Message();
                message.what = 100000;
                user_resetpwdHandler.sendMessage(message);
            }
        } else {
            if (Integer.valueOf(resultarray[0]) == 5910060) {//图形验证码校验
                Message message = new Message();
                message.what = 5910060;
                message.obj = resultarray[1];
                user_resetpwdHandler.sendMessage(message);
            } else if (Integer.valueOf(resultarray[0]) == 5910061) {//点击验证码校验
                Message message = new Message();
                message.what = 5910061;
                message.obj = resultarray[1];
                user_resetpwdHandler.sendMessage(message);
            } else if (Integer.valueOf(resultarray[0]) == 5910100) {
                Message message = new Message();
                message.what = 5910100;
                message.obj = resultarray[1];
                user_resetpwdHandler.sendMessage(message);
            } else if (Integer.valueOf(resultarray[0]) == 400021) {
                Message message = new Message();
                message.what = 400021;
                message.obj = resultarray[1];
                user_resetpwdHandler.sendMessage(message);
            }else if(Integer.valueOf(resultarray[0]) == 521013) {
                Message message = new Message();
                message.what = 400021;
                message.obj = resultarray[1];
                user_resetpwdHandler.sendMessage(message);
            }else {
                Message message = new Message();
                message.what = 100000;
                message.obj = resultarray[1];
                user_resetpwdHandler.sendMessage(message);
            }
        }

        try {
            // The toast message always follows the outcome message, whatever the status was.
            Message message = new Message();
            message.what = 100001;
            message.obj = new ToastMessage(url, result);
            user_resetpwdHandler.sendMessage(message);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling super, so back never closes the page directly; only the
        // dialog's "放弃" does.
        if(keyCode== KeyEvent.KEYCODE_BACK){
            openCommonSelectDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // If the user leaves without submitting, sensor data is still posted exactly once.
            if(!isSDKEntryCollect) {
                isSDKEntryCollect=true;
                SDKEntry.INSTANCE(loginForgetPwdSetNewActivity).postSensorBack();
            }
            isActive = false;
        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
