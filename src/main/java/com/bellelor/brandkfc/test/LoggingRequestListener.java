/*
 * Receives request results through the RequestListener callbacks and only writes the error message
 * or the response text to the log under the "applog" tag.
 */
package com.bellelor.brandkfc.test;

import com.hp.belderia.net.RequestListener;
import com.hp.belderia.net.WeiboException;
import com.pelverix.android.log.LogUtils;

final class LoggingRequestListener implements RequestListener {
    @Override
    public void onError(WeiboException e) {
        LogUtils.i("applog","------onError,"+e.getMessage());
    }

    @Override
    public void onComplete(String response) {
        LogUtils.i("applog","------------onComplete,"+response);
    }
}
