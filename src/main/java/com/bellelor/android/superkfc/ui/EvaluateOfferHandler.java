/*
 * Handles the coupon result that getEvaluateOffer posts. It always stops the busy dialog first. On
 * what 0 it opens the follow-up game dialog, but only when owner.couponOfferList holds at least
 * one coupon. Every outcome ends with owner.stop().
 */
package com.bellelor.android.superkfc.ui;

import android.os.Handler;
import android.os.Message;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IUIManager;

class EvaluateOfferHandler extends Handler{
	
	HomeEvaluateDialog2 owner;

	EvaluateOfferHandler(HomeEvaluateDialog2 owner) {
		this.owner = owner;
	}

    @Override
    public void handleMessage(Message msg) {

        IUIManager uiManager=(IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
        uiManager.stopBusyDialog(owner.mcontext);
        switch (msg.what) {
        case 0:
            try {
                if(owner.couponOfferList!=null && owner.couponOfferList.size()>0) {
                    boolean isShowFaceBack=false;
                    // isShowFaceBack is true for a tier type of 2 or less: ilevel 2 gives true and
                    // 3 gives false.
                    if(owner.ilevel<=2){
                        isShowFaceBack = true;
                    }

                    owner.openHomeEvaluateGameNewDialog(owner.iuuid, owner.couponOfferList, isShowFaceBack);
                }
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
