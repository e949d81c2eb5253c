/*
 * Builds a prize wheel from stacked child views and animates it. setLottories supplies the prizes,
 * and setup() must run afterwards, once this view's layout params hold a pixel width, to rebuild
 * every child and start the endless rim-light flashing. start() rotates only the inner wheel layer
 * under the fixed pointer and decoration, holds the running flag until the spin ends, then reports
 * through TurntableViewListener. Attach and detach restart and cancel the light animator.
 */
package com.bellelor.android.superkfc.ui.KGame;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellelor.android.superkfc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class KTurntableView extends RelativeLayout {

    /**
     * Chosen once when the class initializes: nextInt(2) gives 0 or 1, so the value is 4 or 5 for
     * the life of the process.
     */
    public static final int TURN_ROUND = new Random().nextInt(2) + 4;

    /**
     * Set on entering start() and cleared when the spin ends; start() ignores calls while it is
     * true.
     */
    private boolean running = false;
    /**
     * Read only by setup(), so a new list changes nothing on screen until setup() runs again.
     */
    private List<KLottory> lottories = new ArrayList<>();

    /**
     * Holds the background, prize highlight and prize slots; the only layer start() rotates.
     */
    private RelativeLayout rotateWheel;

    private ImageView rotateWheelBg;
    private ImageView rotateWheelBgAll;
    private ImageView rotateWheelBgDark;
    private ImageView rotateWheelBgLight;
    private ImageView rotateWheelBgPrize;
    private ImageView rotateWheelPoint;

    private TurntableViewListener turntableViewListener;

    private ValueAnimator glassLightAnimator;

    public KTurntableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Children added later draw on top, so the order is wheel, outer decoration, two light
     * overlays, pointer, center cap, which keeps the pointer and cap fixed above the turning
     * wheel.
     */
    public void setup() {

        // 移除当前所有子控件
        removeAllViews();

        // 转盘
        rotateWheel = new RelativeLayout(getContext());
        rotateWheel.setPadding(dip2px(getContext(), 3),
                dip2px(getContext(), 3),
                dip2px(getContext(), 3),
                dip2px(getContext(), 3));
        addView(rotateWheel, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // 转盘背景
        rotateWheelBg = new ImageView(getContext());
        rotateWheelBg.setImageResource(R.mipmap.rotate_wheel_bg);
        rotateWheel.addView(rotateWheelBg, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // 转盘背景中奖高亮
        rotateWheelBgPrize = new ImageView(getContext());
        rotateWheelBgPrize.setImageResource(R.mipmap.rotate_wheel_bg_prize);
        rotateWheel.addView(rotateWheelBgPrize, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        rotateWheelBgPrize.setVisibility(View.INVISIBLE);

        // 转盘图标与文本
        RelativeLayout rl;
        ImageView iv;
        TextView tv;
        float deg; // 旋转角度
        for (int i = 0; i < lottories.size(); i++) {

            // Integer division runs before the multiply: 6 prizes give steps of 60 (0 to 300), 7
            // prizes truncate to 51 (0 to 306). An empty list skips the loop, so nothing divides
            // by zero.
            deg = 360 / lottories.size() * i;

            // 控件
            rl = new RelativeLayout(getContext());

            // 设置旋转角度
            RotateAnimation ra =
                    new RotateAnimation(0.0f,
                            deg,
                            Animation.RELATIVE_TO_SELF,
                            0.5f,
                            Animation.RELATIVE_TO_SELF,
                            0.5f);
            // A zero-length animation with fillAfter keeps the slot turned by deg about its
            // center; it changes drawing only, not layout bounds.
            ra.setDuration(0);
            ra.setFillAfter(true);
            rl.startAnimation(ra);

            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            // Reads the explicit width from this view's own layout params; for 800 px each slot is
            // 200 px wide and full height, so its top icon sits near the rim.
            lp.width = getLayoutParams().width / 4;
            rotateWheel.addView(rl, lp);

            // 图标
            iv = new ImageView(getContext());
            // Every icon shares this id, but each BELOW rule looks only inside its own slot, so
            // each label lands under its own icon.
            iv.setId(123);
            iv.setImageResource(lottories.get(i).getImgRes());
            LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // A square one sixth of the view width, 133 px for an 800 px view.
            lp2.height = getLayoutParams().width / 6;
            lp2.width = getLayoutParams().width / 6;
            rl.addView(iv, lp2);

            // 文本
            tv = new TextView(getContext());
            tv.setText(lottories.get(i).getName());
            LayoutParams lp3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp3.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp3.addRule(RelativeLayout.BELOW, iv.getId());
            rl.addView(tv, lp3);

            // INVISIBLE rather than GONE, so icons still take space and labels stay placed below
            // them.
            iv.setVisibility(View.INVISIBLE);
            tv.setVisibility(View.INVISIBLE);

        }

        // 转盘外层装饰
        rotateWheelBgAll = new ImageView(getContext());
        rotateWheelBgAll.setImageResource(R.mipmap.rotate_wheel_bg_all);
        addView(rotateWheelBgAll, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        rotateWheelBgAll.setVisibility(View.VISIBLE);

        rotateWheelBgDark = new ImageView(getContext());
        rotateWheelBgDark.setImageResource(R.mipmap.glass_lightup_on);
        addView(rotateWheelBgDark, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        rotateWheelBgDark.setVisibility(View.INVISIBLE);

        rotateWheelBgLight = new ImageView(getContext());
        rotateWheelBgLight.setImageResource(R.mipmap.glass_lightup_off);
        addView(rotateWheelBgLight, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        rotateWheelBgLight.setVisibility(View.INVISIBLE);

        // 转盘指针
        rotateWheelPoint = new ImageView(getContext());
        LayoutParams lpPoint = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpPoint.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lpPoint.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // dip2px gets a positive 5 dp and the sign is applied here, lifting the pointer past the
        // top edge.
        lpPoint.topMargin = -dip2px(getContext(), 5);
        addView(rotateWheelPoint, lpPoint);
        rotateWheelPoint.setImageResource(R.mipmap.rotate_wheel_point);

        // 转盘中心
        ImageView rotateCenter = new ImageView(getContext());
        LayoutParams lpCenter = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpCenter.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(rotateCenter, lpCenter);
        rotateCenter.setImageResource(R.mipmap.rotate_wheel_center);

        // 外圈灯光明暗交替闪烁
        if (glassLightAnimator != null) {
            glassLightAnimator.cancel();
        }
        // IntEvaluator truncates, so each 1000 ms cycle yields 1 for the first half, 2 for the
        // second and 3 only at the end; the light overlay shows on 2, the dark one otherwise,
        // alternating about every half second.
        glassLightAnimator = ValueAnimator.ofInt(1, 3);
        glassLightAnimator.setInterpolator(new LinearInterpolator());
        glassLightAnimator.setDuration(1000);
        glassLightAnimator.setRepeatCount(ValueAnimator.INFINITE);
        glassLightAnimator.start();
        glassLightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Integer value = (Integer) valueAnimator.getAnimatedValue();
                if (value % 2 == 0)
                {
                    rotateWheelBgLight.setVisibility(View.VISIBLE);
                    rotateWheelBgDark.setVisibility(View.INVISIBLE);
                }
                else
                {
                    rotateWheelBgLight.setVisibility(View.INVISIBLE);
                    rotateWheelBgDark.setVisibility(View.VISIBLE);
                }
            }
        });
        glassLightAnimator.start();

    }

    /**
     * The angle is round full turns plus index and deg as plain degrees: round 4, index 2, deg 30
     * gives 1440 + 2 + 30 = 1472.
     */
    public void start(int round, final int index, float deg) {

        if (!running) {

            // Set before animating so a second call during the 5 s spin is dropped.
            running = true;

            deg = round * 360 + index + deg;
            // Always starts from rotation 0, whatever angle the previous spin stopped at.
            ObjectAnimator anim = ObjectAnimator.ofFloat(rotateWheel, "rotation", 0f, deg);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setDuration(5000);
            anim.start();

            // 转盘音效
            KAudio.playTurntable();

            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    running = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    running = false;
                    if (turntableViewListener != null) {
                        turntableViewListener.onFinished();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });

        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes flashing after a detach cancelled it; before setup() the animator is null and
        // nothing happens.
        if (glassLightAnimator != null && !glassLightAnimator.isStarted()) {
            glassLightAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endless animator updating the overlays while the view is off-screen.
        if (glassLightAnimator != null) {
            glassLightAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    public boolean isRunning() {
        return running;
    }

    public void setLottories(List<KLottory> lottories) {
        this.lottories = lottories;
    }

    public void setTurntableViewListener(TurntableViewListener turntableViewListener) {
        this.turntableViewListener = turntableViewListener;
    }

    interface TurntableViewListener {
        void onFinished();
    }

    /**
     * Multiplies by density and adds 0.5 so the cast rounds to nearest for positive values: 3 dp
     * at density 1.5 is 4.5 + 0.5 = 5 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
