package com.bellelor.android.superkfc.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import com.hp.belderia.service.IUIManager;
import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.RequestListener;
import com.pelverix.android.common2.lang.StringUtils;
import com.belderia.android.date.DateTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.utils.OppoSytemUtil;
import com.bellelor.android.superkfc.vo.CommonQrjump;
import com.bellelor.android.superkfc.vo.CrmCouponDld;
import com.bellelor.android.superkfc.vo.DynamicadTrac;
import com.bellelor.android.superkfc.vo.OrderBirth;
import java.util.List;

/**
 * Screen that starts the home-page requests. Network callbacks never touch views; they post a
 * Message to a Handler, with what 0 for a result to show and 100000 for nothing to show.
 */
@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class HomeActivity extends FragmentActivity {
	// Static reference that every request and dialog in this class uses as its Context.
	public static HomeActivity homeActivity;

	public boolean isActive = false;

	private IUIManager uiManager;

	// Loads the bubble hint. Both callbacks post either 0 with the hint text or 100000.
	public void bubbleHintTopUp() {
		HomeManager.getInstance().bubbleHintTopUp(homeActivity, new RequestListener() {
			@Override
			public void onError(HttpException arg0) {
				// On a network failure this reads mode 1 with an empty response, the same mode
				// used elsewhere for data already held locally.
				final String[] rq_registered = HomeManager.getInstance().getBubbleHintTopUpJson(homeActivity, "", 1);
				// 判断是否有用于显示的气泡提示 如果有气泡点击广播提示数据 0 是可以
				if (Integer.valueOf(rq_registered[0]) == 0) {

					String bubblleHintTuStr = HomeManager.getInstance().getBubbleHintTopUpStr(rq_registered[1]);

					if (bubblleHintTuStr != null && StringUtils.isNotEmpty(bubblleHintTuStr)) {
						Message msg = new Message();
						msg.what = 0;
						msg.obj = bubblleHintTuStr;
						bubbleHintTopUpHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 100000;
						bubbleHintTopUpHandler.sendMessage(msg);
					}

				} else {

					Message msg = new Message();
					msg.what = 100000;
					bubbleHintTopUpHandler.sendMessage(msg);
				}
			}

			@Override
			public void onComplete(String res_bubbleHintTopUpJson) {
				// Mode 2 handles the fresh server response. Element 1 carries the payload for
				// getBubbleHintTopUpStr.
				final String[] rq_registered = HomeManager.getInstance().getBubbleHintTopUpJson(homeActivity, res_bubbleHintTopUpJson, 2);
				// 判断是否有用于显示的气泡提示 如果有气泡点击广播提示数据 0 是可以
				if (Integer.valueOf(rq_registered[0]) == 0) {

					String bubblleHintTuStr = HomeManager.getInstance().getBubbleHintTopUpStr(rq_registered[1]);

					if (bubblleHintTuStr != null && StringUtils.isNotEmpty(bubblleHintTuStr)) {
						Message msg = new Message();
						msg.what = 0;
						msg.obj = bubblleHintTuStr;
						bubbleHintTopUpHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 100000;
						bubbleHintTopUpHandler.sendMessage(msg);
					}
				} else {

					Message msg = new Message();
					msg.what = 100000;
					bubbleHintTopUpHandler.sendMessage(msg);
				}
			}
		});
	}

	// Shows a busy dialog, then resolves a scanned code. Every failure path posts the raw qrc as
	// obj, so the handler still gets the scanned text.
	public void common_qrjump(final String token, final String qrc) {
		// Posted with runOnUiThread because this method may be called off the main thread.
		homeActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				uiManager.showBusyDialog(homeActivity, "数据加载中...", null);
			}
		});
		HomeManager.getInstance().common_qrjump(homeActivity, token, qrc, new RequestListener() {
			@Override
			public void onError(HttpException e) {
				Message msg = new Message();
				msg.what = 100000;
				msg.obj = qrc;
				common_qrjumpHandler.sendMessage(msg);
			}

			@Override
			public void onComplete(String response) {
				final String[] rq_registered = HomeManager.getInstance().common_qrjumpJson(homeActivity, response, 2);
				if (Integer.valueOf(rq_registered[0]) == 0) {
					CommonQrjump commonQrjump = HomeManager.getInstance().get_common_qrjumpJson(homeActivity, rq_registered[1]);
					// A result without a target counts as a failure and falls back to the raw qrc.
					if (commonQrjump != null && StringUtils.isNotEmpty(commonQrjump.getTarget())) {
						Message msg = new Message();
						msg.what = 0;
						msg.obj = commonQrjump;
						common_qrjumpHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 100000;
						msg.obj = qrc;
						common_qrjumpHandler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = 100000;
					msg.obj = qrc;
					common_qrjumpHandler.sendMessage(msg);
				}
			}
		});
	}

	// The result is stored through getPageIconsAll, and no message is posted. Errors are dropped,
	// so the page keeps whatever icons it already has.
	public void page_icons_all() {
		HomeManager.getInstance().page_icons_all(HomeActivity.homeActivity, new RequestListener() {

			@Override
			public void onError(HttpException e) {
			}

			@Override
			public void onComplete(String result) {
				HomeManager.getInstance().getPageIconsAll(HomeActivity.homeActivity, result, 2);
			}
		});
	}

	// Only what 0 rebuilds the home view through home_merger_v. Any exception is caught here so it
	// does not escape the main-thread message loop.
	private Handler mps_tagHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					home_merger_v();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	// Requests only when isLocalMps_tag is false. Otherwise nothing is posted and the view is not
	// rebuilt from here.
	public void mps_tag(final String token) {
		if (!HomeManager.getInstance().isLocalMps_tag(homeActivity)) {
			HomeManager.getInstance().mps_tag(homeActivity, token, new RequestListener() {
				@Override
				public void onError(HttpException e) {
					Message msg = new Message();
					msg.what = 100000;
					mps_tagHandler.sendMessage(msg);
				}

				@Override
				public void onComplete(String response) {
					final String[] rq_registered = HomeManager.getInstance().mps_tagJson(homeActivity, response, 2);
					if (Integer.valueOf(rq_registered[0]) == 0) {
						Message msg = new Message();
						msg.what = 0;
						mps_tagHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 100000;
						mps_tagHandler.sendMessage(msg);
					}
				}
			});
		}
	}

	private Handler crm_tagHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		}
	};

	public void crm_tag(final String token, final String activity_id) {
		// Boolean with three states. null means there is no stored answer and a request is needed.
		// true or false is replayed straight to the handler. The null check must come before any
		// unboxing.
		Boolean isCrmTag = HomeManager.getInstance().isCrmTag(homeActivity);
		if (isCrmTag == null) {
			HomeManager.getInstance().crm_tag(homeActivity, token, activity_id, new RequestListener() {
				@Override
				public void onError(HttpException e) {
					Message msg = new Message();
					msg.what = 100000;
					crm_tagHandler.sendMessage(msg);
				}

				@Override
				public void onComplete(String response) {
					final String[] rq_crm_tag = HomeManager.getInstance().getCrmTagJson(homeActivity, response, 2);
					if (Integer.valueOf(rq_crm_tag[0]) == 0) {
						boolean result = HomeManager.getInstance().getCrmTag(homeActivity, rq_crm_tag[1]);
						if (result) {
							Message msg = new Message();
							msg.what = 0;
							crm_tagHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 100000;
							crm_tagHandler.sendMessage(msg);
						}
					} else {
						Message msg = new Message();
						msg.what = 100000;
						crm_tagHandler.sendMessage(msg);
					}
				}
			});
		} else {
			if (isCrmTag) {
				Message msg = new Message();
				msg.what = 0;
				crm_tagHandler.sendMessage(msg);
			} else if (!isCrmTag) {
				Message msg = new Message();
				msg.what = 100000;
				crm_tagHandler.sendMessage(msg);
			}
		}
	}

	// ###crmCouponDld#################

	public void crm_coupon_dld() {
		// Requests only when there is no cached coupon popup data. This overload sends a null
		// token.
		String s_crmCouponDld = HomeManager.getInstance().getCrmCouponDldProperty(homeActivity);
		if (!StringUtils.isNotEmpty(s_crmCouponDld)) {
			String mobileType = null;
			if (isShowOppoActivity()) {
				mobileType = getMobileType();
			}
			HomeManager.getInstance().crm_coupon_dld(HomeActivity.homeActivity, null, mobileType, new RequestListener() {

				@Override
				public void onError(HttpException arg0) {
					Message msg = new Message();
					msg.what = 100000;
					crm_coupon_dldHandler.sendMessage(msg);
				}

				@Override
				public void onComplete(String response) {
					final String[] rq_crm_coupon_dld = HomeManager.getInstance().getCrmCouponDldJson(homeActivity, response, 2);
					// 0 有提示图可显示
					if (Integer.valueOf(rq_crm_coupon_dld[0]) == 0) {
						final CrmCouponDld crmCouponDld = HomeManager.getInstance().getCrmCouponDld(rq_crm_coupon_dld[1]);
						if (crmCouponDld != null) {
							Message msg = new Message();
							msg.obj = crmCouponDld;
							msg.what = 0;
							crm_coupon_dldHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 100000;
							crm_coupon_dldHandler.sendMessage(msg);
						}
					} else if (Integer.valueOf(rq_crm_coupon_dld[0]) == 400054) {
						Message msg = new Message();
						msg.what = 400054;
						crm_coupon_dldHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 100000;
						crm_coupon_dldHandler.sendMessage(msg);
					}
				}
			});
		}
	}

	// Uses the cached popup if there is one, otherwise fetches it with the user's token.
	public void crm_coupon_dld(final String token) {
		// 判断是否有用于显示的弹窗提示 如果有图片url结果
		String s_crmCouponDld = HomeManager.getInstance().getCrmCouponDldProperty(homeActivity);
		if (StringUtils.isNotEmpty(s_crmCouponDld)) {
			// 有弹窗信息缓存时直接使用缓存
			try {
				// The cached path opens the dialog directly with open type 2 and skips the
				// handler. A bad cache entry or a null result ends up in the catch below, and no
				// dialog opens.
				CrmCouponDld crmCouponDld = HomeManager.getInstance().getCrmCouponDld(s_crmCouponDld);

				if (crmCouponDld.getNeedOpen()) {

					openHomeDowngiftDialog(crmCouponDld.getPicPath(), 2);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// 没有弹窗数据缓存时发起请求
			String mobileType = null;
			if (isShowOppoActivity()) {
				mobileType = getMobileType();
			}
			HomeManager.getInstance().crm_coupon_dld(HomeActivity.homeActivity, token, mobileType, new RequestListener() {

				@Override
				public void onError(HttpException arg0) {
					Message msg = new Message();
					msg.what = 100000;
					crm_coupon_dldHandler.sendMessage(msg);
				}

				@Override
				public void onComplete(String response) {
					final String[] rq_crm_coupon_dld = HomeManager.getInstance().getCrmCouponDldJson(homeActivity, response, 2);
					if (Integer.valueOf(rq_crm_coupon_dld[0]) == 0) {
						final CrmCouponDld crmCouponDld = HomeManager.getInstance().getCrmCouponDld(rq_crm_coupon_dld[1]);
						if (crmCouponDld != null) {
							Message msg = new Message();
							msg.obj = crmCouponDld;
							msg.what = 0;
							crm_coupon_dldHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 100000;
							crm_coupon_dldHandler.sendMessage(msg);
						}
					} else if (Integer.valueOf(rq_crm_coupon_dld[0]) == 400054) {
						Message msg = new Message();
						msg.what = 400054;
						crm_coupon_dldHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 100000;
						crm_coupon_dldHandler.sendMessage(msg);
					}
				}
			});
		}
	}

	// ###crmCouponDld#################

	HomeADDialog homeADDialog;

	HomeDowngiftDialog homeDowngiftDialog;

	private String getMobileType() {
		String mobileType = OppoSytemUtil.getDeviceBrand();
		return mobileType;
	}

	HomeDowngiftDialog homeOppogiftDialog;

	private boolean isShowOppoActivity() {
		if (isOppoMobileType() && isOppoActivityDate()) {
			return false;
		} else {
			return false;
		}
	}

	private boolean isOppoMobileType() {
		return getMobileType().equals("OPPO");
	}

	private boolean isOppoActivityDate() {
		return DateTools.isOppoActivityDate();
	}

	// Opens the dialog only while the activity is active, and at most once, since the field is
	// kept after the first show. Stops the ad dialog so the two do not play together.
	private void openHomeOppogiftDialog(int openType, int oppoPicId) {
		if (isActive) {
			if (homeOppogiftDialog == null) {
				HomeDowngiftDialog midNow = HomeDowngiftDialog.show(homeActivity, true, "", openType, isShowOppoActivity(), oppoPicId);
				homeOppogiftDialog = midNow;

			}
			if (homeADDialog != null) {
				homeADDialog.stop();
			}
		}
	}

	// Mode 1 with an empty response returns the locally cached value.
	private String getLocMad_coupon_dld() {
		// 获取缓存数据
		String s_madCouponDld = HomeManager.getInstance().getMadCouponDldProperty(homeActivity, "", 1);
		return s_madCouponDld;
	}

	// Requests only when the cache is empty. Mode 2 on the response stores it, and the 0 message
	// carries no obj.
	public void mad_coupon_dld(String token) {
		// 获取缓存数据
		String s_madCouponDld = HomeManager.getInstance().getMadCouponDldProperty(homeActivity, "", 1);
		// 缓存为空时发起请求
		if (StringUtils.isEmpty(s_madCouponDld)) {
			HomeManager.getInstance().mad_coupon_dld(homeActivity, token, getMobileType(), new RequestListener() {

				@Override
				public void onError(HttpException arg0) {
					Message msg = new Message();
					msg.what = 100000;
					mad_coupon_dldHandler.sendMessage(msg);
				}

				@Override
				public void onComplete(String response) {
					String res_mad_coupon_json = HomeManager.getInstance().getMadCouponDldProperty(homeActivity, response, 2);
					if (res_mad_coupon_json != null && res_mad_coupon_json != "") {
						Message msg = new Message();
						msg.what = 0;
						mad_coupon_dldHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 100000;
						mad_coupon_dldHandler.sendMessage(msg);
					}
				}
			});
		}
	}

	public void get_dynamicad_track_OutSideIp() {

		HomeManager.getInstance().getOutSideIp(HomeActivity.homeActivity, new RequestListener() {

			@Override
			public void onError(HttpException arg0) {
				Message msg = new Message();
				msg.what = 100000;
				out_side_ipHandler.sendMessage(msg);
			}

			@Override
			public void onComplete(String response) {
				String ipStr = HomeManager.getInstance().getOutSideIpStr(response);
				// The IP string is posted as obj on what 0.
				if (ipStr != null && ipStr != "") {
					Message msg = new Message();
					msg.what = 0;
					msg.obj = ipStr;
					out_side_ipHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 100000;
					out_side_ipHandler.sendMessage(msg);
				}
			}
		});

	}

	public void dynamicad_track(String ip) {

		HomeManager.getInstance().dynamicad_track(HomeActivity.homeActivity, ip, new RequestListener() {

			@Override
			public void onError(HttpException arg0) {
				Message msg = new Message();
				msg.what = 100000;
				dynamicad_trackHandler.sendMessage(msg);
			}

			@Override
			public void onComplete(String response) {
				String res_dynamicad_track_json = HomeManager.getInstance().getDynamicad_trackJson(homeActivity, response);
				if (res_dynamicad_track_json != null && res_dynamicad_track_json != "") {
					// The parsed item is kept in the dynamicadTrac field, and the 0 message
					// carries no obj.
					dynamicadTrac = HomeManager.getInstance().getDynamicadTrac(homeActivity, res_dynamicad_track_json);

					if (HomeManager.getInstance().isShowDynamicadTracDialog(homeActivity, dynamicadTrac)) {
						Message msg = new Message();
						msg.what = 0;
						dynamicad_trackHandler.sendMessage(msg);
					} else {
						// Cleared when the dialog should not show, so stale data is not opened
						// later. No message is posted in this case.
						dynamicadTrac = null;
					}

				} else {
					Message msg = new Message();
					msg.what = 100000;
					dynamicad_trackHandler.sendMessage(msg);
				}
			}
		});
	}

	HomeDynameTrackDialog homeDynameTrackDialog;
	DynamicadTrac dynamicadTrac;

	// Records a page-view event, named for a city popup or a dynamic popup, before the dialog is
	// shown.
	private void openHomeDynameTrackDialog(DynamicadTrac dynamicadTrac) {
		if (isActive) {
			if (homeDynameTrackDialog == null) {
				if (HomeManager.getInstance().isCityTracDialog(dynamicadTrac)) {
					TCAgent.onEvent(homeActivity, "APP3_CityPopup_PageView", "APP3_CityPopup_PageView", HomeManager.getInstance().getTCMapCityAd(dynamicadTrac.getTitle()));
				} else {
					TCAgent.onEvent(homeActivity, "APP3_DynamicPopup_PageView", "APP3_DynamicPopup_PageView", HomeManager.getInstance().getTCMapCityAd(dynamicadTrac.getTitle()));
				}
				
				// Showing a dialog on a finishing activity would fail because its window is going
				// away.
				if (homeActivity.isFinishing() == false) {
					homeDynameTrackDialog = HomeDynameTrackDialog.show(homeActivity, false, dynamicadTrac);
				}
			}
			// Stops the ad and download-gift dialogs so this popup is the only one running.
			if (homeADDialog != null) {
				homeADDialog.stop();
			}
			if (homeDowngiftDialog != null) {
				homeDowngiftDialog.stop();
			}
		}
	}

	public void order_birth(String token) {
		// When the data is held locally it is parsed on the calling thread, with a null response
		// in mode 1. The result still goes through order_birthHandler, as on the network path.
		if (HomeManager.getInstance().isLocalOrder_birth(homeActivity)) {
			final String[] order_birthJson = HomeManager.getInstance().getOrderBirthJson(homeActivity, null, 1);
			if (Integer.valueOf(order_birthJson[0]) == 0) {
				List<OrderBirth> orderBirths = HomeManager.getInstance().getOrderBirths(order_birthJson[1]);
				Message msg = new Message();
				msg.obj = orderBirths;
				msg.what = 0;
				order_birthHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 100000;
				order_birthHandler.sendMessage(msg);
			}
		} else {

			HomeManager.getInstance().order_birth(homeActivity, token, new RequestListener() {

				@Override
				public void onError(HttpException arg0) {
					Message msga = new Message();
					msga.what = 100000;
					link_detailHandler.sendMessage(msga);
				}

				@Override
				public void onComplete(String response) {

					final String[] order_birthJson = HomeManager.getInstance().getOrderBirthJson(homeActivity, response, 2);

					if (Integer.valueOf(order_birthJson[0]) == 0) {
						List<OrderBirth> orderBirths = HomeManager.getInstance().getOrderBirths(order_birthJson[1]);
						Message msg = new Message();
						msg.obj = orderBirths;
						msg.what = 0;
						order_birthHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 100000;
						order_birthHandler.sendMessage(msg);
					}

				}
			});
		}
	}

}
