/*
 * Shows a full-screen, swipeable gallery of images listed in the "option" intent extra, a JSON
 * object with a "files" array of entries holding "title" and "url", plus a "curr" start index.
 * initView parses it, adds a page indicator through prepareData and hands pages to
 * ViewPagerAdapter, whose instantiateItem calls getView. getView decodes a local file or a cached
 * download straight away; for an uncached web URL it shows the placeholder and starts a thread
 * that downloads, saves and records the file, then posts the bitmap to mHandler, which swaps it
 * into the attached page whose tag matches. isActive, cleared in onDestroy, stops that thread and
 * the handler from acting after the screen is gone.
 */
package com.bellelor.mos.atmobile.uiwidget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IStorageManager;
import com.hp.belderia.service.IUtilManager;
import com.bellelor.mos.atmobile.R;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.graphics.BitmapUtils;
import com.pelverix.android.common2.lang.FileUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.toast.widget.Toast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 查看图片界面
 */
public class ImageShowActivity extends Activity implements ViewPager.OnPageChangeListener{
	private MyViewPager mViewPager;
	private LinearLayout llPoints;//装了一堆小点
	private List<MyPhotoView> imageViewList;
	//底部文字控件
	private TextView ll_tx1;
	private ViewPagerAdapter adapter ;
	/**
	 * Index of the page on screen; onPageSelected reads it to turn the old dot off before storing
	 * the new index.
	 */
	private int previousSelectPosition = 0;
	/**
	 * Stays null when the option JSON fails to parse, and getViewCount then gives 0 pages.
	 */
	private JSONArray files;
	private Integer curr;
	
	/**
	 * True from onCreate until onDestroy; read by download threads and by mHandler.
	 */
	private boolean isActive;
	private int screenW;
	private int screenH;
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    // Any setup failure is only printed, so the activity stays open even if initView stops
	    // partway.
	    try {
	        getWindow().setSoftInputMode(
	        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	        super.onCreate(savedInstanceState);
	        // Must come before setContentView, which runs later inside initView.
	        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        isActive = true;
	        imageViewList = new ArrayList<MyPhotoView>();
	        // If the first placeholder is not a BitmapDrawable or cannot be loaded, the second
	        // resource is used instead.
	        try{
	        	noImage = ((BitmapDrawable)getResources().getDrawable(R.drawable.housetec_nobg)).getBitmap();
	        }catch (Exception e) {
				e.printStackTrace();
				noImage = ((BitmapDrawable)getResources().getDrawable(R.drawable.housetec_nobg_y)).getBitmap();
			}
	        initView();
	    }catch(Exception e){
	        e.printStackTrace();
	    }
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
    	isActive = false;
	    super.onDestroy();
	}
	private void initView(){
		Bundle extras = getIntent().getExtras();
		String option = extras.getString("option");
		LogUtils.i("applog", "------gallery,"+option);
		try {
			JSONObject jsonArgs = new JSONObject(option);
			files = jsonArgs.getJSONArray("files");
			// curr and the page position both start at "curr"; if parsing fails the position stays
			// 0.
			previousSelectPosition = curr = jsonArgs.getInt("curr");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		screenW = this.getWindowManager().getDefaultDisplay().getWidth();
		screenH = this.getWindowManager().getDefaultDisplay().getHeight();
		// One null slot per file, so getView's lookup by position stays in range.
		for (int i = 0; i < getViewCount(); i++) {
			imageViewList.add(null);;
		}
		
		setContentView(R.layout.image_gallery);
		
		mViewPager  = (MyViewPager) findViewById(R.id.viewpager);
		llPoints = (LinearLayout) findViewById(R.id.point_linearlayout);
		ll_tx1 =  (TextView) findViewById(R.id.ll_tx1);
		
		// Builds the dots that the indicator update below enables, so it must run first.
		prepareData();
		
		adapter  = new ViewPagerAdapter();
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(this);
		
		// Initial indicator state for the start page, following the same count rules as
		// onPageSelected.
		if (getViewCount()>1&&getViewCount()<=5) {//显示圆点
			llPoints.getChildAt(previousSelectPosition+1).setEnabled(true);
		}else if (getViewCount()>5){
			ll_tx1.setText(previousSelectPosition+1+"/"+getViewCount());
			
		}
		mViewPager.setCurrentItem(previousSelectPosition);
	}
	
	
	/**
	 * 按图片数量准备底部的页码指示(圆点或文字)
	 */
	private void prepareData() {
		// With 0 or 1 image there is no indicator; with 2 to 5 there is one dot per image; with
		// more than 5 a text like "3/7" is shown instead.
		if (getViewCount()<=1) {
			//不用设置圆点，直接不显示了
			ll_tx1.setVisibility(View.GONE);
		}else if (getViewCount()>1&&getViewCount()<=5) {
			ll_tx1.setVisibility(View.GONE);
			//准备小圆点,也就是把图片标签加入到LinearLayout中
			int pointSize = DeviceUtils.dip2px(ImageShowActivity.this, 4);//数据点大小
			int pointMargin = DeviceUtils.dip2px(ImageShowActivity.this, 16);
			for (int i = 0; i < getViewCount(); i++) {
				View v = new View(ImageShowActivity.this);
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.mainpage_pagenum));
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(pointSize,
						pointSize);
				if (i==0) {
					layoutParams.leftMargin = 0;//第一个不用设置间隔
				}else {
					layoutParams.leftMargin = pointMargin;
				}
				v.setLayoutParams(layoutParams);
				// Every dot starts disabled; the enabled state is what marks the current page.
				v.setEnabled(false);
				
				llPoints.addView(v);
			}
		}else {
			ll_tx1.setVisibility(View.VISIBLE);
		}
	}
	
	private Integer getViewCount() {
		return files!=null?files.length():0;
	}
	
	Bitmap noImage;
	/**
	 * Returns the page view for one file, building it when the slot in imageViewList is null.
	 */
	private View getView(final int position){
		// Storage service that maps a remote URL to the local path of its saved download.
		final IStorageManager smgr = (IStorageManager) BeldeRia.singleton().getServiceLocator().lookupService("STORAGE_SERVICE");
		MyPhotoView view = imageViewList.get(position);
		if (view == null){
			try{
				Bitmap bm;
				//首次新建
				final MyPhotoView imageView = new MyPhotoView(this);
				view = imageView;
				// The tag lets mHandler find this view when a download for the same position
				// finishes.
				imageView.setTag(position);
				imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
					@Override
					public void onPhotoTap(View arg0, float arg1, float arg2) {
						ImageShowActivity.this.finish();
					}
				});
				JSONObject file = files.getJSONObject(position);
				// An entry lacking "title" or "url" throws here, and the catch below returns the
				// view already built, with no bitmap set.
				file.getString("title");
				final String url = file.getString("url");
				//链接或者本地文件
				if (url.contains("http://") || url.contains("https://")) {
					String f = smgr.getProperty(url);//本地是否有图片缓存
					if (f!=null) 
					{
						
						bm = BitmapFactory.decodeFile(f, new BitmapFactory.Options());
						// An unreadable cached file shows the placeholder and drops the mapping,
						// so the next build downloads again.
						if (bm == null){
							bm = noImage;
							smgr.removeProperty(url);
						}
					}else
					{
						bm = noImage;
						final String target  = FileUtils.getExternalDir(this,"downloads", 0);
						// Millisecond time plus position keeps names apart for pages started in
						// the same millisecond.
						final String fileName = new Date().getTime()+"_"+position+".jpg";
						final String targetFie = target + "/" + fileName;
						new Thread(new Runnable() {
							@Override
							public void run() {
								// isActive is checked once, before the download starts.
								if (isActive){
									final Bitmap bm = BitmapUtils.getHttpBitmap(url);
									if (bm != null){
										// A failed save is only printed; the bitmap is still
										// posted, so the page shows it though it is not cached.
										try {
											BitmapUtils.saveImg(bm, target, fileName,false);
											smgr.setProperty(url, targetFie);
										} catch (Exception e) {
											e.printStackTrace();
										}
										// what = 1 is the only message kind mHandler acts on.
										Message msg = new Message();								
										ImageObj ImageObj = new ImageObj();
										ImageObj.setBitmap(bm);
										ImageObj.setPosition(position);
										LogUtils.i("applog", "------position,"+position);
										LogUtils.i("applog", "------url,"+url);
										msg.what = 1;
										msg.obj = ImageObj;
										mHandler.sendMessage(msg);	
									}
								}
							}
						}).start();						
						
					}
				}else{
					//本地文件
					bm = BitmapFactory.decodeFile(url,new BitmapFactory.Options());
					if (bm == null) bm = noImage;
				}
				
				imageView.setImageBitmap(bm);
				//长按保存到相册
				final Bitmap bitm=bm;
				imageView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
						vibrator.vibrate(500);
						IUtilManager belderiaUtilService = (IUtilManager)BeldeRia.singleton().getServiceLocator().lookupService("SMARTMOBILEUTIL_MANAGER");
						Bitmap current = bitm;
						if (imageView.getDrawable() instanceof BitmapDrawable) {
							current = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
						}
						if (belderiaUtilService.photoToAlbum(ImageShowActivity.this,current)) {
							Toast.makeText(ImageShowActivity.this, "图片已经保存到手机相册", android.widget.Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(ImageShowActivity.this, "图片保存到手机相册失败", android.widget.Toast.LENGTH_SHORT).show();
						}
						// Returning false leaves the long press unconsumed.
						return false;						
					}
				});

			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return view;
	}
	
	class ViewPagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return getViewCount();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = getView(position);
			container.addView(v);
			return v;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is its view itself.
			return arg0 == arg1;
		}
	}
	/**
	 * Carries a downloaded bitmap and its page position from the download thread to mHandler.
	 */
	class ImageObj {
		private Integer position;
		private Bitmap bitmap;
		public Integer getPosition() {
			return position;
		}
		public void setPosition(Integer position) {
			this.position = position;
		}
		public Bitmap getBitmap() {
			return bitmap;
		}
		public void setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
		}
		
	}
	/**
	 * Created on the main thread with the default looper, so handleMessage runs there and may
	 * touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (isActive)
			if (msg.what == 1) {
				ImageObj ImageObj= (ImageObj) msg.obj;
				//处理显示
				ImageView imgV = null;
				// Only pages still attached to the pager are searched; if the page was removed,
				// the bitmap is dropped and a later getView decodes the saved file instead.
				for (int i = 0; i < mViewPager.getChildCount(); i++) {
					MyPhotoView ch =  (MyPhotoView) mViewPager.getChildAt(i);
					if (((Integer)ch.getTag()).intValue() == ImageObj.getPosition().intValue()){
						imgV = ch;	
						break;
					}
				}
				if (imgV != null && ImageObj.getBitmap() != null)
					imgV.setImageBitmap(ImageObj.getBitmap());
			}
		}
	};

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		if (getViewCount()>1&&getViewCount()<=5) {
			llPoints.getChildAt(previousSelectPosition+1).setEnabled(false);
			llPoints.getChildAt(position+1).setEnabled(true);
		}else if (getViewCount()>5){
			// For example, position 2 of 8 shows "3/8".
			ll_tx1.setText(position+1+"/"+getViewCount());
			
		}
		previousSelectPosition = position;
	}
}
