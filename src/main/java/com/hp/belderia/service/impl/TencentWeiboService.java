/*
 * Social-service adapter for Tencent Weibo inside the BeldeRia service framework. onCreate reports
 * readiness to the initialization listener. bind reads the app id and secret from the resource
 * service's ServiceInfo and passes them, with the caller's listener, to auth. unbind wipes the
 * stored credentials through the storage service and reports success at once. Results from an
 * external activity with request code 1 go to the pending callback listener, which is cleared
 * after one outcome.
 */
package com.hp.belderia.service.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.hp.belderia.IContextable;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.domain.ServiceInfo;
import com.hp.belderia.service.IResourceManager;
import com.hp.belderia.service.ISocialService;
import com.hp.belderia.service.IStorageManager;
import com.hp.belderia.service.BeldeRiaService;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.json.JSONObject;

public class TencentWeiboService extends BeldeRiaService implements ISocialService{

	private String requestFormat = "json";
	private int currentAction = 0;
	/**
	 * Listener waiting for an external activity result; nulled after it gets onFail or onSuccess,
	 * so one result reaches it at most once.
	 */
	private ISocialService.CallbackListener currentCBListener;

	public TencentWeiboService(IContextable context){
		super(context);
	}

	@Override
	protected void onCreate(){
		OnStatusChangeListener listener = this.getInitializtionListener();
		if(listener != null) listener.onReady(this);
	}
	@Override
	protected void onExternalActivityResult(int requestCode, int resultCode, Intent data){
		if (requestCode == 1){
			// A cancelled result gives onFail(-1, "error", null); any result code other than
			// RESULT_CANCELED or RESULT_OK leaves the listener pending.
			if (resultCode == Activity.RESULT_CANCELED && currentCBListener != null) {
				currentCBListener.onFail(-1, "error", null);
				currentCBListener = null;
			} else if (resultCode == Activity.RESULT_OK && currentCBListener != null){
				currentCBListener.onSuccess();
				currentCBListener = null;
			}
		}
		// Called for every request code, so the base service still sees results this class
		// ignores.
		super.onExternalActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void bind(CallbackListener listener, Activity activity) {
		currentAction = 1;
		IResourceManager resMgr =
				(IResourceManager)BeldeRia.singleton().getServiceLocator().lookupService("RESOURCE_SERVICE");
		ServiceInfo serviceInfo = resMgr.getServiceInfo();
		// The app id is held as a string; Long.valueOf throws NumberFormatException if it is not a
		// plain decimal number.
		long appId = Long.valueOf(serviceInfo.getTencentWeiboAppId()).longValue();
		String appSecret =serviceInfo.getTencentWeiboAppSecret();
		this.auth(appId, appSecret, listener);
		
	}

	@Override
	public void unbind(CallbackListener listener, JSONObject opts) {
		// Credentials are cleared before the listener hears success, so the listener already sees
		// the unbound state.
		this.clearAccessToken();
		listener.onSuccess();
	}

	@Override
	public void share(String content, String imgUrl, Integer wbtype,
			Activity activity, JSONObject optionalOptions, CallbackListener callbackListener, CallbackV2Listener callbackV2Listener) {
	}

	@Override
	public void isBound(CallbackListener listener, Activity activity,
			JSONObject opts) {
	}

	@Override
	public void login(CallbackListener listener, Activity activity, JSONObject opts) {
		
	}

	private void auth(long appid,String app_secket,CallbackListener listener){
	}

	@Override
	public void onResp(BaseResp resp) {
	}
	
	protected void clearAccessToken(){
		Context context = (Context)this.getContext().getRawContext();
		IStorageManager smgr =
				(IStorageManager) BeldeRia.singleton().getServiceLocator().lookupService("STORAGE_SERVICE");
		// Key, id and token are set to null, while the expiry is stored as the string "0" rather
		// than null.
		smgr.setProperty("tencent_weibo_open_key", null);
		smgr.setProperty("tencent_weibo_open_id", null);
		smgr.setProperty("tencent_weibo_token", null);
		smgr.setProperty("tencent_weibo_expires_in", Long.toString(0));
	}

}
