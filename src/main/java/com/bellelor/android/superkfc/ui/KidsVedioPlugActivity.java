/*
 * Plays one video whose address arrives as a "url" key in the JSON "option" extra of the launching
 * intent. onCreate looks up the download service and marks the screen active. initView wires the
 * buttons and seek bar and builds the VedioPlayer, and initData schedules play. play either hands
 * the address straight to the player or waits for CouponManager's download to report back through
 * handler_mp4. Player progress updates the back label, and near the end the screen closes itself.
 * isActive is cleared in onDestroy, which stops the pending handler and the close thread from
 * acting.
 */
package com.bellelor.android.superkfc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IDownloadManager;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.common2.lang.StringUtils;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.CouponManager;
import com.bellelor.android.superkfc.utils.VedioPlayer;
import com.bellelor.android.superkfc.vo.BaseMP3Obj;

import org.json.JSONObject;

public class KidsVedioPlugActivity extends BaseActivity {
	RelativeLayout common_rl_bottombar;
	TextView common_iv_back;
	TextView common_vedioplug_tv_11;
	TextView common_vedioplug_tv_13;
	KidsVedioPlugActivity kidsPlayVedioActivity;
	ImageView common_vedioplug_iv_1;
	ImageView common_vedioplug_iv_2;
	/**
	 * Set true in onCreate and false in onDestroy; handler_mp4 and the gotoClose thread check it
	 * so neither acts after the screen is gone.
	 */
	private boolean isActive = false;

	private SurfaceView surfaceView;
	private VedioPlayer vedioPlayer;
	private SeekBar skbProgress;  

	IDownloadManager downloadMgr = null;
	String url = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kids_vedioplug_activity);
		kidsPlayVedioActivity = this;
		downloadMgr =  (IDownloadManager) BeldeRia.singleton().getServiceLocator().lookupService("DOWNLOAD_SERVICE");
		isActive = true;
		this.initView();
		this.initData();
	}

	@SuppressWarnings("deprecation")
	private void initView(){
		common_vedioplug_tv_11 = (TextView)findViewById(R.id.common_vedioplug_tv_11);
		common_vedioplug_tv_13 = (TextView)findViewById(R.id.common_vedioplug_tv_13);
		common_rl_bottombar = (RelativeLayout)findViewById(R.id.common_rl_bottombar);
		// Alpha 100 out of 255 leaves the bar background partly transparent; the back label below
		// gets the same treatment.
		common_rl_bottombar.getBackground().setAlpha(100);
		common_iv_back = (TextView)findViewById(R.id.common_iv_back);
		common_iv_back.getBackground().setAlpha(100);
		common_iv_back.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		common_vedioplug_iv_1 = (ImageView)findViewById(R.id.common_vedioplug_iv_1);
		common_vedioplug_iv_1.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				goplay();
			}
		});
		common_vedioplug_iv_2 = (ImageView)findViewById(R.id.common_vedioplug_iv_2);
		common_vedioplug_iv_2.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				pause();
			}
		});
		skbProgress = (SeekBar)findViewById(R.id.common_vedioplug_skb_12);
	    skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent()); 
	    
	    surfaceView = (SurfaceView)findViewById(R.id.common_vedioplug_surfaceview_1);
		// Each progress report writes the remaining time into the back label; every report at 95
		// or above starts another gotoClose thread.
		vedioPlayer = new VedioPlayer(surfaceView, skbProgress, new VedioPlayer.ProgressListener() {
			@Override
			public void progress(int progress, int play_time) {
				try{
					if(vedioPlayer!=null){
						common_iv_back.setText(vedioPlayer.getLeftMusicTime(progress, play_time));
						if(progress>=95){
							gotoClose();
						}
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onCompletion() {
			}
		});
		
	}


	/**
	 * 初始化数据
	 */
	private void initData() {		
		try{
			// If the extras are missing the exception is caught and nothing plays; when json is
			// null, url stays null and the emptiness check below skips playback.
			String json = getIntent().getExtras().getString("option");
			if(json!=null && json!=""){
				JSONObject  jo = new JSONObject(json);
				url = jo.getString("url");
			}
			boolean cn = StringUtils.isNotEmpty(url);
			if(cn){
				//初始化播放数据
				Handler handler_view = new Handler();
				// The main-thread Handler runs play 200 ms later, after onCreate and initView have
				// returned.
				handler_view.postDelayed(new Runnable(){
					public void run() {
						play(url);
					}
				},200);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A background thread sleeps 5000 ms, then finishes only if the screen is still active and the
	 * bar is still at 95 or more. Example: the bar is at 96 and the user drags it to 40 within the
	 * 5 s, so the screen stays open.
	 */
	public void gotoClose(){
		new Thread(new Runnable(){
			public void run() {
				try {
					if(isActive){
						Thread.sleep(5000);
						if(isActive && skbProgress!=null && skbProgress.getProgress()>=95){
							finish();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	private void play(String tourl){
		try{
			// Asset paths and any other non-http(s) value, null included, go straight to playUrl.
			if(tourl !=null && tourl.startsWith("file:///android_asset/")){
				vedioPlayer.playUrl(kidsPlayVedioActivity, tourl);
				
			}else if(tourl !=null && (tourl.startsWith("http://") || tourl.startsWith("https://"))){
				// A non-empty result is played at once; otherwise loadDownMp4 starts with
				// handler_mp4, and playback waits for that handler's message.
				String playurl = CouponManager.getInstance().getDownUrlByUrl(kidsPlayVedioActivity, tourl);
				if(StringUtils.isNotEmpty(playurl)){
					vedioPlayer.playUrl(kidsPlayVedioActivity, playurl);
				}else{
					CouponManager.getInstance().loadDownMp4(kidsPlayVedioActivity, downloadMgr, isActive, tourl, 0, handler_mp4);
				}
			}else{
				vedioPlayer.playUrl(kidsPlayVedioActivity, tourl);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*处于异步下载视频的handle*/
	private Handler handler_mp4 = new Handler() {
		@Override  
		public void handleMessage(Message msg) {  
			if(isActive){
				switch (msg.what) {
				case 1:
					try{
						BaseMP3Obj imageObj = (BaseMP3Obj)msg.obj;
						if(vedioPlayer!=null){
							vedioPlayer.playUrl(kidsPlayVedioActivity, imageObj.url);
						}
					}catch (Exception e) {
						e.printStackTrace();	
					}
					break;
				}
			}
		}  
	};
	
	
	 /**
	  * Translates the bar position into a media position in milliseconds and seeks only when the
	  * finger lifts, using the last value computed.
	  */
	 class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {  
		 int progress;  
		 @Override  
		 public void onProgressChanged(SeekBar seekBar, int progressParam, boolean fromUser) {  
			 if (vedioPlayer != null && vedioPlayer.mediaPlayer != null) {  
				 // The product is formed as long because duration times bar position can exceed
				 // the int range for long videos or a large bar maximum. Example: duration 200000
				 // ms, max 100, bar 30 gives 200000*30/100 = 60000 ms.
				 long l = (long) vedioPlayer.mediaPlayer.getDuration() * progressParam;  
				 progress = (int) (l / seekBar.getMax());  
				 // These labels refresh on every change, whether the user dragged the bar or the
				 // player moved it.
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
	
	/**
	 * Shows the play icon, hides the pause icon, then pauses the player on a new thread; goplay
	 * below does the mirror image.
	 */
	private void pause(){
		if(vedioPlayer!=null){
			common_vedioplug_iv_1.setVisibility(View.VISIBLE);
			common_vedioplug_iv_2.setVisibility(View.GONE);
			new Thread(new Runnable(){
				public void run() {
					try{
						vedioPlayer.pause();
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}
	
	
	private void goplay(){
		if(vedioPlayer!=null){
			common_vedioplug_iv_1.setVisibility(View.GONE);
			common_vedioplug_iv_2.setVisibility(View.VISIBLE);
			new Thread(new Runnable(){
				public void run() {
					try{
						vedioPlayer.play();
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// isActive is cleared before the player is destroyed, and the field is nulled so the null
		// checks in the progress callback, the handler and the buttons see no player.
		isActive = false;
		if(vedioPlayer!=null){
			vedioPlayer.destroy();
			vedioPlayer = null;
		}
	}


}
