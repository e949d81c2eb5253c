/*
 * Callback for the game-picture request that only reports the outcome to the activity's
 * evaluation_gamePicHandler. It posts what 0 when the reply parses through getevaluateGamePicJson
 * with 2 and status 0, and 100000 otherwise; the handler then rereads the picture data itself. The
 * activity field must be set before any callback arrives.
 */
package com.bellelor.android.superkfc.ui;

import android.os.Message;

import com.bellelor.android.superkfc.services.HomeManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

class GamePicHttpRep implements IHttpRep{
    HomeEvaluateActivity activity;

    @Override
    public void onComplete(String response) {

        LogUtils.i("applog", "------------onComplete,getEvaluateGamePic," + response);

        String[] result = HomeManager.getInstance().getevaluateGamePicJson(activity.mcontext, response, 2);
        if (result != null && Integer.valueOf(result[0]) == 0) {
            Message message = new Message();
            message.what = 0;
            activity.evaluation_gamePicHandler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 100000;
            activity.evaluation_gamePicHandler.sendMessage(message);
        }
    }

    @Override
    public void onError(String[] response) {

        // onError reads response[1], so its array needs at least two elements.
        LogUtils.i("applog", "------onError,getEvaluateGamePic," + response[1]);

        Message message = new Message();
        message.what = 100000;
        activity.evaluation_gamePicHandler.sendMessage(message);
    }
}
