/*
 * Implements IPopupadModule as a lazily created singleton facade. Each method forwards its
 * arguments unchanged to the matching package-private manager singleton, and that manager owns the
 * open dialog of its kind. Code outside this package reaches the managers only through this class.
 * In the coupon, image, image-link, shake coupon and progress managers, a second show of the same
 * kind replaces the dialog the first one opened.
 */
package com.pelverix.popupad.services;

import android.content.Context;

import com.pelverix.popupad.interfaces.IPopupadCoupon;
import com.pelverix.popupad.interfaces.IPopupadImage;
import com.pelverix.popupad.interfaces.IPopupadModule;
import com.pelverix.popupad.interfaces.IPopupadShakeCoupon;
import com.pelverix.popupad.interfaces.IPopupadShakeJump;
import com.pelverix.popupad.interfaces.IPopupadShakeLottery;
import com.pelverix.popupad.interfaces.IPopupadSoundplaer;
import com.pelverix.popupad.interfaces.IPopupadVideo;

import org.json.JSONArray;

public class PopupadModule implements IPopupadModule {
    /**
     * Typed as the interface, so callers depend only on IPopupadModule and not on this class.
     */
    private static IPopupadModule popupadModule;

    /**
     * synchronized makes the null check and the creation one step, so concurrent first calls get
     * the same instance.
     */
    public static synchronized IPopupadModule getInstance() {
        if (popupadModule == null) {
            popupadModule = new PopupadModule();
        }
        return popupadModule;
    }

    @Override
    public void showPopupadCouponDialog(Context mContext, boolean isTemporaryPopup, String imgBackPath, String picScale, String imgContentPath, String titleContent, String subTitleContent, String btnContent, IPopupadCoupon callBack) {
        // The coupon manager dismisses its previous coupon dialog before showing this one.
        PopupadCouponManager.getInstance().showPopupadCouponDialog(mContext, isTemporaryPopup, imgBackPath, picScale, imgContentPath, titleContent, subTitleContent, btnContent, callBack);
    }

    @Override
    public void showPopupadImageDialog(Context mContext, boolean isTemporaryPopup, String imgCardPath, String sound, IPopupadImage callBack) {
        // The image manager picks the animated or plain form from whether sound is empty.
        PopupadImageManager.getInstance().showPopupadImageDialog(mContext, isTemporaryPopup, imgCardPath, sound, callBack);
    }

    @Override
    public void showPopupadSoundplayerDialog(Context mContext, boolean isTemporaryPopup, String imgCardPath, String sound, String title1Content, String title2Content, IPopupadSoundplaer callBack) {
        // Audio title texts and the callback pass through as given; no checks are made here.
        PopupadSoundplayerManager.getInstance().showPopupadSoundplayerDialog(mContext, isTemporaryPopup, imgCardPath, sound, title1Content, title2Content, callBack);
    }

    @Override
    public void showPopupadVideoDialog(Context mContext, boolean isTemporaryPopup, String imgCardPath, String videoPath, IPopupadVideo callBack) {
        PopupadVideoManager.getInstance().showPopupadVideoDialog(mContext, isTemporaryPopup, imgCardPath, videoPath, callBack);
    }

    @Override
    public void showPopupProgressDialog(Context mContext, boolean isTemporaryPopup, Float alpha) {
        // The progress manager closes any progress dialog it already shows before opening a new
        // one.
        PopupProgressManager.getInstance().showPopupProgressDialog(mContext, isTemporaryPopup, alpha);
    }

    @Override
    public void dismissPopupProgressDialog() {
        // Does nothing when no progress dialog is open.
        PopupProgressManager.getInstance().dismissPopupProgressDialog();
    }

    @Override
    public void showPopupadImgLinkDialog(Context mContext, boolean isTemporaryPopup, String imgCardPath, String btnContent, IPopupadImage callBack) {
        // Shares the IPopupadImage callback type with the image popup but uses its own manager, so
        // the two do not replace each other.
        PopupadImgLinkManager.getInstance().showPopupadImgLinkDialog(mContext, isTemporaryPopup, imgCardPath, btnContent, callBack);
    }

    @Override
    public void showPopupadShakeCouponDialog(Context mContext, boolean isTemporaryPopup, String imgMain, String sound, String imgBg, String imgCoupon1, String imgCoupon2, String imgCoupon3, String imgCoupon4, String couponID, int couponLength, IPopupadShakeCoupon callBack) {
        // The coupon id string and couponLength go straight to the manager, which hands them to
        // PopupadShakeCouponDialog.
        PopupadShakeCouponManager.getInstance().showPopupadShakeCouponDialog(mContext, isTemporaryPopup, imgMain, sound, imgBg, imgCoupon1, imgCoupon2, imgCoupon3, imgCoupon4, couponID, couponLength, callBack);
    }

    @Override
    public void showPopupadShakeJumpDialog(Context mContext, boolean isTemporaryPopup, String imgMain, String sound, String titleContent, String descContent, IPopupadShakeJump callBack) {
        PopupadShakeJumpManager.getInstance().showPopupadShakeJumpDialog(mContext, isTemporaryPopup, imgMain, sound, titleContent, descContent, callBack);
    }

    @Override
    public void showPopupadShakeLotteryDialog(Context mContext, boolean isTemporaryPopup, String imgCard, String sound, String imgWinning, String imgUncorrected, JSONArray colorArr, String isShakeLottery, String isDrawApi, IPopupadShakeLottery callBack) {
        // The JSON array and the two string flags are forwarded untouched; this class parses none
        // of them.
        PopupadShakeLotteryManager.getInstance().showPopupadShakeLotteryDialog(mContext, isTemporaryPopup, imgCard, sound, imgWinning, imgUncorrected, colorArr, isShakeLottery, isDrawApi, callBack);
    }
}
