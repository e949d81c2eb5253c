/*
 * Full-screen popup that shows a one-off message; show() sets the text before displaying the
 * window, and the confirm button closes it.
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

public class KTipWindow extends PopupWindow {

    private View container;
    private View rootview;
    private TextView textView;

    public KTipWindow(Context context) {
        super(context);
        rootview = LayoutInflater.from(context).inflate(R.layout.k_window_tip, null);
        container = rootview.findViewById(R.id.frame);
        textView = (TextView) rootview.findViewById(R.id.tip_text);
        setContentView(rootview);
        rootview.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Focusable and MATCH_PARENT, so the tip covers the parent and takes input until it is
        // confirmed.
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void show(View parentView, String tip) {
        textView.setText(tip);
        showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
    }
}
