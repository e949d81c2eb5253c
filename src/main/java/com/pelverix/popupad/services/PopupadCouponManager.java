/*
 * Singleton that shows the coupon popup and replaces any coupon dialog it opened before. The
 * earlier dialog is dismissed and dropped, then a new PopupadCouponDialog is built from the given
 * images, scale, texts and callback and shown. Failures are printed and swallowed, so callers
 * cannot tell whether the dialog appeared.
 */
package com.pelverix.popupad.services;

import android.content.Context;

import com.pelverix.popupad.interfaces.IPopupadCoupon;
import com.pelverix.popupad.ui.PopupadCouponDialog;

class PopupadCouponManager {
    private static PopupadCouponManager popupadCouponManager;
    private PopupadCouponDialog popupadCouponDialog;

    public static synchronized PopupadCouponManager getInstance() {
        if (popupadCouponManager == null) {
            popupadCouponManager = new PopupadCouponManager();
        }
        return popupadCouponManager;
    }

    public void showPopupadCouponDialog(Context mContext, boolean isTemporaryPopup, String imgBackPath, String picScale, String imgContentPath, String titleContent, String subTitleContent, String btnContent, IPopupadCoupon callBack) {
        try {
            // Clearing the field first means each call builds a fresh dialog; if dismiss throws,
            // the old dialog stays in the field and is shown again, ignoring the new arguments.
            if (popupadCouponDialog != null) {
                popupadCouponDialog.dismiss();
                popupadCouponDialog = null;
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        try {
            if (popupadCouponDialog == null) {
                popupadCouponDialog = new PopupadCouponDialog(mContext, isTemporaryPopup, imgBackPath, picScale, imgContentPath, titleContent, subTitleContent, btnContent, callBack);
            }
            popupadCouponDialog.show();
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }
}
