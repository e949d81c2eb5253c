/*
 * Shows a translucent dialog whose text is the msg_game_parcode_success string filled with the
 * prize name, plus one button that only dismisses it. show builds the dialog, sets whether it can
 * be cancelled and shows it, which runs onCreate to fill the text and wire the button.
 */
package com.bellelor.android.superkfc.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.hp.belderia.R;

/**
 * 99K游戏  中奖信息提示弹框
 */
public class Games99PriseNoteDialog extends ProgressDialog {

	/**
	 * Shared across instances and overwritten by each constructor, so stop dismisses the last one
	 * built.
	 */
	private static Games99PriseNoteDialog mdialog = null;
	Context mcontext;

	String mPrizeName;




	public Games99PriseNoteDialog(Context context, int theme,String uid,String prizeName) {
		super(context, theme);
		mcontext = context;
		mdialog = this;
		mPrizeName=prizeName;
	}



	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_99k_priseinfo);
		// A null prize name is formatted as an empty string, so the placeholder never shows the
		// word null.
		String crmGet=mcontext.getString(R.string.msg_game_parcode_success, mPrizeName != null ? mPrizeName : "");
		
		((TextView) this.findViewById(R.id.games99_priseinfo_info)).setText(crmGet);
		
		initView();
		initData();
		
	}
	 
	public void initView(){
		View games99_prisenote_bt1 = findViewById(R.id.games99_prisenote_bt1);
		games99_prisenote_bt1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No callback is offered; the button only closes the dialog.
				stop();
			}
		});
	}

	public void initData(){
		
	}
	
	 
	public synchronized void stop() {
		if (mdialog != null) {
			mdialog.dismiss();
		}
	}


	/**
	 * -----------------------------弹框相关---------------------------------------------------------
	 */
	public static Games99PriseNoteDialog show(Context context, boolean cancelable,String uid,String prizeName) {
		Games99PriseNoteDialog dialog = new Games99PriseNoteDialog(context, R.style.dialog_user_translucent,uid,prizeName);
		dialog.setCancelable(cancelable);
		dialog.show();
		// Lets the window take focus and use the input method, with the keyboard requested
		// visible.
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




    
}
