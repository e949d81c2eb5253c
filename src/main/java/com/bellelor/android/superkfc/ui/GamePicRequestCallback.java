/*
 * Turns the game-picture HTTP reply into a message for owner.evaluation_gamePicHandler. A reply
 * parsed with mode 2 whose first element is 0 posts what 0. A null parse, a nonzero status or a
 * transport error posts 100000. owner must be set before the reply arrives, and loc[0] must be a
 * numeric string.
 */
package com.bellelor.android.superkfc.ui;

import android.os.Message;

import com.bellelor.android.superkfc.services.HomeManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

class GamePicRequestCallback implements IHttpRep{
	
	HomeEvaluateDialog2 owner;

    @Override
    public void onComplete(String result) {

        LogUtils.i("applog", "------------onComplete,getEvaluateGamePic," + result);
        String[] loc = HomeManager.getInstance().getevaluateGamePicJson(owner.mcontext, result, 2);
        if (loc == null || Integer.valueOf(loc[0]) != 0) {
            Message m = new Message();
            m.what = 100000;
            owner.evaluation_gamePicHandler.sendMessage(m);
        } else {
            Message m = new Message();
            m.what = 0;
            owner.evaluation_gamePicHandler.sendMessage(m);
        }
    }

    public void onError(String[] error) {
        LogUtils.i("applog", "------onError,getEvaluateGamePic," + error[1]);
        Message m = new Message();
        m.what = 100000;
        owner.evaluation_gamePicHandler.sendMessage(m);
    }
}
