/*
 * Each public method puts its API-specific parameters into a new WeiboParameters and hands them to
 * request. request adds the token, builds the URL from api and sends it through
 * HttpManager.doUpload on a new thread. The listener gets the body, an IOException or an error on
 * that worker thread, so UI work there must be posted back to the UI thread.
 */
package com.hp.belderia;

import android.content.Context;
import android.net.Uri;

import com.hp.belderia.config.ServiceConfig;
import com.hp.belderia.net.HttpManager;
import com.hp.belderia.net.WeiboParameters;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.IOException;

/**
 * Calls of the Weibo open API with a user's token, each on its own thread; the listener hears the
 * answer there. The API is reached under the backend setting (ServiceConfig), at "/weibo/2/".
 */
public class WeiboUtil {

    private static String api(String method) {
        return ServiceConfig.getBackend() + "/weibo/2/" + method;
    }

    /** The user's profile (screen_name, name, profile_image_url ...). */
    public static void userShow(Context context, Oauth2AccessToken token, RequestListener listener) {
        WeiboParameters params = new WeiboParameters();
        params.add("uid", token.getUid());
        request(context, "users/show.json", "GET", params, null, token, listener);
    }

    public static void updateStatus(Context context, String status, Oauth2AccessToken token, RequestListener listener) {
        WeiboParameters params = new WeiboParameters();
        params.add("status", status);
        request(context, "statuses/update.json", "POST", params, null, token, listener);
    }

    /** Posts the status with the picture at the local path. */
    public static void uploadImage(Context context, String status, String path, Oauth2AccessToken token,
                                   RequestListener listener) {
        WeiboParameters params = new WeiboParameters();
        params.add("status", status);
        // The path goes to doUpload as the file sent along with the form.
        request(context, "statuses/upload.json", "POST", params, path, token, listener);
    }

    /** Follows the user with this screen name. */
    public static void createFriend(Context context, String screenName, Oauth2AccessToken token, RequestListener listener) {
        WeiboParameters params = new WeiboParameters();
        params.add("screen_name", screenName);
        request(context, "friendships/create.json", "POST", params, null, token, listener);
    }

    private static void request(final Context context, final String method, final String httpMethod,
                                final WeiboParameters params, final String file, Oauth2AccessToken token,
                                final RequestListener listener) {
        // Added on the caller's thread before the worker starts, so the params object is complete
        // when the thread reads it.
        params.add("access_token", token.getToken());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = api(method);
                    WeiboParameters form = params;
                    if ("GET".equals(httpMethod)) {
                        // A GET sends only uid and access_token, encoded into the query, together
                        // with an empty form; any other parameter is not sent.
                        url += "?uid=" + Uri.encode(params.getValue("uid"))
                                + "&access_token=" + Uri.encode(params.getValue("access_token"));
                        form = new WeiboParameters();
                    }
                    // POST calls send all parameters, the token included, as the form; the
                    // response body goes to onComplete.
                    listener.onComplete(HttpManager.doUpload(context, url, null, httpMethod, form, file, null));
                } catch (com.hp.belderia.net.WeiboException e) {
                    // An IOException cause is passed on as it is; any other failure becomes the
                    // Weibo SDK's WeiboException with the same message.
                    if (e.getCause() instanceof IOException) {
                        listener.onIOException((IOException) e.getCause());
                    } else {
                        listener.onError(new WeiboException(e.getMessage()));
                    }
                }
            }
        }).start();
    }
}
