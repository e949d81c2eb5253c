package com.bellelor.android.superkfc.ui.v2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.sdk.android.lang.StringUtils;
import com.smart.sdk.android.okhttp.IOKHttpRep;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.services.CouponManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.pelverix.kfc.android.homeprovider.model.AdNewLaunch;
import com.bellelor.android.superkfc.vo.City;
import com.pelverix.kfc.android.homeprovider.model.HomeApp;
import com.bellelor.android.superkfc.vo.PageComponent;
import com.bellelor.android.superkfc.vo.UserLogin;

@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class HomeV2Activity extends FragmentActivity {

	// Starts null; every HomeManager request, Glide load and TCAgent event below passes it as the
	// context.
	public HomeV2Activity homeActivity = null;
	HomeApp adflowHomeApp;
	private UserLogin userLogin;

	private View view_02;

	BannerPagerAdapter bannerPagerAdapter;
	Grid2ImageAdapter grid2ImageAdapter;
	GridImageAdapter gridImageAdapter;

	ImageView homev2_view_me_iv_1, homev2_view_me_iv_2,
			homev2_view_me_iv_3_kcoffee, homev2_view_me_iv_7,
			homev2_view_me_iv_8, homev2_view_me_iv_9, homev2_view_me_iv_10,
			home_view_me_iv_delivery_2, homev2_view_me_secondfloorIV_1;

	TextView homev2_view_me_tv_4, homev2_view_me_tv_5, homev2_view_me_tv_6,
			homev2_view_me_tv_7;

	boolean isUIFresh;

	boolean isLuckydrag = false;

	// Created with the no-argument Handler, so it binds to the Looper of the thread that builds
	// the activity. Each response is handed back to that thread instead of being handled inside
	// the network callback.
	private Handler home_adflow_v_Handler = new Handler() {
		public void handleMessage(Message msg) {
			// Only what == 0 is handled. The 100000 messages sent on an empty or unparsable
			// response match no case, so the chain stops there and home_adflow_json is not
			// started.
			switch (msg.what) {
			case 0:
				home_adflow_json();
				break;
			}
		}
	};

	// First step of the ad-flow chain. A parsed HomeApp is stored in adflowHomeApp before message
	// 0 is sent, and home_adflow_json reads it from there.
	public void home_adflow_v() {
		HomeManager.getInstance().home_adflow_v(homeActivity,
				new IOKHttpRep() {
					@Override
					public void onError(String[] data) {
						// On failure HomeManager is still called, with mode 1, no data and an
						// empty version, unlike the success path, which uses mode 2.
						HomeManager.getInstance().gethome_adflowJson(
								homeActivity, null, 1, "");
					}

					@Override
					public void onComplete(String data) {
						if (!TextUtils.isEmpty(data)) {
							adflowHomeApp = HomeManager.getInstance()
									.getHomeApp(homeActivity, data);
							// Message 0 is sent only when parsing gave a non-null HomeApp. This is
							// what lets home_adflow_json call adflowHomeApp.getVersion() without a
							// null check.
							if (adflowHomeApp != null) {
								Message message = new Message();
								message.what = 0;
								home_adflow_v_Handler.sendMessage(message);
							} else {
								Message message = new Message();
								message.what = 100000;
								home_adflow_v_Handler.sendMessage(message);
							}
						} else {
							Message message = new Message();
							message.what = 100000;
							home_adflow_v_Handler.sendMessage(message);
						}
					}
				});
	}

	public void home_adflow_json() {
		HomeManager.getInstance().home_adflow_json(homeActivity, adflowHomeApp,
				new IOKHttpRep() {
					@Override
					public void onError(String[] data) {
						Message message = new Message();
						message.what = 100000;
						home_adflow_json_Handler.sendMessage(message);
					}

					@Override
					public void onComplete(String data) {
						// The JSON step passes mode 2 with the version of the HomeApp fetched in
						// home_adflow_v.
						String res_home_adflow_json = HomeManager
								.getInstance()
								.gethome_adflowJson(homeActivity, data, 2,
										adflowHomeApp.getVersion());
						if (StringUtils.isNotEmpty(res_home_adflow_json)) {
							// Each of the three flags is checked on its own, so one response can
							// send several messages (what 0, 1 and 2). For example, codes {1, 0,
							// 1} sends 0 and 2. An empty result sends nothing, not even the 100000
							// error message.
							int[] codes = HomeManager.getInstance()
									.setHomePageAdFlowData(homeActivity,
											res_home_adflow_json);
							if (codes[0] == 1) {
								Message message = new Message();
								message.what = 0;
								home_adflow_json_Handler.sendMessage(message);
							}
							if (codes[1] == 1) {
								Message message = new Message();
								message.what = 1;
								home_adflow_json_Handler.sendMessage(message);
							}
							if (codes[2] == 1) {
								Message message = new Message();
								message.what = 2;
								home_adflow_json_Handler.sendMessage(message);
							}
						}
					}
				});
	}

	// Set when adflow_personal is called before a login exists, so the request can be made later.
	// Nothing here clears it once the request runs.
	boolean isNeedGetAdflowPersonal = false;
	public void adflow_personal() {
		// The personal request needs a token, so without a login no request is sent.
		if (userLogin == null) {
			isNeedGetAdflowPersonal = true;
		} else {
			HomeManager.getInstance().adflow_personal(homeActivity,
					userLogin.getToken(), new IOKHttpRep() {
						@Override
						public void onError(String[] data) {
							Message message = new Message();
							message.what = 100000;
							home_adflow_json_Handler.sendMessage(message);
						}

						@Override
						public void onComplete(String data) {
							boolean isUpdateData = HomeManager.getInstance()
									.setHomePagePersonalData(homeActivity,
											data);
							// The UI is told to refresh only when HomeManager reports that the
							// stored personal data changed.
							if (isUpdateData) {
								Message message = new Message();
								message.what = 0;
								home_adflow_json_Handler.sendMessage(message);
							}
						}
					});
		}
	}

	public void adflow_ai() {
		// Unlike adflow_personal, this request goes out even with no login, carrying empty token
		// and phone strings.
		String token = "";
		String phoneNo = "";
		if (userLogin != null) {
			token = userLogin.getToken();
			phoneNo = userLogin.getPhone();
		}
		HomeManager.getInstance().adflow_ai(homeActivity, token,phoneNo,
				new IOKHttpRep() {
					@Override
					public void onError(String[] data) {
						Message message = new Message();
						message.what = 100000;
						home_adflow_ai_json_Handler.sendMessage(message);
					}

					@Override
					public void onComplete(String data) {
						boolean isUpdateData = HomeManager.getInstance()
								.setHomePageAiData(homeActivity, data);
						if (isUpdateData) {
							Message message = new Message();
							message.what = 0;
							home_adflow_ai_json_Handler.sendMessage(message);
						}
					}
				});
	}

	// Reports every component's large item, but the small items only when the first small item is
	// marked AI. That first item's flag decides for the whole list. All reports are sent with
	// click = false. One try covers the whole loop, so an exception on one component skips all the
	// ones after it.
	private void aiTrafficData() {
		try {
			for (int i = 0; i < HomeManager.getInstance()
					.getHomeMerger(homeActivity).getHomePageComponent().size(); i++) {
				adflow_ai_trafficData(
						homeActivity,
						((PageComponent) HomeManager.getInstance().getHomeMerger(homeActivity)
								.getHomePageComponent().get(i)).getLarge(),
						false);
				if (((PageComponent) HomeManager.getInstance().getHomeMerger(homeActivity)
						.getHomePageComponent().get(i)).getSmall().size() > 0) {
					if (((AdNewLaunch) ((PageComponent) HomeManager.getInstance().getHomeMerger(homeActivity)
							.getHomePageComponent().get(i)).getSmall().get(0))
							.isAi()) {
						for (int j = 0; j < ((PageComponent) HomeManager.getInstance()
								.getHomeMerger(homeActivity)
								.getHomePageComponent().get(i)).getSmall()
								.size(); j++) {
							adflow_ai_trafficData(
									homeActivity,
									(AdNewLaunch) ((PageComponent) HomeManager.getInstance()
											.getHomeMerger(homeActivity)
											.getHomePageComponent().get(i))
											.getSmall().get(j), false);
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// Only entries marked isAi are reported, and the server response is ignored. A null entry
	// throws inside the try and is only printed.
	public void adflow_ai_trafficData(final Context context,
			final AdNewLaunch adNewLaunch, final boolean click) {
		try {
			if (adNewLaunch.isAi()) {
				HomeManager.getInstance().adflow_ai_trafficData(context,
						adNewLaunch, click, new IOKHttpRep() {
							@Override
							public void onError(String[] data) {
							}

							@Override
							public void onComplete(String data) {
							}
						});
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void adFlowUIFresh() {
		try {
			// An adapter may not be built yet when data arrives, so each refresh is skipped while
			// it is null.
			if (gridImageAdapter != null) {
				gridImageAdapter.notifyDataSetChanged();
			}
			if (bannerPagerAdapter != null) {
				bannerPagerAdapter.notifyDataSetChanged();
			}

			if (grid2ImageAdapter != null) {
				grid2ImageAdapter.notifyDataSetChanged();
			}

			setSecondFloor(null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void home_preorder_flow() {
		// The result is handed to HomeManager, and failures are ignored, so the page keeps
		// whatever preorder data it already had.
		HomeManager.getInstance().get_home_preorder_flow(homeActivity,
				new IOKHttpRep() {
					@Override
					public void onError(String[] data) {
					}

					@Override
					public void onComplete(String data) {
						HomeManager.getInstance().getHomePreorderFlowJson(
								homeActivity, data);
					}
				});
	}

	public void home_UIFresh() {
		
		try {

			// Set before any section runs, so it stays true even if every section below fails.
			isUIFresh = true;
			
			// Every section has its own try, so one missing or malformed entry does not stop the
			// rest of the page from updating.
			try {
				initSplash();
				topUIFresh();
				tabUIFresh();
				systemMaintainNoticeUIFresh();
				buttonLottieViewPlay();
				
				if (gridImageAdapter != null) {
					gridImageAdapter.notifyDataSetChanged();
				}
				if (bannerPagerAdapter != null) {
					bannerPagerAdapter.notifyDataSetChanged();
				}
				if (grid2ImageAdapter != null) {
					grid2ImageAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}


			try {
				if (HomeManager.getInstance().getHomeMerger(homeActivity) != null
						&& HomeManager.getInstance()
								.getHomeMerger(homeActivity).getDeliveryNew() != null) {
					String path = HomeManager.getInstance()
							.getHomeMerger(homeActivity).getDeliveryNew()
							.getPath();
					// The image load and the load event happen only for a non-empty path. The
					// error drawable is shown if the download fails. DiskCacheStrategy.SOURCE
					// caches the original downloaded data, not the resized result.
					if (StringUtils.isNotEmpty(path)) {
						Glide.with(homeActivity)
								.load(CouponManager.getInstance()
										.getHttpUrlByUrl(path))
								.error(2131166069)
								.diskCacheStrategy(DiskCacheStrategy.SOURCE)
								.into(homev2_view_me_iv_1);
						TCAgent.onEvent(
								homeActivity,
								"app_kfcapp_homepage_delivery_load",
								null,
								HomeManager.getInstance().getTCMapKeyValue(
										"id",
										""
												+ HomeManager.getInstance()
														.getHomeMerger(
																homeActivity)
														.getDeliveryNew()
														.getId()));

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (HomeManager.getInstance().getHomeMerger(homeActivity) != null
						&& HomeManager.getInstance()
								.getHomeMerger(homeActivity).getPreorderNew() != null) {
					String path = HomeManager.getInstance()
							.getHomeMerger(homeActivity).getPreorderNew()
							.getPath();
					if (StringUtils.isNotEmpty(path)) {
						Glide.with(homeActivity)
								.load(CouponManager.getInstance()
										.getHttpUrlByUrl(path))
								.error(2131166097)
								.diskCacheStrategy(DiskCacheStrategy.SOURCE)
								.into(homev2_view_me_iv_2);
						TCAgent.onEvent(
								homeActivity,
								"app_kfcapp_homepage_preorder_load",
								null,
								HomeManager.getInstance().getTCMapKeyValue(
										"id",
										""
												+ HomeManager.getInstance()
														.getHomeMerger(
																homeActivity)
														.getPreorderNew()
														.getId()));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (HomeManager.getInstance().getHomeMerger(homeActivity) != null
						&& HomeManager.getInstance()
								.getHomeMerger(homeActivity).getkCoffee() != null) {
					String path = HomeManager.getInstance()
							.getHomeMerger(homeActivity).getkCoffee().getPath();
					if (StringUtils.isNotEmpty(path)) {
						Glide.with(homeActivity)
								.load(CouponManager.getInstance()
										.getHttpUrlByUrl(path))
								.error(2131165586)
								.diskCacheStrategy(DiskCacheStrategy.SOURCE)
								.into(homev2_view_me_iv_3_kcoffee);
						TCAgent.onEvent(
								homeActivity,
								"app_kfcapp_homepage_kcoffee_load",
								null,
								HomeManager.getInstance().getTCMapKeyValue(
										"id",
										""
												+ HomeManager.getInstance()
														.getHomeMerger(
																homeActivity)
														.getkCoffee().getId()));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {

				if (HomeManager.getInstance().getHomeMerger(homeActivity) != null
						&& HomeManager.getInstance()
								.getHomeMerger(homeActivity).getVpay() != null) {
					String path = HomeManager.getInstance()
							.getHomeMerger(homeActivity).getVpay().getPath();
					if (StringUtils.isNotEmpty(path)) {
						Glide.with(homeActivity)
								.load(CouponManager.getInstance()
										.getHttpUrlByUrl(path))
								.error(2131166089)
								.diskCacheStrategy(DiskCacheStrategy.SOURCE)
								.into(homev2_view_me_iv_7);
						// The title is set only together with a non-empty image path. An entry
						// with a title but no path leaves the old text in place.
						homev2_view_me_tv_4.setText(HomeManager.getInstance()
								.getHomeMerger(homeActivity).getVpay()
								.getTitle());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (HomeManager.getInstance().getHomeMerger(homeActivity) != null
						&& HomeManager.getInstance()
								.getHomeMerger(homeActivity).getCoupon() != null) {
					String path = HomeManager.getInstance()
							.getHomeMerger(homeActivity).getCoupon().getPath();
					if (StringUtils.isNotEmpty(path)) {
						Glide.with(homeActivity)
								.load(CouponManager.getInstance()
										.getHttpUrlByUrl(path))
								.error(2131166081)
								.diskCacheStrategy(DiskCacheStrategy.SOURCE)
								.into(homev2_view_me_iv_8);
						homev2_view_me_tv_5.setText(HomeManager.getInstance()
								.getHomeMerger(homeActivity).getCoupon()
								.getTitle());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (HomeManager.getInstance().getHomeMerger(homeActivity) != null
						&& HomeManager.getInstance()
								.getHomeMerger(homeActivity).getCardBag() != null) {
					String path = HomeManager.getInstance()
							.getHomeMerger(homeActivity).getCardBag().getPath();
					if (StringUtils.isNotEmpty(path)) {
						Glide.with(homeActivity)
								.load(CouponManager.getInstance()
										.getHttpUrlByUrl(path))
								.error(2131166079)
								.diskCacheStrategy(DiskCacheStrategy.SOURCE)
								.into(homev2_view_me_iv_9);
						homev2_view_me_tv_6.setText(HomeManager.getInstance()
								.getHomeMerger(homeActivity).getCardBag()
								.getTitle());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (HomeManager.getInstance().getHomeMerger(homeActivity) != null
						&& HomeManager.getInstance()
								.getHomeMerger(homeActivity)
								.getMembershipCode() != null) {
					String path = HomeManager.getInstance()
							.getHomeMerger(homeActivity).getMembershipCode()
							.getPath();
					if (StringUtils.isNotEmpty(path)) {
						Glide.with(homeActivity)
								.load(CouponManager.getInstance()
										.getHttpUrlByUrl(path))
								.error(2131166091)
								.diskCacheStrategy(DiskCacheStrategy.SOURCE)
								.into(homev2_view_me_iv_10);
						homev2_view_me_tv_7.setText(HomeManager.getInstance()
								.getHomeMerger(homeActivity)
								.getMembershipCode().getTitle());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (HomeManager.getInstance().getHomeMerger(homeActivity) != null
						&& HomeManager.getInstance()
								.getHomeMerger(homeActivity)
								.getDeliverySmall() != null) {
					String path = HomeManager.getInstance()
							.getHomeMerger(homeActivity).getDeliverySmall()
							.getPath();
					if (StringUtils.isNotEmpty(path)) {
						Glide.with(homeActivity)
								.load(CouponManager.getInstance()
										.getHttpUrlByUrl(path))
								.error(2131165575)
								.diskCacheStrategy(DiskCacheStrategy.SOURCE)
								.into(home_view_me_iv_delivery_2);
					}

					// For the small entries the title is checked separately from the path, and the
					// load event is sent whenever the entry exists, even if neither field is set.
					String title = HomeManager.getInstance()
							.getHomeMerger(homeActivity).getDeliverySmall()
							.getTitle();
					if (StringUtils.isNotEmpty(title)) {
						((TextView) view_02.findViewById(2131231700))
								.setText(title);
					}
					TCAgent.onEvent(
							homeActivity,
							"app_kfcapp_homepage_deliverytop_load",
							null,
							HomeManager.getInstance().getTCMapKeyValue(
									"id",
									""
											+ HomeManager.getInstance()
													.getHomeMerger(homeActivity)
													.getDeliverySmall().getId()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (HomeManager.getInstance().getHomeMerger(homeActivity) != null
						&& HomeManager.getInstance()
								.getHomeMerger(homeActivity)
								.getPreorderSmall() != null) {
					String path = HomeManager.getInstance()
							.getHomeMerger(homeActivity).getPreorderSmall()
							.getPath();
					if (StringUtils.isNotEmpty(path)) {
						Glide.with(homeActivity)
								.load(CouponManager.getInstance()
										.getHttpUrlByUrl(path))
								.error(2131165581)
								.diskCacheStrategy(DiskCacheStrategy.SOURCE)
								.into(((ImageView) view_02
										.findViewById(2131231674)));
					}
					String title = HomeManager.getInstance()
							.getHomeMerger(homeActivity).getPreorderSmall()
							.getTitle();
					if (StringUtils.isNotEmpty(title)) {
						((TextView) view_02
								.findViewById(2131231698))
								.setText(title);
					}
					TCAgent.onEvent(
							homeActivity,
							"app_kfcapp_homepage_preordertop_load",
							null,
							HomeManager.getInstance().getTCMapKeyValue(
									"id",
									""
											+ HomeManager.getInstance()
													.getHomeMerger(homeActivity)
													.getPreorderSmall().getId()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (HomeManager.getInstance().getHomeMerger(homeActivity) != null
						&& HomeManager.getInstance()
								.getHomeMerger(homeActivity)
								.getkCoffeeSmall() != null) {
					String path = HomeManager.getInstance()
							.getHomeMerger(homeActivity).getkCoffeeSmall()
							.getPath();
					if (StringUtils.isNotEmpty(path)) {
						Glide.with(homeActivity)
								.load(CouponManager.getInstance()
										.getHttpUrlByUrl(path))
								.error(2131165585)
								.diskCacheStrategy(DiskCacheStrategy.SOURCE)
								.into(((ImageView) view_02
										.findViewById(2131231676)));
					}
					String title = HomeManager.getInstance()
							.getHomeMerger(homeActivity).getkCoffeeSmall()
							.getTitle();
					if (StringUtils.isNotEmpty(title)) {
						((TextView) view_02
								.findViewById(2131231692))
								.setText(title);
					}
					TCAgent.onEvent(
							homeActivity,
							"app_kfcapp_homepage_kcoffeetop_load",
							null,
							HomeManager.getInstance().getTCMapKeyValue(
									"id",
									""
											+ HomeManager.getInstance()
													.getHomeMerger(homeActivity)
													.getkCoffeeSmall().getId()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (HomeManager.getInstance().getHomeMerger(homeActivity) != null
						&& HomeManager.getInstance()
								.getHomeMerger(homeActivity).getLuckyGame() != null) {
					// isLuckydrag becomes true only when the game has a JSON file and a named city
					// is found. If the game exists but either check fails, the value from the last
					// refresh is kept, because it is reset to false only when the game or the
					// merger is missing.
					if (StringUtils
							.isNotEmpty(HomeManager.getInstance()
									.getHomeMerger(homeActivity)
									.getLuckyGame().getJsonFile())) {
						City city = HomeManager.getInstance().getCity(
								homeActivity, null, 1);
						if (city != null && city.getName() != null) {
							luckyDrag_index_json(HomeManager.getInstance()
									.getHomeMerger(homeActivity)
									.getLuckyGame().getJsonFile());
							isLuckydrag = true;
						}
					}
				} else {
					isLuckydrag = false;
				}

				// show either the lucky game entry or the second floor image
				if (isLuckydrag) {
					homev2_view_me_secondfloorIV_1.setVisibility(View.GONE);
					view_02.findViewById(2131231763)
							.setVisibility(View.VISIBLE);
				} else {
					homev2_view_me_secondfloorIV_1.setVisibility(View.VISIBLE);
					view_02.findViewById(2131231763)
							.setVisibility(View.GONE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// appAd_1pn runs only while HomeManager's canMore flag is set.
				if (HomeManager.getInstance().canMore) {
					appAd_1pn();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}  
	}
}
