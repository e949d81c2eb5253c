/*
 * Shows the busy dialog with a loading message on the activity's context; both fields must be set
 * before run is called.
 */
package com.bellelor.android.superkfc.ui;

import com.hp.belderia.service.IUIManager;

class GamePicBusyRunnable implements Runnable {
    HomeEvaluateActivity activity;
    IUIManager uiManager;

    @Override
    public void run() {
        uiManager.showBusyDialog(activity.mcontext, "数据加载中...", null);
    }
}
