package com.bellelor.android.superkfc.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.Utils;
import com.hp.belderia.service.IResourceManager;
import com.hp.belderia.service.IUIManager;
import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.RequestListener;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.services.CouponManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.vo.ActionParam;
import com.bellelor.android.superkfc.vo.AdLaunch;
import com.bellelor.android.superkfc.vo.BarcodeScpoint;
import com.bellelor.android.superkfc.vo.City;
import com.bellelor.android.superkfc.vo.CrmGold;
import com.bellelor.android.superkfc.vo.EgcBalance;
import com.bellelor.android.superkfc.vo.Home;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.bellelor.mos.atmobile.uiwidget.SearchListActivity;

import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class HomeActivity extends FragmentActivity {

	// Every method and callback reaches the activity through this static field, so it must be
	// assigned before any of them runs.
	public static HomeActivity homeActivity;

	// Message code 0 means an ad is available and 100000 means none. Mode 2 parses the response,
	// and mode 1 with a null response reads the cached ad.
	public void ad_homekmall() {
		HomeManager.getInstance().ad_launch(homeActivity,
				new RequestListener() {

					@Override
					public void onError(HttpException e) {
						String[] res_ad_homekmall = HomeManager.getInstance()
								.getAdLaunch(homeActivity, null, 1, "homekmall");
						if (Integer.valueOf(res_ad_homekmall[0]) == 0) {
							Message msg = new Message();
							msg.what = 0;
							ad_homekmallHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 100000;
							ad_homekmallHandler.sendMessage(msg);
						}
					}

					@Override
					public void onComplete(String response) {
						String[] res_ad_homekmall = HomeManager.getInstance()
								.getAdLaunch(homeActivity, response, 2,
										"homekmall");
						if (Integer.valueOf(res_ad_homekmall[0]) == 0) {
							Message msg = new Message();
							msg.what = 0;
							ad_homekmallHandler.sendMessage(msg);
						} else {
							// fall back to the cached ad
							res_ad_homekmall = HomeManager.getInstance()
									.getAdLaunch(homeActivity, null, 1,
											"homekmall");
							if (Integer.valueOf(res_ad_homekmall[0]) == 0) {
								Message msg = new Message();
								msg.what = 0;
								ad_homekmallHandler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 100000;
								ad_homekmallHandler.sendMessage(msg);
							}
						}
					}
				}, "homekmall");
	}

	public void showHomekmall(final AdLaunch adLaunch) {
		try {
			home_me_rt_30.setVisibility(View.VISIBLE);
			
			Glide.with(homeActivity)
					.load(CouponManager.getInstance().getHttpUrlByUrl(adLaunch.getPath()))
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(home_me_iv_31);
			
			home_me_iv_31.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// The ad is hidden before the action runs. A failure while sending the
						// analytics event does not stop the action.
						home_me_rt_30.setVisibility(View.GONE);
						HomeManager.getInstance().sysAction(
								homeActivity,
								adLaunch.getTpaction(),
								new ActionParam(true, adLaunch.getTitle(),
										true));
						try {
							TCAgent.onEvent(
									homeActivity,
									"APP3_HS_KmallAd_Icon_Click",
									"APP3_HS_KmallAd_Icon_Click",
									HomeManager.getInstance().getTCMapADCode(
											homeActivity, adLaunch.getTitle()));
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			// The KEY_HOMEKMALL_TS value is copied into KEY_SHOWKMAL_TS when the ad is displayed.
			SmartStorageManager.setProperty("KEY_SHOWKMAL_TS",
					SmartStorageManager.getProperty("KEY_HOMEKMALL_TS",
							homeActivity), homeActivity);
			// hide the ad again after five seconds
			Handler mHandler = new Handler();
			// new Handler() binds to the calling thread's Looper. This method must therefore run
			// on a thread that has one, and it already needs the UI thread because it touches
			// views.
			mHandler.postDelayed(new Runnable() {
				public void run() {
					try {
						home_me_rt_30.setVisibility(View.GONE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 5000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void common_cities() {
		// The busy dialog is posted to the UI thread because this method may be called from
		// elsewhere.
		homeActivity.runOnUiThread(new Runnable() {
			public void run() {
				uiManager.showBusyDialog(homeActivity, "数据加载中...", null);
			}
		});
		HomeManager.getInstance().common_cities(homeActivity,
				new RequestListener() {

					@Override
					public void onError(HttpException e) {
						String[] rq_common_cities = HomeManager.getInstance()
								.getCommonCitiesJson(homeActivity, null, 1);
						if (Integer.valueOf(rq_common_cities[0]) == 0) {
							Message msg = new Message();
							msg.what = 0;
							msg.obj = rq_common_cities[1];
							cityHandler.sendMessage(msg);
						} else {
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
						} else {
							Message msg = new Message();
							msg.what = 100000;
							// On failure the second element is still attached, so the handler may
							// receive a non-null obj with code 100000.
							msg.obj = rq_common_cities[1];
							cityHandler.sendMessage(msg);
						}
					}
				});
	}

	// The JSON object is wrapped in an array and read back at index 0, so options is simply the
	// parsed object. Invalid JSON returns false. Request code 1001 routes the result to
	// handleSearchList.
	public boolean gotoSearchList(String j_cities) {
		boolean result = false;
		try {
			JSONArray args = new JSONArray();
			args.put(new JSONObject(j_cities));
			JSONObject options = args.getJSONObject(0);
		
			Intent i = new Intent(homeActivity, SearchListActivity.class);
			i.putExtra("option", options.toString());
			homeActivity.startActivityForResult(i, 1001);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	CommonSelectDialog commonSelectDialog;
	// openCommonSelectDialog shows nothing while this is false.
	public boolean isActive=false;
	ImageView home_me_iv_31;
	LinearLayout home_me_rt_30;
	private Home home;
	private IUIManager uiManager;
	private UserLogin userLogin;
	public void handleSearchList(String rst) {
		try {
			// The city is saved before it is parsed back. A null City skips the push tags and
			// every reload below.
			HomeManager.getInstance().saveCity(homeActivity, rst);
			City city = HomeManager.getInstance().getCity(homeActivity, rst, 2);
			if (city != null) {
				// tag the push registration with the selected city
				Set<String> set = new HashSet<String>();
				set.add(city.getName());
				IResourceManager resMgr = (IResourceManager) BeldeRia
						.singleton().getServiceLocator()
						.lookupService("RESOURCE_SERVICE");
				JPushInterface.setAliasAndTags(getApplicationContext(),
						resMgr.getContainerInfo().getDeviceId(), set, null);
				// These timestamps are removed before the reloads below run, so none of the
				// reloads sees the previous city's stored timestamp.
				try {
					SmartStorageManager
							.removeProperty("KEY_ADD_TS", homeActivity);
					SmartStorageManager
							.removeProperty("KEY_HOME_TS", homeActivity);
					SmartStorageManager.removeProperty(
							"KEY_PAGEICONSPH_TS", homeActivity);
					SmartStorageManager.removeProperty(
							"KEY_STORES_TS", homeActivity);
					SmartStorageManager.removeProperty(
							"KEY_USERMSGCOUNT_TS", homeActivity);
				} catch (Exception e1) {e1.printStackTrace();}
				
				refreshCity();
				home();
				page_icons_all();
				home_merger_v();
				ad_homekmall();
				aMapLocation(false);
				TCAgent.onEvent(homeActivity, "APP3_APPOpen",
						"APP3_APPOpen",
						HomeManager.getInstance().getTCMapCity(homeActivity));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void handleMipcaActivityCapture(String rst) {
		try {
			if (StringUtils.isNotEmpty(rst)) {
				// The branches are tried in this order. A partner URL that contains "c=" takes the
				// barcode branch before the partner check is reached.
				if (rst.startsWith("http://tlogin.brand-a.example/KidsShort/index.html")||rst.startsWith("http://summer.brand-a.example/KidsShort/index.html")) {
					HomeManager.getInstance().openSysContainer(homeActivity,
							rst, true);
				} else if (rst.contains("c=")) {  // barcode scan
					// This takes everything after the first "=" in the whole string, not
					// necessarily the one in "c=". For example "a=1&c=2" gives "1&c=2", and
					// "x?c=123" gives "123".
					scanBarCode(rst.substring(rst.indexOf("=") + 1)); 
				} else if (isPartnerUrl(rst)) {
					String url = rst;
					if (url.contains("?")) {
						url += "&channel=superapp";
					} else {
						url += "?channel=superapp";
					}
					url = HomeManager.getInstance().urlWildcard(homeActivity,
							url);
					HomeManager.getInstance().openSysContainer(homeActivity,
							url, true);
				} else if (rst.contains("http://weixin.qq.com/q/02gDG3IxlvaHe10000M03j")) {
					String url = "https://login.brand-a.example/CRM/superapp_wechat/deskCalendar2018SuperApp/index.html";
					HomeManager.getInstance().openSysContainer(homeActivity,
							url, true);
				} else if (rst.contains("kfcapplinkurl://menu/pageiconsph?")) {

					// The parameter string is everything after the first "?".
					String param = rst.substring(rst.indexOf("?") + 1);
					HomeManager.getInstance().openReactActivityOrGrid(
							homeActivity, param);
				} else {
					openCommonSelectDialog(rst);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Accepts only http or https URLs whose host equals a listed domain or ends with "." plus one,
	// so "m.brand-a.example" matches and "xbrand-a.example" does not. A URL without a scheme or
	// host returns false.
	private static boolean isPartnerUrl(String url) {
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		String host = uri.getHost();
		if (scheme == null || host == null) {
			return false;
		}
		// Locale.US keeps the lowercasing independent of the device locale, so the scheme and host
		// compare without regard to case.
		scheme = scheme.toLowerCase(Locale.US);
		if (!scheme.equals("http") && !scheme.equals("https")) {
			return false;
		}
		host = host.toLowerCase(Locale.US);
		String[] domains = { "brand-a.example", "partner-b.example",
				"partner-c.example", "brand-d.example", "group-e.example",
				"group-f.example", "partner-g.example" };
		for (String domain : domains) {
			if (host.equals(domain) || host.endsWith("." + domain)) {
				return true;
			}
		}
		return false;
	}

	private void openCommonSelectDialog(final String rst) {
		// Nothing is shown unless isActive is set. Any earlier dialog is stopped first, so only
		// one is open at a time.
		if (isActive) {
			try {
				if (commonSelectDialog != null) {
					commonSelectDialog.stop();
				}

				String rstN = rst;
				// Text longer than 60 characters is cut to its first 59 plus "...". An
				// 80-character URL is shown as 62 characters, and one of exactly 60 is shown
				// whole.
				if (rstN.length() > 60) {
					rstN = rst.substring(0, 59) + "...";
				}
				String title = "您正在打开网站";
				String msg = " \"" + rstN + "\" 是否继续？";
				String firstParam = "继续";
				String secondParam = "取消";
				CommonSelectDialog.ISelectDialog iSelectDialogParam = new CommonSelectDialog.ISelectDialog() {

					@Override
					public void first() {
						try {
							HomeManager.getInstance().openSysContainer(
									homeActivity, rst, true);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void second() {

					}
				};
				commonSelectDialog = CommonSelectDialog.show(homeActivity,
						false, true, title, msg, firstParam, secondParam,
						iSelectDialogParam);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void scanBarCode(String rst) {
		String s = Utils.regexMatches("%([a-zA-Z0-9]{2})", formateBarCode(rst));
		// Without a logged-in user holding a token, the scan is dropped and no message is sent.
		if (userLogin != null && userLogin.getToken() != null) {
			barcode_scpoint(s, userLogin.getToken());
		}
	}

	// A null input is returned as null. Newlines are removed and every "@" becomes "%40", so
	// "a@b\n" gives "a%40b". If encoding throws, the partly processed string is returned.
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

	public void barcode_scpoint(final String qrc, String token) {
		HomeManager.getInstance().barcode_scpoint(homeActivity, qrc, token,
				new RequestListener() {

					// Message codes for barcode_scpointHandler: 0 is a successful result, 1 is a
					// parsed result that reports failure, 400030 is passed through unchanged, and
					// 100000 covers everything else.
					@Override
					public void onError(HttpException e) {
						Message msg = new Message();
						msg.what = 100000;
						barcode_scpointHandler.sendMessage(msg);
					}

					@Override
					public void onComplete(String response) {
						String[] rq_crm_gold = HomeManager.getInstance()
								.getBarcodeScpointJson(homeActivity, response,
										2);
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

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null data Intent throws inside the try and is only printed. For 1002, the result is
		// used only when a login with a non-empty token exists.
		if (1001 == requestCode) {
			if (resultCode == Activity.RESULT_OK) {
				try {
					Bundle bundle = data.getExtras();
					String rst = bundle.getString("result");
					handleSearchList(rst);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (1002 == requestCode) {
			if (resultCode == Activity.RESULT_OK) {
				try {
					Bundle bundle = data.getExtras();
					String rst = bundle.getString("result");
					userLogin = LoginManager.getInstance().geUserLogin(
							homeActivity);
					if (userLogin != null
							&& StringUtils.isNotEmpty(userLogin.getToken())) {
						common_qrjump(userLogin.getToken(), rst);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	
	public void crm_gold(String token) {
		HomeManager.getInstance().crm_gold(homeActivity, token,
				new RequestListener() {

					@Override
					public void onError(HttpException e) {
						// When the cached status is not 0, no message is sent, so crm_goldHandler
						// receives nothing for that call. The same applies to the fallback in
						// onComplete.
						String[] rq_crm_gold = HomeManager.getInstance()
								.getCrmGoldJson(homeActivity, null, 1);
						if (Integer.valueOf(rq_crm_gold[0]) == 0) {
							CrmGold crmGold = HomeManager.getInstance()
									.getCrmGold(rq_crm_gold[1]);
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
					public void onComplete(String response) {
						String[] rq_crm_gold = HomeManager.getInstance()
								.getCrmGoldJson(homeActivity, response, 2);
						if (Integer.valueOf(rq_crm_gold[0]) == 0) {
							CrmGold crmGold = HomeManager.getInstance()
									.getCrmGold(rq_crm_gold[1]);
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
							// fall back to the cached value
							rq_crm_gold = HomeManager.getInstance()
									.getCrmGoldJson(homeActivity, null, 1);
							if (Integer.valueOf(rq_crm_gold[0]) == 0) {
								CrmGold crmGold = HomeManager.getInstance()
										.getCrmGold(rq_crm_gold[1]);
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

	public void egc_balance(String token) {
		HomeManager.getInstance().egc_balance(homeActivity, token,
				new RequestListener() {

					@Override
					public void onError(HttpException e) {
						// The cached path sends code 0 without an obj, while onComplete attaches
						// an EgcBalance. The handler must therefore accept a null obj on success.
						String[] rq_registered = HomeManager.getInstance()
								.egc_balanceJson(homeActivity, null, 1);
						if (Integer.valueOf(rq_registered[0]) == 0) {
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
					public void onComplete(String response) {
						String[] rq_registered = HomeManager.getInstance()
								.egc_balanceJson(homeActivity, response, 2);
						if (Integer.valueOf(rq_registered[0]) == 0) {
							EgcBalance egcBalance = HomeManager.getInstance()
									.getEgcBalance(homeActivity,
											rq_registered[1]);
							if(egcBalance!=null){
								Message msg = new Message();
								msg.what = 0;
								msg.obj=egcBalance;
								egc_balanceHandler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 100000;
								egc_balanceHandler.sendMessage(msg);
							}
						} else {
							Message msg = new Message();
							msg.what = 100000;
							msg.obj=rq_registered[1];
							egc_balanceHandler.sendMessage(msg);
						}
					}
				});
	}

	


}
