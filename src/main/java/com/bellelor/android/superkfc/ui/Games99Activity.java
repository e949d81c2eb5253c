/*
 * Runs a login-gated shaking game screen that pays with gold or with free chances. onCreate marks
 * the screen active, resets orderCount and binds the views. initData then requires a login token,
 * closing otherwise, requests the award image and may open the prize record dialog from a
 * "gameType" extra. Each onResume requests the remaining free chances. The result is posted to
 * order_chance_countHandler, which shows the count and stores it in orderCount. The start button
 * opens the confirm path when gold or free chances suffice and the not-enough dialog otherwise.
 * Each dialog opener calls stop() on the previous instance before showing a new one.
 */
package com.bellelor.android.superkfc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IUIManager;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.RequestListener;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.services.Games99Manager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.vo.CrmGold;
import com.bellelor.android.superkfc.vo.OrderChanceCount;
import com.bellelor.android.superkfc.vo.UserLogin;

/**
 * 99接口调用
 */
public class Games99Activity extends BaseActivity {
	Games99Activity games99Activity;
	private IUIManager uiManager;
	Games99RuleDialog games99RuleDialog;
	Games99PrizeDetailDialog games99PrizeDetailDialog;
	Games99KNotEnoughDialog games99KNotEnoughDialog;
	Games99ConfirmPlayDialog games99ConfirmPlayDialog;
	TextView games99_main_tv19;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131361909);
		games99Activity = Games99Activity.this;

		uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");

		// Set before initView and initData so that handler callbacks started from them are
		// applied.
		isActive = true;

		// A fresh screen grants no free chances until order_chance_countHandler receives a
		// positive count.
		orderCount = 0;

		initView();
		initData();

		TCAgent.onEvent(games99Activity, "99K_ShakingHP_pageView", "99K_ShakingHP_pageView");
	}

	private void initView() {
		// 剩余免费次数
		games99_main_tv19 = (TextView) findViewById(2131231298);

		// 摇桶背景
		ImageView games99_iv_3 = (ImageView) findViewById(2131231284);
		// The background GIF is loaded with source-level disk caching.
		Glide.with(games99Activity).load(Integer.valueOf(2131167657)).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(games99_iv_3);

		// 返回
		View common_iv_back = findViewById(2131231065);
		common_iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 99桶子
		View games99_main_tv0 = findViewById(2131231291);
		// This view closes the screen, the same as the back button.
		games99_main_tv0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 游戏规则
		View games99_rt_2_1 = findViewById(2131231320);
		games99_rt_2_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openRuleDialog();
				TCAgent.onEvent(games99Activity, "99K_ShakingHP_Rules_Click", "99K_ShakingHP_Rules_Click");
			}
		});

		// 领奖查询
		View games99_rt_2_2 = findViewById(2131231321);
		games99_rt_2_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPrizeDetailDialog();
				TCAgent.onEvent(games99Activity, "99K_ShakingHP_Records_Click", "99K_ShakingHP_Records_Click");
			}
		});

		// 开始摇奖
		View games99_iv_6 = findViewById(2131231287);
		games99_iv_6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {

					UserLogin userLogin = LoginManager.getInstance().geUserLogin(games99Activity);
					if (null != userLogin && StringUtils.isNotEmpty(userLogin.getToken())) {
						// getCrmGoldJson is called without a response string. Element 0 of the
						// result is a status, where "0" means success, and element 1 is the
						// payload for getCrmGold.
						String[] result_analysis = HomeManager.getInstance().getCrmGoldJson(games99Activity, null, 1);
						if (Integer.valueOf(result_analysis[0]) == 0) {
							CrmGold crmGold = HomeManager.getInstance().getCrmGold(result_analysis[1]);
							// Examples: gold 120 opens the confirm path; gold 40 with orderCount 2
							// also does; gold 40 with orderCount 0 falls through to the not-enough
							// dialog.
							if (crmGold.getValid() >= 99 || orderCount > 0) {
								openConfirmPlayDialog();
								// Returning skips both the start-click event and the not-enough
								// dialog, so that event is logged only for attempts that fall
								// through without an exception.
								return;
							}
						}
					}

					TCAgent.onEvent(games99Activity, "99K_ShakingHP_Start_Click",
							"99K_ShakingHP_Start_Click", HomeManager.getInstance().getTCMapUserCode(games99Activity));
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Reached when there is no login, the gold lookup fails, gold and free chances are
				// both short, or anything above throws.
				openKNotEnoughDialog();

			}
		});

	}

	private void initData() {
		try {
			UserLogin userLogin = LoginManager.getInstance().geUserLogin(games99Activity);
			if (null != userLogin && StringUtils.isNotEmpty(userLogin.getToken())) {
				// 99补偿的图片获取
				draws_awardImg("wowhy1705");// 99补偿

			} else {
				// finish() only schedules closing, so the gameType check below still runs.
				Toast.makeText(games99Activity, "必须登录才能使用，请登录！", Toast.LENGTH_SHORT).show();
				finish();
			}

			try {
				// gameType 为 1 时打开领奖记录
				Bundle bundle = this.getIntent().getExtras();
				if (null != bundle && bundle.containsKey("gameType")) {
					String gameType = bundle.getString("gameType");
					// Only the exact string "1" opens the prize record dialog; a missing or
					// different value does nothing.
					if (StringUtils.isNotEmpty(gameType) && gameType.equals("1")) {
						openPrizeDetailDialog();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void openRuleDialog() {
		// Stopping the old instance first keeps at most one rule dialog tracked by this field.
		if (null != games99RuleDialog) {
			games99RuleDialog.stop();
		}
		games99RuleDialog = Games99RuleDialog.show(games99Activity, true, "");
	}

	private void openPrizeDetailDialog() {
		if (null != games99PrizeDetailDialog) {
			games99PrizeDetailDialog.stop();
		}
		games99PrizeDetailDialog = Games99PrizeDetailDialog.show(games99Activity, true, "");
	}

	private void openKNotEnoughDialog() {
		if (null != games99KNotEnoughDialog) {
			games99KNotEnoughDialog.stop();
		}
		games99KNotEnoughDialog = Games99KNotEnoughDialog.show(games99Activity, true, new Games99KNotEnoughDialog.INotEnoughDialog() {
			@Override
			public void confirm() {
			}
		});

		// 记录免费次数不足弹框的次数
		TCAgent.onEvent(games99Activity, "99K_ShortofGold_Popup", "99K_ShortofGold_Popup");

	}

	private void openConfirmPlayDialog() {
		// The stored value is written by Games99ConfirmPlayDialog's confirm button. Once any value
		// exists, the confirmation is skipped and Games99PlayActivity opens directly.
		String play_firstime = SmartStorageManager.getProperty("KEY_GAMES99PLAY_FIRSTTIME", games99Activity);
		if (null != play_firstime) {
			Intent intent = new Intent(games99Activity, Games99PlayActivity.class);
			startActivity(intent);
		} else {
			if (null != games99ConfirmPlayDialog) {
				games99ConfirmPlayDialog.stop();
			}
			games99ConfirmPlayDialog = Games99ConfirmPlayDialog.show(games99Activity, true, "");
		}
	}

	/**
	 * campId : 活动唯一标识，wowhy1705：99补偿活动
	 */
	public void draws_awardImg(String campId) {
		// Both callbacks reduce the outcome to what 0, for status 0, or 100000, for any other
		// status, and post it to draws_awardImgHandler.
		Games99Manager.getInstance().draws_awardImg(games99Activity, campId, new RequestListener() {

			@Override
			public void onError(HttpException arg0) {
				// onError
				String[] result_analysis = Games99Manager.getInstance().draws_awardImgJson(games99Activity, null, 1);

				if (Integer.valueOf(result_analysis[0]) == 0) {
					Message message = new Message();
					message.what = 0;
					draws_awardImgHandler.sendMessage(message);
				} else {
					// Fail
					Message message = new Message();
					message.what = 100000;
					draws_awardImgHandler.sendMessage(message);
				}

			}

			@Override
			public void onComplete(String response) {
				// onComplete
				String[] result_analysis = Games99Manager.getInstance().draws_awardImgJson(games99Activity, response, 2);
				if (Integer.valueOf(result_analysis[0]) == 0) {
					Message message = new Message();
					message.what = 0;
					draws_awardImgHandler.sendMessage(message);
				} else {
					// Fail
					Message message = new Message();
					message.what = 100000;
					draws_awardImgHandler.sendMessage(message);
				}

			}
		});
	}

	/**
	 * 回调函数
	 */
	private Handler draws_awardImgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:

					break;
				case 100000:

					break;
			}

		}
	};

	private Handler wowhy1705_recordHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:

					break;
				case 100000:

					break;
			}

		}
	};

	private Handler wowhy1705_drawHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:

					break;
				case 100000:

					break;
			}

		}
	};

	/**
	 * Remaining free chances from the last positive response; the start button treats any value
	 * above 0 as eligible even with under 99 gold.
	 */
	int orderCount = 0;

	/**
	 * Orders_Chance_limit
	 */
	public void order_chance_count(String token) {
		// Results are posted as Messages so that the label and orderCount are updated through
		// order_chance_countHandler rather than inside the request callbacks.
		Games99Manager.getInstance().order_chance_count(games99Activity, token, new RequestListener() {

			@Override
			public void onError(HttpException arg0) {
				// onError
				Message message = new Message();
				message.what = 100000;
				order_chance_countHandler.sendMessage(message);
			}

			@Override
			public void onComplete(String response) {
				// onComplete
				String[] result_analysis = Games99Manager.getInstance().order_chance_countJson(games99Activity, response, 2);

				if (Integer.valueOf(result_analysis[0]) == 0) {
					// On status 0 the payload becomes an OrderChanceCount carried in msg.obj; any
					// other status posts 100000 with no object.
					OrderChanceCount goldList = Games99Manager.getInstance().getOrderChanceCount(result_analysis[1]);
					Message message = new Message();
					message.what = 0;
					message.obj = goldList;
					order_chance_countHandler.sendMessage(message);
				} else {
					// Fail
					Message message = new Message();
					message.what = 100000;
					order_chance_countHandler.sendMessage(message);
				}

			}
		});
	}

	/**
	 * 回调函数
	 */
	private Handler order_chance_countHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				if (isActive) {
					switch (msg.what) {
						case 0:
							OrderChanceCount orderChanceCount = (OrderChanceCount) msg.obj;
							// A null object, null count or count of 0 hides the label and leaves
							// orderCount unchanged, so an earlier positive count stays in effect.
							// For example, count 3 shows "当前剩余免费次数:  3" and sets orderCount to 3.
							if (null == orderChanceCount || null == orderChanceCount.getCount() || orderChanceCount.getCount() == 0) {
								// 剩余免费次数
								games99_main_tv19.setVisibility(View.GONE);
							} else {
								// 剩余免费次数
								games99_main_tv19.setVisibility(View.VISIBLE);
								orderCount = orderChanceCount.getCount();

								games99_main_tv19.setText("当前剩余免费次数:  " + orderChanceCount.getCount());
							}

							break;
						// A failure, or any other what value, hides the label without touching
						// orderCount.
						case 100000:
							// 剩余免费次数
							games99_main_tv19.setVisibility(View.GONE);
							break;
						default: {
							// 剩余免费次数
							games99_main_tv19.setVisibility(View.GONE);
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		try {
			UserLogin userLogin = LoginManager.getInstance().geUserLogin(games99Activity);
			// Requested on every resume, so the count refreshes when returning from the play
			// screen. Here the token is only checked for null, unlike the emptiness check in
			// initData.
			if (null != userLogin && null != userLogin.getToken()) {
				order_chance_count(userLogin.getToken());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// From here on order_chance_countHandler drops results arriving after destruction.
		isActive = false;
	}

}
