/*
 * Full-screen popup that shows the game rules with a scrollable text block. Its confirm button
 * logs a click event and then closes the window; show() places it at the parent's top-left.
 */
package com.bellelor.android.superkfc.ui.KGame;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.bellelor.vpay.R;

public class KRuleWindow extends PopupWindow {
    private Context mContext;
    private View container;
    private View rootview;
    private TextView textView;
    private Button confirm;

    public KRuleWindow(Context context) {
        super(context);
        mContext = context;
        rootview = LayoutInflater.from(context).inflate(R.layout.k_window_rule, null);
        container = rootview.findViewById(R.id.frame);
        setContentView(rootview);
        confirm = (Button) rootview.findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged before dismiss so the event is recorded even though the window closes
                // right after.
                TCAgent.onEvent(mContext, "99K_RollingRules_Isee_Click", "Rules_Isee_Click");
                dismiss();
            }
        });
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        textView = (TextView) rootview.findViewById(R.id.text5);
        // Selection lets a marquee-style TextView run; the scrolling movement method lets long
        // rule text scroll inside the view itself.
        textView.setSelected(true);
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public void show(View parentView) {
        showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
