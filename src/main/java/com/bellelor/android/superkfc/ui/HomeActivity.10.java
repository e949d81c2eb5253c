package com.bellelor.android.superkfc.ui;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelverix.android.common2.lang.StringUtils;
import com.belderia.android.lang.DoubleTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.CouponManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.vo.ActionParam;
import com.bellelor.android.superkfc.vo.HomeMerger;

@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class HomeActivity extends FragmentActivity {

	// This static reference serves as the Glide context, the analytics context and the activity
	// passed to sysAction, including inside click listeners. It must point at the live activity
	// both when this method runs and whenever a tile is tapped.
	public static HomeActivity homeActivity;
	// All sizes scale from this value. It must hold the real screen width in pixels before this
	// method runs, or the tiles are laid out for a 1080 px screen.
	int mScreenWidth = 1080;

	ImageView home_me_iv_12, home_me_iv_13, home_me_iv_14, home_me_iv_15, home_me_iv_17, home_me_iv_18, home_me_iv_19, home_me_iv_32,
			home_me_iv_33, home_me_iv_34;

	ImageView home_me_delicious_iv_2, home_me_delicious_iv_3, home_me_delicious_iv_4;

	RelativeLayout home_me_rt_13, home_me_rt_14, home_me_rt_34, home_me_delicious_rt, home_me_vmall_rt;
	ImageView home_me_vmall_iv_2, home_me_vmall_iv_3, home_me_vmall_iv_4, home_me_vmall_iv_5;

	// This field is read during the refresh and again by every click listener at tap time.
	// Replacing it changes what an existing tile opens without rebinding the tile.
	HomeMerger homeMerger;

	/*
	 * 首页新品、商城、WOW、生活区图片尺寸、加载及点击事件设置
	 */
	public void home_secondUIFresh() {

		// Sections run in a fixed order: new items, mall, WOW, then kids or funny. An exception in
		// any section jumps to the single catch at the end, so every later section keeps its old
		// sizes and images. Causes include a view not yet bound, or layout params that are not
		// RelativeLayout.LayoutParams. Nothing is cleared here: when a list has fewer items than
		// there are tiles, the extra tiles keep their previous image and click listener.
		try {
			// getNewDel() is dereferenced without a null check, so it must return a list. An empty
			// list skips this section completely, including the sizing. The sections below differ:
			// they size their views before checking their lists.
			if (null != homeMerger && homeMerger.getNewDel().size() > 0) {
				RelativeLayout.LayoutParams lp_amt_view1_tv_1 = (RelativeLayout.LayoutParams) home_me_delicious_iv_2.getLayoutParams();
				// The row is 340/360 of mScreenWidth and each tile is 110/360. Taking
				// divisionForInt(a, b) as a / b, the default 1080 px gives a 1020 px row and 330
				// px tiles. Three tiles then use 990 px of the row. intValue truncates toward
				// zero, so every size rounds down.
				int width_ = Double.valueOf(mScreenWidth * DoubleTools.divisionForInt(340, 360)).intValue();
				int width = Double.valueOf(mScreenWidth * DoubleTools.divisionForInt(110, 360)).intValue();
				// Tiles keep a 224:290 width-to-height ratio. At 1080 px this is 330 × 290 / 224 =
				// 427.23, truncated to 427.
				int height = Double.valueOf(width * DoubleTools.divisionForInt(290, 224)).intValue();
				lp_amt_view1_tv_1.width = width;
				lp_amt_view1_tv_1.height = height;
				home_me_delicious_iv_2.setLayoutParams(lp_amt_view1_tv_1);
				// Glide.with uses the static homeActivity rather than this, so that field must be
				// set before this method runs. DiskCacheStrategy.SOURCE stores the downloaded
				// original in the disk cache. The placeholder shows until the image arrives.
				Glide.with(homeActivity)
						.load(CouponManager.getInstance().getHttpUrlByUrl(homeMerger.getNewDel().get(0).getPath()))
						.placeholder(R.drawable.btn_default_400x216).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_me_delicious_iv_2);
				home_me_delicious_iv_2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						// This listener reads homeMerger when tapped, not when it was bound. If
						// the field has since been replaced, the tap acts on whatever item is now
						// at this index. If the new list is too short, the tap throws
						// IndexOutOfBoundsException, which the catch below only prints.
						try {

							TCAgent.onEvent(homeActivity, "APP3_HS_New_Banner_Click", "New_Banner_Left", HomeManager.getInstance()
									.getTCMapBannerNameCode(homeActivity, homeMerger.getNewDel().get(0).getTitle()));
							HomeManager.getInstance().sysAction(homeActivity, homeMerger.getNewDel().get(0).getTpaction(),
									new ActionParam(true, homeMerger.getNewDel().get(0).getTitle(), true));

						} catch (Exception ex) {
							// A failed tap is only printed, and the user sees no message.
							ex.printStackTrace();
						}
					}
				});
				RelativeLayout.LayoutParams lp_amt_view1_tv_0 = (RelativeLayout.LayoutParams) home_me_delicious_rt.getLayoutParams();
				lp_amt_view1_tv_0.width = width_;
				home_me_delicious_rt.setLayoutParams(lp_amt_view1_tv_0);
				// The second and third tiles are filled only when the list has that many items.
				// Items past the third are never shown.
				if (homeMerger.getNewDel().size() > 1) {
					RelativeLayout.LayoutParams lp_amt_view1_tv_2 = (RelativeLayout.LayoutParams) home_me_delicious_iv_3.getLayoutParams();
					lp_amt_view1_tv_2.width = width;
					lp_amt_view1_tv_2.height = height;
					home_me_delicious_iv_3.setLayoutParams(lp_amt_view1_tv_2);
					Glide.with(homeActivity)
							.load(CouponManager.getInstance().getHttpUrlByUrl(homeMerger.getNewDel().get(1).getPath()))
							.placeholder(R.drawable.btn_default_400x216).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_me_delicious_iv_3);
					home_me_delicious_iv_3.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							try {

								TCAgent.onEvent(homeActivity, "APP3_HS_New_Banner_Click", "New_Banner_Middle", HomeManager.getInstance()
										.getTCMapBannerNameCode(homeActivity, homeMerger.getNewDel().get(1).getTitle()));
								HomeManager.getInstance().sysAction(homeActivity, homeMerger.getNewDel().get(1).getTpaction(),
										new ActionParam(true, homeMerger.getNewDel().get(1).getTitle(), true));

							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					});
				}
				if (homeMerger.getNewDel().size() > 2) {
					RelativeLayout.LayoutParams lp_amt_view1_tv_3 = (RelativeLayout.LayoutParams) home_me_delicious_iv_4.getLayoutParams();
					lp_amt_view1_tv_3.width = width;
					lp_amt_view1_tv_3.height = height;
					home_me_delicious_iv_4.setLayoutParams(lp_amt_view1_tv_3);
					Glide.with(homeActivity)
							.load(CouponManager.getInstance().getHttpUrlByUrl(homeMerger.getNewDel().get(2).getPath()))
							.placeholder(R.drawable.btn_default_400x216).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_me_delicious_iv_4);
					home_me_delicious_iv_4.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							try {

								TCAgent.onEvent(homeActivity, "APP3_HS_New_Banner_Click", "New_Banner_Right", HomeManager.getInstance()
										.getTCMapBannerNameCode(homeActivity, homeMerger.getNewDel().get(2).getTitle()));
								HomeManager.getInstance().sysAction(homeActivity, homeMerger.getNewDel().get(2).getTpaction(),
										new ActionParam(true, homeMerger.getNewDel().get(2).getTitle(), true));

							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					});
				}

			}

			if (null != homeMerger && null != homeMerger.getMall()) {
				RelativeLayout.LayoutParams lp_amt_view1_tv_1 = (RelativeLayout.LayoutParams) home_me_vmall_iv_2.getLayoutParams();
				// The banner spans 340/360 of the screen with a 702:354 ratio. At 1080 px that is
				// 1020 × 514 (1020 × 354 / 702 = 514.36). This size is applied even when the large
				// list is null or empty.
				int width = Double.valueOf(mScreenWidth * DoubleTools.divisionForInt(340, 360)).intValue();
				lp_amt_view1_tv_1.width = width;
				int height = Double.valueOf(width * DoubleTools.divisionForInt(354, 702)).intValue();
				lp_amt_view1_tv_1.height = height;
				home_me_vmall_iv_2.setLayoutParams(lp_amt_view1_tv_1);
				if (null != homeMerger.getMall().getLarge() && homeMerger.getMall().getLarge().size() > 0) {
					Glide.with(homeActivity)
							.load(CouponManager.getInstance().getHttpUrlByUrl(homeMerger.getMall().getLarge().get(0).getPath()))
							.placeholder(R.drawable.btn_default_400x216).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_me_vmall_iv_2);
					home_me_vmall_iv_2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							try {

								// Here sysAction runs before the event is logged, so if sysAction
								// throws, the tap is not recorded. The new-item tiles log first
								// and act second.
								HomeManager.getInstance().sysAction(homeActivity, homeMerger.getMall().getLarge().get(0).getTpaction(),
										new ActionParam(true, homeMerger.getMall().getLarge().get(0).getTitle(), true));
								TCAgent.onEvent(homeActivity, "APP3_HS_VMall_Banner_Click", "VMall_TopBanner", HomeManager.getInstance()
										.getTCMapTitleCode(homeActivity, homeMerger.getMall().getLarge().get(0).getTitle()));

							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					});
				}
				// The mall row takes the banner's width, 1020 px at the default 1080.
				RelativeLayout.LayoutParams lp_amt_view1_tv_0 = (RelativeLayout.LayoutParams) home_me_vmall_rt.getLayoutParams();
				lp_amt_view1_tv_0.width = width;
				home_me_vmall_rt.setLayoutParams(lp_amt_view1_tv_0);
				RelativeLayout.LayoutParams lp_amt_view1_tv_2 = (RelativeLayout.LayoutParams) home_me_vmall_iv_3.getLayoutParams();
				// The small tiles are square, 110/360 of the screen: 330 × 330 at 1080 px. Three
				// of them need 990 px of the 1020 px row.
				int width_1 = Double.valueOf(mScreenWidth * DoubleTools.divisionForInt(110, 360)).intValue();
				lp_amt_view1_tv_2.width = width_1;
				lp_amt_view1_tv_2.height = width_1;
				home_me_vmall_iv_3.setLayoutParams(lp_amt_view1_tv_2);
				if (null != homeMerger.getMall().getSmall() && homeMerger.getMall().getSmall().size() > 0) {
					Glide.with(homeActivity)
							.load(CouponManager.getInstance().getHttpUrlByUrl(homeMerger.getMall().getSmall().get(0).getPath()))
							.placeholder(R.drawable.btn_default_400x216).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_me_vmall_iv_3);
					home_me_vmall_iv_3.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							try {

								HomeManager.getInstance().sysAction(homeActivity, homeMerger.getMall().getSmall().get(0).getTpaction(),
										new ActionParam(true, homeMerger.getMall().getSmall().get(0).getTitle(), true));
								// Small mall and WOW tiles report through getTCMapADCode, while
								// their large banners use getTCMapTitleCode. The new-item tiles
								// use getTCMapBannerNameCode, and the life tiles use
								// getTCMapTitleCode for every tile.
								TCAgent.onEvent(homeActivity, "APP3_HS_VMall_Banner_Click", "VMall_Banner_Left", HomeManager.getInstance()
										.getTCMapADCode(homeActivity, homeMerger.getMall().getSmall().get(0).getTitle()));

							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					});
				}

				RelativeLayout.LayoutParams lp_amt_view1_tv_3 = (RelativeLayout.LayoutParams) home_me_vmall_iv_4.getLayoutParams();
				lp_amt_view1_tv_3.width = width_1;
				lp_amt_view1_tv_3.height = width_1;
				home_me_vmall_iv_4.setLayoutParams(lp_amt_view1_tv_3);
				if (null != homeMerger.getMall().getSmall() && homeMerger.getMall().getSmall().size() > 1) {
					Glide.with(homeActivity)
							.load(CouponManager.getInstance().getHttpUrlByUrl(homeMerger.getMall().getSmall().get(1).getPath()))
							.placeholder(R.drawable.btn_default_400x216).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_me_vmall_iv_4);
					home_me_vmall_iv_4.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							try {

								HomeManager.getInstance().sysAction(homeActivity, homeMerger.getMall().getSmall().get(1).getTpaction(),
										new ActionParam(true, homeMerger.getMall().getSmall().get(1).getTitle(), true));
								TCAgent.onEvent(homeActivity, "APP3_HS_VMall_Banner_Click", "VMall_Banner_Middle", HomeManager.getInstance()
										.getTCMapADCode(homeActivity, homeMerger.getMall().getSmall().get(1).getTitle()));

							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					});
				}

				RelativeLayout.LayoutParams lp_amt_view1_tv_4 = (RelativeLayout.LayoutParams) home_me_vmall_iv_5.getLayoutParams();
				lp_amt_view1_tv_4.width = width_1;
				lp_amt_view1_tv_4.height = width_1;
				home_me_vmall_iv_5.setLayoutParams(lp_amt_view1_tv_4);
				if (null != homeMerger.getMall().getSmall() && homeMerger.getMall().getSmall().size() > 2) {
					Glide.with(homeActivity)
							.load(CouponManager.getInstance().getHttpUrlByUrl(homeMerger.getMall().getSmall().get(2).getPath()))
							.placeholder(R.drawable.btn_default_400x216).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_me_vmall_iv_5);
					home_me_vmall_iv_5.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							try {

								HomeManager.getInstance().sysAction(homeActivity, homeMerger.getMall().getSmall().get(2).getTpaction(),
										new ActionParam(true, homeMerger.getMall().getSmall().get(2).getTitle(), true));
								TCAgent.onEvent(homeActivity, "APP3_HS_VMall_Banner_Click", "VMall_Banner_Right", HomeManager.getInstance()
										.getTCMapADCode(homeActivity, homeMerger.getMall().getSmall().get(2).getTitle()));

							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					});
				}

			}

			// Same geometry as the mall section: a 1020 × 514 banner and three 330 px squares at
			// the default width. As there, sizes are applied before the lists are checked.
			if (null != homeMerger && null != homeMerger.getWow()) {
				RelativeLayout.LayoutParams lp_amt_view1_tv_1 = (RelativeLayout.LayoutParams) home_me_iv_12.getLayoutParams();
				int width = Double.valueOf(mScreenWidth * DoubleTools.divisionForInt(340, 360)).intValue();
				lp_amt_view1_tv_1.width = width;
				int height = Double.valueOf(width * DoubleTools.divisionForInt(354, 702)).intValue();
				lp_amt_view1_tv_1.height = height;
				home_me_iv_12.setLayoutParams(lp_amt_view1_tv_1);
				if (null != homeMerger.getWow().getLarge() && homeMerger.getWow().getLarge().size() > 0) {
					Glide.with(homeActivity).load(CouponManager.getInstance().getHttpUrlByUrl(homeMerger.getWow().getLarge().get(0).getPath()))
							.placeholder(R.drawable.btn_default_400x216).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_me_iv_12);
					home_me_iv_12.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							try {

								HomeManager.getInstance().sysAction(homeActivity, homeMerger.getWow().getLarge().get(0).getTpaction(),
										new ActionParam(true, homeMerger.getWow().getLarge().get(0).getTitle(), true));
								TCAgent.onEvent(homeActivity, "APP3_HS_WOW_Banner_Click", "WOW_TopBanner", HomeManager.getInstance()
										.getTCMapTitleCode(homeActivity, homeMerger.getWow().getLarge().get(0).getTitle()));
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					});
				}
				RelativeLayout.LayoutParams lp_amt_view1_tv_0 = (RelativeLayout.LayoutParams) home_me_rt_13.getLayoutParams();
				lp_amt_view1_tv_0.width = width;
				home_me_rt_13.setLayoutParams(lp_amt_view1_tv_0);
				RelativeLayout.LayoutParams lp_amt_view1_tv_2 = (RelativeLayout.LayoutParams) home_me_iv_13.getLayoutParams();
				int width_1 = Double.valueOf(mScreenWidth * DoubleTools.divisionForInt(110, 360)).intValue();
				lp_amt_view1_tv_2.width = width_1;
				lp_amt_view1_tv_2.height = width_1;
				home_me_iv_13.setLayoutParams(lp_amt_view1_tv_2);
				if (null != homeMerger.getWow().getSmall() && homeMerger.getWow().getSmall().size() > 0) {
					Glide.with(homeActivity)
							.load(CouponManager.getInstance().getHttpUrlByUrl(homeMerger.getWow().getSmall().get(0).getPath()))
							.placeholder(R.drawable.btn_default_400x216).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_me_iv_13);
					home_me_iv_13.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							try {

								HomeManager.getInstance().sysAction(homeActivity, homeMerger.getWow().getSmall().get(0).getTpaction(),
										new ActionParam(true, homeMerger.getWow().getSmall().get(0).getTitle(), true));
								TCAgent.onEvent(homeActivity, "APP3_HS_WOW_Banner_Click", "WOW_Banner_Left", HomeManager.getInstance()
										.getTCMapADCode(homeActivity, homeMerger.getWow().getSmall().get(0).getTitle()));
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					});
				}
				RelativeLayout.LayoutParams lp_amt_view1_tv_3 = (RelativeLayout.LayoutParams) home_me_iv_14.getLayoutParams();
				lp_amt_view1_tv_3.width = width_1;
				lp_amt_view1_tv_3.height = width_1;
				home_me_iv_14.setLayoutParams(lp_amt_view1_tv_3);
				if (null != homeMerger.getWow().getSmall() && homeMerger.getWow().getSmall().size() > 1) {
					Glide.with(homeActivity)
							.load(CouponManager.getInstance().getHttpUrlByUrl(homeMerger.getWow().getSmall().get(1).getPath()))
							.placeholder(R.drawable.btn_default_400x216).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_me_iv_14);
					home_me_iv_14.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							try {

								HomeManager.getInstance().sysAction(homeActivity, homeMerger.getWow().getSmall().get(1).getTpaction(),
										new ActionParam(true, homeMerger.getWow().getSmall().get(1).getTitle(), true));
								TCAgent.onEvent(homeActivity, "APP3_HS_WOW_Banner_Click", "WOW_Banner_Middle", HomeManager.getInstance()
										.getTCMapADCode(homeActivity, homeMerger.getWow().getSmall().get(1).getTitle()));
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					});
				}

				RelativeLayout.LayoutParams lp_amt_view1_tv_4 = (RelativeLayout.LayoutParams) home_me_iv_15.getLayoutParams();
				lp_amt_view1_tv_4.width = width_1;
				lp_amt_view1_tv_4.height = width_1;
				home_me_iv_15.setLayoutParams(lp_amt_view1_tv_4);
				if (null != homeMerger.getWow().getSmall() && homeMerger.getWow().getSmall().size() > 2) {
					Glide.with(homeActivity)
							.load(CouponManager.getInstance().getHttpUrlByUrl(homeMerger.getWow().getSmall().get(2).getPath()))
							.placeholder(R.drawable.btn_default_400x216).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_me_iv_15);
					home_me_iv_15.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							try {

								HomeManager.getInstance().sysAction(homeActivity, homeMerger.getWow().getSmall().get(2).getTpaction(),
										new ActionParam(true, homeMerger.getWow().getSmall().get(2).getTitle(), true));
								TCAgent.onEvent(homeActivity, "APP3_HS_WOW_Banner_Click", "WOW_Banner_Right", HomeManager.getInstance()
										.getTCMapADCode(homeActivity, homeMerger.getWow().getSmall().get(2).getTitle()));
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					});
				}
			}

			// A tag that isNotEmpty accepts selects the kids content; otherwise the funny content
			// is used. Both branches fill the same banner home_me_iv_17 and row home_me_rt_14, so
			// the branch that ran last decides which listener the banner keeps.
			String tagValue = HomeManager.getInstance().get_mps_tag(homeActivity);

			if (StringUtils.isNotEmpty(tagValue)) {
				if (null != homeMerger && null != homeMerger.getKids()) {
					RelativeLayout.LayoutParams lp_amt_view1_tv_1 = (RelativeLayout.LayoutParams) home_me_iv_17.getLayoutParams();
					int width = Double.valueOf(mScreenWidth * DoubleTools.divisionForInt(340, 360)).intValue();
					lp_amt_view1_tv_1.width = width;
					int height = Double.valueOf(width * DoubleTools.divisionForInt(354, 702)).intValue();
					lp_amt_view1_tv_1.height = height;
					home_me_iv_17.setLayoutParams(lp_amt_view1_tv_1);
					if (null != homeMerger.getKids().getLarge() && homeMerger.getKids().getLarge().size() > 0) {
						Glide.with(homeActivity)
								.load(CouponManager.getInstance().getHttpUrlByUrl(homeMerger.getKids().getLarge().get(0).getPath()))
								.placeholder(R.drawable.btn_default_400x216).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_me_iv_17);
						home_me_iv_17.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {

								try {

									HomeManager.getInstance().sysAction(homeActivity, homeMerger.getKids().getLarge().get(0).getTpaction(),
											new ActionParam(true, homeMerger.getKids().getLarge().get(0).getTitle(), true));
									TCAgent.onEvent(homeActivity, "APP3_HS_Life_Banner_Click", "Life_TopBanner", HomeManager.getInstance()
											.getTCMapTitleCode(homeActivity, homeMerger.getKids().getLarge().get(0).getTitle()));

								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
						});
					}
					RelativeLayout.LayoutParams lp_amt_view1_tv_0 = (RelativeLayout.LayoutParams) home_me_rt_14.getLayoutParams();
					lp_amt_view1_tv_0.width = width;
					home_me_rt_14.setLayoutParams(lp_amt_view1_tv_0);

					// With kids content present, this shows the three-tile container home_me_rt_34
					// and hides the two funny tiles. The funny branch does the reverse. If the
					// selected content is null, visibility is left as it was.
					RelativeLayout.LayoutParams lp_amt_view1_rt_34 = (RelativeLayout.LayoutParams) home_me_rt_34.getLayoutParams();
					lp_amt_view1_rt_34.width = width;
					home_me_rt_34.setLayoutParams(lp_amt_view1_rt_34);
					home_me_rt_34.setVisibility(View.VISIBLE);
					home_me_iv_18.setVisibility(View.GONE);
					home_me_iv_19.setVisibility(View.GONE);

					// home_me_iv_32 to home_me_iv_34 are not resized here; they keep the size
					// their layout gives them inside home_me_rt_34.
					if (null != homeMerger.getKids().getSmall() && homeMerger.getKids().getSmall().size() > 0) {
						Glide.with(homeActivity)
								.load(CouponManager.getInstance().getHttpUrlByUrl(homeMerger.getKids().getSmall().get(0).getPath()))
								.placeholder(R.drawable.btn_default_400x216).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_me_iv_32);
						home_me_iv_32.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {

								try {

									HomeManager.getInstance().sysAction(homeActivity, homeMerger.getKids().getSmall().get(0).getTpaction(),
											new ActionParam(true, homeMerger.getKids().getSmall().get(0).getTitle(), true));

									TCAgent.onEvent(homeActivity, "APP3_HS_Life_Banner_Click", "Life_Theme1", HomeManager.getInstance()
											.getTCMapTitleCode(homeActivity, homeMerger.getKids().getSmall().get(0).getTitle()));

								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
						});

					}
					if (null != homeMerger.getKids().getSmall() && homeMerger.getKids().getSmall().size() > 1) {
						Glide.with(homeActivity)
								.load(CouponManager.getInstance().getHttpUrlByUrl(homeMerger.getKids().getSmall().get(1).getPath()))
								.placeholder(R.drawable.btn_default_400x216).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_me_iv_33);
						home_me_iv_33.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {

								try {

									HomeManager.getInstance().sysAction(homeActivity, homeMerger.getKids().getSmall().get(1).getTpaction(),
											new ActionParam(true, homeMerger.getKids().getSmall().get(1).getTitle(), true));
									TCAgent.onEvent(homeActivity, "APP3_HS_Life_Banner_Click", "Life_Theme2", HomeManager.getInstance()
											.getTCMapTitleCode(homeActivity, homeMerger.getKids().getSmall().get(1).getTitle()));

								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
						});
					}
					if (null != homeMerger.getKids().getSmall() && homeMerger.getKids().getSmall().size() > 2) {
						Glide.with(homeActivity)
								.load(CouponManager.getInstance().getHttpUrlByUrl(homeMerger.getKids().getSmall().get(2).getPath()))
								.placeholder(R.drawable.btn_default_400x216).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_me_iv_34);
						home_me_iv_34.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {

								try {

									HomeManager.getInstance().sysAction(homeActivity, homeMerger.getKids().getSmall().get(2).getTpaction(),
											new ActionParam(true, homeMerger.getKids().getSmall().get(2).getTitle(), true));
									TCAgent.onEvent(homeActivity, "APP3_HS_Life_Banner_Click", "Life_Theme2", HomeManager.getInstance()
											.getTCMapTitleCode(homeActivity, homeMerger.getKids().getSmall().get(2).getTitle()));

								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
						});
					}

				}

			} else {
				if (null != homeMerger && null != homeMerger.getFunny()) {
					RelativeLayout.LayoutParams lp_amt_view1_tv_1 = (RelativeLayout.LayoutParams) home_me_iv_17.getLayoutParams();
					int width = Double.valueOf(mScreenWidth * DoubleTools.divisionForInt(340, 360)).intValue();
					lp_amt_view1_tv_1.width = width;
					int height = Double.valueOf(width * DoubleTools.divisionForInt(354, 702)).intValue();
					lp_amt_view1_tv_1.height = height;
					home_me_iv_17.setLayoutParams(lp_amt_view1_tv_1);
					if (null != homeMerger.getFunny().getLarge() && homeMerger.getFunny().getLarge().size() > 0) {
						Glide.with(homeActivity)
								.load(CouponManager.getInstance().getHttpUrlByUrl(homeMerger.getFunny().getLarge().get(0).getPath()))
								.placeholder(R.drawable.btn_default_400x216).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_me_iv_17);
						home_me_iv_17.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {

								try {

									HomeManager.getInstance().sysAction(homeActivity, homeMerger.getFunny().getLarge().get(0).getTpaction(),
											new ActionParam(true, homeMerger.getFunny().getLarge().get(0).getTitle(), true));

									TCAgent.onEvent(homeActivity, "APP3_HS_Life_Banner_Click", "Life_TopBanner", HomeManager.getInstance()
											.getTCMapTitleCode(homeActivity, homeMerger.getFunny().getLarge().get(0).getTitle()));

								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
						});
					}
					RelativeLayout.LayoutParams lp_amt_view1_tv_0 = (RelativeLayout.LayoutParams) home_me_rt_14.getLayoutParams();
					lp_amt_view1_tv_0.width = width;
					home_me_rt_14.setLayoutParams(lp_amt_view1_tv_0);

					RelativeLayout.LayoutParams lp_amt_view1_rt_34 = (RelativeLayout.LayoutParams) home_me_rt_34.getLayoutParams();
					lp_amt_view1_rt_34.width = width;
					home_me_rt_34.setLayoutParams(lp_amt_view1_rt_34);
					// Funny mode hides the three-tile container and shows home_me_iv_18 and
					// home_me_iv_19 instead, sized below.
					home_me_rt_34.setVisibility(View.GONE);
					home_me_iv_18.setVisibility(View.VISIBLE);
					home_me_iv_19.setVisibility(View.VISIBLE);

					RelativeLayout.LayoutParams lp_amt_view1_tv_2 = (RelativeLayout.LayoutParams) home_me_iv_18.getLayoutParams();
					// Two tiles, each 167/360 of the screen, with a 345:180 width-to-height ratio.
					// At 1080 px each is 501 × 261 (501 × 180 / 345 = 261.39). Together they take
					// 1002 px of the 1020 px row.
					int width_1 = Double.valueOf(mScreenWidth * DoubleTools.divisionForInt(167, 360)).intValue();
					lp_amt_view1_tv_2.width = width_1;
					int height_1 = Double.valueOf(width_1 * DoubleTools.divisionForInt(180, 345)).intValue();
					lp_amt_view1_tv_2.height = height_1;
					home_me_iv_18.setLayoutParams(lp_amt_view1_tv_2);
					if (null != homeMerger.getFunny().getSmall() && homeMerger.getFunny().getSmall().size() > 0) {
						Glide.with(homeActivity)
								.load(CouponManager.getInstance().getHttpUrlByUrl(homeMerger.getFunny().getSmall().get(0).getPath()))
								.placeholder(R.drawable.btn_default_400x216).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_me_iv_18);
						home_me_iv_18.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {

								try {

									HomeManager.getInstance().sysAction(homeActivity, homeMerger.getFunny().getSmall().get(0).getTpaction(),
											new ActionParam(true, homeMerger.getFunny().getSmall().get(0).getTitle(), true));

									TCAgent.onEvent(homeActivity, "APP3_HS_Life_Banner_Click", "Life_Theme1", HomeManager.getInstance()
											.getTCMapTitleCode(homeActivity, homeMerger.getFunny().getSmall().get(0).getTitle()));

								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
						});

					}
					RelativeLayout.LayoutParams lp_amt_view1_tv_3 = (RelativeLayout.LayoutParams) home_me_iv_19.getLayoutParams();
					lp_amt_view1_tv_3.width = width_1;
					lp_amt_view1_tv_3.height = height_1;
					home_me_iv_19.setLayoutParams(lp_amt_view1_tv_3);
					if (null != homeMerger.getFunny().getSmall() && homeMerger.getFunny().getSmall().size() > 1) {
						Glide.with(homeActivity)
								.load(CouponManager.getInstance().getHttpUrlByUrl(homeMerger.getFunny().getSmall().get(1).getPath()))
								.placeholder(R.drawable.btn_default_400x216).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_me_iv_19);
						home_me_iv_19.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {

								try {

									HomeManager.getInstance().sysAction(homeActivity, homeMerger.getFunny().getSmall().get(1).getTpaction(),
											new ActionParam(true, homeMerger.getFunny().getSmall().get(1).getTitle(), true));
									TCAgent.onEvent(homeActivity, "APP3_HS_Life_Banner_Click", "Life_Theme2", HomeManager.getInstance()
											.getTCMapTitleCode(homeActivity, homeMerger.getFunny().getSmall().get(1).getTitle()));

								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
						});
					}

				}
			}
		} catch (Exception ex) {
			// The stack trace is only printed; the caller gets no sign that the refresh stopped
			// partway.
			ex.printStackTrace();
		}

	}

}
