package com.bellelor.android.superkfc.ui.v2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.widget.GridViewExtend;

@SuppressLint({"NewApi", "ClickableViewAccessibility"}) public class HomeV2Activity extends FragmentActivity {

	public HomeV2Activity homeActivity;

	/*
	 * 九宫格适配器
	 */
	private class GridImageAdapter extends BaseAdapter {
		private Context mContext;

		public GridImageAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			int i = 0;
			try {
				if(HomeManager.getInstance().getHomeMerger(homeActivity) != null && HomeManager.getInstance().getHomeMerger(homeActivity).getGrid() != null) {
					i = HomeManager.getInstance().getHomeMerger(homeActivity).getGrid().size();
				}
				
				// This works the same way as the banner count check, but for the grid.
				if(oldGridview1Count != i) {
					isGridview1Init = false;
				}
				
				if (i == 0) {
					home_view_me_rl3.setVisibility(View.GONE);
					homev2_view_me_rt_10.setVisibility(View.GONE);
				} else {
					if(!isGridview1Init) {
						isGridview1Init = true;
						home_view_me_rl3.setVisibility(View.VISIBLE);
						homev2_view_me_rt_10.setVisibility(View.VISIBLE);
						HomeManager.getInstance().setGridViewWidth(i, mScreenWidth, home_view_me_gridview1);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return i;
		}

		@Override
		public Object getItem(int i){
			return null;
		}

		@Override
		public long getItemId(int i){
			return 0;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup viewgroup) {
			return getGridView(convertView, i, viewgroup);
		}

	}

	class PagerViewAdapter extends com.bellelor.android.superkfc.widget.PagerAdapter {

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public boolean isViewFromObject(View partHome, Object viewHome) {
			return partHome == viewHome;
		}

		@Override
		public void destroyItem(ViewGroup viewgroup, int i, Object obj) {
			viewgroup.removeView(getView(i));
		}

		@Override
		public Object instantiateItem(ViewGroup viewgroup, int i) {
			// isViewFromObject compares by identity, so getView must return the same instance for
			// a position on every call.
			viewgroup.addView(getView(i));
			return getView(i);
		}
	}

	/**
	 * *************************
	 * 
	 * 页面View 及 相关操作
	 */

	int mScreenWidth = 1080;

	HorizontalScrollView home_view_me_rl3;
	
	/** 九宫格 */
	GridViewExtend home_view_me_gridview1;

	// 用于存储广告页的标志以及数量
	boolean isBannerInit = false;
	int oldBannerCount = 0;

	// 用于存储九宫格的标志
	boolean isGridview1Init = false;
	int oldGridview1Count = 0;

	LinearLayout homev2_view_me_rt_6, homev2_view_me_rt_9;
	RelativeLayout homev2_view_me_rt_10;

	/** 广告切换 */
	public class BannerPagerAdapter extends PagerAdapter {

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View envelopPartnerItem = getBannerView(position);
			container.addView(envelopPartnerItem);
			return envelopPartnerItem;
		}

		@Override
		public int getCount() {
			int i = 0;
			try {
				
				if(HomeManager.getInstance().getHomeMerger(homeActivity) != null && HomeManager.getInstance().getHomeMerger(homeActivity).getHomePageFsad() != null) {
					i = HomeManager.getInstance().getHomeMerger(homeActivity).getHomePageFsad().size();
				}
				
				// When the count differs from oldBannerCount the flag is cleared, so the next call
				// shows the views again and rebuilds the line for the new count.
				if(oldBannerCount != i) {
					isBannerInit = false;
				}
				
				// An empty or missing ad list hides both banner views.
				if (i == 0) {
					homev2_view_me_rt_6.setVisibility(View.GONE);
					homev2_view_me_rt_9.setVisibility(View.GONE);
				} else {
					// The pager calls getCount often, so this flag limits the layout work to once
					// per count change.
					if(!isBannerInit) {
						isBannerInit = true;
						homev2_view_me_rt_6.setVisibility(View.VISIBLE);
						homev2_view_me_rt_9.setVisibility(View.VISIBLE);
						HomeManager.getInstance().setBannerViewLine(homeActivity, i, homev2_view_me_rt_9);
					}
				}
				
				// 多于一张广告时返回一个很大的页数
				i = i > 1 ? 10000 : i;
			} catch (Exception e) {
				// On any exception the count reached so far is returned, which is 0 if the merger
				// lookup fails.
				e.printStackTrace();
			}
			// For two or more ads this returns 10000, not the ad count, so the pager asks
			// getBannerView for positions far past the list size. Zero or one ad returns the real
			// count.
			return i;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View checkView = (View) object;
			container.removeView(checkView);
		}
	}

}
