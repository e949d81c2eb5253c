/*
 * Builds a titled web page dialog for the recharge terms: the constructor stores the activity and
 * type, and onCreate lays out a title, a WebView and a close button in a vertical column. Any type
 * other than 1 is shown as the agreement, both in the title and in the page it loads.
 */
package com.bellelor.giftcard.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellelor.brandkfc.AppProps;
import com.bellelor.vpay.R;
import com.pelverix.android.httpapi.HttpApiConfig;

/**
 * Shows the gift card recharge terms: type 1 the recharge rules (充值章程), type 2 the recharge
 * agreement (充值协议), as the pages the cashier server publishes (through the configured
 * backend).
 */
public class CardPayLawDialog extends Dialog {
    private final Activity mcontext;
    private final int type;

    public CardPayLawDialog(Activity context, int type) {
        super(context, R.style.dialog_user_social);
        this.mcontext = context;
        this.type = type;
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(mcontext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);

        TextView title = new TextView(mcontext);
        title.setText(type == 1 ? "充值章程" : "充值协议");
        title.setTextSize(18);
        root.addView(title);

        WebView web = new WebView(mcontext);
        // The page path is the cashier URL plus /egc/law/rules.html for type 1, else
        // /egc/law/agreement.html, and the whole string goes through HttpApiConfig.toBackend
        // before loading.
        web.loadUrl(HttpApiConfig.toBackend(AppProps.singleton().getCashierUrl() + "/egc/law/"
                + (type == 1 ? "rules" : "agreement") + ".html"));
        // A height of 0 with weight 1 lets the WebView take whatever height the title and the
        // button leave.
        root.addView(web, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        Button close = new Button(mcontext);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(close);
        // The window is sized to the full screen width and two thirds of the screen height, so a
        // 1920 px tall screen gives 1280 px.
        setContentView(root, new ViewGroup.LayoutParams(mcontext.getResources().getDisplayMetrics().widthPixels,
                mcontext.getResources().getDisplayMetrics().heightPixels * 2 / 3));
    }
}
