/*
 * Shows one image with a caption, both taken from the JSON "option" extra, and lets the user
 * enlarge it or save it to the phone album. onCreate looks up the UI and download services, then
 * initView wires the clicks and initData parses the extra and asks CouponManager for the image. A
 * bitmap returned at once, or one delivered to imageViewHandler as a what==1 message, goes through
 * setADImage. That sets mbitmap, which the save button checks before it acts.
 */
package com.bellelor.android.superkfc.ui;

import com.bellelor.android.superkfc.R;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IDownloadManager;
import com.hp.belderia.service.IUIManager;
import com.hp.belderia.service.IUtilManager;
import com.bellelor.android.superkfc.services.CouponManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.vo.BaseImageObj;
import com.bellelor.brandkfc.AppProps;
import com.bellelor.mos.atmobile.uiwidget.ImageShowActivity;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.toast.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

public class SysImageShowActivity extends BaseActivity {
	/**
	 * Messages arriving after isActive turns false are dropped, so a late image is not applied to
	 * an inactive screen; only what==1, carrying a BaseImageObj, is handled.
	 */
	private Handler imageViewHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (!isActive) {
				return;
			}
			if (msg.what == 1) {
				// 显示图片
				try {
					BaseImageObj imageobj = (BaseImageObj) msg.obj;
					if (imageobj.getBitmap() != null) {
						setADImage(imageobj.getBitmap());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
	IUIManager uiManager;
	IDownloadManager downloadMgr;
	TextView coupon_main_tv1;
	ImageView iv_1;
	String name;
	String pic;
	/**
	 * Set only by setADImage; it stays null until an image is shown, and while null the save
	 * button does nothing.
	 */
	Bitmap mbitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_systools_image_show);
		this.uiManager = (IUIManager) BeldeRia.singleton()
				.getServiceLocator().lookupService("UI_SERVICE");
		this.downloadMgr = (IDownloadManager) BeldeRia.singleton()
				.getServiceLocator().lookupService("DOWNLOAD_SERVICE");
		// initView must run first because initData writes into coupon_main_tv1 and may call
		// setADImage, which needs iv_1.
		initView();
		initData();
	}

	private void initView() {
		coupon_main_tv1 = (TextView) findViewById(R.id.coupon_main_tv1);
		iv_1 = (ImageView) findViewById(R.id.iv_1);
		iv_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (pic == null||pic.equals("")) {
						return;
					}
					// 相对路径补全为资源地址
					String url = pic;
					if (pic == null || (!pic.startsWith("http://")&&!pic.startsWith("https://"))) {
						url = AppProps.singleton().getResAllUrl() + "/" + pic;
					}
					// The viewer's option is {"curr":1,"files":[{"title":"","url":url}]}, a
					// one-image list opened on that image.
					JSONObject json = new JSONObject();
					json.put("curr", 1);
					JSONArray jsonArray = new JSONArray();
					JSONObject item = new JSONObject();
					item.put("title", "");
					item.put("url", url);
					jsonArray.put(item);
					json.put("files", jsonArray);
					gotoImageShowActivity(json.toString());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});

		findViewById(R.id.que_ren).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Saving only starts once a bitmap has been shown. It vibrates for 500 ms,
					// then a toast reports whether photoToAlbum returned true.
					if (mbitmap != null) {
						Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
						vibrator.vibrate(500);

						IUtilManager util = (IUtilManager) BeldeRia
								.singleton().getServiceLocator()
								.lookupService("SMARTMOBILEUTIL_MANAGER");
						boolean flag = util.photoToAlbum(baseActivity,
								mbitmap);

						if (flag) {
							Toast.makeText(baseActivity, "图片已经保存到手机相册", android.widget.Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(baseActivity, "图片保存到手机相册失败", android.widget.Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		findViewById(R.id.coupon_main_bt_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initData() {
		try {
			Bundle bundle = this.getIntent().getExtras();
			// A missing extras bundle, invalid JSON, or a missing "name" or "pic" key throws into
			// the catch below. That skips the rest of the method, including initNonces.
			String str = bundle.getString("option");
			if (str != null && !str.equals("")) {
				JSONObject json = new JSONObject(str);
				name = json.getString("name");
				if(StringUtils.isNotEmpty(name)){
					coupon_main_tv1.setText(name);
				}
				pic = json.getString("pic");
				LogUtils.i("applog", "------pic,"+pic);
				if (StringUtils.isNotEmpty(pic)) {
					// Only pic and the handler are passed; any bitmap returned here is shown at
					// once, and the handler's what==1 branch covers images delivered later.
					Bitmap bitmapLocal = CouponManager.getInstance().loadDownImage(baseActivity,
					downloadMgr,
					isActive,
					null,
					null,
					pic,
					0,
					null, imageViewHandler);
				if (bitmapLocal != null) {
					setADImage(bitmapLocal);
				}
				}
			}
			// Reached only when parsing and loading did not throw, whether or not an option was
			// given.
			LoginManager.getInstance().initNonces();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void setADImage(Bitmap uiBitmap) {
		this.mbitmap = uiBitmap;
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		// The cast requires iv_1 to sit inside a LinearLayout.
		LinearLayout.LayoutParams iv1Params = (LinearLayout.LayoutParams) iv_1
				.getLayoutParams();
		// Fits the image to the screen width and keeps its aspect ratio, multiplying before
		// dividing so integer division loses less. A 600x300 bitmap on a 1080-pixel screen gives
		// 300*1080/600 = 540.
		int height = uiBitmap.getHeight() * screenWidth / uiBitmap.getWidth();
		iv1Params.height = height;
		iv1Params.width = screenWidth;
		iv_1.setImageBitmap(uiBitmap);
		iv_1.setLayoutParams(iv1Params);
	}

	/**
	 * 打开-大图
	 */
	public void gotoImageShowActivity(String option) {
		// The JSON string goes to ImageShowActivity unchanged under the same "option" key this
		// activity reads.
		Intent intent = new Intent(baseActivity, ImageShowActivity.class);
		intent.putExtra("option", option);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
