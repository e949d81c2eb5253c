/*
 * Shows a home-screen popup image described by a JSON body; tapping the image opens the body's H5
 * page, and tapping the second image only closes the popup. initData takes the image URL from the
 * body. It uses a cached file path stored under that URL when one exists, otherwise it starts a
 * download whose result comes back through imageDownHandler. Either way setImage sizes the view to
 * 70% of the screen width. Opening the popup is always recorded via saveOpenGES, even when no
 * image loads.
 */
package com.bellelor.android.superkfc.ui;

import com.bellelor.android.superkfc.R;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IDownloadManager;
import com.bellelor.android.superkfc.services.CouponManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.vo.BaseImageObj;
import com.pelverix.android.common2.graphics.BitmapUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * Home 首页弹窗
 */
public class HomeGesPopupDialog extends ProgressDialog {
	Context mcontext;
	JSONObject mbody;
	private static HomeGesPopupDialog mdialog;
	/**
	 * Placeholder until onCreate reads the real display width, which happens before initData so
	 * image sizing uses the measured value.
	 */
	int mScreenWidth = 1080;
	ImageView home_gespopup_iv_1, home_gespopup_iv_2;
	IDownloadManager downloadMgr = null;

	public HomeGesPopupDialog(Context context, int theme, JSONObject body) {
		super(context, theme);
		mcontext = context;
		mbody = body;
		mdialog = this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_gespopup_dialog);
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		// Looked up before initData, which passes it to the download call.
		downloadMgr = (IDownloadManager) BeldeRia.singleton().getServiceLocator().lookupService("DOWNLOAD_SERVICE");
		initView();
		initData();
	}

	public void initView() {
		home_gespopup_iv_1 = (ImageView) findViewById(R.id.home_gespopup_iv_1);
		home_gespopup_iv_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (mcontext != null) {
						String bodyUrl = HomeManager.getInstance().getBodyActionUrl(mbody);
						String title = HomeManager.getInstance().getUrlTitle(bodyUrl);
						// The title taken from the action URL is URL-encoded and is decoded as
						// UTF-8 before being shown in the container.
						if (StringUtils.isNotEmpty(title)) title = URLDecoder.decode(title, "UTF-8");
						String bodyH5 = HomeManager.getInstance().getBodyActionBodyH5(mbody);
						HomeManager.getInstance().openSysContainer(mcontext, bodyH5, title, null);
						// Closes only after the page opens; if anything above throws, the
						// exception is printed and the popup stays open.
						stop();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		home_gespopup_iv_2 = (ImageView) findViewById(R.id.home_gespopup_iv_2);
		home_gespopup_iv_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (mcontext != null) {
						stop();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void initData() {

		try {
			String httpURL = HomeManager.getInstance().getBodyPic(mbody);
			LogUtils.i("applog", "------httpURL," + httpURL);
			if (StringUtils.isNotEmpty(httpURL)) {
				// use the cached file if present, otherwise download the image
				String fileURL = SmartStorageManager.readProperty(httpURL, mcontext);
				LogUtils.i("applog", "------fileURL," + fileURL);
				if (StringUtils.isNotEmpty(fileURL)) {
					// For example 1080 px wide gives a decode width of 756 px.
					double widthD = mScreenWidth * 0.7d;
					setImage(BitmapUtils.getBitmapByWidth(fileURL, Double.valueOf(widthD).intValue()));
				} else {
					CouponManager.getInstance().loadDownImage(mcontext, downloadMgr, true, null, null, httpURL, 0, null, imageDownHandler);
				}
			}
			// Runs whether or not an image URL was present, and is skipped only if something above
			// throws.
			HomeManager.getInstance().saveOpenGES(mcontext, HomeManager.getInstance().getBodyActionBodyH5(mbody));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Handler imageDownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// mdialog is static and set by every constructor, so this only returns when no popup
			// was ever built.
			if (mdialog == null) return;

			switch (msg.what) {
			// Code 1 carries a BaseImageObj with the downloaded bitmap; other codes are ignored,
			// leaving the image empty.
			case 1:
				try {
					LogUtils.i("applog", "------imageDownHandler,");
					Bitmap bitmap = ((BaseImageObj) msg.obj).getBitmap();
					setImage(bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	private void setImage(Bitmap bitmap) {
		if (bitmap != null) {
			try {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) home_gespopup_iv_1.getLayoutParams();
				double widthD = mScreenWidth * 0.7d;
				params.width = Double.valueOf(widthD).intValue();
				double heightD = mScreenWidth * 0.7d;
				// Keeps the bitmap's aspect ratio with integer math: 756 × 300 / 400 = 567 px for
				// a 400×300 image. A zero-width bitmap throws and is caught, leaving the view
				// unchanged.
				int height = Double.valueOf(heightD).intValue() * bitmap.getHeight() / bitmap.getWidth();
				params.height = height;

				home_gespopup_iv_1.setImageBitmap(bitmap);
				home_gespopup_iv_1.setLayoutParams(params);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public synchronized void stop() {
		// Does nothing if the context is null; otherwise it dismisses the most recently
		// constructed popup.
		if (mdialog != null && mcontext != null) mdialog.dismiss();
	}

	public static HomeGesPopupDialog show(Context context, boolean cancelable, JSONObject body) {
		HomeGesPopupDialog progressDialog = new HomeGesPopupDialog(context, R.style.transparentFrameWindowStyle, body);
		progressDialog.setCancelable(cancelable);
		progressDialog.show();
		// Same window setup as the other home dialogs: focusable, with the soft keyboard requested
		// visible.
		progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		progressDialog.getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		return progressDialog;
	}

	@Override
	public void dismiss() {
		try {
			// Failures while dismissing are printed instead of propagating to click handlers.
			super.dismiss();
		}catch(Throwable e)
		{
			e.printStackTrace();
		}
	}
}
