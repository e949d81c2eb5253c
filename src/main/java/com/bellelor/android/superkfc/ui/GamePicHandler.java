/*
 * Handles the mini-game picture reply for HomeEvaluateDialog, posted by its GamePicHttpRep. After
 * closing the busy dialog, it reads the picture configuration through getevaluateGamePicJson with
 * an empty response and flag 1, takes the "law" string from the JSON in errs[1], and opens the
 * game dialog with it. On success, a level type of 2 or less with the feedback box checked goes to
 * the feedback page instead. On code 100000 the game dialog opens regardless of level or box.
 * Every code ends by dismissing the evaluation dialog.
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

class GamePicHandler extends Handler {

    HomeEvaluateDialog owner;

    GamePicHandler(HomeEvaluateDialog owner) {
        this.owner = owner;
    }

    /**
     * 读取本地小游戏图片配置并打开游戏弹窗
     */
    @Override
    public void handleMessage(Message msg) {
        final IUIManager uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
        uiManager.stopBusyDialog(owner.mcontext);

        switch (msg.what) {
            //获取成功
            case 0: {

                try {
                    String[] errs = HomeManager.getInstance().getevaluateGamePicJson(owner.mcontext, "", 1);
                    // errs[0] must parse to 0; a non-numeric value throws NumberFormatException,
                    // which is caught below, so nothing opens and the dialog is still dismissed.
                    if (errs != null && Integer.valueOf(errs[0]) == 0) {
                        LogUtils.i("applog", "------------onComplete,getEvaluateGamePic loc," + errs[1]);
                        JSONObject js = new JSONObject(errs[1]);
                        String lawpic = js.getString("law");
                        // getString throws when "law" is absent, and that is caught the same way;
                        // an empty value opens nothing.
                        if (StringUtils.isNotEmpty(lawpic)) {
                            //评价等级大于2时直接打开游戏弹窗
                            if (owner.ilevel > 2) {
                                owner.openHomeEvaluateGameDialog(owner.iuuid, lawpic);
                            } else {
                                //如果勾选了跳转至报修，则跳转
                                if (owner.checkbox_goto_feedback.isChecked() == true) {
                                    owner.goFeedbackHome();
                                } else {
                                    owner.openHomeEvaluateGameDialog(owner.iuuid, lawpic);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                owner.stop();
            }
            break;

            case 100000: {
                //信息错误
                try {
                    String[] errs = HomeManager.getInstance().getevaluateGamePicJson(owner.mcontext, "", 1);
                    if (errs != null && Integer.valueOf(errs[0]) == 0) {
                        LogUtils.i("applog", "------------onComplete,getEvaluateGamePic loc," + errs[1]);
                        JSONObject js = new JSONObject(errs[1]);
                        String lawpic = js.getString("law");
                        if (StringUtils.isNotEmpty(lawpic)) {
                            // Unlike the success branch, neither ilevel nor checkbox_goto_feedback
                            // is consulted here.
                            owner.openHomeEvaluateGameDialog(owner.iuuid, lawpic);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //信息错误
                owner.stop();
            }
            break;

            default:
                //信息错误
                owner.stop();
                break;
        }
    }
}
