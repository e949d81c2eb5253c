/*
 * Shows a coupon list screen with an ad banner, three place tabs, a row of category filters and a
 * draggable slider that snaps to one of the three places. onCreate builds the views, then initData
 * starts the ad and category requests. When the ads arrive, the coupons for place 11 load. After
 * that, each tab switch either goes to the network (the first time 11, 12 or 13 is chosen) or
 * calls getCouponJson with a null body. Request callbacks store their lists in the shared fields
 * couponADs, coupons, dayparts and couponCats, then post to a Handler, which hides the busy dialog
 * and refreshes the ListView through BannerListAdapter. currentPlaceId, currentCatId and
 * isCanClick carry the selection and scroll state that every click handler and restyle reads.
 */
package com.bellelor.android.superkfc.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.Utils;
import com.hp.belderia.service.IDownloadManager;
import com.hp.belderia.service.IUIManager;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.common2.graphics.BitmapUtils;
import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.RequestListener;
import com.pelverix.android.common2.lang.StringUtils;
import com.belderia.android.graphics.glide.GlideImageLoader;
import com.tendcloud.tenddata.TCAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.reactnative.ReactActivity;
import com.bellelor.android.superkfc.services.CouponManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.vo.ActionParam;
import com.bellelor.android.superkfc.vo.BaseImageObj;
import com.bellelor.android.superkfc.vo.Coupon;
import com.bellelor.android.superkfc.vo.CouponAD;
import com.bellelor.android.superkfc.vo.CouponCat;
import com.bellelor.android.superkfc.vo.Daypart;
import com.bellelor.android.superkfc.vo.UserLogin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 优惠券
 */
@SuppressLint("ResourceAsColor")
public class CouponMainActivity extends BaseActivity {

	private BannerListAdapter bannerListAdapter;
	/**
	 * Card size in pixels, computed lazily by getCoupWidth and getCoupHeight; null or 0 means not
	 * yet computed.
	 */
	private Integer coupWidth;
	private Integer coupHeight;
	private ListView mListView_1;
	private IUIManager uiManager;
	/**
	 * True from onCreate until onDestroy; the image handlers and the busy dialog in coupons_init
	 * check it so no view work is done once the screen is destroyed.
	 */
	private boolean isActive = false;
	/**
	 * Selected place; starts at 11 so the first uiChange highlights the middle tab, and
	 * coupons_init and coupons replace it. Only 11, 12 and 13 get tab styling.
	 */
	private Integer currentPlaceId = 11;
	/**
	 * Selected category id; null means no category has been picked, and every place change resets
	 * it to null.
	 */
	private Integer currentCatId = null;
	/**
	 * False while the list is being dragged or flung, so taps on tabs and category icons made
	 * during a scroll are ignored.
	 */
	private boolean isCanClick = true;
	/**
	 * Set to this in onCreate and used as the Context by the size getters, so they must not run
	 * before onCreate.
	 */
	CouponMainActivity couponMainActivity;

	/**
	 * Ad entries for the banner; when non-empty, list row 0 is the banner and every coupon row
	 * shifts down by one.
	 */
	List<CouponAD> couponADs;
	/**
	 * Coupons of the current place and category, replaced as a whole by each load; item click
	 * handlers read it by index at click time.
	 */
	List<Coupon> coupons;

	ImageView coupon_iv_takeaway;
	ImageView coupon_iv_noweat;
	ImageView coupon_iv_buffetmeal;
	TextView coupon_main_tv2;
	TextView coupon_main_tv3;

	TextView coupon_main_tv4;
	LinearLayout coupon_rl_2;

	LinearLayout coupon_rl_3;
	RelativeLayout coupon_rl_4;
	RelativeLayout coupon_rl_7;

	/**
	 * Pixel bounds for the slider drag, filled by initSlideView from getLayoutWidth: full width,
	 * half and quarter.
	 */
	int screenWidth;
	int halfscreenWidth;
	int forthscreenWidth;
	private Integer layoutWidth;
	private Integer slideViewWidth;
	private Integer viewGapWidth;

	/**
	 * Lazily converts 337.5 scaled units to pixels and caches the result; a cached 0 counts as not
	 * computed. At scale 2 this is (int) 675.0 = 675.
	 */
	public Integer getLayoutWidth() {
		if (layoutWidth == null || layoutWidth == 0)
			layoutWidth = (int) (337.5 * Utils.getScale(couponMainActivity));

		return layoutWidth;
	}

	/**
	 * Width of the draggable slider icon: 50 scaled units, 100 px at scale 2.
	 */
	public Integer getSlideViewWidth() {
		if (slideViewWidth == null || slideViewWidth == 0)
			slideViewWidth = (int) (50.0F * Utils.getScale(couponMainActivity));

		return slideViewWidth;
	}

	/**
	 * Offset subtracted from the half width to place the slider on the middle tab: 22.5 scaled
	 * units, 45 px at scale 2.
	 */
	public Integer getViewGapWidth() {
		if (viewGapWidth == null || viewGapWidth == 0)
			viewGapWidth = (int) (22.5 * Utils.getScale(couponMainActivity));

		return viewGapWidth;
	}

	/**
	 * Must run after initView, because it attaches touchListener to the three slider images found
	 * there.
	 */
	private void initSlideView() {
		screenWidth = getLayoutWidth();
		// Integer division: with a 675 px layout, half is 337 and quarter is 168.
		halfscreenWidth = getLayoutWidth() / 2;
		forthscreenWidth = getLayoutWidth() / 4;

		// All three images share one listener, so its drag state (lastX, left, right) is common to
		// them.
		coupon_iv_takeaway.setOnTouchListener(touchListener);
		coupon_iv_noweat.setOnTouchListener(touchListener);
		coupon_iv_buffetmeal.setOnTouchListener(touchListener);
	}

	View.OnTouchListener touchListener = new View.OnTouchListener() {
		// Kept between events: lastX and lastY hold the previous raw pointer position, and left
		// and right hold the last computed horizontal bounds, which ACTION_UP reuses.
		int lastX, lastY;
		int left = 0, top = 0, right = 0, bottom = 0;

		public boolean onTouch(final View v, MotionEvent event) {
			int ea = event.getAction();
			Log.i("TAG", "Touch:" + ea);
			switch (ea) {
			case MotionEvent.ACTION_DOWN:
				// Raw coordinates are screen-relative, so the delta stays correct while the view
				// itself moves under the finger.
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:

				// Shifts the view's current bounds by the pointer movement since the previous
				// event.
				int dx = (int) event.getRawX() - lastX;
				int dy = (int) event.getRawY() - lastY;
				left = v.getLeft() + dx;
				top = v.getTop() + dy;
				right = v.getRight() + dx;
				bottom = v.getBottom() + dy;

				// Clamps to the layout. At the left edge the width is rebuilt from
				// getSlideViewWidth; at the right edge left is pulled back one slider width, e.g.
				// right 675 gives left 575 at scale 2.
				if (left < 0) {
					left = 0;
					right = left + getSlideViewWidth();
				}
				if (right > screenWidth) {
					right = screenWidth;
					left = right - getSlideViewWidth();
				}

				// Only horizontal movement is applied: top is pinned to 0 and the current bottom
				// is kept.
				v.layout(left, 0, right, v.getBottom());

				// Re-baselines so the next MOVE applies only the new delta.
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				break;

			// left comes from the last ACTION_MOVE, not from this event; an UP with no move in
			// between reuses the previous value (0 at first) and reselects that place.
			case MotionEvent.ACTION_UP:
				// snap the slider to the nearest of the three positions
				if (left >= 0 && left < forthscreenWidth) {
					left = 0;
					right = left + getSlideViewWidth();
					v.layout(left, 0, right, v.getBottom());
					goSelectItem(12);
				}
				// Both middle ranges snap to the same middle spot and select place 11. Each snap
				// rewrites left to a value outside the later ranges, so at most one branch takes
				// effect. At scale 2 (layout 675, quarter 168, half 337): left 0–167 goes to 0 and
				// place 12, left 168–504 goes to 337 − 45 = 292 and place 11, and left 505–674
				// goes to 675 − 100 = 575 and place 13.
				if (left >= forthscreenWidth && left < halfscreenWidth) {
					left = halfscreenWidth - getViewGapWidth();
					right = left + getSlideViewWidth();
					v.layout(left, 0, right, v.getBottom());
					goSelectItem(11);
				}
				if (left >= halfscreenWidth && left < (halfscreenWidth + forthscreenWidth)) {
					left = halfscreenWidth - getViewGapWidth();
					right = left + getSlideViewWidth();
					v.layout(left, 0, right, v.getBottom());
					goSelectItem(11);
				}
				if (left >= (halfscreenWidth + forthscreenWidth) && left < screenWidth) {
					left = screenWidth - getSlideViewWidth();
					right = left + getSlideViewWidth();
					v.layout(left, 0, right, v.getBottom());
					goSelectItem(13);
				}
				break;
			}
			// Returning false leaves the event unconsumed by this listener, so the view's own
			// touch handling still runs.
			return false;
		}
	};

	/**
	 * coupons sets currentPlaceId before it returns, so uiChange already sees the new place.
	 */
	private void goSelectItem(int id) {
		coupons(id);
		uiChange();
	}

	/**
	 * Restyles the three tab labels and slider icons from currentPlaceId: the active tab gets the
	 * white style and only its icon stays visible. A null place greys all labels and leaves icon
	 * visibility alone; values other than 11, 12 and 13 change no tab styles.
	 */
	private void uiChange() {
		if (currentPlaceId == null) {
			coupon_main_tv2.setTextAppearance(couponMainActivity, R.style.tv_common_8C8C8C_36px);
			coupon_main_tv3.setTextAppearance(couponMainActivity, R.style.tv_common_8C8C8C_36px);

			coupon_main_tv4.setTextAppearance(couponMainActivity, R.style.tv_common_8C8C8C_36px);

		} else if (currentPlaceId == 12) {
			coupon_main_tv2.setTextAppearance(couponMainActivity, R.style.tv_common_FFFFFF_36px);
			coupon_main_tv3.setTextAppearance(couponMainActivity, R.style.tv_common_8C8C8C_36px);
			coupon_main_tv4.setTextAppearance(couponMainActivity, R.style.tv_common_8C8C8C_36px);
			coupon_iv_takeaway.setVisibility(View.VISIBLE);
			coupon_iv_noweat.setVisibility(View.GONE);
			coupon_iv_buffetmeal.setVisibility(View.GONE);
		} else if (currentPlaceId == 11) {
			coupon_main_tv2.setTextAppearance(couponMainActivity, R.style.tv_common_8C8C8C_36px);
			coupon_main_tv3.setTextAppearance(couponMainActivity, R.style.tv_common_FFFFFF_36px);
			coupon_main_tv4.setTextAppearance(couponMainActivity, R.style.tv_common_8C8C8C_36px);
			coupon_iv_takeaway.setVisibility(View.GONE);
			coupon_iv_noweat.setVisibility(View.VISIBLE);
			coupon_iv_buffetmeal.setVisibility(View.GONE);
		} else if (currentPlaceId == 13) {
			coupon_main_tv2.setTextAppearance(couponMainActivity, R.style.tv_common_8C8C8C_36px);
			coupon_main_tv3.setTextAppearance(couponMainActivity, R.style.tv_common_8C8C8C_36px);
			coupon_main_tv4.setTextAppearance(couponMainActivity, R.style.tv_common_FFFFFF_36px);
			coupon_iv_takeaway.setVisibility(View.GONE);
			coupon_iv_noweat.setVisibility(View.GONE);
			coupon_iv_buffetmeal.setVisibility(View.VISIBLE);
		}

		// The category row applies only to place 11; showing it also re-highlights the selected
		// category.
		if (currentPlaceId != null) {
			if (currentPlaceId == 11) {
				coupon_rl_2.setVisibility(View.VISIBLE);
				uiChange_cat();
			} else {
				coupon_rl_2.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Switches between the list container and the empty-state view. The count is coupons plus the
	 * banner rows reported by getbannerCount, the same total the adapter's getCount uses.
	 */
	private void uiChange_1() {

		int tempcount = 0;
		tempcount = (coupons == null ? 0 : coupons.size()) + CouponManager.getInstance().getbannerCount(couponADs);

		if (tempcount > 0) {
			coupon_rl_4.setVisibility(View.VISIBLE);
			coupon_rl_7.setVisibility(View.GONE);
		} else {
			coupon_rl_4.setVisibility(View.GONE);
			coupon_rl_7.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Order matters here. The services and empty lists are set before initView so the adapter
	 * starts from empty lists, initSlideView needs the views found by initView, and initData needs
	 * both the views and uiManager.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_coupon_main);

		// Looked up once; every busy dialog show and stop in the class goes through it.
		uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
		couponMainActivity = this;
		isActive = true;
		isCanClick = true;
		couponADs = new ArrayList<CouponAD>();
		coupons = new ArrayList<Coupon>();
		// Used by loadCat to fetch category icons.
		downloadMgr = (IDownloadManager) BeldeRia.singleton().getServiceLocator()
				.lookupService("DOWNLOAD_SERVICE");
		initView();

		initSlideView();

		initData();
	}

	/**
	 * Finds every view the rest of the class uses; fields such as coupon_rl_3 and the tab labels
	 * stay null until this runs.
	 */
	private void initView() {
		mListView_1 = (ListView) findViewById(R.id.coupon_detail_listGoodees);
		mListView_1.setDivider(null);
		mListView_1.setClickable(false);
		mListView_1.setSelector(new ColorDrawable(Color.TRANSPARENT));

		bannerListAdapter = new BannerListAdapter(this);
		mListView_1.setAdapter(bannerListAdapter);

		// Tracks scroll state only to gate clicks; onScroll is left empty.
		mListView_1.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					isCanClick = true;
				} else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
					isCanClick = false;
				} else if (scrollState == SCROLL_STATE_FLING) {
					isCanClick = false;
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int i, int j, int k) {
			}
		});

		coupon_iv_takeaway = (ImageView) findViewById(R.id.coupon_iv_takeaway);
		coupon_iv_noweat = (ImageView) findViewById(R.id.coupon_iv_noweat);
		coupon_iv_buffetmeal = (ImageView) findViewById(R.id.coupon_iv_buffetmeal);

		View coupon_iv_bak_takeaway = findViewById(R.id.coupon_iv_bak_takeaway);
		// Tab taps go through coupons and uiChange like a slider snap, but they do not re-layout
		// the slider icons, and they are ignored while the list scrolls.
		coupon_iv_bak_takeaway.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isCanClick) {
					coupons(12);
					uiChange();
				}
			}
		});

		View coupon_iv_bak_noweat = findViewById(R.id.coupon_iv_bak_noweat);
		coupon_iv_bak_noweat.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isCanClick) {
					coupons(11);
					uiChange();
				}
			}
		});

		View coupon_iv_bak_buffetmeal = findViewById(R.id.coupon_iv_bak_buffetmeal);
		coupon_iv_bak_buffetmeal.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isCanClick) {
					coupons(13);
					uiChange();
				}
			}
		});

		// Closes the screen without setting a result.
		View common_iv_back = findViewById(R.id.common_iv_back);
		common_iv_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// Container for the category views: loadCat appends to it, and uiChange_cat and
		// catViewHandler read its children.
		coupon_rl_3 = (LinearLayout) findViewById(R.id.coupon_rl_3);

		coupon_main_tv2 = (TextView) findViewById(R.id.coupon_main_tv2);
		coupon_main_tv3 = (TextView) findViewById(R.id.coupon_main_tv3);
		coupon_main_tv4 = (TextView) findViewById(R.id.coupon_main_tv4);
		coupon_rl_2 = (LinearLayout) findViewById(R.id.coupon_rl_2);

		coupon_rl_4 = (RelativeLayout) findViewById(R.id.coupon_rl_4);

		coupon_rl_7 = (RelativeLayout) findViewById(R.id.coupon_rl_7);
	}

	/**
	 * Builds one list row. With ads present, position 0 is the banner row, position n shows
	 * coupons[n − 1], and a fresh row is inflated on every call. With no ads, position n shows
	 * coupons[n] and convertView is reused through its BannerViewHolder tag. Any exception is
	 * logged and the row is returned as it stands, which may be null or partly bound.
	 */
	private View getImageView(int position0, View convertView, Context mContext) {
		try {
			if (couponADs != null && couponADs.size() > 0) {
				// row 0 is the banner, coupons start at row 1
				final int position = position0 - 1;
				if (position0 == 0) {

					convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_coupon_main_item0, null);
					LinearLayout coupon_rl_3 = (LinearLayout) convertView.findViewById(R.id.coupon_rl_3);
					// The banner row is sized to the same card width and height as the coupon
					// rows.
					CouponManager.getInstance().setLinearLayoutLayoutParams(coupon_rl_3, getCoupWidth(), getCoupHeight());

					Banner coupon_banner = (Banner) convertView.findViewById(R.id.coupon_banner);

					// The banner's pages come from bannerUrlList(couponADs), and its click index
					// is used directly on couponADs, so the two lists are expected to line up one
					// to one.
					coupon_banner.setImages(CouponManager.getInstance().bannerUrlList(couponADs))
							.setImageLoader(new GlideImageLoader()).setOnBannerListener(new OnBannerListener() {
								@Override
								public void OnBannerClick(int position) {
									try {
										CouponAD tempCouponAD = couponADs.get(position);

										// The click is logged before the login check, so it is
										// counted even when the user is sent to log in.
										TCAgent.onEvent(couponMainActivity, "Coupon_AD_click", "Coupon_AD_click",
												CouponManager.getInstance().getTCMapForTittle(tempCouponAD.getName()));

										UserLogin userLogin = LoginManager.getInstance()
												.geUserLogin(baseActivity);
										// Ads need a login token; without one the user is sent to
										// LoginVerityCodeActivity and nothing else runs.
										if (userLogin == null || userLogin.getToken() == null) {
											gotoLogin();
											return;
										}

										if (tempCouponAD != null) {
											// An ad with a tpaction is dispatched through
											// HomeManager.sysAction; otherwise its pageName opens
											// ReactActivity with tab "1".
											if (tempCouponAD.getTpaction() != null) {
												HomeManager.getInstance().sysAction(couponMainActivity,
														tempCouponAD.getTpaction(),
														new ActionParam(true, "详情"));
											} else {
												Intent intent = new Intent(couponMainActivity, ReactActivity.class);
												intent.putExtra("page", tempCouponAD.getPageName());
												intent.putExtra("tab", "1");
												startActivity(intent);
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}).start();

					BannerViewHolder bannerViewHolder = new BannerViewHolder();
					// -1 keeps the banner row out of imageViewHandler's position match, and the
					// tag lets that handler cast every row's tag to BannerViewHolder.
					bannerViewHolder.position = -1;
					convertView.setTag(bannerViewHolder);

				} else {
					// Coupon row for index position; it binds the same way as the no-ads branch
					// further down.
					convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_coupon_main_item, null);
					LinearLayout coupon_rl_3 = (LinearLayout) convertView.findViewById(R.id.coupon_rl_3);
					CouponManager.getInstance().setRelativeLayoutLayoutParams(coupon_rl_3, getCoupWidth(),
							getCoupHeight());

					RelativeLayout coupon_item_rt_1 = (RelativeLayout) convertView.findViewById(R.id.coupon_item_rt_1);
					CouponManager.getInstance().setRelativeLayoutLayoutParams(coupon_item_rt_1, getCoupWidth(),
							getCoupHeight());

					// The card-bag link logs an analytics event for this coupon and opens the card
					// bag; if reading the coupon throws, the event is skipped but the card bag
					// still opens.
					coupon_item_rt_1.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {

							try {
								TCAgent.onEvent(couponMainActivity, "Coupon_MyCardPackage_click",
										"Coupon_MyCardPackage_click", CouponManager.getInstance()
												.getTCMapForCard(coupons.get(position)));
							} catch (Exception e) {
								e.printStackTrace();
							}

							HomeManager.getInstance().openCardBag(couponMainActivity);
						}
					});

					ImageView coupon_detail_iv_1 = (ImageView) convertView.findViewById(R.id.coupon_detail_iv_1);

					ImageView coupon_detail_iv_2 = (ImageView) convertView.findViewById(R.id.coupon_detail_iv_2);
					TextView coupon_tv_11 = (TextView) convertView.findViewById(R.id.coupon_tv_11);
					TextView coupon_tv_13 = (TextView) convertView.findViewById(R.id.coupon_tv_13);

					TextView coupon_tv_14 = (TextView) convertView.findViewById(R.id.coupon_tv_14);
					TextView coupon_tv_15 = (TextView) convertView.findViewById(R.id.coupon_tv_15);

					Button coupon_bt_1 = (Button) convertView.findViewById(R.id.coupon_bt_1);

					RelativeLayout coupon_rt_20 = (RelativeLayout) convertView.findViewById(R.id.coupon_rt_20);
					BannerViewHolder bannerViewHolder = new BannerViewHolder();
					bannerViewHolder.coupon_detail_iv_1 = coupon_detail_iv_1;
					bannerViewHolder.coupon_detail_iv_2 = coupon_detail_iv_2;
					bannerViewHolder.coupon_tv_11 = coupon_tv_11;
					bannerViewHolder.coupon_tv_13 = coupon_tv_13;
					bannerViewHolder.coupon_tv_14 = coupon_tv_14;
					bannerViewHolder.coupon_tv_15 = coupon_tv_15;
					bannerViewHolder.coupon_bt_1 = coupon_bt_1;
					bannerViewHolder.coupon_rt_20 = coupon_rt_20;
					bannerViewHolder.coupon_item_rt_1 = coupon_item_rt_1;

					convertView.setTag(bannerViewHolder);

					// position is the coupon index, which imageViewHandler matches rows against.
					bannerViewHolder.position = position;
					bannerViewHolder.coupon = coupons.get(position);

					// The image is cleared and the visibilities reset first, so the login-based
					// rules below start from the same state on each bind.
					bannerViewHolder.coupon_detail_iv_1.setImageBitmap(null);

					bannerViewHolder.coupon_bt_1.setVisibility(View.VISIBLE);
					bannerViewHolder.coupon_tv_14.setVisibility(View.VISIBLE);
					bannerViewHolder.coupon_rt_20.setVisibility(View.INVISIBLE);

					// Member-only coupons need a login before the detail opens; if the check
					// itself throws, the detail opens anyway. The coupon is passed as a JSON
					// string extra.
					bannerViewHolder.coupon_detail_iv_1.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							try {
								if (coupons.get(position) != null && coupons.get(position).isMemberOnly() != null
										&& coupons.get(position).isMemberOnly()) {
									UserLogin userLogin = LoginManager.getInstance()
											.geUserLogin(baseActivity);
									if (userLogin == null || userLogin.getToken() == null) {
										gotoLogin();
										return;
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

							Intent intent = new Intent(couponMainActivity, CouponDetailActivity.class);
							intent.putExtra("coupon", CouponManager.getInstance().
									getCouponJson(coupons.get(position)).toString());
							startActivity(intent);
						}
					});

					// Captured for the click handler so it can swap the favorite icon on this row.
					final ImageView detailIv2 = bannerViewHolder.coupon_detail_iv_2;

					// Favorite toggle, for logged-in users only. It removes the coupon by id when
					// it is already a favorite, otherwise adds it and shows a toast; the icon
					// flips to match.
					bannerViewHolder.coupon_detail_iv_2.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							
							UserLogin userLogin = LoginManager.getInstance().geUserLogin(baseActivity);
							if (userLogin == null || userLogin.getToken() == null) {
								gotoLogin();
								return;
							}
							
							if (CouponManager.getInstance().isFavCoupon(couponMainActivity,
									coupons.get(position).getId())) {
								CouponManager.getInstance().deleteFavCoupon(couponMainActivity,
										coupons.get(position).getId());
								detailIv2.setImageResource(R.mipmap.coupon_list_un_fav);
							} else {
								CouponManager.getInstance().addFavCoupon(couponMainActivity, coupons.get(position));
								detailIv2.setImageResource(R.mipmap.coupon_list_fav);
								Toast.makeText(couponMainActivity, "已收藏进卡包", Toast.LENGTH_SHORT).show();
							}
						}
					});

					Coupon coupon = bannerViewHolder.coupon;

					// The description line is the coupon code followed by the description. The
					// code is included only for a logged-in user with a non-empty code: code "A1"
					// and desc "X" give "A1X", while a logged-out user sees just "X".
					if (coupon != null && coupon.getDesc() != null) {
						
						String code="";
						try {
							UserLogin userLogin = LoginManager.getInstance().geUserLogin(baseActivity);
							if (userLogin != null && userLogin.getToken() != null)
							{
								if(StringUtils.isNotEmpty(coupon.getCode()))
								{
									code=coupon.getCode();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						bannerViewHolder.coupon_tv_11.setText(code+coupon.getDesc());
					}

					// Glide loads the small picture into the cleared image, caching the source on
					// disk.
					if (coupon != null && coupon.getPicSuAppSmall() != null) {
						Glide.with(couponMainActivity).load(CouponManager.getInstance().
								getHttpUrlByUrl(coupon.getPicSuAppSmall())).diskCacheStrategy(DiskCacheStrategy.SOURCE)
								.into(bannerViewHolder.coupon_detail_iv_1);
					}

					if (coupon != null && coupon.getEnd() != null) {
						bannerViewHolder.coupon_tv_14.setText(Utils.formatDateForCoup(coupon.getEnd()));
					}
					// This line is outside the null guards around it: a null coupon throws here,
					// the outer catch logs it, and the row is returned with the rest unbound.
					bannerViewHolder.coupon_tv_13.setText(String.valueOf(coupon.getPrice()));

					// Only a tppids string of length 1 picks a button: place 11 hides it, 12 opens
					// delivery and 13 opens preorder. Any other tppids leaves the label text
					// untouched and the button visible from the reset above.
					if (coupon != null && coupon.getTppids() != null) {
						if (coupon.getTppids().length() == 1
								&& CouponManager.getInstance().isCouponPid(coupon.getTppids(),
										 11)) {
							bannerViewHolder.coupon_tv_15.setText("");
							bannerViewHolder.coupon_bt_1.setVisibility(View.INVISIBLE);
						} else if (coupon.getTppids().length() == 1
								&& CouponManager.getInstance().isCouponPid(coupon.getTppids(),
										 12)) {
							bannerViewHolder.coupon_tv_15.setText(R.string.coupon_btn_7);
							bannerViewHolder.coupon_bt_1.setVisibility(View.VISIBLE);
							bannerViewHolder.coupon_bt_1.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									HomeManager.getInstance().openDeliveryNew(couponMainActivity);
								}
							});
						} else if (coupon.getTppids().length() == 1
								&& CouponManager.getInstance().isCouponPid(coupon.getTppids(),
										 13)) {
							bannerViewHolder.coupon_tv_15.setText(R.string.coupon_btn_8);
							bannerViewHolder.coupon_bt_1.setVisibility(View.VISIBLE);
							bannerViewHolder.coupon_bt_1.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									HomeManager.getInstance().openPreorderNew(couponMainActivity);
								}
							});
						}
					}

					// Favorite state is read from CouponManager on each bind, so a rebind picks up
					// changes made since the last one.
					if (CouponManager.getInstance().isFavCoupon(couponMainActivity, coupon.getId())) {
						bannerViewHolder.coupon_detail_iv_2.setImageResource(R.mipmap.coupon_list_fav);
					} else {
						bannerViewHolder.coupon_detail_iv_2.setImageResource(R.mipmap.coupon_list_un_fav);
					}

					// Logged in: member-only coupons show the card-bag link and others hide it.
					// Logged out: member-only coupons show the coupon_rt_20 overlay and hide the
					// button and end date, and the card-bag link is not touched.
					try {
						UserLogin userLogin = LoginManager.getInstance().geUserLogin(baseActivity);
						if (userLogin != null && userLogin.getToken() != null) {
							if (coupon != null && coupon.isMemberOnly() != null && coupon.isMemberOnly()) {
								bannerViewHolder.coupon_item_rt_1.setVisibility(View.VISIBLE);
							} else {
								bannerViewHolder.coupon_item_rt_1.setVisibility(View.GONE);
							}
						} else {
							if (coupon != null && coupon.isMemberOnly() != null && coupon.isMemberOnly()) {
								bannerViewHolder.coupon_rt_20.setVisibility(View.VISIBLE);
								bannerViewHolder.coupon_bt_1.setVisibility(View.INVISIBLE);
								bannerViewHolder.coupon_tv_14.setVisibility(View.INVISIBLE);
							} else {
								bannerViewHolder.coupon_rt_20.setVisibility(View.INVISIBLE);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					// The overlay sends the user to log in; onActivityResult then rebinds the
					// list.
					bannerViewHolder.coupon_rt_20.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							gotoLogin();
						}
					});
				}

			} else {

				// No ads: the list position equals the coupon index and rows are recycled.
				final int position = position0;
				BannerViewHolder bannerViewHolder;
				// Only a new row is inflated, sized and given its card-bag listener. A recycled
				// row reuses the views from its tag, and that listener keeps the position it was
				// created with.
				if (convertView == null) {
					convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_coupon_main_item, null);

					LinearLayout coupon_rl_3 = (LinearLayout) convertView.findViewById(R.id.coupon_rl_3);
					CouponManager.getInstance().setRelativeLayoutLayoutParams(coupon_rl_3, getCoupWidth(),
							getCoupHeight());

					RelativeLayout coupon_item_rt_1 = (RelativeLayout) convertView.findViewById(R.id.coupon_item_rt_1);
					CouponManager.getInstance().setRelativeLayoutLayoutParams(coupon_item_rt_1, getCoupWidth(),
							getCoupHeight());

					coupon_item_rt_1.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							try {
								TCAgent.onEvent(couponMainActivity, "Coupon_MyCardPackage_click",
										"Coupon_MyCardPackage_click", CouponManager.getInstance()
												.getTCMapForCard(coupons.get(position)));
							} catch (Exception e) {
								e.printStackTrace();
							}

							HomeManager.getInstance().openCardBag(couponMainActivity);
						}
					});

					ImageView coupon_detail_iv_1 = (ImageView) convertView.findViewById(R.id.coupon_detail_iv_1);

					ImageView coupon_detail_iv_2 = (ImageView) convertView.findViewById(R.id.coupon_detail_iv_2);
					TextView coupon_tv_11 = (TextView) convertView.findViewById(R.id.coupon_tv_11);

					TextView coupon_tv_13 = (TextView) convertView.findViewById(R.id.coupon_tv_13);

					TextView coupon_tv_14 = (TextView) convertView.findViewById(R.id.coupon_tv_14);
					TextView coupon_tv_15 = (TextView) convertView.findViewById(R.id.coupon_tv_15);
					Button coupon_bt_1 = (Button) convertView.findViewById(R.id.coupon_bt_1);
					RelativeLayout coupon_rt_20 = (RelativeLayout) convertView.findViewById(R.id.coupon_rt_20);
					bannerViewHolder = new BannerViewHolder();
					bannerViewHolder.coupon_detail_iv_1 = coupon_detail_iv_1;
					bannerViewHolder.coupon_detail_iv_2 = coupon_detail_iv_2;
					bannerViewHolder.coupon_tv_11 = coupon_tv_11;
					bannerViewHolder.coupon_tv_13 = coupon_tv_13;
					bannerViewHolder.coupon_tv_14 = coupon_tv_14;
					bannerViewHolder.coupon_tv_15 = coupon_tv_15;
					bannerViewHolder.coupon_bt_1 = coupon_bt_1;
					bannerViewHolder.coupon_rt_20 = coupon_rt_20;
					bannerViewHolder.coupon_item_rt_1 = coupon_item_rt_1;
					convertView.setTag(bannerViewHolder);
				} else {
					bannerViewHolder = (BannerViewHolder) convertView.getTag();
				}

				// Everything that depends on position, including the click listeners, is rebound
				// on each call, because a recycled row may have shown another coupon.
				bannerViewHolder.position = position;
				bannerViewHolder.coupon = coupons.get(position);

				bannerViewHolder.coupon_detail_iv_1.setImageBitmap(null);

				bannerViewHolder.coupon_bt_1.setVisibility(View.VISIBLE);
				bannerViewHolder.coupon_tv_14.setVisibility(View.VISIBLE);
				bannerViewHolder.coupon_rt_20.setVisibility(View.INVISIBLE);

				bannerViewHolder.coupon_detail_iv_1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						try {
							if (coupons.get(position) != null && coupons.get(position).isMemberOnly() != null
									&& coupons.get(position).isMemberOnly()) {
								UserLogin userLogin = LoginManager.getInstance()
										.geUserLogin(baseActivity);
								if (userLogin == null || userLogin.getToken() == null) {
									gotoLogin();
									return;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						Intent intent = new Intent(couponMainActivity, CouponDetailActivity.class);
						intent.putExtra("coupon",
								CouponManager.getInstance().getCouponJson(coupons.get(position)).toString());
						startActivity(intent);
					}
				});

				final ImageView coupon_detail_iv_2 = bannerViewHolder.coupon_detail_iv_2;

				bannerViewHolder.coupon_detail_iv_2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						UserLogin userLogin = LoginManager.getInstance().geUserLogin(baseActivity);
						if (userLogin == null || userLogin.getToken() == null) {
							gotoLogin();
							return;
						}
						if (CouponManager.getInstance().isFavCoupon(couponMainActivity,
								coupons.get(position).getId())) {
							CouponManager.getInstance().deleteFavCoupon(couponMainActivity,
									coupons.get(position).getId());
							coupon_detail_iv_2.setImageResource(R.mipmap.coupon_list_un_fav);
						} else {
							CouponManager.getInstance().addFavCoupon(couponMainActivity, coupons.get(position));
							coupon_detail_iv_2.setImageResource(R.mipmap.coupon_list_fav);
							Toast.makeText(couponMainActivity, "已收藏进卡包", Toast.LENGTH_SHORT).show();
						}
					}
				});

				Coupon coupon = bannerViewHolder.coupon;

				// Same code-plus-description rule as in the ads branch.
				if (coupon != null && coupon.getDesc() != null) {
					
					String code="";
					try {
						UserLogin userLogin = LoginManager.getInstance().geUserLogin(baseActivity);
						if (userLogin != null && userLogin.getToken() != null)
						{
							if(StringUtils.isNotEmpty(coupon.getCode()))
							{
								code=coupon.getCode();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					bannerViewHolder.coupon_tv_11.setText(code+coupon.getDesc());
				}

				if (coupon != null && coupon.getPicSuAppSmall() != null) {
					Glide.with(couponMainActivity).load(CouponManager.getInstance().
							getHttpUrlByUrl(coupon.getPicSuAppSmall())).diskCacheStrategy(DiskCacheStrategy.SOURCE)
							.into(bannerViewHolder.coupon_detail_iv_1);
				}

				if (coupon != null && coupon.getEnd() != null) {
					bannerViewHolder.coupon_tv_14.setText(Utils.formatDateForCoup(coupon.getEnd()));
				}
				// Outside the null guards, as in the ads branch; a null coupon ends the bind here
				// through the outer catch.
				bannerViewHolder.coupon_tv_13.setText(String.valueOf(coupon.getPrice()));

				// With a tppids length other than 1, a recycled row keeps the label text and
				// button listener from its previous coupon.
				if (coupon != null && coupon.getTppids() != null) {
					if (coupon.getTppids().length() == 1 &&
							CouponManager.getInstance()
									.isCouponPid(coupon.getTppids(), 11)) {
						bannerViewHolder.coupon_tv_15.setText("");
						bannerViewHolder.coupon_bt_1.setVisibility(View.INVISIBLE);
					} else if (coupon.getTppids().length() == 1 &&
							CouponManager.getInstance()
									.isCouponPid(coupon.getTppids(), 12)) {
						bannerViewHolder.coupon_tv_15.setText(R.string.coupon_btn_7);
						bannerViewHolder.coupon_bt_1.setVisibility(View.VISIBLE);
						bannerViewHolder.coupon_bt_1.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								HomeManager.getInstance().openDeliveryNew(couponMainActivity);
							}
						});
					} else if (coupon.getTppids().length() == 1
							&& CouponManager.getInstance().isCouponPid(coupon.getTppids(), 13)) {
						bannerViewHolder.coupon_tv_15.setText(R.string.coupon_btn_8);
						bannerViewHolder.coupon_bt_1.setVisibility(View.VISIBLE);
						bannerViewHolder.coupon_bt_1.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								HomeManager.getInstance().openPreorderNew(couponMainActivity);
							}
						});

					}
				}

				if (CouponManager.getInstance().isFavCoupon(couponMainActivity, coupon.getId())) {
					bannerViewHolder.coupon_detail_iv_2.setImageResource(R.mipmap.coupon_list_fav);
				} else {
					bannerViewHolder.coupon_detail_iv_2.setImageResource(R.mipmap.coupon_list_un_fav);
				}

				// Same login rules as above; for a logged-out user the card-bag link keeps the
				// visibility from the row's previous bind.
				try {
					UserLogin userLogin = LoginManager.getInstance().geUserLogin(baseActivity);
					if (userLogin != null && userLogin.getToken() != null) {
						if (coupon != null && coupon.isMemberOnly() != null && coupon.isMemberOnly()) {
							bannerViewHolder.coupon_item_rt_1.setVisibility(View.VISIBLE);
						} else {
							bannerViewHolder.coupon_item_rt_1.setVisibility(View.GONE);
						}
					} else {
						if (coupon != null && coupon.isMemberOnly() != null && coupon.isMemberOnly()) {
							bannerViewHolder.coupon_rt_20.setVisibility(View.VISIBLE);
							bannerViewHolder.coupon_bt_1.setVisibility(View.INVISIBLE);
							bannerViewHolder.coupon_tv_14.setVisibility(View.INVISIBLE);
						} else {
							bannerViewHolder.coupon_rt_20.setVisibility(View.INVISIBLE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				bannerViewHolder.coupon_rt_20.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						gotoLogin();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * onActivityResult checks for request code 1 to refresh the list after a successful login.
	 */
	public void gotoLogin() {
		Intent intent = new Intent(baseActivity, LoginVerityCodeActivity.class);
		startActivityForResult(intent, 1);

	}

	/**
	 * Adapter whose data lives in the activity: the count and each row are computed from coupons
	 * and couponADs on every call, so callers change those fields and then call
	 * notifyDataSetChanged.
	 */
	private class BannerListAdapter extends BaseAdapter {
		private Context mContext;

		public BannerListAdapter(Context context) {
			this.mContext = context;

		}

		@Override
		public int getCount() {
			// Coupons plus banner rows; this must agree with getImageView, which treats row 0 as
			// the banner whenever couponADs is non-empty.
			return (coupons == null ? 0 : coupons.size()) + CouponManager.getInstance().getbannerCount(couponADs);
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than a data object.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			return getImageView(position, convertView, mContext);
		}
	}

	/**
	 * Per-row view cache stored as the row tag; position is the coupon index, or -1 for the banner
	 * row.
	 */
	public final class BannerViewHolder {
		public int position;
		public Coupon coupon;
		ImageView coupon_detail_iv_1;
		ImageView coupon_detail_iv_2;
		TextView coupon_tv_11;
		TextView coupon_tv_13;
		TextView coupon_tv_14;
		Button coupon_bt_1;
		TextView coupon_tv_15;
		RelativeLayout coupon_rt_20;
		RelativeLayout coupon_item_rt_1;
	}

	/**
	 * Starts the ad and category requests and styles the tabs for the default place 11 at once.
	 * The coupon list itself loads only after the ad response, through coupons_adHandler. While
	 * couponCats is still null, uiChange_cat does nothing here.
	 */
	public void initData() {
		coupons_ad();
		coupons_cat();
		uiChange();
	}

	/**
	 * Network load for a place: sets the place, clears the category, shows the busy dialog, hides
	 * the list and requests the coupons. Both callbacks parse through getCouponJson, the error
	 * path with a null body and mode 1 and the success path with the response and mode 2. A
	 * result[0] of 0 stores the daypart and coupon lists and posts 0; anything else posts 100000.
	 */
	public void coupons_init(final Integer placeId) {
		currentPlaceId = placeId;
		currentCatId = null;

		try {
			if (isActive)
				couponMainActivity.runOnUiThread(new Runnable() {
					public void run() {
						uiManager.showBusyDialog(couponMainActivity, "数据加载中...", null);
					}
				});
		} catch (Exception e) {
			e.printStackTrace();
		}

		mListView_1.setVisibility(View.GONE);
		CouponManager.getInstance().coupons(couponMainActivity, null, currentPlaceId,
				new RequestListener() {

					@Override
					public void onError(HttpException arg0) {
						String[] result = CouponManager.getInstance().getCouponJson(
								couponMainActivity, null, 1, currentPlaceId);
						if (Integer.valueOf(result[0]) == 0) {
							dayparts = CouponManager.getInstance().getCoupons(
									couponMainActivity, result[1]);

							// currentPlaceId is read when the callback runs, not when the request
							// was made.
							coupons = CouponManager.getInstance().getCouponList(
									dayparts, null, currentPlaceId);

							Message msg = new Message();
							msg.what = 0;
							couponsHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 100000;
							couponsHandler.sendMessage(msg);
						}
					}

					@Override
					public void onComplete(String arg0) {
						String[] result = CouponManager.getInstance().getCouponJson(
								couponMainActivity, arg0, 2, currentPlaceId);
						if (Integer.valueOf(result[0]) == 0) {
							dayparts = CouponManager.getInstance().getCoupons(
									couponMainActivity, result[1]);

							coupons = CouponManager.getInstance().getCouponList(
									dayparts, null, currentPlaceId);

							Message msg = new Message();
							msg.what = 0;
							couponsHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 100000;
							couponsHandler.sendMessage(msg);
						}
					}
				});
	}

	/**
	 * Parsed dayparts of the current place, kept so couponList can filter by category without a
	 * new request.
	 */
	List<Daypart> dayparts;

	/**
	 * Each flag is set to false after the first coupons call for its place, so only that first
	 * call goes to the network; the flag is cleared even if the request then fails.
	 */
	private boolean first_11 = true;
	private boolean first_12 = true;
	private boolean first_13 = true;

	/**
	 * Selects a place. The first call for 11, 12 or 13 delegates to coupons_init and returns.
	 * Later calls, and any other placeId including null, run getCouponJson synchronously with a
	 * null body and mode 1 and post the result to couponsHandler. Either way currentPlaceId is set
	 * before the method returns.
	 */
	public void coupons(Integer placeId) {
		if (placeId != null && placeId == 11) {
			if (first_11) {
				coupons_init(placeId);
				first_11 = false;
				return;
			}
		} else if (placeId != null && placeId == 12) {
			if (first_12) {
				coupons_init(placeId);
				first_12 = false;
				return;
			}
		} else if (placeId != null && placeId == 13) {
			if (first_13) {
				coupons_init(placeId);
				first_13 = false;
				return;
			}
		}

		currentPlaceId = placeId;
		currentCatId = null;

		// Posted through runOnUiThread: on the UI thread the dialog is shown at once, and from
		// another thread it is queued to the main thread.
		couponMainActivity.runOnUiThread(new Runnable() {
			public void run() {
				uiManager.showBusyDialog(couponMainActivity, "数据加载中...", null);
			}
		});

		mListView_1.setVisibility(View.GONE);
		String[] result = CouponManager.getInstance().getCouponJson(couponMainActivity,
				null, 1, currentPlaceId);
		// result[0] must parse as an integer, or Integer.valueOf throws; 0 selects the success
		// message and anything else the error toast.
		if (Integer.valueOf(result[0]) == 0) {

			dayparts = CouponManager.getInstance().getCoupons(couponMainActivity,
					result[1]);

			coupons = CouponManager.getInstance().getCouponList(dayparts, null,
					currentPlaceId);

			Message msg = new Message();
			msg.what = 0;
			couponsHandler.sendMessage(msg);

		} else {
			Message msg = new Message();
			msg.what = 100000;
			couponsHandler.sendMessage(msg);
		}
	}

	/**
	 * Created on the main thread with the default constructor, so handleMessage runs there. It
	 * stops the busy dialog for every message. On 0 it refreshes the adapter, shows the list and
	 * picks the empty state; on 100000 it shows a toast and leaves the list hidden.
	 */
	private Handler couponsHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			uiManager.stopBusyDialog(couponMainActivity);

			switch (message.what) {
			case 0:
				bannerListAdapter.notifyDataSetChanged();
				mListView_1.setVisibility(View.VISIBLE);
				uiChange_1();
				break;
			case 100000:
				Toast.makeText(couponMainActivity, "网络请求出错，请重试！", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * Card width: 252 units converted by Utils.getWidthratePX and cached after the first non-zero
	 * result.
	 */
	public Integer getCoupWidth() {
		if (coupWidth == null || coupWidth == 0)
			coupWidth = Utils.getWidthratePX(252.0F, couponMainActivity);

		return coupWidth;
	}

	/**
	 * Card height: 141 units, cached the same way as the width.
	 */
	public Integer getCoupHeight() {
		if (coupHeight == null || coupHeight == 0)
			coupHeight = Utils.getWidthratePX(141.0F, couponMainActivity);
		return coupHeight;
	}

	// 优惠券大标签
	List<CouponCat> couponCats;

	// ------------------------------------------------优惠券大标签---------------------------------------------
	IDownloadManager downloadMgr = null;

	/**
	 * Runs for any message, error or not: stops the dialog, refreshes the list with the new ads,
	 * then loads place 11, which is the initial coupon load.
	 */
	private Handler coupons_adHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			uiManager.stopBusyDialog(couponMainActivity);
			bannerListAdapter.notifyDataSetChanged();
			coupons(11);

		}
	};

	/**
	 * On success builds the category views; on error it only shows a toast, so the category row
	 * stays empty.
	 */
	private Handler coupons_catHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {

			switch (message.what) {
			case 0:
				loadCat();
				break;
			case 100000:
				Toast.makeText(couponMainActivity, "网络请求出错，请重试！", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * Shows the busy dialog and requests the ads. Both outcomes parse through getCouponAdJson (a
	 * null body and mode 1 on error, the response and mode 2 on success) and post to
	 * coupons_adHandler, which loads the coupons next.
	 */
	public void coupons_ad() {
		couponMainActivity.runOnUiThread(new Runnable() {
			public void run() {
				uiManager.showBusyDialog(couponMainActivity, "数据加载中...", null);
			}
		});
		CouponManager.getInstance().coupons_ad(couponMainActivity, new RequestListener() {

			@Override
			public void onError(HttpException arg0) {
				String[] result = CouponManager.getInstance().getCouponAdJson(couponMainActivity,
						null, 1);
				if (Integer.valueOf(result[0]) == 0) {

					// Replaces the empty list set in onCreate; getCount and the banner read it.
					couponADs = CouponManager.getInstance().getCouponADs(
							couponMainActivity, result[1]);

					Message msg = new Message();
					msg.what = 0;
					coupons_adHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 100000;
					coupons_adHandler.sendMessage(msg);
				}
			}

			@Override
			public void onComplete(String arg0) {
				String[] result = CouponManager.getInstance().getCouponAdJson(couponMainActivity,
						arg0, 2);
				if (Integer.valueOf(result[0]) == 0) {

					couponADs = CouponManager.getInstance().getCouponADs(
							couponMainActivity, result[1]);

					Message msg = new Message();
					msg.what = 0;
					coupons_adHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 100000;
					coupons_adHandler.sendMessage(msg);
				}
			}
		});
	}

	/**
	 * Requests the categories without a busy dialog; the same two-mode parse as the other requests
	 * chooses between loadCat and a toast.
	 */
	public void coupons_cat() {
		CouponManager.getInstance().coupons_cat(couponMainActivity, null, null,
				new RequestListener() {

					@Override
					public void onError(HttpException arg0) {
						String[] result = CouponManager.getInstance().getCouponCatJson(
								couponMainActivity, null, 1);
						if (Integer.valueOf(result[0]) == 0) {

							couponCats = CouponManager.getInstance().getCouponCats(
									couponMainActivity, result[1]);

							Message msg = new Message();
							msg.what = 0;
							coupons_catHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 100000;
							coupons_catHandler.sendMessage(msg);
						}
					}

					@Override
					public void onComplete(String arg0) {
						String[] result = CouponManager.getInstance().getCouponCatJson(
								couponMainActivity, arg0, 2);
						if (Integer.valueOf(result[0]) == 0) {

							couponCats = CouponManager.getInstance().getCouponCats(
									couponMainActivity, result[1]);

							Message msg = new Message();
							msg.what = 0;
							coupons_catHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 100000;
							coupons_catHandler.sendMessage(msg);
						}
					}
				});
	}

	/**
	 * Category icons keyed by category index: the colour bitmap for the selected state and its
	 * grey copy for the others.
	 */
	Map<Integer, Bitmap> catBitmaps = new HashMap<Integer, Bitmap>();
	Map<Integer, Bitmap> catgrayBitmaps = new HashMap<Integer, Bitmap>();

	/**
	 * Appends one view per category to coupon_rl_3. Each view takes an equal share of 280 units,
	 * is tagged with a CatViewHolder, and gets a click handler and an icon. Must run after
	 * initView; each call appends a fresh set.
	 */
	public void loadCat() {

		if (coupon_rl_3 != null && couponCats != null && couponCats.size() > 0) {
			try {
				for (int i = 0; i < couponCats.size(); i++) {
					// Inflating against a throwaway RelativeLayout without attaching gives the
					// view RelativeLayout.LayoutParams, which the cast below relies on.
					View view = getLayoutInflater().inflate(
							R.layout.layout_coupon_main_3_item,
							new RelativeLayout(couponMainActivity), false);

					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
							view.getLayoutParams();
					// The division happens before conversion: 3 categories give 280 / 3 = 93 units
					// each, 4 give 70, and more than 280 categories give 0.
					layoutParams.width = Utils.getWidthratePX(280 / couponCats.size(), couponMainActivity);
					view.setLayoutParams(layoutParams);

					ImageView coupon_item_iv_1 = (ImageView)
							view.findViewById(R.id.coupon_item_iv_1);

					TextView coupon_item_tv_1 = (TextView)
							view.findViewById(R.id.coupon_item_tv_1);

					final CatViewHolder catViewHolder = new CatViewHolder();
					catViewHolder.imageView = coupon_item_iv_1;
					catViewHolder.textView = coupon_item_tv_1;

					catViewHolder.position = i;
					catViewHolder.couponCat = couponCats.get(i);
					view.setTag(catViewHolder);
					coupon_rl_3.addView(view);
					// A tap logs an analytics event chosen by the category name. Then, unless the
					// list is scrolling, it selects this category, restyles the icons and
					// refilters the cached dayparts for the current place.
					catViewHolder.imageView.setOnClickListener(
							new View.OnClickListener() {
								public void onClick(View v) {

									if (catViewHolder.couponCat != null
											&& StringUtils.isNotEmpty(catViewHolder.couponCat.getName())
											&& catViewHolder.couponCat.getName().equals("会员独享")) {
										TCAgent.onEvent(couponMainActivity, "Coupon_MemberOnly_click",
												"Coupon_MemberOnly_click");
									} else if (catViewHolder.couponCat != null
											&& StringUtils.isNotEmpty(catViewHolder.couponCat.getName())
											&& catViewHolder.couponCat.getName().equals("早餐")) {
										TCAgent.onEvent(couponMainActivity, "Coupon_Breakfast_click",
												"Coupon_Breakfast_click");
									} else if (catViewHolder.couponCat != null
											&& StringUtils.isNotEmpty(catViewHolder.couponCat.getName())
											&& catViewHolder.couponCat.getName().equals("下午茶")) {
										TCAgent.onEvent(couponMainActivity, "Coupon_AfternoonTea_click",
												"Coupon_AfternoonTea_click");
									} else if (catViewHolder.couponCat != null
											&& StringUtils.isNotEmpty(catViewHolder.couponCat.getName())
											&& catViewHolder.couponCat.getName().equals("全天")) {
										TCAgent.onEvent(couponMainActivity, "Coupon_AllDay_click",
												"Coupon_AllDay_click");
									}

									if (isCanClick) {
										// The id goes through its string form into an Integer; an
										// id outside the int range makes valueOf throw, and this
										// listener does not catch it.
										currentCatId = Integer.valueOf("" + catViewHolder.couponCat.getId());
										uiChange_cat();
										couponList(dayparts, Integer.valueOf("" + catViewHolder.couponCat.getId()),
												currentPlaceId);
									}
								}
							}
							);

					catViewHolder.textView.setText(couponCats.get(i).getName());

					// loadDownImage may return the icon at once; if it returns null, the icon is
					// set only when catViewHandler later gets a message for index i.
					Bitmap bitmap = CouponManager.getInstance()
							.loadDownImage(couponMainActivity, downloadMgr,
									isActive, null, null,
									couponCats.get(i).getIconPath(), i, null, catViewHandler);

					if (bitmap != null) {
						catBitmaps.put(i, bitmap);
						// Unselected categories show the grey version, so a new category view
						// starts greyed.
						Bitmap bitmap_g =
								BitmapUtils.getGreyBitmap(bitmap);
						catgrayBitmaps.put(i, bitmap_g);
						catViewHolder.imageView.setImageBitmap(bitmap_g);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Image-arrival handler for category icons. For what 1, it finds the child whose CatViewHolder
	 * position matches, stores the colour and grey bitmaps under that index and shows the grey
	 * one. Children without a tag are skipped, and nothing happens after onDestroy.
	 */
	private Handler catViewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (isActive) {
				switch (msg.what) {
				case 1:
					try {
						BaseImageObj imageObj = (BaseImageObj) msg.obj;

						ImageView image = null;
						for (int i = 0; i < coupon_rl_3.getChildCount(); i++) {
							View convertView = coupon_rl_3.getChildAt(i);
							if (convertView.getTag() == null)
								continue;

							CatViewHolder holders = (CatViewHolder) convertView.getTag();

							ImageView imageView = holders.imageView;
							if (holders.position == imageObj.getPosition()) {
								catBitmaps.put(holders.position, imageObj.getBitmap());
								Bitmap bitmap = BitmapUtils.getGreyBitmap(imageObj.getBitmap());
								catgrayBitmaps.put(holders.position, bitmap);
								image = imageView;
								image.setImageBitmap(bitmap);

								break;
							}
						}
						if (image != null) {
							imageObj.getBitmap();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				}
			}
		}
	};

	/**
	 * Tag for a category view; position is the index into couponCats and into the bitmap maps.
	 */
	public final class CatViewHolder {
		public int position;
		public CouponCat couponCat;
		public ImageView imageView;
		public TextView textView;
	}

	/**
	 * Resets every category label to the plain style and its icon to grey, then gives the category
	 * whose id equals currentCatId the highlight style and the colour icon. Category i is read
	 * from child i + 1 of coupon_rl_3. A missing child is null and the call on it throws; the
	 * catch logs it and the remaining categories are left as they were.
	 */
	private void uiChange_cat() {
		if (coupon_rl_3 != null && couponCats != null && couponCats.size() > 0) {
			try {
				for (int i = 0; i < couponCats.size(); i++) {
					View view = coupon_rl_3.getChildAt(i + 1);

					TextView coupon_item_tv_1 = (TextView) view.findViewById(R.id.coupon_item_tv_1);
					coupon_item_tv_1.setTextAppearance(couponMainActivity, R.style.tv_common_11);

					ImageView coupon_item_iv_1 = (ImageView) view.findViewById(R.id.coupon_item_iv_1);

					if (catgrayBitmaps.get(i) != null) {

						coupon_item_iv_1.setImageBitmap(catgrayBitmaps.get(i));
					}

					// currentCatId is widened to long to compare with the category's id, so 5
					// matches an id of 5L.
					if (currentCatId != null && currentCatId.intValue() == couponCats.get(i).getId().longValue()) {
						coupon_item_tv_1.setTextAppearance(couponMainActivity, R.style.tv_common_6);

						if (catBitmaps.get(i) != null) {

							coupon_item_iv_1.setImageBitmap(catBitmaps.get(i));
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Refilters the cached dayparts by category without a request, then posts 0 so couponsHandler
	 * refreshes the list and stops the dialog shown here.
	 */
	public void couponList(List<Daypart> dayparts, Integer cid, int placeId) {
		try {
			coupons = CouponManager.getInstance().getCouponList(dayparts, cid, placeId);

			couponMainActivity.runOnUiThread(new Runnable() {
				public void run() {
					uiManager.showBusyDialog(couponMainActivity, "数据加载中...", null);
				}
			});

			mListView_1.setVisibility(View.GONE);

			Message msg = new Message();
			msg.what = 0;
			couponsHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ------------------------------------------------生命周期---------------------------------------------
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a login started by gotoLogin that returns RESULT_OK rebinds the rows, so
		// login-dependent parts (codes, member-only overlays, card-bag links) update; the data
		// itself is not reloaded.
		if (1 == requestCode && RESULT_OK == resultCode) {

			try {
				if (bannerListAdapter != null)
					bannerListAdapter.notifyDataSetChanged();

				if (mListView_1 != null)
					mListView_1.setVisibility(View.VISIBLE);

				uiChange_1();
			} catch (Exception e) {

				try {
					e.printStackTrace();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing isActive stops the image handlers and the dialog in coupons_init from touching
		// views. Only pending what-0 messages are removed from couponsHandler; the other handlers
		// keep theirs.
		isActive = false;
		try {
			couponsHandler.removeMessages(0);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Image-arrival handler for the list. For what 1, it finds the on-screen row whose holder
	 * position matches the image's position and sets its picture; a row scrolled out of view is
	 * not found and the bitmap is not applied.
	 */
	private Handler imageViewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (isActive) {
				switch (msg.what) {
				case 1:
					try {
						BaseImageObj imageObj = (BaseImageObj) msg.obj;
						ImageView image = null;
						for (int i = 0; i < mListView_1.getChildCount(); i++) {
							View convertView = mListView_1.getChildAt(i);
							if (convertView.getTag() == null)
								continue;
							BannerViewHolder holders = (BannerViewHolder) convertView.getTag();
							ImageView imageView = holders.coupon_detail_iv_1;
							if (holders.position == imageObj.getPosition()) {
								image = imageView;
								break;
							}
						}
						if (image != null && imageObj.getBitmap() != null) {
							image.setImageBitmap(imageObj.getBitmap());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				}
			}
		}
	};
}
