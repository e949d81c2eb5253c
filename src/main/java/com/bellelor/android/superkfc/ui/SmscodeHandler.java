/*
 * Applies the SMS-code results posted by LoginVerify2ProgressDialog.smscode to the dialog's views.
 * Each message first re-enables the submit button and resets its background. Code 0 closes the
 * dialog with a sent toast, while code 1 (new captcha) and code 100000 (failure) leave it open so
 * the user can retry.
 */
package com.bellelor.android.superkfc.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.vo.Smscode;
import com.pelverix.android.common2.graphics.BitmapUtils;
import com.pelverix.toast.widget.Toast;

class SmscodeHandler extends Handler {
	LoginVerify2ProgressDialog dialog;
	@Override
	public void handleMessage(Message msg) {
		dialog.login_dialog_bt1.setEnabled(true);
		dialog.login_dialog_bt1.setBackgroundResource(R.drawable.bg4);
		switch (msg.what) {
		case 0: {
			dialog.stop();
			Toast.makeText(dialog.mcontext, "已发送短信验证码，请注意接收！", android.widget.Toast.LENGTH_SHORT).show();
			break;
		}
		case 1: {
			Smscode smscode=(Smscode)msg.obj;
			// A captcha string is redrawn as the new image; without one, only an error toast is
			// shown.
			if(smscode.getCaptcha()!=null&&!smscode.getCaptcha().isEmpty()){
				Bitmap bm=BitmapUtils.stringtoBitmap(smscode.getCaptcha());
				dialog.home_login_iv_smscode.setImageBitmap(bm);
				Toast.makeText(dialog.mcontext, "请输入图片验证码！", android.widget.Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(dialog.mcontext, "网络请求出错，请重试！", android.widget.Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case 100000: {
			Toast.makeText(dialog.mcontext, "网络请求出错，请重试！", android.widget.Toast.LENGTH_SHORT).show();
			break;
		}
		}
	}
}
