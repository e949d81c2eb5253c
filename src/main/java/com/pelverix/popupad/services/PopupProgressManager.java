/*
 * Keeps one progress dialog at a time through a lazily created singleton. showPopupProgressDialog
 * dismisses and drops the current dialog, then builds and shows a new PopupProgressDialog with the
 * given alpha. dismissPopupProgressDialog closes the dialog and clears the field. Errors in any
 * step are printed and swallowed, so callers get no signal of failure.
 */
package com.pelverix.popupad.services;

import android.app.Dialog;
import android.content.Context;

import com.pelverix.popupad.ui.PopupProgressDialog;

class PopupProgressManager {
    private static PopupProgressManager popupProgressManager;
    private Dialog popupProgressDialog;

    public static synchronized PopupProgressManager getInstance() {
        if (popupProgressManager == null) {
            popupProgressManager = new PopupProgressManager();
        }
        return popupProgressManager;
    }

    public void showPopupProgressDialog(Context mContext, boolean isTemporaryPopup, Float alpha) {
        try {
            // Dismissing first keeps the old dialog from staying on screen once the field points
            // to a new one.
            if (popupProgressDialog != null) {
                popupProgressDialog.dismiss();
                popupProgressDialog = null;
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        try {
            // If dismiss threw, the field still holds the old dialog, so it is shown again instead
            // of a new one built from these arguments.
            if (popupProgressDialog == null) {
                popupProgressDialog = new PopupProgressDialog(mContext, isTemporaryPopup, alpha);
            }
            popupProgressDialog.show();
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    public void dismissPopupProgressDialog() {
        try {
            if (popupProgressDialog != null) {
                popupProgressDialog.dismiss();
                popupProgressDialog = null;
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }
}
