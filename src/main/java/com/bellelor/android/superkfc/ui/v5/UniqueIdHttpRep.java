/*
 * Handles the user unique-id response: HomeManager parses it, the extracted id is stored on the
 * activity, and the result goes to user_uniqueidHandler as message 0 for success or 100000 for
 * failure. outer must be set before any callback, since every path reads it.
 */
package com.bellelor.android.superkfc.ui.v5;

import android.os.Message;

import com.bellelor.android.superkfc.services.HomeManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

import java.util.Arrays;

class UniqueIdHttpRep implements IHttpRep {
    HomeV5Activity outer;
    @Override
    public void onComplete(final String result) {
        LogUtils.i("applog", "getUniqueId------------onComplete," + result);
        final String[] resultStrs = HomeManager.getInstance().getUser_UniqueIdJson(outer.homeActivity, result);
        LogUtils.i("applog", "getUniqueId------------onComplete-2," + Arrays.toString(resultStrs));
        // resultStrs[0] is a numeric status where 0 means success and resultStrs[1] holds the
        // payload; a non-numeric status throws NumberFormatException.
        if (Integer.valueOf(resultStrs[0]) == 0) {
            outer.userUniqueId = HomeManager.getInstance().getUser_UniqueIdStr(outer.homeActivity, resultStrs[1]);
            // A success status still fails when the extracted id is null or empty, sending 100000
            // with no obj.
            if (outer.userUniqueId == null || outer.userUniqueId.equals("")) {
                final Message msg = new Message();
                msg.what = 100000;
                outer.user_uniqueidHandler.sendMessage(msg);
            } else {
                final Message msg = new Message();
                msg.what = 0;
                outer.user_uniqueidHandler.sendMessage(msg);
            }
        } else {
            // A non-zero status forwards resultStrs[1] as obj; the other failure paths leave obj
            // null.
            final Message msg = new Message();
            msg.what = 100000;
            msg.obj = resultStrs[1];
            outer.user_uniqueidHandler.sendMessage(msg);
        }
    }

    @Override
    public void onError(final String[] errorMsg) {
        LogUtils.i("applog", "getUniqueId------onError," + errorMsg[1]);
        // Transport errors take the same 100000 path as parse failures, with no obj attached.
        final Message msg = new Message();
        msg.what = 100000;
        outer.user_uniqueidHandler.sendMessage(msg);
    }
}
