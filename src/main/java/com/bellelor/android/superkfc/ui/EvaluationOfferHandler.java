/*
 * Handles the coupon-offer reply for HomeEvaluateDialog: it first closes the busy dialog that
 * getEvaluateOffer opened, then, on code 0 with a non-empty couponOfferList, opens the coupon game
 * dialog, and on every code dismisses the evaluation dialog.
 */
package com.bellelor.android.superkfc.ui;

import android.os.Handler;
import android.os.Message;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IUIManager;

class EvaluationOfferHandler extends Handler {

    HomeEvaluateDialog owner;

    EvaluationOfferHandler(HomeEvaluateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {

        final IUIManager uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
        uiManager.stopBusyDialog(owner.mcontext);

        switch (msg.what) {
            //获取成功
            case 0: {

                try {
                    if (owner.couponOfferList != null && owner.couponOfferList.size() > 0) {
                        // isFeedback ends up true exactly when ilevel, the "type" of the chosen
                        // level, is 2 or below; e.g. ilevel 3 gives false and ilevel 1 gives true.
                        boolean isFeedback = true;
                        //评价等级不大于2时显示报修入口
                        if (owner.ilevel <= 2) {
                            isFeedback = true;
                        } else {
                            isFeedback = false;
                        }
                        owner.openHomeEvaluateGameNewDialog(owner.iuuid, owner.couponOfferList, isFeedback);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                owner.stop();
            }
            break;

            case 100000: {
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
