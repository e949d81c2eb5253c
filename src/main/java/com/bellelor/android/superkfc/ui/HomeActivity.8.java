package com.bellelor.android.superkfc.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.RequestListener;
import com.smart.sdk.android.lang.StringUtils;
import com.smart.sdk.android.storage.SmartStorageManager;
import com.belderia.android.date.DateTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.reactnative.ReactActivity;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.vo.ActionParam;
import com.bellelor.android.superkfc.vo.CouponCity;
import com.bellelor.android.superkfc.vo.Home;
import com.pelverix.kfc.android.homeprovider.model.HomeApp;
import com.bellelor.android.superkfc.vo.HomeMerger;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.bellelor.android.superkfc.vo.UserMsg;
import java.util.List;
import org.json.JSONObject;

/**
 * 主页
 * 
 */
@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class HomeActivity extends FragmentActivity {
	// Static reference to the running activity; the listeners and dialogs in this class use it as
	// their Context.
	public static HomeActivity homeActivity = null;
	AlertDialog.Builder builder = null;// 登出提醒 对话框
	private UserLogin userLogin = null;
	
	private View view_01;// 引入文件
	private View view_02;// 引入文件
	
	
	private Home home = null;
	List<UserMsg> userMsgsAll = null;
	// 首页混合数据版本处理Handler
	private Handler home_merger_v_Handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				home_merger_json();
				break;
			}
		}
	};
	// 首页信息处理
	private Handler homeHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Runs for every message code, so HomeManager gets the current home even on 100000,
			// which may still be the preloaded copy or null.
			HomeManager.getInstance().home = home;// 首页处理
			switch (msg.what) {
			default:
				break;
			}
		}
	};

	private void user_token_validAlertDialog() {
		// A non-null builder means a logout dialog is already showing, so repeated token failures
		// never stack dialogs.
		if (builder == null) {
			builder = new AlertDialog.Builder(homeActivity);
			// Not cancelable, so the user must press a button; only the buttons reset builder,
			// which lets a later expiry show the dialog again.
			builder.setCancelable(false);
			builder.setMessage("你在其他地方登录，或者登录已过期。");
			builder.setTitle("用户登出提醒");
			builder.setNegativeButton("【重新登录】",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Both buttons log the user out; this one also opens login first.
							gotoLogin();
							builder = null;
							clearUser();
							refreshNumber();
						}
					});
			builder.setPositiveButton("【忽略 】",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							builder = null;
							clearUser();
							refreshNumber();
						}
					});
			builder.show();// 显示对话框
		}
	}

	private void clearUser() {
		LoginManager.getInstance().clearUser(homeActivity);// 清除当前用户信息
		refreshUser();// 更新用户信息显示
	}
	
	// token 登录保活
	public void user_token_extend(String token) {
		LoginManager.getInstance().user_token_extend(
				homeActivity, token, new RequestListener() {
					@Override
					public void onComplete(String response) {
						// Mode 2 parses the network response. Element 0 must be a numeric status
						// string, or Integer.valueOf throws.
						String[] rq_registered = LoginManager.getInstance().getUserLoginJson(homeActivity, response, 2, "");

						if (Integer.valueOf(rq_registered[0]) == 0) {
							userLogin = LoginManager.getInstance().getUserLogin(rq_registered[1]);
							// Falls back to the stored login when the response carries no parsable
							// user.
							if (userLogin == null) {
								userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
							}
						} 
					}

					// On a network error userLogin keeps its previous value.
					@Override
					public void onError(HttpException e) {

					}
				});
	}

	// 判断是否是 每天第一次token_extend
	private boolean isFistTokenExtend() {
		boolean isFlag = false;
		String today = DateTools.getDataYMD();// 获取当前日期
		String yesterday = SmartStorageManager.getProperty(
				"KEY_HOME_TOKEN_EXTEND", homeActivity);
		// Writes today's date as a side effect, so only the first call per day returns true. Any
		// change in the date string counts as a new day.
		if (TextUtils.isEmpty(yesterday) || !today.equals(yesterday)) {
			SmartStorageManager.setProperty("KEY_HOME_TOKEN_EXTEND", today, homeActivity);
			isFlag = true;
		}
		return isFlag;
	}

	//订单处理 是否需要 订单 商品评论
	public void order_comment(String token) {
		if (HomeManager.getInstance().isdo_order_comment(homeActivity)) {
			// 保存本次 订单评论 时间戳
			SmartStorageManager
					.setProperty("KEY_ORDERCOMMENT_TS",
							String.valueOf(System.currentTimeMillis()),
							homeActivity);
			HomeManager.getInstance().order_comment(homeActivity, token,
					new RequestListener() {
						@Override
						public void onComplete(String response) {
						}

						@Override
						public void onError(HttpException e) {

						}
					});
		}

	}
	
	// 用户通知 消息, 失败时读取本地缓存
	public void user_msg() {
		// Skipped entirely when no user or token is present.
		if (userLogin != null && StringUtils.isNotEmpty(userLogin.getToken())) {
			HomeManager.getInstance().user_msg(
					homeActivity,
					userLogin.getToken(),
					new RequestListener() {
						@Override
						public void onComplete(String response) {
							String[] rq_registered = HomeManager.getInstance().getUserMsgJson(homeActivity, response, 2);
							// Message 0 follows a parsed list and 100000 a null list; a non-zero
							// status falls back to the mode 1 read with no response.
							if (Integer.valueOf(rq_registered[0]) == 0) {
								userMsgsAll = HomeManager.getInstance().getUserMsgs(homeActivity, rq_registered[1]);
								if (userMsgsAll != null) {
									Message msg = new Message();
									msg.what = 0;
									user_msgHandler.sendMessage(msg);
								} else {// 用户信息 异常
									Message msg = new Message();
									msg.what = 100000;
									user_msgHandler.sendMessage(msg);
								}
							} else {// 用户信息 异常
								rq_registered = HomeManager.getInstance()
										.getUserMsgJson(homeActivity, null, 1);
								// If that fallback status is also non-zero, no message is sent.
								if (Integer.valueOf(rq_registered[0]) == 0) {
									userMsgsAll = HomeManager.getInstance()
											.getUserMsgs(homeActivity,
													rq_registered[1]);
									if (userMsgsAll != null) {
										Message msg = new Message();
										msg.what = 0;
										user_msgHandler.sendMessage(msg);
									} else {
										Message msg = new Message();
										msg.what = 100000;
										user_msgHandler.sendMessage(msg);
									}
								}
							}
						}

						@Override
						public void onError(HttpException e) {
							// Network errors go straight to the mode 1 read, with the same
							// 0/100000 codes.
							String[] rq_registered = HomeManager.getInstance()
									.getUserMsgJson(homeActivity, null, 1);
							if (Integer.valueOf(rq_registered[0]) == 0) {
								userMsgsAll = HomeManager.getInstance()
										.getUserMsgs(homeActivity,
												rq_registered[1]);
								if (userMsgsAll != null) {
									Message msg = new Message();
									msg.what = 0;
									user_msgHandler.sendMessage(msg);
								} else {
									Message msg = new Message();
									msg.what = 100000;
									user_msgHandler.sendMessage(msg);
								}
							}
						}
					});
		}
	}
	//头像点击事件 - 设置
	public void faceClick(){
		Intent intent = new Intent(this, ReactActivity.class);
		intent.putExtra("page", "SETTING");
		startActivity(intent);
	}
	//会员码点击事件 跳转到会员码详情
	public void mycodeClick() {
		// Reloads the login on each click instead of trusting the field, which may be stale.
		userLogin = LoginManager.getInstance().geUserLogin(homeActivity);// 获取登陆用户信息
		if (userLogin == null) {
			gotoLogin();
		}else {
			try {
				// Any exception while reading userCode is only logged, with no toast.
				if (userLogin != null && userLogin.getTpsu() != null) {
					gotoMycodeActivity(userLogin.getTpsu().getString("userCode"));
				} else {
					Toast.makeText(homeActivity, "您没有会员码", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	//签到
	public void mysignClick() {
		try {
			userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
			if (userLogin == null) {
				gotoLogin();
			} else {
				String rst = "kfcapplinkurl://menu/pageiconsph?type=1&pagename=sign";
				// Passes only the query part, here "type=1&pagename=sign".
				String param = rst.substring(rst.indexOf("?") + 1);
				HomeManager.getInstance().openReactActivityOrGrid(homeActivity,
						param);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//余额点击事件 跳转到余额详情
	public void myYuClick() {
		try{
			// Uses the cached userLogin field, not a fresh read. If home is still null the call
			// throws and is only logged.
			if (userLogin == null) {
				gotoLogin();
			}else{
				JSONObject action = HomeManager.getInstance().getAction(home.getBalance());
				if (action != null) {
					HomeManager.getInstance().sysAction(homeActivity, action,new ActionParam(false, "详情"));
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	//消息点击事件 跳转到我的消息列表
	public void myMsgClick() {
		try{
			gotoMsg();
			TCAgent.onEvent(homeActivity, "HS_MSG_Click", "HS_MSG_Click");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	//AI助手点击
	public void myAiClick() {
		try{
			gotoAi();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	//客服
	public void myKefuClick(){
		try {
			userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
			if(userLogin != null){
				// The service page opens only after camera permission is granted; a denial shows a
				// toast and nothing else.
				PermissionsUtil.requestPermission(getApplication(),
						new PermissionListener() {
							@Override
							public void permissionGranted(String[] permission) {
								try{
									HomeManager.getInstance().openSysContainer(homeActivity,"http://aiservices.example/robot/onlineService.html?sysNum=1542364865373375&sourceId=349",false,"客服");
								}catch (Exception e){
									e.printStackTrace();
								}
							}

							@Override
							public void permissionDenied(String[] permission) {
								Toast.makeText(homeActivity,"请去设置中，开启您的相机权限！",Toast.LENGTH_LONG).show();
							}
						}, Manifest.permission.CAMERA);
			}else {
				gotoLogin();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//配送
	public void myDeliveryClick() {
		try{
			JSONObject action = HomeManager.getInstance().getActionForMwos(homeMerger.getMwos());
			if(action != null){
				HomeManager.getInstance().sysAction(homeActivity,action,new ActionParam(false, "详情",1));
			}
			
			// The delivery red-dot flag is stored per phone number and is cleared even when no
			// action was found.
			if (userLogin != null) {// 配送 首页红色提示点处理
				SmartStorageManager.setProperty("KEY_DELIVERY_HONGBAO"
						+ userLogin.getPhone(), "false", homeActivity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//预点餐
	public void myPreOrderClick() {
		try{
			JSONObject action = HomeManager.getInstance().getActionForMwos(homeMerger.getsAppPreorder());
			if(action != null){
				HomeManager.getInstance().sysAction(homeActivity,action,new ActionParam(false, "详情",2));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//K金 点击事件
	public void myKgoldClick() {
		try {
			if (userLogin == null) {
				gotoLogin();
			}else {
				JSONObject action = HomeManager.getInstance().getAction(home.getKgold());
				// The action only gates the click; the page opened is always the CRM page on tab
				// 1.
				if (action != null) {
					Intent intent = new Intent(this, ReactActivity.class);
					intent.putExtra("page", "CRM");
					intent.putExtra("tab", "1");
					startActivity(intent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//VKGOLD 点击事件
	public void myVKgold() {
		try {
			if (userLogin == null) {
				gotoLogin();
			} else {
				String rst = "kfcapplinkurl://menu/pageiconsph?type=1&pagename=kMallCollection&pageId=collection_id_20181123";
				// Query part only:
				// "type=1&pagename=kMallCollection&pageId=collection_id_20181123".
				String param = rst.substring(rst.indexOf("?") + 1);
				HomeManager.getInstance().openReactActivityOrGrid(homeActivity,param);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//全部订单
	public void myOrderClick(){
		try {
			// 跳转到我的订单列表页面
			if (userLogin == null) {
				gotoLogin();
			} else {
				Intent intent = new Intent(this,ReactActivity.class);
				intent.putExtra("page", "orderHome");
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 查找XML文件布局View
	 */
	private View getView(int id){
		// Any id other than 0 or 1 returns view_01.
		View view = view_01;
		switch(id){
			case 0:
				view = view_01;
				break;
			case 1:
				view = view_02;
				break;
		}
		return view;
	}

	// -预加载首页配置信息
	public void init_home() {

		// Reads synchronously with mode 1 and no response, and sends no handler message; home
		// stays null when nothing is returned.
		String res_home = HomeManager.getInstance().getHomeJson(homeActivity,
				null, 1);
		if (res_home != null && res_home != "") {
			home = HomeManager.getInstance().getHomeList(homeActivity, res_home);
		}
	}

	// --加载首页配置信息,失败时读取本地缓存
	public void home() {
       HomeManager.getInstance().home(homeActivity, new RequestListener() {
            @Override
            public void onError(HttpException e) {
                String res_home = HomeManager.getInstance().getHomeJson(homeActivity, null, 1);
                if (res_home != null && res_home != "") {
                    home = HomeManager.getInstance().getHomeList(homeActivity, res_home);
                    Message msg = new Message();
                    msg.what = 0;
                    homeHandler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 100000;
                    homeHandler.sendMessage(msg);
                }
            }
            @Override
            public void onComplete(String response) {
            	// Mode 2 parses the network response. When that gives nothing, the mode 1 read is
            	// tried before 100000 is sent.
            	String res_home = HomeManager.getInstance().getHomeJson(homeActivity, response ,2);
            	if(res_home != null && res_home != ""){
            		home = HomeManager.getInstance().getHomeList(homeActivity,res_home);
            		Message msg = new Message();
            		msg.what = 0;
            		homeHandler.sendMessage(msg);
				}else {//处理网络异常
					res_home = HomeManager.getInstance().getHomeJson(homeActivity, null, 1);
					if(res_home != null && res_home != ""){
						home = HomeManager.getInstance().getHomeList(homeActivity,res_home);
						Message msg = new Message();
						msg.what = 0;
						homeHandler.sendMessage(msg);
					}else {
						Message msg = new Message();
						msg.what = 100000;
						homeHandler.sendMessage(msg);
					}
				}
            }
        });
	}

	CouponCity couponCity = null;//城市列表

	//rn 加载首页可用城市列表
	public void home_rnCouponCity() {
		HomeManager.getInstance().home_rnCouponCity(homeActivity,
				new RequestListener() {
					@Override
					public void onComplete(String response) {
						if(!TextUtils.isEmpty(response)) {
							couponCity = HomeManager.getInstance().getCouponCitys(homeActivity,response);
						}
					}

					@Override
					public void onError(HttpException e) {
					}
				});
	}

	// --判断 CouponCity 城市是否是 RN 营销 城市
	private boolean isRnCouponCity() {
		boolean isFlag = false;
		// Returns false until home_rnCouponCity has filled couponCity.
		if (couponCity != null && couponCity.getCities() != null
				&& couponCity.getCities().length > 0) {
			for (int i = 0; i < couponCity.getCities().length; i++) {
				// getCityId is called again on every pass; the first match ends the loop.
				if (couponCity.getCities()[i].equals(HomeManager.getInstance()
						.getCityId(homeActivity, null, 1))) {
					isFlag = true;
					break;
				}
			}
		}
		return isFlag;
	}

	HomeApp homeApp = null;

	// 加载首页混合数据版本, 失败时读取本地混合数据
	public void home_merger_v(){
		HomeManager.getInstance().home_merger_v(homeActivity,
				new RequestListener() {
					@Override
					public void onComplete(String response) {
						// Only a successful version fetch reaches home_merger_v_Handler, which
						// goes on to home_merger_json().
						if(!TextUtils.isEmpty(response)) {
							homeApp = HomeManager.getInstance().getHomeApp(homeActivity,response);
							if(homeApp != null){
								Message msg = new Message();
								msg.what = 0;
								home_merger_v_Handler.sendMessage(msg);
							} else {// 数据 异常
								Message msg = new Message();
								msg.what = 100000;
								home_merger_v_Handler.sendMessage(msg);
							}
						} else {// 无数据
							Message msg = new Message();
							msg.what = 100000;
							home_merger_v_Handler.sendMessage(msg);
						}
					}

					@Override
					public void onError(HttpException e) {
						//异常获取默认数据
						String res_home_merger_json = HomeManager.getInstance().gethome_mergerJson(homeActivity, null, 1,"");
						if(res_home_merger_json != null && res_home_merger_json != ""){
							homeMerger = HomeManager.getInstance().gethome_merger(homeActivity,res_home_merger_json);
							Message msg = new Message();
							msg.what = 0;
							home_merger_json_Handler.sendMessage(msg);
						} else {// 数据 异常
							Message msg = new Message();
							msg.what = 100000;
							home_merger_json_Handler.sendMessage(msg);
						}
					}
				});
	}

	HomeMerger homeMerger = null;
	//查询本地 JSON 首页混合数据
	public void init_home_merger() {
		//预加载首页混合数据(中间数据+主要数据)
		String res_home_merger_json = HomeManager.getInstance().gethome_mergerJson(homeActivity, null, 1,"");
		if(res_home_merger_json != null && res_home_merger_json != ""){
			homeMerger = HomeManager.getInstance().gethome_merger(homeActivity,res_home_merger_json);
		}
	}

	// Like init_home_merger, but also signals home_merger_json_Handler with 0. It sends nothing
	// when no local data is found.
	public void local_home_merger(){
		String res_home_merger_json = HomeManager.getInstance().gethome_mergerJson(homeActivity, null, 1,"");
		if(res_home_merger_json != null && res_home_merger_json != ""){
			homeMerger = HomeManager.getInstance().gethome_merger(homeActivity,res_home_merger_json);
			Message msg = new Message();
			msg.what = 0;
			home_merger_json_Handler.sendMessage(msg);
		}
	}
	
}
