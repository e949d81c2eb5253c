/*
 * Shows an image popup in one of two forms that share a single dialog slot: a PopupadLottieDialog
 * when a sound is given, or else a plain PopupadImageDialog. Both private paths first dismiss
 * whatever dialog the slot holds, so opening one form closes the other. The public
 * isPopupadOpenLog flag starts false and is neither read nor written in this class.
 */
package com.pelverix.popupad.services;

import android.app.Dialog;
import android.content.Context;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.popupad.interfaces.IPopupadImage;
import com.pelverix.popupad.ui.PopupadImageDialog;
import com.pelverix.popupad.ui.PopupadLottieDialog;

class PopupadImageManager {
    private static PopupadImageManager popupadImageManager;
    /**
     * Typed as Dialog so it can hold either form, whichever was shown last.
     */
    private Dialog popupadImageDialog;
    public boolean isPopupadOpenLog = false;//判断是否统计了广告的打开

    public static synchronized PopupadImageManager getInstance() {
        if (popupadImageManager == null) {
            popupadImageManager = new PopupadImageManager();
        }
        return popupadImageManager;
    }

    public void showPopupadImageDialog(Context mContext, boolean isTemporaryPopup, String imgCardPath, String sound, IPopupadImage callBack) {
        try {
            // Sound takes priority: with both sound and image set, the animated form is used; with
            // neither set nothing is shown and any open dialog stays.
            if (StringUtils.isNotEmpty(sound)) {
                showPopupadLottieDialog(mContext, isTemporaryPopup, imgCardPath, sound, callBack);
            } else if (StringUtils.isNotEmpty(imgCardPath)) {
                showPopupadImageDialog(mContext, isTemporaryPopup, imgCardPath, callBack);
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * The four-argument private overload builds the plain image dialog; the five-argument public
     * one only chooses the form.
     */
    private void showPopupadImageDialog(Context mContext, boolean isTemporaryPopup, String imgCardPath, IPopupadImage callBack) {
        try {
            // Closes the animated form too if that was last shown, since both forms share this
            // slot.
            if (popupadImageDialog != null) {
                popupadImageDialog.dismiss();
                popupadImageDialog = null;
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        try {
            if (popupadImageDialog == null) {
                popupadImageDialog = new PopupadImageDialog(mContext, isTemporaryPopup, imgCardPath, callBack);
            }
            popupadImageDialog.show();
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    private void showPopupadLottieDialog(Context mContext, boolean isTemporaryPopup, String imgCardPath, String sound, IPopupadImage callBack) {
        try {
            // Closes a plain image dialog as well, keeping a single image popup from this manager
            // on screen.
            if (popupadImageDialog != null) {
                popupadImageDialog.dismiss();
                popupadImageDialog = null;
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        try {
            if (popupadImageDialog == null) {
                // The image path goes along with the sound, so the animated dialog receives both.
                popupadImageDialog = new PopupadLottieDialog(mContext, isTemporaryPopup, imgCardPath, sound, callBack);
            }
            popupadImageDialog.show();
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }
}
