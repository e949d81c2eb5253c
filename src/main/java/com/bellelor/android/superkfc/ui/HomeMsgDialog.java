/*
 * Shows a translucent-themed dialog with an optional title and message and a button that closes
 * it. The static show factory builds the dialog, sets whether it can be cancelled and displays it.
 * onCreate then inflates the layout, binds the views and fills in the text, so initView has to run
 * before initData. Each construction stores the new instance in a shared static field, and stop
 * dismisses whatever instance that field holds.
 */
package com.bellelor.android.superkfc.ui;

import com.bellelor.android.superkfc.R;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelverix.android.common2.lang.StringUtils;

public class HomeMsgDialog extends ProgressDialog {
    /**
     * Holds the most recently constructed instance across all callers, so stop acts on this
     * instance rather than on the receiver.
     */
    private static HomeMsgDialog mdialog = null;

    String msg;
    String title;
    TextView home_msg_tv2;
    TextView home_msg_tv3;

    protected HomeMsgDialog() {
        super(null);
    }

    public HomeMsgDialog(Context context, int theme, String title, String msg) {
        super(context, theme);
        mdialog = this;
        this.title = title;
        this.msg = msg;
    }

    /**
     * Returns a dialog that is already showing. Calling show() triggers onCreate, so the title and
     * message reach the views only during this call.
     */
    public static HomeMsgDialog show(Context context, boolean cancelable, String title, String msg) {
        HomeMsgDialog dialog = new HomeMsgDialog(context, R.style.dialog_user_translucent, title, msg);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_homemsg);
        initView();
        initData();
    }

    public void initView() {
        home_msg_tv2 = findViewById(R.id.home_msg_tv2);
        home_msg_tv3 = findViewById(R.id.home_msg_tv3);

        ((Button) findViewById(R.id.fourbtn_tv3)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                stop();
            }
        });
    }

    public void initData()
    {
        // A null or empty title or message leaves the text that the layout defines.
        if (StringUtils.isNotEmpty(title)) {
            home_msg_tv2.setText(title);
        }
        if (StringUtils.isNotEmpty(msg)) {
            home_msg_tv3.setText(msg);
        }
    }

    public synchronized void stop() {
        if (mdialog != null) {
            mdialog.dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Any Throwable from the platform dismiss is printed and swallowed, so neither stop nor
        // the button ever propagates it.
        try {
            super.dismiss();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
