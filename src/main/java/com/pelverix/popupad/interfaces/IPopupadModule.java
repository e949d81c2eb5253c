/*
 * Entry contract for showing each kind of popup ad dialog. Every show method takes the Context to
 * show in, an isTemporaryPopup flag passed through to the dialog, the content paths or texts, and
 * a callback interface specific to that kind, which receives the user's actions. The progress
 * dialog is the one kind shown and dismissed as a pair.
 */
package com.pelverix.popupad.interfaces;

import android.content.Context;

import org.json.JSONArray;

public interface IPopupadModule {

    void showPopupadCouponDialog(Context context, boolean isTemporaryPopup, String imgBackPath, String picScale, String imgContentPath, String titleContent, String subTitleContent, String btnContent, IPopupadCoupon callBack);

    /**
     * In PopupadModule a non-empty sound selects the animated variant, and otherwise the plain
     * image dialog is shown.
     */
    void showPopupadImageDialog(Context context, boolean isTemporaryPopup, String imgCardPath, String sound, IPopupadImage callBack);

    void showPopupadSoundplayerDialog(Context context, boolean isTemporaryPopup, String imgCardPath, String sound, String title1Content, String title2Content, IPopupadSoundplaer callBack);

    void showPopupadVideoDialog(Context context, boolean isTemporaryPopup, String imgCardPath, String videoPath, IPopupadVideo callBack);

    /**
     * Showing replaces any progress dialog already open, and dismissPopupProgressDialog does
     * nothing when none is open.
     */
    void showPopupProgressDialog(Context mContext, boolean isTemporaryPopup, Float alpha);

    void dismissPopupProgressDialog();

    void showPopupadImgLinkDialog(Context context, boolean isTemporaryPopup, String imgCardPath, String btnContent, IPopupadImage callBack);

    void showPopupadShakeCouponDialog(Context context, boolean isTemporaryPopup, String imgCardPath, String sound, String imgCardPath0, String imgCardPath1, String imgCardPath2, String imgCardPath3, String imgCardPath4, String imgCardPath5, int couponID, IPopupadShakeCoupon callBack);

    void showPopupadShakeJumpDialog(Context context, boolean isTemporaryPopup, String imgCardPath, String sound, String titleContent, String descContent, IPopupadShakeJump callBack);

    void showPopupadShakeLotteryDialog(Context context, boolean isTemporaryPopup, String imgUrl, String soundUrl, String imgUrl2, String drawLotUrl, JSONArray jsonArray, String activityId, String isDrawApi, IPopupadShakeLottery callBack);

}
