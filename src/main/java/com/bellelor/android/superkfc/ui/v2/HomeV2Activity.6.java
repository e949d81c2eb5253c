package com.bellelor.android.superkfc.ui.v2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.OnTwoLevelListener;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.TwoLevelHeader;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.smart.sdk.android.device.DeviceUtils;
import com.smart.sdk.android.lang.StringUtils;
import com.smart.sdk.android.storage.SmartStorageManager;
import com.belderia.android.device.DeviceTools;
import com.belderia.android.lang.DoubleTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.KidsManager;
import com.bellelor.android.superkfc.services.LoganManager;
import com.pelverix.kfc.android.homeprovider.model.AdNewLaunch;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.bellelor.android.superkfc.widget.GridViewExtend;
import com.bellelor.android.superkfc.widget.VerticalViewPager;
import com.bellelor.android.superkfc.widget.YumLottieAnimationView;

/**
 * ClickableViewAccessibility is suppressed because several views get touch listeners that do not
 * call performClick.
 */
@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class HomeV2Activity extends FragmentActivity
{
	
	public HomeV2Activity homeActivity;
	
	
	ImageView home_me_iv_38;

	GridViewExtend home_view_me_gridview1;
	private View view_02;
	HorizontalScrollView home_view_me_rl3;
	ImageView homev2_view_me_iv_1;
	ImageView homev2_view_me_iv_2;
	ImageView homev2_view_me_iv_3_kcoffee;
	YumLottieAnimationView lottieAnimationView_home_1;
	YumLottieAnimationView lottieAnimationView_home_2;
	YumLottieAnimationView lottieAnimationView_home_3;

	ImageView homev2_view_me_iv_6;
	RelativeLayout homev2_view_me_rt_7;
	ImageView homev2_view_me_iv_7;
	ImageView homev2_view_me_iv_8;
	ImageView homev2_view_me_iv_9;
	ScrollView home_me_sv_1;
	ImageView home_me_iv_1;
	GridViewExtend home_view_me_gridview2;

	RelativeLayout homev2_view_me_rt_10;
	ImageView homev2_view_me_iv_10;

	RelativeLayout homev2_view_me_rt_2;
	LinearLayout homev2_view_me_rt_6;
	ViewPager homev2_view_me_vp_1;
	RelativeLayout homev2_view_me_rt_18;
	RelativeLayout homev2_view_me_rt_19;
	RelativeLayout homev2_view_me_rt_15;
	RelativeLayout homev2_view_me_rt_16;
	
	RelativeLayout home_me_rt_25;
	TextView homev2_view_me_tv_4;
	TextView homev2_view_me_tv_5;
	TextView homev2_view_me_tv_6;
	TextView homev2_view_me_tv_7;
	
	ImageView homev2_view_me_iv_3;
	TextView homev2_view_me_tv_2;
	ImageView homev2_view_me_iv_4;
	TextView homev2_view_me_tv_10;
	LinearLayout homev2_view_me_rt_9;
	TextView homev2_view_me_tv_11;
	ImageView homev2_view_me_iv_15;

	TextView homev2_view_me_tv_3;
	TextView homev2_view_me_tv_8;
	TextView homev2_view_me_tv_9;
	ImageView homev2_view_me_iv_11;
	ImageView homev2_view_me_iv_13;

	ImageView homev2_view_me_secondfloorIV_1;

	ClassicsYumHeader smartRefreshLayout_classicsHeader;
	SmartRefreshLayout smartRefreshLayout_home;
	RefreshLayout mrefreshLayout;

	RelativeLayout home_tips_view;
	ImageView home_tip_cardbag_img;
	ImageView home_tip_vip_img;

	BannerPagerAdapter bannerPagerAdapter;

	// Defaults, in px and dp, that all proportional sizes fall back on if nothing replaces them
	// before initView_2.
	int mScreenWidth = 1080;
	int mScreenDpWidth = 320;

	// True after a release that went to the second floor, so the refresh that release triggers is
	// ended without reloading.
	boolean isToFirstFloor;
	/** 处理scrollView联动的Handler */
	private Handler handler_home_me_sv_1_up = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				int scrollY_int = home_me_sv_1.getScrollY();
				setView2HeadAlpha(scrollY_int);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	};

	// touchCout and pointY track downward drags at the top of home_me_sv_1 and are reset on every
	// DOWN.
	int touchCout = 0;
	float pointY = 0;// 记录之前的位置
	boolean isToSecondFloor = false;
	boolean isLuckydrag = false;
	boolean isPlayingLucky = false;
	private boolean mIsUserTouched = false;
	boolean isShowSecondFloorVideoView = false;


	private VerticalViewPager pager;
	private UserLogin userLogin;
	// Looks up the home views in view_02, sizes them from mScreenWidth and mScreenDpWidth, and
	// wires the refresh, scroll, banner and click handlers. view_02 and homeActivity must be set
	// before this runs. The two pager init calls come last, after every view here is bound.
	private void initView_2()
	{
		homev2_view_me_rt_19 = (RelativeLayout) view_02.findViewById(R.id.homev2_view_me_rt_19);
		home_me_rt_25 = (RelativeLayout) view_02.findViewById(R.id.home_me_rt_25);
		homev2_view_me_tv_4 = (TextView) view_02.findViewById(R.id.homev2_view_me_tv_4);
		homev2_view_me_tv_5 = (TextView) view_02.findViewById(R.id.homev2_view_me_tv_5);
		homev2_view_me_tv_6 = (TextView) view_02.findViewById(R.id.homev2_view_me_tv_6);
		homev2_view_me_tv_7 = (TextView) view_02.findViewById(R.id.homev2_view_me_tv_7);
		// Starts each view setup on the first floor, so the first pull refreshes normally.
		isToFirstFloor = false;
		

		//网络异常 强制打开系统设置
		homev2_view_me_rt_16 = (RelativeLayout) view_02.findViewById(R.id.homev2_view_me_rt_16);
		homev2_view_me_rt_16.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Opens Wi-Fi settings only while there is no connection; with a connection
					// the tap does nothing.
					if (!DeviceTools.isNetworkConnected(homeActivity)){
						Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
						startActivity(wifiSettingsIntent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});


		// An empty listener still makes the view clickable, so taps on it stop here.
		view_02.findViewById(2131231683).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		lottieAnimationView_home_1 = (YumLottieAnimationView) view_02.findViewById(R.id.lottieAnimationView_home_1);
		lottieAnimationView_home_2 = (YumLottieAnimationView) view_02.findViewById(R.id.lottieAnimationView_home_2);
		lottieAnimationView_home_3 = (YumLottieAnimationView) view_02.findViewById(R.id.lottieAnimationView_home_3);

		homev2_view_me_rt_2 = (RelativeLayout) view_02.findViewById(R.id.homev2_view_me_rt_2);
		homev2_view_me_rt_15 = (RelativeLayout) view_02.findViewById(R.id.homev2_view_me_rt_15);
		homev2_view_me_tv_10 = (TextView) view_02.findViewById(R.id.homev2_view_me_tv_10);
		view_02.findViewById(2131231582).setSelected(true);
		home_me_iv_1 = (ImageView) view_02.findViewById(2131231515);
		home_me_iv_38 = (ImageView) view_02.findViewById(R.id.home_me_iv_38);
		
		
		
		homev2_view_me_secondfloorIV_1 = (ImageView) view_02.findViewById(R.id.homev2_view_me_secondfloorIV_1);

		try
		{
			smartRefreshLayout_classicsHeader = (ClassicsYumHeader) view_02
					.findViewById(R.id.smartRefreshLayout_classicsHeader);
			smartRefreshLayout_classicsHeader.initHeader(homeActivity);

			TwoLevelHeader homev2_view_me_TwoLevelHeader_1 = (TwoLevelHeader) view_02
					.findViewById(R.id.homev2_view_me_TwoLevelHeader_1);
			// Returning false declines the header's own two-level opening. Entering the second
			// floor is driven from onHeaderMoving instead.
			homev2_view_me_TwoLevelHeader_1.setOnTwoLevelListener(new OnTwoLevelListener()
			{
				@Override
				public boolean onTwoLevel(@NonNull RefreshLayout refreshLayout)
				{
					return false;
				}
			});

			smartRefreshLayout_home = (SmartRefreshLayout) view_02.findViewById(R.id.smartRefreshLayout_home);
			ClassicsYumFooter classicsYumFooter = new ClassicsYumFooter(homeActivity);
			classicsYumFooter.setBackgroundColor(Color.WHITE);
			smartRefreshLayout_home.setRefreshFooter(classicsYumFooter);
			classicsYumFooter.initFooter(homeActivity);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		// smartRefreshLayout_home is assigned inside the try above. These calls need that lookup
		// to have succeeded.
		smartRefreshLayout_home.setOnMultiPurposeListener(new SimpleMultiPurposeListener()
		{
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshlayout)
			{
				// The layout is kept in a field so the load can be ended outside this callback.
				// When canMore is false, the footer is finished right away so it does not stay in
				// its loading state.
				mrefreshLayout = refreshlayout;
				if (HomeManager.getInstance().canMore)
				{
					appAd_1pn();
				} else
				{
					refreshlayout.finishLoadMore(); // 结束加载更多
				}
			}

			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout)
			{
				// isToFirstFloor is true only after a release that went to the second floor. That
				// pull is consumed here once and the flag is cleared, so the next ordinary pull
				// reloads again.
				if (isToFirstFloor!=true){
					mrefreshLayout = refreshLayout;
					home_merger_v();
				}else {
					isToFirstFloor = false;
					refreshLayout.finishRefresh();
				}

			}

			@Override
			public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight,
					int extendHeight)
			{
				// Moves the pull-down bar rt_19 with the header. It hangs rt_19 just above rt_15's
				// bottom edge, then caps the offset so rt_19's bottom never passes the bottom of
				// the refresh layout. Example: offset 300, rt_19 height 200, rt_15 height 120
				// gives 220, used unless the layout is shorter than 420.
				homev2_view_me_rt_19.setTranslationY(Math.min(offset  -  homev2_view_me_rt_19.getHeight() +
						homev2_view_me_rt_15.getHeight(), smartRefreshLayout_home.getLayout().getHeight() - homev2_view_me_rt_19.getHeight()));

				// Above 5% pull while dragging, rt_19 replaces the top bar rt_15. rt_2 is shifted
				// up by rt_15's height and the scroll view down by the same amount, so the content
				// stays in place. The 0.01 reset below leaves a gap between 1% and 5%, so the two
				// states do not flip on every small move.
				if (isDragging && percent>0.05){
					homev2_view_me_rt_19.setVisibility(View.VISIBLE);
					homev2_view_me_rt_15.setVisibility(View.GONE);
					RelativeLayout.LayoutParams lp_homev2_view_me_rt_2 = (RelativeLayout.LayoutParams) homev2_view_me_rt_2.getLayoutParams();
					lp_homev2_view_me_rt_2.topMargin = -homev2_view_me_rt_15.getHeight();
					homev2_view_me_rt_2.setLayoutParams(lp_homev2_view_me_rt_2);

					SmartRefreshLayout.LayoutParams lp_home_me_sv_1 = (SmartRefreshLayout.LayoutParams) home_me_sv_1.getLayoutParams();
					lp_home_me_sv_1.topMargin = homev2_view_me_rt_15.getHeight();
					home_me_sv_1.setLayoutParams(lp_home_me_sv_1);
				}
				if (percent<0.01){
					homev2_view_me_rt_19.setVisibility(View.INVISIBLE);
					homev2_view_me_rt_15.setVisibility(View.VISIBLE);
					RelativeLayout.LayoutParams lp_homev2_view_me_rt_2 = (RelativeLayout.LayoutParams) homev2_view_me_rt_2.getLayoutParams();
					lp_homev2_view_me_rt_2.topMargin = 0;
					homev2_view_me_rt_2.setLayoutParams(lp_homev2_view_me_rt_2);

					SmartRefreshLayout.LayoutParams lp_home_me_sv_1 = (SmartRefreshLayout.LayoutParams) home_me_sv_1.getLayoutParams();
					lp_home_me_sv_1.topMargin = 0;
					home_me_sv_1.setLayoutParams(lp_home_me_sv_1);
				}
				// The second floor is armed only past 160% of header height while the finger is
				// down. It is disarmed only once the pull drops under 99%, so a drag that goes
				// past 1.6 and eases back to 1.2 stays armed.
				if (isDragging && percent>1.6){
					smartRefreshLayout_classicsHeader.setTitleText("欢迎进入二楼");
					isToSecondFloor = true;
				}
				if (percent<0.99){
					isToSecondFloor = false;
				}
				// On release with the second floor armed, all three branches restore the
				// first-floor layout. They set isToFirstFloor before finishRefresh, so the refresh
				// started by this same release takes the onRefresh branch that ends it without
				// calling home_merger_v.
				if (!isDragging && isToSecondFloor==true){
					if (isLuckydrag) {
						//彩蛋
						pager.setPagingEnabled(false);
						pager.setCurrentItem(1);
						homev2_view_me_rt_19.setVisibility(View.INVISIBLE);
						homev2_view_me_rt_15.setVisibility(View.VISIBLE);
						RelativeLayout.LayoutParams lp_homev2_view_me_rt_2 = (RelativeLayout.LayoutParams) homev2_view_me_rt_2.getLayoutParams();
						lp_homev2_view_me_rt_2.topMargin = 0;
						homev2_view_me_rt_2.setLayoutParams(lp_homev2_view_me_rt_2);

						SmartRefreshLayout.LayoutParams lp_home_me_sv_1 = (SmartRefreshLayout.LayoutParams) home_me_sv_1.getLayoutParams();
						lp_home_me_sv_1.topMargin = 0;
						home_me_sv_1.setLayoutParams(lp_home_me_sv_1);

						isToFirstFloor = true;
						isToSecondFloor = false;
						smartRefreshLayout_home.finishRefresh();
						gotoLuckyDraw();
					}else if (isShowSecondFloorVideoView){
						pager.setPagingEnabled(false);
						pager.setCurrentItem(1);
						homev2_view_me_rt_19.setVisibility(View.INVISIBLE);
						homev2_view_me_rt_15.setVisibility(View.VISIBLE);
						RelativeLayout.LayoutParams lp_homev2_view_me_rt_2 = (RelativeLayout.LayoutParams) homev2_view_me_rt_2.getLayoutParams();
						lp_homev2_view_me_rt_2.topMargin = 0;
						homev2_view_me_rt_2.setLayoutParams(lp_homev2_view_me_rt_2);

						SmartRefreshLayout.LayoutParams lp_home_me_sv_1 = (SmartRefreshLayout.LayoutParams) home_me_sv_1.getLayoutParams();
						lp_home_me_sv_1.topMargin = 0;
						home_me_sv_1.setLayoutParams(lp_home_me_sv_1);

						isToFirstFloor = true;
						isToSecondFloor = false;
						smartRefreshLayout_home.finishRefresh();
						gotoSecondFloorVideo();
					}else {
						//二楼
						pager.setPagingEnabled(true);
						pager.setCurrentItem(0);
						homev2_view_me_rt_19.setVisibility(View.INVISIBLE);
						homev2_view_me_rt_15.setVisibility(View.VISIBLE);
						RelativeLayout.LayoutParams lp_homev2_view_me_rt_2 = (RelativeLayout.LayoutParams) homev2_view_me_rt_2.getLayoutParams();
						lp_homev2_view_me_rt_2.topMargin = 0;
						homev2_view_me_rt_2.setLayoutParams(lp_homev2_view_me_rt_2);

						SmartRefreshLayout.LayoutParams lp_home_me_sv_1 = (SmartRefreshLayout.LayoutParams) home_me_sv_1.getLayoutParams();
						lp_home_me_sv_1.topMargin = 0;
						home_me_sv_1.setLayoutParams(lp_home_me_sv_1);

						isToFirstFloor = true;
						isToSecondFloor = false;
						smartRefreshLayout_home.finishRefresh();
					}
				}


				// isPlayingLucky makes refreshLuckyDragUI(true) run once per drag rather than on
				// every move event. It is cleared only when the drag ends, just below.
				if (isLuckydrag && isDragging && percent>0.06 && isPlayingLucky==false){

					isPlayingLucky = true;
					refreshLuckyDragUI(true);
				}
				if (isDragging==false){
					isPlayingLucky = false;
				}
			}
		});
		smartRefreshLayout_home.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
		smartRefreshLayout_home.setEnableFooterFollowWhenLoadFinished(true);

		homev2_view_me_iv_7 = (ImageView) view_02.findViewById(R.id.homev2_view_me_iv_7);
		homev2_view_me_iv_8 = (ImageView) view_02.findViewById(R.id.homev2_view_me_iv_8);
		homev2_view_me_iv_9 = (ImageView) view_02.findViewById(R.id.homev2_view_me_iv_9);
		homev2_view_me_iv_10 = (ImageView) view_02.findViewById(R.id.homev2_view_me_iv_10);

		RelativeLayout homev2_view_me_rt_11 = (RelativeLayout) view_02.findViewById(R.id.homev2_view_me_rt_11);
		homev2_view_me_rt_11.setOnTouchListener(clickStyleTouch);
		homev2_view_me_rt_11.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					// Navigation runs first. The analytics lookup sits in its own try, so a
					// missing wallet entry in the merged home data never stops the page from
					// opening. The same pattern is used for the coupon, card-bag and
					// membership-code buttons.
					HomeManager.getInstance().openVpayHome(homeActivity);
					try
					{
						TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_wallet_click", null, HomeManager
								.getInstance().getTCMapKeyValue("id", "" + HomeManager.getInstance().getHomeMerger(homeActivity).getVpay().getId()));
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		RelativeLayout homev2_view_me_rt_12 = (RelativeLayout) view_02.findViewById(R.id.homev2_view_me_rt_12);
		homev2_view_me_rt_12.setOnTouchListener(clickStyleTouch);
		homev2_view_me_rt_12.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					HomeManager.getInstance().openCoupon(homeActivity);
					try
					{
						TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_coupon_click", null, HomeManager
								.getInstance().getTCMapKeyValue("id", "" + HomeManager.getInstance().getHomeMerger(homeActivity).getCoupon().getId()));
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		RelativeLayout homev2_view_me_rt_13 = (RelativeLayout) view_02.findViewById(R.id.homev2_view_me_rt_13);
		homev2_view_me_rt_13.setOnTouchListener(clickStyleTouch);
		homev2_view_me_rt_13.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					HomeManager.getInstance().openCardBag(homeActivity);
					try
					{
						TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_cardbag_click", null, HomeManager
								.getInstance().getTCMapKeyValue("id", "" + HomeManager.getInstance().getHomeMerger(homeActivity).getCardBag().getId()));
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		RelativeLayout homev2_view_me_rt_14 = (RelativeLayout) view_02.findViewById(R.id.homev2_view_me_rt_14);
		homev2_view_me_rt_14.setOnTouchListener(clickStyleTouch);
		homev2_view_me_rt_14.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					HomeManager.getInstance().openMembershipCode(homeActivity);
					try
					{
						TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_membercode_click", null, HomeManager
								.getInstance().getTCMapKeyValue("id", "" + HomeManager.getInstance().getHomeMerger(homeActivity).getMembershipCode().getId()));
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		// Text size scales with screen width in dp. Example: 320 × 10 / 360 = 8.89, truncated by
		// intValue to 8 sp; a 360 dp screen gives 10 sp.
		homev2_view_me_tv_4.setTextSize(
				TypedValue.COMPLEX_UNIT_SP,
				Double.valueOf(mScreenDpWidth * DoubleTools.divisionForInt(10, 360).doubleValue()).intValue());

		RelativeLayout.LayoutParams lp_homev2_view_me_iv_7 = (RelativeLayout.LayoutParams) homev2_view_me_iv_7
				.getLayoutParams();

		// Sizes on this screen are fractions of a 360-unit design width. Example: 1080 × 48 / 360
		// gives 144 px, used square for the four icons and as the width of the four entry buttons
		// below.
		int homev2_view_me_iv_7_width = Double.valueOf(mScreenWidth * DoubleTools.divisionForInt(48, 360).doubleValue())
				.intValue();

		lp_homev2_view_me_iv_7.width = homev2_view_me_iv_7_width;
		lp_homev2_view_me_iv_7.height = homev2_view_me_iv_7_width;
		homev2_view_me_iv_7.setLayoutParams(lp_homev2_view_me_iv_7);

		homev2_view_me_tv_5.setTextSize(
				TypedValue.COMPLEX_UNIT_SP,
				Double.valueOf(mScreenDpWidth * DoubleTools.divisionForInt(10, 360).doubleValue()).intValue());
		RelativeLayout.LayoutParams lp_homev2_view_me_iv_8 = (RelativeLayout.LayoutParams) homev2_view_me_iv_8
				.getLayoutParams();
		lp_homev2_view_me_iv_8.width = homev2_view_me_iv_7_width;
		lp_homev2_view_me_iv_8.height = homev2_view_me_iv_7_width;
		homev2_view_me_iv_8.setLayoutParams(lp_homev2_view_me_iv_8);

		homev2_view_me_tv_6.setTextSize(
				TypedValue.COMPLEX_UNIT_SP,
				Double.valueOf(mScreenDpWidth * DoubleTools.divisionForInt(10, 360).doubleValue()).intValue());
		RelativeLayout.LayoutParams lp_homev2_view_me_iv_9 = (RelativeLayout.LayoutParams) homev2_view_me_iv_9
				.getLayoutParams();
		lp_homev2_view_me_iv_9.width = homev2_view_me_iv_7_width;
		lp_homev2_view_me_iv_9.height = homev2_view_me_iv_7_width;
		homev2_view_me_iv_9.setLayoutParams(lp_homev2_view_me_iv_9);

		homev2_view_me_tv_7.setTextSize(
				TypedValue.COMPLEX_UNIT_SP,
				Double.valueOf(mScreenDpWidth * DoubleTools.divisionForInt(10, 360).doubleValue()).intValue());
		RelativeLayout.LayoutParams lp_homev2_view_me_iv_10 = (RelativeLayout.LayoutParams) homev2_view_me_iv_10
				.getLayoutParams();
		lp_homev2_view_me_iv_10.width = homev2_view_me_iv_7_width;
		lp_homev2_view_me_iv_10.height = homev2_view_me_iv_7_width;
		homev2_view_me_iv_10.setLayoutParams(lp_homev2_view_me_iv_10);

		RelativeLayout.LayoutParams lp_homev2_view_me_rt_11 = (RelativeLayout.LayoutParams) homev2_view_me_rt_11
				.getLayoutParams();
		lp_homev2_view_me_rt_11.width = homev2_view_me_iv_7_width;
		homev2_view_me_rt_11.setLayoutParams(lp_homev2_view_me_rt_11);

		RelativeLayout.LayoutParams lp_homev2_view_me_rt_12 = (RelativeLayout.LayoutParams) homev2_view_me_rt_12
				.getLayoutParams();
		lp_homev2_view_me_rt_12.width = homev2_view_me_iv_7_width;
		homev2_view_me_rt_12.setLayoutParams(lp_homev2_view_me_rt_12);

		RelativeLayout.LayoutParams lp_homev2_view_me_rt_13 = (RelativeLayout.LayoutParams) homev2_view_me_rt_13
				.getLayoutParams();
		lp_homev2_view_me_rt_13.width = homev2_view_me_iv_7_width;
		homev2_view_me_rt_13.setLayoutParams(lp_homev2_view_me_rt_13);

		RelativeLayout.LayoutParams lp_homev2_view_me_rt_14 = (RelativeLayout.LayoutParams) homev2_view_me_rt_14
				.getLayoutParams();
		lp_homev2_view_me_rt_14.width = homev2_view_me_iv_7_width;
		homev2_view_me_rt_14.setLayoutParams(lp_homev2_view_me_rt_14);

		view_02.findViewById(2131231570).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{

					TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_scan_click", null);
					home_me_rt_25.setVisibility(View.GONE);
					gotoMipcaActivityCapture();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		view_02.findViewById(2131231571).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{

					TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_customerservice_click", null);
					home_me_rt_25.setVisibility(View.GONE);
					myKefuClick();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		view_02.findViewById(2131231572).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{

					TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_storenearby_click", null);
					home_me_rt_25.setVisibility(View.GONE);
					HomeManager.getInstance().gotoAddressListActivity(homeActivity);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		view_02.findViewById(2131231731).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{

					try
					{
						// The right-top image list is read by fixed index: 2 for this button, 1
						// for messages and 0 for sign-in. A short list throws here. That is caught
						// by this inner try, so the menu toggle below still runs.
						if (HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg()!=null) {
							TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_more_click", null,
									HomeManager.getInstance().getTCMapKeyValue("id", "" +
											HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(2).getId()));
						}else {
							TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_more_click", null);
						}
					} catch (Exception e)
					{
						e.printStackTrace();
					}

					try
					{
						// Toggles the drop-down menu. Each of its three entries and any touch on
						// the main scroll view hide it again.
						if (home_me_rt_25.getVisibility()==View.GONE) {
							home_me_rt_25.setVisibility(View.VISIBLE);
						}else {
							home_me_rt_25.setVisibility(View.GONE);
						}
					} catch (Exception e)
					{
						e.printStackTrace();
					}

				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		homev2_view_me_iv_6 = (ImageView) view_02.findViewById(R.id.homev2_view_me_iv_6);
		homev2_view_me_iv_6.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					if (HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg()!=null) {
						TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_sitesms_click", null,
								HomeManager.getInstance().getTCMapKeyValue("id", "" +
										HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(1).getId()));
					}else {
						TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_sitesms_click", null);
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				myMsgClick();
			}
		});
		homev2_view_me_iv_13 = (ImageView) view_02.findViewById(R.id.homev2_view_me_iv_13);
		homev2_view_me_iv_13.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					if (HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg()!=null) {
						TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_sitesms_click", null,
								HomeManager.getInstance().getTCMapKeyValue("id", "" +
										HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(1).getId()));
					}else {
						TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_sitesms_click", null);
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				myMsgClick();
			}
		});
		view_02.findViewById(2131231723).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					if (HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg()!=null) {
						TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_signin_click", null,
								HomeManager.getInstance().getTCMapKeyValue("id", "" +
										HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(0).getId()));
					}else {
						TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_signin_click", null);
					}

				} catch (Exception e)
				{
					e.printStackTrace();
				}

				try
				{
					mysignClick();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		homev2_view_me_tv_2 = (TextView) view_02.findViewById(R.id.homev2_view_me_tv_2);


		view_02.findViewById(2131231746).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					common_cities();
					TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_city_click", null);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		homev2_view_me_tv_3 = (TextView) view_02.findViewById(R.id.homev2_view_me_tv_3);
		homev2_view_me_iv_3 = (ImageView) view_02.findViewById(R.id.homev2_view_me_iv_3);
		homev2_view_me_iv_3.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					if (userLogin == null)
					{
						TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_info_click", null,
								HomeManager.getInstance().getTCMapKeyValue("status", "unlogin"));
					} else
					{
						TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_info_click", null,
								HomeManager.getInstance().getTCMapKeyValue("status", "login"));
					}
					faceClick();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		RelativeLayout.LayoutParams lp_homev2_view_me_iv_3 = (RelativeLayout.LayoutParams) homev2_view_me_iv_3
				.getLayoutParams();

		// Avatar is 30/360 of screen width, square since the 30/30 ratio is 1. Example: 1080 px
		// gives 90 px.
		int homev2_view_me_iv_3_width = Double.valueOf(mScreenWidth * DoubleTools.divisionForInt(30, 360).doubleValue())
				.intValue();

		lp_homev2_view_me_iv_3.width = homev2_view_me_iv_3_width;
		lp_homev2_view_me_iv_3.height = Double
				.valueOf(homev2_view_me_iv_3_width * DoubleTools.divisionForInt(30, 30).doubleValue()).intValue();
		homev2_view_me_iv_3.setLayoutParams(lp_homev2_view_me_iv_3);

		homev2_view_me_tv_2.setTextSize(
				TypedValue.COMPLEX_UNIT_SP,
				Double.valueOf(mScreenDpWidth * DoubleTools.divisionForInt(14, 360).doubleValue()).intValue());

		homev2_view_me_iv_4 = (ImageView) view_02.findViewById(R.id.homev2_view_me_iv_4);
		RelativeLayout.LayoutParams lp_homev2_view_me_iv_4 = (RelativeLayout.LayoutParams) homev2_view_me_iv_4
				.getLayoutParams();

		// Example: 1080 × 11 / 360 = 33 px wide and 33 × 6 / 11 = 18 px high.
		int homev2_view_me_iv_4_width = Double.valueOf(mScreenWidth * DoubleTools.divisionForInt(11, 360).doubleValue())
				.intValue();

		lp_homev2_view_me_iv_4.width = homev2_view_me_iv_4_width;
		lp_homev2_view_me_iv_4.height = Double
				.valueOf(homev2_view_me_iv_4_width * DoubleTools.divisionForInt(6, 11).doubleValue()).intValue();
		homev2_view_me_iv_4.setLayoutParams(lp_homev2_view_me_iv_4);

		homev2_view_me_tv_3.setTextSize(
				TypedValue.COMPLEX_UNIT_SP,
				Double.valueOf(mScreenDpWidth * DoubleTools.divisionForInt(9, 360).doubleValue()).intValue());

		homev2_view_me_rt_18 = (RelativeLayout) view_02.findViewById(R.id.homev2_view_me_rt_18);
		homev2_view_me_rt_18.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					HomeManager.getInstance().gotoLogin(homeActivity);
					TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_login_click", null);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		homev2_view_me_tv_10.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					myVgoldClick();
				
					TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_vgold_click", null);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		homev2_view_me_tv_11 = (TextView) view_02.findViewById(R.id.homev2_view_me_tv_11);
		homev2_view_me_tv_11.setTextSize(
				TypedValue.COMPLEX_UNIT_SP,
				Double.valueOf(mScreenDpWidth * DoubleTools.divisionForInt(15, 360).doubleValue()).intValue());

		homev2_view_me_iv_15 = (ImageView) view_02.findViewById(R.id.homev2_view_me_iv_15);

		{

			RelativeLayout.LayoutParams lp_homev2_view_me_iv_15 = (RelativeLayout.LayoutParams) homev2_view_me_iv_15
					.getLayoutParams();

			// Example: 1080 × 6 / 360 = 18 px wide and 18 × 9 / 6 = 27 px high.
			int homev2_view_me_iv_15_width = Double.valueOf(mScreenWidth * DoubleTools.divisionForInt(6, 360).doubleValue())
					.intValue();

			lp_homev2_view_me_iv_15.width = homev2_view_me_iv_15_width;
			lp_homev2_view_me_iv_15.height = Double
					.valueOf(homev2_view_me_iv_15_width * DoubleTools.divisionForInt(9, 6).doubleValue()).intValue();
			homev2_view_me_iv_15.setLayoutParams(lp_homev2_view_me_iv_15);

			homev2_view_me_tv_10.setTextSize(
					TypedValue.COMPLEX_UNIT_SP,
					Double.valueOf(mScreenDpWidth * DoubleTools.divisionForInt(20, 360).doubleValue()).intValue());
		}

		homev2_view_me_tv_8 = (TextView) view_02.findViewById(R.id.homev2_view_me_tv_8);
		homev2_view_me_tv_8.setTextSize(
				TypedValue.COMPLEX_UNIT_SP,
				Double.valueOf(mScreenDpWidth * DoubleTools.divisionForInt(11, 360).doubleValue()).intValue());
		homev2_view_me_tv_9 = (TextView) view_02.findViewById(R.id.homev2_view_me_tv_9);
		homev2_view_me_tv_9.setTextSize(
				TypedValue.COMPLEX_UNIT_SP,
				Double.valueOf(mScreenDpWidth * DoubleTools.divisionForInt(11, 360).doubleValue()).intValue());

		ImageView homev2_view_me_iv_14 = (ImageView) view_02.findViewById(R.id.homev2_view_me_iv_14);
		{
			RelativeLayout.LayoutParams lp_homev2_view_me_iv_14 = (RelativeLayout.LayoutParams) homev2_view_me_iv_14
					.getLayoutParams();

			// Example: 1080 × 14 / 360 = 42 px, square.
			int homev2_view_me_iv_14_width = Double.valueOf(mScreenWidth * DoubleTools.divisionForInt(14, 360).doubleValue())
					.intValue();
			lp_homev2_view_me_iv_14.width = homev2_view_me_iv_14_width;
			lp_homev2_view_me_iv_14.height = homev2_view_me_iv_14_width;
			homev2_view_me_iv_14.setLayoutParams(lp_homev2_view_me_iv_14);
		}

		{

			RelativeLayout.LayoutParams lp_homev2_view_me_rt_15 = (RelativeLayout.LayoutParams) homev2_view_me_rt_15
					.getLayoutParams();

			// The top bar's height is the avatar width plus 30 dp. Example: 90 px + 30 dp at
			// density 3 gives 180 px. The refresh header's topMargin uses the same value so the
			// header starts below the bar. onHeaderMoving also relies on rt_15's height.
			int homev2_view_me_rt_15_height = homev2_view_me_iv_3_width + DeviceUtils.dip2px(homeActivity, 30);
			lp_homev2_view_me_rt_15.height = homev2_view_me_rt_15_height;
			homev2_view_me_rt_15.setLayoutParams(lp_homev2_view_me_rt_15);

			RelativeLayout.LayoutParams lp_homev2_view_me_rt_2 = (RelativeLayout.LayoutParams) homev2_view_me_rt_2
					.getLayoutParams();
			// rt_2 spans the top bar, one row of 48/360 icons and 57 dp more.
			lp_homev2_view_me_rt_2.height = homev2_view_me_rt_15_height + homev2_view_me_iv_7_width + DeviceUtils
					.dip2px(homeActivity, 57);
			homev2_view_me_rt_2.setLayoutParams(lp_homev2_view_me_rt_2);

			RelativeLayout.LayoutParams lp_smartRefreshLayout_classicsHeader = (RelativeLayout.LayoutParams)smartRefreshLayout_classicsHeader.getLayoutParams();
			lp_smartRefreshLayout_classicsHeader.topMargin = homev2_view_me_rt_15_height;
			smartRefreshLayout_classicsHeader.setLayoutParams(lp_smartRefreshLayout_classicsHeader);
		}

		{

			homev2_view_me_iv_1 = (ImageView) view_02.findViewById(R.id.homev2_view_me_iv_1);
			RelativeLayout.LayoutParams lp_homev2_view_me_iv_1 = (RelativeLayout.LayoutParams) homev2_view_me_iv_1
					.getLayoutParams();

			// Tile width is 102/360 of screen width, and height keeps an 80:108 ratio. Example:
			// 1080 px gives 306 × 226, since the 226.67 is truncated.
			int homev2_view_me_iv_1_width = Double.valueOf(mScreenWidth * DoubleTools.divisionForInt(102, 360).doubleValue())
					.intValue();
			int homev2_view_me_iv_1_height = Double
					.valueOf(homev2_view_me_iv_1_width * DoubleTools.divisionForInt(80, 108).doubleValue()).intValue();

			lp_homev2_view_me_iv_1.width = homev2_view_me_iv_1_width;
			lp_homev2_view_me_iv_1.height = homev2_view_me_iv_1_height;
			homev2_view_me_iv_1.setLayoutParams(lp_homev2_view_me_iv_1);
			// The Lottie view is given the very same LayoutParams object as the image, so both
			// cover the same box. Any later change to this object resizes both.
			lottieAnimationView_home_1.setLayoutParams(lp_homev2_view_me_iv_1);
			homev2_view_me_iv_1.setOnTouchListener(clickStyleTouch);
			homev2_view_me_iv_1.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					try
					{
						myDeliveryClick();
						try
						{
							TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_delivery_click", null, HomeManager
									.getInstance().getTCMapKeyValue("id", "" + HomeManager.getInstance().getHomeMerger(homeActivity).getDeliveryNew().getId()));
						} catch (Exception e)
						{
							e.printStackTrace();
						}
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});

			homev2_view_me_iv_2 = (ImageView) view_02.findViewById(R.id.homev2_view_me_iv_2);
			RelativeLayout.LayoutParams lp_homev2_view_me_iv_2 = (RelativeLayout.LayoutParams) homev2_view_me_iv_2
					.getLayoutParams();
			lp_homev2_view_me_iv_2.width = homev2_view_me_iv_1_width;
			lp_homev2_view_me_iv_2.height = homev2_view_me_iv_1_height;
			homev2_view_me_iv_2.setLayoutParams(lp_homev2_view_me_iv_2);
			lottieAnimationView_home_2.setLayoutParams(lp_homev2_view_me_iv_2);
			homev2_view_me_iv_2.setOnTouchListener(clickStyleTouch);
			homev2_view_me_iv_2.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					HomeManager.getInstance().openPreorderNewFlow(homeActivity);
				}
			});

			homev2_view_me_iv_3_kcoffee = (ImageView) view_02.findViewById(R.id.homev2_view_me_iv_3_kcoffee);
			RelativeLayout.LayoutParams lp_homev2_view_me_iv_3_kcoffee = (RelativeLayout.LayoutParams) homev2_view_me_iv_3_kcoffee
					.getLayoutParams();
			lp_homev2_view_me_iv_3_kcoffee.width = homev2_view_me_iv_1_width;
			lp_homev2_view_me_iv_3_kcoffee.height = homev2_view_me_iv_1_height;
			homev2_view_me_iv_3_kcoffee.setLayoutParams(lp_homev2_view_me_iv_3_kcoffee);
			lottieAnimationView_home_3.setLayoutParams(lp_homev2_view_me_iv_3_kcoffee);
			homev2_view_me_iv_3_kcoffee.setOnTouchListener(clickStyleTouch);
			homev2_view_me_iv_3_kcoffee.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					try
					{
						HomeManager.getInstance().openKCoffee(homeActivity);
						try
						{
							TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_kcoffee_click", null, HomeManager.getInstance()
									.getTCMapKeyValue("id", "" + HomeManager.getInstance().getHomeMerger(homeActivity).getkCoffee().getId()));
						} catch (Exception e)
						{
							e.printStackTrace();
						}
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});

			LinearLayout homev2_view_me_rt_3 = (LinearLayout) view_02.findViewById(R.id.homev2_view_me_rt_3);
			RelativeLayout.LayoutParams lp_homev2_view_me_rt_3 = (RelativeLayout.LayoutParams) homev2_view_me_rt_3
					.getLayoutParams();
			// The row is 10 dp taller than the tiles it holds.
			lp_homev2_view_me_rt_3.height = homev2_view_me_iv_1_height + DeviceUtils.dip2px(homeActivity, 10);
			homev2_view_me_rt_3.setLayoutParams(lp_homev2_view_me_rt_3);
		}

		homev2_view_me_rt_10 = (RelativeLayout) view_02.findViewById(R.id.homev2_view_me_rt_10);
		homev2_view_me_iv_11 = (ImageView) view_02.findViewById(R.id.homev2_view_me_iv_11);
		home_view_me_rl3 = (HorizontalScrollView) view_02.findViewById(R.id.home_view_me_rl3);

		{
			RelativeLayout.LayoutParams lp_home_view_me_rl3 = (RelativeLayout.LayoutParams) home_view_me_rl3
					.getLayoutParams();

			// Two grid rows, each 44/360 of screen width plus 22 dp, plus 14 dp. Example: 1080 px
			// at density 3 gives (132 + 66) × 2 + 42 = 438 px. The same value is handed to
			// scrollObj.gridHeight.
			int home_view_me_rl3_height = (Double.valueOf(mScreenWidth * DoubleTools.divisionForInt(44, 360).doubleValue())
					.intValue() + DeviceUtils.dip2px(homeActivity, 22)) * 2 + DeviceUtils.dip2px(homeActivity,
							14);

			lp_home_view_me_rl3.height = home_view_me_rl3_height;
			home_view_me_rl3.setLayoutParams(lp_home_view_me_rl3);
			LoganManager.getInstance().scrollObj.gridHeight = home_view_me_rl3_height;
		}

		/** 首页中间按钮栏的滚动 */
		home_view_me_rl3.setOnTouchListener(new View.OnTouchListener()
		{// 监控触摸事件
			@Override
			public boolean onTouch(View view, MotionEvent event)
			{
				switch (event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_UP:
					handler_home_me_sv_2_up.sendEmptyMessageDelayed(0, 200);
					handler_home_me_sv_2_up.sendEmptyMessageDelayed(0, 1000);
					LoganManager.getInstance().pushGrid(homeActivity);
					break;
				case MotionEvent.ACTION_MOVE: // 移动
					int scroll_view_me_rl3 = view.getScrollX();

					int gridviewWidth = (view.getWidth());
					/** 控制HorizontalScrollView原位置和滚动 */
					int gridview1count = home_view_me_rl3.getChildAt(0).getMeasuredWidth();
					HomeManager.getInstance().setGridViewLine(homeActivity, gridview1count, gridviewWidth, scroll_view_me_rl3,
							homev2_view_me_iv_11);
					// Like homeScrollY, gridScrollX keeps only the furthest horizontal scroll
					// reached.
					if(LoganManager.getInstance().scrollObj.gridScrollX<scroll_view_me_rl3){
						LoganManager.getInstance().scrollObj.gridScrollX = scroll_view_me_rl3;
					}
					break;
				default:
					break;
				}
				// Returning false leaves the event unconsumed, so the HorizontalScrollView still
				// scrolls itself.
				return false;
			}
		});

		home_view_me_gridview1 = (GridViewExtend) view_02.findViewById(R.id.home_view_me_gridview1);
		// Posted with a delay, so it runs after this method has finished binding the views below.
		home_handler.sendEmptyMessageDelayed(10003, 1500);

		{
			homev2_view_me_rt_7 = (RelativeLayout) view_02.findViewById(R.id.homev2_view_me_rt_7);

			home_view_me_gridview2 = (GridViewExtend) view_02.findViewById(R.id.home_view_me_gridview2);
		}
		home_handler.sendEmptyMessageDelayed(10001, 2000);

		{
			homev2_view_me_rt_9 = (LinearLayout) view_02.findViewById(R.id.homev2_view_me_rt_9);

			homev2_view_me_rt_6 = (LinearLayout) view_02.findViewById(R.id.homev2_view_me_rt_6);
			homev2_view_me_vp_1 = (ViewPager) view_02.findViewById(R.id.homev2_view_me_vp_1);
			LinearLayout.LayoutParams lp_homev2_view_me_vp_1 = (LinearLayout.LayoutParams) homev2_view_me_vp_1.getLayoutParams();

			// At 1080 px, the banner width 1080 × 329 / 360 is 987 px and is widened by 6 dp. The
			// height uses 987 alone: 987 × 123 / 343 = 353.9, truncated to 353. The same height is
			// stored as bannerHeight.
			int width = Double.valueOf(mScreenWidth * DoubleTools.divisionForInt(329, 360).doubleValue()).intValue();



			lp_homev2_view_me_vp_1.width = width + DeviceUtils.dip2px(homeActivity, 6);
			int lp_homev2_view_me_vp_1_height = Double
					.valueOf(width * DoubleTools.divisionForInt(123, 343).doubleValue()).intValue();
			lp_homev2_view_me_vp_1.height = Double
					.valueOf(width * DoubleTools.divisionForInt(123, 343).doubleValue()).intValue();
			homev2_view_me_vp_1.setLayoutParams(lp_homev2_view_me_vp_1);
			LoganManager.getInstance().scrollObj.bannerHeight = lp_homev2_view_me_vp_1_height;
		}
		bannerPagerAdapter = new BannerPagerAdapter();
		homev2_view_me_vp_1.setAdapter(bannerPagerAdapter);
		homev2_view_me_vp_1.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int arg0)
			{
				// arg0是position
				int selectPosition = arg0 % (HomeManager.getInstance().getHomeMerger(homeActivity).getHomePageFsad().size());
				HomeManager.getInstance().bannerLineSelect(homeActivity, selectPosition, homev2_view_me_rt_9);
				LoganManager.getInstance().pushBanner(homeActivity, selectPosition);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{

			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{

			}
		});
		// 记录用户是否正在触摸banner
		homev2_view_me_vp_1.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1)
			{

				int action = arg1.getAction();
				if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)
				{
					mIsUserTouched = true;
				} else if (action == MotionEvent.ACTION_UP)
				{
					mIsUserTouched = false;
				}
				// Returning false keeps paging working. mIsUserTouched only records that a finger
				// is on the banner between DOWN/MOVE and UP.
				return false;
			}
		});
		startBannerTimer();

		home_me_sv_1 = (ScrollView) view_02.findViewById(R.id.home_me_sv_1);
		home_me_sv_1.setOnTouchListener(new View.OnTouchListener() {// 监控触摸事件
			@Override
			public boolean onTouch(View view, MotionEvent event)
			{
				switch (event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					touchCout = 0;
					pointY = 0;
					home_me_rt_25.setVisibility(View.GONE);
					break;
				case MotionEvent.ACTION_UP:

					// touchCout counts consecutive move events where the finger goes down while
					// the list sits at scrollY 0. More than two such moves before release switches
					// the pager to item 0. pointY is reset to 0 on every DOWN, so the first move
					// of a gesture counts whenever its y is above 0.
					if (touchCout > 2)
					{
						setPagerCurrentItem(0);
					}

					// The scroll view keeps flinging after the finger lifts, so the position at
					// ACTION_UP is not final. Two delayed samples, at 200 ms and 1000 ms,
					// recompute the header alpha from the settled position.
					handler_home_me_sv_1_up.sendEmptyMessageDelayed(0, 200);
					handler_home_me_sv_1_up.sendEmptyMessageDelayed(0, 1000);
					home_me_rt_25.setVisibility(View.GONE);

					LoganManager.getInstance().pushHomePage(homeActivity);
					break;
				case MotionEvent.ACTION_MOVE: // 移动
					int scroll_height = view.getScrollY();
					if (pointY < event.getY() && scroll_height == 0)
					{
						touchCout++;
					} else
					{
						touchCout = 0;
					}
					pointY = event.getY();

					setView2HeadAlpha(scroll_height);
					setGridview2Init(scroll_height);
					// Only the deepest scroll position seen is stored, so scrolling back up never
					// lowers homeScrollY.
					if(LoganManager.getInstance().scrollObj.homeScrollY<scroll_height){
						LoganManager.getInstance().scrollObj.homeScrollY = scroll_height;
					}

					break;
				default:
					break;
				}
				// Returning false lets the ScrollView and the refresh layout still handle the
				// gesture; this listener only observes it.
				return false;
			}
		});

		/** tab点击 */
		{

			view_02.findViewById(2131231650).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					try
					{
						HomeManager.getInstance().openSysContainer(homeActivity, KidsManager.getInstance().getBirthdayPartyOrder(),
								true);
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});

			view_02.findViewById(2131231573).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					try
					{
						// Uses the configured delivery ad when the merged data has one, otherwise
						// the default delivery page. Any exception also falls back to the default.
						if (HomeManager.getInstance().getHomeMerger(homeActivity) != null && HomeManager.getInstance()
								.getHomeMerger(homeActivity).getDeliverySmall() != null)
						{
							AdNewLaunch adNewLaunch = HomeManager.getInstance().getHomeMerger(homeActivity).getDeliverySmall();
							HomeManager.getInstance().gotoAdNewLaunch(homeActivity, adNewLaunch);
							TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_deliverytop_click", null, HomeManager
									.getInstance().getTCMapKeyValue("id", "" + adNewLaunch.getId()));
						} else
						{
							HomeManager.getInstance().openDeliveryNew_Default(homeActivity);
							TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_deliverytop_click", null);
						}
					} catch (Exception e)
					{
						e.printStackTrace();

						HomeManager.getInstance().openDeliveryNew_Default(homeActivity);
					}
				}
			});

			view_02.findViewById(2131231580).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					HomeManager.getInstance().openPreorderTopFlow(homeActivity);
				}
			});

			view_02.findViewById(2131231586).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					try
					{
						// Same fallback as the delivery tab: the configured K-coffee ad if
						// present, otherwise the default page, including after an exception.
						if (HomeManager.getInstance().getHomeMerger(homeActivity) != null && HomeManager.getInstance().getHomeMerger(homeActivity)
								.getkCoffeeSmall() != null)
						{
							AdNewLaunch adNewLaunch = HomeManager.getInstance().getHomeMerger(homeActivity).getkCoffeeSmall();
							HomeManager.getInstance().gotoAdNewLaunch(homeActivity, adNewLaunch);
							TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_kcoffeetop_click", null, HomeManager
									.getInstance().getTCMapKeyValue("id", "" + adNewLaunch.getId()));
						} else
						{
							HomeManager.getInstance().openKCoffee_Default(homeActivity);
							TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_kcoffeetop_click", null);
						}
					} catch (Exception e)
					{
						e.printStackTrace();

						HomeManager.getInstance().openKCoffee_Default(homeActivity);
					}
				}
			});

			view_02.findViewById(2131231583).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					try
					{
						// Bottom tab images are read by fixed index: 0 back-to-top, 1 this tab, 2
						// orders, 3 profile. A failed lookup only skips the event; myKgoldClick
						// still runs.
						TCAgent.onEvent(homeActivity, "app_kfcapp_bottom_vmall_click", null, HomeManager.getInstance()
								.getTCMapKeyValue("id", "" + HomeManager.getInstance().getHomeMerger(homeActivity).getTabImg().get(1).getId()));
					} catch (Exception e)
					{
						e.printStackTrace();
					}

					myKgoldClick();
				}
			});

			view_02.findViewById(2131231584).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					try
					{
						TCAgent.onEvent(homeActivity, "app_kfcapp_bottom_rrder_click", null, HomeManager.getInstance()
								.getTCMapKeyValue("id", "" + HomeManager.getInstance().getHomeMerger(homeActivity).getTabImg().get(2).getId()));
					} catch (Exception e)
					{
						e.printStackTrace();
					}
					myOrderClick();
				}
			});

			view_02.findViewById(2131231585).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					try
					{
						TCAgent.onEvent(homeActivity, "app_kfcapp_bottom_my_click", null, HomeManager.getInstance()
								.getTCMapKeyValue("id", "" + HomeManager.getInstance().getHomeMerger(homeActivity).getTabImg().get(3).getId()));
					} catch (Exception e)
					{
						e.printStackTrace();
					}
					faceClick();
				}
			});

			home_me_iv_38.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					try
					{
						// Scrolls to the top, then swaps the back-to-top icon out for home_me_iv_1
						// and hides home_me_main. The tab image is then reloaded from path3 when
						// tab images exist.
						home_me_sv_1.fullScroll(HorizontalScrollView.FOCUS_UP);
						view_02.findViewById(R.id.home_me_main).setVisibility(View.GONE);
						home_me_iv_38.setVisibility(View.GONE);
						home_me_iv_1.setVisibility(View.VISIBLE);
						try
						{
							TCAgent.onEvent(homeActivity, "app_kfcapp_bottom_homepage_backtotop_click", null, HomeManager
									.getInstance().getTCMapKeyValue("id", "" + HomeManager.getInstance().getHomeMerger(homeActivity).getTabImg().get(0).getId()));
						} catch (Exception e)
						{
							e.printStackTrace();
						}
						if (HomeManager.getInstance().getHomeMerger(homeActivity).getTabImg() != null)
						{
							Glide.with(homeActivity).load(HomeManager.getInstance().getHomeMerger(homeActivity).getTabImg().get(0).getPath3())
									.error(2131166103).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_me_iv_38);
						}
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});

			home_me_iv_38.setOnLongClickListener(new View.OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
					// Not consuming the long press lets the gesture still end as a normal click.
					return false;
				}
			});
		}

		try
		{
			home_tips_view = (RelativeLayout) view_02.findViewById(R.id.home_tips_view);
			home_tip_cardbag_img = (ImageView) view_02.findViewById(R.id.home_tip_cardbag_img);
			home_tip_vip_img = (ImageView) view_02.findViewById(R.id.home_tip_vip_img);
			// The tip listeners are wired only while KEY_HOME_TIPS is unset. Tapping the card-bag
			// tip shows the VIP tip, and tapping that stores "true", so later launches take the
			// else branch.
			if (StringUtils.isEmpty(SmartStorageManager.getProperty("KEY_HOME_TIPS", homeActivity)))
			{
				home_tips_view.setVisibility(View.GONE);
				// An empty click listener makes the overlay consume taps, so they do not reach the
				// views beneath it.
				home_tips_view.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						return;
					}
				});
				home_tip_cardbag_img.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						home_tip_cardbag_img.setVisibility(View.GONE);
						home_tip_vip_img.setVisibility(View.VISIBLE);
						return;
					}
				});
				home_tip_vip_img.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						home_tips_view.setVisibility(View.GONE);
						SmartStorageManager.setProperty("KEY_HOME_TIPS", "true", homeActivity);
					}
				});
			} else
			{
				home_tips_view.setVisibility(View.GONE);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		// Runs only after all views above are found and sized.
		initData_2_pager();
		initView_2_pager();
	}
    
}
