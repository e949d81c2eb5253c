/*
 * Runs the first registration screen: it takes a phone number from the "option" extra, passes a
 * captcha check before asking for an SMS code, and verifies the typed code before moving on with a
 * token. Asking for a code runs a Geetest server check in the background and opens the Geetest
 * dialog. Its challenge results go with the phone to LoginManager, and the parsed reply is routed
 * through smscodeHandler, which may fall back to a picture captcha. Code verification goes through
 * LoginManager.user_phone_verify, whose callback posts a status code to user_phone_verifyHandler.
 * A shared busy dialog is shown before each request and stopped by the handlers and the dialog
 * callbacks, while a background thread counts down the resend button for as long as isActive stays
 * true.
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

public class RegistStep1Activity extends BaseActivity
{
    /**
     * Self reference set in onCreate; anonymous handlers, listeners and runnables use it as the
     * Context and as the key when showing or stopping the busy dialog.
     */
    RegistStep1Activity registStep1Activity;

    /**
     * Looked up by the name "UI_SERVICE" in onCreate; here it is only used to show and stop the
     * busy dialog.
     */
    private IUIManager uiManager;

    /**
     * Filled from the "option" extra in loadData and stays null if that fails; it is sent with
     * both the SMS request and the verify request.
     */
    private String phone;

    /**
     * Stage marker: 1 after onCreate, 2 once a picture captcha has been shown.
     */
    private int step;

    Button regist_step1_bt1;

    Button regist_step1_bt2;

    EditText regist_step1_et1;

    EditText regist_step1_et2;

    EditText regist_step2_et4;

    Button login_verify2_bt2;

    LinearLayout login_verify_rl4;

    /**
     * Picture captcha dialog currently on screen; openPicDialog stops it before showing a new one,
     * so only one is kept.
     */
    LoginVerify2ProgressDialog dlg;
    
    /**
     * Built as a field initializer with the activity as its context; GtAppDlgTask reads its
     * getters only after checkServer has run.
     */
    private Geetest captcha = new Geetest(this);
    /**
     * Replaced by a new task on every smscode call, because an AsyncTask instance can execute only
     * once.
     */
    private GtAppDlgTask mGtAppDlgTask;
    
    /**
     * Receives SMS-request outcomes; it is bound to the looper of the thread that built the
     * activity, so its UI updates run there. Every message first stops the busy dialog.
     */
    private Handler smscodeHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            uiManager.stopBusyDialog(registStep1Activity);
            switch (msg.what)
            {
                case 0:// smscode_result_200
                    Toast.makeText(registStep1Activity, "已发送短信验证码，请注意接收！", Toast.LENGTH_SHORT).show();
                    break;
                case 1:// smscode_result_false
                    Smscode smscode = (Smscode) msg.obj;
                    if (smscode.getCaptcha() == null || smscode.getCaptcha() == "")
                    {
                        Toast.makeText(registStep1Activity, "网络请求出错，请重试！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The captcha text from the reply is turned into a bitmap and shown with the
                    // phone number so the user can type the picture code.
                    Bitmap bitmap = BitmapUtils.stringtoBitmap(smscode.getCaptcha());
                    openPicDialog(bitmap, phone);
                    step = 2;
                    Toast.makeText(registStep1Activity, "请输入图片验证码！", Toast.LENGTH_SHORT).show();
                    break;
                // Shows the server's message when msg.obj holds a non-empty string, otherwise a
                // generic retry message.
                case 100000:// NETWORK_REQUEST_IsError
                    Toast.makeText(registStep1Activity,
                            msg.obj != null && StringUtils.isNotEmpty((String) msg.obj) ? (String) msg.obj : "网络请求出错，请重试！",
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_verify1);
        registStep1Activity = this;
        uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator()
                .lookupService("UI_SERVICE");
        step = 1;
        // Set before any countdown thread can start; onDestroy clears it again to stop the
        // countdown.
        isActive = true;
        initView();
        loadData();
    }

    private void initView()
    {
        regist_step1_et2 = (EditText) findViewById(R.id.regist_step1_et2);
        // Text that is not blank shows the verify button and hides the send button, and empty or
        // whitespace-only text switches them back; for example, typing a single space keeps the
        // send button because the trimmed length is 0. The listener reads the buttons only on
        // later edits, after this method has assigned them.
        regist_step1_et2.addTextChangedListener(new TextWatcher()
        {
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            public void afterTextChanged(Editable s)
            {
                String scode = s.toString();
                if (scode != null && scode != "" && scode.trim().length() > 0)
                {
                    regist_step1_bt1.setVisibility(View.GONE);
                    regist_step1_bt2.setVisibility(View.VISIBLE);
                } else
                {
                    regist_step1_bt1.setVisibility(View.VISIBLE);
                    regist_step1_bt2.setVisibility(View.GONE);
                }
            }
        });
        regist_step1_bt1 = (Button) findViewById(R.id.regist_step1_bt1);
        regist_step1_bt1.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // 获取验证码
                smscode();
            }
        });
        regist_step1_bt2 = (Button) findViewById(R.id.regist_step1_bt2);
        regist_step1_bt2.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                String scode = regist_step1_et2.getText().toString();
                // Only codes longer than two characters reach the server; "12", for example,
                // produces the error toast instead.
                if (scode != null && scode != "" && scode.length() > 2)
                {
                    user_phone_verify();
                } else
                {
                    Toast.makeText(registStep1Activity, "验证码错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
        login_verify2_bt2 = (Button) findViewById(R.id.login_verify2_bt2);
        // This second send button starts the same captcha-then-SMS flow as the first one.
        login_verify2_bt2.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                smscode();
            }
        });

        View common_iv_back = this.findViewById(R.id.common_iv_back);
        common_iv_back.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                finish();
            }
        });

        regist_step1_et1 = (EditText) findViewById(R.id.regist_step1_et1);
        regist_step2_et4 = (EditText) findViewById(R.id.regist_step2_et4);

        login_verify_rl4 = (LinearLayout) findViewById(R.id.login_verify_rl4);
    }

    private void loadData()
    {
        try
        {
            // Expects a JSON string carrying "phone". Any failure here (no extras, bad JSON,
            // missing key) is caught and printed, which leaves phone unset and also skips
            // initNonces.
            String optionStr = getIntent().getExtras().getString("option");
            if (optionStr != null && optionStr != "")
            {
                JSONObject joptions = new JSONObject(optionStr);
                phone = joptions.getString("phone");
                regist_step1_et1.setText(phone);
            }
            LoginManager.getInstance().initNonces();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void openPicDialog(Bitmap bitmap, String phone)
    {
        // An earlier picture dialog is stopped first so that repeated captcha replies do not stack
        // dialogs.
        if (dlg != null)
        {
            dlg.stop();
        }
        dlg = LoginVerify2ProgressDialog.show(registStep1Activity, true, bitmap, phone);
    }

    /**
     * Called with the raw reply from svcto_smscode. The countdown starts before any parsing, so
     * the send button is locked after every reply, errors included. getSmscodeJson returns a pair:
     * index 0 is a numeric status read with Integer.valueOf, and index 1 is the body or an error
     * message.
     */
    public void smscode_response(String response)
    {
        timerSendcode();
        String[] rq_registered = LoginManager.getInstance().getSmscodeJson(registStep1Activity, response, 2);
        if (Integer.valueOf(rq_registered[0]) == 0)
        {
            Smscode smscode = LoginManager.getInstance().getSmscode(rq_registered[1]);
            // Sent means the code went out (message 0). Not sent with a captcha image means a
            // picture check is needed (message 1 carrying the Smscode). Not sent without an image
            // becomes message 100000 with no text, so the generic toast appears.
            if (smscode != null && smscode.getSent())
            {
                Message msg = new Message();
                msg.what = 0;// smscode_result_200
                smscodeHandler.sendMessage(msg);
            } else if (smscode != null && smscode.getSent() == false)
            {
                if (smscode.getCaptcha() == null || smscode.getCaptcha() == "")
                {
                    Message msg = new Message();
                    msg.what = 100000;// NETWORK_REQUEST_IsError
                    smscodeHandler.sendMessage(msg);
                    return;
                }
                Message msg = new Message();
                msg.what = 1;// smscode_result_false
                msg.obj = smscode;
                smscodeHandler.sendMessage(msg);
            }
        } else
        {
            // Any non-zero status forwards index 1 as the message text for the toast.
            Message msg = new Message();
            msg.what = 100000;// NETWORK_REQUEST_IsError
            msg.obj = rq_registered[1];
            smscodeHandler.sendMessage(msg);
        }
    }

    /**
     * Each call starts a fresh Geetest check. The busy dialog goes through runOnUiThread, which
     * runs it at once when already on the UI thread.
     */
    public void smscode()
    {
    	GtAppDlgTask gtAppDlgTask = new GtAppDlgTask();
    	mGtAppDlgTask = gtAppDlgTask;
    	mGtAppDlgTask.execute();
        registStep1Activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                uiManager.showBusyDialog(registStep1Activity, "数据加载中...",null);
            }
        });
    }
    
    
    
    /**
     * Builds the Geetest dialog from the server check's id, challenge and success flag. Cancel,
     * close and ready all stop the busy dialog, while a successful result goes on to the SMS
     * request with the given phone.
     */
    public void openGtTest(Context ctx, String id, String challenge, boolean success, final String userid, final int gtServerStatus, final String phone) {
		GtDialog dialog = new GtDialog(ctx,R.style.dialog_user_translucent, id, challenge, success);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			public void onCancel(DialogInterface dialogInterface) {
				uiManager.stopBusyDialog(registStep1Activity);
			}
		});
		dialog.setGtListener(new GtDialog.GtListener() {

			// On success the result is JSON whose geetest_challenge, geetest_validate and
			// geetest_seccode values are copied under the gt* keys. A failed result only stops the
			// busy dialog, and parse or request errors are just printed.
			public void gtResult(boolean success, String result) {
				uiManager.stopBusyDialog(registStep1Activity);
				if (success) {
					try {
						JSONObject res_json = new JSONObject(result);
						Map<String, String> params = new HashMap<String, String>();
						params.put("gtChallenge",res_json.getString("geetest_challenge"));
						params.put("gtValidate",res_json.getString("geetest_validate"));
						params.put("gtSeccode",res_json.getString("geetest_seccode"));
						params.put("userid", userid);
						// Sent as text: a status of 1, for example, becomes "1".
						params.put("gtServerStatus", ""+gtServerStatus);
						registStep1Activity.runOnUiThread(new Runnable()
				        {
				            public void run()
				            {
				                uiManager.showBusyDialog(registStep1Activity, "数据加载中...",null);
				            }
				        });
						// svcto_smscode returns the response directly. smscode_response then posts
						// the outcome to smscodeHandler, which stops the busy dialog again.
						String response = LoginManager.getInstance().svcto_smscode(registStep1Activity,params,phone,null,0);
						// The busy dialog is stopped right after the synchronous request returns,
						// before smscode_response posts its outcome.
						uiManager.stopBusyDialog(registStep1Activity);
						smscode_response(response);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			public void gtCallClose() {
				uiManager.stopBusyDialog(registStep1Activity);
			}

			public void gtCallReady(Boolean status) {
				uiManager.stopBusyDialog(registStep1Activity);
			}
		});
	}
    
    /**
     * checkServer runs off the UI thread. onPostExecute then runs on the UI thread, where it can
     * open the dialog or show the Geetest error message.
     */
    class GtAppDlgTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			return captcha.checkServer();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				openGtTest(RegistStep1Activity.this, captcha.getGt(), captcha.getChallenge(), captcha.getSuccess(), captcha.getUserid(), captcha.getGtServerStatus(), phone);
			} else {
				Toast.makeText(getBaseContext(), captcha.getErrorMsg(), Toast.LENGTH_SHORT).show();
				uiManager.stopBusyDialog(registStep1Activity);
			}
		}
	}

    /**
     * Receives verification outcomes posted from the request listener. The busy dialog is stopped
     * before each case, and any exception while handling a case is caught and printed.
     */
    private Handler user_phone_verifyHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            uiManager.stopBusyDialog(registStep1Activity);
            try
            {
                switch (msg.what)
                {
                    case 0:// user_phone_verify_result_200
                        UserPhoneVerify userPhoneVerify = (UserPhoneVerify) msg.obj;
                        // The non-empty result string is passed on as the token for the next
                        // registration screen.
                        gotoRegistStep3Activity(userPhoneVerify.getResult());
                        break;
                    case 100000:// NETWORK_REQUEST_IsError=100000
                        Toast.makeText(baseActivity,
                                msg.obj != null && StringUtils.isNotEmpty((String) msg.obj) ? (String) msg.obj : "网络请求出错，请重试！",
                                Toast.LENGTH_SHORT).show();
                        break;

                    // Status 400021 arrives with no message text and maps to a fixed "wrong code"
                    // toast.
                    case 400021:// 短信验证码错误
                        Toast.makeText(registStep1Activity, "验证码不正确，请重新输入！", Toast.LENGTH_SHORT).show();
                        break;
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        };
    };

    public void user_phone_verify()
    {
        registStep1Activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                uiManager.showBusyDialog(registStep1Activity, "数据加载中...",null);
            }
        });
        // The typed code is trimmed before sending, so surrounding spaces never reach the server.
        LoginManager.getInstance().user_phone_verify(registStep1Activity, phone, regist_step1_et2.getText().toString().trim(), new RequestListener()
        {
            public void onError(HttpException e)
            {
                Message msg = new Message();
                msg.what = 100000;// NETWORK_REQUEST_IsError
                user_phone_verifyHandler.sendMessage(msg);
            }

            public void onComplete(String response)
            {
                // Parses the reply into the same status/payload pair as the SMS reply. Status 0
                // with a non-empty result becomes message 0, while status 0 with a missing or
                // empty result is treated as a network error with no text.
                String[] rq_registered = LoginManager.getInstance().getUserPhoneVerifyJson(registStep1Activity,
                        response, 2);
                if (Integer.valueOf(rq_registered[0]) == 0)
                {
                    UserPhoneVerify userPhoneVerify = LoginManager.getInstance().getUserPhoneVerify(rq_registered[1]);
                    if (userPhoneVerify == null || !StringUtils.isNotEmpty(userPhoneVerify.getResult()))
                    {
                        Message msg = new Message();
                        msg.what = 100000;// NETWORK_REQUEST_IsError
                        user_phone_verifyHandler.sendMessage(msg);
                    } else
                    {
                        Message msg = new Message();
                        msg.what = 0;// user_phone_verify_result_200
                        msg.obj = userPhoneVerify;
                        user_phone_verifyHandler.sendMessage(msg);
                    }
                } else if (Integer.valueOf(rq_registered[0]) == 400021)
                {// 短信验证码错误
                    Message msg = new Message();
                    msg.what = 400021;// user_phone_verify_result_false
                    user_phone_verifyHandler.sendMessage(msg);
                } else
                {
                    // Any other status forwards the server message (index 1) for display.
                    Message msg = new Message();
                    msg.what = 100000;// NETWORK_REQUEST_IsError
                    msg.obj = rq_registered[1];
                    user_phone_verifyHandler.sendMessage(msg);
                }
            }
        });
    }

    public void gotoRegistStep3Activity(String token)
    {
        Intent intent = new Intent(registStep1Activity, RegistStep3Activity.class);
        // The next screen receives the JSON built by getOption under the same "option" key that
        // loadData reads.
        intent.putExtra("option", getOption(token));
        startActivity(intent);
    }

    /**
     * Builds {"phone": ..., "token": ...}, taking the phone from the text field rather than the
     * phone field, so edits the user made there are carried forward. Returns null if building the
     * JSON throws.
     */
    public String getOption(String token)
    {
        String option = null;
        try
        {
            JSONObject joptions = new JSONObject();
            joptions.put("phone", regist_step1_et1.getText().toString());
            joptions.put("token", token);
            option = joptions.toString();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return option;
    }

    /**
     * Shared between the UI thread, which sets and clears it, and the countdown thread, which
     * reads it before every tick.
     */
    private boolean isActive = false;

    /**
     * Sends 61 ticks, from 60 down to 0, and sleeps one second after each, so the final 0 arrives
     * about sixty seconds after the first tick. The loop stops early once isActive turns false.
     * Each call starts its own thread.
     */
    public void timerSendcode()
    {
        new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    if (isActive)
                    {
                        for (int i = 60; i >= 0; i--)
                        {
                            if (isActive)
                            {
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = i;
                                timerSendcodeHandler.sendMessage(msg);
                                Thread.sleep(1000);
                            } else
                            {
                                break;
                            }
                        }
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Ticks that arrive after onDestroy are ignored because isActive is checked first.
     */
    private Handler timerSendcodeHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            if (isActive)
            {
                switch (msg.what)
                {
                    case 1:
                        try
                        {
                            int seconds = (Integer) msg.obj;
                            // A tick of 0 restores the send button's label and background and
                            // enables it again. Any other value, 37 for example, shows "(37)" with
                            // the resend label and keeps the button disabled.
                            if (seconds == 0)
                            {
                                regist_step1_bt1.setText(R.string.regist_send);
                                regist_step1_bt1.setBackgroundResource(R.drawable.login_btn5);
                                regist_step1_bt1.setEnabled(true);
                            } else
                            {
                                regist_step1_bt1.setText("(" + seconds + ")重新发送");
                                regist_step1_bt1.setBackgroundResource(R.drawable.login_bt8);
                                regist_step1_bt1.setEnabled(false);
                            }
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        };
    };

    /**
     * Clearing the flag makes the countdown thread exit at its next check and makes the timer
     * handler drop any ticks still queued.
     */
    protected void onDestroy()
    {
        super.onDestroy();
        isActive = false;
    }

}
