/*
 * Shows a kids' audio-story player. onCreate wires the controls and registers for the lock
 * broadcasts, then initData fetches the story list and reads the starting index from the intent's
 * "option" JSON. kids() then builds one row per story in the horizontal strip and posts selectBook
 * for the selected row. selectBook resets the player, picks Chinese or English from the toggle
 * label, fetches or streams that story's MP3, and starts playback 100 ms later on a worker thread.
 * Images and audio that arrive later come in as handler messages with what 1. clickPosition,
 * isEnglish, storys and soundPlayer are shared across listeners and handlers, and every handler
 * ignores messages once onDestroy clears isActive.
 */
package com.bellelor.android.superkfc.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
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
import com.pelverix.android.common2.lang.StringUtils;
import com.belderia.android.device.DeviceTools;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.CouponManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.KidsManager;
import com.bellelor.android.superkfc.utils.SoundPlayer;
import com.bellelor.android.superkfc.vo.BaseImageObj;
import com.bellelor.android.superkfc.vo.BaseMP3Obj;
import com.bellelor.android.superkfc.vo.KidsTheme;
import com.bellelor.android.superkfc.vo.Story;
import com.bellelor.android.superkfc.utils.SytemUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * Click listeners, delayed runnables and handlers all read this activity's fields. clickPosition
 * indexes both storys and the SoundViewHolder tags on the row views.
 */
public class KidsPlaySound2Activity extends BaseActivity {

	//全局变量
	KidsPlaySound2Activity kidsPlaySound2Activity;

	/** 标题栏 */
	View common_iv_back;
	/**
	 * Opens the lock screen. lockView hides it while the screen is locked.
	 */
	ImageView common_iv_right;
	/**
	 * Opens the unlock screen. lockView shows it only while the screen is locked.
	 */
	ImageView common_iv_right2;
	/**
	 * Receives the theme background image loaded in setTheme or delivered through handler_bgImage.
	 */
	RelativeLayout common_rl;

	/** 中间布局 */
	ImageView kids_playsound_iv_10;
	/**
	 * Pause button, visible only while playing. play, goplay, pause_1, initPlayView and
	 * stopPlayView switch it and the play button so exactly one of the two shows.
	 */
	ImageView kids_playsound_iv_9;
	/**
	 * Filled by getMusicTime when the seek bar moves, and handed to SoundPlayer in
	 * initSoundPlayer.
	 */
	TextView kids_playsound_tv_10;
	/**
	 * Filled by getCurrntMusicTime from the seek bar's progress and max, and also handed to
	 * SoundPlayer.
	 */
	TextView kids_playsound_tv_11;
	
	/**
	 * Opens the comment page for the selected story. lockView hides it while locked.
	 */
	ImageView kids_playsound_iv_21;
	/**
	 * Opens the share dialog for the selected story. lockView hides it while locked.
	 */
	ImageView kids_playsound_iv_22;
	/**
	 * Language toggle. selectBook makes it visible only when isShowSwitch accepts the selected
	 * story for the current language.
	 */
	RelativeLayout kids_playsound_rt_11;
	/**
	 * The toggle's label also stores the language state: text equal to kids_btn_zhong means
	 * Chinese names are shown. Both the toggle click and selectBook read it.
	 */
	TextView kids_playsound_tv_21;
	
	/**
	 * Title of the selected story, set to its Chinese or English name to match the toggle.
	 */
	TextView kids_playsound_tv_8;

	/**
	 * Scrolled after setup so that the selected row is in view.
	 */
	HorizontalScrollView kids_playsound_hv_1;
	/**
	 * Holds one inflated row per story, each tagged with a SoundViewHolder. Every handler and
	 * listener finds rows by scanning these tags.
	 */
	LinearLayout kids_playsound_rt_2;
	/**
	 * Shows the selected story's big image as its background.
	 */
	RelativeLayout kids_playsound_rt_1;
	
	/*界面是否处于活动状态*/
	private boolean isActive = false;

	/*播放及图片加载相关变量*/
	SoundPlayer soundPlayer;
	/**
	 * Theme name read from the story's tptheme JSON in setTheme. It is used for the share title,
	 * the theme id in the share link and the theme background lookup.
	 */
	String name = null;
	/**
	 * Looked up in onCreate before initData runs, because every image and MP3 load passes it
	 * along.
	 */
	IDownloadManager downloadMgr = null;

	//界面传递数据相关变量
	private List<Story> storys;

	/**
	 * Index into storys of the selected story. It starts at 0, can be replaced by the intent's
	 * "position", and is updated before each selectBook call.
	 */
	private int clickPosition = 0;

	/**
	 * Progress updates from SoundPlayer go through SeekBarChangeEvent, which also seeks when the
	 * user lets go.
	 */
	private SeekBar skbProgress;
	
	/*锁屏内容*/
	private boolean isLock = false;

	/**
	 * Registered in initReceiver and unregistered in onDestroy.
	 */
	BroadcastReceiver loginCommandReceiver;

	/**
	 * Kept so onDestroy can stop the call-state listening with LISTEN_NONE.
	 */
	MyPhoneListener myPhoneListener;
	
	/**
	 * Kept so a dialog that is already open is stopped before a new share dialog is shown.
	 */
	CommonSocialDialog commonSocialDialog;
	
	//检查wifi状态
	AlertDialog.Builder wifiAlarmDialog;
	
	
	/**
	 * The order matters. downloadMgr must be set before initData loads images, and initView must
	 * find the views before initPlayView touches the seek bar and buttons.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.kids_play_sound_view);

		//全局变量
		kidsPlaySound2Activity = this;

		this.isActive = true;

		// selectBook passes isEnglish to isShowSwitch before updating it from the toggle label, so
		// it has to start at false.
		isEnglish = false;
		
		this.isLock = false;

		// Looked up by the "DOWNLOAD_SERVICE" key through BeldeRia's service locator.
		downloadMgr = (IDownloadManager) BeldeRia.singleton().getServiceLocator().lookupService("DOWNLOAD_SERVICE");
		initView();
		initPlayView();
		initReceiver();
		initData();


	}

	/**
	 * 控件初始化及点击事件
	 */
	private void initView() {
		// Finds the controls, attaches their click handlers and collects the remaining views used
		// later. Click sounds are turned off on every clickable control set up here.
		common_iv_back = findViewById(R.id.common_iv_back);
		common_iv_back.setSoundEffectsEnabled(false);
		common_iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back press goes through onBackPressed, which is ignored while locked. This
				// button is hidden while locked instead.
				finish();
			}
		});
		
		/********************************************************************/
		common_iv_right = (ImageView) findViewById(R.id.common_iv_right);
		common_iv_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//跳转到加锁界面
				gotoKidsLockActivity();
			}
		});
		
		common_iv_right2 = (ImageView) findViewById(R.id.common_iv_right2);
		common_iv_right2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//跳转到解锁界面
				gotoKidsUnLockActivity();
			}
		});
		
		/********************************************************************/
		
		kids_playsound_iv_9 = (ImageView) findViewById(R.id.kids_playsound_iv_9);
		kids_playsound_iv_9.setSoundEffectsEnabled(false);
		kids_playsound_iv_9.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					// Exceptions from the player are only printed, so a tap can never crash the
					// screen.
					pause_1();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		
		kids_playsound_iv_10 = (ImageView) findViewById(R.id.kids_playsound_iv_10);
		kids_playsound_iv_10.setSoundEffectsEnabled(false);
		kids_playsound_iv_10.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					goplay();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});

		kids_playsound_iv_21 = (ImageView) findViewById(R.id.kids_playsound_iv_21);
		kids_playsound_iv_21.setSoundEffectsEnabled(false);
		kids_playsound_iv_21.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					Story story = storys.get(clickPosition);
					if(story != null){
						// For example, a story id of 42 gives the KID_COMMENT base followed by
						// "?storyType=sound&storyId=42".
						String commenturl = KidsManager.getInstance().getKID_COMMENT()+"?storyType=sound&storyId="+story.getStoryId();//文章类型入参为sound
						HomeManager.getInstance().openSysContainer(kidsPlaySound2Activity, commenturl, true);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		
		kids_playsound_iv_22 = (ImageView) findViewById(R.id.kids_playsound_iv_22);
		kids_playsound_iv_22.setSoundEffectsEnabled(false);
		kids_playsound_iv_22.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					Story story = storys.get(clickPosition);
					if(story != null){
						// imagePath stays empty here. Both share paths build their own image path
						// from getKidsShareImagePath.
						String articleText = "刷爆妈妈圈的有声故事，快来肯德基小书迷王国和宝贝一起收听!";
						String imagePath= "";

						String title = "";
						// The share title comes from the theme name. "托马斯多多岛" has a fixed title.
						// Any other name drops a trailing "岛" before "有声故事会" is added, so "童话岛"
						// becomes "童话有声故事会", and a name without that ending keeps its full form.
						if(name != null && name.equals("托马斯多多岛")){
							title = "托马斯和朋友有声故事会";
						}else{
							if(name.substring(name.length()-1,name.length()).equals("岛")){
								title = name.substring(0,name.length()-1)+"有声故事会";
							}else{
								title = name+"有声故事会";
							}

						}
						// Stays empty when no theme matches the name, which leaves kidsThemeId
						// blank in the link.
						String kidThemId = "";
						KidsTheme kidThem = KidsManager.getInstance().getKidThemByName(kidsPlaySound2Activity,name);
						if(kidThem != null){
							kidThemId = kidThem.getId()+"";
						}
						Long kidsStoryId = story.getStoryId();
						String testUrl = ServiceConfig.getKidsShareUrl();
						// For example, theme id 7 and story id 42 give the share URL plus
						// "?kidsThemeId=7&kidsStoryId=42".
						String articlelink = testUrl+"?kidsThemeId="+kidThemId+"&kidsStoryId="+kidsStoryId;
						openRuleDialog(articleText, imagePath, title, articlelink);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		
		
		kids_playsound_rt_11 = (RelativeLayout) findViewById(R.id.kids_playsound_rt_11);
		kids_playsound_tv_21 = (TextView) findViewById(R.id.kids_playsound_tv_21);
		kids_playsound_rt_11.setSoundEffectsEnabled(false);
		kids_playsound_rt_11.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					// The label names the language on display, so a tap while it reads
					// kids_btn_zhong switches to English: the label and background flip, and the
					// names change.
					if(kids_playsound_tv_21.getText().toString().equals(kidsPlaySound2Activity.getResources().getString(R.string.kids_btn_zhong))){//点击中文
						kids_playsound_tv_21.setText(R.string.kids_btn_ying);
						kids_playsound_rt_11.setBackgroundResource(R.drawable.kids_btn_soundplay_flag_ying);//改变左右中英文背景
						
						//时间浮层和对应条目中的名字
						if(storys != null && storys.get(clickPosition) != null){
							kids_playsound_tv_8.setText(storys.get(clickPosition).getEname() == null ? "":storys.get(clickPosition).getEname());
						}
						if(storys != null){
							for (int i = 0; i < kids_playsound_rt_2.getChildCount(); i++) {
								View convertView = kids_playsound_rt_2.getChildAt(i);
								if(convertView.getTag()!=null){
									SoundViewHolder bannerViewHolder = (SoundViewHolder) convertView.getTag();
									// In English mode, rows whose story fails isShowSwitch(story,
									// false) are hidden, and the rest show their English name, or
									// empty text when it is null.
									if (!KidsManager.getInstance().isShowSwitch(storys.get(bannerViewHolder.position),false)) {
										convertView.setVisibility(View.GONE);
									} else {
										convertView.setVisibility(View.VISIBLE);
										bannerViewHolder.kids_playsound_tv_4.setText(storys.get(bannerViewHolder.position).getEname() == null ? "":storys.get(bannerViewHolder.position).getEname());
									}
								}
							}
						}
						// selectBook runs again so the current story restarts with the audio for
						// the new language.
						selectBook();
					}else{//点击英文
						kids_playsound_tv_21.setText(R.string.kids_btn_zhong);
						kids_playsound_rt_11.setBackgroundResource(R.drawable.kids_btn_soundplay_flag_zhong);//改变左右中英文背景
						
						//时间浮层和对应条目中的名字
						if(storys != null && storys.get(clickPosition) != null){
							kids_playsound_tv_8.setText(storys.get(clickPosition).getStoryName() == null ? "":storys.get(clickPosition).getStoryName());
						}
						// Switching back to Chinese makes every row visible again and restores the
						// Chinese names.
						for (int i = 0; i < kids_playsound_rt_2.getChildCount(); i++) {
							View convertView = kids_playsound_rt_2.getChildAt(i);
							convertView.setVisibility(View.VISIBLE);
							if(convertView.getTag()!=null){
								SoundViewHolder bannerViewHolder = (SoundViewHolder) convertView.getTag();
								bannerViewHolder.kids_playsound_tv_4.setText(storys.get(bannerViewHolder.position).getStoryName() == null ? "":storys.get(bannerViewHolder.position).getStoryName());
							}
						}
						selectBook();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
			}
		});

		kids_playsound_tv_10 = (TextView) findViewById(R.id.kids_playsound_tv_10);
		kids_playsound_tv_11 = (TextView) findViewById(R.id.kids_playsound_tv_11);
		kids_playsound_tv_8 = (TextView) findViewById(R.id.kids_playsound_tv_8);
		kids_playsound_hv_1 = (HorizontalScrollView) findViewById(R.id.kids_playsound_hv_1);
		skbProgress = (SeekBar) findViewById(R.id.kids_playsound_sk_1);
		// One listener instance holds the target position between a drag and its release.
		skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		common_rl = (RelativeLayout) findViewById(R.id.common_rl);

		kids_playsound_rt_2 = (LinearLayout) findViewById(R.id.kids_playsound_rt_2);
		kids_playsound_rt_1 = (RelativeLayout) findViewById(R.id.kids_playsound_rt_1);
		
	}

	/**
	 * Call-state listening and the WiFi warning come first, in their own try block, so a failure
	 * there does not stop the list from loading.
	 */
	private void initData(){

		try {
			//监听通话状态
			TelephonyManager telephonyManager =(TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);  
			//设置一个监听器    
			myPhoneListener = new MyPhoneListener();
			// Lets an incoming call pause playback through MyPhoneListener.
			telephonyManager.listen(myPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);  

			// baseActivity comes from BaseActivity. The warning only informs the user and does not
			// block playback.
			if(!DeviceTools.isConnectToWiFi(baseActivity)){
				openWifiAlarmDialog();			
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		
		try{
			//获取web数据进行展示
			String result[] = KidsManager.getInstance().getCrmStoryPopular(kidsPlaySound2Activity, null, 1);
			// result[0] is a status string, with "0" meaning success, and result[1] is the payload
			// parsed into storys. A non-numeric status throws, the catch handles it, and storys
			// stays null, so no list is built.
			if (Integer.valueOf(result[0]) == 0) {
				storys = KidsManager.getInstance().getStorys(kidsPlaySound2Activity, result[1]);
			}

			if(storys != null && storys.size() > 0){
				// The intent must carry extras. With an "option" of {"position":2}, clickPosition
				// becomes 2 and the theme is read from storys.get(2). Without "option", index 0 is
				// kept and no theme is set here.
				String jsonParms = getIntent().getExtras().getString("option");//接收info
				if(jsonParms != null && !jsonParms.equals("")){
					//		设置类别
					JSONObject jsonObject = new JSONObject(jsonParms);
					clickPosition = jsonObject.getInt("position");
					Story story = storys.get(clickPosition);
					this.setTheme(story);
				}
				// Builds all rows. For the row at clickPosition, kids also posts selectBook after
				// 100 ms, and that call creates the player.
				kids(name);

				//左侧故事列表滚动
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// The scroll waits 100 ms so the rows have been laid out. Each row is
						// assumed to be 107 normal units wide, so position 3 scrolls to
						// getNormalPX(321) pixels.
						kids_playsound_hv_1.scrollTo(clickPosition * Utils.getNormalPX(107, kidsPlaySound2Activity), 0);
					}
				}, 100);

				//开始播放音频
				play();
			}

		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * A non-null builder means the warning is showing. Confirming clears it so a later call can
	 * show the warning again.
	 */
	private void openWifiAlarmDialog() {
		if (wifiAlarmDialog == null) {
			wifiAlarmDialog = new AlertDialog.Builder(baseActivity);
			wifiAlarmDialog.setCancelable(true);
			wifiAlarmDialog.setMessage("播放音频会消耗流量，建议连接WiFi后播放");
			wifiAlarmDialog.setTitle("提醒");
			wifiAlarmDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					wifiAlarmDialog = null;
				}
			});
			wifiAlarmDialog.show();
		}

	}
	
	/**
	 * Also runs on each selectBook, so the theme background follows the selected story's theme.
	 * When the story has no tptheme, the previous name is kept.
	 */
	private void setTheme(Story story){
		try{
			if(story != null && story.getTptheme() != null){
				name = story.getTptheme().getString("name");
			}
			//		设置背景
			String result[] = KidsManager.getInstance().getKidsKidsThemes(kidsPlaySound2Activity, null, 1);
			if(Integer.valueOf(result[0]) == 0){
				List<KidsTheme>  themes1 = KidsManager.getInstance().getKidsThemes(kidsPlaySound2Activity, result[1]);
				KidsTheme  theme = KidsManager.getInstance().getKidsThemeByName(themes1, name);
				if(theme != null && StringUtils.isNotEmpty(theme.getBackgroundCardImg())){
					// A bitmap returned here is applied at once. A later result arrives through
					// handler_bgImage, which sets the same view.
					Bitmap bitmap = CouponManager.getInstance().loadDownImage(kidsPlaySound2Activity, downloadMgr, isActive, null, null, theme.getBackgroundCardImg(), 0, null, handler_bgImage);
					if(bitmap != null && !bitmap.isRecycled()){
						Drawable drawable = new BitmapDrawable(bitmap);
						// setBackground exists only from API 16; older versions use
						// setBackgroundDrawable.
						if (android.os.Build.VERSION.SDK_INT >= 16) { 
							common_rl.setBackground(drawable);
						}else{
							common_rl.setBackgroundDrawable(drawable);
						}
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Releases the previous player so each selection starts a fresh one. It also puts the controls
	 * back to the idle state: zero progress, default time texts, play button showing.
	 */
	private void initPlayView(){
		try{
			if(soundPlayer != null) {
				soundPlayer.destroy();
				soundPlayer = null;
			}
			skbProgress.setProgress(0);
			kids_playsound_tv_10.setText(2131624454);
			kids_playsound_tv_11.setText(2131624455);
			kids_playsound_iv_9.setVisibility(View.GONE);
			kids_playsound_iv_10.setVisibility(View.VISIBLE);
		}catch(Exception e){
			e.printStackTrace();
		}		
	}
	
	/**
	 * Unlike initPlayView, this keeps the player object and only marks it stopped. The seek bar
	 * listener calls it when progress nears the end.
	 */
	private void stopPlayView(){
		try{
			if(soundPlayer != null){
				soundPlayer.setStop(true);
			}
			skbProgress.setProgress(0);
			kids_playsound_tv_10.setText(2131624454);
			kids_playsound_tv_11.setText(2131624455);
			kids_playsound_iv_9.setVisibility(View.GONE);
			kids_playsound_iv_10.setVisibility(View.VISIBLE);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/** 锁屏的view展现不一样 */
	private void lockView(boolean islock){
		// Locked mode hides back, lock, comment and share and shows only unlock. isLock also makes
		// onBackPressed do nothing.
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
	
	/** 进去解锁界面 */
	public void gotoKidsUnLockActivity() {
		// Only starts the unlock screen. The visible change happens when the ACTION_KIDSLOCK_OPEN
		// broadcast arrives.
		Intent intent = new Intent(kidsPlaySound2Activity, KidsUnLockActivity.class);
		startActivity(intent);
	}
	
	/** 进去加锁界面 */
	public void gotoKidsLockActivity() {
		// Only starts the lock screen. The visible change happens when the ACTION_KIDSLOCK_SET
		// broadcast arrives.
		Intent intent = new Intent(kidsPlaySound2Activity, KidsLockActivity.class);
		startActivity(intent);
	}

	//儿童锁广播监听
	public void initReceiver(){
		// Listens for lock and unlock broadcasts so that this screen changes too when the lock is
		// set on the lock screens.
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("ACTION_KIDSLOCK_SET");
		intentFilter.addAction("ACTION_KIDSLOCK_OPEN");

		loginCommandReceiver=new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				if(intent.getAction().equals("ACTION_KIDSLOCK_SET")){//说明加锁
					lockView(true);
				}else if(intent.getAction().equals("ACTION_KIDSLOCK_OPEN")){
					lockView(false);
				}
			}
		};
		// Registered through SytemUtil, while onDestroy unregisters with the activity's own
		// unregisterReceiver.
		SytemUtil.registerOwnReceiver(this, loginCommandReceiver, intentFilter);
	}

	/**
	 * Session and moment sharing build the same options. They differ only in the third argument to
	 * share, 0 for a session and 1 for moments. The small-program and Sina options do nothing.
	 */
	private void openRuleDialog(final String content,final String imagePath,final String title,final String link) {
		if (commonSocialDialog != null) {
			commonSocialDialog.stop();
		}
		commonSocialDialog = CommonSocialDialog.show(kidsPlaySound2Activity, true, new CommonSocialDialog.ISocialDialog() {
			@Override
			public void shareToWechatSmall() {
				
			}
			
			@Override
			public void shareToWechatSession() {
				try {
					// This image path replaces the imagePath parameter in the share options.
					String imagePath = KidsManager.getInstance().getKidsShareImagePath(kidsPlaySound2Activity,getResources(),KidsManager.getInstance().getWxShareLink());
					JSONObject opts = new JSONObject();
					opts.put("content", content);
					opts.put("imagePath", imagePath);
					opts.put("link", link);
					opts.put("title", title);
					opts.put("sendType", 3);
					opts.put("scene", 1);

					String content = opts.optString("content");
					ISocialService service = (ISocialService) BeldeRia.singleton().getServiceLocator().lookupService("TENCENT_WEIXIN_SERVICE");
					if(service!=null){
						// The callbacks only post messages, and handler_sharemsg shows the toast:
						// what 1 means success and what 3 means failure.
						service.share(content, imagePath, 0, kidsPlaySound2Activity, opts, new ISocialService.CallbackListener() {   
							/**
							 * 分享成功回调
							 */
							@Override
							public void onSuccess() {
								Message msg = new Message();
								msg.what = 1;
								handler_sharemsg.sendMessage(msg);
							}
							/**
							 * 分享失败回调
							 */
							@Override
							public void onFail(int code, String msg,JSONObject content) {
								//if，code==-2,用户取消分享，不做任何处理
								if(code!=-2){
									Message msg1 = new Message();
									msg1.what = 3;
									handler_sharemsg.sendMessage(msg1);
								}
							}
							@Override
							public void onSuccess(int code, String msg,JSONObject content) {
								Message msg1 = new Message();
								msg1.what = 1;
								handler_sharemsg.sendMessage(msg1);						
							}
						},null);    
					}
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
			
			@Override
			public void shareToWechatMoment() {
				try{
					String imagePath = KidsManager.getInstance().getKidsShareImagePath(kidsPlaySound2Activity,getResources(),KidsManager.getInstance().getWxShareLink());
					JSONObject opts = new JSONObject();
					opts.put("content", content);
					opts.put("imagePath", imagePath);
					opts.put("link", link);
					opts.put("title", title);
					opts.put("sendType", 3);
					opts.put("scene", 1);
					String content = opts.optString("content");
					ISocialService service = (ISocialService)BeldeRia.singleton().getServiceLocator().lookupService("TENCENT_WEIXIN_SERVICE");
					if(service!=null){
						service.share(content, imagePath, 1, kidsPlaySound2Activity, opts, new ISocialService.CallbackListener() {   
							/**
							 * 分享成功回调
							 */
							@Override
							public void onSuccess() {
								Message msg = new Message();
								msg.what = 1;
								handler_sharemsg.sendMessage(msg);
							}
							/**
							 * 分享失败回调
							 */
							@Override
							public void onFail(int code, String msg,JSONObject content) {
								//if，code==-2,用户取消分享，不做任何处理
								if(code!=-2){
									Message msg1 = new Message();
									msg1.what = 3;
									handler_sharemsg.sendMessage(msg1);
								}
							}
							@Override
							public void onSuccess(int code, String msg,JSONObject content) {
								Message msg1 = new Message();
								msg1.what = 1;
								handler_sharemsg.sendMessage(msg1);						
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
				
				
			}
		});
	}
	
    /**
     * Toasts only while isActive, so share results that arrive after onDestroy are dropped.
     */
    private Handler handler_sharemsg = new Handler(){   
    	public void handleMessage(android.os.Message msg) { 
    		if(isActive){
    			switch (msg.what) {   
    			case 1:	
    				Toast.makeText(kidsPlaySound2Activity, "分享成功！", Toast.LENGTH_SHORT).show();
    				break;
    			case 3:
    				Toast.makeText(kidsPlaySound2Activity, "分享失败！", Toast.LENGTH_SHORT).show();
    				break;
    			default:   
    				break;   
    			} 
    		}
    	};   
    };
    
    /**
     * The name parameter is not read in the body. Rows are appended, so kids is called only once,
     * from initData.
     */
    public void kids(String name){
		try{

			//生成故事列表
			if(this.storys != null){
				for (int i = 0; i <storys.size(); i++) {
					final int position = i;
					LayoutInflater localView1 = this.getLayoutInflater();
					// Inflating against a throwaway RelativeLayout parent, without attaching,
					// gives the row's views RelativeLayout.LayoutParams. The resize code later
					// depends on that cast.
					View view = localView1.inflate(R.layout.kids_play_sound_list_item, new RelativeLayout(kidsPlaySound2Activity), false);

					ImageView kids_playsound_iv_2 = (ImageView)view.findViewById(R.id.kids_playsound_iv_2);
					TextView kids_playsound_tv_4 = (TextView) view.findViewById(R.id.kids_playsound_tv_4);


					final SoundViewHolder soundViewHolder = new SoundViewHolder();
					soundViewHolder.kids_playsound_iv_2 = kids_playsound_iv_2;
					soundViewHolder.kids_playsound_tv_4 = kids_playsound_tv_4;
					// The row index is both the tag position and the image request position. That
					// is how soundViewHandler and lastClickBack find the row.
					soundViewHolder.position = i;
					soundViewHolder.story = this.storys.get(i);
					view.setTag(soundViewHolder);
					kids_playsound_rt_2.addView(view);

					// The small image is requested with the row index so that a late result can be
					// matched back to this row.
					final Bitmap bitmap = CouponManager.getInstance().loadDownImage(kidsPlaySound2Activity, downloadMgr, isActive, null, null, soundViewHolder.story.getSmallImg(), i, null, soundViewHandler);	  	      
					if(bitmap != null){
						soundViewHolder.kids_playsound_iv_2.setImageBitmap(bitmap);
					}
					
					
					soundViewHolder.kids_playsound_iv_2.setSoundEffectsEnabled(false);
					soundViewHolder.kids_playsound_iv_2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try{
								// A tap does nothing on the row that is already selected. When no
								// small image was returned while the row was built, it is looked
								// up again here.
								Bitmap current = bitmap != null ? bitmap : CouponManager.getInstance().loadDownImage(kidsPlaySound2Activity, downloadMgr, isActive, null, null, soundViewHolder.story.getSmallImg(), position, null, soundViewHandler);
								if(clickPosition != position){
									/** 上一个选中的恢复原状 */
									lastClickBack(clickPosition);
									
									// The selected row is enlarged to 96×130 normal units and its
									// image drawn through rotateImage with 350. lastClickBack
									// restores 79×102 and the plain image.
									RelativeLayout.LayoutParams lp_amt_view1_tv_1 =  (RelativeLayout.LayoutParams) soundViewHolder.kids_playsound_iv_2.getLayoutParams();
									lp_amt_view1_tv_1.width = Utils.getNormalPX(96,kidsPlaySound2Activity);
									lp_amt_view1_tv_1.height = Utils.getNormalPX(130,kidsPlaySound2Activity);
									soundViewHolder.kids_playsound_iv_2.setLayoutParams(lp_amt_view1_tv_1);
									if(current != null){
										soundViewHolder.kids_playsound_iv_2.setImageBitmap(BitmapUtils.rotateImage(current, 350,false));
									}
									// Must be set before selectBook, which reads clickPosition to
									// choose the story and the audio.
									clickPosition = position;
									
									selectBook();
								}
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					});
					soundViewHolder.kids_playsound_tv_4.setText(soundViewHolder.story.getStoryName() == null ? "":soundViewHolder.story.getStoryName());

					// The initially selected row gets the same enlarged, rotated look as a tapped
					// row, plus the big background image and the title.
					if(this.clickPosition == i){
						RelativeLayout.LayoutParams lp_amt_view1_tv_1 =  (RelativeLayout.LayoutParams) soundViewHolder.kids_playsound_iv_2.getLayoutParams();
						lp_amt_view1_tv_1.width = Utils.getNormalPX(96,kidsPlaySound2Activity);
						lp_amt_view1_tv_1.height = Utils.getNormalPX(130,kidsPlaySound2Activity);
						soundViewHolder.kids_playsound_iv_2.setLayoutParams(lp_amt_view1_tv_1);
						if(bitmap != null){
							soundViewHolder.kids_playsound_iv_2.setImageBitmap(BitmapUtils.rotateImage(bitmap, 350,false));
						}
						
						clickPosition = i;
						//背景图及对应文字
						Bitmap bitmap1 = CouponManager.getInstance().loadDownImage(kidsPlaySound2Activity, downloadMgr, isActive,null, null, soundViewHolder.story.getBigImg(), 0, null, playViewHandler);	  	      
						if(bitmap1 != null){
							Drawable drawable = new BitmapDrawable(bitmap1);
							if (android.os.Build.VERSION.SDK_INT >= 16) { 
								kids_playsound_rt_1.setBackground(drawable);
							}else{
								kids_playsound_rt_1.setBackgroundDrawable(drawable);
							}
						}
						kids_playsound_tv_8.setText(soundViewHolder.story.getStoryName() == null ? "":soundViewHolder.story.getStoryName());

						//选中书本，开始播放故事
						new Handler().postDelayed(new Runnable() {
							public void run() {
								selectBook();
							}
						}, 100);
					}
				}
			}
	  }catch(Exception e){
		  e.printStackTrace();
	  }
		
  }
    
  /** 上一个选中的恢复原状 */
	private void lastClickBack(int lastPosition){
		// Finds the row whose tag position equals lastPosition, shrinks it and reloads its plain
		// small image, replacing the rotated copy. It stops at the first match.
		for (int i = 0; i < kids_playsound_rt_2.getChildCount(); i++) {
			View convertView = kids_playsound_rt_2.getChildAt(i);
			if(convertView.getTag()!=null){
				SoundViewHolder soundViewHolder = (SoundViewHolder) convertView.getTag();
				if(soundViewHolder.position == lastPosition){
					RelativeLayout.LayoutParams lp_amt_view1_tv_1 =  (RelativeLayout.LayoutParams) soundViewHolder.kids_playsound_iv_2.getLayoutParams();
					lp_amt_view1_tv_1.width = Utils.getNormalPX(79,kidsPlaySound2Activity);
					lp_amt_view1_tv_1.height = Utils.getNormalPX(102,kidsPlaySound2Activity);
					soundViewHolder.kids_playsound_iv_2.setLayoutParams(lp_amt_view1_tv_1);
					Bitmap bitmap = CouponManager.getInstance().loadDownImage(kidsPlaySound2Activity, downloadMgr, isActive, null, null, soundViewHolder.story.getSmallImg(), lastPosition, null, soundViewHandler);	  	      
					if(bitmap != null && !bitmap.isRecycled()){
						soundViewHolder.kids_playsound_iv_2.setImageBitmap(bitmap);
					}
					break;
				}
			}
		}
	}
	
	/**
	 * initPlayView runs first so that a new selection never shares the previous player state.
	 */
	private void selectBook(){
		initPlayView();
		try{
			Story story = this.storys.get(clickPosition);

			// The toggle is shown only when isShowSwitch accepts the story for the language that
			// was active before this call.
			if(KidsManager.getInstance().isShowSwitch(story,isEnglish)){
				kids_playsound_rt_11.setVisibility(View.VISIBLE);
			}else{
				kids_playsound_rt_11.setVisibility(View.INVISIBLE);
			}
			
			//时间浮层和对应条目中的名字
			if(kids_playsound_tv_21.getText().toString().equals(kidsPlaySound2Activity.getResources().getString(R.string.kids_btn_zhong))){//点击中文
				kids_playsound_tv_8.setText(story.getStoryName() == null ? "":story.getStoryName());
				isEnglish = false;
			}else{//点击英文
				kids_playsound_tv_8.setText(story.getEname() == null ? "":story.getEname());
				isEnglish = true;
			}


			
			// A non-empty path means the MP3 is available locally and is played from that path.
			// Otherwise the player is started on the remote sound URL, and handler_mp3 may switch
			// to the download once it arrives.
			String path = CouponManager.getInstance().loadDownMp3(kidsPlaySound2Activity, downloadMgr, isActive, KidsManager.getInstance().getSoundUrl(story, isEnglish),clickPosition, handler_mp3);
			if(StringUtils.isNotEmpty(path)){
				// getInstance returns the shared player, which initSoundPlayer rebinds to this
				// story's file, seek bar and time labels.
				soundPlayer = SoundPlayer.getInstance();
				soundPlayer.initSoundPlayer(kidsPlaySound2Activity,path,skbProgress,kids_playsound_tv_10,kids_playsound_tv_11,clickPosition);
				// Waits 100 ms before playing so the player can finish initializing.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						play();
					}
				}, 100);
			}else{
				soundPlayer = SoundPlayer.getInstance();
				soundPlayer.initSoundPlayer(kidsPlaySound2Activity,KidsManager.getInstance().getSoundUrl(story, isEnglish),skbProgress,kids_playsound_tv_10,kids_playsound_tv_11,clickPosition);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						play();
					}
				}, 100);
			}

			/** 加载背景 */
			if(android.os.Build.VERSION.SDK_INT >= 16) { 
				kids_playsound_rt_1.setBackground(null);
			}else{
				kids_playsound_rt_1.setBackgroundDrawable(null);
			} 
			final Bitmap bitmap1 = CouponManager.getInstance().loadDownImage(kidsPlaySound2Activity, downloadMgr, isActive, null, null, story.getBigImg(),0, null, playViewHandler);	  	      
			if(bitmap1 !=null){
				Drawable drawable = new BitmapDrawable(bitmap1);
				if (android.os.Build.VERSION.SDK_INT >= 16) { 
					kids_playsound_rt_1.setBackground(drawable);
				}else{
					kids_playsound_rt_1.setBackgroundDrawable(drawable);
				}
			}

			this.setTheme(story);


		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	/** 播放 */
	private void play(){
		// The buttons switch on the UI thread right away. The player call runs on a new thread,
		// and its errors are only printed.
		if(soundPlayer != null){
			kids_playsound_iv_9.setVisibility(View.VISIBLE);
			kids_playsound_iv_10.setVisibility(View.GONE);
			new Thread(new Runnable() {  
				public void run() {  
					try{
						soundPlayer.play();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}).start();
		}
	}
	
	/** 暂停 */
	private void pause_1(){
		// Shows the play button at once and pauses the player off the UI thread.
		if(soundPlayer != null){
			kids_playsound_iv_9.setVisibility(View.GONE);
			kids_playsound_iv_10.setVisibility(View.VISIBLE);
			new Thread(new Runnable() {  
				public void run() {  
					try{
						soundPlayer.gopause();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}).start();
		}
	}
	
	/** 继续播放 */
	private void goplay(){
		// Resumes from the paused position, unlike play, which starts the player.
		if(soundPlayer != null){
			kids_playsound_iv_9.setVisibility(View.VISIBLE);
			kids_playsound_iv_10.setVisibility(View.GONE);
			new Thread(new Runnable() {  
				public void run() {  
					try{
						soundPlayer.goplay();
					}catch(Exception e){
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

	/**
	 * isActive is cleared first so handler messages that arrive late are ignored. Then the player,
	 * the receiver and the call listener are released.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		this.isActive = false;
		
		if(soundPlayer != null){
			soundPlayer.destroy();
			soundPlayer = null;
		}
		if(this.loginCommandReceiver!=null){
			unregisterReceiver(loginCommandReceiver);
		}
		if(myPhoneListener != null){
			TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
			// LISTEN_NONE stops the call-state callbacks for this listener.
			telephonyManager.listen(myPhoneListener, PhoneStateListener.LISTEN_NONE);
			myPhoneListener = null;
		}

	}
	/**
	 * While locked, back presses are swallowed so the child stays on this screen.
	 */
	@Override
	public void onBackPressed() {
		if(!isLock){
			finish();
		}
	}

	/**
	 * 监听电话状态
	 */
	private final class MyPhoneListener extends PhoneStateListener{
		/**
		 * A ringing phone calls callIsComing and a return to idle calls callIsDown. An answered
		 * call (off-hook) changes nothing.
		 */
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {  
			switch(state){   
			case TelephonyManager.CALL_STATE_IDLE:
				//无任何状态,就是没有电话
				try {
					if(soundPlayer != null){
						soundPlayer.callIsDown();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;   
			case TelephonyManager.CALL_STATE_RINGING:
				//有电话呼入
				try {
					if(soundPlayer != null){
						soundPlayer.callIsComing();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;   
			case TelephonyManager.CALL_STATE_OFFHOOK:
				break;    
			}   
		}   
	}

	/**
	 * seekbar 点击事件
	 */
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {     
		/**
		 * Holds the seek target in milliseconds, computed in onProgressChanged.
		 * onStopTrackingTouch uses it.
		 */
		int progress;     
		@Override     
		public void onProgressChanged(SeekBar seekBar, int progress,     
				boolean fromUser) {     
			try{
				if(soundPlayer != null){
					// Progress within 5 units of max resets the view as finished. With a max of
					// 100, progress 96 stops, while 95 still updates.
					if(progress > seekBar.getMax() - 5){
						stopPlayView();
					}else{
						// The bar position is scaled to milliseconds. For example, progress 50 of
						// a max of 100 on a 200000 ms track gives 100000.
						int playProgress = progress * soundPlayer.mediaPlayer.getDuration()     
								/ seekBar.getMax();     
						this.progress = playProgress;     
						kids_playsound_tv_10.setText(soundPlayer.getMusicTime());
						kids_playsound_tv_11.setText(soundPlayer.getCurrntMusicTime(progress,skbProgress.getMax()));
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}     
		
		@Override     
		public void onStartTrackingTouch(SeekBar seekBar) {     
		}     
		
		@Override     
		public void onStopTrackingTouch(SeekBar seekBar) {  
			try{
				if(soundPlayer != null){
					// Seeks to the position stored by the last onProgressChanged when the user
					// lets go of the bar.
					soundPlayer.mediaPlayer.seekTo(progress); 
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}     
		
	}
	/**
	 * 故事列表条目,ViewHolder优化
	 */
	private final class SoundViewHolder {
		/**
		 * The row index, the story and the views are kept on each row's tag, so rows can be found
		 * and refilled without index bookkeeping.
		 */
		ImageView kids_playsound_iv_2;
		TextView kids_playsound_tv_4;
		Story story;
		int position;
	}
	
  /*Handler事件*/
	//故事列表图片
	private Handler soundViewHandler = new Handler() {   
		// Applies a late small image to the row whose tag position equals the message position. If
		// no row matches, or the message has no bitmap, nothing changes.
		public void handleMessage(android.os.Message msg) { 	
			if(isActive){
				switch (msg.what) {   
				case 1:	
					try{
						BaseImageObj imageObj = (BaseImageObj)msg.obj;
						ImageView kids_playsound_iv_2 = null;
						for (int i = 0; i < kids_playsound_rt_2.getChildCount(); i++) {
							View convertView = kids_playsound_rt_2.getChildAt(i);
							if (convertView.getTag() == null) {
								continue;
							}
							SoundViewHolder bannerViewHolder = (SoundViewHolder) convertView.getTag();
							ImageView theImage = bannerViewHolder.kids_playsound_iv_2;
							if(bannerViewHolder.position == imageObj.getPosition()){
								kids_playsound_iv_2 = theImage;
								break;
							}
						}

						if(kids_playsound_iv_2 != null && imageObj.getBitmap() != null){
							kids_playsound_iv_2.setImageBitmap(imageObj.getBitmap());
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
				default:   
					break;   
				}   
			} 
		};  
	};
	
	//背景图片
		private Handler playViewHandler = new Handler() {   
			// Applies any delivered big image, unless it is recycled, as the background without
			// checking position, so a late image for an earlier story can still replace the
			// current one.
			public void handleMessage(android.os.Message msg) { 	
				if(isActive){
					switch (msg.what) {   
					case 1:	
						try{
							BaseImageObj imageObj = (BaseImageObj)msg.obj;
							if(imageObj.getBitmap() != null && !imageObj.getBitmap().isRecycled()){
								Drawable drawable = new BitmapDrawable(imageObj.getBitmap());
								if (android.os.Build.VERSION.SDK_INT >= 16) { 
									kids_playsound_rt_1.setBackground(drawable);
								}else{
									kids_playsound_rt_1.setBackgroundDrawable(drawable);
								}
							}
						}catch(Exception e){
							e.printStackTrace();
						}
						break;
					default:   
						break;   
					}   
				} 
			};  
		};
		
		//判断中英文
		boolean isEnglish = false;
	
	//音频
		private Handler handler_mp3 = new Handler() {   
			// A downloaded MP3 is used only if its position is still the selected one and the
			// player is neither playing nor paused. The player is then rebuilt on the downloaded
			// url and started 100 ms later.
			public void handleMessage(android.os.Message msg) { 	
				if(isActive){
					switch (msg.what) {   
					case 1:	
						try{
							BaseMP3Obj imageObj = (BaseMP3Obj)msg.obj;
							if(clickPosition == imageObj.position){
								if(!soundPlayer.isPlaying() && !soundPlayer.pause){
									soundPlayer = SoundPlayer.getInstance();
									soundPlayer.initSoundPlayer(kidsPlaySound2Activity,imageObj.url,skbProgress,kids_playsound_tv_10,kids_playsound_tv_11,clickPosition);
									new Handler().postDelayed(new Runnable() {
										public void run() {
											play();
										}
									}, 100);
								}	
							}
						}catch(Exception e){
							e.printStackTrace();
						}
						break;
					default:   
						break;   
					}   
				} 
			}; 
		};

	//主题背景图片
	private Handler handler_bgImage = new Handler() {
		// Applies a late theme background to the title bar layout, the same view setTheme sets
		// directly.
		public void handleMessage(android.os.Message msg) {
			if(isActive){
				switch (msg.what) {
				case 1:
					try{
						BaseImageObj imageObj = (BaseImageObj)msg.obj;
						if(imageObj.getBitmap() != null && !imageObj.getBitmap().isRecycled()){
							Drawable drawable = new BitmapDrawable(imageObj.getBitmap());
							if (android.os.Build.VERSION.SDK_INT >= 16) {
								common_rl.setBackground(drawable);
							}else{
								common_rl.setBackgroundDrawable(drawable);
							}
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}
		};
	};
}
