/*
 * Shows a dialog with a picture, two choice buttons and a close button, each reporting its outcome
 * by broadcast. The static show method builds and displays the dialog, then configures its window;
 * onCreate, which runs during show, loads the picture and wires the buttons. Every button ends in
 * stop, which dismisses the dialog and broadcasts ACTION_SHOW_TRACK.
 */
package com.bellelor.android.superkfc.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.CouponManager;
import com.pelverix.android.common2.lang.StringUtils;

import org.json.JSONObject;

public class HomeEvaluateGameDialog extends ProgressDialog {
    /**
     * Holds the instance created most recently. stop dismisses the dialog it is called on, not
     * necessarily this one.
     */
    private static HomeEvaluateGameDialog mdialog;
    Context mcontext;
    String iuuid;
    String picUrl;

    /**
     * Records itself in the static mdialog, so that field points to the latest instance
     * constructed.
     */
    public HomeEvaluateGameDialog(Context context, int theme,String uuid,String pictureUrl) {
        super(context, theme);
        mcontext = context;
        mdialog = this;
        iuuid = uuid;
        picUrl = pictureUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493014);
        initView();
        initData();
        TCAgent.onEvent(mcontext, "PageView_99K_Shaking_GES", "PageView_99K_Shaking_GES");
    }

    public void initView(){
        // CouponManager turns picUrl into a full HTTP address before Glide loads it. With an empty
        // picUrl, nothing is loaded into the view.
        ImageView home_downgif_iv_1 = (ImageView)findViewById(2131296905);
        if(StringUtils.isNotEmpty(picUrl)) {
            Glide.with(mcontext).load(
                    CouponManager.getInstance().getHttpUrlByUrl(picUrl)
            ).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(home_downgif_iv_1);
        }

        Button btn_hx = (Button)findViewById(R.id.btn_hx);
        // The give-up button broadcasts ACTION_GAMES99_DECR carrying the uuid as a JSON option
        // string, then stops.
        btn_hx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    TCAgent.onEvent(mcontext, "99K_Shaking_GES_Giveup_Click", "99K_Shaking_GES_Giveup_Click");
                    Intent intent = new Intent("ACTION_GAMES99_DECR");
                    intent.putExtra("option",getOption(iuuid));
                    mcontext.sendBroadcast(intent);

                    stop();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        final Button btn_xy = (Button)findViewById(R.id.btn_xy);
        // The other button broadcasts ACTION_DOWN_GIFT_2 with no extras, then stops.
        btn_xy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    TCAgent.onEvent(mcontext, "99K_Shaking_GES_Click", "99K_Shaking_GES_Click");
                    Intent intent = new Intent("ACTION_DOWN_GIFT_2");
                    getContext().sendBroadcast(intent);

                    stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Closing sends no analytics event and no choice broadcast, only the ACTION_SHOW_TRACK
        // broadcast from stop.
        findViewById(R.id.common_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stop();
            }
        });
    }

    /**
     * Returns {"uuid":"..."} for a non-empty uuid and {} for a null or empty one. It returns null
     * only if building the JSON throws.
     */
    public String getOption(String uuid){
        String result = null;
        try {
            JSONObject param = new JSONObject();
            if(StringUtils.isNotEmpty(uuid)){
                param.put("uuid",uuid);
            }

            result = param.toString();
        }catch (Exception e){
            result = null;
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Synchronized, so stops run one at a time. ACTION_SHOW_TRACK is sent after this dialog is
     * dismissed.
     */
    public synchronized void stop() {
        dismiss();

        Intent intent = new Intent("ACTION_SHOW_TRACK");
        mcontext.sendBroadcast(intent);
    }

    /**
     * The window flags and soft input mode are set after show, once the window exists; onCreate
     * has already run by then, because show creates the dialog first.
     */
    public static HomeEvaluateGameDialog show(Context context, boolean cancelable,String uuid,String paictureUrl) {
        HomeEvaluateGameDialog dialog = new HomeEvaluateGameDialog(context, 2131821270,uuid,paictureUrl);
        dialog.setCancelable(cancelable);
        dialog.show();
        Window window = dialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        return dialog;
    }

    /**
     * Any Throwable from closing is printed and swallowed, so stop still goes on to send its
     * broadcast.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void initData(){

    }
}
