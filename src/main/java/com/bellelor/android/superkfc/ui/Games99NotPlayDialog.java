/*
 * Shows a translucent dialog telling the user how many draws are allowed in a period, built from
 * the msgData string passed to show. initData parses that string through Games99Manager into a
 * GameDraw41, turns its unit and limit into a sentence and writes the sentence into
 * games99_notplay_tv_1. The single button calls INotPlayDialog.confirm and then dismisses the
 * dialog.
 */
package com.bellelor.android.superkfc.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.hp.belderia.R;
import com.pelverix.android.common2.lang.StringUtils;
import com.bellelor.android.superkfc.services.Games99Manager;
import com.bellelor.android.superkfc.vo.GameDraw41;

/**
 * 99K游戏  不让抽奖弹框提示
 */
public class Games99NotPlayDialog extends ProgressDialog {

	/**
	 * Overwritten by each constructor, so stop dismisses the most recently built instance.
	 */
	private static Games99NotPlayDialog mdialog = null;
	Context mcontext;

	private INotPlayDialog iNotPlayDialog;









	private String mmsgData;//返回数据




	TextView games99_notplay_tv_1;


	public Games99NotPlayDialog(Context context, int theme,String msgData,INotPlayDialog iNotPlayDialogParam) {
		super(context, theme);
		mcontext = context;
		mdialog = this;
		mmsgData = msgData;

		iNotPlayDialog = iNotPlayDialogParam;
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_99k_notplay);
		initView();
		initData();

	}

	public void initView(){
		games99_notplay_tv_1 = (TextView)findViewById(R.id.games99_notplay_tv_1);




		View games99_notplay_bt1 = findViewById(R.id.games99_notplay_bt1);
		games99_notplay_bt1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// confirm runs before the dialog is dismissed.
				iNotPlayDialog.confirm();
				stop();
			}
		});
	}

	public void initData(){
		try {
			// These defaults give "一天只能抽10次" when msgData is empty or does not parse into a
			// GameDraw41.
			String unit = "一天";//时间范围（允许抽奖次数的单位）
			String number = "10";//可抽奖的次数
			if(StringUtils.isNotEmpty(mmsgData)){

				GameDraw41 gameDraw41 = Games99Manager.getInstance().getGameDraw41(mcontext,mmsgData);


				if(gameDraw41 != null){
					//时间
					if(gameDraw41.getAttendUnit().equals("ALLTIME")){
						unit = "";//永久
					}else if(gameDraw41.getAttendUnit().equals("DAY")){
						unit = "一天";
					}else if(gameDraw41.getAttendUnit().equals("WEEK")){
						unit = "一周";
					}

					//可抽奖次数
					if(StringUtils.isNotEmpty(gameDraw41.getAttendLimit())){
						number = gameDraw41.getAttendLimit();
					}
				}
			}

			// For example, WEEK with limit "3" gives "一周只能抽3次", and ALLTIME with "5" gives
			// "只能抽5次".
			String msg = unit + "只能抽"+number+"次";

			games99_notplay_tv_1.setText(msg);

		}catch (Exception e){
			e.printStackTrace();
		}

	}


	public synchronized void stop() {
		if (mdialog != null) {
			mdialog.dismiss();
		}
	}


	/**
	 * -----------------------------弹框相关---------------------------------------------------------
	 */
	public static Games99NotPlayDialog show(Context context, boolean cancelable,String msgData,INotPlayDialog iNotPlayDialogParam) {
		Games99NotPlayDialog dialog = new Games99NotPlayDialog(context, R.style.dialog_user_translucent,msgData,iNotPlayDialogParam);
		dialog.setCancelable(cancelable);
		dialog.show();
		// Clearing these flags lets the window take focus and use the input method, and the
		// keyboard is then requested visible.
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
			// Failures while dismissing are printed, not thrown, so callers of stop never see
			// them.
			super.dismiss();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}



	public interface INotPlayDialog{
		void confirm();
	}



    
}
