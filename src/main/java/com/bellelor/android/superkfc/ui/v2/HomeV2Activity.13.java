package com.bellelor.android.superkfc.ui.v2;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.ViewFlipper;
import com.amap.api.location.AMapLocation;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.smart.sdk.android.okhttp.IOKHttpRep;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.AddressManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.ui.HomeDowngiftDialog;
import com.bellelor.android.superkfc.vo.City;
import com.bellelor.android.superkfc.vo.Delivery;
import com.bellelor.android.superkfc.vo.DeliveryOrder;
import com.bellelor.android.superkfc.vo.DynamicadTrac;
import com.bellelor.android.superkfc.vo.Ecommerce;
import com.bellelor.android.superkfc.vo.FloatBarMemcacheDelivery;
import com.bellelor.android.superkfc.vo.Preorder;
import com.bellelor.android.superkfc.vo.PreorderOrder;
import com.bellelor.android.superkfc.vo.Store;
import com.bellelor.android.superkfc.vo.UserLogin;
import java.util.Date;
import java.util.List;
import org.json.JSONObject;

@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class HomeV2Activity extends FragmentActivity {
	public HomeV2Activity homeActivity;

	private ViewPager viewPager;
	private GalleryPagerAdapter galleryPagerAdapter;
	private UserLogin userLogin;

	public boolean isActive = false;
	GridImageAdapter gridImageAdapter;

	DynamicadTrac dynamicadTrac;

	String rn_pageiconsph_param = null;
	private boolean isShowOppo = false;

	private class AddressHolder {
		public int WHAT_DID;
		public AMapLocation location;
		public boolean isopenfirst;
	}

	// Centre of the most recent stores_amap query. These defaults hold only until the first call.
	Double nearlon = 116.327764;
	Double nearlat = 39.904965;

	List<Store> stores;

	// Looks up stores around lon/lat and posts the result to storesHandler: what 0 when a store
	// list was parsed, 100000 when parsing gave null. The AddressHolder carries WHAT_DID back so
	// the handler can tell callers apart.
	public void stores_amap(String keywords, final Double lon, final Double lat, final Double r, final int WHAT_DID, String city, final String filter) {

		nearlon = lon;
		nearlat = lat;
		AddressManager.getInstance().stores_amapV2(homeActivity, null, lon, lat, keywords, 1, 1, filter, r, new IOKHttpRep() {

			@Override
			public void onError(String[] response) {
				// The error path re-reads with a null response and mode 1. If that status is not
				// 0, no message is posted, and the handler never hears back for this WHAT_DID.
				String[] rq_registered = AddressManager.getInstance().getStoreJson_amap(homeActivity, null, 1);
				if (Integer.valueOf(rq_registered[0]) == 0) {
					stores = AddressManager.getInstance().getStores_amap(homeActivity, rq_registered[1], lat, lon, r, filter);
					if (stores != null) {
						Message msg = new Message();
						msg.what = 0;
						AddressHolder addressHolder = new AddressHolder();
						addressHolder.WHAT_DID = WHAT_DID;
						msg.obj = addressHolder;
						storesHandler.sendMessage(msg);

					} else {
						Message msg = new Message();
						msg.what = 100000;
						AddressHolder addressHolder = new AddressHolder();
						addressHolder.WHAT_DID = WHAT_DID;
						msg.obj = addressHolder;
						storesHandler.sendMessage(msg);
					}
				}
			}

			@Override
			public void onComplete(String response) {
				// Mode 2 parses the fresh response. If its status is not 0, the else branch falls
				// back to the same mode 1 read as onError.
				String[] rq_registered = AddressManager.getInstance().getStoreJson_amap(homeActivity, response, 2);
				if (Integer.valueOf(rq_registered[0]) == 0) {
					stores = AddressManager.getInstance().getStores_amap(homeActivity, rq_registered[1], lat, lon, r, filter);
					if (stores != null) {

						Message msg = new Message();
						msg.what = 0;
						AddressHolder addressHolder = new AddressHolder();
						addressHolder.WHAT_DID = WHAT_DID;
						msg.obj = addressHolder;
						storesHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 100000;
						AddressHolder addressHolder = new AddressHolder();
						addressHolder.WHAT_DID = WHAT_DID;
						msg.obj = addressHolder;
						storesHandler.sendMessage(msg);
					}
				} else {
					rq_registered = AddressManager.getInstance().getStoreJson_amap(homeActivity, null, 1);
					if (Integer.valueOf(rq_registered[0]) == 0) {
						stores = AddressManager.getInstance().getStores_amap(homeActivity, rq_registered[1], lat, lon, r, filter);
						if (stores != null) {
							Message msg = new Message();
							msg.what = 0;
							AddressHolder addressHolder = new AddressHolder();
							addressHolder.WHAT_DID = WHAT_DID;
							msg.obj = addressHolder;
							storesHandler.sendMessage(msg);

						} else {
							Message msg = new Message();
							msg.what = 100000;
							AddressHolder addressHolder = new AddressHolder();
							addressHolder.WHAT_DID = WHAT_DID;
							msg.obj = addressHolder;
							storesHandler.sendMessage(msg);
						}
					}
				}

			}
		});
	}

	/*************************************************************
	 * 处理主数据
	 ***************************************************************/
	public void initData() {

		// Everything runs in one try, so an exception in any step skips all later steps, including
		// the delayed message.
		try {

			get_appconfig_switch();

			get_customerLink_json();

			home_preorder_flow();

			City city = HomeManager.getInstance().getCity(homeActivity, null, 1);
			// Without a stored city name, the location lookup and ad flows are skipped and
			// common_cities runs instead.
			if (city != null && city.getName() != null) {
				aMapLocation(true);
				String SPLASHHOMEDONE = SmartStorageManager.getProperty("KEY_KFC_SPLASHHOMEDONE", homeActivity);
				// An empty SPLASHHOMEDONE selects home_merger_v; any stored value selects
				// home_adflow_v.
				if (StringUtils.isEmpty(SPLASHHOMEDONE)) {
					home_merger_v();
				} else {
					home_adflow_v();
				}
			} else {
				common_cities();
			}
			HomeManager.getInstance().clearHorizontalClose(homeActivity);
			HomeManager.getInstance().initPopAdForPeopleList(homeActivity);

			get_dynamicad_track_OutSideIp();

			// Posts message 1 to timerSendcodeHandler 5.5 seconds after setup.
			timerSendcodeHandler.sendEmptyMessageDelayed(1, 5500);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*************************************************************
	 * 处理数据
	 ***************************************************************/
	public void initModule() {
		try {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				if (bundle.containsKey("option")) {
					String jsonStr = bundle.getString("option");

					if (jsonStr != null && jsonStr != "") {

						JSONObject option = new JSONObject(jsonStr);
						// Code, type and action are only read when pageiconsph_id is absent, and
						// only the first of them present is handled.
						if (!JSONUtils.isJsonHasKey(option, "pageiconsph_id")) {
							// ### 如果是code
							if (JSONUtils.isJsonHasKey(option, "pageiconsph_code")) {
								String pageiconsph_code = option.getString("pageiconsph_code");

								if (StringUtils.isNotEmpty(pageiconsph_code) && pageiconsph_code.equals("1356")) {
									gotoKids(0);
								} else if (StringUtils.isNotEmpty(pageiconsph_code) && pageiconsph_code.equals("1243")) {
									mycodeClick();
								} else if (StringUtils.isNotEmpty(pageiconsph_code) && pageiconsph_code.equals("appPreorder")) {
									HomeManager.getInstance().openPreorderNew(homeActivity);
								} else if (StringUtils.isNotEmpty(pageiconsph_code) && pageiconsph_code.equals("appDelivery")) {
									myDeliveryClick();
								}
							}
							// #### 钩子参数
							else if (JSONUtils.isJsonHasKey(option, "pageiconsph_type")) {
								String pageiconsph_type = option.getString("pageiconsph_type");

								if (StringUtils.isNotEmpty(pageiconsph_type) && pageiconsph_type.equals("1") && JSONUtils.isJsonHasKey(option, "pageiconsph_param")) {
									String pageiconsph_param = option.getString("pageiconsph_param");
									// rn_pageiconsph_param stays set only when isInitRN is false
									// at this point; otherwise it is cleared and opened at once.
									rn_pageiconsph_param = pageiconsph_param;
									if (HomeManager.getInstance().isInitRN) {
										rn_pageiconsph_param = null;
										HomeManager.getInstance().openReactActivityOrGrid(homeActivity, pageiconsph_param);
									}
								}
							} else if (JSONUtils.isJsonHasKey(option, "pageiconsph_action")) {
								try {
									String pageiconsph_action = option.getString("pageiconsph_action");
									HomeManager.getInstance().thirdOPenAction(homeActivity, pageiconsph_action);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}

						// The source app deep link is handled whether or not pageiconsph_id is
						// present.
						if (JSONUtils.isJsonHasKey(option, "pageiconsph_sourceAppDeeplink")) {
							String pageiconsph_sourceAppDeeplink = option.getString("pageiconsph_sourceAppDeeplink");
							HomeManager.getInstance().showThirdBack(homeActivity, pageiconsph_sourceAppDeeplink);
						}
					}
				}
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	// ＃＃＃＃＃＃＃＃＃＃＃＃＃ 首页弹层
	public static int birthType = 0;
	HomeDowngiftDialog homeDowngiftDialog;

	// The dialog opens only while active, with no dynamicadTrac, no Oppo overlay and no earlier
	// dialog. birthType is static and becomes 2 for type 2 even when no dialog opens.
	private void openHomeDowngiftDialog(String imgPath, int type) {
		if (isActive) {
			if (dynamicadTrac == null) {
				if (type == 2) {
					birthType = 2;
				}
				if (homeDowngiftDialog == null && isShowOppo == false && isActive) {
					homeDowngiftDialog = HomeDowngiftDialog.show(homeActivity, true, imgPath, type, false, 0);
				}
			}
		}
	}

	// ＃＃＃＃＃＃＃＃＃＃＃＃＃ 首页弹层

	ScrollView home_me_sv_1;

	LinearLayout home_view_me_expiredRightsContainer;
	ViewFlipper home_view_me_expiredRights_viewflipper;
	Preorder preorder;
	String shopName = null;

	FloatBarMemcacheDelivery floatBarMemcacheDelivery = null;
	PreorderOrder preorderOrder = null;
	DeliveryOrder deliveryOrder = null;
	public int orderNum = 0;
	int deliveryProductNum = 0;

	/*******************************************************
	 * 1.刷新数据
	 *******************************************************/
	private void initData_2_pager() {
		try {
			if (userLogin == null) {
				userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (userLogin != null) {
			// floatBarMemcacheDelivery is not reset here. It keeps its previous value when
			// delivery or its float bar is absent.
			orderNum = 0;
			deliveryProductNum = 0;
			shopName = null;
			deliveryOrder = null;
			preorderOrder = null;

			String store_stores_json = SmartStorageManager.getProperty("HOME_DISPLAY_DATA", homeActivity);
			Ecommerce ecommerce = HomeManager.getInstance().getEcommerce(store_stores_json);
			if (ecommerce != null) {
				Delivery delivery = ecommerce.getDelivery();
				// ########## 预下单
				preorder = ecommerce.getPreorder();
				// ########## 外送
				if (delivery != null) {
					deliveryProductNum = delivery.getProductNum();
					orderNum = delivery.getOrderNum();
					// 外卖订单中提货订单
					DeliveryOrder tempDeliveryOrder = delivery.getDeliveryOrder();// 提货订单
					// A pickup order is kept only while its delivery time is still in the future.
					if (tempDeliveryOrder != null && tempDeliveryOrder.getDeliveryTime() != null && tempDeliveryOrder.getDeliveryTime() > new Date().getTime())
						deliveryOrder = tempDeliveryOrder;// 未过期的提货订单

					// 外送浮窗
					try {
						FloatBarMemcacheDelivery tempfloatBarMemcacheDelivery = delivery.getFloatBarMemcacheDelivery();
						// PromiseTime is in milliseconds and ShowAvaiableTime in seconds, hence
						// the 1000L factor. Any exception in this block, including a null status
						// name, clears the float bar.
						if (tempfloatBarMemcacheDelivery != null) {
							// 不在可用时间内的不显示
							if (tempfloatBarMemcacheDelivery.getPromiseTime() + tempfloatBarMemcacheDelivery.getShowAvaiableTime() * 1000L > new Date().getTime()) {
								// 已取消 已完成的不显示
								String statusName = tempfloatBarMemcacheDelivery.getStatusName();
								if (statusName.equals("订单已取消") || statusName.equals("订单完成")) {
									floatBarMemcacheDelivery = null;
								} else {
									floatBarMemcacheDelivery = tempfloatBarMemcacheDelivery;
								}

							} else {
								floatBarMemcacheDelivery = null;
							}

						}
					} catch (Exception e) {
						floatBarMemcacheDelivery = null;
						e.printStackTrace();
					}
				}
				// ########## 预下单
				if (preorder != null) {
					try {
						// The preorder count is added before the time and status checks, so it
						// still counts when preorder is later cleared. For example, 2 delivery
						// orders plus 1 preorder gives orderNum 3.
						orderNum = orderNum + preorder.getOrderNum();
						shopName = preorder.getShopName();
						PreorderOrder tempPreorderOrder = preorder.getPreOrder();// 预下单的预下单订单
						if (tempPreorderOrder != null && tempPreorderOrder.getPreorderTime() != null && tempPreorderOrder.getPreorderTime() > new Date().getTime())
							preorderOrder = tempPreorderOrder;
						// Both times are required, and a missing one hides the preorder.
						// ShowAvaiableTime is in seconds: a promise time of 1,000,000 ms plus 60 s
						// stays visible until 1,060,000 ms.
						if (preorder.getPromiseTime() != null && preorder.getShowAvaiableTime() != null) {
							// 不在可用时间内的不显示
							if (preorder.getPromiseTime() + preorder.getShowAvaiableTime() * 1000 > new Date().getTime()) {
								// 已取消 已完成的不显示
								String statusName = preorder.getStatusName();
								if (statusName.equals("订单已取消") || statusName.equals("已取消") || statusName.equals("已完成")) {
									preorder = null;
								}
							} else {
								preorder = null;
							}
						} else
							preorder = null;
					} catch (Exception e) {
						// Any failure while reading the preorder hides it.
						preorder = null;
						e.printStackTrace();
					}
				}

			}

		} else {
			floatBarMemcacheDelivery = null;
			preorder = null;

		}

	}

	/*******************************************************
	 * 2.view
	 *******************************************************/
	private LinearLayout flGalleryContainer;
	private View view_02;

	// Visibility here depends on getFloatbarCount, which reads fields filled by initData_2_pager.
	private void initView_2_pager() {
		try {

			home_view_me_expiredRightsContainer = (LinearLayout) view_02.findViewById(R.id.home_view_me_expiredRightsContainer);
			home_view_me_expiredRights_viewflipper = (ViewFlipper) view_02.findViewById(R.id.home_view_me_expiredRights_viewflipper);
			if (userLogin == null) {
				home_view_me_expiredRightsContainer.setVisibility(View.GONE);
			}
			view_02.findViewById(R.id.home_view_me_expiredRights_btn).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					home_view_me_expiredRightsContainer.setVisibility(View.GONE);
					HomeManager.getInstance().deleteExpiredRights(homeActivity);
				}
			});

			viewPager = (ViewPager) view_02.findViewById(R.id.viewpager_gallery);
			galleryPagerAdapter = new GalleryPagerAdapter();

			viewPager.setAdapter(galleryPagerAdapter);

			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				public void onPageScrolled(int arg0, float arg1, int arg2) {

					// Redraws the container while pages scroll, since it draws around the pager.
					if (flGalleryContainer != null) {
						flGalleryContainer.invalidate();
					}

				}

				public void onPageScrollStateChanged(int arg0) {

				}

				public void onPageSelected(int arg0) {

				}

			});

			// Keeps up to 3 pages on each side alive; the margin is 30 px between pages.
			viewPager.setOffscreenPageLimit(3);
			viewPager.setPageMargin(30);

			flGalleryContainer = (LinearLayout) view_02.findViewById(R.id.fl_gallery_container);

			// Touches anywhere in the container are forwarded to the pager, so swipes outside its
			// bounds still page it.
			flGalleryContainer.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return viewPager.dispatchTouchEvent(event);
				}
			});
			if (getFloatbarCount() == 0) {
				flGalleryContainer.setVisibility(View.GONE);
			} else {
				flGalleryContainer.setVisibility(View.VISIBLE);
				// The expired rights banner is always hidden while the float bar is shown.
				home_view_me_expiredRightsContainer.setVisibility(View.GONE);
				if (gridImageAdapter != null)
					gridImageAdapter.notifyDataSetChanged();
			}
			if (getFloatbarCount() > 0 && HomeManager.getInstance().isFirstShowFloatbar(homeActivity)) {
				// 滚动到顶部
				home_me_sv_1.fullScroll(ScrollView.FOCUS_UP);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void goneFloatBarTips() {
		HomeManager.getInstance().setFloatBarTipsRead(homeActivity);
	}

	/*******************************************************
	 * 3.adapter
	 *******************************************************/
	public class GalleryPagerAdapter extends PagerAdapter {
		public Object instantiateItem(ViewGroup container, int position) {
			View view = getDetailView(position);
			container.addView(view);
			return view;
		}

		public int getCount() {
			return getFloatbarCount();
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		public void destroyItem(ViewGroup container, int position, Object object) {
			View view = (View) object;
			container.removeView(view);
		}

	}

	// Returns 0 or 1, so the pager never holds more than one page.
	public int getFloatbarCount() {
		if (floatBarMemcacheDelivery == null && preorder == null)
			return 0;
		return 1;
	}

}
