/*
 * Receives the result of HomeEvaluateDialog's evaluation request and reveals the dialog content;
 * on code 0 it stores the Evaluate, records the order uuid, loads the labels of the last level and
 * draws all stars empty, while code 100000 dismisses the dialog.
 */
package com.bellelor.android.superkfc.ui;

import android.os.Handler;
import android.os.Message;

import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.vo.Evaluate;

class EvaluationInfoHandler extends Handler {

    HomeEvaluateDialog owner;

    EvaluationInfoHandler(HomeEvaluateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // The content is revealed before the switch, so this happens for success, error and
        // unknown codes alike.
        owner.showUI(true);
        switch (msg.what) {
            //获取成功
            case 0: {

                owner.evaluate = (Evaluate) msg.obj;
                try {
                    //保存已获取评价的订单
                    HomeManager.getInstance().saveEvaluateUuidList(owner.mcontext, owner.iuuid);
                    if (owner.evaluate != null && owner.evaluate.getTplevels() != null) {
                        // Passing the level count loads the last entry of tplevels, so the label
                        // buttons show that level's labels until a star is tapped.
                        owner.initEvaluate_level(owner.evaluate.getTplevels().length());
                    }

                    // An ilevel of 0 makes submit refuse with a prompt until a star click sets it
                    // through initEvaluate_level.
                    owner.ilevel = 0;
                    owner.home_evaluate_iv_1.setImageResource(R.drawable.home_evaluate_i4);
                    owner.home_evaluate_iv_2.setImageResource(R.drawable.home_evaluate_i4);
                    owner.home_evaluate_iv_3.setImageResource(R.drawable.home_evaluate_i4);
                    owner.home_evaluate_iv_4.setImageResource(R.drawable.home_evaluate_i4);
                    owner.home_evaluate_iv_5.setImageResource(R.drawable.home_evaluate_i4);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case 100000: {
                owner.stop();
            }
            break;

            default:
                break;
        }
    }
}
