/*
 * Full-screen popup with a message and two buttons that report the user's choice to a
 * KWindowListener. Confirm maps to onFirstClick and cancel to onSecondClick. Neither button closes
 * the window, so the listener decides what happens next.
 */
package com.bellelor.android.superkfc.ui.KGame;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bellelor.vpay.R;

public class KTipWindow2 extends PopupWindow {

    private View container;
    private View rootview;
    private TextView textView;
    private KWindowListener kWindowListener;

    public KTipWindow2(Context context) {
        super(context);
        rootview = LayoutInflater.from(context).inflate(R.layout.k_window_tip2, null);
        container = rootview.findViewById(R.id.frame);
        textView = (TextView) rootview.findViewById(R.id.tip_text);
        setContentView(rootview);
        rootview.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is used without a null check, so setkWindowListener must be called
                // before the user can tap either button.
                kWindowListener.onFirstClick();
            }
        });
        rootview.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kWindowListener.onSecondClick();
            }
        });
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * The message is set before showing so the popup never appears with stale text.
     */
    public void show(View parentView, String tip) {
        textView.setText(tip);
        showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
    }

    public void setkWindowListener(KWindowListener kWindowListener) {
        this.kWindowListener = kWindowListener;
    }
}
