/*
 * A Cordova plugin that takes social actions from the web layer, passes them to a WeChat service
 * found through a service locator, and sends the outcome back as JSON. execute matches the action
 * name case-insensitively, wraps Cordova's callback in the app's own CallbackContext, and calls
 * one handler, which reads its options from the first element of args. Sharing opens a dialog
 * whose choices pick the share target. Bind, unbind and login reach the service only for site
 * "wechat", and the availability handlers reply with fixed lists. openWechatMini sends a
 * mini-program launch request through an IWXAPI created once and kept in a field.
 */
package com.bellelor.brandkfc.cordova.plugin;

import android.app.Activity;
import android.content.Intent;

import com.hp.belderia.AppKeyUtils;
import com.hp.belderia.IServiceLocator;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.SocialJsonUtil;
import com.hp.belderia.domain.ClientResult;
import com.hp.belderia.service.ISocialService;
import com.hp.belderia.service.impl.TencentWeiXinService;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.bellelor.android.superkfc.services.KidsManager;
import com.bellelor.android.superkfc.ui.CommonSocialDialog;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.CallbackContext;
import com.pelverix.cordova.LoganCordovaManager;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Social extends CordovaPlugin { 
	/**
	 * Action names that execute compares case-insensitively against the incoming action string.
	 */
	public static final String CMD_BIND             = "bind";
	public static final String CMD_UNBIND           = "unbind";
	public static final String CMD_IS_BOUND         = "isBound";
	public static final String CMD_SHARE_TO         = "shareTo";
	public static final String CMD_FOLLOW           = "follow";
	public static final String CMD_LOGIN            = "login";
	public static final String CMD_AVAILABLEBINDSITE= "availableBindSite";
	public static final String CMD_AVAILABLELOGINSIT= "availableLoginSite";
	public static final String CMD_AVAILABLESHARESITE= "availableShareSite";
	public static final String CMD_AVAILABLESITE     = "availableSite";
	public static final String OPEN_WECHAT_MINI = "openWechatMini";
	
	/**
	 * Site identifiers, compared case-insensitively against the "site" option and returned as
	 * entries in the availability lists; the ".session" and ".moment" forms appear only in
	 * doShareTo2 and availableShareSite.
	 */
	public static final String SNS_TENCENT_WEICHAT  = "wechat";
	public static final String SNS_TENCENT_WEICHAT_1  = "wechat.session";
	public static final String SNS_TENCENT_WEICHAT_2  = "wechat.moment";
	public static final String SNS_DOUBAN           = "douban";
	public static final String SNS_SINA             = "sina";
	public static final String SNS_TENCENT_QWEIBO   = "qweibo";
	public static final String SNS_TENCENT_QQ       = "qq";
	public static final String SNS_TENCENT_QZONE    = "qzone";
	public static final String SNS_RENREN           = "renren";
	
	private CallbackContext mCallbackContext;
	

	
	/**
	 * The dialog most recently shown by openRuleDialog, kept so that the next share request can
	 * stop it before opening a new one.
	 */
	CommonSocialDialog commonSocialDialog;
	/**
	 * Returns true for each recognised action once its handler has been called; the handler sends
	 * its result later, often from an asynchronous listener. Unmatched actions, and any exception
	 * thrown while dispatching (printed, then swallowed), go on to super.execute with the original
	 * Cordova callback.
	 */
	@Override
	public boolean execute(String action, JSONArray args, org.apache.cordova.CallbackContext callbackContext) throws JSONException {
		try{
			// Each call is reported to the Logan manager under the "belderia.social" name
			// before it is dispatched.
			LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(), action, args, "belderia.social");
		
		// Handlers take the app's CallbackContext type, so each call gets one wrapper, and every
		// listener started for that call replies through it.
		CallbackContext callbackContextWrapper = new CallbackContext(callbackContext);
		// Logs the stored web URL property and the raw arguments for every action, before the
		// action is matched.
		LogUtils.i("applog","------web_url,"+SmartStorageManager.getProperty("KEY_SYSWEB_URL", cordova.getActivity()));
		LogUtils.i("applog","------args,"+args.toString());
		if (CMD_BIND.equalsIgnoreCase(action)) {
			this.doBind(args, callbackContextWrapper);
			return true;
		} else if (CMD_UNBIND.equalsIgnoreCase(action)) {
			this.doUnBind(args, callbackContextWrapper);
			return true;
		} else if (CMD_IS_BOUND.equalsIgnoreCase(action)) {
			this.isBound(args, callbackContextWrapper);
			return true;
		} else if (CMD_SHARE_TO.equalsIgnoreCase(action)) {
			this.doShareTo(args, callbackContextWrapper);
			return true;
		} else if (CMD_FOLLOW.equalsIgnoreCase(action)) {
			this.doFollow(args, callbackContextWrapper);
			return true;
		} else if (CMD_LOGIN.equalsIgnoreCase(action)) {
			this.doLogin(args, callbackContextWrapper);
			return true;
		} else if(CMD_AVAILABLELOGINSIT.equalsIgnoreCase(action)){
			this.availableLoginSite(args, callbackContextWrapper);
			return true;
		}else if(CMD_AVAILABLEBINDSITE.equalsIgnoreCase(action)){
			this.availableBindSite(args, callbackContextWrapper);
			return true;
		}else if(CMD_AVAILABLESHARESITE.equalsIgnoreCase(action)){
			this.availableShareSite(args, callbackContextWrapper);
			return true;
		}else if(CMD_AVAILABLESITE.equalsIgnoreCase(action)){
			this.availableSite(args, callbackContextWrapper);
			return true;
		} else if(OPEN_WECHAT_MINI.equalsIgnoreCase(action)){
			openWechatMini(args, callbackContextWrapper);
			return true;
		}
		} catch (Exception e){
			e.printStackTrace();
		}
		// Reached both for unknown actions and when a handler throws during dispatch.
		return super.execute(action, args, callbackContext);
	}
	/**
	 * Null until the first openWechatMini call creates it, then reused by later calls.
	 */
	private IWXAPI api;
	
	/**
	 * Only defers to the base class; no request codes are handled here.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	
	/**
	 * Reads content and imagePath with optString, so missing keys give empty strings. A result is
	 * sent only when the user picks a choice in the dialog or cancels it. Any exception while the
	 * options are read or the dialog is opened, such as an empty args array, sends a
	 * JSON_EXCEPTION result instead.
	 */
	private void doShareTo(JSONArray args, final CallbackContext callbackContext) {
		
		try {
			final JSONObject opts = args.getJSONObject(0);
			final String content = opts.optString("content");
			final String imagePath = opts.optString("imagePath");
			final int scene;
			// optInt alone would give 0 for a missing key, so the key test is what makes the
			// default 1: {"content":"hi"} gives scene 1, while {"scene":2} gives 2.
			if(JSONUtils.isJsonHasKey(opts, "scene")){
				scene = opts.optInt("scene");
			}else{
				scene = 1;
			}
			
			// Held in a final local so that the dialog callbacks, which run after this method
			// returns, can look the service up when the user makes a choice.
			final IServiceLocator sLocator = BeldeRia.singleton().getServiceLocator();
			// The scene is handed to the dialog too, and the callbacks below use it to decide
			// whether a follow-up report is sent after a successful share.
			openRuleDialog(cordova.getActivity(), new CommonSocialDialog.ISocialDialog() {
				
				@Override
				public void shareToWechatSmall() {
					ISocialService snsService = null;
					snsService = (ISocialService) sLocator.lookupService("TENCENT_WEIXIN_SERVICE");
					if (snsService != null) {
						// 0: share to a WeChat session
						snsService.share(content, imagePath, 0, cordova.getActivity(), opts  , 
										new ISocialService.CallbackListener() {	
							// Success with no details: may start the follow-up report, then
							// replies with a generated client result of code 0 and no data.
							@Override
							public void onSuccess() {
								try {
									// The follow-up shares_wx_app request is made only when scene
									// is 2 and opts has "parameter". Its outcome is only logged,
									// and the reply below is sent right after the request starts,
									// not when it ends. Any exception from the request is printed,
									// so the success reply still goes out.
									if(scene == 2 && JSONUtils.isJsonHasKey(opts, "parameter")){
										JSONObject object = opts.optJSONObject("parameter");
										KidsManager.getInstance().shares_wx_app(cordova.getActivity(),object , new IHttpRep() {
											
											@Override
											public void onError(String[] args) {
												LogUtils.i("applog",
														"shareToWechatSession------onError,"+args[1]);
											}
											
											@Override
											public void onComplete(String info) {
												LogUtils.i("applog",
														"shareToWechatSession------------onComplete,"+info);
											}
										});
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								callbackContext.sendPluginResult(new PluginResult(
										PluginResult.Status.OK, ClientResult.generateClientResult(
												cordova.getActivity(),
												0, null).toJSONObject()));
								
							}

						

							@Override
							public void onFail(int errorCode, String errorMessage, JSONObject opt) {
								// The service's error code, message and options are turned into
								// the error payload by SocialJsonUtil; no follow-up report is made
								// on failure.
								JSONObject object = SocialJsonUtil.toJSONObject(cordova.getActivity(), errorCode , errorMessage , opt);
								callbackContext.sendPluginResult(new PluginResult(
										PluginResult.Status.ERROR, object));
							}

							@Override
							public void onSuccess(int code, String msg, JSONObject json) {
								try {
									if(scene == 2 && JSONUtils.isJsonHasKey(opts, "parameter")){
										JSONObject object = opts.optJSONObject("parameter");
										KidsManager.getInstance().shares_wx_app(cordova.getActivity(),object , new IHttpRep() {
											
											@Override
											public void onError(String[] args) {
												LogUtils.i("applog",
														"shareToWechatSession------onError,"+args[1]);
											}
											
											@Override
											public void onComplete(String info) {
												LogUtils.i("applog",
														"shareToWechatSession------------onComplete,"+info);
											}
										});
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								JSONObject object = SocialJsonUtil.toJSONObject(cordova.getActivity(), code , msg , json);
								callbackContext.sendPluginResult(new PluginResult(
										PluginResult.Status.OK, object));
							}
							
							
						} , null);
					}
				}
				
				@Override
				public void shareToWechatSession() {
					ISocialService snsService = null;
					snsService = (ISocialService) sLocator.lookupService("TENCENT_WEIXIN_SERVICE");
					if (snsService != null) {
						snsService.share(content, imagePath, 0, cordova.getActivity(), opts , 
										new ISocialService.CallbackListener() {
							@Override
							public void onSuccess() {
								try {
									if(scene == 2 && JSONUtils.isJsonHasKey(opts, "parameter")){
										JSONObject object = opts.optJSONObject("parameter");
										KidsManager.getInstance().shares_wx_app(cordova.getActivity(),object , new IHttpRep() {
											
											@Override
											public void onError(String[] args) {
												LogUtils.i("applog",
														"shareToWechatSession------onError,"+args[1]);
											}
											
											@Override
											public void onComplete(String info) {
												LogUtils.i("applog",
														"shareToWechatSession------------onComplete,"+info);
											}
										});
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								callbackContext.sendPluginResult(new PluginResult(
										PluginResult.Status.OK, ClientResult.generateClientResult(
												cordova.getActivity(),
												0, null).toJSONObject()));
								
							}

							@Override
							public void onFail(int errorCode, String errorMessage, JSONObject opt) {
								JSONObject object = SocialJsonUtil.toJSONObject(cordova.getActivity(), errorCode , errorMessage , opt);
								callbackContext.sendPluginResult(new PluginResult(
										PluginResult.Status.ERROR, object));
							}

							@Override
							public void onSuccess(int code, String msg, JSONObject json) {
								try {
									if(scene == 2 && JSONUtils.isJsonHasKey(opts, "parameter")){
										JSONObject object = opts.optJSONObject("parameter");
										KidsManager.getInstance().shares_wx_app(cordova.getActivity(),object , new IHttpRep() {
											
											@Override
											public void onError(String[] args) {
												LogUtils.i("applog",
														"shareToWechatSession------onError,"+args[1]);
											}
											
											@Override
											public void onComplete(String info) {
												LogUtils.i("applog",
														"shareToWechatSession------------onComplete,"+info);
											}
										});
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								JSONObject object = SocialJsonUtil.toJSONObject(cordova.getActivity(), code , msg , json);
								callbackContext.sendPluginResult(new PluginResult(
										PluginResult.Status.OK, object));
							}
							
							
						} , null);
					}
				}
				
				@Override
				public void shareToWechatMoment() {
					ISocialService snsService = null;
					snsService = (ISocialService) sLocator.lookupService("TENCENT_WEIXIN_SERVICE");
					if (snsService != null) {
						// 1: share to WeChat moments
						snsService.share(content, imagePath, 1, cordova.getActivity(), opts, 
										new ISocialService.CallbackListener() {
							@Override
							public void onSuccess() {
								try {
									if(scene == 2 && JSONUtils.isJsonHasKey(opts, "parameter")){
										JSONObject object = opts.optJSONObject("parameter");
										KidsManager.getInstance().shares_wx_app(cordova.getActivity(),object , new IHttpRep() {
											
											@Override
											public void onError(String[] args) {
												LogUtils.i("applog",
														"shareToWechatSession------onError,"+args[1]);
											}
											
											@Override
											public void onComplete(String info) {
												LogUtils.i("applog",
														"shareToWechatSession------------onComplete,"+info);
											}
										});
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, ClientResult.generateClientResult(
										cordova.getActivity(), 0,
										null).toJSONObject()));
							}
							
							@Override
							public void onFail(int errorCode, String errorMessage, JSONObject opt) {
								JSONObject object = SocialJsonUtil.toJSONObject(cordova.getActivity(), errorCode , errorMessage , opt);
								callbackContext.sendPluginResult(new PluginResult(
										PluginResult.Status.ERROR, object));
							}

							@Override
							public void onSuccess(int code, String msg, JSONObject json) {
								try {
									if(scene == 2 && JSONUtils.isJsonHasKey(opts, "parameter")){
										JSONObject object = opts.optJSONObject("parameter");
										KidsManager.getInstance().shares_wx_app(cordova.getActivity(),object , new IHttpRep() {
											
											@Override
											public void onError(String[] args) {
												LogUtils.i("applog",
														"shareToWechatSession------onError,"+args[1]);
											}
											
											@Override
											public void onComplete(String info) {
												LogUtils.i("applog",
														"shareToWechatSession------------onComplete,"+info);      
											}
										});
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								JSONObject object = SocialJsonUtil.toJSONObject(cordova.getActivity(), code , msg , json);
								callbackContext.sendPluginResult(new PluginResult(
										PluginResult.Status.OK, object));
							}
							
							
						} , null);
					}
				}
				
				@Override
				public void shareToSina() {
				}
				
				@Override
				public void cancel() {
					// Cancelling is reported with ERROR status and code -2, with no extra data.
					JSONObject object = SocialJsonUtil.toJSONObject(cordova.getActivity(), -2 , "取消分享" , null);
					callbackContext.sendPluginResult(new PluginResult(
							PluginResult.Status.ERROR, object));
				}
			}, scene);
			
		} catch (Exception e) {
			// Catches every exception, not just JSONException, because the dialog is opened inside
			// this try block.
			callbackContext.sendPluginResult(new PluginResult(
					PluginResult.Status.JSON_EXCEPTION));
		}
	}
	
	/**
	 * Stops any earlier dialog before the new one is shown, then stores the new one, so only one
	 * dialog from this plugin is tracked at a time.
	 */
	private void openRuleDialog(Activity context , CommonSocialDialog.ISocialDialog socialDialog, int scene){
		if(commonSocialDialog != null){
			commonSocialDialog.stop();
		}
		commonSocialDialog = CommonSocialDialog.show(context, true, socialDialog,scene);
	}

	/**
	 * Chooses the target from the "site" option directly, with no dialog and no scene follow-up.
	 * "site" is read with getString, so a missing key sends JSON_EXCEPTION. Only "wechat.session"
	 * (target 0) and "wechat.moment" (target 1) call the service.
	 */
	@SuppressWarnings("unused")
	private void doShareTo2(JSONArray args, final CallbackContext callbackContext) {
		
		try {
			JSONObject opts = args.getJSONObject(0);
			String site = opts.getString("site");
			String content = opts.optString("content");
			String imagePath = opts.optString("imagePath");
			
			IServiceLocator sLocator = BeldeRia.singleton().getServiceLocator();
			if (SNS_SINA.equalsIgnoreCase(site)) {
				
			} else if (SNS_TENCENT_WEICHAT_1.equalsIgnoreCase(site)) {
				ISocialService snsService = null;
				snsService = (ISocialService) sLocator.lookupService("TENCENT_WEIXIN_SERVICE");
				if (snsService != null) {
					snsService.share(content, imagePath,
							0,
							cordova.getActivity(), opts , 
							new ISocialService.CallbackListener() {
								
								@Override
								public void onSuccess() {
									callbackContext.sendPluginResult(new PluginResult(
													PluginResult.Status.OK,ClientResult.generateClientResult(
																						cordova.getActivity(),
																	0,
																	null).toJSONObject()));
								}

								@Override
								public void onFail(int errorCode, String errorMessage, JSONObject opt) {
									JSONObject object = SocialJsonUtil.toJSONObject(cordova.getActivity(), errorCode , errorMessage , opt);
									callbackContext.sendPluginResult(new PluginResult(
											PluginResult.Status.ERROR, object));
								}

								@Override
								public void onSuccess(int code, String msg, JSONObject json) {
									JSONObject object = SocialJsonUtil.toJSONObject(cordova.getActivity(), code , msg , json);
									callbackContext.sendPluginResult(new PluginResult(
											PluginResult.Status.OK, object));
								}
							},null);
				}
			} else if (SNS_TENCENT_WEICHAT_2.equalsIgnoreCase(site)) {
				ISocialService snsService = null;
				snsService = (ISocialService) sLocator.lookupService("TENCENT_WEIXIN_SERVICE");
				if (snsService != null) {
					snsService.share(content, imagePath, 1,  cordova.getActivity(),opts, 
							new ISocialService.CallbackListener() {
								
								@Override
								public void onSuccess() {
									callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, ClientResult.generateClientResult(
											cordova.getActivity(), 0,
											null).toJSONObject()));
								}
								
								@Override
								public void onFail(int errorCode, String errorMessage, JSONObject opt) {
									JSONObject object = SocialJsonUtil.toJSONObject(cordova.getActivity(), errorCode , errorMessage , opt);
									callbackContext.sendPluginResult(new PluginResult(
											PluginResult.Status.ERROR, object));
								}

								@Override
								public void onSuccess(int code, String msg, JSONObject json) {
									JSONObject object = SocialJsonUtil.toJSONObject(cordova.getActivity(), code , msg , json);
									callbackContext.sendPluginResult(new PluginResult(
											PluginResult.Status.OK, object));
								}
								
								
							} ,null);
				}
			} else if (SNS_DOUBAN.equalsIgnoreCase(site)) {
				
			}else if (SNS_TENCENT_QWEIBO.equalsIgnoreCase(site)) {
				cordova.getThreadPool().execute(new Runnable() {
					
					@Override
					public void run() {

					}
				});
			} else if (SNS_TENCENT_QQ.equalsIgnoreCase(site)) {
			
			} else if (SNS_TENCENT_QZONE.equalsIgnoreCase(site)) {
			
			} else if (SNS_RENREN.equalsIgnoreCase(site)) {
				
			}
		} catch (JSONException e) {
			callbackContext.sendPluginResult(new PluginResult(
					PluginResult.Status.JSON_EXCEPTION));
		}
	}
	
	@SuppressWarnings("unused")
	private void doFollow(JSONArray args, final CallbackContext callbackContext) {
		
	}
	
	/**
	 * Replies with OK status whenever the service answers, and the bound state sits in the
	 * payload: true when the service reports success, false when it reports failure. "qq" and
	 * "qzone" are answered false at once, without the service. A missing "site" key sends
	 * JSON_EXCEPTION.
	 */
	private void isBound(JSONArray args, final CallbackContext callbackContext) {
		try {
			JSONObject opts = args.getJSONObject(0);
			String site = opts.getString("site");
			
			IServiceLocator sLocator = BeldeRia.singleton().getServiceLocator();
			if (SNS_SINA.equalsIgnoreCase(site)) {
				
			} else if (SNS_TENCENT_WEICHAT.equalsIgnoreCase(site)) {
				ISocialService snsService = null;
				snsService = (ISocialService) sLocator.lookupService("TENCENT_WEIXIN_SERVICE");
				if (snsService != null) {
					snsService.isBound(new ISocialService.CallbackListener() {
						@Override
						public void onSuccess() {
							JSONObject resultObject = SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "success", true);
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, resultObject));
						}
						
						@Override
						public void onFail(int code, String msg, JSONObject json) {
							// The service's failure code and message are dropped, and code 0 with
							// false is reported, so a failed check still reaches the page as an OK
							// result.
							JSONObject resultObject = SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "error", false);
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, resultObject));
						}

						@Override
						public void onSuccess(int code, String msg, JSONObject json) {
							// The detailed success form passes the service's own code, message and
							// JSON through unchanged.
							JSONObject resultObject = SocialJsonUtil.toJSONObject(cordova.getActivity(), code, msg, json);
							callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, resultObject));
						}
					},cordova.getActivity() ,opts);
				}
			} else if (SNS_TENCENT_QZONE.equalsIgnoreCase(site)) {
				JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "error", false);
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
			} else if (SNS_TENCENT_QQ.equalsIgnoreCase(site)) {
				JSONObject obj = SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "error", false);
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
			}else if (SNS_TENCENT_QWEIBO.equalsIgnoreCase(site)) {
				
			} else if (SNS_RENREN.equalsIgnoreCase(site)) {
				
			} else if (SNS_DOUBAN.equalsIgnoreCase(site)) {
				
			}
		} catch (JSONException e) {
			callbackContext.sendPluginResult(new PluginResult(
					PluginResult.Status.JSON_EXCEPTION));
		}
	}
	
	/**
	 * Only site "wechat" reaches the service, which gets the full opts. A failure is sent with
	 * ERROR status and the service's code and message.
	 */
	private void doUnBind(JSONArray args, final CallbackContext callbackContext) {
		try {
			JSONObject opts = args.getJSONObject(0);
			String site = opts.getString("site");
			IServiceLocator sLocator = BeldeRia.singleton().getServiceLocator();
			if (SNS_SINA.equalsIgnoreCase(site)) {
				
			} else if (SNS_TENCENT_WEICHAT.equalsIgnoreCase(site)) {
				ISocialService snsService = null;
				snsService = (ISocialService) sLocator.lookupService("TENCENT_WEIXIN_SERVICE");
				if (snsService != null) {
					snsService.unbind(new ISocialService.CallbackListener() {
						 
						@Override
						public void onSuccess() {
							callbackContext.sendPluginResult(new PluginResult(
									PluginResult.Status.OK,ClientResult.generateClientResult(
															cordova.getActivity(),
															0,
															null).toJSONObject()));
							
						}

						@Override
						public void onFail(int errorCode, String errorMessage, JSONObject opt) {
							JSONObject object = SocialJsonUtil.toJSONObject(cordova.getActivity(), errorCode , errorMessage , opt);
							callbackContext.sendPluginResult(new PluginResult(
									PluginResult.Status.ERROR, object));
						}

						@Override
						public void onSuccess(int code, String msg, JSONObject json) {
							JSONObject object = SocialJsonUtil.toJSONObject(cordova.getActivity(), code , msg , json);
							callbackContext.sendPluginResult(new PluginResult(
									PluginResult.Status.OK, object));
						}
					} , opts);
				}
			} else if (SNS_TENCENT_QZONE.equalsIgnoreCase(site)) {
				
			} else if (SNS_TENCENT_QQ.equalsIgnoreCase(site)) {
				
			}else if (SNS_TENCENT_QWEIBO.equalsIgnoreCase(site)) {
				cordova.getThreadPool().execute(new Runnable() {
					
					@Override
					public void run() {

					}
				});
			} else if (SNS_RENREN.equalsIgnoreCase(site)) {
				
			} else if (SNS_DOUBAN.equalsIgnoreCase(site)) {
				
			}
		} catch (JSONException e) {
			callbackContext.sendPluginResult(new PluginResult(
					PluginResult.Status.JSON_EXCEPTION));
		}
	}
	
	/**
	 * Reads only "site" from the first argument and hands the service the activity instead of the
	 * options.
	 */
	private void doBind(JSONArray args, final CallbackContext callbackContext) {
		
		try {
			String site = args.getJSONObject(0).getString("site");
			IServiceLocator sLocator = BeldeRia.singleton().getServiceLocator();
			if (SNS_SINA.equalsIgnoreCase(site)) {
				
			} else if (SNS_TENCENT_WEICHAT.equalsIgnoreCase(site)) {
				ISocialService snsService = null;
				snsService = (ISocialService) sLocator.lookupService("TENCENT_WEIXIN_SERVICE");
				if (snsService != null) {
					snsService.bind(new ISocialService.CallbackListener() {
	
						@Override
						public void onSuccess() {
							callbackContext.sendPluginResult(new PluginResult(
									PluginResult.Status.OK,ClientResult.generateClientResult(
															cordova.getActivity(),
															0,
															null).toJSONObject()));
							
						}

						@Override
						public void onFail(int errorCode, String errorMessage, JSONObject opt) {
							JSONObject object = SocialJsonUtil.toJSONObject(cordova.getActivity(), errorCode , errorMessage , opt);
							callbackContext.sendPluginResult(new PluginResult(
									PluginResult.Status.ERROR, object));
						}

						@Override
						public void onSuccess(int code, String msg, JSONObject json) {
							JSONObject object = SocialJsonUtil.toJSONObject(cordova.getActivity(), code , msg , json);
							callbackContext.sendPluginResult(new PluginResult(
									PluginResult.Status.OK, object));
						}
					} , cordova.getActivity());
				}
			} else if (SNS_TENCENT_QZONE.equalsIgnoreCase(site)) {
				
			} else if (SNS_TENCENT_QQ.equalsIgnoreCase(site)) {
				
			}else if (SNS_TENCENT_QWEIBO.equalsIgnoreCase(site)) {
				cordova.getThreadPool().execute(new Runnable() {
					
					@Override
					public void run() {

					}
				});
			} else if (SNS_RENREN.equalsIgnoreCase(site)) {
				
			} else if (SNS_DOUBAN.equalsIgnoreCase(site)) {
				
			}
		} catch (JSONException e) {
			callbackContext.sendPluginResult(new PluginResult(
					PluginResult.Status.JSON_EXCEPTION));
		}
	}
	
	/**
	 * Only site "wechat" reaches the service, which gets both the activity and the full opts.
	 * Results follow the same pattern as bind: OK for either success form, ERROR with the
	 * service's details on failure.
	 */
	private void doLogin(JSONArray args, final CallbackContext callbackContext) {
		try {
			JSONObject opts = args.getJSONObject(0);
			String site = opts.getString("site");
			IServiceLocator sLocator = BeldeRia.singleton().getServiceLocator();
			if (SNS_SINA.equalsIgnoreCase(site)) {
				
			} else if (SNS_TENCENT_WEICHAT.equalsIgnoreCase(site)) {
				ISocialService snsService = null;
				snsService = (ISocialService) sLocator.lookupService("TENCENT_WEIXIN_SERVICE");
				if (snsService != null) {
					snsService.login(new ISocialService.CallbackListener() {
						@Override
						public void onSuccess() {
							callbackContext.sendPluginResult(new PluginResult(
									PluginResult.Status.OK,ClientResult.generateClientResult(
															cordova.getActivity(),
															0,
															null).toJSONObject()));
						}
						@Override
						public void onFail(int errorCode, String errorMessage, JSONObject opt) {
							JSONObject object = SocialJsonUtil.toJSONObject(cordova.getActivity(), errorCode , errorMessage , opt);
							callbackContext.sendPluginResult(new PluginResult(
									PluginResult.Status.ERROR, object));
						}

						@Override
						public void onSuccess(int code, String msg, JSONObject json) {
							JSONObject object = SocialJsonUtil.toJSONObject(cordova.getActivity(), code , msg , json);
							callbackContext.sendPluginResult(new PluginResult(
									PluginResult.Status.OK, object));
						}
						
						
					} ,cordova.getActivity(),opts);
				}
			} else if (SNS_TENCENT_QZONE.equalsIgnoreCase(site)) {
				
			}else if (SNS_TENCENT_QWEIBO.equalsIgnoreCase(site)) {
				cordova.getThreadPool().execute(new Runnable() {
					
					@Override
					public void run() {
					}
				});
			} else if (SNS_TENCENT_QQ.equalsIgnoreCase(site)) {
				
			} else if (SNS_RENREN.equalsIgnoreCase(site)) {
				
			} else if (SNS_DOUBAN.equalsIgnoreCase(site)) {
				
			}
		} catch (JSONException e) {
			callbackContext.sendPluginResult(new PluginResult(
					PluginResult.Status.JSON_EXCEPTION));
		}
	}
	
	
	/**
	 * Unlike the other list handlers, this one checks the device: "wechat" is added only when the
	 * service reports it as available for the activity. If it is not, the list is
	 * ["sina","douban","renren","qweibo"].
	 */
	private void availableSite(JSONArray args, CallbackContext callbackContext){
		IServiceLocator sLocator = BeldeRia.singleton().getServiceLocator();
		JSONObject obj = new JSONObject();
		try {
			JSONArray array = new JSONArray();
			array.put(SNS_SINA);
			
			// The lookup result is cast to the concrete TencentWeiXinService so that isAvailable
			// can be called on it.
			TencentWeiXinService snsService = (TencentWeiXinService) sLocator.lookupService("TENCENT_WEIXIN_SERVICE");
			if(snsService.isAvailable(cordova.getActivity())){
				array.put(SNS_TENCENT_WEICHAT);
			}
			array.put(SNS_DOUBAN);
			array.put(SNS_RENREN);
			array.put(SNS_TENCENT_QWEIBO);
			// The reply envelope is content, an empty message and result 0. resultERROR uses the
			// same keys with result -1.
			obj.put("content", array );
			obj.put("message", "");
			obj.put("result", 0);
		} catch (JSONException e) {
			resultERROR(callbackContext , "error");
			e.printStackTrace();
		}
		LogUtils.i("applog","------availableSite,"+obj.toString());
		callbackContext.sendPluginResult(new PluginResult(
				PluginResult.Status.OK,obj));
	}
	
	/**
	 * A fixed list of six sites, the same on every device: QQ, Sina, WeChat, Douban, Renren and
	 * QWeibo, with no QZone.
	 */
	private void availableLoginSite(JSONArray args, CallbackContext callbackContext){
		JSONObject obj = new JSONObject();
		try {
			JSONArray array = new JSONArray();
			array.put(SNS_TENCENT_QQ);
			array.put(SNS_SINA);
			array.put(SNS_TENCENT_WEICHAT);
			array.put(SNS_DOUBAN);
			array.put(SNS_RENREN);
			array.put(SNS_TENCENT_QWEIBO);
			
			obj.put("content", array );
			obj.put("message", "");
			obj.put("result", 0);
		} catch (JSONException e) {
			resultERROR(callbackContext , "error");
			e.printStackTrace();
		}
		callbackContext.sendPluginResult(new PluginResult(
				PluginResult.Status.OK,obj));
	}
	
	/**
	 * A fixed list of seven sites, the login list plus QZone, in a different order.
	 */
	private void availableBindSite(JSONArray args, CallbackContext callbackContext){
		JSONObject obj = new JSONObject();
		try {
			JSONArray array = new JSONArray();
			array.put(SNS_TENCENT_QQ);
			array.put(SNS_SINA);
			array.put(SNS_TENCENT_WEICHAT);
			array.put(SNS_TENCENT_QZONE);
			array.put(SNS_TENCENT_QWEIBO);
			array.put(SNS_DOUBAN);
			array.put(SNS_RENREN);
			
			obj.put("content", array );
			obj.put("message", "");
			obj.put("result", 0);
		} catch (JSONException e) {
			resultERROR(callbackContext , "error");
			e.printStackTrace();
		}
		callbackContext.sendPluginResult(new PluginResult(
				PluginResult.Status.OK,obj));
	}
	
	/**
	 * A fixed list of eight sites, in which WeChat appears as separate session and moment targets
	 * rather than as "wechat".
	 */
	private void availableShareSite(JSONArray args, CallbackContext callbackContext){
		JSONObject obj = new JSONObject();
		try {
			JSONArray array = new JSONArray();
			array.put(SNS_TENCENT_QQ);
			array.put(SNS_SINA);
			array.put(SNS_TENCENT_WEICHAT_1);
			array.put(SNS_TENCENT_WEICHAT_2);
			array.put(SNS_TENCENT_QZONE);
			array.put(SNS_TENCENT_QWEIBO);
			array.put(SNS_DOUBAN);
			array.put(SNS_RENREN);
			
			obj.put("content", array );
			obj.put("message", "");
			obj.put("result", 0);
		} catch (JSONException e) {
			resultERROR(callbackContext , "error");
			e.printStackTrace();
		}
		callbackContext.sendPluginResult(new PluginResult(
				PluginResult.Status.OK,obj));
	}
	
	/**
	 * Sends the success envelope with an empty content object; a null callback makes it do
	 * nothing.
	 */
	private void doLoginOK(CallbackContext callbackContext){
		if(callbackContext != null){
			JSONObject obj = new JSONObject();
			try {
				obj.put("content", new JSONObject() );
				obj.put("message", "");
				obj.put("result", 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			callbackContext.sendPluginResult(new PluginResult(
					PluginResult.Status.OK,obj));
		}
	}
	
	
	/**
	 * Builds the error envelope: an empty content object, the given message and result -1, sent
	 * with ERROR status. A null callback is ignored.
	 */
	private void resultERROR(CallbackContext callbackContext , String msg){
		if(callbackContext != null){
			JSONObject obj = new JSONObject();
			try {
				obj.put("content", new JSONObject() );
				obj.put("message", msg);
				obj.put("result", -1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			callbackContext.sendPluginResult(new PluginResult(
					PluginResult.Status.ERROR,obj));
		}
	}
	/**
	 * The api is created on the calling thread before the task is queued, so the pool task always
	 * finds it set.
	 */
	private void openWechatMini(final JSONArray args, final CallbackContext callbackContext) {
		if (api == null) {
			api = WXAPIFactory.createWXAPI(cordova.getActivity(), AppKeyUtils.getTENCENT_WEIXin_APPKEY(), false);
		}
		
		// The request is built and sent on a Cordova pool thread, and the reply is sent from that
		// thread.
		cordova.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				try {
					LogUtils.i("applog","openWechatMini------args,"+args.toString());
					JSONObject opts = args.getJSONObject(0);
					// userName, path and miniProgramType are all read with getString, so a missing
					// key throws and the catch below sends the "error" envelope.
					String userName = opts.getString("userName");
					String path = opts.getString("path");
					String miniProgramType = opts.getString("miniProgramType");
					WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
					req.userName = userName;
					req.path = path;     // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
					// The string is mapped to the request field: "0" gives 0, "1" gives 1, and any
					// other value, such as "2" or "x", gives 2.
					if (miniProgramType.equals("0")) {
						req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
					} else if (miniProgramType.equals("1")) {
						req.miniprogramType = 1;
					} else {
						req.miniprogramType = 2;
					}

					api.sendReq(req);
					// The reply is the plain string "success", not the JSON envelope the other
					// handlers use.
					callbackContext.sendPluginResult(new PluginResult(
							PluginResult.Status.OK,"success"));
				} catch (Exception e) {
					resultERROR(callbackContext, "error");
				}
			}
		});
	}
}
