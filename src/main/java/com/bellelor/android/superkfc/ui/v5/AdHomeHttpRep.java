/*
 * Logs the outcome of a home-ad HTTP request under the "applog" tag through the IHttpRep
 * callbacks; neither callback acts on the error or the result.
 */
package com.bellelor.android.superkfc.ui.v5;

import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

class AdHomeHttpRep implements IHttpRep{
    @Override
    public void onError(final String[] errorMsg) {
        // Reads the second entry, so errorMsg must hold at least two elements or this throws.
        LogUtils.i("applog", "ad_home------onError," + errorMsg[1]);
    }
    @Override
    public void onComplete(final String result) {
        LogUtils.i("applog", "ad_home------------onComplete," + result);

    }
}
