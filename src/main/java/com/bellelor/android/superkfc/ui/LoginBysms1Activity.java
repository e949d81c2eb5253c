/*
 * Runs SMS-code login: onCreate reads the phone number from the intent, then smscode() runs
 * GtAppDlgTask to check the Geetest server in the background and, on success, openGtTest shows the
 * captcha dialog. Its gtResult sends the captcha answer with the phone to svcto_smscode, and
 * smscode_response starts the resend countdown and posts the outcome to smscodeHandler. When the
 * user submits the received code, user_smsLogin sends it and maps the server status onto
 * user_smsLoginHandler. Each request shows the busy dialog through uiManager, and the handlers or
 * dialog callbacks stop it; isActive lets onDestroy stop the countdown thread and its handler.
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
import com.bellelor.android.superkfc.vo.UserLogin;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @description: 验证码登录
 **/
public class LoginBysms1Activity extends BaseActivity {
    /**
     * Looked up in onCreate before initView and initData, because every request path shows or
     * stops the busy dialog through it.
     */
    private IUIManager uiManager;
    /**
     * Set in onCreate to this activity so that anonymous listeners and handlers can pass it as the
     * Context.
     */
    LoginBysms1Activity loginBysms1Activity;
    EditText regist_step1_et1, regist_step2_et4, regist_step1_et2;
    Button regist_step1_bt1, regist_step1_bt2, login_verify2_bt2;
    LinearLayout login_verify_rl4;
    /**
     * The current picture-captcha dialog, kept so that openPicDialog can stop it before it shows a
     * new one.
     */
    LoginVerify2ProgressDialog dlg;
    /**
     * Set only from the "option" extra in initData; text the user types into regist_step1_et1 is
     * never read back into it.
     */
    private String phone;
    /**
     * Reset to 1 by every login outcome and set to 2 when the server answers with a picture
     * captcha.
     */
    private int step;

    //极验验证码
    private Geetest captcha = new Geetest(this);
    /**
     * A new task is built on each smscode call because an AsyncTask instance can be executed only
     * once.
     */
    private GtAppDlgTask mGtAppDlgTask;

    /**
     * Handles results from smscode_response: what 0 means the SMS was sent, 1 means a picture
     * captcha must be solved (obj is the Smscode), and 100000 is an error whose obj, if a
     * non-empty String, is shown instead of the generic text.
     */
    private Handler smscodeHandler = new Handler() {
        public void handleMessage(Message msg) {
            //停止数据加载动画
            uiManager.stopBusyDialog(loginBysms1Activity);
            switch (msg.what) {
                case 0:
                    //短信已经发送,提示用户
                    Toast.makeText(loginBysms1Activity, "已发送短信验证码，请注意接收！", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    //发送短信失败
                    Smscode smscode = (Smscode) msg.obj;
                    // smscode_response sends what 1 only with a non-empty captcha, so the
                    // generic-error branch here is reached only if another sender posts 1.
                    if (smscode.getCaptcha() != null && !smscode.getCaptcha().isEmpty()) {
                        //返回验证码时，把验证码显示出来
                        Bitmap bitmap = BitmapUtils.stringtoBitmap(smscode.getCaptcha());
                        openPicDialog(bitmap, phone);
                        step = 2;
                        Toast.makeText(loginBysms1Activity, "请输入图片验证码！", Toast.LENGTH_SHORT).show();
                    } else {
                        //没有返回图片验证码
                        Toast.makeText(loginBysms1Activity, "网络请求出错，请重试！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 100000:
                    //其他错误情况
                    Toast.makeText(loginBysms1Activity,
                            (msg.obj != null && StringUtils.isNotEmpty((String) msg.obj)) ? (String) msg.obj : "网络请求出错，请重试！",
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Handles login results; every case resets step to 1. For 400003, which user_smsLogin also
     * uses for server status 400020, the whole captcha and SMS request flow starts again.
     */
    private Handler user_smsLoginHandler = new Handler() {
        public void handleMessage(Message msg) {
            //停止数据加载动画
            uiManager.stopBusyDialog(loginBysms1Activity);
            switch (msg.what) {
                case 0:
                    //登录成功
                    Intent intent = new Intent("ACTION_USER_LOGIN");
                    sendBroadcast(intent);
                    step = 1;
                    break;
                case 100000:
                    //其他错误情况
                    Toast.makeText(loginBysms1Activity,
                            (msg.obj != null && StringUtils.isNotEmpty((String) msg.obj)) ? (String) msg.obj : "网络请求出错，请重试！",
                            Toast.LENGTH_SHORT).show();
                    step = 1;
                    break;
                case 400007:
                    //用户名密码错误
                    step = 1;
                    Toast.makeText(loginBysms1Activity, "用户名或者密码错误，请重试！", Toast.LENGTH_SHORT).show();
                    break;
                case 400003:
                    //需要重新请求短信验证码
                    step = 1;
                    smscode();
                    break;
                default:
                    step = 1;
                    break;
            }
        }
    };

    /**
     * The self reference and uiManager must be assigned before initData, because initData calls
     * smscode, which uses both. isActive is set first so the countdown started later can run.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903224);
        loginBysms1Activity = LoginBysms1Activity.this;
        uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
        step = 1;
        isActive = true;
        initView();
        initData();
    }

    private void initView() {
        regist_step1_et2 = (EditText) this.findViewById(R.id.regist_step1_et2);
        // The login button replaces the resend button once the code field holds non-blank text.
        // For example, "  " trims to length 0 and keeps the resend button visible. The buttons are
        // looked up below, before any edit can fire this watcher.
        regist_step1_et2.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (null != str && str != "" && str.trim().length() > 0) {
                    regist_step1_bt1.setVisibility(View.GONE);
                    regist_step1_bt2.setVisibility(View.VISIBLE);
                } else {
                    regist_step1_bt1.setVisibility(View.VISIBLE);
                    regist_step1_bt2.setVisibility(View.GONE);
                }
            }
        });

        regist_step1_bt1 = (Button) this.findViewById(R.id.regist_step1_bt1);
        // Resending goes through the full captcha flow again rather than requesting an SMS
        // directly.
        regist_step1_bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                smscode();
            }
        });

        regist_step1_bt2 = (Button) this.findViewById(R.id.regist_step1_bt2);
        regist_step1_bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String smsCode = regist_step1_et2.getText().toString();
                // A code of 2 characters or fewer is rejected locally: "12" shows the error toast,
                // while "123" is sent.
                if (null == smsCode || smsCode == "" || smsCode.length() <= 2) {
                    Toast.makeText(loginBysms1Activity, "验证码错误", Toast.LENGTH_SHORT).show();
                } else {
                    // The phone sent is the one taken from the intent, not the current content of
                    // regist_step1_et1.
                    user_smsLogin(phone, smsCode);
                }
            }
        });

        login_verify2_bt2 = (Button) this.findViewById(R.id.login_verify2_bt2);
        // Also restarts the captcha and SMS request flow, the same as the resend button.
        login_verify2_bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                smscode();
            }
        });

        //公共标题
        View common_iv_back = this.findViewById(R.id.common_iv_back);
        common_iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        regist_step1_et1 = (EditText) this.findViewById(R.id.regist_step1_et1);
        regist_step2_et4 = (EditText) this.findViewById(R.id.regist_step2_et4);
        login_verify_rl4 = (LinearLayout) this.findViewById(R.id.login_verify_rl4);
    }

    /**
     * Expects the "option" extra to be a JSON string with a "phone" key. If the intent has no
     * extras, bundle is null, the exception is only printed, and initNonces and the first smscode
     * call are skipped. A missing or empty "option" leaves phone null but still sends the request.
     */
    private void initData() {
        try {
            Bundle bundle = this.getIntent().getExtras();
            String inputParam = bundle.getString("option");
            if (null != inputParam && !inputParam.isEmpty()) {
                JSONObject inputParamJson = new JSONObject(inputParam);
                phone = inputParamJson.getString("phone");
                regist_step1_et1.setText(phone);
            }
            // Runs before the first SMS-code request so that the request flow starts after nonce
            // setup.
            LoginManager.getInstance().initNonces();
            smscode();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //获取短信验证码，先进行行为验证
    public void smscode() {
        /**
         * 执行获取行为验证码流程
         */
        mGtAppDlgTask = new GtAppDlgTask();
        // execute runs checkServer off the main thread; the busy dialog shown next stays up until
        // onPostExecute, a dialog callback or a result handler stops it.
        mGtAppDlgTask.execute();

        // Posted with runOnUiThread so that smscode can be called from a non-UI thread; when it is
        // called on the main thread, the Runnable runs immediately.
        loginBysms1Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //数据加载动画
                uiManager.showBusyDialog(loginBysms1Activity, "数据加载中...", null);
            }
        });
    }

    /**
     * Builds the captcha dialog from the values fetched by GtAppDlgTask. The cancel, close and
     * ready callbacks only stop the busy dialog. A failed result (success false) ends the flow
     * with no SMS request.
     */
    public void openGtTest(Context ctx, String id, String challenge, boolean success, final String userid, final int gtServerStatus, final String phone) {
        final GtDialog dialog = new GtDialog(ctx, R.style.dialog_user_translucent, id, challenge, success);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                uiManager.stopBusyDialog(loginBysms1Activity);
            }
        });
        dialog.setGtListener(new GtDialog.GtListener() {
            @Override
            public void gtResult(boolean success, String result) {
                uiManager.stopBusyDialog(loginBysms1Activity);
                if (success) {
                    try {
                        //gt-server通信成功的情况
                        JSONObject res_json = new JSONObject(result);
                        Map<String, String> params = new HashMap<String, String>();
                        // The three geetest_* fields of the dialog result are copied under gt*
                        // keys; a missing key throws JSONException, which the catch below only
                        // prints.
                        params.put("gtChallenge", res_json.getString("geetest_challenge"));
                        params.put("gtValidate", res_json.getString("geetest_validate"));
                        params.put("gtSeccode", res_json.getString("geetest_seccode"));
                        params.put("userid", userid);
                        // The int status is sent as its decimal string, for example 1 becomes "1".
                        params.put("gtServerStatus", gtServerStatus + "");
                        loginBysms1Activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //数据加载动画
                                uiManager.showBusyDialog(loginBysms1Activity, "数据加载中...", null);
                            }
                        });
                        // Called directly inside the callback, with its return value used as the
                        // response body instead of a RequestListener.
                        String response = LoginManager.getInstance().svcto_smscode(loginBysms1Activity, params, phone, null, 1);
                        // svcto_smscode returns the body directly, so the busy dialog is cleared
                        // before parsing. smscode_response then reports through smscodeHandler.
                        uiManager.stopBusyDialog(loginBysms1Activity);
                        smscode_response(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void gtCallClose() {
                uiManager.stopBusyDialog(loginBysms1Activity);
            }

            @Override
            public void gtCallReady(Boolean status) {
                uiManager.stopBusyDialog(loginBysms1Activity);
            }
        });
    }


    /**
     * 获取行为验证初始化参数的task
     */
    private class GtAppDlgTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs on the background thread; its Boolean result is passed to onPostExecute on the
            // main thread.
            return captcha.checkServer();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            //若初始化成功并获取到了参数
            if (result) {
                // Passes the phone value current at this moment, which openGtTest captures for the
                // later SMS request.
                openGtTest(LoginBysms1Activity.this, captcha.getGt(), captcha.getChallenge(), captcha.getSuccess(), captcha.getUserid(), captcha.getGtServerStatus(), phone);
            } else {
                // On failure, the captcha client's own error message is shown and the flow stops
                // until the user taps resend.
                Toast.makeText(getBaseContext(), captcha.getErrorMsg(), Toast.LENGTH_SHORT).show();
                uiManager.stopBusyDialog(loginBysms1Activity);
            }

        }
    }

    /**
     * The countdown starts before the response is checked, so the resend button is locked for 60
     * seconds even when the request failed. getSmscodeJson yields a status string at index 0 and a
     * payload at index 1.
     */
    public void smscode_response(String responseBody) {
        timerSendcode();
        //短信验证码的json，Json转换类
        String[] rq_registered = LoginManager.getInstance().getSmscodeJson(loginBysms1Activity, responseBody,
                2);
        if (Integer.valueOf(rq_registered[0]) == 0) {
            // If the payload cannot be parsed into a Smscode (null), no message is posted and the
            // user gets no feedback.
            Smscode smscode = LoginManager.getInstance().getSmscode(rq_registered[1]);
            if (smscode != null && smscode.getSent()) {
                Message msg = new Message();
                msg.what = 0;
                smscodeHandler.sendMessage(msg);
            } else if (smscode != null && !smscode.getSent()) {
                if (smscode.getCaptcha() != null && !smscode.getCaptcha().isEmpty()) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = smscode;
                    smscodeHandler.sendMessage(msg);
                } else {
                    //没有返回图片验证码
                    Message msg = new Message();
                    msg.what = 100000;
                    smscodeHandler.sendMessage(msg);
                }
            }

        } else {
            Message msg = new Message();
            msg.what = 100000;
            // On a non-zero status, the payload at index 1 is shown as the error text, or the
            // generic text if it is empty.
            msg.obj = rq_registered[1];
            smscodeHandler.sendMessage(msg);
        }
    }

    private void openPicDialog(Bitmap bitmap, String mobile) {
        if (dlg != null) {
            // Stops the previous picture dialog so only one is open and referenced at a time.
            dlg.stop();
        }
        dlg = LoginVerify2ProgressDialog.show(loginBysms1Activity, true, bitmap, mobile);
    }

    public void user_smsLogin(String mobile, String smsCode) {
        loginBysms1Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //数据加载动画
                uiManager.showBusyDialog(loginBysms1Activity, "数据加载中...", null);
            }
        });
        // The result arrives through the listener; onError posts 100000 without text, so the
        // generic network message is shown.
        LoginManager.getInstance().user_smsLoginRC(loginBysms1Activity, mobile, smsCode, new RequestListener() {
            @Override
            public void onError(HttpException e) {
                Message msg = new Message();
                msg.what = 100000;
                user_smsLoginHandler.sendMessage(msg);
            }

            @Override
            public void onComplete(String responseBody) {
                //登录的json，Json转换类
                String[] rq_registered = LoginManager.getInstance().getUserLoginJson(loginBysms1Activity,
                        responseBody, 2, null);
                // Status 0 counts as success only if getUserLogin parses the payload into a
                // non-null UserLogin; otherwise it is reported as a generic error.
                if (Integer.valueOf(rq_registered[0]) == 0) {
                    UserLogin userLogin = LoginManager.getInstance().getUserLogin(rq_registered[1]);
                    if (userLogin != null) {
                        Message msg = new Message();
                        msg.what = 0;
                        user_smsLoginHandler.sendMessage(msg);
                    } else {
                        //其他错误情况
                        Message msg = new Message();
                        msg.what = 100000;
                        user_smsLoginHandler.sendMessage(msg);
                    }
                } else if (Integer.valueOf(rq_registered[0]) == 400003) {//需要重新获取验证码
                    Message msg = new Message();
                    msg.what = 400003;
                    user_smsLoginHandler.sendMessage(msg);
                } else if (Integer.valueOf(rq_registered[0]) == 400007) {//用户名或密码错误
                    Message msg = new Message();
                    msg.what = 400007;
                    user_smsLoginHandler.sendMessage(msg);
                } else if (Integer.valueOf(rq_registered[0]) == 400020) {//需要重新获取验证码
                    Message msg = new Message();
                    msg.what = 400003;
                    user_smsLoginHandler.sendMessage(msg);
                } else {
                    //其他错误情况
                    Message msg = new Message();
                    msg.what = 100000;
                    msg.obj = rq_registered[1];
                    user_smsLoginHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Drops ticks once isActive is false. Each tick carries the remaining seconds: while it is
     * above 0, the button shows "(n)重新发送" with one background, and at 0 it gets its original text
     * and background and is enabled again.
     */
    private Handler timerSendcodeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isActive) {
                switch (msg.what) {
                    case 1:
                        try {
                            int i = (Integer) msg.obj;
                            if (i == 0) {
                                regist_step1_bt1.setText(2131231070);
                                regist_step1_bt1.setBackgroundResource(2130837892);
                                regist_step1_bt1.setEnabled(true);
                            } else {
                                regist_step1_bt1.setText("(" + i + ")重新发送");
                                regist_step1_bt1.setBackgroundResource(2130838509);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                }
            }
        }
    };

    /**
     * Set in onCreate and cleared in onDestroy; read by both the countdown thread and
     * timerSendcodeHandler.
     */
    private boolean isActive = false;

    //获取新的短信码倒计时
    public void timerSendcode() {
        // Disabled here and enabled again only by the 0 tick in timerSendcodeHandler.
        regist_step1_bt1.setEnabled(false);
        // Each call starts its own thread, which posts 61 ticks, 60 down to 0, one per second. For
        // example, the button first reads "(60)重新发送" and is enabled again about 60 seconds later.
        // The loop exits early when isActive turns false.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int i = 60;
                    if (isActive) {
                        while (i >= 0) {
                            if (isActive) {
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = i;
                                timerSendcodeHandler.sendMessage(msg);
                                Thread.sleep(1000);
                                i--;
                            } else {
                                break;
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();

                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag ends the countdown thread within about one second and makes the
        // handler ignore any ticks already queued.
        isActive = false;
    }
}
