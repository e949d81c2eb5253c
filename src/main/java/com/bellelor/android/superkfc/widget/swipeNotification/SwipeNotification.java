/*
 * Shows an in-app notification banner built from a MainMessage and handles how it is dismissed.
 * The user can drag the banner sideways, and a fling or a release past a threshold slides it off
 * the screen horizontally. A timer set in setMainMessage slides it upward after the message's
 * duration, and tapping a linking message opens its link and also slides it up. Each dismissal
 * animation moves the view by a fixed step per posted frame until it leaves its bounds. Then
 * OnDisappearListener is called, so the owner can remove the view. isDisappearing is set by both
 * dismissal paths and stops a finger release from starting another.
 */
package com.bellelor.android.superkfc.widget.swipeNotification;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.vo.MainMessage;
import com.pelverix.android.common2.device.DeviceUtils;

import org.json.JSONObject;

public class SwipeNotification extends LinearLayout {
    private static final String TAG = "SwipeNotification";
    private GestureDetector mDetector;
    private OnDisappearListener mDisappearListener;
    private OnClickNotificationListener mClickNotificationListener;
    /**
     * Static, so the screen bounds set by the latest init are shared by every instance.
     */
    private static float screenWidth;
    private static float screenH;

    public SwipeNotification(@NonNull Context context) {
        this(context, null);
    }

    public SwipeNotification(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Seconds before the automatic upward dismissal; replaced by the message's duration when that
     * is positive.
     */
    private double AUTO_DISMISS_TIME = 3;
    private boolean isDisappearing = false;
    private boolean isShowDetailIcon = false;
    private RelativeLayout notification_root_view;
    private ImageView notification_icon_img;
    private TextView notification_title_tv;
    private TextView notification_content_tv;
    private ImageView notification_goto_img;
    private LinearLayout notification_more_lin;
    private TextView notification_more_tv;
    private ImageView notification_up_img;
    private ImageView notification_big_img;

    public SwipeNotification(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Message 1 is the auto-dismiss timer posted by setMainMessage; it starts the upward slide.
     */
    private Handler timerSendcodeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                try {
                    disappear2(3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private void init(final Context context) {
        try {
            screenWidth = getScreenWidth(context);

            // Upper bound for the upward slide loop in disappear2, converted from 50dp to pixels.
            screenH = DeviceUtils.dip2px(context, 50);

            View view = LayoutInflater.from(context).inflate(R.layout.swipe_notification_layout, this);
            notification_root_view = (RelativeLayout) view.findViewById(R.id.notification_root_view);
            notification_icon_img = (ImageView) view.findViewById(R.id.notification_icon_img);
            notification_title_tv = (TextView) view.findViewById(R.id.notification_title_tv);
            notification_content_tv = (TextView) view.findViewById(R.id.notification_content_tv);
            notification_goto_img = (ImageView) view.findViewById(R.id.notification_goto_img);
            notification_more_lin = (LinearLayout) view.findViewById(R.id.notification_more_lin);
            notification_more_tv = (TextView) view.findViewById(R.id.notification_more_tv);
            notification_up_img = (ImageView) view.findViewById(R.id.notification_up_img);
            notification_big_img = (ImageView) view.findViewById(R.id.notification_big_img);

            // Toggles the large detail image, and with it the "more" text colour and the up or
            // down arrow icon; isShowDetailIcon remembers which state is shown.
            notification_more_lin.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isShowDetailIcon) {
                        notification_big_img.setVisibility(View.VISIBLE);
                        notification_more_tv.setTextColor(Color.parseColor("#d62f35"));
                        notification_up_img.setBackgroundResource(R.mipmap.up_arrow_01_notification_icon);
                        isShowDetailIcon = true;
                    } else {
                        notification_big_img.setVisibility(View.GONE);
                        notification_more_tv.setTextColor(Color.parseColor("#333333"));
                        notification_up_img.setBackgroundResource(R.mipmap.down_arrow_01_notification_icon);
                        isShowDetailIcon = false;
                    }
                }
            });

            mDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    float downX = e.getX();
                    float downY = e.getY();
                    // Returning false does not cut off later events, because onTouchEvent always
                    // returns true to the framework.
                    return false;
                }

                @Override
                public void onShowPress(MotionEvent e) {
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    Log.d(TAG, "onSingleTapUp: ");
                    if (mClickNotificationListener != null) {
                        mClickNotificationListener.onClickNotification();
                    }
                    // Returning true consumes the tap, so onTouchEvent skips its release handling
                    // for a simple tap.
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    float initX = e1.getX();
                    // The horizontal offset from the down point is added to the current position
                    // on each scroll event, moving the banner sideways with the finger.
                    int x = (int) (e2.getX() - initX);
                    layoutWithAlpha(getLeft() + x, getTop(), getRight() + x, getBottom());
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    Log.d(TAG, "onFling: =" + (e2.getX() - e1.getX()) + " velocityX=" + velocityX);
                    // A rightward fling slides the banner off to the right (type 1); any other
                    // direction slides it off to the left.
                    if ((e2.getX() - e1.getX()) > 0) {
                        disappear(1);
                    } else {
                        disappear(2);
                    }
                    return false;
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setMainMessage(final Activity context, final MainMessage mainMessage) {
        try {
            // The title, subtitle and icon are each shown only when the message supplies non-empty
            // text.
            if (mainMessage.getMainTitle() != null && mainMessage.getMainTitle().length() > 0) {
                notification_title_tv.setText(mainMessage.getMainTitle());
                notification_title_tv.setVisibility(View.VISIBLE);
            } else
                notification_title_tv.setVisibility(View.GONE);

            if (mainMessage.getSubtitle() != null && mainMessage.getSubtitle().length() > 0) {
                notification_content_tv.setText(mainMessage.getSubtitle());
                notification_content_tv.setVisibility(View.VISIBLE);
            } else
                notification_content_tv.setVisibility(View.GONE);

            if (mainMessage.getMiniIcon() != null && mainMessage.getMiniIcon().length() > 0) {
                Glide.with(context).load(mainMessage.getMiniIcon()).into(notification_icon_img);
                notification_icon_img.setVisibility(View.VISIBLE);
            } else
                notification_icon_img.setVisibility(View.GONE);


            // Position type "0" is plain text, "1" adds a go-to arrow, and "2" adds the expandable
            // "more" row with its detail image loaded but hidden. Any other value leaves these
            // views as they were.
            if (mainMessage.getPositionType().equals("0")) {
                notification_goto_img.setVisibility(View.GONE);
                notification_more_lin.setVisibility(View.GONE);
                notification_big_img.setVisibility(View.GONE);
            } else if (mainMessage.getPositionType().equals("1")) {
                notification_goto_img.setVisibility(View.VISIBLE);
                notification_more_lin.setVisibility(View.GONE);
                notification_big_img.setVisibility(View.GONE);
            } else if (mainMessage.getPositionType().equals("2")) {
                notification_goto_img.setVisibility(View.GONE);
                notification_more_lin.setVisibility(View.VISIBLE);
                notification_big_img.setVisibility(View.GONE);
                notification_more_tv.setText(mainMessage.getLingkName());
                Glide.with(context).load(mainMessage.getDetailIcon()).into(notification_big_img);
            }

            notification_root_view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only linking types react to taps. An http-prefixed link opens through
                    // openSysContainer; any other link is wrapped as {"url": link}, resolved by
                    // getParseUriJsonByJson and run by sysSchemeAction.
                    if (mainMessage.getPositionType().equals("1") || mainMessage.getPositionType().equals("2")) {
                        if (mainMessage.getLinkUrl() != null && !mainMessage.getLinkUrl().equals("")) {
                            try {
                                if (mainMessage.getLinkUrl().startsWith("http")) {
                                    HomeManager.getInstance().openSysContainer(context, mainMessage.getLinkUrl(), "", null);
                                } else {
                                    JSONObject paramObj = new JSONObject();
                                    paramObj.put("url", mainMessage.getLinkUrl());
                                    JSONObject result = HomeManager.getInstance().getParseUriJsonByJson(context, paramObj);
                                    HomeManager.getInstance().sysSchemeAction(context, paramObj, result);
                                }
                                // After the link opens, the banner slides up and away as if the
                                // timer had fired.
                                disappear2(3);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
            });

        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            // This block is outside the first try, so the timer is still scheduled if filling the
            // views fails. For example, a duration of 5 gives a 5000 ms delay, while 0 keeps the
            // 3-second default and gives 3000 ms.
            if (mainMessage.getDuration() > 0) {
                AUTO_DISMISS_TIME = mainMessage.getDuration();
            }
            timerSendcodeHandler.sendEmptyMessageDelayed(1, (int) (AUTO_DISMISS_TIME * 1000));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void layoutWithAlpha(int l, int t, int r, int b) {
        try {
            layout(l, t, r, b);
            // The fraction is computed from the current left edge and written to the log; for
            // example, left 270 gives (1080 - 270) / 1080 = 0.75.
            float alpha = (1080f - Math.abs(getLeft())) / 1080f;
            Log.d(TAG, "layoutWithAlpha: alpha = " + alpha);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP is tested, so a cancelled gesture does not run the release handling.
        boolean upOrCancel = event.getAction() == MotionEvent.ACTION_UP;
        // The release is handled only when the detector did not consume the event, so a tap or
        // fling does not trigger it twice.
        if (!mDetector.onTouchEvent(event)) {
            // 抬起手指时判断是否需要滑出
            if (upOrCancel) {
                onUp(event);
            }
        }
        // Always returning true keeps the whole gesture stream coming to this view.
        return true;
    }

    private void onUp(MotionEvent event) {
        Log.d(TAG, "onUp: ");
        //假如消失动画正在进行
        if (!isDisappearing) {
            autoDisappear();
        }
    }

    private void autoDisappear() {
        try {
            Log.d(TAG, "autoDisappear: ");
            // With a 1080 px screen, a left edge beyond 216 slides the banner out to the right and
            // a right edge before 864 slides it out to the left. Otherwise it stays where the drag
            // left it.
            if (this.getLeft() > (screenWidth / 5f)) {
                disappear(1);
            } else if (this.getRight() < ((screenWidth * 4) / 5f)) {
                disappear(2);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    private void disappear(int type) {
        try {
            isDisappearing = true;
            // The banner moves 66 px per posted frame, to the right for type 1 and to the left for
            // any other type.
            int speed = -66;
            if (type == 1) {
                speed = 66;
            }
            Log.d(TAG, "disappear: speed=" + speed);
            final int finalSpeed = speed;
            post(new Runnable() {
                @Override
                public void run() {
                    int left = getLeft();
                    int right = getRight();
                    layoutWithAlpha(left + finalSpeed, getTop(), right + finalSpeed, getBottom());
                    Log.d(TAG, "run: layout");
                    // The bounds are tested on the position before this step, so the banner takes
                    // one more step after crossing. The listener fires once, when the loop stops
                    // posting.
                    if (left < screenWidth && right > 0) {
                        post(this);
                    } else {
                        if (mDisappearListener != null) {
                            mDisappearListener.onDisappear();
                        }
                    }
                }
            });
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    private void disappear2(int type) {
        try {
            isDisappearing = true;
            // Always moves up 30 px per frame; the type argument does not change the direction.
            int speed = -30;

            Log.d(TAG, "disappear: speed=" + speed);
            final int finalSpeed = speed;
            post(new Runnable() {
                @Override
                public void run() {
                    int top = getTop();
                    int bottom = getBottom();

                    layoutWithAlpha(getLeft(), top + finalSpeed, getRight(), bottom + finalSpeed);
                    Log.d(TAG, "run: layout");
                    // Moving up lowers the top, so in practice the loop ends once the bottom edge
                    // reaches 0 or less. A banner whose top already starts at or below screenH
                    // moves a single step before the listener fires.
                    if (top < screenH && bottom > 0) {
                        post(this);
                    } else {
                        if (mDisappearListener != null) {
                            mDisappearListener.onDisappear();
                        }
                    }
                }
            });
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public void setOnDisappearListener(OnDisappearListener listener) {
        this.mDisappearListener = listener;
    }

    public void setOnClickNotificationListener(OnClickNotificationListener listener) {
        mClickNotificationListener = listener;
    }

    public interface OnDisappearListener {
        void onDisappear();
    }

    public interface OnClickNotificationListener {
        void onClickNotification();
    }

    /**
     * 获取屏幕宽
     */
    @SuppressWarnings("deprecation")
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Returns the default display's width in pixels, which the horizontal dismissal thresholds
        // and the loop bounds rely on.
        return wm.getDefaultDisplay().getWidth();
    }

    public RelativeLayout getNotification_root_view() {
        return notification_root_view;
    }

}
