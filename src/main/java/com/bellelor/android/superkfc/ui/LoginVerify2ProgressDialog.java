/*
 * Shows a login dialog that asks for an image captcha and then requests an SMS verification code
 * for a stored phone number. show builds the dialog, onCreate inflates its layout, and the submit
 * button and a refresh area both call smscode. LoginManager parses the server reply, and smscode
 * turns it into a Message code that SmscodeHandler applies to the dialog's views. The dialog also
 * owns a SmscodeAudioHandler for voice-call results, and the static mdialog holds the latest
 * constructed instance, which stop dismisses.
 */
package com.bellelor.android.superkfc.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.vo.Smscode;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.toast.widget.Toast;

public class LoginVerify2ProgressDialog extends ProgressDialog {
	Context mcontext;
	/**
	 * Set by each new dialog, so stop acts on the latest one even when it is called on an older
	 * instance.
	 */
	private static LoginVerify2ProgressDialog mdialog;
	ImageView home_login_iv_smscode;
	Button login_dialog_bt1;
	RelativeLayout login_dialog_rl_1;
	EditText login_step2_et5;
	String phone;
	Bitmap bitmap;
	/**
	 * Handed to SmscodeAudioCallback, which posts the results of voice-call requests here.
	 */
	Handler smscode_audioHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_login_verify2);
		initView();
	}
	public void initView() {
		home_login_iv_smscode=(ImageView)this.findViewById(R.id.home_login_iv_smscode);
		// The captcha image passed to the constructor is shown first; a null bitmap keeps the
		// layout's default image.
		if(bitmap!=null){
			home_login_iv_smscode.setImageBitmap(bitmap);
		}
		login_step2_et5=(EditText)this.findViewById(R.id.login_step2_et5);
		login_dialog_bt1=(Button)this.findViewById(R.id.login_dialog_bt1);
		login_dialog_bt1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String yzm=login_step2_et5.getText().toString();
				// An empty field only shows an error toast and sends no request.
				if(yzm!=null&&yzm.length()>0){
					smscode(yzm);
				}else{
					Toast.makeText(mcontext,"验证码错误" , android.widget.Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		login_dialog_rl_1=(RelativeLayout)this.findViewById(R.id.login_dialog_rl_1);
		login_dialog_rl_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the request with no captcha; the reply can carry a fresh captcha image,
				// which arrives as code 1.
				smscode(null);
			}
		});
	}
	public synchronized void stop() {
		if (mdialog!= null) {
			mdialog.dismiss();
		}
	}

	//向服务器请求发送短信验证码
	public void smscode(String captcha) {
		LoginManager.getInstance().smscode(mcontext,phone, captcha, 1, new IHttpRep() {
				@Override
				public void onComplete(String result) {
					LogUtils.i("applog", "------------onComplete,smscode," + result);
					// getSmscodeJson returns a state in slot 0 and a payload in slot 1; only state
					// 0 lets the payload be parsed into a Smscode.
					String[] resulttxt = LoginManager.getInstance().getSmscodeJson(mcontext,result, 2);
					int state = Integer.valueOf(resulttxt[0]);
					if (state == 0) {
						Smscode smscode = LoginManager.getInstance().getSmscode(resulttxt[1]);
						// Codes sent to the handler: 0 means the code was sent, 1 means a new
						// captcha to draw (carried in obj), and 100000 means any failure; a null
						// Smscode sends nothing and leaves the dialog as it is.
						if (smscode != null && smscode.getSent()) {
							Message message = new Message();
							message.what = 0;
							smscodeHandler.sendMessage(message);
						} else if (smscode != null && !smscode.getSent()) {
							//失败
							if(smscode.getCaptcha()!=null&&!smscode.getCaptcha().isEmpty()){//有验证码要重新绘制再访问
								Message message = new Message();
								message.what = 1;
								message.obj = smscode;
								smscodeHandler.sendMessage(message);
							}else{
								Message message = new Message();
								message.what = 100000;
								smscodeHandler.sendMessage(message);
							}
						}
					} else {
						Message message = new Message();
						message.what = 100000;
						smscodeHandler.sendMessage(message);
					}
				}

				@Override
				public void onError(String[] error) {
					LogUtils.i("applog", "------onError,smscode," + error[1]);
					Message message = new Message();
					message.what = 100000;
					smscodeHandler.sendMessage(message);
				}
			});
	}
	@Override
	public void dismiss() {
		// Any exception from the framework dismiss is printed and dropped, so stop and the
		// handlers can call it without it throwing.
		try {
			super.dismiss();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	

	private Handler smscodeHandler;

	protected LoginVerify2ProgressDialog() {
		super(null);
	}

	public LoginVerify2ProgressDialog(Context context, int theme, Bitmap bitmap, String phone) {
		super(context, theme);
		this.mcontext = context;
		this.bitmap = bitmap;
		this.phone = phone;
		// The handlers are created with no Looper argument, so they bind to the constructing
		// thread's Looper and run handleMessage there; each gets its back-reference to this dialog
		// before any request can post to it.
		mdialog = this;
		SmscodeHandler smscodeHandler = new SmscodeHandler();
		smscodeHandler.dialog = this;
		this.smscodeHandler = smscodeHandler;
		SmscodeAudioHandler smscodeAudioHandler = new SmscodeAudioHandler();
		smscodeAudioHandler.dialog = this;
		this.smscode_audioHandler = smscodeAudioHandler;
	}

	public static LoginVerify2ProgressDialog show(Context context, boolean cancelable, Bitmap bitmap, String phone) {
		LoginVerify2ProgressDialog dialog = new LoginVerify2ProgressDialog(context, R.style.dialog_login, bitmap, phone);
		dialog.setCancelable(cancelable);
		// show() runs onCreate, so the views and the window exist before the flags below are
		// changed.
		dialog.show();
		// The captcha is typed into this dialog, so its window takes focus and the soft keyboard.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		return dialog;
	}
};
