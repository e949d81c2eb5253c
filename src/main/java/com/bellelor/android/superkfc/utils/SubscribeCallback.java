/*
 * Handles results of a social-service call. The three-argument onSuccess reads action, templateId,
 * openId and scene from the data object and sends them to HomeManager's subscribe request, logging
 * that request's completion or error under the "subscribeMessage" tag. The other two callbacks
 * only log.
 */
package com.bellelor.android.superkfc.utils;

import android.content.Context;

import com.hp.belderia.service.ISocialService;
import com.bellelor.android.superkfc.services.HomeManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

import org.json.JSONObject;

final class SubscribeCallback implements ISocialService.CallbackListener {
    /**
     * Passed unchanged to HomeManager.subscribe; it holds whatever the creator assigned, or null
     * if nothing was set.
     */
    Context context;

    @Override
    public void onSuccess() {
        LogUtils.i("subscribeMessage", "------onSuccess()," );
    }

    @Override
    public void onFail(int i, String s, JSONObject jsonObject) {
        LogUtils.i("subscribeMessage", "------onFail," );
    }

    @Override
    public void onSuccess(int code, String str, JSONObject data) {
        LogUtils.i("subscribeMessage", "------onSuccess(),content = " + data.toString());
        try {
            // getString and getInt throw when a key is missing or of the wrong type; the catch
            // below then skips the subscribe call entirely.
            String action = data.getString("action");
            String templateId = data.getString("templateId");
            String openId = data.getString("openId");
            int scene = data.getInt("scene");
            HomeManager.getInstance().subscribe(context, action, templateId, scene, openId, new IHttpRep() {
                @Override
                public void onComplete(String s) {
                    LogUtils.i("subscribeMessage", "------onSuccess(),onComplete = " + s);
                }

                @Override
                public void onError(String[] errorMsgs) {
                    // Logs only the second entry of the error array.
                    LogUtils.i("subscribeMessage", "------onSuccess(),onError = " + errorMsgs[1]);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
