/*
 * Handles calls from a Cordova web page. execute matches the action name and passes the first JSON
 * argument to a handler. A handler may open a native screen, call a backend through HomeManager or
 * LoginManager, or answer at once. Deferred actions (login, openReactNative when the page stays
 * open, getAddress) keep their callback in the shared field mCallbackContext. That callback is
 * answered later by the receiver built in initReceiver or by onActivityResult, which clear the
 * field after replying. Only one callback is held, so a second deferred call before the first is
 * answered replaces it; network-backed calls keep theirs inside their IHttpRep listener.
 */
package com.bellelor.brandkfc.cordova.plugin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.SocialJsonUtil;
import com.hp.belderia.service.IStorageManager;
import com.bellelor.android.cityselected.CitySelectedActivity;
import com.bellelor.android.cityselected.Content;
import com.bellelor.android.cityselected.GsonTools;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.services.ReactNativeManager;
import com.bellelor.android.superkfc.ui.AddressListActivity;
import com.bellelor.android.superkfc.ui.CommonVedioPlug2Activity;
import com.bellelor.android.superkfc.ui.CommonVedioPlugActivity;
import com.bellelor.android.superkfc.vo.CrmPlaceCoupon;
import com.bellelor.android.superkfc.utils.SytemUtil;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.CallbackContext;
import com.pelverix.cordova.LoganCordovaManager;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;

public class BizManager extends CordovaPlugin  {
	public static final String COMMAND_LOGIN = "login";// 登录

	public static final String COMMAND_GETBEACONINFO = "getBeaconInfo";// beacon
	public static final String COMMAND_THIRDPARTYLOGIN = "thirdPartyLogin";// 第三方推荐码登录
	public static final String COMMAND_OPENLOCALHTML = "openLocalHtml";// 应用内打开本地html
	public static final String COMMAND_SHRUNNING = "SHRunning";// 不处理，交给父类
	public static final String COMMAND_OPENNATIVE = "openNative";// 打开本地页面
	public static final String COMMAND_OPENNEARSTORES = "openNearStores";//打开附近门店
	public static final String COMMAND_SENDCOUPON = "sendCoupon";//领优惠券
	public static final String COMMAND_PLAYVIDEO = "playVideo";//播放视频
	public static final String COMMAND_GETADDRESS = "getAddress";//省市区选择
	public static final String COMMAND_OPENRN = "openReactNative";//RN页面
	public static final String COMMAND_OPENYRWEBCHAT = "openYRWebChat";//在线客服聊天

	/**
	 * Callback waiting for a deferred answer. It is set before the screen opens and cleared after
	 * the reply, so a broadcast or activity result that arrives with no pending call is ignored.
	 */
	private CallbackContext mCallbackContext;
	
	/**
	 * Every handler receives the project CallbackContext wrapping Cordova's callback. Each handler
	 * returns true, meaning the action was taken. An exception, or an action that matches none,
	 * ends in super.execute, which in CordovaPlugin returns false so Cordova reports the action as
	 * unknown.
	 */
	@Override
	public boolean execute(String action, JSONArray args,
			final org.apache.cordova.CallbackContext callbackContext)
			throws JSONException {
		try {
			LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(), action, args, "yum.biz");
			CallbackContext context = new CallbackContext(callbackContext);
			LogUtils.i("applog", "------web_url,"
					+ SmartStorageManager.getProperty("KEY_SYSWEB_URL",
							cordova.getActivity()));
			// Actions up to playVideo are matched ignoring case; getAddress, openReactNative and
			// openYRWebChat use equals and must match exactly.
			if (COMMAND_LOGIN.equalsIgnoreCase(action)) {
				return login(args, context);
			} else if (COMMAND_GETBEACONINFO.equalsIgnoreCase(action)) {
				return getBeaconInfo(args, context);
			} else if (COMMAND_THIRDPARTYLOGIN.equalsIgnoreCase(action)) {
				return thirdPartyLogin(args, context);
			} else if (COMMAND_OPENLOCALHTML.equalsIgnoreCase(action)) {
				return openLocalHtml(args, context);
			} else if (COMMAND_OPENNATIVE.equalsIgnoreCase(action)) {
				return openNative(args, context);
			} else if (COMMAND_OPENNEARSTORES.equalsIgnoreCase(action)) {
				return openNearStores(args, context);
			} else if (COMMAND_SENDCOUPON.equalsIgnoreCase(action)) {
				return sendCoupon(args, context);
			} else if (COMMAND_PLAYVIDEO.equalsIgnoreCase(action)) {
				return playVideo(args, context);
			}
			else if(COMMAND_GETADDRESS.equals(action)){
				return getAddress(args, context);
			}
			else if(COMMAND_OPENRN.equals(action)){
				return openRN(args, context);
			}else if (COMMAND_OPENYRWEBCHAT.equals(action)) {
				return openYRWebChat(args, context);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.execute(action, args, callbackContext);
	}

    /**
     * The whole param object becomes the RN activity's launch data. A missing param or an empty
     * pageName gets an ERROR result with code -1. needClose decides whether this web activity is
     * finished after the launch or stays and waits for ACTION_RN_CLOSE through initReceiver.
     */
    private boolean openRN(JSONArray args, CallbackContext callbackContext){
    	try {
			mCallbackContext = callbackContext;
			//{"param":{"pageName":"/","pointname":"CMPmyrights/CMPmyrights"},"needClose":true}
			JSONObject option = new JSONObject(args.getString(0));
			// Without param the error is sent and the else branch is skipped, so nothing opens;
			// execution still reaches the final return true.
			if (!option.has("param")) {
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, SocialJsonUtil.toJSONObject(cordova.getActivity(),-1,"error",null)));
				mCallbackContext = null;
			}else {
				JSONObject jsonObject = option.getJSONObject("param");
				if (!jsonObject.has("pageName") || TextUtils.isEmpty(jsonObject.getString("pageName"))) {
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, SocialJsonUtil.toJSONObject(cordova.getActivity(),-1,"error",null)));
					mCallbackContext = null;
					return true;
				}
				// A missing needClose, or one that cannot be read as a boolean, gives true;
				// optBoolean also accepts the strings "true" and "false".
				boolean needClose = option.optBoolean("needClose", true);
				ReactNativeManager.getInstance().openRNActivity(cordova.getActivity(),"main", jsonObject.toString(),"2");
				LogUtils.i("applog", "------closeCordova,"+needClose);
				if (needClose) {
					// No receiver is registered on this path, so nothing answers the stored
					// callback after the launch.
					cordova.getActivity().finish();
				} else {
					// 监听自定义广播
					initReceiver();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	
    	return true;
    	
    }
    
    /**
     * Receiver created by initReceiver; each call there replaces it with a new instance. The
     * RN-close and login/register branches unregister it through this field after they reply.
     */
    BroadcastReceiver loginCommandReceiver;//广播实例对象
    /*
     * 监听广播事件
     */
    public void initReceiver() {
    	IntentFilter intentFilter=new IntentFilter();
    	intentFilter.addAction("ACTION_RN_CLOSE");//关闭rn界面
    	intentFilter.addAction("ACTION_USER_LOGIN");//登录成功
    	intentFilter.addAction("ACTION_USER_REGIST");//注册成功
    	intentFilter.addAction("ACTION_USER_LOGIN_CANCLE");//取消登录

    	loginCommandReceiver=new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				LogUtils.i("applog", "------intent.getAction(),"+intent.getAction());
				// RN close replies OK with code 0 and the intent's option string as data, then
				// unregisters. Unlike the login branches, it does not clear mCallbackContext.
				if(intent.getAction().equals("ACTION_RN_CLOSE")){
					 try {
						 if (mCallbackContext != null) {
	                		 
								 // The option extra is passed on as the sender gave it; if it is
								 // absent, the data is null.
								 String option = intent.getStringExtra("option");
								 mCallbackContext.sendPluginResult(new PluginResult(org.apache.cordova.PluginResult.Status.OK,
											SocialJsonUtil.toJSONObject(cordova.getActivity(), 0,"success", option)));
								 if (cordova.getActivity() != null
										 && loginCommandReceiver!=null) {
									 cordova.getActivity().unregisterReceiver(loginCommandReceiver);
								 }
						   
						 }
					 } catch (Exception e) {
						 e.printStackTrace();
					 }
				}else if (intent.getAction().equals("ACTION_USER_LOGIN")
						||intent.getAction().equals("ACTION_USER_REGIST")) {
					 if (mCallbackContext != null) {
					   			// The logged-in user is read from the storage service looked up by
					   			// name. A non-empty KEY_USER value is sent as a plain string;
					   			// otherwise an empty JSON object is sent. Both use status OK, so
					   			// the page must tell success from failure by the payload.
					   			IStorageManager smartStorageManager = (IStorageManager) BeldeRia
						  					.singleton().getServiceLocator()
						  					.lookupService("STORAGE_SERVICE");
		            	String key_user = smartStorageManager.getProperty("KEY_USER");
		    			LogUtils.i("applog", "------mActivityEventListener,KEY_USER,"
		    					+ key_user);
		    			if (!TextUtils.isEmpty(key_user)) {
		    				mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, key_user));
		    				try {
								if (cordova.getActivity() != null
										&& loginCommandReceiver!=null) {
									 cordova.getActivity().unregisterReceiver(loginCommandReceiver);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
		    			} else {
		    				mCallbackContext.sendPluginResult(new PluginResult(org.apache.cordova.PluginResult.Status.OK,
		    						new JSONObject()));
		    				try {
								if (cordova.getActivity() != null
										&& loginCommandReceiver!=null) {
									 cordova.getActivity().unregisterReceiver(loginCommandReceiver);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
		    			}
	
		    			// Cleared after either branch, so a later login or register broadcast
		    			// cannot answer the same callback a second time.
		    			mCallbackContext = null;
					 }
		    	 } else if (intent.getAction().equals("ACTION_USER_LOGIN_CANCLE")) {
					 if (mCallbackContext != null) {
						 mCallbackContext.sendPluginResult(new PluginResult(org.apache.cordova.PluginResult.Status.OK,
									new JSONObject()));
					 }

	    			mCallbackContext = null;
				}
			}
		};
    	//注册广播接收指定action消息
    	if (cordova.getActivity() != null
				&& loginCommandReceiver!=null) {
    		SytemUtil.registerOwnReceiver(cordova.getActivity(), loginCommandReceiver, intentFilter);
		}
    }
    
	/**
	 * Opens CitySelectedActivity and keeps the callback; args are not read. The answer is sent
	 * later from onActivityResult, which reads the callback from mCallbackContext.
	 */
	private boolean getAddress(JSONArray args, CallbackContext callbackContext) {
		CordovaActivity activity = (CordovaActivity) this.cordova
				.getActivity();
		Intent intent = new Intent(cordova.getActivity(),
				CitySelectedActivity.class);
		// Request code 3 must match the branch in onActivityResult that parses the CITYSELECTED
		// extra.
		cordova.startActivityForResult((CordovaPlugin) this, intent,
				3);
		cordova.setActivityResultCallback(this);
		mCallbackContext = callbackContext;

		return true;
	}



	/*
	 * 登陆
	 */
	private boolean login(JSONArray args, CallbackContext callbackContext)
			throws JSONException {
		// The callback is stored before the login screen opens and the receiver is registered
		// after it. The answer comes from the login, register or cancel broadcast, not from this
		// method.
		mCallbackContext = callbackContext;
		
		HomeManager.getInstance().gotoLogin(cordova.getActivity());
		
		// 监听自定义广播
		initReceiver();

		return true;
	}
	
	/*
	 * 打开本地页面（目前不做任何跳转）
	 */
	private boolean openNative(JSONArray args, CallbackContext callbackContext) throws JSONException {

		// A missing code, or one that is not a string, throws and is caught below. In every case
		// no result is sent back to the page.
		try {
			LogUtils.i("applog", "------openNative,"
					+ args.toString());
			JSONObject json = new JSONObject(args.getString(0));
			String param = (String) json.get("code");
			if (param != null && param.equals("1356")) {

			} else if (param != null && param.equals("888")) {

			} else if (param != null && param.equals("2121")) {

			} else if (param != null && param.equals("1260")) {

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return true;
	}
	/**
	 * Reads the keywords string from args[0] and opens AddressListActivity with it. No result is
	 * ever sent; on error the exception is only printed.
	 */
	private boolean openNearStores(JSONArray args, CallbackContext callbackContext) throws JSONException{

		try {
			LogUtils.i("applog", "------openNearStores,"
					+ args.toString());
			JSONObject json = new JSONObject(args.getString(0));
			// keywords
			String keywords = (String) json.get("keywords");
			gotoAddressListActivity(keywords);//附近门店界面
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return true;
	}

	/**
	 * Needs string fields token and activityId in args[0]. A missing or non-string field throws
	 * and is answered with ERROR -1; otherwise the answer comes later from the crm_placeCoupon
	 * listener.
	 */
	private boolean sendCoupon(JSONArray args, CallbackContext callbackContext) throws JSONException{

		try {
			LogUtils.i("applog", "------sendCoupon,"
					+ args.toString());
			JSONObject json = new JSONObject(args.getString(0));
			// activityId
			String token = (String) json.get("token");
			String activityId = (String) json.get("activityId");
			crm_placeCoupon(callbackContext,token,activityId);
		} catch (Exception ex) {
			ex.printStackTrace();
			callbackContext
			.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, SocialJsonUtil.toJSONObject(cordova.getActivity(),-1,"error", null)));
		}
		return true;
	}

	/**
	 * isVertical 1 opens CommonVedioPlugActivity and any other integer opens
	 * CommonVedioPlug2Activity; both get the whole argument object as the option extra. OK code 0
	 * is sent right after the launch, not when playback ends. A missing isVertical makes getInt
	 * throw and sends ERROR -1.
	 */
	private boolean playVideo(JSONArray args, CallbackContext callbackContext) throws JSONException{

		try {
			LogUtils.i("applog", "------playVideo,"
					+ args.toString());
			JSONObject json = new JSONObject(args.getString(0));
			int isVertical = json.getInt("isVertical");
			if (isVertical == 1) {//竖屏
				gotoCommonVedioPlugActivity(json.toString());
			}else {//横屏
				gotoCommonVedioPlug2Activity(json.toString());
			}
			callbackContext
			.sendPluginResult(new PluginResult(PluginResult.Status.OK, SocialJsonUtil.toJSONObject(cordova.getActivity(),0,"success", null)));
		} catch (Exception ex) {
			ex.printStackTrace();
			callbackContext
			.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, SocialJsonUtil.toJSONObject(cordova.getActivity(),-1,"error", null)));
		}
		return true;
	}

	/**
	 * Starts the screen from the Cordova activity without asking for a result, so nothing flows
	 * back to the page from it.
	 */
	public void gotoCommonVedioPlugActivity(String option) {
		Intent intent = new Intent(cordova.getActivity(), CommonVedioPlugActivity.class);
		intent.putExtra("option", option);
		cordova.getActivity().startActivity(intent);
	}
	
	public void gotoCommonVedioPlug2Activity(String option) {
		Intent intent = new Intent(cordova.getActivity(), CommonVedioPlug2Activity.class);
		intent.putExtra("option", option);
		cordova.getActivity().startActivity(intent);
	}
	
	
	/**
	 * The keywords are wrapped as JSON, for example keywords "store" becomes {"keywords":"store"}.
	 */
	public void gotoAddressListActivity(String keywords) {//附近门店打开方式
		Intent intent = new Intent(cordova.getActivity(), AddressListActivity.class);
		intent.putExtra("option", getAddressListOption(keywords));
		cordova.getActivity().startActivity(intent);
	}

	/**
	 * A null keywords removes the key, so the result is "{}". null is returned only if building
	 * the object throws.
	 */
	public String getAddressListOption(String keywords) {
		try {
			JSONObject option = new JSONObject();
			option.put("keywords", keywords);
			return option.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

		/**
		 * Passes the string token from args[0] to user_token. A parse failure or missing token
		 * answers ERROR -1 at once; otherwise the answer comes from the network listener.
		 */
		private boolean thirdPartyLogin(JSONArray args, final CallbackContext callbackContext) throws JSONException {
			try {
                LogUtils.i("applog", "------thirdPartyLogin,"+ args.toString());
        		JSONObject option  = new JSONObject(args.getString(0));
						String token = (String) option.get("token");
						user_token(token,callbackContext);
				} catch (Exception e) {
					e.printStackTrace();
					callbackContext
					.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, SocialJsonUtil.toJSONObject(cordova.getActivity(),-1,"error", null)));
				}
			return true;
		}
		
		
		/**
		 * LoginManager.user_token is called and the answer is sent from the listener.
		 * getUserLoginJson returns an array whose element 0 is parsed as an integer status and
		 * whose element 1 is the payload. Status 0 with a non-null user from getUserLogin gives OK
		 * "login success"; anything else gives ERROR -1.
		 */
		public void user_token(String token,final CallbackContext callbackContext) {
			LoginManager.getInstance().user_token(cordova.getActivity(), token, new IHttpRep() {
			@Override
			public void onComplete(String jsonStr) {
						LogUtils.i("applog", "user_token------------onComplete,"+ jsonStr);
						String[] resultolse = LoginManager.getInstance().getUserLoginJson(cordova.getActivity(),
								jsonStr, 2, null);
						if (Integer.valueOf(resultolse[0]) == 0) {
							if (LoginManager.getInstance().getUserLogin(resultolse[1]) != null) {
								callbackContext
								.sendPluginResult(new PluginResult(PluginResult.Status.OK, SocialJsonUtil.toJSONObject(cordova.getActivity(),0,"login success", null)));
							} else {
								callbackContext
								.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, SocialJsonUtil.toJSONObject(cordova.getActivity(),-1,"error", null)));
							}
						} else {
							callbackContext
							.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, SocialJsonUtil.toJSONObject(cordova.getActivity(),-1,"error", null)));
						}
					}

			@Override
			public void onError(String[] response) {
						// Only response[1] is logged; the page always gets ERROR -1 without the
						// server's message.
						LogUtils.i("applog", "user_token------onError," +response[1] );
						callbackContext
						.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, SocialJsonUtil.toJSONObject(cordova.getActivity(),-1,"error", null)));
					}
		});	
	}
    
	/**
	 * The page gets OK with data {"couponCode": code} only when the parsed status is 0 and the
	 * returned CrmPlaceCoupon has a non-empty coupon code. Any other outcome gets ERROR -1,
	 * including a null parse result, a missing code or a network error.
	 */
	public void crm_placeCoupon(final CallbackContext callbackContext,String token,String activityId) {
		HomeManager.getInstance().crm_placeCoupon(cordova.getActivity(), token, activityId,new IHttpRep() {
			@Override
			public void onComplete(String jsonStr) {
						LogUtils.i("applog", "------------onComplete,crm_placeCoupon,"+ jsonStr);
						String[] resultolse = HomeManager.getInstance().getCrmPlaceCouponJson(cordova.getActivity(),
								jsonStr, 2);
						if (resultolse!=null && Integer.valueOf(resultolse[0]) == 0) {
							
							CrmPlaceCoupon crmPlaceCoupon = HomeManager.getInstance().getCrmPlaceCoupon(
									resultolse[1]);
							if (crmPlaceCoupon!=null && StringUtils.isNotEmpty(crmPlaceCoupon.getCouponCode())) {
				 				// result is created before put, so if put threw, the page would
				 				// still get an object, only without couponCode.
				 				JSONObject result = null;
				 				try {
									result = new JSONObject();
									result.put("couponCode", crmPlaceCoupon.getCouponCode());

								} catch (Exception e) {
									e.printStackTrace();
								}
                            callbackContext
							.sendPluginResult(new PluginResult(PluginResult.Status.OK, SocialJsonUtil.toJSONObject(cordova.getActivity(),0,"success", result)));
							} else {
								callbackContext
								.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, SocialJsonUtil.toJSONObject(cordova.getActivity(),-1,"error", null)));
							}
						} else {
							callbackContext
							.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, SocialJsonUtil.toJSONObject(cordova.getActivity(),-1,"error", null)));
						}
					}

			@Override
			public void onError(String[] response) {
						LogUtils.i("applog", "------onError,crm_placeCoupon," +response[1] );
						callbackContext
						.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, SocialJsonUtil.toJSONObject(cordova.getActivity(),-1,"error", null)));
					}
		});	
	}
    
    
    /*
	 * 获取beacon信息
	 */
	private boolean getBeaconInfo(JSONArray args, CallbackContext callbackContext)
			throws JSONException {
		// Answers OK with an empty JSON object on both the normal path and the catch path; args
		// are not read.
		try {
			LogUtils.i("applog", "------getBeaconInfo,");
			JSONObject json = new JSONObject();
			callbackContext.sendPluginResult(new PluginResult(org.apache.cordova.PluginResult.Status.OK, json));
		} catch (Exception e) {
			e.printStackTrace();
			
			JSONObject json = new JSONObject();
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, json));

		}
		return true;
	}
	
	
	/*
	 * 应用内打开本地html
	 */
	private boolean openLocalHtml(JSONArray args, final CallbackContext callbackContext)
			throws JSONException {
		// Optional fields are htmlName (default empty), title (default 详情) and showTitleBar
		// (default 1). An empty htmlName opens nothing and sends no result, and a name rejected by
		// isInsideLocalHtmlFolder gets ERROR -1. Otherwise the file opens from the beldeRia asset
		// folder in HomeManager's local container, and no success result is sent.
		try {
			LogUtils.i("applog", "------openLocalHtml,"+ args.toString());
			JSONObject json  = new JSONObject(args.getString(0));
			  String htmlName = "";
			  if (JSONUtils.isJsonHasKey(json, "htmlName")) {
				  htmlName = json.getString("htmlName");
			  }
			  String title = "详情";
			  if (JSONUtils.isJsonHasKey(json, "title")) {
				  title = json.getString("title");
			  }
			  int showTitleBar = 1;//1：有（默认），0：无
			  if (JSONUtils.isJsonHasKey(json, "showTitleBar")) {
				  showTitleBar = json.getInt("showTitleBar");
			  }
			
            if (StringUtils.isNotEmpty(htmlName)) {
            	if (!isInsideLocalHtmlFolder(htmlName)) {
            		callbackContext
            		.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, SocialJsonUtil.toJSONObject(cordova.getActivity(),-1,"error", null)));
            		return true;
            	}
            	// htmlName is appended unchanged, so any query or fragment it carries stays in the
            	// URL; only the check above strips them.
            	String originalUrl = "file:///android_asset/beldeRia/"+htmlName;
            	// showTitleBar 0 gives false, and any other value, such as the default 1, gives
            	// true; this is the value openLocalContainer receives.
            	boolean hidenTitleBar=true;
            	if (showTitleBar!=0) {
            		hidenTitleBar=true;
				}else {
					hidenTitleBar=false;
				}
				HomeManager.getInstance().openLocalContainer(cordova.getActivity(),originalUrl,hidenTitleBar,title);
				
			}
			} catch (Exception e) {
				e.printStackTrace();
				callbackContext
				.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, SocialJsonUtil.toJSONObject(cordova.getActivity(),-1,"error", null)));
			}
			
		
		return true;
	}
	
	/**
	 * Cuts the name at the first ? or #, URL-decodes it, splits it on / and \, and rejects any
	 * segment that is .. after trimming. Example: "a/b.html?x=1#top" has ? at 8 and # at 12, so
	 * end is 8 and "a/b.html" passes. "%2e%2e/x.html" decodes to "../x.html" and fails.
	 */
	private static boolean isInsideLocalHtmlFolder(String htmlName) {
		String path = htmlName;
		int end = path.length();
		int query = path.indexOf('?');
		int fragment = path.indexOf('#');
		if (query >= 0) {
			end = Math.min(end, query);
		}
		if (fragment >= 0) {
			end = Math.min(end, fragment);
		}
		path = path.substring(0, end);
		try {
			// A malformed escape such as a lone % makes decode throw, which counts as rejection.
			// decode also turns + into a space.
			path = URLDecoder.decode(path, "UTF-8");
		} catch (Exception e) {
			return false;
		}
		// The regex is one character class matching a forward slash or a backslash. Empty segments
		// from leading or doubled separators are allowed.
		for (String segment : path.split("[/\\\\]")) {
			if ("..".equals(segment.trim())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Opens the link from args[0], or the fixed default when link is absent, in HomeManager's
	 * system container titled 客服. It answers OK code 0 once that call returns. If opening throws,
	 * the inner catch prints it and sends nothing; only a parse failure of args[0] answers ERROR
	 * -1.
	 */
	private boolean openYRWebChat(JSONArray args, final CallbackContext callbackContext)
			throws JSONException {
		try {
			LogUtils.i("applog", "------openYRWebChat,"+ args.toString());
			JSONObject json  = new JSONObject(args.getString(0));
			String link = "";
			if (JSONUtils.isJsonHasKey(json, "link")) {
				link = json.getString("link");
			}else {
				link = "http://chat.example/robot/onlineService.html?sysNum=YOUR_SYS_NUM&sourceId=349";
			}
			try {
				HomeManager.getInstance().openSysContainer(cordova.getActivity(),
						link, false, "客服");
				callbackContext
				.sendPluginResult(new PluginResult(PluginResult.Status.OK, SocialJsonUtil.toJSONObject(cordova.getActivity(),0,"success", null)));

			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
				e.printStackTrace();
				callbackContext
				.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, SocialJsonUtil.toJSONObject(cordova.getActivity(),-1,"error", null)));
			}
	

	return true;
}

	/**
	 * Cordova delivers results here for activities this plugin started. Request code 2 reports a
	 * login: RESULT_OK gives code 0 "login success" and RESULT_CANCELED gives code -2, both with
	 * status OK. Request code 3 carries the city chosen in CitySelectedActivity.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (2 == requestCode && mCallbackContext != null){
			CordovaActivity activity = (CordovaActivity) this.cordova
					.getActivity();
			if (resultCode == Activity.RESULT_OK) {
				mCallbackContext.sendPluginResult(new PluginResult(org.apache.cordova.PluginResult.Status.OK,
						SocialJsonUtil.toJSONObject(cordova.getActivity(), 0,"login success", null)));
			} else if (resultCode == Activity.RESULT_CANCELED) {
				mCallbackContext.sendPluginResult(new PluginResult(org.apache.cordova.PluginResult.Status.OK,
						SocialJsonUtil.toJSONObject(cordova.getActivity(), -2,"login cancel", null)));
			}
			mCallbackContext = null;
			super.onActivityResult(requestCode, resultCode, data);
		}else if (3 == requestCode){//选择省市
			// A city result that arrives with no pending callback is dropped.
			if(mCallbackContext == null){
				return;
			}
			if (resultCode == Activity.RESULT_OK) {
				// The CITYSELECTED extra string becomes the data. If it is not a valid JSON
				// object, the data is null but OK code 0 is still sent.
				String jsonStr = data.getStringExtra("CITYSELECTED");
				Content content = GsonTools.changeGsonToBean(jsonStr, Content.class);
				JSONObject result=null;
				try {
					result = new JSONObject(jsonStr);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mCallbackContext.sendPluginResult(new PluginResult(org.apache.cordova.PluginResult.Status.OK,
						SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "Result_Success", result)));
			} else if (resultCode == Activity.RESULT_CANCELED) {
				mCallbackContext.sendPluginResult(new PluginResult(org.apache.cordova.PluginResult.Status.OK,
						SocialJsonUtil.toJSONObject(cordova.getActivity(), -2, "cancel", null)));
			}

			// Cleared for every result code, including ones other than OK and CANCELED, which send
			// no answer.
			mCallbackContext = null;
		}
	}
	
}
