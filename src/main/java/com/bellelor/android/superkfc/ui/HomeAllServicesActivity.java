/*
 * Shows every service icon group in a pull-down list, where each row holds a section title, an
 * optional banner and a grid of icons. Data comes from HomeManager, first from its cached copy and
 * then from a network request that falls back to that cache; each success sends message 0 to
 * page_icons_allHandler. That handler has listViewHandler_3 refresh the adapter on the main thread
 * and then walks the visible cells. Icons and banners that load later arrive through
 * gridViewHandler_3 and gridViewHandler_3_ad. Those handlers find the matching visible view by the
 * list row and grid cell positions stored in the view holders.
 */
package com.bellelor.android.superkfc.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.githang.statusbar.StatusBarCompat;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IDownloadManager;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.common2.graphics.BitmapUtils;
import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.RequestListener;
import com.pelverix.android.common2.lang.StringUtils;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.CouponManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.vo.BaseImageObj;
import com.bellelor.android.superkfc.vo.PageIconsAll;
import com.bellelor.android.superkfc.vo.PageIconsPh;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.bellelor.android.superkfc.widget.PullDownView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen listing all service icon sections; its handlers are field-initialised during
 * construction, so they bind to the main thread's looper and run their work there.
 */
public class HomeAllServicesActivity extends BaseActivity{

	private PullDownView mPullDownView_3;
	private ListView mListView_3;
	
	
	private BannerListAdapter_3 bannerListAdapter_3;
	/**
	 * Same object as this, kept so anonymous listeners and handlers can pass the activity as a
	 * Context.
	 */
	HomeAllServicesActivity  homeAllServicesActivity;
	
	/**
	 * Sections to show, replaced whole on each successful parse; both adapters read it directly,
	 * and null means an empty list.
	 */
	private List<PageIconsAll> pageIconsAlls;//首页要展示的
	/**
	 * Download service passed to CouponManager.loadDownImage for grid icons and banners, so it
	 * must be looked up before any row is bound.
	 */
	public IDownloadManager downloadMgr;
	/**
	 * Looks up the download service before initView and initData, so the adapters have it and the
	 * adapter exists before data messages reach listViewHandler_3.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_home_allservices);
		 homeAllServicesActivity = this;
		 downloadMgr = (IDownloadManager)BeldeRia.singleton().getServiceLocator().lookupService("DOWNLOAD_SERVICE");
		 StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
		 initView();
		 initData();
		 //talkingData ====================================================
		 TCAgent.onEvent(homeAllServicesActivity,"APP3_AllService_PageView", "APP3_AllService_PageView", HomeManager.getInstance().getTCMapUserCode(homeAllServicesActivity));
	}
	
	
	private void initView(){
		    
		View common_iv_back = findViewById(R.id.common_iv_back);
		common_iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//TalkingData  =====================================================
				TCAgent.onEvent(homeAllServicesActivity,"APP3_AllService_Back_Click","APP3_AllService_Back_Click",HomeManager.getInstance().getTCMapUserCode(homeAllServicesActivity));
				finish();
			}
		});
		
		// Refresh and load-more work only by posting messages 1 and 2 from a short-lived
		// background thread, so the adapter update and the pull view callbacks run on the main
		// thread.
		mPullDownView_3 = (PullDownView)findViewById(R.id.home_pulldown_view3);
		mPullDownView_3.setOnPullDownListener(new PullDownView.OnPullDownListener() {
			@Override
			public void onRefresh() {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = listViewHandler_3.obtainMessage(1);
						msg.obj = "After refresh " + System.currentTimeMillis();
						msg.sendToTarget();
					}
				}).start();
			}

			@Override
			public void onMore() {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = listViewHandler_3.obtainMessage(2);
						msg.obj = "After more " + System.currentTimeMillis();
						msg.sendToTarget();
					}
				}).start();
			}
		});

		// A transparent selector and a non-clickable list mean only the inner grid cells and
		// banners react to taps, with no row highlight.
		mListView_3 = mPullDownView_3.getListView();
		mPullDownView_3.getListView().setClickable(false);
		mPullDownView_3.getListView().setSelector(new ColorDrawable(0));
		bannerListAdapter_3 = new BannerListAdapter_3(this);
		mListView_3.setAdapter(bannerListAdapter_3);
		mPullDownView_3.enableAutoFetchMore(true, 1);
	}
	
	
	
	
	/**
	 * Shows cached data at once, then always starts the network request through page_icons_all,
	 * whose result replaces the list again.
	 */
	private void initData(){
		try {
			// Mode 1 with null content reads the cached copy; index 0 holds a status string, where
			// 0 means success, and index 1 holds the content to parse.
			String[] res_page_icons_ph = HomeManager.getInstance().getPageIconsAll(homeAllServicesActivity, null,1);
			// A status that is not a number throws; the catch logs it and the network request
			// below still runs.
			if(Integer.valueOf(res_page_icons_ph[0])==0){//成功
				this.pageIconsAlls = HomeManager.getInstance().getPageIconsAll(homeAllServicesActivity, res_page_icons_ph[1]);
				Message msg = new Message();
    			msg.what = 0;
    			page_icons_allHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	    page_icons_all();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	
	//ListView实现
	public final class BannerViewHolder_3  {
		public GridView   home_view_me_gridview3;
		public TextView   home_item3_tv_1;
		public LinearLayout     home_item3_rt_3;
		public ImageView        home_view_iv_10;
		
		ImageView        home_allservice_v_1;
		/**
		 * Row index of the current bind, rewritten on every reuse; the image handlers compare it
		 * with grid cell and image positions.
		 */
		public int              position;//位置
		
	}
	
	
	
	/**
	 * One row per PageIconsAll section; getCount reads pageIconsAlls live, so notifyDataSetChanged
	 * picks up a newly assigned list.
	 */
	private class BannerListAdapter_3 extends BaseAdapter {
		private Context mContext;
		public BannerListAdapter_3(Context context) {
			this.mContext = context;
		}

		@Override
		public int getCount() {
			return pageIconsAlls != null?pageIconsAlls.size():0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses the row holder and builds a new GridImageAdapter_3 on every bind, so the grid
		 * always reflects the section at this row position.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			try{
			BannerViewHolder_3  bannerViewHolder  = null;
			 if (convertView == null) {
				 LayoutInflater mInflater = LayoutInflater.from(mContext);
				 convertView = mInflater.inflate(R.layout.home_item_view3, null);
				 
				 GridView   	   home_view_me_gridview3 = (GridView)convertView.findViewById(R.id.home_view_me_gridview3);
				 TextView    	   home_item3_tv_1 = (TextView)convertView.findViewById(R.id.home_item3_tv_1);
				 LinearLayout      home_item3_rt_3   = (LinearLayout)convertView.findViewById(R.id.home_item3_rt_3);
				 
				 ImageView        home_view_iv_10    =  (ImageView)convertView.findViewById(R.id.home_view_iv_10);
				 ImageView        home_allservice_v_1    =  (ImageView)convertView.findViewById(R.id.home_allservice_v_1);
				 bannerViewHolder = new BannerViewHolder_3();
				 bannerViewHolder.home_view_me_gridview3  =  home_view_me_gridview3;
				 bannerViewHolder.home_item3_tv_1         =  home_item3_tv_1;
				 bannerViewHolder.home_item3_rt_3         =  home_item3_rt_3;
				 bannerViewHolder.home_view_iv_10         =  home_view_iv_10;
				 bannerViewHolder.home_allservice_v_1     =  home_allservice_v_1;
				 bannerViewHolder.position = position;
				 convertView.setTag(bannerViewHolder);
			 }else{
				    bannerViewHolder = (BannerViewHolder_3)convertView.getTag();
				    bannerViewHolder.position = position;
			 }
				// The grid adapter takes the holder's position, which was just set to this bind's
				// position in either branch above.
				GridImageAdapter_3 gridImageAdapter_3 = new GridImageAdapter_3(mContext, bannerViewHolder.position);
				bannerViewHolder.home_view_me_gridview3.setAdapter(gridImageAdapter_3);
				bannerViewHolder.home_view_me_gridview3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int position_1, long arg3) {
						  try{
							  // position is the row, so it picks the section, and position_1 is
							  // the tapped cell within that section's icons.
							  if(pageIconsAlls!=null&&pageIconsAlls.size()>position){
								  PageIconsAll pageIconsAll = pageIconsAlls.get(position);
								  PageIconsPh pageIconsPh = pageIconsAll.getTempPageIocns().get(position_1);
								  pageIconsPhClick(pageIconsPh); 
								//TalkingData  =====================================================
								  TCAgent.onEvent(homeAllServicesActivity,"APP3_HS_"+(pageIconsPh!=null?pageIconsPh.getName()+"_"+pageIconsAll.getTypeName():null)+"_Click", "APP3_HS_"+(pageIconsPh!=null?pageIconsPh.getName()+"_"+pageIconsAll.getTypeName():null)+"_Click",HomeManager.getInstance().getTCMapUserCode(homeAllServicesActivity));
							  }
					   }catch(Exception e){
						   e.printStackTrace();
					   }
					}
				});
				
				/**
				 * 解决GridView 在 ListView 中滚动 的问题
				 */
				bannerViewHolder.home_view_me_gridview3.setOnTouchListener(new View.OnTouchListener() {
		            // Consuming ACTION_MOVE keeps the grid from scrolling on its own, so drags go
		            // to the outer list; returning false for other actions lets taps reach the
		            // item click listener.
		            @Override
		            public boolean onTouch(View view, MotionEvent ev) {
		                switch(ev.getAction()){
		                    case MotionEvent.ACTION_DOWN:
		                        break;
		                    case MotionEvent.ACTION_MOVE: //忽略滑动即可
		                        return true;
		                    case MotionEvent.ACTION_CANCEL:
		                        break;
		                }
		                return false;
		            }
		        });
				//广告的赋值
				if(pageIconsAlls!=null&&pageIconsAlls.size()>position){
					 PageIconsAll pageIconsAll = pageIconsAlls.get(position);
					 bannerViewHolder.home_item3_tv_1.setText(pageIconsAll.getTypeName());
					 if(pageIconsAll.getTempAdvertiseIocns()!=null&&pageIconsAll.getTempAdvertiseIocns().size()>0){
						 bannerViewHolder.home_item3_rt_3.setVisibility(View.VISIBLE);
						 final PageIconsPh  pageIconsPh = pageIconsAll.getTempAdvertiseIocns().get(0);
						 
						 // The banner is requested at the full screen width in pixels; the row
						 // position and gridViewHandler_3_ad go with it, and that handler matches
						 // a delivered image back to this row by position.
						 DisplayMetrics dm = new DisplayMetrics();
						 getWindowManager().getDefaultDisplay().getMetrics(dm);
						 int mScreenWidth =dm.widthPixels;
						 Bitmap bitmap_1 = CouponManager.getInstance().loadDownImage(homeAllServicesActivity,downloadMgr,isActive, mScreenWidth,null, pageIconsPh.getIconPath(), position, null, gridViewHandler_3_ad);
						 if(null!=bitmap_1&&!bitmap_1.isRecycled()){
							 bannerViewHolder.home_view_iv_10.setImageBitmap(bitmap_1);
						 }
						 bannerViewHolder.home_item3_rt_3.setOnClickListener(new  View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									// The analytics event numbers banners from one, so the banner
									// in row 0 is logged as HS_AD1.
									pageIconsPhClick(pageIconsPh);
									//TalkingData  =====================================================
									TCAgent.onEvent(homeAllServicesActivity,"HS_AD"+(position+1)+"_Click", "HS_AD"+(position+1)+"_Click", getTCMapForHS_AD_Click(pageIconsPh.getName()));
									
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						 
					 }else{
						 bannerViewHolder.home_item3_rt_3.setVisibility(View.GONE);
					 }
				 }
				
				//去掉最后一个View 
				if(pageIconsAlls!=null&&pageIconsAlls.size()-1==position){
					// The last row hides its bottom divider with INVISIBLE, which keeps its space;
					// every other row shows it again, since the view may have been the last row
					// before reuse.
					bannerViewHolder.home_allservice_v_1.setVisibility(View.INVISIBLE);
				}else{
					bannerViewHolder.home_allservice_v_1.setVisibility(View.VISIBLE);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			return convertView;
		}
	}
	
	/**
	 * Builds the analytics map for a banner tap: bannerName only if non-empty, plus userCode from
	 * the login record's tpsu object.
	 */
	private Map getTCMapForHS_AD_Click(String bannerName){
		Map kv = new HashMap();
		if(StringUtils.isNotEmpty(bannerName)){
		 kv.put("bannerName", bannerName);
		}
		// A failure while reading the login record is logged and the map is returned with only the
		// banner name.
		try {
			LoginManager  loginManager = LoginManager.getInstance();
			UserLogin  userLogin = loginManager.geUserLogin(homeAllServicesActivity);
			if(userLogin!=null&&userLogin.getTpsu()!=null){
				kv.put("userCode", userLogin.getTpsu().getString("userCode"));
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return  kv;
	}
	
	
	/**
	 * Runs on the main thread: 1 refreshes the list and ends the pull-refresh state, 2 ends the
	 * load-more state, and 0 ends the load state.
	 */
	private Handler listViewHandler_3 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mPullDownView_3.notifyDidLoad();
				break;
			case 1:
				bannerListAdapter_3.notifyDataSetChanged();
				mPullDownView_3.notifyDidRefresh();
				break;
			
			case 2:
				mPullDownView_3.notifyDidMore();
				break;
			}
		}
	};	
	
	/**
	 * Grid of icons for one section; it captures that section's icon list at construction, so a
	 * later list replacement needs a new adapter, which each row rebind provides.
	 */
	private class  GridImageAdapter_3 extends BaseAdapter {
		private Context mContext;
		private int  paPosition=0;
		private  List<PageIconsPh> tempPageIocns;
		public GridImageAdapter_3(Context context,int paPosition) {
			this.mContext = context;
			this.paPosition = paPosition;
			// An out-of-range section index leaves tempPageIocns null, which gives an empty grid.
			if(pageIconsAlls!=null&&pageIconsAlls.size()>paPosition){
				 PageIconsAll pageIconsAll = pageIconsAlls.get(paPosition);
				 tempPageIocns = pageIconsAll.getTempPageIocns();
			 }
		}
		
		@Override
		public int getCount() {
			return tempPageIocns!=null?tempPageIocns.size():0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses the cell holder and stamps it with the cell and section positions on every bind,
		 * so gridViewHandler_3 and refreshNumber can map a visible cell back to its icon.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			try{
			GridViewHolder  gridViewHolder  = null;
			 if (convertView == null) {
				 LayoutInflater mInflater = LayoutInflater.from(mContext);
				 convertView = mInflater.inflate(R.layout.gridview_view3_item, null);
				 
				 RelativeLayout   home_gridmore_rt_1 = (RelativeLayout)convertView.findViewById(R.id.home_gridmore_rt_3);
				 ImageView        home_item_image    =  (ImageView)convertView.findViewById(R.id.home_item_image_3);
				 TextView         home_item_text = (TextView)convertView.findViewById(R.id.home_item_text_3);
				 TextView         home_numberlimit_tv =  (TextView)convertView.findViewById(R.id.home_numberlimit_tv_3);
				 convertView.findViewById(R.id.home_item_image_src_rt_3);
				 convertView.findViewById(R.id.home_item_image_tv_rt_3);
				 convertView.findViewById(R.id.home_item_image_dtsj_3);
				 
				 gridViewHolder = new GridViewHolder();
				 gridViewHolder.home_item_image = home_item_image;
				 gridViewHolder.home_item_text  =  home_item_text;
				 gridViewHolder.home_gridmore_rt_1  = home_gridmore_rt_1;
				 
				 convertView.setTag(gridViewHolder);
			 }else{
				    gridViewHolder = (GridViewHolder)convertView.getTag();
			 }
			   gridViewHolder.position    = position; 
			   gridViewHolder.paposition  = this.paPosition; 
			   
			   if(tempPageIocns!=null&&tempPageIocns.size()>position){
				 if(tempPageIocns.get(position)!=null) {
					atLine(tempPageIocns.size(),3);
					atLine(position+1,3);
					PageIconsPh  pageIconsPh =  tempPageIocns.get(position);
					gridViewHolder.home_item_text.setText(pageIconsPh.getName());
					if(pageIconsPh.getIconPath()!=null){
						// Disabled icons go through CouponManager so the bitmap can be greyed with
						// BitmapUtils.getGreyBitmap; a later arrival is greyed again by
						// gridViewHandler_3.
						if(!pageIconsPh.isEnable()){
							Bitmap bitmap_1 = CouponManager.getInstance().loadDownImage(homeAllServicesActivity,downloadMgr,isActive, null, null, pageIconsPh.getIconPath(), position, null, gridViewHandler_3);
							if(null!=bitmap_1&&!bitmap_1.isRecycled() ){
								  Bitmap bitmap_gray = BitmapUtils.getGreyBitmap(bitmap_1);
								  if(null!=bitmap_gray&&!bitmap_gray.isRecycled() ){
								  gridViewHolder.home_item_image.setImageBitmap(bitmap_gray); 
								  }
							}
						}else{
							// Enabled icons load through Glide from the URL built by
							// getHttpUrlByUrl, keep the source image in the disk cache and show
							// home_jm1 on error.
							Glide.with(homeAllServicesActivity).load(CouponManager.getInstance().getHttpUrlByUrl(pageIconsPh.getIconPath()))
							.error(R.drawable.home_jm1).diskCacheStrategy(DiskCacheStrategy.SOURCE) .into(gridViewHolder.home_item_image);
						}
					}
					pageIconsNumbeRefresh(pageIconsPh,gridViewHolder);
				  }
			   }
			}catch(Exception e){
				e.printStackTrace();
			}
			return convertView;
		}
	}
	
	 /**
	  * Cell holder; position is the index within the section's icons and paposition is the
	  * section's row index.
	  */
	 private class GridViewHolder { 
		  public RelativeLayout   home_gridmore_rt_1;
		  public ImageView        home_item_image;
		  public TextView         home_item_text;
		  //当前的位置 
		  public int  position;
		  public int  paposition;
		  
		}
	 
	 /**
	  * Number of rows needed for count items at per items a row, that is count divided by per
	  * rounded up; for example 7 and 3 give 2 with remainder 1, so 3, while 6 and 3 give exactly
	  * 2.
	  */
	 public  int  atLine(int count,int per){
		    int i = count/per;
		    int j  = count%per;
		    if(j!=0){
		    	i = i+1;
		    }
		    return i;
	 }
	
	/**
	 * Called for each bound cell from GridImageAdapter_3.getView and for each visible cell from
	 * refreshNumber, with the icon and that cell's holder.
	 */
	public void pageIconsNumbeRefresh(PageIconsPh pageIconsPh ,GridViewHolder  bannerViewHolder){
	}
	 
	/**
	 * Hands the tap to the handler held in HomeActivity's static homeActivity field; any exception
	 * from that call, including when the field is not set, is logged and dropped.
	 */
	public void pageIconsPhClick(PageIconsPh pageIconsPh ){
		try {
			HomeActivity.homeActivity.pageIconsPhClick(pageIconsPh);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	 
	/**
	 * Result of loading the section data: 100000 shows a network error toast, and 0 refreshes the
	 * list through listViewHandler_3 and then walks the visible cells.
	 */
	private Handler page_icons_allHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 100000:
					Toast.makeText(homeAllServicesActivity,  "网络请求出错，请重试！", Toast.LENGTH_SHORT).show();
					break;
				case 0:
					//已经更新完成 需要更新数据
					new Thread(new Runnable() {
						@Override
						public void run() {
							Message msg = listViewHandler_3.obtainMessage(1);
							msg.obj = "After refresh " + System.currentTimeMillis();
							msg.sendToTarget();
						}
					}).start();
					//页面刷新
					refreshNumber();
					
					break;
				}
			}
		};
		
		private Handler gridViewHandler_3 = new Handler() {
			public void handleMessage(Message msg) {
 			// Image results are dropped while the activity's isActive flag is false.
 			if(!HomeAllServicesActivity.this.isActive){
				  return;
			}  
		      switch (msg.what) {
		      case 1:                 
                  try {
                	  final BaseImageObj imageObj = (BaseImageObj) msg.obj;
                	  // Scans only the views on screen, because rows and cells off screen get
                	  // their images when they are next bound.
                	  for(int m =0;m<mListView_3.getChildCount();m++){
	           			View v_3 = mListView_3.getChildAt(m); 
	           			BannerViewHolder_3 bannerViewHolder_3 = (BannerViewHolder_3)v_3.getTag();
	           			if(bannerViewHolder_3!=null ){
	           				GridView  home_view_me_gridview3  =  bannerViewHolder_3.home_view_me_gridview3 ;
	           				for(int i =0;i<home_view_me_gridview3.getChildCount();i++){
		           				View   convertView = home_view_me_gridview3.getChildAt(i);
		           				if(convertView.getTag()!=null){
		           					 GridViewHolder  bannerViewHolder = (GridViewHolder)convertView.getTag();
		           					 ImageView    iv_03   = bannerViewHolder.home_item_image;
		           					 // A cell matches when its holder still belongs to the row it
		           					 // sits in and its cell index equals the image's position; the
		           					 // break below ends only this row's cell scan, and the outer
		           					 // loop goes on to the other visible rows.
		           					 if(bannerViewHolder.paposition==bannerViewHolder_3.position&&bannerViewHolder.position==imageObj.getPosition()){
		           						if(null!=iv_03&&imageObj.getBitmap()!=null&&!imageObj.getBitmap().isRecycled() ){
		           							iv_03.setImageBitmap(imageObj.getBitmap()); 
		           							if(pageIconsAlls!=null && pageIconsAlls.size()>bannerViewHolder.paposition ){
		   									  PageIconsAll pageIconsAll = pageIconsAlls.get(bannerViewHolder.paposition);
		   									 PageIconsPh p = pageIconsAll.getTempPageIocns().get(bannerViewHolder.position);
		   									  // After setting the raw bitmap, disabled icons are
		   									  // replaced with a greyed copy, matching the look
		   									  // chosen in GridImageAdapter_3.getView.
		   									  if(!p.isEnable()){
		   										  Bitmap bitmap_gray = BitmapUtils.getGreyBitmap(imageObj.getBitmap());
		   											 if(null!=bitmap_gray&&!bitmap_gray.isRecycled() ){
		   												iv_03.setImageBitmap(bitmap_gray); 
		   											 }
		   									  }else{
		   										 if(null!=imageObj.getBitmap()&&!imageObj.getBitmap().isRecycled() ){
		   											iv_03.setImageBitmap(imageObj.getBitmap()); 
		   										 }
		   									  }
		   								  }
		           						}break;
		           					 } 
		           				} 
	           				} 
	           			}
                	  }
                  } catch (Exception e) {
                	  e.printStackTrace();
                  }
                  break;
              }
         } };
            
         
     //广告处理---------------------------------
     private Handler gridViewHandler_3_ad = new Handler() {
			// Places a downloaded banner in the visible row whose position equals the image's
			// position, then stops scanning at the first match.
			public void handleMessage(Message msg) {
				if (!HomeAllServicesActivity.this.isActive) { return; }
				switch (msg.what) {
				case 1:
					try { 
						final BaseImageObj imageObj = (BaseImageObj) msg.obj;
						for (int m = 0; m < mListView_3.getChildCount(); m++) {
							View v_3 = mListView_3.getChildAt(m);
							BannerViewHolder_3  bannerViewHolder_3  = ( BannerViewHolder_3)v_3.getTag();
							ImageView iv_03 = bannerViewHolder_3.home_view_iv_10;
							if (bannerViewHolder_3.position==imageObj.getPosition()) {
								if (null != iv_03 && imageObj.getBitmap() != null && !imageObj.getBitmap().isRecycled()) {
									iv_03.setImageBitmap(imageObj.getBitmap());
								}
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		}
	};
	//广告处理 end --------------
	
	
	public void page_icons_all(){
    	
    	// The network result wins when it parses; otherwise, whether the response is bad or the
    	// request fails, the cached copy is used, and the error toast shows only when both fail.
    	HomeManager.getInstance().page_icons_all(homeAllServicesActivity,  new RequestListener() {

					// On a network failure, mode 1 with null content falls back to the cached
					// copy.
					public void onError(HttpException paramHttpException) {
						//网络故障   ----以前缓存为准  在解析
						 String[] res_page_icons_ph = HomeManager.getInstance().getPageIconsAll(homeAllServicesActivity, null,1);
						if(Integer.valueOf(res_page_icons_ph[0])==0){//成功
							HomeAllServicesActivity.this.pageIconsAlls = HomeManager.getInstance().getPageIconsAll(homeAllServicesActivity, res_page_icons_ph[1]);
							Message msg = new Message();
			    			msg.what = 0;
			    			page_icons_allHandler.sendMessage(msg);
						}else{//提示错误   无网络   无数据
							Message msg = new Message();
			    			msg.what = 100000;
			    			page_icons_allHandler.sendMessage(msg);
						}
					}

					public void onComplete(String paramString){
						// Mode 2 parses the fresh response; a status of 0 replaces the list, and
						// any other status falls back to the cache as in onError.
						String[] res_page_icons_ph = HomeManager.getInstance().getPageIconsAll(homeAllServicesActivity, paramString,2);
						if(Integer.valueOf(res_page_icons_ph[0])==0){//成功
							HomeAllServicesActivity.this.pageIconsAlls = HomeManager.getInstance().getPageIconsAll(homeAllServicesActivity, res_page_icons_ph[1]);
							Message msg = new Message();
			    			msg.what = 0;
			    			page_icons_allHandler.sendMessage(msg);
						}else{
							 res_page_icons_ph = HomeManager.getInstance().getPageIconsAll(homeAllServicesActivity, null,1);
							if(Integer.valueOf(res_page_icons_ph[0])==0){//成功
								HomeAllServicesActivity.this.pageIconsAlls = HomeManager.getInstance().getPageIconsAll(homeAllServicesActivity, res_page_icons_ph[1]);
								Message msg = new Message();
				    			msg.what = 0;
				    			page_icons_allHandler.sendMessage(msg);
							}else{//提示错误   无网络   无数据
								Message msg = new Message();
				    			msg.what = 100000;
				    			page_icons_allHandler.sendMessage(msg);
							}
						}
					}
		});
    }
	
	 private Integer  nowfirstViewY = 0;
	 private Integer  nowLastViewY = 0;
 
	 	/**
	 	 * Walks every visible grid cell and passes its icon and holder to pageIconsNumbeRefresh;
	 	 * the section comes from the cell's paposition and the icon from its position.
	 	 */
	 	public void refreshNumber(){
		   try {
			   for(int m =0;m<mListView_3.getChildCount();m++){
  				View v_3 = mListView_3.getChildAt(m); 
  				BannerViewHolder_3 bannerViewHolder_3 = (BannerViewHolder_3)v_3.getTag();
  				if(bannerViewHolder_3!=null ){
  					GridView  home_view_me_gridview3  =  bannerViewHolder_3.home_view_me_gridview3 ;
  					for(int i =0;i<home_view_me_gridview3.getChildCount();i++){
   					 	View convertView = home_view_me_gridview3.getChildAt(i);
   					 	if(convertView.getTag()!=null){
   					 		GridViewHolder  bannerViewHolder = (GridViewHolder)convertView.getTag();
   					 		PageIconsPh temppageIconsPh = null;
   					 		if(pageIconsAlls!=null){
   					 			// A section or icon lookup that throws ends the whole walk,
   					 			// because the single catch below surrounds both loops.
   					 			PageIconsAll pageIconsAll  =pageIconsAlls.get(bannerViewHolder.paposition);
       					 		if(pageIconsAll!=null&&pageIconsAll.getTempPageIocns()!=null&&pageIconsAll.getTempPageIocns().get(bannerViewHolder.position)!=null){
       					 			temppageIconsPh = pageIconsAll.getTempPageIocns().get(bannerViewHolder.position);
       						}
   					 		}
   					 		final  PageIconsPh pageIconsPh = temppageIconsPh;
   					 		
   					 		if(pageIconsPh!=null){
   					 			//数字刷新处理
   					 			pageIconsNumbeRefresh(pageIconsPh,bannerViewHolder);
   					 		}
   					 	} 
				}
  			}
		}
			 
	  }catch(Exception e){
		e.printStackTrace();
	}
 }
	
}
