/*
 * Shows a net-promoter question from the nps JSON as one radio button per answer, and sends the
 * chosen answer with the order rating passed to the constructor. Submit picks the plain evaluation
 * request when riderlevelid is empty, otherwise the delivery one, and the HTTP callback posts 0
 * (success) or 100000 (failure) to evaluation_updateEvaluationHandler. On success that handler
 * records the uuid as opened and calls getEvaluateOffer. Its result goes through
 * evaluation_offerHandler, which opens HomeEvaluateGameNewDialog when coupons came back. Each
 * request shows the shared busy dialog first, and each handler stops it before acting; every
 * failure path ends in stop().
 */
package com.bellelor.android.superkfc.ui;

import com.bellelor.android.superkfc.R;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IUIManager;
import com.bellelor.android.superkfc.services.CommonManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.vo.CouponOffer;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.toast.widget.Toast;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价(评分开始)
 */
public class HomeEvaluateScoreDialog extends ProgressDialog {
	Context mcontext;
	/**
	 * Static and overwritten by every constructor call, so stop() on any instance dismisses
	 * whichever instance was constructed last.
	 */
	private static HomeEvaluateScoreDialog mdialog;
	HomeEvaluateGameNewDialog homeEvaluateGameNewDialog;
	String iuuid, orderId, labelId, levelId, riderlabelid, riderlevelid,content;
	LayoutInflater mInflater;
	JSONObject nps,npsAnswerItem;
	JSONArray npsAnswerList;

	/**
	 * Created on the thread that builds the dialog, so handleMessage runs on that thread's looper
	 * even when the HTTP callback arrives elsewhere.
	 */
	private Handler evaluation_updateEvaluationHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			((IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE")).stopBusyDialog(mcontext);
			switch (msg.what) {
			case 0:
				// On success the dialog stays open while offers load; evaluation_offerHandler is
				// what finally calls stop() on this path.
				try {
					getEvaluateOffer(iuuid);
					HomeManager.getInstance().saveOpenEvaluateUuidList(mcontext, iuuid);
				} catch (Exception e) {
					e.printStackTrace();
					stop();
				}
				break;
			case 100000:
				stop();
				break;
			default:
				stop();
				break;
			}

		}
	};

	private Handler evaluation_offerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			((IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE")).stopBusyDialog(mcontext);
			switch (msg.what) {
			case 0:
				try {
					if (couponOfferList != null && couponOfferList.size() > 0) {
						// Ratings "1" or "2" give true and "3" gives false; a non-numeric levelId
						// throws, is caught, and the dialog still closes below.
						boolean isShowFaceBack = (Integer.valueOf(levelId).intValue() <= 2);
						openHomeEvaluateGameNewDialog(iuuid, couponOfferList, isShowFaceBack);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs whether or not coupons were returned or opening the next dialog failed.
				stop();
				break;
			case 100000:
				stop();
				break;
			default:
				stop();
				break;
			}

		}
	};

	/**
	 * Filled by getEvaluateOffer's callback before it posts code 0, so evaluation_offerHandler
	 * reads the list from that response.
	 */
	List<CouponOffer> couponOfferList;

	public HomeEvaluateScoreDialog(Context context, int theme, String uuid, String orderid, String labelid, String levelid, String riderlabelid,String riderlevelid,String content, JSONObject nps) {
		super(context, theme);
		mcontext = context;
		// Also makes this the instance that every later stop() call dismisses.
		mdialog = this;
		iuuid = uuid;
		orderId = orderid;
		labelId = labelid;
		levelId = levelid;
		this.riderlabelid = riderlabelid;
		this.riderlevelid = riderlevelid;
		this.content = content;
		this.nps = nps;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because initView looks up its views with
		// findViewById.
		setContentView(R.layout.home_evaluatescore_dialog);
		initView();
		initData();
		mInflater = LayoutInflater.from(mcontext);
	}

	public void initView() {
		// Tapping the background area closes the dialog without submitting anything.
		findViewById(R.id.bg_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stop();
			}
		});
		
		RadioGroup radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		TextView evaluatescore_npsquestion = (TextView) findViewById(R.id.evaluatescore_npsquestion);
		try {
			evaluatescore_npsquestion.setText(nps.getString("npsQuestion"));
			npsAnswerList = (JSONArray) nps.get("npsAnswerList");
			if(npsAnswerList.length()>0){
				// Ids run 0, 1, 2 … in list order, which is what lets the check listener use the
				// checked id directly as an index into npsAnswerList.
				int btncodeid = 0;
				for (int i = 0; i < npsAnswerList.length(); i++) {
					JSONObject npsAnswerItem = npsAnswerList.getJSONObject(i);
					RadioButton radiobutton = new RadioButton(mcontext);
					setRaidBtnAttribute(radiobutton,npsAnswerItem.getString("npsAnswer"), btncodeid);
					radiogroup.addView(radiobutton);
					// The LinearLayout params set in setRaidBtnAttribute are read back here to add
					// a 2 dp left gap between buttons.
					LinearLayout.LayoutParams lp = ((LinearLayout.LayoutParams) radiobutton.getLayoutParams());
					lp.setMargins(dp2px(mcontext, 2), 0, 0, 0); 
					radiobutton.setLayoutParams(lp);
					btncodeid++;
				}
			}
			// Registered only when the question and answers parsed; if the JSON lacks them, the
			// catch below skips it and npsAnswerItem stays null.
			radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup arg0, int arg1) {
					LogUtils.i("applog", "evaluateScore------------score = " + (String) ((RadioButton) findViewById(arg0.getCheckedRadioButtonId())).getText() + "  ,i=" + arg1);
					try {
						// button ids are the answer indexes
						npsAnswerItem = npsAnswerList.getJSONObject(arg1);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}


		Button evaluatescore_submitbtn = (Button) findViewById(R.id.evaluatescore_submitbtn);
		evaluatescore_submitbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// Stays null until a button is checked, so submitting without a choice only
					// shows a toast.
					if(npsAnswerItem==null){
						Toast.makeText(mcontext, "请选择一项进行提交！", android.widget.Toast.LENGTH_SHORT).show();
						return;
					}
					// Both ids are read as longs and turned into strings for the request; a
					// missing key throws and is only printed, so nothing is sent.
					String npsId = "" + npsAnswerItem.getLong("npsId");
					String npsAnswerId = "" + npsAnswerItem.getLong("id");
					// An empty rider rating means there was no delivery to rate, so only the order
					// rating is sent.
					if(StringUtils.isEmpty(riderlevelid)){
						evaluation_updateEvaluation(iuuid, orderId, labelId, levelId, content, npsId, npsAnswerId);
					}else{
						evaluation_updateDeliveryEvaluation(iuuid, orderId, labelId, levelId, riderlabelid,riderlevelid, content, npsId, npsAnswerId);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void setRaidBtnAttribute(RadioButton codeBtn, String temp, int id) {
		if (codeBtn == null) {
			return;
		}
		try {
			codeBtn.setBackgroundResource(R.drawable.selector_code_btn);
			codeBtn.setTextColor(mcontext.getResources().getColorStateList(R.color.code_txtcolor));
			// A transparent drawable hides the radio circle, so the selector background alone
			// shows the checked state.
			codeBtn.setButtonDrawable(new ColorDrawable(0)); 
			codeBtn.setTextSize(12);
			codeBtn.setId(id);
			codeBtn.setText(temp);
			codeBtn.setGravity(Gravity.CENTER);
			// A fixed 23 dp square, about 46 px at density 2.0.
			codeBtn.setLayoutParams(new LinearLayout.LayoutParams(dp2px(mcontext, 23), dp2px(mcontext, 23)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static int dp2px(Context context, float dpValue) {
		// Zero or negative dp returns 0 without touching resources.
		if (dpValue <= 0) {
			return 0;
		}
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to nearest: 23 dp at density 2.0 gives 46.5, truncated to 46.
		return (int) (dpValue * scale + 0.5f);
	}

	public void initData() {
	}

	public void evaluation_updateEvaluation(String uid, String orderid, String scoreid, String gradeid,String evaluatecontent,String npsId,String npsAnswerId) {
		final IUIManager uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
		((Activity) mcontext).runOnUiThread(new Runnable() {
			public void run() {
				uiManager.showBusyDialog(mcontext, "数据加载中...", null);
			}
		});
		UserLogin ul = LoginManager.getInstance().geUserLogin(mcontext);
		// With no logged-in user the request goes out with an empty token.
		String shareToken = "";
		if(ul!=null)shareToken = ul.getToken();
		HomeManager.getInstance().evaluation_updateEvaluation(mcontext,shareToken, uid, orderid, scoreid, gradeid,evaluatecontent,npsId,npsAnswerId, new IHttpRep() {
			@Override
			public void onComplete(String arg0) {
				LogUtils.i("applog", "------------onComplete,evaluation_updateEvaluation," + arg0);
				String[] evaluation_updateEvaluation = HomeManager.getInstance().getEvaluation_updateEvaluationJson(mcontext, arg0, 2);
				// A null parse result or a non-zero first element counts as failure and posts
				// 100000, which only closes the dialog.
				if (evaluation_updateEvaluation == null || Integer.valueOf(evaluation_updateEvaluation[0]).intValue() != 0) {
					Message message = new Message();
					message.what = 100000;
					evaluation_updateEvaluationHandler.sendMessage(message);
				} else {
					Message message = new Message();
					message.what = 0;
					evaluation_updateEvaluationHandler.sendMessage(message);
				}
			}

			// errString[1] is read for logging, so the error array is expected to hold at least
			// two entries.
			public void onError(String[] errString) {
				LogUtils.i("applog", "------onError,evaluation_updateEvaluation," + errString[1]);
				Message message = new Message();
				message.what = 100000;
				evaluation_updateEvaluationHandler.sendMessage(message);
			}
		});
	}
	
	
	/**
	 * Mirrors evaluation_updateEvaluation but also sends the rider ratings, and reports to the
	 * same handler, so both paths continue identically.
	 */
	public void evaluation_updateDeliveryEvaluation(String uuid, String orderid, String labelid, String levelid,String riderlabelid,String riderlevelid, String evaluatecontent,String npsId,String npsAnswerId) {
		final IUIManager uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
		((Activity) mcontext).runOnUiThread(new Runnable() {
			public void run() {
				uiManager.showBusyDialog(mcontext, "数据加载中...", null);
			}
		});
		
		UserLogin ul = LoginManager.getInstance().geUserLogin(mcontext);
		String shareToken = "";
		if(ul!=null)shareToken = ul.getToken();
		HomeManager.getInstance().evaluation_updateDeliveryEvaluation(mcontext,shareToken, uuid, orderid, labelid, levelid,riderlabelid,riderlevelid, evaluatecontent,npsId,npsAnswerId, new IHttpRep() {
			@Override
			public void onComplete(String arg0) {
				LogUtils.i("applog", "------------onComplete,evaluation_updateDeliveryEvaluation," + arg0);
				String[] evaluation_updateEvaluation = HomeManager.getInstance().getEvaluation_updateEvaluationJson(mcontext, arg0, 2);
				// Same rule as the plain request: only a first element equal to 0 continues to the
				// offer lookup.
				if (evaluation_updateEvaluation == null || Integer.valueOf(evaluation_updateEvaluation[0]).intValue() != 0) {
					Message message = new Message();
					message.what = 100000;
					evaluation_updateEvaluationHandler.sendMessage(message);
				} else {
					Message message = new Message();
					message.what = 0;
					evaluation_updateEvaluationHandler.sendMessage(message);
				}
			}

			public void onError(String[] errString) {
				LogUtils.i("applog", "------onError,evaluation_updateDeliveryEvaluation," + errString[1]);
				Message message = new Message();
				message.what = 100000;
				evaluation_updateEvaluationHandler.sendMessage(message);
			}
		});
	}

	/**
	 * Called from evaluation_updateEvaluationHandler after a successful submit.
	 */
	public void getEvaluateOffer(String uuid) {
		final IUIManager uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
		((Activity) mcontext).runOnUiThread(new Runnable() {
			public void run() {
				uiManager.showBusyDialog(mcontext, "数据加载中...", null);
			}
		});
		HomeManager.getInstance().evaluation_evaluationOffers(mcontext, uuid, new IHttpRep() {
			@Override
			public void onComplete(String arg0) {
				LogUtils.i("applog", "------------onComplete,getEvaluateOffer," + arg0);
				String[] evaluation_offer = HomeManager.getInstance().getEvaluation_offerJson(mcontext, arg0, 2);
				if (evaluation_offer == null || Integer.valueOf(evaluation_offer[0]).intValue() != 0) {
					Message message = new Message();
					message.what = 100000;
					evaluation_offerHandler.sendMessage(message);
				} else {
					// A successful reply with an empty or missing payload is treated as failure,
					// so the coupon list is never set from it.
					if (evaluation_offer[1] != null && !evaluation_offer[1].equals("")) {
						couponOfferList = HomeManager.getInstance().getCouponOffers(evaluation_offer[1]);
						Message message = new Message();
						message.what = 0;
						evaluation_offerHandler.sendMessage(message);

					} else {
						Message message = new Message();
						message.what = 100000;
						evaluation_offerHandler.sendMessage(message);
					}

				}
			}

			public void onError(String[] errString) {
				LogUtils.i("applog", "------onError,getEvaluateOffer," + errString[1]);
				Message message = new Message();
				message.what = 100000;
				evaluation_offerHandler.sendMessage(message);
			}
		});
	}

	private void openHomeEvaluateGameNewDialog(String uid, List<CouponOffer> couponOfferList, boolean isShowFaceBack) {
		// Any game dialog already opened from this instance is closed first, so at most one is
		// held here.
		if (homeEvaluateGameNewDialog != null) {
			homeEvaluateGameNewDialog.stop();
		}

		// Shown on the home activity held by CommonManager rather than mcontext, and never
		// cancelable.
		homeEvaluateGameNewDialog = HomeEvaluateGameNewDialog.show(CommonManager.getInstance().homeActivity, false, uid, couponOfferList, isShowFaceBack);
	}

	public synchronized void stop() {
		// Dismisses the static instance, not necessarily this one.
		if (mdialog != null) mdialog.dismiss();
	}

	public static HomeEvaluateScoreDialog show(Context context, boolean cancelable, String uuid, String orderid, String labelid, String levelid,String riderlabelid,String riderlevelid, String content, JSONObject nps) {
		HomeEvaluateScoreDialog progressDialog = new HomeEvaluateScoreDialog(context, R.style.transparentFrameWindowStyle, uuid, orderid, labelid, levelid,riderlabelid,riderlevelid,content,nps);
		progressDialog.setCancelable(cancelable);
		progressDialog.show();
		// Clearing these flags lets the dialog window take focus and interact with the input
		// method; SOFT_INPUT_STATE_VISIBLE then asks for the keyboard.
		progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		progressDialog.getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		return progressDialog;
	}

	@Override
	public void dismiss() {
		try {
			// Any Throwable from dismissing is printed and not rethrown, so stop() and the
			// handlers never fail here.
			super.dismiss();
		}catch(Throwable e)
		{
			e.printStackTrace();
		}
	}
}
