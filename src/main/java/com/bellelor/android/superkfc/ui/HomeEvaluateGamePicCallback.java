/*
 * Handles the game-picture reply. It sends what 0 to the activity's evaluation_gamePicHandler when
 * the parsed status is 0, and what 100000 when the status is different, the reply does not parse,
 * or the request fails. The activity field must be set before any callback arrives.
 */
package com.bellelor.android.superkfc.ui;

import android.os.Message;

import com.bellelor.android.superkfc.services.HomeManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

class HomeEvaluateGamePicCallback implements IHttpRep {
    HomeEvaluateActivity2 activity;

    public void onComplete(String resultJson) {
        LogUtils.i("applog", "------------onComplete,getEvaluateGamePic," + resultJson);
        // Index 0 of the parsed reply is the status code; the handler later reads index 1 itself.
        String[] evaluateGamePicJsons = HomeManager.getInstance().getevaluateGamePicJson(activity.mcontext, resultJson, 2);
        if (evaluateGamePicJsons != null) {
            if (Integer.valueOf(evaluateGamePicJsons[0]) == 0) {
                Message msg = new Message();
                msg.what = 0;
                activity.evaluation_gamePicHandler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = 100000;
                activity.evaluation_gamePicHandler.sendMessage(msg);
            }
        } else {
            Message msg = new Message();
            msg.what = 100000;
            activity.evaluation_gamePicHandler.sendMessage(msg);
        }
    }

    /**
     * Network errors go through the same failure path; errResult[1] is logged first.
     */
    public void onError(String[] errResult) {
        LogUtils.i("applog", "------onError,getEvaluateGamePic," + errResult[1]);
        Message msg = new Message();
        msg.what = 100000;
        activity.evaluation_gamePicHandler.sendMessage(msg);
    }
}
