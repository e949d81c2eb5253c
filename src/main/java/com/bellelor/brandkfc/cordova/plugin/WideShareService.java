/*
 * Connects a web page to native sharing and to launching a mini program, as a Cordova plugin.
 * execute wraps the Cordova callback and dispatches to doShareTo or openWechatMini. doShareTo
 * opens a CommonSocialDialog through openRuleDialog, and the dialog's choice callbacks ask the
 * ISocialService registered as "TENCENT_WEIXIN_SERVICE" to share; that service's CallbackListener
 * events become PluginResults. The remaining private helpers (direct share, bind, unbind, login,
 * bound check and site lists) follow the same pattern of looking up the service and answering with
 * a content/message/result JSON. Two fields carry state between calls: the open dialog, and the
 * lazily built SDK api object.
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
import com.hp.belderia.service.ISocialService.CallbackListener;
import com.hp.belderia.service.impl.TencentWeiXinService;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.bellelor.android.superkfc.services.KidsManager;
import com.bellelor.android.superkfc.ui.CommonSocialDialog;
import com.bellelor.android.superkfc.ui.CommonSocialDialog.ISocialDialog;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.CallbackContext;
import com.pelverix.cordova.LoganCordovaManager;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.apache.cordova.PluginResult.Status;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WideShareService extends CordovaPlugin {
	/**
	 * Action names are compared case-insensitively in execute, and this one and CMD_SHARE_TO are
	 * the only two it dispatches.
	 */
	public static final String OPEN_WECHAT_MINI = "openWechatMini";
	public static final String CMD_SHARE_TO 			= "shareTo";
	/**
	 * Site keys are matched case-insensitively against the "site" field of the first argument by
	 * the site-based helpers below; the site-list replies repeat the same strings as literals.
	 */
	public static final String SNS_SINA					= "sina";
	public static final String SNS_TENCENT_WEICHAT		= "wechat";
	public static final String SNS_TENCENT_WEICHAT_1	= "wechat.session";
	public static final String SNS_TENCENT_WEICHAT_2	= "wechat.moment";
	public static final String SNS_TENCENT_QQ			= "qq";
	public static final String SNS_TENCENT_QZONE		= "qzone";
	public static final String SNS_TENCENT_QWEIBO		= "qweibo";
	public static final String SNS_DOUBAN				= "douban";
	public static final String SNS_RENREN				= "renren";
	private CallbackContext mCallbackContext;
	/**
	 * Created on the first openWechatMini call and reused for every later one, so the app key is
	 * read only once per plugin instance.
	 */
	private IWXAPI api;
	/**
	 * Entry point for every JavaScript call, and it returns true only for the two handled actions.
	 * The reply itself is sent later, from a dialog callback, a service listener or a pool thread,
	 * so returning true here means only that the action was accepted.
	 */
	@Override
	public boolean execute(String action, final JSONArray args, final org.apache.cordova.CallbackContext callbackContext) throws JSONException {
		
		try {
			
			// Runs for every action before any dispatch, including actions this plugin then passes
			// to the base class.
			LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(), action, args, "belderia.wideShareService");
			// All helpers take this wrapper type rather than Cordova's own; the unwrapped
			// callbackContext is still needed for the super.execute fallback.
			final CallbackContext cordovaCallbackContext=new CallbackContext(callbackContext);
			LogUtils.i("applog","------web_url,"+SmartStorageManager.getProperty("KEY_SYSWEB_URL", this.cordova.getActivity()));
			LogUtils.i("applog","------args,"+args.toString());

			// equalsIgnoreCase lets "SHARETO" or "shareto" reach the same branch.
			if(CMD_SHARE_TO.equalsIgnoreCase(action)){
				doShareTo(args, cordovaCallbackContext);
				return true;
			}else if(OPEN_WECHAT_MINI.equalsIgnoreCase(action)){
				openWechatMini(args, cordovaCallbackContext);
				return true;
			}
		} catch (Exception e) {
			// An exception thrown while wrapping, logging or dispatching is swallowed here, and
			// control falls through to the base-class call below.
			e.printStackTrace();
		}
		
		// CordovaPlugin's default execute returns false for any action, which tells Cordova the
		// action was not handled.
		return super.execute(action, args, callbackContext);
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	

	


	/**
	 * Reads the share options from the first argument and shows the share dialog; nothing is sent
	 * back until the user makes a choice or cancels. The options object opts is captured by every
	 * callback, so the service and the follow-up request see the same JSON the page sent.
	 */
	private void doShareTo(final JSONArray args, final CallbackContext callbackContext) {
		try {
			final JSONObject opts=args.getJSONObject(0);
			String content=opts.optString("content");
			String imagePath=opts.optString("imagePath");
			// Defaults to 1 when "scene" is absent; e.g. {"content":"hi"} gives 1, {"scene":2}
			// gives 2, and a non-numeric value such as "scene":"x" gives optInt's fallback of 0.
			int scene=1;
			if (JSONUtils.isJsonHasKey(opts, "scene")) {
				scene=opts.optInt("scene");
			}

			// A final copy is needed because the anonymous dialog and listener classes capture it;
			// only the value 2 changes behaviour in the callbacks.
			final int finalScene = scene;
			final IServiceLocator sLocator = BeldeRia.singleton().getServiceLocator();
			 // The scene is also handed to the dialog itself. The JavaScript promise stays pending
			 // until one of the ISocialDialog methods below sends a result.
			 openRuleDialog(this.cordova.getActivity(),new ISocialDialog() {
				@Override
				public void shareToWechatSmall() {

					final ISocialService srs = (ISocialService) sLocator
							.lookupService("TENCENT_WEIXIN_SERVICE");
					if (srs != null) {
						// Uses share mode 0, the same value shareToWechatSession passes, and hands
						// over the whole opts object so the service can read keys beyond content
						// and imagePath.
						srs.share(content, imagePath, 0, cordova.getActivity(), opts, new CallbackListener() {

							@Override
							public void onSuccess() {
								// When scene is 2 and the options carry "parameter", a request is
								// started with that nested object. Its outcome is only logged, and
								// the plugin result below is sent straight away without waiting
								// for it; the try block keeps a failure here from blocking the OK
								// reply.
								try {
									if (finalScene == 2 && JSONUtils.isJsonHasKey(opts, "parameter")) {
										final JSONObject object = opts.optJSONObject("parameter");
										KidsManager.getInstance().shares_wx_app(cordova.getActivity(), object, new IHttpRep() {
											@Override
											public void onComplete(String response) {
												LogUtils.i("applog","shareToWechatSession------------onComplete,"+response);
											}
											@Override
											public void onError(String[] response) {
												LogUtils.i("applog","shareToWechatSession------onError,"+response[1]);
											}
										});
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								// The no-argument success reports result code 0 with no content.
								callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, ClientResult
										.generateClientResult(cordova.getActivity(), 0, null).toJSONObject()));
							}

							@Override
							public void onFail(int result, String message, JSONObject content) {
								// Failures reach the page as ERROR status, carrying the service's
								// code, message and content as converted by SocialJsonUtil.
								JSONObject json = SocialJsonUtil.toJSONObject(cordova.getActivity(), result, message,
										content);
								callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, json));
							}

							@Override
							public void onSuccess(int result, String message, JSONObject content) {
								try {
									if (finalScene == 2 && JSONUtils.isJsonHasKey(opts, "parameter")) {
										final JSONObject object = opts.optJSONObject("parameter");
										KidsManager.getInstance().shares_wx_app(cordova.getActivity(), object, new IHttpRep() {
											@Override
											public void onComplete(String response) {
												LogUtils.i("applog","shareToWechatSession------------onComplete,"+response);
											}
											@Override
											public void onError(String[] response) {
												LogUtils.i("applog","shareToWechatSession------onError,"+response[1]);
											}
										});
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								JSONObject json = SocialJsonUtil.toJSONObject(cordova.getActivity(), result, message,
										content);
								callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, json));
							}
						},null);
					}
				
				}

				@Override
				public void shareToWechatSession() {

					final ISocialService srs = (ISocialService) sLocator.lookupService("TENCENT_WEIXIN_SERVICE");
					if (srs != null) {
						srs.share(content, imagePath, 0, cordova.getActivity(), opts, new CallbackListener() {

							@Override
							public void onSuccess() {
								try {
									if (finalScene == 2 && JSONUtils.isJsonHasKey(opts, "parameter")) {
										final JSONObject object = opts.optJSONObject("parameter");
										KidsManager.getInstance().shares_wx_app(cordova.getActivity(), object, new IHttpRep() {
											@Override
											public void onComplete(String response) {
												LogUtils.i("applog",
														"shareToWechatSession------------onComplete," + response);
											}

											@Override
											public void onError(String[] response) {
												LogUtils.i("applog", "shareToWechatSession------onError," + response[1]);
											}
										});
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, ClientResult
										.generateClientResult(cordova.getActivity(), 0, null).toJSONObject()));
							}

							@Override
							public void onFail(int result, String message, JSONObject content) {
								JSONObject json = SocialJsonUtil.toJSONObject(cordova.getActivity(), result, message,
										content);
								callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, json));
							}

							@Override
							public void onSuccess(int result, String message, JSONObject content) {
								try {
									if (finalScene == 2 && JSONUtils.isJsonHasKey(opts, "parameter")) {
										final JSONObject object = opts.optJSONObject("parameter");
										KidsManager.getInstance().shares_wx_app(cordova.getActivity(), object, new IHttpRep() {
											@Override
											public void onComplete(String response) {
												LogUtils.i("applog",
														"shareToWechatSession------------onComplete," + response);
											}

											@Override
											public void onError(String[] response) {
												LogUtils.i("applog", "shareToWechatSession------onError," + response[1]);
											}
										});
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								JSONObject json = SocialJsonUtil.toJSONObject(cordova.getActivity(), result, message,
										content);
								callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, json));
							}
						},null);
					}
			
				}

				@Override
				public void shareToWechatMoment() {
					
					
					final ISocialService srs = (ISocialService) sLocator
							.lookupService("TENCENT_WEIXIN_SERVICE");
					if (srs != null) {
						// Differs from the two handlers above only in passing share mode 1 to the
						// service.
						srs.share(content, imagePath, 1, cordova.getActivity(), opts, new CallbackListener() {

							@Override
							public void onSuccess() {
								try {
									if (finalScene == 2 && JSONUtils.isJsonHasKey(opts, "parameter")) {
										final JSONObject object = opts.optJSONObject("parameter");
										KidsManager.getInstance().shares_wx_app(cordova.getActivity(), object, new IHttpRep() {
											@Override
											public void onComplete(String response) {
												LogUtils.i("applog","shareToWechatSession------------onComplete,"+response);
											}
											@Override
											public void onError(String[] response) {
												LogUtils.i("applog","shareToWechatSession------onError,"+response[1]);
											}
										});
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, ClientResult
										.generateClientResult(cordova.getActivity(), 0, null).toJSONObject()));
							}

							@Override
							public void onFail(int result, String message, JSONObject content) {
								JSONObject json = SocialJsonUtil.toJSONObject(cordova.getActivity(), result, message,
										content);
								callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, json));
							}

							@Override
							public void onSuccess(int result, String message, JSONObject content) {
								try {
									if (finalScene == 2 && JSONUtils.isJsonHasKey(opts, "parameter")) {
										final JSONObject object = opts.optJSONObject("parameter");
										KidsManager.getInstance().shares_wx_app(cordova.getActivity(), object, new IHttpRep() {
											@Override
											public void onComplete(String response) {
												LogUtils.i("applog","shareToWechatSession------------onComplete,"+response);
											}
											@Override
											public void onError(String[] response) {
												LogUtils.i("applog","shareToWechatSession------onError,"+response[1]);
											}
										});
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								JSONObject json = SocialJsonUtil.toJSONObject(cordova.getActivity(), result, message,
										content);
								callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, json));
							}
						},null);

				
					}
				}

				@Override
				public void shareToSina() {
				}

				@Override
				public void cancel() {
					// Dismissing the dialog is reported as ERROR with result -2 and a cancel-share
					// message, so the page can tell a dismissal apart from a service failure only
					// by that code.
					JSONObject json = SocialJsonUtil.toJSONObject(cordova.getActivity(), -2, "取消分享", null);
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, json));
				}
				
			}, scene);
		} catch (Exception e) {
			// Reached when args has no JSON object at index 0 or a later step throws; the page
			// gets a bare JSON_EXCEPTION status with no payload.
			callbackContext.sendPluginResult(new PluginResult(Status.JSON_EXCEPTION));
		}
	}
	
	/**
	 * Holds the most recently shown dialog, so that the next openRuleDialog call can stop it
	 * before another one appears.
	 */
	CommonSocialDialog commonSocialDialog;
	/**
	 * Stopping the previous dialog first keeps at most one dialog per plugin instance on screen,
	 * even if the page calls shareTo again before the user has chosen.
	 */
	private void openRuleDialog(Activity context,ISocialDialog iSocialDialog, int scene) {
			if(commonSocialDialog!=null){
				commonSocialDialog.stop();
			}
			commonSocialDialog=CommonSocialDialog.show(context,true,iSocialDialog,scene);
	}
	


	/**
	 * Shares straight to the site named in the first argument, without a dialog and without the
	 * scene-2 follow-up. A missing "site" makes getString throw, which ends in JSON_EXCEPTION.
	 */
	private void doShareTo2(JSONArray args, final CallbackContext callbackContext){
		try {
			
			JSONObject o = args.getJSONObject(0);
			final String site = o.getString("site");
			final String content = o.optString("content");
			final String imagePath = o.optString("imagePath");
			final IServiceLocator sLocator = BeldeRia.singleton().getServiceLocator();
			if(SNS_SINA.equalsIgnoreCase(site) || SNS_TENCENT_QWEIBO.equalsIgnoreCase(site)){
			}else if(SNS_TENCENT_WEICHAT_1.equalsIgnoreCase(site)){
				// "wechat.session" shares with mode 0 and forwards the listener events exactly as
				// doShareTo does.
				final ISocialService srs = (ISocialService)sLocator.lookupService("TENCENT_WEIXIN_SERVICE");
				if(srs != null){
					srs.share(content, imagePath, 0, cordova.getActivity(), o, new CallbackListener(){
						@Override
						public void onSuccess() {
							callbackContext.sendPluginResult(new PluginResult(Status.OK, ClientResult.generateClientResult(cordova.getActivity(), 0, null).toJSONObject()));
						}

						@Override
						public void onFail(int result, String message, JSONObject content) {
							JSONObject json = SocialJsonUtil.toJSONObject(cordova.getActivity(), result, message, content);
							callbackContext.sendPluginResult(new PluginResult(Status.ERROR, json));
						}

						@Override
						public void onSuccess(int result, String message, JSONObject content) {
							JSONObject json = SocialJsonUtil.toJSONObject(cordova.getActivity(), result, message, content);
							callbackContext.sendPluginResult(new PluginResult(Status.OK, json));
						}},
					null);
				}
			}else if(SNS_TENCENT_WEICHAT_2.equalsIgnoreCase(site)){
				final ISocialService srs = (ISocialService)sLocator.lookupService("TENCENT_WEIXIN_SERVICE");
				if(srs != null){
					// "wechat.moment" uses mode 1; the rest matches the session branch.
					srs.share(content, imagePath, 1, cordova.getActivity(), o, new CallbackListener(){
						@Override
						public void onSuccess() {
							callbackContext.sendPluginResult(new PluginResult(Status.OK, ClientResult.generateClientResult(cordova.getActivity(), 0, null).toJSONObject()));
						}

						@Override
						public void onFail(int result, String message, JSONObject content) {
							JSONObject json = SocialJsonUtil.toJSONObject(cordova.getActivity(), result, message, content);
							callbackContext.sendPluginResult(new PluginResult(Status.ERROR, json));
						}

						@Override
						public void onSuccess(int result, String message, JSONObject content) {
							JSONObject json = SocialJsonUtil.toJSONObject(cordova.getActivity(), result, message, content);
							callbackContext.sendPluginResult(new PluginResult(Status.OK, json));
						}},
					null);
				}
			}else if(SNS_TENCENT_QQ.equalsIgnoreCase(site) || SNS_TENCENT_QZONE.equalsIgnoreCase(site)){				
			}else if(SNS_RENREN.equalsIgnoreCase(site)){				
			}else if(SNS_DOUBAN.equalsIgnoreCase(site)){				
			}
		} catch (JSONException e) {			
			callbackContext.sendPluginResult(new PluginResult(Status.JSON_EXCEPTION));
		}
	}

	/**
	 * Reports whether the account for "site" is bound, always with OK status, so the answer is
	 * carried in the JSON content and not in the callback type.
	 */
	private void isBound(JSONArray args, final CallbackContext callbackContext) {
		try {
			JSONObject o = args.getJSONObject(0);
			String site = o.getString("site");
			final IServiceLocator sLocator = BeldeRia.singleton().getServiceLocator();
			if(SNS_SINA.equalsIgnoreCase(site)){				
			}else if(SNS_TENCENT_WEICHAT.equalsIgnoreCase(site)){
				final ISocialService srs = (ISocialService)sLocator.lookupService("TENCENT_WEIXIN_SERVICE");
				if(srs != null){
					srs.isBound(new CallbackListener(){

						@Override
						public void onSuccess() {
							// The no-argument success answers result 0, "success" and content
							// TRUE.
							JSONObject json = SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "success", Boolean.TRUE);
							callbackContext.sendPluginResult(new PluginResult(Status.OK, json));
						}

						@Override
						public void onFail(int result, String message, JSONObject content) {
							// A failed check is still sent as OK, with result 0, "error" and
							// content FALSE, so the page sees "not bound" rather than an error.
							JSONObject json = SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "error", Boolean.FALSE);
							callbackContext.sendPluginResult(new PluginResult(Status.OK, json));
						}

						@Override
						public void onSuccess(int result, String message, JSONObject content) {
							JSONObject json = SocialJsonUtil.toJSONObject(cordova.getActivity(), result, message, content);
							callbackContext.sendPluginResult(new PluginResult(Status.OK, json));
						}
					}, cordova.getActivity(), o);
				}
			}else if(SNS_TENCENT_QQ.equalsIgnoreCase(site) || SNS_TENCENT_QZONE.equalsIgnoreCase(site)){
				// "qq" and "qzone" answer "not bound" at once, without looking up any service.
				JSONObject json = SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "error", Boolean.FALSE);
				callbackContext.sendPluginResult(new PluginResult(Status.OK, json));
			}else if(SNS_TENCENT_QWEIBO.equalsIgnoreCase(site)){				
			}else if(SNS_RENREN.equalsIgnoreCase(site)){				
			}else if(SNS_DOUBAN.equalsIgnoreCase(site)){				
			}
		} catch (JSONException e) {			
			callbackContext.sendPluginResult(new PluginResult(Status.JSON_EXCEPTION));
		}		
	}

	/**
	 * Unbinds "wechat" through the service and passes the full options object along; success and
	 * failure map to OK and ERROR as in the share listeners.
	 */
	private void doUnBind(JSONArray args, final CallbackContext callbackContext) {
		try {
			JSONObject o = args.getJSONObject(0);
			final String site = o.getString("site");
			final IServiceLocator sLocator = BeldeRia.singleton().getServiceLocator();
			if(SNS_SINA.equalsIgnoreCase(site)){				
			}else if(SNS_TENCENT_WEICHAT.equalsIgnoreCase(site)){
				final ISocialService srs = (ISocialService)sLocator.lookupService("TENCENT_WEIXIN_SERVICE");
				if(srs != null){
					srs.unbind(new CallbackListener(){
						@Override
						public void onSuccess() {
							callbackContext.sendPluginResult(new PluginResult(Status.OK, ClientResult.generateClientResult(cordova.getActivity(), 0, null).toJSONObject()));
						}
						@Override
						public void onFail(int result, String message, JSONObject content) {
							JSONObject json = SocialJsonUtil.toJSONObject(cordova.getActivity(), result, message, content);
							callbackContext.sendPluginResult(new PluginResult(Status.ERROR, json));
						}
						@Override
						public void onSuccess(int result, String message, JSONObject content) {
							JSONObject json = SocialJsonUtil.toJSONObject(cordova.getActivity(), result, message, content);
							callbackContext.sendPluginResult(new PluginResult(Status.OK, json));
						}
					}, o);
				}
			}else if(SNS_TENCENT_QQ.equalsIgnoreCase(site) || SNS_TENCENT_QZONE.equalsIgnoreCase(site)){				
			}else if(SNS_TENCENT_QWEIBO.equalsIgnoreCase(site)){				
			}else if(SNS_RENREN.equalsIgnoreCase(site)){				
			}else if(SNS_DOUBAN.equalsIgnoreCase(site)){				
			}			
		} catch (JSONException e) {
			callbackContext.sendPluginResult(new PluginResult(Status.JSON_EXCEPTION));
		}		
	}

	/**
	 * Binds "wechat"; unlike unbind, the service gets only the activity and not the options
	 * object.
	 */
	private void doBind(JSONArray args, final CallbackContext callbackContext) {
		
		try {
			JSONObject o = args.getJSONObject(0);
			final String site = o.getString("site");
			final IServiceLocator sLocator = BeldeRia.singleton().getServiceLocator();
			if(SNS_SINA.equalsIgnoreCase(site)){				
			}else if(SNS_TENCENT_WEICHAT.equalsIgnoreCase(site)){
				final ISocialService srs = (ISocialService)sLocator.lookupService("TENCENT_WEIXIN_SERVICE");
				if(srs != null){
					srs.bind(new CallbackListener(){
						@Override
						public void onSuccess() {
							callbackContext.sendPluginResult(new PluginResult(Status.OK, ClientResult.generateClientResult(cordova.getActivity(), 0, null).toJSONObject()));
						}
						@Override
						public void onFail(int result, String message, JSONObject content) {
							JSONObject json = SocialJsonUtil.toJSONObject(cordova.getActivity(), result, message, content);
							callbackContext.sendPluginResult(new PluginResult(Status.ERROR, json));
						}
						@Override
						public void onSuccess(int result, String message, JSONObject content) {
							JSONObject json = SocialJsonUtil.toJSONObject(cordova.getActivity(), result, message, content);
							callbackContext.sendPluginResult(new PluginResult(Status.OK, json));
						}
					}, cordova.getActivity());
				}
			}else if(SNS_TENCENT_QQ.equalsIgnoreCase(site) || SNS_TENCENT_QZONE.equalsIgnoreCase(site)){				
			}else if(SNS_TENCENT_QWEIBO.equalsIgnoreCase(site)){				
			}else if(SNS_RENREN.equalsIgnoreCase(site)){				
			}else if(SNS_DOUBAN.equalsIgnoreCase(site)){				
			}			
		} catch (JSONException e) {
			callbackContext.sendPluginResult(new PluginResult(Status.JSON_EXCEPTION));
		}		
	}

	/**
	 * Logs in through the service for "wechat", passing both the activity and the options;
	 * listener events map to OK or ERROR as in the share paths.
	 */
	private void doLogin(JSONArray args, final CallbackContext callbackContext) {
		try {
			JSONObject o = args.getJSONObject(0);
			String site = o.getString("site");
			final IServiceLocator sLocator = BeldeRia.singleton().getServiceLocator();
			if(SNS_SINA.equalsIgnoreCase(site) || SNS_TENCENT_QWEIBO.equalsIgnoreCase(site)){				
			}else if(SNS_TENCENT_WEICHAT.equalsIgnoreCase(site)){
					final ISocialService srs = (ISocialService)sLocator.lookupService("TENCENT_WEIXIN_SERVICE");
					if(srs != null){
						srs.login(new CallbackListener(){

							@Override
							public void onSuccess() {
								callbackContext.sendPluginResult(new PluginResult(Status.OK, ClientResult.generateClientResult(cordova.getActivity(), 0, null).toJSONObject()));
							}

							@Override
							public void onFail(int result, String message, JSONObject content) {
								JSONObject json = SocialJsonUtil.toJSONObject(cordova.getActivity(), result, message, content);
								callbackContext.sendPluginResult(new PluginResult(Status.ERROR, json));
							}

							@Override
							public void onSuccess(int result, String message, JSONObject content) {
								JSONObject json = SocialJsonUtil.toJSONObject(cordova.getActivity(), result, message, content);
								callbackContext.sendPluginResult(new PluginResult(Status.OK, json));
							}
						}, cordova.getActivity(), o);
					}
			}else if(SNS_TENCENT_QQ.equalsIgnoreCase(site)){
			}else if(SNS_RENREN.equalsIgnoreCase(site)){				
			}else if(SNS_DOUBAN.equalsIgnoreCase(site)){				
			}
		} catch (JSONException e) {
			
			callbackContext.sendPluginResult(new PluginResult(Status.JSON_EXCEPTION));
		}		
	}

	/**
	 * Lists the share sites: "sina", "douban", "renren" and "qweibo" are always present, and
	 * "wechat" is added only when the service reports itself available. E.g. when it is
	 * unavailable, content is ["sina","douban","renren","qweibo"].
	 */
	private void availableSite(
			JSONArray args, final CallbackContext callbackContext){
		
		IServiceLocator sLocator = BeldeRia.singleton().getServiceLocator();
		JSONObject json = new JSONObject();
		try {
			JSONArray array=new JSONArray();
			array.put("sina");
			// The lookup result is cast to the concrete TencentWeiXinService, because isAvailable
			// is called on that type.
			TencentWeiXinService wxs = (TencentWeiXinService) sLocator.lookupService("TENCENT_WEIXIN_SERVICE");
			if(wxs.isAvailable(this.cordova.getActivity()))array.put("wechat");
			array.put(WideShareService.SNS_DOUBAN);
			array.put(WideShareService.SNS_RENREN);
			array.put(WideShareService.SNS_TENCENT_QWEIBO);
			json.put("content", array);
			json.put("message", "");
			json.put("result", 0);
		} catch (JSONException e) {
			resultERROR(callbackContext, "error");
			e.printStackTrace();
		}
		
		// The reply uses the same content/message/result shape as doLoginOK, with result 0 and an
		// empty message.
		LogUtils.i("applog","------availableSite,"+json.toString());

		callbackContext.sendPluginResult(new PluginResult(Status.OK, json));
	}

	/**
	 * Returns a fixed list of six login sites; no service is consulted.
	 */
	private void availableLoginSite(
			JSONArray args, final CallbackContext callbackContext){
		JSONObject json = new JSONObject();
		try {
			JSONArray array=new JSONArray();
			array.put("qq");
			array.put("sina");
			array.put("wechat");
			array.put("douban");
			array.put("renren");
			array.put("qweibo");
			json.put("content", array);
			json.put("message", "");
			json.put("result", 0);
		} catch (JSONException e) {
			resultERROR(callbackContext, "error");
			e.printStackTrace();
		}
		callbackContext.sendPluginResult(new PluginResult(Status.OK, json));
	}
	/**
	 * Returns a fixed list of seven bind sites, which adds "qzone" to the login list.
	 */
	private void availableBindSite(
			JSONArray args, final CallbackContext callbackContext){
		JSONObject json = new JSONObject();
		try {
			JSONArray array=new JSONArray();
			array.put("qq");
			array.put("sina");
			array.put("wechat");
			array.put("qzone");
			array.put("qweibo");
			array.put("douban");
			array.put("renren");
			json.put("content", array);
			json.put("message", "");
			json.put("result", 0);
		} catch (JSONException e) {
			resultERROR(callbackContext, "error");
			e.printStackTrace();
		}
		callbackContext.sendPluginResult(new PluginResult(Status.OK, json));
	}
	/**
	 * Returns a fixed list of eight share sites, in which the plain "wechat" entry is replaced by
	 * "wechat.session" and "wechat.moment", the keys doShareTo2 understands.
	 */
	private void availableShareSite(
			JSONArray args, final CallbackContext callbackContext){
		JSONObject json = new JSONObject();
		try {
			JSONArray array=new JSONArray();
			array.put("qq");
			array.put("sina");
			array.put("wechat.session");
			array.put("wechat.moment");
			array.put("qzone");
			array.put("qweibo");
			array.put("douban");
			array.put("renren");
			json.put("content", array);
			json.put("message", "");
			json.put("result", 0);
		} catch (JSONException e) {
			resultERROR(callbackContext, "error");
			e.printStackTrace();
		}
		callbackContext.sendPluginResult(new PluginResult(Status.OK, json));
	}
	/**
	 * Sends {"content":{},"message":"","result":0} with OK status, and does nothing when the
	 * callback is null.
	 */
	private void doLoginOK(CallbackContext cordovaCallbackContext) {
		if(cordovaCallbackContext!=null){
			JSONObject json = new JSONObject();
			try {
				json.put("content", new JSONObject());
				json.put("message", "");
				json.put("result", 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			cordovaCallbackContext.sendPluginResult(new PluginResult(Status.OK, json));
		}
	}
	/**
	 * Sends the same JSON shape as doLoginOK but with result -1, the given message and ERROR
	 * status; a null callback sends nothing.
	 */
	private void resultERROR(CallbackContext cordovaCallbackContext,String msg){
		if(cordovaCallbackContext!=null){
			JSONObject json = new JSONObject();
			try {
				json.put("content", new JSONObject());
				json.put("message", msg);
				json.put("result", -1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			cordovaCallbackContext.sendPluginResult(new PluginResult(Status.ERROR, json));
		}
	}
	private void doFollow(JSONArray args, final CallbackContext callbackContext) {
	}
	/**
	 * Launches a mini program named by the first argument. The SDK object is created on the
	 * calling thread, and the parsing and the sendReq call run on Cordova's thread pool.
	 */
	private void openWechatMini(final JSONArray args, final CallbackContext callbackContext){
		// Only the first call pays for createWXAPI; later calls reuse the stored object with the
		// same app key.
		if(api==null){
			api=WXAPIFactory.createWXAPI(cordova.getActivity(), AppKeyUtils.getTENCENT_WEIXin_APPKEY(),false);
		}
		// Running on the pool keeps JSON parsing and the SDK call off the thread that invoked
		// execute, and the reply is sent from the pool thread.
		cordova.getThreadPool().execute(new Runnable() {
			public void run() {
				try
				{
					LogUtils.i("applog","openWechatMini------args,"+args.toString());
					JSONObject o=args.getJSONObject(0);
					// userName, path and miniProgramType are all required; getString throws when
					// any one is missing, and the catch turns that into an ERROR reply with
					// message "error".
					String userName=o.getString("userName");
					String path=o.getString("path");
					String miniProgramType=o.getString("miniProgramType");
					// userName 原始id
					// path 小程序页面路径
					// miniProgramType 版本类型："0"、"1" 原样传入，其余一律为 2
					WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
					req.userName = userName;
					req.path = path;
					// Compares strings, so a numeric JSON value such as 1 reaches this line as the
					// string "1" via getString and still maps to 1.
					if(miniProgramType.equals("0")){
						req.miniprogramType=0;
					}else if(miniProgramType.equals("1")){
						req.miniprogramType=1;
					}else {
						req.miniprogramType=2;
					}
					// The reply below is sent as soon as sendReq returns; its boolean return value
					// is not examined.
					api.sendReq(req);
					callbackContext.sendPluginResult(new PluginResult(Status.OK, "success"));
				}catch (Exception e){
					resultERROR(callbackContext,"error");
				}
			}
		});

	}

}
