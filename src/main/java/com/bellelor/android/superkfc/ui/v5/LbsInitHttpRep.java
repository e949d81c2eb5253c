/*
 * Receives the LBS parameter response: errors are only logged, while a successful body is passed
 * to HomeManager.get_ext_initLBS with the activity's homeActivity and the constant 2.
 */
package com.bellelor.android.superkfc.ui.v5;

import com.bellelor.android.superkfc.services.HomeManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

class LbsInitHttpRep implements IHttpRep {
    HomeV5Activity outer;
    @Override
    public void onError(final String[] errorMsg) {
        // errorMsg must have at least two entries.
        LogUtils.i("applog", "------ext_initLBS,onError," + errorMsg[1]);
    }

    @Override
    public void onComplete(final String result) { //lbs参数接口回调
        LogUtils.i("applog", "------ext_initLBS,onComplete," + result);
        // outer must point at the activity before this callback fires, or this throws
        // NullPointerException.
        HomeManager.getInstance().get_ext_initLBS(outer.homeActivity, result, 2);
    }
}
