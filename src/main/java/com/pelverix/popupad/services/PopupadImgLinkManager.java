/*
 * Singleton that shows the image-with-button popup. Each call dismisses the dialog it showed
 * before, then builds a PopupadImgLinkDialog from the image path, button text and callback and
 * shows it. Errors are printed and swallowed.
 */
package com.pelverix.popupad.services;

import android.app.Dialog;
import android.content.Context;

import com.pelverix.popupad.interfaces.IPopupadImage;
import com.pelverix.popupad.ui.PopupadImgLinkDialog;

class PopupadImgLinkManager {
    private static PopupadImgLinkManager popupadImgLinkManager;
    private Dialog popupadImgLinkDialog;

    public static synchronized PopupadImgLinkManager getInstance() {
        if (popupadImgLinkManager == null) {
            popupadImgLinkManager = new PopupadImgLinkManager();
        }
        return popupadImgLinkManager;
    }

    public void showPopupadImgLinkDialog(Context mContext, boolean isTemporaryPopup, String imgCardPath, String btnContent, IPopupadImage callBack) {
        try {
            // Dismissing before creating keeps one image-link dialog from this manager open; if
            // dismiss throws, the old one is kept and shown again.
            if (popupadImgLinkDialog != null) {
                popupadImgLinkDialog.dismiss();
                popupadImgLinkDialog = null;
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        try {
            if (popupadImgLinkDialog == null) {
                popupadImgLinkDialog = new PopupadImgLinkDialog(mContext, isTemporaryPopup, imgCardPath, btnContent, callBack);
            }
            popupadImgLinkDialog.show();
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }
}
