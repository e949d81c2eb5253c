package com.bellelor.android.superkfc.ui.v2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hp.belderia.service.IUIManager;
import com.smart.sdk.android.device.DeviceUtils;
import com.smart.sdk.android.graphics.BitmapUtils;
import com.smart.sdk.android.lang.StringUtils;
import com.smart.sdk.android.storage.SmartStorageManager;
import com.belderia.android.graphics.BitmapTools;
import com.belderia.android.lang.FileTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.services.CouponManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.KidsPrepareManager;
import com.bellelor.android.superkfc.services.LoganManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.ui.KidsMainActivity;
import com.bellelor.android.superkfc.ui.KidsPlayVedioActivity;
import com.pelverix.kfc.android.homeprovider.model.AdNewLaunch;
import com.bellelor.android.superkfc.vo.BaseImageObj;
import com.bellelor.android.superkfc.vo.City;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.bellelor.android.superkfc.widget.VerticalViewPager;
import com.bellelor.brandkfc.AppProps;
import com.pelverix.android.scan.zxing.CaptureActivity;
import java.util.UUID;

import org.apache.commons.lang.StringEscapeUtils;
import org.json.JSONObject;

@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class HomeV2Activity extends FragmentActivity {
	public HomeV2Activity homeActivity;
	private VerticalViewPager pager;
	private View view_01, view_02;
	private IUIManager uiManager;

	boolean isGridview2Init = false;

	// View me
	ImageView home_view1_iv_1;
	ImageView home_me_iv_1, home_me_iv_38;
	ImageView homev2_view_me_iv_3;
	ImageView homev2_view_me_iv_6, homev2_view_me_iv_13;
	RelativeLayout homev2_view_me_rt_18;
	TextView homev2_view_me_tv_2;
	TextView homev2_view_me_tv_10;
	TextView homev2_view_me_tv_3;
	String nearShop;
	int deliveryProductNum = 0;
	String shopName = null;
	private UserLogin userLogin;
	// Skips the call when the pager is already on that page, so no redundant smooth-scroll is
	// started.
	public void setPagerCurrentItem(int item) {
		if (this.pager.getCurrentItem() != item) {
			this.pager.setCurrentItem(item, true);
		}
	}

	// Keeps the previous label text when no city or no city name is returned.
	public void refreshCity() {
		City city = HomeManager.getInstance().getCity(homeActivity, null, 1);
		if (city != null && city.getName() != null)
			homev2_view_me_tv_2.setText(city.getName());
	}

	public void refreshUser() {
		userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
		if (userLogin != null) {
			homev2_view_me_rt_18.setVisibility(View.GONE);
			homev2_view_me_tv_10.setVisibility(View.VISIBLE);
			if (userLogin.getNickname() != null && userLogin.getNickname() != "") {
				try {
					StringEscapeUtils.unescapeHtml(userLogin.getNickname());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			getUserPhoto(userLogin.getPhoto());
			user_msg();
		} else {
			homev2_view_me_rt_18.setVisibility(View.VISIBLE);
			homev2_view_me_tv_10.setVisibility(View.GONE);
			homev2_view_me_tv_10.setText("0");
			homev2_view_me_iv_6.setVisibility(View.INVISIBLE);
			homev2_view_me_iv_13.setVisibility(View.VISIBLE);
			Glide.with(homeActivity).load(2131166076).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(homev2_view_me_iv_3);
			// The coupon caches are cleared before refreshNumber() below, so it reads a card bag
			// count of 0 and hides the badge for a logged-out user.
			CouponManager.getInstance().clearFavCoupon(homeActivity);
			CouponManager.getInstance().clearCardbagCount(homeActivity);
			initData_2_pager();
			initView_2_pager();
			refreshNumber();
		}
	}

	// Every step runs inside one try, so a failure on any view leaves the remaining labels
	// unchanged.
	public void refreshNumber() {
		try {
			if (StringUtils.isNotEmpty(nearShop))
				homev2_view_me_tv_3.setText(nearShop);
			if (deliveryProductNum == 0) {
			}
			if (StringUtils.isNotEmpty(shopName)) {
			}
			if (CouponManager.getInstance().getCardbagCount(homeActivity) == 0) {
				view_02.findViewById(2131231767).setVisibility(View.INVISIBLE);
			} else {
				view_02.findViewById(2131231767).setVisibility(View.VISIBLE);
				((TextView) view_02.findViewById(2131231767)).setText(CouponManager.getInstance().getCardbagCount(homeActivity) + "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Request code 1002 is how onActivityResult tells the scan result apart. This method always
	// returns false, whether or not the launch succeeded.
	public boolean gotoMipcaActivityCapture() {
		try {
			Intent i = new Intent(homeActivity, CaptureActivity.class);
			homeActivity.startActivityForResult(i, 1002);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	// Shows the busy dialog through runOnUiThread so this can be called from any thread. With no
	// KEY_KIDSFIRST property stored, it opens the video screen; otherwise it opens the kids main
	// screen with a JSON option.
	public void gotoKids(int type) {
		final String kids_firstime = SmartStorageManager.getProperty("KEY_KIDSFIRST", homeActivity);
		if (kids_firstime == null) {
			homeActivity.runOnUiThread(new Runnable() {
				public void run() {
					uiManager.showBusyDialog(homeActivity, "数据加载中...", null);
				}
			});
			new KidsPrepareManager(homeActivity, new KidsPrepareManager.IKidsPrepare() {
				public void progress() {
				}

				public void end() {
					uiManager.stopBusyDialog(homeActivity);
					Intent intent = new Intent(homeActivity, KidsPlayVedioActivity.class);
					startActivity(intent);
				}
			});
		} else {
			homeActivity.runOnUiThread(new Runnable() {
				public void run() {
					uiManager.showBusyDialog(homeActivity, "数据加载中...", null);
				}
			});
			new KidsPrepareManager(homeActivity, new KidsPrepareManager.IKidsPrepare() {
				public void progress() {
				}

				public void end() {
					uiManager.stopBusyDialog(homeActivity);
					Intent intent = new Intent(homeActivity, KidsMainActivity.class);
					intent.putExtra("option", getKidsMainActivityOption(type));
					startActivity(intent);
				}
			});
		}
	}

	// For example, a type of 3 yields {"type":3}. Null is returned only if building the JSON
	// throws.
	public String getKidsMainActivityOption(int type) {
		try {
			JSONObject optionOBId = new JSONObject();
			optionOBId.put("type", type);
			return optionOBId.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void getUserPhoto(String pic) {
		boolean isFileURL = false;
		String url;
		String target;
		String targetFie;
		String fileType = ".jpg";
		String fileName;
		if (pic != null && (pic.startsWith("http://") || pic.startsWith("https://"))) {
			url = pic;
		} else {
			url = AppProps.singleton().getResAllUrl() + "/" + pic;
		}
		String fileURL = SmartStorageManager.getProperty(url, homeActivity);
		if (fileURL != null) {
			isFileURL = true;
		}
		if (isFileURL) {
			// decodeFile returns null when the file is missing or undecodable.
			Bitmap bitmap = BitmapFactory.decodeFile(fileURL, new BitmapFactory.Options());
			if (bitmap == null) {
				// Dropping the stale mapping makes the next call download the photo again.
				SmartStorageManager.removeProperty(url, homeActivity);
			} else if (bitmap != null && !bitmap.isRecycled()) {
				setUserFace(bitmap);
			}
		} else {
			target = FileTools.getExternalDir(homeActivity, "downloads", 0);
			// A random UUID gives each download its own file, so earlier files are never
			// overwritten.
			fileName = UUID.randomUUID().toString() + fileType;
			targetFie = target + "/" + fileName;
			new Thread(new Runnable() {
				public void run() {
					Bitmap bitmap = BitmapUtils.getHttpBitmap(url);
					if (bitmap != null) {
						try {
							// A failed save only skips the caching step; the bitmap is still
							// posted for display below.
							BitmapUtils.saveImg(bitmap, target, fileName, false);
							SmartStorageManager.setProperty(url, targetFie, homeActivity);
						} catch (Exception e) {
							e.printStackTrace();
						}
						Message msg = new Message();
						BaseImageObj imageObj = new BaseImageObj();
						imageObj.setBitmap(bitmap);
						// what=1 carries the downloaded bitmap, and what=2 signals that no bitmap
						// was fetched.
						msg.what = 1;
						msg.obj = imageObj;
						userPhotoHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 2;
						userPhotoHandler.sendMessage(msg);
					}
				}
			}).start();
		}
	}
	// Exceptions are swallowed, so the view keeps its previous image when the conversion fails.
	private void setUserFace(final Bitmap bitmap) {
		try {
			Bitmap bitmap1 = BitmapTools.toFaceImage(bitmap);
			if (bitmap1 != null && !bitmap1.isRecycled()) {
				homev2_view_me_iv_3.setImageBitmap(bitmap1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView_1() {
		try {
			ImageView home_main_iv_arrow_up = (ImageView) view_01.findViewById(2131231505);
			Glide.with(homeActivity).load(2131165320).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_main_iv_arrow_up);
			home_view1_iv_1 = (ImageView) view_01.findViewById(2131231629);
			home_view1_iv_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Navigation happens only when a second-floor ad exists. If it is absent,
						// the event call below throws and is caught, so no event is sent.
						if (HomeManager.getInstance().getHomeMerger(homeActivity) != null && HomeManager.getInstance().getHomeMerger(homeActivity).getSecondFloor() != null) {
							AdNewLaunch adNewLaunch = HomeManager.getInstance().getHomeMerger(homeActivity).getSecondFloor();
							HomeManager.getInstance().gotoAdNewLaunch(homeActivity, adNewLaunch);
						}
						TCAgent.onEvent(homeActivity, "app_kfcapp_adview_click", null, HomeManager.getInstance().getTCMapBannerAndId(homeActivity, HomeManager.getInstance().getHomeMerger(homeActivity).getSecondFloor().getTitle(), HomeManager.getInstance().getHomeMerger(homeActivity).getSecondFloor().getId() + ""));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			home_main_iv_arrow_up.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						pager.setCurrentItem(1);
						TCAgent.onEvent(homeActivity, "app_kfcapp_adview_backtohomepage_click", null, HomeManager.getInstance().getTCMapKeyValue("id", HomeManager.getInstance().getHomeMerger(homeActivity).getSecondFloor().getId() + ""));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// This is 246 dp converted to pixels for the current screen, for example about 492 px at
	// density 2.0.
	private int getMyViewHeight() {
		return DeviceUtils.dip2px(homeActivity, 246.0F);
	}

	// Despite its name, this only switches visibility at the threshold. pushFloating runs on every
	// call at or past the threshold, not just once.
	private void setView2HeadAlpha(int scrollY) {
		if (scrollY < getMyViewHeight()) {
			view_02.findViewById(2131231552).setVisibility(View.GONE);
			home_me_iv_38.setVisibility(View.GONE);
			home_me_iv_1.setVisibility(View.VISIBLE);
		} else {
			view_02.findViewById(2131231552).setVisibility(View.VISIBLE);
			home_me_iv_38.setVisibility(View.VISIBLE);
			home_me_iv_1.setVisibility(View.GONE);
			LoganManager.getInstance().pushFloating(homeActivity);
		}
	}

	// One-shot: the flag is set before sending, so later scrolls never resend message 10001. A
	// zero delay queues it on the handler instead of running it inline.
	private void setGridview2Init(int scrollY) {
		try {
			if (!isGridview2Init) {
				if (scrollY > DeviceUtils.dip2px(homeActivity, 2.0F)) {
					isGridview2Init = true;
					home_handler.sendEmptyMessageDelayed(10001, 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
