package com.hp.belderia.service;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.json.JSONObject;

/**
 * A social network: binding, login, sharing. Results come back through the listeners; the
 * WeChat service also answers share results through the CallbackV2Listener.
 */
public interface ISocialService {

    interface CallbackListener {
        void onSuccess();

        void onSuccess(int code, String message, JSONObject content);

        void onFail(int code, String message, JSONObject content);
    }

    interface CallbackV2Listener {
        void onCallback(JSONObject result);
    }

    void bind(CallbackListener listener, Activity activity);

    void unbind(CallbackListener listener, JSONObject opts);

    void isBound(CallbackListener listener, Activity activity, JSONObject opts);

    void login(CallbackListener listener, Activity activity, JSONObject opts);

    void share(String content, String imagePath, Integer type, Activity activity, JSONObject opts,
               CallbackListener listener, CallbackV2Listener callbackV2Listener);

    void onResp(BaseResp resp);
}
