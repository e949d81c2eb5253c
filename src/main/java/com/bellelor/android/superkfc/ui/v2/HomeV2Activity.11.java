package com.bellelor.android.superkfc.ui.v2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import cn.jpush.android.api.JPushInterface;
import com.hp.belderia.Utils;
import com.hp.belderia.service.IUIManager;
import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.RequestListener;
import com.pelverix.android.common2.lang.StringUtils;
import com.smart.sdk.android.okhttp.IOKHttpRep;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.belderia.android.date.DateTools;
import com.belderia.android.device.DeviceTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.ui.CommonSelectDialog;
import com.bellelor.android.superkfc.utils.OppoSytemUtil;
import com.bellelor.android.superkfc.vo.BarcodeScpoint;
import com.bellelor.android.superkfc.vo.City;
import com.bellelor.android.superkfc.vo.CommonQrjump;
import com.bellelor.android.superkfc.vo.CrmGold;
import com.bellelor.android.superkfc.vo.EgcBalance;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.bellelor.logan.LoganUtils;
import com.bellelor.mos.atmobile.uiwidget.SearchListActivity;

import java.net.URI;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class HomeV2Activity extends FragmentActivity {

	/** Activity实例 */
	public HomeV2Activity homeActivity;

	public boolean isActive = false;
	boolean isCityFirst = false;

	CommonSelectDialog commonSelectDialog;
	private IUIManager uiManager ; // UI
	
	private UserLogin userLogin;

	private static final String[] BRAND_DOMAINS = { "brand-a.example",
			"brand-b.example", "brand-c.example", "brand-d.example",
			"brand-e.example", "brand-f.example", "brand-g.example",
			"brand-h.example" };

	// Accepts only http or https URLs whose host is one of BRAND_DOMAINS or a subdomain of one.
	// The "." prefix makes "shop.brand-a.example" match but not "xbrand-a.example". Any parse
	// failure gives false.
	private boolean isBrandUrl(String url) {
		try {
			URI uri = new URI(url);
			String scheme = uri.getScheme();
			String host = uri.getHost();
			if (scheme == null || host == null
					|| !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
				return false;
			}
			// Locale.US keeps lowercasing the same on every device locale, so the comparison
			// against the lowercase domain list holds.
			host = host.toLowerCase(Locale.US);
			for (String domain : BRAND_DOMAINS) {
				if (host.equals(domain) || host.endsWith("." + domain)) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	// Only what == 0 does anything here: it is sent when mps_tag succeeds and reloads the home
	// data. 100000 from the error paths is ignored.
	private Handler mps_tagHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
	        		home_merger_v();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	// The busy dialog goes through runOnUiThread so this can be called off the main thread.
	// Results reach cityHandler: what 0 carries the city JSON, 100000 marks failure.
	public void common_cities() {
		
		homeActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				uiManager.showBusyDialog(homeActivity, "数据加载中...", null);
			}
		});
		
		HomeManager.getInstance().common_citiesV2(homeActivity, new IOKHttpRep() {
			@Override
			public void onError(String[] response) {
				// On a network error the list is read with no response body (mode 1) rather than
				// giving up straight away.
				String[] rq_common_cities = HomeManager.getInstance()
						.getCommonCitiesJson(homeActivity, null, 1);
				if (Integer.valueOf(rq_common_cities[0]) == 0) {
					Message msg = new Message();
					msg.what = 0;
					msg.obj = rq_common_cities[1];
					cityHandler.sendMessage(msg);
				}else{
					Message msg = new Message();
					msg.what = 100000;
					cityHandler.sendMessage(msg);
				}
			}

			@Override
			public void onComplete(String response) {
				String[] rq_common_cities = HomeManager.getInstance()
						.getCommonCitiesJson(homeActivity, response, 2);
				if (Integer.valueOf(rq_common_cities[0]) == 0) {
					Message msg = new Message();
					msg.what = 0;
					msg.obj = rq_common_cities[1];
					cityHandler.sendMessage(msg);
				}else{
					Message msg = new Message();
					msg.what = 100000;
					msg.obj = rq_common_cities[1];
					cityHandler.sendMessage(msg);
				}
			}

		});
	
	}
	
	
	// The JSONArray round trip only serves to parse j_cities as one JSON object. Input that does
	// not parse returns false and starts nothing. Request code 1001 must match the case in
	// onActivityResult.
	public boolean gotoSearchList(String j_cities) {
		boolean bln=false;
		try {
			JSONArray jsonArray=new JSONArray();
			jsonArray.put(new JSONObject(j_cities));
			JSONObject options = jsonArray.getJSONObject(0);
			
			Intent intent = new Intent(homeActivity, SearchListActivity.class);// 连接到新的Activity
			intent.putExtra("option", options.toString());
			homeActivity.startActivityForResult(intent, 1001);
			bln= true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bln;
	}

	// The old city must be read before saveCity overwrites it. isCityFirst marks the first ever
	// city choice.
	public void handleSearchList(String rst) {
		try {
			City cityOld=HomeManager.getInstance().getCity(homeActivity, null, 1);
			if (cityOld==null||cityOld.getName()==null) {
				isCityFirst=true;
			}

			HomeManager.getInstance().saveCity(homeActivity, rst);
			
			City city=HomeManager.getInstance().getCity(homeActivity, rst, 2);
			if (city!=null) {
				try {
					LoganUtils.setCity(city.getName());
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				Set<String> set=new HashSet<String>();
				set.add(city.getName());
				
				// The push tag set holds just the new city name.
				JPushInterface.setAliasAndTags(getApplicationContext(), DeviceTools.getDeviceToken(homeActivity), set, null);
			
				// These stored keys are removed before refreshCity and the reloads below, so those
				// calls do not reuse values kept for the previous city.
				try {
					SmartStorageManager.removeProperty("KEY_ADD_TS",
							homeActivity);

					SmartStorageManager
							.removeProperty("KEY_HOME_TS", homeActivity);
					SmartStorageManager.removeProperty(
							"KEY_PAGEICONSPH_TS", homeActivity);

					SmartStorageManager.removeProperty(
							"KEY_STORES_TS", homeActivity);

					SmartStorageManager.removeProperty(
							"KEY_USERMSGCOUNT_TS", homeActivity);
				} catch (Exception e) {
					e.printStackTrace();
				}

				refreshCity();
				home_merger_v();
				ad_homekmall();
				aMapLocation(false);
				
				TCAgent.onEvent(homeActivity,
						"app_kfcapp_open",
						"app_kfcapp_open",
						HomeManager.getInstance().getTCMapCity(
								homeActivity));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Branches are tested in order and the first match wins. Any scan containing "c=" is treated
	// as a barcode before the brand-domain test is reached. Empty or null input does nothing.
	public void handleMipcaActivityCapture(String rst) {
		try {
			if (StringUtils.isNotEmpty(rst)) {
				if (rst.contains("kfcapplinkurl://t")) {
					try {
						JSONObject js_rst = new JSONObject(rst);
						HomeManager.getInstance().sysSchemeAction(
								homeActivity,
								js_rst,
								HomeManager.getInstance()
										.getParseUriJsonByJson(homeActivity,
												js_rst));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (rst.startsWith("http://tlogin.brand-a.example/KidsShort/index.html")
						|| rst.startsWith("http://summer.brand-a.example/KidsShort/index.html")) {
					HomeManager.getInstance().openSysContainer(homeActivity, rst, true);
				} else if (rst.contains("c=")) {
					// Takes everything after the first "=" in the scan, e.g. "...?c=AB12" gives
					// "AB12".
					scanBarCode(rst.substring(rst.indexOf("=") + 1));
				} else if (rst.contains("kfcapplinkurl://menu/pageiconsph?")) {
					String param = rst.substring(rst.indexOf("?") + 1);
					HomeManager.getInstance().openReactActivityOrGrid(
							homeActivity, param);
				} else if (isBrandUrl(rst)) {
					String url = rst;
					if (url.contains("?")) {
						url += "&channel=superapp";
					} else {
						url += "?channel=superapp";
					}
					url = HomeManager.getInstance().urlWildcard(homeActivity, url);
					HomeManager.getInstance().openSysContainer(homeActivity, url, true);
				} else if (rst.contains("http://weixin.qq.com/q/02gDG3IxlvaHe10000M03j")) {
					String url = "https://login.brand-a.example/CRM/superapp_wechat/deskCalendar2018SuperApp/index.html";
					HomeManager.getInstance().openSysContainer(homeActivity, url, true);
				} else {
					openCommonSelectDialog(rst);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Shown only while the activity is active. Any earlier dialog is stopped first, so at most one
	// is open.
	private void openCommonSelectDialog(final String rst) {
		if (isActive) {
			try {
				if (commonSelectDialog != null) {
					commonSelectDialog.stop();
				}

				String rstN;
				rstN  = rst;
				// Only the displayed text is shortened: an 80-char scan shows its first 59 chars
				// plus "...". "继续" still opens the full rst.
				if (rstN .length() > 60) {
					rstN  = rst.substring(0, 59) + "...";
				}
				
				String title = "您正在打开网站";
				String msg =" \""+rstN +"\" 是否继续？";
				String firstParam = "继续";
				String secondParam = "取消";
				CommonSelectDialog.ISelectDialog iSelectDialogParam = new CommonSelectDialog.ISelectDialog() {

					@Override
					public void first() {
						try {
							HomeManager.getInstance().openSysContainer(homeActivity, rst, true);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void second() {
					}
				};
				commonSelectDialog = CommonSelectDialog.show(homeActivity,
						false, true, title, msg, firstParam,
						secondParam, iSelectDialogParam);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// Nothing is sent unless a logged-in user with a token is present.
	public void scanBarCode(String rst) {
		final String crm_id = Utils.regexMatches("%([a-zA-Z0-9]{2})",
				formateBarCode(rst));

		if (userLogin != null && userLogin.getToken() != null) {
			barcode_scpoint(crm_id, userLogin.getToken());
		}
	}

	// Strips line breaks and replaces "@" with its percent form "%40". Null passes through as
	// null.
	public String formateBarCode(String rst) {
		try {
			if (rst != null) {
				rst = rst.replace("\n", "");
			}

			if (rst != null && rst.contains("@")) {
				rst = rst.replace("@", URLEncoder.encode("@", "ISO-8859-1"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return rst;
	}

	// barcode_scpointHandler codes: 0 means points accepted, 1 means the server answered but did
	// not succeed (both carry the BarcodeScpoint), 400030 is passed through as is, and 100000
	// covers the rest.
	public void barcode_scpoint(String qrc, String token) {
		HomeManager.getInstance().barcode_scpoint(homeActivity, qrc, token,
				new RequestListener() {
					@Override
					public void onError(HttpException e) {
						Message msg = new Message();
						msg.what = 100000;
						barcode_scpointHandler.sendMessage(msg);
					}

					@Override
					public void onComplete(String response) {
						String[] rq_crm_gold = HomeManager.getInstance()
								.getBarcodeScpointJson(homeActivity, response, 2);
						if (Integer.valueOf(rq_crm_gold[0]) == 0) {
							BarcodeScpoint crmGold = HomeManager.getInstance()
									.getBarcodeScpoint(rq_crm_gold[1]);
							if (crmGold != null && crmGold.isSuccess()) {
								Message msg = new Message();
								msg.what = 0;
								msg.obj = crmGold;
								barcode_scpointHandler.sendMessage(msg);
							} else if (crmGold != null && !crmGold.isSuccess()) {
								Message msg = new Message();
								msg.what = 1;
								msg.obj = crmGold;
								barcode_scpointHandler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 100000;
								barcode_scpointHandler.sendMessage(msg);
							}
						} else if (Integer.valueOf(rq_crm_gold[0]) == 400030) {
							Message msg = new Message();
							msg.what = 400030;
							barcode_scpointHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.obj = rq_crm_gold[1];
							msg.what = 100000;
							barcode_scpointHandler.sendMessage(msg);
						}
					}
				});
	}

	// resultCode -1 is Activity.RESULT_OK. 1001 returns from the city search list and 1002 returns
	// a scan result. super is called after the switch for every request code.
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		try {
			switch (requestCode) {
			case 1001:
				if(resultCode == -1) {
					try {
						String rst = intent.getExtras().getString("result");
						handleSearchList(rst);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 1002:
				if(resultCode == -1) {
					try {
						String rst = intent.getExtras().getString("result");
						// The login is re-read here so a token obtained since the last read is
						// used. Without a token the scan is handled locally; with one the server
						// decides the jump first.
						userLogin = LoginManager.getInstance().geUserLogin(
								homeActivity);
						if (userLogin == null
								|| StringUtils.isEmpty(userLogin.getToken())) {
							handleMipcaActivityCapture(rst);
						} else {
							common_qrjump(userLogin.getToken(), rst);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.onActivityResult(requestCode, resultCode, intent);
	}

	// On success crm_goldHandler receives what 0 with a CrmGold, and a null CrmGold gives 100000.
	// If a fallback read (mode 1) also reports a non-zero status, no message is sent at all.
	public void crm_gold(String token) {

		HomeManager.getInstance().crm_goldV2(homeActivity, token, new IOKHttpRep() {
			@Override
			public void onError(String[] response) {
				String[] rq_crm_gold = HomeManager.getInstance().getCrmGoldJson(
						homeActivity, null, 1);

				if (Integer.valueOf(rq_crm_gold[0]) == 0) {
					CrmGold crmGold = HomeManager.getInstance().getCrmGold(
							rq_crm_gold[1]);
					if (crmGold != null) {
						Message msg = new Message();
						msg.what = 0;
						msg.obj = crmGold;
						crm_goldHandler.sendMessage(msg);
					}else {
						Message msg = new Message();
						msg.what = 100000;
						crm_goldHandler.sendMessage(msg);
					}
				}
			}

			@Override
			public void onComplete(String response) {
				String[] rq_crm_gold = HomeManager.getInstance().getCrmGoldJson(
						homeActivity, response, 2);
				if (Integer.valueOf(rq_crm_gold[0]) == 0) {
					CrmGold crmGold = HomeManager.getInstance().getCrmGold(
							rq_crm_gold[1]);
					if (crmGold != null) {
						Message msg = new Message();
						msg.what = 0;
						msg.obj = crmGold;
						crm_goldHandler.sendMessage(msg);
					}else {
						Message msg = new Message();
						msg.what = 100000;
						crm_goldHandler.sendMessage(msg);
					}
				}else {
					// The server answered with a non-zero status, so the data is read again
					// without the response body (mode 1).
					rq_crm_gold = HomeManager.getInstance().getCrmGoldJson(
							homeActivity, null, 1);
					if (Integer.valueOf(rq_crm_gold[0]) == 0) {
						CrmGold crmGold = HomeManager.getInstance().getCrmGold(
								rq_crm_gold[1]);
						if (crmGold != null) {
							Message msg = new Message();
							msg.what = 0;
							msg.obj = crmGold;
							crm_goldHandler.sendMessage(msg);
						}else {
							Message msg = new Message();
							msg.what = 100000;
							crm_goldHandler.sendMessage(msg);
						}
					}
				}
			}

		});
	}

	public void egc_balance(String token) {

		HomeManager.getInstance().egc_balanceV2(homeActivity, token, new IOKHttpRep() {
			@Override
			public void onError(String[] response) {
				// On a network error a success sends what 0 with no obj, so egc_balanceHandler
				// must accept a null obj.
				String[] rq_registered = HomeManager.getInstance().egc_balanceJson(
						homeActivity, null, 1);
				if (Integer.valueOf(rq_registered[0]) == 0) {
					Message msg = new Message();
					msg.what = 0;
					egc_balanceHandler.sendMessage(msg);
				}else {
					Message msg = new Message();
					msg.what = 100000;
					egc_balanceHandler.sendMessage(msg);
				}
			}

			@Override
			public void onComplete(String response) {
				String[] rq_registered = HomeManager.getInstance().egc_balanceJson(
						homeActivity, response, 2);
				if (Integer.valueOf(rq_registered[0]) == 0) {
					EgcBalance egcBalance = HomeManager.getInstance().getEgcBalance(
							homeActivity, rq_registered[1]);
					if (egcBalance != null) {
						Message msg = new Message();
						msg.what = 0;
						msg.obj = egcBalance;
						egc_balanceHandler.sendMessage(msg);
					}else {
						Message msg = new Message();
						msg.what = 100000;
						egc_balanceHandler.sendMessage(msg);
					}
				}else {
					Message msg = new Message();
					msg.what = 100000;
					msg.obj = rq_registered[1];
					egc_balanceHandler.sendMessage(msg);
				}
			}
		});
	}

	public void bubbleHintTopUp() {

		HomeManager.getInstance().bubbleHintTopUp(homeActivity, new RequestListener() {

			@Override
			public void onError(HttpException e) {
				// The error path reads with an empty body in mode 1. Both paths send 0 only for a
				// non-empty hint string, otherwise 100000.
				String[] rq_registered = HomeManager.getInstance()
						.getBubbleHintTopUpJson(homeActivity, "", 1);
				if (Integer.valueOf(rq_registered[0]) == 0) {
					String bubblleHintTuStr = HomeManager.getInstance()
							.getBubbleHintTopUpStr(rq_registered[1]);
					if (bubblleHintTuStr != null
							&& StringUtils.isNotEmpty(bubblleHintTuStr)) {
						Message msg = new Message();
						msg.what = 0;
						msg.obj = bubblleHintTuStr;
						bubbleHintTopUpHandler.sendMessage(msg);
					}else {
						Message msg = new Message();
						msg.what = 100000;
						bubbleHintTopUpHandler.sendMessage(msg);
					}
				}else {
					Message msg = new Message();
					msg.what = 100000;
					bubbleHintTopUpHandler.sendMessage(msg);
				}
			}

			@Override
			public void onComplete(String response) {
				String[] rq_registered = HomeManager.getInstance()
						.getBubbleHintTopUpJson(homeActivity, response, 2);
				if (Integer.valueOf(rq_registered[0]) == 0) {
					String bubblleHintTuStr = HomeManager.getInstance()
							.getBubbleHintTopUpStr(rq_registered[1]);
					if (bubblleHintTuStr != null
							&& StringUtils.isNotEmpty(bubblleHintTuStr)) {
						Message msg = new Message();
						msg.what = 0;
						msg.obj = bubblleHintTuStr;
						bubbleHintTopUpHandler.sendMessage(msg);
					}else {
						Message msg = new Message();
						msg.what = 100000;
						bubbleHintTopUpHandler.sendMessage(msg);
					}
				}else {
					Message msg = new Message();
					msg.what = 100000;
					bubbleHintTopUpHandler.sendMessage(msg);
				}
			}
		});
	}

	// Every failure message carries the original qrc as obj, so the handler still has the raw scan
	// to act on. Success needs a CommonQrjump with a non-empty target.
	public void common_qrjump(final String token, final String qrc) {
		
		
		homeActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				uiManager.showBusyDialog(homeActivity, "数据加载中...", null);
			}
		});

		HomeManager.getInstance().common_qrjump(homeActivity, token, qrc,
				new RequestListener() {
					@Override
					public void onError(HttpException e) {
						Message msg = new Message();
						msg.what = 100000;
						msg.obj = qrc;
						common_qrjumpHandler.sendMessage(msg);
					}

					@Override
					public void onComplete(String response) {
						String[] rq_registered = HomeManager.getInstance()
								.common_qrjumpJson(homeActivity, response, 2);
						if (Integer.valueOf(rq_registered[0]) == 0) {
							CommonQrjump commonQrjump = HomeManager.getInstance()
									.get_common_qrjumpJson(homeActivity,
											rq_registered[1]);
							if (commonQrjump != null
									&& StringUtils.isNotEmpty(commonQrjump
											.getTarget())) {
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

	public void mps_tag(String token) {

		// The request is skipped entirely when isLocalMps_tag reports true. In that case
		// mps_tagHandler receives nothing.
		if (!HomeManager.getInstance().isLocalMps_tag(homeActivity)) {

			HomeManager.getInstance().mps_tagV2(homeActivity, token, new IOKHttpRep() {
				@Override
				public void onComplete(String response) {
					String[] rq_registered = HomeManager.getInstance()
							.mps_tagJson(homeActivity, response, 2);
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

				@Override
				public void onError(String[] response) {
					Message msg = new Message();
					msg.what = 100000;
					mps_tagHandler.sendMessage(msg);
				}
			});
		}
	}

	private String getMobileType(){
	    String mobileType = OppoSytemUtil.getDeviceBrand();
	    return mobileType;
	}
	
	private boolean isShowOppoActivity(){
		if (isOppoMobileType() && isOppoActivityDate()) {
		}
		return false;
	}
	
	private boolean isOppoMobileType(){
		// The comparison with "OPPO" is case-sensitive.
		return getMobileType().equals("OPPO")?true:false;
	}
	
	private boolean isOppoActivityDate(){
		return DateTools.isOppoActivityDate();
	}
}
