package com.bellelor.android.superkfc.ui.v2;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelverix.android.common2.lang.StringUtils;
import com.smart.sdk.android.okhttp.IOKHttpRep;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.belderia.android.device.DeviceTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.CouponManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.utils.LottieUtil;
import com.bellelor.android.superkfc.vo.ActionParam;
import com.bellelor.android.superkfc.vo.AdLaunch;
import com.bellelor.android.superkfc.widget.MarqueeTextView;
import com.bellelor.android.superkfc.widget.YumLottieAnimationView;

/**
 * Activity that refreshes the home screen from the data returned by
 * HomeManager.getInstance().getHomeMerger(homeActivity). Every refresh method swallows its own
 * exceptions, so a missing field or a short list stops only the rest of that method's block and
 * never the activity.
 */
@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class HomeV2Activity extends FragmentActivity {

    YumLottieAnimationView lottieAnimationView_home_1;

    YumLottieAnimationView lottieAnimationView_home_3;

    YumLottieAnimationView lottieAnimationView_home_2;

    ImageView home_me_iv_1;

    ImageView home_me_iv_38;

    // Used as the Context for Glide, TCAgent, HomeManager and storage calls, so it must be set
    // before any refresh method runs. If it is null, each method fails inside its own try and does
    // nothing.
    public HomeV2Activity homeActivity;

    // Root view that holds most targets looked up with findViewById. It must be assigned before
    // the refresh methods run.
    private View view_02;

    ImageView homev2_view_me_iv_13;
    ImageView homev2_view_me_iv_15;
    ImageView homev2_view_me_iv_4;
    ImageView homev2_view_me_iv_6;
    RelativeLayout homev2_view_me_rt_16;
    TextView homev2_view_me_tv_10;
    TextView homev2_view_me_tv_11;
    TextView homev2_view_me_tv_2;
    TextView homev2_view_me_tv_3;
    TextView homev2_view_me_tv_4;
    TextView homev2_view_me_tv_5;
    TextView homev2_view_me_tv_6;
    TextView homev2_view_me_tv_7;
    TextView homev2_view_me_tv_8;
    TextView homev2_view_me_tv_9;

    private void topUIFresh() {

        // Kept in its own try so that a failure while recolouring still lets the image loading
        // below run.
        try {
            if (HomeManager.getInstance().getHomeMerger(homeActivity).getHeadImg() != null) {
                String fontColor = HomeManager.getInstance().getHomeMerger(homeActivity).getHeadImg().getFontColor();
                if (fontColor != null) {
                    // Only the exact strings "Light" and "Dark" change anything. A null or any
                    // other value leaves the current colours and backgrounds as they are.
                    if ("Light".equals(fontColor)) {
                        homev2_view_me_tv_2.setTextColor(getResources().getColor(2131034203));
                        homev2_view_me_tv_3.setTextColor(getResources().getColor(2131034204));
                        homev2_view_me_tv_8.setTextColor(getResources().getColor(2131034203));
                        homev2_view_me_tv_9.setTextColor(getResources().getColor(2131034203));
                        homev2_view_me_tv_10.setTextColor(getResources().getColor(2131034203));
                        homev2_view_me_tv_7.setTextColor(getResources().getColor(2131034203));
                        homev2_view_me_tv_6.setTextColor(getResources().getColor(2131034203));
                        homev2_view_me_tv_5.setTextColor(getResources().getColor(2131034203));
                        homev2_view_me_tv_4.setTextColor(getResources().getColor(2131034203));
                        homev2_view_me_tv_11.setTextColor(getResources().getColor(2131034203));
                        homev2_view_me_iv_4.setBackgroundResource(2131166078);
                        homev2_view_me_iv_15.setBackgroundResource(2131166084);
                    } else if ("Dark".equals(fontColor)) {
                        homev2_view_me_tv_2.setTextColor(getResources().getColor(2131034201));
                        homev2_view_me_tv_3.setTextColor(getResources().getColor(2131034202));
                        homev2_view_me_tv_8.setTextColor(getResources().getColor(2131034201));
                        homev2_view_me_tv_9.setTextColor(getResources().getColor(2131034201));
                        homev2_view_me_tv_10.setTextColor(getResources().getColor(2131034201));
                        homev2_view_me_tv_7.setTextColor(getResources().getColor(2131034201));
                        homev2_view_me_tv_6.setTextColor(getResources().getColor(2131034201));
                        homev2_view_me_tv_5.setTextColor(getResources().getColor(2131034201));
                        homev2_view_me_tv_4.setTextColor(getResources().getColor(2131034201));
                        homev2_view_me_tv_11.setTextColor(getResources().getColor(2131034201));
                        homev2_view_me_iv_4.setBackgroundResource(2131166077);
                        homev2_view_me_iv_15.setBackgroundResource(2131166083);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Outer try covers the head image. If that throws, the inner block for the right-top
        // images is skipped too.
        try {
            if (HomeManager.getInstance().getHomeMerger(homeActivity).getHeadImg() != null) {
                Glide.with(homeActivity).load(HomeManager.getInstance().getHomeMerger(homeActivity).getHeadImg().getPath())
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(((ImageView) view_02.findViewById(R.id.view_me_iv_rightfloatimg)));
            }

            // The right-top list is read by index 0, 1 and 2. A list with fewer than three entries
            // throws at the first missing index, and the images after it are not loaded.
            try {
                if (HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg() != null) {
                    // Placeholder and error use the same drawable, so a slow or failed load shows
                    // the same fallback image.
                    Glide.with(homeActivity).load(HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(0).getPath())
                            .placeholder(2131166094).error(2131166094)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(((ImageView) view_02.findViewById(R.id.view_me_iv_rightfloat_sing)));
                    TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_signin_load", null,
                            HomeManager.getInstance().getTCMapKeyValue("id", HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(0).getId() + ""));
                }
                if (HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg() != null) {
                    Glide.with(homeActivity).load(HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(1).getPath())
                            .placeholder(2131166101).error(2131166101)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(homev2_view_me_iv_13);
                    TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_sitesms_load", null,
                            HomeManager.getInstance().getTCMapKeyValue("id", HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(1).getId() + ""));
                }
                // Entry 1 feeds both homev2_view_me_iv_13 and homev2_view_me_iv_6.
                if (HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg() != null) {
                    Glide.with(homeActivity).load(HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(1).getPath())
                            .placeholder(2131166101).error(2131166101)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(homev2_view_me_iv_6);
                    TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_sitesms_load", null,
                            HomeManager.getInstance().getTCMapKeyValue("id", HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(1).getId() + ""));
                }
                if (HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg() != null) {
                    Glide.with(homeActivity).load(HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(2).getPath())
                            .placeholder(2131166092).error(2131166092)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE).into((ImageView) view_02.findViewById(R.id.view_me_iv_rightfloatmore));
                    TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_more_load", null,
                            HomeManager.getInstance().getTCMapKeyValue("id", HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(2).getId() + ""));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Each tab picks getPath() when its indicator view is selected and getPath2() otherwise. It
    // needs at least four tab entries. With fewer, the first missing index throws, and the later
    // tabs keep their current images.
    private void tabUIFresh() {
        try {
            if (HomeManager.getInstance().getHomeMerger(homeActivity).getTabImg() != null) {
                // Tab entry 0 also feeds home_me_iv_38 through getPath3(), with an error image but
                // no placeholder.
                Glide.with(homeActivity).load(HomeManager.getInstance().getHomeMerger(homeActivity).getTabImg().get(0).getPath3())
                        .error(2131166103).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_me_iv_38);
            }
            // The selected state is read from a different view than the one loaded. home_vp_iv_1
            // drives home_me_iv_1, 5 drives 2, 6 drives 3 and 7 drives 4.
            boolean isHomePageIconSelected = view_02.findViewById(R.id.home_vp_iv_1).isSelected();
            if (HomeManager.getInstance().getHomeMerger(homeActivity).getTabImg() != null) {
                Glide.with(homeActivity).load(isHomePageIconSelected == true ?
                        HomeManager.getInstance().getHomeMerger(homeActivity).getTabImg().get(0).getPath() :
                        HomeManager.getInstance().getHomeMerger(homeActivity).getTabImg().get(0).getPath2())
                        .placeholder(2131166110).error(2131166110)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_me_iv_1);
            }

            boolean isVmallIconSelected = view_02.findViewById(R.id.home_vp_iv_5).isSelected();
            if (HomeManager.getInstance().getHomeMerger(homeActivity).getTabImg() != null) {
                Glide.with(homeActivity).load(isVmallIconSelected == true ?
                        HomeManager.getInstance().getHomeMerger(homeActivity).getTabImg().get(1).getPath() :
                        HomeManager.getInstance().getHomeMerger(homeActivity).getTabImg().get(1).getPath2())
                        .placeholder(2131166111).error(2131166111)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(((ImageView) view_02.findViewById(R.id.home_vp_iv_2)));
            }

            boolean isParentChildIconSelected = view_02.findViewById(R.id.home_vp_iv_6).isSelected();
            if (HomeManager.getInstance().getHomeMerger(homeActivity).getTabImg() != null) {
                Glide.with(homeActivity).load(isParentChildIconSelected == true ?
                        HomeManager.getInstance().getHomeMerger(homeActivity).getTabImg().get(2).getPath() :
                        HomeManager.getInstance().getHomeMerger(homeActivity).getTabImg().get(2).getPath2())
                        .placeholder(2131166113).error(2131166113)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(((ImageView) view_02.findViewById(R.id.home_vp_iv_3)));
            }

            boolean isMyIconSelected = view_02.findViewById(R.id.home_vp_iv_7).isSelected();
            if (HomeManager.getInstance().getHomeMerger(homeActivity).getTabImg() != null) {
                Glide.with(homeActivity).load(isMyIconSelected == true ?
                        HomeManager.getInstance().getHomeMerger(homeActivity).getTabImg().get(3).getPath()
                        : HomeManager.getInstance().getHomeMerger(homeActivity).getTabImg().get(3).getPath2())
                        .placeholder(2131166115).error(2131166115)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(((ImageView) view_02.findViewById(R.id.home_vp_iv_4)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Without a network connection the bar is always shown with a fixed string resource. With a
    // connection it is shown only when HomeManager reports a notice. This method never hides the
    // bar, so one shown earlier stays visible.
    private void systemMaintainNoticeUIFresh() {
        try {
            if (DeviceTools.isNetworkConnected(homeActivity)) {
                if (HomeManager.getInstance().isShowSystemMaintainNotice()) {
                    homev2_view_me_rt_16.setVisibility(View.VISIBLE);
                    ((MarqueeTextView) view_02.findViewById(R.id.home_notice_tv_content)).setText(HomeManager.getInstance().getHomeMerger(homeActivity).getSystemMaintainNotice().getTitle());
                }
            } else {
                homev2_view_me_rt_16.setVisibility(View.VISIBLE);
                ((MarqueeTextView) view_02.findViewById(R.id.home_notice_tv_content)).setText(getResources().getString(2131624394));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Only the merger itself is null-checked. Each section getter is dereferenced directly, so a
    // null section throws. All remaining animations after it are then skipped, because they share
    // one try.
    private void buttonLottieViewPlay() {
        try {
            if (HomeManager.getInstance().getHomeMerger(homeActivity) != null) {
                //外卖
                if (StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getDeliveryNew().getFollowingAction())) {
                    // Only the three large animation views switch between VISIBLE and GONE. The
                    // smaller ones are loaded when their action is non-empty and otherwise left
                    // untouched.
                    lottieAnimationView_home_1.setVisibility(View.VISIBLE);
                    LottieUtil.loadLottieFromNet(homeActivity,
                            lottieAnimationView_home_1, HomeManager.getInstance().getHomeMerger(homeActivity).getDeliveryNew().getFollowingAction(),
                            true, true);
                } else {
                    lottieAnimationView_home_1.setVisibility(View.GONE);
                }
                //预点餐
                if (StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getPreorderNew().getFollowingAction())) {
                    lottieAnimationView_home_2.setVisibility(View.VISIBLE);
                    LottieUtil.loadLottieFromNet(homeActivity,
                            lottieAnimationView_home_2, HomeManager.getInstance().getHomeMerger(homeActivity).getPreorderNew().getFollowingAction(),
                            true, true);
                } else {
                    lottieAnimationView_home_2.setVisibility(View.GONE);
                }
                // 即刻K咖
                if (StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getkCoffee().getFollowingAction())) {
                    // An IllegalStateException here is caught locally so the animations after this
                    // one still load. Any other exception still ends the whole method.
                    try {
                        lottieAnimationView_home_3.setVisibility(View.VISIBLE);
                        LottieUtil.loadLottieFromNet(homeActivity,
                                lottieAnimationView_home_3, HomeManager.getInstance().getHomeMerger(homeActivity).getkCoffee().getFollowingAction(),
                                true, true);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                } else {
                    lottieAnimationView_home_3.setVisibility(View.GONE);
                }
                //会员码
                if (StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getMembershipCode().getFollowingAction())) {
                    LottieUtil.loadLottieFromNet(homeActivity,
                            ((YumLottieAnimationView) view_02.findViewById(R.id.home_view_lottieAnimationView_2)), HomeManager.getInstance().getHomeMerger(homeActivity).getMembershipCode().getFollowingAction(),
                            true, true);
                }
                //卡包
                if (StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getCardBag().getFollowingAction())) {
                    LottieUtil.loadLottieFromNet(homeActivity,
                            ((YumLottieAnimationView) view_02.findViewById(R.id.home_view_lottieAnimationView_3)), HomeManager.getInstance().getHomeMerger(homeActivity).getCardBag().getFollowingAction(),
                            true, true);
                }
                //优惠券
                if (StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getCoupon().getFollowingAction())) {
                    LottieUtil.loadLottieFromNet(homeActivity,
                            ((YumLottieAnimationView) view_02.findViewById(R.id.home_view_lottieAnimationView_4)), HomeManager.getInstance().getHomeMerger(homeActivity).getCoupon().getFollowingAction(),
                            true, true);
                }
                //vpay
                if (StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getVpay().getFollowingAction())) {
                    LottieUtil.loadLottieFromNet(homeActivity,
                            ((YumLottieAnimationView) view_02.findViewById(R.id.home_view_lottieAnimationView_5)), HomeManager.getInstance().getHomeMerger(homeActivity).getVpay().getFollowingAction(),
                            true, true);
                }

                // 顶部右下浮动:更多
                if (StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(2).getFollowingAction())) {
                    LottieUtil.loadLottieFromNet(homeActivity,
                            ((YumLottieAnimationView) view_02.findViewById(R.id.view_me_lottieview_rightfloatmore)), HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(2).getFollowingAction(),
                            true, true);
                }

                // 顶部右上浮动:签到
                if (StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(0).getFollowingAction())) {
                    LottieUtil.loadLottieFromNet(homeActivity,
                            ((YumLottieAnimationView) view_02.findViewById(R.id.view_me_lottieview_rightfloat_sing)), HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(0).getFollowingAction(),
                            true, true);
                }
                // 顶部右中浮动
                if (StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(1).getFollowingAction())) {
                    LottieUtil.loadLottieFromNet(homeActivity,
                            ((YumLottieAnimationView) view_02.findViewById(R.id.view_me_lottieview_rightfloatvtsh)), HomeManager.getInstance().getHomeMerger(homeActivity).getRightTopImg().get(1).getFollowingAction(),
                            true, true);
                }
                // 外卖小
                if (StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getDeliverySmall().getFollowingAction())) {
                    LottieUtil.loadLottieFromNet(homeActivity,
                            ((YumLottieAnimationView) view_02.findViewById(R.id.home_view_lottieAnimationView_51)), HomeManager.getInstance().getHomeMerger(homeActivity).getDeliverySmall().getFollowingAction(),
                            true, true);
                }
                //预点餐
                if (StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getPreorderSmall().getFollowingAction())) {
                    LottieUtil.loadLottieFromNet(homeActivity,
                            ((YumLottieAnimationView) view_02.findViewById(R.id.home_view_lottieAnimationView_52)), HomeManager.getInstance().getHomeMerger(homeActivity).getPreorderSmall().getFollowingAction(),
                            true, true);
                }
                // 即刻K咖
                if (StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(homeActivity).getkCoffeeSmall().getFollowingAction())) {
                    LottieUtil.loadLottieFromNet(homeActivity,
                            ((YumLottieAnimationView) view_02.findViewById(R.id.home_view_lottieAnimationView_6)), HomeManager.getInstance().getHomeMerger(homeActivity).getkCoffeeSmall().getFollowingAction(),
                            true, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // onError falls back to the locally stored launch data (null payload, mode 1). onComplete
    // first tries the fresh response (mode 2). If that does not yield 0, it checks the stored data
    // as a fallback. In every path the first array element must be a decimal integer string, or
    // Integer.valueOf throws.
    public void ad_homekmall() {
        HomeManager.getInstance().ad_launchV2(homeActivity, new IOKHttpRep() {
            @Override
            public void onError(String[] strings) {
                String[] res_ad_homekmall = HomeManager.getInstance().getAdLaunch(homeActivity, null, 1, "homekmall");
                if (Integer.valueOf(res_ad_homekmall[0]) == 0) {
                    // what = 0 is sent when the result is 0 and 100000 otherwise.
                    // ad_homekmallHandler decides what each code means.
                    Message message = new Message();
                    message.what = 0;
                    ad_homekmallHandler.sendMessage(message);
                } else {
                    Message message2 = new Message();
                    message2.what = 100000;
                    ad_homekmallHandler.sendMessage(message2);
                }
            }

            @Override
            public void onComplete(String s) {
                String[] res_ad_homekmall = HomeManager.getInstance().getAdLaunch(homeActivity, s, 2, "homekmall");
                if (Integer.valueOf(res_ad_homekmall[0]) == 0) {
                    Message message = new Message();
                    message.what = 0;
                    ad_homekmallHandler.sendMessage(message);
                } else {
                    // Only reached when the fresh response did not yield 0. A 0 from the stored
                    // data still sends what = 0.
                    int ad_startup_show = Integer.valueOf(HomeManager.getInstance().getAdLaunch(homeActivity, null, 1, "homekmall")[0]);
                    if (ad_startup_show == 0) {
                        Message message = new Message();
                        message.what = 0;
                        ad_homekmallHandler.sendMessage(message);
                    } else {
                        Message message2 = new Message();
                        message2.what = 100000;
                        ad_homekmallHandler.sendMessage(message2);
                    }
                }
            }
        }, "homekmall");
    }

    // Shows the container, loads the image and wires the click, then hides it again after 5000 ms.
    // adLaunch is captured by the listener and must not be null.
    public void showHomekmall(AdLaunch adLaunch) {
        try {
            view_02.findViewById(R.id.view_me_rt_homekmall).setVisibility(View.VISIBLE);
            Glide.with(homeActivity).load(CouponManager.getInstance().getHttpUrlByUrl(adLaunch.getPath())).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(((ImageView) view_02.findViewById(R.id.view_me_iv_homekmall)));
            // The click hides the container first, then runs the ad's action and then logs the
            // event. A failure in the action therefore skips the event but leaves the container
            // hidden.
            view_02.findViewById(R.id.view_me_iv_homekmall).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        view_02.findViewById(R.id.view_me_rt_homekmall).setVisibility(View.GONE);
                        HomeManager.getInstance().sysAction(homeActivity, adLaunch.getTpaction(), new ActionParam(true, adLaunch.getTitle(), true));
                        TCAgent.onEvent(homeActivity, "APP3_HS_KmallAd_Icon_Click", "APP3_HS_KmallAd_Icon_Click", HomeManager.getInstance().getTCMapADCode(homeActivity, adLaunch.getTitle()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Copies the value stored under KEY_HOMEKMALL_TS into KEY_SHOWKMAL_TS, using the two
            // key spellings exactly as written.
            SmartStorageManager.setProperty("KEY_SHOWKMAL_TS", SmartStorageManager.getProperty("KEY_HOMEKMALL_TS", homeActivity), homeActivity);

            // The no-argument Handler binds to the calling thread's Looper, so this method must
            // run on a thread that has one. The posted Runnable also holds view_02 for the 5
            // seconds.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Runs even if a click already hid the container. Setting GONE a second
                        // time has no further effect.
                        view_02.findViewById(R.id.view_me_rt_homekmall).setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 5000);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
