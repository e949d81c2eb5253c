package com.bellelor.android.superkfc.ui;

import android.os.Message;

import com.bellelor.android.superkfc.services.HomeManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

/**
 * Adapter for the game-picture request. It only reports success (0) or failure (100000); the
 * payload is not forwarded.
 */
class GamePicHttpRep implements IHttpRep {

    HomeEvaluateDialog owner;

    GamePicHttpRep(HomeEvaluateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onError(String[] response) {
        // Assumes response has at least two entries.
        LogUtils.i("applog", "------onError,getEvaluateGamePic," + response[1]);
        Message m = new Message();
        m.what = 100000;
        owner.evaluation_gamePicHandler.sendMessage(m);
    }

    @Override
    public void onComplete(String response) {
        LogUtils.i("applog", "------------onComplete,getEvaluateGamePic," + response);

        // Only the status in errs[0] is used; GamePicHandler reads the picture config again
        // itself.
        String[] errs = HomeManager.getInstance().getevaluateGamePicJson(owner.mcontext, response, 2);
        if (errs != null && Integer.valueOf(errs[0]) == 0) {
            Message m = new Message();
            m.what = 0;
            owner.evaluation_gamePicHandler.sendMessage(m);
        } else {
            Message m = new Message();
            m.what = 100000;
            owner.evaluation_gamePicHandler.sendMessage(m);
        }

    }
}
