/*
 * Shows a popup ad with a title and an image, built on ProgressDialog. The caller fills madType,
 * mtittle, mpath and maction before showing it. On creation it wires a close button, a view button
 * and a tappable area, then fills the text and loads the image through Glide. When madType is HOME
 * or APPKRUN, the page view, close and view actions each send a matching analytics event; other
 * types send none. Every exit goes through stop.
 */
package com.bellelor.android.superkfc.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.CouponManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.vo.ActionParam;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.log.LogUtils;

import org.json.JSONObject;

public class HomeADDialog extends ProgressDialog {

	TextView home_evaluategame_tv_1;
	ImageView home_evaluate_rt_2;
	String mpath;
	String mtittle;
	String madType;
	JSONObject maction;
	Context mcontext;
	
	/**
	 * Set to the most recently created dialog in onCreate. stop dismisses whatever this points to,
	 * not necessarily the instance on which stop was called.
	 */
	private static HomeADDialog mdialog;
	
	protected HomeADDialog(Context context, int theme) {
		super(context, theme);
		mcontext = context;
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_ad_dialog);
		mdialog = this;
		// initData fills the views that initView looks up, so this order matters. madType,
		// mtittle, mpath and maction must be set before the dialog is shown.
		initView();
		initData();
	}
	public void initView() {
		home_evaluategame_tv_1=(TextView) findViewById(R.id.home_evaluategame_tv_1);
		home_evaluate_rt_2=(ImageView) findViewById(R.id.home_evaluate_rt_2);
		Button btn_1=(Button) findViewById(R.id.btn_1);
		btn_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					
					// The isNotEmpty check guards the equals calls against a null madType.
					if(StringUtils.isNotEmpty(madType)&&madType.equals("HOME")){
						TCAgent.onEvent(mcontext, "AD_HSPopup_Close", "AD_HSPopup_Close", CouponManager.getInstance().getTCMapForTittle(mtittle));
					}else if(StringUtils.isNotEmpty(madType)&&madType.equals("APPKRUN")){
						TCAgent.onEvent(mcontext, "AD_KRunPopup_Close", "AD_KRunPopup_Close", CouponManager.getInstance().getTCMapForTittle(mtittle));
					}
					
					HomeADDialog.this.stop();
				} catch (Exception e) {
				e.printStackTrace();
				}
			}
		});
		Button btn_2=(Button) findViewById(R.id.btn_2);
		btn_2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					if(StringUtils.isNotEmpty(madType)&&madType.equals("HOME")){
						TCAgent.onEvent(mcontext, "AD_HSPopup_View", "AD_HSPopup_View", CouponManager.getInstance().getTCMapForTittle(mtittle));
					}else if(StringUtils.isNotEmpty(madType)&&madType.equals("APPKRUN")){
						TCAgent.onEvent(mcontext, "AD_KRunPopup_View", "AD_KRunPopup_View", CouponManager.getInstance().getTCMapForTittle(mtittle));
					}
					// Runs the ad's action only when one was given. The dialog closes afterwards
					// either way.
					if (maction != null) {
						HomeManager.getInstance().sysAction(mcontext, maction, new ActionParam(false,"详情"));
					}
					HomeADDialog.this.stop();
				} catch (Exception e) {
				e.printStackTrace();
				}
			}
		});
		
		// Tapping this area closes the dialog without sending any analytics event.
		View view=findViewById(R.id.home_below_ll_6);
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HomeADDialog.this.stop();
			}
		});
		
	}

	public void initData() {
		try {
			if(StringUtils.isNotEmpty(madType)&&madType.equals("HOME")){
				TCAgent.onEvent(mcontext, "AD_HSPopup_PageView", "AD_HSPopup_PageView", CouponManager.getInstance().getTCMapForTittle(mtittle));
			}else if(StringUtils.isNotEmpty(madType)&&madType.equals("APPKRUN")){
				TCAgent.onEvent(mcontext, "AD_KRunPopup_PageView", "AD_KRunPopup_PageView", CouponManager.getInstance().getTCMapForTittle(mtittle));
			}
			if (StringUtils.isNotEmpty(mtittle) ) {
				home_evaluategame_tv_1.setText(mtittle);
			}
			// The stored path goes through CouponManager.getHttpUrlByUrl before loading. When the
			// title or path is empty, the layout's defaults stay in place.
			if (StringUtils.isNotEmpty(mpath)) {
				String pathurl = CouponManager.getInstance().getHttpUrlByUrl(mpath);
				LogUtils.i("applog", "HomeADDialog------url,"+pathurl);
				Glide.with(mcontext).load(pathurl).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_evaluate_rt_2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	public synchronized void stop() {
		if (mdialog != null) {
			mdialog.dismiss();
		}
	}
	
	/**
	 * Any error thrown while dismissing is caught and printed, so stop and the buttons never
	 * propagate it.
	 */
	@Override
	public void dismiss() {
		try { 
		    super.dismiss(); 
		} catch(Throwable e) {
			e.printStackTrace();
		}
	} 

}
