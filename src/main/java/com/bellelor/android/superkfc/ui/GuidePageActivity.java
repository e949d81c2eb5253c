/*
 * Runs a four-page swipeable guide in which each page shows a bundled drawable stretched to screen
 * width, with a row of dots marking the current page. onCreate builds the gesture detector, stores
 * screen scale values in Utils, then wires the pager and inflates the pages.
 * previousSelectPosition is updated on every page change and is shared by the dot resizing and the
 * fling handler. Both skip buttons and a leftward fling on the last page call gotoMain, which
 * records a timestamp in storage and opens the home screen. Pressing back twice within two seconds
 * closes the guide instead.
 */
package com.bellelor.android.superkfc.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.githang.statusbar.StatusBarCompat;
import com.hp.belderia.Utils;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.ui.v5.HomeV5Activity;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.toast.widget.Toast;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi") public class GuidePageActivity extends BaseActivity {
	GuidePageActivity guidePageActivity;
	private ViewPager mViewPager;
	private LinearLayout llPoints;

	private int specialType=0;
	/**
	 * Placeholder until initMathRate overwrites it with the real display height in pixels.
	 */
	private int mScreenHeigh=1280;
	View mView_1 ;
	View mView_2;
	View mView_3 ;
	View mView_4;
	
	ImageView home_guide_iv_1 ;
	ImageView home_guide_iv_2 ;
	ImageView home_guide_iv_3 ;
	ImageView home_guide_iv_4 ;
	/**
	 * Index of the page on screen. changeLlPoints reads it as the dot to shrink before the
	 * listener overwrites it, and onFling reads it to see whether the last page (3) is showing.
	 */
	int previousSelectPosition=0;
	/**
	 * Image sources that setADImage(int) reads by page index; an index with no entry makes get
	 * throw, and that call catches and prints the exception.
	 */
	List<String> paths=new ArrayList<String>();
	private boolean isActive=true;
	private GestureDetector gestureDetector ;
	/**
	 * Set in initData from 20 dp; onFling ignores horizontal travel shorter than this.
	 */
	private int flaggingWidth;//识别为滑动的距离
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		guidePageActivity=this;
		setContentView(R.layout.activity_guidepage);
		StatusBarCompat.setStatusBarColor(guidePageActivity,getResources().getColor(R.color.color_ffffff));
		initData();
		// initMathRate runs before initView, so the scale and rates are already stored in Utils
		// when initPager sizes the dots through Utils.getNormalPX.
		initMathRate();
		initView();
	}

	private void initData() {
		try {
			// dispatchTouchEvent passes every touch to this detector, so it has to exist before
			// the first touch arrives.
			gestureDetector = new GestureDetector(new GuideViewTouch());
			flaggingWidth=DeviceUtils.dip2px(guidePageActivity, 20);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	public void initView() {

		initPager();
		initView_1();
		initView_2();
		initView_3();
		initView_4();
	}
	

	private void initPager() {
		mViewPager = (ViewPager) findViewById(R.id.vp_pager);
		llPoints = (LinearLayout) findViewById(R.id.ll_points);

		ViewPagerAdapter adapter = new ViewPagerAdapter();
		mViewPager.setAdapter(adapter);
		// Only onPageSelected acts: it resizes the dots first, because changeLlPoints still needs
		// the old previousSelectPosition, and only then records the new page.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override public void onPageSelected(int position) {
				changeLlPoints(position);
				previousSelectPosition = position;
			}

			@Override public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override public void onPageScrollStateChanged(int arg0) {
			}
		});
		// The dot row must hold at least getViewCount() children. The first starts at 8 and the
		// others at 6, so page 0 is highlighted before any selection event fires.
		Integer viewCount = getViewCount();
		for (int i = 0; i < viewCount ; i++) {
			View tempView = llPoints.getChildAt(i);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tempView.getLayoutParams();
			if (i == 0) {
				layoutParams.width = Utils.getNormalPX(8, guidePageActivity);
				layoutParams.height = Utils.getNormalPX(8, guidePageActivity);
			}else {
				layoutParams.width = Utils.getNormalPX(6, guidePageActivity);
				layoutParams.height = Utils.getNormalPX(6, guidePageActivity);
			}
			tempView.setLayoutParams(layoutParams);
		}
		
		llPoints.getChildAt(0).setEnabled(true);
		mViewPager.setCurrentItem(0);
		findViewById(R.id.iv_skip).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				gotoMain();
			}
		});

	}
	
	private void initView_1(){
		if(mView_1==null){
			// The null check inflates each page once, so repeated calls cannot swap out a view the
			// adapter may already have added to the pager.
			mView_1 = getLayoutInflater().inflate(R.layout.activity_guidepage_1, null);
			home_guide_iv_1=(ImageView) mView_1.findViewById(R.id.home_guide_iv_1);
			// The index passes through getImageView, so the loaded drawable lands in
			// home_guide_iv_1.
			setADImage(0,R.drawable.home_guide_1);
		}
	}
	private void initView_2(){
		if(mView_2==null){
			mView_2 = getLayoutInflater().inflate(R.layout.activity_guidepage_2, null);
			home_guide_iv_2=(ImageView) mView_2.findViewById(R.id.home_guide_iv_2);
			setADImage(1,R.drawable.home_guide_2);
		}
	}
	private void initView_3(){
		if(mView_3==null){
			mView_3 = getLayoutInflater().inflate(R.layout.activity_guidepage_3, null);
			home_guide_iv_3=(ImageView) mView_3.findViewById(R.id.home_guide_iv_3);
			setADImage(2,R.drawable.home_guide_3);
		}
	}
	private void initView_4(){
		if(mView_4==null){
			mView_4 = getLayoutInflater().inflate(R.layout.activity_guidepage_4, null);
			home_guide_iv_4=(ImageView) mView_4.findViewById(R.id.home_guide_iv_4);
			// The last page has its own skip button, which leads to the same exit as the one in
			// the activity layout.
			mView_4.findViewById(R.id.iv_skip).setOnClickListener(new View.OnClickListener() {
				
				@Override public void onClick(View v) {
					gotoMain();
				}
			});
			setADImage(3,R.drawable.home_guide_4);
		}

	}

	private void doGuideFirest(){
		// Stores the current time in milliseconds as a string under KEY_GUIDE_FIRSTTIME. gotoMain
		// writes it before starting the home screen.
		SmartStorageManager.setProperty("KEY_GUIDE_FIRSTTIME", String.valueOf(System.currentTimeMillis()),guidePageActivity);
	}

	private void changeLlPoints(int selectedPosition) {
		// Shrinks the previous dot to 6 and disables it, then grows the selected dot to 8 and
		// enables it. Selecting the same page twice leaves that dot at 8 and enabled.
		try {
			View tempView = llPoints.getChildAt(previousSelectPosition);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tempView.getLayoutParams();
			layoutParams.width = Utils.getNormalPX(6, guidePageActivity);
			layoutParams.height = Utils.getNormalPX(6, guidePageActivity);
			tempView.setLayoutParams(layoutParams);
			tempView.setEnabled(false);

			View tempView2 = llPoints.getChildAt(selectedPosition);
			LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) tempView2.getLayoutParams();
			layoutParams2.width = Utils.getNormalPX(8, guidePageActivity);
			layoutParams2.height = Utils.getNormalPX(8, guidePageActivity);
			tempView2.setLayoutParams(layoutParams2);
			tempView2.setEnabled(true);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Serves the same four prebuilt views on every pass. instantiateItem returns the view itself
	 * as the page key, which is why isViewFromObject can compare by identity.
	 */
	class ViewPagerAdapter extends PagerAdapter {
		@Override public boolean isViewFromObject(View arg0, Object arg1) {
			return (arg0 == arg1);
		}

		@Override public int getCount() {
			return getViewCount();
		}

		@Override public void destroyItem(ViewGroup container, int arg1, Object arg2) {
			container.removeView(getView(arg1));
		}

		@Override public Object instantiateItem(ViewGroup container, int arg1) {
			container.addView(getView(arg1));
			return getView(arg1);
		}
	}

	private Integer getViewCount(){
		return 4;
	}

	private View getView(int i) {
		// Any index outside 0 to 3 falls back to the first page rather than returning null.
		switch (i) {
			case 0:return mView_1;
			case 1:return mView_2;
			case 2:return mView_3;
			case 3:return mView_4;
			default:return mView_1;
		}
	}

	private void initMathRate(){
		// Example: a 1080 px wide screen that px2dip reports as 360 gives width and general rate
		// 360 / 320 = 1.125. Height is divided by 568 in the same way. Any failure here is only
		// printed, and Utils keeps whatever values it already had.
		try {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;
			mScreenHeigh = dm.heightPixels;
			float screenScale = getResources().getDisplayMetrics().density;//根据分辨率来 定比例  
			Utils.setScale(screenScale,guidePageActivity);
			Double rate=Double.valueOf(DeviceUtils.px2dip(this, screenWidth))/320d;
			Utils.setRate(rate.floatValue(),guidePageActivity);
			Utils.setWidthrate((float) (Double.valueOf(DeviceUtils.px2dip(this, screenWidth))/320d),guidePageActivity);
			Utils.setHeightrate((float) (Double.valueOf(DeviceUtils.px2dip(this,mScreenHeigh))/568d),guidePageActivity);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	class ImageObj{
		private Bitmap bitmap;

		public Bitmap getBitmap(){
			return bitmap;
		}
	}

	/**
	 * Applies an image only while isActive is set. what 0 expects an ImageObj in obj and the page
	 * index in arg1; what 1 loads paths[arg1]. Other codes are ignored.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			if(isActive){
				switch (msg.what) {
					case 0:
						try {
							ImageObj obj=(ImageObj)msg.obj;
							setADImage(obj.getBitmap(), msg.arg1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 1:
						try {
							setADImage(msg.arg1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					default:
						break;
				}

			}
		}


	} ;


	/**
	 * Scales the page image to full screen width and keeps its aspect ratio. A null bitmap, a zero
	 * width or an unknown index throws, and the exception is caught and printed.
	 */
	public void setADImage(Bitmap bm,int index) {
		try {
			DisplayMetrics metric = new DisplayMetrics(); 
			getWindow().getWindowManager().getDefaultDisplay().getMetrics(metric); 
			int screenWidth = metric.widthPixels;  
			RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) getImageView(index).getLayoutParams(); //取控件当前的布局参数 

			// Example: a 750×1334 bitmap on a 1080 px screen gives 1334*1080/750 = 1920 after
			// integer division.
			linearParams.height = bm.getHeight()*screenWidth/bm.getWidth();// 控件的高强制设成,根比例计算

			linearParams.width = screenWidth;// 控件的宽设为屏幕宽度 

			getImageView(index).setImageBitmap( bm );
			getImageView(index).setLayoutParams(linearParams); //使设置好的布局参数应用到控件
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
 
	
	public void setADImage(final int index) {
		try {
			// The layout is sized only in the callback, after Glide has decoded the drawable,
			// because the height needs its intrinsic size. index is final so the callback can
			// still use it.
			Glide.with(guidePageActivity).load(paths.get(index)).centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<GlideDrawable>() {
				@Override public void onResourceReady(GlideDrawable resource,GlideAnimation<? super GlideDrawable> glideAnimation){
					try {
						DisplayMetrics metric = new DisplayMetrics();
						getWindow().getWindowManager().getDefaultDisplay().getMetrics(metric);
						int screenWidth = metric.widthPixels;
						RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams)getImageView(index).getLayoutParams(); //取控件当前的布局参数

						linearParams.height = resource.getIntrinsicHeight()*screenWidth/resource.getIntrinsicWidth();// 控件的高强制设成,根比例计算

						linearParams.width = screenWidth;// 控件的宽设为屏幕宽度

						getImageView(index).setImageDrawable( resource );
						getImageView(index).setLayoutParams(linearParams); //使设置好的布局参数应用到控件

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setADImage(final int index,int id) {
		try {
			// Same sizing as setADImage(int), but loads a drawable resource id without crop or
			// cache options. initView_1 to initView_4 call it for the four bundled pages.
			Glide.with(guidePageActivity).load(id).into(new SimpleTarget<GlideDrawable>() {
				@Override public void onResourceReady(GlideDrawable resource,GlideAnimation<? super GlideDrawable> glideAnimation){
					try {
						DisplayMetrics metric = new DisplayMetrics();
						getWindow().getWindowManager().getDefaultDisplay().getMetrics(metric);
						int screenWidth = metric.widthPixels;
						RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) getImageView(index).getLayoutParams(); //取控件当前的布局参数

						linearParams.height = resource.getIntrinsicHeight()*screenWidth/resource.getIntrinsicWidth();// 控件的高强制设成,根比例计算

						linearParams.width = screenWidth;// 控件的宽设为屏幕宽度

						getImageView(index).setImageDrawable( resource );
						getImageView(index).setLayoutParams(linearParams); //使设置好的布局参数应用到控件

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Maps a page index to its image view. Any other index returns null, so the callers'
	 * getLayoutParams throws and their catch block absorbs it.
	 */
	private ImageView getImageView(int position){
		try {
			if (position == 0) {
				return home_guide_iv_1;
			}else if (position == 1) {
				return home_guide_iv_2;
			}else if (position == 2) {
				return home_guide_iv_3;
			}else if (position == 3) {
				return home_guide_iv_4;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override protected void onResume() {
		super.onResume();
	}

	@Override protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 返回键退出程序***************************************************************************
	 */

	long waitTime = 2000;
	/**
	 * Starts at 0, so the first back press is always far more than waitTime after it and shows the
	 * toast.
	 */
	long touchTime = 0;
	/**
	 * A press at least 2000 ms after the last recorded one shows the hint and resets the clock. A
	 * second press sooner than that finishes the activity.
	 */
	@Override public void onBackPressed() {
		long currentTime = System.currentTimeMillis();
		if((currentTime-touchTime)>=waitTime) {
			Toast.makeText(this, "再按一次退出肯德基", android.widget.Toast.LENGTH_SHORT).show();
			touchTime=currentTime;
		}else{
			finish();
		}
	}

	private void gotoMain() {
		try {
			// The analytics call has its own try, so a failure there cannot stop the navigation
			// below.
			TCAgent.onEvent(guidePageActivity, "app_kfcapp_guide_experiencenow_click", null,HomeManager.getInstance().getTCMapUserCodeNew(guidePageActivity));
		} catch (Throwable e) {
			e.printStackTrace();
		}
		try {
			doGuideFirest();
			// The storage write happens before the launch is posted. Starting the home screen and
			// finishing this activity then run on the next pass of the main looper, at least 1 ms
			// later.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					Intent intent = new Intent(guidePageActivity, HomeV5Activity.class);
					startActivity(intent);
					finish();
				}
			}, 1);
		} catch (Throwable e) {
			e.printStackTrace();
		}


	}
	
	/**
	 * 在最后一页向左滑动进入首页
	 */
	private class GuideViewTouch extends GestureDetector.SimpleOnGestureListener {
		
		/**
		 * Acts only on the last page, and only when horizontal travel beats vertical travel and
		 * reaches flaggingWidth. Example with flaggingWidth 60: moving from x=500 to x=400 gives
		 * 100, which goes home; moving from x=400 to x=500 gives -100, which returns false.
		 */
		@Override public boolean onFling(MotionEvent e1, MotionEvent e2,float velocityX, float velocityY) {
			
			if(previousSelectPosition==3){
				float mOldX = e1.getX();
				float mOldY = e1.getY(); 
				float x = e2.getX();
				float y = e2.getY(); 
				// 识别滑动
				if (Math.abs(mOldX - x) > Math.abs(mOldY - y)
						&& (mOldX - x <= -flaggingWidth || mOldX - x >= flaggingWidth)) {
					// velocityX > 0 向右滑动，velocityX < 0 向左滑动
						if (mOldX - x >= flaggingWidth ) {
							gotoMain();
						return true;
					} 
				} 
			}
			
			return false;

		}
	}
	
	@Override public boolean dispatchTouchEvent(MotionEvent ev) {
		// When the detector reports a handled fling, the event is turned into ACTION_CANCEL before
		// it goes down to the children, so the pager drops the gesture instead of finishing it as
		// a swipe.
		if (gestureDetector.onTouchEvent(ev)) {
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);

	}
}
