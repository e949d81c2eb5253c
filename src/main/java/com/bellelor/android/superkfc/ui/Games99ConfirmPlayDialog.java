/*
 * Asks the user to confirm before the first play. show() builds the dialog in a translucent style,
 * sets cancelability, shows it and then adjusts its window so it takes focus and requests the soft
 * keyboard. The confirm button stores the current time under KEY_GAMES99PLAY_FIRSTTIME, which
 * Games99Activity checks so that later plays skip this dialog, opens Games99PlayActivity and
 * closes the dialog. The other button only closes it.
 */
package com.bellelor.android.superkfc.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.hp.belderia.R;
import com.pelverix.android.common2.storage.SmartStorageManager;

/**
 * 确认参与活动
 */
public class Games99ConfirmPlayDialog extends ProgressDialog {

	/**
	 * Holds the most recently constructed instance, and stop() dismisses that one rather than the
	 * instance it is called on.
	 */
	private static Games99ConfirmPlayDialog mdialog;

	Context mcontext;

	public Games99ConfirmPlayDialog(Context context, int theme, String uid) {
		super(context, theme);
		mcontext = context;
		mdialog = this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(2131361913);
		initView();
		initData();
	}

	public void initView() {
		// 确定摇奖
		View games99_confirmplay_bt_1 = findViewById(2131231264);
		games99_confirmplay_bt_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the presence of this value is checked elsewhere, so the stored time in
				// milliseconds marks that confirmation happened.
				SmartStorageManager.setProperty("KEY_GAMES99PLAY_FIRSTTIME", String.valueOf(System.currentTimeMillis()),
						mcontext);
				Intent intent = new Intent(mcontext, Games99PlayActivity.class);
				mcontext.startActivity(intent);
				stop();
			}
		});
		// 点错了
		View games99_confirmplay_bt_3 = findViewById(2131231266);
		games99_confirmplay_bt_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stop();
			}
		});

	}

	public void initData() {
	}

	public synchronized void stop() {
		if (null != mdialog) {
			mdialog.dismiss();
		}
	}

	public static Games99ConfirmPlayDialog show(Context context, boolean cancelable, String uid) {
		Games99ConfirmPlayDialog dialog = new Games99ConfirmPlayDialog(context, R.style.dialog_user_translucent, uid);
		dialog.setCancelable(cancelable);
		dialog.show();
		// The window exists only after show(), so these window changes must follow it.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		return dialog;
	}

	@Override
	public void dismiss() {
		try {
			// Any Throwable from dismissing is printed and swallowed, so stop() never propagates a
			// dismissal failure.
			super.dismiss();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
