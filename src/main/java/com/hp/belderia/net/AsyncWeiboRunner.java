/*
 * Runs each upload on a new thread and reports the response string or a WeiboException to the
 * optional listener; the call returns before the upload finishes.
 */
package com.hp.belderia.net;

import android.content.Context;

import java.util.Map;

public class AsyncWeiboRunner {
	
    public static void doUpload(final Context context, final String url, final String serviceName,
    		final WeiboParameters params, final Map<String, String> params2, final String httpMethod, final RequestListener listener) {
        new Thread() {
            public void run() {
                try {
                	
                	// The "pic" value is passed separately as the file argument and removed from
                	// the caller's params object, so it is not sent again among the other
                	// parameters.
                	String file = params.getValue("pic");
                	params.remove("pic");
                	                	
                    String resp = HttpManager.doUpload(context, url, serviceName, httpMethod, params, file, params2);
                    if (listener != null) {
                        listener.onComplete(resp);
                    }
                } catch (WeiboException e) {
                    if (listener != null) {
                        listener.onError(e);
                    }
                }
            }
        }.start();
    }
   
}
