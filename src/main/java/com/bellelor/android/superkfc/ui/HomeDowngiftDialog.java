/*
 * Shows a translucent popup with one gift image and sends the user's taps on to the rest of the
 * app. The static show method builds and displays the dialog, and onCreate then reads the screen
 * size, wires the views in initView and fills the image in initData, in that order because sizing
 * needs mScreenWidth and the looked-up views. When isOppo is set the image comes from the picId
 * resource; otherwise it comes from picPath through CouponManager, which is given imageViewHandler
 * so that ImageHandler can update the same views later. Each close or image tap ends in stop,
 * which dismisses the instance held in the static mdialog.
 */
package com.bellelor.android.superkfc.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IDownloadManager;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.CouponManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.graphics.BitmapUtils;
import com.pelverix.android.common2.lang.DoubleUtils;
import com.pelverix.android.common2.lang.StringUtils;

public class HomeDowngiftDialog extends ProgressDialog {

	/**
	 * Points to the most recently constructed dialog; stop and ImageHandler both act on this
	 * shared instance rather than on their own reference.
	 */
	static HomeDowngiftDialog mdialog;
	Context mcontext;

	ImageView common_iv_back;
	ImageView common_iv_oppo_back;
	ImageView home_downgif_iv_1;
	Button home_downgif_bt_1;
	/**
	 * Remote image path, used only when isOppo is false and the path is not empty; ImageHandler
	 * reloads it with Glide for message 2.
	 */
	String picPath;

	/**
	 * Drawable resource id shown when isOppo is true.
	 */
	int picId;

	/**
	 * Values 1 and 2 choose which broadcast an image tap sends, and 2 also changes the button
	 * text; any other value sends no broadcast.
	 */
	int type;
	
	/**
	 * Filled in onCreate from the display metrics; every sizing path sets the image width to 7/10
	 * of mScreenWidth.
	 */
	int mScreenWidth;
	int mScreenHeight;

	public HomeDowngiftDialog(Context context, int theme, String picPath, int type, boolean isOppo, int picId) {
		super(context, theme);
		mcontext = context;
		mdialog = this;
		this.picPath = picPath;
		this.type = type;
		this.isOppo = isOppo;
		this.picId = picId;
	}

	/**
	 * Dialog.show triggers onCreate, so the views and image are set up by the time this returns.
	 */
	public static HomeDowngiftDialog show(Context context, boolean cancelable, String picPath, int type, boolean isOppo, int picId) {
		HomeDowngiftDialog dialog = new HomeDowngiftDialog(context, R.style.dialog_user_translucent, picPath, type, isOppo, picId);
		dialog.setCancelable(cancelable);
		dialog.show();
		return dialog;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popwindow_downgif);
		
		// The screen size must be read before initData, which derives the image width from
		// mScreenWidth.
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels; // 屏幕宽
		mScreenHeight = dm.heightPixels; // 屏幕高
		initView();
		initData();
	}
	
	public void initView(){
		home_downgif_iv_1 = (ImageView) findViewById(R.id.home_downgif_iv_1);
		home_downgif_bt_1 = (Button) findViewById(R.id.home_downgif_bt_1);
		// Type 2 gets the read text; every other type gets the coupon text.
		if(type == 2){
			home_downgif_bt_1.setText(R.string.read_ture);
		}else{
			home_downgif_bt_1.setText(R.string.getCoupon);
		}
		
		home_downgif_iv_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// Types 1 and 2 send different broadcast actions; other types skip the
					// broadcast but still log the tap and close.
					if(type == 1){
						Intent intent = new Intent("ACTION_DOWN_GIFT_1");
						getContext().sendBroadcast(intent); 
					}else if(type == 2){
						Intent intent = new Intent("ACTION_DOWN_GIFT_2");
						getContext().sendBroadcast(intent); 
					}
					TCAgent.onEvent(mcontext, "app_kfcapp_homepagepopup_click", "app_kfcapp_homepagepopup_click",
							HomeManager.getInstance().getTCMapDynamicadTrac(mcontext, null, (LoginManager.getInstance().geUserLogin(mcontext) != null),"freshgift","freshgift",null));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// stop runs even if the broadcast or the logging threw, because the exception is
				// caught above.
				stop();
			}
		});
		
		
		common_iv_back = (ImageView) findViewById(R.id.common_iv_back);
		common_iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					TCAgent.onEvent(mcontext, "app_kfcapp_homepagepopup_close", "app_kfcapp_homepagepopup_close",
							HomeManager.getInstance().getTCMapDynamicadTrac(mcontext, null, (LoginManager.getInstance().geUserLogin(mcontext) != null),"freshgift","freshgift",null));
				} catch (Exception e) {
					e.printStackTrace();
				}
				stop();
			}
		});
		
		common_iv_oppo_back = (ImageView) findViewById(R.id.common_iv_oppo_back);
		common_iv_oppo_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					TCAgent.onEvent(mcontext, "app_kfcapp_homepagepopup_close", "app_kfcapp_homepagepopup_close",
							HomeManager.getInstance().getTCMapDynamicadTrac(mcontext, null, (LoginManager.getInstance().geUserLogin(mcontext) != null),"freshgift","freshgift",null));
				} catch (Exception e) {
					e.printStackTrace();
				}
				stop();
			}
		});
		
		// Exactly one of the two back views is visible, chosen by isOppo; both log the same close
		// event.
		if(isOppo){
			common_iv_back.setVisibility(View.GONE);
			common_iv_oppo_back.setVisibility(View.VISIBLE);
		}else{
			common_iv_back.setVisibility(View.VISIBLE);
			common_iv_oppo_back.setVisibility(View.GONE);
		}
		
	}
	
	boolean isOppo;// 是否是oppo渠道
	
	public void initData() {
		try {			
			if(isOppo){
				// Glide loads the local resource picId straight into the view, with no resizing.
				Glide.with(mcontext).load(picId).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_downgif_iv_1);
			}else if(StringUtils.isNotEmpty(picPath)){
				IDownloadManager downloadManager = (IDownloadManager) BeldeRia.singleton().getServiceLocator().lookupService("DOWNLOAD_SERVICE");
				// imageViewHandler is passed along so a result that is not ready now can reach
				// ImageHandler later; a non-null return is shown at once.
				Bitmap bitmap = CouponManager.getInstance().loadDownImage(mcontext, downloadManager, true, null, null, picPath, 0,
						null, imageViewHandler);
				if(bitmap != null){
					// Corners are rounded with a 5 dp radius, converted to pixels for this device.
					bitmap = BitmapUtils.toRoundCorner(bitmap, DeviceUtils.dip2px(mcontext, 5));
					if(bitmap != null){
						RelativeLayout.LayoutParams relativeLayout = (RelativeLayout.LayoutParams) home_downgif_iv_1.getLayoutParams();
						
						// The width is 7/10 of the screen: on a screen 1080 px wide, 1080 × 0.7 =
						// 756.
						double result = mScreenWidth * DoubleUtils.divisionForInt(7, 10);
						relativeLayout.width = Double.valueOf(result).intValue();
						
						// The height keeps the bitmap's aspect ratio: a 600 × 400 bitmap (width ×
						// height) gives 756 × 400/600 = 504, truncated by intValue.
						double result1 = relativeLayout.width * DoubleUtils.divisionForInt(bitmap.getHeight(), bitmap.getWidth());
						relativeLayout.height = Double.valueOf(result1).intValue();
						home_downgif_iv_1.setLayoutParams(relativeLayout);
						
						home_downgif_iv_1.setImageBitmap(bitmap);
					}
				}
			}
			// The display event is logged whichever branch ran, but it is skipped if anything
			// above threw.
			TCAgent.onEvent(mcontext, "homepagepopup_display", "homepagepopup_display",
					HomeManager.getInstance().getTCMapDynamicadTrac(mcontext, true, (LoginManager.getInstance().geUserLogin(mcontext) != null),"freshgift","freshgift",null));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dismisses the shared mdialog, which is not necessarily this instance; nothing happens while
	 * it is null.
	 */
	public synchronized void stop() {
		if (mdialog != null) {
			mdialog.dismiss();
		}
	}

	@Override
	public void dismiss() {
		// Errors from dismissing or from clearing the handler queue are printed and not rethrown.
		try {
			// 关闭显示
			super.dismiss();
			imageViewHandler.removeMessages(0);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	/**
	 * Field initializers run before the constructor body, so the handler exists by the time
	 * onCreate calls initData; it binds to the Looper of the thread that constructs the dialog.
	 */
	private Handler imageViewHandler = new ImageHandler(this);

	protected HomeDowngiftDialog() {
		super(null);
	}
	
}
