/*
 * Shows the splash ad as a full-screen dialog with a short countdown and a skip button. onCreate
 * binds the views, then getSplashImage decides how the image is obtained and posts the choice to
 * mHandler. mHandler shows a locally cached bitmap (message 0) or loads it over the network with
 * Glide (message 1), then starts the countdown thread through setProgress. If there is no ad URL
 * (message 100000), the dialog stops at once. The countdown thread and both handlers share
 * isActive and nowSecond. stop clears isActive and broadcasts ACTION_SPLASH_END, so late messages
 * are ignored.
 */
package com.bellelor.brandkfc.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IStorageManager;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoganManager;
import com.bellelor.android.superkfc.vo.HomeMerger;
import com.bellelor.brandkfc.R;
import com.pelverix.android.common2.graphics.BitmapUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.kfc.android.homeprovider.model.AdNewLaunch;

public class SplashProgressDialog extends ProgressDialog {

	/**
	 * Wall-clock time in milliseconds of the last countdown step, compared against 950 ms in
	 * getSeconds.
	 */
	private long nowTime = 0;
	// 当前秒倒数
	private int nowSecond = 4;

	/**
	 * Set by each constructor call, so stop dismisses the most recently constructed dialog, which
	 * is this one unless another has been built since.
	 */
	private static SplashProgressDialog mdialog;
	private ImageView iv_1;

	//显示点击关闭 图片
	RelativeLayout splash_rel_1;
	//显示Title
	TextView splash_tv_4;

	// 显示时间
	private TextView splash_tv_3;

	/**
	 * Created on the thread that builds the dialog, so label updates sent from the countdown
	 * thread run there. Messages arriving after stop are dropped.
	 */
	private Handler mHandler_tv_3 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!isActive)
				return;
			switch (msg.what) {
			case 0: {
				Integer sed_1 = (Integer) msg.obj;
				splash_tv_3.setText(" " + sed_1 + " 跳过");

				try {
					// The showing event is logged once, when the label reaches 2. If the merger or
					// ad is null, the exception is caught and only the counting continues.
					if (sed_1.intValue() == 2) {
						//倒数到2  统计展示量
						LoganManager.getInstance().LoganTypeAdShowing(HomeManager.getInstance().getHomeMerger(mContext).getBootStrapAd());
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
				return;
			}
			}
		}
	};

	/**
	 * Wraps the decoded bitmap so it can travel as Message.obj from getSplashImage to mHandler.
	 */
	class ImageObj {
		private Bitmap bitmap;

		public Bitmap getBitmap() {
			return bitmap;
		}

		public void setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
		}
	}

	Context mContext;

	public SplashProgressDialog(Context context, int theme, String title) {
		super(context, theme);
		mdialog = this;
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.i("applog", "------SplashProgressDialog,onCreate_");
		setContentView(2131493205);
		isActive = true;
		//初始化
		initView();
		//初始化数据
		initData();

		//TD 广告开始
		TCAgent.onPageStart(mContext, "app_kfcapp_openadview_pageview");
	}

	private void initView() {
		splash_rel_1 = (RelativeLayout) this
				.findViewById(R.id.splash_rel_1);

		splash_tv_4 = (TextView) this
				.findViewById(R.id.splash_tv_4);

		//图片
		iv_1 = (ImageView) this
				.findViewById(R.id.iv_1);

		// Tapping the subtitle area opens the ad's target and records a click with its title and
		// id when an ad exists. It then closes the splash either way.
		splash_rel_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					//点击message统计
					if(HomeManager.getInstance().getHomeMerger(mContext)!=null&&
							HomeManager.getInstance().getHomeMerger(mContext).getBootStrapAd()!=null){
						AdNewLaunch item=HomeManager.getInstance().getHomeMerger(mContext).getBootStrapAd();
						HomeManager.getInstance().gotoAdNewLaunch(mContext,item);

						TCAgent.onEvent(mContext, "app_kfcapp_openadview_click", null,
								HomeManager.getInstance().getTCMapBannerAndId(mContext,
										HomeManager.getInstance().getHomeMerger(mContext).getBootStrapAd().getTitle(),
										""+HomeManager.getInstance().getHomeMerger(mContext).getBootStrapAd().getId()
								));
					}

					//关闭
					stop();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		splash_tv_3 = (TextView) this
				.findViewById(R.id.splash_tv_3);

		// Alpha 100 of 255 makes the skip button's background partly transparent.
		splash_tv_3.getBackground().setAlpha(100);

		// Skip closes first, so an analytics failure cannot keep the splash open. The skip event
		// carries the ad id only when an ad is present.
		splash_tv_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					//关闭
					stop();

					//TD 头 事件
					try {
						HomeMerger merger=HomeManager.getInstance().getHomeMerger(mContext);
						if(merger!=null&&HomeManager.getInstance().getHomeMerger(mContext).getBootStrapAd()!=null){
							TCAgent.onEvent(SplashProgressDialog.mdialog.getContext(), "app_kfcapp_openadview_skip_click","app_kfcapp_openadview_skip_click",
									HomeManager.getInstance().getTCMapKeyValue("id",""+HomeManager.getInstance().getHomeMerger(mContext).getBootStrapAd().getId())
								);
						}else{
							TCAgent.onEvent(SplashProgressDialog.mdialog.getContext(), "app_kfcapp_openadview_skip_click","app_kfcapp_openadview_skip_click");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void initData() {
		//给控件设置数据
		try {
			//设置启动图片
			getSplashImage();

			//设置可以点击
			try {
				// Reveals the clickable subtitle bar only for ads with a non-empty subtitle. A
				// null merger or ad is caught here, so the bar keeps its layout visibility.
				if(StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(mContext).getBootStrapAd().getSubTitle())){
					splash_rel_1.setVisibility(View.VISIBLE);
					splash_tv_4.setText(HomeManager.getInstance().getHomeMerger(mContext).getBootStrapAd().getSubTitle());
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}

			//设置当前ID
			HomeManager.getInstance().setSplashIdShowSp(mContext,
			HomeManager.getInstance().getHomeMerger(mContext).getBootStrapAd().getId());

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set true again in onCreate and false by either stop overload. The countdown loop and both
	 * handlers poll it to end their work.
	 */
	private boolean isActive = true;

	/**
	 * Ends the splash in this order: broadcast, end the TD page timing, dismiss, clear isActive.
	 * Being synchronized keeps it from interleaving with stopIfActive.
	 */
	public synchronized void stop() {
		try {
			//发送广播
			Intent intent = new Intent("ACTION_SPLASH_END");
			getContext().sendBroadcast(intent);

			//TD 广告结束
			TCAgent.onPageEnd(mContext, "app_kfcapp_openadview_pageview");

			if (mdialog != null) {
				mdialog.dismiss();
			}
			isActive = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same sequence as stop() but does not end the TD page timing; id is not read.
	 */
	public synchronized void stop(Integer id) {
		try {
			//发送广播
			Intent intent = new Intent("ACTION_SPLASH_END");
			getContext().sendBroadcast(intent);

			if (mdialog != null) {
				mdialog.dismiss();
			}
			isActive = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lets the countdown thread call stop from both its normal exit and its finally block. The
	 * second call finds isActive false and does nothing, so the broadcast is sent once.
	 */
	private synchronized void stopIfActive() {
		if (isActive) {
			stop();
		}
	}

	/**
	 * With isImage false, the splash stops at once on a new thread. Otherwise the thread polls
	 * every 100 ms and the label is updated through mHandler_tv_3.
	 */
	public void setProgress(final boolean isImage) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (!isImage) {
					SplashProgressDialog.this.stop();
					return;
				}
				try {
					// A skip tap clears isActive, which ends this loop; the finally block then
					// sees isActive false and adds no second stop.
					while (isActive) {
						if (getSeconds(nowSecond)) {
							if (!isActive)
								return;
							Message msg = new Message();
							msg.what = 0;
							msg.obj = new Integer(nowSecond);
							LogUtils.i("applog","------SplashProgressDialog,nowSecond=" + nowSecond);
							mHandler_tv_3.sendMessage(msg);
						}
						Thread.sleep(100);
						// Example: after the tick that sets nowSecond to 0 and posts " 0 跳过", this
						// check fails and the splash closes. That is roughly three steps of just
						// over 950 ms each.
						if (nowSecond >= 1) {

						} else {
							stopIfActive();
							return;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					stopIfActive();
				}
			}
		}).start();
	}

	/**
	 * Decrements nowSecond and returns true on the first call (second == 4) or once more than 950
	 * ms have passed since the last step; otherwise returns false. With 100 ms polling, each step
	 * lands about 950–1050 ms apart.
	 */
	private boolean getSeconds(int second) {
		try {
			if (second == 4) {
				nowTime = System.currentTimeMillis();
				nowSecond--;
				return true;
			}

			if (System.currentTimeMillis() - nowTime > 950) {
				nowTime = System.currentTimeMillis();
				nowSecond--;
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Builds the dialog with a fixed theme id and shows it; the message is passed through but only
	 * the theme affects appearance.
	 */
	public static SplashProgressDialog show(Context context,
											boolean cancelable, String message) {
		final SplashProgressDialog dialog = new SplashProgressDialog(
				context,2131821267, message);
		dialog.setCancelable(cancelable);
		dialog.show();
		return dialog;
	}

	/**
	 * Scales the image to full screen width while keeping its aspect ratio. The cast requires
	 * iv_1's parent to be a LinearLayout; otherwise the exception is caught and nothing is shown.
	 */
	public void setADImage(Bitmap bitmap) {

		try {
			@SuppressWarnings("deprecation")
			DisplayMetrics dm = new DisplayMetrics();
			this.getWindow().getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			int screenWidth = dm.widthPixels;

			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_1
					.getLayoutParams();
			// Example: a 750×1334 bitmap on a 1080-px screen gives 1334*1080/750 = 1920 px after
			// integer division. A zero-width bitmap throws and is caught.
			layoutParams.height = bitmap.getHeight() * screenWidth / bitmap
					.getWidth();
			layoutParams.width = screenWidth;

			iv_1.setImageBitmap(bitmap);
			iv_1.setLayoutParams(layoutParams);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setADImage() {
		try {
			// Network fallback: Glide caches the source file on disk and applies the same
			// width-based scaling when the drawable arrives.
			Glide.with(mContext).load(HomeManager.getInstance().splash_addurl).centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<GlideDrawable>(){
				@Override
				public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {

					try {
						DisplayMetrics dm = new DisplayMetrics();
						getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
						int screenWidth = dm.widthPixels;

						LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_1.getLayoutParams();
						layoutParams.height = resource.getIntrinsicHeight() * screenWidth / resource.getIntrinsicWidth();
						layoutParams.width = screenWidth;

						iv_1.setImageDrawable(resource);
						iv_1.setLayoutParams(layoutParams);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//判断图片是否已经下载
	private void getSplashImage() {
		// Runs inside onCreate, so the posted messages are handled only after onCreate returns and
		// the views exist.
		try {
			IStorageManager manager = (IStorageManager) BeldeRia.singleton()
					.getServiceLocator()
					.lookupService("STORAGE_SERVICE");

			String httpURL = HomeManager.getInstance().splash_addurl;

			LogUtils.i("applog", "------httpURL,"+ httpURL);

			String fileURL = "";
			if (StringUtils.isNotEmpty(httpURL)) {
				// The storage service maps the ad URL to a local file path; an empty result means
				// the image was not downloaded.
				fileURL = manager.getProperty(httpURL);
				LogUtils.i("applog", "------fileURL,"+ fileURL);

				if (StringUtils.isNotEmpty(fileURL)) {
					@SuppressWarnings("deprecation")
					DisplayMetrics dm = new DisplayMetrics();
					this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
					int screenWidth = dm.widthPixels;
					//本地图片
					final Bitmap bitmap_1 = BitmapUtils.getBitmapByWidth(
							fileURL, screenWidth);

					// A file path that cannot be decoded at screen width is treated like a missing
					// file and falls back to the network load.
					if (bitmap_1 != null) {
						LogUtils.i("applog", "------bitmap_1!=null,");
						Message msg = new Message();
						ImageObj imageObj = new ImageObj();
						imageObj.setBitmap(bitmap_1);
						msg.what = 0;
						msg.obj = imageObj;
						mHandler.sendMessage(msg);

					} else {
						LogUtils.i("applog", "------bitmap_1==null,");

						Message msg = new Message();
						msg.what = 1;
						mHandler.sendMessage(msg);
					}
				} else {
					LogUtils.i("applog", "------bitmap_1==null,");

					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
				}
			} else {
				LogUtils.i("applog", "------fileURL==null,");

				Message msg = new Message();
				// 100000 is the handler's code for "no ad URL", which closes the splash without a
				// countdown.
				msg.what = 100000;
				mHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Each image path starts the countdown after setting the image, even if setting it failed, so
	 * the splash still closes on time.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (!isActive)
				return;
			switch (msg.what) {
			case 0:// 本地图片加载成功
				try {
					ImageObj imageObj = (ImageObj) msg.obj;
					setADImage(imageObj.getBitmap());
				} catch (Exception e) {
					e.printStackTrace();
				}
				setProgress(true);
				break;
			case 100000:
				setProgress(false);
				break;
			case 1:// 本地图片不可用，改为网络加载
				try {
					setADImage();
				} catch (Exception e) {
					e.printStackTrace();
				}
				setProgress(true);
				break;
			}
		}
	};

	@Override
	public void dismiss(){
		try {
			super.dismiss();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
