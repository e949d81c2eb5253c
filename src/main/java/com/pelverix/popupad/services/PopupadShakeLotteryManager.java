/*
 * Keeps one lazily created manager for the shake-lottery dialog. Each request closes the dialog it
 * showed last, then opens a new one built from four image paths, a JSON prize array, a title, a
 * subtitle and a listener. Exceptions are printed and not rethrown, so a failed show leaves the
 * caller unaware.
 */
package com.pelverix.popupad.services;

import android.content.Context;

import com.pelverix.popupad.interfaces.IPopupadShakeLottery;
import com.pelverix.popupad.ui.PopupadShakeLotteryDialog;

import org.json.JSONArray;

class PopupadShakeLotteryManager {
    private static PopupadShakeLotteryManager popupadShakeLotteryManager;
    private PopupadShakeLotteryDialog popupadShakeLotteryDialog;

    public static synchronized PopupadShakeLotteryManager getInstance() {
        if (popupadShakeLotteryManager == null) {
            popupadShakeLotteryManager = new PopupadShakeLotteryManager();
        }
        return popupadShakeLotteryManager;
    }

    /**
     * All ten arguments go unchanged, in the same order, to the dialog constructor. The prize
     * array is handed over by reference.
     */
    public void showPopupadShakeLotteryDialog(final Context context, final boolean isenabled, final String paramImagePath, final String paramImagePat0, final String paramImagePat1, final String paramImagePat2, final JSONArray prize, final String paramTitle, final String paramSubtitle, final IPopupadShakeLottery iPopupadShakeLottery) {
        try {
            if (popupadShakeLotteryDialog != null) {
                popupadShakeLotteryDialog.dismiss();
                popupadShakeLotteryDialog = null;
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        // If dismiss threw earlier, the field still holds the old dialog, so this check skips
        // building a new one and shows the old dialog again with its old arguments.
        try {
            if (popupadShakeLotteryDialog == null)
                popupadShakeLotteryDialog = new PopupadShakeLotteryDialog(context, isenabled, paramImagePath, paramImagePat0, paramImagePat1, paramImagePat2, prize, paramTitle, paramSubtitle, iPopupadShakeLottery);
            popupadShakeLotteryDialog.show();
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }
}
