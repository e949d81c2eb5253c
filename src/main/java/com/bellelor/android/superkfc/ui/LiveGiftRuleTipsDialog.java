/*
 * Shows a gift-rule message in a dialog whose button and close icon both dismiss it. The message
 * text is replaced by first only if first is non-empty when the dialog is created. Errors from
 * dismissing are caught and printed rather than thrown.
 */
package com.bellelor.android.superkfc.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellelor.android.superkfc.R;
import com.pelverix.android.common2.lang.StringUtils;

public class LiveGiftRuleTipsDialog extends ProgressDialog {
    /**
     * Static instance: stop dismisses it when it is set, and otherwise dismisses this dialog.
     */
    private static LiveGiftRuleTipsDialog mdialog = null;
    TextView live_gift_msg_tv1;
    Button live_gift_dialog_bt1;
    ImageView common_close_img;
    /**
     * Read only once, in onCreate, so it must be assigned before the dialog is first shown.
     */
    String first;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_gift_rule_dialog);
        initView();
        initData();
    }

    public void initView() {
        live_gift_msg_tv1 = (TextView) findViewById(R.id.live_gift_msg_tv1);
        live_gift_dialog_bt1 = (Button) findViewById(R.id.live_gift_dialog_bt1);
        live_gift_dialog_bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stop();
            }
        });
        common_close_img = (ImageView) findViewById(R.id.common_close_img);
        common_close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stop();
            }
        });
    }

    public void initData() {

        if (StringUtils.isNotEmpty(first)) {
            live_gift_msg_tv1.setText(first);
        }
    }

    /**
     * 关闭对话框
     */
    public synchronized void stop() {
        // Synchronized on the dialog instance, so concurrent stop calls on it run one at a time.
        if (mdialog != null) {
            mdialog.dismiss();
        } else {
            dismiss();
        }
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
     * Protected, so only this package or subclasses can construct the dialog.
     */
    protected LiveGiftRuleTipsDialog(Context context, int theme) {
        super(context, theme);
    }

}
