package com.bellelor.android.superkfc.ui.v2;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import cn.jpush.phonegap.JPushPlugin;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.Utils;
import com.pelverix.android.common2.core.manager.BaseActivityManager;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.CommonManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoganManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.services.ReactNativeManager;
import com.bellelor.android.superkfc.ui.HomeEvaluateDialog;
import com.bellelor.android.superkfc.ui.HomeEvaluateDialog2;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.bellelor.android.superkfc.widget.VerticalViewPager;
import com.bellelor.brandkfc.services.IKFCUIManager;
import com.bellelor.logan.LoganType;
import com.bellelor.logan.LoganUtils;
import com.bellelor.logan.SourceType;
import java.util.UUID;
import org.json.JSONObject;

@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class HomeV2Activity extends FragmentActivity {

	public static int birthType=0;
	
	private VerticalViewPager pager;
	
	private View view_01;
	private View view_02;
	
	private UserLogin userLogin = null;
	
	String rn_pageiconsph_param=null;
	JSONObject rn_js_action=null;
		
	public HomeV2Activity homeActivity;
	
	HomeEvaluateDialog homeEvaluateDialog;
	HomeEvaluateDialog2 homeEvaluateDialog2;
	
	BroadcastReceiver mCommandReceiver;
	
	int pageScrolledPosition;
	
	int myDeliveryType=0;
	
	boolean isNeedGetAdflowPersonal=false;
	
	class PagerViewAdapter extends com.bellelor.android.superkfc.widget.PagerAdapter {

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(HomeV2Activity.this.getView(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(HomeV2Activity.this.getView(position));
			return HomeV2Activity.this.getView(position);
		}

	}

	private void doGuideFirest(){
		SmartStorageManager.setProperty("KEY_GUIDE_FIRSTTIME", String.valueOf(System.currentTimeMillis()), homeActivity);
	}
	
	// closes the activity when the app signature fails the MD5 check
	private void checkCertificate() {
    	try {
			PackageManager pm = this.getPackageManager();
			PackageInfo info = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			Signature sig = info.signatures[0];
			if (!Utils.isSecurity(sig.toByteArray(), "MD5")) {
				this.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	private void continueSplash(){

		try{
			
			String httpURL=HomeManager.getInstance().splash_addurl;
			
			if(StringUtils.isNotEmpty(httpURL)){

				final IKFCUIManager iKFCUIManager= (IKFCUIManager) BeldeRia.singleton().getServiceLocator().lookupService("KFCUI_SERVICE"); 

				homeActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {	
						iKFCUIManager.startSplash(homeActivity, "", null);
					}
				});
				
			}else{
				timerSendcodeHandler.sendEmptyMessage(0);
			}			

		}catch(Exception ex){
			ex.printStackTrace();
		}

   }

   private void initPager() {
       try {

			pager = (VerticalViewPager) findViewById(R.id.vwp_basicnav_page);

			view_01 = getLayoutInflater().inflate(R.layout.activity_homev2_01, null);
			view_02 = getLayoutInflater().inflate(R.layout.activity_homev2_02, null);
			
			view_01.setTag(new Integer(1));
			view_02.setTag(new Integer(2));

			PagerViewAdapter pagerAdapter = new PagerViewAdapter();
			pager.setAdapter(pagerAdapter);
			pager.setCurrentItem(1);
			
			pager.setPagingEnabled(false);
			
			pageScrolledPosition=1;
			
			pager.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					try{
						if (position == 0) {
							if( HomeManager.getInstance().getHomeMerger(homeActivity) != null ){
								if( HomeManager.getInstance().getHomeMerger(homeActivity).getSecondFloor() != null  ){
									
									TCAgent.onEvent(HomeV2Activity.this.homeActivity, "app_kfcapp_homepage_gotosecondfloor_click", null,HomeManager.getInstance().getTCMapKeyValue("id", "" + HomeManager.getInstance().getHomeMerger(homeActivity).getSecondFloor().getId()));
									
									TCAgent.onEvent(HomeV2Activity.this.homeActivity, "app_kfcapp_homepage_gotosecondfloor_load", null,HomeManager.getInstance().getTCMapKeyValue("id", "" + HomeManager.getInstance().getHomeMerger(homeActivity).getSecondFloor().getId()));
									
								}else{
									TCAgent.onEvent(HomeV2Activity.this.homeActivity, "app_kfcapp_homepage_gotosecondfloor_click", null);
								}

							}else{
								TCAgent.onEvent(HomeV2Activity.this.homeActivity, "app_kfcapp_homepage_gotosecondfloor_click", null);
							}
							
							//增加二楼展示上传
							LoganManager.getInstance().LoganTypeAdShowing(HomeManager.getInstance().getHomeMerger(homeActivity).getSecondFloor());
							
						} else {
							
							handler_home_pagerselect_1.sendEmptyMessageDelayed(0, 1000);
							TCAgent.onEvent(HomeV2Activity.this.homeActivity, "app_kfcapp_homepage_refresh_click", null);
							
						}
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}

				@Override
				public void onPageScrolled(int position, float arg1,
						int arg2) {
					pageScrolledPosition=position;
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
					
				}
			});

       }catch(Exception ex){
           ex.printStackTrace();
       }

   }
   
   //二楼视频成员变量
   boolean isShowSecondFloorVideoView = false;
    	    
	//-----接收系统广播
	public void initReceiver(){

		 IntentFilter   intentFilter=new   IntentFilter();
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
	     
	     intentFilter.addAction("ACTION_SHRUNNING_WORKOUT");
	     intentFilter.addAction("ACTION_GAMES99_DECR");
	     
	     intentFilter.addAction("ACTION_APPMODULE_COMPLETE");
	     
	     intentFilter.addAction("ACTION_SHOW_TRACK");
	     
	     intentFilter.addAction("ACTION_CLOSE_EVALUATE_DIALOG");
		 intentFilter.addAction("ACTION_RESTART");
		 intentFilter.addAction("ACTION_RN_DOWNCOMPLETE"); //RN下载回调
		 intentFilter.addAction("ACTION_RN_DOWNPROSSESS"); //RN下载进度
		 
		 intentFilter.addAction("ACTION_SYSTEM_GC");
		 intentFilter.addAction("ACTION_H5_JUMPURI");
		 intentFilter.addAction("ACTION_RNWEBVIEW_JUMPURI"); //LogEvent
		 intentFilter.addAction("ACTION_FINISH_SECOND_VIDEO"); //关闭FinishSecondVideo
		 
	     // 监听外部广播
			mCommandReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
						
						if(intent.getAction().equals("ACTION_USER_LOGIN")){
												
							setPagerCurrentItem(1);
							SmartStorageManager.removeProperty("KEY_MPSTAG_RESP",homeActivity);
							SmartStorageManager.removeProperty("KEY_MPSTAG_TS",homeActivity);
							refreshUser();
							
							if(userLogin != null && userLogin.getToken() != null){
								crm_gold(userLogin.getToken());	
								//mad_coupon_dld
								if(isShowOppoActivity()){
									mad_coupon_dld(userLogin.getToken());
								}
								
								egc_balance(userLogin.getToken());
								
								crm_tagOrdered(userLogin.getToken());
								
								//LogEvent
								TCAgent.onEvent(HomeV2Activity.this.homeActivity, "SYS_Login","SYS_Login",getTCMapForSYS_Regist());
								
								TCAgent.onEvent(HomeV2Activity.this.homeActivity, "APP3_LoginPage_LoginSuccess","APP3_LoginPage_LoginSuccess");
								
								HomeV2Activity.this.userLogin=LoginManager.getInstance().geUserLogin(HomeV2Activity.this.homeActivity); 
								
								order_comment(userLogin.getToken());
								
								mps_tag(userLogin.getToken());
								
								get_expiredRights();
								LoginManager.getInstance().registVPayWithToken(homeActivity, userLogin.getPhone(),userLogin.getToken());
								
								if(birthType==1){
									try{
										birthType=3;
									}catch(Exception ex){
										ex.printStackTrace();
									}
								}
								
								if(myDeliveryType == 1){
									myDeliveryClick();
								}
								
								try{
									JSONObject param=new JSONObject();
									param.put("cal1", "KFC-登录");
									param.put("cav1", 1);
									param.put("caid", 2);
									CommonManager.getInstance().getMzSiteSDK(homeActivity).trackSeniorEvent(param);
								}catch(Exception ex){
									ex.printStackTrace();
								}
								
								LoganUtils.setPhoneNo(userLogin.getPhone());
								
								if(isNeedGetAdflowPersonal){
									adflow_personal();
									isNeedGetAdflowPersonal=false;
								}
								
							}
							
						}else if(intent.getAction().equals("ACTION_USER_REGIST")){
							
							setPagerCurrentItem(1);
							SmartStorageManager.removeProperty("KEY_MPSTAG_RESP",homeActivity);
							SmartStorageManager.removeProperty("KEY_MPSTAG_TS",homeActivity);
							
							refreshUser();
							
							if(userLogin != null && userLogin.getToken() != null){
								
								crm_gold(userLogin.getToken());	
								
								//mad_coupon_dld
								if(isShowOppoActivity()){
									mad_coupon_dld(userLogin.getToken());
								}
								
								egc_balance(userLogin.getToken());
								
								crm_tagOrdered(userLogin.getToken());
								
								//tag标签
								SmartStorageManager.setProperty("KEYTAG_"+userLogin.getPhone(),"{BALLTAGSTAUS:false}", context);
								
								//LogEvent SYS_Regist
								TCAgent.onEvent(HomeV2Activity.this.homeActivity, "SYS_Regist","SYS_Regist",getTCMapForSYS_Regist());
								
								TCAgent.onEvent(HomeV2Activity.this.homeActivity, "APP3_LoginPage_LoginSuccess","APP3_LoginPage_LoginSuccess");
								
								HomeV2Activity.this.userLogin=LoginManager.getInstance().geUserLogin(HomeV2Activity.this.homeActivity); 
								
								mps_tag(userLogin.getToken());
								
								get_expiredRights();
								LoginManager.getInstance().registVPayWithToken(homeActivity, userLogin.getPhone(),userLogin.getToken());
								
								birthType=1;
								
								if(birthType==1){
									try{
										birthType=3;
									}catch(Exception ex){
										ex.printStackTrace();
									}
								}
								
								try{
									JSONObject param=new JSONObject();
									param.put("cal1", "KFC-注册");
									param.put("cav1", 1);
									param.put("caid", 1);
									CommonManager.getInstance().getMzSiteSDK(homeActivity).trackSeniorEvent(param);
								}catch(Exception ex){
									ex.printStackTrace();
								}
								
								LoganUtils.setPhoneNo(userLogin.getPhone());
								
								if(isNeedGetAdflowPersonal){
									adflow_personal();
									isNeedGetAdflowPersonal=false;
								}
								
							}
							
						}else if(intent.getAction().equals("ACTION_RESTART")){
							
							ReactNativeManager.getInstance().cleanReactActivity();
							
							BaseActivityManager.getInstance().popAllActivityExceptOne(HomeV2Activity.class);
							
							finish();

						}else if(intent.getAction().equals("ACTION_CITY_SELECT")){
							
							//更新城市
							refreshCity();
							
							home_merger_v();
							
							ad_homekmall();
							
							//更新定位位置
							aMapLocation(false);

						}else if(intent.getAction().equals("ACTION_HOME_BACK")){
							
							BaseActivityManager.getInstance().popAllActivityExceptOne(HomeV2Activity.class);
							
						}else if(intent.getAction().equals("ACTION_CONTAINER_CLOSE")){
							
							try{
								if(HomeManager.getInstance().needReInitRN){
									HomeManager.getInstance().needReInitRN=false;
								}

								refreshUser();
								
								if(userLogin != null && userLogin.getToken() != null){
									crm_gold(userLogin.getToken());
									egc_balance(userLogin.getToken());
									crm_tagOrdered(userLogin.getToken());

								}

							}catch(Exception ex){
								ex.printStackTrace();
							}
							
						}else if(intent.getAction().equals("ACTION_CONTAINER_CLOSE_2")){
							
							refreshUser();
							
							if(userLogin != null && userLogin.getToken() != null){
								crm_gold(userLogin.getToken());
								egc_balance(userLogin.getToken());
								crm_tagOrdered(userLogin.getToken());
							}
							
						}else if(intent.getAction().equals("ACTION_JPUSH_MSG")){
																
							String jsonStr = intent.getExtras().getString("option");
							jpushShowMsg(jsonStr);
							JPushPlugin.notificationMsg=null;
							
						}else if(intent.getAction().equals("ACTION_MSG_CLOSE")){
													
							if(userLogin != null && userLogin.getToken() != null){
								user_msg();
							}
							
						}else if(intent.getAction().equals("ACTION_SPLASH_END")){
							
							timerSendcodeHandler.sendEmptyMessage(0);
							
						}else if(intent.getAction().equals("ACTION_DOWN_GIFT_1")){
							
							birthType=1;
							
							HomeManager.getInstance().gotoLogin(HomeV2Activity.this.homeActivity);	
							
						}else if(intent.getAction().equals("ACTION_DOWN_GIFT_2")){
							
							try{
								//领取完成->直接到卡包，记录标志位
								HomeManager.getInstance().openCardBag(HomeV2Activity.this.homeActivity);	
								birthType=0;
								
							}catch(Exception ex){
								ex.printStackTrace();
							}
							
						}else if(intent.getAction().equals("ACTION_SHRUNNING_WORKOUT")){
						
							try {
								//上传krun-workout
								krun_workout();
							} catch (Exception e) {
								e.printStackTrace();
							}

						}else if(intent.getAction().equals("ACTION_GAMES99_DECR")){
						
							try {
								
								if(HomeV2Activity.this.userLogin != null && StringUtils.isNotEmpty(HomeV2Activity.this.userLogin.getToken())){
									
									Bundle bundle = intent.getExtras();
									
									if(bundle != null && bundle.containsKey("option")){
										
										String jsonStr = bundle.getString("option");   //pure json
										
										if(jsonStr != null && jsonStr != ""){
											JSONObject option=new JSONObject(jsonStr);
											
											if(JSONUtils.isJsonHasKey(option, "uuid")){
												String uuid=option.getString("uuid");
												
												order_chance_decr(uuid, HomeV2Activity.this.userLogin.getToken());
												
											}
											
										}
										
									}
								}
								
							} catch (Exception e) {
								e.printStackTrace();
							}

						}else if(intent.getAction().equals("ACTION_APPMODULE_COMPLETE")){
												
							try {
								
								HomeManager.getInstance().isInitRN=true;
																
								if(StringUtils.isNotEmpty(rn_pageiconsph_param)){
									
									HomeManager.getInstance().openReactActivityOrGrid(homeActivity,rn_pageiconsph_param);
									
									rn_pageiconsph_param=null;
								}else{
									
									if(rn_js_action != null){
										HomeManager.getInstance().sysSchemeAction(homeActivity,rn_js_action,
												HomeManager.getInstance().getParseUriJsonByJson(homeActivity, rn_js_action));
									}
																		
								}
								
							} catch (Exception e) {
								e.printStackTrace();
							}

						}else if(intent.getAction().equals("ACTION_CLOSE_EVALUATE_DIALOG")){
							
							try{
								if(homeEvaluateDialog!=null){
									if(homeEvaluateDialog.isShowing()){
										homeEvaluateDialog.dismiss();
									}
								}
								
								if(homeEvaluateDialog2!=null){
									if(homeEvaluateDialog2.isShowing()){
										homeEvaluateDialog2.dismiss();
									}
								}
							}catch(Exception ex){
								ex.printStackTrace();
							}

						}else if(intent.getAction().equals("ACTION_SYSTEM_GC")){
							
							home_handler.sendEmptyMessageDelayed(10006, 2500);
							
						}else if(intent.getAction().equals("ACTION_H5_JUMPURI")){
							
							try{
								
								String jsonStr = intent.getExtras().getString("option");
								JSONObject json=new JSONObject(jsonStr);
								
								HomeManager.getInstance().sysSchemeAction(homeActivity,HomeManager.getInstance().getNewTpaction(homeActivity,json),HomeManager.getInstance().getParseUriJsonByJson(homeActivity, json));

							}catch(Exception ex){
								ex.printStackTrace();
							}
							
						}
						else if(intent.getAction().equals("ACTION_RNWEBVIEW_JUMPURI")){
							
							try{
								
								String option = intent.getExtras().getString("option");
								
								SourceType souceType =  new SourceType();
								souceType.setU(option);
								souceType.setSid(UUID.randomUUID().toString());
								LoganUtils.writeLog(souceType, LoganType.LoganTypeOther0,false);

							}catch(Throwable ex){
								ex.printStackTrace();
							}
							
						}else if(intent.getAction().equals("ACTION_FINISH_SECOND_VIDEO")){
							try{
							    isShowSecondFloorVideoView = false;
							
							}catch(Throwable ex){
								ex.printStackTrace();
							}
						}

				}
			};
			
			if (Build.VERSION.SDK_INT >= 33) {
				this.registerReceiver(mCommandReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				this.registerReceiver(mCommandReceiver, intentFilter);
			}
		
	}
	
	
}
