package com.bellelor.android.superkfc.ui.v2;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.hp.belderia.service.IDownloadManager;
import com.hp.belderia.service.IUIManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.smart.sdk.android.lang.StringUtils;
import com.smart.sdk.android.storage.SmartStorageManager;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoganManager;
import com.bellelor.android.superkfc.vo.ActionParam;
import com.bellelor.android.superkfc.vo.AdLaunch;
import com.bellelor.android.superkfc.vo.CommonQrjump;
import com.bellelor.android.superkfc.vo.CrmCouponDld;
import com.bellelor.android.superkfc.vo.CrmGold;
import com.bellelor.android.superkfc.vo.CrmPri;
import com.bellelor.android.superkfc.vo.EgcBalance;
import com.bellelor.android.superkfc.vo.HomeMerger;
import com.pelverix.android.datapreload.model.PreloadItem;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.bellelor.android.superkfc.vo.UserMsg;
import java.text.DecimalFormat;
import java.util.List;
import org.json.JSONObject;

@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class HomeV2Activity extends FragmentActivity {

	boolean needInitSecondFloor = false;

	// 消息是否刷新
	private Handler user_msgHandler = new Handler() {

		@Override
		public void handleMessage(Message message) {
			try {

				if (userLogin != null && StringUtils.isNotEmpty(userLogin.getPhone())) {
					String[] rq_registered = HomeManager.getInstance().getUserMsgJsonByPhone(homeActivity,
							userLogin.getPhone());
					// Index 1 holds the response body. New messages are merged into userMsgsAll
					// only when a body came back.
					if (StringUtils.isNotEmpty(rq_registered[1])) {
						List<UserMsg> userMsgList = HomeManager.getInstance().getUserMsgs(homeActivity,
								rq_registered[1]);
						List<UserMsg> newList = HomeManager.getInstance().getLastList(homeActivity, userMsgsAll,
								userMsgList);
						userMsgsAll = newList;
					}

					// Saved even when nothing new was fetched, so the stored list follows
					// userMsgsAll, which may still be null.
					HomeManager.getInstance().saveUserMsgList(homeActivity, userMsgsAll, userLogin.getPhone());

					// 消息是否刷新未查看的消息
					if (userMsgsAll != null) {
						int count = HomeManager.getInstance().getUserMsgUnReadCount(userMsgsAll);
						// Exactly one of the two icons is visible: iv_6 when there are unread
						// messages, iv_13 otherwise.
						if (count > 0) {
							homev2_view_me_iv_6.setVisibility(View.VISIBLE);
							homev2_view_me_iv_13.setVisibility(View.INVISIBLE);
						} else {
							homev2_view_me_iv_6.setVisibility(View.INVISIBLE);
							homev2_view_me_iv_13.setVisibility(View.VISIBLE);
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	private IUIManager uiManager;
	private UserLogin userLogin;

	// home
	SmartRefreshLayout smartRefreshLayout_home;
	private View view_02;

	TextView homev2_view_me_tv_10;
	android.widget.ImageView homev2_view_me_iv_13, homev2_view_me_iv_6;

	List<UserMsg> userMsgsAll;
	String userUniqueId = "";

	private Handler user_uniqueidHandler = new Handler() {

		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case 0:
				try {
					if (userLogin != null) {
						// userUniqueId stays "" until something assigns it.
						lbsOrdering(userLogin.getToken(), userUniqueId);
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

	private Handler user_lbsOrdering = new Handler() {

		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case 0:

				break;

			default:
				break;
			}
		}

	};

	boolean isAppConfigSwitchMap = false;
	boolean isAmapDone = false;
	List<PreloadItem> preloadItems = null;
	private Integer nowfirstViewY = 0;
	private Integer nowLastViewY = 0;
	public IDownloadManager downloadMgr = null;
	boolean isGridview1Init = false;
	int oldGridview1Count = 0;
	boolean isGridview2_1Init = false;
	boolean isGridview2_moreInit = false;
	int oldGridview2Count = 0;

	private Handler home_merger_v_Handler = new Handler() {

		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case 0:// 远程web获取成功
				home_merger_json();
				break;
			case 100000:// 远程web获取失败
				try {
					String res_home_merger_json = HomeManager.getInstance().gethome_mergerJson(homeActivity, null, 1,
							"");
					Message msg_json = new Message();

					// Remote fetch failed, so re-read the home merger JSON through
					// gethome_mergerJson and pass it on: a result goes to code 0 (render it), null
					// goes to 100000 (fall back to the cached merger).
					if (res_home_merger_json != null && res_home_merger_json != "") {
						msg_json.what = 0;
						home_merger_json_Handler.sendMessage(msg_json);
					} else {
						msg_json.what = 100000;
						home_merger_json_Handler.sendMessage(msg_json);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// checkWifi runs only when a refresh layout exists, together with stopping its
				// spinner.
				if (mrefreshLayout != null) {
					mrefreshLayout.finishRefresh();
					
					checkWifi();
				}
				break;

			default:
				break;
			}
		}

	};

	private Handler home_merger_json_Handler = new Handler() {

		@Override
		public void handleMessage(Message message) {
			try {
				switch (message.what) {
				case 0:// 处理成功，更新home
					try {
						
						// Rendering is gated by isUIFresh. The refresh spinner is still stopped
						// below either way.
						if (isUIFresh) {
							home_UIFresh();// 主方法
						}

						if (needInitSecondFloor) {
							initSecondFloor();
						}
					

						if (mrefreshLayout != null) {
							mrefreshLayout.finishRefresh();
							
							checkWifi();
						}
						

						// Resets the ad flow paging before home_adflow_v runs: start from id 0,
						// allow more pages, hide the footer and turn load-more back on.
						HomeManager.getInstance().mlastId = 0;
						HomeManager.getInstance().canMore = true;
						view_02.findViewById(R.id.footer).setVisibility(View.GONE);

						smartRefreshLayout_home.setEnableLoadMore(true);
						
						home_adflow_v();
					} catch (Exception e) {
						e.printStackTrace();
					}

					// This sits outside the inner try, so the home push still happens when the UI
					// refresh throws.
					LoganManager.getInstance().pushHome(homeActivity);
					break;
				case 100000:// 获取home缓存
					try {
						// Cache path: rebuild HomeMerger from gethome_merger with "{}", and render
						// only if a merger is available afterwards.
						HomeManager.getInstance()
								.setHomeMerger(HomeManager.getInstance().gethome_merger(homeActivity, "{}"));
						HomeMerger homeMerger = HomeManager.getInstance().getHomeMerger(homeActivity);
						if (homeMerger != null) {
							home_UIFresh();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					if (mrefreshLayout != null) {
						mrefreshLayout.finishRefresh();// 停止刷新--取消loading
						
						checkWifi();
					}
					break;

				default:
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	};

	private Handler home_adflow_v_Handler = new Handler() {

		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case 0:// 远程web获取成功
				home_adflow_json();
				break;
			default:
				break;
			}
		}

	};

	private Handler home_adflow_json_Handler = new Handler() {

		@Override
		public void handleMessage(Message message) {
			try {
				switch (message.what) {
				case 0:
					try {
						adFlowUIFresh();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 1:// 个性化
					try {
						// Code 1 is the personalised ad flow and code 2 the AI ad flow. Each is
						// guarded separately so one failure doesn't reach the outer catch.
						adflow_personal();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 2:// AI
					try {
						adflow_ai();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				default:
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	};

	boolean isNeedGetAdflowPersonal = false;

	private Handler home_adflow_ai_json_Handler = new Handler() {

		@Override
		public void handleMessage(Message message) {
			try {
				switch (message.what) {
				case 0:
					try {
						// The adapter may not exist yet. The AI traffic data is still processed.
						if (grid2ImageAdapter != null) {
							grid2ImageAdapter.notifyDataSetChanged();
						}
						aiTrafficData();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	};

	private Handler ad_homekmallHandler = new Handler() {

		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case 0:
				try {
					String[] res_ad_homekmall = HomeManager.getInstance().getAdLaunch(homeActivity, null, 1,
							"homekmall");
					// A non-numeric code throws NumberFormatException, which the catch below
					// absorbs, so nothing is shown.
					if (Integer.valueOf(res_ad_homekmall[0]) == 0) {
						List<AdLaunch> adds = HomeManager.getInstance().getCommonAdLaunch(homeActivity,
								res_ad_homekmall[1]);
						if (adds != null && adds.size() > 0) {
							String ts_homekmall = SmartStorageManager.getProperty("KEY_HOMEKMALL_TS", homeActivity);
							String ts_showkmall = SmartStorageManager.getProperty("KEY_SHOWKMAL_TS", homeActivity);
							// 同一批次已展示过则不再展示
							if (StringUtils.isNotEmpty(ts_homekmall) && StringUtils.isNotEmpty(ts_showkmall)
									&& ts_homekmall.equals(ts_showkmall)) {
								break;
							}
							// Only the first ad of the batch is shown.
							showHomekmall(adds.get(0));
						}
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

	// 城市点餐
	private Handler cityHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Dismissed before the switch, so the busy dialog closes for success, error and
			// unknown codes alike.
			uiManager.stopBusyDialog(homeActivity);
			switch (msg.what) {
			case 0:
				String rq_common_cities = (String) msg.obj;
				String j_cities = HomeManager.getInstance().cityJson(homeActivity, rq_common_cities);
				gotoSearchList(j_cities);
				break;
			case 100000:
				Toast.makeText(homeActivity,
						(msg.obj != null && StringUtils.isNotEmpty((String) msg.obj)) ? (String) msg.obj : "网络请求出错，请重试！",
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}

		}

	};

	private Handler barcode_scpointHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					HomeManager.getInstance().openSysContainer(homeActivity, HomeManager.getInstance().getKlist(),
							false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1:
				Toast.makeText(homeActivity, "扫码获得V金失败", Toast.LENGTH_SHORT).show();
				break;
			case 400030:// 已被扫码
				Toast.makeText(homeActivity, "该V金已被扫描过", Toast.LENGTH_SHORT).show();
				break;
			case 100000:
				Toast.makeText(homeActivity, msg.obj == null ? "网络请求出错，请重试！" : (String) msg.obj, Toast.LENGTH_SHORT)
						.show();
				break;

			default:
				break;
			}
		}

	};

	private Handler crm_goldHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					CrmGold crmGold = (CrmGold) msg.obj;
					if (crmGold.getValid() != null) {
						// The pattern has grouping and no decimals. Example: 12345 gives "12,345",
						// 0 gives "0", and 1234.6 rounds to "1,235".
						DecimalFormat df = new DecimalFormat("###,##0");// 格式化小数
						String valid = df.format(crmGold.getValid());
						homev2_view_me_tv_10.setText(valid);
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

		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					EgcBalance egcBalance = (EgcBalance) msg.obj;
					if (egcBalance != null) {
						if (StringUtils.isNotEmpty(egcBalance.getBalance()) && !egcBalance.getBalance().equals("0")) {
							DecimalFormat df = new DecimalFormat("###,###.00");// 格式化小数
							// The balance arrives in cents. Example: "1234" gives 12.34 and "50"
							// gives 0.5. A balance of "0" never gets here because of the check
							// above.
							double d_balance = Double.valueOf(egcBalance.getBalance()) / 100.00;
							String balance = df.format(d_balance);// 返回的是String类型

							// The "###,###.00" pattern prints no leading zero for values under 1,
							// so 0.5 comes out as ".50" and is turned into "0.50" here.
							if (StringUtils.isNotEmpty(balance) && balance.startsWith(".")) {
								balance = "0" + balance;
							}

							// The top-up bubble shows only for a positive balance of 30.00 or
							// less, e.g. 3000 cents.
							if (d_balance > 0 && d_balance <= 30) {
								bubbleHintTopUp();
							}
						}
					}
					break;

				default:
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	private Handler bubbleHintTopUpHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					String bubblleHintTuStr = (String) msg.obj;

					if (bubblleHintTuStr != null && StringUtils.isNotEmpty(bubblleHintTuStr)) {
					}
					break;

				default:
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	private Handler common_qrjumpHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				// Dismissed first so the dialog closes even if handling the target throws.
				uiManager.stopBusyDialog(homeActivity);

				switch (msg.what) {
				case 0:
					CommonQrjump commonQrjump = (CommonQrjump) msg.obj;

					if (commonQrjump != null && StringUtils.isNotEmpty(commonQrjump.getTarget())) {
						handleMipcaActivityCapture(commonQrjump.getTarget());
					}
					break;

				default:
					// For any code other than 0, obj is taken as the raw scanned text and handled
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

	private Handler mps_tagHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			try {

				switch (msg.what) {
				case 0:
					// On success the home merger fetch starts, which leads to
					// home_merger_v_Handler.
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

	private Handler crm_tagHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				break;

			default:
				break;
			}
		}

	};

	private Handler crm_priHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {

					CrmPri crmPri = (CrmPri) msg.obj;

					crmPri.getCode();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(homeActivity,
							(msg.obj != null && StringUtils.isNotEmpty((String) msg.obj)) ? (String) msg.obj
									: "网络请求出错，请重试！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				Toast.makeText(homeActivity, "您还没有会员卡", Toast.LENGTH_SHORT).show();
				break;
			case 100000:
				Toast.makeText(homeActivity,
						(msg.obj != null && StringUtils.isNotEmpty((String) msg.obj)) ? (String) msg.obj : "网络请求出错，请重试！",
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}

	};

	private Handler link_detailHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			uiManager.stopBusyDialog(homeActivity);
			switch (msg.what) {
			case 0:
				try {
					String[] link_details = (String[]) msg.obj;
					// Index 0 is the action JSON and index 1 an integer parameter. A parse failure
					// is caught and the action is skipped.
					HomeManager.getInstance().sysAction(homeActivity, new JSONObject(link_details[0]),
							new ActionParam(false, "详情", Integer.valueOf(link_details[1])));

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 100000:
				Toast.makeText(homeActivity,
						(msg.obj != null && StringUtils.isNotEmpty((String) msg.obj)) ? (String) msg.obj : "网络请求出错，请重试！",
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}

		}

	};

	private boolean isShowOppo = false;
	private boolean isShowOppoNew = false;

	private Handler mad_coupon_dldHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			uiManager.stopBusyDialog(homeActivity);
			switch (msg.what) {
			case 0:
				// The gift dialog opens only when isShowOppoNew is false.
				if (!isShowOppoNew) {
					openHomeOppogiftDialog(2, R.drawable.homepage_gift_url);
				}
				break;
			default:
				break;
			}
		}

	};

	private Handler out_side_ipHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String outSideIp = (String) msg.obj;

				if (StringUtils.isNotEmpty(outSideIp)) {
					// An empty result leaves the previously stored IP in place.
					SmartStorageManager.persistProperty("KEY_LOCALHOST_IP", outSideIp, homeActivity);
				}
				break;

			default:
				break;
			}
		}

	};

	private Handler crm_coupon_dldHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			uiManager.stopBusyDialog(homeActivity);
			switch (msg.what) {
			case 0:
				try {
					CrmCouponDld crmCouponDld = (CrmCouponDld) msg.obj;

					// Dialog type 2 when the user is logged in with a token, 1 otherwise.
					if (userLogin != null && userLogin.getToken() != null) {
						openHomeDowngiftDialog(crmCouponDld.getPicPath(), 2);
					} else {
						openHomeDowngiftDialog(crmCouponDld.getPicPath(), 1);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 400054:
				// Code 400054 marks the coupon download as read without opening any dialog.
				try {
					HomeManager.getInstance().setCrmCouponDldRead(homeActivity);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}

	};

	boolean hasHomeEvaluate = false;

	public HomeV2Activity homeActivity;

	RefreshLayout mrefreshLayout;

	Grid2ImageAdapter grid2ImageAdapter;

	boolean isUIFresh;

}
