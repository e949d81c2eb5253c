package com.bellelor.android.superkfc.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import cn.jpush.phonegap.JPushPlugin;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.smart.sdk.android.core.manager.BaseActivityManager;
import com.smart.sdk.android.json.JSONUtils;
import com.smart.sdk.android.lang.StringUtils;
import com.smart.sdk.android.storage.SmartStorageManager;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.reactnative.ReactActivity;
import com.bellelor.android.superkfc.services.CouponManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.vo.ActionParam;
import com.bellelor.android.superkfc.vo.City;
import com.bellelor.android.superkfc.vo.DynamicadTrac;
import com.bellelor.android.superkfc.vo.Home;
import com.bellelor.android.superkfc.vo.PageIconsPh;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.bellelor.android.superkfc.widget.VerticalViewPager;
import com.pelverix.android.scan.zxing.CaptureActivity;

import org.apache.commons.lang.StringEscapeUtils;
import org.json.JSONObject;

@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class HomeActivity extends FragmentActivity {
	
	public static HomeActivity homeActivity; 
	
	private VerticalViewPager pager;
	private ImageView home_main_iv_portrait;
	private ImageView home_view_me_iv_portrait;
	private UserLogin userLogin;
	private Home home;
	private TextView home_view_me_tv_city;
	
	DynamicadTrac dynamicadTrac;
	TextView home_me_tv_16;
	TextView home_view_main_tv_1;
	Button home_view_me_ib_send_1;
	Button home_view_me_ib_send_2;
	TextView home_view_me_tv_1;
	TextView home_view_me_tv_balance;
	TextView home_view_me_tv_kgold;
	TextView home_view_me_tv_login;
	TextView home_view_me_tv_login_1;
	TextView home_view_me_tv_login_2;
	TextView home_view_me_tv_shopname_1;
	TextView home_view_me_tv_shopname_2;
	TextView home_view_me_tv_username;
	boolean isInitRN = false;
	String rn_pageiconsph_param = null;
	
	public static int birthType = 0;

	BroadcastReceiver mCommandReceiver;

	public void initReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_USER_LOGIN");
		intentFilter.addAction("ACTION_CITY_SELECT");
		intentFilter.addAction("ACTION_USER_REGIST");
		intentFilter.addAction("ACTION_HOME_BACK");
		intentFilter.addAction("ACTION_CONTAINER_CLOSE");
		intentFilter.addAction("ACTION_CONTAINER_CLOSE_2");
		intentFilter.addAction("ACTION_JPUSH_MSG");
		intentFilter.addAction("ACTION_MSG_CLOSE");
		intentFilter.addAction("ACTION_SPLASH_END");
		intentFilter.addAction("ACTION_DOWN_GIFT_1");
		intentFilter.addAction("ACTION_DOWN_GIFT_2");
		//运动跑
		intentFilter.addAction("ACTION_SHRUNNING_WORKOUT");
		//运动跑游戏结束，扣减机会次数
		intentFilter.addAction("ACTION_GAMES99_DECR");
		//应用初始化准备完成，可以openReactActivityOrGrid,如果有rn_pageiconsph_param
		intentFilter.addAction("ACTION_APPMODULE_COMPLETE");
		intentFilter.addAction("ACTION_SHOW_TRACK");
		mCommandReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("ACTION_USER_LOGIN")) {
					setPagerCurrentItem(1);

					//清空MPS
					SmartStorageManager.removeProperty("KEY_MPSTAG_RESP",HomeActivity.homeActivity);
					SmartStorageManager.removeProperty("KEY_MPSTAG_TS",HomeActivity.homeActivity);
					
					refreshUser();
					if (userLogin!=null && userLogin.getToken()!=null) {
						crm_gold(userLogin.getToken());
						
						if(isShowOppoActivity()){
							mad_coupon_dld(userLogin.getToken());
						}
						
						egc_balance(userLogin.getToken());
						crm_tagOrdered(userLogin.getToken());
						
						//TalkingData:登录
						TCAgent.onEvent(homeActivity, "SYS_Login", "SYS_Login", getTCMapForSYS_Regist());
						
						userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
						
						//TalkingData 登录事件
						TalkingDataAppCpa.onLogin(userLogin==null?"":userLogin.getId());
						order_comment(userLogin.getToken());
						
						wifi_register(userLogin.getPhone(), true);
						mps_tag(userLogin.getToken());
						
						//vpay注册
						LoginManager.getInstance().registVPayWithToken(homeActivity, userLogin.getPhone(), userLogin.getToken());
						
						//下载APP领取生日礼类型（由登录触发或者从游戏入口点登录）
						if (birthType == 1) {
							try {
								PageIconsPh pageIconsPh = HomeManager.getInstance().getPageIconsPhByCode(homeActivity, "1245");
								if (pageIconsPh!=null) {
									HomeManager.getInstance().sysAction(homeActivity, pageIconsPh.getTpaction(), new ActionParam(false, "详情"));
								}
								birthType = 3;
								HomeManager.getInstance().setCrmCouponDldRead(homeActivity);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else {
							crm_tag(userLogin.getToken(), "Tag001");
						}
					
						
					}
				} else if (intent.getAction().equals("ACTION_USER_REGIST")) {
					setPagerCurrentItem(1);

					//清空MPS
					SmartStorageManager.removeProperty("KEY_MPSTAG_RESP",HomeActivity.homeActivity);
					SmartStorageManager.removeProperty("KEY_MPSTAG_TS",HomeActivity.homeActivity);
					
					refreshUser();
					if (userLogin!=null && userLogin.getToken()!=null) {
						crm_gold(userLogin.getToken());
						
						if(isShowOppoActivity()){
							mad_coupon_dld(userLogin.getToken());
						}
						
						egc_balance(userLogin.getToken());
						crm_tagOrdered(userLogin.getToken());
						
						SmartStorageManager.setProperty("KEYTAG_"+userLogin.getPhone(), "{BALLTAGSTAUS:false}", context);
						
						//TalkingData:注册
						TCAgent.onEvent(homeActivity, "SYS_Regist", "SYS_Regist", getTCMapForSYS_Regist());
						
						userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
						
						//TalkingData 注册事件
						TalkingDataAppCpa.onRegister(userLogin==null?"":userLogin.getId());
						
						wifi_register(userLogin.getPhone(), true);
						mps_tag(userLogin.getToken());
						
						//vpay注册
						LoginManager.getInstance().registVPayWithToken(homeActivity, userLogin.getPhone(), userLogin.getToken());
						
						//下载APP领取生日礼类型（由登录触发或者从游戏入口点登录）
						if (birthType == 1) {
							try {
								PageIconsPh pageIconsPh = HomeManager.getInstance().getPageIconsPhByCode(homeActivity, "1245");
								if (pageIconsPh!=null) {
									HomeManager.getInstance().sysAction(homeActivity, pageIconsPh.getTpaction(), new ActionParam(false, "详情"));
								}
								birthType = 3;
								HomeManager.getInstance().setCrmCouponDldRead(homeActivity);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
					}
				} else if (intent.getAction().equals("ACTION_CITY_SELECT")) {
					refreshCity();
					home();
					home_merger_v();
					ad_homekmall();
					aMapLocation(false);
				} else if (intent.getAction().equals("ACTION_HOME_BACK")) {
					BaseActivityManager.getInstance().popAllActivityExceptOne(HomeActivity.class);
				} else if (intent.getAction().equals("ACTION_CONTAINER_CLOSE")) {
					refreshUser();
					if (userLogin!=null && userLogin.getToken()!=null) {
						crm_gold(userLogin.getToken());
						egc_balance(userLogin.getToken());
						crm_tagOrdered(userLogin.getToken());
					}
				} else if (intent.getAction().equals("ACTION_CONTAINER_CLOSE_2")) {
					refreshUser();
					if (userLogin!=null && userLogin.getToken()!=null) {
						crm_gold(userLogin.getToken());
						egc_balance(userLogin.getToken());
						crm_tagOrdered(userLogin.getToken());
					}
				} else if (intent.getAction().equals("ACTION_JPUSH_MSG")) {
					String jsonStr = intent.getExtras().getString("option");
					jpushShowMsg(jsonStr);
					JPushPlugin.notificationMsg = null;
				} else if(intent.getAction().equals("ACTION_MSG_CLOSE")){
					if (userLogin!=null && userLogin.getToken()!=null) {
						user_msg();
					}
				} else if(intent.getAction().equals("ACTION_SPLASH_END")){
					timerSendcode();
				}
				//从游戏入口发起下载APP领取生日礼
				else if(intent.getAction().equals("ACTION_DOWN_GIFT_1")){
					birthType = 1;
					gotoLogin();
				}
				//从主页发起下载APP领取生日礼
				else if (intent.getAction().equals("ACTION_DOWN_GIFT_2")) {
					try {
						PageIconsPh pageIconsPh = HomeManager.getInstance().getPageIconsPhByCode(homeActivity, "1245");
						if (pageIconsPh!=null) {
							HomeManager.getInstance().sysAction(homeActivity, pageIconsPh.getTpaction(), new ActionParam(false, "详情"));
						}
						birthType = 0;
						HomeManager.getInstance().setCrmCouponDldRead(homeActivity);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				//运动跑
				else if(intent.getAction().equals("ACTION_SHRUNNING_WORKOUT")){
					try {
						krun_workout();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				//运动跑游戏结束，主动调用接口扣减机会次数
				else if(intent.getAction().equals("ACTION_GAMES99_DECR")){
					try {
						if (userLogin!=null && StringUtils.isNotEmpty(userLogin.getToken())) {
							Bundle bundle = intent.getExtras();
							String uuid = null;
							String jsonStr = null;
							if (bundle!=null && bundle.containsKey("option")) {
								jsonStr  = bundle.getString("option");
								if (jsonStr!=null && jsonStr!="") {
									JSONObject option = new JSONObject(jsonStr);
									if (JSONUtils.isJsonHasKey(option, "uuid")) {
										uuid = option.getString("uuid");
										order_chance_decr(uuid, userLogin.getToken());
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				//应用初始化准备完成，可以openReactActivityOrGrid,如果有rn_pageiconsph_param
				else if(intent.getAction().equals("ACTION_APPMODULE_COMPLETE")){
					try {
						isInitRN = true;
						if (StringUtils.isNotEmpty(rn_pageiconsph_param)) {
							HomeManager.getInstance().openReactActivityOrGrid(homeActivity, rn_pageiconsph_param);
							rn_pageiconsph_param = null;
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else if(intent.getAction().equals("ACTION_SHOW_TRACK")){
					if (dynamicadTrac!=null) {
						openHomeDynameTrackDialog(dynamicadTrac);
					}
				}
			}
		};
		registerReceiver(mCommandReceiver, intentFilter);
	}

	public void setPagerCurrentItem(int item) {
		if (pager.getCurrentItem() != item) {
			pager.setCurrentItem(item, true);
		}
	}

	public void refreshCity() {
		City city = HomeManager.getInstance().getCity(homeActivity, null, 1);
		if (city != null) {
			if (city.getName() != null) {
				home_view_me_tv_city.setText(city.getName());
			}
		}
	}

	public void refreshUser() {
		userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
		if (userLogin != null) {
			home_view_me_tv_login.setVisibility(View.GONE);
			home_view_me_tv_login_1.setVisibility(View.GONE);
			home_view_me_tv_login_2.setVisibility(View.GONE);

			home_view_me_tv_username.setVisibility(View.VISIBLE);
			if (userLogin.getNickname() != null && !"".equals(userLogin.getNickname())) {
				try {
					String nickname = StringEscapeUtils.unescapeHtml(userLogin.getNickname());
					home_view_me_tv_username.setText(nickname);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				home_view_me_tv_username.setText("肯德基网友");
			}
			getUserPhoto(userLogin.getPhoto());
			user_msg();
		} else {
			home_view_me_tv_login.setVisibility(View.GONE);
			home_view_me_tv_login_1.setVisibility(View.VISIBLE);
			home_view_me_tv_login_2.setVisibility(View.GONE);

			home_view_me_tv_username.setVisibility(View.GONE);
			home_view_me_tv_kgold.setText("0");
			home_view_me_tv_balance.setText(R.string.t12);
			home_me_tv_16.setVisibility(View.INVISIBLE);
			home_main_iv_portrait.setImageResource(R.drawable.home_main_iv_portrait_2);
			home_view_me_iv_portrait.setImageResource(R.drawable.home_main_iv_portrait_2);
			CouponManager.getInstance().clearFavCoupon(homeActivity);
			CouponManager.getInstance().clearCardbagCount(homeActivity);
			initData_2_pager();
			initView_2_pager();
			refreshNumber();
		}
	}

	String nearShop;
	int deliveryProductNum=0;
	String shopName = null;
	public void refreshNumber() {
		try {
			if (StringUtils.isNotEmpty(nearShop)) {
				home_view_main_tv_1.setText(nearShop);
				home_view_me_tv_1.setText(nearShop);
			}
			
			if (deliveryProductNum==0) {
				home_view_me_ib_send_1.setVisibility(View.GONE);
				home_view_me_ib_send_2.setVisibility(View.GONE);
			}else {
				home_view_me_ib_send_1.setVisibility(View.VISIBLE);
				home_view_me_ib_send_1.setText(""+deliveryProductNum);
				
				home_view_me_ib_send_2.setVisibility(View.VISIBLE);
				home_view_me_ib_send_2.setText(""+deliveryProductNum);
			}
			if (StringUtils.isNotEmpty(shopName)) {
				home_view_me_tv_shopname_1.setText(shopName);
				home_view_me_tv_shopname_2.setText(shopName); 
			}else {
				home_view_me_tv_shopname_1.setText(R.string.t21);
				home_view_me_tv_shopname_2.setText(R.string.t21); 
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void gotoLogin() {
		Intent intent = new Intent(homeActivity, LoginVerityCodeActivity.class);
		startActivity(intent);
	}
	
	public void gotoRegist() {
		Intent intent = new Intent(homeActivity, LoginVerityCodeActivity.class);
		startActivity(intent);
	}

	public void gotoAi() {
		if (userLogin==null) {
			gotoLogin();
		}else{
			Intent intent = new Intent(homeActivity, ReactActivity.class);
			intent.putExtra("page", "aiuiHome");
			startActivity(intent);
		}
		
	}

	public void gotoMsg() {
		if (userLogin==null) {
			gotoLogin();
		}else{
			Intent intent = new Intent(homeActivity, MsgActivity.class);
			startActivity(intent);
		}
	}
	
	public void gotoMycodeActivity(String code) {
		Intent intent = new Intent(homeActivity,MycodeActivity2.class);
		intent.putExtra("option",getMycodeOption(code));
		startActivity(intent);
	}
	
	public String getMycodeOption(String code){
		String mycodeOption = null;
		try {
			JSONObject options = new JSONObject();
			options.put("code", code);
			mycodeOption = options.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mycodeOption;
		
	}
	
	public boolean gotoMipcaActivityCapture() {
		try {
			if (userLogin==null) {
				gotoLogin();
				return false;
			}
			PermissionsUtil.requestPermission(getApplication(), new PermissionListener() {
				@Override
				public void permissionGranted(String[] permission) {
					//用户同意打开手机相机权限
					Intent i = new Intent(homeActivity, CaptureActivity.class);
					homeActivity.startActivityForResult(i, 1001+1);
				}
				@Override
				public void permissionDenied(String[] permission) {
					//用户拒绝同意打开手机相机权限
					Toast.makeText(homeActivity, "请去设置中，开启您的相机权限！", Toast.LENGTH_LONG).show();
				}
			}, Manifest.permission.CAMERA);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
		
	}
	
	public void gotoWifiActivity(){
		Intent intent = new Intent(homeActivity, WifiActivity.class);
		startActivity(intent);
	}
}
