/*
 * Runs a shake-to-draw lottery screen for one prize type. initViews builds the layout, reads the
 * launching Intent and the stored preferences, then starts a draw request or opens a dialog. While
 * the screen is resumed, accelerometer samples feed onSensorChanged. On a qualifying shake it
 * swings the hanging views and posts a delayed message 0 to the handler. onAnimationEnd picks the
 * win, share, sad or over dialog from pendingDialogType and useTimes. The single dialog field is
 * shared by every dialog method and also gates shake detection, because shakes are counted only
 * while it is not showing. parsePrizes fills prizes from a winner JSON object and posts message 1.
 */
package com.ixlavik.kfcgame.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.ixlavik.kfcgame.AnimRes;
import com.ixlavik.kfcgame.DrawableRes;
import com.ixlavik.kfcgame.IdRes;
import com.ixlavik.kfcgame.LayoutRes;
import com.ixlavik.kfcgame.TitleActivity;
import com.ixlavik.kfcgame.model.PrizeItem;
import com.ixlavik.kfcgame.model.UserInfo;
import com.ixlavik.kfcgame.net.LotteryRequest;
import com.ixlavik.kfcgame.util.ExtraInfoHelper;
import com.ixlavik.kfcgame.view.SnowingLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 大奖抽奖界面 用户通过摇晃手机参与抽奖
 */
public class TopPrizeAcivity extends TitleActivity implements
		SensorEventListener, Animation.AnimationListener {

	// 状态Key
	private final String STATE = "STATE";
	// 用于保存已经参与了的次数
	private final String USETIME = "USETIME";
	/** 手机晃动速率 */
	private final int SHAKE_THRESHOLD = 200;
	/** 传感器采样的最小间隔 */
	private final int SHAKE_INTERVAL = 100;
	/** 晃动计数重置的时间间隔 */
	private final int SHAKE_RESET_TIME = 500;
	/** 两次晃动的间隔 */
	private final int SHAKE_COOL_TIME = 5000;
	/** 最少晃动次数 */
	private final int SHAKE_COUNT = 1;
	// 得奖者的信息的TV
	TextView winnerText;

	// 奖品图片
	View prizeView;

	// 动画的目标View
	View targetView;
	// 标题图片
	private View titleView;
	/** SensorManager */
	private SensorManager sensorManager;
	/**
	 * Time of the last processed sample. It starts at 0, so the first sample's elapsed time is the
	 * whole epoch value and its computed speed is near zero.
	 */
	private long lastSensorTime;
	/**
	 * Time of the last accepted shake trigger, used to keep triggers at least SHAKE_COOL_TIME
	 * apart.
	 */
	private long lastTriggerTime;
	/**
	 * Time of the last fast sample counted while no dialog showed. Once more than SHAKE_RESET_TIME
	 * has passed since it, shakeCount is reset.
	 */
	private long lastShakeTime;
	/** 下雪视图 */
	private SnowingLayout snowingLayout;
	/**
	 * Loaded once in initViews and started on every hanging view, so they all swing together.
	 */
	private Animation shakeAnimation;
	/** 对话框 */
	private AlertDialog dialog;
	/**
	 * Previous acceleration per axis. Only their sum enters the speed formula, and the -1 starts
	 * make that sum -3 on the first sample.
	 */
	private float lastX = -1.0f;
	private float lastY = -1.0f;
	private float lastZ = -1.0f;
	/**
	 * Fast samples counted since the last reset or trigger. With SHAKE_COUNT at 1, a single fast
	 * sample is enough.
	 */
	private int shakeCount = 0;
	/** 挂在页面顶端的View集合 */
	private List<View> hangingViews = new ArrayList<View>();
	// 奖品类型，由打开界面的Intent传入
	private int prizeType = 0;

	// 中奖状态 为1时显示中奖对话框
	int pendingDialogType = -1;

	// 该用户参与的次数
	int useTimes = 0;

	// 中奖者信息的列表
	List<PrizeItem> prizes = new ArrayList<PrizeItem>();
	int requestCount = 0;
	// 处理界面的延时消息
	@SuppressLint("HandlerLeak")
	Handler handler = new GameHandler(this);

	/**
	 * Built once and attached again to the buttons of each fresh dialog that openDialog creates.
	 */
	private View.OnClickListener shareListener = new ShareClickListener(this);
	private View.OnClickListener closeListener = new CloseClickListener(this);
	private View.OnClickListener playAgainListener = new PlayAgainClickListener(
			this);
	private View.OnClickListener showOffListener = new ShowOffClickListener(
			this);
	private View.OnClickListener viewPocketListener = new ViewPocketClickListener(
			this);

	/**
	 * 
	 * 对话框未显示时 以指定布局重新创建并显示 成功返回true
	 */
	private boolean openDialog(int layoutId) {
		// Returns false when dialog is null (before initViews or after onRelease) or already
		// showing. In that case callers bind no buttons and no second dialog is stacked.
		if (dialog != null) {
			if (!dialog.isShowing()) {
				dialog = null;
				dialog = new AlertDialog.Builder(this).create();
				dialog.show();
				if (layoutId != 0) {
					// The layout is set after show(), because an AlertDialog installs its own
					// content when first shown and would replace a layout set earlier.
					dialog.setContentView(layoutId);
					// Only custom layouts are made non-cancelable; with layoutId 0 the empty
					// dialog can still be closed with Back.
					dialog.setCancelable(false);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * 带结果信息结束界面
	 */
	final void finishWithResult(int type) {
		// Packs UIID 100, the current prizeType and the caller's type as FROM. If a put fails, the
		// exception is only logged and the partly filled object is still sent.
		JSONObject gameInfo = new JSONObject();
		try {
			gameInfo.put("UIID", 100);
			gameInfo.put("TYPE", prizeType);
			gameInfo.put("FROM", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent();
		intent.putExtra("extInfo",
				buildShareJson(gameInfo, ExtraInfoHelper.getPrizeInfo(prizeType)));
		// The result is set before finish() so that it reaches the launching activity along with
		// the extInfo extra.
		setResult(8, intent);
		finish();
	}

	/**
	 * 
	 * 初始化Intent数据
	 */
	private void initFromIntent() {
		String extra = getIntent().getStringExtra("gameInfo");
		// With a non-empty gameInfo JSON extra, the type comes from its TYPE field. Otherwise it
		// comes from an int TYPE extra that defaults to -1, which initViews treats as invalid.
		if (!TextUtils.isEmpty(extra)) {
			try {
				JSONObject object = new JSONObject(extra);
				// 从Extra中获取type
				String shared = getIntent().getStringExtra("shared");
				// If TYPE is missing or gameInfo is not valid JSON, the exception is caught and
				// prizeType keeps its initial 0, so initViews does not finish.
				this.prizeType = object.getInt("TYPE");
				// Only the exact string "true" counts as shared. The share is then reported with
				// no response callback, and STATE is stored as 1, which makes initViews draw at
				// once.
				if ("true".equals(shared)) {
					String url = "http://game.example/Game_Lottery/lottery/lottery_shareSantaInfo.do?username="
							+ UserInfo.username;
					requestQueue.a(new LotteryRequest(url, this, null));
					writeIntPref(STATE, 1);
				} else {
					// 从Extra中获取来源
					int from = object.optInt("FROM");
					if (from == 1) {
						showShareDialog();
					} else if (from == 2) {
						showWinDialog();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			this.prizeType = getIntent().getIntExtra("TYPE", -1);
		}
	}

	/**
	 * 
	 * 发起抽奖请求
	 */
	final void requestDraw() {
		String url = "http://game.example/Game_Lottery/lottery/lottery_doSL.do?username="
				+ UserInfo.username + "&type=" + prizeType;
		// The reply is handled by a DrawResponseCallback built with this activity; the username
		// comes from the static UserInfo field.
		requestQueue.a(new LotteryRequest(url, this, new DrawResponseCallback(
				this)));
	}

	/**
	 * 
	 * 开始每个view上的摇动动画
	 */
	private void startHangingAnimations() {
		// After onRelease, hangingViews is null and late calls do nothing.
		if (hangingViews != null) {
			for (View view : hangingViews) {
				view.startAnimation(shakeAnimation);
			}
		}
	}

	/**
	 * 
	 * 根据奖品类型设置图片
	 */
	private void setPrizeBackgrounds() {
		// Only types 3, 5 and 4 have artwork here; any other type keeps the layout's default
		// backgrounds.
		switch (this.prizeType) {
		case 3:
			prizeView.setBackgroundResource(DrawableRes.pad_small);
			titleView.setBackgroundResource(DrawableRes.gift_pad);
			break;
		case 5:
			prizeView.setBackgroundResource(DrawableRes.asp_small);
			titleView.setBackgroundResource(DrawableRes.gift_asp);
			break;
		case 4:
			prizeView.setBackgroundResource(DrawableRes.micro_small);
			titleView.setBackgroundResource(DrawableRes.gift_micro);
			break;
		}
	}

	/**
	 * 
	 * 晃动触发 播放摇动动画并延时发送消息
	 */
	private void onShakeTriggered() {
		startHangingAnimations();
		// Message 0 reaches the handler 1500 ms after the swing starts. Because triggers are at
		// least 5000 ms apart, these messages never overlap.
		handler.sendEmptyMessageDelayed(0, 1500);
	}

	/**
	 * 
	 * 关闭对话框
	 */
	final void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.setContentView(LayoutRes.view_null);
			dialog.dismiss();
		}
	}

	/**
	 * 
	 * 显示中奖对话框
	 */
	private void showWinDialog() {
		// 根据传进来的奖项显示不同的中奖dialog
		if (openDialog(LayoutRes.top_prize_win)) {
			// Uses the same 3/5/4 mapping as setPrizeBackgrounds; other types keep the images from
			// the dialog layout.
			switch (this.prizeType) {
			case 3:
				dialog.findViewById(IdRes.prize).setBackgroundResource(
						DrawableRes.pad);
				dialog.findViewById(IdRes.gift).setBackgroundResource(
						DrawableRes.send_pad);
				break;
			case 5:
				dialog.findViewById(IdRes.prize).setBackgroundResource(
						DrawableRes.asp);
				dialog.findViewById(IdRes.gift).setBackgroundResource(
						DrawableRes.send_aps);
				break;
			case 4:
				dialog.findViewById(IdRes.prize).setBackgroundResource(
						DrawableRes.micro);
				dialog.findViewById(IdRes.gift).setBackgroundResource(
						DrawableRes.send_micro);
				break;
			}
			dialog.findViewById(IdRes.show_off).setOnClickListener(
					showOffListener);
			dialog.findViewById(IdRes.viewpocket).setOnClickListener(
					viewPocketListener);
			dialog.findViewById(IdRes.close).setOnClickListener(closeListener);
		}
	}

	/**
	 * 
	 * 显示未中奖对话框
	 */
	private void showSadDialog() {
		// 显示对话框伤心
		if (openDialog(LayoutRes.top_prize_sad)) {
			dialog.findViewById(IdRes.play_again).setOnClickListener(
					playAgainListener);
			dialog.findViewById(IdRes.close).setOnClickListener(closeListener);
		}
	}

	/**
	 * 
	 * 显示分享
	 */
	private void showShareDialog() {
		if (openDialog(LayoutRes.top_prize_share)) {
			dialog.findViewById(IdRes.share).setOnClickListener(shareListener);
			dialog.findViewById(IdRes.close).setOnClickListener(closeListener);
		}
	}

	/**
	 * 
	 * 显示参与达到最大次数通知
	 */
	private void showOverDialog() {
		if (openDialog(LayoutRes.top_prize_over)) {
			dialog.findViewById(IdRes.close).setOnClickListener(closeListener);
		}
	}

	/**
	 * 
	 * 创建左侧展开动画
	 */
	final Animation buildLeftPrizeAnimation() {
		AnimationSet mAnimation;
		// Sizes and screen positions come from the current layout, so the result is meaningful
		// only after both views are laid out. If either view is null, an empty set is returned.
		if (prizeView != null && targetView != null) {
			int[] location1 = new int[2];
			prizeView.getLocationOnScreen(location1);
			int[] location2 = new int[2];
			targetView.getLocationOnScreen(location2);
			// Per-type nudges: [0] shifts the first drop down, and [1] sets the second step's
			// vertical move. Other types keep zeros.
			int[] startOffset = new int[2];
			if (this.prizeType == 3) {
				startOffset = new int[2];
				startOffset[1] = prizeView.getWidth() / 3;
				startOffset[0] = 5;
			}
			if (this.prizeType == 5) {
				startOffset = new int[2];
				startOffset[1] = prizeView.getHeight() / 8;
				startOffset[0] = 5;
			}
			if (this.prizeType == 4) {
				startOffset = new int[2];
				startOffset[1] = prizeView.getHeight() / 8;
				startOffset[0] = 5;
			}
			// With false, each child keeps its own interpolator. The children run as three 600 ms
			// stages at offsets 0, 600 and 1200 ms, and their translations add up.
			mAnimation = new AnimationSet(false);
			// Stage one moves the prize from its own spot to the target's, shifted left by 2/5 of
			// its width and up by its height. Example: prize at (100, 200) sized 100x80, target at
			// (300, 50), type 3: dx = 300-100-40 = 160, dy = 50-200-80+20+5 = -205.
			Animation mTranslateAnimation1 = new TranslateAnimation(0, location2[0]
					- location1[0] - prizeView.getWidth() * 2 / 5, 0,
					location2[1] - location1[1] - prizeView.getHeight() + 20
							+ startOffset[0]);
			mTranslateAnimation1.setDuration(600L);
			// Stage two slides right by 6/5 of the target width while rotating 120 degrees about
			// the view centre.
			Animation mTranslateAnimation2 = new TranslateAnimation(0, targetView.getWidth()
					* 6 / 5, 0, startOffset[1] - 10);
			mTranslateAnimation2.setDuration(600L);
			mTranslateAnimation2.setStartOffset(600L);
			Animation mRotateAnimation1 = new RotateAnimation(0, 120,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			mRotateAnimation1.setDuration(600L);
			mRotateAnimation1.setStartOffset(600L);
			// Stage three moves right by one prize width and down past the heights of both views,
			// adding another 120 degrees of rotation.
			Animation mTranslateAnimation3 = new TranslateAnimation(0, prizeView.getWidth(),
					0, targetView.getHeight() + prizeView.getHeight());
			mTranslateAnimation3.setDuration(600L);
			mTranslateAnimation3.setStartOffset(1200L);
			Animation mRotateAnimation2 = new RotateAnimation(0, 120,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			mRotateAnimation2.setDuration(600L);
			mRotateAnimation2.setStartOffset(1200L);
			mAnimation.addAnimation(mRotateAnimation1);
			mAnimation.addAnimation(mRotateAnimation2);
			mAnimation.addAnimation(mTranslateAnimation1);
			mAnimation.addAnimation(mTranslateAnimation2);
			mAnimation.addAnimation(mTranslateAnimation3);
		} else {
			mAnimation = new AnimationSet(false);
		}
		return mAnimation;
	}

	/**
	 * 
	 * 创建右侧展开动画
	 */
	final Animation buildRightPrizeAnimation() {
		AnimationSet mAnimation;
		if (prizeView != null && targetView != null) {
			int[] location1 = new int[2];
			prizeView.getLocationOnScreen(location1);
			int[] location2 = new int[2];
			targetView.getLocationOnScreen(location2);
			int[] startOffset = new int[2];
			if (this.prizeType == 3) {
				startOffset = new int[2];
				startOffset[1] = prizeView.getWidth() / 3;
				startOffset[0] = 5;
			}
			if (this.prizeType == 5) {
				startOffset = new int[2];
				startOffset[1] = prizeView.getHeight() / 8;
				startOffset[0] = 5;
			}
			if (this.prizeType == 4) {
				startOffset = new int[2];
				startOffset[1] = prizeView.getHeight() / 8;
				startOffset[0] = 5;
			}
			mAnimation = new AnimationSet(false);
			// Mirror of the left animation: it starts at the target's right edge less half the
			// prize width, then moves and rotates leftwards with negative angles. With the sizes
			// in the left example and a 200-wide target, dx = 300-100+200-50 = 350.
			Animation mTranslateAnimation1 = new TranslateAnimation(0, location2[0]
					- location1[0] + targetView.getWidth()
					- prizeView.getWidth() / 2, 0,
					location2[1] - location1[1] - prizeView.getHeight() + 20
							+ startOffset[0]);
			mTranslateAnimation1.setDuration(600L);
			Animation mTranslateAnimation2 = new TranslateAnimation(0,
					-targetView.getWidth() * 6 / 5, 0, startOffset[1] - 10);
			mTranslateAnimation2.setDuration(600L);
			mTranslateAnimation2.setStartOffset(600L);
			Animation mRotateAnimation1 = new RotateAnimation(0, -120,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			mRotateAnimation1.setDuration(600L);
			mRotateAnimation1.setStartOffset(600L);
			Animation mTranslateAnimation3 = new TranslateAnimation(0, -prizeView.getWidth(),
					0, targetView.getHeight() + prizeView.getHeight());
			mTranslateAnimation3.setDuration(600L);

			mTranslateAnimation3.setStartOffset(1200L);
			Animation mRotateAnimation2 = new RotateAnimation(0, -120,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			mRotateAnimation2.setDuration(600L);
			mRotateAnimation2.setStartOffset(1200L);
			mAnimation.addAnimation(mRotateAnimation1);
			mAnimation.addAnimation(mRotateAnimation2);
			mAnimation.addAnimation(mTranslateAnimation1);
			mAnimation.addAnimation(mTranslateAnimation2);
			mAnimation.addAnimation(mTranslateAnimation3);
		} else {
			mAnimation = new AnimationSet(false);
		}
		return mAnimation;
	}

	/**
	 * 
	 * 目标展开动画
	 */
	final Animation buildTargetAnimation() {
		AnimationSet mAnimation = new AnimationSet(false);
		int[] location1 = new int[2];
		if (prizeView != null && targetView != null) {
			prizeView.getLocationOnScreen(location1);
			// The target is made visible before its position is read.
			targetView.setVisibility(View.VISIBLE);
			int[] location2 = new int[2];
			targetView.getLocationOnScreen(location2);
			int[] startOffset = new int[2];
			if (this.prizeType == 3) {
				startOffset = new int[2];
				startOffset[1] = prizeView.getWidth() / 3;
				startOffset[0] = 2;
			}
			if (this.prizeType == 5) {
				startOffset = new int[2];
				// Types 5 and 4 use height/15 - 2 here (a 90-high prize gives 4), against height/8
				// in the side animations.
				startOffset[1] = prizeView.getHeight() / 15 - 2;
				startOffset[0] = 2;
			}
			if (this.prizeType == 4) {
				startOffset = new int[2];
				startOffset[1] = prizeView.getHeight() / 15 - 2;
				startOffset[0] = 2;
			}
			Animation mTranslateAnimation1 = new TranslateAnimation(0, location2[0]
					- location1[0] - prizeView.getWidth() * 2 / 5, 0,
					location2[1] - location1[1] - prizeView.getHeight() + 16
							+ startOffset[0]);
			mTranslateAnimation1.setDuration(600L);
			Animation mTranslateAnimation2 = new TranslateAnimation(0, targetView.getWidth()
					- prizeView.getWidth() / 5, 0, startOffset[1] - 10);
			mTranslateAnimation2.setDuration(600L);
			mTranslateAnimation2.setStartOffset(600L);
			Animation mRotateAnimation1 = new RotateAnimation(0, 100,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			mRotateAnimation1.setDuration(600L);
			mRotateAnimation1.setStartOffset(600L);
			// Stage three moves back left by the target width less 1.2 prize widths and down one
			// prize height. Its -30 degrees leaves a net tilt of 70 degrees after the earlier 100.
			Animation mTranslateAnimation3 = new TranslateAnimation(0, -targetView.getWidth()
					+ prizeView.getWidth() * 1.2f, 0,
					prizeView.getHeight());
			mTranslateAnimation3.setDuration(600L);
			mTranslateAnimation3.setStartOffset(1200L);
			Animation mRotateAnimation2 = new RotateAnimation(0, -30,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			mRotateAnimation2.setDuration(600L);
			mRotateAnimation2.setStartOffset(1200L);
			mAnimation.addAnimation(mRotateAnimation1);
			mAnimation.addAnimation(mRotateAnimation2);
			mAnimation.addAnimation(mTranslateAnimation1);
			mAnimation.addAnimation(mTranslateAnimation2);
			mAnimation.addAnimation(mTranslateAnimation3);
		} else {
			mAnimation = new AnimationSet(false);
		}
		return mAnimation;
	}

	/**
	 * 
	 * 请求中奖者信息
	 */
	private void requestWinnerInfo() {
		String santaClausUrl = "http://game.example/Game_Lottery/lottery/lottery_santaWinerInfo.do";
		// Two independent requests with separate callbacks, so their replies may arrive in either
		// order.
		requestQueue.a(new LotteryRequest(santaClausUrl, this,
				new SantaWinnerCallback(this)));
		String popularityUrl = "http://game.example/Game_Lottery/lottery/lottery_virtualWinerInfo.do";
		requestQueue.a(new LotteryRequest(popularityUrl, this,
				new VirtualWinnerCallback(this)));
	}

	/**
	 * 
	 * 释放资源 避免内存泄漏
	 */
	@Override
	protected void onRelease() {
		// After this, openDialog and startHangingAnimations do nothing. parsePrizes must not run
		// afterwards, because prizes becomes null.
		if (snowingLayout != null) {
			snowingLayout.removeAllViews();
			snowingLayout.release();
			snowingLayout = null;
		}
		prizeView = null;
		titleView = null;
		targetView = null;
		dialog = null;
		if (prizes != null) {
			prizes.clear();
			prizes = null;
		}
		if (hangingViews != null) {
			hangingViews.clear();
			hangingViews = null;
		}
		shakeAnimation = null;
		dialog = null;
	}

	/**
	 * Appends one PrizeItem per name under dslr, camera, pad, bucket and card, in that order, each
	 * with a fixed message. isNull is true for missing keys, so absent groups are skipped.
	 * Example: {"pad":["a","b"],"card":["c"]} adds three items. Items accumulate across calls.
	 */
	protected void parsePrizes(JSONObject object) throws JSONException {
		if (!object.isNull("dslr")) {
			JSONArray array = object.getJSONArray("dslr");
			for (int i = 0; i < array.length(); i++) {
				prizes.add(new PrizeItem(array.getString(i),
						"抽中单反相机，RP真心赞"));
			}
		}
		if (!object.isNull("camera")) {
			JSONArray array = object.getJSONArray("camera");
			for (int i = 0; i < array.length(); i++) {
				prizes.add(new PrizeItem(array.getString(i),
						"抽中微单相机，RP真心赞"));
			}
		}
		if (!object.isNull("pad")) {
			JSONArray array = object.getJSONArray("pad");
			for (int i = 0; i < array.length(); i++) {
				prizes
						.add(new PrizeItem(array.getString(i), "抽中iPad Air，RP真心赞！"));
			}
		}
		if (!object.isNull("bucket")) {
			JSONArray array = object.getJSONArray("bucket");
			for (int i = 0; i < array.length(); i++) {
				prizes.add(new PrizeItem(array.getString(i),
						"捧走了免费全家桶，开心的醉了！"));
			}
		}
		if (!object.isNull("card")) {
			JSONArray array = object.getJSONArray("card");
			for (int i = 0; i < array.length(); i++) {
				prizes
						.add(new PrizeItem(array.getString(i), "拿到20元话费，煲电话粥去了!"));
			}
		}
		// Removing any pending message 1 first means replies parsed close together leave only one
		// message 1 queued.
		handler.removeMessages(1);
		handler.sendEmptyMessage(1);
	}

	@Override
	protected void initViews() {
		setContentView(LayoutRes.top_prize);
		prizeView = findViewById(IdRes.prize);
		titleView = findViewById(IdRes.title);
		targetView = findViewById(IdRes.target);
		winnerText = (TextView) findViewById(IdRes.winner);
		snowingLayout = (SnowingLayout) findViewById(IdRes.top_prize);
		// prizeView swings with the decorations on each shake and is also the view the build
		// methods move.
		hangingViews.add(prizeView);
		hangingViews.add(findViewById(IdRes.hang_crab1));
		hangingViews.add(findViewById(IdRes.hang_crab2));
		hangingViews.add(findViewById(IdRes.hang_hook1));
		hangingViews.add(findViewById(IdRes.hang_hook2));
		hangingViews.add(findViewById(IdRes.hang_hook3));
		hangingViews.add(findViewById(IdRes.hang_pearl1));
		hangingViews.add(findViewById(IdRes.hang_pearl2));
		hangingViews.add(findViewById(IdRes.hang_star1));
		hangingViews.add(findViewById(IdRes.hang_star2));
		hangingViews.add(findViewById(IdRes.hang_start3));
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// An initial hidden dialog is needed, because openDialog returns false while dialog is
		// null.
		dialog = new AlertDialog.Builder(this).create();
		shakeAnimation = AnimationUtils.loadAnimation(this, AnimRes.prize_shake);
		initFromIntent();
		// finish() does not return from this method, so the remaining setup still runs on a
		// closing screen.
		if (prizeType == -1) {
			finish();
		}
		setPrizeBackgrounds();
		// One flash Animation instance is shared by four views.
		Animation animation = AnimationUtils.loadAnimation(this, AnimRes.flash);
		findViewById(IdRes.flash).startAnimation(animation);
		findViewById(IdRes.star1).startAnimation(animation);
		findViewById(IdRes.star2).startAnimation(animation);
		findViewById(IdRes.star3).startAnimation(animation);
		findViewById(IdRes.shake).startAnimation(
				AnimationUtils.loadAnimation(this, AnimRes.shake_hand));
		requestWinnerInfo();
		// A stored count of 6 or more shows only the over dialog. A stored STATE of 1 draws at
		// once. Otherwise, exactly 3 shows the share dialog instead of drawing. Example: times 3
		// with STATE 0 gives the share dialog; times 3 with STATE 1 gives a draw.
		int times = readIntPref(USETIME);
		if (times >= 6) {
			// Closes any dialog initFromIntent opened, so that openDialog can show the over
			// dialog.
			dismissDialog();
			showOverDialog();
		} else if (readIntPref(STATE) == 1) {
			requestDraw();
		} else {
			if (times == 3) {
				showShareDialog();
			} else {
				requestDraw();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * pendingDialogType 1 means a win. Otherwise useTimes decides: 3 gives share, below 6 gives
	 * sad, and 6 or more gives over. Message 2 follows 1000 ms after whichever dialog opens.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		// 根据抽奖结果显示对应的对话框
		if (pendingDialogType == 1) {
			showWinDialog();
		} else {
			if (useTimes == 3) {
				showShareDialog();
			} else if (useTimes < 6) {
				showSadDialog();
			} else {
				showOverDialog();
			}
		}
		handler.sendEmptyMessageDelayed(2, 1000l);

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	protected void onPause() {
		super.onPause();
		// No samples arrive while the screen is paused, and the snow stops with it.
		sensorManager.unregisterListener(this);
		if (snowingLayout != null) {
			snowingLayout.setRunning(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and removed in onPause, so shakes are read only while the screen is in
		// front.
		sensorManager.registerListener(this, sensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
		if (snowingLayout != null) {
			snowingLayout.setRunning(true);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			long currentTime = System.currentTimeMillis();
			// More than 500 ms since the last counted shake resets the count.
			if (currentTime - this.lastShakeTime > SHAKE_RESET_TIME) {
				shakeCount = 0;
			}
			long time = currentTime - lastSensorTime;
			// Samples closer than 100 ms apart are skipped without updating the stored values, so
			// time is always above 100 in the division.
			if (time > SHAKE_INTERVAL) {
				// Speed is the change in the sum of the three axes per millisecond, times 10000.
				// Example: a change of 4 over 120 ms gives about 333, which exceeds 200 and
				// counts; 0.2 over 100 ms gives 20 and does not.
				float speed = Math.abs(event.values[0] + event.values[1] + event.values[2]
						- lastX - lastY - lastZ)
						/ time * 10000;
				if (speed > SHAKE_THRESHOLD) {
					// Shakes count only while no dialog is showing, so an open dialog blocks new
					// draws.
					if (dialog != null) {
						if (!dialog.isShowing()) {
							shakeCount++;
							if (shakeCount >= SHAKE_COUNT) {
								// Even when the count is reached, a trigger fires only if more
								// than 5000 ms have passed since the last one; the count resets
								// only when it fires.
								if (currentTime - lastTriggerTime > SHAKE_COOL_TIME) {
									lastTriggerTime = currentTime;
									shakeCount = 0;
									onShakeTriggered();
								}
							}
							// Updated on every counted shake, including one blocked by the
							// cooldown.
							lastShakeTime = currentTime;
						}
					}
				}
				lastSensorTime = currentTime;
				lastX = event.values[0];
				lastY = event.values[1];
				lastZ = event.values[2];
			}
		}
	}

}
