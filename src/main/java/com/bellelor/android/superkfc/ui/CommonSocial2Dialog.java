/*
 * Shows a share sheet as wide as the display, where each tile calls one method of ISocialDialog
 * and then closes the dialog. show() builds the dialog and shows it, so that onCreate sets the
 * layout and wires the tiles; it then widens the window and makes it focusable. The scene field
 * decides which tiles can be seen: 2 hides the tile bound to shareToSina, and 5 hides the three
 * main tiles and shows the one bound to shareToWechatSmall. Closing goes through the static
 * mdialog, which every instance shares.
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

public class CommonSocial2Dialog extends ProgressDialog {
    /**
     * Each constructor sets this, so it refers to the instance built last. stop() dismisses that
     * one, which is not necessarily the dialog whose tile was tapped.
     */
    private static CommonSocial2Dialog mdialog;
    private Context mcontext;
    ISocialDialog iSocialDialog;
    /**
     * The constructor sets this to 1. Since initView reads it only once, values 2 and 5 change the
     * layout only if they are set before onCreate runs.
     */
    int scene = 1;

    public CommonSocial2Dialog(Context context, int theme, ISocialDialog iSocialDialog) {
        super(context, theme);
        this.mcontext = context;
        this.mdialog = this;
        this.iSocialDialog = iSocialDialog;
        scene = 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492957);
        initView();
        initData();
    }


    public void initView() {
        ((RelativeLayout) findViewById(R.id.common_close_rl)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close area reports cancel() to the caller before closing the dialog.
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
        // INVISIBLE hides the tile but keeps its place, so the tiles next to it do not shift.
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
        // Scene 5 turns the sheet into a single-option sheet. The three main tiles keep their
        // space but are hidden, and the small tile is made visible.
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
     * Dismisses the last-built instance. Any error is printed, not thrown.
     */
    public synchronized void stop() {
        try {
            if (mdialog != null) {
                mdialog.dismiss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static CommonSocial2Dialog show(Activity context, boolean isCancel, ISocialDialog iSocialDialog) {
        CommonSocial2Dialog dialog = new CommonSocial2Dialog(context, 2131821269, iSocialDialog);
        dialog.setCancelable(isCancel);
        dialog.show();
        // The width equals the display width in pixels. The layout params are changed after show()
        // and then written back with setAttributes so they take effect.
        Display display = context.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth() * 1;
        dialog.getWindow().setAttributes(lp);
        // Clearing these flags lets the window take focus and the input method, and the soft input
        // mode asks for the keyboard to be shown.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Each method is called before the dialog closes. cancel() is used only by the close area.
     */
    public interface ISocialDialog {
        void shareToWechatSession();

        void shareToWechatMoment();

        void shareToSina();

        void shareToWechatSmall();

        void cancel();

    }

}
