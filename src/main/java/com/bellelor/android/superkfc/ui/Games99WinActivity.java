/*
 * Shows the result screen of the 99 game: it plays a win GIF once, then reveals the action buttons
 * and, for a winning draw, opens the prize dialog. onCreate looks up the UI service and calls
 * initView then initData. initView starts the GIF load and wires the buttons. initData requests
 * the user's gold balance and parses the draw passed in the "option" extra into gameDraw and
 * mawardLevel. Results from the Glide listener, the share callbacks and the gold request all go
 * through Handlers, which update views on the main thread. The share button opens a social dialog
 * whose chat and moments entries call the TENCENT_WEIXIN_SERVICE share service.
 */
package com.bellelor.android.superkfc.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.ISocialService;
import com.hp.belderia.service.IUIManager;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.common2.lang.StringUtils;
import com.smart.sdk.android.okhttp.IOKHttpRep;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.Games99Manager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.vo.CrmGold;
import com.bellelor.android.superkfc.vo.GameDraw;
import com.bellelor.android.superkfc.vo.UserLogin;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class Games99WinActivity extends BaseActivity {

	private IUIManager uiManager;
	/**
	 * Set to this in onCreate; the anonymous listeners and handlers use it as their Context.
	 */
	Games99WinActivity games99WinActivity;

	TextView games99_play_tv2;

	ImageView games99_nowin_iv_2, games99_nowin_iv_3;

	Button games99_winprise_bt_1, games99_winprise_bt_3;

	CommonSocialDialog commonSocialDialog;

	Games99WinPriseDialog games99WinPriseDialog;

	/**
	 * Stays null unless initData parses a non-empty "option" extra; gif_tagHandler reads it when
	 * message 1 fires to decide whether to open the prize dialog.
	 */
	GameDraw gameDraw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_games99_win);
		games99WinActivity = Games99WinActivity.this;
		this.uiManager = ((IUIManager)BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE"));
		isActive=true;
		// initView runs before initData, but gameDraw is still ready in time. The Glide callbacks
		// only post delayed messages to a main-thread Handler, which cannot run until onCreate
		// returns.
		initView();
		initData();
	}

	private void initView() {

		games99_play_tv2 = (TextView) findViewById(R.id.games99_play_tv2);
		games99_nowin_iv_2 = (ImageView) findViewById(R.id.games99_nowin_iv_2);
		games99_winprise_bt_1 = (Button) findViewById(R.id.games99_winprise_bt_1);
		games99_winprise_bt_3 = (Button) findViewById(R.id.games99_winprise_bt_3);
		games99_nowin_iv_3 = (ImageView) findViewById(R.id.games99_nowin_iv_3);

		// Show the buttons once the GIF has played through, then open the prize dialog
		Glide.with(games99WinActivity)
				.load(R.mipmap.mawards_free_win)
				.listener(new RequestListener<Integer, GlideDrawable>() {
						// If the GIF fails to load, message 0 is posted at once so the buttons
						// still appear, but message 1 is never sent, so the prize dialog does not
						// open on this path.
						@Override
						public boolean onException(Exception exception, Integer model, com.bumptech.glide.request.target.Target<GlideDrawable> target, boolean isFirstResource) {
							gif_tagHandler.sendEmptyMessageDelayed(0, 0);

							return false;
						}

						@Override
						public boolean onResourceReady(GlideDrawable resource, Integer model, com.bumptech.glide.request.target.Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
							// The cast assumes the resource is animated; the total play time is
							// the sum of every frame's delay.
							GifDrawable gifDrawable = (GifDrawable) resource;
							GifDecoder decoder = gifDrawable.getDecoder();
							int duration = 0;
							for (int i = 0; i < gifDrawable.getFrameCount(); i++) {
								duration += decoder.getDelay(i);
							}

							// Example: three frames of 100 ms each give duration 300, so the
							// buttons show at 310 ms and the prize dialog opens at 400 ms. The GIF
							// target below is built with a loop count of 1, so it plays through
							// once.
							gif_tagHandler.sendEmptyMessageDelayed(0, duration + 10);
							gif_tagHandler.sendEmptyMessageDelayed(1, duration + 100);
							return false;
						}
				})
		.into(new GlideDrawableImageViewTarget(games99_nowin_iv_3, 1));

		// The back icon, the main text and the first winprise button all just finish the activity.
		View common_iv_back = findViewById(R.id.common_iv_back);
		common_iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Games99WinActivity.this.finish();
			}
		});

		View games99_main_tv0 = findViewById(R.id.games99_main_tv0);
		games99_main_tv0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Games99WinActivity.this.finish();
			}
		});

		games99_winprise_bt_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Games99WinActivity.this.finish();
			}
		});


		games99_winprise_bt_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try {
					// mawardLevel is 0 unless initData matched award level "1", "2" or "3", so in
					// that case no level-specific analytics event is logged before the dialog
					// opens.
					if (mawardLevel ==1) {
						TCAgent.onEvent(games99WinActivity, "99K_Shaking1st_ShareLuck_Click", "99K_Shaking1st_ShareLuck_Click");
					}else if (mawardLevel ==2) {
						TCAgent.onEvent(games99WinActivity, "99K_Shaking2nd_ShareLuck_Click", "99K_Shaking2nd_ShareLuck_Click");
					}else if (mawardLevel ==3) {
						TCAgent.onEvent(games99WinActivity, "99K_Shaking3rd_ShareLuck_Click", "99K_Shaking3rd_ShareLuck_Click");
					}

					  										String content_1 = "我又双叒叕中奖了！轻轻一抛好礼到手，别说我没告诉你们哦~";
															String content_2 = "悄悄告诉你我中奖啦！你也来试试手气吧~";
					// The share image path is resolved when the button is clicked, not when the
					// screen is built.
					String imagePath_1 = Games99Manager.getInstance().getGames99ShareImagePath(games99WinActivity,games99WinActivity.getResources());
															String title_1 = "我又双叒叕中奖了！轻轻一抛好礼到手，别说我没告诉你们哦~";
															String title_2 = "悄悄告诉你我中奖啦！你也来试试手气吧~";
															String link = "https://login.shop.example/CRM/superapp_wechat/99Kshare/transfer.html";

															// The argument order matters: the _1 strings become
															// the moments (circle) text and the _2 strings the
															// chat (friend) text.
															openRuleDialog(content_1, content_2, imagePath_1, title_1, title_2, link);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});


	}

	/**
	 * Message 0 reveals the buttons and message 1 opens the prize dialog. Both are posted from the
	 * Glide listener and removed in onDestroy.
	 */
	private Handler gif_tagHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					initView_2();
					break;
				case 1:
					// A draw that is not a win, or is null, leaves only the buttons shown.
					if (null != gameDraw && gameDraw.isWin()) {
						openWinPriseDialog(gameDraw);
					}
					break;
			}
		}
	};


	/**
	 * Shows the views that the layout keeps hidden until the animation ends.
	 */
	private void initView_2() {
		try {

			games99_nowin_iv_2.setVisibility(View.VISIBLE);
			games99_winprise_bt_1.setVisibility(View.VISIBLE);
			games99_winprise_bt_3.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initData() {
		try {
			// The balance request is sent before the extras are read. If this step throws, the
			// catch below also skips parsing, and gameDraw stays null.
			UserLogin userLogin = LoginManager.getInstance().geUserLogin(games99WinActivity);
			crm_gold(userLogin.getToken());

			Bundle bundle = getIntent().getExtras();
			if (bundle != null && bundle.containsKey("option")) {
				String jsonStr = bundle.getString("option");
				if (StringUtils.isNotEmpty(jsonStr)) {
					gameDraw = Games99Manager.getInstance().getGameDraw(games99WinActivity, jsonStr);
				}
			}

			// The level counts only for a winning draw with a non-null level string; any other
			// value leaves mawardLevel at its initial 0.
			if (null != gameDraw && gameDraw.isWin() && null != gameDraw.getAwardLevel() && gameDraw.getAwardLevel().equals("1") ) {
				mawardLevel = 1;
			}else if (null != gameDraw && gameDraw.isWin() && null != gameDraw.getAwardLevel() && gameDraw.getAwardLevel().equals("2") ) {
				mawardLevel = 2;
			}else if (null != gameDraw && gameDraw.isWin() && null != gameDraw.getAwardLevel() && gameDraw.getAwardLevel().equals("3") ) {
				mawardLevel = 3;
			}


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private int mawardLevel = 0;

	/**
	 * The circle parameters go to shareToWechatMoment and the friend parameters to
	 * shareToWechatSession; link and imagePath_1 are shared by both.
	 */
	private void openRuleDialog(final String content_circle, final String content_friend, final String imagePath_1, final String title_circle, final String title_friend, final String link) {
		// A dialog from an earlier click is stopped first, so repeated taps do not stack dialogs.
		if (null != commonSocialDialog) {
			commonSocialDialog.stop();
		}

		commonSocialDialog = CommonSocialDialog.show(games99WinActivity, true, new CommonSocialDialog.ISocialDialog() {
			@Override
			public void shareToWechatSession() {
				try {
					TCAgent.onEvent(games99WinActivity, "99K_Shaking_Wechat_Click", "99K_Shaking_Wechat_Click");

					// Both entries send sendType 3 and scene 1 in opts; they differ only in text
					// and in the integer passed to share.
					JSONObject opts = new JSONObject();
					opts.put("content",content_friend);
					opts.put("imagePath",imagePath_1);
					opts.put("link", link);
					opts.put("title",title_friend);
					opts.put("sendType", 3);
					opts.put("scene", 1);

					String content = opts.optString("content");
					ISocialService service = (ISocialService)BeldeRia.singleton().getServiceLocator().lookupService("TENCENT_WEIXIN_SERVICE");
					if (service != null) {
						// The integer 0 selects the chat target here, and shareToWechatMoment
						// passes 1. The callbacks only post messages, so the toast is shown from
						// handler_sharemsg on the main thread.
						service.share(content, imagePath_1, 0, games99WinActivity, opts, new ISocialService.CallbackListener(){

							@Override
							public void onSuccess() {
								android.os.Message msg1 = new android.os.Message();
								msg1.what =1;
								handler_sharemsg.sendMessage(msg1);
							}
							@Override
							public void onFail(int errCode, String msg, JSONObject result) {
								// Error code -2 ends silently with no toast; every other code
								// shows the failure toast through message 3.
								switch (errCode) {
									case -2:
										break;

									default: //分享失败
										android.os.Message msg1 = new android.os.Message();
										msg1.what =3;
										handler_sharemsg.sendMessage(msg1);
										break;
								}
							}

							@Override
							public void onSuccess(int status, String msg, JSONObject resultObject) {
								android.os.Message msg1 = new android.os.Message();
								msg1.what =1;
								handler_sharemsg.sendMessage(msg1);
							}

						}, null);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void shareToWechatMoment() {
				try {
					TCAgent.onEvent(games99WinActivity, "99K_Shaking_WXMoments_Click", "99K_Shaking_WXMoments_Click");

					JSONObject opts = new JSONObject();
					opts.put("content",content_circle);
					opts.put("imagePath",imagePath_1);
					opts.put("link", link);
					opts.put("title",title_circle);
					opts.put("sendType", 3);
					opts.put("scene", 1);
					String content = opts.optString("content");
					ISocialService service = (ISocialService)BeldeRia.singleton().getServiceLocator().lookupService("TENCENT_WEIXIN_SERVICE");
					if (service != null) {
						// Same flow as the chat share, with target 1 and the circle text and
						// title.
						service.share(content, imagePath_1, 1, games99WinActivity, opts, new ISocialService.CallbackListener(){

							@Override
							public void onSuccess() {
								android.os.Message msg1 = new android.os.Message();
								msg1.what =1;
								handler_sharemsg.sendMessage(msg1);
							}
							@Override
							public void onFail(int errCode, String msg, JSONObject result) {
								switch (errCode) {
									case -2:
										break;

									default: //分享失败
										android.os.Message msg1 = new android.os.Message();
										msg1.what =3;
										handler_sharemsg.sendMessage(msg1);
										break;
								}
							}

							@Override
							public void onSuccess(int status, String msg, JSONObject resultObject) {
								android.os.Message msg1 = new android.os.Message();
								msg1.what =1;
								handler_sharemsg.sendMessage(msg1);
							}

						}, null);

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void shareToSina() {
			}

			@Override
			public void shareToWechatSmall() {

			}

			@Override
			public void cancel() {

			}
		});
	}

	/**
	 * Shows a toast for message 1 (success) and message 3 (failure) and ignores any other value.
	 */
	private Handler handler_sharemsg = new Handler(){
		@Override
		public void handleMessage(final android.os.Message msg) {
			// Uses the inherited isActive flag, set false in onDestroy, so no toast is shown after
			// the screen is destroyed.
			if (isActive) {
				switch (msg.what) {
					case 1:
						Toast.makeText(games99WinActivity, "分享成功！", Toast.LENGTH_SHORT).show();
						break;
					case 3:
						Toast.makeText(games99WinActivity, "分享失败！", Toast.LENGTH_SHORT).show();
						break;
				}
			}
		}
	};

	/**
	 * Only message 0, which carries a CrmGold, updates the balance text. The 100000 message sent
	 * when parsing gives null falls through the switch and leaves the text unchanged.
	 */
	private Handler crm_goldHandler = new Handler() {
		@Override
		public void handleMessage(final android.os.Message msg) {
			switch (msg.what) {
				case 0:
					try {
						CrmGold crmGold = (CrmGold) msg.obj;
						if (crmGold.getValid() != null) {
							// The pattern groups thousands and always prints at least one digit:
							// 1234567 becomes "1,234,567V" and 0 becomes "0V".
							DecimalFormat gs = new DecimalFormat("###,##0");
							String relCou = gs.format(crmGold.getValid());
							games99_play_tv2.setText(relCou + "V");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
		}
	};

	/**
	 * Each outcome leads to a parsed result array: element 0 is a status string that must equal
	 * "0", and element 1 is the JSON passed to getCrmGold.
	 */
	public void crm_gold(final String token) {
		HomeManager.getInstance().crm_goldV2(games99WinActivity, token, new IOKHttpRep() {
			@Override
			public void onError(String[] rq) {
				// On a network error, the parser is called with null content and mode 1, and its
				// result is used if its status is "0".
				String[] rq_crm_gold = HomeManager.getInstance().getCrmGoldJson(games99WinActivity, null, 1);
				if (Integer.valueOf(rq_crm_gold[0]) == 0) {
					CrmGold crmGold = HomeManager.getInstance().getCrmGold(rq_crm_gold[1]);
					if (crmGold != null) {
						Message msg = new Message();
						msg.what = 0;
						msg.obj = crmGold;
						crm_goldHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 100000;
						crm_goldHandler.sendMessage(msg);
					}
				}
			}

			@Override
			public void onComplete(String content) {
				// A response is parsed in mode 2 first. If that status is not "0", the code falls
				// back to the same mode-1 call used in onError.
				String[] rq_crm_gold = HomeManager.getInstance().getCrmGoldJson(games99WinActivity, content, 2);
				if (Integer.valueOf(rq_crm_gold[0]) == 0) {
					CrmGold crmGold = HomeManager.getInstance().getCrmGold(rq_crm_gold[1]);
					if (crmGold != null) {
						Message msg = new Message();
						msg.what = 0;
						msg.obj = crmGold;
						crm_goldHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 100000;
						crm_goldHandler.sendMessage(msg);
					}
				} else {
					rq_crm_gold = HomeManager.getInstance().getCrmGoldJson(games99WinActivity, null, 1);
					if (Integer.valueOf(rq_crm_gold[0]) == 0) {
						CrmGold crmGold = HomeManager.getInstance().getCrmGold(rq_crm_gold[1]);
						if (crmGold != null) {
							Message msg = new Message();
							msg.what = 0;
							msg.obj = crmGold;
							crm_goldHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 100000;
							crm_goldHandler.sendMessage(msg);
						}
					}
				}
			}
		});
	}



	/**
	 * Any earlier prize dialog is stopped before a new one is shown with this draw.
	 */
	private void openWinPriseDialog(GameDraw gameDrawParam) {
		if (null != games99WinPriseDialog) {
			games99WinPriseDialog.stop();
		}

		games99WinPriseDialog = Games99WinPriseDialog.show(games99WinActivity, true, gameDrawParam);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing isActive silences share toasts, and removing gif_tagHandler's pending messages
		// stops the delayed buttons or prize dialog from appearing after destroy.
		isActive=false;
		gif_tagHandler.removeCallbacksAndMessages(null);
	}



}
