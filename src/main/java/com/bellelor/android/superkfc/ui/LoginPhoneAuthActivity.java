/*
 * Runs a one-click phone-number login screen. The phone number, protocol name and protocol URL
 * come from the launching intent and are shown with a consent toggle and clickable agreement
 * links. A checked login tap asks MobileAuthChengDeManager for a token, and the result is posted
 * to token_LoginHandler, which calls one of two login requests. Both responses go through
 * smsLogin_response, which turns the returned code into a message for user_smsLoginHandler. That
 * handler either broadcasts a login, opens a GTManager verify dialog, or falls back to the default
 * login screen. The fields token, validateParams_temp, isChecked, isChangeLoginType,
 * isSDKEntryCollect and isActive are shared across these steps, and onDestroy reads them.
 */
package com.bellelor.android.superkfc.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.geetest.android.sdk.GTManager;
import com.githang.statusbar.StatusBarCompat;
import com.hp.belderia.IServiceTokenResultListener;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.config.ServiceConfig;
import com.hp.belderia.service.IUIManager;
import com.msec.idss.framework.sdk.SDKEntry;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.services.MobileAuthChengDeManager;
import com.bellelor.android.superkfc.utils.MyConfigToastUtil;
import com.bellelor.android.superkfc.vo.ToastMessage;
import com.bellelor.brandkfc.AppProps;
import com.bellelor.android.superkfc.utils.SytemUtil;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.common2.core.manager.BaseActivityManager;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.toast.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginPhoneAuthActivity extends BaseActivity {

    /**
     * Set to this in onCreate so the anonymous handlers, listeners and spans can pass the activity
     * as a Context.
     */
    LoginPhoneAuthActivity loginPhoneAuthActivity;
    TextView login_phone_auth_tv2;
    TextView login_phone_auth_tv4;
    ImageView login_phone_auth_img2;
    Button login_phone_auth_but1;
    String phone;
    String protocolName;
    String protocolUrl;
    /**
     * Written in onTokenSuccess before the handler message is sent, so both login requests read
     * the new token from here.
     */
    String token;
    /**
     * Set only by the code-login link, just before finish, so onDestroy skips the
     * ACTION_USER_LOGIN_CANCLE broadcast in that case.
     */
    boolean isChangeLoginType = false;
    /**
     * Consent flag toggled by login_phone_auth_img2; the login button requests no token while it
     * is false.
     */
    boolean isChecked = false;
    ;
    long[] mHits = null;
    /**
     * Filled by a successful verify dialog with the dialog's parameters plus rt and event_id, then
     * sent by user_phoneLoginSuccess; it is still null if that method is reached from
     * token_LoginHandler without a verify round.
     */
    Map<String, String> validateParams_temp = null;
    /**
     * Registered in initReceiver and unregistered in onDestroy.
     */
    BroadcastReceiver loginCommandReceiver;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * token and HTTP callbacks can hand results back to that thread for dialog and navigation
     * work.
     */
    private Handler token_LoginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Code 0 means a non-empty token and carries getVerifyToken's rt in obj; 400003 comes
            // from a failed verify dialog; 100000 means the token request failed or returned an
            // empty token.
            switch (msg.what) {
                case 0:
                    TCAgent.onEvent(loginPhoneAuthActivity, "app_kfcapp_oneclicklogin_3rdtoken_yes", null);
                    // A value of 0 goes to the plain phone login and anything else goes straight
                    // to the verified endpoint; the only call in this class, from the login
                    // button, passes 0.
                    int rt = (Integer) msg.obj;
                    if (rt == 0) {
                        user_phoneLogin();
                    } else {
                        user_phoneLoginSuccess();
                    }
                    break;
                case 400003:
                    try {
                        // If navigation throws, the exception is only printed and finish is
                        // skipped, because both calls share one try block.
                        HomeManager.getInstance().gotoDefaultLOgin(loginPhoneAuthActivity);
                        LoginPhoneAuthActivity.this.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 100000:
                    try {
                        TCAgent.onEvent(loginPhoneAuthActivity, "app_kfcapp_oneclicklogin_3rdtoken_no", null);
                        // Closes the busy dialog that getVerifyToken opened. On the success path
                        // the dialog stays open until user_smsLoginHandler stops it.
                        uiManager.stopBusyDialog(loginPhoneAuthActivity);
                        HomeManager.getInstance().gotoDefaultLOgin(loginPhoneAuthActivity);
                        LoginPhoneAuthActivity.this.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives the codes that smsLogin_response derives from a login response, plus 100001 for the
     * response toast. Every message stops the busy dialog first, including the toast message that
     * follows each outcome.
     */
    private Handler user_smsLoginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            uiManager.stopBusyDialog(loginPhoneAuthActivity);
            switch (msg.what) {
                case 0:
                    // The receiver set up in initReceiver listens for this action and finishes the
                    // activity with RESULT_OK, so this case does not call finish itself.
                    Intent intent = new Intent("ACTION_USER_LOGIN");
                    sendBroadcast(intent);
                    TCAgent.onEvent(loginPhoneAuthActivity, "app_kfcapp_oneclicklogin_ssotoken_yes", null);
                    TCAgent.onEvent(loginPhoneAuthActivity, "app_kfcapp_android_oneclicklogin_login_success_dc", null);
                    break;
                // Codes 100000, 400009, 400021 and 5910100 all return to the default login screen
                // and finish; of these, only 400009 records no analytics event.
                case 100000:
                    TCAgent.onEvent(loginPhoneAuthActivity, "app_kfcapp_oneclicklogin_ssotoken_no", null);
                    HomeManager.getInstance().gotoDefaultLOgin(loginPhoneAuthActivity);
                    LoginPhoneAuthActivity.this.finish();
                    break;
                case 400009:
                    HomeManager.getInstance().gotoDefaultLOgin(loginPhoneAuthActivity);
                    LoginPhoneAuthActivity.this.finish();
                    break;
                case 400021:
                    TCAgent.onEvent(loginPhoneAuthActivity, "app_kfcapp_oneclicklogin_ssotoken_no", null);
                    HomeManager.getInstance().gotoDefaultLOgin(loginPhoneAuthActivity);
                    LoginPhoneAuthActivity.this.finish();
                    break;
                case 5910100:
                    TCAgent.onEvent(loginPhoneAuthActivity, "app_kfcapp_oneclicklogin_ssotoken_no", null);
                    HomeManager.getInstance().gotoDefaultLOgin(loginPhoneAuthActivity);
                    LoginPhoneAuthActivity.this.finish();
                    break;
                // Codes 5910060 and 5910061 request an extra verification. obj holds the
                // response's second field and becomes event_id, and 1 or 2 becomes rt. If obj is
                // null or empty, nothing further happens and the user stays on this page with the
                // dialog closed.
                case 5910060:
                    String obj = (String) msg.obj;
                    if (obj != null && !obj.equals(""))
                        user_phoneLogin_image(obj, 1);
                    break;
                case 5910061:
                    String obj2 = (String) msg.obj;
                    if (obj2 != null && !obj2.equals(""))
                        user_phoneLogin_image(obj2, 2);
                    break;
                // Throwable is caught so a bad payload or toast failure cannot escape the handler.
                case 100001:
                    try {
                        ToastMessage to = (ToastMessage) msg.obj;
                        MyConfigToastUtil.showToast(loginPhoneAuthActivity, to.getUrl(), to.getResponse());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginPhoneAuthActivity = this;
        isActive = true;
        setContentView(R.layout.activity_loginphoneauth);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.app_bg));
        // Looked up before initView wires any click that can reach showBusyDialog or
        // stopBusyDialog.
        uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
        isActive = true;
        // initData must run before initView, because initView reads phone, protocolName and
        // protocolUrl from the fields it fills.
        initData();
        initView();
        initReceiver();
        TCAgent.onEvent(loginPhoneAuthActivity, "app_kfcapp_android_oneclicklogin_loginpage_load_dc");
    }

    /**
     * Starts the sensor SDK and GTManager, then reads the intent extras. All of this sits in one
     * try block, so if an SDK init throws, the extras are never read and phone stays null; a tap
     * on login then shows the choose-another-method toast.
     */
    private void initData() {
        try {
            initSDKEntry();
            GTManager.getInstance().initGT(loginPhoneAuthActivity);
            phone = getIntent().getStringExtra("phone");
            protocolName = getIntent().getStringExtra("protocolName");
            protocolUrl = getIntent().getStringExtra("protocolUrl");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the collection that postSensorBack later reports. user_phoneLogin or onDestroy posts
     * it, and isSDKEntryCollect keeps onDestroy from posting again after a login attempt.
     */
    public void initSDKEntry() {
        //启动可信传感器SDK采集
        try {
            SDKEntry.INSTANCE(loginPhoneAuthActivity).startSensorCollector(loginPhoneAuthActivity.getApplication());
            SDKEntry.INSTANCE(loginPhoneAuthActivity).start(null, new HashMap());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set true once sensor data has been posted; checked in onDestroy.
     */
    boolean isSDKEntryCollect;

    /**
     * Both actions have the same effect: BaseActivityManager pops activities via
     * popAllActivityUntilOne with this activity, then the result is set to RESULT_OK and the
     * activity finishes. A successful login here therefore also closes this screen.
     */
    public void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_USER_LOGIN");
        filter.addAction("ACTION_USER_REGIST");
        loginCommandReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtils.i("applog", "------intent.getAction(),"
                        + intent.getAction());
                if (intent.getAction().equals("ACTION_USER_LOGIN")) {
                    BaseActivityManager.getInstance().popAllActivityUntilOne(loginPhoneAuthActivity);
                    loginPhoneAuthActivity.setResult(Activity.RESULT_OK, null);
                    LoginPhoneAuthActivity.this.finish();
                } else if (intent.getAction().equals("ACTION_USER_REGIST")) {
                    BaseActivityManager.getInstance().popAllActivityUntilOne(loginPhoneAuthActivity);
                    loginPhoneAuthActivity.setResult(Activity.RESULT_OK, null);
                    LoginPhoneAuthActivity.this.finish();
                }
            }
        };
        SytemUtil.registerOwnReceiver(this, loginCommandReceiver, filter);
    }

    private void initView() {
        // The back image only finishes. isChangeLoginType stays false, so onDestroy broadcasts the
        // cancel action.
        findViewById(R.id.login_phone_auth_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//返回
                LoginPhoneAuthActivity.this.finish();
            }
        });
        login_phone_auth_tv2 = (TextView) this.findViewById(R.id.login_phone_auth_tv2);
        login_phone_auth_tv4 = (TextView) this.findViewById(R.id.login_phone_auth_tv4);
        try {

            // The phone label is set only for a non-empty number; otherwise it keeps its layout
            // text.
            if (StringUtils.isNotEmpty(phone)) {
                login_phone_auth_tv2.setText(phone);
                String string1 = "同意<strong><font color='#E20329'>" + protocolName + "</font></strong>并授权即可使用您的本机号码，";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        login_phone_auth_but1 = (Button) this.findViewById(R.id.login_phone_auth_but1);
        login_phone_auth_but1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//登录
                TCAgent.onEvent(loginPhoneAuthActivity, "app_kfcapp_android_oneclicklogin_loginbutton_click_dc", null);
                // Consent is checked first, then the phone number; a token is requested with rt 0
                // only when both pass.
                if (isChecked) {
                    if (StringUtils.isNotEmpty(phone)) {
                        getVerifyToken(0);
                    } else {
                        Toast.makeText(loginPhoneAuthActivity, "请选择其他登录方式", android.widget.Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(loginPhoneAuthActivity, "请同意" + protocolName + "及肯德基会员相关协议", android.widget.Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.login_phone_auth_tv5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//验证码登录
                // Set before finish so onDestroy, which runs after finish, sees the switch and
                // sends no cancel broadcast.
                isChangeLoginType = true;
                Intent intent = new Intent(loginPhoneAuthActivity, LoginVerityCodeActivity.class);
                startActivity(intent);
                finish();
            }
        });
        login_phone_auth_img2 = (ImageView) this.findViewById(R.id.login_phone_auth_img2);
        login_phone_auth_img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon, button background and isChecked change together, so the button's look
                // always matches the flag its click handler checks.
                if (isChecked) {
                    login_phone_auth_img2.setImageResource(R.mipmap.yb_xieyi_none);
                    login_phone_auth_but1.setBackgroundResource(R.drawable.loginbutback_no_bg);
                    isChecked = false;
                } else {
                    login_phone_auth_img2.setImageResource(R.mipmap.yb_xieyi);
                    login_phone_auth_but1.setBackgroundResource(R.drawable.loginbutback_bg);
                    isChecked = true;
                }
            }
        });
        findViewById(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拦截根布局点击，不做处理
            }
        });

        try {
            // Each piece of the agreement text is its own SpannableString, so every link span
            // covers only its own words. In text1, appending "" turns a null protocolName into the
            // text "null" instead of throwing.
            SpannableString text0 = new SpannableString("同意");
            SpannableString text1 = new SpannableString(protocolName + "");
            SpannableString text2 = new SpannableString("并授权即可使用您的本机号码，");
            SpannableString text4 = new SpannableString("及 ");
            SpannableString text5 = new SpannableString("会员协议 ");
            SpannableString text8 = new SpannableString("隐私条款 ");
            SpannableString text11 = new SpannableString("APP会员条款");

            // Only this link uses the protocolUrl from the intent, with a fixed page title; the
            // other three use a ServiceConfig value or fixed addresses.
            ClickableSpan kfcKeyClickSpan1 = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    try {
                        HomeManager.getInstance().openSysContainer(loginPhoneAuthActivity, protocolUrl, false, "服务条款");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    try {
                        ds.setColor(getResources().getColor(R.color.login_but_bg));
                        ds.setUnderlineText(false);
                        ds.setFakeBoldText(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // SPAN_EXCLUSIVE_EXCLUSIVE over the whole piece keeps the span from growing onto text
            // appended after it.
            text1.setSpan(kfcKeyClickSpan1, 0, text1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ClickableSpan kfcKeyClickSpan2 = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    try {
                        HomeManager.getInstance().openSysContainer(loginPhoneAuthActivity, ServiceConfig.getRegist_WOW(), true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    try {
                        ds.setColor(getResources().getColor(R.color.login_but_bg));
                        ds.setUnderlineText(false);
                        ds.setFakeBoldText(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            text5.setSpan(kfcKeyClickSpan2, 0, text5.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ClickableSpan kfcKeyClickSpan3 = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    try {
                        HomeManager.getInstance().openSysContainer(loginPhoneAuthActivity, "https://appcommon.brand.example/common/index.html#/protocolPack/pages/protocol/index/index?brand=app&key=lawPrivacy&hideTitle=false", true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    try {
                        ds.setColor(getResources().getColor(R.color.login_but_bg));
                        ds.setUnderlineText(false);
                        ds.setFakeBoldText(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            text8.setSpan(kfcKeyClickSpan3, 0, text8.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ClickableSpan kfcKeyClickSpan11 = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    try {
                        HomeManager.getInstance().openSysContainer(loginPhoneAuthActivity, "https://login.brand.example/CRM/superapp_wechat/lawprivacy.html?type=wowAgreement&from=app", true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    try {
                        ds.setColor(getResources().getColor(R.color.login_but_bg));
                        ds.setUnderlineText(false);
                        ds.setFakeBoldText(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            text11.setSpan(kfcKeyClickSpan11, 0, text11.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The pieces are appended in reading order; text0, text2 and text4 carry no span and
            // stay plain.
            login_phone_auth_tv4.append(text0);
            login_phone_auth_tv4.append(text1);
            login_phone_auth_tv4.append(text2);
            login_phone_auth_tv4.append(text4);
            login_phone_auth_tv4.append(text5);
            login_phone_auth_tv4.append(text8);
            login_phone_auth_tv4.append(text11);

            // Without LinkMovementMethod the TextView does not deliver clicks to ClickableSpans;
            // the transparent highlight hides the press colour.
            login_phone_auth_tv4.setMovementMethod(LinkMovementMethod.getInstance());
            login_phone_auth_tv4.setHighlightColor(getResources().getColor(android.R.color.transparent));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * rt is passed through unchanged into the success message for token_LoginHandler. The token
     * callbacks do UI work only by sending handler messages.
     */
    private void getVerifyToken(final int rt) {
        try {
            // The busy dialog is opened through runOnUiThread, so the call works whichever thread
            // invokes this method.
            loginPhoneAuthActivity.runOnUiThread(new Runnable() {
                public void run() {
                    uiManager.showBusyDialog(loginPhoneAuthActivity, "数据加载中...",
                            null);
                }
            });
            MobileAuthChengDeManager.getInstance().getLoginToken(new IServiceTokenResultListener() {

                @Override
                public void onTokenSuccess(String result) {
                    LogUtils.i("getVerifyToken", "success");
                    try {
                        // The token is stored before the message is sent, so the handler's login
                        // calls see it. If getTokenString throws, the exception is only printed
                        // and no message is sent.
                        token = MobileAuthChengDeManager.getInstance().getTokenString(result);
                        LogUtils.i("getVerifyToken", "success token received");
                        if (StringUtils.isNotEmpty(token)) {
                            Message message = new Message();
                            message.what = 0;
                            message.obj = rt;
                            token_LoginHandler.sendMessage(message);
                            return;
                        } else {
                            Message message = new Message();
                            message.what = 100000;
                            token_LoginHandler.sendMessage(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onTokenFailed(String result) {
                    //token获取失败
                    LogUtils.i("getVerifyToken", "fail :" + result);
                    // Any failure result maps to 100000, which closes the dialog and opens the
                    // default login screen.
                    Message message = new Message();
                    message.what = 100000;
                    token_LoginHandler.sendMessage(message);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks sensor data as posted and posts it before sending the token, so onDestroy will not
     * post it again.
     */
    public void user_phoneLogin() {
        try {
            isSDKEntryCollect = true;
            LoginManager.getInstance().updateUcUUID(loginPhoneAuthActivity);
            SDKEntry.INSTANCE(loginPhoneAuthActivity).postSensorBack();
            // This url is not sent with the request; it is only passed to smsLogin_response to
            // build the response toast.
            String url = AppProps.singleton().getServerWeiUrl() + "/user/login/phone";
            LoginManager.getInstance().user_phoneLoginV2(loginPhoneAuthActivity, token, new IHttpRep() {
                @Override
                public void onError(String[] backInfo) {
                    LogUtils.i("applog", "------onError,"
                            + "user_phoneLogin" + "," + backInfo[1]);
                    Message message = new Message();
                    message.what = 100000;
                    user_smsLoginHandler.sendMessage(message);
                }

                @Override
                public void onComplete(String backItem) {
                    LogUtils.i("applog", "------------onComplete,"
                            + "user_phoneLogin" + "," + backItem);
                    smsLogin_response(backItem, url);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getUserLoginJson returns a pair: re[0] is a numeric code and re[1] is the payload passed on
     * as obj. For example, {"5910061","e1"} posts 5910061 with obj "e1", which opens the verify
     * dialog with rt 2. A code of 0 counts as success only when getUserLogin parses re[1] to
     * non-null; otherwise it becomes 100000, like every code not listed. A non-numeric re[0]
     * throws NumberFormatException out of this method before any message is sent.
     */
    public void smsLogin_response(String backItem, String url) {
        String[] re = LoginManager.getInstance().getUserLoginJson(loginPhoneAuthActivity, backItem, 2, null);
        int errorCode = Integer.valueOf(re[0]);
        if (errorCode == 0) {
            if (LoginManager.getInstance().getUserLogin(re[1]) != null) {
                Message message = new Message();
                message.what = 0;
                user_smsLoginHandler.sendMessage(message);
            } else {
                Message message = new Message();
                message.what = 100000;
                user_smsLoginHandler.sendMessage(message);
            }
        } else if (Integer.valueOf(re[0]) == 5910060) {
            Message message = new Message();
            message.what = 5910060;
            message.obj = re[1];
            user_smsLoginHandler.sendMessage(message);
        } else if (Integer.valueOf(re[0]) == 5910061) {
            Message message = new Message();
            message.what = 5910061;
            message.obj = re[1];
            user_smsLoginHandler.sendMessage(message);
        } else if (Integer.valueOf(re[0]) == 5910100) {
            Message message = new Message();
            message.what = 5910100;
            message.obj = re[1];
            user_smsLoginHandler.sendMessage(message);
        } else if (Integer.valueOf(re[0]) == 400009) {
            Message message = new Message();
            message.what = 400009;
            message.obj = re[1];
            user_smsLoginHandler.sendMessage(message);
        } else if (Integer.valueOf(re[0]) == 400021) {
            Message message = new Message();
            message.what = 400021;
            message.obj = re[1];
            user_smsLoginHandler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 100000;
            message.obj = re[1];
            user_smsLoginHandler.sendMessage(message);
        }
        // Posted after the outcome message on the same handler, so the toast message is handled
        // after the outcome.
        try {
            Message message = new Message();
            message.what = 100001;
            ToastMessage to = new ToastMessage(url, backItem);
            message.obj = to;
            user_smsLoginHandler.sendMessage(message);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only while isActive is true, which onDestroy clears, so a response that arrives after
     * the activity is destroyed opens no dialog.
     */
    public void user_phoneLogin_image(final String event_id, final int rt) {
        try {
            if (isActive) {
                GTManager.getInstance().startCustomVerify(loginPhoneAuthActivity, rt, new GTManager.IGTDialogResult() {
                    @Override
                    public void success(Map<String, String> validateParams, JSONObject jsonObjectStatic, JSONObject jsonObjectDynamic) {
                        LogUtils.i("applog", "------success,");
                        // rt and event_id are added to the dialog's parameters before they are
                        // stored. For event_id "e1" and rt 2, the map gains rt="2" and
                        // event_id="e1". user_phoneLoginSuccess then sends them.
                        validateParams.put("rt", rt + "");
                        if (event_id != null)
                            validateParams.put("event_id", event_id);
                        validateParams_temp = validateParams;
                        user_phoneLoginSuccess();
                    }

                    @Override
                    public void fail() {
                        LogUtils.i("applog", "------fail,");
                        // A failed verify sends 400003 to token_LoginHandler, which returns to the
                        // default login screen.
                        Message message = new Message();
                        message.what = 400003;
                        token_LoginHandler.sendMessage(message);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //------------极验验证码后直接登陆----------------
    public void user_phoneLoginSuccess() {
        // Sends the stored verify parameters and the token to the second endpoint. Unlike
        // user_phoneLogin, onError only closes the dialog and leaves the user on this page.
        // onComplete reuses smsLogin_response, so another 5910060 or 5910061 can start a further
        // verify round.
        loginPhoneAuthActivity.runOnUiThread(new Runnable() {
            public void run() {
                uiManager.showBusyDialog(loginPhoneAuthActivity, "数据加载中...", null);
            }
        });
        // As in user_phoneLogin, this url is used only for the response toast.
        String url = AppProps.singleton().getServerWeiUrl() + "/svc/to/user/login/phone";
        LoginManager.getInstance().svcto_user_phoneLoginV2(loginPhoneAuthActivity, validateParams_temp, token, new IHttpRep() {
            @Override
            public void onError(String[] backInfo) {
                LogUtils.i("applog",
                        "------svcto_user_phoneLogin------onError," + backInfo[1]);
                uiManager.stopBusyDialog(loginPhoneAuthActivity);
            }

            @Override
            public void onComplete(String backItem) {
                LogUtils.i("applog",
                        "------svcto_user_phoneLogin------onComplete," + backItem);
                uiManager.stopBusyDialog(loginPhoneAuthActivity);

                smsLogin_response(backItem, url);
            }
        });
    }

    /**
     * True from onCreate and false from onDestroy; it gates the verify dialog in
     * user_phoneLogin_image.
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
            // Posts sensor data only if no login attempt already did, so each screen posts at most
            // once through this path.
            if (!isSDKEntryCollect) {
                isSDKEntryCollect = true;
                SDKEntry.INSTANCE(loginPhoneAuthActivity).postSensorBack();
            }
            // Any exit other than the code-login link, including the back image and a successful
            // login, sends the cancel broadcast.
            if (!isChangeLoginType) {
                Intent intent = new Intent("ACTION_USER_LOGIN_CANCLE");
                loginPhoneAuthActivity.sendBroadcast(intent);
            }
            if (loginCommandReceiver != null)
                unregisterReceiver(loginCommandReceiver);
            isActive = false;
            // Empty strings are written to the three stored response properties. These steps share
            // one try block, so an exception earlier, such as from unregisterReceiver, skips them.
            SmartStorageManager.persistProperty("LOGIN_AUTH_PHONE_RESP1", "", loginPhoneAuthActivity);
            SmartStorageManager.persistProperty("LOGIN_AUTH_PHONE_RESP2", "", loginPhoneAuthActivity);
            SmartStorageManager.persistProperty("LOGIN_AUTH_PHONE_RESP3", "", loginPhoneAuthActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set in onCreate from the service locator; every busy-dialog show and stop in this class goes
     * through it.
     */
    private IUIManager uiManager;
}
