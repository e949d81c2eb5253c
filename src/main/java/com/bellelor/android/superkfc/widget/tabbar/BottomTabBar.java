/*
 * Builds a five-tab bottom navigation bar inside a LinearLayout, reports tab taps, marks the
 * current tab, loads each tab's icon and optional Lottie animation from the HomeManager
 * configuration, and slides the bar in or out. The constructor only stores the Context, so init
 * must run before any other method, because it inflates the layout and fills every view field. The
 * expected chain is init, then setCurrentTab, then build, since build reads each tab's selected
 * state to choose between its two image paths. setShowTabBar and its delayed hide task share the
 * isHiding flag, which setShowTabBarNoAnimation also clears when showing.
 */
package com.bellelor.android.superkfc.widget.tabbar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LuckyDragManager;
import com.bellelor.android.superkfc.vo.TabSelecter;
import com.bellelor.android.superkfc.widget.YumLottieAnimationView;
import com.pelverix.android.common2.lang.StringUtils;

public class BottomTabBar extends LinearLayout {

    /**
     * Context from the constructor; init uses it to inflate the layout and sendMsgToActivity uses
     * it to send the tab broadcast.
     */
    private Context context;
    /**
     * Root of the inflated bottom_tab_bar layout, added as this view's only child by init.
     */
    private RelativeLayout mLayout;

    /**
     * Container that the show and hide methods animate and switch between VISIBLE and GONE.
     */
    private RelativeLayout homev2_tabbar_rootview;

    /**
     * The five tab click areas; their selected flag records which tab is current, and both the
     * click handlers and build read it.
     */
    private RelativeLayout homev2_tab_1_rl;
    private RelativeLayout homev2_tab_2_rl;
    private RelativeLayout homev2_tab_3_rl;
    private RelativeLayout homev2_tab_4_rl;
    private RelativeLayout homev6_me_tab5_rt;
    /**
     * Icon views that build fills through Glide, one per tab in the same order as the click areas.
     */
    private ImageView homev2_tab_1_iv;
    private ImageView homev2_tab_2_iv;
    private ImageView homev2_tab_3_iv;
    private ImageView homev2_tab_4_iv;
    private ImageView homev6_me_tab5_iv;
    /**
     * Lottie views that build shows only when the tab's configuration has a non-empty following
     * action, and hides otherwise.
     */
    private YumLottieAnimationView home_view_me_lottie_tab1;
    private YumLottieAnimationView home_view_me_lottie_tab2;
    private YumLottieAnimationView home_view_me_lottie_tab3;
    private YumLottieAnimationView home_view_me_lottie_tab4;
    private YumLottieAnimationView home_view_me_lottie_tab5;
    /**
     * True from the start of an animated hide until the next show; the delayed task applies GONE
     * only while this is still true, so a show within the delay keeps the bar visible.
     */
    private boolean isHiding = false;


    /**
     * Used when the view is inflated from XML; all view fields stay null until init is called.
     */
    public BottomTabBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Inflates the tab layout, caches its views and installs one click handler per tab, then
     * returns this so calls can be chained, for example
     * init(listener).setCurrentTab(0).build(activity).
     */
    public BottomTabBar init(final OnTabChangeListener listener) {
        // Inflating with a null parent returns the layout's own root, which the cast requires to
        // be a RelativeLayout; the root's XML layout params are not applied, so MATCH_PARENT is
        // set by hand below.
        this.mLayout = (RelativeLayout)LayoutInflater.from(this.context).inflate(R.layout.bottom_tab_bar, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        this.mLayout.setLayoutParams(params);
        this.addView(mLayout);

        //底部栏控件
        homev2_tabbar_rootview = mLayout.findViewById(R.id.homev2_tabbar_rootview);

        homev2_tab_1_rl = mLayout.findViewById(R.id.homev2_tab_1_rl);
        homev2_tab_2_rl = mLayout.findViewById(R.id.homev2_tab_2_rl);
        homev2_tab_3_rl = mLayout.findViewById(R.id.homev2_tab_3_rl);
        homev2_tab_4_rl = mLayout.findViewById(R.id.homev2_tab_4_rl);
        homev6_me_tab5_rt = mLayout.findViewById(R.id.homev6_me_tab5_rt);
        homev2_tab_1_iv = mLayout.findViewById(R.id.homev2_tab_1_iv);
        homev2_tab_2_iv = mLayout.findViewById(R.id.homev2_tab_2_iv);
        homev2_tab_3_iv = mLayout.findViewById(R.id.homev2_tab_3_iv);
        homev2_tab_4_iv = mLayout.findViewById(R.id.homev2_tab_4_iv);
        homev6_me_tab5_iv = mLayout.findViewById(R.id.homev6_me_tab5_iv);
        home_view_me_lottie_tab1 = mLayout.findViewById(R.id.home_view_me_lottie_tab1);
        home_view_me_lottie_tab2 = mLayout.findViewById(R.id.home_view_me_lottie_tab2);
        home_view_me_lottie_tab3 = mLayout.findViewById(R.id.home_view_me_lottie_tab3);
        home_view_me_lottie_tab4 = mLayout.findViewById(R.id.home_view_me_lottie_tab4);
        home_view_me_lottie_tab5 = mLayout.findViewById(R.id.home_view_me_lottie_tab5);

        //tab_1
        homev2_tab_1_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener a tap does nothing at all, including no broadcast.
                if (listener != null) {
                    // Tapping the tab that is already selected is ignored. The handler never
                    // changes the selected flag itself, so the bar keeps showing the old tab until
                    // setCurrentTab is called.
                    if (homev2_tab_1_rl.isSelected()) {
                        return;
                    }
                    // Index 0 is reported only to the listener; unlike tabs 1 to 4, no broadcast
                    // is sent for it.
                    listener.onTabChange(0);
                }
            }
        });

        //tab_2
        homev2_tab_2_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (homev2_tab_2_rl.isSelected()) {
                        return;
                    }
                    // The listener is told first, then the same index is broadcast.
                    listener.onTabChange(1);
                    sendMsgToActivity(1);
                }
            }
        });

        //tab_3
        homev2_tab_3_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (homev2_tab_3_rl.isSelected()) {
                        return;
                    }
                    listener.onTabChange(2);
                    sendMsgToActivity(2);

                }
            }
        });

        //tab_4
        homev2_tab_4_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (homev2_tab_4_rl.isSelected()) {
                        return;
                    }
                    listener.onTabChange(3);
                    sendMsgToActivity(3);
                }
            }
        });

        //tab_5
        homev6_me_tab5_rt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (homev6_me_tab5_rt.isSelected()) {
                        return;
                    }
                    // The fifth tab reports index 4, matching the branch setCurrentTab uses to
                    // select it.
                    listener.onTabChange(4);
                    sendMsgToActivity(4);
                }
            }
        });

        return this;
    }

    /**
     * 设置底导航是否展示
     * @param isShow
     */
    public void setShowTabBar(boolean isShow) {
        // Any Throwable, including a NullPointerException when init has not run, is printed and
        // not rethrown.
        try {
            if (isShow) {
                isHiding = false;
                // The animation is started inside its own try, so the visibility change below
                // still happens if starting the animation fails.
                try {
                    homev2_tabbar_rootview.startAnimation(moveToViewLocation());
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                // The bar becomes visible straight away while the slide-up runs from one bar
                // height below.
                homev2_tabbar_rootview.setVisibility(View.VISIBLE);
            } else {
                try {
                    // The 500 ms slide-down only moves the drawing; the view keeps its space until
                    // the delayed task sets GONE.
                    homev2_tabbar_rootview.startAnimation(moveToViewBottom());
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                isHiding = true;
                // new Handler() binds to the calling thread's Looper, so this must be called on a
                // thread that has one, normally the main thread. The 480 ms delay is just under
                // the 500 ms animation. Example: hide at 0 ms and show at 200 ms; the show sets
                // isHiding to false, so at 480 ms the task skips GONE and the bar stays visible.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                       try {
                           if (isHiding) {
                               homev2_tabbar_rootview.setVisibility(GONE);
                           }
                       } catch (Throwable throwable) {
                           throwable.printStackTrace();
                       }
                    }
                }, 480);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置底导航是否展示，不带动画效果
     * @param isShow
     */
    public void setShowTabBarNoAnimation(boolean isShow) {
        try {
            if (isShow) {
                isHiding = false;
                homev2_tabbar_rootview.setVisibility(View.VISIBLE);
            } else {
                homev2_tabbar_rootview.setVisibility(GONE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置当前是哪一个tab页
     * @param presentIndex
     * @return
     */
    public BottomTabBar setCurrentTab(int presentIndex) {
        if (presentIndex == 0) {
            homev2_tab_1_rl.setSelected(true);
            homev2_tab_2_rl.setSelected(false);
            homev2_tab_3_rl.setSelected(false);
            homev2_tab_4_rl.setSelected(false);
            homev6_me_tab5_rt.setSelected(false);
        } else if (presentIndex == 1) {
            homev2_tab_1_rl.setSelected(false);
            homev2_tab_2_rl.setSelected(true);
            homev2_tab_3_rl.setSelected(false);
            homev2_tab_4_rl.setSelected(false);
            homev6_me_tab5_rt.setSelected(false);
        } else if (presentIndex == 2) {
            homev2_tab_1_rl.setSelected(false);
            homev2_tab_2_rl.setSelected(false);
            homev2_tab_3_rl.setSelected(true);
            homev2_tab_4_rl.setSelected(false);
            homev6_me_tab5_rt.setSelected(false);
        } else if (presentIndex == 3) {
            homev2_tab_1_rl.setSelected(false);
            homev2_tab_2_rl.setSelected(false);
            homev2_tab_3_rl.setSelected(false);
            homev2_tab_4_rl.setSelected(true);
            homev6_me_tab5_rt.setSelected(false);
        } else if (presentIndex == 4) {
            homev2_tab_1_rl.setSelected(false);
            homev2_tab_2_rl.setSelected(false);
            homev2_tab_3_rl.setSelected(false);
            homev2_tab_4_rl.setSelected(false);
            homev6_me_tab5_rt.setSelected(true);
        }
        return this;
    }

    /**
     * For each tab in turn, reads the selected flag, fetches that tab's TabSelecter from
     * HomeManager and loads getPath when selected or getPath2 when not, with a selected or normal
     * error drawable as fallback. When the TabSelecter is null, an empty string is loaded with the
     * same error drawable and the tab's Lottie view is left untouched.
     */
    public BottomTabBar build(Activity mContext) {
        try {
            //tab_1
            boolean selected = homev2_tab_1_rl.isSelected();
            // The local only serves the null check; the chain below fetches the same object again
            // from HomeManager for each value it needs.
            TabSelecter tabSelecter1 = HomeManager.getInstance().getHomeMerger(mContext).getTabSelecter1();
            if (tabSelecter1 != null) {
                Glide.with(mContext)
                        .load(selected ?
                                HomeManager.getInstance().getHomeMerger(mContext).getTabSelecter1().getPath()
                                : HomeManager.getInstance().getHomeMerger(mContext).getTabSelecter1().getPath2())//图片地址
                        .error(selected ? R.drawable.err_kfc_btn_home_tab_pre : R.drawable.err_kfc_btn_home_tab_nor)//加载失败
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)//缓存全尺寸
                        .dontAnimate()
                        .into(homev2_tab_1_iv);
                // The Lottie view is shown and played only when the following action is non-empty;
                // the selected flag is passed so the animation matches the tab's state.
                if (StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(mContext).getTabSelecter1().getFollowingAction())) {
                    home_view_me_lottie_tab1.setVisibility(VISIBLE);
                    LuckyDragManager.getInstance().playLottie(mContext, home_view_me_lottie_tab1, HomeManager.getInstance().getHomeMerger(mContext).getTabSelecter1().getFollowingAction(), selected,false, null);
                    // Hardware acceleration is switched on after playLottie has been handed the
                    // view.
                    home_view_me_lottie_tab1.useHardwareAcceleration(true);
                } else {
                    home_view_me_lottie_tab1.setVisibility(GONE);
                }
            } else {
                Glide.with(mContext)
                        .load("")//图片地址
                        .error(selected ? R.drawable.err_kfc_btn_home_tab_pre : R.drawable.err_kfc_btn_home_tab_nor)//加载失败
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)//缓存全尺寸
                        .dontAnimate()
                        .into(homev2_tab_1_iv);
            }


            //tab_2
            boolean selected1 = homev2_tab_2_rl.isSelected();
            // Tab 2 follows the same steps as tab 1, with its own pair of error drawables.
            TabSelecter tabSelecter2 = HomeManager.getInstance().getHomeMerger(mContext).getTabSelecter2();
            if (tabSelecter2 != null) {
                Glide.with(mContext)
                        .load(selected1 ? HomeManager.getInstance().getHomeMerger(mContext).getTabSelecter2().getPath() : HomeManager.getInstance().getHomeMerger(mContext).getTabSelecter2().getPath2())//图片地址
                        .error(selected1 ? R.drawable.err_kfc_btn_home_right_pre : R.drawable.err_kfc_btn_home_right_nor)//加载失败
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)//缓存全尺寸
                        .dontAnimate()
                        .dontAnimate()
                        .into(homev2_tab_2_iv);
                if (StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(mContext).getTabSelecter2().getFollowingAction())) {
                    home_view_me_lottie_tab2.setVisibility(VISIBLE);
                    LuckyDragManager.getInstance().playLottie(mContext, home_view_me_lottie_tab2, HomeManager.getInstance().getHomeMerger(mContext).getTabSelecter2().getFollowingAction(), selected1,false, null);
                    home_view_me_lottie_tab2.useHardwareAcceleration(true);
                } else {
                    home_view_me_lottie_tab2.setVisibility(GONE);
                }
            } else {
                Glide.with(mContext)
                        .load("")//图片地址
                        .error(selected1 ? R.drawable.err_kfc_btn_home_right_pre : R.drawable.err_kfc_btn_home_right_nor)//加载失败
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)//缓存全尺寸
                        .dontAnimate()
                        .into(homev2_tab_2_iv);
            }


            //tab_3
            boolean selected2 =  homev2_tab_3_rl.isSelected();
            // Tab 3 follows the same steps, with its own pair of error drawables.
            TabSelecter tabSelecter3 = HomeManager.getInstance().getHomeMerger(mContext).getTabSelecter3();
            if(tabSelecter3 != null){
                Glide.with(mContext)
                        .load(selected2 ? HomeManager.getInstance().getHomeMerger(mContext).getTabSelecter3().getPath() : HomeManager.getInstance().getHomeMerger(mContext).getTabSelecter3().getPath2())//图片地址
                        .error(selected2 ? R.drawable.err_kfc_btn_home_brand_pre : R.drawable.err_kfc_btn_home_brand_nor)//加载失败
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)//缓存全尺寸
                        .dontAnimate()
                        .into(homev2_tab_3_iv);
                if (StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(mContext).getTabSelecter3().getFollowingAction())) {
                    home_view_me_lottie_tab3.setVisibility(VISIBLE);
                    LuckyDragManager.getInstance().playLottie(mContext, home_view_me_lottie_tab3, HomeManager.getInstance().getHomeMerger(mContext).getTabSelecter3().getFollowingAction(), selected2,false, null);
                    home_view_me_lottie_tab3.useHardwareAcceleration(true);
                } else {
                    home_view_me_lottie_tab3.setVisibility(GONE);
                }
            } else {
                Glide.with(mContext)
                        .load("")//图片地址
                        .error(selected2 ? R.drawable.err_kfc_btn_home_brand_pre : R.drawable.err_kfc_btn_home_brand_nor)//加载失败
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)//缓存全尺寸
                        .dontAnimate()
                        .into(homev2_tab_3_iv);

            }

            //tab_4
            boolean selected3 =  homev2_tab_4_rl.isSelected();
            // Tab 4 follows the same steps, with its own pair of error drawables.
            TabSelecter tabSelecter4 = HomeManager.getInstance().getHomeMerger(mContext).getTabSelecter4();
            if(tabSelecter4 != null){
                Glide.with(mContext)
                        .load(selected3 ? HomeManager.getInstance().getHomeMerger(mContext).getTabSelecter4().getPath() : HomeManager.getInstance().getHomeMerger(mContext).getTabSelecter4().getPath2())//图片地址
                        .error(selected3 ? R.drawable.err_kfc_btn_home_operator_pre : R.drawable.err_kfc_btn_home_operator_nor)//加载失败
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)//缓存全尺寸
                        .dontAnimate()
                        .into(homev2_tab_4_iv);
                if (StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(mContext).getTabSelecter4().getFollowingAction())) {
                    home_view_me_lottie_tab4.setVisibility(VISIBLE);
                    LuckyDragManager.getInstance().playLottie(mContext, home_view_me_lottie_tab4, HomeManager.getInstance().getHomeMerger(mContext).getTabSelecter4().getFollowingAction(), selected3,false, null);
                    home_view_me_lottie_tab4.useHardwareAcceleration(true);
                } else {
                    home_view_me_lottie_tab4.setVisibility(GONE);
                }
            }else {
                Glide.with(mContext)
                        .load("")//图片地址
                        .error(selected3 ? R.drawable.err_kfc_btn_home_operator_pre : R.drawable.err_kfc_btn_home_operator_nor)//加载失败
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)//缓存全尺寸
                        .dontAnimate()
                        .into(homev2_tab_4_iv);
            }

            //tab_5
            boolean selected4 =  homev6_me_tab5_rt.isSelected();
            // Tab 5 is checked directly on the getter and uses one error drawable whether or not
            // it is selected.
            if (HomeManager.getInstance().getHomeMerger(mContext).getTabSelecter5() != null) {
                Glide.with(mContext)
                        .load(selected4 ? HomeManager.getInstance().getHomeMerger(mContext).getTabSelecter5().getPath() : HomeManager.getInstance().getHomeMerger(mContext).getTabSelecter5().getPath2())//图片地址
                        .error(R.drawable.err_kfc_btn_home_me_nor)//加载失败
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)//缓存全尺寸
                        .dontAnimate()
                        .into(homev6_me_tab5_iv);
                if (StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(mContext).getTabSelecter5().getFollowingAction())) {
                    home_view_me_lottie_tab5.setVisibility(VISIBLE);
                    LuckyDragManager.getInstance().playLottie(mContext, home_view_me_lottie_tab5, HomeManager.getInstance().getHomeMerger(mContext).getTabSelecter5().getFollowingAction(), selected4,false, null);
                    home_view_me_lottie_tab5.useHardwareAcceleration(true);
                } else {
                    home_view_me_lottie_tab5.setVisibility(GONE);
                }
            } else {
                Glide.with(mContext)
                        .load("")//图片地址
                        .error(R.drawable.err_kfc_btn_home_me_nor)//加载失败
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)//缓存全尺寸
                        .dontAnimate()
                        .into(homev6_me_tab5_iv);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return this;
    }

    /**
     * Receives the tab index 0 to 4 for a tap on a tab that is not already selected.
     */
    public interface OnTabChangeListener {
        void onTabChange(int index);
    }

    /**
     * 向下移出屏幕
     * @return
     */
    public static TranslateAnimation moveToViewBottom() {
        TranslateAnimation mHiddenAction =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
                        Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF,
                        0.0F, Animation.RELATIVE_TO_SELF, 1.0F);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }

    /**
     * 从下到上移入屏幕
     * @return
     */
    public static TranslateAnimation moveToViewLocation() {
        TranslateAnimation mHiddenAction =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
                        Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF,
                        1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }

    /**
     * 发送底部栏点击广播
     */
    private void sendMsgToActivity(int tab_index) {
        Intent intent = new Intent("ACTION_TABBAR_CLICK");
        intent.putExtra("tab_index", tab_index);
        context.sendBroadcast(intent);
    }
}
