/*
 * Shows the prize-won popup for a draw result: the constructor stores the GameDraw, and onCreate
 * inflates the layout and then calls initView to bind the buttons and initData to fill in the
 * award name, image and level text. initData sets mawardLevel, which every click handler reads to
 * choose which level's analytics event to record; level 0 records none. The share button builds
 * two caption and title pairs and hands them to openRuleDialog, whose WeChat callbacks post
 * results to handler_sharemsg, which shows a toast. The static show() factory creates the dialog,
 * shows it and then sets the window's focus and keyboard flags.
 */
package com.bellelor.android.superkfc.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hp.belderia.R;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.ISocialService;
import com.pelverix.android.common2.lang.StringUtils;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.services.CouponManager;
import com.bellelor.android.superkfc.services.Games99Manager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.vo.GameDraw;

import org.json.JSONObject;

/**
 * 大抽奖 中奖提示框
 */
public class Games99WinPriseDialog extends ProgressDialog {


    /**
     * Shared across instances. Each constructor overwrites it, so the share handler acts on the
     * most recently created dialog, which is not necessarily this one.
     */
    private static Games99WinPriseDialog mdialog;
    /**
     * Activity the dialog was created on; used as the context for analytics events, image loading,
     * toasts and the child dialogs.
     */
    private Activity mcontext;
    TextView games99_winprise_tv_2;
    ImageView games99_winprise_iv_1;
    TextView games99_winprise_tv_1;
    /**
     * Draw result passed in at construction; if it is null, initData fills nothing and the
     * view-now button records only its analytics event.
     */
    private GameDraw gameDraw;
    /**
     * Set only by initData, from the award level string of a winning draw; any other draw leaves
     * it at 0.
     */
    private int mawardLevel = 0;//1，2，3：1，2，3等奖；0：默认
    /**
     * Kept so that openRuleDialog can stop a share chooser that is already open before it shows a
     * new one.
     */
    CommonSocialDialog commonSocialDialog;
    /**
     * Kept so that openPriseNoteDialog can stop an earlier prize note before it opens a new one.
     */
    Games99PriseNoteDialog games99PriseNoteDialog;

    /**
     * Registering this as mdialog here means any dialog created later replaces this one in
     * mdialog.
     */
    public Games99WinPriseDialog(Activity context, int theme, GameDraw gameDrawParam) {
        super(context, theme);
        this.mcontext = context;
        // handler_sharemsg shows toasts only while this static reference is non-null.
        this.mdialog = this;
        this.gameDraw = gameDrawParam;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView runs after super.onCreate, so this layout replaces the ProgressDialog's
        // own content, and it must come before initView because findViewById searches this
        // content.
        setContentView(R.layout.games99_winprise_dialog);
        initView();
        // initData runs after initView so the text and image views it writes to are already bound.
        initData();
    }

    public void initView() {
        games99_winprise_tv_2 = (TextView) findViewById(R.id.games99_winprise_tv_2);
        games99_winprise_iv_1 = (ImageView) findViewById(R.id.games99_winprise_iv_1);
        games99_winprise_tv_1 = (TextView) findViewById(R.id.games99_winprise_tv_1);

        // Close control: it records the close event for the current level and then dismisses
        // through stop().
        View games99_prizedetail_iv_1 = findViewById(R.id.games99_prizedetail_iv_1);
        games99_prizedetail_iv_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mawardLevel == 1) {
                    TCAgent.onEvent(mcontext, "99K_Shaking1st_ClosePage_Click", "99K_Shaking1st_ClosePage_Click");
                } else if (mawardLevel == 2) {
                    TCAgent.onEvent(mcontext, "99K_Shaking2nd_ClosePage_Click", "99K_Shaking2nd_ClosePage_Click");
                } else if (mawardLevel == 3) {
                    TCAgent.onEvent(mcontext, "99K_Shaking3rd_ClosePage_Click", "99K_Shaking3rd_ClosePage_Click");
                }

                stop();
            }
        });

        Button games99_winprise_bt_1 = (Button) findViewById(R.id.games99_winprise_bt_1);
        games99_winprise_bt_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mawardLevel == 1) {
                    TCAgent.onEvent(mcontext, "99K_Shaking1st_ViewNow_Click", "99K_Shaking1st_ViewNow_Click");
                } else if (mawardLevel == 2) {
                    TCAgent.onEvent(mcontext, "99K_Shaking2nd_ViewNow_Click", "99K_Shaking2nd_ViewNow_Click");
                } else if (mawardLevel == 3) {
                    TCAgent.onEvent(mcontext, "99K_Shaking3rd_ViewNow_Click", "99K_Shaking3rd_ViewNow_Click");
                }

                // Only a winning draw leads anywhere: coupon type "4" opens the prize note with
                // the award name, and type "2" opens the card bag. Any other type, a loss or a
                // null draw leaves the button with no action beyond the analytics event.
                if (gameDraw != null
                        && gameDraw.isWin() && gameDraw.getCouponType() != null && gameDraw.getCouponType().equals("4")) {
                    openPriseNoteDialog();
                } else if (gameDraw != null && gameDraw.isWin() && gameDraw.getCouponType() != null && gameDraw.getCouponType().equals("2")) {
                    // Errors from opening the card bag are printed and swallowed, so the click
                    // does not propagate them.
                    try {
                        //卡包
                        HomeManager.getInstance().openCardBag(mcontext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        Button games99_winprise_bt_3 = (Button) findViewById(R.id.games99_winprise_bt_3);
        games99_winprise_bt_3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any exception while building the share data is printed, and the click ends
                // without opening the chooser.
                try {

                    if (mawardLevel == 1) {
                        TCAgent.onEvent(mcontext, "99K_Shaking1st_ShareLuck_Click", "99K_Shaking1st_ShareLuck_Click");
                    } else if (mawardLevel == 2) {
                        TCAgent.onEvent(mcontext, "99K_Shaking2nd_ShareLuck_Click", "99K_Shaking2nd_ShareLuck_Click");
                    } else if (mawardLevel == 3) {
                        TCAgent.onEvent(mcontext, "99K_Shaking3rd_ShareLuck_Click", "99K_Shaking3rd_ShareLuck_Click");
                    }

                    // 我又双叒叕中奖了！轻轻一抛好礼到手，别说我没告诉你们哦~
                    String content_1 = "我又双叒叕中奖了！轻轻一抛好礼到手，别说我没告诉你们哦~";
                    //悄悄告诉你我中奖啦！你也来试试手气吧~
                    String content_2 = "悄悄告诉你我中奖啦！你也来试试手气吧~";
                    // Image attached to both share targets, with its path obtained from
                    // Games99Manager using the activity's resources.
                    String imagePath = Games99Manager.getInstance().getGames99ShareImagePath(mcontext, mcontext.getResources());
                    //朋友圈title
                    String title_1 = "我又双叒叕中奖了！轻轻一抛好礼到手，别说我没告诉你们哦~";
                    //微信的title
                    String title_2 = "悄悄告诉你我中奖啦！你也来试试手气吧~";
                    //微信h5链接
                    String link = "https://share.example/99Kshare/transfer.html";

                    // By parameter order, the first caption and title go to WeChat Moments and the
                    // second pair goes to a WeChat chat.
                    openRuleDialog(content_1, content_2, imagePath, title_1, title_2, link);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void initData() {
        try {
            // Each view is filled only when its source value is non-empty, so a draw without a
            // name or image keeps whatever the layout shows.
            if (gameDraw != null && StringUtils.isNotEmpty(gameDraw.getAwardName())) {
                games99_winprise_tv_2.setText(gameDraw.getAwardName());
            }

            if (gameDraw != null && StringUtils.isNotEmpty(gameDraw.getWinImg())) {
                // The image URL is first passed through CouponManager.getHttpUrlByUrl;
                // DiskCacheStrategy.SOURCE has Glide keep the downloaded original on disk.
                Glide.with(mcontext).load(CouponManager.getInstance().getHttpUrlByUrl(gameDraw.getWinImg())).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(games99_winprise_iv_1);
            }

            // Level text and mawardLevel are set only for a winning draw whose award level is
            // exactly "1", "2" or "3". For example, a win at level "2" shows the second-prize
            // text, sets mawardLevel to 2 and records the 2nd-prize page view, while a loss leaves
            // mawardLevel at 0.
            if (gameDraw != null && gameDraw.isWin() && gameDraw.getAwardLevel() != null && gameDraw.getAwardLevel().equals("1")) {
                games99_winprise_tv_1.setText(R.string.winprise_tv_1);
                mawardLevel = 1;
                TCAgent.onEvent(mcontext, "99K_Shaking1st_pageView", "99K_Shaking1st_pageView");
            } else if (gameDraw != null && gameDraw.isWin() && gameDraw.getAwardLevel() != null && gameDraw.getAwardLevel().equals("2")) {
                games99_winprise_tv_1.setText("恭喜你获得二等奖!");
                mawardLevel = 2;
                TCAgent.onEvent(mcontext, "99K_Shaking2nd_pageView", "99K_Shaking2nd_pageView");
            } else if (gameDraw != null && gameDraw.isWin() && gameDraw.getAwardLevel() != null && gameDraw.getAwardLevel().equals("3")) {
                games99_winprise_tv_1.setText("恭喜你获得三等奖!");
                mawardLevel = 3;
                TCAgent.onEvent(mcontext, "99K_Shaking3rd_pageView", "99K_Shaking3rd_pageView");
            }
        } catch (Exception e) {

            // Failures while filling the views are printed and swallowed, which leaves any later
            // fields unset.
            e.printStackTrace();
        }
    }

    /**
     * 显示分享方式
     */
    private void openRuleDialog(String content_circle,
                                String content_friend,
                                String imagePath_1,
                                String title_circle,
                                String title_friend,
                                String link) {

        // Stops any share chooser this dialog opened earlier, so only the newest one stays open.
        if (commonSocialDialog != null) {
            commonSocialDialog.stop();
        }
        // Of the chooser's callbacks, only chat and Moments sharing do anything here;
        // mini-program, Sina and cancel are empty.
        commonSocialDialog = CommonSocialDialog.show(mcontext, true, new CommonSocialDialog.ISocialDialog() {
            @Override
            public void shareToWechatSession() {
                try {
                    TCAgent.onEvent(mcontext, "99K_Shaking_Wechat_Click", "99K_Shaking_Wechat_Click");
                    // Options for the WeChat service: the chat caption and title, the shared image
                    // and the link.
                    JSONObject opts = new JSONObject();

                    //微信文案
                    opts.put("content", content_friend);
                    opts.put("imagePath", imagePath_1);
                    // 微信h5链接
                    opts.put("link", link);
                    //微信的title
                    opts.put("title", title_friend);
                    opts.put("sendType", 3);


                    opts.put("scene", 1);
                    // Reads the caption back from opts; JSONObject.optString returns an empty
                    // string when the key is absent.
                    String content = opts.optString("content");
                    // The WeChat service is looked up by name on each share; if none is found, the
                    // share is skipped with no message.
                    com.hp.belderia.service.ISocialService socialService = (ISocialService) BeldeRia.singleton().getServiceLocator().lookupService("TENCENT_WEIXIN_SERVICE");

                    if (socialService != null) {
                        // The integer argument is 0 here and 1 in shareToWechatMoment.
                        socialService.share(content, imagePath_1, 0, mcontext, opts, new ISocialService.CallbackListener() {
                            @Override
                            public void onSuccess() {
                                // Success posts message 1, so the toast is shown through
                                // handler_sharemsg rather than from inside the callback.
                                Message msg = new Message();
                                msg.what = 1;
                                handler_sharemsg.sendMessage(msg);
                            }

                            @Override
                            public void onFail(int code, String msg, JSONObject content) {
                                // -2：用户取消分享
                                if (code != -2) {
                                    // Any failure code other than -2 posts message 3, so a user
                                    // cancel produces no toast.
                                    Message msg1 = new Message();
                                    msg1.what = 3;
                                    handler_sharemsg.sendMessage(msg1);
                                }
                            }

                            @Override
                            public void onSuccess(int code, String msg, JSONObject content) {
                                // This success overload posts the same message 1 as the plain one.
                                Message msg2 = new Message();
                                msg2.what = 1;
                                handler_sharemsg.sendMessage(msg2);
                            }
                        }, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void shareToWechatSmall() {

            }

            @Override
            public void shareToWechatMoment() {
                try {
                    // Same flow as shareToWechatSession, but with the Moments caption and title
                    // and an integer argument of 1 to share.
                    TCAgent.onEvent(mcontext, "99K_Shaking_WXMoments_Click", "99K_Shaking_WXMoments_Click");
                    JSONObject opts = new JSONObject();

                    //朋友圈的文案
                    opts.put("content", content_circle);
                    opts.put("imagePath", imagePath_1);
                    // 微信h5链接
                    opts.put("link", link);
                    //朋友圈title
                    opts.put("title", title_circle);
                    opts.put("sendType", 3);


                    opts.put("scene", 1);
                    String content = opts.optString("content");
                    com.hp.belderia.service.ISocialService socialService = (ISocialService) BeldeRia.singleton().getServiceLocator().lookupService("TENCENT_WEIXIN_SERVICE");
                    if (socialService != null) {
                        socialService.share(content, imagePath_1, 1, mcontext, opts, new ISocialService.CallbackListener() {
                            @Override
                            public void onSuccess() {
                                Message msg = new Message();
                                msg.what = 1;
                                handler_sharemsg.sendMessage(msg);
                            }

                            @Override
                            public void onFail(int code, String msg, JSONObject content) {
                                // -2：用户取消分享
                                if (code != -2) {
                                    Message msg1 = new Message();
                                    msg1.what = 3;
                                    handler_sharemsg.sendMessage(msg1);
                                }
                            }

                            @Override
                            public void onSuccess(int code, String msg, JSONObject content) {
                                Message msg2 = new Message();
                                msg2.what = 1;
                                handler_sharemsg.sendMessage(msg2);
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
            public void cancel() {

            }
        });
    }

    /**
     * 显示奖品提示
     */
    private void openPriseNoteDialog() {
        // Closes a prize note opened by an earlier click; gameDraw is non-null here because the
        // only caller checks it first.
        if (games99PriseNoteDialog != null) {
            games99PriseNoteDialog.stop();
        }
        games99PriseNoteDialog = Games99PriseNoteDialog.show(mcontext, true, "", gameDraw.getAwardName());
    }

    /**
     * Dismisses the instance this call is made on.
     */
    public synchronized void stop() {
        // Goes through the overridden dismiss, which swallows any error.
        this.dismiss();
    }

    /**
     * new Handler() binds to the Looper of the thread that constructs the dialog, so toasts for
     * share callbacks are shown on that thread; what 1 means success, 3 means failure, and other
     * values are ignored.
     */
    private Handler handler_sharemsg = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mdialog != null) {
                switch (msg.what) {
                    case 1:
                        //分享成功
                        Toast.makeText(mcontext, "分享成功！", Toast.LENGTH_SHORT).show();

                        break;
                    case 3:

                        //分享失败
                        Toast.makeText(mcontext, "分享失败！", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        }
    };


    public static Games99WinPriseDialog show(Activity context, boolean cancelable, GameDraw gameDrawParam) {
        // Every dialog made through this factory uses the translucent dialog style.
        Games99WinPriseDialog dialog = new Games99WinPriseDialog(context, R.style.dialog_user_translucent, gameDrawParam);
        dialog.setCancelable(cancelable);
        dialog.show();
        // Clearing these flags lets the dialog window take focus and work with the input method,
        // and the soft-input mode asks for the keyboard to be shown.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        return dialog;
    }

    @Override
    public void onBackPressed() {
        // Defers to the default behaviour, which cancels the dialog when it is cancelable.
        super.onBackPressed();
    }


    @Override
    public void dismiss() {

        try {
            // Any error from the platform dismiss is printed and swallowed, so neither stop() nor
            // the close button throws.
            super.dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


}
