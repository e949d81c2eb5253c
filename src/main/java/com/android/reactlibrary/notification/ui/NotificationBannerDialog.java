/*
 * Dialog asking the user to turn on notifications, showing a title, subtitle and remote picture
 * given to the constructor. The constructor only stores values and sets cancel behaviour. onCreate
 * then inflates the layout, reads the screen size, sizes the window from it, binds the views and
 * fills them, in that order, and logs a page-load event through TCAgent. The close icon dismisses
 * both this dialog and the switch dialog held by NotificationProviderImpl, and the third text view
 * opens the system notification settings. Each step catches Throwable and prints it, so a failed
 * step leaves the dialog partly set up.
 */
package com.android.reactlibrary.notification.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.reactlibrary.notification.NotificationProviderImpl;
import com.android.reactlibrary.notification.utils.YumcNotificationUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.reactlibrary.permissions.R;
import com.tendcloud.tenddata.TCAgent;

/**
 * 系统权限弹窗
 *
 */
public class NotificationBannerDialog extends Dialog {

    private Context mContext;
    /**
     * Fallback size, used if reading the display metrics fails; getDefaultDisplay replaces it in
     * onCreate.
     */
    private int mScreenWidth = 1080;
    private int mScreenHeight = 1920;
    /**
     * Window width actually applied, computed from mScreenWidth in setLayoutParams.
     */
    int mDialogWidth = 1080;


    TextView permissions_util_notification_tv_1;
    TextView permissions_util_notification_tv_2;
    TextView permissions_util_notification_tv_3;
    ImageView permissions_util_notification_iv_1;

    private String mPopTitle, mPopSubtitle, mPopPic;
    private String mType;

    /**
     * Set true in the constructor and false in dismiss().
     */
    private boolean isActive = false;


    public NotificationBannerDialog(Context context, boolean outside, String popTitle, String popSubtitle, String popPic, String businessType) {
        super(context, R.style.dialog_popupad_video);
        try {
            // With outside false, the back key cannot close the dialog.
            setCancelable(outside);
            // Clearing both flags makes the dialog window focusable, so it takes key and touch
            // focus.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            this.isActive = true;
            mContext = context;

            mPopTitle = popTitle;
            mPopSubtitle = popSubtitle;
            mPopPic = popPic;
            mType = businessType;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permissions_util_notification_dialog);
        // Order matters: the width needs the screen size first, and initData writes into views
        // that initView must bind first. Swapped, the fields are still null and initData's catch
        // swallows the failure.
        getDefaultDisplay();
        setLayoutParams();
        initView();
        initData();
        //打点
        try {
            TCAgent.onEvent(mContext, "app_kfcapp_messageremindpopup_page_load", null, YumcNotificationUtils.getTCMap(mContext, mType));
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    public void getDefaultDisplay() {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            mScreenWidth = dm.widthPixels;
            mScreenHeight = dm.heightPixels;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 窗口的宽度设置
     */
    public void setLayoutParams() {
        try {
            // Width is a fixed fraction of the screen width, truncated. For example, a
            // 1080-pixel-wide screen gives (int)(1080 × 0.80266…) = 866. Height is left to the
            // layout.
            mDialogWidth = (int) ((mScreenWidth) * 0.8026666666666666);
            WindowManager.LayoutParams params = this.getWindow().getAttributes();
            params.width = mDialogWidth;
            this.getWindow().setAttributes(params);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void initView() {
        try {
            permissions_util_notification_tv_1 = findViewById(R.id.permissions_util_notification_tv_1);
            permissions_util_notification_tv_2 = findViewById(R.id.permissions_util_notification_tv_2);
            permissions_util_notification_tv_3 = findViewById(R.id.permissions_util_notification_tv_3);
            permissions_util_notification_iv_1 = findViewById(R.id.permissions_util_notification_iv_1);

            // Close dismisses through closeAction and then logs the close event. The event is
            // logged even if dismissing failed.
            findViewById(R.id.common_iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeAction();
                    //打点
                    try {
                        TCAgent.onEvent(mContext, "app_kfcapp_messageremindpopup_close_click", null, YumcNotificationUtils.getTCMap(mContext, mType));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });

            permissions_util_notification_tv_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening settings leaves the dialog showing, so it is still there when the
                    // user comes back.
                    YumcNotificationUtils.goToNotificationSettings(mContext);
                    //打点
                    try {
                        TCAgent.onEvent(mContext, "app_kfcapp_messageremindpopup_open_click", null, YumcNotificationUtils.getTCMap(mContext, mType));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });


        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void closeAction() {
        try {
            // The two dismissals sit in separate try blocks, so a failure in the first still lets
            // this dialog close.
            NotificationProviderImpl.getInstance().dismissSwitchDialog();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            this.dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public void initData() {
        try {
            permissions_util_notification_tv_1.setText(mPopTitle);
            permissions_util_notification_tv_2.setText(mPopSubtitle);
            //使用URL 图片
            Glide.with(mContext).load(mPopPic).error(R.mipmap.permissions_util_notification_bg).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(permissions_util_notification_iv_1);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    public void dismiss() {
        try {
            // isActive is cleared before super.dismiss(), so it reads false even if dismissing
            // throws.
            this.isActive = false;
            super.dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
