/*
 * Shows a dialog that offers the first one, two or three entries of a coupon list and lets the
 * user claim one through a server request. show() builds and displays it, and onCreate then runs
 * initView, which fills one row per coupon and wires each row's button. A tap sends
 * sendCouponInfo, whose callbacks post message 0 for success or 100000 for failure to
 * evaluation_sendCouponInfoHandler. That handler either restyles the buttons through refreshUI or
 * toasts and closes. clickIndex, message and the static mdialog carry state between these steps,
 * and every close through stop() also sends the ACTION_SHOW_TRACK broadcast.
 */
package com.bellelor.android.superkfc.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IUIManager;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.vo.CouponOffer;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.toast.widget.Toast;

import java.util.List;

public class HomeEvaluateGameNewDialog extends ProgressDialog {

	/**
	 * Each offer row uses three views: tv_3/4/5 for row 1, tv_6/7/8 for row 2 and tv_9/10/11 for
	 * row 3, holding the name, the description and the action button. tv_12 opens the feedback
	 * page.
	 */
	TextView home_evaluategame_new_tv_3, home_evaluategame_new_tv_4,
			home_evaluategame_new_tv_5, home_evaluategame_new_tv_6,
			home_evaluategame_new_tv_7, home_evaluategame_new_tv_8,
			home_evaluategame_new_tv_9, home_evaluategame_new_tv_10,
			home_evaluategame_new_tv_11, home_evaluategame_new_tv_12;

	LinearLayout offer_lin_1, offer_lin_2, offer_lin_3, faceback_lin;

	String iuuid;

	/**
	 * Only indexes 0 to 2 are ever read, so entries past the third are never shown.
	 */
	List<CouponOffer> couponOffers;

	boolean isShowFaceBack;

	/**
	 * The 1-based row of the coupon last requested. It is set right after sendCouponInfo is
	 * called, and refreshUI reads it when the success message arrives.
	 */
	int clickIndex = 1;

	/**
	 * Failure text from the server. Only onComplete sets it, and the handler toasts it when it is
	 * non-empty.
	 */
	String message = "";

	/**
	 * instance
	 */
	private static HomeEvaluateGameNewDialog mdialog = null;

	/**
	 * Must be an Activity, because sendCouponInfo casts it to call runOnUiThread.
	 */
	Context mcontext;

	public HomeEvaluateGameNewDialog(Context context, int theme, String uid,
			List<CouponOffer> couponOffers, boolean isShowFaceBack) {
		super(context, theme);
		mcontext = context;
		// Each new instance replaces the static reference, so stop() dismisses the dialog
		// constructed most recently.
		mdialog = this;
		iuuid = uid;
		this.couponOffers = couponOffers;
		this.isShowFaceBack = isShowFaceBack;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_home_evaluategame_new);
		initView();
		initData();
	}

	public void initView() {
		offer_lin_1 = (LinearLayout) findViewById(R.id.offer_lin_1);
		home_evaluategame_new_tv_3 = (TextView) findViewById(R.id.home_evaluategame_new_tv_3);
		home_evaluategame_new_tv_4 = (TextView) findViewById(R.id.home_evaluategame_new_tv_4);
		home_evaluategame_new_tv_5 = (TextView) findViewById(R.id.home_evaluategame_new_tv_5);

		offer_lin_2 = (LinearLayout) findViewById(R.id.offer_lin_2);
		home_evaluategame_new_tv_6 = (TextView) findViewById(R.id.home_evaluategame_new_tv_6);
		home_evaluategame_new_tv_7 = (TextView) findViewById(R.id.home_evaluategame_new_tv_7);
		home_evaluategame_new_tv_8 = (TextView) findViewById(R.id.home_evaluategame_new_tv_8);

		offer_lin_3 = (LinearLayout) findViewById(R.id.offer_lin_3);
		home_evaluategame_new_tv_9 = (TextView) findViewById(R.id.home_evaluategame_new_tv_9);
		home_evaluategame_new_tv_10 = (TextView) findViewById(R.id.home_evaluategame_new_tv_10);
		home_evaluategame_new_tv_11 = (TextView) findViewById(R.id.home_evaluategame_new_tv_11);

		// A null list makes size() throw here, and the catch then leaves the three rows at their
		// layout visibility. An empty list matches no branch, so the rows also keep their layout
		// visibility.
		try {
			if (couponOffers.size() == 1) {
				offer_lin_1.setVisibility(View.VISIBLE);
				offer_lin_2.setVisibility(View.GONE);
				offer_lin_3.setVisibility(View.GONE);

				home_evaluategame_new_tv_3.setText(couponOffers.get(0)
						.getCouponName());
				home_evaluategame_new_tv_4.setText(couponOffers.get(0)
						.getDescription());
				home_evaluategame_new_tv_5
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The button text decides the action. While it still reads the
								// original label the tap claims the coupon, and once refreshUI has
								// relabelled it the tap opens the card pack through goKb.
								if (home_evaluategame_new_tv_5.getText()
										.toString().equals("选我")) {
									sendCouponInfo(iuuid, couponOffers.get(0)
											.getCouponName(), couponOffers.get(
											0).getCouponId());
									clickIndex = 1;
								} else {
									goKb();
								}

							}
						});
			} else if (couponOffers.size() == 2) {
				offer_lin_1.setVisibility(View.VISIBLE);
				offer_lin_2.setVisibility(View.VISIBLE);
				offer_lin_3.setVisibility(View.GONE);

				home_evaluategame_new_tv_3.setText(couponOffers.get(0)
						.getCouponName());
				home_evaluategame_new_tv_4.setText(couponOffers.get(0)
						.getDescription());
				home_evaluategame_new_tv_5
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (home_evaluategame_new_tv_5.getText()
										.toString().equals("选我")) {
									sendCouponInfo(iuuid, couponOffers.get(0)
											.getCouponName(), couponOffers.get(
											0).getCouponId());
									clickIndex = 1;
								} else {
									goKb();
								}

							}
						});

				home_evaluategame_new_tv_6.setText(couponOffers.get(1)
						.getCouponName());
				home_evaluategame_new_tv_7.setText(couponOffers.get(1)
						.getDescription());
				home_evaluategame_new_tv_8
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (home_evaluategame_new_tv_8.getText()
										.toString().equals("选我")) {
									sendCouponInfo(iuuid, couponOffers.get(1)
											.getCouponName(), couponOffers.get(
											1).getCouponId());
									clickIndex = 2;
								} else {
									goKb();
								}

							}
						});
			} else if (couponOffers.size() > 2) {
				offer_lin_1.setVisibility(View.VISIBLE);
				offer_lin_2.setVisibility(View.VISIBLE);
				offer_lin_3.setVisibility(View.VISIBLE);

				home_evaluategame_new_tv_3.setText(couponOffers.get(0)
						.getCouponName());
				home_evaluategame_new_tv_4.setText(couponOffers.get(0)
						.getDescription());
				home_evaluategame_new_tv_5
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (home_evaluategame_new_tv_5.getText()
										.toString().equals("选我")) {
									sendCouponInfo(iuuid, couponOffers.get(0)
											.getCouponName(), couponOffers.get(
											0).getCouponId());
									clickIndex = 1;
								} else {
									goKb();
								}

							}
						});

				home_evaluategame_new_tv_6.setText(couponOffers.get(1)
						.getCouponName());
				home_evaluategame_new_tv_7.setText(couponOffers.get(1)
						.getDescription());
				home_evaluategame_new_tv_8
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (home_evaluategame_new_tv_8.getText()
										.toString().equals("选我")) {
									sendCouponInfo(iuuid, couponOffers.get(1)
											.getCouponName(), couponOffers.get(
											1).getCouponId());
									clickIndex = 2;
								} else {
									goKb();
								}

							}
						});

				home_evaluategame_new_tv_9.setText(couponOffers.get(2)
						.getCouponName());
				home_evaluategame_new_tv_10.setText(couponOffers.get(2)
						.getDescription());
				home_evaluategame_new_tv_11
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (home_evaluategame_new_tv_11.getText()
										.toString().equals("选我")) {
									sendCouponInfo(iuuid, couponOffers.get(2)
											.getCouponName(), couponOffers.get(
											2).getCouponId());
									clickIndex = 3;
								} else {
									goKb();
								}

							}
						});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The feedback row is set after the try block, so it is still applied if filling the offer
		// rows throws.
		faceback_lin = (LinearLayout) findViewById(R.id.faceback_lin);

		if (isShowFaceBack) {
			faceback_lin.setVisibility(View.VISIBLE);
		} else {
			faceback_lin.setVisibility(View.GONE);
		}

		home_evaluategame_new_tv_12 = (TextView) findViewById(R.id.home_evaluategame_new_tv_12);
		home_evaluategame_new_tv_12.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goFeedbackHome();

			}
		});

		// Closing through stop() rather than dismiss() also sends the ACTION_SHOW_TRACK broadcast.
		findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				stop();
			}
		});

	}

	// 去卡包
	private void goKb() {
		try {
			// Sends ACTION_DOWN_GIFT_2 for whatever receiver handles the card pack, then closes
			// the dialog.
			Intent i = new Intent("ACTION_DOWN_GIFT_2");
			getContext().sendBroadcast(i);
			stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 直接进入意见反馈主页
	 */
	public void goFeedbackHome() {
		try {
			String feedback_pageName = "feedbackHome";
			String feedback_applink = "kfcapplinkurl://menu/pageiconsph?type=1&pagename="
					+ feedback_pageName + "&channel=GES";

			// Removes the scheme-and-path prefix, 33 characters long, so ph_url keeps only the
			// query string: type=1&pagename=feedbackHome&channel=GES.
			int protocolLength = "kfcapplinkurl://menu/pageiconsph?"
					.length();
			String ph_url = feedback_applink.substring(protocolLength);

			HomeManager.getInstance().openReactActivityOrGrid(mcontext, ph_url);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Left empty. onCreate calls it after initView.
	 */
	public void initData() {
	}

	/**
	 * show
	 */
	public static HomeEvaluateGameNewDialog show(Context context,
			boolean cancelable, String uid, List<CouponOffer> couponOffers,
			boolean isShowFaceBack) {
		// R.style.dialog_login supplies the window theme. The cancelable flag applies to the back
		// key and outside touches.
		HomeEvaluateGameNewDialog result = new HomeEvaluateGameNewDialog(
				context, R.style.dialog_login, uid, couponOffers, isShowFaceBack);
		result.setCancelable(cancelable);
		result.show();
		// Clearing these flags lets the window take input focus and the IME. This runs after
		// show(), so it changes the live window.
		result.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// 软键盘自动弹出
		result.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		return result;
	}

	/**
	 * Always sends the broadcast, even when mdialog is null and nothing is dismissed.
	 */
	public synchronized void stop() {
		if (mdialog != null) {
			mdialog.dismiss();
		}

		Intent i = new Intent("ACTION_SHOW_TRACK");
		mcontext.sendBroadcast(i);
	}

	@Override
	public void dismiss() {
		try {
			super.dismiss();
			// Removes only pending success messages, with what 0, so a late success cannot restyle
			// a closed dialog. Pending failure messages are still delivered.
			evaluation_sendCouponInfoHandler.removeMessages(0);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * The busy dialog is shown on the UI thread first. The request callbacks then send their
	 * result as a message rather than touching views, so the handler does all UI work.
	 */
	public void sendCouponInfo(String uuid, String couponName, String couponId) {
		final IUIManager uiManager = (IUIManager) BeldeRia.singleton()
				.getServiceLocator().lookupService("UI_SERVICE");
		((Activity) mcontext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 显示忙状态提示框
				uiManager.showBusyDialog(mcontext, "数据加载中...", null);
			}
		});
		HomeManager.getInstance().evaluation_sendCouponInfo(mcontext, uuid,
				couponName, couponId, new IHttpRep() {

					@Override
					public void onComplete(String body) {
						LogUtils.i("applog", "------------onComplete,"
								+ "sendCouponInfo," + body);

						String[] ret = HomeManager.getInstance()
								.getEvaluation_sendCouponInfoJson(mcontext,
										body, 2);

						// A null result or a nonzero code in ret[0] counts as failure. ret[1] then
						// becomes the toast text if present.
						if (ret != null && Integer.valueOf(ret[0]) == 0) {// 成功

							Message msg = new Message();
							msg.what = 0;// 成功
							evaluation_sendCouponInfoHandler.sendMessage(msg);

						} else {
							if (ret != null && ret[1] != null) {
								message = ret[1];
							}
							Message msg = new Message();
							msg.what = 100000;// 失败
							evaluation_sendCouponInfoHandler.sendMessage(msg);
						}
					}

					@Override
					public void onError(String[] ret) {
						// message is not updated here, so a failure reported this way toasts any
						// text left over from an earlier failed response.
						LogUtils.i("applog", "------onError,"
								+ "sendCouponInfo," + ret[1]);
						Message msg = new Message();
						msg.what = 100000;// 失败
						evaluation_sendCouponInfoHandler.sendMessage(msg);
					}
				});
	}

	// 接口回调结果处理
	private Handler evaluation_sendCouponInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			((IUIManager) BeldeRia.singleton().getServiceLocator()
					.lookupService("UI_SERVICE"))
					.stopBusyDialog(mcontext);

			switch (msg.what) {
			case 0:
				try {
					refreshUI();
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 100000:
				// A failure with no server text closes the dialog without a toast.
				if (message != null && !message.equals("")) {
					Toast.makeText(mcontext, message, android.widget.Toast.LENGTH_SHORT)
							.show();
				}

				stop();
				break;
			// No code sends any other what value, but an unknown one also closes the dialog.
			default:
				stop();
				break;
			}
		}
	};

	// 已领取的券按钮改为“查看卡包”，其余按钮置为不可点
	private void refreshUI() {
		// For example, after claiming the second offer clickIndex is 2. tv_8 then gets shape3 and
		// the card-pack label and stays clickable, while tv_5 and tv_11 keep the claim label but
		// stop taking taps. Buttons in hidden rows are restyled too, which has no visible effect.
		if (clickIndex == 1) {
			home_evaluategame_new_tv_5
					.setBackgroundResource(R.drawable.common_button_shape3);
			home_evaluategame_new_tv_5.setText("查看卡包");
			home_evaluategame_new_tv_5.setClickable(true);

			home_evaluategame_new_tv_8
					.setBackgroundResource(R.drawable.common_button_shape2);
			home_evaluategame_new_tv_8.setText("选我");
			home_evaluategame_new_tv_8.setClickable(false);

			home_evaluategame_new_tv_11
					.setBackgroundResource(R.drawable.common_button_shape2);
			home_evaluategame_new_tv_11.setText("选我");
			home_evaluategame_new_tv_11.setClickable(false);
		} else if (clickIndex == 2) {
			home_evaluategame_new_tv_5
					.setBackgroundResource(R.drawable.common_button_shape2);
			home_evaluategame_new_tv_5.setText("选我");
			home_evaluategame_new_tv_5.setClickable(false);

			home_evaluategame_new_tv_8
					.setBackgroundResource(R.drawable.common_button_shape3);
			home_evaluategame_new_tv_8.setText("查看卡包");
			home_evaluategame_new_tv_8.setClickable(true);

			home_evaluategame_new_tv_11
					.setBackgroundResource(R.drawable.common_button_shape2);
			home_evaluategame_new_tv_11.setText("选我");
			home_evaluategame_new_tv_11.setClickable(false);
		} else if (clickIndex == 3) {
			home_evaluategame_new_tv_5
					.setBackgroundResource(R.drawable.common_button_shape2);
			home_evaluategame_new_tv_5.setText("选我");
			home_evaluategame_new_tv_5.setClickable(false);

			home_evaluategame_new_tv_8
					.setBackgroundResource(R.drawable.common_button_shape2);
			home_evaluategame_new_tv_8.setText("选我");
			home_evaluategame_new_tv_8.setClickable(false);

			home_evaluategame_new_tv_11
					.setBackgroundResource(R.drawable.common_button_shape3);
			home_evaluategame_new_tv_11.setText("查看卡包");
			home_evaluategame_new_tv_11.setClickable(true);
		}

	}

}
