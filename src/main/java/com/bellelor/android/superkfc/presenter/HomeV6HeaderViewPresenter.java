/*
 * Runs the home screen header. It wires taps on the header's controls to navigation and analytics
 * events, loads the signed-in user's avatar, vgold, priOwnCount, egc balance and vip level over
 * HTTP, and drives the promotional banner carousel and the collapsible expired-rights message box.
 * Network callbacks never touch views directly. They post Messages to Handler fields that are
 * built when the presenter is constructed, so view updates run on the thread that created it. Only
 * the avatar download and the container height stepping run on their own worker threads. The
 * callbacks share the cached userLogin, which listeners read at tap time, and the last counts that
 * the click analytics report. setUiManager must be called before common_cities, because that
 * method and cityHandler both use uiManager.
 */
package com.bellelor.android.superkfc.presenter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hp.belderia.service.IUIManager;
import com.belderia.android.device.DeviceTools;
import com.belderia.android.graphics.BitmapTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.interfaces.IViewStates;
import com.bellelor.android.superkfc.interfaces.IViewStatesObserver;
import com.bellelor.android.superkfc.services.BytedanceLivePlayerManager;
import com.bellelor.android.superkfc.services.CommonManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LocationNetworkManager;
import com.bellelor.android.superkfc.services.LoganManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.services.LuckyDragManager;
import com.bellelor.android.superkfc.ui.RNBundleSetActivity;
import com.bellelor.android.superkfc.ui.v5.HomeV5Activity;
import com.bellelor.android.superkfc.ui.v6.HomeV6HeaderView;
import com.bellelor.android.superkfc.utils.LottieUtil;
import com.bellelor.android.superkfc.utils.SytemUtil;
import com.bellelor.android.superkfc.vo.BaseImageObj;
import com.bellelor.android.superkfc.vo.City;
import com.bellelor.android.superkfc.vo.CrmGold;
import com.bellelor.android.superkfc.vo.EgcBalance;
import com.bellelor.android.superkfc.vo.HomeMerger;
import com.bellelor.android.superkfc.vo.Store;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.bellelor.android.superkfc.vo.ViewObserverEvent;
import com.bellelor.android.superkfc.vo.ViewObserverType;
import com.bellelor.android.superkfc.widget.YumLottieAnimationView;
import com.bellelor.brandkfc.AppProps;
import com.bellelor.brandkfc.task.BannerTimerTask;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.graphics.BitmapUtils;
import com.pelverix.android.common2.lang.DoubleUtils;
import com.pelverix.android.common2.lang.FileUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.kfc.android.homeprovider.model.AdNewLaunch;
import com.pelverix.kfc.android.homeprovider.model.ExpiredRights;
import com.pelverix.toast.widget.Toast;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.UUID;

import org.json.JSONObject;

//接口的所有回调结果都需要在主线程中处理，因此通过handler把结果弄到主线程，之后的业务全部在主线程处理，除了图片下载这种需要在子线程处理的放到子线程
public class HomeV6HeaderViewPresenter {

	/**
	 * Used as the Context for every manager, analytics and Glide call. The message-box collapse
	 * animation casts it to HomeV5Activity, so that path needs an activity of that type.
	 */
	private Activity homeActivity;
	/**
	 * Null until setUiManager is called. common_cities and cityHandler dereference it to show and
	 * stop the busy dialog.
	 */
	private IUIManager uiManager;
	/**
	 * Null means logged out. refreshUser and refreshAdVgoldUI reload it, and the click listeners
	 * read it when a tap happens rather than when they are registered.
	 */
	private UserLogin userLogin;
	HomeV6HeaderView mHomeV6HeaderView;

	/**
	 * 判断是否在当前Activity
	 */
	public boolean isActive = false;

	/**
	 * The two fields are assigned before init runs because every listener that init registers
	 * captures them. The Handler field initializers have already run by this point, since instance
	 * initializers execute before the constructor body.
	 */
	public HomeV6HeaderViewPresenter(Activity activity, HomeV6HeaderView homeV6HeaderView) {
		this.mHomeV6HeaderView = homeV6HeaderView;
		this.homeActivity = activity;
		this.init();
	}

	/**
	 * Registers the view-state observer and every click listener in one pass. The whole body
	 * shares a single try, so if one setter on the view throws, none of the listeners after it get
	 * attached.
	 */
	private void init() {
		try {
			// userPhotoHandler and mHandler_expiredRightsContainer drop their messages while this
			// flag is false. Late results are therefore ignored once the flag is cleared.
			isActive = true;
			initObserverAdaptor();

			// A logged-out user goes to login and a logged-in user goes to user settings. The
			// nickname event is sent after navigation in both cases and carries the login status.
			mHomeV6HeaderView.setUserNameClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						//未登录，需要登录
						if (userLogin == null) {
							HomeManager.getInstance().gotoLogin(homeActivity);
						} else {
							//已登录 跳转到设置页面
							HomeManager.getInstance().openMySettingUser(homeActivity);
						}

						//统计
						TCAgent.onEvent(homeActivity, "homepage_nickname_click", null,
								HomeManager.getInstance().getTCMapUserCode_loginstatus(homeActivity));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			//头像点击监听
			mHomeV6HeaderView.getHeaderImg().setOnClickListener(new View.OnClickListener() {
				// The avatar always opens user settings, whatever the login state. The two
				// tracking calls each have their own try, so a failure in the analytics call still
				// lets the Logan click be recorded.
				@Override
				public void onClick(View v) {
					try {
						//跳转到设置页面
						HomeManager.getInstance().openMySettingUser(homeActivity);

						try {
							//统计
							TCAgent.onEvent(homeActivity, "homepage_avatar_click", null,
									HomeManager.getInstance().getTCMapUserCode_loginstatus(homeActivity));
						} catch (Throwable e) {
							e.printStackTrace();
						}

						try {
							//点击埋点
							LoganManager.getInstance().loganTypeAdClick("avatar", "avatar");
						} catch (Throwable e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// The avatar exposure is recorded once when the presenter is initialised, not on each
			// refreshUser call.
			try {
				//头像曝光
				LoganManager.getInstance().LoganTypeAdShowing("avatar", "avatar");
			} catch (Throwable e) {
				e.printStackTrace();
			}

			//登录信息栏点击监听
			mHomeV6HeaderView.setUserInfoClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only a logged-out user is acted on here. When userLogin is set, a tap on the
					// info bar does nothing.
					try {
						//用户未登录
						if (userLogin == null) {
							HomeManager.getInstance().gotoLogin(homeActivity);
							//统计
							TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_login_click", null);
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			});

			// Opens the header1 destination, then reports the header1 ad id when one is
			// configured, or an empty id when none is. The count sent is vgold_num, which stays 0
			// until crm_goldHandler stores a successful result.
			mHomeV6HeaderView.setVgoldClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HomeManager.getInstance().openHeader1(homeActivity);

					try {
						//统计
						if (HomeManager.getInstance().getHomeMerger(homeActivity).getHeader1() != null) {
							//有投放的广告位
							TCAgent.onEvent(homeActivity, "homepage_vgold_click", null,
									HomeManager.getInstance().getTCMapIdCodeAndNum(homeActivity,
											HomeManager.getInstance().getHomeMerger(homeActivity).getHeader1().getId() + "",
											vgold_num + ""));
						} else {
							//无投放的广告位
							TCAgent.onEvent(homeActivity, "homepage_vgold_click", null,
									HomeManager.getInstance().getTCMapIdCodeAndNum(homeActivity,
											"", vgold_num + ""));
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			});

			//卡包按钮监听
			mHomeV6HeaderView.setPriOwnCountClickListener(new View.OnClickListener() {
				// Opens header2 and reports priOwnCount_num. That value holds "0" until
				// priOwnCountHandler gets a successful count.
				@Override
				public void onClick(View v) {
					//打开卡包活动页面
					HomeManager.getInstance().openHeader2(homeActivity);

					try {
						//统计
						if (HomeManager.getInstance().getHomeMerger(homeActivity).getHeader2() != null) {
							//有投放的广告位
							TCAgent.onEvent(homeActivity, "homepage_cardbag_click", null,
									HomeManager.getInstance().getTCMapIdCodeAndNum(homeActivity,
											HomeManager.getInstance().getHomeMerger(homeActivity).getHeader2().getId() + "",
											priOwnCount_num));
						} else {
							//无投放的广告位
							TCAgent.onEvent(homeActivity, "homepage_cardbag_click", null,
									HomeManager.getInstance().getTCMapIdCodeAndNum(homeActivity,
											"", priOwnCount_num));
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			});

			//电子礼卡按钮监听
			mHomeV6HeaderView.setGiftCardClickListener(new View.OnClickListener() {
				// Opens header3 and reports balance_num. That value holds "0" until
				// egc_balanceHandler stores a non-null balance.
				@Override
				public void onClick(View v) {
					//打开电子卡页面
					HomeManager.getInstance().openHeader3(homeActivity);

					try {
						//统计
						if (HomeManager.getInstance().getHomeMerger(homeActivity).getHeader3() != null) {
							//有投放的广告位
							TCAgent.onEvent(homeActivity, "homepage_swallet_click", null,
									HomeManager.getInstance().getTCMapIdCodeAndNum(homeActivity,
											HomeManager.getInstance().getHomeMerger(homeActivity).getHeader3().getId() + "",
											balance_num));
						} else {
							//无投放的广告位
							TCAgent.onEvent(homeActivity, "homepage_swallet_click", null,
									HomeManager.getInstance().getTCMapIdCodeAndNum(homeActivity,
											"", balance_num));
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			});

			//每日签到按钮点击监听
			mHomeV6HeaderView.setTop1ClickListener(new View.OnClickListener() {
				// The three top icons delegate to openTop1, openTop2 and openTop3, which do both
				// the navigation and the analytics.
				@Override
				public void onClick(View v) {
					openTop1();
				}
			});

			//扫一扫按钮点击监听
			mHomeV6HeaderView.setTop2ClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openTop2();
				}
			});

			//站内信按钮点击监听
			mHomeV6HeaderView.setTop3ClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openTop3();
				}
			});

			//外卖按钮监听
			mHomeV6HeaderView.setDeliveryClickListener1(new View.OnClickListener() {
				// Each of delivery, preorder and kcoffee has two views on the header, and both of
				// a pair are bound to the same handler method, so they behave the same.
				@Override
				public void onClick(View v) {
					//外卖按钮点击事件(新版)
					openDelivery();
				}
			});
			//外卖按钮监听
			mHomeV6HeaderView.setDeliveryClickListener2(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//外卖按钮点击事件(新版)
					openDelivery();
				}
			});

			//预点餐按钮监听
			mHomeV6HeaderView.setPreorderClickListener1(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//预点餐按钮点击事件(新版)
					openPreorder();
				}
			});
			//预点餐按钮监听
			mHomeV6HeaderView.setPreorderClickListener2(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//预点餐按钮点击事件(新版)
					openPreorder();
				}
			});

			//kcoffee按钮点击
			mHomeV6HeaderView.setKcoffeeClickListener1(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//kcoffee按钮点击事件(新版)
					openKcoffee();
				}
			});
			//kcoffee按钮点击
			mHomeV6HeaderView.setKcoffeeClickListener2(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//kcoffee按钮点击事件(新版)
					openKcoffee();
				}
			});

			// The four recommend tiles read the recommend list from HomeManager at tap time, at
			// indexes 0 to 3. Each tile reports its 1-based position, so tile index 2 sends
			// position 3.
			mHomeV6HeaderView.setRecommend1ClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HomeManager.getInstance().gotoAdNewLaunch(homeActivity, HomeManager.getInstance().getHomeMerger(homeActivity).getRecommend().get(0));

					TCAgent.onEvent(homeActivity, "homepage_grid_fstpage_click", null,
							HomeManager.getInstance().getTCMapTitleAndIdAndPosition(homeActivity,
									HomeManager.getInstance().getHomeMerger(homeActivity).getRecommend().get(0).getTitle() + "",
									HomeManager.getInstance().getHomeMerger(homeActivity).getRecommend().get(0).getId() + "",
									1));
				}
			});
			mHomeV6HeaderView.setRecommend2ClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HomeManager.getInstance().gotoAdNewLaunch(homeActivity, HomeManager.getInstance().getHomeMerger(homeActivity).getRecommend().get(1));

					TCAgent.onEvent(homeActivity, "homepage_grid_fstpage_click", null,
							HomeManager.getInstance().getTCMapTitleAndIdAndPosition(homeActivity,
									HomeManager.getInstance().getHomeMerger(homeActivity).getRecommend().get(1).getTitle() + "",
									HomeManager.getInstance().getHomeMerger(homeActivity).getRecommend().get(1).getId() + "",
									2));
				}
			});
			mHomeV6HeaderView.setRecommend3ClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HomeManager.getInstance().gotoAdNewLaunch(homeActivity, HomeManager.getInstance().getHomeMerger(homeActivity).getRecommend().get(2));

					TCAgent.onEvent(homeActivity, "homepage_grid_fstpage_click", null,
							HomeManager.getInstance().getTCMapTitleAndIdAndPosition(homeActivity,
									HomeManager.getInstance().getHomeMerger(homeActivity).getRecommend().get(2).getTitle() + "",
									HomeManager.getInstance().getHomeMerger(homeActivity).getRecommend().get(2).getId() + "",
									3));
				}
			});
			mHomeV6HeaderView.setRecommend4ClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HomeManager.getInstance().gotoAdNewLaunch(homeActivity, HomeManager.getInstance().getHomeMerger(homeActivity).getRecommend().get(3));

					TCAgent.onEvent(homeActivity, "homepage_grid_fstpage_click", null,
							HomeManager.getInstance().getTCMapTitleAndIdAndPosition(homeActivity,
									HomeManager.getInstance().getHomeMerger(homeActivity).getRecommend().get(3).getTitle() + "",
									HomeManager.getInstance().getHomeMerger(homeActivity).getRecommend().get(3).getId() + "",
									4));
				}
			});

			//查看更多
			mHomeV6HeaderView.setRecommendMoreClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The "see more" tile opens the grid list and sends an event with no extra
					// parameters.
					HomeManager.getInstance().openGridMore(homeActivity);

					TCAgent.onEvent(homeActivity, "homepage_seemore_click", null);
				}
			});

			//调试rn页面入口
			mHomeV6HeaderView.setRnDubegClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The debug entry opens RNBundleSetActivity only when CommonManager reports
					// ten continuous clicks. Each shorter run of taps does nothing.
					try {
						//连续点击10次会进入rn的设置页面
						if (CommonManager.getInstance().isContinuousClick(10)) {
							Intent intent = new Intent(homeActivity, RNBundleSetActivity.class);
							homeActivity.startActivity(intent);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			//选择城市 地址信息
			mHomeV6HeaderView.setSelectCityClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// common_cities only starts an asynchronous request, so the city analytics
					// event fires before the city list arrives. The Logan click is in its own try
					// and still runs if the request setup throws.
					try {
						common_cities();

						//统计
						TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_city_click", null);

					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						//点击埋点
						LoganManager.getInstance().loganTypeAdClick("address", "address");
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			});

			//设置网络
			mHomeV6HeaderView.setSystemSettingClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the system Wi-Fi settings only while the device reports no network
					// connection. When a connection exists the tap does nothing.
					try {
						//网络不可用时，点击跳转到系统的WiFi设置页面
						boolean checkNetWork = DeviceTools.isNetworkConnected(homeActivity);
						if (!checkNetWork) {
							Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
							homeActivity.startActivity(intent);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			//会员类型入口
			mHomeV6HeaderView.setHomev6_view_me_rt_viptype_1ClickListener(new View.OnClickListener() {
				// The five vip type entries all open the same prime page. They differ only in the
				// type number, 1 to 5, passed to the analytics map.
				@Override
				public void onClick(View v) {
					//打开prime页面
					HomeManager.getInstance().openVipPrime(homeActivity);

					//统计
					TCAgent.onEvent(homeActivity, "homepage_prime_click", null,
							HomeManager.getInstance().getTCMapPrime(homeActivity, 1));
				}
			});
			mHomeV6HeaderView.setHomev6_view_me_rt_viptype_2ClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//打开prime页面
					HomeManager.getInstance().openVipPrime(homeActivity);

					//统计
					TCAgent.onEvent(homeActivity, "homepage_prime_click", null,
							HomeManager.getInstance().getTCMapPrime(homeActivity, 2));
				}
			});
			mHomeV6HeaderView.setHomev6_view_me_rt_viptype_3ClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//打开prime页面
					HomeManager.getInstance().openVipPrime(homeActivity);

					//统计
					TCAgent.onEvent(homeActivity, "homepage_prime_click", null,
							HomeManager.getInstance().getTCMapPrime(homeActivity, 3));
				}
			});
			mHomeV6HeaderView.setHomev6_view_me_rt_viptype_4ClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//打开prime页面
					HomeManager.getInstance().openVipPrime(homeActivity);

					//统计
					TCAgent.onEvent(homeActivity, "homepage_prime_click", null,
							HomeManager.getInstance().getTCMapPrime(homeActivity, 4));
				}
			});
			mHomeV6HeaderView.setHomev6_view_me_rt_viptype_5ClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//打开prime页面
					HomeManager.getInstance().openVipPrime(homeActivity);
					//统计
					TCAgent.onEvent(homeActivity, "homepage_prime_click", null,
							HomeManager.getInstance().getTCMapPrime(homeActivity, 5));
				}
			});
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	//根据底层给定的数据，设置各个区域的状态，根据状态更改界面显示内容
	public void setData(HomeMerger merger) {
		// The view is refreshed first, then the maintenance notice. The notice method reads
		// HomeManager's stored merger, not the merger argument, so the two only agree when the
		// caller passes that same stored merger.
		try {
			//各个区域UI的刷新
			mHomeV6HeaderView.setData(merger);

			//系统维护通知的刷新
			systemMaintainNoticeUIFresh();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must be called before common_cities is first used, because the busy dialog and cityHandler
	 * dereference this field.
	 */
	public void setUiManager(IUIManager uiManager) {
		this.uiManager = uiManager;
	}

	/**
	 * 外卖按钮点击事件(新版)
	 */
	private void openDelivery() {
		// Navigation, the TalkingData event and the JSON tracking event each sit in a separate
		// try, so a failure in one still lets the later ones run. The delivery hint flag is stored
		// per phone number, under "KEY_DELIVERY_HONGBAO" followed by the phone, and is skipped
		// when logged out.
		try {
			HomeManager.getInstance().openDeliveryFlow(homeActivity);

			//记录当前用户的外卖红包提示已关闭
			if (userLogin != null) {
				SmartStorageManager.setProperty("KEY_DELIVERY_HONGBAO" + userLogin.getPhone(),
						"false", homeActivity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		//统计
		try {
			// The event carries the configured delivery ad's id when one exists. Otherwise it
			// falls back to the user-code map.
			if (HomeManager.getInstance().getHomeMerger(homeActivity).getDelivery() != null) {
				//带ID的统计
				TCAgent.onEvent(homeActivity, "homepage_delivery_click", null,
						HomeManager.getInstance().getTCMapIdCode(homeActivity,
								HomeManager.getInstance().getHomeMerger(homeActivity).getDelivery().getId() + ""));

			} else {
				//不带id的统计
				TCAgent.onEvent(homeActivity, "homepage_delivery_click", null,
						HomeManager.getInstance().getTCMapUserCodeNew(homeActivity));
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		//新统计
		try {
			// Builds the tracking payload. The caid value 5 tells this event apart from
			// openPreorder, which sends 6 in the same fields.
			JSONObject mJsonObject = new JSONObject();
			mJsonObject.put("cal1", "homepage_delivery_click");
			mJsonObject.put("cav1", 1);
			mJsonObject.put("caid", 5);//caid自定义
			CommonManager.getInstance().getMzSiteSDK(homeActivity).trackSeniorEvent(mJsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 预点餐按钮点击事件(新版)
	 */
	private void openPreorder() {
		// The two analytics blocks are nested inside the navigation try but each has its own inner
		// try. A failure in navigation skips both events, while a failure in one tracker does not
		// stop the other.
		try {
			HomeManager.getInstance().openPreorderNewFlow(homeActivity);

			//统计
			try {
				if (HomeManager.getInstance().getHomeMerger(homeActivity).getPreorder() != null) {
					//带ID的统计
					TCAgent.onEvent(homeActivity, "homepage_preorder_click", null,
							HomeManager.getInstance().getTCMapIdCode(homeActivity,
									HomeManager.getInstance().getHomeMerger(homeActivity).getPreorder().getId() + ""));

				} else {
					//不带id的统计
					TCAgent.onEvent(homeActivity, "homepage_preorder_click", null,
							HomeManager.getInstance().getTCMapUserCodeNew(homeActivity));
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}

			try {
				JSONObject mJsonObject = new JSONObject();
				mJsonObject.put("cal1", "homepage_preorder_click");
				mJsonObject.put("cav1", 1);
				mJsonObject.put("caid", 6);//caid自定义
				CommonManager.getInstance().getMzSiteSDK(homeActivity).trackSeniorEvent(mJsonObject);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * kcoffee按钮点击事件(新版)
	 */
	private void openKcoffee() {
		// Unlike openDelivery and openPreorder, this sends only the TalkingData event, with the
		// kCoffee ad id when configured, and no JSON tracking event.
		try {
			HomeManager.getInstance().openKCoffeeFlow(homeActivity);

			//统计
			try {
				if (HomeManager.getInstance().getHomeMerger(homeActivity).getkCoffee() != null) {
					//带ID的统计
					TCAgent.onEvent(homeActivity, "homepage_kcoffee_click", null,
							HomeManager.getInstance().getTCMapIdCode(homeActivity,
									HomeManager.getInstance().getHomeMerger(homeActivity).getkCoffee().getId() + ""));

				} else {
					//不带id的统计
					TCAgent.onEvent(homeActivity, "homepage_kcoffee_click", null,
							HomeManager.getInstance().getTCMapUserCodeNew(homeActivity));
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * topIcon 签到
	 */
	private void openTop1() {
		// Navigation and analytics share one try here. If openTop1 throws, no sign-in event is
		// sent. The top1 id is passed as returned, without the string concatenation used by the
		// other handlers.
		try {
			HomeManager.getInstance().openTop1(homeActivity);
			//统计
			if (HomeManager.getInstance().getHomeMerger(homeActivity).getTop1() != null) {
				TCAgent.onEvent(homeActivity, "homepage_signin_click", null,
						HomeManager.getInstance().getTCMapIdCode(homeActivity,
								HomeManager.getInstance().getHomeMerger(homeActivity).getTop1().getId()));
			} else {
				TCAgent.onEvent(homeActivity, "homepage_signin_click", null,
						HomeManager.getInstance().getTCMapUserCodeNew(homeActivity));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * topIcon 扫一扫
	 */
	private void openTop2() {
		try {
			// Scan opens directly and always reports the user-code map. There is no ad id branch.
			HomeManager.getInstance().openTop2(homeActivity);
			//统计
			TCAgent.onEvent(homeActivity, "homepage_scan_click", null,
					HomeManager.getInstance().getTCMapUserCodeNew(homeActivity));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * topIcon 站内信
	 */
	private void openTop3() {
		try {
			// The site message entry behaves like openTop2: it navigates, then sends one event
			// without an ad id.
			HomeManager.getInstance().openTop3(homeActivity);
			//统计
			TCAgent.onEvent(homeActivity, "homepage_sitesms_click", null,
					HomeManager.getInstance().getTCMapUserCodeNew(homeActivity));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 系统维护通知   UI刷新
	 */
	private void systemMaintainNoticeUIFresh() {
		// With a network connection, the notice text is set only when HomeManager says a
		// maintenance notice should show, and its exposure is logged each time. Otherwise the
		// previous text is left as it was. Without a connection, a fixed string resource is shown
		// instead.
		try {
			//有网络时显示系统维护通知，无网络时显示网络不可用提示
			boolean checkNetWork = DeviceTools.isNetworkConnected(homeActivity);
			if (checkNetWork) {
				if (HomeManager.getInstance().isShowSystemMaintainNotice()) {
					mHomeV6HeaderView.setSystemMaintainNoticeData(HomeManager.getInstance().getHomeMerger(homeActivity).getSystemMaintainNotice().getTitle());
					LoganManager.getInstance().LoganTypeAdShowing(HomeManager.getInstance().getHomeMerger(homeActivity).getSystemMaintainNotice());
				}
			} else {
				mHomeV6HeaderView.setSystemMaintainNoticeData(homeActivity.getResources().getString(2131755500));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取全部城市信息
	 */
	public void common_cities() {
		// The busy dialog is posted through runOnUiThread, so this method can be called from any
		// thread. The request starts at once without waiting for the dialog.
		homeActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				uiManager.showBusyDialog(homeActivity, "数据加载中...", null);
			}
		});
		// Both callbacks reduce the outcome to a message: what 0 carries the city JSON, and what
		// 100000 is the failure case. cityHandler closes the dialog for either one.
		HomeManager.getInstance().common_citiesV2(homeActivity, new IHttpRep() {
			@Override
			public void onError(String[] resultMsg) {
				LogUtils.i("applog", "common_cities------onError," + resultMsg[1]);
				//网络异常再次读取本地数据缓存信息
				String[] cityJson = HomeManager.getInstance().getCommonCitiesJson(homeActivity, null, 1);
				LogUtils.i("applog", "common_cities------onError-2," + Arrays.toString(cityJson));
				// On a network error, the locally cached city JSON is read in mode 1 with a null
				// result. Status "0" means a cached copy exists, so the picker still opens
				// offline. A cache miss sends 100000 without text, and the handler falls back to
				// its default toast message.
				if (Integer.valueOf(cityJson[0]) == 0) {
					Message msg = new Message();
					msg.what = 0;
					msg.obj = cityJson[1];
					cityHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 100000;
					cityHandler.sendMessage(msg);
				}
			}

			@Override
			public void onComplete(String result) {
				LogUtils.i("applog", "common_cities------------onComplete," + result);
				// A completed response is parsed in mode 2. When the status is not "0", element 1
				// travels in msg.obj and becomes the toast text if it is non-empty.
				String[] cityJson = HomeManager.getInstance().getCommonCitiesJson(homeActivity, result, 2);
				LogUtils.i("applog", "common_cities------------onComplete-2," + Arrays.toString(cityJson));
				if (Integer.valueOf(cityJson[0]) == 0) {
					Message msg = new Message();
					msg.what = 0;
					msg.obj = cityJson[1];
					cityHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 100000;
					msg.obj = cityJson[1];
					cityHandler.sendMessage(msg);
				}
			}
		});
	}

	/**
	 * The nearest store's name replaces the city name only when a store is given and the located
	 * city, element 3 of the location array, equals the saved city's name. For example, saved
	 * "Hangzhou" with located "Hangzhou" shows the store, while located "Ningbo" shows "Hangzhou".
	 * Without a saved city name the label is not touched.
	 */
	public void refreshCity(Store store_near) {
		try {
			City cityObj = HomeManager.getInstance().getCity(homeActivity, null, 1);
			if (cityObj != null && cityObj.getName() != null) {
				if (store_near != null) {
					//定位所在城市与当前城市一致时显示最近门店
					String[] locStr = LocationNetworkManager.getInstance().getAMapLocation(homeActivity, null, 1);
					if (locStr != null) {
						String city = locStr[3];
						if (StringUtils.isNotEmpty(city)) {
							if (city.equals(cityObj.getName())) {
								//获取最近的门店信息
								mHomeV6HeaderView.setCityName(HomeManager.getInstance().getNearShop(store_near));
							} else {
								mHomeV6HeaderView.setCityName(cityObj.getName());
							}
						} else {
							mHomeV6HeaderView.setCityName(cityObj.getName());
						}
					} else {
						mHomeV6HeaderView.setCityName(cityObj.getName());
					}
				} else {
					mHomeV6HeaderView.setCityName(cityObj.getName());
				}

			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/*=======================user信息模块相关========*/
	/**
	 * 刷新user UI
	 */
	public void refreshUser() {
		try {

			// Reloads the login before anything else, so the click listeners and the fetches below
			// see the current user.
			userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
			if (userLogin != null) {
				//获取用户的相关信息
				getUserInfos();
			}

			// The view is refreshed right away with the possibly null login. The avatar, counts
			// and vip level fill in later as the asynchronous requests reach their handlers.
			mHomeV6HeaderView.refreshUser(userLogin);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据登录状态刷新头部运营位和过期权益
	 */
	public void refreshAdVgoldUI() {

		try {
			// With a valid token, the banner is decided later: refreshExpiredRights calls
			// getHeaderBanner, or the old-API failure path does. With no login or an expired
			// token, the banner is drawn at once as for a non-new user.
			userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
			if (userLogin != null) {

				if (LoginManager.getInstance().inTokenValidTime(homeActivity)) {

					get_expiredOrderOh();
				} else {
					//token失效
					getHeaderBanner(false);
				}
			} else {
				//未登录调用
				getHeaderBanner(false);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 已经登录
	 */
	private void getUserInfos() {
		// Issues all the user requests at once, and only while the token is valid.
		// get_expiredOrderOh is also started here, so refreshUser triggers the expired-rights flow
		// as well. The method reads the userLogin field, which must already be loaded.
		try {

			// 只有token在有效期内才获取用户信息
			if (LoginManager.getInstance().inTokenValidTime(homeActivity)) {
				//user 获取user photo
				getUserPhoto(userLogin.getPhoto());

				//user获取crmGold
				crm_gold(userLogin.getToken(), userLogin.getPhone());

				//user获取priOwnCount
				priOwnCount(userLogin.getToken());

				//user获取egc_balance
				egc_balance(userLogin.getToken());

				get_expiredOrderOh();

				//查询用户的vip等级
				queryPrimeInfoCommon(userLogin.getToken());
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	//城市数据的回调handler
	private Handler cityHandler = new Handler() { //定义一个处理消息的对象

		@Override
		public void handleMessage(Message msg) {

			// The dialog is stopped before the switch, so it closes for every message, including
			// what values with no case.
			uiManager.stopBusyDialog(homeActivity);
			switch (msg.what) {
				case 0: //表示请求成功
					try {
						String json = (String) msg.obj; //获取到json文件
						// The raw cached or fetched JSON is converted by HomeManager before it is
						// passed to the search list, which is opened with request code 1001.
						String cityJson = HomeManager.getInstance().cityJson(homeActivity, json);
						//跳转到城市选择页面
						HomeManager.getInstance().gotoSearchList(homeActivity, cityJson, false, 1001);
					} catch (Throwable e) {
						e.printStackTrace();
					}
					break;
				//表示请求失败，用吐司进行错误原因提示
				case 100000:
					try {
						// Shows the server's message when msg.obj is a non-empty string. Otherwise
						// it shows the generic "request failed, retry" text.
						Toast.makeText(homeActivity, msg.obj != null && StringUtils.isNotEmpty((String) msg.obj) ? (String) msg.obj : "网络请求出错，请重试！", android.widget.Toast.LENGTH_SHORT).show();
					} catch (Throwable e) {
						e.printStackTrace();
					}
					break;
			}
		}
	};

	/**
	 * 头像下载结果的处理
	 */
	private Handler userPhotoHandler = new Handler() { //定义一个处理消息的对象

		@Override
		public void handleMessage(Message msg) {
			//页面不活跃时不处理
			if (!isActive) {
				// Results that arrive after isActive is cleared are dropped, so a finished
				// download does not touch the header view.
				return;
			}

			switch (msg.what) {
				case 1: {
					BaseImageObj imageObj = (BaseImageObj) msg.obj;
					// A recycled bitmap cannot be drawn, so only a live bitmap is made round and
					// shown.
					if (imageObj.getBitmap() != null && !imageObj.getBitmap().isRecycled()) {
						setUserFace(imageObj.getBitmap());
					}
					break;
				}
				// A failed download shows the bundled default avatar through Glide instead of
				// leaving the previous image.
				case 2: {
					//下载失败时显示默认头像
					Glide.with(homeActivity)
							.load(2131231239)
							.diskCacheStrategy(DiskCacheStrategy.SOURCE)
							.into(mHomeV6HeaderView.getHeaderImg());
					break;
				}
			}
		}
	};

	/**
	 * 获取用户头像，优先读取本地缓存，缓存不存在时下载并缓存
	 *
	 * @param photoUrl
	 */
	public void getUserPhoto(String photoUrl) {
		final String url =
				photoUrl != null && (photoUrl.startsWith("http://") || photoUrl.startsWith("https://")) ? photoUrl
						: AppProps.singleton().getResAllUrl() + "/" + photoUrl;

		LogUtils.i("applog", "------getUserPhoto," + url);
		//先读取本地缓存文件
		String key = url;
		// The local cache maps the full URL to the path of a downloaded file, so a changed photo
		// URL always misses and triggers a new download.
		String finalPath = SmartStorageManager.getProperty(key, homeActivity);

		// A cache hit is decoded synchronously on the calling thread. If the file has been
		// deleted, decode returns null and the stale entry is removed. Nothing is shown on that
		// call, and a later call downloads the photo again.
		if (finalPath != null ? true : false) {//根据url 进行了存储
			Bitmap bitmap = BitmapFactory.decodeFile(finalPath, new BitmapFactory.Options());
			//如果指定路径的图片被删除
			if (bitmap == null) {
				SmartStorageManager.removeProperty(key, homeActivity);
			} else {
				if (!bitmap.isRecycled()) {
					setUserFace(bitmap);
				}
			}
		} else {
			//本地无缓存时下载头像，保存到downloads目录
			final String target = FileUtils.getExternalDir(homeActivity, "downloads", 0);
			// A random UUID name gives each download its own file. The URL key is then pointed at
			// the newest file.
			final String fileName = UUID.randomUUID().toString() + ".jpg";
			final String targetFie = target + "/" + fileName;
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Runs on a worker thread because getHttpBitmap blocks on the network. Saving
					// and recording the path share a try, so a failed save skips the cache entry
					// but the downloaded bitmap is still sent as what 1.
					Bitmap urlBitmap = BitmapUtils.getHttpBitmap(url);
					if (urlBitmap != null) {
						try {
							BitmapUtils.saveImg(urlBitmap, target, fileName, false);
							SmartStorageManager.setProperty(url, targetFie, homeActivity);
						} catch (Exception e) {
							e.printStackTrace();
						}
						Message msg = new Message();
						BaseImageObj imageObj = new BaseImageObj();
						imageObj.setBitmap(urlBitmap);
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

	//设置圆形头像
	private void setUserFace(Bitmap bitmap) {
		try {
			// The bitmap is converted to a round face image. A null or recycled result leaves the
			// current avatar in place.
			Bitmap roundBitmap = BitmapTools.toFaceImage(bitmap);
			if (roundBitmap != null && !roundBitmap.isRecycled()) {
				mHomeV6HeaderView.getHeaderImg().setImageBitmap(roundBitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Last valid vgold count. It is read only by the vgold click analytics and is updated only on
	 * what 0.
	 */
	long vgold_num = 0;//user的vgold个数
	/**
	 * Only what 0 is handled. The 100000 messages sent when parsing yields no CrmGold match no
	 * case, so the displayed value and vgold_num stay as they were.
	 */
	private Handler crm_goldHandler = new Handler() {
		//定义一个处理消息的对象
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0: {//请求成功
					try {
						CrmGold crmGold = (CrmGold) msg.obj;
						vgold_num = crmGold.getValid();
						mHomeV6HeaderView.refreshCrm_Gold(crmGold.getValid());
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}
		}
	};

	/**
	 * The phone number keys the cached copy. There are three paths: a network error reads the
	 * cache in mode 1, a completed call parses the response in mode 2, and a completed call with a
	 * non-zero status falls back to the cache.
	 */
	public void crm_gold(String accessToken, String phone) {
		final String phone_final = phone;
		HomeManager.getInstance().crm_goldV2(homeActivity, accessToken, new IHttpRep() {
			@Override
			public void onError(String[] resultMsg) {
				// When the cached status is not "0", nothing is sent at all, so the previous vgold
				// value simply stays on screen.
				LogUtils.i("applog", "crm_gold------onError," + resultMsg[1]);
				//网络异常再次读取本地数据缓存信息
				String[] crmJson = HomeManager.getInstance().getCrmGoldJson(homeActivity, null, phone_final, 1);
				LogUtils.i("applog", "crm_gold------onError-2," + Arrays.toString(crmJson));
				if (Integer.valueOf(crmJson[0]) == 0) {
					CrmGold crmGold = HomeManager.getInstance().getCrmGold(crmJson[1]);
					if (crmGold != null) {
						Message msg = new Message();
						msg.what = 0;
						msg.obj = crmGold;
						crm_goldHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 100000;
						crm_goldHandler.sendMessage(msg);
					}

				}
			}

			@Override
			public void onComplete(String result) {
				LogUtils.i("applog", "crm_gold------------onComplete," + result);
				String[] crmJson = HomeManager.getInstance().getCrmGoldJson(homeActivity, result, phone_final, 2);
				LogUtils.i("applog", "crm_gold------------onComplete-2," + Arrays.toString(crmJson));
				if (Integer.valueOf(crmJson[0]) == 0) {
					CrmGold crmGold = HomeManager.getInstance().getCrmGold(crmJson[1]);
					if (crmGold != null) {
						Message msg = new Message();
						msg.what = 0;
						msg.obj = crmGold;
						crm_goldHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 100000;
						crm_goldHandler.sendMessage(msg);
					}

				} else {
					//接口返回失败时读取本地数据缓存信息
					String[] crmJsonCache = HomeManager.getInstance().getCrmGoldJson(homeActivity, null, phone_final, 1);
					// The cache fallback after a failed status mirrors the onError branch. A
					// usable cache sends what 0, an unparsable one sends 100000, and a missing one
					// sends nothing.
					if (Integer.valueOf(crmJsonCache[0]) == 0) {
						CrmGold crmGold = HomeManager.getInstance().getCrmGold(crmJsonCache[1]);
						if (crmGold != null) {
							Message msg = new Message();
							msg.what = 0;
							msg.obj = crmGold;
							crm_goldHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 100000;
							crm_goldHandler.sendMessage(msg);
						}
					}
				}
			}
		});
	}

	/**
	 * Kept as a string because it is passed to the view and the analytics as received.
	 */
	String priOwnCount_num = "0";//user的卡包个数
	private Handler priOwnCountHandler = new Handler() {
		//定义一个处理消息的对象
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
					case 0: {//请求成功
						try {
							String num = (String) msg.obj;
							// Only a successful count updates priOwnCount_num. A failure shows "0"
							// on screen but leaves the last good value for the card-bag click
							// analytics.
							priOwnCount_num = num;
							mHomeV6HeaderView.refreshPriOwnCount(num);
						} catch (Throwable e) {
							e.printStackTrace();
						}
						break;
					}
					case 100000: {//请求失败
						try {
							mHomeV6HeaderView.refreshPriOwnCount("0");
						} catch (Throwable e) {
							e.printStackTrace();
						}
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * A network error falls back to the cached count in mode 1. A completed call is parsed in mode
	 * 2, and an empty parsed count is treated as a failure, which shows "0".
	 */
	public void priOwnCount(String accessToken) {
		HomeManager.getInstance().home_priOwnCount(homeActivity, accessToken, new IHttpRep() {
			@Override
			public void onError(String[] resultMsg) {
				LogUtils.i("applog", "------onError,priOwnCount," + resultMsg[1]);
				//网络异常再次读取本地数据缓存信息
				String[] priOwnCountJson = HomeManager.getInstance().priOwnCount_Json(homeActivity, null, 1);
				LogUtils.i("applog", "------------onError-2,priOwnCount," + Arrays.toString(priOwnCountJson));
				if (Integer.valueOf(priOwnCountJson[0]) == 0) {
					Message msg = new Message();
					msg.what = 0;
					msg.obj = HomeManager.getInstance().getpriOwnCount(priOwnCountJson[1]);
					priOwnCountHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 100000;
					priOwnCountHandler.sendMessage(msg);
				}
			}

			@Override
			public void onComplete(String result) {
				LogUtils.i("applog", "------------onComplete,priOwnCount," + result);
				String[] priOwnCountJson = HomeManager.getInstance().priOwnCount_Json(homeActivity, result, 2);
				LogUtils.i("applog", "------------onComplete-2,priOwnCount," + Arrays.toString(priOwnCountJson));
				if (Integer.valueOf(priOwnCountJson[0]) == 0) {
					String num = HomeManager.getInstance().getpriOwnCount(priOwnCountJson[1]);
					if (StringUtils.isNotEmpty(num)) {
						Message msg = new Message();
						msg.what = 0;
						msg.obj = num;
						priOwnCountHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 100000;
						priOwnCountHandler.sendMessage(msg);
					}
				} else {
					// The failure message carries element 1 of the parse result, but
					// priOwnCountHandler ignores msg.obj for 100000.
					Message msg = new Message();
					msg.what = 100000;
					msg.obj = priOwnCountJson[1];
					priOwnCountHandler.sendMessage(msg);
				}
			}
		});
	}

	/**
	 * Last balance received in a non-null EgcBalance. It is read by the gift card click analytics.
	 */
	String balance_num = "0";//user的电子礼卡余额
	private Handler egc_balanceHandler = new Handler() {
		//定义一个处理消息的对象
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
					case 0: {//请求成功
						EgcBalance egcBalance = (EgcBalance) msg.obj;
						if (egcBalance != null) {
							// balance_num changes only when a balance object arrives. A null
							// object or a failure shows an empty balance on screen but keeps the
							// previous analytics value.
							balance_num = egcBalance.getBalance();
							mHomeV6HeaderView.refreshEgc_balance(egcBalance.getBalance());
						} else {
							mHomeV6HeaderView.refreshEgc_balance("");
						}
						break;
					}
					case 100000: {//请求失败
						mHomeV6HeaderView.refreshEgc_balance("");
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * A completed call parsed in mode 2 becomes an EgcBalance via HomeManager. A null object or a
	 * non-zero status sends 100000, which clears the displayed balance.
	 */
	public void egc_balance(String accessToken) {
		HomeManager.getInstance().egc_balanceV2(homeActivity, accessToken, new IHttpRep() {
			@Override
			public void onError(String[] resultMsg) {
				LogUtils.i("applog", "------onError,egc_balance," + resultMsg[1]);
				//网络异常再次读取本地数据缓存信息
				String[] balanceJson = HomeManager.getInstance().egc_balanceJson(homeActivity, null, 1);
				LogUtils.i("applog", "------------onError-2,egc_balance," + Arrays.toString(balanceJson));
				// This onError path sends what 0 with no object attached, so egc_balanceHandler
				// takes its null branch and shows an empty balance.
				if (Integer.valueOf(balanceJson[0]) == 0) {
					Message msg = new Message();
					msg.what = 0;
					egc_balanceHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 100000;
					egc_balanceHandler.sendMessage(msg);
				}
			}

			@Override
			public void onComplete(String result) {
				LogUtils.i("applog", "------------onComplete,egc_balance," + result);
				String[] balanceJson = HomeManager.getInstance().egc_balanceJson(homeActivity, result, 2);
				LogUtils.i("applog", "------------onComplete-2,egc_balance," + Arrays.toString(balanceJson));
				if (Integer.valueOf(balanceJson[0]) == 0) {
					EgcBalance egcBalance = HomeManager.getInstance().getEgcBalance(homeActivity, balanceJson[1]);
					if (egcBalance != null) {
						Message msg = new Message();
						msg.what = 0;
						msg.obj = egcBalance;
						egc_balanceHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 100000;
						egc_balanceHandler.sendMessage(msg);
					}

				} else {
					Message msg = new Message();
					msg.what = 100000;
					msg.obj = balanceJson[1];
					egc_balanceHandler.sendMessage(msg);
				}
			}
		});
	}

	/*================banner start================*/

	private List<AdNewLaunch> mPromotionalEventBanners;//头部的banner信息

	/**
	 * Created up front. startBannerTimer creates another one only if this field has become null.
	 */
	private Timer timer_banner = new Timer();
	/**
	 * Holds the task that is currently scheduled, so that starting again can cancel it before
	 * scheduling a new one.
	 */
	private BannerTimerTask mBannerTimerTask;
	/**
	 * Written by the pager's touch listener and read by bannerHandler, so auto-advance pauses
	 * while a finger is down or moving.
	 */
	private boolean mIsUserTouched = false; // 标识用户是否触碰轮播图
	/**
	 * Current page index of the carousel.
	 */
	private int mBannerPosition; // 轮播图标识

	//定时任务触发的banner自动翻页
	Handler bannerHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message arg0) {
			try {
				// Advances one virtual page only when the user is not touching the pager. The
				// modulo 10000 matches the adapter's virtual count, so page 9999 wraps to 0
				// instead of past the end. Returning true marks the message as consumed.
				if (!mIsUserTouched) { // 用户没碰触banner的情况下，才自行滑动
					mBannerPosition = mHomeV6HeaderView.getHomev6_view_me_top_vp_1().getCurrentItem();
					// 不断的自增 当前的itemIndex
					mBannerPosition = (mBannerPosition + 1) % 10000;
					mHomeV6HeaderView.getHomev6_view_me_top_vp_1().setCurrentItem(mBannerPosition);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
	});


	private void getHeaderBanner(boolean isNewUser) {
		try {
			AdNewLaunch banner_adNewLaunch = null;
			// Picks the header mode: 3 shows the register gift as one image, 2 shows the banner
			// carousel, and 1 shows the atmosphere background, or an empty header when no
			// background is configured.
			final int showType;//控制显示类型  3为新人礼，2为banner，1为背景图
			// When logged out, the order is register gift first, then a non-empty banner list,
			// then the background.
			if (userLogin == null) {
				//未登录有新人礼的话，显示新人礼
				if (HomeManager.getInstance().getHomeMerger(homeActivity).getRegisterGift() == null) {
					//没有新人礼时优先取banner数据
					if (HomeManager.getInstance().getHomeMerger(homeActivity).getPromotionalEvent() != null
							&& HomeManager.getInstance().getHomeMerger(homeActivity).getPromotionalEvent().size() > 0) {
						showType = 2;
						mHomeV6HeaderView.setHeaderData(showType, banner_adNewLaunch, new BannerPagerAdapter(HomeManager.getInstance().getHomeMerger(homeActivity).getPromotionalEvent()));
					} else {
						//没有banner数据的时候，取背景图
						showType = 1;
						if (HomeManager.getInstance().getHomeMerger(homeActivity).getAtmosphere() != null) {
							banner_adNewLaunch = HomeManager.getInstance().getHomeMerger(homeActivity).getAtmosphere();
							mHomeV6HeaderView.setHeaderData(showType, banner_adNewLaunch, null);
						} else {
							mHomeV6HeaderView.setHeaderData(showType, null, null);
						}
					}
				} else {
					showType = 3;
					//新人礼不需要轮播，故不存在list
					banner_adNewLaunch = HomeManager.getInstance().getHomeMerger(homeActivity).getRegisterGift();
					mHomeV6HeaderView.setHeaderData(showType, banner_adNewLaunch, null);
				}
			} else {
				// A logged-in user who is not new never sees the register gift, even when one is
				// configured. For example, a gift plus a list of two banners gives showType 2
				// here.
				if (!isNewUser) {
					//已登录的非新用户不显示新人礼
					if (HomeManager.getInstance().getHomeMerger(homeActivity).getPromotionalEvent() != null
							&& HomeManager.getInstance().getHomeMerger(homeActivity).getPromotionalEvent().size() > 0) {
						showType = 2;
						mHomeV6HeaderView.setHeaderData(showType, null, new BannerPagerAdapter(HomeManager.getInstance().getHomeMerger(homeActivity).getPromotionalEvent()));

					} else {
						showType = 1;
						if (HomeManager.getInstance().getHomeMerger(homeActivity).getAtmosphere() != null) {
							banner_adNewLaunch = HomeManager.getInstance().getHomeMerger(homeActivity).getAtmosphere();
							mHomeV6HeaderView.setHeaderData(showType, banner_adNewLaunch, null);
						} else {
							mHomeV6HeaderView.setHeaderData(showType, null, null);
						}
					}
				} else {
					// A logged-in new user follows the same order as a logged-out user: gift
					// first, then banners, then background.
					if (HomeManager.getInstance().getHomeMerger(homeActivity).getRegisterGift() == null) {
						if (HomeManager.getInstance().getHomeMerger(homeActivity).getPromotionalEvent() != null
								&& HomeManager.getInstance().getHomeMerger(homeActivity).getPromotionalEvent().size() > 0) {
							showType = 2;
							mHomeV6HeaderView.setHeaderData(showType, null, new BannerPagerAdapter(HomeManager.getInstance().getHomeMerger(homeActivity).getPromotionalEvent()));
						} else {
							//没有banner数据的时候，取背景图
							showType = 1;
							if (HomeManager.getInstance().getHomeMerger(homeActivity).getAtmosphere() != null) {
								banner_adNewLaunch = HomeManager.getInstance().getHomeMerger(homeActivity).getAtmosphere();
								mHomeV6HeaderView.setHeaderData(showType, banner_adNewLaunch, null);
							} else {
								mHomeV6HeaderView.setHeaderData(showType, null, null);
							}
						}
					} else {
						//新用户显示新人礼，不需要轮播，故不存在list
						showType = 3;
						banner_adNewLaunch = HomeManager.getInstance().getHomeMerger(homeActivity).getRegisterGift();
						mHomeV6HeaderView.setHeaderData(showType, banner_adNewLaunch, null);
					}
				}
			}

			// Copied into an effectively final local so the listener can capture it. For showType
			// 2 it stays null, so a tap on the header image does nothing and the banner pages
			// handle their own taps.
			AdNewLaunch finalBanner_adNewLaunch = banner_adNewLaunch;
			mHomeV6HeaderView.setHeaderImgClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//背景图或新人礼的跳转
					if (finalBanner_adNewLaunch != null) {
						HomeManager.getInstance().gotoAdNewLaunch(homeActivity, finalBanner_adNewLaunch);
						// With showType fixed, this test is true only for 3, so the new-present
						// click event is sent only for the register gift.
						if (showType != 2 && showType == 3) {
							//统计
							TCAgent.onEvent(homeActivity, "homepage_newpresent_click", null,
									HomeManager.getInstance().getTCMapUserCode_loginstatus(homeActivity));
						}
					}
				}
			});

			//新人礼的展示统计
			if (showType != 2 && showType == 3) {
				TCAgent.onEvent(homeActivity, "homepage_newpresentpage_load", null,
						HomeManager.getInstance().getTCMapUserCode_loginstatus(homeActivity));
			}

			//显示banner时，设置翻页监听、触摸监听和自动轮播
			if (showType == 2) {
				// Calling setOnPageChangeListener replaces any listener from an earlier call, so
				// repeated refreshes do not stack listeners. The virtual page is reduced modulo
				// the real banner count. For example, page 7 with 3 banners selects indicator 1
				// and logs exposure for banner 1.
				mHomeV6HeaderView.getHomev6_view_me_top_vp_1().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrolled(int i, float v, int i1) {

					}

					@Override
					public void onPageSelected(int position1) {
						LogUtils.i("applog", "------arg0," + position1);
						try {
							//换算成真实的banner位置
							int positionNew = position1 % HomeManager.getInstance().getHomeMerger(homeActivity).getPromotionalEvent().size();
							HomeManager.getInstance().bannerLineSelect(homeActivity, positionNew, mHomeV6HeaderView.getHomev6_view_me_top_banner_navigation_lin());
						} catch (Throwable e) {
							e.printStackTrace();
						}

						try {
							//曝光埋点
							int positionNew = position1 % HomeManager.getInstance().getHomeMerger(homeActivity).getPromotionalEvent().size();
							LoganManager.getInstance().LoganTypeAdShowing(HomeManager.getInstance().getHomeMerger(homeActivity).getPromotionalEvent().get(positionNew).getId(), HomeManager.getInstance().getHomeMerger(homeActivity).getPromotionalEvent().get(positionNew).getPositionId());
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onPageScrollStateChanged(int i) {

					}
				});

				// Returning false lets the ViewPager still receive the events and swipe, while the
				// flag pauses the timed advance until the finger lifts or the gesture is
				// cancelled.
				mHomeV6HeaderView.getHomev6_view_me_top_vp_1().setOnTouchListener(new View.OnTouchListener() {
					// 记录用户是否正在触碰轮播图
					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {
						int action = arg1.getAction();
						switch (action) {
							case MotionEvent.ACTION_DOWN:
							case MotionEvent.ACTION_MOVE:
								mIsUserTouched = true;
								break;
							case MotionEvent.ACTION_UP:
							case MotionEvent.ACTION_CANCEL:
								mIsUserTouched = false;
								break;
						}
						return false;
					}
				});

				//只有当是banner图片数量大于1的情况下，才需要设置轮播图操作
				if (HomeManager.getInstance().getHomeMerger(homeActivity).getPromotionalEvent().size() > 1) {
					// Auto-advance starts only when there is more than one banner. This matches
					// getCount returning 1 for a single banner, which then stays static.
					startBannerTimer();
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * May be called on every header refresh.
	 */
	private void startBannerTimer() {
		try {
			if (timer_banner == null) {
				timer_banner = new Timer();
			}

			// Cancelling the previous task keeps repeated calls from stacking several tasks on the
			// same timer.
			if (mBannerTimerTask != null) {
				mBannerTimerTask.cancel();
			}
			mBannerTimerTask = new BannerTimerTask(bannerHandler);
			// The new task is also handed to BytedanceLivePlayerManager, which keeps its own
			// reference to it.
			BytedanceLivePlayerManager.getInstance().setmBannerTimerTask(mBannerTimerTask);
			if (timer_banner != null && mBannerTimerTask != null) {
				// First advance after 3000 ms, then one every 3000 ms, each one posting to
				// bannerHandler.
				timer_banner.schedule(mBannerTimerTask, 3000, 3000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	boolean isBannerInit = false;
	int oldBannerCount = 0;

	/**
	 * The constructor stores its list in the presenter field mPromotionalEventBanners. The most
	 * recently built adapter's list is therefore the one every page view and click listener reads.
	 */
	public class BannerPagerAdapter extends PagerAdapter {

		public BannerPagerAdapter(List<AdNewLaunch> promotionalEvents) {
			mPromotionalEventBanners = promotionalEvents;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int positionOrigin) {
			// Each page is added to the container and returned as its own key. isViewFromObject
			// compares by identity, and destroyItem removes that same view.
			View tempView = getBannerView(positionOrigin);
			container.addView(tempView);
			return tempView;
		}

		/**
		 * banner数量大于1时返回10000页用于循环轮播，并初始化指示器
		 *
		 * @return
		 */
		@Override
		public int getCount() {
			// With more than one banner, the pager reports 10000 virtual pages so that swiping
			// appears endless. For example, 3 banners report 10000 pages, and page p shows banner
			// p % 3. Zero banners hide the indicator. An exception returns the real count before
			// the virtual count is applied.
			int count = 0;
			try {
				count = mPromotionalEventBanners.size();
				// The indicator is rebuilt with one mark per banner when isBannerInit is false.
				if (oldBannerCount != count) {
					isBannerInit = false;
				}
				if (count == 0) {
					mHomeV6HeaderView.getHomev6_view_me_top_banner_navigation_lin().setVisibility(View.GONE);

				} else {
					if (!isBannerInit) {//指示器只需初始化一次
						isBannerInit = true;
						mHomeV6HeaderView.getHomev6_view_me_top_banner_navigation_lin().setVisibility(View.VISIBLE);
						HomeManager.getInstance().setBannerViewLine(homeActivity, count, mHomeV6HeaderView.getHomev6_view_me_top_banner_navigation_lin());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				return count;
			}

			if (count > 1) {
				//多于一张图时才循环翻页
				count = 10000;
			}
			return count;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}


		//创建banner的单页视图
		private View getBannerView(int positionOrigin) {
			View view = null;
			try {
				LogUtils.i("applog", "------getBannerView," + positionOrigin);

				// Maps a virtual page back to a real banner index. For example, page 10 with 4
				// banners shows banner 2.
				int finalPosition = positionOrigin % mPromotionalEventBanners.size();
				LogUtils.i("applog", "------getBannerView new," + finalPosition);

				// Inflated with a null parent. The pager adds the view itself in instantiateItem.
				view = LayoutInflater.from(homeActivity).inflate(2131493051, null);

				RelativeLayout item_banner_rel = (RelativeLayout) view.findViewById(2131297401);
				RelativeLayout item_lucky_drag_rel = (RelativeLayout) view.findViewById(2131297404);
				ImageView item_banner_imgView = (ImageView) view.findViewById(2131297399);
				YumLottieAnimationView item_lucky_drag_lottie = (YumLottieAnimationView) view.findViewById(2131297400);

				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) item_banner_imgView.getLayoutParams();
				if (mPromotionalEventBanners != null && mPromotionalEventBanners.size() > finalPosition) {
					// The image loads only for a non-empty path, with a placeholder shown while
					// loading. A non-empty followingAction is treated as a Lottie source and
					// played over the banner in a loop; otherwise the Lottie view is hidden.
					if (StringUtils.isNotEmpty(mPromotionalEventBanners.get(finalPosition).getPath())) {
						Glide.with(homeActivity).load(mPromotionalEventBanners.get(finalPosition).getPath())
								.placeholder(2131231267)
								.diskCacheStrategy(DiskCacheStrategy.SOURCE).into(item_banner_imgView);
					}

					//有lottie资源时在banner上播放lottie
					if (StringUtils.isNotEmpty(mPromotionalEventBanners.get(finalPosition).getFollowingAction())) {
						item_lucky_drag_lottie.setVisibility(View.VISIBLE);
						LottieUtil.loadLottieFromNet(homeActivity, item_lucky_drag_lottie, mPromotionalEventBanners.get(finalPosition).getFollowingAction(), true, true);
					} else {
						item_lucky_drag_lottie.setVisibility(View.GONE);
					}
				}

				//统计
				try {
					// Sent each time a page view is created, so the load event repeats as the
					// pager recreates pages during scrolling.
					TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_promotion_load", null,
							HomeManager.getInstance().getTCMapUserCode_Cid_ActivityId(homeActivity, mPromotionalEventBanners.get(finalPosition).getId(), ""));
				} catch (Throwable e) {
					e.printStackTrace();
				}

				//设置item整体跳转监听
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							if (mPromotionalEventBanners != null) {
								// The list is read at tap time at the index captured when the page
								// was built, so the destination follows the adapter list that is
								// current at that moment.
								AdNewLaunch adNewLaunch_temp = mPromotionalEventBanners.get(finalPosition);
								HomeManager.getInstance().gotoAdNewLaunch(homeActivity, adNewLaunch_temp);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
			return view;
		}
	}

/*=================banner end===================*/

	/*=================user资质模块相关==============*/

	public void queryPrimeInfoCommon(final String token) {
		// Both the error path and a status-"0" response post what 0 with the vip type that
		// HomeManager has stored. A completed call with any other status posts nothing, and the
		// vip area is not refreshed.
		HomeManager.getInstance().user_queryPrimeInfoCommon(homeActivity, token, new IHttpRep() {

			@Override
			public void onError(String[] resultMsg) {
				LogUtils.i("applog", "------onError,queryPrimeInfoCommon," + resultMsg[1]);

				try {
					// On error, the last stored vip type is still used, so the rank display is
					// refreshed from cached state.
					final int primeVipType = HomeManager.getInstance().getPrimeVipType(homeActivity);
					Message msg = new Message();
					msg.what = 0;
					msg.obj = primeVipType;
					queryPrimeInfoCommon_Handler.sendMessage(msg);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onComplete(String result) {
				LogUtils.i("applog", "------------onComplete,queryPrimeInfoCommon," + result);
				String[] primeInfoCommonJson = HomeManager.getInstance().getPrimeInfoCommonJson(homeActivity, result, 2);
				LogUtils.i("applog", "queryPrimeInfoCommon------------onComplete-2," + Arrays.toString(primeInfoCommonJson));
				if (Integer.valueOf(primeInfoCommonJson[0]) == 0) {
					final int primeVipType = HomeManager.getInstance().getPrimeVipType(homeActivity);
					Message msg = new Message();
					msg.what = 0;
					msg.obj = primeVipType;
					queryPrimeInfoCommon_Handler.sendMessage(msg);
				}
			}
		});
	}

	/**
	 * Works in two stages. What 0 first fetches the "Rank" config file; what 1 then renders the
	 * vip area from whatever "Rank" config is stored.
	 */
	private Handler queryPrimeInfoCommon_Handler = new Handler() { //定义一个处理消息的对象

		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
					case 0:
						try {
							// msg.obj holds a boxed Integer, and the cast unboxes it.
							final int primeVipType = (int) msg.obj;
							getCmsSettingJsonFile("Rank", primeVipType);
						} catch (Throwable e) {
							e.printStackTrace();
						}
						break;
					case 1: {
						try {
							int primeVipType = (int) msg.obj;
							//读取缓存的配置
							String json = SmartStorageManager.getProperty("Rank", homeActivity);
							// An empty or missing stored config passes a null JSONObject, leaving
							// the view to render the vip type without the rank config.
							JSONObject modelObj = null;
							if (StringUtils.isNotEmpty(json)) {
								modelObj = new JSONObject(json);
							}
							mHomeV6HeaderView.refreshVip(primeVipType, modelObj);
						} catch (Throwable e) {
							e.printStackTrace();
						}
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Both outcomes post what 1 carrying the vip type, so the vip area is refreshed even when the
	 * download fails. A success is cached first, so the handler then reads the fresh copy. The
	 * handler reads the "Rank" key, which is the only path passed in by the calls above.
	 */
	public void getCmsSettingJsonFile(String path, final int primeVipType) {
		final String final_path = path;
		HomeManager.getInstance().ruleconfig_jsonFile(homeActivity, path, new IHttpRep() {
			@Override
			public void onError(String[] resultMsg) {
				try {
					LogUtils.i("applog", "cmsSetting jsonfile=------onError," + resultMsg[1]);
					Message msg = new Message();
					msg.what = 1;
					msg.obj = primeVipType;
					queryPrimeInfoCommon_Handler.sendMessage(msg);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onComplete(String result) {
				try {
					LogUtils.i("applog", "cmsSetting jsonfile------------onComplete," + result);
					HomeManager.getInstance().cacheJsonFile(homeActivity, result, final_path);
					Message msg = new Message();
					msg.what = 1;
					msg.obj = primeVipType;
					queryPrimeInfoCommon_Handler.sendMessage(msg);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});
	}

/*=================订单悬浮模块相关==============*/

	//获取过期权益 OH接口
	public void get_expiredOrderOh() {
		// Needs a logged-in user with a token; otherwise no request is sent and no handler runs.
		if (userLogin != null && userLogin.getToken() != null) {
			HomeManager.getInstance().get_expiredOrderOh(homeActivity, userLogin.getToken(), new IHttpRep() {
				@Override
				public void onError(String[] resultMsg) {
					LogUtils.i("applog", "expiredRights--oh----onError," + resultMsg[1]);
					// A failure falls back to the old API through expiredOhHandler, and the stored
					// KEY_HOME_FLOAT_OH_BAR entry is removed.
					expiredOhHandler.sendEmptyMessage(100000);
					try {
						SmartStorageManager.removeProperty("KEY_HOME_FLOAT_OH_BAR", homeActivity);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onComplete(String result) {
					LogUtils.i("applog", "expiredRights--oh----------onComplete," + result);
					try {
						String[] expiredRights_json = HomeManager.getInstance().getExpiredOrderOhJson(homeActivity, result, 2);
						LogUtils.i("applog", "expiredRights--oh----------onComplete-2," + Arrays.toString(expiredRights_json));
						if (Integer.valueOf(expiredRights_json[0]) == 0) {
							// The shared list is replaced on the callback thread.
							// refreshExpiredRights reads it later, when the handler message is
							// processed.
							expiredRightsList = HomeManager.getInstance().getExpiredOhOrders(homeActivity, expiredRights_json[1]);
							// Only a non-empty list posts what 0. An empty list posts nothing, so
							// the container and banner keep their previous state.
							if (expiredRightsList.size() > 0) {
								Message message = new Message();
								message.what = 0;
								expiredOhHandler.sendMessage(message);
							}
						} else {
							//失败时改用老版接口
							expiredOhHandler.sendEmptyMessage(100000);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	//获取过期权益 老版接口
	public void get_expiredRights() {
		// The old expired-rights API, reached only as the fallback from get_expiredOrderOh. Like
		// that method, it needs a token.
		if (userLogin != null && userLogin.getToken() != null) {
			HomeManager.getInstance().get_expiredRightsV2(homeActivity, userLogin.getToken(), new IHttpRep() {
				@Override
				public void onError(String[] resultMsg) {
					LogUtils.i("applog", "expiredRights------onError," + resultMsg[1]);
					try {
						// A failure clears the stored KEY_HOME_FLOAT_BAR entry and posts 100000,
						// which redraws the banner for a non-new user.
						SmartStorageManager.removeProperty("KEY_HOME_FLOAT_BAR", homeActivity);

						Message msg = new Message();
						msg.what = 100000;
						expiredRightsHandler.sendMessage(msg);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onComplete(String result) {
					LogUtils.i("applog", "expiredRights------------onComplete," + result);
					try {
						String[] expiredRights_json = HomeManager.getInstance().getExpiredRightsJson(homeActivity, result, 2);
						LogUtils.i("applog", "expiredRights------------onComplete-2," + Arrays.toString(expiredRights_json));
						if (Integer.valueOf(expiredRights_json[0]) == 0) {
							// Any non-null list, empty included, posts what 0.
							// refreshExpiredRights then hides the container when nothing remains.
							expiredRightsList = HomeManager.getInstance().getExpiredRights(homeActivity, expiredRights_json[1]);
							if (expiredRightsList != null) {
								Message message = new Message();
								message.what = 0;
								expiredRightsHandler.sendMessage(message);
							}
						} else {
							Message msg = new Message();
							msg.what = 100000;
							expiredRightsHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	private Handler expiredOhHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// What 0 renders the new-API list. What 100000 starts the old API, so one failure
			// leads to exactly one fallback request.
			switch (msg.what) {
				case 0:
					refreshExpiredRights();
					break;
				case 100000:
					//老版接口请求
					get_expiredRights();
					break;
			}
		}
	};

	//获取过期权益回调
	private Handler expiredRightsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// What 0 renders the old-API list. A failure only redraws the header banner, with
			// isNewUser false.
			switch (msg.what) {
				case 0:
					//悬浮信息的处理
					refreshExpiredRights();
					break;
				case 100000:
					//请求失败时只刷新头部banner
					getHeaderBanner(false);
					break;
			}
		}
	};

	//所需要的对象
	boolean isNewUser = false;//是否是新用户
	/**
	 * Set after the first vibration, so the device vibrates once for order-status items per
	 * presenter lifetime.
	 */
	boolean isVibrate = false;//是否震动
	/**
	 * True after the user taps the collapse button. While it is true, refreshExpiredRights does
	 * not show the container again; MESSAGE_BOX_UP clears it.
	 */
	boolean expiredRightsTakeUp = false;//过期权益的主体是否收起状态
	/**
	 * The expand animation and the automatic collapse run only the first time rights are shown.
	 */
	boolean firstShowExpiredRights = true;//过期权益是否第一次展示
	/**
	 * Written by the network callbacks and read by refreshExpiredRights and the item click
	 * listeners.
	 */
	List<ExpiredRights> expiredRightsList;//过期权益数据集合
	/**
	 * Drives the container animation. What 0 applies one height step and what 1 starts the arrow
	 * animation with isExpand true. Messages are ignored while the presenter is inactive.
	 */
	private Handler mHandler_expiredRightsContainer = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			//页面不活跃时不处理
			if (!isActive) {
				return;
			}

			try {
				switch (msg.what) {
					case 0: {//容器高度随时间变化的动画

						try {
							boolean isGone = (boolean) msg.obj;
							int oringalHeight = DeviceUtils.dip2px(homeActivity, 60);
							// The height fraction is the elapsed step time divided by the full
							// time. For example, 50 of 200 gives 0.25, so 60 dp becomes 15 dp,
							// which is 45 px at 3x density.
							double timeChange = DoubleUtils.divisionForInt(nowExpiredRightsContainerGoneOrVisibleTime, defaultExpiredRightsContainerGoneOrVisibleTime);
							int nowHeight = (int) (oringalHeight * timeChange);

							try {
								// Each step rewrites only the height of the container's existing
								// RelativeLayout params, so its other layout rules stay in place.
								RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHomeV6HeaderView.getHome_view_me_expiredRightsContainer().getLayoutParams();
								layoutParams.height = nowHeight;
								mHomeV6HeaderView.getHome_view_me_expiredRightsContainer().setLayoutParams(layoutParams);
							} catch (Throwable e) {
								e.printStackTrace();
							}

						} catch (Throwable e) {
							e.printStackTrace();
						}
						break;
					}
					case 1: {//收起动画
						setExpiredRightsShrinkAnimate(true);
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * The full animation time in step units. With 10-unit steps, this makes 20 height updates.
	 */
	private int defaultExpiredRightsContainerGoneOrVisibleTime = 200;//容器完全隐藏或显示所需的时间
	/**
	 * Shared between the worker thread in setExpiredRightsContainerGoneOrVisible, which changes
	 * it, and the handler, which reads it to size the container.
	 */
	private int nowExpiredRightsContainerGoneOrVisibleTime = 0;//当前容器隐藏或者显示的时间
	/**
	 * Holds 0 here, so the collapse-arrow message is posted with no delay after the container
	 * expands.
	 */
	int expiredRightsLottiePlayFinger = 0;//lottie播放后延迟收起的时间

	/**
	 * Filters the list, decides the header banner, then rebuilds one flipper page per remaining
	 * item, wires taps, logs exposures and handles the first-time expand and the collapse button.
	 * It must run after expiredRightsList has been set.
	 */
	private void refreshExpiredRights() {
		try {
			//筛出新人礼数据，并判断是否存在订单oh数据
			isNewUser = false;
			boolean isHaveOh = false;
			// EVENT items are removed from the list so they never appear as flipper pages, and
			// their presence marks the user as new. Any ORDERSTATUS item turns on the one-time
			// vibration.
			for (int i = 0; i < expiredRightsList.size(); i++) {
				String type = expiredRightsList.get(i).getRightType();
				if (StringUtils.isNotEmpty(type) && type.equals("EVENT")) {
					expiredRightsList.remove(i);
					isNewUser = true;
				}
				if (StringUtils.isNotEmpty(type) && type.equals("ORDERSTATUS")) {
					isHaveOh = true;
				}
			}
			// The banner is decided before the visibility check, so the header updates even when
			// the message box stays hidden.
			getHeaderBanner(isNewUser);

			// When HomeManager says expired rights should not show, the container is hidden and no
			// pages are built.
			boolean isShow = HomeManager.getInstance().isShowExpiredRights(homeActivity);
			if (!isShow) {
				mHomeV6HeaderView.getHome_view_me_expiredRightsContainer().setVisibility(View.GONE);
				return;
			}

			// Old pages are cleared first, so each refresh rebuilds the flipper from the current
			// list.
			mHomeV6HeaderView.getHome_view_me_expiredRights_viewflipper().removeAllViews();
			if (expiredRightsList.size() > 0) {

				//容器未收起时才展示
				if (!expiredRightsTakeUp) {
					//播放lottie
					expiredRightsIconPlay(true);

					mHomeV6HeaderView.getHome_view_me_expiredRightsContainer().setVisibility(View.VISIBLE);
					// On the first display the container grows from zero height, and the arrow
					// message is queued after expiredRightsLottiePlayFinger ms.
					if (firstShowExpiredRights) {
						//展开容器
						setExpiredRightsContainerGoneOrVisible(false);

						firstShowExpiredRights = false;

						mHandler_expiredRightsContainer.sendEmptyMessageDelayed(1, expiredRightsLottiePlayFinger);
					}
				}

				for (int i = 0; i < expiredRightsList.size(); i++) {
					// Each item gets its own freshly inflated page, and every view in it is looked
					// up on that page.
					View layout = homeActivity.getLayoutInflater().inflate(2131493029, null);
					TextView title = (TextView) layout.findViewById(2131297118);
					TextView content = (TextView) layout.findViewById(2131297119);
					TextView layout_expiredRights_btn = (TextView) layout.findViewById(2131297120);
					RelativeLayout layout_expiredRights_content_rl = (RelativeLayout) layout.findViewById(2131297121);
					RelativeLayout layout_oh_rl = (RelativeLayout) layout.findViewById(2131297122);
					TextView oh_address = (TextView) layout.findViewById(2131297154);
					TextView oh_time = (TextView) layout.findViewById(2131297155);

					//内容
					title.setText(expiredRightsList.get(i).getMainTitle());
					content.setText(expiredRightsList.get(i).getSubtitle());
					//按钮文字有则设置
					if (StringUtils.isNotEmpty(expiredRightsList.get(i).getTargetBtn())) {
						layout_expiredRights_btn.setText(expiredRightsList.get(i).getTargetBtn());
					}
					// ORDERSTATUS items use the order layout, with address (ShowD) and time
					// (ShowE) rows hidden when empty, and a red 14 sp subtitle. All other items
					// use the plain content layout with a dark 12 sp subtitle.
					if (StringUtils.isNotEmpty(expiredRightsList.get(i).getRightType())
							&& expiredRightsList.get(i).getRightType().equals("ORDERSTATUS")) {
						layout_expiredRights_content_rl.setVisibility(View.INVISIBLE);
						layout_oh_rl.setVisibility(View.VISIBLE);
						if (StringUtils.isNotEmpty(expiredRightsList.get(i).getShowD())) {
							oh_address.setVisibility(View.VISIBLE);
							oh_address.setText(expiredRightsList.get(i).getShowD());
						} else {
							oh_address.setVisibility(View.GONE);
						}

						if (StringUtils.isNotEmpty(expiredRightsList.get(i).getShowE())) {
							oh_time.setVisibility(View.VISIBLE);
							oh_time.setText(expiredRightsList.get(i).getShowE());
						} else {
							oh_time.setVisibility(View.GONE);
						}
						// These defaults are immediately overridden below: displayVersion 2 shows
						// a two-line title without a subtitle, and any other version shows a
						// one-line title with the subtitle.
						content.setVisibility(View.VISIBLE);
						title.setMaxLines(1);

						content.setTextColor(Color.parseColor("#E40030"));
						content.setTextSize(14);

						//displayVersion为2时标题显示两行，隐藏副标题
						if (expiredRightsList.get(i).getDisplayVersion() == 2) {
							content.setVisibility(View.GONE);
							title.setMaxLines(2);
						} else {
							content.setVisibility(View.VISIBLE);
							title.setMaxLines(1);
						}
					} else {
						content.setTextColor(Color.parseColor("#231E1F"));
						content.setTextSize(12);

						layout_expiredRights_content_rl.setVisibility(View.VISIBLE);
						layout_oh_rl.setVisibility(View.INVISIBLE);
						if (expiredRightsList.get(i).getDisplayVersion() == 2) {
							content.setVisibility(View.GONE);
							title.setMaxLines(2);
						} else {
							content.setVisibility(View.VISIBLE);
							title.setMaxLines(1);
						}
					}
					// Captured so the listener can index the list. The list is read at tap time,
					// so replacing expiredRightsList changes what an existing page opens.
					int finalI = i;
					layout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								// Any target beginning with "http", https included, opens in the
								// web container. Any other target is wrapped as {"url": target},
								// parsed by HomeManager, and handled as an in-app scheme.
								if (expiredRightsList.get(finalI).getTargetUrl().startsWith("http") || expiredRightsList.get(finalI).getTargetUrl().startsWith("https")) {
									HomeManager.getInstance().openSysContainer(homeActivity, expiredRightsList.get(finalI).getTargetUrl(), null, null);
								} else {

									JSONObject jsonObject_reidentJump = new JSONObject();
									jsonObject_reidentJump.put("url", expiredRightsList.get(finalI).getTargetUrl());

									JSONObject parseObj_reidentJump = HomeManager.getInstance().getParseUriJsonByJson(homeActivity,jsonObject_reidentJump);

									//非http链接按scheme处理
									HomeManager.getInstance().sysSchemeAction(homeActivity, jsonObject_reidentJump,parseObj_reidentJump);
								}

								TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_torenew_click", null,
										HomeManager.getInstance().getExpiredRightsTCMapKeyValue(homeActivity, expiredRightsList.get(finalI).getRemindCode(),
												expiredRightsList.get(finalI).getRightType()));
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								// The Logan click has its own try, so it is still recorded when
								// navigation or the TalkingData event throws.
								LoganManager.getInstance().clickFloatingMessage(expiredRightsList.get(finalI).getRightType(),
										expiredRightsList.get(finalI).getRuleCode(), expiredRightsList.get(finalI).getTaskCode());
							} catch (Throwable e) {
								e.printStackTrace();
							}
						}
					});

					mHomeV6HeaderView.getHome_view_me_expiredRights_viewflipper().addView(layout);

					//统计
					try {
						// A page-view event is sent for every item each time the flipper is
						// rebuilt.
						TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_newsbox_pageview", null,
								HomeManager.getInstance().getExpiredRightsTCMapKeyValue(homeActivity, expiredRightsList.get(i).getRemindCode(),
										expiredRightsList.get(i).getRightType()));
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				// Pages flip every 3000 ms. Flipping is started only for two or more items and is
				// stopped otherwise, so a single item does not cycle.
				mHomeV6HeaderView.getHome_view_me_expiredRights_viewflipper().setFlipInterval(3000);
				if (expiredRightsList.size() > 1) {
					mHomeV6HeaderView.getHome_view_me_expiredRights_viewflipper().startFlipping();
				} else {
					mHomeV6HeaderView.getHome_view_me_expiredRights_viewflipper().stopFlipping();
				}

				//曝光埋点
				try {
					// Exposure is pushed for every displayed item on every refresh, not only on
					// the first one.
					for (ExpiredRights expiredRights : expiredRightsList) {
						LoganManager.getInstance().pushFloatingMessage(expiredRights.getRightType(),
								expiredRights.getRuleCode(), expiredRights.getTaskCode());
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}

				// Vibrates only when an order-status item is present and no vibration has happened
				// yet in this presenter.
				if (isHaveOh) {
					if (!isVibrate) {
						//有订单信息时震动一次
						SytemUtil.vibrate(homeActivity);
						isVibrate = true;
					}
				}
				//收起按钮点击
				mHomeV6HeaderView.getHome_view_me_expiredRights_delete_img().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Marks the box as collapsed, so later refreshes keep it hidden until
						// MESSAGE_BOX_UP.
						expiredRightsTakeUp = true;

						mHandler_expiredRightsContainer.sendEmptyMessageDelayed(2, 2000);

						//容器收起动画
						setExpiredRightsShrinkAnimate(false);

						//统计
						try {
							TCAgent.onEvent(homeActivity, "homepage_expandedclose_click", null,
									HomeManager.getInstance().getTCMapUserCodeNew(homeActivity));
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				mHomeV6HeaderView.getHome_view_me_expiredRightsContainer().setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Moves the shared time by 10 per call and reports whether a step was taken. Hiding counts
	 * down from 200 to 0 and showing counts up from 0 to 200, so each direction gives 20 steps
	 * before it returns false.
	 */
	private boolean isGoOnSeconds(boolean isGone) {
		try {
			if (isGone) {//隐藏
				if (nowExpiredRightsContainerGoneOrVisibleTime > 0) {
					nowExpiredRightsContainerGoneOrVisibleTime -= 10;
					return true;
				}
			} else {//显示
				if (nowExpiredRightsContainerGoneOrVisibleTime < defaultExpiredRightsContainerGoneOrVisibleTime) {
					nowExpiredRightsContainerGoneOrVisibleTime += 10;
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 消息盒子图标的显示，有lottie时播放lottie，否则显示静态图
	 */
	private void expiredRightsIconPlay(boolean isInfinitePlay) {
		// Does nothing without a configured message box. A non-empty followingAction first
		// refreshes the cached Lottie JSON (type 3), then plays it; otherwise the static image
		// loads through Glide with an error fallback.
		try {
			if (HomeManager.getInstance().getHomeMerger(homeActivity).getMessageBox() != null) {
				if (StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getMessageBox().getFollowingAction())) {
					mHomeV6HeaderView.getHome_view_me_expiredRights_lottie().setVisibility(View.VISIBLE);
					mHomeV6HeaderView.getHome_view_me_expiredRights_iv().setVisibility(View.INVISIBLE);

					//更新lottie的json文件
					updateLottieJson(HomeManager.getInstance().getHomeMerger(homeActivity).getMessageBox().getFollowingAction(), 3);

					LuckyDragManager.getInstance().playLottie(homeActivity, mHomeV6HeaderView.getHome_view_me_expiredRights_lottie(),
							HomeManager.getInstance().getHomeMerger(homeActivity).getMessageBox().getFollowingAction(), isInfinitePlay, false, null);
				} else {
					//静态图片
					mHomeV6HeaderView.getHome_view_me_expiredRights_lottie().setVisibility(View.GONE);
					mHomeV6HeaderView.getHome_view_me_expiredRights_iv().setVisibility(View.VISIBLE);

					Glide.with(homeActivity).load(HomeManager.getInstance().getHomeMerger(homeActivity).getMessageBox().getPath()).error(2131231024)
							.diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mHomeV6HeaderView.getHome_view_me_expiredRights_iv());
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 容器的隐藏显示，在子线程中按10ms步进驱动高度变化
	 */
	private void setExpiredRightsContainerGoneOrVisible(final boolean isGone) {
		// The start value is set before the thread runs, so showing begins at 0 and hiding at 200.
		// Hiding also makes rel_1 invisible at once instead of waiting for the height to reach
		// zero.
		if (isGone) {
			mHomeV6HeaderView.getHome_view_me_expiredRights_rel_1().setVisibility(View.INVISIBLE);
			nowExpiredRightsContainerGoneOrVisibleTime = defaultExpiredRightsContainerGoneOrVisibleTime;
		} else {
			mHomeV6HeaderView.getHome_view_me_expiredRights_rel_1().setVisibility(View.VISIBLE);
			nowExpiredRightsContainerGoneOrVisibleTime = 0;
		}

		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Posts one height message per step, then sleeps 10 ms, so a full change
						// takes about 200 ms. The handler reads the shared time when it processes
						// each message, not the value at posting. For example, the first show step
						// at 10 gives 5 percent of 60 dp.
						while (isGoOnSeconds(isGone)) {
							Message msg = new Message();
							msg.what = 0;
							msg.obj = isGone;
							mHandler_expiredRightsContainer.sendMessage(msg);

							//停顿10ms
							Thread.sleep(10);
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}).start();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 收起的箭头条的位移动画
	 *
	 * @param isExpand
	 */
	private void setExpiredRightsShrinkAnimate(final boolean isExpand) {
		// isExpand picks one of two arrow animation resources, and fillAfter keeps the arrow at
		// its end position. When collapsing, the end of this animation starts the horizontal slide
		// and hides rel_2.
		try {
			Animation animation;
			if (isExpand) {
				animation = AnimationUtils.loadAnimation(homeActivity, 2130771989);
			} else {
				animation = AnimationUtils.loadAnimation(homeActivity, 2130771988);
			}
			animation.setFillAfter(true);
			// rel_2 is made visible before the animation starts, because the collapse path left it
			// invisible.
			mHomeV6HeaderView.getHome_view_me_expiredRights_rel_2().setVisibility(View.VISIBLE);

			mHomeV6HeaderView.getHome_view_me_expiredRights_rel_2().startAnimation(animation);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (!isExpand) {
						//向左移动动画
						setExpiredRightsShrinkAnimate2(false);

						mHomeV6HeaderView.getHome_view_me_expiredRights_rel_2().setVisibility(View.INVISIBLE);
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 容器的水平平移动画，展开时从左侧移回，收起时向左移出
	 *
	 * @param isExpand
	 */
	private void setExpiredRightsShrinkAnimate2(final boolean isExpand) {
		try {
			AnimatorSet animatorSet = new AnimatorSet();

			// The slide distance is 36 dp converted to pixels for the current density.
			int dx = DeviceUtils.dip2px(homeActivity, 36);

			ObjectAnimator animator;
			// Expanding moves rel_1 from -dx back to 0. Collapsing moves it from 0 to -dx. Both
			// take 500 ms and decelerate.
			if (isExpand) {
				animator = ObjectAnimator.ofFloat(mHomeV6HeaderView.getHome_view_me_expiredRights_rel_1(), "translationX", -dx, 0);
			} else {
				animator = ObjectAnimator.ofFloat(mHomeV6HeaderView.getHome_view_me_expiredRights_rel_1(), "translationX", 0, -dx);
			}

			animatorSet.setDuration(500);
			animatorSet.setInterpolator(new DecelerateInterpolator());
			animatorSet.play(animator);
			animatorSet.start();

			//动画效果的监听
			animatorSet.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animator) {

				}

				@Override
				public void onAnimationEnd(Animator animator) {
					try {
						// After expanding, the icon animation replays and the arrow message is
						// queued.
						if (isExpand) {
							expiredRightsIconPlay(true);
							mHandler_expiredRightsContainer.sendEmptyMessageDelayed(1, expiredRightsLottiePlayFinger);
						} else {
							//把图标在屏幕上的位置通知给主页
							int[] vgold = new int[2];
							// Fills the array with rel_1's x and y on screen, which travel to the
							// activity in the MESSAGE_BOX_DOWN event.
							mHomeV6HeaderView.getHome_view_me_expiredRights_rel_1().getLocationOnScreen(vgold);
							ViewObserverEvent expiredRightsIcon_gone_event = new ViewObserverEvent(ViewObserverType.MESSAGE_BOX_DOWN, vgold);
							((HomeV5Activity) homeActivity).notifyViewStates(expiredRightsIcon_gone_event);
							// The height collapse starts only after the slide has finished, so the
							// two animations play one after the other.
							setExpiredRightsContainerGoneOrVisible(true);
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onAnimationCancel(Animator animator) {

				}

				@Override
				public void onAnimationRepeat(Animator animator) {

				}
			});
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 注册主页的视图状态观察者
	 */
	private void initObserverAdaptor() {
		// Registers only when the activity implements IViewStates. Any other activity never
		// delivers ABTEST_UI_REFRESH, MESSAGE_BOX_UP or TOKEN_VALID to this presenter.
		try {
			if (homeActivity instanceof IViewStates) {
				((IViewStates) homeActivity).addViewStatesObserver(this.mViewStatesObserver);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	//主页视图状态变化的观察者
	IViewStatesObserver mViewStatesObserver = new IViewStatesObserver() {
		@Override
		public void notify(ViewObserverEvent event) {
			try {
				// ABTEST_UI_REFRESH re-applies the stored merger and reloads expired rights.
				// MESSAGE_BOX_UP clears the collapsed flag, shows the container, slides it back
				// and grows its height. TOKEN_VALID reloads all user info. Any other type is
				// ignored.
				switch (event.getType()) {
					case ABTEST_UI_REFRESH:
						//abtest的刷新，重新填充数据
						mHomeV6HeaderView.setData(HomeManager.getInstance().getHomeMerger(homeActivity));

						get_expiredOrderOh();
						break;
					case MESSAGE_BOX_UP: {
						//容器重新展开
						try {
							event.getData();

							// Clearing the flag lets later refreshExpiredRights calls display the
							// box again.
							expiredRightsTakeUp = false;
							mHomeV6HeaderView.getHome_view_me_expiredRightsContainer().setVisibility(View.VISIBLE);
							setExpiredRightsShrinkAnimate2(true);

							setExpiredRightsContainerGoneOrVisible(false);
						} catch (Throwable e) {
							e.printStackTrace();
						}
						break;
					}
					case TOKEN_VALID: {
						// Reuses the same request set as refreshUser, so every user count is
						// fetched again once the token becomes valid.
						getUserInfos();
						break;
					}
					default:
						break;
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Exposes the view's header tag view to callers.
	 */
	public View getHeaderTagView() {
		return mHomeV6HeaderView.getHome_view_me_header_line_tag();
	}

	/**
	 * 需要更新时下载lottie的json文件
	 */
	private void updateLottieJson(String url, int drawJsonType) {
		try {
			// Downloads only when LuckyDragManager reports that the cached JSON for this url and
			// type needs updating. Otherwise the stored copy is used.
			if (LuckyDragManager.getInstance().isToUpdateDrawJson(homeActivity, url, drawJsonType)) {
				luckyDrag_drawJosn(url, drawJsonType);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取lottie动画的绘制json
	 */
	public void luckyDrag_drawJosn(final String urlDrawJosn, final int jsonType) {
		// Request errors are ignored, and only a completed response is saved, keyed by the url and
		// json type.
		LuckyDragManager.getInstance().luckyDrag_index(homeActivity, urlDrawJosn, new IHttpRep() {
			@Override
			public void onError(String[] resultMsg) {
			}

			@Override
			public void onComplete(String result) {
				//存储获取到的json
				LuckyDragManager.getInstance().savedrawJson(homeActivity, urlDrawJosn, result, jsonType);
			}
		});
	}
}
