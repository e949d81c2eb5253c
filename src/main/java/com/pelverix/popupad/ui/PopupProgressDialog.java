/*
 * Shows a modal dialog whose image view plays a bundled loading animation loaded through Glide.
 * Cancelability and an optional window alpha are fixed at construction. The layout is inflated in
 * onCreate, and only then are the image and alpha applied, because both need the inflated view and
 * the window.
 */
package com.pelverix.popupad.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelverix.popupad.R;

public class PopupProgressDialog extends Dialog {
    private Float mAlpha;
    private Context mContext;
    ImageView popup_progress_iv;
    private boolean isActive=false;

    /**
    * @param paramAlpha 窗口透明度 0~1之间，为null时不设置
    */
    public PopupProgressDialog(Context context, boolean cancelable,Float paramAlpha) {
        // The style resource sets the window's base look; the rest of the window setup runs in a
        // try block, so a failure there leaves mContext and mAlpha null.
        super(context,R.style.dialog_popupad_white);
        try {
            setCancelable(cancelable);
            // Clearing these two flags lets the dialog window take focus and work with the soft
            // keyboard.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            isActive=true;
            mContext=context;
            mAlpha=paramAlpha;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_progress_dialog);
        initView();
        initData();
    }
    public void initView() {
        popup_progress_iv = (ImageView)findViewById(R.id.popup_progress_iv);
    }
    
    public void initData(){
        try {

            // Depends on initView having run first; if the view is missing, Glide's failure is
            // caught so the alpha step below still runs.
            Glide.with(mContext).load(R.mipmap.kfc20210811_loading).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(popup_progress_iv);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            //设置窗口透明度
            if(mAlpha!=null){
                // lp.alpha takes values from 0 (transparent) to 1 (opaque); a null mAlpha keeps
                // the theme's default.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
               
                lp.alpha = mAlpha;
                getWindow().setAttributes(lp);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        
    }
    @Override
    public void dismiss() {
        try {
            isActive=false;
            // The flag is cleared before the dismissal itself, so it reads false even if
            // super.dismiss() throws.
            super.dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
