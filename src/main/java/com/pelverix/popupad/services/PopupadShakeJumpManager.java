/*
 * Keeps one lazily created manager that remembers the last shake-jump dialog it showed. Each show
 * request first dismisses and forgets that dialog, then builds a new one from the given images,
 * texts and callback and shows it. Errors in either step are printed and swallowed, so the caller
 * gets no failure signal.
 */
package com.pelverix.popupad.services;

import android.content.Context;

import com.pelverix.popupad.interfaces.IPopupadShakeJump;
import com.pelverix.popupad.ui.PopupadShakeJumpDialog;

class PopupadShakeJumpManager {
    private static PopupadShakeJumpManager popupadShakeJumpManager;
    private PopupadShakeJumpDialog popupadShakeJumpDialog;

    /**
     * Synchronized so that two threads calling at once for the first time still create only one
     * manager.
     */
    public static synchronized PopupadShakeJumpManager getInstance() {
        if (popupadShakeJumpManager == null) {
            popupadShakeJumpManager = new PopupadShakeJumpManager();
        }
        return popupadShakeJumpManager;
    }

    public void showPopupadShakeJumpDialog(final Context context, final boolean isenabled, final String paramImagePath, final String paramImagePat,final String paramTitle,final String paramSubtitle, final IPopupadShakeJump iPopupadShakeJump) {
        try {
            if (popupadShakeJumpDialog != null) {
                popupadShakeJumpDialog.dismiss();
                popupadShakeJumpDialog = null;
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        // A separate try block lets the new dialog be built even after a failed dismiss. If
        // dismiss threw at the line above, the field was not cleared, so the null check skips
        // construction and the old dialog is shown again.
        try {
            if (popupadShakeJumpDialog == null)
                popupadShakeJumpDialog = new PopupadShakeJumpDialog(context, isenabled, paramImagePath, paramImagePat,paramTitle,paramSubtitle,iPopupadShakeJump);
            popupadShakeJumpDialog.show();
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

}
