/*
 * Shows a popup ad dialog for one of two ad sources, a DynamicadTrac or an AdNewLaunch, and
 * reports its display, click and close to TCAgent analytics and Logan logging. The constructor
 * takes the image path from whichever source is given. onCreate reads the real screen size, then
 * initView wires the image and close buttons, and initData loads the image and logs the display.
 * The image is shown as a rounded bitmap scaled to the screen width, either at once from
 * CouponManager or later through imageViewHandler. isActive is shared between dismiss and the
 * handler, so image results that arrive after the dialog closes are dropped.
 */
package com.bellelor.android.superkfc.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IDownloadManager;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.CouponManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoganManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.vo.BaseImageObj;
import com.bellelor.android.superkfc.vo.DynamicadTrac;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.graphics.BitmapUtils;
import com.pelverix.android.common2.lang.DoubleUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.kfc.android.homeprovider.model.AdNewLaunch;
import com.pelverix.x23lib.X23Lib;
import com.pelverix.x23lib.model.SourceType;
import com.pelverix.x23lib.model.X23Type;

import java.util.UUID;

import org.json.JSONObject;

public class HomeDynameTrackDialog extends Dialog{
    ImageView home_downgif_iv_1;
    ImageView common_iv_back;
    Context mcontext;
    /**
     * These defaults hold only until onCreate replaces them with the real display metrics;
     * initData and the handler size the image from mScreenWidth.
     */
    int mScreenWidth = 1080; // 屏幕宽度
    int mScreenHeight = 1920;// 屏幕高度
    String mimagePath;
    DynamicadTrac mdynamicadTrac;
    AdNewLaunch madNewLaunch;
    /**
     * Set true in the constructor and false in dismiss; imageViewHandler returns early while it is
     * false, so late image results touch no views.
     */
    public boolean isActive = false;

    /**
     * Either ad object may be null. When both are non-null, mimagePath ends up as madNewLaunch's
     * path because it is assigned second, while the click, close and display handlers check
     * mdynamicadTrac first and report that one. Any exception here is printed, and the dialog is
     * left partly set up.
     */
    public HomeDynameTrackDialog(Context context, boolean cancelable, DynamicadTrac mdynamic,AdNewLaunch madNewLaunch) {
        super(context, 2131821270);
        try {
            setCancelable(cancelable);
            Window window = getWindow();
            // Clearing these two flags lets the dialog window take focus and work with the input
            // method.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            isActive = true;

            mcontext = context;
            if(mdynamic != null){
                mdynamicadTrac = mdynamic;
                mimagePath = mdynamicadTrac.getImagePath();
            }

            if(madNewLaunch != null){
                this.madNewLaunch = madNewLaunch;
                mimagePath = madNewLaunch.getPath();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493020);

        // The metrics must be read before initData runs, because initData sizes the image from
        // mScreenWidth. On a 1440-pixel-wide display the image width becomes 1008 instead of the
        // default-based 756.
        DisplayMetrics dm = new DisplayMetrics();
        Window window = getWindow();
        WindowManager wm = window.getWindowManager();
        Display d = wm.getDefaultDisplay();
        d.getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;

        // initView must come first, because initData writes to home_downgif_iv_1, which is only
        // looked up there.
        initView();
        initData();
    }

    public void initView(){
        home_downgif_iv_1 = (ImageView)findViewById(R.id.home_downgif_iv_1);
        // Tapping the image logs a click event, then opens the ad's target. A DynamicadTrac link
        // action is parsed to JSON and passed to sysSchemeAction; an AdNewLaunch goes to
        // gotoAdNewLaunch. Failures are printed, and the dialog is dismissed either way.
        home_downgif_iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(mdynamicadTrac != null) {
                        // The second argument to getTCMapDynamicadTrac is null here and true for
                        // the display event in initData; the third is whether a logged-in user
                        // exists.
                        TCAgent.onEvent(mcontext, "app_kfcapp_homepagepopup_click", "app_kfcapp_homepagepopup_click",
                                HomeManager.getInstance().getTCMapDynamicadTrac(
                                        mcontext, null, LoginManager.getInstance().geUserLogin(mcontext) != null,
                                        mdynamicadTrac.getAdType(), mdynamicadTrac.getTitle(), mdynamicadTrac.getId()+""));
                    }else if(madNewLaunch != null){
                        TCAgent.onEvent(mcontext, "app_kfcapp_homepagepopup_click", "app_kfcapp_homepagepopup_click",
                                HomeManager.getInstance().getTCMapDynamicadTrac(
                                            mcontext, null, LoginManager.getInstance().geUserLogin(mcontext) != null,
                                            madNewLaunch.getAdType(), madNewLaunch.getTitle(), madNewLaunch.getId()+""));
                    }

                    if(mdynamicadTrac != null) {
                        HomeManager.getInstance().sysSchemeAction(mcontext,mdynamicadTrac.getTpnewLinkAction()
                                ,HomeManager.getInstance().getParseUriJsonByJson(mcontext,mdynamicadTrac.getTpnewLinkAction()));
                    }else if(madNewLaunch != null){
                        HomeManager.getInstance().gotoAdNewLaunch(mcontext,madNewLaunch);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dismiss();
            }
        });

        common_iv_back = (ImageView)findViewById(R.id.common_iv_back);
        // The close button logs a close event to analytics and a LoganTypeAdClose record through
        // X23Lib, then dismisses even if either logging step throws.
        common_iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    if(mdynamicadTrac != null) {
                        TCAgent.onEvent(mcontext, "app_kfcapp_homepagepopup_close", "app_kfcapp_homepagepopup_close",
                                HomeManager.getInstance().getTCMapDynamicadTrac(
                                        mcontext, null, LoginManager.getInstance().geUserLogin(mcontext) != null,
                                        mdynamicadTrac.getAdType(), mdynamicadTrac.getTitle(), mdynamicadTrac.getId()+""));
                    }else if(madNewLaunch != null){
                        TCAgent.onEvent(mcontext, "app_kfcapp_homepagepopup_close", "app_kfcapp_homepagepopup_close",
                                HomeManager.getInstance().getTCMapDynamicadTrac(
                                        mcontext, null, LoginManager.getInstance().geUserLogin(mcontext) != null,
                                        madNewLaunch.getAdType(), madNewLaunch.getTitle(), madNewLaunch.getId()+""));
                    }

                    // This nested try keeps an X23Lib failure apart from the analytics call above.
                    // If neither ad object is set, the SourceType is written with no id.
                    try {
                        SourceType sourceType = new SourceType();
                        if(mdynamicadTrac != null) {
                            sourceType.setId(mdynamicadTrac.getId() + "");
                        }else if(madNewLaunch != null){
                            sourceType.setId(madNewLaunch.getId() + "");
                        }

                        // Each close gets a fresh random sid, so two closes of the same ad produce
                        // distinct records.
                        sourceType.setSid(UUID.randomUUID().toString());
                        X23Lib.writeLog(sourceType, X23Type.LoganTypeAdClose);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                dismiss();
            }
        });
    }

    /**
     * Runs once from onCreate. It tries to get the image synchronously, logs the display to
     * analytics, then separately records the ad showing through LoganManager. The two try blocks
     * mean a failure in image loading or analytics still lets the Logan record be written. The
     * display is logged even when no image was loaded or mimagePath is empty.
     */
    public void initData(){
        RelativeLayout.LayoutParams linearParams =null;
        Bitmap bitmap =null;

        try {
            if(StringUtils.isNotEmpty(mimagePath)) {
                IDownloadManager downloadService =
                        (IDownloadManager) BeldeRia.singleton()
                                .getServiceLocator().lookupService("DOWNLOAD_SERVICE");
                // A non-null return is drawn at once. imageViewHandler is passed along as well, so
                // results delivered later go through handleMessage instead.
                Bitmap tem = CouponManager.getInstance().loadDownImage(mcontext, downloadService,
                        true, null, null, mimagePath, 0,
                        null, imageViewHandler);
                if (tem != null) {
                    // Corners are rounded with a 5dp radius, converted to pixels for this device.
                    bitmap = BitmapUtils.toRoundCorner(tem, DeviceUtils.dip2px(mcontext, 5));

                    if (bitmap != null) {
                        linearParams = (RelativeLayout.LayoutParams) home_downgif_iv_1.getLayoutParams(); // 取控件当前的布局参数
                        linearParams.width = (new Double(mScreenWidth * DoubleUtils.divisionForInt(7,10))).intValue();// 宽度为屏幕宽度的70%
                        // Worked example, reading divisionForInt as a quotient as the inline
                        // comments state: on a 1080-pixel screen the width is 756, and a 600x400
                        // bitmap gives a height of 756 × 400 / 600 = 504.
                        linearParams.height = (new Double(linearParams.width * DoubleUtils.divisionForInt(bitmap.getHeight(), bitmap.getWidth() ))).intValue();// 高度按图片宽高比缩放
                        home_downgif_iv_1.setLayoutParams(linearParams);
                        home_downgif_iv_1.setImageBitmap(bitmap);
                    }
                }
            }

            if (mdynamicadTrac != null) {
                TCAgent.onEvent(mcontext, "homepagepopup_display", "homepagepopup_display",
                        HomeManager.getInstance().getTCMapDynamicadTrac(mcontext,true,LoginManager.getInstance().geUserLogin(mcontext) != null,mdynamicadTrac.getAdType(),mdynamicadTrac.getTitle(),mdynamicadTrac.getId()+""));
            }else if (madNewLaunch != null) {
                TCAgent.onEvent(mcontext, "homepagepopup_display", "homepagepopup_display",
                        HomeManager.getInstance().getTCMapDynamicadTrac(mcontext, true, LoginManager.getInstance().geUserLogin(mcontext) != null, madNewLaunch.getAdType(), madNewLaunch.getTitle(), madNewLaunch.getId() + ""));
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
        try {
            if (mdynamicadTrac != null) {
                // A DynamicadTrac is reported by its id and position id, while an AdNewLaunch is
                // passed as a whole object.
                LoganManager.getInstance().LoganTypeAdShowing(String.valueOf(mdynamicadTrac.getId()), mdynamicadTrac.getPositionId());
            }else if (madNewLaunch != null) {
                LoganManager.getInstance().LoganTypeAdShowing(madNewLaunch);
            }
        }catch(Throwable throwable){
            throwable.printStackTrace();
        }
    }

    /**
     * Clears isActive before closing so that queued handler messages are ignored, then removes
     * pending what-0 messages. Any Throwable from closing is printed and swallowed, so both
     * buttons can call this without failing.
     */
    @Override
    public void dismiss() {
        try {
            isActive = false;
            super.dismiss();
            imageViewHandler.removeMessages(0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the dialog. A what-1 message carries a BaseImageObj whose bitmap is rounded
     * and shown. A what-2 message loads mimagePath with Glide, and other values are ignored.
     */
    private Handler imageViewHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            if (!isActive) {
                return;
            }
            Bitmap bitmap =null;
            RelativeLayout.LayoutParams linearParams = null;
            switch (msg.what) {
                case 1:
                    try {
                        BaseImageObj sBaseImageObj = (BaseImageObj) msg.obj;
                        // 避免异常情况，得到空的图片对象和空的图片
                        if ((home_downgif_iv_1 != null) && (sBaseImageObj.getBitmap() != null)
                                && !sBaseImageObj.getBitmap().isRecycled()) {
                            // Rounding only happens when the view exists and the bitmap is present
                            // and not recycled, since a recycled bitmap cannot be drawn.
                            bitmap = BitmapUtils.toRoundCorner(sBaseImageObj.getBitmap(), DeviceUtils.dip2px(mcontext, 5));

                            if (bitmap == null) {
                                return;
                            }

                            linearParams = (RelativeLayout.LayoutParams) home_downgif_iv_1.getLayoutParams(); // 取控件当前的布局参数
                            linearParams.width = (new Double(mScreenWidth * DoubleUtils.divisionForInt(7,10))).intValue();// 宽度为屏幕宽度的70%
                            linearParams.height = (new Double(linearParams.width * DoubleUtils.divisionForInt(bitmap.getHeight(), bitmap.getWidth() ))).intValue();// 高度按图片宽高比缩放

                            home_downgif_iv_1.setImageBitmap(bitmap);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    // The first request draws the image centre-cropped and caches the original
                    // source data on disk.
                    Glide.with(mcontext).load(mimagePath).centerCrop().diskCacheStrategy( DiskCacheStrategy.SOURCE ).into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady( GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation ) {
                            home_downgif_iv_1.setImageDrawable(resource);
                        }
                    });

                    // A second request loads the same path as a bitmap into the view. Its listener
                    // only updates the layout size from the bitmap's aspect ratio and returns
                    // false, so Glide still sets the image and handles errors in its normal way.
                    Glide.with(mcontext).load(mimagePath).asBitmap().listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            int width = resource.getWidth();
                            int height = resource.getHeight();

                            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) home_downgif_iv_1.getLayoutParams(); // 取控件当前的布局参数
                            linearParams.width = (new Double(mScreenWidth * DoubleUtils.divisionForInt(7,10))).intValue();// 宽度为屏幕宽度的70%
                            linearParams.height = (new Double(linearParams.width * DoubleUtils.divisionForInt(height, width ))).intValue();// 高度按图片宽高比缩放
                            return false;
                        }
                    }).into(home_downgif_iv_1);
                    break;
            }
        }
    };
}
