/*
 * Applies voice-call request results from SmscodeAudioCallback to a LoginVerify2ProgressDialog on
 * the handler's thread. Each message re-enables the submit button first. Code 1 redraws the
 * captcha and keeps the dialog open; every other code closes it through stop, with a toast for
 * codes 0, 2 and 100000.
 */
package com.bellelor.android.superkfc.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.bellelor.android.superkfc.vo.Smscode;
import com.pelverix.android.common2.graphics.BitmapUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.toast.widget.Toast;

class SmscodeAudioHandler extends Handler {
	LoginVerify2ProgressDialog dialog;
	@Override
	public void handleMessage(Message msg) {
		dialog.login_dialog_bt1.setEnabled(true);
		switch (msg.what) {
		case 1: {
			Smscode smscode = (Smscode) msg.obj;
			if (smscode != null && StringUtils.isNotEmpty(smscode.getCaptcha())) {
				// The captcha arrives as a string that BitmapUtils.stringtoBitmap turns into the
				// image for the captcha view.
				Bitmap bm = BitmapUtils.stringtoBitmap(smscode.getCaptcha());
				dialog.home_login_iv_smscode.setImageBitmap(bm);
			}
			Toast.makeText(dialog.mcontext, "请输入图片验证码！", android.widget.Toast.LENGTH_SHORT).show();
			break;
		}
		case 0: {
			dialog.stop();
			Toast.makeText(dialog.mcontext, "已发送语音电话，请注意接听！", android.widget.Toast.LENGTH_SHORT).show();
			break;
		}
		case 2: {
			dialog.stop();
			Smscode smscode = (Smscode) msg.obj;
			// Prefers the server's solution text; without it, a generic network-error toast is
			// shown.
			if (smscode != null && StringUtils.isNotEmpty(smscode.getSolution())) {
				Toast.makeText(dialog.mcontext, smscode.getSolution(), android.widget.Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(dialog.mcontext, "网络请求出错，请重试！", android.widget.Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case 100000: {
			dialog.stop();
			Toast.makeText(dialog.mcontext, "网络请求出错，请重试！", android.widget.Toast.LENGTH_SHORT).show();
			break;
		}
		default: {
			// Unknown codes close the dialog with no toast.
			dialog.stop();
		}
		}
	}
}
