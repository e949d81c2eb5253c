package com.bellelor.android.superkfc.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.persistance.SMSQLiteOpenHelper;
import com.hp.belderia.persistance.WorkoutDao;
import com.hp.belderia.vo.Workout;
import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.RequestListener;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.belderia.android.device.DeviceTools;
import com.bellelor.android.shrunning.activity.SHRunSplashActivity;
import com.bellelor.android.superkfc.reactnative.ReactNativeUtil;
import com.bellelor.android.superkfc.services.AddressManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.vo.ActionParam;
import com.bellelor.android.superkfc.vo.CommonLaw;
import com.bellelor.android.superkfc.vo.CrmTagOrdered;
import com.bellelor.android.superkfc.vo.PageIconsPh;
import com.bellelor.android.superkfc.vo.Store;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.bellelor.android.superkfc.vo.WifiRegister;
import org.json.JSONObject;

@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class HomeActivity extends FragmentActivity {
	private UserLogin userLogin;
	
	// Calls here pass this static field, not this, as their context, so it must be set before any
	// of them run.
	public static HomeActivity homeActivity;
	private ImageView home_view_me_iv_hongbao;
	public static Store nearStore;
	public void pageIconsPhClick(PageIconsPh pageIconsPh){
		try {
			
			if(pageIconsPh.getCode().equals("1231")){
				String rst="" ;
				if(isRnCouponCity()){
				 rst="kfcapplinkurl://menu/pageiconsph?type=1&pagename=couponHome";
				// The param is everything after the first "?", here "type=1&pagename=couponHome".
				String param=rst.substring(rst.indexOf("?")+1);
				HomeManager.getInstance().openReactActivityOrGrid(homeActivity, param);
				}else{
					Intent intent = new Intent(homeActivity, CouponMainActivity.class);
					startActivity(intent);
				}
				
			}else if(pageIconsPh.getCode().equals("1238")){ //收货地址
				Intent intent = new Intent(homeActivity,AddressListActivity.class);
				startActivity(intent);
			}else if(pageIconsPh.getCode().equals("1243")){//我的二维码
				mycodeClick();
			}else if(pageIconsPh.getCode().equals("1241")){
				if(pageIconsPh.isEnable()){
					HomeManager.getInstance().sysAction(homeActivity, pageIconsPh.getTpaction(), new ActionParam(true, "详情"));
				}else{
            		// A missing disable tip is shown as an empty message rather than passing null.
            		openHomeMsgDialog(null, pageIconsPh.getDisableTip()==null?"":pageIconsPh.getDisableTip());
				}
			}else if(pageIconsPh.getCode().equals("1244")){
				if(pageIconsPh.isEnable()){					
					// A login is forced only when no user is cached and the icon itself asks for
					// one. Otherwise the action runs even without a login.
					if(userLogin==null &&pageIconsPh.isNeedLogin()){
						gotoLogin();
					}else{
						JSONObject action = new JSONObject();
						action.put("pageName", "CRM");
						String tab ="1";
						String url = pageIconsPh.getTpaction().getJSONObject("params").getString("url");
						if(url.indexOf("tab=")!=-1){
							// Only the one character right after the first "tab=" is kept, so a
							// url ending "?tab=3&x=1" gives "3" and "tab=12" gives "1". Without
							// "tab=" the tab stays "1". If "tab=" ends the url, charAt throws and
							// the outer catch ends the click silently.
							tab = String.valueOf(url.split("tab=")[1].charAt(0));
							
						}
						action.put("tab", tab);
						
			           ReactNativeUtil.openRNActivity(this, action.toString());
					}
					
				}else{
            		openHomeMsgDialog(null, pageIconsPh.getDisableTip()==null?"":pageIconsPh.getDisableTip());
				}
			}else if(pageIconsPh.getCode().equals("888")){ //KRUN
				if(pageIconsPh.isEnable()){					
					if(userLogin==null &&pageIconsPh.isNeedLogin()){
						gotoLogin();
					}else{
						Intent intent = new Intent(this, SHRunSplashActivity.class);
						startActivity(intent);
					}
					
				}else{
            		openHomeMsgDialog(null, pageIconsPh.getDisableTip()==null?"":pageIconsPh.getDisableTip());
				}
			}else if(pageIconsPh.getCode().equals("1246")){
				if(pageIconsPh.isEnable()){					
					if(userLogin==null &&pageIconsPh.isNeedLogin()){
						gotoLogin();
					}else{
						HomeManager.getInstance().sysAction(homeActivity, pageIconsPh.getTpaction(), new ActionParam(false,"详情"));
					}
				}else{
					openHomeMsgDialog(null, pageIconsPh.getDisableTip()==null?"":pageIconsPh.getDisableTip());
				}
			}else if(pageIconsPh.getCode().equals("1245")){ //卡包
				if(pageIconsPh.isEnable()){
					if(userLogin == null &&pageIconsPh.isNeedLogin()){
						gotoLogin();
					}else{
						JSONObject action = new JSONObject();
						action.put("pageName", "CARDBAG");
						String cat = "0";
						String url = pageIconsPh.getTpaction().getJSONObject("params").getString("url");
						if(url.indexOf("cat=")!=-1){
							// Same one-character rule as the tab above: "cat=2&y" gives "2", and
							// the default is "0". If "cat=" ends the url, the outer catch swallows
							// the throw.
							cat = String.valueOf(url.split("cat=")[1].charAt(0));
							
						}
						action.put("cat", cat);
						
			           ReactNativeUtil.openRNActivity(this, action.toString());
						
					}
					
				}else{
	            	openHomeMsgDialog(null, pageIconsPh.getDisableTip()==null?"":pageIconsPh.getDisableTip());
				}
			}else if(pageIconsPh.getCode().equals("1247")){
				if(pageIconsPh.isEnable()){					
					if(userLogin==null &&pageIconsPh.isNeedLogin()){
						gotoLogin();
					}else{
						HomeManager.getInstance().sysAction(homeActivity, pageIconsPh.getTpaction(), new ActionParam(false,"详情"));
					}
				}else{
            		openHomeMsgDialog(null, pageIconsPh.getDisableTip()==null?"":pageIconsPh.getDisableTip());
				}
			}else if(pageIconsPh.getCode().equals("1235")){
				if(pageIconsPh.isEnable()){					
					myOrderClick();
				}else{
            		openHomeMsgDialog(null, pageIconsPh.getDisableTip()==null?"":pageIconsPh.getDisableTip());
				}
			}else if(pageIconsPh.getCode().equals("1248")){
				if(pageIconsPh.isEnable()){					
					if(userLogin==null &&pageIconsPh.isNeedLogin()){
						gotoLogin();
					}else{
						// API 18 is Android 4.3, which is the version named in the toast.
						if(Build.VERSION.SDK_INT >= 18){
							HomeManager.getInstance().sysAction(homeActivity, pageIconsPh.getTpaction(), new ActionParam(false,"详情"));
						}else{
							Toast.makeText(homeActivity, "请升级到安卓系统4.3版本以上，才能使用此功能！", Toast.LENGTH_SHORT).show();
						}
						
					}
				}else{
            		openHomeMsgDialog(null, pageIconsPh.getDisableTip()==null?"":pageIconsPh.getDisableTip());
				}
			}else if(pageIconsPh.getCode().equals("1356")){ //儿童乐园
				if(pageIconsPh.isEnable()){					
					if(userLogin==null &&pageIconsPh.isNeedLogin()){
						gotoLogin();
					}else{
						gotoKids(0);
					}
				}else{
            		openHomeMsgDialog(null, pageIconsPh.getDisableTip()==null?"":pageIconsPh.getDisableTip());
				}
			}else if(pageIconsPh.getCode().equals("1260")){ //Wifi连接
				if(pageIconsPh.isEnable()){					
					if(userLogin==null &&pageIconsPh.isNeedLogin()){
						gotoLogin();
					}else{
						gotoWifiActivity();
					}
				}else{
            		openHomeMsgDialog(null, pageIconsPh.getDisableTip()==null?"":pageIconsPh.getDisableTip());
				}
			}else{//其他功能 直接跳转
				// Codes not matched above go straight to the generic action, with the same enable
				// and login rules.
				if(pageIconsPh.isEnable()){					
					if(userLogin==null &&pageIconsPh.isNeedLogin()){
						gotoLogin();
					}else{
						HomeManager.getInstance().sysAction(homeActivity, pageIconsPh.getTpaction(), new ActionParam(false,"详情"));
					}
				}else{
	            	openHomeMsgDialog(null, pageIconsPh.getDisableTip()==null?"":pageIconsPh.getDisableTip());
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		private Handler common_lawHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				default:
					break;
				}
			}
		};
		public void common_law(){
			HomeManager.getInstance().common_law(
				homeActivity,
					new RequestListener() {
						public void onError(HttpException e) {
							String[] rq_registered = HomeManager
									.getInstance().getCommonLawJson(homeActivity,
											null, 1);
							// On network error, the same parser is called with a null response and
							// mode 1, and its result is still handled. A non-numeric status makes
							// Integer.valueOf throw inside the listener.
							if (Integer.valueOf(rq_registered[0]) == 0)// 成功的情况
							{
								CommonLaw userMsgCount = HomeManager.getInstance().getCommonLaw(rq_registered[1]);
								if (userMsgCount != null) {
									Message msg = new Message();
									msg.obj = userMsgCount;
									msg.what = 0;
									common_lawHandler
									.sendMessage(msg);
								} else {
									Message msg = new Message();
									msg.what = 100000;
									common_lawHandler
									.sendMessage(msg);
								}
							} else // 异常的情况
							{
								Message msg = new Message();
								msg.what = 100000;
								msg.obj = rq_registered[1];
								common_lawHandler.sendMessage(msg);
							} 
						}

						public void onComplete(String response) {
							String[] rq_registered = HomeManager
									.getInstance().getCommonLawJson(homeActivity,
											response, 2);
							// Status "0" with a parsed object sends what 0 carrying it. Every
							// other case sends 100000, with the message text when one exists.
							if (Integer.valueOf(rq_registered[0]) == 0)// 成功的情况
							{
								CommonLaw userMsgCount = HomeManager.getInstance().getCommonLaw(rq_registered[1]);
								if (userMsgCount != null) {
									Message msg = new Message();
									msg.obj = userMsgCount;
									msg.what = 0;
									common_lawHandler
									.sendMessage(msg);
								} else {
									Message msg = new Message();
									msg.what = 100000;
									common_lawHandler
									.sendMessage(msg);
								}
							} else {
								Message msg = new Message();
								msg.what = 100000;
								msg.obj = rq_registered[1];
								common_lawHandler
										.sendMessage(msg);
							}

						}

					});
		}

		public void wifi_register(String phone,boolean isImmediately){
			boolean isGO=false;
			try {
				String[] rq_registered = HomeManager
				.getInstance().get_wifi_register(
						homeActivity, null, 1);
				if (Integer.valueOf(rq_registered[0]) == 0)// 成功的情况
				{
					// isGO is set only when the stored lookup succeeds and holds no record or no
					// token. If the lookup throws or reports failure, isGO stays false and only
					// isImmediately can start a request.
					if(StringUtils.isEmpty(rq_registered[1])){
						isGO=true;
					}else{
						WifiRegister wifiRegister=HomeManager.getInstance().getWifiRegister(rq_registered[1]);
						if(wifiRegister==null || StringUtils.isEmpty(wifiRegister.getToken())){
							isGO=true;
						}
						if(wifiRegister!=null &&StringUtils.isNotEmpty(wifiRegister.getToken())){
							// already registered with a token: nothing to do here
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(isImmediately){
				isGO=true;
			}
			if(!isGO){
				return;
			}
			try {
				HomeManager
							.getInstance()
							.wifi_register(
									homeActivity,phone,
									new RequestListener() {
										public void onError(HttpException e) {
											Message msg = new Message();
											msg.what = 100000;
											wifi_wifi_register
													.sendMessage(msg);
										
										}
	
										public void onComplete(String response) {
											// The parse status is not checked. The handler gets 0
											// whenever any response arrives.
											HomeManager
													.getInstance().get_wifi_register(
															homeActivity,
													response, 2);
											
											Message msg = new Message();
											msg.what =0;
											wifi_wifi_register
											.sendMessage(msg);
	
										}
	
									});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		public void wifi_appauth() {
			try {
				String SSID =DeviceTools.getWiFiSSID(homeActivity);
				// Auth is tried when there is no nearby store, or when the store's properties list
				// the carrier wifi tag. The store is a static field, so it is shared across
				// instances.
				if(nearStore==null || (nearStore!=null &&nearStore.getProperties().contains("电信wifi"))){
					if(StringUtils.isNotEmpty(SSID) &&SSID.contains("KFC FREE WIFI")){
						String[] rq_registered = HomeManager
						.getInstance().get_wifi_register(
								homeActivity, null, 1);
						// The handler gets 1 when no stored registration exists, 2 on auth
						// failure, 0 with the payload on success, and 100000 for a wrong SSID or
						// any throw.
						if (Integer.valueOf(rq_registered[0]) == 0 && StringUtils.isNotEmpty(rq_registered[1]))// 成功的情况
						{						
							WifiRegister wifiRegister=HomeManager.getInstance().getWifiRegister(rq_registered[1]);
							// This is reached only with a non-empty stored record. getWifiRegister
							// may still return null, and the catch below turns that into 100000.
							String token=wifiRegister.getToken(); 
								HomeManager
								.getInstance()
								.wifi_appauth(
										homeActivity,token,
										new RequestListener(){
											
					
											public void onError(HttpException e) {
												Message msg = new Message();
												msg.what = 2;
												msg.obj=e.getMessage();
												wifi_appauthHandler
														.sendMessage(msg);
					
											}
					
											public void onComplete(String response) {
												String[] rq_crm_gold = HomeManager
														.getInstance().get_wifi_appauth(homeActivity,
																response, 2);
												if (Integer.valueOf(rq_crm_gold[0]) == 0)
												{
													Message msg = new Message();
													msg.what = 0;
													msg.obj = rq_crm_gold[1];
													wifi_appauthHandler.sendMessage(msg);
												} else {
													Message msg = new Message();
													msg.what = 2;
													msg.obj = response;
													wifi_appauthHandler
															.sendMessage(msg);
												}
					
											}
					
										});
						} else {
							Message msg = new Message();
							msg.what = 1;
							wifi_appauthHandler.sendMessage(msg);
						}
					}else{
						Message msg = new Message();
						msg.what = 100000;
						wifi_appauthHandler
								.sendMessage(msg);
					}
				}else{
					// Here nearStore is known to be non-null and lacking the tag. The handler gets
					// 100000.
					if(nearStore!=null &&!nearStore.getProperties().contains("电信wifi")){
					Message msg = new Message();
					msg.what = 100000;
					wifi_appauthHandler
							.sendMessage(msg);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = 100000;
				wifi_appauthHandler
						.sendMessage(msg);
			}
		
		
		}
		
	public void crm_tagOrdered(String token){
		boolean isQuery =true;
		try {
			// This refreshes userLogin, which the login checks in pageIconsPhClick read.
			userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
			if(userLogin!=null){
				// The stored value is kept per phone number. Any non-empty value skips the network
				// call, and only the exact text "true" shows the icon.
				String suc =SmartStorageManager.getProperty("KEY_DELIVERY_HONGBAO"+userLogin.getPhone(), homeActivity);
				if(StringUtils.isNotEmpty(suc)){
					isQuery =false;
					if(suc.equals("true")){
						home_view_me_iv_hongbao.setVisibility(View.VISIBLE);
					}else{
						home_view_me_iv_hongbao.setVisibility(View.GONE);
					}
				}
			}
		if(isQuery){
			HomeManager.getInstance().crm_tagOrdered(
				homeActivity,
				token,
					new RequestListener() {
						public void onError(HttpException e) {
							String[] rq_registered = HomeManager
									.getInstance().getCrmTagOrderedJson(homeActivity,
											null, 1);
							if (Integer.valueOf(rq_registered[0]) == 0)// 成功的情况
							{
								CrmTagOrdered userMsgCount = HomeManager.getInstance().getCrmTagOrdered(rq_registered[1]);
								if (userMsgCount != null) {
									Message msg = new Message();
									msg.obj = userMsgCount;
									msg.what = 0;
									crm_tagOrderedHandler
									.sendMessage(msg);
								} else {
									Message msg = new Message();
									msg.what = 100000;
									crm_tagOrderedHandler
									.sendMessage(msg);
								}
							} else {
								Message msg = new Message();
								msg.what = 100000;
								msg.obj = rq_registered[1];
								crm_tagOrderedHandler.sendMessage(msg);
							}
						}

						public void onComplete(String response) {
							String[] rq_registered = HomeManager
									.getInstance().getCrmTagOrderedJson(homeActivity,
											response, 2);
							if (Integer.valueOf(rq_registered[0]) == 0)// 成功的情况
							{
								CrmTagOrdered userMsgCount = HomeManager.getInstance().getCrmTagOrdered(rq_registered[1]);
								if (userMsgCount != null) {
									Message msg = new Message();
									msg.obj = userMsgCount;
									msg.what = 0;
									crm_tagOrderedHandler
									.sendMessage(msg);
								} else {
									Message msg = new Message();
									msg.what = 100000;
									crm_tagOrderedHandler
									.sendMessage(msg);
								}
							} else {
								Message msg = new Message();
								msg.what = 100000;
								msg.obj = rq_registered[1];
								crm_tagOrderedHandler
										.sendMessage(msg);
							}

						}

					});
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
	WorkoutDao workoutDao=null;
	public void krun_workout(){
		// The DAO is built once, on first use, and reused afterwards.
		if(workoutDao==null){
			SMSQLiteOpenHelper dbHelper=BeldeRia.singleton().getSMSQLiteOpenHelper();
			workoutDao=new WorkoutDao(dbHelper);
		}
		Workout workout= AddressManager.getInstance().getWorkout(workoutDao);
		// The upload runs only when a stored workout is pending. Otherwise nothing is sent to the
		// handler.
		if (workout!=null){
			AddressManager.getInstance().krun_workout(homeActivity,workout,new RequestListener(){
				public void onComplete(String response) {
					try {
						String[] rsts=AddressManager.getInstance().getKrunWorkout(homeActivity, response, 2);
						// Only status 100000 counts as failure. Any other status is treated as
						// success and sends the workout id, so the uploaded record can be
						// identified.
						if(Integer.valueOf(rsts[0])==100000){ //异常
							Message msg = new Message();
							msg.what = 100000;
				 
							krun_workoutHandler
									.sendMessage(msg);
						}else{ //成功
							Message msg = new Message();
							msg.what = 0;
							msg.obj=workout.getId();
							krun_workoutHandler
									.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				public void onError(HttpException e) {
					Message msg = new Message();
					msg.what = 100000;
		 
					krun_workoutHandler
							.sendMessage(msg);
				}
			});
		}
	 
		
	}

	public void user_token_valid(String token){
		LoginManager.getInstance().user_token_valid(
				homeActivity,
				token,
					new RequestListener() {
						public void onError(HttpException e) {
							Message msg = new Message();
							msg.what = 100000;
							user_token_validHandler
									.sendMessage(msg);
						}

						public void onComplete(String response) {
							String[] userTokenValid = LoginManager
									.getInstance().getUserTokenValidJson(homeActivity,
											response, 2);
							if (Integer.valueOf(userTokenValid[0]) == 0)
							{
								Message msg = new Message();
								msg.what = 0;
								user_token_validHandler.sendMessage(msg);
								
							} else  {
								Message msg = new Message();
								// On failure, what carries the server status itself and obj
								// carries its text. A network error sends 100000 instead.
								msg.what = Integer.valueOf(userTokenValid[0]);
								msg.obj = userTokenValid[1];
								user_token_validHandler
										.sendMessage(msg);
								
							} 

						}

					});
	}
	
	
}
