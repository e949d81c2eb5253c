/*
 * Shows the losing result of the 99K game: a GIF plays once, and the result images and buttons
 * appear only after it ends. Glide reports the loaded GIF, its summed frame delays schedule a
 * message on gif_tagHandler, and that handler calls initView_2. Alongside this, initData reads the
 * stored login token and crm_gold requests a balance, which crm_goldHandler writes into
 * games99_play_tv2. The share button opens a social dialog whose callbacks post results to
 * handler_sharemsg, and that handler shows a toast only while isActive is true.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.hp.belderia.R;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.Utils;
import com.hp.belderia.service.ISocialService;
import com.hp.belderia.service.IUIManager;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.smart.sdk.android.okhttp.IOKHttpRep;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.services.Games99Manager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.vo.CrmGold;
import com.bellelor.android.superkfc.vo.UserLogin;

import java.text.DecimalFormat;

import org.json.JSONObject;

/**
99K游戏，未获奖页面
*/
public class Games99NoWinActivity extends BaseActivity {
	ImageView games99_nowin_iv_1;
	ImageView games99_nowin_iv_2;
	Button games99_winprise_bt_1;//分享
	Button games99_winprise_bt_3;//再次抽奖
	/**
	 * Holds this activity so the anonymous listeners and handlers can pass it as a Context.
	 */
	Games99NoWinActivity games99NoWinActivity;
	TextView games99_play_tv2;


	ImageView games99_nowin_iv_3;


	//分享弹框
	CommonSocialDialog commonSocialDialog;

	private IUIManager uiManager ;
	/**
	 * Created without an explicit Looper on the thread that builds the activity, so delayed
	 * messages run initView_2 on the UI thread; message 0 is the only case acted on.
	 */
	private Handler gif_tagHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:




					initView_2();
					break;

				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_99k_nowin);
		games99NoWinActivity = this;
		uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
		// Set before any share can start so results reaching handler_sharemsg are shown; onDestroy
		// clears it.
		isActive = true;
		//初始化view
		initView();
		//初始化数据
		initData();


		// Records a page-view analytics event, using the same string as both the event id and its
		// label.
		TCAgent.onEvent(games99NoWinActivity,"99K_ShakingFail_pageView","99K_ShakingFail_pageView");
	}

	private void initView() {
		games99_nowin_iv_1 = (ImageView) findViewById(R.id.games99_nowin_iv_1);
		games99_nowin_iv_2 = (ImageView) findViewById(R.id.games99_nowin_iv_2);
		games99_winprise_bt_1 = (Button) findViewById(R.id.games99_winprise_bt_1);
		games99_winprise_bt_3 = (Button) findViewById(R.id.games99_winprise_bt_3);
		games99_play_tv2 = (TextView)findViewById(R.id.games99_play_tv2);
		games99_nowin_iv_3 = (ImageView)findViewById(R.id.games99_nowin_iv_3);


		// 动画播完后再显示结果
		Glide.with(games99NoWinActivity).load(R.drawable.game_99k_xo)
				.listener(new RequestListener<Integer, GlideDrawable>() {
					@Override
					public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
						// A failed load skips the animation and reveals the result at once, so the
						// result views are not left hidden.
						gif_tagHandler.sendEmptyMessageDelayed(0,0);
						return false;
					}

					@Override
					public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target,
							boolean isFromMemoryCache, boolean isFirstResource) {
						// Total play time is the sum of each frame's delay in milliseconds; for
						// example, 20 frames of 50 ms give 1000.
						GifDrawable gifDrawable=(GifDrawable)resource;
						int duration=0;
						GifDecoder decoder=gifDrawable.getDecoder();
						for(int i=0;i<gifDrawable.getFrameCount();i++){
							duration+=decoder.getDelay(i);
						}

						// The result is revealed 200 ms after a single play would end, which is
						// 1200 ms in the example above.
						gif_tagHandler.sendEmptyMessageDelayed(0,duration+200);

						// Returning false lets Glide still place the drawable into the target.
						return false;
					}
				}).into(new GlideDrawableImageViewTarget(games99_nowin_iv_3,1));

		//返回
		View common_iv_back = findViewById(R.id.common_iv_back);
		common_iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Like the back arrow, this view only closes the page.
		View games99_main_tv0 = findViewById(R.id.games99_main_tv0);
		games99_main_tv0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		//分享
		games99_winprise_bt_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					TCAgent.onEvent(games99NoWinActivity,"99K_ShakingFail_Invite_Click","99K_ShakingFail_Invite_Click");
					//分享到个人
					String content_1 = "造福我的好友们！一个超好玩的小游戏，大家都在玩！";
					String content_2 = "安利你一个好玩好吃还有好礼的小游戏！不玩你就亏大了~";
					String link = "https://login.example/CRM/superapp_wechat/99Kshare/transfer.html";

					String imagePath_1 = Games99Manager.getInstance().getGames99ShareImagePath(games99NoWinActivity,getResources());
					String title_1 = "造福我的好友们！一个超好玩的小游戏，大家都在玩！";
					String title_2 = "安利你一个好玩好吃还有好礼的小游戏！不玩你就亏大了~";

					//分享弹框
					openRuleDialog(content_1,content_2,imagePath_1,title_1,title_2,link);

				}catch (Exception e){
					e.printStackTrace();
				}

			}
		});

		//再玩一次
		games99_winprise_bt_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(games99NoWinActivity,"99K_ShakingFail_Again_Click","99K_ShakingFail_Again_Click");
				//再玩一次也是返回
				finish();
			}
		});





	}


	private void initView_2(){
		try{
			// Runs only after the first animation ends; the second GIF is cached from its source
			// data.
			games99_nowin_iv_1.setVisibility(View.VISIBLE);
			Glide.with(games99NoWinActivity).load(R.drawable.game_99k_xo2).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(games99_nowin_iv_1);


			try {
				// A value of 3 picks x3 and 2 picks x2; anything else, including null, falls
				// through to x1.
				Integer s = Utils.getRandomNum(1, 3);//获取随机数
				if (s!=null && s==3){
					games99_nowin_iv_2.setImageResource(R.drawable.x3);
				}else if (s!=null && s==2){
					games99_nowin_iv_2.setImageResource(R.drawable.x2);
				}else {
					games99_nowin_iv_2.setImageResource(R.drawable.x1);
				}

			}catch (Exception e){
				e.printStackTrace();
			}


			games99_nowin_iv_2.setVisibility(View.VISIBLE);
			games99_winprise_bt_1.setVisibility(View.VISIBLE);
			games99_winprise_bt_3.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE hides the first animation while keeping its layout space.
			games99_nowin_iv_3.setVisibility(View.INVISIBLE);
		}catch (Exception e){
			e.printStackTrace();
		}

	}




	/**
	 * 初始化数据
	 */
	private void initData() {
		try{
			// If no login object comes back, dereferencing it throws inside the try, so the
			// balance request is skipped and games99_play_tv2 keeps its layout text.
			UserLogin userLogin =  LoginManager.getInstance().geUserLogin(games99NoWinActivity);
			crm_gold(userLogin.getToken());
		}catch (Exception e){
			e.printStackTrace();
		}

	}



	//打开分享按钮弹框
	private void openRuleDialog(String content_circle,String content_friend,String imagePath_1,String title_circle,String title_friend,String link){
		// Stops any share dialog opened earlier before the field is replaced by the new one.
		if (commonSocialDialog != null) {
			commonSocialDialog.stop();
		}
		commonSocialDialog = CommonSocialDialog.show(
				games99NoWinActivity, true,
				new CommonSocialDialog.ISocialDialog() {

					@Override
					public void shareToSina() {

					}

					@Override
					public void shareToWechatSmall() {


					}

					@Override
					public void shareToWechatMoment() {

						try{
							TCAgent.onEvent(games99NoWinActivity,"99K_Shaking_WXMoments_Click","99K_Shaking_WXMoments_Click");

							// Both share paths build the same option keys; only content and title
							// differ, and the share call's third argument is 1 here and 0 in the
							// session path.
							JSONObject opts = new JSONObject();
							opts.put("content",content_circle );
							opts.put("imagePath", imagePath_1);
							opts.put("link",link);
							opts.put("title", title_circle);
							opts.put("sendType", 3);
							opts.put("scene", 1);

							String content = opts.optString("content");
							ISocialService mTencentService = (ISocialService) BeldeRia.singleton().getServiceLocator().lookupService("TENCENT_WEIXIN_SERVICE");
							if(mTencentService != null){
								// Results are posted to handler_sharemsg rather than shown here,
								// so the toast runs on the activity's thread and only while
								// isActive holds.
								mTencentService.share(content,imagePath_1, 1, games99NoWinActivity, opts, new ISocialService.CallbackListener(){

									@Override
									public void onSuccess() {
										Message msg_1 = new Message();
										msg_1.what = 1;
										handler_sharemsg.sendMessage(msg_1);

									}

									@Override
									public void onFail(int errCode,String message, JSONObject extInfo) {
										if(errCode != -2) { //分享失败提示，点击取消分享不给提示
											Message msg_1 = new Message();
											msg_1.what = 3;
											handler_sharemsg.sendMessage(msg_1);
										}
									}

									// Both success overloads map to message 1, so either form of
									// success shows the same toast.
									@Override
									public void onSuccess(int errCode, String message, JSONObject extInfo) {
										Message msg_1 = new Message();
										msg_1.what = 1;
										handler_sharemsg.sendMessage(msg_1);
									}
								}, null);
							}

						}catch (Exception e){
							e.printStackTrace();
						}


					}

					@Override
					public void shareToWechatSession() {
						try{
							TCAgent.onEvent(games99NoWinActivity,"99K_Shaking_Wechat_Click","99K_Shaking_Wechat_Click");
							JSONObject opts = new JSONObject();
							opts.put("content",content_friend );
							opts.put("imagePath", imagePath_1);
							opts.put("link",link);
							opts.put("title", title_friend);
							opts.put("sendType", 3);
							opts.put("scene", 1);

							String content = opts.optString("content");
							ISocialService mTencentService = (ISocialService) BeldeRia.singleton().getServiceLocator().lookupService("TENCENT_WEIXIN_SERVICE");
							if(mTencentService != null){
								// Follows the moment path, but uses the friend texts and passes 0
								// as the third argument.
								mTencentService.share(content,imagePath_1, 0, games99NoWinActivity, opts, new ISocialService.CallbackListener(){

									@Override
									public void onSuccess() {
										Message msg_1 = new Message();
										msg_1.what = 1;
										handler_sharemsg.sendMessage(msg_1);

									}

									@Override
									public void onFail(int errCode,String message, JSONObject extInfo) {
										if(errCode != -2) { //分享失败提示，点击取消分享不给提示
											Message msg_1 = new Message();
											msg_1.what = 3;
											handler_sharemsg.sendMessage(msg_1);
										}
									}

									@Override
									public void onSuccess(int errCode, String message, JSONObject extInfo) {
										Message msg_1 = new Message();
										msg_1.what = 1;
										handler_sharemsg.sendMessage(msg_1);
									}
								}, null);
							}

						}catch (Exception e){
							e.printStackTrace();
						}

					}

					@Override
					public void cancel() {// 取消分享
					}
				});
	}

	private Handler handler_sharemsg = new Handler() {
		public void handleMessage(Message msg) {
			// Messages that arrive after onDestroy are dropped, so no toast is made for a finished
			// page.
			if (isActive) {
				switch (msg.what) {
					// Message 1 comes from either onSuccess, and message 3 comes from onFail with
					// any error code other than -2; any other code is ignored.
					case 1:
						Toast.makeText(games99NoWinActivity, "分享成功！", Toast.LENGTH_SHORT).show();
						break;
					case 3:
						Toast.makeText(games99NoWinActivity, "分享失败！",Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
				}
			}
		}
	};




	/**
	 * -------------------------api正式开始-----------------------------------------------------
	 */
	private Handler crm_goldHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only message 0 carries a CrmGold; the 100000 sent when no CrmGold is built falls to
			// default and leaves the text as it is.
			switch (msg.what) {
				case 0:
					try {
						CrmGold crmGold = (CrmGold)msg.obj;

						if(crmGold.getValid()!= null){
							// The pattern groups thousands and shows no decimals, so a valid value
							// of 1234567 displays as "1,234,567V"; a null value leaves the text
							// unchanged.
							DecimalFormat df=new DecimalFormat("###,##0");
							String valid = df.format(crmGold.getValid());
							games99_play_tv2.setText(valid+"V");
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				default:
					break;
			}
		}
	};


	/**
	 * 获取v豆余额
	 */
	public void crm_gold(String gold_usercode){
		// The request result reaches the UI only through crm_goldHandler.
		HomeManager.getInstance().crm_goldV2(games99NoWinActivity, gold_usercode, new IOKHttpRep() {
			@Override
			public void onComplete(String response) {
				// The parser returns a status at index 0, where 0 means success, and the payload
				// at index 1; mode 2 parses the live response.
				String[] rq_crm_gold = HomeManager.getInstance().getCrmGoldJson(games99NoWinActivity, response, 2);//解析json 返回信息集合
				if(Integer.valueOf(rq_crm_gold[0]) == 0){
					//0成功
					CrmGold crmGold = HomeManager.getInstance().getCrmGold(rq_crm_gold[1]);
					if(crmGold != null){
						Message msg = new Message();
						msg.what = 0;
						msg.obj = crmGold;
						crm_goldHandler.sendMessage(msg);
					}else{
						Message msg = new Message();
						msg.what = 100000;
						crm_goldHandler.sendMessage(msg);
					}
				}else{
					// On a non-zero status, parsing is retried with mode 1 and a null response,
					// and its result is handled the same way; if that status is also non-zero,
					// nothing is posted.
					rq_crm_gold = HomeManager.getInstance().getCrmGoldJson(games99NoWinActivity, null, 1);
					if(Integer.valueOf(rq_crm_gold[0]) == 0){
						CrmGold crmGold = HomeManager.getInstance().getCrmGold(rq_crm_gold[1]);
						if(crmGold != null){
							Message msg = new Message();
							msg.what = 0;
							msg.obj = crmGold;
							crm_goldHandler.sendMessage(msg);
						}else{
							Message msg = new Message();
							msg.what = 100000;
							crm_goldHandler.sendMessage(msg);
						}
					}
				}
			}
			@Override
			public void onError(String[] response) {
				// A network error takes the same mode 1 path with no response.
				String[] rq_crm_gold = HomeManager.getInstance().getCrmGoldJson(games99NoWinActivity, null, 1);
				if(Integer.valueOf(rq_crm_gold[0]) == 0){
					//0成功
					CrmGold crmGold = HomeManager.getInstance().getCrmGold(rq_crm_gold[1]);
					if(crmGold != null){
						Message msg = new Message();
						msg.what = 0;
						msg.obj = crmGold;
						crm_goldHandler.sendMessage(msg);
					}else{
						Message msg = new Message();
						msg.what = 100000;
						crm_goldHandler.sendMessage(msg);
					}
				}
			}
		});
	}



	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		isActive = false;
		// Removing pending gif messages keeps initView_2 from running after the page is destroyed,
		// while isActive being false already silences share toasts.
		gif_tagHandler.removeCallbacksAndMessages(null);
	}
}
