/*
 * Finishes a submit posted by evaluation_updateDeliveryEvaluation and stops the busy dialog the
 * submit showed. On what 0 it starts the coupon request and saves the uuid through
 * saveOpenEvaluateUuidList before closing the owner. The offer reply later reaches
 * EvaluateOfferHandler, whose messages owner.dismiss does not remove. Any other value just closes.
 */
package com.bellelor.android.superkfc.ui;

import android.os.Handler;
import android.os.Message;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IUIManager;
import com.bellelor.android.superkfc.services.HomeManager;

class UpdateEvaluationHandler extends Handler{
	
	HomeEvaluateDialog2 owner;

	UpdateEvaluationHandler(HomeEvaluateDialog2 owner) {
		this.owner = owner;
	}

    @Override
    public void handleMessage(Message msg) {
        IUIManager uiManager=(IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
        uiManager.stopBusyDialog(owner.mcontext);
        switch (msg.what) {
        case 0:
            try {
                //取得优惠券信息
                owner.getEvaluateOffer(owner.iuuid);

                //保存uuid,本次弹出的餐厅评价窗口;
                HomeManager.getInstance().saveOpenEvaluateUuidList(owner.mcontext, owner.iuuid);

            } catch (Exception e) {
                e.printStackTrace();
            }
            owner.stop();
            break;

        case 100000:
            owner.stop();
            break;
        default:
            owner.stop();
            break;
        }
    }

}
