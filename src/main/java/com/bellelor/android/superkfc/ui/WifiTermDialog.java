/*
 * Shows a ProgressDialog styled with its own layout, whose two buttons both close it, built
 * through a static show factory. The factory sets whether the dialog can be cancelled, displays
 * it, and then lets its window take focus and the soft keyboard. dismiss catches any Throwable, so
 * closing a dialog whose window is already gone does not crash.
 */
package com.bellelor.android.superkfc.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.hp.belderia.R;

public class WifiTermDialog extends ProgressDialog {
    Context mcontext;
    /**
     * Static, so it always holds the most recently constructed dialog. stop() dismisses the
     * instance it is called on.
     */
    private static WifiTermDialog mdialog = null;

    public WifiTermDialog(Context context, int theme) {
        super(context, theme);
        mcontext = context;
        mdialog = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate runs on the first show, so the layout and button listeners are set then, not in
        // the constructor.
        super.onCreate(savedInstanceState);

        setContentView(2131362135);
        initView();
        initData();

    }

    public void initView() {


        Button regist_dialog_bt1 = (Button) findViewById(2131232315);
        regist_dialog_bt1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both the button and the back view go through stop, which dismisses this dialog.
                stop();

            }
        });
        View common_iv_back = findViewById(2131231065);
        common_iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                stop();
            }
        });

    }


    public void initData() {

    }

    /**
     * Synchronized on this dialog, so two threads calling stop on the same instance take turns.
     */
    public synchronized void stop() {
        dismiss();
    }

    public static WifiTermDialog show(Context context, boolean isCancelable) {
        WifiTermDialog dialog = new WifiTermDialog(context, R.style.dialog_user_translucent);
        dialog.setCancelable(isCancelable);
        dialog.show();
        // Cleared after show, once the window exists, so the window can take focus and show the
        // input method; the keyboard is then asked to appear.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }

    @Override
    public void dismiss() {

        try {
            // Any error from the framework dismiss is printed and dropped.
            super.dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
