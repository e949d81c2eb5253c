/*
 * Shows the busy dialog on owner's context; owner and uiManager must be set before run.
 */
package com.bellelor.android.superkfc.ui;

import com.hp.belderia.service.IUIManager;

class BusyDialogRunnable implements Runnable{
	
	HomeEvaluateDialog2 owner;
	IUIManager uiManager;

	public void run(){

		uiManager.showBusyDialog(owner.mcontext, "数据加载中...", null);
	}
}
