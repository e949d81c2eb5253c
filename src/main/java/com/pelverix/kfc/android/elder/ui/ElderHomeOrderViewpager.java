/*
 * Shows a horizontally paged banner of expired rights for the signed-in user, with a row of dot
 * indicators kept in step with the pages. Once init has sized the pager and attached its adapter,
 * setData picks one of two remote APIs. Their callbacks post either a list or a failure code to a
 * Handler, so list swaps and visibility changes run on the Handler's thread rather than on the
 * callback's thread. The handlers replace the shared expiredRightsList field, and the adapter
 * reads that field for the page count and page content. A failure on the ohOrder path falls back
 * to messageBox, while a failure on messageBox hides the pager.
 */
package com.pelverix.kfc.android.elder.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.lang.DoubleUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.HttpData;
import com.pelverix.android.httpapi.HttpDataSource;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.kfc.android.elder.ElderManager;
import com.pelverix.kfc.android.elder.R;
import com.pelverix.kfc.android.elder.httpapi.MessageBoxApi;
import com.pelverix.kfc.android.elder.httpapi.OhOrderApi;
import com.pelverix.kfc.android.homeprovider.model.ExpiredRights;

import java.util.List;

import org.json.JSONObject;

/**
 * 首页-购买过的产品轮播
 */
public class ElderHomeOrderViewpager extends ViewPager {
	private Context mContext;
	// 1、首页-购买过的产品轮播
	List<ExpiredRights> expiredRightsList;
	BannerPagerAdapter bannerPagerAdapter;
	// 2、轮播指示器
	LinearLayout elder_homeview_lin_5;
	// 屏幕宽度
	private int mScreenWidth;
	// 3、是否测量中
	public boolean isOnMeasure = false;

	/**
	 * Leaves the pager unsized and without an adapter. init must be called before setData, because
	 * both handlers call notifyDataSetChanged on the adapter that init creates.
	 */
	public ElderHomeOrderViewpager(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	// 3、是否测量中
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Any exception from the superclass measure pass is printed and swallowed, so it never
		// reaches the parent. isOnMeasure stays true until the next onLayout clears it.
		try {
			isOnMeasure = true;
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 3、是否测量中
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Clears the flag before the superclass lays out children, so isOnMeasure reads true only
		// between a measure pass and the following layout.
		isOnMeasure = false;
		super.onLayout(changed, l, t, r, b);
	}

//==================================================================================================	

	public void init(Context context, int screenWidth, LinearLayout homev2_view_me_rt_9) {
		mContext = context;
		mScreenWidth = screenWidth;
		elder_homeview_lin_5 = homev2_view_me_rt_9;
		initView();
	}

	// 1、Viewpager列表
	private void initView() {
		try {

			// The cast requires the pager's parent to be a LinearLayout. Otherwise the exception
			// lands in the catch below, and the adapter and page listener are never attached.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();

			// 宽度为屏幕宽度的 92%
			double mScreenMidWidthD = (double) mScreenWidth * 0.92;
			// intValue truncates toward zero: a 1080 px screen gives 993.6, stored as 993.
			int mScreenMidWidth = Double.valueOf(mScreenMidWidthD).intValue();

			// The pager is 5 dip wider than the 92% width, while the height below is computed from
			// the 92% width alone.
			layoutParams.width = mScreenMidWidth + DeviceUtils.dip2px(mContext, 5);

			// 计算比例值
			int inBanner_w = 351;
			int inBanner_h = 100;// 理论值 (351/100)=3.51

			// Height is the 92% width times the value divisionForInt returns for 100 and 351,
			// truncated. If that value is about 0.285, a 993 px width gives a 282 px height.
			double div_w = DoubleUtils.divisionForInt(inBanner_h, inBanner_w);

			double mAdHeightD = (mScreenMidWidth * div_w);
			int mAdHeight = Double.valueOf(mAdHeightD).intValue();
			layoutParams.height = mAdHeight;

			setLayoutParams(layoutParams);
			bannerPagerAdapter = new BannerPagerAdapter();
			bannerPagerAdapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					super.onChanged();
				}
			});
			setAdapter(bannerPagerAdapter);
			// The pager stays hidden until a non-empty list arrives through one of the handlers.
			setVisibility(View.GONE);
			setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageSelected(int position) {
					// Recolors the dots so that only the dot at the selected page index is red;
					// dot i stands for page i.
					bannerLineSelect(mContext, position, elder_homeview_lin_5);
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	// 1、==================================================================================================
	// 过期权益数据
	public void setData() {
		try {
			// With no user info there is no token, so the pager stays hidden and no request is
			// made.
			if (ElderManager.getInstance().getUserInfo() != null) {
				// isUseOrderOh only picks the first API to try. The ohOrder path can still end in
				// messageBox through ohOrderHandler.
				if (ElderManager.getInstance().isUseOrderOh(mContext)) {
					//读取加载
					ohOrder(ElderManager.getInstance().getUserInfo().getString("token"));
				} else {
					messageBox(ElderManager.getInstance().getUserInfo().getString("token"));

				}
			} else {
				setVisibility(View.GONE);
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void messageBox(String token) {
		try {
			JSONObject jsonObject = new JSONObject();
			// An empty or null token leaves the request body as an empty JSON object instead of
			// sending an empty value.
			if (StringUtils.isNotEmpty(token)) {
				jsonObject.put("token", token);
			}

			final MessageBoxApi messageBoxApi = new MessageBoxApi();
			messageBoxApi.httpRequest(mContext, jsonObject, new IHttpRep() {

				@Override
				public void onError(String[] dataSource) {
					LogUtils.i("applog", "---elder---messagebox------onError," + dataSource[1]);
					Message message = new Message();
					message.what = 100000;
					messageboxHandler.sendMessage(message);

				}

				@Override
				public void onComplete(String dataSource) {
					LogUtils.i("applog", "---elder---messagebox------------onComplete," + dataSource);
					HttpData data = messageBoxApi.getHttpData(mContext, HttpDataSource.REMOTE, dataSource);
					LogUtils.i("applog", "------------onComplete-2,---elder---messagebox," + data.getData());

					// Only code "0" with a non-empty list reaches case 0. An empty list and any
					// other code both send 100000, which hides the pager.
					if (data.getCode().equals("0")) {

						// The handler replaces the field just before it refreshes, and the adapter
						// reads this same list.
						List<ExpiredRights> resultList = messageBoxApi.getHttpApiModel(data.getData());

						if (resultList.size() > 0) {

							Message message = new Message();
							message.what = 0;
							message.obj = resultList;
							messageboxHandler.sendMessage(message);
						} else {
							Message message = new Message();
							message.what = 100000;
							messageboxHandler.sendMessage(message);
						}

					} else {
						Message message = new Message();
						message.what = 100000;
						messageboxHandler.sendMessage(message);
					}

				}
			});
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	//读取加载
	public void ohOrder(String token) {
		// Uses the same request and result coding as messageBox, but posts to ohOrderHandler,
		// whose failure case retries through messageBox instead of hiding the pager.
		try {
			JSONObject jsonObject = new JSONObject();
			if (StringUtils.isNotEmpty(token)) {
				jsonObject.put("token", token);
			}

			final OhOrderApi ohOrderApi = new OhOrderApi();
			ohOrderApi.httpRequest(mContext, jsonObject, new IHttpRep() {

				@Override
				public void onError(String[] dataSource) {
					LogUtils.i("applog", "---elder---messagebox--oh----onError," + dataSource[1]);
					Message message = new Message();
					message.what = 100000;
					ohOrderHandler.sendMessage(message);

				}

				@Override
				public void onComplete(String dataSource) {
					LogUtils.i("applog", "---elder---messagebox--oh----------onComplete," + dataSource);
					HttpData data = ohOrderApi.getHttpData(mContext, HttpDataSource.REMOTE, dataSource);
					LogUtils.i("applog", "------------onComplete-2,---elder---messagebox--oh," + data.getData());


					if (data.getCode().equals("0")) {

						List<ExpiredRights> resultList = ohOrderApi.getHttpApiModel(data.getData());

						if (resultList.size() > 0) {

							Message message = new Message();
							message.what = 0;
							message.obj = resultList;
							ohOrderHandler.sendMessage(message);
						} else {
							Message message = new Message();
							message.what = 100000;
							ohOrderHandler.sendMessage(message);
						}

					} else {
						Message message = new Message();
						message.what = 100000;
						ohOrderHandler.sendMessage(message);
					}

				}
			});
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Built with the no-argument constructor, so it runs on the Looper of the thread that
	 * constructs this view. Routing results through it keeps list swaps and view changes on that
	 * one thread, whatever thread the callback uses.
	 */
	private Handler messageboxHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					//显示
					try {
						expiredRightsList = (List<ExpiredRights>) msg.obj;
						setVisibility(View.VISIBLE);
						// notifyDataSetChanged makes the pager call getCount again, which also
						// redraws the indicator. Because getItemPosition returns POSITION_NONE,
						// every page is rebuilt from the new list.
						bannerPagerAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				case 100000:
					setVisibility(View.GONE);
					break;

			}
		}
	};
	private Handler ohOrderHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					//显示
					try {
						expiredRightsList = (List<ExpiredRights>) msg.obj;
						setVisibility(View.VISIBLE);
						bannerPagerAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				case 100000:
					// 失败时改用 messagebox 接口
					try {
						// The token is read again here. If the user info has become null, the
						// exception is caught and the pager keeps its current visibility.
						messageBox(ElderManager.getInstance().getUserInfo().getString("token"));
					} catch (Throwable e) {
						e.printStackTrace();
					}
					break;

			}
		}
	};

	/**
	 * 首页-购买过的产品轮播
	 */
	private class BannerPagerAdapter extends PagerAdapter {
		public BannerPagerAdapter() {
			super();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = getBannerView(position);
			container.addView(view);
			return view;
		}

		@Override
		public int getCount() {
			// Besides returning the size, each call resizes and shows or hides the indicator, so
			// the dots follow the data whenever the pager asks the adapter for its count.
			int mCount = 0;
			try {
				if (expiredRightsList != null) {
					mCount = expiredRightsList.size();
				} else {
					mCount = 0;
				}
				try {
					// With two or more items the dots show with an 8 dip bottom margin. With one
					// item they are INVISIBLE, so they still take space, with no margin. With zero
					// items they are GONE.
					if (mCount > 1) {
						elder_homeview_lin_5.setVisibility(View.VISIBLE);
						setBannerViewLine(mContext, mCount, elder_homeview_lin_5);

						try {
							LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) elder_homeview_lin_5.getLayoutParams();
							layoutParams.bottomMargin = DeviceUtils.dip2px(mContext, 8);
							elder_homeview_lin_5.setLayoutParams(layoutParams);
						} catch (Throwable e) {
							e.printStackTrace();
						}
					} else if (mCount == 1) {
						elder_homeview_lin_5.setVisibility(View.INVISIBLE);
						try {
							LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) elder_homeview_lin_5.getLayoutParams();
							layoutParams.bottomMargin = DeviceUtils.dip2px(mContext, 0);
							elder_homeview_lin_5.setLayoutParams(layoutParams);
						} catch (Throwable e) {
							e.printStackTrace();
						}
					} else {
						elder_homeview_lin_5.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return mCount;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(@NonNull Object object) {
			// Reporting every page as changed forces the pager to destroy and re-create all pages
			// on each notifyDataSetChanged, since pages carry no identity to match against the new
			// list.
			return POSITION_NONE;
		}
	}

	public View getBannerView(int position) {
		View convertView = null;
		try {
			// A new item view is built on every instantiation. If the list lookup or setData
			// throws, the item is still returned, without its data.
			ElderHomeOrderItem elderHomeMeItem = new ElderHomeOrderItem(mContext, mScreenWidth);
			convertView = elderHomeMeItem;
			elderHomeMeItem.setData(expiredRightsList.get(position));
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return convertView;
	}


	// 2、=================================================================================
	// 轮播位指示器
	public void bannerLineSelect(Context context, int position, LinearLayout homev2_view_me_rt_9) {
		try {
			// Expects every child to be an ImageView, as setBannerViewLine builds them. Any other
			// child type throws and stops the recoloring at that child.
			int typeViewCount = homev2_view_me_rt_9.getChildCount();
			for (int i = 0; i < typeViewCount; i++) {
				ImageView imgView = (ImageView) homev2_view_me_rt_9.getChildAt(i);
				if (i == position) {
					imgView.setImageResource(R.drawable.elder_red_shape2);
				} else {
					imgView.setImageResource(R.drawable.elder_gray_shape1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 轮播位数量指示器
	public void setBannerViewLine(Context context, int gridviewCount, LinearLayout homev2_view_me_rt_9) {

		// Rebuilds only when the dot count differs from the current child count, so repeated
		// getCount calls with the same size keep the current selection coloring.
		if (gridviewCount != homev2_view_me_rt_9.getChildCount()) {

			try {
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) homev2_view_me_rt_9.getLayoutParams();

				if (gridviewCount == 0) {
					layoutParams.width = 0;
				} else {
					// The width is 10 dip per dot plus a 4 dip gap between neighbors: 3 dots give
					// 3×10 + 2×4 = 38 dip.
					layoutParams.width = (DeviceUtils.dip2px(context, 10) * gridviewCount
							+ DeviceUtils.dip2px(context, 4) * (gridviewCount - 1));
				}
				homev2_view_me_rt_9.setLayoutParams(layoutParams);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				homev2_view_me_rt_9.removeAllViews();
				for (int i = 0; i < gridviewCount; i++) {

					// The first dot starts red with no leading margin. Each later dot is gray with
					// a 4 dip left margin, which matches the gaps counted in the width above.
					if (i == 0) {
						ImageView imgView = new ImageView(context);
						imgView.setImageResource(R.drawable.elder_red_shape2);
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

						layoutParams.width = DeviceUtils.dip2px(context, 10);
						layoutParams.height = DeviceUtils.dip2px(context, 6);
						layoutParams.leftMargin = 0;
						imgView.setLayoutParams(layoutParams);
						homev2_view_me_rt_9.addView(imgView);
					} else {
						ImageView imgView = new ImageView(context);
						imgView.setImageResource(R.drawable.elder_gray_shape1);
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

						layoutParams.width = DeviceUtils.dip2px(context, 10);
						layoutParams.height = DeviceUtils.dip2px(context, 6);
						layoutParams.leftMargin = DeviceUtils.dip2px(context, 4);
						imgView.setLayoutParams(layoutParams);
						homev2_view_me_rt_9.addView(imgView);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
