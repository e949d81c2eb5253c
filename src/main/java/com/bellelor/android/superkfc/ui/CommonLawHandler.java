/*
 * Handles messages from RegistStep3RuleDialog. A message with what == 0 carries a CommonLaw, and
 * its getUa() HTML is rendered into the dialog's body text. Any other code is ignored, and a
 * failure is only printed.
 */
package com.bellelor.android.superkfc.ui;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.bellelor.android.superkfc.vo.CommonLaw;

class CommonLawHandler extends Handler {
	/**
	 * Set once in the constructor. handleMessage writes into this dialog's body view, so initView
	 * must have run before a 0 message arrives.
	 */
	RegistStep3RuleDialog dialog;

	CommonLawHandler(RegistStep3RuleDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == 0) {
			try {
				CommonLaw commonLaw = (CommonLaw) message.obj;
				dialog.regist_dialog_tv_body.setText(Html.fromHtml(commonLaw.getUa()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
