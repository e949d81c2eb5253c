/*
 * Plays a full-screen video from HomeManager.getSecondFloorVideoLink through
 * BytedanceLivePlayerManager into a VideoView. It closes on a bottom-to-top swipe or a tap on the
 * finish layout. onCreate records the display size, binds the views, then starts playback, and the
 * player's onVideoSizeChanged callback sizes the view once to fit the screen at the video's aspect
 * ratio. onResume takes a dim wake lock and resumes playback only after a pause, onPause releases
 * the lock and pauses, and onDestroy stops playback.
 */
package com.bellelor.android.superkfc.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.hp.belderia.ui.MyBaseActivity;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.BytedanceLivePlayerManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.bellelor.android.superkfc.widget.BottomToTopFinishLayout;
import com.pelverix.android.common2.IObject;
import com.pelverix.android.log.LogUtils;
import com.pelverix.video.exoplayer.VideoView;

public class SecondFloorVideoActivity extends MyBaseActivity {
	LayoutInflater mInflater;
	SecondFloorVideoActivity secondFloorVideoActivity;
	VideoView view_SurfaceView;
	private boolean mHasEnterBackground;
	private UserLogin userLogin;
	boolean isActive = false;
	int widthPixels, heightPixels;
	// 防止视频收到信息被多次调用提供变量
	int videoWidth_;
	private PowerManager.WakeLock wakeLock = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Captured once in onCreate in the orientation current then. changeVideoSize reuses these
		// values without re-measuring.
		widthPixels = displayMetrics.widthPixels;
		heightPixels = displayMetrics.heightPixels;
		setContentView(R.layout.activity_second_floor_video);
		// Must follow setContentView, since setFitSystemWindow reads the first child of the
		// content view.
		setFitSystemWindow(false);
		secondFloorVideoActivity = this;
		isActive = true;
		mInflater = LayoutInflater.from(this);
		userLogin = LoginManager.getInstance().geUserLogin(secondFloorVideoActivity);
		initView();
		// initByteBance binds view_SurfaceView, which bytebancePlay in initData passes to the
		// player, so this order is required.
		initByteBance();
		initData();
	}

	private void initView() {
		BottomToTopFinishLayout bottomToTopFinishLayout = (BottomToTopFinishLayout) findViewById(R.id.bottomToTopFinishLayout);
		bottomToTopFinishLayout.setOnFinishListener(new BottomToTopFinishLayout.OnFinishListener() {
			@Override
			public void onFinish() {
				finish();
			}
		});
	}

	private void initData() {
		String videoLive = HomeManager.getInstance().getSecondFloorVideoLink(secondFloorVideoActivity);
		bytebancePlay(videoLive);
	}

	private void initByteBance() {
		LogUtils.i("applog", "------live--bytebance--sdk初始化开始");
		view_SurfaceView = (VideoView) findViewById(R.id.view_SurfaceView);
		findViewById(R.id.layout_finish).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void bytebancePlay(String videoLive) {
		BytedanceLivePlayerManager.getInstance().bytebancePlay(secondFloorVideoActivity, videoLive, false, true, view_SurfaceView, new IObject() {
			public void callback(Object obj) {
				try {
					// The callback payload is expected as an Object array of event name, width and
					// height. Other event names are ignored, and a payload of another shape fails
					// the cast and is only printed.
					Object[] objects = (Object[]) obj;
					if (objects[0] != null && String.valueOf(objects[0]).equals("onVideoSizeChanged")) {
						int videoWidth = (int) objects[1];
						int videoHeight = (int) objects[2];
						changeVideoSize(videoWidth, videoHeight);
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void changeVideoSize(int videoWidth, int videoHeight) {
		// Only the first nonzero size is applied. A first call with width 0 leaves videoWidth_ at
		// 0, so a later call still runs.
		if (videoWidth_ != 0) {
			return;
		}
		try {
			videoWidth_ = videoWidth;
			LogUtils.i("applog", "------live--changeVideoSize()--videoWidth=" + videoWidth + "  videoHeight=" + videoHeight);
			float videoProportion = 0;
			int all_width_video, all_height_video;
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				// Scaling by the larger ratio makes the video fit both screen edges. For example,
				// on a 1000 x 2000 portrait screen, a 2000 x 1000 video gives ratios 2.0 and 0.5,
				// so it is divided by 2.0 to 1000 x 500.
				videoProportion = Math.max(videoWidth / (float) widthPixels, videoHeight / (float) heightPixels);
			} else {
				// In landscape the stored screen dimensions are paired the other way round, video
				// width against heightPixels and video height against widthPixels.
				videoProportion = Math.max(videoWidth / (float) heightPixels, videoHeight / (float) widthPixels);
			}
			// ceil rounds any fractional pixel up, so the view is never a pixel short of the
			// scaled size.
			all_width_video = (int) Math.ceil(videoWidth / videoProportion);
			all_height_video = (int) Math.ceil(videoHeight / videoProportion);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(all_width_video, all_height_video);
			// Centering splits the leftover space evenly on both sides of the edge that does not
			// fill the screen.
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			view_SurfaceView.setLayoutParams(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("InvalidWakeLockTag")
	public void acquireWakeLock(Context context) {
		// The lock is created and acquired only once. Repeated calls while it is held do nothing.
		if (null == wakeLock) {
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			// SCREEN_DIM_WAKE_LOCK keeps the screen on, possibly dimmed, while the activity is in
			// front.
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
			wakeLock.acquire();
		}
	}

	public void releaseWakeLock() {
		if (null != wakeLock && wakeLock.isHeld()) {
			wakeLock.release();
			// Cleared so the next onResume creates and acquires a fresh lock.
			wakeLock = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		releaseWakeLock();
		try {
			BytedanceLivePlayerManager.getInstance().onPause();
			// Set only if pausing the player did not throw. It lets onResume tell a return from
			// background apart from the first resume after onCreate, when playback was already
			// started by initData.
			mHasEnterBackground = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			acquireWakeLock(this);
			if (mHasEnterBackground) {
				BytedanceLivePlayerManager.getInstance().onResumePlay(false);
			}
			// Reset so a later resume without an intervening pause does not resume playback again.
			mHasEnterBackground = false;
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			isActive = false;
			BytedanceLivePlayerManager.getInstance().stopPlay();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private View contentViewGroup;

	protected void setFitSystemWindow(boolean fitSystemWindow) {
		if (contentViewGroup == null) {
			// Caches the root view of the inflated layout. It requires setContentView to have run,
			// or getChildAt(0) returns null.
			contentViewGroup = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
		}
		contentViewGroup.setFitsSystemWindows(fitSystemWindow);
	}
}
