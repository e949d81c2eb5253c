/*
 * Acts on the game-picture outcome posted to owner.evaluation_gamePicHandler. It stops the busy
 * dialog, then calls getevaluateGamePicJson again with an empty string and mode 1, because the
 * message carries no payload. The "law" URL it returns decides between the game dialog and the
 * feedback home page. A missing URL, a nonzero status or a parse failure opens nothing. Every
 * branch ends with owner.stop().
 */
package com.bellelor.android.superkfc.ui;

import android.os.Handler;
import android.os.Message;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IUIManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.log.LogUtils;

import org.json.JSONObject;

class GamePicResultHandler extends Handler{
	
	HomeEvaluateDialog2 owner;

	GamePicResultHandler(HomeEvaluateDialog2 owner) {
		this.owner = owner;
	}
	
    @Override
    public void handleMessage(Message msg) {
        IUIManager uiManager=(IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
        uiManager.stopBusyDialog(owner.mcontext);
        switch (msg.what) {
        case 0:
            try {
                String[] loc = HomeManager.getInstance().getevaluateGamePicJson(owner.mcontext, "", 1);
                if (loc == null || Integer.valueOf(loc[0]) != 0) {

                } else {
                    //成功获得信息！
                    LogUtils.i("applog", "------------onComplete,getEvaluateGamePic loc," + loc[1]);
                    JSONObject juser = new JSONObject(loc[1]);

                    String url = juser.getString("law");
                    if(StringUtils.isNotEmpty(url)){
                        // On success, a tier type above 2 always opens the game. At 2 or below, a
                        // checked feedback box sends the user to goFeedbackHome instead: ilevel 2
                        // with the box checked opens feedback, and ilevel 2 unchecked opens the
                        // game.
                        if(owner.ilevel>2) {
                            //弹出游戏窗口
                            owner.openHomeEvaluateGameDialog(owner.iuuid, url);
                        }else{
                            //判断是否需要弹出反馈首页!
                            if(owner.checkbox_goto_feedback.isChecked()){
                                //弹出反馈首页
                                owner.goFeedbackHome();
                            }else {
                                //弹出游戏窗口
                                owner.openHomeEvaluateGameDialog(owner.iuuid, url);
                            }

                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            owner.stop();

            break;

        // The failure message still tries the same lookup. If it finds a URL, it opens the game
        // dialog without looking at ilevel or the checkbox.
        case 100000:
            try {
                String[] loc = HomeManager.getInstance().getevaluateGamePicJson(owner.mcontext, "", 1);
                if (loc == null || Integer.valueOf(loc[0]) != 0) {

                } else {
                    //成功获得信息！
                    LogUtils.i("applog", "------------onComplete,getEvaluateGamePic loc," + loc[1]);
                    JSONObject juser = new JSONObject(loc[1]);

                    String url = juser.getString("law");
                    if(StringUtils.isNotEmpty(url)){
                        //弹出游戏窗口
                        owner.openHomeEvaluateGameDialog(owner.iuuid, url);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            owner.stop();
            break;
        default:
            owner.stop();
            break;
        }
    }

}
