/*
 * Shows a share sheet as wide as the display, where each tile calls one method of ISocialDialog
 * and then closes the dialog. Each static show() builds the dialog, with or without a scene value,
 * and shows it, so that onCreate sets the layout and initView wires the tiles. It then sets the
 * window width to the display width and makes the window focusable. Scene 2 hides the tile bound
 * to shareToSina, and scene 5 hides the three main tiles and reveals the one bound to
 * shareToWechatSmall. Any other value leaves the layout's default visibility.
 */
package com.bellelor.android.superkfc.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.bellelor.android.superkfc.R;

public class CommonSocialDialog extends ProgressDialog {
    /**
     * Overwritten by each constructor, so it holds the instance built last. stop() dismisses this
     * one rather than the dialog that received the tap.
     */
    private static CommonSocialDialog mdialog;
    private Context mcontext;
    ISocialDialog iSocialDialog;
    /**
     * Read once in initView, so changing it after onCreate has no effect on the visible tiles.
     */
    int scene = 1;

    public CommonSocialDialog(Context context, int theme, ISocialDialog iSocialDialog) {
        super(context, theme);
        this.mcontext = context;
        this.mdialog = this;
        this.iSocialDialog = iSocialDialog;
        scene = 1;
    }

    /**
     * Accepts a scene value. Only 2 and 5 change which tiles show; any other value, 1 included,
     * keeps the default layout.
     */
    public CommonSocialDialog(Context context, int theme, ISocialDialog iSocialDialog, int scene) {
        super(context, theme);
        this.mcontext = context;
        this.mdialog = this;
        this.iSocialDialog = iSocialDialog;
        this.scene = scene;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492956);
        initView();
        initData();
    }


    public void initView() {
        ((RelativeLayout) findViewById(R.id.common_close_rl)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caller hears cancel() first, then the dialog closes.
                iSocialDialog.cancel();
                stop();
            }
        });


        RelativeLayout common_wx_rl = (RelativeLayout) findViewById(R.id.common_wx_rl);
        common_wx_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iSocialDialog.shareToWechatSession();
                stop();
            }
        });

        RelativeLayout common_wechat_rl = (RelativeLayout) findViewById(R.id.common_wechat_rl);
        common_wechat_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iSocialDialog.shareToWechatMoment();
                stop();
            }
        });

        RelativeLayout common_wb_rl = (RelativeLayout) findViewById(R.id.common_wb_rl);
        // INVISIBLE keeps the hidden tile's space, so the other tiles stay in place.
        if (scene == 2) {
            common_wb_rl.setVisibility(View.INVISIBLE);
        }
        common_wb_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iSocialDialog.shareToSina();
                stop();
            }
        });

        RelativeLayout common_wechat_small_rl = (RelativeLayout) findViewById(R.id.common_wechat_small_rl);
        // In scene 5 only the small tile can be seen and tapped, because the others are hidden but
        // keep their space.
        if (scene == 5) {
            common_wx_rl.setVisibility(View.INVISIBLE);
            common_wechat_rl.setVisibility(View.INVISIBLE);
            common_wb_rl.setVisibility(View.INVISIBLE);
            common_wechat_small_rl.setVisibility(View.VISIBLE);
        }
        common_wechat_small_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iSocialDialog.shareToWechatSmall();
                stop();
            }
        });
    }

    public void initData() {

    }

    /**
     * No error is caught here, but the overridden dismiss() catches those from the platform. A
     * null mdialog is skipped.
     */
    public synchronized void stop() {
        if (mdialog != null) {
            mdialog.dismiss();
        }
    }

    /**
     * Uses the constructor without a scene, so the dialog shows the default scene 1 layout.
     */
    public static CommonSocialDialog show(Activity context, boolean isCancel, ISocialDialog iSocialDialog) {
        CommonSocialDialog dialog = new CommonSocialDialog(context, 2131821269, iSocialDialog);
        dialog.setCancelable(isCancel);
        dialog.show();
        Display display = context.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth() * 1;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }

    /**
     * Passes scene to the constructor before show(), so initView sees it when onCreate runs.
     */
    public static CommonSocialDialog show(Activity context, boolean isCancel, ISocialDialog iSocialDialog, int scene) {
        CommonSocialDialog dialog = new CommonSocialDialog(context, 2131821269, iSocialDialog, scene);
        dialog.setCancelable(isCancel);
        dialog.show();
        Display display = context.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The window width becomes the full display width in pixels and is written back with
        // setAttributes after show().
        lp.width = display.getWidth() * 1;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }

    /**
     * Errors from the platform's dismiss are printed and not thrown, so stop() and the tile
     * handlers always finish.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Every tile maps to one method, and cancel() is reserved for the close area. Each is called
     * right before the dialog closes.
     */
    public interface ISocialDialog {
        void shareToWechatSession();

        void shareToWechatMoment();

        void shareToSina();

        void shareToWechatSmall();

        void cancel();

    }

}
