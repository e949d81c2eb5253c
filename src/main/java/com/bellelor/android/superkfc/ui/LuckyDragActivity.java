/*
 * Runs a capsule-prize draw screen. It styles its views from the config that LuckyDragManager
 * holds, and a tap on the upper part of the start image plays a Lottie egg animation while a draw
 * request runs; the result fills a prize overlay that appears when the animation ends. Network
 * callbacks never touch views directly: they post Message codes to Handler fields, with 0 for
 * success, 100000 for failure, 1 for the share photo and 4 for the delayed second list. Closing
 * the overlay through its close image, its share text or a non-empty link resets the animation to
 * progress 0, recomputes the draw/share/drawn button state and restarts both scrolling winner
 * lists. Sharing downloads and caches the share icon on a worker thread before opening the social
 * dialog, and isActive, cleared in onDestroy, makes the image, share-photo and share-list handlers
 * ignore late messages.
 */
package com.bellelor.android.superkfc.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IDownloadManager;
import com.hp.belderia.service.ISocialService;
import com.hp.belderia.ui.MyBaseActivity;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.services.CouponManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoganManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.services.LuckyDragManager;
import com.bellelor.android.superkfc.utils.LottieUtil;
import com.bellelor.android.superkfc.vo.BaseImageObj;
import com.bellelor.android.superkfc.vo.LuckyDraw;
import com.bellelor.android.superkfc.vo.LuckyDrawRecord;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.bellelor.android.superkfc.widget.AutoPollRecyclerView;
import com.bellelor.android.superkfc.widget.BottomToTopFinishLayout;
import com.bellelor.android.superkfc.widget.YumLottieAnimationView;
import com.bellelor.brandkfc.AppProps;
import com.bellelor.brandkfc.R;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.graphics.BitmapUtils;
import com.pelverix.android.common2.lang.DoubleUtils;
import com.pelverix.android.common2.lang.FileUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.toast.widget.Toast;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 扭蛋 activity
 */
public class LuckyDragActivity extends MyBaseActivity {
    /**
     * Set in onCreate and cleared in onDestroy. imageViewHandler, userPhotoHandler,
     * handler_sharemsg and the first-list update in luckyDraw_record_Handler check it, so messages
     * that arrive after destruction change no views.
     */
    boolean isActive = false;
    LinearLayout luckydraw_lin;
    RelativeLayout lucky_share_rel, lucky_drag_rel;
    TextView lucky_drag_tv1, lucky_drag_tv2;//分享得更多赠券、
    /**
     * luckg_drag_iv1 takes the taps that start a draw or open its link. luckg_drag_iv5 appears
     * when the egg animation ends and closes the overlay when clicked. prizeBig_img shows the won
     * prize and opens its button link.
     */
    ImageView luckg_drag_iv1, luckg_drag_iv5, effectBg_iv, prizeBig_img;
    /**
     * The animation's progress drives the draw sequence. Past the halfway point it hides the start
     * image and the winner lists, at its end it reveals the overlay, and every reset path sets the
     * progress back to 0.
     */
    YumLottieAnimationView lottieAnimationView_egg;
    BottomToTopFinishLayout lucky_draw_main_bg_color_rel;
    /**
     * Holds this, set first in onCreate, so the anonymous listeners and handlers can pass the
     * activity as a Context without qualifying this.
     */
    LuckyDragActivity luckyDragActivity;
    LayoutInflater mInflater;
    /**
     * The first list is filled from getLuckyDrawRecordList1 as soon as the records arrive. The
     * second is filled from getLuckyDrawRecordList2 through handler_sharemsg two seconds later.
     */
    AutoPollRecyclerView sale_record_lsit, sale_record_lsit2;//抽中券的用户
    /**
     * The share button and share background are shown when a share unlocks another draw, and the
     * drawn button and drawn background when no draw remains. Each background opens its own link
     * from the config.
     */
    ImageView luckg_drag_share_btn_img, luckg_drag_drawed_btn_img, luckg_drag_share_bg_img, luckg_drag_drawed_bg_img;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The screen is measured before the layout is set because refreshMainUI, reached through
        // initView, sizes images from mScreenWidth. Any exception in this block stops the rest of
        // the setup and is only printed.
        super.onCreate(savedInstanceState);
        luckyDragActivity = this;
        isActive = true;
        mInflater = LayoutInflater.from(this);
        TCAgent.onEvent(luckyDragActivity, "app_kfcapp_gashapon_page_load", null, HomeManager.getInstance().getTCMapUserCode(luckyDragActivity));

        try {
            DisplayMetrics metric = new DisplayMetrics();
            Display display = getWindow().getWindowManager().getDefaultDisplay();
            display.getMetrics(metric);
            mScreenWidth = metric.widthPixels; // 屏幕宽度（像素）
            mScreenHeight = metric.heightPixels; // 屏幕高度（像素）
            // The layout has to be set before initView, since every findViewById there depends on
            // it.
            setContentView(R.layout.activity_lucky_drag);
            initView();
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Finds the views, wires every touch and click handler and attaches the adapters to both
     * winner lists. Only then does refreshMainUI apply the stored config and get_drawRecord start
     * the record request. A single outer catch means an exception partway through skips the
     * remaining setup.
     */
    private void initView() {
        try {
            lucky_drag_rel = (RelativeLayout) findViewById(R.id.lucky_drag_rel);
            lucky_share_rel = (RelativeLayout) findViewById(R.id.lucky_share_rel);
            luckg_drag_share_btn_img = (ImageView) findViewById(R.id.luckg_drag_share_btn_img);
            luckg_drag_drawed_btn_img = (ImageView) findViewById(R.id.luckg_drag_drawed_btn_img);
            luckg_drag_share_bg_img = (ImageView) findViewById(R.id.luckg_drag_share_bg_img);
            luckg_drag_drawed_bg_img = (ImageView) findViewById(R.id.luckg_drag_drawed_bg_img);

            // The share button opens the share flow through getSharePhoto, which may first
            // download the icon, and then records a tracking event.
            luckg_drag_share_btn_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getSharePhoto();
                    TCAgent.onEvent(luckyDragActivity, "app_kfcapp_shareagain_share_click", null, HomeManager.getInstance().getTCMapUserCode(luckyDragActivity));
                }
            });
            // Both background images open the link paired with them in the config. gotoPrizeButton
            // also resets the overlay and the buttons, but only when that link is non-empty.
            luckg_drag_share_bg_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TCAgent.onEvent(luckyDragActivity, "app_kfcapp_gashapon_ad_click", null, HomeManager.getInstance().getTCMapUserCode(luckyDragActivity));
                    gotoPrizeButton(LuckyDragManager.getInstance().getLuckyDrag(luckyDragActivity).getShareDrawBgLink());
                }
            });
            luckg_drag_drawed_bg_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TCAgent.onEvent(luckyDragActivity, "app_kfcapp_gashapon_ad_click", null, HomeManager.getInstance().getTCMapUserCode(luckyDragActivity));
                    gotoPrizeButton(LuckyDragManager.getInstance().getLuckyDrag(luckyDragActivity).getDrawedBgLink());
                }
            });

            // The back image and the layout's finish callback both just finish the activity;
            // onDestroy then cancels the animation.
            findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TCAgent.onEvent(luckyDragActivity, "app_kfcapp_luckydrag_back_click", null);
                    finish();
                }
            });
            lucky_draw_main_bg_color_rel = (BottomToTopFinishLayout) findViewById(R.id.lucky_draw_main_bg_color_rel);
            lucky_draw_main_bg_color_rel.setOnFinishListener(new BottomToTopFinishLayout.OnFinishListener() {
                @Override
                public void onFinish() {
                    finish();
                }
            });
            effectBg_iv = (ImageView) findViewById(R.id.effectBg_iv);
            try {
                lottieAnimationView_egg = (YumLottieAnimationView) findViewById(R.id.lottieAnimationView_egg);
                // The animation view is set up in its own try, so a failure here is printed and
                // the start image, the overlay and the lists below are still bound.
                lottieAnimationView_egg.useHardwareAcceleration(true);
                // Loads the animation with show false at startup; a draw tap loads it again with
                // show true. An IllegalArgumentException from loading is logged and setup goes on
                // to the listeners.
                try {
                    //展示扭蛋lotti动画
                    showOrplayEggLottie(false);
                } catch (IllegalArgumentException ie) {
                    LogUtils.i("lottie__exception", ie.getMessage());
                    ie.printStackTrace();
                }
                // Only the end callback acts. It reveals the close image and the overlay
                // container, so the overlay appears after the full animation, however early the
                // draw result came back.
                lottieAnimationView_egg.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        //结束了
                        luckg_drag_iv5.setVisibility(View.VISIBLE);
                        luckydraw_lin.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                lottieAnimationView_egg.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        // The fraction is scaled to a truncated percentage. For example 0.505
                        // gives 50 and does nothing, while 0.51 gives 51 and hides the start image
                        // and both lists. The hiding then repeats on every later frame with the
                        // same effect.
                        int i = (int) (valueAnimator.getAnimatedFraction() * 100);
                        if (i > 50) {
                            //隐藏扭蛋，展示礼包动画
                            luckg_drag_iv1.setVisibility(View.INVISIBLE);
                            //隐藏中奖滚动列表
                            showRecordList(false);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            luckg_drag_iv1 = (ImageView) findViewById(R.id.luckg_drag_iv1);
            // Returning true for every event keeps the view receiving the gesture through to
            // ACTION_UP. Only the lift position is handed to onSingleTop, with 1 marking the draw
            // image.
            luckg_drag_iv1.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        onSingleTop(motionEvent, luckg_drag_iv1, 1);
                    }
                    return true;
                }
            });
            luckg_drag_iv5 = (ImageView) findViewById(R.id.luckg_drag_iv5);
            // Starts hidden; the animation end listener shows it.
            luckg_drag_iv5.setVisibility(View.INVISIBLE);
            // Closes the overlay with the same reset steps that lucky_drag_tv1, gotoPrizeButton
            // and the failure branch of luckyDraw_Handler use.
            luckg_drag_iv5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //隐藏礼包动画
                    luckg_drag_iv5.setVisibility(View.INVISIBLE);
                    luckydraw_lin.setVisibility(View.INVISIBLE);
                    // Returning the animation to progress 0 also puts the egg back at its first
                    // frame for the next draw.
                    lottieAnimationView_egg.setProgress(0f);
                    //点击了礼包动画，刷新下按钮状态
                    refreshLuckyDrawButton();
                    //扭蛋动画完成后，要展示下滚动列表
                    showRecordList(true);
                    TCAgent.onEvent(luckyDragActivity, "app_kfcapp_surprised_close_click", null, HomeManager.getInstance().getTCMapUserCode(luckyDragActivity));
                }
            });
            // An empty click listener makes this container clickable, so taps on it are consumed
            // instead of reaching the views beneath.
            findViewById(R.id.luckyDrawMoveUp_lin).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            sale_record_lsit = (AutoPollRecyclerView) findViewById(R.id.sale_record_lsit);
            // Both lists scroll horizontally and each has its own adapter, so the two record lists
            // can be refreshed and started independently.
            saleRecordManager = new LinearLayoutManager(LuckyDragActivity.this, LinearLayoutManager.HORIZONTAL, false);
            sale_record_lsit.setLayoutManager(saleRecordManager);
            recordListAdapter = new SaleRecordListAdapter();
            sale_record_lsit.setAdapter(recordListAdapter);
            //用于扭蛋动画、分享后的滚动
            sale_record_lsit2 = (AutoPollRecyclerView) findViewById(R.id.sale_record_lsit2);
            saleRecordManager2 = new LinearLayoutManager(LuckyDragActivity.this, LinearLayoutManager.HORIZONTAL, false);
            sale_record_lsit2.setLayoutManager(saleRecordManager2);
            recordListAdapter2 = new SaleRecordListAdapter();
            sale_record_lsit2.setAdapter(recordListAdapter2);
            luckydraw_lin = (LinearLayout) findViewById(R.id.luckydraw_lin);
            lucky_drag_tv2 = (TextView) findViewById(R.id.lucky_drag_tv2);
            prizeBig_img = (ImageView) findViewById(R.id.prizeBig_img);
            lucky_drag_tv1 = (TextView) findViewById(R.id.lucky_drag_tv1);
            // Resets the overlay like the close image, then opens the share flow. The order means
            // the button state is already recomputed when the share dialog appears.
            lucky_drag_tv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //重置动画到初始状态
                    lottieAnimationView_egg.setProgress(0);
                    //抽奖按钮要显示出来，礼包按钮要隐藏
                    luckg_drag_iv5.setVisibility(View.INVISIBLE);
                    luckydraw_lin.setVisibility(View.INVISIBLE);
                    //点击了礼包动画，刷新下按钮状态
                    refreshLuckyDrawButton();
                    //分享得赠券
                    getSharePhoto();
                    //扭蛋动画完成后，要展示下滚动列表
                    showRecordList(true);
                }
            });
            // Runs after every view above is found, because it writes colors, sizes and images
            // into them.
            refreshMainUI();
            // Starts the asynchronous record request; its result reaches luckyDraw_record_Handler.
            get_drawRecord();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports an ad-show for the lucky game entry whenever the home data holds one. It catches
     * Throwable, so any failure here is printed without disturbing the screen.
     */
    private void initData() {
        try {
            if (HomeManager.getInstance().getHomeMerger(luckyDragActivity) != null && HomeManager.getInstance().getHomeMerger(luckyDragActivity).getLuckyGame() != null) {
                LoganManager.getInstance().LoganTypeAdShowing(HomeManager.getInstance().getHomeMerger(luckyDragActivity).getLuckyGame().getId(), HomeManager.getInstance().getHomeMerger(luckyDragActivity).getLuckyGame().getPositionId());
            }
        } catch (Throwable e) {
            e.printStackTrace();

        }
    }

    /**
     * Picks the animation source. When both the cached file path and its content are non-empty,
     * the animation is built from that JSON content under a fixed cache key. Otherwise it is
     * loaded from the config's DrawJson URL, and a null config throws inside the try and is only
     * printed. The show flag is passed unchanged to LottieUtil in every branch.
     */
    private void showOrplayEggLottie(boolean show) {
        try {
            if (StringUtils.isNotEmpty(LuckyDragManager.getInstance().getDrawJsonFilePath(luckyDragActivity))) {
                //缓存文件是否存在
                if (StringUtils.isNotEmpty(LuckyDragManager.getInstance().getDrawJsonContent(luckyDragActivity))) {
                    //SD卡文件
                    String urlsd = LuckyDragManager.getInstance().getDrawJsonFilePath(luckyDragActivity);
                    LottieUtil.loadLottieFromJson(luckyDragActivity, lottieAnimationView_egg, LuckyDragManager.getInstance().getDrawJsonContent(luckyDragActivity), "KEY_LUCKY_DRAW_LOTTIE_CACHE_KEY", show, false);
                    LogUtils.i("applog", "luckydraw------sd卡播放 url=" + urlsd);

                } else {
                    String url = LuckyDragManager.getInstance().getLuckyDrag(luckyDragActivity).getDrawJson();
                    LogUtils.i("applog", "luckydraw------在线播放 url=" + url);
                    LottieUtil.loadLottieFromNet(luckyDragActivity, lottieAnimationView_egg, url, show, false);
                }
            } else {
                String url = LuckyDragManager.getInstance().getLuckyDrag(luckyDragActivity).getDrawJson();
                LogUtils.i("applog", "luckydraw------在线播放 url=" + url);
                LottieUtil.loadLottieFromNet(luckyDragActivity, lottieAnimationView_egg, url, show, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 刷新页面，此处要刷新一下
     */
    private void refreshMainUI() {
        try {
            // Without a config nothing is styled and the views keep their layout defaults. Color
            // values are concatenated after '#', so the config has to hold bare hex digits. A
            // value Color.parseColor rejects throws IllegalArgumentException, and the outer catch
            // then skips all remaining styling.
            if (LuckyDragManager.getInstance().getLuckyDrag(luckyDragActivity) == null) {
                return;
            }
            //整个背景的颜色
            lucky_draw_main_bg_color_rel.setBackgroundColor(Color.parseColor("#" + LuckyDragManager.getInstance().getLuckyDrag(luckyDragActivity).getMainBgColor()));
            // Each Glide load shows a bundled placeholder until the remote image arrives.
            // DiskCacheStrategy.SOURCE caches the downloaded original for reuse on later visits.
            Glide.with(luckyDragActivity).load(LuckyDragManager.getInstance().getLuckyDrag(luckyDragActivity).getBeginDrawImg()).placeholder(R.mipmap.luckg_drag_iv1).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(luckg_drag_iv1);
            try {
                // The effect background is loaded only when its URL is non-empty. Its own try
                // means a failure here still lets the sizing and the images below run.
                if (StringUtils.isNotEmpty(LuckyDragManager.getInstance().getLuckyDrag(luckyDragActivity).getEffectBgImg())) {
                    Glide.with(luckyDragActivity).load(LuckyDragManager.getInstance().getLuckyDrag(luckyDragActivity).getEffectBgImg()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(effectBg_iv);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The width is screen width times 10/12 and the height keeps a 407:316 ratio. Assuming
            // divisionForInt returns the plain quotient, a 1080-pixel screen gives width 900 and
            // height 900 × 407 / 316 = 1159.2, truncated to 1159. The same params object is given
            // to both backgrounds, so they always share one size.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) luckg_drag_share_bg_img.getLayoutParams();
            layoutParams.width = Double.valueOf(mScreenWidth * DoubleUtils.divisionForInt(10, 12)).intValue();
            layoutParams.height = Double.valueOf(layoutParams.width * DoubleUtils.divisionForInt(407, 316)).intValue();
            luckg_drag_share_bg_img.setLayoutParams(layoutParams);
            luckg_drag_drawed_bg_img.setLayoutParams(layoutParams);
            //设置按钮及背景
            Glide.with(luckyDragActivity).load(LuckyDragManager.getInstance().getLuckyDrag(luckyDragActivity).getShareDrawImg()).placeholder(R.mipmap.luckg_drag_drawed_btn_img).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(luckg_drag_share_btn_img);
            Glide.with(luckyDragActivity).load(LuckyDragManager.getInstance().getLuckyDrag(luckyDragActivity).getDrawedImg()).placeholder(R.mipmap.luckg_draw_receive_png).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(luckg_drag_drawed_btn_img);
            Glide.with(luckyDragActivity).load(LuckyDragManager.getInstance().getLuckyDrag(luckyDragActivity).getShareBgImg()).placeholder(R.mipmap.luckg_draw_btn_share_bg_png).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(luckg_drag_share_bg_img);
            Glide.with(luckyDragActivity).load(LuckyDragManager.getInstance().getLuckyDrag(luckyDragActivity).getDrawedBgImg()).placeholder(R.mipmap.luckg_draw_btn_share_bg_png).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(luckg_drag_drawed_bg_img);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the draw state from the manager and shows exactly one of three arrangements. It runs
     * from onResume, after every overlay reset and on a failed draw.
     */
    private void refreshLuckyDrawButton() {
        try {
            int index = LuckyDragManager.getInstance().canLuckyDraw(luckyDragActivity);
            //1代表亲可以抽奖
            //2代表需要分享号可以抽奖
            //0代表亲已经抽 过了
            LogUtils.i("applog", "luckydrag--index = " + index);
            // State 1 shows the draw area with the tappable start image. State 2 shows the share
            // pair. Any other value, 0 included, shows the drawn pair. The start image is hidden
            // unless the state is 1, so a draw can't be tapped while a share is required.
            if (index == 1) {
                lucky_drag_rel.setVisibility(View.VISIBLE);
                lucky_share_rel.setVisibility(View.GONE);
                luckg_drag_iv1.setVisibility(View.VISIBLE);
            } else if (index == 2) {
                lucky_drag_rel.setVisibility(View.GONE);
                lucky_share_rel.setVisibility(View.VISIBLE);
                luckg_drag_share_btn_img.setVisibility(View.VISIBLE);
                luckg_drag_drawed_btn_img.setVisibility(View.INVISIBLE);
                luckg_drag_share_bg_img.setVisibility(View.VISIBLE);
                luckg_drag_drawed_bg_img.setVisibility(View.GONE);
                luckg_drag_iv1.setVisibility(View.INVISIBLE);
                // This event fires on every refresh in state 2, including each onResume.
                TCAgent.onEvent(luckyDragActivity, "app_kfcapp_shareagain_page_load", null, HomeManager.getInstance().getTCMapUserCode(luckyDragActivity));
            } else {
                lucky_drag_rel.setVisibility(View.GONE);
                lucky_share_rel.setVisibility(View.VISIBLE);
                luckg_drag_share_btn_img.setVisibility(View.INVISIBLE);
                luckg_drag_drawed_btn_img.setVisibility(View.VISIBLE);
                luckg_drag_share_bg_img.setVisibility(View.GONE);
                luckg_drag_drawed_bg_img.setVisibility(View.VISIBLE);
                luckg_drag_iv1.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示或者隐藏滚动列表
     *
     * @param show true代表显示、false代表隐藏
     */
    private void showRecordList(boolean show) {
        // Both lists change together. The animation update listener calls the hide branch on every
        // frame past the halfway point, and each reset path calls the show branch.
        if (show) {
            sale_record_lsit.start();
            sale_record_lsit2.start();
            sale_record_lsit.setVisibility(View.VISIBLE);
            sale_record_lsit2.setVisibility(View.VISIBLE);
        } else {
            sale_record_lsit.stop();
            sale_record_lsit2.stop();
            sale_record_lsit.setVisibility(View.INVISIBLE);
            sale_record_lsit2.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * @param event
     * @param iv
     * @param i     1代表抽奖按钮
     */
    private void onSingleTop(MotionEvent event, ImageView iv, int i) {
        try {
            // The touch point is mapped from view coordinates into image coordinates through the
            // inverse of the image matrix, so the threshold below does not depend on how the image
            // is scaled. For example, with a matrix that scales by 2, a touch at (100, 300) maps
            // to (50, 150).
            float mCurrentMovedX = event.getX();
            float mCurrentMovedY = event.getY();
            float[] eventXY = new float[]{mCurrentMovedX, mCurrentMovedY};
            Matrix invertMatrix = new Matrix();
            iv.getImageMatrix().invert(invertMatrix);
            invertMatrix.mapPoints(eventXY);

            int x = Integer.valueOf((int) eventXY[0]);
            int y = Integer.valueOf((int) eventXY[1]);
            Log.e("1111111", x + "," + y);
            // Touches with a mapped y below 250 act as the button region and all others as the
            // image region. With the example above, y 150 falls in the button region and starts a
            // draw when i is 1.
            if (y < 250) {
                //抽奖按钮
                if (i == 1) {
                    // The login is looked up once and cached in userLogin. Without one, the user
                    // is sent to login, and the return leaves the whole method, so no ad click is
                    // logged either.
                    if (userLogin == null) {
                        userLogin = LoginManager.getInstance().geUserLogin(luckyDragActivity);
                    }
                    if (userLogin == null) {
                        HomeManager.getInstance().gotoLogin(luckyDragActivity);
                        return;
                    }
                    //再次播放lottie
                    showOrplayEggLottie(true);
                    //调用抽奖接口
                    lotteryDraw();
                    // The animation and the draw request start together. The prize overlay still
                    // appears only at the animation end, and a failed request cancels a running
                    // animation in luckyDraw_Handler.
                    TCAgent.onEvent(luckyDragActivity, "app_kfcapp_gashapon_start_click", null, HomeManager.getInstance().getTCMapUserCode(luckyDragActivity));
                    //分享按钮
                } else if (i == 2) {
                    getSharePhoto();
                    TCAgent.onEvent(luckyDragActivity, "app_kfcapp_shareagain_share_click", null);
                }
            } else {
                //扭蛋图片
                if (i == 1) {
                    //扭蛋图片上的链接
                    gotoPrizeButton(LuckyDragManager.getInstance().getLuckyDrag(luckyDragActivity).getBeginDrawLink());
                    //分享赠券图片上的链接
                } else if (i == 2) {
                    // For i values other than 1 and 2, the image region opens the drawn link
                    // instead.
                    gotoPrizeButton(LuckyDragManager.getInstance().getLuckyDrag(luckyDragActivity).getShareDrawLink());
                } else {
                    //礼包图片上的链接
                    gotoPrizeButton(LuckyDragManager.getInstance().getLuckyDrag(luckyDragActivity).getDrawedLink());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A separate try, so the ad click is logged for i equal to 1 even when the block above
        // threw. This covers both a draw tap and an image-link tap.
        try {
            //要记录下回传数据
            if (i == 1 && HomeManager.getInstance().getHomeMerger(luckyDragActivity) != null && HomeManager.getInstance().getHomeMerger(luckyDragActivity).getLuckyGame() != null) {
                LoganManager.getInstance().loganTypeAdClick(HomeManager.getInstance().getHomeMerger(luckyDragActivity).getLuckyGame().getId(), HomeManager.getInstance().getHomeMerger(luckyDragActivity).getLuckyGame().getPositionId());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Filled from LoginManager on first need and never cleared here, so one found login is reused
     * for the rest of the activity's life.
     */
    private UserLogin userLogin;

    /**
     * 抽奖
     */
    public void lotteryDraw() {
        // Repeats the login check so the public method also works when called from elsewhere.
        try {
            if (userLogin == null) {
                userLogin = LoginManager.getInstance().geUserLogin(luckyDragActivity);
            }
            if (userLogin == null) {
                HomeManager.getInstance().gotoLogin(luckyDragActivity);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The response arrives in a callback that only posts messages, so every view change
        // happens in luckyDraw_Handler on the main thread.
        LuckyDragManager.getInstance().lotteryDraw(luckyDragActivity, userLogin.getToken(), new IHttpRep() {
            @Override
            public void onComplete(String rep) {
                LogUtils.i("applog", "luckydrag--lotteryDraw 抽奖结果-------onComplete," + rep);
                // The parsed array holds the result code as a string in slot 0 and the payload or
                // message in slot 1. Code "0" means the server accepted the draw.
                String[] resultJsonStr = LuckyDragManager.getInstance().getlotteryDrawJson(luckyDragActivity, rep);
                LogUtils.i("applog", "luckydrag--lotteryDraw-----onComplete-2," + Arrays.toString(resultJsonStr));
                //正常情况
                if (Integer.valueOf(resultJsonStr[0]) == 0) {
                    // A result that fails to parse into a LuckyDraw is treated like a server
                    // error, with slot 1 carried as the toast text.
                    luckyDraw = LuckyDragManager.getInstance().getLuckyDraw(resultJsonStr[1]);
                    if (luckyDraw != null) {
                        Message message = new Message();
                        message.what = 0;
                        luckyDraw_Handler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 100000;
                        message.obj = resultJsonStr[1];
                        luckyDraw_Handler.sendMessage(message);
                    }
                } else {
                    Message message = new Message();
                    message.what = 100000;
                    message.obj = resultJsonStr[1];
                    luckyDraw_Handler.sendMessage(message);
                }
            }

            @Override
            public void onError(String[] error) {
                // No obj is attached here, so the handler falls back to its default network-error
                // text.
                LogUtils.i("applog", "luckydrag--lotteryDraw------onError," + error[1]);
                Message message = new Message();
                message.what = 100000;
                luckyDraw_Handler.sendMessage(message);
            }
        });
    }

    /**
     * Latest draw result, read by refreshLuckyDrawUI, the prize click listener and the image
     * fallbacks. It is set back to null after a failure.
     */
    LuckyDraw luckyDraw;
    /**
     * Defaults that stay in place only if the display metrics are never read in onCreate.
     */
    int mScreenWidth = 1080;
    int mScreenHeight = 1920;

    /**
     * Created while the activity is constructed on the main thread, so the no-argument Handler
     * constructor binds it to the main looper. Both request callbacks therefore land here on the
     * UI thread. The other Handler fields are created the same way.
     */
    private Handler luckyDraw_Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        // Records the draw in the manager under the user's phone before the
                        // overlay is filled with the prize.
                        LuckyDragManager.getInstance().updateLuckyDrawData(luckyDragActivity, userLogin.getPhone());
                        refreshLuckyDrawUI();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 100000:
                    try {
                        String toastText = "网络请求出错，请重试！";
                        // Server text replaces the default message only when it is non-empty.
                        if (msg.obj != null && StringUtils.isNotEmpty((String) msg.obj)) {
                            toastText = (String) msg.obj;
                        }
                        Toast.makeText(luckyDragActivity, toastText, android.widget.Toast.LENGTH_SHORT).show();
                        luckyDraw = null;
                        // Resets only when the animation is still running. If it has already
                        // ended, the overlay stays up for the user to close.
                        if (lottieAnimationView_egg.isAnimating()) {
                            lottieAnimationView_egg.cancelAnimation();
                            luckg_drag_iv5.setVisibility(View.INVISIBLE);
                            luckydraw_lin.setVisibility(View.INVISIBLE);
                            lottieAnimationView_egg.setProgress(0f);
                            //点击了礼包动画，刷新下按钮状态
                            refreshLuckyDrawButton();
                            //扭蛋动画完成后，要展示下滚动列表
                            showRecordList(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void refreshLuckyDrawUI() {
        try {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) prizeBig_img.getLayoutParams();
            // The prize image takes 8/10 of the screen width at a 268:302 ratio. Assuming
            // divisionForInt returns the plain quotient, 1080 pixels give width 864 and height 864
            // × 268 / 302 = 766.7, truncated to 766.
            layoutParams.width = Double.valueOf(mScreenWidth * DoubleUtils.divisionForInt(8, 10)).intValue();
            layoutParams.height = Double.valueOf(layoutParams.width * DoubleUtils.divisionForInt(268, 302)).intValue();
            prizeBig_img.setLayoutParams(layoutParams);
            // An image is requested only when the result names one; otherwise prizeBig_img keeps
            // whatever it showed before.
            if (StringUtils.isNotEmpty(luckyDraw.getPrizeBigImage())) {
                // Looks up the download service and asks CouponManager for the prize image. A
                // bitmap returned right away is shown at once, and imageViewHandler is passed
                // along to receive later results.
                IDownloadManager downloadMgr = (IDownloadManager) BeldeRia.singleton().getServiceLocator().lookupService("DOWNLOAD_SERVICE");
                //加载下背景图
                Bitmap bt = CouponManager.getInstance().loadDownImage(luckyDragActivity, downloadMgr, true, null, null, luckyDraw.getPrizeBigImage(),
                        0, null, imageViewHandler);
                if (bt != null) {
                    prizeBig_img.setImageBitmap(bt);
                }
                TCAgent.onEvent(luckyDragActivity, "app_kfcapp_surprised_page_load", null, HomeManager.getInstance().getTCMapUserCode(luckyDragActivity));
            }
            // The listener reads luckyDraw at click time, so it follows the latest result. If a
            // later failure has cleared it, the click throws and is caught, and nothing happens.
            prizeBig_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (StringUtils.isNotEmpty(luckyDraw.getPrizeButton())) {
                            gotoPrizeButton(luckyDraw.getPrizeButton());
                            TCAgent.onEvent(luckyDragActivity, "app_kfcapp_surprised_usenow_click", null, HomeManager.getInstance().getTCMapUserCode(luckyDragActivity));
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
            LuckyDragManager.getInstance().canLuckyDraw(luckyDragActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Message 1 carries a BaseImageObj with a loaded bitmap; message 2 makes Glide load the prize
     * URL instead. Both are ignored once isActive is false.
     */
    private Handler imageViewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (isActive) {
                    switch (msg.what) {
                        case 1:
                            // 商品图片
                            try {
                                BaseImageObj baseImageObj = (BaseImageObj) msg.obj;
                                // The bitmap must exist, must not be recycled, and must produce a
                                // non-null rounded copy. The rounded copy is only tested; the
                                // original bitmap is the one shown.
                                if (isActive && baseImageObj.getBitmap() != null &&
                                        !baseImageObj.getBitmap().isRecycled() &&
                                        BitmapUtils.toRoundCorner(baseImageObj.getBitmap(), DeviceUtils.dip2px(luckyDragActivity, 5)) != null) {
                                    prizeBig_img.setImageBitmap(baseImageObj.getBitmap());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // When reading the message fails, Glide loads the prize URL as a
                                // fallback.
                                Glide.with(luckyDragActivity).load(luckyDraw.getPrizeBigImage()).into(prizeBig_img);
                            }
                            break;
                        case 2:
                            Glide.with(luckyDragActivity).load(luckyDraw.getPrizeBigImage()).into(prizeBig_img);
                            break;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * app_scheme
     * url
     *
     * @param url
     */
    private void gotoPrizeButton(String url) {
        try {
            // A null or empty url does nothing, which also leaves the overlay and the buttons as
            // they are.
            if (StringUtils.isNotEmpty(url)) {
                //http 开头的链接用系统容器打开
                if (url.startsWith("http")) {
                    HomeManager.getInstance().openSysContainer(luckyDragActivity, url, "", null);
                } else {
                    // Any other value is treated as an in-app scheme. It is wrapped as {"url":
                    // value} and passed together with its parsed form to sysSchemeAction.
                    JSONObject object = new JSONObject();
                    object.put("url", url);
                    HomeManager.getInstance().sysSchemeAction(luckyDragActivity, object, HomeManager.getInstance().getParseUriJsonByJson(luckyDragActivity, object));

                }
                //隐藏礼包动画
                luckg_drag_iv5.setVisibility(View.INVISIBLE);
                // After either kind of link opens, the overlay is reset just as when the close
                // image is clicked.
                luckydraw_lin.setVisibility(View.INVISIBLE);
                lottieAnimationView_egg.setProgress(0f);
                //点击了礼包动画，刷新下按钮状态
                refreshLuckyDrawButton();
                //扭蛋动画完成后，要展示下滚动列表
                showRecordList(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private SaleRecordListAdapter recordListAdapter, recordListAdapter2;
    LinearLayoutManager saleRecordManager, saleRecordManager2;

    /**
     * Adapter for one winner list. It reports a huge item count when it has more than one record
     * and wraps positions back into the list, which lets AutoPollRecyclerView scroll without end.
     */
    class SaleRecordListAdapter extends RecyclerView.Adapter<SaleRecordListAdapter.ViewHolder> {
        private List<LuckyDrawRecord> luckyDrawRecords;
        int size;

        public SaleRecordListAdapter() {

        }

        /**
         * Stores the list without copying it. One record keeps a count of 1 and an empty list
         * gives 0. The callers here pass only non-empty lists.
         */
        public void refreshData(List<LuckyDrawRecord> freeTicketRecordVos) {
            this.luckyDrawRecords = freeTicketRecordVos;
            size = freeTicketRecordVos.size();
            // 多于一条时无限循环滚动
            if (size > 1) {
                size = Integer.MAX_VALUE;
            }
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // 实例化展示的view
            View v = mInflater.inflate(R.layout.luck_grag_item, viewGroup, false);
            // 实例化viewholder
            return new ViewHolder(v);
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {

            super.onViewDetachedFromWindow(holder);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {
            try {
                // Positions wrap modulo the record count; for example, with 3 records, position 7
                // binds record 7 % 3 = 1, the second one.
                i = i % luckyDrawRecords.size();
                viewHolder.luck_grag_item_tv1.setText(luckyDrawRecords.get(i).getPhone() + " 获得 " + luckyDrawRecords.get(i).getPrizeName());
                // Colors are re-read from the config on every bind. If parsing fails, the text is
                // still set and only the colors are left unchanged.
                try {
                    //设置文字颜色及背景颜色
                    viewHolder.luck_grag_item_tv1.setTextColor(Color.parseColor("#" + LuckyDragManager.getInstance().getLuckyDrag(luckyDragActivity).getWinedTxt()));
                    viewHolder.luck_grag_item_tv1.setBackgroundColor(Color.parseColor("#" + LuckyDragManager.getInstance().getLuckyDrag(luckyDragActivity).getWinedBgColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return size;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView luck_grag_item_tv1;

            public ViewHolder(View itemView) {
                super(itemView);
                luck_grag_item_tv1 = (TextView) itemView.findViewById(R.id.luck_grag_item_tv1);
            }
        }
    }

    /**
     * Fetches the recent winners. On success the manager stores two lists, and the handler reads
     * them from the manager rather than from the message.
     */
    public void get_drawRecord() {
        LuckyDragManager.getInstance().get_drawRecord(luckyDragActivity, new IHttpRep() {
            @Override
            public void onComplete(String rep) {
                LogUtils.i("applog", "luckydrag--drawRecord-------onComplete," + rep);
                // Same result convention as the draw request: slot 0 holds the code string and
                // slot 1 holds the data or message.
                String[] resultJsonStr = LuckyDragManager.getInstance().get_drawRecordJson(luckyDragActivity, rep);
                LogUtils.i("applog", "luckydrag--lotteryDraw-----onComplete-2," + Arrays.toString(resultJsonStr));
                //正常情况
                if (Integer.valueOf(resultJsonStr[0]) == 0) {
                    LuckyDragManager.getInstance().getlotteryDrawRecord(luckyDragActivity, resultJsonStr[1]);
                    Message message = new Message();
                    message.what = 0;
                    luckyDraw_record_Handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 100000;
                    message.obj = resultJsonStr[1];
                    luckyDraw_record_Handler.sendMessage(message);
                }
            }

            @Override
            public void onError(String[] error) {
                LogUtils.i("applog", "luckydrag--drawRecord------onError," + error[1]);
                Message message = new Message();
                message.what = 100000;
                luckyDraw_record_Handler.sendMessage(message);
            }
        });
    }

    private Handler luckyDraw_record_Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        // The first list is filled and started only while the screen is active and
                        // the list is non-empty. The second list is scheduled 2000 ms later as
                        // message 4 to handler_sharemsg, which reads the manager again when it
                        // fires.
                        if (LuckyDragManager.getInstance().getLuckyDrawRecordList1() != null && LuckyDragManager.getInstance().getLuckyDrawRecordList1().size() > 0 && isActive) {
                            recordListAdapter.refreshData(LuckyDragManager.getInstance().getLuckyDrawRecordList1());
                            sale_record_lsit.start(30);
                        }
                        if (LuckyDragManager.getInstance().getLuckyDrawRecordList2() != null && LuckyDragManager.getInstance().getLuckyDrawRecordList2().size() > 0) {
                            handler_sharemsg.sendEmptyMessageDelayed(4, 2000);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 100000:
                    // A failed record request only shows a toast; both lists stay empty and hidden
                    // from nothing else.
                    String toastText = "网络请求出错，请重试！";
                    if (msg.obj != null && StringUtils.isNotEmpty((String) msg.obj)) {
                        toastText = (String) msg.obj;
                    }
                    Toast.makeText(luckyDragActivity, toastText, android.widget.Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The dialog currently shown, if any; openRuleDialog stops it before showing a new one.
     */
    CommonSocialDialog commonSocialDialog;
    /**
     * Filled by getSharePhoto and read again by userPhotoHandler after the download. A second
     * share started before then replaces these values first.
     */
    String content = "", imagePath = "", title = "", link = "";

    /**
     * @description 分享到朋友圈
     */
    public void getSharePhoto() {
        // Copies the share text, icon, title and link from the config. Without a config it returns
        // before sharing.
        try {
            if (LuckyDragManager.getInstance().getLuckyDrag(luckyDragActivity) == null) {
                return;
            }
            content = LuckyDragManager.getInstance().getLuckyDrag(luckyDragActivity).getDescription();
            imagePath = LuckyDragManager.getInstance().getLuckyDrag(luckyDragActivity).getIcon();
            title = LuckyDragManager.getInstance().getLuckyDrag(luckyDragActivity).getTitle();
            link = LuckyDragManager.getInstance().getLuckyDrag(luckyDragActivity).getLink();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 相对路径补全为资源地址
        if (imagePath == null || !imagePath.startsWith("http://") && !imagePath.startsWith("https://")) {
            imagePath = AppProps.singleton().getResAllUrl() + "/" + imagePath;
        }
        final String url = imagePath;
        LogUtils.i("applog", "------getUserPhoto," + imagePath);
        // SmartStorageManager maps the full icon URL to a local file path saved by an earlier
        // share. A hit opens the dialog at once without downloading.
        String target = SmartStorageManager.getProperty(url, luckyDragActivity);
        boolean exists = target != null ? true : false;
        if (exists) {
            openRuleDialog(content, target, title, link);
        } else {
            // Each download gets a fresh random file name in the external downloads folder, so
            // earlier files are never overwritten.
            final String target1 = FileUtils.getExternalDir(luckyDragActivity, "downloads", 0);
            // 生成图片名称
            final String fileName = UUID.randomUUID().toString() + ".jpg";
            final String targetFie = target1 + "/" + fileName;
            // The download runs off the main thread. Message 1 is posted only when a bitmap came
            // back, so a failed download opens no dialog. A failed save still posts, and the
            // handler then falls back to the remote URL.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = BitmapUtils.getHttpBitmap(url);
                    if (bitmap != null) {
                        try {
                            BitmapUtils.saveImg(bitmap, target1, fileName, false);
                            SmartStorageManager.setProperty(url, targetFie, luckyDragActivity);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Message m = new Message();
                        BaseImageObj data = new BaseImageObj();
                        data.setBitmap(bitmap);
                        m.what = 1;
                        userPhotoHandler.sendMessage(m);
                    }
                }
            }).start();
        }
    }

    /**
     * Stops any previous dialog before showing a new one. Each share callback builds the payload
     * from the final arguments, so a dialog keeps the values it was opened with.
     */
    private void openRuleDialog(final String finalContent, final String finalImagePath, final String finalTitle, final String finalLink) {
        if (commonSocialDialog != null) {
            commonSocialDialog.stop();
        }
        commonSocialDialog = CommonSocialDialog.show(luckyDragActivity, true, new CommonSocialDialog.ISocialDialog() {
            @Override
            public void shareToWechatSession() {
                try {
                    TCAgent.onEvent(luckyDragActivity, "app_kfcapp_shareagain_myfriend_click", null, HomeManager.getInstance().getTCMapUserCode(luckyDragActivity));
                    // The share is recorded in the manager before the share call, whether or not
                    // it later succeeds. onResume can then show the draw button again after
                    // returning.
                    LuckyDragManager.getInstance().updateLuckyDrawShareData(luckyDragActivity);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("content", finalContent);
                    jsonObject.put("imagePath", finalImagePath);
                    jsonObject.put("link", finalLink);
                    jsonObject.put("title", finalTitle);
                    // The same payload keys are sent for both targets; only the int argument to
                    // share differs, 0 here and 1 for the moment share.
                    jsonObject.put("sendType", 3);
                    jsonObject.put("scene", 1);
                    String content = jsonObject.optString("content");
                    // If the service lookup returns null, the tap does nothing beyond the tracking
                    // event and the recorded share.
                    ISocialService ss = (ISocialService) BeldeRia.singleton().getServiceLocator().lookupService("TENCENT_WEIXIN_SERVICE");
                    if (ss != null) {
                        ss.share(content, finalImagePath, 0, luckyDragActivity, jsonObject, new ISocialService.CallbackListener() {
                            @Override
                            public void onSuccess() {
                                Message message = new Message();
                                message.what = 1;
                                handler_sharemsg.sendMessage(message);
                            }

                            @Override
                            public void onFail(int errCode, String err, JSONObject jo) {
                                // A failure with code -2 posts nothing. Every other failure posts
                                // message 3.
                                if (errCode != -2) {
                                    Message message = new Message();
                                    message.what = 3;
                                    handler_sharemsg.sendMessage(message);
                                }
                            }

                            @Override
                            public void onSuccess(int errCode, String err, JSONObject jo) {
                                Message message = new Message();
                                message.what = 1;
                                handler_sharemsg.sendMessage(message);
                            }
                        }, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void shareToWechatMoment() {
                try {
                    TCAgent.onEvent(luckyDragActivity, "app_kfcapp_shareagain_moments_click", null, HomeManager.getInstance().getTCMapUserCode(luckyDragActivity));
                    LuckyDragManager.getInstance().updateLuckyDrawShareData(luckyDragActivity);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("content", finalContent);
                    jsonObject.put("imagePath", finalImagePath);
                    jsonObject.put("link", finalLink);
                    jsonObject.put("title", finalTitle);
                    jsonObject.put("sendType", 3);
                    jsonObject.put("scene", 1);
                    String content = jsonObject.optString("content");
                    ISocialService ss = (ISocialService) BeldeRia.singleton().getServiceLocator().lookupService("TENCENT_WEIXIN_SERVICE");
                    if (ss != null) {
                        ss.share(content, finalImagePath, 1, luckyDragActivity, jsonObject, new ISocialService.CallbackListener() {
                            @Override
                            public void onSuccess() {
                                Message message = new Message();
                                message.what = 1;
                                handler_sharemsg.sendMessage(message);
                            }

                            @Override
                            public void onFail(int errCode, String err, JSONObject jo) {
                                if (errCode != -2) {
                                    Message message = new Message();
                                    message.what = 3;
                                    handler_sharemsg.sendMessage(message);
                                }
                            }

                            @Override
                            public void onSuccess(int errCode, String err, JSONObject jo) {
                                Message message = new Message();
                                message.what = 1;
                                handler_sharemsg.sendMessage(message);
                            }
                        }, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void shareToSina() {
            }

            @Override
            public void shareToWechatSmall() {
            }

            @Override
            public void cancel() {
            }
        });
    }

    /**
     * Opens the share dialog once the download thread finishes. It looks the cache up again and
     * uses the local file when found, or the remote URL otherwise.
     */
    private Handler userPhotoHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (isActive) {
                switch (msg.what) {
                    case 1:
                        try {
                            String target = SmartStorageManager.getProperty(imagePath, luckyDragActivity);
                            if (target != null) {
                                openRuleDialog(content, target, title, link);
                            } else {
                                openRuleDialog(content, imagePath, title, link);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Message 4 loads the second winner list and starts its scrolling. Messages 1 and 3 from the
     * share callbacks also arrive here and fall to the default branch.
     */
    private Handler handler_sharemsg = new Handler() {
        public void handleMessage(Message msg) {
            try {
                if (isActive) {
                    switch (msg.what) {
                        case 4:
                            if (msg.what == 4) {
                                if (isActive) {
                                    try {
                                        //加载到列表里
                                        recordListAdapter2.refreshData(LuckyDragManager.getInstance().getLuckyDrawRecordList2());
                                        sale_record_lsit2.start(30);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to the screen, for example after login or
        // sharing, so the buttons match the manager's current draw state.
        refreshLuckyDrawButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Clearing the flag first makes the handlers ignore any message still queued.
            // Cancelling the animation stops its listeners from touching views after destruction.
            isActive = false;
            lottieAnimationView_egg.cancelAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
