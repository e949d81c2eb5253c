/*
 * Test screen that plays a Lottie animation in a YumLottieAnimationView. It plays the second-floor
 * animation from HomeManager's home data first, then any URL typed into a text field.
 * LuckyDragManager.playLottie does the loading, and its callback reports the animation's size,
 * which stretches the view to the full screen width at the animation's aspect ratio. onCreate must
 * measure the screen and set the static activity reference before initView, because both are read
 * there.
 */
package com.bellelor.android.superkfc.ui;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LuckyDragManager;
import com.bellelor.android.superkfc.widget.YumLottieAnimationView;
import com.pelverix.android.common2.IObject;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.log.LogUtils;

public class LottieViewTestActivity extends BaseActivity {
	/**
	 * Fallback size, replaced in onCreate by the real display metrics before initView registers
	 * any callback.
	 */
	int mScreenWidth =1080;
	int mScreenHeight =1920;

	/**
	 * Static reference to the running activity, used as the Context for playLottie and for the
	 * toast inside the listeners.
	 */
	static LottieViewTestActivity lottieViewTestActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		lottieViewTestActivity = this;
		this.setContentView(R.layout.activity_test_lotte);
		initView();
	}
	private void initView(){
		try {
			final YumLottieAnimationView test_lottieview = (YumLottieAnimationView) findViewById(R.id.test_lottieview) ;

			// 二楼
            LuckyDragManager.getInstance().playLottie(lottieViewTestActivity, test_lottieview ,HomeManager.getInstance().getHomeMerger(lottieViewTestActivity).getSecondFloor().getSecondFloorLottie(),true,true,new IObject() {
                @Override
                public void callback(Object bean) {
                    try {
                        Object[] obj = (Object[]) bean;
                        // Only the "onResult" event is handled; its array holds the width and
                        // height as Integer and the duration as Float.
                        if (obj[0] != null && String.valueOf(obj[0]).equals("onResult")) {
                            int playWidth = (Integer) obj[1];
                            int playHeight = (Integer) obj[2];
                            // Unboxes the Float and truncates it, e.g. 2500.7 becomes 2500.
                            int duration = (int) (float) (Float) obj[3];
                            LogUtils.i("applog", "------secondFloorLottie,playWidth=" + playWidth+" ,playHeight="+playHeight+" ,duration="+duration);
                            // Edits the view's current LayoutParams object in place; the cast
                            // needs a RelativeLayout parent, or the catch below absorbs the
                            // ClassCastException.
                            RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) test_lottieview.getLayoutParams();
                            layoutParams.width=mScreenWidth;
                            // Multiplies before dividing to keep integer precision: a 750x1334
                            // animation on a 1080-wide screen gives 1080*1334/750 = 1920 (1920.96
                            // truncated); a zero playWidth throws, and the catch absorbs it.
                            layoutParams.height=mScreenWidth*playHeight/playWidth;
                        }
                    } catch (Throwable t) {
                        t.getMessage();
                    }
                }
            });

			Button btn_show=(Button)findViewById(R.id.test_lottie_btn_show);
			final EditText test_lottie_url_edit=(EditText)findViewById(R.id.test_lottie_url_edit);
			btn_show.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String url=test_lottie_url_edit.getText().toString();
					if(StringUtils.isNotEmpty(url)){
						// Plays the typed URL with no callback, so the view keeps whatever size
						// was last set.
						LuckyDragManager.getInstance().playLottie(lottieViewTestActivity, test_lottieview ,url,true,true,null);
					}else{
						Toast.makeText(lottieViewTestActivity, "请输入", Toast.LENGTH_SHORT).show();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
