/*
 * Shows a translucent modal dialog from a layout whose single button reports back through
 * INotEnoughDialog.confirm and then dismisses the dialog. The static show factory builds the
 * dialog, sets whether it can be cancelled and shows it, which runs onCreate and wires the button,
 * and then adjusts window focus and keyboard flags.
 */
package com.bellelor.android.superkfc.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.hp.belderia.R;

/**
 * 99K游戏
 * 不足提示弹框
 */
public class Games99KNotEnoughDialog extends ProgressDialog {

	/**
	 * Shared by all instances and overwritten by each constructor, so stop dismisses whichever
	 * instance was built most recently, not necessarily the one stop was called on.
	 */
	private static Games99KNotEnoughDialog mdialog = null;
	Context mcontext;

	INotEnoughDialog iNotEnoughDialog;







	public Games99KNotEnoughDialog(Context context, int theme,INotEnoughDialog iSelectDialogParam) {
		super(context, theme);
		mcontext = context;
		mdialog = this;
		iNotEnoughDialog = iSelectDialogParam;
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_99k_not_enough);
		initView();
		initData();

	}

	public void initView(){
		View games99_knotenough_bt1 = findViewById(R.id.games99_knotenough_bt1);
		games99_knotenough_bt1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback runs before stop, so the caller's confirm logic runs while the
				// dialog is still showing.
				iNotEnoughDialog.confirm();
				stop();
			}
		});

	}

	public void initData() {
		
		
	}


	public synchronized void stop() {
		if (mdialog != null) {
			mdialog.dismiss();
		}
	}


	/**
	 * -----------------------------弹框相关---------------------------------------------------------
	 */
	public static Games99KNotEnoughDialog show(Context context, boolean cancelable,INotEnoughDialog iSelectDialogParam) {
		Games99KNotEnoughDialog dialog = new Games99KNotEnoughDialog(context, R.style.dialog_user_translucent,iSelectDialogParam);
		dialog.setCancelable(cancelable);
		dialog.show();
		// Clearing both flags lets the window take focus and interact with the input method, and
		// the soft-input mode then asks for the keyboard to be visible.
		dialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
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



	public interface INotEnoughDialog{
		void confirm();
	}
    
}
