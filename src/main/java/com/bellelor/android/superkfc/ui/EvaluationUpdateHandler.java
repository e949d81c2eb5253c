/*
 * Handles the submit reply for HomeEvaluateDialog: it closes the busy dialog from
 * evaluation_updateEvaluation, and on code 0 starts the coupon-offer request and records the order
 * uuid; every code then dismisses the evaluation dialog.
 */
package com.bellelor.android.superkfc.ui;

import android.os.Handler;
import android.os.Message;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IUIManager;
import com.bellelor.android.superkfc.services.HomeManager;

class EvaluationUpdateHandler extends Handler {

    HomeEvaluateDialog owner;

    EvaluationUpdateHandler(HomeEvaluateDialog owner) {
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
                    //查询优惠券
                    owner.getEvaluateOffer(owner.iuuid);
                    //保存已评价的订单
                    HomeManager.getInstance().saveOpenEvaluateUuidList(owner.mcontext, owner.iuuid);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Dismissing here leaves the offer request running, because dismiss drops pending
                // code-0 messages only from the info and update handlers, so
                // EvaluationOfferHandler still gets the reply.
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
