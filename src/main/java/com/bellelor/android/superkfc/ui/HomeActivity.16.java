package com.bellelor.android.superkfc.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.phonegap.JPushPlugin;

import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.hp.belderia.service.IDownloadManager;
import com.pelverix.android.common2.graphics.BitmapUtils;
import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.RequestListener;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.CouponManager;
import com.bellelor.android.superkfc.services.Games99Manager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LocationNetworkManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.vo.ActionParam;
import com.bellelor.android.superkfc.vo.AdLaunch;
import com.bellelor.android.superkfc.vo.Home;
import com.bellelor.android.superkfc.vo.HomeMerger;
import com.bellelor.android.superkfc.vo.PageIconsPh;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.bellelor.android.superkfc.widget.backAnimation.CubeLayout;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class HomeActivity  extends FragmentActivity {
	public static HomeActivity homeActivity;

    public boolean isActive = false;

	int mScreenWidth = 1080;
	int mScreenHeight = 1920;

	public IDownloadManager downloadMgr = null;

	private Home home;

	private Map<Integer, Bitmap> bitmapMap;
	private List<PageIconsPh> pageIconsPhs;

	HomeDowngiftDialog homeDowngiftDialog;
	HomeDynameTrackDialog homeDynameTrackDialog;
	ImageView home_view1_iv_1;
	
	private Handler homeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message, whatever its what value, first publishes the current home to
			// HomeManager.
			HomeManager.getInstance().home = home;
			switch (msg.what) {
			case 0:
				break;
			}
		}
	};

	HomeMerger homeMerger;

	///////////////////////////////////////
	private Handler home_merger_v_Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Message 0 continues with home_merger_json.
				home_merger_json();
				break;
			}
		}
	};
	
	////////////////////////////////////////////////////////////////////
	private Handler mps_tagHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					// Message 0 starts home_merger_v. Exceptions from it are logged and swallowed.
					home_merger_v();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	public class GalleryPagerAdapter extends PagerAdapter {

	    @Override
	    public Object instantiateItem(ViewGroup container, int position) {
	        // Each page view is built fresh for its position. Page identity is plain reference
	        // equality.
	        View view = getDetailView(position);
	        container.addView(view);
	        return view;
	    }

	    @Override
	    public int getCount() {
	        return getFloatbarCount();
	    }

	    @Override
	    public boolean isViewFromObject(View view, Object object) {
	        return view == object;
	    }

	    @Override
	    public void destroyItem(ViewGroup container, int position, Object object) {
	        View view = (View) object;
	        container.removeView(view);
	    }
	}

	class PagerViewAdapter extends com.bellelor.android.superkfc.widget.PagerAdapter {

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The pager always has two pages. getView(position) has to return the same instance on
			// each call, or removeView would miss the view that was added.
			container.removeView(HomeActivity.this.getView(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(HomeActivity.this.getView(position));
			return HomeActivity.this.getView(position);
		}
	}

	////////////////////////////////////////////////////////////////////
	private Handler crm_tagHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				break;
			}
		}
	};

	private UserLogin userLogin;

	////////////////////////////////////////////////////////
	// 显示启动图：有本地图片时按屏宽缩放显示，否则通过Glide加载网络图片
	private void setSplashImage(Bitmap bitmap_1) {
		if (bitmap_1 != null) {
			LinearLayout.LayoutParams ll_iv = (LinearLayout.LayoutParams) home_view1_iv_1.getLayoutParams();
			// Scales the image to the screen width and keeps its aspect ratio. Multiplying before
			// dividing keeps integer precision: a 540x960 bitmap on a 1080-wide screen gives 1080
			// * 960 / 540 = 1920.
			ll_iv.height = mScreenWidth * bitmap_1.getHeight() / bitmap_1.getWidth();
			ll_iv.width = mScreenWidth;
			home_view1_iv_1.setImageBitmap(bitmap_1);
			home_view1_iv_1.setLayoutParams(ll_iv);
			home_view1_iv_1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// The click action and its analytics event both use the first splash
						// entry. Any failure is only logged.
						AdLaunch adLaunch = (AdLaunch) homeMerger.getFs().get(0);
						HomeManager.getInstance().sysAction(homeActivity, adLaunch.getTpaction(),
								new ActionParam(true, ((AdLaunch) homeMerger.getFs().get(0)).getTitle(), true));
						TCAgent.onEvent(homeActivity, "APP3_FS_ADView_Click", "APP3_FS_ADView_Click",
								HomeManager.getInstance().getTCMapADCode(homeActivity, ((AdLaunch) homeMerger.getFs().get(0)).getTitle()));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			LinearLayout.LayoutParams ll_iv = (LinearLayout.LayoutParams) home_view1_iv_1.getLayoutParams();
			// With no local bitmap, the view is sized to the full screen, and centerCrop fills it
			// with the first splash entry loaded from the network.
			ll_iv.height = mScreenHeight;
			ll_iv.width = mScreenWidth;
			Glide.with(homeActivity)
					.load(CouponManager.getInstance().getHttpUrlByUrl(((AdLaunch) homeMerger.getFs().get(0)).getPath()))
					.centerCrop()
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(new SimpleTarget<GlideDrawable>() {

						@Override
						public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
							home_view1_iv_1.setImageDrawable(resource);
						}
					});
		}
	}

	private void getSplashImage() {
		try {
			// Only the first splash entry is used. Its URL is the key for the locally stored file
			// path.
			if (homeMerger != null && homeMerger.getFs().size() > 0) {
				String httpURL = ((AdLaunch) homeMerger.getFs().get(0)).getPath();
				if (StringUtils.isNotEmpty(httpURL)) {
					String fileURL = SmartStorageManager.getProperty(httpURL, homeActivity);
					if (StringUtils.isNotEmpty(fileURL)) {
						Bitmap bitmap_1 = BitmapUtils.getBitmapByWidth(fileURL, mScreenWidth);
						setSplashImage(bitmap_1);
					} else {
						// 本地没有缓存时下载启动图
						CouponManager.getInstance().loadDownImage(homeActivity, homeActivity.downloadMgr, homeActivity.isActive,
								null, null, httpURL, 0, null, splashDownHandler);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// The analytics map holds "id" only when a user is logged in. Otherwise it is empty.
	private Map getTCMapForSYS_Regist() {
		UserLogin userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
		Map kv = new HashMap<>();
		if (userLogin != null) {
			try {
				kv.put("id", userLogin.getId());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return kv;
	}

	public void order_chance_decr(String uuid, String token) {
		Games99Manager.getInstance().order_chance_decr(homeActivity, uuid, token, new RequestListener() {

			@Override
			public void onError(HttpException e) {
			}

			@Override
			public void onComplete(String response) {
			}
		});
	}

	public void goOrientation() {
		try {
			// The action comes from the home's mwosExpress value. Without one, a download page
			// opens in the container instead.
			JSONObject action = HomeManager.getInstance().getAction(home.getMwosExpress());
			if (action != null) {
				HomeManager.getInstance().sys2Action(homeActivity, action, new ActionParam(false, "详情", 1));
			} else {
				HomeManager.getInstance().open2SysContainer(homeActivity, "http://www.app.example/downloadapp.html", false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only a change to landscape triggers the handling. Other orientations are ignored.
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			goOrientation();
			break;
		}
	}

	////////////////////////////////////////////////////////
	long waitTime = 2000;
	long touchTime = 0;

	@Override  
	public void onBackPressed() {
		long currentTime = System.currentTimeMillis();  
	    // Two-press exit. A press 2000 ms or more after the last recorded press only shows the
	    // hint and restarts the window. For example, presses at 10000 and 11500 exit, while a
	    // second press at 12500 shows the hint again.
	    if((currentTime - touchTime) >= waitTime) {  
	        Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();

	        touchTime = currentTime;  

	        // Sent on every first press, whether or not a second press follows.
	        Intent intent = new Intent("close_permissions_activity");
			sendBroadcast(intent);
	    }  
	    else {  
	    	this.finish();
	    	// finish() alone would leave the process running, so the process is ended right after.
	    	System.exit(0);
	    }  
	}

	private class AddressHolder {
		public int WHAT_DID;
		public AMapLocation location;
		public boolean isopenfirst;
	}

	////////////////////////////////////////////////////////////////////
	private class GridViewHolder {
		public ImageView home_item_image;
		public TextView home_item_text;
		
		public int position;
	}
	
	private class GridImageAdapter extends BaseAdapter {
		private Context mContext;  
		  
	    public GridImageAdapter(Context c) {  
	        mContext = c;  
	    }  
	  
	    @Override  
	    public int getCount() {  
	        // One extra trailing cell is added for the "more" layout, so 7 icons give 8 cells. A
	        // null list gives no cells at all.
	        return pageIconsPhs!=null?pageIconsPhs.size()+1:0;
	    }  
	  
	    @Override  
	    public Object getItem(int position) {  
	        return null;  
	    }  
	  
	    @Override  
	    public long getItemId(int position) {
	        return 0;
	    }

	    @Override  
	    public View getView(int position, View convertView, ViewGroup parent) {  
	        try {  
	        	// The position one past the last icon is the trailing "more" cell.
	        	if (pageIconsPhs.size() == position) {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    convertView = inflater.inflate(R.layout.tool_notify_more, null);
					RelativeLayout layout = (RelativeLayout)convertView.findViewById(R.id.tool_notify_grid_layout);
	        		GridViewHolder gridViewHolder = new GridViewHolder();
                    convertView.setTag(gridViewHolder);
                    gridViewHolder.position = position;
                } else {
					// An out-of-range position or a null entry returns convertView unchanged,
					// which may be null.
					if (pageIconsPhs == null || pageIconsPhs.size() <= position || pageIconsPhs.get(position) == null) {
						return convertView;
					}

					PageIconsPh pageIconsPh = pageIconsPhs.get(position);
					// The animated layout needs both the item's own flag and HomeManager enabling
					// animation for that item's id.
					if (pageIconsPh.isAnimation() && HomeManager.getInstance().isOpenAnimaton(homeActivity,""+pageIconsPh.getId())) {
						LayoutInflater inflater = LayoutInflater.from(mContext);
						convertView = inflater.inflate(R.layout.tool_notify_grid_item_animation, null);
						RelativeLayout home_gridam_rt_1 = (RelativeLayout)convertView.findViewById(R.id.home_gridam_rt_1);
						RelativeLayout home_gridam_rt_2 = (RelativeLayout)convertView.findViewById(R.id.home_gridam_rt_2);
						ImageView home_item_image = (ImageView)convertView.findViewById(R.id.home_item_image);
						TextView home_item_text = (TextView)convertView.findViewById(R.id.home_item_text);
						TextView badgeText = (TextView)convertView.findViewById(R.id.badgeText);
						TextView extraText = (TextView)convertView.findViewById(R.id.extraText);
						convertView.findViewById(R.id.iVRecommend);
						convertView.findViewById(R.id.tVFrom);
						convertView.findViewById(R.id.tVRecommend);
						GridViewHolder gridViewHolder = new GridViewHolder();
						gridViewHolder.home_item_image = home_item_image;
						gridViewHolder.home_item_text = home_item_text;
						convertView.setTag(gridViewHolder);
						gridViewHolder.position = position;

						ImageView home_item_image_am = (ImageView)convertView.findViewById(R.id.home_item_image_am);
						TextView home_item_text_am = (TextView)convertView.findViewById(R.id.home_item_text_am);
						gridViewHolder.home_item_text.setText(pageIconsPh.getName());
						home_item_text_am.setText(pageIconsPh.getName());
						if (pageIconsPh.getIconPath() != null) {
							// Disabled icons come from the download manager and are shown greyed.
							// They are set only if the grey copy exists and is not recycled.
							if(!pageIconsPh.isEnable()) {
								Bitmap bitmap = CouponManager.getInstance().loadDownImage(homeActivity,downloadMgr,isActive,null,null,pageIconsPh.getIconPath(),position,null,gridViewHandler);
								Bitmap bitmap_gray = BitmapUtils.getGreyBitmap(bitmap);
								if (bitmap_gray != null && !bitmap_gray.isRecycled()) {
									gridViewHolder.home_item_image.setImageBitmap(bitmap_gray);
								}
							} else {
								// Enabled icons load through Glide and fall back to the default
								// icon on error. The same image fills both faces of the animated
								// cell.
								Glide.with(homeActivity)
										.load(CouponManager.getInstance().getHttpUrlByUrl(pageIconsPh.getIconPath()))
										.error(R.drawable.tool_home_notify_default_icon)
										.diskCacheStrategy(DiskCacheStrategy.SOURCE)
										.into(gridViewHolder.home_item_image);

								Glide.with(homeActivity)
										.load(CouponManager.getInstance().getHttpUrlByUrl(pageIconsPh.getIconPath()))
										.error(R.drawable.tool_home_notify_default_icon)
										.diskCacheStrategy(DiskCacheStrategy.SOURCE)
										.into(home_item_image_am);
							}
						}
						// Animates between the two halves of the cell.
						CubeLayout cubeLayout = new CubeLayout(homeActivity);
						cubeLayout.viewAnimation(home_gridam_rt_1,home_gridam_rt_2);
					} else {
						LayoutInflater inflater = LayoutInflater.from(mContext);
						convertView = inflater.inflate(R.layout.tool_notify_grid_item, null);
						RelativeLayout layout = (RelativeLayout)convertView.findViewById(R.id.tool_notify_grid_layout);
						ImageView home_item_image = (ImageView)convertView.findViewById(R.id.home_item_image);
						TextView home_item_text = (TextView)convertView.findViewById(R.id.home_item_text);
						TextView badgeText = (TextView)convertView.findViewById(R.id.badgeText);
						TextView extraText = (TextView)convertView.findViewById(R.id.extraText);
						convertView.findViewById(R.id.iVRecommend);
						convertView.findViewById(R.id.tVFrom);
						convertView.findViewById(R.id.tVRecommend);
						GridViewHolder gridViewHolder = new GridViewHolder();
						gridViewHolder.home_item_image = home_item_image;
						gridViewHolder.home_item_text = home_item_text;
						convertView.setTag(gridViewHolder);
						gridViewHolder.position = position;
						gridViewHolder.home_item_text.setText(pageIconsPh.getName());
						if (pageIconsPh.getIconPath() != null) {
							if(!pageIconsPh.isEnable()) {
								Bitmap bitmap = CouponManager.getInstance().loadDownImage(homeActivity,downloadMgr,isActive,null,null,pageIconsPh.getIconPath(),position,null,gridViewHandler);
								Bitmap bitmap_gray = BitmapUtils.getGreyBitmap(bitmap);
								if (bitmap_gray != null && !bitmap_gray.isRecycled()) {
									gridViewHolder.home_item_image.setImageBitmap(bitmap_gray);
								}
							} else {
								Glide.with(homeActivity)
										.load(CouponManager.getInstance().getHttpUrlByUrl(pageIconsPh.getIconPath()))
										.error(R.drawable.tool_home_notify_default_icon)
										.diskCacheStrategy(DiskCacheStrategy.SOURCE)
										.into(gridViewHolder.home_item_image);
							}
						}
					}
				}
	        } catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;  
	    }  
	}

	BroadcastReceiver mCommandReceiver;
	@Override
	protected void onResume() {

        //极光推送，首次启动时调用onResume
        try {
            // The property is absent only before the first resume ever. JPushInterface.onResume
            // therefore runs once per install while the property persists.
            String push_firstime = SmartStorageManager.readProperty("KEY_PUSH_FIRSTTIME",homeActivity);
            if (push_firstime == null) {
                SmartStorageManager.persistProperty("KEY_PUSH_FIRSTTIME", String.valueOf(System.currentTimeMillis()),homeActivity);
                JPushInterface.onResume(homeActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A pending notification is shown once and then cleared, so later resumes do not show it
        // again.
        if(JPushPlugin.notificationMsg != null) {
            jpushShowMsg(JPushPlugin.notificationMsg);
            JPushPlugin.notificationMsg = null;
        }

		super.onResume();

		checkReStart();
		cleanBackground();
		initData_2_pager();
		initView_2_pager();

		refreshNumber();
		setHome_view_me_rl1Bg();

		try {
            userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
			if (userLogin != null &&
					userLogin.getToken() != null) {
				order_comment(userLogin.getToken());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (userLogin != null &&
					userLogin.getToken() != null) {
				order_birth(userLogin.getToken());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 屏幕非竖屏方向时进行横屏处理
		try {
			// Any rotation other than the natural one is handled as landscape.
			if (getWindowManager().getDefaultDisplay().getRotation() != 0) {
				goOrientation();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Resets the configuration to defaults on every lookup. This keeps font scaling at the default
	// instead of the system setting.
	@Override
	public Resources getResources() {
	    Resources res = super.getResources();
	    try {
	    /*
	     * 这个是设置字体大小不随系统设置改变的代码
	     */
	        Configuration config = new Configuration();
	        config.setToDefaults();
	        res.updateConfiguration(config,res.getDisplayMetrics() );
	    } catch (Exception e) {
			e.printStackTrace();
		}
	    return res ;
	}

	/*
	 * 1.关闭所有弹出窗
	 */
	private void closeAllDialog() {
		try {
			if (homeDowngiftDialog != null) {
				homeDowngiftDialog.stop();
			}
			if (homeDynameTrackDialog != null) {
				homeDynameTrackDialog.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/*
	 * 2.关闭所有Handler
	 */
	private void handlerClean() {
		try {
			// Only messages with what == 0 are removed. Messages with other codes stay queued.
			homeHandler.removeMessages(0);
			splashDownHandler.removeMessages(0);
			dynamicad_trackHandler.removeMessages(0);
			cityHandler.removeMessages(0);
			crm_coupon_dldHandler.removeMessages(0);
			home_merger_json_Handler.removeMessages(0);
			home_merger_v_Handler.removeMessages(0);
			aMapLocationHandler.removeMessages(0);
			timerSendcodeHandler.removeMessages(0);
			mad_coupon_dldHandler.removeMessages(0);
			crm_goldHandler.removeMessages(0);
			crm_tagHandler.removeMessages(0);
			order_birthHandler.removeMessages(0);
			mps_tagHandler.removeMessages(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		setBackground();
		LocationNetworkManager.getInstance().stopLocation();
	}

	@Override
	protected void onDestroy() {
		try {
			// Cleared before teardown so later checks of isActive see the activity as gone.
			isActive = false;
			super.onDestroy();
			// Dialogs, handlers and the receiver are cleaned up after super.onDestroy, all inside
			// one try. A failure stops the remaining steps.
			closeAllDialog();
			handlerClean();
			if (mCommandReceiver != null) {
				unregisterReceiver(mCommandReceiver);
			}

			// 清理图片
			if(bitmapMap !=null) {
				Iterator iterator = bitmapMap.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<Integer, Bitmap> entry = (Map.Entry) iterator.next();
					if (entry.getValue() != null) {
						entry.getValue().recycle();
					}
				}
			}
			// Location is only paused in onPause and is released here.
			LocationNetworkManager.getInstance().destroyLocation();

			TCAgent.onPageEnd(homeActivity, "Home_pageView");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
