package com.bellelor.android.superkfc.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.githang.statusbar.StatusBarCompat;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IResourceManager;
import com.hp.belderia.service.IUIManager;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.graphics.BitmapUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.KidsPrepareManager;
import com.bellelor.android.superkfc.vo.BaseImageObj;
import com.bellelor.android.superkfc.vo.HomeMerger;
import com.bellelor.android.superkfc.widget.VerticalViewPager;
import com.bellelor.brandkfc.AppProps;
import java.util.Calendar;
import java.util.UUID;
import org.json.JSONObject;

@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class HomeActivity extends FragmentActivity {

	public static HomeActivity homeActivity;

	private VerticalViewPager pager;

	private View view_01;

	RelativeLayout home_me_rt_1;// 我的页面head

	RelativeLayout home_me_rt_35;

	ImageView home_me_iv_37;

	private ImageView home_main_iv_portrait;

	private ImageView home_view_me_iv_portrait;

	RelativeLayout home_view_me_rl1;// 我的页面中切换的head

	ImageView home_view1_iv_1;

	HomeMerger homeMerger;

	private IUIManager uiManager;

	public void gotoKids(int type) {
		String kids_firstime = SmartStorageManager.getProperty("KEY_KIDSFIRST",
				homeActivity);
		// A missing KEY_KIDSFIRST property sends the user to KidsPlayVedioActivity. Otherwise
		// KidsMainActivity opens with the type option. Both paths show the busy dialog on the UI
		// thread and close it in end().
		if (kids_firstime == null) {
			homeActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					uiManager.showBusyDialog(homeActivity, "数据加载中...", null);
				}
			});

			new KidsPrepareManager(homeActivity,
					new KidsPrepareManager.IKidsPrepare() {

						@Override
						public void progress() {
						}

						@Override
						public void end() {
							uiManager.stopBusyDialog(homeActivity);
							Intent intent = new Intent(homeActivity,
									KidsPlayVedioActivity.class);

							startActivity(intent);

						}
					});
		} else {
			homeActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					uiManager.showBusyDialog(homeActivity, "数据加载中...", null);
				}
			});

			new KidsPrepareManager(homeActivity,
					new KidsPrepareManager.IKidsPrepare() {

						@Override
						public void progress() {
						}

						@Override
						public void end() {
							uiManager.stopBusyDialog(homeActivity);
							Intent intent = new Intent(homeActivity,
									KidsMainActivity.class);
							intent.putExtra("option", getKidsMainActivityOption(type));
							startActivity(intent);

						}
					});
		}
	}

	// For example, type 2 gives {"type":2}. The result is null if building the JSON throws.
	public String getKidsMainActivityOption(int type) {
		String str = null;
		try {
			JSONObject json = new JSONObject();
			json.put("type", type);
			str = json.toString();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return str;
	}
	public void gotoHomeAllServicesActivity() {
		Intent intent = new Intent(homeActivity, HomeAllServicesActivity.class);
		startActivity(intent);
	}

	// Loads the avatar from the local cache, or downloads and caches it
	public void getUserPhoto(String pic) {

		String url;
		// A null or relative value is resolved against the resource base URL. The resolved URL is
		// then the cache key, so relative and absolute forms of the same image share one entry.
		if (pic == null || !(pic.startsWith("http://") || pic.startsWith("https://"))) {
			url = AppProps.singleton().getResAllUrl()
					+ "/" + pic;
		} else {
			url = pic;
		}
		String kids_firstime = SmartStorageManager.getProperty(url, homeActivity);
		boolean result = false;
		if (kids_firstime != null) {
			result = true;
		}
		if (result) {
			String fileURL = kids_firstime;
			BitmapFactory.Options fOptions = new BitmapFactory.Options();
			Bitmap bitmap_1 = BitmapFactory
					.decodeFile(fileURL, fOptions);
			// A file that no longer decodes has its cache entry dropped, so the next call
			// downloads the image again instead of failing each time.
			if (bitmap_1 == null) {
				SmartStorageManager.removeProperty(url, homeActivity);
			} else {
				if (bitmap_1 != null && !bitmap_1.isRecycled()) {
					setUserFace(bitmap_1);
				}
			}

		} else {
			String fileType = ".jpg";

			IResourceManager resMgr = (IResourceManager) BeldeRia.singleton()
					.getServiceLocator().lookupService("RESOURCE_SERVICE");
			final String target = resMgr.getServiceInfo().getDownloadPath();
			// A random UUID name keeps downloads from overwriting each other. Each fresh download
			// adds a new file rather than replacing the old one.
			final String fileName = UUID.randomUUID().toString() + fileType;
			final String targetFie = target + "/" + fileName;

			new Thread(new Runnable() {

				@Override
				public void run() {
					Bitmap bitmap_1 = BitmapUtils.getHttpBitmap(url);
					if (bitmap_1 != null) {
						// If saving or recording the path fails, the downloaded bitmap is still
						// posted below. The avatar shows this time but is fetched again on the
						// next call.
						try {
							BitmapUtils.saveImg(bitmap_1, target, fileName,
									false);
							SmartStorageManager.setProperty(url,
									targetFie, homeActivity);
						} catch (Exception e) {
							e.printStackTrace();
						}

						Message msg = new Message();
						BaseImageObj imgObj = new BaseImageObj();
						imgObj.setBitmap(bitmap_1);
						// The handler receives what = 1 with a BaseImageObj that carries the
						// bitmap. Nothing is posted when the download returns null.
						msg.what = 1;
						msg.obj = imgObj;
						userPhotoHandler.sendMessage(msg);
					}

				}
			}).start();
		}

	}

	// The same rounded bitmap goes to both portrait views so they stay in step.
	private void setUserFace(Bitmap bitmap) {
		Bitmap bitmap1 = BitmapUtils.toCircleCorner(bitmap);
		if(bitmap1 != null && !bitmap1.isRecycled()) {
			home_main_iv_portrait.setImageBitmap(bitmap1);
			home_view_me_iv_portrait.setImageBitmap(bitmap1);
		}
	}

	private void initView_1() {
		home_view1_iv_1 = (ImageView) view_01.findViewById(R.id.home_view1_iv_1);
	}

	private int getMyViewHeight() {
		int tmp = DeviceUtils.dip2px(homeActivity, 224.0F);
		
		return tmp;
	}
	
	private int getSignViewHeight() {
		return DeviceUtils.dip2px(homeActivity, 51.0F);
	}

	private void setView2HeadAlpha(int scrollY) {
		// The "me" header appears only once the scroll reaches 224 dp.
		if (scrollY < getMyViewHeight()) {
			home_me_rt_1.setVisibility(View.GONE);
		} else {
			home_me_rt_1.setVisibility(View.VISIBLE);
		}

		// The status bar colour changes only on pager item 1, at a 92 dp threshold.
		if (pager.getCurrentItem() == 1) {
			if (scrollY >= 0
					&& scrollY < DeviceUtils.dip2px(homeActivity, 92.0F)) {
				StatusBarCompat.setStatusBarColor(this, getResources()
						.getColor(2131558520));
			} else {
				StatusBarCompat.setStatusBarColor(this, getResources()
						.getColor(2131558526));
			}
		}
		// Above 51 dp of scroll, the sign panel can show, but only when signing is enabled and
		// getTrakCount() is 0. Past that point it slides out and the small icon can show instead.
		if(scrollY < getSignViewHeight()) {
			if(homeMerger != null && homeMerger.isSignEnable()) {
				if(getTrakCount() == 0) {
					home_me_rt_35.setVisibility(View.VISIBLE);	
				} else {
					home_me_rt_35.setVisibility(View.GONE);
				}
				home_me_rt_35.setAnimation(AnimationUtils.makeInAnimation(homeActivity, false));
			}
			home_me_iv_37.setVisibility(View.GONE);
		} else {
			home_me_rt_35.setVisibility(View.GONE);
			home_me_rt_35.setAnimation(AnimationUtils.makeOutAnimation(homeActivity, true));
			if(homeMerger != null && homeMerger.isSignEnable()) {
				home_me_iv_37.setVisibility(View.VISIBLE);
			}
		}
	}

	// Picks the header background by the current hour of the day
	private void setHome_view_me_rl1Bg() {
		if(home_view_me_rl1 != null) {
			Calendar cd=Calendar.getInstance();
			int hour= cd.get(Calendar.HOUR_OF_DAY);
			// These ranges cover every hour from 0 to 23, so a background is always set.
			if(hour >=0 && hour <6) {
				home_view_me_rl1.setBackgroundResource(2130837891);
			} else if(hour >=6 && hour < 11) {
				home_view_me_rl1.setBackgroundResource(2130837886);
			} else if(hour >=11 && hour < 13) {
				home_view_me_rl1.setBackgroundResource(2130837887);
			} else if(hour >=13 && hour < 16) {
				home_view_me_rl1.setBackgroundResource(2130837888);
			} else if(hour >=16 && hour < 18) {
				home_view_me_rl1.setBackgroundResource(2130837889);
			} else if(hour >=18 && hour < 24) {
				home_view_me_rl1.setBackgroundResource(2130837890);
			}
		}
	}

}
