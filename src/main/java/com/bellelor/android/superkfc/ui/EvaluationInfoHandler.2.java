package com.bellelor.android.superkfc.ui;

import android.os.Handler;
import android.os.Message;

import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.vo.DeliveryEvaluate;

class EvaluationInfoHandler extends Handler{
	
	HomeEvaluateDialog2 owner;

	EvaluationInfoHandler(HomeEvaluateDialog2 owner) {
		this.owner = owner;
	}
	
    @Override
    public void handleMessage(Message msg) {

    	// Runs for failures too, so the sections appear briefly before stop() closes the dialog.
    	owner.showUI(true);

        switch (msg.what) {
        case 0:
            try {
                owner.deliveryEvaluate = ((DeliveryEvaluate) msg.obj);
                //保存uuid,本次弹出的餐厅评价窗口;
                HomeManager.getInstance().saveEvaluateUuidList(owner.mcontext, owner.iuuid);
                //餐厅评价
                if (owner.deliveryEvaluate != null && owner.deliveryEvaluate.getTplevels() != null) {
                    // Loads the last tier of each list only to fill the label slots and tags. The
                    // reset below then clears both levels and all stars, so the user still has to
                    // tap a star.
                    owner.initEvaluate_level(owner.deliveryEvaluate.getTplevels().length());
                }
                //餐配员评价
                if (owner.deliveryEvaluate != null && owner.deliveryEvaluate.getTpriderlevels() != null) {
                    owner.initEvaluate_level_2(owner.deliveryEvaluate.getTpriderlevels().length());
                }
                //恢复值
                owner.ilevel = 0;
                owner.iriderlevel = 0;
                owner.home_evaluate_iv_1.setImageResource(2131233226);
                owner.home_evaluate_iv_2.setImageResource(2131233226);
                owner.home_evaluate_iv_3.setImageResource(2131233226);
                owner.home_evaluate_iv_4.setImageResource(2131233226);
                owner.home_evaluate_iv_5.setImageResource(2131233226);
                owner.home_evaluate_iv_21.setImageResource(2131233226);
                owner.home_evaluate_iv_22.setImageResource(2131233226);
                owner.home_evaluate_iv_23.setImageResource(2131233226);
                owner.home_evaluate_iv_24.setImageResource(2131233226);
                owner.home_evaluate_iv_25.setImageResource(2131233226);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;

        case 100000:
            owner.stop();
            break;
        }
    }

}
