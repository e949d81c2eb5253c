/*
 * Plays a bundled kids video on a SurfaceView, with play and pause buttons, a seek bar and time
 * labels, and then returns to KidsMainActivity. VedioPlayer drives the seek bar and reports
 * progress back; when the progress reaches 95, or the back label is tapped, the main kids screen
 * is started and this one finishes. Playback starts 500 ms after creation. In the meantime,
 * initData warms the image store with cover and card images for every kind of theme, so later
 * screens can show them. onDestroy releases the player and sets it to null, and each deferred path
 * checks for that.
 */
package com.bellelor.android.superkfc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IDownloadManager;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.CouponManager;
import com.bellelor.android.superkfc.services.KidsManager;
import com.bellelor.android.superkfc.utils.VedioPlayer;
import com.bellelor.android.superkfc.vo.KidsTheme;

import java.util.List;

public class KidsPlayVedioActivity extends BaseActivity {
	
	/**
	 * Points to this same activity and is used as the Context for intents, image loads and the
	 * player.
	 */
	KidsPlayVedioActivity kidsPlayVedioActivity;
	
	private boolean isActive = false;
	
	IDownloadManager downloadMgr = null;

	TextView common_tv_tittle;
	RelativeLayout common_rl_bottombar;
	/**
	 * Although it is named as a back button, this is a TextView, and the progress listener writes
	 * the remaining play time into it.
	 */
	TextView common_iv_back;
	
	ImageView common_vedioplug_iv_1;
	ImageView common_vedioplug_iv_2;
	TextView common_vedioplug_tv_11;
	TextView common_vedioplug_tv_13;
	private SeekBar skbProgress;
	private SurfaceView surfaceView;
	private VedioPlayer vedioPlayer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.kids_playvedio);
		kidsPlayVedioActivity = this;
		isActive = true;
		downloadMgr = (IDownloadManager) BeldeRia.singleton().getServiceLocator().lookupService("DOWNLOAD_SERVICE");
		initView();
		initData();
	}
	
	private void initView() {
		common_tv_tittle = (TextView) findViewById(R.id.common_tv_tittle);
		common_rl_bottombar = (RelativeLayout) findViewById(R.id.common_rl_bottombar);
		// A Drawable's alpha runs from 0 to 255, so 100 leaves the bar background about 40%
		// opaque.
		common_rl_bottombar.getBackground().setAlpha(100);
		common_iv_back = (TextView) findViewById(R.id.common_iv_back);
		common_iv_back.getBackground().setAlpha(100);
		common_iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoKidsMainActivity();
				KidsPlayVedioActivity.this.finish();
			}
		});
		common_vedioplug_iv_1 = (ImageView) findViewById(R.id.common_vedioplug_iv_1);
		common_vedioplug_iv_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goplay();
			}
		});
		common_vedioplug_iv_2 = (ImageView) findViewById(R.id.common_vedioplug_iv_2);
		common_vedioplug_iv_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pause();
			}
		});
		skbProgress = (SeekBar) findViewById(R.id.common_vedioplug_sb_12);
		skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		surfaceView = (SurfaceView) findViewById(R.id.common_vedioplug_sv_1);
		vedioPlayer = new VedioPlayer(surfaceView, skbProgress, new VedioPlayer.ProgressListener(){
			
			@Override
			public void progress(int progress, int max) {
				try {
					if (vedioPlayer != null) {
						common_iv_back.setText(vedioPlayer.getLeftMusicTime(progress, max));
						// The video counts as finished once the raw progress value reaches 95. It
						// does not wait for onCompletion, which is left empty.
						if (progress >= 95) {
							gotoKidsMainActivity();
							KidsPlayVedioActivity.this.finish();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onCompletion() {
			}
		});
		common_vedioplug_tv_11 = (TextView) findViewById(R.id.common_vedioplug_tv_11);
		common_vedioplug_tv_13 = (TextView) findViewById(R.id.common_vedioplug_tv_13);
	}
	
	private void initData() {
		// This Handler is created on the main thread, so play() runs there after 500 ms. It is
		// skipped if the player has already been destroyed or has no MediaPlayer yet.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (vedioPlayer != null && vedioPlayer.mediaPlayer != null) {
					play();
				}
			}
		}, 500);
		
		List<KidsTheme> ordinaryThemes = null;
		KidsTheme topRankingThemes = null;
		KidsTheme restStoryThemes = null;
		KidsTheme birtPartyThemes = null;
		KidsTheme videoThemes = null;
		List<KidsTheme> kidsThemes = null;
		
		try {
			String[] res_kids_kidsThemes = KidsManager.getInstance().getKidsKidsThemes(this.kidsPlayVedioActivity, null, 1);
			// A status of 0 in element 0 means that element 1 holds theme data; if the parse
			// fails, every theme stays null and no images are preloaded.
			if (Integer.valueOf(res_kids_kidsThemes[0]) == 0) {
				kidsThemes = KidsManager.getInstance().getKidsThemes(this.kidsPlayVedioActivity, res_kids_kidsThemes[1]);
			}
			if (kidsThemes != null) {
				ordinaryThemes = KidsManager.getInstance().getKidsThemeOrdinary(kidsThemes);
				topRankingThemes = KidsManager.getInstance().getKidsThemeTopRanking(kidsThemes);
				restStoryThemes = KidsManager.getInstance().getKidsThemeRestStory(kidsThemes);
				birtPartyThemes = KidsManager.getInstance().getKidsThemeBirtParty(kidsThemes);
				videoThemes = KidsManager.getInstance().getKidsThemeVideo(kidsThemes);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// 预加载各主题图片
		if (ordinaryThemes != null) {
			for (int i = 0; i < ordinaryThemes.size(); i++) {
				// A null handler and an ignored return value mean these calls only fill the image
				// store. Ordinary themes use their list index, and each single theme uses position
				// 0.
				CouponManager.getInstance().loadDownImage(kidsPlayVedioActivity, downloadMgr, isActive, null, null, ordinaryThemes.get(i).getCoverImg(), i, null, null);
				CouponManager.getInstance().loadDownImage(kidsPlayVedioActivity, downloadMgr, isActive, null, null, ordinaryThemes.get(i).getCardImg(), i, null, null);
			}
		}
		if (topRankingThemes != null) {
			CouponManager.getInstance().loadDownImage(kidsPlayVedioActivity, downloadMgr, isActive, null, null, topRankingThemes.getCoverImg(), 0, null, null);
		}
		if (restStoryThemes != null) {
			CouponManager.getInstance().loadDownImage(kidsPlayVedioActivity, downloadMgr, isActive, null, null, restStoryThemes.getCoverImg(), 0, null, null);
		}
		if (birtPartyThemes != null) {
			CouponManager.getInstance().loadDownImage(kidsPlayVedioActivity, downloadMgr, isActive, null, null, birtPartyThemes.getCoverImg(), 0, null, null);
		}
		if (videoThemes != null) {
			CouponManager.getInstance().loadDownImage(kidsPlayVedioActivity, downloadMgr, isActive, null, null, videoThemes.getCoverImg(), 0, null, null);
		}
	}
	
	// 暂停
	private void pause() {
		if (vedioPlayer != null) {
			// The buttons swap at once, while the player call runs on a new thread for each tap so
			// the UI thread is not held.
			common_vedioplug_iv_1.setVisibility(View.VISIBLE);
			common_vedioplug_iv_2.setVisibility(View.GONE);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						vedioPlayer.pause();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}
	
	// 开始播放
	private void goplay() {
		if (vedioPlayer != null) {
			common_vedioplug_iv_1.setVisibility(View.GONE);
			common_vedioplug_iv_2.setVisibility(View.VISIBLE);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						vedioPlayer.play();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}
	
	/**
	 * A seek happens only on release: onProgressChanged stores the target time in milliseconds in
	 * progress, and onStopTrackingTouch seeks to it.
	 */
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		int progress;
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progressParam, boolean fromUser) {
			if (vedioPlayer == null || vedioPlayer.mediaPlayer == null) {
				return;
			}
			// For example, a duration of 120000 ms, a max of 100 and a bar at 25 give
			// 120000*25/100 = 30000 ms; the lines below recompute the same value and overwrite it.
			progress = vedioPlayer.mediaPlayer.getDuration() * progressParam / seekBar.getMax();
			if (vedioPlayer != null) {
				long totalTime = vedioPlayer.mediaPlayer.getDuration() * progressParam;
				long skbProgressmax = seekBar.getMax();
				progress = (int) (totalTime / skbProgressmax);
				// tv_11 shows the total length, and tv_13 shows the time at the bar position.
				common_vedioplug_tv_11.setText(vedioPlayer.getMusicTime());
				common_vedioplug_tv_13.setText(vedioPlayer.getCurrntMusicTime(progressParam, skbProgress.getMax()));
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (vedioPlayer != null && vedioPlayer.mediaPlayer != null) {
				vedioPlayer.mediaPlayer.seekTo(progress);
			}
		}
	}
	
	private void play() {
		// 加载视频路径
		String url = "file:///android_asset/beldeRia/kids.mp4";
		// The video is always this one asset, whatever theme led here.
		vedioPlayer.playUrl(kidsPlayVedioActivity, url);
	}
	
	public void gotoKidsMainActivity() {
		// This only starts the activity; each caller finishes this screen itself.
		Intent intent = new Intent(kidsPlayVedioActivity, KidsMainActivity.class); 
		startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onDestroy() {
		super.onDestroy();
		// Setting the player to null after destroy makes the delayed start, the seek handlers and
		// the progress callback skip their work.
		isActive = false;
		if (vedioPlayer != null) {
			vedioPlayer.destroy();
			vedioPlayer = null;
		}
	}
	
}
