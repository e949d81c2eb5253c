/*
 * Shows the "数据加载中..." busy dialog for the activity's context; activity and uiManager must be set
 * before run is called.
 */
package com.bellelor.android.superkfc.ui;

import com.hp.belderia.service.IUIManager;

class HomeEvaluateBusyDialogRunnable implements Runnable {
    HomeEvaluateActivity2 activity;
    IUIManager uiManager;

    public void run() {
        uiManager.showBusyDialog(activity.mcontext, "数据加载中...", null);
    }
}
