/*
 * Receives the server reply to a voice-call verification request and turns it into a Message for
 * the dialog's SmscodeAudioHandler. The dialog field must be set before the request completes,
 * because every path reads it. Codes: 1 means sent but with a new captcha to show, 0 means sent, 2
 * means not sent with the Smscode attached, and 100000 means a request or state failure.
 */
package com.bellelor.android.superkfc.ui;

import android.os.Message;

import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.vo.Smscode;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

class SmscodeAudioCallback implements IHttpRep {
	LoginVerify2ProgressDialog dialog;
	
	@Override
	public void onComplete(String result) {
		LogUtils.i("applog", "------------onComplete,smscode_audio," + result);
		try {
			// Parse failures, including a non-numeric state, are caught and printed; no message is
			// sent then, so the dialog stays as it is.
			String[] txt = LoginManager.getInstance().getSmscodeAudioJson(dialog.mcontext,result, 2);
			int state = Integer.valueOf(txt[0]);
			if (state == 0) {
				Smscode smscode = LoginManager.getInstance().getSmscode(txt[1]);
				if (smscode.getSent()) {
					// A sent reply that still carries a captcha asks for the image to be redrawn
					// instead of closing the dialog.
					if (StringUtils.isNotEmpty(smscode.getCaptcha())) {
						Message message = new Message();
						message.what = 1;
						message.obj = smscode;
						dialog.smscode_audioHandler.sendMessage(message);
					} else {
						Message message = new Message();
						message.what = 0;
						dialog.smscode_audioHandler.sendMessage(message);
					}
				} else {
					Message message = new Message();
					message.what = 2;
					message.obj = smscode;
					dialog.smscode_audioHandler.sendMessage(message);
				}
			} else {
				Message message = new Message();
				message.what = 100000;
				dialog.smscode_audioHandler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		}

	@Override
	public void onError(String[] error) {
		// error[1] is logged, so the array must hold at least two elements.
		LogUtils.i("applog", "------onError,smscode_audio," + error[1]);
		Message message = new Message();
		message.what = 100000;
		dialog.smscode_audioHandler.sendMessage(message);
	}
}
