/*
 * Short-lived activity that shares text and an optional image through the Sina Weibo client and
 * reports the result to the service registered as SINA_WEIBO_SERVICE. onCreate builds the share
 * API from the app key in ServiceInfo and reads the text and image path from the intent extras. If
 * the client is missing it sends message code 6 with an error text and finishes. Otherwise a fresh
 * start sends the share request, and a recreated instance reads the response from its intent
 * instead. onResponse maps the client's result code to a message code, sends it, and finishes.
 */
package com.hp.belderia.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

import com.hp.belderia.IServiceLocator;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.domain.ServiceInfo;
import com.hp.belderia.service.IResourceManager;
import com.hp.belderia.service.BeldeRiaService;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.pelverix.android.common2.graphics.BitmapUtils;

import java.io.IOException;

public class WeiboShareAct extends Activity implements IWeiboHandler.Response{
	/**
	 * Created in onCreate; onNewIntent and every send method rely on it being set first.
	 */
	private IWeiboShareAPI weiboAPI;
	private String content;
	private String imagePath;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IServiceLocator sLocator =
        		BeldeRia.singleton().getServiceLocator();
        IResourceManager resMgr = 
        		(IResourceManager)sLocator.lookupService("RESOURCE_SERVICE");
        ServiceInfo serviceInfo = resMgr.getServiceInfo();
        this.weiboAPI = WeiboShareSDK.createWeiboAPI(this, serviceInfo.getSinaWeiboAppKey());
        
        // Without extras both content and imagePath stay null.
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
        	this.content = extras.getString("share_content");
        	this.imagePath = extras.getString("share_image");
        }
        
        if (!this.weiboAPI.isWeiboAppInstalled()) {
        	BeldeRiaService service = (BeldeRiaService)sLocator.lookupService("SINA_WEIBO_SERVICE");
        	if(service != null){
        		// Code 6 is also what onResponse sends on failure, so the service gets the same
        		// code for a missing client and a failed share.
        		Message msg = Message.obtain();
        		msg.what = 6;
        		msg.obj = "No weibo client";
        		service.sendMessage(msg);
        	}
            this.finish();
        } else {
            // A non-null saved state means the activity was recreated, so it handles the response
            // carried by its intent instead of sending the share a second time.
            if (savedInstanceState != null) {
                this.weiboAPI.handleWeiboResponse(this.getIntent(), this);
            } else {
            	this.shareWeibo(this.content, this.imagePath);
            }
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The Weibo client returns its result in a new intent; handleWeiboResponse routes it to
        // onResponse.
        this.weiboAPI.handleWeiboResponse(intent, this);
    }
	/**
	 * Sends text and image together in one request; imageObject is null when the image could not
	 * be loaded.
	 */
	private void sendMultiMessage(String content, String imagePath) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.textObject = getTextObj(content);
        weiboMessage.imageObject = getImageObj(imagePath);
        
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds, as a string, serves as the request's transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        weiboAPI.sendRequest(request);
    }
	
    /**
     * Carries only one media object: an image when a non-empty path is given, else text when
     * content is non-empty, else the text object set first.
     */
    private void sendSingleMessage(String content, String imagePath) {
        WeiboMessage weiboMessage = new WeiboMessage();
        weiboMessage.mediaObject = getTextObj(content);
        if (imagePath != null && imagePath.length() > 0) {
            weiboMessage.mediaObject = getImageObj(imagePath);
        } else if (content != null && content.length() > 0) {
        	weiboMessage.mediaObject = getTextObj(content);
        }
        
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;
        weiboAPI.sendRequest(request);
    }

    private TextObject getTextObj(String content) {
        TextObject textObject = new TextObject();
        textObject.text = content;
        return textObject;
    }

    private ImageObject getImageObj(String imagePath) {
        ImageObject imageObject = new ImageObject();
        try {
        	// The requested size of 150 by 150 is passed to BitmapUtils; an IOException while
        	// loading makes this method return null.
        	Bitmap bitmap = BitmapUtils.getScaledBitmap(imagePath, 150, 150, this);
            imageObject.setImageObject(bitmap);
        } catch (IOException e) {
            imageObject = null;
        }
        return imageObject;
    }
	@Override
	public void onResponse(BaseResponse baseResp) {
        // 接收微客户端博请求的响应。
        // 微客户端向第三方应用发送请求后，微客户端以广播方式将响应数据发回，在此对请求的响应
        // baseResp:由微客户端发回的响应数据，baseResp的具体内容需要阅读微博Sdk集成指南
		BeldeRiaService service = (BeldeRiaService)BeldeRia
				.singleton().getServiceLocator()
				.lookupService("SINA_WEIBO_SERVICE");
		// errCode: 0 = ok, 1 = cancelled, 2 = failed
		switch (baseResp.errCode) {
		// Success: code 5, with no payload.
		case 0:
        	if(service != null){
        		Message msg = Message.obtain();
        		msg.what = 5;
        		
        		service.sendMessage(msg);
        	}
			break;
		// Cancelled by the user: code 4.
		case 1:
        	if(service != null){
        		Message msg = Message.obtain();
        		msg.what = 4;
        		service.sendMessage(msg);
        	}
			break;
		// Failure: code 6, with the client's errMsg as the payload; any other result code sends
		// nothing.
		case 2:
        	if(service != null){
        		Message msg = Message.obtain();
        		msg.what = 6;
        		msg.obj = baseResp.errMsg;
        		service.sendMessage(msg);
        	}
			break;

		default:
			break;
		}
		// Finishes for every result code, including unknown ones.
		this.finish();
	}
	private void shareWeibo(String content, String imagePath){
		// The app is registered with the client before the support checks and the send.
		this.weiboAPI.registerApp(); 
        if (weiboAPI.isWeiboAppSupportAPI()) {
            int supportApi = weiboAPI.getWeiboAppSupportAPI();
            // Clients at API level 10351 or above get the multi message with text and image; older
            // ones get the single-media message. If the client reports no API support, nothing is
            // sent.
            if(supportApi >= 10351 ){
                this.sendMultiMessage(content, imagePath);  
            } else {
                this.sendSingleMessage(content, imagePath);
            }
        } 
	}
}
