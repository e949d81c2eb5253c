/*
 * Plays the audio stories of one theme. The theme name and start index come from the launching
 * intent's "option" JSON. kids() builds a horizontal strip of cover thumbnails, and each selection
 * calls selectBook, which rebuilds the shared SoundPlayer kept in a static field of
 * KidsTalkingBooksActivity and starts it after a short delay. Image and MP3 downloads report back
 * through the Handler fields, which check isActive and often clickPosition before touching views.
 * A broadcast receiver switches a lock mode that hides navigation and sharing and blocks Back, and
 * a phone listener forwards ringing and idle states to the player. onCreate runs initView before
 * initData because initData and kids() use the views bound there.
 */
package com.bellelor.android.superkfc.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.Utils;
import com.hp.belderia.config.ServiceConfig;
import com.hp.belderia.service.IDownloadManager;
import com.hp.belderia.service.ISocialService;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.common2.graphics.BitmapUtils;
import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.RequestListener;
import com.pelverix.android.common2.lang.StringUtils;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.CouponManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.KidsManager;
import com.bellelor.android.superkfc.utils.SoundPlayer;
import com.bellelor.android.superkfc.vo.BaseImageObj;
import com.bellelor.android.superkfc.vo.BaseMP3Obj;
import com.bellelor.android.superkfc.vo.Kid;
import com.bellelor.android.superkfc.vo.KidsTheme;
import com.bellelor.android.superkfc.utils.SytemUtil;

import java.util.List;

import org.json.JSONObject;

public class KidsPlaySoundActivity extends BaseActivity {

	RelativeLayout kids_playsound_rt_11;
	RelativeLayout kids_playsound_rt_1;
	ImageView kids_playsound_iv_9;
	ImageView kids_playsound_iv_10;
	ImageView kids_playsound_iv_21;
	ImageView kids_playsound_iv_22;
	TextView kids_playsound_tv_10;
	TextView kids_playsound_tv_11;
	TextView kids_playsound_tv_21;
	RelativeLayout common_rl;
	TextView kids_playsound_tv_8;
	TextView kids_playsound_tv_1;
	HorizontalScrollView kids_playsound_hv_1;
	/**
	 * Strip container filled by kids(): each inflated child is tagged with a SoundViewHolder whose
	 * position indexes the kids list, and the other methods find items by that tag rather than by
	 * child index.
	 */
	LinearLayout kids_playsound_rt_2;
	
	View common_iv_back;
	ImageView common_iv_right;
	ImageView common_iv_right2;
	
    /**
     * Self reference used as the Context inside anonymous listeners, runnables and handlers, where
     * this would name the inner class instead of the activity.
     */
    KidsPlaySoundActivity kidsPlaySoundActivity;
    /**
     * Set true in onCreate and false in onDestroy. Each Handler that does work checks it first, so
     * download or share results arriving after destruction are dropped. It is also passed into the
     * download calls.
     */
    private boolean isActive = false;
    /**
     * Theme name read from the intent's option JSON. It sets the header title, the theme lookups,
     * the share title and the list of Kid items loaded in kids().
     */
    String name = null;
    IDownloadManager downloadMgr = null;
    private SeekBar skbProgress;

	/**
	 * True while lock mode is on; lockView sets it and onBackPressed ignores Back while it holds.
	 */
	private boolean isLock = false;
	BroadcastReceiver loginCommandReceiver;


	private List<Kid> kids;
	/**
	 * Index into kids of the selected story. It starts from the intent's "position", changes when
	 * another thumbnail is tapped, and is compared with the position carried by download results
	 * so late results for other items are ignored.
	 */
	private int clickPosition = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kidsplaysound);
       
        // The orientation request is wrapped in its own catch so a failure here does not skip the
        // rest of onCreate; API level 26 gets an unspecified orientation and every other level is
        // held in portrait.
        try{
        	if(Build.VERSION.SDK_INT==26){
            	setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            	
            }else{
            	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }	    		
        }catch(Exception e){
        	e.printStackTrace();
        }
        
        kidsPlaySoundActivity = this;
        isActive = true;
        isLock = false;
        // Looked up before initData because every loadDownImage and loadDownMp3 call in this
        // activity passes this manager.
        downloadMgr = (IDownloadManager) BeldeRia.singleton().getServiceLocator().lookupService("DOWNLOAD_SERVICE");
        initView();
        initReceiver();
        initData();
    }
    private void initView() {

        common_iv_back = this.findViewById(R.id.common_iv_back);
        // Click sound is switched off on this and the other tappable views set up below.
        common_iv_back.setSoundEffectsEnabled(false);
		common_iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});	
		// The lock and unlock buttons only start their activities; the visible one is switched by
		// lockView when the matching broadcast arrives.
		common_iv_right=(ImageView)findViewById(R.id.common_iv_right);
		common_iv_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gotoKidsLockActivity();
			}
		});	
		common_iv_right2=(ImageView)findViewById(R.id.common_iv_right2);
		common_iv_right2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gotoKidsUnLockActivity();
			}
		});	
		
		
        // iv_9 is the pause button and iv_10 the play button; goPlay, goPause, play and the reset
        // methods keep exactly one of them visible.
        kids_playsound_iv_9 =(ImageView) findViewById(R.id.kids_playsound_iv_9);
        kids_playsound_iv_9.setSoundEffectsEnabled(false);
        kids_playsound_iv_9.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					goPause();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
        
        kids_playsound_iv_10 =(ImageView) findViewById(R.id.kids_playsound_iv_10);
        kids_playsound_iv_10.setSoundEffectsEnabled(false);
        kids_playsound_iv_10.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					goPlay();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
        
        kids_playsound_iv_21 =(ImageView) findViewById(R.id.kids_playsound_iv_21);
        kids_playsound_iv_21.setSoundEffectsEnabled(false);
        kids_playsound_iv_21.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					// Opens the comment page for the selected story; with a story id of 42 the URL
					// is the comment base followed by "?storyType=sound&storyId=42".
					Kid tmpKid = kids.get(clickPosition) ;
					if(tmpKid!=null){
						String commenturl = KidsManager.getInstance().getKID_COMMENT()+"?storyType=sound&storyId="+tmpKid.getId();
						HomeManager.getInstance().openSysContainer(kidsPlaySoundActivity, commenturl, true);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
        kids_playsound_iv_22 =(ImageView) findViewById(R.id.kids_playsound_iv_22);
        kids_playsound_iv_22.setSoundEffectsEnabled(false);
        kids_playsound_iv_22.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					Kid tmpKid = kids.get(clickPosition) ;
					if(tmpKid!=null){
						String content = "刷爆妈妈圈的有声故事，快来肯德基小书迷王国和宝贝一起收听!";
						String imagePath = "";
						String title;
						// Share title: one exact theme name maps to a fixed title. Otherwise, if
						// the last character of name equals the literal checked, that character is
						// dropped before the suffix is appended; any other name gets the suffix
						// appended whole. For a three-character name ending in that character, the
						// title is its first two characters plus the suffix.
						if(name != null && name.equals("托马斯多多岛")){
							title = "托马斯和朋友有声故事会";
						}else if(name.substring(name.length() - 1, name.length()).equals("岛")){
							title = name.substring(0, name.length() - 1) +"有声故事会";
						}else{
							title = name+"有声故事会";
						}
						
						
						
						
						String kidsThemeId = "";
						// Theme id stays an empty string when no theme matches the name, so the
						// link then carries an empty kidsThemeId value.
						KidsTheme  widthONeWid = KidsManager.getInstance().getKidThemByName(kidsPlaySoundActivity, name);
						if(widthONeWid != null){
							kidsThemeId = widthONeWid.getId()+"";
						}
						
						Long kidsStoryId = tmpKid.getId();
						
						String language;
						// The language button's label names the language it would switch to, so a
						// label equal to kid_letter_english means the Chinese text is current and
						// "zh" is shared; the same reading decides isEnglish in kids() and
						// selectBook.
						if(kids_playsound_tv_21.getText().toString().equals(kidsPlaySoundActivity.getResources().getString(R.string.kid_letter_english))){
							language = "zh";
						}else{
							language = "en";
						}
						// For theme 5, story 42 and Chinese this gives the share base URL followed
						// by "?kidsThemeId=5&kidsStoryId=42&language=zh".
						String link = ServiceConfig.getKidsShareUrl()+"?kidsThemeId="+kidsThemeId+"&kidsStoryId="+kidsStoryId+"&language="+language;
						
						openRuleDialog(content, imagePath, title, link);
						
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
        
        kids_playsound_rt_11 = (RelativeLayout)findViewById(R.id.kids_playsound_rt_11);
        kids_playsound_tv_21 = (TextView)findViewById(R.id.kids_playsound_tv_21);
        kids_playsound_rt_11.setSoundEffectsEnabled(false);
        // Restores the language shown by the still-running shared player, so returning to this
        // screen keeps the language of the story that is playing; isEnglish is copied for later
        // use by kids() and selectBook.
        if(KidsTalkingBooksActivity.soundPlayer!=null){
	        if(KidsTalkingBooksActivity.soundPlayer.isEnglish){
	        	kids_playsound_tv_21.setText(R.string.kid_letter_chinese);
	        	kids_playsound_rt_11.setBackgroundResource(R.drawable.kids_zh);
	        }else{
	        	kids_playsound_tv_21.setText(R.string.kid_letter_english);
	        	kids_playsound_rt_11.setBackgroundResource(R.drawable.kids_en);
	        }
	        isEnglish = KidsTalkingBooksActivity.soundPlayer.isEnglish;
        }
        kids_playsound_rt_11.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					// Switches to English. The label flips to the Chinese option and the title
					// shows the English name. Strip children for which isShowSwitch(kid, false) is
					// false are hidden, and the rest show English names. selectBook must come
					// after the label change because it rereads the label to pick the language and
					// sound URL.
					if(kids_playsound_tv_21.getText().toString().equals(kidsPlaySoundActivity.getResources().getString(R.string.kid_letter_english))){
						kids_playsound_tv_21.setText(R.string.kid_letter_chinese);
						kids_playsound_rt_11.setBackgroundResource(R.drawable.kids_zh);
						if(kids != null && kids.get(clickPosition) != null){
							kids_playsound_tv_8 .setText(kids.get(clickPosition).getEname() == null ? "" :kids.get(clickPosition).getEname());
						}
						
						if(kids != null){
							for(int i = 0;i < kids_playsound_rt_2.getChildCount(); i++){
								View view = kids_playsound_rt_2.getChildAt(i);
								if(view.getTag() != null){
									SoundViewHolder temp_soundViewHolder = (SoundViewHolder) view.getTag();
									if(!KidsManager.getInstance().isShowSwitch(kids.get(temp_soundViewHolder.position), false)){
										view.setVisibility(View.GONE);
									}else{
										view.setVisibility(View.VISIBLE);
										temp_soundViewHolder.kids_playsound_tv_4.setText(kids.get(temp_soundViewHolder.position).getEname() == null ? "" : kids.get(temp_soundViewHolder.position).getEname());
									}
								}
							}
						}
						
						selectBook();
					}else{
						// Switches back to Chinese: every strip child is made visible again and
						// shows its Chinese name, then selectBook restarts playback with the
						// Chinese sound URL.
						kids_playsound_tv_21.setText(R.string.kid_letter_english);
						kids_playsound_rt_11.setBackgroundResource(R.drawable.kids_en);
						if(kids != null && kids.get(clickPosition) != null){
							kids_playsound_tv_8 .setText(kids.get(clickPosition).getName() == null ? "" :kids.get(clickPosition).getName());
						}
						
						for(int i = 0;i < kids_playsound_rt_2.getChildCount(); i++){
							View view = kids_playsound_rt_2.getChildAt(i);
							view.setVisibility(View.VISIBLE);
							if(view.getTag() != null){
								SoundViewHolder temp_soundViewHolder = (SoundViewHolder) view.getTag();
								temp_soundViewHolder.kids_playsound_tv_4.setText(kids.get(temp_soundViewHolder.position).getName() == null ? "" : kids.get(temp_soundViewHolder.position).getName());
							}
						}
						
						selectBook();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
        kids_playsound_tv_10 = (TextView)findViewById(R.id.kids_playsound_tv_10);
        this.kids_playsound_tv_11 = (TextView)findViewById(R.id.kids_playsound_tv_11);
        this.kids_playsound_tv_8 = (TextView)findViewById(R.id.kids_playsound_tv_8);
        this.kids_playsound_tv_1 = (TextView)findViewById(R.id.kids_playsound_tv_1); 
        kids_playsound_hv_1 = (HorizontalScrollView)findViewById(R.id.kids_playsound_hv_1);
        skbProgress = (SeekBar) findViewById(R.id.kids_playsound_bar_2bar);
     	// The listener converts the bar position into a playback time and seeks only when the user
     	// releases the thumb.
     	skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
     	common_rl = (RelativeLayout)findViewById(R.id.common_rl);
     	this.kids_playsound_rt_2 = (LinearLayout)findViewById(R.id.kids_playsound_rt_2);
        this.kids_playsound_rt_1 = (RelativeLayout)findViewById(R.id.kids_playsound_rt_1);
     	
    }
    private  void initData(){
      
        try{
            // Call-state listening starts here and is cancelled with LISTEN_NONE in onDestroy. A
            // failure is caught apart so the story setup below still runs.
            TelephonyManager telephonyManager=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
            myPhoneListener = new MyPhoneListener();
            telephonyManager.listen( myPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }catch(Exception e1){
        	e1.printStackTrace();
        }
        
       
        
        try {
            // The option extra holds "name" and "position". An exception anywhere in this block,
            // including a missing key, jumps to the catch and skips the rest of the setup.
            String jsonstr = getIntent().getExtras().getString("option");
            if(jsonstr!=null && jsonstr!=""){
                JSONObject option = new JSONObject(jsonstr);
                name = option.getString("name");
                clickPosition = option.getInt("position");
            }
            
            String title_name;
            // Header title follows the same rule as the share title in the share button's handler,
            // but without the suffix.
            if(name != null && name.equals("托马斯多多岛")){
				title_name = "托马斯和朋友";
			}else if(name.substring(name.length() - 1, name.length()).equals("岛")){
				title_name = name.substring(0, name.length() - 1);
			}else{
				title_name = name;
			}
            
            kids_playsound_tv_1.setText(title_name);
            // Element 0 of the returned array is parsed as an int, and only when it is 0 is
            // element 1 passed to getKidsThemes to find this theme's background card image.
            String[] res_kids_kidsThemes = KidsManager.getInstance().getKidsKidsThemes(kidsPlaySoundActivity, null, 1);
        	if(Integer.valueOf(res_kids_kidsThemes[0])==0){
	    		List<KidsTheme> kidsThemes = KidsManager.getInstance().getKidsThemes(kidsPlaySoundActivity , res_kids_kidsThemes[1]);
	    		KidsTheme  widthONeWid = KidsManager.getInstance().getKidsThemeByName(kidsThemes, name);
	    		if(widthONeWid!=null&&StringUtils.isNotEmpty(widthONeWid.getBackgroundCardImg())){
		    		// A bitmap returned directly is used as the page background now;
		    		// handler_bgImage applies the same background when it later receives a what==1
		    		// message carrying a bitmap.
		    		Bitmap bitmap_Background = CouponManager.getInstance().loadDownImage(kidsPlaySoundActivity, downloadMgr, isActive, 
		    				null, null, widthONeWid.getBackgroundCardImg(), 0, null, handler_bgImage);
		    		
                    if(bitmap_Background != null && !bitmap_Background.isRecycled()){
                    	Drawable drawable_background = new BitmapDrawable(bitmap_Background);
                		// View.setBackground exists only from API 16, so older levels use
                		// setBackgroundDrawable; the same split recurs wherever a background is
                		// set.
                		if(Build.VERSION.SDK_INT>=16){
                			common_rl.setBackground(drawable_background);
                		}else{
                			common_rl.setBackgroundDrawable(drawable_background);
                		}
                    }
	    		}
        	}
            
           
            // Builds the thumbnail strip and fills kids; the scroll and the player setup below
            // need it done first.
            kids(name);
            // Delayed 100 ms so the strip has been laid out before scrolling. The x offset is
            // clickPosition times Utils.getNormalPX(107, ...), so position 3 scrolls by three of
            // those units to bring the selected item into view.
            new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					kids_playsound_hv_1.scrollTo(clickPosition * Utils.getNormalPX(107, kidsPlaySoundActivity), 0);
				}
            	
			}, 100);
           
            
            // Reuses the existing shared player and attaches this screen's seek bar to it. The
            // play or pause button then mirrors whether that player is still playing.
            KidsTalkingBooksActivity.soundPlayer.setSkbProgress(skbProgress);
            if(KidsTalkingBooksActivity.soundPlayer.isPlaying()){
                goPlay();
            }else{
               
                goPause();
                
            }
            
        }catch(Exception e1){
            e1.printStackTrace();
        }
    }
    /**
     * Called first by selectBook: destroys the shared player and clears the static field, so the
     * next story always gets a newly initialised player. It also resets the bar, the time labels
     * and the buttons.
     */
    private void initPlayView(){
        try{
            if(KidsTalkingBooksActivity.soundPlayer!=null){
                KidsTalkingBooksActivity.soundPlayer.destroy();
                KidsTalkingBooksActivity.soundPlayer = null;
            }
            skbProgress.setProgress(0);
            this.kids_playsound_tv_10.setText(R.string.kids_time_before);
            this.kids_playsound_tv_11.setText(R.string.kids_time_after);
            this.kids_playsound_iv_9.setVisibility(View.GONE);
            this.kids_playsound_iv_10.setVisibility(View.VISIBLE);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Unlike initPlayView this keeps the player object and only marks it stopped. The seek bar
     * listener calls it when progress comes within 5 of the maximum.
     */
    private void stopPlayView(){
        try{
            if(KidsTalkingBooksActivity.soundPlayer!=null){
                KidsTalkingBooksActivity.soundPlayer.setStop(true);
            }
            skbProgress.setProgress(0);
            this.kids_playsound_tv_10.setText(R.string.kids_time_before);
            this.kids_playsound_tv_11.setText(R.string.kids_time_after);
            this.kids_playsound_iv_9.setVisibility(View.GONE);
            this.kids_playsound_iv_10.setVisibility(View.VISIBLE);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Lock mode hides back, lock, comment and share and shows only the unlock button; unlocking
     * reverses each visibility and clears isLock.
     */
    private void lockView(boolean islock){
		try{
			if(islock){
				isLock = true;
				common_iv_back.setVisibility(View.INVISIBLE);
				common_iv_right.setVisibility(View.INVISIBLE);
				
				kids_playsound_iv_21.setVisibility(View.INVISIBLE);
				kids_playsound_iv_22.setVisibility(View.INVISIBLE);
				
				common_iv_right2.setVisibility(View.VISIBLE);
				
			}else{
				isLock = false;
				common_iv_back.setVisibility(View.VISIBLE);
				common_iv_right.setVisibility(View.VISIBLE);
				
				kids_playsound_iv_21.setVisibility(View.VISIBLE);
				kids_playsound_iv_22.setVisibility(View.VISIBLE);
				
				common_iv_right2.setVisibility(View.INVISIBLE);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void gotoKidsUnLockActivity(){
		Intent intent = new Intent(kidsPlaySoundActivity,KidsUnLockActivity.class);
		startActivity(intent);
    }
	public void gotoKidsLockActivity(){
		Intent intent = new Intent(kidsPlaySoundActivity,KidsLockActivity.class);
		startActivity(intent);
    }
    /**
     * Listens for the two lock actions sent by the lock and unlock screens; onDestroy unregisters
     * this receiver.
     */
    public void initReceiver(){
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_KIDSLOCK_SET");
		intentFilter.addAction("ACTION_KIDSLOCK_OPEN");
		loginCommandReceiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				if(intent.getAction().equals("ACTION_KIDSLOCK_SET")){
					lockView(true);
				}
				else if(intent.getAction().equals("ACTION_KIDSLOCK_OPEN")){
					lockView(false);
				}
			}
		};
		SytemUtil.registerOwnReceiver(this, loginCommandReceiver, intentFilter);
	}
    CommonSocialDialog commonSocialDialog;
    /**
     * Stops any dialog still held in commonSocialDialog before showing a new one, so repeated taps
     * do not stack dialogs.
     */
    private void openRuleDialog(final String content, final String shareImagePath, final String title, final String link){
    	if(commonSocialDialog != null){
    		commonSocialDialog.stop();
    	}
    	commonSocialDialog = CommonSocialDialog.show(kidsPlaySoundActivity, true, new CommonSocialDialog.ISocialDialog() {
		
			@Override
			public void shareToWechatSmall() {
				//do nothing
			}
			
			@Override
			public void shareToWechatSession() {//发送给朋友
				try{
						
						String imagePath = KidsManager.getInstance().getKidsShareImagePath(kidsPlaySoundActivity, getResources(), KidsManager.getInstance().getWxShareLink());
						
						JSONObject opts = new JSONObject();
						opts.put("content", content);
						opts.put("imagePath", imagePath);
						opts.put("link", link);
						opts.put("title", title);
						opts.put("sendType", 3);
						opts.put("scene", 1);
						
						String content = opts.optString("content");
		
		
						
						ISocialService service = (ISocialService)BeldeRia.singleton().getServiceLocator().lookupService("TENCENT_WEIXIN_SERVICE");
						if (service != null) {
							
							// The third argument is 0 here and 1 in shareToWechatMoment, and
							// nothing else differs between the two callbacks. Results are posted
							// to handler_sharemsg so the toast is raised through that handler.
							service.share(content, imagePath, 0, kidsPlaySoundActivity, opts, new ISocialService.CallbackListener() {
								
								@Override
								public void onSuccess() {
									Message msg_handler = new Message();
									msg_handler.what = 1;
									handler_sharemsg.sendMessage(msg_handler);
								}
								
								@Override
								public void onFail(int code, String msg, JSONObject content) {
									// A failure with code -2 shows no toast; every other failure
									// code posts what 3.
									if(code!=-2){
										Message msg_handler = new Message();
										msg_handler.what = 3;
										handler_sharemsg.sendMessage(msg_handler);
									}
								}
								
								@Override
								public void onSuccess(int code, String msg, JSONObject content) {
									Message msg_handler = new Message();
									msg_handler.what = 1;
									handler_sharemsg.sendMessage(msg_handler);
								}
							},null);
							
						}
						
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
			@Override
			public void shareToWechatMoment() {//发送到朋友圈
				try{
						String imagePath = KidsManager.getInstance().getKidsShareImagePath(kidsPlaySoundActivity, getResources(), KidsManager.getInstance().getWxShareLink());
						
						JSONObject opts = new JSONObject();
						opts.put("content", content);
						opts.put("imagePath", imagePath);
						opts.put("link", link);
						opts.put("title", title);
						opts.put("sendType", 3);
						opts.put("scene", 1);
						String content = opts.optString("content");
		
		
						
						ISocialService service = (ISocialService)BeldeRia.singleton().getServiceLocator().lookupService("TENCENT_WEIXIN_SERVICE");
						if (service != null) {
							service.share(content, imagePath, 1, kidsPlaySoundActivity, opts, new ISocialService.CallbackListener() {
								
								@Override
								public void onSuccess() {
									Message msg_handler = new Message();
									msg_handler.what = 1;
									handler_sharemsg.sendMessage(msg_handler);
								}
								
								@Override
								public void onFail(int code, String msg, JSONObject content) {
									if(code!=-2){
										Message msg_handler = new Message();
										msg_handler.what = 3;
										handler_sharemsg.sendMessage(msg_handler);
									}
								}
								
								@Override
								public void onSuccess(int code, String msg, JSONObject content) {
									Message msg_handler = new Message();
									msg_handler.what = 1;
									handler_sharemsg.sendMessage(msg_handler);
								}
							},null);
							
						}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
			@Override
			public void shareToSina() {
			}
			
			@Override
			public void cancel() {
				//do nothing
			}
			
		 });
    }
    /**
     * Shows the success toast for what 1 and the failure toast for what 3, and nothing once the
     * activity is no longer active.
     */
    private Handler handler_sharemsg = new Handler(){
    	public void handleMessage(Message msg) {
    		if(isActive){
	    		switch (msg.what) {
				case 1:
					Toast.makeText(kidsPlaySoundActivity, "分享成功！", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(kidsPlaySoundActivity, "分享失败！", Toast.LENGTH_SHORT).show();
					break;
	
				default:
					break;
				}
    		}
    	};
    };
    /**
     * For each Kid it inflates one strip child, tags it with a holder and appends it in list
     * order. It requests the small image keyed by the item's position and sets up the tap handler.
     * For the item at clickPosition it also applies the enlarged look, the background, the title
     * and the language button visibility.
     */
    public void kids(String name){
		try{
			kids = KidsManager.getInstance().getKidsByName(kidsPlaySoundActivity,name);
			if(kids != null){
				for(int i = 0 ;i < kids.size() ; i++){
					View view_temp = this.getLayoutInflater().inflate(R.layout.amt_kidplaysound_view_child, 
					new RelativeLayout(kidsPlaySoundActivity), false);
					
					ImageView kids_playsound_iv_2 = (ImageView)view_temp.findViewById(R.id.kids_playsound_iv_2);
					TextView kids_playsound_tv_4 = (TextView)view_temp.findViewById(R.id.kids_playsound_tv_4);
					
					SoundViewHolder soundViewHolder = new SoundViewHolder();
					soundViewHolder.kids_playsound_iv_2 = kids_playsound_iv_2;
					soundViewHolder.kids_playsound_tv_4 = kids_playsound_tv_4;
					soundViewHolder.position = i;
					soundViewHolder.kid = kids.get(i);
				    view_temp.setTag(soundViewHolder);
				    kids_playsound_rt_2.addView(view_temp);
				    
				    final int position = i;
				    // Position is passed as the key so handler_soundView can find this child's
				    // holder when the image arrives later.
				    Bitmap bitmap = CouponManager.getInstance().loadDownImage(kidsPlaySoundActivity, downloadMgr, isActive, 
						    null, null, soundViewHolder.kid.getSmallImg(), position, null, handler_soundView);
                	if(bitmap != null){
                		soundViewHolder.kids_playsound_iv_2.setImageBitmap(bitmap);
                	}
                	// The large image is requested with position 0 and its results go to
                	// handler_imageViewBig, whose handleMessage does nothing.
                	CouponManager.getInstance().loadDownImage(kidsPlaySoundActivity, downloadMgr, isActive, 
						    null, null, soundViewHolder.kid.getBigImg(), 0, null, handler_imageViewBig);
                	
                	kids_playsound_iv_2.setSoundEffectsEnabled(false);
                	kids_playsound_iv_2.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							try{
								Bitmap bitmap1= CouponManager.getInstance().loadDownImage(kidsPlaySoundActivity, downloadMgr, isActive, 
							    		null, null, soundViewHolder.kid.getSmallImg(), position, null, handler_soundView);
		                    
		                    	if(bitmap1 != null){
									// Acts only when the small image is already available and a
									// different item was tapped. lastClickBack must run before
									// clickPosition is overwritten, because it shrinks the item at
									// the old position. The tapped item is enlarged to 96 by 130
									// and shown rotated by 350, then selectBook starts its story.
									if(clickPosition != position){
										lastClickBack(clickPosition);
										RelativeLayout.LayoutParams lp_amt_view1_tv_1 = (RelativeLayout.LayoutParams) soundViewHolder.kids_playsound_iv_2.getLayoutParams();
										lp_amt_view1_tv_1.width = Utils.getNormalPX(96.0f, kidsPlaySoundActivity);
										lp_amt_view1_tv_1.height = Utils.getNormalPX(130.0f, kidsPlaySoundActivity);
										soundViewHolder.kids_playsound_iv_2.setLayoutParams(lp_amt_view1_tv_1);
										soundViewHolder.kids_playsound_iv_2.setImageBitmap(BitmapUtils.rotateImage(bitmap1, 350, false));
										
										clickPosition = position;
										selectBook();
									}
									
		                        }
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					});
                	
                	
                	// The label is read the same way as in selectBook, and isEnglish is set to
                	// match the name shown.
                	if(kids_playsound_tv_21.getText().toString().equals(kidsPlaySoundActivity.getResources().getString(R.string.kid_letter_english))){
						soundViewHolder.kids_playsound_tv_4 .setText(soundViewHolder.kid.getName() == null ? "" :soundViewHolder.kid.getName());
						isEnglish = false;
					}else{
						soundViewHolder.kids_playsound_tv_4 .setText(soundViewHolder.kid.getEname() == null ? "" :soundViewHolder.kid.getEname());
						isEnglish = true;
					}
                	
                	// Initial selection from the intent. The same enlarged, rotated look as a tap
                	// is applied, and the large image becomes the play area background. The large
                	// image is requested with clickPosition so a later result passes
                	// playViewHandler's position check.
                	if(clickPosition == position){
                		
                		RelativeLayout.LayoutParams lp_amt_view1_tv_1 = (RelativeLayout.LayoutParams) soundViewHolder.kids_playsound_iv_2.getLayoutParams();
						lp_amt_view1_tv_1.width = Utils.getNormalPX(96.0f, kidsPlaySoundActivity);
						lp_amt_view1_tv_1.height = Utils.getNormalPX(130.0f, kidsPlaySoundActivity);
						soundViewHolder.kids_playsound_iv_2.setLayoutParams(lp_amt_view1_tv_1);
						if(bitmap != null) soundViewHolder.kids_playsound_iv_2.setImageBitmap(BitmapUtils.rotateImage(bitmap, 350, false));
                		
                		clickPosition = position;
                		if(Build.VERSION.SDK_INT>=16){
                    		kids_playsound_rt_1.setBackground(null);
                    	}else{
                    		kids_playsound_rt_1.setBackgroundDrawable(null);
                    	}
                		Bitmap bitmap1= CouponManager.getInstance().loadDownImageCanRepeat(kidsPlaySoundActivity, downloadMgr, isActive, 
		                		null, null, soundViewHolder.kid.getBigImg(), clickPosition, null, playViewHandler);
		                    
	                    	if(bitmap1 != null){
	                    		Drawable drawable = new BitmapDrawable(bitmap1);
	                    		if(Build.VERSION.SDK_INT>=16){
	                        		kids_playsound_rt_1.setBackground(drawable);
	                        	}else{
	                        		kids_playsound_rt_1.setBackgroundDrawable(drawable);
	                        	}
	                    	}
                		
                		
                		
                		
                		if(kids_playsound_tv_21.getText().toString().equals(kidsPlaySoundActivity.getResources().getString(R.string.kid_letter_english))){
    						kids_playsound_tv_8 .setText(soundViewHolder.kid.getName() == null ? "" :soundViewHolder.kid.getName());
    						isEnglish = false;
    					}else{
    						kids_playsound_tv_8 .setText(soundViewHolder.kid.getEname() == null ? "" :soundViewHolder.kid.getEname());
    						isEnglish = true;
    					}
                		// The language toggle is shown only when isShowSwitch approves this Kid
                		// for the current language.
                		if(KidsManager.getInstance().isShowSwitch(soundViewHolder.kid, isEnglish)){
                			kids_playsound_rt_11.setVisibility(View.VISIBLE);
                		}else{
                			kids_playsound_rt_11.setVisibility(View.INVISIBLE);
                		}
                		
                		
                		
                		
                	}
                	
                
				}
				
				
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Links a strip child to its thumbnail, caption, index in kids and Kid, so the other methods
	 * can reach an item from its tagged view.
	 */
	private final class SoundViewHolder{
		ImageView kids_playsound_iv_2 ;
		TextView kids_playsound_tv_4;
		int position;
		Kid kid;//每个item对应的kid
	}
	
	/**
	 * Returns the item at the given position to the normal 79 by 102 size with its unrotated small
	 * image, and stops at the first match.
	 */
	private void lastClickBack(int position){
		for(int i = 0;i < kids_playsound_rt_2.getChildCount(); i++){
			View view = kids_playsound_rt_2.getChildAt(i);
			if(view.getTag() == null) continue;
			SoundViewHolder temp_soundViewHolder = (SoundViewHolder) view.getTag();
			
			if(temp_soundViewHolder.position == position){
				RelativeLayout.LayoutParams lp_amt_view1_tv_1 = (RelativeLayout.LayoutParams) temp_soundViewHolder.kids_playsound_iv_2.getLayoutParams();
				lp_amt_view1_tv_1.width = Utils.getNormalPX(79.0f, kidsPlaySoundActivity);
				lp_amt_view1_tv_1.height = Utils.getNormalPX(102.0f, kidsPlaySoundActivity);
				temp_soundViewHolder.kids_playsound_iv_2.setLayoutParams(lp_amt_view1_tv_1);
				Bitmap bitmap = CouponManager.getInstance().loadDownImage(kidsPlaySoundActivity, downloadMgr, isActive, 
	            		null, null, temp_soundViewHolder.kid.getSmallImg(), position, null, handler_soundView);
	            	
                	if(bitmap != null && !bitmap.isRecycled()){
                		temp_soundViewHolder.kids_playsound_iv_2.setImageBitmap(bitmap);
                	}
				return;
			}
		}
	}
	
	/**
	 * Runs on every selection and language change. It tears down the old player, resolves the
	 * title and sound URL for the current language, builds a new player, starts it 100 ms later
	 * and sets the large image as background.
	 */
	private void selectBook(){
        initPlayView();
        try{
        	Kid tmpKid =  kids.get(clickPosition);
        	// Language button visibility is decided with the isEnglish value held before this
        	// call; the label check just below then recomputes isEnglish.
        	if(KidsManager.getInstance().isShowSwitch(tmpKid, isEnglish)){
    			kids_playsound_rt_11.setVisibility(View.VISIBLE);
    		}else{
    			kids_playsound_rt_11.setVisibility(View.INVISIBLE);
    		}
            if(kids_playsound_tv_21.getText().toString().equals(kidsPlaySoundActivity.getResources().getString(R.string.kid_letter_english))){
				kids_playsound_tv_8 .setText(tmpKid.getName() == null ? "":tmpKid.getName());
				isEnglish = false;
			}else{
				kids_playsound_tv_8 .setText(tmpKid.getEname() == null ? "":tmpKid.getEname());
				isEnglish = true;
			}
            // A non-empty return is used as the player source. Otherwise the remote sound URL from
            // getSoundUrl is used, and handler_mp3 may rebuild the player once the download
            // reports.
            String urlUserFull = CouponManager.getInstance().loadDownMp3(kidsPlaySoundActivity, downloadMgr, isActive, 
            		KidsManager.getInstance().getSoundUrl(tmpKid, isEnglish), clickPosition, handler_mp3);
            if(StringUtils.isNotEmpty(urlUserFull)){
            	KidsTalkingBooksActivity.soundPlayer = SoundPlayer.getInstance();
            	KidsTalkingBooksActivity.soundPlayer.initSoundPlayer(kidsPlaySoundActivity,urlUserFull,skbProgress,kids_playsound_tv_10,kids_playsound_tv_11,clickPosition);
                // The 100 ms delay lets initSoundPlayer finish before play() starts the audio on a
                // worker thread; the language flag is stored on the player so the next visit
                // restores it.
                new android.os.Handler().postDelayed(new Runnable(){
                    public void run() {
                    	play();
                    }
                }, 100);
                KidsTalkingBooksActivity.soundPlayer.isEnglish = isEnglish;
            }else{
            	KidsTalkingBooksActivity.soundPlayer = SoundPlayer.getInstance();
            	KidsTalkingBooksActivity.soundPlayer.initSoundPlayer(kidsPlaySoundActivity,
            			KidsManager.getInstance().getSoundUrl(tmpKid, isEnglish),skbProgress,kids_playsound_tv_10,kids_playsound_tv_11,clickPosition);
                new android.os.Handler().postDelayed(new Runnable(){
                    public void run() {
                    	play();
                    }
                }, 100);
                KidsTalkingBooksActivity.soundPlayer.isEnglish = isEnglish;
            }
            if(Build.VERSION.SDK_INT>=16){
        		kids_playsound_rt_1.setBackground(null);
        	}else{
        		kids_playsound_rt_1.setBackgroundDrawable(null);
        	}
            
            
            
            Bitmap bitmap1= CouponManager.getInstance().loadDownImageCanRepeat(kidsPlaySoundActivity, downloadMgr, isActive, 
	        		null, null, tmpKid.getBigImg(), clickPosition, null, playViewHandler);
            
        	if(bitmap1 != null){
        		Drawable drawable = new BitmapDrawable(bitmap1);
        		if(Build.VERSION.SDK_INT>=16){
            		kids_playsound_rt_1.setBackground(drawable);
            	}else{
            		kids_playsound_rt_1.setBackgroundDrawable(drawable);
            	}
        	}
            
            // Published in a static field so other screens can reach the current progress bar.
            KidsTalkingBooksActivity.seekBarAll = skbProgress;
        }catch(Exception e){
            e.printStackTrace();
        }
    }
	/**
	 * Shows the pause button, runs the blocking play call on a new thread and then logs the play
	 * with the story's name and id. The log runs even when no player exists.
	 */
	private void play(){
        if(KidsTalkingBooksActivity.soundPlayer!=null){
            this.kids_playsound_iv_9.setVisibility(View.VISIBLE);
            this.kids_playsound_iv_10.setVisibility(View.GONE);
            new Thread(new Runnable(){
                   public void run() {
                       try{
                    	   KidsTalkingBooksActivity.soundPlayer.play();
                       }catch(Exception e){
                           e.printStackTrace();
                       }
                   }
               }).start();
        }
        try{
        	if(kids!=null && kids.get(clickPosition)!=null){
        		crm_story_playLog(kids.get(clickPosition).getName(),kids.get(clickPosition).getId());
            }
        }catch(Exception e){
        	e.printStackTrace();
        }
    }
	/**
	 * Sends the play log through KidsManager; both listener methods are empty, so the outcome has
	 * no effect here.
	 */
	public void crm_story_playLog(String storyName,long storyId){
		KidsManager.getInstance().crm_story_playLog(kidsPlaySoundActivity, storyName, storyId, new RequestListener() {
			
			@Override
			public void onError(HttpException e) {}
			
			@Override
			public void onComplete(String response) {}
		});
	}
    /**
     * Switches the buttons and calls gopause on a worker thread; it does nothing when no shared
     * player exists, and goPlay below mirrors it with goplay.
     */
    private void goPause(){
        if(KidsTalkingBooksActivity.soundPlayer!=null){
            
            this.kids_playsound_iv_9.setVisibility(View.GONE);
            this.kids_playsound_iv_10.setVisibility(View.VISIBLE);
            new Thread(new Runnable(){
                public void run() {
                    try{
                    	KidsTalkingBooksActivity.soundPlayer.gopause();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    
                }
            }).start();
        }
    }
    private void goPlay(){
        if(KidsTalkingBooksActivity.soundPlayer!=null){
            
            this.kids_playsound_iv_9.setVisibility(View.VISIBLE);
            this.kids_playsound_iv_10.setVisibility(View.GONE);
            new Thread(new Runnable(){
                public void run() {
                    try{
                    	KidsTalkingBooksActivity.soundPlayer.goplay();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    
                }
            }).start();
        }
    }
	 /**
	  * Maps bar position to milliseconds as duration times progress divided by max. For a 200000
	  * ms story at progress 50 of max 100, 100000 is stored and used by seekTo when the thumb is
	  * released. Progress above max minus 5 resets the view through stopPlayView instead.
	  */
	 private class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        int progress;
        
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            
            try{
                if(KidsTalkingBooksActivity.soundPlayer!=null){
                    if(progress > seekBar.getMax()-5){
                    	stopPlayView();
                    }else{
                        // This runs for every progress change, including those driven by the
                        // player, so the labels update during playback; only onStopTrackingTouch
                        // actually seeks.
                        long time = KidsTalkingBooksActivity.soundPlayer.mediaPlayer.getDuration()*progress;
                        this.progress = (int)(time / seekBar.getMax());
                        kids_playsound_tv_10.setText(KidsTalkingBooksActivity.soundPlayer.getMusicTime());
                        kids_playsound_tv_11.setText(KidsTalkingBooksActivity.soundPlayer.getCurrntMusicTime(progress, skbProgress.getMax()));
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            } 
            
        }

        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        public void onStopTrackingTouch(SeekBar seekBar) {

            try{
                if(KidsTalkingBooksActivity.soundPlayer!=null)
                	KidsTalkingBooksActivity.soundPlayer.mediaPlayer.seekTo(this.progress);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
     }

    /**
     * Puts a downloaded small image into the strip child whose holder position matches the
     * message's position. If no child matches, nothing changes.
     */
    private Handler handler_soundView = new Handler(){
        public void handleMessage(Message msg) {
        	if(isActive){
	            switch (msg.what){
	            case 1:
	                try{
	                    BaseImageObj tmpObj = (BaseImageObj)msg.obj;
	                    ImageView imageView = null;
	                    for(int i = 0;i < kids_playsound_rt_2.getChildCount(); i++){
                  		  View view = kids_playsound_rt_2.getChildAt(i);
                  		  if(view.getTag() == null) continue;
	                      SoundViewHolder temp_soundViewHolder = (SoundViewHolder) view.getTag();
	                      if(temp_soundViewHolder.position == tmpObj.getPosition()){
	                    	  imageView = temp_soundViewHolder.kids_playsound_iv_2;
	                    	  break;
	                      }
                  	    }
                        if(imageView!=null && tmpObj.getBitmap() != null)
                        	imageView.setImageBitmap(tmpObj.getBitmap());
	                }catch(Exception e){
	                    e.printStackTrace();
	                }
	            break;
	            }
        	}
        };
    };
    private Handler handler_imageViewBig = new Handler(){
        public void handleMessage(Message msg) {
        };
    };
    /**
     * Applies a large image as the play area background only if it belongs to the item still
     * selected, so a slow download for a previously tapped story cannot replace the current one.
     */
    private Handler playViewHandler = new Handler(){
        public void handleMessage(Message msg) {
        	if(isActive){
	            switch (msg.what){
	            case 1:
	                try{
	                	 BaseImageObj tmpObj = (BaseImageObj)msg.obj;
                    	if(tmpObj.getPosition() == clickPosition){
	                    	if(tmpObj.getBitmap() != null && !tmpObj.getBitmap().isRecycled()){
	                    		Drawable drawable = new BitmapDrawable(tmpObj.getBitmap());
	                    		if(Build.VERSION.SDK_INT>=16){
	                        		kids_playsound_rt_1.setBackground(drawable);
	                        	}else{
	                        		kids_playsound_rt_1.setBackgroundDrawable(drawable);
	                        	}
	                    	}
	                    }
	                }catch(Exception e){
	                    e.printStackTrace();
	                }
	                
	            break;
	            }
        	}
        };
    };
    /**
     * Late delivery path for the theme's background card requested in initData.
     */
    private Handler handler_bgImage = new Handler(){
        public void handleMessage(Message msg) {
            if(isActive){
	            switch (msg.what){
	            case 1:
	                try{
	                    BaseImageObj tmpObj = (BaseImageObj)msg.obj;
	                    if(tmpObj.getBitmap() != null && !tmpObj.getBitmap().isRecycled()){
                    		Drawable drawable = new BitmapDrawable(tmpObj.getBitmap());
                    		if(Build.VERSION.SDK_INT>=16){
                        		common_rl.setBackground(drawable);
                        	}else{
                        		common_rl.setBackgroundDrawable(drawable);
                        	}
                    	}
	                }catch(Exception e){
	                    e.printStackTrace();
	                }
	            break;
	            }
            }
        };
    };
    /**
     * True when English is the current story language. kids() and selectBook derive it from the
     * language label, and it is copied to the shared player and used to choose sound URLs.
     */
    boolean isEnglish = false;
    private Handler handler_mp3 = new Handler() {
        public void handleMessage(Message msg) {
        	if(isActive){
	            switch (msg.what) {
	                case 1:
	                    try{
	                        BaseMP3Obj mp3Obj = (BaseMP3Obj)msg.obj;
	                        // Rebuilds the player with the downloaded file only for the selected
	                        // story, and only while the player is neither playing nor paused, so
	                        // playback already in progress is not restarted.
	                        if(clickPosition == mp3Obj.position){
		                        if(!KidsTalkingBooksActivity.soundPlayer.isPlaying()&&!KidsTalkingBooksActivity.soundPlayer.pause){
		                        	KidsTalkingBooksActivity.soundPlayer = SoundPlayer.getInstance();
		                        	KidsTalkingBooksActivity.soundPlayer.initSoundPlayer(kidsPlaySoundActivity,mp3Obj.url,
		                        			skbProgress,kids_playsound_tv_10,kids_playsound_tv_11,clickPosition);
		                            new android.os.Handler().postDelayed(new Runnable(){
		                                public void run() {
		                                	play();
		                                }
		                            }, 100);
		                            KidsTalkingBooksActivity.soundPlayer.isEnglish = isEnglish;
		                        }
	                        }
	                    }catch(Exception e){
	                        e.printStackTrace();
	                    }
	                break;
	            }
            }
        }
    };
 
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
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
        // Cleared right after super so Handler messages still queued are ignored. The lock
        // receiver and the call-state listener are then removed.
        isActive = false;
        if(loginCommandReceiver!=null) unregisterReceiver(loginCommandReceiver);
        if(myPhoneListener!=null){
            TelephonyManager telephonyManager=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(myPhoneListener, PhoneStateListener.LISTEN_NONE);
            myPhoneListener = null;
        }
    }
    @Override
    public void onBackPressed() {
    	// While locked, Back is swallowed; only the unlock flow clears isLock.
    	if(!isLock)
    		finish();
    }
	MyPhoneListener myPhoneListener;
	/**
	 * Ringing calls callIsComing and the return to idle calls callIsDown on the shared player;
	 * other call states are ignored.
	 */
	private final class MyPhoneListener extends PhoneStateListener{
        public void onCallStateChanged(int state,String incomingNumber){
            switch(state){
            case TelephonyManager.CALL_STATE_RINGING:
                try{
                    if(KidsTalkingBooksActivity.soundPlayer!=null){
                    	KidsTalkingBooksActivity.soundPlayer.callIsComing();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                try{
                    if(KidsTalkingBooksActivity.soundPlayer!=null){
                    	KidsTalkingBooksActivity.soundPlayer.callIsDown();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
