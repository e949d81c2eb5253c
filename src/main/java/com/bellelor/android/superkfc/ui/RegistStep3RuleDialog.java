/*
 * Shows a rule dialog whose body text comes from HomeManager.getCommonLawJson. onCreate inflates
 * the layout, wires the buttons, then fetches the text synchronously and posts the outcome to a
 * CommonLawHandler, which fills regist_dialog_tv_body. The confirm button calls the caller's
 * IRuleDialog.confirm before closing, and the back button only closes. The static mdialog holds
 * the most recently constructed dialog, and stop() dismisses that instance, not necessarily the
 * one whose button was pressed.
 */
package com.bellelor.android.superkfc.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.vo.CommonLaw;
import com.pelverix.android.log.LogUtils;

import java.util.Arrays;

public class RegistStep3RuleDialog extends ProgressDialog {
	private static RegistStep3RuleDialog mdialog;
	/**
	 * Built with the no-argument Handler constructor, so messages are delivered on the looper of
	 * the thread that constructs the dialog.
	 */
	private Handler common_lawHandler = new CommonLawHandler(this);
	TextView regist_dialog_tv_body;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_step3_dialog);
		initView();
		// initView must run first, because the message posted by initData is handled by writing
		// into regist_dialog_tv_body.
		initData();
	}

	public void initView() {
		Button regist_dialog_bt_confirm = (Button) findViewById(R.id.regist_dialog_bt_confirm);
		regist_dialog_bt_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (iRuleDialog != null) {
					iRuleDialog.confirm();
				}
				stop();
			}
		});
		regist_dialog_tv_body = (TextView) findViewById(R.id.regist_dialog_tv_body);
		regist_dialog_tv_body.setMovementMethod(ScrollingMovementMethod.getInstance());
		findViewById(R.id.common_bt_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stop();
			}
		});
	}

	public void initData() {
		common_law();
	}

	public void common_law() {
		// result[0] is a numeric status string and result[1] is its payload, which is parsed as
		// CommonLaw content on success or passed along as the failure value otherwise.
		String[] result = HomeManager.getInstance().getCommonLawJson(getContext(), null, 1);
		LogUtils.i("applog", "common_law------------onComplete-2," + Arrays.toString(result));
		// result[0] must parse as an integer or Integer.valueOf throws. Only 0 leads to parsing
		// result[1].
		if (Integer.valueOf(result[0]) == 0) {
			CommonLaw commonLaw = HomeManager.getInstance().getCommonLaw(result[1]);
			if (commonLaw != null) {
				Message msgApp = new Message();
				msgApp.obj = commonLaw;
				msgApp.what = 0;
				common_lawHandler.sendMessage(msgApp);
			} else {
				Message msgApp = new Message();
				msgApp.what = 100000;
				common_lawHandler.sendMessage(msgApp);
			}
		} else {
			// On a nonzero status the failure text in result[1] rides along as obj, though the
			// handler does not read it for this code.
			Message msgApp = new Message();
			msgApp.what = 100000;
			msgApp.obj = result[1];
			common_lawHandler.sendMessage(msgApp);
		}
	}

	/**
	 * Passes a null context to ProgressDialog, leaves iRuleDialog null and does not touch mdialog.
	 */
	protected RegistStep3RuleDialog() {
		super(null);
	}

	public RegistStep3RuleDialog(Context context, int theme, IRuleDialog iRuleDialog) {
		super(context, theme);
		this.iRuleDialog = iRuleDialog;
		// Each new dialog replaces the static reference, so stop() on an older dialog dismisses
		// the newest one.
		mdialog = this;
	}

	/**
	 * Showing the dialog triggers onCreate, which is where the text is loaded. The cancelable flag
	 * is applied before show.
	 */
	public static RegistStep3RuleDialog show(Context context, boolean cancelable, IRuleDialog iRuleDialog) {
		RegistStep3RuleDialog dialog = new RegistStep3RuleDialog(context, R.style.dialog_login, iRuleDialog);
		dialog.setCancelable(cancelable);
		dialog.show();
		return dialog;
	}

	public static interface IRuleDialog {
		public void confirm();
	}

	IRuleDialog iRuleDialog;

	/**
	 * Uses the shared static mdialog rather than this, and does nothing when no dialog has been
	 * constructed through the public constructor.
	 */
	public synchronized void stop() {
		if (mdialog != null) {
			mdialog.dismiss();
		}
	}

	/**
	 * Any Throwable from the framework dismiss is printed and swallowed, so closing never throws
	 * to the caller.
	 */
	@Override
	public void dismiss() {
		try {
			super.dismiss();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
