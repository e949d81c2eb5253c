package com.bellelor.android.superkfc.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.hp.belderia.service.IUIManager;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LocationNetworkManager;
import com.bellelor.android.superkfc.vo.ActionParam;
import com.bellelor.android.superkfc.vo.AdLaunch;
import com.bellelor.android.superkfc.vo.City;
import com.bellelor.android.superkfc.vo.CommonQrjump;
import com.bellelor.android.superkfc.vo.CrmCouponDld;
import com.bellelor.android.superkfc.vo.CrmGold;
import com.bellelor.android.superkfc.vo.CrmPri;
import com.bellelor.android.superkfc.vo.DynamicadTrac;
import com.bellelor.android.superkfc.vo.EgcBalance;
import com.bellelor.android.superkfc.vo.HomeFirst;
import com.bellelor.android.superkfc.vo.HomeMerger;
import com.bellelor.android.superkfc.vo.OrderBirth;
import com.bellelor.android.superkfc.vo.Store;
import com.bellelor.android.superkfc.vo.UserLogin;
import java.text.DecimalFormat;
import java.util.List;
import org.json.JSONObject;

/**
 * 首页
 */
@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class HomeActivity extends FragmentActivity {

	// Carries a location result and the first-open flag to aMapLocationHandler through
	// Message.obj.
	private class AddressHolder {
		public boolean isopenfirst; // 是否初次打开
		public AMapLocation location;
		public int WHAT_DID;
	}
	// Static reference used as the Context by every handler below.
	public static HomeActivity homeActivity;

	public static Store nearStore;

	private IUIManager uiManager;

	private UserLogin userLogin;

	/** 消费积分 金额 */
	TextView home_view_me_tv_kgold,home_view_me_tv_balance;

	/** 充值提示 */
	TextView home_me_tv_16;

	LinearLayout home_view_me_birthContainer;
	String nearShop;

	// Gates aMapLocationHandler; location messages are handled only while this is true.
	public boolean isActive = false;

	// 首页合体 数据 缓存对象
	HomeMerger homeMerger;
	// These handlers are created during activity construction, so they use the main looper and may
	// touch views directly.
	private Handler home_merger_json_Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The cache is published to HomeManager before the refresh, whatever msg.what is.
			HomeManager.getInstance().home_merger = homeMerger;
			switch (msg.what) {
			case 0:
				home_firstUIFresh();
				home_secondUIFresh();
				break;
			}
		}
	};

	// 首页描述数据
	HomeFirst home_first;
	private Handler home_firstHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// As with the merger, the cache is stored even when msg.what is not 0.
			HomeManager.getInstance().home_first = home_first;
			switch (msg.what) {
			case 0:
				home_firstUIFresh();
				break;
			}
		}
	};

	private Handler home_secondHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				home_secondUIFresh();
				break;
			}
		}
	};

	/**
	 * 首页 homekmall 广告，已展示过的不再展示
	 */
	private Handler ad_homekmallHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					String[] res_ad_homekmall = HomeManager.getInstance()
							.getAdLaunch(homeActivity, null, 1, "homekmall");
					// Index 0 is a status code and "0" means success; a non-numeric code throws
					// and is caught below.
					if (Integer.valueOf(res_ad_homekmall[0]) == 0) {
						List<AdLaunch> adds = HomeManager.getInstance()
								.getCommonAdLaunch(homeActivity,
										res_ad_homekmall[1]);
						if (adds != null && adds.size() > 0) {
							String ts_homekmall = SmartStorageManager
									.getProperty("KEY_HOMEKMALL_TS", homeActivity);
							String ts_showkmall = SmartStorageManager
									.getProperty("KEY_SHOWKMAL_TS", homeActivity);
							if (StringUtils.isNotEmpty(ts_homekmall)
									&& StringUtils.isNotEmpty(ts_showkmall)) {
								// This break leaves the switch, not just the if, so an ad whose
								// stored timestamp equals the shown timestamp is never displayed
								// again.
								if (ts_homekmall.equals(ts_showkmall)) {
									break;
								}
							}
							HomeActivity.this.showHomekmall(adds.get(0));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	private Handler cityHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The busy dialog closes before the branch, so it ends on success and on error alike.
			uiManager.stopBusyDialog(homeActivity);
			switch (msg.what) {
			case 0:
				String rq_common_cities = (String) msg.obj;
				String j_cities = HomeManager.getInstance().cityJson(
						homeActivity, rq_common_cities);
				HomeActivity.this.gotoSearchList(j_cities);
				break;
			case 100000:
				// msg.obj must be a String or null here; any other type throws, since this handler
				// has no catch.
				Toast.makeText(
						homeActivity,
						msg.obj != null
								&& StringUtils.isNotEmpty((String) msg.obj) ? (String) msg.obj
								: "网络请求出错，请重试！", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 扫描V金
	 */
	private Handler barcode_scpointHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					HomeManager.getInstance().openSysContainer(
							homeActivity,
							HomeManager.getInstance().getKlist(), false);
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 1:
				Toast.makeText(homeActivity, "扫码获得V金失败",
						Toast.LENGTH_SHORT).show();
				break;
			case 100000:
				Toast.makeText(
						homeActivity,
						msg.obj == null ? "网络请求出错，请重试！" : (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			case 400030:
				Toast.makeText(homeActivity, "该V金已被扫描过",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	private Handler crm_goldHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					CrmGold crmGold = (CrmGold) msg.obj;
					if (crmGold.getValid() != null) {
						// Groups thousands with no decimals, e.g. 12345 gives "12,345"; a null
						// value leaves the previous text.
						DecimalFormat df = new DecimalFormat("###,##0");
						String valid = df.format(crmGold.getValid());
						home_view_me_tv_kgold.setText(valid);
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

	private Handler egc_balanceHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					EgcBalance egcBalance = (EgcBalance) msg.obj;
					if (egcBalance != null
							&& StringUtils.isNotEmpty(egcBalance.getBalance())) {
						// Only the exact string "0" takes this path; the break leaves the switch
						// and skips the formatting below.
						if (egcBalance.getBalance().equals("0")) {
							home_view_me_tv_balance.setText("0.00");
							home_me_tv_16.setVisibility(View.GONE);
							break;
						}
						DecimalFormat df = new DecimalFormat("###,###.00");
						// getBalance is in cents, e.g. "2550" becomes 25.5 and shows as "25.50"; a
						// non-numeric value throws and is caught below, leaving the text
						// unchanged.
						double d_balance = Double.valueOf(egcBalance
								.getBalance()) / 100.0;
						String balance = df.format(d_balance);
						// The pattern has no digit before the point, so 0.5 formats as ".50"; a
						// leading zero is added to give "0.50".
						if (StringUtils.isNotEmpty(balance)
								&& balance.startsWith(".")) {
							balance = "0" + balance;
						}
						home_view_me_tv_balance.setText(balance);
						// The top-up hint shows only for a balance above 0 and up to 30.00, so
						// 30.00 shows it and 30.01 hides it.
						if (d_balance > 0.0 && d_balance <= 30.0) {
							bubbleHintTopUp();
						} else {
							home_me_tv_16.setVisibility(View.GONE);
						}
					} else {
						// A null or empty balance shows the placeholder and keeps the hint's
						// layout space (INVISIBLE, not GONE).
						home_view_me_tv_balance.setText(R.string.egc);
						home_me_tv_16.setVisibility(View.INVISIBLE);
					}
					break;
				case 100000:
					home_view_me_tv_balance.setText(R.string.egc);
					home_me_tv_16.setVisibility(View.INVISIBLE);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	// 首页 充值 提示
	private Handler bubbleHintTopUpHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					String bubblleHintTuStr = (String) msg.obj;
					if (bubblleHintTuStr != null
							&& StringUtils.isNotEmpty(bubblleHintTuStr)) {
						home_me_tv_16.setVisibility(View.VISIBLE);
						home_me_tv_16.setText(bubblleHintTuStr);
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private Handler common_qrjumpHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				uiManager.stopBusyDialog(homeActivity);
				switch (msg.what) {
				case 0:
					CommonQrjump commonQrjump = (CommonQrjump) msg.obj;
					if (commonQrjump != null
							&& StringUtils.isNotEmpty(commonQrjump.getTarget())) {
						handleMipcaActivityCapture(commonQrjump.getTarget());
					}
					break;
				default:
					// Any non-zero result treats msg.obj as the raw scanned text and handles it
					// directly.
					String qrc = (String) msg.obj;
					if (StringUtils.isNotEmpty(qrc)) {
						handleMipcaActivityCapture(qrc);
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 首页合体信息气泡
	 */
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
	
	private Handler crm_tagHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				break;
			}
		};
	};

	private Handler crm_priHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					CrmPri crmPri = (CrmPri) msg.obj;
					String code = crmPri.getCode();
					gotoMycodeActivity(code);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(
							homeActivity,
							msg.obj != null
									&& StringUtils
											.isNotEmpty((String) msg.obj) ? (String) msg.obj
									: "网络请求出错，请重试！", Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				Toast.makeText(homeActivity, "您还没有会员卡",
						Toast.LENGTH_SHORT).show();
				break;
			case 100000:
				Toast.makeText(
						homeActivity,
						msg.obj != null
								&& StringUtils.isNotEmpty((String) msg.obj) ? (String) msg.obj
								: "网络请求出错，请重试！", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	private Handler link_detailHandler = new Handler() {

		public void handleMessage(Message msg) {
			uiManager.stopBusyDialog(homeActivity);
			switch (msg.what) {
			case 0:
				try {
					// Element 0 holds the action JSON and element 1 an integer passed to
					// ActionParam; bad JSON or a non-numeric value is caught below.
					String[] link_details = (String[]) msg.obj;
					HomeManager
							.getInstance()
							.sysAction(
									homeActivity,
									new JSONObject(link_details[0]),
									new ActionParam(false, "详情", Integer
											.valueOf(link_details[1])));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 100000:
				Toast.makeText(
						homeActivity,
						msg.obj != null
								&& StringUtils.isNotEmpty((String) msg.obj) ? (String) msg.obj
								: "网络请求出错，请重试！", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 首页抵用券下载
	 */
	private Handler crm_coupon_dldHandler = new Handler() {
		public void handleMessage(Message msg) {
			uiManager.stopBusyDialog(homeActivity);
			switch (msg.what) {
			case 0:
				try {
					CrmCouponDld crmCouponDld = (CrmCouponDld) msg.obj;
					// Mode 2 is used when a login token exists and mode 1 otherwise.
					if (userLogin != null && userLogin.getToken() != null) {
						openHomeDowngiftDialog(crmCouponDld.getPicPath(), 2);
					} else {
						openHomeDowngiftDialog(crmCouponDld.getPicPath(), 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// This result code marks the coupon download as read instead of opening the dialog.
			case 400054:
				try {
					HomeManager.getInstance().setCrmCouponDldRead(
							homeActivity);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};
	private boolean isShowOppo;
	private boolean isShowOppoNew;

	private Handler mad_coupon_dldHandler = new Handler() {
		public void handleMessage(Message msg) {
			uiManager.stopBusyDialog(homeActivity);
			switch (msg.what) {
			case 0:
				// The dialog opens only while isShowOppoNew is false.
				if (!isShowOppoNew) {
					openHomeOppogiftDialog(2, R.drawable.home_oppol);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 取得外网IP后进行动态广告追踪
	 */
	private Handler out_side_ipHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String outSideIp = (String) msg.obj;
				if (outSideIp != null && !outSideIp.equals("")) {
					dynamicad_track(outSideIp);
				}
				break;
			}
		}
	};

	boolean hasHomeEvaluate = false;// 首页满意度调研 标识
	DynamicadTrac dynamicadTrac;// 动态广告追踪数据

	/**
	 * 动态广告追踪结果，弹出对应对话框
	 */
	private Handler dynamicad_trackHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (dynamicadTrac != null && !hasHomeEvaluate) {
					openHomeDynameTrackDialog(dynamicadTrac);
					hasHomeEvaluate = false;
				}
				break;
			}
		}
	};

	/**
	 * 订单生日提示
	 */
	private Handler order_birthHandler = new Handler() {
		public void handleMessage(Message msg) {
			uiManager.stopBusyDialog(homeActivity);
			switch (msg.what) {
			case 0:
				try {
					@SuppressWarnings("unchecked")
					List<OrderBirth> orderBirths = (List<OrderBirth>) msg.obj;
					// A null list throws and is caught, leaving the container's visibility
					// unchanged.
					if (orderBirths.size() > 0) {
						home_view_me_birthContainer.setVisibility(View.VISIBLE);
					} else {
						home_view_me_birthContainer.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 100000:
				home_view_me_birthContainer.setVisibility(View.GONE);
				break;
			default:
				home_view_me_birthContainer.setVisibility(View.GONE);
				break;
			}
		}
	};

	/** ---------------------8 位置服务 开始 ------------------------- **/

	Double mr = 10000.0;
	Double mrf = 0.000000;
	/**
	 * 附近店铺信息
	 */
	private Handler aMapLocationHandler = new Handler() {
		public void handleMessage(Message msg) {
			
			// Messages that arrive while the activity is inactive are dropped, and location is
			// then left running.
			if(isActive){
			switch (msg.what) {
			case 0:
				AddressHolder addressHolder = (AddressHolder) msg.obj;
				try {
					AMapLocation location = addressHolder.location;

					String[] rq_location = LocationNetworkManager
							.getInstance().getAMapLocation(
									homeActivity, location,
									2
									);
					// Index 1 is latitude and index 2 is longitude, but stores_amap takes
					// longitude before latitude.
					if (Integer.valueOf(rq_location[0]) == 0) {
						Double latLocal = Double.valueOf(rq_location[1]);
						Double lonLocal = Double
								.valueOf(rq_location[2]);
						stores_amap(null, lonLocal, latLocal,
									mr, 1,
									HomeManager
									.getInstance()
									.getCityName(
											homeActivity,
											null, 1),
									null);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// Only on the first open is the located city compared with the saved one.
					if (addressHolder.isopenfirst) {
						AMapLocation location = addressHolder.location;
						City city = HomeManager.getInstance().getCity(
								homeActivity, null, 1);
						// The check is a substring match on names, so a saved name that contains
						// the located name counts as the same city.
						if (city != null && city.getName() != null
								&& location != null
								&& location.getCity() != null
								&& city.getName().contains(
										location.getCity())) {
							TCAgent.onEvent(homeActivity,
									"APP3_APPOpen", "APP3_APPOpen",
									HomeManager.getInstance()
											.getTCMapCity(
													homeActivity));
							// This break exits only the switch, so stopLocation below still runs;
							// when the saved city already contains the located city, only the
							// analytics event is sent and no prompt opens.
							break;
						}
						String[] rq_location = LocationNetworkManager
								.getInstance().getAMapLocation(
										homeActivity, location,
										2);
						if (Integer.valueOf(rq_location[0]) == 0) {
							JSONObject city_json = null;
							if (location.getCity() != null) {
								city_json = HomeManager
										.getInstance()
										.getCityByName(
												homeActivity,
												location.getCity());
							}
							if (city_json != null) {
								// The matched city is saved before the dialog opens, so it stays
								// selected even if the dialog is dismissed.
								HomeManager.getInstance().saveCity2(
										homeActivity,
										city_json.toString());

								openAMapAlertDialog(location, rq_location,
										city_json);
							}

						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// The static nearStore is cleared too, so other screens see no nearby store after a
			// location error.
			case 100000:
				nearShop = null;
				nearStore = null;
				break;
			}
			// Location is stopped after every message handled while active, including errors, so
			// each request yields at most one fix.
			LocationNetworkManager.getInstance().stopLocation();
			}
			
		}
	};

	/**
	 * 附近店铺计算的默认坐标
	 */
	Double nearlon = 116.327764, nearlat = 39.904965;

}
