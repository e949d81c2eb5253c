/*
 * Runs a phone-and-password login screen that checks the inputs, sends the login through
 * LoginManager and turns each result code into a UI outcome on the main thread through
 * user_loginHandler. Outcomes include a success broadcast, error toasts, a dialog offering
 * password recovery, the recovery screen, a web container, or a Geetest slide captcha whose result
 * goes back through the same login-response path. A resend button asks for an SMS code, starts a
 * 60-second countdown thread, and can open a picture-captcha dialog when the server asks for one.
 * Fields phone, pwd, step and isActive are shared by the click handlers, network callbacks,
 * handlers and the countdown thread. A receiver for the login and register broadcasts closes the
 * screen with RESULT_OK, and onDestroy unregisters it and stops the countdown.
 */
package com.bellelor.android.superkfc.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.geetest.android.sdk.Geetest;
import com.geetest.android.sdk.GtDialog;
import com.hp.belderia.R;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IUIManager;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.common2.core.manager.BaseActivityManager;
import com.pelverix.android.common2.graphics.BitmapUtils;
import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.RequestListener;
import com.pelverix.android.common2.lang.StringUtils;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.vo.Smscode;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.bellelor.android.superkfc.utils.SytemUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginVerify2Activity extends BaseActivity {

    /**
     * Self reference used as the Context for listeners, dialogs, toasts and analytics calls made
     * from inside anonymous classes.
     */
    LoginVerify2Activity loginVerify2Activity;
    /**
     * Starts true, so the password is masked; each tap on the eye icon flips it and swaps the
     * icon.
     */
    private boolean isEyeclose = true;	//是否关闭密码true为关闭

    /**
     * Holds the picture-captcha dialog on screen so openPicDialog can stop it before showing
     * another.
     */
    LoginVerify2ProgressDialog dlg;    //图片验证

    Button login_verify2_bt2;    //重发验证码
    EditText login_verify_hpone_et1;   //手机号
    EditText regist_step2_et4;   //验证码
    EditText regist_step2_et2;    //密码
    LinearLayout login_verify_rl4; //图片验证码

    /**
     * Last phone and password read from the inputs; actionDone and the forgot-password link write
     * them, and the response, captcha and recovery paths read them back.
     */
    private String phone;
    private String pwd;

    private IUIManager uiManager;

    /**
     * Set to 1 after most login and SMS outcomes and to 2 after an SMS request that needs a
     * picture code.
     */
    private int step; // 第几部发送登录请求 1:登录  2：提交图片验证码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById call there depends on
        // it.
        setContentView(2130903233);

        loginVerify2Activity = this;
        // The UI service supplies the busy dialog that the request methods show and the handlers
        // stop.
        uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");

        step = 1;

        // Must be true before any countdown thread starts, since the loop and timerSendcodeHandler
        // both check it; onDestroy sets it back to false.
        isActive = true;
        isEyeclose = true;
        // Views are bound first so the receiver and the later request callbacks find their fields
        // set.
        initView();
        initReceiver();
        initData();
        
        // Paired with onPageEnd in onDestroy for the same page name.
        TCAgent.onPageStart(loginVerify2Activity, "Login_pageView");
    }


    /**
     * 生成UI组件
     */
    private void initView() {
        // The login button and the password field's keyboard actions both lead to actionDone.
        Button login_verify2_bt1 = (Button) this.findViewById(R.id.login_verify2_bt1);
        login_verify2_bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionDone();
            }
        });

        //重发验证码
        login_verify2_bt2 = (Button) this.findViewById(R.id.login_verify2_bt2);
        login_verify2_bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown starts before the request, so the button stays disabled whatever
                // the result and turns back on only when the timer reaches zero.
                timerSendcode();
                smscode();    //获取短信验证码
            }
        });

        View home_login_tv4 = this.findViewById(R.id.home_login_tv4);
        home_login_tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 找回密码 跳转
            	TCAgent.onEvent(loginVerify2Activity, "LOG_PWForget_Click", "LOG_PWForget_Click");
                // Sends the current inputs with code 400001; as that is not 400008, the recovery
                // options carry an empty pwd.
                phone = login_verify_hpone_et1.getText().toString();
                pwd = regist_step2_et2.getText().toString();
                gotoLoginRestpsd2Activity(phone, pwd, 400001);
            }
        });

        View home_login_tv5 = this.findViewById(R.id.home_login_tv5);
        home_login_tv5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	TCAgent.onEvent(loginVerify2Activity, "LOG_Fastreg_Click", "LOG_Fastreg_Click");
                //点击注册
                // 快速注册 跳转
                gotoRegistStep3Activity();
            }
        });


        View common_iv_back = findViewById(R.id.common_iv_back);
        common_iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Reports a cancelled result to a caller that started this screen for a result.
				setResult(RESULT_CANCELED, null);
				finish();
			}
		});


        final ImageView login_verify2_iv_1 = (ImageView) this.findViewById(R.id.login_verify2_iv_1);
        login_verify2_iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // True means masked, so this branch switches the field to plain text.
                    if (isEyeclose) {    //打开密码
                        login_verify2_iv_1.setImageResource(2130837936);
                        regist_step2_et2.setInputType(InputType.TYPE_CLASS_TEXT);
                        regist_step2_et2.clearFocus();

                        isEyeclose = false;
                    } else {    //关闭密码
                        login_verify2_iv_1.setImageResource(2130837935);
                        // Puts the masking back using the web-password variation of text input.
                        regist_step2_et2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);

                        regist_step2_et2.clearFocus();

                        isEyeclose = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        login_verify_hpone_et1 = (EditText) findViewById(R.id.login_verify_hpone_et1);    //输入框
        
        //  密码
        regist_step2_et2 = (EditText) findViewById(R.id.regist_step2_et2);
        // Each of the six listed keyboard actions submits and returns true; any other action id
        // returns false and is left to default handling.
        regist_step2_et2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      		@Override
      		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
      			boolean b = false;
      			if (actionId == EditorInfo.IME_ACTION_DONE) { 
      				actionDone();
      				b = true;
      			} else if (actionId == EditorInfo.IME_ACTION_GO) {
      				actionDone();
      				b =  true;
      			} else if (actionId == EditorInfo.IME_ACTION_NEXT) {
      				actionDone();
      				b =  true;
      			} else if (actionId == EditorInfo.IME_ACTION_NONE) {
      				actionDone();
      				b =  true;
      			} else if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      				actionDone();
      				b =  true;
      			} else if (actionId == EditorInfo.IME_ACTION_SEND) {
      				actionDone();
      				b =  true;
      			}
      			return b;
      		}
      	});
        
        // 验证码
        regist_step2_et4 = (EditText) findViewById(R.id.regist_step2_et4);
        // Row holding the picture-code input, shown by smscodeHandler once any SMS request
        // finishes.
        login_verify_rl4 = (LinearLayout) findViewById(R.id.login_verify_rl4);
        
    }

    /**
     * 登录确定按钮
     */
    public void actionDone() {// 登录
    	TCAgent.onEvent(loginVerify2Activity, "LOG_Login_Click", "LOG_Login_Click");
        phone = login_verify_hpone_et1.getText().toString();// 手机
        // Accepts only exactly 11 characters starting with "1"; a 10-character entry, or one
        // starting with another digit, gets a toast and sends nothing.
        if (phone == null || phone.length() != 11 || !phone.startsWith("1")) {
            Toast.makeText(loginVerify2Activity, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }

        pwd = regist_step2_et2.getText().toString();
		// Only the length is checked, 6 to 16 inclusive: 5 characters are rejected and 16 are
		// accepted.
		if (pwd == null || pwd.length()<6 || pwd.length()>16) {
			Toast.makeText(loginVerify2Activity, "请输入6-16位由数字，字母或符号组成的密码", Toast.LENGTH_SHORT).show();
			return;
		}

        try {
            // 开始登录
                user_loginRC();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户登录广播
     */
    public void initReceiver() {
        // Both actions get the same handling below.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_USER_LOGIN");
        intentFilter.addAction("ACTION_USER_REGIST");
        loginCommandReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("ACTION_USER_LOGIN")) {

                    // A successful login here broadcasts ACTION_USER_LOGIN itself, so this branch
                    // is how the screen closes after its own success: pop other activities down to
                    // this one, set RESULT_OK, finish.
                    BaseActivityManager.getInstance().popAllActivityUntilOne(loginVerify2Activity);
                    loginVerify2Activity.setResult(RESULT_OK, null);
                    finish();

                } else if (intent.getAction().equals("ACTION_USER_REGIST")) {

                    BaseActivityManager.getInstance().popAllActivityUntilOne(loginVerify2Activity);
                    loginVerify2Activity.setResult(RESULT_OK, null);
                    finish();
                }
            }
        };
        // From API 33, RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this app.
        // Older releases have no such flag, so there the app's own signature permission does it.
        SytemUtil.registerOwnReceiver(this, loginCommandReceiver, intentFilter);
    }


    /**
     * 找回密码Activity
     *
     * @param phone
     * @param password
     * @param errorCode
     */
    public void gotoLoginRestpsd2Activity(String phone, String password, Integer errorCode) {
        // The option extra is added only for a non-empty phone, so an empty phone opens recovery
        // with no extra.
        Intent intent = new Intent(loginVerify2Activity, LoginRestpsd2Activity.class);
        if (StringUtils.isNotEmpty(phone)) {
            intent.putExtra("option", getLoginRestpsd2ActivityOption(phone, password, errorCode));
        }
        startActivity(intent);
    }

    /**
     * 找回密码Activity参数
     *
     * @param phone
     * @param password
     * @param errorCode
     * @return
     */
    public String getLoginRestpsd2ActivityOption(String phone, String password, Integer errorCode) {
        // Builds the recovery options JSON; for example phone "p", password "x" and code 400003
        // give {"phone":"p","pwd":"","errorCode":400003}. An empty password leaves out the pwd
        // key, and a JSON failure returns null.
        try {
            JSONObject options = new JSONObject();
            if (StringUtils.isNotEmpty(phone)) {
                options.put("phone", phone);
            }
            if (StringUtils.isNotEmpty(password)) {
                // The real password goes through only for code 400008; any other code stores an
                // empty string.
                if (errorCode != null && errorCode == 400008) {
                    options.put("pwd", password);
                } else {
                    options.put("pwd", "");
                }
            }
            if (errorCode != null) {
                options.put("errorCode", errorCode.intValue());
            }
            return options.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 快速注册Activity
     */
    public void gotoRegistStep3Activity() {
        Intent intent = new Intent(loginVerify2Activity, RegistStep3Activity.class);
        startActivity(intent);
    }

    /**
     * Opens the link carried by a 400151 response; failures are printed only.
     */
    public void gotoUrl_400151(String link_Url) {
        try {
            HomeManager.getInstance().openSysContainer(loginVerify2Activity, link_Url, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Kept so a repeated credential error stops the earlier dialog before opening a new one.
     */
    CommonSelectDialog commonSelectDialog;

    /**
     * 账户或密码不正确提示框
     */
    private void openCommonSelectDialog(final int errorCode) {
        // 提示框
        if (commonSelectDialog != null) {
            commonSelectDialog.stop();
        }
        String titleParam = "账户或密码不正确";
        String msgParam = null;
        String firstParam = "确定";
        String secondParam = "找回密码";
        CommonSelectDialog.ISelectDialog iSelectDialogParam = new CommonSelectDialog.ISelectDialog() {
            @Override
            public void first() {
            	TCAgent.onEvent(loginVerify2Activity, "LOG_Confirm_Click", "LOG_Confirm_Click");
            }

            @Override
            public void second() {
            	TCAgent.onEvent(loginVerify2Activity, "LOG_GetPW_Click", "LOG_GetPW_Click");
                // Reads the password when the button is tapped but uses the phone saved at the
                // last submit.
                String password = regist_step2_et2.getText().toString();
                gotoLoginRestpsd2Activity(phone, password, errorCode);
            }
        };

        commonSelectDialog = CommonSelectDialog.show(loginVerify2Activity, true, titleParam, msgParam, firstParam, secondParam, iSelectDialogParam);

    }


    /**
     * 图片验证码
     */
    private void openPicDialog(final Bitmap bitmap, final String login_phone) {
        // 提示框
        if (dlg != null) {
            dlg.stop();
        }

        // Shows the decoded captcha image together with the saved phone.
        dlg = LoginVerify2ProgressDialog.show(loginVerify2Activity, true, bitmap, login_phone);

    }

    BroadcastReceiver loginCommandReceiver;

    private void initData() {
        try {
            // Runs before any request is sent; a failure is only printed and the screen carries
            // on.
            LoginManager.getInstance().initNonces();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /////////////////////////////////////////   用户登录   ///////////////////////////////////////
    public void user_loginRC() {
    	// 加载显示框
        loginVerify2Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uiManager.showBusyDialog(loginVerify2Activity, "数据加载中...", null);
            }
        });

        // The picture-code input is trimmed and sent with the phone and password. A transport
        // error posts 100000 with no text, so the handler shows its default network message.
        LoginManager.getInstance().user_loginRC(loginVerify2Activity, phone, pwd, regist_step2_et4.getText().toString().trim(), null, new RequestListener() {
            @Override
            public void onError(HttpException e) {
                Message msg = new Message();
                msg.what = 100000;
                user_loginHandler.sendMessage(msg);
            }

            @Override
            public void onComplete(String json) {
                user_login_response(json);
            }
        });
    }

    /**
     * Built while the activity is constructed on the main thread, so network callbacks reach the
     * views through it; every message first stops the busy dialog.
     */
    private Handler user_loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            uiManager.stopBusyDialog(loginVerify2Activity);

            switch (msg.what) {
                case 0:    //登录成功
                    // This broadcast reaches this activity's own receiver, which closes the screen
                    // with RESULT_OK.
                    Intent intent = new Intent("ACTION_USER_LOGIN");
                    sendBroadcast(intent);

                    step = 1;
                    break;
                case 100000:    //网络错误
                    // Shows the server text in msg.obj when it is a non-empty string, as sent by
                    // the fallback branch of user_login_response, and the default network message
                    // otherwise.
                    Toast.makeText(baseActivity, (msg.obj != null && StringUtils.isNotEmpty((String) msg.obj)) ? ((String) msg.obj) : "网络请求出错，请重试！", Toast.LENGTH_SHORT).show();
                    step = 1;
                    break;
                case 400003:    //账户或密码不正确
                    step = 1;
                    openCommonSelectDialog(400003);
                    break;

                case 400007:    //用户名或者密码错误
                    step = 1;
                    Toast.makeText(loginVerify2Activity, "用户名或者密码错误，请重试！", Toast.LENGTH_SHORT).show();
                    break;
                // Leaves step unchanged and passes the password along, since code 400008 keeps it
                // in the recovery options.
                case 400008:    //跳转找回密码界面
                    String password = regist_step2_et2.getText().toString();
                    gotoLoginRestpsd2Activity(phone, password, 400008);
                    break;
                case 400151:   // 点击链接跳转
                    // Shows the code in a toast, then opens the link from obj[2].
                    Toast.makeText(baseActivity, "账号需验证\n400151", Toast.LENGTH_SHORT).show();
                    gotoUrl_400151((String) msg.obj);
                    break;

                // Starts the Geetest server check; the login is sent again only after the slide
                // captcha succeeds.
                case 5910060:    // 滑动图片验证码
                    user_login_image();
                    break;
                case 5910080:    //跳转找回密码界面
                    String pwd2 = regist_step2_et2.getText().toString();
                    // Passes 400008 rather than 5910080 so the password is carried into recovery
                    // as well.
                    gotoLoginRestpsd2Activity(phone, pwd2, 400008);
                    break;

                case 5910100:    //异常账号
                    Toast.makeText(baseActivity, "尊敬的用户，您的账号存在异常，如有疑问请联系客服4000-000-000", Toast.LENGTH_SHORT).show();
                    break;

                default:
                    step = 1;
                    break;
            }
        }
    };

    /**
     * 用户登录 服务器返回
     *
     * @param json
     */
    public void user_login_response(String json) {
        // getUserLoginJson returns a string array: [0] is the numeric result code, [1] the payload
        // or server text, and [2] the link used for 400151; Integer.valueOf throws if [0] is not
        // numeric.
        String obj[] = LoginManager.getInstance().getUserLoginJson(loginVerify2Activity, json, 2, pwd);
        // Success needs both code 0 and a UserLogin parsed from obj[1]; a null parse is reported
        // as a network error.
        if (Integer.valueOf(obj[0]) == 0) {    //登录成功
            UserLogin userLogin = LoginManager.getInstance().getUserLogin(obj[1]);
            if (userLogin != null) {
                Message msg = new Message();
                msg.what = 0;
                user_loginHandler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = 100000;
                user_loginHandler.sendMessage(msg);
            }
        } else if (Integer.valueOf(obj[0]) == 400003) {    //账户或密码不正确
            Message msg = new Message();
            msg.what = 400003;
            msg.obj = obj[1];
            user_loginHandler.sendMessage(msg);
        } else if (Integer.valueOf(obj[0]) == 400008) {    //跳转找回密码界面
            Message msg = new Message();
            msg.what = 400008;
            msg.obj = obj[1];
            user_loginHandler.sendMessage(msg);
        } else if (Integer.valueOf(obj[0]) == 400151) {    // 登录需验证 跳转网页
            Message msg = new Message();
            msg.what = 400151;
            msg.obj = obj[2];
            user_loginHandler.sendMessage(msg);
        } else if (Integer.valueOf(obj[0]) == 5910060) {    //  图片验证码
            Message msg = new Message();
            msg.what = 5910060;
            msg.obj = obj[1];
            user_loginHandler.sendMessage(msg);
        } else if (Integer.valueOf(obj[0]) == 5910080) {    //跳转找回密码界面
            Message msg = new Message();
            msg.what = 5910080;
            msg.obj = obj[1];
            user_loginHandler.sendMessage(msg);
        } else if (Integer.valueOf(obj[0]) == 5910100) {    //异常账号
            Message msg = new Message();
            msg.what = 5910100;
            msg.obj = obj[1];
            user_loginHandler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = 100000;
            msg.obj = obj[1];
            user_loginHandler.sendMessage(msg);
        }

    }

    // 执行图片验证码
    class GtAppDlgTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            return captcha.checkServer();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                openGtTest(LoginVerify2Activity.this, captcha.getGt(), captcha.getChallenge(),
                        captcha.getSuccess(), captcha.getUserid(), captcha.getGtServerStatus(), phone, pwd);
            } else {
                Toast.makeText(getBaseContext(), captcha.getErrorMsg(), Toast.LENGTH_SHORT).show();
                uiManager.stopBusyDialog(loginVerify2Activity);
            }


        }
    }

    private GtAppDlgTask mGtAppDlgTask;

    /**
     * Called on the main thread, so the busy dialog below is up before onPostExecute runs.
     */
    public void user_login_image() {
        //执行图片验证码
        mGtAppDlgTask = new GtAppDlgTask();// 重新打开Task
        // An AsyncTask can be executed only once, so each captcha round needs a new instance.
        mGtAppDlgTask.execute();

        // 加载显示框
        loginVerify2Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uiManager.showBusyDialog(loginVerify2Activity, "数据加载中...", null);
            }
        });

    }

    // 极验滑动验证码
    private Geetest captcha = new Geetest(this);

    public void openGtTest(Context ctx, String id, String challenge,
                           boolean success, final String userid, int gtServerStatus,
                           final String phone, final String pwd) {
        GtDialog dialog = new GtDialog(ctx, R.style.dialog_user_translucent,
                id, challenge, success);

        // Cancelling the dialog only stops the busy dialog; no login is sent.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialogc) {
                uiManager.stopBusyDialog(loginVerify2Activity);
            }

        });

        // Ready, close and result callbacks all stop the busy dialog, so it cannot stay up after
        // the dialog responds.
        dialog.setGtListener(new GtDialog.GtListener() {
            @Override
            public void gtResult(boolean success, String result) {
                uiManager.stopBusyDialog(loginVerify2Activity);
                if (success) {    // 验证成功
                    try {
                        // A missing geetest field throws JSONException, which is printed and no
                        // login is sent.
                        JSONObject res_json = new JSONObject(result);
                        final Map<String, String> params = new HashMap<String, String>();
                        params.put("gtChallenge", res_json.getString("geetest_challenge"));
                        params.put("gtValidate", res_json.getString("geetest_validate"));
                        params.put("gtSeccode", res_json.getString("geetest_seccode"));
                        params.put("userid", userid);
                        // Server status and user id from the check go with the three captcha
                        // values.
                        params.put("gtServerStatus", gtServerStatus + "");

                        // 加载显示框
                        loginVerify2Activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                uiManager.showBusyDialog(loginVerify2Activity, "数据加载中...", null);
                            }
                        });
                        // svcto_login returns the response string directly; it goes through
                        // user_login_response like the async path, so this retry can end in any
                        // outcome, including another captcha.
                        String json = LoginManager.getInstance().svcto_login(loginVerify2Activity, params, phone, pwd, null);
                        uiManager.stopBusyDialog(loginVerify2Activity);
                        user_login_response(json);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }


            @Override
            public void gtCallClose() {
                uiManager.stopBusyDialog(loginVerify2Activity);
            }

            @Override
            public void gtCallReady(Boolean status) {
                uiManager.stopBusyDialog(loginVerify2Activity);
            }
        });

    }

    //////////////////////////////////////////////////////////////////////   发送短信验证码  ////////////////////////////////////////////////////////
    public void smscode() {
        // 加载显示框
        loginVerify2Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uiManager.showBusyDialog(loginVerify2Activity, "数据加载中...", null);
            }
        });

        // Phone is read straight from the input here, without the 11-digit check actionDone
        // applies.
        LoginManager.getInstance().smscode(loginVerify2Activity, login_verify_hpone_et1.getText().toString(), null, 1, new RequestListener() {
            @Override
            public void onError(HttpException e) {
                Message msg = new Message();
                msg.what = 100000;
                smscodeHandler.sendMessage(msg);
            }

            @Override
            public void onComplete(String json) {
                // Mapping: code 0 with sent gives 0; code 0, not sent, with a non-empty captcha
                // gives 1 carrying the Smscode; not sent without a captcha gives 100000; any
                // non-zero code gives 100000.
                String obj[] = LoginManager.getInstance().getSmscodeJson(loginVerify2Activity, json, 2);
                if (Integer.valueOf(obj[0]) == 0) {
                    Smscode smscode = LoginManager.getInstance().getSmscode(obj[1]);
                    if (smscode != null && smscode.getSent()) {
                        Message msg = new Message();
                        msg.what = 0;
                        smscodeHandler.sendMessage(msg);
                    } else if (smscode != null && !smscode.getSent()) {    //获取图片验证码
                        if (smscode.getCaptcha() != null && !"".equals(smscode.getCaptcha())) {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = smscode;
                            smscodeHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 100000;
                            smscodeHandler.sendMessage(msg);
                        }
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 100000;
                    smscodeHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Each SMS outcome stops the busy dialog and shows the picture-code row.
     */
    private Handler smscodeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            uiManager.stopBusyDialog(loginVerify2Activity);
            login_verify_rl4.setVisibility(View.VISIBLE);

            switch (msg.what) {
                case 0:
                    step = 1;    //提示短信验证码已发送
                    Toast.makeText(loginVerify2Activity, "已发送短信验证码，请注意接收！", Toast.LENGTH_SHORT).show();
                    break;
                case 100000:
                    step = 1;
                    Toast.makeText(loginVerify2Activity, "网络请求出错，请重试！", Toast.LENGTH_SHORT).show();
                    break;
                case 1:    //需要图片验证码
                    Smscode smscode = (Smscode) msg.obj;
                    if (smscode.getCaptcha() != null && !"".equals(smscode.getCaptcha())) {
                        // The captcha string is turned into a bitmap by BitmapUtils and shown with
                        // the phone saved at the last submit or recovery tap.
                        Bitmap b_map = BitmapUtils.stringtoBitmap(smscode.getCaptcha());
                        openPicDialog(b_map, phone);

                        Toast.makeText(loginVerify2Activity, "请输入图片验证码！", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(loginVerify2Activity, "网络请求出错，请重试！", Toast.LENGTH_SHORT).show();
                    }
                    // Set to 2 in both sub-branches, whether the image was shown or not.
                    step = 2;
                    break;
                default:
                    step = 1;
                    break;
            }
        }
    };

    /**
     * Ignores ticks once isActive is false. A tick of 0 restores the label and background and
     * re-enables the button; any other value shows "N秒后重发".
     */
    private Handler timerSendcodeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isActive) {
                switch (msg.what) {
                    case 1:
                        try {
                            int timerNum = (Integer) msg.obj;
                            if (timerNum == 0) {
                                login_verify2_bt2.setText(2131231070);
                                login_verify2_bt2.setBackgroundResource(2130837892);
                                login_verify2_bt2.setEnabled(true);
                            } else {
                                login_verify2_bt2.setText(timerNum + "秒后重发");
                                login_verify2_bt2.setBackgroundResource(2130838509);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    };

    public void timerSendcode() {
        // 禁用重发按钮
        login_verify2_bt2.setEnabled(false);
        // The button stays disabled until the tick of 0, so only one countdown thread runs at a
        // time from taps.
        new Thread(new Runnable() {    //计时线程
            @Override
            public void run() {
                try {
                    if (isActive) {
                        // 60 down to 0 inclusive gives 61 ticks a second apart, about 60 seconds
                        // before the button is usable again; the loop stops early once isActive is
                        // false.
                        for (int i = 60; i >= 0 && isActive; i--) {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = i;
                            timerSendcodeHandler.sendMessage(msg);
                            Thread.sleep(1000);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 销毁广播接收对象
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when initReceiver has set the receiver.
        if (loginCommandReceiver != null) {
            unregisterReceiver(loginCommandReceiver);
        }
        
        TCAgent.onPageEnd(loginVerify2Activity, "Login_pageView");
        
        // Stops the countdown loop at its next check and makes the handler ignore ticks already
        // queued.
        isActive = false;
    }

    /**
     * False until onCreate runs, so no countdown runs before the views are bound.
     */
    private boolean isActive = false;    //页面是否处于活动状态

}
