/*
 * Shows the 99 game rules as a translucent dialog built by the static show factory; its one button
 * logs an analytics event and closes the dialog through stop(). Because mdialog is static and set
 * in every constructor, stop() dismisses the most recently constructed instance.
 */
package com.bellelor.android.superkfc.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.hp.belderia.R;
import com.tendcloud.tenddata.TCAgent;

public class Games99RuleDialog extends ProgressDialog {
	Context mcontext;
	private static Games99RuleDialog mdialog;

	public Games99RuleDialog(Context context, int theme, String uid) {
		super(context, theme);
		mcontext = context;
		mdialog = this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.games99_rule);
		
		initView();
		initData();
	}

	public void initView() {
		
		final View home_evaluate_rt_3_4 = findViewById(R.id.home_evaluate_rt_3_4);

		home_evaluate_rt_3_4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The event is still logged after this call because the dismiss override catches
				// its own errors.
				stop();
				TCAgent.onEvent(mcontext, "99K_ShakingRules_Isee_Click", "99K_ShakingRules_Isee_Click");
			}
		});
		
	}
	
	public void initData() {
		
	}

	synchronized public void stop() {
		if (mdialog != null) {
			mdialog.dismiss();
		}
	}

	public static Games99RuleDialog show(Context context,
			boolean cancelable, String uid) {
		Games99RuleDialog dialog = new Games99RuleDialog(context,
				R.style.dialog_user_translucent, uid);
		dialog.setCancelable(cancelable);
		dialog.show();
		// Clearing these flags after show lets the window take focus and keyboard input, and the
		// soft keyboard is asked to be visible.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		return dialog;
	}

	@Override
	public void dismiss() {
		try {
			super.dismiss();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
