/*
 * Works out screen scale factors, stores them through Utils, then starts HomeActivity and finishes
 * itself. initMathRate runs first so the factors are stored before the home screen starts.
 */
package com.bellelor.android.superkfc.ui;

import com.bellelor.android.superkfc.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.hp.belderia.Utils;
import com.pelverix.android.common2.device.DeviceUtils;

public class MainActivity extends Activity {
	MainActivity mainActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainActivity = this;
		setContentView(R.layout.main);
		initMathRate();
		gotoMain();

	}

	private void gotoMain(){
		Intent intent = new Intent(mainActivity,HomeActivity.class);
		startActivity(intent);
		// Finishing removes this screen from the back stack, so back from HomeActivity does not
		// return here.
		finish();
	}
	
	private void initMathRate(){
		float m_RateRVbig;
		DisplayMetrics dm = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(dm);
    	int mScreenWidth = dm.widthPixels;
    	int mScreenHeigh = dm.heightPixels;
		//根据分辨率设置
		DisplayMetrics resource = mainActivity.getResources().getDisplayMetrics();
		Utils.setScale(resource.density,mainActivity);
		
		// Width in dp divided by 320: for example 1080 px at density 3 is 360 dp, giving 1.125.
		m_RateRVbig = (float) (Double.valueOf(DeviceUtils.px2dip(mainActivity,mScreenWidth)) / 320);
		Utils.setRate(m_RateRVbig,mainActivity);
		
		// Recomputes the same width-based value and stores it as the width rate.
		m_RateRVbig = (float) (Double.valueOf(DeviceUtils.px2dip(mainActivity,mScreenWidth)) / 320);
		Utils.setWidthrate(m_RateRVbig,mainActivity);
		

	    // Height in dp divided by 568: 1920 px at density 3 is 640 dp, giving about 1.127.
	    m_RateRVbig = (float) (Double.valueOf(DeviceUtils.px2dip(mainActivity,mScreenHeigh)) / 568);
	    Utils.setHeightrate(m_RateRVbig,mainActivity);

		
	}
}
