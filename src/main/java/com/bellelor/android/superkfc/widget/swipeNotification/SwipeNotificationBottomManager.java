/*
 * Shows one inflated notification panel as a window at the bottom of an activity and later
 * detaches it. The constructor takes the activity's window manager and fills the shared layout
 * params once. addGameView then inflates a fresh panel, fills its title, content, icon and two tip
 * labels, and attaches it, replacing any panel already shown. The click-listener setters act on
 * the labels of the panel inflated last, so they must follow addGameView. remove, called directly
 * or from the handler, detaches the panel, and isAdded records whether a panel is currently
 * attached.
 */
package com.bellelor.android.superkfc.widget.swipeNotification;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellelor.android.superkfc.R;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.log.LogUtils;

public class SwipeNotificationBottomManager {
    private  double AUTO_DISMISS_TIME = 5;
    /**
     * True while notificationView is attached to the window manager; addGameView and remove both
     * check and update it so a panel is not added twice or removed when absent.
     */
    private  boolean isAdded;
    private  Activity mContext;
    private  WindowManager.LayoutParams mParams;
    private  WindowManager mWindowManager;
    /**
     * Bound to the looper of the thread that created this manager; a message whose what is 1
     * dismisses the panel through remove, and any other code is ignored.
     */
    private  Handler timerSendcodeHandler = new Handler() {
        public  void handleMessage(Message msg) {
            if(msg.what==1){
                try{
                    remove();
                }catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
    };

    /**
     * These refer to the panel inflated by the latest addGameView call and are replaced on every
     * call.
     */
    View notificationView;
    TextView notification2_title_tv;
    TextView notification2_content_tv;
    ImageView notification2_icon_img;
    TextView notification2_more_tv1;
    TextView notification2_more_tv2;


    /**
     * Each call inflates a new panel from R.layout.notification2_bottom with the given activity; a
     * text that fails StringUtils.isNotEmpty keeps the layout's own text, and an iconId of 0 keeps
     * the layout's icon background.
     */
    public  void addGameView(final Activity context, String title, String content, String secondTip, String cancelTip, int iconId) {
        try {
            // Detaching the previous panel first keeps at most one panel in the window, and any
            // listeners set on it go away with it.
            if (this.isAdded && notificationView != null) {
                this.mWindowManager.removeViewImmediate(notificationView);
                this.isAdded = false;
            }
            notificationView = LayoutInflater.from(context).inflate(R.layout.notification2_bottom, null);
            notification2_more_tv1 = notificationView.findViewById(R.id.notification2_more_tv1);
            notification2_more_tv2 = notificationView.findViewById(R.id.notification2_more_tv2);

            notification2_title_tv = notificationView.findViewById(R.id.notification2_title_tv);
            notification2_content_tv = notificationView.findViewById(R.id.notification2_content_tv);
            notification2_icon_img = notificationView.findViewById(R.id.notification2_icon_img);



            if(StringUtils.isNotEmpty(title)){
                notification2_title_tv.setText(title);
            }
            if(StringUtils.isNotEmpty(content)){
                notification2_content_tv.setText(content);
            }
            if(StringUtils.isNotEmpty(secondTip)){
                notification2_more_tv1.setText(secondTip);
            }
            if(StringUtils.isNotEmpty(cancelTip)){
                notification2_more_tv2.setText(cancelTip);
            }
            if(iconId!=0){
                notification2_icon_img.setBackgroundResource(iconId);
            }



            // Any earlier attached view was detached above, so the new inflation is added and the
            // fields and listeners refer to it.
            if (!this.isAdded) {
                this.mWindowManager.addView(notificationView, this.mParams);
                LogUtils.i("applog", "SwipeNotificationBottomManager---addView");
                this.isAdded = true;
            }
            LogUtils.i("applog", "SwipeNotificationBottomManager---addGameView success");
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.i("applog", "SwipeNotificationBottomManager---addGameView fail "
                    + e.getMessage());
        }
    }

    /**
     * Affects only the panel that exists now, so call it after addGameView; a later addGameView
     * inflates new labels without this listener.
     */
    public void confromClickListener(OnClickListener onClickListener){
        try {
            if(notification2_more_tv1!=null){
                notification2_more_tv1.setOnClickListener(onClickListener);
            }
        }catch (Throwable e) {

        }
    }

    /**
     * Same as the confirm setter, but for the second tip label.
     */
    public void cancelClickListener(OnClickListener onClickListener){
        try {
            if(notification2_more_tv2!=null){
                notification2_more_tv2.setOnClickListener(onClickListener);
            }
        }catch (Throwable e) {

        }
    }


    /**
     * Returns quietly when there is no activity, nothing is attached or the view is gone, so
     * repeated calls do nothing more.
     */
    public  void remove() {
        try {
            if(mContext==null){
                return;
            }
            if(!isAdded){
                return;
            }
            if (notificationView == null) {
                return;
            }

            // removeViewImmediate detaches the view synchronously, and the view reference is then
            // dropped so the detached panel is not reused.
            this.mWindowManager.removeViewImmediate(notificationView);
            this.mWindowManager =null;

            this.isAdded = false;
            this.notificationView =null;
        }catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * The activity supplies both the context that remove checks and the window manager that hosts
     * the panel.
     */
    public SwipeNotificationBottomManager(Activity activity) {
        this.mContext = activity;
        this.mParams = new WindowManager.LayoutParams();
        this.mWindowManager = activity.getWindowManager();
        initWindowParams(this.mWindowManager, this.mParams);
    }






    private  void initWindowParams(WindowManager wm,
                                        WindowManager.LayoutParams params) {
        try {
            // TYPE_APPLICATION makes the panel an application window tied to the activity's
            // window, and FLAG_NOT_FOCUSABLE below leaves key input with the activity.
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            mParams.format = PixelFormat.RGBA_8888;//设置背景透明

            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; // 不用获取焦点

            // The panel is pinned to the bottom edge and centred horizontally, with zero offsets
            // from that gravity.
            params.gravity = Gravity.BOTTOM | Gravity.CENTER;
            params.x = 0;
            params.y = 0;
            // The view spans the full width, and its height follows its content.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;

            params.height = WindowManager.LayoutParams.WRAP_CONTENT;

            LogUtils.i("applog", "SwipeNotificationBottomManager---initWindowParams success");
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.i("applog", "SwipeNotificationBottomManager---initWindowParams fail " + e.getMessage());
        }
    }
}
