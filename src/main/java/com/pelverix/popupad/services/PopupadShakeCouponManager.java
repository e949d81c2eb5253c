/*
 * Singleton that shows the shake coupon popup and keeps one such dialog. Each call dismisses the
 * previous dialog, then builds a PopupadShakeCouponDialog from the main and background images, the
 * sound, four coupon images, the coupon id, couponLength and the callback, and shows it. Errors in
 * either step are printed and swallowed.
 */
package com.pelverix.popupad.services;

import android.app.Dialog;
import android.content.Context;

import com.pelverix.popupad.interfaces.IPopupadShakeCoupon;
import com.pelverix.popupad.ui.PopupadShakeCouponDialog;

class PopupadShakeCouponManager {
    private static PopupadShakeCouponManager popupadShakeCouponManager;
    /**
     * Holds the last shake coupon dialog shown, until the next call dismisses and replaces it.
     */
    private Dialog popupadShakeCouponDialog;

    public static synchronized PopupadShakeCouponManager getInstance() {
        if (popupadShakeCouponManager == null) {
            popupadShakeCouponManager = new PopupadShakeCouponManager();
        }
        return popupadShakeCouponManager;
    }

    public void showPopupadShakeCouponDialog(Context mContext, boolean isTemporaryPopup, String imgMain, String sound, String imgBg, String imgCoupon1, String imgCoupon2, String imgCoupon3, String imgCoupon4, String couponID, int couponLength, IPopupadShakeCoupon callBack) {
        try {
            if (popupadShakeCouponDialog != null) {
                popupadShakeCouponDialog.dismiss();
                popupadShakeCouponDialog = null;
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        try {
            // If dismiss threw above, the field still holds the old dialog, so it is shown again
            // and the new arguments are ignored.
            if (popupadShakeCouponDialog == null) {
                popupadShakeCouponDialog = new PopupadShakeCouponDialog(mContext, isTemporaryPopup, imgMain, sound, imgBg, imgCoupon1, imgCoupon2, imgCoupon3, imgCoupon4, couponID, couponLength, callBack);
            }
            popupadShakeCouponDialog.show();
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }
}
