/*
 * Shows a fixed title, the given message and an OK button. The OK button and every other close
 * path end in the overridden dismiss, which calls the listener at most once.
 */
package com.bellelor.giftcard.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellelor.vpay.R;

/**
 * Tells the user the gift card recharge went through, with the card's success text. Closing it,
 * by its button or otherwise, reports back once.
 */
public class CardPaySuccessDialog extends Dialog {

    public interface ICardPaySuccessDialog {
        void dismiss();
    }

    private final Activity mcontext;
    private final String message;
    /**
     * Not final: dismiss clears it after the first call, so later dismisses stay silent.
     */
    private ICardPaySuccessDialog listener;

    public CardPaySuccessDialog(Activity context, String message, ICardPaySuccessDialog listener) {
        super(context, R.style.dialog_user_social);
        this.mcontext = context;
        this.message = message;
        this.listener = listener;
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 24 dp in pixels, for example 48 px at density 2; the message text gets half of it above
        // and below.
        int pad = (int) (24 * mcontext.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(mcontext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(0xffffffff);

        TextView title = new TextView(mcontext);
        title.setText("充值成功");
        title.setTextSize(18);
        root.addView(title);

        TextView text = new TextView(mcontext);
        // A null message is shown as empty text.
        text.setText(message == null ? "" : message);
        text.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(text);

        Button ok = new Button(mcontext);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardPaySuccessDialog.this.dismiss();
            }
        });
        root.addView(ok);
        setContentView(root);
    }

    @Override
    public void dismiss() {
        // The listener is copied and cleared before it is called, so a second dismiss, or one
        // triggered from inside the callback, does not report again.
        super.dismiss();
        if (listener != null) {
            ICardPaySuccessDialog l = listener;
            listener = null;
            l.dismiss();
        }
    }
}
