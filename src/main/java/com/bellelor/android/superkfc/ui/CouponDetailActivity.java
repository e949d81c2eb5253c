/*
 * Shows the details of one coupon. onCreate looks up the download service, binds the views in
 * initView and then fills them in initData from the "coupon" intent extra, which CouponManager
 * parses from JSON. The coupon image loads through CouponManager. It is either returned at once or
 * delivered later to imageViewHandler, which applies it only while isActive is true, between
 * onCreate and onDestroy. Tapping the image opens ImageShowActivity with the large picture. A
 * preorder entry appears only for coupons with exactly one matching pid.
 */
package com.bellelor.android.superkfc.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.Utils;
import com.hp.belderia.service.IDownloadManager;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.common2.lang.StringUtils;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.services.CouponManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.HomeV2Manager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.pelverix.kfc.android.homeprovider.model.AdNewLaunch;
import com.bellelor.android.superkfc.vo.BaseImageObj;
import com.bellelor.android.superkfc.vo.Coupon;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.bellelor.brandkfc.AppProps;
import com.bellelor.mos.atmobile.uiwidget.ImageShowActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 猫券详情
 */
public class CouponDetailActivity extends BaseActivity {

	/**
	 * True from onCreate until onDestroy. It is passed to the image loader and checked by
	 * imageViewHandler so that image results arriving after destruction are dropped.
	 */
	private boolean isActive = false;

	/**
	 * Looked up in onCreate and handed to CouponManager.loadDownImage in initData.
	 */
	IDownloadManager downloadMgr = null;

	CouponDetailActivity couponDetailActivity;
	/**
	 * Set from the "coupon" extra in initData and read later by the image tap and preorder click
	 * handlers.
	 */
	Coupon coupon;
	Button coupon_bt_1;
	ImageView coupon_detail_iv_1;
	TextView coupon_detail_tv_3;
	TextView coupon_tv_11;
	TextView coupon_tv_13;
	TextView coupon_tv_14;
	TextView coupon_tv_15;
	/**
	 * Filled lazily by getCoupWidth and getCoupHeight; null or 0 means not yet computed.
	 */
	private Integer coupWidth;
	private Integer coupHeight;
	LinearLayout coupon_rl_3;

	LinearLayout coupon_detail_rt_1;
	Button home_evaluate_rt_3_4b;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(2131361896);
		couponDetailActivity = CouponDetailActivity.this;
		isActive = true;
		downloadMgr = (IDownloadManager) BeldeRia.singleton().getServiceLocator().lookupService("DOWNLOAD_SERVICE");
		// initView must run first because initData writes into the views it binds.
		initView();
		initData();
	}

	private void initView() {
		coupon_detail_rt_1 = (LinearLayout) findViewById(2131231137);
		home_evaluate_rt_3_4b = (Button) findViewById(2131231389);
		// 返回
		View view = findViewById(2131231065);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		coupon_detail_iv_1 = (ImageView) findViewById(2131231135);
		coupon_detail_iv_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Only the large picture is opened; before the coupon is parsed, or without a
					// large picture, the tap does nothing.
					if (null != coupon && null != coupon.getPicLarge()) {
						String url = coupon.getPicLarge();
						// A relative path is joined to the resource base URL with "/". For
						// example, "img/c.png" becomes the base URL + "/img/c.png". Absolute http
						// or https URLs pass through unchanged.
						if (null == url || (!url.startsWith("http://") && !url.startsWith("https://"))) {
							url = AppProps.singleton().getResAllUrl() + "/" + url;
						}

						// The option string holds "curr" and a one-entry "files" array with an
						// empty title and goes to ImageShowActivity as the "option" extra; a JSON
						// error is caught and the tap ignored.
						JSONObject opt = new JSONObject();
						opt.put("curr", 1);

						JSONArray files = new JSONArray();
						JSONObject fle = new JSONObject();
						fle.put("title", "");
						fle.put("url", url);
						files.put(fle);

						opt.put("files", files);

						gotoImageShowActivity(opt.toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		coupon_detail_tv_3 = (TextView) findViewById(2131231139);
		coupon_rl_3 = (LinearLayout) findViewById(2131231168);
		coupon_tv_14 = (TextView) findViewById(2131231177);
		coupon_tv_11 = (TextView) findViewById(2131231174);
		coupon_tv_13 = (TextView) findViewById(2131231176);

		// Sizes the coupon block from the cached pixel width and height.
		CouponManager.getInstance().setLinearLayoutLayoutParams(coupon_rl_3, getCoupWidth(), getCoupHeight());
		coupon_tv_15 = (TextView) findViewById(2131231178);

		coupon_bt_1 = (Button) findViewById(2131231134);

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		try {
			Bundle bundle = this.getIntent().getExtras();
			// A missing extra or malformed JSON throws here and is caught at the end of the
			// method, leaving every view as laid out.
			coupon = CouponManager.getInstance().getCoupon(new JSONObject(bundle.getString("coupon")));
			// coupon_detail_tv_3
			if (null != coupon.getDetail()) {
				coupon_detail_tv_3.setText(coupon.getDetail());
			}

			// coupon_tv_11
			if (null != coupon && null != coupon.getDesc()) {
				// The code is prefixed to the description only for a user with a login token and a
				// non-empty coupon code. Otherwise, or if the login lookup throws, only the
				// description is shown.
				String code = "";
				try {
					UserLogin userLogin = LoginManager.getInstance().geUserLogin(baseActivity);
					if (null != userLogin && null != userLogin.getToken() && StringUtils.isNotEmpty(coupon.getCode())) {
						code = coupon.getCode();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				coupon_tv_11.setText(code + coupon.getDesc());
			}

			// coupon_detail_iv_1
			if (null != coupon && null != coupon.getPicSuAppSmall()) {

				// A non-null return is shown at once; otherwise the bitmap may arrive later
				// through imageViewHandler.
				Bitmap bitmap = CouponManager.getInstance().loadDownImage(couponDetailActivity, downloadMgr, isActive,
						null, null, coupon.getPicSuAppSmall(), 0, null, imageViewHandler);
				if (null != bitmap) {
					coupon_detail_iv_1.setImageBitmap(bitmap);
				}
			}

			// coupon_tv_14
			if (null != coupon && null != coupon.getEnd()) {
				coupon_tv_14.setText(Utils.formatDateForCoup(coupon.getEnd()));
			}
			// coupon_tv_13
			coupon_tv_13.setText(String.valueOf(coupon.getPrice()));

			// 预订入口：仅当券只有一个 pid 且为 13 或 11 时显示
			if (null != coupon && null != coupon.getTppids()) {
				// && binds tighter than ||, so this reads as (one pid that matches 13) or (one pid
				// that matches 11). With null tppids the entry keeps its layout visibility.
				if (coupon.getTppids().length() == 1 && CouponManager.getInstance().isCouponPid(coupon.getTppids(), 13)
						|| coupon.getTppids().length() == 1
						&& CouponManager.getInstance().isCouponPid(coupon.getTppids(), 11)) {
					coupon_detail_rt_1.setVisibility(View.VISIBLE);
					home_evaluate_rt_3_4b.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							try {

								// The analytics event is recorded before navigation, so every tap
								// is counted even when no preorder entry exists.
								TCAgent.onEvent(couponDetailActivity, "CouponDetail_GoPreorder_click", "CouponDetail_GoPreorder_click",
										CouponManager.getInstance().getTCMapForCard(coupon));

								// Navigation happens only when the home data and its preorder
								// entry exist; otherwise the tap only logs the event.
								if (null != HomeManager.getInstance().getHomeMerger(baseActivity)
										&& null != HomeManager.getInstance().getHomeMerger(baseActivity).getPreorder()) {

									AdNewLaunch preorder = HomeManager.getInstance().getHomeMerger(baseActivity).getPreorder();
									HomeV2Manager.getInstance().openT2ActionUrlParam(baseActivity, preorder, "classId=218&showTipType=1");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});
				} else {
					coupon_detail_rt_1.setVisibility(View.GONE);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 跳转到原图查看界面
	public void gotoImageShowActivity(String option) {
		Intent intent = new Intent(couponDetailActivity, ImageShowActivity.class);
		intent.putExtra("option", option);
		startActivity(intent);
	}

	// 图片异步加载完成后的回调
	private Handler imageViewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what == 1 is handled, with msg.obj expected to be a BaseImageObj. A null bitmap
			// leaves the current image.
			if (isActive) {
				switch (msg.what) {
					case 1:
						try {
							BaseImageObj iO = (BaseImageObj) msg.obj;
							if (null != iO.getBitmap()) {
								coupon_detail_iv_1.setImageBitmap(iO.getBitmap());
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						break;
				}
			}
		}
	};

	public Integer getCoupWidth() {
		// 0 counts as not computed, so a 0 result from Utils.getWidthratePX is retried on the next
		// call.
		if (null == coupWidth || coupWidth == 0) {
			coupWidth = Utils.getWidthratePX((float) 252, couponDetailActivity);
		}
		return coupWidth;
	}

	public Integer getCoupHeight() {
		if (null == coupHeight || coupHeight == 0) {
			coupHeight = Utils.getWidthratePX((float) 141, couponDetailActivity);
		}
		return coupHeight;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// From here on imageViewHandler ignores late image results.
		isActive = false;
	}

}
