/*
 * Shows the talking books of one theme, named in the "option" JSON extra, as a list with three
 * books per row and a footer row, plus a player bar for the chosen book. onCreate runs initView
 * and then initData, which loads the books and posts message 0 to couponsHandler to refresh the
 * adapter. Each row binds up to three books and requests their small images with a flat book index
 * (row*3+column), which handler_imageView matches back to a visible row. Tapping a book calls
 * selectBook, which resets the bar, stores the choice in KidsMainActivity's static fields and
 * loads the book's sound into the static soundPlayer. The play, pause and resume buttons and the
 * seek bar then drive that shared player.
 */
package com.bellelor.android.superkfc.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IDownloadManager;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.common2.graphics.BitmapUtils;
import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.RequestListener;
import com.pelverix.android.common2.lang.StringUtils;
import com.belderia.android.device.DeviceTools;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.CouponManager;
import com.bellelor.android.superkfc.services.KidsManager;
import com.bellelor.android.superkfc.utils.SoundPlayer;
import com.bellelor.android.superkfc.vo.BaseImageObj;
import com.bellelor.android.superkfc.vo.BaseMP3Obj;
import com.bellelor.android.superkfc.vo.Kid;
import com.bellelor.android.superkfc.vo.KidsTheme;
import com.bellelor.android.superkfc.widget.PullDownView;

import java.util.List;

import org.json.JSONObject;

public class KidsTalkingBooksActivity extends BaseActivity{
	
	/**
	 * Holds this activity so handlers and anonymous listeners can pass it as the Context.
	 */
	KidsTalkingBooksActivity kidsTalkingBooksActivity;
	/**
	 * True from onCreate until onDestroy; the image and mp3 handlers drop every message while it
	 * is false, and it is also passed to each CouponManager load.
	 */
	private boolean isActive = false;
	/**
	 * Looked up by the "DOWNLOAD_SERVICE" key in onCreate; initData uses it to cancel queued
	 * ".mp3" downloads before this screen starts its own.
	 */
	IDownloadManager downloadMgr = null;
	/**
	 * Flat list of books for the theme; book i is shown in row i/3, column i%3.
	 */
	private List<Kid> kids;
	private KidListAdapter kidListAdapter;
	private PullDownView mPullDownView_1;
	private ListView mListView_1;
	
	RelativeLayout kids_talkingbooks_rt_3;
	RelativeLayout kids_talkingbooks_rt_3_1;
	private SeekBar skbProgress;
	/**
	 * Static alias of skbProgress, handed to SoundPlayer in handler_mp3 and pointed back at
	 * skbProgress in initView and initPlayImage.
	 */
	public static SeekBar seekBarAll;	
	TextView kids_playsound_tv_10;
	TextView kids_playsound_tv_11;
	TextView kids_talkingbooks_tv_21;
	TextView kids_talkingbooks_tv_22;
	ImageView kids_view8_iv_41; // 倒三角播放
	ImageView kids_view8_iv_42; // 暂停、播放
	ImageView kids_view8_iv_43;// 唱片
	
	/**
	 * Theme name read from the option JSON; stays null when the extra has no usable option, and is
	 * then passed as null to getKidsByName.
	 */
	String name = null;
	
	AlertDialog.Builder wifiAlarmDialog;
	/**
	 * Set when initData restores an earlier choice without starting it; the play button then calls
	 * play() to start and log it, instead of goplay(), which resumes.
	 */
	private boolean isPlayFirst = false;	
	
	/**
	 * Runs on the main thread. What 0 comes from kids() after the list is loaded and shows the
	 * list that kids() hid; what 100000 shows a network error toast.
	 */
	private Handler couponsHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				kidListAdapter.notifyDataSetChanged();
				mPullDownView_1.notifyDidRefresh();
				mPullDownView_1.getListView().setVisibility(View.VISIBLE);
				break;
			case 100000:
				Toast.makeText(kidsTalkingBooksActivity, "网络请求出错，请重试！", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Receives downloaded small images as BaseImageObj; its position is the flat book index given
	 * in getKidView. Example: index 7 belongs to row 2 (7/3) and column 1, so it matches 2*3+1 and
	 * goes to the second image of that row.
	 */
	private Handler handler_imageView = new Handler() {
		public void handleMessage(Message msg) {
			if (isActive) {
				switch (msg.what) {
				case 1:
					try {
						BaseImageObj baseImageObj = (BaseImageObj)msg.obj;
						ImageView imageView = null;
						for (int i = 0; i < mPullDownView_1.getListView().getChildCount(); i++) {
							View view = mPullDownView_1.getListView().getChildAt(i);
							// The footer row has no tag, so it is skipped here.
							if (view.getTag()!=null) {
								KidViewHolder kidViewHolder = (KidViewHolder)view.getTag();
								ImageView kids_view8_iv_1 = kidViewHolder.kids_view8_iv_1;
								ImageView kids_view8_iv_2 = kidViewHolder.kids_view8_iv_2;
								ImageView kids_view8_iv_3 = kidViewHolder.kids_view8_iv_3;
								// Each break leaves the outer loop at the first matching row.
								if ((kidViewHolder.position * 3) == baseImageObj.getPosition()) {
									imageView = kids_view8_iv_1;
									break;
								}
								if ((kidViewHolder.position * 3 + 1) == baseImageObj.getPosition()) {
									imageView = kids_view8_iv_2;
									break;
								}
								if ((kidViewHolder.position * 3 + 2) == baseImageObj.getPosition()) {
									imageView = kids_view8_iv_3;
									break;
								}
							}
						}
						// When the row has scrolled off screen, nothing matches and the bitmap is
						// not applied; a later bind requests it again.
						if (imageView!=null && baseImageObj.getBitmap()!=null) {
							imageView.setImageBitmap(baseImageObj.getBitmap());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}
		};
	};
	
	/**
	 * Big-image loads in getKidView report here, and handleMessage does nothing with them.
	 */
	private Handler handler_imageViewBig = new Handler() {
		public void handleMessage(Message msg) {
		};
	};
	
	/**
	 * Flat index of the selected book, or -1 when none; selectBook and handler_mp3 compare
	 * incoming positions against it.
	 */
	public int clickPosition = -1;
	/**
	 * Gets the selected book's small image when loadDownImage returns null in selectBook or
	 * initPlayImage, and rotates it the same way those methods do, so the disc looks alike either
	 * way.
	 */
	private Handler handler_playView = new Handler() {
		public void handleMessage(Message msg) {
			if (isActive) {
				switch (msg.what) {
				case 1:
					try {
						BaseImageObj baseImageObj = (BaseImageObj)msg.obj;
						// Recycled bitmaps are skipped, because Android cannot draw or copy a
						// recycled Bitmap.
						if (baseImageObj.getBitmap()!=null && !baseImageObj.getBitmap().isRecycled()) {
							kids_view8_iv_43.setImageBitmap(BitmapUtils.rotateImage(baseImageObj.getBitmap(), 10, false));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}
		};
	};
	
	/**
	 * Called when an mp3 download started in selectBook finishes. It acts only if that book is
	 * still selected and the player is neither playing nor paused. It then loads the finished file
	 * into the player and starts it.
	 */
	private Handler handler_mp3 = new Handler() {
		public void handleMessage(Message msg) {
			if (isActive) {
				switch (msg.what) {
				case 1:
					try {
						BaseMP3Obj baseMP3Obj = (BaseMP3Obj)msg.obj;
						if (clickPosition == baseMP3Obj.position) {
							// If selectBook already started or paused playback from the remote
							// URL, the running player is left as it is.
							if (soundPlayer.isPlaying() || soundPlayer.pause) {
								return;
							}
							soundPlayer = SoundPlayer.getInstance();
							soundPlayer.initSoundPlayer(kidsTalkingBooksActivity, 
									baseMP3Obj.url, kidsTalkingBooksActivity.seekBarAll, 
									kids_playsound_tv_10, kids_playsound_tv_11,
									clickPosition);
							// 延时
							new Handler().postDelayed(new Runnable() {
								public void run() {
									play();
								}
							}, 100);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}
		};
	};
	
	/**
	 * Static, so every instance of this activity shares it; initPlayView and onDestroy destroy it
	 * and set it to null, and the worker threads in play, pause_1 and goplay read it.
	 */
	public static SoundPlayer soundPlayer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Holo light theme is applied only on API 13 and later.
		if (Build.VERSION.SDK_INT>=13) {
			setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
		}
		setContentView(R.layout.kids_talkingbooks_view);
		kidsTalkingBooksActivity = this;
		isActive = true;
		downloadMgr = (IDownloadManager)BeldeRia.singleton().getServiceLocator().lookupService("DOWNLOAD_SERVICE");
		// initView must run first, because initData uses the views it binds: the list, the themed
		// background and the player bar.
		initView();
		initData();
	}
	
	/**
	 * Binds the back button, the pull-down list and its adapter, and the player bar's controls,
	 * and hides the bar until a book is chosen.
	 */
	private void initView() {
		View common_iv_back = findViewById(R.id.common_iv_back);
		common_iv_back.setSoundEffectsEnabled(false);
		common_iv_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Going back always reports RESULT_CANCELED with no data.
				KidsTalkingBooksActivity.this.setResult(RESULT_CANCELED, null);
				finish();
			}
		});	
		
		mPullDownView_1 = (PullDownView)findViewById(R.id.kids_talkingbooks_pulldown);
		// Both callbacks end the refresh or load-more state at once; the book list is never
		// reloaded from here.
		mPullDownView_1.setOnPullDownListener(new PullDownView.OnPullDownListener(){
			public void onRefresh() {
			    mPullDownView_1.notifyDidRefresh();
			}
			public void onMore() {
                mPullDownView_1.notifyDidMore();
			}
        });
        mListView_1 = mPullDownView_1.getListView();
        // Row clicks are turned off; taps are handled by the per-cell listeners set in getKidView.
        mPullDownView_1.getListView().setClickable(false);
	    //设置ListView不可点击后，其selector可能显示不正常，需要手动设置一个
	    mPullDownView_1.getListView().setSelector(new ColorDrawable(0));
		
		kidListAdapter = new KidListAdapter(this);
		mListView_1.setAdapter(kidListAdapter);
        mPullDownView_1.enableAutoFetchMore(true, 1); //启动触底自动加载更多

        
		kids_talkingbooks_rt_3 = (RelativeLayout)findViewById(R.id.kids_talkingbooks_rt_3);
		// Stays hidden until initPlayView shows it for the first selected book.
		kids_talkingbooks_rt_3.setVisibility(View.GONE);
		kids_talkingbooks_rt_3.setSoundEffectsEnabled(false);
		kids_talkingbooks_rt_3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens the full player for the selected book, passing the current clickPosition
				// even when it is -1.
				gotoKidsPlaySoundActivity(clickPosition);
			}
		});	
		kids_talkingbooks_rt_3_1 = (RelativeLayout)findViewById(R.id.kids_talkingbooks_rt_3_1);
		kids_talkingbooks_tv_21 = (TextView)findViewById(R.id.kids_talkingbooks_tv_21);
		kids_view8_iv_41 = (ImageView)findViewById(R.id.kids_view8_iv_41);
		kids_view8_iv_41.setSoundEffectsEnabled(false);
		kids_view8_iv_41.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A restored selection has not been started yet, so it needs play(); otherwise the
				// player was paused and goplay() resumes it.
				if (isPlayFirst) {
					play();
				} else {
					goplay();					
				}
			}
		});
		kids_view8_iv_42 = (ImageView)findViewById(R.id.kids_view8_iv_42);
		kids_view8_iv_42.setSoundEffectsEnabled(false);
		kids_view8_iv_42.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pause_1();
			}
		});
		kids_view8_iv_43 = (ImageView)findViewById(R.id.kids_view8_iv_43);
		kids_playsound_tv_10 = (TextView)findViewById(R.id.kids_palysound_tv_10);
		kids_playsound_tv_11 = (TextView)findViewById(R.id.kids_palysound_tv_11);
		skbProgress = (SeekBar) findViewById(R.id.kids_playsound_skbProgress);
		skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		// The static alias must point at this bar before any SoundPlayer is set up.
		seekBarAll = skbProgress;
		kids_talkingbooks_tv_22 = (TextView)findViewById(R.id.kids_talkingbooks_tv_22);
		// View.setAlpha exists only from API 11, hence the check for a version above 10.
		if (Build.VERSION.SDK_INT>10) {
			kids_talkingbooks_tv_22.setAlpha(0.1f);
		}		
	}
	
	/**
	 * Runs in this order: cancel mp3 downloads, read the theme name, load the list, apply the
	 * theme colour, restore the last selection, warn about WiFi. A single catch covers every step,
	 * so any exception skips all the steps after it.
	 */
	public void initData() {
		try {
			downloadMgr.abortByType(".mp3");
			String option = getIntent().getExtras().getString("option");
			// A missing or empty option leaves name null.
			if (option!=null && !"".equals(option)) {
				JSONObject optionJsonObject = new JSONObject(option);
				name = optionJsonObject.getString("name");
			}
			kids(name);
			//背景色
	    	String[] result_kids = KidsManager.getInstance().getKidsKidsThemes(kidsTalkingBooksActivity, null, 1);
	    	if (Integer.valueOf(result_kids[0]) == 0) {
	    		List<KidsTheme> listKidsTheme = KidsManager.getInstance().getKidsThemes(kidsTalkingBooksActivity, result_kids[1]);
	    		KidsTheme kidsTheme = KidsManager.getInstance().getKidsThemeByName(listKidsTheme, name);
	    		if (kidsTheme!=null) {
	    			if (StringUtils.isNotEmpty(kidsTheme.getBackColor())) {
	    				// Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" strings and throws
	    				// IllegalArgumentException for anything else.
	    				kids_talkingbooks_rt_3_1.setBackgroundColor(Color.parseColor(kidsTheme.getBackColor()));
	    			}
	    		}
	    	}
	    	// If the main screen remembers this theme, its book is selected again without playing.
	    	// isPlayFirst is set after selectBook because selectBook sets it to false.
	    	if (KidsMainActivity.bookThemeName!=null && KidsMainActivity.bookThemeName.equals(name)) {
	    		selectBook(KidsMainActivity.bookPosition, false);
	    		isPlayFirst = true;
	    	}
	    	// Warns about data use whenever the device is not on WiFi.
	    	if (!DeviceTools.isConnectToWiFi(baseActivity)) {
	    		openWifiAlarmDialog();
	    	}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The builder is kept so a later call reuses it; the confirm button clears it so the next call
	 * builds a new one. Each show() on a Builder creates and shows a new dialog.
	 */
	private void openWifiAlarmDialog() {
		try {
			if (wifiAlarmDialog == null) {
				wifiAlarmDialog = new AlertDialog.Builder(baseActivity);
				wifiAlarmDialog.setCancelable(true);
				wifiAlarmDialog.setMessage( "播放音频会消耗流量，建议连接WiFi后播放");
				wifiAlarmDialog.setTitle("提醒");
				wifiAlarmDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						wifiAlarmDialog = null;
					}
				});
				wifiAlarmDialog.show();
			} else {
				wifiAlarmDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Loads the books on the calling thread, then asks couponsHandler to refresh the adapter; the
     * list stays hidden until that message is handled.
     */
    public void kids(String name) {
    	try {
			mPullDownView_1.getListView().setVisibility(View.GONE);
			kids = KidsManager.getInstance().getKidsByName(kidsTalkingBooksActivity, name);
			Message msg = new Message();
			msg.what = 0;
			couponsHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
    // 获取需要数量
    private int getNum(int position) {
    	if ((position * 3 + 3) <= kids.size()) {
    		return 3;
    	} 
    	if ((position * 3 + 2) == kids.size()) {
    		return 2;
    	}
		return 1;
    }
    
    /**
     * Builds the adapter row: the last row is the footer layout, and every other row shows up to
     * three book cells from getNum, with names, images and tap listeners.
     */
    private View getKidView(final int position, View convertView, Context mContext) {
    	try {
    		// The footer is inflated fresh each time and has no tag, so when it is recycled into a
    		// book row, the null-tag check below inflates a new item layout.
    		if (position == (kidListAdapter.getCount()-1)) {
    			convertView = LayoutInflater.from(mContext).inflate(R.layout.kids_bottom_view, null);
    		} else {
    			KidViewHolder kidViewHolder = null;
    			if (convertView==null || convertView.getTag()==null) {
    				convertView = LayoutInflater.from(mContext).inflate(R.layout.kids_talkingbooks_view_item, null);
    				RelativeLayout kids_talkingbooks_rt_1_1 = (RelativeLayout)convertView.findViewById(R.id.kids_talkingbooks_rt_1_1);
    				RelativeLayout kids_talkingbooks_rt_1_2 = (RelativeLayout)convertView.findViewById(R.id.kids_talkingbooks_rt_1_2);
    				RelativeLayout kids_talkingbooks_rt_1_3 = (RelativeLayout)convertView.findViewById(R.id.kids_talkingbooks_rt_1_3);
    				ImageView kids_view8_iv_1 = (ImageView)convertView.findViewById(R.id.kids_view8_iv_1);
    				ImageView kids_view8_iv_2 = (ImageView)convertView.findViewById(R.id.kids_view8_iv_2);
    				ImageView kids_view8_iv_3 = (ImageView)convertView.findViewById(R.id.kids_view8_iv_3);
    				TextView kids_talkingbooks_tv_11 = (TextView)convertView.findViewById(R.id.kids_talkingbooks_tv_11);
    				TextView kids_talkingbooks_tv_12 = (TextView)convertView.findViewById(R.id.kids_talkingbooks_tv_12);
    				TextView kids_talkingbooks_tv_13 = (TextView)convertView.findViewById(R.id.kids_talkingbooks_tv_13);
    				kidViewHolder = new KidViewHolder();
    				kidViewHolder.kids_talkingbooks_rt_1_1=kids_talkingbooks_rt_1_1;
    				kidViewHolder.kids_talkingbooks_rt_1_2=kids_talkingbooks_rt_1_2;
    				kidViewHolder.kids_talkingbooks_rt_1_3=kids_talkingbooks_rt_1_3;
    				kidViewHolder.kids_view8_iv_1=kids_view8_iv_1;
    				kidViewHolder.kids_view8_iv_2=kids_view8_iv_2;
    				kidViewHolder.kids_view8_iv_3=kids_view8_iv_3;
    				kidViewHolder.kids_talkingbooks_tv_11=kids_talkingbooks_tv_11;
    				kidViewHolder.kids_talkingbooks_tv_12=kids_talkingbooks_tv_12;
    				kidViewHolder.kids_talkingbooks_tv_13=kids_talkingbooks_tv_13;
    				convertView.setTag(kidViewHolder);
    			} else {
    				kidViewHolder = (KidViewHolder)convertView.getTag();
    			}
    			// Must be reset on every bind, because handler_imageView maps image indexes to
    			// rows through it and recycled views carry an older row.
    			kidViewHolder.position = position;
				// Unused cells are INVISIBLE rather than GONE, so they keep their layout space and
				// the visible books stay in their columns.
				if (getNum(position)==1) {
					kidViewHolder.kids_talkingbooks_rt_1_1.setVisibility(View.VISIBLE);
					kidViewHolder.kids_talkingbooks_rt_1_2.setVisibility(View.INVISIBLE);
					kidViewHolder.kids_talkingbooks_rt_1_3.setVisibility(View.INVISIBLE);						
					kidViewHolder.kid_1 = kids.get(position * 3);
					kidViewHolder.kids_talkingbooks_tv_11.setText(kidViewHolder.kid_1.getName()==null?"":kidViewHolder.kid_1.getName());
					// 设置图片
					Bitmap bitmap_1 = CouponManager.getInstance().loadDownImage(kidsTalkingBooksActivity, downloadMgr, isActive, null, null, kidViewHolder.kid_1.getSmallImg(), position * 3, null, handler_imageView);
					if (bitmap_1!=null) {
						kidViewHolder.kids_view8_iv_1.setImageBitmap(bitmap_1);
					}
					// The big image is requested with index 0 and routed to handler_imageViewBig.
					CouponManager.getInstance().loadDownImage(kidsTalkingBooksActivity, downloadMgr, isActive, null, null, kidViewHolder.kid_1.getBigImg(), 0, null, handler_imageViewBig);
				} else if (getNum(position)==2) {
					kidViewHolder.kids_talkingbooks_rt_1_1.setVisibility(View.VISIBLE);
					kidViewHolder.kids_talkingbooks_rt_1_2.setVisibility(View.VISIBLE);
					kidViewHolder.kids_talkingbooks_rt_1_3.setVisibility(View.INVISIBLE);						
					kidViewHolder.kid_1 = kids.get(position * 3);
					kidViewHolder.kids_talkingbooks_tv_11.setText(kidViewHolder.kid_1.getName()==null?"":kidViewHolder.kid_1.getName());
					// 设置图片
					Bitmap bitmap_1 = CouponManager.getInstance().loadDownImage(kidsTalkingBooksActivity, downloadMgr, isActive, null, null, kidViewHolder.kid_1.getSmallImg(), position * 3, null, handler_imageView);
					if (bitmap_1!=null) {
						kidViewHolder.kids_view8_iv_1.setImageBitmap(bitmap_1);
					}
					CouponManager.getInstance().loadDownImage(kidsTalkingBooksActivity, downloadMgr, isActive, null, null, kidViewHolder.kid_1.getBigImg(), 0, null, handler_imageViewBig);
					
					kidViewHolder.kid_2 = kids.get((position * 3 + 1));
					kidViewHolder.kids_talkingbooks_tv_12.setText(kidViewHolder.kid_2.getName()==null?"":kidViewHolder.kid_2.getName());
					// 设置图片
					Bitmap bitmap_2 = CouponManager.getInstance().loadDownImage(kidsTalkingBooksActivity, downloadMgr, isActive, null, null, kidViewHolder.kid_2.getSmallImg(), position * 3 + 1, null, handler_imageView);
					if (bitmap_2!=null) {
						kidViewHolder.kids_view8_iv_2.setImageBitmap(bitmap_2);
					}
					CouponManager.getInstance().loadDownImage(kidsTalkingBooksActivity, downloadMgr, isActive, null, null, kidViewHolder.kid_2.getBigImg(), 0, null, handler_imageViewBig);
				} else if (getNum(position)==3) {
					kidViewHolder.kids_talkingbooks_rt_1_1.setVisibility(View.VISIBLE);
					kidViewHolder.kids_talkingbooks_rt_1_2.setVisibility(View.VISIBLE);
					kidViewHolder.kids_talkingbooks_rt_1_3.setVisibility(View.VISIBLE);						
					kidViewHolder.kid_1 = kids.get(position * 3);
					kidViewHolder.kids_talkingbooks_tv_11.setText(kidViewHolder.kid_1.getName()==null?"":kidViewHolder.kid_1.getName());
					// 设置图片
					Bitmap bitmap_1 = CouponManager.getInstance().loadDownImage(kidsTalkingBooksActivity, downloadMgr, isActive, null, null, kidViewHolder.kid_1.getSmallImg(), position * 3, null, handler_imageView);
					if (bitmap_1!=null) {
						kidViewHolder.kids_view8_iv_1.setImageBitmap(bitmap_1);
					}
					CouponManager.getInstance().loadDownImage(kidsTalkingBooksActivity, downloadMgr, isActive, null, null, kidViewHolder.kid_1.getBigImg(), 0, null, handler_imageViewBig);
					
					kidViewHolder.kid_2 = kids.get((position * 3 + 1));
					kidViewHolder.kids_talkingbooks_tv_12.setText(kidViewHolder.kid_2.getName()==null?"":kidViewHolder.kid_2.getName());
					// 设置图片
					Bitmap bitmap_2 = CouponManager.getInstance().loadDownImage(kidsTalkingBooksActivity, downloadMgr, isActive, null, null, kidViewHolder.kid_2.getSmallImg(), position * 3 + 1, null, handler_imageView);
					if (bitmap_2!=null) {
						kidViewHolder.kids_view8_iv_2.setImageBitmap(bitmap_2);
					}
					CouponManager.getInstance().loadDownImage(kidsTalkingBooksActivity, downloadMgr, isActive, null, null, kidViewHolder.kid_2.getBigImg(), 0, null, handler_imageViewBig);
					
					kidViewHolder.kid_3 = kids.get((position * 3 + 2));
					kidViewHolder.kids_talkingbooks_tv_13.setText(kidViewHolder.kid_3.getName()==null?"":kidViewHolder.kid_3.getName());
					// 设置图片
					Bitmap bitmap_3 = CouponManager.getInstance().loadDownImage(kidsTalkingBooksActivity, downloadMgr, isActive, null, null, kidViewHolder.kid_3.getSmallImg(), position * 3 + 2, null, handler_imageView);
					if (bitmap_3!=null) {
						kidViewHolder.kids_view8_iv_3.setImageBitmap(bitmap_3);
					}
					CouponManager.getInstance().loadDownImage(kidsTalkingBooksActivity, downloadMgr, isActive, null, null, kidViewHolder.kid_3.getBigImg(), 0, null, handler_imageViewBig);
				}
				kidViewHolder.kids_talkingbooks_rt_1_1.setSoundEffectsEnabled(false);
				// Listeners are set again on every bind, so each closure captures this bind's row
				// position; cell k of row r selects book r*3+k.
				kidViewHolder.kids_talkingbooks_rt_1_1.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						try {
							selectBook(position * 3, true);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
                });
				kidViewHolder.kids_talkingbooks_rt_1_2.setSoundEffectsEnabled(false);
				kidViewHolder.kids_talkingbooks_rt_1_2.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						try {
							selectBook(position * 3 + 1, true);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
                });
				kidViewHolder.kids_talkingbooks_rt_1_3.setSoundEffectsEnabled(false);
				kidViewHolder.kids_talkingbooks_rt_1_3.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						try {
							selectBook(position * 3 + 2, true);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
                });
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
    }
    
    /**
     * Opens KidsPlaySoundActivity with an option JSON holding the theme name and book index,
     * sliding in from the bottom.
     */
    public void gotoKidsPlaySoundActivity(int position) {
		Intent intent = new Intent(kidsTalkingBooksActivity, KidsPlaySoundActivity.class);
		intent.putExtra("option", getKidsPlaySound(name, position));
		startActivity(intent);
		kidsTalkingBooksActivity.overridePendingTransition(R.anim.slide_bottom_in, 0);
    }
	
	/**
	 * Builds a JSON string like {"name":"…","position":4}; returns null if building it throws.
	 */
	public String getKidsPlaySound(String name, int position) {
		String result = null;
		try {
			JSONObject optionJsonObject = new JSONObject();
			optionJsonObject.put("name", name);
			optionJsonObject.put("position", position);
			result = optionJsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Destroys any previous player and shows the bar in the playing state with the pause button,
	 * zero progress and initial time texts, before a new book is loaded.
	 */
	private void initPlayView() {
		try {
			if (soundPlayer!=null) {
				soundPlayer.destroy();
				soundPlayer = null;
			}
			skbProgress.setProgress(0);
			// 显示出来
			kids_talkingbooks_rt_3.setVisibility(View.VISIBLE);
			// 进度条和时间
			kids_playsound_tv_10.setText(R.string.kids_time_init);	// 时间
			kids_playsound_tv_11.setText(R.string.kids_time_total_init);	// 时间
			kids_view8_iv_42.setVisibility(View.VISIBLE);
			kids_view8_iv_41.setVisibility(View.INVISIBLE); 
			kids_talkingbooks_tv_22.setVisibility(View.INVISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * On resume, matches the buttons to whether the shared player is playing, and takes the
	 * player's viewPosition as the selection, also saving it to KidsMainActivity.bookPosition.
	 */
	private void initPlayImage() {
		try {
			if (soundPlayer!=null && soundPlayer.isPlaying()) {
				kids_view8_iv_42.setVisibility(View.VISIBLE);
				kids_view8_iv_41.setVisibility(View.INVISIBLE); 
				kids_talkingbooks_tv_22.setVisibility(View.INVISIBLE);
			} else {
				kids_view8_iv_42.setVisibility(View.INVISIBLE);
				kids_view8_iv_41.setVisibility(View.VISIBLE); 
				kids_talkingbooks_tv_22.setVisibility(View.VISIBLE);
			}
			try {
				if (soundPlayer!=null) {
					clickPosition = soundPlayer.viewPosition;
					KidsMainActivity.bookPosition = clickPosition;
				}
				if (clickPosition!=-1) {
					// If kids is null or the index is out of range, the exception is caught and
					// the title and disc stay as they were.
					Kid kid = kids.get(clickPosition);
					kids_talkingbooks_tv_21.setText(kid.getName()==null?"":kid.getName());
					// 设置图片
					Bitmap bitmap_1 = CouponManager.getInstance().loadDownImage(kidsTalkingBooksActivity, downloadMgr, isActive, null, null, kid.getSmallImg(), 0, null, handler_playView);
					if (bitmap_1!=null) {
						kids_view8_iv_43.setImageBitmap(BitmapUtils.rotateImage(bitmap_1, 10, false));
					}   
				}
				seekBarAll = skbProgress;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Ignores a tap on the book already selected. Otherwise it resets the bar, records the choice,
	 * sets up the player with a local or remote source, and starts playback after 100 ms only when
	 * isPlay is true.
	 */
	private void selectBook(int position, boolean isPlay) {
		if (position!=clickPosition) {
			initPlayView();
			this.clickPosition = position;
			// Stored in KidsMainActivity's static fields so initData can restore this selection
			// next time this theme opens.
			KidsMainActivity.bookThemeName = name;
			KidsMainActivity.bookPosition = clickPosition;
			isPlayFirst = false;
			try {
				if (clickPosition!=-1) {
					Kid kid = kids.get(clickPosition);
					kids_talkingbooks_tv_21.setText(kid.getName()==null?"":kid.getName());
					// 设置mp3
					String soundPath = CouponManager.getInstance().loadDownMp3(kidsTalkingBooksActivity, downloadMgr, isActive, KidsManager.getInstance().getSoundUrl(kid.getTpaction()), position, handler_mp3);
					if (StringUtils.isNotEmpty(soundPath)) {
						soundPlayer = SoundPlayer.getInstance();
						soundPlayer.initSoundPlayer(kidsTalkingBooksActivity, 
								soundPath, skbProgress, 
								kids_playsound_tv_10, kids_playsound_tv_11,
								clickPosition);	
						if (isPlay) {
							// 延时
							new Handler().postDelayed(new Runnable() {
								public void run() {
									play();
								}
							}, 100);
						}
					} else {
						soundPlayer = SoundPlayer.getInstance();
						soundPlayer.initSoundPlayer(kidsTalkingBooksActivity, 
								KidsManager.getInstance().getSoundUrl(kid.getTpaction()), skbProgress, 
								kids_playsound_tv_10, kids_playsound_tv_11,
								clickPosition);
						if (isPlay) {
							// 延时
							new Handler().postDelayed(new Runnable() {
								public void run() {
									play();
								}
							}, 100);
						}
					}
					// 设置图片
					Bitmap bitmap_1 = CouponManager.getInstance().loadDownImage(kidsTalkingBooksActivity, downloadMgr, isActive, null, null, kid.getSmallImg(), 0, null, handler_playView);
					if (bitmap_1!=null) {
						kids_view8_iv_43.setImageBitmap(BitmapUtils.rotateImage(bitmap_1, 10, false));
					}   
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Switches the buttons to the playing state at once and calls soundPlayer.play() on a new
	 * thread, then logs the play for the selected book. With clickPosition -1, kids.get throws and
	 * only the log is skipped.
	 */
	private void play() {
		if (soundPlayer != null) {
			kids_view8_iv_41.setVisibility(View.INVISIBLE);
			kids_view8_iv_42.setVisibility(View.VISIBLE);
			kids_talkingbooks_tv_22.setVisibility(View.INVISIBLE);
			Thread t1 = new Thread(new Runnable() {
				public void run() {
					try {
						soundPlayer.play();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			t1.start();  
		}
		try {
			if (kids!=null && kids.get(clickPosition)!=null) {
				crm_story_playLog(kids.get(clickPosition).getName(), kids.get(clickPosition).getId());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reports a story play to KidsManager; success and error callbacks both ignore the result.
	 */
	public void crm_story_playLog(String name, long id) {
		KidsManager.getInstance().crm_story_playLog(kidsTalkingBooksActivity, name, id, new RequestListener() {
			@Override
			public void onError(HttpException e) {
			}
			
			@Override
			public void onComplete(String result) {
			}
		});
	}
	
	/**
	 * Shows the play button and calls gopause on a worker thread; does nothing when no player
	 * exists.
	 */
	private void pause_1() {
		if (soundPlayer != null) {
			kids_view8_iv_41.setVisibility(View.VISIBLE);
			kids_view8_iv_42.setVisibility(View.INVISIBLE);
			kids_talkingbooks_tv_22.setVisibility(View.VISIBLE);
			Thread t1 = new Thread(new Runnable() {
				public void run() {
					try {
						soundPlayer.gopause();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			t1.start();  
		}
	}
	
	/**
	 * Resumes the paused player on a worker thread and switches the buttons back to the playing
	 * state.
	 */
	private void goplay() {
		if (soundPlayer != null) {
			kids_view8_iv_41.setVisibility(View.INVISIBLE);
			kids_view8_iv_42.setVisibility(View.VISIBLE);
			kids_talkingbooks_tv_22.setVisibility(View.INVISIBLE);
			Thread t1 = new Thread(new Runnable() {
				public void run() {
					try {
						soundPlayer.goplay();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			t1.start();  
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);    
	}
    
    @Override
	protected void onResume() {
		super.onResume();
		initPlayImage();
	}
    
    @Override
	protected void onPause() {
		super.onPause();
	}
    
	/**
	 * Releases the shared static player so audio does not continue after this screen is destroyed;
	 * isActive is cleared first so late handler messages are ignored.
	 */
	@Override
	protected void onDestroy() {	
		super.onDestroy();
		isActive = false;
		if (soundPlayer != null) {
			soundPlayer.destroy();
			soundPlayer = null;
		}
	}
	
	// 储存对列表中的子项的引用
    private final class KidViewHolder {
    	/**
    	 * Row index within the adapter, not a book index; books in the row are position*3 to
    	 * position*3+2.
    	 */
    	int position;
    	public Kid kid_1;
    	public Kid kid_2;
    	public Kid kid_3;
    	RelativeLayout kids_talkingbooks_rt_1_1;
    	RelativeLayout kids_talkingbooks_rt_1_2;
    	RelativeLayout kids_talkingbooks_rt_1_3;
    	ImageView kids_view8_iv_1;
    	ImageView kids_view8_iv_2;
    	ImageView kids_view8_iv_3;
    	TextView kids_talkingbooks_tv_11;
    	TextView kids_talkingbooks_tv_12;
    	TextView kids_talkingbooks_tv_13;
    }
	
	/**
	 * 适配器
	 *
	 */
	private class KidListAdapter extends BaseAdapter {
        /**
         * Context used only to inflate row layouts.
         */
        private Context mContext;

        public KidListAdapter(Context context) {
            mContext =context;
        }

        /**
         * Rows are full groups of three plus a partial row, plus one footer row. Example: 9 books
         * give 9/3+1 = 4 rows, 10 give 10/3+2 = 5, 0 give 1 (footer only); a null list gives 0.
         */
        public int getCount() {
        	return kids!=null?(kids.size()%3==0?(kids.size()/3+1):(kids.size()/3+2)):0;
        }

        public Object getItem(int position) {
            // Returns the position itself; nothing here looks up a book.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            return getKidView(position, convertView,mContext);
        }
    }
	
	/**
	 *  手拖动进度条时改变时间显示
	 **/
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {

		/**
		 * Target playback time in milliseconds, worked out while dragging and applied when the
		 * drag stops.
		 */
		int progress;
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			try {
				if (soundPlayer!=null) {
					// Scales the bar position to the track length. Example: duration 200000 ms,
					// progress 50, max 100 gives 100000 ms.
					this.progress = (soundPlayer.mediaPlayer.getDuration()*progress)/seekBar.getMax();
					// Updates the time text from the bar's current position while it moves.
					kids_playsound_tv_11.setText(soundPlayer.getCurrntMusicTime(progress, skbProgress.getMax()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// When touch seek bar，ready to move
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		// When touch seek bar，after move
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			try {
				if (soundPlayer!=null) {
					// Seeks only when the touch ends, so dragging does not seek at every step.
					soundPlayer.mediaPlayer.seekTo(progress);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
