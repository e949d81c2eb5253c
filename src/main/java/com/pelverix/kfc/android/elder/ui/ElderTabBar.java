/*
 * Builds a two-tab bar from an inflated layout, reports taps on the unselected tab to a listener,
 * and restyles the labels to match the selection. Callers chain init(listener), then
 * setCurrentTab, then build, because init creates the tab views the other two read. If they run
 * before init, setCurrentTab throws and build changes nothing. The selection lives in the tab
 * containers' selected flag, and build turns it into color and text size. setShowTabBar slides the
 * bar in or out, and an isHiding flag lets a show that arrives during a pending hide cancel the
 * delayed GONE.
 */
package com.pelverix.kfc.android.elder.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelverix.kfc.android.elder.ElderManager;
import com.pelverix.kfc.android.elder.R;

import java.lang.reflect.Method;

public class ElderTabBar extends LinearLayout {
    private RelativeLayout mLayout;
    private RelativeLayout elder_tabbar_rootview;
    private RelativeLayout elder_tab_1_rl;
    private RelativeLayout elder_tab_2_rl;
    private TextView elder_tab_tv_1;
    private TextView elder_tab_tv_2;
    private boolean isShowDivider = true;
    private double designWidth = -1;
    private double designHeight = -1;
    private Context context;
    private int realWidth;
    private int realHeight;
    private boolean isHiding = false;

    /**
     * Reads tab_isshow_divider from the XML attributes, defaulting to true, and recycles the
     * TypedArray once read.
     */
    public ElderTabBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ElderTabBar);
        if (ta != null) {
            this.isShowDivider = ta.getBoolean(R.styleable.ElderTabBar_tab_isshow_divider, true);
            ta.recycle();
        }
    }

    /**
     * Records the physical screen size, then inflates and wires the tab layout, and returns this
     * for chaining.
     */
    public ElderTabBar init(final ElderTabBar.OnTabChangeListener onTabChangeListener) {
        try {
            WindowManager wm = ((Activity) this.context).getWindowManager();
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            int apilevel = android.os.Build.VERSION.SDK_INT;

            //获取屏幕实际尺寸
            if (apilevel >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Point realSize = new Point();
                display.getRealSize(realSize);
                realWidth = realSize.x;
                realHeight = realSize.y;
            } else if (apilevel < Build.VERSION_CODES.JELLY_BEAN_MR1 && apilevel >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                realWidth = (Integer) mGetRawW.invoke(display);
                realHeight = (Integer) mGetRawH.invoke(display);
            } else {
                realWidth = metrics.widthPixels;
                realHeight = metrics.heightPixels;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Inflating without a parent drops the XML root's layout params, so MATCH_PARENT params
        // are set explicitly before the view is added.
        this.mLayout = (RelativeLayout) LayoutInflater.from(this.context).inflate(R.layout.elder_tabbar, null);
        android.widget.LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.mLayout.setLayoutParams(params);
        this.addView(this.mLayout);

        this.elder_tabbar_rootview = (RelativeLayout) this.mLayout.findViewById(R.id.elder_tabbar_rootview);
        this.elder_tab_1_rl = (RelativeLayout) this.mLayout.findViewById(R.id.elder_tab_1_rl);
        this.elder_tab_2_rl = (RelativeLayout) this.mLayout.findViewById(R.id.elder_tab_2_rl);
        this.elder_tab_tv_1 = (TextView) this.mLayout.findViewById(R.id.elder_tab_tv_1);
        this.elder_tab_tv_2 = (TextView) this.mLayout.findViewById(R.id.elder_tab_tv_2);

        this.elder_tab_1_rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the already selected tab is ignored, so the listener fires with 0 only
                // on a change to the first tab. The tab's own selected state is not changed here;
                // the caller must do that.
                if (onTabChangeListener != null && !elder_tab_1_rl.isSelected()) {
                    onTabChangeListener.onTabChange(0);
                }
            }
        });

        this.elder_tab_2_rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule for the second tab, reported as index 1.
                if (onTabChangeListener != null && !elder_tab_2_rl.isSelected()) {
                    onTabChangeListener.onTabChange(1);
                }
            }
        });

        return this;
    }

    public interface OnTabChangeListener {
        void onTabChange(int tabIndex);
    }

    /**
     * Showing clears isHiding first, so a hide whose delayed GONE is still pending leaves the bar
     * visible.
     */
    public void setShowTabBar(boolean isShow){
        if(isShow){
            try {
                this.isHiding = false;
                try {
                    this.elder_tabbar_rootview.startAnimation(moveToViewLocation());
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
                this.elder_tabbar_rootview.setVisibility(VISIBLE);
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }else{
            try {
                try {
                    this.elder_tabbar_rootview.startAnimation(moveToViewBottom());
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
                this.isHiding = true;
                // GONE is applied 480 ms later, just before the 500 ms slide-out ends, and only if
                // no show has cleared isHiding in the meantime.
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        try {
                            if(ElderTabBar.this.isHiding) {
                                ElderTabBar.this.elder_tabbar_rootview.setVisibility(GONE);
                            }
                        } catch (Throwable ex) {
                            ex.printStackTrace();
                        }
                    }
                }, 480);


            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Changes visibility at once. Showing also clears isHiding to cancel a pending animated hide,
     * while hiding leaves the flag untouched.
     */
    public void setShowTabBarNoAnimation(boolean isShow){
        try {
            if(isShow){
                this.isHiding = false;
                this.elder_tabbar_rootview.setVisibility(VISIBLE);
            }else{
                this.elder_tabbar_rootview.setVisibility(GONE);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only indexes 0 and 1 change anything; any other value leaves both tabs' selected state as it
     * was.
     */
    public ElderTabBar setCurrentTab(int tabIndex) {
        if (tabIndex == 0) {
            elder_tab_1_rl.setSelected(true);
            elder_tab_2_rl.setSelected(false);
        } else if (tabIndex == 1) {
            elder_tab_1_rl.setSelected(false);
            elder_tab_2_rl.setSelected(true);
        }
        return this;
    }

    /**
     * Restyles both labels from the current selection: the selected one gets elder_red1 at 24sp,
     * the other elder_black1 at 20sp. Nothing changes while ElderManager holds no merged home
     * model, which is why ElderHomeView calls build again after loading it.
     */
    public ElderTabBar build(Activity homeActivity) {
        try {
            boolean isHome = elder_tab_1_rl.isSelected();

            if(ElderManager.getInstance().getHomeMerger()!=null) {
                if (isHome) {
                    this.elder_tab_tv_1.setTextColor(homeActivity.getResources().getColor(R.color.elder_red1));
                    this.elder_tab_tv_1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);

                } else {
                    this.elder_tab_tv_1.setTextColor(homeActivity.getResources().getColor(R.color.elder_black1));
                    this.elder_tab_tv_1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                }
                isHome = this.elder_tab_2_rl.isSelected();

                if (isHome) {
                    this.elder_tab_tv_2.setTextColor(homeActivity.getResources().getColor(R.color.elder_red1));
                    this.elder_tab_tv_2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);

                } else {
                    this.elder_tab_tv_2.setTextColor(homeActivity.getResources().getColor(R.color.elder_black1));
                    this.elder_tab_tv_2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                }



            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return this;
    }

    /**
     * 从下到中间
     */
    public static TranslateAnimation moveToViewLocation() {
        // Y moves from one own height below the view's place to its place over 500 ms; each call
        // returns a new instance.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }

    /**
     * 从中间到下
     */
    public static TranslateAnimation moveToViewBottom() {
        // Y moves from the view's place to one own height below over 500 ms. Without fillAfter the
        // view snaps back when the animation ends, so setShowTabBar hides it separately.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }
}
