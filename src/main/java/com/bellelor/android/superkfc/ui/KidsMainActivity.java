/*
 * Runs a paged children's section inside a HorizontalViewPager: page 0 is a home page, pages 1 to
 * countInit-1 each show one ordinary theme, and pages countInit to countInit+3 are fixed
 * top-ranking, rest-story, birthday-party and video pages. onCreate first loads the theme list
 * synchronously. It then builds a side menu, a row of page markers and an ImageAdapter whose page
 * count starts at countInit, so at first only the home and ordinary pages can be swiped. menuClick
 * changes that count between countInit and countAll, re-attaches the adapter and jumps to a page,
 * and pageSelected or pageSelectedMenuClick then update the header title, menu and markers. Images
 * load through CouponManager and may arrive later through several Handlers, which find their
 * target view by matching a position against view-holder tags. The Handlers act only while
 * isActive is true, which is between onCreate and onDestroy.
 */
package com.bellelor.android.superkfc.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.Utils;
import com.hp.belderia.service.IDownloadManager;
import com.hp.belderia.service.IUIManager;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.common2.device.DeviceUtils;
import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.RequestListener;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.CouponManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.KidsManager;
import com.bellelor.android.superkfc.vo.BaseImageObj;
import com.bellelor.android.superkfc.vo.BaseViewHolder;
import com.bellelor.android.superkfc.vo.BirthDayTheme;
import com.bellelor.android.superkfc.vo.KidsTheme;
import com.bellelor.android.superkfc.vo.Story;
import com.bellelor.android.superkfc.widget.HorizontalViewPager;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class KidsMainActivity extends BaseActivity {
	
	List<KidsTheme> kidThems;
	/**
	 * Backs the swipeable theme pages: page p shows ordinaryThemes.get(p-1). It is null when
	 * initActivity found no themes, and most methods check for that before using it.
	 */
	List<KidsTheme> ordinaryThemes;
	/**
	 * Each of these single themes backs one fixed page, from countInit to countInit+3. When one is
	 * null, its side-menu icon and its home tile are not created.
	 */
	KidsTheme topRankingThemes;
	KidsTheme restStoryThemes;
	KidsTheme birtPartyThemes;
	KidsTheme videoThemes;
	/**
	 * The first two lists are refetched each time the rest-story or birthday-party page is built.
	 * kids2BirtPartys holds the extra birthday entries that are merged into kidsBirtPartys.
	 */
	List<KidsTheme> kidsRestStorys;
	List<KidsTheme> kidsBirtPartys;
	List<BirthDayTheme> kids2BirtPartys;
	
	/**
	 * Popular stories filled by the crm_story_popular callback. The story page at countInit shows
	 * up to the first five.
	 */
	List<Story> storys;
	private HorizontalViewPager pager;
	private LinearLayout kids_main_rt_1;
	private LinearLayout kids_main_rt_2;
	TextView sys_container_tv1;
	View kids_main_iv_11;
	ImageView kids_common_iv_back;
	ImageView kids_common_iv_right;
	ImageView kids_common_iv_right_2;
	
	/**
	 * Self reference used as the Context inside anonymous listeners and handlers. menu0Click also
	 * hands it to KidsMain2Activity.
	 */
	KidsMainActivity kidsMainActivity;
	private IUIManager uiManager;
	/**
	 * Passed to every loadDownImage call. Every image Handler checks it, so messages that arrive
	 * after onDestroy are ignored.
	 */
	private boolean isActive = false;
	IDownloadManager downloadMgr = null;
	public int countInit = 0;//起始位置
	public int countAll = 0;//最大页面数
	
	TextView kids_view22_tv_1;
	TextView kids_view22_tv_3;
	TextView kids_view22_tv_4;
	TextView kids_view22_tv_5;
	TextView kids_view22_tv_6;
	TextView kids_view22_tv_7;
	
	/**
	 * Home-page tiles are kept as fields so that handler_view2 can reach them once a delayed image
	 * arrives. They are reassigned each time the home page is rebuilt.
	 */
	ImageView kids_view2_iv_1;
	ImageView kids_view2_iv_2;
	ImageView kids_view2_iv_3;
	ImageView kids_view2_iv_4;
	ImageView kids_view2_iv_5;
	ImageView kids_view2_iv_6;
	ImageView kids_view2_iv_7;
	
	/**
	 * Item containers of the most recently built birthday-party and rest-story pages.
	 * handler_view8 and handler_view7 search only these.
	 */
	LinearLayout kids_view8_rrt_1_2;
	LinearLayout kids_view7_rrt_1_2;
	
	int menuPotion = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kids_main);
		kidsMainActivity = KidsMainActivity.this;
		// The UI service supplies the busy dialog used by kids_all. The download service is passed
		// to every image and video load below.
		uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator()
    			.lookupService("UI_SERVICE");
		isActive = true;
		downloadMgr = (IDownloadManager) BeldeRia
				.singleton()
				.getServiceLocator()
				.lookupService("DOWNLOAD_SERVICE");
		
		// initActivity must run first. initPager reads the theme fields, and the ImageAdapter it
		// creates copies countInit as its starting page count. initData then selects page 0, and
		// that needs the header views that initPager looks up.
		initActivity();
		initPager();
		initData();
	}
	
	/**
	 * Loads the theme list synchronously through KidsManager with a null response and mode 1, then
	 * splits it by category. If the status is not 0, the list is null or any step throws, every
	 * theme field stays null and countInit and countAll stay 0. In that case the adapter starts
	 * with no pages.
	 */
	private void initActivity(){
		try{
			List<KidsTheme> kidsThemes = null;
			String[] res_kids_kidsThemes = KidsManager.getInstance()
					.getKidsKidsThemes(kidsMainActivity, null, 1);
			// Element 0 is a status string, where 0 means success, and element 1 is the payload. A
			// non-numeric status throws NumberFormatException, which the catch below swallows.
			if (Integer.valueOf(res_kids_kidsThemes[0]) == 0) {
				kidsThemes = KidsManager.getInstance().getKidsThemes(kidsMainActivity, res_kids_kidsThemes[1]);
			} 
			
			if(kidsThemes!=null){
				ordinaryThemes = KidsManager.getInstance().getKidsThemeOrdinary(kidsThemes);
				topRankingThemes = KidsManager.getInstance().getKidsThemeTopRanking(kidsThemes);
				restStoryThemes = KidsManager.getInstance().getKidsThemeRestStory(kidsThemes);
				birtPartyThemes = KidsManager.getInstance().getKidsThemeBirtParty(kidsThemes);
				videoThemes = KidsManager.getInstance().getKidsThemeVideo(kidsThemes);
				// Worked example: three ordinary themes give countInit 4 and countAll 8. Pages 0
				// to 3 are then home plus the themes, and pages 4 to 7 are the top-ranking,
				// rest-story, birthday-party and video pages.
				countInit = ordinaryThemes.size()+1;
				countAll = countInit+4;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void initPager() {
		kids_main_rt_1 = (LinearLayout)findViewById(R.id.kids_main_rt_1);
		kids_main_rt_2 = (LinearLayout)findViewById(R.id.kids_main_rt_2);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int mScreenHeigh = dm.heightPixels;
		int mScreenWidth = dm.widthPixels;
		// The screen height in pixels is converted with DeviceUtils.px2dip. Only when the result
		// is below 618 is the marker row's bottom margin replaced with Utils.getNormalPX(10f).
		int mScreenHeighdip = DeviceUtils.px2dip(kidsMainActivity, mScreenHeigh);
		if(mScreenHeighdip<618){
			RelativeLayout.LayoutParams lp_kids_main_rt_2 = (RelativeLayout.LayoutParams) kids_main_rt_2
					.getLayoutParams();
			lp_kids_main_rt_2.bottomMargin = Utils.getNormalPX(10f,
					kidsMainActivity);
			kids_main_rt_2.setLayoutParams(lp_kids_main_rt_2);
		}
		
		kids_main_iv_11 = findViewById(R.id.kids_main_iv_11);
		// Appends one marker item per ordinary theme to kids_main_rt_2. pointChange later reads
		// these by child index, starting at index 2.
		if(ordinaryThemes!=null){
			for(int i=0;i<ordinaryThemes.size();i++){
				View view_1 = getLayoutInflater().inflate(
						R.layout.kids_item_01, new LinearLayout(
								kidsMainActivity), false);
				kids_main_rt_2.addView(view_1);
			}
		}
		sys_container_tv1 = (TextView)findViewById(R.id.sys_container_tv1);
		pager = (HorizontalViewPager) findViewById(R.id.fragment_pager);
		LinearLayout.LayoutParams lp_pager = (LinearLayout.LayoutParams) pager
				.getLayoutParams();
		// The pager is made narrower than the screen by Utils.getNormalPX(10f) pixels.
		lp_pager.width = mScreenWidth-Utils.getNormalPX(10f,
				kidsMainActivity);
		pager.setLayoutParams(lp_pager);
		// At this point the adapter takes countInit as its count, so it depends on initActivity
		// having already run.
		imageAdapter = new ImageAdapter();
        pager.setAdapter(imageAdapter);
		// Swipes reach pageSelected through this listener. Jumps made by menuClick also call
		// pageSelected or pageSelectedMenuClick directly.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrolled(int i, float v, int i2) {
			}
			public void onPageSelected(int i) {
				pageSelected(i);
			}
			public void onPageScrollStateChanged(int i) {
			}
        });
        
        if(ordinaryThemes!=null){
        	// At most three ordinary themes get a side-menu icon. For example, five themes still
        	// give three icons, and two themes give two.
        	int i_size = 3;
        	if(ordinaryThemes.size()<=3){
        		i_size = ordinaryThemes.size();
        	}
	        for(int i=0;i<i_size;i++){
				View view_02 = getLayoutInflater().inflate(
						R.layout.kids_item_02, new LinearLayout(
								kidsMainActivity), false);
				ImageView kids_item_02_iv_1 = (ImageView) view_02
						.findViewById(R.id.kids_item_02_iv_1);
				final int j = i;
				kids_item_02_iv_1.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						try{
							// Opens ordinary page j+1 with the page count set to countInit. This
							// takes the fixed pages out of the swipe range and passes true for
							// pagingEnabled.
							menuClick(countInit,j+1,true);
							TCAgent.onEvent(KidsMainActivity.this, "Kids_IP_Click", "Nav_"+ordinaryThemes.get(j).getName());
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				});
				BaseViewHolder baseViewHolder_01 = new BaseViewHolder();
				baseViewHolder_01.imageView = kids_item_02_iv_1;
				// Position j, from 0 to 2, is what handler_pagerLeftMenu matches later. The
				// fixed-page icons use countInit and above, and countInit is the ordinary count
				// plus one, so the two ranges never overlap.
				baseViewHolder_01.position = j;
				view_02.setTag(baseViewHolder_01);
				
				//图片加载
				Bitmap bitmap_1 = CouponManager.getInstance().loadDownImage(
						kidsMainActivity, downloadMgr, isActive, null, null,
						ordinaryThemes.get(j).getCoverImg(),
						j, null, handler_pagerLeftMenu);
				// A missing or recycled bitmap leaves the icon blank here. handler_pagerLeftMenu
				// can still set it if a BaseImageObj whose position matches this holder arrives.
				if (bitmap_1 == null || bitmap_1.isRecycled()) {
					
				} else {
					baseViewHolder_01.imageView.setImageBitmap(bitmap_1);
				}
								
				kids_main_rt_1.addView(view_02);
			}
        }
        
        if(topRankingThemes!=null){
        	View view_02 = getLayoutInflater().inflate(
					R.layout.kids_item_02, new LinearLayout(
							kidsMainActivity), false);
			ImageView kids_item_02_iv_1 = (ImageView) view_02
					.findViewById(R.id.kids_item_02_iv_1);
			kids_item_02_iv_1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try{
						// Widens the count to countAll so that page countInit exists, then shows
						// it with pagingEnabled false. The rest-story and birthday-party icons
						// below do the same for countInit+1 and countInit+2.
						menuClick(countAll,countInit,false);
						TCAgent.onEvent(KidsMainActivity.this, "Kids_IP_Click", "Nav_"+topRankingThemes.getName());
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
			BaseViewHolder baseViewHolder_01 = new BaseViewHolder();
			baseViewHolder_01.imageView = kids_item_02_iv_1;
			// This icon is tagged with position countInit, so handler_pagerLeftMenu can tell it
			// apart from the ordinary icons tagged 0 to 2.
			baseViewHolder_01.position = countInit;
			view_02.setTag(baseViewHolder_01);
			kids_main_rt_1.addView(view_02);
			
			//图片加载
			Bitmap bitmap_1 = CouponManager.getInstance().loadDownImage(
					kidsMainActivity, downloadMgr, isActive, null, null,
					topRankingThemes.getCoverImg(),
					baseViewHolder_01.position, null, handler_pagerLeftMenu);
			if (bitmap_1 == null || bitmap_1.isRecycled()) {
				
			} else {
				baseViewHolder_01.imageView.setImageBitmap(bitmap_1);
			}
        }
        
        if(restStoryThemes!=null){
        	View view_02 = getLayoutInflater().inflate(
					R.layout.kids_item_02, new LinearLayout(
							kidsMainActivity), false);
			ImageView kids_item_02_iv_1 = (ImageView) view_02
					.findViewById(R.id.kids_item_02_iv_1);
			kids_item_02_iv_1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try{
						menuClick(countAll,countInit+1,false);
						TCAgent.onEvent(KidsMainActivity.this, "Kids_IP_Click", "Nav_"+restStoryThemes.getName());
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
			BaseViewHolder baseViewHolder_01 = new BaseViewHolder();
			baseViewHolder_01.imageView = kids_item_02_iv_1;
			baseViewHolder_01.position = countInit+1;
			view_02.setTag(baseViewHolder_01);
			kids_main_rt_1.addView(view_02);
			
			//图片加载
			Bitmap bitmap_1 = CouponManager.getInstance().loadDownImage(
					kidsMainActivity, downloadMgr, isActive, null, null,
					restStoryThemes.getCoverImg(),
					baseViewHolder_01.position, null, handler_pagerLeftMenu);
			if (bitmap_1 == null || bitmap_1.isRecycled()) {
				
			} else {
				baseViewHolder_01.imageView.setImageBitmap(bitmap_1);
			}
        }
        
        if(birtPartyThemes!=null){
        	View view_02 = getLayoutInflater().inflate(
					R.layout.kids_item_02, new LinearLayout(
							kidsMainActivity), false);
			ImageView kids_item_02_iv_1 = (ImageView) view_02
					.findViewById(R.id.kids_item_02_iv_1);
			kids_item_02_iv_1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try{
						menuClick(countAll,countInit+2,false);
						TCAgent.onEvent(KidsMainActivity.this, "Kids_IP_Click", "Nav_"+birtPartyThemes.getName());
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
			BaseViewHolder baseViewHolder_01 = new BaseViewHolder();
			baseViewHolder_01.imageView = kids_item_02_iv_1;
			baseViewHolder_01.position = countInit+2;
			view_02.setTag(baseViewHolder_01);
			kids_main_rt_1.addView(view_02);
			
			//图片加载
			Bitmap bitmap_1 = CouponManager.getInstance().loadDownImage(
					kidsMainActivity, downloadMgr, isActive, null, null,
					birtPartyThemes.getCoverImg(),
					baseViewHolder_01.position, null, handler_pagerLeftMenu);
			if (bitmap_1 == null || bitmap_1.isRecycled()) {
				
			} else {
				baseViewHolder_01.imageView.setImageBitmap(bitmap_1);
			}
        }
        
        if(videoThemes!=null){
        	View view_02 = getLayoutInflater().inflate(
					R.layout.kids_item_02, new LinearLayout(
							kidsMainActivity), false);
			ImageView kids_item_02_iv_1 = (ImageView) view_02
					.findViewById(R.id.kids_item_02_iv_1);
			kids_item_02_iv_1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try{
						// The video icon never changes the pager page; it hands off to gotoVideo.
						// Its image is a bundled drawable, so no load is started for it.
						gotoVideo();
						TCAgent.onEvent(KidsMainActivity.this, "Kids_IP_Click", "Nav_"+videoThemes.getName());
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
			BaseViewHolder baseViewHolder_01 = new BaseViewHolder();
			baseViewHolder_01.imageView = kids_item_02_iv_1;
			baseViewHolder_01.position = countInit+3;
			view_02.setTag(baseViewHolder_01);
			kids_main_rt_1.addView(view_02);
			//图片加载
			baseViewHolder_01.imageView.setImageResource(R.drawable.kids_item_vedio);
        }
        
        kids_common_iv_back = (ImageView) findViewById(R.id.kids_common_iv_back);
        kids_common_iv_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try{
					// On the home page the back button closes the activity. On any other page it
					// returns home through menuClick with index 0, which goes through menu00Click
					// and shrinks the page count back to countInit.
					if(pager.getCurrentItem()==0){
						finish();
					}else{
						menuClick(countInit,0,true);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
        kids_common_iv_right = (ImageView) findViewById(R.id.kids_common_iv_right);
        kids_common_iv_right.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try{
					// Always returns to the home page, with the fixed pages removed from the swipe
					// range.
					menuClick(countInit,0,true);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
        kids_common_iv_right_2 = (ImageView) findViewById(R.id.kids_common_iv_right_2);
        kids_common_iv_right_2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try{
					menu0Click();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Pages are never reused. instantiateItem builds a fresh view through getKidsView each time,
	 * and destroyItem removes it. isViewFromObject compares the view with the key object because
	 * instantiateItem returns the view itself as the key. getCount returns pagerCount, which
	 * menuClick switches between countInit and countAll.
	 */
	public class ImageAdapter extends PagerAdapter {
		 
		/**
		 * Copied from countInit when initPager constructs the adapter. After that only
		 * setPagerCount changes it.
		 */
		private int pagerCount = countInit;
		 
	    @Override
	    public View instantiateItem(ViewGroup container, int position) {
			View kidsView = getKidsView(container,position);
	    	container.addView(kidsView);
	        return kidsView;
	    }

	    @Override
	    public void destroyItem(ViewGroup container, int position, Object object) {
	        container.removeView((View) object);
	    }
	    
	    @Override
	    public boolean isViewFromObject(View view, Object object) {
	        return view == object;
	    }
	    
	    @Override
	    public int getCount() {
	        return pagerCount;
	    }
	    
	    public void setPagerCount(int count){
	    	pagerCount = count;
	    }
	 
	}
	
	private ImageAdapter imageAdapter;
	
	/**
	 * Maps a page index to a layout. Index 0 is home. Indexes 1 to countInit-1 show ordinary theme
	 * index-1: page 1 uses the kids_view3 layouts and later pages the kids_view5 layouts, chosen
	 * by the theme's themeContain value. Indexes countInit to countInit+3 are the fixed pages.
	 * Example with countInit 4: page 2 is ordinaryThemes.get(1) in a kids_view5 layout, and page 6
	 * is the birthday-party page. The method returns null for an index outside these ranges.
	 */
	private View getKidsView(ViewGroup container, final int position){
		View view_02= null;
		if(position==0){
			view_02 = getLayoutInflater().inflate(
					R.layout.kids_view2, null);
			initView2(view_02);
		}else if(position<=countInit-1){	
			View view_05 = null;
			if(position==1){
				if(ordinaryThemes!=null && ordinaryThemes.size()>=position){
					// A themeContain of restStory or birtParty picks a layout with fewer actions.
					// Any other value, including an empty one, picks the layout that offers both
					// kinds of link.
					if(StringUtils.isNotEmpty(ordinaryThemes.get(position-1).getThemeContain()) && ordinaryThemes.get(position-1).getThemeContain().equals("restStory")){
						view_05 = getLayoutInflater().inflate(
								R.layout.kids_view3_new2, null);
						initViewNew3_restStory(view_05,position);
					}else if(StringUtils.isNotEmpty(ordinaryThemes.get(position-1).getThemeContain()) && ordinaryThemes.get(position-1).getThemeContain().equals("birtParty")){
						view_05 = getLayoutInflater().inflate(
								R.layout.kids_view3_new1, null);
						initViewNew3_birtParty(view_05,position);
					}else{
						view_05 = getLayoutInflater().inflate(
								R.layout.kids_view3, null);
						initViewNew3_both(view_05,position);
					}
				}
			}else{
				if(ordinaryThemes!=null && ordinaryThemes.size()>=position){
					if(StringUtils.isNotEmpty(ordinaryThemes.get(position-1).getThemeContain()) && ordinaryThemes.get(position-1).getThemeContain().equals("restStory")){
						view_05 = getLayoutInflater().inflate(
								R.layout.kids_view5_new2, null);
						initViewNew5_restStory(view_05,position);
					}else if(StringUtils.isNotEmpty(ordinaryThemes.get(position-1).getThemeContain()) && ordinaryThemes.get(position-1).getThemeContain().equals("birtParty")){
						view_05 = getLayoutInflater().inflate(
								R.layout.kids_view5_new1, null);
						// On pages after 1, birtParty themes inflate kids_view5_new1 but share
						// initViewNew5_restStory. That method's middle button picks the
						// birthday-party URL or the rest-story URL from themeContain.
						initViewNew5_restStory(view_05,position);
					}else{
						view_05 = getLayoutInflater().inflate(
								R.layout.kids_view5, null);
						initViewNew5_both(view_05,position);
					}
				}
			}
			if(view_05!=null){
				view_02 = view_05;
			}
		}else if(position==countInit){
			View view_06 = getLayoutInflater().inflate(
					R.layout.kids_view6, null);
			initView6(view_06);
			view_02 = view_06;
		}else if(position==countInit+1){
			View view_07 = getLayoutInflater().inflate(
					R.layout.kids_view7, null);
			initView7(view_07);
			view_02 = view_07;
		}else if(position==countInit+2){
			View view_08 = getLayoutInflater().inflate(
					R.layout.kids_view8, null);
			initView8(view_08);
			view_02 = view_08;
		}else if(position==countInit+3){
			View view_09 = getLayoutInflater().inflate(
					R.layout.kids_view9, null);
			initView9(view_09);
			view_02 = view_09;
		}
		return view_02;
	}
	
	/**
	 * Tag on each two-card row of the rest-story page. position_1 and position_2 are list indexes
	 * into kidsRestStorys, and the second pair is set only when the row has a right-hand card.
	 */
	private class RestStoryViewHolder {
		RelativeLayout relativeLayout_1;
		int position_1;
		RelativeLayout relativeLayout_2;
		int position_2;
	}
	
	/**
	 * Tag on each two-image row of the birthday-party page. The positions are indexes into
	 * kidsBirtPartys, and the second pair is filled only when a right-hand item exists.
	 */
	private class BirtPartyViewHolder {
		ImageView imageView_1;
		int position_1;
		ImageView imageView_2;
		int position_2;
	}
	
	/**
	 * Tag on every pager page. position is the page index, which handler_viewNew5 and
	 * handler_view6 use to find a page among the pager's live children. The view fields hold what
	 * those handlers and initView2m1/initView3m1 change, and they stay null on pages without such
	 * views.
	 */
	private final class KidsViewHolder {
		RelativeLayout kids_view6_iv_1;
		RelativeLayout kids_view6_iv_2;
		RelativeLayout kids_view6_iv_3;
		RelativeLayout kids_view6_iv_4;
		RelativeLayout kids_view6_iv_5;
		RelativeLayout kids_view5_rt_1_01;
		RelativeLayout kids_view3_rt_1;
		View kids_view3_rrt_1_1;
		int position;
	}
	
	/**
	 * Runs when page 0 is selected. For each live pager page, it adds CENTER_HORIZONTAL to
	 * kids_view3_rt_1 and sets weight 0 on kids_view3_rrt_1_1. Only pages built by the
	 * initViewNew3 methods hold these views; the others are skipped by the null checks.
	 */
	private void initView2m1(){
		for(int i = 0 ; i <pager.getChildCount() ; i ++){
    		View pagerView = pager.getChildAt(i);
			// The cast relies on every page view carrying a KidsViewHolder tag, which each page
			// initialiser sets.
			KidsViewHolder kidsViewHolder = (KidsViewHolder)pagerView.getTag();
			if(kidsViewHolder.kids_view3_rt_1!=null){
				RelativeLayout.LayoutParams lp_amt_view1_tv_1 = (RelativeLayout.LayoutParams) kidsViewHolder.kids_view3_rt_1
						.getLayoutParams();
				lp_amt_view1_tv_1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		        kidsViewHolder.kids_view3_rt_1.setLayoutParams(lp_amt_view1_tv_1);
			}
	        if(kidsViewHolder.kids_view3_rrt_1_1!=null){
	        	LinearLayout.LayoutParams lp_kids_view3_rrt_1_1 = (LinearLayout.LayoutParams) kidsViewHolder.kids_view3_rrt_1_1
		    			.getLayoutParams();
		    	lp_kids_view3_rrt_1_1.weight = 0;
		    	kidsViewHolder.kids_view3_rrt_1_1.setLayoutParams(lp_kids_view3_rrt_1_1);
	        }
        }
	}
	
	/**
	 * Builds the home page and shows a tile only for entries that exist. Ordinary themes 0, 1 and
	 * 2 use kids_view2_iv_5, iv_3 and iv_6, and load with positions 1, 2 and 3, which are also the
	 * pages they open. The fixed themes load with positions countInit to countInit+2.
	 * handler_view2 maps these same numbers back to the tile fields.
	 */
	private void initView2(View view_02){
		if(ordinaryThemes!=null && ordinaryThemes.size()>0){
			kids_view2_iv_5 = (ImageView) view_02
					.findViewById(R.id.kids_view2_iv_5);
			kids_view2_iv_5.setVisibility(View.VISIBLE);
			kids_view2_iv_5.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try{
						// Opens page 1 with only the home and ordinary pages swipeable. The next
						// two tiles open pages 2 and 3 in the same way.
						menuClick(countInit,1,true);
						TCAgent.onEvent(KidsMainActivity.this, "Kids_IP_Click", "Home_"+ordinaryThemes.get(0).getName());
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
			//图片加载
			Bitmap bitmap_1 = CouponManager.getInstance().loadDownImage(
					kidsMainActivity, downloadMgr, isActive, null, null,
					ordinaryThemes.get(0).getCoverImg(),
					1, null, handler_view2);
			if (bitmap_1 == null || bitmap_1.isRecycled()) {
			} else {
				kids_view2_iv_5.setImageBitmap(bitmap_1);
			}
					
			kids_view22_tv_5 = (TextView) view_02
					.findViewById(R.id.kids_view22_tv_5);
			kids_view22_tv_5.setText(ordinaryThemes.get(0).getName());
		}
		if(ordinaryThemes!=null && ordinaryThemes.size()>1){
			kids_view2_iv_3 = (ImageView) view_02
					.findViewById(R.id.kids_view2_iv_3);
			kids_view2_iv_3.setVisibility(View.VISIBLE);
			kids_view2_iv_3.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try{
						menuClick(countInit,2,true);
						TCAgent.onEvent(KidsMainActivity.this, "Kids_IP_Click", "Home_"+ordinaryThemes.get(1).getName());
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
			//图片加载
			Bitmap bitmap_1 = CouponManager.getInstance().loadDownImage(
					kidsMainActivity, downloadMgr, isActive, null, null,
					ordinaryThemes.get(1).getCoverImg(),
					2, null, handler_view2);
			if (bitmap_1 == null || bitmap_1.isRecycled()) {
			} else {
				kids_view2_iv_3.setImageBitmap(bitmap_1);
			}
			
			kids_view22_tv_3 = (TextView) view_02
					.findViewById(R.id.kids_view22_tv_3);
			kids_view22_tv_3.setText(ordinaryThemes.get(1).getName());
		}
		if(ordinaryThemes!=null && ordinaryThemes.size()>2){
			kids_view2_iv_6 = (ImageView) view_02
					.findViewById(R.id.kids_view2_iv_6);
			kids_view2_iv_6.setVisibility(View.VISIBLE);
			kids_view2_iv_6.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try{
						menuClick(countInit,3,true);
						TCAgent.onEvent(KidsMainActivity.this, "Kids_IP_Click", "Home_"+ordinaryThemes.get(2).getName());
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
			//图片加载
			Bitmap bitmap_1 = CouponManager.getInstance().loadDownImage(
					kidsMainActivity, downloadMgr, isActive, null, null,
					ordinaryThemes.get(2).getCoverImg(),
					3, null, handler_view2);
			if (bitmap_1 == null || bitmap_1.isRecycled()) {
			} else {
				kids_view2_iv_6.setImageBitmap(bitmap_1);
			}
			
			kids_view22_tv_6 = (TextView) view_02
					.findViewById(R.id.kids_view22_tv_6);
			kids_view22_tv_6.setText(ordinaryThemes.get(2).getName());
		}
		if(topRankingThemes!=null){
			kids_view2_iv_1 = (ImageView) view_02
					.findViewById(R.id.kids_view2_iv_1);
			kids_view2_iv_1.setVisibility(View.VISIBLE);
			kids_view2_iv_1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try{
						// Opens the fixed top-ranking page in the widened countAll range. The next
						// two tiles open countInit+1 and countInit+2.
						menuClick(countAll,countInit,false);
						TCAgent.onEvent(KidsMainActivity.this, "Kids_IP_Click", "Home_"+topRankingThemes.getName());
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
			//图片加载
			Bitmap bitmap_1 = CouponManager.getInstance().loadDownImage(
					kidsMainActivity, downloadMgr, isActive, null, null,
					topRankingThemes.getCoverImg(),
					countInit, null, handler_view2);
			if (bitmap_1 == null || bitmap_1.isRecycled()) {
			} else {
				kids_view2_iv_1.setImageBitmap(bitmap_1);
			}
			
			kids_view22_tv_1 = (TextView) view_02
					.findViewById(R.id.kids_view22_tv_1);
			kids_view22_tv_1.setText(topRankingThemes.getName());
		}
		if(restStoryThemes!=null){
			kids_view2_iv_4 = (ImageView) view_02
					.findViewById(R.id.kids_view2_iv_4);
			kids_view2_iv_4.setVisibility(View.VISIBLE);
			kids_view2_iv_4.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try{
						menuClick(countAll,countInit+1,false);
						TCAgent.onEvent(KidsMainActivity.this, "Kids_IP_Click", "Home_"+restStoryThemes.getName());
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
			//图片加载
			Bitmap bitmap_1 = CouponManager.getInstance().loadDownImage(
					kidsMainActivity, downloadMgr, isActive, null, null,
					restStoryThemes.getCoverImg(),
					countInit+1, null, handler_view2);
			if (bitmap_1 == null || bitmap_1.isRecycled()) {
			} else {
				kids_view2_iv_4.setImageBitmap(bitmap_1);
			}
					
			kids_view22_tv_4 = (TextView) view_02
					.findViewById(R.id.kids_view22_tv_4);
			kids_view22_tv_4.setText(restStoryThemes.getName());
		}
		if(birtPartyThemes!=null){
			kids_view2_iv_7 = (ImageView) view_02
					.findViewById(R.id.kids_view2_iv_7);
			kids_view2_iv_7.setVisibility(View.VISIBLE);
			kids_view2_iv_7.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try{
						menuClick(countAll,countInit+2,false);
						TCAgent.onEvent(KidsMainActivity.this, "Kids_IP_Click", "Home_"+birtPartyThemes.getName());
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
			//图片加载
			Bitmap bitmap_1 = CouponManager.getInstance().loadDownImage(
					kidsMainActivity, downloadMgr, isActive, null, null,
					birtPartyThemes.getCoverImg(),
					countInit+2, null, handler_view2);
			if (bitmap_1 == null || bitmap_1.isRecycled()) {
			} else {
				kids_view2_iv_7.setImageBitmap(bitmap_1);
			}
			
			kids_view22_tv_7 = (TextView) view_02
					.findViewById(R.id.kids_view22_tv_7);
			kids_view22_tv_7.setText(birtPartyThemes.getName());
		}
		// The video tile loads no image here; it shows what the layout gives it. A click leaves
		// the pager through gotoVideo.
		if(videoThemes!=null){
			kids_view2_iv_2 = (ImageView) view_02
					.findViewById(R.id.kids_view2_iv_2);
			kids_view2_iv_2.setVisibility(View.VISIBLE);
			kids_view2_iv_2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try{
						gotoVideo();
						TCAgent.onEvent(KidsMainActivity.this, "Kids_IP_Click", "Home_"+videoThemes.getName());
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
		}
		View common_iv_back_2 = view_02
				.findViewById(R.id.common_iv_back_2);
		// This page is always page 0, so its back button closes the activity directly and does not
		// check the pager.
		common_iv_back_2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		View common_iv_right = view_02
				.findViewById(R.id.common_iv_right);
		common_iv_right.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				menu0Click();
			}
		});
		
		// Position 0 matches no image position used by handler_viewNew5 or handler_view6, because
		// their positions start at 1 or target page countInit.
		KidsViewHolder kidsViewHolder = new KidsViewHolder();
		kidsViewHolder.position = 0;
		view_02.setTag(kidsViewHolder);
	}
	
	/**
	 * Runs when page 1 is selected. It pins kids_view3_rt_1 to the top with no top margin and
	 * gives kids_view3_rrt_1_1 weight 62 on every live page built from a kids_view3 layout. The
	 * clickItem check in the initViewNew3 methods applies the same change to page 1 if it is built
	 * after a jump there.
	 */
	private void initView3m1(){
		for(int i = 0 ; i <pager.getChildCount() ; i ++){
    		View pagerView = pager.getChildAt(i);
			KidsViewHolder kidsViewHolder = (KidsViewHolder)pagerView.getTag();
			if(kidsViewHolder.kids_view3_rt_1!=null){
				RelativeLayout.LayoutParams lp_amt_view1_tv_1 = (RelativeLayout.LayoutParams) kidsViewHolder.kids_view3_rt_1
						.getLayoutParams();
				lp_amt_view1_tv_1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				lp_amt_view1_tv_1.topMargin = 0;
		        kidsViewHolder.kids_view3_rt_1.setLayoutParams(lp_amt_view1_tv_1);
			}
	        if(kidsViewHolder.kids_view3_rrt_1_1!=null){
	        	LinearLayout.LayoutParams lp_kids_view3_rrt_1_1 = (LinearLayout.LayoutParams) kidsViewHolder.kids_view3_rrt_1_1
		    			.getLayoutParams();
		    	lp_kids_view3_rrt_1_1.weight = 62f;
		    	kidsViewHolder.kids_view3_rrt_1_1.setLayoutParams(lp_kids_view3_rrt_1_1);
	        }
        }
	}
	
	/**
	 * Builds page 1 for a restStory theme with three actions: open the talking-books screen by
	 * theme name, open the theme's rest-story URL, and open the comment page for the theme id.
	 */
	private void initViewNew3_restStory(View view_03,final int position){
		RelativeLayout kids_view5_rt_1_01 = (RelativeLayout) view_03
				.findViewById(R.id.kids_view5_rt_1_01);
		if(ordinaryThemes!=null && ordinaryThemes.size()>=position){
			//图片加载
			Bitmap bitmap_1 = CouponManager.getInstance().loadDownImage(
					kidsMainActivity, downloadMgr, isActive, null, null,
					ordinaryThemes.get(position-1).getCardImg(),
					position, null, handler_viewNew5);
			if (bitmap_1 == null || bitmap_1.isRecycled()) {
			} else {
				Drawable drawable = new BitmapDrawable(bitmap_1);
				// setBackground exists only from API level 16. Older devices take the
				// setBackgroundDrawable path, which this code uses for every background change.
				if (Build.VERSION.SDK_INT >= 16) {
					kids_view5_rt_1_01.setBackground(drawable);
				} else {
					kids_view5_rt_1_01.setBackgroundDrawable(drawable);
				}
			}
		}
		KidsViewHolder kidsViewHolder = new KidsViewHolder();
		kidsViewHolder.position = position;
		kidsViewHolder.kids_view5_rt_1_01 = kids_view5_rt_1_01;
		RelativeLayout kids_view4_rt_1_1 = (RelativeLayout) view_03
				.findViewById(R.id.kids_view4_rt_1_1);
		kids_view4_rt_1_1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try{
					if (ordinaryThemes != null && ordinaryThemes.size()>=position) {
						gotoKidsTalkingBooksActivity(ordinaryThemes.get(position-1).getName());
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		RelativeLayout kids_view4_rt_1_2 = (RelativeLayout) view_03
				.findViewById(R.id.kids_view4_rt_1_2);
		kids_view4_rt_1_2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try{
					if (ordinaryThemes != null && ordinaryThemes.size()>=position) {
						HomeManager.getInstance().openSysContainer(kidsMainActivity, ordinaryThemes.get(position-1).getRestStoryUrl(), true);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		RelativeLayout kids_view4_rt_1_3 = (RelativeLayout) view_03
				.findViewById(R.id.kids_view4_rt_1_3);
		kids_view4_rt_1_3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try{
					if (ordinaryThemes != null && ordinaryThemes.size()>=position) {
						String storyId = ordinaryThemes.get(position-1).getId()+"";
						// Appends a query to the comment base URL. For example, theme id 42 gives
						// the base followed by ?storyType=silent&storyId=42.
						String commenturl = KidsManager.getInstance().getKID_COMMENT()+"?storyType=silent&storyId="+storyId;
						HomeManager.getInstance().openSysContainer(kidsMainActivity, commenturl, true);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		View common_iv_back = view_03
				.findViewById(R.id.common_iv_back);
		common_iv_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				menuClick(countInit,0,true);
			}
		});
		View common_iv_right = view_03
				.findViewById(R.id.common_iv_right);
		common_iv_right.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				menu0Click();
			}
		});
		
		RelativeLayout kids_view3_rt_1 = (RelativeLayout) view_03
				.findViewById(R.id.kids_view3_rt_1);
		View kids_view3_rrt_1_1 = view_03
				.findViewById(R.id.kids_view3_rrt_1_1);
		
		kidsViewHolder.kids_view3_rt_1 = kids_view3_rt_1;
		kidsViewHolder.kids_view3_rrt_1_1 = kids_view3_rrt_1_1;
		
		// clickItem is 1 only after menuClick jumped to page 1. The page is then built already
		// top-aligned with weight 62, the same state initView3m1 sets.
		if(clickItem==1){
			RelativeLayout.LayoutParams lp_amt_view1_tv_1 = (RelativeLayout.LayoutParams) kidsViewHolder.kids_view3_rt_1
					.getLayoutParams();
			lp_amt_view1_tv_1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			lp_amt_view1_tv_1.topMargin = 0;
	        kidsViewHolder.kids_view3_rt_1.setLayoutParams(lp_amt_view1_tv_1);
	        LinearLayout.LayoutParams lp_kids_view3_rrt_1_1 = (LinearLayout.LayoutParams) kidsViewHolder.kids_view3_rrt_1_1
	    			.getLayoutParams();
	    	lp_kids_view3_rrt_1_1.weight = 62f;
	    	kidsViewHolder.kids_view3_rrt_1_1.setLayoutParams(lp_kids_view3_rrt_1_1);
		}
		view_03.setTag(kidsViewHolder);
		
		
	}
	
	/**
	 * Builds page 1 for a birtParty theme. It works like the rest-story version, but its second
	 * action opens the birthday-party URL.
	 */
	private void initViewNew3_birtParty(View view_03,final int position){
		RelativeLayout kids_view5_rt_1_01 = (RelativeLayout) view_03
				.findViewById(R.id.kids_view5_rt_1_01);
		if(ordinaryThemes!=null && ordinaryThemes.size()>=position){
			//图片加载
			Bitmap bitmap_1 = CouponManager.getInstance().loadDownImage(
					kidsMainActivity, downloadMgr, isActive, null, null,
					ordinaryThemes.get(position-1).getCardImg(),
					position, null, handler_viewNew5);
			if (bitmap_1 == null || bitmap_1.isRecycled()) {
			} else {
				Drawable drawable = new BitmapDrawable(bitmap_1);
				if (Build.VERSION.SDK_INT >= 16) {
					kids_view5_rt_1_01.setBackground(drawable);
				} else {
					kids_view5_rt_1_01.setBackgroundDrawable(drawable);
				}
			}
		}
		KidsViewHolder kidsViewHolder = new KidsViewHolder();
		kidsViewHolder.position = position;
		kidsViewHolder.kids_view5_rt_1_01 = kids_view5_rt_1_01;
		RelativeLayout kids_view4_rt_1_1 = (RelativeLayout) view_03
				.findViewById(R.id.kids_view4_rt_1_1);
		kids_view4_rt_1_1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try{
					if (ordinaryThemes != null && ordinaryThemes.size()>=position) {
						gotoKidsTalkingBooksActivity(ordinaryThemes.get(position-1).getName());
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		RelativeLayout kids_view4_rt_1_2 = (RelativeLayout) view_03
				.findViewById(R.id.kids_view4_rt_1_2);
		kids_view4_rt_1_2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try{
					if (ordinaryThemes != null && ordinaryThemes.size()>=position) {
						// Within this class, birthday-party URLs are opened with false as the last
						// argument, and rest-story and comment URLs with true.
						HomeManager.getInstance().openSysContainer(kidsMainActivity, ordinaryThemes.get(position-1).getBirtPartyUrl(), false);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		RelativeLayout kids_view4_rt_1_3 = (RelativeLayout) view_03
				.findViewById(R.id.kids_view4_rt_1_3);
		kids_view4_rt_1_3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try{
					if (ordinaryThemes != null && ordinaryThemes.size()>=position) {
						String storyId = ordinaryThemes.get(position-1).getId()+"";
						String commenturl = KidsManager.getInstance().getKID_COMMENT()+"?storyType=silent&storyId="+storyId;
						HomeManager.getInstance().openSysContainer(kidsMainActivity, commenturl, true);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		View common_iv_back = view_03
				.findViewById(R.id.common_iv_back);
		common_iv_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				menuClick(countInit,0,true);
			}
		});
		View common_iv_right = view_03
				.findViewById(R.id.common_iv_right);
		common_iv_right.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				menu0Click();
			}
		});
		
		RelativeLayout kids_view3_rt_1 = (RelativeLayout) view_03
				.findViewById(R.id.kids_view3_rt_1);
		View kids_view3_rrt_1_1 = view_03
				.findViewById(R.id.kids_view3_rrt_1_1);
		kidsViewHolder.kids_view3_rt_1 = kids_view3_rt_1;
		kidsViewHolder.kids_view3_rrt_1_1 = kids_view3_rrt_1_1;
		
		if(clickItem==1){
			RelativeLayout.LayoutParams lp_amt_view1_tv_1 = (RelativeLayout.LayoutParams) kidsViewHolder.kids_view3_rt_1
					.getLayoutParams();
			lp_amt_view1_tv_1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			lp_amt_view1_tv_1.topMargin = 0;
	        kidsViewHolder.kids_view3_rt_1.setLayoutParams(lp_amt_view1_tv_1);
	        LinearLayout.LayoutParams lp_kids_view3_rrt_1_1 = (LinearLayout.LayoutParams) kidsViewHolder.kids_view3_rrt_1_1
	    			.getLayoutParams();
	    	lp_kids_view3_rrt_1_1.weight = 62f;
	    	kidsViewHolder.kids_view3_rrt_1_1.setLayoutParams(lp_kids_view3_rrt_1_1);
		}
		view_03.setTag(kidsViewHolder);
	}
	
	/**
	 * Builds page 1 for any other theme. It has four actions: talking books, the rest-story URL,
	 * the birthday-party URL and the comment page, each wired to a kids_view3_rt_1_x view.
	 */
	private void initViewNew3_both(View view_03,final int position){
		RelativeLayout kids_view5_rt_1_01 = (RelativeLayout) view_03
				.findViewById(R.id.kids_view5_rt_1_01);
		if(ordinaryThemes!=null && ordinaryThemes.size()>=position){
			//图片加载
			Bitmap bitmap_1 = CouponManager.getInstance().loadDownImage(
					kidsMainActivity, downloadMgr, isActive, null, null,
					ordinaryThemes.get(position-1).getCardImg(),
					position, null, handler_viewNew5);
			if (bitmap_1 == null || bitmap_1.isRecycled()) {
			} else {
				Drawable drawable = new BitmapDrawable(bitmap_1);
				if (Build.VERSION.SDK_INT >= 16) {
					kids_view5_rt_1_01.setBackground(drawable);
				} else {
					kids_view5_rt_1_01.setBackgroundDrawable(drawable);
				}
			}
		}
		KidsViewHolder kidsViewHolder = new KidsViewHolder();
		kidsViewHolder.position = position;
		kidsViewHolder.kids_view5_rt_1_01 = kids_view5_rt_1_01;
		RelativeLayout kids_view3_rt_1_3 = (RelativeLayout) view_03
				.findViewById(R.id.kids_view3_rt_1_3);
		kids_view3_rt_1_3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try{
					if (ordinaryThemes != null && ordinaryThemes.size()>=position) {
						gotoKidsTalkingBooksActivity(ordinaryThemes.get(position-1).getName());
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		RelativeLayout kids_view3_rt_1_4 = (RelativeLayout) view_03
				.findViewById(R.id.kids_view3_rt_1_4);
		kids_view3_rt_1_4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try{
					if (ordinaryThemes != null && ordinaryThemes.size()>=position) {
						HomeManager.getInstance().openSysContainer(kidsMainActivity, ordinaryThemes.get(position-1).getRestStoryUrl(), true);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		RelativeLayout kids_view3_rt_1_1 = (RelativeLayout) view_03
				.findViewById(R.id.kids_view3_rt_1_1);
		kids_view3_rt_1_1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try{
					if (ordinaryThemes != null && ordinaryThemes.size()>=position) {
						HomeManager.getInstance().openSysContainer(kidsMainActivity, ordinaryThemes.get(position-1).getBirtPartyUrl(), false);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		RelativeLayout kids_view3_rt_1_2 = (RelativeLayout) view_03
				.findViewById(R.id.kids_view3_rt_1_2);
		kids_view3_rt_1_2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try{
					if (ordinaryThemes != null && ordinaryThemes.size()>=position) {
						String storyId = ordinaryThemes.get(position-1).getId()+"";
						String commenturl = KidsManager.getInstance().getKID_COMMENT()+"?storyType=silent&storyId="+storyId;
						HomeManager.getInstance().openSysContainer(kidsMainActivity, commenturl, true);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		View common_iv_back = view_03
				.findViewById(R.id.common_iv_back);
		common_iv_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				menuClick(countInit,0,true);
			}
		});
		View common_iv_right = view_03
				.findViewById(R.id.common_iv_right);
		common_iv_right.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				menu0Click();
			}
		});
		
		RelativeLayout kids_view3_rt_1 = (RelativeLayout) view_03
				.findViewById(R.id.kids_view3_rt_1);
		View kids_view3_rrt_1_1 = view_03
				.findViewById(R.id.kids_view3_rrt_1_1);
		kidsViewHolder.kids_view3_rt_1 = kids_view3_rt_1;
		kidsViewHolder.kids_view3_rrt_1_1 = kids_view3_rrt_1_1;
		
		if(clickItem==1){
			RelativeLayout.LayoutParams lp_amt_view1_tv_1 = (RelativeLayout.LayoutParams) kidsViewHolder.kids_view3_rt_1
					.getLayoutParams();
			lp_amt_view1_tv_1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			lp_amt_view1_tv_1.topMargin = 0;
	        kidsViewHolder.kids_view3_rt_1.setLayoutParams(lp_amt_view1_tv_1);
	        LinearLayout.LayoutParams lp_kids_view3_rrt_1_1 = (LinearLayout.LayoutParams) kidsViewHolder.kids_view3_rrt_1_1
	    			.getLayoutParams();
	    	lp_kids_view3_rrt_1_1.weight = 62f;
	    	kidsViewHolder.kids_view3_rrt_1_1.setLayoutParams(lp_kids_view3_rrt_1_1);
		}
		view_03.setTag(kidsViewHolder);
	}
	
	/**
	 * Fills a page after 1 for a restStory or birtParty theme. No kids_view3 views are stored in
	 * the holder, so initView2m1 and initView3m1 leave these pages alone.
	 */
	private void initViewNew5_restStory(View view_05,final int position){
		RelativeLayout kids_view5_rt_1_01 = (RelativeLayout) view_05
				.findViewById(R.id.kids_view5_rt_1_01);
		if(ordinaryThemes!=null && ordinaryThemes.size()>=position){
			//图片加载
			Bitmap bitmap_1 = CouponManager.getInstance().loadDownImage(
					kidsMainActivity, downloadMgr, isActive, null, null,
					ordinaryThemes.get(position-1).getCardImg(),
					position, null, handler_viewNew5);
			if (bitmap_1 == null || bitmap_1.isRecycled()) {
			} else {
				Drawable drawable = new BitmapDrawable(bitmap_1);
				if (Build.VERSION.SDK_INT >= 16) {
					kids_view5_rt_1_01.setBackground(drawable);
				} else {
					kids_view5_rt_1_01.setBackgroundDrawable(drawable);
				}
			}
		}
		RelativeLayout kids_view5_rt_1_1 = (RelativeLayout) view_05
				.findViewById(R.id.kids_view5_rt_1_1);
		kids_view5_rt_1_1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try{
					if (ordinaryThemes != null && ordinaryThemes.size()>=position) {
						gotoKidsTalkingBooksActivity(ordinaryThemes.get(position-1).getName());
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		RelativeLayout kids_view5_rt_1_2 = (RelativeLayout) view_05
				.findViewById(R.id.kids_view5_rt_1_2);
		kids_view5_rt_1_2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try{
					if (ordinaryThemes != null && ordinaryThemes.size()>=position) {
						// The theme's themeContain decides which URL this shared button opens.
						// That is how one method serves both the kids_view5_new1 and
						// kids_view5_new2 layouts.
						if(StringUtils.isNotEmpty(ordinaryThemes.get(position-1).getThemeContain()) && ordinaryThemes.get(position-1).getThemeContain().equals("birtParty")){
							HomeManager.getInstance().openSysContainer(kidsMainActivity, ordinaryThemes.get(position-1).getBirtPartyUrl(), false);
						}else{
							HomeManager.getInstance().openSysContainer(kidsMainActivity, ordinaryThemes.get(position-1).getRestStoryUrl(), true);
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		RelativeLayout kids_view5_rt_1_3 = (RelativeLayout) view_05
				.findViewById(R.id.kids_view5_rt_1_3);
		kids_view5_rt_1_3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try{
					if (ordinaryThemes != null && ordinaryThemes.size()>=position) {
						String storyId = ordinaryThemes.get(position-1).getId()+"";
						String commenturl = KidsManager.getInstance().getKID_COMMENT()+"?storyType=silent&storyId="+storyId;
						HomeManager.getInstance().openSysContainer(kidsMainActivity, commenturl, true);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		View common_iv_back = view_05
				.findViewById(R.id.common_iv_back);
		common_iv_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				menuClick(countInit,0,true);
			}
		});
		View common_iv_right = view_05
				.findViewById(R.id.common_iv_right);
		common_iv_right.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				menu0Click();
			}
		});
		
		KidsViewHolder kidsViewHolder = new KidsViewHolder();
		kidsViewHolder.position = position;
		kidsViewHolder.kids_view5_rt_1_01 = kids_view5_rt_1_01;
		view_05.setTag(kidsViewHolder);
	}
	
	/**
	 * Fills a page after 1 whose themeContain is neither restStory nor birtParty. It wires the
	 * same four actions as initViewNew3_both.
	 */
	private void initViewNew5_both(View view_03,final int position){
		RelativeLayout kids_view5_rt_1_01 = (RelativeLayout) view_03
				.findViewById(R.id.kids_view5_rt_1_01);
		if(ordinaryThemes!=null && ordinaryThemes.size()>=position){
			//图片加载
			Bitmap bitmap_1 = CouponManager.getInstance().loadDownImage(
					kidsMainActivity, downloadMgr, isActive, null, null,
					ordinaryThemes.get(position-1).getCardImg(),
					position, null, handler_viewNew5);
			if (bitmap_1 == null || bitmap_1.isRecycled()) {
			} else {
				Drawable drawable = new BitmapDrawable(bitmap_1);
				if (Build.VERSION.SDK_INT >= 16) {
					kids_view5_rt_1_01.setBackground(drawable);
				} else {
					kids_view5_rt_1_01.setBackgroundDrawable(drawable);
				}
			}
		}
		RelativeLayout kids_view3_rt_1_3 = (RelativeLayout) view_03
				.findViewById(R.id.kids_view3_rt_1_3);
		kids_view3_rt_1_3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try{
					if (ordinaryThemes != null && ordinaryThemes.size()>=position) {
						gotoKidsTalkingBooksActivity(ordinaryThemes.get(position-1).getName());
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		RelativeLayout kids_view3_rt_1_4 = (RelativeLayout) view_03
				.findViewById(R.id.kids_view3_rt_1_4);
		kids_view3_rt_1_4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try{
					if (ordinaryThemes != null && ordinaryThemes.size()>=position) {
						HomeManager.getInstance().openSysContainer(kidsMainActivity, ordinaryThemes.get(position-1).getRestStoryUrl(), true);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		RelativeLayout kids_view3_rt_1_1 = (RelativeLayout) view_03
				.findViewById(R.id.kids_view3_rt_1_1);
		kids_view3_rt_1_1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try{
					if (ordinaryThemes != null && ordinaryThemes.size()>=position) {
						HomeManager.getInstance().openSysContainer(kidsMainActivity, ordinaryThemes.get(position-1).getBirtPartyUrl(), false);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		RelativeLayout kids_view3_rt_1_2 = (RelativeLayout) view_03
				.findViewById(R.id.kids_view3_rt_1_2);
		kids_view3_rt_1_2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try{
					if (ordinaryThemes != null && ordinaryThemes.size()>=position) {
						String storyId = ordinaryThemes.get(position-1).getId()+"";
						String commenturl = KidsManager.getInstance().getKID_COMMENT()+"?storyType=silent&storyId="+storyId;
						HomeManager.getInstance().openSysContainer(kidsMainActivity, commenturl, true);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		View common_iv_back = view_03
				.findViewById(R.id.common_iv_back);
		common_iv_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				menuClick(countInit,0,true);
			}
		});
		View common_iv_right = view_03
				.findViewById(R.id.common_iv_right);
		common_iv_right.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				menu0Click();
			}
		});
		
		KidsViewHolder kidsViewHolder = new KidsViewHolder();
		kidsViewHolder.position = position;
		kidsViewHolder.kids_view5_rt_1_01 = kids_view5_rt_1_01;
		view_03.setTag(kidsViewHolder);
	}
	
	/**
	 * Fills one story tile on the story page from storys.get(position). The background and text
	 * are cleared first, so the tile stays blank when no bitmap comes back and the name is null.
	 */
	private void initView6m1(final int position,RelativeLayout kids_view6_iv_1,TextView kids_view6_tv_2){
		//图片加载
		if(Build.VERSION.SDK_INT >= 16){
			kids_view6_iv_1.setBackground(null);
		}else{
			kids_view6_iv_1.setBackgroundDrawable(null);
		}
		kids_view6_tv_2.setText("");
		Bitmap bitmap_1 = CouponManager.getInstance().loadDownImage(
				kidsMainActivity, downloadMgr, isActive, null, null,
				storys.get(position).getSmallImg(),
				position, null, handler_view6);
		// Only a null result is skipped here. handler_view6 can later set the same tile from a
		// BaseImageObj whose position equals this story index.
		if (bitmap_1 != null) {
			Drawable drawable = new BitmapDrawable(bitmap_1);
			if (Build.VERSION.SDK_INT >= 16) {
				kids_view6_iv_1.setBackground(drawable);
			} else {
				kids_view6_iv_1.setBackgroundDrawable(drawable);
			}
		}
		kids_view6_iv_1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Opens the player with the story index wrapped as a JSON option by
				// getKidsPlaySound2.
				gotoKidsPlaySound2Activity(position);
			}
		});
		kids_view6_tv_2.setText(storys.get(position).getStoryName() == null ? "" : storys.get(position).getStoryName());
	}
	
	/**
	 * Builds the story page at index countInit. storys is filled by the crm_story_popular
	 * callback, so tiles appear only if that list is already present when the pager builds this
	 * page. Any exception leaves the page untagged and partly built.
	 */
	private void initView6(View view_06){
		try{
			KidsViewHolder kidsViewHolder = new KidsViewHolder();
			kidsViewHolder.position = countInit;
			
			View kids_view6_iv_12 = view_06
					.findViewById(R.id.kids_view6_iv_12);
			// An alpha of 77 out of 255 is about 30 percent opacity. The same value is applied to
			// all four backgrounds.
			kids_view6_iv_12.getBackground().setAlpha(77);
			View kids_view6_iv_14 = view_06
					.findViewById(R.id.kids_view6_iv_14);
			kids_view6_iv_14.getBackground().setAlpha(77);
			View kids_view6_iv_16 = view_06
					.findViewById(R.id.kids_view6_iv_16);
			kids_view6_iv_16.getBackground().setAlpha(77);
			View kids_view6_iv_18 = view_06
					.findViewById(R.id.kids_view6_iv_18);
			kids_view6_iv_18.getBackground().setAlpha(77);
			
			View common_iv_back = view_06
					.findViewById(R.id.common_iv_back);
			common_iv_back.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					menuClick(countInit,0,true);
				}
			});
			
			RelativeLayout kids_view6_rt_1 = (RelativeLayout) view_06
					.findViewById(R.id.kids_view6_rt_1);
			// Tile k is shown only when there are at least k stories. For example, three stories
			// show tiles 1 to 3 and leave tiles 4 and 5 invisible.
			if(storys!=null && storys.size()>=1){
				kids_view6_rt_1.setVisibility(View.VISIBLE);
				RelativeLayout kids_view6_iv_1 = (RelativeLayout) view_06
						.findViewById(R.id.kids_view6_iv_1);
				TextView kids_view6_tv_2 = (TextView) view_06
						.findViewById(R.id.kids_view6_tv_2);
				initView6m1(0,kids_view6_iv_1,kids_view6_tv_2);
				kidsViewHolder.kids_view6_iv_1 = kids_view6_iv_1;
			}else{
				kids_view6_rt_1.setVisibility(View.INVISIBLE);
			}
			
			RelativeLayout kids_view6_rt_2_1 = (RelativeLayout) view_06
					.findViewById(R.id.kids_view6_rt_2_1);
			if(storys!=null && storys.size()>=2){
				kids_view6_rt_2_1.setVisibility(View.VISIBLE);
				RelativeLayout kids_view6_iv_2 = (RelativeLayout) view_06
						.findViewById(R.id.kids_view6_iv_2);
				TextView kids_view6_tv_4 = (TextView) view_06
						.findViewById(R.id.kids_view6_tv_4);
				initView6m1(1,kids_view6_iv_2,kids_view6_tv_4);
				kidsViewHolder.kids_view6_iv_2 = kids_view6_iv_2;
			}else{
				kids_view6_rt_2_1.setVisibility(View.INVISIBLE);
			}
			RelativeLayout kids_view6_rt_2_2 = (RelativeLayout) view_06
					.findViewById(R.id.kids_view6_rt_2_2);
			if(storys!=null && storys.size()>=3){
				kids_view6_rt_2_2.setVisibility(View.VISIBLE);
				RelativeLayout kids_view6_iv_3 = (RelativeLayout) view_06
						.findViewById(R.id.kids_view6_iv_3);
				TextView kids_view6_tv_6 = (TextView) view_06
						.findViewById(R.id.kids_view6_tv_6);
				initView6m1(2,kids_view6_iv_3,kids_view6_tv_6);
				kidsViewHolder.kids_view6_iv_3 = kids_view6_iv_3;
			}else{
				kids_view6_rt_2_2.setVisibility(View.INVISIBLE);
			}
			
			RelativeLayout kids_view6_rt_3_1 = (RelativeLayout) view_06
					.findViewById(R.id.kids_view6_rt_3_1);
			if(storys!=null && storys.size()>=4){
				kids_view6_rt_3_1.setVisibility(View.VISIBLE);
				RelativeLayout kids_view6_iv_4 = (RelativeLayout) view_06
						.findViewById(R.id.kids_view6_iv_4);
				TextView kids_view6_tv_8 = (TextView) view_06
						.findViewById(R.id.kids_view6_tv_8);
				initView6m1(3,kids_view6_iv_4,kids_view6_tv_8);
				kidsViewHolder.kids_view6_iv_4 = kids_view6_iv_4;
			}else{
				kids_view6_rt_3_1.setVisibility(View.INVISIBLE);
			}
			
			RelativeLayout kids_view6_rt_3_2 = (RelativeLayout) view_06
					.findViewById(R.id.kids_view6_rt_3_2);
			if(storys!=null && storys.size()>=5){
				kids_view6_rt_3_2.setVisibility(View.VISIBLE);
				RelativeLayout kids_view6_iv_5 = (RelativeLayout) view_06
						.findViewById(R.id.kids_view6_iv_5);
				TextView kids_view6_tv_10 = (TextView) view_06
						.findViewById(R.id.kids_view6_tv_10);
				initView6m1(4,kids_view6_iv_5,kids_view6_tv_10);
				kidsViewHolder.kids_view6_iv_5 = kids_view6_iv_5;
			}else{
				kids_view6_rt_3_2.setVisibility(View.INVISIBLE);
			}
			
			LinearLayout kids_view6_rt_3 = (LinearLayout) view_06
					.findViewById(R.id.kids_view6_rt_3);
			// Missing single tiles only go invisible and keep their space. The whole lower row
			// collapses when there are fewer than four stories, for example three.
			if(storys!=null && storys.size()>=4){
				kids_view6_rt_3.setVisibility(View.VISIBLE);
			}else{
				kids_view6_rt_3.setVisibility(View.GONE);
			}
			
			view_06.setTag(kidsViewHolder);
		}catch(Exception e1){
			e1.printStackTrace();
		}
	}
	
	/**
	 * Builds the rest-story page by fetching its list synchronously each time, then laying the
	 * cards out two per row in kids_view7_rrt_1_2. This field now points at this page's container,
	 * which is where handler_view7 looks.
	 */
	private void initView7(View view_07){
		kids_view7_rrt_1_2 = (LinearLayout) view_07
				.findViewById(R.id.kids_view7_rrt_1_2);
		try{
			String[] res_kids_birtParty = KidsManager.getInstance()
					.getKidsRestStory(kidsMainActivity, null, 1);
			if (Integer.valueOf(res_kids_birtParty[0]) == 0) {
				kidsRestStorys = KidsManager.getInstance().getKidsThemes(kidsMainActivity, res_kids_birtParty[1]);
			} 
			if(kidsRestStorys!=null){
				for(int i=0;i<kidsRestStorys.size();i++){
					// Each even index starts a row that also holds index i+1. For example, five
					// items give the rows 0 and 1, 2 and 3, then 4 alone.
					if(i%2==0){
						// j is captured for the click listeners. They index kidsRestStorys at
						// click time, so they read whichever list the field holds then.
						final int j = i;
						View view_1 = getLayoutInflater().inflate(
								R.layout.kids_item_04, new LinearLayout(
										kidsMainActivity), false);
						
						RelativeLayout kids_item_04_lt_1_1 = (RelativeLayout) view_1
								.findViewById(R.id.kids_item_04_lt_1_1);
						KidsTheme theme = kidsRestStorys.get(i);
						Bitmap bitmap_1 = CouponManager.getInstance().loadDownImage(
								kidsMainActivity, downloadMgr, isActive, null, null,
								kidsRestStorys.get(i).getRestStoryCardImg(),
								i, null, handler_view7);
						if (bitmap_1 == null || bitmap_1.isRecycled()) {
						} else {
							Drawable drawable = new BitmapDrawable(bitmap_1);
							if (Build.VERSION.SDK_INT >= 16) {
								kids_item_04_lt_1_1.setBackground(drawable);
							} else {
								kids_item_04_lt_1_1.setBackgroundDrawable(drawable);
							}
						}
						RestStoryViewHolder birtPartyViewHolder_1 = new RestStoryViewHolder();
						birtPartyViewHolder_1.position_1 = i;
						birtPartyViewHolder_1.relativeLayout_1 = kids_item_04_lt_1_1;
						birtPartyViewHolder_1.relativeLayout_1.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								try {
									HomeManager.getInstance().openSysContainer(kidsMainActivity, kidsRestStorys.get(j).getRestStoryUrl(),true);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						RelativeLayout kids_item_04_lt_1_2 = (RelativeLayout) view_1
								.findViewById(R.id.kids_item_04_lt_1_2);
						TextView kids_item_04_tv_1 = (TextView) view_1
								.findViewById(R.id.kids_item_04_tv_1);
						// An activity state of exactly underway gets the orange strip and the
						// rank4 text. Any other or empty state gets green and rank5.
						if(StringUtils.isNotEmpty(kidsRestStorys.get(j).getKidsActivityState()) && kidsRestStorys.get(j).getKidsActivityState().equals("underway")){
							kids_item_04_lt_1_2.setBackgroundColor(getResources().getColor(R.color.kids_timelimitpromos_orange));
							kids_item_04_tv_1.setText(R.string.rank4);
						}else{
							kids_item_04_lt_1_2.setBackgroundColor(getResources().getColor(R.color.kids_timelimitpromos_green));
							kids_item_04_tv_1.setText(R.string.rank5);
						}
						
						RelativeLayout kids_item_04_lt_2 = (RelativeLayout) view_1
								.findViewById(R.id.kids_item_04_lt_2);
						RelativeLayout kids_item_04_lt_2_1 = (RelativeLayout) view_1
								.findViewById(R.id.kids_item_04_lt_2_1);
						// The right half of a row is shown and wired only when index i+1 exists.
						// Otherwise position_2 keeps its default of 0.
						if(kidsRestStorys.size()>i+1){
							kids_item_04_lt_2.setVisibility(View.VISIBLE);
							KidsTheme theme1 = kidsRestStorys.get(i+1);
							Bitmap bitmap_2 = CouponManager.getInstance().loadDownImage(
									kidsMainActivity, downloadMgr, isActive, null, null,
									kidsRestStorys.get(i+1).getRestStoryCardImg(),
									i+1, null, handler_view7);
							if (bitmap_2 == null || bitmap_2.isRecycled()) {
							} else {
								Drawable drawable = new BitmapDrawable(bitmap_2);
								if (Build.VERSION.SDK_INT >= 16) {
									kids_item_04_lt_2_1.setBackground(drawable);
								} else {
									kids_item_04_lt_2_1.setBackgroundDrawable(drawable);
								}
							}
							
							birtPartyViewHolder_1.position_2 = i+1;
							birtPartyViewHolder_1.relativeLayout_2 = kids_item_04_lt_2_1;
							birtPartyViewHolder_1.relativeLayout_2.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									try {
										HomeManager.getInstance().openSysContainer(kidsMainActivity, kidsRestStorys.get(j+1).getRestStoryUrl(),true);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
							
							RelativeLayout kids_item_04_lt_2_2 = (RelativeLayout) view_1
									.findViewById(R.id.kids_item_04_lt_2_2);
							TextView kids_item_04_tv_2 = (TextView) view_1
									.findViewById(R.id.kids_item_04_tv_2);
							if(StringUtils.isNotEmpty(kidsRestStorys.get(j+1).getKidsActivityState()) && kidsRestStorys.get(j+1).getKidsActivityState().equals("underway")){
								kids_item_04_lt_2_2.setBackgroundColor(getResources().getColor(R.color.kids_timelimitpromos_orange));
								kids_item_04_tv_2.setText(R.string.rank4);
							}else{
								kids_item_04_lt_2_2.setBackgroundColor(getResources().getColor(R.color.kids_timelimitpromos_green));
								kids_item_04_tv_2.setText(R.string.rank5);
							}
						}
						view_1.setTag(birtPartyViewHolder_1);
						kids_view7_rrt_1_2.addView(view_1);
					}
				}
			}
		}catch(Exception e1){
			e1.printStackTrace();
		}
		View common_iv_back = view_07
				.findViewById(R.id.common_iv_back);
		common_iv_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				menuClick(countInit,0,true);
			}
		});
		
		KidsViewHolder kidsViewHolder = new KidsViewHolder();
		// Tagged countInit+1, the page index this layout occupies in getKidsView.
		kidsViewHolder.position = countInit+1;
		view_07.setTag(kidsViewHolder);
	}
	
	/**
	 * Builds the birthday-party page the same way as the rest-story page. It uses one list made of
	 * the parsed themes followed by the extra birthday entries, two images per kids_item_03 row.
	 */
	private void initView8(View view_08){
		kids_view8_rrt_1_2 = (LinearLayout) view_08
				.findViewById(R.id.kids_view8_rrt_1_2);
		try{
			String[] res_kids_birtParty = KidsManager.getInstance()
					.getKidsBirtParty(kidsMainActivity, null, 1);
			if (Integer.valueOf(res_kids_birtParty[0]) == 0) {
				kidsBirtPartys = KidsManager.getInstance().getKidsThemes(kidsMainActivity, res_kids_birtParty[1]);
				kids2BirtPartys = KidsManager.getInstance().getBirthDayThemes(kidsMainActivity, res_kids_birtParty[1]);
				//合并生日会主题
				for(BirthDayTheme birthDayTheme:kids2BirtPartys){
					// Each BirthDayTheme becomes a KidsTheme that carries only a card image and a
					// URL, the two fields this page reads. They are appended after the parsed
					// themes, so their indexes continue the numbering used as image positions.
					KidsTheme kidsTheme = new KidsTheme();
					kidsTheme.setBirtPartyCardImg(birthDayTheme.getPicPath());
					kidsTheme.setBirtPartyUrl(birthDayTheme.getFrontPath());
					kidsBirtPartys.add(kidsTheme);
				}
			} 
			if(kidsBirtPartys!=null){
				for(int i=0;i<kidsBirtPartys.size();i++){
					if(i%2==0){
						final int j = i;
						View view_1 = getLayoutInflater().inflate(
								R.layout.kids_item_03, new LinearLayout(
										kidsMainActivity), false);
						
						ImageView kids_item_03_iv_1 = (ImageView) view_1
								.findViewById(R.id.kids_item_03_iv_1);
						KidsTheme theme = kidsBirtPartys.get(i);
						Bitmap bitmap_1 = CouponManager.getInstance().loadDownImage(
								kidsMainActivity, downloadMgr, isActive, null, null,
								kidsBirtPartys.get(i).getBirtPartyCardImg(),
								i, null, handler_view8);
						if (bitmap_1 == null || bitmap_1.isRecycled()) {
						} else {
							kids_item_03_iv_1.setImageBitmap(bitmap_1);
						}
						BirtPartyViewHolder birtPartyViewHolder_1 = new BirtPartyViewHolder();
						birtPartyViewHolder_1.position_1 = i;
						birtPartyViewHolder_1.imageView_1 = kids_item_03_iv_1;
						birtPartyViewHolder_1.imageView_1.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								try {
									HomeManager.getInstance().openSysContainer(kidsMainActivity, kidsBirtPartys.get(j).getBirtPartyUrl(),false);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						
						RelativeLayout kids_item_03_lt_1_2_1 = (RelativeLayout) view_1
								.findViewById(R.id.kids_item_03_lt_1_2_1);
						ImageView kids_item_03_iv_2 = (ImageView) view_1
								.findViewById(R.id.kids_item_03_iv_2);
						// The right image slot is shown only when index i+1 exists. An odd-length
						// list therefore ends with a row that has just its left image.
						if(kidsBirtPartys.size()>i+1){
							kids_item_03_lt_1_2_1.setVisibility(View.VISIBLE);
							KidsTheme theme1 = kidsBirtPartys.get(i+1);
							Bitmap bitmap_2 = CouponManager.getInstance().loadDownImage(
									kidsMainActivity, downloadMgr, isActive, null, null,
									kidsBirtPartys.get(i+1).getBirtPartyCardImg(),
									i+1, null, handler_view8);
							if (bitmap_2 == null || bitmap_2.isRecycled()) {
							} else {
								kids_item_03_iv_2.setImageBitmap(bitmap_2);
							}
							
							birtPartyViewHolder_1.position_2 = i+1;
							birtPartyViewHolder_1.imageView_2 = kids_item_03_iv_2;
							birtPartyViewHolder_1.imageView_2.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									try {
										HomeManager.getInstance().openSysContainer(kidsMainActivity, kidsBirtPartys.get(j+1).getBirtPartyUrl(), false);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
						}
						view_1.setTag(birtPartyViewHolder_1);
						kids_view8_rrt_1_2.addView(view_1);
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		View common_iv_back = view_08
				.findViewById(R.id.common_iv_back);
		common_iv_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				menuClick(countInit,0,true);
			}
		});
		
		KidsViewHolder kidsViewHolder = new KidsViewHolder();
		kidsViewHolder.position = countInit+2;
		view_08.setTag(kidsViewHolder);
	}
	
	/**
	 * The video page only wires its back button. Its position, countInit+3, matches the slot
	 * getKidsView gives it.
	 */
	private void initView9(View view_09){
		View common_iv_back = view_09
				.findViewById(R.id.common_iv_back);
		common_iv_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				menuClick(countInit,0,true);
			}
		});
		KidsViewHolder kidsViewHolder = new KidsViewHolder();
		kidsViewHolder.position = countInit+3;
		view_09.setTag(kidsViewHolder);
	}
	
	/**
	 * Passes only the query part of a fixed app link to HomeManager.openReactActivityOrGrid,
	 * meaning everything after the first question mark.
	 */
	private void gotoVideo(){
		try{
			String rst = "kfcapplinkurl://menu/pageiconsph?type=1&pagename=kMallCollection&pageId=collection_id_20190702B_nc_";
			String param = rst.substring(rst.indexOf("?") + 1);
			HomeManager.getInstance().openReactActivityOrGrid(kidsMainActivity,param);
			TCAgent.onEvent(KidsMainActivity.this, "Kids_IP_Click", "Home_"+videoThemes.getName());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void initData() {
		long date = new Date().getTime();
		// Stores the current time in milliseconds, as a decimal string, under KEY_KIDSFIRST.
		SmartStorageManager.setProperty("KEY_KIDSFIRST", date + "", kidsMainActivity);
		// ViewPager's listener does not fire for the first page it shows, so the header, markers
		// and buttons for page 0 are set here.
		pageSelected(0);
		// Both requests are asynchronous. Their results land in kidThems and storys, and their
		// handlers only close the dialog or do nothing.
		kids_all();
		crm_story_popular();
		initVedioPlug();
		
		try {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null && bundle.containsKey("option")) {
				String jsonStr = bundle.getString("option");
				if (StringUtils.isNotEmpty(jsonStr)) {
					JSONObject option = new JSONObject(jsonStr);
					if (JSONUtils.isJsonHasKey(option, "type")) {
						int type = option.getInt("type");
						// Option type 7 jumps straight to the birthday-party page. With three
						// ordinary themes, that is page 6 of 8. Other types stay on the home page.
						if(type==7){
							menuClick(countAll,countInit+2,false);
						}
					}
				}
			}
		} catch (Exception e) {e.printStackTrace();}
	}
	
	public void gotoKidsTalkingBooksActivity(String name) {
		Intent intent = new Intent(kidsMainActivity,
				KidsTalkingBooksActivity.class);
		// The option extra is a JSON object with the theme name under the key name.
		intent.putExtra("option", getKidsTalkingBooks(name));
		startActivity(intent);
	}
	
	public String getKidsTalkingBooks(String name) {
		String s = null;
		try {
			JSONObject options = new JSONObject();
			options.put("name", name);
			s = options.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}
	
	public void gotoKidsPlaySound2Activity(int position) {
		try {
			Intent intent = new Intent(kidsMainActivity,
					KidsPlaySound2Activity.class);
			// The option extra is a JSON object holding the story index under the key position.
			// The new screen slides in from the right.
			intent.putExtra("option",getKidsPlaySound2(position));
			startActivity(intent);
			kidsMainActivity.overridePendingTransition(R.anim.in_from_right,
					0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String getKidsPlaySound2(int position) {
		String s = null;
		try {
			JSONObject options = new JSONObject();
			options.put("position", position);
			s = options.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}
	
	/**
	 * Every result message, success (0) or failure (100000), closes the busy dialog that kids_all
	 * opened. No other action is taken.
	 */
	private Handler kids_allHandler = new Handler() { 
		public void handleMessage(Message msg) {
			uiManager.stopBusyDialog(kidsMainActivity);
			switch(msg.what){
				case 0:
					
					break;
				case 100000: 
					
					break;
			}
		}
	};
	
	public void kids_all(){
		// The dialog is posted through runOnUiThread, so it is shown on the main thread whatever
		// thread kids_all runs on.
		kidsMainActivity.runOnUiThread(new Runnable() {
			public void run() {
				uiManager.showBusyDialog(kidsMainActivity, "数据加载中...", null);
			}
		});
		// Tries the fresh response with mode 2 first. If its status is not 0, it retries with a
		// null response and mode 1. A request error goes straight to the mode-1 attempt, and
		// 100000 is sent only when that attempt also fails.
		KidsManager.getInstance().kids_all(kidsMainActivity, new RequestListener(){
			public void onError(HttpException e) {
				String[] res_kids_all = KidsManager.getInstance()
						.getKidsAll(kidsMainActivity, null, 1);
				if (Integer.valueOf(res_kids_all[0]) == 0) {
					kidThems = KidsManager.getInstance().getKidThems(kidsMainActivity, res_kids_all[1]);
					Message msg = new Message();
					msg.what = 0;
					kids_allHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 100000;
					kids_allHandler.sendMessage(msg);
				}
			}
			public void onComplete(String response) {
				String[] res_kids_all = KidsManager.getInstance()
						.getKidsAll(kidsMainActivity, response, 2);
				if (Integer.valueOf(res_kids_all[0]) == 0) {
					kidThems = KidsManager.getInstance().getKidThems(kidsMainActivity, res_kids_all[1]);
					Message msg = new Message();
					msg.what = 0;
					kids_allHandler.sendMessage(msg);
				} else {
					res_kids_all = KidsManager.getInstance()
							.getKidsAll(kidsMainActivity, null, 1);
					if (Integer.valueOf(res_kids_all[0]) == 0) {
						kidThems = KidsManager.getInstance().getKidThems(kidsMainActivity, res_kids_all[1]);
						Message msg = new Message();
						msg.what = 0;
						kids_allHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 100000;
						kids_allHandler.sendMessage(msg);
					}
				}
			}
		});
	}
	
	/**
	 * Both result codes are accepted without action. The story list is already assigned in the
	 * callback before the message is sent.
	 */
	private Handler crm_story_popularHandler = new Handler() { 
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 0:
					
					break;
				case 100000: 
					
					break;
			}
		}
	};
	
	/**
	 * Same fallback order as kids_all, but it fills storys and shows no busy dialog.
	 */
	public void crm_story_popular(){
		KidsManager.getInstance().crm_story_popular(kidsMainActivity, new RequestListener(){
			public void onError(HttpException e) {
				String[] res_crm_story_popular = KidsManager.getInstance()
						.getCrmStoryPopular(kidsMainActivity, null, 1);
				if (Integer.valueOf(res_crm_story_popular[0]) == 0) {
					storys = KidsManager.getInstance().getStorys(kidsMainActivity, res_crm_story_popular[1]);
					Message msg = new Message();
					msg.what = 0;
					crm_story_popularHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 100000;
					crm_story_popularHandler.sendMessage(msg);
				}
			}
			public void onComplete(String response) {
				String[] res_crm_story_popular = KidsManager.getInstance()
						.getCrmStoryPopular(kidsMainActivity, response, 2);
				if (Integer.valueOf(res_crm_story_popular[0]) == 0) {
					storys = KidsManager.getInstance().getStorys(kidsMainActivity, res_crm_story_popular[1]);
					Message msg = new Message();
					msg.what = 0;
					crm_story_popularHandler.sendMessage(msg);
				} else {
					res_crm_story_popular = KidsManager.getInstance()
							.getCrmStoryPopular(kidsMainActivity, null, 1);
					if (Integer.valueOf(res_crm_story_popular[0]) == 0) {
						storys = KidsManager.getInstance().getStorys(kidsMainActivity, res_crm_story_popular[1]);
						Message msg = new Message();
						msg.what = 0;
						crm_story_popularHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 100000;
						crm_story_popularHandler.sendMessage(msg);
					}
				}
			}
		});
	}
	
	/**
	 * Starts a video download and two share-image downloads with position 0. Their results go to
	 * handler_mp4, which takes no action on them in this activity.
	 */
	public void initVedioPlug() {
		CouponManager.getInstance().loadDownMp4(kidsMainActivity,
				downloadMgr, isActive,
				KidsManager.getInstance().getWangGuoLink(), 0, handler_mp4);
		
		CouponManager.getInstance().loadDownImage(kidsMainActivity, downloadMgr,
				isActive, null, null,
				KidsManager.getInstance().getWbShareLink(), 0, null, handler_mp4);
		CouponManager.getInstance().loadDownImage(kidsMainActivity, downloadMgr,
				isActive, null, null,
				KidsManager.getInstance().getWxShareLink(), 0, null, handler_mp4);
	}
	
	private Handler handler_mp4 = new Handler() {
    	public void handleMessage(Message msg) {
        }
    };
    
	/**
	 * Handles only what 1. It searches the side menu's icons for a BaseViewHolder whose position
	 * equals the image position and sets the bitmap on the first match.
	 */
	private Handler handler_pagerLeftMenu = new Handler() {
    	public void handleMessage(Message msg) {
    		if (isActive) {
				switch (msg.what) {
				case 1:
					try {
						BaseImageObj imageObj = (BaseImageObj) msg.obj;
						
						if (imageObj.getBitmap() == null || imageObj.getBitmap().isRecycled()) {
						} else {
							ImageView iv_02 = null;
							if(kids_main_rt_1!=null){
								for(int j=0;j<kids_main_rt_1.getChildCount();j++){
									View iconView = kids_main_rt_1.getChildAt(j);
									BaseViewHolder iconHolder = (BaseViewHolder) iconView
											.getTag();
									if (iconHolder != null) {
										if (iconHolder.position == imageObj
												.getPosition()) {
											iv_02 = iconHolder.imageView;
											break;
										}
									}
								}
							}
							if(iv_02!=null){
								if (imageObj.getBitmap() == null || imageObj.getBitmap().isRecycled()) {
								} else {
									iv_02.setImageBitmap(imageObj.getBitmap());
								}
							}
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
	 * Turns an image position into a home tile. The fixed-theme positions are tested before 1 to 3
	 * so that overlaps resolve to them. For example, with two ordinary themes countInit is 3, so
	 * position 3 goes to kids_view2_iv_1, and iv_6 is unused because the third tile is not built.
	 */
	private Handler handler_view2 = new Handler() {
    	public void handleMessage(Message msg) {
    		if (isActive) {
				switch (msg.what) {
				case 1:
					try {
						BaseImageObj imageObj = (BaseImageObj) msg.obj;
						
						if (imageObj.getBitmap() == null || imageObj.getBitmap().isRecycled()) {
						} else {
							ImageView iv_02 = null;
							if (imageObj.getPosition() == countInit) {
								iv_02 = kids_view2_iv_1;
							} else if (imageObj.getPosition() == countInit+1) {
								iv_02 = kids_view2_iv_4;
							} else if (imageObj.getPosition() == countInit+2) {
								iv_02 = kids_view2_iv_7;
							} else if (imageObj.getPosition() == countInit+3) {
								iv_02 = kids_view2_iv_2;
							} else if (imageObj.getPosition() == 1) {
								iv_02 = kids_view2_iv_5;
							} else if (imageObj.getPosition() == 2) {
								iv_02 = kids_view2_iv_3;
							} else if (imageObj.getPosition() == 3) {
								iv_02 = kids_view2_iv_6;
							}
							if(iv_02!=null){
								if (imageObj.getBitmap() == null || imageObj.getBitmap().isRecycled()) {
								} else {
									iv_02.setImageBitmap(imageObj.getBitmap());
								}
							}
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
	 * Sets a theme card's background once it arrives. Only pages built by the initViewNew methods
	 * have a non-null kids_view5_rt_1_01, so only those can be matched.
	 */
	private Handler handler_viewNew5 = new Handler() {
    	public void handleMessage(Message msg) {
    		if (isActive) {
				switch (msg.what) {
				case 1:
					try {
						BaseImageObj imageObj = (BaseImageObj) msg.obj;
						// Card images are applied only while the current page is at most
						// countInit+1. A result that arrives at any other moment is
						// dropped, and the card keeps whatever background it had when its page was
						// built.
						if (pager.getCurrentItem() <= countInit-1
								|| pager.getCurrentItem() == countInit
								|| pager.getCurrentItem() == countInit+1){
						} else {
							return;
						}
						
							// Searches only the pager's live child views. A page that has been
							// destroyed or not yet built is simply not found.
							RelativeLayout iv_02 = null;
							for(int i = 0 ; i <pager.getChildCount() ; i ++){
					    		View pagerView = pager.getChildAt(i);
								KidsViewHolder kidsViewHolder = (KidsViewHolder)pagerView.getTag();
								if(kidsViewHolder.position==imageObj.getPosition()){
									if(kidsViewHolder.kids_view5_rt_1_01!=null){
										iv_02 = kidsViewHolder.kids_view5_rt_1_01;
										break;
									}
								}
					        }
							if(iv_02!=null){
								if (imageObj.getBitmap() == null || imageObj.getBitmap().isRecycled()) {
								} else {
									Drawable drawable = new BitmapDrawable(imageObj.getBitmap());
									if (Build.VERSION.SDK_INT >= 16) {
										iv_02.setBackground(drawable);
									} else {
										iv_02.setBackgroundDrawable(drawable);
									}
								}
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
	 * Sends story images to the story page, which is the live child tagged with countInit. Image
	 * positions 0 to 4 select the five tiles, and any other position changes nothing.
	 */
	private Handler handler_view6 = new Handler() {
    	public void handleMessage(Message msg) {
    		if (isActive) {
				switch (msg.what) {
				case 1:
					try {
						BaseImageObj imageObj = (BaseImageObj) msg.obj;
						if (imageObj.getBitmap() == null || imageObj.getBitmap().isRecycled()) {
						} else {
							// Current-page window of countInit-1 to countInit+1. Story images arriving
							// while another page is shown are ignored.
							if (pager.getCurrentItem() == countInit-1
									|| pager.getCurrentItem() == countInit
									|| pager.getCurrentItem() == countInit+1){
							} else {
								return;
							}
							for(int i = 0 ; i <pager.getChildCount() ; i ++){
					    		View pagerView = pager.getChildAt(i);
								KidsViewHolder kidsViewHolder = (KidsViewHolder)pagerView.getTag();
								if(kidsViewHolder.position==countInit){
									if(imageObj.getPosition()==0){
										if(kidsViewHolder.kids_view6_iv_1!=null){
											Drawable drawable = new BitmapDrawable(imageObj.getBitmap());
											if (Build.VERSION.SDK_INT >= 16) {
												kidsViewHolder.kids_view6_iv_1.setBackground(drawable);
											} else {
												kidsViewHolder.kids_view6_iv_1.setBackgroundDrawable(drawable);
											}
										}
									}else if(imageObj.getPosition()==1){
										if(kidsViewHolder.kids_view6_iv_2!=null){
											Drawable drawable = new BitmapDrawable(imageObj.getBitmap());
											if (Build.VERSION.SDK_INT >= 16) {
												kidsViewHolder.kids_view6_iv_2.setBackground(drawable);
											} else {
												kidsViewHolder.kids_view6_iv_2.setBackgroundDrawable(drawable);
											}
										}
									}else if(imageObj.getPosition()==2){
										if(kidsViewHolder.kids_view6_iv_3!=null){
											Drawable drawable = new BitmapDrawable(imageObj.getBitmap());
											if (Build.VERSION.SDK_INT >= 16) {
												kidsViewHolder.kids_view6_iv_3.setBackground(drawable);
											} else {
												kidsViewHolder.kids_view6_iv_3.setBackgroundDrawable(drawable);
											}
										}
									}else if(imageObj.getPosition()==3){
										if(kidsViewHolder.kids_view6_iv_4!=null){
											Drawable drawable = new BitmapDrawable(imageObj.getBitmap());
											if (Build.VERSION.SDK_INT >= 16) {
												kidsViewHolder.kids_view6_iv_4.setBackground(drawable);
											} else {
												kidsViewHolder.kids_view6_iv_4.setBackgroundDrawable(drawable);
											}
										}
									}else if(imageObj.getPosition()==4){
										if(kidsViewHolder.kids_view6_iv_5!=null){
											Drawable drawable = new BitmapDrawable(imageObj.getBitmap());
											if (Build.VERSION.SDK_INT >= 16) {
												kidsViewHolder.kids_view6_iv_5.setBackground(drawable);
											} else {
												kidsViewHolder.kids_view6_iv_5.setBackgroundDrawable(drawable);
											}
										}
									}
									break;
								}
					        }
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
	 * Matches an image position against each rest-story row. The left card is tested first, then
	 * the right.
	 */
	private Handler handler_view7 = new Handler() {
    	public void handleMessage(Message msg) {
    		if (isActive) {
				switch (msg.what) {
				case 1:
					try {
						BaseImageObj imageObj = (BaseImageObj) msg.obj;
						RelativeLayout iv_02 = null;
						if(kids_view7_rrt_1_2!=null){
							for(int j=0;j<kids_view7_rrt_1_2.getChildCount();j++){
								View iconView = kids_view7_rrt_1_2.getChildAt(j);
								RestStoryViewHolder iconHolder = (RestStoryViewHolder) iconView
										.getTag();
								if (iconHolder != null) {
									if (iconHolder.position_1 == imageObj
											.getPosition()) {
										iv_02 = iconHolder.relativeLayout_1;
										break;
									}
								}
								// Because row 0's left card has position 0, an image with position
								// 0 matches there first. A last single-card row's default
								// position_2 of 0 is never reached.
								if (iconHolder != null) {
									if (iconHolder.position_2 == imageObj
											.getPosition()) {
										iv_02 = iconHolder.relativeLayout_2;
										break;
									}
								}
							}
						}
						if(iv_02!=null){
							if (imageObj.getBitmap() == null || imageObj.getBitmap().isRecycled()) {
							} else {
								Drawable drawable = new BitmapDrawable(imageObj.getBitmap());
								if (Build.VERSION.SDK_INT >= 16) {
									iv_02.setBackground(drawable);
								} else {
									iv_02.setBackgroundDrawable(drawable);
								}
							}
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
	 * Same row search as handler_view7, but for birthday-party ImageViews, setting the bitmap
	 * directly instead of a background.
	 */
	private Handler handler_view8 = new Handler() {
    	public void handleMessage(Message msg) {
    		if (isActive) {
				switch (msg.what) {
				case 1:
					try {
						BaseImageObj imageObj = (BaseImageObj) msg.obj;
						ImageView iv_02 = null;
						if(kids_view8_rrt_1_2!=null){
							for(int j=0;j<kids_view8_rrt_1_2.getChildCount();j++){
								View iconView = kids_view8_rrt_1_2.getChildAt(j);
								BirtPartyViewHolder iconHolder = (BirtPartyViewHolder) iconView
										.getTag();
								if (iconHolder != null) {
									if (iconHolder.position_1 == imageObj
											.getPosition()) {
										iv_02 = iconHolder.imageView_1;
										break;
									}
								}
								if (iconHolder != null) {
									if (iconHolder.position_2 == imageObj
											.getPosition()) {
										iv_02 = iconHolder.imageView_2;
										break;
									}
								}
							}
						}
						if(iv_02!=null){
							if (imageObj.getBitmap() == null || imageObj.getBitmap().isRecycled()) {
							} else {
								iv_02.setImageBitmap(imageObj.getBitmap());
							}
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
     * Jumps to a page after setting the page count. Index 0 goes through menu00Click, which also
     * refreshes the home header. Any other index records clickItem, resizes and re-attaches the
     * adapter, moves without animation, then applies the requested pagingEnabled value.
     */
    public void menuClick(int pagerCount,int currentItem,boolean pagingEnabled){
    	if(currentItem==0){
			menu00Click(pagerCount,currentItem,pagingEnabled);
		}else{
			clickItem = currentItem;
			pager.setPagingEnabled(true);
			imageAdapter.setPagerCount(pagerCount);
        	imageAdapter.notifyDataSetChanged();
  			// Re-attaching the adapter makes the pager build new page views through getKidsView.
  			// notifyDataSetChanged alone would keep the existing pages, because getItemPosition is
  			// not overridden.
  			pager.setAdapter(imageAdapter);
  			pager.setCurrentItem(currentItem, false);
  			pager.setPagingEnabled(pagingEnabled);
  			// Sets the title only for the fixed pages. For an ordinary index this call does
  			// nothing.
  			pageSelectedMenuClick(currentItem);
		}
    }
    
    /**
     * Does the same adapter reset as menuClick, then applies the home-page state through
     * pageSelected(0). It also resets clickItem to the given index, which its callers pass as 0.
     */
    public void menu00Click(int pagerCount,int currentItem,boolean pagingEnabled){
		clickItem = currentItem;
		pager.setPagingEnabled(true);
		imageAdapter.setPagerCount(pagerCount);
    	imageAdapter.notifyDataSetChanged();
		pager.setAdapter(imageAdapter);
		pager.setCurrentItem(currentItem, false);
		pager.setPagingEnabled(pagingEnabled);
		pageSelected(0);
    }
    
	/**
	 * Opens KidsMain2Activity and stores this instance in its static kidsMainActivity field.
	 */
	public void menu0Click() {
		Intent intent = new Intent(kidsMainActivity,
				KidsMain2Activity.class);
		startActivity(intent);
		KidsMain2Activity.kidsMainActivity = kidsMainActivity;
	}
	
	/**
	 * Sets header and menu state for a page. Home hides the side menu and shows the markers.
	 * Ordinary pages show both and take the theme name as title. Fixed pages show only the side
	 * menu and keep the current title. Any other index hides both and uses the home title.
	 */
	private void pageSelected(int num){
		if(ordinaryThemes!=null){
			if(num==0){
				kids_main_rt_1.setVisibility(View.GONE);
				kids_main_rt_2.setVisibility(View.VISIBLE);
				sys_container_tv1.setText("小书迷王国");
				
				// Page 0 and page 1 each also reset the kids_view3 layout of live pages, through
				// initView2m1 and initView3m1.
				initView2m1();
			}else if(num<=countInit-1){
				if(num==1){
					kids_main_rt_1.setVisibility(View.VISIBLE);
					kids_main_rt_2.setVisibility(View.VISIBLE);
					if(ordinaryThemes!=null && ordinaryThemes.size()>=num){
						sys_container_tv1.setText(ordinaryThemes.get(num-1).getName());
					}
					
					initView3m1();
				}else{
					kids_main_rt_1.setVisibility(View.VISIBLE);
					kids_main_rt_2.setVisibility(View.VISIBLE);
					if(ordinaryThemes!=null && ordinaryThemes.size()>=num){
						sys_container_tv1.setText(ordinaryThemes.get(num-1).getName());
					}
				}
			}else if(num==countInit){
				kids_main_rt_1.setVisibility(View.VISIBLE);
				kids_main_rt_2.setVisibility(View.GONE);
			}else if(num==countInit+1){
				kids_main_rt_1.setVisibility(View.VISIBLE);
				kids_main_rt_2.setVisibility(View.GONE);
			}else if(num==countInit+2){
				kids_main_rt_1.setVisibility(View.VISIBLE);
				kids_main_rt_2.setVisibility(View.GONE);
			}else if(num==countInit+3){
				kids_main_rt_1.setVisibility(View.VISIBLE);
				kids_main_rt_2.setVisibility(View.GONE);
			}else{
				kids_main_rt_1.setVisibility(View.GONE);
				kids_main_rt_2.setVisibility(View.GONE);
				sys_container_tv1.setText("小书迷王国");
			}
		}
		// These two calls run even when ordinaryThemes is null. pointChange then does nothing, but
		// headChange still sets the header buttons.
		pointChange(num);
		headChange(num);
	}
	
	/**
	 * Sets the title from the fixed theme's name when menuClick lands on a fixed page. The
	 * visibility changes match pageSelected, and other indexes are ignored.
	 */
	private void pageSelectedMenuClick(int num){
		if(ordinaryThemes!=null){
			if(num==countInit){
				kids_main_rt_1.setVisibility(View.VISIBLE);
				kids_main_rt_2.setVisibility(View.GONE);
				
				if(topRankingThemes!=null){
					sys_container_tv1.setText(topRankingThemes.getName());
				}
			}else if(num==countInit+1){
				kids_main_rt_1.setVisibility(View.VISIBLE);
				kids_main_rt_2.setVisibility(View.GONE);
				
				if(restStoryThemes!=null){
					sys_container_tv1.setText(restStoryThemes.getName());
				}
			}else if(num==countInit+2){
				kids_main_rt_1.setVisibility(View.VISIBLE);
				kids_main_rt_2.setVisibility(View.GONE);
				
				if(birtPartyThemes!=null){
					sys_container_tv1.setText(birtPartyThemes.getName());
				}
			}else if(num==countInit+3){
				kids_main_rt_1.setVisibility(View.VISIBLE);
				kids_main_rt_2.setVisibility(View.GONE);
				
				if(videoThemes!=null){
					sys_container_tv1.setText(videoThemes.getName());
				}
			}
		}
	}
	
	/**
	 * On page 0, kids_main_iv_11 gets the highlighted background and every appended marker the
	 * plain one. On any other page, kids_main_iv_11 is plain and only marker child position+1 is
	 * highlighted.
	 */
	private void pointChange(int position){
		if(ordinaryThemes!=null){
			if(position==0){
				kids_main_iv_11.setBackgroundResource(R.drawable.kids_item_pg_name_bj);
				for(int j=2;j<kids_main_rt_2.getChildCount();j++){
					View iconView = kids_main_rt_2.getChildAt(j);
					ImageView kids_item_01_iv_1 = (ImageView) iconView
							.findViewById(R.id.kids_item_01_iv_1);
					kids_item_01_iv_1
					.setBackgroundResource(R.drawable.kids_item_pg_bj);
				}
			}else{
				kids_main_iv_11.setBackgroundResource(R.drawable.kids_item_pg_bj);
				for(int j=2;j<kids_main_rt_2.getChildCount();j++){
					View iconView = kids_main_rt_2.getChildAt(j);
					ImageView kids_item_01_iv_1 = (ImageView) iconView
							.findViewById(R.id.kids_item_01_iv_1);
					// For example, page 1 highlights child 2, the first appended marker. Fixed
					// pages such as countInit point past the last child and highlight none.
					if(position+1==j){
						kids_item_01_iv_1
						.setBackgroundResource(R.drawable.kids_item_pg_name_bj);
					}else{
						kids_item_01_iv_1
						.setBackgroundResource(R.drawable.kids_item_pg_bj);
					}
				}
			}
		}
	}
	
	/**
	 * Index -2 shows only kids_common_iv_right, indexes 0 to 5 show only kids_common_iv_right_2,
	 * and anything else hides both. With countInit 4, pages 4 and 5 keep the right_2 button while
	 * pages 6 and 7 show neither.
	 */
	private void headChange(int position){
		switch(position){
		case -2:
			kids_common_iv_right.setVisibility(View.VISIBLE);
			kids_common_iv_right_2.setVisibility(View.GONE);
			break;
		case 0:
			kids_common_iv_right.setVisibility(View.GONE);
			kids_common_iv_right_2.setVisibility(View.VISIBLE);
			break;
		case 1:
			kids_common_iv_right.setVisibility(View.GONE);
			kids_common_iv_right_2.setVisibility(View.VISIBLE);
			break;
		case 2:
			kids_common_iv_right.setVisibility(View.GONE);
			kids_common_iv_right_2.setVisibility(View.VISIBLE);
			break;
		case 3:
			kids_common_iv_right.setVisibility(View.GONE);
			kids_common_iv_right_2.setVisibility(View.VISIBLE);
			break;
		case 4:
			kids_common_iv_right.setVisibility(View.GONE);
			kids_common_iv_right_2.setVisibility(View.VISIBLE);
			break;
		case 5:
			kids_common_iv_right.setVisibility(View.GONE);
			kids_common_iv_right_2.setVisibility(View.VISIBLE);
			break;
		default:
			kids_common_iv_right.setVisibility(View.GONE);
			kids_common_iv_right_2.setVisibility(View.GONE);
			break;
		
		}
	}
	
	/**
	 * The index of the last jump made through menuClick or menu00Click, starting at 0. The
	 * initViewNew3 methods compare it with 1.
	 */
	private int clickItem;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// From here on, every image Handler ignores incoming messages, and later loads receive
		// false.
		isActive = false;
	}
	
	/**
	 * Static, so these values are shared by every instance of this activity and persist for as
	 * long as the class stays loaded.
	 */
	public static String bookThemeName = "";
	public static int bookPosition = -1;
}
