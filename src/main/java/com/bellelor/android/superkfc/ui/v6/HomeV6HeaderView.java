/*
 * Builds and fills the header block of a home screen: a top banner that is either one image with
 * an optional Lottie overlay or a ViewPager carousel, the user row (nickname, avatar, VIP badge
 * and one of five VIP panels), three circular shortcut images, three service cards on a red
 * background, up to four recommendation slots, a scrolling notice and an expired-rights strip. The
 * constructor inflates the layout, binds every view into a field and sizes the views from the
 * screen width; it then calls setRedBgHeight once to draw the default background. The host then
 * pushes data in through setData, setHeaderData, refreshUser and the refresh* methods, and
 * attaches click handlers through the set*ClickListener methods. The getters hand some views back
 * so the caller can drive them directly. Nearly every step sits in its own try block that prints
 * the Throwable and carries on, so a bad value or a missing view hides one section instead of
 * stopping the others.
 */
package com.bellelor.android.superkfc.ui.v6;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.CouponManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.HomeV6WindowManager;
import com.bellelor.android.superkfc.utils.LottieUtil;
import com.bellelor.android.superkfc.utils.UiUtil;
import com.bellelor.android.superkfc.vo.HomeMerger;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.bellelor.android.superkfc.widget.MarqueeTextView;
import com.bellelor.android.superkfc.widget.YumLottieAnimationView;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.lang.DoubleUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.kfc.android.homeprovider.model.AdNewLaunch;

import org.json.JSONObject;

/**
 * Each view field carries the name of the layout id it is bound to, and the fields are
 * package-private. They stay null until onCreate binds them, so every setter here depends on
 * onCreate having bound the view it touches.
 */
public class HomeV6HeaderView extends RelativeLayout {

    /**
     * 背景图片
     */
    ImageView homev6_view_me_top_iv1;
    /**
     * 背景动图
     */
    YumLottieAnimationView homev6_view_me_top_lottie1;
    /**
     * banner
     */
    ViewPager homev6_view_me_top_vp_1;
    /**
     * The dot strip that goes with the banner carousel. This class only hides it, in the
     * single-image branch of setHeaderData; the caller reaches it through
     * getHomev6_view_me_top_banner_navigation_lin to build and show the dots.
     */
    LinearLayout homev6_view_me_top_banner_navigation_lin;

    /**
     * 上面区域
     */
    RelativeLayout homev6_view_me_rt_2;
    /**
     * 上面区域红色部分
     */
    RelativeLayout homev6_view_me_rt_topview;
    /**
     * 城市
     */
    TextView homev6_view_me_tv1;
    /**
     * Container for the scrolling notice. It becomes visible only through
     * setSystemMaintainNoticeData, and nothing here hides it again. Its click handler comes from
     * setSystemSettingClickListener.
     */
    RelativeLayout homev2_view_me_rt_16;
    /**
     * 滚动公告
     * 系统公告
     */
    MarqueeTextView home_view_me_tv_2;
    /**
     * 蓝色线tag
     */
    View home_view_me_header_line_tag;

    /**
     * Card whose size onCreate computes from the screen width, 30 dp narrower than the screen.
     */
    RelativeLayout homev6_view_me_rt_4;
    /**
     * 浏览购物记录 背景
     */
    LinearLayout homev6_view_me_rt_5;
    /**
     * 头像
     */
    ImageView homev6_view_me_top_iv6;

    /**
     * VIP badge on the avatar. refreshVip shows it only when primeVipType is 1, and refreshUser
     * hides it on logout.
     */
    ImageView homev6_view_me_top_iv6_vip;
    /**
     * 用户名称
     */
    TextView homev6_view_me_tv2;

    //部分局域
    /**
     * 几个背景
     */
    LinearLayout homev6_view_me_rt_viptype_1;
    /**
     * Panels 1 to 5 form one group. refreshVip leaves at most one of them visible, and a logout in
     * refreshUser hides all five.
     */
    LinearLayout homev6_view_me_rt_viptype_2;
    LinearLayout homev6_view_me_rt_viptype_3;
    LinearLayout homev6_view_me_rt_viptype_4;
    LinearLayout homev6_view_me_rt_viptype_5;
    /**
     * 几个icon
     */
    ImageView homev6_view_me_iv_viptype_1;
    /**
     * The icon images for VIP panels 2 to 5. reefreshVipContent fills only the one that matches
     * the current type.
     */
    ImageView homev6_view_me_iv_viptype_2;
    ImageView homev6_view_me_iv_viptype_3;
    ImageView homev6_view_me_iv_viptype_4;
    ImageView homev6_view_me_iv_viptype_5;
    /**
     * 几个文字
     */
    TextView homev6_view_me_viptype_1_tv1;
    /**
     * The text views for VIP panels 2 to 5. Types 2 and 3 show a saving amount from HomeManager;
     * types 4 and 5 show strings taken from the JSON argument.
     */
    TextView homev6_view_me_viptype_2_tv1;
    TextView homev6_view_me_viptype_3_tv1;
    TextView homev6_view_me_viptype_4_tv1;
    TextView homev6_view_me_viptype_5_tv1;

    /**
     * 积分
     */
    TextView homev6_view_me_tv7;
    /**
     * Shown next to the points value only when refreshCrm_Gold receives more than 10000.
     */
    TextView homev6_view_me_tv7_wan;
    /**
     * 优惠券
     */
    TextView homev6_view_me_tv9;
    /**
     * 卡
     */
    TextView homev6_view_me_tv10;
    /**
     * 余额
     */
    TextView homev6_view_me_tv12;
    /**
     * Balance value written by refreshEgc_balance. refreshUser switches it with tv12, so the two
     * are never shown together.
     */
    TextView homev6_view_me_tv13;

    /**
     * 外送运营卡 控件
     */
    RelativeLayout homev6_view_me_rt_17;
    /**
     * Second click target of the first service card, set by setDeliveryClickListener2; rt_17 is
     * the first.
     */
    RelativeLayout homev6_view_me_rt_12;
    /**
     * 电子外带营运卡 控件
     */
    RelativeLayout homev6_view_me_rt_18;
    /**
     * Second click target of the second service card, set by setPreorderClickListener2.
     */
    RelativeLayout homev6_view_me_rt_13;
    /**
     * K-COFFEE 控件
     */
    RelativeLayout homev6_view_me_rt_19;
    /**
     * Second click target of the third service card, set by setKcoffeeClickListener2.
     */
    RelativeLayout homev6_view_me_rt_14;

    /**
     * 餐品广告
     */
    RelativeLayout homev6_view_me_rt_21;
    /**
     * Views for recommendation slot 1 (container rt_21). Each slot has a container, an image, a
     * Lottie overlay, a title and a subtitle, and setData fills them from getRecommend() in list
     * order.
     */
    ImageView homev6_view_me_top_iv10;
    YumLottieAnimationView homev6_view_me_top_lottie10;
    TextView homev6_view_me_tv20;
    TextView homev6_view_me_tv22;
    /**
     * Slot 2 views, filled from index 1 of getRecommend(). Note that slot 1's title is tv21 and
     * slot 3's is tv26, so the tv numbers do not follow slot order.
     */
    RelativeLayout homev6_view_me_rt_22;
    ImageView homev6_view_me_top_iv11;
    YumLottieAnimationView homev6_view_me_top_lottie11;
    TextView homev6_view_me_tv23;
    TextView homev6_view_me_tv24;
    /**
     * Slot 3 views, filled from index 2. tv25 is bound in the slot 2 group in onCreate, but
     * setData writes to none of tv20, tv25 or tv26's neighbours outside their own slots.
     */
    RelativeLayout homev6_view_me_rt_23;
    ImageView homev6_view_me_top_iv12;
    YumLottieAnimationView homev6_view_me_top_lottie12;
    TextView homev6_view_me_tv21;
    TextView homev6_view_me_tv25;
    TextView homev6_view_me_tv26;
    TextView homev6_view_me_tv27;
    /**
     * Slot 4 views, filled from index 3.
     */
    RelativeLayout homev6_view_me_rt_24;
    ImageView homev6_view_me_top_iv13;
    YumLottieAnimationView homev6_view_me_top_lottie13;
    TextView homev6_view_me_tv28;
    TextView homev6_view_me_tv29;
    /**
     * The view behind the "more" click target (setRecommendMoreClickListener). setData never
     * changes its visibility.
     */
    RelativeLayout homev6_view_me_rt_25;


    /**
     * Third circular shortcut, filled from getTop3(). The fields run in reverse: iv5 is Top1, iv4
     * is Top2 and iv3 is Top3.
     */
    ImageView homev6_view_me_top_iv3;
    YumLottieAnimationView homev6_view_me_top_lottie3;
    TextView homev6_view_me_tv6;

    /**
     * Second circular shortcut, filled from getTop2().
     */
    ImageView homev6_view_me_top_iv4;
    YumLottieAnimationView homev6_view_me_top_lottie4;

    /**
     * First circular shortcut, filled from getTop1().
     */
    ImageView homev6_view_me_top_iv5;
    YumLottieAnimationView homev6_view_me_top_lottie5;

    /**
     * Image and texts of the first service card, filled from getDelivery(). tv15 is the subtitle,
     * which sets isEditContent when it is non-empty.
     */
    ImageView homev6_view_me_top_iv7;
    YumLottieAnimationView homev6_view_me_top_lottie7;
    TextView homev6_view_me_tv14;
    TextView homev6_view_me_tv15;
    /**
     * Image and texts of the second service card, filled from getPreorder().
     */
    ImageView homev6_view_me_top_iv8;
    YumLottieAnimationView homev6_view_me_top_lottie8;
    TextView homev6_view_me_tv16;
    TextView homev6_view_me_tv17;
    /**
     * Image of the third service card, filled from getkCoffee().
     */
    ImageView homev6_view_me_top_iv9;
    YumLottieAnimationView homev6_view_me_top_lottie9;

    /**
     * Title and subtitle of the third card. setRedBgHeight gives tv18 the same top margin as tv14
     * and tv16.
     */
    TextView homev6_view_me_tv18;
    TextView homev6_view_me_tv19;

    /**
     * The background picture and its Lottie overlay behind the three service cards. setRedBgHeight
     * chooses both.
     */
    ImageView homev6_view_me_iv_15_bg;
    YumLottieAnimationView homev6_view_me_iv_15_bg_lottie;

    /**
     * Container of the red background. setRedBgHeight sets its height to one of two values,
     * depending on whether any card shows a subtitle.
     */
    RelativeLayout homev6_view_me_rt_15;

    ImageView homev6_view_me_top_iv3_dian;


    /*======过期领取提示=======*/
    /**
     * 全部容器
     */
    RelativeLayout home_view_me_expiredRightsContainer;
    /**
     * 左边的 会自动移动部分
     */
    RelativeLayout home_view_me_expiredRights_rel_1;
    /**
     * 右边的 不移动部分
     */
    RelativeLayout home_view_me_expiredRights_rel_2;
    /**
     * 标题 图片
     */
    ImageView home_view_me_expiredRights_iv;
    /**
     * 标题 动画
     */
    YumLottieAnimationView home_view_me_expiredRights_lottie;
    /**
     * 循环文字控件
     */
    ViewFlipper home_view_me_expiredRights_viewflipper;
    /**
     * 删除按钮
     */
    ImageView home_view_me_expiredRights_delete_img;
    /**
     * Width in pixels behind every size in this view. It is 1080 until onCreate reads it from
     * HomeV6WindowManager, and it stays 1080 only if that read throws, in which case the outer
     * catch in onCreate has already skipped the bindings.
     */
    int mScreenWidth = 1080;
    /**
     * Set in onCreate and used for Glide, Lottie, resources and analytics. Every method that loads
     * images needs it to be non-null.
     */
    private Context mContext;

    /**
     * The only constructor takes just a Context. All setup happens in onCreate before the caller
     * can reach the view.
     */
    public HomeV6HeaderView(Context context) {
        super(context);
        this.onCreate(context);
    }

    /**
     * Inflates the layout into this RelativeLayout, binds the fields section by section and sizes
     * views as fractions of mScreenWidth. Each size is computed as width times
     * DoubleUtils.divisionForInt(a, b), truncated by intValue(); the examples below read that call
     * as a/b. The order matters: the service-card section must bind rt_15, iv_15_bg and tv14/16/18
     * before setRedBgHeight runs at the end of the sizing block.
     */
    private void onCreate(Context context) {
        try {
            this.mContext = context;
            // Inflation has its own try block, so if it fails the binding below still runs, and
            // findViewById then leaves the fields null.
            inflate(context, R.layout.home_view_me_v61_2, this);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            // Any Throwable from here to the end of the outer try, including the rt_4 sizing just
            // below, skips every later section, because the inner try blocks all sit inside this
            // one.
            mScreenWidth = HomeV6WindowManager.getInstance().getmScreenWidth();

            homev6_view_me_rt_2 = (RelativeLayout) findViewById(R.id.homev6_view_me_rt_2);
            homev6_view_me_rt_topview = (RelativeLayout) findViewById(R.id.homev6_view_me_rt_topview);
            homev6_view_me_tv1 = (TextView) findViewById(R.id.homev6_view_me_tv1);

            home_view_me_tv_2 = (MarqueeTextView) findViewById(R.id.home_view_me_tv_2);
            homev2_view_me_rt_16 = (RelativeLayout) findViewById(R.id.homev2_view_me_rt_16);

            homev6_view_me_rt_4 = (RelativeLayout) findViewById(R.id.homev6_view_me_rt_4);
            homev6_view_me_top_iv6 = (ImageView) findViewById(R.id.homev6_view_me_top_iv6);
            homev6_view_me_top_iv6_vip = (ImageView) findViewById(R.id.homev6_view_me_top_iv6_vip);
            homev6_view_me_rt_5 = (LinearLayout) findViewById(R.id.homev6_view_me_rt_5);
            homev6_view_me_tv2 = (TextView) findViewById(R.id.homev6_view_me_tv2);
            //几个 bg
            homev6_view_me_rt_viptype_1 = (LinearLayout) findViewById(R.id.homev6_view_me_rt_viptype_1);
            homev6_view_me_rt_viptype_2 = (LinearLayout) findViewById(R.id.homev6_view_me_rt_viptype_2);
            homev6_view_me_rt_viptype_3 = (LinearLayout) findViewById(R.id.homev6_view_me_rt_viptype_3);
            homev6_view_me_rt_viptype_4 = (LinearLayout) findViewById(R.id.homev6_view_me_rt_viptype_4);
            homev6_view_me_rt_viptype_5 = (LinearLayout) findViewById(R.id.homev6_view_me_rt_viptype_5);
            //几个 icon
            homev6_view_me_iv_viptype_1 = (ImageView) findViewById(R.id.homev6_view_me_iv_viptype_1);
            homev6_view_me_iv_viptype_2 = (ImageView) findViewById(R.id.homev6_view_me_iv_viptype_2);
            homev6_view_me_iv_viptype_3 = (ImageView) findViewById(R.id.homev6_view_me_iv_viptype_3);
            homev6_view_me_iv_viptype_4 = (ImageView) findViewById(R.id.homev6_view_me_iv_viptype_4);
            homev6_view_me_iv_viptype_5 = (ImageView) findViewById(R.id.homev6_view_me_iv_viptype_5);
            //几个文字

            homev6_view_me_viptype_1_tv1 = (TextView) findViewById(R.id.homev6_view_me_viptype_1_tv1);
            homev6_view_me_viptype_2_tv1 = (TextView) findViewById(R.id.homev6_view_me_viptype_2_tv1);
            homev6_view_me_viptype_3_tv1 = (TextView) findViewById(R.id.homev6_view_me_viptype_3_tv1);
            homev6_view_me_viptype_4_tv1 = (TextView) findViewById(R.id.homev6_view_me_viptype_4_tv1);
            homev6_view_me_viptype_5_tv1 = (TextView) findViewById(R.id.homev6_view_me_viptype_5_tv1);

            homev6_view_me_tv7 = (TextView) findViewById(R.id.homev6_view_me_tv7);
            homev6_view_me_tv7_wan = (TextView) findViewById(R.id.homev6_view_me_tv7_wan);
            homev6_view_me_tv9 = (TextView) findViewById(R.id.homev6_view_me_tv9);
            homev6_view_me_tv10 = (TextView) findViewById(R.id.homev6_view_me_tv10);
            homev6_view_me_tv12 = (TextView) findViewById(R.id.homev6_view_me_tv12);
            homev6_view_me_tv13 = (TextView) findViewById(R.id.homev6_view_me_tv13);

            home_view_me_header_line_tag = findViewById(R.id.home_view_me_header_line_tag);

            RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) homev6_view_me_rt_4.getLayoutParams();
            // At 1080 px and a density where 30 dp is 90 px, the card is 990 px wide.
            layoutParams4.width = mScreenWidth - DeviceUtils.dip2px(mContext, 30);
            // Height follows the 72:343 proportion of the screen width: 1080 × 72 / 343 ≈ 226.7,
            // which truncates to 226.
            layoutParams4.height = Double.valueOf(mScreenWidth * DoubleUtils.divisionForInt(72, 343)).intValue();
            homev6_view_me_rt_4.setLayoutParams(layoutParams4);


            try {
                homev6_view_me_top_iv1 = (ImageView) findViewById(R.id.homev6_view_me_top_iv1);
                homev6_view_me_top_lottie1 = (YumLottieAnimationView) findViewById(R.id.homev6_view_me_top_lottie1);
                homev6_view_me_top_vp_1 = (ViewPager) findViewById(R.id.homev6_view_me_top_vp_1);
                homev6_view_me_top_banner_navigation_lin = (LinearLayout) findViewById(R.id.homev6_view_me_top_banner_navigation_lin);

                // One LayoutParams object is handed to the banner image, its Lottie overlay and
                // the ViewPager. Since views keep a reference to the object they are given, later
                // edits to it through homev6_view_me_top_iv1 reach all three.
                RelativeLayout.LayoutParams layoutParamsHeader1_1 = (RelativeLayout.LayoutParams) homev6_view_me_top_iv1.getLayoutParams();
                layoutParamsHeader1_1.width = mScreenWidth;
                // The default banner ratio is 160:375, so 1080 × 160 / 375 = 460.8, which
                // truncates to 460 px.
                layoutParamsHeader1_1.height = Double.valueOf(mScreenWidth * DoubleUtils.divisionForInt(160, 375)).intValue();
                homev6_view_me_top_iv1.setLayoutParams(layoutParamsHeader1_1);
                homev6_view_me_top_lottie1.setLayoutParams(layoutParamsHeader1_1);
                homev6_view_me_top_vp_1.setLayoutParams(layoutParamsHeader1_1);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            //圈圈
            try {
                // The circular shortcuts are bound in their own try block, so a failure here does
                // not stop the service cards and recommendations from binding.
                homev6_view_me_top_iv5 = (ImageView) findViewById(R.id.homev6_view_me_top_iv5);
                homev6_view_me_top_lottie5 = (YumLottieAnimationView) findViewById(R.id.homev6_view_me_top_lottie5);
                homev6_view_me_top_iv4 = (ImageView) findViewById(R.id.homev6_view_me_top_iv4);
                homev6_view_me_top_lottie4 = (YumLottieAnimationView) findViewById(R.id.homev6_view_me_top_lottie4);
                homev6_view_me_top_iv3 = (ImageView) findViewById(R.id.homev6_view_me_top_iv3);
                homev6_view_me_top_lottie3 = (YumLottieAnimationView) findViewById(R.id.homev6_view_me_top_lottie3);
                homev6_view_me_tv6 = (TextView) findViewById(R.id.homev6_view_me_tv6);
                homev6_view_me_top_iv3_dian = (ImageView) findViewById(R.id.homev6_view_me_top_iv3_dian);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            //运营卡
            try {
                // Each service card binds two click containers (rt_12 with rt_17, rt_13 with
                // rt_18, rt_14 with rt_19), an image, a Lottie overlay, a title and a subtitle.
                homev6_view_me_rt_12 = (RelativeLayout) findViewById(R.id.homev6_view_me_rt_12);
                homev6_view_me_top_iv7 = (ImageView) findViewById(R.id.homev6_view_me_top_iv7);
                homev6_view_me_top_lottie7 = (YumLottieAnimationView) findViewById(R.id.homev6_view_me_top_lottie7);
                homev6_view_me_rt_17 = (RelativeLayout) findViewById(R.id.homev6_view_me_rt_17);
                homev6_view_me_tv14 = (TextView) findViewById(R.id.homev6_view_me_tv14);
                homev6_view_me_tv15 = (TextView) findViewById(R.id.homev6_view_me_tv15);

                homev6_view_me_rt_13 = (RelativeLayout) findViewById(R.id.homev6_view_me_rt_13);
                homev6_view_me_top_iv8 = (ImageView) findViewById(R.id.homev6_view_me_top_iv8);
                homev6_view_me_top_lottie8 = (YumLottieAnimationView) findViewById(R.id.homev6_view_me_top_lottie8);
                homev6_view_me_rt_18 = (RelativeLayout) findViewById(R.id.homev6_view_me_rt_18);
                homev6_view_me_tv16 = (TextView) findViewById(R.id.homev6_view_me_tv16);
                homev6_view_me_tv17 = (TextView) findViewById(R.id.homev6_view_me_tv17);

                homev6_view_me_rt_14 = (RelativeLayout) findViewById(R.id.homev6_view_me_rt_14);
                homev6_view_me_top_iv9 = (ImageView) findViewById(R.id.homev6_view_me_top_iv9);
                homev6_view_me_top_lottie9 = (YumLottieAnimationView) findViewById(R.id.homev6_view_me_top_lottie9);
                homev6_view_me_rt_19 = (RelativeLayout) findViewById(R.id.homev6_view_me_rt_19);
                homev6_view_me_tv18 = (TextView) findViewById(R.id.homev6_view_me_tv18);
                homev6_view_me_tv19 = (TextView) findViewById(R.id.homev6_view_me_tv19);

                // setRedBgHeight needs these views, so they must be bound before the sizing block
                // below calls it.
                homev6_view_me_rt_15 = (RelativeLayout) findViewById(R.id.homev6_view_me_rt_15);
                homev6_view_me_iv_15_bg = (ImageView) findViewById(R.id.homev6_view_me_iv_15_bg);
                homev6_view_me_iv_15_bg_lottie = (YumLottieAnimationView) findViewById(R.id.homev6_view_me_iv_15_bg_lottie);

            } catch (Throwable e) {
                e.printStackTrace();
            }

            try {
                // The three card images share one size: width 94/375 of the screen, height 64/94
                // of that width. At 1080 px that is 270 × 183 (270.72 → 270, then 270 × 64 / 94 ≈
                // 183.8 → 183).
                RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) homev6_view_me_top_iv7.getLayoutParams();
                int itemWidth = Double.valueOf(mScreenWidth * DoubleUtils.divisionForInt(94, 375)).intValue();
                int itemHeight = Double.valueOf(itemWidth * DoubleUtils.divisionForInt(64, 94)).intValue();

                layoutParams3.width = itemWidth;
                layoutParams3.height = itemHeight;

                homev6_view_me_top_iv7.setLayoutParams(layoutParams3);
                // The image and its Lottie overlay get the same params object, so the animation
                // covers exactly the image area.
                homev6_view_me_top_lottie7.setLayoutParams(layoutParams3);

                layoutParams3 = (RelativeLayout.LayoutParams) homev6_view_me_top_iv8.getLayoutParams();
                layoutParams3.width = itemWidth;
                layoutParams3.height = itemHeight;
                homev6_view_me_top_iv8.setLayoutParams(layoutParams3);
                homev6_view_me_top_lottie8.setLayoutParams(layoutParams3);

                layoutParams3 = (RelativeLayout.LayoutParams) homev6_view_me_top_iv9.getLayoutParams();
                layoutParams3.width = itemWidth;
                layoutParams3.height = itemHeight;
                homev6_view_me_top_iv9.setLayoutParams(layoutParams3);
                homev6_view_me_top_lottie9.setLayoutParams(layoutParams3);


                // Draws the default background (no subtitle, no ad) and places the titles. Because
                // this call sits in the same try block as the sizing above, a failure there also
                // skips it.
                setRedBgHeight(false, null);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            //餐品广告
            try {
                homev6_view_me_tv20 = (TextView) findViewById(R.id.homev6_view_me_tv20);
                homev6_view_me_rt_21 = (RelativeLayout) findViewById(R.id.homev6_view_me_rt_21);
                homev6_view_me_top_iv10 = (ImageView) findViewById(R.id.homev6_view_me_top_iv10);
                homev6_view_me_top_lottie10 = (YumLottieAnimationView) findViewById(R.id.homev6_view_me_top_lottie10);
                homev6_view_me_tv21 = (TextView) findViewById(R.id.homev6_view_me_tv21);
                homev6_view_me_tv22 = (TextView) findViewById(R.id.homev6_view_me_tv22);

                homev6_view_me_rt_22 = (RelativeLayout) findViewById(R.id.homev6_view_me_rt_22);
                homev6_view_me_top_iv11 = (ImageView) findViewById(R.id.homev6_view_me_top_iv11);
                homev6_view_me_top_lottie11 = (YumLottieAnimationView) findViewById(R.id.homev6_view_me_top_lottie11);
                homev6_view_me_tv23 = (TextView) findViewById(R.id.homev6_view_me_tv23);
                homev6_view_me_tv24 = (TextView) findViewById(R.id.homev6_view_me_tv24);
                homev6_view_me_tv25 = (TextView) findViewById(R.id.homev6_view_me_tv25);

                homev6_view_me_rt_23 = (RelativeLayout) findViewById(R.id.homev6_view_me_rt_23);
                homev6_view_me_top_iv12 = (ImageView) findViewById(R.id.homev6_view_me_top_iv12);
                homev6_view_me_top_lottie12 = (YumLottieAnimationView) findViewById(R.id.homev6_view_me_top_lottie12);
                homev6_view_me_tv26 = (TextView) findViewById(R.id.homev6_view_me_tv26);
                homev6_view_me_tv27 = (TextView) findViewById(R.id.homev6_view_me_tv27);

                homev6_view_me_rt_24 = (RelativeLayout) findViewById(R.id.homev6_view_me_rt_24);
                homev6_view_me_top_iv13 = (ImageView) findViewById(R.id.homev6_view_me_top_iv13);
                homev6_view_me_top_lottie13 = (YumLottieAnimationView) findViewById(R.id.homev6_view_me_top_lottie13);
                homev6_view_me_tv28 = (TextView) findViewById(R.id.homev6_view_me_tv28);
                homev6_view_me_tv29 = (TextView) findViewById(R.id.homev6_view_me_tv29);
                homev6_view_me_rt_25 = (RelativeLayout) findViewById(R.id.homev6_view_me_rt_25);

                // Only the height is changed; the width stays whatever the layout gave iv10. All
                // eight recommendation image and Lottie views then receive this same params
                // object.
                RelativeLayout.LayoutParams layoutParams8 = (RelativeLayout.LayoutParams) homev6_view_me_top_iv10.getLayoutParams();
                // 1080 × 54 / 375 = 155.52 → 155 px; the height is then 155 × 38 / 54 ≈ 109.07 →
                // 109 px.
                int imgWidth = Double.valueOf(mScreenWidth * DoubleUtils.divisionForInt(54, 375)).intValue();
                int imgHeight = Double.valueOf(imgWidth * DoubleUtils.divisionForInt(38, 54)).intValue();
                layoutParams8.height = imgHeight;
                homev6_view_me_top_iv10.setLayoutParams(layoutParams8);
                homev6_view_me_top_lottie10.setLayoutParams(layoutParams8);

                homev6_view_me_top_iv11.setLayoutParams(layoutParams8);
                homev6_view_me_top_lottie11.setLayoutParams(layoutParams8);

                homev6_view_me_top_iv12.setLayoutParams(layoutParams8);
                homev6_view_me_top_lottie12.setLayoutParams(layoutParams8);

                homev6_view_me_top_iv13.setLayoutParams(layoutParams8);
                homev6_view_me_top_lottie13.setLayoutParams(layoutParams8);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            /*-----------------------过期权益文案-----------------------*/
            try {
                // Only bound here. The caller fills and animates the expired-rights strip through
                // the getters further down.
                home_view_me_expiredRightsContainer = (RelativeLayout) findViewById(R.id.home_view_me_expiredRightsContainer);
                home_view_me_expiredRights_rel_1 = (RelativeLayout) findViewById(R.id.home_view_me_expiredRights_rel_1);
                home_view_me_expiredRights_rel_2 = (RelativeLayout) findViewById(R.id.home_view_me_expiredRights_rel_2);
                home_view_me_expiredRights_iv = (ImageView) findViewById(R.id.home_view_me_expiredRights_iv);
                home_view_me_expiredRights_lottie = (YumLottieAnimationView) findViewById(R.id.home_view_me_expiredRights_lottie);
                home_view_me_expiredRights_viewflipper = (ViewFlipper) findViewById(R.id.home_view_me_expiredRights_viewflipper);
                home_view_me_expiredRights_delete_img = (ImageView) findViewById(R.id.home_view_me_expiredRights_delete_img);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    //有副标题时背景加高
    private void setRedBgHeight(boolean isEditContent, final AdNewLaunch adNewLaunch) {

        // Sets the red background height from isEditContent: 73/375 of the width normally, 92/375
        // when any card shows a subtitle. At 1080 px these come to 210 (from 210.24) and 264 (from
        // 264.96). With an AdNewLaunch the image comes from getPath() when tall and from
        // getPath2() when normal, and an empty path leaves whatever image was already there.
        // Without one, one of two bundled mipmaps is loaded instead.
        try {
            RelativeLayout.LayoutParams layoutParams9_bg = (RelativeLayout.LayoutParams) homev6_view_me_rt_15.getLayoutParams();
            int normalHeight = Double.valueOf(mScreenWidth * DoubleUtils.divisionForInt(73, 375)).intValue();
            int bgHeight = normalHeight;
            if (isEditContent) {
                bgHeight = Double.valueOf(mScreenWidth * DoubleUtils.divisionForInt(92, 375)).intValue();
            }
            layoutParams9_bg.width = mScreenWidth;
            layoutParams9_bg.height = bgHeight;
            homev6_view_me_rt_15.setLayoutParams(layoutParams9_bg);
            // Only the ad branch changes the overlay's visibility. The null-ad branch leaves the
            // Lottie view as it was, so a call without an ad after one with an ad keeps the
            // earlier animation state.
            if (adNewLaunch != null) {
                if (isEditContent) {
                    if (StringUtils.isNotEmpty(adNewLaunch.getPath())) {
                        Glide.with(mContext).load(adNewLaunch.getPath()).into(homev6_view_me_iv_15_bg);
                    }
                } else {
                    if (StringUtils.isNotEmpty(adNewLaunch.getPath2())) {
                        Glide.with(mContext).load(adNewLaunch.getPath2()).into(homev6_view_me_iv_15_bg);
                    }
                }
                if (StringUtils.isNotEmpty(adNewLaunch.getFollowingAction())) {
                    homev6_view_me_iv_15_bg_lottie.setVisibility(View.VISIBLE);
                    LottieUtil.loadLottieFromNet(mContext, homev6_view_me_iv_15_bg_lottie, adNewLaunch.getFollowingAction(), true, true);
                } else {
                    homev6_view_me_iv_15_bg_lottie.setVisibility(View.GONE);
                }
            } else {
                if (isEditContent) {
                    Glide.with(mContext).load(R.mipmap.homev6_me_pic_bg_promotion_view_edit).into(homev6_view_me_iv_15_bg);
                } else {
                    Glide.with(mContext).load(R.mipmap.homev6_me_pic_bg_promotion_view).into(homev6_view_me_iv_15_bg);
                }
            }


            //标题位置按默认高度计算
            int iconTopMargin = normalHeight / 2 - DeviceUtils.dip2px(mContext, 14);
            // tv14's params object is reused for tv16 and tv18, so all three titles share one top
            // margin and later edits to that object affect all three.
            RelativeLayout.LayoutParams layoutParams9_text = (RelativeLayout.LayoutParams) homev6_view_me_tv14.getLayoutParams();
            layoutParams9_text.topMargin = iconTopMargin;
            homev6_view_me_tv14.setLayoutParams(layoutParams9_text);
            homev6_view_me_tv16.setLayoutParams(layoutParams9_text);
            homev6_view_me_tv18.setLayoutParams(layoutParams9_text);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills the shortcuts, the service cards, the red background and the recommendation slots from
     * one HomeMerger. Titles are written only when non-empty, so an empty title keeps the previous
     * text. The service-card blocks return early when their outer catch fires, which also skips
     * setRedBgHeight and the recommendations. A null homeMerger, for example, throws in the first
     * block, which is caught, and then again in the delivery block, which returns.
     */
    public void setData(HomeMerger homeMerger) {

        //////////////////////////////////////////////
        ////////圈圈////////////////////////////////
        //////////////////////////////////////////////
        try {
            // Each shortcut is updated only when its entry is non-null; a null entry leaves the
            // image and overlay from the previous call.
            if (homeMerger.getTop1() != null) {
                // The placeholder and the error image are the same mipmap, so a missing or failed
                // URL still shows the bundled picture. DiskCacheStrategy.SOURCE caches the
                // downloaded source data.
                Glide.with(mContext).load(homeMerger.getTop1().getPath()).placeholder(R.mipmap.home_pic_profileview_12).error(R.mipmap.home_pic_profileview_12).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(homev6_view_me_top_iv5);
                if (StringUtils.isNotEmpty(homeMerger.getTop1().getFollowingAction())) {
                    homev6_view_me_top_lottie5.setVisibility(View.VISIBLE);
                    LottieUtil.loadLottieFromNet(mContext, homev6_view_me_top_lottie5, homeMerger.getTop1().getFollowingAction(), true, true);
                } else {
                    homev6_view_me_top_lottie5.setVisibility(View.GONE);
                }
            }
            if (homeMerger.getTop2() != null) {
                Glide.with(mContext).load(homeMerger.getTop2().getPath()).placeholder(R.mipmap.home_pic_profileview_14).error(R.mipmap.home_pic_profileview_14).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(homev6_view_me_top_iv4);
                if (StringUtils.isNotEmpty(homeMerger.getTop2().getFollowingAction())) {
                    homev6_view_me_top_lottie4.setVisibility(View.VISIBLE);
                    LottieUtil.loadLottieFromNet(mContext, homev6_view_me_top_lottie4, homeMerger.getTop2().getFollowingAction(), true, true);
                } else {
                    homev6_view_me_top_lottie4.setVisibility(View.GONE);
                }
            }
            if (homeMerger.getTop3() != null) {
                Glide.with(mContext).load(homeMerger.getTop3().getPath()).placeholder(R.mipmap.home_pic_profileview_16).error(R.mipmap.home_pic_profileview_16).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(homev6_view_me_top_iv3);
                if (StringUtils.isNotEmpty(homeMerger.getTop3().getFollowingAction())) {
                    homev6_view_me_top_lottie3.setVisibility(View.VISIBLE);
                    LottieUtil.loadLottieFromNet(mContext, homev6_view_me_top_lottie3, homeMerger.getTop3().getFollowingAction(), true, true);
                } else {
                    homev6_view_me_top_lottie3.setVisibility(View.GONE);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }


        //////////////////////////////////////////////
        ////////运营卡////////////////////////////////
        //////////////////////////////////////////////
        boolean isEditContent = false;

        //宅急送delivery
        try {
            if (homeMerger.getDelivery() != null) {
                try {
                    // The URL first goes through CouponManager.getHttpUrlByUrl before loading. The
                    // numeric error argument differs for each card.
                    Glide.with(mContext).load(CouponManager.getInstance().getHttpUrlByUrl(homeMerger.getDelivery().getPath())).error(2131231125).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(homev6_view_me_top_iv7);
                    if (StringUtils.isNotEmpty(homeMerger.getDelivery().getFollowingAction())) {
                        homev6_view_me_top_lottie7.setVisibility(View.VISIBLE);
                        LottieUtil.loadLottieFromNet(mContext, homev6_view_me_top_lottie7, homeMerger.getDelivery().getFollowingAction(), true, true);
                    } else {
                        homev6_view_me_top_lottie7.setVisibility(View.GONE);
                    }
                    // An empty title leaves the text from the layout or from an earlier call
                    // unchanged.
                    if (StringUtils.isNotEmpty(homeMerger.getDelivery().getTitle())) {
                        homev6_view_me_tv14.setText(homeMerger.getDelivery().getTitle());
                    }
                    // An empty subtitle is set to GONE and does not count toward isEditContent.
                    if (StringUtils.isNotEmpty(homeMerger.getDelivery().getSubTitle())) {
                        homev6_view_me_tv15.setText(homeMerger.getDelivery().getSubTitle());
                        homev6_view_me_tv15.setVisibility(View.VISIBLE);
                        isEditContent = true;
                    } else {
                        homev6_view_me_tv15.setVisibility(View.GONE);
                    }
                    // Reports an analytics event carrying the card's id. The id is concatenated to
                    // "" first, so a null id is sent as the text "null".
                    TCAgent.onEvent(mContext, "app_kfcapp_homepage_delivery_load", null, HomeManager.getInstance().getTCMapKeyValue("id", "" + homeMerger.getDelivery().getId()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // Returning here means neither later card, the background nor the recommendations are
            // updated on this call.
            return;
        }
        //电子外带营运卡预约外带
        try {
            // Same steps as the delivery card, applied to the preorder entry, tv16/tv17 and iv8.
            // Its inner catch takes any Throwable.
            if (homeMerger.getPreorder() != null) {
                try {
                    Glide.with(mContext).load(CouponManager.getInstance().getHttpUrlByUrl(homeMerger.getPreorder().getPath())).error(2131231133).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(homev6_view_me_top_iv8);
                    if (StringUtils.isNotEmpty(homeMerger.getPreorder().getFollowingAction())) {
                        homev6_view_me_top_lottie8.setVisibility(View.VISIBLE);
                        LottieUtil.loadLottieFromNet(mContext, homev6_view_me_top_lottie8, homeMerger.getPreorder().getFollowingAction(), true, true);
                    } else {
                        homev6_view_me_top_lottie8.setVisibility(View.GONE);
                    }
                    if (StringUtils.isNotEmpty(homeMerger.getPreorder().getTitle())) {
                        homev6_view_me_tv16.setText(homeMerger.getPreorder().getTitle());
                    }
                    if (StringUtils.isNotEmpty(homeMerger.getPreorder().getSubTitle())) {
                        homev6_view_me_tv17.setText(homeMerger.getPreorder().getSubTitle());
                        homev6_view_me_tv17.setVisibility(View.VISIBLE);
                        isEditContent = true;
                    } else {
                        homev6_view_me_tv17.setVisibility(View.GONE);
                    }
                    TCAgent.onEvent(mContext, "app_kfcapp_homepage_preorder_load", null, HomeManager.getInstance().getTCMapKeyValue("id", "" + homeMerger.getPreorder().getId()));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // Same early return as the delivery block.
            return;
        }
        //K-Coffee
        try {
            // Same steps again for getkCoffee(), tv18/tv19 and iv9.
            if (homeMerger.getkCoffee() != null) {
                try {
                    Glide.with(mContext).load(CouponManager.getInstance().getHttpUrlByUrl(homeMerger.getkCoffee().getPath())).error(2131231128).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(homev6_view_me_top_iv9);
                    if (StringUtils.isNotEmpty(homeMerger.getkCoffee().getFollowingAction())) {
                        homev6_view_me_top_lottie9.setVisibility(View.VISIBLE);
                        LottieUtil.loadLottieFromNet(mContext, homev6_view_me_top_lottie9, homeMerger.getkCoffee().getFollowingAction(), true, true);
                    } else {
                        homev6_view_me_top_lottie9.setVisibility(View.GONE);
                    }
                    if (StringUtils.isNotEmpty(homeMerger.getkCoffee().getTitle())) {
                        homev6_view_me_tv18.setText(homeMerger.getkCoffee().getTitle());
                    }
                    if (StringUtils.isNotEmpty(homeMerger.getkCoffee().getSubTitle())) {
                        homev6_view_me_tv19.setText(homeMerger.getkCoffee().getSubTitle());
                        homev6_view_me_tv19.setVisibility(View.VISIBLE);
                        isEditContent = true;
                    } else {
                        homev6_view_me_tv19.setVisibility(View.GONE);
                    }
                    TCAgent.onEvent(mContext, "app_kfcapp_homepage_kcoffee_load", null, HomeManager.getInstance().getTCMapKeyValue("id", "" + homeMerger.getkCoffee().getId()));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // Returning here skips the red background, whose height comes from isEditContent via
            // getTrabecula(), and the recommendations.
            return;
        }

        //营运卡的红色底
        setRedBgHeight(isEditContent, homeMerger.getTrabecula());

        //////////////////////////////////////////////
        ////////餐品广告////////////////////////////
        //////////////////////////////////////////////
        try {
            // A null or empty list hides all four slots with GONE. A list of n items (1 to 3)
            // fills the first n slots and sets the remaining ones INVISIBLE, so they keep their
            // space. Example: with two items, rt_21 and rt_22 are filled, rt_23 and rt_24 are
            // invisible, and two analytics events go out.
            if (homeMerger.getRecommend() != null && homeMerger.getRecommend().size() > 0) {
                //画面显示
                homev6_view_me_rt_21.setVisibility(View.VISIBLE);
                //第一张
                Glide.with(mContext).load(homeMerger.getRecommend().get(0).getPath()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(homev6_view_me_top_iv10);
                // An empty animation string hides the overlay, so an overlay from an earlier call
                // does not stay on top of a new image.
                if (StringUtils.isNotEmpty(homeMerger.getRecommend().get(0).getFollowingAction())) {
                    homev6_view_me_top_lottie10.setVisibility(View.VISIBLE);
                    LottieUtil.loadLottieFromNet(mContext, homev6_view_me_top_lottie10, homeMerger.getRecommend().get(0).getFollowingAction(), true, true);
                } else {
                    homev6_view_me_top_lottie10.setVisibility(View.GONE);
                }
                if (StringUtils.isNotEmpty(homeMerger.getRecommend().get(0).getTitle())) {
                    homev6_view_me_tv21.setText(homeMerger.getRecommend().get(0).getTitle());
                }
                if (StringUtils.isNotEmpty(homeMerger.getRecommend().get(0).getSubTitle())) {
                    homev6_view_me_tv22.setText(homeMerger.getRecommend().get(0).getSubTitle());
                    homev6_view_me_tv22.setVisibility(View.VISIBLE);
                } else {
                    // A missing subtitle uses INVISIBLE here, unlike the GONE used for the service
                    // cards, so the slot keeps the height of a subtitle line.
                    homev6_view_me_tv22.setVisibility(View.INVISIBLE);
                }

                //第二张
                if (homeMerger.getRecommend().size() > 1) {
                    //画面显示
                    homev6_view_me_rt_22.setVisibility(View.VISIBLE);
                    // The slot 2 steps repeat the slot 1 pattern for index 1 and run only when the
                    // list has at least two items.
                    Glide.with(mContext).load(homeMerger.getRecommend().get(1).getPath()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(homev6_view_me_top_iv11);
                    if (StringUtils.isNotEmpty(homeMerger.getRecommend().get(1).getFollowingAction())) {
                        homev6_view_me_top_lottie11.setVisibility(View.VISIBLE);
                        LottieUtil.loadLottieFromNet(mContext, homev6_view_me_top_lottie11, homeMerger.getRecommend().get(1).getFollowingAction(), true, true);
                    } else {
                        homev6_view_me_top_lottie11.setVisibility(View.GONE);
                    }
                    if (StringUtils.isNotEmpty(homeMerger.getRecommend().get(1).getTitle())) {
                        homev6_view_me_tv23.setText(homeMerger.getRecommend().get(1).getTitle());
                    }
                    if (StringUtils.isNotEmpty(homeMerger.getRecommend().get(1).getSubTitle())) {
                        homev6_view_me_tv24.setText(homeMerger.getRecommend().get(1).getSubTitle());
                        homev6_view_me_tv24.setVisibility(View.VISIBLE);
                    } else {
                        homev6_view_me_tv24.setVisibility(View.INVISIBLE);
                    }

                    //第三张
                    if (homeMerger.getRecommend().size() > 2) {
                        //画面显示
                        homev6_view_me_rt_23.setVisibility(View.VISIBLE);
                        // Slot 3 uses index 2, with tv26 as title and tv27 as subtitle.
                        Glide.with(mContext).load(homeMerger.getRecommend().get(2).getPath()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(homev6_view_me_top_iv12);
                        if (StringUtils.isNotEmpty(homeMerger.getRecommend().get(2).getFollowingAction())) {
                            homev6_view_me_top_lottie12.setVisibility(View.VISIBLE);
                            LottieUtil.loadLottieFromNet(mContext, homev6_view_me_top_lottie12, homeMerger.getRecommend().get(2).getFollowingAction(), true, true);
                        } else {
                            homev6_view_me_top_lottie12.setVisibility(View.GONE);
                        }
                        if (StringUtils.isNotEmpty(homeMerger.getRecommend().get(2).getTitle())) {
                            homev6_view_me_tv26.setText(homeMerger.getRecommend().get(2).getTitle());
                        }
                        if (StringUtils.isNotEmpty(homeMerger.getRecommend().get(2).getSubTitle())) {
                            homev6_view_me_tv27.setText(homeMerger.getRecommend().get(2).getSubTitle());
                            homev6_view_me_tv27.setVisibility(View.VISIBLE);
                        } else {
                            homev6_view_me_tv27.setVisibility(View.INVISIBLE);
                        }

                        //第四张
                        if (homeMerger.getRecommend().size() > 3) {
                            //画面显示
                            homev6_view_me_rt_24.setVisibility(View.VISIBLE);
                            // Slot 4 uses index 3. Items past the fourth are never drawn, but the
                            // loop below still reports each of them.
                            Glide.with(mContext).load(homeMerger.getRecommend().get(3).getPath()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(homev6_view_me_top_iv13);
                            if (StringUtils.isNotEmpty(homeMerger.getRecommend().get(3).getFollowingAction())) {
                                homev6_view_me_top_lottie13.setVisibility(View.VISIBLE);
                                LottieUtil.loadLottieFromNet(mContext, homev6_view_me_top_lottie13, homeMerger.getRecommend().get(3).getFollowingAction(), true, true);
                            } else {
                                homev6_view_me_top_lottie13.setVisibility(View.GONE);
                            }
                            if (StringUtils.isNotEmpty(homeMerger.getRecommend().get(3).getTitle())) {
                                homev6_view_me_tv28.setText(homeMerger.getRecommend().get(3).getTitle());
                            }
                            if (StringUtils.isNotEmpty(homeMerger.getRecommend().get(3).getSubTitle())) {
                                homev6_view_me_tv29.setText(homeMerger.getRecommend().get(3).getSubTitle());
                                homev6_view_me_tv29.setVisibility(View.VISIBLE);
                            } else {
                                homev6_view_me_tv29.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            // Only slot 4 is empty, so it alone is hidden, keeping its place.
                            homev6_view_me_rt_24.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        // With exactly two items, slots 3 and 4 are hidden but keep their space.
                        homev6_view_me_rt_23.setVisibility(View.INVISIBLE);
                        homev6_view_me_rt_24.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // With a single item, slots 2 to 4 are hidden but keep their space.
                    homev6_view_me_rt_22.setVisibility(View.INVISIBLE);
                    homev6_view_me_rt_23.setVisibility(View.INVISIBLE);
                    homev6_view_me_rt_24.setVisibility(View.INVISIBLE);
                }
                // Sends one event per list item with a 1-based position; items 0, 1 and 2 are
                // reported as positions 1, 2 and 3.
                for (int i = 0; i < homeMerger.getRecommend().size(); i++) {
                    TCAgent.onEvent(mContext, "homepage_iconpage_load", null, HomeManager.getInstance().getTCMapTitleAndIdAndPosition(mContext, homeMerger.getRecommend().get(i).getTitle(), homeMerger.getRecommend().get(i).getId(), (i + 1)));
                }
            } else {
                //画面显示
                homev6_view_me_rt_21.setVisibility(View.GONE);
                // With no recommendations all four slots collapse completely, unlike the INVISIBLE
                // used for partly filled lists.
                homev6_view_me_rt_22.setVisibility(View.GONE);
                homev6_view_me_rt_23.setVisibility(View.GONE);
                homev6_view_me_rt_24.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }


    }

    /*
     * @param :
     *        type   顶部图片类型，为 2 且有 adapter 时显示轮播
     *        adNewLaunch 首页banner
     *        adapter 轮播的数据
     */
    public void setHeaderData(int type, AdNewLaunch adNewLaunch, PagerAdapter adapter) {
        // Picks one of three header modes. A non-null AdNewLaunch shows a single image sized from
        // its picScale or from type. A null ad with type 2 and a non-null adapter shows the
        // ViewPager at 320/375. A null ad with type 1 loads the default image. Any other
        // combination with a null ad changes nothing, so the previous header stays.
        try {
            // Default width:height ratio for the image. The parse below may replace it.
            int imgName_width = 375;
            int imgName_height = 160;
            if (adNewLaunch != null) {
                // picScale is read as "width:height". "375:200", for example, gives 1080 × 200 /
                // 375 = 576 px. If parsing fails after the first number, that width is kept with
                // the default height of 160.
                if (StringUtils.isNotEmpty(adNewLaunch.getPicScale())) {
                    //如果服务器有数据，则安装服务器的来
                    if (StringUtils.isNotEmpty(adNewLaunch.getPicScale())) {
                        try {
                            String[] picScales = adNewLaunch.getPicScale().split(":");
                            imgName_width = Integer.valueOf(picScales[0]);
                            imgName_height = Integer.valueOf(picScales[1]);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Without a picScale, types 2 and 3 use 375:320, giving 921 px at 1080 (921.6
                    // truncated); other types keep 160/375, which is 460 px.
                    if (type == 2 || type == 3) {
                        imgName_width = 375;
                        imgName_height = 320;
                    }
                }
                // These params are the object shared with the Lottie overlay and the ViewPager in
                // onCreate, so the new height is written into that shared object too.
                RelativeLayout.LayoutParams layoutParamsHeader1_1 = (RelativeLayout.LayoutParams) homev6_view_me_top_iv1.getLayoutParams();
                layoutParamsHeader1_1.width = mScreenWidth;
                layoutParamsHeader1_1.height = Double.valueOf(mScreenWidth * DoubleUtils.divisionForInt(imgName_height, imgName_width)).intValue();
                homev6_view_me_top_iv1.setLayoutParams(layoutParamsHeader1_1);
                homev6_view_me_top_lottie1.setLayoutParams(layoutParamsHeader1_1);
                homev6_view_me_top_iv1.setVisibility(View.VISIBLE);
                // Single-image mode hides the carousel and its dots, so a carousel from an earlier
                // call does not stay on top of the image.
                homev6_view_me_top_vp_1.setVisibility(View.GONE);

                homev6_view_me_top_banner_navigation_lin.setVisibility(View.GONE);

                // The same numeric argument serves as the error fallback here and as the image
                // loaded directly when the path is empty.
                if (StringUtils.isNotEmpty(adNewLaunch.getPath())) {
                    Glide.with(mContext).load(adNewLaunch.getPath()).error(2131231143).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(homev6_view_me_top_iv1);
                } else {
                    Glide.with(mContext).load(2131231143).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(homev6_view_me_top_iv1);
                }
                // A non-empty animation string shows the overlay and loads it from that value; an
                // empty one hides it.
                if (StringUtils.isNotEmpty(adNewLaunch.getFollowingAction())) {
                    homev6_view_me_top_lottie1.setVisibility(View.VISIBLE);
                    LottieUtil.loadLottieFromNet(mContext, homev6_view_me_top_lottie1, adNewLaunch.getFollowingAction(), true, true);
                } else {
                    homev6_view_me_top_lottie1.setVisibility(View.GONE);
                }

            } else {
                //type=2 有数据 如果数据为 null 顶部无图
                if (type == 2 && adapter != null) {
                    // Carousel mode reuses the banner image's params object, changing it to
                    // 320/375 before handing it to the ViewPager. Since that object is shared, the
                    // image and its overlay get the new height as well, while both are hidden.
                    RelativeLayout.LayoutParams layoutParamsHeader1_1 = (RelativeLayout.LayoutParams) homev6_view_me_top_iv1.getLayoutParams();
                    layoutParamsHeader1_1.width = mScreenWidth;
                    layoutParamsHeader1_1.height = Double.valueOf(mScreenWidth * DoubleUtils.divisionForInt(320, 375)).intValue();
                    homev6_view_me_top_vp_1.setLayoutParams(layoutParamsHeader1_1);
                    // The caller owns the adapter and any page-change or dot handling. This method
                    // only attaches it and shows the pager.
                    homev6_view_me_top_vp_1.setAdapter(adapter);
                    homev6_view_me_top_vp_1.setVisibility(View.VISIBLE);

                    homev6_view_me_top_iv1.setVisibility(View.GONE);
                    homev6_view_me_top_lottie1.setVisibility(View.GONE);
                } else if (type == 1) {
                    //无数据 默认显示
                    Glide.with(mContext).load(2131231143).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(homev6_view_me_top_iv1);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the notice container and sets the marquee text. A null or empty notice still makes the
     * container visible, and no method here hides it again.
     */
    public void setSystemMaintainNoticeData(String systemMaintainNotice) {
        try {
            homev2_view_me_rt_16.setVisibility(VISIBLE);
            home_view_me_tv_2.setText(systemMaintainNotice);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * With a user, shows the nickname cut to its first 10 characters (a 12-character name keeps
     * only the first 10) and switches the three placeholder texts (tv6, tv9, tv12) for the value
     * views (tv7, tv10, tv13). It does not load the avatar or touch the VIP views. With null, it
     * shows the login prompt, loads the default avatar and hides the badge, the value views,
     * tv7_wan and all five VIP panels.
     */
    public void refreshUser(UserLogin user) {
        try {
            if (user != null) {
                if (StringUtils.isNotEmpty(user.getNickname()) && user.getNickname().length() > 10) {
                    homev6_view_me_tv2.setText(user.getNickname().substring(0, 10));
                } else {
                    // A null or short nickname is passed to setText unchanged.
                    homev6_view_me_tv2.setText(user.getNickname());
                }

                homev6_view_me_tv6.setVisibility(View.GONE);
                homev6_view_me_tv9.setVisibility(View.GONE);
                homev6_view_me_tv12.setVisibility(View.GONE);

                homev6_view_me_tv7.setVisibility(View.VISIBLE);
                homev6_view_me_tv10.setVisibility(View.VISIBLE);
                homev6_view_me_tv13.setVisibility(View.VISIBLE);
            } else {
                homev6_view_me_tv2.setText(mContext.getResources().getString(R.string.need_login));

                Glide.with(mContext).load(R.mipmap.home_pic_on).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(homev6_view_me_top_iv6);
                if (homev6_view_me_top_iv6_vip.getVisibility() == View.VISIBLE) {
                    homev6_view_me_top_iv6_vip.setVisibility(View.GONE);
                }

                homev6_view_me_tv6.setVisibility(View.VISIBLE);
                homev6_view_me_tv9.setVisibility(View.VISIBLE);
                homev6_view_me_tv12.setVisibility(View.VISIBLE);

                homev6_view_me_tv7.setVisibility(View.GONE);
                homev6_view_me_tv7_wan.setVisibility(View.GONE);
                homev6_view_me_tv10.setVisibility(View.GONE);
                homev6_view_me_tv13.setVisibility(View.GONE);

                homev6_view_me_rt_viptype_1.setVisibility(View.GONE);
                homev6_view_me_rt_viptype_2.setVisibility(View.GONE);
                homev6_view_me_rt_viptype_3.setVisibility(View.GONE);
                homev6_view_me_rt_viptype_4.setVisibility(View.GONE);
                homev6_view_me_rt_viptype_5.setVisibility(View.GONE);

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A null argument leaves everything unchanged. Above 10000, the text comes from
     * UiUtil.getVgoldString and tv7_wan is shown. Exactly 10000 is not above the limit, so it is
     * printed in full as "10000".
     */
    public void refreshCrm_Gold(Long crm_Gold) {
        try {
            if (crm_Gold != null) {
                if (crm_Gold > 10000) {
                    homev6_view_me_tv7_wan.setVisibility(View.VISIBLE);
                    homev6_view_me_tv7.setText(UiUtil.getVgoldString(crm_Gold + ""));
                } else {
                    homev6_view_me_tv7_wan.setVisibility(View.GONE);
                    homev6_view_me_tv7.setText(crm_Gold + "");
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The exact string "0" shows tv9 and hides the count; anything else is written into tv10 as
     * given. A null argument throws inside the try, is caught, and leaves both views as they were.
     */
    public void refreshPriOwnCount(String priOwnCount) {
        try {
            if (priOwnCount.equals("0")) {
                homev6_view_me_tv9.setVisibility(View.VISIBLE);
                homev6_view_me_tv10.setVisibility(View.GONE);
            } else {
                homev6_view_me_tv9.setVisibility(View.GONE);
                homev6_view_me_tv10.setVisibility(View.VISIBLE);
                homev6_view_me_tv10.setText(priOwnCount);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty or null balance shows the tv12 prompt and hides the value. Otherwise the value is
     * treated as cents and shown in yuan with one decimal: "1250" shows as 12.5 and "99" as 1.0.
     * String.format uses the default locale, so the decimal mark follows the device. A non-numeric
     * string throws after the views are switched, which leaves the old text in tv13.
     */
    public void refreshEgc_balance(String egc_balance) {
        try {
            if (StringUtils.isNotEmpty(egc_balance)) {
                //余额 不等于 null
                //隐藏 请登录
                homev6_view_me_tv12.setVisibility(View.GONE);
                //显示 余额
                homev6_view_me_tv13.setVisibility(View.VISIBLE);
                //设置余额
                if (egc_balance.equals("0")) {
                    //如果是 0 则显示 0
                    homev6_view_me_tv13.setText("0");
                } else {
                    if (egc_balance.equals("null")) {  //判断如果是null  则显示 0
                        homev6_view_me_tv13.setText("0");
                    } else {//分转换元 %.1f  表示四舍五入至 小数点后 1位 eg，6.06 会显示6.1
                        String s2 = String.format("%.1f", Double.valueOf(egc_balance) / 100.0);
                        homev6_view_me_tv13.setText(s2);
                    }
                }
            } else {
                //显示 请登录
                homev6_view_me_tv12.setVisibility(View.VISIBLE);

                //隐藏 余额
                homev6_view_me_tv13.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the badge only for type 1 and leaves exactly one of the five panels visible for types
     * 1 to 5. Any other type leaves the panels as they were. It then fills that panel's content
     * and reports an analytics event for every type, whichever panel ended up visible.
     */
    public void refreshVip(int primeVipType, JSONObject image) {
        try {
            if (primeVipType == 1) {
                homev6_view_me_top_iv6_vip.setVisibility(View.VISIBLE);
            } else {
                homev6_view_me_top_iv6_vip.setVisibility(View.GONE);
            }
            if (primeVipType == 1) {
                homev6_view_me_rt_viptype_1.setVisibility(View.VISIBLE);
                homev6_view_me_rt_viptype_2.setVisibility(View.GONE);
                homev6_view_me_rt_viptype_3.setVisibility(View.GONE);
                homev6_view_me_rt_viptype_4.setVisibility(View.GONE);
                homev6_view_me_rt_viptype_5.setVisibility(View.GONE);
            } else if (primeVipType == 2) {
                homev6_view_me_rt_viptype_1.setVisibility(View.GONE);
                homev6_view_me_rt_viptype_2.setVisibility(View.VISIBLE);
                homev6_view_me_rt_viptype_3.setVisibility(View.GONE);
                homev6_view_me_rt_viptype_4.setVisibility(View.GONE);
                homev6_view_me_rt_viptype_5.setVisibility(View.GONE);
            } else if (primeVipType == 3) {
                homev6_view_me_rt_viptype_1.setVisibility(View.GONE);
                homev6_view_me_rt_viptype_2.setVisibility(View.GONE);
                homev6_view_me_rt_viptype_3.setVisibility(View.VISIBLE);
                homev6_view_me_rt_viptype_4.setVisibility(View.GONE);
                homev6_view_me_rt_viptype_5.setVisibility(View.GONE);
            } else if (primeVipType == 4) {
                homev6_view_me_rt_viptype_1.setVisibility(View.GONE);
                homev6_view_me_rt_viptype_2.setVisibility(View.GONE);
                homev6_view_me_rt_viptype_3.setVisibility(View.GONE);
                homev6_view_me_rt_viptype_4.setVisibility(View.VISIBLE);
                homev6_view_me_rt_viptype_5.setVisibility(View.GONE);
            } else if (primeVipType == 5) {
                homev6_view_me_rt_viptype_1.setVisibility(View.GONE);
                homev6_view_me_rt_viptype_2.setVisibility(View.GONE);
                homev6_view_me_rt_viptype_3.setVisibility(View.GONE);
                homev6_view_me_rt_viptype_4.setVisibility(View.GONE);
                homev6_view_me_rt_viptype_5.setVisibility(View.VISIBLE);
            }

            //设置内容
            reefreshVipContent(primeVipType, image);
            TCAgent.onEvent(mContext, "homepage_primepage_load", null, HomeManager.getInstance().getTCMapPrime(mContext, primeVipType));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the icon and text of the panel for primeVipType from the JSON argument, using key "21"
     * for type 1, "2" for type 3 and "1" for types 2, 4 and 5. Types 2 and 3 take their text from
     * HomeManager.getPrimeVipSaving with 1 or 2; types 1, 4 and 5 read the "saving" or "renew"
     * string. A missing key makes org.json throw JSONException, which is caught, so the panel
     * keeps its old content. A null image changes nothing.
     */
    private void reefreshVipContent(int primeVipType, JSONObject image) {
        try {
            if (image != null) {
                if (primeVipType == 1) {
                    //体验
                    Glide.with(mContext).load(image.getJSONObject("21").getString("image")).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(homev6_view_me_iv_viptype_1);
                    homev6_view_me_viptype_1_tv1.setText(image.getJSONObject("21").getString("saving"));
                } else if (primeVipType == 2) {
                    //月卡
                    Glide.with(mContext).load(image.getJSONObject("1").getString("image")).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(homev6_view_me_iv_viptype_2);
                    homev6_view_me_viptype_2_tv1.setText("已省¥" + HomeManager.getInstance().getPrimeVipSaving(mContext, 1));
                } else if (primeVipType == 3) {
                    //季度
                    Glide.with(mContext).load(image.getJSONObject("2").getString("image")).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(homev6_view_me_iv_viptype_3);
                    homev6_view_me_viptype_3_tv1.setText("已省¥" + HomeManager.getInstance().getPrimeVipSaving(mContext, 2));
                } else if (primeVipType == 4) {
                    //年卡
                    Glide.with(mContext).load(image.getJSONObject("1").getString("image")).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(homev6_view_me_iv_viptype_4);
                    homev6_view_me_viptype_4_tv1.setText(image.getJSONObject("1").getString("saving"));
                } else if (primeVipType == 5) {
                    //会员过期
                    Glide.with(mContext).load(image.getJSONObject("1").getString("image")).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(homev6_view_me_iv_viptype_5);
                    homev6_view_me_viptype_5_tv1.setText(image.getJSONObject("1").getString("renew"));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the avatar view so the caller can load the user's picture; refreshUser only loads
     * the logged-out default.
     */
    public ImageView getHeaderImg() {
        return homev6_view_me_top_iv6;
    }

    /**
     * The card listener setters attach one handler per container. Each card has two containers
     * (rt_17 and rt_12 for the first card), and the caller sets them separately. These setters
     * have no try block, so the fields must already be bound.
     */
    public void setDeliveryClickListener1(OnClickListener listener) {
        homev6_view_me_rt_17.setOnClickListener(listener);
    }

    public void setDeliveryClickListener2(OnClickListener listener) {
        homev6_view_me_rt_12.setOnClickListener(listener);
    }

    public void setPreorderClickListener1(OnClickListener listener) {
        homev6_view_me_rt_18.setOnClickListener(listener);
    }

    public void setPreorderClickListener2(OnClickListener listener) {
        homev6_view_me_rt_13.setOnClickListener(listener);
    }

    public void setKcoffeeClickListener1(OnClickListener listener) {
        homev6_view_me_rt_19.setOnClickListener(listener);
    }

    public void setKcoffeeClickListener2(OnClickListener listener) {
        homev6_view_me_rt_14.setOnClickListener(listener);
    }

    /**
     * Recommendation slot listeners attach to the whole slot container. A slot that setData has
     * made INVISIBLE or GONE does not get clicks.
     */
    public void setRecommend1ClickListener(OnClickListener listener) {
        homev6_view_me_rt_21.setOnClickListener(listener);
    }

    public void setRecommend2ClickListener(OnClickListener listener) {
        homev6_view_me_rt_22.setOnClickListener(listener);
    }

    public void setRecommend3ClickListener(OnClickListener listener) {
        homev6_view_me_rt_23.setOnClickListener(listener);
    }

    public void setRecommend4ClickListener(OnClickListener listener) {
        homev6_view_me_rt_24.setOnClickListener(listener);
    }

    public void setRecommendMoreClickListener(OnClickListener listener) {
        homev6_view_me_rt_25.setOnClickListener(listener);
    }

    /**
     * The Top1 to Top3 handlers go to iv5, iv4 and iv3 in that order, matching how setData loads
     * them.
     */
    public void setTop1ClickListener(OnClickListener listener) {
        homev6_view_me_top_iv5.setOnClickListener(listener);
    }

    public void setTop2ClickListener(OnClickListener listener) {
        homev6_view_me_top_iv4.setOnClickListener(listener);
    }

    public void setTop3ClickListener(OnClickListener listener) {
        homev6_view_me_top_iv3.setOnClickListener(listener);
    }

    /*------------------------------------------icon相关点击事件---------------------------------------*/
    /*
     * menu - 英文DuBag
     */
    public void setRnDubegClickListener(OnClickListener listener) {
        // This setter and the next four look the view up by id on every call instead of using a
        // field. A missing id gives a null from findViewById, and with no try block the call then
        // throws to the caller.
        findViewById(R.id.rlDubag).setOnClickListener(listener);
    }

    /*
     * 切换城市
     */
    public void setSelectCityClickListener(OnClickListener listener) {
        findViewById(R.id.homev6_view_me_rt_3).setOnClickListener(listener);
    }

    /*
     * v gold
     */
    public void setVgoldClickListener(OnClickListener listener) {
        findViewById(R.id.homev6_view_me_rt_6).setOnClickListener(listener);
    }

    /*
     * 优惠券
     */
    public void setPriOwnCountClickListener(OnClickListener listener) {
        findViewById(R.id.homev6_view_me_rt_7).setOnClickListener(listener);
    }

    /*
     * 礼品卡
     */
    public void setGiftCardClickListener(OnClickListener listener) {
        findViewById(R.id.homev6_view_me_rt_8).setOnClickListener(listener);
    }

    /*
     * 系统公告
     */
    public void setSystemSettingClickListener(OnClickListener listener) {
        // Click handler for the notice container that setSystemMaintainNoticeData shows.
        homev2_view_me_rt_16.setOnClickListener(listener);
    }

    /*
     * 进入用户详情页面
     */
    public void setUserInfoClickListener(OnClickListener listener) {
        // The user row container; setUserNameClickListener separately targets the nickname text
        // inside it.
        homev6_view_me_rt_5.setOnClickListener(listener);
    }

    /*
     * 顶部背景图片
     */
    public void setHeaderImgClickListener(OnClickListener listener) {
        homev6_view_me_top_iv1.setOnClickListener(listener);
    }

    /*
     * 用户名
     */
    public void setUserNameClickListener(OnClickListener listener) {
        homev6_view_me_tv2.setOnClickListener(listener);
    }

    /**
     * Writes the city text directly, with no try block and no empty check.
     */
    public void setCityName(String citiName) {
        homev6_view_me_tv1.setText(citiName);
    }

    /*-----------------------过期权益文案------------------------*/
    public RelativeLayout getHome_view_me_expiredRightsContainer() {
        // The expired-rights getters return the views bound at the end of onCreate. This class
        // never fills, shows or hides them, so the caller drives that strip, its ViewFlipper and
        // its delete button.
        return home_view_me_expiredRightsContainer;
    }

    public RelativeLayout getHome_view_me_expiredRights_rel_1() {
        return home_view_me_expiredRights_rel_1;
    }

    public RelativeLayout getHome_view_me_expiredRights_rel_2() {
        return home_view_me_expiredRights_rel_2;
    }

    public ImageView getHome_view_me_expiredRights_iv() {
        return home_view_me_expiredRights_iv;
    }

    public YumLottieAnimationView getHome_view_me_expiredRights_lottie() {
        return home_view_me_expiredRights_lottie;
    }

    public ViewFlipper getHome_view_me_expiredRights_viewflipper() {
        return home_view_me_expiredRights_viewflipper;
    }

    public ImageView getHome_view_me_expiredRights_delete_img() {
        return home_view_me_expiredRights_delete_img;
    }

    /**
     * Returned for the caller to position or show; nothing in this class changes it after binding.
     */
    public View getHome_view_me_header_line_tag() {
        return home_view_me_header_line_tag;
    }

    /**
     * Returned so the caller can manage the carousel pages; setHeaderData only attaches the
     * adapter and toggles visibility.
     */
    public ViewPager getHomev6_view_me_top_vp_1() {
        return homev6_view_me_top_vp_1;
    }

    public LinearLayout getHomev6_view_me_top_banner_navigation_lin() {
        return homev6_view_me_top_banner_navigation_lin;
    }

    //几个角标
    public void setHomev6_view_me_rt_viptype_1ClickListener(OnClickListener listener) {
        // The VIP panel listeners attach to all five panels. Since refreshVip keeps at most one
        // visible, only that panel can receive the click.
        homev6_view_me_rt_viptype_1.setOnClickListener(listener);
    }

    public void setHomev6_view_me_rt_viptype_2ClickListener(OnClickListener listener) {
        homev6_view_me_rt_viptype_2.setOnClickListener(listener);
    }

    public void setHomev6_view_me_rt_viptype_3ClickListener(OnClickListener listener) {
        homev6_view_me_rt_viptype_3.setOnClickListener(listener);
    }

    public void setHomev6_view_me_rt_viptype_4ClickListener(OnClickListener listener) {
        homev6_view_me_rt_viptype_4.setOnClickListener(listener);
    }

    public void setHomev6_view_me_rt_viptype_5ClickListener(OnClickListener listener) {
        homev6_view_me_rt_viptype_5.setOnClickListener(listener);
    }

    /**
     * Exposes the top region and its red part to the caller, for example to measure or restyle
     * them; this class only binds them.
     */
    public RelativeLayout getHomev6_view_me_rt_2() {
        return homev6_view_me_rt_2;
    }

    public RelativeLayout getHomev6_view_me_rt_topview() {
        return homev6_view_me_rt_topview;
    }
}
